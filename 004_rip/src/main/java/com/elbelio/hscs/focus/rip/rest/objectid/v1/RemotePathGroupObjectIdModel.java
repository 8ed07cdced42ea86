/*
 * Holds the three parts of a remote path group object id in key order: remote serial number,
 * remote storage type id, and a path group id or CU number. Unlike the LUN model, no MapCvt is
 * declared on any field.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

public class RemotePathGroupObjectIdModel extends ObjectIdModelBase {

	/**
	 * The serial number must be one or more digits, and no length limit is set here.
	 */
	@ObjectIdMapKey(order = 1)
	@ValidateConditionString(value="remoteSerialNumber", regexp="^[0-9]+$")
	private String remoteSerialNumber;

	/**
	 * The type id must be one of the listed two-character codes, with the letter in upper or lower
	 * case, as in R8 or r8.
	 */
	@ObjectIdMapKey(order = 2)
	@ValidateConditionString(value="remoteStorageTypeId", regexp="m8|M8|r8|R8|r7|R7|m7|M7|r5|R5|r6|R6")
	private String remoteStorageTypeId;

	/**
	 * The field is a String but carries only the integer check, given its name alone, so any
	 * bounds come from the annotation's defaults.
	 */
	@ObjectIdMapKey(order = 3)
	@ValidateConditionInt("pathGroupIdOrCuNumber")
	private String pathGroupIdOrCuNumber;

	public String getRemoteSerialNumber() {
		return remoteSerialNumber;
	}

	public void setRemoteSerialNumber(String remoteSerialNumber) {
		this.remoteSerialNumber = remoteSerialNumber;
	}

	public String getRemoteStorageTypeId() {
		return remoteStorageTypeId;
	}

	public void setRemoteStorageTypeId(String remoteStorageTypeId) {
		this.remoteStorageTypeId = remoteStorageTypeId;
	}

	public String getPathGroupIdOrCuNumber() {
		return pathGroupIdOrCuNumber;
	}

	public void setPathGroupIdOrCuNumber(String pathGroupIdOrCuNumber) {
		this.pathGroupIdOrCuNumber = pathGroupIdOrCuNumber;
	}
}
