package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

/**
 * Object ID model of a singleton resource (object ID "instance"), which has no key.
 */
public class InstanceObjectIdModel extends ObjectIdModelBase {
}
