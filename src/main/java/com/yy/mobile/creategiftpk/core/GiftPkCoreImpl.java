/*
 * Holds the gift-PK setup state, meaning the two selected teams and each team's chosen gift, and
 * sends start and stop PK requests for the current channel. Server replies reach onReceive, which
 * re-posts them on RxBus. Each request starts a 5-second timer that posts a timeout result unless
 * a reply disposes it first. Stop requests also arrive through the onStopGiftPk event. onEventBind
 * must run before either handler receives events, and clearData resets the selections and cancels
 * pending timers.
 */
package com.yy.mobile.creategiftpk.core;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.creategiftpk.PkComponentBridge;
import com.yy.mobile.creategiftpk.ui.adapter.MicListAdapter;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yy.mobile.plugin.main.events.IAuthClient_onCallStopGiftPkRsp_EventArgs;
import com.yy.mobile.plugin.main.events.IAuthClient_onStopGiftPk_EventArgs;
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.ent.protos.IEntProtocol;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@DartsRegister(dependent = IGiftPkCore.class)
public class GiftPkCoreImpl extends AbstractBaseCore implements EventCompat, IGiftPkCore {
    private MicListAdapter.MicTopInfoEx mSelectTeamBlue;
    private MicListAdapter.MicTopInfoEx mSelectTeamYellow;
    private ExternalPaidGiftConfig mSelectedGiftOfTeamBlue;
    private ExternalPaidGiftConfig mSelectedGiftOfTeamYellow;
    /**
     * Pending timeout timers for the start and stop requests. Each is null when no timer of that
     * kind is pending.
     */
    private Disposable disposableStart, disposableStop;

    /**
     * Registering the PK protocol classes here lets onReceive later cast replies to the PMob
     * response types.
     */
    public GiftPkCoreImpl() {
        ICoreManagerBase.addClient(this);
        GiftPkProtocol.registerProtocols();
    }

    @Override
    public void saveSelectTeamBlue(MicListAdapter.MicTopInfoEx team) {
        this.mSelectTeamBlue = team;
    }

    @Override
    public void saveSelectTeamYellow(MicListAdapter.MicTopInfoEx team) {
        this.mSelectTeamYellow = team;
    }

    @Override
    public MicListAdapter.MicTopInfoEx getSelectTeamBlue() {
        return mSelectTeamBlue;
    }

    @Override
    public MicListAdapter.MicTopInfoEx getSelectTeamYellow() {
        return mSelectTeamYellow;
    }

    /**
     * Copies the listed fields into a stored instance instead of keeping config itself, so later
     * changes to the caller's object do not alter the saved choice. The stored instance is reused
     * across calls, and null clears it.
     */
    @Override
    public void saveSelectedGiftOfTeamBlue(ExternalPaidGiftConfig config) {
        if (config == null) {
            this.mSelectedGiftOfTeamBlue = null;
            return;
        }
        if (mSelectedGiftOfTeamBlue == null) {
            mSelectedGiftOfTeamBlue = new ExternalPaidGiftConfig();
        }
        mSelectedGiftOfTeamBlue.isBig = config.isBig;
        mSelectedGiftOfTeamBlue.price = config.price;
        mSelectedGiftOfTeamBlue.gifPath = config.gifPath;
        mSelectedGiftOfTeamBlue.grade = config.grade;
        mSelectedGiftOfTeamBlue.description = config.description;
        mSelectedGiftOfTeamBlue.iconPath = config.iconPath;
        mSelectedGiftOfTeamBlue.name = config.name;
        mSelectedGiftOfTeamBlue.type = config.type;
    }

    @Override
    public ExternalPaidGiftConfig getSelectGiftOfTeamBlue() {
        return mSelectedGiftOfTeamBlue;
    }

    /**
     * Follows the same copy-and-reuse rule as the blue team's gift.
     */
    @Override
    public void saveSelectedGiftOfTeamYellow(ExternalPaidGiftConfig config) {
        if (config == null) {
            this.mSelectedGiftOfTeamYellow = null;
            return;
        }
        if (mSelectedGiftOfTeamYellow == null) {
            mSelectedGiftOfTeamYellow = new ExternalPaidGiftConfig();
        }
        mSelectedGiftOfTeamYellow.isBig = config.isBig;
        mSelectedGiftOfTeamYellow.price = config.price;
        mSelectedGiftOfTeamYellow.gifPath = config.gifPath;
        mSelectedGiftOfTeamYellow.grade = config.grade;
        mSelectedGiftOfTeamYellow.description = config.description;
        mSelectedGiftOfTeamYellow.iconPath = config.iconPath;
        mSelectedGiftOfTeamYellow.name = config.name;
        mSelectedGiftOfTeamYellow.type = config.type;
    }

    @Override
    public ExternalPaidGiftConfig getSelectGiftOfTeamYellow() {
        return mSelectedGiftOfTeamYellow;
    }

    @Override
    public void clearData() {
        mSelectTeamBlue = null;
        mSelectTeamYellow = null;
        mSelectedGiftOfTeamBlue = null;
        mSelectedGiftOfTeamYellow = null;
        // Disposing the timers here stops a late timeout post from arriving after the state has
        // been cleared.
        if (disposableStart != null) {
            disposableStart.dispose();
            disposableStart = null;
        }

        if (disposableStop != null) {
            disposableStop.dispose();
            disposableStop = null;
        }
    }

    @Override
    public void reqMobGiftPkStart(String pkName, int duration, Map<Integer, Long> pkDetail, Map<String, String> extData) {
        GiftPkProtocol.PMobAddCompetitionReq req = new GiftPkProtocol.PMobAddCompetitionReq();
        req.pkName = pkName;
        req.duration = Uint32.toUInt(duration);
        req.skinId = Uint32.toUInt(1);
        req.extData = extData;
        // Channel ids are read from the current channel at send time, not when the PK was
        // configured.
        req.topcid = Uint32.toUInt(ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().topSid);
        req.subcid = Uint32.toUInt(ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().subSid);
        // Each entry's key and value are wrapped as Uint32. For example, {1: 500L} becomes
        // {Uint32(1): Uint32(500)} in req.pkDetail.
        for (Map.Entry<Integer, Long> entry : pkDetail.entrySet()) {
            req.pkDetail.put(Uint32.toUInt(entry.getKey()), Uint32.toUInt(entry.getValue()));
        }
        sendEntRequest(req);
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug("GiftPkCoreImpl", "->reqMobGiftPkStart req=" + req);
        }

        // report a timeout if no response arrives within 5 seconds; a repeated request restarts it
        if (disposableStart != null) {
            disposableStart.dispose();
        }
        // The timer fires on RxJava's computation scheduler, and the post runs on an io thread. If
        // a start reply arrives first, onReceive disposes the timer and start_pk_timeout is never
        // posted.
        disposableStart = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        // subscribe has no error callback, so the catch logs a failing post
                        // instead of letting it reach RxJava's global error handler.
                        try {
                            RxBus.getDefault().post(new PkComponentBridge("start_pk_timeout"));
                        } catch (Exception e) {
                            MLog.error("GiftPkCoreImpl", e);
                        }
                    }
                });
    }

    @Override
    public void reqMobGiftPkStop(int pking) {
        GiftPkProtocol.PMobStopCompetitionReq req = new GiftPkProtocol.PMobStopCompetitionReq();
        req.pking = Uint32.toUInt(pking);
        req.topcid = Uint32.toUInt(ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().topSid);
        req.subcid = Uint32.toUInt(ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().subSid);
        sendEntRequest(req);
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug("GiftPkCoreImpl", "->reqMobGiftPkStop req=" + req);
        }

        // With no reply within 5 seconds, this posts result -1 through the same event as a real
        // server reply. Listeners then handle timeout and failure in one path. A repeated request
        // restarts it.
        if (disposableStop != null) {
            disposableStop.dispose();
        }
        disposableStop = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) {
                        try {
                            RxBus.getDefault().post(new IAuthClient_onCallStopGiftPkRsp_EventArgs(-1));
                        } catch (Exception e) {
                            MLog.error("GiftPkCoreImpl", e);
                        }
                    }
                });
    }

    @BusEvent
    public void onReceive(IEntClient_onReceive_EventArgs busEventArgs) {
        // Only messages of the gift-competition max type are handled. Within that type, the min
        // type selects the start or stop reply, and any other min type is ignored.
        IEntProtocol entProtocol = busEventArgs.getProtocol();
        if (GiftPkProtocol.MsgMaxType.MSG_MAX_TYPE_GIFT_COMPETITION.equals(entProtocol.getMaxType())) {
            if (GiftPkProtocol.PMobAddCompetitionRsp.sMinType.equals(entProtocol.getMinType())) {
                GiftPkProtocol.PMobAddCompetitionRsp rsp = (GiftPkProtocol.PMobAddCompetitionRsp) entProtocol;
                MLog.info("GiftPkCoreImpl", "->onReceive PMobAddCompetitionRsp=" + rsp);
                // The start reply is re-posted with the server result in value and extData's
                // resCode in data, or "" when resCode is absent. For example, result 0 with no
                // resCode posts value 0 and data "".
                PkComponentBridge pkComponentBridge = new PkComponentBridge("start_pk_to_server", rsp.result.intValue());
                pkComponentBridge.data = rsp.extData.get("resCode") == null ? "" : rsp.extData.get("resCode");
                RxBus.getDefault().post(pkComponentBridge);

                // Disposing after the post keeps the 5-second timer from also posting
                // start_pk_timeout for this request.
                if (disposableStart != null) {
                    disposableStart.dispose();
                    disposableStart = null;
                }

            } else if (GiftPkProtocol.PMobStopCompetitionRsp.sMinType.equals(entProtocol.getMinType())) {
                GiftPkProtocol.PMobStopCompetitionRsp rsp = (GiftPkProtocol.PMobStopCompetitionRsp) entProtocol;
                MLog.info("GiftPkCoreImpl", "->onReceive PMobStopCompetitionRsp=" + rsp);
                // Posts the server's own result code. Disposing the timer below keeps a -1 from
                // following it.
                RxBus.getDefault().post(new IAuthClient_onCallStopGiftPkRsp_EventArgs(rsp.result.intValue()));

                if (disposableStop != null) {
                    disposableStop.dispose();
                    disposableStop = null;
                }
            }
        }
    }

    @BusEvent(sync = true)
    public void onStopGiftPk(IAuthClient_onStopGiftPk_EventArgs busEventArgs) {
        // Turns the bus request into a protocol stop request, which also starts its 5-second
        // timeout.
        int pking = busEventArgs.getPking();
        reqMobGiftPkStop(pking);
    }

    private EventBinder mGiftPkCoreImplSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Created on first bind and reused, so binding again goes through the same binder and its
        // invoke flag.
        if (mGiftPkCoreImplSniperEventBinder == null) {
            mGiftPkCoreImplSniperEventBinder = new GiftPkCoreImpl$$EventBinder();
        }
        mGiftPkCoreImplSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mGiftPkCoreImplSniperEventBinder != null) {
            mGiftPkCoreImplSniperEventBinder.unBindEvent();
        }
    }
}
