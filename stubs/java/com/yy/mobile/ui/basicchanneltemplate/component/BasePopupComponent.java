/** Stand-in for the host app's base of pop-up components: a lifecycle-aware dialog fragment, shown by DialogFragment.show. */
package com.yy.mobile.ui.basicchanneltemplate.component;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public class BasePopupComponent extends RxDialogFragment implements PopupComponent {
}
