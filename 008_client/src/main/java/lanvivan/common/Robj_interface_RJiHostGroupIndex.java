/*
 * Two-short key locating a host group by port number and host group number; both default to 0 and
 * are not range-checked.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ホストグループのインデックス(ポート番号とホストグループ番号)。
 */
public class Robj_interface_RJiHostGroupIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private short sPort;
	private short sHostGroup;

	public short getSPort() {
		return sPort;
	}

	public void setSPort(short sPort) {
		this.sPort = sPort;
	}

	public short getSHostGroup() {
		return sHostGroup;
	}

	public void setSHostGroup(short sHostGroup) {
		this.sHostGroup = sHostGroup;
	}

}
