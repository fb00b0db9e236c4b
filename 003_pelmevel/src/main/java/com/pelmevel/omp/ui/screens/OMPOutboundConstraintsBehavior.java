/*
 * Drives a details screen for outbound shipping constraints by reshaping its XML model on load, on
 * defaults and before save. setData lets the superclass load, then caches the form and model root
 * and attaches the region-usage button listener once. It then copies the first MasterData
 * RegionUsage onto the detail element and mirrors its keys into the routing attributes.
 * setDefaults turns the MasterData base ship constraints into FieldName-keyed attributes plus
 * matching checkboxes, and shows or hides the ESP terms panel. beforeSaveActions turns those
 * attributes back into ShipConstraints elements stamped as outbound shipment constraints of the
 * owner organization.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPOutboundConstraintsDetails;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

public class OMPOutboundConstraintsBehavior extends YCPDetailsBehavior {
	 private OMPOutboundConstraintsDetails myForm;
	private YFCElement modelElement;
	/**
	 * True while setData runs, so the button listener returns at once for any action fired during
	 * loading.
	 */
	private boolean loading=false;
	/**
	 * Created once and then reused; a non-null value means it is already attached to the button,
	 * so repeated setData calls do not stack listeners.
	 */
	ActionListener btnSchemaDetailsListener=null;
	
	public void setData() {
		 loading=true;
		super.setData();
		myForm = (OMPOutboundConstraintsDetails)getForm();
		modelElement = getDetailModelDocument().getDocumentElement();
		setSchemaDetailsListeners();
		loading=false;
		// Runs after modelElement is cached, because it reads MasterData from it.
		setRootModelFromMasterData();
	}

	private void setSchemaDetailsListeners() {
		if (YFCObject.isNull(btnSchemaDetailsListener)) {
			createListener();
		myForm.btnRegionUsage.addActionListener(btnSchemaDetailsListener);
		}
	}

	public void createListener() {
		btnSchemaDetailsListener=new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(loading)
					return;
				// Reads the schema key from the form's model at click time. If the key is void,
				// the click does nothing.
				YFCElement modelElem=myForm.getModel();
				String regionSchemaKey="";
				e.getSource();
				regionSchemaKey=modelElem.getAttribute("RegionSchemaKey");

				// Opens the region schema details for the selected schema
				if(!YFCObject.isVoid(regionSchemaKey))
				{
				// Builds a RegionSchema input that carries only the key, then opens screen
				// YCP00061 with it as a dialog over this form.
				YFCDocument regionSchemaDoc=YFCDocument.createDocument();
				YFCElement regionSchemaElem=regionSchemaDoc.createElement("RegionSchema");
				regionSchemaElem.setAttribute("RegionSchemaKey",regionSchemaKey);
				YFCPanel newForm=newForm("YCP00061",regionSchemaElem);
				YCPScreenUtils.showDialog(getForm(),newForm);
				}
			}
		
		};
	}

	
	private void setRootModelFromMasterData() 
	{
		// Each level is checked before descending, and only the first RegionUsage child is used.
		// Its attributes are set onto the detail element.
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		if (!YFCObject.isNull(masterDataElem)) {
			YFCElement elemRegionUsages = masterDataElem.getChildElement("RegionUsages");
			if (!YFCObject.isVoid(elemRegionUsages)) {
				YFCElement elemRegionUsage = elemRegionUsages.getFirstChildElement();
				if (!YFCObject.isVoid(elemRegionUsage)) {
					getDetailModelElement().setAttributes(elemRegionUsage.getAttributes());
				}
			}
		}
	    // The mirroring runs whether or not a RegionUsage was found, so it copies whatever
	    // RegionUsageKey and RegionSchemaKey the element holds.
	    YFCElement modelElem = getDetailModelElement();
        modelElem.setAttribute("RoutingRegionUsageKey", modelElem.getAttribute("RegionUsageKey"));
        modelElem.setAttribute("RoutingRegionSchema", modelElem.getAttribute("RegionSchemaKey"));
		setMode(getDetailModelElement());
	}

	public void setDefaults() {
		// Both fields are set here as well as in setData, because the two helpers below read them.
		myForm = (OMPOutboundConstraintsDetails)getForm();
		modelElement = getDetailModelDocument().getDocumentElement();
		convertShipConstraintsIntoCheckBoxes();
		setOutboundConstraints();
	}
	
	public EventHandler[] getEventHandlers() {

		// Handlers are bound to methods of this class by their string names, so renaming a method
		// breaks its binding.
		return new EventHandler[] {
				new EventHandler( "btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new EventHandler( "chkEspMaintained", "chkEspMaintainedClicked", "action", "actionPerformed")
		};
	}
	
	private void convertShipConstraintsIntoCheckBoxes() {
		YFCElement mstrData = modelElement.getChildElement("MasterData");
		YFCElement fromList = mstrData.getChildElement("BaseShipConstraintss");
		// getNodeByName creates ShipConstraintsList under the model root when it is absent.
		YFCElement shipConstraintsList  = getNodeByName("ShipConstraintsList");
		
		if(fromList != null) {
			// Each base constraint becomes an attribute keyed by its FieldName, existing values
			// are then applied, and checkboxes bound to /ShipConstraintsList are built from the
			// same list.
			YCPDomUtils.convertElementsIntoAttributes(fromList,shipConstraintsList,"FieldName",false,"");
			YCPDomUtils.updateAttributesWithValues(shipConstraintsList,shipConstraintsList,fromList,"FieldName","FieldName",true,"",true);
			// Clearing the panel first keeps a repeated setDefaults call from adding a second set
			// of checkboxes.
			myForm.pnlDoNotMix.removeAll();	
			YCPScreenUtils.createCheckBoxes(myForm.pnlDoNotMix,"/ShipConstraintsList",fromList,"FieldNameDesc","FieldName",2,null);
		}
		
	}
	
	private void setOutboundConstraints() {
		YFCElement outboundConstraints = modelElement.getChildElement("OutboundConstraints");
		// A missing OutboundConstraints element counts as not ESP-maintained, which hides the ESP
		// terms panel.
		boolean isEspMaintained = false;
		if(outboundConstraints!=null) {
			isEspMaintained = outboundConstraints.getBooleanAttribute("IsEspMaintained");
		}
		if(isEspMaintained)
			myForm.pnlEspTerms.setVisible(true);
		else
		myForm.pnlEspTerms.setVisible(false);
	}
	
	public void chkEspMaintainedClicked(ActionEvent ev){
		YFCElement actionData = getDetailModelElement();
		// Reads the flag from the detail model rather than from the event.
		boolean isEspMaintained = actionData.getChildElement("OutboundConstraints").getBooleanAttribute("IsEspMaintained");
		if(isEspMaintained)
			myForm.pnlEspTerms.setVisible(true);
		else
		myForm.pnlEspTerms.setVisible(false);
	}

	@Override
	public void beforeSaveActions(YFCElement modelElem) {
		// Points modelElement at the element being saved, so the conversion and getNodeByName work
		// on it instead of the loaded model.
		modelElement = modelElem;
		convertBackShipConstraints();
		// Repeats the load-time mirroring, so the routing attributes follow any key change made on
		// screen.
		modelElem.setAttribute("RoutingRegionUsageKey", modelElem.getAttribute("RegionUsageKey"));
        modelElem.setAttribute("RoutingRegionSchema", modelElem.getAttribute("RegionSchemaKey"));
	}
	
	private void convertBackShipConstraints() {
		YFCElement  shipConstraintsList = modelElement.getChildElement("ShipConstraintsList");
		YFCElement baseShipConstraintsList = getNodeByName("MasterData").getChildElement("BaseShipConstraintss");

		if(shipConstraintsList!=null) {
			// Converts the FieldName-keyed attributes back into ShipConstraints child elements,
			// using the base list.
			YCPDomUtils.convertAttributesIntoElements(shipConstraintsList,baseShipConstraintsList,"FieldName","FieldName","ShipConstraints","",true,false);
		}
		shipConstraintsList = modelElement.getChildElement("ShipConstraintsList");
		Iterator<YFCElement> children = shipConstraintsList.getChildren();
		YFCElement shipConstraintsElem = null;
		while(children.hasNext() ) {
			shipConstraintsElem = children.next();
			// Only ShipConstraints children are stamped; other children are skipped.
			if(!shipConstraintsElem.getTagName().equals("ShipConstraints"))
				continue;
			
			// Each ShipConstraints child gets type OUTBOUND, purpose SHIPMENT and the model's
			// OwnerOrganizationCode.
			shipConstraintsElem.setAttribute("Type","OUTBOUND");
			shipConstraintsElem.setAttribute("Purpose","SHIPMENT");
			shipConstraintsElem.setAttribute("OrganizationCode",modelElement.getAttribute("OwnerOrganizationCode"));
		}
	}
	
	/**
	 * Returns the named child of modelElement and creates an empty one when it is missing, so
	 * callers never receive null.
	 */
	private YFCElement getNodeByName(String nodeName) {
		YFCElement node = modelElement.getChildElement(nodeName);
		if(node == null ) {
			node = modelElement.createChild(nodeName);
		}
		return node;
	}
	
	/**
	 * Exists so that the btnSave handler name registered above resolves on this class; it adds
	 * nothing to the superclass save.
	 */
	public void btnSaveActionPerformed(ActionEvent ev) {
	 super.btnSaveActionPerformed(ev);
	}

}
