/*
 * Reads a player name from a text field and, if it passes the length and reserved-name check,
 * opens MainActivity with it as the PLAYER_NAME extra; otherwise it shows a toast.
 */
package uz.gita.puzzle_dark;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Registration extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);

        SharedPreferences namePrefs = getSharedPreferences("NAME", MODE_PRIVATE);
        SharedPreferences.Editor nameEdit = namePrefs.edit();

        EditText editText = findViewById(R.id.edit_name);
        // Restricts the keyboard to plain text.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        // One intent is reused for every tap, and each accepted name overwrites the previous
        // PLAYER_NAME extra.
        Intent intent = new Intent(this, MainActivity.class);

        findViewById(R.id.button_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name passes the check, and MainActivity then shows it as "Unknown
                // player".
                String name = editText.getText().toString();

                // Names longer than 15 characters are rejected. The exact texts "PLayer" and
                // "Player", the leaderboard's empty-slot name, are also rejected.
                if (name.length() <= 15 && !name.equals("PLayer") && !name.equals("Player")) {
                    intent.putExtra("PLAYER_NAME", name);
                    startActivity(intent);
                } else {
                    Toast.makeText(Registration.this, "Please enter short name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
