/*
 * Static helpers that show, hide, remove or load fragments and popup components by tag. Each
 * returns null when the activity is null, finishing, or destroyed on API 17 and above, or when a
 * required argument is null. Callers must therefore handle a null result. Transactions commit with
 * commitAllowingStateLoss, so they still go through after the host has saved its state. The
 * shorter overloads delegate with null arguments or with executePendingImmediate set to false.
 */
package com.yy.mobile.creategiftpk;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.StringUtils;

/**
 * @description 工具类
 */

public class Utils {
    public static void showPopupComponent(
            Activity activity,
            FragmentManager fragmentManager,
            Class<? extends PopupComponent> component,
            String name) {
        showPopupComponent(activity, fragmentManager, null, component, name);
    }

    /**
     * 标记组件为隐藏
     *
     * @return 隐藏的组件fragment
     */
    public static Fragment hideComponent(Activity activity, FragmentManager childFragmentManager, String name, boolean executePendingImmediate) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // Activity.isDestroyed exists only from API 17, hence the version check before calling it.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return null;
        }

        if (childFragmentManager == null || name == null) {
            return null;
        }
        // A missing tag gives null here. The method still runs any pending transactions if asked,
        // then returns that null.
        Fragment fragment = childFragmentManager.findFragmentByTag(name);

        FragmentTransaction componentTransaction = childFragmentManager.beginTransaction();
        // A fragment that is already hidden is left alone, so the transaction begun above is never
        // committed in that case.
        if (fragment != null && !fragment.isHidden()) {
            componentTransaction.hide(fragment).commitAllowingStateLoss();
        }
        // Applies the commit right away, so the fragment is already hidden when this method
        // returns rather than on a later main-loop pass.
        if (executePendingImmediate) {
            childFragmentManager.executePendingTransactions();
        }

        return fragment;
    }

    /**
     * 标记组件为隐藏
     *
     * @return 隐藏的组件fragment
     */
    public static Fragment hideComponent(Activity activity, FragmentManager childFragmentManager, String name) {
        return hideComponent(activity, childFragmentManager, name, false);
    }

    public static Fragment removeComponent(Activity activity, FragmentManager childFragmentManager, String name, boolean executePendingImmediate) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return null;
        }

        if (childFragmentManager == null || name == null) {
            return null;
        }
        Fragment fragment = childFragmentManager.findFragmentByTag(name);

        FragmentTransaction componentTransaction = childFragmentManager.beginTransaction();
        // The removed fragment is still returned, so callers can read its state after it has left
        // the manager.
        if (fragment != null) {
            componentTransaction.remove(fragment).commitAllowingStateLoss();
        }

        if (executePendingImmediate) {
            childFragmentManager.executePendingTransactions();
        }

        return fragment;
    }

    /**
     * 删除组件
     *
     * @return 删除的组件fragment
     */
    public static Fragment removeComponent(Activity activity, FragmentManager childFragmentManager, String name) {
        return removeComponent(activity, childFragmentManager, name, false);
    }

    /**
     * 加载显示组件(PopComponent)
     *
     * @return 创建或显示的组件fragment
     */
    public static Fragment showPopupComponent(
            Activity activity,
            FragmentManager fragmentManager,
            Bundle arguments,
            Class<? extends PopupComponent> component,
            String name) {

        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return null;
        }
        if (fragmentManager == null || component == null) {
            return null;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // A new fragment is built from the class name only when no fragment with this tag exists
        // yet.
        if (fragment == null) {
            if (arguments != null) {
                fragment = Fragment.instantiate(activity, component.getCanonicalName(), arguments);
            } else {
                fragment = Fragment.instantiate(activity, component.getCanonicalName());
            }
        }
        // New arguments are merged into the fragment's existing Bundle, and keys in arguments
        // overwrite old ones. For a fragment just instantiated with them, this writes the same
        // values again.
        if (arguments != null) {
            Bundle oldArguments = fragment.getArguments();
            if (oldArguments != null) {
                oldArguments.putAll(arguments);
            }
        }

        // Only a fragment that is not yet added is shown, under the tag name. The cast assumes
        // that whatever the tag found is a PopupComponent.
        if (!fragment.isAdded()) {
            ((PopupComponent) fragment).show(fragmentManager, name);
        }

        return fragment;
    }

    /**
     * 加载显示组件
     *
     * @return 创建或显示的组件fragment
     */
    public static Fragment loadFragment(Activity activity, int containerViewId, FragmentManager fragmentManager, Bundle arguments, Class<? extends Fragment> component, String name) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return null;
        }

        if (fragmentManager == null || component == null) {
            return null;
        }
        Fragment fragment = null;
        // With an empty name there is no lookup, so every call instantiates a fresh fragment.
        if (!StringUtils.isEmpty(name)) {
            fragment = fragmentManager.findFragmentByTag(name);
        }

        FragmentTransaction componentTransaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            if (arguments != null) {
                fragment = Fragment.instantiate(activity, component.getCanonicalName(), arguments);
            } else {
                fragment = Fragment.instantiate(activity, component.getCanonicalName());
            }

        }

        // Detached fragments are re-attached. Fragments not yet added are added under the tag, or
        // replace the container's contents when there is no name. Added but hidden fragments are
        // shown, and for a visible one nothing is queued.
        if (fragment.isDetached()) {
            componentTransaction.attach(fragment);
        } else {
            if (!fragment.isAdded()) {
                if (!StringUtils.isEmpty(name)) {
                    componentTransaction.add(containerViewId, fragment, name);
                } else {
                    // Without a tag, replace first removes whatever fragments the container holds.
                    componentTransaction.replace(containerViewId, fragment);
                }
            } else if (fragment.isHidden()) {
                componentTransaction.show(fragment);
            }
        }
        if (arguments != null) {
            Bundle oldArguments = fragment.getArguments();
            if (oldArguments != null) {
                oldArguments.putAll(arguments);
            }
        }
        // The commit runs even when no operation was queued, in which case it changes nothing.
        componentTransaction.commitAllowingStateLoss();

        return fragment;
    }

    /**
     * 加载显示组件(raw Fragment)
     *
     * @return 创建或显示的组件fragment
     */
    public static Fragment replaceFragment(Activity activity, int containerViewId, FragmentManager fragmentManager, Bundle arguments, Class<? extends Fragment> component, String name) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return null;
        }

        if (fragmentManager == null || component == null) {
            return null;
        }

        // Unlike loadFragment, this never looks up an existing fragment by tag. It always
        // instantiates a new one.
        FragmentTransaction componentTransaction = fragmentManager.beginTransaction();
        Fragment fragment;
        if (arguments != null) {
            fragment = Fragment.instantiate(activity, component.getCanonicalName(), arguments);
        } else {
            fragment = Fragment.instantiate(activity, component.getCanonicalName());
        }

        // replace 不管原本是否存在Fragment 都可以使用
        if (!StringUtils.isEmpty(name)) {
            componentTransaction.replace(containerViewId, fragment, name);
        } else {
            componentTransaction.replace(containerViewId, fragment);
        }


        componentTransaction.commitAllowingStateLoss();

        return fragment;
    }
}
