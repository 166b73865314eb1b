/*
 * Turns a ListView into one whose header row is dragged open to start a refresh and whose footer
 * row is dragged open to load more. onTouchEvent tracks the finger. At the top of the list, a drag
 * resizes the header through pullHeader. At the last row, it resizes the footer through
 * pullFooter. On release it fires onRefresh or onLoadMore if the pulled height passed the trigger
 * height, then animates the row back with one shared Scroller that computeScroll applies to
 * whichever row scrollTarget names. Callers end work with finishRefresh or finishLoadMore, and
 * pulling one row ends any running operation of the other.
 */
package com.lp.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class DropPullListView extends ListView implements AbsListView.OnScrollListener {
	public static final int PREFETCH_COUNT = 8;
	private static final String TAG = "ListViewExt";
	private static final int SCROLL_DURATION = 600;
	private static final int MODE_HEADER = 0;
	private static final int MODE_FOOTER = 1;
	private static final float PULL_RATIO = 0.7f;
	HeaderView header = null;
	RelativeLayout headerContent = null;
	int headerTriggerHeight = 0;
	FooterView footer = null;
	RelativeLayout footerContent = null;
	int footerTriggerHeight = 0;
	private int scrollTarget = 0;
	private Scroller scroller = null;
	private float lastTouchY = -1;
	private int totalItemCount = 0;
	OnHeaderListener headerListener;
	OnFooterListener footerListener;
	private int loadMoreThreshold = 10;
	public DropPullListView(Context context) {
		this(context, null);
	}

	public DropPullListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DropPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list registers itself as its own scroll listener so onScroll keeps totalItemCount
		// current; because setOnScrollListener is not overridden, a caller calling it would
		// replace this listener and stop those updates.
		super.setOnScrollListener(this);
		initHeader(context);
		initFooter(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added here rather than in initFooter, before super.setAdapter, and only
		// when no footer exists yet, so repeated setAdapter calls do not stack footers; false
		// makes the row unselectable.
		if (getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	// Header states: 0 normal, 1 ready, 2 refreshing, 3 loaded
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			lastTouchY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (header.getHeaderHeight() > headerTriggerHeight
						&& header.getState() != HeaderView.STATE_REFRESHING) {
					header.setState(HeaderView.STATE_REFRESHING);
					if(footer.getMode() == FooterView.MODE_CLICK) {
						footer.setAutoMode();
					}
					if (headerListener != null) {
						headerListener.onRefresh();
					}
				}
				// Runs whether or not a refresh began, so a short pull collapses to 0 and a long
				// one settles at the trigger height.
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (footer.getFooterHeight() > footerTriggerHeight
						&& footer.getState() != FooterView.STATE_LOADING) {
					footer.setState(FooterView.STATE_LOADING);
					if (footerListener != null) {
						footerListener.onLoadMore();
					}
				}
				resetFooter();
			}
			break;

		case MotionEvent.ACTION_MASK:
			lastTouchY = -1;
			break;

		case MotionEvent.ACTION_MOVE: {
			// -1 means no ACTION_DOWN reached this view for the gesture, so the first move yields
			// a delta of 0 instead of a jump.
			if (lastTouchY == -1) {
				lastTouchY = ev.getY();
			}
			final float deltaY = ev.getY() - lastTouchY;
			lastTouchY = ev.getY();
			// The header row reacts to a downward drag, or to an upward drag while it is still
			// open, so it can be pushed closed.
			if (getFirstVisiblePosition() == 0
					&& (deltaY > 0 || header.getHeaderHeight() > 0)) {
				// totalItemCount counts the header and footer rows, so two or fewer means no
				// adapter rows and upward drags do not shrink the header.
				if (!(deltaY < 0 && totalItemCount <= 2)) {
					pullHeader(deltaY * PULL_RATIO);
				}
			} else if (isFooterEnabled()
					&& totalItemCount >= loadMoreThreshold
					&& getLastVisiblePosition() == totalItemCount - 1
					&& (deltaY < 0 || footer.getFooterHeight() > 0)) {
				// Negated because dragging up gives a negative delta: a finger moving up 20px
				// gives deltaY -20 and grows the footer by 14px.
				pullFooter(-deltaY * PULL_RATIO);
			}
			break;
		}
		}
		return super.onTouchEvent(ev);
	}

	private boolean isFooterEnabled() {
		return loadMoreThreshold > 0;
	}

	@Override
	public void computeScroll() {
		// Runs during drawing after resetHeader or resetFooter call startScroll and invalidate;
		// each frame sets the targeted row to the Scroller's current Y until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == MODE_HEADER) {
				header.setHeaderHeight(scroller.getCurrY());
			} else if (scrollTarget == MODE_FOOTER) {
				footer.setFooterHeight(scroller.getCurrY());
			}
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public boolean isFooterLoading() {
		return footer.getState() == FooterView.STATE_LOADING;
	}

	public boolean isHeaderRefreshing() {
		return header.getState() == HeaderView.STATE_REFRESHING;
	}

	/**
	 * LOADED lets resetHeader collapse the header only when its message was marked completed. A
	 * click-mode footer, hidden when the refresh started, gets its click prompt back.
	 */
	public void finishRefresh() {
		if (header.getState() == HeaderView.STATE_REFRESHING) {
			header.setState(HeaderView.STATE_LOADED);
			resetHeader();
			if(footer.getMode() == FooterView.MODE_CLICK) {
				footer.setClickMode();
			}
		}
	}

	private void initHeader(Context context) {
		header = new HeaderView(context);
		headerContent = (RelativeLayout)header.findViewById(ResourceIds.getIdId(context, "header_content"));
		addHeaderView(header, null, false);
		header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
	}
	
	/**
	 * Starting a header pull ends an active footer load and tells the footer listener. The header
	 * grows by dy, reads READY above the trigger height and NORMAL below it, and keeps its state
	 * at exactly the trigger height or while refreshing. setSelection(0) keeps the list pinned to
	 * the top as the header grows.
	 */
	void pullHeader(float dy) {
		if (isFooterLoading()) {
			finishLoadMore();
			if(footerListener != null) {
				footerListener.onFooterPulled();
			}
		}
		header.setHeaderHeight((int) (header.getHeaderHeight() + dy));
		if (header.getState() != HeaderView.STATE_REFRESHING) {
			if (header.getHeaderHeight() > headerTriggerHeight) {
				header.setState(HeaderView.STATE_READY);
			} else if (header.getHeaderHeight() != headerTriggerHeight) {
				header.setState(HeaderView.STATE_NORMAL);
			}
		}
		setSelection(0);
	}
	public void postHeaderScroll() {
		post(new ScrollBackRunnable(this));
	}
	/**
	 * Picks the height to animate to. Above the trigger it settles at the trigger: height 150 with
	 * trigger 100 scrolls by -50 over 600 ms. A refreshing header at or below the trigger stays
	 * put if the list has rows and collapses to 0 if not. Any other height collapses to 0. A
	 * LOADED header collapses to 0 only once completed and is otherwise left as is.
	 */
	private void resetHeader() {
		int headerHeight = header.getHeaderHeight();
		if (headerHeight != 0) {
			int finalHeight = 0;
			if (headerHeight > headerTriggerHeight) {
				finalHeight = headerTriggerHeight;
			} else if (header.getState() == HeaderView.STATE_REFRESHING) {
				if (totalItemCount > 0) {
					return;
				} else {
					finalHeight = 0;
				}
			}
			if (header.getState() == HeaderView.STATE_LOADED) {
				if (header.isCompleted()) {
					finalHeight = 0;
				} else {
					return;
				}
			}
			scrollTarget = MODE_HEADER;
			final int delta = finalHeight - headerHeight;
			scroller.startScroll(0, headerHeight, 0, delta, SCROLL_DURATION);
			invalidate();
		}
	}

	public void setFooterMode(int mode) {
		footer.setMode(mode);
	}
	public void finishLoadMore() {
		if (footer.getState() == FooterView.STATE_LOADING) {
			footer.setState(FooterView.STATE_LOADED);
			resetFooter();
		}
	}
	/**
	 * Not added to the list here; setAdapter adds it.
	 */
	private void initFooter(Context context) {
		footer = new FooterView(context);
		footerContent = (RelativeLayout)footer.findViewById(ResourceIds.getIdId(context, "footer_content"));
		footerContent.setOnClickListener(new FooterClickListener(this));
		footer.getViewTreeObserver().addOnGlobalLayoutListener(
				new FooterHeightListener(this));
	}
	private void pullFooter(float dy) {
		// Starting a footer pull ends an active refresh and tells the header listener.
		if (isHeaderRefreshing()) {
			finishRefresh();
			if (headerListener != null) {
				headerListener.onHeaderPulled();
			}
		}
		// In click mode the footer keeps its fixed size and ignores drags.
		if (footer.getMode() != FooterView.MODE_CLICK) {
			footer.setFooterHeight((int) (footer.getFooterHeight() + dy));
			// While loading, the height still follows the finger but the state and text are left
			// alone.
			if (footer.getState() == FooterView.STATE_LOADING)
				return;
			if (footer.getFooterHeight() > footerTriggerHeight) {
				footer.setState(FooterView.STATE_RELEASE);
			} else if (footer.getFooterHeight() != footerTriggerHeight) {
				footer.setState(FooterView.STATE_NORMAL);
			}
		}
	}
	private void resetFooter() {
		int footerHeight = footer.getFooterHeight();
		// Click-mode footers are never animated. A loading footer at or below the trigger stays
		// put, and a LOADED one follows the same completed rule as the header.
		if (footerHeight != 0 && footer.getMode() != FooterView.MODE_CLICK) {
			int finalHeight = 0;
			if (footerHeight > footerTriggerHeight) {
				finalHeight = footerTriggerHeight;
			} else if (footer.getState() == FooterView.STATE_LOADING) {
				return;
			}
			
			if (footer.getState() == FooterView.STATE_LOADED) {
				if (footer.isCompleted()) {
					finalHeight = 0;
				} else {
					return;
				}
			}
			scrollTarget = MODE_FOOTER;
			final int delta = finalHeight - footerHeight;
			scroller.startScroll(0, footerHeight, 0, delta, SCROLL_DURATION);
			invalidate();
		}
	}
	public void setOnHeaderListener(OnHeaderListener l) {
		headerListener = l;
	}

	public void setOnFooterListener(OnFooterListener l) {
		footerListener = l;
	}

	public void setFooterMessage(String message, boolean completed) {
		// The message goes to whichever operation is running, the footer first; with neither
		// running it is dropped.
		if (isFooterLoading()) {
			footer.setMessage(message, completed);
		}else if (isHeaderRefreshing()) {
			this.header.setMessage(message, completed);
		}
	}
	public void setLoadMoreThreshold(int threshold) {
		// Two is added because totalItemCount counts the header and footer rows: a threshold of 10
		// requires 12 rows before a footer pull is allowed.
		this.loadMoreThreshold = threshold + 2;
	}

	public void disableLoadMore() {
		// Any value of 0 or less makes isFooterEnabled false, so footer pulls are ignored.
		this.loadMoreThreshold = -1;
	}
	
	public interface OnHeaderListener {
		void onRefresh();
		void onHeaderPulled();
	}

	public interface OnFooterListener {
		void onLoadMore();
		void onFooterPulled();
	}
}
