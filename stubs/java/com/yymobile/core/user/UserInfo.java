/** Stand-in for the host app's basic user info. */
package com.yymobile.core.user;

public class UserInfo {
    public long userId;
    public String nickName;
    public String iconUrl;
    public String iconUrl_100_100;
    public String iconUrl_144_144;
    public int iconIndex;
}
