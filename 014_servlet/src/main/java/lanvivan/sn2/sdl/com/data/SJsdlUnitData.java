package lanvivan.sn2.sdl.com.data;

/**
 * 装置(管理対象DKC)1台の情報です。
 */
public class SJsdlUnitData {

	/** 装置ID(DKC ID) */
	private String unitID = "";
	/** シリアル番号 */
	private String serialNum = "";
	/** GUMのIPアドレス(GUM1, GUM2) */
	private final String[] gumIP = new String[] { "", "" };
	/** GUMのIP種別("IPv4"/"IPv6") */
	private final String[] gumIPType = new String[] { "IPv4", "IPv4" };
	/** ユーザID */
	private String userID = "";
	/** パスワード */
	private String pass = "";
	/** 適用するファームウェアバージョン */
	private String firmwareVersion = "";
	/** マイクロファイル名 */
	private String fileName = "";

	public String getUnitID() {
		return unitID;
	}

	public void setUnitID(String unitID) {
		this.unitID = unitID;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	/**
	 * @param index 0:GUM1 1:GUM2
	 */
	public String getGumIP(int index) {
		return gumIP[index];
	}

	/**
	 * @param index 0:GUM1 1:GUM2
	 * @param type "IPv4"/"IPv6"
	 * @param ip IPアドレス
	 */
	public void setGumIP(int index, String type, String ip) {
		gumIPType[index] = type;
		gumIP[index] = ip;
	}

	/**
	 * @param index 0:GUM1 1:GUM2
	 * @return "IPv4"/"IPv6"
	 */
	public String getGumIPType(int index) {
		return gumIPType[index];
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
