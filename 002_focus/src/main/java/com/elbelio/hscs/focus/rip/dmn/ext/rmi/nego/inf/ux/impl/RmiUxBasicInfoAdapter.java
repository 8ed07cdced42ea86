/*
 * Basic-info adapter for UX that reuses the SX implementation unchanged. It only forwards its
 * arguments to the SX constructor and carries the UX interface type.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.IRmiUxBasicInfoAdapter;

import java.rmi.Remote;

public class RmiUxBasicInfoAdapter extends RmiSxBasicInfoAdapter implements IRmiUxBasicInfoAdapter {

  public RmiUxBasicInfoAdapter(RmiApiEnv env, RmiConstants rmiConstants, Remote rmiObj) {
    super(env, rmiConstants, rmiObj);
  }
}
