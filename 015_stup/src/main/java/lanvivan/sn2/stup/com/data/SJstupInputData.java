/*
 * Holds the settings typed on the input screen. Each password is encrypted when set, so the
 * getters return only the encrypted form. Any comparison between the two passwords compares
 * encrypted values. Text fields start as "". The arrays start with two controller slots and three
 * DNS slots. The array setters and getters store and return the arrays themselves, so a change
 * made through either side shows in the other.
 */
package lanvivan.sn2.stup.com.data;

import lanvivan.sn2.stup.com.manager.SJstupGumConnectionManager;

/**
 * 入力画面で入力された設定情報（アカウントとネットワーク）を保持するクラスです。
 * <pre>
 *   パスワードは設定時に暗号化して保持します（GUM へは暗号化された状態で送信します）。
 *   無効なプロトコルの項目は設定されず、空文字のままです。
 * </pre>
 */
public class SJstupInputData {

	/** パスワード（暗号化済み） */
	private String password = "";
	/** 再入力パスワード（暗号化済み） */
	private String rePassword = "";

	/** IPv4 有効 */
	private boolean enableIPV4 = false;
	/** IPv4 アドレス（コントローラ1、コントローラ2） */
	private String[] ctlIPV4 = { "", "" };
	/** IPv4 アドレス（SVP） */
	private String svpIPV4 = "";
	/** IPv4 サブネットマスク */
	private String subNetIPV4 = "";
	/** IPv4 デフォルトゲートウェイ */
	private String gwIPV4 = "";
	/** IPv4 DNS */
	private String[] dnsIPV4 = { "", "", "" };

	/** IPv6 有効 */
	private boolean enableIPV6 = false;
	/** IPv6 アドレス（コントローラ1、コントローラ2） */
	private String[] ctlIPV6 = { "", "" };
	/** IPv6 アドレス（SVP） */
	private String svpIPV6 = "";
	/** IPv6 プレフィックス長 */
	private String subNetIPV6 = "";
	/** IPv6 デフォルトゲートウェイ */
	private String gwIPV6 = "";
	/** IPv6 DNS */
	private String[] dnsIPV6 = { "", "", "" };

	/**
	 * @return 暗号化されたパスワード
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password 入力されたパスワード（暗号化して保持します）
	 */
	public void setPassword(String password) {
		// Encrypts whatever is passed. Passing an already encrypted value encrypts it again.
		this.password = SJstupGumConnectionManager.encryptPassword(password);
	}

	/**
	 * @return 暗号化された再入力パスワード
	 */
	public String getRePassword() {
		return rePassword;
	}

	/**
	 * @param rePassword 再入力されたパスワード（暗号化して保持します）
	 */
	public void setRePassword(String rePassword) {
		// Encrypted in the same way as the password, so the two can be compared as stored.
		this.rePassword = SJstupGumConnectionManager.encryptPassword(rePassword);
	}

	public boolean isEnableIPV4() {
		return enableIPV4;
	}

	public void setEnableIPV4(boolean enableIPV4) {
		this.enableIPV4 = enableIPV4;
	}

	/**
	 * Returns the stored array, not a copy; writing into it changes this object.
	 */
	public String[] getCtlIPV4() {
		return ctlIPV4;
	}

	public void setCtlIPV4(String[] ctlIPV4) {
		// Stores the caller's array as is, with no length check. Code that expects two controller
		// slots then depends on the caller.
		this.ctlIPV4 = ctlIPV4;
	}

	public String getSvpIPV4() {
		return svpIPV4;
	}

	public void setSvpIPV4(String svpIPV4) {
		this.svpIPV4 = svpIPV4;
	}

	public String getSubNetIPV4() {
		return subNetIPV4;
	}

	public void setSubNetIPV4(String subNetIPV4) {
		this.subNetIPV4 = subNetIPV4;
	}

	public String getGwIPV4() {
		return gwIPV4;
	}

	public void setGwIPV4(String gwIPV4) {
		this.gwIPV4 = gwIPV4;
	}

	public String[] getDnsIPV4() {
		return dnsIPV4;
	}

	public void setDnsIPV4(String[] dnsIPV4) {
		// The same applies to the DNS array: it is kept by reference and its length is not
		// checked.
		this.dnsIPV4 = dnsIPV4;
	}

	public boolean isEnableIPV6() {
		return enableIPV6;
	}

	public void setEnableIPV6(boolean enableIPV6) {
		this.enableIPV6 = enableIPV6;
	}

	public String[] getCtlIPV6() {
		return ctlIPV6;
	}

	public void setCtlIPV6(String[] ctlIPV6) {
		this.ctlIPV6 = ctlIPV6;
	}

	public String getSvpIPV6() {
		return svpIPV6;
	}

	public void setSvpIPV6(String svpIPV6) {
		this.svpIPV6 = svpIPV6;
	}

	public String getSubNetIPV6() {
		return subNetIPV6;
	}

	public void setSubNetIPV6(String subNetIPV6) {
		// Holds the IPv6 prefix length as text.
		this.subNetIPV6 = subNetIPV6;
	}

	public String getGwIPV6() {
		return gwIPV6;
	}

	public void setGwIPV6(String gwIPV6) {
		this.gwIPV6 = gwIPV6;
	}

	public String[] getDnsIPV6() {
		return dnsIPV6;
	}

	public void setDnsIPV6(String[] dnsIPV6) {
		this.dnsIPV6 = dnsIPV6;
	}
}
