/** Stand-in for the host app's event asking to stop the running gift PK. */
package com.yy.mobile.plugin.main.events;

public class IAuthClient_onStopGiftPk_EventArgs {
    private final int mPking;

    public IAuthClient_onStopGiftPk_EventArgs(int pking) {
        mPking = pking;
    }

    public int getPking() {
        return mPking;
    }
}
