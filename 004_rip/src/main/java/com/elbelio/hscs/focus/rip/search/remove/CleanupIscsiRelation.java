package com.elbelio.hscs.focus.rip.search.remove;

import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.model.IscsiEntity;
import com.elbelio.hscs.focus.rip.search.db.object.SearchDatabaseRegister;
import com.elbelio.hscs.focus.rip.search.enums.DatabaseOperationType;

/**
 * Removes the iSCSI names (kept once for every storage) that no iSCSI target holds any more.
 */
class CleanupIscsiRelation {

	/** Rows that no host iSCSI name refers to */
	private static final String UNREFERENCED = "where iscsi_name not in (select iscsi_name from host_iscsi_entity where iscsi_name is not null)";

	private CleanupIscsiRelation() {
	}

	/**
	 * Deletes the iSCSI name records that no host iSCSI name refers to any more.
	 *
	 * @param srip search context
	 * @throws SearchException when the database is busy
	 * @throws DbException when the database cannot be read or written
	 */
	static void cleanupIscsiRelation(SearchRipManagerContext srip) throws SearchException, DbException {
		// Both resources are closed in reverse order when the block ends, whether or not the
		// commit ran.
		try (SearchDatabaseRegister<IscsiEntity> databaseRegister = new SearchDatabaseRegister<IscsiEntity>(srip, IscsiEntity.class);
				EntityAccessor<IscsiEntity> ea = srip.getSearchDbCtrl().openAccessor(IscsiEntity.class)) {
			// The "is not null" in the subquery is needed. In SQL, a single null in a "not in"
			// list makes the test never true, so without it no row would be deleted. Deletes are
			// only queued here.
			for (IscsiEntity entity : ea.find(UNREFERENCED)) {
				databaseRegister.addDatabaseRecord(DatabaseOperationType.DELETE, entity);
			}
			// Runs even when nothing was queued. The queued deletes are applied only here, after
			// every unreferenced row has been found.
			databaseRegister.commitDatabaseRecord();
		}
	}
}
