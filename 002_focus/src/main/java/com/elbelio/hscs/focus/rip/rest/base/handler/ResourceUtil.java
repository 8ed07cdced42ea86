/*
 * Builds a RequestData from a JAX-RS request and turns handler results back into Responses. It
 * reads the header, the object id, the body and the query in that order, validates each one, and
 * turns a failure into a RestException carrying an HTTP status. Each part goes through readData,
 * which picks an extractor by model class, and then through validateModelData, which tags the
 * model with its request part, HTTP method and action name so that ModelValidator can choose its
 * rules. The class also builds comma-joined object ids from fields annotated with ObjectIdMapKey,
 * parses them back, checks allowed HTTP methods and tests whether a markable stream is empty.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.base.BeanUtil.Accessor;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.Tuple;
import com.elbelio.hscs.focus.rip.fw.cvt.ConvertException;
import com.elbelio.hscs.focus.rip.fw.cvt.ConvertManager;
import com.elbelio.hscs.focus.rip.fw.cvt.ToEnum;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethodsMap;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IAction;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IResourceHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IRestHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.HeaderModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ModelType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ModelValidator;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationException;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationTargetInfo;
import com.elbelio.hscs.focus.rip.fw.rest.validator.xml.HttpMethodAttribute;
import com.elbelio.hscs.focus.rip.fw.rest.validator.xml.ModelTypeAttribute;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.DataExtractorFactory;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.ExtractOption;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.IDataExtractor;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.full.body.BodyExtractOption;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.header.HttpHeaderExtractOption;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.query.QueryExtractOption;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.model.RestHeader;
import com.elbelio.hscs.focus.rip.rest.utils.RestURLCodec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Providers;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.exc.UnrecognizedPropertyException;
import org.codehaus.jackson.type.TypeReference;

/**
 * Utility của Resource
 */
public class ResourceUtil {

    /**
     * Shared static logger, written to by createObjectId, validateRestHeader and
     * checkEmptyInputStream.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ResourceUtil.class);
    /**
     * Separator between object-id keys. Splitting always goes through Pattern.quote, so the value
     * is treated as literal text and not as a regular expression.
     */
    private static final String DELIMITER = ",";

    /**
     * Phương thức đọc Request
     * 
     * @param inputStream
     *            Request Body
     * @param context
     *            QueryContext
     * @param providers
     *            Providers
     * @param objectId
     *            Object id
     * @param handler
     *            IRestHandler
     * @return RequestData
     * @throws RipException
     *             Ngoại lệ được ném ra
     */
    public static RequestData readRequest(InputStream inputStream, QueryContext context, Providers providers,
            MediaType contentType, String objectId, IRestHandler handler) throws RipException {
        // Handler path: the body root type comes from the handler and no template type is set. The
        // handler is passed on, so the allowed-method check and the handler's body-read rule both
        // apply.
        ModelType modelType = new ModelType();
        modelType.setBodyRootType(handler.getType());
        modelType.setQueryType(handler.getQueryType());
        modelType.setObjectIdType(handler.getObjectIdType());

        RequestData requestData = new RequestData();
        return readRequest(inputStream, context, providers, contentType, objectId, requestData, handler, modelType);
    }

    /**
     * Phương thức đọc Request
     * 
     * @param inputStream
     *            Request Body
     * @param context
     *            QueryContext
     * @param providers
     *            Providers
     * @param objectId
     *            Object id
     * @param action
     *            IAction
     * @return RequestData
     * @throws RipException
     *             Ngoại lệ được ném ra
     */
    public static RequestData readRequest(InputStream inputStream, QueryContext context, Providers providers,
            MediaType contentType, String objectId, IAction action) throws RipException {
        // Action path: the body is always an ActionTemplateBodyModel whose parameters use the
        // action's template type.
        ModelType modelType = new ModelType();
        modelType.setBodyRootType(ActionTemplateBodyModel.class);
        modelType.setTemplateType(action.getTemplateType());
        modelType.setQueryType(action.getQueryType());
        modelType.setObjectIdType(action.getObjectIdType());

        RequestData requestData = new RequestData();
        // The action name is set before parsing so that extractValidationInfo can pass it to the
        // validator. The null handler passed below skips the method check, and it makes
        // isReadRequestBody read any body that has providers and a content type.
        requestData.setActionName(action.getActionName());
        return readRequest(inputStream, context, providers, contentType, objectId, requestData, null, modelType);
    }

    /**
     * Reads the parts in a fixed order: header, object id, body, query. The first failure throws,
     * so later parts are never read and requestData stays partly filled.
     */
    private static RequestData readRequest(InputStream in, QueryContext context,
                                           Providers providers, MediaType contentType, String objectId,
                                           RequestData requestData, IRestHandler handler,
                                           ModelType modelType)
            throws RipException {
        // Only used for the maximum request body size.
        RestEnv restEnv = RestConfigHolder.getConfig().getRestEnv();

        // These must be set before readHeader, because validateHeader and extractValidationInfo
        // read the object id and the context from requestData.
        requestData.setObjectId(objectId);
        requestData.setContext(context);

        // read Header & validation Header
        RestHeader headerData = readHeader(context, handler, RestHeader.class, requestData);
        // The header model is always RestHeader here, whatever the handler or action declares.
        requestData.setHeaderModel(headerData);

        // read objectId & validation objectId
        ObjectIdModelBase objectIdData = readObjectId(objectId, modelType.getObjectIdType(), requestData);
        // A null objectId leaves the object id model null.
        requestData.setObjectIdModel(objectIdData);

        // read body & validation body
        int total = 0;
        // The whole body is buffered in memory so it can be kept as raw text and then replayed to
        // the extractor, because the original stream can be read only once.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            if (in != null) {
                // Reads in 256-byte chunks and checks the limit after each chunk. The buffer can
                // therefore hold up to limit + 256 bytes before the throw. For example, with a
                // limit of 1000, the fourth full chunk brings the total to 1024 and fails.
                byte[] buffer = new byte[256];
                for (int len; (len = in.read(buffer)) > -1;) {
                    baos.write(buffer, 0, len);
                    // validation body Max size
                    total = total + len;
                    // A body exactly at the limit is accepted. This RipException is not an
                    // IOException, so it passes the catch below unchanged.
                    if (total > restEnv.getMaxBodyRequestBytes()) {
                        LogMsg msg = RipMessage.get().REST_EXCEED_REQUEST_BODY_MAX_SIZE(restEnv.getMaxBodyRequestBytes());
                        throw new RipException(msg);
                    }
                }
            }
            baos.flush();
            // The raw body is always decoded as UTF-8, whatever charset the content type names. A
            // null input stream gives an empty string.
            String rawBodyData = baos.toString("UTF-8");
            requestData.setRawBody(rawBodyData);

            // read body & validation body
            try (ByteArrayInputStream newInputStream = new ByteArrayInputStream(baos.toByteArray())) {
                // This stream is non-null even when the request stream was null, so here
                // isReadRequestBody decides from providers, content type and handler alone.
                BodyRootModelBase bodyData = readBody(newInputStream,
                        context.getHttpHeaders(),
                        providers,
                        contentType,
                        modelType,
                        requestData,
                        handler);
                requestData.setBodyRootModel(bodyData);
            }
        } catch (IOException e) {
            // An IOException from reading or closing the buffers is reported as a server-busy
            // error rather than a client error.
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new RipException(msg, e);
        }

        // read query & validation query
        QueryModelBase queryData = readQuery(context, modelType.getQueryType(), requestData);
        // The query is read last, after the body has passed validation.
        requestData.setQueryModel(queryData);
        return requestData;
    }

    /**
     * Phương thức xử lí kết quả
     * 
     * @param ret
     *            HttpResult
     * @return Response
     * @throws RipException
     *             Ngoại lệ được ném ra
     */
    public static <E> Response handleResult(HttpResult<E> ret) throws RipException {
        // A missing result is reported as 404 Not Found.
        if (ret == null) {
            throw new WebApplicationException(404);
        }

        Map<String, String> headers = ret.getHeaders();
        RipException e = ret.getException();
        int statusCode = ret.getStatusCode();
        E body = ret.getBody();

        // An exception stored in the result is thrown instead of building any response. The
        // status, body and headers are then ignored.
        if (e != null) {
            if (e instanceof RipException) {
                throw e;
            } else {
                LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                throw new RipException(msg, e);
            }
        }

        // The entity is attached only when there is a body. Result headers are copied onto the
        // response in both cases.
        if (body != null) {
            return build(Response.status(statusCode).entity(body), headers);
        } else {
            return build(Response.status(statusCode), headers);
        }
    }

    /**
     * Phương thức đọc Header và kiểm tra tính hợp lệ của header
     * 
     * @param context
     *            QueryContext
     * @param handler
     *            IRestHandler
     * @param headerType
     *            Class của header
     * @param requestData
     *            RequestData
     * @param <E>
     *            Kiểu object của header
     * @return Header object
     * @throws RipException
     *             Ngoại lệ cơ bản
     */
    public static <E extends HeaderModelBase> E readHeader(QueryContext context, IRestHandler handler, Class<E> headerType, RequestData requestData)
            throws RipException {
        // The header model's accessors decide which HTTP headers the extractor looks for.
        Map<String, Accessor> accessors = BeanUtil.fetchAccessors(headerType);
        HttpHeaderExtractOption option = new HttpHeaderExtractOption();
        option.setAccessors(accessors);

        E headerData = null;
        try {
            // Conversion errors become 400. Validation errors keep the ValidationException's own
            // status code. A WebApplicationException from the method check (404 or 405) is not
            // caught here and propagates as it is.
            headerData = readData(context, option, headerType);

            // RestHeader also gets the job status and job state headers, which the accessor-based
            // extraction does not fill.
            if (headerData instanceof RestHeader) {
                readRestHeader(context, (RestHeader) headerData);
            }

            // validate header
            validateHeader(context, headerData, handler, requestData);
        } catch (ConvertException e) {
            LogMsg msg = RipMessage.get().REST_REQ_HEADER_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(e.getMsg(), requestData.getContext()));
            throw new RestException(400, msg, e);
        } catch (ValidationException e) {
            LogMsg msg = RipMessage.get().REST_REQ_HEADER_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(e.getMsg(), requestData.getContext()));
            throw new RestException(e.getStatusCode(), msg, e);
        }

        return headerData;
    }

    private static void readRestHeader(QueryContext context, RestHeader restHeader) throws RipException {
        try {
            // The first tuple's value is taken as the job status. The remaining tuples are scanned
            // for the job-state field name, ignoring case, and only the first match is used.
            List<Tuple<String, String>> jobStatusFields =
                    context.getCustomHeaderField(CustomHttpHeader.ResponseJobStatus.field());

            if (jobStatusFields != null && !jobStatusFields.isEmpty()) {
                String jobStatusValue = jobStatusFields.get(0).getSecond();
                ToEnum toEnumStatus = new ToEnum(JobStatus.class);
                // Unconvertible text raises ConvertException, which is handled below. If the
                // header is absent, both fields stay null.
                JobStatus status = (JobStatus) toEnumStatus.convert(1, jobStatusValue);
                restHeader.setResponseJobStatus(status);

                for (int i = 1; i < jobStatusFields.size(); i++) {
                    if (CustomHttpHeader.JobState.field().equalsIgnoreCase(jobStatusFields.get(i).getFirst())) {
                        String jobStateValue = jobStatusFields.get(i).getSecond();
                        ToEnum toEnumState = new ToEnum(JobState.class);
                        JobState state = (JobState) toEnumState.convert(1, jobStateValue);
                        restHeader.setJobState(state);
                        break;
                    }
                }
            }
        } catch (ConvertException e) {
            // A conversion failure of either the status or the state is reported as an invalid
            // ResponseJobStatus header, quoting that header's raw value, with status 400.
            String parameter = context.getHttpHeader(CustomHttpHeader.ResponseJobStatus.field());
            LogMsg msg = RipMessage.get().REST_INVALID_HEADER_PARAMETER(
                    CustomHttpHeader.ResponseJobStatus.field(),
                    parameter);
            throw new ConvertException(400, msg);
        }
    }

    /**
     * Đọc Body và kiểm tra tính hợp lệ của body
     * 
     * @param inputStream
     *            Request Body
     * @param httpHeaders
     *            HttpHeaders
     * @param providers
     *            Providers
     * @param contentType
     *            ContentType
     * @param modelType
     *            ModelType
     * @param requestData
     *            RequestData
     * @param handler
     *            IRestHandler
     * @param <E1>
     *            Kiểu object của body
     * @return Body object
     * @throws RipException
     *             Ngoại lệ cơ bản
     */
    public static <E1 extends BodyRootModelBase> E1 readBody(InputStream inputStream,
                                                             MultivaluedMap<String, String> httpHeaders,
                                                             Providers providers, MediaType contentType, ModelType modelType,
                                                             RequestData requestData, IRestHandler handler)
            throws RipException {

        // Returns null when the body should not be read, for example when the content type is
        // missing, so the request then has no body model.
        if (!isReadRequestBody(inputStream, providers, contentType, requestData, handler)) {
            return null;
        }

        // Unchecked cast: the caller's ModelType must name a BodyRootModelBase subclass matching
        // E1.
        @SuppressWarnings("unchecked")
        Class<E1> bodyRootType = (Class<E1>) modelType.getBodyRootType();

        // The template type is null on the handler path. It is set only for action templates.
        BodyExtractOption option = new BodyExtractOption();
        option.setContentType(contentType);
        option.setHttpHeaders(httpHeaders);
        option.setProviders(providers);
        option.setTemplateType(modelType.getTemplateType());

        E1 newResource = null;
        try {
            // Extraction and root validation come first. A conversion error becomes 400, and a
            // validation error keeps its own status code.
            newResource = readData(inputStream, option, bodyRootType);
            validateModelData(newResource, requestData);

            // Action templates also validate their parameters.
            if (newResource instanceof ActionTemplateBodyModel) {
                // The parameters are validated as their own model, with their own accessors.
                ActionTemplateBodyModel<?> actionTemplate = (ActionTemplateBodyModel<?>) newResource;
                validateModelData(actionTemplate.getParameters(), requestData);
            }

        } catch (ConvertException e) {
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(e.getMsg(), requestData.getContext()));
            throw new RestException(400, msg, e);
        } catch (ValidationException e) {
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(e.getMsg(), requestData.getContext()));
            throw new RestException(e.getStatusCode(), msg, e);
        }

        return newResource;
    }

    /**
     * Phương thức đọc body và kiểm tra tính hợp lệ của body
     * 
     * @param inputStream
     *            Request Body
     * @param httpHeaders
     *            HttpHeaders
     * @param providers
     *            Providers
     * @param contentType
     *            ContentType
     * @param type
     *            Type
     * @param requestData
     *            RequestData
     * @param <E>
     *            Kiểu object của body
     * @return List của body
     * @throws RipException
     *             Ngoại lệ cơ bản
     */
    @SuppressWarnings("unchecked")
    public static <E extends ModelBase> List<E> readBodyAsList(InputStream inputStream,
                                                               MultivaluedMap<String, String> httpHeaders,
                                                               Providers providers, MediaType contentType, Class<E> type,
                                                               RequestData requestData) throws RipException {

        try {
            // The ObjectMapper comes from the JAX-RS context resolver registered for this content
            // type.
            ContextResolver<ObjectMapper> resolver = providers.getContextResolver(ObjectMapper.class, contentType);
            ObjectMapper mapper = resolver.getContext(ObjectMapper.class);

            // E is erased at runtime, so getType is overridden to describe List<type> from the
            // Class argument. Jackson reads this type to build elements of the right class.
            TypeReference<List<E>> typereference = new TypeReference<List<E>>() {

                public Type getType() {
                    return new ParameterizedType() {

                        @Override
                        public Type getRawType() {
                            return List.class;
                        }

                        @Override
                        public Type getOwnerType() {
                            return null;
                        }

                        @Override
                        public Type[] getActualTypeArguments() {
                            return new Type[] {type};
                        }
                    };
                }
            };

            // Parses the whole list first and then validates each element. The first invalid
            // element stops the loop with its validation status code.
            List<E> newResources = mapper.readValue(inputStream, typereference);
            for (E newResource : newResources) {
                try {
                    validateModelData(newResource, requestData);
                } catch (ValidationException e) {
                    LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(e.getMsg(), requestData.getContext()));
                    throw new RestException(e.getStatusCode(), msg);
                }
            }
            return newResources;

        } catch (WebApplicationException | IOException e) {
            // Stream and JSON parse errors, and WebApplicationExceptions, all become 400
            // responses.
            throw translateToRestException(e);
        }
    }

    /**
     * An unknown JSON property gets a message naming that property. Any other failure gets the
     * generic invalid-body message.
     */
    private static RestException translateToRestException(Exception ex) {
        if (ex instanceof UnrecognizedPropertyException) {
            String unrecognizedPropertyName = ((UnrecognizedPropertyException) ex).getUnrecognizedPropertyName();
            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_ATTRIBUTE(unrecognizedPropertyName);
            return new RestException(400, msg, ex);
        } else {
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID();
            return new RestException(400, msg, ex);
        }
    }

    /**
     * Phương thức đọc Query và kiểm tra tính hợp lệ của query
     * 
     * @param context
     *            QueryContext
     * @param queryType
     *            Class của query
     * @param requestData
     *            RequestData
     * @param <E>
     *            Kiểu object query
     * @return Query object
     * @throws RipException
     *             Ngoại lệ cơ bản
     */
    public static <E extends QueryModelBase> E readQuery(QueryContext context, Class<E> queryType, RequestData requestData)
            throws RipException {
        // The accessors are fetched once and reused for validation.
        Map<String, Accessor> accessors = BeanUtil.fetchAccessors(queryType);
        QueryExtractOption option = new QueryExtractOption();
        option.setAccessors(accessors);

        E queryData = null;
        try {
            queryData = readData(context, option, queryType);
            // Conversion errors become 400. Validation errors keep their own status code.
            validateModelData(accessors, queryData, requestData);
        } catch (ConvertException e) {
            LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(e.getMsg(), requestData.getContext()));
            throw new RestException(400, msg, e);
        } catch (ValidationException e) {
            LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(e.getMsg(), requestData.getContext()));
            throw new RestException(e.getStatusCode(), msg, e);
        }

        return queryData;
    }

    /**
     * The factory picks the extractor from the model class. The data source is the QueryContext
     * for headers and queries, and the InputStream for bodies.
     */
    private static <E extends ModelBase> E readData(Object dataSource, ExtractOption info, Class<E> modelType)
            throws RipException, ConvertException {
        IDataExtractor dataExtractor = DataExtractorFactory.createDataExtractor(modelType);
        E modelData = dataExtractor.extract(dataSource, info, modelType);
        return modelData;
    }

    /**
     * Phương thức đọc ObjectId và kiểm tra tính hợp lệ của ObjectId
     * 
     * @param objectId
     *            Object id
     * @param objectIdType
     *            Class của objectId
     * @param requestData
     *            RequestData
     * @param <E>
     *            Kiểu object của ObjectId
     * @return ObjectId
     * @throws RipException
     *             Ngoại lệ cơ bản
     */
    /**
     * Makes the object id model of an object id that this server made ({@link #createObjectId}),
     * e.g. one kept in the search database. Unlike readObjectId it does not validate the id as a
     * request's object id.
     * 
     * @param objectIdType Class of the object id model
     * @param objectId Object id
     * @return the object id model
     * @throws RipException when a key of the id does not convert to its field
     */
    public static <E extends ObjectIdModelBase> E createObjectIdModel(Class<E> objectIdType, String objectId)
            throws RipException {
        // Key order k takes piece k - 1 of the split id. For example, with "x,42", the field with
        // order 2 gets "42", decoded and then converted to its field type.
        E objectIdData = ReflectionUtil.newInstance(objectIdType);
        String[] ids = objectId.split(Pattern.quote(DELIMITER));
        for (Accessor accessor : BeanUtil.fetchAccessors(objectIdType).values()) {
            ObjectIdMapKey ant = (accessor == null) ? null : accessor.findAnnotation(ObjectIdMapKey.class);
            // Fields without the annotation, and keys whose order is past the number of pieces,
            // are left unset without error. Extra pieces are ignored. This differs from
            // readObjectId, which rejects both cases.
            if (ant == null || ant.order() > ids.length) {
                continue;
            }
            try {
                accessor.setValue(objectIdData,
                        new ConvertManager(accessor).convert(RestURLCodec.decode(ids[ant.order() - 1])));
            } catch (ConvertException e) {
                // A key that will not convert to its field type is reported as an invalid object
                // id with status 400.
                throw new RestException(400, RipMessage.get().REST_REQ_OBJECT_ID_INVALID(objectId), e);
            }
        }
        return objectIdData;
    }

    @SuppressWarnings("unchecked")
    public static <E extends ObjectIdModelBase> E readObjectId(String objectId, Class<E> objectIdType,
            RequestData requestData) throws RipException {
        Map<String, Accessor> accessors = BeanUtil.fetchAccessors(objectIdType);
        // The model is created before the null check, but for a null id null is returned, not an
        // empty model.
        E objectIdData = (E) ReflectionUtil.newInstance(objectIdType);

        if (objectId == null) {
            return null;
        }

        // The id is split first and each piece is decoded afterwards, so encoded text inside a key
        // cannot create extra pieces. String.split drops trailing empty pieces, so "a,b," yields
        // two pieces.
        String[] ids = objectId.split(Pattern.quote(DELIMITER));
        String[] decodeIds = new String[ids.length];

        for (int i = 0; i < ids.length; i++) {
            decodeIds[i] = RestURLCodec.decode(ids[i]);
        }

        // Counts the annotated fields that were actually set, for the piece-count check below.
        int overSetting = 0;
        boolean needsCountCheck = false;
        for (Accessor accessor : accessors.values()) {
            ObjectIdMapKey ant = accessor.findAnnotation(ObjectIdMapKey.class);
            if (ant != null) {
                needsCountCheck = true;
                // An annotated key whose order is past the number of pieces makes the whole id
                // invalid (400).
                if (decodeIds.length >= ant.order()) {
                    ConvertManager convertManager = new ConvertManager(accessor);
                    try {
                        Object valueObj = convertManager.convert(decodeIds[ant.order() - 1]);
                        accessor.setValue(objectIdData, valueObj);
                        overSetting++;
                    } catch (ConvertException e) {
                        LogMsg msg = e.getMsg();

                        // Without a message of its own, the error names the field, the decoded
                        // value and the target type.
                        if (msg == null) {
                            msg = RipMessage.get().REST_INVALID_TYPE(accessor.getField().getName(),
                                    decodeIds[ant.order() - 1],
                                    e.getType());
                            throw new RestException(400, msg);
                        } else {
                            throw new RestException(400, msg, e);
                        }
                    }
                } else {
                    // For example, a key with order 3 and the id "a,b" ends here.
                    LogMsg msg = RipMessage.get().REST_REQ_OBJECT_ID_INVALID(objectId);
                    throw new RestException(400, msg);
                }
            }
        }

        // The piece count must equal the number of keys set. For example, with keys of order 1 and
        // 2 and the id "a,b,c", 3 does not equal 2, so the id is rejected. A model with no
        // annotated keys accepts any id.
        if (needsCountCheck && (ids.length != overSetting)) {
            LogMsg msg = RipMessage.get().REST_REQ_OBJECT_ID_INVALID(objectId);
            throw new RestException(400, msg);
        }

        try {
            // Model validation runs only after every key converted. Its status code is kept, and
            // the message quotes the raw id.
            validateModelData(accessors, objectIdData, requestData);
        } catch (ValidationException e) {
            LogMsg msg = RipMessage.get().REST_REQ_OBJECT_ID_INVALID_WITH_DETAIL(objectId,
                    ErrorUtil.getMessage(e.getMsg(), requestData.getContext()));
            throw new RestException(e.getStatusCode(), msg, e);
        }

        return objectIdData;
    }

    /**
     * Phương thức tạo ObjectId
     * 
     * @param modelData
     *            Model data
     * @param <T>
     *            Kiểu dữ liệu của model
     * @return ObjectId
     */
    public static <T extends ModelBase> String createObjectId(T modelData) throws RestException {
        // Encodes each key by default, matching the decoding in readObjectId and
        // createObjectIdModel.
        return createObjectId(modelData, true);
    }

    /**
     * Phương thức tạo ObjectId
     * 
     * @param modelData
     *            Model data
     * @param encodeOption
     *            Tùy chọn của mã hóa
     * @param <T>
     *            Kiểu dữ liệu của model
     * @return ObjectId
     */
    public static <T extends ModelBase> String createObjectId(T modelData, boolean encodeOption) throws RestException {
        final String METHOD_NAME = "createObjectId";
        // Uses the runtime class, so keys declared on a subclass are included.
        Map<String, Accessor> accessors = BeanUtil.fetchAccessors(modelData.getClass());

        // The TreeMap sorts keys by order value, whatever the accessor map's iteration order. Two
        // keys with the same order leave only the later one, and keys with an order below 1 are
        // skipped.
        TreeMap<Integer, String> map = new TreeMap<Integer, String>();
        for (Accessor accessor : accessors.values()) {
            ObjectIdMapKey ant = accessor.findAnnotation(ObjectIdMapKey.class);
            if (ant != null && ant.order() >= 1) {
                String parameter = null;

                // convert numeric
                if (accessor.getType() == String.class) {
                    // String fields are read directly. Other types go through String.valueOf,
                    // which turns a null value into the text "null", so the null branch below is
                    // reached only for String fields.
                    parameter = (String) accessor.getValue(modelData);
                } else {
                    parameter = String.valueOf((Object) accessor.getValue(modelData));
                }

                if (parameter != null) {
                    // Encoding applies per key, before joining, so the delimiter added by the join
                    // stays unencoded.
                    if (encodeOption) {
                        parameter = RestURLCodec.encode(parameter);
                    }
                    // The number assigned to each ObjectIdKey indicates sort order.
                    map.put(ant.order(), parameter);
                } else {
                    // A null key is a server-side fault: it is logged with the model's text and
                    // answered with 500, not 400.
                    LogMsg logMsg = RipMessage.get()
                            .TRACE_MAINTENANCE_ERROR("failed making of objectId:" + modelData);
                    logger.put(METHOD_NAME, logMsg);
                    // fail to create $ObjectID, Server return Server Error 500 to Client.
                    LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                    throw new RestException(500, msg);
                }
            }
        }

        // For example, keys with order 2 = "b" and order 1 = "a" give "a,b". With no annotated
        // keys the result is an empty string.
        return StringUtils.join(map.values(), DELIMITER);
    }

    /**
     * Validate các phương thức
     * 
     * @param httpMethod
     *            Http method
     * @param objectId
     *            Object id
     * @param resourceHandler
     *            IResourceHandler
     * @throws WebApplicationException
     *             Ngoại lệ được ném ra nếu phương thức truy cập không cho phép
     */
    public static void validateMethod(String httpMethod, String objectId, IResourceHandler resourceHandler)
            throws WebApplicationException {
        // An unknown resource is reported as 404 Not Found.
        if (resourceHandler == null) {
            throw new WebApplicationException(404);
        }

        AllowMethodsMap allows = resourceHandler.getAllowMethodsHolder();
        // Whether a method is allowed can depend on whether an object id is present. The 405
        // response lists, in its Allow header, the methods allowed for this case.
        if (!allows.isAllowed(httpMethod, objectId)) {
            throw new WebApplicationException(
                    Response.status(405).header("Allow", allows.getAllowedMethodList(objectId))
                    .build());
        }
    }

    private static <T extends HeaderModelBase> void validateHeader(QueryContext context, T headerData, IRestHandler handler,
            RequestData requestData) throws WebApplicationException, RestException {
        // Only the handler path checks the method. It runs before model validation, so a
        // disallowed method yields 405 even when the headers are also invalid.
        if (handler != null) {
            validateMethod(context.getHttpMethod(), requestData.getObjectId(), handler.getResourceHandler());
        }
        validateModelData(headerData, requestData);

        if (headerData instanceof RestHeader) {
            validateRestHeader((RestHeader) headerData, requestData);
        }
    }

    private static <T extends HeaderModelBase> void validateRestHeader(RestHeader restHeader, RequestData requestData)
            throws ValidationException {
        final String METHOD_NAME = "validateRestHeader";

        // The check applies only when both headers were given. The job state's own status must
        // equal the reported job status.
        if ((restHeader.getJobState() != null) && (restHeader.getResponseJobStatus() != null)
                && (restHeader.getJobState().status() != restHeader.getResponseJobStatus())) {

            // The error quotes the raw ResponseJobStatus header value and is logged before it is
            // thrown.
            String parameter =
                    requestData.getContext().getHttpHeader(CustomHttpHeader.ResponseJobStatus.field());
            LogMsg msg = RipMessage.get().REST_INVALID_HEADER_PARAMETER(
                    CustomHttpHeader.ResponseJobStatus.field(),
                    parameter);
            logger.put(METHOD_NAME, msg);
            throw new ValidationException(msg);
        }
    }

    private static <T extends ModelBase> void validateModelData(T modelData, RequestData requestData)
            throws RestException, ValidationException {
        // Accessors come from the runtime class, so a subclass's annotated fields are validated
        // too.
        Map<String, Accessor> accessors = BeanUtil.fetchAccessors(modelData.getClass());
        validateModelData(accessors, modelData, requestData);
    }

    private static <T extends ModelBase> void validateModelData(Map<String, Accessor> accessors, T modelData,
            RequestData requestData) throws RestException, ValidationException {

        // The target info tells the validator which request part, HTTP method and action the model
        // belongs to.
        ValidationTargetInfo targetInfo = extractValidationInfo(modelData, requestData);

        ModelValidator<T> validator = new ModelValidator<T>();

        validator.validate(accessors.values(), modelData, targetInfo);
    }

    private static Response build(Response.ResponseBuilder builder, Map<String, String> headers) {
        // Null headers are allowed and add nothing to the response.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    private static <T extends ModelBase> ValidationTargetInfo extractValidationInfo(T modelData,
            RequestData requestData) {
        ValidationTargetInfo targetInfo = new ValidationTargetInfo();

        // The checks run in this order and the first match wins. A model of none of these kinds
        // leaves the type unset.
        if (modelData instanceof HeaderModelBase) {
            targetInfo.setType(ModelTypeAttribute.HEADER);
        } else if (modelData instanceof ObjectIdModelBase) {
            targetInfo.setType(ModelTypeAttribute.OBJECT_ID);
        } else if (modelData instanceof BodyModelBase) {
            targetInfo.setType(ModelTypeAttribute.BODY);
        } else if (modelData instanceof QueryModelBase) {
            targetInfo.setType(ModelTypeAttribute.QUERY);
        }

        // The action name is null on the handler path.
        targetInfo.setMethod(HttpMethodAttribute.fromValue(requestData.getContext().getHttpMethod()));
        targetInfo.setAction(requestData.getActionName());

        return targetInfo;
    }


    private static boolean isReadRequestBody(InputStream inputStream, Providers providers, MediaType contentType,
                                             RequestData requestData, IRestHandler handler) {
        boolean res = false;
        // With no stream, no providers or no content type, the body is never read.
        if (inputStream == null || providers == null || contentType == null) {
            return res;
        }

        // The handler decides by HTTP method and object id. Without a handler, as on the action
        // path, the body is always read.
        if (handler != null) {
            res = handler.isAllowReadBodyMethod(requestData.getContext().getHttpMethod(), requestData.getObjectId());
        } else {
            res = true;
        }

        return res;
    }

    /**
     * Phương thức kiểm tra xem inutStream có rỗng hay không
     * 
     * @param inputStream
     *            Request Body
     * @return <code> true </code> Nếu inputStream rỗng <code> false </code> Nếu inputStream không rỗng
     */
    public static boolean checkEmptyInputStream(InputStream inputStream) {
        final String METHOD_NAME = "checkEmptyInputStream";
        boolean isEmpty = false;
        // Mark the current location of the input stream.
        inputStream.mark(Integer.MAX_VALUE);
        // The mark must hold the whole body, hence the largest readlimit. A stream without mark
        // support fails at reset, which is only logged. Text is read with the platform default
        // charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            // readLine strips line terminators, so a body made only of line breaks counts as
            // empty. For example, "\r\n" leaves the builder empty and the method returns true.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // A read failure reports the stream as not empty. The finally block still rewinds the
            // stream.
            return isEmpty;
        } finally {
            try {
                // The reader is not closed: closing it would close the request stream as well.
                inputStream.reset();
            } catch (IOException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, msg);
            }
        }

        // Any character other than a line break makes the stream non-empty.
        if (sb.toString().equals("")) {
            isEmpty = true;
        }

        return isEmpty;
    }

}
