/** Stand-in for the host app's protocol writer: little-endian Uint32s and length-prefixed UTF-8 strings. */
package com.yy.mobile.yyprotocol.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Pack {
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

    /**
     * 4 bytes, least significant first.
     */
    public void push(Uint32 value) {
        int v = value.intValue();
        mOut.write(v);
        mOut.write(v >>> 8);
        mOut.write(v >>> 16);
        mOut.write(v >>> 24);
    }

    /**
     * The UTF-8 byte length as a Uint32, then the bytes. null is written as "".
     */
    public void push(String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        push(new Uint32(bytes.length));
        mOut.write(bytes, 0, bytes.length);
    }

    public byte[] toBytes() {
        return mOut.toByteArray();
    }
}
