// Stand-in for SmartRefreshLayout's classic footer view (obfuscated name as the app calls it).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class dal extends TextView {
    public SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public dal(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
    }

    public dal ʻ(SpinnerStyle style) {
        // Never read here; the library moves the footer by it.
        spinnerStyle = style;
        return this;
    }
}
