package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPTree;
import com.pelmevel.ycp.ui.screens.util.YCPDefaultTreeCellRendererForAttribute;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The behaviour of a tree screen: its model document is shown as a tree whose nodes are the
 * elements themselves (MasterData left out). Selecting a node enables the actions
 * getActionsForTreeElement names with those of getPersistentTreeActions; a double click opens the
 * node's detail form (getDetailFormName, else the screen's Modify form).
 */
public class YCPTreeBehavior extends YCPBehavior {

	private YFCDocument treeModelDocument;

	private YFCElement selectedElement;

	public void init(Object obj) {
		super.init(obj);
		// The tree's call works on a document built from the input, which processInputData then
		// completes.
		getData(copyOf(getInputElement()));
		setUniqueKeyAndTitle();
	}

	private static YFCDocument copyOf(YFCElement elem) {
		YFCDocument doc = YFCDocument.createDocument(elem.getNodeName());
		doc.getDocumentElement().setAttributes(elem.getAttributes());
		for (YFCElement child : elem.getChildren()) {
			doc.getDocumentElement().importNode(child);
		}
		return doc;
	}

	/** Reads the tree: the screen's Details (else List) call on the input, else the input itself. */
	public void getData(YFCDocument inDoc) {
		processInputData(inDoc);
		YFCDocument out = null;
		// Details is preferred over List; when the screen defines neither, or the call returns
		// null, the input document is shown as the tree.
		if (getScreenManager().isActionValid("Details")) {
			out = getScreenManager().callDetailActionAPI("Details", inDoc);
		} else if (getScreenManager().isActionValid("List")) {
			out = getScreenManager().callListAPI(inDoc);
		}
		setTreeModelDocument(out == null ? inDoc : out);
		getForm().setModel(getTreeModelDocument().getDocumentElement());
	}

	/** Completes the input of the tree's call: the calling organization of the screen. */
	public void processInputData(YFCDocument inDoc) {
		YFCElement in = inDoc.getDocumentElement();
		// An organization code already in the input is kept; it is filled only when empty and the
		// screen has one.
		if (YFCObject.isVoid(in.getAttribute("CallingOrganizationCode")) && !YFCObject.isVoid(getCallingOrganizationCode())) {
			in.setAttribute("CallingOrganizationCode", getCallingOrganizationCode());
		}
	}

	public YFCDocument getTreeModelDocument() {
		return treeModelDocument;
	}

	public void setTreeModelDocument(YFCDocument doc) {
		treeModelDocument = doc;
	}

	public JTree getTree() {
		return ((YCPTree) getForm()).treGenericTree;
	}

	public YFCElement getSelectedElement() {
		return selectedElement;
	}

	public void setSelectedElement(YFCElement element) {
		selectedElement = element;
		enableActions(element);
	}

	/** Shows the tree model in the tree. */
	public void setData() {
		final YFCElement root = treeModelDocument == null ? null : treeModelDocument.getDocumentElement();
		JTree tree = getTree();
		// A new model on every call: ElementTreeModel keeps no listeners and fires no events, so
		// the tree shows document changes only when its model is replaced.
		tree.setModel(new ElementTreeModel(root));
		tree.setCellRenderer(getTreeCellRenderer(getTreeRendererNodeMap()));
		// setData runs after every create, change and delete; the flag keeps those calls from
		// adding another selection listener each.
		if (tree.getClientProperty("YCP.SelectionBound") == null) {
			tree.putClientProperty("YCP.SelectionBound", Boolean.TRUE);
			// The nodes are the elements themselves; an emptied selection gives null, which leaves
			// only the persistent actions enabled.
			tree.addTreeSelectionListener(e -> setSelectedElement(e.getNewLeadSelectionPath() == null ? null
					: (YFCElement) e.getNewLeadSelectionPath().getLastPathComponent()));
		}
		enableActions(selectedElement);
	}

	/** The actions enabled for the node: its own and the persistent ones, when the screen may modify. */
	private void enableActions(YFCElement element) {
		List<String> names = new ArrayList<String>();
		String[] persistent = getPersistentTreeActions();
		// Overrides may return null, which counts as no actions.
		if (persistent != null) {
			names.addAll(Arrays.asList(persistent));
		}
		if (element != null) {
			String[] own = getActionsForTreeElement(element);
			if (own != null) {
				names.addAll(Arrays.asList(own));
			}
		}
		for (Action action : getForm().getActions()) {
			// Actions are matched by their action command; any action not named is disabled.
			action.setEnabled(names.contains(action.getValue(Action.ACTION_COMMAND_KEY)));
		}
	}

	/** How each kind of node is shown: node name to its NodeDescriptor; none by default. */
	public Map getTreeRendererNodeMap() {
		return new HashMap();
	}

	public TreeCellRenderer getTreeCellRenderer(Map nodeMap) {
		return new YCPDefaultTreeCellRendererForAttribute(nodeMap);
	}

	/** The actions of the node (button names); none by default. */
	public String[] getActionsForTreeElement(YFCElement treeNodeElement) {
		return new String[0];
	}

	/** The actions enabled whatever is selected; none by default. */
	public String[] getPersistentTreeActions() {
		return new String[0];
	}

	/** The form a node opens; by default the screen's Modify form. */
	public String getDetailFormName() {
		return getScreenManager().getDisplayFormForListAction("Modify");
	}

	public boolean isRecordPermanent(YFCElement element) {
		return getScreenManager().isRecordPermanent(element);
	}

	public boolean nodeCanBeDragged(YFCElement treeElement) {
		return false;
	}

	public boolean nodeCanBeDropped(YFCElement droppedElement, int x, int y) {
		return false;
	}

	/** The element that records a drag and drop; the dragged element by default. */
	public YFCElement updateDragDropOperation(YFCElement draggedElement, YFCElement droppedIntoElement) {
		return draggedElement;
	}

	/** Prepares a created element before it joins the tree; nothing by default. */
	public void prepareNodeForInsertIntoTree(YFCElement element) {
	}

	/** A double click opens the node's form. */
	public void treGenericTreeMouseClicked(MouseEvent e) {
		// A single click changes the selection only through the selection listener.
		if (e.getClickCount() == 2) {
			TreePath path = getTree().getPathForLocation(e.getX(), e.getY());
			// A double click off any node does nothing.
			if (path != null) {
				setSelectedElement((YFCElement) path.getLastPathComponent());
				processDoubleClick();
			}
		}
	}

	/** What a double click on a node does: open its form. */
	public void processDoubleClick() {
		doModify();
	}

	/**
	 * Whether the element is the other one or one of its parents, which it may not be dropped
	 * into: then the message is shown.
	 */
	public boolean elementIsParentOfElement(YFCElement parent, YFCElement element, String message) {
		// Walks up from the element itself through its parents, comparing identity, so an equal
		// element elsewhere does not count.
		for (YFCElement e = element; e != null; e = e.getParentElement()) {
			if (e == parent) {
				showError(getForm(), message);
				return true;
			}
		}
		return false;
	}

	public void treeExpansionPerformed(TreeExpansionEvent e) {
	}

	public void treeWillExpandPerformed(TreeExpansionEvent e) {
	}

	/** Create New opens the screen's CreateNew form on the selected node (the input when none is). */
	public void btnCreateNewActionPerformed(ActionEvent ev) {
		performActionFromTemplate("CreateNew");
	}

	public void btnModifyActionPerformed(ActionEvent ev) {
		doModify();
	}

	public void btnDeleteActionPerformed(ActionEvent ev) {
		doDelete();
	}

	public void doModify() {
		YFCPanel form = doModify(selectedElement);
		if (form != null) {
			// This behaviour becomes the form's change listener, so the tree hears of what the
			// form saves.
			form.putClientProperty("UIChangeListener", this);
			showForm(form);
		}
	}

	/** The detail form of the node, or null when it has none. */
	public YFCPanel doModify(YFCElement selected) {
		String formId = getDetailFormName();
		// Nothing opens without a selected node or a detail form name.
		if (selected == null || YFCObject.isVoid(formId)) {
			return null;
		}
		// The modify flag is set on the element before the form is built on it.
		setModifyFlagOnAction(selected);
		return newForm(formId, selected);
	}

	public boolean confirmDeleteAction() {
		return confirmDeleteAction("Delete_Confirmation");
	}

	public boolean confirmDeleteAction(String messageKey) {
		return YCPScreenUtils.getConfirmationMessage(getString(messageKey)) == JOptionPane.YES_OPTION;
	}

	/** Deletes the selected node (the screen's Delete call) after the user confirms. */
	public void doDelete() {
		// Without a selection no confirmation is asked and nothing is deleted.
		if (selectedElement != null && confirmDeleteAction()) {
			performActionFromTemplate("Delete", selectedElement);
		}
	}

	protected YFCElement getActionElement() {
		// Actions run on the screen's input when no node is selected.
		return selectedElement != null ? selectedElement : getInputElement();
	}

	/** A created record joins the tree under the selected node (the root when none is). */
	public void handleCreate(YCPUIChangeEvent event) {
		YFCElement created = event.getElement();
		prepareNodeForInsertIntoTree(created);
		// Needs a tree model document; setData then shows the new node.
		YFCElement parent = selectedElement != null ? selectedElement : treeModelDocument.getDocumentElement();
		parent.importNode(created);
		setData();
	}

	/** A changed record takes the place of the selected node's attributes. */
	public void handleChange(YCPUIChangeEvent event) {
		if (selectedElement != null) {
			// The node stays in place with its children; only its attributes take the changed
			// record's.
			selectedElement.setAttributes(event.getElement().getAttributes());
		}
		setData();
	}

	/** A deleted record leaves the tree. */
	public void handleDelete(YCPUIChangeEvent event) {
		// The root has no parent and is never removed.
		if (selectedElement != null && selectedElement.getParentElement() != null) {
			selectedElement.getParentElement().removeChild(selectedElement);
			// With the selection gone, the actions return to the persistent ones at setData.
			selectedElement = null;
		}
		setData();
	}

	/** The tree over the elements of a document, MasterData left out. */
	static final class ElementTreeModel implements TreeModel {

		private final YFCElement root;

		ElementTreeModel(YFCElement root) {
			this.root = root;
		}

		/**
		 * Filtered on every call, so indexes and counts skip MasterData: for children A,
		 * MasterData, B, getChild(1) is B and the count is 2.
		 */
		private static List<YFCElement> children(Object parent) {
			List<YFCElement> list = new ArrayList<YFCElement>();
			for (YFCElement child : ((YFCElement) parent).getChildren()) {
				if (!"MasterData".equals(child.getNodeName())) {
					list.add(child);
				}
			}
			return list;
		}

		public Object getRoot() {
			return root;
		}

		public Object getChild(Object parent, int index) {
			return children(parent).get(index);
		}

		public int getChildCount(Object parent) {
			return children(parent).size();
		}

		public boolean isLeaf(Object node) {
			return children(node).isEmpty();
		}

		/**
		 * Edits made in the tree are not written back to the elements.
		 */
		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		public int getIndexOfChild(Object parent, Object child) {
			// -1 for a child not in the list, such as a MasterData element.
			return children(parent).indexOf(child);
		}

		public void addTreeModelListener(TreeModelListener l) {
		}

		public void removeTreeModelListener(TreeModelListener l) {
		}
	}
}
