/*
 * Checks the gift list adapter through the blue select page: which row shows the selection tag,
 * how prices render, and which list is shown when two gift updates arrive before the first diff
 * applies. Rows are read by adapter position, so a bound holder must exist for every position
 * read.
 */
package com.yy.mobile.creategiftpk.ui.adapter;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.RxBus;
import com.yy.mobile.creategiftpk.HostTestBase;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yy.mobile.liveapi.gift.GiftEvent;
import com.yymobile.core.ICoreManagerBase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GiftListAdapterTest extends HostTestBase {
    private RecyclerView rv;

    private View row(int position) {
        // Throws NullPointerException when no holder is bound at that position.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The selection tags of the first three gifts: x shown, - not. */
    private String tags() {
        String tags = "";
        for (int i = 0; i < 3; i++) {
            tags += row(i).findViewById(R.id.iv_selected_tag).getVisibility() == View.VISIBLE ? "x" : "-";
        }
        return tags;
    }

    private String price(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_gift_price)).getText().toString();
    }

    @Test
    public void marksTheTeamsGiftMovesTheMarkOnAPickAndShowsPrices() {
        openHost();
        // With a null price, the first gift's price text is expected to be empty, while the second
        // shows 15.0.
        host.gifts.paidGiftList.get(0).price = null;
        IGiftPkCore core = ICoreManagerBase.getCore(IGiftPkCore.class);

        click(mainPage(), R.id.layout_team_blue);
        Fragment page = dialog().getChildFragmentManager().findFragmentByTag("fragment_selelct");
        rv = find(page, R.id.recycleview_gift);
        // -x- marks the second gift as blue's pick. Tapping the first moves the mark there, and
        // the core stores type 1001.
        assertEquals("-x-", tags());
        assertEquals("", price(0));
        assertEquals("15.0", price(1));

        row(0).performClick();
        settle();
        assertEquals(Integer.valueOf(1001), core.getSelectGiftOfTeamBlue().type);
        assertEquals("x--", tags());

        click(page, R.id.iv_arrow_left);
        click(mainPage(), R.id.layout_team_yellow);
        // The yellow page marks the third gift, yellow's own pick, not blue's new one.
        assertEquals("--x", tags());
    }

    @Test
    public void secondUpdateBeforeTheFirstDiffLandsShowsTheSecondList() {
        openHost();
        click(mainPage(), R.id.layout_team_blue);
        rv = find(dialog().getChildFragmentManager().findFragmentByTag("fragment_selelct"), R.id.recycleview_gift);
        List<ExternalPaidGiftConfig> gifts = host.gifts.paidGiftList;
        // The first update drops the first gift. Then the first gift is put back and index 3
        // removed, so the second update lists 棒棒糖 玫瑰 火箭, and only that second list may end up
        // displayed.
        ExternalPaidGiftConfig first = gifts.remove(0);
        RxBus.getDefault().post(new GiftEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        gifts.add(0, first);
        gifts.remove(3);
        RxBus.getDefault().post(new GiftEvent(0));
        shadowOf(Looper.getMainLooper()).idle(); // both diffs now wait on the computation thread
        settle();

        assertEquals(3, rv.getChildCount());
        String names = "";
        for (int i = 0; i < 3; i++) {
            names += ((TextView) row(i).findViewById(R.id.tv_gift_name)).getText() + " ";
        }
        assertEquals("棒棒糖 玫瑰 火箭 ", names);
    }
}
