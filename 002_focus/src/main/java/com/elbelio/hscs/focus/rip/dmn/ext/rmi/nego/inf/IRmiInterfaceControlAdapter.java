/*
 * Control operations over the interface-style remote API. They cover the licence check, the
 * error-change and clone-maker objects, storage type and version support, lock, lock list, unlock
 * and log-off, and transaction calls made of start, a method list and commit. Every method reports
 * failure as RmiInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockResult;

import java.util.List;

import lanvivan.common.Robj_interface_CloneMaker;
import lanvivan.common.Robj_interface_RmiErrorChange;
import lanvivan.serverux.dataimpl.BASEgetDkcLockList;

public interface IRmiInterfaceControlAdapter {

    public Object checkLicenseSx(String userID, String userPass, int vender, String clientIP,
        String userNameForAudit) throws RmiInvocationException ;

    public Robj_interface_RmiErrorChange getRmiErrorChange() throws RmiInvocationException ;

    public String getStorageType() throws RmiInvocationException ;

    public boolean supportsServerVersion(String rmiVersion) throws RmiInvocationException ;

    /**
     * In RmiInterfaceControlAdapter, a lock refusal it recognises comes back inside the returned
     * result rather than as an exception.
     */
    public RmiLockResult lock()  throws RmiInvocationException ;

    public void unlock() throws RmiInvocationException ;

    public void logOff() throws RmiInvocationException ;

    public BASEgetDkcLockList[] getDkcLockList() throws RmiInvocationException ;

    public void setTransactionStart() throws RmiInvocationException ;

    /**
     * RmiInterfaceControlAdapter hands the list to the remote object as given and passes its int
     * result back unchanged.
     */
    public int setMethods(List<Object> method) throws RmiInvocationException ;

    public void setCommit() throws RmiInvocationException ;

    public Object getStatusInfoEx() throws RmiInvocationException ;

    public Object createObj(int clsid) throws RmiInvocationException ;

    public Robj_interface_CloneMaker getCloneMaker() throws RmiInvocationException ;

    public Object getCmnData(Object inptdata) throws RmiInvocationException ;
}
