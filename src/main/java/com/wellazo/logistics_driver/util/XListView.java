/*
 * Adds pull-to-refresh and load-more to a ListView. A wrapper header at position 0 holds
 * mHeaderView, whose layout height grows as the user drags down at the top. Releasing past
 * mHeaderContentHeight sets mPullRefreshing, calls onRefresh and settles the header at that
 * height, while smaller pulls animate back to zero. The footer is added once in setAdapter and
 * shown by setPullLoadEnable(true); a footer click, or an upward drag that stops with the last row
 * visible, calls onLoadMore. mPullRefreshing and mPullLoading block repeated callbacks until the
 * caller calls stopRefresh or stopLoadMore.
 */
package com.wellazo.logistics_driver.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellazo.logistics_driver.activity.R;

/**
 * @ClassName: XListView
 * @Description: 下拉刷新、加载更多的列表。
 * 表头占第 0 行（数据从第 1 行开始），表尾“加载更多”在最后一行。
 * 在顶部下拉超过表头高度后松手即刷新（onRefresh）；开启加载更多后，
 * 点击表尾或向上滑动到底部停下即加载（onLoadMore）。调用方在数据返回后调用
 * stopRefresh()/stopLoadMore() 收起状态。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉距离与表头增高的比例 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 表头回弹时长（毫秒） */
	private static final int SCROLL_DURATION = 400;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	/**
	 * A value of -1 means no gesture is in progress; release resets it and the next event sets it
	 * again.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 表头
	private View mHeaderView;
	private View mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHintTextView;
	private TextView mHeaderTimeView;
	/**
	 * Read from the content view's layout params, so it is a pixel height only when the layout
	 * gives a fixed height; it is both the pull threshold and the height held while refreshing.
	 */
	private int mHeaderContentHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mPullRefreshing = false;
	private ValueAnimator mHeaderAnimator;

	// 表尾
	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHintTextView;
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	/** 本次滚动是否由手指拖动引起 */
	private boolean mUserScrolled = false;
	/** 本次按下后手指是否向上拖过（向上拖才加载更多，下拉只刷新） */
	private boolean mDraggedUp = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The list is its own scroll listener; another setOnScrollListener call would replace it
		// and stop scroll-triggered load-more.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		// 表头：外层随内容高度，内层 mHeaderView 初始高度为 0，下拉时增高
		LinearLayout headerWrapper = new LinearLayout(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, headerWrapper, false);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintTextView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderContentHeight = mHeaderView.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		// Height 0 hides the header until a pull; setHeaderVisibleHeight casts these params, so
		// they must stay LinearLayout params.
		headerWrapper.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// 表头不作为数据行响应点击
		addHeaderView(headerWrapper, null, false);

		// 表尾：默认隐藏，setPullLoadEnable(true) 后显示
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintTextView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Only the inner content is hidden, so the footer row keeps its place as the last
		// position.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 表尾只加一次，放在数据行之后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 开启或关闭加载更多（表尾的显示与点击）
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any pending load state, so a load still in progress is forgotten and
			// a new one can start.
			mPullLoading = false;
			setFooterLoading(false);
			mFooterContent.setVisibility(View.VISIBLE);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 停止刷新，收起表头
	 */
	public void stopRefresh() {
		// Does nothing when no refresh is running, so extra calls change nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// With mPullRefreshing now false, resetHeaderHeight animates the header down to 0.
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载更多，表尾恢复“加载更多”
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	/**
	 * 设置表头上的上次更新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// Blocks a second load before stopLoadMore, and any load while the footer is disabled.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterLoading(boolean loading) {
		if (loading) {
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterHintTextView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mFooterProgressBar.setVisibility(View.INVISIBLE);
			mFooterHintTextView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative heights from upward drags are clamped to 0.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Skips repeated states, so the text and arrow change only on a real state change.
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.INVISIBLE);
			// 可松手时箭头朝上
			mHeaderArrow.setRotation(state == STATE_READY ? 180f : 0f);
			mHeaderHintTextView.setText(state == STATE_READY
					? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
		mHeaderState = state;
	}

	private void updateHeaderHeight(float delta) {
		// Cancels a running bounce so that the drag and the animation do not both set the height.
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		// The int cast drops the fraction on each event: at ratio 1.8 a 10-pixel move adds 5
		// pixels, not 5.56.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		// While refreshing, the header keeps its refreshing look however far it is pulled.
		if (!mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight
					? STATE_READY : STATE_NORMAL);
		}
		// 保持在顶部
		setSelection(0);
	}

	/**
	 * 表头回弹：刷新中停在表头高度，否则收起
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		// Example: refreshing at height 300 with content height 120 animates from 300 to 120; when
		// not refreshing, any height goes to 0.
		int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			// 刷新中且未超过表头高度，不动
			return;
		}
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		if (height == finalHeight) {
			return;
		}
		// Each frame sets the layout height directly; updateHeaderHeight cancels the animation if
		// the user drags again.
		mHeaderAnimator = ValueAnimator.ofInt(height, finalHeight);
		mHeaderAnimator.setDuration(SCROLL_DURATION);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no position is recorded yet, this event becomes the start, so the first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mDraggedUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Any upward movement marks the gesture for load-more, even if the finger later moves
			// down.
			if (deltaY < 0) {
				mDraggedUp = true;
			}
			// Only at the top: the header grows on a downward pull and, once partly shown, also
			// shrinks on an upward drag.
			if (getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉，表头跟着增高
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than DOWN and MOVE, CANCEL included, is handled as a release.
		default:
			// 松手
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A pull past the content height starts a refresh only if none is running;
				// resetHeaderHeight then settles the header at the content height.
				if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderContentHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		// The event is always passed on so that normal list scrolling still happens.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			mUserScrolled = true;
		} else if (scrollState == SCROLL_STATE_IDLE) {
			// 手指向上滑动到底部（表尾可见）并停下时加载更多
			if (mUserScrolled && mDraggedUp && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			mUserScrolled = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public static interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
