/*
 * Holds the port and host group filters of an iSCSI HBA query as a JAXB root element. Rules named
 * in validation-hbaIscsi-get-post.xml apply on top of the field checks. Both fields start as null
 * and stay null unless a setter fills them.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/*
 * RIP PJ
 * Assign object and resource ID through parameter of 'resource' URL.
 */
@XmlRootElement
@ValidateCondition(xml = "validation-hbaIscsi-get-post.xml")
public class HbaIscsiQueryModel extends QueryModelBase {

    /**
     * The port ID is CL in any case, then one letter or digit, a hyphen and one letter, for
     * example CL1-A.
     */
    @RestRequestMapKey("portId")
    @ValidateConditionString(
        value="portId",
        regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String portId = null;

    /**
     * The value is converted through ToInt and then held to the declared bounds 0 and 254, so a
     * host group number of 255 falls outside.
     */
    @RestRequestMapKey("hostGroupNumber")
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(
        value = "hostGroupNumber",
        min = 0,
        max = 254)
    private Integer hostGroupNumber = null;

    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public Integer getHostGroupNumber() {
        return this.hostGroupNumber;
    }

    public void setHostGroupNumber(Integer hostGroupNumber) {
        this.hostGroupNumber = hostGroupNumber;
    }
}
