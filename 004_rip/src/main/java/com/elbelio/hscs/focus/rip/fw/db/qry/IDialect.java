package com.elbelio.hscs.focus.rip.fw.db.qry;

/**
 * SQL that differs between database products.
 */
public interface IDialect {

	/**
	 * Gets the primary key clause of a column in "create table".
	 *
	 * @param autoIncremented whether the key is assigned by the database
	 * @return SQL clause
	 */
	public String primaryKey(boolean autoIncremented);

	/**
	 * Gets the limit clause.
	 *
	 * @param count upper limit of rows
	 * @param offset offset of the first row
	 * @return SQL clause
	 */
	public String limit(int count, int offset);

	/**
	 * Gets the SQL that lists the indexes of a table; its result has a "name" column.
	 *
	 * @param tableName name of the table
	 * @return SQL text
	 */
	public String getIndexes(String tableName);

	/** @return SQL text that begins a transaction */
	public String beginTx();

	/** @return SQL text that commits the transaction */
	public String commitTx();

	/** @return SQL text that rolls the transaction back */
	public String rollbackTx();

	/** @return SQL text that compacts the database */
	public String vacuum();

	/** @return storage type of a long value */
	public String longType();

	/** @return storage type of an int value */
	public String intType();

	/** @return storage type of a boolean value */
	public String boolType();

	/**
	 * Gets the storage type of a text value.
	 *
	 * @param length maximum length of the text
	 * @return storage type
	 */
	public String charType(int length);
}
