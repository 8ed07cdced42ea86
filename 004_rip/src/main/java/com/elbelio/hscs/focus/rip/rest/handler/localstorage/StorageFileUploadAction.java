/*
 * Handles a local-storage file upload sent as multipart form data. invokeSync first checks the
 * declared file type and the caller's audit-log permission. It then builds a JsonFileUpload from
 * the first file part and the "fileType" form field, and sends it through a JsonClient opened with
 * the request's authentication. The constructor sets the request and file size limits and
 * registers StorageFileUploadValidator on validationManager. That registration needs the field
 * already assigned, and registerValidationManager below is the only assignment shown.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClient;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFileUpload;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums.UploadFileType;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFile;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFormdata;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.FileUploadAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator.StorageFileUploadValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator.StorageFileUploadValidator;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;

import java.net.HttpURLConnection;
import java.util.Map;

public class StorageFileUploadAction extends FileUploadAction {

    private static final ICommonLogger logger = CommonLoggerFactory
            .getLogger(StorageFileUploadAction.class);

    /**
     * 21 * 1024 = 21504, which is 1024 above the per-file limit of 20480, leaving that margin for
     * the other form parts of the request.
     */
    private static final long UPLOAD_SIZE_MAX = 21 * 1024;

    private static final long UPLOAD_FILE_SIZE_MAX = 20 * 1024;

    private static final String FORM_FIELD_FILE_TYPE = "fileType";

    /**
     * Returns the whole "fileType" form entry, name and value, rather than the resolved enum.
     */
    public static Map.Entry<String, String> getFileTypeField(
            MultipartFormdata multipartFormdata) {
        return multipartFormdata.getFormField(FORM_FIELD_FILE_TYPE);
    }

    /**
     * Resolves the "fileType" form value to an UploadFileType through the enum's own lookup. Both
     * validate and invokeSync call this, so the field is parsed twice per request.
     */
    public static UploadFileType getUploadFileType(
            MultipartFormdata multipartFormdata) {

        String fileTypeName = multipartFormdata
                .getFormFieldValue(FORM_FIELD_FILE_TYPE);
        return UploadFileType.getUploadFileType(fileTypeName);
    }

    /**
     * Only the part returned by getFirstFileData is uploaded, so any further file parts in the
     * form are not sent.
     */
    public static MultipartFile getFileData(
            MultipartFormdata multipartFormdata) {
        return multipartFormdata.getFirstFileData();
    }

    public StorageFileUploadAction(RipManagerContext ripContext,
            String resourceType) {
        super(RestActionDef.ObjectActions.FileUpload, ripContext, resourceType);
        // The limits are applied after the superclass constructor returns, so they hold before any
        // request is handled.
        init();

        this.validationManager.registerValidator(new ValidatorTypeInfo(
                StorageFileUploadAction.class, resourceType),
                new StorageFileUploadValidator());
    }

    private void init() {
        this.setUploadSizeMax(UPLOAD_SIZE_MAX);
        this.setUploadFileSizeMax(UPLOAD_FILE_SIZE_MAX);
    }

    @Override
    protected void registerValidationManager() {
        // Creates a validation manager keyed by this action's resource type. The constructor then
        // adds the storage upload validator to it.
        this.validationManager = new StorageFileUploadValidationManager(
                this.resourceType);
    }

    @Override
    public HttpResult<?> invokeSync(RestQuery query) throws RipException {

        final String METHOD_NAME = "invokeSync";
        Object[] logParam = new Object[] { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);
        // The try/finally logs the method end even when validation or the upload throws.
        // Validation runs first, so an unsupported file type or a missing permission stops the
        // request before any client is opened.
        try {
            // Validation
            this.validate(query);

            // Read request
            MultipartFormdata multipartFormdata = query.getRequestData()
                    .getMultipartFormdata();

            // The request carries only the file part and its resolved type.
            JsonFileUpload requestData = new JsonFileUpload();
            requestData.setFileData(getFileData(multipartFormdata));
            requestData.setFileType(getUploadFileType(multipartFormdata));

            // upload execution
            try (JsonClient jsonClient = new JsonClient(
                    query.getAuthentication())) {
                // The try-with-resources closes the client after the upload, whether the upload
                // succeeds or throws.
                jsonClient.upload(requestData);
            }

            // A bare 200 with no body is returned once upload returns without an exception.
            return new HttpResult<>(HttpURLConnection.HTTP_OK);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Accepts only the four audit syslog certificate types. Each of them needs the audit-log
     * permission check to pass. Any other type throws through Assert.unsupported().
     */
    private void validate(RestQuery query) throws RestException {
        MultipartFormdata multipartFormdata = query.getRequestData()
                .getMultipartFormdata();
        UploadFileType fileType = getUploadFileType(multipartFormdata);
        switch (fileType) {
        case AuditSyslogPrimaryClientCertFile:
        case AuditSyslogPrimaryRootCertFile:
        case AuditSyslogSecondaryClientCertFile:
        case AuditSyslogSecondaryRootCertFile:
            // The two boolean flags are passed as false. A failed check throws out of validate.
            RestUserManagementUtils.checkViewAndModifyAuditLogPermission(
                    query.getAuthentication(), false, false);
            break;

        default:
            throw Assert.unsupported();

        }
    }
}
