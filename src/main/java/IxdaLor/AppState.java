/*
 * Static wrappers over the JZ player library that also keep two flags, mobilePlayAllowed and
 * isPlaying. startVideo tears down every player through completeAll before preparing the new one
 * and registering it as the first floor, so only one clip holds the shared media manager at a
 * time. The many alias methods all fall into three calls: releaseAllVideos, pausePlayback and
 * resumePlayback. The back-key aliases all return JZ's backPress result.
 */
package IxdaLor;

import android.content.Context;
import android.media.AudioManager;
import android.view.WindowManager;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/**
 * The players' shared state and JZ's static calls under the app's names: one mobile-data consent
 * flag, pause/resume of the current clip, release of all clips and the back key.
 */
public class AppState {

    /** The user agreed to play over mobile data (asked once per run). */
    public static boolean mobilePlayAllowed;

    /** True between a resume and a pause of the clip playing now. */
    public static boolean isPlaying;

    /** JZ's completeAll, tearing app players down through onRelease (their onCompletion means "finished"). */
    static void completeAll() {
        // Both floors are read before they are cleared, so the teardown callbacks run with the
        // manager already empty.
        JZVideoPlayer second = JZVideoPlayerManager.getSecondFloor();
        JZVideoPlayer first = JZVideoPlayerManager.getFirstFloor();
        JZVideoPlayerManager.setSecondFloor(null);
        JZVideoPlayerManager.setFirstFloor(null);
        // The second floor is handled first, then the first floor; null entries are skipped.
        for (JZVideoPlayer player : new JZVideoPlayer[]{second, first}) {
            if (player instanceof BaseVideoPlayer) {
                ((BaseVideoPlayer) player).onRelease();
            } else if (player != null) {
                player.onCompletion();
            }
        }
    }

    /** JZ's startVideo for any player: tears the others down, then prepares this one's clip. */
    static void startVideo(JZVideoPlayer player) {
        // The others are torn down first, so no earlier clip is still registered when this one
        // loads the shared data source.
        completeAll();
        player.initTextureView();
        player.addTextureView();
        Context context = player.getContext();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(
                JZVideoPlayer.onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Keeps the screen on through the activity found from the player's context.
        JZUtils.scanForActivity(context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The shared manager gets this player's data sources, the URL at currentUrlMapIndex and
        // its list position before the player enters the preparing state.
        JZMediaManager.setDataSource(player.dataSourceObjects);
        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(player.dataSourceObjects, player.currentUrlMapIndex));
        JZMediaManager.instance().positionInList = player.positionInList;
        player.onStatePreparing();
        // Registered last, so if a step above throws, no player is left on the first floor that
        // completeAll cleared.
        JZVideoPlayerManager.setFirstFloor(player);
    }

    public static void releaseAllVideos() {
        // A call within 300 ms after CLICK_QUIT_FULLSCREEN_TIME does nothing at all, and isPlaying
        // is left as it was.
        if (System.currentTimeMillis() - JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME > 300) {
            completeAll();
            // -1 clears the list position that startVideo copied in.
            JZMediaManager.instance().positionInList = -1;
            JZMediaManager.instance().releaseMediaPlayer();
            isPlaying = false;
        }
    }

    public static void releaseAll() {
        releaseAllVideos();
    }

    public static void release() {
        releaseAllVideos();
    }

    public static void releasePlayer() {
        releaseAllVideos();
    }

    public static void stop() {
        releaseAllVideos();
    }

    /** False until the current clip's MediaPlayer exists (JZ's pause/start would throw before). */
    private static boolean hasMediaPlayer() {
        JZMediaInterface media = JZMediaManager.instance().jzMediaInterface;
        // Only JZMediaSystem is checked; any other media interface counts as ready.
        return !(media instanceof JZMediaSystem) || ((JZMediaSystem) media).mediaPlayer != null;
    }

    public static void pausePlayback() {
        if (hasMediaPlayer()) {
            JZVideoPlayer.goOnPlayOnPause();
        }
        // isPlaying is cleared even when no MediaPlayer existed and nothing was paused.
        isPlaying = false;
    }

    public static void pause() {
        pausePlayback();
    }

    public static void pauseVideo() {
        pausePlayback();
    }

    public static void goOnPlayOnPause() {
        pausePlayback();
    }

    public static void onPause() {
        pausePlayback();
    }

    public static void saveState() {
        pausePlayback();
    }

    public static void onAppPaused() {
        pausePlayback();
    }

    public static void resumePlayback() {
        if (hasMediaPlayer()) {
            JZVideoPlayer.goOnPlayOnResume();
        }
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        // The flag follows the current player's state after resuming instead of assuming playback,
        // so a clip that is still preparing leaves it false.
        isPlaying = current != null && current.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING;
        // Only app players get the onResumed hook; other JZ players are just resumed.
        if (current instanceof BaseVideoPlayer) {
            ((BaseVideoPlayer) current).onResumed();
        }
    }

    public static void resume() {
        resumePlayback();
    }

    public static void resumeVideo() {
        resumePlayback();
    }

    public static void goOnPlayOnResume() {
        resumePlayback();
    }

    public static void onResume() {
        resumePlayback();
    }

    /** True when a fullscreen clip took the back key. */
    public static boolean backPress() {
        // The five aliases below all return this same call's result.
        return JZVideoPlayer.backPress();
    }

    public static boolean isBackHandled() {
        return backPress();
    }

    public static boolean isFullScreen() {
        return backPress();
    }

    public static boolean handleBackPress() {
        return backPress();
    }

    public static boolean isInPlayerPage() {
        return backPress();
    }

    public static boolean consumeBack() {
        return backPress();
    }
}
