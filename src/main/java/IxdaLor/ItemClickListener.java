/*
 * Opens the player on a tapped grid item, passing a window of at most 20 entries around it and the
 * tapped index within that window.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import c.l.a.video.smallvideo.SmallVideoActivity;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.video.smallvideo.videolist.SmallVideoListActivity;

import java.util.ArrayList;
import java.util.List;

class ItemClickListener implements VideoGridAdapter.OnItemClickListener {
    final SmallVideoListFragment owner;
    ItemClickListener (SmallVideoListFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int pos) {
        List<VideoAdEntity> clickList = owner.adapter.getEntities();
        ArrayList<VideoAdEntity> cachedList = new ArrayList();
        SparseArray<VideoAdEntity> adCache = new SparseArray<>();
        // Example: tapping 30 in a list of 100 gives entries 25 to 44 and a launch index of 5;
        // taps below 10 start the window at 0.
        int startPosition = pos < 10 ? 0 : pos - 5;
        int size = clickList.size() - startPosition > 20 ? startPosition +
                20 : clickList.size();
        for (int i = startPosition; i < size; i += 1) {
            VideoAdEntity entity = clickList.get(i);
            cachedList.add(entity);
            if (entity.type == 1) {
                // Ads are keyed by their index within the window, and the shared cache is replaced
                // only when the window holds an entry of type 1.
                adCache.put(i - startPosition, entity);
                SmallVideoListActivity.adCache = adCache.clone();
            }
        }
        SmallVideoActivity.launch(owner.getActivity(), pos - startPosition, cachedList);
    }
}
