/*
 * Drives the gift-PK team picker through the host test fixture. Each test opens the host and taps
 * a team block on the main page. That brings up the select page, found under the tag
 * fragment_selelct in the dialog's child fragment manager. The test then checks the mic and gift
 * lists, finding rows by their visible name text. The four tests cover marking and saving team
 * leaders, picking a gift the other team holds, the no-data view for an empty gift config, and how
 * mic events refresh the anchor list. Results are read back both from views and from the
 * IGiftPkCore held by ICoreManagerBase.
 */
package com.yy.mobile.creategiftpk.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.RxBus;
import com.yy.mobile.creategiftpk.HostTestBase;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yy.mobile.plugin.main.events.IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IMicClient_onMicOderLineUserInfo_EventArgs;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.micinfo.MicTopInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftPkSelectTeamComponentTest extends HostTestBase {
    /**
     * A fresh folder for each test holds the PNG written for the gift icon, and JUnit deletes it
     * after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void teamPageMarksLeadersAndSavesTheNewLeader() {
        openHost();
        // On the blue page the fixture is expected to yield three anchor rows: 小蓝 marked as the
        // selected blue leader, and 小黄 carrying the yellow-leader mark.
        GiftPkSelectTeamComponent page = openTeam(R.id.layout_team_blue);
        assertEquals("选择蓝队", text(page.getView(), R.id.tv_team_title));
        RecyclerView mic = find(page, R.id.recycleview_mic);
        assertEquals(3, mic.getChildCount());
        assertEquals(View.VISIBLE, row(mic, "小蓝").findViewById(R.id.tv_selected_team).getVisibility());
        assertOtherLeader(row(mic, "小黄"), R.drawable.happypk_yellowleader);

        // The new leader is checked on the main page's blue name text, after the back arrow has
        // hidden the select page.
        row(mic, "小绿").findViewById(R.id.tv_set_leader).performClick();
        click(page, R.id.iv_arrow_left);
        assertTrue(page.isHidden());
        assertEquals("队长:小绿", text(mainPage().getView(), R.id.tv_team_blue_name));

        // The return value is ignored: the assertions keep using page and mic from the first open,
        // so the test relies on the select fragment and its list views being reused for the yellow
        // team.
        openTeam(R.id.layout_team_yellow);
        assertEquals("选择黄队", text(page.getView(), R.id.tv_team_title));
        assertOtherLeader(row(mic, "小绿"), R.drawable.happypk_blueleader);
        click(page, R.id.iv_arrow_left);

        // Back on blue, 小绿 now shows as selected and the previous leader 小蓝 gets its set-leader
        // button back.
        openTeam(R.id.layout_team_blue);
        assertEquals(View.VISIBLE, row(mic, "小绿").findViewById(R.id.tv_selected_team).getVisibility());
        assertEquals(View.VISIBLE, row(mic, "小蓝").findViewById(R.id.tv_set_leader).getVisibility());
    }

    @Test
    public void giftListKeepsTheOtherTeamsGiftAndSavesTheNewPick() throws Exception {
        openHost();
        // A 7x3 PNG is written so the main page's blue gift icon can later be identified by its
        // bitmap width of 7.
        File icon = tmp.newFile("car.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The icon path is set before the page opens, so both the list and the main page load this
        // file.
        host.gifts.paidGiftList.get(3).iconPath = icon.getPath(); // 跑车
        GiftPkSelectTeamComponent page = openTeam(R.id.layout_team_blue);
        RecyclerView gifts = find(page, R.id.recycleview_gift);
        assertEquals(View.VISIBLE, row(gifts, "玫瑰").findViewById(R.id.iv_selected_tag).getVisibility());

        // 火箭 is expected to be refused for blue. A toast appears, the tag stays on 玫瑰, and the
        // core's blue pick keeps type 1003.
        row(gifts, "火箭").performClick();
        settle();
        assertEquals("已经被黄队选中", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, row(gifts, "火箭").findViewById(R.id.iv_selected_tag).getVisibility());
        assertEquals(View.VISIBLE, row(gifts, "玫瑰").findViewById(R.id.iv_selected_tag).getVisibility());
        IGiftPkCore core = ICoreManagerBase.getCore(IGiftPkCore.class);
        assertEquals(Integer.valueOf(1003), core.getSelectGiftOfTeamBlue().type);

        // An unclaimed gift is accepted. After the page closes, the blue pick becomes type 1008,
        // yellow keeps 1006, and the main page shows the bitmap decoded from the temp file.
        row(gifts, "跑车").performClick();
        click(page, R.id.iv_arrow_left);
        assertEquals(Integer.valueOf(1008), core.getSelectGiftOfTeamBlue().type);
        assertEquals(Integer.valueOf(1006), core.getSelectGiftOfTeamYellow().type);
        ImageView blueGift = find(mainPage(), R.id.iv_gift_blue);
        assertEquals(7, ((BitmapDrawable) blueGift.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void withoutPaidGiftsTheNoDataViewQueriesTheConfig() {
        openHost();
        // Emptying both the paid list and the config makes the gift list open with no rows, and
        // the gift state layout shows NoDataSmallFragment.
        host.gifts.paidGiftList.clear();
        host.gifts.giftConfig.clear();
        GiftPkSelectTeamComponent page = openTeam(R.id.layout_team_blue);
        RecyclerView gifts = find(page, R.id.recycleview_gift);
        assertEquals(0, gifts.getChildCount());
        Fragment noData = status(page, R.id.statelayout_gift);
        assertTrue(noData instanceof NoDataSmallFragment);

        // This gift is added only after the page opened. Tapping the no-data view must pull it in
        // as one row named 棒棒糖 and remove the status fragment.
        ExternalPaidGiftConfig gift = new ExternalPaidGiftConfig();
        gift.type = 1001;
        gift.name = "棒棒糖";
        host.gifts.giftConfig.add(gift);
        noData.getView().performClick(); // Robolectric's default network is connected
        settle();
        assertEquals(1, gifts.getChildCount());
        row(gifts, "棒棒糖");
        assertNull(status(page, R.id.statelayout_gift));
    }

    @Test
    public void micEventsRefreshTheListAndTheNoAnchorTipShowsOutsideAQueue() {
        openHost();
        GiftPkSelectTeamComponent page = openTeam(R.id.layout_team_blue);
        RecyclerView mic = find(page, R.id.recycleview_mic);

        // The added anchor appears only once a mic-order event is posted. The count reaches 4 even
        // though the event carries an empty map, so the refresh does not depend on the map's
        // contents.
        addAnchor(1004, "小紫");
        RxBus.getDefault().post(new IMicClient_onMicOderLineUserInfo_EventArgs(new HashMap<>()));
        settle();
        assertEquals(4, mic.getAdapter().getItemCount());

        // In free mode, the same event shows the no-anchor tip instead of the list.
        host.channel.currentChannelInfo.channelMode = ChannelInfo.ChannelMode.Free_Mode;
        RxBus.getDefault().post(new IMicClient_onMicOderLineUserInfo_EventArgs(new HashMap<>()));
        settle();
        assertNoAnchorTip(page);

        // In queue mode, a top-mic event carrying the queue gives five rows and clears the mic
        // status fragment.
        host.channel.currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        addAnchor(1005, "小红");
        RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(host.mic.micQueue));
        settle();
        assertEquals(5, mic.getAdapter().getItemCount());
        assertNull(status(page, R.id.statelayout_mic));

        // Both the fixture's mic queue and the channel's current mic queue are cleared. The
        // resulting empty list shows the tip again.
        host.mic.micQueue.clear();
        host.channel.currentMicQueue.clear();
        RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(host.mic.micQueue));
        settle();
        assertEquals(0, mic.getAdapter().getItemCount());
        assertNoAnchorTip(page);
    }

    /**
     * The cast fails if a fragment of another type holds the tag.
     */
    private GiftPkSelectTeamComponent openTeam(int teamId) {
        click(mainPage(), teamId);
        return (GiftPkSelectTeamComponent) dialog().getChildFragmentManager().findFragmentByTag("fragment_selelct");
    }

    /**
     * Serves both lists by matching either the nick name or the gift name. Only rows currently
     * laid out as children are searched, and a miss fails the test with an AssertionError.
     */
    private View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(text(row, R.id.tv_nick_name)) || name.equals(text(row, R.id.tv_gift_name))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Returns null instead of throwing when no TextView with that id exists, which lets row() try
     * both name ids on every row.
     */
    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * The resource id comes from Robolectric's drawable shadow, so the check is on which drawable
     * the mark was inflated from, not only on its visibility.
     */
    private void assertOtherLeader(View row, int drawable) {
        ImageView mark = row.findViewById(R.id.iv_selected_other_team);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(drawable, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    private void assertNoAnchorTip(GiftPkSelectTeamComponent page) {
        Fragment tip = status(page, R.id.statelayout_mic);
        assertTrue(tip instanceof NoDataSmallFragment);
        assertEquals(page.getString(R.string.mic_order_tips), text(tip.getView(), com.yymobile.baseapi.R.id.no_data_text));
    }

    /**
     * Returns whatever fragment currently occupies the given state layout container, or null when
     * nothing is shown there.
     */
    private static Fragment status(GiftPkSelectTeamComponent page, int stateLayoutId) {
        return page.getChildFragmentManager().findFragmentById(stateLayoutId);
    }

    /**
     * Only changes the fixture's queue; the page sees the anchor once a mic event is posted.
     */
    private void addAnchor(long uid, String name) {
        MicTopInfo info = new MicTopInfo();
        info.uid = uid;
        info.name = name;
        host.mic.micQueue.add(info);
    }
}
