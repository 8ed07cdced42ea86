package com.elbelio.hscs.focus.rip.rest.handler.communicationmode.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationMode;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The parameters of the action that sets how RAID Manager reaches the storage: up to two
 * communication modes, the proxy mode with its proxies (see CommunicationModeValidator).
 */
@XmlRootElement
public class SetCommunicationModeTemplate extends TemplateBodyModelBase {

    /**
     * Null when the body omits it. The count and proxy limits are checked by
     * CommunicationModeValidator, not here.
     */
    private List<CommunicationMode> communicationModes;

    public List<CommunicationMode> getCommunicationModes() {
        return communicationModes;
    }

    public void setCommunicationModes(List<CommunicationMode> communicationModes) {
        this.communicationModes = communicationModes;
    }
}
