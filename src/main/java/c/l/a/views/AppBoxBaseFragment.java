/*
 * Reports a fragment's page to Analytics only when its visibility changes. Visibility means being
 * resumed with the user-visible hint set, so onResume, onPause and setUserVisibleHint all feed one
 * reportPage, and reportPage drops any repeat of the last state.
 */
package c.l.a.views;

import android.support.v4.app.Fragment;

import java.util.HashMap;

import IxdaLor.Analytics;

/**
 * The base of the app's fragments: each names its page and may add extras to the page's report,
 * which goes to Analytics when the page comes into view (resumed and visible to the user) and
 * when it leaves it.
 */
public class AppBoxBaseFragment extends Fragment {

    /**
     * The last visibility reported. It starts false, so the first report that goes out is a
     * visible one, and equal states in a row are dropped.
     */
    private boolean reportedVisible;

    protected String getPageId() {
        return getClass().getSimpleName();
    }

    public void putExtraInfo(boolean visible, HashMap<String, String> params) {
    }

    /** Parameters that every report of this page carries. */
    protected HashMap<String, String> getParams() {
        return new HashMap<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPage(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPage(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before resume is not reported here; onResume reports it when the fragment
        // resumes.
        if (isResumed()) {
            reportPage(isVisibleToUser);
        }
    }

    private void reportPage(boolean visible) {
        if (visible == reportedVisible) {
            return;
        }
        reportedVisible = visible;
        // getParams is copied so that putExtraInfo can add to the map without changing what a
        // subclass returned.
        HashMap<String, String> params = new HashMap<>(getParams());
        putExtraInfo(visible, params);
        Analytics.onPage(getPageId(), visible, params);
    }
}
