/*
 * Collects what one REST call works on: the object ID and action name from the URL, the
 * QueryContext, the header, body, query and object-ID models, the raw body, and any multipart form
 * data. The generic getters cast the stored model to whatever subtype the caller asks for, so a
 * wrong type fails with ClassCastException at the caller's assignment. toString renders a masked
 * copy rather than this object. close releases only the multipart data.
 */
package com.elbelio.hscs.focus.rip.fw.rest.handler;

import com.elbelio.hscs.focus.rip.fw.base.MaskPasswordUtil;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFormdata;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.HeaderModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.util.Locale;

public class RequestData implements AutoCloseable {

    /**
     * URL 中のIDパラメータ(Unique Instance ID)
     */
    private String objectId;

    /**
     * URL 中のアクション名の値
     */
    private String actionName;

    /**
     * HTTPリクエストにおけるクエリコンテキスト。
     */
    private QueryContext context;

    /**
     * リクエストパラメータのHTTPヘッダのデータモデル
     */
    private HeaderModelBase headerModel;

    /**
     * リクエストパラメータのBody(JSON format)のデータモデル
     */
    private BodyRootModelBase bodyRootModel;

    /**
     * リクエストパラメータのQueryParamのデータモデル
     */
    private QueryModelBase queryModel;

    /**
     * リクエストパラメータのObjectIDのデータモデル
     */
    private ObjectIdModelBase objectIdModel;

    private String rawBody;

    /**
     * Stays null unless multipart data is set, which is why close checks it before closing.
     */
    private MultipartFormdata multipartFormdata = null;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String instanceId) {
        this.objectId = instanceId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public QueryContext getContext() {
        return context;
    }

    public void setContext(QueryContext context) {
        this.context = context;
    }

    /**
     * Get Locale from context.
     * If no supported locale is found, English is returned.
     * 
     * @return Locale of request.
     */
    public Locale getLocale() {
        // Needs the context to be set first, or this throws NullPointerException. The static
        // QueryContext.getLocale always adds English when nothing is left, so get(0) is the
        // caller's most preferred supported locale, or English.
        return context.getLocale(RestConfigHolder.getConfig()
                .getSupportLocales()).get(0);
    }

    @SuppressWarnings("unchecked")
    public <T extends HeaderModelBase> T getHeaderModel() {
        // The cast is unchecked, so a mismatched T does not fail here; the failure comes where the
        // result is assigned.
        return (T) headerModel;
    }

    public <T extends HeaderModelBase> void setHeaderModel(T headerModel) {
        this.headerModel = headerModel;
    }

    @SuppressWarnings("unchecked")
    public <T extends BodyRootModelBase> T getBodyRootModel() {
        return (T) this.bodyRootModel;
    }

    public <T extends BodyRootModelBase> void setBodyRootModel(
            T bodyRootModel) {
        this.bodyRootModel = bodyRootModel;
    }

    @SuppressWarnings("unchecked")
    public <T extends QueryModelBase> T getQueryModel() {
        return (T) queryModel;
    }

    public <T extends QueryModelBase> void setQueryModel(T queryModel) {
        this.queryModel = queryModel;
    }

    @SuppressWarnings("unchecked")
    public <T extends ObjectIdModelBase> T getObjectIdModel() {
        return (T) objectIdModel;
    }

    public <E extends ObjectIdModelBase> void setObjectIdModel(
            E instanceIdModel) {
        this.objectIdModel = instanceIdModel;
    }

    public String getRawBody() {
        return rawBody;
    }

    public void setRawBody(String body) {
        this.rawBody = body;
    }

    public MultipartFormdata getMultipartFormdata() {
        return multipartFormdata;
    }

    public void setMultipartFormdata(MultipartFormdata multipartFormdata) {
        this.multipartFormdata = multipartFormdata;
    }

    @Override
    public String toString() {
        // The masked copy keeps this object's rawBody unchanged, so only the printed form hides
        // the password.
        return StringUtil.toString(maskPassword(this));
    }

    /**
     * Close the resources of request if it is open (multipart handlers).
     */
    @Override
    public void close() {
        if (this.multipartFormdata != null) {
            this.multipartFormdata.close();
        }
    }

    /**
     * Create a copy of RequestData with the password in the raw body masked.
     * 
     * @param requestData request data to copy
     * @return Object of type RequestData.
     */
    private RequestData maskPassword(RequestData requestData) {
        // A null argument yields an empty RequestData with every field null.
        RequestData maskedRequestData = new RequestData();
        
        // Starts as an empty string, so a request with no raw body prints an empty body rather
        // than null.
        String maskedRawBody = new String();
        if(null != requestData)
        {
            maskedRequestData.setActionName(requestData.getActionName());
            // The copy holds the same model, context and multipart objects, not duplicates. Only
            // the raw body differs.
            maskedRequestData.setBodyRootModel(requestData.getBodyRootModel());
            maskedRequestData.setContext(requestData.getContext());
            maskedRequestData.setHeaderModel(requestData.getHeaderModel());
            maskedRequestData.setObjectId(requestData.getObjectId());
            maskedRequestData.setObjectIdModel(requestData.getObjectIdModel());
            maskedRequestData.setQueryModel(requestData.getQueryModel());
            if(null != requestData.getRawBody())
            {
                // Only the raw text is masked. The body model copied above goes out as it is.
                maskedRawBody =  MaskPasswordUtil.maskPassword(requestData.getRawBody());
            }
            maskedRequestData.setRawBody(maskedRawBody);
            maskedRequestData.setMultipartFormdata(requestData.getMultipartFormdata());
        }
        return maskedRequestData;
    }
}
