/*
 * Builds a new list of entity registers, one for each object type that a refresh writes to the
 * database: LDEVs, ports, host groups, LUNs, WWNs, iSCSI names, host WWNs and host iSCSI names.
 * Each register is made with the same search context, storage and device information, so all of
 * them work on one storage's data. The list order is the order that the Javadoc calls the
 * registration order.
 */
package com.elbelio.hscs.focus.rip.search.def;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.object.EntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.InformationOfDevice;
import com.elbelio.hscs.focus.rip.search.db.object.hostgroup.HostGroupEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.iscsi.HostIscsiEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.iscsi.IscsiEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.ldev.LdevEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.lun.LunEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.port.PortEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.wwn.HostWwnEntityRegister;
import com.elbelio.hscs.focus.rip.search.db.object.wwn.WwnEntityRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * リフレッシュ処理でデータベースに登録するエンティティの定義
 */
public class EntityRegisterDef {

	/**
	 * Only static access is meant; no instances are made.
	 */
	private EntityRegisterDef() {
	}

	/**
	 * @return 登録順に並べたエンティティ登録クラスのリスト
	 */
	public static List<EntityRegister<? extends DatabaseEntity>> getEntityRegisterList(SearchRipManagerContext srip,
			StorageEntity storage, InformationOfDevice informationOfDevice) throws DbException {
		// Each call returns a new mutable list of new register objects, so a caller can change it
		// without affecting later calls.
		List<EntityRegister<? extends DatabaseEntity>> list = new ArrayList<EntityRegister<? extends DatabaseEntity>>();
		// ArrayList.add can't throw DbException, so that declared exception can come only from
		// these constructors; if one throws, the call ends and no list is returned.
		list.add(new LdevEntityRegister(srip, storage, informationOfDevice));
		list.add(new PortEntityRegister(srip, storage, informationOfDevice));
		list.add(new HostGroupEntityRegister(srip, storage, informationOfDevice));
		list.add(new LunEntityRegister(srip, storage, informationOfDevice));
		list.add(new WwnEntityRegister(srip, storage, informationOfDevice));
		list.add(new IscsiEntityRegister(srip, storage, informationOfDevice));
		list.add(new HostWwnEntityRegister(srip, storage, informationOfDevice));
		// Host WWN and host iSCSI registers come after the WWN and iSCSI registers; moving a line
		// changes the order the list reports.
		list.add(new HostIscsiEntityRegister(srip, storage, informationOfDevice));
		return list;
	}
}
