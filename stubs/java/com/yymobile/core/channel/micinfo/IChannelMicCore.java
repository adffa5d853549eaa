/** Stand-in for the host app's mic core: the mic queue of the current channel. */
package com.yymobile.core.channel.micinfo;

import java.util.List;

public interface IChannelMicCore {
    /**
     * Never null.
     */
    List<MicTopInfo> getMicQueueListInfo();
}
