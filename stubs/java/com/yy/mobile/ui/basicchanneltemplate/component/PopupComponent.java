/** Stand-in for the host app's pop-up component: something shown as a dialog under a tag. */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.support.v4.app.FragmentManager;

public interface PopupComponent {
    void show(FragmentManager manager, String tag);
}
