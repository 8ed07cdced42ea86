/*
 * Provides the local authorization strategy that init registers with LocalAuthorizationFactory.
 * executeLocalAuthorization asks the storage's REST local authentication endpoint for the user's
 * permissions and copies the returned authority and resource group bitmaps into the account. If
 * that call throws, it falls back to RMI authentication through the executor for the storage
 * series. enableLocalAuthorization lets this path apply only to the HCS REST product on an R800
 * storage model whose REST version offers LOCAL_AUTHENTICATION.
 */
package com.elbelio.hscs.focus.rip.rest.ext.rmi.authentication;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestLocalAuthentication;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.upper.function.rmi.authentication.ILocalAuthorizationFactory;
import com.elbelio.hscs.focus.rip.dmn.upper.function.rmi.authentication.LocalAuthorizationFactory;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.IStorageAuthenticationExecutor;
import com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.StorageAuthenticationExecutorFactory;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.client.handler.RestLocalAuthenticationClient;
import com.elbelio.hscs.focus.rip.rest.version.communication.TargetRestVersionChecker;

import java.util.BitSet;

public class LocalAuthorizationFactoryImpl implements ILocalAuthorizationFactory {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(LocalAuthorizationFactoryImpl.class);

	/**
	 * Kept private so that init is the only way to create an instance.
	 */
	private LocalAuthorizationFactoryImpl() {
		//NOP
	}

	/**
	 * Registers a single new instance with LocalAuthorizationFactory.
	 */
	public static void init() {
		LocalAuthorizationFactory.init(new LocalAuthorizationFactoryImpl());
	}

	@Override
	public AccountInfo executeLocalAuthorization(Authentication auth, RipEnvironment env, RaidManagerController rm,
			RmiApiController rmi) throws RipException {

		final String METHOD_NAME = "executeLocalAuthorization";

		RestLocalAuthenticationClient restAuthenticationClient = new RestLocalAuthenticationClient(env);
		RestLocalAuthentication restAuthentication;
		try{
			// Targets the storage SVP address with the account being authenticated; a RipException
			// thrown here leads to the RMI fallback below instead of propagating.
			restAuthentication = restAuthenticationClient.postRestLocalAuthentication(auth.getStorage().getSvpIp(), null, auth.getStorage(), auth.getAccountInfo());
		} catch (RipException e){
			LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The local authentication cannot execute. message:" + e.getMessage());
			logger.put(METHOD_NAME, msg);
			// The executor is chosen by model series, and its RMI result, which may be null, is
			// returned directly without the REST permission mapping below.
			IStorageAuthenticationExecutor executor = StorageAuthenticationExecutorFactory.createInstance(auth.getStorage().getModel().getSeries(),env,rm,rmi);
			return executor.authenticateOnRmi(auth);
		}
		if (restAuthentication != null) {
			logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_LOCAL_USER_AUTH_SUCCEED(auth.getUserId()));
			// BitSet.valueOf reads the long arrays little-endian, so bit n is bit n%64 of element
			// n/64; for example, authority list {5} sets bits 0 and 2.
			auth.getAccountInfo().setPermission(BitSet.valueOf(restAuthentication.getAuthorityList()),
				BitSet.valueOf(restAuthentication.getResourceGroupList()), restAuthentication.getIsAllResourceGroup() );
			return auth.getAccountInfo();
		} else {
			// A null REST result counts as a failed authentication, and null is returned instead
			// of an exception being thrown.
			logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_LOCAL_USER_AUTH_FAILED(auth.getUserId()));
			return null;
		}
	}

	@Override
	public boolean enableLocalAuthorization(StorageEntity storage) {
		final String METHOD_NAME = "enableLocalAuthorization";
		try {
			// The || operators short-circuit, so the REST version query runs only when the product
			// is HCS REST and the model is R800.
			if (ProductType.HCS_REST != CommonEnvironmentHolder.getInstance().getEnv().getProductType()
				|| !StorageModelUtil.checkIsR800Storage(storage.getModel())
				|| !TargetRestVersionChecker.getInstance().isAvailableFunction("LOCAL_AUTHENTICATION", storage.getDevId(), storage.getSvpIp(), null)) {
				return false;
			}
		} catch(RipException e) {
			LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("The version information cannot get. message:" + e.getMessage());
			logger.put(METHOD_NAME, msg);
			return false;
		}
		return true;
	}
}
