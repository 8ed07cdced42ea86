package com.elbelio.hscs.focus.rip.fw.rest.validator;

import com.elbelio.hscs.focus.rip.fw.rest.validator.xml.HttpMethodAttribute;
import com.elbelio.hscs.focus.rip.fw.rest.validator.xml.ModelTypeAttribute;

/**
 * What a request model is validated for: the kind of model, the HTTP method and the action name.
 * The XML rules of the model are picked by these.
 */
public class ValidationTargetInfo {

    /** kind of model (header, object ID, body or query) */
    private ModelTypeAttribute type;

    /** HTTP method of the request */
    private HttpMethodAttribute method;

    /** action name of the request, or null */
    private String action;

    public ModelTypeAttribute getType() {
        return type;
    }

    /**
     * All three start null; nothing here checks that they are set before rules are picked.
     */
    public void setType(ModelTypeAttribute type) {
        this.type = type;
    }

    public HttpMethodAttribute getMethod() {
        return method;
    }

    public void setMethod(HttpMethodAttribute method) {
        this.method = method;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
