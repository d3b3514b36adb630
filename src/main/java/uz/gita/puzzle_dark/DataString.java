/*
 * Plain name and move-count pair used to sort and store leaderboard entries.
 */
package uz.gita.puzzle_dark;

public class DataString {
    String nameString;
    int countString;

    public DataString(String nameString, int countString) {
        this.nameString = nameString;
        this.countString = countString;
    }

}
