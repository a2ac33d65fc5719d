// Stand-in for SmartRefreshLayout's refresh listener (obfuscated name as the app calls it).
package com.scwang.smartrefresh.layout;

public interface dba {
    void onRefresh(dai refreshLayout);
}
