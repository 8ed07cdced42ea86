/*
 * Builds one pair of Raid Manager instances, a primary and a secondary, for a single local copy
 * definition and registers the pair in the shared pool. The constructor creates the pool label for
 * the storage and copy group, and execute later relies on that label. execute reserves two IDs and
 * two ports, then builds one configuration per side. Each side monitors its own port and names the
 * other side's port as its partner. It then wraps both configurations in instances, fills the pair
 * object and adds it to the pool. On any failure it stops what was created, hands back the
 * reservations and rethrows.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.localpair;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConfigType;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmLdevConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.InstanceParticularConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.InstanceControllerUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.PairInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.base.InstanceUtils;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Class of starting Raid Manager instance local copy(including Horcmstart) management class.
 *
 */
class LocalPairInstanceStarter {

    /**
     * Logger.
     *
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LocalPairInstanceStarter.class);

    /**
     * Runtime context of Raid Manager driver.
     *
     */
    protected RaidManagerContext context;

    /**
     * Instance setting values.
     *
     */
    protected InstanceParticularConf instanceConf;

    /**
     * Storage construct.
     *
     */
    protected StorageEntity storage;

    /**
     * Instance pool object.
     *
     */
    private LocalPairInstancePool instancePool;

    /**
     * Device information(Copy group name).
     *
     */
    private LocalPairInstanceDef localPair;

    /**
     * Raid Manager instance construct.
     *
     */
    private LocalPairInstance instance;

    /**
     * Constructor.
     *
     * @param context             Runtime context of Raid Manager driver.
     * @param instanceConf        Instance setting values.
     * @param storage             Storage construct(Resource:db-model StorageEntity).
     */
    public LocalPairInstanceStarter(RaidManagerContext context, InstanceParticularConf instanceConf,
        StorageEntity storage, LocalPairInstancePool instancePool, LocalPairInstanceDef localPair) {

        this.context = context;
        this.instanceConf = instanceConf;
        this.storage = storage;
        this.instancePool = instancePool;
        this.localPair = localPair;

        // createLabel does nothing when the label already exists. It must run before execute,
        // because addInstance fails its assertion when no label is found.
        instancePool.createLabel(storage, localPair.getCopyGroupName());

        instance = new LocalPairInstance();
    }

	/**
	 * Creates the primary and secondary Raid Manager instances and adds the pair to the instance pool.
	 *
	 */
    public LocalPairInstance execute() throws RipException {

        // These stay -1 when a failure happens before their reservation is reached. The catch
        // block passes them to the release calls either way.
        int primaryId = -1;
        int secondaryId = -1;

        int primaryPort = -1;
        int secondaryPort = -1;

        // A null instance means it was never created; releaseInstance returns at once for null.
        RaidManagerInstance primaryInstance = null;
        RaidManagerInstance secondaryInstance = null;

        try {
            primaryId = InstanceUtils.reserveId(context);
            secondaryId = InstanceUtils.reserveId(context);

            // Both sides share this one address for the monitor and partner settings, so only the
            // reserved ports tell them apart.
            String restIp = InstanceUtils.getIpAddress();

            primaryPort = InstanceUtils.reservePort(context, restIp);
            secondaryPort = InstanceUtils.reservePort(context, restIp);

            // The port arguments are swapped between the two calls. With primaryPort 31001 and
            // secondaryPort 31002, the primary monitors 31001 and points at 31002, and the
            // secondary does the reverse.
            HorcmConf primaryConfig = createHorcmConf(restIp, primaryId, primaryPort, secondaryPort, localPair.getPrimaryDeviceGroupName(), localPair.getPrimaryPairInfos());
            HorcmConf secondaryConfig = createHorcmConf(restIp, secondaryId, secondaryPort, primaryPort, localPair.getSecondaryDeviceGroupName(), localPair.getSecondaryPairInfos());

            primaryInstance = new RaidManagerInstance(context, primaryConfig, storage.getVendorType(), storage);
            secondaryInstance = new RaidManagerInstance(context, secondaryConfig, storage.getVendorType(), storage);

            instance.setPrimaryInstance(primaryInstance);
            instance.setSecondaryInstance(secondaryInstance);
            instance.setInstanceDef(localPair);

            // The pair is added only after its definition is set, because addInstance reads
            // getInstanceDef to find the label.
            instancePool.addInstance(storage, instance);

            return instance;

        } catch(Throwable t) {
            // Running instances are stopped first, and only then are their IDs and ports handed
            // back.
            releaseInstance(primaryInstance);
            releaseInstance(secondaryInstance);

            InstanceUtils.releaseId(context, primaryId);
            InstanceUtils.releaseId(context, secondaryId);

            InstanceUtils.releasePort(context, primaryPort);
            InstanceUtils.releasePort(context, secondaryPort);

            // Only RipException or unchecked throwables can reach here, so rethrowing the
            // Throwable fits the declared throws clause.
            throw t;
        }
    }


    // ==============================================================================================================
    //                                                   Private method
    // ==============================================================================================================

    /**
     * Release the Raid Manager instance.
     *
     * @param instance                  Raid Manager instance.
     */
    private void releaseInstance(RaidManagerInstance instance) {
        String METHOD_NAME = "releaseInstance";

        // Null means this side was never created, so there is nothing to stop.
        if (instance == null) return;

        try {
			instance.stop();
		} catch (RipException ex) {
            String stackTrace = ExceptionUtils.getStackTrace(ex);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
		}
    }

    /**
     * Create a Raid Manager configuration.
     *
     * @param restIp                    Connection RestAPI IP address.
     * @param reservedId                Reserved instance ID.
     * @param reservedPort              Reserved instance port ID.
     * @param relationReservedPort      Relation instance port ID.
     * @param deviceGroupName           Raid manager device group name.
     * @param pairInfos                 Ldev list information.
     *
     * @return                          Raid Manager configuration info.
     */
    private HorcmConf createHorcmConf(String restIp, int reservedId, int reservedPort, int relationReservedPort, String deviceGroupName, List<PairInfo> pairInfos) {
        // Starts from the shared base configuration for this storage; the lines below then
        // override the fields that are specific to this instance.
        HorcmConf config = InstanceControllerUtil.getHorcmConf(context, this.storage, this.instanceConf);

        config.setType(HorcmConfigType.SelfPair);

        // The file path is derived from the reserved ID, so each instance writes its own
        // configuration file.
        config.setFile(context.getHorcmConfFile(reservedId));
        config.setMonIpAddress(restIp);
        config.setMonService(reservedPort);
        config.setPhysicalSerialNumber(StorageModelUtil.editSerialNumberForRaidManager(this.storage.getModel(), this.storage.getSerialNumber()));
        config.setInstanceId(reservedId);

        // The copy group becomes the device group in both branches below.
        config.setDevGroup(localPair.getCopyGroupName());
        config.setLdevGroup(deviceGroupName);

        // With a device group name, the configuration refers to that group. With null, the LDEVs
        // are listed explicitly, one entry per PairInfo, and the LDEV group stays null.
        if (deviceGroupName != null) {
            config.setDevGroup(localPair.getCopyGroupName());
            config.setLdevGroup(deviceGroupName);

        } else {
            config.setDevGroup(localPair.getCopyGroupName());

            // Set ldev information
            List<HorcmLdevConf> horcmLdevs = new ArrayList<HorcmLdevConf>();
            // pairInfos must be non-null on this path; an empty list yields an empty LDEV list.
            for (PairInfo pairInfo : pairInfos) {
                // Set ldev information
                HorcmLdevConf ldevConf = new HorcmLdevConf();

                ldevConf.setDevGroup(localPair.getCopyGroupName());
                ldevConf.setDevName(pairInfo.getPairName());
                // Same edited serial number as the physical serial number above, written as a
                // decimal string.
                ldevConf.setSerial(Integer.toString(StorageModelUtil.editSerialNumberForRaidManager(this.storage.getModel(), this.storage.getSerialNumber())));
                // getLdevNumber must be non-null here, since toString is called on it.
                ldevConf.setLdevNumber(pairInfo.getLdevNumber().toString());
                ldevConf.setMuNumber(pairInfo.getMuNumber());

                horcmLdevs.add(ldevConf);
            }

            config.setLdevs(horcmLdevs);
        }

        // Set connection info for each instance
        config.setInstIpAddress(restIp);
        // The partner's reserved port, which links this instance to the other side of the pair.
        config.setInstService(relationReservedPort);

        return config;
    }
}
