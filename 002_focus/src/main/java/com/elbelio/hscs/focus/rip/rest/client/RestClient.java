/*
 * Wraps a shared Apache Commons HttpClient connection pool and a Jackson mapper to send JSON REST
 * requests to one storage endpoint and to turn the responses into model objects. The static init()
 * must run once before any constructor, because the socket factory and connection manager it
 * creates are shared by every instance. The setters fill in the version, device id and
 * credentials, which setupMethod and the URL builders in RestClientExecuteJob read later. The
 * objects, config and services factories hand this client to typed wrappers. getSingle and
 * getCollection apply setupMethod and execute the request. They then map a 200 body, or turn the
 * error body into a RipException.
 */
package com.elbelio.hscs.focus.rip.rest.client;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceModelDef;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;
import com.sun.jersey.core.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 *
 * This is client object to execute REST requests and get responses.<br>
 * In the JVM, {@code init()} method must be called before instant call.
 *
 */
public class RestClient {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RestClient.class);

	/** Default connection and socket timeout value(milli-seconds) */
	private static final int DEFAULT_TIMEOUT = 120 * 1000; // 120sec

	/**
	 * Static and set only by init(); the constructor checks it to detect that init was never
	 * called.
	 */
	private static ProtocolSocketFactory factory;
	/**
	 * One pool that the constructor hands to each instance's HttpClient.
	 */
	private static MultiThreadedHttpConnectionManager connectionManager;

	private HttpClient client;
	private ObjectMapper mapper;

	private String schema;
	private String ip;
	private int port;
	private String contextPath;
	private String version;
	/**
	 * Storage device id placed in every objects and services URL path built by
	 * RestClientExecuteJob.
	 */
	private String devId;
	private String userId;
	private String userPassword;
	/**
	 * Complete Authorization header value, such as "Basic ...", which setupMethod sends unless the
	 * request supplies its own.
	 */
	private String credentialInfo;

	/**
	 * Initialize the socket factory and connection manager, and register the https protocol.
	 */
	public static void init() {

		factory = new DefaultSocketFactory();
		connectionManager = new MultiThreadedHttpConnectionManager();

		// Protocol registration is global to Commons HttpClient, so every https request it makes
		// in this JVM uses this factory, with 443 as the default port.
		Protocol.registerProtocol("https", new Protocol("https", factory, 443));
	}

	public RestClient(boolean isSecure, String ip, int port, String contextPath) {
		// Fails fast if init() has not run; without it connectionManager would still be null here.
		Assert.check(factory != null, "Invoke init first.");

		this.client = new HttpClient(connectionManager);
		this.mapper = new ObjectMapper();

		this.schema = isSecure ? "https://" : "http://";
		this.ip = ip;
		this.port = port;
		this.contextPath = contextPath;

		// Applies the 120 s default to both timeouts; callers may override it afterwards with
		// setTimeout.
		setTimeout(DEFAULT_TIMEOUT);
	}

	/**
	 * Set API user identification information.
	 *
	 * @param devId [IN] Storage device id
	 * @param userId [IN] User ID
	 * @param userPassword [IN] User password
	 * @return Self instance
	 */
	public RestClient setAuthentication(String devId, String userId, String userPassword) {

		this.devId = devId;
		this.userId = userId;
		this.userPassword = userPassword;
		// Builds the Basic scheme value from Base64 of "userId:password": user "a" and password
		// "b" encode "a:b" to "YTpi", giving "Basic YTpi".
		byte[] base64 = Base64.encode(userId + ":" + userPassword);
		try {
			this.credentialInfo = "Basic " + new String(base64, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every JVM, so this branch is not expected to run.
			Assert.fail(e);
		}

		return this;
	}

	/**
	 * Set API user identification information.
	 *
	 * @param devId [IN] Storage device id
	 * @param credentialInfo [IN] value of Authorization header
	 * @return Self instance
	 */
	public RestClient setAuthentication(String devId, String credentialInfo) {

		// Takes a prebuilt header value as is; userId and userPassword keep whatever values they
		// had before.
		this.devId = devId;
		this.credentialInfo = credentialInfo;

		return this;
	}

	/**
	 * Set REST API version.
	 *
	 * @param version [IN] REST API version number
	 * @return Self instance
	 */
	public RestClient setVersion(String version) {
		// Inserted verbatim as the path segment after the context path in the URLs built by
		// RestClientExecuteJob.
		this.version = version;

		return this;
	}

	/**
	 * Set socket timeout and connection timeout milli-seconds.
	 *
	 * @param timeout [IN] timeout value(milli-seconds)
	 * @return Self instance
	 */
	public RestClient setTimeout(int timeout) {
		// The read timeout is set on this client only; the connect timeout belongs to the shared
		// manager.
		this.client.getParams().setSoTimeout(timeout);
		this.client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);

		return this;
	}

	/**
	 * Package-private so that RestClientExecuteJob executes its requests through this same pooled
	 * client.
	 */
	HttpClient getClient() {
		return this.client;
	}

	ObjectMapper getMapper() {
		return this.mapper;
	}

	public String getSchema() {
		return schema;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getContextPath() {
		return contextPath;
	}

	public String getVersion() {
		return version;
	}

	public String getDevId() {
		return devId;
	}

	/**
	 * Get user ID
	 *
	 * @return user ID
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Get password
	 *
	 * @return user password
	 */
	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * Get encoded authentication header info
	 *
	 * @return encoded authentication header info
	 */
	public String getCredentialInfo() {
		return credentialInfo;
	}

	/**
	 * Get client object for object-based resource manipulation APIs.
	 *
	 * @param def resource model definition
	 * @return client object for the resource
	 */
	public <MDL extends BodyRootModelBase, QRY extends QueryModelBase, ID extends ObjectIdModelBase> ObjectRestClient<MDL, QRY, ID>
		objects(RestResourceModelDef<MDL, QRY, ID> def) {
		// Each call creates a new wrapper that receives this client, with its URL parts,
		// credentials and timeouts.
		return new ObjectRestClient<MDL, QRY, ID>(this, def);
	}

	/**
	 * Get client object for configurations.
	 *
	 * @param def resource model definition
	 * @return client object for the resource
	 */
	public <MDL extends BodyRootModelBase, QRY extends QueryModelBase, ID extends ObjectIdModelBase> ConfigRestClient<MDL, QRY, ID>
		config(RestResourceModelDef<MDL, QRY, ID> def) {
		return new ConfigRestClient<MDL, QRY, ID>(this, def);
	}

	/**
	 * Get client object for storage system services.
	 *
	 * @param def resource model definition
	 * @return client object for the resource
	 */
	public <MDL extends BodyRootModelBase, QRY extends QueryModelBase, ID extends ObjectIdModelBase> ServiceRestClient<MDL, QRY, ID>
		services(RestResourceModelDef<MDL, QRY, ID> def) {
		return new ServiceRestClient<MDL, QRY, ID>(this, def);
	}

	/**
	 * Prepares a method before execution in this order: explicit headers, header-model headers,
	 * query string, then defaults. The request may be null, in which case only the default
	 * Content-Type and Authorization are set.
	 */
	void setupMethod(HttpMethodBase method, RestRequest request) {

		// Only non-entity methods such as GET are told to follow redirects, because HttpClient 3
		// does not allow automatic redirects on entity-enclosing methods such as POST and PUT.
		if (!(method instanceof EntityEnclosingMethod)) {
			method.setFollowRedirects(true);
		}

		if (null != request) {
			// addRequestHeader appends, so a name given both here and in the header model is sent
			// twice.
			for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
				method.addRequestHeader(entry.getKey(), entry.getValue());
			}
			for (NameValuePair pair : this.createNameValuePairs(request.getHeader())) {
				method.addRequestHeader(pair.getName(), pair.getValue());
			}

			List<NameValuePair> queryStrings = new ArrayList<NameValuePair>();
			queryStrings.addAll(request.getQueries());
			queryStrings.addAll(this.createNameValuePairs(request.getQuery()));
			// setQueryString replaces any query already on the method, sending the explicit pairs
			// first and then the query model's fields.
			method.setQueryString(queryStrings.toArray(new NameValuePair[queryStrings.size()]));
		}

		// set default value
		if (null == request || !request.getHeaders().containsKey("Content-Type")) {
			method.addRequestHeader("Content-Type", "application/json");
		}
		if (null == request || !request.getHeaders().containsKey("Authorization")) {
			// setRequestHeader replaces existing values, so the stored credentials override an
			// Authorization that came from the header model; only an entry added with addHeader
			// prevents this.
			method.setRequestHeader("Authorization", credentialInfo);
		}
	}

	private List<NameValuePair> createNameValuePairs(Object obj) {
		List<NameValuePair> ret = new ArrayList<NameValuePair>();

		if (null == obj) {
			return ret;
		}

		Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(obj.getClass());
		for (BeanUtil.Accessor accessor : accessors.values()) {
			String name = null;
			RestRequestMapKey mapKeyAnnotation = accessor.findAnnotation(RestRequestMapKey.class);
			if (null != mapKeyAnnotation) {
				name = mapKeyAnnotation.value();
			} else {
				name = accessor.getField().getName();
			}

			Object value = accessor.getValue(obj);
			if (null != value) {
				ret.add(new NameValuePair(name, value.toString()));
			}
		}

		return ret;
	}

	/**
	 * Serializes the body with the shared mapper and attaches it as a UTF-8 application/json
	 * entity.
	 */
	void setupBody(EntityEnclosingMethod method, Object body) throws IOException {

		String content = mapper.writeValueAsString(body);

		// patch for model RemoteStorage
		if (body instanceof RemoteStorage) {
			RemoteStorage device = (RemoteStorage) body;
			if (null == device.getCommunicationModes()) {
				// Removes the null communicationModes entry so that property is not sent. The
				// pattern includes the trailing comma, so it matches only when another property
				// follows.
				content = content.replaceAll("\"communicationModes\":null,", "");
			}
		}

		StringRequestEntity entity = new StringRequestEntity(content, "application/json", "UTF-8");
		method.setRequestEntity(entity);
	}

	/**
	 * Returns null when the body is not JSON or does not fit RestError, and
	 * createLocalErrorMessage then turns that null into a no-message error; other I/O errors still
	 * propagate.
	 */
	RestError convertToRestError(InputStream stream) throws IOException {

		try {
			return getMapper().readValue(stream, RestError.class);
		} catch (JsonParseException e) {
			return null;
		} catch (JsonMappingException e) {
			return null;
		}
	}

	<MDL extends BodyRootModelBase> RestClientResult<MDL> getSingle(GetMethod method,
			RestResourceModelDef<MDL, ?, ?> def, RestRequest builder) throws RipException {
		final String METHOD_NAME = "getSingle";

		// The URL logged and reported is the resource-type URL without an instance id; it is built
		// from this client's settings and not read from the method.
		String url = RestClientExecuteJob.buildObjectsUrl(def.getResourceType(), null, this);
		Object[] startLogParam = { "Method:" + method.getName() + ", Url:" + url };
		logger.beginMethod(METHOD_NAME, startLogParam);

		setupMethod(method, builder);

		MDL readValue = null;
		RestError error = null;
		try {
			// Connection failures surface as IOException, which the outer catch reports as a
			// connection-failed RipException.
			int sc = client.executeMethod(method);

			try (InputStream stream = method.getResponseBodyAsStream()) {
				String name = method.getName();
				if (sc != HttpStatus.SC_OK) {
					// Any status other than 200, including other 2xx codes, is treated as an
					// error, and the body is parsed as a RestError first.
					error = convertToRestError(stream);
					LogMsg msg = createLocalErrorMessage(error);
					throw new RipException(msg);
				}

				readValue = getMapper().readValue(stream, def.getModelType());

				return new RestClientResult<MDL>(url, name, sc, readValue, null);
			}
		} catch (IOException e) {
			LogMsg msg = RipMessage.get().REST_REMOTE_SVP_CONNECTION_FAILED();
			throw new RipException(msg, e);
		} finally {
			// Runs on success and on failure; readValue stays null on every error path, so the log
			// shows the RestError, which is null for I/O failures or unparsable error bodies.
			Object[] endLogParam;

			if (readValue != null) {
				endLogParam = new Object[] { "Result:" + readValue };
			} else {
				endLogParam = new Object[] { "Error:" + error };
			}

			logger.endMethod(METHOD_NAME, endLogParam);
		}
	}

	<MDL extends BodyRootModelBase> RestClientResult<List<MDL>> getCollection(GetMethod method,
			final RestResourceModelDef<MDL, ?, ?> def, RestRequest builder) throws RipException {
		final String METHOD_NAME = "getCollection";

		String url = RestClientExecuteJob.buildObjectsUrl(def.getResourceType(), null, this);
		Object[] startLogParam = { "Method:" + method.getName() + ", Url:" + url };
		logger.beginMethod(METHOD_NAME, startLogParam);

		setupMethod(method, builder);

		ResourceCollection<MDL> ret = null;
		RestError error = null;
		try {
			int sc = client.executeMethod(method);

			try (InputStream stream = method.getResponseBodyAsStream()) {
				String name = method.getName();
				if (sc != HttpStatus.SC_OK) {
					error = convertToRestError(stream);
					LogMsg msg = createLocalErrorMessage(error);
					throw new RipException(msg);
				}

				// Build the collection's generic type at runtime from the model type
				TypeReference<ResourceCollection<MDL>> ref = new TypeReference<ResourceCollection<MDL>>() {
					public Type getType() {
						return new ParameterizedType() {
							@Override
							public Type getRawType() {
								return ResourceCollection.class;
							}

							@Override
							public Type getOwnerType() {
								return null;
							}

							@Override
							public Type[] getActualTypeArguments() {
								return new Type[] { def.getModelType() };
							}
						};
					}
				};
				ret = getMapper().readValue(stream, ref);

				// Returns the list from getData() rather than the collection wrapper itself.
				return new RestClientResult<List<MDL>>(url, name, sc, ret.getData(), null);
			}
		} catch (IOException e) {
			LogMsg msg = RipMessage.get().REST_REMOTE_SVP_CONNECTION_FAILED();
			throw new RipException(msg, e);
		} finally {
			Object[] endLogParam;

			if (ret != null) {
				endLogParam = new Object[] { "The number of results:" + ret.getData().size() };
			} else {
				endLogParam = new Object[] { "Error:" + error };
			}

			logger.endMethod(METHOD_NAME, endLogParam);
		}
	}

	/**
	 * Builds a process-failed message when the error has a message id or message text, filling a
	 * missing cause with a single space and passing the solution through even when it is null. For
	 * a null error, or one with neither id nor text, it throws the no-message RipException itself
	 * instead of returning.
	 */
	static LogMsg createLocalErrorMessage(RestError error) throws RipException {
		if (null != error) {
			String messageId = error.getMessageId();
			String errorMessage = error.getMessage();
			String cause = error.getCause();
			if (cause == null) {
				cause = " ";
			}
			String solution = error.getSolution();
			if ((null != messageId) || (null != errorMessage)) {
				LogMsg msg =
						RipMessage.get().REST_REMOTE_SVP_PROCESS_FAILED(messageId, errorMessage, cause, solution);
				return msg;
			}
		}
		LogMsg msg = RipMessage.get().REST_REMOTE_SVP_CONNECTION_FAILED_NO_MESSAGE();
		throw new RipException(msg);
	}

	String buildUrl() throws RipException {
		return schema + buildUrlIpAdress() + ":" + port + "/" + contextPath;
	}

	private String buildUrlIpAdress() throws RipException {
		return IpAddressUtil.buildUrlIpAdress(ip);
	}
}
