package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * Base of the request and response bodies of the JSON I/F (GUM). An instance of this class itself
 * is the empty body of a request that carries no attributes.
 */
public class JsonDataModel extends ModelBase {
}
