/*
 * Immutable holder of the micro version string that outputDKCInfoFile writes to dkc.properties.
 */
package lanvivan.manage.server.dataimpl.com;

/**
 * DKCINFOファイルに出力するマイクロ情報です。
 */
public class MicroInfo {

	/** マイクロバージョン */
	private final String microVer;

	/**
	 * @param microVer マイクロバージョン
	 */
	public MicroInfo(String microVer) {
		this.microVer = microVer;
	}

	public String getMicroVer() {
		return microVer;
	}
}
