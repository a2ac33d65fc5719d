/*
 * Builds the shared plain layout of the mall's pages in code: a bar with a back text and a title,
 * then a scrolling vertical layout that lists the opening intent's extras, one per line.
 * Subclasses supply a fallback title through getPageTitle. They may add their own views to content
 * once super.onCreate has returned.
 */
package c.l.a.homemall.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import c.l.a.views.AppBoxBaseActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * The plain form of the mall's pages: a title bar with a back button, and what the opening
 * screen handed over (the intent's extras), one line each.
 */
public abstract class MallPageActivity extends AppBoxBaseActivity {
    /**
     * Created in onCreate, so subclasses may use it only after calling super.onCreate.
     */
    protected LinearLayout content;

    protected abstract String getPageTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        // The bar's background is an opaque ARGB colour; its texts are drawn in opaque white.
        bar.setBackgroundColor(0xFFF23B50);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = text("返回", 0xFFFFFFFF);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        String title = getIntent().getStringExtra("title");
        // A non-empty "title" extra wins. Null or "" falls back to the subclass's getPageTitle.
        bar.addView(text(title == null || title.isEmpty() ? getPageTitle() : title, 0xFFFFFFFF));
        root.addView(bar);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single direct child, so every line goes into content and the lines
        // scroll together.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        root.addView(scroll);
        setContentView(root);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // A Map extra gives one line per entry in the form key.entryKey: value. For
                // example, an extra "m" holding {a=1} shows as "m.a: 1".
                if (value instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                        content.addView(text(key + "." + e.getKey() + ": " + e.getValue(), 0xFF2F2F32));
                    }
                } else if (value == null || value instanceof CharSequence || value instanceof Number
                        || value instanceof Boolean || value instanceof Serializable) {
                    content.addView(text(key + ": " + value, 0xFF2F2F32));
                }
            }
        }
    }

    protected TextView text(String s, int color) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextColor(color);
        // The padding values are raw pixels, not dp.
        tv.setPadding(30, 24, 30, 24);
        return tv;
    }
}
