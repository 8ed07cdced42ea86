package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * Switch information of an FC GS entry (interconnect element name and type in hexadecimal).
 */
public class SwitchInfo {

	/**
	 * Hexadecimal text, not a number, so leading zeros and width are kept as read.
	 */
	private String interconnectElementName;

	/**
	 * Also hexadecimal text.
	 */
	private String interconnectElementType;

	private String modelName;

	private String releaseCode;

	/**
	 * Spelled "vender". The getters and setters use the same spelling and give the bound property
	 * name, so renaming any of them changes the JSON/XML field name.
	 */
	private String venderName;

	/**
	 * Same spelling rule as venderName: field, getter and setter must change together.
	 */
	private String venderSpecificInformation;

	/**
	 * @return interconnectElementName
	 */
	public String getInterconnectElementName() {
		return interconnectElementName;
	}

	/**
	 * @param interconnectElementName セットする interconnectElementName
	 */
	public void setInterconnectElementName(String interconnectElementName) {
		this.interconnectElementName = interconnectElementName;
	}

	/**
	 * @return interconnectElementType
	 */
	public String getInterconnectElementType() {
		return interconnectElementType;
	}

	/**
	 * @param interconnectElementType セットする interconnectElementType
	 */
	public void setInterconnectElementType(String interconnectElementType) {
		this.interconnectElementType = interconnectElementType;
	}

	/**
	 * @return modelName
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * @param modelName セットする modelName
	 */
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	/**
	 * @return releaseCode
	 */
	public String getReleaseCode() {
		return releaseCode;
	}

	/**
	 * @param releaseCode セットする releaseCode
	 */
	public void setReleaseCode(String releaseCode) {
		this.releaseCode = releaseCode;
	}

	/**
	 * @return venderName
	 */
	public String getVenderName() {
		return venderName;
	}

	/**
	 * @param venderName セットする venderName
	 */
	public void setVenderName(String venderName) {
		this.venderName = venderName;
	}

	/**
	 * @return venderSpecificInformation
	 */
	public String getVenderSpecificInformation() {
		return venderSpecificInformation;
	}

	/**
	 * @param venderSpecificInformation セットする venderSpecificInformation
	 */
	public void setVenderSpecificInformation(String venderSpecificInformation) {
		this.venderSpecificInformation = venderSpecificInformation;
	}
}
