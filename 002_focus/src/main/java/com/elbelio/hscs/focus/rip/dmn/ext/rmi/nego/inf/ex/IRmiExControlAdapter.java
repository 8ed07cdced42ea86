package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceControlAdapter;

/**
 * rmi Ex IRmiInterfaceControlAdapterクラス。
 *
 */
public interface IRmiExControlAdapter extends IRmiInterfaceControlAdapter {

}
