/**
 * Stand-in for the host app's user core implementation: a cache, plus the users the host knows,
 * which answer requests later on the main thread like a reply from the network.
 */
package com.yymobile.core.user;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IUserClient_onRequestBasicUserInfo_EventArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCoreImpl implements IUserCore {
    public Map<Long, UserInfo> cache = new HashMap<>();
    /**
     * Users a request can find, by uid.
     */
    public Map<Long, UserInfo> knownUsers = new HashMap<>();

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        return cache.get(uid);
    }

    /**
     * An empty request answers nothing. Otherwise the answer lists the requested ids and the known
     * users among them, and those users go into the cache.
     */
    @Override
    public void requestBasicUserInfo(List<Long> uids, boolean flag) {
        if (uids.isEmpty()) {
            return;
        }
        final List<Long> requestedIds = new ArrayList<>(uids);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<UserInfo> found = new ArrayList<>();
                for (Long uid : requestedIds) {
                    UserInfo info = knownUsers.get(uid);
                    if (info != null) {
                        found.add(info);
                        cache.put(uid, info);
                    }
                }
                RxBus.getDefault().post(new IUserClient_onRequestBasicUserInfo_EventArgs(requestedIds, found, false, ""));
            }
        });
    }
}
