/*
 * Forces landscape, then overlays a coin label in the top-end corner of the web page. The coin
 * value is static. A static reference to the latest page lets updateGameCoin, called from any
 * thread, refresh that label on the UI thread.
 */
package c.l.a.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import c.l.a.views.x5webkit.X5WebViewActivity;

/**
 * A landscape mini game in the web view; the coins of the fishing game (GameCoinManager) show in
 * its corner and follow updateGameCoin.
 */
public class MinGameLandscapeX5Activity extends X5WebViewActivity {
    private static MinGameLandscapeX5Activity current;
    /**
     * The value is static, so it outlives the page, and a newly opened page starts with the last
     * value.
     */
    private static long gameCoin;
    private TextView coinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        coinView = new TextView(this);
        coinView.setTextColor(0xFFFFC718);
        coinView.setBackgroundColor(0x99000000);
        coinView.setText(String.valueOf(gameCoin));
        addContentView(coinView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the current page clears the reference, so destroying an older page doesn't drop a
        // newer one.
        if (current == this) {
            current = null;
        }
    }

    public static long getGameCoin() {
        return gameCoin;
    }

    public static void updateGameCoin(long coin) {
        gameCoin = coin;
        final MinGameLandscapeX5Activity activity = current;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads gameCoin when the post runs, so the label shows the latest value even
                    // if several updates are queued.
                    activity.coinView.setText(String.valueOf(gameCoin));
                }
            });
        }
    }
}
