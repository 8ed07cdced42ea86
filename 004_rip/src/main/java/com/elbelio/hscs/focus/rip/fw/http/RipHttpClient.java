/*
 * Wraps one Apache Commons HttpClient (3.x) instance bound to a single host and sends GET, POST,
 * PUT and DELETE requests through it. Each constructor fixes the host, port and scheme, then calls
 * init, which sets a 120-second timeout. Every verb builds a fresh method object and passes it to
 * sendRequest. There, setupMethod copies headers, query parameters and a body or multipart form
 * from RipHttpRequest; the method is executed; status, headers and body are copied into a
 * RipHttpResponse; and the connection is released whether or not an exception occurs. Requests
 * built as HttpClient 4 objects by subclasses are converted into HttpClient 3 methods and take the
 * same path.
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
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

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
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;

/**
 * Generally, there is no problem to implement HTTP communication utility by directly using Apache Commons HttpClient library.
 * <br>
 * In such a case, you can also use this class.
 * This class is used to simplify the acquisition of required objects, setting of Header, Multipart (e.g., form Filed), etc.
 * For details which cannot be set by this class, please implement the process by directly using Apache Commons HttpClient library.
 * <br>
 * e.g. http connection<br>
 * <br>
 * <code>
 * RipHttpClient connection = null;<br>
 * try {<br>
 * &nbsp; connection = new RipHttpClient(host);<br>
 * &nbsp; RipHttpResponse response = connection.get("/path", httpRequest);<br>
 * &nbsp; ~snip~<br>
 * } catch (HttpInitializationException 
 *          | HttpRequestDataSetupException 
 *          | HttpCommunicationException 
 *          | HttpResponseAnalysisException e) {<br>
 * &nbsp; // REX<br>
 * } finally {<br>
 * &nbsp; connection.close();<br>
 * }<br>
 * </code><br>
 * 
 * 
 */
public class RipHttpClient implements AutoCloseable {

    private final static ICommonLogger logger = CommonLoggerFactory.getLogger(RipHttpClient.class);

    /**
     * Timeout in milliseconds: 1000 * 120 = 120000 ms, i.e. two minutes, used for both the connect
     * and the read timeout.
     */
    private final static int DEFAULT_TIMEOUT = 1000 * 120;

    /**
     * Holds the host configuration set once by the constructor; every request made by this
     * instance goes to that host.
     */
    private HttpClient client = new HttpClient();
    /**
     * Used only to encode plain string request bodies in createRequestEntity; multipart parts and
     * response decoding do not use it.
     */
    private String charset = StandardCharsets.UTF_8.name();

    /**
     * Only the host is set, so the port and scheme are the library defaults for setHost(String). A
     * RipException from the address conversion surfaces as HttpInitializationException.
     */
    public RipHttpClient(String hostName) throws HttpInitializationException {
        try {
            client.getHostConfiguration().setHost(IpAddressUtil.buildUrlIpAdress(hostName));

            init();
        } catch (RipException e) {
            throw new HttpInitializationException(e);
        }
    }

    /**
     * Always uses HTTPS; a null sslOption falls back to the default https protocol.
     */
    public RipHttpClient(String hostName, int port, SSLOption sslOption) throws HttpInitializationException {
        this(hostName, port, true, sslOption);
    }

    /**
     * With isSecure true, passes a null SSLOption, so the default https socket factory is used.
     */
    public RipHttpClient(String hostName, int port, boolean isSecure) throws HttpInitializationException {
        this(hostName, port, isSecure, null);
    }

    /**
     * All the port-taking constructors end here. init runs only after the host has been
     * configured.
     */
    public RipHttpClient(String hostName, int port, boolean isSecure, SSLOption sslOption)
            throws HttpInitializationException {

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

    /**
     * With no option, the registered "https" protocol is used. Otherwise a Protocol backed by
     * RipSSLProtocolSocketFactory is built, with port as its default port, and applied only to
     * this client's host configuration.
     */
    private void setupHostOnSSL(String hostName, int port, SSLOption sslOption) throws RipException {
        if (sslOption == null) {
            client.getHostConfiguration().setHost(IpAddressUtil.buildUrlIpAdress(hostName), port, "https");
            return;
        }

        ProtocolSocketFactory socketFactory = new RipSSLProtocolSocketFactory(sslOption);
        Protocol httpsProtocol = new Protocol("https", socketFactory, port);

        client.getHostConfiguration().setHost(IpAddressUtil.buildUrlIpAdress(hostName), port, httpsProtocol);
    }

    /**
     * Runs at the end of every constructor. A subclass that overrides it must set timeouts itself
     * or call super, or the library defaults apply.
     */
    protected void init() {
        setTimeout(DEFAULT_TIMEOUT);
    }

    /**
     * Applies the same millisecond value to both the read (socket) timeout and the connection
     * timeout. It changes the connection manager's params, so it affects later requests from this
     * client.
     */
    public void setTimeout(int timeout) {

        client.getHttpConnectionManager().getParams().setSoTimeout(timeout);
        client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);
    }

    /**
     * contextPath is resolved against the configured host. The path may also carry a query, but
     * setupMethod later replaces it when request is non-null.
     */
    public RipHttpResponse post(String contextPath, RipHttpRequest request)
            throws HttpRequestDataSetupException,
            HttpCommunicationException,
            HttpResponseAnalysisException {

        PostMethod httpMethod = new PostMethod(contextPath);

        return sendRequest(httpMethod, request);
    }

    public RipHttpResponse get(String contextPath, RipHttpRequest request)
            throws HttpRequestDataSetupException,
            HttpCommunicationException,
            HttpResponseAnalysisException {

        // GET is not entity-enclosing, so any body in request is ignored and redirects are
        // followed automatically.
        GetMethod httpMethod = new GetMethod(contextPath);

        return sendRequest(httpMethod, request);
    }

    public RipHttpResponse put(String contextPath, RipHttpRequest request)
            throws HttpRequestDataSetupException,
            HttpCommunicationException,
            HttpResponseAnalysisException {

        PutMethod httpMethod = new PutMethod(contextPath);

        return sendRequest(httpMethod, request);
    }

    public RipHttpResponse delete(String contextPath, RipHttpRequest request)
            throws HttpRequestDataSetupException,
            HttpCommunicationException,
            HttpResponseAnalysisException {

        // DeleteMethod cannot carry an entity, so request bodies are dropped; use
        // deleteWithRequestBody for that case.
        DeleteMethod httpMethod = new DeleteMethod(contextPath);

        return sendRequest(httpMethod, request);
    }

    /**
     * DELETE with a request body: DeleteMethod can't carry one, so a POST method that names itself
     * DELETE is sent.
     */
    public RipHttpResponse deleteWithRequestBody(String contextPath, RipHttpRequest request)
            throws HttpRequestDataSetupException,
            HttpCommunicationException,
            HttpResponseAnalysisException {

        // Only the request-line verb changes. The object is still an EntityEnclosingMethod, so
        // setupMethod attaches the body and does not turn on redirect following.
        PostMethod httpMethod = new PostMethod(contextPath) {
            @Override
            public String getName() {
                return "DELETE";
            }
        };

        return sendRequest(httpMethod, request);
    }

    private RipHttpResponse sendRequest(
            HttpMethod httpMethod,
            RipHttpRequest request)
            throws HttpRequestDataSetupException,
            HttpCommunicationException,
            HttpResponseAnalysisException {

        // Starts with an empty RipHttpResponse that the generic overload fills in.
        return sendRequest(httpMethod, request, new RipHttpResponse());
    }

    /**
     * Generic so that a subclass can pass its own RipHttpResponse subtype and get it back filled.
     * Any status code, including 4xx and 5xx, is returned as a response rather than thrown;
     * callers must check getStatusCode.
     */
    protected <RES extends RipHttpResponse> RES sendRequest(
            HttpMethod httpMethod,
            RipHttpRequest request,
            RES response)
            throws HttpRequestDataSetupException,
            HttpCommunicationException,
            HttpResponseAnalysisException {

        final String METHOD_NAME = "sendRequest";

        // The logged URL is the host URL from the configuration plus the method path; the query
        // string is not included.
        Object[] startLogParam = new Object[]{"Method : " + httpMethod.getName() + ", Url : " + client.getHostConfiguration().getHostURL() + httpMethod.getPath(),};
        logger.beginMethod(METHOD_NAME, startLogParam);

        // Runs before the try, so setup failures are thrown before any connection is used.
        setupMethod(httpMethod, request);

        try {

            try {
                // Network and protocol failures become HttpCommunicationException; in that case no
                // status or headers are copied.
                client.executeMethod(httpMethod);
            } catch (IOException e) {
                throw new HttpCommunicationException(e);
            }

            response.setStatusCode(httpMethod.getStatusCode());

            // Headers are copied one entry at a time in the order received, so a name that appears
            // more than once reaches addHeader more than once.
            Header[] responseHeaders = httpMethod.getResponseHeaders();
            for (int i = 0; i < responseHeaders.length; i++) {
                Header responseHeader = responseHeaders[i];
                response.addHeader(responseHeader.getName(), responseHeader.getValue());
            }

            try (
                    InputStream responseBody = httpMethod.getResponseBodyAsStream()) {

                // No body stream for answers such as 204 No Content. Decoded with the charset
                // from the response Content-Type header, or the platform default charset when the
                // header names none.
                if (responseBody != null) {
                    response.setBody(IOUtils.toString(responseBody, getResponseCharset(httpMethod)));
                }

                return response;

            } catch (IOException e) {
                // Carries the status already received, so callers can see the server's answer even
                // when the body could not be read.
                throw new HttpResponseAnalysisException(e, httpMethod.getStatusCode());
            }
        } finally {
            // Runs on success and on every exception, returning the connection to the manager.
            // Without it, the connection would stay in use and later requests on this client could
            // block.
            httpMethod.releaseConnection();
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Charset parameter of the response Content-Type header, or null when none is given.
     */
    private static String getResponseCharset(HttpMethod httpMethod) {
        // For example, "application/json; charset=Shift_JIS" parses into one element whose charset
        // parameter is "Shift_JIS", which is returned. The first element with a non-null charset
        // value wins.
        Header contentType = httpMethod.getResponseHeader("Content-Type");
        if (contentType != null) {
            for (HeaderElement element : contentType.getElements()) {
                NameValuePair charsetParam = element.getParameterByName("charset");
                if (charsetParam != null && charsetParam.getValue() != null) {
                    return charsetParam.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Address of a request that a subclass builds as an HttpClient 4 request (JsonHttpClient): the
     * path with the query parameters appended.
     */
    protected URI createURI(String contextPath, Map<String, String> queryParam)
            throws HttpRequestDataSetupException {
        try {
            // For example, "/items" with {id=5} builds "/items?id=5". With a null map the path
            // alone is returned. A malformed path becomes HttpRequestDataSetupException.
            URIBuilder builder = new URIBuilder(contextPath);
            if (queryParam != null) {
                for (Entry<String, String> query : queryParam.entrySet()) {
                    builder.addParameter(query.getKey(), query.getValue());
                }
            }
            return builder.build();
        } catch (URISyntaxException ex) {
            throw new HttpRequestDataSetupException(ex);
        }
    }

    /**
     * Sends a request that a subclass builds as an HttpClient 4 request (JsonHttpClient) through
     * this client: its method and path are carried over, and the headers, query and body come
     * from request as for the other verbs.
     */
    protected <RES extends RipHttpResponse> RES sendRequest(
            HttpRequestBase httpRequestBase,
            RipHttpRequest request,
            RES response)
            throws HttpRequestDataSetupException,
            HttpCommunicationException,
            HttpResponseAnalysisException {

        // Only the raw path (percent-encoding kept) is taken. Any query on the HttpClient 4 URI is
        // dropped, because queries are supplied from request.getQueries in setupMethod.
        String path = httpRequestBase.getURI().getRawPath();
        HttpMethod httpMethod;
        // Any other verb, such as HEAD or PATCH, is sent as GET. DELETE maps to DeleteMethod, so
        // it carries no body.
        switch (httpRequestBase.getMethod()) {
            case "POST":
                httpMethod = new PostMethod(path);
                break;
            case "PUT":
                httpMethod = new PutMethod(path);
                break;
            case "DELETE":
                httpMethod = new DeleteMethod(path);
                break;
            default:
                httpMethod = new GetMethod(path);
                break;
        }
        return sendRequest(httpMethod, request, response);
    }

    /**
     * Redirect following is enabled only for methods without an entity, because HttpClient 3
     * refuses automatic redirects for entity-enclosing methods (POST, PUT).
     */
    protected void setupMethod(HttpMethod httpMethod, RipHttpRequest request) throws HttpRequestDataSetupException {

        if (httpMethod instanceof EntityEnclosingMethod == false) {
            httpMethod.setFollowRedirects(true);
        }

        // With a null request, the method is sent without extra headers, query or body.
        if (request == null) {
            return;
        }

        // request.getHeaders must not be null. setRequestHeader replaces any earlier value of the
        // same name.
        for (Entry<String, String> entry : request.getHeaders().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // The multipart Content-Type (with its boundary) is supplied by the request entity
            if (key.equalsIgnoreCase("Content-Type")
                    && value.startsWith("multipart/form-data")) {
                continue;
            }

            // Any other Content-Type is sent as given and also chooses the string entity's content
            // type in createRequestEntity.
            httpMethod.setRequestHeader(key, value);
        }

        // Always set when request is non-null, so it replaces any query in contextPath. Values are
        // form-URL-encoded by the library.
        List<NameValuePair> queryStrings = this.createNameValuePairs(request.getQueries());
        httpMethod.setQueryString(queryStrings.toArray(new NameValuePair[queryStrings.size()]));

        // A body is attached only for POST, PUT and the body-carrying DELETE. When both a string
        // body and multipart data are present, createRequestEntity uses the multipart data.
        if (httpMethod instanceof EntityEnclosingMethod
                && (request.getBody() != null
                    || request.getMultipartFormdata() != null)) {

            RequestEntity entity = createRequestEntity(httpMethod, request);

            ((EntityEnclosingMethod)httpMethod).setRequestEntity(entity);
        }
    }

    /**
     * A null or empty map gives an empty list. Pair order follows the map's iteration order.
     */
    private List<NameValuePair> createNameValuePairs(Map<String, String> params) {
        final List<NameValuePair> ret = new ArrayList<>();
        if (MapUtils.isEmpty(params)) {
            return ret;
        }

        for (Entry<String, String> entry : params.entrySet()) {
            ret.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }

        return ret;
    }

    private RequestEntity createRequestEntity(HttpMethod httpMethod, RipHttpRequest request)
            throws HttpRequestDataSetupException {

        RequestEntity entity = null;

        MultipartFormdata formdata = request.getMultipartFormdata();
        if (formdata == null) {
            String content = request.getBody();
            try {
                // The lookup is exact-case on "Content-Type", so a key such as "content-type" is
                // not found here and "text/plain" is used.
                String contentType = request.getHeaders().get("Content-Type");
                if (contentType == null) {
                    contentType = "text/plain";
                }
                // The body is encoded with charset (UTF-8). A null body can reach here only when
                // multipart data is also null, which setupMethod rules out.
                entity = new StringRequestEntity(content, contentType, this.charset);

            } catch (UnsupportedEncodingException e) {
                throw new HttpRequestDataSetupException(e);
            }

        } else {
            // All string fields are added first, then all files, so part order follows that
            // grouping rather than any order the caller used.
            List<Part> parts = new ArrayList<>();

            // Strings
            for (Entry<String, String> formField : formdata.getFormFieldMap().entrySet()) {
                parts.add(new CustomizableStringPart(formField.getKey(), formField.getValue()));
            }

            // Files
            for (MultipartFile multipartFile : formdata.getFileDataList()) {
                PartSource partSource = null;

                // Each file is sent from the bytes already held in memory by MultipartFile.
                partSource = new ByteArrayPartSource(multipartFile.getFileName(), multipartFile.getContent());

                parts.add(new CustomizableFilePart(
                        multipartFile.getFormFieldName(),
                        partSource,
                        multipartFile.getContentType()));
            }

            // The entity generates the boundary and reports "multipart/form-data; boundary=...".
            // That is why a caller-supplied multipart Content-Type header is skipped in
            // setupMethod.
            entity = new MultipartRequestEntity(
                    parts.toArray(new Part[parts.size()]),
                    httpMethod.getParams());
        }
        return entity;
    }

    @Override
    public void close() {

        // An idle time of 0 ms closes every idle connection the manager holds. Connections still
        // in use are not touched.
        client.getHttpConnectionManager().closeIdleConnections(0);
    }
}
