/*
 * Callback with one no-argument method; MainActivity's implementation restarts the puzzle.
 */
package uz.gita.puzzle_dark;

public interface Listener {
    void show();
}
