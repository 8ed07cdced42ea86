/*
 * Deletes one pool: if its duplication number is positive, de-duplication is first switched off
 * and the pool is polled until the number reaches zero. The job then issues the delete and polls
 * the pool list until the ID is gone. The de-duplication check reads the pool named by the query's
 * object ID model, while the disable and delete commands and the list match use the ID passed to
 * setup. Both waits sleep 15 seconds between checks and give up through hasReachedMaxTime, which
 * reads the tw field restarted before each wait. Errors are handled as in pool creation: full-SSB
 * RaidManager errors propagate, and the rest become a RestException from the finally block.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pool.PoolConstants;
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class DeletePoolJob extends DefaultJob {

	/** poolId */
	private String poolId;

	/** poolの削除完了を確認するスレッドのSleep時間 */
	private static final int CHECK_STATUS_SEC = 15000;
	/** ストレージ負荷に応じた応答時間監視値 */
	private TimeWatch tw = null;

	/**
	 * Supplies the object ID model used to look up the pool's de-duplication state.
	 */
	private RestQuery query;

	public DeletePoolJob(String resoruceType,
			RipManagerContext rip,
			Authentication auth,
	        RestQuery query) {
	    super(resoruceType, rip, auth, query);
		this.query = query;
		this.setIsUsedCommandStatus(true);
	}

	/**
	 * Must run before executeJob; this ID drives the disable and delete commands and the pool-list
	 * match.
	 */
	public void setup(String poolId) {
		this.poolId = poolId;
	}

	/** JobQueueService に投入されて実行されるコマンド実行メソッド。 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {

		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			final List<String> ret = new ArrayList<String>();
			LogMsg msg = null;

			Boolean isThrowed = false;
			int statusCode = 0;
			try {
				final GetPoolLogic logic = new GetPoolLogic();
				Pool pool = new Pool();
				// DeDuplication POOL 検証
				try {
					// A missing duplication number is replaced with UNEXIST_DUPLICATIONLDEVIDS so
					// the comparison below always has a value.
					pool = logic.getDuplicationPool(session,
							(PoolObjectIdModel) this.query.getObjectIdModel(), rip, this.query, false);
					if (pool.getDuplicationNumber() == null) {
						pool.setDuplicationNumber(PoolConstants.UNEXIST_DUPLICATIONLDEVIDS);
					}
				} catch (RaidManagerException raidEx) {
					SsbCode ssbCode = raidEx.getSsbCode();
					// An EX_INVARG error, or one without an SSB code, is treated as a pool without
					// de-duplication; any other SSB code aborts the deletion.
					if (raidEx.getSsbCode() != null && "EX_INVARG".equals(ssbCode.getCode()) == false) {
						throw raidEx;
					} else {
						pool.setDuplicationNumber(PoolConstants.UNEXIST_DUPLICATIONLDEVIDS);
					}
				}

				// De-duplication is switched off only for a positive duplication number; zero or
				// less goes straight to the delete.
				if (0 < pool.getDuplicationNumber().intValue()) {
					//create argument for CCI configuration command
					List<String> commandList = new ArrayList<String>();
					commandList.add("-ppid");
					commandList.add(poolId);
					commandList.add("-pdrd");
					commandList.add("off");
					String[] commandListArray = commandList.toArray(new String[commandList.size()]);
					//execute CCI configuration command
					session.createRaidCfg().set("ssb").execute(new int[]{0});
					session.createRaidCfg().set("pool", (Object[]) commandListArray).execute(new int[]{0});
					// ssb取得
					session.createRaidCfg().query("ssb").execute(new int[]{0});
					// ssb解除
					session.createRaidCfg().set("ssb").execute(new int[]{0});
					boolean drdDisabled = false;
					tw = new TimeWatch();
					do {
						if (hasReachedMaxTime()) {
							msg = RipMessage
									.get()
									.DMN_RMCLI_EX_EWSTOT();
							throw new RipException(msg);
						}
						// Re-reads the pool on the command session; a null result leaves
						// drdDisabled false, so the loop sleeps and asks again.
						pool = logic.getDuplicationPool(session, (PoolObjectIdModel) this.query.getObjectIdModel(), rip,
								this.query, false);
						if (pool != null) {
							if (pool.getDuplicationNumber().intValue() == 0) {
								drdDisabled = true;
							}
						}
						// 重複排除の無効化完了まで
						if (!drdDisabled) {
							try {
								Thread.sleep(CHECK_STATUS_SEC);
							} catch (InterruptedException ie) {
								// An interrupt stops waiting, and the delete is issued even if
								// de-duplication is still on.
								break;
							}
						}
					} while (drdDisabled != true);
				}
				// レスポンス制御のコントロールリソースを初期化する
				session.createRaidCom().reset("command_status").execute(new int[]{0});
				// Pool Delete編集を実行
				session.createRaidCom().delete("pool", "-pool", poolId).execute(new int[]{0});
				// コマンド状態取得
				session.createRaidCom().get("command_status").execute(new int[]{0});
				// レスポンス制御のコントロールリソースを初期化する
				session.createRaidCom().reset("command_status").execute(new int[]{0});

				// Pool存在確認フラグ
				boolean poolIdExist = false;

				// Poolの削除は最大24時間
				tw = new TimeWatch();
				// 監視ループ
				do {
					// Reset on every pass so the loop ends as soon as one query no longer lists
					// the pool.
					poolIdExist = false;
					if (hasReachedMaxTime()) {
						msg = RipMessage
								.get()
								.DMN_RMCLI_EX_EWSTOT();
						throw new RipException(msg);
					}
					List<Pool> pools = null;
					try (IChannel timeOutSession = RestUtil
							.openGeneralChannel(rip, auth)) {
						pools = logic.getPools(timeOutSession, false, false);
					} catch (RipException rip) {
						throw rip;
					}
					// A null list leaves poolIdExist false: the loop sleeps once, then exits and
					// treats the pool as gone.
					if (pools != null) {
						for (Pool allPools : pools) {
							if (poolId.equals(allPools.getPoolId().toString())) {
								poolIdExist = true;
								break;
							}
						}
					}
					// Pool削除完了までスレッドスリープ
					if (pools == null || poolIdExist == true) {
						try {
							Thread.sleep(CHECK_STATUS_SEC);
						} catch (InterruptedException ie) {
							// An interrupt ends the wait while the pool may still be listed, and
							// the job still returns its ID.
							break;
						}
					}
				} while (poolIdExist == true);
			} catch (RaidManagerException raidEx) {
				PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(raidEx);
				SsbCode ssbCode = raidEx.getSsbCode();
				// Errors with both SSB parts propagate unchanged and skip the finally block's
				// RestException; others are mapped to a message and HTTP status by the selector.
				if (raidEx.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
					isThrowed = true;
					throw raidEx;
				}
				poolMsgIdSelector.errCodeAnalizer();
				msg = poolMsgIdSelector.getMsg();
				statusCode = StatusCodeAnalyser.getHttpStatusCode(poolMsgIdSelector.getErrorCode());
			} catch (RipException rip) {
				// Timeouts and other RipExceptions propagate, and the finally block below still
				// runs on the way out.
				throw rip;
			} finally {
				// Throws the mapped error when one was set and not already rethrown; ret.add also
				// runs on exceptional exits, where the list is discarded.
				if (!isThrowed) {
					if (msg != null) {
						throw new RestException(statusCode, msg);
					}
				}
				ret.add(String.valueOf(poolId));
			}
			// Holds exactly one entry, the pool ID from setup.
			return ret;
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
		if (difftime > 24L) {
			return true;
		}
		return false;
	}
}
