package com.wellazo.logistics_driver.util;

/**
 * @ClassName: OnPasswordInputFinish
 * @Description: 密码输入完成回调
 */
public interface OnPasswordInputFinish {
    /**
     * The callback passes no value, so the entered password has to be read from elsewhere.
     */
    void inputFinish();
}
