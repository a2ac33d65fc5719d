// Stand-in for DroidPlugin's installer screen (host program).
package com.morgoo.droidplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for DroidPlugin's installer screen (host program): hands the APK the intent points at to the
 * system installer, then closes.
 */
public class DroidPluginInstallerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(intent.getData(), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(install);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
