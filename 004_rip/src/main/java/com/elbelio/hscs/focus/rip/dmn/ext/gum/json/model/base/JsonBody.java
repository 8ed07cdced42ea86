package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base;

import com.elbelio.hscs.focus.rip.fw.base.Assert;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JSON I/F response Body
 */
@XmlRootElement
public class JsonBody<T extends JsonDataModel> extends JsonDataModel {

    private JsonBodyHeader header;
    private T body;

    public JsonBodyHeader getHeader() {
        return header;
    }

    public void setHeader(JsonBodyHeader header) {
        this.header = header;
    }

    public T getBody() {
        return body;
    }

    /**
     * Get response body of json format.
     * 
     * @param verifyClass
     *            1st parameter of Target JsonDataModel is compared.
     * @return response body of json format, typed as verifyClass
     */
    @SuppressWarnings("unchecked")
    public <E extends JsonDataModel> E getBody(Class<E> verifyClass) {
        // This requires the exact class: a subclass of verifyClass also fails. A null body throws
        // a NullPointerException here before the check.
        if (this.body.getClass() != verifyClass) {
            // On a mismatch the body is never returned to the caller.
            Assert.fail();
        }

        return (E) body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
