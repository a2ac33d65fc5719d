/*
 * Stores a small SQLite table of package names and times, served through the standard query,
 * insert and delete provider calls. It also acts as a cross-process bridge through call(), where
 * plugin and helper processes pass a method string and a Bundle of extras. call() compares the
 * method against a long chain of fixed strings and, on the first match, reads the extras and reads
 * or changes static state held in the imported manager classes (read timers, red packets, float
 * window channel, task logger, rewards). It may also fire analytics events, start activities or
 * launch reward-video ads and network requests, then returns a Bundle or null. The database helper
 * is built in onCreate, so the CRUD methods depend on onCreate having run first. Branches that
 * start asynchronous work return null at once, and their outcome reaches callers only as
 * broadcasts, toasts or later changes to the shared static state.
 */
package c.l.a.contentprovider;

import IxdaLor.AdManager;
import IxdaLor.AdUtils;
import IxdaLor.AdxManager;
import IxdaLor.AdData2;
import IxdaLor.AdLogger;
import IxdaLor.AdReportContext;
import IxdaLor.AdSettings;
import IxdaLor.Analytics;
import IxdaLor.AppBoxStatistics;
import IxdaLor.ActionRouter;
import IxdaLor.ActivityTracker;
import IxdaLor.ApiClient;
import IxdaLor.AppConstants;
import IxdaLor.AppVersionUtils;
import IxdaLor.CircleDataManager;
import IxdaLor.Logger;
import IxdaLor.DeviceIdHelper;
import IxdaLor.EventFilter;
import IxdaLor.EventParamsBuilder;
import IxdaLor.FeedInsertGuard;
import IxdaLor.FeedPackageManager;
import IxdaLor.FloatWindowStats;
import IxdaLor.HotApkManager;
import IxdaLor.InstalledPackageCache;
import IxdaLor.MiniAppStatus;
import IxdaLor.NetworkUtils;
import IxdaLor.PageTrafficMonitor;
import IxdaLor.PluginManager2;
import IxdaLor.PluginPageTracker;
import IxdaLor.PluginReadManager;
import IxdaLor.PluginRewardManager;
import IxdaLor.PluginUtils;
import IxdaLor.PrefsHelper;
import IxdaLor.PreinstallHelper;
import IxdaLor.ReadRewardManager;
import IxdaLor.ReadStateManager;
import IxdaLor.ReadTimeRecorder;
import IxdaLor.ReadToastHelper;
import IxdaLor.RedPacketGameState;
import IxdaLor.RedPacketManager;
import IxdaLor.ApiCallback;
import IxdaLor.RewardApi;
import IxdaLor.StringUtils;
import IxdaLor.TaskCacheManager;
import IxdaLor.TaskLogger;
import IxdaLor.ToastUtils;
import IxdaLor.UrlUtils;
import IxdaLor.UserManager;
import IxdaLor.UseTimeTracker;
import IxdaLor.YomobAdManager;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.model.RedPacket;
import c.l.a.presenters.FeedHelper;
import c.l.a.utils.GlobalConfig;
import c.l.a.views.AppBoxPluginReadInComeActivity;
import c.l.a.views.AppBoxReadInComeActivity;
import c.l.a.views.NewbieGuideUtil;
import c.l.a.views.x5webkit.X5GameIncomeActivity;
import c.l.a.views.x5webkit.X5WebViewActivity;

import com.liquid.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkContentProvider extends ContentProvider {
	/**
	 * Authority that uriMatcher recognises. It must equal the authority inside contentUri, or URIs
	 * built from contentUri match nothing (NO_MATCH, -1), and query, insert and delete then do
	 * nothing.
	 */
	private static final String AUTHOR = "c.l.d.contentprovider.ApkContentProvider";
	/**
	 * Used as the table name, as the only path registered in uriMatcher, and as the base of the
	 * database file name ("appboxhotapk.db").
	 */
	private static final String TABLE_NAME = "appboxhotapk";

	/**
	 * Assigned in onCreate. query, insert and delete use it without a null check, so they rely on
	 * onCreate having run before them.
	 */
	private ApkDatabaseHelper dbHelper;
	/**
	 * Resolver of the provider's own context. It attaches notification URIs to cursors and
	 * announces inserts and deletes to observers.
	 */
	private ContentResolver contentResolver;

	/**
	 * Returns NO_MATCH for every URI not registered in the static block, and each CRUD method
	 * treats that as "do nothing".
	 */
	private static UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	
	public final static String contentUri = String.format(
			"content://%1$s.contentprovider.ApkContentProvider/" + TABLE_NAME,
			"c.l.d");

	static {
		// Registers only the whole-table path, with code 1. No "#" pattern is added, so an item
		// URI such as .../appboxhotapk/5 does not match and gets no result.
		uriMatcher.addURI(AUTHOR, TABLE_NAME, 1);
	}

	/**
	 * ContentProvider 被调用者的进程, onCreate        在UI线程被回调
	 * ContentResolver 调用者的进程,  insert/delete/query/update 在Binder线程中回调
	 */
	@Override
	public boolean onCreate() {
		final Context ctx = getContext();
		contentResolver = ctx.getContentResolver();
		// Version 1 with no cursor factory. Raising the version number would send existing
		// databases through ApkDatabaseHelper.onUpgrade on the next open.
		dbHelper = new ApkDatabaseHelper(ctx, TABLE_NAME + ".db", null, 1);
		// Opening the database here creates the file and the table (via
		// ApkDatabaseHelper.onCreate) before the first Binder call needs it.
		dbHelper.getReadableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor  = null;
		// Only the table URI is served. Any other URI returns null rather than an empty cursor, so
		// callers must null-check the result.
		if (uriMatcher.match(uri) == 1) {
			cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, projection,
					selection, selectionArgs, null, null, sortOrder);
			// Ties the cursor to the queried URI, so a later notifyChange from insert or delete
			// tells observers of this data to requery.
			cursor.setNotificationUri(contentResolver, uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri r = null;
		if (uriMatcher.match(uri) == 1) {
			// Returns the new row id, or -1 if SQLite rejects the row, for example when
			// packagename or time is missing, since both are NOT NULL. The nullColumnHack "_id"
			// only matters when values is empty.
			long id = dbHelper.getWritableDatabase().insert(TABLE_NAME, "_id", values);
			// Whatever id came back, including -1, is appended to the table URI and returned as
			// the new row's URI.
			r = ContentUris.withAppendedId(uri, id);
			contentResolver.notifyChange(r, null);
		}
		return r;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deleteCount = 0;
		if (uriMatcher.match(uri) == 1) {
			// Returns the number of rows removed, and a null selection removes every row. The
			// table URI is notified even when nothing was deleted.
			deleteCount = dbHelper.getWritableDatabase().delete(TABLE_NAME, selection,
					selectionArgs);
			contentResolver.notifyChange(uri, null);
		}
		return deleteCount;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Owns the schema: one table with an autoincrement _id plus packagename and time, both stored
	 * as text and required.
	 */
	static class ApkDatabaseHelper extends SQLiteOpenHelper {

		public ApkDatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created. Column names here must match the
			// keys callers put into ContentValues for insert and use in selections.
			db.execSQL("create table " + TABLE_NAME
					+ "(_id integer primary key autoincrement,"
					+ "packagename text not null," + "time text not null);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Reached only if the version passed in the provider's onCreate is raised above 1. It
			// runs the same create statement against the existing database.
			onCreate(db);
		}
	}
	
	/**
	 * Branches are tested in order and the first equal method string wins. Each branch either
	 * returns its own Bundle or falls through to the final return null. Most branches read extras
	 * without a null check, so callers must always send a Bundle; only a few branches test extras
	 * for null.
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// 获取热门应用名字
		if (StringUtils.isEqual(method, "getHotApksName")) {
			Bundle result = new Bundle();
			// Sends HotApkManager's name list under "hotApksName"; callers read it with
			// getStringArrayList.
			result.putStringArrayList("hotApksName", HotApkManager.getInstance().getNames());
			return result;
		} 
		// 获取热门应用图标
		else if (StringUtils.isEqual(method,"getHotApksIcon")) {
			Bundle result = new Bundle();
			ArrayList<Bitmap> bitmaps = HotApkManager.getInstance().getIcons();
			// Bitmaps are Parcelable, so the icons are written into the reply parcel itself under
			// "hotApksIcon".
			result.putParcelableArrayList("hotApksIcon", bitmaps);
			return result;
		} else if (StringUtils.isEqual(method, "method_get_appbox_user_info")) {
			Bundle result = new Bundle();
			JSONObject jsonObject = new JSONObject();
			// Any exception while filling the JSON is swallowed. The caller then gets whatever
			// keys were put before the failure, or "{}" if the first put failed, but user_info
			// itself is always present.
			try {
				jsonObject.put("user_name", UserManager.getInstance().getUserName());
				jsonObject.put("user_id", UserManager.getInstance().getUserId());
				jsonObject.put("user_avatar", UserManager.getInstance().getUserAvatar());
			} catch (Exception ex) {
			}
			result.putString("user_info", jsonObject.toString());
			return result;
		} else if (StringUtils.isEqual(method, "get_device_id")) {
			Bundle result = new Bundle();
			// Hands the host's device id to the calling process under "device_id".
			result.putString("device_id", GlobalConfig.getInstance().getDeviceId());
			return result;
		} else if (StringUtils.isEqual(method, "check_float_window_state")) {
            String packageName = extras.getString("pkgName");
			String from = extras.getString("pageFrom");
			Logger.log("fuckingFloatwindowDebug3",from);
			// pageFrom and the package are static fields on TaskLogger. They must be set before
			// startTask so that the task and the getters below work on this package.
			TaskLogger.pageFrom = from;
            TaskLogger.setPackage(packageName);

            // startTask runs before the reads, so left_time, pack_type and pack_state describe the
            // state just after the task was started for this package.
            TaskLogger.startTask();
            long leftTime = TaskLogger.getLeftTime();
            String packType = TaskLogger.getPackType();
            int fStatus = TaskLogger.getPackState(); // 查询当前悬浮球状态
            boolean specialType = TaskLogger.specialType;
            android.os.Bundle bundle = new Bundle();
			bundle.putLong("left_time", leftTime);
			bundle.putBoolean("is_special_type", specialType);
			bundle.putString("pack_type", packType);
			bundle.putInt("pack_state", fStatus);
            // The page time limit comes straight from a static TaskLogger field, so it reflects
            // whatever value was last set there.
            bundle.putInt("nasty_page_time_limit", TaskLogger.nastyPageTimeLimit);
            return bundle;
		} else if (StringUtils.isEqual(method, "resume_pack_state")) {
			// Only changes TaskLogger state; the caller gets null.
			TaskLogger.resumePackState();
			return null;
		} else if (StringUtils.isEqual(method, "get_current_red_packet_left_time")) {
            // The red packet countdown is passed as-is. The "statistics" branch treats 0 as ready,
            // a negative value as none, and a positive value as still counting.
            long leftTime = RedPacketManager.getInstance().getLeftTime();
            android.os.Bundle bundle = new Bundle();
            bundle.putLong("left_time", leftTime);
            return bundle;
        } else if (StringUtils.isEqual(method, "stop_check_timer")) {
			// Stops all three timers together: the task check, feed reading and the AdLogger read
			// timer.
			TaskLogger.stopCheckTimer();
			ReadStateManager.stopTimer();
			AdLogger.stopTimer();
			return null;
        } else if (StringUtils.isEqual(method, "get_current_redpack_type")) {
            // Reports the current task's type, or an empty string when there is no current task.
            RedPacket packet = RedPacketManager.getInstance().getCurrentTask();
            String type = "";
            if (packet != null) {
                type = packet.getType();
            }
            android.os.Bundle bundle = new Bundle();
            bundle.putString("type", type);
            return bundle;
            //如果没有完成的领取的话当没领取来判断
        }else if(StringUtils.isEqual(method, "method_get_finished_packets_type")){
		    // Uses the same finished task as get_current_finished_redpack_type below, but reports
		    // "daily" instead of "" when no finished task exists.
		    RedPacket packet = RedPacketManager.getInstance().getFinishedTask();
            android.os.Bundle bundle = new Bundle();
            String type = "daily";
            if (packet != null) {
                type = packet.getType();
            }
            bundle.putString("type", type);
            return bundle;
        } else if (StringUtils.isEqual(method, "get_current_finished_redpack_type")) {
            RedPacket packet = RedPacketManager.getInstance().getFinishedTask();
            String type = "";
            if (packet != null) {
                type = packet.getType();
            }
            android.os.Bundle bundle = new Bundle();
            bundle.putString("type", type);
            return bundle;
            
        } else if(StringUtils.isEqual(method, "isfeedactivity")) {
            Bundle bundle = new Bundle();
            // True when either the feed activity flag or the router's feed-opened flag is set.
            bundle.putBoolean("is_feed_click",FeedHelper.feedActivity || ActionRouter.feedOpened);
            return bundle;
        } else if (StringUtils.isEqual(method, "core_process_action")) {
            // A switch on a null String throws NullPointerException, so "action" must be present.
            // Unknown actions do nothing, and the branch always ends with the final null.
            String action = extras.getString("action");
                switch (action) {
                    case "add_preinstall":
                        String packageName = extras.getString("packageName");
                        String publicSourceDir = extras.getString("publicSourceDir");
                        boolean isSpecialApk = extras.getBoolean("special");
                        // Passes the package, its source path and the special flag (false when
                        // absent) to PreinstallHelper.
                        PreinstallHelper.addPreinstall(packageName, publicSourceDir, isSpecialApk);
                        break;
                }
        } else if (StringUtils.isEqual(method, "method_get_guide_status")) {
            android.os.Bundle bundle = new Bundle();
            boolean guide_display;
            // guide_display is false only when guideStatus equals "no_need"; a null or any other
            // status shows the guide.
            guide_display = !"no_need".equals(AppConstants.guideStatus);
            bundle.putBoolean("guide_display",guide_display);
            return bundle;
        } else if (StringUtils.isEqual(method, "method_dissmiss_pop")) {
            // Only dismisses the popup; no Bundle is returned.
            NewbieGuideUtil.getInstance().disMissPop();
        } else if (StringUtils.isEqual(method, "method_stop_red_circle")) {
            // Marks the circle as stopped before showing the toast, so later circle work sees the
            // stopped flag.
            AdLogger.setCircleStopped(true);
            ToastUtils.show(AppBoxApplication.getAppContext(),"奖励已经领完，去其他专区看看吧",1);
        }
		else if (StringUtils.isEqual(method, "core_process_statistics")) {

			// Maps each action to a statistics event named after it. Actions listed here but
			// absent from the switch, or a null action, are not handled (a null action throws).
			// The bind_app_* events get a "feed_" prefix when isfeed is true.
			String action = extras.getString("action");
			String packageName = extras.getString("packageName");
			switch (action) {
				case "bind_app_start":
					// isfeed defaults to false, so a caller that omits it logs the non-feed event
					// name.
					boolean isFeedStart = extras.getBoolean("isfeed", false);
					if(isFeedStart){
						AppBoxStatistics.onEvent("feed_bind_app_start",packageName);
					}else{
						AppBoxStatistics.onEvent("bind_app_start", packageName);
					}
					break;
				case "bind_app_finish":
					boolean isFeedFinish = extras.getBoolean("isfeed", false);
					HashMap<String, String> finishMap = new HashMap<String, String>(1);
					// duration must be sent as a String. Bundle.getString returns null for a value
					// of another type, so a long duration would be logged as null.
					finishMap.put("duration", extras.getString("duration"));
					if(isFeedFinish){
						AppBoxStatistics.onEvent("feed_bind_app_finish", packageName,null, finishMap);
					}else{
						AppBoxStatistics.onEvent("bind_app_finish", packageName,null, finishMap);
					}

					break;
				case "bind_app_fail":
					boolean isFeedFail = extras.getBoolean("isfeed", false);
					HashMap<String, String> failMap = new HashMap<String, String>(1);
					failMap.put("duration", extras.getString("duration"));
					if(isFeedFail) {
						AppBoxStatistics.onEvent("feed_bind_app_fail", packageName, null, failMap);
					}else{
						AppBoxStatistics.onEvent("bind_app_fail", packageName, null, failMap);
					}

					break;
				case "bind_app_exception":

                    boolean isFeedExtract = extras.getBoolean("isfeed", false);
                    HashMap<String, String> exceptionMap = new HashMap<String, String>(2);
					// Both exception fields go into the map as sent; either may be null if the
					// caller omitted it.
					exceptionMap.put("exception_class", extras.getString("exception_class"));
					exceptionMap.put("exception_msg", extras.getString("exception_msg"));
                    if(isFeedExtract) {
                        AppBoxStatistics.onEvent("feed_bind_app_exception", packageName, null, exceptionMap);
                    }else{
                        AppBoxStatistics.onEvent("bind_app_exception", packageName, null, exceptionMap);
                    }

                    break;
				case "install_double_open":
					HashMap<String, String> installDoubleOpenMap = new HashMap<String, String>(1);
					installDoubleOpenMap.put("plugin_version_name", extras.getString("plugin_version_name"));
					// The double-open events pass "" as the label, while the bind_app events pass
					// null.
					AppBoxStatistics.onEvent("install_double_open",packageName,"",installDoubleOpenMap);
					break;
				case "install_double_open_success":
					HashMap<String, String> installDoubleOpenSuccessMap = new HashMap<String, String>(1);
					installDoubleOpenSuccessMap.put("plugin_version_name", extras.getString("plugin_version_name"));
					AppBoxStatistics.onEvent("install_double_open_success",packageName,"",installDoubleOpenSuccessMap);
					break;
				case "install_double_open_failed":
					HashMap<String, String> installDoubleOpenFailedMap = new HashMap<String, String>(1);
					installDoubleOpenFailedMap.put("error_code", extras.getString("error_code"));
					installDoubleOpenFailedMap.put("plugin_version_name", extras.getString("plugin_version_name"));
					// The failure event carries both error_code and plugin_version_name, and both
					// must be Strings to come through.
					AppBoxStatistics.onEvent("install_double_open_failed",packageName,"",installDoubleOpenFailedMap);
					break;
				case "real_launch_plugin":
					AppBoxStatistics.onEvent("real_launch_plugin",packageName);
					break;
			}
		} else if (StringUtils.isEqual(method, "on_plugin_home_click")) {
			// A toast is shown only while a plugin is marked current: currentPluginName is set by
			// onPluginActivityResumed and cleared by onPluginActivityPaused.
			Logger.log("TENGDATOAST", "on_plugin_home_click");
			String curPackageName = extras.getString("pkg_name");
			boolean disableWhenPower = extras.getBoolean("only_power_saving", false);
			if (!TextUtils.isEmpty(ActivityTracker.currentPluginName)) {
				// With only_power_saving true the toast is shown every time. Otherwise it is shown
				// only if no read toast is already visible, which avoids stacking toasts.
				if (disableWhenPower) {
					ReadToastHelper.showToast(curPackageName);
				} else if (!ReadToastHelper.isToastShowing()) {
					ReadToastHelper.showToast(curPackageName);
				}
			}
		} else if (StringUtils.isEqual(method, "plugin_back_to_host")) {
			Logger.log("TENGDATOAST", "METHOD_PLUGIN_BACK_TO_HOST");
			String selectedTab = extras.getString("selectedTab");
			String useCache = extras.getString("packageName", "");
			// Builds an explicit intent for the host home activity and records which plugin
			// package the user came back from, with "" when none was sent.
			Intent intent = new Intent();
			intent.putExtra("fromPackageName", useCache);
			intent.setComponent(new ComponentName("c.l.d",
					"c.l.a.views.AppBoxHomeActivity"));
			// NEW_TASK is required because the provider context is not an activity. CLEAR_TOP
			// reuses an existing home instance, and TASK_ON_HOME makes back from that task return
			// to the launcher.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
			intent.putExtra("selectedTab", selectedTab);
			intent.putExtra("isMarketMode", false);
			// stopcheck, the selected tab and market mode off are read by the home activity on
			// arrival.
			intent.putExtra("stopcheck", true);
			String cur_package_name = extras.getString("cur_packageName", "");
			// The toast is triggered before the activity starts, for the package named in
			// cur_packageName.
			ReadToastHelper.showToast(cur_package_name);
			getContext().startActivity(intent);
		} else if (StringUtils.isEqual(method, "method_plugin_show_read_window")) {
			String currentChannel = FloatWindowStats.getCurrentChannel();
			// An empty channel, or the literal string "null", means there is no window to show,
			// and the caller gets null.
			if (!StringUtils.isNotEmpty(currentChannel) || currentChannel.equals("null")) {
				return null;
			}
			String pType = currentChannel;
			// app_wall and app_plugin both become app_plugin. When appWallShow is not "a" the
			// channel is reset and shown directly. When it is "a", per-plugin read tracking starts
			// first. Every other channel is cleared and returned unchanged; for example "novel"
			// clears the window state and returns channel_type "novel".
			if ("app_wall".equals(currentChannel)
					||"app_plugin".equals(currentChannel)) {
				if (!"a".equals(AdSettings.appWallShow)) {
					pType = "app_plugin";
					FloatWindowStats.clearChannel();
					FloatWindowStats.showChannel("app_plugin");
				} else {
					pType = "app_plugin";
					PluginReadManager.startPluginRead();
					FloatWindowStats.showChannel("app_plugin");
				}
			} else {
				FloatWindowStats.clearChannel();
			}
			Bundle result = new Bundle();
			result.putString("channel_type", pType);
			return result;
		} else if (StringUtils.isEqual(method, "method_plugin_dismiss_read_window")) {
			String currentChannel = FloatWindowStats.getCurrentChannel();
			// Mirrors the show branch. For app_plugin with appWallShow "a" only plugin read
			// tracking stops; every other case hides the float window.
			if ("app_plugin".equals(currentChannel)) {
				if (!"a".equals(AdSettings.appWallShow)) {
					FloatWindowStats.hideFloatWindow();
				} else {
					PluginReadManager.stopPluginRead();
				}
			} else {
				FloatWindowStats.hideFloatWindow();
			}
			return null;
		} else if (StringUtils.isEqual(method, "plugin_start_launch_plugin")) {
			String useCache = extras.getString("packageName", "");
			String curPackageName = extras.getString("cur_packageName", "");
			// Each failure shows a different message: code4 for an empty package, code2 when
			// PluginManager2 doesn't know the package, code1 when there is no launch intent, and
			// code3 for any exception on the way.
			if (useCache.length() > 0) {
				try {
					PackageInfo packageInfo  = PluginManager2.getInstance().getPackageInfo(useCache, 0);
					if (packageInfo  != null) {
						// The launch intent is looked up through the host's PackageManager by the
						// plugin's package name; null leads to the code1 toast.
						Intent localIntent = AppBoxApplication.getAppContext().getPackageManager()
								.getLaunchIntentForPackage(packageInfo.packageName);
						if (localIntent != null) {
							Map<String, String> redMap = new HashMap<>();
							redMap.put("from", "plugin");
							// Two events are logged before launch: start_launch_plugin tagged
							// from=plugin, then real_launch_plugin for the package the launch
							// intent targets.
							AppBoxStatistics.onEvent("start_launch_plugin", useCache, "", redMap);

							String pluginPackage = localIntent.getPackage();
							AppBoxStatistics.onEvent("real_launch_plugin", pluginPackage);
							// NEW_TASK is needed because the application context, not an activity,
							// starts the plugin.
							localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							HashMap<String, String> launchMap = EventParamsBuilder.build(null, "p_plugin",
									null, "i_plugin", null);
							// The shared param map from EventParamsBuilder is extended with the
							// plugin package and the click origin "red_packet" before the event is
							// sent.
							launchMap.put("plugin_package_name", useCache);
							launchMap.put("local_click_from", "red_packet");
							Analytics.onEvent("u_click_start_launch_plugin",launchMap);
							AppBoxApplication.getAppContext().startActivity(localIntent);
							String channel = FloatWindowStats.getCurrentChannel();
							Logger.log("FloatWindowDataUtils1", channel);
							// Channel handover happens after the launch. app_wall goes to AdLogger
							// as app_plugin when appWallShow is not "a"; otherwise plugin read
							// starts, bound to this package. Any other non-empty channel,
							// app_plugin included, is cleared from FloatWindowStats and handed to
							// AdLogger unchanged.
							if (StringUtils.isNotEmpty(channel) && !channel.equals("null")) {
								if ("app_wall".equals(channel)) {
									if (!"a".equals(AdSettings.appWallShow)) {
										FloatWindowStats.clearChannel();
										AdLogger.setChannel("app_plugin");
									} else {
										PluginReadManager.startPluginRead();
										FloatWindowStats.showChannel("app_plugin");
										PluginReadManager.getInstance().bindPackage(useCache);
									}
								} else {
									FloatWindowStats.clearChannel();
									AdLogger.setChannel(channel);
								}
							}
							ReadToastHelper.showToast(curPackageName);
						} else {
							ToastUtils.show(AppBoxApplication.getAppContext(), AppBoxApplication.getAppContext().getString(R.string.plugin_can_not_open_code1), Toast.LENGTH_SHORT);
						}
					} else {
						ToastUtils.show(AppBoxApplication.getAppContext(), AppBoxApplication.getAppContext().getString(R.string.plugin_can_not_open_code2), Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					ToastUtils.show(AppBoxApplication.getAppContext(), AppBoxApplication.getAppContext().getString(R.string.plugin_can_not_open_code3), Toast.LENGTH_SHORT);
				}

			} else {
				ToastUtils.show(AppBoxApplication.getAppContext(), AppBoxApplication.getAppContext().getString(R.string.plugin_can_not_open_code4), Toast.LENGTH_SHORT);
			}
		} else if (StringUtils.isEqual(method, "onPluginActivityResumed")) {
			// These steps run on every resume, even when the package or activity name is missing.
			// The current plugin name set here is what on_plugin_home_click checks.
			Logger.log("FeedHelper.is_navi_plugin_click", "FeedHelper.is_navi_plugin_click = " + FeedHelper.naviPluginClick);
			String pkg = extras.getString("packageName", "");
			String name = extras.getString("activityName", "");
			PluginPageTracker.onResumed();
			ActivityTracker.currentPluginName = pkg;
			FloatWindowStats.clearChannel();
			PluginReadManager.startPluginRead();
			// The statistics event and the channel result are produced only when both package and
			// activity name are present; otherwise the caller gets the final null.
			if (pkg.length() > 0 && name.length() > 0) {
				String main = extras.getString("main", "");
				Map<String, String> map = new HashMap<>();
				// main is added only when non-empty. processName is always put, possibly as a null
				// value.
				if (StringUtils.isNotEmpty(main)) {
					map.put("main", main);
				}
				map.put("process_name", extras.getString("processName"));
				AppBoxStatistics.onEvent("on_plugin_activity_resumed", pkg, name, map);
				String currentChannel = FloatWindowStats.getCurrentChannel();
				Logger.log("FloatWindowDataUtils2",currentChannel);
				// The channel decides which manager takes over. app_wall and app_plugin are
				// reported as app_plugin, feed_flow restarts the feed read timer, and any other
				// channel is activated on AdLogger under its own name.
				if (StringUtils.isNotEmpty(currentChannel) && !currentChannel.equals("null")) {
					String newChannelType = currentChannel;
					if ("app_wall".equals(currentChannel)
							|| "app_plugin".equals(currentChannel)) {
						// When appWallShow is not "a", AdLogger runs the app_plugin channel. When
						// it is "a", FloatWindowStats shows it and PluginReadManager resumes
						// counting for this package.
						if (!"a".equals(AdSettings.appWallShow)) {
							newChannelType = "app_plugin";
							AdLogger.activateChannel("app_plugin");
						} else {
							newChannelType = "app_plugin";
							FloatWindowStats.showChannel("app_plugin");
							PluginReadManager.getInstance().resumePackage(pkg);
						}
					} else if ("feed_flow".equals(currentChannel)) {
						newChannelType = "feed_flow";
						ReadStateManager.restartTimer();
					} else {
						AdLogger.activateChannel(currentChannel);
					}
					Bundle mResult = new Bundle();
					mResult.putString("channel_type", newChannelType);
					return mResult;
				}
			}

		} else if (StringUtils.isEqual(method, "onPluginActivityPaused")) {
			// Reverses the resume state: hides the window, stops plugin read and clears the
			// current plugin name, whatever extras were sent.
			String pkg = extras.getString("packageName", "");
			String name = extras.getString("activityName", "");
			String millis = extras.getString("time", "");
			extras.getString("validTime", "");
			FloatWindowStats.hideFloatWindow();
			PluginReadManager.stopPluginRead();
			PluginPageTracker.onPaused();
			ActivityTracker.currentPluginName = "";

			// Read time is recorded and the pause event logged only when package, time and
			// activity name are all non-empty.
			if (pkg.length() > 0 && millis.length() > 0 && name.length() > 0) {
				Map<String, String> map = new HashMap<>();
				map.put("duration", millis);
				String main = extras.getString("main", "");
				if (StringUtils.isNotEmpty(main)) {
					map.put("main", main);
				}
				map.put("process_name", extras.getString("processName"));
				// time must be a decimal string in milliseconds, or parseLong throws out of call.
				// It is reduced to whole seconds by integer division: "65400" gives 65400 / 1000 =
				// 65 seconds, dropping the 400 ms.
				ReadTimeRecorder.getInstance().recordReadTime(pkg, Long.parseLong(millis) / 1000);
				AppBoxStatistics.onEvent("on_plugin_activity_paused", pkg, name, map);
			}
			// Traffic is reported on every pause, including pauses that lacked the fields above.
			AppBoxStatistics.reportTraffic();
		} else if (StringUtils.isEqual(method, "getTrafficBalance")) {
			// Balance is read once and returned under traffic_balance.
			final int trafficBalance = UserManager.getInstance().getTrafficBalance();
			Bundle result = new Bundle();
			result.putInt("traffic_balance", trafficBalance);
			return result;
		}
		else if (StringUtils.isEqual(method, "getMonthTrafficCharge")) {
			// Despite the local variable's name, this is the monthly charge, returned under
			// month_traffic_charge.
			final int trafficBalance = UserManager.getInstance().getMonthTrafficCharge();
			Bundle result = new Bundle();
			result.putInt("month_traffic_charge", trafficBalance);
			return result;
		} else if (StringUtils.isEqual(method, "getUserType")) {
			Bundle result = new Bundle();
			Logger.log("====getUserType====", UserManager.getInstance().getUserType());
			// The user type string is passed through unchanged, possibly null.
			result.putString("user_type", UserManager.getInstance().getUserType());
			return result;
		}
		else if (StringUtils.isEqual(method, "statistics")) {
		String redpacket = "redpacket_home";
		String status = "normal";
		// Derives the floating button status from the red packet countdown. 0 means ready:
		// page_show is logged and the status is newbie_red_packet for a finished "novice" task,
		// otherwise daily_red_packet. A negative value gives normal, and a positive value such as
		// 120 gives in_progress with no page_show.
		long leftTime = RedPacketManager.getInstance().getLeftTime();
		// Login state is sent as the text "true" or "false".
		String is_login = "" + UserManager.getInstance().isLoggedIn();
			RedPacket finishedTask = RedPacketManager.getInstance().getFinishedTask();
		if (leftTime == 0) {
			Map<String, String> homeMap = new HashMap<>();
			homeMap.put("from", "floating_button");
			AppBoxStatistics.onLabelEvent("page_show", redpacket, homeMap);
				if (finishedTask != null && "novice".equals(finishedTask.getType())) {
					status = "newbie_red_packet";
			}else {
				status = "daily_red_packet";
			}
		}else if (leftTime < 0) {
			status = "normal";
		} else {
			status = "in_progress";
		}
		Map<String, String> buttonMap = new HashMap<>();
		buttonMap.put("status",status);
		buttonMap.put("has_login",is_login);
		// The click event is logged for every status; the branch returns null.
		AppBoxStatistics.onLabelEvent("floating_button_click",null,buttonMap);
	} else if (StringUtils.isEqual(method, "wx_free_flow_statistics")) {
			String myMethod = extras.getString("action");
			// A missing "action" makes this switch throw; unknown actions log nothing.
			switch (myMethod) {
				case "wx_introduction_finish_popup_show":
					AppBoxStatistics.onLabelEvent("wx_introduction_finish_popup_show",null,null);
					break;
				case "wx_popup_click":
					// label and from go through unchanged, and the event name logged is
					// snack_bar_click rather than the action name.
					String label = extras.getString("label");
					String from_value = extras.getString("from");
					Map<String, String> map = new HashMap<>();
					map.put("from",from_value);
					AppBoxStatistics.onLabelEvent("snack_bar_click",label,map);
					break;
			}
		} else if (StringUtils.isEqual(method, "on_free_flow_wx_notification_show")) {
			AppBoxStatistics.onLabelEvent("on_free_flow_wx_notification_show",null,null);
		} else if (StringUtils.isEqual(method, "plugin_crash_report")) {
			// 崩溃上报
			try {
				// Extraction and reporting sit inside a try, so a missing extras Bundle or a
				// reporting failure is printed and swallowed, and the caller gets null.
				String packageName = extras
						.getString("packageName");
				String exceptionClassName = extras
						.getString("exceptionClassName");
				String exceptionMessage = extras
						.getString("exceptionMessage");
				String process = extras.getString("processName");
				AppBoxStatistics.reportPluginCrash(packageName, exceptionClassName,
						exceptionMessage, process);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (StringUtils.isEqual(method, "onWXLogoutNotification")) {
			try {
				String packageName = extras
						.getString("packageName");
				// Logs the logout notice with an empty label; failures are printed and swallowed.
				AppBoxStatistics.onEvent("wx_logout_notification", packageName, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (StringUtils.isEqual(method, "plugin_core_report")) {
			// 上报
			try {
				String package_name = extras
						.getString("package_name");

				Map<String, String> myMap = new HashMap<String, String>();
				// Copies every extras key through getString. Non-String values arrive as null
				// entries, and package_name stays in the map as well as being passed separately.
				Set<String> keys = extras.keySet();
				for (String key : keys) {
					myMap.put(key, extras.getString(key));
				}
				AppBoxStatistics.onCoreEvent("core_report", package_name, "", myMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (StringUtils.isEqual(method, "getAccountPhoneNum")) {
			final String userPhone = UserManager.getInstance().getAccountPhoneNum();
			// The phone number is released only when both the monthly charge and the balance are
			// positive. Otherwise userPhone is an empty string, not absent; for example charge 10
			// with balance 0 gives "".
			if (UserManager.getInstance().getMonthTrafficCharge() > 0 && UserManager.getInstance().getTrafficBalance() > 0) {
				Bundle result = new Bundle();
				result.putString("userPhone", userPhone);
				return result;
			} else {
				Bundle result = new Bundle();
				result.putString("userPhone", "");
				return result;
			}
		} else if (StringUtils.isEqual(method,"is_alive")) {
			boolean whiteList ;
			Bundle resultList = new Bundle();
			String device_id = GlobalConfig.getInstance().getDeviceId();
			// underProxy defaults to false and is reported only as text.
			Boolean isUnderProxy = extras.getBoolean("underProxy", false);
			resultList.putString("device_id", device_id);
			// The result key "wifi" and the reported flag both carry NetworkUtils.isWifi, despite
			// the local variable's name.
			whiteList = NetworkUtils.isWifi(getContext());
			resultList.putBoolean("wifi", whiteList);
			// The alive report uses a fixed package name and sends both booleans as "true" or
			// "false".
			AppBoxStatistics.reportAlive("c.l.d", String.valueOf(whiteList),device_id, String.valueOf(isUnderProxy));
			return resultList;
		} else if (StringUtils.isEqual(method, "getSharedPreference")) {
			String fileName = extras.getString("file_name");
			String keyName = extras.getString("key_name");
			String value_type = extras.getString("value_type");
			boolean result = false;
			// value_type chooses both the PrefsHelper overload and the Bundle type of
			// response_value. The default comes from defaultValue with a per-type fallback: false,
			// "", 0L, 0.0F or 0.
			if (android.text.TextUtils.equals(value_type, "boolean")) {
				result = PrefsHelper
						.get(fileName, keyName, extras.getBoolean("defaultValue", false));
				Bundle bundle = new Bundle();
				bundle.putBoolean("response_value", result);
				Logger.log("getSharedPreference", keyName + ":::::" + result);
				return bundle;
			}  else if (android.text.TextUtils.equals(value_type, "string")) {
				String value = PrefsHelper.get(fileName, keyName,
						extras.getString("defaultValue", ""));
				Bundle bundle = new Bundle();
				bundle.putString("response_value", value);
				Logger.log("getSharedPreference", keyName + ":::::" + value);
				return bundle;
			} else if (android.text.TextUtils.equals(value_type, "long")) {
				long value = PrefsHelper.get(fileName, keyName,
						extras.getLong("defaultValue", 0L));
				Bundle bundle = new Bundle();
				bundle.putLong("response_value", value);
				Logger.log("getSharedPreference", keyName + ":::::" + value);
				return bundle;
			} else if (android.text.TextUtils.equals(value_type, "float")) {
				float value = PrefsHelper.get(fileName, keyName,
						extras.getFloat("defaultValue", 0.0F));
				Bundle bundle = new Bundle();
				bundle.putFloat("response_value", value);
				Logger.log("getSharedPreference", keyName + ":::::" + value);
				return bundle;
			} else if (android.text.TextUtils.equals(value_type, "int")) {
				int value = PrefsHelper.get(fileName, keyName,
						extras.getInt("defaultValue", 0));
				Bundle bundle = new Bundle();
				bundle.putInt("response_value", value);
				Logger.log("getSharedPreference", keyName + ":::::" + value);
				return bundle;
			}
			// An unknown or missing value_type reads nothing and returns null, so callers cannot
			// tell it apart from an unknown method.
			return null;
		} else if (StringUtils.isEqual(method, "saveSharedPreference")) {
			String fileName = extras.getString("file_name");
			String keyName = extras.getString("key_name");
			String valueType = extras.getString("value_type");
			// request_value is read with the getter for value_type. A missing value falls back to
			// Bundle defaults (false, null, 0L, 0.0F, 0) and is still written. An unknown type
			// writes nothing.
			if (android.text.TextUtils.equals(valueType, "boolean")) {
				boolean value = extras.getBoolean("request_value");
				PrefsHelper.put(fileName, keyName, value);
			} else if (android.text.TextUtils.equals(valueType, "string")) {
				String value = extras.getString("request_value");
				PrefsHelper.put(fileName, keyName, value);
			} else if (android.text.TextUtils.equals(valueType, "long")) {
				long value = extras.getLong("request_value");
				PrefsHelper.put(fileName, keyName, value);
			} else if (android.text.TextUtils.equals(valueType, "float")) {
				float value = extras.getFloat("request_value");
				PrefsHelper.put(fileName, keyName, value);
			} else if (android.text.TextUtils.equals(valueType, "int")) {
				int value = extras.getInt("request_value");
				PrefsHelper.put(fileName, keyName, value);
			}
			return null;
		} else if (StringUtils.isEqual(method, "getTrafficTotal")) {
			Bundle result = new Bundle();
			// Traffic total is read for one fixed package name and returned under a key spelled
			// like the method.
			result.putLong("getTrafficTotal", PageTrafficMonitor.getTrafficTotal("com.tencent.mm"));
			return result;
		} else if (StringUtils.isEqual(method, "check_tg")) {
			Bundle bundle = new Bundle();
			String packageName = extras.getString("packageName", "");

			// tg_index is present only for special-install packages, while default_index is always
			// present, so callers must test for tg_index or supply their own default.
			if (AppVersionUtils.isSpecialInstall(packageName)){
				bundle.putInt("tg_index", AppVersionUtils.getTgIndex(packageName));
			}
			bundle.putInt("default_index", AppVersionUtils.getDefaultIndex());
			return bundle;
		} else if (StringUtils.isEqual(method,"bugly_get_user_info")) {
			Bundle bundle = new Bundle();
			String uid = GlobalConfig.getInstance().getUid();
			String deviceId = GlobalConfig.getInstance().getDeviceId();
			// Joins uid and device id with "|"; for example uid "42" and device "abc" give
			// "42|abc". A null part appears as the text "null".
			bundle.putString("bugly_get_user_info", uid + "|" + deviceId);
			return bundle;
		} else if (StringUtils.isEqual(method,"txt_info")) {
			String txt_info = extras.getString("txt_info", "");
			// Stores the text in ActivityTracker, "" when absent; nothing is returned.
			ActivityTracker.setTxtInfo(txt_info);
			return null;
		} else if (StringUtils.isEqual(method,"senderStatus")) {
			Bundle bundle = new Bundle();
			// The sender status integer from PluginUtils is passed through as "status".
			bundle.putInt("status", PluginUtils.getSenderStatus());
			return bundle;
		} else if (StringUtils.isEqual(method,"get_special_install_array")) {
			Bundle bundle = new Bundle();
			// Returns the special-install package names as a String array under "packageNames".
			bundle.putStringArray("packageNames", AppVersionUtils.getSpecialInstallArray());
			return bundle;
		} else if (StringUtils.isEqual(method,"get_feed_back_activities")) {
			Bundle bundle = new Bundle();
			// Returns FeedHelper's list of feed back activities under "activities".
			bundle.putStringArrayList("activities", FeedHelper.getFeedBackActivities());
			return bundle;
		} else if (StringUtils.isEqual(method,"method_feed_click_need_alive")) {
			Bundle bundle = new Bundle();
			// With null extras, or when needAliveMode isn't "activate", the Bundle comes back
			// empty. A missing need_alive key should then be read as false.
			if(extras != null) {
				String packageName = extras.getString("package_name");
				if ("activate".equals(FeedHelper.needAliveMode)) {
					List<String> feedPackageNames = FeedPackageManager.getInstance().getPackageList();
					// True only if the feed package list is non-empty, contains this package and
					// the feed activity flag is set. In that case the answer returns at once,
					// without consulting FeedInsertGuard.
					boolean needAlive = feedPackageNames != null && feedPackageNames.size() > 0 && feedPackageNames.contains(packageName) && FeedHelper.feedActivity;
					if (needAlive) {
						bundle.putBoolean("need_alive", true);
						return bundle;
					}
					// Otherwise the answer comes solely from whether FeedInsertGuard blocks this
					// package.
					needAlive = FeedInsertGuard.isBlockedPackage(packageName);
					bundle.putBoolean("need_alive", needAlive);
				}
			}
			return bundle;
		} else if (StringUtils.isEqual(method,"method_extract_packet")) {
			RedPacket packet = RedPacketManager.getInstance().getFinishedTask();
           // With no finished task, the list is refreshed and a failure broadcast is sent at once.
           // Either way call returns null, and the outcome reaches the caller only through the
           // "extract_redpacket_for_result" broadcast.
           if(packet == null){
			   RedPacketManager.getInstance().refreshTaskList();
			   Intent intent = new Intent("extract_redpacket_for_result");
			   intent.putExtra("succeed",false);
			   AppBoxApplication.getAppContext().sendBroadcast(intent);
			   return null;
		   }
			final String packetId = packet.getPacketId();
			// The id and the array are captured before the asynchronous open, and the callback
			// reuses the same packet object for guide and rank.
			final String redPacketArray = packet.redPacket_array;
			RedPacketManager.getInstance().openRedPacket(packetId, new RedPacketManager.OpenCallback() {
				@Override
				public void onSucceed(double money, String desc,
									  long extractCrit,long extractFlashCoin, int extractDiamond, int yomob, long cashDiamond,
									  boolean thirdRedPacket) {
					Intent intent = new Intent("extract_redpacket_for_result");
					intent.putExtra("succeed",true);
					intent.putExtra("money", money);
					intent.putExtra("desc", desc);
					intent.putExtra("extract_crit",extractCrit);
					intent.putExtra("extract_flash_coin",extractFlashCoin);
					intent.putExtra("extract_diamond",extractDiamond);
					intent.putExtra("yomob",yomob);
					intent.putExtra("guide",packet.guide);
					intent.putExtra("cash_flash_coin",cashDiamond);
					intent.putExtra("redPacket_array",redPacketArray);
					// The guide flag is read before it is cleared below. The first successful
					// extraction therefore carries true (the default) and every later one carries
					// false.
					intent.putExtra("show_guide_view",PrefsHelper.get("file_user_data", "show_get_redpacket_guide_view",true));
					intent.putExtra("rank",packet.getRank());
					AppBoxApplication.getAppContext().sendBroadcast(intent);
					PrefsHelper.put("file_user_data", "show_get_redpacket_guide_view",false);
				}

				@Override
				public void onFailed(final String msg) {
					Intent intent = new Intent("extract_redpacket_for_result");
					intent.putExtra("succeed",false);
					AppBoxApplication.getAppContext().sendBroadcast(intent);
					// On failure the server message is toasted in the provider's context after the
					// failure broadcast.
					ToastUtils.show(ApkContentProvider.this.getContext(), msg, Toast.LENGTH_SHORT);
				}
			});
		} else if (StringUtils.isEqual(method,"method_get_redpacket_enable")) {
			Bundle bundle = new Bundle();
			RedPacket packet = RedPacketManager.getInstance().getInitialPacket();
			// The Bundle holds either redPacket_id and redPacket_type, or isLogin alone, never
			// both. Callers tell the cases apart by which keys exist.
			if (packet != null) {
				bundle.putString("redPacket_id",packet.getPacketId());
				bundle.putString("redPacket_type",packet.getType());
			} else {
				bundle.putBoolean("isLogin", UserManager.getInstance().isLoggedIn());
			}
			return bundle;
		} else if (StringUtils.isEqual(method,"method_stat_redpacket_tast")) {
			final String packetId = extras.getString("redPacket_id");
			// The reward request starts with no callback, and the statistics event is logged right
			// away, without waiting for its outcome.
			RedPacketManager.getInstance().receiveReward(packetId, null);
			AppBoxStatistics.onLabelEvent("start_receive_redPacket_from_plugin",null,null);
		} else if (StringUtils.isEqual(method,"method_open_yomonb")) {
			// This is the one branch here that tolerates null extras, by logging "null".
			YomobAdManager.logDebug(extras == null ? "null" : extras.getString("from"));
		} else if (StringUtils.isEqual(method,"method_update_float_btn_position")) {
			// Missing coordinates are stored as -1. These static fields are what
			// method_get_float_btn_position returns.
			TaskLogger.floatBtnX = extras.getInt("x_pos", -1);
			TaskLogger.floatBtnY = extras.getInt("y_pos", -1);
		} else if (StringUtils.isEqual(method,"method_get_float_btn_position")) {
			Bundle bundle = new Bundle();
			bundle.putInt("x_pos", TaskLogger.floatBtnX);
			bundle.putInt("y_pos", TaskLogger.floatBtnY);
			// The daily red packet switch is sent along with the position so the caller can decide
			// whether to show the button.
			bundle.putBoolean("showDailyRedpacket",AdSettings.isShowDailyRedpacket());
			return bundle;
		} else if (StringUtils.isEqual(method,"method_update_read_float_position")) {
			// Each position is saved as "x@y"; for example x 120 and y 300 are stored as
			// "120@300", and missing values as -1. Three separate keys hold the read window, the
			// plugin window, and the plugin window in landscape.
			PrefsHelper.put("file_user_data", "read_float_postion", extras.getInt("x_pos", -1) + "@" + extras.getInt("y_pos", -1));
		} else if (StringUtils.isEqual(method,"method_update_read_float_plugin_position")) {
			PrefsHelper.put("file_user_data", "read_float_plugin_position", extras.getInt("x_pos", -1) + "@" + extras.getInt("y_pos", -1));
		} else if (StringUtils.isEqual(method,"method_update_read_float_plugin_position_for_land")) {
			PrefsHelper.put("file_user_data", "read_float_plugin_position_for_land", extras.getInt("x_pos", -1) + "@" + extras.getInt("y_pos", -1));
		} else if (StringUtils.isEqual(method,"method_get_read_float_position")) {
			Bundle bundle = new Bundle();
			// Splits "x@y" back into two ints. The default "-1@-1" yields -1 and -1 when nothing
			// was saved. Parsing relies on the value having been written by the matching update
			// branch.
			String posStr = PrefsHelper.get("file_user_data", "read_float_postion","-1@-1");
			String[] posArray = posStr.split("@");
			bundle.putInt("x_pos", Integer.parseInt(posArray[0]));
			bundle.putInt("y_pos", Integer.parseInt(posArray[1]));
			return bundle;
		} else if (StringUtils.isEqual(method,"method_get_read_float_plugin_position")) {
			Bundle bundle = new Bundle();
			// Same parsing as above, for the plugin window position key.
			String posStr = PrefsHelper.get("file_user_data", "read_float_plugin_position","-1@-1");
			String[] posArray = posStr.split("@");
			bundle.putInt("x_pos", Integer.parseInt(posArray[0]));
			bundle.putInt("y_pos", Integer.parseInt(posArray[1]));
			return bundle;
		} else if (StringUtils.isEqual(method,"method_get_read_float_plugin_position_for_land")) {
			Bundle bundle = new Bundle();
			// Same parsing again, for the landscape plugin window key.
			String posStr = PrefsHelper.get("file_user_data", "read_float_plugin_position_for_land","-1@-1");
			String[] posArray = posStr.split("@");
			bundle.putInt("x_pos", Integer.parseInt(posArray[0]));
			bundle.putInt("y_pos", Integer.parseInt(posArray[1]));
			return bundle;
		} else if (StringUtils.isEqual(method,"SpecialApkHelper_forbid")) {
			Bundle bundle = new Bundle();
			// The forbid flag is read from a static field on AppVersionUtils.
			bundle.putBoolean("forbid", AppVersionUtils.forbidSpecial);
			return bundle;
		} else if (StringUtils.isEqual(method,"method_get_host_channel_name")) {
			Bundle bundle = new Bundle();
			bundle.putString("channel", GlobalConfig.getInstance().getChannelName());
			return bundle;
		} else if (StringUtils.isEqual(method,"method_plugin_active_task_check")) {
			// With null extras nothing is returned here, so call ends with null instead of a
			// Bundle. The packageName extra is used as the task name.
			if(extras != null){
				String taskName = extras.getString("packageName");
				Bundle bundle = new Bundle();
				boolean taskOpen = TaskCacheManager.getInstance().isTaskEnabled(taskName);
				bundle.putBoolean("task_enable",taskOpen);
				return bundle;
			}
		} else if (StringUtils.isEqual(method,"get_current_red_packets")) {
			Bundle bundle = new Bundle();
			RedPacket packet = RedPacketManager.getInstance().getCurrentTask();
			// The current task is written as Serializable, or null when there is none, so the
			// calling process must be able to read the RedPacket class back.
			bundle.putSerializable("redpacket",packet);
			return bundle;
		} else if (StringUtils.isEqual(method,"box_tracker_cross_process")) {
			// Relays an analytics event from another process. Every key except the event or page
			// id is copied with getString, so non-String values such as need_td_upload or
			// td_upload_proportion appear with null values. A missing "type" makes the switch
			// throw, and unknown types do nothing.
			Set<String> keys;
			keys = extras.keySet();
			boolean needUpTD = extras.getBoolean("need_td_upload",true);
			// Sampling for TCAgent: with td_upload_proportion 0.25, Math.random() < 0.25 passes
			// about one event in four, while 1.0 (the default) passes all and 0 passes none.
			// need_td_upload false turns it off. BoxTracker always gets the event.
			double randomTDRatio = extras.getDouble("td_upload_proportion", 1.0);
			String translateCoef = extras.getString("coefficient");
			String method2 = extras.getString("type");
			switch (method2) {
				case "onCoreEvent":
					Map<String, String> myMap = new HashMap<String, String>();
					String eventId1 = extras.getString("event_name");
					for (String key : keys) {
						if (!TextUtils.equals(key, "event_name")) {
							myMap.put(key, extras.getString(key));
						}
					}
					// User fields and the time period are put after copying, so they overwrite any
					// same-named keys the caller sent.
					myMap.put("is_travel", UserManager.getInstance().isTravel());
					myMap.put("user_id", UserManager.getInstance().getUserId());
					myMap.put("gender", UserManager.getInstance().getGender());
					myMap.put("time_p", "" + Analytics.getTimePeriod());
					BoxTracker.onEvent(eventId1, myMap);
					if (needUpTD && Math.random() < randomTDRatio) {
						TCAgent.onEvent(AppBoxApplication.getAppContext(), eventId1, translateCoef, myMap);
					}
					break;
				case "onEvent":
					Map<String, String> myMap1 = new HashMap<String, String>();
					String eventId = extras.getString("event_name");
					for (String key : keys) {
						if (!TextUtils.equals(key, "event_name")) {
							myMap1.put(key, extras.getString(key));
						}
					}
					// Remembers where a plugin click came from, so a later pagePause for that
					// plugin can attach it; the host's own package is skipped.
					if (myMap1.containsKey("local_click_from")
							&& myMap1.containsKey("plugin_package_name")) {

						// 根据插件点击渠道进行标记
						String plugin_package_name = myMap1.get("plugin_package_name");
						if (!TextUtils.equals("c.l.d", plugin_package_name)) {
							String local_click_from = myMap1.get("local_click_from");
							Analytics.recordPluginClick(plugin_package_name, local_click_from);
						}
					}
					myMap1.put("is_travel", UserManager.getInstance().isTravel());
					myMap1.put("user_id", UserManager.getInstance().getUserId());
					myMap1.put("gender", UserManager.getInstance().getGender());
					myMap1.put("time_p", "" + Analytics.getTimePeriod());
					BoxTracker.onEvent(eventId, myMap1);
					if (needUpTD && Math.random() < randomTDRatio) {
						// TCAgent receives a copy, so removing uuid and unitId for sensitive
						// events does not affect the map BoxTracker already received.
						HashMap<String, String> tmpMap = new HashMap<>();
						tmpMap.putAll(myMap1);
						if (EventFilter.getInstance().isSensitive(eventId)) {
							tmpMap.remove("uuid");
							tmpMap.remove("unitId");
						}
						TCAgent.onEvent(AppBoxApplication.getAppContext(),eventId,translateCoef,tmpMap);
					}
					break;
				case "pageResume":
					Map<String, String> myMap2 = new HashMap<String, String>();
					String pageId2 = extras.getString("pageId");
					for (String key : keys) {
						if (!TextUtils.equals(key, "pageId")) {
							myMap2.put(key, extras.getString(key));
						}
					}
					myMap2.put("is_travel", UserManager.getInstance().isTravel());
					myMap2.put("user_id", UserManager.getInstance().getUserId());
					myMap2.put("gender", UserManager.getInstance().getGender());
					myMap2.put("time_p", "" + Analytics.getTimePeriod());
					BoxTracker.onPageResume(pageId2, myMap2);
					if (needUpTD && Math.random() < randomTDRatio) {
						// Page tracking goes to TDHelper and TCAgent only for p_minapp and
						// p_plugin pages, and only when the sample passes.
						if (TextUtils.equals(pageId2, "p_minapp") || TextUtils.equals(pageId2, "p_plugin")) {
							TDHelper.onActivityResumed(pageId2);
							TCAgent.onPageStart(AppBoxApplication.getAppContext(),pageId2);
						}
					}
					break;
				case "pagePause":
					Map<String, String> myMap3 = new HashMap<String, String>();
					String pageId3 = extras.getString("pageId");
					for (String key : keys) {
						if (!TextUtils.equals(key, "pageId")) {
							myMap3.put(key, extras.getString(key));
						}
					}
					// Pause events for a plugin receive the click origin stored by an earlier
					// onEvent. Plugins other than the host also receive tg index, tg id and an
					// installed flag ("true" or "false") from InstalledPackageCache.
					if (myMap3.containsKey("plugin_package_name")) {
						String plugin_package_name = myMap3.get("plugin_package_name");
						String local_click_from = Analytics.getLocalClickFrom(plugin_package_name);
						myMap3.put("local_click_from", local_click_from);
						if (StringUtils.isNotEmpty(plugin_package_name) && !TextUtils.equals("c.l.d", plugin_package_name)) {
							myMap3.put("tg_i", "" + AppVersionUtils.getTgIndex(plugin_package_name));
							myMap3.put("tg_id", AppVersionUtils.getTgId(plugin_package_name));
							boolean installed = InstalledPackageCache.getInstance().getPackageInfo2(plugin_package_name) != null;
							myMap3.put("tg_sta", "" + installed);
						}
					}
					myMap3.put("is_travel", UserManager.getInstance().isTravel());
					myMap3.put("user_id", UserManager.getInstance().getUserId());
					myMap3.put("gender", UserManager.getInstance().getGender());
					myMap3.put("time_p", "" + Analytics.getTimePeriod());
					// onPagePause takes no page id; pageId3 matters only for the TD calls below.
					BoxTracker.onPagePause(myMap3);
					if (needUpTD && Math.random() < randomTDRatio) {
						if (TextUtils.equals(pageId3, "p_minapp") || TextUtils.equals(pageId3, "p_plugin")) {
							TDHelper.onActivityPaused(pageId3);
							TCAgent.onPageEnd(AppBoxApplication.getAppContext(),pageId3);
						}
					}
					break;
			}
		} else if (StringUtils.isEqual(method,"is_login")) {
			Bundle bundle = new Bundle();
			// Login state is passed through as a boolean under "is_login".
			bundle.putBoolean("is_login",UserManager.getInstance().isLoggedIn());
			return bundle;
		} else if (StringUtils.isEqual(method,"method_read_time_status")) {
			// Returns the feed-reading state from ReadStateManager plus the user's read time plan
			// and the daily red packet switch.
			Bundle bundle = new Bundle();
			bundle.putLong("read_max_time", ReadStateManager.getReadMaxTime());
			bundle.putLong("read_left_time",ReadStateManager.getReadLeftTime());
			bundle.putInt("coin_num", ReadStateManager.getCoinNum());
			bundle.putBoolean("ifneedshow_reward",ReadStateManager.isNeedShowReward());
			bundle.putString("readTimePlan",UserManager.getInstance().readTimePlan);
			bundle.putInt("read_count",ReadStateManager.readCount);
			bundle.putInt("total_count",ReadStateManager.totalCount);
			bundle.putString("rewardTopText",ReadStateManager.getRewardTopText());
			bundle.putString("rewardBottomText",ReadStateManager.getRewardBottomText());
			bundle.putString("rewardButtonText",ReadStateManager.getRewardButtonText());
			bundle.putInt("video_flash",ReadStateManager.getVideoFlash());
			bundle.putInt("reward_flash",ReadStateManager.getRewardFlash());
			bundle.putInt("reward_count",ReadStateManager.getRewardCount());
			bundle.putInt("reward_num",ReadStateManager.getRewardNum());
			bundle.putBoolean("need_click",ReadStateManager.isNeedClick());
			bundle.putBoolean("showDailyRedpacket",AdSettings.isShowDailyRedpacket());
			return bundle;
		} else if (StringUtils.isEqual(method,"method_read_time_status_for_plugin")) {
			try {
				Bundle bundle = new Bundle();
				// When appWallShow is "a", values come per package from PluginReadManager.
				// Otherwise they come from the single AdLogger state. Any exception in either
				// path, such as null extras in the first, makes the call return null.
				if("a".equals(AdSettings.appWallShow)) {
					String packageName = extras.getString("packageName");
					PluginReadManager.PluginReadInfo info = PluginReadManager.getInstance().getReadInfo(packageName);
					bundle.putLong("read_max_time", info.getMaxTime());
					bundle.putLong("read_left_time", info.getLeftTime());
					bundle.putInt("coin_num", info.getCoinNum());
					bundle.putBoolean("ifneedshow_reward", info.isNeedShowReward());
					bundle.putString("readTimePlan", UserManager.getInstance().readTimePlan);
					bundle.putInt("read_count", info.readCount);
					bundle.putInt("total_count", info.totalCount);
					bundle.putString("status", info.status);
					bundle.putBoolean("showDailyRedpacket", AdSettings.isShowDailyRedpacket());
					bundle.putString("app_wall_show",AdSettings.appWallShow);
					// show_novice is present only for novice users; callers should treat its
					// absence as 0.
					if (AppConstants.isNovice()) {
						bundle.putInt("show_novice",1);
					}
					return bundle;
				} else {
					bundle.putLong("read_max_time", AdLogger.readMaxTime);
					bundle.putLong("read_left_time", AdLogger.readLeftTime);
					bundle.putInt("read_count", AdLogger.readCount);
					bundle.putInt("total_count", AdLogger.totalCount);
					bundle.putInt("coin_num", AdLogger.coinNum);
					bundle.putBoolean("need_click",AdLogger.isNeedClick());
					bundle.putString("rewardTopText", AdLogger.getRewardTopText());
					bundle.putString("rewardBottomText", AdLogger.getRewardBottomText());
					bundle.putString("rewardButtonText", AdLogger.getRewardButtonText());
					bundle.putInt("video_flash", AdLogger.getVideoFlash());
					bundle.putInt("reward_flash", AdLogger.getRewardFlash());
					bundle.putInt("reward_count", AdLogger.getRewardCount());
					bundle.putInt("reward_num",AdLogger.getRewardNum());
					bundle.putBoolean("showDailyRedpacket", AdSettings.isShowDailyRedpacket());
					bundle.putBoolean("ifneedshow_reward", AdLogger.isNeedShowReward());
					bundle.putBoolean("showDailyRedpacket",AdSettings.isShowDailyRedpacket());
					bundle.putString("app_wall_show",AdSettings.appWallShow);
					if (AppConstants.isNovice()) {
						bundle.putInt("show_novice",1);
					}
					return bundle;
				}
			} catch (Exception e) {
				return null;
			}

		} else if (StringUtils.isEqual(method,"method_red_packet_game_status")) {
			// Snapshot of the red packet game counters, also logged for debugging.
			Bundle bundle = new Bundle();
			bundle.putLong("read_max_time", RedPacketGameState.readMaxTime);
			bundle.putLong("read_left_time",RedPacketGameState.readLeftTime);
			bundle.putInt("read_count", RedPacketGameState.readCount);
			bundle.putInt("total_count", RedPacketGameState.totalCount);
			bundle.putInt("coin_num", RedPacketGameState.coinNum);
			bundle.putBoolean("ifneedshow_reward",RedPacketGameState.needShowReward());
			bundle.putBoolean("showDailyRedpacket", AdSettings.isShowDailyRedpacket());
			Logger.log("is_red_packet_game",RedPacketGameState.readMaxTime + "  " + RedPacketGameState.readLeftTime + "  " + RedPacketGameState.readCount + "  " + RedPacketGameState.totalCount);
			return bundle;
		} else if (StringUtils.isEqual(method,"method_game_read_status")) {
			// The game, small, app-wall and red-news status methods all return the same AdLogger
			// snapshot under the same keys. Every caller therefore sees one shared counter,
			// whichever method it uses.
			Bundle bundle = new Bundle();
			bundle.putLong("read_max_time", AdLogger.readMaxTime);
			bundle.putLong("read_left_time", AdLogger.readLeftTime);
			bundle.putInt("read_count", AdLogger.readCount);
			bundle.putInt("total_count", AdLogger.totalCount);
			bundle.putInt("coin_num", AdLogger.coinNum);
			bundle.putString("rewardTopText", AdLogger.getRewardTopText());
			bundle.putString("rewardBottomText", AdLogger.getRewardBottomText());
			bundle.putString("rewardButtonText", AdLogger.getRewardButtonText());
			bundle.putInt("video_flash", AdLogger.getVideoFlash());
			bundle.putInt("reward_flash", AdLogger.getRewardFlash());
			bundle.putInt("reward_count", AdLogger.getRewardCount());
			bundle.putInt("reward_num",AdLogger.getRewardNum());
			bundle.putBoolean("need_click",AdLogger.isNeedClick());
			bundle.putBoolean("showDailyRedpacket", AdSettings.isShowDailyRedpacket());
			bundle.putBoolean("ifneedshow_reward", AdLogger.isNeedShowReward());
			return bundle;
		} else if (StringUtils.isEqual(method,"method_small_read_status")) {
			// Same AdLogger snapshot as method_game_read_status.
			Bundle bundle = new Bundle();
			bundle.putLong("read_max_time", AdLogger.readMaxTime);
			bundle.putLong("read_left_time", AdLogger.readLeftTime);
			bundle.putInt("read_count", AdLogger.readCount);
			bundle.putInt("total_count", AdLogger.totalCount);
			bundle.putInt("coin_num", AdLogger.coinNum);
			bundle.putString("rewardTopText", AdLogger.getRewardTopText());
			bundle.putString("rewardBottomText", AdLogger.getRewardBottomText());
			bundle.putString("rewardButtonText", AdLogger.getRewardButtonText());
			bundle.putInt("video_flash", AdLogger.getVideoFlash());
			bundle.putInt("reward_flash", AdLogger.getRewardFlash());
			bundle.putInt("reward_count", AdLogger.getRewardCount());
			bundle.putBoolean("need_click",AdLogger.isNeedClick());
			bundle.putInt("reward_num",AdLogger.getRewardNum());
			bundle.putBoolean("showDailyRedpacket", AdSettings.isShowDailyRedpacket());
			bundle.putBoolean("ifneedshow_reward", AdLogger.isNeedShowReward());
			return bundle;
		} else if (StringUtils.isEqual(method,"method_app_wall_read_status")) {
			// Same AdLogger snapshot, plus app_wall_show.
			Bundle bundle = new Bundle();
			bundle.putLong("read_max_time", AdLogger.readMaxTime);
			bundle.putLong("read_left_time", AdLogger.readLeftTime);
			bundle.putInt("read_count", AdLogger.readCount);
			bundle.putInt("total_count", AdLogger.totalCount);
			bundle.putInt("coin_num", AdLogger.coinNum);
			bundle.putString("rewardTopText", AdLogger.getRewardTopText());
			bundle.putString("rewardBottomText", AdLogger.getRewardBottomText());
			bundle.putString("rewardButtonText", AdLogger.getRewardButtonText());
			bundle.putInt("video_flash", AdLogger.getVideoFlash());
			bundle.putInt("reward_flash", AdLogger.getRewardFlash());
			bundle.putInt("reward_count", AdLogger.getRewardCount());
			bundle.putBoolean("need_click",AdLogger.isNeedClick());
			bundle.putInt("reward_num",AdLogger.getRewardNum());
			bundle.putString("app_wall_show",AdSettings.appWallShow);
			bundle.putBoolean("showDailyRedpacket", AdSettings.isShowDailyRedpacket());
			bundle.putBoolean("ifneedshow_reward", AdLogger.isNeedShowReward());
			return bundle;
		} else if (StringUtils.isEqual(method, "method_red_news_read_status")) {
			// Same AdLogger snapshot as method_game_read_status, with the keys put in a different
			// order.
			Bundle bundle = new Bundle();
			bundle.putLong("read_max_time", AdLogger.readMaxTime);
			bundle.putLong("read_left_time", AdLogger.readLeftTime);
			bundle.putInt("read_count", AdLogger.readCount);
			bundle.putInt("total_count", AdLogger.totalCount);
			bundle.putInt("coin_num", AdLogger.coinNum);
			bundle.putString("rewardTopText", AdLogger.getRewardTopText());
			bundle.putBoolean("need_click",AdLogger.isNeedClick());
			bundle.putString("rewardBottomText", AdLogger.getRewardBottomText());
			bundle.putString("rewardButtonText", AdLogger.getRewardButtonText());
			bundle.putInt("video_flash", AdLogger.getVideoFlash());
			bundle.putInt("reward_flash", AdLogger.getRewardFlash());
			bundle.putInt("reward_count", AdLogger.getRewardCount());
			bundle.putInt("reward_num",AdLogger.getRewardNum());
			bundle.putBoolean("showDailyRedpacket", AdSettings.isShowDailyRedpacket());
			bundle.putBoolean("ifneedshow_reward", AdLogger.isNeedShowReward());
			return bundle;
		} else if (StringUtils.isEqual(method, "method_litemall_read_time_status")) {
			// Maps ReadRewardManager values onto the keys the other status branches use:
			// read_left_time carries elapsed time, coin_num carries readMostTime, rewardButtonText
			// carries videoButton, and ifneedshow_reward carries isClickLocked.
			Bundle bundle = new Bundle();
			bundle.putLong("read_max_time", ReadRewardManager.getTotalTime());
			bundle.putLong("read_left_time",ReadRewardManager.getElapsedTime());
			bundle.putString("readTimePlan",UserManager.getInstance().readTimePlan);
			bundle.putInt("read_count",ReadRewardManager.readCount);
			bundle.putInt("total_count",ReadRewardManager.totalCount);
			bundle.putString("rewardBottomText", ReadRewardManager.rewardBottomText);
			bundle.putInt("reward_count", ReadRewardManager.rewardCount);
			bundle.putInt("reward_flash", ReadRewardManager.rewardFlash);
			bundle.putString("rewardTopText", ReadRewardManager.rewardTopText);
			bundle.putInt("reward_num",ReadRewardManager.rewardNum);
			bundle.putString("rewardButtonText", ReadRewardManager.videoButton);
			bundle.putInt("coin_num",ReadRewardManager.readMostTime);
			bundle.putBoolean("ifneedshow_reward",ReadRewardManager.isClickLocked());
			bundle.putBoolean("showDailyRedpacket",AdSettings.isShowDailyRedpacket());
			return bundle;


		} else if (StringUtils.isEqual(method,"method_need_add_read_time_float_view")) {
			Bundle bundle = new Bundle();
		boolean is_lite_mall_page = false;
		if(extras != null){
			is_lite_mall_page = extras.getBoolean("is_lite_mall_page");
			extras.getString("packageName");
		}
			boolean loginState = UserManager.getInstance().isLoggedIn();
		Logger.log("is_red_packet_game1111111",RedPacketGameState.debugTag+ "   ");
		// The flag and the counts are set only for a logged-in user on a lite-mall page. Otherwise
		// an empty Bundle comes back, which callers should read as false.
		if(loginState && is_lite_mall_page){
				bundle.putBoolean("need_add_readTime_floatView",true);
			bundle.putInt("read_count",ReadRewardManager.readCount);
			bundle.putInt("total_count",ReadRewardManager.totalCount);
			bundle.putBoolean("is_red_packet_game",false);
		}
			return bundle;
		} else if (StringUtils.isEqual(method,"method_init_read_float_window")) {
			// Logged-out users get null; otherwise the Bundle built by FloatWindowStats for this
			// channel and package is returned as-is.
			if(!UserManager.getInstance().isLoggedIn()){
				return null;
			}
			//显示浮窗
			return FloatWindowStats.initFloatWindow(extras.getString("channel_type"),extras.getString("package_name"));
		} else if (StringUtils.isEqual(method,"method_update_read_float_window")) {
			// Same login gate as init; the update result comes straight from FloatWindowStats.
			if(!UserManager.getInstance().isLoggedIn()){
				return null;
			}
			//更新浮窗
			return FloatWindowStats.updateFloatWindow(extras.getString("channel_type"),extras.getString("package_name"));
		} else if (StringUtils.isEqual(method,"method_show_plugin_box")) {
			Bundle bundle = new Bundle();
			// Reads RewardApi's current stamp, status and show flag, plus login state;
			// method_set_plugin_box_status turns the show flag off.
			bundle.putInt("currentStamp",RewardApi.getInstance().currentStamp);
			bundle.putString("status",RewardApi.getInstance().status);
			bundle.putBoolean("isShow",RewardApi.getInstance().isShow);
			bundle.putBoolean("isLogin", UserManager.getInstance().isLoggedIn());
			return bundle;
		} else if (StringUtils.isEqual(method,"method_set_plugin_box_status")) {
			//不再显示
			RewardApi.getInstance().isShow = false;
		} else if (StringUtils.isEqual(method,"method_open_read_income_activty")) {
			String channelType = extras == null ? null : extras.getString("channel_type");
			// Any non-empty channel except feed_flow opens the game-income web page for AdLogger's
			// current slot. An empty, null or feed_flow channel opens the native read-income
			// activity.
			if(!TextUtils.isEmpty(channelType) && !"feed_flow".equals(channelType)){
				X5GameIncomeActivity.startWebViewActivity(getContext(), AdLogger.getChannelSlot());
			}else {
				Intent intent = new Intent(getContext(), AppBoxReadInComeActivity.class);
				// NEW_TASK is needed because the provider context is not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		} else if (StringUtils.isEqual(method,"method_open_x5_income_activty")) {
			// The URL comes from a static field, and the flag is added through StartPreCall before
			// the web activity starts.
			String x5URL = RedPacketGameState.x5Url;
			X5GameIncomeActivity.startWebViewActivity(getContext(), x5URL, new X5WebViewActivity.StartPreCall() {
				@Override
				public void callIntent(Intent intent) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			});
		} else if (StringUtils.isEqual(method,"method_open_plugin_income_activty")) {
			Intent intent = new Intent(getContext(), AppBoxPluginReadInComeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
			// Opens the plugin income activity, then logs the circle click with an empty parameter
			// map.
			Analytics.onEvent("u_click_navi_circle",new HashMap());
		} else if (StringUtils.isEqual(method,"method_show_video_dialog")) {
			// For from "plugin", a reward video is played first and the extra read reward is
			// requested when it closes. Any other source requests the reward at once. Afterwards
			// the reward texts are cleared and the timer restarted on ReadStateManager for
			// feed_flow, or on AdLogger otherwise.
			final int video_flash = extras.getInt("video_flash");
			String from = extras.getString("package");
			// getString with a default returns "feed_flow" for a missing or null value, so the
			// switches below never see null.
			final String channel_type = extras.getString("channel_type","feed_flow");
			boolean isLandscape = extras.getBoolean("isLandscape", false);
			final String type = extras.getString("type");
			Logger.log("watchVideoRewardNew","" + video_flash);
			if("plugin".equals(from)){
				// 126 stays when type is not "new" and the channel is not listed in the older
				// switch; for example type "old" with channel "tv" keeps 126. In "new" mode an
				// unlisted channel gets 172.
				int slot_id = 126;
				// Objects.equals treats a null type as not "new", so it takes the older mapping.
				if(Objects.equals(type, "new")){
					switch (channel_type) {
						case "novel":
							slot_id = 185;
							break;
						case "feed_flow":
							slot_id = 177;
							break;
						case "youku_video":
							// Channels with a pair pick the first number in landscape and the
							// second in portrait; for example movie gives 174 in landscape and 173
							// in portrait.
							slot_id = isLandscape ? 192 : 191;
							break;
						case "video_group_youku":
						case "show":
						case "video_group":
							slot_id = isLandscape ? 172 : 171;
							break;
						case "movie":
							slot_id = isLandscape ? 174 : 173;
							break;
						case "tv":
							slot_id = isLandscape ? 176 : 175;
							break;
						case "comic":
							slot_id = 181;
							break;
						case "ssgames":
						case "game_module":
						case "fishman":
						case "emperor_legend":
						case "doudizhu":
							slot_id = isLandscape ? 170 : 169;
							break;
						case "small_video":
							slot_id = 179;
							break;
						case "app_wall":
						case "app_plugin":
							slot_id = isLandscape ? 184 : 183;
							break;
						default:
							slot_id = 172;
							break;
					}
				} else {
					switch (channel_type) {
						case "novel":
						case "toutiao_news":
						case "wyyl":
						case "youku_video":
							slot_id = 126;
							break;
						case "feed_flow":
							slot_id = 125;
							break;
						case "small_video":
							slot_id = 131;
							break;
						case "video_group":
						case "video_group_youku":
						case "comic":
							slot_id = 126;
							break;
						case "ssgames":
						case "game_module":
						case "fishman":
						case "emperor_legend":
						case "doudizhu":
							slot_id = 127;
							break;
					}
				}
				// tv, movie, show and any unlisted channel keep "other".
				String category = "other";
				switch (channel_type) {
					case "video_group":
					case "video_group_youku":
						category = "video_group";
						break;
					case "tv":
					case "movie":
					case "show":
						break;
					case "comic":
						category = "comic";
						break;
					case "novel":
						category = "novel";
						break;
					case "app_wall":
					case "app_plugin":
						category = "plugin";
						break;
					case "ssgames":
					case "game_module":     //小游戏收益
					case "fishman":
					case "emperor_legend":
					case "doudizhu":
						category = "game";
						break;
					case "wyyl":
					case "youku_video":
						category = "wyyl";
						break;
					case "toutiao_news":
					case "feed_flow":
						category = "feed";
						break;
					case "small_video":
						category = "video";
						break;
				}

				// Plays the reward video on the chosen slot with an empty JSON payload and the
				// category derived above. Nothing is requested until the listener's onClose.
				AdManager.getInstance().showRewardVideoAdx(slot_id, 1, new AdManager.RewardVideoListener() {
					@Override
					public void onError(String msg) {
						// On ad failure the texts are cleared and the timer restarted. For
						// feed_flow the host is also restored as the feed package; plugin_reward
						// skips the AdLogger reset. A network error toast follows in every case.
						if ("feed_flow".equals(channel_type)) {
							ReadStateManager.setRewardTopText("");
							ReadStateManager.setRewardBottomText("");
							ReadStateManager.setRewardButtonText("");
							ReadStateManager.restartTimer();
							ReadStateManager.startTimer();
							ReadStateManager.setFeedPackage("c.l.d", false);
						} else if (!"plugin_reward".equals(channel_type)) {
							AdLogger.setRewardTopText("");
							AdLogger.setRewardBottomText("");
							AdLogger.setRewardButtonText("");
							AdLogger.resetRewardState();
							AdLogger.startTimer();
							AdLogger.setChannel(channel_type);
						}	
						ToastUtils.show(AppBoxApplication.getAppContext(),"网络异常，请稍后再试",Toast.LENGTH_LONG);
					}

					@Override
					public void onClose(String packageName, String closeType) {
						// Requests the extra read reward whatever the close type was, sending
						// video_flash as a decimal string along with the channel and type.
						ApiClient.getInstance().api.getStartNewsMoreReadReward(channel_type, String.valueOf(video_flash), type).enqueue(new ApiCallback() {
							@Override
							public void OnSucceed(String response) {
								try {
									JSONObject jsonObject = new JSONObject(response);
									// Only code 1 shows the coin count from "data" and marks the
									// user rewarded; other codes stay silent.
									if (jsonObject.optInt("code") == 1) {
										int cnt = jsonObject.optInt("data");
										ReadToastHelper.showToast(AppBoxApplication.getAppContext(), "您获得" + cnt + "欢乐币");
										UserManager.getInstance().setRewarded(true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Runs even after a JSON parse failure, so timers restart whatever
								// the response was.
								if ("feed_flow".equals(channel_type)) {
									ReadStateManager.setRewardTopText("");
									ReadStateManager.setRewardBottomText("");
									ReadStateManager.setRewardButtonText("");
									ReadStateManager.startTimer();
								} else if (!"plugin_reward".equals(channel_type)) {
									AdLogger.setRewardTopText("");
									AdLogger.setRewardBottomText("");
									AdLogger.setRewardButtonText("");
									AdLogger.startTimer();
								}
							}

							@Override
							public void OnFailed(int errorCode, String errorMessage) {
								ToastUtils.show(AppBoxApplication.getAppContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
								if ("feed_flow".equals(channel_type)) {
									ReadStateManager.setRewardTopText("");
									ReadStateManager.setRewardBottomText("");
									ReadStateManager.setRewardButtonText("");
									ReadStateManager.startTimer();
								} else if (!"plugin_reward".equals(channel_type)) {
									AdLogger.setRewardTopText("");
									AdLogger.setRewardBottomText("");
									AdLogger.setRewardButtonText("");
									AdLogger.startTimer();
								}
							}
						});
					}

					@Override
					public void onReward(String code) {

					}

					@Override
					public void pullupRewardedVideoSuccessed(String code) {

					}
				},getContext(),new JSONObject().toString(),category);
			}
			else {
				// The non-plugin path has no plugin_reward exclusion and never marks the user
				// rewarded; the AdLogger branch covers every channel but feed_flow.
				ApiClient.getInstance().api.getStartNewsMoreReadReward(channel_type, String.valueOf(video_flash), type).enqueue(new ApiCallback() {
					@Override
					public void OnSucceed(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optInt("code") == 1) {
								int cnt = jsonObject.optInt("data");
								ReadToastHelper.showToast(AppBoxApplication.getAppContext(), "您获得" + cnt + "欢乐币");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if ("feed_flow".equals(channel_type)) {
							ReadStateManager.setRewardTopText("");
							ReadStateManager.setRewardBottomText("");
							ReadStateManager.setRewardButtonText("");
							ReadStateManager.startTimer();
						} else {
							AdLogger.setRewardTopText("");
							AdLogger.setRewardBottomText("");
							AdLogger.setRewardButtonText("");
							AdLogger.startTimer();
						}
					}

					@Override
					public void OnFailed(int errorCode, String errorMessage) {
						if ("feed_flow".equals(channel_type)) {
							ReadStateManager.setRewardTopText("");
							ReadStateManager.setRewardBottomText("");
							ReadStateManager.setRewardButtonText("");
							ReadStateManager.startTimer();
						} else {
							AdLogger.setRewardTopText("");
							AdLogger.setRewardBottomText("");
							AdLogger.setRewardButtonText("");
							AdLogger.startTimer();
						}
						ToastUtils.show(AppBoxApplication.getAppContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
					}
				});
			}
		} else if (StringUtils.isEqual(method,"method_show_reward_video")){
			// type 1 plays a video on the caller's slot and flag and reports the reward only when
			// onReward fires. type 2 reports at once with "0","1". Any other type reports
			// RewardApi's own current stamp with "3","0".
			int currentStamp = extras.getInt("currentStamp");
			int type = extras.getInt("type");
			if(type == 1){
				int platform = extras.getInt("slotId");
				int dismiss = extras.getInt("flag");
				// The toast names the coin from a string resource before the video is requested.
				ToastUtils.show(AppBoxApplication.getAppContext(), "看完视频可获得1000" + getContext().getString(R.string.coin_name) + "奖励哦",Toast.LENGTH_SHORT);
				AdManager.getInstance().showRewardVideoAdx(platform, dismiss, new AdManager.RewardVideoListener() {
					@Override
					public void onError(String msg) {
						ToastUtils.show(AppBoxApplication.getAppContext(), "视频调起失败",Toast.LENGTH_SHORT);
					}

					@Override
					public void onClose(String packageName, String closeType) {

					}

					@Override
					public void onReward(String code) {
						// The stamp read from extras is sent back as text, and only on a confirmed
						// reward, not on close.
						RewardApi.getInstance().reportReward("" + currentStamp, "1", "1", true);
					}

					@Override
					public void pullupRewardedVideoSuccessed(String code) {

					}
				},getContext(), new AdReportContext().toString(),"box");

			} else if(type == 2){
				RewardApi.getInstance().reportReward( "" + currentStamp, "0", "1", true);
			} else {
				RewardApi.getInstance().reportReward(RewardApi.getInstance().getCurrentStamp(),"3","0",true);
			}
		} else if (StringUtils.isEqual(method,"method_show_plugin_video_dialog")){
			// Fixed slot 145 with an empty JSON payload. When the video closes, a share request is
			// sent with the same number as text and the tag "app_watch_video".
			AdManager.getInstance().showRewardVideoAdx(145, 1, new AdManager.RewardVideoListener() {
				@Override
				public void onError(String msg) {

				}

				@Override
				public void onClose(String packageName, String closeType) {
					ApiClient.getInstance().api.sendShareRequest(String.valueOf(145), "app_watch_video").enqueue(new ApiCallback() {
						@Override
						public void OnSucceed(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								// The server's toast text is shown only when code is 1 and a data
								// object exists; otherwise nothing is shown.
								if (jsonObject.optInt("code") == 1) {
									JSONObject dataObject = jsonObject.optJSONObject("data");
									if(dataObject != null){
										String toast = dataObject.optString("toast");
										ReadToastHelper.showToast(AppBoxApplication.getAppContext(), toast);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void OnFailed(int errorCode, String errorMessage) {
							ToastUtils.show(AppBoxApplication.getAppContext(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
						}
					});
				}

				@Override
				public void onReward(String code) {

				}

				@Override
				public void pullupRewardedVideoSuccessed(String code) {

				}
			},getContext(), new JSONObject().toString(),"plugin");
		} else if (StringUtils.isEqual(method,"method_without_video")){
			int reward_flash = extras.getInt("reward_flash");
			final String channel_type = extras.getString("channel_type","feed_flow");
			final int type = extras.getInt("type");
			// Clears need-click on both managers, then resets the texts and the read count of the
			// manager chosen by channel, all before the request is sent.
			ReadStateManager.setNeedClick(false);
			AdLogger.setNeedClick(false);
			if("feed_flow".equals(channel_type)){
				ReadStateManager.setRewardTopText("");
				ReadStateManager.setRewardBottomText("");
				ReadStateManager.setRewardButtonText("");
				ReadStateManager.setReadCount(0);
			} else {
				AdLogger.setRewardTopText("");
				AdLogger.setRewardBottomText("");
				AdLogger.setRewardButtonText("");
				AdLogger.setReadCount(0);
			}
			Logger.log("withoutVideoRewardNew", channel_type + "  ");
			ApiClient.getInstance().api.getStepExtractInfo(channel_type, String.valueOf(reward_flash))
					.enqueue(new ApiCallback() {
						@Override
						public void OnSucceed(String response) {
							if ("feed_flow".equals(channel_type)) {
								ReadStateManager.setRewardTopText("");
								ReadStateManager.setRewardBottomText("");
								ReadStateManager.setRewardButtonText("");
								// On success and failure alike, the texts are cleared again, and
								// the timer restarts only when type is 1.
								if(type == 1){
									ReadStateManager.startTimer();
								}
							} else {
								AdLogger.setRewardTopText("");
								AdLogger.setRewardBottomText("");
								AdLogger.setRewardButtonText("");
								if(type == 1){
									AdLogger.startTimer();
								}
							}
						}

						@Override
						public void OnFailed(int errorCode, String errorMessage) {
							if ("feed_flow".equals(channel_type)) {
								ReadStateManager.setRewardTopText("");
								ReadStateManager.setRewardBottomText("");
								ReadStateManager.setRewardButtonText("");
								if(type == 1){
									ReadStateManager.startTimer();
								}
							} else {
								AdLogger.setRewardTopText("");
								AdLogger.setRewardBottomText("");
								AdLogger.setRewardButtonText("");
								if(type == 1){
									AdLogger.startTimer();
								}
							}
						}
					});
		} else if (StringUtils.isEqual(method,"method_get_circle_data")){
			String channel_type = extras.getString("channel_type");
			String package_name = extras.getString("package_name");
			// Loads the circle data for this package and channel, then resets circle state on all
			// three read managers so they start fresh.
			CircleDataManager.loadCircleData(package_name, channel_type);
			AdLogger.resetCircle();
			ReadStateManager.resetCircle();
			PluginReadManager.resetCircleTimer();
		} else if (StringUtils.isEqual(method,"method_show_circle_data")){
			// topText works as a one-shot flag. Empty means nothing is loaded and the caller gets
			// null. It is cleared after being returned, so a second call before the next load also
			// gets null.
			if(TextUtils.isEmpty(CircleDataManager.topText)){
				return null;
			}
			String channel_type = extras.getString("channel_type");
			String package_name = extras.getString("package_name");
			Bundle bundle = new Bundle();
			// An ad is polled only when needShowAd is 0 and the caller is not the host package.
			// Third-party ads are skipped, so ad_data can be absent.
			if(CircleDataManager.needShowAd == 0 && !"c.l.d".equals(package_name)) {
				AdData2 adData2 = AdxManager.pollAdWithPayload(102, "1");
				if(adData2 != null && !AdUtils.isThirdPartyAd(adData2.adxItem)){
					String adJson = AdData2.toJson(adData2);
					bundle.putString("ad_data",adJson);
				}
			}
			// The clickable count is copied into the manager for the channel; a null channel
			// updates neither.
			if (channel_type != null) {
				if ("feed_flow".equals(channel_type)) {
					ReadStateManager.circleClickNum = CircleDataManager.canClickNum;
				} else {
					AdLogger.circleClickNum = CircleDataManager.canClickNum;
				}
			}

			bundle.putString("top_text", CircleDataManager.topText);
			bundle.putString("read_count",CircleDataManager.readCountText);
			bundle.putInt("can_click_num",CircleDataManager.canClickNum);
			bundle.putInt("need_show_ad",CircleDataManager.needShowAd);
			CircleDataManager.topText = "";
			return bundle;
		} else if (StringUtils.isEqual(method,"method_open_novice_activity")){
			// Only for novice users: toasts the coin_num sent by the caller, logs the first novice
			// task, then marks the guide shown. noviceTasks must have at least one entry here.
			if (AppConstants.isNovice()){
				int coinNum = extras.getInt("coin_num");
				ReadToastHelper.showIconToast(getContext(),R.drawable.flash_cion_img_toast,"+" + coinNum + "欢乐币","恭喜您～\n欢乐币可以直接提现呦，\n在欢乐盒子里玩游戏，看资讯，逛商品都能获得奖励");
				HashMap<String,String> map = new HashMap<>();
				map.put("task_name",AppConstants.noviceTasks.get(0).getTaskName());
				map.put("step",String.valueOf(AppConstants.noviceTasks.get(0).getStep()));
				map.put("nextstep",AppConstants.noviceTasks.get(0).getNextStep());
				Analytics.onEvent("u_show_new_guide",map);
				AppConstants.markGuideShown();
			}
		} else if (StringUtils.isEqual(method,"method_open_litemall_guide_activty")){
			ReadRewardManager.RewardInfo rewardInfo = ReadRewardManager.rewardInfo;
			if(rewardInfo != null) {
				// device_id and then user_id are appended to the reward's actionUrl; nothing opens
				// when rewardInfo is null.
				String wang_detail_url = UrlUtils.appendQueryParam(UrlUtils.appendQueryParam(rewardInfo.actionUrl, "device_id", GlobalConfig.getInstance().getDeviceId()),
						"user_id",UserManager.getInstance().getUserId());
				Logger.log("wang_detail_url = " + wang_detail_url);
				X5WebViewActivity.startWebViewActivity(getContext(), wang_detail_url, new X5WebViewActivity.StartPreCall() {
					@Override
					public void callIntent(Intent intent) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				});
			}
		} else if (StringUtils.isEqual(method,"stop_read_timer")){
			// Stops both read timers and sets need-click, the reverse of what method_without_video
			// does.
			ReadStateManager.stopTimer();
			ReadStateManager.setNeedClick(true);
			AdLogger.stopTimer();
			AdLogger.setNeedClick(true);
		} else if (StringUtils.isEqual(method,"method_start_read_timer")){
			// Lite-mall pages start only ReadRewardManager's timer and return early. All other
			// callers start all three read timers.
			if (extras != null && extras.getBoolean("is_lite_mall_page")) {
				ReadRewardManager.startTimer();
				return null;
			}
			ReadStateManager.startTimer();
			AdLogger.startTimer();
			PluginReadManager.startPluginRead();
		} else if (StringUtils.isEqual(method,"method_start_circle_timer")){
			// Starts the circle timers on all three managers together.
			ReadStateManager.startCircleTimer();
			AdLogger.startCircleTimer();
			PluginReadManager.startCircleTimer();
		} else if (StringUtils.isEqual(method,"method_read_reward_timer_restart")){
			// Restarts only the feed read timer.
			ReadStateManager.restartTimer();
		} else if (StringUtils.isEqual(method,"method_feed_open_need_insert_view")){
			if (extras != null) {
				try {
					String packageName = extras.getString("package_name");
					Bundle bundle = new Bundle();
					boolean needInsert = false;
					// Checked only while insertChecked is false. A blocked package in activate
					// mode sets it true, and from then on every call returns need_insert_view
					// false without checking. Exceptions and null extras give null.
					if (!FeedInsertGuard.insertChecked) {
						List<String> feedPackageNames = FeedPackageManager.getInstance().getPackageList();
						needInsert = feedPackageNames != null && feedPackageNames.size() > 0 && feedPackageNames.contains(packageName) && FeedHelper.feedActivity;
						if (needInsert && "activate".equals(FeedHelper.needAliveMode) && FeedInsertGuard.isBlockedPackage(packageName)) {
							needInsert = false;
							FeedInsertGuard.insertChecked = true;
						}
					}
					bundle.putBoolean("need_insert_view", needInsert);
					return bundle;
				} catch (Exception e) {
				}
			}
			return null;
		} else if (StringUtils.isEqual(method,"method_back_to_home_activity")){
			// Same explicit home intent and flags as plugin_back_to_host, without the tab, source
			// package or toast.
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("c.l.d",
					"c.l.a.views.AppBoxHomeActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
			intent.putExtra("isMarketMode", false);
			getContext().startActivity(intent);
		} else if (StringUtils.isEqual(method,"method_get_comm_params")){
			//网络请求公共参数
			Bundle bundle = new Bundle();
			bundle.putString("version_name", GlobalConfig.getInstance().getVersionName());
			bundle.putString("device_id", GlobalConfig.getInstance().getDeviceId());
			bundle.putString("channel_name", GlobalConfig.getInstance().getChannelName());
			bundle.putString("device_serial", GlobalConfig.getInstance().getDeviceSerial());
			bundle.putString("user_id", UserManager.getInstance().getUserId());
			bundle.putString("yid", UserManager.getInstance().getYid());
			// Latitude and Longitude keys are capitalised, unlike the other keys; wyyl_device_id
			// is added only when the application context exists.
			bundle.putString("Latitude", GlobalConfig.getInstance().latitude);
			bundle.putString("Longitude",GlobalConfig.getInstance().longitude);
			if(AppBoxApplication.getAppContext() != null) {
				bundle.putString("wyyl_device_id", DeviceIdHelper.getWyyDeviceId(AppBoxApplication.getAppContext()));
			}
			return bundle;
		} else if (StringUtils.isEqual(method,"method_get_open_mini_app_status")) {
			//查询是否开启小程序
			Bundle bundle = new Bundle();
			// Reads the open flag from MiniAppStatus and returns it as a boolean.
			bundle.putBoolean("isOpenMiniApp", MiniAppStatus.openStatus.get());
			return bundle;
		} else if (StringUtils.isEqual(method,"method_sync_adx_data")) {
			// Stores the ad the caller parsed from adxJsonData as the current ad.
			AdxManager.setCurrentAd(AdData2.fromJson(extras.getString("adxJsonData")));
		} else if (StringUtils.isEqual(method,"method_plugin_reward_status")) {
			Bundle bundle = new Bundle();
			// can_show needs all three: a logged-in user, pluginRewardMode 1 and rewards enabled.
			boolean canShow = UserManager.getInstance().isLoggedIn() && AdSettings.pluginRewardMode == 1 && PluginRewardManager.rewardEnabled;
			bundle.putBoolean("can_show",canShow);
			return bundle;
		} else if (StringUtils.isEqual(method,"method_plugin_reward_data")) {
			// pendingCount rises on every call, before the check below, and the new count is
			// stored for this package.
			PluginRewardManager.pendingCount += 1;
			PluginRewardManager.updatePackage(extras.getString("package_name"), PluginRewardManager.pendingCount);
			// Returns the reward texts once and then clears them; calls made while buttonDesc is
			// empty return null.
			if(StringUtils.isNotEmpty(PluginRewardManager.buttonDesc)){
                Bundle bundle = new Bundle();
                bundle.putString("button_desc", PluginRewardManager.buttonDesc);
                bundle.putString("s_desc", PluginRewardManager.successDesc);
                bundle.putString("f_desc", PluginRewardManager.failDesc);
                bundle.putInt("video_flash",PluginRewardManager.videoFlash);
                bundle.putBoolean("is_pop",PluginRewardManager.isPop);
                bundle.putInt("pop_number",PluginRewardManager.popNumber);
                PluginRewardManager.clearPluginReward();
                return bundle;
            }
		} else if (StringUtils.isEqual(method,"method_plugin_use_time_update_status")) {
			String currentPackageName = extras.getString("currentPackageName");
			String currentActivityName = extras.getString("activityName");
			boolean isResume = extras.getBoolean("isResume");
			// Use is recorded on every call, while flush runs only when isResume is true (false
			// when absent).
			UseTimeTracker.getInstance().recordUse(currentPackageName, currentActivityName);
			if(isResume) {
				UseTimeTracker.getInstance().flush();
			}
		}
		// Reached by branches with no result of their own and by unknown method names, so callers
		// cannot tell the two apart.
		return null;
	}

}
