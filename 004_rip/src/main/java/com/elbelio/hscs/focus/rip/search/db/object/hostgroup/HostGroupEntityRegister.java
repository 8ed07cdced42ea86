/*
 * Synchronises the stored host group rows of one storage device with data read over RMI.
 * generateRmiObjectMap places host group details, port details (as a list and per port), iSCSI
 * ports and iSCSI auth info in dataObjectMap, and execute depends on those entries. execute builds
 * a HostGroupEntity for each Fibre Channel host group and each iSCSI target whose port exists both
 * in the RMI data and in the stored port table. It queues each entity for update or insert, then
 * queues deletions and commits. generateHostGroupEntity fills an entity from either an FC host
 * group or an iSCSI target, never both.
 */
package com.elbelio.hscs.focus.rip.search.db.object.hostgroup;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.RmiDataConverter;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroupInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfacePortInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiAllIscsiPorts;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiAllPortIscsiAuthInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiIscsiPort;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.lunmanager.RmiIscsiTarget;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.HostGroupObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.PortEntity;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.db.object.RmiDeviceInformationEnum;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.db.util.EntityRegisterUtil;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmLdevObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmObject;
import com.elbelio.hscs.focus.rip.search.refresh.async.GetRmiObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostGroupEntityRegister extends EntityRegister<HostGroupEntity> {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(HostGroupEntityRegister.class);
    public HostGroupEntityRegister(SearchRipManagerContext srip,
            StorageEntity storage, InformationOfDevice rmRmiObject) {
        super(srip, storage, rmRmiObject, HostGroupEntity.class);
    }
    /**
     * Host groups draw on no RM data, so both RM map hooks leave dataObjectMap untouched.
     */
    @Override
    protected void generateRmObjectMap(GetRmObject rmObject) {
    }
    @Override
    protected void generateRmLdevObjectMap(GetRmLdevObject rmLdevObject) {
    }
    @Override
    protected void generateRmiObjectMap(GetRmiObject rmiObject) {
        // Each entry is stored under its RmiDeviceInformationEnum name, and execute reads it back
        // under that name with a cast, so the value types stored here must match those casts.
        dataObjectMap.put(RmiDeviceInformationEnum.HOST_GROUP_INFO_DETAIL.getName(), rmiObject.getHostGroupInfoDetail());
        dataObjectMap.put(RmiDeviceInformationEnum.PORT_INFO_DETAIL_LIST.getName(), rmiObject.getPortInfoDetailList());
        dataObjectMap.put(RmiDeviceInformationEnum.ALL_ISCSI_PORT.getName(), rmiObject.getAllIscsiPort());
        // Each port detail is also stored under the PORT_INFO_DETAIL name with its port id
        // appended, so execute can find a single port by joining the same two pieces.
        for (RmiInterfacePortInfoDetail portInfoDetail : rmiObject.getPortInfoDetailList()) {
            dataObjectMap.put(RmiDeviceInformationEnum.PORT_INFO_DETAIL.getName() + portInfoDetail.getPortId(), portInfoDetail);
        }
        dataObjectMap.put(RmiDeviceInformationEnum.ALL_PORT_ISCSI_AUTH_INFO.getName(), rmiObject.getAllPortIscsiAuthInfo());
    }
    /**
     * The casts are unchecked because dataObjectMap returns its values untyped.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void execute(SearchRipManagerContext srip)
            throws DbException, RestException {
        final String METHOD_NAME = "execute";
		logger.beginMethod(METHOD_NAME);

        HostGroupEntity hostGroupEntity = null;
        PortEntity dbPortEntity = null;
        RmiInterfacePortInfoDetail relatedPort = null;
        RmiIscsiPort iscsiPort = null;
        String portId = null;
        String portIdKey = null;

        // dbEntityMap holds the host group rows already stored for this device. The port map is
        // queried below by port display name, so a port is found only if its key takes that form.
        dbEntityMap = getDbMapAllFromStorage();
        Map<String, PortEntity> dbPortEntityMap = getDbMapAllFromStorage(PortEntity.class);
        List<RmiInterfaceHostGroupInfoDetail> hostGroupInfoDetailList =
                (List<RmiInterfaceHostGroupInfoDetail>)dataObjectMap.get(RmiDeviceInformationEnum.HOST_GROUP_INFO_DETAIL.getName());
        List<RmiInterfacePortInfoDetail> portInfoDetailList =
                (List<RmiInterfacePortInfoDetail>)dataObjectMap.get(RmiDeviceInformationEnum.PORT_INFO_DETAIL_LIST.getName());
        RmiAllIscsiPorts allIscsiPorts =  (RmiAllIscsiPorts) dataObjectMap.get(RmiDeviceInformationEnum.ALL_ISCSI_PORT.getName());
        RmiAllPortIscsiAuthInfo allPortIscsiAuthInfo =
                (RmiAllPortIscsiAuthInfo) dataObjectMap.get(RmiDeviceInformationEnum.ALL_PORT_ISCSI_AUTH_INFO.getName());
        // These maps are keyed by whatever generateDeviceInfoMap derives from each item. The iSCSI
        // loop looks up portInfoDetailMaps with the iSCSI port id as text, so the two key forms
        // must agree for any iSCSI port to match.
        Map<String, RmiInterfaceHostGroupInfoDetail> hostGroupInfoDetailMaps = generateDeviceInfoMap(hostGroupInfoDetailList);
        Map<String, RmiInterfacePortInfoDetail> portInfoDetailMaps = generateDeviceInfoMap(portInfoDetailList);

        Map<String, RmiIscsiPort> iscsiPortMaps = new HashMap<>();
        // When the data is empty, this map stays empty and the iSCSI loop registers nothing.
        if (!allIscsiPorts.getData().isEmpty()) {
            for (RmiIscsiPort iscsi : allIscsiPorts.getIscsiPorts()) {
                iscsiPortMaps.put(String.valueOf(iscsi.getId()), iscsi);
            }
        }
        Map<String, RmiIscsiTarget> authInfoMap = new HashMap<>();
        if (!allPortIscsiAuthInfo.getData().isEmpty()) {
            for (RmiIscsiPort iscsi : allPortIscsiAuthInfo.getIscsiPorts()) {
                for (RmiIscsiTarget iscsiTarget : iscsi.getIscsiTargets()) {
                    // Auth info is keyed by target id, a colon, then port id; for example, target
                    // 3 on port 1 gives "3:1". The iSCSI loop rebuilds the same key from each
                    // target and its port entry key.
                    authInfoMap.put(String.valueOf(iscsiTarget.getId()) + ":" + String.valueOf(iscsi.getId()), iscsiTarget);
                }
            }
        }

		try (SearchDatabaseRegister<HostGroupEntity> databaseRegister = new SearchDatabaseRegister<>(srip, HostGroupEntity.class)) {

            // Register Fc Port data
            for (Map.Entry<String, RmiInterfaceHostGroupInfoDetail> hostGroupEntry : hostGroupInfoDetailMaps.entrySet()) {
                RmiInterfaceHostGroupInfoDetail hostGroupInfoDetails = hostGroupEntry.getValue();
                portIdKey = hostGroupEntry.getKey();
                // This loop finds the port through the per-port entries in dataObjectMap, using
                // the host group map key, rather than through portInfoDetailMaps.
                relatedPort = (RmiInterfacePortInfoDetail) dataObjectMap.get(RmiDeviceInformationEnum.PORT_INFO_DETAIL.getName() + portIdKey);
                // A host group is skipped, without failing the run, when its port has no RMI
                // detail or is missing from the stored port table.
                if (relatedPort == null) {
                    continue;
                }
                portId = relatedPort.getPortDisplayName();
                dbPortEntity = dbPortEntityMap.get(portId);
                if (dbPortEntity == null) {
                    continue;
                }
                for (RmiInterfaceHostGroup rmiHostGroup : hostGroupInfoDetails.getHostGroupList()) {
                    hostGroupEntity = getHostGroup(dbPortEntity, rmiHostGroup, null, portId, null);
                    // The key values follow the HOST_GROUP_ENTITY key order: port id, then the
                    // host group number as text.
                    String[] keyName = {hostGroupEntity.getPortId(), hostGroupEntity.getHostGroupNumber().toString()};
                    addDatabaseRecordForUpdateOrInsert(hostGroupEntity, dbEntityMap, databaseRegister, keyName);
                }
            }

            // Register iSCSI Port data
            for (Map.Entry<String, RmiIscsiPort> iscsiPortEntry : iscsiPortMaps.entrySet()) {
                iscsiPort = iscsiPortEntry.getValue();
                portIdKey = iscsiPortEntry.getKey();
                List<RmiIscsiTarget> iscsiTargetList = iscsiPort.getIscsiTargets();
                relatedPort = portInfoDetailMaps.get(portIdKey);
                if (relatedPort == null) {
                    continue;
                }
                portId = relatedPort.getPortDisplayName();
                dbPortEntity = dbPortEntityMap.get(portId);
                if (dbPortEntity == null) {
                    continue;
                }
                // Each iSCSI target becomes one host group row. Targets with no matching auth info
                // are still registered, with null authentication fields.
                for (RmiIscsiTarget rmiIscsiTarget : iscsiTargetList) {
                    RmiIscsiTarget authInfoData = authInfoMap.get(String.valueOf(rmiIscsiTarget.getId()) + ":" + portIdKey);
                    hostGroupEntity = getHostGroup(dbPortEntity, null, rmiIscsiTarget, portId, authInfoData);
                    String[] keyName = {hostGroupEntity.getPortId(), hostGroupEntity.getHostGroupNumber().toString()};
                    addDatabaseRecordForUpdateOrInsert(hostGroupEntity, dbEntityMap, databaseRegister, keyName);
                }
            }
            // Deletions are worked out from dbEntityMap only after both loops have passed it to
            // addDatabaseRecordForUpdateOrInsert.
            addDatabaseRecordForDelete(dbEntityMap, databaseRegister);
            // The commit runs only if nothing above threw; try-with-resources closes the register
            // in either case.
            databaseRegister.commitDatabaseRecord();
        } finally {
			// endMethod sits in finally so that begin and end logging stay paired even when an
			// exception escapes.
			logger.endMethod(METHOD_NAME);
        }
    }
    /**
     * Callers pass hostGroup for an FC port, or iscsiTarget with optional authInfoData for an
     * iSCSI port, and leave the other argument null.
     */
    private HostGroupEntity getHostGroup(PortEntity dbPortEntity, RmiInterfaceHostGroup hostGroup, RmiIscsiTarget iscsiTarget,
            String portId, RmiIscsiTarget authInfoData) throws RestException {
        return generateHostGroupEntity(dbPortEntity, hostGroup, iscsiTarget, portId, authInfoData);
    }
    private HostGroupEntity generateHostGroupEntity(PortEntity dbPortEntity, RmiInterfaceHostGroup hostGroup,
            RmiIscsiTarget iscsiTarget, String portId, RmiIscsiTarget authInfoData) throws RestException {
        HostGroupEntity hostGroupEntity = new HostGroupEntity();
        RmiDataConverter dataConverter = new RmiDataConverter();
        HostGroup hostgroup = new HostGroup();

        hostGroupEntity.setStorageDeviceId(storage.getDevId());
        // With no stored port, portUk is set to -1 and portId stays unset. Both loops in execute
        // skip missing ports before calling, so calls from there always have a port.
        if (dbPortEntity == null) {
            hostGroupEntity.setPortUk(-1l);
        } else {
            hostGroupEntity.setPortUk(dbPortEntity.getUk());
            hostGroupEntity.setPortId(dbPortEntity.getPortId());
        }
        // A non-null iSCSI target selects this branch, and the FC host group argument is then
        // ignored.
        if (iscsiTarget != null) {
            hostgroup.setPortId(portId);
            // The object id is made from the port display name and the target id, the same pattern
            // the FC branch uses with the host group id.
            hostgroup.setHostGroupNumber(iscsiTarget.getId());
            HostGroupObjectIdUtil.makeObjectIdForHostGroup(hostgroup);
            hostGroupEntity.setHostGroupId(HostGroupObjectIdUtil.makeObjectIdForHostGroup(hostgroup));
            hostGroupEntity.setHostGroupNumber(iscsiTarget.getId());
            hostGroupEntity.setHostGroupName(iscsiTarget.getAlias());
            hostGroupEntity.setIscsiName(iscsiTarget.getName());
            hostGroupEntity.setHostMode(EntityRegisterUtil.getHostMode(iscsiTarget.getHostModeId()));
            // When host mode options are missing, the field is left unset and the inherited
            // existIllegalData flag is raised instead of the method failing.
            if (iscsiTarget.getHostModeOption() != null) {
                hostGroupEntity.setHostModeOptions(dataConverter.convertHostModeOptionToArray(iscsiTarget.getHostModeOption()));
            } else {
                existIllegalData = true;
            }
            if (authInfoData != null) {
                hostGroupEntity.setAuthenticationMode(EntityRegisterUtil.convertAuthenticationMode(authInfoData.getUserAuthSwitch()));
                hostGroupEntity.setIscsiTargetDirection(EntityRegisterUtil.convertTargetDirection(authInfoData.getAuthMode()));
            } else {
                // Without auth info, both authentication fields are set to null explicitly.
                hostGroupEntity.setAuthenticationMode(null);
                hostGroupEntity.setIscsiTargetDirection(null);
            }
        } else {
            hostgroup.setPortId(portId);
            // The FC host group id is narrowed to int for both the object id and the host group
            // number.
            hostgroup.setHostGroupNumber((int) hostGroup.getHostGroupId());
            hostGroupEntity.setHostGroupId(HostGroupObjectIdUtil.makeObjectIdForHostGroup(hostgroup));
            hostGroupEntity.setHostGroupNumber((int) hostGroup.getHostGroupId());
            hostGroupEntity.setHostGroupName(hostGroup.getHostGroupNickName());
            // FC host groups carry no iSCSI name, so that field is always null on this branch.
            hostGroupEntity.setIscsiName(null);
            hostGroupEntity.setHostMode(EntityRegisterUtil.getHostMode(hostGroup.getHostMode()));
            if (hostGroup.getHostModeOption() != null) {
                hostGroupEntity.setHostModeOptions(dataConverter.convertHostModeOptionToArray(hostGroup.getHostModeOption()));
            } else {
                existIllegalData = true;
            }
        }
        return hostGroupEntity;
    }
}
