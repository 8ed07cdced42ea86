/*
 * Holds the three results fetched for one storage: RMGW volume data, RMGW port data and RMI host
 * group data. The constructor sets the fields once and there are no setters;
 * EntityRegister.register passes each getter's result to its matching map-building hook.
 */
package com.elbelio.hscs.focus.rip.search.db.object;

import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;

/**
 * ストレージが必要とする情報を保持するクラス
 */
public class InformationOfDevice {

    /**
     * RMGWから取得した ボリューム情報
     */
    private GetRmLdevObject getRmLdevObject;

    /**
     * RMGWから取得した ポート情報
     */
    private GetRmObject getRmObject;

    /**
     * RMIから取得した ホストグループ情報、等
     */
    private GetRmiObject getRmiObject;

    /**
     * InformationOfDevice初期化
     */
    public InformationOfDevice(GetRmLdevObject getRmLdevObject, GetRmObject getRmObject, GetRmiObject getRmiObject) {
        // Stored as given; a null here reaches the corresponding EntityRegister hook unchanged.
        this.getRmLdevObject = getRmLdevObject;
        this.getRmObject = getRmObject;
        this.getRmiObject = getRmiObject;
    }

    /**
     * ボリューム情報取得
     */
    public GetRmLdevObject getGetRmLdevObject() {
        return this.getRmLdevObject;
    }

    /**
     * ポート情報取得
     */
    public GetRmObject getGetRmObject() {
        return this.getRmObject;
    }

    /**
     * ホストグループ情報、等取得
     */
    public GetRmiObject getGetRmiObject() {
        return this.getRmiObject;
    }
}
