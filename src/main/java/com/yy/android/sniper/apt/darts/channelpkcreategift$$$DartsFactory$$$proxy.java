/*
 * Exposes one IGiftPkCore binding to the Darts lookup. The constructor fills a map from
 * IGiftPkCore.class to a Darts entry whose callback returns a single GiftPkCoreImpl that is
 * created on first use. getDartsMap returns that instance map, and getDartsFactoryName reports the
 * factory's class name as a plain string.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.creategiftpk.core.GiftPkCoreImpl;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class channelpkcreategift$$$DartsFactory$$$proxy implements DartsFactory {


    private List<Darts> mDartsList;

    public channelpkcreategift$$$DartsFactory$$$proxy() {
        init();
    }

    private void init() {
        mDartsMap = new HashMap<>();
        // The callback does not build a new core each time. It goes through
        // getGiftPkCoreImplInstance, so every lookup of IGiftPkCore gets the same object.
        Darts dart0 = new Darts(true, new Darts.InnerClass() {
                @Override
                public Object getImplInstance() {
                    return channelpkcreategift$$$DartsFactory$$$proxy.getGiftPkCoreImplInstance();
                }
            });
        mDartsMap.put(IGiftPkCore.class, dart0);
    }

    /**
     * Builds a new, empty map on each call. It shares nothing with the map that init fills for the
     * instance.
     */
    public static Map<Class, Darts> getStaticDartsMap() {
        Map<Class, Darts> mDartsMap = new HashMap<>();
        return mDartsMap;
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    private Map<Class, Darts> mDartsMap;

    @Override
    public String getDartsFactoryName() {
        return "channelpkcreategift$$$DartsFactory$$$proxy";
    }

    public static GiftPkCoreImpl getGiftPkCoreImplInstance() {
        return GiftPkCoreImplDartsInnerInstance.instance;
    }

    /**
     * 静态内部类单例
     */
    private static class GiftPkCoreImplDartsInnerInstance {
        /**
         * Created when getGiftPkCoreImplInstance first reads this field. The JVM initializes the
         * holder class once, on that first access, and the GiftPkCoreImpl constructor then
         * registers the core and its protocols.
         */
        public static final GiftPkCoreImpl instance = new GiftPkCoreImpl();

    }

}
