/** Stand-in for the host app's load-failed status fragment; a click retries through the load listener. */
package com.yy.mobile.ui.common;

public class ReloadFragment extends AbsStatusFragment {

    public static ReloadFragment newInstance(int drawableRes, int tipRes) {
        ReloadFragment fragment = new ReloadFragment();
        fragment.setArguments(statusArguments(drawableRes, tipRes, null));
        return fragment;
    }

    @Override
    protected String getDefaultTip() {
        return "加载失败，点击重试";
    }
}
