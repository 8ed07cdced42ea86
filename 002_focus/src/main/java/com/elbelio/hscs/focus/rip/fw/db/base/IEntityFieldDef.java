package com.elbelio.hscs.focus.rip.fw.db.base;

/**
 * A field of an entity, named for queries: its entity class and its Java field name.
 */
public interface IEntityFieldDef {

	/**
	 * @return the entity class that holds the field
	 */
	public Class<? extends DatabaseEntity> getEntityType();

	/**
	 * @return the Java name of the field
	 */
	public String getColumnFieldName();
}
