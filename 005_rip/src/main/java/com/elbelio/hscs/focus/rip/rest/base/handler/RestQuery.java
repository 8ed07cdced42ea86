/*
 * Holds one REST request's state while it is handled. That state is the parsed RequestData plus
 * values added along the way: target storage, virtual serial number, authentication, authorization
 * header elements, token and temporary domain data. Accessors for the object id, context, locale
 * and models delegate to RequestData, so setRequestData must come first or those calls fail with
 * NullPointerException. JobUtil reads getRequestData, getLocale, getHeaderModel and getContext
 * from it when queuing a job. toString hides the second authorization header element.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.rip.dmn.base.RequestTemporaryDmnData;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.HeaderModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;

import java.util.Locale;

/**
 * <pre>
 * [function]
 *   REST management information.
 * </pre>
 * 
 */
public class RestQuery {
    // REST environment data bean
    private RestEnv restEnv = RestConfigHolder.getConfig().getRestEnv();
    // REST request data
    private RequestData requestData;
    
    // virtual serial number
    private Integer virtualSerialNumber;
    
    // Target storage device
    private StorageEntity storage;
    
    // Temporary domain data
    private RequestTemporaryDmnData tempDmnData = new RequestTemporaryDmnData();
    
    // Login user / password
    private RestAuthentication restAuthentication;
    /**
     * Elements of the authorization header; toString shows index 0 and masks index 1.
     */
    private String[] authHeaderElements = null;
    /**
     * Null until set; nothing in this class derives it from the header elements.
     */
    private String token = null;
    
    /**
     * Read from the global REST configuration when the object is constructed; the setter replaces
     * it for this request only.
     */
    public RestEnv getRestEnv() {
        return restEnv;
    }
    
    public void setRestEnv(RestEnv restEnv) {
        this.restEnv = restEnv;
    }
    
    public RequestData getRequestData() {
        return requestData;
    }
    
    public void setRequestData(RequestData requestData) {
        this.requestData = requestData;
    }
    
    /**
     * Delegates to RequestData, which must already be set.
     */
    public String getObjectId() {
        return requestData.getObjectId();
    }
    
    public void setObjectId(String objectId) {
        requestData.setObjectId(objectId);
    }
    
    public QueryContext getContext() {
        return requestData.getContext();
    }
    
    /**
     * The request's context (its headers and query) as a job reads it.
     */
    public QueryContext getJobQueryData() {
        // Returns the same context as getContext, with no copy or filtering.
        return getContext();
    }
    
    public void setContext(QueryContext context) {
        requestData.setContext(context);
        
        // Touch the query of the context once it is set.
        context.getQuery();
    }
    
    /**
     * Asks the context for its locales matched against the configured supported locales and
     * returns the first entry. An empty result leaves no locale to return. JobUtil stores this
     * locale with the job.
     */
    public Locale getLocale() {
        return (Locale) requestData.getContext().getLocale(RestConfigHolder.getConfig().getSupportLocales())
            .get(0);
    }
    
    /**
     * The caller's target type picks T and the cast is unchecked. A model of another type fails
     * with ClassCastException where the result is assigned, as with JobUtil's RestHeader.
     */
    public <T extends HeaderModelBase> T getHeaderModel() {
        return requestData.getHeaderModel();
    }
    
    public <T extends HeaderModelBase> void setRestHeader(T headerModel) {
        requestData.setHeaderModel(headerModel);
    }
    
    public <T extends BodyRootModelBase> T getBodyRootModel() {
        return requestData.<T>getBodyRootModel();
    }
    
    @SuppressWarnings("unchecked")
    public <T extends TemplateBodyModelBase> T getTemplate() {
        // Requires the body root to be an ActionTemplateBodyModel, or a ClassCastException
        // follows. Its parameters are returned cast unchecked to the caller's type.
        return (T)((ActionTemplateBodyModel)requestData.<ActionTemplateBodyModel>getBodyRootModel())
            .getParameters();
    }
    
    public <T extends BodyRootModelBase> void setBodyRootModel(T bodyRootModel) {
        requestData.setBodyRootModel(bodyRootModel);
    }
    
    @SuppressWarnings("unchecked")
    public <T extends QueryModelBase> T getQueryModel() {
        return requestData.<T>getQueryModel();
    }
    
    public <T extends QueryModelBase> void setQueryModel(T queryModel) {
        requestData.setQueryModel(queryModel);
    }
    
    @SuppressWarnings("unchecked")
    public <T extends ObjectIdModelBase> T getObjectIdModel() {
        return requestData.<T>getObjectIdModel();
    }
    
    public <T extends ObjectIdModelBase> void setObjectIdModel(T objectIdModel) {
        requestData.setObjectIdModel(objectIdModel);
    }
    
    public Integer getVirtualSerialNumber() {
        return virtualSerialNumber;
    }
    
    public void setVirtualSerialNumber(Integer virtualSerialNumber) {
        this.virtualSerialNumber = virtualSerialNumber;
    }
    
    public StorageEntity getStorage() {
        return storage;
    }
    
    public void setStorage(StorageEntity storage) {
        this.storage = storage;
    }
    
    /**
     * Gives null when no RestAuthentication is set, so callers need no separate check.
     */
    public Authentication getAuthentication() {
        if (restAuthentication == null) {
            return null;
        }
        return restAuthentication.getAuth();
    }
    
    public RestAuthentication getRestAuthentication() {
        return restAuthentication;
    }
    
    public void setRestAuthentication(RestAuthentication restAuthentication) {
        this.restAuthentication = restAuthentication;
    }
    
    public String[] getAuthHeaderElements() {
        return authHeaderElements;
    }
    
    public void setAuthHeaderElements(String[] authHeaderElements) {
        this.authHeaderElements = authHeaderElements;
    }
    
    public String getToken() {
        return token;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
    
    /**
     * Each RestQuery starts with its own new RequestTemporaryDmnData, so this is non-null unless
     * null is set.
     */
    public RequestTemporaryDmnData getTempDmnData() {
        return tempDmnData;
    }
    
    public void setTempDmnData(RequestTemporaryDmnData tempDmnData) {
        this.tempDmnData = tempDmnData;
    }
    
    @Override
    public String toString() {
        // Masking only works if this text contains exactly authHeaderElements={first,second}.
        // Otherwise replace finds nothing and the text comes back unmasked.
        String outputString = StringUtil.toString(this);
        // Mask the second authorization header element
        if (authHeaderElements != null && authHeaderElements.length != 1
            && authHeaderElements.length >= 2) {
            // The length test reduces to at least two elements, so null or one-element arrays skip
            // masking. Only the first two elements form the target, e.g. {Basic,abc} becomes
            // {Basic,****}.
            String target = "authHeaderElements={" + authHeaderElements[0] + ","
                + authHeaderElements[1] + "}";
            String replacement = "authHeaderElements={" + authHeaderElements[0] + ",****}";
            // replace changes every occurrence of the target, not just the first.
            outputString = outputString.replace(target, replacement);
        }
        return outputString;
    }
}
