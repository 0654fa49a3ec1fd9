/*
 * Drives a TextView from the platform CountDownTimer callbacks and keeps no state of its own
 * besides the button.
 */
package com.garreria.kerkrteacher.weight;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the send-code button: while it runs the button is disabled and shows the seconds
 * left; when it ends, or is ended by hand through onFinish, the button can send again.
 */
public class SendCodeTimer extends CountDownTimer {
    private TextView button;

    public SendCodeTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Whole seconds, truncated: 59999 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("获取验证码");
    }
}
