/** Stand-in for the host app's service registry: the host's APIs by interface. */
package com.yy.mobile.ylink.bridge;

import java.util.HashMap;
import java.util.Map;

public class CoreApiManager {
    private static final CoreApiManager INSTANCE = new CoreApiManager();

    private final Map<Class, Object> mApis = new HashMap<>();

    public static CoreApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when no API is registered for cls.
     */
    public <T> T getApi(Class<T> cls) {
        return cls.cast(mApis.get(cls));
    }

    public boolean containsApi(Class cls) {
        return mApis.containsKey(cls);
    }

    public <T> void registerApi(Class<T> cls, T api) {
        mApis.put(cls, api);
    }
}
