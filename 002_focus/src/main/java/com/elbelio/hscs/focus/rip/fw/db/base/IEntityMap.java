package com.elbelio.hscs.focus.rip.fw.db.base;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

/**
 * One pair of a model and the entity that holds its data, as the constants of an enum give them.
 * The name of the constant is the name of the model in queries, e.g. "HostGroup" for
 * "hostGroup.portId".
 */
public interface IEntityMap {

	/** @return the entity class */
	public Class<? extends DatabaseEntity> getEntityType();

	/** @return the model class */
	public Class<? extends BodyRootModelBase> getModelType();

	/** @return the enum of the fields of the entity, each an {@link IEntityFieldDef} */
	public Class<? extends IEntityFieldDef> getEntityFieldDefClass();
}
