/*
 * Builds the app's dialogs from AlertDialog.Builder and views made in code, with fixed Chinese
 * texts. The two-button, reward and message dialogs use AlertDialog's own buttons, which close the
 * dialog after calling the given listener. The one-button and phone-binding dialogs put plain
 * Buttons in a custom view, so those clicks leave the dialog open and the caller must dismiss it.
 * showSignDialog and showVideoDialog both go through showReward, and showVideoDialog chains a
 * reward video and a server reward request behind its watch-video button. Most methods show the
 * dialog before returning it; showOneBtnDialog leaves that to the caller.
 */
package c.l.a.views.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;

import IxdaLor.AdManager;
import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;
import IxdaLor.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's plain dialogs: one or two buttons, sign-in and box rewards, the video reward, the
 * special red-packet checks and the phone binding form.
 */
public class DialogHelper {

    /**
     * Receives the two-button dialog's clicks: left is the negative button, right the positive
     * one.
     */
    public interface DialogBtnClickListener {
        void clickLeftBtn();

        void clickRightBtn();
    }

    /**
     * Has two callbacks; bindingPhoneDialog calls only the form version, which also receives the
     * dialog so the implementer decides when to dismiss it.
     */
    public interface DialogSingleBtnClickListener {
        void onBtnClick();

        /** The form's confirm button, with the phone number and code entered. */
        void onBtnClick(Dialog dialog, String phoneNum, String pinCode);
    }

    /**
     * Heard when the neutral watch-video button of a reward dialog is tapped; AlertDialog closes
     * the dialog after it runs.
     */
    public interface DialogWatchVideoClickListener {
        void onBtnClick();
    }

    public static abstract class DialogSendCodeListener {
        /** The send-code button was tapped; codeView is that button, for its countdown. */
        public abstract void onBtnClick(TextView codeView, String phoneNum);
    }

    /** Two buttons; the dialog closes after either. Shown at once. */
    public static Dialog showLeftAndRightBtnDialog(Activity activity, String title, String message, String left, String right,
                                                   int iconRes, DialogInterface.OnDismissListener onDismiss,
                                                   final DialogBtnClickListener listener) {
        // The left text goes to the negative button and the right text to the positive one;
        // AlertDialog dismisses itself after either click, and a null listener still closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.clickLeftBtn();
                        }
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.clickRightBtn();
                        }
                    }
                });
        // A non-positive iconRes, such as the -1 that showBoxRewardDialog passes, means no icon.
        if (iconRes > 0) {
            builder.setIcon(iconRes);
        }
        Dialog dialog = builder.create();
        // onDismiss may be null; when set it fires on any dismissal, including a button tap.
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return dialog;
    }

    /** One button with the given click; the caller shows it. */
    public static Dialog showOneBtnDialog(Activity activity, String message, String button, int iconRes,
                                          DialogInterface.OnDismissListener onDismiss, View.OnClickListener onClick) {
        // column adds 16 dp of padding around a vertical stack: the message text first, then the
        // button.
        LinearLayout layout = column(activity);
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextSize(16);
        layout.addView(text);
        Button btn = new Button(activity);
        btn.setText(button);
        // A plain Button inside the content view rather than an AlertDialog button, so its click
        // does not close the dialog; onClick must dismiss it when needed.
        btn.setOnClickListener(onClick);
        layout.addView(btn);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(layout);
        if (iconRes > 0) {
            builder.setIcon(iconRes);
        }
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(onDismiss);
        return dialog;
    }

    /** The sign-in reward: title, day count and message; close, OK and (when given) watch-video buttons. */
    public static Dialog showSignDialog(Activity activity, String title, int dayNum, String message,
                                        View.OnClickListener onOk, final DialogWatchVideoClickListener watchVideo,
                                        View.OnClickListener onClose, int rewardType) {
        // For example, dayNum 3 with message "x" gives the day-count line, a newline, then "x"; a
        // null message leaves only the day-count line.
        String text = "已连续签到" + dayNum + "天" + (message == null ? "" : "\n" + message);
        return showReward(activity, title, text, onOk, watchVideo, onClose);
    }

    public static Dialog showSignDialog(Activity activity, String title, View.OnClickListener onOk, View.OnClickListener onClose) {
        // No message and no watch-video button: just the title with OK and close.
        return showReward(activity, title, null, onOk, null, onClose);
    }

    /** The box's reward: title and amount; the listener hears its buttons. */
    public static Dialog showBoxRewardDialog(Activity activity, DialogInterface.OnDismissListener onDismiss,
                                             DialogBtnClickListener listener, String title, String reward) {
        // Without an activity no dialog is built, and callers get null.
        if (activity == null) {
            return null;
        }
        // Close is the left (negative) button and OK the right (positive) one; -1 leaves out the
        // icon.
        return showLeftAndRightBtnDialog(activity, title, reward, "关闭", "确定", -1, onDismiss, listener);
    }

    /** The coins a small video earned, offering the slot's reward video for more: its close claims them. */
    public static Dialog showVideoDialog(final Activity activity, int coin, final int slot) {
        // The coin count goes only into the title. OK and close do nothing beyond closing, so only
        // the neutral button starts the chain: a reward video for the slot, then, when that video
        // closes, the reward request.
        return showReward(activity, "恭喜获得+" + coin, "看视频可获得更多奖励", null, new DialogWatchVideoClickListener() {
            @Override
            public void onBtnClick() {
                // Only onClose acts; errors, reward and pull-up events are ignored, so a video
                // that fails to play grants nothing.
                AdManager.getInstance().showRewardVideo(slot, 1, new AdManager.RewardVideoListener() {
                    @Override
                    public void onClose(String payload, String scenes) {
                        // Asks the server for the small-video extra reward each time the reward
                        // video closes; the answer's data is the coin amount shown in the toast.
                        ApiClient.getInstance().api.getStartNewsMoreReadReward("small_video", "0", "old").enqueue(new ApiCallback() {
                            @Override
                            public void OnSucceed(String response) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    if (object.optInt("code") == 1) {
                                        // For example {"code":1,"data":50} toasts 50 followed by
                                        // the coin_name string; any other code shows nothing.
                                        ToastUtils.show(AppBoxApplication.getAppContext(), "恭喜你！获得" + object.optInt("data")
                                                + activity.getString(R.string.coin_name), Toast.LENGTH_LONG);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON is only logged, and the user sees no
                                    // message.
                                    e.printStackTrace();
                                }
                            }

                            // Network or server failures are dropped without any message to the
                            // user.
                            @Override
                            public void OnFailed(int code, String message) {
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                    }

                    @Override
                    public void onReward(String scenes) {
                    }

                    @Override
                    public void pullupRewardedVideoSuccessed(String variant) {
                    }
                }, activity, new JSONObject().toString(), "video");
            }
        }, null);
    }

    public static Dialog showSpecialRedpacketTaskCheckSuccessDialog(Context context, boolean enabled) {
        // enabled picks the text saying the reward has arrived; false only says the task is done.
        return showMessage(context, enabled ? "任务完成，奖励已到账" : "任务完成");
    }

    public static Dialog showSpecialRedpacketTaskCheckFailDialog(Context context) {
        return showMessage(context, "任务未完成，请按要求完成任务");
    }

    public static Dialog showSpecialRedpacketTaskCheckFailDialog2(Context context) {
        // The same plain message dialog as the fail check, with the text for an expired task.
        return showMessage(context, "任务已失效");
    }

    /** The form that binds a phone number: phone and code fields, send-code and confirm buttons. */
    public static Dialog bindingPhoneDialog(Activity activity, final DialogSingleBtnClickListener onConfirm,
                                            final DialogSendCodeListener onSendCode) {
        LinearLayout layout = column(activity);
        final EditText phone = new EditText(activity);
        phone.setHint("请输入手机号");
        // The phone and number keypads shape the input, but neither field is validated here; the
        // listeners receive the trimmed raw text.
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(phone);
        final EditText code = new EditText(activity);
        code.setHint("请输入验证码");
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(code);
        final Button send = new Button(activity);
        send.setText("获取验证码");
        layout.addView(send);
        Button confirm = new Button(activity);
        confirm.setText("绑定");
        layout.addView(confirm);
        // Created before the click listeners so the confirm listener can capture it and pass it to
        // onConfirm, which decides when to dismiss.
        final Dialog dialog = new AlertDialog.Builder(activity).setTitle("绑定手机号").setView(layout).create();
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so onSendCode must be set; the button itself is
                // passed so the caller can run a countdown on it.
                onSendCode.onBtnClick(send, phone.getText().toString().trim());
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so " 138 " arrives as "138", and an empty field
                // arrives as an empty string. onConfirm must not be null, since it is called
                // without a check.
                onConfirm.onBtnClick(dialog, phone.getText().toString().trim(), code.getText().toString().trim());
            }
        });
        dialog.show();
        return dialog;
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels and truncated: at density 3.0 each side gets 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    private static Dialog showMessage(Context context, String message) {
        // A null listener on the positive button still lets AlertDialog dismiss on tap.
        Dialog dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).create();
        dialog.show();
        return dialog;
    }

    /**
     * A shared builder for the sign-in and video dialogs: positive is OK and negative is close. A
     * neutral watch-video button appears only when watchVideo is non-null.
     */
    private static Dialog showReward(Activity activity, String title, String message, final View.OnClickListener onOk,
                                     final DialogWatchVideoClickListener watchVideo, final View.OnClickListener onClose) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onOk != null) {
                            // The View argument is null because the AlertDialog button callback
                            // provides no view; listeners passed here must not use it.
                            onOk.onClick(null);
                        }
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClose != null) {
                            onClose.onClick(null);
                        }
                    }
                });
        if (watchVideo != null) {
            builder.setNeutralButton("看视频", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    watchVideo.onBtnClick();
                }
            });
        }
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
