/*
 * Upgrades a managed environment's micro files from a media directory while holding the
 * environment handling lock. upgradeService takes the lock and runs preCheck, then the backup
 * check batch, and switches the controller to state 6. It then replaces module files, copies new
 * micro files and rewrites DKCINFO, re-registers tasks and ports, and runs the ASSIST status
 * updater. The finally block restores state 0 if it was changed, deletes the media data directory
 * and releases the lock. The backup enable batch runs in the catch on failure or after the finally
 * on success, where a failed enable becomes an exception.
 */
package lanvivan.manage.server.dataimpl.exe.upgrade;

import java.io.File;
import java.util.Properties;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.DKCServiceVersionInfo;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.EnvHandleLock;
import lanvivan.manage.server.dataimpl.com.MicroInfo;
import lanvivan.manage.server.dataimpl.com.log.DKCManServerLogger;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;
import lanvivan.manage.server.dataimpl.com.util.DKCManTroubleShootUtility;
import lanvivan.manage.server.dataimpl.com.util.ServiceSettingFileUtility;
import lanvivan.manage.server.dataimpl.exe.ServiceExecutorBase;
import lanvivan.manage.server.dataimpl.service.ServiceControllerManager;
import lanvivan.manage.server.dataimpl.service.ServiceStateController;
import lanvivan.manage.server.dataimpl.task.TaskControllerManager;
import lanvivan.manage.tools.FuncBitUtility;

/**
 * アップグレード実行オブジェクトです。<br />
 * サービス環境をアップグレードします。<br />
 *
 */
public class UpgradeServiceExecutor extends ServiceExecutorBase {

	/** このクラスの{@link DKCManServerLogger}出力オブジェクト */
	private static final DKCManServerLogger LOGGER = DKCManServerLogger.getLogger(UpgradeServiceExecutor.class.getSimpleName());

	/**
	 * Lazily created single instance, guarded by the synchronized getInstance.
	 */
	private static UpgradeServiceExecutor INSTANCE;

	private UpgradeServiceExecutor() {}

	public static synchronized UpgradeServiceExecutor getInstance() {
		if(INSTANCE == null)
			INSTANCE = new UpgradeServiceExecutor();
		return INSTANCE;
	}

	/** 削除対象のModファイル名一覧。 */
	public static final String[] DELETED_MOD_FILE_LIST = new String[]{
		"status.bat"
		, "SetPortDkcRegist.bat"
		, "SetPortDkcStart.bat"
		, "ReleasePortDkcStop.bat"
		, "ReleasePortDkcDelete.bat"
	};

	/**
	 * サービス環境のアップグレード処理を行う。<br />
	 * @param id DKCIDです。
	 * @param version アップグレード対象のバージョン情報
	 * @param mediaId 媒体ID
	 * @throws DKCManServerException 例外発生時。
	 */
	public void upgradeService(String id, DKCServiceVersionInfo version, String mediaId)
			throws DKCManServerException {
		// バージョンアップ
		LOGGER.info("upgradeService", "Upgrade Start: " + id);

		EnvHandleLock lock = null;
		// The controller is fetched and refreshed before the try, so the finally block can always
		// reach it to reset its state.
		ServiceStateController controller = ServiceControllerManager.getInstance().getController(id);
		controller.updateState();

		// Records whether state 6 was set, so the finally block resets to 0 only after that point;
		// a failure while locking or in preCheck leaves the state untouched.
		boolean stateChanged = false;

		String checkBackupBat = DKCManServerUtility.getSvpHome() + "wk\\supervisor\\nasbackup\\CheckBackupTask.bat";
		//バックアップ有効化バッチ
		String enableBackupBat = DKCManServerUtility.getSvpHome() + "wk\\supervisor\\nasbackup\\EnableBackupTask.bat";
		try {
			//ロック取得
			lock = EnvHandleLock.getLock();
			// A null lock means none was obtained. The throw still reaches the catch, which runs
			// the backup enable batch, and the finally then skips unlock.
			if (lock == null) {
				DKCManServerUtility.throwDKCManServerException("upgradeService", "005031");
			}

			// アップグレード可能かどうかチェックする
			preCheck(id, version, mediaId);

			// アップグレード前バージョン情報
			LOGGER.info("upgradeService", "old : " + DKCListManager.getInstance().getManagedDKCInfo(id).getVersionInfo().getMicroVer());
			LOGGER.info("upgradeService", "new : " + version.getMicroVer());

			//チェックバックアップバッチ実行(結果は使用しない)
			DKCManServerUtility.execBat(checkBackupBat, DKCManServerUtility.getSvpHome());
			// The flag is set before changeState, so even a failure inside changeState leads to
			// the reset in finally.
			stateChanged = true;
			controller.changeState(6);

			// 変更後の環境名ディレクトリパス
			String rootDirPath = DKCManServerUtility.getDkcRootDirPath(id);
			// アップグレード前のMODファイル群を削除する。
			for (String deletedModFileName : DELETED_MOD_FILE_LIST) {
				// Each listed name may match several module files for this ID; all matches are
				// deleted before the new micro files are copied.
				for (String modFileName : DKCManServerUtility.getModuleFileList(id, deletedModFileName)) {
					FileAccessUtility.fileDeleteAll(new File(modFileName));
				}
			}
			// ファイルコピー。
			this.copyMicroFiles(rootDirPath, mediaId);
			//dckTmpディレクトリの削除
			String dckTmpDir = DKCManServerUtility.getDckTmpDir(id);
			// A failure deleting the dckTmp directory is only logged as a warning and does not
			// stop the upgrade.
			if (FileAccessUtility.exists(dckTmpDir) == true) {
				try {
					FileAccessUtility.fileDeleteAll(new File(dckTmpDir));
				} catch (DKCManServerException dkcme) {
					LOGGER.warn("upgradeService", id + "\\DKC200\\tmp "
							+ " FileDelete Error.");
				}
			}

			// RMI-API配置
			DKCManServerUtility.copyRmiApi(rootDirPath);
			// DKCINFOファイルに出力。
			ManagedDKCInfo info = this.getManagedDKCInfo(id);
			// The in-memory info gets the new version first, and the DKCINFO file is then written
			// from that same object.
			info.setVersionInfo(version);
			// DKCINFOファイル出力実行
			ServiceSettingFileUtility.outputDKCInfoFile(info, id, new MicroInfo(version.getMicroVer()));
			// タスク登録
			TaskControllerManager.getInstance().registTaskStatus(
					DKCListManager.getInstance().getManagedDKCInfo(id));
			// ポート登録バッチを実行する。
			DKCManServerUtility.execModuleBat(id, "SetPortDkcRegist.bat", false);
			// AST設定ファイルのアップデートを実行する。
			int execResult = DKCManServerUtility.execBatInt(
					DKCManServerUtility.getSupervisorHome() + "assist\\AstStatUpdater.exe",
					false,
					null);
			// Return codes 0 and 1 continue. 2 and 4 throw 005039, 3 throws 008003, and any other
			// value throws 005001, each logged first.
			switch (execResult) {
				case 0:
				case 1: // 正常
					break;
				case 2: // ASSIST設定ファイル更新失敗
					LOGGER.error("upgradeService", "Failed to update ASSIST configuration file.");
					throw new DKCManServerException("215", "42", "005039", null);

				case 3: // DKCディレクトリなし
					LOGGER.error("upgradeService", "DKC directory not found.");
					throw new DKCManServerException("215", "42", "008003", null);

				case 4: // DKC設定ファイル更新失敗
					LOGGER.error("upgradeService", "Failed to update DKC configuration file.");
					throw new DKCManServerException("215", "42", "005039", null);

				default: // 未定義
					LOGGER.error("upgradeService", "Unknown ReturnCode. AstStatUpdater=" +
							execResult);
					throw new DKCManServerException("215", "42", "005001", null);
			}

		} catch (DKCManServerException ex) {
			// バックアップを再度有効化
			if (!DKCManServerUtility.execBat(enableBackupBat, DKCManServerUtility.getSvpHome())) {
				// If re-enabling backup also fails, a supervisor trouble record is raised, but the
				// original exception is still the one rethrown.
				DKCManTroubleShootUtility.errorSupervisor("TRNASB000003");
			}

			throw ex;
		} finally {
			// Runs on both success and failure, after the catch block's batch on the failure path.
			if (stateChanged) {
				// 状態を変更
				controller.changeState(0);
			}

			// メディアディレクトリ削除
			String mediaDataDirPath = DKCManServerUtility.getSvpHome()
					+ "wk\\supervisor\\DkcMan\\data\\"
					+ mediaId;

			// The media data directory is removed however the upgrade ends. A delete failure is
			// swallowed so it cannot replace the upgrade's own result or exception.
			if (FileAccessUtility.exists(mediaDataDirPath)) {
				try {
					FileAccessUtility.fileDeleteAll(new File(mediaDataDirPath));
				} catch (DKCManServerException ex) {
					// 削除失敗は無視する
				}
			}

			// The lock is released last, after the state reset and the media cleanup.
			if (null != lock) {
				EnvHandleLock.unlock(lock);
			}
		}

		//バックアップの再度有効化
		boolean enableStatus = Boolean.valueOf(DKCManServerUtility.execBat(enableBackupBat, DKCManServerUtility.getSvpHome()));
		// Reached only on success, because the catch rethrows; each upgrade therefore runs the
		// enable batch once. Here, unlike the failure path, a failed enable is turned into a
		// 007001 exception.
		if (!enableStatus) {
			// バックアップタスク復帰失敗
			DKCManTroubleShootUtility.errorSupervisor("TRNASB000003");
			throw new DKCManServerException("215",
					"42",
					"007001",
					null);
		}

	}

	/**
	 * アップグレード可能かどうかをチェックする。
	 * @param id DKC ID
	 * @param version アップグレード対象バージョン
	 * @param mediaId 媒体ID
	 * @throws DKCManServerException 例外発生時。
	 */
	private void preCheck(String id, DKCServiceVersionInfo version, String mediaId)
			throws DKCManServerException {
		// アップグレード対象サービスが存在しているか
		if (!containsId(id)) {
			// An unknown ID is rejected before any media property is read. The later checks run in
			// order (function bits, multi-run compatibility, status, files, disk space, checksum),
			// and the first failure stops the rest.
			DKCManServerUtility.throwDKCManServerException("No such DKC ID",
					"005001");
		}

		// 機能絞込チェック
		chkFuncBit(mediaId);
		// 機能ビットマップを取得する。
		Properties prop = getMediaFuncBitProp(mediaId);
		//環境重複チェック
		if (FuncBitUtility.getFuncBit(DKCManServerUtility.getSvpHome(),
				"com.elbelio.lanvivan.funcbit.service.multi", id)) {
			// 媒体側の環境重複動作の可否。
			boolean dBit = Boolean.valueOf(prop.getProperty("com.elbelio.lanvivan.funcbit.service.multi", "false"));
			// 対象環境の有効状態を取得する。
			boolean dupBit = DKCListManager.getInstance().getManagedDKCInfo(id).isEnable();
			// When the environment's multi-run function bit is set, the upgrade is refused if the
			// media does not allow multi-run while the target is enabled. A missing media property
			// counts as false.
			if(!dBit && dupBit) {
				DKCManServerUtility.throwDKCManServerException("005036");
			}
		}

		// アップグレード対象サービスの情報を取得する。
		ManagedDKCInfo info = this.getManagedDKCInfo(id);

		// Only status 0 or 4 may be upgraded; any other status throws 005021 with the status in
		// the message.
		if(info.getStatus() != 0 && info.getStatus() != 4) {
			// DKC環境状態により処理エラー。
			DKCManServerUtility.throwDKCManServerException("DKC status:" + info.getStatus() , "005021");
		}

		// 更新可能かどうかチェックする(ファイルが存在するかどうか)
		chkFileExists(mediaId);
		// ディスク容量をチェックする。
		if (!DKCManServerUtility.checkDiskCapacityForMicroInstoll()) {
			//ディスク容量不足
			DKCManServerUtility.throwDKCManServerException("005011");
		}

		// チェックサムチェック
		checkSumValue(mediaId);
	}
}
