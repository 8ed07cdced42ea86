/*
 * Carries the three lists that AbstractUpdateLogic.getPartialChangeData fills and
 * PartialEntityRegister writes. Each list starts empty, so a caller that sets only one, as
 * WwnUpdaterLogic sets only the inserts, leaves the other two empty rather than null.
 */
package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes of a partial update of one table: the records to insert, to update and to delete.
 */
public class PartialChangeData {

	private List<? extends DatabaseEntity> insertList = new ArrayList<DatabaseEntity>();
	private List<? extends DatabaseEntity> updateList = new ArrayList<DatabaseEntity>();
	private List<? extends DatabaseEntity> deleteList = new ArrayList<DatabaseEntity>();

	public List<? extends DatabaseEntity> getInsertList() {
		return insertList;
	}

	/**
	 * The list given is held as it is, so a null argument replaces the empty default.
	 */
	public void setInsertList(List<? extends DatabaseEntity> insertList) {
		this.insertList = insertList;
	}

	public List<? extends DatabaseEntity> getUpdateList() {
		return updateList;
	}

	public void setUpdateList(List<? extends DatabaseEntity> updateList) {
		this.updateList = updateList;
	}

	public List<? extends DatabaseEntity> getDeleteList() {
		return deleteList;
	}

	public void setDeleteList(List<? extends DatabaseEntity> deleteList) {
		this.deleteList = deleteList;
	}
}
