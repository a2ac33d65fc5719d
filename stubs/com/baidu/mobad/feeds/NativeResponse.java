// Stand-in for the Baidu ad SDK's native ad (com.baidu.mobad.feeds.NativeResponse), with its members
// under the obfuscated names the app calls: ʻ() title, ʼ() description, ʽ() icon URL, ʾ() main image
// URL, ʿ() whether it downloads an app, ˆ() app package, ˈ() the further image URLs, ʻ(View) a plain
// click, ʼ(View) a click under the download confirm policy. (Callers that name the images
// getIconUrl/getImageUrl/getMultiPicUrls mean ʽ()/ʾ()/ˈ().)
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    String ʻ();

    String ʼ();

    String ʽ();

    String ʾ();

    boolean ʿ();

    String ˆ();

    List<String> ˈ();

    void ʻ(View view);

    void ʼ(View view);
}
