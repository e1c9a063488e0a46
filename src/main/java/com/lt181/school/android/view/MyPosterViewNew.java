/*
 * Shows a list of image URLs as an endlessly looping, auto-advancing banner with optional
 * indicator dots. setData builds one ImageView per URL, loaded through a lazily made
 * WebImageBuilder, hands the views to PageAdapter, and starts a worker thread whose run loop
 * sleeps and then posts to handler, so rightScroll runs on the handler's thread. Touches on the
 * pager set isContinue, isSleeping and onTouchMoveTime, which run reads to hold back advancing
 * while the user drags. PageChangeListener keeps curPosition and the dots in step, visibility and
 * detach set isPause, and clearMemory tears everything down for good.
 */
package com.lt181.school.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lt181.Debug;
import com.lt181.school.androidI.Icallback.MyPosterOnClick;
import com.lt181.webLoadImage.WebImageBuilder;
import com.lt181.webLoadImage.bean.ImageDisplayer;
import com.lt181.webLoadImage.callback.ImageReceivedCallback;
import com.sina.weibo.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class MyPosterViewNew extends FrameLayout implements Runnable,
		ImageReceivedCallback {

	/**
	 * Elapsed-realtime of the last ACTION_UP on the pager; run lines up its resumed waiting with
	 * this moment.
	 */
	private long onTouchMoveTime;

	// 点击事件接口
	private MyPosterOnClick clickListener = null;
	// 可左右滚动的主页面
	private ViewPager viewPage = null;
	// Pager适配器函数
	private PageAdapter adapter = null;
	// 每页数据，即每张图的View
	private List<View> views = null;
	// 所点状态
	private List<ImageView> imgs = null;
	// 监听左右滑动
	private PageChangeListener listener = null;
	// 显示底部所点容器
	private LinearLayout layoutShowPoint = null;
	// 网络地址，或本地地址
	private List<String> imageUrls = null;

	/**
	 * Created on first use by getImageBuilder, recycled on detach, and released in clearMemory.
	 */
	private WebImageBuilder mWebImageBuilder;

	// 设置所点
	private boolean isPointOut = true;
	// 时间间隔毫秒，即每次层叠的间隔时间
	private long sleepTime = 1000;
	// 当前左右滑动页码
	private int curPosition = 0;
	// 最大页码
	private int maxPage = 0;
	// 其它线程
	private Thread thread = null;

	// 是否在运行
	private boolean isRun = true;

	// 是否暂停滚动
	private boolean isPause = false;

	// 是否销毁了
	private boolean hasDestory = false;

	// 是否正常轮休
	private boolean isContinue = true;

	// 是否休眠了
	private boolean isSleeping = false;
	// 收到消息时右滑一张
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Handler() binds to the looper of the thread that built this view, so page changes
			// happen there rather than on run's worker thread.
			rightScroll();
		}
	};

	/**
	 * The android:src attribute, shown as the background until data arrives and as each page's
	 * placeholder image.
	 */
	private Drawable defaultDrawable;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param attrs
	 */
	public MyPosterViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.poster_view, this, true);
		listener = new PageChangeListener();// 监听左右滑动
		// 可左右滚动的View
		viewPage = (ViewPager) findViewById(R.id.showPage);
		// 监听是否手动操作主页，若有，则暂停自动轮休功能
		viewPage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN and MOVE hold auto-advance, and MOVE also sets isSleeping so run keeps
				// waiting after its sleep; UP resumes and stamps the time run aligns to.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					onTouchMoveTime = SystemClock.elapsedRealtime();
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					isSleeping = true;
					break;
				default:
					isContinue = true;
					break;
				}
				// Returning false leaves the event to ViewPager, so swiping still works.
				return false;
			}
		});
		// 每页的View
		views = new ArrayList<View>();
		// 底部所点
		layoutShowPoint = (LinearLayout) findViewById(R.id.showPointLayout);
		((MarginLayoutParams) layoutShowPoint.getLayoutParams()).setMargins(0,
				0, 0, 0);
		// 监听左右滑动
		viewPage.setOnPageChangeListener(listener);
		// The TypedArray must be recycled once android:src has been read.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				com.lt181.school.android.activity.R.styleable.lt181);
		defaultDrawable = ta.getDrawable(
				com.lt181.school.android.activity.R.styleable.lt181_android_src);
		ta.recycle();
		/**
		 * 设置无图默认背景
		 * 
		 */
		super.setBackgroundDrawable(defaultDrawable);
	}

	/**
	 * @param imgUrlList
	 *            网络地址表
	 * @param _Listener
	 *            点击事件监听
	 * @param isPointOut
	 *            是否显示所点
	 * @param time
	 *            多久更新一次图片
	 */
	public void setData(List<String> imgUrlList, MyPosterOnClick _Listener,
			boolean isPointOut, int time) {
		// Null or empty lists, and any call after clearMemory, do nothing and leave the default
		// background.
		if ((imgUrlList == null) || hasDestory || imgUrlList.isEmpty()) {
			return;// 图片集合为空，则退出
		}
		super.setBackgroundDrawable(null);
		this.imageUrls = imgUrlList;// 指向全局变量
		// 点击事件
		setMyOnClickListener(_Listener);

		// time is in seconds, e.g. 3 gives 3000 ms between auto-advances.
		sleepTime = time * 1000;
		this.isPointOut = isPointOut;// 是否显示所点
		// A new list replaces the earlier pages and points.
		views.clear();
		if (layoutShowPoint != null)
			layoutShowPoint.removeAllViews();
		if (isPointOut) {// 显示所点
			imgs = new ArrayList<ImageView>();
		}
		// 参数
		LinearLayout.LayoutParams small_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		small_params.setMargins(5, 0, 5, 0);
		// 为所点设定多个小圆点，有多少张图就有多少个，左右滑动依靠PagerAdapter
		int i = 0;
		for (i = 0; i < imageUrls.size(); i++) {
			if (isPointOut) {// 显示所点状态,滚动一张图，它会变化第一点和第二点的状态
				ImageView img = new ImageView(getContext());
				img.setBackgroundResource(i == 0 ? R.drawable.poster_view_selected
						: R.drawable.poster_view_nomal);// 默认第一张为选中
				img.setLayoutParams(small_params);// 设置大小
				imgs.add(img);// 数据
				layoutShowPoint.addView(img);// 添加显示
			}
			// 创建View
			views.add(createView(i, imageUrls.get(i)));
		}
		// instantiateItem reuses views by position % views.size(), and one view can sit in only
		// one page; with two views, pages p-1 and p+1 would need the same view, so each is added
		// again, giving four views for URL indexes 0, 1, 0, 1.
		if (imageUrls.size() == 2) {// 若只有两张图时，解决办法：增加图片数目
			for (i = 0; i < imageUrls.size(); i++) {
				views.add(createView(i, imageUrls.get(i)));
			}
		}
		if ((!isPointOut) && (layoutShowPoint != null)) {// 不显示所点，隐藏
			layoutShowPoint.setVisibility(View.GONE);
		}
		adapter = new PageAdapter(views);// 实例化适配器
		viewPage.setAdapter(adapter);// 设置适配器
		// Starting at size * 100, a multiple of size, shows the first image with room to move both
		// ways in the Integer.MAX_VALUE page count; e.g. three URLs start at page 300.
		if (imageUrls != null && imageUrls.size() == 1)
			viewPage.setCurrentItem(0);// 当只有一张图时，无法左右滑动
		else
			viewPage.setCurrentItem(imageUrls.size() * 100);// 用一个中间数，实际数目无限值
																// ，因循环播放一个方向就成无限值了
		if (imageUrls.size() != 1) {
			// Each call makes a new thread; an older one stops at its next loop check because
			// thisThread no longer equals thread.
			thread = new Thread(this);// 开线程
			thread.start();// 自动轮休
		}
	}

	/**
	 * 创建View，在设置图片位置
	 * 
	 * @param position
	 * @param url
	 * @return
	 */
	private View createView(final int position, String url) {
		ImageView imgView = new ImageView(getContext());
		imgView.setImageDrawable(defaultDrawable);
		imgView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// Loads the URL into imgView with this as the ImageReceivedCallback; the default drawable
		// shows until then.
		getImageBuilder().setImageView(url, this, imgView);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The listener is captured here, so it must be set before the views are built, as setData
		// does; position is the URL index, so duplicated views report the same index.
		if (clickListener != null) {// 点击事件不为空，则实现View的点击事件
			imgView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clickListener.onMyclick(position);
				}
			});
		}
		return imgView;
	}

	/**
	 * 点击事件
	 * 
	 * @param _Listener
	 */
	public void setMyOnClickListener(MyPosterOnClick _Listener) {
		this.clickListener = _Listener;
	}

	/**
	 * Builds the loader once, with a saving, unencrypted cache of size 4 under the first
	 * cachePaths entry.
	 */
	private WebImageBuilder getImageBuilder() {
		if (this.mWebImageBuilder == null) {
			WebImageBuilder imageBuilder = new WebImageBuilder();
			imageBuilder.recycle();
			imageBuilder.getImageCache().setSave(true);
			imageBuilder.getImageCache().setCacheSize(4);
			imageBuilder.getImageCache().setEncrypt(false);
			imageBuilder.getImageCache().setPath(
					super.getResources().getStringArray(R.array.cachePaths)[0]);
			this.mWebImageBuilder = imageBuilder;
		}
		return this.mWebImageBuilder;
	}

	/**
	 * 左滑一张
	 */
	public void leftScroll() {
		if (viewPage == null) {
			return;// 主页为空，则退出
		}
		viewPage.setCurrentItem((--curPosition) <= 0 ? maxPage : curPosition);
	}

	/**
	 * 右滑一张
	 */
	public void rightScroll() {
		if (viewPage == null) {
			return;// 主页为空，则退出
		}
		// With maxPage at Integer.MAX_VALUE this just moves to the next page; with one page
		// (maxPage 1) it goes back to page 0.
		viewPage.setCurrentItem((++curPosition) >= maxPage ? 0 : curPosition);
	}

	/**
	 * 直接滚动当需要的那一张
	 * 
	 * @param position
	 *            要编号
	 */
	public void setCurrentPage(int position) {
		if (imageUrls == null) {
			return;// 图片集合为空则无须操作
		}
		// Uses the same size * 100 base as setData, e.g. three URLs and position 2 go to page 302,
		// which shows the third image.
		viewPage.setCurrentItem(imageUrls.size() * 100 + position);
	}

	// 自动轮休
	@Override
	public void run() {
		Thread thisThread = Thread.currentThread();
		// Runs until clearMemory clears isRun or replaces thread, or the thread is interrupted.
		while (isRun && (!Thread.interrupted()) && thisThread == thread) {
			try {
				Thread.sleep(sleepTime);// 睡眠
				//侦测用户是否手动调节画面
				while (isSleeping) {
					// Stays in this loop while the user drags; once the finger lifts it leaves
					// after one more wait.
					if (isContinue == true) {
						isSleeping = false;
					}
					long currTime = SystemClock.elapsedRealtime();
					// Waits until the next whole multiple of sleepTime since the last lift, e.g.
					// sleepTime 3000 and a lift 1000 ms ago gives 3000 - 1000 % 3000 = 2000 ms.
					long interval = (sleepTime - (currTime - onTouchMoveTime)
							% sleepTime);
					if (interval > 0) {
						Thread.sleep(interval);
					}
				}
			} catch (InterruptedException e) {
				// Sets the interrupt flag again so Thread.interrupted() in the loop condition ends
				// the loop.
				if (thread != null) {
					thread.interrupt();
				}
			}
			// Local copy because clearMemory can null handler from another thread between the
			// check and the send.
			Handler h = handler;
			// No advance while the window is hidden or detached, or while a touch is in progress.
			if ((h != null) && !isPause && isContinue) {
				h.sendMessage(Message.obtain(h));
			}
		}
	}

	/**
	 * 控件销毁
	 */
	public void clearMemory() {
		// Clearing isRun and interrupting wakes the worker from its sleep and ends its loop.
		if (thread != null) {
			isRun = false;// 停止轮休
			thread.interrupt();// 结束其它线程
			thread = null;
		}
		clickListener = null;// 点击事件
		viewPage = null;// 主页面
		adapter = null;// 适配器
		if (views != null) {// 每页数据
			views.clear();
			views = null;
		}
		if (imgs != null) {// 所点状态
			imgs.clear();
			imgs = null;
		}
		listener = null;
		layoutShowPoint = null;// 隐藏所点的工具
		imageUrls = null;// 图片集合
		handler = null;// handler
		// Later setData calls return at once.
		hasDestory = true;// 销毁了
		if (mWebImageBuilder != null) {
			mWebImageBuilder.recycle();
			mWebImageBuilder = null;
		}
	}

	// 数据适配器
	class PageAdapter extends PagerAdapter {
		List<View> views;

		public PageAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * 页数，多于一张时为无限值以便循环滚动
		 */
		@Override
		public int getCount() {
			// Also stores the count in maxPage for rightScroll and leftScroll: 0 without views, 1
			// for one view, Integer.MAX_VALUE for more, so a looping pager never runs out of
			// pages.
			int i = 1;
			if (views == null) {
				i = 0;
			} else if (views.size() > 1) {
				i = Integer.MAX_VALUE;
			}
			maxPage = i;
			return i;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Views stay in the container; instantiateItem removes and re-adds them when they are
		 * reused.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		/**
		 * PagerTitleStrip设置标题内容
		 */
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		/**
		 * 实例化控件
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// Detach first because one view serves every position with the same remainder, and
				// a ViewGroup will not add a view that still has a parent; e.g. with three views,
				// page 302 reuses views[2].
				container.removeView(views.get(position % views.size()));
				((ViewPager) container).addView(views.get(position
						% views.size()));
			} catch (Exception e) {
				Debug.error(e);
			}
			// Returns the view itself, which isViewFromObject matches by identity.
			return views.size() > 0 ? views.get(position % views.size())
					: null;
		}
	}

	@Override
	public void onImageReceived(ImageDisplayer displayer) {
		// Shows the image on the UI thread; the cast needs this view's context to be an Activity.
		if (displayer.getBmp() != null) {
			((Activity) super.getContext()).runOnUiThread(displayer);
		}
	}

	@Override
	public boolean networkState(boolean isState, String url, ImageView v) {
		return false;
	}

	/**
	 * 左右滑动监听
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps curPosition in step with swipes and programmatic moves, so rightScroll counts
			// from the page shown.
			curPosition = position;
			if (!isPointOut) {// 不显示所点，仅用左右滚动
				return;
			}
			if (imgs == null) {// 所点为空，则退出
				return;
			}
			int i = 0;// 设置所有所点均无色，再根据滚动结果定制相应所点
			// Dot i is selected when position % dot count equals i, e.g. three dots and page 302
			// select dot 2; with two URLs there are still two dots for four views.
			for (i = 0; i < imgs.size(); i++) {
				imgs.get(i).setBackgroundResource(
						position % imgs.size() != i ? R.drawable.poster_view_nomal
								: R.drawable.poster_view_selected);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops run from posting advances while detached; the image loader is recycled but not
		// released.
		this.isPause = true;
		if (mWebImageBuilder != null) {
			mWebImageBuilder.recycle();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Auto-advance resumes only while the window is visible.
		if (visibility == View.VISIBLE) {
			this.isPause = false;
		} else {
			this.isPause = true;
		}
	}

}
