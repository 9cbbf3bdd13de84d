package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the pull-to-refresh layout com.baoyz.widget:PullRefreshLayout, which no registry
 * serves. A downward drag of more than 64dp, begun while its list is at the top, starts a refresh:
 * the layout shows its refreshing state and tells its listener.
 */
public class PullRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private String tagName;
	private boolean refreshing;
	private float downY = -1;

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void settagName(String tagName) {
		this.tagName = tagName;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		setAlpha(refreshing ? 0.6f : 1f);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = child != null && child.canScrollVertically(-1) ? -1 : event.getY();
		}
		return downY >= 0 && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() > downY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0) {
			boolean pulled = event.getY() - downY > 64 * getResources().getDisplayMetrics().density;
			downY = -1;
			if (pulled && !refreshing && listener != null) {
				setRefreshing(true);
				listener.onRefresh();
			}
		}
		return true;
	}
}
