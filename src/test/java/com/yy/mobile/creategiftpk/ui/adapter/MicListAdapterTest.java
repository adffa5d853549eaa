/*
 * Tests the mic list adapter on the blue select page. It covers nickname shortening, picking a
 * leader after the earlier pick left the list, and an empty refresh posted while an earlier one is
 * still being diffed. Anchors come from the fixture's mic queue and user cache, and list changes
 * are driven by posting top-mic events on RxBus.
 */
package com.yy.mobile.creategiftpk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.RxBus;
import com.yy.mobile.creategiftpk.HostTestBase;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.plugin.main.events.IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.channel.micinfo.MicTopInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MicListAdapterTest extends HostTestBase {

    private View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void shortensNamesPastTwelveCharacters() {
        openHost();
        // A 12-character name stays whole. A 13-character one is cut to its first 12 characters
        // plus "...", so 12 is the longest name shown unchanged.
        host.users.cache.get(1001L).nickName = "ABCDEFGHIJKL";
        host.users.cache.get(1003L).nickName = "ABCDEFGHIJKLM";

        RecyclerView rv = openBluePage();
        assertEquals("ABCDEFGHIJKL", ((TextView) row(rv, 0).findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("ABCDEFGHIJKL...", ((TextView) row(rv, 2).findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void picksALeaderAfterTheListDroppedTheOldPick() {
        openHost();
        RecyclerView rv = openBluePage();
        row(rv, 2).findViewById(R.id.tv_set_leader).performClick(); // 小绿

        // Removing the picked anchor shrinks the list to two rows. The next pick must still save
        // uid 1001 and mark row 0 as selected.
        host.mic.micQueue.remove(2);
        RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(host.mic.micQueue));
        settle();
        assertEquals(2, rv.getAdapter().getItemCount());

        row(rv, 0).findViewById(R.id.tv_set_leader).performClick(); // 小蓝
        settle();
        assertEquals(1001, ICoreManagerBase.getCore(IGiftPkCore.class).getSelectTeamBlue().uid);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_selected_team).getVisibility());
    }

    @Test
    public void emptyRefreshWhileADiffIsPendingStaysEmpty() {
        openHost();
        RecyclerView rv = openBluePage();
        // The first event is posted without settling, so its diff is still pending when the queue
        // is cleared and a second event is posted. The final list must be empty, not the one with
        // the extra anchor.
        MicTopInfo anchor = new MicTopInfo();
        anchor.uid = 1004;
        host.mic.micQueue.add(anchor);
        RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(host.mic.micQueue));

        host.mic.micQueue.clear();
        RxBus.getDefault().post(new IChannelMicClient_onAudienceQueryTopMicInfo_EventArgs(host.mic.micQueue));
        settle();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, rv.getChildCount());
    }

    private RecyclerView openBluePage() {
        click(mainPage(), R.id.layout_team_blue);
        Fragment page = dialog().getChildFragmentManager().findFragmentByTag("fragment_selelct");
        return find(page, R.id.recycleview_mic);
    }
}
