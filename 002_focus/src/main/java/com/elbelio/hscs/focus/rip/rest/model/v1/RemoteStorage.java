/*
 * Carries the fields for registering or deleting a remote storage system; per-field annotations
 * and a class-level XML file supply rules to the framework validator. Almost every accessor just
 * stores or returns a field. setCommunicationModes is the one setter with logic: it rewrites each
 * mode's constant name into that constant's display name before keeping the list, so the getter
 * hands back display names, not the names that came in.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationMode;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This Class Define Parameter Model for REST API
 * "Remote Storage"
 *
 */
@XmlRootElement
@ValidateCondition(xml = "validation-remoteStorage-post-delete.xml")
public class RemoteStorage extends BodyRootModelBase {

    /**
     * Expects twelve digits, the same pattern as the remote device ID in the iSCSI path model.
     */
    @ValidateConditionString(value = "storageDeviceId", regexp = "[0-9]{12}")
    private String storageDeviceId;

    private String dkcType;
    /**
     * A minimum length of 1 means an empty string fails this rule.
     */
    @ValidateConditionString(value = "svpIp", minLength = 1)
    private String svpIp;

    /**
     * Unlike the iSCSI remote TCP port, the declared range here starts at 0, so 0 to 65535.
     */
    @ValidateConditionInt(value = "svpPort", min = 0, max = 65535)
    private Integer svpPort;
    private String model;
    private Integer serialNumber;
    private String ctl1Ip;
    private String ctl2Ip;

    /**
     * After setCommunicationModes has run, each entry's mode holds a display name.
     */
    private List<CommunicationMode> communicationModes;
    /**
     * Boolean objects, so each flag can be null as well as true or false.
     */
    private Boolean isMutualDiscovery;
    private Boolean isMutualDeletion;
    private String vendorType;

    private String licensePPIDs;

    /** IP address of the storage's REST API server */
    private String restServerIp;

    /** Port of the storage's REST API server */
    private Integer restServerPort;

    /** Whether the communication with the storage is encrypted (CipherMode display name) */
    private String cipherMode;

    /** Path that the encrypted communication takes (CipherPath display name) */
    private String cipherPath;


    public String getstorageDeviceId() {
        return this.storageDeviceId;
    }

    public void setStorageDeviceId(String storageDeviceId) {
        this.storageDeviceId = storageDeviceId;
    }

    public String getDkcType() {
        return this.dkcType;
    }

    public void setDkcType(String dkcType) {
        this.dkcType = dkcType;
    }

    public String getSvpIp() {
        return this.svpIp;
    }

    public void setSvpIp(String svpIp) {
        this.svpIp = svpIp;
    }

    public Integer getSvpPort() {
        return this.svpPort;
    }

    public void setSvpPort(Integer svpPort) {
        this.svpPort = svpPort;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Integer getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCtl1Ip() {
        return this.ctl1Ip;
    }

    public void setCtl1Ip(String ctl1Ip) {
        this.ctl1Ip = ctl1Ip;
    }

    public String getCtl2Ip() {
        return this.ctl2Ip;
    }

    public void setCtl2Ip(String ctl2Ip) {
        this.ctl2Ip = ctl2Ip;
    }

    public List<CommunicationMode> getCommunicationModes() {
        return this.communicationModes;
    }

    /**
     * Matching is exact and case-sensitive against the constant names only. "FCCONNECTIONMODE"
     * becomes the FC display name and "PROXYMODE" the proxy display name. Every other value
     * becomes the LAN display name, including a value already in display form, unless that value
     * equals one of the two constant names. Entries are changed in place, so the caller's
     * CommunicationMode objects are altered. A null list, or an entry whose mode is null, throws
     * NullPointerException.
     */
    public void setCommunicationModes(List<CommunicationMode> communicationModes) {
    	for(CommunicationMode communicationMode: communicationModes){
    		if (communicationMode.getCommunicationMode().equals(CommunicationModeEnum.FCCONNECTIONMODE.name())){
    			communicationMode.setCommunicationMode(CommunicationModeEnum.FCCONNECTIONMODE.getDisplayName());
    		}else if (communicationMode.getCommunicationMode().equals(CommunicationModeEnum.PROXYMODE.name())){
    			communicationMode.setCommunicationMode(CommunicationModeEnum.PROXYMODE.getDisplayName());
    		}else{
    			// Catch-all branch: "LANCONNECTIONMODE", a lower-case "proxymode" or any unknown
    			// text all end up as the LAN display name, so no entry keeps its raw value.
    			communicationMode.setCommunicationMode(CommunicationModeEnum.LANCONNECTIONMODE.getDisplayName());
    		}
    	}
    	
        // Runs only after the loop completes. If an exception stops the loop, the field keeps its
        // previous list, although entries already visited were converted.
        this.communicationModes = communicationModes;
    }

    public Boolean getIsMutualDiscovery() {
        return this.isMutualDiscovery;
    }

    public void setIsMutualDiscovery(Boolean isMutualDiscovery) {
        this.isMutualDiscovery = isMutualDiscovery;
    }

    public Boolean getIsMutualDeletion() {
        return this.isMutualDeletion;
    }

    public void setIsMutualDeletion(Boolean isMutualDeletion) {
        this.isMutualDeletion = isMutualDeletion;
    }

    public String getVendorType() {
        return this.vendorType;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }

	/**
	 * @return the licensePPIDs
	 */
	public String getLicensePPIDs() {
		return licensePPIDs;
	}

	/**
	 * @param licensePPIDs the licensePPIDs to set
	 */
	public void setLicensePPIDs(String licensePPIDs) {
		this.licensePPIDs = licensePPIDs;
	}

    public String getRestServerIp() {
        return restServerIp;
    }

    public void setRestServerIp(String restServerIp) {
        this.restServerIp = restServerIp;
    }

    public Integer getRestServerPort() {
        return restServerPort;
    }

    public void setRestServerPort(Integer restServerPort) {
        this.restServerPort = restServerPort;
    }

    public String getCipherMode() {
        return cipherMode;
    }

    public void setCipherMode(String cipherMode) {
        this.cipherMode = cipherMode;
    }

    public String getCipherPath() {
        return cipherPath;
    }

    public void setCipherPath(String cipherPath) {
        this.cipherPath = cipherPath;
    }
}
