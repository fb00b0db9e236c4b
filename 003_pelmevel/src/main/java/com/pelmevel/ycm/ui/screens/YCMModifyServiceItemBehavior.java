/*
 * Runs the service-item detail screen for PS and DS item groups and keeps the PrimaryInformation
 * element of the detail model in step with the pricing and capacity radio buttons. setDefaults
 * fills in blank strategies, sets which controls are enabled, and builds the option-list,
 * attribute and association inner panels. The handlers wired in getEventHandlers then reapply the
 * same enable-and-clear helpers as the user changes choices. Before a save, extra attributes are
 * saved and list children are removed from the model, and hasError adds pricing checks to the
 * inherited validation.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMModifyServiceItem;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.util.Iterator;

public class YCMModifyServiceItemBehavior extends YCMItemBehavior {

    private YCMModifyServiceItem myForm = null;
	/**
	 * Stays true until init returns; while it is true, cmbServiceTypeIDPerformed returns at once.
	 */
	private boolean loading=true;
	/**
	 * Kept so that rebuilding the option list first removes the panel added before.
	 */
	YFCPanel innerOptionListPanel = null;
    
    public void init(Object obj) {
        super.init(obj);
        // Cleared only after super.init, so combo events raised during the inherited setup are
        // ignored.
        loading = false;
    }

    public void setDefaults() {

        myForm = (YCMModifyServiceItem) this.getForm();
        setItemGroupDesc();
        YFCElement primaryInfoElem = this.getDetailModelElement().getChildElement("PrimaryInformation");
        // When this flag is off, pricing follows the inventory UOM, so the strategy is forced to
        // SAME_UOM.
        boolean differentPricingUOM  = primaryInfoElem.getBooleanAttribute("YCMIsPricingUOMInventoryUOMDifferent");
        if (!differentPricingUOM) {
            primaryInfoElem.setAttribute("PricingQuantityStrategy", "SAME_UOM");
        }
        YFCElement primaryElem = this.getDetailModelElement().getChildElement("PrimaryInformation", true);
        // A blank capacity strategy defaults to ORD and a blank ordering strategy defaults to ENT.
        if(YFCCommon.isVoid(primaryElem.getAttribute("CapacityQuantityStrategy")))
        	primaryElem.setAttribute("CapacityQuantityStrategy", "ORD");
        if(YFCCommon.isVoid(primaryElem.getAttribute("OrderingQuantityStrategy")))
        	primaryElem.setAttribute("OrderingQuantityStrategy", "ENT");
        // ORD enables the capacity-per-ordered-quantity field; any other value disables it and
        // resets CapacityPerOrderedQty to 0.
        if(this.getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("CapacityQuantityStrategy").equals("ORD")){
            this.enableCapacityPerOrderedQty(true);
        }
        else{
            this.enableCapacityPerOrderedQty(false);
        }
        // With a different pricing UOM, the pricing lookup is enabled and the fixed-units field is
        // editable only for FIX. Otherwise PricingUOM and FixedPricingQtyPerLine are cleared and
        // both controls are locked.
        if (differentPricingUOM) {
            this.setPricingUOMInventoryUOMDifferentEnabled(true);
            boolean enableFixedPricing = 
                primaryInfoElem.getAttribute("PricingQuantityStrategy").equals("FIX");
            this.enableDisableForFixedPricing(enableFixedPricing);
        }
        else {
            this.setPricingUOMInventoryUOMDifferentEnabled(false);
        }
		// The fixed-pricing-units label is always hidden; for DS the minimum-notification-time
		// label and field are hidden too.
		myForm.lblFixedPricingUnits.setVisible(false);
		if (this.getItemGroupCode().equals("DS")) {
			myForm.lblMinNotificationTime.setVisible(false);
			myForm.txtMinNotificationTime.setVisible(false);	
		}
		addInnerOptionPanel();
		//Adding the Aliases, Additional Attributes and Exclusion Codes as its Inner Panels
		loadOtherAttributes(this.getDetailModelDocument(), myForm.pnlAliasesFields, myForm.pnlAdditionalFields, myForm.pnlExclusionCodes);
		//Adding Associations as Inner Panel
		this.addAssociationsInnerPanel(this.getDetailModelDocument(), myForm,myForm.pnlAssociations);
    }

    /**
     * Binds components by name to handler methods. The three pricing radios share one handler,
     * which tells them apart by action command.
     */
    public YFCBehavior.EventHandler[] getEventHandlers() {
        return new YFCBehavior.EventHandler[] { 
            new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
            new YFCBehavior.EventHandler("radSameAsCapacity", "radFixedDerivedPricingPerformed",  "action", "actionPerformed"),
            new YFCBehavior.EventHandler("radFixedPricing", "radFixedDerivedPricingPerformed",  "action", "actionPerformed"),
            new YFCBehavior.EventHandler("radDerivedBasedOnQtyPricing", "radFixedDerivedPricingPerformed",  "action", "actionPerformed"),
            new YFCBehavior.EventHandler("radAVCOrderedSrvcQty", "radAVCOrderedSrvcQtyPerformed",  "action", "actionPerformed"),
            new YFCBehavior.EventHandler("radAVCAssocProdLineQty", "radAVCAssocProdLineQtyPerformed",  "action", "actionPerformed"),
			new YFCBehavior.EventHandler("btnExtendedAttributes", "btnExtendedAttributesActionPerformed", "action", "actionPerformed"),
            new YFCBehavior.EventHandler("cmbServiceTypeID", "cmbServiceTypeIDPerformed",  "action", "actionPerformed")
        };
    }

    public void radAVCOrderedSrvcQtyPerformed(ActionEvent ev) {
        this.enableCapacityPerOrderedQty(true);
    }
    
    public void radAVCAssocProdLineQtyPerformed(ActionEvent ev) {
        this.enableCapacityPerOrderedQty(false);
    }
    
    private void enableCapacityPerOrderedQty(boolean enable){
        this.myForm.txtCapPerOrdQty.setEnabled(enable);
        // Leaving the ORD strategy resets CapacityPerOrderedQty to 0, so a value that no longer
        // applies is not kept in the model.
        if(enable!=true){
            this.getDetailModelElement().getChildElement("PrimaryInformation", true).setAttribute("CapacityPerOrderedQty", 0L);
        }
    
    }
    
    public void cmbServiceTypeIDPerformed(ActionEvent ev){
        if (loading) return;
		String serviceTypeID =this.getDetailModelElement().getChildElement("PrimaryInformation", true).getAttribute("ServiceTypeID");
		// CapacityUOM is cleared first, so a blank selection, missing ServiceTypes, or no match
		// leaves it empty instead of keeping the previous type's unit.
		this.getDetailModelElement().getChildElement("PrimaryInformation", true).setAttribute("CapacityUOM","");
		if (YFCObject.isVoid(serviceTypeID))
		{
			return;
		}
		YFCElement serviceTypesElem =this.getDetailModelElement().getChildElement("MasterData",true).getChildElement("ServiceTypes");
		if (serviceTypesElem==null)
		{
			return;
		}
		// Takes the first ServiceType child whose ServiceTypeID equals the selection and copies
		// its CapacityUOM; children with other tag names are skipped.
		Iterator iter = serviceTypesElem.getChildren();
		YFCElement serviceTypeElem = null;
		while(iter.hasNext())
		{
			serviceTypeElem = (YFCElement)iter.next();
			if(serviceTypeElem.getTagName().equals("ServiceType") 
			   	&& YFCObject.equals(serviceTypeID,serviceTypeElem.getAttribute("ServiceTypeID")) )
			{
				this.getDetailModelElement().getChildElement("PrimaryInformation", true).setAttribute("CapacityUOM",serviceTypeElem.getAttribute("CapacityUOM"));
				break;
			}
		}
    }

    public void radFixedDerivedPricingPerformed(ActionEvent ev){
        String actionCommand = ev.getActionCommand();
        // SAME_UOM locks and clears the pricing UOM fields. FIX enables pricing UOM and fixed
        // units. Any other command, such as the derived-pricing radio, enables pricing UOM but
        // locks and clears fixed units.
        if (actionCommand.equals("SAME_UOM")) {
            this.setPricingUOMInventoryUOMDifferentEnabled(false);
        }
        else if (actionCommand.equals("FIX")) {
            this.enableDisableForFixedPricing(true);
            this.setPricingUOMInventoryUOMDifferentEnabled(true);
        }
        else {
            this.enableDisableForFixedPricing(false);
            this.setPricingUOMInventoryUOMDifferentEnabled(true);
        }
    }

    private void enableDisableForFixedPricing(boolean enableFixedPricing) {
        if (enableFixedPricing) {
            this.myForm.txtFixedPricingUnits.setEditable(true);
        }
        else {
            this.myForm.txtFixedPricingUnits.setEditable(false);
            // FixedPricingQtyPerLine is cleared whenever its field is locked, so the model never
            // keeps a quantity the user can no longer edit.
            this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("FixedPricingQtyPerLine", "");
        }
    }
    
    private void setItemGroupDesc() {
        String itemGroupCodeDesc = null;
        // PS hides the DS return checkbox, and DS hides the stand-alone and PS return checkboxes.
        // Any other code keeps the current title and writes a null description.
        if (this.getItemGroupCode().equals("PS")) {
            itemGroupCodeDesc = this.getString("Provided_Service");
            this.getForm().setTitle(this.getString("Provided_Service_Details"));
	        myForm.chkIsReturnServiceDS.setVisible(false);
        }
        else if (this.getItemGroupCode().equals("DS")) {
	        myForm.chkIsStandAloneService.setVisible(false);
	        myForm.chkIsReturnServicePS.setVisible(false);
            itemGroupCodeDesc = this.getString("Delivery_Service");
            this.getForm().setTitle(this.getString("Devliery_Service_Details"));
        }
        this.getDetailModelElement().setAttribute("ItemGroupCodeDesc", itemGroupCodeDesc);
    }
	
	private void setPricingUOMInventoryUOMDifferentEnabled(boolean pricingUOMInventoryUOMDifferent) {
		if (pricingUOMInventoryUOMDifferent) {
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("YCMIsPricingUOMInventoryUOMDifferent", "Y");
            this.myForm.lkpPricingUOM.setEnabled(true);
		}
		else {
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("PricingUOM","");
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("YCMIsPricingUOMInventoryUOMDifferent", "N");
            this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("FixedPricingQtyPerLine", "");
            this.myForm.lkpPricingUOM.setEnabled(false);
			this.myForm.txtFixedPricingUnits.setEditable(false);
		}
	}
	
	/**
	 * Rebuilds the option-list panel from a document parsed from the serialized detail model. That
	 * document's ItemGroupCode gets OPT appended, so PS becomes PSOPT. The original code and the
	 * item's UnitOfMeasure go into UomItemGroupCode and UnitOfMeasure.
	 */
	private void addInnerOptionPanel() {
		
		if(this.innerOptionListPanel != null) {
			this.getForm().remove(this.innerOptionListPanel);
		}
		
		YFCDocument inDoc = YFCDocument.getDocumentFor(this.getDetailModelElement().getString());
		inDoc.getDocumentElement().setAttribute("ItemGroupCode", this.getItemGroupCode() + "OPT");
		inDoc.getDocumentElement().setAttribute("UomItemGroupCode", this.getItemGroupCode());
		inDoc.getDocumentElement().setAttribute("UnitOfMeasure", this.getDetailModelElement().getAttribute("UnitOfMeasure"));
		innerOptionListPanel = YCPScreenUtils.addInnerPanelListToForm("YCM00069", myForm.pnlOptionList, myForm, inDoc);
	}
	
	private String getItemGroupCode() {
		return this.getDetailModelElement().getAttribute("ItemGroupCode");
	}
	
	public void beforeSaveActions(YFCElement modelDoc) {
		// Extra attributes are written into the owning document first. Then the three list
		// elements are removed where they are direct children of modelDoc, and any that are absent
		// are skipped.
		YFCDocument doc = this.detailsElement.getOwnerDocument();
		this.saveOtherAttributes(doc);
		String[] removeElements = { "ItemOptionList", "ItemServiceSkillList","ItemInstructionList"};
		for (int i = 0; i < removeElements.length; i++) {
			YFCElement elem = modelDoc.getChildElement(removeElements[i]);
			if (!YFCCommon.isVoid(elem)) {
				modelDoc.removeChild(elem);
			}
		}	
	}

    public boolean hasError() {
        boolean hasError = false;
        hasError = super.hasError();
        // The pricing check runs only when the inherited checks pass, so its error is never added
        // on top of an inherited one.
        if (!hasError)
            hasError = this.validatePricingStrategy();
        return hasError;
    }
	
	/**
	 * Shows one message for the first rule that fails and returns true. FIX needs
	 * FixedPricingQtyPerLine and then PricingUOM, and ASSC needs PricingUOM; any other strategy
	 * passes. For example, FIX with quantity 5 and no UOM reports the pricing-UOM message.
	 */
	private boolean validatePricingStrategy(){
		YFCElement detailElem = this.getDetailModelElement();
		YFCElement primaryInfoElem = detailElem.getChildElement("PrimaryInformation", true);
		String fixedPriceQty = "";
		String pricingUOM = "";
		String pricingStrategy = primaryInfoElem.getAttribute("PricingQuantityStrategy");
		if(YFCObject.equals("FIX",pricingStrategy))
		{
			fixedPriceQty = primaryInfoElem.getAttribute("FixedPricingQtyPerLine");
			if(YFCObject.isVoid(fixedPriceQty))
			{
				this.showError(myForm,this.getString("Fixed_Pricing_Quantity_Must_Be_Entered"));
				return true;
			}
			pricingUOM = primaryInfoElem.getAttribute("PricingUOM");
			if(YFCObject.isVoid(pricingUOM))
			{
				this.showError(myForm,this.getString("Pricing_UOM_Must_Be_Entered"));
				return true;
			}
		}
		else if (YFCObject.equals("ASSC",pricingStrategy))
		{
			pricingUOM = primaryInfoElem.getAttribute("PricingUOM");
			if(YFCObject.isVoid(pricingUOM))
			{
				this.showError(myForm,this.getString("Pricing_UOM_Must_Be_Entered"));
				return true;
			}
		}
		return false;
	}
}
