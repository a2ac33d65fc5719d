/*
 * Shows one text view listing the device id, channel and version from GlobalConfig, the
 * UserManager user id, and the box.server system property, all read once at creation.
 */
package c.l.a.views;

import IxdaLor.UserManager;

import android.os.Bundle;
import android.widget.TextView;

import c.l.a.utils.GlobalConfig;

/**
 * The hidden app config page: the ids and settings the app runs with.
 */
public class TestAppBoxConfigActivity extends AppBoxBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        // An unset box.server property falls back to an empty string, so its line then shows only
        // the label.
        text.setText("device_id: " + GlobalConfig.getInstance().getDeviceId()
                + "\nchannel: " + GlobalConfig.getInstance().getChannelName()
                + "\nversion: " + GlobalConfig.getInstance().getVersionName()
                + "\nuser_id: " + UserManager.getInstance().getUserId()
                + "\nserver: " + System.getProperty("box.server", ""));
        setContentView(text);
    }
}
