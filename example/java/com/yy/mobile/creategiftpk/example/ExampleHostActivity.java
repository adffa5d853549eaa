/*
 * Fills in-memory channel, mic-queue, user and gift implementations with sample data, exposes them
 * to the plug-in through a Darts factory and CoreApiManager, and opens the gift PK create dialog
 * on the first resume. onCreate does all registration before onResume shows the dialog, so the
 * dialog's code finds every core and API already in place. The public fields are the same objects
 * the registered factory hands out, so tests and the example runner can read or change them and
 * the code under test sees the change.
 */
package com.yy.mobile.creategiftpk.example;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.apt.darts.channelpkcreategift$$$DartsFactory$$$proxy;
import com.yy.mobile.creategiftpk.Utils;
import com.yy.mobile.creategiftpk.ui.GiftPkCreateComponent;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yy.mobile.liveapi.gift.GiftServiceApiImpl;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.liveapi.mic.IMicApi;
import com.yy.mobile.liveapi.mic.MicApiImpl;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.basechannel.ChannelLinkCoreImpl;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelState;
import com.yymobile.core.channel.micinfo.ChannelMicCoreImpl;
import com.yymobile.core.channel.micinfo.IChannelMicCore;
import com.yymobile.core.channel.micinfo.MicTopInfo;
import com.yymobile.core.user.IUserCore;
import com.yymobile.core.user.UserCoreImpl;
import com.yymobile.core.user.UserInfo;
import com.yymobile.liveapi.plugincenter.PluginCenterApi;
import com.yymobile.liveapi.plugincenter.PluginCenterApiImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The host app's part, and no more: registers the stand-in host's cores and APIs with sample data,
 * registers the plug-in's Darts factory and, once resumed, shows the create-PK dialog.
 */
public class ExampleHostActivity extends FragmentActivity {
    /**
     * Tag under which the dialog is added; the example runner and the tests find the dialog by it.
     */
    public static final String DIALOG_TAG = "gift_pk_create";

    public final ChannelLinkCoreImpl channel = new ChannelLinkCoreImpl();
    public final ChannelMicCoreImpl mic = new ChannelMicCoreImpl();
    public final UserCoreImpl users = new UserCoreImpl();
    public final GiftServiceApiImpl gifts = new GiftServiceApiImpl();
    public final MicApiImpl micApi = new MicApiImpl();
    public final PluginCenterApiImpl pluginCenter = new PluginCenterApiImpl();
    /**
     * Set on the first onResume, so later resumes of the same activity do not open a second
     * dialog.
     */
    private boolean mShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts the host inside a channel in mic-queue mode with fixed top and sub channel ids.
        channel.currentChannelInfo.topSid = 52001;
        channel.currentChannelInfo.subSid = 52002;
        channel.currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        channel.channelState = ChannelState.In_Channel;

        // The second anchor comes without a name and is not cached: its name is requested.
        anchor(1001, "小蓝", true);
        anchor(1002, "小黄", false);
        anchor(1003, "小绿", true);
        // Copies the queue built by anchor into the channel core, so both cores start with the
        // same three anchors in the same order; it must come after the anchor calls.
        channel.currentMicQueue.addAll(mic.micQueue);

        // Sample paid gifts as type, name, price and whether the gift is big: two small ones, then
        // two big ones.
        gift(1001, "棒棒糖", 100, false);
        gift(1003, "玫瑰", 1500, false);
        gift(1006, "火箭", 50000, true);
        gift(1008, "跑车", 20000, true);
        // Runs after all gift calls: giftConfig only gets what paidGiftList holds at this point.
        gifts.giftConfig.addAll(gifts.paidGiftList);

        // Maps each core interface to a Darts around the instance above, so
        // ICoreManagerBase.getCore returns these very objects and changes made through the public
        // fields reach the code under test.
        final Map<Class, Darts> cores = new HashMap<>();
        cores.put(IChannelLinkCore.class, darts(channel));
        cores.put(IChannelMicCore.class, darts(mic));
        cores.put(IUserCore.class, darts(users));
        ICoreManagerBase.registerDartsFactory(new DartsFactory() {
            @Override
            public Map<Class, Darts> getDartsMap() {
                return cores;
            }

            @Override
            public String getDartsFactoryName() {
                return "example_host";
            }
        });
        // The plug-in's own generated factory is registered as well; it supplies the gift PK core.
        ICoreManagerBase.registerDartsFactory(new channelpkcreategift$$$DartsFactory$$$proxy());
        // APIs go through CoreApiManager, not through the Darts map.
        CoreApiManager.getInstance().registerApi(IGiftServiceApi.class, gifts);
        CoreApiManager.getInstance().registerApi(IMicApi.class, micApi);
        CoreApiManager.getInstance().registerApi(PluginCenterApi.class, pluginCenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as the current one before the dialog is shown.
        YYActivityManager.INSTANCE.setCurrentActivity(this);
        if (!mShown) {
            mShown = true;
            Utils.showPopupComponent(this, getSupportFragmentManager(), GiftPkCreateComponent.class, DIALOG_TAG);
        }
    }

    /**
     * Each anchor goes into mic.micQueue and into users.knownUsers under its uid; cache gets it
     * only when the queue entry carries the name. So the queue name and the cache entry are either
     * both present or both absent, and a nameless anchor can be named only from a user-info reply.
     */
    private void anchor(long uid, String nick, boolean onQueueWithName) {
        MicTopInfo info = new MicTopInfo();
        info.uid = uid;
        info.name = onQueueWithName ? nick : null;
        mic.micQueue.add(info);
        UserInfo user = new UserInfo();
        user.userId = uid;
        user.nickName = nick;
        users.knownUsers.put(uid, user);
        if (onQueueWithName) {
            users.cache.put(uid, user);
        }
    }

    /**
     * Adds one gift to paidGiftList only; giftConfig gets it through the addAll in onCreate.
     */
    private void gift(int type, String name, int price, boolean big) {
        ExternalPaidGiftConfig gift = new ExternalPaidGiftConfig();
        gift.type = type;
        gift.name = name;
        gift.price = price;
        gift.isBig = big;
        gifts.paidGiftList.add(gift);
    }

    /**
     * Wraps an already built core in a Darts whose getImplInstance returns that same instance on
     * every call.
     */
    private static Darts darts(final Object core) {
        return new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return core;
            }
        });
    }
}
