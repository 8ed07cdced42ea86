/*
 * Applies requested pool changes by running one RAID Manager step per template field that is set,
 * in a fixed order: threshold and subscription, blocking mode, pool type, tier ratio and buffer
 * rate, monitoring mode, name, and deduplication LDEVs. executionCount records how many steps were
 * started, so an error after the first step is reported with a retry message naming the vendor's
 * CCI tool. SSB errors stay RaidManagerExceptions; others become a RestException with a mapped
 * HTTP status. The result is a list containing only the template's pool ID.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class ModifyPoolJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(ModifyPoolJob.class);

	// テンプレートの設定
	private ModifyPoolTemplete templete;

	/**
	 * Kept so the finally block can read the request context when rebuilding an error message.
	 */
	private RestQuery restQuery;

	public ModifyPoolJob(String resourceType, RipManagerContext rip,
			Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
		restQuery = query;
	}

	public void setup(ModifyPoolTemplete templete) {
		this.templete = templete;
	}

	/**
	 * プールを変更するジョブ
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {

		List<String> ret = new ArrayList<String>();
		final String METHOD_NAME = "executeJob";
		Object[] logParam = { "context=" + context };

		logger.beginMethod(METHOD_NAME, logParam);
		String threshold = templete.getVarThreshold();
		String optSubscription = templete.getOptSubscription();


		// コマンド実行済み判定用
		int executionCount = 0;
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {

			Boolean isThrowed = false;

			LogMsg msg = null;
			int statusCode = 0;
			try {
				// 閾値・サブスクリプションの変更
				if (threshold != null
						|| (optSubscription != null && !optSubscription
								.equals(""))) {
					executionCount++;
					ModifyPoolUtils.executeModifyCmd(session, templete);
				}
				
				// ブロックモードの変更
				if (templete.getVarblockingMode() != null) {
					executionCount++;
					ModifyPoolUtils.executeBlockModeCmd(session, templete);
				}

				// プールタイプの変更
				if (templete.getVarPoolType() != null) {
					executionCount++;
					ModifyPoolUtils.executeChangePoolType(session, templete);
				}

				// Tier容量比率とバッファ率の変更
				if (templete.getVarTableSpaceRate() != null || templete.getVarbufferRate() != null) {
					executionCount++;
					ModifyPoolUtils.executeTierNumberRatioAndBufferRate(session, templete);
				}

				// モニタリングモードの変更
				if (templete.getVarMonitoringMode() != null) {
					executionCount++;
					ModifyPoolUtils.executeMonitoringMode(session, templete);
				}

				// プール名の変更
				if (templete.getVarPoolName() != null) {
					executionCount++;
					ModifyPoolUtils.executeRenameCmd(session, templete);
				}

				// 重複排除用LDEVの変更
				if (templete.getVarDuplicationLdevIds() != null) {
					executionCount++;
					ModifyPoolUtils.executeChangeDrdCmd(session,
							templete);
				}
				
			} catch (RaidManagerException rme) {
				PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(rme);
				SsbCode ssbCode = rme.getSsbCode();
				// When both SSB parts are present, isThrowed is set, so the finally block leaves
				// the thrown exception alone.
				if (rme.getSsbCode() != null && ssbCode.getSsb1() != null
						&& ssbCode.getSsb2() != null) {
					isThrowed = true;
					// 実行済みのコマンドがある場合はリトライを促すメッセージに変更する
					if (executionCount > 0) {
						VendorType vendorType = auth.getStorage()
								.getVendorType();
						String cciName = ReplacementWordsUtil.getReplacementWord(
								ReplacementKey.CCI, vendorType);
						// Without an SSB message there is nothing to embed in the retry text, so
						// the original exception is rethrown.
						if(rme.getSsbCode().getMessage() == null){
							throw rme;
						}
						LogMsg combinationErrorMsg = RipMessage.get()
								.DMN_RETRY_RM_ERROR(rme.getSsbCode().getMessage(),
										cciName);
						// A new RaidManagerException keeps the original process result and SSB
						// code but carries the retry message.
						throw new RaidManagerException(combinationErrorMsg,
								rme.getProcessResult(), ssbCode);
					} else {
						// RaidManagerExceptionの場合はRaidManagerExceptionを直接throws
						throw rme;
					}
				}
				// Without a full SSB code, the selector derives the message and error code, and
				// the error code is mapped to the HTTP status.
				poolMsgIdSelector.errCodeAnalizer();
				msg = poolMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCode(poolMsgIdSelector.getErrorCode());
			} finally {
				// RestExceptionの場合はRestExceptionをthrowする
				if (!isThrowed && msg != null) {
					// 実行済みのコマンドがある場合は、エラーメッセージのみ内容を変更をして
					// エラーを返す
					if (executionCount > 0) {
						VendorType vendorType = auth.getStorage()
								.getVendorType();
						String cciName = ReplacementWordsUtil.getReplacementWord(
								ReplacementKey.CCI, vendorType);
						
						// The original message is resolved against the request context and wrapped
						// in the retry message, while the mapped HTTP status is kept.
						LogMsg combinationErrorMsg = RipMessage.get().DMN_RETRY_RM_ERROR(ErrorUtil.getMessage(msg, restQuery.getRequestData().getContext()), cciName);
						throw new RestException(statusCode, combinationErrorMsg);
					} else {
						throw new RestException(statusCode, msg);
					}
				}
			}
		}

		// Reached only on success, so endMethod is not logged when an exception leaves the method.
		logger.endMethod(METHOD_NAME);

		// The result comes from the template, not from the storage, so it echoes the requested
		// pool ID.
		String poolId = templete.getVarPoolId();
		// poolIdsをret(レスポンス)に追加
		ret.add(poolId);

		return ret;
	}
}
