/*
 * Process-wide registry that hands out one ServiceStateController per DKC ID. Each controller is
 * created lazily and kept for the life of the JVM, so all callers for the same ID synchronize on
 * the same controller.
 */
package lanvivan.manage.server.dataimpl.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 環境ごとの{@link ServiceStateController}を保持します。
 */
public class ServiceControllerManager {

	private static ServiceControllerManager INSTANCE;

	/**
	 * A plain HashMap guarded by the synchronized getController; no entry is ever removed here.
	 */
	private final Map<String, ServiceStateController> controllers = new HashMap<String, ServiceStateController>();

	private ServiceControllerManager() {
	}

	public static synchronized ServiceControllerManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ServiceControllerManager();
		}
		return INSTANCE;
	}

	/**
	 * @param id DKC ID
	 * @return 環境の状態制御オブジェクト
	 */
	public synchronized ServiceStateController getController(String id) {
		ServiceStateController controller = controllers.get(id);
		// Creates a controller for any ID it is asked for, whether or not that ID is managed.
		if (controller == null) {
			controller = new ServiceStateController(id);
			controllers.put(id, controller);
		}
		return controller;
	}
}
