/** Stand-in for the host app's base of channel page components: a lifecycle-aware fragment with small UI helpers. */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.NetworkUtils;

public class Component extends RxFragment {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return mHandler;
    }

    public void toast(String text) {
        Toast.makeText(getActivity(), text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * True with a network; otherwise shows a toast and returns false.
     */
    public boolean checkNetToast() {
        if (NetworkUtils.isNetworkStrictlyAvailable(getActivity())) {
            return true;
        }
        toast("网络不给力，请检查网络设置");
        return false;
    }

    public boolean checkActivityValid() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
