/** Stand-in for the host app's loading status fragment. */
package com.yy.mobile.ui.common;

public class LoadingFragment extends AbsStatusFragment {

    public static LoadingFragment newInstance(int drawableRes, int tipRes) {
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(statusArguments(drawableRes, tipRes, null));
        return fragment;
    }

    @Override
    protected String getDefaultTip() {
        return "加载中...";
    }
}
