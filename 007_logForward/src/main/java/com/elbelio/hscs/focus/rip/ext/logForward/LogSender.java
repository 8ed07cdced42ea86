/*
 * Runnable that drains a LogQueue in batches and posts each batch as one HTTPS request to a local
 * message-queue endpoint, retrying a failed batch a configured number of times. Retry count, wait
 * and batch size are read from PropertyReader in the constructor, so a thread keeps the values
 * current when it was created. run loops until the queue is empty and then returns, letting
 * LogForwardManager.flush start a new thread later.
 */
package com.elbelio.hscs.focus.rip.ext.logForward;

import com.elbelio.hscs.focus.rip.ext.logForward.settings.PropertyReader;
import com.elbelio.hscs.focus.rip.fw.http.HttpCommunicationException;
import com.elbelio.hscs.focus.rip.fw.http.HttpInitializationException;
import com.elbelio.hscs.focus.rip.fw.http.HttpRequestDataSetupException;
import com.elbelio.hscs.focus.rip.fw.http.HttpResponseAnalysisException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpClient;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpRequest;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.http.ssl.SSLOption;

public class LogSender implements Runnable {
	private int RETRY_COUNT;
	private int RETRY_WAIT_MS;
	private int MAX_MESSAGES_PER_SEND;

	private LogQueue logQueue;
	private int port;
	private SSLOption sslOptiopn;

	public static final String CONTENT_TYPE = "Content-Type";
	public static final String APPLICATION_JSON = "application/json";

	public LogSender(final LogQueue queue, final int port) {
		this.logQueue = queue;
		this.port = port;

		// set parameter
		this.RETRY_COUNT = PropertyReader.getRetryCount();
		this.RETRY_WAIT_MS = PropertyReader.getRetryWaitMs();
		this.MAX_MESSAGES_PER_SEND = PropertyReader.getMaxMessagesPerSend();

		// set SSL option
		sslOptiopn = new SSLOption();

		// allow self-signed certificate
		sslOptiopn.setAllowSelfSigned(true);

		// ignore hostname checking
		sslOptiopn.setIgnoreHostName(true);
	}

	@Override
	public void run() {
		String[] sendBuffer = null;
		// One client per thread, closed by try-with-resources once the queue is empty. If it
		// cannot be created, the thread ends without dequeuing, leaving messages for the next
		// flush.
		try (RipHttpClient httpClient = new RipHttpClient("localhost", port, true, sslOptiopn);) {

			while (logQueue.size() > 0) {
				sendBuffer = logQueue.dequeue(MAX_MESSAGES_PER_SEND);
				int count = 0;
				boolean succeeded = false;

				// With RETRY_COUNT 5 a batch gets at most five attempts. The pause follows every
				// attempt, so consecutive batches are also spaced by RETRY_WAIT_MS. A batch that
				// still fails has already been dequeued and is not put back.
				while (!succeeded && count++ < RETRY_COUNT) {
					succeeded = send(httpClient, sendBuffer);

					try {
						Thread.sleep(RETRY_WAIT_MS);
					} catch (final InterruptedException ignore) {
					}

				}
				if (succeeded) {
					LogForwardManager.getLogger().debug("LogSender", "run()", "trace",
							sendBuffer + " message" + "send succeed");
					LogForwardManager.getLogger().info("LogSender", "run()", "trace",
							sendBuffer.length + " message" + "send succeed");
				} else {
					LogForwardManager.getLogger().info("LogSender", "run()", "trace", "send failed");
				}
			}
		} catch (final HttpInitializationException e) {
			LogForwardManager.getLogger().debug("LogSender", "run()", "trace", "Create new http client falied", e);
			return;
		}
	}

	/**
	 * Messages are joined with CRLF after each, e.g. {"a","b"} gives "a\r\nb\r\n". Request errors
	 * return false so run retries, and only status 204 counts as success.
	 */
	private boolean send(final RipHttpClient httpClient, final String[] messages) {

		final StringBuilder payloadStringBuilder = new StringBuilder();

		for (final String message : messages) {
			payloadStringBuilder.append(message).append("\r\n");
		}

		final RipHttpRequest httpRequest = new RipHttpRequest();

		httpRequest.addHeader(CONTENT_TYPE, APPLICATION_JSON);
		httpRequest.setBody(payloadStringBuilder.toString());

		RipHttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.post("/ConfigurationManager/base-services/message-queue", httpRequest);
		} catch (HttpRequestDataSetupException | HttpCommunicationException | HttpResponseAnalysisException e) {
			LogForwardManager.getLogger().info("LogSender", "run()", "trace", "Failed to send request.", e);
			return false;
		}

		final int returnCode = httpResponse.getStatusCode();
		LogForwardManager.getLogger().debug("LogSender", "run()", "trace", "sender retern code:" + returnCode);
		return 204 == returnCode;

	}

}
