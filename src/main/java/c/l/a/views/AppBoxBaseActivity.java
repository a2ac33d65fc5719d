package c.l.a.views;

import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;

/**
 * The base of the app's activities: each names its page and may add extras to the page's report.
 */
public class AppBoxBaseActivity extends AppCompatActivity {

    protected String channelType;
    protected boolean showReadFloatWindow;

    protected String getPageId() {
        return getClass().getSimpleName();
    }

    public void putExtraInfo(boolean visible, HashMap<String, String> params) {
    }

    public void setChannel_type(String channelType) {
        this.channelType = channelType;
    }

    public void setShowReadFloatWindow(boolean show) {
        this.showReadFloatWindow = show;
    }
}
