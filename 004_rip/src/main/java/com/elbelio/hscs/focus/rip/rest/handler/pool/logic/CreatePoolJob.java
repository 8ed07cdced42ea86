/*
 * Creates one storage pool per template over a RAID manager channel, then waits until each new
 * pool shows up in the pool list. For each template, CreatePoolUtils sends the add command. The
 * job then polls GetPoolLogic.getPools every 15 seconds until the template's pool ID appears or
 * hasReachedMaxTime reports the limit, which it measures with the shared tw field reset for each
 * template. HDT templates are then converted for tiering, and HDP templates that name duplication
 * LDEVs are converted for de-duplication. A RaidManagerException carrying both SSB parts is
 * rethrown, possibly rewrapped with a retry message; any other is mapped by PoolMsgIdSelector to a
 * message and HTTP status and thrown as a RestException from the finally block.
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
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class CreatePoolJob extends DefaultJob {

	/**
	 * Pool definitions supplied by setup and processed in list order; executeJob iterates this
	 * field directly, so setup has to run first.
	 */
	private List<CreatePoolTemplete> templates;

	/** poolの作成完了を確認するスレッドのSleep時間 */
	private static final int CHECK_STATUS_SEC = 15000;
	/** ストレージ負荷に応じた応答時間監視値 */
	private TimeWatch tw = null;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreatePoolJob.class);

	private RestQuery restQuery;

	public CreatePoolJob(String resoruceType,
			RipManagerContext rip,
			Authentication auth, GetPoolLogic logic,
			RestQuery query) {
	    super(resoruceType, rip, auth, query);
		restQuery = query;
		this.setIsUsedCommandStatus(true);
	}

	public void setup(List<CreatePoolTemplete> templates) {
		this.templates = templates;
	}

	/**
	 * JobQueueService に投入されて実行されるコマンド実行メソッド。
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {

		final String METHOD_NAME = "executeJob";

		// ぷーるの作成

		try {
			//try-with-resources block
			try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
				logger.beginMethod(METHOD_NAME,
						new Object[] {"context=" + context});

				// Receives a template's pool ID only after its creation, wait and conversion steps
				// finish; the first failure ends the loop, and pools already created for earlier
				// templates stay in place.
				final List<String> ret = new ArrayList<String>();

				for (final CreatePoolTemplete template : this.templates) {

					final String varPoolId = template.getVarPoolId(); // POOL
																		// id

					Boolean isThrowed = false;
					// Pool 変更flg
					Boolean isModifyCmdFailed = false;
					LogMsg msg = null;
					int statusCode = 0;

					try {
						// Sends the add command; the loop below treats the pool as created only
						// once a separate query lists its ID.
						CreatePoolUtils.executeAddPoolCmd(session, template);

						final GetPoolLogic logic = new GetPoolLogic();

						// Pool作成確認フラグ
						boolean poolIdExist = false;

						// Poolの初期化は最大24時間
						this.tw = new TimeWatch();
						// 監視ループ
						do {
							// Checked before each query, so the first pass never times out; the
							// limit is measured from the TimeWatch started just above for this
							// template.
							if (hasReachedMaxTime()) {
								msg = RipMessage
										.get()
										.DMN_RMCLI_EX_EWSTOT();
								throw new RipException(msg);
							}

							List<Pool> pools = null;
							// A new channel is opened for every query and closed when it returns,
							// while session stays open for the conversion commands that follow.
							try (IChannel timeOutSession = RestUtil
									.openGeneralChannel(rip, auth)) {
								pools = logic.getPools(timeOutSession, false, false);
							} catch (RipException rip) {
								throw rip;
							}

							for (Pool allPools : pools) {
								// IDs are compared as strings, so the template's ID must match
								// getPoolId().toString() exactly; for example "05" never matches a
								// listed pool 5.
								if (varPoolId.equals(allPools.getPoolId().toString())) {
									poolIdExist = true;
									break;
								}
							}
							// Pool作成完了するまで
							if (!poolIdExist) {
								try {
									// CHECK_STATUS_SEC is passed as milliseconds, so each poll
									// waits 15 seconds; up to the 25-hour cutoff that is at most
									// about 6000 polls.
									Thread.sleep(CHECK_STATUS_SEC);
								} catch (InterruptedException ie) {
									// An interrupt ends the wait without confirming the pool, and
									// execution goes on to the conversion steps below.
									break;
								}
							}
						} while (poolIdExist != true);

						// If template contains config for HDT or Flash tiering
						if (template.getVarPoolType().equalsIgnoreCase("HDT")) {
							// Conversion to pool-Flash tier management
							try {
								CreatePoolUtils.executeModifyCmd(session,
										template);
								// Set only after the tiering modify returns normally; the catch
								// and finally blocks read false on an HDT template as the pool not
								// yet converted, and then add the retry text.
								isModifyCmdFailed = true;
							} catch (RaidManagerException raidEx) {
								SsbCode ssbCode = raidEx.getSsbCode();
								// Only an error carrying both SSB parts is rewrapped with the
								// tiering-failure message; Integer.valueOf requires a numeric pool
								// ID. The new exception keeps the same SsbCode, so the outer catch
								// handles it as a full-SSB error.
								if (raidEx.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
									LogMsg combinationMsg = RipMessage
											.get()
											.REST_CONVERSION_TO_TIERING_POOL_FAILED(Integer.valueOf(varPoolId));
									throw new RaidManagerException(combinationMsg, raidEx.getProcessResult(), ssbCode);
								} else {
									throw raidEx;
								}
							}
						}
						// Separate from the HDT step: an HDP template with duplication LDEV IDs is
						// switched to de-duplication on the same command session.
						if (template.getVarPoolType().equalsIgnoreCase("HDP")
								&& template.getVarDuplicationLdevIds() != null) {
							// Conversion to de-duplication pool
							try {
								CreatePoolUtils.executeModifyDrdCmd(session, template);
								isModifyCmdFailed = true;
							} catch (RaidManagerException raidEx) {
								SsbCode ssbCode = raidEx.getSsbCode();
								// An error with no SSB code is rethrown unchanged.
								if (raidEx.getSsbCode() != null) {
									// EX_ENOSUP maps to the micro-version message and every other
									// SSB code maps to the de-duplication failure message; both
									// are logged and raised as HTTP 500.
									if ("EX_ENOSUP".equals(ssbCode.getCode())) {
										msg = RipMessage.get().REST_MICRO_VERSION_ERROR();
										logger.put(METHOD_NAME, msg);
										throw new RestException(HttpURLConnection.HTTP_INTERNAL_ERROR, msg);
									} else {
									msg = RipMessage
											.get()
											.REST_SET_TO_DE_DUPLICATION_POOL_FAILED(Integer.parseInt(template.getVarPoolId()));
									logger.put(METHOD_NAME, msg);
									throw new RestException(HttpURLConnection.HTTP_INTERNAL_ERROR, msg);
									}
								} else {
									throw raidEx;
								}
							}
						}
					} catch (RaidManagerException raidEx) {
						// The selector is used only when the SSB code lacks a part; errors with
						// both parts are rethrown below before any message mapping.
						PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(raidEx);
						SsbCode ssbCode = raidEx.getSsbCode();
						if (raidEx.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
							isThrowed = true;
							// Check modification of HDT is failed
							if (template.getVarPoolType().equalsIgnoreCase("HDT")
									&& false == isModifyCmdFailed) {
								// ベンダー種別取得
								VendorType vendorType = this.auth.getStorage().getVendorType();
								// 置換文言取得
								String cciName = ReplacementWordsUtil.getReplacementWord(
										ReplacementKey.CCI, vendorType);
								// For an HDT template whose tiering conversion has not completed,
								// the SSB message is combined with the vendor-specific CCI name
								// into a retry message; without an SSB message the original
								// exception propagates.
								if (raidEx.getSsbCode().getMessage() != null) {
									LogMsg combinationErrorMsg = RipMessage.get().DMN_RETRY_RM_ERROR(
											raidEx.getSsbCode().getMessage(), cciName);
									throw new RaidManagerException(combinationErrorMsg, raidEx.getProcessResult(),
											ssbCode);
								} else {
									throw raidEx;
								}
							} else {
								throw raidEx;
							}
						}
						poolMsgIdSelector.errCodeAnalizer();
						msg = poolMsgIdSelector.getMsg();
						statusCode = StatusCodeAnalyser.getHttpStatusCode(poolMsgIdSelector.getErrorCode());
					} finally {
						// Runs on every exit from a template's work; a mapped message that was not
						// rethrown becomes a RestException here, replacing any exception in
						// flight; otherwise the pool ID is recorded.
						if (!isThrowed && msg != null) {
							// Check modification of HDT is failed
							if (template.getVarPoolType().equalsIgnoreCase("HDT")
									&& false == isModifyCmdFailed) {
								// ベンダー種別取得
								VendorType vendorType = this.auth.getStorage().getVendorType();
								// 置換文言取得
								String cciName = ReplacementWordsUtil.getReplacementWord(
										ReplacementKey.CCI, vendorType);
								// The selector's message is first rendered to text with the
								// request context through ErrorUtil, and that text is embedded in
								// the retry message together with the CCI name.
								LogMsg combinationErrorMsg = RipMessage.get().DMN_RETRY_RM_ERROR(
										ErrorUtil.getMessage(msg, this.restQuery.getRequestData().getContext()), cciName);
								throw new RestException(statusCode, combinationErrorMsg);
							} else {
								throw new RestException(statusCode, msg);
							}
						}
						ret.add(varPoolId);
					}
				}
				return ret;
			}
		} finally {
			// Logs the method end even when opening the channel fails, in which case beginMethod
			// was never called.
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * 監視開始から24時間を超えたかを判定します。
	 *
	 * @return 24時間を超えた場合 true
	 */
	private boolean hasReachedMaxTime() {
		// Policy max time
		final long difftime = tw.stop() / 1000L / 60L / 60L;
		// Integer division truncates to whole hours, treating stop() as milliseconds; 24 h 59 min
		// yields 24 and polling continues, so the limit first triggers at 25 hours. tw must be set
		// before the first call.
		if (difftime > 24L) {
			return true;
		}
		return false;
	}
}
