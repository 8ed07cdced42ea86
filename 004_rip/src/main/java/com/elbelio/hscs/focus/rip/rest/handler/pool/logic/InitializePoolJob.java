/*
 * Formats (initializes) a storage pool through RAID Manager configuration commands. executeJob
 * turns SSB reporting on, sends a pool set with -ppid and -pope fmt for the pool ID given to
 * setup, queries SSB so that an SSB error surfaces, and then sets SSB again. RAID Manager errors
 * with a full SSB code are rethrown unchanged; others become a RestException with a mapped HTTP
 * status, and success returns a list containing only the pool ID.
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
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InitializePoolJob extends DefaultJob {

	/**
	 * Target pool; must be set through setup before executeJob, since it goes straight into the
	 * command line.
	 */
	private String poolId;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(InitializePoolJob.class);

	public InitializePoolJob (String resoruceType, RipManagerContext rip, Authentication auth,
			RestQuery query) {
		// Calls the three-argument parent constructor; the auth argument is not passed on here.
		super(resoruceType, rip, query);
	}

	public void setup(String poolId) {
		this.poolId = poolId;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
		Object[] logParam = { "JobContext=" + context };
		logger.beginMethod(METHOD_NAME, logParam);

		// 例外を直接throwしたかの判定用
		Boolean isThrowed = false;

		LogMsg msg = null;
		int statusCode = 0;
		// The channel is closed before the catch and finally blocks run, so error handling issues
		// no further commands.
		try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
			// setコマンドでssb有効設定
			session.createRaidCfg().set("ssb").execute(new int[]{0});
			// コマンドラインに盛り込むリストの生成
			List<String> commandList = new ArrayList<>();
			// プール初期化時に必要なコマンド作成
			commandList.add("-ppid");
			// The pool ID is sent as given; it is not checked against existing pools first.
			commandList.add(poolId);
			commandList.add("-pope");
			commandList.add("fmt");
			// コマンドライン生成
			String[] commandListArray = commandList.toArray(new String[commandList.size()]);
			// プール初期化コマンド
			session.createRaidCfg().set("pool", (Object[]) commandListArray).execute(new int[]{0});
			// getコマンドでssb有効設定したssbを取得(ssbエラーが出力されるかをチェックするため)
			session.createRaidCfg().query("ssb").execute(new int[]{0});
			// setコマンドでssbの設定を廃止
			session.createRaidCfg().set("ssb").execute(new int[]{0});
		} catch (RaidManagerException rme) {
			PoolMsgIdSelector poolMsgIdSelector = new PoolMsgIdSelector(rme);
			SsbCode ssbCode = rme.getSsbCode();
			// When both SSB parts are present, the original exception propagates and isThrowed
			// stops the finally block from replacing it.
			if (rme.getSsbCode() != null
					&& ssbCode.getSsb1() != null
					&& ssbCode.getSsb2() != null) {
				isThrowed = true;
				// RaidManagerExceptionの場合はRaidManagerExceptionを直接throws
				throw rme;
			}
			// Without a full SSB code, the selector derives the message and error code, and the
			// error code is mapped to the HTTP status.
			poolMsgIdSelector.errCodeAnalizer();
			msg = poolMsgIdSelector.getMsg();
			statusCode =  StatusCodeAnalyser.getHttpStatusCode(poolMsgIdSelector.getErrorCode());
		} finally {
			// endMethod runs on every path, including before the RestException below is thrown.
			logger.endMethod(METHOD_NAME);
			// RestExceptionの場合はRestExceptionをthrowする
			if (!isThrowed &&  msg != null) {
				// Reached only when msg was set by the catch block, so a successful run never
				// throws here.
				throw new RestException(statusCode, msg);
			}
		}
		// poolIdsをret(レスポンス)に追加
		return Arrays.asList(poolId);

	}

}
