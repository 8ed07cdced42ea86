package com.elbelio.hscs.focus.rip.search.refresh.async;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHbaIscsi;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHostGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic.GetHbaIscsiLogic;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic.GetHostGroupLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.enums.InternalRefreshStatus;
import com.elbelio.hscs.focus.rip.search.refresh.async.object.RefreshDatabaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * リフレッシュ処理のポート情報などを、REST APIの取得処理 (ports, hba-iscsis) で取得する。
 * The ports are read as GetRmObject reads them; then the iSCSI names of the hosts of each iSCSI target
 * (a host group with an iSCSI name on an iSCSI port), which the host iSCSI tables of the search database
 * are made of.
 */
public class GetRestObject extends GetRmObject {

	private SearchRipManagerContext srip;
	private Authentication auth;

	/**
	 * @param request リフレッシュ要求 (null可): it only sets how the LDEVs are read (GetLdevObject)
	 */
	public GetRestObject(SearchRipManagerContext srip, Authentication auth, RefreshDatabaseRequest request) {
		// The request is not stored; this class never reads it.
		super(srip, auth);
		this.srip = srip;
		this.auth = auth;
	}

	@Override
	public InternalRefreshStatus call() throws RipException {
		// Must run first: it fills the port list that the loop below reads.
		super.call();
		// Every host group and hba-iscsi read is scoped to the authenticated storage through this
		// query.
		RestQuery query = new RestQuery();
		query.setStorage(auth.getStorage());
		GetHostGroupLogic getHostGroup = new GetHostGroupLogic(CliFieldMapping.createCliJavaMapping(CliHostGroup.class));
		GetHbaIscsiLogic getHbaIscsi = new GetHbaIscsiLogic(CliFieldMapping.createCliJavaMapping(CliHbaIscsi.class));
		List<HbaIscsi> hbaIscsiList = new ArrayList<HbaIscsi>();
		// A single channel serves every port and host group, and it is closed even when a read
		// throws.
		try (IChannel channel = RestUtil.openGeneralChannel(srip.getRipManagerContext(), auth)) {
			for (Port port : getPortList()) {
				// The comparison is exact and case sensitive. A port whose type is null or
				// anything other than "ISCSI" is skipped.
				if (!"ISCSI".equals(port.getPortType())) {
					continue;
				}
				for (HostGroup hostGroup : getHostGroup.getHostGroup(channel, port.getPortId(), false, query)) {
					// Host groups without an iSCSI name are not iSCSI targets here, so their hosts
					// are not read.
					if (hostGroup.getIscsiName() != null) {
						hbaIscsiList.addAll(getHbaIscsi.getHbaIscsis(channel, port.getPortId(),
								hostGroup.getHostGroupNumber(), query));
					}
				}
			}
		}
		// Set only after all ports have been read; an exception leaves the list unset.
		setHbaIscsiList(hbaIscsiList);
		return InternalRefreshStatus.Succeeded;
	}
}
