/*
 * Inflates the toast_reward layout, fills its icon, title and subtitle views, and shows it centred
 * for the short duration. The Toast is created on the calling thread without posting.
 */
package IxdaLor;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.R;

/** The toast that shows a reward: an icon, the reward line and an optional second line. */
public class RewardToast {
    public static void show(Context context, int iconRes, String title, String subTitle) {
        // Inflated with no parent view.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_reward, null);
        ((ImageView) view.findViewById(R.id.reward_toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.reward_toast_title)).setText(title);
        TextView sub = view.findViewById(R.id.reward_toast_subtitle);
        sub.setText(subTitle);
        // A null or empty subtitle sets its view to GONE, so no blank line takes up space.
        sub.setVisibility(subTitle == null || subTitle.isEmpty() ? View.GONE : View.VISIBLE);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
