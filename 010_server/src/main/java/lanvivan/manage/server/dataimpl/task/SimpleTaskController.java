/*
 * Runs one module's service for each environment (DKC). Subclasses supply start, stop and the
 * per-environment operations, while this base class supplies the module paths under the
 * environment root and a shared way to read status. On the status path, execStatusCLI runs
 * status.bat and collects its output lines. getCLIState then parses lines of the form "process
 * state" and combines them with mergeState. The combined state is written either into a given
 * ManagedDKCInfo or into the shared DKCListManager, always using "008002" as the error detail for
 * state 5 and "0" otherwise.
 */
package lanvivan.manage.server.dataimpl.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;

/**
 * 1モジュールのサービスを環境ごとに制御するタスクコントローラの基底クラスです。<br />
 * 状態取得コマンド(既定では環境のモジュールディレクトリの status.bat)は、プロセスごとに
 * 「プロセス名 状態」の行を出力します。<br />
 * プロセス状態: 0:停止 1:動作中 2:開始中 3:停止中 4:開始失敗 5:異常
 */
public abstract class SimpleTaskController {

	/** 状態取得バッチ名 */
	public static final String STATUS_BAT = "status.bat";

	/**
	 * Used both as the folder name under the environment root and as the key for this module's
	 * process status in ManagedDKCInfo and DKCListManager.
	 */
	private final String moduleId;

	private final String name;

	/**
	 * @param moduleId モジュールID(環境ルート直下のモジュールディレクトリ名)
	 * @param name 名前
	 */
	protected SimpleTaskController(String moduleId, String name) {
		this.moduleId = moduleId;
		this.name = name;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return サービスの表示名
	 */
	public String getDefaultDispName() {
		return name;
	}

	/**
	 * @return タスクの状態(0:停止 1:動作中)
	 */
	public int getTaskState() {
		// Returns whatever the subclass's updateState returns; this class adds no check of its
		// own.
		return updateState();
	}

	/**
	 * @param dkcId DKC ID
	 * @return true:この環境でサービスが有効(環境ルート直下にモジュールディレクトリがある)
	 */
	public boolean isEnable(String dkcId) {
		// The path is joined with backslashes, so it only matches when the environment root path
		// uses that separator.
		return FileAccessUtility.exists(DKCManServerUtility.getDkcRootDirPath(dkcId) + "\\" + moduleId);
	}

	/**
	 * 環境情報にこのサービスのプロセス状態({@link #updateServiceState(String)})を登録します。
	 * @param info 管理対象DKC情報
	 */
	public void registProcessStatus(ManagedDKCInfo info) {
		int state = updateServiceState(info.getDkcId());
		// State 5 is stored with error detail "008002" and every other state with "0"; the "215"
		// and "42" arguments are passed through unchanged.
		info.getProcessStatus(moduleId).setError(state, "215", "42", state == 5 ? "008002" : "0");
	}

	public abstract void start() throws DKCManServerException;

	public abstract void stop() throws DKCManServerException;

	public abstract int updateState();

	public abstract void addService(String dkcId, ManagedDKCInfo info) throws DKCManServerException;

	public abstract void removeService(String dkcId) throws DKCManServerException;

	public abstract void startService(String dkcId) throws DKCManServerException;

	public abstract void stopService(String dkcId) throws DKCManServerException;

	/**
	 * @param dkcId DKC ID
	 * @return このサービスのプロセス状態
	 */
	public abstract int updateServiceState(String dkcId);

	public abstract void setServiceStartup(String dkcId, boolean isStartup) throws DKCManServerException;

	/**
	 * @return グループ番号(開始はこの昇順、停止は降順)
	 */
	public abstract int getGroupNumber();

	public abstract boolean canSupport(String dkcId);

	public abstract void preStartService(String dkcId) throws DKCManServerException;

	/**
	 * @param dkcId DKC ID
	 * @return このモジュールの status.bat のパス
	 */
	protected String getStatusBatPath(String dkcId) {
		return DKCManServerUtility.getDkcRootDirPath(dkcId) + "\\" + moduleId + "\\" + STATUS_BAT;
	}

	/**
	 * @param dkcId DKC ID
	 * @return true:このモジュールに status.bat がある
	 */
	protected boolean isStatusBatSupported(String dkcId) {
		return FileAccessUtility.exists(getStatusBatPath(dkcId));
	}

	/**
	 * 状態取得コマンド(status.bat)を実行して出力行を返します。
	 * @param dkcId DKC ID
	 * @return 出力行
	 * @throws DKCManServerException 実行失敗、または復帰コードが0以外(008002)
	 */
	protected List<String> execStatusCLI(String dkcId) throws DKCManServerException {
		List<String> lines = new ArrayList<String>();
		// A nonzero exit code becomes a DKCManServerException with code 008002, and any output
		// already read into the local list is dropped.
		if (DKCManServerUtility.execBatInt(getStatusBatPath(dkcId), false, lines) != 0) {
			DKCManServerUtility.throwDKCManServerException("008002");
		}
		return lines;
	}

	/**
	 * 状態取得コマンドの結果を環境情報に登録します。
	 * @param info 管理対象DKC情報
	 */
	protected void registCLIProcessStatus(ManagedDKCInfo info) {
		int state = getCLIState(info.getDkcId());
		info.getProcessStatus(moduleId).setError(state, "215", "42", state == 5 ? "008002" : "0");
	}

	/**
	 * 状態取得コマンドの結果で管理対象DKCのプロセス状態を更新します。
	 * @param dkcId DKC ID
	 * @return プロセス状態
	 */
	protected int updateCLIServiceState(String dkcId) {
		int state = getCLIState(dkcId);
		// This writes through the DKCListManager singleton, unlike registCLIProcessStatus, which
		// only changes the ManagedDKCInfo it was given. The new state is therefore visible to
		// anyone who reads the shared list.
		DKCListManager.getInstance().setError(dkcId, moduleId, state, "215", "42", state == 5 ? "008002" : "0");
		return state;
	}

	private int getCLIState(String dkcId) {
		List<Integer> states = new ArrayList<Integer>();
		try {
			for (String line : execStatusCLI(dkcId)) {
				// A line counts only if it has exactly two whitespace-separated tokens and the
				// second is a single digit from 0 to 5. For example, "svc 1" counts, while "my svc
				// 1", "svc 10" and blank lines are skipped.
				String[] parts = line.trim().split("\\s+");
				if (parts.length == 2 && parts[1].matches("[0-5]")) {
					states.add(Integer.valueOf(parts[1]));
				}
			}
		} catch (DKCManServerException e) {
			// A status command that cannot run, or that exits with a nonzero code, is reported as
			// state 5 (error) instead of throwing.
			return 5;
		}
		// If no line matched, the list is empty and mergeState returns 0.
		return mergeState(states);
	}

	/**
	 * 複数プロセスの状態をまとめます。<br />
	 * 異常(5)、開始失敗(4)があればそれ、すべて停止(またはなし)なら0、すべて動作中なら1、
	 * 停止中(3)があれば3、開始中(2)があれば2、それ以外(動作中と停止の混在: 開始できなかったものがある)は4。
	 * @param states プロセス状態の一覧
	 * @return まとめた状態
	 */
	public static int mergeState(Collection<Integer> states) {
		// Checks run in priority order: 5, then 4, then all stopped, then all running, then 3,
		// then 2. For example, [1, 2, 3] gives 3 because 3 is tested before 2, and [1, 0] passes
		// every test and ends at 4.
		if (states.contains(5)) {
			return 5;
		}
		if (states.contains(4)) {
			return 4;
		}
		boolean allStopped = true;
		boolean allRunning = true;
		// Each element is unboxed, so a null in the collection throws NullPointerException. An
		// empty collection skips the loop and returns 0.
		for (int s : states) {
			allStopped &= s == 0;
			allRunning &= s == 1;
		}
		if (allStopped) {
			return 0;
		}
		if (allRunning) {
			return 1;
		}
		if (states.contains(3)) {
			return 3;
		}
		if (states.contains(2)) {
			return 2;
		}
		return 4;
	}
}
