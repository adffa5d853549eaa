/** Stand-in for the host app's no-data status fragment with a button under the tip. */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class NoDataFragmentWithBtn extends AbsStatusFragment {
    private String mBtnText;
    private View.OnClickListener mBtnListener;

    public static NoDataFragmentWithBtn newInstance(int drawableRes, String tip) {
        NoDataFragmentWithBtn fragment = new NoDataFragmentWithBtn();
        fragment.setArguments(statusArguments(drawableRes, 0, tip));
        return fragment;
    }

    public void setBtnContent(String text, View.OnClickListener listener) {
        mBtnText = text;
        mBtnListener = listener;
    }

    @Override
    protected String getDefaultTip() {
        return "暂无数据";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        Button button = new Button(getActivity());
        button.setText(mBtnText);
        button.setOnClickListener(mBtnListener);
        layout.addView(button);
        return layout;
    }
}
