// Stand-in for SmartRefreshLayout's SpinnerStyle (com.scwang.smartrefresh), which is not served here.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
