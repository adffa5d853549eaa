package com.yy.mobile.creategiftpk.ui;

import android.widget.TextView;

import com.yy.mobile.creategiftpk.HostTestBase;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yymobile.core.ICoreManagerBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class GiftPKMainComponentTest extends HostTestBase {

    @Test
    public void opensWithFirstTwoAnchorsAsLeadersAndDefaultGifts() {
        openHost();

        GiftPKMainComponent main = mainPage();
        assertNotNull(main);
        assertEquals("队长:小蓝", ((TextView) find(main, R.id.tv_team_blue_name)).getText().toString());
        // The second anchor's name came with the user-info answer.
        assertEquals("队长:小黄", ((TextView) find(main, R.id.tv_team_yellow_name)).getText().toString());
        assertEquals("300秒", ((TextView) find(main, R.id.et_time)).getText().toString());
        IGiftPkCore core = ICoreManagerBase.getCore(IGiftPkCore.class);
        assertEquals(Integer.valueOf(1003), core.getSelectGiftOfTeamBlue().type);
        assertEquals(Integer.valueOf(1006), core.getSelectGiftOfTeamYellow().type);
        assertEquals(1002, core.getSelectTeamYellow().uid);
    }
}
