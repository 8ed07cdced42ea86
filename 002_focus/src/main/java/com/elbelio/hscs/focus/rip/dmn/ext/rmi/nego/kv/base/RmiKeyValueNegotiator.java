/*
 * Negotiates a connection to a key-value RMI server and exposes a framework adapter for it. init
 * must run before getFrameworkAdapter returns anything but null. It gets the SanRemote either by a
 * registry lookup, when the series has MApp, or from a nested RmiSxNegotiator that passes a
 * server-version check, and then wraps that remote in an RmiKeyValueFrameworkAdapter.
 * getRmiControlObjBindName runs the read-all-storage-management-servers function through
 * RmiExecuter and returns the bind name of the entry whose serial and model match.
 */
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
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiExecuter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework.RmiKeyValueFrameworkFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiAllStorageManagementServers;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiStorageManagementServer;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.RmiNegotiatorBase;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueFrameworkAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.rmi.SanRemote;

import java.rmi.registry.Registry;
import java.util.List;

public class RmiKeyValueNegotiator extends RmiNegotiatorBase implements IRmiKeyValueNegotiator {
	// logger
	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(RmiKeyValueNegotiator.class);
	/**
	 * True only when the constructor receives a null StorageInfo; nothing else changes it.
	 */
	private boolean isForSupervisor = false;
	/**
	 * Null until init runs; each init call replaces it.
	 */
	private IRmiKeyValueFrameworkAdapter frameworkAdapter;

	public RmiKeyValueNegotiator(RmiApiEnv env, RmiConstants rmiConstants, StorageSeries series,
								 AccessInfo access, StorageInfo storage) {
		super(env, rmiConstants, series, access, storage);
		if (storage == null) { isForSupervisor = true; }
	}

	public void init() throws RmiInvocationException {
		// Stays null when the SX server fails the version check, and the adapter is then still
		// built around a null remote.
		SanRemote sanRemote = null;
		if (series.hasMApp()) {
			// The host and port come from access, and the bind name comes from rmiConstants.
			Registry registry = RmiUtils.getRegistry(access.getHostName(), access.getRmiPort());
			String rmiServerBindName = rmiConstants.getRmiServerBindName();
			sanRemote = lookupSanRemote(registry, rmiServerBindName);
		} else {
			// The nested negotiator is built from the same parameters, and its remote object is
			// cast to SanRemote and reused.
			RmiSxNegotiator rmiInfNegotiator = new RmiSxNegotiator(env, rmiConstants, series, access, storage);
			rmiInfNegotiator.init();
            if (rmiInfNegotiator.getControlAdapter().supportsServerVersion("08_03_00")) {
                sanRemote = (SanRemote) rmiInfNegotiator.getRmiObj();
            }
		}
		setupAdapter(sanRemote);
	}

	private void setupAdapter(SanRemote sanRemote) {
		frameworkAdapter = new RmiKeyValueFrameworkAdapter(env,
				rmiConstants, sanRemote);
	}

	private SanRemote lookupSanRemote(Registry registry, String bindName) throws RmiInvocationException {
		return (SanRemote) lookupRemoteObj(registry, bindName);
	}

    public String getRmiControlObjBindName(int serialNumber, int modelNumber) throws RmiInvocationException {
        final String methodName = "getRmiControlObjBindName";
        try {
            RmiKeyValueResponse<RmiAllStorageManagementServers> resData = RmiExecuter.execute(this,
                    RmiKeyValueFrameworkFunction.SANreadAllStorageManagementServers, RmiAllStorageManagementServers.class);
            // A non-zero error code is logged with the model and serial numbers, then turned into
            // an exception by translating that code.
            if (resData.getErrorCode() != 0) {
                LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("failed to find the storage management information : "+
                        "Error Code = " + resData.getErrorCode() +
                        ", Model Number = " + String.valueOf(modelNumber) +
                        ", Serial Number = " + String.valueOf(serialNumber));
                logger.put(methodName, logMsg);
                throw RmiUtils.translateToRmiInvocationException(resData.getErrorCode());
            }
            // A null here means no entry matched both numbers, and it is logged and reported as
            // storage not found.
            RmiStorageManagementServer storageManagementServer =
                    getStorageManagementServer(resData.getDataModel(), serialNumber, modelNumber);
            if (storageManagementServer == null) {
                LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR("failed to find the storage management information : "+
                        "Model Number = " + String.valueOf(modelNumber) +
                        ", Serial Number = " + String.valueOf(serialNumber));
                logger.put(methodName, logMsg);
                throw new RmiStorageNotFoundException();
            }
            return storageManagementServer.getRmiControlObjBindName();
        } catch (SanDataException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    private RmiStorageManagementServer getStorageManagementServer(RmiAllStorageManagementServers allServers,
            int serialNumber, int modelNumber) throws SanDataException {
        List<RmiStorageManagementServer> storageManagementServers = allServers.getStorageManagementServers();
        // Linear scan where the first match wins: for example, serial 1234 with model 5 matches
        // only an entry having both values. An empty list returns null.
        for (RmiStorageManagementServer storageManagementServer : storageManagementServers) {
            int sn = storageManagementServer.getSerialNumber();
            int model = storageManagementServer.getModel();
            if (sn == serialNumber && model == modelNumber) {
                return storageManagementServer;
            }
        }
        return null;
    }

	@Override
	public boolean isForSupervisor() {
		// Lets callers tell a negotiator built without storage info apart from one bound to a
		// specific storage.
		return isForSupervisor;
	}

	@Override
	public IRmiKeyValueFrameworkAdapter getFrameworkAdapter() {
		return this.frameworkAdapter;
	}

}
