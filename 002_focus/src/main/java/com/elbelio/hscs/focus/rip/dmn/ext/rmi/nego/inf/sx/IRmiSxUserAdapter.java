package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExUserAdapter;

/**
 * The interface for manipulating DKC user information.
 */
public interface IRmiSxUserAdapter extends IRmiExUserAdapter
{
}
