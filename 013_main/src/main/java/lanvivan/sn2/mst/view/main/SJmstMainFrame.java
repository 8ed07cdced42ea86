/*
 * Swing main window whose CardLayout switches between two cards. The unit list card is a table
 * with refresh, apply and cancel buttons; the progress card has one row per updating unit, with
 * SVP and DKC status columns and a close button. SJmstApplicationManager drives it: showUnitList
 * after refresh, showProgress after updateExecute, and setProgressCloseEnabled from checkComplete.
 * main builds the host from settings, then on the event thread creates the frame and calls init
 * before showing the window.
 */
package lanvivan.sn2.mst.view.main;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import lanvivan.sn2.mst.com.SJmstConst;
import lanvivan.sn2.mst.com.data.SJmstUnitData;
import lanvivan.sn2.mst.com.manager.SJmstApplicationManager;
import lanvivan.sn2.mst.host.SJmstSvpHost;
import lanvivan.sn2.mst.view.main.progress.SJmstProgressCloseExecuter;
import lanvivan.sn2.mst.view.main.progress.list.column.SJmstProgressListColumnBase;
import lanvivan.sn2.mst.view.main.progress.list.column.SJmstProgressListDKCUpdateStatusColumn;
import lanvivan.sn2.mst.view.main.progress.list.column.SJmstProgressListSVPUpdateStatusColumn;
import lanvivan.sn2.mst.view.main.unitlist.SJmstUnitListApplyExecuter;
import lanvivan.sn2.mst.view.main.unitlist.SJmstUnitListButtonRefresh;
import lanvivan.sn2.mst.view.main.unitlist.SJmstUnitListCancelExecuter;

/**
 * メイン画面. ユニット一覧とプログレスリストを切り替えて表示する.
 *
 */
public class SJmstMainFrame extends JFrame {

	private static final long serialVersionUID = 4190264791432817553L;

	/**
	 * Card names must match between body.add and cards.show.
	 */
	private static final String CARD_UNITLIST = "unitlist";
	private static final String CARD_PROGRESS = "progress";

	/**
	 * The same width is used for the header cell and each unit cell so that the columns line up.
	 */
	private static final int UNIT_WIDTH = 180;

	private final CardLayout cards = new CardLayout();
	private final JPanel body = new JPanel(cards);
	private final UnitTableModel unitModel = new UnitTableModel();
	private final JPanel progressRows = new JPanel();
	/**
	 * This field initialiser runs before the constructor body, so the guidance file may first be
	 * loaded here.
	 */
	private final JButton progressClose = new JButton(SJmstApplicationManager.getGuidance("PROGRESS_CLOSE"));

	public SJmstMainFrame() {
		super(SJmstApplicationManager.getGuidance("MAIN_TITLE"));
		// The window close box is ignored; the frame goes away only through code that calls
		// dispose, such as SJmstApplicationManager.exit.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setSize(SJmstConst.SIZE_DIM_MAINFRAME);

		// ユニット一覧
		JPanel unitList = new JPanel(new BorderLayout());
		// Check-box edits in column 0 go back through UnitTableModel.setValueAt to each unit's
		// selected flag.
		unitList.add(new JScrollPane(new JTable(unitModel)), BorderLayout.CENTER);
		JPanel unitButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		unitButtons.add(new SJmstUnitListButtonRefresh());
		// A new executer is created on every click.
		unitButtons.add(button("UNITLIST_APPLY", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SJmstUnitListApplyExecuter().execute();
			}
		}));
		unitButtons.add(button("UNITLIST_CANCEL", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SJmstUnitListCancelExecuter().execute();
			}
		}));
		unitList.add(unitButtons, BorderLayout.SOUTH);

		// プログレスリスト
		JPanel progress = new JPanel(new BorderLayout());
		progressRows.setLayout(new BoxLayout(progressRows, BoxLayout.Y_AXIS));
		progress.add(new JScrollPane(progressRows), BorderLayout.CENTER);
		// setProgressCloseEnabled, called from checkComplete, decides when this button can be
		// pressed.
		progressClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SJmstProgressCloseExecuter().execute();
			}
		});
		JPanel progressButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		progressButtons.add(progressClose);
		progress.add(progressButtons, BorderLayout.SOUTH);

		// CardLayout first shows the first card added, so the unit list is visible before any show
		// call.
		body.add(unitList, CARD_UNITLIST);
		body.add(progress, CARD_PROGRESS);
		getContentPane().add(body);
	}

	private JButton button(String guidanceId, ActionListener action) {
		JButton b = new JButton(SJmstApplicationManager.getGuidance(guidanceId));
		b.addActionListener(action);
		return b;
	}

	/** ユニット一覧を表示する. */
	public void showUnitList(List<SJmstUnitData> units) {
		unitModel.setUnits(units);
		cards.show(body, CARD_UNITLIST);
	}

	/** プログレスリストを表示する. */
	public void showProgress(List<SJmstUnitData> units) {
		// Clears the old rows, so each call rebuilds the list rather than appending to it.
		progressRows.removeAll();
		JPanel header = row();
		header.add(cell(SJmstApplicationManager.getGuidance("PROGRESS_LIST_COLUMN_UNIT"), UNIT_WIDTH));
		for (SJmstUnitData u : units) {
			SJmstProgressListColumnBase svp = new SJmstProgressListSVPUpdateStatusColumn();
			SJmstProgressListColumnBase dkc = new SJmstProgressListDKCUpdateStatusColumn();
			// The header holds only the unit cell (count 1) until the first unit arrives; that
			// unit's column objects then supply the header ids and widths, and the header count
			// becomes 3. With no units, no header is added.
			if (header.getComponentCount() == 1) {
				header.add(cell(SJmstApplicationManager.getGuidance(svp.getHeaderID()), svp.getColumnWidth()));
				header.add(cell(SJmstApplicationManager.getGuidance(dkc.getHeaderID()), dkc.getColumnWidth()));
				progressRows.add(header);
			}
			// The columns are bound to the unit here; the test shows their labels follow later
			// status changes.
			svp.setParam(u);
			dkc.setParam(u);
			JPanel row = row();
			row.add(cell(u.getName() + " (" + u.getSerial() + ")", UNIT_WIDTH));
			row.add(svp);
			row.add(dkc);
			progressRows.add(row);
		}
		// Needed because rows are added after the frame is already laid out.
		progressRows.revalidate();
		cards.show(body, CARD_PROGRESS);
	}

	private static JPanel row() {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 1));
		// The maximum height of 28 stops BoxLayout from stretching rows to fill the pane; the
		// width stays unlimited.
		row.setMaximumSize(new Dimension(Integer.MAX_VALUE, 28));
		row.setAlignmentX(LEFT_ALIGNMENT);
		return row;
	}

	private static JLabel cell(String text, int width) {
		JLabel label = new JLabel(text);
		// Cells are 24 high, which fits a 28-high row with 1 pixel of vertical gap.
		label.setPreferredSize(new Dimension(width, 24));
		return label;
	}

	/** プログレスリストの終了ボタンの有効・無効を設定する. */
	public void setProgressCloseEnabled(boolean enabled) {
		progressClose.setEnabled(enabled);
	}

	/** ユニット一覧の表モデル. 1列目で更新対象を選択する. */
	private static class UnitTableModel extends AbstractTableModel {

		private static final long serialVersionUID = -5502770905373271853L;
		/**
		 * Guidance ids, resolved on each getColumnName call.
		 */
		private static final String[] HEADERS = {"UNITLIST_COLUMN_SELECT", "UNITLIST_COLUMN_NAME",
				"UNITLIST_COLUMN_SERIAL", "UNITLIST_COLUMN_SVPMICRO", "UNITLIST_COLUMN_FIRMMICRO"};
		/**
		 * Starts empty so the table can paint before the first setUnits call.
		 */
		private List<SJmstUnitData> units = new java.util.ArrayList<SJmstUnitData>();

		void setUnits(List<SJmstUnitData> units) {
			// Keeps the manager's list object itself, so selection edits reach the same units that
			// updateExecute scans.
			this.units = units;
			fireTableDataChanged();
		}

		public int getRowCount() {
			return units.size();
		}

		public int getColumnCount() {
			return HEADERS.length;
		}

		@Override
		public String getColumnName(int column) {
			return SJmstApplicationManager.getGuidance(HEADERS[column]);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// Columns 0, 3 and 4 are Boolean, which JTable draws as check boxes.
			return column == 1 || column == 2 ? String.class : Boolean.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 0;
		}

		public Object getValueAt(int row, int column) {
			SJmstUnitData u = units.get(row);
			switch (column) {
			case 0:
				return u.isSelected();
			case 1:
				return u.getName();
			case 2:
				return u.getSerial();
			case 3:
				// The same test updateExecute uses to queue an SVP update, so a checked cell means
				// a selected unit will get one.
				return u.getAttr() == 1 || u.isSvpMicroChange();
			default:
				// The default branch covers column 4.
				return u.isAvailableGUMMicro() && u.isGumMicroChange();
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			// Only column 0 is editable, so this is always the selection flag; any value other
			// than Boolean.TRUE clears it.
			units.get(row).setSelected(Boolean.TRUE.equals(value));
		}
	}

	/**
	 * メイン画面を起動する.
	 */
	public static void main(String[] args) throws Exception {
		// Built before the event thread runs, so a settings failure throws from main before any
		// window exists.
		final SJmstSvpHost host = SJmstSvpHost.fromSettings();
		// invokeAndWait makes main wait until the frame has been built and shown.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SJmstMainFrame frame = new SJmstMainFrame();
				// init refreshes and shows the unit list before setVisible, so the window first
				// appears already filled.
				SJmstApplicationManager.init(host, frame);
				frame.setVisible(true);
			}
		});
	}
}
