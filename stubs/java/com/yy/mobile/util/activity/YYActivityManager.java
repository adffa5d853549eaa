/** Stand-in for the host app's tracker of the resumed activity. */
package com.yy.mobile.util.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public enum YYActivityManager {
    INSTANCE;

    private WeakReference<Activity> mCurrentActivity;

    /**
     * The activity last passed to setCurrentActivity, or null when none or already collected.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /**
     * Called by the host from its activities' onResume.
     */
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }
}
