/*
 * Groups the host group records of a single port under that port's number; the contained records
 * carry no port of their own.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ホストグループの詳細情報。
 */
public class Robj_interface_RJiHostGroupInfoDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private short sPort;
	private Robj_interface_RJiHostGroupInfo[] objHostGroup;

	public short getSPort() {
		return sPort;
	}

	public void setSPort(short sPort) {
		this.sPort = sPort;
	}

	public Robj_interface_RJiHostGroupInfo[] getObjHostGroup() {
		return objHostGroup;
	}

	public void setObjHostGroup(Robj_interface_RJiHostGroupInfo[] objHostGroup) {
		this.objHostGroup = objHostGroup;
	}

}
