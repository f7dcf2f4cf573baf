/*
 * Lets the parent parse run first, then rebuilds mProvinceDatas one entry longer with "全国" at
 * index 0 and every real province moved up by one.
 */
package com.wellazo.logistics_driver.activity;

/**
 * 可选"全国"的地区选择界面的基类(ShiList、ShiList3、ChooseAreaActivity2)：
 * 数据同 BaseActivity，省列表最前面多一项"全国"，它没有下级城市。
 */
public class Base2Activity extends BaseActivity {

	@Override
	protected void initProvinceDatas() {
		super.initProvinceDatas();
		String[] provinces = new String[mProvinceDatas.length + 1];
		provinces[0] = "全国";
		System.arraycopy(mProvinceDatas, 0, provinces, 1, mProvinceDatas.length);
		// "全国" gets no entry in mCitisDatasMap, so looking it up there returns null.
		mProvinceDatas = provinces;
	}
}
