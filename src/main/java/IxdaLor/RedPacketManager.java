/*
 * Keeps the app's red-packet task state in one shared instance and talks to the server about it.
 * loadTaskList fetches the task feed, turns each entry into a RedPacket tagged with a view_type
 * for the list screen, and runs each parsed packet through updateData, which records the ongoing
 * and finished novice or daily task and the shortcut-bar task's display state. The read and plugin
 * reports parse reward and progress fields and push them into ReadStateManager or AdLogger. The
 * reward, open, balance and time reports go through the same ApiClient, and several of them end by
 * calling refreshTaskList so the cached list follows the server. A separate group of members
 * drives the small timed packet: refreshSmallPacket fetches its id and wait, startSmallCountdown
 * runs a CountDownTimer that notifies registered RedPacketCallbacks, and showWindow claims it once
 * the wait is over and fetches the next one.
 */
package IxdaLor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.model.RedPacket;
import c.l.a.model.RedpacketSigned_entity;
import c.l.a.views.customviews.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that holds the task list parsed from the server, tracks the current and finished daily
 * task, and sends read, plugin and reward requests whose results are pushed into ReadStateManager
 * and AdLogger.
 */
public class RedPacketManager {

	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static RedPacketManager instance = null;

	/**
	 * Field initializers, including needUpload = false, run before this body even though they
	 * appear later in the class, so the true set here is not overwritten.
	 */
	private RedPacketManager() {

		// A stored value of 0 means no upload has happened yet, which the check below treats the
		// same as an expired day.
		long lastSaveTime  = PrefsHelper.get("file_user_data", "last_update_task_time", 0L);

		// upload the task list at most once a day
		if (lastSaveTime <= 0 || System.currentTimeMillis() - lastSaveTime > 60 * 60 * 1000 * 24) {
			needUpload = true;
		}
	}

	public static RedPacketManager getInstance() {
		if (instance == null) {
			instance = new RedPacketManager();
		}

		return instance;
	}

	/**
	 * Replaced as a whole by a successful load rather than edited in place; getPacketList hands
	 * out clones of it.
	 */
	private ArrayList<RedPacket> packetList = new ArrayList<>();
	/**
	 * The last novice or daily packet with status "ongoing" that updateData saw in the latest
	 * load. It is null before any load or when the feed has none.
	 */
	private RedPacket currentTask;
	private RedPacket finishedTask;
	/**
	 * Unlike currentTask and finishedTask, this flag and noviceTaskId are not cleared at the start
	 * of a load, so they keep values from an earlier feed.
	 */
	private boolean hasNoviceTask = false;
	private String noviceTaskId = "";
	/**
	 * One-shot flag: the upload in loadTaskList clears it and stores the time, so the next upload
	 * waits for a new instance a day later.
	 */
	private boolean needUpload = false;
	/**
	 * Lets getLeftTime tell "all done" (0) from "nothing loaded" (-1) when there is no current
	 * task.
	 */
	private boolean hasFinishedTask = false;
	/**
	 * Set when a task-list request starts and cleared on every outcome. While it is set,
	 * loadTaskList refuses new requests unless told to ignore it.
	 */
	private boolean isLoading = false;
	private boolean hasLoadedData = false;
	private final Object listLock = new Object();
	/**
	 * Display state of the shortcut-bar task, copied by updateData. The default "no_display"
	 * matches none of the branches in showCheckResultDialog, so no dialog shows until a feed sets
	 * it.
	 */
	public String display = "no_display";
	/**
	 * Passed to the success dialog in showCheckResultDialog.
	 */
	public boolean isEnabled = false;

	public synchronized RedPacket getFinishedTask() {
		return finishedTask;
	}

	public synchronized RedPacket getCurrentTask() {
		return currentTask;
	}

	public int getCurrentRank() {
		// 0 doubles as the rank when there is no current task, so callers cannot tell that case
		// from a task of rank 0.
		return currentTask != null ? currentTask.rank : 0;
	}

	public String getNoviceTaskId() {
		return noviceTaskId;
	}

	public Call<ResponseBody> requestReadTask(String packetId, String readType, String pageName, String status, String time, String from, String channel, ReadCallback callback) {
		// Same as reportReadTask with showReward always true; note that channel moves from before
		// the callback to the last position.
		return reportReadTask(packetId, readType, pageName, status, time, from, callback, true, channel);
	}

	public Call<ResponseBody> reportReadTask(String packetId, String readType, String pageName, String status, String time, String from, final ReadCallback callback, final boolean showReward, String channel) {

		Call<ResponseBody> call = null;

		// When no user is logged in, no request is sent, null is returned and the callback is
		// never called.
		if (UserManager.getInstance().isLoggedIn()) {

			// The FeatureFlags switch is sent as 1 or 0.
			call = ApiClient.getInstance().api.sendRedPackageRead(UserManager.getInstance().getUserId(), packetId, readType, FeatureFlags.isYomobEnabled() ? 1 : 0, pageName, status, time, from, channel);

			call.enqueue(new ApiCallback() {

				@Override
				public void OnSucceed(String result) {

					try {

						JSONObject response = new JSONObject(result);

						// Only code 1 counts as success. A missing code makes getInt throw, which
						// ends in the catch below and reports false.
						if (response.getInt("code") == 1) {

							JSONObject dataObject = response.getJSONObject("data");

							int coin = dataObject.optInt("extract_flash_coin");
							int needReadTime = dataObject.optInt("need_read_time");
							int yomob = dataObject.optInt("yomob", 0);
							int readTime = dataObject.optInt("total_time");

							int countReadTime = 0;
							// read_count and total_count fall back to 0 when absent.
							if (dataObject.has("read_count")) {
								countReadTime = dataObject.optInt("read_count", 0);
							}

							int totalReadTime = 0;
							if (dataObject.has("total_count")) {
								totalReadTime = dataObject.optInt("total_count", 0);
							}

							JSONObject readCountReward = dataObject.optJSONObject("read_count_reward");

							String videoButton = "";
							String nextTxt = "";
							String txt = "";
							int videoFlash = 0;
							int rewardFlash = 0;
							int rewardNum = 0;
							int rewardCount = 0;

							// A missing need_click defaults to 1, which means a click is needed.
							int needClick = dataObject.optInt("need_click", 1);
							ReadStateManager.setNeedClick(needClick == 1);

							// Without read_count_reward the texts stay empty and the numbers 0, so
							// the setters below clear whatever ReadStateManager showed before.
							if (readCountReward != null) {
								videoButton = readCountReward.optString("video_button");

								nextTxt = readCountReward.optString("next_reward_info");
								txt = readCountReward.optString("reward_info");

								videoFlash = readCountReward.optInt("video_flash");
								rewardFlash = readCountReward.optInt("reward_flash");
								rewardNum = readCountReward.optInt("reward_num");
								rewardCount = readCountReward.optInt("reward_count");
							}

							JSONObject newUserReadInfo = dataObject.optJSONObject("new_user_read_info");
							String read_information = "";
							// -1 tells the delayed reward popup that no new_user_read_info came
							// with the reply.
							int readFlashCount = -1;
							if (newUserReadInfo != null) {
								readFlashCount = newUserReadInfo.optInt("read_flash_count");
								read_information = newUserReadInfo.optString("total_done_txt");
							}

							// -1 marks circle_times as absent, as opposed to a real 0.
							int circleTimes = -1;
							if (dataObject.has("circle_times")) {
								circleTimes = dataObject.optInt("circle_times");
							}

							String log_info = "feed flash coin " + coin + "  yomob=" + yomob + "  need_read_time=" + needReadTime + "  circle_times=" + circleTimes + "  " + status;

							ReadStateManager.setVideoButton(videoButton);
							ReadStateManager.setVideoFlash(videoFlash);

							//奖励进度
							if (rewardCount != 0 && rewardNum != 0) {
								// Progress updates only when both numbers are non-zero, for
								// example 2 of 5. A zero in either keeps the previous progress.
								ReadStateManager.setRewardFlash(rewardFlash);
								ReadStateManager.setRewardCount(rewardNum, rewardCount);
							}

							// Three is the threshold: a count of 3 or more calls
							// onRedCountReached, and 2 calls onRedCountBelow.
							ReadStateManager.currentRedCount = dataObject.optInt("current_red_count", 0);
							if (ReadStateManager.currentRedCount >= 3) {
								ReadStateManager.onRedCountReached();
							} else {
								ReadStateManager.onRedCountBelow();
							}
							ReadStateManager.adStatus = dataObject.optString("ad_status", "0");

							// If the server grants a yomob reward while the feature is off,
							// handling stops here. The callback is not called, the read progress
							// and texts are not updated, and setNeedRefresh is skipped.
							if (yomob > 0 && !FeatureFlags.isYomobEnabled()) {

								return;
							}

							//已阅读文章
							if (needReadTime > 0 && !"end".equals(status)) {
								// Progress is skipped when no read time is required or when this
								// report has status "end".
								ReadStateManager.setReadProgress(readTime, needReadTime, countReadTime, totalReadTime, circleTimes);
							}

							ReadStateManager.setRewardTopText(txt);
							ReadStateManager.setRewardBottomText(nextTxt);

							log_info += " rewardBottomText = " + nextTxt + "  rewardTopText = " + txt;

							if (callback != null) {
								// The callback reports success before the coin check, so callers
								// hear true even when the report earns nothing.
								callback.call(true);
							}

							// This early return also skips setNeedRefresh below.
							if (coin <= 0 && yomob <= 0) {
								return;
							}

							if (coin > 0) {

								ReadStateManager.setCoinShown(true);
								ReadStateManager.setCoinCount(coin);

								//延时弹出
								final int shouldShowCoin = coin;
								// The reward popup is posted on the main looper 500 ms later, with
								// the values captured here.
								Handler handler = new Handler(Looper.getMainLooper());
								handler.postDelayed(new RewardDelayRunnable(read_information, readFlashCount, shouldShowCoin, showReward, nextTxt, videoButton, txt), 500);
							}
						} else {
							if (callback != null) {
								callback.call(false);
							}
						}

						// Reached after a coin reward and after a non-1 code, but not after either
						// early return above.
						UserManager.getInstance().setNeedRefresh(true);

					} catch (Exception e) {

						// A malformed reply, such as a missing data object, is reported to the
						// caller as a failure.
						if (callback != null) {
							callback.call(false);
						}

						e.printStackTrace();
					}
				}

				@Override
				public void OnFailed(int errcode, String result) {

					String log_info = "ret==" + errcode + "===result==" + result;

					if (callback != null) {
						callback.call(false);
					}
				}
			});
		}
		return call;
	}

	public synchronized long getLeftTime() {
		// Three outcomes: the current task's left time; 0 when a finished task exists but none is
		// ongoing; -1 when neither exists, including before the first load.
		return currentTask != null ? currentTask.getLeftTime() : (hasFinishedTask ? 0 : -1);
	}

	public synchronized int getNastyPageTimeLimit() {
		// -1 stands for "no current task", both here and in getCurrentNastyPageTime.
		return currentTask != null ? currentTask.nasty_page_time_limit : -1;
	}

	public synchronized int getCurrentNastyPageTime() {
		return currentTask != null ? currentTask.current_nasty_page_time : -1;
	}

	public synchronized boolean isCurrentSpecial() {
		return currentTask != null ? currentTask.isSpecial() : false;
	}

	public synchronized boolean isFinishedSpecial() {
		return finishedTask != null ? finishedTask.isSpecial() : false;
	}

	public synchronized String getCurrentType() {
		// Falls back to "daily" when there is no current task.
		return currentTask != null ? currentTask.getType() : "daily";
	}

	public void refreshTaskList(final RefreshCallback callback)
	{
		// Passes -1 for both screen values and does not bypass isLoading, so a call during a load
		// gets false at once and starts nothing.
		loadTaskList(-1, -1, false, callback);
	}

	public void refreshTaskList()
	{
		loadTaskList(-1, -1, false, null);
	}

	// Tracks the current/finished daily task and the shortcut bar task state of a parsed packet
	private void updateData(RedPacket packet) {
		packet.getType();

		// Only novice and daily packets change the current and finished task. When several packets
		// in one feed are ongoing, the last one parsed wins.
		if ("novice".equals(packet.getType()) || "daily".equals(packet.getType())) {

			if (StringUtils.isEqual(packet.getStatus(), "ongoing")) {
				currentTask = packet;
			}

			// An initial novice packet stores its id for getNoviceTaskId.
			if (StringUtils.isEqual(packet.getStatus(), "initial") && StringUtils.isEqual(packet.getType(), "novice")) {
				hasNoviceTask = true;
				noviceTaskId = packet.getPacketId();
			}

			if (StringUtils.isEqual(packet.getStatus(), "finished")) {
				hasFinishedTask = true;
				finishedTask = packet;
			}
		}

		// The shortcut-bar packet updates display and the shared HotSeatTaskHolder.task before any
		// toast is chosen.
		if ("hot_seat_icon_task".equals(packet.getType())) {

			display = packet.getDisplay();

			Context context = AppBoxApplication.getAppContext();

			HotSeatTaskHolder.task = packet;

			if (packet != null) {

				String status = packet.getStatus();
				int rank = packet.rank;
				String packetDisplay = packet.getDisplay();

				String log_info = "status=" + status + "   rank=" + rank + "   display=" + packetDisplay + "   type=" + packet.getType() + "   time=" + packet.getLeftTime() + "   btn_text=" + packet.btn_text;

				// For these three display values a toast appears only while the task is ongoing.
				// It is not deduplicated, so it repeats on every load that returns the same state.
				if ("task_fail".equals(packetDisplay)) {

					if ("ongoing".equals(status)) {
						ToastUtils.show(AppBoxApplication.getAppContext(), "\u5feb\u6377\u680f\u4efb\u52a1\u5931\u6548\uff0c\u4efb\u52a1\u8ba1\u65f6\u505c\u6b62\uff0c\u8bf7\u91cd\u65b0\u5b8c\u6210\u5feb\u6377\u680f\u4efb\u52a1\uff5e", Toast.LENGTH_LONG);
					}

				} else if ("task_success".equals(packetDisplay)) {

					if ("ongoing".equals(status)) {
						ToastUtils.show(AppBoxApplication.getAppContext(), "\u5feb\u6377\u680f\u4efb\u52a1\u6b63\u5728\u8ba1\u65f6\u4e2d\uff5e", Toast.LENGTH_LONG);
					}

				} else if ("task_invalid".equals(packetDisplay)) {

					if ("ongoing".equals(status)) {
						ToastUtils.show(AppBoxApplication.getAppContext(), "\u5feb\u6377\u680f\u4efb\u52a1\u5931\u6548\uff0c\u4efb\u52a1\u8ba1\u65f6\u505c\u6b62\uff0c\u8bf7\u91cd\u65b0\u5b8c\u6210\u5feb\u6377\u680f\u4efb\u52a1\uff5e", Toast.LENGTH_LONG);
					}

				} else {

					// For other display values the text depends on status and rank. Ranks 0 to 2
					// each have fixed texts; for ranks 1 and 2, "phasic_finished" gets a different
					// text than "finished", while rank 0 uses one text for both. Any other rank
					// leaves the message empty, and no toast shows.
					String message = "";

					if ("ongoing".equals(status)) {
						message = "\u5feb\u6377\u680f\u4efb\u52a1\u6b63\u5728\u8ba1\u65f6\u4e2d\uff5e";
					} else if ("finished".equals(status) || "phasic_finished".equals(status)) {
						if (rank == 0) {
							message = context.getString(R.string.red_packet_notification_title) + "\u5feb\u6377\u680f\u4efb\u52a1\u7b2c1\u5f39\u5df2\u5b8c\u6210\uff0c\u8bf7\u5230\u4efb\u52a1\u754c\u9762\u9886\u53d6\u5956\u52b1";
						} else if (rank == 1) {
							if ("phasic_finished".equals(status)) {
								message = context.getString(R.string.red_packet_notification_title) + "\u5feb\u6377\u680f\u4efb\u52a1\u7b2c2\u5f39\u4eca\u5929\u7684\u65f6\u957f\u5df2\u5b8c\u6210\uff0c\u8bf7\u660e\u5929\u7ee7\u7eed\u52a0\u6cb9\uff5e";
							} else {
								message = context.getString(R.string.red_packet_notification_title) + "\u5feb\u6377\u680f\u4efb\u52a1\u7b2c2\u5f39\u5df2\u5b8c\u6210\uff0c\u8bf7\u5230\u4efb\u52a1\u754c\u9762\u9886\u53d6\u5956\u52b1";
							}
						} else if (rank == 2) {
							if ("phasic_finished".equals(status)) {
								message = context.getString(R.string.red_packet_notification_title) + "\u5feb\u6377\u680f\u4efb\u52a1\u7b2c3\u5f39\u4eca\u5929\u7684\u65f6\u957f\u5df2\u5b8c\u6210\uff0c\u8bf7\u660e\u5929\u7ee7\u7eed\u52a0\u6cb9\uff5e";
							} else {
								message = context.getString(R.string.red_packet_notification_title) + "\u5feb\u6377\u680f\u4efb\u52a1\u7b2c3\u5f39\u5df2\u5b8c\u6210\uff0c\u8bf7\u5230\u4efb\u52a1\u754c\u9762\u9886\u53d6\u5956\u52b1";
							}
						}
					}

					if (!TextUtils.isEmpty(message)) {

						long lastShowTime = PrefsHelper.get("home_data_cache_time", "key_last_show_time", 0L);
						String lastShowStatus = PrefsHelper.get("home_data_cache_time", "key_last_show_status", "");
						// The dedupe key joins status and rank, for example "finished1".
						String key = status + rank;


						// show each status/rank combination only once
						if (TextUtils.isEmpty(lastShowStatus) || !lastShowStatus.equals(key)) {
							PrefsHelper.put("home_data_cache_time", "key_last_show_status", key);
							PrefsHelper.put("home_data_cache_time", "key_last_show_time", System.currentTimeMillis());
							ToastUtils.show(AppBoxApplication.getAppContext(), message, Toast.LENGTH_LONG);
						}
					}
				}
			}
		}
	}

	/**
	 * screenHeight and rectBottom are only forwarded to the server. ignoreIsLoading lets a caller
	 * start a request while another is still running.
	 */
	public void loadTaskList(int screenHeight, int rectBottom, boolean ignoreIsLoading, final RefreshCallback callback) {

		if (!ignoreIsLoading && isLoading) {

			if (callback != null) {
				callback.call(false);
			}
			return;
		}

		String log_info = "screen_height:" + screenHeight + "======rect_bottom" + rectBottom;

		// Cleared in the success handler (both branches of its try) and in OnFailed, so a finished
		// request always frees the next load.
		isLoading = true;

		TaskLogger.logRequest();

		ApiClient.getInstance().api.getFirstPageCellData(UserManager.getInstance().getUserId(), screenHeight, rectBottom).enqueue(new ApiCallback() {

			@Override
			public void OnSucceed(String result) {

				// The whole parse and list swap run under listLock.
				synchronized (listLock) {
					try {

						JSONObject response = new JSONObject(result);

						// Collects the packets whose type starts with "activity_task"; they are
						// saved to TaskCacheManager after the loop.
						ArrayList<RedPacket> tempList = new ArrayList<>();

						// These resets come before the code check, so a non-1 reply clears the
						// current and finished task but keeps the old packetList.
						hasFinishedTask = false;
						currentTask = null;
						finishedTask = null;

						if (response.getInt("code") == 1) {

							hasLoadedData = true;

							// getJSONArray throws rather than returning null, so a reply without
							// data ends in the catch and reports false.
							JSONArray array = response.getJSONArray("data");

							ArrayList<RedPacket> list = new ArrayList<>();

							if (array != null) {

								for (int i = 0; i < array.length(); i++) {

									JSONObject task = array.optJSONObject(i);

									String show_type = task.optString("show_type");

									String type = task.optString("type");

									if ("groupview".equals(show_type)) {

										// The group uses getJSONArray and getInt, so a missing
										// field fails the whole load. Children get item type 1001,
										// and an empty item of type 1002 is added at the end of a
										// non-empty list. A group without children is left out of
										// the list.
										if (StringUtils.isEqual(type, "everyday_group")) {

											String status = task.optString("status");
											boolean extract = task.optBoolean("extract");
											String name = task.optString("name");
											JSONArray childArray = task.getJSONArray("data");
											int reward_flash = task.getInt("reward_flash");
											ArrayList<DailyTaskItem> childList = new ArrayList<>();

											for (int j = 0; j < childArray.length(); j++) {
												DailyTaskItem rientity = DailyTaskItem.fromJson(childArray.getJSONObject(j));
												if (rientity != null) {
													rientity.setItemType(1001);
													childList.add(rientity);
												}
											}

											if (childList.size() != 0) {
												DailyTaskItem entity = new DailyTaskItem();
												entity.setItemType(1002);
												childList.add(entity);
											}

											RedPacket entity = new RedPacket();
											entity.view_type = 9;
											entity.setDailyTaskItems(childList);
											entity.setExtract(extract);
											entity.setStatus(status);
											entity.setReward_flash(reward_flash);

											if (childList != null && childList.size() != 0) {

												list.add(entity);
											}

										} else if (StringUtils.isEqual(type, "novice_lead")) {

											// A novice guide group is added with view_type 10 and
											// no closing item. The analytics event below fires
											// even when the group is empty, with act_page as its
											// only key in that case.
											JSONArray childArray = task.getJSONArray("data");
											String remark = task.optString("remark");
											String name = task.optString("name");
											ArrayList<DailyTaskItem> childList = new ArrayList<>();

											for (int j = 0; j < childArray.length(); j++) {
												DailyTaskItem rientity = DailyTaskItem.fromJson(childArray.optJSONObject(j));
												if (rientity != null) {
													rientity.setItemType(1001);
													childList.add(rientity);
												}
											}
											RedPacket entity = new RedPacket();
											entity.view_type = 10;
											entity.setDailyTaskItems(childList);
											entity.setName(name);
											entity.setRemark(remark);

											if (childList != null && childList.size() != 0) {
												list.add(entity);
											}

											HashMap<String, String> params = new HashMap<>();
											params.put("act_page", "p_task");
											for (int j = 0; j < childList.size(); j++) {
												// Keys run task_list0, task_list1 and so on, one per
												// child.
												params.put("task_list" + j, childList.get(j).getSummary());
											}

											Analytics.onEvent("u_show_new_task", params);

										} else {

											// Any other group becomes a parent row with view_type
											// 4 followed by one row per child with view_type 5.
											// Each row passes through updateData, so a child can
											// become the current task. A group with an empty data
											// array adds nothing.
											JSONArray newList = task.optJSONArray("data");
											if (newList != null && newList.length() > 0) {

												RedPacket parent = RedPacket.fromJson(task);
												parent.view_type = 4;

												updateData(parent);

												list.add(parent);

                                                if (parent.getType().startsWith("activity_task")) {
                                                    tempList.add(parent);
                                                }

												for (int j = 0; j < newList.length(); j++) {

													RedPacket packet = RedPacket.fromJson(newList.optJSONObject(j));
													packet.view_type = 5;

													updateData(packet);

													list.add(packet);

                                                    if (packet.getType().startsWith("activity_task")) {
                                                        tempList.add(packet);
                                                    }
												}
											}
										}

									} else if ("daily_checkin".equals(show_type)) {

										ArrayList<RedpacketSigned_entity> tempsigneds = new ArrayList<>();

										int rank = task.optInt("rank");
										String status = task.getString("status");
										// Entries before rank use fromJson1, and the entry at rank
										// and all later ones use fromJson2; each gets its 1-based
										// position and rank + 1. With rank 2 and five entries,
										// positions 1 and 2 use fromJson1 and positions 3 to 5 use
										// fromJson2.
										JSONArray signed = task.getJSONArray("reward_list");

										for (int j = 0; j < signed.length(); j++) {
											if (j < rank) {
												tempsigneds.add(RedpacketSigned_entity.fromJson1(signed.getJSONObject(j), j + 1, rank + 1));
											} else if (j == rank) {
												tempsigneds.add(RedpacketSigned_entity.fromJson2(signed.getJSONObject(j), j + 1, rank + 1));
											} else {
												tempsigneds.add(RedpacketSigned_entity.fromJson2(signed.getJSONObject(j), j + 1, rank + 1));
											}
										}

										RedPacket entity = new RedPacket();
										entity.setList(tempsigneds);
										String log_info = "---" + tempsigneds;
										RedPacket listVivew = RedPacket.fromJson(task);
										entity.setStatus(status);
										entity.setRank(rank);
										// The check-in row carries only the built list, status and
										// rank; it does not go through updateData.
										entity.view_type = 8;
										list.add(entity);
									} else {

										RedPacket packet = RedPacket.fromJson(task);

										if (packet != null) {

											// listview maps to 3, webview to 1 and novice_extract
											// to 7. Other show types keep the view_type that
											// fromJson gave them.
											if ("listview".equals(show_type)) {
												packet.view_type = 3;
											}

											if ("webview".equals(show_type)) {

												packet.view_type = 1;
											}

											if ("novice_extract".equals(show_type)) {
												packet.view_type = 7;
											}

											updateData(packet);

											list.add(packet);

											if (packet.getType().startsWith("activity_task")) {
												tempList.add(packet);
											}
										}
									}

									// Checked on every feed entry whatever its show_type; the
									// novice row, view_type 11, goes right after that entry's own
									// rows.
									JSONArray newUserList = task.optJSONArray("novice_list");
									if (newUserList != null && newUserList.length() > 0) {
										ArrayList<NoviceTaskItem> noviceList = new ArrayList<>();
										for (int j = 0; j < newUserList.length(); j++) {
											JSONObject o = newUserList.getJSONObject(j);
											NoviceTaskItem it = new NoviceTaskItem();
											it.setBtnText(o.optString("btn_text"));
											it.setExpireTime(o.optString("expire_time"));
											it.setImageUrl(o.optString("img_url"));
											it.setName(o.optString("name"));
											it.setShowType(o.optString("show_type"));
											it.setType(o.optString("type"));
											if (it != null) {
												noviceList.add(it);
											}
										}

										RedPacket entity = new RedPacket();
										entity.setNovice_list(noviceList);
										entity.view_type = 11;
										list.add(entity);
									}
								}

								// The cache is written only when the data array was parsed, even
								// if no activity tasks were found.
								TaskCacheManager.getInstance().save(tempList);
							}


							Intent intent = new Intent();
							intent.setAction("action_refresh_red_packet_list");
							intent.putExtra("reason", "reason_refresh_red_packet_list");
							LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(intent);

							// The new list replaces the old one in one assignment, so readers see
							// either the old list or the new one, never a half-built one.
							packetList = list;
						}

						// A reply with a non-1 code still reaches this point and hands true to the
						// callback.
						isLoading = false;

						if (callback != null) {
							callback.call(true);
						}
					} catch (Exception e) {

						String error = e.getLocalizedMessage();

						// A parse error also gives false, and the list and tasks stay as the
						// resets above left them.
						isLoading = false;

						if (callback != null) {
							callback.call(false);
						}

					} finally {

						// The finally block runs after success, non-1 codes and parse errors
						// alike, so the list it uploads may be the one from an earlier load. The
						// time is stored and the flag cleared before the thread starts, so a
						// failed upload waits for the next day.
						if (needUpload && UserManager.getInstance().isLoggedIn() && packetList != null && packetList.size() > 0) {

							needUpload = false;

							PrefsHelper.put("file_user_data", "last_update_task_time", System.currentTimeMillis());

							// The clone gives the background thread a snapshot that later loads
							// cannot change under it.
							@SuppressWarnings("unchecked") final List<RedPacket> list = (List<RedPacket>)packetList.clone();

							Thread t = TaskRunner.newThread("redpackage_list_upload", new Runnable() {
								@Override
								public void run() {

									// Only each packet's type and name are sent.
									JSONArray jsonArray = new JSONArray();
									for (RedPacket data : list) {
										try {
											JSONObject obj = new JSONObject();
											obj.put("type", data.getType());
											obj.put("name", data.getName());
											jsonArray.put(obj);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

                                    String log_info = "upload data jsonObject = " + jsonArray.toString();

									HashMap<String, String> obj = EventParamsBuilder.build(null, "p_task", null, "i_task_detail", "");
									obj.put("all_data", jsonArray.toString());

									Analytics.onEvent("u_all_task_data", obj);
								}
							});

							t.start();
						}
					}
				}
			}

			@Override
			public void OnFailed(int errcode, String result) {

				// A network failure leaves the list and tasks untouched and only frees the loading
				// flag.
				isLoading = false;

				if (callback != null) {
					callback.call(false);
				}
			}
		});
	}

	public ArrayList<RedPacket> getPacketList() {
		// Shallow copy: the list can be changed freely, but the RedPacket objects are shared with
		// the manager.
		return (ArrayList<RedPacket>)packetList.clone();
	}

	public void receiveReward(String packetId, final ReceiveCallback callback) {
		ApiClient.getInstance().api.getNetHammer(UserManager.getInstance().getUserId(), packetId).enqueue(new ApiCallback() {

			@Override
			public void OnSucceed(String result) {
				// On code 1 the caller hears success before the list reload starts. Any other code
				// passes the server message on. A parse error is caught with the callback never
				// called.
				try {
					JSONObject json = new JSONObject(result);

					int code = json.optInt("code");

					if (code == 1) {

						if (callback != null) {
							callback.onSucceed();
						}

						refreshTaskList();

					} else if (callback != null) {

						callback.onFailed(json.getString("message"));
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void OnFailed(int errcode, String result) {

				if (callback != null) {
					callback.onFailed(result);
				}
			}
		});
	}

	public void queryBalance(String packetId, final BalanceCallback callback) {
		// The packetId argument is the only value sent to getNewCenterConfig.
		ApiClient.getInstance().api.getNewCenterConfig(packetId).enqueue(new ApiCallback() {

			@Override
			public void OnSucceed(String result) {
				try {
					JSONObject json = new JSONObject(result);

					int code = json.optInt("code");

					if (code == 1) {

						JSONObject response = json.optJSONObject("data");
						// getLong and getDouble throw when a balance is missing, and a missing
						// data object fails on the first read; all three end in the catch, which
						// leaves the callback uncalled.
						long flash_coin_balance = response.getLong("flash_coin_balance");
						double cash_balance = response.getDouble("cash_balance");

						if (callback != null) {
							callback.onSucceed(cash_balance, flash_coin_balance);
						}

						refreshTaskList();

						// Clears the refresh request that reportReadTask and other reward calls
						// set.
						UserManager.getInstance().setNeedRefresh(false);

					} else if (callback != null) {

						callback.onFailed(json.getString("message"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void OnFailed(int errcode, String result) {

				if (callback != null) {
					callback.onFailed(result);
				}
			}
		});
	}

	public void openRedPacket(String packetId, final OpenCallback callback) {
		ApiClient.getInstance().api.extractRedEnvelope(UserManager.getInstance().getUserId(), packetId, FeatureFlags.isYomobEnabled() ? 1 : 0).enqueue(new ApiCallback() {

			@Override
			public void OnSucceed(String result) {
				// The list reloads before the reply is parsed, so it happens on success and on
				// every failure path.
				refreshTaskList();
				try {
					JSONObject json = new JSONObject(result);

					int code = json.getInt("code");

					if (code == 1) {

						JSONObject dataObject = json.getJSONObject("data");

						JSONArray details = dataObject.optJSONArray("details");

						String detailStr = "";

						if (details != null) {

							// Each detail line gets a trailing newline; ["a", "b"] becomes
							// "a\nb\n".
							for (int i = 0; i < details.length(); i++) {

								String str = details.optString(i);

								detailStr += str + "\n";
							}
						}

						long extractCrit = 0;

						extractCrit = dataObject.optLong("extract_crit");

						long extract_coin = dataObject.optLong("extract_flash_coin");
						int extract_diamond = dataObject.optInt("extract_diamond");

						int yomob = dataObject.optInt("yomob", 0);

						long cash_flash_coin = dataObject.optLong("cash_flash_coin");

						boolean guide_to_cash = dataObject.optBoolean("guide_to_cash", false);

						if (callback != null) {
							// optDouble gives NaN when extract_cash is missing, and the optLong
							// and optInt fields give 0.
							callback.onSucceed(dataObject.optDouble("extract_cash"), detailStr, extractCrit, extract_coin, extract_diamond, yomob, cash_flash_coin, guide_to_cash);
						}

						UserManager.getInstance().refreshBalance();

					} else if (callback != null) {

						callback.onFailed(json.getString("message"));
					}
				} catch (Exception e) {

					if (callback != null) {
						// The -1 suffix marks a reply that could not be parsed, and the -2 suffix
						// below marks a network failure.
						callback.onFailed("拆开红包失败code=-1");
					}
				}
			}

			@Override
			public void OnFailed(int errcode, String result) {
				refreshTaskList();
				if (callback != null) {
					callback.onFailed("拆开红包失败code=-2");
				}
			}
		});
	}

	public Call<ResponseBody> openRedPacketDirect(String id, final OpenCallback callback) {
		// Always sends 0 for the yomob switch and, unlike openRedPacket, neither reloads the list
		// nor collects details.
		Call<ResponseBody> call = ApiClient.getInstance().api.extractRedEnvelope(UserManager.getInstance().getUserId(), id, 0);
		call.enqueue(new ApiCallback() {

			@Override
			public void OnSucceed(String result) {
				// The callback must be non-null, since every path below calls it without a check.
				try {
					JSONObject json = new JSONObject(result);

					int code = json.getInt("code");

					if (code == 1) {
						JSONObject dataObject = json.getJSONObject("data");

						long extractCrit = 0;
						extractCrit = dataObject.optLong("extract_crit");
						long extract_coin = dataObject.optLong("extract_flash_coin");
						int extract_diamond = dataObject.optInt("extract_diamond");
						int yomob = dataObject.optInt("yomob", 0);

						// getDouble makes a missing extract_cash a failure here, and the details
						// text, cash coin and cash guide are fixed to "", 0 and false.
						callback.onSucceed(dataObject.getDouble("extract_cash"), "", extractCrit, extract_coin, extract_diamond, yomob, 0, false);

						UserManager.getInstance().setNeedRefresh(true);
					} else {
						callback.onFailed(json.getString("message"));
					}
				} catch (Exception e) {
					callback.onFailed("拆开红包失败code=-1");
				}
			}

			@Override
			public void OnFailed(int errcode, String result) {
				callback.onFailed(result);
			}
		});

		return call;
	}

	public interface OpenCallback {
		void onSucceed(double amount, String details, long extractCrit, long extract_flash_coin, int extract_diamond, int yomob, long cash_flash_coin, boolean guide_to_cash);
		void onFailed(String message);
	}

	public void reportTaskTime(final long time, String taskType, boolean appInit) {
		// Without a current task, no request is sent.
		if (currentTask != null) {

			// The left time is captured now, and on success the task is set to that value minus
			// the reported time: 600000 left and 60000 reported gives 540000.
			final long leftTime = currentTask.getLeftTime();

			String log_info = currentTask.getPacketId() + "  time:" + time + "  left=" + leftTime;

			ApiClient.getInstance().api.postAppCharge(UserManager.getInstance().getUserId(), currentTask.getPacketId(), taskType, "" + time, "" + appInit).enqueue(new ApiCallback() {

				@Override
				public void OnSucceed(String result) {

					boolean needRefresh = true;
					if (currentTask != null) {
						currentTask.setLeftTime(leftTime - time);
					}

					try {

						JSONObject json = new JSONObject(result);
						int errorCode = json.optInt("code");

						// -1012 marks the session as kicked out and shows a toast, then parsing
						// goes on.
						if (errorCode == -1012) {

							UserManager.getInstance().setKickedOut(true);

							ToastUtils.show(AppBoxApplication.getAppContext(), "您的账号已在其它设备登录", Toast.LENGTH_LONG);

						}

						JSONObject response = json.optJSONObject("data");
						int need_charged_time = response.optInt("need_charged_time");
						boolean optimize_flag = response.optBoolean("optimize_flag");
						// The reload is skipped only when optimize_flag is set and
						// need_charged_time is positive. A reply without data throws and also
						// skips it.
						if (optimize_flag && need_charged_time > 0) {
							needRefresh = false;
						}

					} catch (Exception e) {
						needRefresh = false;
					}

					if (needRefresh) {

						refreshTaskList();
					}
				}

				@Override
				public void OnFailed(int errcode, String result) {
				}
			});

		}
	}

	public void refreshBalance() {
		// The reply is ignored; a successful response only triggers a list reload.
		ApiClient.getInstance().api.getNewCenterConfig(UserManager.getInstance().getUserId()).enqueue(new ApiCallback() {
			@Override
			public void OnSucceed(String result) {

				refreshTaskList();
			}

			@Override
			public void OnFailed(int errcode, String result) {
			}
		});
	}

	public void showCheckResultDialog(Context context) {

		String log_info = "showRedpacketPlusCheckResult display=" + display;

		// Each of the three display values opens its own dialog; any other value shows nothing.
		if ("task_fail".equals(display)) {

			DialogHelper.showSpecialRedpacketTaskCheckFailDialog(context);

		} else if ("task_success".equals(display)) {

			DialogHelper.showSpecialRedpacketTaskCheckSuccessDialog(context, isEnabled);

		} else if ("task_invalid".equals(display)) {

			DialogHelper.showSpecialRedpacketTaskCheckFailDialog2(context);
		}
	}

	public RedPacket getInitialPacket() {
		RedPacket result = null;
		// Returns the first packet in feed order whose status is "initial", or null when none has
		// it or no list has loaded.
		for (RedPacket data : packetList) {
			if ("initial".equals(data.getStatus())) {
				result = data;
				break;
			}
		}

		return result;
	}

	public void extractPluginReward(final Activity activity, String packetId, final String from) {
		ApiClient.getInstance().api.startGetTaskData(UserManager.getInstance().getUserId(), packetId).enqueue(new ApiCallback() {
			@Override
			public void OnSucceed(String result) {

				String log_info = "extractPluginTask result=" + result;

				// A destroyed activity drops the reply. A null activity is not checked here and is
				// passed on to RedPacketOpenHelper.show.
				if (activity != null && activity.isDestroyed()) {
					return;
				}

				try {
					JSONObject json = new JSONObject(result);
					if (json.optInt("code") == 1) {

						JSONObject response = json.optJSONObject("data");
						double coin = response.optDouble("extract_cash");
						int flashCoin = response.optInt("extract_flash_coin");

						// optDouble gives NaN for a missing extract_cash, and NaN > 0 is false, so
						// only a real positive amount or coin count opens the popup.
						if (coin > 0 || flashCoin > 0) {
							RedPacketOpenHelper.show(activity, coin, from, flashCoin);
						}

						UserManager.getInstance().setNeedRefresh(true);

						refreshTaskList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(int errcode, String result) {
			}
		});
	}

	public void reportSuccess(String key, String plugin_name) {
		// The third argument is always "1".
		ApiClient.getInstance().api.analysePlugInBoxInfo(plugin_name, key, "1").enqueue(new ApiCallback() {

			@Override
			public void OnSucceed(String result) {

				String log_info = "success result=" + result;

				try {

					JSONObject json = new JSONObject(result);

					if (json.optInt("code") == 1) {
						JSONObject response = json.optJSONObject("data");
						if (response != null) {
							// A toast appears only when the server sends non-empty toast text.
							String toast = response.optString("toast");
							if (!TextUtils.isEmpty(toast)) {
								RewardToast.show(AppBoxApplication.getAppContext(), R.drawable.read_finished_icon, toast, "");
							}
						}
						UserManager.getInstance().setNeedRefresh(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(int errcode, String result) {

				String log_info = "error result=" + result;
			}
		});
	}

	public Call<ResponseBody> requestPluginTask(String packetId, String readType, String pageName, String status, String from, final PluginCallback callback) {
		// from is passed as the channel, and showReward is always true.
		return requestPluginTaskDetail(packetId, readType, pageName, status, callback, true, from);
	}

	public Call<ResponseBody> requestPluginTaskDetail(String packetId, String readType, String pageName, String status, final PluginCallback callback, final boolean showReward, final String channel) {

		Call<ResponseBody> call = null;

		// Returns null without sending anything when no user is logged in.
		if (UserManager.getInstance().isLoggedIn()) {

			String plugin = "";
			// An empty channel falls back to "app_plugin"; the same value fills both of the
			// request's last two parameters.
			if (StringUtils.isEmpty(channel)) {
				plugin = "app_plugin";
			} else {
				plugin = channel;
			}

			call = ApiClient.getInstance().api.commonRedEnvelopesExtract(UserManager.getInstance().getUserId(), packetId, readType, FeatureFlags.isYomobEnabled() ? 1 : 0, pageName, status, plugin, plugin);

			call.enqueue(new ApiCallback() {

				@Override
				public void OnSucceed(String result) {

					try {

						JSONObject response = new JSONObject(result);

						if (response.getInt("code") == 1) {

							JSONObject dataObject = response.getJSONObject("data");

							int coin = dataObject.optInt("extract_flash_coin");
							int needReadTime = dataObject.optInt("need_read_time");
							int readTime = dataObject.optInt("total_time");
							dataObject.optInt("show_reward", 0);
							String common_balances = dataObject.optString("common_balances");
							int countReadTime = 0;
							if (dataObject.has("read_count")) {
								countReadTime = dataObject.optInt("read_count", 0);
							}

							JSONObject readCountReward = dataObject.optJSONObject("read_count_reward");

							String videoButton = "";
							String nextTxt = "";
							String txt = "";
							int videoFlash = 0;
							int rewardFlash = 0;
							int rewardNum = 0;
							int rewardCount = 0;

							if (readCountReward != null) {
								videoButton = readCountReward.optString("video_button");
								nextTxt = readCountReward.optString("next_reward_info");
								txt = readCountReward.optString("reward_info");

								videoFlash = readCountReward.optInt("video_flash");
								rewardFlash = readCountReward.optInt("reward_flash");
								rewardNum = readCountReward.optInt("reward_num");
								rewardCount = readCountReward.optInt("reward_count");
							}

							int totalReadTime = 0;
							if (dataObject.has("total_count")) {
								totalReadTime = dataObject.optInt("total_count", 0);
							}
							int circleTimes = -1;
							if (dataObject.has("circle_times")) {
								circleTimes = dataObject.optInt("circle_times");
							}

							// The coin is shown when positive, or when it is 0 on the "reading"
							// page. A 0 on any other page leaves the coin view as it was.
							if (coin > 0) {

								AdLogger.setCoinVisible(true);
								AdLogger.setCoinCount(coin);
								String log_info = "" + coin;

							} else if (coin == 0 && "reading".equals(pageName)) {
								AdLogger.setCoinVisible(true);
								AdLogger.setCoinCount(coin);
								String log_info = coin + "  " + pageName;
							}

							//奖励进度
							if (rewardCount != 0 && rewardNum != 0) {
								AdLogger.onRewardFlash(rewardFlash);
								AdLogger.setRewardCount(rewardNum, rewardCount);
							}

							int needClick = dataObject.optInt("need_click", 1);

							AdLogger.setNeedClick(needClick == 1);

							AdLogger.setRewardTopText(txt);

							AdLogger.setRewardButtonText(videoButton);
							AdLogger.setRewardBottomText(nextTxt);

							AdLogger.setVideoFlash(videoFlash);

							AdLogger.setReadCount(countReadTime, totalReadTime);

							// Only the "reading" page resets the countdown.
							if (Objects.equals(pageName, "reading")) {
								AdLogger.resetCountdown(0L);
							}

							AdLogger.currentRedCount = dataObject.optInt("current_red_count", 0);

							AdLogger.adStatus = dataObject.optString("ad_status", "0");
							// The same threshold of 3 as in reportReadTask, here applied to
							// AdLogger.
							if (AdLogger.currentRedCount >= 3) {
								AdLogger.onRedCountReached();
							} else {
								AdLogger.onRedCountBelow();
							}

							//已阅读文章
							AdLogger.setNeedReadTime(needReadTime);
							AdLogger.setBalances(common_balances);
							// A missing circle_times (-1) leaves the old value in AdLogger.
							if (circleTimes >= 0) {
								AdLogger.setCircleTimes(circleTimes);
							}
							AdLogger.setTotalTime(readTime);

							//小视频-界面调用
							if ("small_video".equals(channel) && countReadTime == 1 && coin != 0) {

								AdLogger.showSmallVideo();
								Activity topActivity = AppStateManager.getInstance().getTopActivity();
								if (topActivity != null) {
									final int shouldShowCoin = coin;

									DialogHelper.showVideoDialog(topActivity, shouldShowCoin, 99);
								}
							}

							if (callback != null) {
								callback.onResult(true, pageName);
							}

							// This toast comes after the callback, and only when reward_flash is
							// positive and the text is non-empty.
							if (dataObject.has("app_plugin_count_reward")) {
								JSONObject readCountRewards = dataObject.optJSONObject("app_plugin_count_reward");
								String rewardInfo = readCountRewards.optString("reward_info");
								int rewardFlashs = readCountRewards.optInt("reward_flash");
								if (rewardFlashs > 0 && !TextUtils.isEmpty(rewardInfo)) {
									RewardToast.show(AppBoxApplication.getAppContext(), R.drawable.read_finished_icon, rewardInfo, "");
								}
							}
						} else {
							if (callback != null) {
								callback.onResult(false, pageName);
							}
						}

						// Also runs for non-1 codes; only a parse error skips it.
						UserManager.getInstance().setNeedRefresh(true);

					} catch (Exception e) {

						if (callback != null) {
							callback.onResult(false, pageName);
						}
					}
				}

				@Override
				public void OnFailed(int errcode, String result) {

					String log_info = "ret==" + errcode + "===result==" + result;

					if (callback != null) {
						callback.onResult(false, pageName);
					}
				}
			});
		}
		return call;
	}

	/**
	 * Tells that a rewarded task (WeChat or hot-seat, by its key) is done: its message and a button
	 * to close.
	 */
	public void showTaskFinishedDialog(Activity activity, String key, String content) {
		// A null or finishing activity gets no dialog, since a finishing activity's window cannot
		// host one.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new android.app.AlertDialog.Builder(activity).setTitle(R.string.red_packet_notification_title)
				.setMessage(content).setPositiveButton("知道了", null).show();
	}

	public interface BalanceCallback {
		/**
		 * Cash balance first, then the coin balance.
		 */
		void onSucceed(double fin, long coin);
		void onFailed(String message);
	}

	public interface ReceiveCallback {
		void onSucceed();

		void onFailed(String message);
	}

	public interface RefreshCallback {
		void call(boolean result);
	}

	// ---- The small red packet of the home's grid and the feed's app strip: the server says when
	// the next packet opens (small_list); a countdown runs to it; showWindow claims it (small_extract).

	/** Time left before the small packet can be opened; 0 when it can. */
	public static long remainingMillis = 0;
	/**
	 * Starts at -1 and returns to -1 after each claim in showWindow. Once a countdown starts it
	 * holds the server's status, and it becomes 1 as soon as the wait is already zero.
	 */
	private int smallStatus = -1;
	/**
	 * Set by each fetch and sent by showWindow when claiming.
	 */
	private String smallEnvelopeId;
	/**
	 * Stops a second fetch while one is in flight.
	 */
	private boolean smallLoading = false;
	private android.os.CountDownTimer smallTimer;
	/**
	 * Copied before each round of calls, so a listener may remove itself from inside onCountdown
	 * or onFinished.
	 */
	private final List<RedPacketCallback> smallCallbacks = new ArrayList<>();

	/**
	 * onCountdown gets the remaining milliseconds on each tick. onFinished comes when the timer
	 * ends, or right after a fetch that has no wait.
	 */
	public interface RedPacketCallback {
		void onCountdown(long remainingMillis);

		void onFinished();
	}

	/** The countdown has run out: the packet can be opened. */
	public boolean isFinished() {
		// Server status 0 becomes smallStatus 1 with 0 ms left, so this returns true at once.
		// During a countdown it returns false. After the countdown ends it returns true only if
		// the server's status was 1, because onFinish changes the time but not the status.
		return smallStatus == 1 && remainingMillis <= 0;
	}

	/** The server's state of the packet: 0 ready to open, 1 counting down, -1 not known yet. */
	public int getStatus() {
		return smallStatus;
	}

	public long getRemainingTime() {
		return remainingMillis;
	}

	/** The packet shows as open: no countdown runs for it any more. */
	public void markOpened() {
		// Leaves smallStatus and remainingMillis as they were, so isFinished keeps its last
		// answer.
		if (smallTimer != null) {
			smallTimer.cancel();
			smallTimer = null;
		}
	}

	/** Adds a countdown listener; the first one makes the manager ask the server for the packet. */
	public void addCallback(RedPacketCallback callback) {
		// Adding the same listener twice has no effect.
		if (!smallCallbacks.contains(callback)) {
			smallCallbacks.add(callback);
		}
		// Any add while the status is still -1 asks for the packet, including right after a claim;
		// a fetch already in flight blocks the repeat.
		if (smallStatus == -1) {
			refreshSmallPacket();
		}
	}

	/** Removes a countdown listener added with addCallback. */
	public void removeCallback(RedPacketCallback callback) {
		smallCallbacks.remove(callback);
	}

	public void refreshSmallPacket() {
		// When the user is logged out nothing is fetched, so the status stays -1 and listeners
		// hear nothing.
		if (smallLoading || !UserManager.getInstance().isLoggedIn()) {
			return;
		}
		smallLoading = true;
		ApiClient.getInstance().api.analyseSmallGlodData(UserManager.getInstance().getUserId()).enqueue(new ApiCallback() {
			@Override
			public void OnSucceed(String result) {
				smallLoading = false;
				try {
					JSONObject data = new JSONObject(result).optJSONObject("data");
					if (data != null) {
						smallEnvelopeId = data.optString("envelope_id");
						// remain_seconds becomes milliseconds: 90 becomes 90000.
						startSmallCountdown(data.optInt("status"), data.optLong("remain_seconds") * 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(int code, String errorMsg) {
				smallLoading = false;
			}
		});
	}

	private void startSmallCountdown(int status, long millis) {
		// Cancels any running timer first, so only one timer ever drives the listeners.
		markOpened();
		smallStatus = status;
		// Status 0 forces the wait to zero whatever remain_seconds says.
		remainingMillis = status == 0 ? 0 : millis;
		// With no wait, the packet is marked openable, listeners get onFinished at once, and no
		// timer starts.
		if (remainingMillis <= 0) {
			smallStatus = 1;
			for (RedPacketCallback c : new ArrayList<>(smallCallbacks)) {
				c.onFinished();
			}
			return;
		}
		// Ticks about once a second, storing each value in the static remainingMillis before
		// telling listeners.
		smallTimer = new android.os.CountDownTimer(remainingMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				remainingMillis = millisUntilFinished;
				for (RedPacketCallback c : new ArrayList<>(smallCallbacks)) {
					c.onCountdown(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				remainingMillis = 0;
				for (RedPacketCallback c : new ArrayList<>(smallCallbacks)) {
					c.onFinished();
				}
			}
		};
		smallTimer.start();
	}

	/** Opens the packet: claims it and shows what it gave next to the anchor view. */
	public void showWindow(final Context context, final android.view.View anchor) {
		// Before the wait ends, only a toast shows and nothing is sent.
		if (!isFinished()) {
			ToastUtils.show(context, "红包还未到开启时间", Toast.LENGTH_SHORT);
			return;
		}
		ApiClient.getInstance().api.getStartSmallgold(UserManager.getInstance().getUserId(), smallEnvelopeId).enqueue(new ApiCallback() {
			@Override
			public void OnSucceed(String result) {
				String text;
				try {
					JSONObject json = new JSONObject(result);
					JSONObject data = json.optJSONObject("data");
					// A successful claim shows "+" followed by flash_amount and the fixed suffix,
					// for example "+50" and the suffix; otherwise the server's message is shown.
					text = json.optInt("code") == 1 && data != null ? "+" + data.optInt("flash_amount") + "欢乐币" : json.optString("message");
				} catch (Exception e) {
					text = "领取失败，请稍后再试";
				}
				android.widget.TextView view = new android.widget.TextView(context);
				view.setText(text);
				view.setPadding(40, 30, 40, 30);
				view.setBackgroundColor(0xFFD32F2F);
				view.setTextColor(0xFFFFFFFF);
				// -2 is WRAP_CONTENT for both sides. The popup needs the anchor to be attached to
				// a window, so a detached anchor shows nothing.
				if (anchor.getWindowToken() != null) {
					android.widget.PopupWindow window = new android.widget.PopupWindow(view, -2, -2, true);
					window.setOutsideTouchable(true);
					window.showAsDropDown(anchor);
				}
				// Whether or not the claim succeeded, the status resets and the next packet is
				// fetched right away.
				smallStatus = -1;
				refreshSmallPacket();
			}

			@Override
			public void OnFailed(int code, String errorMsg) {
				// A network failure leaves the status and envelope id as they were, so the same
				// packet can be claimed again.
				ToastUtils.show(context, errorMsg, Toast.LENGTH_SHORT);
			}
		});
	}
}
