/*
 * Implements the control adapter on top of two remote handles. The control object passed in serves
 * the licence, error-change, storage-type and version calls. The remote object held by the base
 * class serves locking, transactions and data access. Each method casts its handle to the remote
 * type that declares the call, invokes it, and converts the caught remote exceptions through
 * RmiUtils into RmiInvocationException. A LockInfo made at construction is updated by lock and
 * shared through getLockInfo. unlock reads the set status first and releases only when it matches
 * the locked value.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.LockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import lanvivan.common.Robj_interface_CloneMaker;
import lanvivan.common.Robj_interface_RmiErrorChange;
import lanvivan.serverux.data.GetRmiException;
import lanvivan.serverux.data.RmiControlObj;
import lanvivan.serverux.data.RmiControlObj_06_01_00;
import lanvivan.serverux.data.RmiControlObj_07_00_00;
import lanvivan.serverux.data.RmiObj_06_01_00;
import lanvivan.serverux.data.SANRmiException;
import lanvivan.serverux.data.SetRmiException;
import lanvivan.serverux.dataimpl.BASEgetDkcLockList;
import lanvivan.serverux.sn.RmiObj_Webcon;

public class RmiInterfaceControlAdapter extends RmiInterfaceAdapterBase implements IRmiInterfaceControlAdapter {

    /**
     * Control-side handle, cast on each call to RmiControlObj_06_01_00 or RmiControlObj_07_00_00,
     * whichever declares the method.
     */
    protected RmiControlObj rmiCtrlObj;
    /**
     * Created once per adapter and reused. lock() updates it and returns it in the result, and
     * getLockInfo hands out this same instance.
     */
    protected LockInfo lock;

    public RmiInterfaceControlAdapter(RmiApiEnv env, RmiConstants rmiConstants, RmiControlObj rmiCtrlObj, Remote rmiObj) {
        super(env, rmiConstants, rmiObj);
        this.rmiCtrlObj = rmiCtrlObj;
        this.lock = new LockInfo();
    }

    @Override
    public Object checkLicenseSx(String userID, String userPass, int vender, String clientIP,
        String userNameForAudit) throws RmiInvocationException {

        try {
            // Needs the 06_01_00 control type. If the handle lacks it, a ClassCastException
            // escapes, because only RemoteException and SANRmiException are caught.
            return ((RmiControlObj_06_01_00)rmiCtrlObj).checkLicenseSx(userID, userPass, vender, clientIP, userNameForAudit);

        } catch (RemoteException | SANRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public Robj_interface_RmiErrorChange getRmiErrorChange() throws RmiInvocationException {
        try {
            return ((RmiControlObj_06_01_00)rmiCtrlObj).getRmiErrorChange();

        } catch (RemoteException | SANRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public String getStorageType() throws RmiInvocationException {
        try {
            // Storage type and version support need the 07_00_00 control type, unlike the licence
            // and error-change calls above, which use 06_01_00.
            return ((RmiControlObj_07_00_00)rmiCtrlObj).getStorageType();

        } catch (RemoteException | GetRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public boolean supportsServerVersion(String rmiVersion) throws RmiInvocationException {
        try {
            return ((RmiControlObj_07_00_00)rmiCtrlObj).supportsServerVersion(rmiVersion);

        } catch (RemoteException ex) {
            // Only RemoteException is caught here, which the compiler accepts only if this remote
            // method declares no other checked exception.
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public RmiLockResult lock() throws RmiInvocationException {
        try {
            // On success, the remote return code goes into the result together with the shared
            // LockInfo.
            int errorCode = ((RmiObj_06_01_00)rmiObj).lock();
            // Resets the resource lock id to -1 on each successful lock, so a caller reading the
            // shared LockInfo afterwards sees -1.
            lock.setResourcelockId(-1L);
            return new RmiLockResult(errorCode, lock);

        } catch (GetRmiException ex) {
            // Recognised refusals become a result holding the error code and a true flag, for
            // example code 2 with data 9000 gives RmiLockResult(2, true). Any other
            // GetRmiException is converted and thrown.
            if (this.checkFailedLockError(ex.nErrCode, ex.nErrData)) {
                return new RmiLockResult(ex.nErrCode, true);
            }
            throw RmiUtils.translateToRmiInvocationException(ex);

        } catch (RemoteException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public void unlock() throws RmiInvocationException {
        try {
            // The remote unlock is sent only when the set status equals rmiConstants.getLocked().
            // Any other status makes this call do nothing.
            int lockStatus = this.getSetStatus();
            if (lockStatus == rmiConstants.getLocked()) {
                int result = ((RmiObj_06_01_00)rmiObj).unlock();
                if (result != rmiConstants.getRmiApiSuccess()) {
                    // TODO set exit status
                }
            }
        } catch (RemoteException | GetRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    /**
     * Used only by unlock; reads the set status with the same exception conversion as the public
     * methods.
     */
    private int getSetStatus() throws RmiInvocationException {
        try {
            return ((RmiObj_06_01_00)rmiObj).getSetStatus();
        } catch (RemoteException | GetRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public void logOff() throws RmiInvocationException {
        try {
            ((RmiObj_06_01_00)rmiObj).logOff();
        } catch (RemoteException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public BASEgetDkcLockList[] getDkcLockList() throws RmiInvocationException {
        try {
            // The lock list comes from a different remote type, RmiObj_Webcon, so rmiObj must
            // implement it for this call, in addition to RmiObj_06_01_00 for the others.
            return ((RmiObj_Webcon)rmiObj).getDkcLockList();

        } catch (RemoteException | SANRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public void setTransactionStart() throws RmiInvocationException {
        // Transaction calls convert SetRmiException, while the lock and status reads convert
        // GetRmiException.
        try {
            ((RmiObj_06_01_00)rmiObj).setTransactionStart();

        } catch (RemoteException | SetRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public int setMethods(List<Object> method) throws RmiInvocationException {
        try {
            // The remote int is returned as is; nothing here compares it with rmiConstants.
            return ((RmiObj_06_01_00)rmiObj).setMethods(method);
        } catch (RemoteException | SetRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public void setCommit() throws RmiInvocationException {
        try {
            ((RmiObj_06_01_00)rmiObj).setCommit();
        } catch (RemoteException | SetRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public Object getStatusInfoEx() throws RmiInvocationException {
        try {
            return ((RmiObj_06_01_00)rmiObj).getStatusInfoEx();
        } catch (RemoteException | SANRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public Object createObj(int clsid) throws RmiInvocationException {
        try {
            return ((RmiObj_06_01_00)rmiObj).createObj(clsid);

        } catch (RemoteException | SANRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public Robj_interface_CloneMaker getCloneMaker() throws RmiInvocationException {
        try {
            return ((RmiObj_06_01_00)rmiObj).getCloneMaker();
        } catch (RemoteException | SANRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    @Override
    public Object getCmnData(Object inptdata) throws RmiInvocationException {
        try {
            return ((RmiObj_06_01_00)rmiObj).getCmnData(inptdata);
        } catch (RemoteException | SANRmiException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    /**
     * Decides which lock failures become a result instead of an exception. Since && binds tighter
     * than ||, the test is (errCode == 2 && errData == 9000) || errData == 2016. So code 2 with
     * data 9000 matches, data 2016 matches with any code, and code 2 with data 1 does not. It is
     * protected, so a subclass can change the rule.
     */
    protected boolean checkFailedLockError(int errCode, int errData) {
        if (errCode == 2 && errData == 9000 || errData == 2016) {
            return true;
        }

        return false;
    }

    /**
     * Returns the same LockInfo instance that lock() updates, not a copy.
     */
    public LockInfo getLockInfo() {
        return this.lock;
    }

}
