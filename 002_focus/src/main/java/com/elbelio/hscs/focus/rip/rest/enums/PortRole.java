/*
 * Four port roles, each with a string field that stays null until setPortRole assigns it for all
 * callers.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * This class PortRole.
 */
public enum PortRole {
    /** Role. */
    TAR, MCU, RCU, ELUN;

    /** portRole. */
    private String portRole;

    public String getPortRole() {
        return portRole;
    }

    public void setPortRole(final String portRole) {
        this.portRole = portRole;
    }

}
