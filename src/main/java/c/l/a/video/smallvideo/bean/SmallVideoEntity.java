/*
 * A serializable holder for one small video; VideoInfo is serializable too, so the whole object,
 * nested info included, can travel in an Intent or Bundle extra. No method of the class assigns
 * most fields. Only the like count, like state, follow state and tab option have setters, so those
 * are the values code can change after the object is filled.
 */
package c.l.a.video.smallvideo.bean;

import java.io.Serializable;
import java.util.List;

/** One small video of the short_video/list and video/follow/list answers (fields as the server names them). */
public class SmallVideoEntity implements Serializable {

    /**
     * Size and duration are ints and stay 0 unless they are filled in.
     */
    public static class VideoInfo implements Serializable {
        private int width;
        private int height;
        private int duration;

        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public int getDuration() { return duration; }
    }

    /**
     * Strings, lists and the nested info are null until filled, so getVideo_url and getVideo_info
     * can return null.
     */
    private String _id;
    private String title;
    private String cover_img;
    private List<String> video_url;
    private VideoInfo video_info;
    private String author_id;
    private String nick;
    private String head;
    /**
     * The like count and the like flag have separate setters, so a like toggle has to update both
     * to keep them consistent.
     */
    private int like_count;
    private boolean is_like;
    private boolean can_like;
    private boolean is_follow;
    private boolean can_admire;
    /**
     * Ints start at 0 and booleans at false when they are never filled.
     */
    private int admire_cost;
    private int admire_cost_id;
    private String source;
    private String video_type;
    private String review_time;
    private String ll_sid;
    private String tab_option;

    public String get_id() { return _id; }
    public String getTitle() { return title; }
    public String getCover_img() { return cover_img; }
    public List<String> getVideo_url() { return video_url; }
    public VideoInfo getVideo_info() { return video_info; }
    public String getAuthor_id() { return author_id; }
    public String getNick() { return nick; }
    public String getHead() { return head; }
    public int getLike_count() { return like_count; }
    public void setLike_count(int like_count) { this.like_count = like_count; }
    public boolean isIs_like() { return is_like; }
    public void setIs_like(boolean is_like) { this.is_like = is_like; }
    public boolean isCan_like() { return can_like; }
    public boolean isIs_follow() { return is_follow; }
    public void setIs_follow(boolean is_follow) { this.is_follow = is_follow; }
    public boolean isCan_admire() { return can_admire; }
    public int getAdmire_cost() { return admire_cost; }
    public int getAdmire_cost_id() { return admire_cost_id; }
    public String getSource() { return source; }
    public String getVideo_type() { return video_type; }
    public String getReview_time() { return review_time; }
    public String getLl_sid() { return ll_sid; }
    public String getTab_option() { return tab_option; }
    public void setTab_option(String tab_option) { this.tab_option = tab_option; }
}
