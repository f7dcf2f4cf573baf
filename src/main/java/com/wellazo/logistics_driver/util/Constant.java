package com.wellazo.logistics_driver.util;

/**
 * @ClassName: Constant
 * @Description: 常量
 */
public class Constant {

    /**
     * Both values are static and writable. They stay 0 until some code assigns them.
     */
    public static int displayWidth; //获取屏幕的宽度
    public static int displayHeight; //获取屏幕的高度
}
