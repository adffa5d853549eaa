/** Stand-in for the host app's event answering a basic user info request. */
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.user.UserInfo;

import java.util.List;

public class IUserClient_onRequestBasicUserInfo_EventArgs {
    private final List<Long> mUserIdList;
    private final List<UserInfo> mUserInfoList;
    private final boolean mIsLocalData;
    private final String mCtx;

    public IUserClient_onRequestBasicUserInfo_EventArgs(List<Long> userIdList, List<UserInfo> userInfoList,
                                                         boolean isLocalData, String ctx) {
        mUserIdList = userIdList;
        mUserInfoList = userInfoList;
        mIsLocalData = isLocalData;
        mCtx = ctx;
    }

    public List<Long> getUserIdList() {
        return mUserIdList;
    }

    public List<UserInfo> getUserInfoList() {
        return mUserInfoList;
    }

    public boolean getIsLocalData() {
        return mIsLocalData;
    }

    public String getCtx() {
        return mCtx;
    }
}
