/*
 * Displays a data object as a tree on the left and, for the selected tree node, a three-column
 * form of its plain members on the right. The tree is built recursively: each object member
 * becomes a child even when unset, and each list member becomes a label node counting its
 * elements, with one child per element. Selecting a node feeds its Node to the form; editing a
 * Value cell creates any unset objects up the parent chain, then parses the text into the member.
 * Data errors are shown in an exception dialog rather than thrown.
 */
package com.elbelio.lanvivan.gui;

import com.elbelio.lanvivan.data.SanClass;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanList;
import com.elbelio.lanvivan.data.SanObject;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Shows a data object as a tree of its object and list members (left) and, for the selected
 * node, a form of its plain members (right). A plain member's value can be edited in the form;
 * editing a member of an object that is not set yet creates that object.
 */
public class SanTreeAndFormPane extends JSplitPane implements TreeSelectionListener {

	private static final long serialVersionUID = 1L;

	protected final Frame owner;
	protected final JTree tree = new JTree(new DefaultMutableTreeNode());
	protected final FormModel formModel = new FormModel();
	protected final JTable form = new JTable(formModel);

	public SanTreeAndFormPane(Frame owner) {
		super(JSplitPane.HORIZONTAL_SPLIT);
		this.owner = owner;
		tree.addTreeSelectionListener(this);
		setLeftComponent(new JScrollPane(tree));
		setRightComponent(new JScrollPane(form));
	}

	/**
	 * Shows the data object, or nothing for null, with its root selected.
	 */
	public void setData(SanObject data) {
		// For null data the tree gets an empty, hidden root and the form is cleared.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		if (data != null) {
			root = treeNode(new Node(null, null, data, data.getSanClass().getName(), data.getSanClass()));
		}
		tree.setModel(new DefaultTreeModel(root));
		tree.setRootVisible(data != null);
		// getRowCount grows as rows expand, so this loop reaches and opens every nested row.
		for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
		formModel.show(data == null ? null : (Node) root.getUserObject());
		if (data != null) tree.setSelectionPath(new TreePath(root));
	}

	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode selected = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		// List label nodes hold a String, so selecting one, or nothing, empties the form.
		Object node = selected == null ? null : selected.getUserObject();
		formModel.show(node instanceof Node ? (Node) node : null);
	}

	protected DefaultMutableTreeNode treeNode(Node node) {
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
		for (String name : node.sanClass.memberNames()) {
			try {
				SanClass member = node.sanClass.memberClass(name);
				// getMember returns null for an unset member, where getObj would throw NOT_SET and
				// getList would add an empty list to the data.
				Object value = node.obj == null ? null : node.obj.getMember(name);
				if (SanClass.OBJECT.equals(member.getType())) {
					// An unset object member still gets a Node, with its class but no object, so
					// its members appear and can be edited.
					treeNode.add(treeNode(new Node(node, name, (SanObject) value, name, member)));
				} else if (SanClass.LIST.equals(member.getType())) {
					SanList list = (SanList) value;
					DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(
							String.format("%s{%d}", name, list == null ? 0 : list.size()));
					for (int i = 0; list != null && i < list.size(); i++) {
						// Each element shares the list's class and carries the list's name as its
						// member, with its index only in the label.
						listNode.add(treeNode(new Node(node, name, list.get(i), String.format("%s[%d]", name, i), member)));
					}
					treeNode.add(listNode);
				}
			} catch (SanDataException e) {
				SanExceptionDialog.viewExceptionDialog(owner, e);
			}
		}
		return treeNode;
	}

	/**
	 * A tree node: an object, or an object member of its parent that is not set yet.
	 */
	protected static class Node {
		final Node parent;
		final String member;
		final String label;
		final SanClass sanClass;
		SanObject obj;

		Node(Node parent, String member, SanObject obj, String label, SanClass sanClass) {
			this.parent = parent;
			this.member = member;
			this.obj = obj;
			this.label = label;
			this.sanClass = sanClass;
		}

		/**
		 * Creates missing objects from the top down: if root R holds unset object a holding unset
		 * object b, b's create calls a's, which sets a from newObj("a") on R's object, then b is
		 * set from newObj("b") on a. The result is kept, so later edits reuse it.
		 */
		SanObject create() throws SanDataException {
			if (obj == null) obj = parent.create().newObj(member);
			return obj;
		}

		@Override
		public String toString() {
			return obj == null ? label + " (not set)" : label;
		}
	}

	/**
	 * The form: one row for each plain member of the shown node.
	 */
	protected class FormModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		private Node node;
		private final List<SanClass> rows = new ArrayList<SanClass>();

		void show(Node node) {
			this.node = node;
			rows.clear();
			if (node != null) {
				for (String name : node.sanClass.memberNames()) {
					try {
						SanClass member = node.sanClass.memberClass(name);
						if (!SanClass.OBJECT.equals(member.getType()) && !SanClass.LIST.equals(member.getType())) rows.add(member);
					} catch (SanDataException e) {
						SanExceptionDialog.viewExceptionDialog(owner, e);
					}
				}
			}
			// Signals a structure change because the row count changes with each node.
			fireTableStructureChanged();
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return 3;
		}

		@Override
		public String getColumnName(int column) {
			return new String[] { "Member", "Type", "Value" }[column];
		}

		public Object getValueAt(int row, int column) {
			SanClass member = rows.get(row);
			if (column == 0) return member.getName();
			if (column == 1) return member.getType();
			try {
				// An object not yet created, like an unset member, shows as empty text.
				return node.obj == null ? "" : node.obj.getMemberToString(member.getName());
			} catch (SanDataException e) {
				return "";
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 2;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			try {
				// Missing objects are created before parsing, so they remain even when the text is
				// rejected; repainting lets labels drop "(not set)".
				node.create().parseAndPutMember(rows.get(row).getName(), String.valueOf(value));
				tree.repaint();
			} catch (SanDataException e) {
				SanExceptionDialog.viewExceptionDialog(owner, e);
			}
			// Fired on success and failure alike, so the cell shows the stored value again after a
			// rejected edit.
			fireTableCellUpdated(row, column);
		}
	}

}
