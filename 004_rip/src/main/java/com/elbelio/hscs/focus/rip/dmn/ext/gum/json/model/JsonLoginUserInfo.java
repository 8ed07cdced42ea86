package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of Auth/getLoginUserInfo2: the logged-in user's permissions and session numbers. All values
 * are hexadecimal text; "ffffffff" in a session number means the storage is busy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonLoginUserInfo extends JsonDataModel {

    /** Bitmap of the user's roles. */
    private String authBmp;

    /** Bitmap of the resource groups the user may use. */
    private String rscBmp;

    /** Index number of the user's session on the storage. */
    private String indexNumber;

    /** Increment number of the user's session on the storage. */
    private String incNumber;

    /**
     * Every field stays as text, so callers parse it as base 16 themselves.
     */
    public String getAuthBmp() {
        return authBmp;
    }

    public void setAuthBmp(String authBmp) {
        this.authBmp = authBmp;
    }

    public String getRscBmp() {
        return rscBmp;
    }

    public void setRscBmp(String rscBmp) {
        this.rscBmp = rscBmp;
    }

    /**
     * Kept as text so it can be compared with "ffffffff" before parsing. A parsed int would read
     * that value as -1.
     */
    public String getIndexNumber() {
        return indexNumber;
    }

    public void setIndexNumber(String indexNumber) {
        this.indexNumber = indexNumber;
    }

    public String getIncNumber() {
        return incNumber;
    }

    public void setIncNumber(String incNumber) {
        this.incNumber = incNumber;
    }
}
