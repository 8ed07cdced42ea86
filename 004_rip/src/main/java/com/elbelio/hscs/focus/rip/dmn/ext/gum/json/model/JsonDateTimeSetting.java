package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * Request body for DateTime.setSetting. It adds updateNow to the fields of JsonDateTime, so a
 * field added to one of these classes likely needs adding to the other.
 */
public class JsonDateTimeSetting extends JsonDataModel {

    private String ntpEnable;
    /**
     * The array is stored and returned by reference, and null is allowed.
     */
    private String[] ntpNames;
    private String timezone;
    private String systemTime;
    private String synchronizingTime;
    private String summerTimeEnable;
    /**
     * This is a string flag that goes along with the setting, and no value is checked here.
     */
    private String updateNow;

    /**
     * Get NTP server is enable
     * 
     * @return NTP server is enable
     */
    public String getNtpEnable() {
        return ntpEnable;
    }

    /**
     * Set NTP server is enable
     * 
     * @param enable
     *            NTP server is enable
     */
    public void setNtpEnable(String enable) {
        this.ntpEnable = enable;
    }

    /**
     * Get Domain name or IP address of NTP
     * 
     * @return Domain name or IP address of NTP
     */
    public String[] getNtpNames() {
        return ntpNames;
    }

    /**
     * Set Domain name or IP address of NTP
     * 
     * @param pNtpNames
     *            Domain name or IP address of NTP
     */
    public void setNtpNames(String[] pNtpNames) {
        // Changes to the passed array after this call also show up in this object.
        ntpNames = pNtpNames;
    }

    /**
     * Get Timezone display name
     * 
     * @return Timezone display name
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * Set Timezone setting
     * 
     * @param timezone
     *            Timezone setting
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Get System Time
     * 
     * @return System Time
     */
    public String getSystemTime() {
        return systemTime;
    }

    /**
     * Set System Time
     * 
     * @param pSystemTime
     *            System Time
     */
    public void setSystemTime(String pSystemTime) {
        this.systemTime = pSystemTime;
    }

    /**
     * Get Synchronizing time
     * 
     * @return Synchronizing time
     */
    public String getSynchronizingTime() {
        return synchronizingTime;
    }

    /**
     * Set Synchronizing time
     * 
     * @param synchronizingTime
     *            Synchronizing time
     */
    public void setSynchronizingTime(String synchronizingTime) {
        this.synchronizingTime = synchronizingTime;
    }

    /**
     * Get Summer Time Setting
     * 
     * @return Summer Time Setting
     */
    public String getSummerTimeEnable() {
        return summerTimeEnable;
    }

    /**
     * Set Summer Time Setting
     * 
     * @param pSummerTimeSetting
     *            Summer Time Setting
     */
    public void setSummerTimeEnable(String pSummerTimeSetting) {
        // The value is kept as text without any check that it is a valid flag.
        summerTimeEnable = pSummerTimeSetting;
    }

    /**
     * Get Now Setting status.
     * 
     * @return Now Setting status.
     */
    public String getUpdateNow() {
        return updateNow;
    }

    /**
     * Set Now Setting status.
     * 
     * @param now
     *            Now Setting status.
     */
    public void setUpdateNow(String now) {
        // The value is stored exactly as given.
        this.updateNow = now;
    }

}
