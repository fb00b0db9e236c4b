/*
 * Runs the item modify screen: it reads the detail model document, prepares the association
 * popups, and shows, hides, enables or disables tabs and fields from model flags such as
 * IsShippingCntr, KitCode, IsModelItem, TagControlFlag and IsDeliveryAllowed. Swing listeners and
 * the handlers listed in getEventHandlers keep the controls and the model attributes in step while
 * the user edits. Kit code changes go through processKitCodeAction, which rebuilds or removes the
 * Components, Associations and Children_Items tabs. Before a save, hasError runs the substitution,
 * tag, safety factor and dimension checks, and beforeSaveActions turns kitting and dekitting id
 * changes into Create or Delete service association nodes. The loading flag stays true until
 * init's super call returns, so blocks guarded by it run only before then.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMModifyItem;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.ycp.ui.screens.util.YCPAttrPopupUtil;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.Component;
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
 * Builds on YCMItemBehavior, which supplies detailsElement, detailsDocument and the form and model
 * accessors used here. myForm is assigned only in setDefaults, so every listener and helper that
 * reads it relies on setDefaults having run first.
 */
public class YCMModifyItemBehavior extends YCMItemBehavior {

	/**
	 * The concrete form, cast from getForm in setDefaults; it stays null until then.
	 */
	private YCMModifyItem myForm = null;
	/**
	 * Created once in setListeners and attached to the three tag control radio buttons; the null
	 * check there means a repeated setDefaults does not attach a second copy.
	 */
	ActionListener tagControlledGroupListener=null;
	/**
	 * Attached to both on hand safety factor radios; it keeps exactly one of the percentage and
	 * quantity fields editable.
	 */
	ActionListener onhandSafetyFactorListener=null;
	/**
	 * Attached to the model item checkbox and forwards its selected state to
	 * modelItemListenerAction.
	 */
	ActionListener modelItemListener=null;
	/**
	 * True from construction until super.init returns; the pricing UOM handler ignores events
	 * while it is true, and two blocks in setDefaults run only while it is true.
	 */
	boolean loading= true;
	/**
	 * Popup helper for the buyer association list; its value attribute is BuyerOrganizationCode.
	 */
	private YCPAttrPopupUtil	buyerPopup			= null;
	/**
	 * Popup helper shared by the five containerization category buttons; its value attribute is
	 * ContainerCategory.
	 */
	private YCPAttrPopupUtil	containerPopup		= null;
	/**
	 * KIT service item id as it stood when setOtherServiceAttributes ran;
	 * addOtherServiceAssociations compares the current id against it to decide which nodes to
	 * delete and create.
	 */
	private String prevKittingItemId="";
	/**
	 * DKIT service item id captured in the same way as prevKittingItemId, for the dekitting
	 * association diff.
	 */
	private String prevDekittingItemId="";
	private YFCPanel componentsInputDocInnerPanel = null;
	/**
	 * Maps each association list binding path to the code handed to both popup helpers; it is
	 * static and filled once by the initializer below, so every instance shares the same two
	 * entries.
	 */
	private static Map attrPopup = new HashMap();
	/**
	 * Root of the detail model document, captured in setDefaults; the getInputDoc builders and
	 * paintTextLookupForLabel read item keys and codes from it.
	 */
	private YFCElement modelElement;
	/**
	 * KitCode at the time setDefaults ran; setKitCodes keeps the LK option in the list when the
	 * item already had LK.
	 */
	String previousKitCode = "";
	ActionListener shipListener = null;

	static {

		// Both paths must match the paths later passed to showAttrPopup and getElementForPath for
		// the popups to find their entries.
		attrPopup.put("xml:/Item/ContainerBuyerAssociationList","YCM404");
		attrPopup.put("xml:/Item/ContainerItemAssociationList","YCM405");
  
	}
    /**
     * Overriding init function in the parent class
     */
    @Override
    public void init(Object inputData){
		// Anything super.init triggers still sees loading as true; it is cleared only after the
		// base initialisation has finished.
		super.init(inputData);
		loading=false;
    }
    
    @Override
    public void setDefaults(){
    	// Assigned before any helper below runs, because nearly all of them reach controls through
    	// myForm.
    	myForm 				= (YCMModifyItem)this.getForm();
    	modelElement =  getDetailModelDocument().getDocumentElement();

		// The buyer popup reads the shared attrPopup map and the current detail model element.
		buyerPopup = new YCPAttrPopupUtil(attrPopup,this.getDetailModelElement());
		buyerPopup.setForm(this.getForm());
		buyerPopup.setValueAttribute("BuyerOrganizationCode");

		YFCElement buyerElem = YCPDomUtils.
		getElementForPath("xml:/Item/ContainerBuyerAssociationList",
		this.getDetailModelElement(), true);
		// The value list is prepared from the list element's current content and stored on it as
		// ListOfValues, which the popup later works from.
		buyerElem.setAttribute("ListOfValues",buyerPopup.prepareValueList(buyerElem));
		
		// Read before any listener is attached, so it holds the stored kit code and not one chosen
		// on screen.
		previousKitCode = modelElement.getChildElement("PrimaryInformation").getAttribute("KitCode");
		containerPopup = new YCPAttrPopupUtil(attrPopup,this.getDetailModelElement());
		containerPopup.setForm(this.getForm());
		containerPopup.setValueAttribute("ContainerCategory");
		
    	// Same preparation as for buyers, applied to the container item association list.
    	YFCElement containerElem = YCPDomUtils.
		getElementForPath("xml:/Item/ContainerItemAssociationList",
		this.getDetailModelElement(), true);
		containerElem.setAttribute("ListOfValues",containerPopup.prepareValueList(containerElem));

		// Fills the alias, additional field and exclusion code panels from the model; the method
		// comes from the parent behavior.
		loadOtherAttributes(getDetailModelDocument(),
		                    myForm.pnlAliasesFields,
		                    myForm.pnlAdditionalFields,
		                    myForm.pnlExclusionCodes

		                   );
		addAssociationsInnerPanel(getDetailModelDocument(),
		                          (YCMModifyItem) getForm(),
		                          myForm.pnlAssociations);
		// Drops any Components node from the model; setKitComponentsTabVisible later rebuilds the
		// component list through an inner panel, or resets it.
		removeComponentsNode(getDetailModelDocument().getDocumentElement());                          
		                              
		// Tabs are removed by the container flag before listeners are attached and before the kit
		// and model item logic below adds or removes other tabs.
		testForShippingCntr(getDetailModelDocument());
		setListeners();
		// With IsModelItem set, this clears KitCode in the model; for example an item loaded with
		// IsModelItem true and KitCode PK reaches the call below with KitCode blank, so the
		// Components tab is removed and the component list reset.
		modelItemListenerAction(getDetailModelElement().getChildElement("PrimaryInformation").getBooleanAttribute("IsModelItem",false));
		setChildrenItemsTabVisible(getDetailModelElement().getChildElement("PrimaryInformation").getBooleanAttribute("IsModelItem",false));
		// detailsDocument comes from the parent behavior; this block expects it to have an
		// InventoryParameters child.
		YFCElement detailsElem = detailsDocument.getDocumentElement();
		YFCElement invParamElem = detailsElem.getChildElement("InventoryParameters");
		// Only Y and S count as tag controlled; any other value, including blank, hides both tag
		// panels and is rewritten to N so the model holds an explicit value.
		if(!(YFCObject.equals(invParamElem.getAttribute("TagControlFlag"),"Y") ||  YFCObject.equals(invParamElem.getAttribute("TagControlFlag"),"S"))){
			myForm.pnlTagIdentifiers.setVisible(false);
			myForm.pnlTagDescriptors.setVisible(false);
			invParamElem.setAttribute("TagControlFlag","N");
		}

		// Paints a lookup or text component next to each classification label, so it must run
		// after myForm is set.
		initClassificationTab();
		// The pricing UOM fields are enabled from the stored flag only during the first pass;
		// later changes come through chkPricingUOMDifferentClicked.
		if(loading){
			YFCElement primaryInfoElem = detailsElem.getChildElement("PrimaryInformation");
			setPricingUOMInventoryUOMDifferentEnabled(primaryInfoElem.getBooleanAttribute("YCMIsPricingUOMInventoryUOMDifferent"));
		}
		// On the first pass a serial tracked item gets SerializedFlag set and its checkbox locked,
		// and the secondary serial count field is enabled or cleared to match.
		if(loading){
		boolean isSerialTracked = this.getDetailModelElement().getChildElement("InventoryParameters").getBooleanAttribute("IsSerialTracked",false);
		      setSerializedFlagMandatory(isSerialTracked);
		      enableSecondarySerialComponent();
		}
		// Enables or disables the delivery services tab from the item's own IsDeliveryAllowed
		// value, falling back to the inherited value when it is blank.
		setDeliveryServiceTabDisabled(getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("IsDeliveryAllowed"));
		setOtherServicesTabDisabled(this.getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("KitCode"));
		// Reduces ItemServiceAssocList to KIT and DKIT entries and records their ids before the
		// user can change them.
		setOtherServiceAttributes();
		// Reads KitCode after modelItemListenerAction, so a model item has already had its kit
		// code cleared at this point.
		setKitComponentsTabVisible(this.getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("KitCode"));
		setOnhandSafetyFactorCtrl();
		// The checkbox and combo descriptions must be set before the controls display their
		// values.
		setCheckBoxDesc();
		setComboBoxDesc("ComboBoxDelivery");
		setComboBoxDesc("ComboBoxShipping");
		setKitCodes();
		// The return shipping label radios start disabled; cmbReturnablePerformed enables them
		// only when Returnable is set to Y.
		this.returnShippingLabelRadioButtonsBehavior(false);
		// The volume UOM master data list drives the description lookup in setVolumeUomDesc.
		YFCElement volumeUOMElem = YCPDomUtils.getElementForPath("xml:/Item/MasterData/VolumeUoms", this.getDetailModelElement(), true);
		setVolumeUomDesc(volumeUOMElem);
		setDefaultComboValueForIBA();
    } // End: Method setDefaults
    
    /**
     * Defaults the item based allocation flag to a blank value when it is not set.
     */
    private void setDefaultComboValueForIBA(){
    	YFCElement eInventoryParameters = this.getDetailModelElement().getChildElement("InventoryParameters");
    	// A single space is written only when the attribute is void, so the combo shows a blank
    	// entry instead of no selection.
    	if(eInventoryParameters!=null && YFCCommon.isVoid(eInventoryParameters.getAttribute("IsItemBasedAllocationAllowed")))
    		eInventoryParameters.setAttribute("IsItemBasedAllocationAllowed", " ");
    	
    }

    /**
     * Sets UnitVolumeUOMDesc to the UomDescription whose Uom matches UnitVolumeUOM; for example
     * Uom X with description D gives D, while a code with no match, or a missing list, leaves the
     * code itself as the description.
     */
    private void setVolumeUomDesc(YFCElement volumeUOMElem) {
    	YFCElement primaryInfoElem = this.getDetailModelElement().getChildElement("PrimaryInformation");
    	String volumeUOM = primaryInfoElem.getAttribute("UnitVolumeUOM");
    	String volumeUOMDesc = volumeUOM;
		if(!YFCCommon.isVoid(volumeUOM) && !YFCCommon.isVoid(volumeUOMElem)) {
			for (Iterator iter = volumeUOMElem.getChildren(); iter.hasNext();) {
				YFCElement uom = (YFCElement) iter.next();
				if(YFCCommon.equals(uom.getAttribute("Uom"), volumeUOM)) {
					volumeUOMDesc = uom.getAttribute("UomDescription");
					// The first matching UOM wins; later duplicates are ignored.
					break;
				}
			}			
		}		
    	primaryInfoElem.setAttribute("UnitVolumeUOMDesc",volumeUOMDesc);		
	}

	/**
	 * Gives each checkbox master data entry a localized Yes or No description from its boolean
	 * CheckboxValue, so combos showing these entries have readable text.
	 */
	private void setCheckBoxDesc() {
		YFCElement checkBoxValuesElem = this.getDetailModelElement().getChildElement("MasterData",true).getChildElement("CheckboxValues", true);
		Iterator it = checkBoxValuesElem.getChildren();
		while(it.hasNext()){
			YFCElement tElem = (YFCElement)it.next();
			if(tElem.getBooleanAttribute("CheckboxValue")){
				tElem.setAttribute("CheckboxValueDesc", getString("COMBO_YES"));
			}else{
				tElem.setAttribute("CheckboxValueDesc", getString("COMBO_NO"));
			}
		}
	}

	/**
	 * For each entry under the named MasterData child, Display is the localized string whose key
	 * is the entry's Description; both ComboBoxDelivery and ComboBoxShipping are handled this way.
	 */
	private void setComboBoxDesc(String childName) {
		YFCElement comboBoxValuesElem = this.getDetailModelElement().getChildElement("MasterData",true).getChildElement(childName, true);
		Iterator iter  = comboBoxValuesElem.getChildren();
		while(iter.hasNext()){
			YFCElement tElem = (YFCElement)iter.next();
			tElem.setAttribute("Display", getString(tElem.getAttribute("Description")));
		}
	}

	/**
	 * Selects the on hand safety factor quantity or percentage control
	 */
	private void setOnhandSafetyFactorCtrl() {
		boolean bSafetyPct = false;
		YFCElement eForm = this.getDetailModelElement();
		YFCElement eInventoryParameters = eForm
				.getChildElement("InventoryParameters");
		// Percentage mode is chosen when there are no inventory parameters or no quantity; for
		// example a stored quantity of 5 selects the quantity radio and makes only the quantity
		// field editable.
		bSafetyPct = (eInventoryParameters==null) ? true : YFCCommon.isVoid(eInventoryParameters
				.getAttribute("OnhandSafetyFactorQuantity"));

		// The two radios and their text fields are always set as opposite pairs, so only one value
		// can be entered at a time.
		myForm.radOnhandSafetyFactorQty.setSelected(!bSafetyPct);
		myForm.txtOnhandSafetyFactorQty.setEditable(!bSafetyPct);
		myForm.radOnhandSafetyFactorPct.setSelected(bSafetyPct);
		myForm.txtOnhandSafetyFactorPct.setEditable(bSafetyPct);
	}

	/**
	 * Removes every association whose ServiceItemGroupCode is neither KIT nor DKIT, so the list
	 * handled by this screen holds only kitting and dekitting services.
	 */
	private void cleanupAssociatedServices(YFCElement elem){
        for (Iterator i=elem.getChildren();
                     i.hasNext();){
             YFCElement itemServiceAssoc = (YFCElement) i.next();
             String serviceItemGroupCode = itemServiceAssoc.getAttribute("ServiceItemGroupCode");
             if(!YFCObject.equals(serviceItemGroupCode,"KIT")&&!YFCObject.equals(serviceItemGroupCode,"DKIT")){
				elem.removeChild(itemServiceAssoc);
             }
		}
	}

	/**
	 * Copies the KIT and DKIT service item ids onto the list element as KittingItemId and
	 * DekittingItemId for the screen to bind, and records them as the baseline for the save time
	 * diff.
	 */
	private void setOtherServiceAttributes(){
		YFCElement itemServiceAssocList = this.getDetailModelElement().
		getChildElement("ItemServiceAssocList");
		if(itemServiceAssocList==null){
			// An empty list is created so the bound attributes and the later diff always have an
			// element to work on.
			itemServiceAssocList = this.getDetailModelElement().createChild("ItemServiceAssocList");
		}
		cleanupAssociatedServices(itemServiceAssocList);
		for (Iterator i=itemServiceAssocList.getChildren();
                     i.hasNext();){
             YFCElement itemServiceAssoc = (YFCElement) i.next();
             String serviceItemGroupCode = itemServiceAssoc.getAttribute("ServiceItemGroupCode");
             String itemId = itemServiceAssoc.getAttribute("ServiceItemId");
             if(YFCObject.equals(serviceItemGroupCode,"KIT")){
				// When several KIT entries exist, the last one seen sets both the list attribute
				// and the baseline id.
				itemServiceAssocList.setAttribute("KittingItemId",itemId);
				prevKittingItemId = itemId;
             }
  			 if(YFCObject.equals(serviceItemGroupCode,"DKIT")){
				itemServiceAssocList.setAttribute("DekittingItemId",itemId);
				prevDekittingItemId = itemId;
             }
        }
	}

    /**
     * Method setListeners
     */
    private void setListeners() {
        // Each listener is created and attached only on the first call, when its field is still
        // null.
        if (YFCObject.isNull(tagControlledGroupListener)){
			createTagListener();
			myForm.radNotTagControlled.addActionListener(tagControlledGroupListener);
			myForm.radSometimesTagControlled.addActionListener(tagControlledGroupListener);
			myForm.radIsTagControlled.addActionListener(tagControlledGroupListener);
		}
		if(onhandSafetyFactorListener == null) {
			createSafetyFactorListener();
			myForm.radOnhandSafetyFactorPct.addActionListener(onhandSafetyFactorListener);
			myForm.radOnhandSafetyFactorQty.addActionListener(onhandSafetyFactorListener);
		}
		if(modelItemListener == null) {
			createModelItemListener();
			myForm.chkIsModelItem.addActionListener(modelItemListener);
		}

    } // End: Method setListeners
	/**
	 * Method createSafetyFactorListener - Handling onchange of radio buttons
	 */
	public void createSafetyFactorListener() {
		// detailsElement from the parent is read when the event fires, not when the listener is
		// built.
		onhandSafetyFactorListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean bIsOnhandSafetyFactor = myForm.radOnhandSafetyFactorPct.isSelected();
                myForm.txtOnhandSafetyFactorPct.setEditable(bIsOnhandSafetyFactor);
   				myForm.txtOnhandSafetyFactorQty.setEditable(!bIsOnhandSafetyFactor);
   				YFCElement eInventoryParameters = detailsElement.getChildElement("InventoryParameters");
   				if(eInventoryParameters!=null){
   					// Clearing the unused attribute means only the chosen kind of safety factor is
   					// left in the model; for example switching to percentage empties
   					// OnhandSafetyFactorQuantity.
   					if(bIsOnhandSafetyFactor){
   						eInventoryParameters.setAttribute("OnhandSafetyFactorQuantity", "");
   					}else
   					  eInventoryParameters.setAttribute("OnhandSafetyFactorPercentage", "");
   				}
			}
		};
	}
    /**
     * Method - to handle the enabling/disabling of fields based on the TagControlled Group radio buttons
     */
    public void createTagListener(){
        tagControlledGroupListener = new ActionListener(){
       		public void actionPerformed(ActionEvent e){
				// The tag panels are shown when either the sometimes or the always tag controlled
				// radio is selected, and hidden when neither is.
				if(!myForm.radSometimesTagControlled.isSelected()&&!myForm.radIsTagControlled.isSelected()){
					myForm.pnlTagIdentifiers.setVisible(false);
				   	myForm.pnlTagDescriptors.setVisible(false);
				}else{
   					myForm.pnlTagIdentifiers.setVisible(true);
				   	myForm.pnlTagDescriptors.setVisible(true);
   				}  
		 	}
        };
     }
	/**
	 * Method - to handle the enabling/disabling of fields based on the Model Item check box
	 */
	public void createModelItemListener() {
		modelItemListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modelItemListenerAction(myForm.chkIsModelItem.isSelected());				
			}
		};
	}
	/**
	 * A model item cannot carry a kit code, so enabling clears KitCode, locks the kit code combo
	 * and replays the kit code logic with blank values; disabling only unlocks the combo and
	 * removes the Children_Items tab.
	 */
	private void modelItemListenerAction(boolean enable){
		if(enable){
			setChildrenItemsTabVisible(true);
			myForm.cmbKitCode.setEnabled(false);
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("KitCode","");
			// With both values blank this enables the infinite inventory combo and restores the
			// Associations tab; the rest of processKitCodeAction runs only if the Primary_Info tab
			// is the one selected.
			processKitCodeAction("","");
		}else{
			setChildrenItemsTabVisible(false);
			myForm.cmbKitCode.setEnabled(true);
		}		
	}
    /**
     * Method initClassificationTab
     */
    private void initClassificationTab() {
        // Walks each JPanel inside the classification panel and paints a component beside each
        // classification label found there.
        int pnlCount = myForm.pnlClassification.getComponentCount();
     	for (int i = 0; i<pnlCount;i++){
		 	if(myForm.pnlClassification.getComponent(i) instanceof JPanel){
				JPanel tPanel = (JPanel)myForm.pnlClassification.getComponent(i);
				for(int j = 0;j<tPanel.getComponents().length;j++){
					if(tPanel.getComponent(j) instanceof JLabel){
						JLabel classificationLabel = (JLabel)tPanel.getComponent(j);
   						String labelValue = (String)classificationLabel.getClientProperty("YFCClassificationAttribute");

						// VelocityCode, CostPosting and NMFCClass labels are skipped here;
						// removeClassificationTabFieldsForRepainting likewise keeps the
						// VelocityCode lookup and the NMFCClass text field.
						if (  !labelValue.equals("VelocityCode")
							  &&  !labelValue.equals("CostPosting")
							  && !labelValue.equals("NMFCClass")
							)
	   					paintTextLookupForLabel(((JLabel)tPanel.getComponent(j)), tPanel);
					}
   				}
			}
		}
    } // End: Method initClassificationTab
    /**
     * Method paintTextLookupForLabel
     *
     * @param lblClassification
     * @param pnlToPaintOnto
     */
    private void paintTextLookupForLabel(JLabel lblClassification, JPanel pnlToPaintOnto) {
		// The helper object derives the binding, search element and grid position from the label's
		// YFCClassificationAttribute client property.
		YCMInnerClassificationAttributes classificationProp = new YCMInnerClassificationAttributes(lblClassification);
		// Whether categories are configured for this attribute is passed to the factory, which
		// picks the component type from it.
		boolean isClassificationAttrConfiguredForDefn = getIfClassificationAttributeConfigured(classificationProp.classificationAttributeXMLName);
		YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();
		JComponent classificationComp = classfactory.getClassificationDisplayComponent(isClassificationAttrConfiguredForDefn,
												classificationProp.associatedLabel, classificationProp.classificationAttributeXMLName,
											classificationProp.nameBinding, classificationProp.dataTypeBinding,
											classificationProp.listName, classificationProp.codeAttribute,
												classificationProp.descriptionAttribute, classificationProp.lookupSearchElement, "false",classificationProp.gridBagConstraints);

		// Once the item has a Model classification code, every classification component except the
		// Model one is disabled; for example Model M1 leaves only the Model field editable.
		if ( !YFCCommon.isVoid(modelElement.getChildElement("ClassificationCodes").getAttribute("Model")) && !YFCCommon.equals(lblClassification.getClientProperty("YFCClassificationAttribute"), "Model"))
			classificationComp.setEnabled(false);
		// The component is added with the same constraints the helper computed, placing it in the
		// label's grid cell.
		pnlToPaintOnto.add(classificationComp,classificationProp.gridBagConstraints);
	} // End: Method paintTextLookupForLabel
	/**
	 * Method getIfClassificationAttributeConfigured
	 *
	 * @param xmlAttribute
	 *
	 * @return
	 */
	private boolean getIfClassificationAttributeConfigured(String xmlAttribute) {
		// Returns CategoryConfigured of the first ItemClassificationAttributes entry whose XMLName
		// matches, and false when none matches.
		YFCElement classificationAttrsElem = this.getDetailModelElement().getChildElement("MasterData",true).getChildElement("ItemClassificationAttributes", true);
		boolean classificationAttrConfiguredForDefn = false;
		Iterator it = classificationAttrsElem.getChildren();
		while(it.hasNext()){
			YFCElement tElem = (YFCElement)it.next();
			if(tElem.getAttribute("XMLName").equals(xmlAttribute))
				return tElem.getBooleanAttribute("CategoryConfigured");
		}
		return classificationAttrConfiguredForDefn;
	}

	/**
	 * All properties related to a classification code, which varies by
	 * the resulting type
	 */
	private class YCMInnerClassificationAttributes {

		private JLabel associatedLabel;
        private String	classificationAttributeXMLName;
        /**
         * Most attributes bind under ClassificationCodes; initAttributes switches the prefix for
         * ItemType and ProductLine and then appends the attribute name.
         */
        private String nameBinding = "xml:/Item/ClassificationCodes@";
        private String dataTypeBinding = "Text-40";
        /**
         * The category list and both its code and description attributes use the same CategoryID
         * field.
         */
        private String listName = "xml:/Item/MasterData/Categories@Category";
        private String codeAttribute = "CategoryID";
        private String descriptionAttribute = "CategoryID";
        /**
         * Each instance gets its own SearchElement document, so the StaticAttributes child added
         * in initAttributes is not shared between labels.
         */
        private YFCElement	lookupSearchElement	=
        YFCDocument.createDocument("SearchElement").getDocumentElement();
		private GridBagConstraints gridBagConstraints;

		public YCMInnerClassificationAttributes(JLabel lblClassification){
			this.associatedLabel = lblClassification;
			initAttributes();
		}

		private void initAttributes(){
			// The label is expected to carry a YFCClassificationAttribute client property; every
			// field below derives from it.
			classificationAttributeXMLName = (String)associatedLabel.getClientProperty("YFCClassificationAttribute");
			// For example ProductLine binds to xml:/Item/PrimaryInformation@ProductLine, while
			// HazmatClass binds to xml:/Item/ClassificationCodes@HazmatClass.
			if (classificationAttributeXMLName.equals("ItemType")||classificationAttributeXMLName.equals("ProductLine"))
				nameBinding = "xml:/Item/PrimaryInformation@";
			nameBinding = nameBinding+classificationAttributeXMLName;
			// The lookup search is scoped by the item's OrganizationCode and the attribute name.
			YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
            tElm.setAttribute("CallingOrganizationCode",  getDetailModelElement().getAttribute("OrganizationCode"));
            tElm.setAttribute("AttributeName", classificationAttributeXMLName);
			// Building the HazmatClass field also decides whether the hazmat information panel is
			// visible.
			if(YFCCommon.equals(classificationAttributeXMLName, "HazmatClass"))
				onHazmatClassPopulated();
			gridBagConstraints = getGridBagConstraints(classificationAttributeXMLName);
		}
		/**
		 * The panel is hidden first and shown again only when HazmatClass has a value and IsHazmat
		 * is Y; a missing ClassificationCodes or PrimaryInformation element keeps it hidden.
		 */
		private void onHazmatClassPopulated(){
			myForm.pnlHazmatInformation.setVisible(false);
			YFCElement classCodesElem = getDetailModelElement().getChildElement("ClassificationCodes");
			YFCElement primaryInfoElem = getDetailModelElement().getChildElement("PrimaryInformation");
			if(classCodesElem!=null && primaryInfoElem!=null && !YFCObject.isVoid(classCodesElem.getAttribute("HazmatClass")) &&
					YFCObject.equals(primaryInfoElem.getAttribute("IsHazmat"),"Y"))
				myForm.pnlHazmatInformation.setVisible(true);
		}
		/**
		 * Places each known attribute at a fixed column and row, using columns 1 and 3; the three
		 * row 0 entries per column get a top inset of 5, and an unlisted name falls back to column
		 * 0, row 0.
		 */
		private GridBagConstraints getGridBagConstraints(String classificationXMLName){
			int gridx = 0;
			int gridy = 0;
			int topInset = 0;
			int leftInset = 0;
			int bottomInset = 5;
			int rightInset = 5;
			if(classificationXMLName.equals("HarmonizedCode")||classificationXMLName.equals("ProductLine") || classificationXMLName.equals("StorageType")){
				gridx = 1;
				gridy = 0;
				topInset = 5;
			}
			else if(classificationXMLName.equals("Schedule_B_Code")||classificationXMLName.equals("ItemType")||classificationXMLName.equals("PickingType")){
				gridx = 3;
				gridy = 0;
				topInset = 5;
			}
			else if(classificationXMLName.equals("CommodityCode") || classificationXMLName.equals("VelocityCode")){
				gridx = 1;
				gridy = 1;
			}
			else if(classificationXMLName.equals("NMFCCode")){
				gridx = 3;
				gridy = 1;
			}
			else if(classificationXMLName.equals("ECCNNo")){
				gridx = 1;
				gridy = 2;
			}
			else if(classificationXMLName.equals("NAICSCode")){
				gridx = 3;
				gridy = 2;
			}
			else if(classificationXMLName.equals("UNSPSC")){
				gridx = 1;
				gridy = 3;
			}
			else if(classificationXMLName.equals("HazmatClass")){
				gridx = 1;
				gridy = 5;
			}
			else if(classificationXMLName.equals("TaxProductCode")){
				gridx = 1;
				gridy = 4;
			}
			else if(classificationXMLName.equals("Model")){
				gridx = 1;
				gridy = 6;
			}
			return getGridBagConstraints(gridx, gridy, topInset,leftInset,bottomInset,rightInset);
		}
		/**
		 * Every component stretches horizontally with weight 1.0, so columns share extra width;
		 * the insets give 5 pixels below and to the right by default.
		 */
		private GridBagConstraints getGridBagConstraints(int gridx, int gridy, int topInset, int leftInset, int bottomInset, int rightInset){
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = gridx;
			gridBagConstraints.gridy = gridy;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(topInset,leftInset,bottomInset,rightInset);
			return gridBagConstraints;
		}
	} // End: inner class YCMInnerClassificationAttributes
	/**
	 * Compares current kitting and dekitting ids against the load time baseline; for example
	 * baseline A and current B marks the existing KIT entries Delete and adds a Create entry for
	 * B, baseline empty adds only the Create, and current empty adds only the Delete.
	 */
	private void addOtherServiceAssociations(YFCElement elem){
		String kittingItemId = elem.getAttribute("KittingItemId");
		String dekittingItemId = elem.getAttribute("DekittingItemId");
		// An unchanged id produces no nodes, so an untouched item saves its associations as they
		// were.
		if(!YFCObject.equals(prevKittingItemId,kittingItemId)){
			if(!YFCObject.isVoid(prevKittingItemId)){
				// Item has been deleted. Set operationFlag
				setOperationFlagForservices(elem,"KIT");
			}
			if(!YFCObject.isVoid(kittingItemId)){
				// Item has been created
				addServiceAssociationNode(kittingItemId,"KIT",elem);
			}
		}
		if(!YFCObject.equals(prevDekittingItemId,dekittingItemId)){
			if(!YFCObject.isVoid(prevDekittingItemId)){
				// Item has been deleted. Set operationFlag
				setOperationFlagForservices(elem,"DKIT");
			}
			if(!YFCObject.isVoid(dekittingItemId)){
				// Item has been created
				addServiceAssociationNode(dekittingItemId,"DKIT",elem);
			}
		}
	}

	/**
	 * Marks every child of the given group Delete; the nodes stay in the list so the save input
	 * carries the removal.
	 */
	private void setOperationFlagForservices(YFCElement elem,String serviceGroup){
		for (Iterator i=elem.getChildren();i.hasNext();){
             YFCElement itemServiceAssoc = (YFCElement) i.next();
             String serviceItemGroupCode = itemServiceAssoc.getAttribute("ServiceItemGroupCode");
             if(YFCObject.equals(serviceItemGroupCode,serviceGroup)){
				itemServiceAssoc.setAttribute("Operation","Delete");
             }
		}
	}

	/**
	 * The new association takes its ItemKey from the detail model element and is flagged Create.
	 */
	private void addServiceAssociationNode(String itemId,String itemServiceGroupCode, YFCElement elem){
				YFCElement childElem = elem.createChild("ItemServiceAssoc");
				childElem.setAttribute("ItemKey",this.getDetailModelElement().getAttribute("ItemKey"));
				childElem.setAttribute("ServiceItemGroupCode",itemServiceGroupCode);
				childElem.setAttribute("ServiceItemId",itemId);
				childElem.setAttribute("Operation","Create");
	}
	private void setOtherServiceAssociations(){
		YFCElement itemServiceAssocList = this.getDetailModelElement().
		                               getChildElement("ItemServiceAssocList");
		// Nothing is sent when the model has no association list.
		if(itemServiceAssocList!=null){
			addOtherServiceAssociations(itemServiceAssocList);
		}

	}
	/**
	 * @param detailsElement
	 */
	@Override
	public void beforeSaveActions(YFCElement detailsElement) {
		// Runs just before the save input is sent: the mode is set and other attributes saved
		// first, Action is set to MODIFY, the instruction and old alternate UOM lists are removed,
		// and the service association changes are added last.
		this.setMode(detailsElement);
		YFCDocument doc = detailsElement.getOwnerDocument();
        saveOtherAttributes(doc);
		detailsElement.setAttribute("Action", "MODIFY");
		YFCElement itemInstExceptNode = detailsElement.getChildElement( "ItemInstructionList",true);
		detailsElement.removeChild(itemInstExceptNode);
		// removes all the "old" Alternate UOM nodes
		detailsElement.removeChild(detailsElement.getChildElement("AlternateUOMList", true));
		setOtherServiceAssociations();
    } // End: Method beforeSaveActions

	/**
	 * @param newDetailsElement
	 */
	public void afterSaveActions(YFCElement newDetailsElement) {
		// The returned MasterData is detached from the saved element and kept through
		// setMasterDataElement, so the master data lists stay available after the save.
		setMasterDataElement((YFCElement) newDetailsElement.removeChild(newDetailsElement.getChildElement("MasterData")));
		// The classification components are removed so that they can be painted again with the
		// saved categories.
		removeClassificationTabFieldsForRepainting();
} // End: Method afterSaveActions
  /**
   * After a successful save, when the detailsElement is returned back, before re-fetching master data,
   * requires the list of components be repainted afresh with selected categories
   */
  public void removeClassificationTabFieldsForRepainting() {
		// For each inner JPanel, text fields other than NMFCClass and lookup fields other than
		// VelocityCode are removed; after a removal the index is stepped back so the next
		// component, now shifted into that slot, is still checked.
		int pnlCount = myForm.pnlClassification.getComponentCount();
		for (int i = 0; i<pnlCount;i++){
		 	if(myForm.pnlClassification.getComponent(i) instanceof JPanel){
				JPanel tPanel = (JPanel)myForm.pnlClassification.getComponent(i);
				for(int j = 0;j<tPanel.getComponents().length;j++){
					JComponent comp = (JComponent)tPanel.getComponent(j);
					boolean classificationtextExist = true;
					String classificationtext = tPanel.getComponent(j).getName();
					if(comp instanceof JTextField && !YFCCommon.equals(classificationtext,"xml:/Item/ClassificationCodes@NMFCClass") ){
						tPanel.remove(comp);
						j--;
						classificationtextExist = false;
					}
					if(classificationtextExist && tPanel.getComponent(j) instanceof YCPLookupField &&
					  !YFCCommon.equals(classificationtext,"xml:/Item/ClassificationCodes@VelocityCode")){
						tPanel.remove(comp);
						j--;
					}
				}
			}
		}
	}

	/**
	 * The selected combo entry is a model element whose ComboBoxValue drives the delivery services
	 * tab.
	 */
	public void cmbDeliveryAllowedPerformed(ActionEvent ev){
		JComboBox cmbBox = (JComboBox) ev.getSource();
        YFCElement selectedElement = (YFCElement) cmbBox.getSelectedItem();
        String value = selectedElement.getAttribute("ComboBoxValue");
        setDeliveryServiceTabDisabled(value);
	}

	/**
	 * Tab 1 of the services pane is enabled for Y or M; a blank value falls back to an
	 * InheritedAttributes entry named IsDeliveryAllowed with value Y, and no such entry leaves the
	 * tab disabled.
	 */
	private void setDeliveryServiceTabDisabled(String value){
		boolean setEnabled = false;
		if(YFCCommon.isVoid(value)) {
			YFCElement inheritedAttributesElem = this.getDetailModelElement().getChildElement("InheritedAttributes");		
			if(inheritedAttributesElem != null) {
				for (Iterator i = inheritedAttributesElem.getChildren(); i.hasNext();) {
					YFCElement childElem = (YFCElement) i.next();		    	
					if(YFCCommon.equals(childElem.getAttribute("Name"), "IsDeliveryAllowed")) {
						if(YFCCommon.equals(childElem.getAttribute("Value"), "Y")) {
		    				 setEnabled = true;
		    				 break;
						}
		            }
		        } 
			}
		}	
		else if(YFCCommon.equals(value,"Y") || YFCCommon.equals(value,"M")) {
			setEnabled = true;
		}
        // When the tab is enabled, the first tab is selected.
        myForm.tabAvailableServices.setEnabledAt(1,setEnabled);
        if(setEnabled) {
        	myForm.tabAvailableServices.setSelectedIndex(0);
        }
	}

/**
 *  This method makes the SerializedFlag mandatory when the item is serial tracked
 * @param ev
 */
	public void chkIsSerialTrackedPerformed(ActionEvent ev){
		// The checkbox state drives SerializedFlag, and the secondary serial field is updated
		// afterwards from both flags.
		JCheckBox box= null;
		box = (JCheckBox) ev.getSource();
		if(box.isSelected()){
			setSerializedFlagMandatory(true);
		} else {
			setSerializedFlagMandatory(false);
		}
		enableSecondarySerialComponent();
	}
	/**
	 * A change to the serialized flag only affects whether the secondary serial count can be
	 * entered.
	 */
	public void chkSerializedFlagPerformed(ActionEvent ev){
		enableSecondarySerialComponent();
	}
/**
 * This method sets and unsets the SerializedFlag as mandatory and uneditable
 * @param setAsChecked
 */
	private void setSerializedFlagMandatory(boolean setAsChecked){
		// Checking forces SerializedFlag true and locks its checkbox; unchecking only unlocks it
		// and leaves the flag as it was.
		if(setAsChecked){
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("SerializedFlag",true);
		}
		 myForm.chkSerializedFlag.setEnabled(!setAsChecked);
	}

    /**
     * @param allowModify
     *
     * @return
     */
    public String[] getActionsToEnable(boolean allowModify) {
		// Without modify permission, the save action is left out of the list of actions to enable;
		// the inherited and extended attribute actions stay available.
		String[] actions={"btnInheritedAttrs","btnSave" ,"btnExtendedAttributes"};
		if(!allowModify){
			String[] restrictedActions = {"btnInheritedAttrs", "btnExtendedAttributes"};
			actions=restrictedActions;
		}
		return actions;
    } // End: Method getActionsToEnable

    public void btnBuyerListAttrClicked(ActionEvent ev) {
		// The buyer popup edits the buyer association list through its BuyerAssociation entries.
		buyerPopup.showAttrPopup("xml:/Item/ContainerBuyerAssociationList","BuyerAssociation");
    }
    public void btnItemListAttrClicked(ActionEvent ev) {
      	// Each item list button first records which containerization category attribute the popup
      	// should use, then opens the same container popup; the five handlers differ only in which
      	// flag is true.
      	setContainerizationCategoryAttribute(true, false, false, false, false);
		containerPopup.showAttrPopup("xml:/Item/ContainerItemAssociationList","ItemAssociation");
    }
    public void btnItemList1AttrClicked(ActionEvent ev) {
      	setContainerizationCategoryAttribute(false, true, false, false, false);
		containerPopup.showAttrPopup("xml:/Item/ContainerItemAssociationList","ItemAssociation");
    }
    public void btnItemList2AttrClicked(ActionEvent ev) {
      	setContainerizationCategoryAttribute(false, false, true, false, false);
		containerPopup.showAttrPopup("xml:/Item/ContainerItemAssociationList","ItemAssociation");
    }
    public void btnItemList3AttrClicked(ActionEvent ev) {
      	setContainerizationCategoryAttribute(false, false, false, true, false);
		containerPopup.showAttrPopup("xml:/Item/ContainerItemAssociationList","ItemAssociation");
    }
    public void btnItemList4AttrClicked(ActionEvent ev) {
      	setContainerizationCategoryAttribute(false, false, false, false, true);
		containerPopup.showAttrPopup("xml:/Item/ContainerItemAssociationList","ItemAssociation");
    }

	public void btnInheritedAttrsClicked(ActionEvent ev) {
      	// The model element, cloned with a false argument, is the input for form YCM00970, which
      	// is shown in a dialog.
      	YFCElement inputElem = (YFCElement) getDetailModelElement().cloneNode(false);
		YFCPanel popupInheritedAttrs = YCPUISystem.getFrame().newForm("YCM00970",inputElem);
		YCPUISystem.getFrame().showDialog(popupInheritedAttrs);
    }

    /**
     * Returns the event handlers of the form's controls.
     *
     * @return
     */
    public YFCBehavior.EventHandler[] getEventHandlers() {
        // Each entry names a control, the method here that handles it, and the listener kind and
        // event; the three return shipping label radios share one handler.
        return new EventHandler[] { new EventHandler("btnSave","btnSaveActionPerformed","action","actionPerformed", true),
        new EventHandler("chkPricingUOM", "chkPricingUOMDifferentClicked", "item", "itemStateChanged"),
        new EventHandler("cmbKitCode", "cmbKitCodeActionPerformed", "action", "actionPerformed"),
        new EventHandler("btnExtendedAttributes", "btnExtendedAttributesActionPerformed", "action","actionPerformed"),
        new EventHandler("chkIsSerialTracked", "chkIsSerialTrackedPerformed", "action", "actionPerformed"),
        new EventHandler("chkSerializedFlag", "chkSerializedFlagPerformed", "action", "actionPerformed"),
		new EventHandler("btnBuyerList", "btnBuyerListAttrClicked", "action", "actionPerformed"),
		new EventHandler("btnInheritedAttrs","btnInheritedAttrsClicked", "action","actionPerformed"),
		new EventHandler("btnItemList", "btnItemListAttrClicked", "action", "actionPerformed"),
		new EventHandler("btnItemList1", "btnItemList1AttrClicked", "action", "actionPerformed"),
		new EventHandler("btnItemList2", "btnItemList2AttrClicked", "action", "actionPerformed"),
		new EventHandler("btnItemList3", "btnItemList3AttrClicked", "action", "actionPerformed"),
		new EventHandler("btnItemList4", "btnItemList4AttrClicked", "action", "actionPerformed"),
	    new EventHandler("cmbDeliveryAllowed","cmbDeliveryAllowedPerformed","action","actionPerformed"),
		new EventHandler("cmbReturnable","cmbReturnablePerformed","action","actionPerformed"),
		new EventHandler("rbRequiresShipLabel_package","rbRequiresShipLabelChanged","action","actionPerformed"),
		new EventHandler("rbRequiresShipLabel_NO","rbRequiresShipLabelChanged","action","actionPerformed"),
		new EventHandler("rbRequiresShipLabel_SKU","rbRequiresShipLabelChanged","action","actionPerformed")
        };
    } // End: Method getEventHandlers

    /**
     * Maps the selected radio to ReturnShippingLabelLevel: N for no label, P for package, S for
     * SKU.
     */
    public void rbRequiresShipLabelChanged(ActionEvent e){
    	if(myForm.rbRequiresShipLabel_NO.isSelected())
    		this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("ReturnShippingLabelLevel","N");
    	else if(myForm.rbRequiresShipLabel_package.isSelected())
    		this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("ReturnShippingLabelLevel","P");
    	else if(myForm.rbRequiresShipLabel_SKU.isSelected())
    		this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("ReturnShippingLabelLevel","S");
    }

    /**
     * Invoking super implementation to get super's behavior and adding event handling capability
     * to the form level Save button
     *
     * @param e
     */
    @Override
    public void btnSaveActionPerformed(ActionEvent e) {
    	// A non returnable item, or one with no IsReturnable value, has ReturnShippingLabelLevel
    	// cleared before the save input is built.
    	String sReturnable = getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("IsReturnable");
    	if(YFCObject.isVoid(sReturnable)||!sReturnable.equals("Y")){
    		getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("ReturnShippingLabelLevel","");
    	}
        super.btnSaveActionPerformed(e);
    	// After the parent save, the Components tab is rebuilt or removed to match the current
    	// KitCode.
    	setKitComponentsTabVisible(this.getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("KitCode"));
    } // End: Method btnSaveActionPerformed

    /**
     * All three return label radios are enabled or disabled together.
     */
    private void returnShippingLabelRadioButtonsBehavior(boolean radioStatus){
		myForm.rbRequiresShipLabel_package.setEnabled(radioStatus);
		myForm.rbRequiresShipLabel_NO.setEnabled(radioStatus);
		myForm.rbRequiresShipLabel_SKU.setEnabled(radioStatus);
    }

    public void cmbReturnablePerformed(ActionEvent e) {
		JComboBox cmbBox = (JComboBox)e.getSource();
		YFCElement selectedElement = (YFCElement) cmbBox.getSelectedItem();
		// A Returnable value of Y enables the radios; any other value disables them and sets the
		// level to N.
		if(YFCObject.equals(selectedElement.getAttribute("CheckboxValue"),"Y"))
			returnShippingLabelRadioButtonsBehavior(true);
		else{
			returnShippingLabelRadioButtonsBehavior(false);
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("ReturnShippingLabelLevel","N");
		}
	}
    
    /**
     * Removing Components node from model 
     * @param modelElement
     */
    private void removeComponentsNode(YFCElement modelElement){
    	// Does nothing when the model has no Components node.
    	YFCElement componentsElem = modelElement.getChildElement("Components");
    	if(componentsElem != null){
    		modelElement.removeChild(componentsElem);
    	}
    }
    /**
     * Passes the model's KitCode together with the CodeValue of the combo's selected entry to
     * processKitCodeAction.
     */
    public void cmbKitCodeActionPerformed(ActionEvent e) {
		JComboBox cmbKitCode = (JComboBox)e.getSource();
		String kitcode =
		     this.getDetailModelElement().getChildElement("PrimaryInformation").getAttribute("KitCode");
		YFCElement selectedElement = (YFCElement) cmbKitCode.getSelectedItem();
		String codeValue = selectedElement.getAttribute("CodeValue");
		processKitCodeAction(kitcode,codeValue);
	}
	private void processKitCodeAction(String kitcode,String codeValue){
		YCMModifyItem form = (YCMModifyItem)this.getForm();
		// DPK and LK items are forced to AssumeInfiniteInventory N and their combo is locked; any
		// other code unlocks it.
		if("DPK".equals(codeValue) || "LK".equals(codeValue))
		{
			form.cmbInfiniteInventory.setEnabled(false);
			YFCElement inventoryParams = detailsElement.getChildElement("InventoryParameters");
			inventoryParams.setAttribute("AssumeInfiniteInventory","N");
		}
		else
			form.cmbInfiniteInventory.setEnabled(true);
		
		JComponent associationsTab = this.getScreenManager().getTabComponent(
			form.tabbedPaneModifyItem, 0, "Associations");
		// BUNDLE items lose the Associations tab; any other code adds it back if it is not already
		// present.
		if(YFCObject.equals(codeValue,"BUNDLE")){
			if(associationsTab != null) {
				form.tabbedPaneModifyItem.remove(associationsTab);
			}
		}
		else{
			if(associationsTab == null) {
				form.tabbedPaneModifyItem.addTab(getString("Associations"),form.getIcon("com/pelmevel/ycm/ui/icons/associations.gif"),form.pnlAssociations);
			}
		}

		JComponent componentsTab = this.getScreenManager().getTabComponent(
		form.tabbedPaneModifyItem, 0, "Components");
		// Now check which tab is rendered at present
		Component tabc = form.tabbedPaneModifyItem.getSelectedComponent() ;
		// The rest runs only while the Primary_Info tab is selected, so a call made from another
		// tab stops after the infinite inventory and Associations updates.
		if( tabc != get_cmbKitCode_TabComponent()) return;
		// The Components tab follows the kitcode argument, not the newly selected codeValue.
		setKitComponentsTabVisible(kitcode);
		// Only PK enables the WIP cost factor combo; any other code disables it and clears
		// CostFactorGroupKey, creating WIPCostFactorPurpose if needed.
		if(codeValue.equalsIgnoreCase("PK")){
			form.cmbWIPEntPurposeCFG.setEnabled(true);
		}
		else {
			form.cmbWIPEntPurposeCFG.setEnabled(false);
			this.getDetailModelElement().getChildElement("WIPCostFactorPurpose", true).setAttribute("CostFactorGroupKey", "");
		}
		// The bundle fulfillment panel is shown only for BUNDLE; any other code hides it and
		// clears BundleFulfillmentMode on the item.
		if(codeValue.equalsIgnoreCase("BUNDLE")){
			form.pnlBundleFulfillmentMode.setVisible(true);
		}else{
			form.pnlBundleFulfillmentMode.setVisible(false);
			this.getDetailModelElement().setAttribute("BundleFulfillmentMode", "");
		}

		setOtherServicesTabDisabled(codeValue);
		// A non blank kit code locks the model item checkbox and sets IsModelItem to N.
		setEnableChkModelItem(codeValue);
    }
	/**
	 * For DPK or PK, tab 2 of the services pane is enabled; for every other value, including
	 * blank, tab 2 is disabled and the first tab is selected.
	 */
	private void setOtherServicesTabDisabled(String value){
		boolean setEnabled = true;
		if(YFCObject.equals(value,"DPK") || YFCObject.equals(value,"PK")) {
			setEnabled = false;
		}
		myForm.tabAvailableServices.setEnabledAt(2,!setEnabled);
        if(setEnabled) {
        	myForm.tabAvailableServices.setSelectedIndex(0);
        }
	}
	private void setEnableChkModelItem(String value){
		// The model item checkbox is enabled only when no kit code is set.
		boolean enable = YFCObject.isVoid(value)?true:false;
		myForm.chkIsModelItem.setEnabled(enable);
		if(!enable){
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("IsModelItem","N");			
		}  
	}
	
	/**
	 * Hiding removes the Children_Items tab; showing replaces the previous inner list panel with a
	 * fresh YCM000107 list built from getInputDoc and adds the tab if it is missing.
	 */
	private void setChildrenItemsTabVisible(boolean setVisible){
		JComponent componentsTab = this.getScreenManager().getTabComponent(
			myForm.tabbedPaneModifyItem, 0, "Children_Items");
		if(!setVisible) {
			if(componentsTab != null) {
				myForm.tabbedPaneModifyItem.remove(componentsTab);
			} 
		} else {
			// The earlier inner panel is found through the HandleToForm client property and
			// removed from the form before a new one is added.
			YFCPanel listPanel = (YFCPanel) myForm.pnlModelChildrenItems.getClientProperty("HandleToForm");
			if(listPanel != null) {
				this.getForm().remove(listPanel);
			} 
			YFCDocument inputDoc = getInputDoc();
			addInnerPanel("YCM000107", myForm.pnlModelChildrenItems, inputDoc);
			if(componentsTab == null) {
				myForm.tabbedPaneModifyItem.addTab(getString("Children_Items"),myForm.getIcon("com/pelmevel/ycm/ui/icons/categoryhierarchy.gif"),myForm.pnlModelChildrenItems);
			} 
			boolean isPreConfigured = this.getDetailModelElement().getChildElement("PrimaryInformation").getBooleanAttribute("IsPreConfigured");
			// The tab is looked up again because it may have been added just above.
			componentsTab = this.getScreenManager().getTabComponent(
					myForm.tabbedPaneModifyItem, 0, "Children_Items");
			// A preconfigured item gets the whole Children_Items tab disabled.
			if(isPreConfigured){
				YCPScreenUtils.disableCompletePanel(componentsTab);
			}
		}
	}

	/**
	 * The Components tab is hidden for DPK or a blank code and shown for any other value; for
	 * example PK rebuilds the YCM00030 list, while DPK removes the tab and resets the component
	 * list.
	 */
	private void setKitComponentsTabVisible(String kitCode){
		boolean setVisible = true;
		if(YFCObject.equals(kitCode,"DPK") || YFCObject.equals(kitCode,"")) {
			setVisible = false;
		}
		JComponent componentsTab = this.getScreenManager().getTabComponent(
			myForm.tabbedPaneModifyItem, 0, "Components");
		if(!setVisible) {
			if(componentsTab != null) {
				myForm.tabbedPaneModifyItem.remove(componentsTab);
			} 
			// Hiding also replaces the model's Components node with an empty one marked Reset Y.
			resetComponentsList();

		} else {
			YFCPanel listPanel = (YFCPanel) myForm.pnlComponentsListContainer.getClientProperty("HandleToForm");
			if(listPanel != null) {
				this.getForm().remove(listPanel);
			} 
			// The inner list is built from a KitItem document carrying the given kit code.
			YFCDocument inputDoc = getInputDoc(kitCode);
			addInnerPanel("YCM00030", myForm.pnlComponentsListContainer, inputDoc);
			if(componentsTab == null) {
				// The tab added is pnlComponents, which holds the list container filled just
				// above.
				myForm.tabbedPaneModifyItem.addTab(getString("Components"),myForm.getIcon("com/pelmevel/ycm/ui/icons/components.gif"),myForm.pnlComponents);
			} 
			processConfigurableItem();
		}
	}
	/**
	 * to disable all fields in the components tab in case of a configurable item
	 */
	private void processConfigurableItem(){
		// A configurable item gets its kit code locked and the components and item instruction
		// panels fully disabled.
		boolean isConfigurable = this.getDetailModelElement().getChildElement("PrimaryInformation").getBooleanAttribute("IsConfigurable");
		if(isConfigurable){
			myForm.cmbKitCode.setEnabled(false);
			YCPScreenUtils.disableCompletePanel(myForm.pnlComponents);
			YCPScreenUtils.disableCompletePanel(myForm.pnlItemInstruction);
		}
	}
	/**
	 * Any existing Components node is replaced by a fresh empty one with Reset set to Y.
	 */
	private void resetComponentsList(){
	    YFCElement componentList = this.getDetailModelElement().getChildElement("Components");
	    if(componentList!=null){
	    	this.getDetailModelElement().removeChild(componentList);
	    }
	    componentList = this.getDetailModelElement().createChild("Components");
	    componentList.setAttribute("Reset","Y");
 	}

	private void addInnerPanel(String kitCode) {
		YFCDocument inDoc = YFCDocument.createDocument("KitItem");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ItemKey", modelElement.getAttribute("ItemKey"));
		inElem.setAttribute("CallingOrganizationCode", modelElement.getAttribute("CallingOrganizationCode"));
		inElem.setAttribute("ItemGroupCode", modelElement.getAttribute("ItemGroupCode"));
		inElem.setAttribute("KitCode", kitCode);
		inElem.setAttribute("OrganizationCode", modelElement.getAttribute("OrganizationCode"));

		YFCPanel componentsListPanel = YCPScreenUtils.addInnerPanelListToForm("YCM00030", myForm.pnlComponentsListContainer, myForm, inDoc);
		componentsListPanel.putClientProperty("HandleToForm",
				componentsListPanel);
	}

	/**
	 * Builds the KitItem input for the components list from the model's ItemKey, organization and
	 * group codes plus the given kit code.
	 */
	private YFCDocument getInputDoc(String kitCode){
		YFCDocument inDoc = YFCDocument.createDocument("KitItem");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ItemKey", modelElement.getAttribute("ItemKey"));
		inElem.setAttribute("CallingOrganizationCode", modelElement.getAttribute("CallingOrganizationCode"));
		inElem.setAttribute("ItemGroupCode", modelElement.getAttribute("ItemGroupCode"));
		inElem.setAttribute("KitCode", kitCode);
		inElem.setAttribute("OrganizationCode", modelElement.getAttribute("OrganizationCode"));
		return inDoc;
	}

	/**
	 * Builds the input for the children items list: the model's item becomes Model and
	 * ParentItemID, and its UnitOfMeasure becomes both ModelItemUnitOfMeasure and ParentUOM.
	 */
	private YFCDocument getInputDoc(){
		YFCDocument inDoc = YFCDocument.createDocument("Item");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("CallingOrganizationCode", modelElement.getAttribute("CallingOrganizationCode"));
		inElem.setAttribute("ItemGroupCode", modelElement.getAttribute("ItemGroupCode"));
		inElem.setAttribute("OrganizationCode", modelElement.getAttribute("OrganizationCode"));
		YFCElement primaryInfoElem = inElem.createChild("PrimaryInformation");
		primaryInfoElem.setAttribute("ModelItemUnitOfMeasure",modelElement.getAttribute("UnitOfMeasure"));
		// inElem is reassigned to the new ClassificationCodes child, so the three attributes below
		// go on that child and not on the root.
		inElem = inElem.createChild("ClassificationCodes");
		inElem.setAttribute("Model", modelElement.getAttribute("ItemID"));
		inElem.setAttribute("ParentItemID", modelElement.getAttribute("ItemID"));
		inElem.setAttribute("ParentUOM", modelElement.getAttribute("UnitOfMeasure"));
		return inDoc;
	}

	private void addInnerPanel(String formName, JPanel panelToAddTo, YFCDocument inputDoc) {
		// Shared by the Components and Children_Items tabs to add a named inner list form to the
		// given panel.
		YFCPanel componentsListPanel = YCPScreenUtils.addInnerPanelListToForm(formName, panelToAddTo, myForm, inputDoc);

		componentsListPanel.putClientProperty("HandleToForm",
				componentsListPanel);
	}

	/**
	 * Returns the Primary_Info tab component; processKitCodeAction compares the selected tab
	 * against it.
	 */
	public JComponent get_cmbKitCode_TabComponent() {
		return this.getScreenManager().getTabComponent(
			((YCMModifyItem)getForm()).tabbedPaneModifyItem, 0, "Primary_Info");
	}

    public void chkPricingUOMDifferentClicked(ItemEvent ev) {
        JCheckBox box = (JCheckBox) ev.getSource();
        // Changes fired while loading are ignored, so the stored InvoiceBasedOnActuals value is
        // not overwritten during setup.
        if (!loading) {
            if (box.isSelected()) {
                setPricingUOMInventoryUOMDifferentEnabled(true);
                // InvoiceBasedOnActuals is set to the checkbox state along with the pricing UOM
                // fields.
                this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute(
                        "InvoiceBasedOnActuals", true);
            } else {
                setPricingUOMInventoryUOMDifferentEnabled(false);
                this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute(
                        "InvoiceBasedOnActuals", false);
            }
        }

    }

    public void setPricingUOMInventoryUOMDifferentEnabled(boolean PricingUOMInventoryUOMDifferent) {

        if (PricingUOMInventoryUOMDifferent) {

            myForm.lkpPricingUOM.setEnabled(true);
            myForm.txtPricingUOMConvFactor.setEnabled(true);
        } else {
            // Disabling writes a single space to PricingUOM and 0 to PricingQuantityConvFactor, as
            // well as locking both fields.
            this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("PricingUOM", " ");
			myForm.txtPricingUOMConvFactor.setEnabled(false);
            myForm.lkpPricingUOM.setEnabled(false);
            this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("PricingQuantityConvFactor",
			                                                                                "0");
        }
    }

    /**
     * while saving behavior to change depending on whether the item isShippingContainer or not
     * so testing for flag
     * @param doc
     */
    public void testForShippingCntr(YFCDocument doc) {
        YFCElement root = doc.getDocumentElement();
        String isCntr = root.getAttribute("IsShippingCntr");
        // Only an explicit N removes the container attributes tab; any other value, including
        // blank, is treated as a shipping container, removing four item tabs and setting up the
        // category buttons.
        if ("N".equals(isCntr)) {
            removeTab(getString("Container_Attributes"));
        } else {
            removeTab(getString("Available_Services"));
            removeTab(getString("Node_Items"));
            removeTab(getString("Associations"));
            removeTab(getString("Inventory_Info"));
		// enabling the containerization category buttons
        enableCntrCatRestrictionButtons();
        }
    } // End: Method testForShippingCntr

    /**
     * removes the passed tab title from the toplevel tabs from pnlScreen
     * @param tabTitle
     */
    private void removeTab(String tabTitle){
        // The title is looked up through getString, and the tab is removed only if a tab with that
        // title exists.
        int index = -1;
        if ((index = myForm.tabbedPaneModifyItem.indexOfTab(getString(tabTitle))) !=
            -1){
            myForm.tabbedPaneModifyItem.removeTabAt(index);
        }
    } // End: Method removeTab
    /**
     * Enables the containerization category buttons and shows the labels
     * of the categories that are configured
     */
		private void enableCntrCatRestrictionButtons() {
        // Reads MasterData and ContainerizationCategorys from detailsElement; both are expected to
        // exist here.
        YFCElement  cPurposeElem;

	      cPurposeElem = detailsElement.getChildElement("MasterData");
    	  cPurposeElem = cPurposeElem.getChildElement("ContainerizationCategorys");
	      String attrName = "";
	      String attrName1 = "";
	      String attrName2 = "";
	      String attrName3 = "";
	      String attrName4 = "";
	      for (
	          Iterator iter = cPurposeElem.getChildren();
	          iter.hasNext();
	           ) {
	          // Each CONTAINERIZATION code maps to one button and label pair: the plain code to
	          // the first pair and codes 1 to 4 to the numbered ones; a later entry with the same
	          // code replaces the earlier name.
	          YFCElement childElem = (YFCElement) iter.next();
	          	if(childElem!=null){
		          	   if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"),"CONTAINERIZATION")){
		          	   		attrName =  childElem.getAttribute("AttributeName");
		          	   }
		          	   if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"),"CONTAINERIZATION1")){
		          	   		attrName1 =  childElem.getAttribute("AttributeName");
		          	   }
		          	   if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"),"CONTAINERIZATION2")){
		          	   		attrName2 =  childElem.getAttribute("AttributeName");
		          	   }
		          	   if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"),"CONTAINERIZATION3")){
		          	   		attrName3 =  childElem.getAttribute("AttributeName");
		          	   }
		          	   if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"),"CONTAINERIZATION4")){
		          	   		attrName4 =  childElem.getAttribute("AttributeName");
		          	   }
	             }
	            }
	  		// All five buttons and labels are reset first, so a category missing from the master
	  		// data leaves its pair disabled and hidden.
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

	          // A configured category enables its button and shows its attribute name as the label
	          // text.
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
	  }

  	/**
  	 * Sets the containerization category attribute of the clicked button on the
  	 * container item association list.
  	 */
  	private void setContainerizationCategoryAttribute(boolean btnClicked, boolean btn1Clicked, boolean btn2Clicked, boolean btn3Clicked, boolean btn4Clicked) {
		YFCElement  cPurposeElem;
		// This local modelElement shadows the field and refers to the detail model element.
		YFCElement modelElement = this.getDetailModelElement();
	      cPurposeElem = detailsElement.getChildElement("MasterData");
    	  cPurposeElem = cPurposeElem.getChildElement("ContainerizationCategorys");
	      String attrName = "";
	      for (
	          Iterator iter = cPurposeElem.getChildren();
	          iter.hasNext();
	           ) {
	          YFCElement childElem = (YFCElement) iter.next();
	          	if(childElem!=null){
	          		// Only the first true flag is honored, and only entries with that flag's
	          		// CONTAINERIZATION code can set the attribute name.
	          		if(btnClicked){
		          	   if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"),"CONTAINERIZATION")){
		          	   		attrName =  childElem.getAttribute("AttributeName");
		          	   }
	          		}else if(btn1Clicked){
		          	   if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"),"CONTAINERIZATION1")){
		          	   		attrName =  childElem.getAttribute("AttributeName");
		          	   }
	          		}else if(btn2Clicked){
		          	   if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"),"CONTAINERIZATION2")){
		          	   		attrName =  childElem.getAttribute("AttributeName");
		          	   }
	          		}else if(btn3Clicked){
		          	   if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"),"CONTAINERIZATION3")){
		          	   		attrName =  childElem.getAttribute("AttributeName");
		          	   }
	          		}else if(btn4Clicked){
		          	   if(YFCObject.equals(childElem.getAttribute("ClassificationPurposeCode"),"CONTAINERIZATION4")){
		          	   		attrName =  childElem.getAttribute("AttributeName");
		          	   }
	          		}
	            }
	         }
	      // When a name was found, the container item association list records it as
	      // ContainerizationCategoryAttribute for the popup; otherwise the list is left as it was.
	      if(!YFCObject.isVoid(attrName)){
			String path = "xml:/Item/ContainerItemAssociationList";
			YFCElement listElem = YCPDomUtils.getElementForPath(path, modelElement, true);
			listElem.setAttribute("ContainerizationCategoryAttribute", attrName);
			listElem.getChildElement("MasterData", true).getChildElement("Categories", true);
	      }
	}

	private void enableSecondarySerialComponent(){ // enables and disables the NumSecondarySerial component in the Inventory tab
		// Either flag being true keeps the secondary serial count editable; when both are false
		// the field is disabled and NumSecondarySerials is set to 0.
		boolean isSerialTracked = this.getDetailModelElement().getChildElement("InventoryParameters").getBooleanAttribute("IsSerialTracked");
		boolean serializedFlag = this.getDetailModelElement().getChildElement("PrimaryInformation").getBooleanAttribute("SerializedFlag");
		if(!isSerialTracked && !serializedFlag) {
			myForm.txtNumSecondarySerials.setEnabled(false);
			this.getDetailModelElement().getChildElement("PrimaryInformation").setAttribute("NumSecondarySerials", "0");
		}else
			myForm.txtNumSecondarySerials.setEnabled(true);
	}

	/**
	 * Each dimension greater than zero must have its UOM; for example UnitWeight 2.5 with no
	 * UnitWeightUOM fails, while zero or negative values pass without a UOM.
	 */
	private boolean validateDimensionAttributes(){
		boolean bRetVal = true;

		// a positive dimension needs its UOM
		YFCElement primInfoElem = this.getDetailModelElement().getChildElement("PrimaryInformation");
		double dUnitWeight = primInfoElem.getDoubleAttribute("UnitWeight");
		double dUnitLength = primInfoElem.getDoubleAttribute("UnitLength");
		double dUnitHeight = primInfoElem.getDoubleAttribute("UnitHeight");
		double dUnitWidth = primInfoElem.getDoubleAttribute("UnitWidth");
		String sUnitWeightUom = primInfoElem.getAttribute("UnitWeightUOM");
		String sUnitLengthUom = primInfoElem.getAttribute("UnitLengthUOM");
		String sUnitHeightUom = primInfoElem.getAttribute("UnitHeightUOM");
		String sUnitWidthUom = primInfoElem.getAttribute("UnitWidthUOM");
		bRetVal = bRetVal && ( !(dUnitWeight>0) || !YFCObject.isVoid(sUnitWeightUom) );
		bRetVal = bRetVal && ( !(dUnitLength>0) || !YFCObject.isVoid(sUnitLengthUom) );
		bRetVal = bRetVal && ( !(dUnitHeight>0) || !YFCObject.isVoid(sUnitHeightUom) );
		bRetVal = bRetVal && ( !(dUnitWidth>0)  || !YFCObject.isVoid(sUnitWidthUom)  );

		// One error message covers all four dimensions.
		if(!bRetVal)
			showError(myForm, getString("Please_Select_Appropriate_UOM"));
		return bRetVal;
	}

	@Override
	public boolean hasError() {
		// Parent checks run first and the substitution check only when they pass; any error so far
		// returns at once.
		boolean hasError = super.hasError();
		if(!hasError) {
			hasError = validateSubAllowed();
		}
		if(hasError)
			return hasError;
		// The three checks short-circuit, so only the first failing one shows its message.
		if (validateTagInput() || validateFutureSafetyFactorPct() || validateOnHandSafetyFactorPct())
			hasError = true;
		// Dimension checking runs only when every earlier check passed.
		if(!hasError)
			hasError = !validateDimensionAttributes();
		return hasError;
	}

	private boolean validateSubAllowed(){
		boolean hasError = false;
		YFCElement invParamElem = getDetailModelElement().getChildElement("InventoryParameters");
		YFCElement primaryInfoElem = getDetailModelElement().getChildElement("PrimaryInformation");
		
		// Tag controlled items, with TagControlFlag Y or S, cannot allow substitution on order.
		if( (invParamElem != null) && (primaryInfoElem!=null) && (YFCObject.equals(invParamElem.getAttribute("TagControlFlag"),"Y") ||  YFCObject.equals(invParamElem.getAttribute("TagControlFlag"),"S"))&&
				(YFCObject.equals(primaryInfoElem.getAttribute("IsSubOnOrderAllowed"),"Y")) ){
			hasError = true;
		}
		if(hasError){
			showError(getForm()	, getString("Substitution_Is_Not_Allowed_For_Tag_Items"));
			return hasError;
		}
		// Kit items other than PK cannot allow substitution either; for example KitCode BUNDLE
		// with IsSubOnOrderAllowed Y is rejected, while PK or an empty code passes.
		if(	(primaryInfoElem!=null) && (!YFCObject.equals(primaryInfoElem.getAttribute("KitCode"),""))	&&
			(!YFCObject.equals(primaryInfoElem.getAttribute("KitCode"),"PK"))	&&
			(YFCObject.equals(primaryInfoElem.getAttribute("IsSubOnOrderAllowed"),"Y"))
		)
			hasError = true;
		if(hasError){
			showError(getForm()	, getString("Substitution_Is_Not_Allowed_For_Dynamic_Kits"));
			return hasError;
		}
		return hasError;
	}
	/**
	 * True only for TagControlFlag Y or S; a missing InventoryParameters element counts as not tag
	 * controlled.
	 */
	private boolean isTagControlled(){
		YFCElement invParamElem = getDetailModelElement().getChildElement("InventoryParameters");
		if((invParamElem != null) && (YFCObject.equals(invParamElem.getAttribute("TagControlFlag"),"Y") ||  YFCObject.equals(invParamElem.getAttribute("TagControlFlag"),"S"))){
			return true;
		}else
			return false;
	}

	/**
	 * Any string that Double.parseDouble accepts counts as numeric; on any exception the result is
	 * false.
	 */
	private boolean isNumeric(String num){
		try{
			Double.parseDouble(num);
		}catch(Exception e){
			return false;
		}
		return true;
	}
	/**
	 * A blank value is not checked; otherwise the value must parse and lie between 0 and 100
	 * inclusive, so 101 or abc show the range error and 100 passes.
	 */
	private boolean validateFutureSafetyFactorPct(){
		boolean error = false;
		YFCElement invParamElem = getDetailModelElement().getChildElement("InventoryParameters");
		if(invParamElem != null && !YFCCommon.isVoid(invParamElem.getAttribute("FutureSafetyFactorPercentage"))){
			if(isNumeric((invParamElem.getAttribute("FutureSafetyFactorPercentage")))){
				 double safetyFactorPct = invParamElem.getDoubleAttribute("FutureSafetyFactorPercentage");
				 if((safetyFactorPct < 0) || (safetyFactorPct > 100))
					error = true;
			}else{
				     error = true;
			}
			if(error){
					String[]args1 = {getString("FUTURE_SAFETY_FACTOR_PCT"),"0","100"};
					showError(getForm(), YCPScreenUtils.getFormatedString("NUMBER_ErrorMessage_between",args1));
					return true;  
			}
		  }
		return false;
    }

	/**
	 * Same rule as the future safety factor, applied to OnhandSafetyFactorPercentage with its own
	 * label.
	 */
	private boolean validateOnHandSafetyFactorPct(){
		boolean error = false;
		YFCElement invParamElem = getDetailModelElement().getChildElement("InventoryParameters");
		if(invParamElem != null && !YFCCommon.isVoid(invParamElem.getAttribute("OnhandSafetyFactorPercentage"))){
				if(isNumeric((invParamElem.getAttribute("OnhandSafetyFactorPercentage")))){
					 double safetyFactorPct = invParamElem.getDoubleAttribute("OnhandSafetyFactorPercentage");
					 if((safetyFactorPct < 0) || (safetyFactorPct > 100))
						error = true;
				}else{
					     error = true;
				}
				if(error){
					String[]args2 = {getString("ONHAND_SAFETY_FACTOR_PCT"),"0","100"};
					showError(getForm(), YCPScreenUtils.getFormatedString("NUMBER_ErrorMessage_between",args2));
					return true;
				}
		}
		return false;
	}

	/**
	 * Looks up a localized name under Item_Tag_ plus the name; when the lookup returns the key
	 * itself or throws, the raw name is used, and a void name gives an empty string.
	 */
	private String  getTagDescription(String name){
		String description = "";
		if(!YFCObject.isVoid(name) && !YFCCommon.equals(name,"")){
			try{
				description = getString("Item_Tag_"+name);
				if(YFCCommon.equals(description,"Item_Tag_"+name))
					description = name;
			}catch(Exception e){
				description = name;
			}
		}
		return description;
	}

	/**
	 * Collects tag attributes marked as identifiers into a map, then rejects any attribute also
	 * marked as a descriptor; only the map keys are checked, not the stored values.
	 */
	private boolean validateTagInput(){
		if(isTagControlled()){
		  Map tagMap = new HashMap();

		  JPanel pnlTagIdentifiers  = myForm.pnlTagIdentifiers;
		  // Each tag panel's inner form is reached through its HandleToForm client property; a
		  // missing form or model skips that half of the check.
		  YFCPanel pnlTagIdentifiersForm = (YFCPanel)(pnlTagIdentifiers.getClientProperty("HandleToForm"));
		  if(null != pnlTagIdentifiersForm) {
		  	YFCElement tagIdentifiersModel = pnlTagIdentifiersForm.getModel();
			if(null != tagIdentifiersModel) {
				Iterator i = tagIdentifiersModel.getChildren();
				while(i.hasNext()){
					YFCElement tagAttribute = (YFCElement)i.next();
					String name = tagAttribute.getAttribute("Name");
					String identifier = tagAttribute.getAttribute("Identifier");
					if(YFCObject.equals(identifier,"Y"))
						tagMap.put(name,"03");
				}
				}
			}


		  JPanel pnlTagDescriptors = myForm.pnlTagDescriptors;
		  YFCPanel pnlTagDescriptorsForm = (YFCPanel)(pnlTagDescriptors.getClientProperty("HandleToForm"));
		  if(null != pnlTagDescriptorsForm) {
			YFCElement tagDescriptorsModel = pnlTagDescriptorsForm.getModel();
			if(null != tagDescriptorsModel) {
				Iterator i = tagDescriptorsModel.getChildren();
				while(i.hasNext()){
					YFCElement tagAttribute = (YFCElement)i.next();
					String name = tagAttribute.getAttribute("Name");
					String descriptor = tagAttribute.getAttribute("Descriptor");
					// The first attribute found as both identifier and descriptor shows the error
					// and stops the check.
					if(YFCObject.equals(descriptor,"Y") && tagMap.containsKey(name)){
							showError(myForm ,YCPScreenUtils.getFormatedString("Cannot_Be_Configured_As_Both_An_Tag_Identifier_And_A_Tag_Attribute",getTagDescription(name)));
							return true;
					}
				}
			}
			}
		}
		return false;
	}

	private void setKitCodes() {
		String sUseLogicalKits = this.getDetailModelElement().getAttribute("USE_LOGICAL_KITS");
		// When logical kits are turned off and the item did not already have LK, the LK option is
		// removed from the kit code list; an item loaded with LK keeps the option so its current
		// value can still be shown.
		if(YFCCommon.equals(sUseLogicalKits, "N") && !previousKitCode.equals("LK")) {
			YFCElement KitCodesElem = getMasterDataElement().getChildElement("KitCodes");
			for(Iterator i = KitCodesElem.getChildren(); i.hasNext(); ) {
				YFCElement KitCodeElem = (YFCElement)i.next();
				String sCodeValue = KitCodeElem.getAttribute("CodeValue");
				if(YFCCommon.equals(sCodeValue, "LK")) {
					KitCodesElem.removeChild(KitCodeElem);
				}
			}
		}
	}
}
