package c.l.a.views;

import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * The base of the app's fragments: each names its page and may add extras to the page's report.
 */
public class AppBoxBaseFragment extends Fragment {

    protected String getPageId() {
        return getClass().getSimpleName();
    }

    public void putExtraInfo(boolean visible, HashMap<String, String> params) {
    }
}
