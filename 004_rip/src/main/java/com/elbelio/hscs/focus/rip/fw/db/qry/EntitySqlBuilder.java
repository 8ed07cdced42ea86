package com.elbelio.hscs.focus.rip.fw.db.qry;

import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata.ColumnInfo;
import com.elbelio.hscs.focus.rip.fw.db.qry.TableMetadata.IndexInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Builds the SQL text of one table from its {@link TableMetadata}. Values are never put into the
 * text: each one is a '?' that {@link EntityAccessor} binds. The columns are always listed in the
 * order of {@link TableMetadata#getColumns()}, which is the order in which the accessor reads and
 * binds them. A where text is given by the caller whole, beginning with "where".
 */
public class EntitySqlBuilder<E> {

	private final TableMetadata<E> meta;

	public EntitySqlBuilder(TableMetadata<E> meta) {
		this.meta = meta;
	}

	/**
	 * @param where where text, or null for every row
	 * @return "select count(*) from table [where]"
	 */
	public String count(String where) {
		return append("select count(*) from " + meta.getTableName(), where);
	}

	/**
	 * @param where where text (and order/limit clauses), or null for every row
	 * @return select of every column of the table
	 */
	public String select(String where) {
		List<String> names = new ArrayList<String>();
		for (ColumnInfo column : meta.getColumns().values()) {
			names.add(column.getDbName());
		}
		// Columns are listed in getColumns order, which is the order the accessor reads the result
		// in.
		return select(StringUtils.join(names, ", "), where, false);
	}

	/**
	 * @param projections columns or expressions to read, separated by commas
	 * @param where where text, or null for every row
	 * @param distinct whether equal rows are read once
	 * @return select of the projections
	 */
	public String select(String projections, String where, boolean distinct) {
		String sql = "select " + (distinct ? "distinct " : "") + projections + " from " + meta.getTableName();
		return append(sql, where);
	}

	/**
	 * @param count upper limit of rows
	 * @param offset offset of the first row
	 * @return the limit clause, with a leading space so that it can follow a where text
	 */
	public String limit(int count, int offset) {
		// The limit syntax comes from the dialect. The leading space lets it be appended straight
		// after a where text.
		return " " + meta.getDialect().limit(count, offset);
	}

	/**
	 * @param column column name
	 * @param isDesc whether the order is descending
	 * @return the order by clause, with a leading space
	 */
	public String orderBy(String column, boolean isDesc) {
		return " order by " + column + (isDesc ? " desc" : " asc");
	}

	/**
	 * @param column column name
	 * @param size number of values
	 * @return " column in (?, ?...)", to follow "where" or "and"
	 */
	public String inClause(String column, int size) {
		List<String> marks = new ArrayList<String>();
		// One '?' per value. The caller must bind exactly size values, in this order.
		for (int i = 0; i < size; i++) {
			marks.add("?");
		}
		return " " + column + " in (" + StringUtils.join(marks, ", ") + ")";
	}

	/**
	 * @return update of every column but the unique key, of the row whose uk is the last value
	 */
	public String update() {
		List<String> sets = new ArrayList<String>();
		for (ColumnInfo column : meta.getColumns().values()) {
			// Compared by identity. ukColumn is one of the instances in getColumns, so == finds
			// it. An entity without a uk field has a null ukColumn, and getDbName below then
			// throws.
			if (column != meta.getUkColumn()) {
				sets.add(column.getDbName() + "=?");
			}
		}
		// Bind order is every other column in column order, then the uk last. Example: columns uk,
		// devId, name give "update t set dev_id=?, name=? where uk=?".
		return "update " + meta.getTableName() + " set " + StringUtils.join(sets, ", ") + " where "
				+ meta.getUkColumn().getDbName() + "=?";
	}

	/**
	 * @param isUkSpecified whether the unique key is given; else the database assigns it
	 * @return insert of every column (but the unique key when it is not given)
	 */
	public String insert(boolean isUkSpecified) {
		List<String> names = new ArrayList<String>();
		List<String> marks = new ArrayList<String>();
		for (ColumnInfo column : meta.getColumns().values()) {
			// Without a given key, the uk column and its '?' are both left out so that the
			// database assigns it.
			if (column == meta.getUkColumn() && !isUkSpecified) {
				continue;
			}
			names.add(column.getDbName());
			marks.add("?");
		}
		return "insert into " + meta.getTableName() + " (" + StringUtils.join(names, ", ") + ") values ("
				+ StringUtils.join(marks, ", ") + ")";
	}

	/**
	 * @param where where text, or null for every row
	 * @return delete of the rows
	 */
	public String delete(String where) {
		return append("delete from " + meta.getTableName(), where);
	}

	/**
	 * @return the statements that create the table and its indexes
	 */
	public List<String> createTable() {
		List<String> columns = new ArrayList<String>();
		for (ColumnInfo column : meta.getColumns().values()) {
			StringBuilder sb = new StringBuilder(column.getDbName()).append(" ").append(column.getDbType());
			// The uk column gets only the auto-incremented primary key clause, with no default or
			// not null.
			if (column == meta.getUkColumn()) {
				sb.append(" ").append(meta.getDialect().primaryKey(true));
			} else {
				if (column.getDefaultValue() != null) {
					// Only long and int columns count as numbers, so their default is written
					// bare, as "default 0". Others, booleans included, are quoted with inner
					// quotes doubled: O'Neil becomes 'O''Neil'.
					boolean number = column.getDbType().equalsIgnoreCase(meta.getDialect().longType())
							|| column.getDbType().equalsIgnoreCase(meta.getDialect().intType());
					sb.append(" default ").append(number ? column.getDefaultValue() : "'" + column.getDefaultValue().replace("'", "''") + "'");
				}
				if (column.isNotNull()) {
					sb.append(" not null");
				}
			}
			columns.add(sb.toString());
		}
		List<String> ret = new ArrayList<String>();
		ret.add("create table " + meta.getTableName() + " (" + StringUtils.join(columns, ", ") + ")");
		// Index statements follow create table, since they need the table to exist.
		createIndex(meta.getIndexes(), ret);
		return ret;
	}

	/**
	 * Adds the statements that create indexes.
	 *
	 * @param indexes indexes to create
	 * @param ret list that the statements are added to
	 */
	public void createIndex(List<IndexInfo> indexes, List<String> ret) {
		for (IndexInfo index : indexes) {
			ret.add("create " + (index.isUnique() ? "unique " : "") + "index " + index.getName() + " on "
					+ meta.getTableName() + " (" + StringUtils.join(index.getColumnNames(), ", ") + ")");
		}
	}

	private static String append(String sql, String where) {
		// A null, empty or all-space where gives no clause. Any other where is trimmed and joined
		// with one space.
		if (StringUtils.isBlank(where)) {
			return sql;
		}
		return sql + " " + where.trim();
	}
}
