package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExControlAdapter;

/**
 * The interface for the DKC control.
 */
public interface IRmiSxControlAdapter extends IRmiExControlAdapter
{
}
