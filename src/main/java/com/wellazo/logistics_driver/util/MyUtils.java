/*
 * Static helper that checks whether a string has the shape of a mobile number.
 */
package com.wellazo.logistics_driver.util;

import android.text.TextUtils;

/**
 * @ClassName: MyUtils
 * @Description: 自定义方法
 */
public class MyUtils {

    /**
     * 功能描述：判断输入的是否是手机号码是否合法
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3-9]\\d{9}"; //"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9的任意一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input returns false before matches runs, so matches is never called on
        // null.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

}
