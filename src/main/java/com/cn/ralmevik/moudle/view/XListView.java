/*
 * Extends ListView with a header row added in the constructor and a tap-to-load footer added on
 * the first setAdapter call. Loading runs in one cycle: setPullLoadEnable(true) shows the footer
 * hint and wires its click. A tap then runs startLoadMore, which sets mPullLoading, shows the
 * progress bar and calls onLoadMore once, and stopLoadMore restores the hint. setPullRefreshEnable
 * only shows or hides the header content.
 */
package com.cn.ralmevik.moudle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.ralmevik.R;

/**
 * 带头部和底部的ListView：
 * 头部总是第0项，所以数据项的position从1开始（Hodometer里用position - 1取数据）；
 * 底部"查看更多"，加载打开时点击它回调onLoadMore，直到stopLoadMore。
 * 调用方都关闭了下拉刷新，所以这里没有下拉手势，刷新只保留开关。
 */
public class XListView extends ListView {

	/** 底部的状态：普通、加载中 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_LOADING = 2;

	private IXListViewListener mListViewListener;

	// 头部
	private View mHeaderView;
	private View mHeaderViewContent;
	private TextView mHeaderHintView;
	/**
	 * The constructor never calls setPullRefreshEnable, so the header content keeps its
	 * layout-file visibility until a caller toggles it.
	 */
	private boolean mEnablePullRefresh = true;

	// 底部
	private View mFooterView;
	private View mFooterViewContent;
	private View mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad = false;
	/**
	 * This is true from a footer tap until stopLoadMore or any setPullLoadEnable call; while it is
	 * true, further taps are ignored.
	 */
	private boolean mPullLoading = false;
	/** 底部只在第一次setAdapter时加一次，保证在最后 */
	private boolean mIsFooterReady = false;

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
		// 头部：不可选，点击不会触发OnItemClick
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		// The header is added before any setAdapter call, with null data and isSelectable false,
		// so it stays out of item clicks while still taking position 0.
		addHeaderView(mHeaderView, null, false);

		// 底部：自己处理点击
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterViewContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The flag keeps repeated setAdapter calls from adding the footer a second time.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// With isSelectable false, footer taps do not reach OnItemClickListener; the listener
			// set by setFooterClick handles them instead.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 打开或关闭下拉刷新（关闭时隐藏头部内容，头部仍占第0项）
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (mEnablePullRefresh) {
			if (mHeaderHintView != null) {
				mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
			}
			setContentVisibility(mHeaderViewContent, View.VISIBLE);
		} else {
			setContentVisibility(mHeaderViewContent, View.GONE);
		}
	}

	/**
	 * 打开或关闭加载更多（关闭时隐藏底部内容）
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Toggling either way clears any load in progress, so a later stopLoadMore leaves the
		// footer as set here.
		mPullLoading = false;
		if (!mEnablePullLoad) {
			setContentVisibility(mFooterViewContent, View.GONE);
			setFooterClick(null);
		} else {
			setContentVisibility(mFooterViewContent, View.VISIBLE);
			setFooterState(STATE_NORMAL);
			setFooterClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 底部和它的内容都响应点击 */
	private void setFooterClick(OnClickListener l) {
		mFooterView.setOnClickListener(l);
		mFooterView.setClickable(l != null);
		// The content view is wired too when it is a separate child, since a clickable child
		// consumes taps before they reach the footer itself.
		if (mFooterViewContent != null && mFooterViewContent != mFooterView) {
			mFooterViewContent.setOnClickListener(l);
			mFooterViewContent.setClickable(l != null);
		}
	}

	/**
	 * 加载完成，底部回到"查看更多"
	 */
	public void stopLoadMore() {
		// This only acts while a load is active, so extra calls change nothing.
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 点击底部：加载中时不重复回调 */
	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		// The flag and footer state are set before the callback, so a listener that calls
		// stopLoadMore synchronously still ends in the normal state.
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		// With no listener, the footer stays in the loading state until stopLoadMore or
		// setPullLoadEnable is called.
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			setContentVisibility(mFooterProgressBar, View.VISIBLE);
			// INVISIBLE, unlike GONE, keeps the hint's space in the layout.
			setContentVisibility(mFooterHintView, View.INVISIBLE);
		} else {
			setContentVisibility(mFooterProgressBar, View.GONE);
			setContentVisibility(mFooterHintView, View.VISIBLE);
			if (mFooterHintView != null) {
				mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
			}
		}
	}

	private void setContentVisibility(View v, int visibility) {
		// A layout lacking one of these ids gives null from findViewById, which this check skips.
		if (v != null) {
			v.setVisibility(visibility);
		}
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
