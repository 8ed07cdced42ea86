package com.elbelio.hscs.focus.rip.fw.db.base;

/**
 * Base class of the entities that the framework maps to database tables.
 * <p>
 * It is the same thing as {@link com.elbelio.hscs.focus.rip.dmn.db.model.base.DatabaseEntity}
 * under the name that the framework uses, so both kinds of entity share one base. Each entity
 * holds its row's unique key in its own "uk" field.
 * </p>
 */
public abstract class DatabaseEntity extends com.elbelio.hscs.focus.rip.dmn.db.model.base.DatabaseEntity {

	/**
	 * Gets the unique key of the row.
	 *
	 * @return the unique key; 0 while the row is not stored
	 */
	public abstract long getUk();

	/**
	 * Sets the unique key of the row.
	 *
	 * @param uk the unique key
	 */
	public abstract void setUk(long uk);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DatabaseEntity clone() {
		// Narrows the return type so callers need no cast; the cast relies on the parent's clone
		// keeping the runtime class.
		return (DatabaseEntity) super.clone();
	}
}
