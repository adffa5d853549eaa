/*
 * Frame layout that shows one status screen at a time, such as loading, reload, no data or network
 * error, by putting a fragment into itself. Each show method replaces whatever sits in this view's
 * id with a new fragment under the same tag, and hideStatus removes the fragment it finds by that
 * tag. setFragmentManager must be called and the view must have a positive id first; otherwise the
 * show calls return and do nothing. Calls are also skipped while the hosting activity is finishing
 * or destroyed, and every commit allows state loss.
 */
package com.yy.mobile.creategiftpk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragmentWithBtn;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.util.log.MLog;

public class StateLayout extends FrameLayout {
    private FragmentManager fragmentManager;
    /**
     * Tag shared by every status fragment this layout adds; it is set in the one-argument
     * constructor or in onFinishInflate, from the id or the hashCode.
     */
    private String statusTAG;
    private OnClickListener loadListener;

    public StateLayout(@NonNull Context context) {
        super(context);
        // Made in code, so onFinishInflate never runs: the tag is the hashCode, as with no id.
        statusTAG = String.valueOf(this.hashCode());
    }

    /**
     * statusTAG stays null here until onFinishInflate runs after inflation.
     */
    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //未设置id时以hashCode作为tag
        int id = getId() == 0 ? this.hashCode() : getId();
        statusTAG = String.valueOf(id);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setLoadListener(OnClickListener onClickListener) {
        this.loadListener = onClickListener;
    }

    protected OnClickListener getLoadListener() {
        return loadListener;
    }

    public void showLoading() {
        showLoading(0, 0);
    }

    public void showLoading(int res, int tip) {
        if (!checkActivityValid()) {
            return;
        }
        if (fragmentManager == null) return;
        // Unlike the other show methods, this one skips a view without an id silently, with no
        // error log.
        if (getId() <= 0) {
            return;
        }
        LoadingFragment fragment = LoadingFragment.newInstance(res, tip);
        // replace drops any earlier status fragment in this container, so only one status is shown
        // at a time.
        fragmentManager.beginTransaction().replace(getId(), fragment, statusTAG)
                .commitAllowingStateLoss();
    }

    public void showReload() {
        showReload(0, 0);
    }

    public void showReload(int res, int tip) {
        if (!checkActivityValid()) {
            return;
        }
        if (fragmentManager == null) return;
        if (getId() <= 0) {
            MLog.error("StateLayout", "ly, had not set layout id ");
            return;
        }
        ReloadFragment fragment = ReloadFragment.newInstance(res, tip);
        // The listener is read when the fragment is created, so setLoadListener must be called
        // before this to reach it.
        fragment.setListener(getLoadListener());
        fragmentManager.beginTransaction().replace(getId(), fragment, statusTAG).commitAllowingStateLoss();
    }

    public void showNoData() {
        showNoData(0, 0);
    }

    public void showNoData(int res, int tip) {
        // A value of 0 or less means no string resource; for example, showNoData(0, 0) sends ""
        // and 0, which NoDataSmallFragment replaces with its default tip and icon.
        if (tip <= 0) {
            showNoData(res, "");
        } else {
            showNoData(res, getResources().getString(tip));
        }
    }

    public void showNoData(int res, CharSequence tip) {
        if (!checkActivityValid()) {
            return;
        }
        if (fragmentManager == null) return;
        if (getId() <= 0) {
            MLog.error("StateLayout", "ly, had not set layout id ");
            return;
        }
        NoDataSmallFragment fragment = NoDataSmallFragment.newInstance(res, tip);
        fragment.setListener(getLoadListener());
        fragmentManager.beginTransaction().replace(getId(), fragment, statusTAG).commitAllowingStateLoss();
    }

    public void showNoDataWithBtn(int res, String tip, String btnStr, OnClickListener listener) {
        if (!checkActivityValid()) {
            return;
        }
        if (fragmentManager == null) return;
        if (getId() <= 0) {
            MLog.error("StateLayout", "had not set layout id ");
            return;
        }
        NoDataFragmentWithBtn fragment = NoDataFragmentWithBtn.newInstance(res, tip);
        // This screen's button uses its own listener, not loadListener.
        fragment.setBtnContent(btnStr, listener);
        fragmentManager.beginTransaction().replace(getId(), fragment, statusTAG)
                .commitAllowingStateLoss();
    }

    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }
        if (fragmentManager == null) return;
        if (getId() <= 0) {
            MLog.error("StateLayout", "ly, had not set layout id ");
            return;
        }
        NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
        fragment.setListener(getLoadListener());
        fragmentManager.beginTransaction()
                .replace(getId(), fragment, statusTAG)
                .commitAllowingStateLoss();
    }

    public void hideStatus() {
        if (fragmentManager == null) return;
        // Looks the fragment up by tag rather than by container id, so it finds whichever fragment
        // the show methods added last.
        Fragment fragment = fragmentManager.findFragmentByTag(statusTAG);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else {
            if (!MLog.isLogLevelAboveVerbose())
                MLog.verbose("StateLayout", "ly, status fragment is NULL");
        }
    }

    /**
     * Returns false for a missing context or a finishing activity, and on API 17 and up also for a
     * destroyed one; a context that is not an Activity passes.
     */
    @TargetApi(17)
    protected boolean checkActivityValid() {
        if (getContext() == null) {
            return false;
        }
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return false;
            }
            // isDestroyed exists only from API 17, hence the version check.
            if (Build.VERSION.SDK_INT >= 17) {
                if (((Activity) getContext()).isDestroyed()) {
                    return false;
                }
            }

        }
        return true;
    }
}
