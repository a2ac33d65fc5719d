/*
 * Builds its screen in code as one centred text view, and reports itself under a fixed page id in
 * place of its class name.
 */
package c.l.a.views;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import c.l.a.R;

/**
 * About: the app's name and version.
 */
public class AppBoxAboutActivity extends AppBoxBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version = "";
        try {
            // If the package lookup throws, the version stays "" and the text ends after the
            // label.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setText(getString(R.string.app_name) + "\n版本 " + version);
        setContentView(text);
    }

    @Override
    protected String getPageId() {
        return "p_user_about";
    }
}
