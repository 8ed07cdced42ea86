/*
 * Runs a raidcom command line as its raidcfg equivalent. The converter rewrites the command lines
 * when the executor asks for them, and output lines are then routed through a parser that maps
 * raidcfg results back to what the caller's parser expects. If conversion fails, the original
 * command and parser are used unchanged. An exit code of 251 stops the RAID Manager instance the
 * command ran on.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.Pair;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliExecutor;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICli;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * <p>
 * RAID Manager raidcomライブラリ
 * </p><p>
 * raidcomコマンドを内部的にRaidCfgコマンドに変換して実行する
 * </p>
 */
public class ConvertedRaidCom extends PureRaidCom {
	/** ロガー. */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ConvertedRaidCom.class);

	private RaidComToRaidCfgConverter converter;

	/**
	 * コンストラクタ.
	 * 
	 * @param converter コマンド変換機
	 * @param env 環境設定
	 * @param instance インスタンス
	 * @param uid Horcc_Auth値
	 * @param type 種別
	 */
	public ConvertedRaidCom(RaidComToRaidCfgConverter converter, RaidManagerEnv env, RaidManagerInstance instance, String uid, String type) {
		super(env, instance, uid, type);
		this.converter = converter;
	}

	public RaidComToRaidCfgConverter getConverter() {
		return converter;
	}

	@Override
	protected ProcessResult execute(final ICliLineParser parser) throws ProcessInvocationException {
		// Each object runs once; a second call fails the assertion.
		Assert.check(!executed, "Cli is closed.");
		executed = true;
		// A one-element array lets the anonymous ICli replace the parser that the line handler
		// below delegates to.
		final ICliLineParser[] wrapper = {parser};

		ProcessResult ret = CliExecutor.execute(new ICli() {
			@Override
			public int getTimeout() {
				return ConvertedRaidCom.this.getTimeout();
			}

			@Override
			public String getEncoding() {
				return ConvertedRaidCom.this.getEncoding();
			}

			@Override
			public File getDir() {
				return ConvertedRaidCom.this.getDir();
			}

			@Override
			public List<String> getCommandLines() {
				List<String> lines = ConvertedRaidCom.this.getCommandLines();
				try {
					Pair<CmdAlias, List<String>> ret = converter.convertCommandLine(lines);
					// The result converter depends on the alias found for this command line, so it
					// is set here; only output lines handled after this point see it.
					wrapper[0] = converter.createCommandResultConverter(ret.getFirst(), parser);

					return ret.getSecond();
				} catch (Throwable t) {
					LogMsg msg =
							RipMessage.get().REST_SERVLET_ERROR(ExceptionUtils.getFullStackTrace(t));
					logger.put("execute", msg);
					// Conversion errors are logged and the unconverted raidcom lines are run, with
					// wrapper still holding the caller's parser.
					return lines;
				}
			}

			@Override
			public Map<String, String> getAdditionalEnvs() {
				return ConvertedRaidCom.this.getAdditionalEnvs();
			}
		}, new ICliLineParser() {
			@Override
			public void handle(@SuppressWarnings("hiding") String line, int lineNumber) throws RipException {
				// Reads wrapper on every line, so it uses whichever parser getCommandLines left
				// there.
				wrapper[0].handle(line, lineNumber);
			}
		}, env.isDebugMode());

		// インスタンスの制御.
		int exitCode = ret.getReturnValue();
		if (exitCode == 251) { // 終了コード251の場合はインスタンス停止
			instance.stop();
		}
		return ret;
	}
}
