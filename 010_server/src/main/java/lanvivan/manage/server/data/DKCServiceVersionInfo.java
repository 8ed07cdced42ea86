/*
 * Mutable holder for three version strings (micro version, configuration version, system type)
 * with plain accessors; each stays null until its setter is called.
 */
package lanvivan.manage.server.data;

/**
 * 管理対象DKCのバージョン情報です。
 */
public class DKCServiceVersionInfo {

	/** マイクロバージョン */
	private String microVer;
	/** 構成バージョン */
	private String cnfVer;
	/** システムタイプ */
	private String systemType;

	public String getMicroVer() {
		return microVer;
	}

	public void setMicroVer(String microVer) {
		this.microVer = microVer;
	}

	public String getCnfVer() {
		return cnfVer;
	}

	public void setCnfVer(String cnfVer) {
		this.cnfVer = cnfVer;
	}

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}
}
