/*
 * Ordinary-vehicle form that reuses the base vehicle form with its own layout and a line type of
 * 0.
 */
package com.wellazo.logistics_driver.activity;

/**
 * 完善车辆资料（普通车辆）：与大件车辆同一张表单，只有车牌、车辆类型、车长、载重和车辆照片，保存时 LineType 为 0。
 */
public class ComCarWanShanZiLiaoActivity extends CarWanShanZiLiaoActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comcarwanshanziliao;
	}

	@Override
	protected int getLineType() {
		return 0;
	}
}
