package com.elbelio.hscs.focus.rip.rest.handler.relationalentity.transfer;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The entities that can be transferred, with the model each is sent as and how many go in one
 * request. The entities are sent as they are, so RelationalEntityInformation holds a list setter
 * for each model (model name in lower camel case plus "List").
 */
public final class EntityTransfererDef {

	/** the most entities of a class sent in one request */
	public static final Map<Class<?>, Integer> MAP_MAX_NUM_OF_ENTITIES;

	/** the model class each entity class is sent as */
	public static final Map<Class<?>, Class<?>> MAP_RELATIONAL_ENTITIES;

	static {
		// The limit is per request. For example, 250 storages at 100 per request go in three
		// requests of 100, 100 and 50.
		Map<Class<?>, Integer> maxNum = new HashMap<Class<?>, Integer>();
		maxNum.put(StorageEntity.class, 100);
		maxNum.put(StoragePairEntity.class, 100);
		// The map is wrapped as unmodifiable, so this shared static map cannot be changed after
		// class load.
		MAP_MAX_NUM_OF_ENTITIES = Collections.unmodifiableMap(maxNum);

		Map<Class<?>, Class<?>> models = new HashMap<Class<?>, Class<?>>();
		// Each entity is sent as its own class; neither has a separate model.
		models.put(StorageEntity.class, StorageEntity.class);
		models.put(StoragePairEntity.class, StoragePairEntity.class);
		MAP_RELATIONAL_ENTITIES = Collections.unmodifiableMap(models);
	}

	private EntityTransfererDef() {
	}
}
