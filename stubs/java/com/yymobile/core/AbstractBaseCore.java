/** Stand-in for the host app's base of core services: event bind hooks and sending requests to the server stand-in. */
package com.yymobile.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yymobile.core.ent.EntServerStandIn;
import com.yymobile.core.ent.protos.IEntProtocol;

public abstract class AbstractBaseCore implements IBaseCore {

    public void onEventBind() {
    }

    public void onEventUnBind() {
    }

    /**
     * Writes the request and hands its bytes with its max and min type to the server stand-in.
     */
    protected void sendEntRequest(IEntProtocol req) {
        ByteString byteString = new ByteString();
        req.toString(byteString);
        EntServerStandIn.receive(req.getMaxType(), req.getMinType(), byteString.getBytes());
    }
}
