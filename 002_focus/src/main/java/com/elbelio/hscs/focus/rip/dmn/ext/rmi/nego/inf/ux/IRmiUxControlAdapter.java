/*
 * UX control adapter type, adding nothing to the SX contract.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxControlAdapter;

public interface IRmiUxControlAdapter extends IRmiSxControlAdapter {

}
