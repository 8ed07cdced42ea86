package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExLicenseKeyAdapter;

/**
 * The interface for manipulating a license key.
 */
public interface IRmiSxLicenseKeyAdapter extends IRmiExLicenseKeyAdapter
{
}
