package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;

/**
 * rmi Ex Interface Negotiatorクラス。
 *
 */
public interface IRmiExNegotiator extends IRmiInterfaceNegotiator {


	/**
	 * ControlAdapter取得。
	 *
	 * @return ControlAdapter
	 */
	IRmiExControlAdapter getControlAdapter();

	/**
	 * BasicInfoAdapter取得。
	 *
	 * @return BasicInfoAdapter
	 */
	IRmiExBasicInfoAdapter getBasicInfoAdapter();

	/**
	 * LicenseKeyAdapter取得。
	 *
	 * @return LicenseKeyAdapter
	 */
	IRmiExLicenseKeyAdapter getLicenseKeyAdapter();

	/**
	 * UserAdapter取得。
	 *
	 * @return UserAdapter
	 */
	IRmiExUserAdapter getUserAdapter();

}
