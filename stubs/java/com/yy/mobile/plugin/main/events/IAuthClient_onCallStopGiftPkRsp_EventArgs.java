/** Stand-in for the host app's event carrying the result of a gift-PK stop request. */
package com.yy.mobile.plugin.main.events;

public class IAuthClient_onCallStopGiftPkRsp_EventArgs {
    private final int mResult;

    public IAuthClient_onCallStopGiftPkRsp_EventArgs(int result) {
        mResult = result;
    }

    public int getResult() {
        return mResult;
    }
}
