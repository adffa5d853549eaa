/** Stand-in for the host app's core registry: finds core implementations in the registered factories. */
package com.yymobile.core;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.api.event.EventCompat;
import com.yymobile.core.basechannel.IChannelLinkCore;

import java.util.LinkedHashMap;
import java.util.Map;

public class ICoreManagerBase {
    private static final Map<String, DartsFactory> sFactories = new LinkedHashMap<>();

    /**
     * Keyed by the factory's name, so registering a factory of the same name again replaces it.
     */
    public static void registerDartsFactory(DartsFactory factory) {
        sFactories.put(factory.getDartsFactoryName(), factory);
    }

    /**
     * The implementation registered for cls in any factory, or null when none is.
     */
    public static <T> T getCore(Class<T> cls) {
        for (DartsFactory factory : sFactories.values()) {
            Darts darts = factory.getDartsMap().get(cls);
            if (darts != null) {
                return cls.cast(darts.getImpl());
            }
        }
        return null;
    }

    public static IChannelLinkCore getChannelLinkCore() {
        return getCore(IChannelLinkCore.class);
    }

    public static void addClient(Object client) {
        if (client instanceof EventCompat) {
            ((EventCompat) client).onEventBind();
        }
    }
}
