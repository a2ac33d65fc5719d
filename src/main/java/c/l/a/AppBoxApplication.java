package c.l.a;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the app-wide context that the helpers reach through the static getters.
 */
public class AppBoxApplication extends Application {

    private static AppBoxApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppBoxApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext2() {
        return getAppContext();
    }
}
