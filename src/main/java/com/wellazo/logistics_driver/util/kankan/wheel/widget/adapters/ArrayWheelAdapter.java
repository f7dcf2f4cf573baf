/*
 * Serves an array to a wheel: the count is its length (0 for a null array), and each in-range
 * element is shown as itself when it is text, through toString() otherwise, or as empty when null.
 */
package com.wellazo.logistics_driver.util.kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * 数组数据的滚轮适配器
 *
 * @param <T> 元素类型，显示其 toString()
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private T items[];

	public ArrayWheelAdapter(Context context, T items[]) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item == null ? "" : item.toString();
		}
		return null;
	}
}
