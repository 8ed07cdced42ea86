/*
 * Single-short key for a port, the same port number that the host group and LU path keys carry.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ポートのインデックス。
 */
public class Robj_interface_RJiPortIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private short sPort;

	public short getSPort() {
		return sPort;
	}

	public void setSPort(short sPort) {
		this.sPort = sPort;
	}

}
