package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;

/**
 * ストレージ通信オブジェクトインターフェース
 */
public interface IRmiStorageNegotiator extends IRmiNegotiator {

    /**
     * 初期化する。
     * @param apiPattern
     * @throws RmiInvocationException
     */
    void init(RmiApiPattern apiPattern) throws RmiInvocationException;

    /**
     * REST-API Server への接続を保証する。<br>
     * 業務通信により REST-API Server と接続する場合、その業務通信が REST-API Server と接続確立済である保証をする。<br>
     * 既に REST-API Server と接続済の場合は、REST-API Server への接続を保証する。
     * @throws RmiInvocationException
     */
    void checkRmiServer() throws RmiInvocationException;

    /**
     * I/F 通信オブジェクトを取得する。
     * @return I/F 通信オブジェクト
     */
    IRmiInterfaceNegotiator getInterfaceNegotiator();

    /**
     * KV 通信オブジェクトを取得する。
     * @return KV 通信オブジェクト
     */
    IRmiKeyValueNegotiator getKeyValueNegotiator();

    /**
     * ベンダータイプを取得する。
     * @return ベンダータイプ
     * @throws RmiInvocationException
     */
    VendorType getVendorType() throws RmiInvocationException;

    /**
     * ALL/METAリソースロック操作を行う。<br>
     * I/F 層の操作を行う場合は、必要なリソースロックの排他制御を行う。<br>
     * KV 層の操作を行う場合で、かつ、I/F 層の操作を行っていない場合、ロック取得操作を行う。<br>
     * ロックに成功すると戻り値ありを返却する。<br>
     * @throws RmiInvocationException
     */
    RmiLockInfo lock(IRmiConnection con) throws RmiInvocationException;

    /**
     * ALL/METAリソースロック解放操作を行う。<br>
     * I/F 層の操作を行う場合は、必要なリソースロックの排他制御を行う。<br>
     * KV 層の操作を行う場合で、かつ、I/F 層の操作を行っていない場合、ロック解放操作を行う。<br>
     * ロック解放に成功すると戻り値無しを返却する。<br>
     * @throws RmiInvocationException
     */
    void unlock(IRmiConnection con) throws RmiInvocationException;

    /**
     * ログオフ処理を行う。<br>
     *   自発通信の終了リクエストを受け取った場合は、ログオフ処理が不要なため、メソッドを即returnする。<br>
     *   KV 層の操作かつI/F 層の操作の場合、またはI/F 層の操作の場合、ログオフ処理を行う。<br>
     *   KV 層の操作かつI/F 層の操作ではない場合、ログオフ処理を行わずreturnする。<br>
     * @throws RmiInvocationException
     */
    void logOff(IRmiConnection con) throws RmiInvocationException;

}
