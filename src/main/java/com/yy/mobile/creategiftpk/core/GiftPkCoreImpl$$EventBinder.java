/*
 * Routes RxBus events to a GiftPkCoreImpl. bindEvent stores the target and subscribes the shared
 * consumer to the receive and stop-PK event types. projectEventConsume then passes each event to
 * the handler matching its class.
 */
package com.yy.mobile.creategiftpk.core;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IAuthClient_onStopGiftPk_EventArgs;
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs;

public class GiftPkCoreImpl$$EventBinder extends EventProxy<GiftPkCoreImpl> {
    public void projectEventConsume(Object eventArgs) {
        // While invoke is false, incoming events are dropped without reaching the target.
        if (invoke.get()) {
            if (eventArgs instanceof IEntClient_onReceive_EventArgs) {
                target.onReceive((IEntClient_onReceive_EventArgs) eventArgs);
            }
            if (eventArgs instanceof IAuthClient_onStopGiftPk_EventArgs) {
                target.onStopGiftPk((IAuthClient_onStopGiftPk_EventArgs) eventArgs);
            }
        }
    }

    @Override
    public void bindEvent(GiftPkCoreImpl t) {
        // compareAndSet makes repeated bindEvent calls do nothing while the binder is already
        // bound, so subscriptions are never added twice.
        if (invoke.compareAndSet(false, true)) {
            target = t;
            mSniperDisposableList.add(RxBus.getDefault().register(IEntClient_onReceive_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IAuthClient_onStopGiftPk_EventArgs.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
