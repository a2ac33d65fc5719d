/*
 * Plain data holder for one video card. It has no setters and no value constructor, so its fields
 * can only be filled by reflection, as a JSON mapper does, and are read through the getters.
 */
package c.l.a.gson;

import java.io.Serializable;
import java.util.List;

/** A film/series card of a video topic list. */
public class VideoListBean implements Serializable {

    /**
     * Must stay Serializable, or serializing a card that has pictures fails.
     */
    public static class Pic implements Serializable {
        private String img;

        public String getImg() { return img; }
    }

    private String video_id;
    private String title;
    private String actors;
    private String authors;
    private String duration;
    /**
     * Score, year and duration are kept as strings, not numbers.
     */
    private String score;
    private String year;
    private String video_channel_name;
    private String video_channel_color;
    private List<Pic> multi_pics;

    public String getVideo_id() { return video_id; }
    public String getTitle() { return title; }
    public String getActors() { return actors; }
    public String getAuthors() { return authors; }
    public String getDuration() { return duration; }
    public String getScore() { return score; }
    public String getYear() { return year; }
    public String getVideo_channel_name() { return video_channel_name; }
    public String getVideo_channel_color() { return video_channel_color; }
    public List<Pic> getMulti_pics() { return multi_pics; }
}
