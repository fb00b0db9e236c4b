package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMProductSourcingRules;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Form behavior for Sourcing.SourcingRules Form
 */
@SuppressWarnings("serial")
public class YOMProductSourcingRulesBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {
	
	YOMProductSourcingRules myForm;
	private boolean loading = true;
	private boolean enableLkpRegion = false;
    //Add the classification components as class fields.
      JComponent classificationComp = null;
      JComponent classificationComp2 = null;
      JComponent classificationComp3 = null;
      JComponent classificationComp4 = null;
      JComponent classificationComp5 = null;
      JComponent classificationComp6 = null;
      JComponent classificationComp7 = null;
      private static String CLASSIFICATION_PURPOSE1 = "SourcingClassificationPurposes";
      private static String CLASSIFICATION_PURPOSE2 = "SourcingClassificationPurpose2s";
      private static String CLASSIFICATION_PURPOSE3 = "SourcingClassificationPurpose3s";
      private static String CLASSIFICATION_PURPOSE4 = "SourcingClassificationPurpose4s";
      private static String CLASSIFICATION_PURPOSE5 = "SourcingClassificationPurpose5s";
      private static String CLASSIFICATION_PURPOSE6 = "SourcingClassificationPurpose6s";
      private static String CLASSIFICATION_PURPOSE7 = "SourcingClassificationPurpose7s";
	
	// called on setting model elements
	public void setDefaults() 
	{
		myForm = (YOMProductSourcingRules) getForm();
		
		//Intialize the lookups that are used in classification lookup
		if (loading) 
		{
		   	// initClassificationLookup must run before initProductRadioButtons. enableCmbItemID
		   	// and radAllItemsPerformed enable or disable the classificationComp fields, and these
		   	// stay null until this call fills them.
		   	initClassificationLookup();
		}

		// Initialize the radio buttons for Products group box
		initProductRadioButtons();

		//set Region Schema for lookup
		setRegionSchemaForLookup();
		
		// Initialize the radio buttons for Ship-To group box
		initShipToRadioButtons();
		
		// Disable the Region lookup when no region schema is known
		setRegionLookup();
		
		// Initialize the radio buttons for Seller Organization group box
		setSellerOrgRadioButtons();
		
		// The user-event handlers check this flag and do nothing while it is true. The init
		// methods above therefore call the private enable methods directly. After this point,
		// radio clicks change enablement and clear the model fields.
		loading = false;
	}
	
	private void setRegionSchemaForLookup() {
	    
	    // This copies RegionSchemaKey from the RegionUsage whose ItemGroupCode matches. If several
	    // usages match, the last one wins. If none match, any RegionSchemaKey already on the model
	    // is kept.
	    String itemGroupCode = getDetailModelElement().getAttribute("ItemGroupCode");
	    if(!YFCCommon.isVoid(itemGroupCode)) {
	        YFCElement modelElement  = getDetailModelElement();
	        YFCElement masterDataElem = modelElement.getChildElement("MasterData");
	        if(masterDataElem!=null) {
	            YFCElement regionUsageListElem = masterDataElem.getChildElement("RegionUsages");
	            if(regionUsageListElem!=null) {
	                for(Iterator it = regionUsageListElem.getChildren(); it.hasNext();) {
	                    YFCElement regionUsageElem = (YFCElement) it.next();
	                    String regionUsageItemGroupCode = regionUsageElem.getAttribute("ItemGroupCode");
	                    if(YFCCommon.equals(itemGroupCode, regionUsageItemGroupCode)) {
	                        String regionSchemaKey = regionUsageElem.getAttribute("RegionSchemaKey");
	                        modelElement.setAttribute("RegionSchemaKey", regionSchemaKey);
	                    }
	                    
	                }
	            }
	        }
	    }
	    // enableLkpRegion only ever goes from false to true. Once set, it stays true for this
	    // behavior's lifetime.
	    if(!YFCObject.isVoid(getDetailModelElement().getAttribute("RegionSchemaKey"))) {
	       enableLkpRegion = true;
	    }
    }

    public boolean hasError() 
	{
		boolean hasError = false;
		// The screen-level checks run only when the base checks pass. This way at most one error
		// is shown per save attempt.
		hasError = super.hasError();
		
		if (!hasError)
		{
			// if Item ID is selected
			if(getDetailModelElement().getAttribute("IsItemOrClassification").equals("ITEM_ID")
					&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemID"))) 
			{
				showError(myForm, getString("YCM_ITEM_ID_MANDATORY"));
				hasError = true;
			}
			// if classification is selected
			else if (getDetailModelElement().getAttribute("IsItemOrClassification").equals("ITEM_CLASSIFICATION")
					&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification"))
					&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification2"))
					&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification3"))
					&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification4"))
					&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification5"))
					&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification6"))
					&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification7"))) 
			{
			    showError(myForm, getString("YCM_CLASSIFICATION_VALUE_MANDATORY"));
				hasError = true;
			}
			// for all items
			else if (getDetailModelElement().getAttribute("IsItemOrClassification").equals("ITEM_ALL"))
			{
				// This side effect happens inside validation. Saving with "all items" selected
				// blanks any ItemID left in the model.
				getDetailModelElement().setAttribute("ItemID", "");
			}
			
		}
		return hasError;
	}

	/** 
     * This function will set the Enablement of the Region field
     */
    private void setRegionLookup() 
    {
    	String regionSchemaKey = getDetailModelElement().getAttribute("RegionSchemaKey");
        if(YFCCommon.isVoid(regionSchemaKey))
        {
        	// This only disables the lookup. It is never re-enabled here, and enableCmbNode
        	// decides enablement on later radio changes.
        	myForm.lkpRegion.setEnabled(false);	
        }
    }

    /** 
     * This function will remove the unsupported items from the output xml.
     */
	public void beforeSaveActions(YFCElement elem)
	{
		// Region and node-type values are blanked unless their mode is the chosen one. ToNodeKey
		// is not cleared here.
		YFCElement modelElement = getDetailModelElement();
		
		if(!YFCObject.equals(getDetailModelElement().getAttribute("IsNodeOrRegion"), "REGION"))
			modelElement.setAttribute("RegionKey", "");
		
		if(!YFCObject.equals(getDetailModelElement().getAttribute("IsNodeOrRegion"), "NODE_TYPE"))
			modelElement.setAttribute("NodeTypeID", "");
        YFCElement childElem = null;
		// This removes the Region and NodeType child elements so they are not sent. The removal
		// happens while iterating over the same children.
		for(Iterator it = modelElement.getChildren(); it.hasNext();) {
            childElem = (YFCElement) it.next();
            if(childElem.getTagName().equals("Region") || childElem.getTagName().equals("NodeType"))
            	modelElement.removeChild(childElem);
        }		
	}
		
	/** 
     * This function will initialize the radio buttons under Ship-To group box
     */
	private void initShipToRadioButtons() 
	{
		// Precedence when several values are present: RegionKey, then NodeTypeID, then ToNodeKey,
		// then any node.
		if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("RegionKey")))
		{
			getDetailModelElement().setAttribute("IsNodeOrRegion", "REGION");
			enableCmbNode("REGION");
		} 
		else if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("NodeTypeID")))
		{
			getDetailModelElement().setAttribute("IsNodeOrRegion", "NODE_TYPE");
			enableCmbNode("NODE_TYPE");
		}
		else if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("ToNodeKey")))
		{
			getDetailModelElement().setAttribute("IsNodeOrRegion", "NODE");
			enableCmbNode("NODE");
		} 
		else 	
		{
			getDetailModelElement().setAttribute("IsNodeOrRegion", "ANY_NODE");
			// The private boolean overload is used, since the event overload does nothing while
			// loading.
			useAnyNodePeformed(true);
		}
	}

    
    /** 
     * This function will initialize the radio buttons under Products group box
     */
	private void initProductRadioButtons() {

		// check if all classifications are void
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification"))
			&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification2"))
			&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification3"))
			&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification4"))
			&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification5"))
			&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification6"))
			&& YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemClassification7")))
		{
			if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemID"))) 
			{
				getDetailModelElement().setAttribute("IsItemOrClassification", "ITEM_ID");
				enableCmbItemID(true);
			}
			else
			{
				getDetailModelElement().setAttribute("IsItemOrClassification", "ITEM_ALL");
				radAllItemsPerformed(true);
			}
		}
		else
		{
			getDetailModelElement().setAttribute("IsItemOrClassification", "ITEM_CLASSIFICATION");
			enableCmbItemID(false);
		}
		
	}
	
	/**
	 * Returns an array of event handlers that are registered with the form.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		// This returns a new array on each call. The handler strings must match the public method
		// names in this class.
		return new YFCBehavior.EventHandler[] {
				// Save button
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				// Radio button for Region selection
				new YFCBehavior.EventHandler("radRegion", "useRegion", "action", "actionPerformed"),
				// Radio button for Node Type selection
				new YFCBehavior.EventHandler("radNodeType", "useNodeType", "action", "actionPerformed"),
				// Radio button for Node selection
				new YFCBehavior.EventHandler("radNode", "useNode", "action", "actionPerformed"),
				// Radio button for Item Classification selection
				new YFCBehavior.EventHandler("radItemClassification", "useItemClassification", "action", "actionPerformed"),
				// Radio button for Item ID selection
				new YFCBehavior.EventHandler("radItemId", "useItemID", "action", "actionPerformed"),
				// Radio button for Region selection
				new YFCBehavior.EventHandler("radRegion", "useRegion", "action", "actionPerformed"),
				// Radio button for All Items selection
				new YFCBehavior.EventHandler("radAllItems", "radAllItemsPerformed", "action", "actionPerformed"),
				// Radio button for Specific Seller Organization selection
				new YFCBehavior.EventHandler("radSpecificSellerOrg", "useSpecificSellerOrg", "action", "actionPerformed"),
				// Radio button for Any Seller Organization selection
				new YFCBehavior.EventHandler("radAnySellerOrg", "useAnySellerOrg", "action", "actionPerformed"),
				// Radio button for Any node selection
				new YFCBehavior.EventHandler("radAnyNode", "useAnyNodePeformed", "action", "actionPerformed")};
	}

	public void useAnyNodePeformed(ActionEvent ev) {
		// if this is being called during loading the data, don't enable/disable
		if (!loading)
			useAnyNodePeformed(true);
	}

	private void useAnyNodePeformed(boolean allItemsSelected) {
       	// The flag name is shared with the item handler. Here, true means "any node", which
       	// disables all three ship-to lookups.
       	myForm.lkpRegion.setEnabled(!allItemsSelected);
		myForm.lkpShipNode.setEnabled(!allItemsSelected);
		myForm.lkpNodeType.setEnabled(!allItemsSelected);
		// clear out any values set because of enablement
		if (allItemsSelected) {
			getDetailModelElement().setAttribute("ToNodeKey", "");
			getDetailModelElement().setAttribute("NodeTypeID", "");
			// The region is cleared through RegionKey_RegionName and clearValue, not through
			// RegionKey. beforeSaveActions blanks RegionKey when the mode is not REGION.
			getDetailModelElement().setAttribute("RegionKey_RegionName", "");
			// if we need to keep the lookup "Description" we need to change it manually
			myForm.lkpRegion.clearValue();
		}
	}

	public void useSpecificSellerOrg(ActionEvent ev) {
		// if this is being called during loading the data, don't enable/disable
		if (!loading)
			enablelLkpSellerOrg(true);
	}
	
	public void useAnySellerOrg(ActionEvent ev) {
		// if this is being called during loading the data, don't enable/disable
		if (!loading)
			enablelLkpSellerOrg(false);
	}
	
	/** 
     * This function will enable/disable the Lookup control for Seller Organization
     */
	private void enablelLkpSellerOrg(boolean enableSellerOrg) {
		myForm.lkpSellerOrg.setEnabled(enableSellerOrg);
		// clear out any values set because of enablement
		if (!enableSellerOrg) {
			getDetailModelElement().setAttribute("SellerOrganizationCode", "");
		}
	}
	
	/** 
     * This function will set the radio buttons for Seller Organization group box
     */
	private void setSellerOrgRadioButtons() {
		String sellerOrg = getDetailModelElement().getAttribute("SellerOrganizationCode");
		if (YFCCommon.isVoid(sellerOrg))
		{
			// Choosing "any seller" clears SellerOrganizationCode, so the lookup and the model
			// stay consistent.
			getDetailModelElement().setAttribute("IsSpecificSellerOrg", false);
			enablelLkpSellerOrg(false);
		}
		else
		{
			getDetailModelElement().setAttribute("IsSpecificSellerOrg", true);
		}
	}
	
	public void useRegion(ActionEvent ev) {
		// if this is being called during loading the data, don't enable/disable
		if (!loading)
			enableCmbNode("REGION");
	}

	public void useNodeType(ActionEvent ev) {
		// if this is being called during loading the data, don't enable/disable
		if (!loading)
			enableCmbNode("NODE_TYPE");
	}

	public void useNode(ActionEvent ev) {
		// if this is being called during loading the data, don't enable/disable
		if (!loading)
			enableCmbNode("NODE");
	}

	/** 
     * This function will enable/disable the Node combo box
     */
	private void enableCmbNode(String enableCmbNode) {

		// Each branch enables one ship-to lookup and clears the values of the other two. An
		// unrecognized mode string changes nothing.
		if (enableCmbNode.equals("NODE")) {
			myForm.lkpShipNode.setEnabled(true);
			myForm.lkpRegion.setEnabled(false);
			myForm.lkpNodeType.setEnabled(false);

			// clear out any values set because of enablement
			getDetailModelElement().setAttribute("RegionKey_RegionName", "");
			getDetailModelElement().setAttribute("NodeTypeID", "");
			
			// if we need to keep the lookup "Description" we need to change it
			// manually
			myForm.lkpRegion.clearValue();
			myForm.lkpNodeType.clearValue();
			
		} else if (enableCmbNode.equals("NODE_TYPE")) {
			myForm.lkpShipNode.setEnabled(false);
			myForm.lkpRegion.setEnabled(false);
			myForm.lkpNodeType.setEnabled(true);

			// clear out any values set because of enablement
			getDetailModelElement().setAttribute("RegionKey_RegionName", "");
			getDetailModelElement().setAttribute("ToNodeKey", "");

			// if we need to keep the lookup "Description" we need to change it
			// manually
			myForm.lkpRegion.clearValue();
			myForm.lkpShipNode.clearValue();
		} else if (enableCmbNode.equals("REGION")) {
			// The region lookup is enabled only when a region schema key was resolved in
			// setRegionSchemaForLookup.
			if(enableLkpRegion)
			    myForm.lkpRegion.setEnabled(true);
			else
			    myForm.lkpRegion.setEnabled(false);
			myForm.lkpNodeType.setEnabled(false);
			myForm.lkpShipNode.setEnabled(false);

			// clear out any values set because of enablement
			getDetailModelElement().setAttribute("ToNodeKey", "");
			getDetailModelElement().setAttribute("NodeTypeID", "");

			// if we need to keep the lookup "Description" we need to change it
			// manually
			myForm.lkpNodeType.clearValue();
			myForm.lkpShipNode.clearValue();
		}
	}
	
	public void radAllItemsPerformed(ActionEvent ev) {
		// if this is being called during loading the data, don't enable/disable
		if (!loading)
			radAllItemsPerformed(true);
	}

	private void radAllItemsPerformed(boolean allItemsSelected) {
		
		// Disabling the classification components also blanks all seven ItemClassification
		// attributes.
		enableClassificationComponents(!allItemsSelected);
		myForm.lkpItemID.setEnabled(!allItemsSelected);
		myForm.lkpProductClass.setEnabled(!allItemsSelected);
		
		// clear out any values set because of enablement
		if (allItemsSelected) {
			getDetailModelElement().setAttribute("ItemID", "");
		}
	}
	
	public void useItemClassification(ActionEvent ev) {
		
		// if this is being called during loading the data, don't enable/disable
		if (!loading)
			enableCmbItemID(false);
	}

	public void useItemID(ActionEvent ev) {
		// if this is being called during loading the data, don't enable/disable
		if (!loading)
			enableCmbItemID(true);
	}

	/** 
     * This function will enable/disable the Item combo box
     */
	private void enableCmbItemID(boolean enableCmbItemID) {
			
		// Choosing item ID disables the classifications, which clears their values. Choosing
		// classification clears ItemID. After a switch, only one of the two criteria holds data.
		if (enableCmbItemID) {
			myForm.lkpItemID.setEnabled(true);
			myForm.lkpProductClass.setEnabled(true);
			
			enableClassificationComponents(false);
	
		} else {
			
			enableClassificationComponents(true);

			myForm.lkpItemID.setEnabled(false);
			myForm.lkpProductClass.setEnabled(false);

			// clear out any values set because of enablement
			getDetailModelElement().setAttribute("ItemID", "");
		}
	}
     
     /** This function is to enable/disable all the Classification components 
      * @param enable - boolean to enable or disable component
      */
     private void enableClassificationComponents(boolean enable)
     {
    	 if(classificationComp != null)
    		 classificationComp.setEnabled(enable);
    		 if(classificationComp2 != null)
    		 classificationComp2.setEnabled(enable);
    		 if(classificationComp3 != null)
    		 classificationComp3.setEnabled(enable);
    		 if(classificationComp4 != null)
    		 classificationComp4.setEnabled(enable);
    		 if(classificationComp5 != null)
    		 classificationComp5.setEnabled(enable);
    		 if(classificationComp6 != null)
    		 classificationComp6.setEnabled(enable);
    		 if(classificationComp7 != null)
    		 classificationComp7.setEnabled(enable);
    		// The values are cleared only on disable. Enabling leaves any existing values
    		// untouched.
    		if(!enable)	
    		{
        		 getDetailModelElement().setAttribute("ItemClassification", "");	
        		 getDetailModelElement().setAttribute("ItemClassification2", "");	
        		 getDetailModelElement().setAttribute("ItemClassification3", "");	
        		 getDetailModelElement().setAttribute("ItemClassification4", "");	
        		 getDetailModelElement().setAttribute("ItemClassification5", "");	
        		 getDetailModelElement().setAttribute("ItemClassification6", "");	
        		 getDetailModelElement().setAttribute("ItemClassification7", "");	
    		}

     }
      
	/**
     * Adds a Categories element under MasterData and paints a component
     * for each configured classification purpose. Hides the Item
     * Classification radio button when none is configured.
     */
    private void initClassificationLookup() {
    	//Add Category element under MasterData
        YFCElement cMasterElem = getDetailModelElement().getChildElement("MasterData");

        // Runs once per screen, since setDefaults only calls this while loading is true. A second
        // call would add a second Categories child under MasterData. MasterData must already exist
        // here, or this line throws.
        cMasterElem.createChild("Categories");

        //Paint the components depending on the xml passed. From here, this call should go
        //to the paint Components of the factory. The Look up xml has been hardcoded then and there
        //for all classification components.
        classificationComp = paintClassification(CLASSIFICATION_PURPOSE1,myForm.lblItemClassification,"Primary_Classification");
        // The seven purposes are painted in a fixed order. Each fills its own label and grid row,
        // so a purpose without an AttributeName leaves its slot null and hides its label. The null
        // slots are skipped by enableClassificationComponents and counted by the check below.
        classificationComp2 = paintClassification(CLASSIFICATION_PURPOSE2,myForm.lblItemClassification2,"Secondary_Classification");
        classificationComp3 = paintClassification(CLASSIFICATION_PURPOSE3,myForm.lblItemClassification3,"Tertiary_Classification");
        classificationComp4 = paintClassification(CLASSIFICATION_PURPOSE4,myForm.lblItemClassification4,"Fourth_Classification");
        classificationComp5 = paintClassification(CLASSIFICATION_PURPOSE5,myForm.lblItemClassification5,"Fifth_Classification");
        classificationComp6 = paintClassification(CLASSIFICATION_PURPOSE6,myForm.lblItemClassification6,"Sixth_Classification");
        classificationComp7 = paintClassification(CLASSIFICATION_PURPOSE7,myForm.lblItemClassification7,"Seventh_Classification");        
            	
        //If there are no classifications then there is no need to   
        //show the Item Classification radio button
		if (classificationComp == null
			&& classificationComp2 == null
			&& classificationComp3 == null
			&& classificationComp4 == null
			&& classificationComp5 == null
			&& classificationComp6 == null
			&& classificationComp7 == null)
		{
			myForm.radItemClassification.setVisible(false);
		}
     }
    
	/**
	 * This method return the name of the Classification Attribute
	 * @param sourcingClassificationPurpose this is the name of the element like SourcingClassificationPurpose6s
	 * @return value of the classification attribute name, or null if none is configured
	 */
	private String getClassificationAttribute(String sourcingClassificationPurpose)
    {
        // This assumes MasterData and the purpose element both exist, since only
        // ClassificationPurpose is null-checked. A void AttributeName counts as not configured.
        YFCElement cPurposeElem = getDetailModelElement().getChildElement("MasterData");
        cPurposeElem = cPurposeElem.getChildElement(sourcingClassificationPurpose);
        cPurposeElem = cPurposeElem.getChildElement("ClassificationPurpose");

        if(cPurposeElem != null && !YFCCommon.isVoid(cPurposeElem.getAttribute("AttributeName"))){
            return cPurposeElem.getAttribute("AttributeName");
        }
    	return null;
    }

    /**
     * This method is used to paint the classification
     * @param sourcingClassificationPurpose this is the name of the XML element that has to be used when painting the classification 
     * @param classificationLabel this is the label to which the classification attributes has to be painted
     * @param labelText this is the bundle key which will be used along with classification attribute name to display on the label
     * @return component for painting, or null if no classification attribute is configured
     */
    private  JComponent paintClassification(String sourcingClassificationPurpose, JLabel classificationLabel, String labelText) 
    {
    	JComponent classificationCompCreated = null;
    	String attribute = getClassificationAttribute(sourcingClassificationPurpose);
    	
        if (attribute != null) 
        {
        	// Example: labelText "Primary_Classification" with attribute "Color" shows
        	// "<Primary_Classification text> (<Color text>) ". Both parts are resolved through
        	// getString.
        	classificationLabel.setText(getString(labelText) + " (" + getString(attribute) + ") ");

			// These client properties must be set before YCMInnerClassificationAttributes is
			// built, because its constructor reads them back from the label.
			classificationLabel.putClientProperty("YFCClassificationAttribute", attribute);
			//This property will be used in getting the gridBagConstraint values for the particular label
			classificationLabel.putClientProperty("YOMSourcingClassificationPurpose", sourcingClassificationPurpose);
			YCMInnerClassificationAttributes classificationProp = new YCMInnerClassificationAttributes(classificationLabel);
		
          //If Classification attribute is configured for the category, then do the rest of
            //the processing like showing a lookup for that particular attribute or text boxes
            //depending upon the classification attribute type.
        	boolean isClassificationAttrConfiguredForDefn = true;
			YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();
			classificationCompCreated = classfactory.getClassificationDisplayComponent(
									        			isClassificationAttrConfiguredForDefn,
									        			classificationProp.associatedLabel,
									        			classificationProp.classificationAttributeXMLName,
									        			classificationProp.nameBinding,
									        			classificationProp.dataTypeBinding,
									        			classificationProp.listName,
									        			classificationProp.codeAttribute,
									        			classificationProp.descriptionAttribute,
				        								classificationProp.lookupSearchElement,
				        								"false",
				              							classificationProp.gridBagConstraints); 


			// The component goes into the same grid cell that was computed for its purpose, at
			// column 1, row 2 to 8.
			myForm.pnlProduct.add(classificationCompCreated,classificationProp.gridBagConstraints);
        }
        else
        {
            classificationLabel.setVisible(false);
        }
        
        return classificationCompCreated;
    }
    
    /**
     * Class YCMInnerClassificationAttributes is used to store some of the attributes used by 
     * the Category classification functionality. 
     * associatedLabel - Label with which the classification attribute is associated with
     */
    private class YCMInnerClassificationAttributes
    {
    	private JLabel associatedLabel = null;
    	private String classificationAttributeXMLName = null;
    	private String sourcingClassificationPurpose = null;
    	
    	//Start attributes for the classification lookup. These will be 
    	//passed to the classification attribute factory.
    	private String nameBinding = null;
    	private String dataTypeBinding = "Text-40";
    	/**
    	 * Lookup values come from the Categories element that initClassificationLookup adds under
    	 * MasterData.
    	 */
    	private String listName = "xml:/SourcingRuleHeader/MasterData/Categories@Category";
    	private String codeAttribute = "CategoryID";
    	private String descriptionAttribute = "CategoryID";
    	private YFCElement lookupSearchElement = YFCDocument.createDocument("SearchElement").getDocumentElement();
    	//End attributes for the classification lookup.
    	private GridBagConstraints gridBagConstraints = null; 
    	
    	/**
    	 * The label must already carry both client properties. A missing purpose property makes
    	 * setNameBindingForLookup throw on equals().
    	 */
    	public YCMInnerClassificationAttributes(JLabel lblClassification)
    	{
    		this.associatedLabel = lblClassification;
    		initAttributes();
    	}
		
    	private void initAttributes()
    	{
        	this.classificationAttributeXMLName = (String) associatedLabel.getClientProperty("YFCClassificationAttribute");
        	this.sourcingClassificationPurpose = (String) associatedLabel.getClientProperty("YOMSourcingClassificationPurpose");
		   
        	//Set the name of the binding here.
			setNameBindingForLookup(sourcingClassificationPurpose);
			
			gridBagConstraints = getGridBagConstraints(sourcingClassificationPurpose);
            YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
			// The lookup search is limited to the calling organization and this classification
			// attribute.
			tElm.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));
			tElm.setAttribute("AttributeName", classificationAttributeXMLName);
    	}
    	
    	/**
    	 * Any purpose not matched above falls through to ItemClassification7.
    	 */
    	private void setNameBindingForLookup(String sourcingClassificationPurpose)
    	{
    		if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE1))
    		{
    			nameBinding = "xml:/SourcingRuleHeader@ItemClassification";
    		}
    		else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE2))
    		{
    			nameBinding = "xml:/SourcingRuleHeader@ItemClassification2";
    		}
    		else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE3))
    		{
    			nameBinding = "xml:/SourcingRuleHeader@ItemClassification3";
    		}
    		else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE4))
    		{
    			nameBinding = "xml:/SourcingRuleHeader@ItemClassification4";
    		}
    		else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE5))
    		{
    			nameBinding = "xml:/SourcingRuleHeader@ItemClassification5";
    		}
    		else if (sourcingClassificationPurpose.equals(CLASSIFICATION_PURPOSE6))
    		{
    			nameBinding = "xml:/SourcingRuleHeader@ItemClassification6";
    		}
    		else // for CLASSIFICATION_PURPOSE7
    		{
    			nameBinding = "xml:/SourcingRuleHeader@ItemClassification7";
    		}
    		
    	}

    	/**
    	 * Purposes 1 to 7 map to grid rows 2 to 8 in column 1. Every cell has a 5-pixel right
    	 * inset, and any unknown purpose goes to row 8.
    	 */
    	private GridBagConstraints getGridBagConstraints(String purpose)
    	{
    		int topInset = 0;
    		int leftInset = 0;
    		int bottomInset = 0;
    		int rightInset = 5;

    		int gridx;
    		int gridy;

    		if (purpose.equals(CLASSIFICATION_PURPOSE1))
			{
				gridx = 1;
				gridy = 2;
			}
			else if (purpose.equals(CLASSIFICATION_PURPOSE2))
			{
				gridx = 1;
				gridy = 3;
			}
			else if (purpose.equals(CLASSIFICATION_PURPOSE3))
			{
				gridx = 1;
				gridy = 4;
			}
			else if (purpose.equals(CLASSIFICATION_PURPOSE4))
			{
				gridx = 1;
				gridy = 5;
			}
			else if (purpose.equals(CLASSIFICATION_PURPOSE5))
			{
				gridx = 1;
				gridy = 6;
			}
			else if (purpose.equals(CLASSIFICATION_PURPOSE6))
			{
				gridx = 1;
				gridy = 7;
			}
			else // for purpose = CLASSIFICATION_PURPOSE7
			{
				gridx = 1;
				gridy = 8;
			}

			return getGridBagConstraints(gridx,gridy,topInset,leftInset,bottomInset,rightInset);
    		
    	}
		
		private GridBagConstraints getGridBagConstraints(
				int gridx,
				int gridy,
				int topInset,
				int leftInset,
				int bottomInset,
				int rightInset) {
			
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
	
			gridBagConstraints.gridx = gridx;
			gridBagConstraints.gridy = gridy;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.insets = new Insets(topInset,leftInset,bottomInset,rightInset);
			
			return gridBagConstraints;
		}
    }
  /**
   * These are empty implementations of the change-listener interface, so change events are ignored
   * here.
   */
  public void handleChange(YCPUIChangeEvent event) {
        
    }

    public void handleCreate(YCPUIChangeEvent event) {
        
    }

    public void handleDelete(YCPUIChangeEvent event) {
        
    }
}
