/*
 * Handles server checks, locking, unlocking and log-off for the M-App side. Locking and unlocking
 * send key-value requests through the inherited key-value negotiator, and log-off goes through the
 * interface negotiator's control adapter. lock and unlock first initialize the key-value session
 * when the caller is an interface-layer connection. They then hand off to private helpers that
 * build an RmiLock request, run it with RmiExecuter and validate the reply with
 * RmiUtils.checkResponse. The lock ID and group bitmap returned by lock are what unlock later
 * reads back through the connection's getLockInfo and sends in its release request.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.ResourceLockCondition;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiExecuter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework.RmiKeyValueFrameworkFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiLock;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.BitSet;

/**
 * M-App の通信オブジェクトの抽象クラス
 *
 */
public abstract class RmiMAppNegotiator extends RmiStorageNegotiator {

    private static final ICommonLogger logger = CommonLoggerFactory.getLogger(RmiMAppNegotiator.class);

    /**
     * コンストラクタ
     *
     * @param accessInfo
     * @param storageInfo
     */
    public RmiMAppNegotiator(
            RmiApiEnv rmiApiEnv, RmiConstants rmiConstants, StorageSeries storageSeries, AccessInfo accessInfo, StorageInfo storageInfo) {
        super(rmiApiEnv, rmiConstants, storageSeries, accessInfo, storageInfo);
    }

    /**
     * REST-API Server との接続を保証する。<br>
     * 業務通信による REST-API Server との接続の場合、<br>
     * その業務通信が REST-API Server と接続確立済である保証をする。<br>
     * KV 通信のセッションを接続する。
     *
     * @exception RmiInvocationException
     */
    @Override
    public void checkRmiServer() throws RmiInvocationException {
        // Here the check only initializes the key-value session; the interface negotiator is not
        // contacted, unlike in the SVP variant.
        this.rmiKeyValueNegotiator.init();
    };

    /**
     * ALL/METAリソースロック操作を行う。<br>
     * I/F 層の操作を行う場合は、必要なリソースロックの排他制御を行う。<br>
     * KV 層の操作を行う場合で、かつ、I/F 層の操作を行っていない場合、ロック取得操作を行う。<br>
     * ロックに成功すると戻り値ありを返却する。<br>
     *
     * @param rmiConnection
     * @return ALL/METAリソースロック情報
     * @exception RmiInvocationException
     */
    @Override
    public RmiLockInfo lock(IRmiConnection rmiConnection) throws RmiInvocationException {
        // The lock request below always goes through the key-value negotiator, so interface-layer
        // connections initialize it first; key-value connections skip this step.
        if (rmiConnection instanceof IRmiInterfaceConnection) {
            this.rmiKeyValueNegotiator.init();
        }

        // リソースの排他制御を行う。
        return resourceLock(rmiConnection.getAccountInfo(), rmiConnection.getResourceLockCondition());
    }

    /**
     * ALL/METAリソースロック操作を行う。<br>
     * KV 層の操作を行う場合で、かつ、I/F 層の操作を行っていない場合、ロック取得操作を行う。<br>
     *
     * @return RmiLockInfo （ALL/METAリソースロック情報）
     * @exception RmiInvocationException
     */
    private RmiLockInfo resourceLock(AccountInfo accountInfo, ResourceLockCondition resouceLockCondition)
            throws RmiInvocationException {

        // リクエスト情報を生成する。
        RmiLock inputData = new RmiLock();
        inputData.setUserName(accountInfo.getUserId());
        inputData.setPassword(accountInfo.getUserPassword());

        // The requested groups depend on the condition: AllResource takes the account's own
        // bitmap, while MetaOnly asks only for group 0, a BitSet that prints as {0}.
        BitSet resouceGroupBitmap = null;
        switch (resouceLockCondition) {
        case AllResource:
            resouceGroupBitmap = accountInfo.getResourceGroupBitmap();
            break;
        case MetaOnly:
            resouceGroupBitmap = new BitSet();
            resouceGroupBitmap.set(0);
            break;
        default:
            Assert.fail();
            break;
        }
        inputData.setResourceGroupBitmap(resouceGroupBitmap);

        IRmiKeyValueFunction function = RmiKeyValueFrameworkFunction.SANlockResource;

        // The reply model is read before checkResponse runs, but it is only used after the check
        // has passed.
        RmiKeyValueResponse<RmiLock> response = RmiExecuter.execute(this.rmiKeyValueNegotiator, function, inputData);
        RmiLock lock = response.getDataModel();
        RmiUtils.checkResponse(response, function, this);

        // ロックに成功した場合は、ロック情報を返却する。
        RmiLockInfo lockInfo = new RmiLockInfo();
        // The lock ID and bitmap are copied from the server's reply, not from the request, so the
        // returned info holds what the server reported; resourceUnlock later sends these same
        // values back.
        lockInfo.setResourcelockId(lock.getResourcelockId());
        lockInfo.setLockRsgIdSet(lock.getResourceGroupBitmap());

        return lockInfo;
    }

    /**
     * ALL/METAリソースロック解放操作を行う。<br>
     * I/F 層の操作を行う場合は、必要なリソースロックの排他制御を行う。<br>
     * KV 層の操作を行う場合で、かつ、I/F 層の操作を行っていない場合、ロック解放操作を行う。<br>
     * ロック解放に成功すると戻り値無しを返却する。<br>
     *
     * @param rmiConnection
     * @exception RmiInvocationException
     */
    @Override
    public void unlock(IRmiConnection rmiConnection) throws RmiInvocationException {
        if (rmiConnection instanceof IRmiInterfaceConnection) {
            this.rmiKeyValueNegotiator.init();
        }
        resourceUnlock(rmiConnection.getLockInfo());
    }

    /**
     * ALL/METAリソースロック解放操作を行う。<br>
     * KV 層の操作を行う場合で、かつ、I/F 層の操作を行っていない場合、ロック解放操作を行う。<br>
     * 解放後もロック中のリソースグループが返却された場合は、ログ出力を行う。<br>
     *
     * @exception RmiInvocationException
     */
    private void resourceUnlock(RmiLockInfo lockInfo) throws RmiInvocationException {
        final String METHOD_NAME = "resourceUnlock";

        // リクエスト情報を生成する。
        RmiLock inputData = new RmiLock();
        // The release request repeats the lock ID and group bitmap stored by resourceLock, which
        // tells the server which lock and which groups to free.
        inputData.setResourcelockId(lockInfo.getResourcelockId());
        inputData.setResourceGroupBitmap(lockInfo.getLockRsgIdSet());

        IRmiKeyValueFunction function = RmiKeyValueFrameworkFunction.SANunlockResource;

        RmiKeyValueResponse<RmiLock> response = RmiExecuter.execute(this.rmiKeyValueNegotiator, function, inputData);
        RmiUtils.checkResponse(response, function, this);

        // A non-null bitmap in the reply is taken as groups that are still locked after the
        // release. It is only written as a maintenance trace and not raised as an error, so unlock
        // still returns normally.
        if (response.getDataModel().getResourceGroupBitmap() != null) {
            final LogMsg traceMsg = RipMessage.get().
                    TRACE_MAINTENANCE_ERROR("Locked resource groups : " + response.getDataModel().getResourceGroupBitmap());
            logger.put(METHOD_NAME, traceMsg);
        }
    }

    /**
     * ログオフ処理を行う。<br>
     * KV 層の操作かつI/F 層の操作の場合、ログオフ処理を行う。<br>
     * KV 層の操作かつI/F 層の操作ではない場合、ログオフ処理を行わない。<br>
     *
     * @param rmiConnection
     * @exception RmiInvocationException
     */
    @Override
    public void logOff(IRmiConnection rmiConnection) throws RmiInvocationException {
        // 要求元が KV 層の操作の場合
        if (rmiConnection instanceof IRmiKeyValueConnection) {
            // I/F 操作を伴わない場合は、ログオフ処理は行わない。
            if (!this.rmiInterfaceNegotiator.hasInitialized()) {
                // Log-off is skipped only for key-value connections whose interface negotiator was
                // never initialized. Every other connection, including key-value ones once an
                // interface session exists, reaches the log-off below.
                return;
            }
        }

        this.rmiInterfaceNegotiator.getControlAdapter().logOff();
    }
}
