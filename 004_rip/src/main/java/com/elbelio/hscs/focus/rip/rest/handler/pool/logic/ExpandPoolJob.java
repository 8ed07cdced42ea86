/*
 * Adds LDEVs to an existing storage pool through RAID Manager commands, then polls the pool list
 * until the pool's LDEV count shows the addition. executeJob reads the pool ID, LDEV spec and add
 * option from the template given to setup, so setup must run first. It records the pool's current
 * LDEV count, runs the add command between two resets of command_status, and then re-reads the
 * pools every 15 seconds. RAID Manager errors with a full SSB code are rethrown unchanged; other
 * errors become a RestException with a mapped HTTP status.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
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
import com.elbelio.hscs.focus.rip.rest.model.v1.Pool;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class ExpandPoolJob extends DefaultJob {

	/**
	 * Source of the pool ID, LDEV spec and add option; stays null until setup is called.
	 */
	private ExpandPoolTemplate template;

	/**
	 * Passed straight to Thread.sleep, so each poll waits 15000 milliseconds, that is 15 seconds.
	 */
	private static final int CHECK_STATUS_SEC = 15000;

	/**
	 * Created just before polling starts; hasReachedMaxTime calls stop on it, so it must be set
	 * before the first check.
	 */
	private TimeWatch tw = null;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ExpandPoolJob.class);

	public ExpandPoolJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resoruceType, rip, auth, query);
		setIsUsedCommandStatus(true);
	}

	public void setup(ExpandPoolTemplate template) {
		this.template = template;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			Object[] logParam = { "context=" + context };
			logger.beginMethod(METHOD_NAME, logParam);

			List<String> ret = new ArrayList<>();
			String varPoolId = template.getVarPoolId();
			String varHeadLdevId = template.getVarLdevId();
			String varOptAddPool = template.getOptAddPool();

			// 例外を直接throwしたかの判定用
			Boolean isThrowed = false;

			LogMsg msg = null;
			int statusCode = 0;
			try {
				GetPoolLogic logic = new GetPoolLogic();
				Integer numOfLdev = null;

				// Baseline read: the pool's LDEV count before the add, which the polling loop
				// later compares against.
				List<Pool> pools = logic.getPools(session, false, false);

				for(Pool allPools : pools){

					// Pool IDs are matched as strings, so varPoolId must be written exactly as
					// getPoolId().toString() renders it.
					if(varPoolId.equals(allPools.getPoolId().toString())){
						numOfLdev = allPools.getNumOfLdevs();
						break;
					}
				}

				// raidcom reset command_statusコマンド実行
				session.createRaidCom().reset("command_status").execute(new int[]{0});

				// RAID ManagerコマンドラインにLDEV番号を追加
				List<String> commandList = new ArrayList<>();
				commandList.add("-pool_id");
				commandList.add(varPoolId);
				commandList.add("-ldev_id");
				Integer ldevIdLength = null;

				// A spec without a dash is a space-separated list; each entry becomes its own
				// argument and the count is the entry count, e.g. "10 11 12" gives 3.
				if(varHeadLdevId.indexOf('-') == -1) {
					String[] ldevIds = varHeadLdevId.split(" ");
					ldevIdLength = ldevIds.length;
					for(String ldevId : ldevIds){
						commandList.add(ldevId);
					}
				} else {
					// A dashed spec is passed as one argument and counted as an inclusive range,
					// e.g. "100-103" gives 103 - 100 + 1 = 4.
					commandList.add(varHeadLdevId);
					String[] ldevIds = varHeadLdevId.split("-");
					if(ldevIds.length != 0 && ldevIds.length == 2){
						ldevIdLength = Integer.parseInt(ldevIds[1]) - Integer.parseInt(ldevIds[0]) + 1;
					}
				}

				// コマンドライン生成
				String[] commandListArray = commandList.toArray(new String[commandList.size()]);

				// raidcom add実行
				session.createRaidCom().add(varOptAddPool, (Object[]) commandListArray).execute(new int[]{0});

				// 実行結果の取得
				session.createRaidCom().get("command_status").execute(new int[]{0});

				// command_statusのリセット
				session.createRaidCom().reset("command_status").execute(new int[]{0});

				List<Pool> poolsAll = null;
				boolean isPoolExpand = false;

				// 経過時間の計測を開始する
				tw = new TimeWatch();
				// Polls until the pool shows the expected LDEV count, the time limit is hit, or
				// the thread is interrupted.
				do {

					// 最大待機時間を超過した場合
					if (hasReachedMaxTime()) {
						// msg is set before the throw, so the finally block below replaces this
						// RipException with a RestException whose statusCode is still 0.
						msg = RipMessage.get().DMN_RMCLI_EX_EWSTOT();
						throw new RipException(msg);
					}

					// Each poll opens and closes its own channel instead of reusing session.
					try (IChannel timeOutSession = RestUtil.openGeneralChannel(rip, auth)) {
						poolsAll = logic.getPools(timeOutSession, false, false);
					} catch (RipException ripEx) {
						throw ripEx;
					}
					if (poolsAll != null) {
						for (Pool allPools : poolsAll) {
							// The pool counts as expanded only when its count equals baseline plus
							// added LDEVs, e.g. 5 existing plus a range of 4 means waiting for
							// exactly 9.
							if (varPoolId.equals(allPools.getPoolId().toString())
									&& allPools.getNumOfLdevs().equals(numOfLdev + ldevIdLength)) {
								isPoolExpand = true;
								break;
							}
						}
					}

					// ループを途中で終える場合
					if (pools != null && isPoolExpand) {
						break;
					}

					try {
						// An interrupt ends the loop without an error, so the job then returns as
						// if the expansion had finished.
						Thread.sleep((long) CHECK_STATUS_SEC);
					} catch (InterruptedException e) {
						// スレッド割り込みが発生した場合もループを終える
						break;
					}

				} while(!isPoolExpand);

			} catch (RaidManagerException rme) {
				PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(rme);
				SsbCode ssbCode = rme.getSsbCode();

				// A RaidManagerException with both SSB parts is rethrown unchanged; isThrowed
				// keeps the finally block from replacing it.
				if (rme.getSsbCode() != null
						&& ssbCode.getSsb1() != null
						&& ssbCode.getSsb2() != null) {
					isThrowed = true;
					// RaidManagerExceptionの場合はRaidManagerExceptionを直接throws
					throw rme;
				}

				// Without a full SSB code, the selector derives the message and error code, and
				// the error code is mapped to the HTTP status.
				poolMsgIdSelector.errCodeAnalizer();
				msg = poolMsgIdSelector.getMsg();
				statusCode =  StatusCodeAnalyser.getHttpStatusCode(poolMsgIdSelector.getErrorCode());
			} finally {
				// RestExceptionの場合はRestExceptionをthrowする
				if (!isThrowed &&  msg != null) {
					// The pool ID is added whenever no RestException is thrown here, even while
					// another exception is propagating.
					throw new RestException(statusCode, msg);
				}
				// poolIdsをret(レスポンス)に追加
				ret.add(varPoolId);
			}
			// On success the result is a single-element list holding the pool ID from the
			// template.
			return ret;
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	  /**
	   * 最大待機時間を超過したかを判断します
	   */
	  private boolean hasReachedMaxTime() {

		  // The value from stop is divided by 1000, 60 and 24, and the wait counts as exceeded
		  // once that quotient passes 24.
		  long difftime = tw.stop() / 1000 / 60 / 24;

		  if (difftime > 24) {
			  return true;
		  } else {
			  return false;
		  }
	  }

}
