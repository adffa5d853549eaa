/** Stand-in for the host app's implementation holder: hands out the implementation made by its InnerClass. */
package com.yy.android.sniper.api.darts;

public class Darts {
    private final boolean mSingleton;
    private final InnerClass mInner;
    private Object mImpl;

    public Darts(boolean singleton, InnerClass inner) {
        mSingleton = singleton;
        mInner = inner;
    }

    /**
     * The inner's instance. When singleton, the first one is kept and returned from then on.
     */
    public Object getImpl() {
        if (!mSingleton) {
            return mInner.getImplInstance();
        }
        if (mImpl == null) {
            mImpl = mInner.getImplInstance();
        }
        return mImpl;
    }

    public abstract static class InnerClass {
        public abstract Object getImplInstance();
    }
}
