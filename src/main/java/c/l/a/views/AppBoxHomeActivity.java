package c.l.a.views;

import android.os.Bundle;

import c.l.a.R;

/**
 * The launcher: the home screen with its title bar and the tabs of the app.
 */
public class AppBoxHomeActivity extends AppBoxBaseActivity {

    public static boolean isCard = false;
    public static boolean autoShowSmallRedpacketWindow = false;

    private static AppBoxHomeActivity homeActivity;

    public static AppBoxHomeActivity getHomeActivity() {
        return homeActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = this;
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeActivity == this) {
            homeActivity = null;
        }
    }

    @Override
    protected String getPageId() {
        return "p_home";
    }
}
