/** Stand-in for the host app's channel description: its ids and mode. */
package com.yymobile.core.channel;

public class ChannelInfo {
    public long topSid;
    public long subSid;
    public ChannelMode channelMode;

    public enum ChannelMode {
        MicQueue_Mode,
        Free_Mode
    }
}
