package com.elbelio.hscs.focus.rip.dmn.upper.function.rmi.authentication;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * Local authorization of a user: instead of over RMI, the user is authenticated by the REST server
 * that runs on the storage's SVP. The upper package (the REST layer) supplies the implementation.
 */
public interface ILocalAuthorizationFactory {

	/**
	 * @param storage the storage the user logs in to
	 * @return true if the user of this storage is to be authenticated locally
	 */
	boolean enableLocalAuthorization(StorageEntity storage);

	/**
	 * @return the account with its permissions, or null if the credentials were refused
	 */
	AccountInfo executeLocalAuthorization(Authentication auth, RipEnvironment env, RaidManagerController rm,
			RmiApiController rmi) throws RipException;
}
