// Stand-in for SmartRefreshLayout's classic header view (obfuscated name as the app calls it).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class dan extends TextView implements daf {
    public SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public dan(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
    }

    public dan ʻ(SpinnerStyle style) {
        // Never read here; the library moves the header by it.
        spinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
