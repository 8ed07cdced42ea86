package com.elbelio.hscs.focus.rip.rest.handler.port.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;

/**
 * raidcom commands of the port modify job.
 */
public final class ModifyPortUtils {

    private ModifyPortUtils() {
    }

    /**
     * Sets the attribute of the port of the template (raidcom modify port -port PORT
     * -port_attribute ATTRIBUTE).
     *
     * @param session general channel
     * @param template port ID and new attribute
     * @throws RaidManagerException when the command fails
     */
    public static void executeModifyAttributeCmd(IChannel session, ModifyPortTemplate template)
            throws RaidManagerException {
        // The template's port ID and attribute go into the command unchanged; nothing here checks
        // them for null or format.
        session.createRaidCom().modify("port", "-port", template.getPortId(),
                "-port_attribute", template.getPortAttribute()).execute(0);
    }
}
