package com.elbelio.hscs.focus.rip.dmn.upper.function.rmi.authentication;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * Holds the local authorization factory that the upper package registers at start. Until one is
 * registered, local authorization is off for every storage, so users are authenticated over RMI.
 */
public final class LocalAuthorizationFactory {

	/** Used while no factory is registered: local authorization is never enabled. */
	private static final ILocalAuthorizationFactory DISABLED = new ILocalAuthorizationFactory() {
		@Override
		public boolean enableLocalAuthorization(StorageEntity storage) {
			return false;
		}

		@Override
		public AccountInfo executeLocalAuthorization(Authentication auth, RipEnvironment env,
				RaidManagerController rm, RmiApiController rmi) {
			// DISABLED never enables local authorization, so this is reached only if a caller
			// skips that check. Any call throws.
			throw Assert.unsupported();
		}
	};

	/**
	 * volatile, so a factory registered by the starting thread is seen by the request threads that
	 * call getFactory.
	 */
	private static volatile ILocalAuthorizationFactory factory = DISABLED;

	private LocalAuthorizationFactory() {
	}

	/**
	 * Registers the factory.
	 */
	public static void init(ILocalAuthorizationFactory localAuthorizationFactory) {
		// A later call replaces the factory set before it.
		factory = localAuthorizationFactory;
	}

	/**
	 * @return the registered factory, or one that disables local authorization if none is
	 */
	public static ILocalAuthorizationFactory getFactory() {
		// Never DISABLED once init has run, even for storages the registered factory does not
		// enable.
		return factory;
	}
}
