/*
 * Shows a single text view naming the mode that start put in the intent; onCreate reads nothing
 * but that extra, so the activity should be opened through start.
 */
package c.l.a.saisai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import c.l.a.views.AppBoxBaseActivity;

/** The hand-game list of the "ssgames" task (extra mode: the kind of play, e.g. match). */
public class ChooseGameActivity extends AppBoxBaseActivity {

    public static void start(Activity activity, String mode) {
        Intent intent = new Intent(activity, ChooseGameActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        // A missing extra shows the word null inside the parentheses.
        text.setText("选择游戏（" + getIntent().getStringExtra("mode") + "）");
        setContentView(text);
    }
}
