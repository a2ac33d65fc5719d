/*
 * Replaces an activity's content with a vertical root holding a coloured title bar and one text
 * view per line. It returns that root so callers can append views with add.
 */
package c.l.a.views;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The plain pages of the task centre: a title bar and lines of text (and any views added). */
final class SimplePage {
    private SimplePage() {
    }

    static LinearLayout show(Activity activity, String title, String... lines) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView bar = new TextView(activity);
        bar.setText(title);
        bar.setTextSize(18);
        bar.setTextColor(0xFFFFFFFF);
        bar.setBackgroundColor(0xFFE53935);
        bar.setPadding(32, 24, 32, 24);
        root.addView(bar);
        // With no lines, only the title bar is shown.
        for (String line : lines) {
            TextView text = new TextView(activity);
            text.setText(line);
            text.setTextColor(0xFF333333);
            text.setPadding(32, 16, 32, 16);
            root.addView(text);
        }
        activity.setContentView(root);
        return root;
    }

    /**
     * Appends below the last line. The root is already the content view, so the new view appears
     * without another setContentView.
     */
    static void add(LinearLayout root, View view) {
        root.addView(view);
    }
}
