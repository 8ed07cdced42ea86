package com.elbelio.hscs.focus.rip.search.handler.logic;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityBinaryExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Op;
import com.elbelio.hscs.focus.rip.search.base.handler.SearchQuery;
import com.elbelio.hscs.focus.rip.search.base.handler.logic.SearchLogic;
import com.elbelio.hscs.focus.rip.search.db.def.HostGroupEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the host groups of the search database: the rows that meet the condition of the
 * request, of the storages that the request may see, one page in the order asked for (by uk when
 * none is).
 */
public class HostGroupSearch extends SearchLogic<SearchHostGroup> {

	/**
	 * The query is kept because the storage restriction needs its target storages on every call.
	 */
	private final SearchQuery query;

	public HostGroupSearch(SearchQuery query) {
		super(query, SearchHostGroup.class);
		this.query = query;
	}

	@Override
	protected List<DatabaseEntities> execute(EntitiesAccessor ea) throws RipException {
		// The where clause holds both the request's condition and the storage restriction, so the
		// page holds only rows the caller may see.
		return ea.from(HostGroupEntity.class).where(getConditions()).orderBy(getOrderBys()).limit(count, offset)
				.select(getProjectionCondition());
	}

	@Override
	protected int getTotalCount(EntitiesAccessor ea) throws RipException {
		// The total must use the same condition as execute, so that it agrees with the pages.
		return ea.from(HostGroupEntity.class).where(getConditions()).count();
	}

	@Override
	protected IEntityFieldDef getDefaultOrderByColumn() {
		return HostGroupEntityFieldDef.UK;
	}

	private EntityBinaryExpression getConditions() throws RipException {
		return restrictToTargetStorages(query, getWhereConditions(), HostGroupEntityFieldDef.StorageDeviceId);
	}

	/**
	 * Adds to a condition that the rows belong to the storages that the query may see. A query
	 * without target storages (no authentication check) sees every storage.
	 *
	 * @param query search query
	 * @param condition condition of the request, or null
	 * @param storageDeviceIdField storage device id field of the searched entity
	 * @return the condition
	 */
	public static EntityBinaryExpression restrictToTargetStorages(SearchQuery query, EntityBinaryExpression condition,
			IEntityFieldDef storageDeviceIdField) {
		// A null list means there is no authentication check and no restriction. A non-null list
		// limits the rows to its storages.
		List<StorageEntity> storages = query.getTargetStorages();
		if (storages == null) {
			return condition;
		}
		// Example: storages with device ids A and B give the list [A, B] and the condition "device
		// id IN (A, B)".
		List<String> devIds = new ArrayList<String>();
		for (StorageEntity storage : storages) {
			devIds.add(storage.getDevId());
		}
		EntityBinaryExpression inStorages = EntityBinaryExpression.compare(storageDeviceIdField, Op.IN, devIds);
		// With no request condition, the IN alone is returned. Otherwise both must hold: the
		// request's condition AND the device id IN the list.
		return condition == null ? inStorages : EntityBinaryExpression.join(condition, Op.AND, inStorages);
	}
}
