package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceUserAdapter;

/**
 * rmi Ex IRmiInterfaceUserAdapterクラス。
 *
 */
public interface IRmiExUserAdapter extends IRmiInterfaceUserAdapter {

}
