// Stand-in for SmartRefreshLayout's refresh-header interface (obfuscated name as the app calls it).
package com.scwang.smartrefresh.layout;

import android.view.View;

public interface daf {
    View getView();
}
