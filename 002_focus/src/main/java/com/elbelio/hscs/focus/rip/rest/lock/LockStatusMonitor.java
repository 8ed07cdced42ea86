/*
 * Reconciles the server-side REST locks of one storage with the lock state the storage itself
 * reports, and is run on a fixed delay by a single-thread scheduler. Each run builds a list of
 * DkcLockStatus entries and hands it to LockController.syncLockStatus, which releases the server
 * lock of any locking session whose user is not marked locked in that list. The list comes from
 * the storage's resource lock status on PLATFORM_REST_SVP, and otherwise from all resource groups
 * read under an administrator login. Errors are logged and end only the current run.
 */
package com.elbelio.hscs.focus.rip.rest.lock;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.common.DkcLockStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.lock.StorageLockUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.ResourceGroupLogic;
import com.elbelio.hscs.focus.rip.rest.periodic.process.storage.IStoragePeriodicProcess;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserController;

import java.net.HttpURLConnection;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class LockStatusMonitor extends Thread implements IStoragePeriodicProcess {
	// Logger.
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(LockStatusMonitor.class);

	// RIP manager context.
	private RipManagerContext rip;
	
	// Storage entity.
	private StorageEntity storage;
	
	/**
	 * Constructor.
	 * @param rip - RipManagerContext.
	 * @param storage - Storage entity.
	 */
	public LockStatusMonitor(RipManagerContext rip, StorageEntity storage) {
		this.rip = rip;
		this.storage = storage;
	}

	/**
	 * Get storage.
	 * @return Storage entity.
	 */
	public StorageEntity getStorage() {
		return storage;
	}
	
	/**
	 * Set storage.
	 * @param storage - Storage entity.
	 */
	public void setStorage(StorageEntity storage) {
		// The storage field is read at the start of every run, so a replaced storage takes effect
		// on the next scheduled run.
		this.storage = storage;
	}
	
	/**
	 * Confirm whether the thread isalive, or not.
	 * @return If isalive is true be returned, or not.
	 */
	public boolean isThreadAlive() {
		return isAlive();
	}
	
	/**
	 * Interrupt thread.
	 */
	public void interruptThread() {
		interrupt();		
	}
	
	/**
	 * Execute by thread.
	 */
	public void run() {
		final String METHOD_NAME = "run";
		logger.beginMethod(METHOD_NAME, this);
		
		try {
			syncLockStatus();
		}
		catch (Throwable e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(METHOD_NAME, msg);
			return;
		}
		finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Sync lock status.
	 */
	public void syncLockStatus() {
		final String METHOD_NAME = "syncLockStatus";
		
		try {
			List<DkcLockStatus> lockStatusList = null;
			// Access info is fetched on every run rather than kept, so credential changes are
			// picked up between runs.
			AccessInfo accessInfo = RmiUtils.getBackendAccessInfo(storage, rip);

			// Only PLATFORM_REST_SVP reads lock status directly; every other product derives it
			// from resource groups, which needs a REST login first.
			if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() == ProductType.PLATFORM_REST_SVP) {
				// Get current lock status.
				lockStatusList = StorageLockUtil.getResourcelockStatus(rip, storage, accessInfo);
			} else {
				// Get current lock status from the resource groups.
				RestAuthentication restAuth = loginAdministrator(accessInfo);
				if (restAuth == null) {
					ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
					if (ProductType.PLATFORM_REST_MAPP == productType) {
						// On PLATFORM_REST_MAPP a failed login clears the cached entry for this
						// device, then fetches access info again and retries once; a second
						// failure ends the run with HTTP 401.
						rip.getGumController().removeGumAuthMap(storage.getDevId());
						accessInfo = RmiUtils.getBackendAccessInfo(storage, rip);
						restAuth = loginAdministrator(accessInfo);
						if (restAuth == null) {
							LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
							throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
						}
					}
				}

				ResourceGroupLogic resourceGroupLogic = new ResourceGroupLogic();
				List<CliResourceGroup> cliResourceGroupList = resourceGroupLogic.getAllResourceGroups(rip, restAuth.getAuth());
				// Each resource group is converted into a DkcLockStatus whose user name is
				// compared against the locking session's user id.
				lockStatusList = resourceGroupLogic.toResourcelockStatusModel(cliResourceGroupList);
			}
			
			// Sync lock status.
			LockController.getInstance().syncLockStatus(storage, lockStatusList);
		}
		catch (RipException e) {
			// Only RipException is handled here; any other exception reaches the Throwable handler
			// in run.
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(METHOD_NAME, msg);
		}
	}
	
	/**
	 * Login administrator.
	 * @param accessInfo - Access information.
	 * @return RestAuthentication, or null if login failed.
	 * @throws RipException - If failed to login.
	 */
	public RestAuthentication loginAdministrator(AccessInfo accessInfo) throws RipException {
		final String METHOD_NAME = "loginAdministrator";

		// Retrieve administrator(max right) authentication.
		String administrator[] = new String[2];
		// The login API takes the credentials as a two-element array: user id first, then
		// password.
		administrator[0] = accessInfo.getUserId();
		administrator[1] = accessInfo.getUserPassword();

		RestAuthentication restAuth = null;
		try {
			restAuth = RestUserController.getInstance().login(administrator, storage, null, null);
			// A null result is turned into a RestException so that it takes the same
			// log-and-return-null path as a thrown login error.
			if (restAuth == null) {
				LogMsg msg = RipMessage.get().REST_LOGIN_FAILED();
				throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
			}
		}
		catch (RipException e) {
			logger.put(METHOD_NAME, e.getMsg());
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(METHOD_NAME, msg);
			return null;
		}
		finally {
			// This runs on every path, including when login threw and restAuth is still null.
			RestUtil.decrementExecuteCount(restAuth, null);
		}

		return restAuth;
	}

}
