/*
 * Builds a bottom sheet of selectable text rows on a plain Dialog. Calls must follow the usage
 * order: builder() inflates the layout and creates the dialog, which setTitle, setCancelable and
 * setCanceledOnTouchOutside rely on. addSelectItem only records items, and show() rebuilds the
 * rows from them each time. A row's background and top margin depend on its position and on
 * whether a title was set.
 */
package com.wellazo.logistics_driver.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SelectDialog
 * @Description: 从屏幕底部弹出的选择框：可选标题，每个 addSelectItem 一行，最下面是"取消"。
 *               点一行先关闭选择框，再回调该行的监听，which 为该行按添加顺序的下标(从0起)。
 *               用法：new SelectDialog(context).builder().setTitle(..).addSelectItem(..).show()
 */
public class SelectDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout lLayout_content;
	/**
	 * Read by setSelectItems for backgrounds and margins, so setTitle only takes effect if called
	 * before show.
	 */
	private boolean showTitle = false;
	private List<SelectItem> selectItemList;
	private List<View> itemViews = new ArrayList<View>();

	public SelectDialog(Context context) {
		this.context = context;
	}

	public SelectDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_select, null);
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; no item listener is called.
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ACPLDialog);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Bottom-left gravity with zero offsets and full width puts the sheet along the screen's
		// bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public SelectDialog setTitle(String title) {
		showTitle = true;
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public SelectDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public SelectDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param strItem  选项文字
	 * @param color    文字颜色
	 * @param listener 点击回调
	 */
	public SelectDialog addSelectItem(String strItem, SelectItemColor color,
			OnSelectItemClickListener listener) {
		// Created on first use; items stay across show() calls, so items added after showing
		// appear as extra rows next time.
		if (selectItemList == null) {
			selectItemList = new ArrayList<SelectItem>();
		}
		selectItemList.add(new SelectItem(strItem, color, listener));
		return this;
	}

	/** 按添加顺序生成选项行 */
	private void setSelectItems() {
		// Removes rows left by an earlier show() first, so showing the same dialog twice does not
		// duplicate them.
		for (View itemView : itemViews) {
			lLayout_content.removeView(itemView);
		}
		itemViews.clear();
		if (selectItemList == null || selectItemList.size() <= 0) {
			return;
		}
		int size = selectItemList.size();
		float scale = context.getResources().getDisplayMetrics().density;
		// 45dp rounded to whole pixels: at density 2.0 each row is 90 pixels tall.
		int height = (int) (45 * scale + 0.5f);
		for (int i = 0; i < size; i++) {
			final int index = i;
			final SelectItem selectItem = selectItemList.get(i);

			TextView textView = new TextView(context);
			textView.setText(selectItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);

			// 背景：有标题时标题占了顶部圆角
			if (size == 1) {
				// Example: three items without a title get top, middle and bottom backgrounds;
				// with a title they get middle, middle and bottom.
				textView.setBackgroundResource(showTitle ? R.drawable.photo_bottom_selector
						: R.drawable.photo_single_selector);
			} else if (i == 0) {
				textView.setBackgroundResource(showTitle ? R.drawable.photo_middle_selector
						: R.drawable.photo_top_selector);
			} else if (i < size - 1) {
				textView.setBackgroundResource(R.drawable.photo_middle_selector);
			} else {
				textView.setBackgroundResource(R.drawable.photo_bottom_selector);
			}

			// A null color throws here, since getColor is called on it.
			textView.setTextColor(selectItem.color.getColor());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			if (i > 0 || showTitle) {
				// 1px 间隔露出底色作为分割线
				params.topMargin = 1;
			}
			textView.setLayoutParams(params);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses before the callback; the index passed is the item's position in
					// addition order, fixed when the row was built.
					dialog.dismiss();
					if (selectItem.itemClickListener != null) {
						selectItem.itemClickListener.onClick(index);
					}
				}
			});
			lLayout_content.addView(textView);
			itemViews.add(textView);
		}
	}

	public void show() {
		setSelectItems();
		dialog.show();
	}

	public interface OnSelectItemClickListener {
		void onClick(int which);
	}

	public enum SelectItemColor {
		Red("#FD4A2E"), Green("#2E9E4F"), Black("#000000");

		private String name;

		private SelectItemColor(String name) {
			this.name = name;
		}

		public int getColor() {
			// Parsed from the stored hex string on every call.
			return Color.parseColor(name);
		}
	}

	private static class SelectItem {
		String name;
		OnSelectItemClickListener itemClickListener;
		SelectItemColor color;

		SelectItem(String name, SelectItemColor color, OnSelectItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}
}
