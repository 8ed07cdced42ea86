package com.elbelio.hscs.focus.rip.dmn.ext.client.base;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpClient;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpRequest;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.http.ssl.SSLOption;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateObject;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

/**
 * Base of the clients that call another REST server (a peer REST API server or the REST server of
 * a storage system): a subclass sets the host, the URL, the headers, the query and the body, calls
 * {@link #connection()}, and reads the JSON reply with the analysers. One instance builds one
 * request at a time.
 */
public abstract class ClientFunctionBase {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ClientFunctionBase.class);

	/** Reads and writes the JSON bodies; properties that a model does not know are skipped. */
	private static final ObjectMapper MAPPER = new ObjectMapper();
	static {
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/** The headers, query and body of the request. */
	protected RipHttpRequest ripHttpRequest = new RipHttpRequest();

	/** The server called; set by {@link #setHostInfo(String, Integer)}. */
	protected HostInfo hostInfo;

	/** The method and path called; set by {@link #setUrlInfo(AllowMethod, String)}. */
	protected UrlInfo urlInfo;

	/** Timeout in milliseconds; the REST server's configured connection timeout by default. */
	protected int connectionTimeout = defaultConnectionTimeout();

	/**
	 * The method and path of a request.
	 */
	protected static class UrlInfo {
		private final AllowMethod method;
		private final String url;

		public UrlInfo(AllowMethod method, String url) {
			this.method = method;
			this.url = url;
		}

		public AllowMethod getMethod() {
			return method;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * Sets the server to call. The connection is HTTPS when this REST server uses HTTPS; the peer's
	 * certificate must be trusted by the JVM's trust store and name the address called.
	 *
	 * @param ipAddress address of the server
	 * @param port port of the server; null for {@link HostInfo#DEFAULT_PORT}
	 */
	protected void setHostInfo(String ipAddress, Integer port) {
		this.hostInfo = new HostInfo(ipAddress, port, new SSLOption());
	}

	protected HostInfo getHostInfo() {
		return hostInfo;
	}

	protected void setUrlInfo(AllowMethod method, String url) {
		this.urlInfo = new UrlInfo(method, url);
	}

	protected void addHeader(String name, String value) {
		ripHttpRequest.addHeader(name, value);
	}

	protected void addQueryParam(String name, String value) {
		ripHttpRequest.addQuery(name, value);
	}

	/**
	 * Copies the first value of each header; headers with no value and Content-Length are left
	 * out, since the body sent sets its own length.
	 */
	protected void copyHeader(MultivaluedMap<String, String> headers) {
		if (headers == null) {
			return;
		}
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			if (entry.getValue() == null || entry.getValue().isEmpty()
					|| "Content-Length".equalsIgnoreCase(entry.getKey())) {
				continue;
			}
			addHeader(entry.getKey(), entry.getValue().get(0));
		}
	}

	/**
	 * Copies the first value of each query parameter.
	 */
	protected void copyQueryParam(MultivaluedMap<String, String> queryParams) {
		if (queryParams == null) {
			return;
		}
		for (Map.Entry<String, List<String>> entry : queryParams.entrySet()) {
			if (entry.getValue() == null || entry.getValue().isEmpty()) {
				continue;
			}
			addQueryParam(entry.getKey(), entry.getValue().get(0));
		}
	}

	/**
	 * Sets HTTP basic authorization.
	 */
	protected void setAuthorization(String userId, String password) {
		String credential = userId + ":" + password;
		addHeader("Authorization",
				"Basic " + Base64.getEncoder().encodeToString(credential.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Sets the body as it is.
	 */
	protected void setBody(String body) {
		ripHttpRequest.setBody(body);
	}

	/**
	 * Sets the body as the JSON of the model.
	 */
	protected void setBody(ModelBase model) throws RipException {
		try {
			ripHttpRequest.setBody(MAPPER.writeValueAsString(model));
		} catch (IOException e) {
			LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID();
			throw new RestException(500, msg, e);
		}
	}

	/**
	 * Lengthens the timeout to the given milliseconds; a shorter value leaves it as it is.
	 */
	protected void setConnectionTimeout(int timeout) {
		if (timeout > this.connectionTimeout) {
			this.connectionTimeout = timeout;
		}
	}

	/**
	 * Sets the timeout to the given milliseconds, shorter or not.
	 */
	protected void forceSetConnectionTimeout(int timeout) {
		this.connectionTimeout = timeout;
	}

	/**
	 * Sends the request. A JSON body goes with Content-Type application/json.
	 *
	 * @return the reply, whatever its status
	 * @throws RipException when the server cannot be reached or the method is not supported
	 */
	protected RipHttpResponse connection() throws RipException {
		final String METHOD_NAME = "connection";
		if (this.hostInfo == null || this.urlInfo == null) {
			Assert.fail();
		}
		if (ripHttpRequest.getBody() != null && !ripHttpRequest.getHeaders().containsKey("Content-Type")) {
			addHeader("Content-Type", "application/json");
		}
		boolean isSecure = RestConfigHolder.getConfig().getRestEnv().isSecure();
		try (RipHttpClient client = new RipHttpClient(hostInfo.getIpAddress(), hostInfo.getPort(), isSecure,
				isSecure ? hostInfo.getSslOption() : null)) {
			client.setTimeout(this.connectionTimeout);
			RipHttpResponse response;
			switch (urlInfo.getMethod()) {
			case GET:
				response = client.get(urlInfo.getUrl(), ripHttpRequest);
				break;
			case POST:
				response = client.post(urlInfo.getUrl(), ripHttpRequest);
				break;
			case PUT:
				response = client.put(urlInfo.getUrl(), ripHttpRequest);
				break;
			case DELETE:
				response = client.delete(urlInfo.getUrl(), ripHttpRequest);
				break;
			default:
				throw new RestException(405, RipMessage.get().FW_METHOD_NOT_ALLOWED());
			}
			logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_DEBUG(
					urlInfo.getMethod() + " " + urlInfo.getUrl() + " : " + response.getStatusCode()));
			return response;
		} catch (RipHttpException e) {
			LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
			throw new RestException(503, msg, e);
		}
	}

	/**
	 * Reads a reply body as one model.
	 */
	protected <T> T singleResponseAnalizer(RipHttpResponse response, Class<T> modelType) throws RipException {
		try {
			return MAPPER.readValue(response.getBody(), modelType);
		} catch (IOException e) {
			throw analysisError(response, e);
		}
	}

	/**
	 * Reads a reply body of the form {"data": [...]} as a collection of models.
	 */
	protected <T> ResourceCollection<T> collectionResponseAnalizer(RipHttpResponse response,
			Class<? extends T> modelType) throws RipException {
		try {
			JavaType type = MAPPER.getTypeFactory().constructParametricType(ResourceCollection.class, modelType);
			return MAPPER.readValue(response.getBody(), type);
		} catch (IOException e) {
			throw analysisError(response, e);
		}
	}

	/**
	 * Reads an action template reply, {"parameters": {...}}, keeping the order of the parameters.
	 */
	protected ActionTemplateObject templateResponseAnalizer(RipHttpResponse response) throws RipException {
		try {
			ActionTemplateObject template = new ActionTemplateObject();
			JsonNode parameters = MAPPER.readTree(response.getBody()).get("parameters");
			if (parameters != null) {
				Iterator<Map.Entry<String, JsonNode>> fields = parameters.getFields();
				while (fields.hasNext()) {
					Map.Entry<String, JsonNode> field = fields.next();
					template.put(field.getKey(), MAPPER.treeToValue(field.getValue(), Object.class));
				}
			}
			return template;
		} catch (IOException e) {
			throw analysisError(response, e);
		}
	}

	/**
	 * Reads an error reply. A body that is not a REST error gives an error whose message is the
	 * body itself.
	 */
	protected RestError errorResponseAnalizer(RipHttpResponse response) {
		try {
			RestError restError = MAPPER.readValue(response.getBody(), RestError.class);
			if (restError != null) {
				return restError;
			}
		} catch (IOException e) {
			// not a REST error: kept as text below
		}
		RestError restError = new RestError();
		restError.setMessage(response.getBody());
		return restError;
	}

	private RestException analysisError(RipHttpResponse response, Exception cause) {
		LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("Unexpected response: " + response);
		logger.put("analysisError", msg);
		return new RestException(500, RipMessage.get().COMMON_UNEXPECTED_ERROR(), cause);
	}

	private static int defaultConnectionTimeout() {
		if (RestConfigHolder.getConfig() == null || RestConfigHolder.getConfig().getRestEnv() == null) {
			return 0;
		}
		return RestConfigHolder.getConfig().getRestEnv().getConnectionTimeout();
	}

	/**
	 * Checks that the storage's REST server can be called: it is reached through the storage's SVP,
	 * so a storage without an SVP address is not a target.
	 *
	 * @param storage the storage
	 * @throws RestException (400) when the storage is not a target
	 */
	protected void judgeTarget(StorageEntity storage) throws RestException {
		if (storage.getSvpIp() == null || storage.getSvpIp().isEmpty()) {
			throw new RestException(400, RipMessage.get().DMN_STORAGE_NOT_SUPPORT_FUNCTION(storage.getDevId()));
		}
	}
}
