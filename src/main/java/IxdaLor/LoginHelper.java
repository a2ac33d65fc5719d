/*
 * Logs the user out through UserManager, then sends an account-refresh intent over the app's local
 * broadcast manager so the screens listening for it learn of the change.
 */
package IxdaLor;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import c.l.a.AppBoxApplication;

/**
 * Logs the user out and tells the screens that follow the account state.
 */
public class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public void logout() {
        UserManager.getInstance().logout();
        // The intent is built only after the logout call returns, so receivers handle it after the
        // logout.
        Intent intent = new Intent("action_refresh_account_state");
        intent.putExtra("reason", "reason_refresh_account_state");
        LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(intent);
    }
}
