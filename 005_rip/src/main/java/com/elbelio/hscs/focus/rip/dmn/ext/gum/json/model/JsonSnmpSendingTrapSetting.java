/*
 * Holds SNMP trap destination settings as two lists. One list holds SNMPv3 trap entries, and the
 * other holds v1/v2c community-and-address entries. The lists are stored by reference without
 * validation.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import java.util.List;

public class JsonSnmpSendingTrapSetting extends JsonDataModel {

    /**
     * This list uses JsonSnmpv3TrapSetting, not the request-side JsonSnmpv3RequestAuthSetting.
     */
    private List<JsonSnmpv3TrapSetting> snmpv3;
    private List<JsonSnmpv1v2cSetting> snmpv1v2;

    public List<JsonSnmpv3TrapSetting> getSnmpv3() {
        return snmpv3;
    }

    public void setSnmpv3(List<JsonSnmpv3TrapSetting> snmpv3) {
        this.snmpv3 = snmpv3;
    }

    public List<JsonSnmpv1v2cSetting> getSnmpv1v2() {
        return snmpv1v2;
    }

    public void setSnmpv1v2(List<JsonSnmpv1v2cSetting> snmpv1v2) {
        this.snmpv1v2 = snmpv1v2;
    }
}
