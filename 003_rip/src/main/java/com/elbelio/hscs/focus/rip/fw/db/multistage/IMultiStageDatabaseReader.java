package com.elbelio.hscs.focus.rip.fw.db.multistage;

import com.elbelio.hscs.focus.rip.fw.db.base.DbException;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Read operations on one database of the multi-stage databases.
 */
public interface IMultiStageDatabaseReader {

	/**
	 * Reads every record of a table.
	 *
	 * @param <E> entity type
	 * @param table class of the entity
	 * @return the records
	 * @throws DbException when the database can't be read
	 */
	public <E> List<E> read(Class<E> table) throws DbException;

	/**
	 * Reads the records of a table that meet a condition.
	 *
	 * @param <E> entity type
	 * @param table class of the entity
	 * @param where condition ("where ..."), with '?' for each argument
	 * @param args arguments of the condition
	 * @return the records
	 * @throws DbException when the database can't be read
	 */
	public <E> List<E> read(Class<E> table, String where, Object... args) throws DbException;

	/**
	 * Reads the records of a table that meet a condition, keyed by the values of the key columns.
	 *
	 * @param <E> entity type
	 * @param table class of the entity
	 * @param keyColumns columns whose values make the key
	 * @param where condition, with '?' for each argument
	 * @param orderColumn column to sort by
	 * @param isdesc true to sort in descending order
	 * @param args arguments of the condition
	 * @return the records by key, in the sorted order
	 * @throws DbException when the database can't be read
	 */
	public <E> Map<String, E> read(Class<E> table, LinkedHashSet<String> keyColumns, String where, String orderColumn,
			boolean isdesc, Object... args) throws DbException;

	/**
	 * Reads the records of a table whose column holds one of the given values and that meet a
	 * condition, keyed by the values of the key columns.
	 *
	 * @param <E> entity type
	 * @param table class of the entity
	 * @param keyColumns columns whose values make the key
	 * @param inVal values that the column may hold
	 * @param inColumn the column
	 * @param where condition, with '?' for each argument
	 * @param args arguments of the condition
	 * @return the records by key
	 * @throws DbException when the database can't be read
	 */
	public <E> Map<String, E> read(Class<E> table, LinkedHashSet<String> keyColumns, List<?> inVal, String inColumn,
			String where, Object... args) throws DbException;
}
