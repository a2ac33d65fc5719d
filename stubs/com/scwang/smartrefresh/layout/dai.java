// Stand-in for SmartRefreshLayout's refresh-layout interface (obfuscated name as the app calls it).
package com.scwang.smartrefresh.layout;

public interface dai {
}
