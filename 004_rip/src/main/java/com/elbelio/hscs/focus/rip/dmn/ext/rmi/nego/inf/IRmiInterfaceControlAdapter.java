/*
 * Declares the control operations: license and server-version checks, error-mapping and
 * storage-type lookups, lock and unlock calls at several scopes, transaction calls, status
 * refresh, logoff, and generic object creation and data fetches. Each method declares
 * RmiInvocationException as its only checked failure, so implementations must convert transport
 * and server errors into it.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;

import java.util.BitSet;
import java.util.List;

import lanvivan.common.Robj_interface_CloneMaker;
import lanvivan.common.Robj_interface_RmiErrorChange;
import lanvivan.serverux.dataimpl.BASEgetDkcLockList;

public interface IRmiInterfaceControlAdapter {
    /**
     * Returns an untyped Object, as do getStatusInfoEx, createObj and getCmnData, so callers must
     * cast the result to whatever type the implementation hands back.
     */
    Object checkLicenseSx(
            String string,
            String version,
            int status,
            String string2,
            String name
    ) throws RmiInvocationException;

    Robj_interface_RmiErrorChange getRmiErrorChange() throws RmiInvocationException;

    String getStorageType() throws RmiInvocationException;

    boolean supportsServerVersion(String string) throws RmiInvocationException;

    // lock Adapter
    int lock() throws RmiInvocationException;

    // unlock Adapter
    int unlock() throws RmiInvocationException;

    int getSetStatus() throws RmiInvocationException;

    int refreshUx(int refreshFor) throws RmiInvocationException;

    void logOff() throws RmiInvocationException;

    int svpLock() throws RmiInvocationException;

    int svpUnlock() throws RmiInvocationException;

    /**
     * Shares its String and BitSet parameters with resourceUnlock, so a caller can release a
     * resource with the same arguments it locked with.
     */
    int resourceLock(String string, BitSet bitSet) throws RmiInvocationException;

    int resourceUnlock(String string, BitSet bitSet) throws RmiInvocationException;

    BASEgetDkcLockList[] getDkcLockList() throws RmiInvocationException;

    void setTransactionStart() throws RmiInvocationException;

    void setTransactionStartEx(long hexIdentity) throws RmiInvocationException;

    int setMethods(List<Object> setParameterData) throws RmiInvocationException;

    void setCommit() throws RmiInvocationException;

    Object getStatusInfoEx() throws RmiInvocationException;

    Object createObj(int objType) throws RmiInvocationException;

    Robj_interface_CloneMaker getCloneMaker() throws RmiInvocationException;

    Object getCmnData(Object dataObject) throws RmiInvocationException;
}
