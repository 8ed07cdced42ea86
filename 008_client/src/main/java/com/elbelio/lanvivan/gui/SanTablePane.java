package com.elbelio.lanvivan.gui;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A scrolling, read-only table whose columns are set by name and whose rows are text.
 */
public class SanTablePane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	protected final DefaultTableModel tableModel = new DefaultTableModel() {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			// Cells are never edited through the table; rows change only through the model.
			return false;
		}
	};

	protected final JTable table = new JTable(tableModel);

	protected List<String> columnNames;

	public SanTablePane() {
		setViewportView(table);
	}

	public JTable getTable() {
		return table;
	}

	public DefaultTableModel getTableModel() {
		return tableModel;
	}

	/**
	 * Sets the column names that initializeTable applies; null means no columns.
	 */
	public void setColumnNames(List<String> columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * Removes all rows and applies the column names.
	 */
	public void initializeTable() {
		tableModel.setRowCount(0);
		// Applying the names also sets the column count, so call setColumnNames first.
		tableModel.setColumnIdentifiers(columnNames == null ? new Object[0] : columnNames.toArray());
	}

	/**
	 * Returns the cells of the selected row as text, or null when no row is selected.
	 */
	public String[] getSelectedRowData() {
		int row = table.getSelectedRow();
		if (row < 0) return null;
		// The view index must become a model index once the table is sorted or filtered.
		row = table.convertRowIndexToModel(row);
		String[] data = new String[tableModel.getColumnCount()];
		for (int column = 0; column < data.length; column++) {
			Object value = tableModel.getValueAt(row, column);
			// Empty cells stay null rather than becoming the text "null".
			data[column] = value == null ? null : value.toString();
		}
		return data;
	}

}
