/** Stand-in for the host app's map reader: reads what MarshalContainer writes into the given map. */
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class UnmarshalContainer {

    public static void unmarshalMapStringString(Unpack unpack, Map<String, String> map) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            String key = unpack.popString();
            String value = unpack.popString();
            map.put(key, value);
        }
    }

    public static void unmarshalMapUint32Uint32(Unpack unpack, Map<Uint32, Uint32> map) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            Uint32 key = unpack.popUint32();
            Uint32 value = unpack.popUint32();
            map.put(key, value);
        }
    }
}
