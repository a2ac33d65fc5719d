// Stand-in for Banner's click listener (com.youth.banner; obfuscated name as the app calls it):
// gives the 0-based page index.
package com.youth.banner;

public interface dkv {
    void OnBannerClick(int position);
}
