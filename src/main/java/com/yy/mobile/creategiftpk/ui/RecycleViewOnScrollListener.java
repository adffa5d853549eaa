/*
 * Bridges RecyclerView scroll events to PauseOnScrollListener, which works with AbsListView scroll
 * states. Each RecyclerView state is matched against the AbsListView constants, which share the
 * values 0, 1 and 2 for idle, dragging and settling. Matched states are forwarded with a null list
 * view, and any other value is ignored.
 */
package com.yy.mobile.creategiftpk.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.yy.mobile.image.PauseOnScrollListener;

public class RecycleViewOnScrollListener extends RecyclerView.OnScrollListener {
    private PauseOnScrollListener mPauseOnScrollListener;

    /**
     * Both flags go straight to the wrapped PauseOnScrollListener.
     */
    public RecycleViewOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        mPauseOnScrollListener = new PauseOnScrollListener(pauseOnScroll, pauseOnFling);
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // A null view is passed, so the wrapped listener receives only the state.
                mPauseOnScrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mPauseOnScrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mPauseOnScrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
