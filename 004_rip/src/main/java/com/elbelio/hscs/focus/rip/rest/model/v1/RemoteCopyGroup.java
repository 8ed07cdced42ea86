/*
 * Holds a remote copy group: its ID and name, the local and remote device group names, the remote
 * storage device ID and its list of copy pairs, as a bean with unchecked getters and setters. It
 * extends BodyRootModelBase and carries @XmlRootElement, so it can be the root element of a REST
 * body.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Remote copy group model.
 */
@XmlRootElement
public class RemoteCopyGroup extends BodyRootModelBase {
	private String remoteMirrorCopyGroupId;
	/**
	 * The group's pairs, stored and returned by reference. Each RemotePair has its own
	 * copyGroupName, device group names, remoteStorageDeviceId, isSvolToKeepUsing and muNumber.
	 * Nothing here copies the group's values into its pairs or checks that they match.
	 */
	private List<RemotePair> copyPairs;
	private String copyGroupName;
	private String localDeviceGroupName;
	private String remoteDeviceGroupName;
	private String remoteStorageDeviceId;
	/**
	 * Boxed Boolean, so null is distinct from false. Its getter uses get because the is prefix
	 * applies only to primitive boolean.
	 */
	private Boolean isSvolToKeepUsing;
	private Integer muNumber;
	/**
	 * This field is separate from localDeviceGroupName and remoteDeviceGroupName, and no code here
	 * relates them.
	 */
	private String deviceGroup;

	public String getRemoteMirrorCopyGroupId() {
		return remoteMirrorCopyGroupId;
	}

	public void setRemoteMirrorCopyGroupId(String remoteMirrorCopyGroupId) {
		this.remoteMirrorCopyGroupId = remoteMirrorCopyGroupId;
	}

	public List<RemotePair> getCopyPairs() {
		return copyPairs;
	}

	public void setCopyPairs(List<RemotePair> copyPairs) {
		this.copyPairs = copyPairs;
	}

	public String getCopyGroupName() {
		return copyGroupName;
	}

	public void setCopyGroupName(String copyGroupName) {
		this.copyGroupName = copyGroupName;
	}

	public String getLocalDeviceGroupName() {
		return localDeviceGroupName;
	}

	public void setLocalDeviceGroupName(String localDeviceGroupName) {
		this.localDeviceGroupName = localDeviceGroupName;
	}

	public String getRemoteDeviceGroupName() {
		return remoteDeviceGroupName;
	}

	public void setRemoteDeviceGroupName(String remoteDeviceGroupName) {
		this.remoteDeviceGroupName = remoteDeviceGroupName;
	}

	public String getRemoteStorageDeviceId() {
		return remoteStorageDeviceId;
	}

	public void setRemoteStorageDeviceId(String remoteStorageDeviceId) {
		this.remoteStorageDeviceId = remoteStorageDeviceId;
	}

	public Boolean getIsSvolToKeepUsing() {
		return isSvolToKeepUsing;
	}

	public void setIsSvolToKeepUsing(Boolean isSvolToKeepUsing) {
		this.isSvolToKeepUsing = isSvolToKeepUsing;
	}

	public Integer getMuNumber() {
		return muNumber;
	}

	public void setMuNumber(Integer muNumber) {
		this.muNumber = muNumber;
	}

	public String getDeviceGroup() {
		return deviceGroup;
	}

	public void setDeviceGroup(String deviceGroup) {
		this.deviceGroup = deviceGroup;
	}
}
