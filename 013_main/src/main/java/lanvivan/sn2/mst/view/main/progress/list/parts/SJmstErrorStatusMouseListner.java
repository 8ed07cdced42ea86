/*
 * Keeps the exception of a failed update, and on every click shows its message through
 * SJmstApplicationManager.showErrorDialog.
 */
package lanvivan.sn2.mst.view.main.progress.list.parts;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lanvivan.sn2.mst.com.exception.SJmstException;
import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;

/**
 * 更新失敗の表示をクリックした時に、失敗の詳細を表示するリスナー.
 *
 */
public class SJmstErrorStatusMouseListner extends MouseAdapter {

	/** 表示する例外. */
	private final SJmstException exception;

	public SJmstErrorStatusMouseListner(SJmstException e) {
		this.exception = e;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		SJmstApplicationManager.showErrorDialog(exception);
	}
}
