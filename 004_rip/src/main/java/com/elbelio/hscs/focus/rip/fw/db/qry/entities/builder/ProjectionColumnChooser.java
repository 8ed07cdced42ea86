package com.elbelio.hscs.focus.rip.fw.db.qry.entities.builder;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;

import java.util.List;
import java.util.Map;

/**
 * Decides which fields of the entities read are kept, from the fields that a request asked for.
 * Without a request every field is kept; with one, an entity that it does not name keeps no
 * field, an entity that it names whole keeps all, and otherwise only the fields named are kept.
 * The unique key is always kept.
 */
public class ProjectionColumnChooser {

	/**
	 * @param projectionColumns fields asked for by entity (null list: the whole entity), or null
	 *            for all
	 * @param entityType entity class
	 * @param fieldName Java name of the field
	 * @return whether the field is kept
	 */
	public boolean isChosen(Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> projectionColumns,
			Class<? extends DatabaseEntity> entityType, String fieldName) {
		// A null map keeps every field. The field named "uk" is kept even in an entity the request
		// does not name.
		if (projectionColumns == null || "uk".equals(fieldName)) {
			return true;
		}
		if (!projectionColumns.containsKey(entityType)) {
			return false;
		}
		List<IEntityFieldDef> fields = projectionColumns.get(entityType);
		// A null field list names the whole entity.
		if (fields == null) {
			return true;
		}
		for (IEntityFieldDef field : fields) {
			// Compared with the Java field name, which is the name isChosen receives.
			if (field.getColumnFieldName().equals(fieldName)) {
				return true;
			}
		}
		return false;
	}
}
