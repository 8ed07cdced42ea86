/*
 * Bundles a resource group's info record with four arrays of index keys for its LDEVs, parity
 * groups, ports and host groups. Each array is stored by reference, stays null until set and is
 * independent of the others. The class does not check whether a key appears in more than one
 * bundle.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * リソースグループとその資源(LDEV、パリティグループ、ポート、ホストグループ)。RSGgetRsgsExの結果とRSGsetMigrateRscの入力の要素。
 */
public class Robj_interface_RSGRsgEx implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_RSGRsgInfo objRsgInfo;
	private Robj_interface_RJiLDEVIndex[] objLDEV;
	private Robj_interface_RJiPGIndex[] objPG;
	private Robj_interface_RJiPortIndex[] objPort;
	private Robj_interface_RJiHostGroupIndex[] objHostGroup;

	public Robj_interface_RSGRsgInfo getObjRsgInfo() {
		return objRsgInfo;
	}

	public void setObjRsgInfo(Robj_interface_RSGRsgInfo objRsgInfo) {
		this.objRsgInfo = objRsgInfo;
	}

	public Robj_interface_RJiLDEVIndex[] getObjLDEV() {
		return objLDEV;
	}

	public void setObjLDEV(Robj_interface_RJiLDEVIndex[] objLDEV) {
		this.objLDEV = objLDEV;
	}

	public Robj_interface_RJiPGIndex[] getObjPG() {
		return objPG;
	}

	public void setObjPG(Robj_interface_RJiPGIndex[] objPG) {
		this.objPG = objPG;
	}

	public Robj_interface_RJiPortIndex[] getObjPort() {
		return objPort;
	}

	public void setObjPort(Robj_interface_RJiPortIndex[] objPort) {
		this.objPort = objPort;
	}

	public Robj_interface_RJiHostGroupIndex[] getObjHostGroup() {
		return objHostGroup;
	}

	public void setObjHostGroup(Robj_interface_RJiHostGroupIndex[] objHostGroup) {
		this.objHostGroup = objHostGroup;
	}

}
