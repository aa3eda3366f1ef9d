// A small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout),
// written from the app's calls. A frame around one content view (a list). Dragging down while the
// content is at its top refreshes; dragging up while it is at its end loads more. A small bar at
// the top or bottom shows while a refresh or load is running. No header animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private final ProgressBar bar;
    private final int touchSlop;
    private float downY;
    private boolean pulled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(true);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Starts a refresh (the listener is called from the message queue) unless one is running. */
    @Override
    public RefreshLayout autoRefresh() {
        if (refreshing || loading) {
            return this;
        }
        refreshing = true;
        noMoreData = false;
        showBar(Gravity.TOP);
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return this;
    }

    /** Starts loading more (posted) unless disabled, out of data, or already busy. */
    @Override
    public RefreshLayout autoLoadMore() {
        if (refreshing || loading || !enableLoadMore || noMoreData) {
            return this;
        }
        loading = true;
        showBar(Gravity.BOTTOM);
        post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        bar.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        bar.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** While true, load more is not started; the next refresh sets it back to false. */
    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    private void showBar(int gravity) {
        ((LayoutParams) bar.getLayoutParams()).gravity = gravity;
        bar.setVisibility(VISIBLE);
        bar.bringToFront();
        bar.requestLayout();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != bar) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null && !pulled) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop * 4 && !content.canScrollVertically(-1)) {
                pulled = true;
                autoRefresh();
            } else if (dy < -touchSlop * 4 && !content.canScrollVertically(1)) {
                pulled = true;
                autoLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
