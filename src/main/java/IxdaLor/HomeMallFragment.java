/*
 * Hosts the home mall tab: a top bar with customer-service and reward indicators, a horizontal
 * navigation strip, an image banner, and a pager of category feeds inside a pull-to-refresh
 * layout. onCreate makes the shared lists. onCreateView finds the views and registers the local
 * broadcast receiver. onActivityCreated wires the pager to the tab indicator and requests the
 * config, which InitialConfigCallback and later ConfigUpdateCallback apply through package-visible
 * fields. Visibility changes, resume and pause start, stop or reset the floating reward timer, and
 * resume or pause the current page fragment. Broadcasts drive reward toasts, reward-widget
 * creation and removal, config refetches and refreshes of the current page.
 */
package IxdaLor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.feed.CustomViewPager;
import c.l.a.homemall.entity.AreaClassifyNew;
import c.l.a.homemall.entity.LiteMallRecyclerViewDataBanner;
import c.l.a.homemall.entity.LitemallCategory;
import c.l.a.homemall.ui.activity.HomeLiteMallMyOrderListActivity;
import c.l.a.mall.ui.activity.LiteMallCustomerServiceActivity;
import c.l.a.receivers.NetStateBroadcastReceiver;
import c.l.a.views.AppBoxHomeActivity;
import c.l.a.views.FloatWindowFragment;
import c.l.a.views.customviews.CustomTitleView;
import c.l.a.views.x5webkit.X5WebViewActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.daf;
import com.scwang.smartrefresh.layout.dai;
import com.scwang.smartrefresh.layout.dal;
import com.scwang.smartrefresh.layout.dan;
import com.scwang.smartrefresh.layout.day;
import com.scwang.smartrefresh.layout.dba;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.dus;
import net.lucode.hackware.magicindicator.dut;
import net.lucode.hackware.magicindicator.duu;
import net.lucode.hackware.magicindicator.duw;
import net.lucode.hackware.magicindicator.dux;
import net.lucode.hackware.magicindicator.duy;
import net.lucode.hackware.magicindicator.dvb;

 public class HomeMallFragment extends FloatWindowFragment implements ReadRewardManager.ReadListener, day, dba, NetStateBroadcastReceiver.NetStateListener{

	//标题栏以及外部容器
	protected RelativeLayout totalContainer;
	private RelativeLayout scrollContainer;
	private View topView;
	private View titleBar;
	private TextView messageAmount;
	private ImageView customerServiceIcon;
	private AppBarLayout appBarLayout;
	private View jumpToOrder;
	private View dot;  //红点儿
	
	//广播接收器
	private RewardReceiver rewardReceiver;
	private TextView rewardText;
	
	//广告横幅
	MZBannerView banner;
	/**
	 * Filled by the config callbacks and indexed by banner page position in BannerClickListener.
	 */
	ArrayList<LiteMallRecyclerViewDataBanner> bannerItems;
	
	//推广栏（商家商圈）
	HorizontalScrollView scrollBar;
	/**
	 * Tile models in strip order. ClassifyClickListener reads them by index at tap time.
	 */
	ArrayList<AreaClassifyNew> areaClassifies;
	LinearLayout prefectureContainer;
	/**
	 * Total strip width in pixels: the tile count times the per-tile width the config callbacks
	 * computed.
	 */
	double itemWidth;
	
	//分类栏
	private MagicIndicator indicator;
	duu titleAdapter;
	/**
	 * Tab labels. Both the title adapter and the pager adapter take their count from this list, so
	 * it has to match the pages ClassifyPagerAdapter.getItem can build.
	 */
	ArrayList<String> titles;
	CustomViewPager viewPager;
	ClassifyPagerAdapter classifyAdapter;
	
	//刷新框架
	SmartRefreshLayout refreshLayout;
	LinearLayout classifyContainer;
	private LinearLayout scrollbarContainer;
	
	//红包动态逻辑
	private RewardAdView floatWidget;
	public boolean needRefresh = false;
	/**
	 * Set by ClassifyClickListener when it opens another screen. onResume consumes it to refresh
	 * reward info.
	 */
	boolean jumpedOut = false;
	/**
	 * Set by the "action_click_goods" broadcast and consumed in onResume, like jumpedOut.
	 */
	private boolean clickedGoods = false;
	protected final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Drives the floating reward widget. It is null while logged out or while there are no
	 * categories, so every use is null-checked.
	 */
	ReadTask floatView;
	
	//未读消息
	private int unreadCount = 0;
	
	/**
	 * False until the first visible pass prepares the current page. A config broadcast resets it,
	 * so the next visible pass prepares again.
	 */
	private boolean initialized = false;
	/**
	 * Pager position last selected, kept by the second page listener. A tap on the tab with this
	 * index refreshes the page instead of switching.
	 */
	private int currentTab = 0 ; //这个tab是tabLayout中的index
	private boolean isRewardShown = false;
	
	private int tabCount = 0;
	
	//指示配置数据是否已被加载
	boolean dataLoaded = false;
	
	@Override
	protected String getPageId() {
		return null;
	}

	@Override
	protected HashMap<String, String> getParams() {
		HashMap<String, String> params = new HashMap<>();
		params.put("product_name", "guangyiguang");
		return params;
	}

	/**
	 * Static, so it is shared by all instances. applyVisibility sets it; the config callbacks,
	 * onResume and onPause read it.
	 */
	public static boolean isVisible = false;
	
	/**
	 * Builds the pages for the category tabs. Its count follows titles, and getItem maps a
	 * position to a follow page or a category feed depending on login and follow-tab state.
	 */
	public class ClassifyPagerAdapter extends FragmentStatePagerAdapter{

		private ArrayList<LitemallCategory> categories;
		/**
		 * Set in setPrimaryItem. It stays null until the pager first reports a primary page, so
		 * callers check it.
		 */
		private Fragment currentFragment;

		ClassifyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setCategories(ArrayList<LitemallCategory> categories) {
			this.categories = categories;
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int mainIndex) {
			
			Fragment fragment = null;
			// Logged in with the follow tab, position 0 is a ClassifyFragment and position n reads
			// categories[n-1], so position 2 shows the second category. Without the follow tab,
			// position n reads categories[n]. Logged out, every page is a FeedFragment with an
			// empty Bundle and no category.
			if(UserManager.getInstance().isLoggedIn()){
				if(AccountInfo.getInstance().hasFollowTab()){
					//是否是关注tabID
					if(mainIndex == 0){
						ClassifyFragment classifyFragment = new ClassifyFragment();
						fragment = classifyFragment;
						classifyFragment.setArguments(new Bundle());
					}else{  //分类tab从1开始
						FeedFragment mainFragment = new FeedFragment();
						if(categories != null){
							// The ternary guards index 0, though this branch is only reached for
							// positions above 0.
							int index = mainIndex>0 ? (mainIndex - 1):0;
							LitemallCategory category = categories.get(index);
							Bundle bundle = new Bundle();
							bundle.putString("cat_py", category.getCat_py());
							bundle.putString("product_name", category.getProduct_name());
							mainFragment.setArguments(bundle);
						}
						fragment = mainFragment;
					}
				}else{
					FeedFragment mainFragment = new FeedFragment();
					if(categories != null){
						LitemallCategory category = categories.get(mainIndex);
						Bundle bundle = new Bundle();
						bundle.putString("cat_py", category.getCat_py());
						bundle.putString("product_name", category.getProduct_name());
						mainFragment.setArguments(bundle);
					}
					fragment = mainFragment;
				}
			}else{
				FeedFragment mainFragment = new FeedFragment();
				fragment = mainFragment;
				mainFragment.setArguments(new Bundle());
			}
			return fragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			currentFragment = (Fragment) object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page after
			// notifyDataSetChanged. This is how new categories reach pages that were already
			// created.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return titles == null ? 0 : titles.size();
		}

		public Fragment getCurrentFragment() {
			return currentFragment;
		}
	}

	public void addTopView(RelativeLayout container) {
		// The top view is inflated without a parent and then added to the container passed in.
		topView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_litemall2_top_view, null);
		container.addView(topView);
		titleBar = topView.findViewById(R.id.titlebar);
		// An empty listener, so taps on the title bar stop there and don't reach views beneath it.
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do nothing. only consume click event
			}
		});
		messageAmount = (TextView) topView.findViewById(R.id.message_amount);  //客服未读消息数
		customerServiceIcon = (ImageView) topView.findViewById(R.id.customer_service);
	
		
		customerServiceIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LiteMallCustomerServiceActivity.class);
				startActivity(intent);
			}
		});
		UnreadManager.getInstance(getContext()).addListener(new UnreadListener() {
			@Override
			public void onError(int errorCode, String message) {

			}
			@Override
			public void onMessagesLoaded(List<MessageItem> messages) {
				// The badge follows the loaded list size: 0 hides it, 12 messages show "12" and
				// 150 show "99".
				unreadCount = messages.size();
				messageAmount.setVisibility(unreadCount == 0? View.GONE:View.VISIBLE);
				messageAmount.setText(messages.size() > 99 ? "99" : "" + messages.size());
			}
		});
		// Logged-out users get INVISIBLE rather than GONE, so the icon keeps its space in the bar.
		// setUserVisibleHint repeats this check.
		if(UserManager.getInstance().isLoggedIn()){
			if (null != customerServiceIcon && messageAmount != null) {
				customerServiceIcon.setVisibility(View.VISIBLE);
				messageAmount.setVisibility(unreadCount == 0?View.GONE:View.VISIBLE);
			}
		}else{
			if (null != customerServiceIcon && messageAmount != null) {
				customerServiceIcon.setVisibility(View.INVISIBLE);
				messageAmount.setVisibility(View.INVISIBLE);
			}
		}
		// The back button is only shown when MainTabConfig.hasLitemall() is false, and it finishes
		// the host activity.
		if (!MainTabConfig.hasLitemall()) {
			topView.findViewById(R.id.back).setVisibility(View.VISIBLE);
			topView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
		dot = topView.findViewById(R.id.dot);
		jumpToOrder = topView.findViewById(R.id.jumptoorderactivity);
		jumpToOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records an analytics event before opening the order list. The button itself is
				// hidden right after setup.
				HashMap<String,String> extras = EventParamsBuilder.build(null,"p_coinmall",null,null,null);
				extras.put("product_version", "3.3");
				extras.put("product_name", "guangyiguang");
				Analytics.onEvent("u_click_order_enter",extras);
				Intent intent = new Intent(getActivity(), HomeLiteMallMyOrderListActivity.class);
				startActivity(intent);
			}
		});
		jumpToOrder.setVisibility(View.GONE);  //隐藏我的订单
		RippleHelper.setRippleBackground(titleBar, R.drawable.ripple_bg_mall);
		rewardText = (TextView) topView.findViewById(R.id.reward_text);
		showReward(jumpToOrder);
		rewardText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the static reward info at tap time. With none loaded, the tap does
				// nothing.
				final ReadRewardManager.RewardInfo rewardInfo = ReadRewardManager.rewardInfo;
				if (rewardInfo != null) {
					View view = View.inflate(v.getContext(),R.layout.litemall_reward_popwindow,null);
					((TextView)(view.findViewById(R.id.top_view_for_litemall_tv))).setText(Html.fromHtml(rewardInfo.appraiseDesc));
					((TextView)(view.findViewById(R.id.desc))).setText(Html.fromHtml(rewardInfo.desc));
					int[] location = new int[2];
					v.getLocationInWindow(location);
					int height = v.getContext().getResources().getDisplayMetrics().heightPixels;
					LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
					List<ReadRewardManager.RewardInfo.RewardItem> list = rewardInfo.rewardItems;
					if (null != list) {
						// first : header
						View head = View.inflate(v.getContext(), R.layout.feed_reward_popwindow_sub, null);
						// One sub-row without data serves as the header. After it comes one row
						// per reward item, with the count on the left and the reward on the right.
						head.setBackgroundColor(Color.parseColor("#F6F6F6"));
						container.addView(head);

						int len = list.size();
						for (int i = 0; i < len; i++) {
							View subView = View.inflate(v.getContext(), R.layout.feed_reward_popwindow_sub, null);
							ReadRewardManager.RewardInfo.RewardItem rewardItem = list.get(i);
							TextView left = (TextView) subView.findViewById(R.id.left_text);
							TextView right = (TextView) subView.findViewById(R.id.right_text);
							left.setText(rewardItem.count);
							right.setText(rewardItem.rewardFlash);
							right.setTextColor(Color.parseColor("#f94e48"));
							container.addView(subView);
						}
					}
					view.findViewById(R.id.read_reward_btn).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							X5WebViewActivity.startWebViewActivity(v.getContext(), rewardInfo.actionUrl);
						}
					});
					//页面仍存活时才显示弹窗
					if(HomeMallFragment.this.getActivity() != null && !HomeMallFragment.this.getActivity().isFinishing()) {
						// Passes 1 when the anchor's top is in the upper half of the screen and 0
						// otherwise, as both the first argument and the gravity. On a 1920-pixel
						// screen, y = 300 gives 1 and y = 1200 gives 0.
						new PopupBuilder(v.getContext(), location[1] < (height / 2) ? 1 : 0)
								.setContentView(view)
								.setBackgroundColor(v.getContext().getResources().getColor(R.color.white))
								.setAnchorView(v)
								.setGravity(location[1] < (height / 2) ? 1 : 0)
								.setOutsideTouchable(true)
								.setFocusable(false)
								.show();
					}
				}
			}
		});
	}

	/**
	 * When ReadRewardManager has a reward, pushes its read and total counts to the manager and
	 * shows "x" plus the remaining count. Otherwise it hides the text and sets "x0". rewardText is
	 * null until addTopView has run.
	 */
	private void showReward(View header) {
		final ReadRewardManager.RewardInfo rewardInfo = ReadRewardManager.rewardInfo;
		if (ReadRewardManager.hasReward()) {
			ReadRewardManager.setReadCounts(rewardInfo.readCount, rewardInfo.totalCount);
			if (null != rewardText) {
				rewardText.setVisibility(View.VISIBLE);
				rewardText.setText("x" + rewardInfo.remainCount);
			}
		} else {
			if (null != rewardText) {
				rewardText.setVisibility(View.INVISIBLE);
				rewardText.setText("x0");
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This first listener forwards to the indicator and restarts the reward timer on each page
		// selection, unless the read task has finished.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				indicator.onPageSelected(position);
				if (floatView != null && !floatView.getFinished()) {
					floatView.reset();
					floatView.startTimer();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				indicator.onPageScrollStateChanged(state);
			}
		});
		if (Build.VERSION.SDK_INT >= 21) {
			indicator.setNestedScrollingEnabled(false);
		}

		// The navigator builds one title view per entry in titles, plus a single line indicator,
		// both from titleAdapter.
		dut commonNavigator = new dut(getActivity());
		titleAdapter = new duu() {
			@Override
			public int getCount() {
				return titles == null ? 0 : titles.size();
			}

			@Override
			public dux getTitleView(final Context context, final int index) {
				dvb clipPagerTitleView = new dvb(context);
				// titles.get(index) relies on the navigator's count and titles agreeing, which
				// holds because getCount reads the same list.
				clipPagerTitleView.setText(titles.get(index));
				clipPagerTitleView.setPadding(dus.ʻ(context, 15.0),0, dus.ʻ(context, 15.0), dus.ʻ(context, 5.0));
				clipPagerTitleView.setClipColor(Color.parseColor("#F23B50"));
				clipPagerTitleView.setTextColor(Color.parseColor("#2F2F32"));
				clipPagerTitleView.setTextSize(dus.ʻ(context, 15.0));
				clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//1.点击的是当前选中的tab，刷新当前数据
						//2.反之，则切换到此tab
						if (currentTab == index) {
							updateCurrentFragment(true);
							String msg = "clickRefresh;;; i = " + index;
						} else {
							indicator.onPageSelected(index);   //index即用户点击的那个view
							viewPager.setCurrentItem(index,false);
							String msg = "setCurrentItem ;;; i = " + index;
						}
					}
				});
				return clipPagerTitleView;
			}

			@Override
			public duw getIndicator(Context context) {
				duy indicator = new duy(context);
				indicator.setMode(2);
				indicator.setPadding(0, dus.ʻ(context, 5.0), 0, 0);
				indicator.setColors(Color.parseColor("#F23B50"));
				indicator.setLineWidth(dus.ʻ(context, 16.0));
				indicator.setLineHeight(dus.ʻ(context, 2.0));
				indicator.setRoundRadius(dus.ʻ(context, 4.0));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator());
				return indicator;
			}
		};
		commonNavigator.setAdjustMode(false);
		commonNavigator.setEnablePivotScroll(true);
		commonNavigator.setAdapter(titleAdapter);
		// The second listener also forwards to the indicator, and it records currentTab for the
		// title click handler.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				indicator.onPageSelected(position);
				currentTab = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				indicator.onPageScrollStateChanged(state);
			}
		});
		indicator.setNavigator(commonNavigator);
		// This adapter starts with no categories. InitialConfigCallback later supplies its titles
		// and categories.
		classifyAdapter = new ClassifyPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(classifyAdapter);
		// Keeps up to five pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(5);
		
		if(AccountInfo.getInstance().hasFollowTab() && isVisible ){
			//切换到第一个tab
			viewPager.setCurrentItem(1);
		}
		// 未登录时 user id 为 ""
		(UserManager.getInstance().isLoggedIn()
				? ApiClient.getInstance().api.getGoodsHeaderList(UserManager.getInstance().getUserId())
				: ApiClient.getInstance().api.getGoodsHeaderList(""))
				.enqueue(new InitialConfigCallback(this,"onActivityCreated"));
	}

	/**
	 * Starts a refresh of the current page. The ready listener it installs on the page runs the
	 * refresh-layout call, tells the home activity loading ended, and moves the AppBarLayout back
	 * to offset 0. For a FeedFragment page the home activity is also told loading started; the
	 * ClassifyFragment branch skips that notice.
	 */
	public void updateCurrentFragment(boolean needScroll) {
		Fragment fragment = classifyAdapter.getCurrentFragment();
		if(fragment instanceof  FeedFragment){
			final FeedFragment f = (FeedFragment) fragment;
			refreshLayout.ˊ(true);
			f.setReadyListener(new FeedFragment.FeedReadyListener() {
				@Override
				public void onReady() {
					refreshLayout.ʿ();
					if(AppBoxHomeActivity.getHomeActivity() != null){
						AppBoxHomeActivity.getHomeActivity().notifyLiteMallabStateChange(false);
					}
					//把AppBarLayout复位到顶部
					CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams()).getBehavior();
					if(behavior instanceof AppBarLayout.Behavior) {
						AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
						if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
							appBarLayoutBehavior.setTopAndBottomOffset(0);
						}
					}
				}
			});
			if(AppBoxHomeActivity.getHomeActivity() != null){
				AppBoxHomeActivity.getHomeActivity().notifyLiteMallabStateChange(true);
			}
		}else if(fragment instanceof ClassifyFragment){
			final ClassifyFragment f = (ClassifyFragment) fragment;
			refreshLayout.ˊ(true);
			f.setReadyListener(new FeedFragment.FeedReadyListener() {
				@Override
				public void onReady() {
					refreshLayout.ʿ();
					if(AppBoxHomeActivity.getHomeActivity() != null){
						AppBoxHomeActivity.getHomeActivity().notifyLiteMallabStateChange(false);
					}
					
					CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams()).getBehavior();
					if(behavior instanceof AppBarLayout.Behavior) {
						AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
						if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
							appBarLayoutBehavior.setTopAndBottomOffset(0);
						}
					}
				}
			});
		}
	}

	public void reloadCurrentFragment(){
		// The cast requires the current page to be a FeedFragment.
		final Fragment currentFragment = classifyAdapter.getCurrentFragment();
		if(currentFragment != null){
			((FeedFragment)currentFragment).reload();
		}
	}

	//加载浮层悬浮窗口
    private void initFloatWidget() {
		try {
			// Builds the reward widget and pins it to the bottom of totalContainer, 80 dp up. Any
			// exception is only logged, and floatWidget keeps its earlier value.
			RewardAdViewCreator creator = new RewardAdViewCreator(getActivity(), "#ffffff");
			floatWidget = creator.createView();
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			param.bottomMargin = DensityUtil.dpToPx(getActivity(),80.0F);
			addTotalView(floatWidget, param);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing when the view or the container is null. Otherwise it adds the view with the
	 * given params, or with the container's defaults.
	 */
	protected void addTotalView(View view, ViewGroup.LayoutParams params) {
		if (totalContainer == null || view == null) {
			return;
		}
		if (params != null) {
			totalContainer.addView(view, params);
		} else {
			totalContainer.addView(view);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加网络变化监听
		NetStateBroadcastReceiver.addListener(this);
		// The listeners registered here are removed again in onDestroy.
		ReadRewardManager.addListener(this);
		setFloatWindowShow(true);

		// Writes first_enter=true only once, when the key has never been stored.
		SharedPreferences tipsPreference =  getContext().getSharedPreferences("first_enter_file", 0);
					
		if (!tipsPreference.contains("first_enter")){
			SharedPreferences.Editor editor = tipsPreference.edit();
			editor.putBoolean("first_enter", true);
			editor.apply();
		}
		// The shared lists have to exist before onActivityCreated and the config callbacks use
		// them.
		titles = new ArrayList<>();
		areaClassifies = new ArrayList<>();
		bannerItems = new ArrayList<>();
		Bundle bundle = getArguments();
		if(bundle!=null) {
			// An "isRefresh" argument of true marks the fragment visible at creation, before any
			// view exists.
			boolean refresh_drama = bundle.getBoolean("isRefresh",false);
			String log = "isRefresh="+refresh_drama;
			if(refresh_drama){
				applyVisibility(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//移除网络变化监听
		NetStateBroadcastReceiver.removeListener(this);
		ReadRewardManager.removeListener(this);
		//移除总布局外添加的视图(浮动的红包视图)
		removeTotalView(floatWidget);

	}

	protected void removeTotalView(View view) {
		if (totalContainer == null || view == null) {
			return;
		}
		totalContainer.removeView(view);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
		View view = inflater.inflate(R.layout.fragment_litemall, container, false);
		rewardReceiver = new RewardReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_lite_mall_reward");
    	filter.addAction("action_litemall_config_updata");
		filter.addAction("action_refresh_account_state");
		filter.addAction("action_guangyiguang_load_finish");
		filter.addAction("action_click_goods");
		filter.addAction("action_click_refresh");
		// Registered for six actions and unregistered in onDestroyView, so these broadcasts only
		// arrive while the view exists.
		LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).registerReceiver(rewardReceiver, filter);

		viewPager = (CustomViewPager) view.findViewById(R.id.viewPager);
		indicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
		appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
		totalContainer = (RelativeLayout) view.findViewById(R.id.total_container);
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

		refreshLayout.ʻ((dba) this);
		refreshLayout.ʻ((day) this);
		refreshLayout.ʿ(false);
		refreshLayout.ʾ(false);
		refreshLayout.ˆ(true);
		refreshLayout.ʻ((daf) new dan(getActivity()).ʻ(SpinnerStyle.FixedBehind));
		refreshLayout.ʻ(new dal(getActivity()).ʻ(SpinnerStyle.FixedBehind));
		refreshLayout.ʼ(false);
		refreshLayout.ʽ(false);
		prefectureContainer = (LinearLayout) view.findViewById(R.id.prefecture_container);
		// addTopView needs this container; it sets up the customer-service, order and reward views
		// the container holds.
		addTopView((RelativeLayout) view.findViewById(R.id.top_container));
		scrollbarContainer = (LinearLayout) view.findViewById(R.id.scrollbar_container);
		banner = (MZBannerView) view.findViewById(R.id.banner);
		scrollBar = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
		scrollContainer = (RelativeLayout) view.findViewById(R.id.scroll_rl);  //整个大控制条
		classifyContainer = (LinearLayout) view.findViewById(R.id.classify_container);
		return view;
	}
	
	//销毁布局的时候取消广播接收器
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
        	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(rewardReceiver);
        } catch (Exception e) {

        }
    }
    
    /**
     * Handles the local actions registered in onCreateView (a login or logout as a config update).
     */
    class RewardReceiver extends BroadcastReceiver {

        private RewardReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        	// Reward broadcast. It starts the read timer when reading time is required and the
        	// behaviour is not "end". When coins were earned, it shows the toasts half a second
        	// later.
        	if(StringUtils.isEqual("action_lite_mall_reward",intent.getAction())){
				int coinNum = intent.getIntExtra("coin_num", 0);
				final int neeReadTime = intent.getIntExtra("need_read_time", 0);
				// The default -1 tells a missing value apart from 0. When it is 0 or missing the
				// toast shows coin_num; any other value is shown as it is.
				final int readFlashCount = intent.getIntExtra("read_flash_count",-1);
				final String totalDoneTxt = intent.getStringExtra("total_done_txt");
				int totalTime  = intent.getIntExtra("total_time",0);
				int readCount = intent.getIntExtra("read_count", 0);
				int totalCount = intent.getIntExtra("total_count",0);
				//用以标识是否是在播放中的就行提示还是结束的时候提示
				String behavior = intent.getStringExtra("behavior");
				int circle_times = intent.getIntExtra("circle_times", 0);
				
				//		Show reward
				String rewardTopText = intent.getStringExtra("rewardTopText");
				String rewardBottomText = intent.getStringExtra("rewardBottomText");

				//需要阅读时长且未结束时启动奖励定时器
				if (neeReadTime > 0 && !"end".equals(behavior)) {
					ReadRewardManager.startReadTimer(totalTime, neeReadTime, readCount, totalCount,circle_times);
				}
				if (coinNum > 0) {
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The delayed task may run after the fragment is detached, so it stops
							// here before touching getActivity() or resources.
							if (!HomeMallFragment.this.isAdded()) {
								return;
							}
							// Toasts only appear when getIncentiveVideoOpen() returns 0.
							if (ReadRewardManager.getIncentiveVideoOpen()==0){
								// With a total-done text, a coin toast shows. For example,
								// coin_num 5 with read_flash_count 3 shows "+3", and with
								// read_flash_count missing shows "+5". Without that text, a plain
								// text toast shows coin_num.
								if (StringUtils.isNotEmpty(totalDoneTxt)) {
									if(readFlashCount==0 || readFlashCount==-1){
										ReadToastHelper.showCoinToast(getActivity(), R.drawable.flash_cion_img_toast, "+" + coinNum + getResources().getString(R.string.coin), totalDoneTxt);
									}else{
										ReadToastHelper.showCoinToast(getActivity(), R.drawable.flash_cion_img_toast, "+" + readFlashCount + getResources().getString(R.string.coin), totalDoneTxt);
									}


								} else {
									ReadToastHelper.showTextToast(getActivity(), R.drawable.flash_cion_img_toast, "+" + coinNum + getResources().getString(R.string.coin), "认真浏览会有更多奖励哟");
								}
								//全部浏览完毕的文案提示
								if(!TextUtils.isEmpty(rewardBottomText)){
									// Shown in addition to the coin toast whenever a bottom text
									// is present.
									ReadToastHelper.showFinishedToast(getActivity(), R.drawable.read_finished_icon, rewardBottomText, rewardTopText);
								}
							}
							
						}
					}, 500);
				}
        	}else if(StringUtils.isEqual("action_litemall_config_updata",intent.getAction()) || StringUtils.isEqual("action_refresh_account_state",intent.getAction())){
				// Account or config change. The reward widget is created for a logged-in user when
				// there are categories, removed when logged out or when there are none, and then
				// restarted. initialized is cleared so the next visible pass prepares the page
				// again.
				if(AccountInfo.getInstance().getCategoryCount() > 0) {
					if (UserManager.getInstance().isLoggedIn()) {
						//把floatWidget动态加载到布局底部
						if (floatView == null) {
							initFloatWidget();
							floatView = new ReadTask(floatWidget, getActivity());
							floatView.restart();
						}
					} else {//如果未登录就把这个floatWidget销毁掉。
						if(floatView != null) {
							View oldView = floatView.getReadView();
							removeTotalView(oldView);
							floatView = null;
						}
					}
				}else{//分类数为0时销毁浮层
					if(floatView != null) {
						View oldView = floatView.getReadView();
						removeTotalView(oldView);
						floatView = null;
					}
				}
				if(floatView != null) {
					floatView.reset();
					floatView.restart();
				}

				//重新拉取配置刷新页面
				initialized = false;
				// A broadcast only refetches the config after the initial response has arrived,
				// whether it succeeded or failed. Before that, it leaves the config to
				// InitialConfigCallback.
				if(dataLoaded) {
					(UserManager.getInstance().isLoggedIn()
							? ApiClient.getInstance().api.getGoodsHeaderList(UserManager.getInstance().getUserId())
							: ApiClient.getInstance().api.getGoodsHeaderList(""))
							.enqueue(new ConfigUpdateCallback(HomeMallFragment.this, "action_litemall_config_updata"));
				}
			}else if(StringUtils.isEqual("action_guangyiguang_load_finish",intent.getAction())){
				// Load-finished broadcast. It tells the home activity loading ended and runs the
				// same two refresh-layout calls the config callbacks end with.
				if(AppBoxHomeActivity.getHomeActivity() != null){
					AppBoxHomeActivity.getHomeActivity().notifyLiteMallabStateChange(false);
				}
				refreshLayout.ʿ();
				refreshLayout.ˆ();
			}else if(StringUtils.isEqual("action_click_goods",intent.getAction())){
				if(floatView != null){
					 floatView.stopTimer();
				}
				// onResume later sees this flag and refreshes the reward info.
				clickedGoods = true;
			}else if(StringUtils.isEqual("action_click_refresh", intent.getAction())){
				updateCurrentFragment(true);
			}
        }
    }

	@Override
	public void onResult(boolean hasReward) {
		// Only a positive result updates the reward text; a false result leaves the last shown
		// count.
		if(hasReward){
			showReward(jumpToOrder);
		}
	}

	@Override
	public void onLoadMore(dai refreshLayout) {
		// Any current page that isn't a ClassifyFragment is cast to FeedFragment.
		Fragment fragment = classifyAdapter.getCurrentFragment();
		if(fragment != null ){
			if(fragment instanceof ClassifyFragment){
				((ClassifyFragment)fragment).loadMore();
			}else{
				((FeedFragment)fragment).loadMore();
			}
		}
	}

	@Override
	public void onRefresh(dai refreshLayout) {
		Fragment fragment = classifyAdapter.getCurrentFragment();
		if(fragment != null ){
			if(fragment instanceof ClassifyFragment){
				((ClassifyFragment)fragment).refreshData();
			}else{
				((FeedFragment)fragment).refreshData();
			}
			// The home activity is told loading started only when a current page exists.
			if(AppBoxHomeActivity.getHomeActivity() != null){
				AppBoxHomeActivity.getHomeActivity().notifyLiteMallabStateChange(true);
			}
		}
	}

	//在这里判断跳转过后的事情
	@Override
	public void onResume() {
		super.onResume();
		// Coming back from a screen opened by a tile or a goods click. This stops the reward
		// check, clears the source ID, requests fresh reward info and clears both flags.
		if(jumpedOut || clickedGoods) {
			ReadRewardManager.stopCheck(true);
			ReadRewardManager.setSourceId("");
			ReadRewardManager.requestRewardInfo("onResume");
			if(clickedGoods){
				clickedGoods = false;
			}
			if(jumpedOut){
				jumpedOut = false;
			}
		}

		showReward(jumpToOrder);
		needRefresh = false;
		
		if(AccountInfo.getInstance().getCategoryCount() > 0) {
			if (UserManager.getInstance().isLoggedIn()) {
				//把floatWidget动态加载到布局底部
				if(floatView == null){
					initFloatWidget();
					floatView = new ReadTask(floatWidget, getActivity());
					floatView.restart();
				}
			}else{//如果未登录就把这个floatWidget销毁掉。
				if(floatView != null) {
					View oldView = floatView.getReadView();
					removeTotalView(oldView);
					floatView = null;
				}
			}
		}
		// The timer is reset and restarted on every resume, and stopped again in onPause.
		if(floatView != null){
			floatView.reset();
			floatView.restart();
		}
		
		// Resumes the page only while the tab is visible, matching the pause in onPause.
		if(isVisible && classifyAdapter!=null) {
		Fragment fragment = classifyAdapter.getCurrentFragment();
		if(fragment != null ){
			if(fragment instanceof FeedFragment) {
				((FeedFragment)fragment).resume();
			} else if(fragment instanceof ClassifyFragment){
				((ClassifyFragment)fragment).resume();
			}
		} }
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
		if(floatView != null){
			floatView.stopTimer();
		}
		
		if(isVisible&&classifyAdapter!=null) {
		  
	       pauseCurrentFragment();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// applyVisibility runs first, so timers and page state follow the new visibility before
		// the title bar is updated.
		applyVisibility(isVisibleToUser);
						
		if(isVisibleToUser && getActivity() instanceof  AppBoxHomeActivity){
			CustomTitleView customTitleView = ((AppBoxHomeActivity) (getActivity())).titleView;
			if(customTitleView != null){
				customTitleView.reportTitleDisplay("mall_page");
				customTitleView.updateCoin();
			}
		}
		if(UserManager.getInstance().isLoggedIn()) {
			if (null != customerServiceIcon && messageAmount != null) {
				customerServiceIcon.setVisibility(View.VISIBLE);
				messageAmount.setVisibility(unreadCount == 0?View.GONE:View.VISIBLE);
			}
		}else{
			if (null != customerServiceIcon && messageAmount != null) {
				customerServiceIcon.setVisibility(View.INVISIBLE);
				messageAmount.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void applyVisibility(boolean visible) {
		String log = "setUserVisibleHint"+ visible;
		// Stored in the static field that the config callbacks and the lifecycle methods read.
		isVisible = visible;

			if (visible) {
				// A page view is tracked only when needRefresh is set. onResume and a hide both
				// clear it.
				if (needRefresh) {
					PageTracker.trackPage(getActivity(), "lite_mall");
				}
			} else {
				needRefresh = false;
			}
		
		if(floatView != null){
			if(visible){
				floatView.startTimer();
			}else{
				floatView.stopTimer();
			}
		}
		
		if (visible) {
			boolean isInitVisible = !initialized;
			String msg = "isInitVisible = " + isInitVisible;
			if(!initialized){  //首次可见时加载
				// The first visible pass is chosen by login state and page count. Logged in with
				// more than one page, it either jumps to page 1 (follow tab) or prepares the
				// current page. Logged out, it prepares the current page. Logged in with no pages,
				// it prepares now and again after 1000 ms. Logged in with one page, it prepares
				// that page.
				if(UserManager.getInstance().isLoggedIn() && classifyAdapter != null && classifyAdapter.getCount()>1) {
					if(AccountInfo.getInstance().hasFollowTab()){
						//已经登录并且启用关注切换tab
						viewPager.setCurrentItem(1);
					}else{
						prepareCurrentFragment();
					}
				}else if(!UserManager.getInstance().isLoggedIn() && classifyAdapter != null) {
					if(viewPager != null){
						prepareCurrentFragment();
					}
				}else if(UserManager.getInstance().isLoggedIn()&& classifyAdapter != null &&  classifyAdapter.getCount()==0){
					if(viewPager != null){
						//延迟再准备一次，等待viewPager条目加载出来
						mainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								prepareCurrentFragment();
							}
						},1000);
						// Called right away as well as after the delay. prepareCurrentFragment
						// does nothing while there is no current page.
						prepareCurrentFragment();
					}
				}else if(UserManager.getInstance().isLoggedIn() && classifyAdapter != null && classifyAdapter.getCount() == 1){
					if(viewPager != null){
						prepareCurrentFragment();
					}
				}
				// Set whichever branch ran, including when none matched because classifyAdapter
				// was still null.
				initialized = true;
			}
			
			if (classifyAdapter != null) {
				Fragment fragment = classifyAdapter.getCurrentFragment();
				if(fragment != null ){
					if(fragment instanceof FeedFragment) {
						((FeedFragment)fragment).resume();
					} else if(fragment instanceof ClassifyFragment){
						((ClassifyFragment)fragment).resume();
					}
				}
			}
		
		} else {
			if (classifyAdapter != null) {
				pauseCurrentFragment();
			}
		}
	}

	/**
	 * Prepares only a FeedFragment page, in the order clearState, prepareState, resume. A
	 * ClassifyFragment page, or no page, is skipped.
	 */
	private void prepareCurrentFragment() {
		Fragment fragment = classifyAdapter.getCurrentFragment();
		if(fragment!=null) {
			if(fragment instanceof  FeedFragment) {
				FeedFragment feedFragment = ((FeedFragment)(fragment));
				feedFragment.clearState();
				feedFragment.prepareState();
				feedFragment.resume();
			}
		}
	}

	/**
	 * Pauses whichever of the two page types is current. It does nothing while no page has been
	 * made primary.
	 */
	private void pauseCurrentFragment() {
		Fragment fragment = classifyAdapter.getCurrentFragment();
		if(fragment != null ) {
			if(fragment instanceof  FeedFragment){
				((FeedFragment) fragment).pause();
			} else if(fragment instanceof ClassifyFragment){
				((ClassifyFragment) fragment).pause();
			}
		}
	}
	
	@Override
	public void networkChange(int netState) {
		
	}

	@Override
	public void putExtraInfo(boolean isEnter, HashMap<String, String> extras) {
		// Tags the extras only when a map is passed in.
		if(extras != null) {
			extras.put("local_click_from", "guangyiguang,p_coinmall");
		}
	}
}
