package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceBasicInfoAdapter;

/**
 * rmi Ex IRmiInterfaceBasicInfoAdapterクラス。
 *
 */
public interface IRmiExBasicInfoAdapter extends IRmiInterfaceBasicInfoAdapter {

}
