/*
 * Forwards control operations to two remote objects: the control object kept here answers the
 * license check, error-change, storage-type and server-version calls, while the inherited rmiObj
 * serves locking, status, transaction, logoff and object-creation calls. Each forwarding method
 * casts its target to one versioned remote type, makes a single call and rethrows any caught
 * checked exception as the result of RmiUtils.translateToRmiInvocationException. A
 * ClassCastException from a target of the wrong type is not caught and reaches the caller
 * unchanged.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.BitSet;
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

/**
 * ControlInterfaceのAdapter
 */
public class RmiInterfaceControlAdapter extends RmiInterfaceAdapterBase
		implements IRmiInterfaceControlAdapter {

	/**
	 * Control-side remote object, assigned only by the constructor; the negotiator's init builds
	 * one instance with a real control object and a null rmiObj, so only methods that go through
	 * this field can work on that instance.
	 */
	protected RmiControlObj rmiCtrlObj;

	/**
	 * コンストラクタ
	 * 
	 * @param env
	 * @param rmiConstants
	 * @param rmiCtrlObj
	 * @param rmiObj
	 */
	public RmiInterfaceControlAdapter(RmiApiEnv env,
			RmiConstants rmiConstants, RmiControlObj rmiCtrlObj, Remote rmiObj) {

		// rmiObj goes to the base constructor, while rmiCtrlObj is kept in this class's own field.
		super(env, rmiConstants, rmiObj);
		this.rmiCtrlObj = rmiCtrlObj;
	}

	@Override
	public Object checkLicenseSx(String userID, String userPass, int vender,
			String clientIP, String userNameForAudit)
			throws RmiInvocationException {
		try {
			// The cast requires rmiCtrlObj to implement RmiControlObj_06_01_00; the catch list
			// matches the checked exceptions this remote call declares, and unchecked exceptions
			// pass through untranslated.
			return ((RmiControlObj_06_01_00) rmiCtrlObj).checkLicenseSx(userID,
					userPass, vender, clientIP, userNameForAudit);
		} catch (RemoteException | SANRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public Robj_interface_RmiErrorChange getRmiErrorChange()
			throws RmiInvocationException {
		try {
			return ((RmiControlObj_06_01_00) rmiCtrlObj).getRmiErrorChange();
		} catch (RemoteException | SANRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public String getStorageType() throws RmiInvocationException {
		try {
			// Storage-type and server-version queries need the newer RmiControlObj_07_00_00 type,
			// so the same control object must also implement it for these two methods to succeed.
			return ((RmiControlObj_07_00_00) rmiCtrlObj).getStorageType();
		} catch (RemoteException | GetRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public boolean supportsServerVersion(String rmiVersion)
			throws RmiInvocationException {
		try {
			return ((RmiControlObj_07_00_00) rmiCtrlObj)
					.supportsServerVersion(rmiVersion);
		} catch (RemoteException ex) {
			// Only RemoteException is translated here; the call declares no other checked
			// exception that needs catching.
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public int lock() throws RmiInvocationException {
		try {
			// From here on the target is the inherited rmiObj cast to RmiObj_06_01_00; the int
			// result is returned without any check.
			return ((RmiObj_06_01_00) rmiObj).lock();
		} catch (RemoteException | GetRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public int unlock() throws RmiInvocationException {
		try {
			return ((RmiObj_06_01_00) rmiObj).unlock();
		} catch (RemoteException | GetRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public int refreshUx(int nkind) throws RmiInvocationException {
		try {
			return ((RmiObj_06_01_00) rmiObj).refreshUx(nkind);
		} catch (RemoteException | SANRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public int svpLock() throws RmiInvocationException {
		// None of the four SVP and resource-group lock variants reaches a remote object here; each
		// throws the value of Assert.unsupported(), whatever the arguments.
		throw Assert.unsupported();
	}

	@Override
	public int svpUnlock() throws RmiInvocationException {
		throw Assert.unsupported();
	}

	@Override
	public int resourceLock(String userName, BitSet resourceGroupIdSet)
			throws RmiInvocationException {
		throw Assert.unsupported();
	}

	@Override
	public int resourceUnlock(String userName, BitSet resourceGroupIdSet)
			throws RmiInvocationException {
		throw Assert.unsupported();
	}

	@Override
	public int getSetStatus() throws RmiInvocationException {
		try {
			return ((RmiObj_06_01_00) rmiObj).getSetStatus();
		} catch (RemoteException | GetRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public BASEgetDkcLockList[] getDkcLockList() throws RmiInvocationException {
		try {
			// Unlike its neighbours, this call needs rmiObj to be an RmiObj_Webcon rather than
			// RmiObj_06_01_00, so a target implementing only the latter fails with
			// ClassCastException.
			return ((RmiObj_Webcon) rmiObj).getDkcLockList();
		} catch (RemoteException | SANRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public void setTransactionStart() throws RmiInvocationException {
		// The adapter keeps no transaction state: setTransactionStart, setMethods and setCommit
		// each go straight to the remote object, so this class enforces no order between them.
		try {
			((RmiObj_06_01_00) rmiObj).setTransactionStart();
		} catch (RemoteException | SetRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public void setTransactionStartEx(long resourcelockId)
			throws RmiInvocationException {
		// resourcelockId is ignored; only the plain setTransactionStart is forwarded.
		throw Assert.unsupported();
	}

	@Override
	public int setMethods(List<Object> method) throws RmiInvocationException {
		try {
			return ((RmiObj_06_01_00) rmiObj).setMethods(method);
		} catch (RemoteException | SetRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public void setCommit() throws RmiInvocationException {
		try {
			((RmiObj_06_01_00) rmiObj).setCommit();
		} catch (RemoteException | SetRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public void logOff() throws RmiInvocationException {
		try {
			((RmiObj_06_01_00) rmiObj).logOff();
		} catch (RemoteException ex) {
			// After logOff this adapter still holds both remote references and does not block
			// further calls.
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public Object getStatusInfoEx() throws RmiInvocationException {
		try {
			return ((RmiObj_06_01_00) rmiObj).getStatusInfoEx();
		} catch (RemoteException | SANRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public Object createObj(int classId) throws RmiInvocationException {
		try {
			return ((RmiObj_06_01_00) rmiObj).createObj(classId);
		} catch (RemoteException | SANRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public Robj_interface_CloneMaker getCloneMaker()
			throws RmiInvocationException {
		try {
			return ((RmiObj_06_01_00) rmiObj).getCloneMaker();
		} catch (RemoteException | SANRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

	@Override
	public Object getCmnData(Object obj) throws RmiInvocationException {
		try {
			return ((RmiObj_06_01_00) rmiObj).getCmnData(obj);
		} catch (RemoteException | SANRmiException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}
	}

}
