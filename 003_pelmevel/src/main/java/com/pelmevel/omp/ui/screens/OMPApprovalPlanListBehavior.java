package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Behavior for Approval Plan List Screen
 */
public class OMPApprovalPlanListBehavior extends YCPGenericListBehavior{

	/**
	 * returns the right click actions: if the selected record is permanent
     * Modify, SaveAs, Hierarchy, AddToRelationship, Default
	 * else  
	 * Save, Modify, SaveAs, Delete, Hierarchy, AddToRelationship, Default
	 */
	
	public String[] getRightClickActions() {
        // Permanent records get neither Save nor Delete in the menu.
        if (scrnMgr.isRecordPermanent(getTableSelectedElement())) {
            String[] rightClkActions = { "btnModify", "btnSaveAs", "btnHierarchy",
                    "btnAddToRelationship", "btnDefault" };
            return rightClkActions;
        }
        String[] rightClkActions = { "btnSave", "btnModify", "btnSaveAs", "btnDelete",
                "btnHierarchy", "btnAddToRelationship", "btnDefault" };
        return rightClkActions;
    }
	
	
	/**
	 * Holds the last edited row, with -1 meaning none; it lets a save find the row after the
	 * selection has been lost, and afterSaveActions resets it.
	 */
	private int editedrow = -1;
	
	
	public String[] getNoTableRowSelectedActions() {
		String noRecordSelAction [] = {"btnCreateNew"};
		return noRecordSelAction;
	}
	
	public YFCElement getSaveInputElement() {
		// When nothing is selected, the save falls back to the last edited row.
		selectedElement = getTableSelectedElement();
		if (selectedElement == null  && editedrow != -1)
			selectedElement = getTableSelectedElement(editedrow);
		
		return selectedElement;
	}
	
	public void doSave() {
		if(hasError()) {
			return;
		}
		
		//first check if any cell editing is in progress.
		//if so there is a chance that the changes may get lost while returning the list actions data.
		//So have to stop editing before service call.
		
		if(scrnMgr.isTableEditable()) {
			YCPScreenUtils.stopCellEditing(myForm.tblGenericList);
		}
		// The TotalNumberOfRecords count is captured before the save so it can be put back if the
		// refreshed list result does not include it.
		String totalNumberOfRecords = "";
		if(getSaveInputElement().hasAttribute("TotalNumberOfRecords")) {
			totalNumberOfRecords = getSaveInputElement().getAttribute("TotalNumberOfRecords");
		}	
		
		YFCDocument inputDocument = YFCDocument.createDocument();
		inputDocument.appendChild(inputDocument.importNode(getSaveInputElement(), true));
		scrnMgr.callListActionAPI("Save",inputDocument);

		// After saving, the list is fetched again and passed to listening forms before the table
		// is reloaded.
		YFCDocument doc = scrnMgr.callListAPI(getListInputDoc());
		fireUIChangeToListeningForm (doc.getDocumentElement());
		
		if((!YFCCommon.isVoid(totalNumberOfRecords))&&(!doc.getDocumentElement().hasAttribute("TotalNumberOfRecords"))) {
			doc.getDocumentElement().setAttribute("TotalNumberOfRecords",totalNumberOfRecords);
		}
		setListDataDocument(doc);
		try {
			// The table refresh runs on the Swing event thread, and this call blocks until it is
			// done; any failure is rethrown wrapped in a YFCException.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					setData(true);
				}
				});
		} catch(Exception ex) {
			throw new YFCException(ex);
		}
	}
	
	@Override
	public boolean cellValueEdited(YFCElement rowElement,
			int row, int col, String newValue) {
		boolean flag = super.cellValueEdited(rowElement,
			row, col, newValue);
		
		// The edited row is selected so that getTableSelectedElement returns it when saving.
		myForm.tblGenericList.setRowSelectionInterval(row, row);
		editedrow = row;

		return flag;
	}

	@Override
	public void cellStartedEditing(YFCElement rowElem,
			JTable table, Object value,
			int row, int col) {
	
		super.cellStartedEditing(rowElem,
				table, value,
				row, col);
		
		myForm.tblGenericList.setRowSelectionInterval(row, row);
		editedrow = row;

	}
	
	public void afterSaveActions() {
		editedrow = -1;
	}
}
