package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def;

import com.elbelio.hscs.focus.rip.dmn.ext.common.IStorageErrorCode;

/**
 * Json固有のエラーコード定義
 *
 */
public enum JsonErrorCode implements IStorageErrorCode {

    /**
     * [30762-204092]: Internal error.(reason: internal error (execpt DBFull))
     */
    CODE_30762_204092(30762,204092),

    /**
     * [30762-204093]:#Memory full
     */
    CODE_30762_204093(30762,204093),

    /**
     * [30762-207091]: Configuration file broken.
     */
    CODE_30762_207091(30762,207091),

    /**
     * [30762-208094]: Unable to execute this operation because previous setting task has not finished yet. Execute this operation after previous setting task has finished.
     */
    CODE_30762_208094(30762,208094),

    /**
     * [30662-204046]: Not existed AuditLog notification - SNMP Destination host ID.
     */
    CODE_30662_204046(30662,204046),

    /**
     * [30662-205065]: Not existed User Group AppID.
     */
    CODE_30662_205065(30662,205065),

    /**
     * [30662-205066]: Not existed User Group name.
     */
    CODE_30662_205066(30662,205066),

    /**
     * [30662-205067]: Not existed Alert Data No.
     */
    CODE_30662_205067(30662,205067),

    /**
     * [30662-200098]: Save the settings to USB memory when the system is configured as a front-end system of Instant DR
     */
    CODE_30662_200098(30662,200098),

    /**
     * [30662-200095]: USB memory does not exist, or USB memory exists but the configuration file does not exist
     */
    CODE_30662_200095(30662,200095),


    /**
     * [30863-200008]: Failed to get system information. But on these circumstances, login succeeds.".
     */
    CODE_30863_200008(30863,200008),

    /**
     * [30863-200012]: Back-end CTL error
     */
    CODE_30863_200012(30863,200012),

    /**
     * [31862-200027]: Fail to send trap by SNMP.
     */
    CODE_31862_200027(31862,200027),

    /**
     * [34062-203102]: Memory is insufficient. Retry after a while.A restoration period time is detected.
     */
    CODE_34062_203102(34062,203102),

    /**
     * [34062-203202]: Memory is insufficient. Retry after a while.Pool Volume on the storage system is mapped to other port.
     */
    CODE_34062_203202(34062,203202),

    /**
     * [34062-203302]: Memory is insufficient. Retry after a while.Dynamic Provisioning failure.
     */
    CODE_34062_203302(34062,203302),

    /**
     * [34062-203402]: Memory is insufficient. Retry after a while.Hot Swap failure.
     */
    CODE_34062_203402(34062,203402),

    /**
     * [34062-203502]: Memory is insufficient. Retry after a while.Dequeue failure.
     */
    CODE_34062_203502(34062,203502),

    /**
     * [34062-203602]: Memory is insufficient. Retry after a while.Connect failure.
     */
    CODE_34062_203602(34062,203602),

    /**
     * [34062-203702]: Memory is insufficient. Retry after a while.DMP(Dynamic Multipath)PAIR failure.
     */
    CODE_34062_203702(34062,203702),

    /**
     * [30062-204206]: Unable to get information. All information may not be displayed properly.
     */
    CODE_30062_204206(30062,204206),


    /**
     * [30762-208096]: Unable to initialize current backup information from USB memory.Remove USB memory and re-insert to the USB port, and then restart the GUM.If this error message is persisted, please contact the maintenance personnel.
     */
    CODE_30762_208096(30762,208096),

    /**
     * [30762-208290]: GUM is unable to upgrade due to system peak hour.
     */
    CODE_30762_208290(30762,208290),

    /**
     * [30762-204030]: Unable to start GUM due to system peak hour.Retry after a while.Remove USB memory and re-insert to the USB port, and then restart the GUM.
     */
    CODE_30762_204030(30762,204030),



    /**
     * [30762-204803]: JSON parse error.
     */
    CODE_30762_204803(30762,204803),

    /**
     * [31862-200022]: Failed to show notifications. However, as of now, we cannot get the latest information except for the notifications.
     */
    CODE_31862_200022(31862,200022),


    /**
     * [31462-203206]: JSON parse error.
     */
    CODE_31462_203206(31462,203206),

    /** [30662-205055]: Request JSON is illegal. */
    CODE_30662_205055(30662, 205055);


    /**
     * partCode
     */
    private int partCode;
    /**
     * errorNumber
     */
    private int errorNumber;

    /**
     * コンストラクタ
     * @param partCode パートコード
     * @param errorNumber エラーナンバー
     */
    private JsonErrorCode(int partCode, int errorNumber) {
        // Both numbers are stored exactly as declared; the full code is built from them, so two
        // constants with the same pair would make getByFullCode return only the one declared
        // first.
        this.partCode = partCode;
        this.errorNumber = errorNumber;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int getPartCode() {
        return this.partCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getErrorNumber() {
        return this.errorNumber;
    }

    /**
     * フルコードを取得します。
     * @return フルコード
     */
    public String getFullCode() {
        // Joins the two numbers with a hyphen and no padding, for example partCode 30762 and
        // errorNumber 204803 give "30762-204803". A lookup string must match this exact form.
        return String.valueOf(this.partCode) + "-" + String.valueOf(this.errorNumber);
    }

    /**
     * フルコードをもとにenumを取得します。
     * @param fullCode フルコード
     * @return 指定したフルコードに対応するenum
     */
    public static JsonErrorCode getByFullCode(String fullCode) {
        // Linear scan over every constant in declaration order, building each full code on the
        // way. The list is short, so no map is kept.
        for (JsonErrorCode e : values()) {
            // Calling equals on the built string means a null fullCode never matches and falls
            // through to the exception instead of throwing a NullPointerException here.
            if (e.getFullCode().equals(fullCode)) {
                return e;
            }
        }

        // An unknown, empty or null code is never mapped to a default. The caller always gets an
        // IllegalArgumentException, so it must catch it if the code comes from outside.
        throw new IllegalArgumentException("No enum that matches code: " + fullCode);
    }
}
