/*
 * Response filter that adds charset=UTF-8 to the Content-Type of responses whose media type is
 * exactly application/json. @Provider lets the JAX-RS runtime find and register it.
 */
package com.elbelio.hscs.focus.rip.fw.rest.filter;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

/**
 * JSONレスポンスのContent-TypeにcharsetとしてUTF-8を付与する
 */
@Provider
public class CharsetResponseFilter implements ContainerResponseFilter {

    /*
     * (非 Javadoc)
     *
     * @see
     * com.sun.jersey.spi.container.ContainerResponseFilter#filter(com.sun.jersey
     * .spi.container.ContainerRequest,
     * com.sun.jersey.spi.container.ContainerResponse)
     */
    @Override
    public ContainerResponse filter(ContainerRequest req, ContainerResponse res) {
        MediaType mediaType = res.getMediaType();
        Map<String, String> charset = new HashMap<String, String>();
        charset.put("charset", StandardCharsets.UTF_8.name());
        // A response with no media type passes through unchanged.
        if(mediaType == null) {
            return res;
        }
        // The match is on the whole string, parameters included, so a response already typed
        // application/json;charset=ISO-8859-1 keeps its header.
        if(mediaType.toString().equals("application/json")) {
            MultivaluedMap<String, Object> headers = res.getHttpHeaders();
            // putSingle replaces every existing Content-Type value with a single value that keeps
            // the original type and subtype.
            headers.putSingle("Content-Type", new MediaType(mediaType.getType(), mediaType.getSubtype(), charset));
        }
        return res;
    }
}
