// Stand-in for AndBase's AbSlidingPlayView (library not served): a picture carousel. Each
// addView(View) adds one page; one page shows at a time, a row of dots below marks the current
// one, a horizontal swipe turns the page and startPlay() turns it every few seconds.
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class AbSlidingPlayView extends LinearLayout {

	private static final int PLAY_DELAY = 5000;
	private static final int DOT_ON = 0xFFFFFFFF;
	private static final int DOT_OFF = 0xFF888888;

	private final FrameLayout mPages;
	private final LinearLayout mPageLine;
	private final GestureDetector mGestureDetector;
	private int mCurrent = 0;
	private boolean mPlaying = false;

	private final Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			if (mPlaying) {
				showPage(mCurrent + 1);
				postDelayed(this, PLAY_DELAY);
			}
		}
	};

	public AbSlidingPlayView(Context context) {
		this(context, null);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPages = new FrameLayout(context);
		super.addView(mPages, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mPageLine = new LinearLayout(context);
		mPageLine.setGravity(Gravity.CENTER);
		mPageLine.setPadding(0, 6, 0, 6);
		super.addView(mPageLine, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					showPage(velocityX < 0 ? mCurrent + 1 : mCurrent - 1);
					return true;
				}
				return false;
			}
		});
	}

	/** Adds view as the last page. */
	@Override
	public void addView(View view) {
		mPages.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		View dot = new View(getContext());
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		dot.setBackground(shape);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
		lp.setMargins(4, 0, 4, 0);
		mPageLine.addView(dot, lp);
		showPage(mCurrent);
	}

	/** Horizontal placement of the row of dots (a Gravity value). */
	public void setPageLineHorizontalGravity(int horizontalGravity) {
		mPageLine.setGravity(horizontalGravity | Gravity.CENTER_VERTICAL);
	}

	/** Turns to the next page every few seconds. */
	public void startPlay() {
		removeCallbacks(mPlayRunnable);
		mPlaying = true;
		postDelayed(mPlayRunnable, PLAY_DELAY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mPlayRunnable);
		mPlaying = false;
		super.onDetachedFromWindow();
	}

	private void showPage(int index) {
		int count = mPages.getChildCount();
		if (count == 0) {
			return;
		}
		mCurrent = (index % count + count) % count;
		for (int i = 0; i < count; i++) {
			mPages.getChildAt(i).setVisibility(i == mCurrent ? View.VISIBLE : View.GONE);
			((GradientDrawable) mPageLine.getChildAt(i).getBackground())
					.setColor(i == mCurrent ? DOT_ON : DOT_OFF);
		}
	}
}
