/*
 * Opens the condition dialog (form YCPWF0010) to create or edit an IBA condition, then merges the
 * saved record back into this list's model. createOrModify sends fixed parameters plus the
 * caller's organization. When modifying, it also sends the selected row, which it records on the
 * list form as client property UIInputElem. handleChange runs because this behavior is registered
 * as the dialog's UIChangeListener. It appends the saved record and drops the row it replaces.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.wf.ui.screens.forms.YCPWFConditionDtl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Map;

public class INVConditionListBehavior extends YCPGenericListBehavior
{
    public void doCreateNew()
    {
        createOrModify(false);
    }

	
	public void createOrModify(boolean modify) 
    {
		
		YFCDocument inputdoc = getListInputDoc();
        Map params = new HashMap();
        params.put("ProcessTypeKey", "GENERAL");
        params.put("CallingOrganizationCode",inputdoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
        params.put("ConditionType", "IBA");
        params.put("IgnoreRelatedEntities", "Y");
        params.put("FilePrefix", "iba");
        params.put("UIChangeListener",this);
        YFCElement selectedElement = getTableSelectedElement();
		// Falls back to create when no row is selected or the row has no ConditionKey.
		if(modify==true && !YFCCommon.isVoid(selectedElement) && !YFCCommon.isVoid(selectedElement.getAttribute("ConditionKey"))){
			String conditionKey = selectedElement.getAttribute("ConditionKey");
			params.put("UIInputElem", selectedElement);
			params.put("MEK", selectedElement.getAttribute("ConditionKey"));
			params.put("ConditionElement", selectedElement);
			myForm.putClientProperty("UIInputElem",selectedElement); 
		} else {
			// Cleared so that after a create, handleChange removes nothing from the list.
			myForm.putClientProperty("UIInputElem", null);
		}
		YCPWFConditionDtl conditionDtlPanel = (YCPWFConditionDtl) newForm("YCPWF0010", params);
		conditionDtlPanel.putClientProperty("UIChangeListener",this);
		myForm.getFrame().showDialog( conditionDtlPanel );
	}

    public void doModify()
    {
        createOrModify(true);
    }

    public void handleChange(YCPUIChangeEvent event) {
		YFCPanel sendingForm = event.getForm();
		YFCElement newRecord = event.getElement();
		YFCElement formElement = myForm.getModel();
		YFCElement selectedElement = (YFCElement)myForm.getClientProperty("UIInputElem");
		// The saved record comes from the dialog's document, so it is imported before being
		// appended here.
		YFCElement dtlElem = (YFCElement)formElement.importNode(newRecord);
		formElement.appendChild(dtlElem);
		// The parent check removes the old row only if it is still a child of this list's model.
		if (selectedElement != null && selectedElement.getParentNode() == formElement) {
			formElement.removeChild(selectedElement);
		}
		// Points the dialog and the list form at the saved record so a later save from the same dialog replaces that
		// record, not the one already removed.
		sendingForm.putClientProperty("UIInputElem",newRecord);
		myForm.putClientProperty("UIInputElem",dtlElem);
		
		setTotalRecords(0);
	}

}
