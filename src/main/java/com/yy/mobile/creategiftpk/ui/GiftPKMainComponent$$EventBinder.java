/*
 * Connects a GiftPKMainComponent to the RxBus event for basic user info: bindEvent subscribes and
 * stores the target, and projectEventConsume hands each matching event to the target's
 * onRequestBasicUserInfo while bound.
 */
package com.yy.mobile.creategiftpk.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IUserClient_onRequestBasicUserInfo_EventArgs;

public class GiftPKMainComponent$$EventBinder extends EventProxy<GiftPKMainComponent> {
    @Override
    public void bindEvent(GiftPKMainComponent target) {
        // The compare-and-set on the invoke flag lets only the first bindEvent subscribe, so
        // repeated binds never add a second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(RxBus.getDefault().register(IUserClient_onRequestBasicUserInfo_EventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof IUserClient_onRequestBasicUserInfo_EventArgs) {
                target.onRequestBasicUserInfo((IUserClient_onRequestBasicUserInfo_EventArgs) event);
            }
            return;
        }
    }
}
