/*
 * Drives a landed cost rules detail screen. It fills unit and currency defaults from the calling
 * organization's locale, wires check boxes that enable or disable the cost panels, checks
 * mandatory currency and unit fields before save, and keeps an embedded list of enterprise node
 * types. The field mode is set in setMode from whether the detail element carries
 * SourcingConfigKey, and it picks between locale defaulting (0) and editing of existing node types
 * (1). myForm and innerPanel are assigned in setDefaults, and the handlers and save hooks read
 * them. Before saving, the inner list's model is appended to the saved element, and node priority
 * factors are zeroed when that box is off.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMLandedCostRules;
import com.pelmevel.omp.ui.screens.util.YOMPEnterpriseLocale;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

public class YOMLandedCostRulesBehavior extends YCPDetailsBehavior {
	
	private String addlTitleAttr = "";
	private YOMLandedCostRules myForm = null;	
	/**
	 * One listener instance is shared by all four check boxes; it tells them apart by the event
	 * source.
	 */
	private ItemListener LandedCostListener=null;
	private  YFCPanel innerPanel = null;
	/**
	 * Holds the isHubOrganization result for the calling organization; both currency lookup
	 * buttons are enabled only when this and their panel's enable flag are true.
	 */
	private boolean addButton = true;


	/**
	 * Override to disable setting any unique key defined in the model to the
	 * screen
	 */
	protected void setGenericDetailScreenUniqueKey() {
	}

	/**
	 * Initializes the form, the node type list, locale based defaults and
	 * the check box listeners.
	 */
	@Override
	public void setDefaults() {
		
		YFCElement inputElement = super.getInputElement();
		myForm = (YOMLandedCostRules) getForm();

		// In mode 1, UseNodePriorityCost is derived from the stored factors before any panel is
		// enabled.
		if (mode == 1) {
			initializeNodePrtycb();	
		}
		
		// The node type list panel is built in every mode, so innerPanel is set before the save
		// hook or a delete needs it.
		addInnerPanel();
	    addButton = YOMPEnterpriseLocale.isHubOrganization(inputElement.getAttribute("CallingOrganizationCode"));
				
	
		if (mode == 0) {
			
			// The locale supplies one weight UOM for both weight fields, one dimension UOM for
			// both distance fields and one currency for both currency fields. With no locale
			// nothing is defaulted, and validateSellerOrg may then block the save.
			YFCDocument locale =  YOMPEnterpriseLocale.getLocaleCode(inputElement.getAttribute("CallingOrganizationCode"));
		    if (locale != null) {
				getDetailModelElement().setAttribute("CarrierSrvcCFWeightUOM", locale.getDocumentElement().getAttribute("WeightUom"));
				getDetailModelElement().setAttribute("AverageVolumeUOM", locale.getDocumentElement().getAttribute("VolumeUom"));
				getDetailModelElement().setAttribute("TranSchCFDistUOM", locale.getDocumentElement().getAttribute("DimensionUom"));
				getDetailModelElement().setAttribute("TranSchCFWeightUOM", locale.getDocumentElement().getAttribute("WeightUom"));
				getDetailModelElement().setAttribute("CarrierSrvcCFDistUOM", locale.getDocumentElement().getAttribute("DimensionUom"));  
				getDetailModelElement().setAttribute("CostFactorCurrency", locale.getDocumentElement().getAttribute("Currency"));
				getDetailModelElement().setAttribute("NodePrtyCstFctrCrrncy", locale.getDocumentElement().getAttribute("Currency"));
		    }
	     }
		
		
		if (LandedCostListener == null) {
			LandedCostListener = new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					
					// Sources are compared by identity; an event from any other component is
					// ignored.
					if (myForm.cbUseLandedCost == e.getSource()) {
						enableAll(e.getStateChange() == ItemEvent.SELECTED);
					}
					else if (myForm.cbUseHandlingCost == e.getSource()) {
						boolean state=false;
						
						if (e.getStateChange() == ItemEvent.SELECTED) {
							state = true;
						}
							processHandlingCost(state);
						
					}
					else if (myForm.cbUseTransportationCost== e.getSource()) {
						enableTransportation(e.getStateChange() == ItemEvent.SELECTED);
					}
					else if (myForm.cbUseNodePrtyCost == e.getSource()) {
						enableNodePriorityCost(e.getStateChange() == ItemEvent.SELECTED);
				}	
				}
			};

		}
		
		myForm.cbUseLandedCost.addItemListener(LandedCostListener);
		myForm.cbUseHandlingCost.addItemListener(LandedCostListener);
		myForm.cbUseTransportationCost.addItemListener(LandedCostListener);
		myForm.cbUseNodePrtyCost.addItemListener(LandedCostListener);
    }


		
	/**
	 * In mode 0 the node type list stays hidden and the filler shown, whatever the flag. In mode
	 * 1, enabling rebuilds the list from scratch and disabling hides it.
	 */
	private void processHandlingCost(boolean enable) {
		   
		if (mode == 0) {
			myForm.pnlNodeTypeList.setVisible(false);
			myForm.pnlLandedCostFiller.setVisible(true);
		}
		else {	
			if (enable) {
				// The old inner panel is removed first so addInnerPanel does not stack a second
				// list in the same container.
				myForm.pnlNodeTypeList.removeAll();
				addInnerPanel();
			}
			
			myForm.pnlNodeTypeList.setVisible(enable);
			myForm.pnlLandedCostFiller.setVisible(!enable);
		// Unchecking the box posts deletes for every listed node type at once, not at save time.
		if (!enable){	deleteEnterpriseNodeTypes();}
		   

		}
		
	}
	
	private void enableAll(boolean enable) {
		
		// When modification is not allowed, nothing is enabled, disabled or reset.
		if (getAllowToModify()) {
		
		YCPScreenUtils.setEnableCompletePanel(myForm.pnlUseCost, enable);
		
		// Turning the master box off clears the sub-cost flags in the model and unchecks four
		// sub-boxes.
		if (!enable) {
			getDetailModelElement().setAttribute("UseHandlingCost", "N");
			getDetailModelElement().setAttribute("UseItemCost", "N");
			getDetailModelElement().setAttribute("UseTransportationCost", "N");
			myForm.cbUseHandlingCost.setSelected(false);
			myForm.cbUseItemCost.setSelected(false);
			myForm.cbUseTransportationCost.setSelected(false);			 
			myForm.cbUseNodePrtyCost.setSelected(false);			 

		}
		
		// Each sub-panel is then re-applied from its box's current state, so the panels match the
		// boxes after a reset.
		processHandlingCost(myForm.cbUseHandlingCost.isSelected());
		enableTransportation(myForm.cbUseTransportationCost.isSelected());
		
		enableNodePriorityCost(myForm.cbUseNodePrtyCost.isSelected());
		
		}
	}
	
	
	private void enableTransportation(boolean enable) {
		if (getAllowToModify()) {
			YCPScreenUtils.setEnableCompletePanel(myForm.pnlTransportationCost, enable);
			YCPScreenUtils.setEnableCompletePanel(myForm.pnlAverageVolume, enable);
			YCPScreenUtils.setEnableCompletePanel(myForm.pnlLastLegTransportation, enable);
			// The currency lookup needs both the hub flag and an enabled transportation panel; for
			// example, a non-hub organization never gets the button, even with the box checked.
			myForm.lkpCostFactorCurrency.btnLookup.setEnabled(addButton && enable);
		}

	}
	
	private void initializeNodePrtycb() {
		if (getAllowToModify()) {
			// Any single positive factor is enough. For example, HoursOfSupplyCostFactor 2.5 with
			// the other three at 0 sets the flag to Y. All zero leaves the flag as it was; it is
			// never set to N here.
			if ((getDetailModelElement().getDoubleAttribute("NodePriorityCostFactor") > 0) || 
					(getDetailModelElement().getDoubleAttribute("ConsmptnPercCostFactor") > 0) ||		
				    (getDetailModelElement().getDoubleAttribute("HoursOfSupplyCostFactor") > 0) || 
				    (getDetailModelElement().getDoubleAttribute("ShipmentDelayCostFactor") > 0) )
			{
			getDetailModelElement().setAttribute("UseNodePriorityCost", "Y");
		    }
		}
	}
	
 	private void enableNodePriorityCost(boolean enable) {
		
 		if (getAllowToModify()) {		
			YCPScreenUtils.setEnableCompletePanel(myForm.jPanel7, enable);
			myForm.lkpCostFactorCurrency1.btnLookup.setEnabled(addButton && enable);
	
			// The default of Y applies only when enabling and only if the attribute is empty, so a
			// stored N is kept.
			if (enable) {
				if (YFCCommon.isVoid(getDetailModelElement().getAttribute("CalculateCostsPerUnit"))) {
				getDetailModelElement().setAttribute("CalculateCostsPerUnit", "Y");
				myForm.cbCalcNodeCostsPerUnit.setSelected(true);
				 
				}
			}
		}

	}


    /*
	* Implement the method to return the events that the behavior will
	* handle and the corresponding handlers. Most of the behavior handlers
	* implemented in the YCPDetailsBehavior will be useable for save, refresh,
	* and delete. If the default behavior handlers are to be overridden then
	* the corresponding method prototypes need to be declared again
	* so that the overriden implementation is exposed to the framework.
	*/
	public YFCBehavior.EventHandler[] getEventHandlers() {
		// Handler method names are given as strings and must match the public methods of this
		// class, such as btnLinkToRoutingGuideActionPerformed below.
		return new YFCBehavior.EventHandler[] {
			new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed",
					"action", "actionPerformed", true),
					
			new YFCBehavior.EventHandler("btnLinkToRoutingGuide", "btnLinkToRoutingGuideActionPerformed", "action", "actionPerformed")
		};
	}
	
	/**
	 * This method is called in generateDetailScreen(). behaviors
	 * should override it ONLY to update the input as per
	 * business needs.
	 * @param tDoc the document
	 * @return modified <code>YFCDocument</code>
	 */
	public YFCDocument massageInputDocument( YFCDocument tDoc) {
		YFCElement detailsElement = tDoc.getDocumentElement();
		// The calling organization is copied into OrganizationCode only when that attribute is
		// absent; an existing value wins.
		if (detailsElement.hasAttribute("CallingOrganizationCode")) {
			
			if (!detailsElement.hasAttribute("OrganizationCode")) {
				detailsElement.setAttribute("OrganizationCode", detailsElement.getAttribute("CallingOrganizationCode"));
				}
		}
		return tDoc;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmevel.ycp.ui.screens.YCPDetailsBehavior#getData()
	 */
	@Override
	public void getData() throws YFCException {
		super.getData();
		// The mode is recomputed after every fetch, so it follows the document just loaded.
		setMode(detailsDocument.getDocumentElement());
 	}

   /*
	* (non-Javadoc)
	* 
	* @see com.pelmevel.ycp.ui.screens.YCPDetailsBehavior#setData()
	*/
	@Override
	public void setData() {
		super.setData();
		// After the base class binds the model, the panel enabling is re-applied from the master
		// box so the form state matches the loaded flags.
		enableAll(myForm.cbUseLandedCost.isSelected());
	}
	
	/**
	 * Set mode of the screen based on the input elements attributes.
	 * 
	 * @param inputElement
	 *            <code>YFCElement</code> as input to the screen
	 */
	@Override
	public void setMode(YFCElement inputElement) {
		// Only the presence of the attribute counts, not its value; an empty SourcingConfigKey
		// still gives mode 1.
		if (!inputElement.hasAttribute("SourcingConfigKey")) {
			mode = 0;
		}
		else {
			mode = 1;
		}
	}
	
   @Override
   public boolean hasError() {
	   boolean hasError = false;
	   hasError = super.hasError();
		// The seller checks run only when the base validation passes, so at most one of its
		// messages is shown per save attempt.
		if (!hasError) {
		   hasError = validateSellerOrg();
		}
		return hasError;
	  }
   
   private boolean validateSellerOrg(){
	   // A true result means an error. Checks run in a fixed order and stop at the first empty
	   // field. For example, with transportation on, a currency set and AverageVolumeUOM empty,
	   // the volume message is shown and the distance and weight fields are not checked.
	   if (!YFCObject.isVoid(getDetailModelElement().getAttribute("UseTransportationCost")) &&
			getDetailModelElement().getAttribute("UseTransportationCost").equals("Y")) {
		   if (YFCObject.isVoid(getDetailModelElement().getAttribute("CostFactorCurrency"))) {
				showError(myForm, getString("Currency_Is_Mandatory"));
				return true;
			}
		   if (YFCObject.isVoid(getDetailModelElement().getAttribute("AverageVolumeUOM"))) {
				showError(myForm, getString("Volume_UOM_Is_Mandatory"));
				return true;
			}
		   if (YFCObject.isVoid(getDetailModelElement().getAttribute("TranSchCFDistUOM"))) {
				showError(myForm, getString("Distance_UOM_Is_Mandatory"));
				return true;
			}
		   if (YFCObject.isVoid(getDetailModelElement().getAttribute("TranSchCFWeightUOM"))) {
				showError(myForm, getString("Weight_UOM_Is_Mandatory"));
				return true;
			}
		   if (YFCObject.isVoid(getDetailModelElement().getAttribute("CarrierSrvcCFDistUOM"))) {
				showError(myForm, getString("Distance_UOM_Is_Mandatory"));
				return true;
			}
		   if (YFCObject.isVoid(getDetailModelElement().getAttribute("CarrierSrvcCFWeightUOM"))) {
				showError(myForm, getString("Weight_UOM_Is_Mandatory"));
				return true;
			}
	   }
	   
	   // The node priority currency is checked only after all transportation checks pass or are
	   // skipped.
	   if (!YFCObject.isVoid(getDetailModelElement().getAttribute("UseNodePriorityCost")) &&
				getDetailModelElement().getAttribute("UseNodePriorityCost").equals("Y")) {
		   if (YFCObject.isVoid(getDetailModelElement().getAttribute("NodePrtyCstFctrCrrncy"))) {
				showError(myForm, getString("Currency_Is_Mandatory"));
				return true;
			}
	   }
							
	   return false;
   }
   
   private void addInnerPanel(){
	   
	   String callingOrganizationCode = getInputElement().getAttribute("CallingOrganizationCode");
	   YFCDocument inDoc = YFCDocument.createDocument("EnterpriseNodeType");
	   YFCElement inElem = inDoc.getDocumentElement();
	   inElem.setAttribute("CallingOrganizationCode", callingOrganizationCode);
	
	  
	   // ModifyFlag passes the screen's edit permission on to the list screen as Y or N.
	   if (getAllowToModify()) {
		   inElem.setAttribute("ModifyFlag", "Y");
	   }
	   else {
		   inElem.setAttribute("ModifyFlag", "N");
	   }
	   // The returned panel replaces innerPanel; the delete and save code cast it to
	   // YCPGenericList.
	   innerPanel = YCPScreenUtils.addInnerPanelListToForm(
						"YOMP0084", myForm.pnlNodeTypeList, myForm, inDoc);
   }
   
   
   private void deleteEnterpriseNodeTypes(){
	   
	   YCPGenericList innerForm = (YCPGenericList)innerPanel;	    
	   YFCElement innerModel = innerForm.getModel();
	   // One request document is reused, and its key attribute is overwritten for each node type
	   // before posting.
	   YFCDocument inDoc = YFCDocument.createDocument("EnterpriseNodeType");
	   if (!YFCObject.isVoid(innerModel)){
	   Iterator children = (Iterator) innerModel.getChildren();
		   while(children.hasNext()) {
			   YFCElement EntNodeType =(YFCElement)children.next();

			   inDoc.getDocumentElement().setAttribute("EnterpriseNodeTypeKey", EntNodeType.getAttribute("EnterpriseNodeTypeKey"));
			   
			   YCPUISystem.getFrame().post("/yantra/entities/EnterpriseNodeType/delete", "" ,inDoc);
			   innerModel.removeChild(EntNodeType);
		   }
		   
		   // The pruned model is written back so the list no longer shows the deleted rows.
		   innerForm.setModel(innerModel);
 	    }
	   
   }
   
   @Override
   public void beforeSaveActions(YFCElement modelDoc){
	   YCPGenericList innerForm = (YCPGenericList) innerPanel;
	   YFCElement innerModel = innerForm.getModel();
	   // The inner list's rows are imported into the saved element, so node types are sent
	   // together with the rule.
	   YFCElement x = (YFCElement) modelDoc.importNode(innerModel);
	   modelDoc.appendChild(x);
	   if(!myForm.cbUseNodePrtyCost.isSelected())
	   {
		   // Zeroing all four factors also means initializeNodePrtycb will not set
		   // UseNodePriorityCost to Y on the next load.
		   modelDoc.setAttribute("NodePriorityCostFactor", 0L);
		   modelDoc.setAttribute("ConsmptnPercCostFactor", 0L);
		   modelDoc.setAttribute("HoursOfSupplyCostFactor", 0L);
		   modelDoc.setAttribute("ShipmentDelayCostFactor", 0L);
	   }
   }
   public void btnLinkToRoutingGuideActionPerformed(ActionEvent ev) {
      boolean showDetails = false;

	  // The organization from the detail model is used as both calling and owner organization of
	  // the opened form, whose edit permission follows this screen's.
	  String orgCode = getDetailModelElement().getAttribute("OrganizationCode");
 	  YFCDocument doc = YFCDocument.createDocument("Organization");
	  YFCElement elem = doc.getDocumentElement();
	  elem.setAttribute("ModifyFlag", getAllowToModify());
	  elem.setAttribute("CallingOrganizationCode", orgCode);
 	  elem.setAttribute("OwnerOrganizationCode", orgCode);
	  YFCPanel form = newForm("YOMP0079", elem);
	  getForm().getFrame().showForm(form);
   }
	
}
