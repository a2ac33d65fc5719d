// Stand-in for SmartRefreshLayout's load-more listener (obfuscated name as the app calls it).
package com.scwang.smartrefresh.layout;

public interface day {
    void onLoadMore(dai refreshLayout);
}
