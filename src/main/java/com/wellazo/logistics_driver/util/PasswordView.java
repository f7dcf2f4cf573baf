/*
 * Collects a six-digit payment password through an inflated layout of six boxes and a twelve-key
 * grid. Grid clicks go to inputDigit or deleteDigit, which keep strPassword and the boxes in step
 * and call the OnPasswordInputFinish callback each time the sixth digit is added. The close and
 * forgot-password views call sendToHost, which finds the hosting activity behind the context and
 * sends an empty message to that activity class's static setHandler. clearPassword resets both the
 * text and the boxes.
 */
package com.wellazo.logistics_driver.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.AddBaoDanActivity;
import com.wellazo.logistics_driver.activity.ChuLiZhongDingDan;
import com.wellazo.logistics_driver.activity.ConfirmOrder;
import com.wellazo.logistics_driver.activity.DaJianXinxidetails;
import com.wellazo.logistics_driver.activity.HuiYuanRZPayActivity;
import com.wellazo.logistics_driver.activity.Orderdetails;
import com.wellazo.logistics_driver.activity.PuHuoXinxidetails;
import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.activity.TixianActivity;

/**
 * @ClassName: PasswordView
 * @Description: 支付密码弹窗的内容：6 个密码格和数字键盘。
 * 输满 6 位回调 OnPasswordInputFinish.inputFinish()，密码由 getStrPassword() 取得。
 * 点关闭或“忘记密码”时，向所在界面的静态 setHandler 发送该界面的关闭 / 设置密码消息。
 */
public class PasswordView extends RelativeLayout {

	/** 密码位数 */
	private static final int PASSWORD_LENGTH = 6;
	/** 键盘：1-9、空位、0、删除 */
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "", "0", "删除" };
	/**
	 * Grid positions of the blank key and the delete key within KEYS.
	 */
	private static final int KEY_BLANK = 9;
	private static final int KEY_DELETE = 11;

	private TextView[] tvList;
	/**
	 * Holds at most six digits; its length is also the index of the next empty box.
	 */
	private final StringBuilder strPassword = new StringBuilder();
	private OnPasswordInputFinish onFinish;

	public PasswordView(Context context) {
		this(context, null);
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this view as root, the layout's children are attached here and then looked up
		// through view.
		View view = View.inflate(context, R.layout.layout_popup_bottom, this);

		tvList = new TextView[] {
				(TextView) view.findViewById(R.id.tv_pass1),
				(TextView) view.findViewById(R.id.tv_pass2),
				(TextView) view.findViewById(R.id.tv_pass3),
				(TextView) view.findViewById(R.id.tv_pass4),
				(TextView) view.findViewById(R.id.tv_pass5),
				(TextView) view.findViewById(R.id.tv_pass6) };

		// 关闭弹窗
		view.findViewById(R.id.img_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendToHost(true);
			}
		});
		// 忘记密码，去设置支付密码
		view.findViewById(R.id.tv_forgetPwd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendToHost(false);
			}
		});

		GridView gridView = (GridView) view.findViewById(R.id.gv_keybord);
		gridView.setAdapter(new KeyAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position check keeps the blank key from adding an empty digit if it is ever
				// clicked.
				if (position == KEY_DELETE) {
					deleteDigit();
				} else if (position != KEY_BLANK) {
					inputDigit(KEYS[position]);
				}
			}
		});
	}

	/**
	 * 设置输满 6 位时的回调
	 */
	public void setOnFinishInput(OnPasswordInputFinish pass) {
		onFinish = pass;
	}

	/**
	 * @return 已输入的密码
	 */
	public String getStrPassword() {
		return strPassword.toString();
	}

	/**
	 * 清空已输入的密码（如密码错误后重输）
	 */
	public void clearPassword() {
		strPassword.setLength(0);
		for (TextView tv : tvList) {
			tv.setText("");
		}
	}

	private void inputDigit(String digit) {
		// A seventh digit is ignored, so the callback cannot fire twice without a delete in
		// between.
		if (strPassword.length() >= PASSWORD_LENGTH) {
			return;
		}
		strPassword.append(digit);
		// 密码格只显示圆点
		tvList[strPassword.length() - 1].setText("●");
		if (strPassword.length() == PASSWORD_LENGTH && onFinish != null) {
			onFinish.inputFinish();
		}
	}

	private void deleteDigit() {
		if (strPassword.length() > 0) {
			strPassword.setLength(strPassword.length() - 1);
			// After shortening, the length is the index of the removed digit: deleting from 3
			// digits clears box index 2.
			tvList[strPassword.length()].setText("");
		}
	}

	/**
	 * 向所在界面的 setHandler 发消息
	 *
	 * @param cancel true 为关闭弹窗，false 为忘记密码
	 */
	private void sendToHost(boolean cancel) {
		Context context = getContext();
		// Unwraps wrapper contexts until an Activity is reached; a context that is neither stops
		// the loop and matches no host below.
		while (context instanceof ContextWrapper
				&& !(context instanceof android.app.Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		Handler handler = null;
		int what = 0;
		// Checked in this order; an activity that matches none, or whose setHandler is null, gets
		// no message and the click has no effect.
		if (context instanceof ConfirmOrder) {
			handler = ConfirmOrder.setHandler;
			// The first code of each pair is for closing and the second for a forgotten password;
			// each host activity reads only its own pair.
			what = cancel ? 0x1000 : 0x10001;
		} else if (context instanceof AddBaoDanActivity) {
			handler = AddBaoDanActivity.setHandler;
			what = cancel ? 65538 : 65539;
		} else if (context instanceof ChuLiZhongDingDan) {
			handler = ChuLiZhongDingDan.setHandler;
			what = cancel ? 65540 : 65541;
		} else if (context instanceof TixianActivity) {
			handler = TixianActivity.setHandler;
			what = cancel ? 65542 : 65543;
		} else if (context instanceof HuiYuanRZPayActivity) {
			handler = HuiYuanRZPayActivity.setHandler;
			what = cancel ? 0x10008 : 0x10009;
		} else if (context instanceof Orderdetails) {
			handler = Orderdetails.setHandler;
			what = cancel ? 0x10010 : 0x10011;
		} else if (context instanceof DaJianXinxidetails) {
			handler = DaJianXinxidetails.setHandler;
			what = cancel ? 0x10012 : 0x10013;
		} else if (context instanceof PuHuoXinxidetails) {
			handler = PuHuoXinxidetails.setHandler;
			what = cancel ? 0x10014 : 0x10015;
		}
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	/**
	 * 数字键盘的适配器
	 */
	private class KeyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return KEYS.length;
		}

		@Override
		public Object getItem(int position) {
			return KEYS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Returning false for position 9 keeps the blank key from taking taps.
			return position != KEY_BLANK;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled TextView is reused; every property is reset below, so a former delete key
			// shows no stale size or background on a digit.
			TextView key = (TextView) convertView;
			if (key == null) {
				key = (TextView) LayoutInflater.from(getContext()).inflate(
						R.layout.item_gride, parent, false);
			}
			key.setText(KEYS[position]);
			key.setTextSize(position == KEY_DELETE ? 16 : 22);
			key.setBackgroundResource(position == KEY_DELETE || position == KEY_BLANK
					? R.drawable.selector_key_del : R.drawable.selector_gride);
			return key;
		}
	}
}
