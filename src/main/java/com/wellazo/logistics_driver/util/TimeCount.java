/*
 * Countdown timer that disables a button and shows the seconds left on it, then re-enables it with
 * a retry label when time runs out; the caller must call start().
 */
package com.wellazo.logistics_driver.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * @ClassName: TimeCount
 * @Description: 自定义定时器
 */
public class TimeCount extends CountDownTimer {
    private Button checking;

    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        checking = button;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        checking.setText("重新验证");
        checking.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        checking.setClickable(false);
        // Integer division drops the fraction, so 59500 ms left shows 59.
        checking.setText(millisUntilFinished / 1000 + "秒后重新验证");
    }
}
