/*
 * Lists inventory safety factors with one row per supply type. After each fetch and save the list
 * is rebuilt from MasterData. A matching InvAvailSafetyFactor row is kept and marked for display,
 * and a missing one is added at 0 percent with ApplySafetyFactor N. Rows for supply types absent
 * from MasterData are dropped, and rows are sorted by SupplyType. Editing column 2 tags a row's
 * Operation as Create, Modify or Delete. hasError commits any open edit, checks that applied
 * percentages lie in 0 to 100, runs base validation and then strips unapplied rows that have no
 * key.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

@SuppressWarnings("serial")
public class YCPFutureInvAvailSafetyFactorBehavior extends  YCPGenericListBehavior {
	/**
	 * Root of the current list document, replaced on each merge and read by hasError and
	 * stripUnusedElements.
	 */
	private YFCElement listRoot = null;
	   
	public void massageDataFetchedFromGetData(YFCDocument listData){
		combineSupplyTypesWithInvAvailSafetyFactor(listData);
	}
	   
	   
	/**
	 * combine common supply types with inventory safety factor, not all 
	 * supply types exsiting in inventory supply types will have been defined
	 * inventory safety factor. 
	 * 	
	 * we need to display all supply types even some missing corresponding
	 * inventory safety factor, which will be created in save. 
	 * 
	 * @param listData
	 */
	private void combineSupplyTypesWithInvAvailSafetyFactor(YFCDocument listData) {
		listRoot = listData.getDocumentElement();
		
		YFCElement masterData = listRoot.getChildElement("MasterData");
		
		YFCElement supplyTypeList = masterData.getChildElement("InventorySupplyTypes");
		YFCIterable<YFCElement> children = supplyTypeList.getChildren();
		// For each master supply type the rows are searched linearly, stopping at the first
		// InvAvailSafetyFactor with the same SupplyType.
		while(children.hasNext()){
			boolean exists = false;
			
			YFCElement supplyTypeElem = children.next();
			String supplyType = supplyTypeElem.getAttribute("SupplyType");
			String description = supplyTypeElem.getAttribute("Description");
	
			YFCIterable<YFCElement> children1 = listRoot.getChildren();
			
			
			while(children1.hasNext()){
				YFCElement invAvailSafetyFactor = children1.next();
				String sAvailSupplyType = invAvailSafetyFactor.getAttribute("SupplyType");
				
				if (invAvailSafetyFactor.getNodeName().equals("InvAvailSafetyFactor") && YFCCommon.equals(sAvailSupplyType, supplyType)){
					exists = true;
					
					// Only rows that already have a key, that is stored ones, are forced to
					// ApplySafetyFactor Y.
					if (!YFCCommon.isVoid((invAvailSafetyFactor.getAttribute("InvAvailSafetyFactorKey")))){
						invAvailSafetyFactor.setAttribute("ApplySafetyFactor", "Y");  // explicitly set for InvAvailSafetyFactor
					}
					
					// append info required
					invAvailSafetyFactor.setAttribute("Description", description);
					invAvailSafetyFactor.setAttribute("ShouldDisplay", "Y");
					break;
				}
			}
			
			// Example: master types A and B with only an A row present add a B row at 0 percent,
			// N, for the calling organization.
			if (!exists){
				YFCElement child = listRoot.createChild("InvAvailSafetyFactor");
				child.setAttribute("SafetyFactorPercentage", "0");  // init to zero
				child.setAttribute("ApplySafetyFactor", "N");
				child.setAttribute("SupplyType", supplyType);
				child.setAttribute("Description", description);
				child.setAttribute("OrganizationCode", getCallingOrganizationCode());
				child.setAttribute("ShouldDisplay", "Y");
			}
		}
		
		// remove the unlinked InvAvailSafetyFactor
		YFCIterable<YFCElement> children1 = listRoot.getChildren();
		
		while(children1.hasNext()){
			YFCElement invAvailSafetyFactor = children1.next();
			// Keeps non-InvAvailSafetyFactor children such as MasterData, and keeps rows marked
			// ShouldDisplay Y; every other safety factor row matched no master supply type and is
			// removed.
			if (!invAvailSafetyFactor.getNodeName().equals("InvAvailSafetyFactor") || YFCCommon.equals("Y", invAvailSafetyFactor.getAttribute("ShouldDisplay")) ) {
				continue;
			}
			
			listRoot.removeChild(invAvailSafetyFactor);
		}
		
		String attrs[] = {"SupplyType"};
		// sort by SupplyType 
		listRoot.sortChildren(attrs);
	}
	
	
	protected void updateTableData(){
		super.updateTableData();
	}
	
	public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {
		boolean retVal = super.cellValueEdited(rowElement, row, col, newValue);
		if (!retVal){
			return retVal;
		}
		
		// Only after the base accepts the edit: Y on a row without a key gives Create, Y with a
		// key gives Modify, and any other value resets the percentage to 0 and gives Delete.
		if (col==2){
			if (YFCCommon.equals(newValue, "Y")){
				if(YFCCommon.isVoid(rowElement.getAttribute("InvAvailSafetyFactorKey"))){
					rowElement.setAttribute("Operation", "Create");
				}else{
					rowElement.setAttribute("Operation", "Modify");
				}
			}else{
				rowElement.setAttribute("SafetyFactorPercentage", 0L);
				rowElement.setAttribute("Operation", "Delete");
			}
		}
		
		return retVal;
	} 
	
	/**
	 * Enable or disable row cell
	 * 
	 * @param row
	 * @param col
	 * @param bEnable
	 */
	private void enableOrDisableCell(int row, int col, boolean bEnable){
		JTable tableObj = getListTable();
		
		TableCellEditor editingObj = tableObj.getCellEditor(row, col);
		if (editingObj != null && ( editingObj instanceof DefaultCellEditor)){
			Component editingComp = ((DefaultCellEditor)editingObj).getComponent();
			editingComp.setEnabled(bEnable);
			
			if (bEnable){
				// make checkbox focused, so we can toggle the check box with space bar
				editingComp.requestFocus();
			}
		}
	}
	
	   public void doSave() {
			YCPUISystem.trace(this, "YCPInventoryAvailSafetyFactorBehavior.doSave after xml: " + listRoot);
			
			super.doSave();
			// Rebuilds from the save input document, so placeholder rows stripped during
			// validation reappear in the table.
			combineSupplyTypesWithInvAvailSafetyFactor(getSaveInputElement().getOwnerDocument()); // will reset listRoot
	    }
	   
	   private void stripUnusedElements(){
		   YFCIterable<YFCElement> children = listRoot.getChildren();
		   
		   while (children.hasNext()){
			   YFCElement child = children.next();
			   if(!child.getNodeName().equals("InvAvailSafetyFactor"))
				   continue;
			   
			   String key = child.getAttribute("InvAvailSafetyFactorKey");
			   boolean bApplySafetyFactor = child.getBooleanAttribute("ApplySafetyFactor");
			   // Example: a placeholder row still at N with no key is dropped; a stored row set to
			   // N keeps its key and stays, carrying its Delete operation.
			   if (!bApplySafetyFactor && YFCCommon.isVoid(key) ){
				   listRoot.removeChild(child);
			   }
		   }
		   
		   String attrs[] = {"SupplyType"};
		   
		   listRoot.sortChildren(attrs);
	   }
	   
	   private boolean isNumeric(String num){
		   boolean retVal = true;
		   
		   try{
		   // Any parse failure gives false, including null, which makes parseDouble throw; "12.5"
		   // gives true.
		   Double.parseDouble(num);
		   }
		   catch(Exception e){
			   retVal = false;
		   }
		   
		   return retVal;
	   }
	   
	   
	   private void stopEditing(JTable comp){
		   JTable tableObj = (JTable) comp;
		   // Ends an active edit only for an XML-backed table, committing the typed value into the
		   // row before validation reads it.
		   if (tableObj.getModel() instanceof YFCXMLTableModel && tableObj.isEditing()){
			   TableCellEditor editingObj = tableObj.getCellEditor(tableObj.getEditingRow(), tableObj.getEditingColumn());
			   if (editingObj != null ){
				   editingObj.stopCellEditing();
			   }
		   }
	   }
	   
	public boolean hasError(){
		boolean error = false;
		double percent = -1;
		YFCElement invSafetyFactor = null; 		

		// commit any pending cell edit before validating
		stopEditing(myForm.tblGenericList);

		YFCIterable<YFCElement> children = listRoot.getChildren();
		while (children.hasNext()){
			invSafetyFactor = children.next();
			if (! invSafetyFactor.getNodeName().equals("InvAvailSafetyFactor") ){
				continue;
			}

			// Rows not applying a factor are skipped, so their percentages are never checked.
			if (!invSafetyFactor.getBooleanAttribute("ApplySafetyFactor") ){
				continue;
			}
			
			if (!isNumeric(invSafetyFactor.getAttribute("SafetyFactorPercentage"))){
				error = true;
				break;
			}
			
			percent = invSafetyFactor.getDoubleAttribute("SafetyFactorPercentage");
			if (percent < 0 || percent > 100){
				error = true;
				break;
			}
		}	
		
		// The loop stops at the first bad row, so invSafetyFactor names it in the message; for
		// example 120 reports that supply type with bounds 0 and 100.
		if (error){
			String args[] = {invSafetyFactor.getAttribute("SupplyType"), "0", "100"};
			showError(getForm(),  YCPScreenUtils.getFormatedString("NUMBER_ErrorMessage_between", args));	
		}else{
			myForm.setModel(myForm.getModel());
			error = super.hasError();
			
			if (error){
				return error;
			} 
			
			// Stripping happens only after every check passes, so a failed validation leaves the
			// placeholder rows in the table.
			stripUnusedElements();
		}
		
		return error;
	}
	
	public void doDelete(){
		  
		  int selectedRow = this.getListTable().getSelectedRow();
		  if (selectedRow < 0) { 
			  return; 
		  }
		  
		  JTable tableObj = (JTable)getListTable();
		  
		  // Deletes nothing itself: it opens column 3 of the selected row for editing and focuses
		  // the checkbox so the user can toggle it; with no selection or a non-editable cell it
		  // returns.
		  if(!tableObj.isCellEditable(selectedRow, 3)){
			  return;
		  }

		  tableObj.editCellAt(selectedRow, 3);
		  TableCellEditor editingObj = tableObj.getCellEditor(tableObj.getEditingRow(), tableObj.getEditingColumn());
		  if (editingObj != null && ( editingObj instanceof DefaultCellEditor)){
			  Component editingComp = ((DefaultCellEditor)editingObj).getComponent();
			  
			  // make checkbox focused, so we can toggle the check box with space bar
			  editingComp.requestFocus();
		  }
	}
	

	public boolean isResourceAllowed(String action){
		// btnModify is always allowed; every other action is decided by YCPScreenUtils for this
		// form.
		if ("btnModify".equals(action) ){
			return true;
		}
		
		return YCPScreenUtils.isActionEnabled(myForm, action);
	}
	
    public void doModify() {
    	// Modify shares the delete path, and only when the delete action is allowed.
    	if (isResourceAllowed("btnDelete")){
    		doDelete();
    	}	
    }
	
}
