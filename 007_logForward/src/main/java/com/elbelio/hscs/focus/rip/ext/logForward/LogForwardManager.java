/*
 * Singleton that takes raw syslog bytes, parses them into SyslogData with LogParser, queues their
 * JSON form in a LogQueue and starts a LogSender thread to post the queue to a local HTTPS
 * endpoint. init must run first: it sets up the static logger, loads PropertyReader settings,
 * picks the model and format and, for model 0, the target port. Only a fully successful init sets
 * initialized, and until then addSyslogQueue and flush do nothing. finish clears the flag and
 * disposes the queue.
 */
package com.elbelio.hscs.focus.rip.ext.logForward;

import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.ext.logForward.settings.PortSettingReader;
import com.elbelio.hscs.focus.rip.ext.logForward.settings.PropertyReader;
import com.elbelio.hscs.focus.rip.ext.logForward.syslog.LogParser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

import lanvivan.sn2.base.property.SJbaseSystemPropertiesManager;
import lanvivan.sn2.com.utility.Logger.inf.SJcLoggerInterface;
import lanvivan.sn2.com.utility.SJcLogUty;

public class LogForwardManager {
	/**
	 * Created when the class loads, so getInstance needs no locking, and the private constructor
	 * keeps it the only instance.
	 */
	private static LogForwardManager instance = new LogForwardManager();
	/**
	 * Set only by initLogger, so getLogger returns null until init has run; PropertyReader and
	 * LogSender log through it.
	 */
	private static SJcLoggerInterface logger;
	private LogQueue queue;
	private Thread th;
	private Format format;
	private Model model;

	public static enum Format {
		RFC3164, RFC5424
	}; // syslog format ( Refer by: RFC3164, RFC5424 )

	public static enum Model {
		HM800, RAID800
	}; // system Model (HM800 or RAID800)

	/**
	 * Model 0 replaces this with the number PortSettingReader reports, and a result of -1 keeps
	 * 443.
	 */
	private int port = 443;
	private boolean initialized = false;

	private LogForwardManager() {
	}

	public static LogForwardManager getInstance() {
		return instance;
	}

	public static SJcLoggerInterface getLogger() {
		return logger;
	}

	public void init(final int model, final int format) {

		// The logger and the SN_DataPath-based properties must exist before PropertyReader.init,
		// which logs through getLogger and reads SN_DataPath to find its file.
		initLogger(model);

		PropertyReader.init(model);

		queue = new LogQueue();
		logger.info("LogForwardManager", "init", "start", "initialization started");

		if (model == 0) {
			this.model = Model.HM800;
			final int portNum = PortSettingReader.getPortNum();
			if (portNum == -1) {
				logger.warn("LogForwardManager", "init", "trace", "port get failed. forward to default port(443)");
			} else {
				port = portNum;
				logger.info("LogForwardManager", "init", "trace", String.format("forward to %d", port));
			}

		} else if (model == 1) {
			this.model = Model.RAID800;
		} else {
			logger.error("LogForwardManager", "init", "end",
					String.format("initialization failed. undefined argument (model = %d).", model));
			return;
		}
		// Codes map in the opposite order to the enum: 0 gives RFC5424 and 1 gives RFC3164. An
		// unknown code returns before initialized is set.
		if (format == 0) {
			this.format = Format.RFC5424;
		} else if (format == 1) {
			this.format = Format.RFC3164;
		} else {
			logger.error("LogForwardManager", "init", "end",
					String.format("initialization failed. undefined argument (format = %d).", format));
			return;
		}

		if (queue != null) {
			logger.info("LogForwardManager", "init", "trace",
					String.format("initialized. (model = %s , format = %s", this.model.toString(), this.format,
							this.toString()));
			logger.info("LogForwardManager", "init", "end", "initialization succeed");
			initialized = true;
		} else {
			logger.error("LogForwardManager", "init", "end", "initialization failed");
		}

	}

	/**
	 * For model 0 the path properties are derived from SN_DataPath before the properties manager
	 * is initialized, and the log name then takes the SerialNumber property, e.g. Forwarder-0.log
	 * when it is absent. Any value other than 0 or 1 leaves the logger unchanged.
	 */
	private void initLogger(final int model) {
		if (model == 0) {
			final String snDataPath = System.getProperty("SN_DataPath");
			System.setProperty("SN_DataPath", snDataPath);
			System.setProperty("SN_BasePath", snDataPath);
			System.setProperty("SN_EnvFile", snDataPath + File.separator + "data" + File.separator + "properties"
					+ File.separator + "Startup.properties");
			System.setProperty("SN_EnvFileV", snDataPath + File.separator + "data" + File.separator + "properties"
					+ File.separator + "StartupV.properties");
			System.setProperty("Cmn_BasePath", snDataPath);
			System.setProperty("Cmn_DataPath", snDataPath);
			System.setProperty("SN_LogPath", "SyslogForward");

			final SJbaseSystemPropertiesManager mgr = new SJbaseSystemPropertiesManager();
			mgr.initialize(0);
			final String serialNumber = System.getProperty("SerialNumber", "0");
			logger = SJcLogUty.getLogger("Forwarder-" + serialNumber + ".log");
		} else if (model == 1) {
			logger = SJcLogUty.getLogger("Forwarder.log");
		} else {
			return;
		}
	}

	public void finish() {
		// Cleared before the queue is disposed so later addSyslogQueue and flush calls return
		// early.
		initialized = false;
		queue.dispose();
		logger.info("LogForwardManager", "init", "trace", "LogForwardanager finalized.");
	}

	public void addSyslogQueue(final byte[] binaryData) {
		if (!initialized) {
			return;
		}
		String strData = null;

		logger.debug("LogForwardManager", "addSyslogQueue", "trace",
				"convert start. input binary data = " + binaryData.toString());

		// Conversion to String
		try {
			strData = new String(binaryData, "US-ASCII");
		} catch (final UnsupportedEncodingException e1) {
			return;
		}

		// Parsing of incoming messages
		final LogParser logParser = new LogParser(this.model, this.format);
		final SyslogData syslogData = logParser.parse(strData);

		if (syslogData == null) {
			getLogger().info("LogForwardManager", "addSyslogQueue", "trace", "syslogData is null.");
			return;
		}

		// Insert into message queue
		try {
			queue.enqueue(syslogData.toJsonString());
		} catch (final JsonGenerationException e) {
			logger.info("LogForwardManager", "addSyslogQueue", "trace", "convert failed", e);
			return;
		} catch (final JsonMappingException e) {
			logger.info("LogForwardManager", "addSyslogQueue", "trace", "convert failed", e);
			return;
		} catch (final IOException e) {
			logger.info("LogForwardManager", "addSyslogQueue", "trace", "convert failed", e);
			return;
		}

		// Start to send
		flush();
	}

	/**
	 * Synchronized so two callers cannot both see a dead thread and start two senders. A sender
	 * exits once the queue is drained, so a later flush starts a fresh one.
	 */
	public synchronized void flush() {
		if (!initialized) {
			return;
		}
		if (th == null || !th.isAlive()) {
			th = new Thread(new LogSender(queue, port));
			th.start();
			logger.info("LogForwardManager", "flush", "start", "New sender thread started");
		} else {
			logger.debug("LogForwardManager", "flush", "end", "Sender thread already exist");
		}

	}
}
