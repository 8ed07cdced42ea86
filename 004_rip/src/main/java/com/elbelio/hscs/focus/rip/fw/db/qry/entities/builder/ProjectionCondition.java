package com.elbelio.hscs.focus.rip.fw.db.qry.entities.builder;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;

import java.util.List;
import java.util.Map;

/**
 * The fields that a query returns: the fields asked for, and the chooser that applies them.
 */
public class ProjectionCondition {

	/**
	 * Null until set, which returns every field.
	 */
	private Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> projectionColumns;
	/**
	 * Can be replaced to choose fields another way; isChosen always delegates to the chooser
	 * currently set.
	 */
	private ProjectionColumnChooser chooser = new ProjectionColumnChooser();

	/** @return fields asked for by entity, or null for all */
	public Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> getProjectionColumns() {
		return projectionColumns;
	}

	public void setProjectionColumns(Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> projectionColumns) {
		this.projectionColumns = projectionColumns;
	}

	public ProjectionColumnChooser getChooser() {
		return chooser;
	}

	public void setChooser(ProjectionColumnChooser chooser) {
		this.chooser = chooser;
	}

	/**
	 * @param entityType entity class
	 * @param fieldName Java name of the field
	 * @return whether the field is returned
	 */
	public boolean isChosen(Class<? extends DatabaseEntity> entityType, String fieldName) {
		// The current map is passed on each call, so setting a new map changes later results.
		return chooser.isChosen(projectionColumns, entityType, fieldName);
	}
}
