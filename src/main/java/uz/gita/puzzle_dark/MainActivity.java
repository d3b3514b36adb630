/*
 * Runs a 15-puzzle made of fifteen numbered buttons and one gap inside a layout, with the gap's
 * grid position held in x and y and the gap button held in empty. onCreate fills numbers1 with 1
 * to 15, reshuffles it until trueCombination accepts its parity, writes it onto the buttons and
 * colours them with paintTiles. Each tap goes through click, which slides an adjacent tile into
 * the gap, counts the move and checks for the solved order. A win shows ViewDialog, stores the
 * name and move count for Statistics and deals a new board. Toggles control looping music and a
 * per-tap sound whose on/off flag lives in the MUSIC preferences.
 */
package uz.gita.puzzle_dark;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity {
    /**
     * Tile numbers in shuffled order; entry i is the label written onto the layout's child i.
     */
    private ArrayList<Integer> numbers1 = new ArrayList<>();
    private TextView hitsView;
    /**
     * Grid position of the gap, compared with the two digits of a tapped button's tag; (3,3)
     * matches btn16, where the gap starts.
     */
    private int x = 3;
    private int y = 3;
    /**
     * Button currently showing no text, i.e. the gap; click hands this role to the tile it just
     * moved.
     */
    private Button empty;
    /**
     * Moves made in the current round; reset on a win and by restart.
     */
    private int  hits = 0;
    private RelativeLayout container;
    private Chronometer chronometer;
    private MediaPlayer soundPlayer;
    private MediaPlayer musicPlayer;
    ArrayList<DataString> data;
    SharedPreferences nameSh;
    SharedPreferences countSh;
    private ToggleButton btnSound;
    private ToggleButton btnMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These two files hold one pending result, written by winner and consumed by Statistics.
        nameSh = getSharedPreferences("NAME", MODE_PRIVATE);
        countSh = getSharedPreferences("COUNT",MODE_PRIVATE);

        numbers1 = new ArrayList<>();

        SharedPreferences musicPrefs = getSharedPreferences("MUSIC", MODE_PRIVATE);
        SharedPreferences.Editor musicEditor = musicPrefs.edit();
setPlayerName();
        soundPlayer = MediaPlayer.create(this, R.raw.sound_hits);

        data = new ArrayList<>();

        chronometer = findViewById(R.id.chronometr);
        chronometer.start();

        btnSound = findViewById(R.id.buttonSound);
        btnMusic = findViewById(R.id.buttonMusic);


        btnSound.setBackgroundResource(R.drawable.ic_sound_off);
        // The tap sound starts off on every launch of this screen; click reads this same flag back
        // before playing soundPlayer.
        musicEditor.putBoolean("MUSIC", false);
        musicEditor.apply();

        btnSound.setOnClickListener(view -> {
            if (btnSound.isChecked()) {
                btnSound.setBackgroundResource(R.drawable.ic_sound_on);
                musicEditor.putBoolean("MUSIC", true);
                musicEditor.apply();
            } else {
                btnSound.setBackgroundResource(R.drawable.ic_sound_off);
                musicEditor.putBoolean("MUSIC", false);
                musicEditor.apply();

            }
        });

        musicPlayer = MediaPlayer.create(this, R.raw.audio);

        // Music loops while the toggle is checked and is only paused when unchecked, so starting
        // again resumes where it stopped.
        btnMusic.setOnClickListener(view -> {
            if (btnMusic.isChecked()) {
                btnMusic.setBackgroundResource(R.drawable.ic_music_on);
                musicPlayer.start();
                musicPlayer.setLooping(true);
            } else {
                btnMusic.setBackgroundResource(R.drawable.ic_music_off);
                musicPlayer.pause();
                musicPlayer.setLooping(false);

            }
        });

        // Arranges a nearly solved board: numbers1 is reset to 1..15, all but the last two
        // children get labels from 1 upward, btn16 shows 15 and btn15 becomes the gap at (3,2).
        // This relies on numbers1 already holding 15 entries, since set cannot grow the list.
        findViewById(R.id.secret).setOnClickListener(view -> {

            for (int i = 1; i <= 15; i++) {
                numbers1.set(i - 1, i);
            }
            for (int i = 0; i < container.getChildCount() - 2; i++) {
                Button button = (Button) container.getChildAt(i);
                button.setText(String.valueOf(numbers1.get(i)));
            }
            empty = findViewById(R.id.btn16);
            empty.setText("15");
            empty = findViewById(R.id.btn15);
            empty.setText("");
            x = 3;
            y = 2;
            empty.setText("");
            paintTiles();

        });

        findViewById(R.id.restart).setOnClickListener(view -> {
            restart();
        });

        findViewById(R.id.buttonHome).setOnClickListener(view -> {
            Intent intent = new Intent( MainActivity.this,Splash.class);
            startActivity(intent);
        });

        hitsView = findViewById(R.id.hits);
        hitsView.setText(String.valueOf(hits));

        // The gap begins in btn16, matching the initial x = y = 3; the labelling loop below writes
        // every child except the last.
        empty = findViewById(R.id.btn16);

        for (int i = 1; i <= 15; i++) {
            numbers1.add(i);
        }

        // numbers1 must hold all 15 values before shuffling, and container must be found before
        // the labels are written.
        shuffleList();

        container = findViewById(R.id.numbers1);

        for (int i = 0; i < container.getChildCount() - 1; i++) {
            Button button = (Button) container.getChildAt(i);
            button.setText(String.valueOf(numbers1.get(i)));
        }

        paintTiles();

    }

    /**
     * Stores one result under the keys NAME and COUNT; a second win before Statistics opens
     * overwrites the first.
     */
    public void winner(String name, int count){
        SharedPreferences.Editor nameEdit = nameSh.edit();
        SharedPreferences.Editor countEdit = countSh.edit();

        nameEdit.putString("NAME", name);
        countEdit.putInt("COUNT",count);
        nameEdit.apply();
        countEdit.apply();

    }

    /**
     * A move is allowed only when the tapped button is one step from the gap along one axis. With
     * the gap at (3,3), tag "23" gives 1 + 0 = 1 and moves, while tag "22" gives 2 and is ignored.
     * Tags must be two single digits, since each is parsed as a char minus '0'.
     */
    public void click(View view) {
        ViewDialog dialog = new ViewDialog();
        Listener listener = new Listener() {
            @Override
            public void show() {
                restart();
            }
        };
        chronometer.start();
        SharedPreferences sp = getSharedPreferences("MUSIC", MODE_PRIVATE);

        Button button = (Button) view;
        String tag = view.getTag().toString();
        int h = tag.charAt(0) - '0';
        int v = tag.charAt(1) - '0';
        if ((Math.abs(h - x) + Math.abs(v - y)) == 1) {
            if (sp.getBoolean("MUSIC", false)) {
                soundPlayer.start();
            }
            // The tapped text moves into the gap and the tapped button becomes the new gap, so
            // empty, x and y keep describing the same cell.
            String s = button.getText().toString();
            button.setText("");
            empty.setText(s);
            empty = button;
            hits++;
            hitsView.setText(String.valueOf(hits));
            x = h;
            y = v;
        }

        // Counts how many of 1, 2, 3 and so on appear in order across the first 15 children,
        // stopping at the gap; t reaches 16 only when those children read 1 to 15 with no gap
        // among them.
        int t = 1;
        for (int i = 0; i < 15; i++) {
            String current = ((Button) container.getChildAt(i)).getText().toString();
            if(current.isEmpty()){
                break;
            }
            if (Integer.parseInt(current) == t) {
                t++;
            }
        }

        // On a win the timer base is reset, the dialog gets this round's move count, and winner
        // saves it before hits is zeroed.
        if (t == 16) {
            chronometer.setBase(SystemClock.elapsedRealtime());
            dialog.showDialog(this,hits, this, listener);
            winner(((TextView)findViewById(R.id.player_name)).getText().toString(),hits);

            hits = 0;
            hitsView.setText(String.valueOf(0));

            // A new board is dealt at once; empty, x and y stay as they are, because a win
            // requires the first 15 children to be full, which puts the gap outside them.
            shuffleList();
            for (int i = 0; i < container.getChildCount() - 1; i++) {
                Button button1 = (Button) container.getChildAt(i);
                button1.setText(String.valueOf(numbers1.get(i)));
            }
        }
        paintTiles();
    }

    /**
     * Reshuffles until trueCombination reports an even inversion count, so the dealt board is
     * solvable with the gap in the last cell; half of all orders pass, so about two shuffles are
     * needed on average.
     */
    public void shuffleList() {
      do {
            Collections.shuffle(numbers1);
        } while (!trueCombination());
    }

    /**
     * Colours every child by its state: a tile whose text equals its position plus one (child 4
     * showing "5") uses custom_shape1, the gap uses inv, and any other tile uses custom_shape.
     */
    public void paintTiles() {

        for (int i = 0; i < container.getChildCount(); i++) {
            String current = ((Button) container.getChildAt(i)).getText().toString();
            if (current.equals(String.valueOf(i + 1))) {
                container.getChildAt(i).setBackgroundResource(R.drawable.custom_shape1);
            } else if (((Button) container.getChildAt(i)).getText().toString().isEmpty()) {
                container.getChildAt(i).setBackgroundResource(R.drawable.inv);
            } else {
                container.getChildAt(i).setBackgroundResource(R.drawable.custom_shape);
            }
        }
    }

    /**
     * Deals a fresh board and resets the timer base, the gap (btn16 at (3,3)) and the move count;
     * the win dialog's play-again button also reaches this method through Listener.
     */
    public void restart() {
        chronometer.setBase(SystemClock.elapsedRealtime());
        shuffleList();
        for (int i = 0; i < container.getChildCount() - 1; i++) {
            Button button1 = (Button) container.getChildAt(i);
            button1.setText(String.valueOf(numbers1.get(i)));
        }
        empty = findViewById(R.id.btn16);
        empty.setText("");
        x = 3;
        y = 3;
        hits=0;
        hitsView.setText(String.valueOf(0));
        paintTiles();
    }

    /**
     * The empty body doesn't call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause() {
        musicPlayer.setLooping(false);
        if (musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        btnMusic.setChecked(false);
        btnMusic.setBackgroundResource(R.drawable.ic_music_off);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both players are released here, so neither may be used afterwards.
        soundPlayer.release();
        musicPlayer.release();
        super.onDestroy();
    }

    /**
     * Counts pairs i < j with numbers1[i] > numbers1[j], and an even count means solvable.
     * Example: 1..15 with 1 and 2 swapped has one inversion, so it is rejected and shuffleList
     * tries again.
     */
    public Boolean trueCombination() {
        int inversions = 0;

        for (int i = 0; i < numbers1.size(); i++) {
            for (int j = i + 1; j < numbers1.size(); j++) {

                if (numbers1.get(i).toString().equals(" ")) {
                    continue;
                } else if (numbers1.get(j).toString().equals(" ")) {
                    continue;
                } else if (numbers1.get(i) > (numbers1.get(j))) {
                    inversions++;
                }
            }
        }
        //inversions raqamini juftligini bilishimiz hisobla
        return inversions % 2 == 0;
    }
    /**
     * Shows the PLAYER_NAME extra sent by Registration in player_name, where click later reads it
     * for winner; an empty name appears as "Unknown player".
     */
    public void setPlayerName(){
        String playerName = getIntent().getStringExtra("PLAYER_NAME");
        String shownName;

        shownName = playerName.isEmpty() ? "Unknown player" : playerName;

        TextView name = findViewById(R.id.player_name);
        name.setText(shownName);

    }

}
