/*
 * Serves a fixed list of ready-made page views to a ViewPager: each page view is itself the key
 * returned by instantiateItem, which isViewFromObject checks by identity and destroyItem removes
 * from the container.
 */
package IxdaLor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/************************************************************
 * Summary: viewPager适配器
 *
 ************************************************************/
public class ViewPagerAdapter extends PagerAdapter{
    private List<View> views =new ArrayList<>();
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    /**
     * Replaces the list reference rather than copying it, then notifies the pager so the page
     * count is re-read.
     */
    public void setViews(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position){
        container.addView(views.get(position));
        return views.get(position);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // The key returned by instantiateItem is the page view itself, so it is removed directly.
        container.removeView((View) object);
    }
}
