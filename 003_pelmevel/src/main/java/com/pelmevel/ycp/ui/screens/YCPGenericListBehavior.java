package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The behaviour of a list screen: the rows the screen's List call returns for the input (or the
 * input's own children when it has none) in the form's table. The actions CreateNew, Modify,
 * Delete and Save run doCreateNew, doModify, doDelete and doSave; which are enabled follows the
 * selection (getNoTableRowSelectedActions, getTableRowSelectedActions). The forms a list opens
 * tell it of their saves, which it puts in its rows.
 */
public class YCPGenericListBehavior extends YCPBehavior {

	protected YCPGenericList myForm;

	protected YCPUIScreenManager scrnMgr;

	protected YFCElement selectedElement;

	private YFCDocument listInputDoc;

	private YFCDocument listData;

	private int totalRecords;

	public void init(Object obj) {
		super.init(obj);
		myForm = (YCPGenericList) getForm();
		scrnMgr = getScreenManager();
		YFCElement input = getInputElement();
		// A separate document, so refreshInputDoc changes it and not the input element.
		listInputDoc = YFCDocument.createDocument(input.getNodeName());
		listInputDoc.getDocumentElement().setAttributes(input.getAttributes());
		for (YFCElement child : input.getChildren()) {
			listInputDoc.getDocumentElement().importNode(child);
		}
		getData(listInputDoc);
	}

	public YFCDocument getListInputDoc() {
		return listInputDoc;
	}

	/** Reads the rows: the screen's List call, else the input itself. */
	public void getData(YFCDocument inputDoc) {
		// Without a List call the input itself is the list, its children the rows.
		YFCDocument out = scrnMgr.isActionValid("List") ? scrnMgr.callListAPI(inputDoc) : null;
		listData = out == null ? inputDoc : out;
		massageDataFetchedFromGetData(listData);
		totalRecords = countRows();
	}

	/** Adjusts the rows as they are read; nothing by default. */
	protected void massageDataFetchedFromGetData(YFCDocument listData) {
	}

	public YFCDocument getListData() {
		return listData;
	}

	public void setListDataDocument(YFCDocument doc) {
		listData = doc;
		totalRecords = countRows();
	}

	private int countRows() {
		int n = 0;
		for (YFCElement child : listData.getDocumentElement().getChildren()) {
			// MasterData is not a row: a list of three rows and a MasterData counts 3.
			if (!"MasterData".equals(child.getNodeName())) {
				n++;
			}
		}
		return n;
	}

	public JTable getListTable() {
		return myForm.tblGenericList;
	}

	public void setData() {
		setData(true);
	}

	/** Shows the rows in the table and enables the actions of the selection. */
	public void setData(boolean refresh) {
		myForm.setModel(listData.getDocumentElement());
		JTable table = getListTable();
		TableModel model = scrnMgr.getTableModel(table, listData.getDocumentElement());
		table.setModel(model);
		// setData runs again on every setTotalRecords, so the selection listener is bound only
		// once per table.
		if (table.getClientProperty("YCP.SelectionBound") == null) {
			table.putClientProperty("YCP.SelectionBound", Boolean.TRUE);
			table.getSelectionModel().addListSelectionListener(e -> {
				// Only the final event of a selection change updates the selection and actions.
				if (!e.getValueIsAdjusting()) {
					selectedElement = getTableSelectedElement();
					enableActions();
				}
			});
		}
		updateTableData();
		showTotalRecords();
		enableActions();
	}

	/** Adjusts the table after it is filled; nothing by default. */
	protected void updateTableData() {
	}

	/** A double click on a row opens it. */
	public void tblGenericListMouseClicked(MouseEvent ev) {
		if (ev.getClickCount() == 2 && getTableSelectedElement() != null) {
			selectedElement = getTableSelectedElement();
			doModify();
		}
	}

	/** Names the table's column. */
	public void setColumnHeaderName(int column, String name) {
		JTable table = getListTable();
		// A column index outside the table is ignored.
		if (column >= 0 && column < table.getColumnModel().getColumnCount()) {
			table.getColumnModel().getColumn(column).setHeaderValue(name);
			table.getTableHeader().repaint();
		}
	}

	/** The list's title. */
	public void setListTitle(String title) {
		myForm.setTitle(title);
	}

	/** Gives the list's input the attributes of the document (for the records it creates next). */
	public void refreshInputDoc(YFCDocument doc) {
		// Attributes are added or overwritten; the input's children stay as they were.
		listInputDoc.getDocumentElement().setAttributes(doc.getDocumentElement().getAttributes());
	}

	/** A cell starts being edited; nothing by default. */
	public void cellStartedEditing(YFCElement rowElement, JTable table, Object value, int row, int col) {
	}

	/** Runs after the rows are saved; nothing by default. */
	public void afterSaveActions() {
	}

	/** Adds the change to the number of rows and shows the rows again (with their columns, where the list opened with none). */
	public void setTotalRecords(int change) {
		// Never below 0: zero rows and a change of -1 give 0.
		totalRecords = Math.max(0, totalRecords + change);
		TableModel model = getListTable().getModel();
		// A table filled from an empty list has no columns; its model is built again from the
		// rows.
		if (model.getColumnCount() == 0) {
			setData(false);
		} else if (model instanceof YFCXMLTableModel) {
			((YFCXMLTableModel) model).fireTableDataChanged();
		}
		showTotalRecords();
	}

	private void showTotalRecords() {
		myForm.lblTotalRecords.setText(YCPScreenUtils.getFormatedString("Total_Records_arg0", String.valueOf(totalRecords)));
	}

	public YFCElement getTableSelectedElement() {
		return getTableSelectedElement(getListTable().getSelectedRow());
	}

	public YFCElement getTableSelectedElement(int row) {
		TableModel model = getListTable().getModel();
		if (row < 0 || !(model instanceof YFCXMLTableModel)) {
			return null;
		}
		// Converted to the model's index, so a sorted or filtered table gives the row shown.
		return ((YFCXMLTableModel) model).getRowElement(getListTable().convertRowIndexToModel(row));
	}

	/** The actions with no row selected (button names). */
	public String[] getNoTableRowSelectedActions() {
		return new String[] { "btnCreateNew" };
	}

	/** The actions with a row selected. */
	public String[] getTableRowSelectedActions() {
		// A permanent record cannot be deleted, so Delete stays off for it.
		if (scrnMgr.isRecordPermanent(selectedElement)) {
			return new String[] { "btnCreateNew", "btnModify" };
		}
		return new String[] { "btnCreateNew", "btnModify", "btnDelete" };
	}

	/** The actions of a selected row when the screen may not modify. */
	public String[] getReadOnlyTableRowSelectedActions() {
		return new String[] { "btnModify" };
	}

	/** The actions of the table's menu: those of the selection. */
	public String[] getRightClickActions() {
		return getTableRowSelectedActions();
	}

	private void enableActions() {
		// A read-only list with nothing selected enables no action at all.
		String[] names = selectedElement == null ? (getAllowToModify() ? getNoTableRowSelectedActions() : new String[0])
				: (getAllowToModify() ? getTableRowSelectedActions() : getReadOnlyTableRowSelectedActions());
		// An override returning null disables every action.
		enableActions(names == null ? new String[0] : names);
	}

	/** Enables the form's actions named and disables the others. */
	public void enableActions(String[] names) {
		List<String> enabled = Arrays.asList(names);
		for (Action action : myForm.getActions()) {
			action.setEnabled(enabled.contains(action.getValue(Action.ACTION_COMMAND_KEY)));
		}
	}

	/** Lets the table be edited or not. */
	public void setEnabledEditableTable(boolean editable) {
		TableModel model = getListTable().getModel();
		if (model instanceof YFCXMLTableModel) {
			((YFCXMLTableModel) model).setEditable(editable);
		}
	}

	public EventHandler[] getEventHandlers() {
		return new EventHandler[] { new EventHandler("btnCreateNew", "btnCreateNewActionPerformed", "action", "actionPerformed"),
				new EventHandler("btnModify", "btnModifyActionPerformed", "action", "actionPerformed", true),
				new EventHandler("btnDelete", "btnDeleteActionPerformed", "action", "actionPerformed") };
	}

	public void btnCreateNewActionPerformed(ActionEvent ev) {
		doCreateNew();
	}

	public void btnModifyActionPerformed(ActionEvent ev) {
		doModify();
	}

	public void btnDeleteActionPerformed(ActionEvent ev) {
		doDelete();
	}

	public void btnSaveActionPerformed(ActionEvent ev) {
		doSave();
	}

	/** Saves a copy of the selected row as a new record (the screen's CreateNew form). */
	public void btnSaveAsActionPerformed(ActionEvent ev) {
		if (selectedElement != null) {
			YFCElement copy = YFCDocument.createDocument(selectedElement.getNodeName()).getDocumentElement();
			copy.setAttributes(selectedElement.getAttributes());
			copy.setAttribute("ActionSaveAs", "Y");
			performActionFromTemplate("CreateNew", copy);
		}
	}

	protected YFCElement getActionElement() {
		return selectedElement != null ? selectedElement : getInputElement();
	}

	/** Opens the screen's CreateNew form on a new record that carries the list's input (its scope). */
	public void doCreateNew() {
		YFCElement input = getInputElement();
		// Named after the screen's entity, else after the input.
		YFCElement elem = YFCDocument.createDocument(YFCObject.isVoid(scrnMgr.getEntityName()) ? input.getNodeName()
				: scrnMgr.getEntityName()).getDocumentElement();
		elem.setAttributes(input.getAttributes());
		for (YFCElement child : input.getChildren()) {
			elem.importNode(child);
		}
		// The screen's calling organization replaces the input's.
		elem.setAttribute("CallingOrganizationCode", getCallingOrganizationCode());
		performActionFromTemplate("CreateNew", elem);
	}

	/** Opens the screen's Modify form on the selected row. */
	public void doModify() {
		if (selectedElement != null) {
			performActionFromTemplate("Modify", selectedElement);
		}
	}

	/** Deletes the selected row (the screen's Delete call) once the user confirms. */
	public void doDelete() {
		// The checks come before the dialog, so a record that cannot be deleted asks nothing.
		if (selectedElement == null || !canElementBeDeleted(selectedElement) || !confirmDeleteAction()) {
			return;
		}
		performDeleteFromTemplate();
	}

	public void performDeleteFromTemplate() {
		performActionFromTemplate("Delete", selectedElement);
	}

	/** Saves the row being edited (the screen's Save call). */
	public void doSave() {
		// Ends any cell edit first, so the value being typed is in the row when it is saved.
		YCPScreenUtils.stopCellEditing(getListTable());
		YFCElement elem = getSaveInputElement();
		if (elem != null) {
			performActionFromTemplate("Save", elem);
			afterSaveActions();
		}
	}

	/** What doSave saves: the selected row. */
	public YFCElement getSaveInputElement() {
		return getTableSelectedElement();
	}

	public boolean canElementBeDeleted(YFCElement element) {
		return element != null && !scrnMgr.isRecordPermanent(element);
	}

	public boolean confirmDeleteAction() {
		return confirmDeleteAction("Delete_Confirmation");
	}

	public boolean confirmDeleteAction(String messageKey) {
		return YCPScreenUtils.getConfirmationMessage(getString(messageKey)) == JOptionPane.YES_OPTION;
	}

	/** Takes the edited value of a cell; true keeps it. */
	public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {
		return true;
	}

	/** Tells the form that listens to this list of the change. */
	public void fireUIChangeToListeningForm(YFCElement element) {
		YCPScreenUtils.fireUIChange(this, element, YCPScreenUtils.CHANGE);
	}

	/** A record created by a form the list opened joins the rows. */
	public void handleCreate(YCPUIChangeEvent event) {
		// The new record joins the end of the rows and the count grows by one.
		listData.getDocumentElement().importNode(event.getElement());
		setTotalRecords(1);
	}

	/** A record changed by such a form takes the place of the selected row's attributes. */
	public void handleChange(YCPUIChangeEvent event) {
		if (selectedElement != null) {
			// The change is taken to be the selected row's, which the form was opened on; its
			// attributes are merged in.
			selectedElement.setAttributes(event.getElement().getAttributes());
		}
		// A change of 0 only shows the rows again.
		setTotalRecords(0);
	}

	/** A deleted record leaves the rows. */
	public void handleDelete(YCPUIChangeEvent event) {
		// Only a row still in the list is removed and counted off.
		if (selectedElement != null && selectedElement.getParentElement() != null) {
			selectedElement.getParentElement().removeChild(selectedElement);
			selectedElement = null;
			setTotalRecords(-1);
		}
	}
}
