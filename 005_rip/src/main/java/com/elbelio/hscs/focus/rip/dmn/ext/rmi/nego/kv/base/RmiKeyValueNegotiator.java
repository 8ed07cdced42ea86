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
 * Negotiator for the KeyValue framework over RMI. It is initialized at most once, and its
 * framework adapter is null until init has completed.
 */
public class RmiKeyValueNegotiator extends RmiNegotiatorBase implements IRmiKeyValueNegotiator {
    // =========================================================================
    // fields
    // =========================================================================
    /**
     * The common logger.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RmiKeyValueNegotiator.class);

    /**
     * The flag whether RMI connection is for Supervisor.
     */
    private boolean isForSupervisor = false;

    /**
     * The flag of whether this has initialized.
     */
    private boolean hasInitialized = false;

    /**
     * The instance of KeyValueFramework.
     */
    private IRmiKeyValueFrameworkAdapter frameworkAdapter;

    /**
     * This method is constructor of Negotiator.
     * @param env The API environment.
     * @param rmiConstants The class that stores constants related to RMI access.
     * @param series Storage Series.
     * @param access The class that stores RMI access information.
     * @param storage The class that stores storage information.
     */
    public RmiKeyValueNegotiator(RmiApiEnv env, RmiConstants rmiConstants, StorageSeries series, AccessInfo access,
            StorageInfo storage) {

        // A null storage means the connection targets the Supervisor rather than a specific
        // storage system, and the flag stays fixed for the life of the object.
        super(env, rmiConstants, series, access, storage);
        if (storage == null) {
            this.isForSupervisor = true;
        }
    }

    /**
     * This method executes a connection with KeyValue server.
     * @throws RmiInvocationException : An error occurred in RMI calls.
     */
    public void init() throws RmiInvocationException {
        // With no interface negotiator, this succeeds only for series that have MApp; other series
        // fail the assertion in init(RmiInterfaceNegotiator).
        init(null);
    }

    /**
     * This method executes a connection with KeyValue server.
     * @param infNego Common interface Negotiator
     * @throws RmiInvocationException : An error occurred in RMI calls.
     */
    public void init(RmiInterfaceNegotiator infNego) throws RmiInvocationException {
        // Repeated calls are no-ops, so the RMI lookup and adapter creation run only once per
        // instance.
        if (this.hasInitialized) {
            return;
        }

        SanRemote sanRemote = null;
        // Series with MApp look up their own SanRemote in the registry. Other series must borrow
        // the remote object already held by the interface negotiator.
        if (series.hasMApp()) {
            Registry registry = RmiUtils.getRegistry(access.getHostName(), access.getRmiPort());
            String rmiServerBindName = this.rmiConstants.getRmiServerBindName();
            sanRemote = this.lookupSanRemote(registry, rmiServerBindName);
        } else {
            // reuses the RMI object of the interface negotiator
            if (infNego == null) {
                // For series without MApp an interface negotiator is required, because there is no
                // other source for the remote object.
                Assert.fail();
            }
            // Reusing the interface negotiator's remote object requires server version 08_03_00 or
            // later; older servers are rejected with a version error.
            if (!infNego.getControlAdapter().supportsServerVersion("08_03_00")) {
                throw new RmiVersionException();
            }
            sanRemote = (SanRemote) infNego.getRmiObj();
        }

        // The initialized flag is set only after the adapter has been created, so a failed lookup
        // or version check leaves the object retryable.
        this.setupAdapter(sanRemote);
        this.hasInitialized = true;
    }

    /**
     * This method setups the adpters of KeyValueFramework used in command execution.
     * @param sanRemote RMI Object
     */
    private void setupAdapter(SanRemote sanRemote) {

        this.frameworkAdapter = new RmiKeyValueFrameworkAdapter(env, rmiConstants, sanRemote);
    }

    private SanRemote lookupSanRemote(Registry registry, String bindName) throws RmiInvocationException {

        // The object bound under this name must implement SanRemote; any other type fails with a
        // ClassCastException.
        return (SanRemote) this.lookupRemoteObj(registry, bindName);
    }

    /**
     * This method gets the bindName of control RMI object.
     * @param serialNumber Serial Number
     * @param modelNumber Model Number
     * @return The bind name of control RMI object
     * @throws RmiInvocationException : An error occurred in RMI calls.
     */
    public String getRmiControlObjBindName(int serialNumber, int modelNumber) throws RmiInvocationException {

        final String methodName = "getRmiControlObjBindName";

        try {
            // Read StorageManagementServers
            RmiKeyValueResponse<RmiAllStorageManagementServers> resData = RmiExecuter.execute(this,
                    RmiKeyValueFrameworkFunction.SANreadAllStorageManagementServers,
                    RmiAllStorageManagementServers.class);

            // A nonzero error code from the read call is logged with the model and serial numbers
            // and then converted into the matching invocation exception.
            if (resData.getErrorCode() != 0) {
                LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                        "failed to find the storage management information : Error Code = " + resData.getErrorCode()
                                + ", Model Number = " + modelNumber + ", Serial Number = " + serialNumber);
                logger.put(methodName, logMsg);
                throw RmiUtils.translateToRmiInvocationException(resData.getErrorCode());
            }

            // Get information about the target storage from the response of SANreadAllStorageManagementServers
            RmiStorageManagementServer storageManagementServer = this.getStorageManagementServer(
                    resData.getDataModel(), serialNumber, modelNumber);
            // No matching entry for this model and serial pair is reported as storage not found
            // rather than as a generic invocation error.
            if (storageManagementServer == null) {
                LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                        "failed to find the storage management information : Model Number = " + modelNumber
                                + ", Serial Number = " + serialNumber);
                logger.put(methodName, logMsg);
                throw new RmiStorageNotFoundException();
            }

            return storageManagementServer.getRmiControlObjBindName();
        } catch (SanDataException ex) {
            throw RmiUtils.translateToRmiInvocationException(ex);
        }
    }

    private RmiStorageManagementServer getStorageManagementServer(
            RmiAllStorageManagementServers allStorageManagementServers, int serialNumber, int modelNumber)
                    throws SanDataException {

        List<RmiStorageManagementServer> storageManagementServers = allStorageManagementServers
                .getStorageManagementServers();
        // Returns the first entry where both the serial number and the model match. Duplicates
        // after it are ignored, and null means no match.
        for (RmiStorageManagementServer storageManagementServer : storageManagementServers) {
            int sn = storageManagementServer.getSerialNumber();
            int model = storageManagementServer.getModel();
            if (sn == serialNumber && model == modelNumber) {

                return storageManagementServer;
            }
        }
        return null;
    }

    /**
     * This method does nothing for the KeyValue connection.
     */
    public void keepAlive() {
    }

    /**
     * The flag of whether the connection is for Supervisor.
     * @return Whether the connection is for Supervisor.
     */
    @Override
    public boolean isForSupervisor() {
        return this.isForSupervisor;
    }

    /**
     * The flag of whether this has initialized.
     * @return Whether this has initialized.
     */
    @Override
    public boolean hasInitialized() {
        return this.hasInitialized;
    }

    /**
     * Return the instance of KeyValueFrameworkAdapter.
     * @return KeyValueFrameworkAdapter.
     */
    @Override
    public IRmiKeyValueFrameworkAdapter getFrameworkAdapter() {
        return this.frameworkAdapter;
    }
}
