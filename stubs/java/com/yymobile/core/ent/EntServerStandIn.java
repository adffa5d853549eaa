/**
 * Stand-in for the platform's server side of the gift-PK messages: decodes the add and stop
 * requests, keeps the running PK of each channel and answers later on the main thread through the
 * event bus, like a reply arriving from the network.
 */
package com.yymobile.core.ent;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntServerStandIn {
    private static final Uint32 MAX_TYPE_GIFT_PK = new Uint32(8810);
    private static final Uint32 MIN_TYPE_ADD_REQ = new Uint32(25);
    private static final Uint32 MIN_TYPE_ADD_RSP = new Uint32(26);
    private static final Uint32 MIN_TYPE_STOP_REQ = new Uint32(27);
    private static final Uint32 MIN_TYPE_STOP_RSP = new Uint32(28);

    /**
     * The pkID of the running PK, keyed by channel (topcid, subcid).
     */
    private static final Map<List<Uint32>, String> sRunningPks = new HashMap<>();
    private static long sNextPkId = 1;
    private static long sNextPkBatchId = 1;
    private static boolean sSilent;

    /**
     * When true, requests are taken but never answered.
     */
    public static void setSilent(boolean silent) {
        sSilent = silent;
    }

    /**
     * Forgets the running PKs and answers again.
     */
    public static void reset() {
        sRunningPks.clear();
        sSilent = false;
    }

    /**
     * Takes one request. Types other than the gift-PK add and stop requests are ignored.
     */
    public static void receive(Uint32 max, Uint32 min, byte[] bytes) {
        if (sSilent || !MAX_TYPE_GIFT_PK.equals(max)) {
            return;
        }
        if (MIN_TYPE_ADD_REQ.equals(min)) {
            receiveAdd(bytes);
        } else if (MIN_TYPE_STOP_REQ.equals(min)) {
            receiveStop(bytes);
        }
    }

    /**
     * Field order: topcid, subcid, pkName, duration, skinId, pkDetail, extData.
     */
    private static void receiveAdd(byte[] bytes) {
        Unpack in = new Unpack(bytes);
        Uint32 topcid = in.popUint32();
        Uint32 subcid = in.popUint32();
        in.popString();
        in.popUint32();
        in.popUint32();
        UnmarshalContainer.unmarshalMapUint32Uint32(in, new HashMap<Uint32, Uint32>());
        UnmarshalContainer.unmarshalMapStringString(in, new HashMap<String, String>());

        List<Uint32> channel = Arrays.asList(topcid, subcid);
        Map<String, String> extData = new HashMap<>();
        int result;
        if (sRunningPks.containsKey(channel)) {
            result = 1;
            extData.put("resCode", "该频道已有PK进行中");
            extData.put("resultMsg", "该频道已有PK进行中");
        } else {
            result = 0;
            String pkId = String.valueOf(sNextPkId++);
            extData.put("pkID", pkId);
            extData.put("pkBatchID", String.valueOf(sNextPkBatchId++));
            sRunningPks.put(channel, pkId);
        }
        answer(MIN_TYPE_ADD_RSP, result, extData);
    }

    /**
     * Field order: topcid, subcid, pking, extData.
     */
    private static void receiveStop(byte[] bytes) {
        Unpack in = new Unpack(bytes);
        Uint32 topcid = in.popUint32();
        Uint32 subcid = in.popUint32();
        in.popUint32();
        UnmarshalContainer.unmarshalMapStringString(in, new HashMap<String, String>());

        Map<String, String> extData = new HashMap<>();
        int result;
        if (sRunningPks.remove(Arrays.asList(topcid, subcid)) != null) {
            result = 0;
        } else {
            result = 1;
            extData.put("resultMsg", "该频道没有进行中的PK");
        }
        answer(MIN_TYPE_STOP_RSP, result, extData);
    }

    /**
     * Encodes the answer (result, then extData) and delivers it later on the main thread as the
     * registered response message. Nothing is delivered when no class is registered for it.
     */
    private static void answer(final Uint32 responseMin, int result, Map<String, String> extData) {
        Pack out = new Pack();
        out.push(new Uint32(result));
        MarshalContainer.marshalMapStringString(out, extData);
        final byte[] bytes = out.toBytes();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IEntProtocol protocol = ProtosMapper.newProtocol(MAX_TYPE_GIFT_PK, responseMin);
                if (protocol == null) {
                    return;
                }
                ByteString byteString = new ByteString();
                byteString.setBytes(bytes);
                protocol.unString(byteString);
                RxBus.getDefault().post(new IEntClient_onReceive_EventArgs(protocol));
            }
        });
    }
}
