/** Stand-in for the host app's network error status fragment. */
package com.yy.mobile.ui.common;

public class NetworkErrorFragment extends AbsStatusFragment {

    public static NetworkErrorFragment newInstance() {
        return new NetworkErrorFragment();
    }

    @Override
    protected String getDefaultTip() {
        return "网络不给力";
    }
}
