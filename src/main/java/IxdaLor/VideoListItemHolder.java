/*
 * Binds a VideoListItem to a section title row with a divider and an optional more link that opens
 * the full list for the item's channel.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.gson.VideoListItem;

/**
 * 视频列表页的标题item
 */
public class VideoListItemHolder extends BaseViewHolder {
    private TextView titleView;
    private TextView rightTextView;
    private View lineView;
    private String fromId = null;

    public VideoListItemHolder(View itemView, String fromId) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        rightTextView = (TextView) itemView.findViewById(R.id.right_text);
        lineView = itemView.findViewById(R.id.line);
        this.fromId = fromId;
        // Removes any background set on this row's view.
        itemView.setBackgroundResource(0);
    }

    @Override
    public void setUpView(Object object, int position, RecyclerView.Adapter adapter) {
        VideoListItem info = (VideoListItem) object;
        bindData(info, position, adapter);
    }

    public void bindData(final VideoListItem item, int position, RecyclerView.Adapter adapter) {
        if (lineView != null) {
            // The divider is hidden on the first row, so it separates only the sections below the
            // top.
            if (position == 0) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
        if (titleView != null) {
            titleView.setText(item.title);
        }
        // The more link shows only when show_more is set; hiding it otherwise keeps a recycled row
        // from showing a stale link.
        if (item.show_more) {
            if (rightTextView != null) {
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the channel, the inherited mFrom, the title, the topic name and
                        // this holder's fromId.
                        ActionRouter.openMoreVideos(itemView.getContext(), item.channel, mFrom, item.title, item.topicName, fromId);
                    }
                });
            }
        } else {
            if (rightTextView != null) {
                rightTextView.setVisibility(View.GONE);
            }
        }

    }
}
