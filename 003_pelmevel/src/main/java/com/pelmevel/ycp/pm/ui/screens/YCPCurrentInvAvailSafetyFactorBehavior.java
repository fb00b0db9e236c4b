/*
 * Shows one inventory availability safety factor row per supply type, whether or not a factor is
 * stored for it. After a fetch and after each save, the supply types under MasterData are merged
 * into the list root. Stored factors are marked and described, missing ones get placeholder rows,
 * the rest are dropped, and the list is sorted by SupplyType. Editing the flag column sets each
 * row's Operation. hasError checks that applied rows have percentages from 0 to 100, then strips
 * rows that are neither applied nor stored. listRoot holds the current list root that these steps
 * share.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class YCPCurrentInvAvailSafetyFactorBehavior extends YCPGenericListBehavior {
    
    /**
     * Set by the merge; hasError and stripUnusedElements read it, so they depend on a fetch having
     * run first.
     */
    private YFCElement listRoot = null;
    
    public void massageDataFetchedFromGetData(YFCDocument listData) {
        combineSupplyTypesWithInvAvailSafetyFactor(listData);
    }
    
    /**
     * Puts the full list of inv avail safety factors by combining 
     * the supply type with those returned from API.
     */
    private void combineSupplyTypesWithInvAvailSafetyFactor(
            YFCDocument listData) {
        
        listRoot = listData.getDocumentElement();
        YFCElement masterData = listRoot.getChildElement("MasterData");
        YFCElement supplyTypeList = masterData
                .getChildElement("InventorySupplyTypes");

        // iterate through each supply type
        for (Iterator<YFCElement> children = supplyTypeList.getChildren(); children
                .hasNext();) {
            boolean exists = false;
            YFCElement supplyTypeElem = children.next();
            String supplyType = supplyTypeElem.getAttribute("SupplyType");
            String description = supplyTypeElem.getAttribute("Description");

            // iterate through each inv avail safety factor and
            // put the supply type and description that is needed.
            for (Iterator<YFCElement> children1 = listRoot.getChildren(); children1
                    .hasNext();) {
                YFCElement invAvailSafetyFactor = children1.next();
                String sAvailSupplyType = invAvailSafetyFactor
                        .getAttribute("SupplyType");

                // Only InvAvailSafetyFactor children are matched; MasterData and other nodes under
                // the root are skipped.
                if (invAvailSafetyFactor.getNodeName().equals(
                        "InvAvailSafetyFactor")) {
                    if (YFCCommon.equals(sAvailSupplyType, supplyType)) {
                        
                        // Only the first row with this supply type is marked; break leaves any
                        // later duplicate without ShouldDisplay, so the cleanup loop below removes
                        // it.
                        exists = true;
                        // record already has a key, so mark it as
                        // selected.
                        if (!YFCCommon.isVoid(invAvailSafetyFactor
                                .getAttribute("InvAvailSafetyFactorKey"))) {
                            // A stored key means the factor already exists, so its apply flag is
                            // shown as checked.
                            invAvailSafetyFactor.setAttribute(
                                    "ApplySafetyFactor", "Y");
                        }
                        invAvailSafetyFactor.setAttribute("Description",
                                description);
                        invAvailSafetyFactor.setAttribute("ShouldDisplay", "Y");
                        break;
                    }
                }
            }

            // Placeholder rows start at 0 percent, unapplied and keyless, so unless the user
            // applies them stripUnusedElements drops them before a save.
            if (!exists) {
                // inv avail safety factor is a non existing one. create a new
                // element with same supply type and set the description.
                YFCElement child = listRoot
                        .createChild("InvAvailSafetyFactor");
                child.setAttribute("SafetyFactorPercentage", "0");
                child.setAttribute("ApplySafetyFactor", "N");
                child.setAttribute("SupplyType", supplyType);
                child.setAttribute("Description", description);
                child.setAttribute("OrganizationCode", getCallingOrganizationCode());
                child.setAttribute("ShouldDisplay", "Y");
            }
        }
        
        // Now remove all the elements that are not required to be displayed
        // on the screen.
        for (Iterator<YFCElement> children1 = listRoot.getChildren(); children1
                .hasNext();) {
            YFCElement invAvailSafetyFactor = children1.next();
            if (invAvailSafetyFactor.getNodeName().equals("InvAvailSafetyFactor")) {
                // Stored factors whose supply type is absent from the master data never got
                // ShouldDisplay and are removed here.
                if (!YFCCommon.equals("Y", invAvailSafetyFactor.getAttribute("ShouldDisplay"))) {
                        listRoot.removeChild(invAvailSafetyFactor);
                }
            }
        }
        
        // Sorting by SupplyType gives a fixed row order after placeholder rows were appended at
        // the end.
        String [] attrs={"SupplyType"};
        // Sort the list by supply type
        listRoot.sortChildren(attrs);
    }
    
    @Override
    protected void updateTableData() {

        super.updateTableData();
    }
    
    @Override
    public boolean cellValueEdited(YFCElement rowElement, int row, int col,
            String newValue) {
        
        
        boolean retVal = super.cellValueEdited(rowElement, row, col, newValue);
        // A rejected edit is passed back without touching Operation.
        if (retVal == false) {
            return retVal;
        }
        
        // Column 2 is treated as a Y/N flag: Y on a keyless row means Create, and Y on a keyed row
        // means Modify. Any other value zeroes the percentage and marks Delete, even when the row
        // has no key.
        if (col == 2) {
            if (YFCCommon.equals(newValue, "Y")) {
                if (YFCCommon.isVoid(rowElement
                        .getAttribute("InvAvailSafetyFactorKey"))) {
                    rowElement.setAttribute("Operation", "Create");
                }
                else {
                    rowElement.setAttribute("Operation", "Modify");
                }
            }
            else {
                rowElement.setAttribute("SafetyFactorPercentage", 0L);
                rowElement.setAttribute("Operation", "Delete");
            }
        }
        return retVal;
    }
    
    
    /**
     * Only a DefaultCellEditor's component is toggled; other editors are left alone, and focus
     * moves to the component only when enabling.
     */
    private void enableOrDisableCell(int row, int col, boolean bEnable) {
        
        JTable tableObj = getListTable();
        TableCellEditor editingObj = tableObj.getCellEditor(row, col);

        if ((editingObj != null) && (editingObj instanceof DefaultCellEditor)) {
        
            Component editingComp = ((DefaultCellEditor)editingObj).getComponent();
            editingComp.setEnabled(bEnable);    
            
            if (bEnable) {
                editingComp.requestFocus();
            }
        }
    }
    
    @Override
    public void doSave() {
      
        YCPUISystem.trace(this, "YCPInventoryAvailSafetyFactorBehavior.doSave after xml: " + listRoot);
        
        super.doSave();
        
        // After the base save, the merge reruns on the save input's document, so missing supply
        // types reappear as placeholder rows.
        combineSupplyTypesWithInvAvailSafetyFactor(getSaveInputElement().getOwnerDocument());
    }
    
    /**
     * Removes any element from the parent that is not of interest.
     */
    private void stripUnusedElements() {
        // iterate through each inv avail safety factor and
        // remove the entries that are neither applied nor saved.
        for (Iterator<YFCElement> children = listRoot.getChildren(); children.hasNext();) {
            YFCElement child = children.next();
            
            if (child.getNodeName().equals("InvAvailSafetyFactor")) {
                String key = child.getAttribute("InvAvailSafetyFactorKey");
                boolean bApplySafetyFactor =child.getBooleanAttribute("ApplySafetyFactor");
                // A row survives if it is applied or has a key, e.g. an unapplied row with a key
                // stays, while an unapplied keyless placeholder is removed.
                if ((!bApplySafetyFactor) && (YFCCommon.isVoid(key))) {
                    listRoot.removeChild(child);
                }
            }
        }
        
        String [] attrs={"SupplyType"};
        // Sort the list by supply type
        listRoot.sortChildren(attrs);
    }
    
    /**
     * Checks whether given string is a number or not.
     *
     * @param  num  Given String
     *
     * @return <code>true</code> If String is a valid number <code>false</code>
     *         otherwise.
     */
    private boolean isNumeric(String num) {
        try {
            // Any parse failure, including null or unparsable text, counts as not numeric.
            Double.parseDouble(num);
        } catch (Exception e) {
            return false;
        }

        return true;
    }
    
    /**
     * This method tests whether the table is in edit mode and stops
     * cell editing if the table is in edit mode.
     */
    private void stopEditing(JTable comp) {
        JTable tableObj = (JTable) comp;
        // Committing an open cell edit lets the typed value reach the model before validation
        // reads it.
        if ((tableObj.getModel() instanceof YFCXMLTableModel) && tableObj.isEditing()) {
            TableCellEditor editingObj = tableObj.getCellEditor(tableObj
                    .getEditingRow(), tableObj.getEditingColumn());
            if (editingObj != null) {
               editingObj.stopCellEditing();     
            }
        }
    }
    
    @Override
    public boolean hasError() {
     
    boolean error = false;
    double percent = -1;
    
    YFCElement invSafetyFactor = null;
    stopEditing(myForm.tblGenericList);
    
    
    // validate the percentage of every applied safety factor
    for (Iterator<YFCElement> children = listRoot.getChildren(); children.hasNext();) {
        invSafetyFactor = children.next();
        
        if (invSafetyFactor.getNodeName().equals("InvAvailSafetyFactor")) {
            boolean applySafetyFactor = invSafetyFactor
                    .getBooleanAttribute("ApplySafetyFactor");
            if (applySafetyFactor) {
                // A non-numeric percentage on an applied row fails at once; unapplied rows are not
                // checked.
                if (isNumeric(invSafetyFactor.getAttribute("SafetyFactorPercentage"))) {
                    percent = invSafetyFactor.getDoubleAttribute("SafetyFactorPercentage");
                    // Bounds are inclusive: 0 and 100 pass, while -1 or 100.5 fail.
                    if (( percent < 0 ) || ( percent > 100.0 )) {
                        error= true;
                        break;
                    }
                }
                else { error = true; break; }
            }
        }
    }
    if (error) {
        // invSafetyFactor is still the failing row because the loop broke on it, so its SupplyType
        // goes into the message along with the 0 and 100 limits.
        String args[]={invSafetyFactor.getAttribute("SupplyType"), "0", "100"};
        showError(getForm(),YCPScreenUtils.getFormatedString("NUMBER_ErrorMessage_between",args));
    }
    else {
        // if there are no errors, update model element with 
        // screen data.
        myForm.setModel(myForm.getModel());
        
        // Base validation runs only after the range check passes, and stripping happens only if
        // base validation passes too, so a failed save keeps placeholder rows.
        error= super.hasError();
        if (error) {
            return error;
        }
        // remove unused elements before save
        stripUnusedElements();
        
    }
  
    return error;
    }
    
    public void doDelete() {

        int selectedRow = getListTable().getSelectedRow();
        if(selectedRow>=0){
            JTable tableObj = getListTable();
            // Starts an edit on column 3 of the selected row and focuses its editor; it changes no
            // data itself and does nothing when no row is selected.
            if(tableObj.isCellEditable(selectedRow, 3)){
                tableObj.editCellAt(selectedRow, 3);
                TableCellEditor editingObj = tableObj.getCellEditor(tableObj.getEditingRow(),tableObj.getEditingColumn());
                if ((editingObj != null) && (editingObj instanceof DefaultCellEditor)) {

                    Component editingComp = ((DefaultCellEditor)editingObj).getComponent();
                    editingComp.requestFocus();
                }

            }
        }
    }
    
    public boolean isResourceAllowed(String action) {
        // btnModify is always allowed; other actions follow the screen's enabled state.
        if("btnModify".equals(action)) {
            return true;
        }
        return YCPScreenUtils.isActionEnabled(myForm, action);
        
    }
    
    @Override
	public void doModify() {   
    	// Modify reuses doDelete's edit start when the delete action is allowed.
    	if(isResourceAllowed("btnDelete")){
    	    doDelete();
    	}
    }
    
}
