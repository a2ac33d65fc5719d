/*
 * Data holder for one topic row: public fields for its labels and exposure flags, and getters
 * only, with no setters, for its two lists.
 */
package c.l.a.gson;

import c.l.a.video.youkuvideo.YoukuData;

import java.io.Serializable;
import java.util.List;

/** A topic row of a video list: its title and channel, and its cards or Youku clips. */
public class VideoListItem implements Serializable {
    public String title;
    public String channel;
    public String topicName;
    public String tabName;
    public boolean show_more;
    public long explosureTime;
    public boolean isExplosured;

    private List<VideoListBean> data;
    private List<YoukuData> youKuData;

    public List<VideoListBean> getData() { return data; }
    public List<YoukuData> getYouKuData() { return youKuData; }
}
