package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * Holds the DateTime values read back from the device. It has the same fields as
 * JsonDateTimeSetting except updateNow.
 */
public class JsonDateTime extends JsonDataModel {

    /**
     * Flags such as this one are strings, not booleans, and keep whatever text the JSON supplied.
     */
    private String ntpEnable;
    /**
     * The array is stored and returned without a copy, so callers share the same array.
     */
    private String[] ntpNames;
    private String timezone;
    /**
     * The system time is kept as text, and no format is checked at this point.
     */
    private String systemTime;
    private String synchronizingTime;
    private String summerTimeEnable;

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
        // This stores the array reference itself, and null is accepted.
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
        summerTimeEnable = pSummerTimeSetting;
    }

}
