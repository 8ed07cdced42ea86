/*
 * Sends HTTP requests to one host through a commons-httpclient HttpClient. Each constructor first
 * sets the host (plain http, default https, or https with a socket factory built from an
 * SSLOption) and then calls init to apply the default timeout. Each verb method creates its
 * HttpMethod and passes it to sendRequest. sendRequest applies headers, query and body via
 * setupMethod, executes the request, copies the status, headers and decoded body into a response,
 * and releases the connection in every case. close drops idle connections.
 */
package com.elbelio.hscs.focus.rip.fw.http;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.multipart.CustomizableFilePart;
import com.elbelio.hscs.focus.rip.fw.http.multipart.CustomizableStringPart;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFile;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFormdata;
import com.elbelio.hscs.focus.rip.fw.http.ssl.RipSSLProtocolSocketFactory;
import com.elbelio.hscs.focus.rip.fw.http.ssl.SSLOption;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HeaderElement;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartSource;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.io.IOUtils;

public class RipHttpClient implements AutoCloseable {
  private static final ICommonLogger logger = CommonLoggerFactory.getLogger(RipHttpClient.class);

  /** Default socket and connection timeout 120 seconds (milliseconds) */
  private static final int DEFAULT_TIMEOUT = 120000;
  /**
   * Shared by every request this object sends; the constructors fix its host configuration, and
   * setTimeout changes its connection manager parameters.
   */
  private HttpClient client = new HttpClient();

  /**
   * Used only to encode plain string request bodies; response bodies are decoded with the charset
   * named by the response instead.
   */
  private String charset = StandardCharsets.UTF_8.name();


  //----------------------------Constructor----------------------------

  public RipHttpClient(String hostName) throws HttpInitializationException {
    try {
      // No port or scheme is given here, so the library's defaults for the host apply.
      client.getHostConfiguration().setHost(IpAddressUtil.buildUrlIpAdress(hostName));
      init();
    } catch (RipException e) {
      // Address-building failures surface to callers only as HttpInitializationException.
      throw new HttpInitializationException(e);
    }
  }

  public RipHttpClient(String hostName, int port, SSLOption sslOption) throws HttpInitializationException {
    // Passing an SSLOption always selects the secure path.
    this(hostName, port, true, sslOption);
  }

  public RipHttpClient(String hostName, int port, boolean isSecure) throws HttpInitializationException {
    // A null SSLOption makes the secure path fall back to the standard https scheme.
    this(hostName, port, isSecure, null);
  }

  public RipHttpClient(String hostName, int port, boolean isSecure, SSLOption sslOption) throws HttpInitializationException {
    try {
      if (isSecure) {
        setupHostOnSSL(hostName, port, sslOption);
      } else {
        client.getHostConfiguration().setHost(IpAddressUtil.buildUrlIpAdress(hostName), port, "http");
      }
      init();
    } catch (RipException e) {
      throw new HttpInitializationException(e);
    }
  }


  //----------------------------Initialize----------------------------

  private void setupHostOnSSL(String hostName, int port, SSLOption sslOption) throws RipException {
    if (sslOption == null) {
      client.getHostConfiguration().setHost(IpAddressUtil.buildUrlIpAdress(hostName), port, "https");
      return;
    }

    ProtocolSocketFactory socketFactory = new RipSSLProtocolSocketFactory(sslOption);
    // The custom Protocol carries the port as its default and the option-based socket factory, and
    // is bound only to this client's host configuration.
    Protocol httpsProtocol = new Protocol("https", socketFactory, port);
    client.getHostConfiguration().setHost(IpAddressUtil.buildUrlIpAdress(hostName), port, httpsProtocol);
  }

  /**
   * After HttpClient instantiated,call it
   */
  protected void init() {
    // Each constructor calls this after the host is set, so a later setTimeout call replaces the
    // 120000 ms default.
    setTimeout(DEFAULT_TIMEOUT);
  }

  public void setTimeout(int timeout) {
    // The same millisecond value is used as both the read timeout and the connect timeout, for all
    // later requests.
    client.getHttpConnectionManager().getParams().setSoTimeout(timeout);
    client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);
  }

  public RipHttpResponse post(String contextPath, RipHttpRequest request) throws HttpRequestDataSetupException, HttpCommunicationException, HttpResponseAnalysisException {
    PostMethod httpMethod = new PostMethod(contextPath);
    return sendRequest(httpMethod, request);
  }

  public RipHttpResponse get(String contextPath, RipHttpRequest request) throws HttpRequestDataSetupException, HttpCommunicationException, HttpResponseAnalysisException {
    GetMethod httpMethod = new GetMethod(contextPath);
    return sendRequest(httpMethod, request);
  }

  public RipHttpResponse put(String contextPath, RipHttpRequest request) throws HttpRequestDataSetupException, HttpCommunicationException, HttpResponseAnalysisException {
    PutMethod httpMethod = new PutMethod(contextPath);
    return sendRequest(httpMethod, request);
  }

  public RipHttpResponse delete(String contextPath, RipHttpRequest request) throws HttpRequestDataSetupException, HttpCommunicationException, HttpResponseAnalysisException {
    DeleteMethod httpMethod = new DeleteMethod(contextPath);
    return sendRequest(httpMethod, request);
  }

  public RipHttpResponse deleteWithRequestBody(String contextPath, RipHttpRequest request) throws HttpRequestDataSetupException, HttpCommunicationException, HttpResponseAnalysisException {
    // Reporting DELETE from a PostMethod puts DELETE in the request line while keeping
    // EntityEnclosingMethod, so setupMethod can attach a body; it also stops redirects being
    // enabled for this request.
    PostMethod httpMethod = new PostMethod(contextPath) {
      @Override
      public String getName() {
        return "DELETE";
      }
    };
    return sendRequest(httpMethod, request);
  }

  private RipHttpResponse sendRequest(HttpMethod httpMethod, RipHttpRequest request) throws HttpRequestDataSetupException, HttpCommunicationException, HttpResponseAnalysisException {
    return sendRequest(httpMethod, request, new RipHttpResponse());
  }


  protected <RES extends RipHttpResponse>RES sendRequest(HttpMethod httpMethod, RipHttpRequest request, RES response) throws HttpRequestDataSetupException, HttpCommunicationException, HttpResponseAnalysisException {
    final String METHOD_NAME = "sendRequest";
    Object[] startLogParam = { "Method : " + httpMethod.getName() + ", Url : " + client.getHostConfiguration().getHostURL() + httpMethod.getPath() };
    logger.beginMethod(METHOD_NAME, startLogParam);

    // Setup runs before the try, so a setup exception leaves this method before any request is
    // executed.
    setupMethod(httpMethod, request);

    try {
      try {
        client.executeMethod(httpMethod);
      } catch (IOException e) {
        // Only transport failures become exceptions here; an HTTP error status is simply recorded
        // in the response.
        throw new HttpCommunicationException(e);
      }

      response.setStatusCode(httpMethod.getStatusCode());

      Header[] responseHeaders = httpMethod.getResponseHeaders();
      // Headers are copied in the order received, and a repeated header name is added once per
      // occurrence.
      for (int i = 0; i < responseHeaders.length; i++) {
        Header responseHeader = responseHeaders[i];
        response.addHeader(responseHeader.getName(), responseHeader.getValue());
      }

      try(InputStream responseBody = httpMethod.getResponseBodyAsStream()) {
        //No body stream for responses such as 204 No Content
        if (responseBody != null) {
          // The body is decoded with the charset of the response, or IOUtils' default charset if none is given.
          response.setBody(IOUtils.toString(responseBody, getResponseCharset(httpMethod)));
        }
      } catch (IOException e) {
        // The status code is kept in the exception so callers still learn it when only the body
        // read failed.
        throw new HttpResponseAnalysisException(e, httpMethod.getStatusCode());
      }

      return response;

    } finally {
      // Runs after the body has been fully read into a String, so the connection is returned
      // whether the call succeeded or threw.
      httpMethod.releaseConnection();
      logger.endMethod(METHOD_NAME);
    }
  }

  /**
   * Takes the first charset parameter found in Content-Type, e.g. "text/html; charset=ISO-8859-1"
   * yields "ISO-8859-1"; returns null when the header or the parameter is absent.
   */
  private static String getResponseCharset(HttpMethod httpMethod) {
    Header contentType = httpMethod.getResponseHeader("Content-Type");
    if (contentType == null) {
      return null;
    }
    for (HeaderElement element : contentType.getElements()) {
      NameValuePair param = element.getParameterByName("charset");
      if (param != null) {
        return param.getValue();
      }
    }
    return null;
  }

  protected void setupMethod(HttpMethod httpMethod, RipHttpRequest request) throws HttpRequestDataSetupException {
    // Redirects are enabled only for GET and DELETE; POST, PUT and the DELETE-with-body variant
    // keep the library default.
    if (!(httpMethod instanceof EntityEnclosingMethod)) {
      httpMethod.setFollowRedirects(true);
    }

    // With a null request the method is sent with no headers, query or body.
    if (request != null) {    
      for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        // A multipart Content-Type is skipped because MultipartRequestEntity supplies its own
        // content type including the boundary. The name match ignores case, but the value prefix
        // match does not.
        if (key.equalsIgnoreCase("Content-Type") && value.startsWith("multipart/form-data")) {
          continue;
        }
        httpMethod.setRequestHeader(key, value);
      }

      List<NameValuePair> queryStrings = createNameValuePairs(request.getQueries());
      // A null or empty query map leaves the method's query string untouched.
      if (CollectionUtils.isNotEmpty(queryStrings)) {
        httpMethod.setQueryString(queryStrings.toArray(new NameValuePair[queryStrings.size()]));
      }

      // A body is attached only for entity-enclosing methods and only when a string body or form
      // data exists; form data wins over the string body in createRequestEntity.
      if (httpMethod instanceof EntityEnclosingMethod && (request.getBody() != null || request.getMultipartFormdata() != null)) {
        RequestEntity entity = createRequestEntity(httpMethod, request);
        ((EntityEnclosingMethod) httpMethod).setRequestEntity(entity);
      }
    }
  }

  private List<NameValuePair> createNameValuePairs(Map<String, String> params) {
    List<NameValuePair> ret = new ArrayList<>();
    if (MapUtils.isEmpty(params)) {
      return ret;
    }

    for (Map.Entry<String, String> entry : params.entrySet()) {
      ret.add(new NameValuePair(entry.getKey(), entry.getValue()));
    }
    return ret;
  }

  private RequestEntity createRequestEntity(HttpMethod httpMethod, RipHttpRequest request) throws HttpRequestDataSetupException {
    RequestEntity entity = null;

    MultipartFormdata formdata = request.getMultipartFormdata();
    if (formdata == null) {
      String content = request.getBody();
      try {
        // Looks up the header key exactly as "Content-Type"; when there is none the body is sent
        // as text/plain.
        String contentType = (String) request.getHeaders().get("Content-Type");
        if (contentType == null) {
          contentType = "text/plain";
        }
        // Encodes the body with the charset field, which is UTF-8.
        entity = new StringRequestEntity(content, contentType, charset);
      } catch (UnsupportedEncodingException e) {
        throw new HttpRequestDataSetupException(e);
      }

    } else {
      List<Part> parts = new ArrayList<>();
      // Form fields come first in the multipart body, followed by the files in list order.
      for (Map.Entry<String, String> formField : formdata.getFormFieldMap().entrySet()) {
        parts.add(new CustomizableStringPart(formField.getKey(), formField.getValue()));
      }

      for (MultipartFile multipartFile : formdata.getFileDataList()) {
        PartSource partSource = null;
        // Each file's content is sent from an in-memory byte array under its file name.
        partSource = new ByteArrayPartSource(multipartFile.getFileName(), multipartFile.getContent());
        parts.add(new CustomizableFilePart(multipartFile.getFormFieldName(), partSource, multipartFile.getContentType()));
      }
      // The method's parameters are passed so the entity is built with the same request settings.
      entity = new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), httpMethod.getParams());
    }
    return entity;
  }

  @Override
  public void close() {
    // An idle time of 0 closes every connection currently idle in the manager; connections still
    // in use are left alone.
    client.getHttpConnectionManager().closeIdleConnections(0);
  }
}
