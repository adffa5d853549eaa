/*
 * Checks the byte layout of the two requests and the two responses. Requests are marshalled with
 * their own toString(ByteString) and read back field by field with Unpack, in the order they are
 * written. Since each read consumes just its own field, a reordered, missing or extra field breaks
 * the assertions that follow, and the closing underflow check proves nothing comes after extData.
 * Responses are parsed with unString from bytes built by Pack.
 */
package com.yy.mobile.creategiftpk.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.protos.IEntProtocol;

import org.junit.Test;

import java.nio.BufferUnderflowException;
import java.util.HashMap;
import java.util.Map;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class GiftPkProtocolTest {

    @Test
    public void requestsWriteTheirFieldsInWireOrder() {
        GiftPkProtocol.PMobAddCompetitionReq add = new GiftPkProtocol.PMobAddCompetitionReq();
        add.topcid = new Uint32(52001);
        add.subcid = new Uint32(52002);
        add.pkName = "送礼PK";
        add.duration = new Uint32(300);
        add.skinId = new Uint32(1);
        add.pkDetail.put(new Uint32(1), new Uint32(1001));
        add.extData.put("k", "v");
        // Add request order: topcid, subcid, pkName, duration and skinId, then pkDetail as a
        // Uint32 map, then extData.
        Unpack in = bytesOf(add);
        assertEquals(52001, u(in));
        assertEquals(52002, u(in));
        assertEquals("送礼PK", in.popString());
        assertEquals(300, u(in));
        assertEquals(1, u(in));
        Map<Uint32, Uint32> detail = new HashMap<>();
        UnmarshalContainer.unmarshalMapUint32Uint32(in, detail);
        assertEquals(singletonMap(new Uint32(1), new Uint32(1001)), detail);
        assertExtDataThenEnd(in);

        GiftPkProtocol.PMobStopCompetitionReq stop = new GiftPkProtocol.PMobStopCompetitionReq();
        stop.topcid = new Uint32(52001);
        stop.subcid = new Uint32(52002);
        stop.pking = new Uint32(7);
        stop.extData.put("k", "v");
        in = bytesOf(stop);
        assertEquals(52001, u(in));
        assertEquals(52002, u(in));
        assertEquals(7, u(in));
        assertExtDataThenEnd(in);
    }

    @Test
    public void responsesReadResultThenExtData() {
        // One byte sequence, a Uint32 result of 1 followed by a string map, is parsed by both
        // responses, so the two share that layout.
        Pack out = new Pack();
        out.push(new Uint32(1));
        MarshalContainer.marshalMapStringString(out, singletonMap("resultMsg", "失败"));
        ByteString bytes = new ByteString();
        bytes.setBytes(out.toBytes());

        GiftPkProtocol.PMobAddCompetitionRsp add = new GiftPkProtocol.PMobAddCompetitionRsp();
        add.unString(bytes);
        assertEquals(1, add.result.intValue());
        assertEquals(singletonMap("resultMsg", "失败"), add.extData);
        GiftPkProtocol.PMobStopCompetitionRsp stop = new GiftPkProtocol.PMobStopCompetitionRsp();
        stop.unString(bytes);
        assertEquals(1, stop.result.intValue());
        assertEquals(singletonMap("resultMsg", "失败"), stop.extData);
    }

    private static Unpack bytesOf(IEntProtocol req) {
        ByteString bytes = new ByteString();
        // toString(ByteString) here marshals the message into bytes; it is not a text conversion.
        req.toString(bytes);
        return new Unpack(bytes.getBytes());
    }

    private static int u(Unpack in) {
        // Reads one Uint32 and narrows it to int; every value used here fits.
        return in.popUint32().intValue();
    }

    private static void assertExtDataThenEnd(Unpack in) {
        Map<String, String> ext = new HashMap<>();
        UnmarshalContainer.unmarshalMapStringString(in, ext);
        assertEquals(singletonMap("k", "v"), ext);
        // Reading past the end throws BufferUnderflowException, so extData was the last field
        // written.
        assertThrows(BufferUnderflowException.class, in::popUint32);
    }
}
