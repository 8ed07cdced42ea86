package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

/**
 * The Class ChapUserObjectIdModel.
 */
public class ChapUserObjectIdModel extends ObjectIdModelBase {

    /** The port id. */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "portId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String portId;

    /** The host group number. */
    @ObjectIdMapKey(order = 2)
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "hostGroupNumber", min = 0, max = 254)
    private Integer hostGroupNumber;

    /** The way of chap user. */
    @ObjectIdMapKey(order = 3)
    @ValidateConditionString(value = "wayOfChapUser", regexp = "[iI][nN][iI]|[tT][aA][rR]")
    private String wayOfChapUser;

    /** The chap user name. */
    @ObjectIdMapKey(order = 4)
    @ValidateConditionString(value = "chapUserName", regexp = "^[\\w.@_:\\\\][\\w-.@_:\\\\]{0,222}")
    private String chapUserName;

    /**
     * Gets the port id.
     *
     * @return the port id
     */
    public String getPortId() {
        // The port id pattern takes "cl" in any case, one letter or digit, a hyphen and one
        // letter, for example "CL1-A".
        return portId;
    }

    /**
     * Sets the port id.
     *
     * @param portId the new port id
     */
    public void setPortId(String portId) {
        this.portId = portId;
    }

    /**
     * Gets the host group number.
     *
     * @return the host group number
     */
    public Integer getHostGroupNumber() {
        // The value is converted to Integer by ToInt and limited to 0 through 254.
        return hostGroupNumber;
    }

    /**
     * Sets the host group number.
     *
     * @param hostGroupNumber the new host group number
     */
    public void setHostGroupNumber(Integer hostGroupNumber) {
        this.hostGroupNumber = hostGroupNumber;
    }

    /**
     * Gets the way of chap user.
     *
     * @return the way of chap user
     */
    public String getWayOfChapUser() {
        // The accepted values are "ini" or "tar" in any letter case.
        return wayOfChapUser;
    }

    /**
     * Sets the way of chap user.
     *
     * @param wayOfChapUser the new way of chap user
     */
    public void setWayOfChapUser(String wayOfChapUser) {
        this.wayOfChapUser = wayOfChapUser;
    }

    /**
     * Gets the chap user name.
     *
     * @return the chap user name
     */
    public String getChapUserName() {
        // The name starts with a word character or one of . @ _ : \ and has at most 222 more
        // characters, so it is at most 223 long.
        return chapUserName;
    }

    /**
     * Sets the chap user name.
     *
     * @param chapUserName the new chap user name
     */
    public void setChapUserName(String chapUserName) {
        this.chapUserName = chapUserName;
    }
}
