/*
 * Runs the partial update of one host iSCSI name. getHostIscsiEntity gathers its stored record and
 * the model read from the storage, the inherited getPartialChangeData sorts them through the three
 * createUpdateEntity variants and createInsertEntity, and updateEntity writes the result. Every
 * record is built by HostIscsiUpdaterUtils, which links it to the stored record of its host group
 * and throws a SearchException when that group is not stored, so a host group must be stored
 * before its iSCSI names.
 */
package com.elbelio.hscs.focus.rip.search.updater.hostIscsi.logic;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.HostIscsiEntity;
import com.elbelio.hscs.focus.rip.search.db.object.PartialEntityRegister;
import com.elbelio.hscs.focus.rip.search.updater.AbstractUpdateLogic;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Partial update of the host iSCSI names: builds the changes of the records of a host iSCSI name
 * from the storage and writes them, as HostWwnUpdaterLogic does for host WWNs.
 */
public class HostIscsiUpdaterLogic extends AbstractUpdateLogic {

	public HostIscsiUpdaterLogic(SearchRipManagerContext context, RestAuthentication restAuth) {
		super(context, restAuth);
	}

	/**
	 * @param hbaIscsiObjectIdModel host iSCSI name
	 * @return the changes of its record: at most one stored record and one read from the storage
	 * @throws RipException when the storage or the database cannot be read
	 */
	public PartialChangeData getHostIscsiEntity(HbaIscsiObjectIdModel hbaIscsiObjectIdModel) throws RipException {
		// With one object id each list holds zero or one item. If both are present and their ids
		// match, the record is updated. If only a stored record exists, the name is read again and
		// the record is updated if found, else deleted. If only the storage has it, the key lookup
		// finds nothing and it is inserted. If neither exists, there are no changes.
		List<HostIscsiEntity> entityList = new ArrayList<HostIscsiEntity>();
		HostIscsiEntity entity = HostIscsiUpdaterUtils.getHostIscsiEntity(context.getSearchDbCtrl(),
				restAuth.getStorage().getDevId(), hbaIscsiObjectIdModel);
		if (entity != null) {
			entityList.add(entity);
		}
		List<HbaIscsi> hbaIscsiList = new ArrayList<HbaIscsi>();
		HbaIscsi hbaIscsi = HostIscsiUpdaterUtils.getHbaIscsi(context.getRipManagerContext(), restAuth,
				hbaIscsiObjectIdModel);
		if (hbaIscsi != null) {
			hbaIscsiList.add(hbaIscsi);
		}
		return getPartialChangeData(entityList, hbaIscsiList);
	}

	/**
	 * A stored record and a model match when they have the same host iSCSI id.
	 */
	@Override
	protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity, BodyRootModelBase model)
			throws RipException {
		HostIscsiEntity entity = (HostIscsiEntity) databaseEntity;
		HbaIscsi hbaIscsi = (HbaIscsi) model;
		HostIscsiEntity updated = HostIscsiUpdaterUtils.createHostIscsiEntity(context.getSearchDbCtrl(),
				restAuth.getStorage(), hbaIscsi, entity);
		// The updated entity carries an id made from the model, so comparing it with the stored id
		// decides the match. Because it is built before the compare, a model whose host group is
		// not stored throws even when the ids differ.
		return entity.getHostIscsiId().equals(updated.getHostIscsiId()) ? updated : null;
	}

	@Override
	protected DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity) throws RipException {
		HostIscsiEntity entity = (HostIscsiEntity) databaseEntity;
		// The stored id is turned back into an object id model so the name can be read again from
		// the storage. A null read sends the record to the delete list.
		HbaIscsiObjectIdModel objectIdModel = ResourceUtil.createObjectIdModel(HbaIscsiObjectIdModel.class,
				entity.getHostIscsiId());
		HbaIscsi hbaIscsi = HostIscsiUpdaterUtils.getHbaIscsi(context.getRipManagerContext(), restAuth, objectIdModel);
		if (hbaIscsi == null) {
			return null;
		}
		return HostIscsiUpdaterUtils.createHostIscsiEntity(context.getSearchDbCtrl(), restAuth.getStorage(), hbaIscsi,
				entity);
	}

	@Override
	protected DatabaseEntity createUpdateEntity(BodyRootModelBase model) throws RipException {
		HbaIscsi hbaIscsi = (HbaIscsi) model;
		// Builds the key from the model's port, host group number and iSCSI name to look for a
		// stored record that the first pass did not match. A null here makes getPartialChangeData
		// call createInsertEntity.
		HbaIscsiObjectIdModel objectIdModel = HostIscsiUpdaterUtils.createHbaIscsiObjectIdModel(hbaIscsi.getPortId(),
				hbaIscsi.getHostGroupNumber(), hbaIscsi.getIscsiName());
		HostIscsiEntity entity = HostIscsiUpdaterUtils.getHostIscsiEntity(context.getSearchDbCtrl(),
				restAuth.getStorage().getDevId(), objectIdModel);
		if (entity == null) {
			return null;
		}
		return HostIscsiUpdaterUtils.createHostIscsiEntity(context.getSearchDbCtrl(), restAuth.getStorage(), hbaIscsi,
				entity);
	}

	@Override
	protected DatabaseEntity createInsertEntity(BodyRootModelBase model) throws RipException {
		return HostIscsiUpdaterUtils.createHostIscsiEntity(context.getSearchDbCtrl(), restAuth.getStorage(),
				(HbaIscsi) model);
	}

	@Override
	public void updateEntity(PartialChangeData partialChangeData) throws RipException {
		// Hands the insert, update and delete lists to PartialEntityRegister for the host iSCSI
		// table.
		new PartialEntityRegister().register(context, HostIscsiEntity.class, partialChangeData);
	}
}
