/**
 * Stand-in for the host app's base of status fragments (loading, no data, errors). It builds the
 * status view for its subclasses: the drawable and tip from the arguments, or the subclass's
 * default tip, in a vertical layout that calls the load listener when clicked.
 */
package com.yy.mobile.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.NetworkUtils;

public class AbsStatusFragment extends Fragment {
    private static final String ARG_DRAWABLE_RES = "status_drawable_res";
    private static final String ARG_TIP_RES = "status_tip_res";
    private static final String ARG_TIP_TEXT = "status_tip_text";

    protected View.OnClickListener mLoadListener;

    /**
     * Arguments for the status view: a drawable and a tip, each used when given (> 0, non-empty).
     */
    static Bundle statusArguments(int drawableRes, int tipRes, String tipText) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_DRAWABLE_RES, drawableRes);
        bundle.putInt(ARG_TIP_RES, tipRes);
        bundle.putString(ARG_TIP_TEXT, tipText);
        return bundle;
    }

    public void setListener(View.OnClickListener listener) {
        mLoadListener = listener;
    }

    /**
     * True with a network; otherwise shows a toast and returns false.
     */
    public boolean checkNetToast() {
        if (NetworkUtils.isNetworkStrictlyAvailable(getActivity())) {
            return true;
        }
        Toast.makeText(getActivity(), "网络不给力，请检查网络设置", android.widget.Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * The tip shown when the arguments give none.
     */
    protected String getDefaultTip() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int drawableRes = args.getInt(ARG_DRAWABLE_RES);
        int tipRes = args.getInt(ARG_TIP_RES);
        String tipText = args.getString(ARG_TIP_TEXT);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (drawableRes > 0) {
            ImageView image = new ImageView(getActivity());
            image.setImageResource(drawableRes);
            layout.addView(image);
        }
        TextView tip = new TextView(getActivity());
        if (tipRes > 0) {
            tip.setText(tipRes);
        } else if (!TextUtils.isEmpty(tipText)) {
            tip.setText(tipText);
        } else {
            tip.setText(getDefaultTip());
        }
        layout.addView(tip);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadListener != null) {
                    mLoadListener.onClick(v);
                }
            }
        });
        return layout;
    }
}
