/*
 * Searches the refresh-status rows of the search database with SearchLogic, turning rows into
 * SearchRefreshStatus through the converter given to the constructor. execute reads one page and
 * getTotalCount counts the matching rows, both under getConditions. getConditions narrows the
 * request's filter to the query's target storages by StorageDeviceId, and the same column is the
 * default order.
 */
package com.elbelio.hscs.focus.rip.search.handler.logic;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.EntitiesAccessor;
import com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression.EntityBinaryExpression;
import com.elbelio.hscs.focus.rip.search.base.handler.SearchQuery;
import com.elbelio.hscs.focus.rip.search.base.handler.logic.SearchLogic;
import com.elbelio.hscs.focus.rip.search.db.def.RefreshStatusEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.RefreshStatusEntity;
import com.elbelio.hscs.focus.rip.search.db.util.RefreshStatusEntityConverter;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchRefreshStatus;

import java.util.List;

/**
 * Searches the refresh statuses of the search database (one row per storage), in the order of
 * the storage device ids when the request gives none.
 */
public class RefreshStatusSearch extends SearchLogic<SearchRefreshStatus> {

	/**
	 * Kept for getConditions, which needs the query's target storages.
	 */
	private final SearchQuery query;

	/**
	 * Unlike HostGroupSearch, which passes a model class to SearchLogic, this passes a
	 * RefreshStatusEntityConverter.
	 */
	public RefreshStatusSearch(SearchQuery query, RefreshStatusEntityConverter converter) {
		super(query, converter);
		this.query = query;
	}

	@Override
	protected List<DatabaseEntities> execute(EntitiesAccessor ea) throws RipException {
		return ea.from(RefreshStatusEntity.class).where(getConditions()).orderBy(getOrderBys()).limit(count, offset)
				.select(getProjectionCondition());
	}

	@Override
	protected int getTotalCount(EntitiesAccessor ea) throws RipException {
		// Same condition as execute with no order or limit, so the total matches what the pages
		// together hold.
		return ea.from(RefreshStatusEntity.class).where(getConditions()).count();
	}

	@Override
	protected IEntityFieldDef getDefaultOrderByColumn() {
		return RefreshStatusEntityFieldDef.StorageDeviceId;
	}

	private EntityBinaryExpression getConditions() throws RipException {
		return HostGroupSearch.restrictToTargetStorages(query, getWhereConditions(),
				RefreshStatusEntityFieldDef.StorageDeviceId);
	}
}
