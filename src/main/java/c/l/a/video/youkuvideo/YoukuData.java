/*
 * Holds one clip's server values behind getters, plus public viewing fields that the player side
 * updates: the exposure flags, the pause-on-leave marker and the watch times kept by
 * updateViewTime.
 */
package c.l.a.video.youkuvideo;

import java.io.Serializable;

/** One Youku clip: its ids, texts, the full show it comes from, and the viewer's exposure and watch time. */
public class YoukuData implements Serializable {

    /** The full show the clip is cut from; android_url opens it. */
    public static class Show implements Serializable {
        private String android_url;

        public String getAndroid_url() { return android_url; }
    }

    private String vid;
    private String title;
    private String source;
    private String show_type;
    private double duration;
    private String end_sentence;
    private boolean auto_yk;
    private String relate_short_video_id;
    private String cover_img;
    private String video_url;
    private Show show;

    /**
     * Public, never assigned in this class, and starting at 0 and false.
     */
    public long explosureTime;
    public boolean isExplosured;
    /** 1 while the clip is paused because its row left the screen. */
    public int videoLeave;
    /** The clip's length and the longest watch of it, in ms. */
    public long totalTime;
    public long viewTime;

    public String getVid() { return vid; }
    public String getTitle() { return title; }
    public String getSource() { return source; }
    public String getShow_type() { return show_type; }
    public double getDuration() { return duration; }
    public String getEnd_sentence() { return end_sentence; }
    public boolean isAuto_yk() { return auto_yk; }
    public String getRelate_short_video_id() { return relate_short_video_id; }
    public String getCover_img() { return cover_img; }
    public String getVideo_url() { return video_url; }
    public Show getShow() { return show; }

    /**
     * totalTime is overwritten with the latest duration, but viewTime only grows. Reporting 5000
     * after 8000 keeps 8000, so seeking back never shortens the recorded watch.
     */
    public void updateViewTime(long duration, long viewTime) {
        this.totalTime = duration;
        this.viewTime = Math.max(this.viewTime, viewTime);
    }
}
