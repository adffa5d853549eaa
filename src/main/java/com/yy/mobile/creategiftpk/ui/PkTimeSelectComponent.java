/*
 * Bottom-sheet dialog that lets the user pick a PK duration from a wheel of fixed second values.
 * onCreate and onCreateDialog shape the window: fullscreen theme, no title, full width, anchored
 * to the bottom, dimmed behind and closable by touching outside. onCreateView fills the wheel and
 * wires the two buttons. Cancel only dismisses, while OK parses the chosen item into seconds and
 * posts it on RxBus as a close_time_picker PkComponentBridge event before dismissing. The chosen
 * value leaves this class only through that event.
 */
package com.yy.mobile.creategiftpk.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.RxBus;
import com.yy.mobile.creategiftpk.PkComponentBridge;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.widget.wheelview.WheelView;
import com.yy.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PkTimeSelectComponent extends BasePopupComponent{
    /**
     * Assigned in onCreateView before any button can be tapped, and read by the OK listener.
     */
    public WheelView wheelView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // FLAG_DIM_BEHIND above turns dimming on and this sets how dark it is; setAttributes is
        // what applies the changed parameters.
        params.dimAmount = 0.55f;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pk_select_time, container, false);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss-allowing dismiss keeps a tap that arrives after the host saved
                // its state from throwing.
                dismissAllowingStateLoss();
            }
        });
        rootView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips the unit suffix before parsing; for example, "120s" becomes "120" and is
                // posted as 120 seconds.
                int second = StringUtils.safeParseInt(
                        wheelView.getSeletedItem()
                                .replace("s", ""));
                RxBus.getDefault().post(new PkComponentBridge("close_time_picker", second));
                dismissAllowingStateLoss();
            }
        });
        wheelView = rootView.findViewById(R.id.time_selector);
        wheelView.setOffset(3);
        wheelView.setItems(getData());
        // Preselects index 2 of getData, which is the 300s entry.
        wheelView.setSeletion(2);
        return rootView;
    }

    private List<String> getData() {
        // Every item must be a number followed by s, because the OK handler only removes the s
        // before parsing.
        return new ArrayList<String>(){{
            add("90s");
            add("120s");
            add("300s");
            add("600s");
            add("1200s");
            add("1800s");
            add("3600s");
        }};
    }
}
