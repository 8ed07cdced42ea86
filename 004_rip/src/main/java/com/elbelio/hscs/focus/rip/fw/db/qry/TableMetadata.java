package com.elbelio.hscs.focus.rip.fw.db.qry;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Table layout of an entity class, read from its fields.
 * <p>
 * The table is named after the class and each column after its field, camel case turned into
 * underscores (StorageEntity.devId is column dev_id of table storage_entity). Every instance
 * field is a column, superclass fields first, in declaration order; the field "uk" is the unique
 * key of the row. {@link DbVarCharType}, {@link DbDefaultValue} and {@link DbUnique} on a field
 * give its length, default value and unique index.
 * </p>
 */
public class TableMetadata<T> {

	/** Name of the field that holds the unique key of a row */
	public static final String UK_FIELD_NAME = "uk";

	/** Length of a text column without {@link DbVarCharType} */
	private static final int DEFAULT_CHAR_LENGTH = 256;

	private final Class<T> tableClass;
	private final IDialect dialect;
	private final String tableName;
	/** Columns by Java field name, in column order */
	private final Map<String, ColumnInfo> columns = new LinkedHashMap<String, ColumnInfo>();
	private final List<IndexInfo> indexes = new ArrayList<IndexInfo>();
	private ColumnInfo ukColumn;

	public TableMetadata(Class<T> tableClass, IDialect dialect) {
		this.tableClass = tableClass;
		this.dialect = dialect;
		// Example: StorageEntity gives table storage_entity.
		this.tableName = StringUtil.convertCamel2Underline(tableClass.getSimpleName());

		List<Class<?>> hierarchy = new ArrayList<Class<?>>();
		// Walks up to Object, inserting at the front, so the top superclass comes first and its
		// fields become the first columns.
		for (Class<?> c = tableClass; c != null && c != Object.class; c = c.getSuperclass()) {
			hierarchy.add(0, c);
		}
		for (Class<?> c : hierarchy) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Static, transient and synthetic fields, such as the outer reference of an inner
				// class, are not columns.
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
					continue;
				}
				ColumnInfo column = new ColumnInfo(field, dialect);
				// A subclass field with the same name as a superclass field replaces it in the
				// map. The column keeps the superclass position but uses the subclass field.
				columns.put(field.getName(), column);
				if (UK_FIELD_NAME.equals(field.getName())) {
					// With no uk field, ukColumn stays null, and update and insert(false) cannot
					// be built.
					ukColumn = column;
				}
			}
		}

		// Unique indexes are built only after every column is known, so add() may name a field
		// declared later or in a subclass.
		for (ColumnInfo column : columns.values()) {
			DbUnique unique = column.getField().getAnnotation(DbUnique.class);
			if (unique == null) {
				continue;
			}
			List<String> dbNames = new ArrayList<String>();
			dbNames.add(column.getDbName());
			for (String add : unique.add()) {
				ColumnInfo other = columns.get(add);
				// An unknown name in add() fails when the metadata is built, not when the index is
				// created.
				Assert.check(other != null, "Invalid field name:" + add + " in " + tableClass.getName());
				dbNames.add(other.getDbName());
			}
			// Example: storage_entity with dev_id unique together with name gives index
			// storage_entity_dev_id_name_unique.
			String name = tableName + "_" + StringUtils.join(dbNames, "_") + "_unique";
			indexes.add(new IndexInfo(name, dbNames, true));
		}
	}

	public Class<T> getTableClass() {
		return tableClass;
	}

	public String getTableName() {
		return tableName;
	}

	public IDialect getDialect() {
		return dialect;
	}

	/**
	 * Gets the columns.
	 *
	 * @return the columns by Java field name, in column order
	 */
	public Map<String, ColumnInfo> getColumns() {
		// A read-only view. Callers can iterate in column order but cannot add or remove columns.
		return Collections.unmodifiableMap(columns);
	}

	/**
	 * Gets the column of the unique key ("uk").
	 *
	 * @return the column, or null when the entity has no uk field
	 */
	public ColumnInfo getUkColumn() {
		return ukColumn;
	}

	public List<IndexInfo> getIndexes() {
		return Collections.unmodifiableList(indexes);
	}

	/**
	 * A column: one field of the entity.
	 */
	public static class ColumnInfo {
		private final Field field;
		private final String dbName;
		private final String dbType;
		private final String defaultValue;
		private final boolean notNull;

		ColumnInfo(Field field, IDialect dialect) {
			this.field = field;
			// Lets getValue and setValue reach private fields.
			this.field.setAccessible(true);
			this.dbName = StringUtil.convertCamel2Underline(field.getName());
			this.dbType = toDbType(field, dialect);
			DbDefaultValue def = field.getAnnotation(DbDefaultValue.class);
			this.defaultValue = (def == null ? null : def.value());
			// A primitive field can hold no null, so neither can its column.
			this.notNull = field.getType().isPrimitive();
		}

		private static String toDbType(Field field, IDialect dialect) {
			Class<?> type = field.getType();
			// Primitive and wrapper fields share a column type. Only primitives make the column
			// not null.
			if (type == long.class || type == Long.class) {
				return dialect.longType();
			}
			if (type == int.class || type == Integer.class) {
				return dialect.intType();
			}
			if (type == boolean.class || type == Boolean.class) {
				return dialect.boolType();
			}
			// Any Blob type is stored as BLOB, whatever the dialect.
			if (Blob.class.isAssignableFrom(type)) {
				return "BLOB";
			}
			// Strings, enums (by name), arrays and lists (as joined text) are stored as text.
			DbVarCharType length = field.getAnnotation(DbVarCharType.class);
			// A text field without DbVarCharType gets length 256.
			return dialect.charType(length == null ? DEFAULT_CHAR_LENGTH : length.value());
		}

		public Field getField() {
			return field;
		}

		/** @return the column name */
		public String getDbName() {
			return dbName;
		}

		/** @return the storage type of the column */
		public String getDbType() {
			return dbType;
		}

		/** @return the default value, or null when there is none */
		public String getDefaultValue() {
			return defaultValue;
		}

		public boolean isNotNull() {
			return notNull;
		}

		/**
		 * Reads the field of an entity.
		 *
		 * @param entity entity of the table
		 * @return the value of the field
		 */
		public Object getValue(Object entity) {
			try {
				return field.get(entity);
			} catch (IllegalAccessException e) {
				throw Assert.fail(e);
			}
		}

		/**
		 * Writes the field of an entity.
		 *
		 * @param entity entity of the table
		 * @param value value of the column
		 */
		public void setValue(Object entity, Object value) {
			try {
				field.set(entity, value);
			} catch (IllegalAccessException e) {
				throw Assert.fail(e);
			}
		}
	}

	/**
	 * An index of the table.
	 */
	public static class IndexInfo {
		private final String name;
		private final List<String> columnNames;
		private final boolean unique;

		IndexInfo(String name, List<String> columnNames, boolean unique) {
			this.name = name;
			this.columnNames = Collections.unmodifiableList(columnNames);
			this.unique = unique;
		}

		public String getName() {
			return name;
		}

		/** @return the column names, in index order */
		public List<String> getColumnNames() {
			return columnNames;
		}

		public boolean isUnique() {
			return unique;
		}
	}
}
