package com.elbelio.hscs.focus.rip.fw.db.base;

import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the names that a query gives (a model, and a field path in it) to entities and their
 * fields, through the constants of an {@link IEntityMap} enum. A model is named by its constant,
 * with the first letter in either case ("hostGroup" or "HostGroup"). In this base, a field path
 * maps to the entity field of its last name; subclasses may map nested model fields otherwise.
 */
public abstract class EntityTypeMapper {

	/** Separator of a model and its field in a name */
	private static final String LABEL_DELIMITER = ".";

	/**
	 * Must be an enum class; every lookup iterates its constants.
	 */
	private final Class<? extends IEntityMap> entityMapClass;

	protected EntityTypeMapper(Class<? extends IEntityMap> entityMapClass) {
		this.entityMapClass = entityMapClass;
	}

	/**
	 * Gets the entity of a model.
	 *
	 * @param modelName name of the model, e.g. "hostGroup"
	 * @return the entity class
	 * @throws EntityNotDefinedException when no constant has that name
	 */
	protected Class<? extends DatabaseEntity> getEntityType(String modelName) throws EntityNotDefinedException {
		return getEntityMap(modelName).getEntityType();
	}

	/**
	 * Gets the constant of a model.
	 *
	 * @param modelName name of the model
	 * @return the constant
	 * @throws EntityNotDefinedException when no constant has that name
	 */
	protected IEntityMap getEntityMap(String modelName) throws EntityNotDefinedException {
		for (IEntityMap map : entityMapClass.getEnumConstants()) {
			// Fully case-insensitive: "hostGroup", "HostGroup" and "HOSTGROUP" all match. When two
			// constants differ only in case, the first declared wins.
			if (((Enum<?>) map).name().equalsIgnoreCase(modelName)) {
				return map;
			}
		}
		throw new EntityNotDefinedException(modelName);
	}

	/**
	 * Gets the constant whose model is a class.
	 *
	 * @param modelType model class
	 * @return the constant, or null when none has that model
	 */
	public IEntityMap getEntityMap(Class<?> modelType) {
		for (IEntityMap map : entityMapClass.getEnumConstants()) {
			// Compared by identity, so a subclass of the model class finds no constant.
			if (map.getModelType() == modelType) {
				return map;
			}
		}
		return null;
	}

	/**
	 * Gets the field of an entity by its Java name.
	 *
	 * @param table entity class
	 * @param columnFieldName Java name of the field
	 * @return the field
	 * @throws EntityNotDefinedException when the entity is not mapped or has no such field
	 */
	protected IEntityFieldDef getEntityFieldDef(Class<?> table, String columnFieldName)
			throws EntityNotDefinedException {
		for (IEntityMap map : entityMapClass.getEnumConstants()) {
			// Several constants may share one entity; their field enums are searched in order, and
			// the first field with that name wins.
			if (map.getEntityType() != table) {
				continue;
			}
			for (IEntityFieldDef def : map.getEntityFieldDefClass().getEnumConstants()) {
				if (def.getColumnFieldName().equals(columnFieldName)) {
					return def;
				}
			}
		}
		// Reports the field name, not the entity.
		throw new EntityNotDefinedException(columnFieldName);
	}

	/**
	 * Maps names of fields to the fields of their entities. A name without "." is a whole model:
	 * its entity maps to null.
	 *
	 * @param columnInfoList names, e.g. "hostGroup" or "hostGroup.portId"
	 * @return the fields by entity, in the order given
	 * @throws EntityNotDefinedException when a name maps to nothing
	 */
	public Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> getEntityDefMap(List<String> columnInfoList)
			throws EntityNotDefinedException {
		Map<Class<? extends DatabaseEntity>, List<IEntityFieldDef>> entityDefMap = new LinkedHashMap<>();
		for (String columnInfo : columnInfoList) {
			// A name without "." asks for the whole entity; null as its list stands for all
			// fields.
			if (!columnInfo.contains(LABEL_DELIMITER)) {
				// put replaces any field list already there: "hostGroup.portId" then "hostGroup"
				// gives all fields. The entity keeps its first position in the map.
				entityDefMap.put(getEntityType(columnInfo), null);
				continue;
			}
			IEntityFieldDef def = getEntityFieldDef(columnInfo);
			// Once an entity is whole, later fields of it are skipped: "hostGroup" then
			// "hostGroup.portId" still gives null.
			if (entityDefMap.containsKey(def.getEntityType()) && entityDefMap.get(def.getEntityType()) == null) {
				continue;
			}
			List<IEntityFieldDef> list = entityDefMap.get(def.getEntityType());
			if (list == null) {
				list = new ArrayList<IEntityFieldDef>();
				entityDefMap.put(def.getEntityType(), list);
			}
			// Duplicates are not removed: naming "hostGroup.portId" twice lists that field twice.
			list.add(def);
		}
		return entityDefMap;
	}

	/**
	 * Maps a name ("model.field") to a field of an entity.
	 *
	 * @param columnInfo name
	 * @return the field
	 * @throws EntityNotDefinedException when the name maps to nothing
	 */
	public IEntityFieldDef getEntityFieldDef(String columnInfo) throws EntityNotDefinedException {
		// The dot is escaped because split takes a regex. "hostGroup.ports.portId" gives
		// [hostGroup, ports, portId]. "hostGroup." gives [hostGroup], which is rejected below.
		return getEntityFieldDef(Arrays.asList(columnInfo.split("\\.")));
	}

	/**
	 * Maps a path (model, then field names) to a field of an entity.
	 *
	 * @param mappingInfo path
	 * @return the field
	 * @throws EntityNotDefinedException when the path maps to nothing
	 */
	public IEntityFieldDef getEntityFieldDef(List<String> mappingInfo) throws EntityNotDefinedException {
		if (mappingInfo == null || mappingInfo.isEmpty()) {
			// An empty path is treated as a programming error, not reported as an undefined name.
			throw Assert.fail();
		}
		if (mappingInfo.size() < 2) {
			// A model name alone names no field.
			throw new EntityNotDefinedException(mappingInfo.get(0));
		}
		Class<?> table = getEntityType(mappingInfo.get(0));
		// The entity comes from the first name; the rest of the path goes through
		// getEntityFieldName, which subclasses may override.
		return getEntityFieldDef(table, getEntityFieldName(mappingInfo.subList(1, mappingInfo.size())));
	}

	/**
	 * @param modelFieldNames path of model field names
	 * @return the Java name of the entity field that holds it: here, the last name
	 */
	public String getEntityFieldName(List<String> modelFieldNames) {
		// The list must not be empty: [ports, portId] gives "portId".
		return modelFieldNames.get(modelFieldNames.size() - 1);
	}

	/**
	 * @param columnFieldName Java name of an entity field
	 * @return the name of the model field that it fills
	 */
	public String getModelFieldName(String columnFieldName) {
		// EntityConverter uses this when filling models and getEntityFieldName when filling
		// entities, so overrides should map back to each other.
		return columnFieldName;
	}

	/**
	 * @param columnFieldName Java name of an entity field
	 * @return the path of model field names that it fills
	 */
	public List<String> getModelFieldNames(String columnFieldName) {
		return Arrays.asList(columnFieldName);
	}

	/**
	 * @return the field that a condition compares when it names none; null when there is none
	 */
	public IEntityFieldDef getDefaultTargetFieldDef() {
		return null;
	}
}
