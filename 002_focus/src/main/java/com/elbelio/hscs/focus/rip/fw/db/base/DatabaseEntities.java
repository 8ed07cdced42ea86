package com.elbelio.hscs.focus.rip.fw.db.base;

import java.util.Collections;
import java.util.List;

/**
 * One row of a query over several tables: the entity of each table, in the order the tables
 * were named. A left-joined table without a matching row has no entity.
 */
public class DatabaseEntities {

	private final List<DatabaseEntity> entities;

	public DatabaseEntities(List<DatabaseEntity> entities) {
		// Wraps the list without copying it: callers of getEntities cannot change it, but changes
		// to the given list still show through.
		this.entities = Collections.unmodifiableList(entities);
	}

	public List<DatabaseEntity> getEntities() {
		return entities;
	}
}
