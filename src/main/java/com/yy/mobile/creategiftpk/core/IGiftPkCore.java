package com.yy.mobile.creategiftpk.core;

import com.yy.mobile.creategiftpk.ui.adapter.MicListAdapter;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yymobile.core.IBaseCore;

import java.util.Map;

/**
 * IGiftPkCore  礼物PK Core
 */
public interface IGiftPkCore extends IBaseCore {

    /**
     * 保存已选择的要对决的蓝队队伍
     * @param team 被选中的对决队伍
     */
    void saveSelectTeamBlue(MicListAdapter.MicTopInfoEx team);

    /**
     * 保存已选择的要对决的黄队队伍
     * @param team 被选中的对决队伍
     */
    void saveSelectTeamYellow(MicListAdapter.MicTopInfoEx team);

    /**
     * 获取已选择的对决蓝队队伍
     * @return MicTopInfoEx
     */
    MicListAdapter.MicTopInfoEx getSelectTeamBlue();

    /**
     * 获取已选择的对决黄队队伍
     * @return MicTopInfoEx
     */
    MicListAdapter.MicTopInfoEx getSelectTeamYellow();

    /**
     * 保存蓝队选择的礼物
     * @param gift 礼物实体类
     */
    void saveSelectedGiftOfTeamBlue(ExternalPaidGiftConfig gift);

    /**
     * 获取蓝队被选择的礼物
     * @return ExternalPaidGiftConfig
     */
    ExternalPaidGiftConfig getSelectGiftOfTeamBlue();

    /**
     * 保存黄队选择的礼物
     * @param gift 礼物实体类
     */
    void saveSelectedGiftOfTeamYellow(ExternalPaidGiftConfig gift);

    /**
     * 获取黄队被选择的礼物
     * @return ExternalPaidGiftConfig
     */
    ExternalPaidGiftConfig getSelectGiftOfTeamYellow();

    /**
     * 清理数据
     */
    void clearData();

    /**
     * 开启礼物PK
     * @param pkName   PK名字
     * @param duration PK时长
     * @param pkDetail pk明细
     *   key：          value：
     *   0：pkType
     *   1：uidA
     *   2：giftIDA
     *   3：uidB
     *   4：giftIDB
     * @param extData  扩展字段
     */
    void reqMobGiftPkStart(String pkName, int duration, Map<Integer, Long> pkDetail, Map<String, String> extData);

    /**
     * 结束礼物PK
     * @param pkState pk状态 0 超时结束 1   手动关播结束
     */
    void reqMobGiftPkStop(int pkState);
}
