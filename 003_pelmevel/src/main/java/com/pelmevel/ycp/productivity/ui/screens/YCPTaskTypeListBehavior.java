/*
 * Drives a task type list screen. Editing the task type column looks the type up on the server,
 * asks before taking a type that already has a productivity type, and copies the type's name, key,
 * group and priority onto the row. A set of task types used by rows is kept, and each time a cell
 * starts editing MasterData is rebuilt from a load-time snapshot minus those types. Server lookups
 * are cached per typed value for the life of the screen.
 */
package com.pelmevel.ycp.productivity.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * This class houses the behaviors for the TaskType List Screen
 * 
 */

public class YCPTaskTypeListBehavior extends YCPGenericListBehavior {
	private YFCDocument inDoc = null;
	private YFCElement elem = null;
	private YFCDocument outDoc = null;
	private YFCElement outDocElem = null;
	private YFCElement outDocChildElem = null;
	private String taskTypeDesc = null;
	/**
	 * Cache from a typed task type to its list result; a cached value skips both the server call
	 * and the override prompt.
	 */
	private HashMap map = null;
	private String sTaskType = null;
	private String sTaskTypeDesc = null;
	private String sTaskTypePK=null;
	private String sTaskTypeGroupId=null;
	private String sTaskTypePriority=null;
	private YFCXMLTableModel oTableModel = null;
	private ArrayList arRepeat = new ArrayList();
	private Map oProductivityTaskTypeMap = null;
	private YFCElement oMasterDataClone = null;
	/**
	 * Organization that scopes task type lookups; it stays empty if neither a row nor the master
	 * data supplies one.
	 */
	private String sOrgCode = "";
	
	public void init(Object obj) throws YFCException {
		super.init(obj);
		map = new HashMap();
		oProductivityTaskTypeMap = new HashMap();
		
		// Localized column headers; cellValueEdited compares the edited column's name with
		// sTaskType to tell when the task type column changed.
		sTaskType = getString("Task_Type");
		sTaskTypeDesc = getString("Task_Type_Description");

		oTableModel = (YFCXMLTableModel) getListTable().getModel();

		String sTaskTypeValue;

		YFCElement oModelElem;
		YFCElement oMasterDataElement;

		YFCDocument initDoc = getListData();

		if (initDoc != null) {

			oModelElem = initDoc.getDocumentElement();
			
			// The first TaskType row supplies the organization, and the master data is used only
			// when that row is absent or has no code.
			if (oModelElem.getChildElement("TaskType") != null) {
				sOrgCode = oModelElem.getChildElement("TaskType")
				.getAttribute("OrganizationCode");
			}
			
			/* if no OrganizationCode was found, try to take it from the
			 * first TaskType in the MasterData
			 */
			if (YFCCommon.isVoid(sOrgCode)) {
				YFCElement elemToGetOrgCode = oModelElem.getChildElement("MasterData");
				if (elemToGetOrgCode != null) {
					elemToGetOrgCode = elemToGetOrgCode.getChildElement("TaskTypes");
					if(elemToGetOrgCode != null && elemToGetOrgCode.getChildElement("TaskType") != null) {
						elemToGetOrgCode = elemToGetOrgCode.getChildElement("TaskType");
						sOrgCode = elemToGetOrgCode.getAttribute("OrganizationCode");	
					}
				}

			}
			
			oMasterDataElement = oModelElem.getChildElement("MasterData");
			// Deep snapshot of MasterData taken before any filtering; updateMasterData restores
			// from it each time.
			oMasterDataClone = (YFCElement) oMasterDataElement.cloneNode(true);

			for (Iterator rootIterator = initDoc.getDocumentElement()
					.getChildren(); rootIterator.hasNext();) {
				YFCElement oChildElement = (YFCElement) rootIterator.next();
				if (oChildElement.getTagName().equals("TaskType")) {
					sTaskTypeValue = oChildElement.getAttribute("TaskType", "");

					if (!YFCCommon.isVoid(sTaskTypeValue)) {
						oProductivityTaskTypeMap.put(sTaskTypeValue,
								sTaskTypeValue);
					}
				}

			}
		}
	}

	public boolean cellValueEdited(YFCElement rowElement, int row, int col,
			String newValue) {
		// retrieving the options and storing them into an array

		Object[] options = { getString("YES"), getString("NO") };

		String sColumnName = "";

		sColumnName = oTableModel.getColumnName(col);

		// Edits to any other column are accepted unchanged.
		if (sColumnName.equals(sTaskType)) {
			if (rowElement != null) {
				if (newValue.trim().length() == 0) {
					rowElement.setAttribute("TaskTypeName", " ");
					return true;
				}
				// The value is marked used before the lookup and the prompt.
				oProductivityTaskTypeMap.put(newValue, newValue);
				inDoc = YFCDocument.createDocument("TaskType");
				elem = inDoc.getDocumentElement();				
				elem.setAttribute("OrganizationCode",sOrgCode);

				// preparing input
				elem.setAttribute("TaskType", newValue);

				if (map.containsKey(newValue)) {
					outDoc = (YFCDocument) map.get(newValue);
				} else {
					outDoc = getForm().getFrame().post(
							"/yantra/entities/TaskType/list",
							"", inDoc);
					// warn before overriding a productivity type already assigned to the task type
					YFCElement oOldTaskType = outDoc.getDocumentElement().getChildElement("TaskType");
					// No matching task type gives an empty string and no prompt. A non-empty value
					// means the type is already tied to a productivity type.
					String sOldProdType = oOldTaskType == null ? "" : oOldTaskType.getAttribute("ProductivityType");
					int tmpLength = sOldProdType.length();
					if(tmpLength > 0){
						int warn = JOptionPane.showOptionDialog(YCPUISystem
							.getFrame(),
							getString("Productivity_Type_Override_Confirmation_Start") + sOldProdType 
							+ getString("Productivity_Type_Override_Confirmation_End"),
							getString("Confirmation"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options,
							options[0]);
					// With DEFAULT_OPTION and custom options the dialog returns the chosen index.
					// Picking NO, at index 1, equals NO_OPTION and rejects the edit before it is
					// cached.
					if (warn == JOptionPane.NO_OPTION) {
						return false;
					} 				
				}	
					map.put(newValue, outDoc);
				}
				// Frees the row's previous task type when it changes; for example, T1 to T2 frees
				// T1.
				String sOldValue = rowElement.getAttribute("TaskType", "");
				if (!YFCCommon.isVoid(sOldValue) && !sOldValue.equals(newValue)) {
					oProductivityTaskTypeMap.remove(sOldValue);
				}

				if (outDoc != null) {
					outDocElem = outDoc.getDocumentElement();
				}
				if (outDocElem != null) {
					outDocChildElem = outDocElem.getChildElement("TaskType");
				}
				// Copies the first matching task type's details onto the row.
				if (outDocChildElem != null) {
					taskTypeDesc = outDocChildElem.getAttribute("TaskTypeName");
					sTaskTypePK=outDocChildElem.getAttribute("TaskTypeKey");
					sTaskTypeGroupId=outDocChildElem.getAttribute("ActivityGroupId");
					sTaskTypePriority=outDocChildElem.getAttribute("TaskTypePriority");
					rowElement.setAttribute("TaskTypeName", taskTypeDesc);
					rowElement.setAttribute("TaskTypeKey", sTaskTypePK);
					rowElement.setAttribute("ActivityGroupId", sTaskTypeGroupId);
					rowElement.setAttribute("TaskTypePriority", sTaskTypePriority);
				}
			}
		}
		return true;
	}

	public void cellStartedEditing(YFCElement rowElem, JTable table,
			Object value, int row, int col) {
		updateMasterData();
	}

	public void updateMasterData() {

		YFCElement oModelElem;
		String sTaskTypeValue;

		YFCDocument oListDoc = getListData();
		if (oListDoc != null) {
			oModelElem = oListDoc.getDocumentElement();

			YFCElement oMasterData = oModelElem.getChildElement("MasterData");

			// Resets MasterData to the load-time copy so that types freed by edits or deletes come
			// back, then removes every type still held by a row.
			oModelElem.removeChild(oMasterData);

			oModelElem.importNode(((YFCElement) oMasterDataClone.cloneNode(true)));

			YFCElement oMasterDataElement = oModelElem
					.getChildElement("MasterData");

			if (oMasterDataElement != null) {

				YFCElement oReferenceElem = oMasterDataElement.getChildElement("TaskTypes");
				if (oReferenceElem != null) {

					for (Iterator oReferencesIterator = oReferenceElem.getChildren(); oReferencesIterator.hasNext();) {

						YFCElement oChildElement = (YFCElement) oReferencesIterator.next();

						sTaskTypeValue = oChildElement.getAttribute("TaskType",
								"");

						if (!YFCCommon.isVoid(sTaskTypeValue)) {
							if (oProductivityTaskTypeMap
									.containsKey(sTaskTypeValue)) {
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
		String sTaskValue;

		if (selectedElement != null) {

			sTaskValue = selectedElement.getAttribute("TaskType", "");

			if (!YFCCommon.isVoid(sTaskValue)) {
				String sMapValue = (String) oProductivityTaskTypeMap
						.get(sTaskValue);
				oProductivityTaskTypeMap.remove(sTaskValue);
			}
		}
		doDelete();
	}
	
	public String getCellErrorMessage(String ColumnName, int row, int col) {
    	String sErrorMessage = "";
    	// The shown row is one-based while col is left as passed, so row 0, col 2 reads (1 , 2).
    	row++;
	    sErrorMessage = "The value inserted into the cell (" + row + " , " + col + ") is invalid";
	    return sErrorMessage;
	}
}
