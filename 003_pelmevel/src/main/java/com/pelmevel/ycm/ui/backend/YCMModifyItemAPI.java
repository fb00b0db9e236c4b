package com.pelmevel.ycm.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_Item_TagBase;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.YCMAssociationManager;
import com.pelmevel.ycm.business.YCMCategoryDomainManager;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.ycm.business.YCMQueryExecutionManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DOMException;

/**
 * Additional methods on the application server to be invoked directly
 * from the client UI.
 */

public class YCMModifyItemAPI extends YCMMasterData{
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMModifyItemAPI.class);
	/**
	 * These are field names that are never offered as identifier tags. They are the audit and key
	 * columns plus the lot fields, which are attributes of the item tag itself. getAtributeTags
	 * adds more names to this map at run time.
	 */
	static Map  preventedIdentifierFieldsMap = new HashMap();
	static Map preventedDescriptorFieldsMap ;
	
	static {
		preventedIdentifierFieldsMap.put("Createprogid", "Y");
		preventedIdentifierFieldsMap.put("Createts", "Y");
		preventedIdentifierFieldsMap.put("Createuserid", "Y");
		preventedIdentifierFieldsMap.put("Lockid", "Y");
		preventedIdentifierFieldsMap.put("Modifyprogid", "Y");
		preventedIdentifierFieldsMap.put("Modifyts", "Y");
		preventedIdentifierFieldsMap.put("Modifyuserid", "Y");
		preventedIdentifierFieldsMap.put("ItemTagKey", "Y");
		preventedIdentifierFieldsMap.put("ItemKey", "Y");
		preventedIdentifierFieldsMap.put("LotKeyReference", "Y");
		preventedIdentifierFieldsMap.put("ManufacturingDate", "Y");
		preventedIdentifierFieldsMap.put("LotExpirationDate", "Y");
		preventedIdentifierFieldsMap.put("LotAttribute1", "Y");
		preventedIdentifierFieldsMap.put("LotAttribute2", "Y");
		preventedIdentifierFieldsMap.put("LotAttribute3", "Y");
		
		
		// The descriptor list leaves out the lot fields, so those can be chosen as descriptors but
		// not as identifiers.
		preventedDescriptorFieldsMap = new HashMap();
		preventedDescriptorFieldsMap.put("Createprogid", "Y");
		preventedDescriptorFieldsMap.put("Createts", "Y");
		preventedDescriptorFieldsMap.put("Createuserid", "Y");
		preventedDescriptorFieldsMap.put("Lockid", "Y");
		preventedDescriptorFieldsMap.put("Modifyprogid", "Y");
		preventedDescriptorFieldsMap.put("Modifyts", "Y");
		preventedDescriptorFieldsMap.put("Modifyuserid", "Y");
		preventedDescriptorFieldsMap.put("ItemTagKey", "Y");
		preventedDescriptorFieldsMap.put("ItemKey", "Y");
		
	}
	

	public YCMModifyItemAPI(){
		if(YFCLogManager.verboseEnabled)cat.verbose("YCMModifyItemAPI- No Parameters");
	}


	public YFCDocument getModifyItemDetails(YFCDocument inDoc){
		cat.beginTimer("getModifyItemDetails");
		try{
			if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:"+YFCLogUtil.toString(inDoc));
			YFSContext oCtx = getContext();
			oCtx.setProgID("YCMModifyItemApi");
			YFCDocument outDoc = YFCDocument.createDocument();
	
			YCMItemManager oItemMgr = new YCMItemManager();

			outDoc.setLocale(oCtx.getYFCLocale());
			YFCElement inDocElement = inDoc.getDocumentElement();

			String callingOrgCode = inDocElement.getAttribute("CallingOrganizationCode");

			YFCDocument dtlInputDoc = YFCDocument.createDocument();
			YFCElement dtlNode = (YFCElement) dtlInputDoc.importNode(inDocElement,true);
			dtlInputDoc.appendChild(dtlNode);

			//get details for EXISTING item only. Items can be modeled in the Item Model Page.
			//get item details for an existing item
			outDoc = oItemMgr.getItemDetails(oCtx,dtlInputDoc,null);

			//if item does not already exist then return empty document. This is NON-EXISTENT
			//i.e. modeled item. So return empty document which can be populated using UI.
			if(YFCObject.isVoid(outDoc))
				outDoc = YFCDocument.createDocument("Item");

			YFCElement itemNodeElement  = (YFCElement) outDoc.getDocumentElement();
			
			String itemsOrgCode = inDocElement.getAttribute("OrganizationCode");
		
			itemNodeElement.setAttribute( "OrganizationCode",itemsOrgCode);



			itemNodeElement.getChildElement("PrimaryInformation");

			itemNodeElement.getChildElement("InventoryParameters");
			if(inDocElement.hasAttribute("ResourceIDForMasterData")){
				//set resource id and calling org code and refresh master data on the client
				itemNodeElement.setAttribute("ResourceIDForMasterData",inDocElement.getAttribute("ResourceIDForMasterData"));
				itemNodeElement.setAttribute("CallingOrganizationCode",callingOrgCode);

				// This must come before massageExclusionList and the alias and
				// additional-attribute defaults, because all three read the MasterData child that
				// this call populates.
				super.refreshMasterData(outDoc);

				
				YFCElement mstrDataElement = (YFCElement)itemNodeElement.getChildElement("MasterData");
				massageExclusionList(mstrDataElement);
			}

			setItemAliasDefaults(itemNodeElement);
			setAddlAttribDefaults(itemNodeElement);
		
		// PrimaryInformation is created here if missing, as it is for the empty "Item" document
		// built above.
		if(YFCCommon.isVoid(outDoc.getDocumentElement().getChildElement("PrimaryInformation", true).getAttribute("CostCurrency")))
				outDoc.getDocumentElement().getChildElement("PrimaryInformation").setAttribute("CostCurrency", getLocale().getCurrency());

			if(outDoc!=null){
				YFCDataBuf buff = new YFCDataBuf(); 
				// The installation-level USE_LOGICAL_KITS rule is copied onto the root element so
				// the client can read it.
				String sLogicalKitRule = YFSRuleManager.getSystemRules(getContext(),buff,"INSTALLATION", "USE_LOGICAL_KITS");
				outDoc.getDocumentElement().setAttribute( "USE_LOGICAL_KITS", sLogicalKitRule);
			}
			

			//PROPAGATING UOM DATA FROM INVENTORY TAB TO PRICING TAB
			getItemUOMData(oCtx, itemsOrgCode, itemNodeElement);
			//classification attributes for the classification tab
			importCategoriesNodeForDynamicLookup(outDoc.getDocumentElement());
			return outDoc;
		}finally{
			cat.endTimer("getModifyItemDetails");
		}
	}

	public YFCDocument deleteItem(YFCDocument inDoc) {
		if(YFCLogManager.verboseEnabled)cat.verbose("deleteItem Parameters:"+YFCLogUtil.toString(inDoc));
		YFCDocument inputDoc = YFCDocument.createDocument("ItemList");

		YFCElement inputElem =  inputDoc.getDocumentElement();
		inputElem.appendChild(inputElem.importNode(inDoc.getDocumentElement()));

		YCMItemManager oItemMgr = new YCMItemManager();

		// This assumes the input root is an Item. Otherwise getChildElement returns null and this
		// line fails.
		YFCElement eMasterData = inputElem.getChildElement("Item")
				.getChildElement("MasterData");

		// MasterData is UI-only, so it is removed before modifyItem. The deletion itself is
		// expected to be driven by the Action attribute of the incoming Item.
		if (eMasterData != null)
			inputElem.getChildElement("Item").removeChild(eMasterData);

		oItemMgr.modifyItem(getContext(), inputDoc );

		return inDoc;
	  }


	public YFCDocument setModifyKitItemDetails(YFCDocument inDoc) {
		if(YFCLogManager.verboseEnabled)cat.verbose("setModifyKitItemDetails Parameters:"+YFCLogUtil.toString(inDoc));
		YFCElement KitItem = null;
		Iterator k;
		YFCElement tmpKitItem;
		YFCElement KitItemList = inDoc.getDocumentElement();
		// The input may be a KitItemList, in which case only its first KitItem is used, or a
		// single KitItem. Any other root skips all work and returns the input unchanged.
		if (YFCObject.equals(KitItemList.getNodeName(),"KitItemList")) {
			k = KitItemList.getChildren();
			while (k.hasNext()){
				tmpKitItem = (YFCElement) k.next();
				if (YFCObject.equals(tmpKitItem.getNodeName(),"KitItem")) {
					KitItem = tmpKitItem;
					break;
				}
			}
		} else if (YFCObject.equals(KitItemList.getNodeName(),"KitItem"))
			KitItem = KitItemList;

		if (KitItem != null) {

			YFCDocument outDoc = YFCDocument.createDocument();
			YCMItemManager oItemMgr = new YCMItemManager();

			// get input attributes
			if(KitItem.hasAttribute("ComponentItemKey"))
				KitItem.removeAttribute("ComponentItemKey");
			String sItemKey = KitItem.getAttribute("ItemKey");
			String sComponentItemID = KitItem.getAttribute("ComponentItemID");
			String sComponentOrganizationCode = KitItem.getAttribute("ComponentOrganizationCode");
			String sComponentUnitOfMeasure = KitItem.getAttribute("ComponentUnitOfMeasure");

			java.util.Map mComponent = KitItem.getAttributes();

			if(YFCLogManager.verboseEnabled)cat.verbose("ItemKey="+sItemKey+" sComponentItemID="+sComponentItemID+" mComponent="+mComponent.toString());

			// getItemDetails - GETTING DATA FROM THE DB for the kit code
			YFCDocument inputGetItemDetailsDoc = YFCDocument.createDocument("Item");
			YFCElement inputGetItemDetailsElem = inputGetItemDetailsDoc.getDocumentElement();

			inputGetItemDetailsElem.setAttribute("ItemKey", sItemKey);

			YFCDocument templateDoc = YFCDocument.createDocument("Item");
			YFCElement templateElem = templateDoc.getDocumentElement();

			templateElem.setAttribute("ItemKey", "");
			templateElem.setAttribute("ItemID", "");
			templateElem.setAttribute("OrganizationCode", "");
			templateElem.setAttribute("UnitOfMeasure", "");
			templateElem.createChild("Components");
			//PRIMARY INFORMATION NEEDED IN TEMPLATE
			templateElem.createChild("PrimaryInformation");

			// GETTING THE ITEM DETAILS from the DB
			outDoc = oItemMgr.getItemDetails(getContext(), inputGetItemDetailsDoc, templateDoc);


			YFCElement outElem = outDoc.getDocumentElement();

			java.util.Map mItem = outElem.getAttributes();


			// modifyItem
			YFCDocument inputModifyItemDoc = YFCDocument.createDocument("ItemList");
			YFCElement inputModifyItemElem = inputModifyItemDoc.getDocumentElement();

			YFCElement eItem = inputModifyItemElem.getChildElement("Item", true);
			eItem.setAttributes(mItem);

			YFCElement primaryInfo = eItem.getChildElement("PrimaryInformation", true);
			if (!YFCCommon.isVoid(outElem.getChildElement("PrimaryInformation"))){
				primaryInfo.setAttribute("KitCode",outElem.getChildElement("PrimaryInformation").getAttribute("KitCode"));
			}
			// IsModelItem is forced to "N" on every kit edit.
			primaryInfo.setAttribute("IsModelItem","N");

			YFCElement eInComponents = eItem.getChildElement("Components", true);
			// Reset="Y" replaces the whole component list. Every existing component must therefore
			// be copied back in, or it would be lost.
			eInComponents.setAttribute("Reset","Y");
			YFCElement eComponents = outElem.getChildElement("Components");
			Iterator k1;
			YFCElement tmpComponent;
			boolean bAddNew = true;

			YFCElement eInComponent;
			// This assumes the fetched item has a Components element; the template above requests
			// it.
			k1 = eComponents.getChildren();

			while (k1.hasNext()) {
				tmpComponent = (YFCElement) k1.next();
				if (tmpComponent != null) {
					if (YFCLogManager.verboseEnabled)
						cat.verbose("ComponentItemID="+tmpComponent.getAttribute("ComponentItemID"));
					// A component matches when item ID, UOM and organization are all equal. If it
					// matches and AddFlag is "Y", a duplicate is rejected. If DeleteFlag is
					// present, the component is left out, which removes it. Otherwise it is
					// replaced with the input's attributes.
					if (YFCObject.equals(tmpComponent.getAttribute("ComponentItemID"), sComponentItemID)
							&& YFCObject.equals(tmpComponent.getAttribute("ComponentUnitOfMeasure"), sComponentUnitOfMeasure)
							&& YFCObject.equals(tmpComponent.getAttribute("ComponentOrganizationCode"), sComponentOrganizationCode)) {
						bAddNew = false;
						if (YFCObject.equals(KitItem.getAttribute("AddFlag"), "Y")) {
							YFCException ex = new YFCException("YFC0001");
							ex.setAttribute("Details", "This Kit Component already exists");
							throw ex;
						} else if (!KitItem.hasAttribute("DeleteFlag")){
							eInComponent = eInComponents.createChild("Component");
							eInComponent.setAttributes(mComponent);
						}
					} else
						eInComponents.appendChild(eInComponents.importNode(tmpComponent));
				}
			}

			// No existing component matched, so the input is added as a new component. This also
			// happens when DeleteFlag is set on a component that did not exist.
			if (bAddNew) {
				eInComponent = eInComponents.createChild("Component");
				eInComponent.setAttributes(mComponent);
			}

			if(YFCLogManager.verboseEnabled)
				cat.verbose("modifyItem inputModifyItemDoc="+inputModifyItemDoc.getString());

			//call modify item to update component attributes
			oItemMgr.modifyItem(getContext(),inputModifyItemDoc);
			if (!KitItem.hasAttribute("DeleteFlag")) {
				//getItemDetails
				YFCDocument newOutDoc = oItemMgr.getItemDetails(getContext(), inputGetItemDetailsDoc, templateDoc);
				YFCDocument outputDoc = YFCDocument.createDocument("KitItem");
				YFCElement newOutElem = (YFCElement) newOutDoc.getElementsByTagName("Components").item(0);

				Iterator j;
				YFCElement childElem;

				if(newOutElem != null){
					j = newOutElem.getChildren();
					while (j.hasNext()) {
						childElem = (YFCElement) j.next();
						// This matches on item ID and UOM only, not organization. If several
						// components match, the last one's attributes win.
						if (YFCCommon.equals(childElem.getAttribute("ComponentItemID"), sComponentItemID)
								&& YFCCommon.equals(childElem.getAttribute("ComponentUnitOfMeasure"), sComponentUnitOfMeasure)){
							outputDoc.getDocumentElement().setAttributes(childElem.getAttributes());
						}
					}
				}

				return outputDoc;
			}
		}
		// This is returned for deletes and for input without a KitItem.
		return inDoc;
	}
	
	
private void importCategoriesNodeForDynamicLookup(YFCElement itemModelElem){
	YFCElement masterDataElem = itemModelElem.getChildElement("MasterData", true);
	masterDataElem.getChildElement("Categories", true);
	YFCDocument tDoc = YFCDocument.createDocument("ItemClassificationAttributes");
		tDoc.getDocumentElement().setAttribute("OrganizationCode", itemModelElem.getAttribute("OrganizationCode"));
		tDoc.getDocumentElement().setAttribute("CallingOrganizationCode", itemModelElem.getAttribute("OrganizationCode"));
	tDoc.getDocumentElement().setAttribute("CategoryConfigured", "");
	
	YCMCategoryDomainManager catMgr = new YCMCategoryDomainManager();

	YFCDocument itemAttributes = catMgr.getItemClassificationAttributes(getContext(),tDoc);
	((YFCElement) itemModelElem.getChildElement("MasterData")).importNode(itemAttributes.getDocumentElement());
	
}


	/**
	 * Saves the item model using modifyItem and then returns the item model again
	 * as built by getModifyItemDetails, so that all properties of the model are complete.
	 */
	public YFCDocument setModifyItemDetails(YFCDocument inDoc){
		cat.beginTimer("setModifyItemDetails");
		try{
			//support for additional tags.
			//MASSAGING THE INPUT DOC IN CASE THE API CALL IS ASKING FOR THIS.
			YFCElement inElem = inDoc.getDocumentElement();
			
			if(inElem != null){
				YFCElement inventoryParametersElem = inElem.getChildElement(
								"InventoryParameters");
				
				if(inventoryParametersElem != null) {
					String tagControlFlag = inventoryParametersElem.
										getAttribute("TagControlFlag");
					// Tag attributes are rebuilt only when TagControlFlag is "Y" or "S". Any other
					// value leaves InventoryTagAttributes exactly as sent.
					if (YFCObject.equals(tagControlFlag, "Y") || 
								YFCObject.equals(tagControlFlag, "S")) {
						Map tagMap = new HashMap();
						updateInventoryTagAttributes(inDoc.getDocumentElement(),
								"IdentifierTagAttributes", tagMap);
						updateInventoryTagAttributes(inDoc.getDocumentElement(),
								"DescriptorTagAttributes", tagMap);

					}
				}
			}
			//END OF support for additional tags.
			
			
			//ITEM UOM
			if(inElem != null){
				// This maps the UI flag YCMIsPricingUOMInventoryUOMDifferent back to
				// PricingUOMStrategy before modifyItem runs. getItemUOMData does the reverse on
				// the way out.
				setItemUOMData(inDoc.getDocumentElement());
			}
			
			
			//end ITEM UOM
			if(YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:"+YFCLogUtil.toString(inDoc));
			YFSContext oCtx = getContext();
			oCtx.setProgID("YCMModifyItemApi");

			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(oCtx.getYFCLocale());

			YCMItemManager oItemMgr = new YCMItemManager();
			//for setItemDetails input is an ItemList
			YFCDocument inputDoc = YFCDocument.createDocument("ItemList");

			YFCElement inputElem = inputDoc.getDocumentElement();
			inputElem.appendChild(inputElem.importNode(inDoc.getDocumentElement()));

			YFCElement tmpItem, tmpJunkElem;
			Iterator j, k;
			j = inputElem.getChildren();
			// Only the first Item child is cleaned, because of the break at the end. The nodes
			// removed here are UI-only model data that modifyItem must not receive.
			while(j.hasNext()) {
				tmpItem = (YFCElement) j.next();
				if (!YFCObject.equals(tmpItem.getNodeName(),"Item")) continue;

				k = tmpItem.getChildren();
				// Removing the current child while iterating relies on the YFC child iterator
				// allowing removal.
				while (k.hasNext()) {
					tmpJunkElem = (YFCElement) k.next();
					if (YFCObject.equals(tmpJunkElem.getNodeName(),"CategoryList")
						|| YFCObject.equals(tmpJunkElem.getNodeName(),"MasterData")
						|| YFCObject.equals(tmpJunkElem.getNodeName(),"AssociationList")
						|| YFCObject.equals(tmpJunkElem.getNodeName(),"AssociationTypesUI")
						|| YFCObject.equals(tmpJunkElem.getNodeName(),"Items")
						|| YFCObject.equals(tmpJunkElem.getNodeName(),"Queries")
						)
						tmpItem.removeChild(tmpJunkElem);
				}
				break;
			}

			// An AdditionalAttribute that has a Name but no Value, DoubleValue or IntegerValue is
			// dropped, so blank UI rows do not get stored. Only the first AdditionalAttributeList
			// in the document is examined.
			removeBlankAdditionalAttr(inputElem);
			
			oItemMgr.modifyItem(oCtx,inputDoc);
			
			//generate a new input to getModifyItemDetails that is exactly same as an input 
			//to setModifyItemDetails
			YFCDocument newInDoc = YFCDocument.createDocument();
			// This is a shallow import, so only the root element and its attributes are copied.
			// Removing Action makes the refetch a plain read of the saved item.
			newInDoc.appendChild(newInDoc.importNode(inDoc.getDocumentElement(),false));
			newInDoc.getDocumentElement().removeAttribute("Action");
			
			//Now change path of execution to get the modified item model again.
			return getModifyItemDetails(newInDoc);
		}finally{
			cat.endTimer("setModifyItemDetails");
		}
	}

	private void removeBlankAdditionalAttr(YFCElement elemItem) {
		
		YFCElement elemAddAttrList = (YFCElement) elemItem.getElementsByTagName("AdditionalAttributeList").item(0);
		if(elemAddAttrList!=null){
			Iterator i = elemAddAttrList.getChildren();
			while(i.hasNext()){
				YFCElement elemAddAttr = (YFCElement) i.next();
				if(elemAddAttr.getTagName().equals("AdditionalAttribute")){
					if(!YFCCommon.isVoid(elemAddAttr.getAttribute("Name"))){
						if(YFCCommon.isVoid(elemAddAttr.getAttribute("Value")) && 
								YFCCommon.isVoid(elemAddAttr.getAttribute("DoubleValue")) &&
								YFCCommon.isVoid(elemAddAttr.getAttribute("IntegerValue"))){
							
							elemAddAttrList.removeChild(elemAddAttr);
						}
					}
				}
			}
		}
	}

	/**
	 * Copies the selected identifier / descriptor tags of the item into the
	 * InventoryTagAttributes element (or its Extn child for extended tag attributes).
	 * Identifier tags get "02", descriptor tags get "01". When called for the
	 * descriptor tags, the descriptor tags that were not selected get "03".
	 * @param itemElem
	 * @param tagElemName
	 * @param tagMap
	 */
	private void updateInventoryTagAttributes(YFCElement itemElem, String tagElemName,
			Map tagMap) {
		
		//Get the InventoryTagAttributes element, creating it if missing
		YFCElement inventoryTagAttributesElem = itemElem.
				getChildElement("InventoryTagAttributes");
		if(inventoryTagAttributesElem==null){
				inventoryTagAttributesElem = itemElem.createChild("InventoryTagAttributes");
			}
			
		YFCElement extnElem = inventoryTagAttributesElem.getChildElement("Extn");
		
		//Get the IdentifierTagAttributeList or DescriptorTagAttributeList
		
		YFCElement tagAttribElem = itemElem.getChildElement(tagElemName);
		

			if(tagAttribElem != null) {
			
			Iterator i = tagAttribElem.getChildren();
			
			while(i.hasNext()) {
				YFCElement singleTagAttribElem = (YFCElement)i.next();
				String name = singleTagAttribElem.getAttribute("Name");
				String identifier = singleTagAttribElem.getAttribute("Identifier");
				String descriptor = singleTagAttribElem.getAttribute("Descriptor");
				String isFromExtn = singleTagAttribElem.getAttribute("Extn");
				
				/*If the extn table doesn't have the node initialized, do it now*/
				if(YFCObject.equals(isFromExtn,"Y") && extnElem == null){
				
					extnElem = inventoryTagAttributesElem.createChild("Extn");
					
				}
				
				// Identifier wins over Descriptor when both are "Y". The codes are "02" for an
				// identifier, "01" for a descriptor and "03" for not selected, and
				// getItemTagAttributes reads them back with the same meaning.
				if(YFCObject.equals(identifier,"Y")) {
					
					tagMap.put(name, "02");

						/*
						 * If not extended, then use the InventoryTagAttributes, else
						 * the extn attribute
						 */
					if(YFCObject.equals(isFromExtn,"Y")){
					
						extnElem.setAttribute(name,"02");
					
					}
					else{
					
						inventoryTagAttributesElem.setAttribute(name,"02");
					
					}
					
				}
				else if(YFCObject.equals(descriptor,"Y")) {
					
						/*
						 * A descriptor tag is also recorded as "02" in the tag map,
						 * so it is not marked as not selected.
				 		*/
					tagMap.put(name, "02");

						/*
						 * If not extended, then use the InventoryTagAttributes, else
						 * the extn attribute
						 */
					if(YFCObject.equals(isFromExtn,"Y"))
						extnElem.setAttribute(name,"01"); //01-Descriptor.
					else
						inventoryTagAttributesElem.setAttribute(name,"01"); //01-Descriptor.
					
				}
			}
			
		}
			
			// This runs only on the descriptor pass. At that point tagMap holds every name
			// selected as an identifier (first pass) or as a descriptor, so only names chosen as
			// neither get "03". The identifier pass must therefore run before this one with the
			// same map.
			if(YFCObject.equals(tagElemName, "DescriptorTagAttributes")) {
					setTagsNotSelected(inventoryTagAttributesElem, tagAttribElem, tagMap);
			}
	}

	/**
	 * Sets "03" on the inventory tag attributes (or their Extn element) for
	 * every descriptor tag that is not present in the tag map.
	 * 
	 * @param inventoryTagAttributesElem
	 * @param DescTagAttribElem
	 * @param tagMap
	 */
	private void setTagsNotSelected(YFCElement inventoryTagAttributesElem,
			YFCElement DescTagAttribElem, Map tagMap) {
		
		YFCElement extnElem = inventoryTagAttributesElem.getChildElement("Extn");
		
		if(DescTagAttribElem != null) {
			
			Iterator i = DescTagAttribElem.getChildren();
			while(i.hasNext()) {
				
				YFCElement singleTagAttribElem = (YFCElement)i.next();
				String name = singleTagAttribElem.getAttribute("Name");
				String isFromExtn = singleTagAttribElem.getAttribute("Extn");
				
				// When the name is extended and InventoryTagAttributes has no Extn child, this
				// call hits a null. The update method creates Extn while scanning, but only for
				// its own list, so this depends on that method having run first.
				if(!tagMap.containsKey(name)) {
					
					/* If not extended, then use the InventoryTagAttributes, else
					 * the extn attribute
					 */
					if(YFCObject.equals(isFromExtn,"Y")) 
						extnElem.setAttribute(name,"03");
					else
						inventoryTagAttributesElem.setAttribute(name,"03");
					
				} 
			}
		}
		
	}
	
	private void setItemAliasDefaults(YFCElement element){
		cat.beginTimer("setItemAliasDefaults");
		try{
			if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:"+YFCLogUtil.toString(element));
			YFCElement aliasTypes = (YFCElement)element.getChildElement("ItemAliasList");
			YFCElement aliasMasterData = (YFCElement)element.getChildElement("MasterData"); 
			YFCElement aliasMstrTypes=null,fromDBAliasType=null, aliasMstrType=null, newAliasType=null;

			// Without MasterData there is nothing to merge, and ItemAliasList is left untouched.
			if ( aliasMasterData == null ) return;
			aliasMstrTypes = (YFCElement)aliasMasterData.getChildElement("Aliass");
			if (aliasMstrTypes == null)
				aliasMstrTypes = (YFCElement)aliasMasterData.createChild("Aliass");

			YFCDocument curDoc = element.getOwnerDocument();

			// Elements appended to aliasMstrTypes in this loop are themselves children of the list
			// being iterated. Whether they are visited again depends on the YFC iterator.
			Iterator i = aliasMstrTypes.getChildren();
			while ( i.hasNext() ) {
				aliasMstrType = (YFCElement) i.next();
				if (aliasTypes != null)
					fromDBAliasType = getDBNodeForAliasType(aliasMstrType, aliasTypes);

				//Add the node to the top-level ItemAliasList which has name / short description elements
				try {
					// The alias code is used as an element name, so a code that is not a valid XML
					// name throws DOMException, and that alias is skipped silently.
					newAliasType = (YFCElement) curDoc.createElement(aliasMstrType.getAttribute("CodeValue"));
					newAliasType.setAttribute("AliasName", aliasMstrType.getAttribute("CodeValue"));
					newAliasType.setAttribute("AliasShortDescription", aliasMstrType.getAttribute("CodeShortDescription"));

					if (fromDBAliasType != null)
						newAliasType.setAttribute("AliasValue", fromDBAliasType.getAttribute("AliasValue") );
					aliasMstrTypes.appendChild(newAliasType);
				} catch (DOMException ex){
					//probably duplicated attribute - in theory shouldn't happen
				}
			}

			//for any remaining AliasTypes - picked up from real data and with no master data available...
			if (aliasTypes != null) {
				Iterator j = aliasTypes.getChildren();
				while ( j.hasNext() ) {   
					YFCElement aliasTypeElem = (YFCElement) j.next();
					// MasterDataFound is set by getDBNodeForAliasType. Aliases stored on the item
					// but with no master-data code are still shown, with their name in brackets as
					// the description.
					if(!aliasTypeElem.getBooleanAttribute("MasterDataFound")){
						try{
							newAliasType = (YFCElement) curDoc.createElement(aliasTypeElem.getAttribute("AliasName"));
							newAliasType.setAttribute("AliasName",aliasTypeElem.getAttribute("AliasName"));
							newAliasType.setAttribute("AliasShortDescription", "[" + aliasTypeElem.getAttribute("AliasName") + "]");
							newAliasType.setAttribute("AliasValue",aliasTypeElem.getAttribute("AliasValue"));
							aliasMstrTypes.appendChild(newAliasType);
						} catch (DOMException ex){
							//probably duplicated attribute - in theory shouldn't happen
						}
					} //end if master data alias not found
				} //end while
			}
		}finally{
			cat.endTimer("setItemAliasDefaults");
		}
	}

	private YFCElement getDBNodeForAliasType(YFCElement aliasMstrType, YFCElement aliasTypes){
		cat.beginTimer("getDBNodeForAliasType");
		try{
			if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:"+YFCLogUtil.toString(aliasMstrType)+":"+YFCLogUtil.toString(aliasTypes));
			YFCElement aliasType =null, retValElem = null;
			String mstrAliasName, dbAliasName;
			Iterator i = aliasTypes.getChildren();
			while ( i.hasNext() ) {
				aliasType = (YFCElement) i.next() ;

				dbAliasName = aliasType.getAttribute("AliasName");
				mstrAliasName = aliasMstrType.getAttribute("CodeValue");
				if (  YFCObject.equals(mstrAliasName, dbAliasName)  ){
					// This flag is read later by setItemAliasDefaults. Only the first alias with a
					// matching name is marked.
					aliasType.setAttribute("MasterDataFound",true); //used to identify missing master data alias types
					retValElem = aliasType;
					break;
				}
			}
			return retValElem;
		}finally{
			cat.endTimer("getDBNodeForAliasType");
		}
	}



	private void setAddlAttribDefaults(YFCElement element){
		cat.beginTimer("setAddlAttribDefaults");
		try{
			if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:"+YFCLogUtil.toString(element));
			YFCElement addlAttribTypes = (YFCElement)element.getChildElement("AdditionalAttributeList");
			YFCElement mstrData = (YFCElement)element.getChildElement("MasterData"); 
			YFCElement mstrElems=null,fromDB=null, mstrElem=null, newElem=null;

			if (mstrData == null) return;
			mstrElems =  (YFCElement)mstrData.getChildElement("ItemAddlAttributes");
			if (mstrElems == null)
				mstrElems = (YFCElement)mstrData.createChild("ItemAddlAttributes");

			YFCDocument curDoc = element.getOwnerDocument();

			Iterator i = mstrElems.getChildren();
			while (i.hasNext()) { 
				mstrElem = (YFCElement) i.next();
				// When AdditionalAttributeList is null there is no stored value to look up, and the
				// cleanup loop below is skipped.
				fromDB = addlAttribTypes == null ? null : getDBNodeForAddlAttrib(mstrElem, addlAttribTypes);

				//Add the node to the master data ItemAddlAttributes
				try{
				    newElem = (YFCElement) curDoc.createElement(mstrElem.getAttribute("CodeValue"));
				    newElem.setAttribute("Name", mstrElem.getAttribute("CodeValue"));

				    newElem.setAttribute("CodeShortDescription", mstrElem.getAttribute("CodeShortDescription"));
				    if(fromDB != null)
				        newElem.setAttribute("Value", fromDB.getAttribute("Value") );
				    mstrElems.appendChild(newElem);
				} catch (DOMException ex){
				    //probably duplicated attribue: in theory shouldn't
				}
			}

			//remove remaining addl attributes values that do not have a corresponding master data value
			if (addlAttribTypes == null) return;
			Iterator j = addlAttribTypes.getChildren();
			// Stored additional attributes that have no master-data entry are removed from the
			// output. Aliases, by contrast, are kept.
			while(j.hasNext()){
				YFCElement addlAttribTypeElem = (YFCElement)j.next();
				if(!addlAttribTypeElem.getBooleanAttribute("MasterDataFound")) addlAttribTypes.removeChild(addlAttribTypeElem);
			}
		}finally{
			cat.endTimer("setAddlAttribDefaults");
		}
	}

	private YFCElement getDBNodeForAddlAttrib(YFCElement mstrElem, YFCElement addlAttribTypes){
		cat.beginTimer("getDBNodeForAddlAttrib");
		try{
			if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:"+YFCLogUtil.toString(mstrElem)+":"+YFCLogUtil.toString(addlAttribTypes));
			YFCElement dbElem =null, retValElem = null;
			String mstrAttribName, dbAttribName;
			Iterator i = addlAttribTypes.getChildren();
			while ( i.hasNext() ) {
				dbElem = (YFCElement) i.next() ;
				dbAttribName = dbElem.getAttribute("Name");
				mstrAttribName = mstrElem.getAttribute("CodeValue");
				if (  YFCObject.equals(mstrAttribName, dbAttribName)  ){
					// This flag is read by setAddlAttribDefaults. Any attribute left without it is
					// removed there.
					dbElem.setAttribute("MasterDataFound",true); //used to identify missing master data attrib types
					retValElem = dbElem;
					break;
				}
			}
			return retValElem;
		}finally{
			cat.endTimer("getDBNodeForAddlAttrib");
		}
	}

	/**
	 * Builds the AssociationList input used to fetch the associations of an item.
	 * 
	 * @param inDoc
	 * @return
	 */
	private YFCDocument getItemAssociationDetailsInput(YFCDocument inDoc){
		cat.beginTimer("getItemAssociationDetailsInput");
		try{
			if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:"+YFCLogUtil.toString(inDoc));
			YFCElement modelElement = inDoc.getDocumentElement();
			YFCDocument outDoc = YFCDocument.createDocument("AssociationList");
			YFCElement outElement = outDoc.getDocumentElement();

			outElement.setAttribute("OrganizationCode",modelElement.getAttribute("OrganizationCode"));
			outElement.setAttribute("ItemID",modelElement.getAttribute("ItemID"));
			outElement.setAttribute("ItemKey",modelElement.getAttribute("ItemKey"));
			outElement.setAttribute("UnitOfMeasure",modelElement.getAttribute("UnitOfMeasure"));
			outElement.setAttribute("AssociationType",modelElement.getAttribute("AssociationType"));
			//this is a flag to indicate that even unpublished items should be fetched.
			outElement.setAttribute("GetUnpublishedItems","Y");
			outElement.setAttribute("ExecuteQueries","N");
			return outDoc;
		}finally{
			cat.endTimer("getItemAssociationDetailsInput");
		}
	}
	
	public YFCDocument deleteQueryXMLDetails(YFCDocument inDoc){
		cat.beginTimer("deleteQueryXMLDetails");
		try{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:"+YFCLogUtil.toString(inDoc));
		YFSContext oCtx = getContext();
		oCtx.setProgID("YCMModifyItemApi");
		YFCElement inDocElement = inDoc.getDocumentElement();

		String queryKey = inDocElement.getAttribute("QueryKey");

		YCMQueryExecutionManager queryExecMgr = new YCMQueryExecutionManager();

		queryExecMgr.deleteQuery(oCtx, queryKey);
		return inDoc;
		}finally{
			cat.endTimer("deleteQueryXMLDetails");
		}
	}

	private void massageExclusionList(YFCElement elem){
		cat.beginTimer("massageExclusionList");
		try{
			if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:"+YFCLogUtil.toString(elem));
			YFCElement exclusionListElement = (YFCElement)elem.getElementsByTagName("Exclusions").item(0);
			if(exclusionListElement!=null){
				YFCElement exclusionElem =null;
				Iterator i = exclusionListElement.getChildren();
				while(i.hasNext()){
					exclusionElem = (YFCElement)i.next();
					exclusionElem.setAttribute("ExclusionCode",exclusionElem.getAttribute("CodeValue"));
				}
			}
		}finally{
			cat.endTimer("massageExclusionList");
		}
	}

	public YFCDocument getTagIdentifiers(YFCDocument inDoc){
		return getItemTagAttributes(inDoc, "Identifier");
	}


	public YFCDocument getTagDescriptors(YFCDocument inDoc){
		return getItemTagAttributes(inDoc, "Descriptor");
	}


	public YFCDocument getItemTagAttributes(YFCDocument inDoc, String tagType){
		YFCElement inElem = inDoc.getDocumentElement();
		String itemKey = inElem.getAttribute("ItemKey");
		
		YFCDocument newInDoc = YFCDocument.createDocument("Item");
		YFCElement newInElem = newInDoc.getDocumentElement();
		newInElem.setAttribute("ItemKey", itemKey);
		
		//getItemDetails
		newInElem.setAttribute("ExternalAPIName", "getItemDetails");
		YFCDocument  getItemDetailsOutDoc = getExposedAPI(newInDoc);
		
		YFCElement getItemDetailsOutElem = getItemDetailsOutDoc.getDocumentElement();
		YFCElement inventoryTagAttributesElem = getItemDetailsOutElem.
								getChildElement("InventoryTagAttributes");
							
		
		YFCElement extnElem = null;
		
		if(inventoryTagAttributesElem != null){
			extnElem = inventoryTagAttributesElem.getChildElement("Extn");
		}
		//get top level tag attributes for the requested tag type.
		YFCDocument tagAttributeDoc = getAtributeTags(tagType);
		YFCElement tagAttributeElem = tagAttributeDoc.getDocumentElement();

		//get child tag attributes
		if(tagAttributeElem != null) {
			Iterator i = tagAttributeElem.getChildren();
			YFCElement singleTagAttributeElem;
			String name, attributeValue;
			
			while( i.hasNext()) {
				singleTagAttributeElem = (YFCElement) i.next();
				name = singleTagAttributeElem.getAttribute("Name");
				
				if(inventoryTagAttributesElem != null) {
					attributeValue = "";
					if(inventoryTagAttributesElem.hasAttribute(name))
						attributeValue = inventoryTagAttributesElem.getAttribute(name);
					else if (extnElem != null && extnElem.hasAttribute(name))
						attributeValue = extnElem.getAttribute(name);
					
					// Each listed tag is marked "Y" only when the stored code matches the
					// requested type: "01" for Descriptor and "02" for Identifier. The base
					// attribute is checked before Extn.
					if(YFCObject.equals(attributeValue, "01") 
							&& YFCObject.equals(tagType, "Descriptor"))
						singleTagAttributeElem.setAttribute(tagType, "Y");
					else if(YFCObject.equals(attributeValue, "02") 
							&& YFCObject.equals(tagType, "Identifier"))
						singleTagAttributeElem.setAttribute(tagType, "Y");
						
				}
			}
		}
		return tagAttributeDoc;
	}
	
	private YFCDocument getAtributeTags(String tagType){
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement root;
		if(YFCObject.equals(tagType, "Identifier")){
			root = (YFCElement) outDoc.createElement("IdentifierTagAttributes");
			outDoc.appendChild(root);
		} else {
			root = (YFCElement) outDoc.createElement("DescriptorTagAttributes");
			outDoc.appendChild(root);
		}
	
		YFCElement tagAttributesElem = outDoc.getDocumentElement();
		
		YFS_Item_TagBase.newInstance();
		Set attributeSet =  YFS_Item_Tag.getXMLAttributeNames();
		Iterator i = attributeSet.iterator();
		String attributeName;
		while(i.hasNext()){
			attributeName = (String)i.next();
			// Every tag attribute whose name starts with "Extn" is added to both static prevention
			// maps, so it never appears as a selectable tag. The maps are shared, static and never
			// cleared, so these entries stay for the life of the class and build up across calls.
			// Plain HashMaps give no guard against concurrent calls.
			if(attributeName.indexOf("Extn") == 0){
				String val = (String) preventedIdentifierFieldsMap.put(attributeName, "Y");
				String val1 = (String) preventedDescriptorFieldsMap.put(attributeName, "Y");
			}
		}
		
		YFS_Item_TagBase.newInstance();
		 
		Set extAttributeSet =  YFS_Item_Tag.getXMLExtendedAttributeNames();
		if(attributeSet != null)
			setTagAttributes(attributeSet, tagAttributesElem, tagType, false);
		
		if(extAttributeSet != null)
			setTagAttributes(extAttributeSet, tagAttributesElem, tagType, true);
		
		return outDoc;
	}

	private void setTagAttributes(Set attributeSet, YFCElement tagAttributeListElem, String tagType, 
			boolean isExtn){
		Iterator i = attributeSet.iterator();
		//Build the list of tags, if not prevented.
		String attributeName;
		YFCElement tagAttributeElem;
		while(i.hasNext()){
			attributeName = (String)i.next();
			if(!isPrevented(attributeName, tagType)){
				tagAttributeElem = tagAttributeListElem.createChild("TagAttribute");
				tagAttributeElem.setAttribute("Name",  attributeName);
				if(isExtn){
					tagAttributeElem.setAttribute("Extn", "Y");
				}
			}
		}
	}

	/**
	 * A tagType other than "Identifier" or "Descriptor" leaves val as "", so nothing is prevented
	 * and every attribute is listed.
	 */
	private boolean isPrevented(String sXMLAttrName, String tagType){
		String val = "";
		if(YFCObject.equals(tagType, "Identifier"))
			val = (String) preventedIdentifierFieldsMap.get(sXMLAttrName);
		else if(YFCObject.equals(tagType, "Descriptor"))
			val = (String) preventedDescriptorFieldsMap.get(sXMLAttrName);
							
		if(YFCObject.equals(val, "Y"))
			return true;
		else
			return false;
	}

	
	private void getItemUOMData(YFSContext oCtx, String sCatalogOrg, 
									YFCElement inElement)
	{
		if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:"+YFCLogUtil.toString(inElement));

		
		//Lets get pricing info details first
		YFCElement primaryInfoElement = inElement.getChildElement("PrimaryInformation");
		String pricingUOMStrategy = primaryInfoElement.getAttribute("PricingUOMStrategy");
		primaryInfoElement.getAttribute("PricingQuantityStrategy");

	//Set default Yes / No flag for Pricing/Inventory UOM is different
	//PRICINGUOMSTRATEGY is either INV or ALT. INV means pricing UOM is same its inventory UOM. ALT means you need to know what is Alternate UOM
	//Following logic if check if PRICINGUOMSTRATEGY is ALT then set YCMIsPricingUOMInventoryUOMDifferent to Y.
	//Otherwise set YCMIsPricingUOMInventoryUOMDifferent to N.
		if(!(YFCCommon.isVoid(pricingUOMStrategy))  ){
			// Only "ALT" maps to Y. Any other value, or an empty one, maps to N.
			if(pricingUOMStrategy.equals("ALT"))
				primaryInfoElement.setAttribute("YCMIsPricingUOMInventoryUOMDifferent", "Y");
			else
				primaryInfoElement.setAttribute("YCMIsPricingUOMInventoryUOMDifferent", "N");
		}
		else{
				primaryInfoElement.setAttribute("YCMIsPricingUOMInventoryUOMDifferent", "N");
		}

		//Look up the inventory UOM of the item in the UOM master of the catalog organization
		//and set up attribute YCMInventoryUOMType from it
		
		YFS_Item_UOM_Master ItemUOMMasterObj = getItemUOMMasterObject(oCtx,sCatalogOrg, inElement.getAttribute("UnitOfMeasure"));

		if(ItemUOMMasterObj != null){
			//Some record was found in YFS_Item_UOM_Master table. So set this value
			inElement.setAttribute("YCMInventoryUOMType", ItemUOMMasterObj.getUom_Type());
		}
		else{
			//No record, so set an empty UOM type
			inElement.setAttribute("YCMInventoryUOMType","");
		}
	}

	
	private void setItemUOMData(YFCElement inElement){
		//if YCMIsPricingUOMInventoryUOMDifferent is yes then set PRICINGUOMSTRATEGY = ALT
		//else then set pricingUOMStrategy = INV
		//Lets get pricing info details first
		YFCElement primaryInfoElement = inElement.getChildElement("PrimaryInformation");

			String attr = primaryInfoElement.getAttribute( "YCMIsPricingUOMInventoryUOMDifferent");
			if(!YFCObject.isVoid(attr) ){
				// Y maps back to ALT and any other non-empty value to INV. When the flag is
				// missing or empty, PricingUOMStrategy is left as sent.
				if(primaryInfoElement.getAttribute( "YCMIsPricingUOMInventoryUOMDifferent").equals("Y"))
					primaryInfoElement.setAttribute("PricingUOMStrategy", "ALT");
				else{
					primaryInfoElement.setAttribute("PricingUOMStrategy", "INV");
					
					//When the pricing UOM strategy goes back to INV, a PRICINGQUANTITYSTRATEGY of SAME_UOM
					//has to be cleared as well.

					if(YFCObject.equals(primaryInfoElement.getAttribute("PricingQuantityStrategy"), "SAME_UOM")){
						// The value is cleared to a single space rather than an empty string.
						primaryInfoElement.setAttribute("PricingQuantityStrategy", " ");
					}
				}
			}
	}



	private static YFS_Item_UOM_Master getItemUOMMasterObject(YFSContext oCtx, String sCatalogOrg, String sUOM){

		StringBuffer sbItemUOMMAsterWhereClause = new StringBuffer("");
		//Where clause for YFS ITEM UOM MASTER
		sbItemUOMMAsterWhereClause.append(" WHERE YFS_ITEM_UOM_MASTER.ORGANIZATION_CODE = '" + escapeSqlLiteral(sCatalogOrg) + "'");
		sbItemUOMMAsterWhereClause.append(" AND YFS_ITEM_UOM_MASTER.UOM = '" + escapeSqlLiteral(sUOM) + "'");

		// A missing UOM row gives null, and the caller then sets an empty YCMInventoryUOMType.
		YFS_Item_UOM_Master oItemUOMMaster = YFS_Item_UOM_MasterDBHome.getInstance().selectWithWhere(oCtx, sbItemUOMMAsterWhereClause.toString());

		return oItemUOMMaster;

	}

	/**
	 * With single quotes doubled, a value such as O'Brien becomes O''Brien inside the literal.
	 */
	private static String escapeSqlLiteral(String value){
		//doubles single quotes so the value cannot end the SQL string literal
		return value == null ? null : value.replace("'", "''");
	}


	/**
	 * Updates a single item instruction. This method is required because the updateItem method
	 * cannot modify individual instructions.
	 * 
	 * @param inDoc
	 * @return
	 */
	public YFCDocument modifyItemInstruction(YFCDocument inDoc){
		YFCElement inElem = inDoc.getDocumentElement();
		
		//get item key
		/**
		 * Dont bother about search as you are not concerned about item at the moment. 
		 * Whoever is calling this ones means Item is already selected.
		 * 
		 **/		
		String itemKey = inElem.getAttribute("ItemKey");
		YFCDocument newInDoc = YFCDocument.createDocument("ItemList");
		YFCElement newInElem = newInDoc.getDocumentElement();
		newInElem.setAttribute("ExternalAPIName" , "modifyItem");
		YFCElement itemElem = newInElem.createChild("Item");
		itemElem.setAttribute("ItemKey", itemKey);
		//create new instruction nodes
		YFCElement itemInstructionListElem = itemElem.createChild("ItemInstructionList");
		
		YFCElement itemInstructionElem = itemInstructionListElem.createChild("ItemInstruction");
		itemInstructionElem.setAttribute("ItemKey", itemKey);
		itemInstructionElem.setAttribute("InstructionCode", inElem.getAttribute("InstructionCode"));
		itemInstructionElem.setAttribute("InstructionText", inElem.getAttribute("InstructionText"));
		itemInstructionElem.setAttribute("InstructionType", inElem.getAttribute("InstructionType"));
		itemInstructionElem.setAttribute("ItemInstructionKey", inElem.getAttribute("ItemInstructionKey"));
		itemInstructionElem.setAttribute("SeqNo", inElem.getAttribute("SeqNo"));
		
		//modifyItem;
		getExposedAPI(newInDoc);
		// The returned document is read with the original input, not the modifyItem result.
		YFCDocument newOutDoc = invokeAPI("getItemInstruction", inDoc);
		return newOutDoc;
	}
	
	
	/**
	 * Updates a single service activity. This method is required because the updateItem method
	 * cannot modify individual Service Activity
	 * 
	 * @param inDoc
	 * @return
	 */
	public YFCDocument modifyServiceActivity(YFCDocument inDoc){
		YFCElement inElem = inDoc.getDocumentElement();
		
		/**
		 * Dont bother about search as you are not concerned about item at the moment. 
		 * Whoever is calling this ones means Item is already selected.
		 * 
		 **/
		String itemKey = inElem.getAttribute("ItemKey");
		YFCDocument newInDoc = YFCDocument.createDocument("ItemList");
		YFCElement newInElem = newInDoc.getDocumentElement();
		newInElem.setAttribute("ExternalAPIName" , "modifyItem");
		YFCElement itemElem = newInElem.createChild("Item");
		itemElem.setAttribute("ItemKey", itemKey);
		//create new service activity nodes
		YFCElement serviceActivityListElem = itemElem.createChild("ServiceActivities");
		
		YFCElement serviceActivityElem = serviceActivityListElem.createChild("ServiceActivity");
		serviceActivityElem.setAttributes(inElem.getAttributes());
		//modifyItem;
		getExposedAPI(newInDoc);
		YFCDocument newOutDoc = invokeAPI("getServiceActivity", inDoc);
		return newOutDoc;
	}
	
	
	/**
	 * Updates a single service activity instruction. This method is required because the updateItem method
	 * cannot modify individual instructions.
	 * 
	 * @param inDoc
	 * @return
	 */
	public YFCDocument modifyServiceActivityInstruction(YFCDocument inDoc){
		YFCElement inElem = inDoc.getDocumentElement();
		
		/**
		 * Dont bother about search as you are not concerned about item at the moment. 
		 * Whoever is calling this ones means Item is already selected.
		 * 
		 **/
		
		String itemKey = inElem.getAttribute("ItemKey");
		String serviceActivityKey = inElem.getAttribute("ServiceActivityKey");
		YFCDocument newInDoc = YFCDocument.createDocument("ItemList");
		YFCElement newInElem = newInDoc.getDocumentElement();
		newInElem.setAttribute("ExternalAPIName" , "modifyItem");
		YFCElement itemElem = newInElem.createChild("Item");
		itemElem.setAttribute("ItemKey", itemKey);
		//create new instruction nodes
		YFCElement serviceActivityListElem = itemElem.createChild("ServiceActivities");
		
		YFCElement serviceActivityElem = serviceActivityListElem.createChild("ServiceActivity");
		serviceActivityElem.setAttribute("ServiceActivityKey", serviceActivityKey);
		
		YFCElement serviceActivityInstructionsElem =  serviceActivityElem.createChild("ServiceActivityInstructions");
		
		YFCElement serviceActivityInstrElem = serviceActivityInstructionsElem.createChild("ServiceActivityInstruction");
		
		
		serviceActivityInstrElem.setAttributes(inElem.getAttributes());
		
		//modifyItem;
		getExposedAPI(newInDoc);
		YFCDocument newOutDoc = invokeAPI("getServiceActivityInstruction", inDoc);
		return newOutDoc;
	}
	
	/**
	 * Adds a single item service skill. This method is required because the updateItem method
	 * cannot modify individual service skills.
	 * 
	 * @param inDoc
	 * @return
	 */
	public YFCDocument modifyItemServiceSkill(YFCDocument inDoc){
		YFCElement inElem = inDoc.getDocumentElement();
		
		/**
		 * Dont bother about search as you are not concerned about item at the moment. 
		 * Whoever is calling this ones means Item is already selected.
		 * 
		 **/
		
		String itemKey = inElem.getAttribute("ItemKey");
		YFCDocument newInDoc = YFCDocument.createDocument("ItemList");
		YFCElement newInElem = newInDoc.getDocumentElement();
		newInElem.setAttribute("ExternalAPIName" , "modifyItem");
		YFCElement itemElem = newInElem.createChild("Item");
		itemElem.setAttribute("ItemKey", itemKey);
		//create new service skill nodes
		YFCElement itemServiceSkillListElem = itemElem.createChild("ItemServiceSkillList");
		// The whole input element, including all its children, is sent as the skill, and Operation
		// is set to "Create".
		YFCElement itemServiceSkillElem = (YFCElement) itemServiceSkillListElem.importNode(inElem.cloneNode(true));
		itemServiceSkillElem.setAttribute("Operation", "Create");
		//modifyItem;
		getExposedAPI(newInDoc);
		YFCDocument newOutDoc = invokeAPI("getItemServiceSkill", inDoc);
		return newOutDoc;
	}
	
	private void setInputAttributes(YFCDocument inDoc, YFCDocument outDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		YFCElement outElem = outDoc.getDocumentElement(); 
		
		outElem.setAttribute("ItemKey", inElem.getAttribute("ItemKey"));
		outElem.setAttribute("ItemGroupCode", inElem.getAttribute("ItemGroupCode"));
		outElem.setAttribute("AssociationType", inElem.getAttribute("AssociationType"));
		outElem.setAttribute("CallingOrganizationCode", inElem.getAttribute("CallingOrganizationCode"));
		outElem.setAttribute("OrganizationCode", inElem.getAttribute("OrganizationCode"));
		outElem.setAttribute("ItemID", inElem.getAttribute("ItemID"));
		outElem.setAttribute("UnitOfMeasure", inElem.getAttribute("UnitOfMeasure"));
	}
	
	/**
	 * This getter is invoked from the mashup created using Studio that needs to get the list of all
	 * associations enabled for an item. It returns it from the database
	 * 
	 * @param inDoc
	 * @return
	 */
	public YFCDocument getItemAssociations(YFCDocument inDoc){
		YFSContext oCtx = getContext();
		oCtx.setProgID("YCMModifyItemApi");
		YCMAssociationManager associationMgr = new YCMAssociationManager();
		YFCDocument inputDoc = this.getItemAssociationDetailsInput(inDoc);
		
		YFCDocument outputDoc = associationMgr.getItemAssociations(oCtx, inputDoc);
		
		// If no associations are found, an empty AssociationList is returned. The input key
		// attributes are then echoed back in both cases.
		if(YFCObject.isVoid(outputDoc.getDocumentElement()))
			outputDoc = YFCDocument.createDocument("AssociationList");
		
		setInputAttributes(inDoc, outputDoc);
		return outputDoc;
	}
	
	
	/**
	 * This getter is invoked from the mashup created using Studio that needs to get the list of all
	 * query associations enabled for an item. It returns it from the database
	 * 
	 * @param inDoc
	 * @return
	 */
	public YFCDocument getQueryAssociations(YFCDocument inDoc){
		YFSContext oCtx = getContext();
		oCtx.setProgID("YCMModifyItemApi");
		YCMAssociationManager associationMgr = new YCMAssociationManager();
		YFCDocument inputDoc = this.getItemAssociationDetailsInput(inDoc);
		
		YFCDocument outputDoc = associationMgr.getItemQueryAssociations(oCtx, inputDoc);
		if(YFCObject.isVoid(outputDoc.getDocumentElement()))
			outputDoc = YFCDocument.createDocument("AssociationList");
		
		setInputAttributes(inDoc, outputDoc);
		return outputDoc;
	}
	
	/**
	 * Use this overriden getter to refresh the master data and send it back on the model
	 * @param inDoc
	 * @return
	 */
	public YFCDocument getAssociation(YFCDocument inDoc){
		refreshMasterData(inDoc);
		return inDoc;
	}
	
	private YFCDocument associationInput(YFCDocument inDoc){
		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument("AssociationList");
		YFCElement outElem = outDoc.getDocumentElement();
		outElem.setAttribute("ItemKey",inElem.getAttribute("ItemKey"));
		YFCElement mstrDataElem = null;
		YFCElement elem = null;
		YFCElement removeElem = null;
		Iterator k;
		YFCElement  childElem;
		
		// For an add or modify, the whole input becomes the association. For a Remove, it is
		// wrapped in a Remove element. In both cases the MasterData child is removed.
		if(!YFCCommon.equals(inElem.getAttribute("Operation"), "Remove")){
			
				YFCElement associationElem = (YFCElement)outElem.appendChild(
					outElem.importNode(inElem));
				
				mstrDataElem = (YFCElement)associationElem.
					getChildElement("MasterData", true);
				associationElem.removeChild(mstrDataElem);
		}
		else {
			
			removeElem = (YFCElement)outElem.createChild("Remove");
			elem =  (YFCElement)removeElem.appendChild(removeElem.importNode(inElem));
			mstrDataElem = (YFCElement)elem.getChildElement("MasterData", true);
			elem.removeChild(mstrDataElem);
			
			k = elem.getChildren();
			while (k.hasNext()){
				childElem = (YFCElement) k.next();
				String sChildNodeName = childElem.getNodeName();
				// When an Item child is present, AssociatedQuantity and Priority are removed. The
				// attributes are cleared once per Item child found.
				if (YFCObject.equals(sChildNodeName, "Item")) {
					elem.removeAttribute("AssociatedQuantity");
					elem.removeAttribute("Priority");
				}
			}
		}
		return outDoc;
	}
	
	/**
	 * This getter is invoked from the mashup created using Studio that needs to update the list of all
	 * associations enabled for an item. It updates using the modifyItemAssociation API.
	 * 
	 * @param inDoc
	 * @return
	 */
	public YFCDocument updateAssociatedItem(YFCDocument inDoc) {
		YFSContext oCtx = getContext();
		oCtx.setProgID("YCMModifyItemApi");
		inDoc.getDocumentElement();
		YFCDocument newInDoc = this.associationInput(inDoc);
		YCMAssociationManager oAssociationMgr = new YCMAssociationManager();
		oAssociationMgr.modifyItemAssociations(oCtx,newInDoc);	
		return inDoc;	
		
	}

	/**
	 * This getter is invoked from the mashup created using Studio that needs to update the
	 * query associations of an item. It creates or modifies the query and then updates the
	 * query associations; on removal the query is deleted afterwards.
	 * 
	 * @param inDoc
	 * @return
	 */
	public YFCDocument updateAssociatedQuery(YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		YFSContext oCtx = getContext();
		oCtx.setProgID("YCMModifyItemApi");
		
		YFCElement assocQueryElement = inElem.getChildElement("Query");
		
		YFCDocument associationDoc = YFCDocument.createDocument();
		YFCElement root = (YFCElement)associationDoc.importNode(assocQueryElement,true);
		associationDoc.appendChild(root);
		
		if(!YFCCommon.equals(inElem.getAttribute("Operation"), "Remove")){
		
			//create the query
		
			YFCElement qryDefnElem = associationDoc.getDocumentElement().getChildElement("QueryDefinition");
			if(qryDefnElem != null){
				YCMQueryExecutionManager queryExecMgr = new YCMQueryExecutionManager();
				String mode = "MODIFY";
				// A QueryKey that is present but empty counts as a new query.
				if(qryDefnElem.hasAttribute("QueryKey")){
					String queryKey = qryDefnElem.getAttribute("QueryKey");
					if (!YFCObject.isVoid(queryKey)) 
						mode = "MODIFY";
					else 
						mode = "CREATE";
					}
					else
					mode = "CREATE";
				if (mode.equals("MODIFY"))
					queryExecMgr.modifyQuery(oCtx, associationDoc); 
				else
					queryExecMgr.createQuery(oCtx, associationDoc); 
			}	
				
			// The submitted Query is replaced with associationDoc's root, which is the same query
			// after create or modify.
			inElem.removeChild(assocQueryElement);
			inElem.appendChild(inElem.importNode(associationDoc.getDocumentElement()));
		}
	
		YFCDocument inputDoc = this.associationInput(inDoc);
		
		YCMAssociationManager oAssociationMgr = new YCMAssociationManager();
		oAssociationMgr.modifyItemQueryAssociations(oCtx,inputDoc);
		
		// The query is deleted only after the association removal has been sent, so the
		// association never points to a deleted query.
		if(YFCCommon.equals(inElem.getAttribute("Operation"), "Remove")){
	//delete the query now
			invokeAPI("deleteQuery", associationDoc);
		}
		return inDoc;		
	}
	
	public YFCDocument getAttributeTagsDocument(YFCDocument inDoc){
		String tagType = "Identifier";
		// When there is no input, tag type Identifier is used. If the input lacks TagType, the
		// value is empty and getAtributeTags then builds the descriptor list.
		if (null != inDoc){
			YFCElement inRoot = inDoc.getDocumentElement();
			tagType = inRoot.getAttribute("TagType");
		}
		
		return getAtributeTags(tagType);
	}
	
	public YFCDocument getItemInstructionList(YFCDocument inDoc) throws YFCException {
		YFCElement inElem = inDoc.getDocumentElement();
		
		YFCDocument outDoc = invokeAPI("listItemInstruction", inDoc);
		
		if (outDoc != null) {
			YFCElement outElem = outDoc.getDocumentElement();
			if(inElem.hasAttribute("ResourceIDForMasterData")){
				outElem.setAttribute("ResourceIDForMasterData",inElem.getAttribute("ResourceIDForMasterData"));
				super.refreshMasterData(outDoc);
			}
		}
		
		return outDoc;
	}
}
