/*
 * Carries the settings and display state of one managed unit: its identity, two GUM addresses with
 * their IP types, login values, the firmware and file to apply, and display strings. It is a plain
 * mutable holder with no validation. Every String field starts empty, both GUM types start as
 * "IPv4", and the numeric status starts as SDLUNIT_STATUS_UNKNOWN until a caller sets it. The
 * numeric status, its display text and its description are separate fields, so a caller that
 * changes one must set the others itself.
 */
package lanvivan.sn2.sdl.com.data;

/**
 * 装置(管理対象DKC)1台の情報です。
 */
public class SJsdlUnitData {

	/** 状態: 動作中 */
	public static final int SDLUNIT_STATUS_READY = 1;
	/** 状態: 処理中(開始中、停止中、アップグレード中) */
	public static final int SDLUNIT_STATUS_PROCESS = 2;
	/** 状態: 停止 */
	public static final int SDLUNIT_STATUS_STOP = 3;
	/** 状態: 警告 */
	public static final int SDLUNIT_STATUS_WARNING = 4;
	/** 状態: 異常 */
	public static final int SDLUNIT_STATUS_ERROR = 5;
	/** 状態: 不明(設定ファイル異常) */
	public static final int SDLUNIT_STATUS_UNKNOWN = 7;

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
	/** 表示名(ニックネーム) */
	private String unitViewName = "";
	/** モデル型番(システムタイプ) */
	private String unitType = "";
	/** 表示用マイクロバージョン */
	private String microVersionView = "";
	/** 表示用構成バージョン */
	private String configVersionView = "";
	/** 説明 */
	private String description = "";
	/** 状態(SDLUNIT_STATUS_*) */
	private int statusNum = SDLUNIT_STATUS_UNKNOWN;
	/** 状態の表示文字列 */
	private String status = "";
	/** 状態の説明 */
	private String statusDescription = "";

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
		// Index 0 selects GUM1 and 1 selects GUM2; any other index throws
		// ArrayIndexOutOfBoundsException because the array is fixed at two entries.
		return gumIP[index];
	}

	/**
	 * @param index 0:GUM1 1:GUM2
	 * @param type "IPv4"/"IPv6"
	 * @param ip IPアドレス
	 */
	public void setGumIP(int index, String type, String ip) {
		// Type and address are written at the same index so the two parallel arrays stay paired,
		// and getGumIPType reads the type back with that index; the type is not checked against
		// "IPv4" or "IPv6".
		gumIPType[index] = type;
		gumIP[index] = ip;
	}

	/**
	 * @param index 0:GUM1 1:GUM2
	 * @return "IPv4"/"IPv6"
	 */
	public String getGumIPType(int index) {
		// A slot never set through setGumIP returns "IPv4", since both slots start with that
		// value.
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

	public String getUnitViewName() {
		return unitViewName;
	}

	public void setUnitViewName(String unitViewName) {
		this.unitViewName = unitViewName;
	}

	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public String getMicroVersionView() {
		return microVersionView;
	}

	public void setMicroVersionView(String microVersionView) {
		this.microVersionView = microVersionView;
	}

	public String getConfigVersionView() {
		return configVersionView;
	}

	public void setConfigVersionView(String configVersionView) {
		this.configVersionView = configVersionView;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getStatusNum() {
		return statusNum;
	}

	/**
	 * Stores the code as given, with no range check, and leaves the status text and the status
	 * description unchanged.
	 */
	public void setStatusNum(int statusNum) {
		this.statusNum = statusNum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
}
