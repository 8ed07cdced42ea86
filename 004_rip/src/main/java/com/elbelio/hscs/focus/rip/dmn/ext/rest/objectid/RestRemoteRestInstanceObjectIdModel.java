/*
 * Object ID whose single key, instanceNumber, is first in the ID map. It is held as an Integer and
 * carries @MapCvt naming ToInt with type 1, which ties a converter to that value.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

/**
 * Object ID of private-remote-rest-instances: the number of the local instance.
 */
public class RestRemoteRestInstanceObjectIdModel extends ObjectIdModelBase {

    @ObjectIdMapKey(order = 1)
    @MapCvt(value = ToInt.class, type = 1)
    private Integer instanceNumber;

    public Integer getInstanceNumber() {
        return instanceNumber;
    }

    public void setInstanceNumber(Integer instanceNumber) {
        this.instanceNumber = instanceNumber;
    }
}
