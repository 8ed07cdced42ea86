/*
 * Fixed catalogue of storage error codes, each constant pairing a part code with an error number
 * and returning them through the IStorageErrorCode getters. Callers compare an error pair received
 * from the storage against one of these constants with StorageErrorUtils.matchesErrorCode.
 * RmiApiController, for example, treats CODE_2_9000 and CODE_3_2016 as a lock already held by
 * another user and retries on them.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

import com.elbelio.hscs.focus.rip.dmn.ext.common.IStorageErrorCode;

/**
 * エラーコードのenum.
 */
public enum RmiErrorCode implements IStorageErrorCode {
    /**
     * The getters return the constructor arguments, not the name; a name with a leading zero such
     * as CODE_04005_5010 still holds the part code 4005.
     */
    CODE_1_4001(1,4001),
    CODE_1_4011(1,4011),
    CODE_1_5014(1,5014),
    CODE_1_5132(1,5132),
    CODE_1_5508(1,5508),
    CODE_2_2016(2,2016),
    CODE_2_5510(2,5510),
    CODE_2_6502(2,6502),
    CODE_2_9000(2,9000),
    CODE_3_2016(3,2016),
    CODE_3_3006(3,3006),
    CODE_405_8003(405,8003),
    CODE_20020_107095(20020,107095),
    CODE_20705_2015(20705,2015),
    CODE_20705_5013(20705,5013),
    CODE_20705_5099(20705,5099),
    CODE_20705_5827(20705,5827),
    CODE_20705_5828(20705,5828),
    CODE_20705_6012(20705,6012),
    CODE_20705_6022(20705,6022),
    CODE_20705_6533(20705,6533),
    CODE_20705_8000(20705,8000),
    CODE_20705_8966(20705,8966),
    CODE_20705_75101(20705,75101),
    CODE_20705_76109(20705,76109),
    CODE_20705_77101(20705,77101),
    CODE_20705_77103(20705,77103),
    CODE_20705_77139(20705,77139),
    CODE_20705_77152(20705,77152),
    CODE_04005_5010(4005,5010),
    CODE_04005_5099(4005,5099),
    CODE_04005_6011(4005,6011),
    CODE_04005_6012(4005,6012),
    CODE_04005_6023(4005,6023),
    CODE_04005_7060(4005,7060),
    CODE_04005_7111(4005,7111),
    CODE_04005_7310(4005,7310),
    CODE_04005_55530(4005,55530),
    CODE_04005_55531(4005,55531),
    CODE_04005_55533(4005,55533),
    CODE_04005_55534(4005,55534),
    CODE_04005_55535(4005,55535),
    CODE_04005_55536(4005,55536),
    CODE_04005_55537(4005,55537),
    CODE_04005_55542(4005,55542),
    CODE_04005_5040(4005,5040),
    CODE_04005_6001(4005,6001),
    CODE_04005_6040(4005,6040),
    CODE_04005_6502(4005,6502),
    CODE_04005_7202(4005,7202),
    CODE_04005_58513(4005,58513),
    CODE_04005_58514(4005,58514),
    CODE_04005_55244(4005,55244),
    CODE_04005_55245(4005,55245),
    CODE_04005_55247(4005,55247),
    CODE_08505_55011(8505,55011),
    CODE_08505_55027(8505,55027),
    CODE_08505_55028(8505,55028);

    /**
     * Part code returned by getPartCode; set once in the constructor and never reassigned.
     */
    private int errCode;

    /**
     * Error number returned by getErrorNumber; paired with errCode, both must match for a constant
     * to match.
     */
    private int errData;

    private RmiErrorCode(int errCode, int errData) {
        this.errCode = errCode;
        this.errData = errData;
    }

    @Override
    public int getPartCode() {
        return errCode;
    }

    @Override
    public int getErrorNumber() {
        return errData;
    }
}
