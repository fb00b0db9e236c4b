/*
 * Drives the web-channel cart rules summary. It builds a request for six cart rules and flattens
 * the returned rules into attributes on the details element. It then writes readable summary
 * attributes onto that element for the form to show: inventory checks, coupon entry, item
 * validation, default carrier service and selected associations. Context values from the element
 * passed to init are kept in fields and copied onto both the request and the details element. The
 * Change Config button opens the YCD0073 wizard with this object as its change listener.
 * handleChange then adopts the wizard's element as the model and reruns the same defaults,
 * descriptions and wizard summary.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDWebChannelCartRulesSummary;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JButton;

public class YCDWebChannelCartRulesSummaryBehavior extends
        YCPDetailsBehavior implements YCPUIChangeListener {

    private YCDWebChannelCartRulesSummary myForm = null;
    
    /**
     * Screen manager for wizard YCD0073, created in setData and reused by handleChange, so
     * handleChange depends on setData having run first.
     */
    private YCPUIScreenManager scrn = null;
    
    JButton btnChangeConfig = null;

    /**
     * Context values captured in init. They stay empty strings when init receives a void element.
     * setConfigurationAttributes and massageInputDocument copy them out.
     */
    private String sCallingOrganizationCode = "";
    private String sCallingNodeKey = "";
    private String sInheritable = "";
    private String sOwned = "";
    private String sGroupName = "";
    private String sGroupLevel = "";
    private String sDocumentType = "";
    private String sSectionName = "";
    /**
     * CommonCodeList cached the first time Change Config is pressed. putAssocRelatnPlaceHolder
     * falls back to it when the current model has no list of its own.
     */
    private YFCElement commonCodeList;
    
    
    public void init(Object obj) {
    	// The cast fails with ClassCastException if init receives anything other than a
    	// YFCElement. The context is read before the element goes to the parent.
    	YFCElement dtlElem = (YFCElement)obj;
    	if ( !YFCCommon.isVoid(dtlElem) ) {
    		sDocumentType = dtlElem.getAttribute("DocumentType", "");
    		sCallingOrganizationCode = dtlElem.getAttribute("CallingOrganizationCode", "");
    		sCallingNodeKey = dtlElem.getAttribute("CallingNodeKey", "");
    		sOwned = dtlElem.getAttribute("Owned", "");
    		sInheritable = dtlElem.getAttribute("Inheritable", "");
    		sGroupName = dtlElem.getAttribute("GroupName", "");
    		sGroupLevel = dtlElem.getAttribute("GroupLevel", "");
    		sSectionName = dtlElem.getAttribute("SectionName", "");
    	}
    	super.init(obj);
    }

    public void setData() {
    	// The parent setData runs first. The form is then cast, and the descriptions are written
    	// onto the model before the wizard summary is computed.
    	super.setData();
        myForm = (YCDWebChannelCartRulesSummary) getForm();        
        setDescription();
        scrn = new YCPUIScreenManager("YCD0073",
				myForm);
		YFCElement wizardElem = scrn.getWizardElement();
		//getWizardSummary called at init of screen
		String ordRulesDetailDesc = scrn.getWizardSummary(
				wizardElem, "", myForm.btnChangeConfig);
		myForm.lblWizardSummary.setText(ordRulesDetailDesc);
		btnChangeConfig = myForm.btnChangeConfig;
    }

    

	private void setDescription() {
		// Each helper writes a display attribute onto this same details element, reading rule
		// values as attributes named after their RuleSetFieldName. In handleChange, setDefaults
		// runs first, so the values are already flattened.
		YFCElement elem = getDetailModelElement();
		
		//put screen descriptions on screen
		setCheckInventoryRules(elem);
		
		String eanbleCouponEntry = elem.getAttribute("SWC_COUPON_ENTRY_ALLOWED");
		setEnableCouponEntryRule(eanbleCouponEntry, elem);
		
		setValidateConfigurableItemsRules(elem);
		
		String defaultCarrierService = elem.getAttribute("SWC_DEFAULT_CARRIER_SERVICE_FOR_NEW_DRAFT_ORDERS");
		setDefaultCarrierServiceRule(defaultCarrierService, elem);
		
		putAssocRelatnPlaceHolder(elem);
		
	}

    public YFCBehavior.EventHandler[] getEventHandlers() {

        // Binds component names to handler method names. btnChangeConfig maps to
        // btnChangeConfigActionPerformed below.
        YFCBehavior.EventHandler[] handlers = {
                new YFCBehavior.EventHandler("btnSave",
                        "btnSaveActionPerformed", "action", "actionPerformed",
                        true),
                new YFCBehavior.EventHandler("btnExtendedAttributes",
                        "btnExtendedAttributesActionPerformed", "action",
                        "actionPerformed"),
                 new YFCBehavior.EventHandler("btnChangeConfig",
                                "btnChangeConfigActionPerformed", "action",
                                "actionPerformed")
                        
                };

        return handlers;
    }
    
    public void btnChangeConfigActionPerformed(ActionEvent ev) {
		YFCElement modelElem = (YFCElement) getDetailModelElement();
		// Opens the YCD0073 wizard on the current model. Registering this object as
		// UIChangeListener routes the wizard's result back to handleChange.
		YFCPanel cartRulesWizardPopup = newForm(
				"YCD0073", modelElem);
		cartRulesWizardPopup.putClientProperty(
				"UIChangeListener", this);
		cartRulesWizardPopup.putClientProperty(
				"UIInputElem", getDetailModelElement());
		// Cached only once, so later models without a CommonCodeList can still resolve association
		// descriptions.
		if(YFCCommon.isVoid(commonCodeList)){
			commonCodeList = getDetailModelElement().getChildElement("CommonCodeList");
		}
		YCPScreenUtils.showDialog(getForm(), cartRulesWizardPopup);

	}
    
    public void handleChange(YCPUIChangeEvent event) {
		/* Get the input document savde by the WizardFor YCD0073 */
		YFCElement orderEntryElement = event.getElement();
		// The wizard's element replaces the model. The flatten, describe and summary steps then
		// run again so the labels reflect the new values.
		setDetailModelElement(orderEntryElement);
		setModel(orderEntryElement);
		setDefaults();
		setDescription();
		YFCElement wizardElem = scrn.getWizardElement();
		String computedOrderEntryDesc = scrn.getWizardSummary(
				wizardElem, "", myForm.btnChangeConfig);
		myForm.lblWizardSummary.setText(computedOrderEntryDesc);
		
	}

	/**
	 * Delete and create events from the wizard are ignored.
	 */
	public void handleDelete(YCPUIChangeEvent event) {
	}

	public void handleCreate(YCPUIChangeEvent event) {
	}

    public void setDefaults() throws YFCException {
        YFCElement outputElem = (YFCElement) detailsDocument
                .getDocumentElement();
        // Flattens rule children into attributes named by RuleSetFieldName, so later reads such as
        // getAttribute("SWC_COUPON_ENTRY_ALLOWED") find each rule's value.
        YCPDomUtils.convertElementsIntoAttributes(outputElem, outputElem,
                "RuleSetFieldName", false, "RuleSetValue", false);

        // setting some  attributes on outputDocElem
        setConfigurationAttributes(outputElem);
    }

    /**
     * Stamps the modify flag and the context captured in init onto the element. It is used both
     * for the details element and for the root of the outgoing request.
     */
    private void setConfigurationAttributes(YFCElement element) {
        element.setAttribute("ModifyFlag", getAllowToModify());
        element.setAttribute("DocumentType", sDocumentType);
        element.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
        element.setAttribute("CallingNodeKey", sCallingNodeKey);
        element.setAttribute("Owned", sOwned);
        element.setAttribute("Inheritable", sInheritable);
        element.setAttribute("GroupName", sGroupName);
        element.setAttribute("GroupLevel", sGroupLevel);
        element.setAttribute("SectionName", sSectionName);
    }


    /**
     * Builds Check_Inventory_Rules from two Y flags. Both Y gives the two labels joined by the
     * localized separator; one Y gives that label alone; neither Y leaves the attribute untouched,
     * so any earlier value stays. Example: SWC_CHECK_INVENTORY_ON_CART=Y with
     * SWC_REAL_INVENTORY_WHEN_LOW=N yields just the Check_Inventory_On_Cart text.
     */
    private void setCheckInventoryRules(YFCElement elem) {
		String checkInventoryOnCart = elem.getAttribute("SWC_CHECK_INVENTORY_ON_CART");
		String checkInventoryWhenLow = elem.getAttribute("SWC_REAL_INVENTORY_WHEN_LOW");
		
		String ruleSeparator = YFCFrame.getString("Web-Channel_Rules_Summary_Rule_Separator");
		if("Y".equals(checkInventoryOnCart) && "Y".equals(checkInventoryWhenLow)){
			String checkInventorySummaryPlaceHolder = YFCFrame.getString("Check_Inventory_On_Cart") + ruleSeparator
			+ YFCFrame.getString("Check_Real-time_Inventory_When_Cached_Inventory_Is_Low");
			elem.setAttribute("Check_Inventory_Rules", checkInventorySummaryPlaceHolder);
		}else if("Y".equals(checkInventoryOnCart)){
			String checkInventorySummaryPlaceHolder = YFCFrame.getString("Check_Inventory_On_Cart");
			elem.setAttribute("Check_Inventory_Rules", checkInventorySummaryPlaceHolder);
		}else if("Y".equals(checkInventoryWhenLow)){
			String checkInventorySummaryPlaceHolder = YFCFrame.getString("Check_Real-time_Inventory_When_Cached_Inventory_Is_Low");
			elem.setAttribute("Check_Inventory_Rules", checkInventorySummaryPlaceHolder);
		}
	}

	private void setEnableCouponEntryRule(String eanbleCouponEntry, YFCElement elem) {
		// Only the exact value Y counts as enabled. A missing value, N or anything else shows the
		// Disabled text.
		if("Y".equals(eanbleCouponEntry)){
			elem.setAttribute("Coupon_Entry_Enabled_Disabled", YFCFrame.getString("Enabled"));
		}else{
			elem.setAttribute("Coupon_Entry_Enabled_Disabled", YFCFrame.getString("Disabled"));
		}
	}
	
	/**
	 * Same three-way pattern as the inventory summary, for validation when viewing the cart and on
	 * checkout. When neither flag is Y, Validate_Configurable_Items_Rules is not set.
	 */
	private void setValidateConfigurableItemsRules(YFCElement elem) {
		String validateCartItems = elem.getAttribute("SWC_VALIDATE_CART_ITEMS");
		String validateCartItemsOnCheckout = elem.getAttribute("SWC_VALIDATE_CART_ITEMS_ON_CHECKOUT");
		
		String ruleSeparator = YFCFrame.getString("Web-Channel_Rules_Summary_Rule_Separator");
		if("Y".equals(validateCartItems) && "Y".equals(validateCartItemsOnCheckout)){
			String validateConfigurableItemsSummaryPlaceHolder = YFCFrame.getString("Validate_Configurable_Items_When_Viewing_Cart") + ruleSeparator
			+ YFCFrame.getString("Validate_Configurable_Items_On_Checkout");
			elem.setAttribute("Validate_Configurable_Items_Rules", validateConfigurableItemsSummaryPlaceHolder);
		}else if("Y".equals(validateCartItems)){
			String validateConfigurableItemsSummaryPlaceHolder = YFCFrame.getString("Validate_Configurable_Items_When_Viewing_Cart");
			elem.setAttribute("Validate_Configurable_Items_Rules", validateConfigurableItemsSummaryPlaceHolder);
		}else if("Y".equals(validateCartItemsOnCheckout)){
			String validateConfigurableItemsSummaryPlaceHolder = YFCFrame.getString("Validate_Configurable_Items_On_Checkout");
			elem.setAttribute("Validate_Configurable_Items_Rules", validateConfigurableItemsSummaryPlaceHolder);
		}
	}
	
	private void setDefaultCarrierServiceRule(String defaultCarrierService, YFCElement elem) {
		// The raw rule value is copied unchanged, with no localized label applied.
		elem.setAttribute("Default_Carrier_Service", defaultCarrierService);
	}
	
	/**
	 * Builds YCD_SELCTED_ASSOCIATIONS from the AsscRelationshipList children flagged ShowInWCUI=Y,
	 * in document order.
	 */
	private void putAssocRelatnPlaceHolder(YFCElement elem) {
		YFCElement asscRelationshipList = elem
				.getChildElement("AsscRelationshipList");
		YFCElement commonCodeList = elem
				.getChildElement("CommonCodeList");
		if(YFCCommon.isVoid(commonCodeList)){
			// Falls back to the list cached when the wizard was opened.
			commonCodeList = this.commonCodeList;
		}

		String description = "";
		boolean hasSeparator = false;
		boolean invHasSeperator = false;
		String sep = ", ";
		String invSep = ". ";
		String invDesc = "";
		String maxNumberSep = " ";

		if (!YFCObject.isVoid(asscRelationshipList)) {
			YFCIterable children = asscRelationshipList.getChildren();
			while (((Iterator) children).hasNext()) {
				YFCElement child = (YFCElement) ((Iterator) children).next();
				String showInUI = child.getAttribute("ShowInWCUI");
				String maxNumberToShow = child.getAttribute("MaxNumberToShow");
				if (YFCObject.equals("Y", showInUI)) {
					String associationType = child.getAttribute("AssociationType");
					// Example: two shown children whose types resolve to Alpha (MaxNumberToShow 3)
					// and Beta (5) give description "Alpha, Beta" and invDesc ". " +
					// Max_No_To_Show text + " 3 Alpha, 5 Beta". The label text appears only before
					// the first count.
					String associationTypeDescription = getAssociationDescription(commonCodeList, associationType);
					if (hasSeparator) {
						description = description + sep + associationTypeDescription;
					} else {
						description = associationTypeDescription;
						hasSeparator = true;
					}
					String descMaxNoToShow = YFCFrame.getString("Max_No_To_Show");
					if(invHasSeperator) {
						invDesc = invDesc + sep + maxNumberToShow + maxNumberSep + associationTypeDescription;
					} else {
						invDesc = invSep + descMaxNoToShow + maxNumberSep + maxNumberToShow + maxNumberSep +
						associationTypeDescription;
						invHasSeperator = true;
					}
				}
			}
		}
		// An empty description means no child was shown, so the No_Assc_Selected text is used.
		// Otherwise the max-count part is appended after the type list.
		if(!YFCCommon.equals("", description)) {
			description = description+invDesc;
		} else {
			description = YFCFrame.getString("No_Assc_Selected");
		}
		elem.setAttribute("YCD_SELCTED_ASSOCIATIONS", description);
	}
	
	 
    /**
     * Returns a new RulesList of six Rules, each carrying DocumentType and CallingOrganizationCode
     * from the init fields. The content comes from those fields, not from tDoc.
     */
    public YFCDocument massageInputDocument(YFCDocument tDoc) {
        /*
         * Build the list of business rules that are shown in the summary
         * panel of this wizard.
         */
        YFCDocument doc = YFCDocument.createDocument("RulesList");
        YFCElement elem = doc.getDocumentElement();
        
        YFCElement child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "SWC_CHECK_INVENTORY_ON_CART");
        child.setAttribute("DocumentType", sDocumentType);
        child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
        
        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "SWC_REAL_INVENTORY_WHEN_LOW");
        child.setAttribute("DocumentType", sDocumentType);
        child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
        
        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "SWC_COUPON_ENTRY_ALLOWED");
        child.setAttribute("DocumentType", sDocumentType);
        child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "SWC_VALIDATE_CART_ITEMS");
        child.setAttribute("DocumentType", sDocumentType);
        child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName", "SWC_VALIDATE_CART_ITEMS_ON_CHECKOUT");
        child.setAttribute("DocumentType", sDocumentType);
        child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);
        
        child = elem.createChild("Rules");
        child.setAttribute("RuleSetFieldName",
                "SWC_DEFAULT_CARRIER_SERVICE_FOR_NEW_DRAFT_ORDERS");
        child.setAttribute("DocumentType", sDocumentType);
        child.setAttribute("CallingOrganizationCode", sCallingOrganizationCode);

        // The root also receives the full context set, not only the per-rule DocumentType and
        // organization.
        setConfigurationAttributes(elem);
        return doc;
    }
    
    /**
     * Scans for the first CommonCode whose CodeValue equals the type and returns its
     * CodeShortDescription. It returns null when the list is void or no code matches.
     */
    private String getAssociationDescription(YFCElement commonCodeList, String associationType) {
    	String shortDescription = null;
    	if(!YFCObject.isVoid(commonCodeList)){
    		YFCIterable children = commonCodeList.getChildren();
    		while(((Iterator) children).hasNext()){
    			YFCElement commonCodeElem = (YFCElement)((Iterator) children).next();
    			String codeValue = commonCodeElem.getAttribute("CodeValue");
    			if(YFCObject.equals(associationType, codeValue)){
    				shortDescription = commonCodeElem.getAttribute("CodeShortDescription");
    				return shortDescription;
    			}
    		}
    	}
    	return shortDescription;
    }
}
