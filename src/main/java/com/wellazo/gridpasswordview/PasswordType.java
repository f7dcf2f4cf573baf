package com.wellazo.gridpasswordview;

/**
 * 类说明：密码类型
 */
public enum PasswordType {
    /**
     * 数字密码
     */
    NUMBER,
    /**
     * 文本隐藏密码
     */
    TEXT,
    /**
     * 文本显示密码
     */
    TEXTVISIBLE,
    /**
     * 网络文本隐藏密码
     */
    TEXTWEB

}
