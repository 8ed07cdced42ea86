/*
 * Builds the device list for the servlet from DkcMan's registry of managed DKCs. getUnitList
 * checks the SVP work directory, reloads the registry, asks each DKC's service controller for its
 * current state and turns the info and state into SJsdlUnitData through toUnitData.
 * getServiceStatusList uses the same task controllers to give one row per service. Failures reach
 * callers as SJsdlException from createException, which fills the fields from the word dictionary.
 */
package lanvivan.sn2.sdl.com;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.DKCProcessStatus;
import lanvivan.manage.server.data.DKCServiceVersionInfo;
import lanvivan.manage.server.data.DKCSystemInfo;
import lanvivan.manage.server.data.IPAddr;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;
import lanvivan.manage.server.dataimpl.service.ServiceControllerManager;
import lanvivan.manage.server.dataimpl.task.SimpleTaskController;
import lanvivan.manage.server.dataimpl.task.TaskControllerManager;
import lanvivan.sn2.sdl.com.data.SJsdlProductInfoData;
import lanvivan.sn2.sdl.com.data.SJsdlUnitData;
import lanvivan.sn2.sdl.com.localization.SJsdlWordDictionary;
import lanvivan.sn2.sdl.com.util.SJsdlLogUty;

/**
 * 装置一覧の機能です。装置はSVPの管理対象DKC(SVP_HOME\wk\(数字12桁))です。<br />
 * 装置の状態は DkcMan の環境の状態(各サービスの状態をまとめたもの)から決めます。
 */
public class SJsdlFunctionManager {

	/**
	 * Source name used in log calls.
	 */
	private static final String CLASS_NAME = "SJsdlFunctionManager";

	/** 媒体のマイクロファイルのディレクトリ(媒体のルートからの相対パス) */
	public static final String MEDIA_MICRO_DIR = "micro";

	/** 装置のSN2のURLの書式の設定名(システムプロパティ)。{0}:装置ID {1}:シリアル番号 {2}:GUM1のIP {3}:GUM2のIP */
	public static final String SN2_URL_SETTING = "SDL_SN2_URL";
	/** 装置のSN2のURLの既定の書式 */
	public static final String DEFAULT_SN2_URL = "/sn2/{0}/";

	/** サービスの状態(0:Ready 1:Process 2:Stop 3:Warning 4:Error 5:Unknown)の文言ID */
	private static final String[] STATUS_GUIDANCE = { "SERVICESTATUS_STATUS_READY", "SERVICESTATUS_STATUS_PROCESS",
			"SERVICESTATUS_STATUS_STOP", "SERVICESTATUS_STATUS_WARNING", "SERVICESTATUS_STATUS_ERROR",
			"SERVICESTATUS_STATUS_UNKNOWN" };

	/** デモモード */
	private static boolean demoMode = false;

	/**
	 * SVPの管理対象DKCを読み直し、各装置の状態を各サービスに問い合わせて、装置の一覧を返します。
	 * @return 装置の一覧(DKC ID順)
	 * @throws SJsdlException SVPの作業ディレクトリ(SVP_HOME\wk)がない場合
	 */
	public static ArrayList<SJsdlUnitData> getUnitList() throws SJsdlException {
		// The SVP home path is joined to "wk" with no separator added.
		String wk = DKCManServerUtility.getSvpHome() + "wk";
		if (!new File(FileAccessUtility.toLocalPath(wk)).isDirectory()) {
			SJsdlLogUty.putLog(CLASS_NAME, "getUnitList", "No SVP work directory : " + wk);
			// Logs first, then throws the default "unexpected error" exception.
			throw createException();
		}
		// Reloading first makes DKCs added or removed since the last call show up.
		DKCListManager.getInstance().reload();
		ArrayList<SJsdlUnitData> list = new ArrayList<SJsdlUnitData>();
		for (String id : DKCListManager.getInstance().getManagedDKCID()) {
			// Each DKC is queried in turn, so the call takes as long as all queries together.
			int state = ServiceControllerManager.getInstance().getController(id).updateState();
			list.add(toUnitData(DKCListManager.getInstance().getManagedDKCInfo(id), state));
		}
		return list;
	}

	/**
	 * 装置の各サービスの状態を返します(装置の状態は更新されます)。
	 * @param unitId 装置ID
	 * @return サービスごとの {サービス名, 状態(0:Ready 1:Process 2:Stop 3:Warning 4:Error 5:Unknown), エラーコード}。管理対象でなければ空
	 */
	public static List<String[]> getServiceStatusList(String unitId) {
		List<String[]> rows = new ArrayList<String[]>();
		DKCListManager.getInstance().reload();
		ManagedDKCInfo info = DKCListManager.getInstance().getManagedDKCInfo(unitId);
		// An unknown id gives an empty list, not an exception.
		if (info == null) {
			return rows;
		}
		// Refreshes the state before the process statuses are read; the returned value is not
		// used.
		ServiceControllerManager.getInstance().getController(unitId).updateState();
		for (SimpleTaskController task : TaskControllerManager.getInstance().getControllers()) {
			if (task.canSupport(unitId)) {
				DKCProcessStatus ps = info.getProcessStatus(task.getModuleId());
				// The service state is given as an index string, e.g. process state 1 becomes "0"
				// (Ready). The error code is passed through as is.
				rows.add(new String[] { task.getName(), String.valueOf(toServiceStatusIndex(ps.getStatus())), ps.getErrorCode() });
			}
		}
		return rows;
	}

	/**
	 * 装置のSN2のURLを返します。書式は設定 {@link #SN2_URL_SETTING}(既定 {@link #DEFAULT_SN2_URL})です。
	 * @param unit 装置の情報
	 * @return URL
	 */
	public static String getSN2URL(SJsdlUnitData unit) {
		// The system property is read on every call, so a change applies to the next URL. With the
		// default format and unit id X the result is "/sn2/X/". Single quotes in a custom format
		// are MessageFormat quote marks.
		String format = System.getProperty(SN2_URL_SETTING, DEFAULT_SN2_URL);
		return MessageFormat.format(format, unit.getUnitID(), unit.getSerialNum(), unit.getGumIP(0), unit.getGumIP(1));
	}

	/**
	 * @return このサーバの {ホスト名, IPアドレス}
	 * @throws SJsdlException ホストのアドレスが取得できない場合
	 */
	public static String[] getServerIPAddress() throws SJsdlException {
		try {
			// An UnknownHostException is logged and then turned into the default error.
			InetAddress addr = InetAddress.getLocalHost();
			return new String[] { addr.getHostName(), addr.getHostAddress() };
		} catch (UnknownHostException e) {
			SJsdlLogUty.putError(CLASS_NAME, "getServerIPAddress", "Unknown host", e);
			throw createException();
		}
	}

	/**
	 * モデル型番(システムタイプ)の表示名を返します。文言 MODELTYPE_(型番) がなければ型番そのものです。
	 * @param unitType モデル型番
	 * @return 表示名
	 */
	public static String getModelTypeName(String unitType) {
		// Null or empty types give "".
		if (unitType == null || unitType.length() == 0) {
			return "";
		}
		String name = getGuidance("MODELTYPE_" + unitType);
		// If the dictionary answers "N/A", the raw type is shown; an unknown type T returns "T".
		return "N/A".equals(name) ? unitType : name;
	}

	/**
	 * @param id 文言ID
	 * @return 文言(なければ "N/A")
	 */
	public static String getGuidance(String id) {
		return SJsdlWordDictionary.getGuidance(id);
	}

	/**
	 * メッセージIDのエラー情報を作ります。
	 * @param messageId メッセージID
	 * @return エラー情報
	 */
	public static SJsdlException createException(String messageId) {
		// The no-argument constructor leaves Throwable's own message null; the overridden
		// getMessage returns the dictionary text instead.
		SJsdlException e = new SJsdlException();
		e.setCode(messageId);
		e.setMessage(SJsdlWordDictionary.getMessage(messageId));
		e.setSubMessage(SJsdlWordDictionary.getMeasure(messageId));
		e.setIconID(SJsdlWordDictionary.getIconID(messageId));
		return e;
	}

	/**
	 * @return 既定のメッセージID(予期しないエラー)のエラー情報
	 */
	public static SJsdlException createException() {
		return createException(SJsdlWordDictionary.DEFAULT_MESSAGEID);
	}

	/**
	 * トレースログを出力します。
	 * @param className クラス名
	 * @param methodName メソッド名
	 * @param message メッセージ
	 */
	public static void putLog(String className, String methodName, String message) {
		SJsdlLogUty.putLog(className, methodName, message);
	}

	/**
	 * @param isDemo true:デモモード
	 */
	public static void setDemoMode(boolean isDemo) {
		// Static, so the flag is shared by every caller in this class loader.
		demoMode = isDemo;
	}

	/**
	 * 指定された装置の情報を返します。管理対象でない場合は装置IDだけを持つ情報を返します。
	 * @param unitId 装置ID(DKC ID)
	 * @return 装置の情報
	 */
	public static SJsdlUnitData getSpecifiedUnitInfo(String unitId) {
		SJsdlUnitData unit = new SJsdlUnitData();
		unit.setUnitID(unitId);
		// No reload here; it reads what DKCListManager last loaded, which getUnitList has just
		// refreshed.
		ManagedDKCInfo info = DKCListManager.getInstance().getManagedDKCInfo(unitId);
		if (info == null) {
			SJsdlLogUty.putLog(CLASS_NAME, "getSpecifiedUnitInfo", "Not managed : " + unitId);
			// The returned unit has only its id set; every other field keeps its default.
			return unit;
		}
		unit.setSerialNum(info.getSerialNum());
		// Slot 0 holds GUM1 and slot 1 holds GUM2. A null address leaves its slot unset.
		setGumIP(unit, 0, info.getGumIP1());
		setGumIP(unit, 1, info.getGumIP2());
		unit.setUserID(info.getUser());
		unit.setPass(info.getPassword());
		return unit;
	}

	/**
	 * 媒体のファームウェアバージョンを装置の適用バージョンに設定します。
	 * @param unit 装置の情報
	 * @param product 媒体の製品情報
	 */
	public static void setFirmwareVersion(SJsdlUnitData unit, SJsdlProductInfoData product) {
		unit.setFirmwareVersion(product.getVersion());
	}

	/**
	 * 媒体のマイクロファイル(媒体\micro)を SVP の DkcMan\data\(ファイル名) にコピーします。<br />
	 * ファイル名は装置IDと適用バージョン(英数字のみ)から作ります。コピーできない場合もファイル名を返し、
	 * 媒体の読み込み失敗はその後のチェックで検出されます。
	 * @return マイクロファイル名
	 */
	private String copyMicroFile(SJsdlUnitData unit, SJsdlProductInfoData product) {
		// Keeps only ASCII letters and digits of the version: unit X with version 1.2-3 gives
		// "X_123". A null version throws a NullPointerException here.
		String fileName = unit.getUnitID() + "_" + unit.getFirmwareVersion().replaceAll("[^0-9A-Za-z]", "");
		File src = new File(product.getMediaPath(), MEDIA_MICRO_DIR);
		String dest = DKCManServerUtility.getSupervisorHome() + "DkcMan\\data\\" + fileName;
		try {
			// The old copy is deleted first, so no files from an earlier copy remain next to the
			// new ones.
			if (FileAccessUtility.exists(dest)) {
				FileAccessUtility.fileDeleteAll(new File(dest));
			}
			// With no micro directory on the media nothing is copied, but the name is still
			// returned.
			if (src.isDirectory()) {
				FileAccessUtility.fileCopyAll(src, new File(dest));
			}
		} catch (DKCManServerException e) {
			// A copy failure is only logged; the caller still gets the file name.
			SJsdlLogUty.putLog(CLASS_NAME, "copyMicroFile", "Failed to copy " + src + " : " + e);
		}
		return fileName;
	}

	private static SJsdlUnitData toUnitData(ManagedDKCInfo info, int dkcState) {
		// Takes the id, serial number, GUM addresses and credentials from getSpecifiedUnitInfo.
		SJsdlUnitData unit = getSpecifiedUnitInfo(info.getDkcId());
		DKCSystemInfo system = info.getSystemInfo();
		String name = system == null ? "" : nvl(system.getName());
		// An empty or missing system name falls back to the DKC id.
		unit.setUnitViewName(name.length() == 0 ? info.getDkcId() : name);
		unit.setDescription(system == null ? "" : nvl(system.getDescription()));
		DKCServiceVersionInfo version = info.getVersionInfo();
		// Without version info, the type and versions keep their defaults.
		if (version != null) {
			unit.setUnitType(nvl(version.getSystemType()));
			unit.setMicroVersionView(nvl(version.getMicroVer()));
			unit.setConfigVersionView(nvl(version.getCnfVer()));
		}
		int status;
		int index;
		// index picks the STATUS_GUIDANCE entry that matches status; for example, state 6 gives
		// PROCESS and "SERVICESTATUS_STATUS_PROCESS".
		switch (dkcState) {
			case 1: // 動作中
				status = SJsdlUnitData.SDLUNIT_STATUS_READY;
				index = 0;
				break;
			case 2: // 開始中
			case 3: // 停止中
			case 6: // アップグレード中
				status = SJsdlUnitData.SDLUNIT_STATUS_PROCESS;
				index = 1;
				break;
			case 0: // 停止
				status = SJsdlUnitData.SDLUNIT_STATUS_STOP;
				index = 2;
				break;
			case 4: // 異常: 動作中のサービスがあれば警告(SN2に接続できる)、なければエラー
				// State 4 with at least one supporting service in process state 1 gives WARNING
				// (index 3); with none it gives ERROR (index 4).
				if (hasRunningService(info)) {
					status = SJsdlUnitData.SDLUNIT_STATUS_WARNING;
					index = 3;
				} else {
					status = SJsdlUnitData.SDLUNIT_STATUS_ERROR;
					index = 4;
				}
				break;
			// Every other value, including 5, gives UNKNOWN.
			default: // 設定ファイル異常
				status = SJsdlUnitData.SDLUNIT_STATUS_UNKNOWN;
				index = 5;
				break;
		}
		unit.setStatusNum(status);
		// The description id is the status id plus "_DESC", e.g.
		// "SERVICESTATUS_STATUS_READY_DESC".
		unit.setStatus(getGuidance(STATUS_GUIDANCE[index]));
		unit.setStatusDescription(getGuidance(STATUS_GUIDANCE[index] + "_DESC"));
		return unit;
	}

	private static boolean hasRunningService(ManagedDKCInfo info) {
		for (SimpleTaskController task : TaskControllerManager.getInstance().getControllers()) {
			// Only tasks that support this DKC count. Process state 1 is the running state in
			// toServiceStatusIndex, and the first running task ends the scan.
			if (task.canSupport(info.getDkcId()) && info.getProcessStatus(task.getModuleId()).getStatus() == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param processState プロセス状態(0:停止 1:動作中 2:開始中 3:停止中 4:開始失敗 5:異常)
	 * @return サービスの状態(0:Ready 1:Process 2:Stop 3:Warning 4:Error 5:Unknown)
	 */
	private static int toServiceStatusIndex(int processState) {
		// 0 gives Stop (2), 1 gives Ready (0), 2 or 3 give Process (1), 4 or 5 give Error (4), and
		// anything else gives Unknown (5). Warning (3) never comes from this mapping.
		switch (processState) {
			case 0:
				return 2;
			case 1:
				return 0;
			case 2:
			case 3:
				return 1;
			case 4:
			case 5:
				return 4;
			default:
				return 5;
		}
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	private static void setGumIP(SJsdlUnitData unit, int index, IPAddr addr) {
		if (addr != null) {
			// Any kind other than KIND_IPV6 is labelled "IPv4".
			unit.setGumIP(index, addr.getKind() == IPAddr.KIND_IPV6 ? "IPv6" : "IPv4", addr.getAddr());
		}
	}
}
