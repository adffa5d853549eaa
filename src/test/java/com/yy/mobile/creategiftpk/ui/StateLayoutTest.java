/*
 * Exercises StateLayout without the host fixture, inside a plain FragmentActivity. The layout is
 * inflated from layout_gift_pk_select_team and given the activity's fragment manager. Each show
 * call is then expected to put exactly one status fragment into the layout, tagged with the
 * layout's id as a string. Other tests cover layouts lacking a fragment manager or an id, a layout
 * built in code, and NoDataSmallFragment keeping its tip and icon across activity recreation.
 */
package com.yy.mobile.creategiftpk.ui;

import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.creategiftpk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.yymobile.baseapi.R.id.no_data_icon;
import static com.yymobile.baseapi.R.id.no_data_text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class StateLayoutTest {
    /**
     * The status fragment's tag is the layout's view id written as text; this is how the tests
     * find it.
     */
    private static final String TAG = String.valueOf(R.id.statelayout_mic);
    private ActivityController<FragmentActivity> controller;
    private FragmentManager fm;
    private StateLayout layout;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fm = controller.get().getSupportFragmentManager();
        // Inflating the select-team XML gives statelayout_mic and statelayout_gift their ids.
        controller.get().setContentView(R.layout.layout_gift_pk_select_team);
        layout = controller.get().findViewById(R.id.statelayout_mic);
        // Only statelayout_mic gets a fragment manager. The second test relies on statelayout_gift
        // having none.
        layout.setFragmentManager(fm);
    }

    @Test
    public void eachShowReplacesTheStatusFragmentAndHideRemovesIt() {
        // A one-element array lets the lambda count reload requests.
        int[] loads = {0};
        layout.setLoadListener(v -> loads[0]++);
        layout.showLoading();
        assertShown("LoadingFragment");
        layout.showReload();
        assertShown("ReloadFragment");
        layout.showNoDataWithBtn(0, "空", "刷新", null);
        assertShown("NoDataFragmentWithBtn");
        layout.showNetworkErr();
        assertShown("NetworkErrorFragment");
        layout.showNoData();
        View noData = assertShown("NoDataSmallFragment").getView();
        assertEquals("暂无数据", text(noData));
        assertEquals(com.yymobile.baseapi.R.drawable.icon_neirongkong, drawableOf(noData));
        // The first tap runs the load listener, since Robolectric reports a network. Once the
        // active network is set to null, a second tap leaves the count at 1 and shows a network
        // toast instead.
        noData.performClick();
        assertEquals(1, loads[0]);
        shadowOf(layout.getContext().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        noData.performClick();
        assertEquals(1, loads[0]);
        assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());

        // The main looper must be idled before the removal shows in the fragment manager.
        layout.hideStatus();
        idleMainLooper();
        assertNull(fm.findFragmentByTag(TAG));
    }

    @Test
    public void showsNothingWithoutFragmentManagerOrId() {
        // statelayout_gift has no fragment manager, and noId has a manager but no id. None of the
        // five show calls on either layout may add a fragment.
        StateLayout noManager = controller.get().findViewById(R.id.statelayout_gift);
        StateLayout noId = new StateLayout(controller.get());
        noId.setFragmentManager(fm);
        ((ViewGroup) layout.getParent()).addView(noId);
        for (StateLayout l : new StateLayout[]{noManager, noId}) {
            l.showLoading();
            l.showReload();
            l.showNoData();
            l.showNoDataWithBtn(0, "空", "刷新", null);
            l.showNetworkErr();
        }
        idleMainLooper();
        assertTrue(fm.getFragments().isEmpty());
    }

    @Test
    public void layoutMadeInCodeHidesWhatItShows() {
        // View.generateViewId gives the code-built layout a unique id, because a layout without
        // one shows nothing.
        StateLayout made = new StateLayout(controller.get());
        made.setId(View.generateViewId());
        made.setFragmentManager(fm);
        ((ViewGroup) layout.getParent()).addView(made);
        made.showLoading();
        idleMainLooper();
        assertEquals(1, fm.getFragments().size());

        made.hideStatus();
        idleMainLooper();
        assertTrue(fm.getFragments().isEmpty());
    }

    @Test
    public void noDataKeepsTipAndIconAcrossRecreation() {
        // After recreate, the new activity's manager restores the fragment tagged nd, so the icon
        // and tip passed to newInstance must come back with it.
        fm.beginTransaction()
                .add(android.R.id.content, NoDataSmallFragment.newInstance(R.drawable.icon_no_anchors, "没有主播"), "nd")
                .commitNow();

        controller.recreate();
        View view = controller.get().getSupportFragmentManager().findFragmentByTag("nd").getView();
        assertEquals("没有主播", text(view));
        assertEquals(R.drawable.icon_no_anchors, drawableOf(view));
    }

    /**
     * Idles so the pending transaction commits. Then it checks the tagged fragment's class, that
     * its view sits directly in the layout, and that it is the only fragment. Together these show
     * that each show call replaced the previous status.
     */
    private Fragment assertShown(String type) {
        idleMainLooper();
        Fragment status = fm.findFragmentByTag(TAG);
        assertEquals(type, status.getClass().getSimpleName());
        assertSame(layout, status.getView().getParent());
        assertEquals(1, fm.getFragments().size());
        return status;
    }

    private static String text(View noData) {
        return ((TextView) noData.findViewById(no_data_text)).getText().toString();
    }

    /**
     * Reads which drawable resource the icon was created from, through Robolectric's shadow.
     */
    private static int drawableOf(View noData) {
        return shadowOf(((ImageView) noData.findViewById(no_data_icon)).getDrawable()).getCreatedFromResId();
    }
}
