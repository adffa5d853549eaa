package com.yy.mobile.creategiftpk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.creategiftpk.HostTestBase;
import com.yy.mobile.creategiftpk.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MicListAdapterTest extends HostTestBase {

    private View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void shortensNamesPastTwelveCharacters() {
        openHost();
        host.users.cache.get(1001L).nickName = "ABCDEFGHIJKL";
        host.users.cache.get(1003L).nickName = "ABCDEFGHIJKLM";

        click(mainPage(), R.id.layout_team_blue);
        Fragment page = dialog().getChildFragmentManager().findFragmentByTag("fragment_selelct");
        RecyclerView rv = find(page, R.id.recycleview_mic);
        assertEquals("ABCDEFGHIJKL", ((TextView) row(rv, 0).findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("ABCDEFGHIJKL...", ((TextView) row(rv, 2).findViewById(R.id.tv_nick_name)).getText().toString());
    }
}
