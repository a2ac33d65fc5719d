// Stand-in for Banner's older click listener (com.youth.banner): gives the 1-based page number.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
