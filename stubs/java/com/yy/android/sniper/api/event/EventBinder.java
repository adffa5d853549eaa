/** Stand-in for the host app's event binder: subscribes a target's bus event handlers. */
package com.yy.android.sniper.api.event;

public interface EventBinder<T> {
    void bindEvent(T target);

    void unBindEvent();
}
