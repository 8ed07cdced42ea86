package com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.usr.GumInfo;
import com.elbelio.hscs.focus.rip.fw.base.FwUtil;
import com.elbelio.hscs.focus.rip.fw.base.PropertyUtil;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Reads the GUMs of the storage from the command-line interface of the GUM that this server runs
 * on. The command is set by the property gumManager.gumInfoCommand (command and arguments
 * separated by blanks); it prints one line per GUM:
 *
 * <pre>
 * &lt;controller name&gt; &lt;node ID&gt; &lt;GUM number&gt; &lt;IP address&gt;
 * CTL1 0 1 192.0.2.11
 * </pre>
 *
 * Lines of any other form are skipped.
 */
final class GumConnectionInfoLogic {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(GumConnectionInfoLogic.class);

	/** Time limit of the command, in seconds. */
	private static final int TIMEOUT = 60;

	private GumConnectionInfoLogic() {
	}

	/**
	 * @return the GUMs by controller name, in the order printed; null when the command is not set,
	 *         fails, or names no GUM
	 */
	static Map<String, GumInfo> getAllGumInfoFromCmdLineIF() {
		final String METHOD_NAME = "getAllGumInfoFromCmdLineIF";
		// An unset or blank property means there is no command to run; null is returned, not an
		// empty map.
		String command = PropertyUtil.getPropertyAsString("gumManager.gumInfoCommand", "").trim();
		if (command.isEmpty()) {
			logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_WARN("gumManager.gumInfoCommand is not set."));
			return null;
		}
		// The command is split on runs of blanks, so no single argument can contain a blank.
		List<String> commandLines = new ArrayList<String>(Arrays.asList(command.split("\\s+")));
		GumInfoLineParser parser = new GumInfoLineParser();
		try {
			ProcessResult result = FwUtil.execCommand(commandLines, parser, TIMEOUT, "UTF-8");
			// A nonzero exit discards any lines that were already parsed.
			if (result.getReturnValue() != 0) {
				logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_WARN(
						"The GUM information command ended with " + result.getReturnValue()));
				return null;
			}
		} catch (ProcessInvocationException e) {
			logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getStackTrace(e)));
			return null;
		}
		// An empty map becomes null, so callers see the same result for a failure and for no GUM.
		return parser.getAllGumInfo().isEmpty() ? null : parser.getAllGumInfo();
	}

	/**
	 * Reads the lines of the GUM information command.
	 */
	static class GumInfoLineParser implements ICliLineParser {

		/**
		 * LinkedHashMap keeps the printed order. A repeated controller name replaces the earlier
		 * entry but keeps its place.
		 */
		private final Map<String, GumInfo> allGumInfo = new LinkedHashMap<String, GumInfo>();

		@Override
		public void handle(String line, int lineNumber) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length != 4) {
				return;
			}
			try {
				// Node ID and GUM number must be integers. A four-field header or message line
				// fails here and is skipped; the address field is not checked.
				int nodeId = Integer.parseInt(fields[1]);
				int gumNumber = Integer.parseInt(fields[2]);
				allGumInfo.put(fields[0], new GumInfo(fields[0], fields[3], nodeId, gumNumber));
			} catch (NumberFormatException e) {
				// not a GUM line
			}
		}

		Map<String, GumInfo> getAllGumInfo() {
			return allGumInfo;
		}
	}
}
