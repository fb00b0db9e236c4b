package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * Behavior for Answer Capacity Impact List Screen
 */
public class OMPAnswerCapacityImpactListBehavior extends YCPGenericListBehavior{

	/*Overriding cellValueEdited to derive the capacity uom description each time
	  a cell value of the table is edited successfully.
	 */
	@Override
	public boolean cellValueEdited(YFCElement rowElement, int row,
			int col, String newValue) {
		boolean retVal = super.cellValueEdited(rowElement, row, col, newValue);
		// The description is only refreshed when the superclass accepted the edit, so a rejected
		// edit leaves the row as it was.
		if(retVal){
			setCapacityUOMDescription(rowElement);
		}	
		return retVal;
	}
	
	//set the Capacity Unit of Measure Description in the element passed
	private void setCapacityUOMDescription(YFCElement elem){
		String serviceTypeId = elem.getAttribute("ServiceTypeID");
		// Rows without a ServiceTypeID are left untouched and get no UOMDescription.
		if(YFCCommon.isVoid(serviceTypeId)){
			return;
		}
		String capacityUom="";
		YFCElement childElem = null;
		// The lookup runs in two steps: ServiceTypeID maps to CapacityUOM under ServiceTypes, then
		// CapacityUOM maps to Description under CapacityUOMs.
		YFCElement masterDataElem = getListData().getDocumentElement().getChildElement("MasterData");
		// Without MasterData nothing is set; once MasterData is present, both ServiceTypes and
		// CapacityUOMs are expected to exist.
		if(!(YFCCommon.isVoid(masterDataElem))){
			YFCElement serviceTypesElem = masterDataElem.getChildElement("ServiceTypes");
			for(Iterator itr=serviceTypesElem.getChildren();itr.hasNext();){
				childElem=(YFCElement)itr.next();
				if(YFCCommon.equals(serviceTypeId, childElem.getAttribute("ServiceTypeID"))){
					capacityUom=childElem.getAttribute("CapacityUOM");
					break;
				}
			}
			YFCElement uomListElem = masterDataElem.getChildElement("CapacityUOMs");
			for(Iterator itr=uomListElem.getChildren();itr.hasNext();){
				childElem=(YFCElement)itr.next();
				// If no service type matched, capacityUom stays empty and only a UOM entry with an
				// empty UnitOfMeasure could match.
				if(YFCCommon.equals(capacityUom, childElem.getAttribute("UnitOfMeasure"))){
					elem.setAttribute("UOMDescription", childElem.getAttribute("Description"));
					break;
				}
			}
		}
	}

	/*Overriding updateTableData so that the Unit of Measure Description is set when the form is launched
	 *  for editing Answer Capacity Impact
	 */
	@Override
	protected void updateTableData() {
		YFCElement childElem = null;
		for (Iterator itr = getListData().getDocumentElement().getChildren(); itr
		.hasNext();) {
			childElem = (YFCElement) itr.next();
			// Descriptions are filled in before the superclass builds the table, so they are
			// visible as soon as the form opens.
			if (YFCCommon.equals(childElem.getNodeName(), "AnswerCapacityImpact")) {
				setCapacityUOMDescription(childElem);	
			} 
		}
		super.updateTableData();
	}

	

}
