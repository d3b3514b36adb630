/*
 * Shows the splash layout and starts the Registration activity when the play view is tapped; this
 * activity never calls finish, so it stays under the new screen.
 */
package uz.gita.puzzle_dark;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        findViewById(R.id.play).setOnClickListener(view -> {
            Intent intent = new Intent(Splash.this, Registration.class);
            startActivity(intent);
        });
    }
}
