/*
 * Supplies list rows for hot-search items: each row inflates adapter_hot_search once and caches
 * its title TextView in a ViewHolder stored as the row's tag, so recycled rows skip findViewById.
 * The title shows the item's title and also carries the item's tag as its view tag.
 */
package IxdaLor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import c.l.a.R;

import java.util.List;

/************************************************************
 * Summary: 热搜adapter
 *
 ************************************************************/
public class HotSearchAdapter extends BaseAdapter {

    /**
     * Must not be null, since getCount calls size on it; setItems swaps the whole list and
     * notifies the list to redraw.
     */
    private List<HotSearch.Item> items;
    private Context context;

    public HotSearchAdapter(List<HotSearch.Item> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when setItems reorders the list.
        return position;
    }

    public void setItems(List<HotSearch.Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_search, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HotSearch.Item item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.titleView.setTag(item.getTag());

        return convertView;
    }

    class ViewHolder {
        public TextView titleView;

        private ViewHolder() {}
    }
}
