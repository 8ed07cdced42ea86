package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

/**
 * What an RMI connection locks on the storage while it works.
 */
public enum ResourceLockCondition {
	/** All the resource groups that the user may use. */
	AllResource,
	/** Only the meta resource (the configuration as a whole). */
	MetaOnly;
}
