/*
 * Negotiator for UX that keeps construction and negotiation in the shared base class. It only
 * retypes the four adapter fields it inherits, so callers get UX adapter interfaces without
 * casting them themselves.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.IRmiUxBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.IRmiUxControlAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.IRmiUxLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.IRmiUxNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.IRmiUxUserAdapter;

public class RmiUxNegotiator extends RmiInterfaceNegotiator implements IRmiUxNegotiator {

  public RmiUxNegotiator(RmiApiEnv env,
                         RmiConstants rmiConstants,
                         StorageSeries series,
                         AccessInfo access,
                         StorageInfo storage) {
    super(env, rmiConstants, series, access, storage);
  }

  @Override
  public IRmiUxControlAdapter getControlAdapter() {
    // A null field returns null. A non-null adapter that does not implement the UX interface fails
    // here with a ClassCastException, so the base class must have stored a UX adapter in this
    // field.
    return (IRmiUxControlAdapter) controlAdapter;
  }

  @Override
  public IRmiUxBasicInfoAdapter getBasicInfoAdapter() {
    // The same cast rule holds for this getter and the two below it.
    return (IRmiUxBasicInfoAdapter) basicInfoAdapter;
  }

  @Override
  public IRmiUxLicenseKeyAdapter getLicenseKeyAdapter() {
    return (IRmiUxLicenseKeyAdapter) licenseKeyAdapter;
  }

  @Override
  public IRmiUxUserAdapter getUserAdapter() {
    return (IRmiUxUserAdapter) userAdapter;
  }
}
