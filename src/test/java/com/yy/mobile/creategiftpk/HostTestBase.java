/*
 * Base for tests that drive the example host. RxJava computation work goes to a TestScheduler that
 * runs only when told, and io work runs on the calling thread, so a test decides exactly when
 * diffs and timeouts happen. Tests call openHost, or createHost and then showHost when they want
 * to change the sample data in between; teardown closes the activity and resets the RxJava hooks.
 */
package com.yy.mobile.creategiftpk;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.mobile.creategiftpk.example.ExampleHostActivity;
import com.yy.mobile.creategiftpk.ui.GiftPKMainComponent;
import com.yy.mobile.creategiftpk.ui.GiftPkCreateComponent;
import com.yymobile.core.ent.EntServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the example host as the app would, with RxJava's computation work (the adapters' diffs,
 * the core's timeouts) on a test scheduler and its io work run in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    protected final TestScheduler scheduler = new TestScheduler();
    protected ActivityController<ExampleHostActivity> controller;
    protected ExampleHostActivity host;

    @Before
    public void setUpHost() {
        // Set before any host is built, so subscriptions made while opening it already use these
        // schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Tests change EntServerStandIn, for example by making it silent, so it is reset before
        // each one.
        EntServerStandIn.reset();
    }

    @After
    public void tearDownHost() {
        if (controller != null) {
            // Closing the activity can post more work, so settle runs that work before the hooks
            // are removed.
            controller.pause().stop().destroy();
            settle();
        }
        // Restores RxJava's default schedulers for the next test class.
        RxJavaPlugins.reset();
    }

    protected ExampleHostActivity openHost() {
        createHost();
        return showHost();
    }

    /** Creates the host with its sample data; showHost then opens the dialog. */
    protected ExampleHostActivity createHost() {
        controller = Robolectric.buildActivity(ExampleHostActivity.class).create();
        host = controller.get();
        return host;
    }

    protected ExampleHostActivity showHost() {
        // Resume is where the host shows the dialog; settle then lets the adapters' diffs and the
        // server and user-info answers arrive.
        controller.start().postCreate(null).resume().visible();
        settle();
        return host;
    }

    /** Runs the pending background work and main-thread messages until both are quiet. */
    protected void settle() {
        // Five rounds, because scheduler actions can post main-thread messages that start new
        // scheduler work, and the other way round; a chain longer than five rounds would be left
        // pending.
        for (int i = 0; i < 5; i++) {
            scheduler.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void advanceSeconds(long seconds) {
        // Moves virtual time forward, which fires any timeout due within that span, such as the
        // five-second request timeouts, and then settles.
        scheduler.advanceTimeBy(seconds, TimeUnit.SECONDS);
        settle();
    }

    protected GiftPkCreateComponent dialog() {
        return (GiftPkCreateComponent) host.getSupportFragmentManager().findFragmentByTag(ExampleHostActivity.DIALOG_TAG);
    }

    protected GiftPKMainComponent mainPage() {
        return (GiftPKMainComponent) dialog().getChildFragmentManager().findFragmentByTag("fragment_main");
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(Fragment fragment, int id) {
        // Unchecked cast: the caller's target type decides T, and a wrong type fails with
        // ClassCastException at the caller's assignment.
        return (T) fragment.getView().findViewById(id);
    }

    protected void click(Fragment fragment, int id) {
        // Settles after the click, so its background work and messages have run before the test
        // checks anything.
        find(fragment, id).performClick();
        settle();
    }
}
