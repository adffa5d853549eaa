/** Stand-in for the host app's mic queue entry. */
package com.yymobile.core.channel.micinfo;

public class MicTopInfo {
    public long uid;
    public String name;
    public String portraitUrl;
    public int nobleLevel;
    public int guardianLevel;
    public int portraitIndex;
    public boolean isActualTimeName;
    public boolean isAnchor;
    public boolean ismultiMic;
    public boolean isSpeaking;
    public boolean isSubscribe;
    public boolean showMenu;
    public long time;
}
