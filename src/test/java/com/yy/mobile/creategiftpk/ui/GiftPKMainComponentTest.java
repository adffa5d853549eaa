/*
 * Tests the PK creation page inside the dialog that the example host opens. It covers the starting
 * leaders and gifts, how user-info replies fill in names, the subject field's filtering and its
 * reaction to the window's visible height, the time picker, the checks before creating, the
 * server's answers and timeouts, and closing with the back arrow. Each test opens the host through
 * HostTestBase and reads results from views, toasts and the core's saved selections.
 * EntServerStandIn answers the requests unless a test makes it silent.
 */
package com.yy.mobile.creategiftpk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.mobile.RxBus;
import com.yy.mobile.creategiftpk.HostTestBase;
import com.yy.mobile.creategiftpk.PkComponentBridge;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.creategiftpk.ui.adapter.MicListAdapter;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yy.mobile.plugin.main.events.IUserClient_onRequestBasicUserInfo_EventArgs;
import com.yy.mobile.ui.widget.wheelview.WheelView;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.ent.EntServerStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GiftPKMainComponentTest extends HostTestBase {

    @Test
    public void opensWithFirstTwoAnchorsAsLeadersAndDefaultGifts() {
        openHost();

        GiftPKMainComponent main = mainPage();
        assertNotNull(main);
        // Blue's leader is the first queued anchor, whose name comes straight from its queue
        // entry.
        assertEquals("队长:小蓝", ((TextView) find(main, R.id.tv_team_blue_name)).getText().toString());
        // The second anchor's name came with the user-info answer.
        assertEquals("队长:小黄", ((TextView) find(main, R.id.tv_team_yellow_name)).getText().toString());
        // The duration field starts at 300 seconds.
        assertEquals("300秒", ((TextView) find(main, R.id.et_time)).getText().toString());
        IGiftPkCore core = ICoreManagerBase.getCore(IGiftPkCore.class);
        // 1003 is the second small gift in the sample list and 1006 the first big one.
        assertEquals(Integer.valueOf(1003), core.getSelectGiftOfTeamBlue().type);
        assertEquals(Integer.valueOf(1006), core.getSelectGiftOfTeamYellow().type);
        // Yellow's leader is uid 1002, although its queue entry has no name.
        assertEquals(1002, core.getSelectTeamYellow().uid);
    }

    @Test
    public void userInfoReplyKeepsALeaderPickedByHand() {
        openHost();
        IGiftPkCore core = ICoreManagerBase.getCore(IGiftPkCore.class);
        // Picks the third queued anchor, uid 1003, as blue leader by hand, then posts
        // close_pk_selected with value 0.
        core.saveSelectTeamBlue(MicListAdapter.MicTopInfoEx.build(host.mic.micQueue.get(2)));
        RxBus.getDefault().post(new PkComponentBridge("close_pk_selected", 0));
        settle();

        // A user-info reply for uid 1002 arrives after the hand pick; it must name the yellow
        // leader without putting the earlier choice back on blue.
        RxBus.getDefault().post(new IUserClient_onRequestBasicUserInfo_EventArgs(
                Collections.singletonList(1002L), Collections.singletonList(host.users.knownUsers.get(1002L)), false, ""));
        settle();
        assertEquals(1003, core.getSelectTeamBlue().uid);
        assertEquals("队长:小绿", ((TextView) find(mainPage(), R.id.tv_team_blue_name)).getText().toString());
        assertEquals("队长:小黄", ((TextView) find(mainPage(), R.id.tv_team_yellow_name)).getText().toString());
    }

    @Test
    public void opensWithoutAQueueAndFillsALoneNamelessAnchorFromItsReply() {
        // With a null mic queue the page still opens, and the blue leader label carries no name.
        createHost().mic.micQueue = null;
        showHost();
        assertEquals("队长:", ((TextView) find(mainPage(), R.id.tv_team_blue_name)).getText().toString());
        // The first host is closed before a second one is created, because HostTestBase keeps only
        // the latest controller for teardown.
        controller.pause().stop().destroy();

        // Removing index 2 and then 0 leaves only uid 1002, which is nameless and not cached;
        // removing 0 first would move 1003 to index 1, and remove(2) would then fail.
        createHost().mic.micQueue.remove(2);
        host.mic.micQueue.remove(0); // 小黄 alone, nameless and not cached
        showHost();
        // That lone anchor becomes blue leader, and its name comes from the user-info reply.
        assertEquals("队长:小黄", ((TextView) find(mainPage(), R.id.tv_team_blue_name)).getText().toString());
        assertEquals(1002, ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamBlue().uid);
    }

    @Test
    public void subjectDropsLoneSpaceOrNewlineAndFollowsTheKeyboard() {
        openHost();
        EditText subject = find(mainPage(), R.id.et_subject);
        subject.getText().append("PK");
        subject.getText().append(" ");
        subject.getText().append("\n");
        subject.getText().append("a b");
        // Appended one by one, the lone space and the lone newline are dropped, while the space
        // inside "a b" is kept.
        assertEquals("PKa b", subject.getText().toString());

        // The visible display frame's height is the reference the two layouts below are measured
        // against.
        View decor = dialog().getDialog().getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // With the decor twice as tall as the visible frame, a global layout leaves the subject
        // left-aligned with black text.
        layOut(decor, visible.height() * 2);
        assertEquals(Gravity.LEFT, subject.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(color(R.color.color_black), subject.getCurrentTextColor());

        // Back at the visible height, the subject is right-aligned with white text.
        layOut(decor, visible.height());
        assertEquals(Gravity.RIGHT, subject.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(color(R.color.color_white), subject.getCurrentTextColor());
    }

    @Test
    public void timePickerChangesShownAndSentDurationOnOkOnly() {
        openHost();
        GiftPKMainComponent main = mainPage();
        TextView time = find(main, R.id.et_time);

        WheelView wheel = openTimePicker(main);
        // Seven choices in seconds; 300s is selected at first, matching the field's default.
        assertArrayEquals(new String[]{"90s", "120s", "300s", "600s", "1200s", "1800s", "3600s"}, wheel.getDisplayedValues());
        assertEquals("300s", wheel.getSeletedItem());
        // Selecting index 0, which is 90s, and then cancelling changes neither the shown text nor
        // main.time.
        wheel.setValue(0);
        click(timePicker(main), R.id.tv_cancel);
        assertNull(timePicker(main));
        assertEquals("300秒", time.getText().toString());
        assertEquals(300, main.time);

        // Index 5 is 1800s; OK writes it to both the field and main.time and closes the picker.
        openTimePicker(main).setValue(5);
        click(timePicker(main), R.id.tv_ok);
        assertNull(timePicker(main));
        assertEquals("1800秒", time.getText().toString());
        assertEquals(1800, main.time);
    }

    @Test
    public void createStopsAtTheFirstMissingFieldInOrder() {
        openHost();
        GiftPKMainComponent main = mainPage();
        IGiftPkCore core = ICoreManagerBase.getCore(IGiftPkCore.class);
        MicListAdapter.MicTopInfoEx blue = core.getSelectTeamBlue();
        MicListAdapter.MicTopInfoEx yellow = core.getSelectTeamYellow();
        ExternalPaidGiftConfig blueGift = core.getSelectGiftOfTeamBlue();
        ExternalPaidGiftConfig yellowGift = core.getSelectGiftOfTeamYellow();
        // The default selections are kept aside and the core is cleared, then the fields are
        // filled one at a time. Each click must name the next missing field in this order:
        // subject, time, blue leader, yellow leader, blue gift, yellow gift, and finally the
        // network.
        core.clearData();
        ((TextView) find(main, R.id.et_time)).setText("");

        assertCreateRefused(main, "请填写主题");
        ((EditText) find(main, R.id.et_subject)).setText("对决");
        assertCreateRefused(main, "请选择时间");
        ((TextView) find(main, R.id.et_time)).setText("300秒");
        assertCreateRefused(main, "请选择蓝队队长");
        core.saveSelectTeamBlue(blue);
        assertCreateRefused(main, "请选择黄队队长");
        core.saveSelectTeamYellow(yellow);
        assertCreateRefused(main, "请选择蓝队礼物");
        core.saveSelectedGiftOfTeamBlue(blueGift);
        assertCreateRefused(main, "请选择黄队礼物");
        core.saveSelectedGiftOfTeamYellow(yellowGift);
        // With every field filled, having no active network is the last reason to refuse.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertCreateRefused(main, "网络不给力，请检查网络设置");
    }

    @Test
    public void createSucceedsThenASecondPkInTheChannelIsRefused() {
        openHost();
        create();
        assertEquals("创建成功!", ShadowToast.getTextOfLatestToast());
        // Creating a PK closes the dialog.
        assertNull(dialog());

        // EntServerStandIn is not reset between the two hosts, so it still knows the PK created
        // above when the second host asks.
        controller.pause().stop().destroy();
        openHost();
        create();
        assertEquals("该频道已有PK进行中", ShadowToast.getTextOfLatestToast());
        // The refusal hides the loading layer.
        assertEquals(View.GONE, dialog().layoutLoading.getVisibility());
        // The answer cancelled the 5-second timeout.
        advanceSeconds(5);
        assertEquals("该频道已有PK进行中", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal.
        assertNotNull(dialog());
    }

    @Test
    public void createWithSilentServerTimesOutAfterFiveSeconds() {
        // Silenced before opening, so the create request below gets no answer.
        EntServerStandIn.setSilent(true);
        openHost();
        create();
        View loading = dialog().getView().findViewById(R.id.layout_loading);
        // The loading layer shows while the request waits.
        assertEquals(View.VISIBLE, loading.getVisibility());

        // At four seconds the request is still waiting; the fifth second fires the timeout, which
        // shows a toast, hides the loading layer and leaves the dialog open.
        advanceSeconds(4);
        assertEquals(View.VISIBLE, loading.getVisibility());
        advanceSeconds(1);
        assertEquals("请求超时!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());
        assertNotNull(dialog());
    }

    @Test
    public void backArrowClosesDialogAndPluginAndClearsSelections() {
        openHost();
        click(mainPage(), R.id.iv_arrow_left);

        assertNull(dialog());
        // The back arrow also asks the plugin center to close id 101, exactly once.
        assertEquals(Collections.singletonList(101L), host.pluginCenter.closedIds);
        IGiftPkCore core = ICoreManagerBase.getCore(IGiftPkCore.class);
        // All four saved selections are cleared.
        assertNull(core.getSelectTeamBlue());
        assertNull(core.getSelectTeamYellow());
        assertNull(core.getSelectGiftOfTeamBlue());
        assertNull(core.getSelectGiftOfTeamYellow());
    }

    /**
     * Lays the decor out at the given height and its current width, then dispatches a global
     * layout so listeners on its view tree observer see the new size.
     */
    private void layOut(View decor, int height) {
        decor.layout(0, 0, decor.getWidth(), height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private int color(int id) {
        return host.getResources().getColor(id);
    }

    private PkTimeSelectComponent timePicker(GiftPKMainComponent main) {
        // The picker is a child fragment of the main page under pk_time_component; null once it is
        // closed.
        return (PkTimeSelectComponent) main.getChildFragmentManager().findFragmentByTag("pk_time_component");
    }

    private WheelView openTimePicker(GiftPKMainComponent main) {
        click(main, R.id.et_time);
        return find(timePicker(main), R.id.time_selector);
    }

    /**
     * Each refusal must show the given toast and leave the loading layer hidden.
     */
    private void assertCreateRefused(GiftPKMainComponent main, String toast) {
        click(main, R.id.btn_create);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog().layoutLoading.getVisibility());
    }

    /**
     * Fills the subject, which starts empty while the other fields have defaults, then clicks
     * create.
     */
    private void create() {
        ((EditText) find(mainPage(), R.id.et_subject)).setText("对决");
        click(mainPage(), R.id.btn_create);
    }
}
