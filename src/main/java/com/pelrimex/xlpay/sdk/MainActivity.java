package com.pelrimex.xlpay.sdk;

/**
 * @ClassName: MainActivity
 * @Description: 支付插件主界面的另一入口名（SecondActivity 以此名启动），界面与结果同 MixPayMainActivity
 */
public class MainActivity extends MixPayMainActivity {
}
