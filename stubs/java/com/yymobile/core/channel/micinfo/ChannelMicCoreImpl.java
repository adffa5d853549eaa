/** Stand-in for the host app's mic core implementation: returns the mic queue the host sets. */
package com.yymobile.core.channel.micinfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelMicCoreImpl implements IChannelMicCore {
    public List<MicTopInfo> micQueue = new ArrayList<>();

    @Override
    public List<MicTopInfo> getMicQueueListInfo() {
        return micQueue;
    }
}
