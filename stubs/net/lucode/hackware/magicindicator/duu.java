// Stand-in for MagicIndicator's CommonNavigatorAdapter (obfuscated name as the app calls it).
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class duu {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract dux getTitleView(Context context, int index);

    public abstract duw getIndicator(Context context);

    /**
     * Unlike the library's adapter, this one has no notifyDataSetInvalidated and no
     * getTitleWeight.
     */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
