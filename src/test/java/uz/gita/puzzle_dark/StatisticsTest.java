/*
 * Seeds the saved preferences that the statistics screen reads and checks the top-five board it
 * shows. pendingWin stores a just-finished game under NAME and COUNT, and entry stores a ranked
 * slot under NAMEn and COUNTn for n from 1 to 5, each key in its own store of the same name.
 * board() opens the screen, reads all five rows and returns the visible ones as text. It also
 * checks that the saved slots match those rows and that the pending win was removed.
 */
package uz.gita.puzzle_dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void pendingWin(String name, int count) {
        prefs("NAME").edit().putString("NAME", name).commit();
        prefs("COUNT").edit().putInt("COUNT", count).commit();
    }

    /**
     * Slot numbers match the player1 to player5 rows on screen.
     */
    private static void entry(int slot, String name, int count) {
        prefs("NAME" + slot).edit().putString("NAME" + slot, name).commit();
        prefs("COUNT" + slot).edit().putInt("COUNT" + slot, count).commit();
    }

    /** The rows that show, as "name count", and checks that they match what is saved. */
    private static String board() {
        Statistics statistics = Robolectric.buildActivity(Statistics.class).setup().get();
        StringBuilder shown = new StringBuilder();
        for (int slot = 1; slot <= 5; slot++) {
            // Row views are looked up by name, player1_name to player5_name, so the loop covers
            // all five rows.
            TextView name = statistics.findViewById(statistics.getResources()
                    .getIdentifier("player" + slot + "_name", "id", statistics.getPackageName()));
            TextView count = statistics.findViewById(statistics.getResources()
                    .getIdentifier("player" + slot + "_time", "id", statistics.getPackageName()));
            // A row shows or hides its name and its count together.
            assertEquals(name.getVisibility(), count.getVisibility());
            if (name.getVisibility() == View.VISIBLE) {
                shown.append(name.getText()).append(' ').append(count.getText()).append(';');
                // Visible rows must be saved back in shown order, so the screen and the stored
                // slots agree after ranking.
                assertEquals(name.getText().toString(), prefs("NAME" + slot).getString("NAME" + slot, null));
                assertEquals(count.getText().toString(), String.valueOf(prefs("COUNT" + slot).getInt("COUNT" + slot, 0)));
            }
        }
        // Opening the screen consumes the pending win.
        assertFalse(prefs("NAME").contains("NAME"));
        assertFalse(prefs("COUNT").contains("COUNT"));
        return shown.toString();
    }

    @Test
    public void pendingWinFillsTheFirstEmptySlotAndRanksByFewestMoves() {
        // Two slots are filled out of order and three are empty; Ann's 12 fills an empty slot and
        // all are sorted ascending, giving Cid 5, Ann 12, Bob 20.
        entry(1, "Bob", 20);
        entry(2, "Cid", 5);
        pendingWin("Ann", 12);

        assertEquals("Cid 5;Ann 12;Bob 20;", board());
    }

    @Test
    public void fullBoardReplacesTheWorstOnlyWhenItHasMoreMoves() {
        // Five full slots whose worst is 50; Ann's 25 takes the place of P50 and the rest are
        // re-sorted around it.
        int[] counts = {30, 10, 50, 20, 40};
        for (int slot = 1; slot <= 5; slot++) {
            entry(slot, "P" + counts[slot - 1], counts[slot - 1]);
        }
        pendingWin("Ann", 25);
        assertEquals("P10 10;P20 20;Ann 25;P30 30;P40 40;", board());

        // Zed's 60 is worse than the current worst, 40, so the board stays the same, and the
        // pending win is still cleared.
        pendingWin("Zed", 60);
        assertEquals("P10 10;P20 20;Ann 25;P30 30;P40 40;", board());
    }

    @Test
    public void homeOpensSplashAndBackReturnsToTheGame() {
        Statistics statistics = Robolectric.buildActivity(Statistics.class).setup().get();

        statistics.findViewById(R.id.home_button).performClick();
        assertEquals(Splash.class.getName(),
                shadowOf(statistics).getNextStartedActivity().getComponent().getClassName());

        // Back to game only finishes, returning to whatever started Statistics.
        statistics.findViewById(R.id.back_game).performClick();
        assertTrue(statistics.isFinishing());
    }
}
