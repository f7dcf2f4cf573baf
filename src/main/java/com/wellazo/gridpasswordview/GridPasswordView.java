/*
 * Setup runs in a fixed order. initAttrs reads colours, sizes, length, mask and type from XML
 * attributes or defaults, then initViews inflates the input, limits it to that length and builds
 * one cell per position. All later state comes from the EditText's text: every change, whether
 * typed or set through setPassword or clearPassword, reaches onPasswordChanged, which redraws the
 * cells and informs the listener. Visibility is a flag read by refreshCells, so toggling it only
 * repaints the cells and never changes the stored text.
 */
package com.wellazo.gridpasswordview;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;
import com.wellazo.logistics_driver.activity.ZhiFuPasswordActivity;
import com.wellazo.logistics_driver.activity.ZhiFuPasswordTwoActivity;

/**
 * 类说明：格子密码输入框
 * 一个铺满控件、文字透明的输入框接收输入，上面一排格子逐位显示（默认显示圆点）。
 * 输满时回调 OnPasswordChangedListener.onInputFinish，并通知设置支付密码界面：
 * ZhiFuPasswordActivity 收到 0x30000，ZhiFuPasswordTwoActivity 收到 0x30001。
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

	/** 第一次输入支付密码完成 */
	private static final int MESSAGE_PASSWORD = 0x30000;
	/** 第二次（确认）输入支付密码完成 */
	private static final int MESSAGE_TWOPASSWORD = 0x30001;

	/**
	 * Fallbacks used when neither the XML attributes nor the GridPasswordView style give a value;
	 * the text size is in sp and the colours are ARGB.
	 */
	private static final int DEFAULT_PASSWORDLENGTH = 6;
	private static final int DEFAULT_TEXTSIZE = 20;
	private static final String DEFAULT_TRANSFORMATION = "●";
	private static final int DEFAULT_TEXTCOLOR = 0xFF333333;
	private static final int DEFAULT_LINECOLOR = 0xFFAAAAAA;
	private static final int DEFAULT_GRIDCOLOR = 0xFFFFFFFF;

	private int mTextColor;
	private int mTextSize;
	private int mLineWidth;
	private int mLineColor;
	private int mGridColor;
	private int mPasswordLength;
	private String mPasswordTransformation;
	private boolean mPasswordVisibility = false;
	/** 属性里的密码类型，与 PasswordType 顺序一致：0 数字，1 文本，2 可见文本，3 网页文本 */
	private int mPasswordTypeIndex;

	private EditText mInputView;
	/**
	 * One cell per position: cell i shows character i of the password, or the mask.
	 */
	private TextView[] mViewArr;
	/**
	 * May be null; each callback checks for that first.
	 */
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// initAttrs must run first, because initViews reads mPasswordLength, the colours, the line
		// width and the type index.
		initAttrs(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
		// Values in the XML attributes take priority, then the R.style.GridPasswordView default
		// style, then the constants passed as defaults below.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.gridPasswordView,
				defStyleAttr, R.style.GridPasswordView);
		mTextColor = ta.getColor(R.styleable.gridPasswordView_textColor, DEFAULT_TEXTCOLOR);
		// The default is converted from sp to px and cut to an int; for example 20 sp at a scaled
		// density of 3.0 becomes 60 px.
		mTextSize = ta.getDimensionPixelSize(R.styleable.gridPasswordView_textSize,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXTSIZE,
						context.getResources().getDisplayMetrics()));
		// The line width defaults to 1 dp in pixels; the same width is used for the outer border,
		// the grid padding and each divider.
		mLineWidth = ta.getDimensionPixelSize(R.styleable.gridPasswordView_lineWidth,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
						context.getResources().getDisplayMetrics()));
		mLineColor = ta.getColor(R.styleable.gridPasswordView_lineColor, DEFAULT_LINECOLOR);
		mGridColor = ta.getColor(R.styleable.gridPasswordView_gridColor, DEFAULT_GRIDCOLOR);
		mPasswordLength = ta.getInt(R.styleable.gridPasswordView_passwordLength, DEFAULT_PASSWORDLENGTH);
		mPasswordTransformation = ta.getString(R.styleable.gridPasswordView_passwordTransformation);
		// A missing or empty mask falls back to the dot, so every hidden cell always shows
		// something.
		if (mPasswordTransformation == null || mPasswordTransformation.length() == 0) {
			mPasswordTransformation = DEFAULT_TRANSFORMATION;
		}
		// This index is used at setup as PasswordType.values()[index], so the attribute must be
		// between 0 and 3.
		mPasswordTypeIndex = ta.getInt(R.styleable.gridPasswordView_passwordType, 0);
		ta.recycle();
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.gridpasswordview, this, true);
		mInputView = (EditText) findViewById(R.id.inputView);
		// The length filter stops the text at mPasswordLength characters, so the text can reach
		// the length but never pass it, and the equality check in onPasswordChanged detects a full
		// entry.
		mInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mPasswordLength) });
		mInputView.setTextIsSelectable(false);
		mInputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged fires both for typing and for setText, so setPassword and
				// clearPassword also repaint the cells and call the listener.
				onPasswordChanged(s.toString());
			}
		});
		setPasswordType(PasswordType.values()[mPasswordTypeIndex]);

		// 格子一排画在输入框上面；格子不可点，触摸落到下面的输入框
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.HORIZONTAL);
		// The grid background is a rectangle filled with the grid colour and stroked with the line
		// colour; padding the grid by the line width keeps the cells inside that stroke.
		GradientDrawable border = new GradientDrawable();
		border.setColor(mGridColor);
		border.setStroke(mLineWidth, mLineColor);
		grid.setBackground(border);
		grid.setPadding(mLineWidth, mLineWidth, mLineWidth, mLineWidth);
		mViewArr = new TextView[mPasswordLength];
		for (int i = 0; i < mPasswordLength; i++) {
			// A divider goes before every cell except the first, so N cells get N - 1 dividers,
			// for example 5 dividers for 6 cells.
			if (i > 0) {
				View divider = inflater.inflate(R.layout.gridpasswordview_divider, grid, false);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) divider.getLayoutParams();
				// The divider's width from its layout is replaced by the configured line width so
				// that it matches the border.
				lp.width = mLineWidth;
				divider.setBackgroundColor(mLineColor);
				grid.addView(divider, lp);
			}
			TextView cell = (TextView) inflater.inflate(R.layout.gridpasswordview_textview, grid, false);
			cell.setTextColor(mTextColor);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			grid.addView(cell);
			mViewArr[i] = cell;
		}
		// Added after the inflated input, so the frame draws the grid on top of it.
		addView(grid, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void onPasswordChanged(String psw) {
		refreshCells(psw);
		if (mListener != null) {
			mListener.onTextChanged(psw);
		}
		// A full-length check rather than one at or above the length is enough because of the
		// length filter. With length 6, typing the sixth character fires, and deleting one then
		// typing again fires a second time.
		if (psw.length() == mPasswordLength) {
			if (mListener != null) {
				mListener.onInputFinish(psw);
			}
			notifyHost();
		}
	}

	/**
	 * 输满后通知所在的设置支付密码界面
	 */
	private void notifyHost() {
		// Follows the ContextWrapper chain down to the Activity, because the view may have been
		// inflated with a wrapped context; it stops at the first Activity or at a context that is
		// not a wrapper.
		Context context = getContext();
		while (context instanceof ContextWrapper
				&& !(context instanceof android.app.Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		// Hosts other than the two set-password screens get no message, and a null static handler
		// is skipped.
		if (context instanceof ZhiFuPasswordActivity) {
			if (ZhiFuPasswordActivity.setHandler != null) {
				ZhiFuPasswordActivity.setHandler.sendEmptyMessage(MESSAGE_PASSWORD);
			}
		} else if (context instanceof ZhiFuPasswordTwoActivity) {
			if (ZhiFuPasswordTwoActivity.setHandler != null) {
				ZhiFuPasswordTwoActivity.setHandler.sendEmptyMessage(MESSAGE_TWOPASSWORD);
			}
		}
	}

	/**
	 * 让输入框取得焦点并弹出软键盘
	 */
	public void forceInputViewGetFocus() {
		// The input is made focusable before it requests focus; the keyboard request is skipped if
		// the input method service is unavailable.
		mInputView.setFocusable(true);
		mInputView.setFocusableInTouchMode(true);
		mInputView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public String getPassWord() {
		return mInputView.getText().toString();
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!mPasswordVisibility);
	}

	@Override
	public void setPassword(String password) {
		// Null becomes empty text. Putting the cursor at the end means further typing appends
		// rather than inserts.
		mInputView.setText(password == null ? "" : password);
		// setSelection uses the length after filtering, so it stays in range even if the given
		// password was longer than the grid.
		mInputView.setSelection(mInputView.getText().length());
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		// NUMBER and any other value fall through to a numeric password keyboard.
		int inputType;
		switch (passwordType) {
		case TEXT:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		case NUMBER:
		default:
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		}
		mInputView.setInputType(inputType);
	}

	@Override
	public void clearPassword() {
		mInputView.setText("");
	}

	@Override
	public void setPasswordVisibility(boolean visibility) {
		// Only the cells change; the text in the input stays the same.
		mPasswordVisibility = visibility;
		refreshCells(getPassWord());
	}

	/**
	 * 格子逐位显示密码：可见时显示原字符，否则显示替代字符
	 */
	private void refreshCells(String psw) {
		// Cells beyond the text length are cleared. For example, "12" with length 6 and visibility
		// off gives two mask characters followed by four empty cells.
		for (int i = 0; i < mViewArr.length; i++) {
			if (i < psw.length()) {
				mViewArr[i].setText(mPasswordVisibility
						? String.valueOf(psw.charAt(i)) : mPasswordTransformation);
			} else {
				mViewArr[i].setText("");
			}
		}
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 密码改变的监听
	 */
	public interface OnPasswordChangedListener {
		/**
		 * 密码每次改变时回调
		 */
		void onTextChanged(String psw);

		/**
		 * 密码输满时回调
		 */
		void onInputFinish(String psw);
	}
}
