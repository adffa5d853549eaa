/** Stand-in for the host app's toast helper: shows a short framework toast. */
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.widget.Toast;

public class SingleToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
