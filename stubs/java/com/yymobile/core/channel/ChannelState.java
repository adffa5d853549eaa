/** Stand-in for the host app's channel state: whether the user is in a channel. */
package com.yymobile.core.channel;

public enum ChannelState {
    In_Channel,
    No_Channel
}
