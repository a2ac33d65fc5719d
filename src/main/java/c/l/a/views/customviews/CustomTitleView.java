/*
 * Lays out a red horizontal bar with a title that takes the spare width and a coin count at its
 * end, both in white. The coin text comes from UserManager. updateCoin runs once at construction
 * and must be called again by the page to show later balances. It also asks for a user-info
 * refresh when UserManager's refresh flag is set, which WXEntryActivity does after a WeChat bind.
 */
package c.l.a.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import IxdaLor.Analytics;
import IxdaLor.UserManager;

/**
 * The title bar of the app's pages: the page title and the user's coins.
 */
public class CustomTitleView extends LinearLayout {

    private final TextView title;
    private final TextView coin;

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#E53935"));
        // The 12dp side padding is converted to pixels, which gives 36 at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        // Zero width with weight 1 gives the title all the width that the coin text leaves over.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        coin = new TextView(context);
        coin.setTextColor(Color.WHITE);
        coin.setTextSize(14);
        addView(coin, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateCoin();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Shows the logged-in user's coins (nothing when logged out); a changed balance is asked for first. */
    public void updateCoin() {
        UserManager user = UserManager.getInstance();
        if (user.isNeedRefresh()) {
            // The flag is cleared before the refresh is requested, so repeated calls start at most
            // one refresh each time the flag is set. The text below reads whatever balance
            // UserManager holds once refreshUserInfo returns.
            user.setNeedRefresh(false);
            user.refreshUserInfo();
        }
        // A balance of 250 shows "250欢乐币"; when the user is logged out the text is cleared.
        coin.setText(user.isLoggedIn() ? user.getCoinBalance() + "欢乐币" : "");
    }

    /** Reports that the title bar is showing on the page. */
    public void reportTitleDisplay(String page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        Analytics.onEvent("u_show_title_bar", params, false);
    }
}
