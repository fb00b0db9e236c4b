/*
 * Drives the screen for modifying an existing item. setDefaults reads the item's detail model once
 * and does the setup: it fills the popups, writes display descriptions, hides or adds tabs
 * according to the container, model-item, delivery and kit-code values, and attaches the radio and
 * combo listeners. After that, user actions arrive through the handlers named in getEventHandlers
 * and through the listeners built by the create...Listener methods. These toggle editability,
 * clear attributes that no longer apply, and rebuild inner list panels. On save, hasError runs the
 * substitution, tag, safety-factor and dimension checks, beforeSaveActions rewrites service
 * associations and safety factor definitions into save form, and afterSaveActions detaches master
 * data and strips classification fields for repainting. The form reference, the loading flag and
 * the previous kitting ids are shared state, so setDefaults must run before any handler that
 * touches myForm.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMModifyItem;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.ycp.ui.screens.util.YCPAttrPopupUtil;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCBehavior.EventHandler;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds the modify-specific setup, listeners, validation and save preparation on top of the
 * inherited item behavior; the kit code constants it compares against are declared at the end of
 * the class.
 */
public class YCMModifyItemBehavior extends YCMItemBehavior {

	/**
	 * Assigned at the start of setDefaults; every listener and most helpers dereference it, so
	 * they depend on setDefaults having run first.
	 */
	private YCMModifyItem myForm = null;
	/**
	 * setListeners creates each listener it handles only while the field is still null, so a
	 * second setDefaults call does not register the same listener twice on a control.
	 */
	ActionListener tagControlledGroupListener = null;
	ActionListener shippingPnlGroupListener = null;
	ActionListener pickPnlGroupListener = null;
	ActionListener deliveryPnlGroupListener = null;
	ActionListener shippingSFGroupListener = null;
	ActionListener pickupSFGroupListener = null;
	ActionListener deliverySFGroupListener = null;
	ActionListener onhandSafetyFactorListener = null;
	ActionListener  modelItemListener 	= null;
	/**
	 * True from construction until init returns after super.init. The item-state handlers return
	 * immediately while it is true, and setDefaults runs its pricing UOM and serial-tracking setup
	 * only while it is true.
	 */
	boolean loading = true;

	/**
	 * Built in setDefaults around the detail model and opened later by the buyer and item-list
	 * button handlers.
	 */
	private YCPAttrPopupUtil buyerPopup = null;
    private YCPAttrPopupUtil containerPopup = null;

    /**
     * Kitting and dekitting service item ids as loaded by setOtherServiceAttributes; at save,
     * addOtherServiceAssociations compares the current ids against these to decide what to delete
     * and create.
     */
    private String prevKittingItemId = "";
    private String prevDekittingItemId = "";
    private YFCPanel componentsInputDocInnerPanel = null;

	/**
	 * Maps each association list path to a form id; the map is static and handed to both popup
	 * helpers, so every instance shares the same entries.
	 */
	private static Map attrPopup = new HashMap();
	static {
		attrPopup.put("xml:/Item/ContainerBuyerAssociationList", "YCM404");
        attrPopup.put("xml:/Item/ContainerItemAssociationList", "YCM405");
	}

	/**
	 * Root of the detail model document, captured in setDefaults and read by the classification
	 * painting and by the input documents built for the inner list panels.
	 */
	private YFCElement modelElement;
	
	@Override
	public void init(Object context) {
		// The parent init runs before loading is cleared, so anything it triggers still sees
		// loading as true.
		super.init(context);
		loading = false;
	} // init method ends here

	/**
	 * Order matters here: popups and descriptions are written into the model first, tabs are
	 * removed before listeners are attached, and the safety factor elements are split out before
	 * the radio controls read them.
	 */
	public void setDefaults() {
		// The cast assumes the form attached to this behavior is a YCMModifyItem; every later
		// myForm access relies on it.
		myForm = (YCMModifyItem) getForm();
		
		modelElement = this.getDetailModelDocument().getDocumentElement();

        // The buyer popup lists association values by BuyerOrganizationCode; its prepared value
        // list is stored on the list element as ListOfValues.
        buyerPopup = new YCPAttrPopupUtil(attrPopup, getDetailModelElement());
        buyerPopup.setForm(getForm());
        buyerPopup.setValueAttribute("BuyerOrganizationCode");
        // The same list element is fetched again by path so the prepared value string can be
        // stored on it.
        YFCElement buyerElem = YCPDomUtils.getElementForPath("xml:/Item/ContainerBuyerAssociationList", this.getDetailModelElement(), true);
		buyerElem.setAttribute("ListOfValues", buyerPopup.prepareValueList(buyerElem));

		// Recorded before setKitCodes runs, which uses it to keep the logical kit option for an
		// item already set to it.
		previousKitCode = modelElement.getChildElement("PrimaryInformation").getAttribute("KitCode");
		
		// The three fulfillment flags are read once here and decide the initial enabled state of
		// the shipping, pickup and delivery panels further down.
		sShippingAllowed = modelElement.getChildElement("PrimaryInformation").getAttribute("IsShippingAllowed");
		sPickupAllowed = modelElement.getChildElement("PrimaryInformation").getAttribute("IsPickupAllowed");
		sDeliveryAllowed = modelElement.getChildElement("PrimaryInformation").getAttribute("IsDeliveryAllowed");

        // A second helper over the same map, keyed on ContainerCategory for the container item
        // association list.
        containerPopup = new YCPAttrPopupUtil(attrPopup, getDetailModelElement());
        containerPopup.setForm(getForm());
        containerPopup.setValueAttribute("ContainerCategory");
        YFCElement containerElem = YCPDomUtils.getElementForPath("xml:/Item/ContainerItemAssociationList",this.getDetailModelElement(), true);
		containerElem.setAttribute("ListOfValues", containerPopup.prepareValueList(containerElem));

		loadOtherAttributes(this.getDetailModelDocument(), myForm.pnlAliasesFields, myForm.pnlAdditionalFields, myForm.pnlExclusionCodes);
		addAssociationsInnerPanel(this.getDetailModelDocument(), myForm, myForm.pnlAssociations);
        
		// Remove the Components list from the model
        removeComponentsNode(this.getDetailModelDocument().getDocumentElement()); 

		// Container items lose several tabs here, before listeners and tab helpers run, so later
		// tab lookups only see the tabs that remain.
		testForShippingCntr(this.getDetailModelDocument());
        setListeners();
        // With IsModelItem set, this clears KitCode and disables the kit combo before the
        // kit-dependent tabs are set up below.
        modelItemListenerAction(this.getDetailModelElement().getChildElement("PrimaryInformation").getBooleanAttribute("IsModelItem", false));
        //tab visibility should depend on IsModel flag
        setChildrenItemsTabVisible(this.getDetailModelElement().getChildElement("PrimaryInformation").getBooleanAttribute("IsModelItem", false));
                
		YFCElement detailsElem = detailsDocument.getDocumentElement();
		YFCElement invParamElem = detailsElem.getChildElement("InventoryParameters");
		// Any TagControlFlag other than Y or S, including an empty one, hides both tag panels and
		// writes N back, so the model always holds one of Y, S or N.
		if (
				(!YFCObject.equals(invParamElem.getAttribute("TagControlFlag"), "Y")) &&
				(!YFCObject.equals(invParamElem.getAttribute("TagControlFlag"), "S"))
			) {
			myForm.pnlTagIdentifiers.setVisible(false);
			myForm.pnlTagDescriptors.setVisible(false);
			invParamElem.setAttribute("TagControlFlag","N");
		}

		// Only an exact Y enables the panel; an empty flag leaves it disabled.
		if (!YFCObject.equals(sShippingAllowed, "Y")) {
			myForm.pnlShipping.setEnabled(false);
		}
		if (!YFCObject.equals(sPickupAllowed, "Y")) {
			myForm.pnlPickUp.setEnabled(false);
		}
		if (!YFCObject.equals(sDeliveryAllowed, "Y")) {
			myForm.pnlDelivery.setEnabled(false);
		}

		// Must follow testForShippingCntr and the listener setup because it adds lookup components
		// into the classification panel, whose labels must already be in place.
		this.initClassificationTab();

		// Runs only when setDefaults is called before init has cleared the loading flag.
		if (this.loading) {
			YFCElement primaryInfoElem = detailsElem.getChildElement("PrimaryInformation");
			// Passing false here blanks PricingUOM and zeroes the conversion factor, so an item
			// without the flag starts with those fields disabled and empty.
			this.setPricingUOMInventoryUOMDifferentEnabled(primaryInfoElem.getBooleanAttribute("YCMIsPricingUOMInventoryUOMDifferent"));
		}

		if (this.loading) {
			// A serial-tracked item forces SerializedFlag on and locks its checkbox before the
			// secondary serial count is evaluated.
			boolean isSerialTracked = this.getDetailModelElement().getChildElement("InventoryParameters").getBooleanAttribute("IsSerialTracked", false);
			setSerializedFlagMandatory(isSerialTracked);
			enableSecondarySerialComponent();
		}

		// Tab states are derived from the stored values; later changes come through
		// cmbDeliveryAllowedPerformed and processKitCodeAction.
		this.setDeliveryServiceTabDisabled(this.getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("IsDeliveryAllowed"));
		this.setOtherServicesTabDisabled(this.getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("KitCode"));
        this.setOtherServiceAttributes();

		this.setKitComponentsTabVisible(this.getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("KitCode"));

		// Splits SafetyFactorDefinitions into per-method elements; the two control setters after
		// it choose quantity or percentage from those elements, so the order cannot be swapped.
		setSafetyFactorDefinitions(false);
		this.setOnhandSafetyFactorCtrl();
		this.setSafetyFactorDefinitionsCtrl();
		
		// Descriptions are written into the master data lists so the combo boxes can show
		// localized text.
		setCheckBoxDesc();
		setComboBoxDesc("ComboBoxDelivery");
		setComboBoxDesc("ComboBoxShipping");
		setKitCodes();	
		this.checkDefaultValuesForDeformationAndStackability();
		// The return label radios start disabled; cmbReturnablePerformed enables them when the
		// returnable combo is set to Y.
		this.returnShippingLabelRadioButtonsBehavior(false);
		YFCElement volumeUOMElem = YCPDomUtils.getElementForPath("xml:/Item/MasterData/VolumeUoms",
			this.getDetailModelElement(), true);
		this.setVolumeUomDesc(volumeUOMElem);
		this.setDefaultComboValueForIBA();
		this.updateUOMforContainerization();

	}	//setDefaults method ends here

	/**
	 * Writes WidthUOMDesc, LengthUOMDesc and HeightUOMDesc next to the stored UOM codes on the
	 * PrimaryInformation element, looking each code up in its master data list.
	 */
	private void updateUOMforContainerization() {
		// All three paths lead to the same PrimaryInformation element, so the element returned
		// here is used for all three UOM codes.
		YFCElement primaryInfoElemForWeight = YCPDomUtils.getElementForPath("xml:/Item/PrimaryInformation@UnitWidthUOM",
				this.getDetailModelElement(),true);
		YCPDomUtils.getElementForPath("xml:/Item/PrimaryInformation@UnitLengthUOM",
				this.getDetailModelElement(),true);
		YCPDomUtils.getElementForPath("xml:/Item/PrimaryInformation@UnitHeightUOM",
				this.getDetailModelElement(),true);
		String WidthUOM = primaryInfoElemForWeight.getAttribute("UnitWidthUOM");
		String HeightUOM = primaryInfoElemForWeight.getAttribute("UnitHeightUOM");
		String LengthUOM = primaryInfoElemForWeight.getAttribute("UnitLengthUOM");
		
		YFCElement WidthUOMElem = YCPDomUtils.getElementForPath("xml:/Item/MasterData/WidthUoms",
				this.getDetailModelElement(), true);
		
		YFCElement HeightUOMElem = YCPDomUtils.getElementForPath("xml:/Item/MasterData/HeightUoms",
				this.getDetailModelElement(), true);
	
		YFCElement LengthUOMElem = YCPDomUtils.getElementForPath("xml:/Item/MasterData/LengthUoms",
				this.getDetailModelElement(), true);
		
		// Each description defaults to the code itself, so a code with no matching master data
		// entry is shown as the raw code.
		String WidthUOMDesc = WidthUOM;
		String HeightUOMDesc = HeightUOM;
		String LengthUOMDesc = LengthUOM;

		// Example: UnitWidthUOM CM and a WidthUoms child with Uom CM and UomDescription Centimeter
		// gives WidthUOMDesc Centimeter; an empty UnitWidthUOM writes no WidthUOMDesc attribute at
		// all.
		if (!YFCCommon.isVoid(WidthUOM) && !YFCCommon.isVoid(WidthUOMElem)) {

			for (Iterator iter = WidthUOMElem.getChildren();
				 iter.hasNext();
			) {
				YFCElement uom = (YFCElement) iter.next();
				if (YFCCommon.equals(
						uom.getAttribute("Uom"), WidthUOM)) {
						WidthUOMDesc = uom.getAttribute("UomDescription");
					// The first matching entry wins; later duplicates of the same code are
					// ignored.
					break;
				}
			}
			primaryInfoElemForWeight.setAttribute("WidthUOMDesc", WidthUOMDesc);
		}
		
		if (!YFCCommon.isVoid(LengthUOM) && !YFCCommon.isVoid(LengthUOMElem)) {

			for (Iterator iter = LengthUOMElem.getChildren();
				 iter.hasNext();
			) {
				YFCElement uom = (YFCElement) iter.next();
				if (YFCCommon.equals(
						uom.getAttribute("Uom"), LengthUOM)) {
						LengthUOMDesc = uom.getAttribute("UomDescription");
					break;
				}
			}
			primaryInfoElemForWeight.setAttribute("LengthUOMDesc", LengthUOMDesc);
		}
		
		if (!YFCCommon.isVoid(HeightUOM) && !YFCCommon.isVoid(HeightUOMElem)) {

			for (Iterator iter = HeightUOMElem.getChildren();
				 iter.hasNext();
			) {
				YFCElement uom = (YFCElement) iter.next();
				if (YFCCommon.equals(
						uom.getAttribute("Uom"), HeightUOM)) {
						HeightUOMDesc = uom.getAttribute("UomDescription");
					break;
				}
			}
			primaryInfoElemForWeight.setAttribute("HeightUOMDesc", HeightUOMDesc);
		}
	}	
		
		
	private void checkDefaultValuesForDeformationAndStackability()
	{	
		// Both flags come from the same WMSItemAttributes element; anything other than an exact Y
		// counts as off.
		String CheckDeformable = YCPDomUtils.getElementForPath("xml:/Item/WMSItemAttributes",this.getDetailModelElement(), true).getAttribute("Deformable") ;
		String CheckStackable = YCPDomUtils.getElementForPath("xml:/Item/WMSItemAttributes",this.getDetailModelElement(), true).getAttribute("Stackable");
		if ("Y".equals(CheckDeformable))
		 {
		 	this.setDeformationEnabled(true);
		 }
		 else
		 {
			// Turning deformation off also zeroes PackedHeight, PackedLength and PackedWidth
			// through setDeformationEnabled.
			this.setDeformationEnabled(false);
		 }
		if ("Y".equals(CheckStackable))
			 {
				myForm.txtStackingHeight.setEditable(true);
			 }
		 else
		 {
			myForm.txtStackingHeight.setEditable(false);
			// A non-stackable item always saves StackHeightIncrease as 0, whatever value was
			// loaded.
			getDetailModelElement().getChildElement("WMSItemAttributes").setAttribute("StackHeightIncrease","0");
		 }
	}
	
	/**
	 *provides empty value as default 
	 */
	private void setDefaultComboValueForIBA()
	{
		YFCElement eInventoryParameters = getDetailModelElement().getChildElement("InventoryParameters");
		// The single space is written only when the attribute is void, so a stored value is kept.
		if(eInventoryParameters != null && YFCCommon.isVoid(eInventoryParameters.getAttribute("IsItemBasedAllocationAllowed")))
			eInventoryParameters.setAttribute("IsItemBasedAllocationAllowed", " ");
	}

	/**
	 * Like the width, length and height lookups, but UnitVolumeUOMDesc is written even when no
	 * code is set, falling back to the code, which may then be empty.
	 */
	private void setVolumeUomDesc(YFCElement volumeUOMElem) {
		YFCElement primaryInfoElem = this.getDetailModelElement().getChildElement("PrimaryInformation");
		String volumeUOM = primaryInfoElem.getAttribute("UnitVolumeUOM");
		String volumeUOMDesc = volumeUOM;

		if (!YFCCommon.isVoid(volumeUOM) && !YFCCommon.isVoid(volumeUOMElem)) {

			for (Iterator iter = volumeUOMElem.getChildren();
				 iter.hasNext();
			) {
				YFCElement uom = (YFCElement) iter.next();
				if (YFCCommon.equals(
						uom.getAttribute("Uom"), volumeUOM)) {
					volumeUOMDesc = uom.getAttribute("UomDescription");
					break;
				}
			}
		}
		
		primaryInfoElem.setAttribute("UnitVolumeUOMDesc", volumeUOMDesc);
	}

	/**Adds description for checkbox model elements in checkbox value screens
	 * 
	 */
	private void setCheckBoxDesc() {
		// Every child of MasterData/CheckboxValues gets a localized yes or no text from its
		// boolean CheckboxValue.
		YFCElement checkBoxValuesElem = getDetailModelElement().getChildElement("MasterData",true).getChildElement("CheckboxValues", true);
		
		for (Iterator it = checkBoxValuesElem.getChildren(); it.hasNext();) {
			YFCElement tElem = (YFCElement) it.next();
			if (tElem.getBooleanAttribute("CheckboxValue")) {
				tElem.setAttribute("CheckboxValueDesc", getString("COMBO_YES"));
			} 
			else {
				tElem.setAttribute("CheckboxValueDesc", getString("COMBO_NO"));
			}
		}
	} //setCheckBoxDesc method ends here
	
	/**
	 * Used for the ComboBoxDelivery and ComboBoxShipping lists: each entry's Description is
	 * treated as a resource key and its localized text is stored as Display.
	 */
	private void setComboBoxDesc(String childName){		
		YFCElement comboBoxValuesElem =getDetailModelElement().getChildElement("MasterData",true).getChildElement(childName,true);
		for (Iterator iter = comboBoxValuesElem.getChildren(); iter.hasNext();) {
			YFCElement tElem = (YFCElement) iter.next();
			tElem.setAttribute("Display", getString(tElem.getAttribute("Description")));
		}
		}
	

	/**
	 * enables the text box based on the value present in OnHandFactorQty , for onhand safety factor
	 */
	private void setOnhandSafetyFactorCtrl() {		
		boolean bSafetyPct = false;

		// Get the model and make the appropriate calls
		YFCElement eForm = getDetailModelElement();
		YFCElement eInventoryParameters = eForm.getChildElement("InventoryParameters");
		
		// Percentage mode is chosen when the element is missing or has no quantity. Example:
		// OnhandSafetyFactorQuantity 5 selects the quantity radio and makes only the quantity
		// field editable.
		bSafetyPct = eInventoryParameters == null ||
				 	 YFCCommon.isVoid(eInventoryParameters.getAttribute("OnhandSafetyFactorQuantity"));

		myForm.radOnhandSafetyFactorQty.setSelected(!bSafetyPct);
		myForm.txtOnhandSafetyFactorQty.setEditable(!bSafetyPct);
		
		myForm.radOnhandSafetyFactorPct.setSelected(bSafetyPct);
		myForm.txtOnhandSafetyFactorPct.setEditable(bSafetyPct);
	}
	
	/**
	 * Based on the value of quantity and percentage in shipping pick and delivery textbos
	 * enables text box
	 */
	private void setSafetyFactorDefinitionsCtrl() {
		// Applies the same quantity-or-percentage choice separately to the ship (1), pick (2) and
		// delivery (3) controls, each from its own per-method element.
		boolean bShippingSafetyPct = false, bPickSafetyPct = false, bDeliverySafetyPct = false;
				
		// Get the model and make the appropriate calls
		YFCElement eForm = getDetailModelElement();
		YFCElement eShipSF = eForm.getChildElement("ShipSafetyFactor");
		YFCElement ePickSF = eForm.getChildElement("PickSafetyFactor");
		YFCElement eDeliverySF = eForm.getChildElement("DeliverySafetyFactor");
		
		bShippingSafetyPct = eShipSF == null || YFCCommon.isVoid(eShipSF.getAttribute("OnhandSafetyFactorQuantity"));
		myForm.radOnhandQty1.setSelected(!bShippingSafetyPct);
		myForm.txtOnhandQty1.setEditable(!bShippingSafetyPct);
		myForm.radOnhandPct1.setSelected(bShippingSafetyPct);
		myForm.txtOnhandPct1.setEditable(bShippingSafetyPct);		

		bPickSafetyPct = ePickSF == null || YFCCommon.isVoid(ePickSF.getAttribute("OnhandSafetyFactorQuantity"));
		myForm.radOnhandQty2.setSelected(!bPickSafetyPct);
		myForm.txtOnhandQty2.setEditable(!bPickSafetyPct);
		myForm.radOnhandPct2.setSelected(bPickSafetyPct);
		myForm.txtOnhandPct2.setEditable(bPickSafetyPct);

		bDeliverySafetyPct = eDeliverySF == null || YFCCommon.isVoid(eDeliverySF.getAttribute("OnhandSafetyFactorQuantity"));
		myForm.radOnhandQty3.setSelected(!bDeliverySafetyPct);
		myForm.txtOnhandQty3.setEditable(!bDeliverySafetyPct);
		myForm.radOnhandPct3.setSelected(bDeliverySafetyPct);
		myForm.txtOnhandPct3.setEditable(bDeliverySafetyPct);
	}
	
    /**
     * Drops every association whose ServiceItemGroupCode is neither KIT nor DKIT, so only kitting
     * and dekitting services remain in the list.
     */
    private void cleanupAssociatedServices( YFCElement elem) {
        Iterator i = elem.getChildren();
        while (i.hasNext()) {
            YFCElement itemServiceAssoc = (YFCElement) i.next();
            String serviceItemGroupCode = itemServiceAssoc.getAttribute("ServiceItemGroupCode");
            if (!YFCObject.equals(serviceItemGroupCode, "KIT") && 
            	!YFCObject.equals(serviceItemGroupCode, "DKIT")) {
            	
            	elem.removeChild(itemServiceAssoc);
            }
        }
    }

    /**
     * Creates an empty ItemServiceAssocList when missing so the kitting id fields always have an
     * element to bind to.
     */
    private void setOtherServiceAttributes() {
        YFCElement itemServiceAssocList = this.getDetailModelElement().getChildElement("ItemServiceAssocList");
        if (itemServiceAssocList == null) {
        	itemServiceAssocList = this.getDetailModelElement().createChild("ItemServiceAssocList");
        }
        
        // Keep only the kitting and dekitting Item Service Associations
        cleanupAssociatedServices(itemServiceAssocList);
        
        Iterator i = itemServiceAssocList.getChildren();
        while (i.hasNext()) {
            YFCElement itemServiceAssoc = (YFCElement) i.next();
            String serviceItemGroupCode = itemServiceAssoc.getAttribute("ServiceItemGroupCode");
            String itemId = itemServiceAssoc.getAttribute("ServiceItemId");
            // The service item id is copied onto the list element for display and remembered as
            // the previous value; with several KIT entries the last one wins.
            if (YFCObject.equals(serviceItemGroupCode, "KIT")) {
            	itemServiceAssocList.setAttribute("KittingItemId", itemId);
            	prevKittingItemId = itemId;
            }
            if (YFCObject.equals(serviceItemGroupCode, "DKIT")) {
            	itemServiceAssocList.setAttribute("DekittingItemId", itemId);
            	prevDekittingItemId = itemId;
            }
        }
    }

	/**
	 * adds listeners to checkboxes 
	 */
	private void setListeners() {
		// Each group gets one shared listener, so the radios in a group all run the same handler.
		if (YFCObject.isNull(tagControlledGroupListener)) {
			createTagListener();
			myForm.radNotTagControlled.addActionListener(tagControlledGroupListener);
			myForm.radSometimesTagControlled.addActionListener(tagControlledGroupListener);
			myForm.radIsTagControlled.addActionListener(tagControlledGroupListener);
		}
		
		if (onhandSafetyFactorListener == null) {
			createSafetyFactorListener();
			myForm.radOnhandSafetyFactorPct.addActionListener(onhandSafetyFactorListener);
			myForm.radOnhandSafetyFactorQty.addActionListener(onhandSafetyFactorListener);
		}
		
		if (modelItemListener == null){
			createModelItemListener();
      		myForm.chkIsModelItem.addActionListener(modelItemListener);
      	}

		if (YFCObject.isNull(shippingPnlGroupListener)) {
			createShippingPnlListener();
			myForm.cmbShippingAllowed.addActionListener(shippingPnlGroupListener);
		}

		if (YFCObject.isNull(shippingSFGroupListener)) {
			createShippingSFListener();
			myForm.radOnhandPct1.addActionListener(shippingSFGroupListener);
			myForm.radOnhandQty1.addActionListener(shippingSFGroupListener);
		}
		
		if (YFCObject.isNull(pickupSFGroupListener)) {
			createPickSFListener();
			myForm.radOnhandPct2.addActionListener(pickupSFGroupListener);
			myForm.radOnhandQty2.addActionListener(pickupSFGroupListener);
		}
		
		if (YFCObject.isNull(deliverySFGroupListener)) {
			createDeliverySFListener();
			myForm.radOnhandPct3.addActionListener(deliverySFGroupListener);
			myForm.radOnhandQty3.addActionListener(deliverySFGroupListener);
		}
	}

	/**
	 * creates and adds action listener to onhand safety factor field
	 */
	public void createSafetyFactorListener() {
		// The radio choice selects which text field is editable and blanks the other value in
		// InventoryParameters. Example: choosing percentage blanks OnhandSafetyFactorQuantity, so
		// setOnhandSafetyFactorCtrl selects percentage again on reload.
		onhandSafetyFactorListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enable or disable the visual components
				boolean bIsOnhandSafetyFactor = myForm.radOnhandSafetyFactorPct.isSelected();
				myForm.txtOnhandSafetyFactorPct.setEditable(bIsOnhandSafetyFactor);  // If A is TRUE --> B is TRUE
				myForm.txtOnhandSafetyFactorQty.setEditable(!bIsOnhandSafetyFactor); // If A is FALSE--> B is TRUE

				// Based on the selection, clear the unused representation in the model
				YFCElement eInventoryParameters = detailsElement.getChildElement("InventoryParameters");
				
				if (eInventoryParameters != null) {
					if (bIsOnhandSafetyFactor)
						// Remove the Quantity representation
						eInventoryParameters.setAttribute("OnhandSafetyFactorQuantity", "");
					else
						// Remove the Percentage representation
						eInventoryParameters.setAttribute("OnhandSafetyFactorPercentage", "");
				} 
			} 
		};
	}	//createSafetyFactorListener method ends here

	/**
	 * creates listener for  Shipping onhand safety factor
	 */
	public void createShippingSFListener() {
		// Same rule as the on-hand listener, applied to ShipSafetyFactor and the first radio pair.
		shippingSFGroupListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean bIsOnhandSafetyFactor = myForm.radOnhandPct1.isSelected();
				myForm.txtOnhandPct1.setEditable(bIsOnhandSafetyFactor);
				myForm.txtOnhandQty1.setEditable(!bIsOnhandSafetyFactor);
				
				YFCElement eSF = detailsElement.getChildElement("ShipSafetyFactor");
				if (eSF != null) {
					if (bIsOnhandSafetyFactor)
						// Remove the Quantity representation
						eSF.setAttribute("OnhandSafetyFactorQuantity", "");
					else
						// Remove the Percentage representation
						eSF.setAttribute("OnhandSafetyFactorPercentage", "");
				}
			}  // actionPerformed method ends here
		};
	}	  
	
	/**
	 * creates  pick onhand safety factor listener
	 */
	public void createPickSFListener() {
		// Same rule, applied to PickSafetyFactor and the second radio pair.
		pickupSFGroupListener = new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				boolean bIsOnhandSafetyFactor = myForm.radOnhandPct2.isSelected();
				myForm.txtOnhandPct2.setEditable(bIsOnhandSafetyFactor);
				myForm.txtOnhandQty2.setEditable(!bIsOnhandSafetyFactor);
				
				YFCElement eSF = detailsElement.getChildElement("PickSafetyFactor");
				if (eSF != null) {
					if (bIsOnhandSafetyFactor)
						// Remove the Quantity representation
						eSF.setAttribute("OnhandSafetyFactorQuantity", "");
					else
						// Remove the Percentage representation
						eSF.setAttribute("OnhandSafetyFactorPercentage", "");
						
				} 
			}	// actionPerformed method ends here
		};	
	}	
	
	/**
		 * creates delivery safety factor listener
		 */

	public void createDeliverySFListener() {
		// Same rule, applied to DeliverySafetyFactor and the third radio pair.
		deliverySFGroupListener = new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				boolean bIsOnhandSafetyFactor = myForm.radOnhandPct3.isSelected();
				myForm.txtOnhandPct3.setEditable(bIsOnhandSafetyFactor);
				myForm.txtOnhandQty3.setEditable(!bIsOnhandSafetyFactor);
				
				YFCElement eSF = detailsElement.getChildElement("DeliverySafetyFactor");
				if (eSF != null) {
					if (bIsOnhandSafetyFactor)
						// Remove the Quantity representation
						eSF.setAttribute("OnhandSafetyFactorQuantity", "");
					else
						// Remove the Percentage representation
						eSF.setAttribute("OnhandSafetyFactorPercentage", "");
				} 
			}
		};	
	}	

	/**
	 * creates the radio button listener for tag controlled
	 */
    public void createTagListener() {
    	// Both tag panels are shown when the sometimes or always radio is selected and hidden for
    	// not tag controlled, matching the setup rule in setDefaults.
    	tagControlledGroupListener = new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			if ((myForm.radSometimesTagControlled.isSelected()) || (myForm.radIsTagControlled.isSelected())) {
    				myForm.pnlTagIdentifiers.setVisible(true);
    				myForm.pnlTagDescriptors.setVisible(true);
    			} else {
    				myForm.pnlTagIdentifiers.setVisible(false);
    				myForm.pnlTagDescriptors.setVisible(false);
    			}
    		}
    	};
    }
    /**
	 * crates shipping panel listener
	 */

    public void createShippingPnlListener() {
    	shippingPnlGroupListener = new ActionListener() {
    		public void actionPerformed(ActionEvent e) {

				// The selected item is the model element behind the combo entry; the panel is
				// enabled only when its ComboBoxValue is exactly Y, and no selection disables it.
				JComboBox cmb =(JComboBox) e.getSource();
    			String code = null;
    			if (!YFCObject.isVoid(cmb.getSelectedItem()))
    				code = ((YFCElement) cmb.getSelectedItem()).getAttribute("ComboBoxValue");
    			if (YFCObject.equals(code, "Y")) {
    				myForm.pnlShipping.setEnabled(true);
    			} 
    			else {
    				myForm.pnlShipping.setEnabled(false);
    			}
    		}
    	}; 
    }

	/**
	 * adds action listener to modelItemListner object . Action listener calls  modelItemListener 
	 */
	public void createModelItemListener() {		 	
		// Reads the checkbox state at event time and applies the same tab and kit-code rules used
		// during setup.
		modelItemListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modelItemListenerAction(myForm.chkIsModelItem.isSelected());
			}
		};
	}

	/**
	 * enables Children_Items tab, sets Kit code to "" and disables kitcode combo box if IsModelItem is checked
	 * else enables kitcode combo box
	 * @param enable
	 */
	private void modelItemListenerAction(boolean enable){
		// Checking the box shows Children_Items, clears KitCode and locks the kit combo.
		// processKitCodeAction with empty codes then re-enables infinite inventory and restores
		// the Associations tab if missing, and it stops early unless the primary info tab is
		// selected. Unchecking only hides the tab and unlocks the combo.
		if(enable){
        	setChildrenItemsTabVisible(true);
			myForm.cmbKitCode.setEnabled(false);
			getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("KitCode", "");
			this.processKitCodeAction("","");
    	}
		else{
			setChildrenItemsTabVisible(false);
     		myForm.cmbKitCode.setEnabled(true);
		}
	}

    /**
     * Only direct JPanel children of the classification panel are searched, and only their JLabels
     * are considered.
     */
    private void initClassificationTab() {
    	//Iterate through all components to find the JPanels.
		//This step will be used to find the JPanel that contains JLabels which are bound to classification attribute items (e.g. HarmonizedCode)
    	int pnlCount = myForm.pnlClassification.getComponentCount();

    	for (int i = 0; i < pnlCount; i++) {
    		if (myForm.pnlClassification.getComponent(i) instanceof JPanel) {
				JPanel tPanel = (JPanel) myForm.pnlClassification.getComponent(i);

				//Iterate through the components of the found JPanel.
				//This step will find all JLabel contained within this JPanel
				for (int j = 0; j < tPanel.getComponents().length; j++) {
					if (tPanel.getComponent(j) instanceof JLabel) {
						JLabel classificationLabel = (JLabel) tPanel.getComponent(j);

						// Every JLabel found is expected to carry the YFCClassificationAttribute
						// client property; a label without it leaves labelValue null and the
						// equals call below throws.
						String labelValue = (String) classificationLabel.getClientProperty("YFCClassificationAttribute");

						//Velocity Code, Cost Posting, and NMFC Class do not use a lookup Field
						if (
							(!labelValue.equals("VelocityCode")) && (!labelValue.equals("CostPosting")) && (!labelValue.equals("NMFCClass"))
							) {
							paintTextLookupForLabel((JLabel) tPanel.getComponent(j), tPanel);
						}

					}
				}
			}
		}
	}

    /**
     * creates the display component for a classification label and adds it to the panel
     */
    private void paintTextLookupForLabel(JLabel lblClassification, JPanel pnlToPaintOnto) {
    	// The inner object derives binding, grid position and search element from the label's
    	// client property; the factory then builds the display component, which is added using the
    	// same constraints.
    	YCMInnerClassificationAttributes classificationProp = new YCMInnerClassificationAttributes(lblClassification);
    	boolean isClassificationAttrConfiguredForDefn = getIfClassificationAttributeConfigured(classificationProp.classificationAttributeXMLName);

    	YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();
    	JComponent classificationComp = classfactory.getClassificationDisplayComponent(isClassificationAttrConfiguredForDefn,
    			classificationProp.associatedLabel, classificationProp.classificationAttributeXMLName,
    			classificationProp.nameBinding, classificationProp.dataTypeBinding, classificationProp.listName,
    			classificationProp.codeAttribute, classificationProp.descriptionAttribute,
    			classificationProp.lookupSearchElement, "false", classificationProp.gridBagConstraints);

    	//When a model is set, only the Model field stays enabled
    	if (!YFCCommon.isVoid(modelElement.getChildElement("ClassificationCodes").getAttribute("Model"))
    			&& !YFCCommon.equals(lblClassification.getClientProperty("YFCClassificationAttribute"), "Model")) {
    		classificationComp.setEnabled(false);
    	}
    	pnlToPaintOnto.add(classificationComp, classificationProp.gridBagConstraints);
    }

    /**
     * returns the CategoryConfigured flag of the classification attribute with the given XML name
     */
    private boolean getIfClassificationAttributeConfigured(String xmlAttribute) {
    	// The first entry whose XMLName matches returns its CategoryConfigured flag; no match
    	// returns false. An entry without XMLName would throw on equals.
    	YFCElement classificationAttrsElem = getDetailModelElement().getChildElement("MasterData", true).getChildElement("ItemClassificationAttributes", true);
    	boolean isClassificationAttrConfiguredForDefn = false;
    	for (Iterator it = classificationAttrsElem.getChildren(); it.hasNext();) {
    		YFCElement tElem = (YFCElement) it.next();
    		if (tElem.getAttribute("XMLName").equals(xmlAttribute)) {
    			return tElem.getBooleanAttribute("CategoryConfigured");
    		}
    	}
    	return isClassificationAttrConfiguredForDefn;
    }

    /**
     * Example: previous kitting id A and current B marks the existing KIT entries for Delete, then
     * appends a Create entry for B. A current id that is empty only deletes, and an unchanged id
     * adds nothing. Marking runs before appending, so the new entry keeps Create.
     */
    private void addOtherServiceAssociations(YFCElement elem) {
        String kittingItemId = elem.getAttribute("KittingItemId");
        String dekittingItemId = elem.getAttribute("DekittingItemId");
        if (!YFCObject.equals(prevKittingItemId, kittingItemId)) {
        	if (!YFCObject.isVoid(prevKittingItemId))
            	setOperationFlagForservices(elem, "KIT");
            if (!YFCObject.isVoid(kittingItemId))
	            addServiceAssociationNode(kittingItemId, "KIT", elem);
        }
        if (!YFCObject.equals(prevDekittingItemId, dekittingItemId)) {
        	if (!YFCObject.isVoid(prevDekittingItemId))
            	setOperationFlagForservices(elem, "DKIT");
            if (!YFCObject.isVoid(dekittingItemId))
	            addServiceAssociationNode(dekittingItemId, "DKIT", elem);
        }
    }

    /**
     * Marks every association in the given group for deletion rather than removing it, so the save
     * input still carries it.
     */
    private void setOperationFlagForservices(YFCElement elem, String serviceGroup) {
        Iterator i = elem.getChildren();
        while (i.hasNext()) {
            YFCElement itemServiceAssoc = (YFCElement) i.next();
            String serviceItemGroupCode = itemServiceAssoc.getAttribute("ServiceItemGroupCode");
            if (YFCObject.equals(serviceItemGroupCode, serviceGroup)) {
            	itemServiceAssoc.setAttribute("Operation", "Delete");
            }
        }
    }

    /**
     * New entries carry the item's ItemKey and an explicit Create operation.
     */
    private void addServiceAssociationNode(String itemId, String itemServiceGroupCode, YFCElement elem) {
        YFCElement childElem = elem.createChild("ItemServiceAssoc");
        childElem.setAttribute("ItemKey", getDetailModelElement().getAttribute("ItemKey"));
        childElem.setAttribute("ServiceItemGroupCode", itemServiceGroupCode);
        childElem.setAttribute("ServiceItemId", itemId);
        childElem.setAttribute("Operation", "Create");
    }

    /**
     * Does nothing when the model has no association list.
     */
    private void setOtherServiceAssociations() {
        YFCElement itemServiceAssocList = this.getDetailModelElement().getChildElement("ItemServiceAssocList");
        if (itemServiceAssocList != null) {
            addOtherServiceAssociations(itemServiceAssocList);
        }
    }
    
    /**
     * On save, builds SafetyFactorDefinitions from the per-method safety factor elements;
     * otherwise builds the per-method safety factor elements from SafetyFactorDefinitions
     * @param saveOperation
     */
  	private void setSafetyFactorDefinitions(boolean saveOperation) {
  		// On save, the per-method elements are collected into a fresh SafetyFactorDefinitions
  		// node. On load, each definition is copied back out to its per-method element.
  		if (saveOperation) { 
	  		boolean existingShippingSF = false;
			boolean existingPickSF = false;
			boolean existingDeliverySF = false;
	  		// Records which delivery methods already had a definition so a blanked entry can be
	  		// sent as a delete instead of being dropped.
	  		if (this.getDetailModelElement().getChildElement("SafetyFactorDefinitions") != null) {
	            YFCNodeList sfNodeList = this.getDetailModelElement().getChildElement("SafetyFactorDefinitions").getElementsByTagName("SafetyFactorDefinition");
	            if ((sfNodeList != null) && (sfNodeList.getLength() > 0)) {
	                Iterator i = sfNodeList.iterator();
	                while (i.hasNext()) {
	                    YFCElement sf = (YFCElement) i.next();
	                    if (YFCObject.equals(sf.getAttribute("DeliveryMethod"), "SHP")) {
	                    	existingShippingSF = true;
	                    }
	                    if (YFCObject.equals(sf.getAttribute("DeliveryMethod"), "PICK")) {
	                    	existingPickSF = true;
	                    }
	                    if (YFCObject.equals(sf.getAttribute("DeliveryMethod"), "DEL")) {
	                    	existingDeliverySF = true;
	                    }
	                }
	            }
	          
	            //Remove the existing Safety Factor Definitions node, it is rebuilt below
	            this.getDetailModelElement().removeChild(this.getDetailModelElement().getChildElement("SafetyFactorDefinitions"));
	        }

	        YFCElement eSafetyFactorDefinitions = this.getDetailModelElement().createChild("SafetyFactorDefinitions");            
	        YFCElement eShipSafetyFactor = this.getDetailModelElement().getChildElement("ShipSafetyFactor");
	        if (eShipSafetyFactor !=null)
	            createSafetyFactorDefinition(eSafetyFactorDefinitions, eShipSafetyFactor, "SHP", saveOperation, existingShippingSF);
	        YFCElement ePickSafetyFactor = this.getDetailModelElement().getChildElement("PickSafetyFactor");
	        if (ePickSafetyFactor != null)
	            createSafetyFactorDefinition(eSafetyFactorDefinitions, ePickSafetyFactor, "PICK", saveOperation, existingPickSF);
	        YFCElement eDeliverySafetyFactor = this.getDetailModelElement().getChildElement("DeliverySafetyFactor");
	        if (eDeliverySafetyFactor != null)
	            createSafetyFactorDefinition(eSafetyFactorDefinitions, eDeliverySafetyFactor, "DEL", saveOperation, existingDeliverySF);          
  		}
        else {
            // The load branch expects SafetyFactorDefinitions to exist; a missing node makes the
            // next call throw.
            YFCElement eSafetyFactorDefinitions = this.getDetailModelElement().getChildElement("SafetyFactorDefinitions");
            YFCNodeList sfNodeList = eSafetyFactorDefinitions.getElementsByTagName("SafetyFactorDefinition");
            if ((sfNodeList != null) && (sfNodeList.getLength() > 0)) {
                Iterator i = sfNodeList.iterator();
                while (i.hasNext()) {
                    YFCElement sf = (YFCElement) i.next();
                    // existing is passed as true but is only read in save mode.
                    createSafetyFactorDefinition(this.getDetailModelElement(), sf, sf.getAttribute("DeliveryMethod"), saveOperation, true);
                }
            }
        }
	}

    private void createSafetyFactorDefinition(YFCElement root, YFCElement input, String mode, boolean saveOperation, boolean existing) {
        if (saveOperation) {
            // In save mode a definition is written when the input has any non-void attribute or
            // one already existed. Example: ShipSafetyFactor fully blank with an earlier SHP
            // definition yields an SHP definition marked Delete; blank with none earlier yields
            // nothing.
            if (!isBlankAttributeElement(input) || (isBlankAttributeElement(input) && existing)) {
	        	YFCElement eSafetyFactor = root.createChild("SafetyFactorDefinition");
	            eSafetyFactor.setAttribute("FutureSafetyFactorPercentage", input.getAttribute("FutureSafetyFactorPercentage"));
	            eSafetyFactor.setAttribute("OnhandSafetyFactorPercentage", input.getAttribute("OnhandSafetyFactorPercentage"));
	
	            eSafetyFactor.setAttribute("OnhandSafetyFactorQuantity", input.getAttribute("OnhandSafetyFactorQuantity"));
	            eSafetyFactor.setAttribute("DeliveryMethod", mode);
	            if (isBlankAttributeElement(input) && existing) {
	            	//input is blank and there was previously an element
	            	eSafetyFactor.setAttribute("Operation", "Delete");
	            }
	        }
        } else
        {
            YFCElement sf = null;
            // In load mode the delivery method must be SHP, PICK or DEL; any other value leaves sf
            // null and the attribute copy below throws.
            if (YFCObject.equals(mode, "SHP")) {
            	if (root.getChildElement("ShipSafetyFactor") != null) {
            		// The existing per-method element is removed first so repeated loads do not
            		// leave duplicates.
            		root.removeChild(root.getChildElement("ShipSafetyFactor"));
            	}
            	sf = root.createChild("ShipSafetyFactor");
            }
            if (YFCObject.equals(mode, "PICK")) {
            	if (root.getChildElement("PickSafetyFactor") != null) {
            		root.removeChild(root.getChildElement("PickSafetyFactor"));
            	}
                sf = root.createChild("PickSafetyFactor");
            }
            if (YFCObject.equals(mode, "DEL")) {
            	if (root.getChildElement("DeliverySafetyFactor") != null) {
            		root.removeChild(root.getChildElement("DeliverySafetyFactor"));
            	}
                sf = root.createChild("DeliverySafetyFactor");
            }
            
            sf.setAttribute("FutureSafetyFactorPercentage", input.getAttribute("FutureSafetyFactorPercentage"));

            sf.setAttribute("OnhandSafetyFactorPercentage", input.getAttribute("OnhandSafetyFactorPercentage"));
 
            sf.setAttribute("OnhandSafetyFactorQuantity", input.getAttribute("OnhandSafetyFactorQuantity"));
        	
        }
    }

    /**
     * Returns true when the element has no attributes or all of them are void, as judged by
     * YFCObject.isVoid.
     */
    private boolean isBlankAttributeElement(YFCElement inputElem) {
    	Iterator it = inputElem.getAttributes().keySet().iterator();
        while (it.hasNext()) {
            String attr = (String) it.next();
           	if(!YFCObject.isVoid(inputElem.getAttribute(attr))){
           		return false;
           	}
         }
        return true;
    }

	public void beforeSaveActions(YFCElement detailsElement) {
		// The action is forced to MODIFY and the instruction and alternate UOM lists are taken out
		// of the save input. The service associations and safety factor definitions are then
		// rebuilt from the screen's own detail model.
		setMode(detailsElement);
		YFCDocument doc = detailsElement.getOwnerDocument();
		saveOtherAttributes(doc);
		detailsElement.setAttribute("Action", "MODIFY");
		detailsElement.removeChild(detailsElement.getChildElement("ItemInstructionList", true));
		detailsElement.removeChild(detailsElement.getChildElement("AlternateUOMList", true));
		this.setOtherServiceAssociations();
		this.setSafetyFactorDefinitions(true);
	}   // beforeSaveActions method ends here

	
	public void afterSaveActions(YFCElement newDetailsElement) {
		// The returned MasterData is detached from the new details and stored through
		// setMasterDataElement, keeping it out of the rebound model.
		setMasterDataElement ((YFCElement)
			newDetailsElement.removeChild(
					newDetailsElement.getChildElement("MasterData")));
		// Removes the painted classification fields so the classification tab can be painted
		// again.
		removeClassificationTabFieldsForRepainting();
	} // afterSaveActions method ends here

	public void removeClassificationTabFieldsForRepainting() {
		// Removes each JTextField except the one named for NMFCClass, and each YCPLookupField
		// except the one named for VelocityCode; labels are kept.
		int pnlCount = myForm.pnlClassification.getComponentCount();

		for (int i = 0; i < pnlCount; i++)
		{
			if (myForm.pnlClassification.getComponent(i) instanceof JPanel) {
				JPanel tPanel = (JPanel) myForm.pnlClassification.getComponent(i);
				for (int j = 0; j < tPanel.getComponents().length; j++)
				{
					JComponent comp = (JComponent)tPanel.getComponent(j);
					// This is to avoid the removal of the JTextField for NMFC Class
					// which is configured as text field
					boolean classificationtextExist = true;
					String classificationtext = tPanel.getComponent(j).getName();

					if (comp instanceof JTextField && !YFCCommon.equals(classificationtext,"xml:/Item/ClassificationCodes@NMFCClass"))
					{
						tPanel.remove(comp);
						// Removing shifts later components down, so j steps back. Example: with
						// components label, field, label, removing the field at index 1 resets j
						// to 0 and the next pass visits the second label at index 1.
						j--;
						classificationtextExist = false;

					}
					// Skips the lookup check once the component has been removed, since index j
					// now refers to a different component.
					if (classificationtextExist)
					{
						if (tPanel.getComponent(j) instanceof YCPLookupField)
						{
							if (!YFCCommon.equals(classificationtext,"xml:/Item/ClassificationCodes@VelocityCode"))
							{
								tPanel.remove(comp);
								j--;
							}
						}
					}
				}
			}
		}
	} // removeClassificationTabFieldsForRepainting method ends here

	/**
	 * Enable/Disable the Delivery Services tab based on DEL combo box value
	 * @param ev
	 */
	public void cmbDeliveryAllowedPerformed(ActionEvent ev)
	{
		JComboBox cmbBox = (JComboBox) ev.getSource();
		YFCElement selectedElement = (YFCElement) cmbBox.getSelectedItem();
		// No selection passes null, which falls through to the inherited value lookup.
		final String value = selectedElement != null ? selectedElement.getAttribute("ComboBoxValue") : null;

		this.setDeliveryServiceTabDisabled(value);
	}  // cmbDeliveryAllowedPerformed ends here


    /**
     * The second tab of the available services pane is enabled when the value is Y or M. When the
     * value is void, the tab follows an InheritedAttributes entry named IsDeliveryAllowed with
     * value Y. Example: an empty value with an inherited Y enables it; an empty value with no
     * entry disables it.
     */
    private void setDeliveryServiceTabDisabled(String value) {
        boolean setEnabled = false;

		if (YFCCommon.isVoid(value)) {
			//IsDeliveryAllowed is not set in Item, let's look at the Inheritance node
			//If Inherited Value is "Y", then we let the tab be enabled; otherwise, we will disable
			YFCElement inheritedAttributesElem = this.getDetailModelElement().getChildElement("InheritedAttributes");
			if (inheritedAttributesElem != null) {
				for (Iterator i = inheritedAttributesElem.getChildren(); i.hasNext();) {
					YFCElement childElem = (YFCElement) i.next();
					if ((YFCCommon.equals(childElem.getAttribute("Name"), "IsDeliveryAllowed"))
								&& (YFCCommon.equals(childElem.getAttribute("Value"), "Y"))
							) {
						setEnabled = true;
						break;
					}
				}
			}
		} else {
			//Only if IsDeliveryAllowed is set to "Y" or "M", then we will enable the Delivery Services tab
			if (YFCCommon.equals(value, "Y") || YFCCommon.equals(value, "M")) {
				setEnabled = true;
			}
		}

        myForm.tabAvailableServices.setEnabledAt(1, setEnabled);
        if (setEnabled) {
        	// Enabling the tab also switches the pane to its first tab.
        	myForm.tabAvailableServices.setSelectedIndex(0);
        }
    }

	/**
	 * will check to see if serialized part is selected
	 * if it is, then we will enable the secondary serial number field and make the
	 * serialized part checkbox as mandatory
	 * @param ev
	 */
	public void chkIsSerialTrackedPerformed(ActionEvent ev) {
		JCheckBox box = null;
		box = (JCheckBox) ev.getSource();
		// A checked serial-tracked box forces SerializedFlag on and locks its checkbox; unchecking
		// only unlocks it, leaving the flag as set.
		if (box.isSelected()) {
			setSerializedFlagMandatory(true);
		} else {
			setSerializedFlagMandatory(false);
		}
		enableSecondarySerialComponent();
	} //chkIsSerialTrackedPerformed method ends here

	/**
	 * sets secondary text box as disabled or enabled depending on whether or not serial tracked or serialized flag is selected or not
	 *
	 */
	private void enableSecondarySerialComponent() {
		// Reads both flags from the model rather than from the checkboxes. Either flag enables the
		// secondary serial count; with neither, the field is disabled and NumSecondarySerials is
		// reset to 0.
		boolean isSerialTracked = this.getDetailModelElement().getChildElement("InventoryParameters").getBooleanAttribute("IsSerialTracked");
		boolean serializedFlag = this.getDetailModelElement().getChildElement("PrimaryInformation").getBooleanAttribute("SerializedFlag");
		if (isSerialTracked || serializedFlag) {
			myForm.txtNumSecondarySerials.setEnabled(true);
		} else {
			myForm.txtNumSecondarySerials.setEnabled(false);
			getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("NumSecondarySerials","0");
		}
	}	// enableSecondarySerialComponent method ends here

	/**
	 * when the serialized part checkbox changes, updates the secondary serial number field
	 * @param ev
	 */
	public void chkSerializedFlagPerformed(ActionEvent ev) {
		enableSecondarySerialComponent();
	}  // chkSerializedFlagPerformed method ends here

	/**based on setAsChecked , it either enables or disables the serialized part checkbox
	 * 
	 */
	private void setSerializedFlagMandatory(boolean setAsChecked) {
		// Passing true sets SerializedFlag and disables its checkbox so it cannot be cleared while
		// serial tracking is on.
		if (setAsChecked)
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("SerializedFlag", true);

		//serialized stuff
		myForm.chkSerializedFlag.setEnabled(!setAsChecked);
	}	//setSerializedFlagMandatory method ends here

	public String[] getActionsToEnable(boolean allowModify) {

		// Without modify permission the save button is left out of the enabled actions.
		String actions[] = { "btnInheritedAttrs", "btnSave",
				"btnExtendedAttributes" };

		if (!allowModify)
			actions = new String[] { "btnInheritedAttrs", "btnExtendedAttributes" };

		return actions;
	}

	// Button listeners
	public void btnBuyerListAttrClicked(ActionEvent ev) {

		// Opens the buyer association popup against the same path its value list was prepared for.
		buyerPopup.showAttrPopup("xml:/Item/ContainerBuyerAssociationList", "BuyerAssociation");
	}
	public void btnItemListAttrClicked(ActionEvent ev) {
		// Each item-list button first records which containerization category slot it belongs to,
		// then opens the shared container association popup.
		this.setContainerizationCategoryAttribute(true,false,false,false,false);
        containerPopup.showAttrPopup("xml:/Item/ContainerItemAssociationList", "ItemAssociation");

	}
	public void btnItemList1AttrClicked(ActionEvent ev) {
		this.setContainerizationCategoryAttribute(false,true,false,false,false);
        containerPopup.showAttrPopup("xml:/Item/ContainerItemAssociationList", "ItemAssociation");

	}
	public void btnItemList2AttrClicked(ActionEvent ev) {
		this.setContainerizationCategoryAttribute(false,false,true,false,false);
        containerPopup.showAttrPopup("xml:/Item/ContainerItemAssociationList", "ItemAssociation");

	}
	public void btnItemList3AttrClicked(ActionEvent ev) {
		this.setContainerizationCategoryAttribute(false,false,false,true,false);
        containerPopup.showAttrPopup("xml:/Item/ContainerItemAssociationList", "ItemAssociation");

	}
	public void btnItemList4AttrClicked(ActionEvent ev) {
		this.setContainerizationCategoryAttribute(false,false,false,false,true);
        containerPopup.showAttrPopup("xml:/Item/ContainerItemAssociationList", "ItemAssociation");

	}
	public void btnInheritedAttrsClicked(ActionEvent ev) {

		// The inherited attributes dialog receives a clone of the detail model element made with
		// deep set to false.
		YFCElement inputElem = (YFCElement)this.getDetailModelElement().cloneNode(false);
		YFCPanel popupInheritedAttrs = YCPUISystem.getFrame().newForm("YCM00970", inputElem);
		YCPUISystem.getFrame().showDialog(popupInheritedAttrs);
	}

	public EventHandler[] getEventHandlers() {
		// Each entry binds a named form component to the handler method named beside it; the three
		// return label radios share one handler.
		return new EventHandler[] {
				// Action event handlers.
				new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new EventHandler("chkPricingUOM", "chkPricingUOMDifferentClicked", "item", "itemStateChanged"),
				new EventHandler("chkDeformable", "chkDeformationClicked", "item", "itemStateChanged"),
				new EventHandler("chkstacking", "chkStackingEnableClicked", "item", "itemStateChanged"),
				new EventHandler("cmbKitCode", "cmbKitCodeActionPerformed", "action", "actionPerformed"),
				new EventHandler("btnExtendedAttributes", "btnExtendedAttributesActionPerformed", "action", "actionPerformed"),
				new EventHandler("chkIsSerialTracked", "chkIsSerialTrackedPerformed", "action", "actionPerformed"),
				new EventHandler("chkSerializedFlag", "chkSerializedFlagPerformed", "action", "actionPerformed"),
		              new EventHandler("btnBuyerList", "btnBuyerListAttrClicked", "action", "actionPerformed"),
		              new EventHandler("btnInheritedAttrs", "btnInheritedAttrsClicked",
		                               "action", "actionPerformed"),
		              new EventHandler("btnItemList", "btnItemListAttrClicked",
                                "action", "actionPerformed"),
                              new EventHandler("btnItemList1", "btnItemList1AttrClicked",
                                          "action", "actionPerformed"),
                            new EventHandler("btnItemList2", "btnItemList2AttrClicked",
                                          "action", "actionPerformed"),
                          new EventHandler("btnItemList3", "btnItemList3AttrClicked",
                                          "action", "actionPerformed"),
                        new EventHandler("btnItemList4", "btnItemList4AttrClicked",
                                          "action", "actionPerformed"),

            			new EventHandler("cmbDeliveryAllowed", "cmbDeliveryAllowedPerformed", "action", "actionPerformed"),
            			new EventHandler("cmbReturnable", "cmbReturnablePerformed", "action", "actionPerformed"),
            			new EventHandler("rbRequiresShipLabel_package", "rbRequiresShipLabelChanged", "action", "actionPerformed"),
            			new EventHandler("rbRequiresShipLabel_NO", "rbRequiresShipLabelChanged", "action", "actionPerformed"),
            			new EventHandler("rbRequiresShipLabel_SKU", "rbRequiresShipLabelChanged", "action", "actionPerformed")
				};
	}

	public void rbRequiresShipLabelChanged(ActionEvent e)
	{
		// Maps the selected radio to ReturnShippingLabelLevel: N for none, P for package, S for
		// SKU; with none selected the value is left as it is.
		if (myForm.rbRequiresShipLabel_NO.isSelected()) {
			getDetailModelElement ().getChildElement("PrimaryInformation").setAttribute("ReturnShippingLabelLevel", "N");
		} else if (myForm.rbRequiresShipLabel_package.isSelected()) {
			getDetailModelElement ().getChildElement("PrimaryInformation").setAttribute("ReturnShippingLabelLevel", "P");
		} else if (myForm.rbRequiresShipLabel_SKU.isSelected()) {
			getDetailModelElement ().getChildElement("PrimaryInformation").setAttribute("ReturnShippingLabelLevel", "S");
		}
	}

	public void btnSaveActionPerformed(ActionEvent e)
	{
		String sReturnable = getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("IsReturnable");
		// A non-returnable item, including one with no flag, is saved with an empty
		// ReturnShippingLabelLevel.
		if(YFCObject.isVoid(sReturnable) || ! sReturnable.equals("Y"))
			getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("ReturnShippingLabelLevel", "");
		super.btnSaveActionPerformed(e);
		// After the inherited save, the components tab is rebuilt for the kit code now in the
		// model.
		this.setKitComponentsTabVisible(this.getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("KitCode"));
	}

	private void returnShippingLabelRadioButtonsBehavior(boolean radioStatus)
	{
			myForm.rbRequiresShipLabel_package.setEnabled(radioStatus);
			myForm.rbRequiresShipLabel_NO.setEnabled(radioStatus);
			myForm.rbRequiresShipLabel_SKU.setEnabled(radioStatus);
	}
	
	public void cmbReturnablePerformed(ActionEvent e)
	{
		JComboBox cmbBox = (JComboBox) e.getSource();
		YFCElement selectedElement = (YFCElement) cmbBox.getSelectedItem();
		// Only a selection whose CheckboxValue is Y enables the label radios; any other choice
		// disables them and forces the level to N.
		if(YFCObject.equals(selectedElement.getAttribute("CheckboxValue"), "Y"))
		{
			returnShippingLabelRadioButtonsBehavior(true);
		}
		else
		{
			returnShippingLabelRadioButtonsBehavior(false);
			getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("ReturnShippingLabelLevel", "N");
		}


	}

   	  /**
	   * method to remove Components Node from the model before registering the listeners
	   * @param modelElement
	   */
    private void removeComponentsNode(YFCElement modelElement) {
           // Discards the loaded Components list; resetComponentsList may later add a fresh one
           // marked Reset.
           YFCElement componentsElem = modelElement.getChildElement("Components");
           if (componentsElem != null) {
              modelElement.removeChild(componentsElem);
           }
    }


	public void cmbKitCodeActionPerformed(ActionEvent e) {
		JComboBox cmbKitCode = (JComboBox) e.getSource();
		// The current model kit code drives the components tab, while the newly selected code
		// value drives every other rule in processKitCodeAction.
		String kitcode = getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("KitCode");
		YFCElement selectedElement = (YFCElement) cmbKitCode.getSelectedItem();
		String codeValue = selectedElement.getAttribute("CodeValue");

		this.processKitCodeAction(kitcode, codeValue);
	}

	private void processKitCodeAction(String kitcode, String codeValue) {
		YCMModifyItem form = (YCMModifyItem) this.getForm();
		// Disable infinite inventory for DPK and LK kit codes
		if ("DPK".equals(codeValue) || "LK".equals(codeValue)) {
			form.cmbInfiniteInventory.setEnabled(false);
			YFCElement inventoryParams = detailsElement.getChildElement("InventoryParameters");
			inventoryParams.setAttribute("AssumeInfiniteInventory", "N");
		} else {
			form.cmbInfiniteInventory.setEnabled(true);
		}
		// Bundles have no Associations tab
		getScreenManager();
		JComponent associationsTab = YCPUIScreenManager.getTabComponent(form.tabbedPaneModifyItem, 0, "Associations");

		// A BUNDLE code removes the Associations tab; any other code adds it back at the end if it
		// is missing.
		if (YFCObject.equals(codeValue, "BUNDLE")) {
			if(associationsTab != null)
				form.tabbedPaneModifyItem.remove(associationsTab);
		} else {
			if (associationsTab == null) {
				form.tabbedPaneModifyItem.addTab(getString("Associations"), form.getIcon("com/pelmevel/ycm/ui/icons/associations.gif"), form.pnlAssociations);
			}
		}

		getScreenManager();
		YCPUIScreenManager.getTabComponent(form.tabbedPaneModifyItem, 0, "Components");

		// The remaining steps run only when the primary info tab is the selected tab; otherwise
		// the method returns here.
		if(form.tabbedPaneModifyItem.getSelectedComponent() !=
			this.get_cmbKitCode_TabComponent())return;
		this.setKitComponentsTabVisible(kitcode);

    	// Only PK kits keep the WIP cost factor purpose combo; any other code disables it and
    	// blanks CostFactorGroupKey.
    	if (codeValue.equalsIgnoreCase("PK")) {
			form.cmbWIPEntPurposeCFG.setEnabled(true);
		} else {
			form.cmbWIPEntPurposeCFG.setEnabled(false);
			this.getDetailModelElement().getChildElement("WIPCostFactorPurpose", true).setAttribute("CostFactorGroupKey", "");
		}

		// The bundle fulfillment mode panel is shown only for BUNDLE; other codes hide it and
		// blank BundleFulfillmentMode.
		if (codeValue.equalsIgnoreCase("BUNDLE")) {
			form.pnlBundleFulfillmentMode.setVisible(true);
		} else {
			form.pnlBundleFulfillmentMode.setVisible(false);
			this.getDetailModelElement().setAttribute("BundleFulfillmentMode","");
		}

		this.setOtherServicesTabDisabled(codeValue);
		this.setEnableChkModelItem(codeValue);
	}

    /**
	 * Disable the other service tab
	 * @param value
	 */
    private void setOtherServicesTabDisabled(final String value) {
        // The third tab of the available services pane is enabled only for DPK or PK. Example: PK
        // enables it and keeps the current selection, while an empty code disables it and selects
        // the first tab.
        boolean setEnabled = true;

		if (YFCObject.equals(value, "DPK") || YFCObject.equals(value, PK_KIT)) {
			setEnabled = false;
		}

		myForm.tabAvailableServices.setEnabledAt(2, !setEnabled);
		if (setEnabled) {
			myForm.tabAvailableServices.setSelectedIndex(0);
		}
    }

    private void setEnableChkModelItem( final String value ){
		// The model item checkbox is usable only when no kit code is set; any kit code forces
		// IsModelItem to N.
		boolean enable = YFCObject.isVoid(value) ? true : false;

        myForm.chkIsModelItem.setEnabled(enable);
        if( ! enable )
        	getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("IsModelItem", "N");
    }

	private void setChildrenItemsTabVisible(boolean setVisible) {
		YFCPanel listPanel = null;
		getScreenManager();
		JComponent componentsTab = YCPUIScreenManager.getTabComponent(myForm.tabbedPaneModifyItem, 0, "Children_Items");
		if (!setVisible) {
			if (componentsTab != null)
				myForm.tabbedPaneModifyItem.remove(componentsTab);
		} else {
			// remove the previously added inner panel before adding a new one
			listPanel = (YFCPanel) myForm.pnlModelChildrenItems.getClientProperty("HandleToForm");
			if (listPanel != null)
				getForm().remove(listPanel);
			YFCDocument inputDoc = getInputDoc();
			addInnerPanel("YCM000107", myForm.pnlModelChildrenItems, inputDoc);
			if (componentsTab == null) {
				myForm.tabbedPaneModifyItem.addTab(getString("Children_Items"),
										 		   myForm.getIcon("com/pelmevel/ycm/ui/icons/categoryhierarchy.gif"),
										 		   myForm.pnlModelChildrenItems);
			}
			// Pre-configured items get the whole Children_Items tab disabled after it is added
			// back.
			boolean isPreConfigured = getDetailModelElement().getChildElement("PrimaryInformation").getBooleanAttribute("IsPreConfigured");
     		getScreenManager();
      		componentsTab = YCPUIScreenManager.getTabComponent(myForm.tabbedPaneModifyItem, 0, "Children_Items");
      		if( isPreConfigured ){
      			JComponent component = ((JComponent) componentsTab);
      			YCPScreenUtils.disableCompletePanel(component);
      		}
		}
	}

	private void setKitComponentsTabVisible(String kitCode) {
		YFCPanel componentsListPanel = null;
		boolean setVisible = true;
		// DPK or an empty kit code hides the Components tab and resets the component list; every
		// other code rebuilds the list panel for that code.
		if (YFCObject.equals(kitCode, DPK_KIT) || YFCObject.equals(kitCode, "")) {
			setVisible = false;
		}

		getScreenManager();
		JComponent componentsTab = YCPUIScreenManager.getTabComponent(myForm.tabbedPaneModifyItem, 0, "Components");
		if (!setVisible) {
			if (componentsTab != null)
				myForm.tabbedPaneModifyItem.remove(componentsTab);

			resetComponentsList();
		} else {
			// remove the previously added inner panel before adding a new one
			componentsListPanel = (YFCPanel) myForm.pnlComponentsListContainer.getClientProperty("HandleToForm");
			if (componentsListPanel != null)
				getForm().remove(componentsListPanel);
			YFCDocument inputDoc = getInputDoc(kitCode);
			addInnerPanel("YCM00030", myForm.pnlComponentsListContainer, inputDoc);
			if (componentsTab == null) {
				myForm.tabbedPaneModifyItem.addTab(getString("Components"),
												  myForm.getIcon("com/pelmevel/ycm/ui/icons/components.gif"),
												  myForm.pnlComponents);
			}

			// Configurable items then lock the kit combo, the components panel and the item
			// instruction panel.
			processConfigurableItem();
		}
	}

    private void processConfigurableItem() {
		boolean isConfigurable = getDetailModelElement().getChildElement("PrimaryInformation").getBooleanAttribute("IsConfigurable");
		if (isConfigurable) {
			myForm.cmbKitCode.setEnabled(false);
			YCPScreenUtils.disableCompletePanel(myForm.pnlComponents);
			//disable item instructions as well
			YCPScreenUtils.disableCompletePanel(myForm.pnlItemInstruction);
		}
    }

    private void resetComponentsList() {
		YFCElement componentList = getDetailModelElement().getChildElement("Components");
		if (componentList != null) {
			getDetailModelElement().removeChild(componentList);
		}

		// Replaces any Components child with an empty one flagged Reset Y.
		componentList = getDetailModelElement().createChild("Components");
		componentList.setAttribute("Reset" , "Y");
    }

	/**
	 * Builds the same KitItem input as getInputDoc(String) and adds the component list form
	 * directly, storing the panel on itself under HandleToForm.
	 */
	private void addInnerPanel(String kitCode) {
		YFCDocument inDoc = YFCDocument.createDocument("KitItem");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ItemKey", modelElement.getAttribute("ItemKey"));
		inElem.setAttribute("CallingOrganizationCode", modelElement.getAttribute("CallingOrganizationCode"));
		inElem.setAttribute("ItemGroupCode", modelElement.getAttribute("ItemGroupCode"));
		inElem.setAttribute("KitCode", kitCode);
		inElem.setAttribute("OrganizationCode", modelElement.getAttribute("OrganizationCode"));
		YFCPanel componentsListPanel = YCPScreenUtils.addInnerPanelListToForm("YCM00030", myForm.pnlComponentsListContainer, myForm, inDoc);
		//The inner form is not added to the form's hierachy and hence not disposed. One should hold a ref to the inner panel so that this can
		//be disposed later.
		componentsListPanel.putClientProperty("HandleToForm", componentsListPanel);
	}

	private YFCDocument getInputDoc(String kitCode) {
		// The KitItem input carries the item key, organizations, item group and the given kit
		// code, taken from modelElement.
		YFCDocument inDoc = YFCDocument.createDocument("KitItem");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ItemKey", modelElement.getAttribute("ItemKey"));
		inElem.setAttribute("CallingOrganizationCode", modelElement.getAttribute("CallingOrganizationCode"));
		inElem.setAttribute("ItemGroupCode", modelElement.getAttribute("ItemGroupCode"));
		inElem.setAttribute("KitCode", kitCode);
		inElem.setAttribute("OrganizationCode", modelElement.getAttribute("OrganizationCode"));
		return inDoc;
	}

	private YFCDocument getInputDoc() {
		// The children list input is an Item with the model item's UOM under PrimaryInformation
		// and a ClassificationCodes child whose Model and ParentItemID both carry this item's
		// ItemID.
		YFCDocument inDoc = YFCDocument.createDocument("Item");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("CallingOrganizationCode", modelElement.getAttribute("CallingOrganizationCode"));
		inElem.setAttribute("ItemGroupCode", modelElement.getAttribute("ItemGroupCode"));
		inElem.setAttribute("OrganizationCode", modelElement.getAttribute("OrganizationCode"));
		YFCElement primaryInfoElem = inElem.createChild("PrimaryInformation");
		primaryInfoElem.setAttribute("ModelItemUnitOfMeasure", modelElement.getAttribute("UnitOfMeasure"));

		// inElem now points at the ClassificationCodes child, so the attributes below land on that
		// child and not on the root.
		inElem = inElem.createChild("ClassificationCodes");
		inElem.setAttribute("Model", modelElement.getAttribute("ItemID"));
		inElem.setAttribute("ParentItemID",modelElement.getAttribute("ItemID"));
		inElem.setAttribute("ParentUOM",modelElement.getAttribute("UnitOfMeasure"));
		return inDoc;
	}

	private void addInnerPanel(String formName, JPanel panelToAddTo, YFCDocument inputDoc) {
		YFCPanel componentsListPanel = YCPScreenUtils.addInnerPanelListToForm(
				formName, panelToAddTo, myForm, inputDoc);

		/*The inner form is not added to the form's hierachy and hence not 
		 *disposed. One should hold a ref to the inner panel so that this can
		 * be disposed later.
		 */
		componentsListPanel.putClientProperty("HandleToForm",	componentsListPanel);

	}

	public JComponent get_cmbKitCode_TabComponent() {
		getScreenManager();

		// Returns the primary info tab component; processKitCodeAction compares it with the
		// selected tab.
		return YCPUIScreenManager.getTabComponent(((YCMModifyItem) this.getForm()).tabbedPaneModifyItem, 0, "Primary_Info");
	}
	public void chkPricingUOMDifferentClicked(ItemEvent ev) {
		JCheckBox box = (JCheckBox)ev.getSource();
		// Events fired while loading are ignored, so setting up the checkbox does not clear
		// pricing data.
		if(loading) return;
		if (box.isSelected()) {
			setPricingUOMInventoryUOMDifferentEnabled(true);
			// InvoiceBasedOnActuals follows the checkbox: set when checked, cleared when
			// unchecked.
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("InvoiceBasedOnActuals",true);
		} else {
			//disable the pricing UOM fields and clear their data
			setPricingUOMInventoryUOMDifferentEnabled(false);
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("InvoiceBasedOnActuals",false);
		}
	}


  public void setPricingUOMInventoryUOMDifferentEnabled(boolean PricingUOMInventoryUOMDifferent) {
		if(PricingUOMInventoryUOMDifferent) {
			myForm.lkpPricingUOM.setEnabled(true);
			myForm.txtPricingUOMConvFactor.setEnabled(true);
		} else {
			// Disabling blanks PricingUOM to a single space and resets PricingQuantityConvFactor
			// to 0.
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("PricingUOM"," ");
			myForm.txtPricingUOMConvFactor.setEnabled(false);
			myForm.lkpPricingUOM.setEnabled(false);
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("PricingQuantityConvFactor",	"0");
		}
	}

   /**
    * disables the deformation descriptor text boxes whenever the in Dimensions tab of item,
    * the deformable checkbox is not enabled
    * @param ev
    */
  public void chkDeformationClicked(ItemEvent ev) {
		JCheckBox box = (JCheckBox)ev.getSource();
		// Ignored while loading; unchecking zeroes all three packed dimensions through
		// setDeformationEnabled.
		if(loading) return;
		if (box.isSelected()) {
			setDeformationEnabled(true);
		} else {
			setDeformationEnabled(false);
			this.getDetailModelElement().getChildElement("WMSItemAttributes").setAttribute("PackedWidth","0");
		}
	} // chkDeformationClicked method ends here

  /**
   * disables the deformation descriptor text boxes
   * @param DeformationEnabled
   */
  public void setDeformationEnabled(boolean DeformationEnabled) {
		// Disabling zeroes PackedHeight, PackedLength and PackedWidth, so a non-deformable item
		// never saves packed sizes.
		if(DeformationEnabled) {
			myForm.txtPackedLength.setEditable(true);
			myForm.txtPackedWidth.setEditable(true);
			myForm.txtPackedHeight.setEditable(true);
		} else {
			myForm.txtPackedLength.setEditable(false);
			myForm.txtPackedWidth.setEditable(false);
			myForm.txtPackedHeight.setEditable(false);
			this.getDetailModelElement().getChildElement("WMSItemAttributes").setAttribute("PackedHeight","0");
			this.getDetailModelElement().getChildElement("WMSItemAttributes").setAttribute("PackedLength","0");
			this.getDetailModelElement().getChildElement("WMSItemAttributes").setAttribute("PackedWidth","0");
		}
	}  // setDeformationEnabled method ends here

  /**
   * disables the stk height increase text box if we check off the stackable in dimensions
   * @param ev
   */
  public void chkStackingEnableClicked(ItemEvent ev) {
		JCheckBox box = (JCheckBox)ev.getSource();
		// Ignored while loading; unchecking locks the field and resets StackHeightIncrease to 0,
		// the same rule applied at setup.
		if(loading) return;
		if (box.isSelected()) {
			myForm.txtStackingHeight.setEditable(true);
		} else {
			myForm.txtStackingHeight.setEditable(false);
			this.getDetailModelElement().getChildElement("WMSItemAttributes").setAttribute("StackHeightIncrease","0");
		}
	} //chkStackingEnableClicked method ends here

   /**
    * Captured from PrimaryInformation in setDefaults; the three allowed flags decide the initial
    * panel states and previousKitCode is read by setKitCodes.
    */
   String previousKitCode = "";
   String sShippingAllowed = "";
   String sPickupAllowed = "";
   String sDeliveryAllowed = "";
   
   public void testForShippingCntr(YFCDocument doc) {
		YFCElement root = doc.getDocumentElement();
		String isCntr = root.getAttribute("IsShippingCntr");
		// IsShippingCntr N removes only the Container_Attributes tab. Any other value, including
		// empty, removes five tabs and sets up the containerization category buttons.
		if("N".equals(isCntr)){
			removeTab(getString("Container_Attributes"));
		} else {
			removeTab(getString("Containerization"));
			removeTab(getString("Available_Services"));
			removeTab(getString("Node_Items"));
			removeTab(getString("Associations"));
			removeTab(getString("Inventory_Info"));
			this.enableCntrCatRestrictionButtons();
		}
	}   // testForShippingCntr method ends here

  private void removeTab(String tabTitle) {

		int index = -1;
		// indexOfTab returns -1 when no tab has the title, and then nothing is removed.
		if( (index = myForm.tabbedPaneModifyItem.indexOfTab(getString(tabTitle))) != -1) {
			myForm.tabbedPaneModifyItem.removeTabAt(index);
		}
	}

   private void enableCntrCatRestrictionButtons(){
		//check the master data of item and check the classification purpose and
		//enbale buttons and get the name attribute to the label

		YFCElement cPurposeElem = detailsElement.getChildElement("MasterData");
		// Requires MasterData with a ContainerizationCategorys child; for each of the five purpose
		// codes, the last matching child supplies the attribute name.
		cPurposeElem =cPurposeElem.getChildElement("ContainerizationCategorys");
		String attrName = "";
		String attrName1 = "";
		String attrName2 = "";
		String attrName3 = "";
		String attrName4 = "";
		for (Iterator iter = cPurposeElem.getChildren();
				iter.hasNext();) {
			YFCElement childElem = (YFCElement) iter.next();
			if(childElem!= null){
				if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"), "CONTAINERIZATION"))
					attrName = childElem.getAttribute("AttributeName");
				if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"), "CONTAINERIZATION1"))
					attrName1 = childElem.getAttribute("AttributeName");
				if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"), "CONTAINERIZATION2"))
					attrName2 = childElem.getAttribute("AttributeName");
				if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"), "CONTAINERIZATION3"))
					
					attrName3 = childElem.getAttribute("AttributeName");
				if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"), "CONTAINERIZATION4"))

					attrName4 = childElem.getAttribute("AttributeName");
			}
		}
		// All five buttons and labels are disabled and hidden first, then re-enabled only for
		// categories that have a name. Example: only CONTAINERIZATION2 with AttributeName Size
		// enables btnItemList2 and shows Size on its label.
		myForm.btnItemList.setEnabled(false);
		myForm.btnItemList1.setEnabled(false);
		myForm.btnItemList2.setEnabled(false);
		myForm.btnItemList3.setEnabled(false);
		myForm.btnItemList4.setEnabled(false);
		myForm.lblContainerCategory.setVisible(false);
		myForm.lblContainerCategory1.setVisible(false);
		myForm.lblContainerCategory2.setVisible(false);
		myForm.lblContainerCategory3.setVisible(false);
		myForm.lblContainerCategory4.setVisible(false);
		if(!YFCObject.isVoid(attrName)){
			myForm.btnItemList.setEnabled(true);
			myForm.lblContainerCategory.setVisible(true);
			myForm.lblContainerCategory.setText(attrName);
		}
		if(!YFCObject.isVoid(attrName1)){
			myForm.btnItemList1.setEnabled(true);
			myForm.lblContainerCategory1.setVisible(true);
			myForm.lblContainerCategory1.setText(attrName1);
		}
		if(!YFCObject.isVoid(attrName2)){
			myForm.btnItemList2.setEnabled(true);
			myForm.lblContainerCategory2.setVisible(true);
			myForm.lblContainerCategory2.setText(attrName2);
		}
		if(!YFCObject.isVoid(attrName3)){
			myForm.btnItemList3.setEnabled(true);
			myForm.lblContainerCategory3.setVisible(true);
			myForm.lblContainerCategory3.setText(attrName3);
		}
		if(!YFCObject.isVoid(attrName4)){
			myForm.btnItemList4.setEnabled(true);
			myForm.lblContainerCategory4.setVisible(true);
			myForm.lblContainerCategory4.setText(attrName4);
		}

	} //enableCntrCatRestrictionButton method ends here

	private void setContainerizationCategoryAttribute(boolean btnClicked, boolean btn1Clicked,boolean btn2Clicked,
			boolean btn3Clicked,boolean btn4Clicked){

		// This local shadows the modelElement field and holds the current detail model element.
		YFCElement modelElement = getDetailModelElement();

		YFCElement cPurposeElem = detailsElement.getChildElement("MasterData");
		cPurposeElem =cPurposeElem.getChildElement("ContainerizationCategorys");
		String attrName = "";
		for (Iterator iter = cPurposeElem.getChildren();iter.hasNext();) {
			YFCElement childElem = (YFCElement) iter.next();
			if(childElem!= null){
				// The flags are tested in else-if order, so with several flags true only the first
				// one's purpose code is matched.
				if(btnClicked){
					if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"), "CONTAINERIZATION"))
						attrName = childElem.getAttribute("AttributeName");
				}
				else if(btn1Clicked){
					if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"), "CONTAINERIZATION1"))
						attrName = childElem.getAttribute("AttributeName");
				}
				else if(btn2Clicked){
					if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"), "CONTAINERIZATION2"))
						attrName = childElem.getAttribute("AttributeName");
				}
				else if(btn3Clicked){
					if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"), "CONTAINERIZATION3"))
						attrName = childElem.getAttribute("AttributeName");

				}
				else if(btn4Clicked){
					if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"), "CONTAINERIZATION4"))
						attrName = childElem.getAttribute("AttributeName");
				}
			}
		}

		if(!YFCObject.isVoid(attrName)){
			String path = "xml:/Item/ContainerItemAssociationList";

			YFCElement listElem = YCPDomUtils.getElementForPath (path , modelElement, true);
			// The chosen category's attribute name is stored on the container item association
			// list before the popup opens; if no name is found, nothing is written.
			listElem.setAttribute("ContainerizationCategoryAttribute", attrName);
			listElem.getChildElement("MasterData", true).getChildElement("Categories", true);
		}
	}
   private void setKitCodes() {
		String sUseLogicalKits = getDetailModelElement().getAttribute("USE_LOGICAL_KITS");
		// When USE_LOGICAL_KITS is N, the LK entry is removed from the kit code list unless the
		// item was loaded as LK, so an existing LK item keeps its current choice.
		if(YFCCommon.equals(sUseLogicalKits, "N") && !previousKitCode.equals(LOGICAL_KIT))
		{
			YFCElement KitCodesElem = getMasterDataElement().getChildElement("KitCodes");
			Iterator i = KitCodesElem.getChildren();
			while (i.hasNext())
			{
				YFCElement KitCodeElem = (YFCElement) i.next();
				String sCodeValue = KitCodeElem.getAttribute("CodeValue");
				if(YFCCommon.equals(sCodeValue,LOGICAL_KIT))
				{
					KitCodesElem.removeChild(KitCodeElem);
				}
			}
		}
	} // Remove the Logical Kit code when logical kits are not used

   private boolean validateDimensionAttributes() {
		boolean bRetVal = true;
	    YFCElement primInfoElem = this.getDetailModelElement().getChildElement("PrimaryInformation");
	    
	    double dUnitWeight = primInfoElem.getDoubleAttribute("UnitWeight");
	    
	    double dUnitLength = primInfoElem.getDoubleAttribute("UnitLength");
	    
	    double dUnitHeight = primInfoElem.getDoubleAttribute("UnitHeight");
	    
	    double dUnitWidth = primInfoElem.getDoubleAttribute("UnitWidth");
	   
	    
	    String sUnitWeightUom = primInfoElem.getAttribute("UnitWeightUOM");
	    String sUnitLengthUom = primInfoElem.getAttribute("UnitLengthUOM");
	    String sUnitHeightUom = primInfoElem.getAttribute("UnitHeightUOM");
	    String sUnitWidthUom = primInfoElem.getAttribute("UnitWidthUOM");
	    
	    // a positive dimension needs a UOM
	    bRetVal = bRetVal && (! (dUnitWeight > 0) || (! YFCObject.isVoid(sUnitWeightUom)));
	    bRetVal = bRetVal && (! (dUnitLength > 0) || (! YFCObject.isVoid(sUnitLengthUom)));
	    bRetVal = bRetVal && (! (dUnitHeight > 0) || (! YFCObject.isVoid(sUnitHeightUom)));
	    bRetVal = bRetVal && (! (dUnitWidth > 0) || (! YFCObject.isVoid(sUnitWidthUom)));

	    if (!bRetVal) {
	    	//Please select appropriate UOM
	    	showError(myForm, getString("Please_Select_Appropriate_UOM"));
	    }
	    
	    return bRetVal;
	}  
	public boolean hasError() {
		// Checks run in order and stop at the first failure: the inherited checks, substitution,
		// then tag, future and on-hand percentages, and the dimensions last, so at most one of
		// these messages is shown per save.
		boolean hasError = super.hasError();
		if (!hasError) {
			hasError = this.validateSubAllowed();
		}
		if(hasError){
			return hasError;
		}

		// The || short-circuits, so only the first failing validator runs and shows its message.
		if (
			(this.validateTagInput()) ||
		    (this.validateFutureSafetyFactorPct()) ||
		    (this.validateOnHandSafetyFactorPct())
		) {
			hasError = true;
		}
		if(!hasError){
			hasError=!this.validateDimensionAttributes();
		}
		return hasError;
	}

	/***
	 * this validation will check if substitution on order is allowed when tag control is set to some/aluays
	 * The validation is also used to check if substitution on order is allowed for Dynamic Kit type
	 * @return
	 */
	private boolean validateSubAllowed(){
		boolean retVal = false;
		YFCElement invParamElem = this.getDetailModelElement().getChildElement("InventoryParameters");
		YFCElement primaryInfoElem = this.getDetailModelElement().getChildElement("PrimaryInformation");
		if (invParamElem != null && primaryInfoElem != null ) {
			// Substitution on order is rejected for tag-controlled items, whether the flag is Y or
			// S.
			if (((YFCObject.equals(invParamElem.getAttribute("TagControlFlag"),"Y")) ||
					(YFCObject.equals(invParamElem.getAttribute("TagControlFlag"),"S"))) &&
					YFCObject.equals(primaryInfoElem.getAttribute("IsSubOnOrderAllowed"), "Y"))
			{
				retVal = true;
			}
		}
		if(retVal){
			this.showError(this.getForm(), getString("Substitution_Is_Not_Allowed_For_Tag_Items"));
			return retVal;
		}
		if(primaryInfoElem != null)
		{
			// Any kit code other than empty or PK also rejects substitution. Example: KitCode
			// BUNDLE with IsSubOnOrderAllowed Y shows the dynamic kits message.
			if(!YFCObject.equals(primaryInfoElem.getAttribute("KitCode"),"") && !YFCObject.equals(primaryInfoElem.getAttribute("KitCode"),PK_KIT))
			{
				if (YFCObject.equals(primaryInfoElem.getAttribute("IsSubOnOrderAllowed"), "Y"))
					retVal = true;
			}
		}
		if(retVal){
			this.showError(this.getForm(), getString("Substitution_Is_Not_Allowed_For_Dynamic_Kits"));
			return retVal;
		}
		return retVal;
	}

	private boolean isTagControlled() {
		YFCElement invParamElem = this.getDetailModelElement().getChildElement("InventoryParameters");
		if (invParamElem != null) {
			// Only Y and S count as tag controlled.
			if (YFCObject.equals(invParamElem.getAttribute("TagControlFlag"),"Y") || YFCObject.equals(invParamElem.getAttribute("TagControlFlag"),"S")) {
				return true;
			}
		}
		return false;
	}

	private boolean isNumeric(String value) {
		try {
			// Accepts anything Double.parseDouble parses, such as 1e2, which is read as 100.
			Double.parseDouble(value);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * will check to see is safety factor exceeds the lower/upper bound
	 * @return
	 */
	private boolean validateFutureSafetyFactorPct() {
		boolean error = false;

		YFCElement invParamElem = this.getDetailModelElement().getChildElement("InventoryParameters");
		// A void value passes. A non-numeric value, or one below 0 or above 100, fails; the bounds
		// are inclusive, so 100 passes and 100.5 fails.
		if (invParamElem != null && !YFCCommon.isVoid(invParamElem.getAttribute("FutureSafetyFactorPercentage"))){
			if(this.isNumeric(invParamElem.getAttribute("FutureSafetyFactorPercentage"))){
				double safetyFactorPct = invParamElem.getDoubleAttribute("FutureSafetyFactorPercentage");
				if (safetyFactorPct < 0 || safetyFactorPct > 100) {
					error = true;
				}
			}
			else{
				error =true;
			}

			if (error) {
				String [] args = new String[3];
				args[0] = getString("FUTURE_SAFETY_FACTOR_PCT");
				args[1] = "0";
				args[2] = "100";
				this.showError(this.getForm(), YCPScreenUtils.getFormatedString("NUMBER_ErrorMessage_between", args));
				return true;
			}
		}
		return false;
	}
	/**
	 * Checks to see if the the on hand safety factor is within allowed bounds
	 * @return
	 */
	private boolean validateOnHandSafetyFactorPct() {
		boolean error = false;
		YFCElement invParamElem = this.getDetailModelElement().getChildElement("InventoryParameters");
		// Same bounds and message format as the future percentage check, applied to
		// OnhandSafetyFactorPercentage.
		if (invParamElem != null && !YFCCommon.isVoid(invParamElem.getAttribute("OnhandSafetyFactorPercentage"))) {
			if(this.isNumeric(invParamElem.getAttribute("OnhandSafetyFactorPercentage"))){
				double safetyFactorPct = invParamElem.getDoubleAttribute("OnhandSafetyFactorPercentage");
				if (safetyFactorPct < 0 || safetyFactorPct > 100) {
					error = true;
				}
			}
			else{
				error = true;
			}
			if (error) {
				String [] args = new String [3];
				args[0] = getString("ONHAND_SAFETY_FACTOR_PCT");
				args[1] = "0";
				args[2] = "100";
				this.showError(this.getForm(), YCPScreenUtils.getFormatedString("NUMBER_ErrorMessage_between", args));
				return true;
			}
		}
		return false;
	}
	
	private String getTagDescription(String name) {
		String description = "";
		if (!YFCObject.isVoid(name) && !YFCCommon.equals(name, "")) {
			try {
				// Looks up a resource keyed Item_Tag_ plus the name and falls back to the name
				// itself when the lookup returns the key or throws. Example: Lot with no resource
				// gives Lot.
				description = getString("Item_Tag_"+name);
				if (YFCCommon.equals(description, "Item_Tag_"+name))
					description = name;
			} catch (Exception e) {
				description = name;
			}
		}
		return description;
	}

	/**
	 * validates whether or not the same tag in the tag identifier is the same in the tag descriptor
	 * @return
	 */
	private boolean validateTagInput() {
		// Runs only for tag-controlled items, and reads both tag forms through the panels stored
		// under HandleToForm.
		if (this.isTagControlled()) {
			Map tagMap = new HashMap();
			JPanel pnlTagIdentifiers = myForm.pnlTagIdentifiers;
			YFCPanel pnlTagIdentifiersForm = (YFCPanel) pnlTagIdentifiers.getClientProperty("HandleToForm");
			if (null != pnlTagIdentifiersForm) {
				YFCElement tagIdentifiersModel = pnlTagIdentifiersForm.getModel();
				if (null != tagIdentifiersModel) {
					for (Iterator i = tagIdentifiersModel.getChildren(); i.hasNext();) {
						YFCElement tagAttribute = (YFCElement) i.next();
						String name = tagAttribute.getAttribute("Name");
						String identifier = tagAttribute.getAttribute("Identifier");
						if (YFCObject.equals(identifier, "Y")) {
							// Only the map keys are used later; the stored value is never read.
							tagMap.put(name, "03");
						}
					}
				}
			}
			JPanel pnlTagDescriptors = myForm.pnlTagDescriptors;
			YFCPanel pnlTagDescriptorsForm = (YFCPanel) pnlTagDescriptors.getClientProperty("HandleToForm");
			if (null != pnlTagDescriptorsForm) {
				YFCElement tagDescriptorsModel = pnlTagDescriptorsForm.getModel();
				if (null != tagDescriptorsModel) {
					for (Iterator i = tagDescriptorsModel.getChildren(); i.hasNext();) {
						YFCElement tagAttribute = (YFCElement) i.next();
						String name = tagAttribute.getAttribute("Name");
						String descriptor = tagAttribute.getAttribute("Descriptor");
						if (YFCObject.equals(descriptor, "Y")) {
							// The first tag marked as both identifier and descriptor reports an
							// error and stops the check.
							if (tagMap.containsKey(name)) {
								this.showError(myForm, YCPScreenUtils.getFormatedString("Cannot_Be_Configured_As_Both_An_Tag_Identifier_And_A_Tag_Attribute", getTagDescription(name)));
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * Bundles everything the classification factory needs for one label: binding paths, data type,
	 * list name, search element and grid constraints.
	 */
	private class YCMInnerClassificationAttributes
	{
		public YCMInnerClassificationAttributes(JLabel lblClassification)
		{
			// Field initializers run before this body, so nameBinding and lookupSearchElement
			// already hold their defaults when initAttributes reads them.
			this.associatedLabel = lblClassification;
			this.initAttributes();
		}

		private void initAttributes()
		{
			this.classificationAttributeXMLName = (String) this.associatedLabel.getClientProperty("YFCClassificationAttribute");

			//These attributes have different binding names than the rest
			if((this.classificationAttributeXMLName.equals("ItemType")) || (this.classificationAttributeXMLName.equals("ProductLine")))
				this.nameBinding = "xml:/Item/PrimaryInformation@";

			this.nameBinding += this.classificationAttributeXMLName;

			//StaticAttributes element is used to retrieve the classification
			//data through a service
			YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");

			/*In order to use this service to get the information we want, we must pass in a CallingOrganizationCode*/
			tElm.setAttribute("CallingOrganizationCode",
							  getDetailModelElement().getAttribute("OrganizationCode")
							 );

			/*fetchAllAttributes is not needed; therefore, just populate the AttributeName field with the value of the
			 *classification attribute
			 */
			tElm.setAttribute("AttributeName", this.classificationAttributeXMLName);

			//When HazmatClass component populated, need to load the Hazmat tab page
			if (YFCCommon.equals(this.classificationAttributeXMLName, "HazmatClass"))
			{
				// Painting the hazmat class field also sets the visibility of the hazmat
				// information panel.
				onHazmatClassPopulated();
			}

			this.gridBagConstraints = getGridBagConstraints(this.classificationAttributeXMLName);

		}

		private void onHazmatClassPopulated()
		{
			//Hide the hazmat panel unless a hazmat class is set on a hazmat item
			myForm.pnlHazmatInformation.setVisible(false);

			YFCElement classCodesElem = getDetailModelElement().getChildElement("ClassificationCodes");
			YFCElement primaryInfoElem = getDetailModelElement().getChildElement("PrimaryInformation");
			if ((classCodesElem != null) && (primaryInfoElem != null))
			{
				// The hazmat panel is visible only when a HazmatClass is set and IsHazmat is Y;
				// otherwise it stays hidden.
				if (!YFCObject.isVoid(classCodesElem.getAttribute("HazmatClass")) && YFCObject.equals(primaryInfoElem.getAttribute("IsHazmat"), "Y"))
				{
					myForm.pnlHazmatInformation.setVisible(true);
				}
			}
		}

		private GridBagConstraints getGridBagConstraints(String classificationXMLName)
		{
			// Fields go to column 1 or 3; only the first row gets a top inset. Names not listed
			// fall back to position 0,0. Example: NMFCCode gives gridx 3, gridy 1 and insets
			// 0,0,5,5.
			int gridx = 0;
			int gridy = 0;
			int topInset = 0;
			int leftInset = 0;
			int bottomInset = 5;
			int rightInset = 5;

			//Set the gridx and gridy positions; the first row also gets a top inset

			//Row 1
			if ((classificationXMLName.equals("HarmonizedCode")) || (classificationXMLName.equals("ProductLine")) || (classificationXMLName.equals("StorageType")))
			{
				gridx = 1;
				gridy = 0;
				topInset = 5;
			}
			//Row 1, column 2
			else if ((classificationXMLName.equals("Schedule_B_Code")) || (classificationXMLName.equals("ItemType")) || (classificationXMLName.equals("PickingType")))
			{
				gridx = 3;
				gridy = 0;
				topInset = 5;
			}

			//Row 2
			else if ((classificationXMLName.equals("CommodityCode")) || (classificationXMLName.equals("VelocityCode")))
			{
				gridx = 1;
				gridy = 1;
			}
			//Row 2, column 2
			else if ((classificationXMLName.equals("NMFCCode")))
			{
				gridx = 3;
				gridy = 1;
			}

			//Row 3
			else if ((classificationXMLName.equals("ECCNNo")))
			{
				gridx = 1;
				gridy = 2;
			}
			//Row 3, column 2
			else if ((classificationXMLName.equals("NAICSCode")))
			{
				gridx = 3;
				gridy = 2;
			}

			//Row 4
			else if ((classificationXMLName.equals("UNSPSC")))
			{
				gridx = 1;
				gridy = 3;
			}

			//These fields follow the first four rows
			else if ((classificationXMLName.equals("HazmatClass")))
			{
				gridx = 1;
				gridy = 5;
			}
			else if ((classificationXMLName.equals("TaxProductCode")))
			{
				gridx = 1;
				gridy = 4;
			} else if ((classificationXMLName.equals("Model")))
			{
				gridx = 1;
				gridy = 6;
			}

			return getGridBagConstraints(gridx, gridy, topInset, leftInset, bottomInset, rightInset);
		}

		private GridBagConstraints getGridBagConstraints(int gridx, int gridy, int topInset,int leftInset, int bottomInset, int rightInset)
		{
			// Every field fills horizontally with weight 1.0 so it stretches with the panel.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = gridx;
			gridBagConstraints.gridy = gridy;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(topInset, leftInset, bottomInset, rightInset);

			return gridBagConstraints;
		}

		/**
		 * Defaults shared by every classification field; nameBinding holds only a prefix until
		 * initAttributes appends the attribute name.
		 */
		private GridBagConstraints gridBagConstraints;
		private String codeAttribute = "CategoryID";

		private JLabel associatedLabel;

		private String classificationAttributeXMLName;

		private String nameBinding = "xml:/Item/ClassificationCodes@";

		private String dataTypeBinding = "Text-40";
		private String descriptionAttribute = "CategoryID";
		private String listName = "xml:/Item/MasterData/Categories@Category";
		private YFCElement lookupSearchElement = YFCDocument.createDocument("SearchElement").getDocumentElement();

	}
	/**
	 * Kit code values compared against KitCode and CodeValue throughout the class.
	 */
	private static final String PK_KIT ="PK";
	private static final String LOGICAL_KIT ="LK";
	private static final String DPK_KIT ="DPK";

}
