// Stand-in for the InMobi SDK entry point (com.inmobi.sdk.InMobiSdk): keeps the account id; ads load only after it.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    public static String accountId;

    /**
     * Only stores the id, unlike InMobi's init, which starts the SDK.
     */
    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }
}
