/*
 * Draws a vertical list of item texts with the current item centred in a highlighted band, and
 * moves the list by drag and fling. A touch move goes to doScroll, which adds to mScrollingOffset.
 * Once the offset passes half an item height, doScroll steps mCurrentItem, takes the whole item
 * heights back out of the offset and notifies listeners through changeCurrentItem. On release, a
 * fast move starts a Scroller fling whose per-frame deltas computeScroll feeds back into doScroll.
 * A slow release, or the end of a fling, goes to justify, which animates the leftover offset to
 * zero the same way. setViewAdapter and setCurrentItem stop any scroll and zero the offset before
 * they change state.
 */
package com.wellazo.logistics_driver.util.kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.wellazo.logistics_driver.util.kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列的条目，中间一行为当前项。
 * 手指拖动或甩动改变当前项，每次改变都通知 OnWheelChangedListener(wheel, 原值, 新值)。
 */
public class WheelView extends View {

	/** 默认可见条目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 每个条目的高度（dp） */
	private static final int ITEM_HEIGHT_DP = 36;
	/** 文字大小（sp） */
	private static final int TEXT_SIZE_SP = 16;
	/** 停下后对齐到当前项的时长（毫秒） */
	private static final int JUSTIFY_DURATION = 200;

	private static final int COLOR_BACKGROUND = 0xFFF7F7F7;
	private static final int COLOR_CENTER_BAND = 0xFFE3EEFF;
	private static final int COLOR_CENTER_LINE = 0xFF3A7BD5;
	private static final int COLOR_TEXT = 0xFF999999;
	private static final int COLOR_TEXT_CURRENT = 0xFF222222;

	/**
	 * Never null-checked by callers: getItemsCount reads a null adapter as zero items, and every
	 * touch and scroll path stops on zero.
	 */
	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = DEF_VISIBLE_ITEMS;
	/** 内容相对当前项的偏移，正数为向下拖 */
	private int mScrollingOffset = 0;

	/**
	 * Listeners are called in the order they were added, and only when the index really changes.
	 */
	private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();

	private int mItemHeight;
	private TextPaint mTextPaint;
	private Paint mBandPaint;
	private Paint mLinePaint;

	private float mLastTouchY;
	private VelocityTracker mVelocityTracker;
	private Scroller mScroller;
	private int mLastScrollY;
	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				ITEM_HEIGHT_DP, context.getResources().getDisplayMetrics());
		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				TEXT_SIZE_SP, context.getResources().getDisplayMetrics()));
		mBandPaint = new Paint();
		mBandPaint.setColor(COLOR_CENTER_BAND);
		mLinePaint = new Paint();
		mLinePaint.setColor(COLOR_CENTER_LINE);
		// Equals the display density truncated, because ITEM_HEIGHT_DP is also 36; for example an
		// item 108 px high gives a 3 px line.
		mLinePaint.setStrokeWidth(Math.max(1, mItemHeight / 36));
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		setBackgroundColor(COLOR_BACKGROUND);
	}

	/**
	 * 设置数据适配器，当前项不变
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The current index is kept as it is; onDraw skips any index the new adapter does not
		// have.
		mViewAdapter = viewAdapter;
		mScroller.forceFinished(true);
		mScrollingOffset = 0;
		invalidate();
	}

	/**
	 * 设置可见条目数，决定滚轮高度
	 */
	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项。下标越界时不变；有改变时通知监听
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// A null adapter counts as zero items, so every index is ignored until an adapter is set.
		if (index < 0 || index >= count) {
			return;
		}
		// The animation is stopped first so computeScroll cannot feed stale deltas into the newly
		// set item.
		mScroller.forceFinished(true);
		mScrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width hint is three item heights; resolveSize gives way to an exact or at-most spec
		// from the parent.
		int width = resolveSize(getSuggestedMinimumWidth() + mItemHeight * 3, widthMeasureSpec);
		// For example, 5 visible items of 108 px give 540 px plus the top and bottom padding.
		int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop()
				+ getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int centerY = getHeight() / 2;
		int half = mItemHeight / 2;

		// 中间的当前项色带
		canvas.drawRect(0, centerY - half, width, centerY + half, mBandPaint);
		canvas.drawLine(0, centerY - half, width, centerY - half, mLinePaint);
		canvas.drawLine(0, centerY + half, width, centerY + half, mLinePaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// A quarter of an item height is held back as margin, and longer texts are cut with an
		// ellipsis at the end.
		float textWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight() - mItemHeight / 4);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// The ascent is negative, so this shift puts the text's vertical middle on y rather than
		// its baseline.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		// This draws a couple of rows past the visible half-height, so rows brought in by the
		// offset still appear; for example, 540 / 108 / 2 + 2 = 4, so i runs from -4 to 4.
		int range = getHeight() / mItemHeight / 2 + 2;
		for (int i = -range; i <= range; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			CharSequence text = mViewAdapter.getItemText(index);
			if (text == null) {
				continue;
			}
			// A positive offset moves every row down, so the current item's text sits off the band
			// until justify returns the offset to zero.
			float y = centerY + i * mItemHeight + mScrollingOffset;
			mTextPaint.setColor(i == 0 ? COLOR_TEXT_CURRENT : COLOR_TEXT);
			CharSequence shown = TextUtils.ellipsize(text, mTextPaint, textWidth, TextUtils.TruncateAt.END);
			canvas.drawText(shown, 0, shown.length(), width / 2f, y + baselineShift, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is still consumed, so a disabled or empty wheel swallows the gesture instead
		// of passing it on.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastTouchY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - mLastTouchY);
			if (delta != 0) {
				// Only the whole-pixel part is added, so the fraction lost by the int cast carries
				// over into the next move.
				mLastTouchY += delta;
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second, capped at the system's maximum fling speed.
			mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			// A cancelled gesture never flings; it only snaps back.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(velocity) > mMinFlingVelocity) {
				// 甩动
				mLastScrollY = 0;
				// The bounds are effectively open; the ends of the list are enforced by doScroll,
				// which calls forceFinished when it clamps.
				mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	/**
	 * 内容移动 delta 像素，偏移超过半个条目时换到相邻条目
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		mScrollingOffset += delta;
		// For example, with items 100 px high, the current item at 5 and a delta of +160: the
		// offset becomes 160, steps = round(1.6) = 2, and newItem = 3.
		int steps = Math.round((float) mScrollingOffset / mItemHeight);
		int newItem = mCurrentItem - steps;
		if (newItem < 0) {
			newItem = 0;
		} else if (newItem > count - 1) {
			newItem = count - 1;
		}
		// Continuing the example: 160 - (5 - 3) * 100 = -40, so item 3 is drawn 40 px above the
		// band's centre.
		mScrollingOffset -= (mCurrentItem - newItem) * mItemHeight;
		// 两端不能再拖出去
		if ((newItem == 0 && mScrollingOffset > 0)
				|| (newItem == count - 1 && mScrollingOffset < 0)) {
			mScrollingOffset = 0;
			mScroller.forceFinished(true);
		}
		changeCurrentItem(newItem);
		invalidate();
	}

	/**
	 * 对齐到当前项
	 */
	private void justify() {
		if (mScrollingOffset != 0) {
			mLastScrollY = 0;
			// The deltas of this animation add up to -mScrollingOffset, so over 200 ms an offset
			// of -40 is fed back as +40.
			mScroller.startScroll(0, 0, 0, -mScrollingOffset, JUSTIFY_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// This is called from drawing; computeScrollOffset returns false once no animation is
		// running, which ends the loop.
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			int delta = y - mLastScrollY;
			mLastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (mScroller.isFinished()) {
				// After a fling stops, any partial offset is snapped back; when the offset is
				// already zero, justify starts nothing and no more frames are requested.
				justify();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the scroller so that no pending computeScroll frames run after the view leaves the
		// window.
		mScroller.forceFinished(true);
		mScrollingOffset = 0;
		super.onDetachedFromWindow();
	}
}
