/*
 * Shows, moves and removes overlay windows that sit on top of an Activity and share its window
 * token: a daily red-packet button (CheckTimerManager), a read-time progress window
 * (ReadTimeFloatWindow or ReadTimeFloatView) and a plugin button (PluginFloatView). Each kind is
 * kept in its own map keyed by the activity's ComponentName string, so each activity has at most
 * one view of each kind. showFloatWindow builds the windows from a position and flags that
 * ProviderCaller fetches from ApkContentProvider, and dismissWindow tears all three down for one
 * activity. startStateCheckTimer polls the provider once a second, passes packet state to the
 * daily view and refreshes the read-time view through updateReadTimeViewProgress, until
 * stopCheckTimer cancels it. The process-wide singleton fetches one WindowManager lazily from
 * whichever activity or context reaches it first.
 */
package IxdaLor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.contentprovider.ApkContentProvider;
import c.l.a.homemall.ui.activity.LiteMallItemDetailActivity2;
import c.l.a.views.customviews.NoDrawingLayout;
import c.l.a.views.customviews.RoundProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton that owns every overlay view it adds; views must be removed through dismissWindow,
 * dismissPluginWindow or removeReadTimeView so that the map entry, the window and the view's
 * activity reference are all released together.
 */
public class FloatWindowManager {

	/**
	 * Stays null until initWindowManager, showFloatWindow, refreshFloatWindow, reloadFloatWindow
	 * or addReadTimeView fetches it; the dismiss methods skip removeViewImmediate while it is
	 * null.
	 */
	private WindowManager windowManager = null;
	/**
	 * Marked volatile so that the double-checked locking in getInstance never hands another thread
	 * a reference to a half-built instance.
	 */
	private static volatile FloatWindowManager instance = null;
	/**
	 * Replaced with a fresh object on each showFloatWindow; the daily view keeps its own reference
	 * through setParams, so changing this field later does not move a window that is already
	 * shown.
	 */
	private LayoutParams layoutParams = null;
	private LayoutParams pluginLayoutParams = null;
	/**
	 * Each of the three maps is keyed by ComponentName.toString() of the host activity. Every add
	 * method removes an existing entry for that key first, so one activity never holds two windows
	 * of the same kind.
	 */
	private HashMap<String, CheckTimerManager> dailyRedpacketViews = new HashMap<String, CheckTimerManager>();
	private HashMap<String, View> readTimeViews = new HashMap<String, View>();
	private HashMap<String, PluginFloatView> pluginViews = new HashMap<String, PluginFloatView>();
	/**
	 * Created together with the singleton, so delayed tasks run on the looper of the thread that
	 * first calls getInstance.
	 */
	private Handler handler = new Handler();


	private FloatWindowManager(){
	}

	/**
	 * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
	 * second test inside the lock stops two racing first callers from each creating an instance.
	 */
	public static FloatWindowManager getInstance(){
		if (instance == null) {
			synchronized (FloatWindowManager.class) {
				if (instance == null) {
					instance = new FloatWindowManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Only the first call that succeeds stores a manager; later calls with other activities keep
	 * that first WindowManager.
	 */
	public void initWindowManager(Activity activity) {
		try {
			if (windowManager == null) {
				windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showFloatWindow(Context context, Activity activity, String pageFrom) {
		try {
			// An existing daily view for this activity is dismissed before a new one is added.
			// dismissWindow also removes the read-time and plugin views for the same key, and the
			// code below adds them again.
			if (dailyRedpacketViews.containsKey(activity.getComponentName().toString())) {
				String msg = "floatViewHashMap containsKey:"+activity.getComponentName().toString();
				dismissWindow(activity.getComponentName().toString());
			}
			if (windowManager == null) {
				windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			}
			// The display size supplies the fallback position when no position was saved, and it
			// also marks the bottom limit for the saved y value.
			int defaultWidth = windowManager.getDefaultDisplay().getWidth();
			int defaultHeight = windowManager.getDefaultDisplay().getHeight();
			layoutParams = new LayoutParams();
			layoutParams.packageName = activity.getPackageName();
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			// Not focusable and not touch-modal, so the keyboard and any touch outside the button
			// stay with the activity underneath.
			layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			// A sub-panel window has to hang off an application window, which is why the
			// activity's decor-view token is assigned further down.
			layoutParams.type = LayoutParams.TYPE_APPLICATION_SUB_PANEL;
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			// The provider returns the saved button position and the showDailyRedpacket flag. If
			// it returns null, the getInt call throws and the catch at the end of the method is
			// reached before any window is added.
			Bundle b = ProviderCaller.call(activity.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_get_float_btn_position", null, null);
			CheckTimerManager.posX = b.getInt("x_pos", -1);
			CheckTimerManager.posY = b.getInt("y_pos", -1);
			// A value of -1 means no position was saved, so x falls back to the display width. A y
			// that is missing or at or below the bottom edge becomes the height minus 200 dp; for
			// example, with height 1920 and density 3.0 that is 1920 − 600 = 1320.
			if (CheckTimerManager.posX==-1) {
				CheckTimerManager.posX = defaultWidth;
			}
			if (CheckTimerManager.posY==-1 || CheckTimerManager.posY>=defaultHeight) {
				CheckTimerManager.posY = defaultHeight-dpToPx(activity,200);
			}
			layoutParams.x = CheckTimerManager.posX;
			layoutParams.y = CheckTimerManager.posY;
			// The token is taken from the activity's decor view. If that view is not attached yet
			// the token is null, and addView fails into the catch block.
			layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
			boolean showDailyRedpacket = b.getBoolean("showDailyRedpacket");
			// The view is created and added even when showDailyRedpacket is false, only marked
			// GONE, so the timer and later state updates still reach it and it can be shown again
			// without being added a second time.
			final CheckTimerManager dailyRedpacketView = new CheckTimerManager(context, activity, showDailyRedpacket);
			dailyRedpacketView.setParams(layoutParams);
			dailyRedpacketView.setIsShowing(true);
			if (showDailyRedpacket) {
				dailyRedpacketView.setVisibility(View.VISIBLE);
			} else {
				dailyRedpacketView.setVisibility(View.GONE);
			}
			windowManager.addView(dailyRedpacketView, layoutParams);
			// The view is registered only after addView succeeds, so a failed add leaves no stale
			// map entry behind.
			dailyRedpacketViews.put(activity.getComponentName().toString(), dailyRedpacketView);
			dailyRedpacketView.startTimer();
			// Plugin pages get no read-time view; every other page tries to add one, and
			// addReadTimeView decides from the provider's answer.
			if (!"plugin".equals(pageFrom)) {
				addReadTimeView(context, activity, showDailyRedpacket);
			}
			// The plugin button only appears on plugin pages whose daily packet is hidden. It uses
			// an application-panel type and its own static position, filled from the same bundle
			// with the same fallbacks.
			if ("plugin".equals(pageFrom) && !showDailyRedpacket) {
				pluginLayoutParams = new LayoutParams();
				pluginLayoutParams.packageName = activity.getPackageName();
				pluginLayoutParams.width = LayoutParams.WRAP_CONTENT;
				pluginLayoutParams.height = LayoutParams.WRAP_CONTENT;
				pluginLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_ALT_FOCUSABLE_IM;
				pluginLayoutParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
				pluginLayoutParams.format = PixelFormat.RGBA_8888;
				pluginLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				PluginFloatView.posX = b.getInt("x_pos", -1);
				PluginFloatView.posY = b.getInt("y_pos", -1);
				if (PluginFloatView.posX==-1) {
					PluginFloatView.posX = defaultWidth;
				}
				if (PluginFloatView.posY==-1 || PluginFloatView.posY>=defaultHeight) {
					PluginFloatView.posY = defaultHeight-dpToPx(activity,200);
				}
				pluginLayoutParams.x = PluginFloatView.posX;
				pluginLayoutParams.y = PluginFloatView.posY;
				pluginLayoutParams.token = activity.getWindow().getDecorView().getWindowToken();
				// Clears any plugin window left for this activity. This matters when no daily view
				// existed, because then the dismissWindow call at the top of the method did not
				// run.
				if (pluginViews.containsKey(activity.getComponentName().toString())) {
					dismissPluginWindow(activity.getComponentName().toString());
				}
				if (windowManager == null) {
					windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				}
				final PluginFloatView pluginWindow = new PluginFloatView(context, activity);
				windowManager.addView(pluginWindow, pluginLayoutParams);
				pluginViews.put(activity.getComponentName().toString(), pluginWindow);
				pluginWindow.setParams(pluginLayoutParams);
				pluginWindow.setIsShowing(true);
				pluginWindow.startTimer();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the daily and plugin buttons of one activity to the default corner (display width,
	 * height minus 200 dp) and ignores the saved position. Any exception is silently dropped.
	 */
	public void refreshFloatWindow(Context context, String activityName) {
		try {
			if (dailyRedpacketViews.containsKey(activityName)) {
				if (windowManager == null) {
					windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				}
				int defaultWidth = windowManager.getDefaultDisplay().getWidth();
				int defaultHeight = windowManager.getDefaultDisplay().getHeight();
				// posX and posY are statics shared by every CheckTimerManager, so they are set
				// before reposition() is called on the registered view.
				CheckTimerManager.posX = defaultWidth;
				CheckTimerManager.posY = defaultHeight - dpToPx(context, 200);
				CheckTimerManager dailyRedpacketView = dailyRedpacketViews.get(activityName);
				dailyRedpacketView.reposition();
			}
			if (pluginViews.containsKey(activityName)) {
				if (windowManager == null) {
					windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				}
				int defaultWidth = windowManager.getDefaultDisplay().getWidth();
				int defaultHeight = windowManager.getDefaultDisplay().getHeight();
				PluginFloatView.posX = defaultWidth;
				PluginFloatView.posY = defaultHeight - dpToPx(context, 200);
				PluginFloatView pluginWindow = pluginViews.get(activityName);
				pluginWindow.reposition();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Moves only the daily view back to the position saved in the provider, with the same -1 and
	 * bottom-edge fallbacks as showFloatWindow; the plugin view is left where it is.
	 */
	public void reloadFloatWindow(Context context, String activityName) {
		try {
			if (dailyRedpacketViews.containsKey(activityName)) {
				if (windowManager == null) {
					windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				}
				int defaultWidth = windowManager.getDefaultDisplay().getWidth();
				int defaultHeight = windowManager.getDefaultDisplay().getHeight();
				Bundle b = ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_get_float_btn_position", null, null);
				CheckTimerManager.posX = b.getInt("x_pos", -1);
				CheckTimerManager.posY = b.getInt("y_pos", -1);
				if (CheckTimerManager.posX == -1) {
					CheckTimerManager.posX = defaultWidth;
				}
				if (CheckTimerManager.posY == -1 || CheckTimerManager.posY >= defaultHeight) {
					CheckTimerManager.posY = defaultHeight - dpToPx(context, 200);
				}
				CheckTimerManager dailyRedpacketView = dailyRedpacketViews.get(activityName);
				dailyRedpacketView.reposition();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * This can be called for an activity that has nothing registered: each step checks its own
	 * map. It always clears the ReadRewardManager request flag as well.
	 */
	public void dismissWindow(String activityName) {
		String msg = "floatwindowmanager dismissWindow activityName" + activityName;
		if(dailyRedpacketViews.containsKey(activityName)) {
			CheckTimerManager dailyRedpacketView = dailyRedpacketViews.get(activityName);
			// setIsShowing(false) runs before the window is removed, and the map entry is dropped
			// even when the view was already hidden, so a later show starts fresh.
			if (dailyRedpacketView.isShowing()) {
				dailyRedpacketView.setIsShowing(false);
				if (windowManager!=null && dailyRedpacketView!=null) {
					windowManager.removeViewImmediate(dailyRedpacketView);
					dailyRedpacketView.releaseActivity();
				}
			}
			dailyRedpacketViews.remove(activityName);
		}
		removeReadTimeView(activityName);
		ReadRewardManager.clearRequestFlag();
		dismissPluginWindow(activityName);
	}

	/**
	 * Removes the window only while the view reports it is showing; the map entry is removed in
	 * every case.
	 */
	public void dismissPluginWindow(String activityName) {
		if (pluginViews.containsKey(activityName)) {
			PluginFloatView pluginWindow = pluginViews.get(activityName);
			if (pluginWindow.isShowing()) {
				pluginWindow.setIsShowing(false);
				if (windowManager!=null) {
					windowManager.removeViewImmediate(pluginWindow);
					pluginWindow.releaseActivity();
				}
			}
		}
		pluginViews.remove(activityName);
	}

	/**
	 * Forwards the flag to updateVisibility with false as its second argument. It does nothing
	 * when the activity has no daily view.
	 */
	public void setFloatWindowShowing(String activityName, boolean show) {
		if (dailyRedpacketViews.containsKey(activityName)) {
			CheckTimerManager dailyRedpacketView = dailyRedpacketViews.get(activityName);
			dailyRedpacketView.updateVisibility(show, false);
		}
	}

	/**
	 * The left_time value from the most recent poll tick, stored statically so that getLeftTime
	 * can read it without the instance; it stays 0 until the first successful tick.
	 */
	private static long leftTime = 0;

	public static long getLeftTime() {
		return leftTime;
	}

	/**
	 * One static timer for the whole process; starting a new one cancels the previous one, so only
	 * the last activity passed in is polled.
	 */
	static CountDownTimer stateTimer = null;

	/**
	 * Resumes the provider's pack state and then polls check_float_window_state every second for
	 * the given package and page. Each tick feeds the daily view of activityName and then
	 * refreshes its read-time view.
	 */
	public void startStateCheckTimer(final Context context, final String pkgName, final String activityName, final String pageFrom) {
		String msg = activityName+"===="+Integer.MAX_VALUE;
		if (stateTimer!=null) {
			stateTimer.cancel();
		}
		// Counting starts again: the timed packet that stopCheckTimer paused goes on.
		ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "resume_pack_state", null, null);
		// A total of Integer.MAX_VALUE ms is about 24.8 days, so in practice the timer ticks every
		// 1000 ms until it is cancelled, and onFinish almost never runs.
		stateTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				Bundle bundle = new Bundle();
				bundle.putString("pkgName", pkgName);
				bundle.putString("pageFrom", pageFrom);
				Bundle b = ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "check_float_window_state", null, bundle);
				try {
					// If the provider returned null this call throws, the catch skips the
					// daily-view update, and updateReadTimeViewProgress below still runs for that
					// tick.
					b.toString();
					long ltime = b.getLong("left_time");
					leftTime = ltime;
					String pack_type = b.getString("pack_type");
					int pack_state = b.getInt("pack_state");
					boolean is_special_type = b.getBoolean("is_special_type",false);
					// The view is looked up again on every tick, so a view that was dismissed or
					// replaced in the meantime is followed: null means skip, and a new one
					// receives the state.
					CheckTimerManager dailyRedpacketView = dailyRedpacketViews.get(activityName);
					// Passes -1 through to updateState when the provider sends no limit.
					int netpage_config_time = b.getInt("nasty_page_time_limit", -1);
					if (dailyRedpacketView!=null) {
						dailyRedpacketView.updateState(ltime, pack_type, pack_state, is_special_type, netpage_config_time);
					}
				} catch (Exception e) {}
				updateReadTimeViewProgress(context, pkgName, activityName);
			}

			@Override
			public void onFinish() {
				Log.e("FloatWindowManager","onFinish");
			}
		};
		stateTimer.start();
	}

	/**
	 * Cancels the one-second poll, stops the CheckTimerManager timer and tells the provider to
	 * stop; a later startStateCheckTimer resumes through resume_pack_state.
	 */
	public void stopCheckTimer(Context context) {
		if (stateTimer!=null) {
			stateTimer.cancel();
		}
		CheckTimerManager.stopTimer();
		ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "stop_check_timer", null, null);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 200 dp at density
	 * 3.0 gives 600.5, which becomes 600.
	 */
	private int dpToPx(Context context, float dp){
		float scale = context.getResources().getDisplayMetrics().density;
		int px = (int) (dp * scale + 0.5f);
		return px;
	}

	/**
	 * Set once the reward-hint fade has run. It stays set until reward_count or reward_num falls
	 * to 0, so the hint fades in and out only once per reward level and not on every tick.
	 */
	private static boolean animationStarted = false;
	/**
	 * Asks the provider whether the activity should get a read-time window, and if so builds a
	 * ReadTimeFloatView (lite mall pages) or a ReadTimeFloatWindow (all others), adds it,
	 * registers it and fills in its counters and reward texts. Any failure is swallowed, and the
	 * resource token is released in finally.
	 */
	public void addReadTimeView(Context context, final Activity activity, boolean showDailyRedpacket){
		boolean needAddReadTime = false;
		boolean isFeedClick = false;
		boolean isRedpacketGame = false;
		boolean isGameClick = false;
		boolean isSmallClick = false;
		boolean isNewsClick = false;
		boolean isAppWallPage = false;
		String appWallShow = "";
		String click_type = "";
		boolean isLiteMallPage = false;
		boolean isFeedNativePage = false;
		boolean isFeedFlowPage = false;

		// prepare runs first; the token is acquired only once a view is going to be built, and
		// finally releases it only when it was acquired.
		ResourceHelper.prepare(context);
		Object token = null;
		try {
			boolean isAppDetailPage = false;
			String packageName = activity==null?"":activity.getPackageName();

			if(activity!=null){
				Intent intent = activity.getIntent();
				if(intent!=null){
					// A non-empty appid extra marks an app detail page, which is one of the cases
					// that keeps the window open in the needClose test.
					isAppDetailPage = !TextUtils.isEmpty(intent.getStringExtra("appid"));
					isLiteMallPage = intent.getBooleanExtra("is_lite_mall_page", false);
					isFeedNativePage = intent.getBooleanExtra("is_feed_native_detail", false);
					isFeedFlowPage = intent.getBooleanExtra("is_feed_flow_page", false);
					isRedpacketGame = intent.getBooleanExtra("is_red_packet_game", false);
					isAppWallPage = intent.getBooleanExtra("is_app_wall_page", false);
				}
			}

			String msg = "reade_time addReadTimeView containsKey:"+activity.getComponentName().toString()+"  context.getPackageName()="+activity.getPackageName();
			// A lite mall page returns early while no reward is available, and it does so without
			// removing a view that might already exist.
			if (isLiteMallPage && !ReadRewardManager.isRewardAvailable()) {

				return;
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_lite_mall_page", isLiteMallPage);
			bundle.putString("packageName", packageName);
			bundle.putBoolean("is_feed_flow_page", isFeedFlowPage);
			bundle.putBoolean("is_app_wall_page", isAppWallPage);
			// The provider's answer decides whether the window is needed. It also supplies the
			// click flags, and its is_red_packet_game and is_app_wall_page values replace the ones
			// read from the intent.
			Bundle b = ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_need_add_read_time_float_view", null, bundle);

			// When there is no answer, any window already present for this activity is removed
			// rather than left with stale data.
			if (b == null) {
				removeReadTimeView(activity.getComponentName().toString());


				return;
			} else {
				needAddReadTime = b.getBoolean("need_add_readTime_floatView", false);
				isFeedClick = b.getBoolean("is_feed_click", false);
				isRedpacketGame = b.getBoolean("is_red_packet_game", false);
				isGameClick = b.getBoolean("is_game_click", false);
				isSmallClick = b.getBoolean("is_small_click", false);
				isNewsClick = b.getBoolean("is_news_click", false);
				click_type = b.getString("click_type", "");
				isAppWallPage = b.getBoolean("is_app_wall_page", false);
				appWallShow = b.getString("app_wall_show");


			}

			// Closes the window in package "c.l.d" for every activity except X5WebViewActivity,
			// unless one of the listed page or click flags is set.
			boolean needClose = ("c.l.d".equals(activity.getPackageName())
					&& !activity.getComponentName().getClassName().contains("X5WebViewActivity")
					&& !isAppDetailPage && !isLiteMallPage && !isFeedFlowPage && !isFeedNativePage
					&& !isRedpacketGame && !isGameClick && !isSmallClick && !isNewsClick && !isAppWallPage);

			if (needClose) {
				removeReadTimeView(activity.getComponentName().toString());

				return;
			}
			msg = needAddReadTime+" ";


			String balance_url = b.getString("balance_url", "");
			if (needAddReadTime) {
				msg = needAddReadTime + " " + click_type;

				// Removes any previous window for this activity before adding the new one, which
				// keeps one entry per key.
				if (readTimeViews.containsKey(activity.getComponentName().toString())) {
					removeReadTimeView(activity.getComponentName().toString());
				}
				token = ResourceHelper.acquire(context.getResources());
				View v = null;
				// isClickFeed groups all the click-driven page types into the single flag that
				// ReadTimeFloatWindow receives.
				final boolean isClickFeed = isFeedClick || isFeedFlowPage || isRedpacketGame || isGameClick || isNewsClick || isSmallClick;

				if(isLiteMallPage){
					v = new ReadTimeFloatView(context, activity, isLiteMallPage, "litemall");
				}else{
					v = new ReadTimeFloatWindow(context, activity, isLiteMallPage, isClickFeed, balance_url, click_type, false);
				}

				// windowHeight stays 0 if no WindowManager has been fetched yet, and then the
				// default y passed to restorePosition is the negative bottom margin.
				int windowHeight = 0;

				if (windowManager!=null) {
					windowHeight = windowManager.getDefaultDisplay().getHeight();
				}
				// The tag is the marker read by updateReadTimeViewProgress: only
				// "isLiteMallActivity" takes its update path. The other tags are tested in this
				// priority order, so a feed click that is also a game click gets "is_feed_click".
				if(isLiteMallPage){
					v.setTag("isLiteMallActivity");
				}else if (isRedpacketGame) {
					v.setTag("is_red_packet_game");
				} else if (isFeedClick || isFeedFlowPage) {
					v.setTag("is_feed_click");
				} else if (isGameClick) {
					v.setTag("is_game_click");
				} else if (isSmallClick) {
					v.setTag("is_small_click");
				} else if (isNewsClick) {
					v.setTag("is_news_click");
				} else if (isAppWallPage) {
					v.setTag("is_app_wall_page");
				}

				final LayoutParams lp = new LayoutParams();
				lp.packageName = activity.getPackageName();
				lp.width = LayoutParams.WRAP_CONTENT;
				lp.height = LayoutParams.WRAP_CONTENT;
				lp.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_INSET_DECOR | LayoutParams.FLAG_ALT_FOCUSABLE_IM;
				lp.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				lp.format = PixelFormat.RGBA_8888;
				lp.gravity = Gravity.TOP | Gravity.LEFT;
				// restorePosition receives the default (0, height minus the bottom margin) and
				// sets the static savedX and savedY that the two lines below copy.
				ReadTimeFloatWindow.restorePosition(context, 0, windowHeight - context.getResources().getDimensionPixelOffset(R.dimen.read_time_window_margin_bottom), false);
				lp.x = ReadTimeFloatWindow.savedX;
				lp.y = ReadTimeFloatWindow.savedY;
				lp.token = activity.getWindow().getDecorView().getWindowToken();
				if (windowManager == null) {
					windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				}
				// The view is added first and registered afterwards, so if addView throws, the map
				// does not list a view that is not on screen.
				windowManager.addView(v, lp);
				if (v instanceof  ReadTimeFloatWindow) {
					((ReadTimeFloatWindow)v).setParams(lp);
				} else if (v instanceof  ReadTimeFloatView) {
					((ReadTimeFloatView)v).setParams(lp);
				}
				readTimeViews.put(activity.getComponentName().toString(), v);
				// Only lite mall views have the like/unlike drawer. It is locked closed so the
				// user cannot swipe it open; ButtonSetupTask opens it from code.
				if (v instanceof ReadTimeFloatView) {
					invalidateView(activity, v);
					drawerLayout = ((NoDrawingLayout) v.findViewById(R.id.drawerLayout));
					if (drawerLayout != null) {
						final ImageView iv1 = (ImageView) v.findViewById(R.id.iv1);
						final ImageView iv2 = (ImageView) v.findViewById(R.id.iv2);
						// The detail activity reports like and unlike results back to this manager
						// through ResultReporter, which animates and closes the drawer.
						if(activity instanceof LiteMallItemDetailActivity2){
							// report like/unlike results back to this float view
							((LiteMallItemDetailActivity2) activity).setOnClickResultReporter(new ResultReporter());
						}
						drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
						// The toggle and drawerLayout fields hold only the most recently added
						// lite mall view; removeReadTimeView detaches this toggle.
						drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.drawable.open_notification_service_guide, R.drawable.red_packet_window_close) {

							/** Called when a drawer has settled in a completely closed state. */
							@Override
							public void onDrawerClosed(View view) {
								super.onDrawerClosed(view);
								drawerOpened = true;
								String msg = "onDrawerClosed = " + drawerOpened;
							}

							/** Called when a drawer has settled in a completely open state. */
							@Override
							public void onDrawerOpened(View drawerView) {
								super.onDrawerOpened(drawerView);
								drawerOpened = true;
								String msg = "onDrawerOpened = " + drawerOpened;
							}

						};
						drawerLayout.addDrawerListener(drawerToggle);
					}
				}

				msg = "reade_time addReadTimeView--------------------="+activity.getComponentName().toString()+"  size="+readTimeViews.size()+"   hashcode="+readTimeViews.hashCode();
				int mCurrentCount = b.getInt("read_count");
				int mTotalCount = b.getInt("total_count");
				boolean needClick = b.getBoolean("need_click");

				String rewardTopText = b.getString("rewardTopText");
				String rewardBottomText = b.getString("rewardBottomText");
				String rewardButtonText = b.getString("rewardButtonText");
				int video_flash = b.getInt("video_flash",0);
				int reward_flash = b.getInt("reward_flash",0);
				msg = "rewardTopText = "+rewardTopText+"  rewardBottomText = "+rewardBottomText+"  rewardButtonText = "+rewardButtonText;

				TextView readCount = (TextView) v.findViewById(R.id.read_count);
				ImageView read_redpacket = (ImageView) v.findViewById(R.id.read_redpacket);
				TextView read_text = (TextView) v.findViewById(R.id.read_text);

				// The shown count is capped at the total, so a read count of 7 with a total of 5
				// displays "5/5".
				if (mCurrentCount > mTotalCount) {
					readCount.setText(mTotalCount + "/" + mTotalCount);
				} else {
					readCount.setText(mCurrentCount + "/" + mTotalCount);
				}
				if (read_text != null && read_redpacket!=null) {
					read_redpacket.setImageResource(R.drawable.img_mid_circle);
					read_text.setText("大红包");
				}
				// An empty button text hides the reward part of a ReadTimeFloatWindow; a non-empty
				// one shows the three texts and passes the provider's need_click.
				if (!StringUtils.isNotEmpty(rewardButtonText)) {
					if (v instanceof ReadTimeFloatWindow) {
						((ReadTimeFloatWindow)v).updateState(false, "", "", "", video_flash, reward_flash, appWallShow, true);
					}
				} else {
					if (v instanceof ReadTimeFloatWindow) {
						((ReadTimeFloatWindow)v).updateState(true, rewardButtonText, rewardTopText, rewardBottomText, video_flash, reward_flash, appWallShow, needClick);
					}
				}
				// A ReadTimeFloatView receives its reward texts only while IncentiveVideoOpen()
				// returns 1.
				if (ReadRewardManager.IncentiveVideoOpen() == 1){
					if (StringUtils.isNotEmpty(rewardButtonText)) {
						if (v instanceof ReadTimeFloatView) {
							((ReadTimeFloatView)v).setRewardParams(true, rewardButtonText, rewardTopText, rewardBottomText, video_flash,reward_flash, appWallShow);
						}
					} else {
						if (v instanceof ReadTimeFloatView) {
							((ReadTimeFloatView)v).setRewardParams(false,"","","",video_flash,reward_flash, appWallShow);
						}
					}
				}
			} else {
				// The provider said no window is needed, so any existing one is removed.
				removeReadTimeView(activity.getComponentName().toString());
			}
		} catch (Exception e) {
		} finally {
			if (token != null) {
				ResourceHelper.release(context.getResources(), token);
			}
		}
	}

	/**
	 * Shared by every lite mall view; each call to addReadTimeView overwrites them.
	 */
	NoDrawingLayout drawerLayout;
	ActionBarDrawerToggle drawerToggle ;
	boolean drawerOpened = false;

	/**
	 * Posted with a delay by scheduleButtonTask. When it runs it fetches the activity's current
	 * read-time view, sets up the like and unlike buttons and opens the drawer; if the view has
	 * been removed by then it does nothing.
	 */
	class ButtonSetupTask implements Runnable {
		private Activity activity;
		private int pos;
		public ButtonSetupTask(Activity activity, int pos) {
			this.activity = activity;
			this.pos = pos;
		}
		@Override
		public void run() {
			if (readTimeViews.containsKey(activity.getComponentName().toString())) {
				View v = readTimeViews.get(activity.getComponentName().toString());
				final RelativeLayout contentLayout = (RelativeLayout) v.findViewById(R.id.content);
				final NoDrawingLayout drawerLayout = (NoDrawingLayout) v.findViewById(R.id.drawerLayout);
				final ImageView iv1 = (ImageView) v.findViewById(R.id.iv1);
				final ImageView iv2 = (ImageView) v.findViewById(R.id.iv2);
				// pos picks the icon that already shows as chosen: 1 marks iv1, 0 marks iv2, and 2
				// marks neither. In all three cases the clicks send a local "float_btn_result"
				// broadcast with trigger "like" or "unlike". Any other pos sets no listeners but
				// still opens the drawer.
				if (pos == 2) {
					iv1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("float_btn_result");
							intent.putExtra("trigger", "like");
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
						}
					});
					iv2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("float_btn_result");
							intent.putExtra("trigger", "unlike");
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
						}
					});
				} else if (pos == 1){
					iv1.setImageResource(R.drawable.hobby_chosen);
					iv1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("float_btn_result");
							intent.putExtra("trigger", "like");
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
						}
					});
					iv2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("float_btn_result");
							intent.putExtra("trigger", "unlike");
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
						}
					});
				} else if (pos == 0){
					iv2.setImageResource(R.drawable.hobby_chosen);
					iv1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("float_btn_result");
							intent.putExtra("trigger", "like");
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
						}
					});
					iv2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("float_btn_result");
							intent.putExtra("trigger", "unlike");
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
						}
					});
				}
				((ReadTimeFloatView) v).setDrawerLayoutVisible(View.VISIBLE);
				((ReadTimeFloatView) v).postInvalidate();
				// Opening from code works even though the drawer is in LOCK_MODE_LOCKED_CLOSED,
				// because that lock only blocks the user from opening it.
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		}
	}

	/**
	 * Only the latest task is kept, so cancelButtonTask can cancel only the most recent
	 * scheduleButtonTask call.
	 */
	private ButtonSetupTask buttonTask ;

	/**
	 * delayTime is in milliseconds and is passed straight to Handler.postDelayed.
	 */
	public void scheduleButtonTask(Activity activity, int delayTime, int pos) {
		buttonTask = new ButtonSetupTask(activity, pos);
		handler.postDelayed(buttonTask, delayTime);
	}

	public void cancelButtonTask() {
		try {
			handler.removeCallbacks(buttonTask);
		} catch (Exception e) {

		}
	}

	/**
	 * Posts a redraw; it casts to ReadTimeFloatView, so callers pass only views of that class.
	 */
	private void invalidateView(Context context, View v){
		((ReadTimeFloatView) v).postInvalidate();
	}

	/**
	 * Lets the view drop its activity, detaches the shared drawer toggle, removes the window at
	 * once and then drops the map entry. Exceptions are printed and not rethrown.
	 */
	public void removeReadTimeView(String activityName) {
		try {
			if (readTimeViews.containsKey(activityName)) {
				View v = readTimeViews.get(activityName);
				if (v!=null && v instanceof ReadTimeFloatWindow) {
					((ReadTimeFloatWindow)v).releaseActivity();
				}
				if (v!=null && v instanceof ReadTimeFloatView) {
					((ReadTimeFloatView)v).releaseActivity();
				}
				if (drawerLayout != null) {
					drawerLayout.removeDrawerListener(drawerToggle);
					drawerToggle = null;
				}
				if (windowManager!=null && v!=null) {
					windowManager.removeViewImmediate(v);
				}
				readTimeViews.remove(activityName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike addReadTimeView, this does not cap the count at the total. It does nothing if the
	 * activity has no read-time view.
	 */
	public void updateReadCount(int mCurrentCount, int mTotalCount, String activityName){
		View view = readTimeViews.get(activityName);
		if (view!=null) {
			TextView readCount = (TextView) view.findViewById(R.id.read_count);
			readCount.setText(mCurrentCount + "/" + mTotalCount);
		}
	}

	/**
	 * Called on every poll tick and synchronized on the singleton together with
	 * setDailyRedpacketVisibility. Only views tagged as lite mall are refreshed: it fetches their
	 * read status, updates the progress ring, counters, reward icon and hint, and removes all
	 * read-time views when no coins are earned but a reward should be shown.
	 */
	public synchronized void updateReadTimeViewProgress(final Context context, final String pkgName, final String activityName) {
		ResourceHelper.prepare(context);
		Object token = null;
		try {
			token = ResourceHelper.acquire(context.getResources());

			LayoutInflater inflater = LayoutInflater.from(context);
			View v = readTimeViews.get(activityName);
			boolean isLiteMallActivity = false;
			if(v!=null && "isLiteMallActivity".equals(v.getTag())){
				isLiteMallActivity = true;
			}

			if(isLiteMallActivity){
				Bundle bundle = new Bundle();
				bundle.putString("packageName", pkgName);
				Bundle b = ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_litemall_read_time_status", null, bundle);
				if (b==null) {
					return;
				}
				boolean showDailyRedpacket = b.getBoolean("showDailyRedpacket");
				boolean need_click = b.getBoolean("need_click", true);
				// read_max_time becomes the ring's maximum and read_left_time its progress. Both
				// arrive as long values and are narrowed to int.
				int left_seconds = (int) b.getLong("read_max_time");
				int reminder_seconds = (int) b.getLong("read_left_time");
				int read_count = b.getInt("read_count");
				int total_count = b.getInt("total_count");
				int coin_num = b.getInt("coin_num");
				String app_wall_show = b.getString("app_wall_show");

				String rewardTopText = b.getString("rewardTopText");
				String rewardBottomText = b.getString("rewardBottomText");
				String rewardButtonText = b.getString("rewardButtonText");
				int reward_count = b.getInt("reward_count", 0);
				int reward_num = b.getInt("reward_num", 0);
				int video_flash = b.getInt("video_flash", 0);
				int reward_flash = b.getInt("reward_flash", 0);
				String profile_reward_status = b.getString("status");
				boolean ifNeedShow = b.getBoolean("ifneedshow_reward");

				// Zero coins while a reward should be shown removes every read-time view and stops
				// the red circle.
				if (coin_num == 0 && ifNeedShow) {
					removeAllReadTimeViews(context);
					return;
				}
				if (!StringUtils.isNotEmpty(rewardButtonText)) {
					if (v instanceof ReadTimeFloatWindow) {
						((ReadTimeFloatWindow)v).updateState(false, "", "", "", video_flash, reward_flash, app_wall_show, true);
					}
				} else {
					if (v instanceof ReadTimeFloatWindow) {
						((ReadTimeFloatWindow)v).updateState(true, rewardButtonText, rewardTopText, rewardBottomText,
								video_flash,reward_flash, app_wall_show, need_click);
					}
				}
				if (ReadRewardManager.IncentiveVideoOpen() == 1){
					if (StringUtils.isNotEmpty(rewardButtonText)) {
						if (v instanceof ReadTimeFloatView) {
                        ((ReadTimeFloatView)v).setRewardParams(true, rewardButtonText, rewardTopText, rewardBottomText,
                        		video_flash,reward_flash, app_wall_show);
                    }
					} else {
						if (v instanceof ReadTimeFloatView) {
							((ReadTimeFloatView)v).setRewardParams(false,"","","",video_flash,reward_flash, app_wall_show);
						}
					}
				}

				TextView previewPop = null;
				if (v instanceof ReadTimeFloatWindow) {
					previewPop = (TextView) ((ReadTimeFloatWindow) v).findViewById(R.id.tv_red_hint);
				} else if (v instanceof ReadTimeFloatView) {
					previewPop = (TextView) ((ReadTimeFloatView) v).findViewById(R.id.tv_red_hint);
				}

				String str = "reade_time updateReadTimeViewProgress--------------------size=" + readTimeViews.size() + "   hashcode=" + readTimeViews.hashCode() + "  maxProgress=" + left_seconds + "   progress=" + reminder_seconds + "  readCount=" + read_count + "   totalCount=" + total_count;
				if (v == null)
					return;

				RoundProgressView roundProgress = (RoundProgressView) v.findViewById(R.id.roundProgress);
                ImageView read_redpacket = (ImageView) v.findViewById(R.id.read_redpacket);


				// After the ring is updated, the provider is asked to start the read timer, using
				// the same bundle with the lite mall flag added.
				if (roundProgress != null) {
					roundProgress.setMaxProgress(left_seconds);
					roundProgress.setProgress(reminder_seconds);

					bundle.putBoolean("is_lite_mall_page", isLiteMallActivity);
					ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_start_read_timer", null, bundle);
				}
				TextView readCount = (TextView) v.findViewById(R.id.read_count);
				TextView readCardCount = (TextView) v.findViewById(R.id.reward_text);
				TextView read_text = (TextView) v.findViewById(R.id.read_text);
				String state = "readCount = " + read_count + "; totalCount = " + total_count;
				if (ReadRewardManager.IncentiveVideoOpen() == 1){
					if (!StringUtils.isBlank(rewardButtonText) && need_click) {
						if (read_redpacket!=null && readCardCount!=null) {
							// The switch selector is the literal "type_mid_circle", so the middle
							// case is the one that runs here and in the switch below.
							switch ("type_mid_circle") {
								case "type_small_circle":
									read_text.setText("红包");
									read_redpacket.setImageResource(R.drawable.icon_reward_small);
									break;
								case "type_mid_circle":
									read_text.setText("大红包");
									read_redpacket.setImageResource(R.drawable.icon_reward_mid);
									break;
								case "type_big_circle":
									read_text.setText("超级红包");
									read_redpacket.setImageResource(R.drawable.icon_reward);
									break;
							}
						}
					} else {
						if (readCardCount!=null && read_redpacket!=null) {
							switch ("type_mid_circle") {
								case "type_small_circle":
									read_redpacket.setImageResource(R.drawable.img_small_circle);
									read_text.setText("红包");
									break;
								case "type_mid_circle":
									read_redpacket.setImageResource(R.drawable.img_mid_circle);
									read_text.setText("大红包");
									break;
								case "type_big_circle":
									read_redpacket.setImageResource(R.drawable.img_big_circle);
									read_text.setText("超级红包");
									break;
							}
						}
					}
					// The hint fades in over 500 ms, stays for 2800 ms and fades out over 500 ms,
					// because AnimatorSet.setDuration applies to both animators and "before"
					// chains them.
					if (reward_count != 0 && reward_num != 0 && previewPop != null) {
						previewPop.setVisibility(View.VISIBLE);
						previewPop.setText(String.format("已转满%d圈，到达第%s阶梯奖励", reward_count, ChineseNumberFormat.format(reward_num)));

						if (!animationStarted) {
							ObjectAnimator fadeOut = ObjectAnimator.ofFloat(previewPop, "alpha", 0f, 1f);
							ObjectAnimator fadeIn = ObjectAnimator.ofFloat(previewPop, "alpha", 1f, 0f);
							fadeIn.setStartDelay(2800);

							final AnimatorSet mAnimatorSet = new AnimatorSet();
							mAnimatorSet.play(fadeOut).before(fadeIn);
							mAnimatorSet.setDuration(500);
							mAnimatorSet.start();
							animationStarted = true;
						}
					} else {
						if(previewPop != null) {
							previewPop.setVisibility(View.GONE);
						}
						animationStarted = false;
					}

					if (ifNeedShow) {
						if(readCardCount!=null) {
							readCardCount.setVisibility(View.VISIBLE);

							// The slide-up and fade-in start only when no animation is attached.
							// clearAnimation in the else branch lets the animation play again the
							// next time the reward appears.
							if (readCardCount.getAnimation() == null) {
								Animation translateAnimation = new TranslateAnimation(0, 0, 100, 0);
								Animation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
								AnimationSet as = new AnimationSet(true);
								as.addAnimation(alphaAnimation);
								as.addAnimation(translateAnimation);
								as.setDuration(1000);
								as.setRepeatCount(0);
								as.setFillAfter(true);
								readCardCount.setAnimation(as);
								as.start();
							}
						}
						if ("method_litemall_read_time_status".equals("method_read_time_status_for_plugin")) {
						}
					} else {
						if(readCardCount!=null) {
							readCardCount.setVisibility(View.INVISIBLE);
							readCardCount.clearAnimation();
						}
					}
				}

				// With a total of 5 and a read count of 6 the text is "5/5"; with a total of 0
				// only the read count is shown, for example "6".
				if (read_count >= total_count && total_count != 0) {

					readCount.setText(String.format("%d/%d", total_count, total_count));
				} else if(total_count!=0) {
					readCount.setText(String.format("%d/%d", read_count, total_count));
				} else {
					readCount.setText(String.format("%d", read_count));
				}
				if(readCardCount!=null) {
					readCardCount.setText(String.format("+%d", coin_num));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (token != null) {
				ResourceHelper.release(context.getResources(), token);
			}
		}
	}

	/**
	 * Loops over a copy of the keys because removeReadTimeView removes entries from the map. The
	 * provider's red circle is stopped only when at least one view was present.
	 */
	public void removeAllReadTimeViews(Context context) {
		if(readTimeViews!=null && readTimeViews.size()>0){
			// iterate over a copy, removeReadTimeView removes entries from the map
			for (String activityName : new ArrayList<String>(readTimeViews.keySet())) {
				removeReadTimeView(activityName);
			}
			readTimeViews.clear();
			ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_stop_red_circle", null, null);
		}
	}

	/**
	 * Shows or hides the daily button of every registered activity; synchronized with
	 * updateReadTimeViewProgress on the singleton.
	 */
	public synchronized void setDailyRedpacketVisibility(boolean show){
		if(dailyRedpacketViews!=null){
			Iterator<Map.Entry<String,CheckTimerManager>> iterator = dailyRedpacketViews.entrySet().iterator();

			String str = "dailyRedpacketView  size="+dailyRedpacketViews.size();
			while(iterator.hasNext()){
				Map.Entry<String,CheckTimerManager> entry = (Map.Entry) iterator.next();
				String key = entry.getKey();
				CheckTimerManager dailyRedpacketView = entry.getValue();
				if(dailyRedpacketView !=null){
					dailyRedpacketView.setVisibility(show?View.VISIBLE:View.GONE);
				}
			}
		}
	}

	/**
	 * Receives like and unlike results from the lite mall detail activity. Each result plays the
	 * icon's frame animation, closes the drawer after 2350 ms and hides the drawer layout after
	 * 4000 ms. error() does nothing.
	 */
	class ResultReporter implements LiteMallItemDetailActivity2.OnClickResultReporter {
		@Override
		public void like(final Activity activity) {
			if (readTimeViews.containsKey(activity.getComponentName().toString())) {
				final View v = readTimeViews.get(activity.getComponentName().toString());
				final ImageView iv1 = (ImageView) v.findViewById(R.id.iv1);
				// The icon's drawable is cast to AnimationDrawable, so the iv1 and iv2 images must
				// be frame animations when a result arrives.
				if(iv1 != null) {
					((AnimationDrawable) iv1.getDrawable()).start();
				}
				final RelativeLayout contentLayout = (RelativeLayout) v.findViewById(R.id.content);
				final NoDrawingLayout drawerLayout = (NoDrawingLayout) v.findViewById(R.id.drawerLayout);
				final ReadTimeFloatView floatView = (ReadTimeFloatView) v;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						invalidateView(activity, v);
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}, 2350);

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						floatView.setDrawerLayoutVisible(View.GONE);
				    }
				}, 4000);
			}
		}

		@Override
		public void unlike(final Activity activity) {
			if (readTimeViews.containsKey(activity.getComponentName().toString())) {
				final View v = readTimeViews.get(activity.getComponentName().toString());
				final ImageView iv2 = (ImageView) v.findViewById(R.id.iv2);
				if(iv2 != null) {
					((AnimationDrawable) iv2.getDrawable()).start();
				}
				final RelativeLayout contentLayout = (RelativeLayout) v.findViewById(R.id.content);
				final NoDrawingLayout drawerLayout = (NoDrawingLayout) v.findViewById(R.id.drawerLayout);
				final ReadTimeFloatView floatView = (ReadTimeFloatView) v;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						invalidateView(activity, v);
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}, 2350);

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						floatView.setDrawerLayoutVisible(View.GONE);
					}
				}, 4000);
			}
		}

		@Override
		public void error() {
		}
	}


}
