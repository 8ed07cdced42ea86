package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the logic of a partial update of one table: it compares the records stored for an
 * object with the models read from the storage now and sorts them into records to insert, update
 * and delete. A subclass says how a record and a model are matched and turned into entities, and
 * writes the changes.
 */
public abstract class AbstractUpdateLogic {

	/** Search context */
	protected SearchRipManagerContext context;

	/** Authentication of the session that reads the storage */
	protected RestAuthentication restAuth;

	public AbstractUpdateLogic(SearchRipManagerContext context, RestAuthentication restAuth) {
		this.context = context;
		this.restAuth = restAuth;
	}

	/**
	 * Sorts the stored records and the current models into changes.
	 * <ul>
	 * <li>A stored record that a current model matches is updated from that model.</li>
	 * <li>A stored record that no model matches is read again from the storage: updated if it is
	 * still there, else deleted.</li>
	 * <li>A model that matched no stored record is updated into the record that holds its key, if
	 * one is stored; else it is inserted.</li>
	 * </ul>
	 *
	 * @param databaseEntityList records stored now
	 * @param modelList models read from the storage now
	 * @return the changes
	 * @throws RipException when the storage or the database cannot be read
	 */
	public PartialChangeData getPartialChangeData(List<? extends DatabaseEntity> databaseEntityList,
			List<? extends BodyRootModelBase> modelList) throws RipException {
		List<DatabaseEntity> insertList = new ArrayList<DatabaseEntity>();
		List<DatabaseEntity> updateList = new ArrayList<DatabaseEntity>();
		List<DatabaseEntity> deleteList = new ArrayList<DatabaseEntity>();
		// A copy, so the caller's list is never changed. Each model can match at most one stored
		// record.
		List<BodyRootModelBase> remainingModels = new ArrayList<BodyRootModelBase>(modelList);

		// Stored records are handled in list order, and a record takes the first remaining model
		// that matches it. With records [A, B] and models [b, a], A is tried with b and then a.
		for (DatabaseEntity databaseEntity : databaseEntityList) {
			DatabaseEntity updateEntity = null;
			for (BodyRootModelBase model : remainingModels) {
				updateEntity = createUpdateEntity(databaseEntity, model);
				if (updateEntity != null) {
					// Removing from the list being iterated is allowed only because the loop ends
					// at once; going on after the removal would throw
					// ConcurrentModificationException.
					remainingModels.remove(model);
					break;
				}
			}
			// Reached also when the model list is empty: every stored record is then read again
			// from the storage, one call each.
			if (updateEntity == null) {
				updateEntity = createUpdateEntity(databaseEntity);
			}
			if (updateEntity != null) {
				updateList.add(updateEntity);
			} else {
				deleteList.add(databaseEntity);
			}
		}

		// Only models that no stored record took are left here. With no stored records, every
		// model goes through this loop.
		for (BodyRootModelBase model : remainingModels) {
			DatabaseEntity updateEntity = createUpdateEntity(model);
			if (updateEntity != null) {
				updateList.add(updateEntity);
			} else {
				insertList.add(createInsertEntity(model));
			}
		}

		PartialChangeData partialChangeData = new PartialChangeData();
		partialChangeData.setInsertList(insertList);
		partialChangeData.setUpdateList(updateList);
		partialChangeData.setDeleteList(deleteList);
		return partialChangeData;
	}

	/**
	 * Matches a stored record with a current model.
	 *
	 * @param databaseEntity stored record
	 * @param model current model
	 * @return the record updated from the model, with the stored uk; null when they don't match
	 * @throws RipException when the data cannot be read
	 */
	protected abstract DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity, BodyRootModelBase model)
			throws RipException;

	/**
	 * Reads a stored record again from the storage.
	 *
	 * @param databaseEntity stored record
	 * @return the record updated, with the stored uk; null when the storage no longer has it
	 * @throws RipException when the data cannot be read
	 */
	protected abstract DatabaseEntity createUpdateEntity(DatabaseEntity databaseEntity) throws RipException;

	/**
	 * Looks for the stored record that holds the key of a model.
	 *
	 * @param model current model
	 * @return the record updated from the model, with the stored uk; null when none is stored
	 * @throws RipException when the data cannot be read
	 */
	protected abstract DatabaseEntity createUpdateEntity(BodyRootModelBase model) throws RipException;

	/**
	 * Makes the record of a new model.
	 *
	 * @param model current model
	 * @return the record to insert
	 * @throws RipException when the data cannot be read
	 */
	protected abstract DatabaseEntity createInsertEntity(BodyRootModelBase model) throws RipException;

	/**
	 * Writes the changes to the database.
	 *
	 * @param partialChangeData changes
	 * @throws RipException when the database cannot be written
	 */
	public abstract void updateEntity(PartialChangeData partialChangeData) throws RipException;
}
