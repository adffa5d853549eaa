/*
 * Tests the gift PK core that the host's registered factory provides, driving it through
 * EntServerStandIn and recording what it posts on RxBus. record keeps stop results and the
 * start_pk_to_server and start_pk_timeout bridge commands as "name value" strings, so a test can
 * compare the whole sequence at once. Requests are answered unless the server is set silent; then
 * only virtual time moved by advanceSeconds decides whether a five-second timeout fires.
 */
package com.yy.mobile.creategiftpk.core;

import com.yy.android.sniper.apt.darts.channelpkcreategift$$$DartsFactory$$$proxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.creategiftpk.HostTestBase;
import com.yy.mobile.creategiftpk.PkComponentBridge;
import com.yy.mobile.plugin.main.events.IAuthClient_onCallStopGiftPkRsp_EventArgs;
import com.yy.mobile.plugin.main.events.IAuthClient_onStopGiftPk_EventArgs;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.ent.EntServerStandIn;
import com.yymobile.core.ent.ProtosMapper;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

public class GiftPkCoreImplTest extends HostTestBase {
    /**
     * Disposed after each test, so these subscriptions never receive events from the next test.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private final List<String> events = new ArrayList<>();

    @After
    public void unsubscribe() {
        subscriptions.dispose();
    }

    @Test
    public void coreIsTheFactorySingletonWithItsResponsesRegistered() {
        openHost();
        // The factory's getter and ICoreManagerBase.getCore return the same instance.
        assertSame(channelpkcreategift$$$DartsFactory$$$proxy.getGiftPkCoreImplInstance(), core());
        // ProtosMapper builds the add response for the pair 8810 and 26, and the stop response for
        // 8810 and 28.
        assertTrue(response(26) instanceof GiftPkProtocol.PMobAddCompetitionRsp);
        assertTrue(response(28) instanceof GiftPkProtocol.PMobStopCompetitionRsp);
    }

    @Test
    public void stopEventIsAnsweredWithTheServerResultOrMinusOneOnSilence() {
        openHost();
        start();
        // Recording starts after the start request, so its own events are not in the list.
        record();
        stopViaBus();
        stopViaBus();
        EntServerStandIn.setSilent(true);
        stopViaBus();
        advanceSeconds(5);
        // A single -1: the answered stops cancelled their timeouts.
        assertEquals(asList("stop 0", "stop 1", "stop -1"), events);
    }

    @Test
    public void startTimesOutOnlyWithoutAnAnswer() {
        openHost();
        record();
        start();
        // Refused (a PK runs), so the dialog stays and does not clearData.
        start();
        // Five seconds pass without a timeout event, because both answered starts cancelled
        // theirs.
        advanceSeconds(5);
        assertEquals(asList("start_pk_to_server 0", "start_pk_to_server 1"), events);

        EntServerStandIn.setSilent(true);
        start();
        // Four seconds do not reach the timeout: the list still holds only the two earlier events.
        advanceSeconds(4);
        assertEquals(2, events.size());
        advanceSeconds(1);
        // The unanswered start times out at the fifth second, with value 0.
        assertEquals("start_pk_timeout 0", events.get(2));
    }

    @Test
    public void clearDataCancelsPendingTimeoutsAndSelections() {
        openHost();
        record();
        EntServerStandIn.setSilent(true);
        start();
        // A stop is also left unanswered, so two timeouts are pending when clearData runs.
        core().reqMobGiftPkStop(1);

        core().clearData();
        advanceSeconds(5);
        // Neither pending timeout fired after clearData, and the blue selection is gone.
        assertEquals(Collections.emptyList(), events);
        assertNull(core().getSelectTeamBlue());
    }

    private IGiftPkCore core() {
        return ICoreManagerBase.getCore(IGiftPkCore.class);
    }

    /**
     * Asks ProtosMapper for a new protocol object for the pair 8810 and min.
     */
    private static Object response(int min) {
        return ProtosMapper.newProtocol(new Uint32(8810), new Uint32(min));
    }

    private void record() {
        subscriptions.add(RxBus.getDefault().register(IAuthClient_onCallStopGiftPkRsp_EventArgs.class)
                .subscribe(e -> events.add("stop " + e.getResult())));
        // Only the two start commands are kept; any other bridge command posted meanwhile is
        // filtered out.
        subscriptions.add(RxBus.getDefault().register(PkComponentBridge.class)
                .filter(e -> e.commond.matches("start_pk_(to_server|timeout)"))
                .subscribe(e -> events.add(e.commond + " " + e.value)));
    }

    private void start() {
        // Requests a 300-second PK named PK, with a single entry mapping 1 to uid 1001 in the
        // first map and an empty second map, then settles.
        core().reqMobGiftPkStart("PK", 300, Collections.singletonMap(1, 1001L), Collections.emptyMap());
        settle();
    }

    private void stopViaBus() {
        // Posts the stop request event with argument 1, then settles so the core's answer, or its
        // pending timeout, is in place.
        RxBus.getDefault().post(new IAuthClient_onStopGiftPk_EventArgs(1));
        settle();
    }
}
