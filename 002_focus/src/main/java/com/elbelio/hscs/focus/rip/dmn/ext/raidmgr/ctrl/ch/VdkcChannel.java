package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;

/**
 * Raid Manager のVdkc チャネル情報を表します。<br>
 */
public class VdkcChannel extends GeneralChannel {
    /**
     * The array is stored and returned as given, so changes made by the caller are seen through
     * this channel.
     */
    private int[] vdkcSerialNumber;

    /**
     * Vdkc チャネルをインスタンス化します。<br>
     * <br>
     * @param info             チャネル情報
     * @param instance         チャネルを生成する RaidManager インスタンス
     * @param auth             チャネルを利用する認証情報
     * @param vdkcSerialNumber VDKC用のシリアル番号
     */
    public VdkcChannel(
            ChannelInfo info,
            RaidManagerInstance instance,
            Authentication auth,
            int[] vdkcSerialNumber) {
        // This passes a fixed true flag to GeneralChannel, unlike callers that choose the value.
        super(info, instance, auth, true);
        this.vdkcSerialNumber = vdkcSerialNumber;
    }

    /**
     * VDKC用のシリアル番号を取得します。<br>
     * <br>
     * @return VDKC用のシリアル番号
     */
    public int[] getVdkcSerialNumber() {
        return vdkcSerialNumber;
    }
}
