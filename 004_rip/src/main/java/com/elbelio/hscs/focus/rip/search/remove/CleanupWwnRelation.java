package com.elbelio.hscs.focus.rip.search.remove;

import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.WwnEntity;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.enums.DatabaseOperationType;

/**
 * Removes the WWNs (kept once for every storage) that no host group holds any more.
 */
class CleanupWwnRelation {

	/** Rows that no host WWN refers to */
	private static final String UNREFERENCED = "where uk not in (select wwn_uk from host_wwn_entity)";

	private CleanupWwnRelation() {
	}

	/**
	 * Deletes the WWN records that no host WWN refers to any more.
	 *
	 * @param srip search context
	 * @throws SearchException when the database is busy
	 * @throws DbException when the database cannot be read or written
	 */
	static void cleanupWwnRelation(SearchRipManagerContext srip) throws SearchException, DbException {
		// The deletes are written only by commitDatabaseRecord; if the search or a registration
		// throws first, nothing is committed. Both resources are closed, the accessor first, on
		// every path.
		try (SearchDatabaseRegister<WwnEntity> databaseRegister = new SearchDatabaseRegister<WwnEntity>(srip, WwnEntity.class);
				EntityAccessor<WwnEntity> ea = srip.getSearchDbCtrl().openAccessor(WwnEntity.class)) {
			// NOT IN follows SQL rules: a single null wwn_uk in host_wwn_entity makes the
			// condition match no row, so nothing is deleted.
			for (WwnEntity entity : ea.find(UNREFERENCED)) {
				databaseRegister.addDatabaseRecord(DatabaseOperationType.DELETE, entity);
			}
			databaseRegister.commitDatabaseRecord();
		}
	}
}
