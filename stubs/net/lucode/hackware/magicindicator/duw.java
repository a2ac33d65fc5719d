// Stand-in for MagicIndicator's pager indicator interface (obfuscated name as the app calls it).
package net.lucode.hackware.magicindicator;

import android.graphics.Rect;

import java.util.List;

/**
 * The library's IPagerIndicator takes PositionData and also has onPageSelected and
 * onPageScrollStateChanged; this stub passes plain Rect bounds and has only these two methods.
 */
public interface duw {
    /** Gives the indicator the bounds of each title. */
    void onPositionDataProvide(List<Rect> positions);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
