/*
 * Runs the popup in which the user picks a ship node and an organization as the working context.
 * Three radio buttons swap the MasterData ShipNodeList in the model between a list of all nodes
 * and a list of real-time DCM nodes, and a third choice turns both lookups off. Each list is
 * fetched from the backend once and cached in a field for reuse. setDefaults must run first,
 * because it fills rootElem and preselects single entries. On OK, the chosen node, its locale and
 * the organization go to the global stores, a UI change event is fired and the dialog closes.
 * Every setModel call sorts the ship node list first.
 */
package com.pelmevel.scw.ui.screens;

import com.pelmevel.scw.ui.screens.forms.SCWNodeContextDialog;
import com.pelmevel.ycp.ui.screens.YCPEnterpriseCodeStore;
import com.pelmevel.ycp.ui.screens.YCPNodeLocaleStore;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;

import java.awt.event.ActionEvent;

/**
 * This class contains the code for the behavior for the NodeContext popup. 
 * 
 */

public class SCWNodeContextDialogBehavior extends SCWDetailsBehavior {
	
	/**
	 * The form is cast and cached here by setDefaults and radioButtonClicked; rootElem is set in
	 * setDefaults and is replaced in onOk and afterRefreshMasterData.
	 */
	private SCWNodeContextDialog myForm = null;
	private YFCElement rootElem = null;
	/**
	 * Cached node lists stay empty until first use, so each backend query runs at most once for
	 * the life of this behavior.
	 */
	YFCElement masterDataAllNodes = null;
	YFCElement masterDataWMSNodes = null;


	/**
	 * All three radio buttons share one handler, which reads the selected type from the model's
	 * RadioNodeType attribute rather than from the event.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] 
		    {
		        new YFCBehavior.EventHandler("btnOk" ,"onOk","action", "actionPerformed"), 
                new YFCBehavior.EventHandler("btnCancel" ,"onCancel","action", "actionPerformed"),
                new YFCBehavior.EventHandler("rbWMSNode" ,"radioButtonClicked","action", "actionPerformed"),
                new YFCBehavior.EventHandler("rbAllNode" ,"radioButtonClicked","action", "actionPerformed"),
                new YFCBehavior.EventHandler("radHubData" ,"radioButtonClicked","action", "actionPerformed")
			};
	} 


	/**
	 * @param event
	 */
	public void radioButtonClicked(ActionEvent event) {
		myForm = (SCWNodeContextDialog)getForm();
		YFCElement actionData = getDetailModelElement();
        // Clears the selected node so that a node from the previously shown list is not carried
        // over.
        actionData.setAttribute("ShipNode","");
		// The old ShipNodeList is removed before the chosen list is appended, so MasterData keeps
		// a single list; MasterData must already exist.
		actionData.getChildElement("MasterData").removeChild(actionData.getChildElement("MasterData").getChildElement("ShipNodeList"));
        String radioNodeType = actionData.getAttribute("RadioNodeType");
        if(radioNodeType.equals("All")) {
        	if (YFCObject.isVoid(masterDataAllNodes) )
        		updateMasterDataWithAllNodes();
        	// The cached element is appended as serialized XML text, so the cache object itself is
        	// not attached to the model.
        	actionData.getChildElement("MasterData").addXMLToNode(masterDataAllNodes.toString());
			setVisible(masterDataAllNodes);
			// The All branch clears the error flag on the combo box, while the WMS branch clears
			// it on the text field.
			myForm.lkpShipnode.cmbLookup.putClientProperty("YFC.HasError",null);
			myForm.lkpShipnode.setEnabled(true);
			myForm.lkpShipnode.putClientProperty("YFCXMLBinding.isMandatory", "true");
			myForm.lkpOrganization.putClientProperty("YFCXMLBinding.isMandatory", "true");
				
        }else
        	if(radioNodeType.equals("WMS")) {

				if (YFCObject.isVoid(masterDataWMSNodes) )
					updateMasterDataWithWMSNode();
				actionData.getChildElement("MasterData").addXMLToNode(masterDataWMSNodes.toString());
				setVisible(masterDataWMSNodes);
				myForm.lkpShipnode.txtLookup.putClientProperty("YFC.HasError",null);
				myForm.lkpShipnode.setEnabled(true);
				myForm.lkpShipnode.putClientProperty("YFCXMLBinding.isMandatory", "true");
				myForm.lkpOrganization.putClientProperty("YFCXMLBinding.isMandatory", "true");
        	}else
        		if(radioNodeType.equals("HUB")) {
        			// HUB disables both lookups and makes them optional; the ShipNodeList removed
        			// above is not put back.
        			myForm.lkpShipnode.setEnabled(false);
        			myForm.lkpOrganization.setEnabled(false);
					myForm.lkpShipnode.putClientProperty("YFCXMLBinding.isMandatory", "false");
					myForm.lkpOrganization.putClientProperty("YFCXMLBinding.isMandatory", "false");
        		}
		
		
		// Goes through the sorting override, so the newly added list is shown ordered by ShipNode.
		setModel(actionData);	
	}
	
	



	/**
	 * Requests at most 75 ship nodes and clones the response root, so the cache does not depend on
	 * the response document.
	 */
	private void updateMasterDataWithAllNodes(){
		YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
		inDoc.getDocumentElement().setAttribute("MaximumRecords",75L);

		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities//ShipNode/list","", inDoc);
		masterDataAllNodes = (YFCElement)outDoc.getDocumentElement().cloneNode(true);
		
	}
	/**
	 * Runs the same query with DcmIntegrationRealTime=Y and then filters the returned nodes again
	 * on the client.
	 */
	private void updateMasterDataWithWMSNode() {
		YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
        inDoc.getDocumentElement().setAttribute("MaximumRecords", 75L);
        inDoc.getDocumentElement().setAttribute("DcmIntegrationRealTime", "Y");

        YFCDocument outDoc = getForm().getFrame().post("/yantra/entities//ShipNode/list","", inDoc);

		YFCIterable children = outDoc.getDocumentElement().getChildren();	
		
		// keep only nodes with real-time DCM integration
		while(children.hasNext()) {
			YFCElement shipNode = (YFCElement) children.next();	    
			// A node whose flag is "N" or empty is removed, and a node with "Y" is kept.
			if((!shipNode.getBooleanAttribute("DcmIntegrationRealTime")) || (YFCObject.isVoid(shipNode.getAttribute("DcmIntegrationRealTime")))) {
				outDoc.getDocumentElement().removeChild(shipNode);
			}
		}
		masterDataWMSNodes = (YFCElement)outDoc.getDocumentElement().cloneNode(true);

	}
	


	/**
	 * Set the model, store the selected node and enterprise,
	 * then close the form.
	 * @param event
	 */
	public void onOk(ActionEvent event) {
		
		// Copy ShipNode of rootElem to its ShipNode_ShipNode
		String sShipNode = rootElem.getAttribute ("ShipNode");
		// ShipNode_ShipNode is overwritten only when a node has been chosen.
		if(!YFCObject.isVoid(sShipNode)){
			rootElem.setAttribute("ShipNode_ShipNode", sShipNode);
		}
				
		// Pushes the model to the form and then checks the form for errors; nothing is stored and
		// the dialog stays open while errors exist.
		setModel(rootElem); // set the model from the form
		if(!getForm().hasError()){
			// Re-reads the detail model, so the values below reflect what the form holds after
			// setModel.
			rootElem = getDetailModelElement();
		
			// collect information from the form
			String node = rootElem.getAttribute("ShipNode");
			String sEnterprise = rootElem.getAttribute("OrganizationCode");

			//raise an event so that event listeners can propose to change to a new window
			YCPScreenUtils.fireUIChange(this, rootElem , 0);
			// store relevent information to global stores(store using global information)
			YCPNodeLocaleStore oLocaleStore = YCPNodeLocaleStore.getInstance();
			// Both stores are singletons, so the values written here are visible outside this
			// dialog.
			YCPEnterpriseCodeStore oNodeEnterpriseStore=YCPEnterpriseCodeStore.getInstance();
		
			// The locale comes from the ShipNodeList in the form model, which is the list for the
			// current radio choice.
			oLocaleStore.storeLocaleForShipNode(node, getLocaleCode(node));
			oNodeEnterpriseStore.storeEnterpriseCode("TitleNode", node);
			oNodeEnterpriseStore.storeEnterpriseCode("TitleEnterprise", sEnterprise);
			//close the form
			getForm().close();
		}
		  
	}

	/**
	 * to get localeCode of the ShipNode passed from MasterData
	 * @param sShipNode
	 * @return the locale code, or an empty string if not found
	 */
	private String getLocaleCode(String sShipNode){
		// Scans the nodes in order and stops at the first one whose ShipNode equals the argument.
		// It returns "" when MasterData or ShipNodeList is missing or when no node matches.
		String sLocaleCode = "";
		YFCElement shipNodeElem =	getForm().getModel();
		YFCElement masterdataElem =	shipNodeElem.getChildElement("MasterData");
		if (masterdataElem != null) {
			YFCElement rootNode = masterdataElem.getChildElement("ShipNodeList");
			if (rootNode != null) {
				YFCIterable children =  rootNode.getChildren();
				while (children.hasNext()){
					YFCElement childNode = (YFCElement) children.next();
					String sNode = childNode.getAttribute("ShipNode");
					if (YFCObject.equals(sShipNode,sNode)) {
						sLocaleCode = childNode.getAttribute("Localecode");
						break;
					}
				}
			}
		}
		return sLocaleCode;
	}

	/**
	 * close the form and do nothing. 
	 * @param event
	 */
	public void onCancel(ActionEvent event) {
		// Closes without pushing the model or writing to any store.
		getForm().close();
	}

	/**
	 * Set the default values. If there is only one ShipNode, select it
	 * and disable the lookup.
	 */
    public void setDefaults() {
		
		// Example: a ShipNodeList with the single node "N1" sets ShipNode to "N1" and locks the
		// node lookup.
		myForm = (SCWNodeContextDialog)getForm();
		//get the data model and RootElement
		YFCDocument rootDoc = getDetailModelDocument();
		rootElem = rootDoc.getDocumentElement();
        YFCElement masterData = rootElem.getChildElement("MasterData");
        YFCElement shipNodes = masterData.getChildElement("ShipNodeList");
        if (shipNodes.getChildNodes().getLength() == 1) {
            String node = shipNodes.getFirstChildElement().getAttribute("ShipNode");
            rootElem.setAttribute("ShipNode", node);
            myForm.lkpShipnode.setEnabled(false);
        }
        
        
        // When the dialog opens with WMS preselected, the list passed in is swapped for the
        // filtered, cached WMS list.
        if(YFCObject.equals(rootElem.getAttribute ("RadioNodeType"),"WMS")) {
			rootElem.getChildElement("MasterData").removeChild(rootElem.getChildElement("MasterData").getChildElement("ShipNodeList"));
			if (YFCObject.isVoid(masterDataWMSNodes) )
				updateMasterDataWithWMSNode();
			rootElem.getChildElement("MasterData").addXMLToNode(masterDataWMSNodes.toString());
			setVisible(masterDataWMSNodes);
			setModel(rootElem);
        }
		//To set default value of enterprise
		YFCElement enterprises = masterData.getChildElement("OrganizationList");
		// With no organizations, OrganizationCode becomes a single space and the lookup is
		// disabled.
		if (enterprises.getChildNodes().getLength() == 0) {
			rootElem.setAttribute("OrganizationCode", " ");
			myForm.lkpOrganization.setEnabled(false);
		}else 
			if (enterprises.getChildNodes().getLength() == 1) {
				String orgCode = enterprises.getFirstChildElement().getAttribute("ShipNode");
				rootElem.setAttribute("OrganizationCode", orgCode);
				myForm.lkpOrganization.setEnabled(false);
			
        }	

	}

    /**
     * Sorting happens before super.setModel, so every model set through this class shows its
     * ShipNodeList ordered by ShipNode; a missing MasterData or list is skipped.
     */
    @Override
    public void setModel(YFCElement elem) {
        YFCElement masterData = elem.getChildElement("MasterData");
        if (masterData != null){
            YFCElement elemShipNodes = masterData.getChildElement("ShipNodeList");
            if (elemShipNodes != null)
                doSort(elemShipNodes);
        }

        super.setModel(elem);
    }
    
	/**
	 * Sorting shipNode
	 * @param elemShipNodes
	 */
	public void doSort(YFCElement elemShipNodes){
		
		// sortChildren takes an array of attribute names as sort keys; here only ShipNode is used.
		String [] sShipNode =  new String [1];
		sShipNode[0] = "ShipNode";
		//For sorting Ship Node
		elemShipNodes.sortChildren(sShipNode);	
	}	

	public void afterRefreshMasterData() {
		// Copies OrganizationCode onto the current rootElem before that field is replaced from the
		// detail model.
		rootElem.setAttribute("OrganizationCode", this.getMasterDataElement().getAttribute("OrganizationCode"));
		//get the data model and RootElement
		YFCDocument rootDoc = getDetailModelDocument();
		rootElem = rootDoc.getDocumentElement();

		// At 75 or more organizations the lookup and its button are turned on; below that their
		// state is left as it was.
		if  (rootElem.getChildElement("MasterData").getChildElement("OrganizationList").getChildNodes().getLength() >= 75){
			myForm = (SCWNodeContextDialog) getForm();
			myForm.lkpOrganization.setEnabled(true);
			myForm.lkpOrganization.btnLookup.setEnabled(true);
		}     	 
	}	

	/**
	 * Only enables the node lookup when the list has children and never disables it; despite the
	 * name, visibility is not touched.
	 */
	private void setVisible(YFCElement masterdataElem) {
		if (masterdataElem.getChildNodes().getLength() > 0) {
			myForm.lkpShipnode.setEnabled(true);

		}
	}

}
