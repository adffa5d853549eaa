/*
 * Tests Utils' fragment helpers on a bare FragmentActivity: showing a popup, and loading, hiding,
 * replacing and removing pages in the content container. Each helper returns the fragment it acted
 * on. The tests check that a second call with the same tag returns the existing instance carrying
 * the new arguments, and that bad input returns null and changes nothing. The main looper is idled
 * after calls whose effect is checked later.
 */
package com.yy.mobile.creategiftpk;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.creategiftpk.ui.NoDataSmallFragment;
import com.yy.mobile.creategiftpk.ui.PkTimeSelectComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * The activity's root content view serves as the container for every page loaded here.
     */
    private static final int CONTENT = android.R.id.content;
    private FragmentActivity activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
    }

    @Test
    public void popupIsShownOnceAndReusedByTagWithMergedArguments() {
        Fragment popup = Utils.showPopupComponent(activity, fm, args("a"), PkTimeSelectComponent.class, "time");
        idleMainLooper();
        assertTrue(((DialogFragment) popup).getDialog().isShowing());

        // Same tag again: no second popup is made; the existing one is returned and its arguments
        // now hold key b.
        assertSame(popup, Utils.showPopupComponent(activity, fm, args("b"), PkTimeSelectComponent.class, "time"));
        idleMainLooper();
        assertTrue(popup.getArguments().containsKey("b"));
    }

    @Test
    public void loadHideRemoveAndReplaceWorkOnTheContainer() {
        Fragment page = Utils.loadFragment(activity, CONTENT, fm, args("a"), NoDataSmallFragment.class, "page");
        idleMainLooper();
        assertTrue(page.isVisible());

        assertSame(page, Utils.hideComponent(activity, fm, "page", true));
        // No idle here: the fragment already reports hidden when hideComponent returns.
        assertTrue(page.isHidden());
        // Loading a hidden tag again shows the same instance instead of adding a new one, and
        // passes the new arguments to it.
        assertSame(page, Utils.loadFragment(activity, CONTENT, fm, args("b"), NoDataSmallFragment.class, "page"));
        idleMainLooper();
        assertFalse(page.isHidden());
        assertTrue(page.getArguments().containsKey("b"));

        // A new tag in the same container: the earlier page is no longer added, and the new
        // fragment is found under its tag.
        Fragment other = Utils.replaceFragment(activity, CONTENT, fm, null, NoDataSmallFragment.class, "other");
        idleMainLooper();
        assertFalse(page.isAdded());
        assertSame(other, fm.findFragmentByTag("other"));

        assertSame(other, Utils.removeComponent(activity, fm, "other", true));
        // After removal the manager holds no fragment at all.
        assertTrue(fm.getFragments().isEmpty());
    }

    @Test
    public void guardsReturnNullAndLeaveTheFragmentsAlone() {
        Fragment page = Utils.loadFragment(activity, CONTENT, fm, null, NoDataSmallFragment.class, "page");
        idleMainLooper();

        // A null activity or fragment manager makes all five helpers return null; the short hide
        // and remove overloads are also checked with a null tag.
        assertAllNull(callAll(null, fm, "page"));
        assertAllNull(callAll(activity, null, "page"));
        assertNull(Utils.hideComponent(activity, fm, null));
        assertNull(Utils.removeComponent(activity, fm, null));

        // A finishing activity makes each helper return null as well; the page is still visible
        // after idling, so none of them queued a change.
        activity.finish();
        assertAllNull(callAll(activity, fm, "page"));
        idleMainLooper();
        assertTrue(page.isVisible());
    }

    /**
     * Calls the five helpers with the same input and collects their results in a fixed order.
     */
    private static List<Fragment> callAll(Activity activity, FragmentManager fm, String name) {
        return Arrays.asList(
                Utils.showPopupComponent(activity, fm, null, PkTimeSelectComponent.class, name),
                Utils.loadFragment(activity, CONTENT, fm, null, NoDataSmallFragment.class, name),
                Utils.replaceFragment(activity, CONTENT, fm, null, NoDataSmallFragment.class, name),
                Utils.hideComponent(activity, fm, name, true),
                Utils.removeComponent(activity, fm, name, true));
    }

    private static void assertAllNull(List<Fragment> results) {
        // Five nulls, one for each helper in callAll.
        assertEquals(Arrays.asList(null, null, null, null, null), results);
    }

    private static Bundle args(String key) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, true);
        return bundle;
    }
}
