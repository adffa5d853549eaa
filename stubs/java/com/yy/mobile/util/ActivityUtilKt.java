/** Stand-in for the host app's activity helpers (a Kotlin file class in the host). */
package com.yy.mobile.util;

import android.app.Activity;
import android.content.res.Configuration;

public final class ActivityUtilKt {

    /**
     * False for null, else whether the activity's configuration is landscape.
     */
    public static boolean isLandScape(Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
