package com.elbelio.hscs.focus.rip.fw.http.multipart;

import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * A text field of a multipart/form-data request as a browser sends it: UTF-8, with no Content-Type
 * or Content-Transfer-Encoding header of its own.
 */
public class CustomizableStringPart extends StringPart {

    public CustomizableStringPart(String name, String value) {
        // The value is sent as UTF-8 bytes. With no Content-Type header, that charset is not
        // announced in the part.
        super(name, value, "UTF-8");
        setContentType(null);
        setTransferEncoding(null);
    }
}
