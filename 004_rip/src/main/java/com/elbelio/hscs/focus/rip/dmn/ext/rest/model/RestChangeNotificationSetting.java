/*
 * Request body bean for one change notification receiver. @XmlRootElement plus plain getters and
 * setters let it bind as a root element. Each field is a wrapper or String, so an unset value
 * stays null instead of taking a primitive default.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rest.model;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The change notification receiver that a REST server registers with another one
 * (private-change-notification-settings): the MQ server it receives on and the user of it.
 */
@XmlRootElement
public class RestChangeNotificationSetting extends BodyRootModelBase {

    private String receiverId;

    private String receiverIp;

    /**
     * Integer, so an unset port stays null instead of 0.
     */
    private Integer receiverPort;

    private String userId;

    /**
     * Carried as given; this bean does no encoding of it.
     */
    private String userSecret;

    /**
     * A Boolean read by getIsFromLocalStorageApi, so the bean property name is
     * isFromLocalStorageApi, not fromLocalStorageApi.
     */
    private Boolean isFromLocalStorageApi;

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverIp() {
        return receiverIp;
    }

    public void setReceiverIp(String receiverIp) {
        this.receiverIp = receiverIp;
    }

    public Integer getReceiverPort() {
        return receiverPort;
    }

    public void setReceiverPort(Integer receiverPort) {
        this.receiverPort = receiverPort;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public Boolean getIsFromLocalStorageApi() {
        return isFromLocalStorageApi;
    }

    public void setIsFromLocalStorageApi(Boolean isFromLocalStorageApi) {
        this.isFromLocalStorageApi = isFromLocalStorageApi;
    }
}
