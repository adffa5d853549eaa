/** Stand-in for the host app's map writer: a Uint32 entry count, then key and value for each entry. */
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class MarshalContainer {

    public static void marshalMapUint32Uint32(Pack pack, Map<Uint32, Uint32> map) {
        pack.push(new Uint32(map.size()));
        for (Map.Entry<Uint32, Uint32> entry : map.entrySet()) {
            pack.push(entry.getKey());
            pack.push(entry.getValue());
        }
    }

    public static void marshalMapStringString(Pack pack, Map<String, String> map) {
        pack.push(new Uint32(map.size()));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pack.push(entry.getKey());
            pack.push(entry.getValue());
        }
    }
}
