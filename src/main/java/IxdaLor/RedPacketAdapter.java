/*
 * Backs a list of reward tasks with one RecyclerView adapter. Each RedPacket's view_type picks a
 * layout in createTaskHolder and a branch in bindTaskHolder, and bindTaskHolder also stores the
 * row position as the view tag. The shared onClick reads that tag back and acts on the packet's
 * type, then on its status. It may open a screen or web page, send a local broadcast, or start a
 * reward request, and it logs an analytics event for most of these. Group rows expand and collapse
 * by inserting or removing a cloned detail row in the same list. The adapter also keeps the
 * phone-binding code state and check-in flags in fields, and it has static entry points that the
 * SMS and check-in callbacks call back into.
 */
package IxdaLor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.model.RedPacket;
import c.l.a.model.RedpacketSigned_entity;
import c.l.a.model.WrapContentHeightViewPager;
import c.l.a.presenters.FeedHelper;
import c.l.a.saisai.activity.ChooseGameActivity;
import c.l.a.views.AppBoxFeedbackActivity;
import c.l.a.views.AppBoxInvitationCodeActivity;
import c.l.a.views.AppBoxLoginActivity;
import c.l.a.views.AppBoxWalletBalanceActivity;
import c.l.a.views.AppBoxWithdrawActivityNew;
import c.l.a.views.BindingPhoneActivity;
import c.l.a.views.DialogUtil;
import c.l.a.views.FragmentRedPackets;
import c.l.a.views.SpecialRedPacketOpenGuideActivity;
import c.l.a.views.WXLoginDetailActivity;
import c.l.a.views.WXTaskGuideActivity;
import c.l.a.views.customviews.DialogHelper;
import c.l.a.views.x5webkit.X5WebViewActivity;
import c.l.a.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that rows of view types 2, 3 and 6 share one handler,
 * onClick. That handler finds its packet only through the Integer tag that bindTaskHolder sets on
 * each itemView, so any view registered with this listener must carry that tag.
 */
public class RedPacketAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Rows shown by the list, in display order. setPackets keeps the caller's list reference, so
     * insertTask and removeTask change that same list object in place.
     */
    private ArrayList<RedPacket> packets = new ArrayList<>();
    Activity activity;
    /**
     * Holds the feed-task dialog built in onClick. Its button listener reads this field to dismiss
     * the dialog, so the field must point to the dialog before the button can be pressed.
     */
    private Dialog dialog = null;
    private FragmentRedPackets fragment;
    /**
     * Maps packet type plus packet name (for example type "daily_group" and name "Read" give key
     * "daily_groupRead") to the expanded flag. The case 5 click listener writes it after each
     * toggle. Binding itself reads packet.isExpand, not this map.
     */
    public HashMap<String, Boolean> expandStates = new HashMap<>();
    /**
     * Static, so every adapter instance shares it. When it equals "page_withdraw" at the moment a
     * reward request succeeds, the packet opens in "choose_app" mode. After either opening it is
     * reset to "".
     */
    public static String pendingPage = "";
    /**
     * The nested adapters for view types 9, 10 and 11 are created on the first bind of their row
     * and reused on later binds. This is why one adapter instance serves every holder of that
     * type.
     */
    private DailyTaskAdapter dailyTaskAdapter;
    private NoviceTaskAdapter noviceTaskAdapter;
    private GameTaskAdapter gameTaskAdapter;
    /**
     * Indicator dots of the game-task pager, one per page. handleGameNoviceTasks rebuilds them
     * when there is more than one task, and onPageSelected restyles them.
     */
    private List<ImageView> pointerViews = new ArrayList<>();
    /**
     * Called without a null check when a phone binding succeeds, so setRefreshListener must be
     * called before a user can reach the bind_phone row.
     */
    PageRefreshListener refreshListener;
    /**
     * Gate for sendVerifyCode. A countdown sets it to false when it starts; the 20-second timer's
     * onFinish sets it back to true.
     */
    boolean codeSendable = true;// 验证码按钮是否可以点击
    /**
     * Set by every bind of a view-type 8 row. It is false when the check-in status is "ongoing"
     * and true otherwise. The check-in button reads it at click time to choose between checking in
     * and the "not yet" dialog.
     */
    boolean signButtonEnabled = false;// 今天是否已签到
    /**
     * Only one countdown reference is kept. Both startCodeTimer and startCodeCountdown overwrite
     * it with a new timer.
     */
    CountDownTimer codeTimer = null;
    /**
     * The code button of the bind-phone dialog. The send-code listener stores it before
     * sendVerifyCode runs, and both timers write their tick and finish text into it.
     */
    TextView codeSendView;
    /**
     * Phone number last typed in the bind-phone dialog. It is read by sendVerifyCode.
     */
    private String phoneNumber;
    private WxHelper wxHelper;

    /**
     * Builds the helper from the activity on first use and returns the same instance afterwards.
     * Both the WeChat login request and the mini-program share path go through here.
     */
    public WxHelper getWxHelper() {
        if (wxHelper == null) {
            wxHelper = WxHelper.create(activity);
        }
        return wxHelper;
    }

    /**
     * Implemented by the host so that a successful phone binding can reload the whole page.
     */
    public interface PageRefreshListener {
        void refreshPage();
    }

    /**
     * The activity is used for inflating, strings, resources and starting screens. The fragment is
     * used for scrolling the list and for toggling its swipe-to-refresh layout.
     */
    public RedPacketAdapter(Activity activity, FragmentRedPackets fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    // 签到成功后弹出奖励对话框
    void showSignDialog(int coinNum, String message, int dayNum, int dialogType, int rewardType) {
        // Dialog type 1 uses the DialogHelper variant that also takes the day count, message and
        // reward type; any other value uses the shorter variant with only the title and two
        // listeners. In both variants the title is built the same way, for example coinNum 50
        // gives "恭喜获得+50" followed by the coin-name string.
        if (dialogType == 1) {
            DialogHelper.showSignDialog(activity,
                    "恭喜获得+" + coinNum + activity.getString(R.string.coin_name), dayNum, message,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, rewardType);
        } else {
            DialogHelper.showSignDialog(activity,
                    "恭喜获得+" + coinNum + activity.getString(R.string.coin_name),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
    }

    private void sendVerifyCode() {
        // While a countdown is running, codeSendable is false and a tap does nothing: it sends no
        // request and shows no toast.
        if (codeSendable) {
            // The null check comes before isEmpty, so a dialog that never reported a number only
            // gets the "enter your phone number" toast.
            if (phoneNumber != null && !StringUtils.isEmpty(phoneNumber)) {
                // The request is asynchronous. SmsCodeCallback receives this adapter so that its
                // response can later update the code button and start the countdown.
                ApiClient.getInstance().api.requestSmsCode(phoneNumber).enqueue(new SmsCodeCallback(this));
            } else {
                ToastUtils.show(AppBoxApplication.getAppContext(),
                        "请输入手机号",
                        Toast.LENGTH_SHORT);
            }
        }
    }

    private void startCodeTimer() {
        // A 20-second countdown ticking every 1000 ms.
        codeTimer = new CountDownTimer(20000L, 1000L) {
            @Override
            public void onTick(long l) {
                // Integer division drops the fraction, so 15400 ms left shows "15秒".
                codeSendView.setText(l / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the code button reads "重新获取" again and codeSendable is
                // set back to true.
                codeSendView.setText("重新获取");
                codeSendView.setTextColor(0xFF7662FE);
                codeSendable = true;
            }
        };
        // codeSendable is cleared right after start, so sendVerifyCode ignores taps from the first
        // tick until onFinish.
        codeTimer.start();
        codeSendable = false;
    }

    public void setPackets(ArrayList<RedPacket> packets) {
        // Only swaps the list reference and does not notify the RecyclerView, so the caller must
        // call a notify method afterwards for the rows to change.
        this.packets = packets;
    }

    public boolean isExpanded(String name) {
        // Returns false both when the map is null and when no toggle has been recorded for this
        // key. A key is only written by a tap on a group row, so a row that was never toggled
        // counts as collapsed.
        if (expandStates != null && expandStates.containsKey(name)) {
            return expandStates.get(name);
        } else {
            return false;
        }
    }

    public TaskViewHolder createTaskHolder(ViewGroup parent, int viewType) {
        // Maps view types 1 to 11 to layouts. Types 9, 10 and 11 return subclasses of
        // TaskViewHolder that also look up their nested list or pager. Any other type returns
        // null, so every packet's view_type must stay within 1 to 11.
        if (viewType == 1) {
            return new TaskViewHolder(LayoutInflater.from(activity).inflate(R.layout.redpacket_fragment_active_layout, parent, false));
        } else if (viewType == 2) {
            return new TaskViewHolder(LayoutInflater.from(activity).inflate(R.layout.redpacket_list_account_info_layout, parent, false));
        } else if (viewType == 3) {
            return new TaskViewHolder(LayoutInflater.from(activity).inflate(R.layout.redpacket_list_item, parent, false));
        } else if (viewType == 4) {
            return new TaskViewHolder(LayoutInflater.from(activity).inflate(R.layout.redpacket_list_group_title, parent, false));
        } else if (viewType == 5) {
            return new TaskViewHolder(LayoutInflater.from(activity).inflate(R.layout.redpacket_list_group_item1, parent, false));
        } else if (viewType == 6) {
            return new TaskViewHolder(LayoutInflater.from(activity).inflate(R.layout.redpacket_list_group_item2, parent, false));
        } else if (viewType == 7) {
            return new TaskViewHolder(LayoutInflater.from(activity).inflate(R.layout.redpacket_list_item_type_7, parent, false));
        } else if (viewType == 8) {
            return new TaskViewHolder(LayoutInflater.from(activity).inflate(R.layout.repacket_list_signed, parent, false));
        } else if (viewType == 9) {
            return new DailyTaskHolder(LayoutInflater.from(activity).inflate(R.layout.redpacket_daily_tasks, parent, false));
        } else if (viewType == 10) {
            return new NoviceTaskHolder(LayoutInflater.from(activity).inflate(R.layout.redpacket_novice_tasks, parent, false));
        }else if (viewType == 11) {
            return new GameNoviceTaskHolder(LayoutInflater.from(activity).inflate(R.layout.redpacket_novice_task_vp, parent, false));
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createTaskHolder, so the view type reported by getItemViewType decides both
        // the layout and the holder class.
        return createTaskHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because createTaskHolder only returns TaskViewHolder or one of
        // its subclasses.
        bindTaskHolder((TaskViewHolder) holder, position);
    }

    public void bindTaskHolder(TaskViewHolder holder, final int position) {
        // Binds one row. It reads the packet at this position, stores the position as the view tag
        // for onClick, and fills only the views that belong to the layout chosen for the packet's
        // view_type. Views from other layouts are null in this holder.
        final RedPacket packet = packets.get(position);
        // onClick reads this tag to find the packet. After an insert or remove, the tags of later
        // rows are stale until those rows are bound again.
        holder.itemView.setTag(position);
        // Switches on the same view_type that getItemViewType returned. This guarantees that the
        // holder casts in cases 9 to 11 match the holder class that was created.
        switch (packet.view_type) {
            case 1:// 显示banner item
                // A "webview" banner hides the carousel and shows one image. Tapping it logs the
                // click and opens packet.url in the web view screen.
                if ("webview".equals(packet.getType())) {// change url to webview
                    holder.itemView.findViewById(R.id.image_container).setVisibility(View.VISIBLE);
                    holder.banner.setVisibility(View.GONE);
                    ImageLoader.loadImage(holder.imageView, packet.img_url, R.drawable.feed_default_bg);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> pairs = EventParamsBuilder.build(null, "p_webview", null,
                                    "i_task_detail", "" + position);
                            pairs.put("task_name", packet.getName());
                            pairs.put("target_url", packet.url);
                            Analytics.onEvent("u_click_task_detail", pairs);
                            // StartPreCall lets the caller add the "from" extra to the intent
                            // before the web view screen is launched.
                            X5WebViewActivity.startWebViewActivity(activity, packet.url, new X5WebViewActivity.StartPreCall() {
                                @Override
                                public void callIntent(Intent intent) {
                                    intent.putExtra("from", "p_task");
                                }
                            });
                        }
                    });
                } else if ("local_share".equals(packet.getType())) {//分享页面
                    // A "local_share" row looks the same as a webview row but opens the user's
                    // share URL instead of a URL from the packet.
                    holder.itemView.findViewById(R.id.image_container).setVisibility(View.VISIBLE);
                    holder.banner.setVisibility(View.GONE);
                    ImageLoader.loadImage(holder.imageView, packet.img_url, R.drawable.feed_default_bg);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        HashMap<String, String> pairs = EventParamsBuilder.build(null, "p_webview", null,
                                "i_task_detail", "" + position);
                        pairs.put("task_name", packet.getName());
                        // The share URL is read from UserManager when the row is tapped, not when
                        // it is bound.
                        pairs.put("target_url", UserManager.getInstance().getShareUrl());
                        Analytics.onEvent("u_click_task_detail", pairs);
                        X5WebViewActivity.startWebViewActivity(activity, UserManager.getInstance().getShareUrl(), new X5WebViewActivity.StartPreCall() {
                            @Override
                            public void callIntent(Intent intent) {
                                intent.putExtra("from", "p_task");
                            }
                        });
                    }
                    });
                } else {
                    // Any other type shows the image carousel. The itemView click is cleared
                    // because a recycled holder may still carry a webview or share listener from
                    // an earlier bind.
                    holder.banner.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);
                    holder.itemView.findViewById(R.id.image_container).setVisibility(View.GONE);
                    // The carousel URLs come from BannerHelper, not from the packet. They are
                    // passed both to setupBanner and to setBannerData.
                    ArrayList<String> imgUrls = BannerHelper.getBannerUrls();
                    BannerHelper.setupBanner(holder.banner, imgUrls, R.drawable.dot_ffffff_5dp, R.drawable.dot_7363ff_5dp, 20, 0);
                    // The page index passed in by the banner is forwarded as is to BannerHelper,
                    // together with the fixed source "red_envelope_page".
                    holder.banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                        @Override
                        public void onPageClick(View v, int position) {
                            String from = "red_envelope_page";
                            BannerHelper.onBannerClick(activity, from, position);
                        }
                    });
                    BannerHelper.setBannerData(holder.banner, imgUrls);
                    // Any exception from this call is caught and ignored, so binding continues
                    // even if the carousel call fails.
                    try {
                        holder.banner.ʻ();
                    } catch (Exception e) {

                    }
                }
                break;
            case 2:// 显示收益
                // Until the account has loaded, both amounts show dashes instead of zero. A reward
                // that changed the balance asks for the user's info; its answer redraws the row.
                if (UserManager.getInstance().isNeedRefresh()) {
                    UserManager.getInstance().setNeedRefresh(false);
                    UserManager.getInstance().refreshUserInfo();
                }
                if (UserManager.getInstance().accountLoaded) {
                    // Cash is shown with the "元" suffix; the coin balance is shown as a bare
                    // number.
                    holder.accountCash.setText(UserManager.getInstance().getCash() + "元");
                    holder.accountFlashCash.setText("" + UserManager.getInstance().getCoinBalance());
                } else {
                    holder.accountCash.setText("－－");
                    holder.accountFlashCash.setText("－－");
                }
                // A tap goes through onClick, which acts on this packet's type.
                holder.itemView.setOnClickListener(this);
                break;
            case 3:
                // Tapping a reward row also goes through onClick. For the plain types handled
                // there, onClick then acts on the status shown below.
                holder.itemView.setOnClickListener(this);
                holder.title.setText(packet.getName());
                holder.desc.setText(packet.getDesc());
                // The countdown text is hidden by default but keeps its space (INVISIBLE). Only
                // the "ongoing" status shows it.
                holder.timeView.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(this);
                holder.buffText.setVisibility(View.GONE);
                // Only the "novice" type gets its own icon; every other type uses the common icon.
                if ("novice".equals(packet.getType())) {
                    holder.imageView.setImageResource(R.drawable.red_packet_novice);
                } else {
                    holder.imageView.setImageResource(R.drawable.red_packet_comm);
                }

                // Maps each of the four statuses to the button's style and label. A status other
                // than these leaves the button as a recycled holder last drew it.
                if (StringUtils.isEqual(packet.getStatus(), "initial")) {
                    holder.actionButton.setBackgroundResource(R.drawable.comm_main_color_drawable);
                    holder.actionButton.setText(activity.getString(R.string.red_packets_state_initial));
                    holder.actionButton.setTextColor(Color.WHITE);
                } else if (StringUtils.isEqual(packet.getStatus(), "ongoing")) {
                    holder.actionButton.setBackgroundResource(R.drawable.comm_sub_color_stroke_drawable);
                    holder.actionButton.setText(activity.getString(R.string.red_packets_state_ongoing));
                    holder.actionButton
                            .setTextColor(activity.getResources().getColor(R.color.color_FFBB00));
                    holder.timeView.setVisibility(View.VISIBLE);
                    // getLeftTime is in seconds. For example, 125 seconds gives min_left 2 and
                    // sec_left 5, and the text shows "2:05".
                    long second = packet.getLeftTime();
                    long min_left = second / 60;
                    long sec_left = second % 60;
                    String sec_text = sec_left < 10 ? "0" + sec_left : "" + sec_left;// 给分秒栏补0占位
                    String str = min_left + ":" + sec_text;
                    holder.timeView.setText(activity.getString(R.string.red_packets_time_left) + str);
                } else if (StringUtils.isEqual(packet.getStatus(), "finished")) {
                    holder.actionButton.setBackgroundResource(R.drawable.comm_sub_color_stroke_drawable);
                    holder.actionButton.setText(activity.getString(R.string.red_packets_state_finished));
                    holder.actionButton
                            .setTextColor(activity.getResources().getColor(R.color.color_FFBB00));
                } else if (StringUtils.isEqual(packet.getStatus(), "extracted")) {
                    holder.actionButton.setBackgroundResource(R.drawable.comm_sub_color_stroke_drawable);
                    // The "extracted" style sets background and text but not the text color.
                    holder.actionButton.setText(activity.getString(R.string.red_packets_state_extracted));
                }

                // Here the buff label depends on buff_status being "finished". View type 5 instead
                // shows the buff whenever getBuff() is above zero.
                if (TextUtils.equals(packet.getBuff_status(), "finished")) {
                    holder.buffText.setVisibility(View.VISIBLE);
                    // The cast truncates toward zero, so a buff of 0.25 shows "25%".
                    int percent = (int) (packet.getBuff() * 100);
                    holder.buffText.setText(percent + "%");

                    holder.buffText.setBackgroundResource(R.drawable.red_pack_buff_text_bg);
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_up_light);
                    // setCompoundDrawables draws a drawable using its own bounds, so the bounds
                    // must be set first. Without this line the arrow would have empty bounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.buffText.setCompoundDrawables(null, null, drawable, null);
                    holder.buffText
                            .setTextColor(activity.getResources().getColor(R.color.color_ffcb2c));
                } else {
                    holder.buffText.setVisibility(View.GONE);
                }
                break;
            case 4:
                holder.title.setText(packet.getName());
                // A section title is not clickable. Clearing the listener drops any listener left
                // by this holder's earlier use.
                holder.itemView.setOnClickListener(null);
                // Three group types pick an icon. Any other type keeps the image from the holder's
                // previous bind.
                if ("novice_group".equals(packet.getType())) {
                    holder.imageView.setImageResource(R.drawable.red_new_task);
                } else if ("daily_group".equals(packet.getType())) {
                    holder.imageView.setImageResource(R.drawable.red_task_comm);
                } else if ("buff_group".equals(packet.getType())) {
                    holder.imageView.setImageResource(R.drawable.red_packet_plus);
                }
                break;
            case 5:
                // A tap on a group row toggles its detail row at position + 1. Collapsing removes
                // that row; expanding inserts a clone of this packet there as view type 6. The tap
                // then flips isExpand, swaps the arrow icon and logs "u_click_task" with type "1"
                // for collapse or "0" for expand.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The position here is the one captured when the row was bound. Any
                            // exception thrown inside the handler is swallowed by the surrounding
                            // try.
                            int dataSize = packets == null ? 0 : packets.size();
                            if (position <= dataSize) {// 数据存在
                                HashMap<String, String> pairs = EventParamsBuilder.build(null, null, null,
                                        "i_task", "" + position);
                                pairs.put("task_id", packet.getPacketId());
                                pairs.put("task_name", packet.getName());

                                // The packet's own isExpand flag says whether a detail row sits
                                // right below it. insertTask and removeTask must be called on the
                                // position just after this row to keep that rule.
                                if (packet.isExpand) {
                                    removeTask(position + 1);
                                    packet.isExpand = false;
                                    holder.arrowView.setImageResource(R.drawable.down_arrow);
                                    pairs.put("type", "1");
                                } else {
                                    insertTask(packet, position + 1);
                                    packet.isExpand = true;
                                    holder.arrowView.setImageResource(R.drawable.up_arrow);
                                    pairs.put("type", "0");
                                }
                                Analytics.onEvent("u_click_task", pairs);
                                // Keyed the same way that isExpanded reads, type concatenated with
                                // name.
                                expandStates.put(packet.getType()
                                        + packet.getName(), packet.isExpand);

                                // notifyItemInserted or notifyItemRemoved has already been sent.
                                // Half a second later, every row is rebound. That refreshes the
                                // view tags and the positions captured by click listeners, which
                                // moved by one for all rows below.
                                holder.itemView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                }, 500);
                                // The divider under a group row is hidden while its detail row is
                                // open.
                                View line = holder.itemView.findViewById(R.id.line);
                                if (line != null) {
                                    line.setVisibility(packet.isExpand ? View.GONE : View.VISIBLE);
                                }

                                // If the row after this one is now the last row, the list scrolls
                                // to it. Example: with 5 rows, expanding row 4 inserts at 5, the
                                // size becomes 6, 4 equals 6 - 2, and the list scrolls to 5.
                                if (position == packets.size() - 2) {
                                    fragment.scrollTo(position + 1);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });

                // Binding redraws the arrow and the divider from packet.isExpand, so a recycled or
                // rebound holder shows the packet's current state.
                holder.arrowView.setImageResource(packet.isExpand ? R.drawable.up_arrow : R.drawable.down_arrow);
                View line = holder.itemView.findViewById(R.id.line);
                if (line != null) {
                    line.setVisibility(packet.isExpand ? View.GONE : View.VISIBLE);
                }

                holder.itemView.setTag(position);

                String redText;
                if ("activity_task_wx".equals(packet.getType())) {
                    long leftTime = packet.getLeftTime();
                    redText = leftTime + "s";
                }

                // Title, cash, coin, buff and tag are each shown only when the packet has a value
                // for them. Each empty field hides its view, so recycled holders don't keep old
                // text.
                holder.title.setText(packet.getName());

                if (!TextUtils.isEmpty(packet.reward_cash)) {
                    holder.cash.setVisibility(View.VISIBLE);
                    // Example: reward_cash "0.3" shows "+0.3元".
                    holder.cash.setText("+" + packet.reward_cash + "元");
                } else {
                    holder.cash.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(packet.reward_flash_coin)) {
                    holder.flashCash.setVisibility(View.VISIBLE);
                    holder.flashCash.setText("+" + packet.reward_flash_coin);
                } else {
                    holder.flashCash.setVisibility(View.GONE);
                }

                // Same buff label as view type 3, but chosen by getBuff() > 0. A buff of 0.1 shows
                // "10%" with the arrow on the right.
                if (packet.getBuff() > 0) {
                    holder.buffText.setVisibility(View.VISIBLE);
                    int percent = (int) (packet.getBuff() * 100);
                    holder.buffText.setText(percent + "%");

                    holder.buffText.setBackgroundResource(R.drawable.red_pack_buff_text_bg);
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_up_light);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.buffText.setCompoundDrawables(null, null, drawable, null);
                    holder.buffText
                            .setTextColor(activity.getResources().getColor(R.color.color_ffcb2c));
                } else {
                    holder.buffText.setVisibility(View.GONE);
                }

                // The small tag label appears only for a non-empty tag.
                if (StringUtils.isNotEmpty(packet.getTag())) {
                    holder.questTag.setText(packet.getTag());
                    holder.questTag.setVisibility(View.VISIBLE);
                } else {
                    holder.questTag.setVisibility(View.GONE);
                }
                break;
            case 6:

                // The detail row inserted by insertTask. If there is extra description, its
                // section is shown and the title gets a negative bottom padding. That pulls the
                // extra part up under the title.
                String desc_extra = packet.getDescription_extra();
                if (StringUtils.isNotEmpty(desc_extra)) {
                    holder.extraTaskPart.setVisibility(View.VISIBLE);
                    holder.extraDesc.setText(desc_extra);

                    // dpToPx rounds to nearest. On a density of 3.0, 14 dp gives 42 px and the
                    // bottom padding becomes -21 px.
                    holder.title.setPadding(0, dpToPx(activity, 14), 0, -dpToPx(activity, 7));
                } else {
                    holder.extraTaskPart.setVisibility(View.GONE);
                    holder.title.setPadding(0, dpToPx(activity, 14), 0, dpToPx(activity, 14));
                }

                // The detail row shows the packet's description as its title.
                holder.title.setText(packet.getDesc());
                // The label is written three times. Only the last setText stays: btn_text, or
                // "查看详情" when btn_text is empty.
                holder.actionButton.setText(activity.getString(R.string.view_detail));

                holder.actionButton.setBackgroundResource(R.drawable.comm_main_color_drawable);
                holder.actionButton.setText(activity.getString(R.string.red_packets_state_initial));
                holder.actionButton.setTextColor(activity.getResources().getColor(R.color.red_task_btn_text));
                holder.actionButton.setText(TextUtils.isEmpty(packet.btn_text) ? "查看详情" : packet.btn_text);

                // A tap on the detail row goes through onClick with this row's own position.
                // Because the clone keeps the group packet's type, onClick handles it like that
                // task.
                holder.itemView.setOnClickListener(this);
                break;
            case 7:
                holder.title.setText(packet.getName());
                // With no image URL, the image view is removed from the layout instead of showing
                // the placeholder.
                if (TextUtils.isEmpty(packet.img_url)) {
                    holder.imageView.setVisibility(View.GONE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(holder.imageView, packet.img_url, R.drawable.feed_default_bg);
                }
                holder.timeView.setText(packet.getExpireTime());

                // Defaults to "提现" when the packet has no button text.
                holder.actionButton.setText(TextUtils.isEmpty(packet.btn_text) ? "提现" : packet.btn_text);
                holder.actionButton.setTextColor(0xFFFFC000);
                holder.actionButton.setBackgroundResource(R.drawable.ffcb2c_stroke_corner_rect_bg);
                // Only the button reacts, not the whole row. A packet with a URL opens it in the
                // web view; otherwise the withdraw screen opens with source "redpacket_list_task".
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(packet.url)) {
                            X5WebViewActivity.startWebViewActivity(activity, packet.url,
                                    new X5WebViewActivity.StartPreCall() {
                                        @Override
                                        public void callIntent(Intent intent) {
                                            intent.putExtra("from", "p_task");
                                        }
                                    });
                        } else {
                            AppBoxWithdrawActivityNew.startWithDrawActivity(activity, "redpacket_list_task");
                        }
                    }
                });
                break;
            case 8:
                // The seven-day check-in strip. The list must hold at least seven entries, because
                // list.get(0) to list.get(6) are read without a size check.
                ArrayList<RedpacketSigned_entity> list = (ArrayList<RedpacketSigned_entity>) packet.getList();

                // check_rank is used as a zero-based day index into the seven entries and selects
                // the connector-line coloring below.
                int check_rank = packet.getRank();
                // "ongoing" means today's check-in is still open. The button then shows "立即签到" and
                // a tap starts the check-in.
                if (StringUtils.isEqual(packet.getStatus(), "ongoing")) {
                    holder.signedButton.setBackgroundResource(R.drawable.redpacket_sign_btn_bg);
                    holder.signedButton.setText("立即签到");
                    holder.signedButton.setTextColor(Color.parseColor("#ffffff"));
                    signButtonEnabled = false;
                    holder.signedButton.setVisibility(View.VISIBLE);
                } else {
                    int nextDayNum;
                    // The next day's coins wrap around after the seventh day. Rank 6 reads entry
                    // 0; rank 2 reads entry 3, the fourth day.
                    if (check_rank == 6) {
                        nextDayNum = list.get(0).getNum();
                    } else {
                        nextDayNum = list.get(check_rank + 1).getNum();
                    }
                    holder.signedButton.setBackgroundResource(R.drawable.redpacket_signed_btn_bg);
                    holder.signedButton.setText("明天签到可领取" + nextDayNum + activity.getString(R.string.coin_name));
                    holder.signedButton.setTextColor(Color.parseColor("#f09d41"));
                    // In this branch the button gets its "tomorrow" text and style but is then
                    // hidden.
                    holder.signedButton.setVisibility(View.GONE);
                    signButtonEnabled = true;
                }

                // The listener reads the shared signButtonEnabled field at click time. That field
                // holds the value from the latest bind of any type-8 row.
                holder.signedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (signButtonEnabled) {//明天签到可领取
                            DialogUtil.getDialogType1(activity, R.drawable.red_packet_next_signed_pic,
                                    "还没到签到时间",
                                    "明天签到可领取" + activity.getString(R.string.coin_name) + "哦", "我知道啦", null, new DialogUtil.OnSingleBtnClickListener() {
                                        @Override
                                        public void onSingleBtnClick() {

                                        }
                                    }).show();
                        } else {
                            // The check-in itself is delegated to CheckinClickListener, which
                            // receives this adapter.
                            new CheckinClickListener(RedPacketAdapter.this).onClick(v);
                        }
                    }
                });

                //<editor-fold desc="item1星期">
                RedpacketSigned_entity k1_entity = list.get(0);
                // Day 1. Any status other than "ongoing" counts as claimed and gets the signed
                // background. Within each state, isIfIsToday picks between the gold icon and the
                // plain "已领" text.
                int k1_num = k1_entity.getNum();
                int k1_day_num = k1_entity.getDay_num();
                boolean k1_isToday = k1_entity.isIfIsToday();

                if (!StringUtils.isEqual("ongoing", k1_entity.getStatus())) {
                    holder.signedItem1Bg.setBackgroundResource(R.drawable.signed_icon);
                    // Claimed today: the text label is hidden and the received-style gold icon
                    // shows, with "已领取" under it.
                    if (k1_isToday) {
                        holder.signedItem1State.setText("已领");
                        holder.signedItem1State.setVisibility(View.GONE);
                        holder.signedItem1GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem1GoldIcon.setImageResource(R.drawable.gold_pole_level_recevied_1);
                        holder.signedItem1DayNum.setText("已领取");
                        holder.signedItem1DayNum.setTextColor(Color.parseColor("#9296a0"));
                    } else {
                        // Claimed on an earlier day: the "已领" label shows and the icon hides.
                        // Unlike days 2 to 7, day 1 writes the fixed text "1天" instead of using
                        // day_num.
                        holder.signedItem1State.setText("已领");
                        holder.signedItem1State.setVisibility(View.VISIBLE);
                        holder.signedItem1GoldIcon.setVisibility(View.GONE);
                        holder.signedItem1DayNum.setText("1天");
                        holder.signedItem1DayNum.setTextColor(Color.parseColor("#9296a0"));
                    }
                } else {//未领取
                    holder.signedItem1Bg.setBackgroundResource(R.drawable.unsign_icon);
                    // Not yet claimed and today: the plain gold icon shows and the day line reads
                    // "可领取".
                    if (k1_isToday) {
                        holder.signedItem1State.setText("已领");
                        holder.signedItem1State.setVisibility(View.GONE);
                        holder.signedItem1GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem1GoldIcon.setImageResource(R.drawable.gold_pole_level_1);
                        holder.signedItem1DayNum.setText("可领取");
                        holder.signedItem1DayNum.setTextColor(Color.parseColor("#f09d41"));
                        holder.signedItem1DayNum.setVisibility(View.VISIBLE);
                    } else {
                        // Not yet claimed and not today: the icon shows and the day line uses the
                        // index 1, not day_num.
                        holder.signedItem1State.setText("已领");
                        holder.signedItem1State.setVisibility(View.GONE);
                        holder.signedItem1GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem1GoldIcon.setImageResource(R.drawable.gold_pole_level_1);
                        holder.signedItem1DayNum.setText(1 + "天");
                        holder.signedItem1DayNum.setTextColor(Color.parseColor("#14192d"));
                    }
                }
                // The coin amount for the day is shown in every one of the four states.
                holder.signedItem1Currency.setText(String.valueOf(k1_num));
                //</editor-fold>

                //<editor-fold desc="item2星期">
                RedpacketSigned_entity k2_entity = list.get(1);
                // Day 2 follows the same four-way rule as day 1, using the gold_pole_level_2
                // drawables.
                int k2_num = k2_entity.getNum();
                int k2_day_num = k2_entity.getDay_num();
                boolean k2_isToday = k2_entity.isIfIsToday();

                if (!StringUtils.isEqual("ongoing", k2_entity.getStatus())) {
                    holder.signedItem2Bg.setBackgroundResource(R.drawable.signed_icon);
                    if (k2_isToday) {
                        holder.signedItem2State.setText("已领");
                        holder.signedItem2State.setVisibility(View.GONE);
                        holder.signedItem2GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem2GoldIcon.setImageResource(R.drawable.gold_pole_level_recevied_2);
                        holder.signedItem2DayNum.setText("已领取");
                        holder.signedItem2DayNum.setTextColor(Color.parseColor("#9296a0"));
                    } else {
                        holder.signedItem2State.setText("已领");
                        holder.signedItem2State.setVisibility(View.VISIBLE);
                        holder.signedItem2GoldIcon.setVisibility(View.GONE);
                        // From day 2 on, a day claimed earlier shows the server's day_num, for
                        // example day_num 2 gives "2天".
                        holder.signedItem2DayNum.setText(k2_day_num + "天");
                        holder.signedItem2DayNum.setTextColor(Color.parseColor("#9296a0"));
                    }
                } else {//未领取
                    holder.signedItem2Bg.setBackgroundResource(R.drawable.unsign_icon);
                    if (k2_isToday) {
                        holder.signedItem2State.setText("已领");
                        holder.signedItem2State.setVisibility(View.GONE);
                        holder.signedItem2GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem2GoldIcon.setImageResource(R.drawable.gold_pole_level_2);
                        holder.signedItem2DayNum.setText("可领取");
                        holder.signedItem2DayNum.setTextColor(Color.parseColor("#f09d41"));
                        holder.signedItem2DayNum.setVisibility(View.VISIBLE);
                    } else {
                        holder.signedItem2State.setText("已领");
                        holder.signedItem2State.setVisibility(View.GONE);
                        holder.signedItem2GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem2GoldIcon.setImageResource(R.drawable.gold_pole_level_2);
                        // An unclaimed day that is not today shows its fixed index, here 2, no
                        // matter what day_num holds.
                        holder.signedItem2DayNum.setText(2 + "天");
                        holder.signedItem2DayNum.setTextColor(Color.parseColor("#14192d"));
                    }
                }
                holder.signedItem2Currency.setText(String.valueOf(k2_num));
                //</editor-fold>

                //<editor-fold desc="item3星期">
                RedpacketSigned_entity k3_entity = list.get(2);
                // Day 3 uses the level-3 drawables. The status test treats any status other than
                // "ongoing" as claimed.
                int k3_num = k3_entity.getNum();
                int k3_day_num = k3_entity.getDay_num();
                boolean k3_isToday = k3_entity.isIfIsToday();

                if (!StringUtils.isEqual("ongoing", k3_entity.getStatus())) {
                    holder.signedItem3Bg.setBackgroundResource(R.drawable.signed_icon);
                    if (k3_isToday) {
                        holder.signedItem3State.setText("已领");
                        holder.signedItem3State.setVisibility(View.GONE);
                        holder.signedItem3GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem3GoldIcon.setImageResource(R.drawable.gold_pole_level_recevied_3);
                        holder.signedItem3DayNum.setText("已领取");
                        holder.signedItem3DayNum.setTextColor(Color.parseColor("#9296a0"));
                    } else {
                        holder.signedItem3State.setText("已领");
                        holder.signedItem3State.setVisibility(View.VISIBLE);
                        holder.signedItem3GoldIcon.setVisibility(View.GONE);
                        // A day claimed earlier shows k3_day_num followed by "天".
                        holder.signedItem3DayNum.setText(k3_day_num + "天");
                        holder.signedItem3DayNum.setTextColor(Color.parseColor("#9296a0"));
                    }
                } else {//未领取
                    holder.signedItem3Bg.setBackgroundResource(R.drawable.unsign_icon);
                    if (k3_isToday) {
                        holder.signedItem3State.setText("已领");
                        holder.signedItem3State.setVisibility(View.GONE);
                        holder.signedItem3GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem3GoldIcon.setImageResource(R.drawable.gold_pole_level_3);
                        holder.signedItem3DayNum.setText("可领取");
                        holder.signedItem3DayNum.setTextColor(Color.parseColor("#f09d41"));
                        holder.signedItem3DayNum.setVisibility(View.VISIBLE);
                    } else {
                        holder.signedItem3State.setText("已领");
                        holder.signedItem3State.setVisibility(View.GONE);
                        holder.signedItem3GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem3GoldIcon.setImageResource(R.drawable.gold_pole_level_3);
                        holder.signedItem3DayNum.setText(3 + "天");
                        holder.signedItem3DayNum.setTextColor(Color.parseColor("#14192d"));
                    }
                }
                holder.signedItem3Currency.setText(String.valueOf(k3_num));
                //</editor-fold>

                //<editor-fold desc="item4星期">
                RedpacketSigned_entity k4_entity = list.get(3);
                // Day 4 uses the level-4 drawables, with the same rules as the earlier days.
                int k4_num = k4_entity.getNum();
                int k4_day_num = k4_entity.getDay_num();
                boolean k4_isToday = k4_entity.isIfIsToday();

                if (!StringUtils.isEqual("ongoing", k4_entity.getStatus())) {
                    holder.signedItem4Bg.setBackgroundResource(R.drawable.signed_icon);
                    if (k4_isToday) {
                        holder.signedItem4State.setText("已领");
                        holder.signedItem4State.setVisibility(View.GONE);
                        holder.signedItem4GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem4GoldIcon.setImageResource(R.drawable.gold_pole_level_recevied_4);
                        holder.signedItem4DayNum.setText("已领取");
                        holder.signedItem4DayNum.setTextColor(Color.parseColor("#9296a0"));
                    } else {
                        holder.signedItem4State.setText("已领");
                        holder.signedItem4State.setVisibility(View.VISIBLE);
                        holder.signedItem4GoldIcon.setVisibility(View.GONE);
                        holder.signedItem4DayNum.setText(k4_day_num + "天");
                        holder.signedItem4DayNum.setTextColor(Color.parseColor("#9296a0"));
                    }
                } else {//未领取
                    holder.signedItem4Bg.setBackgroundResource(R.drawable.unsign_icon);
                    // Only the day marked today shows "可领取". Other unclaimed days show their fixed
                    // index.
                    if (k4_isToday) {
                        holder.signedItem4State.setText("已领");
                        holder.signedItem4State.setVisibility(View.GONE);
                        holder.signedItem4GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem4GoldIcon.setImageResource(R.drawable.gold_pole_level_4);
                        holder.signedItem4DayNum.setText("可领取");
                        holder.signedItem4DayNum.setTextColor(Color.parseColor("#f09d41"));
                        holder.signedItem4DayNum.setVisibility(View.VISIBLE);
                    } else {
                        holder.signedItem4State.setText("已领");
                        holder.signedItem4State.setVisibility(View.GONE);
                        holder.signedItem4GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem4GoldIcon.setImageResource(R.drawable.gold_pole_level_4);
                        holder.signedItem4DayNum.setText(4 + "天");
                        holder.signedItem4DayNum.setTextColor(Color.parseColor("#14192d"));
                    }
                }
                holder.signedItem4Currency.setText(String.valueOf(k4_num));
                //</editor-fold>

                //<editor-fold desc="item5星期">
                RedpacketSigned_entity k5_entity = list.get(4);
                // Day 5 uses the level-5 drawables, with the same rules.
                int k5_num = k5_entity.getNum();
                int k5_day_num = k5_entity.getDay_num();
                boolean k5_isToday = k5_entity.isIfIsToday();

                if (!StringUtils.isEqual("ongoing", k5_entity.getStatus())) {
                    holder.signedItem5Bg.setBackgroundResource(R.drawable.signed_icon);
                    if (k5_isToday) {
                        holder.signedItem5State.setText("已领");
                        holder.signedItem5State.setVisibility(View.GONE);
                        holder.signedItem5GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem5GoldIcon.setImageResource(R.drawable.gold_pole_level_recevied_5);
                        holder.signedItem5DayNum.setText("已领取");
                        holder.signedItem5DayNum.setTextColor(Color.parseColor("#9296a0"));
                    } else {
                        holder.signedItem5State.setText("已领");
                        holder.signedItem5State.setVisibility(View.VISIBLE);
                        holder.signedItem5GoldIcon.setVisibility(View.GONE);
                        // Example: day_num 5 shows "5天" in the claimed color.
                        holder.signedItem5DayNum.setText(k5_day_num + "天");
                        holder.signedItem5DayNum.setTextColor(Color.parseColor("#9296a0"));
                    }
                } else {//未领取
                    holder.signedItem5Bg.setBackgroundResource(R.drawable.unsign_icon);
                    if (k5_isToday) {
                        holder.signedItem5State.setText("已领");
                        holder.signedItem5State.setVisibility(View.GONE);
                        holder.signedItem5GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem5GoldIcon.setImageResource(R.drawable.gold_pole_level_5);
                        holder.signedItem5DayNum.setText("可领取");
                        holder.signedItem5DayNum.setTextColor(Color.parseColor("#f09d41"));
                        holder.signedItem5DayNum.setVisibility(View.VISIBLE);
                    } else {
                        holder.signedItem5State.setText("已领");
                        holder.signedItem5State.setVisibility(View.GONE);
                        holder.signedItem5GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem5GoldIcon.setImageResource(R.drawable.gold_pole_level_5);
                        holder.signedItem5DayNum.setText(5 + "天");
                        holder.signedItem5DayNum.setTextColor(Color.parseColor("#14192d"));
                    }
                }
                holder.signedItem5Currency.setText(String.valueOf(k5_num));
                //</editor-fold>

                //<editor-fold desc="item6星期">
                RedpacketSigned_entity k6_entity = list.get(5);
                // Day 6 uses the level-6 drawables, with the same rules.
                int k6_num = k6_entity.getNum();
                int k6_day_num = k6_entity.getDay_num();
                boolean k6_isToday = k6_entity.isIfIsToday();

                if (!StringUtils.isEqual("ongoing", k6_entity.getStatus())) {
                    holder.signedItem6Bg.setBackgroundResource(R.drawable.signed_icon);
                    if (k6_isToday) {
                        holder.signedItem6State.setText("已领");
                        holder.signedItem6State.setVisibility(View.GONE);
                        holder.signedItem6GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem6GoldIcon.setImageResource(R.drawable.gold_pole_level_recevied_6);
                        holder.signedItem6DayNum.setText("已领取");
                        holder.signedItem6DayNum.setTextColor(Color.parseColor("#9296a0"));
                    } else {
                        holder.signedItem6State.setText("已领");
                        holder.signedItem6State.setVisibility(View.VISIBLE);
                        holder.signedItem6GoldIcon.setVisibility(View.GONE);
                        holder.signedItem6DayNum.setText(k6_day_num + "天");
                        holder.signedItem6DayNum.setTextColor(Color.parseColor("#9296a0"));
                    }
                } else {//未领取
                    holder.signedItem6Bg.setBackgroundResource(R.drawable.unsign_icon);
                    // Today's unclaimed day also sets its day text back to VISIBLE. The other
                    // branches never hide it.
                    if (k6_isToday) {
                        holder.signedItem6State.setText("已领");
                        holder.signedItem6State.setVisibility(View.GONE);
                        holder.signedItem6GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem6GoldIcon.setImageResource(R.drawable.gold_pole_level_6);
                        holder.signedItem6DayNum.setText("可领取");
                        holder.signedItem6DayNum.setTextColor(Color.parseColor("#f09d41"));
                        holder.signedItem6DayNum.setVisibility(View.VISIBLE);
                    } else {
                        holder.signedItem6State.setText("已领");
                        holder.signedItem6State.setVisibility(View.GONE);
                        holder.signedItem6GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem6GoldIcon.setImageResource(R.drawable.gold_pole_level_6);
                        holder.signedItem6DayNum.setText(6 + "天");
                        holder.signedItem6DayNum.setTextColor(Color.parseColor("#14192d"));
                    }
                }
                holder.signedItem6Currency.setText(String.valueOf(k6_num));
                //</editor-fold>

                //<editor-fold desc="item7星期">
                RedpacketSigned_entity k7_entity = list.get(6);
                // Day 7 uses the level-7 drawables and is the last entry read from the list.
                int k7_num = k7_entity.getNum();
                int k7_day_num = k7_entity.getDay_num();
                boolean k7_isToday = k7_entity.isIfIsToday();

                if (!StringUtils.isEqual("ongoing", k7_entity.getStatus())) {
                    holder.signedItem7Bg.setBackgroundResource(R.drawable.signed_icon);
                    if (k7_isToday) {
                        holder.signedItem7State.setText("已领");
                        holder.signedItem7State.setVisibility(View.GONE);
                        holder.signedItem7GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem7GoldIcon.setImageResource(R.drawable.gold_pole_level_recevied_7);
                        holder.signedItem7DayNum.setText("已领取");
                        holder.signedItem7DayNum.setTextColor(Color.parseColor("#9296a0"));
                    } else {
                        holder.signedItem7State.setText("已领");
                        holder.signedItem7State.setVisibility(View.VISIBLE);
                        holder.signedItem7GoldIcon.setVisibility(View.GONE);
                        holder.signedItem7DayNum.setText(k7_day_num + "天");
                        holder.signedItem7DayNum.setTextColor(Color.parseColor("#9296a0"));
                    }
                } else {//未领取
                    holder.signedItem7Bg.setBackgroundResource(R.drawable.unsign_icon);
                    if (k7_isToday) {
                        holder.signedItem7State.setText("已领");
                        holder.signedItem7State.setVisibility(View.GONE);
                        holder.signedItem7GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem7GoldIcon.setImageResource(R.drawable.gold_pole_level_7);
                        holder.signedItem7DayNum.setText("可领取");
                        holder.signedItem7DayNum.setTextColor(Color.parseColor("#f09d41"));
                        holder.signedItem7DayNum.setVisibility(View.VISIBLE);
                    } else {
                        holder.signedItem7State.setText("已领");
                        holder.signedItem7State.setVisibility(View.GONE);
                        holder.signedItem7GoldIcon.setVisibility(View.VISIBLE);
                        holder.signedItem7GoldIcon.setImageResource(R.drawable.gold_pole_level_7);
                        holder.signedItem7DayNum.setText(7 + "天");
                        holder.signedItem7DayNum.setTextColor(Color.parseColor("#14192d"));
                    }
                }
                // Day 7's coin amount is the one wrapped to when rank 6 computes the next day's
                // coins.
                holder.signedItem7Currency.setText(String.valueOf(k7_num));
                //</editor-fold>

                switch (check_rank) {
                    // Colors the connector lines by check_rank. For rank r, every line up to and
                    // including the left line of day r + 1 gets "#d8d8d8", and every later line
                    // gets "#ffc718". Rank 0 is the exception: day 1's right line gets "#ffc000".
                    // A rank outside 0 to 6 leaves the lines as the recycled holder had them.
                    case 0:
                        holder.signedItem1LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem1RightLine.setBackgroundColor(Color.parseColor("#ffc000"));
                        holder.signedItem2LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem2RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem3LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem3RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem4LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem4RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem5LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem5RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem6LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem6RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        break;
                    // Rank 1: day 1's lines and day 2's left line take the first color; from day
                    // 2's right line on, the second color.
                    case 1:
                        holder.signedItem1LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem1RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem3LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem3RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem4LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem4RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem5LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem5RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem6LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem6RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        break;
                    // Rank 2: the first color runs through day 3's left line.
                    case 2:
                        holder.signedItem1LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem1RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem3LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem3RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem4LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem4RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem5LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem5RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem6LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem6RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        break;
                    // Rank 3: the first color runs through day 4's left line.
                    case 3:
                        holder.signedItem1LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem1RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem3LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem3RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem4LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem4RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem5LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem5RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem6LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem6RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        break;
                    // Rank 4: the first color runs through day 5's left line.
                    case 4:
                        holder.signedItem1LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem1RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem3LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem3RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem4LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem4RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem5LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem5RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem6LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem6RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        break;
                    // Rank 5: the first color runs through day 6's left line.
                    case 5:
                        holder.signedItem1LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem1RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem3LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem3RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem4LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem4RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem5LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem5RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem6LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem6RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7LeftLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        holder.signedItem7RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        break;
                    // Rank 6: every line takes the first color except day 7's right line, which is
                    // hidden below anyway.
                    case 6:
                        holder.signedItem1LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem1RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem2RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem3LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem3RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem4LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem4RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem5LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem5RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem6LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem6RightLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem7LeftLine.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        holder.signedItem7RightLine.setBackgroundColor(Color.parseColor("#ffc718"));
                        break;
                }

                holder.signedItem1LeftLine.setVisibility(View.GONE);//首个项目左边横线不可见
                holder.signedItem7RightLine.setVisibility(View.GONE);//末尾项目右边横线不可见
                break;
            case 9:
                // The daily-task row. The cast holds because view type 9 always creates a
                // DailyTaskHolder.
                DailyTaskHolder dailyHolder = (DailyTaskHolder) holder;
                ArrayList<DailyTaskItem> taskItems = packet.getDailyTaskItems();
                String lin="wazw--"+packet.getDailyTaskItems().size();
                if (dailyHolder.dailyFlashCash != null) {
                    // A zero or negative coin reward hides the total-reward label.
                    if (packet.getReward_flash() > 0) {
                        dailyHolder.dailyFlashCash.setVisibility(View.VISIBLE);
                        dailyHolder.dailyFlashCash.setText("+" + packet.getReward_flash());
                    } else {
                        dailyHolder.dailyFlashCash.setVisibility(View.GONE);
                    }
                }
                // The first bind creates the nested adapter and attaches it with a vertical
                // layout. Later binds only hand it new data and call notifyDataSetChanged on it.
                if (dailyTaskAdapter == null) {
                    dailyTaskAdapter = new DailyTaskAdapter(activity);
                    dailyTaskAdapter.setData(taskItems, packet.isExtract(), packet.getStatus(), packet.getReward_flash());
                    dailyHolder.dailyTaskRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    dailyHolder.dailyTaskRecycler.setItemAnimator(new DefaultItemAnimator());
                    dailyHolder.dailyTaskRecycler.setAdapter(dailyTaskAdapter);
                    // Keeps the inner list from taking focus inside the outer list.
                    dailyHolder.dailyTaskRecycler.setFocusable(false);//recylerview获取焦点，属性设置
                } else {
                    dailyTaskAdapter.setData(taskItems, packet.isExtract(), packet.getStatus(), packet.getReward_flash());
                    dailyTaskAdapter.notifyDataSetChanged();
                    dailyHolder.dailyTaskRecycler.setFocusable(false);//recylerview获取焦点，属性设置
                }
                break;
            case 10:
                // The novice-task row. View type 10 always creates a NoviceTaskHolder, so the cast
                // holds. Title and subtitle come from the packet's name and remark.
                NoviceTaskHolder noviceHolder = (NoviceTaskHolder) holder;
                ArrayList<DailyTaskItem> taskItems2 = packet.getDailyTaskItems();
                String lin2="wazw--"+packet.getDailyTaskItems().size();
                if (noviceHolder.noviceTitle != null) {
                    noviceHolder.noviceTitle.setText(packet.getName());
                }
                if (noviceHolder.noviceSubTitle != null) {
                    noviceHolder.noviceSubTitle.setText(packet.getRemark());
                }
                // Same lazy pattern as the daily tasks. Later binds replace the data and notify
                // the existing nested adapter.
                if (noviceTaskAdapter == null) {
                    noviceTaskAdapter = new NoviceTaskAdapter(activity);
                    noviceTaskAdapter.setData(taskItems2);
                    noviceHolder.noviceTaskRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    noviceHolder.noviceTaskRecycler.setItemAnimator(new DefaultItemAnimator());
                    noviceHolder.noviceTaskRecycler.setAdapter(noviceTaskAdapter);
                    noviceHolder.noviceTaskRecycler.setFocusable(false);//recylerview获取焦点，属性设置
                } else {
                    noviceTaskAdapter.setData(taskItems2);
                    noviceTaskAdapter.notifyDataSetChanged();
                }
                break;
            case 11:
                // The game-task pager row. After it, control runs into default, which only breaks.
                handleGameNoviceTasks((GameNoviceTaskHolder) holder, position, packet);
                default:
                    break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void handleGameNoviceTasks(GameNoviceTaskHolder noviceHolder, int position, RedPacket packet) {
        List<NoviceTaskItem> novice_list = packet.getNovice_list();
        // The dots are added again on every bind, so the old ones are removed first.
        noviceHolder.indicatorLayout.removeAllViews();
        if(novice_list.size()>0) {
            // A single task gets no indicator. In that case pointerViews is not cleared either.
            if (novice_list.size() > 1) {
                pointerViews.clear();
                for (int i = 0; i < novice_list.size(); i++) {
                    ImageView pointer = new ImageView(activity);
                    // LayoutParams sizes are raw pixels, so each dot is 20 by 20 px on every
                    // screen density.
                    ViewGroup.LayoutParams pointerParams = new ViewGroup.LayoutParams(20, 20);
                    pointer.setLayoutParams(pointerParams);
                    pointerViews.add(pointer);
                    // The first dot starts selected, matching the pager's first page.
                    if (i == 0) {
                        pointerViews.get(i).setBackgroundResource(R.drawable.redpacket_pointer_selected);
                    } else {
                        pointerViews.get(i).setBackgroundResource(R.drawable.redpacket_pointer_no_selected);
                    }
                    noviceHolder.indicatorLayout.addView(pointerViews.get(i));
                    // The cast only works after addView, because LinearLayout turns the plain
                    // ViewGroup.LayoutParams into LinearLayout.LayoutParams when the view is
                    // added. Then 10 px margins go on each side.
                    LinearLayout.LayoutParams pointerLayoutParams = (LinearLayout.LayoutParams) pointer.getLayoutParams();
                    pointerLayoutParams.setMargins(10, 0, 10, 0);
                    pointer.setLayoutParams(pointerLayoutParams);
                }
            }
            ArrayList<View> tasks = new ArrayList<>();
            for (int i = 0; i < novice_list.size(); i++) {
                final NoviceTaskItem noviceTaskItem = novice_list.get(i);
                // Each page is inflated without a parent and becomes one of the views handed to
                // the pager adapter.
                View taskLayout = LayoutInflater.from(activity).inflate(R.layout.redpacket_novice_game_task_item, null, false);
                TextView title = (TextView) taskLayout.findViewById(R.id.title);
                ImageView image = (ImageView) taskLayout.findViewById(R.id.image);
                TextView time = (TextView) taskLayout.findViewById(R.id.time);
                TextView actionBtn = (TextView) taskLayout.findViewById(R.id.action_btn);
                title.setText(noviceTaskItem.getName());
                if (TextUtils.isEmpty(noviceTaskItem.getImageUrl())) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                    image.setAdjustViewBounds(true);
                    ImageLoader.loadImage(image, noviceTaskItem.getImageUrl(), R.drawable.feed_default_bg);
                }
                time.setText(noviceTaskItem.getExpireTime());
                // Same button defaults as view type 7: "提现" text when no button text is set.
                actionBtn.setText(TextUtils.isEmpty(noviceTaskItem.getBtnText()) ? "提现" : noviceTaskItem.getBtnText());
                actionBtn.setTextColor(0xFFFFC000);
                actionBtn.setBackgroundResource(R.drawable.ffcb2c_stroke_corner_rect_bg);
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL comes from the enclosing row's packet, not from the task item.
                        // So every page opens the same URL, or the withdraw screen when that URL
                        // is empty.
                        if (!TextUtils.isEmpty(packet.url)) {
                            X5WebViewActivity.startWebViewActivity(activity, packet.url);
                        } else {
                            AppBoxWithdrawActivityNew.startWithDrawActivity(activity, "redpacket_list_task");
                        }
                    }
                });
                tasks.add(taskLayout);
            }

            // One GameTaskAdapter is kept for the adapter's lifetime. It is attached to the pager
            // first and then handed the new page views.
            if (gameTaskAdapter == null) {
                gameTaskAdapter = new GameTaskAdapter();
            }
            noviceHolder.gameNoviceTaskPager.setAdapter(gameTaskAdapter);
            gameTaskAdapter.setViews(tasks);
            noviceHolder.gameNoviceTaskPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // While a finger moves on the pager, the fragment's pull-to-refresh is turned
                    // off. Lifting or cancelling turns it back on, so sideways swipes don't start
                    // a refresh.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            fragment.mSwipeRefreshLayout.setEnabled(false);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            fragment.mSwipeRefreshLayout.setEnabled(true);
                            break;
                    }
                    // Returning false lets the pager still receive and handle the same touch
                    // events.
                    return false;
                }
            });
            noviceHolder.gameNoviceTaskPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.d("handleGameNoviceTasks", "onPageSelected: " + position);
                    if (pointerViews.size() > 0) {
                        // The selected dot is set on each pass, and every other dot is reset.
                        // Example with 3 dots and position 1: dot 1 ends selected, dots 0 and 2
                        // unselected.
                        for (int i = 0; i < pointerViews.size(); i++) {
                            (pointerViews.get(position))
                                    .setBackgroundResource(R.drawable.redpacket_pointer_selected);
                            if (position != i) {
                                (pointerViews.get(i))
                                        .setBackgroundResource(R.drawable.redpacket_pointer_no_selected);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return packets == null ? 0 : packets.size();
    }

    @Override
    public int getItemViewType(int position) {
        RedPacket redPacket = packets.get(position);
        // The packet's view_type is passed as is to onCreateViewHolder, which maps it to a layout.
        return redPacket.view_type;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position written by bindTaskHolder. The size check drops taps on tags
        // left stale after rows were removed.
        final int index = (Integer) v.getTag();
        if (index >= packets.size()) {
            return;
        }
        final RedPacket redPacket = packets.get(index);
        // This type and "hour_red_envelope" send the same intent with action "c.l.d.goto.page" and
        // the same extras. Only the analytics share the same shape too.
        if ("small_red_envelope".equals(redPacket.getType())) {// 开小金库
            HashMap<String, String> pairs = EventParamsBuilder.build(null,
                    "p_feed", null,
                    "i_task_detail", index + "");

            pairs.put("task_id", redPacket.getPacketId());
            pairs.put("task_name", redPacket.getName());

            Analytics.onEvent("u_click_task_detail", pairs);
            Intent intent = new Intent("c.l.d.goto.page");
            // FLAG_ACTIVITY_NEW_TASK is set together with the extras isMarketMode false and
            // show_small_redPacket 1.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isMarketMode", false);
            intent.putExtra("show_small_redPacket", 1);
            activity.startActivity(intent);
        } else if ("hour_red_envelope".equals(redPacket.getType())) {// 开小时红包
            HashMap<String, String> pairs = EventParamsBuilder.build(null,
                    "p_feed", null,
                    "i_task_detail", index + "");

            pairs.put("task_id", redPacket.getPacketId());
            pairs.put("task_name", redPacket.getName());

            Analytics.onEvent("u_click_task_detail", pairs);
            Intent intent = new Intent("c.l.d.goto.page");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isMarketMode", false);
            intent.putExtra("show_small_redPacket", 1);
            activity.startActivity(intent);
        } else if (StringUtils.isEqual("ssgames", redPacket.getType())) {// 打开手赚游戏
            // A logged-in user goes to game selection with mode "match"; anyone else goes to
            // login. The click is reported in both cases.
            if (UserManager.getInstance().isLoggedIn()) {
                ChooseGameActivity.start(activity, "match");
            } else {
                activity.startActivity(AppBoxLoginActivity.newIntent(activity));
            }

            reportTaskClick(redPacket, index);
        } else if ("activity_task_wx".equals(redPacket.getType())) { // 查看微信任务奖励
            // A finished task whose rank is not 3 shows a completion dialog. Any other state opens
            // the WeChat task guide with that rank.
            if ("finished".equals(redPacket.getStatus())
                    && redPacket.rank != 3) {// 任务完成
                String content = "";
                // Ranks 0 to 2 pick their text. Any other rank that reaches this point gives an
                // empty message.
                if (redPacket.rank == 0) {
                    content = activity
                            .getString(R.string.wx_active_task_1_finished);
                } else if (redPacket.rank == 1) {
                    content = activity
                            .getString(R.string.wx_active_task_2_finished);
                } else if (redPacket.rank == 2) {
                    content = activity
                            .getString(R.string.wx_active_task_3_finished);
                }

                RedPacketManager.getInstance().showTaskFinishedDialog(activity, redPacket.package_name, content);
            } else {
                // The guide is opened with the rank as an Intent extra.
                HashMap<String, String> pairs = EventParamsBuilder.build(null, "p_task_weixin", null,
                        "i_task_detail", index + "");
                pairs.put("task_id", redPacket.getPacketId());
                pairs.put("task_name", redPacket.getName());
                Analytics.onEvent("u_click_task_detail", pairs);
                Intent intent = new Intent(activity, WXTaskGuideActivity.class);
                intent.putExtra("rank", redPacket.rank);
                activity.startActivity(intent);
            }
        } else if ("master_code_task".equals(redPacket.getType())) {// 打开邀请码任务详情
            // Opens the invitation-code screen after logging the click under page "p_user_code".
            HashMap<String, String> pairs = EventParamsBuilder.build(null,
                    "p_user_code", null,
                    "i_task_detail", index + "");
            pairs.put("task_id", redPacket.getPacketId());
            pairs.put("task_name", redPacket.getName());
            Analytics.onEvent("u_click_task_detail", pairs);
            Intent intent = new Intent(activity, AppBoxInvitationCodeActivity.class);
            activity.startActivity(intent);
        } else if ("app_use_guide".equals(redPacket.getType())) {// 切换到应用墙页面
            HashMap<String, String> pairs = EventParamsBuilder.build(null,
                    "p_user_code", null,
                    "i_task_detail", index + "");
            pairs.put("task_id", redPacket.getPacketId());
            pairs.put("task_name", redPacket.getName());
            Analytics.onEvent("u_click_task_detail", pairs);
            // Switches the home screen to the app-wall tab by local broadcast. Only receivers
            // registered in this process with LocalBroadcastManager get it.
            Intent intent = new Intent();
            intent.setAction("action_home_select_page");
            intent.putExtra("reason", "reason_select_tab_appwall");
            intent.putExtra("show_app_use_guide", true);
            LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(intent);
        } else if ("share_income".equals(redPacket.getType())) {// 打开我的钱包
            // "share_income" and "account_info" both open the wallet balance screen after logging
            // under page "p_user_balance".
            HashMap<String, String> pairs = EventParamsBuilder.build(null,
                    "p_user_balance", null,
                    "i_task_detail", index + "");
            pairs.put("task_id", redPacket.getPacketId());
            pairs.put("task_name", redPacket.getName());
            Analytics.onEvent("u_click_task_detail", pairs);
            activity.startActivity(new Intent(activity, AppBoxWalletBalanceActivity.class));
        } else if ("bug_task".equals(redPacket.getType())) {// 打开意见反馈
            // Opens the feedback screen after logging under page "p_user_feedback".
            HashMap<String, String> pairs = EventParamsBuilder.build(null,
                    "p_user_feedback", null,
                    "i_task_detail", index + "");
            pairs.put("task_id", redPacket.getPacketId());
            pairs.put("task_name", redPacket.getName());
            Analytics.onEvent("u_click_task_detail", pairs);
            activity.startActivity(new Intent(activity, AppBoxFeedbackActivity.class));
        } else if ("account_info".equals(redPacket.getType())) {// 打开我的钱包
            HashMap<String, String> pairs = EventParamsBuilder.build(null,
                    "p_user_balance", null,
                    "i_task_detail", index + "");
            pairs.put("task_id", redPacket.getPacketId());
            pairs.put("task_name", redPacket.getName());
            Analytics.onEvent("u_click_task_detail", pairs);
            activity.startActivity(new Intent(activity, AppBoxWalletBalanceActivity.class));
        } else if ("bind_wechat".equals(redPacket.getType())) {// 绑定微信
            try {
                // The same "bind_wechat" marker is written to the three WXEntryActivity classes in
                // different packages, before the login request goes out.
                WXEntryActivity.fromType = "bind_wechat";
                c.l.b.wxapi.WXEntryActivity.fromType = "bind_wechat";
                c.l.d.wxapi.WXEntryActivity.fromType = "bind_wechat";
                // A WeChat authorization request with scope "snsapi_userinfo". The state carries
                // the current time in milliseconds, so each request gets a different state.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "state" + System.currentTimeMillis();
                // sendReq returning false shows the "open WeChat failed" toast. The click is still
                // reported afterwards.
                if (!getWxHelper().getApi().sendReq(req)) {
                    ToastUtils.show(activity,
                            "打开微信失败，请检查微信是否安装！",
                            Toast.LENGTH_SHORT);
                }
                reportTaskClick(redPacket, index);
            } catch (Exception e) {
                // Any exception in this block only prints its stack trace. In that case the click
                // is not reported.
                e.printStackTrace();
            }
        } else if ("bind_phone".equals(redPacket.getType())) {// 绑定手机
            // Opens the bind-phone dialog with two listeners: one for the confirm button and one
            // for the send-code button.
            DialogHelper.bindingPhoneDialog(activity, new DialogHelper.DialogSingleBtnClickListener() {
                @Override
                public void onBtnClick() {

                }

                @Override
                public void onBtnClick(final Dialog dialog, final String phoneNum, final String pinCode) {
                    // Binds with the number and code from the dialog and a fixed "0" as the third
                    // argument.
                    UserManager.getInstance().bindPhone(phoneNum, pinCode, "0",
                            new UserManager.BindPhoneCallback() {
                                @Override
                                public void onSuccess(String isRegistered) {
                                    // "1" means the binding is complete. The phone is then marked
                                    // bound, the dialog closes and the whole page is reloaded. Any
                                    // other answer hands the number and code to
                                    // BindingPhoneActivity with key_from "bind_phone".
                                    if (isRegistered.equals("1")) {
                                        ToastUtils.show(activity,
                                                "绑定成功",
                                                Toast.LENGTH_SHORT);
                                        UserManager.getInstance().setPhoneBound(true);
                                        dialog.dismiss();
                                        refreshListener.refreshPage();
                                        return;
                                    } else {
                                        Intent intent = new Intent(activity, BindingPhoneActivity.class);
                                        intent.putExtra("phone_num", phoneNum);
                                        intent.putExtra("sms_validate_code", pinCode);
                                        intent.putExtra("key_from", "bind_phone");
                                        activity.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailed(String errorCode, String msg) {
                                    // The server's message is shown as a toast and the dialog
                                    // closes, so the user must open it again to retry.
                                    ToastUtils.show(activity, msg, Toast.LENGTH_SHORT);
                                    dialog.dismiss();
                                }
                            });
                }
            }, new DialogHelper.DialogSendCodeListener() {
                @Override
                public void onBtnClick(TextView codeView, String phoneNum) {
                    // Both fields must be set before sendVerifyCode, because it reads phoneNumber
                    // and the countdowns write into codeSendView.
                    codeSendView = codeView;
                    phoneNumber = phoneNum;
                    sendVerifyCode();
                }
            });
        } else if ("url_web".equals(redPacket.getType())
                || "game_center".equals(redPacket.getType())) {// 通用类型，直接打开webview
            // Generic web tasks. The URL gets orm=app added before it opens, and game-module tasks
            // also update feed and ad state first.
            HashMap<String, String> pairs = EventParamsBuilder.build(null,
                    "p_webview", null,
                    "i_task_detail", index + "");
            pairs.put("task_id", redPacket.getPacketId());
            pairs.put("task_name", redPacket.getName());
            Analytics.onEvent("u_click_task_detail", pairs);

            String url = redPacket.url;
            // Appends the parameter in the right form: "a" becomes "a?orm=app", "a?b=1" becomes
            // "a?b=1&orm=app", and "a?b=1&" becomes "a?b=1&orm=app". An empty or null URL is
            // passed on unchanged.
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("?")) {
                    if (url.endsWith("&")) {
                        url = url + "orm=app";
                    } else {
                        url = url + "&orm=app";
                    }
                } else {
                    url = url + "?orm=app";
                }
            }

            String channel_type = redPacket.getChannel_type();

            // For "game_module", FeedHelper.isActive is set to false and AdLogger.resume gets the
            // channel type before the page opens. Both branches then open the page with the
            // channel type as an extra.
            if (StringUtils.isEqual("game_module", channel_type)) {
                FeedHelper.isActive = false;
                AdLogger.resume(channel_type);

                openWebPage(url, channel_type);
            } else {
                openWebPage(url, channel_type);
            }
        } else if ("hot_seat_icon_task".equals(redPacket.getType())) {// 热座图标任务
            // Same flow as the WeChat task: a finished task with rank 0 to 2 shows its dialog with
            // the "hot_seat" key. Otherwise the guide opens with key_rank.
            if ("finished".equals(redPacket.getStatus())
                    && redPacket.rank != 3) {// 任务完成
                String content = "";
                if (redPacket.rank == 0) {
                    content = activity
                            .getString(R.string.hot_seat_task_1_finished);
                } else if (redPacket.rank == 1) {
                    content = activity
                            .getString(R.string.hot_seat_task_2_finished);
                } else if (redPacket.rank == 2) {
                    content = activity
                            .getString(R.string.hot_seat_task_3_finished);
                }

                RedPacketManager.getInstance().showTaskFinishedDialog(activity, "hot_seat", content);
            } else {
                HashMap<String, String> pairs = EventParamsBuilder
                        .build(null, "p_task_hotseat", null,
                                "i_task_detail", index + "");
                pairs.put("task_id", redPacket.getPacketId());
                pairs.put("task_name", redPacket.getName());
                Analytics.onEvent("u_click_task_detail", pairs);
                Intent intent = new Intent(activity, SpecialRedPacketOpenGuideActivity.class);
                intent.putExtra("key_rank", redPacket.rank);
                activity.startActivity(intent);
            }
        } else {
            String reason = redPacket.getType() + "  "
                    + redPacket.getDest_key();

            // recall_task only sends the page-switch broadcast; the chain below (down to the
            // status-based handling) is for the other types.
            if ("recall_task".equals(redPacket.getType())) {// 老用户回流相关
                if (StringUtils.isNotEmpty(redPacket.getDest_key())) {// 新手页任务
                    Intent intent = new Intent();
                    intent.setAction("action_novice_home_select_page");
                    intent.putExtra("reason", redPacket.getDest_key());
                    LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("action_novice_home_select_page");
                    intent.putExtra("red_task_scroll", true);
                    LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(intent);
                }
            } else if ("feed_flow_task".equals(redPacket.getType())) { // 首页浏览任务对话框
                // The dialog is stored in the field before show, so the button's listener can
                // dismiss it through that field.
                dialog = DialogUtil.getDialogType1(activity, R.drawable.feed_dialog_type_1_header_img, "",
                        "认真阅读首页资讯，每分钟均可获得" + activity.getString(R.string.coin_name) + "奖励。", "前往首页", null, new DialogUtil.OnSingleBtnClickListener() {
                            @Override
                            public void onSingleBtnClick() {
                                dialog.dismiss();
                                // After closing, the home screen is asked to switch to the feed
                                // tab, then the balance is refreshed.
                                Intent intent = new Intent();
                                intent.setAction("action_home_select_page");
                                intent.putExtra("reason", "reason_select_tab_feed");
                                LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(intent);
                                RedPacketManager.getInstance().refreshBalance();
                            }
                        });
                dialog.show();
                // The click is logged after the dialog is shown, with no page name.
                HashMap<String, String> pairs = EventParamsBuilder
                        .build(null, null, null,
                                "i_task_detail", index + "");
                pairs.put("task_id", redPacket.getPacketId());
                pairs.put("task_name", redPacket.getName());

                Analytics.onEvent("u_click_task_detail", pairs);
            } else if (StringUtils
                    .isEqual("dd_share_task", redPacket.getType())) {// 打开分享任务
                // Opens the packet's URL and passes its url_prefix and "from" as extras.
                HashMap<String, String> pairs = EventParamsBuilder
                        .build(null, "p_webview", null,
                                "i_task_detail", index + "");
                pairs.put("task_id", redPacket.getPacketId());
                pairs.put("task_name", redPacket.getName());
                Analytics.onEvent("u_click_task_detail", pairs);
                X5WebViewActivity.startWebViewActivity(activity,
                        redPacket.getUrl(), new X5WebViewActivity.StartPreCall() {
                            @Override
                            public void callIntent(Intent intent) {
                                intent.putExtra("url_prefix", redPacket.getUrl_prefix());
                                intent.putExtra("from", "p_task");
                            }
                        });
            } else if ("apprentice_task".equals(redPacket.getType())
                    || "first_apprentice_task".equals(redPacket
                    .getType())) {// 打开分享页面
                // Both apprentice types open the user's current share URL, read from UserManager
                // at tap time.
                HashMap<String, String> pairs = EventParamsBuilder
                        .build(null, "p_webview", null,
                                "i_task_detail", index + "");

                pairs.put("task_id", redPacket.getPacketId());
                pairs.put("task_name", redPacket.getName());

                Analytics.onEvent("u_click_task_detail", pairs);
                X5WebViewActivity.startWebViewActivity(activity,
                        UserManager.getInstance().getShareUrl(),
                        new X5WebViewActivity.StartPreCall() {
                            @Override
                            public void callIntent(Intent intent) {
                                intent.putExtra("from", "p_task");
                            }
                        });
            } else if ("wx_login_task".equals(redPacket.getType())) { // 打开微信登录引导
                // Opens the WeChat login guide without logging a click.
                activity.startActivity(new Intent(activity, WXLoginDetailActivity.class));
            } else if ("yomob_game".equals(redPacket.getType())) {
                // The launching flag is set to true before FeatureFlags.start and back to false
                // right after. Both calls run in the same tap.
                WxHelper.setGameLaunching(activity, true);
                FeatureFlags.getInstance().start();
                reportTaskClick(redPacket, index);
                WxHelper.setGameLaunching(activity, false);
            } else if ("share_mini_app".equals(redPacket.getType())) {
                try {
                    String log = "share_mini_app redPacket.extend_info="
                            + redPacket.extend_info;
                    // extend_info must be a JSON object string. If it is null or malformed, the
                    // exception is caught, nothing is shared, and the click is still reported
                    // below.
                    JSONObject json = new JSONObject(redPacket.extend_info);

                    // Missing keys don't throw: optInt gives 0 and optString gives "".
                    int miniProgramType = json.optInt("miniptogramType");
                    String userName = json.optString("app_id");
                    String path = json.optString("path");
                    String title = json.optString("mini_apk_title");
                    String thumbPath = json.optString("img_url");

                    getWxHelper().shareMiniProgram("http://www.qq.com", miniProgramType, userName,
                            path, title, "", thumbPath);
                } catch (Exception e) {
                    String log = "share_mini_app e=" + e.getMessage();
                }
                reportTaskClick(redPacket, index);
            } else if ("mini_app".equals(redPacket.getType())) {
                try {
                    String log = "mini_app redPacket.extend_info="
                            + redPacket.extend_info;
                    // Same parsing as share_mini_app, but with keys appid and orild, and it opens
                    // the mini program instead of sharing it.
                    JSONObject json = new JSONObject(redPacket.extend_info);
                    int miniType = json.optInt("miniptogramType");
                    String appid = json.optString("appid");
                    String path = json.optString("path");
                    String orild = json.optString("orild");
                    WxHelper.openMiniProgram(activity, appid, orild, path, miniType);
                } catch (Exception e) {
                    String log = "mini_app e=" + e.getMessage();
                }
                reportTaskClick(redPacket, index);
            } else if (StringUtils.isEqual(redPacket.getStatus(),
                    "initial")) { // 开始领取红包
                // Status-driven handling for the remaining types. An "initial" novice packet opens
                // through RedPacketOpenHelper; any other initial packet first asks
                // RedPacketManager to receive the reward.
                if (StringUtils.isEqual(redPacket.getType(),
                        "novice")) {// 新手红包
                    RedPacketOpenHelper.openNovicePacket(activity, AppConstants.NOVICE_RED_PACKET);
                } else { // 一般红包任务
                    RedPacketManager.getInstance().receiveReward(redPacket.getPacketId(), new RedPacketManager.ReceiveCallback() {

                        @Override
                        public void onSucceed() {
                            // The preference defaults to true. So the first success on this device
                            // sends the first-open broadcast instead of opening the packet, then
                            // stores false so later successes open the packet.
                            if (PrefsHelper.get("file_user_data",
                                    "key_has_show_first_daily_red_packets_window", true)) {
                                Intent intent = new Intent();
                                intent.setAction("action_first_open_daily_red_packets");
                                intent.putExtra("reason",
                                        "reason_select_tab_one");
                                LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(intent);
                                PrefsHelper.put("file_user_data",
                                        "key_has_show_first_daily_red_packets_window", false);
                            } else {
                                // pendingPage set to "page_withdraw" elsewhere sends this one
                                // opening to the "choose_app" mode. Both paths clear it.
                                if (TextUtils.equals(pendingPage,
                                        "page_withdraw")) {
                                    RedPacketOpenHelper.openPacket(activity, redPacket, "choose_app");// 直接提现的情况
                                    pendingPage = "";
                                } else {
                                    RedPacketOpenHelper.openPacket(activity, redPacket, "normal");
                                    pendingPage = "";
                                }
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            // A failed receive only shows the server message; pendingPage is left
                            // unchanged.
                            ToastUtils.show(activity, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }

                // The click is reported as soon as the request is started, before its result
                // arrives.
                reportTaskClick(redPacket, index);
            } else if (StringUtils.isEqual(redPacket.getStatus(),
                    "ongoing")) {
                // An ongoing packet can't be opened yet; a toast says so.
                ToastUtils.show(
                        activity,
                        activity.getString(R.string.red_packets_toast_ongoing),
                        Toast.LENGTH_SHORT);
            } else if (StringUtils.isEqual(redPacket.getStatus(),
                    "finished")) { // 领取红包
                // A finished packet is opened on the server. Every value from the answer, plus the
                // packet type, goes to showOpenResult.
                RedPacketManager.getInstance().openRedPacket(redPacket.getPacketId(),
                        new RedPacketManager.OpenCallback() {
                            @Override
                            public void onSucceed(double reward,
                                                  String coin_name, long left,
                                                  long total, int open_type,
                                                  int continous_open_count, long packet_num, boolean isLogOut) {
                                RedPacketOpenHelper.showOpenResult(activity,
                                        reward, coin_name, left, total,
                                        open_type, continous_open_count, packet_num, redPacket.getType(), isLogOut);
                            }

                            @Override
                            public void onFailed(String msg) {
                                ToastUtils.show(activity, msg, Toast.LENGTH_SHORT);
                            }
                        });

                reportTaskClick(redPacket, index);
            } else if (StringUtils.isEqual(redPacket.getStatus(),
                    "extracted")) {
                // An already extracted packet only shows the extracted text as a toast.
                ToastUtils.show(
                        activity,
                        activity.getString(R.string.red_packets_state_extracted),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    private void openWebPage(String url, final String channelType) {
        // Every generic web task opens with from "p_task" and its channel type as extras.
        X5WebViewActivity.startWebViewActivity(activity, url, new X5WebViewActivity.StartPreCall() {
            @Override
            public void callIntent(Intent intent) {
                intent.putExtra("from", "p_task");
                intent.putExtra("channel_type", channelType);
            }
        });
    }

    private void reportTaskClick(RedPacket redPacket, int index) {
        // The click event carries no page name, only the item index, task id and task name.
        HashMap<String, String> pairs = EventParamsBuilder.build(
                null, null, null,
                "i_task_detail", index + "");
        pairs.put("task_id", redPacket.getPacketId());
        pairs.put("task_name", redPacket.getName());
        Analytics.onEvent("u_click_task_detail", pairs);
    }

    public void insertTask(RedPacket item, int itemPosition) {
        // Inserts a clone of the group packet, retagged as view type 6, so that it binds as a
        // detail row. The group packet itself keeps view type 5.
        RedPacket redPacket = null;
        try {
            redPacket = (RedPacket) item.clone();
            redPacket.view_type = 6;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // The insert happens in the same list the adapter reads, then the RecyclerView is told
        // about that single item so it can animate it.
        packets.add(itemPosition, redPacket);
        notifyItemInserted(itemPosition);
    }

    protected void removeTask(int itemPosition) {
        // Removes by index, so the caller must pass the detail row's position, the one just after
        // its group row.
        packets.remove(itemPosition);
        notifyItemRemoved(itemPosition);
    }

    /**
     * Starts the resend countdown of the verification code (called by the code request's callback
     * SmsCodeCallback on success): 60 seconds through SmsCodeTimer.
     */
    static void startCodeCountdown(RedPacketAdapter adapter) {
        // A 60-second resend countdown with ticks every 1000 ms. It replaces any timer already
        // held in codeTimer.
        adapter.codeTimer = new SmsCodeTimer(adapter, 60000L, 1000L);
        adapter.codeTimer.start();
        // Blocks further code requests through sendVerifyCode. The send-code view's text color is
        // changed at the same time.
        adapter.codeSendable = false;
        adapter.codeSendView.setTextColor(0xFFBABABA);
    }

    /**
     * The check-in reward dialog (called by the check-in callback CheckinCallback): the coins
     * won, the video button that doubles them (CheckinVideoListener) when the server offers the
     * video, the invite link (CheckinInviteListener, or CheckinVideoInviteListener for the new video
     * style) and its dismiss listener (CheckinDialogDismissListener). The close button shows after
     * time seconds.
     */
    static void showSignReward(final RedPacketAdapter adapter, int reward, String button, int time, int videoShow, int videoShowNew) {
        Activity activity = adapter.activity;
        // Returns without showing anything if the activity is gone or finishing, so a late
        // callback can't show a dialog on a dead window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_checkin_video, null);
        ((TextView) view.findViewById(R.id.tv_rewardTop)).setText("签到成功 +" + reward + activity.getString(R.string.coin_name));
        TextView videoButton = (TextView) view.findViewById(R.id.tv_rewardButton);
        TextView linkView = (TextView) view.findViewById(R.id.tv_rewardBottom);
        linkView.setText("邀请好友赚更多");
        final DialogHelper.DialogWatchVideoClickListener videoListener = new CheckinVideoListener(adapter);
        // videoShowNew equal to 1 picks the new-style invite listener; any other value picks the
        // plain one.
        final DialogHelper.DialogSingleBtnClickListener linkListener = videoShowNew == 1 ? new CheckinVideoInviteListener(adapter) : new CheckinInviteListener(adapter);
        // The video button shows when either flag is 1. An empty button text falls back to
        // "看视频奖励翻倍".
        videoButton.setVisibility(videoShow == 1 || videoShowNew == 1 ? View.VISIBLE : View.GONE);
        videoButton.setText(TextUtils.isEmpty(button) ? "看视频奖励翻倍" : button);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button closes the dialog before calling its listener, so the dismiss
                // listener runs first.
                dialog.dismiss();
                videoListener.onBtnClick();
            }
        });
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                linkListener.onBtnClick();
            }
        });
        final View close = view.findViewById(R.id.img_close);
        // With time > 0 the close button is hidden but keeps its space, then appears after time ×
        // 1000 ms (3 gives 3000 ms). With time 0 or less it is visible at once, and the posted
        // task runs right away.
        close.setVisibility(time > 0 ? View.INVISIBLE : View.VISIBLE);
        close.postDelayed(new Runnable() {
            @Override
            public void run() {
                close.setVisibility(View.VISIBLE);
            }
        }, time * 1000L);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // The dismiss listener is set before show, so it also runs when the dialog is closed by a
        // button or by back.
        dialog.setOnDismissListener(new CheckinDialogDismissListener(adapter));
        dialog.show();
    }

    public void setRefreshListener(PageRefreshListener listener) {
        this.refreshListener = listener;
    }

    private int dpToPx(Context context, float i) {
        // Multiplies by the display density and rounds to nearest. For example, 7 dp at density
        // 2.0 gives 7 × 2 + 0.5 = 14.5, which becomes 14.
        float densityDpi = context.getResources().getDisplayMetrics().density;
        return (int) (i * (densityDpi) + 0.5f);
    }

    /**
     * One holder class for every layout. It looks up every id it knows, so views missing from the
     * inflated layout stay null. Each bind case must only touch views in its own layout.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView desc;
        TextView accountCash;
        TextView accountFlashCash;
        TextView cash;
        TextView flashCash;
        TextView actionButton;
        TextView timeView;
        ImageView imageView;
        TextView buffText;
        MZBannerView banner;
        ImageView arrowView;
        TextView signedButton;
        LinearLayout extraTaskPart;
        TextView extraDesc;
        TextView questTag;
        TextView signedItem1DayNum;
        TextView signedItem1Currency;
        TextView signedItem1State;
        ImageView signedItem1GoldIcon;
        LinearLayout signedItem1Bg;
        View signedItem1LeftLine;
        View signedItem1RightLine;
        TextView signedItem2DayNum;
        TextView signedItem2Currency;
        TextView signedItem2State;
        ImageView signedItem2GoldIcon;
        LinearLayout signedItem2Bg;
        View signedItem2LeftLine;
        View signedItem2RightLine;
        TextView signedItem3DayNum;
        TextView signedItem3Currency;
        TextView signedItem3State;
        ImageView signedItem3GoldIcon;
        LinearLayout signedItem3Bg;
        View signedItem3LeftLine;
        View signedItem3RightLine;
        TextView signedItem4DayNum;
        TextView signedItem4Currency;
        TextView signedItem4State;
        ImageView signedItem4GoldIcon;
        LinearLayout signedItem4Bg;
        View signedItem4LeftLine;
        View signedItem4RightLine;
        TextView signedItem5DayNum;
        TextView signedItem5Currency;
        TextView signedItem5State;
        ImageView signedItem5GoldIcon;
        LinearLayout signedItem5Bg;
        View signedItem5LeftLine;
        View signedItem5RightLine;
        TextView signedItem6DayNum;
        TextView signedItem6Currency;
        TextView signedItem6State;
        ImageView signedItem6GoldIcon;
        LinearLayout signedItem6Bg;
        View signedItem6LeftLine;
        View signedItem6RightLine;
        TextView signedItem7DayNum;
        TextView signedItem7Currency;
        TextView signedItem7State;
        ImageView signedItem7GoldIcon;
        LinearLayout signedItem7Bg;
        View signedItem7LeftLine;
        View signedItem7RightLine;

        public TaskViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            accountCash = (TextView) itemView.findViewById(R.id.account_cash);
            accountFlashCash = (TextView) itemView.findViewById(R.id.account_flash_cash);
            cash = (TextView) itemView.findViewById(R.id.cash);
            flashCash = (TextView) itemView.findViewById(R.id.flash_cash);
            actionButton = (TextView) itemView.findViewById(R.id.action_btn);
            timeView = (TextView) itemView.findViewById(R.id.time);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            buffText = (TextView) itemView.findViewById(R.id.buff_text);
            banner = (MZBannerView) itemView.findViewById(R.id.banner);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);

            // Every row, whatever its layout, gets the ripple background.
            RippleHelper.setRippleBackground(itemView, R.drawable.ripple_bg);

            signedButton = (TextView) itemView.findViewById(R.id.red_pack_signed_btn);

            extraTaskPart = (LinearLayout) itemView.findViewById(R.id.extra_task_part);
            extraDesc = (TextView) itemView.findViewById(R.id.extra_desc);
            questTag = (TextView) itemView.findViewById(R.id.quest_tag);

            signedItem1DayNum = (TextView) itemView.findViewById(R.id.red_pack_signed_item_1_day_num);
            signedItem1Currency = (TextView) itemView.findViewById(R.id.red_pack_signed_item_1_currency_num);
            signedItem1State = (TextView) itemView.findViewById(R.id.red_pack_signed_item_1_receive_state);
            signedItem1GoldIcon = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_1_receive_gold_iv);
            signedItem1Bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_1_bg);
            signedItem1LeftLine = (View) itemView.findViewById(R.id.red_pack_signed_item_1_left_line);
            signedItem1RightLine = (View) itemView.findViewById(R.id.red_pack_signed_item_1_right_line);

            signedItem2DayNum = (TextView) itemView.findViewById(R.id.red_pack_signed_item_2_day_num);
            signedItem2Currency = (TextView) itemView.findViewById(R.id.red_pack_signed_item_2_currency_num);
            signedItem2State = (TextView) itemView.findViewById(R.id.red_pack_signed_item_2_receive_state);
            signedItem2GoldIcon = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_2_receive_gold_iv);
            signedItem2Bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_2_bg);
            signedItem2LeftLine = (View) itemView.findViewById(R.id.red_pack_signed_item_2_left_line);
            signedItem2RightLine = (View) itemView.findViewById(R.id.red_pack_signed_item_2_right_line);

            signedItem3DayNum = (TextView) itemView.findViewById(R.id.red_pack_signed_item_3_day_num);
            signedItem3Currency = (TextView) itemView.findViewById(R.id.red_pack_signed_item_3_currency_num);
            signedItem3State = (TextView) itemView.findViewById(R.id.red_pack_signed_item_3_receive_state);
            signedItem3GoldIcon = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_3_receive_gold_iv);
            signedItem3Bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_3_bg);
            signedItem3LeftLine = (View) itemView.findViewById(R.id.red_pack_signed_item_3_left_line);
            signedItem3RightLine = (View) itemView.findViewById(R.id.red_pack_signed_item_3_right_line);

            signedItem4DayNum = (TextView) itemView.findViewById(R.id.red_pack_signed_item_4_day_num);
            signedItem4Currency = (TextView) itemView.findViewById(R.id.red_pack_signed_item_4_currency_num);
            signedItem4State = (TextView) itemView.findViewById(R.id.red_pack_signed_item_4_receive_state);
            signedItem4GoldIcon = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_4_receive_gold_iv);
            signedItem4Bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_4_bg);
            signedItem4LeftLine = (View) itemView.findViewById(R.id.red_pack_signed_item_4_left_line);
            signedItem4RightLine = (View) itemView.findViewById(R.id.red_pack_signed_item_4_right_line);

            signedItem5DayNum = (TextView) itemView.findViewById(R.id.red_pack_signed_item_5_day_num);
            signedItem5Currency = (TextView) itemView.findViewById(R.id.red_pack_signed_item_5_currency_num);
            signedItem5State = (TextView) itemView.findViewById(R.id.red_pack_signed_item_5_receive_state);
            signedItem5GoldIcon = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_5_receive_gold_iv);
            signedItem5Bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_5_bg);
            signedItem5LeftLine = (View) itemView.findViewById(R.id.red_pack_signed_item_5_left_line);
            signedItem5RightLine = (View) itemView.findViewById(R.id.red_pack_signed_item_5_right_line);

            signedItem6DayNum = (TextView) itemView.findViewById(R.id.red_pack_signed_item_6_day_num);
            signedItem6Currency = (TextView) itemView.findViewById(R.id.red_pack_signed_item_6_currency_num);
            signedItem6State = (TextView) itemView.findViewById(R.id.red_pack_signed_item_6_receive_state);
            signedItem6GoldIcon = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_6_receive_gold_iv);
            signedItem6Bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_6_bg);
            signedItem6LeftLine = (View) itemView.findViewById(R.id.red_pack_signed_item_6_left_line);
            signedItem6RightLine = (View) itemView.findViewById(R.id.red_pack_signed_item_6_right_line);

            signedItem7DayNum = (TextView) itemView.findViewById(R.id.red_pack_signed_item_7_day_num);
            signedItem7Currency = (TextView) itemView.findViewById(R.id.red_pack_signed_item_7_currency_num);
            signedItem7State = (TextView) itemView.findViewById(R.id.red_pack_signed_item_7_receive_state);
            signedItem7GoldIcon = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_7_receive_gold_iv);
            signedItem7Bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_7_bg);
            signedItem7LeftLine = (View) itemView.findViewById(R.id.red_pack_signed_item_7_left_line);
            signedItem7RightLine = (View) itemView.findViewById(R.id.red_pack_signed_item_7_right_line);
        }
    }

    class DailyTaskHolder extends TaskViewHolder {
        /**
         * Looks up the same flash_cash id as the base class, so dailyFlashCash refers to the same
         * view as flashCash.
         */
        TextView dailyFlashCash;
        public RecyclerView dailyTaskRecycler;

        public DailyTaskHolder(View itemView) {
            super(itemView);
            dailyTaskRecycler = (RecyclerView) itemView.findViewById(R.id.redpacket_daily_task_rv);
            dailyFlashCash = (TextView) itemView.findViewById(R.id.flash_cash);
        }
    }

    class NoviceTaskHolder extends TaskViewHolder {
        /**
         * The list that the daily-task adapter of case 9 attaches to on its first bind.
         */
        public RecyclerView noviceTaskRecycler;
        TextView noviceSubTitle;
        TextView noviceTitle;

        public NoviceTaskHolder(View itemView) {
            super(itemView);
            noviceTaskRecycler = (RecyclerView) itemView.findViewById(R.id.redpacket_novice_task_rv);
            noviceSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            noviceTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    class GameNoviceTaskHolder extends TaskViewHolder {
        /**
         * The pager and dot container that handleGameNoviceTasks fills on each bind.
         */
        public WrapContentHeightViewPager gameNoviceTaskPager;
        public LinearLayout indicatorLayout;

        public GameNoviceTaskHolder(View itemView) {
            super(itemView);
            gameNoviceTaskPager = (WrapContentHeightViewPager) itemView.findViewById(R.id.redpacket_game_novice_task_vp);
            indicatorLayout = (LinearLayout) itemView.findViewById(R.id.ll_indicator);
        }
    }
}
