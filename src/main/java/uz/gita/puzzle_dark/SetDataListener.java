package uz.gita.puzzle_dark;

/**
 * Callback with no arguments for refreshing data.
 */
public interface SetDataListener {
    void set();
}
