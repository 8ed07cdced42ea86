/*
 * STAND-IN, not product code: part of the RAID Manager stand-in (see RaidManager). A failed
 * command: its exit code and its text, in the forms that the REST server's RaidManagerCli reads
 * (an "[EX_...]" code, or "SSB=0x....,0x...." whose cause raidcfg -a qry -o ssb gives).
 */
package stubs.horcm;

public class RmError extends Exception {

	private static final long serialVersionUID = 1L;

	public final int exitCode;

	public RmError(int exitCode, String text) {
		super(text);
		this.exitCode = exitCode;
	}

	/** An "[EX_...]" error of the command. */
	public static RmError ex(Command c, int exitCode, String code, String text) {
		return new RmError(exitCode, c.name + ": [" + code + "] " + text);
	}

	public static RmError invalidArgument(Command c, String text) {
		return ex(c, 202, "EX_INVARG", "Invalid argument: " + text);
	}

	public static RmError unknownCommand(Command c) {
		return ex(c, 203, "EX_UNWCMD", "Unknown command: " + c);
	}

	/** A storage error: the SSB pair (see Ssb for their causes). */
	public static RmError ssb(Command c, String ssb1, String ssb2) {
		return new RmError(1, c.name + ": [EX_CMDRJE] An order to the control/command device was rejected\n"
				+ "It was rejected due to SKEY=0x05, ASC=0x26, SSB=0x" + ssb1 + ",0x" + ssb2 + " on Serial#("
				+ c.serial + ")");
	}
}
