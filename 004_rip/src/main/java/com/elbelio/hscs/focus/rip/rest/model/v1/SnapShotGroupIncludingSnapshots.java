package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The Class SnapShotGroupIncludingSnapshots.
 */
@XmlRootElement
public class SnapShotGroupIncludingSnapshots extends BodyRootModelBase {

	/** The snapshot group name. */
	private String snapshotGroupName = null;

	/** The snapshot group id. */
	private String snapshotGroupId = null;

	/** The snapshots. */
	private List<SnapShotGroup> snapshots = null;

	/**
	 * Gets the snapshot group name.
	 *
	 * @return the snapshot group name
	 */
	public String getSnapshotGroupName() {
		// The name and id here carry no validation annotations, unlike the name field of
		// SnapShotGroup.
		return snapshotGroupName;
	}

	/**
	 * Sets the snapshot group name.
	 *
	 * @param snapshotGroupName
	 *            the new snapshot group name
	 */
	public void setSnapshotGroupName(String snapshotGroupName) {
		this.snapshotGroupName = snapshotGroupName;
	}

	/**
	 * Gets the snapshot group id.
	 *
	 * @return the snapshot group id
	 */
	public String getSnapshotGroupId() {
		return snapshotGroupId;
	}

	/**
	 * Sets the snapshot group id.
	 *
	 * @param snapshotGroupId
	 *            the new snapshot group id
	 */
	public void setSnapshotGroupId(String snapshotGroupId) {
		this.snapshotGroupId = snapshotGroupId;
	}

	/**
	 * Gets the snapshots.
	 *
	 * @return the snapshots
	 */
	public List<SnapShotGroup> getSnapshots() {
		// The list is returned as stored, so changes made through it are seen by this object, and
		// it stays null until a list is set.
		return snapshots;
	}

	/**
	 * Sets the snapshots.
	 *
	 * @param snapshots
	 *            the new snapshots
	 */
	public void setSnapshots(List<SnapShotGroup> snapshots) {
		// The list reference is kept as given, without a copy.
		this.snapshots = snapshots;
	}
}
