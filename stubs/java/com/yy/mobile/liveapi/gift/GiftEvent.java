/** Stand-in for the host app's gift event, posted on the bus when the gift config changes. */
package com.yy.mobile.liveapi.gift;

public class GiftEvent {
    public int eventId;

    public GiftEvent(int eventId) {
        this.eventId = eventId;
    }
}
