/** Stand-in for the host app's channel core: the current channel, its state, mic queue and admin roles. */
package com.yymobile.core.basechannel;

import com.yymobile.core.channel.AdminInfo;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.micinfo.MicTopInfo;

import java.util.List;

public interface IChannelLinkCore {
    ChannelInfo getCurrentChannelInfo();

    ChannelState getChannelState();

    List<MicTopInfo> getCurrentMicQueue();

    AdminInfo getChannelAdminRoles(long uid);
}
