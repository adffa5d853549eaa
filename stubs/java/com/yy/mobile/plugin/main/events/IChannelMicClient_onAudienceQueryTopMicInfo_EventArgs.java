/** Stand-in for the host app's event announcing a new mic queue. */
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.micinfo.MicTopInfo;

import java.util.List;

public class IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs {
    private final List<MicTopInfo> mMicTopInfos;

    public IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(List<MicTopInfo> micTopInfos) {
        mMicTopInfos = micTopInfos;
    }

    public List<MicTopInfo> getMicTopInfos() {
        return mMicTopInfos;
    }
}
