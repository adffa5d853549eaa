/** Stand-in for the host app's event carrying a protocol message received from the server. */
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.ent.protos.IEntProtocol;

public class IEntClient_onReceive_EventArgs {
    private final IEntProtocol mProtocol;

    public IEntClient_onReceive_EventArgs(IEntProtocol protocol) {
        mProtocol = protocol;
    }

    public IEntProtocol getProtocol() {
        return mProtocol;
    }
}
