/*
 * Controls the ASSIST module for managed environments by running astapi with an option code
 * (start, stop or status) and an environment ID. An environment is handled only when its function
 * bit enables ASSIST support and it holds an astservice.ini file; the others are skipped. start
 * and stop only toggle an in-memory flag. updateState combines that flag with the status returned
 * for the first eligible environment to report the task state. Per-environment state goes through
 * the CLI helpers of SimpleTaskController, with execStatusCLI supplying astapi's output lines.
 */
package lanvivan.manage.server.dataimpl.task;

import java.util.ArrayList;
import java.util.List;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.log.DKCManServerLogger;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;
import lanvivan.manage.tools.FuncBitUtility;

/**
 * Assist用TaskController
 *
 */
public class AssistTaskController extends SimpleTaskController {

	/** Logger */
	private static final DKCManServerLogger LOGGER = DKCManServerLogger.getLogger(AssistTaskController.class.getSimpleName());

	/** モジュールID */
	private static final String MODULE_ID = "ASSIST";

	/** 開始実行オプション */
	public static final String AST_API_START = "0";
	/** 停止実行オプション */
	public static final String AST_API_STOP = "1";
	/** 状態取得実行オプション */
	public static final String AST_API_STATUS = "2";

	/** 結果コード(正常) */
	public static final int AST_API_RET_NORMAL = 0;
	/** 結果コード(すべて停止している。) */
	public static final int AST_API_RET_ALL_STOP = 1;
	/** 引数1エラー */
	public static final int AST_API_RET_ARG1_ERR = 2;
	/** 引数2エラー */
	public static final int AST_API_RET_ARG2_ERR = 3;

	/**
	 * Constructor
	 */
	protected AssistTaskController() {
		super(MODULE_ID, "ASSIST");
	}

	/**
	 * Set by start and cleared by stop; volatile so updateState sees the latest value written by
	 * another thread.
	 */
	private volatile boolean isStarted;

	@Override
	public void start() throws DKCManServerException {
		isStarted = true;
	}

	@Override
	public void stop() throws DKCManServerException {
		isStarted = false;
	}

	@Override
	public int updateState() {
		// 対象となる最初の環境でASSISTの状態を取得する。
		int retCode = 1;
		// retCode starts at 1, so if no environment qualifies or every status call throws, the
		// result depends only on the flag.
		List<String> dkcIdList = DKCListManager.getInstance().getManagedDKCID();
		for(String id : dkcIdList) {
			if(this.canSupport(id)) {
				// ASSIST設定ファイルがない環境は対象外
				if(!isEnable(id)) {
					continue;
				}
				try {
					retCode = exeAstApi(null, AST_API_STATUS, id);
					// The loop stops at the first environment whose status call succeeds; a failed
					// call is logged and the next eligible environment is tried.
					break;
				} catch (DKCManServerException ex) {
					LOGGER.error(ex);
				}
			}
		}

		// Returns 0 only when astapi reports all stopped and start has not been called. E.g. a
		// status of 0 with isStarted false still gives 1.
		if(retCode == AST_API_RET_ALL_STOP && !isStarted)
			return 0;
		return 1;
	}

	@Override
	public void registProcessStatus(ManagedDKCInfo info) {
		// ASSIST設定ファイルがない環境は対象外
		if(!isEnable(info.getDkcId())) {
			// Environments without the ASSIST setting file are skipped without registering any
			// process status.
			return;
		}
		// コマンドラインからプロセス状態を取得する。
		this.registCLIProcessStatus(info);
	}

	@Override
	protected List<String> execStatusCLI(String dkcId)
			throws DKCManServerException {
		List<String> retList = new ArrayList<String>();
		// astapi's output lines are collected into retList and returned to the CLI status helpers.
		exeAstApi(retList, AST_API_STATUS, dkcId);
		return retList;
	}

	@Override
	public void addService(String dkcId, ManagedDKCInfo info)
			throws DKCManServerException {
		// 追加時の処理なし。
	}

	@Override
	public void removeService(String dkcId) throws DKCManServerException {
		// 特に削除時の処理なし。
	}

	@Override
	public void startService(String dkcId) throws DKCManServerException {
		// 開始オプションでastapiを実行する。
		int retCode = exeAstApi(null, AST_API_START, dkcId);
		// Only the argument error codes 2 and 3 count as failures; any other return code,
		// including all-stopped, is treated as success.
		switch (retCode) {
		case AST_API_RET_ARG1_ERR: 	// 引数1エラー
		case AST_API_RET_ARG2_ERR:	// 引数2エラー
			LOGGER.error("startService", "Failed to Start " + dkcId + " with " + retCode);
			DKCManServerUtility.throwDKCManServerException("008002");
			break;
		default:
			break;
		}
	}

	@Override
	public void stopService(String dkcId) throws DKCManServerException {
		// 停止オプションでastapiを実行する。
		int retCode = exeAstApi(null, AST_API_STOP, dkcId);
		// Same rule as start: only codes 2 and 3 raise 008002.
		switch (retCode) {
		case AST_API_RET_ARG1_ERR: 	// 引数1エラー
		case AST_API_RET_ARG2_ERR:	// 引数2エラー
			LOGGER.error("startService", "Failed to Start " + dkcId + " with " + retCode);
			DKCManServerUtility.throwDKCManServerException("008002");
			break;
		default:
			break;
		}
	}

	@Override
	public int updateServiceState(String dkcId) {
		// コマンドラインを実行して状態遷移を取得する。
		return this.updateCLIServiceState(dkcId);
	}


	@Override
	public void setServiceStartup(String dkcId, boolean isStartup)
			throws DKCManServerException {
		// 処理なし
	}

	@Override
	public int getGroupNumber() {
		// ASSIST is placed in group 0.
		return 0;
	}

	/**
	 * 対象の環境にASSIST設定ファイルが存在するかチェックする。<br />
	 * @param dkcId 対象環境名
	 * @return true:存在する false:存在しない。
	 */
	@Override
	public boolean isEnable(String dkcId) {
		String settingFilePath = DKCManServerUtility.getDkcRootDirPath(dkcId) + "\\"
				+ "assist\\cnf\\astservice.ini";
		return FileAccessUtility.exists(settingFilePath);
	}

	@Override
	public boolean canSupport(String dkcId) {
		return FuncBitUtility.getFuncBit(DKCManServerUtility.getSvpHome(), "com.elbelio.lanvivan.funcbit.assist.support", dkcId);
	}

	@Override
	public void preStartService(String dkcId) throws DKCManServerException {
		// nothing
	}

	/**
	 * astapiを引数付きで実行する。<br />
	 * @param lineList 結果
	 * @param options 実行オプション
	 * @throws DKCManServerException 実行失敗時。
	 * @return 復帰コード
	 */
	protected int exeAstApi(List<String> lineList, String... options) throws DKCManServerException {
		// The executable sits under the supervisor home, not the environment directory. Options
		// are passed as arguments in the given order, so callers pass the option code before the
		// environment ID.
		String exePath = DKCManServerUtility.getSupervisorHome() + "assist\\astapi.exe";
		return DKCManServerUtility.execBatInt(exePath, false, lineList, options);
	}
}
