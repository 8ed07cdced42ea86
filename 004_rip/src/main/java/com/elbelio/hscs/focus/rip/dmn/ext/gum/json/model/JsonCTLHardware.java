package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One controller's entry ("CTLs") in the answer of System/getHardwareInfo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonCTLHardware extends JsonDataModel {
}
