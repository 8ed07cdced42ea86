package com.elbelio.hscs.focus.rip.fw.http.multipart;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.PartSource;

/**
 * A file of a multipart/form-data request as a browser sends it: its own Content-Type, no charset
 * and no Content-Transfer-Encoding header.
 */
public class CustomizableFilePart extends FilePart {

    public CustomizableFilePart(String name, PartSource partSource, String contentType) {
        // A null charset leaves the charset parameter off the part's Content-Type.
        super(name, partSource, contentType, null);
        // No Content-Transfer-Encoding header; the library adds one otherwise.
        setTransferEncoding(null);
    }
}
