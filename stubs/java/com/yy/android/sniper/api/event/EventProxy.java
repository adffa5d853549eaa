/** Stand-in for the host app's base of generated event binders: holds the target and its bus subscriptions. */
package com.yy.android.sniper.api.event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EventProxy<T> implements EventBinder<T> {
    /**
     * True while bound.
     */
    protected AtomicBoolean invoke = new AtomicBoolean(false);
    protected T target;
    protected List<Disposable> mSniperDisposableList = new ArrayList<>();
    /**
     * Passes every event to projectEventConsume.
     */
    protected Consumer<Object> mProjectConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
            projectEventConsume(o);
        }
    };

    public abstract void projectEventConsume(Object event);

    /**
     * Disposes all subscriptions and forgets the target, so bindEvent can bind again.
     */
    @Override
    public void unBindEvent() {
        for (Disposable disposable : mSniperDisposableList) {
            disposable.dispose();
        }
        mSniperDisposableList.clear();
        invoke.set(false);
        target = null;
    }
}
