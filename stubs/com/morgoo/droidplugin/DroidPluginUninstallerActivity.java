// Stand-in for DroidPlugin's uninstaller screen (host program).
package com.morgoo.droidplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for DroidPlugin's uninstaller screen (host program): hands the package the intent names to
 * the system uninstaller, then closes.
 */
public class DroidPluginUninstallerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            Intent delete = new Intent(Intent.ACTION_DELETE, intent.getData());
            delete.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(delete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
