/*
 * Drives the fifteen-puzzle game activity under Robolectric, launched with the player name "Ann",
 * and checks it through its views, saved preferences, media players and started intents. Each test
 * gets a fresh activity from setUp, and launch() can be called again to rebuild it after
 * preferences change. assertNewGame reads sixteen buttons from the numbers1 container, with child
 * 15 as the blank, and is reused after every action that should leave a fresh board. win() taps
 * the secret view and then the last cell, which the tests treat as finishing the game and showing
 * the result dialog.
 */
package uz.gita.puzzle_dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so tests can drive lifecycle steps such as pause, stop and destroy on the same
     * activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity under test; launch() replaces it, so the helpers always read the latest one.
     */
    private MainActivity game;

    @Before
    public void setUp() {
        // Gives every media source a fake one-second clip with no prepare delay, so the activity's
        // players can be set up and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        launch();
    }

    private void launch() {
        // The extra key must match what the activity reads for the name; the win dialog and the
        // saved NAME preference later expect this "Ann".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("PLAYER_NAME", "Ann");
        // setup() runs create, start, post-create, resume and visible, so the views are laid out
        // before any click.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        game = controller.get();
        // The window manager would tell the window it is shown; Robolectric's host does not, and
        // the chronometer ticks only in a shown window.
        ReflectionHelpers.callInstanceMethod(game.getWindow().getDecorView().getParent(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the work posted during startup and by the visibility change before a test begins.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Tiles are the children of numbers1 in board order; index 15 is the blank cell in a fresh
     * game.
     */
    private Button tile(int index) {
        return (Button) ((ViewGroup) game.findViewById(R.id.numbers1)).getChildAt(index);
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Identifies a background by the drawable resource it was inflated from, so a view's look can
     * be compared with R.drawable ids.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * The same private store the app writes, shared by all activities within one test.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A fresh board: 1 to 15 once each in a shuffled order with an even inversion count, the blank
     * last, no moves. Returns the order.
     */
    private List<Integer> assertNewGame() {
        List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            numbers.add(Integer.parseInt(tile(i).getText().toString()));
            // A number that sits in its solved place, e.g. 3 at index 2, uses custom_shape1; any
            // other number uses custom_shape.
            int expected = numbers.get(i) == i + 1 ? R.drawable.custom_shape1 : R.drawable.custom_shape;
            assertEquals(expected, background(tile(i)));
        }
        // Counts pairs out of order, e.g. 2 before 1 is one inversion; with the blank in the last
        // cell an odd count could never be solved, so an even count shows the shuffle is solvable.
        int inversions = 0;
        for (int i = 0; i < 15; i++) {
            // Fifteen reads plus a contains check for each of 1 to 15 prove each number appears
            // exactly once.
            assertTrue(numbers.contains(i + 1));
            for (int j = i + 1; j < 15; j++) {
                if (numbers.get(i) > numbers.get(j)) {
                    inversions++;
                }
            }
        }
        assertEquals(0, inversions % 2);
        // Zero inversions would be the solved order, so a positive count shows the numbers were
        // really shuffled.
        assertTrue(inversions > 0);
        assertEquals("", tile(15).getText().toString());
        assertEquals(R.drawable.inv, background(tile(15)));
        // hits is the move counter and starts at 0.
        assertEquals("0", text(R.id.hits));
        return numbers;
    }

    private Dialog win() {
        game.findViewById(R.id.secret).performClick();
        tile(15).performClick();
        // The latest dialog is the win dialog when the tap finished the game.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newGameIsShuffledSolvableAndTimed() {
        assertNewGame();
        // Advancing the main looper's clock three seconds must move the chronometer from 00:00 to
        // 00:03.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:03", text(R.id.chronometr));
    }

    @Test
    public void onlyATileNextToTheBlankMoves() {
        // Tile 14 is next to the blank at 15 in a fresh game, so it is a tile that can move.
        String number = tile(14).getText().toString();

        // Tile 0 is far from the blank, so the tap must leave the board, its shapes and the move
        // count unchanged.
        tile(0).performClick();
        assertNewGame();

        // Tapping the neighbour swaps it with the blank: its number moves to cell 15, cell 14
        // becomes the blank and hits becomes 1.
        tile(14).performClick();
        assertEquals(number, tile(15).getText().toString());
        assertEquals("", tile(14).getText().toString());
        assertEquals(R.drawable.inv, background(tile(14)));
        assertEquals("1", text(R.id.hits));
    }

    @Test
    public void secretThenOneTapWins() {
        Dialog dialog = win();

        assertTrue(dialog.isShowing());
        // The dialog can't be cancelled, so its buttons are the only way out of it.
        assertFalse(shadowOf(dialog).isCancelable());
        // score shows the move count, one for the single winning tap.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.score)).getText().toString());
        // The win is saved as a pending entry in the NAME and COUNT stores, which Statistics later
        // ranks.
        assertEquals("Ann", prefs("NAME").getString("NAME", null));
        assertEquals(1, prefs("COUNT").getInt("COUNT", 0));
        // The board behind the dialog is already reshuffled.
        assertNewGame();
    }

    @Test
    public void restartReshufflesAndResets() {
        List<Integer> before = assertNewGame();
        // One move and three seconds give the restart a count and a time to reset.
        tile(14).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        game.findViewById(R.id.restart).performClick();

        assertNotEquals(before, assertNewGame());
        assertEquals("00:00", text(R.id.chronometr));
    }

    @Test
    public void soundStartsOffAndTogglesTheMoveSound() {
        // Even with MUSIC saved as true, a new activity must start with sound off; launch()
        // rebuilds it so the stored value is read again.
        prefs("MUSIC").edit().putBoolean("MUSIC", true).commit();
        launch();
        ToggleButton sound = game.findViewById(R.id.buttonSound);
        // Read by field name through reflection, so renaming the field breaks this test.
        MediaPlayer hitSound = ReflectionHelpers.getField(game, "soundPlayer");

        assertEquals(R.drawable.ic_sound_off, background(sound));
        tile(14).performClick();
        assertFalse(hitSound.isPlaying());

        // After the earlier move the blank is at 14, so tapping cell 15 is a legal move that must
        // now play the sound.
        sound.performClick();
        assertTrue(prefs("MUSIC").getBoolean("MUSIC", false));
        assertEquals(R.drawable.ic_sound_on, background(sound));
        tile(15).performClick();
        assertTrue(hitSound.isPlaying());

        sound.performClick();
        // Reading with a default of true shows that false was actually written.
        assertFalse(prefs("MUSIC").getBoolean("MUSIC", true));
        assertEquals(R.drawable.ic_sound_off, background(sound));
    }

    @Test
    public void musicPlaysPausesAndStopsOnLeaving() {
        ToggleButton music = game.findViewById(R.id.buttonMusic);
        MediaPlayer track = ReflectionHelpers.getField(game, "musicPlayer");
        // Calls made in a state a real player rejects now act as errors instead of being ignored,
        // so a wrong call order shows up in the checks.
        shadowOf(track).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // A pause and resume before playing checks that the track still starts after the activity
        // has been in the background.
        controller.pause().resume();

        music.performClick();
        assertTrue(track.isPlaying());
        assertTrue(track.isLooping());
        assertEquals(R.drawable.ic_music_on, background(music));

        music.performClick();
        assertFalse(track.isPlaying());
        assertEquals(R.drawable.ic_music_off, background(music));

        // Music is turned on again; pausing the activity must then stop it and reset the toggle to
        // off.
        music.performClick();
        controller.pause();
        assertFalse(track.isPlaying());
        assertFalse(music.isChecked());
        assertEquals(R.drawable.ic_music_off, background(music));

        MediaPlayer hitSound = ReflectionHelpers.getField(game, "soundPlayer");
        // Destroying the activity must release both players, leaving each in the END state.
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(track).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(hitSound).getState());
    }

    @Test
    public void homeOpensSplashAndBackDoesNothing() {
        // A full back press, down then up, must leave the activity running.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(game.isFinishing());

        game.findViewById(R.id.buttonHome).performClick();
        assertEquals(Splash.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void winDialogButtons() {
        win().findViewById(R.id.home_btn).performClick();
        assertEquals(Splash.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        Dialog dialog = win();
        // The move makes hits non-zero, so play again has to close the dialog and bring back a
        // fresh board.
        tile(14).performClick();
        dialog.findViewById(R.id.play_again_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNewGame();

        dialog = win();
        // Robolectric records the started intent without opening the activity, so Statistics is
        // built by hand from it.
        dialog.findViewById(R.id.statistic_btn).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(Statistics.class.getName(), next.getComponent().getClassName());
        Statistics statistics = Robolectric.buildActivity(Statistics.class, next).setup().get();
        // Only the latest win is pending when Statistics opens, so the board holds one row, Ann
        // with one move, and the second row is hidden.
        assertEquals("Ann", ((TextView) statistics.findViewById(R.id.player1_name)).getText().toString());
        assertEquals("1", ((TextView) statistics.findViewById(R.id.player1_time)).getText().toString());
        assertEquals(View.GONE, statistics.findViewById(R.id.player2_name).getVisibility());
    }
}
