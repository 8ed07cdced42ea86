package com.elbelio.lanvivan.gui;

import com.elbelio.lanvivan.util.SanLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows an exception to the user: its text, with the stack trace below.
 */
public class SanExceptionDialog {

	private SanExceptionDialog() {}

	/**
	 * Shows a modal error dialog over the owner. Without a display nothing is shown.
	 */
	public static void viewExceptionDialog(Component owner, Throwable e) {
		// JOptionPane cannot show without a display, so headless callers get nothing instead of an
		// exception.
		if (GraphicsEnvironment.isHeadless()) return;
		JTextArea text = new JTextArea(SanLogger.getStackTrace(e));
		text.setEditable(false);
		// Puts the view at the top of the trace rather than at its end.
		text.setCaretPosition(0);
		JScrollPane pane = new JScrollPane(text);
		pane.setPreferredSize(new Dimension(600, 300));
		// Blocks until the user dismisses the dialog.
		JOptionPane.showMessageDialog(owner, new Object[] { e.toString(), pane }, "Exception", JOptionPane.ERROR_MESSAGE);
	}

}
