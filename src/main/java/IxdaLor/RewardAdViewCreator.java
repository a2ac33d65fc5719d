/*
 * Builds a RewardAdView for the stored activity and count colour, making a fresh view on each
 * createView call.
 */
package IxdaLor;

import android.app.Activity;

public class RewardAdViewCreator extends AbstractReadTask {
    private Activity mContext;
    private String countColor;
    public RewardAdViewCreator(Activity context, String countColor){
        mContext = context;
        this.countColor = countColor;
    }

    public RewardAdView createView() throws Exception {
        return new RewardAdView(mContext,countColor);
    }
}
