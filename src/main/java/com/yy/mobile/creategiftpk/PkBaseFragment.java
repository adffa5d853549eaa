/*
 * Base fragment component that gives subclasses RxBus event streams tied to their lifecycle. It
 * also checks the current activity's orientation and binds streams to a chosen fragment event.
 */
package com.yy.mobile.creategiftpk;

import android.app.Activity;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yy.mobile.RxBus;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.ActivityUtilKt;
import com.yy.mobile.util.activity.YYActivityManager;

import io.reactivex.Observable;

import java.security.InvalidParameterException;

public class PkBaseFragment extends Component {
    protected <T> Observable<T> register(Class<T> cls) {
        if (cls == null) {
            throw new InvalidParameterException("cls can not be null");
        }

        // Subscriptions made on this stream end at DESTROY, so handlers stop firing once the
        // component is destroyed.
        return RxBus.getDefault().register(cls)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY));
    }
    public boolean isLandScape(){
        // Reads the activity that YYActivityManager reports as current, rather than this
        // component's getActivity().
        Activity activity =YYActivityManager.INSTANCE.getCurrentActivity();
        return ActivityUtilKt.isLandScape(activity);
    }

    /**
     * Bind Lifecycle
     */
    protected <T> LifecycleTransformer<T> lifecycle(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycle(), event);
    }
}
