package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

/**
 * RMIサーバへの接続情報（ホスト、RMIポート、ユーザ、パスワード、ベンダID）.<br>
 * ベンダIDを指定しない場合は -1（未指定）となり、接続時には環境設定のベンダIDが使われます.
 */
public class AccessInfo {

	/** ベンダID未指定を表す値 */
	private static final int VENDOR_ID_UNSET = -1;

	/** 接続先ホスト名（SVP IP） */
	private final String hostName;
	/** RMIポート */
	private final int rmiPort;
	/** ユーザID */
	private final String userId;
	/** パスワード */
	private final String userPassword;
	/** ベンダID */
	private final int vendorId;

	/**
	 * コンストラクタ（ベンダID未指定）.
	 * @param hostName 接続先ホスト名
	 * @param rmiPort RMIポート
	 * @param userId ユーザID
	 * @param userPassword パスワード
	 */
	public AccessInfo(String hostName, int rmiPort, String userId, String userPassword) {
		// Passing -1 to the five-argument constructor gives the same object as this one.
		this(hostName, rmiPort, userId, userPassword, VENDOR_ID_UNSET);
	}

	/**
	 * コンストラクタ.
	 * @param hostName 接続先ホスト名
	 * @param rmiPort RMIポート
	 * @param userId ユーザID
	 * @param userPassword パスワード
	 * @param vendorId ベンダID
	 */
	public AccessInfo(String hostName, int rmiPort, String userId, String userPassword, int vendorId) {
		// All fields are final, so another host, user or vendor needs a new instance.
		this.hostName = hostName;
		this.rmiPort = rmiPort;
		this.userId = userId;
		this.userPassword = userPassword;
		this.vendorId = vendorId;
	}

	public String getHostName() {
		return hostName;
	}

	public int getRmiPort() {
		return rmiPort;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserPassword() {
		return userPassword;
	}

	/**
	 * ベンダIDを取得します.
	 * @return ベンダID（未指定の場合は -1）
	 */
	public int getVendorId() {
		return vendorId;
	}
}
