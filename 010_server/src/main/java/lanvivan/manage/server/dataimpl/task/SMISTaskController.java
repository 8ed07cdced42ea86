/*
 * Controls the SMI-S provider of each managed environment by running batch scripts from its
 * SMI\hitachi directory, passing the environment's user and password. Task-level start and stop
 * only toggle a ready flag, which getTaskState and updateState report as 1 or 0. startService and
 * stopService read the current state through updateServiceState first and skip the script when
 * already in the target state. A failing script sets an error on the DKC list and throws.
 * updateServiceState uses the status CLI when status.bat is supported; otherwise it runs
 * SMISState.bat and maps the result through SMIS_STATE_TABLE.
 */
package lanvivan.manage.server.dataimpl.task;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.log.DKCManServerLogger;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;
import lanvivan.manage.tools.FuncBitUtility;

/**
 * SMIS用TaskController<br />
 *
 */
public class SMISTaskController extends SimpleTaskController {

	/** ログ */
	private static final DKCManServerLogger LOGGER = DKCManServerLogger.getLogger(SMISTaskController.class.getSimpleName());

	/** モジュールID */
	private static final String MODULE_ID = "SMI";

	/** デフォルトのサービス表示名 */
	private static final String DEFAULT_DISP_NAME = "SMI-S";

	/**
	 * Set by start and cleared by stop; volatile so other threads reading task state see the
	 * latest value.
	 */
	private volatile boolean isReady = false;

	// SMISState.batの結果と連携した値をもつ配列
	public static final int[] SMIS_STATE_TABLE = new int[] {
		1,
		2,
		0,
		3,
		5,
	};

	/**
	 * Constructor
	 */
	public SMISTaskController() {
		super(MODULE_ID, "SMI");
	}


	@Override
	public final String getModuleId() {
		return MODULE_ID;
	}

	@Override
	public final int getTaskState() {
		if(isReady) {
			return 1;
		}
		return 0;
	}

	@Override
	public final void start() throws DKCManServerException {
		isReady = true;
	}

	@Override
	public final void stop() throws DKCManServerException {
		isReady = false;
	}


	@Override
	public final int updateState() {
		if(isReady) {
			return 1;
		}
		return 0;
	}

	@Override
	public void addService(String dkcId, ManagedDKCInfo info) throws DKCManServerException {
		// 処理なし
	}

	@Override
	public void removeService(String dkcId) throws DKCManServerException {
		// 処理なし
	}

	@Override
	public final void startService(String dkcId)
			throws DKCManServerException {
		// Any current state other than 0 is logged and returns without running the start script.
		int currentStatus = this.updateServiceState(dkcId);
		if (currentStatus != 0) {
			LOGGER.info("starService", "rehandle:" + dkcId);
			return;
		}

		// 環境情報を取得して渡す。
		DKCListManager manager = DKCListManager.getInstance();
		ManagedDKCInfo info = manager.getManagedDKCInfo(dkcId);

		String batPath = DKCManServerUtility.getDkcRootDirPath(dkcId) + "\\" + MODULE_ID + "\\hitachi\\SMISStart.bat";
		// 対象環境名のユーザと、パスワードを取得する。
		String user = info.getUser();
		String password = info.getPassword();
		int retCode = 1;
		try {
			retCode = DKCManServerUtility.execBatInt(batPath, false, user, password);
		} catch (DKCManServerException ex) {
			LOGGER.error("starService", "Failed to start SMI-S Provider with exception.");
			// A script exception records state 0 with error 008002, while a nonzero return code
			// below records state 4; both then throw.
			manager.setError(dkcId, getModuleId(), 0, "215", "42", "008002");
			DKCManServerUtility.throwDKCManServerException("008002");
		}
		if (retCode != 0) {
			// 戻り値が0以外の場合にはエラーを発生させる。
			LOGGER.error("starService", "Failed to start SMI-S Provider.");
			manager.setError(dkcId, getModuleId(), 4, "215", "42", "008002");
			DKCManServerUtility.throwDKCManServerException("008002");
		}

		return;
	}

	@Override
	public final void stopService(String dkcId)
			throws DKCManServerException {
		// 環境情報を取得して渡す。
		DKCListManager manager = DKCListManager.getInstance();
		ManagedDKCInfo info = manager.getManagedDKCInfo(dkcId);

		// Unlike startService, the environment info is read before the state check. Only state 0
		// returns early; every other state runs the stop script.
		int currentStatus = this.updateServiceState(dkcId);
		if (currentStatus == 0) {
			// 停止済みのため何もしない。
			return;
		}

		String batPath = DKCManServerUtility.getDkcRootDirPath(dkcId) + "\\" + MODULE_ID + "\\hitachi\\SMISStop.bat";
		// 対象環境名のユーザと、パスワードを取得する。
		String user = info.getUser();
		String password = info.getPassword();
		int retCode = 1;
		try {
			retCode = DKCManServerUtility.execBatInt(batPath, false, user, password);
		} catch (DKCManServerException ex) {
			LOGGER.error("stopService", "Failed to stop SMI-S Provider with exception.");
			// Both stop failure paths record state 5 with error 008002 before throwing.
			manager.setError(dkcId, getModuleId(), 5, "215", "42", "008002");
			DKCManServerUtility.throwDKCManServerException("008002");
		}
		if (retCode != 0) {
			// 戻り値が0以外の場合にはエラーを発生させる。
			LOGGER.error("stopService", "Failed to stop SMI-S Provider.");
			manager.setError(dkcId, getModuleId(), 5, "215", "42", "008002");
			DKCManServerUtility.throwDKCManServerException("008002");
		}

		return;
	}

	@Override
	public final int updateServiceState(String dkcId) {
		// With status.bat the generic CLI path decides the state, and this method writes no error
		// entry itself.
		if(isStatusBatSupported(dkcId)) {
			// status.batが提供されている場合は、そちらから取得する。
			return this.updateCLIServiceState(dkcId);
		}
		// それ以外の場合は、SMISState.batからProvider状態のみを取得する。
		DKCListManager manager = DKCListManager.getInstance();
		ManagedDKCInfo info = manager.getManagedDKCInfo(dkcId);
		// The last recorded process status is used only for the change log, since every path below
		// overwrites retCode.
		int procStatus = info.getProcessStatus(this.getModuleId()).getStatus();
		int retCode = procStatus;
		String optCode = "0";
		String batFile = DKCManServerUtility.getDkcRootDirPath(dkcId) + "\\" + MODULE_ID + "\\hitachi\\SMISState.bat";
		// 対象環境名のユーザと、パスワードを取得する。
		String user = info.getUser();
		String password = info.getPassword();
		try {
			int result = DKCManServerUtility.execBatInt(batFile, false, user, password);
			retCode = this.transferServiceStatus(result);
			// A mapped 5 carries option code 008002, whether it comes from the table or from an
			// out-of-range result; any other result keeps option code "0".
			if(retCode == 5) {
				optCode = "008002";
			}
		} catch (DKCManServerException ex) {
			// A script exception is reported as state 5 with 008002, the same as an unknown
			// result.
			retCode = 5;
			optCode = "008002";
		} finally {
			if(procStatus != retCode) {
				LOGGER.info("updateServiceState", dkcId+"smi-s - curret:"+procStatus+", next:"+retCode);
			}
		}
		// The error entry is written on every call of this path, so a later healthy result
		// replaces an earlier 008002 with "0".
		manager.setError(dkcId, this.getModuleId(), retCode, "215", "42", optCode);
		return retCode;
	}

	@Override
	public void setServiceStartup(String dkcId, boolean isStartup)
			throws DKCManServerException {
		// AutoSettingは未対応。
	}

	@Override
	public final int getGroupNumber() {
		// SMI-S is placed in group 2.
		return 2;
	}

	@Override
	public final boolean canSupport(String dkcId) {
		// MPC環境ではサポートしない
		if(DKCManServerUtility.isMPC()) {
			return false;
		}
		return FuncBitUtility.getFuncBit(DKCManServerUtility.getSvpHome(), "com.elbelio.lanvivan.funcbit.smis.support", dkcId);
	}

	@Override
	public final void preStartService(String dkcId) throws DKCManServerException {
		// nothing
	}

	/**
	 * SMI-S用状態チェックスクリプトの結果を元にステータスを変換して返却する。<br />
	 * @param batStatus スクリプトの返戻値
	 * @return パラメータ変換結果
	 */
	private int transferServiceStatus(int batStatus) {
		// Results 0 to 4 index the table directly, e.g. a result of 2 returns SMIS_STATE_TABLE[2],
		// which is 0. Negative results or results of 5 and above are logged and mapped to 5.
		if(batStatus >= 0 && batStatus <= (SMIS_STATE_TABLE.length -1)){
			// 事前に宣言したマッピングテーブルの要素と対応づける。
			return SMIS_STATE_TABLE[batStatus];
		}
		LOGGER.warn("transferServceStatus", "Unknown value:"+batStatus);
		return 5;
	}

	@Override
	public String getDefaultDispName() {
		return DEFAULT_DISP_NAME;
	}
}
