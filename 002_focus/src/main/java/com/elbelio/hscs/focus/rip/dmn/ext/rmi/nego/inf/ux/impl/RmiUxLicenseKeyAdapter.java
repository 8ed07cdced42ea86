/*
 * License-key adapter for UX that reuses the SX implementation unchanged. It only forwards its
 * arguments to the SX constructor and carries the UX interface type.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxLicenseKeyAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.IRmiUxLicenseKeyAdapter;

import java.rmi.Remote;

public class RmiUxLicenseKeyAdapter extends RmiSxLicenseKeyAdapter implements IRmiUxLicenseKeyAdapter {

  public RmiUxLicenseKeyAdapter(RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {
    super(env, rmiConstants, rmiObj);
  }
}
