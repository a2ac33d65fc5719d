// Stand-in for the Baidu ad SDK's ad container (com.baidu.mobads.interfaces.IXAdContainer): the context
// the ads were loaded in.
package com.baidu.mobads.interfaces;

import android.content.Context;

public class IXAdContainer {
    private final Context context;

    public IXAdContainer(Context context) {
        this.context = context;
    }

    public Context getAdContainerContext() {
        return context;
    }
}
