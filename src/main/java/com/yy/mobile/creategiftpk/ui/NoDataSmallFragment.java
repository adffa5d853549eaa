/*
 * Shows an empty-list placeholder, an icon with a line of text, that retries loading when tapped.
 * The icon resource and tip are taken from saved instance state first, then from the arguments set
 * by newInstance, then from the library defaults. An empty tip or a non-positive resource also
 * falls back to the defaults. onSaveInstanceState writes the resolved pair back under the same two
 * keys, so a recreated fragment shows what it showed before. Taps go through mSelfListener, which
 * forwards to mLoadListener only when the network is strictly available and otherwise shows a
 * network toast.
 */
package com.yy.mobile.creategiftpk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.util.NetworkUtils;

/**
 * This fragment shows no data.
 */
public class NoDataSmallFragment extends AbsStatusFragment {
    /**
     * Resolved tip text; it is null until onCreateView runs and never empty after it.
     */
    private CharSequence mTip;
    private int mDrawable;

    public static NoDataSmallFragment newInstance() {
        return new NoDataSmallFragment();
    }

    /**
     * Stores both values under the keys that onCreateView reads back; an empty tip or a 0 resource
     * is allowed here and is replaced with the defaults later.
     */
    public static NoDataSmallFragment newInstance(int drawableRes, CharSequence tips) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("TIP_PARAM", tips);
        bundle.putInt("DRAWABLE_PARAM", drawableRes);
        NoDataSmallFragment fragment = new NoDataSmallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data_layout, container, false);
        // The whole placeholder is clickable, not just the icon or the text.
        view.setOnClickListener(mSelfListener);
        if (savedInstanceState != null) {
            mTip = savedInstanceState.getCharSequence("TIP_PARAM");
            mDrawable = savedInstanceState.getInt("DRAWABLE_PARAM", com.yymobile.baseapi.R.drawable.icon_neirongkong);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mTip = bundle.getCharSequence("TIP_PARAM");
                mDrawable = bundle.getInt("DRAWABLE_PARAM", com.yymobile.baseapi.R.drawable.icon_neirongkong);
            } else {
                mTip = getString(com.yymobile.baseapi.R.string.no_list_data);
                mDrawable = com.yymobile.baseapi.R.drawable.icon_neirongkong;
            }
        }
        // Catches a null or empty tip from any source; for example, StateLayout.showNoData(0, 0)
        // passes "", which ends up as the no_list_data string.
        if (mTip == null || mTip.length() <= 0) {
            mTip = getString(com.yymobile.baseapi.R.string.no_list_data);
        }
        // A value of 0 means no resource was given, as with the 0 that StateLayout sends by
        // default.
        if (mDrawable <= 0) {
            mDrawable = com.yymobile.baseapi.R.drawable.icon_neirongkong;
        }
        RecycleImageView icon = view.findViewById(com.yymobile.baseapi.R.id.no_data_icon);
        if (icon != null) {
            ImageLoader.loadImageResource(mDrawable, icon, ImageConfig.fullImageConfig());
            icon.setImageDrawable(getResources().getDrawable(mDrawable));
        }
        TextView tips = view.findViewById(com.yymobile.baseapi.R.id.no_data_text);
        tips.setText(mTip);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("TIP_PARAM", mTip);
        outState.putInt("DRAWABLE_PARAM", mDrawable);
    }

    private View.OnClickListener mSelfListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkStrictlyAvailable(getActivity())) {
                checkNetToast();
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onClick(v);
                }
            }
        }
    };
}
