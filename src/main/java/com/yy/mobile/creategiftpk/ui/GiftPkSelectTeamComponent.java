/*
 * Team-selection page for the gift PK. It lists the mic-queue anchors and the paid gifts for the
 * team named by the team_tag argument: blue (0) or the other team (1). The team index is derived
 * in initViews and again each time the fragment is shown, and it is pushed into both adapters
 * before they reload. Mic data is refreshed from the channel cores on the two bus events bound in
 * onViewCreated, and gift data is refreshed on GiftEvent and on the retry tap. The back arrow
 * copies current anchor names into the core's selected entries and then posts close_pk_selected.
 */
package com.yy.mobile.creategiftpk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.creategiftpk.PkBaseFragment;
import com.yy.mobile.creategiftpk.PkComponentBridge;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.creategiftpk.ui.adapter.GiftListAdapter;
import com.yy.mobile.creategiftpk.ui.adapter.MicListAdapter;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yy.mobile.liveapi.gift.GiftEvent;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.plugin.main.events.IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IMicClient_onMicOderLineUserInfo_EventArgs;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.micinfo.IChannelMicCore;
import com.yymobile.core.channel.micinfo.MicTopInfo;
import com.yymobile.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * 选择队伍页面。
 * 主要负责展示麦序表，礼物列表
 */
public class GiftPkSelectTeamComponent extends PkBaseFragment {

    private IChannelLinkCore channelCore;
    private IChannelMicCore channelMicCore;

    private TextView tvTitle;
    private StateLayout statelayoutMic, statelayoutGift;// 麦序
    private RecyclerView recyclerViewMic, recyclerViewGift;// 麦序 + 礼物

    public MicListAdapter micListAdapter;
    private GiftListAdapter giftListAdapter;

    /**
     * Set from team_tag: 蓝队 gives 0 and any other tag gives 1. initViews leaves the default 0 when
     * the tag is missing or empty, while onHiddenChanged maps a missing tag to 1.
     */
    int team = 0; // 所选的组别（0蓝，1黄）

    /**
     * Created once and kept across view recreation; it is bound in onViewCreated and unbound in
     * onDestroyView.
     */
    private EventBinder mGiftPkSelectTeamComponentSniperEventBinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both cores are looked up once per fragment and used by requestMicList, getChannelMode
        // and the mic event handler.
        channelCore = ICoreManagerBase.getChannelLinkCore();
        channelMicCore = ICoreManagerBase.getCore(IChannelMicCore.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_gift_pk_select_team, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        tvTitle = view.findViewById(R.id.tv_team_title);
        if (getArguments() != null) {
            String teamTag = getArguments().getString("team_tag");
            if (!StringUtils.isEmpty(teamTag)) {
                // For example, team_tag 蓝队 gives team 0 and the title formatted with 蓝队, while an
                // empty tag leaves team 0 and the layout's default title.
                team = "蓝队".equals(teamTag) ? 0 : 1;
                tvTitle.setText(getString(R.string.gift_pk_team_title, teamTag));
            }
        }
        view.findViewById(R.id.iv_arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回前同步已选主播的名字
                MicListAdapter.MicTopInfoEx blue = ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamBlue();
                // An anchor's name may have changed since the selection was stored. So, before
                // leaving, each selected blue or yellow entry whose uid matches an item in the
                // current mic list takes that item's name; with no selection or no list, nothing
                // changes.
                MicListAdapter.MicTopInfoEx yellow =  ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamYellow();
                if(micListAdapter != null && micListAdapter.getMicList() != null){
                    for(MicListAdapter.MicTopInfoEx micTopInfoEx : micListAdapter.getMicList()){
                        if(blue != null && micTopInfoEx.uid == blue.uid){
                            blue.name = micTopInfoEx.name;
                        }
                        if(yellow != null && micTopInfoEx.uid == yellow.uid) {
                            yellow.name = micTopInfoEx.name;
                        }
                    }
                }
                // The team index travels as the bridge value, and GiftPkCreateComponent answers
                // close_pk_selected by hiding this fragment.
                RxBus.getDefault().post(new PkComponentBridge("close_pk_selected", team));
            }
        });

        statelayoutMic = view.findViewById(R.id.statelayout_mic);
        statelayoutGift = view.findViewById(R.id.statelayout_gift);
        // The state layouts are given the child fragment manager before any showNoData or
        // hideStatus call.
        statelayoutMic.setFragmentManager(getChildFragmentManager());
        statelayoutGift.setFragmentManager(getChildFragmentManager());

        statelayoutGift.setLoadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only asks the gift service to reload its config; the list itself is
                // refreshed later, when a GiftEvent with id 0 or 1 arrives.
                if (CoreApiManager.getInstance().getApi(IGiftServiceApi.class) != null) {
                    IGiftServiceApi api = CoreApiManager.getInstance().getApi(IGiftServiceApi.class);
                    api.queryGiftConfig();
                }
            }
        });

        recyclerViewMic = view.findViewById(R.id.recycleview_mic);
        recyclerViewMic.setHasFixedSize(true);
        recyclerViewMic.setItemViewCacheSize(0);
        recyclerViewMic.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewMic.setOnScrollListener(new RecycleViewOnScrollListener(true, true));
        // The adapter is bound to the DESTROY_VIEW lifecycle event and receives the team before
        // the first requestMicList.
        micListAdapter = new MicListAdapter(getActivity(), lifecycle(FragmentEvent.DESTROY_VIEW));
        micListAdapter.setRv(recyclerViewMic);
        micListAdapter.setTeam(team);
        recyclerViewMic.setAdapter(micListAdapter);
        requestMicList();

        recyclerViewGift = view.findViewById(R.id.recycleview_gift);
        recyclerViewGift.setHasFixedSize(true);
        recyclerViewGift.setItemViewCacheSize(0);
        recyclerViewGift.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewGift.setOnScrollListener(new RecycleViewOnScrollListener(true, true));
        giftListAdapter = new GiftListAdapter(getActivity(), lifecycle(FragmentEvent.DESTROY_VIEW));
        giftListAdapter.setTeam(team);
        giftListAdapter.setRv(recyclerViewGift);
        recyclerViewGift.setAdapter(giftListAdapter);
        requestGiftList();
        register(GiftEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GiftEvent>() {
            @Override
            public void accept(@NonNull GiftEvent giftEvent) throws Exception {
                // Only event ids 0 and 1 trigger a reload; other gift events are ignored.
                if (giftEvent.eventId == 0 || giftEvent.eventId == 1) {
                    requestGiftList();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The view survives hide and show, so each reveal re-derives the team from the current
        // arguments and reloads both lists with it. A null or empty team_tag here yields team 1
        // and leaves the old title in place.
        if (!hidden && getArguments() != null) {
            String teamTag = getArguments().getString("team_tag");
            team = "蓝队".equals(teamTag) ? 0 : 1;
            if (micListAdapter != null) {
                micListAdapter.setTeam(team);
                requestMicList();
            }
            if (!StringUtils.isEmpty(teamTag) && tvTitle != null) {
                tvTitle.setText(getString(R.string.gift_pk_team_title, teamTag));
            }
            if (giftListAdapter != null) {
                giftListAdapter.setTeam(team);
                requestGiftList();
            }
        }
    }

    /**
     * Reads the gift service's cached paid gift list. An empty list shows the no-data state and
     * calls queryGiftConfig, so the list can fill on a later GiftEvent. The adapter is updated
     * either way, so an empty list also clears old items. Nothing happens when the service API is
     * unavailable.
     */
    public void requestGiftList() {
        if (CoreApiManager.getInstance().getApi(IGiftServiceApi.class) != null) {
            IGiftServiceApi api = CoreApiManager.getInstance().getApi(IGiftServiceApi.class);
            List<ExternalPaidGiftConfig> list = api.getPaidGiftList();
            if (list.isEmpty()) {
                statelayoutGift.showNoData();
                api.queryGiftConfig();
            } else {
                statelayoutGift.hideStatus();
            }
            if (giftListAdapter != null) {
                giftListAdapter.updateGiftList(list);
            }
        }
    }

    private void requestMicList() {
        //先去获取麦序，如果麦序为空，就显示emptyview
        MLog.info("GiftPkSelectTeamComponent", "->requestMicList");
        // The queue is shown only when the user is in a channel in mic-queue mode; because
        // getChannelMode defaults to mic-queue, being in a channel with no ChannelInfo still reads
        // the queue. A null or empty queue, or any other state, shows the no-anchors placeholder,
        // and the adapter then keeps whatever items it had.
        if (channelCore.getChannelState() == ChannelState.In_Channel && getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
            List<MicTopInfo> micList = ICoreManagerBase.getCore(IChannelMicCore.class).getMicQueueListInfo();
            MLog.info("GiftPkSelectTeamComponent", "->requestMicList  micList.size() = " + (micList != null?micList.size():0));
            if (micList != null && micList.size() > 0) {
                micListAdapter.upadteMicList(micList);
                statelayoutMic.hideStatus();
            }else{
                statelayoutMic.showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
            }
        } else {
            statelayoutMic.showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
            MLog.info("GiftPkSelectTeamComponent", "showNoDataView showNoData ");
        }

    }

    @BusEvent(sync = true)
    public void onMicOderLineUserInfo(IMicClient_onMicOderLineUserInfo_EventArgs args) {//获取到麦序用户信息
        // The user info map is used only for the debug log; the list is rebuilt from the mic
        // core's queue.
        Map<Long, UserInfo> userinfoMap = args.getUserInfoMap();
        if (MLog.isLogLevelAboveDebug())
            MLog.debug("GiftPkSelectTeamComponent", "->onMicOderLineUserInfo size=" + userinfoMap.size());
        requestMicList();
    }

    @BusEvent(sync = true)
    public void onAudienceQueryTopMicInfo(IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs args) {
        // Skipped when the activity is no longer valid or the queue is null. The adapter is
        // refreshed whatever the channel state, but the status layer is hidden only in a mic-queue
        // channel where either the current mic queue or the queue list is non-empty. A null
        // current mic queue always shows the placeholder.
        if (checkActivityValid() && channelMicCore != null && channelMicCore.getMicQueueListInfo() != null) {
            if (MLog.isLogLevelAboveDebug()) {
                MLog.debug("GiftPkSelectTeamComponent", "onAudienceQueryTopMicInfo = " + channelMicCore.getMicQueueListInfo().size());
            }
            //刷新麦序列表
            if(micListAdapter != null){
                micListAdapter.upadteMicList(channelMicCore.getMicQueueListInfo());
            }
            if (channelCore.getChannelState() == ChannelState.In_Channel && getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
                if (channelCore.getCurrentMicQueue() != null && (channelCore.getCurrentMicQueue().size() > 0 || channelMicCore.getMicQueueListInfo().size() > 0)) {
                    MLog.info("GiftPkSelectTeamComponent", "showNoDataView hideStatus1 ");
                    statelayoutMic.hideStatus();
                } else {
                    statelayoutMic.showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
                    MLog.info("GiftPkSelectTeamComponent", "showNoDataView showNoData ");
                }
            } else {
                statelayoutMic.showNoData(R.drawable.icon_no_anchors, R.string.mic_order_tips);
                MLog.info("GiftPkSelectTeamComponent", "showNoDataView showNoData ");
            }
        }
    }


    /**
     * Falls back to MicQueue_Mode when the channel info or its mode is null, so missing info on
     * its own never hides the mic list.
     */
    private ChannelInfo.ChannelMode getChannelMode(){
        if(channelCore.getCurrentChannelInfo() != null
                && channelCore.getCurrentChannelInfo().channelMode != null ){
            return channelCore.getCurrentChannelInfo().channelMode;
        }else {
            return ChannelInfo.ChannelMode.MicQueue_Mode;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Binding runs before super, so bus events are subscribed as soon as the view exists, and
        // the same binder object is reused when the view is recreated.
        if (mGiftPkSelectTeamComponentSniperEventBinder == null) {
            mGiftPkSelectTeamComponentSniperEventBinder = new GiftPkSelectTeamComponent$$EventBinder();
        }
        mGiftPkSelectTeamComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGiftPkSelectTeamComponentSniperEventBinder != null) {
            // Unbinding together with the view stops bus events from reaching handlers that update
            // released views; the next onViewCreated binds again.
            mGiftPkSelectTeamComponentSniperEventBinder.unBindEvent();
        }
    }

}
