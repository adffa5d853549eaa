/** Stand-in for the host app's event carrying the user info of the mic queue's users. */
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.user.UserInfo;

import java.util.Map;

public class IMicClient_onMicOderLineUserInfo_EventArgs {
    private final Map<Long, UserInfo> mUserInfoMap;

    public IMicClient_onMicOderLineUserInfo_EventArgs(Map<Long, UserInfo> userInfoMap) {
        mUserInfoMap = userInfoMap;
    }

    public Map<Long, UserInfo> getUserInfoMap() {
        return mUserInfoMap;
    }
}
