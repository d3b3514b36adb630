/*
 * Checks the Registration screen's name rules by typing a name, tapping the register button and
 * reading the intent it starts. For accepted names it then opens the game with that intent to read
 * the name the game shows.
 */
package uz.gita.puzzle_dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** Types the name, taps the button and returns what it started, or null. */
    private Intent register(String name) {
        // Each call builds a new activity, so the started intent comes from this registration
        // only.
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        ((EditText) registration.findViewById(R.id.edit_name)).setText(name);
        registration.findViewById(R.id.button_reg).performClick();
        return shadowOf(registration).getNextStartedActivity();
    }

    private String shownName(Intent intent) {
        // Gives every media source a one-second clip so the game activity's players can be set up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return ((TextView) game.findViewById(R.id.player_name)).getText().toString();
    }

    @Test
    public void nameOpensTheGameWithIt() {
        Intent next = register("Ann");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", next.getStringExtra("PLAYER_NAME"));
        assertEquals("Ann", shownName(next));
    }

    @Test
    public void nameChecks() {
        // An empty name is still accepted, and the game then shows Unknown player; fifteen
        // characters are allowed too.
        assertEquals("Unknown player", shownName(register("")));
        assertEquals("Fifteen letters", register("Fifteen letters").getStringExtra("PLAYER_NAME"));

        // Each rejected name starts nothing and shows the same toast; the sixteen-character one,
        // with its double space, is one over the fifteen accepted above.
        for (String rejected : new String[] {"Sixteen  letters", "PLayer", "Player"}) {
            // Cleared so the toast checked is the one from this name, not from an earlier pass.
            ShadowToast.reset();
            assertNull(register(rejected));
            assertEquals("Please enter short name", ShadowToast.getTextOfLatestToast());
        }
    }
}
