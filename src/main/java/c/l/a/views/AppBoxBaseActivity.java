/*
 * Reports each page's visibility to Analytics on every resume and pause, with any extras a
 * subclass adds. When both the flag and a channel type are set, it also runs the read-time window
 * and timer from ReadFloatWindowManager while the page is in front. setChannel_type and
 * setShowReadFloatWindow have to be called before onResume for the window to appear.
 */
package c.l.a.views;

import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;

import IxdaLor.Analytics;

/**
 * The base of the app's activities: each names its page and may add extras to the page's report,
 * which goes to Analytics when the page resumes and pauses.
 */
public class AppBoxBaseActivity extends AppCompatActivity {

    protected String channelType;
    protected boolean showReadFloatWindow;

    /**
     * Defaults to the simple class name, so a subclass that doesn't override this reports under
     * that name.
     */
    protected String getPageId() {
        return getClass().getSimpleName();
    }

    /**
     * Called with a fresh empty map for each report; subclasses put their extras into it.
     */
    public void putExtraInfo(boolean visible, HashMap<String, String> params) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportPage(true);
        showReadFloatWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        reportPage(false);
        // Checks the same condition as at resume, so it stops the timer and removes the view that
        // resume started; the view is identified by this activity's hash code.
        if (showReadFloatWindow && channelType != null && !channelType.isEmpty()) {
            IxdaLor.ReadFloatWindowManager.getInstance().stopReadTimer(getApplicationContext());
            IxdaLor.ReadFloatWindowManager.getInstance().removeReadTimeView(hashCode());
        }
    }

    /** rewards: the read-time window of this page's channel, once the page's window is attached. */
    private void showReadFloatWindow() {
        if (showReadFloatWindow && channelType != null && !channelType.isEmpty()) {
            // Posted to the decor view so the window is added once the activity's window is
            // attached; the isFinishing check skips it when the activity closes before the post
            // runs.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        IxdaLor.ReadFloatWindowManager.getInstance().addReadTimeView(getApplicationContext(), AppBoxBaseActivity.this, channelType, false);
                        IxdaLor.ReadFloatWindowManager.getInstance().startReadTimer(getApplicationContext(), AppBoxBaseActivity.this, getPageId(), channelType, false);
                    }
                }
            });
        }
    }

    private void reportPage(boolean visible) {
        HashMap<String, String> params = new HashMap<>();
        putExtraInfo(visible, params);
        Analytics.onPage(getPageId(), visible, params);
    }

    public void setChannel_type(String channelType) {
        this.channelType = channelType;
    }

    public void setShowReadFloatWindow(boolean show) {
        this.showReadFloatWindow = show;
    }
}
