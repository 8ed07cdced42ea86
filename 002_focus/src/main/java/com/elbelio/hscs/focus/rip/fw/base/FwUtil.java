package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliExecutor;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICli;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Framework helpers shared by the REST handlers, the search updaters and the domain layer.
 */
public class FwUtil {

	/**
	 * Creates the object ID of a model, the same way as the REST handlers do
	 * ({@link ResourceUtil#createObjectId(ModelBase)}).
	 *
	 * @param modelData object ID model
	 * @return the object ID
	 * @throws RestException when a key of the model is not set
	 */
	public static <T extends ModelBase> String createObjectId(T modelData) throws RestException {
		return ResourceUtil.createObjectId(modelData);
	}

	/**
	 * Tells whether a stream has no data left, without consuming it: the stream must support
	 * mark/reset; one that does not is judged by {@link InputStream#available()}.
	 *
	 * @param inputStream stream to check
	 * @return true when the stream is empty
	 */
	public static boolean checkEmptyInputStream(InputStream inputStream) {
		if (inputStream == null) {
			return true;
		}
		try {
			if (!inputStream.markSupported()) {
				// This branch rests on available(), which may return 0 while data is still coming.
				// Such a stream can be judged empty.
				return inputStream.available() == 0;
			}
			// A read limit of 1 is enough because exactly one byte is read before reset.
			inputStream.mark(1);
			int first = inputStream.read();
			inputStream.reset();
			// -1 means end of stream. Any byte read was given back by reset, so the caller still
			// sees it.
			return first == -1;
		} catch (IOException e) {
			// An unreadable stream is left to its reader, which reports the failure.
			return false;
		}
	}

	/**
	 * Runs a command in the current directory and hands each output line to a parser.
	 *
	 * @param commandLines command and its arguments
	 * @param parser parser of the standard output (standard error is merged into it)
	 * @param timeout timeout in seconds; the process is killed when it runs longer
	 * @param encoding encoding of the output
	 * @return the result of the command
	 * @throws ProcessInvocationException when the command cannot run or its output cannot be
	 *         parsed
	 */
	public static ProcessResult execCommand(final List<String> commandLines, ICliLineParser parser,
			final int timeout, final String encoding) throws ProcessInvocationException {
		ICli cli = new ICli() {
			@Override
			public File getDir() {
				return null;
			}

			@Override
			public String getEncoding() {
				return encoding;
			}

			@Override
			public List<String> getCommandLines() {
				// Returns a fresh copy on each call so the executor cannot change the caller's
				// list. The copy is taken at call time, so later changes to commandLines show up.
				return new ArrayList<String>(commandLines);
			}

			@Override
			public Map<String, String> getAdditionalEnvs() {
				return Collections.emptyMap();
			}

			@Override
			public int getTimeout() {
				// The timeout is in seconds, as passed in, with no check.
				return timeout;
			}
		};
		return CliExecutor.execute(cli, parser, false);
	}
}
