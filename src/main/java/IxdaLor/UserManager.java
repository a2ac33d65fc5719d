/*
 * A singleton whose constructor reloads the last saved user JSON from the preferences. update
 * copies each known field from a server answer, keeping the current value when a key is missing,
 * and merges every key into the saved JSON. isLoggedIn simply means the token is non-empty.
 * refreshUserInfo and bindPhone enqueue server calls whose answers go back through update. logout
 * and setKickedOut clear the fields and the preferences. guest is static and shared across the
 * process, unlike the other fields.
 */
package IxdaLor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import org.json.JSONObject;

import c.l.a.AppBoxApplication;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The logged-in user as the server answered it (id, name, avatar, token, tourist or not, coins,
 * cash and the account's links), kept in the preferences across starts; refreshes it, binds a
 * phone number and logs out.
 */
public class UserManager {

    public interface LoginResultCallback {
        void onLoginResult(boolean isLogin);
    }

    public static abstract class BindPhoneCallback {
        /** isRegistered is "1" when the phone is now bound to this account. */
        public abstract void onSuccess(String isRegistered);

        public abstract void onFailed(String errorCode, String msg);
    }

    /**
     * The preferences file name; the user JSON is stored under the key "user".
     */
    private static final String PREFS = "file_user_info";
    private static final UserManager INSTANCE = new UserManager();

    /** True while the account is a tourist's (no phone bound). */
    public static boolean guest = true;

    /**
     * Becomes true once update has run, including the constructor's reload of a saved user; logout
     * clears it.
     */
    public boolean accountLoaded;
    public String exchangeTip = "";
    public String readTimePlan = "";

    private String userId = "";
    private String token = "";
    private String userName = "";
    private String avatar = "";
    private String phone = "";
    private String gender = "0";
    private String userType = "";
    private String shareUrl = "";
    private String virusUrl = "";
    private String cash = "0.00";
    private int coins;
    private long gameCoin;
    private int trafficBalance;
    private int monthTrafficCharge;
    /**
     * These are set through the setters below; update also clears loggedOut and kickedOut.
     */
    private boolean needRefresh, loggedOut, kickedOut, phoneBound, rewarded, checkinDone, rewardDialogShown;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private UserManager() {
        try {
            Context context = AppBoxApplication.getAppContext();
            // Without an application context nothing is read and the user starts empty; prefs()
            // itself needs that context.
            String saved = context == null ? null : prefs().getString("user", null);
            if (saved != null) {
                // The reload goes through update, so AccountInfo and the novice guide load as
                // well, and the JSON is saved again.
                update(new JSONObject(saved));
            }
        } catch (Exception e) {
            // Saved text that is not valid JSON is only printed, and the defaults stay.
            e.printStackTrace();
        }
    }

    private static SharedPreferences prefs() {
        // Needs AppBoxApplication.getAppContext() to be non-null; every read, save and clear of
        // the user goes through here.
        return AppBoxApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Takes the user the server answered (login or info); keeps the token when the answer has none. */
    public synchronized void update(JSONObject data) {
        // The current value is the fallback, so a field the answer leaves out is kept, e.g. an
        // info answer without "token" keeps the login token.
        userId = data.optString("user_id", userId);
        token = data.optString("token", token);
        userName = data.optString("user_name", userName);
        avatar = data.optString("user_avatar", avatar);
        phone = data.optString("phone_number", phone);
        gender = data.optString("gender", gender);
        userType = data.optString("user_type", userType);
        shareUrl = data.optString("share_url", shareUrl);
        virusUrl = data.optString("virus_url", virusUrl);
        exchangeTip = data.optString("exchange_tip", exchangeTip);
        readTimePlan = data.optString("read_time_plan", readTimePlan);
        // A value that is not a number keeps the old count.
        coins = data.optInt("flash_coin", coins);
        cash = data.optString("cash", cash);
        trafficBalance = data.optInt("traffic_balance", trafficBalance);
        monthTrafficCharge = data.optInt("month_traffic_charge", monthTrafficCharge);
        // is_tourist 1 sets the static guest flag and any other number clears it; a missing key
        // keeps it.
        guest = data.optInt("is_tourist", guest ? 1 : 0) == 1;
        AccountInfo.getInstance().update(data);
        accountLoaded = true;
        loggedOut = false;
        kickedOut = false;
        // The guide is loaded for the user id just set, so it follows an account change.
        AppConstants.loadNoviceGuide(userId);
        try {
            // The answer is merged into the saved JSON rather than replacing it, so keys sent only
            // at login stay saved after an info refresh.
            JSONObject saved = new JSONObject(prefs().getString("user", "{}"));
            for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                saved.put(key, data.get(key));
            }
            // apply writes in the background; the fields in memory are already up to date.
            prefs().edit().putString("user", saved.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isLoggedIn() {
        return !StringUtils.isEmpty(token);
    }

    public synchronized void logout() {
        // An empty token makes isLoggedIn false from here on.
        userId = token = userName = avatar = phone = userType = shareUrl = virusUrl = "";
        cash = "0.00";
        coins = 0;
        guest = true;
        accountLoaded = false;
        // Clearing the whole file removes the saved user, so the next start begins logged out.
        prefs().edit().clear().apply();
    }

    /** Reloads the user's info and balance from the server. */
    public void refreshUserInfo() {
        refreshUserInfo(false, null);
    }

    /** Reloads the user's info; the callback hears whether the user is logged in with fresh data. */
    public void refreshUserInfo(final boolean showToast, final LoginResultCallback callback) {
        // Without a token no request is sent, and the callback hears false at once.
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onLoginResult(false);
            }
            return;
        }
        request(ApiClient.getInstance().api.getNewCenterConfig(getYid()), showToast, callback);
    }

    public void refreshBalance() {
        refreshUserInfo();
    }

    private void request(Call<ResponseBody> call, final boolean showToast, final LoginResultCallback callback) {
        // The token is captured when the call is enqueued, for the comparison in OnSucceed.
        final String askedFor = token;
        call.enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                // ok stays false for any code other than 1, for a changed token, or for text that
                // fails to parse. The callback gets this value in every case.
                boolean ok = false;
                try {
                    JSONObject json = new JSONObject(result);
                    // An answer for an account that has logged out or changed since is not this user's.
                    if (json.optInt("code") == 1 && askedFor.equals(token)) {
                        update(json.getJSONObject("data"));
                        ok = true;
                        // The account row and the title show the balance once it is in.
                        LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(
                                new Intent("action_refresh_red_packet_list").putExtra("reason", "reason_refresh_balance"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onLoginResult(ok);
                }
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                // Only this failure path shows the network-error toast, and only when the caller
                // asked for it. A refused or stale answer stays silent.
                if (showToast) {
                    ToastUtils.show(AppBoxApplication.getAppContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT);
                }
                if (callback != null) {
                    callback.onLoginResult(false);
                }
            }
        });
    }

    /** Binds a phone number to this account with its SMS code. */
    public void bindPhone(String phoneNumber, String smsCode, String bindingType, final BindPhoneCallback callback) {
        ApiClient.getInstance().api.bindPhoneNumber(getYid(), phoneNumber, smsCode, bindingType).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code") == 1) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            update(data);
                        }
                        // update runs first, so the bound phone is in place before the callback.
                        // is_registered defaults to "0" when the data or the key is missing.
                        callback.onSuccess(data == null ? "0" : data.optString("is_registered", "0"));
                    } else {
                        // The server's code and message are passed on as text; an exception while
                        // parsing or in update gives code "-1".
                        callback.onFailed(json.optString("code"), json.optString("message"));
                    }
                } catch (Exception e) {
                    callback.onFailed("-1", e.getMessage());
                }
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                // A network failure code is passed on as its decimal text.
                callback.onFailed("" + code, errorMsg);
            }
        });
    }

    public synchronized String getUserId() {
        return userId;
    }

    /** The account id the servers call yid: the user id. */
    public String getYid() {
        return getUserId();
    }

    public synchronized String getUserToken() {
        return token;
    }

    public synchronized String getUserName() {
        return userName;
    }

    public synchronized String getUserAvatar() {
        return avatar;
    }

    public synchronized String getAccountPhoneNum() {
        return phone;
    }

    public synchronized String getGender() {
        return gender;
    }

    public synchronized String getUserType() {
        return userType;
    }

    /** "1" for a tourist account, else "0". */
    public String isTravel() {
        return guest ? "1" : "0";
    }

    public synchronized int getCoinBalance() {
        return coins;
    }

    public synchronized String getCash() {
        return cash;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getVirusUrl() {
        return virusUrl;
    }

    public int getTrafficBalance() {
        return trafficBalance;
    }

    public int getMonthTrafficCharge() {
        return monthTrafficCharge;
    }

    public void setGameCoin(long gameCoin) {
        this.gameCoin = gameCoin;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** A reward changed the balance: the places that show the account ask for it again. */
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setLogout(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    /** Signed in on another device: this session's token is no longer valid. */
    public void setKickedOut(boolean kickedOut) {
        // logout runs before the flag is set, so the session is already cleared when kickedOut
        // becomes true. Passing false only clears the flag.
        if (kickedOut) {
            logout();
        }
        this.kickedOut = kickedOut;
    }

    public void setPhoneBound(boolean phoneBound) {
        this.phoneBound = phoneBound;
        // Binding a phone ends tourist status; passing false leaves guest as it is.
        if (phoneBound) {
            guest = false;
        }
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void setCheckinDone(boolean checkinDone) {
        this.checkinDone = checkinDone;
    }

    public void setRewardDialogShown(boolean rewardDialogShown) {
        this.rewardDialogShown = rewardDialogShown;
    }
}
