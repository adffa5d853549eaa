/** Stand-in for the host app's protocol byte holder. */
package com.yy.mobile.yyprotocol.core;

public class ByteString {
    private byte[] mBytes;

    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }

    public byte[] getBytes() {
        return mBytes;
    }
}
