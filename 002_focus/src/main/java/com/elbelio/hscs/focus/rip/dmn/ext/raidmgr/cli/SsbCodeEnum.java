package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

/**
 * SSB codes (SSB1, SSB2) that the storage returns to a RAID Manager command. The COMMON_UNSUPPORT
 * codes say that the storage does not support the function asked for; their names carry the pair.
 */
public enum SsbCodeEnum {
	/**
	 * The storage does not support getting the parity group options. Its SSB pair is not known
	 * here; the empty pair matches no SSB until it is.
	 */
	GET_PARITY_GROUP_UNSUPPORT("", ""),
	/**
	 * The name repeats the SSB pair, so a change to one must also be made to the other. SSB1 and
	 * SSB2 may be equal, as in B90F.
	 */
	COMMON_UNSUPPORT_2EF3_9F02("2EF3", "9F02"),
	COMMON_UNSUPPORT_2EFF_FF00("2EFF", "FF00"),
	COMMON_UNSUPPORT_B90F_B90F("B90F", "B90F"),
	COMMON_UNSUPPORT_B954_FF5F("B954", "FF5F"),
	COMMON_UNSUPPORT_B9EC_B9EC("B9EC", "B9EC"),
	COMMON_UNSUPPORT_B9EE_B9EE("B9EE", "B9EE"),
	COMMON_UNSUPPORT_B9FD_B90A("B9FD", "B90A"),
	COMMON_UNSUPPORT_B9FD_B90C("B9FD", "B90C");

	/**
	 * Held as the text of the code, so it is compared as a string.
	 */
	private final String ssb1;
	private final String ssb2;

	private SsbCodeEnum(String ssb1, String ssb2) {
		this.ssb1 = ssb1;
		this.ssb2 = ssb2;
	}

	public String getSsb1() {
		return ssb1;
	}

	public String getSsb2() {
		return ssb2;
	}
}
