package com.cytatec.game.login;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down 60 seconds in 1-second ticks on a code button. On each tick it disables clicks and
 * shows the remaining seconds. When the count ends it restores the button's label and
 * clickability.
 */
public class CodeTimer extends CountDownTimer {
    private final TextView codeView;

    public CodeTimer(TextView codeView) {
        super(60000, 1000);
        this.codeView = codeView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeView.setClickable(false);
        // Integer division floors the value, so 59400 ms remaining shows "59秒后重发".
        codeView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        cancel();
        codeView.setClickable(true);
        codeView.setText("获取验证码");
    }
}
