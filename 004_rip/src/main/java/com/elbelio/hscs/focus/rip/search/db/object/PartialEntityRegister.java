package com.elbelio.hscs.focus.rip.search.db.object;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.enums.DatabaseOperationType;
import com.elbelio.hscs.focus.rip.search.updater.PartialChangeData;

import java.util.List;

/**
 * Writes the changes of a partial update of one table to the search database, in one commit:
 * nothing is kept when one of them fails.
 */
public class PartialEntityRegister {

	/**
	 * Inserts, updates and deletes the records of the changes.
	 *
	 * @param context search context
	 * @param entityClass entity class of the table
	 * @param partialChangeData changes; a null list is skipped
	 * @throws RipException when the database cannot be written
	 */
	public <T extends DatabaseEntity> void register(SearchRipManagerContext context, Class<T> entityClass,
			PartialChangeData partialChangeData) throws RipException {
		// The register is closed on every exit. Any exception thrown by an add skips
		// commitDatabaseRecord, so none of the changes are committed.
		try (SearchDatabaseRegister<T> databaseRegister = new SearchDatabaseRegister<T>(context, entityClass)) {
			// partialChangeData must not be null; only its lists may be. The changes are added as
			// inserts, then updates, then deletes.
			add(databaseRegister, DatabaseOperationType.INSERT, entityClass, partialChangeData.getInsertList());
			add(databaseRegister, DatabaseOperationType.UPDATE, entityClass, partialChangeData.getUpdateList());
			add(databaseRegister, DatabaseOperationType.DELETE, entityClass, partialChangeData.getDeleteList());
			databaseRegister.commitDatabaseRecord();
		}
	}

	private <T extends DatabaseEntity> void add(SearchDatabaseRegister<T> databaseRegister,
			DatabaseOperationType operationType, Class<T> entityClass, List<? extends DatabaseEntity> entities)
			throws RipException {
		// A null list means no change of that kind. An empty list adds nothing as well.
		if (entities == null) {
			return;
		}
		for (DatabaseEntity entity : entities) {
			// An entity that is not of entityClass throws ClassCastException here, before the
			// commit.
			databaseRegister.addDatabaseRecord(operationType, entityClass.cast(entity));
		}
	}
}
