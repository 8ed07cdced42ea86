/*
 * Top-level SNMP settings model. It joins the trap list model, the request security model, system
 * group information and an engine id with two string flags. A caller fills the sub-objects first
 * and hands them in through the setters, which store references unchanged. The
 * JsonSnmpSendingTrapSetting and JsonSnmpRequestAuthSetting classes shown here supply the trap and
 * security branches.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

public class JsonSnmpSetting extends JsonDataModel {

    /**
     * Held as a raw string rather than a boolean, so any value passes through unchecked.
     */
    private String enable;
    /**
     * Also a free string; no enum or range limits which versions are accepted.
     */
    private String snmpver;
    private JsonSnmpSendingTrapSetting trap;
    /**
     * The request access lists live here, separate from the trap destinations in the trap field.
     */
    private JsonSnmpRequestAuthSetting security;
    private JsonSystemGroupInformation systemGroup;
    /**
     * Stored as an opaque string; no format is enforced here.
     */
    private String engineId;

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getSnmpver() {
        return snmpver;
    }

    public void setSnmpver(String snmpver) {
        this.snmpver = snmpver;
    }

    public JsonSnmpSendingTrapSetting getTrap() {
        return trap;
    }

    public void setTrap(JsonSnmpSendingTrapSetting trap) {
        this.trap = trap;
    }

    public JsonSnmpRequestAuthSetting getSecurity() {
        return security;
    }

    public void setSecurity(JsonSnmpRequestAuthSetting security) {
        this.security = security;
    }

    public JsonSystemGroupInformation getSystemGroup() {
        return systemGroup;
    }

    public void setSystemGroup(JsonSystemGroupInformation systemGroup) {
        this.systemGroup = systemGroup;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }
}
