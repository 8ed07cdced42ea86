/*
 * Builds a modeless dialog from caller-supplied rows of components laid out as a grid, with OK
 * wired to the caller's listener and, when more than one button is asked for, Cancel wired to the
 * dialog itself. The constructor only sizes and positions the dialog; the caller shows it, and the
 * OK listener must call close, as OK does nothing else here.
 */
package com.elbelio.lanvivan.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * An input dialog: rows of components above an OK button, and a Cancel button when two buttons
 * are asked for. OK goes to the given listener, which reads the components and closes the dialog;
 * Cancel closes it.
 */
public class SanDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	protected final JButton okButton = SanGuiUtility.newButton("OK");
	/**
	 * Null when only OK is shown.
	 */
	protected JButton cancelButton;

	public SanDialog(Frame owner, Component parent, String title, ActionListener listener,
			List<List<Component>> componentsList, int numberOfButtons) {
		super(owner, title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		Component[][] rows = new Component[componentsList.size()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = componentsList.get(i).toArray(new Component[0]);
		}
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(SanGuiUtility.createGroupLayout(inputPanel, true, true, rows));

		okButton.addActionListener(listener);
		Component[] buttons = new Component[] { okButton };
		// A count of 0 or 1 gives OK alone.
		if (numberOfButtons > 1) {
			cancelButton = SanGuiUtility.newButton("Cancel");
			cancelButton.addActionListener(this);
			buttons = new Component[] { okButton, cancelButton };
		}
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(SanGuiUtility.createGroupLayout(buttonPanel, true, true, new Component[][] { buttons }));

		getContentPane().add(inputPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// pack must come first so that the size is known when the dialog is centred over the
		// parent.
		pack();
		setLocationRelativeTo(parent);
	}

	public JButton getOkButton() {
		return okButton;
	}

	public void close() {
		setVisible(false);
		dispose();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(cancelButton)) close();
	}

}
