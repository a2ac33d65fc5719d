// Stand-in for MagicIndicator's pager title view interface (obfuscated name as the app calls it).
package net.lucode.hackware.magicindicator;

/**
 * The library's interface also has onEnter and onLeave, which this stub lacks.
 */
public interface dux {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
