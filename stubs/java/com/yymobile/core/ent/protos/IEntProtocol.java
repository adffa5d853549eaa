/** Stand-in for the host app's protocol message: a max and min type and a body written to and read from bytes. */
package com.yymobile.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;

public interface IEntProtocol {
    Uint32 getMaxType();

    Uint32 getMinType();

    void toString(ByteString byteString);

    void unString(ByteString byteString);
}
