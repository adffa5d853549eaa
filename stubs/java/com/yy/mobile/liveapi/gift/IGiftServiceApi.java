/** Stand-in for the host app's gift service: the paid gift list and its query. */
package com.yy.mobile.liveapi.gift;

import java.util.List;

public interface IGiftServiceApi {
    /**
     * Never null.
     */
    List<ExternalPaidGiftConfig> getPaidGiftList();

    void queryGiftConfig();
}
