package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExBasicInfoAdapter;

/**
 * The interface for getting basic DKC information.
 */
public interface IRmiSxBasicInfoAdapter extends IRmiExBasicInfoAdapter
{
}
