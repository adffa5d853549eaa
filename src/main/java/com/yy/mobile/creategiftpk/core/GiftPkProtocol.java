/*
 * Defines the wire messages for creating and ending a gift PK. There are two outgoing requests,
 * which pack their fields into a byte buffer, and two incoming replies, which unpack a result code
 * and a string map. All four share one max type and each has its own min type, and getMaxType and
 * getMinType report that pair. registerProtocols hands the four classes to ProtosMapper. Requests
 * are only written (their unString is empty) and replies are only read (their toString(ByteString)
 * is empty). The order of fields in the pack and unpack methods is the byte layout, so both ends
 * must agree on it.
 */
package com.yy.mobile.creategiftpk.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class GiftPkProtocol {

    /**
     * Adds all four message classes to ProtosMapper in a single array.
     */
    public static void registerProtocols() {
        ProtosMapper.add(new Class[]{
                PMobAddCompetitionReq.class,
                PMobAddCompetitionRsp.class,
                PMobStopCompetitionReq.class,
                PMobStopCompetitionRsp.class,
        });
    }

    /**
     * Max type 8810 is shared by every message in this file, so only the min type tells them
     * apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_TYPE_GIFT_COMPETITION = new Uint32(8810);
    }

    /**
     * Min types come in request/reply pairs: the add request is 25 and its reply 26; the stop
     * request is 27 and its reply 28.
     */
    public static class MsgMinType {
        public static final Uint32 GIFT_COMPTITION_MIN_TYPE_MOB_ADD_PK_REQ = new Uint32(25);
        public static final Uint32 GIFT_COMPTITION_MIN_TYPE_MOB_ADD_PK_RSP = new Uint32(26);
        public static final Uint32 GIFT_COMPTITION_MIN_TYPE_MOB_STOP_PK_REQ = new Uint32(27);
        public static final Uint32 GIFT_COMPTITION_MIN_TYPE_MOB_STOP_PK_RSP = new Uint32(28);
    }

    /**
     * 上行请求
     * 类型：25
     * 功能：创建送礼PK
     */
    public static class PMobAddCompetitionReq implements IEntProtocol {
        /**
         * Both values are static, so every instance reports the same type pair through getMaxType
         * and getMinType.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_GIFT_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.GIFT_COMPTITION_MIN_TYPE_MOB_ADD_PK_REQ;

        public Uint32 topcid = new Uint32(0);
        public Uint32 subcid = new Uint32(0);
        public String pkName = "";
        /**
         * PK时长
         */
        public Uint32 duration = new Uint32(0);
        /**
         * 指定使用皮肤ID
         */
        public Uint32 skinId = new Uint32(0);
        /**
         * Map<Key, Value>    详见MobAddCompetitionDetailParam
         */
        public Map<Uint32, Uint32> pkDetail = new HashMap<>();
        /**
         * Map<Key, Value>
         */
        public Map<String, String> extData = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Empty because this message is only sent; calling it leaves every field as it was.
         */
        public void unString(ByteString byteString) {

        }

        /**
         * Pushes the fields in a fixed order: topcid, subcid, pkName, duration, skinId, then the
         * Uint32 map and the string map. The receiver reads by position, so reordering or
         * inserting a push changes the layout. The packed bytes end up in the caller's ByteString
         * through setBytes.
         */
        public void toString(ByteString materialContent) {
            Pack out = new Pack();

            out.push(topcid);
            out.push(subcid);
            out.push(pkName);
            out.push(duration);
            out.push(skinId);
            // Both maps start as empty HashMaps, so they are not null here unless a caller has
            // replaced them.
            MarshalContainer.marshalMapUint32Uint32(out, pkDetail);
            MarshalContainer.marshalMapStringString(out, extData);

            materialContent.setBytes(out.toBytes());
        }

        @Override
        public String toString() {
            // The log text includes only pkName, topcid, subcid and pkDetail, joined directly with
            // no separators between entries.
            return "{" +
                    "pkName=" + pkName +
                    "topcid=" + topcid +
                    "subcid=" + subcid +
                    "pkDetail=" + pkDetail +
                    '}';
        }
    }

    /**
     * 下行回执
     * 类型：26
     * 功能：创建送礼PK
     */
    public static class PMobAddCompetitionRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_GIFT_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.GIFT_COMPTITION_MIN_TYPE_MOB_ADD_PK_RSP;
        /**
         * 0   成功；1   失败
         */
        public Uint32 result = new Uint32(0);
        /**
         * Map<key, map>   详见MobAddCompetitonRspExtData    extData["pkBatchID"]  pk批次id，标记该次pk；extData["pkID"]  pk编号id
         * 若创建失败，extData["resultMsg"]  错误信息说明
         */
        public Map<String, String> extData = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        public void unString(ByteString byteString) {

            // Reads result first and then the string map, matching the order the server writes
            // them. extData is passed in as the target, so the existing map instance is reused
            // rather than replaced.
            Unpack in = new Unpack(byteString.getBytes());

            result = in.popUint32();
            UnmarshalContainer.unmarshalMapStringString(in, extData);

        }

        /**
         * Empty because replies are only received and never packed.
         */
        public void toString(ByteString materialContent) {


        }

        @Override
        public String toString() {
            return "{" +
                    "result=" + result +
                    ", extData=" + extData +
                    '}';
        }
    }

    /**
     * 上行请求
     * 类型：27
     * 功能：结束送礼PK
     */
    public static class PMobStopCompetitionReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_GIFT_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.GIFT_COMPTITION_MIN_TYPE_MOB_STOP_PK_REQ;

        public Uint32 topcid = new Uint32(0);
        public Uint32 subcid = new Uint32(0);
        /**
         * 结束请求动作. 0 超时结束 1   手动关播结束
         */
        public Uint32 pking = new Uint32(0);
        /**
         * Map<Key, Value>
         */
        public Map<String, String> extData = new HashMap<>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        public void unString(ByteString byteString) {

        }

        /**
         * Layout is topcid, subcid, pking, then extData; unlike the add request it carries no
         * name, duration, skin or Uint32 detail map.
         */
        public void toString(ByteString materialContent) {


            Pack out = new Pack();

            out.push(topcid);
            out.push(subcid);
            out.push(pking);

            MarshalContainer.marshalMapStringString(out, extData);

            materialContent.setBytes(out.toBytes());
        }
    }

    /**
     * 下行回执
     * 类型：28
     * 功能：结束送礼PK
     */
    public static class PMobStopCompetitionRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_GIFT_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.GIFT_COMPTITION_MIN_TYPE_MOB_STOP_PK_RSP;

        /**
         * 0   成功；1   失败
         */
        public Uint32 result = new Uint32(0);
        /**
         * Map<Key, Value>    详见MobStopCompetitionRspExtData    pkBatchID  pk批次id，标记该次pk；
         * 若结束失败，extData["resultMsg"]  错误信息说明
         */
        public Map<String, String> extData = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Same layout as the add reply: a Uint32 result followed by the string map, read into the
         * existing extData.
         */
        public void unString(ByteString byteString) {

            Unpack in = new Unpack(byteString.getBytes());

            result = in.popUint32();
            UnmarshalContainer.unmarshalMapStringString(in, extData);
        }

        public void toString(ByteString materialContent) {


        }

        @Override
        public String toString() {
            return "{" +
                    "result=" + result +
                    ", extData=" + extData +
                    '}';
        }
    }
}
