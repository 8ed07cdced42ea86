/*
 * Drives start, stop and state refresh for one environment by looping over the task controllers
 * that support and enable it. Start and stop first store a transitional state (2 or 3) and then
 * run every task. In finally they recompute the state from the tasks, so a failure does not leave
 * the transitional value behind. updateState merges the tasks' states into one value and stores it
 * in the environment's ManagedDKCInfo, except while that info shows upgrade (6) or config error
 * (7). Every public method synchronizes on this controller, and there is one controller per ID.
 */
package lanvivan.manage.server.dataimpl.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.com.log.DKCManServerLogger;
import lanvivan.manage.server.dataimpl.task.SimpleTaskController;
import lanvivan.manage.server.dataimpl.task.TaskControllerManager;

/**
 * 1つの環境のサービス状態を制御します。<br />
 * 環境のサービスは、その環境をサポートし({@code canSupport})有効な({@code isEnable})
 * 各タスクコントローラのサービスです。環境の状態はそれらのプロセス状態から決まります。<br />
 * 環境の状態: 0:停止 1:動作中 2:開始中 3:停止中 4:異常 6:アップグレード中 7:設定ファイル異常
 */
public class ServiceStateController {

	private static final DKCManServerLogger LOGGER = DKCManServerLogger.getLogger(ServiceStateController.class.getSimpleName());

	private final String id;

	/**
	 * Package-private; instances are obtained through ServiceControllerManager, which keeps one
	 * per ID.
	 */
	ServiceStateController(String id) {
		this.id = id;
	}

	/**
	 * 環境のサービスをグループ番号順に開始します。
	 * @throws DKCManServerException 開始失敗時
	 */
	public synchronized void startService() throws DKCManServerException {
		changeState(2);
		try {
			for (SimpleTaskController task : getTasks()) {
				// preStartService runs just before each task's own start. A throw from either call
				// ends the loop, so the later tasks are left unstarted.
				task.preStartService(id);
				task.startService(id);
			}
		} finally {
			updateState();
		}
	}

	/**
	 * 環境のサービスをグループ番号の逆順に停止します。
	 * @throws DKCManServerException 停止失敗時
	 */
	public synchronized void stopService() throws DKCManServerException {
		changeState(3);
		List<SimpleTaskController> tasks = getTasks();
		// Reversed so that tasks stop in the opposite order to the start loop.
		Collections.reverse(tasks);
		try {
			for (SimpleTaskController task : tasks) {
				task.stopService(id);
			}
		} finally {
			updateState();
		}
	}

	/**
	 * 各サービスの状態を取得して環境の状態を更新します。<br />
	 * アップグレード中(6)、設定ファイル異常(7)の環境は更新しません。
	 * @return 環境の状態。登録されていない環境は-1。
	 */
	public synchronized int updateState() {
		ManagedDKCInfo info = DKCListManager.getInstance().getManagedDKCInfo(id);
		if (info == null) {
			return -1;
		}
		// Upgrade and config error states are returned unchanged until something sets the state
		// explicitly, for example through changeState.
		if (info.getStatus() == 6 || info.getStatus() == 7) {
			return info.getStatus();
		}
		List<Integer> states = new ArrayList<Integer>();
		for (SimpleTaskController task : getTasks()) {
			states.add(task.updateServiceState(id));
		}
		// mergeState folds the task states into one value. A result of 5 is stored as abnormal
		// (4), so this method never leaves 5 in the environment state.
		int state = SimpleTaskController.mergeState(states);
		if (state == 5) {
			state = 4;
		}
		if (state != info.getStatus()) {
			LOGGER.info("updateState", id + " : " + info.getStatus() + " -> " + state);
		}
		// Stored even when unchanged; the log line above is written only for real changes.
		info.setStatus(state);
		return state;
	}

	/**
	 * 環境の状態を設定します。
	 * @param state 状態
	 */
	public synchronized void changeState(int state) {
		// An unknown ID is ignored.
		ManagedDKCInfo info = DKCListManager.getInstance().getManagedDKCInfo(id);
		if (info != null) {
			info.setStatus(state);
		}
	}

	private List<SimpleTaskController> getTasks() {
		List<SimpleTaskController> tasks = new ArrayList<SimpleTaskController>();
		for (SimpleTaskController task : TaskControllerManager.getInstance().getControllers()) {
			// Filtered again on every call, so a change to a task's support or enable flag takes
			// effect on the next start, stop or refresh.
			if (task.canSupport(id) && task.isEnable(id)) {
				tasks.add(task);
			}
		}
		return tasks;
	}
}
