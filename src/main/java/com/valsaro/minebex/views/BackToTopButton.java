/*
 * A FrameLayout that reads and resets the scroll position of the list inside a pull-to-refresh
 * container. getFirstVisiblePosition and setSelection both take the refreshable view from the
 * pullToRefresh field, so that field must be non-null before either is called. A ListView is
 * handled directly. A RecyclerView is handled through its layout manager. The two listener setters
 * only store the given object.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.recyclerview.position.PositionUtils;

public class BackToTopButton extends FrameLayout {

	private boolean visible = false;// 当前可见
	/**
	 * Fades the button from transparent to opaque; the animation below runs the reverse.
	 */
	private AlphaAnimation showAnimation = new AlphaAnimation(0, 1);
	private AlphaAnimation hideAnimation = new AlphaAnimation(1, 0);
	/**
	 * Duration in milliseconds.
	 */
	private int animationDuration = 300;
	private OnShowListener showListener;
	private OnBackTopListener backTopListener;
	private PullToRefreshBase pullToRefresh;

	public interface OnShowListener {
	}

	public interface OnBackTopListener {
	}

	public BackToTopButton(Context context) {
		this(context, null);
	}

	public BackToTopButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BackToTopButton(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取PullToRefreshListView的firstVisiblePostion，如果聊表为空，则返回0
	 */
	private int getFirstVisiblePosition() {
		// Stays 0 when the refreshable view is neither a ListView nor a RecyclerView, or when the
		// RecyclerView has no layout manager or an unhandled one.
		int firstVisiblePosition = 0;
		View internalView = pullToRefresh.getRefreshableView();
		if (internalView instanceof ListView) {
			firstVisiblePosition = ((ListView) internalView).getFirstVisiblePosition();
		} else if (internalView instanceof RecyclerView) {
			RecyclerView.LayoutManager layoutManager = ((RecyclerView) internalView).getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
			}
			else if (layoutManager instanceof GridLayoutManager) {
				firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
			}
			else if (layoutManager instanceof StaggeredGridLayoutManager) {
				// A staggered layout reports one first position per span rather than a single
				// value, so the lookup goes through PositionUtils.
				firstVisiblePosition = PositionUtils.getFirstVisiblePosition(layoutManager);
            }
		}
		return firstVisiblePosition;
	}

	/**
	 * 设置PullToRefreshListView的firstVisiblePostion
	 */
	private void setSelection(int position) {
		// Both branches jump straight to the position without smooth scrolling. Any other view
		// type is left where it is.
		View internalView = pullToRefresh.getRefreshableView();
		if (internalView instanceof ListView) {
			((ListView) internalView).setSelection(position);
		} else if (internalView instanceof RecyclerView) {
			((RecyclerView) internalView).scrollToPosition(position);
		}
	}

	public void setOnBackTopListener(OnBackTopListener backTopListener) {
		this.backTopListener = backTopListener;
	}

	public void setOnShowListener(OnShowListener showListener) {
		this.showListener = showListener;
	}

}
