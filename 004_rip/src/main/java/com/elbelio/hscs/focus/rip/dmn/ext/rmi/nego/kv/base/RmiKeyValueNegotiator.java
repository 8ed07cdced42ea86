package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiStorageNotFoundException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiVersionException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiExecuter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework.RmiKeyValueFrameworkFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiAllStorageManagementServers;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiStorageManagementServer;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.RmiNegotiatorBase;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueFrameworkAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.rmi.SanRemote;

import java.rmi.registry.Registry;
import java.util.List;

/**
 * RMI Key Value Negotiator base class
 *
 */
public class RmiKeyValueNegotiator extends RmiNegotiatorBase implements IRmiKeyValueNegotiator {
	/** logger */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RmiKeyValueNegotiator.class);

	/** For supervisor */
	private boolean isForSupervisor = false;
	/** Has initialized */
	private boolean hasInitialized = false;

	/** Framework adapter */
	private IRmiKeyValueFrameworkAdapter frameworkAdapter;

	/**
	 * Constructor
	 *
	 * @param env
	 * @param rmiConstants
	 * @param series
	 * @param access
	 * @param storage null when used for the supervisor
	 */
	public RmiKeyValueNegotiator(RmiApiEnv env, RmiConstants rmiConstants, StorageSeries series, AccessInfo access, StorageInfo storage) {
		// A null storage is what marks this negotiator as serving the supervisor; the flag is
		// fixed here and never changes afterwards.
		super(env, rmiConstants, series, access, storage);

		if (storage == null) {
			isForSupervisor = true;
		}
	}

	/**
	 * Passing no interface negotiator works only for series with the MApp path; otherwise
	 * init(null) ends in Assert.fail.
	 */
	public void init() throws RmiInvocationException {
		init(null);
	}

	/**
	 * Repeat calls return at once after a successful first call; if a call throws, hasInitialized
	 * stays false, so a later call retries from the start.
	 */
	public void init(RmiInterfaceNegotiator interfaceNegotiator) throws RmiInvocationException {
		// check initialized
		if (hasInitialized) {
			return;
		}

		SanRemote sanRemote = null;

		// With MApp, the SanRemote is looked up by bind name in the RMI registry at the access
		// host and port. Without it, the remote object is reused from the interface negotiator,
		// which must be given and must report server version 08_03_00 support.
		if (series.hasMApp()) {
			// get RMI registry
			Registry registry = RmiUtils.getRegistry(access.getHostName(), access.getRmiPort());

			// get SanRemote use default name
			String rmiServerBindName = rmiConstants.getRmiServerBindName();
			sanRemote = lookupSanRemote(registry, rmiServerBindName);

		} else {
			if (interfaceNegotiator == null) {
				Assert.fail();
			}

			// check version
			if (!interfaceNegotiator.getControlAdapter().supportsServerVersion("08_03_00")) {
				throw new RmiVersionException();
			}

			// The interface negotiator's RMI object is cast to SanRemote; a different remote type
			// fails here with ClassCastException.
			sanRemote = (SanRemote) interfaceNegotiator.getRmiObj();
		}

		// setup
		setupAdapter(sanRemote);

		// Set only after the adapter exists, so hasInitialized() true means getFrameworkAdapter()
		// returns non-null.
		hasInitialized = true;
	}

	private void setupAdapter(SanRemote sanRemote) {
		frameworkAdapter = new RmiKeyValueFrameworkAdapter(env, rmiConstants, sanRemote);
	}

	/**
	 * Get SanRemote object.
	 *
	 * @param registry RmiRegistry
	 * @param bindName server name that is bindName.
	 * @return SanRemote object
	 * @throws RmiInvocationException
	 */
	private SanRemote lookupSanRemote(Registry registry, String bindName) throws RmiInvocationException {
		return (SanRemote) lookupRemoteObj(registry, bindName);
	}

	/**
	 * Resolves a storage's control bind name from the full server list. A nonzero error code and a
	 * missing serial/model pair are logged and thrown as separate exceptions, so callers can tell
	 * a server failure from an unknown storage.
	 */
	public String getRmiControlObjBindName(int serialNumber, int modelNumber) throws RmiInvocationException {
		String methodName = "getRmiControlObjBindName";
		// get RmiAllStorageManagementServers from SAN Server
		try {
			RmiKeyValueResponse<RmiAllStorageManagementServers> resData = RmiExecuter.execute(this,
					RmiKeyValueFrameworkFunction.SANreadAllStorageManagementServers,
					RmiAllStorageManagementServers.class);

			// if the error code is not 0, the Response is not normal
			if (resData.getErrorCode() != 0) {
				LogMsg logMsg =
						RipMessage.get().TRACE_MAINTENANCE_ERROR("failed to find the storage management information" + " : Error Code = "
								+ resData.getErrorCode() + ", Model Number = " + String.valueOf(modelNumber) + ", Serial Number = "
								+ String.valueOf(serialNumber));
				logger.put(methodName, logMsg);
				throw RmiUtils.translateToRmiInvocationException(resData.getErrorCode());
			}
			
			// get RmiStorageManagementServer
			RmiStorageManagementServer storageManagementServer =
					getStorageManagementServer(resData.getDataModel(), serialNumber, modelNumber);

			// Reached when the list holds no entry whose serial and model both match.
			if (storageManagementServer == null) {
				LogMsg logMsg =
						RipMessage.get().TRACE_MAINTENANCE_ERROR("failed to find the storage management information"
								+ " : Model Number = " + String.valueOf(modelNumber)
								+ ", Serial Number = " + String.valueOf(serialNumber));
				logger.put(methodName, logMsg);
				throw new RmiStorageNotFoundException();
			}

			return storageManagementServer.getRmiControlObjBindName();

		} catch (SanDataException ex) {
			throw RmiUtils.translateToRmiInvocationException(ex);
		}

	}

	/**
	 * Loop & search RmiStorageManagementServer from the List that has all data of the StorageManagementServers
	 *
	 * @param allServers
	 * @param serialNumber
	 * @param modelNumber
	 * @return the matching server, or null if none matches
	 * @throws SanDataException
	 */
	private RmiStorageManagementServer getStorageManagementServer(RmiAllStorageManagementServers allServers,
			int serialNumber, int modelNumber) throws SanDataException {
		// The first entry matching both serial and model wins; later duplicates are ignored. An
		// empty list gives null.
		List<RmiStorageManagementServer> storageManagementServers = allServers.getStorageManagementServers();
		for (RmiStorageManagementServer storageManagementServer : storageManagementServers) {
			// if serialNumber AND modelNumber are equal, get RmiStorageManagementServer
			int sn = storageManagementServer.getSerialNumber();
			int model = storageManagementServer.getModel();

			if (sn == serialNumber && model == modelNumber) {
				return storageManagementServer;
			}
		}
		return null;
	}

	/**
	 * Check for supervisor
	 *
	 * @return `true` if used for the supervisor
	 */
	@Override
	public boolean isForSupervisor() {
		return isForSupervisor;
	}

	/**
	 * Check initialized
	 *
	 * @return `true` if initialized
	 */
	public boolean hasInitialized() {
		return hasInitialized;
	}

	@Override
	public IRmiKeyValueFrameworkAdapter getFrameworkAdapter() {
		return frameworkAdapter;
	}

}
