/*
 * Checks that scrolling either list on the blue select page pauses ImageLoader and that stopping
 * the scroll resumes it. The mic list is checked first, then the gift list on the same page.
 */
package com.yy.mobile.creategiftpk.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.yy.mobile.creategiftpk.HostTestBase;
import com.yy.mobile.creategiftpk.R;
import com.yy.mobile.imageloader.ImageLoader;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RecycleViewOnScrollListenerTest extends HostTestBase {

    @Test
    public void scrollingTheSelectPageListsPausesImageLoadingUntilIdle() {
        openHost();
        click(mainPage(), R.id.layout_team_blue);
        Fragment page = dialog().getChildFragmentManager().findFragmentByTag("fragment_selelct");
        for (int id : new int[]{R.id.recycleview_mic, R.id.recycleview_gift}) {
            RecyclerView rv = find(page, id);
            // Each list drops the offset along the axis it cannot scroll.
            rv.smoothScrollBy(40, 40);
            assertTrue(ImageLoader.isPaused());
            // stopScroll ends the smooth scroll, and the test expects loading to resume at once.
            rv.stopScroll();
            assertFalse(ImageLoader.isPaused());
        }
    }
}
