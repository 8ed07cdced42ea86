/*
 * Sends HTTP requests to one fixed host through Apache HttpClient and copies the status, headers
 * and body text into a RipHttpResponse. A constructor resolves the host into an HttpHost, sets the
 * default timeouts through init and builds the client, adding an SSL context when the connection
 * is secure. Each verb method builds a relative URI from the context path and the query map.
 * sendRequest then adds the headers, attaches a text or multipart body for entity-enclosing
 * methods, applies the timeout config and executes against the stored host. The instance holds one
 * client until close releases it.
 */
package com.elbelio.hscs.focus.rip.fw.http;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFile;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFormdata;
import com.elbelio.hscs.focus.rip.fw.http.ssl.RipSSLConfigBuilder;
import com.elbelio.hscs.focus.rip.fw.http.ssl.SSLOption;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.HttpClientBuilder;

public class RipHttpClient implements AutoCloseable {
	private static final ICommonLogger logger = CommonLoggerFactory
			.getLogger(RipHttpClient.class);

	/**
	 * 1000 * 120 gives 120000, used as both the connect and the socket timeout by init.
	 */
	private static final int DEFAULT_TIMEOUT = 1000 * 120;

	/**
	 * Charset used to decode every response body into text; request bodies get their charset
	 * separately in createJsonRequest.
	 */
	private String charset = StandardCharsets.UTF_8.name();

	private HttpClient client = null;

	/**
	 * Target host passed to every execute call, so the request URIs carry only the path and the
	 * query.
	 */
	private HttpHost httpHost;

	/**
	 * Mutable timeout settings; a fresh RequestConfig is built from them on every send, so
	 * setTimeout also affects requests sent later.
	 */
	private RipRequestConfig ripRequestConfig = new RipRequestConfig();

	/**
	 * Host-only variant: no port or scheme is given, so HttpHost falls back to its defaults (http,
	 * and port -1 meaning the scheme default), and no SSL setup happens.
	 */
	public RipHttpClient(String hostName) throws HttpInitializationException {
		init();

		HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();

		this.httpHost = setupHttpHost(hostName, null, null);

		this.client = httpClientBuilder.build();
	}

	public RipHttpClient(String hostName, int port, SSLOption sslOption)
			throws HttpInitializationException {
		this(hostName, port, true, sslOption);
	}

	public RipHttpClient(String hostName, int port, boolean isSecure)
			throws HttpInitializationException {
		this(hostName, port, isSecure, null);
	}

	/**
	 * When isSecure is true the host gets the https scheme and the client uses the SSL context
	 * from RipSSLConfigBuilder; sslOption may be null here, as the three-argument boolean
	 * constructor passes. The hostname verifier is replaced only when the builder supplies one.
	 */
	public RipHttpClient(String hostName, int port, boolean isSecure,
			SSLOption sslOption) throws HttpInitializationException {
		init();

		HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();

		if (isSecure) {
			this.httpHost = setupHttpHost(hostName, port, "https");
			RipSSLConfigBuilder ripSSLConfig = new RipSSLConfigBuilder(
					sslOption);

			if (ripSSLConfig.getNoCheckHostnameVerifier() != null) {
				httpClientBuilder.setSSLHostnameVerifier(ripSSLConfig
						.getNoCheckHostnameVerifier());
			}

			this.client = httpClientBuilder.setSSLContext(
					ripSSLConfig.getSslContext()).build();

		} else {
			this.httpHost = setupHttpHost(hostName, port, "http");
			this.client = httpClientBuilder.build();
		}
	}

	/**
	 * Runs inside every constructor before the client is built; JsonHttpClient overrides it, and
	 * because this runs during super construction an override cannot rely on its own instance
	 * fields being set.
	 */
	protected void init() {
		setTimeout(DEFAULT_TIMEOUT);
	}

	/**
	 * Sets connect and socket timeout to the same value; the change applies from the next request
	 * sent.
	 */
	public void setTimeout(int timeout) {
		ripRequestConfig.setConnectTimeout(timeout);
		ripRequestConfig.setSocketTimeout(timeout);
	}

	public RipHttpResponse post(String contextPath, RipHttpRequest request)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		HttpRequestBase httpRequestBase = new HttpPost(createURI(contextPath,
				request.getQueries()));

		return sendRequest(httpRequestBase, request);
	}

	public RipHttpResponse get(String contextPath, RipHttpRequest request)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		HttpRequestBase httpRequestBase = new HttpGet(createURI(contextPath,
				request.getQueries()));
		return sendRequest(httpRequestBase, request);
	}

	public RipHttpResponse put(String contextPath, RipHttpRequest request)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		HttpRequestBase httpRequestBase = new HttpPut(createURI(contextPath,
				request.getQueries()));
		return sendRequest(httpRequestBase, request);
	}

	public RipHttpResponse delete(String contextPath, RipHttpRequest request)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		HttpRequestBase httpRequestBase = new HttpDelete(createURI(
				contextPath, request.getQueries()));
		return sendRequest(httpRequestBase, request);
	}

	/**
	 * 
	 * DELETEのリクエストにリクエストボディを設定する場合に利用。
	 * 
	 */
	public RipHttpResponse deleteWithRequestBody(String contextPath,
			RipHttpRequest request) throws HttpRequestDataSetupException,
			HttpCommunicationException, HttpResponseAnalysisException {
		// HttpRequestBaseを継承して、戻り値としてgetMethodがDELETEを定義する。
		HttpRequestBase httpRequestBase = new HttpPost(createURI(contextPath,
				request.getQueries())) {
			// Extending HttpPost keeps the request an HttpEntityEnclosingRequestBase, so
			// sendRequest attaches a body; a plain HttpDelete would go out without one. Only the
			// method name on the request line becomes DELETE.
			@Override
			public String getMethod() {
				return HttpDelete.METHOD_NAME;
			}
		};

		return sendRequest(httpRequestBase, request);
	}

	private RipHttpResponse sendRequest(HttpRequestBase httpRequestBase,
			RipHttpRequest request) throws HttpRequestDataSetupException,
			HttpCommunicationException, HttpResponseAnalysisException {
		// Uses a plain RipHttpResponse; subclasses call the generic overload with their own
		// response type and fill in extra fields afterwards.
		return sendRequest(httpRequestBase, request, new RipHttpResponse());
	}

	/**
	 * Headers and body are set before logging and execution, and endMethod is logged in the
	 * finally block even when execution or body reading throws. Network failures become
	 * HttpCommunicationException without a status; failures while reading the body become
	 * HttpResponseAnalysisException carrying the status already received.
	 */
	protected <RES extends RipHttpResponse> RES sendRequest(
			HttpRequestBase httpRequestBase, RipHttpRequest request, RES response)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		final String METHOD_NAME = "sendRequest";

		setupHeader(httpRequestBase, request);
		// Only POST, PUT and the DELETE-with-body variant pass this check; GET and HttpDelete
		// never carry an entity.
		if (httpRequestBase instanceof HttpEntityEnclosingRequestBase) {
			HttpEntity httpEntity = setupRequestBody(httpRequestBase, request);
			if (httpEntity != null) {
				HttpEntityEnclosingRequestBase httpEntityEnclosingRequestBase = (HttpEntityEnclosingRequestBase) httpRequestBase;
				httpEntityEnclosingRequestBase.setEntity(httpEntity);
			}
		}
		httpRequestBase.setConfig(this.ripRequestConfig.createRequestConfig());

		Object[] startLogParam = { "Method : " + httpRequestBase.getMethod()
				+ ", Url : " + httpRequestBase.getURI().toString() };
		logger.beginMethod(METHOD_NAME, startLogParam);

		try {
			HttpResponse httpResponse = null;
			try {
				// The relative URI is resolved against the stored host here.
				httpResponse = client.execute(httpHost, httpRequestBase);
			} catch (IOException e) {
				throw new HttpCommunicationException(e);
			}

			response.setStatusCode(httpResponse.getStatusLine().getStatusCode());

			// resHeader処理
			Header[] responseHeaders = httpResponse.getAllHeaders();
			// Copies each received header as a name/value pair, in the order given by the
			// response.
			for (int i = 0; i < responseHeaders.length; i++) {
				Header responseHeader = responseHeaders[i];
				response.addHeader(responseHeader.getName(),
						responseHeader.getValue());
			}

			// resBody処理（ボディなしの応答ではエンティティがnull）
			HttpEntity responseEntity = httpResponse.getEntity();
			// Try-with-resources closes the content stream after reading, which lets HttpClient
			// release the connection; when the entity is null, for example on a 204, the body
			// stays unset.
			try (InputStream responseBody = responseEntity != null ? responseEntity
					.getContent() : null) {
				if (responseBody != null) {
					response.setBody(IOUtils.toString(responseBody, charset));
				}
			} catch (IOException e) {
				throw new HttpResponseAnalysisException(e, httpResponse
						.getStatusLine().getStatusCode());
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}

		return response;
	}

	/**
	 * Example: contextPath "/api/items" with {"id"="5"} gives "/api/items?id=5"; URIBuilder
	 * encodes keys and values, and an empty map adds no query. A syntax error in contextPath
	 * becomes HttpRequestDataSetupException.
	 */
	protected URI createURI(String contextPath, Map<String, String> queryParam)
			throws HttpRequestDataSetupException {
		try {
			URIBuilder builder = new URIBuilder(contextPath);
			for (Entry<String, String> query : queryParam.entrySet()) {
				builder.addParameter(query.getKey(), query.getValue());
			}
			return builder.build();
		} catch (URISyntaxException ex) {
			throw new HttpRequestDataSetupException(ex);
		}
	}

	/**
	 * A null host name fails through Assert.fail before any lookup; otherwise the name goes
	 * through IpAddressUtil, and any RipException becomes HttpInitializationException. Which
	 * HttpHost constructor is used depends on whether port and scheme are given.
	 */
	private HttpHost setupHttpHost(String hostName, Integer port, String scheme)
			throws HttpInitializationException {
		if (hostName == null) {
			Assert.fail();
		}

		String ipAddress = null;
		try {
			ipAddress = IpAddressUtil.buildUrlIpAdress(hostName);
		} catch (RipException e) {
			throw new HttpInitializationException(e);
		}

		if (port != null && scheme != null) {
			return new HttpHost(ipAddress, port, scheme);
		} else if (port != null) {
			return new HttpHost(ipAddress, port);
		} else {
			return new HttpHost(ipAddress);
		}
	}

	/**
	 * Each map entry becomes one request header through addHeader; a Content-Type entry is sent
	 * here and is also read by createJsonRequest.
	 */
	private void setupHeader(HttpRequestBase httpRequestBase,
			RipHttpRequest request) {
		for (Entry<String, String> header : request.getHeaders().entrySet()) {
			httpRequestBase.addHeader(header.getKey(), header.getValue());
		}
	}

	/**
	 * 
	 * @param request
	 * @Content-Type : request.getHeaders()にてヘッダーから取得。なければデフォルト値を設定
	 * @Charset : デフォルトユニコード設定
	 */
	private HttpEntity setupRequestBody(HttpRequestBase httpRequestBase,
			RipHttpRequest request) throws HttpRequestDataSetupException {
		// A null result means no entity: this happens when there is no request, for non-entity
		// methods, or when there is no body to send.
		if (request == null) {
			return null;
		}
		// リクエストとしてエンコーダ可能かチェック
		if (httpRequestBase instanceof HttpEntityEnclosingRequestBase) {
			// Multipart form data takes priority; without it the plain string body is sent.
			MultipartFormdata formdata = request.getMultipartFormdata();
			if (formdata == null) {
				return createJsonRequest(request);
			} else {
				return createMultipartEntity(formdata);
			}
		} else {
			return null;
		}
	}

	/**
	 * No body means no entity. Example: a header "Content-Type" = "application/json" gives
	 * application/json with UTF-8; without that header the body goes as text/plain UTF-8. The
	 * lookup uses the exact key "Content-Type".
	 */
	private StringEntity createJsonRequest(RipHttpRequest request)
			throws HttpRequestDataSetupException {
		if (request.getBody() == null) {
			return null;
		}

		ContentType contentType;
		String contentTypeString = request.getHeaders().get("Content-Type"); // ヘッダーから取得
		if (contentTypeString == null) {
			contentType = ContentType.create("text/plain", StandardCharsets.UTF_8);
		} else {
			contentType = ContentType.create(contentTypeString,
					StandardCharsets.UTF_8);
		}

		return new StringEntity(request.getBody(), contentType);
	}

	/**
	 * Text fields are added first, then each file part with its parsed content type and file name.
	 */
	private HttpEntity createMultipartEntity(MultipartFormdata formdata) {
		MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder
				.create();
		// Lax mode selects the browser-compatible multipart format instead of the strict one.
		multipartEntityBuilder.setLaxMode();
		for (Entry<String, String> formField : formdata.getFormFieldMap()
				.entrySet()) {
			multipartEntityBuilder.addTextBody(formField.getKey(),
					formField.getValue());
		}

		for (MultipartFile multipartFile : formdata.getFileDataList()) {
			ContentType contentType = getMimeContentType(multipartFile);
			multipartEntityBuilder.addBinaryBody(
					multipartFile.getFormFieldName(),
					multipartFile.getContent(), contentType,
					multipartFile.getFileName());
		}

		return multipartEntityBuilder.build();
	}

	/**
	 * MIMEContentTypeの変換。パースに失敗した場合APPLICATION_OCTET_STREAMを適用する。
	 */
	private ContentType getMimeContentType(MultipartFile multipartFile) {
		final String METHOD_NAME = "getMimeContentType";

		// A type string that cannot be parsed is logged as a maintenance trace and replaced by
		// application/octet-stream, so one bad part does not abort the whole request.
		try {
			return ContentType.create(multipartFile.getContentType());
		} catch (IllegalArgumentException ex) {
			LogMsg log = RipMessage.get().TRACE_MAINTENANCE_ERROR(
					"failed in the conversion of the "
							+ multipartFile.getContentType());
			logger.put(METHOD_NAME, log);
			return ContentType.create(ContentType.APPLICATION_OCTET_STREAM
					.getMimeType());
		}
	}

	@Override
	public void close() {
		// Skips a client that was never built; closeQuietly swallows errors raised while closing.
		if (client != null) {
			HttpClientUtils.closeQuietly(client);
		}
	}
}
