package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;

/**
 * pairsplit command; the instance option -I&lt;type&gt;&lt;id&gt; goes in slot 100.
 */
public class PairSplit extends RaidManagerCli<PairSplit> {

	public PairSplit(RaidManagerEnv env, RaidManagerInstance instance, String horccAuthUid, String type) {
		super(env, instance, "pairsplit");
		addEnv("HORCC_AUTH_UID", horccAuthUid);
		// Type and id follow -I with no space: type "H" and id 3 give "-IH3".
		addCommandLine(100, "-I" + type + instance.getInstanceId());
	}

	/**
	 * -g &lt;group&gt;
	 */
	public PairSplit group(String groupName) {
		// -g uses slot 5 and -d uses slot 6.
		addCommandLine(5, "-g", groupName);
		return this;
	}

	/**
	 * -d &lt;pair Vol&gt;
	 */
	public PairSplit pair(String pairName) {
		addCommandLine(6, "-d", pairName);
		return this;
	}

	/**
	 * -S : Deletes the pair (to SMPL).
	 */
	public PairSplit simplex() {
		addCommandLine(20, "-S");
		return this;
	}

	/**
	 * -r : S-VOL read only after the split.
	 */
	public PairSplit read() {
		// read and readWrite both use slot 21; call only one of them.
		addCommandLine(21, "-r");
		return this;
	}

	/**
	 * -rw : S-VOL readable and writable after the split.
	 */
	public PairSplit readWrite() {
		addCommandLine(21, "-rw");
		return this;
	}

	/**
	 * -P : Protects the P-VOL from writes (suspends the data).
	 */
	public PairSplit optionP() {
		addCommandLine(23, "-P");
		return this;
	}

	/**
	 * -fq quick : Quick split.
	 */
	public PairSplit quickMode() {
		// quickMode and normalMode both use slot 24; call only one of them.
		addCommandLine(24, "-fq", "quick");
		return this;
	}

	/**
	 * -fq normal : Normal split.
	 */
	public PairSplit normalMode() {
		addCommandLine(24, "-fq", "normal");
		return this;
	}

	/**
	 * -E : Suspends the pair forcibly.
	 */
	public PairSplit forceSuspend() {
		addCommandLine(26, "-E");
		return this;
	}

	/**
	 * -R&lt;mode&gt; : split from the S-VOL side; "S" (-RS) makes it SSWS, "B" (-RB) PSUS, "" (-R)
	 * deletes the pair from the S-VOL side.
	 */
	public PairSplit optionR(String mode) {
		// The mode is appended directly: "S" gives "-RS", and "" gives a bare "-R".
		addCommandLine(22, "-R" + mode);
		return this;
	}

	/**
	 * -c &lt;size&gt; : copy pace.
	 */
	public PairSplit copyPace(String copyPace) {
		addCommandLine(25, "-c", copyPace);
		return this;
	}

}
