package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * リモートパスを作成するためのテンプレート。
 */
@XmlRootElement
public class CreateRemotePathIscsiTemplate  extends TemplateBodyModelBase  {

    /**
     * Local port on this storage used for the remote path, passed as -pport.
     */
    private String localPortId;
    /**
     * Port on the remote storage, passed as -prport.
     */
    private String remotePortId;
    /**
     * Unconverted serial number. It is converted per storage type only when the command is built.
     */
    private String remoteSerialNumber;
    /**
     * When the request gave a device ID, this value was derived from it rather than taken from the
     * body.
     */
    private String remoteStorageTypeId;
    /**
     * Sent as -pipaddr on create.
     */
    private String remoteIpAddress;
    /**
     * May be null. A null port leaves the -ptcpv option off the create command.
     */
    private Integer remoteTcpPort;

    /**
     * Get LocalPortId.
     * @return LocalPortId identify port to make remote path settings.
     */
    public String getLocalPortId() {
        return localPortId;
    }

    /**
     * Set LocalPortId.
     * @param localPortId identifies port to make remote path settings.
     */
    public void setLocalPortId(String localPortId) {
        this.localPortId = localPortId;
    }

    /**
     * Get RemotePortId.
     * @return RemotePortId identify port to make remote path settings.
     */
    public String getRemotePortId() {
        return remotePortId;
    }

    /**
     * Set RemotePortId.
     * @param remotePortId identifies port to make remote path settings.
     */
    public void setRemotePortId(String remotePortId) {
        this.remotePortId = remotePortId;
    }

    /**
     * Get remoteSerialNumber.
     * @return  remoteSerialNumber  is Serial number of remote storage device.
     */
    public String getRemoteSerialNumber() {
        return remoteSerialNumber;
    }

    /**
     * Set remoteSerialNumber.
     * @param  remoteSerialNumber  is Serial number of remote storage device.
     */
    public void setRemoteSerialNumber(String remoteSerialNumber) {
        this.remoteSerialNumber = remoteSerialNumber;
    }

    /**
     * Get remoteStorageTypeId .
     * @return  remoteStorageTypeId.
     */
    public String getRemoteStorageTypeId() {
        return remoteStorageTypeId;
    }

    /**
     * Set remoteStorageTypeId .
     * @param  remoteStorageTypeId.
     */
    public void setRemoteStorageTypeId(String remoteStorageTypeId) {
        this.remoteStorageTypeId = remoteStorageTypeId;
    }
    /**
     * Get remoteIpAddress .
     * @return  remoteIpAddress.
     */
    public String getRemoteIpAddress() {
        return remoteIpAddress;
    }

    /**
     * Set remoteIpAddress .
     * @param  remoteIpAddress.
     */
    public void setRemoteIpAddress(String remoteIpAddress) {
        this.remoteIpAddress = remoteIpAddress;
    }

    /**
     * Get remoteTcpPort .
     * @return  remoteTcpPort.
     */
    public Integer getRemoteTcpPort() {
        return remoteTcpPort;
    }

    /**
     * Set remoteTcpPort .
     * @param  remoteTcpPort.
     */
    public void setRemoteTcpPort(Integer remoteTcpPort) {
        this.remoteTcpPort = remoteTcpPort;
    }
}
