/*
 * Carries the one key of a job object ID as a Long, marked as key order 1 and tied to the ToLong
 * converter rather than ToInt.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * ジョブオブジェクトのオブジェクトIDモデルです。
 *
 */
public class JobObjectIdModel extends ObjectIdModelBase {

    /** ジョブID */
    @ObjectIdMapKey(order = 1)
    @MapCvt(value = ToLong.class, type = 1)
    private Long jobId;

    /**
     * jobIdを取得します。
     * @return jobId
     */
    public Long getJobId() {
        // Null when no job ID has been set.
        return jobId;
    }

    /**
     * jobIdを設定します。
     * @param jobId jobId
     */
    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

}
