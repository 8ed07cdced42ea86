/*
 * Reads a request body stream into a model of the requested type, using the JAX-RS Providers,
 * headers and content type carried in a BodyExtractOption. The type handed to the reader is the
 * plain model class, or that class parameterized with the option's template type when one is set.
 * An empty stream skips the reader and yields a new instance from ReflectionUtil.newInstance. A
 * missing reader becomes a 500 RestException, reader failures go through the inherited
 * translateToRestException, and a null result becomes a 400.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.full.body;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.FwUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.ParameterizedClass;
import com.elbelio.hscs.focus.rip.fw.base.ReflectionUtil;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.ExtractOption;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.full.DataFullExtractor;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Providers;

public class BodyDataExtractor extends DataFullExtractor {
    
    protected static ICommonLogger logger = CommonLoggerFactory.getLogger(
            BodyDataExtractor.class);
    
    /*
     * Extract resource object from the request body.
     */
    @Override
    public <E extends ModelBase> E extract(
            Object dataSource,
            ExtractOption option,
            Class<E> modelType)
                    throws RestException {
        final String methodName = "extract";
        // The caller must pass an InputStream as the data source and a BodyExtractOption as the
        // option; any other type fails here with a ClassCastException.
        InputStream inputStream = (InputStream) dataSource;
        BodyExtractOption bodyOption = (BodyExtractOption) option;
        MultivaluedMap<String, String> httpHeaders = bodyOption.getHttpHeaders();
        Providers providers = bodyOption.getProviders();
        MediaType contentType = bodyOption.getContentType();
        
        // An action body is read as its root type with the action's template type as the type
        // argument (ActionTemplateBodyModel<T>), so that "parameters" is read as T. Annotations
        // are passed as null.
        Type genericType = bodyOption.getTemplateType() == null ? modelType
                : new ParameterizedClass<E>(modelType, new Type[] { bodyOption.getTemplateType() });
        // The lookup uses both the raw class and the generic type, so a template type can pick a
        // different reader than the bare class would.
        MessageBodyReader<E> reader = providers.getMessageBodyReader(modelType, genericType, null,
                contentType);
        // message body reader check
        if (reader == null) {
            // The type and content type go only to the maintenance trace; the client gets just the
            // generic unexpected-error message with status 500.
            LogMsg rawMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                    new StringBuilder().append("Failed to obtail message body reader. type:")
                                       .append(modelType.toString())
                                       .append(" ,")
                                       .append("contentType:")
                                       .append(contentType.toString()).toString());
            logger.put(methodName, rawMsg);
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RestException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, msg);
        }
        E resource;
        // An empty body gives a default model instead of a parse error, and no reader is invoked.
        if (FwUtil.checkEmptyInputStream(inputStream)) {
            resource = (E) ReflectionUtil.newInstance(modelType);
        } else {
            try {
                resource = reader.readFrom(modelType, genericType, null, contentType, httpHeaders,
                        inputStream);
            } catch (WebApplicationException | IOException ex) {
                // Both reader failure kinds become a RestException through the method inherited
                // from DataFullExtractor, so callers only see RestException.
                throw translateToRestException(ex);
            }
        }
        // A reader that returns null, or a null from newInstance, is reported to the client as an
        // invalid request body with status 400.
        if (resource == null) {
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID();
            throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }
        return resource;
    }
}
