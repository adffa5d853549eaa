/** Stand-in for the host app's channel core implementation: returns the channel data the host sets in its fields. */
package com.yymobile.core.basechannel;

import com.yymobile.core.channel.AdminInfo;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.micinfo.MicTopInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelLinkCoreImpl implements IChannelLinkCore {
    public ChannelInfo currentChannelInfo = new ChannelInfo();
    public ChannelState channelState = ChannelState.No_Channel;
    public List<MicTopInfo> currentMicQueue = new ArrayList<>();
    /**
     * Admin roles by uid; a uid not in here has none.
     */
    public Map<Long, AdminInfo> adminRoles = new HashMap<>();

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        return currentChannelInfo;
    }

    @Override
    public ChannelState getChannelState() {
        return channelState;
    }

    @Override
    public List<MicTopInfo> getCurrentMicQueue() {
        return currentMicQueue;
    }

    @Override
    public AdminInfo getChannelAdminRoles(long uid) {
        return adminRoles.get(uid);
    }
}
