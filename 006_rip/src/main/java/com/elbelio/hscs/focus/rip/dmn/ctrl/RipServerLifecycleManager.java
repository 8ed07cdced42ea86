/*
 * A process-wide singleton that, once init enables it for an SVP-less storage series, writes
 * requests for a process restart, a database initialisation or database persistence as a short
 * ASCII token into a fixed state file. Before init, and for any other series, each request method
 * returns without writing. Every request overwrites the file, so only the latest token remains.
 */
package com.elbelio.hscs.focus.rip.dmn.ctrl;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class RipServerLifecycleManager {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RipManager.class);

	private static RipServerLifecycleManager self = new RipServerLifecycleManager();

	private boolean isEnableExternalNotice;
	/**
	 * Truncated and rewritten on each request. Write failures are swallowed, so callers get no
	 * sign that a request was not recorded.
	 */
	private final Path path = Paths.get("/var/restapi/work/serverReq");

	private RipServerLifecycleManager() {
		isEnableExternalNotice = false;
	}

	public static RipServerLifecycleManager getInstance() {
		return self;
	}

	/**
	 * 初期化時に呼び出す
	 */
	public void init(StorageSeries series) {
		/** SvpLessの場合のみ外部通知を有効にする */
		if (series.isSvpLess()) {
			isEnableExternalNotice = true;
			logger.debugFormat("RipServerLifecycleManager is Enable");
		} else {
			logger.debugFormat("RipServerLifecycleManager is Disable");
		}
	}

	/**
	 * プロセス再起動の要求通知を出力する
	 */
	public void requestRestart() {

		if (!isEnableExternalNotice) {	return; }

		logger.debugFormat("requestRestart was called.");

		outputStrToStateFile("RESTART_REQ");
	}

	/**
	 * DB初期化の要求通知を出力する
	 */
	public void requestDBInit() {

		if (!isEnableExternalNotice) {	return; }

		logger.debugFormat("requestDBInit was called.");

		outputStrToStateFile("DB_INIT_REQ");
	}

	/**
	 *  DBの永続化要求を出力する
	 */
	public void requestDBPermanency() {

		if (!isEnableExternalNotice) {	return; }

		logger.debugFormat("requestDBPermanency was called.");

		outputStrToStateFile("DB_PERSISTENCE_REQ");
	}

	private void outputStrToStateFile(String str) {
		// CREATE with TRUNCATE_EXISTING makes the file hold only this token, with no trailing
		// newline.
		try (BufferedWriter w = Files.newBufferedWriter(path, Charset.forName("ASCII"),
				StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
			w.write(str);
			w.flush();
		} catch (IOException e) {
			// 書き込み失敗は無視する
		}
	}

}
