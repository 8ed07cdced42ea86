package com.elbelio.hscs.focus.rip.search.updater.hostIscsi.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHbaIscsi;
import com.elbelio.hscs.focus.rip.fw.base.FwUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.HbaIscsiObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic.GetHbaIscsiLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.db.def.HostIscsiEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.db.model.HostIscsiEntity;
import com.elbelio.hscs.focus.rip.search.updater.hostgroup.logic.HostGroupUpdaterUtils;

import java.util.List;

/**
 * Reads host iSCSI names from the search database and from the storage, and makes their records,
 * as HostWwnUpdaterUtils does for host WWNs.
 */
public class HostIscsiUpdaterUtils {

	private HostIscsiUpdaterUtils() {
	}

	/**
	 * @return the stored record of the host iSCSI name, or null; more than one is an error
	 */
	public static HostIscsiEntity getHostIscsiEntity(DatabaseController dbCtrl, String storageDeviceId,
			HbaIscsiObjectIdModel hbaIscsiObjectIdModel) throws RipException {
		// The id string is the form stored in the HostIscsiId column, so the lookup only matches
		// ids made the same way.
		String hostIscsiId = FwUtil.createObjectId(hbaIscsiObjectIdModel);
		// Scoped to one storage, so the same id on another storage never matches.
		List<HostIscsiEntity> list = DatabaseFindUtils.findColumnFromStorage(dbCtrl, storageDeviceId,
				HostIscsiEntity.class, HostIscsiEntityFieldDef.HostIscsiId.getColumnFieldName(), hostIscsiId);
		if (list.isEmpty()) {
			return null;
		}
		// More than one record for one id in a storage breaks the one-record-per-name rule and
		// fails the update.
		if (list.size() == 1) {
			return list.get(0);
		}
		LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
		throw new SearchException(msg);
	}

	/**
	 * @return the stored records of the host iSCSI names of a host group
	 */
	public static List<HostIscsiEntity> getHostIscsiEntityFromHostGroupUk(DatabaseController dbCtrl,
			String storageDeviceId, long hostGroupUk) throws RipException {
		// The host group uk is matched as the column text, e.g. uk 42 is searched as "42".
		return DatabaseFindUtils.findColumnFromStorage(dbCtrl, storageDeviceId, HostIscsiEntity.class,
				HostIscsiEntityFieldDef.HostGroupUk.getColumnFieldName(), String.valueOf(hostGroupUk));
	}

	/**
	 * @return the host iSCSI name read from the storage, or null when it is not there
	 */
	public static HbaIscsi getHbaIscsi(RipManagerContext ripContext, RestAuthentication restAuth,
			HbaIscsiObjectIdModel hbaIscsiObjectIdModel) throws RipException {
		// A new channel is opened for each read and is closed on every path, also when the read
		// throws.
		try (IChannel channel = RestUtil.openGeneralChannel(ripContext, restAuth.getAuth())) {
			GetHbaIscsiLogic logic = new GetHbaIscsiLogic(CliFieldMapping.createCliJavaMapping(CliHbaIscsi.class));
			return logic.getSpecifiedIscsi(channel, hbaIscsiObjectIdModel, createQuery(restAuth), false);
		}
	}

	/**
	 * @return the host iSCSI names of a host group read from the storage
	 */
	public static List<HbaIscsi> getHbaIscsiList(RipManagerContext ripContext, RestAuthentication restAuth,
			HostGroupObjectIdModel hostGroupObjectIdModel) throws RipException {
		try (IChannel channel = RestUtil.openGeneralChannel(ripContext, restAuth.getAuth())) {
			GetHbaIscsiLogic logic = new GetHbaIscsiLogic(CliFieldMapping.createCliJavaMapping(CliHbaIscsi.class));
			return logic.getHbaIscsis(channel, hostGroupObjectIdModel.getPortId(),
					hostGroupObjectIdModel.getHostGroupNumber(), createQuery(restAuth));
		}
	}

	private static RestQuery createQuery(RestAuthentication restAuth) {
		RestQuery query = new RestQuery();
		// The query carries the session's authentication and storage, so the read runs for the
		// same storage as the session.
		query.setRestAuthentication(restAuth);
		query.setStorage(restAuth.getStorage());
		return query;
	}

	/**
	 * Makes the record of a host iSCSI name, linked to the stored record of its host group.
	 *
	 * @throws SearchException when the host group is not stored
	 */
	public static HostIscsiEntity createHostIscsiEntity(DatabaseController dbCtrl, StorageEntity storage,
			HbaIscsi hbaIscsi) throws RipException {
		HostGroupObjectIdModel hostGroupObjectIdModel = HostGroupUpdaterUtils
				.createHostGroupObjectIdModel(hbaIscsi.getPortId(), hbaIscsi.getHostGroupNumber());
		HostGroupEntity hostGroupEntity = HostGroupUpdaterUtils.getHostGroupEntity(dbCtrl, storage.getDevId(),
				hostGroupObjectIdModel);
		// The host group must be stored before its iSCSI names, so host groups have to be updated
		// first.
		if (hostGroupEntity == null) {
			LogMsg msg = RipMessage.get().SEARCH_UPDATER_COMMON_ERROR();
			throw new SearchException(msg);
		}
		HostIscsiEntity entity = new HostIscsiEntity();
		entity.setStorageDeviceId(storage.getDevId());
		entity.setHostGroupUk(hostGroupEntity.getUk());
		// The id is made from the model, not taken from a stored record. The uk is left unset, so
		// this record is an insert unless the overload below sets the uk.
		entity.setHostIscsiId(HbaIscsiObjectIdUtill.makeObjectIdForHbaIscsi(hbaIscsi));
		entity.setIscsiName(hbaIscsi.getIscsiName());
		entity.setIscsiNickname(hbaIscsi.getIscsiNickname());
		return entity;
	}

	/**
	 * Makes the record of a host iSCSI name that replaces a stored one (it keeps its uk).
	 */
	public static HostIscsiEntity createHostIscsiEntity(DatabaseController dbCtrl, StorageEntity storage,
			HbaIscsi hbaIscsi, HostIscsiEntity originHostIscsiEntity) throws RipException {
		HostIscsiEntity entity = createHostIscsiEntity(dbCtrl, storage, hbaIscsi);
		// Keeping the stored uk makes the register replace the existing row instead of adding one.
		entity.setUk(originHostIscsiEntity.getUk());
		return entity;
	}

	/**
	 * @return the object id model of a host iSCSI name
	 */
	public static HbaIscsiObjectIdModel createHbaIscsiObjectIdModel(String portId, Integer hostGroupNumber,
			String iscsiName) {
		// Values are copied as given, nulls included.
		HbaIscsiObjectIdModel model = new HbaIscsiObjectIdModel();
		model.setPortId(portId);
		model.setHostGroupNumber(hostGroupNumber);
		model.setIscsiName(iscsiName);
		return model;
	}
}
