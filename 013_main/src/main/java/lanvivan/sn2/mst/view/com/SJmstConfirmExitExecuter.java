/*
 * Confirm-dialog executer for exiting: the title and message come from the EXIT_TITLE and
 * EXIT_MESSAGE guidance texts, and execute ends the application through
 * SJmstApplicationManager.exit.
 */
package lanvivan.sn2.mst.view.com;

import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.view.dialog.SJmstConfirmExecuter;

/**
 * 中止確認ダイアログの「OKボタン」の実行クラス.
 *
 */
public class SJmstConfirmExitExecuter implements SJmstConfirmExecuter {

	private static final String CLASSNAME = SJmstConfirmExitExecuter.class.getSimpleName();

	public SJmstConfirmExitExecuter() {
		SJmstApplicationManager.putViewLog(CLASSNAME, CLASSNAME, "Created.");
	}

	public boolean execute() {
		SJmstApplicationManager.putViewLog(CLASSNAME, "execute", "Start.");
		SJmstApplicationManager.exit();
		// In practice not reached, because exit calls System.exit, which does not return normally.
		return true;
	}

	public String getTitle() {
		return SJmstApplicationManager.getGuidance("EXIT_TITLE");
	}

	public String getMsg() {
		return SJmstApplicationManager.getGuidance("EXIT_MESSAGE");
	}
}
