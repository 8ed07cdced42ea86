/*
 * Mutable record for one managed DKC: ID, status code, serial number, enable flag, root directory,
 * login user and password, three IP addresses, version and system info, and a map of per-module
 * process states. The fields are plain get/set pairs with no checks. Only the process-state lookup
 * is synchronized on the instance.
 */
package lanvivan.manage.server.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理対象DKCの情報です。<br />
 * 状態: 0:停止 1:動作中 2:開始中 3:停止中 4:異常 6:アップグレード中 7:設定ファイル異常
 */
public class ManagedDKCInfo {

	private String dkcId;
	/**
	 * Takes the codes listed on the class; nothing here checks that a value is one of them.
	 */
	private int status;
	private String serialNum;
	private boolean enable;
	private String rootDir;
	private String user;
	private String password;
	private IPAddr gumIP1;
	private IPAddr gumIP2;
	private IPAddr mpcIP;
	/**
	 * May be null; DKCManServerMain checks for null before reading it.
	 */
	private DKCServiceVersionInfo versionInfo;
	private DKCSystemInfo systemInfo;
	/** モジュールIDごとのプロセス状態 */
	private final Map<String, DKCProcessStatus> processStatus = new LinkedHashMap<String, DKCProcessStatus>();

	public String getDkcId() {
		return dkcId;
	}

	public void setDkcId(String dkcId) {
		this.dkcId = dkcId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getRootDir() {
		return rootDir;
	}

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public IPAddr getGumIP1() {
		return gumIP1;
	}

	public void setGumIP1(IPAddr gumIP1) {
		this.gumIP1 = gumIP1;
	}

	public IPAddr getGumIP2() {
		return gumIP2;
	}

	public void setGumIP2(IPAddr gumIP2) {
		this.gumIP2 = gumIP2;
	}

	public IPAddr getMpcIP() {
		return mpcIP;
	}

	public void setMpcIP(IPAddr mpcIP) {
		this.mpcIP = mpcIP;
	}

	public DKCServiceVersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(DKCServiceVersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	public DKCSystemInfo getSystemInfo() {
		return systemInfo;
	}

	public void setSystemInfo(DKCSystemInfo systemInfo) {
		this.systemInfo = systemInfo;
	}

	/**
	 * 指定モジュールのプロセス状態を返します(なければ停止状態で作成します)。
	 * @param moduleId モジュールID
	 * @return プロセス状態
	 */
	public synchronized DKCProcessStatus getProcessStatus(String moduleId) {
		// The LinkedHashMap keeps modules in the order they were first requested.
		DKCProcessStatus ps = processStatus.get(moduleId);
		// A first request stores a new status (0, error code "0"), so later calls return the same
		// object and changes made to it are kept.
		if (ps == null) {
			ps = new DKCProcessStatus(moduleId);
			processStatus.put(moduleId, ps);
		}
		return ps;
	}
}
