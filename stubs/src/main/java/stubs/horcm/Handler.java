/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). The commands
 * of one area (LDEVs, pools, ...): RaidManager hands each raidcom/raidcfg command to the first
 * handler of RaidManager.HANDLERS that takes it.
 */
package stubs.horcm;

public interface Handler {

	/** @return true when the command (raidcom verb/object, raidcfg -a/-o) is one of this area's */
	boolean takes(Command c);

	/** Runs the command on the storage, writing its output to out. */
	void run(Command c, Storage s, StringBuilder out) throws RmError;

	/** Fills a new storage with this area's hardware (nothing for areas that have none). */
	void seed(Storage s);
}
