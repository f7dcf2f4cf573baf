package com.wellazo.logistics_driver.util.kankan.wheel.widget.adapters;

/**
 * 滚轮的数据适配器：条目个数与每项显示的文字
 */
public interface WheelViewAdapter {
	/**
	 * @return 条目个数
	 */
	int getItemsCount();

	/**
	 * @param index 条目下标
	 * @return 该项显示的文字，下标越界时为 null
	 */
	CharSequence getItemText(int index);
}
