/*
 * Lists clips in a RecyclerView. When its view is created it builds the list, the adapter and the
 * exposure tracker, asks the server for clips, and appends the parsed page to the list the adapter
 * shares. On pause it reports the rows on screen and pauses playback; when the view is destroyed
 * it stops the tracker and releases every video.
 */
package IxdaLor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.l.a.R;
import c.l.a.video.youkuvideo.YoukuData;
import c.l.a.views.AppBoxBaseFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Youku clips of the channel the page was opened with (extra "channel_type"), from the video
 * topic list; rows seen for 600 ms are reported by YoukuExposureTracker.
 */
public class YoukuVideoFragment extends AppBoxBaseFragment {
    /**
     * The adapter holds this same list, so rows are added here and then announced with
     * notifyDataSetChanged.
     */
    private final List<YoukuData> clips = new ArrayList<>();
    private YoukuAdapter adapter;
    private YoukuExposureTracker exposureTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youku_video, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.youku_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new YoukuAdapter(getContext(), clips);
        recyclerView.setAdapter(adapter);
        // The tracker needs the adapter, and loadClips needs both in place before any response can
        // arrive.
        exposureTracker = new YoukuExposureTracker(recyclerView, adapter);
        exposureTracker.startListening();
        loadClips();
        return view;
    }

    private void loadClips() {
        // A missing activity or a missing extra is sent as an empty channel.
        String channel = getActivity() == null ? null : getActivity().getIntent().getStringExtra("channel_type");
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "{}");
        ApiClient.getInstance().api.getRecommendSongList(body, "", "1", "20", channel == null ? "" : channel)
                .enqueue(new ApiCallback() {
                    @Override
                    public void OnSucceed(String response) {
                        try {
                            List<YoukuData> page = new JsonConverter().fromJson(
                                    new JSONObject(response).getJSONArray("data").toString(),
                                    new TypeHolder<List<YoukuData>>() {
                                    }.getType());
                            // The response can arrive after the fragment has been detached, and
                            // isAdded keeps a late page from touching it. Each page is appended
                            // and never replaces earlier rows.
                            if (page != null && isAdded()) {
                                clips.addAll(page);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFailed(int code, String msg) {
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exposureTracker != null) {
            // Reports the rows still on screen before playback is paused.
            exposureTracker.reportVisibleExposure();
        }
        AppState.pausePlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // exposureTracker is null only if onCreateView never ran.
        if (exposureTracker != null) {
            exposureTracker.stopListening();
        }
        AppState.releaseAllVideos();
    }
}
