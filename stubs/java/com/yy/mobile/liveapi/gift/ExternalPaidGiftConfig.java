/** Stand-in for the host app's paid gift description. */
package com.yy.mobile.liveapi.gift;

public class ExternalPaidGiftConfig {
    public boolean isBig;
    /**
     * In hundredths.
     */
    public Integer price;
    public String gifPath;
    public int grade;
    public String description;
    public String iconPath;
    public String name;
    /**
     * The gift's id.
     */
    public Integer type;
}
