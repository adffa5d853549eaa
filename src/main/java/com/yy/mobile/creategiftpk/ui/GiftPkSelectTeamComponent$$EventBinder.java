/*
 * Routes bus events to GiftPkSelectTeamComponent. bindEvent subscribes two event types on RxBus
 * and keeps their disposables, and every subscription feeds mProjectConsumer. projectEventConsume
 * forwards each matching event to the target's handler while invoke is set.
 */
package com.yy.mobile.creategiftpk.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IMicClient_onMicOderLineUserInfo_EventArgs;

public class GiftPkSelectTeamComponent$$EventBinder extends EventProxy<GiftPkSelectTeamComponent> {
    public void projectEventConsume(Object event) {
        // Because invoke is checked, no event reaches the target unless bindEvent has set it.
        if (this.invoke.get()) {
            if (event instanceof IMicClient_onMicOderLineUserInfo_EventArgs) {
                this.target.onMicOderLineUserInfo((IMicClient_onMicOderLineUserInfo_EventArgs) event);
            }

            if (event instanceof IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs) {
                this.target.onAudienceQueryTopMicInfo((IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs) event);
            }

        }
    }

    @Override
    public void bindEvent(GiftPkSelectTeamComponent target) {
        // compareAndSet makes a repeated bindEvent a no-op: the target and the subscriptions are
        // set only by the call that flips invoke from false to true.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(RxBus.getDefault().register(IMicClient_onMicOderLineUserInfo_EventArgs.class, true, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(RxBus.getDefault().register(IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs.class, true, true).subscribe(this.mProjectConsumer));
        }

    }
}
