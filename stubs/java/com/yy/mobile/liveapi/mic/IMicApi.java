/** Stand-in for the host app's mic service: user info of mic users and their role badges. */
package com.yy.mobile.liveapi.mic;

import android.graphics.drawable.Drawable;

import com.yymobile.core.user.UserInfo;

import java.util.Map;

public interface IMicApi {
    /**
     * A mutable map; callers add to it.
     */
    Map<Long, UserInfo> getMicUserInfos();

    Drawable getModuleDrawable(long uid);
}
