/*
 * Handles server checks, locking, unlocking and log-off for the SVP side, entirely through the
 * interface negotiator's control adapter and with no key-value requests. A MetaOnly lock takes the
 * SVP lock and then locks resource group 0 for the account's user; if that second step fails, the
 * SVP lock is released again. AllResource uses the adapter's single lock and unlock calls. unlock
 * switches on the connection's ResourceLockCondition in the same way lock does, so the condition
 * decides which release path undoes which acquisition.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.BitSet;

public abstract class RmiSvpNegotiator extends RmiStorageNegotiator {

    /**
     * コンストラクタ
     *
     * @param accessInfo
     * @param storageInfo
     */
    public RmiSvpNegotiator(RmiApiEnv rmiApiEnv, RmiConstants rmiConstants, StorageSeries storageSeries, AccessInfo accessInfo, StorageInfo storageInfo) {
        super(rmiApiEnv, rmiConstants, storageSeries, accessInfo, storageInfo);
    }

    /**
     * REST-API Server との接続を保証する。<br>
     * 業務通信による REST-API Server との接続の場合、<br>
     * その業務通信が REST-API Server と接続確立済である保証をする。<br>
     *
     * @exception RmiInvocationException
     */
    @Override
    public void checkRmiServer() throws RmiInvocationException {
        // Server availability is checked by looking up the server through the interface
        // negotiator, not by opening a key-value session.
        this.rmiInterfaceNegotiator.lookupRmiServer();
    };


    /**
     * I/F レイヤの ALL/METAリソースロック操作を行う。<br>
     *
     * @param rmiConnection
     * @return RmiLockInfo
     * @exception RmiInvocationException
     */
    @Override
    public RmiLockInfo lock(IRmiConnection rmiConnection) throws RmiInvocationException {
        AccountInfo accountInfo = rmiConnection.getAccountInfo();
        IRmiInterfaceControlAdapter controlAdapter = this.rmiInterfaceNegotiator.getControlAdapter();

        RmiLockInfo lockInfo = new RmiLockInfo();

        // 排他条件指定対応
        switch (rmiConnection.getResourceLockCondition()) {
        case MetaOnly:
            // METAリソースグループ Set 作成
            BitSet lockMetaResourceIdSet = new BitSet();
            lockMetaResourceIdSet.set(0);

            // SVP のALLロック取得
            controlAdapter.svpLock();

            // 指定されたML/METAリソースのロック取得
            try {
                // If this fails, the SVP lock taken just before is released. Any error from that
                // release is attached as suppressed, so the caller sees the original lock failure.
                controlAdapter.resourceLock(accountInfo.getUserId(), lockMetaResourceIdSet);
            } catch (RmiInvocationException | RuntimeException e) {
                // META のロック取得に失敗した場合は SVP のALLロックを解除する
                try {
                    controlAdapter.svpUnlock();
                } catch (RmiInvocationException | RuntimeException suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
            break;
        case AllResource:
            // 全リソースロックと、SVPロック
            controlAdapter.lock();
            break;
        default:
            Assert.fail();
            break;
        }

        //RmiLockInfoに、リソースグループIDをセットする。
        lockInfo.setResourcelockId(-1L);
        lockInfo.setLockRsgIdSet(accountInfo.getResourceGroupBitmap());

        return lockInfo;
    }

    /**
     * ALL/METAリソースロック解除操作を行う。<br>
     *
     * MetaOnly
     * (1).SVPをアンロックする。
     * (2).METAリソースをアンロックする。
     *
     * @param rmiConnection
     * @exception RmiInvocationException
     */
    @Override
    public void unlock(IRmiConnection rmiConnection) throws RmiInvocationException {
        IRmiInterfaceControlAdapter controlAdapter = this.rmiInterfaceNegotiator.getControlAdapter();

        // 排他条件指定対応
        switch (rmiConnection.getResourceLockCondition()) {
        case MetaOnly:
            AccountInfo accountInfo = rmiConnection.getAccountInfo();

            // METAリソースグループ Set 作成
            BitSet lockMetaResourceIdSet = new BitSet();
            lockMetaResourceIdSet.set(0);

            // 先にSVPをアンロックする
            // SVP のALLロック解除
            controlAdapter.svpUnlock();
            // 指定されたML/METAリソースのロック解除
            controlAdapter.resourceUnlock(accountInfo.getUserId(), lockMetaResourceIdSet);

            break;
        case AllResource:
            // 全リソースアンロック
            controlAdapter.unlock();
            break;
        default:
            Assert.fail();
            break;
        }
    }

    /**
     * I/F レイヤのログオフ処理を行う。<br>
     *
     * @param rmiConnection
     * @exception RmiInvocationException
     */
    @Override
    public void logOff(IRmiConnection rmiConnection)
            throws RmiInvocationException {
        // Log-off is always sent here, whatever type of connection makes the request; the M-App
        // variant instead skips it for some key-value connections.
        this.rmiInterfaceNegotiator.getControlAdapter().logOff();
    }

}
