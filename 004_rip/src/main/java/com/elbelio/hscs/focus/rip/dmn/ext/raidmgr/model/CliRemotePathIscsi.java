/*
 * Models one iSCSI remote path record as a plain bean with six CliMapKey-bound fields. All of them
 * are Strings except TCP_NO, which a ToInt MapCvt turns into the Integer remoteTcpPort.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of "raidcom get rcu_path": an iSCSI path to a remote storage.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliRemotePathIscsi extends ModelBase implements ICliModel {

	@CliMapKey("Serial#")
	private String remoteSerialNumber;

	/**
	 * The field and its accessors spell remotestorageTypeId with a lower-case s, so its bean
	 * property name differs from remoteStorageTypeId in CliRemotePathGroup, although both are
	 * filled from the key ID.
	 */
	@CliMapKey("ID")
	private String remotestorageTypeId;

	/**
	 * PORT fills localPortId here, while in CliPort the same key fills portId.
	 */
	@CliMapKey("PORT")
	private String localPortId;

	@CliMapKey("RPORT")
	private String remotePortId;

	@CliMapKey("IP_ADDR")
	private String remoteIpAddress;

	@CliMapKey("TCP_NO")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer remoteTcpPort;

	public String getRemoteSerialNumber() {
		return remoteSerialNumber;
	}

	public void setRemoteSerialNumber(String remoteSerialNumber) {
		this.remoteSerialNumber = remoteSerialNumber;
	}

	public String getRemotestorageTypeId() {
		return remotestorageTypeId;
	}

	public void setRemotestorageTypeId(String remotestorageTypeId) {
		this.remotestorageTypeId = remotestorageTypeId;
	}

	public String getLocalPortId() {
		return localPortId;
	}

	public void setLocalPortId(String localPortId) {
		this.localPortId = localPortId;
	}

	public String getRemotePortId() {
		return remotePortId;
	}

	public void setRemotePortId(String remotePortId) {
		this.remotePortId = remotePortId;
	}

	public String getRemoteIpAddress() {
		return remoteIpAddress;
	}

	public void setRemoteIpAddress(String remoteIpAddress) {
		this.remoteIpAddress = remoteIpAddress;
	}

	public Integer getRemoteTcpPort() {
		return remoteTcpPort;
	}

	public void setRemoteTcpPort(Integer remoteTcpPort) {
		this.remoteTcpPort = remoteTcpPort;
	}
}
