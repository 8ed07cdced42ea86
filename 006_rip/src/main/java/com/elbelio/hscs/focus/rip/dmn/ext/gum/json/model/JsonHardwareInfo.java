/*
 * Holds the storage resource data that Jackson reads from a JSON object's CTLs array, as a list of
 * per-CTL entries. Unknown JSON properties are skipped instead of causing a failure.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>
 *  ストレージリソース情報クラスです。
 *
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonHardwareInfo extends JsonDataModel{

    /**
     * Binds the JSON key CTLs, which differs in case from the field name, so it must keep this
     * exact spelling.
     */
    @JsonProperty("CTLs")
    private List<JsonCTLHardware> ctls;

    public List<JsonCTLHardware> getCtls() {
        return ctls;
    }

    public void setCtls(List<JsonCTLHardware> ctls) {
        this.ctls = ctls;
    }

}
