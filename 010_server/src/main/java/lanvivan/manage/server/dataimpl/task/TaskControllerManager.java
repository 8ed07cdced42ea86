/*
 * Holds the task controllers (Assist and SMI-S) in a lazily created singleton, sorted by ascending
 * group number once at construction. start, stop and registTaskStatus each walk that stored order.
 * getControllers hands out a copy of the list, so the order cannot be changed from outside.
 */
package lanvivan.manage.server.dataimpl.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.ManagedDKCInfo;

/**
 * タスクコントローラ(ASSIST、SMI-S)を保持します。グループ番号順に並びます。
 */
public class TaskControllerManager {

	private static TaskControllerManager INSTANCE;

	private final List<SimpleTaskController> controllers = new ArrayList<SimpleTaskController>();

	private TaskControllerManager() {
		controllers.add(new AssistTaskController());
		controllers.add(new SMISTaskController());
		Collections.sort(controllers, new Comparator<SimpleTaskController>() {
			@Override
			public int compare(SimpleTaskController a, SimpleTaskController b) {
				// Subtracting group numbers gives an ascending order. Collections.sort is stable,
				// so controllers with equal group numbers keep their insertion order, Assist
				// before SMI-S.
				return a.getGroupNumber() - b.getGroupNumber();
			}
		});
	}

	/**
	 * The method is synchronized so that concurrent first calls build only one instance, and with
	 * it one set of controllers.
	 */
	public static synchronized TaskControllerManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TaskControllerManager();
		}
		return INSTANCE;
	}

	/**
	 * @return タスクコントローラの一覧(グループ番号順)
	 */
	public List<SimpleTaskController> getControllers() {
		// Callers get a new list that shares the same controller objects, so adding to or
		// reordering the copy does not affect this manager.
		return new ArrayList<SimpleTaskController>(controllers);
	}

	/**
	 * 各タスクを開始します。
	 * @throws DKCManServerException 開始失敗時
	 */
	public void start() throws DKCManServerException {
		for (SimpleTaskController controller : controllers) {
			// The first controller that throws ends the loop, so the controllers after it are not
			// started.
			controller.start();
		}
	}

	/**
	 * 各タスクを停止します。
	 * @throws DKCManServerException 停止失敗時
	 */
	public void stop() throws DKCManServerException {
		for (SimpleTaskController controller : controllers) {
			// As with start, an exception from one controller leaves the later ones not stopped.
			controller.stop();
		}
	}

	/**
	 * 環境をサポートする各タスクのプロセス状態を環境情報に登録します。
	 * @param info 管理対象DKC情報
	 */
	public void registTaskStatus(ManagedDKCInfo info) {
		for (SimpleTaskController controller : controllers) {
			// A controller that does not support the environment writes no process status entry
			// into info.
			if (controller.canSupport(info.getDkcId())) {
				controller.registProcessStatus(info);
			}
		}
	}
}
