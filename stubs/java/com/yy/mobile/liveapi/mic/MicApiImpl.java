/** Stand-in for the host app's mic service implementation: holds the maps the host fills. */
package com.yy.mobile.liveapi.mic;

import android.graphics.drawable.Drawable;

import com.yymobile.core.user.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class MicApiImpl implements IMicApi {
    public Map<Long, UserInfo> micUserInfos = new HashMap<>();
    public Map<Long, Drawable> moduleDrawables = new HashMap<>();

    @Override
    public Map<Long, UserInfo> getMicUserInfos() {
        return micUserInfos;
    }

    @Override
    public Drawable getModuleDrawable(long uid) {
        return moduleDrawables.get(uid);
    }
}
