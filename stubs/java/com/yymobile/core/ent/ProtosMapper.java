/** Stand-in for the host app's protocol registry: keeps message classes by their max and min type. */
package com.yymobile.core.ent;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtosMapper {
    private static final Map<List<Uint32>, Class<?>> sProtocols = new HashMap<>();

    /**
     * Makes one instance of each class to read its types, then keeps the class under that pair.
     */
    public static void add(Class[] classes) {
        for (Class<?> cls : classes) {
            IEntProtocol protocol = instantiate(cls);
            sProtocols.put(Arrays.asList(protocol.getMaxType(), protocol.getMinType()), cls);
        }
    }

    /**
     * A new instance of the class registered for the pair, or null when none is.
     */
    public static IEntProtocol newProtocol(Uint32 max, Uint32 min) {
        Class<?> cls = sProtocols.get(Arrays.asList(max, min));
        if (cls == null) {
            return null;
        }
        return instantiate(cls);
    }

    private static IEntProtocol instantiate(Class<?> cls) {
        try {
            return (IEntProtocol) cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
