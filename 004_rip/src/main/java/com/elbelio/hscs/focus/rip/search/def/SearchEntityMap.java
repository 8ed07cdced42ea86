/*
 * Pairs each searchable model of the views with the database entity class that stores it and the
 * field definition class that names that entity's columns, and hands the three out through the
 * IEntityMap getters. Each constant takes its entity class from the static getType() of its own
 * field definition class, so the entity and its columns are chosen together. Every value is fixed
 * when the enum loads and nothing here changes afterwards.
 */
package com.elbelio.hscs.focus.rip.search.def;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityMap;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.search.db.def.HostGroupEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.HostIscsiEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.HostWwnEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.LdevEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.LunEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.PortEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.def.RefreshStatusEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostGroup;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostIscsi;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchHostWwn;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchLdev;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchLun;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchPort;
import com.elbelio.hscs.focus.rip.search.model.v1.SearchRefreshStatus;

/**
 * The models of the search views and the entities of the search database that hold them. The
 * name of a constant is the name of its model in queries ("ldev.ldevId", "hostGroup.portId").
 */
public enum SearchEntityMap implements IEntityMap {
	/**
	 * A new model is added as one more constant that passes its field definition class twice, once
	 * for getType() and once as the class itself; passing two different classes would pair an
	 * entity with another entity's columns.
	 */
	Ldev(LdevEntityFieldDef.getType(), SearchLdev.class, LdevEntityFieldDef.class),
	Port(PortEntityFieldDef.getType(), SearchPort.class, PortEntityFieldDef.class),
	HostGroup(HostGroupEntityFieldDef.getType(), SearchHostGroup.class, HostGroupEntityFieldDef.class),
	Lun(LunEntityFieldDef.getType(), SearchLun.class, LunEntityFieldDef.class),
	/**
	 * HostWwn and HostIscsi are separate constants because their records live in separate entities
	 * with separate field definitions, even where a view treats them alike.
	 */
	HostWwn(HostWwnEntityFieldDef.getType(), SearchHostWwn.class, HostWwnEntityFieldDef.class),
	HostIscsi(HostIscsiEntityFieldDef.getType(), SearchHostIscsi.class, HostIscsiEntityFieldDef.class),
	RefreshStatus(RefreshStatusEntityFieldDef.getType(), SearchRefreshStatus.class, RefreshStatusEntityFieldDef.class),
	;

	/**
	 * Set only in the constructor and final, so the getters return the same classes for the life
	 * of the program.
	 */
	private final Class<? extends DatabaseEntity> entityType;
	private final Class<? extends BodyRootModelBase> modelType;
	private final Class<? extends IEntityFieldDef> entityFieldDefClass;

	/**
	 * The three arguments are stored as given; nothing checks that the model and the entity
	 * describe the same resource.
	 */
	SearchEntityMap(Class<? extends DatabaseEntity> entityType, Class<? extends BodyRootModelBase> modelType,
			Class<? extends IEntityFieldDef> entityFieldDefClass) {
		this.entityType = entityType;
		this.modelType = modelType;
		this.entityFieldDefClass = entityFieldDefClass;
	}

	@Override
	public Class<? extends DatabaseEntity> getEntityType() {
		return entityType;
	}

	@Override
	public Class<? extends BodyRootModelBase> getModelType() {
		return modelType;
	}

	@Override
	public Class<? extends IEntityFieldDef> getEntityFieldDefClass() {
		return entityFieldDefClass;
	}
}
