package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceLicenseKeyAdapter;

/**
 * rmi Ex IRmiInterfaceLicenseKeyAdapterクラス。
 *
 */
public interface IRmiExLicenseKeyAdapter extends IRmiInterfaceLicenseKeyAdapter {

}
