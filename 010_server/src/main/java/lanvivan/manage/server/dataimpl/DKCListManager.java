/*
 * Keeps one shared, lazily created snapshot of the managed DKC environments found under SVP_HOME,
 * along with the DkcMan env.properties settings, and reload loads both. Reload also reads each
 * environment's dkc.properties to attach its MPC address. Every public method synchronizes on the
 * single instance, so readers never see the map or the settings while they are being replaced. The
 * typed getters parse a setting on each call and fall back to a default when the key is absent or
 * malformed.
 */
package lanvivan.manage.server.dataimpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import lanvivan.manage.server.data.IPAddr;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.data.util.DKCAccessUtility;
import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;

/**
 * 管理対象DKCの一覧と、DkcMan の設定(DkcMan\cnf\env.properties)を保持します。<br />
 * 管理対象DKCは SVP_HOME\wk\(数字12桁) のディレクトリです({@link DKCAccessUtility})。
 */
public class DKCListManager {

	/** DkcMan設定ファイル(スーパーバイザホームからの相対パス) */
	public static final String ENV_FILE = "DkcMan\\cnf\\env.properties";

	/** 同時に開始できる環境の最大数 */
	public static final String KEY_MAX_EXE = "com.elbelio.lanvivan.dkcman.maxexe";
	/** 開始時のIPアドレスチェックを行わない */
	public static final String KEY_NOT_CHECK_START_IP = "com.elbelio.lanvivan.dkcman.nocheck.startip";
	/** 開始時のメモリチェックを行わない */
	public static final String KEY_NOT_CHECK_START_MEM = "com.elbelio.lanvivan.dkcman.nocheck.startmem";
	/** MPC環境 */
	public static final String KEY_MPC = "com.elbelio.lanvivan.dkcman.mpc";
	/** マイクロインストールに必要なディスク空き容量(MB) */
	public static final String KEY_MICRO_DISK_MB = "com.elbelio.lanvivan.dkcman.micro.diskspace";
	/** 2つ目以降の環境開始に必要な空きメモリ(MB) */
	public static final String KEY_START_MEMORY_MB = "com.elbelio.lanvivan.dkcman.start.memory";
	/** dkc.properties: 環境が使うMPCのIPアドレス */
	public static final String KEY_MPC_ADDR = "com.elbelio.lanvivan.addr.mpc";

	/**
	 * Created on the first getInstance call, and its constructor runs reload, so both fields are
	 * filled before any caller can see the instance.
	 */
	private static DKCListManager INSTANCE;

	/**
	 * Replaced as a whole by each reload rather than edited in place, and looked up by DKC ID.
	 */
	private Map<String, ManagedDKCInfo> dkcMap;

	private Properties env;

	private DKCListManager() {
		reload();
	}

	public static synchronized DKCListManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DKCListManager();
		}
		return INSTANCE;
	}

	/**
	 * SVP_HOME から管理対象DKCの一覧と設定を読み直します。
	 */
	public synchronized void reload() {
		String svpHome = DKCManServerUtility.getSvpHome();
		Map<String, ManagedDKCInfo> map = DKCAccessUtility.getManagedDKCMap(svpHome);
		// The MPC address of each environment comes from that environment's own dkc.properties. A
		// missing or unreadable file leaves an empty address instead of failing the reload.
		for (ManagedDKCInfo info : map.values()) {
			String addr = "";
			try {
				Properties dkc = FileAccessUtility.getProperties(info.getRootDir() + "dkc.properties");
				addr = dkc.getProperty(KEY_MPC_ADDR, "");
			} catch (IOException e) {
				// アドレスなし
			}
			info.setMpcIP(new IPAddr(addr.indexOf(':') < 0 ? IPAddr.KIND_IPV4 : IPAddr.KIND_IPV6, addr));
		}
		Properties prop = new Properties();
		try {
			// If env.properties cannot be read, the empty Properties created above is kept, so
			// every getter returns its default.
			prop = FileAccessUtility.getProperties(DKCManServerUtility.getSupervisorHome() + ENV_FILE);
		} catch (IOException e) {
			// 既定値を使う
		}
		// Both fields are assigned only after all reading is finished, so an exception escaping
		// earlier leaves the previous map and settings in place.
		dkcMap = map;
		env = prop;
	}

	/**
	 * @param id DKC ID
	 * @return 管理対象DKC情報(なければnull)
	 */
	public synchronized ManagedDKCInfo getManagedDKCInfo(String id) {
		return dkcMap.get(id);
	}

	/**
	 * @return 管理対象DKC IDの一覧(昇順)
	 */
	public synchronized List<String> getManagedDKCID() {
		// Returns a copy, so callers may change the list without touching the map; its order is
		// the map's key order.
		return new ArrayList<String>(dkcMap.keySet());
	}

	/**
	 * @return 管理対象DKC情報の一覧
	 */
	public synchronized List<ManagedDKCInfo> getManagedDKCInfoList() {
		return new ArrayList<ManagedDKCInfo>(dkcMap.values());
	}

	/**
	 * 管理対象DKCのモジュールのプロセス状態とエラー情報を設定します。
	 * @param dkcId DKC ID
	 * @param moduleId モジュールID
	 * @param state プロセス状態
	 * @param msgType メッセージ種別
	 * @param category メッセージカテゴリ
	 * @param errorCode エラーコード("0"はエラーなし)
	 */
	public synchronized void setError(String dkcId, String moduleId, int state, String msgType, String category, String errorCode) {
		// An unknown DKC ID is ignored without any error.
		ManagedDKCInfo info = dkcMap.get(dkcId);
		if (info != null) {
			info.getProcessStatus(moduleId).setError(state, msgType, category, errorCode);
		}
	}

	/**
	 * @return 同時に開始できる環境の最大数(既定1)
	 */
	public synchronized int getMaxExe() {
		return getInt(KEY_MAX_EXE, 1);
	}

	/**
	 * Boolean.valueOf is true only for "true" in any letter case, so any other value or a missing
	 * key gives false.
	 */
	public synchronized boolean isNotCheckStartIP() {
		return Boolean.valueOf(env.getProperty(KEY_NOT_CHECK_START_IP, "false"));
	}

	public synchronized boolean isNotCheckStatrMem() {
		return Boolean.valueOf(env.getProperty(KEY_NOT_CHECK_START_MEM, "false"));
	}

	public synchronized boolean isMPC() {
		return Boolean.valueOf(env.getProperty(KEY_MPC, "false"));
	}

	/**
	 * @return マイクロインストールに必要なディスク空き容量(MB、既定1024)
	 */
	public synchronized long getMicroInstallDiskMB() {
		return getInt(KEY_MICRO_DISK_MB, 1024);
	}

	/**
	 * @return 環境開始に必要な空きメモリ(MB、既定256)
	 */
	public synchronized long getStartMemoryMB() {
		return getInt(KEY_START_MEMORY_MB, 256);
	}

	/**
	 * Reads an integer setting after trimming it. For example, " 3 " gives 3, while "abc" or a
	 * value beyond the int range gives def; the long getters simply widen this int.
	 */
	private int getInt(String key, int def) {
		try {
			return Integer.parseInt(env.getProperty(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
