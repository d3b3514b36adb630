/*
 * Builds and shows the win dialog with the round's move count and three buttons. Statistics and
 * home each start an activity and close the dialog, while play again runs the given Listener
 * first. MainActivity passes itself as both activity and context.
 */
package uz.gita.puzzle_dark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ViewDialog {

    public void showDialog(Activity activity, int score, Context context, Listener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close it, so one of the three buttons must be pressed.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_layout);

        TextView score_players = dialog.findViewById(R.id.score);
        score_players.setText(String.valueOf(score));

        Button home_btn = dialog.findViewById(R.id.home_btn);
        Button again_btn = dialog.findViewById(R.id.play_again_btn);
        Button statistic_btn = dialog.findViewById(R.id.statistic_btn);

        statistic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Statistics.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        home_btn.setOnClickListener(view -> {
            Intent intent = new Intent(activity, Splash.class);
            context.startActivity(intent);
            dialog.dismiss();
        });

        // The callback runs before the dialog closes; from MainActivity it restarts the board.
        again_btn.setOnClickListener(view -> {
            listener.show();
            dialog.dismiss();
        });

        dialog.show();
    }

}
