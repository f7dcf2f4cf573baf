package com.wellazo.logistics_driver.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享回调通知
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
