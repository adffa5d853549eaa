/** Stand-in for the host app's admin role of a user in the channel. */
package com.yymobile.core.channel;

public class AdminInfo {
    public int role;
}
