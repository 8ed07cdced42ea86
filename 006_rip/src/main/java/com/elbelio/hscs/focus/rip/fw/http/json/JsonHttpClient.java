/*
 * Extends the generic HTTP client with JSON handling: request models are serialized before sending
 * and response bodies are turned back into model objects afterwards. Each verb comes in two forms,
 * and the Class form wraps both types in ParameterizedClass and delegates to the other form. That
 * form prepares the request in setupRequest, builds the URI with the inherited createURI and runs
 * the inherited sendRequest into a JsonHttpResponse. setResponseBody then picks the normal or the
 * error model by status code. All instances share one static ObjectMapper.
 */
package com.elbelio.hscs.focus.rip.fw.http.json;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.ParameterizedClass;
import com.elbelio.hscs.focus.rip.fw.http.HttpCommunicationException;
import com.elbelio.hscs.focus.rip.fw.http.HttpInitializationException;
import com.elbelio.hscs.focus.rip.fw.http.HttpRequestDataSetupException;
import com.elbelio.hscs.focus.rip.fw.http.HttpResponseAnalysisException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpClient;
import com.elbelio.hscs.focus.rip.fw.http.ssl.SSLOption;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.type.TypeReference;

public class JsonHttpClient extends RipHttpClient {
	/**
	 * Static, so every instance shares it; each construction applies the same two settings again
	 * through init.
	 */
	private static ObjectMapper mapper = new ObjectMapper();

	public JsonHttpClient(String hostname) throws HttpInitializationException {
		super(hostname);
	}

	public JsonHttpClient(String hostName, int port, SSLOption sslOption)
			throws HttpInitializationException {
		super(hostName, port, sslOption);
	}

	public JsonHttpClient(String hostname, int port, boolean isSecure)
			throws HttpInitializationException {
		super(hostname, port, isSecure);
	}

	public JsonHttpClient(String hostname, int port, boolean isSecure,
			SSLOption sslOption) throws HttpInitializationException {
		super(hostname, port, isSecure, sslOption);
	}

	/**
	 * Called from the base constructors, so the mapper is configured before any request can be
	 * sent.
	 */
	@Override
	protected void init() {
		super.init();
		initMapper();
	}

	/**
	 * Empty model objects serialize to {} instead of failing, and JSON fields with no matching
	 * model property are ignored instead of rejected.
	 */
	private void initMapper() {
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
	}

	public <NML extends ModelBase, ERR extends ModelBase> JsonHttpResponse<NML, ERR> post(
			String contextPath, JsonHttpRequest<?> request,
			Class<NML> normalType, Class<ERR> errorType)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		// The Class forms only wrap the types, so all parsing goes through the ParameterizedClass
		// overloads.
		ParameterizedClass<NML> parameterizedNormalType = new ParameterizedClass<NML>(
				normalType);
		ParameterizedClass<ERR> parameterizedErrorType = new ParameterizedClass<ERR>(
				errorType);
		return this.post(contextPath, request, parameterizedNormalType,
				parameterizedErrorType);
	}

	public <NML extends ModelBase, ERR extends ModelBase> JsonHttpResponse<NML, ERR> post(
			String contextPath, JsonHttpRequest<?> request,
			ParameterizedClass<NML> normalType,
			ParameterizedClass<ERR> errorType)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		// A null request is replaced, and a given one is changed in place, so the caller's request
		// ends up with the JSON header and the serialized body.
		request = setupRequest(request);
		HttpRequestBase httpRequestBase = new HttpPost(createURI(contextPath,
				request.getQueries()));
		return sendRequest(httpRequestBase, request, normalType, errorType);
	}

	public <NML extends ModelBase, ERR extends ModelBase> JsonHttpResponse<NML, ERR> get(
			String contextPath, JsonHttpRequest<?> request,
			Class<NML> normalType, Class<ERR> errorType)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		ParameterizedClass<NML> parameterizedNormalType = new ParameterizedClass<NML>(
				normalType);
		ParameterizedClass<ERR> parameterizedErrorType = new ParameterizedClass<ERR>(
				errorType);
		return this.get(contextPath, request, parameterizedNormalType,
				parameterizedErrorType);
	}

	public <NML extends ModelBase, ERR extends ModelBase> JsonHttpResponse<NML, ERR> get(
			String contextPath, JsonHttpRequest<?> request,
			ParameterizedClass<NML> normalType,
			ParameterizedClass<ERR> errorType)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		request = setupRequest(request);
		HttpRequestBase httpRequestBase = new HttpGet(createURI(contextPath,
				request.getQueries()));
		return sendRequest(httpRequestBase, request, normalType, errorType);
	}

	public <NML extends ModelBase, ERR extends ModelBase> JsonHttpResponse<NML, ERR> put(
			String contextPath, JsonHttpRequest<?> request,
			Class<NML> normalType, Class<ERR> errorType)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		ParameterizedClass<NML> parameterizedNormalType = new ParameterizedClass<NML>(
				normalType);
		ParameterizedClass<ERR> parameterizedErrorType = new ParameterizedClass<ERR>(
				errorType);
		return this.put(contextPath, request, parameterizedNormalType,
				parameterizedErrorType);
	}

	public <NML extends ModelBase, ERR extends ModelBase> JsonHttpResponse<NML, ERR> put(
			String contextPath, JsonHttpRequest<?> request,
			ParameterizedClass<NML> normalType,
			ParameterizedClass<ERR> errorType)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		request = setupRequest(request);
		HttpRequestBase httpRequestBase = new HttpPut(createURI(contextPath,
				request.getQueries()));
		return sendRequest(httpRequestBase, request, normalType, errorType);
	}

	public <NML extends ModelBase, ERR extends ModelBase> JsonHttpResponse<NML, ERR> delete(
			String contextPath, JsonHttpRequest<?> request,
			Class<NML> normalType, Class<ERR> errorType)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		ParameterizedClass<NML> parameterizedNormalType = new ParameterizedClass<NML>(
				normalType);
		ParameterizedClass<ERR> parameterizedErrorType = new ParameterizedClass<ERR>(
				errorType);
		return this.delete(contextPath, request, parameterizedNormalType,
				parameterizedErrorType);
	}

	public <NML extends ModelBase, ERR extends ModelBase> JsonHttpResponse<NML, ERR> delete(
			String contextPath, JsonHttpRequest<?> request,
			ParameterizedClass<NML> normalType,
			ParameterizedClass<ERR> errorType)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		request = setupRequest(request);
		// HttpDelete is not entity-enclosing, so the base sendRequest attaches no body here even
		// if setupRequest serialized one.
		HttpRequestBase httpRequestBase = new HttpDelete(createURI(contextPath,
				request.getQueries()));
		return sendRequest(httpRequestBase, request, normalType, errorType);
	}

	private <NML extends ModelBase, ERR extends ModelBase> JsonHttpResponse<NML, ERR> sendRequest(
			HttpRequestBase httpRequestBase, JsonHttpRequest<?> request,
			ParameterizedClass<NML> normalType,
			ParameterizedClass<ERR> errorType)
			throws HttpRequestDataSetupException, HttpCommunicationException,
			HttpResponseAnalysisException {
		// Transport and header handling come from the base class and model parsing is added
		// afterwards, so the raw body string also stays on the response.
		JsonHttpResponse<NML, ERR> response = sendRequest(httpRequestBase,
				request, new JsonHttpResponse<NML, ERR>());
		setResponseBody(response, normalType, errorType);
		return response;
	}

	/**
	 * @param request
	 * @apiNote request.setBody : リクエストのモデルより、Globalのmapperといったクラスの統一処理
	 */
	private JsonHttpRequest<?> setupRequest(JsonHttpRequest<?> request)
			throws HttpRequestDataSetupException {
		// A Content-Type the caller set is kept, and only a missing one defaults to
		// application/json. A modeled body replaces any body string already set, and a
		// serialization failure becomes HttpRequestDataSetupException with the invalid-body
		// message.
		if (request != null) {
			if (!request.getHeaders().containsKey("Content-Type")) {
				request.addHeader("Content-Type", "application/json");
			}

			if (request.getModeledBody() != null) {
				String content = null;
				try {
					content = mapper.writeValueAsString(request
							.getModeledBody());
					request.setBody(content);
				} catch (IOException e) {
					LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID();
					throw new HttpRequestDataSetupException(msg, e);
				}
			}
		} else {
			// A null request becomes an empty one, so the later getQueries and getHeaders calls
			// work without null checks.
			request = new JsonHttpRequest<>();
			request.addHeader("Content-Type", "application/json");
		}

		return request;
	}

	private <NML extends ModelBase, ERR extends ModelBase> void setResponseBody(
			JsonHttpResponse<NML, ERR> httpResponse,
			ParameterizedClass<NML> normalType,
			ParameterizedClass<ERR> errorType)
			throws HttpResponseAnalysisException {
		try {
			// Example: 200 or 302 are parsed as the normal type, and 404 or 500 as the error type.
			if (httpResponse.getStatusCode() < 400) {// 正常応答
				// A null or empty body, for example on a 204, leaves the normal model unset
				// instead of failing the parse.
				if (httpResponse.getBody() == null
						|| httpResponse.getBody().isEmpty()) {
					return;
				}
				// Overriding getType hands Jackson the ParameterizedClass directly, because the
				// type argument NML of this anonymous class is erased and cannot describe the
				// target model.
				TypeReference<NML> ref = new TypeReference<NML>() {
					@Override
					public Type getType() {
						return normalType;
					}
				};
				NML result = mapper.readValue(httpResponse.getBody(), ref);
				httpResponse.setNormalModeledBody(result);
			} else {// エラー応答
				// Without an error type, an error response keeps only its status, headers and raw
				// body text.
				if (errorType != null) {// エラーモデルが設定されている場合のみ
					TypeReference<ERR> ref = new TypeReference<ERR>() {
						@Override
						public Type getType() {
							return errorType;
						}
					};
					ERR error = mapper.readValue(httpResponse.getBody(), ref);
					httpResponse.setErrorModeledBody(error);
				}
			}
		} catch (JsonProcessingException e) {
			// JsonProcessingException is a subclass of IOException; both end up as
			// HttpResponseAnalysisException carrying the status code.
			throw new HttpResponseAnalysisException(e,
					httpResponse.getStatusCode());
		} catch (IOException e) {
			throw new HttpResponseAnalysisException(e,
					httpResponse.getStatusCode());
		}
	}
}
