/** Stand-in for the host app's protocol reader: reads what Pack writes, in the same order. */
package com.yy.mobile.yyprotocol.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class Unpack {
    private final ByteBuffer mBuffer;

    public Unpack(byte[] bytes) {
        mBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public Uint32 popUint32() {
        return new Uint32(mBuffer.getInt());
    }

    public String popString() {
        int length = popUint32().intValue();
        byte[] bytes = new byte[length];
        mBuffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
