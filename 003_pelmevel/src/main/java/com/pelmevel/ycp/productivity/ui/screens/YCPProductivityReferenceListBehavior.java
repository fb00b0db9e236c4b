/*
 * Drives a list screen of productivity reference rows and tracks which reference values the rows
 * already use, so the master data offered for editing leaves them out. init takes a snapshot of
 * MasterData and records each row's value. cellValueEdited and btnDeleteActionPerformed keep that
 * set in step with edits and deletions. cellStartedEditing calls updateMasterData, which rebuilds
 * MasterData from the snapshot and drops the used values.
 */
package com.pelmevel.ycp.productivity.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;

public class YCPProductivityReferenceListBehavior extends YCPGenericListBehavior {

	private ArrayList arRepeat = new ArrayList();
	private YFCDocument listInputDoc;
	
	/**
	 * Keyed by reference value, with the value as its own entry, so only the keys matter; it holds
	 * the values present in rows right now.
	 */
	private Map oProductivityReferenceMap = null;

	protected YCPGenericList myForm = null;
	protected com.pelmevel.ycp.ui.screens.YCPUIScreenManager scrnMgr;
	
	/**
	 * Deep copy of MasterData taken at load, before any entries are dropped; updateMasterData
	 * restores from it so that a freed value can reappear.
	 */
	private YFCElement oMasterDataClone = null;


	/** 
	 * This method executes whenever this screen is loaded.
	 */
	public void init(Object obj) throws YFCException {
		oProductivityReferenceMap = new HashMap();
		super.init(obj);

		String sReferenceValue;

		YFCElement oModelElem;
		YFCElement oMasterDataElement;

		YFCDocument initDoc = getListData();

		if (initDoc != null) {

			oModelElem = initDoc.getDocumentElement();
			
			oMasterDataElement = oModelElem.getChildElement("MasterData");
			oMasterDataClone = (YFCElement) oMasterDataElement.cloneNode(true);
			

			// Only ProductivityReference children are rows, so MasterData is skipped. Each row
			// takes its description from getString keyed by its value, and blank values are never
			// recorded as used.
			for (Iterator rootIterator = initDoc.getDocumentElement().getChildren(); rootIterator.hasNext();) {
				YFCElement oChildElement = (YFCElement) rootIterator.next();
				if (oChildElement.getTagName().equals("ProductivityReference")) {
					sReferenceValue = oChildElement.getAttribute("ProductivityReference", "");
					oChildElement.setAttribute("ProductivityReferenceDesc", getString(sReferenceValue));
					
					if (!YFCCommon.isVoid(sReferenceValue)) {
						oProductivityReferenceMap.put(sReferenceValue, sReferenceValue);
					}
				}
			}
		}
	}
	
	
	public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {
		if (rowElement != null) {
				// Clearing a cell sets the description to a single space, leaves the used set
				// alone and accepts the edit.
				if (newValue.trim().length() == 0) {
					rowElement.setAttribute("ProductivityReferenceDesc", " ");
					return true;
				}
				String sOldValue = rowElement.getAttribute("ProductivityReference", "");
				// A row changed from A to B frees A and marks B used; retyping A removes nothing
				// and puts A back.
				if (!YFCCommon.isVoid(sOldValue) && !sOldValue.equals(newValue)) {
					oProductivityReferenceMap.remove(sOldValue);
				}
				oProductivityReferenceMap.put(newValue, newValue);
				rowElement.setAttribute("ProductivityReferenceDesc", getString(newValue));
			}
		return true;
	}
	
	
	
	public void cellStartedEditing(YFCElement rowElem,JTable table,Object value,int row,int col)
	{
		updateMasterData();
	}
	
	public void updateMasterData() {
		
		YFCElement oModelElem;
		String sReferenceValue;
		
		YFCDocument oListDoc = getListData();
		if (oListDoc != null) {
			oModelElem = oListDoc.getDocumentElement();
			
			YFCElement oMasterData = oModelElem.getChildElement("MasterData");
			
			// Removing MasterData and importing a fresh clone resets it to its load-time contents
			// before filtering, so values freed by edits or deletes return.
			oModelElem.removeChild(oMasterData);
			
			oModelElem.importNode((YFCElement)oMasterDataClone.cloneNode(true));
			
			YFCElement oMasterDataElement = oModelElem.getChildElement("MasterData");
				
			if (oMasterDataElement != null) {
				
				YFCElement oReferenceElem = oMasterDataElement.getChildElement("ProductivityReferences");
				if (oReferenceElem != null) {
					
					for (Iterator oReferencesIterator = oReferenceElem.getChildren(); oReferencesIterator.hasNext();) {
						
						YFCElement oChildElement = (YFCElement) oReferencesIterator.next();
						
						sReferenceValue = oChildElement.getAttribute("ProductivityReference", "");
						
						if (!YFCCommon.isVoid(sReferenceValue)) {
							if (oProductivityReferenceMap.containsKey(sReferenceValue)) {
								oReferenceElem.removeChild(oChildElement);
							}
						}
					}							
				}
			}
		}		
	}
	
	
	
	 public void btnDeleteActionPerformed(ActionEvent ev) throws YFCException {
		 YFCElement selectedElement = getTableSelectedElement();
		 String sReferenceValue;
		 
			
		 if (selectedElement != null) {
			 
				sReferenceValue = selectedElement.getAttribute("ProductivityReference", "");
				
				// Frees the deleted row's value before doDelete so that the next edit can offer it
				// again.
				if (!YFCCommon.isVoid(sReferenceValue)) {
					String sMapValue = (String)oProductivityReferenceMap.get(sReferenceValue);
					oProductivityReferenceMap.remove(sReferenceValue);
				}
		 }
		 doDelete();
	 }


}
