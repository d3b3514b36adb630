/*
 * Holds the name and move-count TextViews of one leaderboard row, letting Statistics read their
 * text and write new name and count strings into them.
 */
package uz.gita.puzzle_dark;

import android.widget.TextView;

public class Data {
    private TextView name;
    private TextView counter;

    public void setName(String text){
        this.name.setText(text);
    }

    public void setCounter(String text){
        this.counter.setText(text);
    }

    public Data(TextView name, TextView counter) {
        this.name = name;
        this.counter = counter;
    }

    public TextView getName() {
        return name;
    }

    public TextView getCounter() {
        return counter;
    }
}
