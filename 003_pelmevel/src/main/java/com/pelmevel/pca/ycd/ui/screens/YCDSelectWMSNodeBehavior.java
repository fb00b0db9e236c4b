package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.scw.ui.screens.SCWNodeContextDialogBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

/**
 * OK handler for the node selection popup. It builds a context from the chosen ShipNode and opens
 * the requested form.
 */
public class YCDSelectWMSNodeBehavior extends SCWNodeContextDialogBehavior {
	
	public void onOk(ActionEvent ev) throws YFCException {
		if (!getForm().hasError()){
			YFCElement screenModel = getForm().getModel();
			// One ShipNode value fills the organization, node, owner and record key alike. The
			// form opened below gets this element as its input.
			YFCElement input = YFCDocument.createDocument("ScacEx").getDocumentElement();
			
			// The selected node is used as the calling organization context.
			input.setAttribute("CallingOrganizationCode", screenModel.getAttribute("ShipNode"));
			input.setAttribute("ShipNode",screenModel.getAttribute("ShipNode"));
			
			// Setting up the shipping node
			input.setAttribute("Node",screenModel.getAttribute("ShipNode"));
			input.setAttribute("OrganizationCode",screenModel.getAttribute("ShipNode"));
			input.setAttribute("OwnerOrganizationCode", screenModel.getAttribute("ShipNode"));
			
			input.setAttribute("GroupName", screenModel.getAttribute("GroupName"));
			input.setAttribute("GroupLevel", screenModel.getAttribute("GroupLevel"));
			input.setAttribute("NodeSpecific", screenModel.getAttribute("NodeSpecific"));
			
			// Setting the record attributes
			input.setAttribute("RecordType", "SUPPLIER"); 		
			input.setAttribute("BaseConfigGrpDefnKey", "NodeSetup"); 	
			input.setAttribute("HasInherited", "N");
			input.setAttribute("Owned", "Y");
			
			
			// The code of node that is loaded hence its used for both org and node.
			input.setAttribute("RecordKey", screenModel.getAttribute("ShipNode"));
            		
            	
			// Now lets get the right form
			String formToLoad = screenModel.getAttribute("FormToLoad");
			// Notify listeners of the change made in this popup.
			YCPScreenUtils.fireUIChange(this, getForm().getModel(),getMode());
			// Now time to closing the pop up.
			getForm().close();
			// Load the selected form with the built context.
			YFCPanel formToDisplay = getForm().getFrame().newForm(formToLoad, input);
			getForm().getFrame().showForm(formToDisplay);
		}
	}
	
	
}
