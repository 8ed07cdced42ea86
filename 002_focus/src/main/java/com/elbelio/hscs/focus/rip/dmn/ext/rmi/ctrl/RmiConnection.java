/*
 * Base for the connection kinds: connect creates a negotiator for the series and access details,
 * then initialises it with the API pattern the subclass returns. The connection then exposes that
 * negotiator to callers. close does nothing here, so a subclass that holds resources overrides it.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.RmiNegotiatorFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiModelNegotiator;

/**
 * RMI接続管理
 */
abstract class RmiConnection implements IRmiConnection {

    /** 環境 */
    protected RmiApiEnv env;

    /** RMI構造差異吸収処理 */
    protected IRmiModelNegotiator rmiNegotiator;

    /**
     * コンストラクタ
     *
     * @param env 環境保持データ
     */
    public RmiConnection(RmiApiEnv env) {
        // Kept so connect can hand it to the negotiator factory.
        this.env = env;
    }

    /**
     * ストレージとのRMIコネクションを開始します。
     *
     * @param series シリーズ
     * @param accessInfo ストレージアクセス情報
     * @param storageInfo ストレージ情報
     *
     * @throws RmiInvocationException
     */
    public void connect(StorageSeries series, AccessInfo accessInfo, StorageInfo storageInfo) throws RmiInvocationException {

        // RMI差異情報を保持するネゴシエータを作成
        rmiNegotiator = RmiNegotiatorFactory.createRmiNegotiator(env, series, accessInfo, storageInfo);

        // ネゴシエータ初期化
        rmiNegotiator.init(getRmiPattern());
    }

    /**
     * RMIに応じたパターンを返します。<br>
     *
     * @return パターン
     */
    protected abstract RmiApiPattern getRmiPattern();

    /**
     * コネクションが保持しているNegotiatorを公開します。
     * @return RMI差異吸収クラス
     */
    @Override
    public IRmiModelNegotiator getRmiNegotiator() {
        // Null until connect has run; calling connect again replaces it with a new negotiator.
        return rmiNegotiator;
    }

    /**
     * コネクションのクローズ。<br>
     * 必要であれば子クラスでオーバーライドしてください。
     */
    @Override
    public void close() throws RmiInvocationException {

    }
}
