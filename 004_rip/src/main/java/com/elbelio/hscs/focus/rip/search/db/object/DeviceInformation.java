package com.elbelio.hscs.focus.rip.search.db.object;

/**
 * One kind of information that a refresh reads from the storage (through RAID Manager or RMI):
 * the class of its result, the field that keys each element and the name it is kept under.
 */
public interface DeviceInformation {

	/** @return the class that holds the result */
	public Class<?> getClazz();

	/** @return the name of the field that keys each element of the result */
	public String getKey();

	/** @return the name that the result is kept under */
	public String getName();
}
