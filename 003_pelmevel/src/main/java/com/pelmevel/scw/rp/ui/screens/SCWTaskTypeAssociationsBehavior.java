/*
 * Fills a node's detail screen with two inner panels. Each panel is loaded by form id with an
 * input document carrying the Node and NodeKey of the detail model. setDefaults casts getForm to
 * the screen's form type and reads its two panel fields, so the form must exist when it runs.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.scw.rp.ui.screens.forms.SCWTaskTypeAssociations;
import com.pelmevel.scw.ui.screens.SCWDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

/**
 * 
 * This behavior class is used for maintaining Task Type - Resource Pool associations.
 * 
 *
 */
public class SCWTaskTypeAssociationsBehavior extends SCWDetailsBehavior
{
	    /**
	     * Typed form set in setDefaults; its panel fields host the two inner panels.
	     */
	    private SCWTaskTypeAssociations myForm;
	    YFCPanel pnlConditionTaskTypeAssocn = null;
	    YFCPanel pnlResPoolTaskTypeAssocn = null;

    public void init(Object obj)
    {
	            super.init(obj);
    }
	
    public void setDefaults() {
	    	myForm = (SCWTaskTypeAssociations) getForm();
	    		    	
	    	addInnerPanels();
	    }


	    private void addInnerPanels() {
	    	addConditionTaskTypeAssociationPanel();
	    	addTaskTypeResourcePoolAssociationPanel();
	    }
	    
		/**
		 * Builds a TaskTypeResourcePool input holding Node, NodeKey and a CallingNodeKey equal to
		 * NodeKey, then loads form YWMC091 into the form's pnlConditionTaskTypeAssocn.
		 */
		private void addConditionTaskTypeAssociationPanel() {
		 
	    	 YFCDocument inDoc = YFCDocument.createDocument("TaskTypeResourcePool");
	    	 YFCElement eModelElem = getDetailModelElement();
	    	 
	         YFCElement eModelElementInDoc = inDoc.getDocumentElement();  
	         eModelElementInDoc.setAttribute("Node", eModelElem.getAttribute("Node"));  
	         eModelElementInDoc.setAttribute("NodeKey", eModelElem.getAttribute("NodeKey"));  
	         eModelElementInDoc.setAttribute("CallingNodeKey", eModelElem.getAttribute("NodeKey")); 
	         
	         // The panel returned by the utility is kept in the field of the same name.
	         pnlConditionTaskTypeAssocn = YCPScreenUtils.addInnerPanelDetailToForm("YWMC091",myForm.pnlConditionTaskTypeAssocn,myForm,inDoc);
	    }
	    
	    /**
	     * Same steps with a PlannedTaskConditionSet input, loading form YWMC088 into
	     * pnlResPoolTaskTypeAssocn.
	     */
	    private void addTaskTypeResourcePoolAssociationPanel() {
			 
	    	 YFCDocument inDoc = YFCDocument.createDocument("PlannedTaskConditionSet");
	    	 YFCElement eModelElem = getDetailModelElement();
	    	 
	         YFCElement eModelElementInDoc = inDoc.getDocumentElement();  
	         eModelElementInDoc.setAttribute("Node", eModelElem.getAttribute("Node"));  
	         eModelElementInDoc.setAttribute("NodeKey", eModelElem.getAttribute("NodeKey"));  
	         eModelElementInDoc.setAttribute("CallingNodeKey", eModelElem.getAttribute("NodeKey")); 
	         
	         pnlResPoolTaskTypeAssocn = YCPScreenUtils.addInnerPanelDetailToForm("YWMC088",myForm.pnlResPoolTaskTypeAssocn,myForm,inDoc);
	    }
}
