/*
 * CountDownTimer that writes the seconds left into the adapter's code button on each tick. When it
 * ends, it restores the button text and the adapter's codeSendable flag.
 */
package IxdaLor;

import android.os.CountDownTimer;

/**
 * Resend countdown for the verification code. Sending is enabled again only in onFinish.
 */
class SmsCodeTimer
        extends CountDownTimer {
    final RedPacketAdapter adapter;

    SmsCodeTimer(RedPacketAdapter adapter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
    }

    @Override
    public void onFinish() {
        this.adapter.codeSendView.setText("获取验证码");
        // Cancelling the timer skips onFinish, which would leave codeSendable unchanged.
        this.adapter.codeSendable = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds down to whole seconds: 59999 ms shows 59s.
        long seconds = millisUntilFinished / 1000L;
        this.adapter.codeSendView.setText("已发送(" + seconds + "s)");
    }
}
