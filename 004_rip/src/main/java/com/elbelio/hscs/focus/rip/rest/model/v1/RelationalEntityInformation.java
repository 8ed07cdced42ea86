package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Entities that a REST server registers on another one (private-relational-entities) under one relational entity ID; the answer carries the ID.
 */
@XmlRootElement
public class RelationalEntityInformation extends BodyRootModelBase {

	/** the ID the entities are registered under */
	private Long relationalEntityId;

	/**
	 * Null until set, so check before iterating.
	 */
	private List<StorageEntity> storageEntityList;

	/**
	 * Null until set; the setter stores the caller's list itself, so later changes to that list
	 * show here.
	 */
	private List<StoragePairEntity> storagePairEntityList;

	public Long getRelationalEntityId() {
		// Boxed Long, so an answer without an ID stays null and is not read as zero.
		return relationalEntityId;
	}

	public void setRelationalEntityId(Long relationalEntityId) {
		this.relationalEntityId = relationalEntityId;
	}

	public List<StorageEntity> getStorageEntityList() {
		return storageEntityList;
	}

	public void setStorageEntityList(List<StorageEntity> storageEntityList) {
		this.storageEntityList = storageEntityList;
	}

	public List<StoragePairEntity> getStoragePairEntityList() {
		return storagePairEntityList;
	}

	public void setStoragePairEntityList(List<StoragePairEntity> storagePairEntityList) {
		this.storagePairEntityList = storagePairEntityList;
	}
}
