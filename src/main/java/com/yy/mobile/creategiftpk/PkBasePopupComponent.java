/*
 * Popup base whose register method returns RxBus streams of the given event type, ending when the
 * popup reaches DESTROY. A null type throws InvalidParameterException before anything subscribes.
 */
package com.yy.mobile.creategiftpk;

import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yy.mobile.RxBus;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;

import io.reactivex.Observable;

import java.security.InvalidParameterException;

public class PkBasePopupComponent extends BasePopupComponent {

    protected <T> Observable<T> register(Class<T> cls) {
        if (cls == null) {
            throw new InvalidParameterException("cls can not be null");
        }

        return RxBus.getDefault().register(cls)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY));
    }
}
