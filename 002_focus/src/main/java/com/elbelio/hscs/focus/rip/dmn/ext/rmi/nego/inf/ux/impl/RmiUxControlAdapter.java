/*
 * Wraps the SX control adapter for UX, so calls not overridden here behave as in SX. The one
 * remote call made here goes through the 09_00_00 remote object type, and its failures are turned
 * into RmiInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.IRmiUxControlAdapter;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lanvivan.serverux.data.RmiControlObj;
import lanvivan.serverux.data.RmiObj_09_00_00;
import lanvivan.serverux.data.SetRmiException;

/**
 * UX control differs from SX only in locking: explicit lock and unlock are refused, and
 * a transaction is started with the held resource lock id.
 */
public class RmiUxControlAdapter extends RmiSxControlAdapter implements IRmiUxControlAdapter {

  public RmiUxControlAdapter(RmiApiEnv env,
                             RmiConstants rmiConstants,
                             RmiControlObj rmiCtrlObj,
                             Remote rmiObj) {
    super(env, rmiConstants, rmiCtrlObj, rmiObj);
  }

  @Override
  public int lock() throws RmiInvocationException {
    // Throws whatever Assert.unsupported() returns without touching the remote side, so no int
    // result is ever produced.
    throw Assert.unsupported();
  }

  @Override
  public int unlock() throws RmiInvocationException {
    throw Assert.unsupported();
  }

  @Override
  public void setTransactionStartEx(long resourcelockId) throws RmiInvocationException {
    try {
      ((RmiObj_09_00_00) rmiObj).setTransactionStartEx(resourcelockId);
    } catch (RemoteException | SetRmiException e) {
      // Callers see both RMI transport errors and server-side set errors only as
      // RmiInvocationException.
      throw RmiUtils.translateToRmiInvocationException(e);
    }
  }
}
