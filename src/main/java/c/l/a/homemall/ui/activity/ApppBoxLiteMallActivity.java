/*
 * Shows the mall fragment as a screen of its own. The static launcher starts this activity from
 * any Context. onCreate builds a bare FrameLayout and places a HomeMallFragment in it, with
 * arguments that ask the fragment to refresh when it starts.
 */
package c.l.a.homemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import c.l.a.views.AppBoxBaseActivity;

import IxdaLor.HomeMallFragment;

/** The mall on a page of its own, for homes without a mall tab. */
public class ApppBoxLiteMallActivity extends AppBoxBaseActivity {

    public static void enterApppBoxLiteMallActivity(Context context) {
        Intent intent = new Intent(context, ApppBoxLiteMallActivity.class);
        // A Context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // required; without it startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container with an id, and this view is built in code
        // rather than from a layout, so it gets an id derived from android.R.id.content.
        container.setId(android.R.id.content + 1);
        setContentView(container);
        // On recreation the fragment manager restores the fragment by itself, so adding it only on
        // a fresh start avoids stacking a second copy.
        if (savedInstanceState == null) {
            HomeMallFragment fragment = new HomeMallFragment();
            Bundle args = new Bundle();
            args.putBoolean("isRefresh", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
        }
    }
}
