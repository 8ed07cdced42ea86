/*
 * Maps each role constant to its full role label text, which getroleName and getStringValue both
 * return from the same field.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

public enum RoleName implements StringMappedEnum<RoleName>{
    AUDITLOGVIEWMODIFY("Audit Log Administrator (View & Modify)"),
    AUDITLOGVIEW("Audit Log Administrator (View Only)"),
    SECURITYADMINVIEWMODIFY("Security Administrator (View & Modify)"),
    SECURITYADMINVIEW("Security Administrator (View Only)"),
    SECURITYADMIN("Storage Administrator (Initial Configuration)"),
    STROAGEADMINLOCAL("Storage Administrator (Local Copy)"),
    STORAGEADMINPERF("Storage Administrator (Performance Management)"),
    STROAGEPRO("Storage Administrator (Provisioning)"),
    STROAGEREMOTE("Storage Administrator (Remote Copy)"),
    STROAGEADMIN("Storage Administrator (System Resource Management)"),
    STROAGEADMINVIEW("Storage Administrator (View Only)"),
    SUPPORTPERSONNEL("Support Personnel"),
    USERMAINTENANCE("User Maintenance");
    private String roleName;

    RoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getroleName() {
        return roleName;
    }

    public void setroleName(String roleName) {
    }

    /**
     * Fulfils the StringMappedEnum contract with the role label, so anything reading roles through
     * that interface sees text such as "Support Personnel" rather than the constant name.
     */
    @Override
    public String getStringValue() {
        return roleName;
    }
}
