/*
 * Command-line entry that starts the task controllers and runs one start, stop or upgrade command
 * on a DKC ID (status runs none). It then prints each managed DKC's status, stops the controllers
 * and exits. A DKCManServerException from the command is printed and gives exit code 1, yet the
 * status is still printed.
 */
package lanvivan.manage.server;

import lanvivan.manage.server.data.DKCManServerException;
import lanvivan.manage.server.data.DKCServiceVersionInfo;
import lanvivan.manage.server.data.ManagedDKCInfo;
import lanvivan.manage.server.dataimpl.DKCListManager;
import lanvivan.manage.server.dataimpl.exe.start.StartServiceExecutor;
import lanvivan.manage.server.dataimpl.exe.upgrade.UpgradeServiceExecutor;
import lanvivan.manage.server.dataimpl.service.ServiceControllerManager;
import lanvivan.manage.server.dataimpl.task.SimpleTaskController;
import lanvivan.manage.server.dataimpl.task.TaskControllerManager;

/**
 * DKCManServer の起動クラスです。タスクコントローラを開始し、指定された環境の操作を実行します。<br />
 * 引数: start DKCID | stop DKCID | upgrade DKCID 媒体ID マイクロバージョン | status<br />
 * 媒体IDは SVP_HOME\wk\supervisor\DkcMan\data\ にある媒体ディレクトリの名前です。
 */
public class DKCManServerMain {

	public static void main(String[] args) throws Exception {
		// With no arguments it exits with 2 before any controller is started.
		if (args.length == 0) {
			System.err.println("usage: start DKCID | stop DKCID | upgrade DKCID MEDIAID MICROVER | status");
			System.exit(2);
		}
		int exitCode = 0;
		TaskControllerManager.getInstance().start();
		try {
			// Each command is matched together with its argument count, so a known name with the
			// wrong count, such as "stop" alone, falls through to the unknown-command branch.
			if ("start".equals(args[0]) && args.length == 2) {
				StartServiceExecutor.getInstance().startService(args[1]);
			} else if ("stop".equals(args[0]) && args.length == 2) {
				// An ID missing from the managed list is refused with 215-42: 005001 before any
				// controller is looked up.
				if (!DKCListManager.getInstance().getManagedDKCID().contains(args[1])) {
					throw new DKCManServerException("215", "42", "005001", null);
				}
				ServiceControllerManager.getInstance().getController(args[1]).stopService();
			} else if ("upgrade".equals(args[0]) && args.length == 4) {
				// Only the micro version comes from the command line; the configuration version
				// and system type are copied from the DKC's current version info when it has one,
				// and otherwise stay null.
				DKCServiceVersionInfo version = new DKCServiceVersionInfo();
				version.setMicroVer(args[3]);
				ManagedDKCInfo info = DKCListManager.getInstance().getManagedDKCInfo(args[1]);
				if (info != null && info.getVersionInfo() != null) {
					version.setCnfVer(info.getVersionInfo().getCnfVer());
					version.setSystemType(info.getVersionInfo().getSystemType());
				}
				UpgradeServiceExecutor.getInstance().upgradeService(args[1], version, args[2]);
			} else if (!"status".equals(args[0])) {
				System.err.println("unknown command: " + java.util.Arrays.toString(args));
				System.exit(2);
			}
		} catch (DKCManServerException e) {
			System.out.println("error " + e);
			exitCode = 1;
		}
		printStatus();
		TaskControllerManager.getInstance().stop();
		System.exit(exitCode);
	}

	private static void printStatus() {
		for (ManagedDKCInfo info : DKCListManager.getInstance().getManagedDKCInfoList()) {
			// Each DKC's controller refreshes its state before the status line is built from it.
			ServiceControllerManager.getInstance().getController(info.getDkcId()).updateState();
			StringBuilder line = new StringBuilder(info.getDkcId() + " status=" + info.getStatus() + " version="
					+ (info.getVersionInfo() == null ? "" : info.getVersionInfo().getMicroVer()));
			for (SimpleTaskController task : TaskControllerManager.getInstance().getControllers()) {
				// Only controllers that support this DKC add an entry; getProcessStatus creates a
				// stopped entry for a module not seen before.
				if (task.canSupport(info.getDkcId())) {
					line.append(" ").append(info.getProcessStatus(task.getModuleId()));
				}
			}
			System.out.println(line);
		}
	}
}
