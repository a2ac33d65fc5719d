/*
 * Builds a settings screen whose list of entries is rebuilt by initData from the login state, the
 * guest flag and the configured URLs. An inner RecyclerView adapter shows the entries, and a row
 * click acts on the entry's key by opening another screen or a web view. The bottom button either
 * logs out or opens the login screen. Its label comes from refreshAccountState, which runs at
 * creation and again when a local broadcast arrives with the refresh action and reason. onCreate
 * registers that receiver and onDestroy unregisters it. Repeated title taps can add a hidden
 * config entry.
 */
package c.l.a.views;

import IxdaLor.LoginHelper;
import IxdaLor.UserManager;
import IxdaLor.AppBoxStatistics;
import IxdaLor.RippleHelper;
import IxdaLor.AppConstants;
import IxdaLor.StringUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.views.x5webkit.X5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class AppBoxSettingActivity extends AppBoxBaseActivity implements OnClickListener {
    /**
     * Start time of the current title-tap burst; count holds how many taps that burst has had.
     */
    private long time;
    private int count = 0;
    /**
     * Each row is identified by its key rather than its position, so entries can be reordered in
     * initData without touching the click handler.
     */
    private static final String key_abunt = "key_abunt";
    private static final String key_app_config = "key_app_config";
    private static final String key_reset_password = "key_reset_password";
    private static final String key_user_agreement = "key_user_agreement";
    private static final String key_user_privacy = "key_user_privacy";
    private static final String key_customer_service="key_customer_service";//顾客服务
    private static final String key_account_cancellation="key_account_cancellation";
    private static final String key_recommend="key_recommend";

    private TextView loginBtn;
    private RecyclerView recyclerView;
    private List<ListItem> mDatas;
    private ViewHolderAdapter adapter;
    private MsgReceiver msgReceiver;

    /**
     * When true, initData appends the config entry. Title taps set it, and a burst that runs out
     * of time clears it.
     */
    private boolean open_test = false;

    /**
     * Used only when the configured cancellation URL is empty.
     */
    private String account_cancellation_url="http://file.app.example/Fe_page/log_out/index.html";

    String aqy_url="http://box.cdn.app.example/hotUpdate/minapp_aqy/0.0.1/aiqiyi.wxapkg";
    String tt_url="http://box.cdn.app.example/hotUpdate/minapp_jrtt/0.0.1/jinritoutiao.wxapkg";

    @Override
    protected String getPageId() {
        return "p_user_setting";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        loginBtn = (TextView) findViewById(R.id.cancel_login);
        loginBtn.setOnClickListener(this);
        RippleHelper.setRippleBackground(loginBtn, R.drawable.ripple_bg);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list must be filled before the adapter is attached, so the first layout shows every
        // entry.
        initData();
        adapter = new ViewHolderAdapter();
        recyclerView.setAdapter(adapter);

        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(getString(R.string.setting_text));
        tv.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets the button label for the state at opening time; later changes come in through
        // MsgReceiver.
        refreshAccountState();
        registerLocalReceiver();
    }


    private void registerLocalReceiver(){
        // Filters on the action only; the receiver checks the reason extra itself. Any exception
        // is swallowed, which leaves the screen without live label updates.
        try {
            msgReceiver = new MsgReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_refresh_account_state");
            LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, intentFilter);
        }catch (Exception e){
        }
    }

    private void unRegisterLocalReceiver(){
        try {
            // Skips unregistering when no receiver object was ever created.
            if(msgReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_login) {
            // A session counts as a real account only when it is logged in and not a guest; a
            // guest gets the login screen like a logged-out user. This is the same test
            // refreshAccountState uses for the label.
            if (UserManager.getInstance().isLoggedIn() && !UserManager.guest) {
                // The logout flag is set before the logout call, and the screen then closes.
                UserManager.getInstance().setLogout(true);
                LoginHelper.getInstance().logout();
                AppBoxStatistics.onOurEvent("log_out_click","c.l.d", null, null);
                finish();
            } else {
                startActivity(AppBoxLoginActivity.newIntent(this));
            }
        }

        // Five taps on the title within two seconds reveal the config entry
        if (v.getId() == R.id.title) {
            // Example: a tap at t=0 stores time, taps two to four within 2000 ms match neither
            // branch, and a fifth tap at 1500 ms turns on open_test. A tap at 2500 ms takes the
            // reset branch instead.
            count++;
            if(count==1){
                time=System.currentTimeMillis();
            }
            if(count>=5&&((System.currentTimeMillis()-time)<2000)){
                open_test=true;
                // Rebuilds the list and then notifies the adapter, so the config row appears at
                // once.
                initData();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }

            }else if((System.currentTimeMillis()-time)>=2000){
                // The tap that triggers this reset is not counted; the next tap starts a new burst
                // with count 1.
                open_test=false;
                count=0;
            }
        }
    }

    /**
     * Fills mDatas in order: about; reset password for non-guests; agreement and privacy when
     * their URLs are non-empty; cancellation when logged in and its URL isn't "0"; recommendation;
     * then config when open_test is set. The same list instance is cleared and reused, so the
     * adapter keeps seeing it.
     */
    private void initData() {
        if (mDatas == null) {
            mDatas = new ArrayList<ListItem>();
        } else {
            mDatas.clear();
        }

        ListItem item = new ListItem();
        item.name = getString(R.string.setting_abunt_text);
        item.key = key_abunt;
        mDatas.add(item);

        if(!UserManager.guest){
            item = new ListItem();
            item.name = getString(R.string.setting_reset_password);
            item.key = key_reset_password;
            mDatas.add(item);
        }

        if(StringUtils.isNotEmpty(AppConstants.USER_AGREEMENT_URL)){
            item=new ListItem();
            item.name="用户协议";
            item.key=key_user_agreement;
            mDatas.add(item);
        }

        if(StringUtils.isNotEmpty(AppConstants.USER_PRIVACY_URL)){
            item=new ListItem();
            item.name="隐私政策";
            item.key=key_user_privacy;
            mDatas.add(item);
        }

        // Only the value "0" hides this row; an empty value still shows it and falls back to
        // account_cancellation_url on click.
        if(UserManager.getInstance().isLoggedIn()&&!"0".equals(AppConstants.ACCOUNT_CANCELLATION_URL)){
            item=new ListItem();
            item.name="账户注销";
            item.key=key_account_cancellation;
            mDatas.add(item);

        }

        item=new ListItem();
        item.name="个性化推荐设置";
        item.key=key_recommend;
        mDatas.add(item);

        if (open_test) {
            item = new ListItem();
            item.name = "app config";
            item.key = key_app_config;
            mDatas.add(item);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unRegisterLocalReceiver();
    }

    /**
     * Row model: name is the displayed text and key drives the click handling.
     */
    static class ListItem {
        public int resIcon;
        public String name;
        public String key;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            RippleHelper.setRippleBackground(itemView.findViewById(R.id.root), R.drawable.ripple_bg);
        }
    }

    class ViewHolderAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false for attach lets the RecyclerView add the row itself.
            ViewHolder holder = new ViewHolder(LayoutInflater.from(AppBoxSettingActivity.this).inflate(R.layout.setting_list_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The listener is replaced on every bind and captures the item for this position.
            final ListItem item = mDatas.get(position);
            holder.text.setText(item.name);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (key_abunt.equals(item.key)) {
                        startActivity(new Intent(AppBoxSettingActivity.this, AppBoxAboutActivity.class));
                    } else if (key_reset_password.equals(item.key)) {
                        startActivity(new Intent(AppBoxSettingActivity.this, AppBoxResetPasswordActivity.class));
                        // Unlike the other entries, opening password reset also closes this
                        // screen.
                        finish();
                    }else if(key_app_config.equals(item.key)){
                        startActivity(new Intent(AppBoxSettingActivity.this,TestAppBoxConfigActivity.class));
                    }else if(key_user_agreement.equals(item.key)){
                        X5WebViewActivity.startWebViewActivity(AppBoxSettingActivity.this,AppConstants.USER_AGREEMENT_URL,new X5WebViewActivity.StartPreCall(){
                            @Override
                            public void callIntent(Intent intent) {
                                // Tags the web view launch with the source page before it starts.
                                intent.putExtra("from","p_user");
                            }
                        });
                    }else if(key_user_privacy.equals(item.key)){
                        X5WebViewActivity.startWebViewActivity(AppBoxSettingActivity.this,AppConstants.USER_PRIVACY_URL,new X5WebViewActivity.StartPreCall(){
                            @Override
                            public void callIntent(Intent intent) {
                                intent.putExtra("from","p_user");
                            }
                        });
                    }else if(key_account_cancellation.equals(item.key)){
                        String account_cancellation_url_t;
                        // An empty configured URL selects the fallback; "0" never reaches here
                        // because initData leaves that row out.
                        if(StringUtils.isNotEmpty(AppConstants.ACCOUNT_CANCELLATION_URL)){
                            account_cancellation_url_t=AppConstants.ACCOUNT_CANCELLATION_URL;
                        }else{
                            account_cancellation_url_t=account_cancellation_url;
                        }

                        X5WebViewActivity.startWebViewActivity(AppBoxSettingActivity.this,account_cancellation_url_t,new X5WebViewActivity.StartPreCall(){
                            @Override
                            public void callIntent(Intent intent) {
                                intent.putExtra("from","p_user");
                            }
                        });
                    }else if(key_recommend.equals(item.key)){
                        startActivity(new Intent(AppBoxSettingActivity.this, UserSetRecommendActivity.class));
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when the list has not been built yet.
            return mDatas == null ? 0 : mDatas.size();
        }

    }

    private void refreshAccountState() {
        if (UserManager.getInstance().isLoggedIn() && !UserManager.guest) {
            loginBtn.setText(getString(R.string.cancel_login_text));
        } else {
            loginBtn.setText(getString(R.string.login_text));
        }
    }

    class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the action and the reason extra must match; broadcasts with any other reason
            // are ignored.
            if(StringUtils.isEqual("action_refresh_account_state", intent.getAction())){
                if (StringUtils.isEqual("reason_refresh_account_state", intent.getStringExtra("reason"))) {
                    refreshAccountState();
                }
            }
        }
    }
}
