package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathIscsiObjectIdModel;

/**
 * The object id is built from local port, remote serial number, storage type ID and remote port. It
 * does not include the IP address or TCP port.
 */
public class RemotePathIscsiObjectIdUtil {

	/**
	 * remote-path（iSCSI）用のobject-idを作成する。 <br>
	 * @param remotePathIscsi remote-path（iSCSI）のリソース表現
	 * @return Object-idの文字列
	 * @throws RestException object-idを作成できない場合
	 */
	public static String makeObjectIdForRemotePathIscsi(RemotePathIscsi remotePathIscsi)
			throws RestException {

		// remote-path（iSCSI）のobject-idモデル
		RemotePathIscsiObjectIdModel objectId = new RemotePathIscsiObjectIdModel();
		objectId.setLocalPortId(remotePathIscsi.getLocalPortId());
		objectId.setRemoteSerialNumber(remotePathIscsi.getRemoteSerialNumber());
		objectId.setRemoteStorageTypeId(remotePathIscsi.getRemoteStorageTypeId());
		objectId.setRemotePortId(remotePathIscsi.getRemotePortId());

		// The remote storage is keyed by serial number plus storage type ID, not by device id, so ids
		// from GET match the fields DELETE reads back.
		return ResourceUtil.createObjectId(objectId);
	}

}
