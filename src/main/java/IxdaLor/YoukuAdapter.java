/*
 * Shows a list of YoukuData clips in a RecyclerView, one inflated row per clip, each holding a
 * YoukuVideoPlayer and a title. The adapter keeps the caller's list itself, not a copy, so whoever
 * changes that list must call a notify method before the rows follow.
 */
package IxdaLor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.video.youkuvideo.YoukuData;
import c.l.a.video.youkuvideo.YoukuVideoPlayer;

import java.util.List;

/** The Youku clip list: one player row per clip, titled, with its cover until it plays. */
public class YoukuAdapter extends RecyclerView.Adapter<YoukuAdapter.YoukuViewHolder> {
    private final Context context;
    private final List<YoukuData> clips;

    public YoukuAdapter(Context context, List<YoukuData> clips) {
        this.context = context;
        this.clips = clips;
    }

    /**
     * Bounds-checked lookup: with three clips, positions 0 to 2 return a clip, while 3 or -1
     * return null instead of throwing.
     */
    public Object getItem(int position) {
        return position >= 0 && position < clips.size() ? clips.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return clips.size();
    }

    @Override
    public YoukuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YoukuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_youku_video, parent, false));
    }

    @Override
    public void onBindViewHolder(YoukuViewHolder holder, int position) {
        // Rows are recycled, so every bind resets the title, the player's data and source, and the
        // cover; otherwise a row could keep showing an older clip.
        YoukuData data = clips.get(position);
        holder.title.setText(data.getTitle());
        holder.player.setDataSourceEntity(data);
        holder.player.setUpDataSource(data.getVideo_url(), 0, data.getTitle());
        ImageLoader.loadImage(holder.player.thumbImageView, data.getCover_img());
    }

    public static class YoukuViewHolder extends RecyclerView.ViewHolder {
        public final YoukuVideoPlayer player;
        public final TextView title;

        public YoukuViewHolder(View itemView) {
            super(itemView);
            player = (YoukuVideoPlayer) itemView.findViewById(R.id.youku_player);
            title = (TextView) itemView.findViewById(R.id.youku_title);
        }
    }
}
