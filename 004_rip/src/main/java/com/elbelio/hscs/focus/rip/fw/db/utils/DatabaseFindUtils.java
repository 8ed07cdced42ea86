package com.elbelio.hscs.focus.rip.fw.db.utils;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Reads entities with the conditions that the registers and updaters use often. Fields are named
 * by their Java names (camel case); values are bound as parameters. The maps returned are keyed
 * by the values of the key fields joined with ':' in the order of the key set, the same key that
 * {@link #generateMapKey(String[])} builds.
 */
public class DatabaseFindUtils {

	/** Separator of the values of a map key, as {@link EntityAccessor} joins them */
	private static final String KEY_SEPARATOR = ":";

	private DatabaseFindUtils() {
	}

	/**
	 * Builds the key of a map returned by this class from the values of its key fields.
	 *
	 * @param keyInfo values of the key fields, in the order of the key set
	 * @return the values joined with ':'
	 */
	public static String generateMapKey(String[] keyInfo) {
		// For example {"s1", "5"} gives "s1:5". An empty array gives an empty key.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keyInfo.length; i++) {
			if (i > 0) {
				sb.append(KEY_SEPARATOR);
			}
			sb.append(keyInfo[i]);
		}
		return sb.toString();
	}

	/**
	 * Reads the entities whose field has a value.
	 *
	 * @param dbCtrl database
	 * @param entityClass entity class
	 * @param fieldName Java name of the field
	 * @param value value of the field
	 * @return the entities found
	 * @throws DbException when the database cannot be read
	 */
	public static <T> List<T> findColumn(DatabaseController dbCtrl, Class<T> entityClass, String fieldName,
			Object value) throws DbException {
		// The accessor is closed by try-with-resources, even when find throws.
		try (EntityAccessor<T> ea = dbCtrl.openAccessor(entityClass)) {
			// The Java name is converted to a column name. The value is bound as the only
			// parameter.
			return ea.find("where " + StringUtil.convertCamel2Underline(fieldName) + " = ?", value);
		}
	}

	/**
	 * Reads the entities of a storage whose field has a value.
	 *
	 * @param dbCtrl database
	 * @param storageDeviceId storage device id
	 * @param entityClass entity class
	 * @param fieldName Java name of the field
	 * @param value value of the field
	 * @return the entities found
	 * @throws DbException when the database cannot be read
	 */
	public static <T> List<T> findColumnFromStorage(DatabaseController dbCtrl, String storageDeviceId,
			Class<T> entityClass, String fieldName, Object value) throws DbException {
		try (EntityAccessor<T> ea = dbCtrl.openAccessor(entityClass)) {
			// Parameters are bound in order: the storage device id, then the value.
			return ea.find("where storage_device_id = ? and " + StringUtil.convertCamel2Underline(fieldName) + " = ?",
					storageDeviceId, value);
		}
	}

	/**
	 * Reads every entity of a storage, keyed by its key fields.
	 *
	 * @param dbCtrl database
	 * @param storageDeviceId storage device id
	 * @param entityClass entity class
	 * @param keyColumns Java names of the key fields
	 * @param orderColumn Java name of the field to sort by, or null
	 * @param isdesc whether the order is descending
	 * @return the entities by key
	 * @throws DbException when the database cannot be read
	 */
	public static <T> Map<String, T> findAllFromStorage(DatabaseController dbCtrl, String storageDeviceId,
			Class<T> entityClass, LinkedHashSet<String> keyColumns, String orderColumn, boolean isdesc)
			throws DbException {
		// Checked before an accessor is opened, so a missing key set fails before the database is
		// read.
		checkKeyColumns(keyColumns);
		try (EntityAccessor<T> ea = dbCtrl.openAccessor(entityClass)) {
			return ea.findColumns(keyColumns, "where storage_device_id = ?", orderColumn, isdesc, storageDeviceId);
		}
	}

	/**
	 * Reads every entity of the table, of every storage, keyed by its key fields.
	 *
	 * @param dbCtrl database
	 * @param entityClass entity class
	 * @param keyColumns Java names of the key fields
	 * @param orderColumn Java name of the field to sort by, or null
	 * @param isdesc whether the order is descending
	 * @return the entities by key
	 * @throws DbException when the database cannot be read
	 */
	public static <T> Map<String, T> findAllFromEntity(DatabaseController dbCtrl, Class<T> entityClass,
			LinkedHashSet<String> keyColumns, String orderColumn, boolean isdesc) throws DbException {
		checkKeyColumns(keyColumns);
		try (EntityAccessor<T> ea = dbCtrl.openAccessor(entityClass)) {
			// With no condition, every row of the table is read.
			return ea.findColumns(keyColumns, null, orderColumn, isdesc);
		}
	}

	/**
	 * Reads the entities of a storage whose integer field has one of the values, keyed by their
	 * key fields.
	 *
	 * @param dbCtrl database
	 * @param storageDeviceId storage device id
	 * @param entityClass entity class
	 * @param keyColumns Java names of the key fields
	 * @param targetColumn Java name of the integer field
	 * @param values values of the field; none reads every entity of the storage
	 * @return the entities by key
	 * @throws DbException when the database cannot be read
	 */
	public static <T> Map<String, T> findIntegerColumnFromStorage(DatabaseController dbCtrl, String storageDeviceId,
			Class<T> entityClass, LinkedHashSet<String> keyColumns, String targetColumn, List<Integer> values)
			throws DbException {
		checkKeyColumns(keyColumns);
		try (EntityAccessor<T> ea = dbCtrl.openAccessor(entityClass)) {
			// Only the target field name is converted here. The key field names are passed on as
			// Java names.
			return ea.findWithMap(keyColumns, values, StringUtil.convertCamel2Underline(targetColumn),
					"where storage_device_id = ?", storageDeviceId);
		}
	}

	/**
	 * The key set is ordered, so the parts of each map key follow that order, as generateMapKey
	 * expects.
	 */
	private static void checkKeyColumns(LinkedHashSet<String> keyColumns) {
		// The result map is keyed by these fields, so at least one is needed.
		if (keyColumns == null || keyColumns.isEmpty()) {
			Assert.fail("Specify keyNames.");
		}
	}
}
