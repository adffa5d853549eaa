/** Stand-in for the host app's soft keyboard watcher: compares the window's visible frame with the root view height on each layout. */
package com.yy.mobile.ui.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardStateHelper {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View mRootView;
    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private boolean mIsSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View rootView) {
        mRootView = rootView;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                mRootView.getWindowVisibleDisplayFrame(visibleFrame);
                int heightDiff = mRootView.getRootView().getHeight() - visibleFrame.height();
                int threshold = DensityUtil.dip2px(mRootView.getContext(), 100);
                if (!mIsSoftKeyboardOpened && heightDiff > threshold) {
                    mIsSoftKeyboardOpened = true;
                    for (SoftKeyboardStateListener listener : mListeners) {
                        listener.onSoftKeyboardOpened(heightDiff);
                    }
                } else if (mIsSoftKeyboardOpened && heightDiff < threshold) {
                    mIsSoftKeyboardOpened = false;
                    for (SoftKeyboardStateListener listener : mListeners) {
                        listener.onSoftKeyboardClosed();
                    }
                }
            }
        });
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }
}
