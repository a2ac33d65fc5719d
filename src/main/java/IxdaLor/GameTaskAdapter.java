/*
 * Keeps a fixed list of prebuilt page views for a ViewPager and hands each one out as its own page
 * object. setViews swaps the whole list, and because getItemPosition always answers POSITION_NONE,
 * the pager then destroys and rebuilds every page instead of keeping stale ones.
 */
package IxdaLor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** The pages of the game novice pager, one inflated view each. */
public class GameTaskAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<>();

    public void setViews(ArrayList<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so the match is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so it is detached from wherever it still sits before
        // addView, which would otherwise throw IllegalStateException.
        View view = views.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
