/*
 * Finds the action by name among the actions of the storages handler, and gives 404 unless it is a
 * file upload action. It then checks the content type, builds an upload configuration from the
 * action's limits and the environment's temporary directory, and reads the request. Next it reads
 * the multipart body into that request data. It invokes the action on the storage and turns its
 * result into the response.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler.restobject;

import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpServerConfig;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpServerUtil;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IAction;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IFileUploadAction;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IRestHandler;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RestHandlerHolder;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.RequestHandlerUtil;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.sun.jersey.api.core.ResourceContext;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * The actions of a storage itself ({@code /{version}/objects/storages/{storageDeviceId}/actions}),
 * which the storages handler registers: a file upload action is invoked with POST and a
 * multipart/form-data body, read within the action's size limits.
 */
@Path("/{version}/objects/storages/{storageDeviceId}/actions")
public class StorageActionRequestHandler {

    /**
     * JAX-RS injects these path values into the resource instance for each request.
     */
    @PathParam("version")
    private String version;

    @PathParam("storageDeviceId")
    private String storageDeviceId;

    @POST
    @Path("{action:[^/]+}/invoke")
    @Produces({"application/json"})
    @Consumes({MediaType.MULTIPART_FORM_DATA})
    public Response invokeUpload(@PathParam("action") final String operation,
            @Context final ResourceContext rc, @Context final HttpServletRequest request,
            @HeaderParam("Content-Type") final MediaType contentType) throws RipException {
        final QueryContext c = rc.getResource(QueryContext.class);

        // Each step of the lookup may give null: no storages handler, no action map, or no action
        // of that name.
        final IRestHandler handler = RestHandlerHolder.getInstance().getObjectHandler("storages");
        final Map<String, IAction> actions = handler == null ? null : handler.getActionHandler().getActions();
        final IAction action = actions == null ? null : actions.get(operation);
        // Since instanceof is false for null, every missing step and every action that takes no
        // upload ends here with 404.
        if (!(action instanceof IFileUploadAction)) {
            throw new WebApplicationException(404);
        }
        // The content type is checked against the action before any of the body is read.
        RequestHandlerUtil.checkContentType(contentType, action);

        IFileUploadAction upload = (IFileUploadAction) action;
        // A new configuration is made for each request, so the size limits and processing mode are
        // those of the action invoked.
        RipHttpServerConfig config = new RipHttpServerConfig();
        config.setSystemTmpDir(CommonEnvironmentHolder.getInstance().getEnv().getTmpDir());
        config.setUploadSizeMax(upload.getUploadSizeMax());
        config.setUploadFileSizeMax(upload.getUploadFileSizeMax());
        config.setFileProcessingMode(upload.getFileProcessingMode());

        RequestData requestData = ResourceUtil.readRequest(null, c, null, null, storageDeviceId, action);
        // The multipart body is read only after the request data exists, and it is stored in that
        // data for the action.
        requestData.setMultipartFormdata(RipHttpServerUtil.readMultipartFormdata(request, config));
        // The storage device ID of the path serves as the ID of the object the action runs on.
        HttpResult<?> ret = action.invoke(storageDeviceId, requestData);
        return ResourceUtil.handleResult(ret);
    }
}
