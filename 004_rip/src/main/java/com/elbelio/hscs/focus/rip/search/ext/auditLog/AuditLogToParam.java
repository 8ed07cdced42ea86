/*
 * Builds the parameter array for the upper-resource update from a change notification message, one
 * parameter per affected resource that converts successfully. auditLogToParam loops over the
 * event's affected resources and calls createParam for each one, always passing the event's main
 * resource type. createParam asks AuditLogToObject for the target type string and for the entry's
 * ObjectResource, and drops the entry with a trace log when either is null. A RestException from
 * the conversion is logged with its stack trace and also yields no parameter.
 */
package com.elbelio.hscs.focus.rip.search.ext.auditLog;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ObjectResource;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceType;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ChangeNotificationMessage;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ResourceIdContainer;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerParam;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * AuditLogをupperResource更新APIに渡す形式に変換するクラス。
 */
public class AuditLogToParam
{
	/**
	 * Shared static logger for createParam; each entry is logged with the method name.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(AuditLogToParam.class);

	/**
	 * AuditLogをUpperResource更新処理で使用する形式に変換する。
	 *
	 * @param storage ストレージ情報
	 * @param notificationMessage イベント情報
	 * @return upperResource更新APIに渡すパラメータ情報のリスト
	 * @throws RipException
	 */
	public static UpperPackageClassListenerParam[] auditLogToParam(StorageEntity storage, ChangeNotificationMessage notificationMessage) throws RipException
	{
		// パラメータのリストを生成
		ArrayList<UpperPackageClassListenerParam> paramList = new ArrayList<>();
		// Entries that yield null are skipped, so the result can be shorter than the
		// affected-resource list, and is an empty array when the list is empty or nothing
		// converts.
		for (ResourceIdContainer affectedResourceInfo : notificationMessage.getEvent().getAffectedResources())
		{
			// The target type comes from the event's main resource type, not from the entry, so an
			// affected LUN under a host-group event gets target type "host-groups" while its
			// ObjectResource carries "luns".
			UpperPackageClassListenerParam param = createParam(storage, notificationMessage.getEvent().getMainResourceType(), affectedResourceInfo);
			if (param != null)
			{
				paramList.add(param);
			}
		}
		
		return paramList.toArray(new UpperPackageClassListenerParam[paramList.size()]);
	}

	/**
	 * ChangeNotificationMessageのパラメータ情報をupperResourceに渡すパラメータに変換する。
	 *
	 * @param storage ストレージ情報
	 * @param resourceType 対象オブジェクトのリソース種別
	 * @param affectedResourceInfo 影響するリソースのリソース種別毎のタイプ情報
	 * @throws RestException 
	 */
	private static UpperPackageClassListenerParam createParam(StorageEntity storage, ResourceType resourceType, ResourceIdContainer affectedResourceInfo) throws RestException
	{
		final String METHOD_NAME = "createParam";

		UpperPackageClassListenerParam param = null;
		try
		{
			// リソースタイプをデータベースの設定値へ変換
			
			String updateObjectResourceType = AuditLogToObject.auditLogToResourceType(resourceType);
			// A null here means the main type has no mapping; every entry of the same event then
			// fails this check and is logged.
			if (updateObjectResourceType == null) {
				LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_TRACE("Failed to update a database of Views Function. (" + affectedResourceInfo.toString() + ")");
				logger.put(METHOD_NAME, msg);
				return null;
			}
			
			// ObjectResourceをAuditLogから変換し、該当するObject種別の更新を行う。
			ObjectResource objectResource = AuditLogToObject.auditLogToObjectResource(affectedResourceInfo);
			// A null here means the entry's own type has no builder or a required ID is missing
			// from its map.
			if (objectResource == null) {
				LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_TRACE("Failed to update a database of Views Function. (" + affectedResourceInfo.toString() + ")");
				logger.put(METHOD_NAME, msg);
				return null;
			}

			// param is assigned only after both lookups succeed, so if the conversion throws, the
			// method still returns null.
			param = new UpperPackageClassListenerParam();
			param.setStorage(storage);
			param.setTagertObjectType(updateObjectResourceType);
			// Arrays.asList gives a fixed-size list holding this single resource.
			param.setObjectResourceList(Arrays.asList(objectResource));
			
		}
		catch (RestException ex) 
		{
			// メンテナンスログ出力
			LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_DEBUG("Failed to update a database of Views Function. (" + affectedResourceInfo.toString() + ")");
			logger.put(METHOD_NAME, msg);
			
			// デバッグ用
			String stackTrace = ExceptionUtils.getFullStackTrace(ex);
			// The exception is not rethrown after its full stack trace is logged, so
			// auditLogToParam moves on to the next affected resource.
			logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
		}

		return param;
	}
}
