/*
 * Extends ListView with a pull-down header and a pull-up footer whose sizes follow the finger.
 * onTouchEvent grows the header's layout height near the top and the footer content's bottom
 * margin near the bottom, and on release decides whether to start a refresh or a load.
 * mPullRefreshing and mPullLoading stay true from that start until stopRefresh or stopLoadMore,
 * keeping the header open and blocking a second load meanwhile.
 */
package com.lt181.school.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lt181.school.android.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with pull-to-refresh on its header (xlistview_header) and load-more on its footer
 * (xlistview_footer). Pulling the header down past its own height and releasing calls
 * onRefresh; pulling the footer up past PULL_LOAD_MORE_DELTA and releasing, or tapping it,
 * calls onLoadMore. stopRefresh and stopLoadMore put each back to its normal state.
 */
public class XListView extends ListView {

	/**
	 * Shared by header and footer: NORMAL shows the pull hint, READY the release hint, LOADING the
	 * progress bar.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	// 拖动距离与实际移动距离之比
	private static final float OFFSET_RADIO = 1.8f;
	// 上拉超过该距离(px)松开即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Raw screen Y of the last touch event, or -1 when no drag is being tracked.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private View mHeaderView;
	private View mHeaderViewContent;
	private ImageView mHeaderArrow;
	private View mHeaderProgressBar;
	private TextView mHeaderHintTextView;
	private TextView mHeaderTimeView;
	/**
	 * Full height of the header content: pulled taller than this the header turns READY, and while
	 * refreshing it stays this tall.
	 */
	private int mHeaderViewHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterViewContent;
	private View mFooterProgressBar;
	private TextView mFooterHintView;
	/**
	 * False until setPullLoadEnable(true); while false the footer content is gone and drags never
	 * grow it.
	 */
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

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
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header starts closed: its visible height is the height of its own layout params.
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintTextView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// The content has a fixed height in the layout, so it is known before any layout pass.
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		// As a header it is list position 0, which is why onTouchEvent tests
		// getFirstVisiblePosition() == 0.
		addHeaderView(mHeaderView);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterViewContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer is the last list item, so getLastVisiblePosition() == getCount() - 1 means it
		// is on screen.
		addFooterView(mFooterView);
		// Load-more stays off until setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	/**
	 * 启用或禁用下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 启用或禁用加载更多，启用后点击页脚也会加载
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterViewContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterViewContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 停止刷新，收起页头
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			mHeaderTimeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			// Called after mPullRefreshing is cleared, so the header closes to 0 instead of
			// staying at full height.
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载更多，页脚恢复
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no down event seen, the first event of any kind sets the start, so that move gives
		// a delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is partly open, drags either way resize it, so pushing up closes it;
			// a closed header opens only on a downward drag. The footer works the same way with an
			// upward drag.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 第一项可见时，向下拖动拉出页头
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 最后一项可见时，向上拖动拉出页脚
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Up, cancel and every other action end the drag and settle header and footer.
			mLastY = -1;
			if (getHeaderVisibleHeight() > 0) {
				// A refresh starts only when the header was released taller than its full height
				// and none is running; otherwise it just snaps back.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getFooterBottomMargin() > 0) {
				// A 108 px upward drag gives about 108 / 1.8 = 60 px of margin, more than 50, so
				// release loads more; a 54 px drag gives 30 and just springs back.
				if (getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The margin always springs back, even while loading, since loading shows the
				// progress bar instead.
				setFooterBottomMargin(0);
			}
			break;
		}
		// Every event still reaches ListView so scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Guards both the release and the footer click, so only one onLoadMore runs until
		// stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/**
	 * With a header height of 60 px, a 36 px drag adds 36 / 1.8 = 20 px; the cast drops each
	 * step's fraction, so slow drags grow it slightly less.
	 */
	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at the top so the growing header stays in view.
		setSelection(0);
	}

	/**
	 * While refreshing the header stays open at its full height, otherwise it closes.
	 */
	private void resetHeaderHeight() {
		setHeaderVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
	}

	private void updateFooterHeight(float delta) {
		setFooterBottomMargin(getFooterBottomMargin() + (int) delta);
		if (!mPullLoading) {
			setFooterState(getFooterBottomMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0 so pushing up past closed leaves the header closed rather than negative.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterViewContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterViewContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		mFooterViewContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Repeats return early so the arrow animation is not restarted on every move event.
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_LOADING) {
			mHeaderArrow.clearAnimation();
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.INVISIBLE);
			// 松开即可刷新时箭头转为朝上，回到普通状态时转回朝下
			if (state == STATE_READY) {
				mHeaderArrow.startAnimation(rotateArrow(0, -180));
			} else if (mHeaderState == STATE_READY) {
				mHeaderArrow.startAnimation(rotateArrow(-180, 0));
			} else {
				mHeaderArrow.clearAnimation();
			}
		}
		mHeaderState = state;
		if (state == STATE_READY) {
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHintTextView.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private Animation rotateArrow(float fromDegrees, float toDegrees) {
		Animation anim = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(180);
		anim.setFillAfter(true);
		return anim;
	}

	private void setFooterState(int state) {
		// Footer state is not stored, so each call redraws; LOADING shows only the progress bar.
		mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHintView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called on the UI thread from touch handling; stopRefresh must follow, or the header
		 * stays open.
		 */
		public void onRefresh();

		/**
		 * Also called from a footer click; stopLoadMore must follow before another load can start.
		 */
		public void onLoadMore();
	}
}
