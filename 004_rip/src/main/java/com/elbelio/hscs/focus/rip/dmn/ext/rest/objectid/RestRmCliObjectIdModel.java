package com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

/**
 * Object ID of private-rmclis (a command has none of its own).
 */
public class RestRmCliObjectIdModel extends ObjectIdModelBase {
}
