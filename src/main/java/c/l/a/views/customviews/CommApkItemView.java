/*
 * A single app tile for the feed's app strip, built in code as a vertical column with an icon
 * above a one-line name. refreshData fills it from a SuperApk and records that app's icon in
 * SuperApk's shared map, so pages that know only the package can show the same icon. onItemClick
 * opens the installed app or, failing that, its download page in the web view.
 */
package c.l.a.views.customviews;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.model.SuperApk;
import c.l.a.views.x5webkit.X5WebViewActivity;

import IxdaLor.ImageLoader;

/** One app of the feed's app strip: its icon and name; a tap opens the app or its download page. */
public class CommApkItemView extends LinearLayout {
    public ImageView apk_icon;
    private final TextView apk_name;

    public CommApkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        apk_icon = new ImageView(context);
        // 40 dp converted to pixels and truncated: at density 2.0 the icon is 80 by 80 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(apk_icon, new LayoutParams(size, size));
        apk_name = new TextView(context);
        apk_name.setSingleLine(true);
        apk_name.setEllipsize(TextUtils.TruncateAt.END);
        apk_name.setGravity(Gravity.CENTER);
        addView(apk_name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void refreshData(SuperApk apk) {
        apk_name.setText(apk.name);
        ImageLoader.loadImage(apk_icon, apk.iconUrl, R.drawable.app_default_icon);
        // Stores iconUrl under packageName in a map shared by all SuperApk objects; a later tile
        // for the same package replaces the earlier icon.
        apk.rememberIcon();
    }

    public void onItemClick(SuperApk apk, int position) {
        Context context = getContext();
        // Null when packageName is empty or the package has no launch intent, which sends the tap
        // to the download branch.
        Intent launch = TextUtils.isEmpty(apk.packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(apk.packageName);
        if (launch != null) {
            // Needed because getContext() is not guaranteed to be an Activity, and starting an
            // activity from another context requires a new task.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else if (!TextUtils.isEmpty(apk.downloadUrl)) {
            // With neither a launchable app nor a download URL the tap does nothing.
            X5WebViewActivity.startWebViewActivity(context, apk.downloadUrl);
        }
    }
}
