/*
 * Adapts the banner library's ImageLoader to the app's own image loading: each banner page's path
 * is loaded into its ImageView, with a large placeholder shown meanwhile.
 */
package c.l.a.mall.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import c.l.a.R;

/** Puts a banner page's picture (an address) into its view. */
public class LiteMallImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // String.valueOf accepts any path object, so a null path becomes the text "null".
        IxdaLor.ImageLoader.loadImage(imageView, String.valueOf(path), R.drawable.litemall_imageview_holder_big);
    }
}
