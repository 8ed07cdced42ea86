package com.elbelio.lanvivan.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Factories for the components and layouts of the client's windows.
 */
public class SanGuiUtility {

	private SanGuiUtility() {}

	public static JButton newButton(String text) {
		return new JButton(text);
	}

	public static JLabel newLabel(String text, int horizontalAlignment, int verticalAlignment) {
		JLabel label = new JLabel(text, horizontalAlignment);
		label.setVerticalAlignment(verticalAlignment);
		return label;
	}

	/**
	 * A text field of the given preferred width in pixels.
	 */
	public static JTextField newTextField(String text, int width, int horizontalAlignment) {
		JTextField field = new JTextField(text);
		field.setHorizontalAlignment(horizontalAlignment);
		// Only the width is set; the height stays the field's own.
		field.setPreferredSize(new Dimension(width, field.getPreferredSize().height));
		return field;
	}

	public static SanTablePane newTablePane() {
		return new SanTablePane();
	}

	/**
	 * Lays the components out as a grid on the host: each inner array is a row, and the n-th
	 * components of all rows form a column. The flags turn on the gaps between components and
	 * between the components and the host's edges.
	 */
	public static GroupLayout createGroupLayout(Container host, boolean autoCreateGaps,
			boolean autoCreateContainerGaps, Component[][] rows) {
		GroupLayout layout = new GroupLayout(host);
		layout.setAutoCreateGaps(autoCreateGaps);
		layout.setAutoCreateContainerGaps(autoCreateContainerGaps);

		int columns = 0;
		// The longest row sets the column count; shorter rows leave their last columns empty.
		for (Component[] row : rows) columns = Math.max(columns, row.length);

		GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
		for (int column = 0; column < columns; column++) {
			GroupLayout.ParallelGroup group = layout.createParallelGroup();
			for (Component[] row : rows) {
				if (column < row.length) group.addComponent(row[column]);
			}
			horizontal.addGroup(group);
		}

		GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
		// Each component goes into one column group and one row group, and GroupLayout requires
		// both.
		for (Component[] row : rows) {
			// Baseline alignment lines up label text and field text within a row.
			GroupLayout.ParallelGroup group = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
			for (Component component : row) group.addComponent(component);
			vertical.addGroup(group);
		}

		layout.setHorizontalGroup(horizontal);
		layout.setVerticalGroup(vertical);
		return layout;
	}

	/**
	 * Waits the given milliseconds; an interrupt ends the wait early and is kept on the thread.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching cleared, so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}

}
