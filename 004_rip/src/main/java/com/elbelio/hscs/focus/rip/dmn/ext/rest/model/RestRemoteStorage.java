package com.elbelio.hscs.focus.rip.dmn.ext.rest.model;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationMode;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A remote storage as sent to the REST server of another storage; RestClient leaves communicationModes
 * out of the JSON when it is not set.
 */
@XmlRootElement
public class RestRemoteStorage extends BodyRootModelBase {

    /**
     * Left null, the field is dropped from the JSON RestClient sends. The list is stored by
     * reference, not copied.
     */
    private List<CommunicationMode> communicationModes;

    public List<CommunicationMode> getCommunicationModes() {
        return communicationModes;
    }

    public void setCommunicationModes(List<CommunicationMode> communicationModes) {
        this.communicationModes = communicationModes;
    }
}
