/*
 * Builds the screen that creates a gift PK between a blue and a yellow team, each with a leader
 * taken from the mic queue and a gift. On opening it fills both teams with defaults and saves them
 * in IGiftPkCore. Pickers shown elsewhere report back through PkComponentBridge events on RxBus,
 * and this screen copies their results into its fields and views. The create button reads those
 * fields and the core's saved selections to start the PK. User-info events, bound in onViewCreated
 * and unbound in onDestroyView, fill leader names that were missing when the defaults were set.
 */
package com.yy.mobile.creategiftpk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.creategiftpk.PkBaseFragment;
import com.yy.mobile.creategiftpk.PkComponentBridge;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.creategiftpk.Utils;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.creategiftpk.ui.adapter.MicListAdapter;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.plugin.main.events.IUserClient_onRequestBasicUserInfo_EventArgs;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.utils.SoftKeyboardStateHelper;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.channel.micinfo.IChannelMicCore;
import com.yymobile.core.channel.micinfo.MicTopInfo;
import com.yymobile.core.user.IUserCore;
import com.yymobile.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 创建礼物PK 主页
 */
public class GiftPKMainComponent extends PkBaseFragment implements View.OnClickListener{

    public View mRootView;
    public ImageView ivLeft;
    private SoftKeyboardStateHelper mSoftKeyboardStateHelper;
    /**输入的主题*/
    public EditText etSubject;
    /**选择的时间*/
    public TextView etTime;
    private RecycleImageView ivGiftBlue,ivGiftYellow;

    private Button btnCreate;
    /**蓝队Name*/
    public TextView tvTeamBlueName;
    /**黄队Name*/
    public TextView tvTeamYellowName;

    /**
     * PK length in seconds sent on create, 300 until the time picker reports another value.
     */
    int time ;
    /**
     * Gift type of the blue team (giftId1) and of the yellow team (giftId2), written only by
     * setGiftView.
     */
    int giftId1;
    int giftId2;
    /**
     * Leader uids of the blue (userId1) and yellow (userId2) teams, written only when the chosen
     * leader has a non-null name.
     */
    long userId1,userId2;


    public static Fragment instance() {
        return new GiftPKMainComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_gift_pk, container, false);
        initViews();
        return mRootView;
    }

    private void initViews() {
        if (isLandScape()) {
            // The view was inflated without being attached, so it has no parent yet; posting
            // defers the resize and the arrow move until the fragment has added it, and by then
            // ivLeft has been assigned below.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mRootView == null) {
                        return;
                    }
                    ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
                    if (lp != null) {
                        lp.width = DensityUtil.dip2px(getActivity(), 375);
                    }
                    // Moves the back arrow out of the root into the parent RelativeLayout, pinned
                    // top-left with 10dp margins; the parent check keeps it from being moved
                    // twice.
                    if (ivLeft != null && ivLeft.getParent() == mRootView) {
                        ((ViewGroup) mRootView).removeView(ivLeft);

                        if (mRootView.getParent() instanceof RelativeLayout) {
                            RelativeLayout parent = (RelativeLayout) mRootView.getParent();
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int magin = DensityUtil.dip2px(getActivity(), 10);
                            params.topMargin = magin;
                            params.leftMargin = magin;
                            ivLeft.setLayoutParams(params);
                            if (ivLeft.getParent() == null) {
                                parent.addView(ivLeft);
                            }
                        }
                    }
                    mRootView.requestLayout();
                }
            });
        }
        ivLeft = mRootView.findViewById(R.id.iv_arrow_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.debug("GiftPKMainComponent","->onClick left back!");
                // Hides the keyboard before asking the host to close, so it does not stay open
                // over the screen underneath.
                ImeUtil.hideIME(getActivity(),etSubject);
                RxBus.getDefault().post(new PkComponentBridge("close_pk"));
            }
        });

        // Default duration; the time picker can replace it through the close_time_picker event.
        time = 300;
        btnCreate = mRootView.findViewById(R.id.btn_create);

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks must pass before the loading state is posted and the request is
                // sent, so an invalid form sends nothing.
                if(!checkValid()){
                    return;
                }
                if(!checkActivityValid()){
                    return;
                }
                if(MLog.isLogLevelAboveDebug())
                    MLog.debug("GiftPKMainComponent","->onClick start pk!");
                RxBus.getDefault().post(new PkComponentBridge("start_pk_loading"));
                // Maps each team's gift type to its leader uid. If both teams use the same gift
                // type, the yellow entry replaces the blue one and the map holds a single pair.
                Map<Integer,Long> gifts = new HashMap<>();
                gifts.put(giftId1,userId1);
                gifts.put(giftId2,userId2);

                // Maps each leader uid as text to its team number, "1" for blue and "2" for
                // yellow; if both leaders share a uid, the key ends up mapped to "2".
                Map<String,String> uids = new HashMap<>();
                uids.put(String.valueOf(userId1),"1");
                uids.put(String.valueOf(userId2),"2");
                ICoreManagerBase.getCore(IGiftPkCore.class).reqMobGiftPkStart(etSubject.getText().toString(),time,gifts,uids);
            }
        });


        etSubject = mRootView.findViewById(R.id.et_subject);
        // Applies the filter below, which drops a typed space or newline.
        etSubject.setFilters(new InputFilter[]{filter});
        etTime = mRootView.findViewById(R.id.et_time);
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen duration comes back as a close_time_picker event, handled by the
                // first subscription below.
                Utils.showPopupComponent(getActivity(), getChildFragmentManager(), null, PkTimeSelectComponent.class, "pk_time_component");
            }
        });
        // Both team rows go to onClick, which posts a create_pk_selected event naming the team.
        mRootView.findViewById(R.id.layout_team_blue).setOnClickListener(this);
        mRootView.findViewById(R.id.layout_team_yellow).setOnClickListener(this);

        mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(mRootView.getRootView());
        mSoftKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                if (checkActivityValid()) {
                    // The cast requires the root's layout params to be
                    // RelativeLayout.LayoutParams; in landscape the 20dp bottom margin keeps the
                    // form clear of the keyboard.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                    if (isLandScape()) {
                        params.bottomMargin = DensityUtil.dip2px(getActivity(),20);
                    }  else {
                        params.bottomMargin = 0;
                    }

                    mRootView.requestLayout();

                    // While typing, the subject is left-aligned in black; closing the keyboard
                    // sets it back to right-aligned white and drops focus.
                    etSubject.setGravity(Gravity.LEFT);
                    etSubject.setTextColor(getResources().getColor(R.color.color_black));
                    etSubject.setSelection(etSubject.getText().length());

                    if (MLog.isLogLevelAboveDebug()) {
                        MLog.debug("GiftPKMainComponent", "SoftKeyBoard Opened, input container reLayout finished");
                    }
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (checkActivityValid()) {
                    if (MLog.isLogLevelAboveDebug()) {
                        MLog.debug("GiftPKMainComponent", "SoftKeyBoard Closed, input container reLayout finished");
                    }
                    etSubject.setGravity(Gravity.RIGHT);
                    etSubject.setTextColor(getResources().getColor(R.color.color_white));
                    etSubject.clearFocus();
                }
            }
        });

        tvTeamBlueName = mRootView.findViewById(R.id.tv_team_blue_name);
        tvTeamYellowName = mRootView.findViewById(R.id.tv_team_yellow_name);
        tvTeamBlueName.setText("队长:");
        tvTeamYellowName.setText("队长:");
        ivGiftBlue = mRootView.findViewById(R.id.iv_gift_blue);
        ivGiftYellow = mRootView.findViewById(R.id.iv_gift_yellow);

        // Loads the current mic queue so the first entries become the default leaders; isFirst
        // true also requests names that are missing.
        List<MicTopInfo>  micList = ICoreManagerBase.getCore(IChannelMicCore.class).getMicQueueListInfo();
        setDefaultTeamLeader(micList,true);
        setDefaultGift();

        // Handles the time picker result, for example value 180 shows "180秒" and sets time to 180;
        // any other command is ignored.
        register(PkComponentBridge.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PkComponentBridge>() {
                    @Override
                    public void accept(@NonNull PkComponentBridge pkComponentBridge) {
                        try {
                            if("close_time_picker".equals(pkComponentBridge.commond)) {
                                etTime.setText(pkComponentBridge.value+"秒");
                                time = pkComponentBridge.value;
                            }
                        } catch (Exception e) {
                            MLog.error("GiftPKMainComponent",e);
                        }
                    }
                });

        // Handles a team selection result. Value 0 reloads the blue leader and gift from the core
        // and value 1 the yellow ones; other values change nothing.
        register(PkComponentBridge.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PkComponentBridge>() {
                    @Override
                    public void accept(@android.support.annotation.NonNull PkComponentBridge pkComponentBridge) throws Exception {
                        if ("close_pk_selected".equals(pkComponentBridge.commond)) {
                            if(pkComponentBridge.value == 0){
                                MicListAdapter.MicTopInfoEx micTopInfoEx = ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamBlue();
                                // A leader without a name changes neither the label nor userId1,
                                // so the last named leader's uid stays in the field.
                                if((micTopInfoEx != null) && (null != micTopInfoEx.name)){
                                    userId1 = micTopInfoEx.uid;
                                    tvTeamBlueName.setText(getString(R.string.gift_pk_team_name,micTopInfoEx.name));
                                }

                                ExternalPaidGiftConfig giftConfig = ICoreManagerBase.getCore(IGiftPkCore.class).getSelectGiftOfTeamBlue();
                                if(giftConfig != null){
                                    setGiftView(giftConfig,true);
                                }
                            } else if(pkComponentBridge.value == 1) {
                                MicListAdapter.MicTopInfoEx micTopInfoEx = ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamYellow();
                                if((micTopInfoEx != null) && (null != micTopInfoEx.name)){
                                    userId2 = micTopInfoEx.uid;
                                    tvTeamYellowName.setText(getString(R.string.gift_pk_team_name,micTopInfoEx.name));
                                }
                                ExternalPaidGiftConfig giftConfig = ICoreManagerBase.getCore(IGiftPkCore.class).getSelectGiftOfTeamYellow();
                                if(giftConfig != null){
                                    setGiftView(giftConfig,false);
                                }
                            }

                        }
                    }
                });

    }

    /**
     * Runs the checks in order and stops at the first failure with its toast: subject, time text,
     * the two leaders, then the two gifts saved in the core, and last the network state.
     */
    public boolean checkValid(){
        if(StringUtils.isEmpty(etSubject.getText().toString())){
            toast("请填写主题");
            return false;
        }

        if(StringUtils.isEmpty(etTime.getText().toString())){
            toast("请选择时间");
            return false;
        }

        if(ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamBlue() == null) {
            toast("请选择蓝队队长");
            return false;
        }

        if(ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamYellow() == null) {
            toast("请选择黄队队长");
            return false;
        }

        if(ICoreManagerBase.getCore(IGiftPkCore.class).getSelectGiftOfTeamBlue() == null){
            toast("请选择蓝队礼物");
            return false;
        }

        if(ICoreManagerBase.getCore(IGiftPkCore.class).getSelectGiftOfTeamYellow() == null){
            toast("请选择黄队礼物");
            return false;
        }

        return checkNetToast();
    }


    /**
     * Any view other than the yellow row reports the blue team, so "蓝队" is also the fallback.
     */
    @Override
    public void onClick(View view) {
        String data = "蓝队";
        if(view.getId() == R.id.layout_team_blue){
            data = "蓝队";
        }else if(view.getId() == R.id.layout_team_yellow){
            data = "黄队";
        }

        RxBus.getDefault().post(new PkComponentBridge("create_pk_selected",data));
    }


    /**
     * Takes defaults from the paid gift list: a gift of type 1003 goes to blue and one of type
     * 1006 goes to yellow. The loop does not stop at the first match, so the last gift of each
     * type in the list wins; an absent API or an empty list leaves both teams without a gift.
     */
    private void setDefaultGift(){
        if(CoreApiManager.getInstance().getApi(IGiftServiceApi.class) != null){
            IGiftServiceApi giftServiceApi = CoreApiManager.getInstance().getApi(IGiftServiceApi.class);
            List<ExternalPaidGiftConfig> data = giftServiceApi.getPaidGiftList();
            if(!FP.empty(data)){
                for (ExternalPaidGiftConfig gift : data){
                    if(gift.type != null &&  gift.type == 1003){
                        ICoreManagerBase.getCore(IGiftPkCore.class).saveSelectedGiftOfTeamBlue(gift);
                        setGiftView(gift,true);
                    } else if(gift.type != null && gift.type == 1006){
                        ICoreManagerBase.getCore(IGiftPkCore.class).saveSelectedGiftOfTeamYellow(gift);
                        setGiftView(gift,false);
                    }
                }
            }
        }

    }

    /**
     * gift.type is unboxed into an int field, so it must be non-null; the default icon is shown
     * until the image at iconPath loads.
     */
    public void setGiftView(ExternalPaidGiftConfig gift,boolean blue ){
        if(!blue){
            giftId2 = gift.type;
            ImageLoader.loadImage(ivGiftYellow,gift.iconPath,R.drawable.icon_gift_default);
        }  else {
            giftId1 = gift.type;
            ImageLoader.loadImage(ivGiftBlue,gift.iconPath,R.drawable.icon_gift_default);
        }
    }


    /**
     * A null or empty list changes nothing. One entry fills only the blue leader. Two or more fill
     * blue from index 0 and yellow from index 1, and the rest are ignored. On a refresh (isFirst
     * false) a team keeps a leader picked by hand; see takesDefault.
     */
    private void setDefaultTeamLeader(List<MicTopInfo> micList,boolean isFirst){
        if(micList == null){
            return;
        }
        // A single entry can lead only the blue team; yellow stays unset until a second entry
        // appears or someone picks by hand.
        if(micList.size() == 1 && takesDefault(ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamBlue(), micList.get(0), isFirst)){
            MicTopInfo info = micList.get(0);
            // Only the first pass fetches names, so a refresh from a user-info reply cannot send
            // requests again.
            if(isFirst){
                requestUserInfo(info);
            }
            // The leader is saved in the core even without a name, so checkValid passes; the label
            // and userId1 wait until a name is known.
            ICoreManagerBase.getCore(IGiftPkCore.class).saveSelectTeamBlue(MicListAdapter.MicTopInfoEx.build(info));

            if((info != null) && (null != info.name)){
                userId1 = info.uid;
                tvTeamBlueName.setText(getString(R.string.gift_pk_team_name,info.name));
            }
        } else if(micList.size() > 1){
            MicTopInfo info = micList.get(0);
            if(isFirst){
                requestUserInfo(info);
            }

            if(takesDefault(ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamBlue(), info, isFirst)){
                ICoreManagerBase.getCore(IGiftPkCore.class).saveSelectTeamBlue(MicListAdapter.MicTopInfoEx.build(info));
                if((info != null) && (null != info.name)){
                    userId1 = info.uid;
                    tvTeamBlueName.setText(getString(R.string.gift_pk_team_name,info.name));
                }
            }

            // The second entry leads the yellow team by default.
            MicTopInfo info2 = micList.get(1);
            if(isFirst){
                requestUserInfo(info2);
            }
            if(takesDefault(ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamYellow(), info2, isFirst)){
                ICoreManagerBase.getCore(IGiftPkCore.class).saveSelectTeamYellow(MicListAdapter.MicTopInfoEx.build(info2));
                if((info2 != null) && (null != info2.name)){
                    userId2 = info2.uid;
                    tvTeamYellowName.setText(getString(R.string.gift_pk_team_name,info2.name));
                }
            }
        }
    }

    /**
     * On opening every team takes its default entry. On a refresh only a team with no leader, or
     * still led by this entry, takes it again with its new name.
     */
    private boolean takesDefault(MicListAdapter.MicTopInfoEx saved, MicTopInfo info, boolean isFirst){
        // For example, on a refresh a saved blue leader with uid 5 meets entry uid 5 and takes its
        // new name, while a saved leader with uid 7 is kept.
        return isFirst || saved == null || (info != null && saved.uid == info.uid);
    }

    @BusEvent
    public void onRequestBasicUserInfo(IUserClient_onRequestBasicUserInfo_EventArgs busEventArgs) {
        List<Long> userIdList = busEventArgs.getUserIdList();
        List<UserInfo> userInfoList = busEventArgs.getUserInfoList();
        boolean isLocalData = busEventArgs.getIsLocalData();
        String ctx = busEventArgs.getCtx();

        if(MLog.isLogLevelAboveDebug()){
            // Logs the id count, the info count (0 for a null list) and the request context.
            MLog.debug("GiftPKMainComponent","onRequestBasicUserInfo "+(userIdList.size()+"    "+(userInfoList == null ? 0 : userInfoList.size()))+"  ctx =  "+ctx);
        }

        // 本地数据不刷新
        if (isLocalData) {
            return;
        }


        List<MicTopInfo>  micList = ICoreManagerBase.getCore(IChannelMicCore.class).getMicQueueListInfo();
        // The mic queue can be null here.
        if(micList == null || userInfoList == null){
            return;
        }

        // The copy holds the same MicTopInfo objects as micList, so the names set below also
        // change the entries in micList.
        ArrayList<MicTopInfo> micTopInfos = new ArrayList<>(micList);
        for(UserInfo u: userInfoList){
            for (MicTopInfo info : micTopInfos){
                // Each user fills only the first queue entry with a matching uid.
                if(u.userId == info.uid){
                    info.name = u.nickName;
                    break;
                }
            }
        }

        // isFirst false keeps leaders picked by hand and only refreshes default leaders with their
        // new names.
        setDefaultTeamLeader(micTopInfos,false);

    }

    /**
     * A missing name is taken from the user cache when the cache has one; otherwise a request is
     * sent, and names from onRequestBasicUserInfo fill it in later.
     */
    private void requestUserInfo(MicTopInfo info){
        if(StringUtils.isEmpty(info.name)){
            UserInfo userInfo = ICoreManagerBase.getCore(IUserCore.class).getCacheUserInfoByUid(info.uid);
            if (userInfo != null && !StringUtils.isEmpty(userInfo.nickName)) {
                info.name = userInfo.nickName;
            } else {
                ArrayList<Long> idList = new ArrayList<>();
                idList.add(info.uid);
                ICoreManagerBase.getCore(IUserCore.class).requestBasicUserInfo(idList, true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The binder is made once and reused; its compare-and-set makes repeat binds do nothing.
        if (mGiftPKMainComponentSniperEventBinder == null) {
            mGiftPKMainComponentSniperEventBinder = new GiftPKMainComponent$$EventBinder();
        }
        mGiftPKMainComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here pairs with the bind in onViewCreated, so no events reach the fragment
        // after its views are gone.
        if (mGiftPKMainComponentSniperEventBinder != null) {
            mGiftPKMainComponentSniperEventBinder.unBindEvent();
        }
    }

    // 过滤空格和换行
    private InputFilter filter = new InputFilter() {
        // Rejects input only when the inserted text is exactly one space or one newline; pasted
        // text that contains spaces is kept. Returning null accepts the source as typed.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };
    private EventBinder mGiftPKMainComponentSniperEventBinder;
}
