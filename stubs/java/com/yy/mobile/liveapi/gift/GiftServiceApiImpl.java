/** Stand-in for the host app's gift service implementation: the current paid list and the host's gift config. */
package com.yy.mobile.liveapi.gift;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.RxBus;

import java.util.ArrayList;
import java.util.List;

public class GiftServiceApiImpl implements IGiftServiceApi {
    public List<ExternalPaidGiftConfig> paidGiftList = new ArrayList<>();
    /**
     * What a query finds.
     */
    public List<ExternalPaidGiftConfig> giftConfig = new ArrayList<>();

    @Override
    public List<ExternalPaidGiftConfig> getPaidGiftList() {
        return paidGiftList;
    }

    /**
     * Replaces the paid list with a copy of the config. A non-empty config is announced with
     * GiftEvent(0) later on the main thread, like a reply from the network, so a listener that
     * registers right after querying still gets it.
     */
    @Override
    public void queryGiftConfig() {
        paidGiftList = new ArrayList<>(giftConfig);
        if (!paidGiftList.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    RxBus.getDefault().post(new GiftEvent(0));
                }
            });
        }
    }
}
