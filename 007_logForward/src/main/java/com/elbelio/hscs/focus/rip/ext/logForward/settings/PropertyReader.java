/*
 * Holds the forwarder's queue size, retry count, retry interval and batch size as static values,
 * filled by init and read through static getters. init first resets the defaults and then
 * overrides each one from a properties file found relative to the SN_DataPath system property, if
 * that file exists. So init must run after SN_DataPath and the manager's logger are set.
 */
package com.elbelio.hscs.focus.rip.ext.logForward.settings;

import com.elbelio.hscs.focus.rip.ext.logForward.LogForwardManager;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.ParseUty;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class PropertyReader {
	private static final String MAX_QUEUE_SIZE_PROPNAME = "max.queue.size";
	private static final String RETRY_COUNT_PROPNAME = "retry.count";
	private static final String TRANSMISSION_INTERVAL_MS_PROPNAME = "transmission.interval.ms";
	private static final String MAX_MESSAGES_PER_SEND_PROPNAME = "max.messages.per.send";

	private static int MAX_QUEUE_SIZE;
	private static int RETRY_COUNT;
	private static int TRANSMISSION_INTERVAL_MS;
	private static int MAX_MESSAGES_PER_SEND;

	public static void init(final int model) {
		final Properties properties = new Properties();

		MAX_QUEUE_SIZE = 5000;
		RETRY_COUNT = 5;
		TRANSMISSION_INTERVAL_MS = 1000;
		MAX_MESSAGES_PER_SEND = 400;

		final Path propFilePath = getPropFilePath(model);

		if (propFilePath != null && propFilePath.toFile().exists()) {
			try {
				final FileInputStream fileInputStream = new FileInputStream(propFilePath.toFile());
				properties.load(fileInputStream);
				fileInputStream.close();

				// Each key is parsed with the value already held passed as ParseUty.parseInt's
				// fallback argument.
				MAX_QUEUE_SIZE = ParseUty.parseInt(properties.getProperty(MAX_QUEUE_SIZE_PROPNAME), MAX_QUEUE_SIZE);
				RETRY_COUNT = ParseUty.parseInt(properties.getProperty(RETRY_COUNT_PROPNAME), RETRY_COUNT);
				TRANSMISSION_INTERVAL_MS = ParseUty.parseInt(properties.getProperty(TRANSMISSION_INTERVAL_MS_PROPNAME),
						TRANSMISSION_INTERVAL_MS);
				MAX_MESSAGES_PER_SEND = ParseUty.parseInt(properties.getProperty(MAX_MESSAGES_PER_SEND_PROPNAME),
						MAX_MESSAGES_PER_SEND);
				LogForwardManager.getLogger().info("PropertyReader", "init", "trace",
						"Property file found. Change the Property.");
			} catch (final IOException e) {
				LogForwardManager.getLogger().info("PropertyReader", "init", "trace", "Property file not found", e);
			}
		}
	}

	/**
	 * Model 0 looks under SN_DataPath. Model 1 goes three levels up, so /a/b/c/d becomes
	 * /a/restapi/data/SyslogForward/SyslogForward.properties. Any other model yields null and the
	 * defaults stand.
	 */
	private static Path getPropFilePath(final int model) {
		final Path dataPath = getDataPath();
		Path returnValue = null;
		if (model == 0) {
			returnValue = dataPath.resolve("data/syslogForward/SyslogForward.properties");
		} else if (model == 1) {
			returnValue = dataPath.getParent().getParent().getParent()
					.resolve("restapi/data/SyslogForward/SyslogForward.properties");
		}
		return returnValue;
	}

	public static Path getDataPath() {
		final String sn_datapathStr = System.getProperty("SN_DataPath");
		return Paths.get(sn_datapathStr);
	}

	/**
	 * The command sits beside the data directory: SN_DataPath /x/y gives
	 * /x/portmanager/getMappPortNo.bat.
	 */
	public static Path getMappPortNoCommandPath() {
		// 探す実行ファイルを記載しておく
		final Path basePath = getDataPath();
		final Path supervisorPath = basePath.getParent();
		return supervisorPath.resolve("portmanager/getMappPortNo.bat");
	}

	public static int getMaxQueueSize() {
		return MAX_QUEUE_SIZE;
	}

	public static int getRetryCount() {
		return RETRY_COUNT;
	}

	/**
	 * Returns the transmission.interval.ms value, which LogSender uses as its pause after each
	 * send attempt.
	 */
	public static int getRetryWaitMs() {
		return TRANSMISSION_INTERVAL_MS;
	}

	public static int getMaxMessagesPerSend() {
		return MAX_MESSAGES_PER_SEND;
	}

}
