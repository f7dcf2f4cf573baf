package com.wellazo.gridpasswordview;

/**
 * 类说明：密码视图接口
 */
interface PasswordView {
    /**
     * 获取密码
     *
     * @return String
     */
    String getPassWord();

    /**
     * 切换密码是否可见
     */
    void togglePasswordVisibility();


    /**
     * 设置密码
     *
     * @param password String
     */
    void setPassword(String password);

    /**
     * 设置密码类型
     *
     * @param passWordType PasswordType
     */
    void setPasswordType(PasswordType passWordType);

    /**
     * 清除密码
     */
    void clearPassword();

    /**
     * 设置密码可见性
     *
     * @param visibility boolean
     */
    void setPasswordVisibility(boolean visibility);

    /**
     * 密码改变监听器
     *
     * @param onPasswordChangedListener
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);
}
