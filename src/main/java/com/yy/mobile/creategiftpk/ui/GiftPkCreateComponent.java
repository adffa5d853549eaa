/*
 * Hosts the gift-PK creation flow as a bottom-anchored popup. Its view places the main PK fragment
 * in layout_pk_main and then reacts to PkComponentBridge commands posted on the bus. Those
 * commands load or hide the team-selection fragment, toggle the loading overlay around the
 * start-PK request, report the request's result as a toast, and dismiss the popup. When the
 * component is destroyed it clears the IGiftPkCore data, so state kept there lasts only as long as
 * this popup.
 */
package com.yy.mobile.creategiftpk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.mobile.creategiftpk.PkBasePopupComponent;
import com.yy.mobile.creategiftpk.PkComponentBridge;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.creategiftpk.Utils;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.util.ActivityUtilKt;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.liveapi.plugincenter.PluginCenterApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 创建PK。
 * 管理PKMainComponent和SelectTeamComponent的fragment切换
 */
public class GiftPkCreateComponent extends PkBasePopupComponent {

    private View mRootView;
    /**
     * Assigned in initViews, so it is null until onCreateView has run. It is shown on
     * start_pk_loading and hidden on either start_pk_to_server or start_pk_timeout.
     */
    public View layoutLoading;//开启PK请求时的转圈动画层

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen, title-less theme; onCreateDialog then narrows the window to a full-width,
        // wrap-height panel at the bottom.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Outside touches and cancel are both disabled, and the key listener below also consumes
        // back presses, so closing goes through the bridge commands handled in initViews.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        dialog.getWindow().setWindowAnimations(R.style.slide_dialog_animation); //添加动画
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The fullscreen flag is added only when the current activity is in landscape; in portrait
        // the status bar stays visible above the popup.
        Activity activity = YYActivityManager.INSTANCE.getCurrentActivity();
        if (ActivityUtilKt.isLandScape(activity)) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // With no dim layer and a transparent background, the content behind the bottom panel
        // stays fully visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM); //底部
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); //软键盘不会改变
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the first back key event (repeat count 0), so a back
                // press neither cancels the dialog nor reaches the activity; repeated key events
                // are not consumed here.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_gift_pk_create, container, false);
        initViews();
        return mRootView;
    }

    private void initViews() {
        // commitAllowingStateLoss lets the swap go through even after state was saved. The main
        // fragment uses tag fragment_main, and the selection fragment is later loaded into the
        // same container under tag fragment_selelct.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_pk_main, GiftPKMainComponent.instance(), "fragment_main")
                .commitAllowingStateLoss();
        mRootView.findViewById(R.id.click_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layoutLoading = mRootView.findViewById(R.id.layout_loading);

        // Commands are handled on the main thread because every branch touches views, toasts or
        // fragments. Any exception inside a branch is logged rather than thrown out of the
        // consumer.
        register(PkComponentBridge.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PkComponentBridge>() {
                    @Override
                    public void accept(@NonNull PkComponentBridge pkComponentBridge) {
                        try {
                            if ("close_pk_selected".equals(pkComponentBridge.commond)) {
                                Utils.hideComponent(getActivity(), getChildFragmentManager(), "fragment_selelct");
                            } else if ("close_pk".equals(pkComponentBridge.commond)) {
                                // The popup is dismissed first, and then the plugin is closed, but
                                // only when the plugin center API is available.
                                dismissAllowingStateLoss(); //关闭Pk页面
                                if(CoreApiManager.getInstance().getApi(PluginCenterApi.class) != null){
                                    PluginCenterApi pluginCenterApi = CoreApiManager.getInstance().getApi(PluginCenterApi.class);
                                    pluginCenterApi.closePlugin(101L);
                                }

                            } else if ("create_pk_selected".equals(pkComponentBridge.commond)) {
                                //展示Pk队伍选择界面,传过去队伍名
                                Bundle args = new Bundle();
                                // The team name carried in data becomes the team_tag argument that
                                // GiftPkSelectTeamComponent turns into its team index.
                                args.putString("team_tag", pkComponentBridge.data);
                                Utils.loadFragment(getActivity(), R.id.layout_pk_main, getChildFragmentManager(), args, GiftPkSelectTeamComponent.class, "fragment_selelct");
                            } else if ("start_pk_to_server".equals(pkComponentBridge.commond)) {
                                // The overlay is hidden before the result is checked, so it
                                // disappears on both success and failure.
                                layoutLoading.setVisibility(View.GONE);
                                // A value of 0 means the PK was created and the popup closes. Any
                                // other value keeps the popup open and shows the returned message;
                                // for example, an empty data falls back to the default failure
                                // text.
                                if (0 == pkComponentBridge.value) {// 创建成功
                                    if (MLog.isLogLevelAboveDebug()) MLog.debug("GiftPkCreateComponent", "->accept " + pkComponentBridge);
                                    SingleToastUtil.showToast(getActivity().getApplicationContext(), "创建成功!");
                                    dismissAllowingStateLoss();
                                } else {//创建失败，优先展示返回的信息
                                    String res = StringUtils.isEmpty(pkComponentBridge.data) ? "创建失败!" : pkComponentBridge.data;
                                    SingleToastUtil.showToast(getActivity().getApplicationContext(), res);
                                }
                            } else if ("start_pk_timeout".equals(pkComponentBridge.commond)) {
                                // On timeout the popup stays open and the overlay is removed, so
                                // the user can try again.
                                SingleToastUtil.showToast(getActivity().getApplicationContext(), "请求超时!");
                                layoutLoading.setVisibility(View.GONE);
                            } else if ("start_pk_loading".equals(pkComponentBridge.commond)) {
                                layoutLoading.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception e){
                            MLog.error("GiftPkCreateComponent",e);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Selected teams and other PK state held by the core are dropped together with this popup.
        ICoreManagerBase.getCore(IGiftPkCore.class).clearData();
    }

}
