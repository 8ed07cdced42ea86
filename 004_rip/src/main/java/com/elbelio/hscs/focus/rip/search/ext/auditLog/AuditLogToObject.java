/*
 * Turns one affected-resource entry from a change notification into an ObjectResource that holds
 * an object ID and a resource-type string, and maps a ResourceType to that same string.
 * auditLogToObjectResource dispatches on the entry's own ResourceType to one private builder per
 * type. Each builder reads String IDs from the entry's ID map and returns null when any ID it
 * needs is absent. LDEV, pool, port and parity-group IDs become the object ID unchanged, while
 * host group, WWN, iSCSI and LUN IDs are first loaded into a REST model bean and passed to that
 * type's ObjectIdUtil, which composes the ID. For each enum value, the type string a builder sets
 * matches what auditLogToResourceType returns.
 */
package com.elbelio.hscs.focus.rip.search.ext.auditLog;

import com.elbelio.hscs.focus.rip.dmn.base.model.ObjectResource;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceIdKey;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceType;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ResourceIdContainer;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.HbaIscsiObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.HbaWwnObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.HostGroupObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.handler.lun.LunObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaIscsi;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.search.base.SearchException;

/**
 * AuditLogResourceIdKey/Valueのリソース情報をオブジェクトリソースに変換する。
 */
public class AuditLogToObject
{
	/**
	 * AuditLogのリソース情報をオブジェクトリソースに変換する。
	 *
	 * @param affectedResourceInfo AuditLogのリソース種別毎のタイプ情報
	 * @return オブジェクトリソース
	 * @throws RestException 
	 */
	public static ObjectResource auditLogToObjectResource(ResourceIdContainer affectedResourceInfo) throws RestException
	{
		// Stays null for any ResourceType without a case below, so callers get null both for
		// unsupported types and for entries whose required IDs are missing.
		ObjectResource objectResource = null;
		ResourceType resourceType = affectedResourceInfo.getResourceType();
		
		// Switching on an enum dereferences it, so a null resource type throws
		// NullPointerException here and never reaches default.
		switch (resourceType)
		{
			case LDEV:
				objectResource = createLdevObject(affectedResourceInfo);
				break;

			case POOL:
				objectResource = createPoolObject(affectedResourceInfo);
				break;

			case PORT:
				objectResource = createPortObject(affectedResourceInfo);
				break;

			case HOSTGROUP:
				objectResource = createHostGroupObject(affectedResourceInfo);
				break;

			case HOST_WWN:
				objectResource = createHostWwnObject(affectedResourceInfo);
				break;

			case HOST_ISCSINAME:
				objectResource = createHostIscsiObject(affectedResourceInfo);
				break;
				
			case LUN:
				objectResource = createLunObject(affectedResourceInfo);
				break;

			case PG:
				objectResource = createParityGroupObject(affectedResourceInfo);
				break;

			// Types not listed fall through with objectResource still null.
			default:
				break;
		}

		return objectResource;
	}
	
	/**
	 * AuditLogのオブジェクトタイプをResourceType種別に変換する。
	 *
	 * @param resourceType AuditLogのリソース種別
	 * @return ResourceType種別
	 */
	public static String auditLogToResourceType(ResourceType resourceType)
	{
		// Any value without a case leaves this null, and createParam in AuditLogToParam treats
		// that null as a reason to skip the entry.
		String objectType = null;
		
		switch (resourceType)
		{
			case LDEV:
				// These strings must match the ones each create*Object method passes to
				// setResourceType, e.g. LDEV gives "ldevs" in both places, so keep the two
				// switches in step when adding a type.
				objectType = "ldevs";
				break;

			case POOL:
				objectType = "pools";
				break;

			case PORT:
				objectType = "ports";
				break;

			case HOSTGROUP:
				objectType = "host-groups";
				break;

			case HOST_WWN:
				objectType = "host-wwns";
				break;

			case HOST_ISCSINAME:
				objectType = "host-iscsis";
				break;
				
			case LUN:
				objectType = "luns";
				break;

			case PG:
				objectType = "parity-groups";
				break;

			default:
				break;
		}

		return objectType;
	}

	/**
	 * LDEVオブジェクトを生成する。
	 *
	 * @return オブジェクトリソース(LDEV)
	 */
	private static ObjectResource createLdevObject(ResourceIdContainer affectedResourceInfo) throws SearchException
	{
		// LDEV IDが指定されていなければ何もしない
		String ldevId = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.LDEV_ID);
		if (ldevId == null) 
		{
			return null;
		}
		
		// LDEVオブジェクトを生成する。
		ObjectResource objectResource = new ObjectResource();
		// The raw LDEV ID is used as the object ID without change, unlike the port-scoped types
		// below, which go through an ObjectIdUtil.
		objectResource.setObjectId(ldevId);
		objectResource.setResourceType("ldevs");
		
		return objectResource;
	}

	/**
	 * POOLオブジェクトを生成する。
	 *
	 * @return オブジェクトリソース(POOL)
	 */
	private static ObjectResource createPoolObject(ResourceIdContainer affectedResourceInfo) throws SearchException
	{
		// プールが指定されていなければ何もしない
		String poolId = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.POOL_ID);
		if (poolId == null) 
		{
			return null;
		}

		// POOLオブジェクトを生成する。
		ObjectResource objectResource = new ObjectResource();
		// As with LDEV, the pool ID is stored as the object ID directly.
		objectResource.setObjectId(poolId);
		objectResource.setResourceType("pools");

		return objectResource;

	}

	/**
	 * PORTオブジェクトを生成する。
	 *
	 * @return オブジェクトリソース(PORT)
	 */
	private static ObjectResource createPortObject(ResourceIdContainer affectedResourceInfo) throws SearchException
	{
		// ポートが指定されていなければ何もしない
		String portId = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.PORT_ID);
		if (portId == null) 
		{
			return null;
		}

		// Portオブジェクトを生成する。
		ObjectResource objectResource = new ObjectResource();
		// The port ID is used as is here; it is also one of the inputs the host group, WWN, iSCSI
		// and LUN builders require.
		objectResource.setObjectId(portId);
		objectResource.setResourceType("ports");

		return objectResource;
	}

	/**
	 * HostGroupオブジェクトを生成する。
	 *
	 * @return オブジェクトリソース(HostGroup)
	 */
	private static ObjectResource createHostGroupObject(ResourceIdContainer affectedResourceInfo)
			throws RestException
	{
		// ホストグループが指定されていなければ何もしない
		String portId = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.PORT_ID);
		// Both the port ID and the host group number are required; the number arrives as a String
		// and is parsed below.
		String hostGroupNumber = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.HOSTGROUP_ID);
		if (portId == null || hostGroupNumber == null) {
			return null;
		}
		
		// ホストグループオブジェクトを生成する。
		HostGroup hostGroup = new HostGroup();
		hostGroup.setPortId(portId);
		// Integer.valueOf parses a decimal string, e.g. "3" becomes 3; a non-numeric value throws
		// NumberFormatException, which is unchecked and so is not caught by the RestException
		// handler in createParam.
		hostGroup.setHostGroupNumber(Integer.valueOf(hostGroupNumber));

		ObjectResource objectResource = new ObjectResource();
		// The bean exists only to carry the port ID and host group number into
		// HostGroupObjectIdUtil, which builds the object ID from it.
		objectResource.setObjectId(HostGroupObjectIdUtil.makeObjectIdForHostGroup(hostGroup));
		objectResource.setResourceType("host-groups");

		return objectResource;
	}

	/**
	 * HbaWwnオブジェクトを生成する。
	 *
	 * @return オブジェクトリソース(HbaWwn)
	 */
	private static ObjectResource createHostWwnObject(ResourceIdContainer affectedResourceInfo)
			throws RestException
	{
		// WWNが指定されていなければ何もしない
		String portId = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.PORT_ID);
		String hostGroupNumber = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.HOSTGROUP_ID);
		String wwn = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.HOST_WWN_ID);
		// All three keys are required; the WWN stays a string, while the host group number is
		// parsed as in createHostGroupObject.
		if (portId == null || hostGroupNumber == null || wwn == null) {
			return null;
		}

		// HbaWwnオブジェクトを生成する。
		HbaWwn hostWwn = new HbaWwn();
		hostWwn.setPortId(portId);
		hostWwn.setHostGroupNumber(Integer.valueOf(hostGroupNumber));
		hostWwn.setHostWwn(wwn);

		ObjectResource objectResource = new ObjectResource();
		// HbaWwnObjectIdUtil composes the object ID from the bean filled in above.
		objectResource.setObjectId(HbaWwnObjectIdUtil.makeObjectIdForHbaWwn(hostWwn));
		objectResource.setResourceType("host-wwns");

		return objectResource;
	}

	/**
	 * HBA-ISCSIオブジェクトを生成する。
	 *
	 * @return オブジェクトリソース(HBA-ISCSI)
	 */
	private static ObjectResource createHostIscsiObject(ResourceIdContainer affectedResourceInfo)
			throws RestException
	{
		// iSCSIが指定されていなければ何もしない
		String portId = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.PORT_ID);
		String hostGroupNumber = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.HOSTGROUP_ID);
		String iscsi = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.HOST_ISCSINAME_ID);
		// The same three-key rule as the WWN case applies, with the iSCSI name in place of the
		// WWN.
		if (portId == null || hostGroupNumber == null || iscsi == null) {
			return null;
		}
		
		// HbaIscsiオブジェクトを生成する。
		HbaIscsi hbaIscsi = new HbaIscsi();
		hbaIscsi.setPortId(portId);
		hbaIscsi.setHostGroupNumber(Integer.valueOf(hostGroupNumber));
		hbaIscsi.setIscsiName(iscsi);

		ObjectResource objectResource = new ObjectResource();
		// HbaIscsiObjectIdUtill composes the object ID from the bean filled in above.
		objectResource.setObjectId(HbaIscsiObjectIdUtill.makeObjectIdForHbaIscsi(hbaIscsi));
		objectResource.setResourceType("host-iscsis");

		return objectResource;
	}
	
	/**
	 * LUNオブジェクトを生成する。
	 *
	 * @return オブジェクトリソース(LUN)
	 */
	private static ObjectResource createLunObject(ResourceIdContainer affectedResourceInfo)
			throws RestException
	{
		// LUNが指定されていなければ何もしない
		String portId = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.PORT_ID);
		String hostGroupNumber = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.HOSTGROUP_ID);
		String luNumber = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.LUN_ID);
		// Both the host group number and the LU number are parsed with Integer.valueOf, so if
		// either is non-numeric the method throws NumberFormatException.
		if (portId == null || hostGroupNumber == null || luNumber == null) {
			return null;
		}
		
		// Lunオブジェクトを生成する。
		Lun lun = new Lun();
		lun.setPortId(portId);
		lun.setHostGroupNumber(Integer.valueOf(hostGroupNumber));
		lun.setLun(Integer.valueOf(luNumber));

		ObjectResource objectResource = new ObjectResource();
		// LunObjectIdUtil builds the object ID from the port, host group number and LU number set
		// on the bean.
		objectResource.setObjectId(LunObjectIdUtil.makeObjectIdForLun(lun));
		objectResource.setResourceType("luns");

		return objectResource;
	}

	/**
	 * PGオブジェクトを生成する。
	 *
	 * @return オブジェクトリソース(PG)
	 */
	private static ObjectResource createParityGroupObject(ResourceIdContainer affectedResourceInfo)
	{
		// PGが指定されていなければ何もしない
		String parityGroupId = (String) affectedResourceInfo.getIdMap().get(ResourceIdKey.PG_ID);
		if (parityGroupId == null) 
		{
			return null;
		}

		// PGオブジェクトを生成する。
		ObjectResource objectResource = new ObjectResource();
		// Like LDEV and pool, the parity group ID becomes the object ID as is.
		objectResource.setObjectId(parityGroupId);
		objectResource.setResourceType("parity-groups");

		return objectResource;
	}
}
