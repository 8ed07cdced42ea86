/*
 * Carries the storage system's identification and addressing data as plain strings that Jackson
 * fills through the setters. Unknown properties are ignored. With no property annotations, each
 * JSON key comes from the accessor name under Jackson's bean naming, so getIpAddressCTL1v6
 * corresponds to ipAddressCTL1v6. Renaming an accessor therefore changes which key is read. Every
 * setter stores its value as-is, with no format checks on the addresses or serial number.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * <p>
 *  GUMインストールするときの情報クラスです。
 *
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonSystemInfo extends JsonDataModel {

    /**
     * シリアルナンバー。
     */
    private String serialNumber;

    /**
     * IPアドレス（CTL1）IPv4。
     */
    private String ipAddressCTL1;

    /**
     * IPアドレス（CTL2）IPv4。
     */
    private String ipAddressCTL2;

    /**
     * IPアドレス（CTL1）IPv6。
     */
    private String ipAddressCTL1v6;

    /**
     * IPアドレス（CTL2）IPv6。
     */
    private String ipAddressCTL2v6;

    /**
     * ストレージモデル。
     */
    private String storageSystemModel;

    /**
     * 詳細情報。例：16G/H32G/H。
     */
    private String storageSystemModelDetail;

    /**
     * GUMの使用場所番号。
     */
    private String gumLocation;

    /**
     * 構成ファイルタイプ。
     */
    private String configType;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Returns the IPv4 address of CTL1 exactly as received; the IPv6 form is a separate property.
     */
    public String getIpAddressCTL1() {
        return ipAddressCTL1;
    }

    /**
     * Stores whatever Jackson or a caller passes, including null or text that is not an IPv4
     * address.
     */
    public void setIpAddressCTL1(String ipAddressCTL1) {
        this.ipAddressCTL1 = ipAddressCTL1;
    }

    public String getIpAddressCTL2() {
        return ipAddressCTL2;
    }

    public void setIpAddressCTL2(String ipAddressCTL2) {
        this.ipAddressCTL2 = ipAddressCTL2;
    }

    public String getIpAddressCTL1v6() {
        return ipAddressCTL1v6;
    }

    public void setIpAddressCTL1v6(String ipAddressCTL1v6) {
        this.ipAddressCTL1v6 = ipAddressCTL1v6;
    }

    public String getIpAddressCTL2v6() {
        return ipAddressCTL2v6;
    }

    public void setIpAddressCTL2v6(String ipAddressCTL2v6) {
        this.ipAddressCTL2v6 = ipAddressCTL2v6;
    }

    /**
     * gumLocation is kept as a string, so any numeric meaning has to be parsed by the caller.
     */
    public String getGumLocation() {
        return gumLocation;
    }

    public void setGumLocation(String gumLocation) {
        this.gumLocation = gumLocation;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getStorageSystemModel() {
        return storageSystemModel;
    }

    public void setStorageSystemModel(String storageSystemModel) {
        this.storageSystemModel = storageSystemModel;
    }

    /**
     * Returns the detail string verbatim, separate from getStorageSystemModel, and no format is
     * enforced on it.
     */
    public String getStorageSystemModelDetail() {
        return storageSystemModelDetail;
    }

    public void setStorageSystemModelDetail(String storageSystemModelDetail) {
        this.storageSystemModelDetail = storageSystemModelDetail;
    }
}
