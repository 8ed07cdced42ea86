/*
 * Request body model, bound as a JAXB root element, that the start and stop remote-pair-instance
 * actions both cast the query template to and pass to their jobs. It only holds values; each job
 * reads them and looks up both storages by the two device ids.
 */
package com.elbelio.hscs.focus.rip.rest.handler.rmcli;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RemotePairInstanceTemplate extends TemplateBodyModelBase {
    /**
     * Exposed through isPrimary/setPrimary, so its bean property name is primary.
     */
    private boolean isPrimary;
    private String selfStorageDevId;
    private String remoteStorageDevId;
    private String copyGroupName;
    private String selfDeviceGroupName;
    private String remoteDeviceGroupName;
    /**
     * An Integer so it can be left unset: the start job applies it as the self path group id only
     * when it is non-null.
     */
    private Integer path;
    /**
     * The start job reads this as the remote port and the stop job as the self port; it defaults
     * to 0 when not set.
     */
    private int port;
    
    public boolean isPrimary() {
        return isPrimary;
    }
    public void setPrimary(boolean val) {
        this.isPrimary = val;
    }
    public String getSelfStorageDevId() {
        return selfStorageDevId;
    }
    public void setSelfStorageDevId(String val) {
        this.selfStorageDevId = val;
    }
    public String getRemoteStorageDevId() {
        return remoteStorageDevId;
    }
    public void setRemoteStorageDevId(String val) {
        this.remoteStorageDevId = val;
    }
    public String getCopyGroupName() {
        return copyGroupName;
    }
    public void setCopyGroupName(String val) {
        this.copyGroupName = val;
    }
    public String getSelfDeviceGroupName() {
        return selfDeviceGroupName;
    }
    public void setSelfDeviceGroupName(String val) {
        this.selfDeviceGroupName = val;
    }
    public String getRemoteDeviceGroupName() {
        return remoteDeviceGroupName;
    }
    public void setRemoteDeviceGroupName(String val) {
        this.remoteDeviceGroupName = val;
    }
    public Integer getPath() {
        return path;
    }
    public void setPath(Integer val) {
        this.path = val;
    }
    public int getPort() {
        return port;
    }
    public void setPort(int selfPort) {
        this.port = selfPort;
    }
}
