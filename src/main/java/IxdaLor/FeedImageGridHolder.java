/*
 * Binds a feed post cell: author avatar, name, time, text, source line and a three-column picture
 * grid in a nested RecyclerView. bindFeed fills the header views directly from data.feedItem, then
 * hands the picture list to ImageGridAdapter, which is created on the first bind and refilled on
 * later ones. A touch listener on the grid passes every finger lift to FeedHelper.onItemClick for
 * the whole post and marks it read. A missing feedItem is reported as a statistics event instead
 * of being shown.
 */
package IxdaLor;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.feed.RichText;
import c.l.a.presenters.FeedHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedImageGridHolder extends BaseViewHolder {
    RecyclerView recyclerView;
    ImageGridAdapter imageAdapter;
    @Override
    public void setUpView(Object data, int position, RecyclerView.Adapter adapter) {
        bindFeed((AdData2) data,position,adapter);
    }

    public FeedImageGridHolder(View itemView) {
        super(itemView);
        recyclerView=(RecyclerView)this.getView(R.id.recyvlerview);
        // The column count is fixed at three, and the four-picture padding in bindFeed depends on
        // it.
        GridLayoutManager layoutManager=new GridLayoutManager(itemView.getContext(),3);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    public void bindFeed(final AdData2 data,final int position, RecyclerView.Adapter adapter)
    {
        ImageView user_head=(ImageView)getView(R.id.head_img);
        int head_size = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.head_width);
        // A missing feedItem logs an event with the item's debug info and returns before any view
        // is filled, so a recycled cell keeps its previous content.
        if(data.feedItem==null) {
            HashMap<String, String> pro1 = new HashMap<>();
            pro1.put("error", data.getDebugInfo());
            AppBoxStatistics.onLabelEvent("feed_show_view_erro_8", "", pro1);
            return;
        }
        // The rounding radius is half the head width, so a square avatar is drawn as a circle.
        ImageLoader.loadRounded(user_head,data.feedItem.authorPic,head_size / 2,R.drawable.head);
        TextView authorView=(TextView)getView(R.id.author);
        authorView.setText(data.feedItem.author);
        TextView updateTimeView=(TextView)getView(R.id.time);
        updateTimeView.setText(data.feedItem.updateTime);
        RichText richText=(RichText)getView(R.id.content);
        TextView subTitle=(TextView)getView(R.id.sub_desc);
        // For this one package, the body goes in the rich text view and the subtitle is hidden.
        // For any other package, the title is shown and the body becomes the subtitle, hidden when
        // null or empty.
        if("com.sina.weibo".equals(data.feedItem.packageName)){
            richText.setRichText(data.feedItem.content);
            subTitle.setVisibility(View.GONE);
        }else{

            richText.setRichText(data.feedItem.title);
            if(TextUtils.isEmpty(data.feedItem.content)){
                subTitle.setVisibility(View.GONE);
            }else{
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(data.feedItem.content);
            }
        }
        // The colour is chosen on every bind. The touch handler below sets isReade, but the colour
        // only changes at the next bind.
        richText.setTextColor(data.feedItem.isReade? itemView.getResources().getColor(R.color.feed_read):itemView.getResources().getColor(R.color.feed_unread));
        TextView fromText=(TextView)getView(R.id.from_text);
        fromText.setText(data.feedItem.apkName+AdData2.buildSubtitle(data.feedItem));
        List<FeedHelper.PicItem> pics=null;
        // Four pictures are copied, so data.feedItem.pics is not changed, and padded to six slots:
        // [p0, p1, null, p2, p3, null]. With 3 columns this leaves the third column blank and
        // shows a 2x2 block.
        if(data.feedItem.pics.size()==4)
        {
            pics=new ArrayList<>();
            pics.addAll(data.feedItem.pics);
            pics.add(2,null);
            pics.add(null);
        }
        // setData only swaps references; the notify below is what triggers the rebind.
        if(imageAdapter==null) {
            imageAdapter = new ImageGridAdapter(pics==null?data.feedItem.pics:pics, data);
            recyclerView.setAdapter(imageAdapter);
        }else{
            imageAdapter.setData(pics==null?data.feedItem.pics:pics, data);
        }
        int itemCount=pics==null?data.feedItem.pics.size():pics.size();
        // The list was replaced, so every position is rebound.
        imageAdapter.notifyDataSetChanged();
        // Returning true on ACTION_UP consumes the lift, while other actions return false. Any
        // tap, or the lift at the end of a drag on the pictures, therefore opens the post.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()== MotionEvent.ACTION_UP){
                    FeedHelper.onItemClick(itemView.getContext(),data.feedItem,view,"" + data.feedPosition);
                    data.feedItem.isReade = true;
                    return true;
                }
                return false;
            }
        });

    }

    class ImageGridAdapter extends RecyclerView.Adapter{
        private List<FeedHelper.PicItem> pics;
        AdData2 feed;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindImage((ImageItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent,viewType);
        }

        /**
         * Keeps the list by reference, either the feed's own list or the padded copy from
         * bindFeed.
         */
        public ImageGridAdapter(List<FeedHelper.PicItem> pics,AdData2 data){
            this.pics=pics;
            this.feed=data;
        }

        public void setData(List<FeedHelper.PicItem> pics,AdData2 data){
            this.pics=pics;
            this.feed=data;
        }

        public ImageItemHolder createItemView(ViewGroup parent,int viewType){
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_image_item,parent,false);
            ImageItemHolder holder=new ImageItemHolder(v);
            return holder;
        }
        public void bindImage(ImageItemHolder holder, int position)
        {
            FeedHelper.PicItem picItem=pics.get(position);
            // Padding slots are made INVISIBLE, not GONE, so they still hold their grid cell. The
            // default image is loaded so a recycled cell does not keep an old picture.
            if(picItem==null) {
                holder.image.setVisibility(View.INVISIBLE);
                ImageLoader.loadImage(holder.image,R.drawable.feed_default_bg);
            }else{
                holder.image.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(holder.image,picItem.img,R.drawable.feed_default_bg);
            }
        }
        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows no cells.
            return pics==null?0:pics.size();
        }
    }
    class ImageItemHolder extends RecyclerView.ViewHolder{
        ImageView image;
        public ImageItemHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.image);
        }
    }
}
