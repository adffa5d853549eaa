/** Stand-in for the host app's event bus: one shared, thread-safe subject that events are posted to and read from by type. */
package com.yy.mobile;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /**
     * Events of type cls posted from now on, delivered on the posting thread.
     */
    public <T> Observable<T> register(Class<T> cls) {
        return mBus.ofType(cls);
    }

    /**
     * Events of type cls posted from now on, delivered on the main thread.
     */
    public <T> Observable<T> register(Class<T> cls, boolean flag) {
        return mBus.ofType(cls).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * On the posting thread when sync is true, else as register(cls, flag).
     */
    public <T> Observable<T> register(Class<T> cls, boolean flag, boolean sync) {
        if (sync) {
            return register(cls);
        }
        return register(cls, flag);
    }

    public void post(Object event) {
        mBus.onNext(event);
    }
}
