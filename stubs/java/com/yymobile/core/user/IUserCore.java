/** Stand-in for the host app's user core: cached user info and basic-info requests. */
package com.yymobile.core.user;

import java.util.List;

public interface IUserCore {
    UserInfo getCacheUserInfoByUid(long uid);

    void requestBasicUserInfo(List<Long> uids, boolean flag);
}
