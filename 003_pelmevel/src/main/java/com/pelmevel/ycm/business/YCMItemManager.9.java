package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.ycm.japi.ue.YCMValidateItemModificationUE;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * Manager class to handle modifications to items.
 */

public class YCMItemManager extends YFCObject implements YCMAPILiterals{
    private static YFCLogCategory cat   = YFCLogCategory.instance(YCMItemManager.class);

    /**
	 * Common point of validations for items.
	 * @param oEnv YFSContext
     * @param oModifiedItem Item to be validated
     *
	 */
    private void validateModifyItem(YFSContext oEnv, YFS_Item oModifiedItem) {

        if (YFCLogManager.verboseEnabled) {
        	cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oModifiedItem));
        }

        // If Master catalog ID is passed, validate it
        if (!isVoid(oModifiedItem.getMaster_Catalog_Id())) {
            validateMasterCatalogID(oEnv, oModifiedItem);
        }

        // If Primary supplier is passed, validate it
        if (!isVoid(oModifiedItem.getPrimary_Supplier())) {
            YCMUtils.checkSupplierOrganizationCode(oEnv, oModifiedItem.getPrimary_Supplier());
        }

        validateItemSkills(oEnv, oModifiedItem);

        validateSafetyFactors(oEnv, oModifiedItem);

        validateItemWithComponents(oEnv, oModifiedItem);

        validateModelItem(oEnv, oModifiedItem);

        validateConfigurableItem(oEnv, oModifiedItem);

        validateDimensionUOMs(oEnv, oModifiedItem);

    }

   

   

	/**
	 * 
	 * @param oEnv YFSContext
	 * @param inDoc input document
	 * @param oModifiedItem item after modifying
	 */
    public int raiseAfterCreateItemEvent(YFSContext oEnv, YFCDocument inDoc, YFS_Item oModifiedItem) {

    	cat.beginTimer("raiseAfterCreateItemEvent");
    	
    	if (YFCLogManager.verboseEnabled) {
    		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
    	}

        String sFunctionName = "raiseAfterCreateItemEvent";

        // The stamp and the removal below change the caller's document in place, whether or not
        // the event is configured to be raised.
        YFCElement root = inDoc.getDocumentElement();

        // Stamp the IsSyncRequired flag on the input xml before raising the
        // create item event. The flag is Y if the Max Modified timestamp is
        // not earlier than the Sync Timestamp, N otherwise.
        stampIsSyncRequired(root,oModifiedItem);

        // Ship Safety factor, Pick Safety factor etc. are transient attributes.
        // These should not be reflected in the After Create Item XML.
        massageSafetyFactorXML(root);


        YFSEventManager oEventManager = new YFSEventManager();

        // The modify and dimension-change events pass an empty table; only the create event adds
        // EnterpriseCode, and only for a non-hub organization.
        Hashtable hTable = new Hashtable();

        if(!YFCCommon.isVoid(oModifiedItem.getOrganization_Code()) && !((oModifiedItem.getOrganization()).isHub())) {
        	hTable.put("EnterpriseCode",oModifiedItem.getOrganization_Code() );
        }
        if (oEventManager.isRaiseEventReqd(oEnv, "ITEM_DEFINITION", "AFTER_CREATE_ITEM")) {

            try {

                oEventManager.raiseEvent(oEnv, hTable, inDoc, "ITEM_DEFINITION", "AFTER_CREATE_ITEM", "");

            } catch (Exception e) {

            	// Any failure while raising the event becomes YCM0023, with the whole event XML as
            	// ErrorInfo.
            	YFCException ex = new YFCException(e, "YCM0023");

                ex.setAttribute("ErrorInfo",inDoc.getString());
                throw ex;
            } // catch

        } // if

        cat.endTimer("raiseAfterCreateItemEvent");

        // This always returns 0; failures are reported only by exception.
        return 0;

    } // raiseAfterCreateItemEvent
    
    /**
     * An IsSyncRequired value already on the item wins. Otherwise it is Y when the item was last
     * modified at or after its sync timestamp, and N when the sync is newer.
     */
    private void stampIsSyncRequired(YFCElement oItemElem,YFS_Item oItem) {

    	if(!YFCCommon.isVoid(oItem.getAttribute("IsSyncRequired"))) {
    		oItemElem.setAttribute("IsSyncRequired",oItem.getAttribute("IsSyncRequired").toString());

    	}
    	else {
    		if(YFCDateUtils.GTE(oItem.getMax_ModifyTS(),oItem.getSyncTS(),true)) {
    			oItemElem.setAttribute("IsSyncRequired","Y");

    		}
    		else {
    			oItemElem.setAttribute("IsSyncRequired","N");
    		}
    	}

    }

	/**
	 * 
	 * @param oEnv YFSContext
	 * @param inDoc input document
	 * @param oModifiedItem item after modifying
	 */
    public int raiseAfterModifyItemEvent(YFSContext oEnv, YFCDocument inDoc, YFS_Item oModifiedItem) {

    	cat.beginTimer("raiseAfterModifyItemEvent");
    	
    	if (YFCLogManager.verboseEnabled) {
    		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
    	}

        YFCElement root = inDoc.getDocumentElement();

        // Stamp the IsSyncRequired flag on the input xml before raising the
        // modify item event.
        stampIsSyncRequired(root,oModifiedItem);

        // Ship Safety factor, Pick Safety factor etc. are transient attributes.
        // These should not be reflected in the After Modify Item XML.
        massageSafetyFactorXML(root);

        YFSEventManager oEventManager = new YFSEventManager();

        Hashtable hTable = new Hashtable();

        if (oEventManager.isRaiseEventReqd(oEnv, "ITEM_DEFINITION", "AFTER_MODIFY_ITEM")) {

            try {

                oEventManager.raiseEvent(oEnv, hTable, inDoc, "ITEM_DEFINITION", "AFTER_MODIFY_ITEM", "");

            } catch (Exception e) {
            	YFCException ex = new YFCException(e, "YCM0023");

                ex.setAttribute("ErrorInfo",inDoc.getString());
                throw ex;
            } // catch

        } // if

        cat.endTimer("raiseAfterModifyItemEvent");


        return 0;

    } // raiseAfterModifyItemEvent
    
    /**
     * Removes the Item Safety Factor elements and the internal safety factor
     * definition attributes. These are transient columns derived at run time and
     * are not needed in the item event XML.
     *
     * @param itemNode
     */

    private void massageSafetyFactorXML(YFCElement itemNode) {
    	// A null element is ignored, so callers need not check first.
    	if (itemNode != null) {

    		if (itemNode.getChildElement("ShipSafetyFactor") != null) {
    			itemNode.removeChild(itemNode.getChildElement("ShipSafetyFactor"));
    		}
    		if (itemNode.getChildElement("PickSafetyFactor") != null){
    			itemNode.removeChild(itemNode.getChildElement("PickSafetyFactor"));
    		}
    		if (itemNode.getChildElement("DeliverySafetyFactor") != null){
    			itemNode.removeChild(itemNode.getChildElement("DeliverySafetyFactor"));
    		}

    		YFCElement eSafetyFactorDefinitions = itemNode.getChildElement("SafetyFactorDefinitions");
    		if (eSafetyFactorDefinitions != null) {
    			// This matches SafetyFactorDefinition descendants at any depth. Only the four
    			// internal attributes are removed; the definition elements themselves stay in the
    			// event XML.
    			YFCNodeList sfList = eSafetyFactorDefinitions.getElementsByTagName("SafetyFactorDefinition");
    			if(sfList != null) {
    				for(int i=0;i<sfList.getLength();i++) {
                        YFCElement sfNode = (YFCElement)sfList.item(i);
                        sfNode.removeAttribute("AttributeName");
                        sfNode.removeAttribute("AttributeValue");
                        sfNode.removeAttribute("ParentKey");
                        sfNode.removeAttribute("ParentTable");
    				}
    			}
    		}
        }
    }

	/**
	 * 
	 * @param oEnv YFSContext
	 * @param itemNode input document
	 * @param oCurrentItem item after deleting
	 */


    public int raiseAfterDeleteItemEvent(YFSContext oEnv, YFCElement itemNode, YFS_Item oCurrentItem) {

    	cat.beginTimer("raiseAfterDeleteItemEvent");
    	
    	if (YFCLogManager.verboseEnabled) {
    		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + itemNode.getString());
    	}

        YFSEventManager oEventManager = new YFSEventManager();

        Hashtable hTable = new Hashtable();

        // The delete event document is built below from the stored item, not from itemNode.
        // itemNode only supplies IsSyncRequired and the error text.
        massageSafetyFactorXML(itemNode);


        if (oEventManager.isRaiseEventReqd(oEnv, "ITEM_DEFINITION", "AFTER_DELETE_ITEM")) {

            try {
            	Map oMap = new HashMap();
                // EnterpriseCode is used here only to pick the event template, whether or not the
                // organization is a hub.
                oMap.put("EnterpriseCode", oCurrentItem.getOrganization_Code());
                
                YCPTemplateManager templateManager = YCPTemplateManager.getInstance();
                
                YFCDocument docEventTemplate = templateManager.getEventTemplate(oEnv, "ITEM_DEFINITION", "AFTER_DELETE_ITEM", oMap);
                YFCDocument oEventDoc = YFCDocument.createDocument();

                YFCElement elemEventTemplate = docEventTemplate.getDocumentElement();
                YFCElement elemItem = oCurrentItem.getXML(oEventDoc, elemEventTemplate);
                
                // A template root with no attributes means every attribute is wanted. In that
                // case, or when the template names Action, the item is marked as deleted.
                if(elemEventTemplate.getAttributes().size() == 0 || elemEventTemplate.hasAttribute("Action")){
                	elemItem.setAttribute("Action","Delete");
                }

                if(elemEventTemplate.getAttributes().size() == 0 || elemEventTemplate.hasAttribute("IsSyncRequired")){
                	// Take IsSyncRequired from the input, defaulting to Y
                	if(!YFCCommon.isVoid(itemNode.getAttribute("IsSyncRequired"))) {
                		elemItem.setAttribute("IsSyncRequired",itemNode.getAttribute("IsSyncRequired"));
                	}
                	else {
                		elemItem.setAttribute("IsSyncRequired","Y");
                	}
                }

                // The item element is attached only after its attributes are set, so the raised
                // document is complete.
                oEventDoc.appendChild(elemItem);

                oEventManager.raiseEvent(oEnv, hTable,oEventDoc, "ITEM_DEFINITION", "AFTER_DELETE_ITEM", "");

            } catch (Exception e) {

            	YFCException ex = new YFCException(e, "YCM0023");

                ex.setAttribute("ErrorInfo",itemNode.getString());
                throw ex;

            } // catch

        } // if

        cat.endTimer("raiseAfterDeleteItemEvent");
        
        return 0;

    } // raiseAfterDeleteItemEvent

    /**
     * Method to validate Tag Controlled Parameters
     * @param oEnv Environment
     * @param itemNode input document
     */
    private void validateTagControlFlag(YFSContext oEnv, YFCElement itemNode) {
    	YFCException ex = null;
        String sMissingParams = null;


        YFCElement eInvParams = itemNode.getChildElement("InventoryParameters");

        if( (eInvParams == null) || (equals(eInvParams.getAttribute("TagControlFlag"),"N")) || (isVoid(eInvParams.getAttribute("TagControlFlag")))) {
            YFCElement eInvTag = itemNode.getChildElement("InventoryTagAttributes");
            if(eInvTag != null) {
                ex = new YFCException("Item is not Tag Controlled ");
                ex.setAttribute("ItemID",itemNode.getAttribute("ItemID"));
                ex.setAttribute("UnitOfMeasure",itemNode.getAttribute("UnitOfMeasure"));
                ex.setAttribute("OrganizationCode",itemNode.getAttribute("OrganizationCode"));
            }
        }

        // An item with TagControlFlag Y must carry InventoryTagAttributes, or YCM0002 is thrown.
        // Its tag codes are then defaulted and checked.
        if( (eInvParams != null) && equals(eInvParams.getAttribute("TagControlFlag"),"Y") ) {
                YFCElement eInvTag = itemNode.getChildElement("InventoryTagAttributes");
                if(eInvTag == null) {
                    ex = new YFCException("YCM0002");
                    sMissingParams = YFSSystem.getString(oEnv.getYFCLocale(),"YCM_ITEM_TAG");
                    ex.setAttribute("ErrorInfo",YFSSystem.getString(oEnv.getYFCLocale(),sMissingParams));
                    throw ex;
                }

                setDefaultCodesForInventoryAttributes(oEnv,eInvTag);

        }


    } // validateTagControlFlag


    /**
     * Method to set default code values for inventory attributes in itemTag input.
     * 1) Code Type default value is 03
     * 2) If code value is void for any identifier then set default code value.
     *
     * @param oEnv
     * @param eInvTag
     */
    private void setDefaultCodesForInventoryAttributes(YFSContext oEnv, YFCElement eInvTag) {

        // This is set once any standard or extended tag attribute holds code 02. If none does, the
        // item is rejected with YCM0065.
        boolean bFoundUniqueIdentifier = false;

        YFCElement itemNode      = eInvTag.getParentElement();
        YFCException ex = null;
        YFS_Item_Tag oItemTag    = YFS_Item_Tag.newInstance(oEnv);

        // Only attributes already present on the element are looked at; absent ones are neither
        // added nor defaulted.
        Set attrNames = YFS_Item_Tag.getXMLAttributeNames();

        // Set the default code for NON EXTENDED Inventory Attributes.

        Set excludedAttr = oItemTag.getExcludedAttributes();
        Iterator i       = attrNames.iterator();

        while(i.hasNext()) {

            String sName = (String)i.next();

            if(eInvTag.hasAttribute(sName)) {

                // Attributes that YFS_Item_Tag reports as excluded are left void rather than
                // defaulted.
                if( isVoid(eInvTag.getAttribute(sName)) && ! excludedAttr.contains(sName)) {
                    // If CodeType is void then set default code value to "03"
                    eInvTag.setAttribute(sName,"03");
                }

                // The test runs after defaulting, so a value just set to 03 can never count as 02.
                if( !bFoundUniqueIdentifier && equals(eInvTag.getAttribute(sName),"02") ) {
                    bFoundUniqueIdentifier = true;
                }

            }

        } // while

        // Set the default code for the extended Inventory Attributes.
        YFCElement eInvTagExtn = eInvTag.getChildElement("Extn");

        if(eInvTagExtn != null) {
            Set extendedAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
            if(extendedAttrNames !=null && extendedAttrNames.size() >0) {
                Iterator i1 = extendedAttrNames.iterator();

                while(i1.hasNext()) {

                    String sName = (String)i1.next();

                    if(eInvTagExtn.hasAttribute(sName)) {

                        // Extended attributes have no exclusion list; every void one present gets
                        // 03.
                        if(isVoid(eInvTagExtn.getAttribute(sName)) ) {
                            // If CodeType is void then set default code value to "03"
                            eInvTagExtn.setAttribute(sName,"03");
                        }

                        if( !bFoundUniqueIdentifier && equals(eInvTagExtn.getAttribute(sName),"02") ) {
                            bFoundUniqueIdentifier = true;
                        }

                    } // End if
                } // End While
            } // End if
        } // End if



        // We should ensure that there is at least one unique identifier among the
        // standard & extended attributes. Otherwise an exception is thrown.

        if(!bFoundUniqueIdentifier) {
            ex = new YFCException("YCM0065");
            ex.setAttribute("ItemID",itemNode.getAttribute("ItemID"));
            ex.setAttribute("UnitOfMeasure",itemNode.getAttribute("UnitOfMeasure"));
            ex.setAttribute("OrganizationCode",itemNode.getAttribute("OrganizationCode"));
            throw ex;
        }


    } // setDefaultCodesForInventoryAttributes


    /**
     * Constructs and returns a where clause on InventoryTagAttributes.
     *
     * @param oEnv Environment
     * @param eInvTagAttr Yantra Element Inventory Tag Attributes
     */
    private PLTQueryBuilder getInventoryTagAttributesWhereClause(YFSContext oEnv, YFCElement eInvTagAttr) {

        if (YFCLogManager.verboseEnabled) {
        	cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(eInvTagAttr));
        }

        // With no tag element, or tag values that produce no criteria, an empty builder is
        // returned and adds no filter.
        PLTQueryBuilder oWhere = new PLTQueryBuilder(false);

        String sInvTagAttrQryType = "";

        PLTQueryBuilder sWhere = new PLTQueryBuilder(false);

        if(eInvTagAttr != null) {

            sWhere = YFS_Item_TagDBHome.getInstance().getWhereClausePS(eInvTagAttr);

            if (!equals(sWhere.getReadableWhereClause(), "")) {

                // This is a correlated EXISTS on ITEM_KEY. It keeps items with at least one
                // YFS_ITEM_TAG row that matches the tag criteria.
                oWhere.append(" EXISTS ");
                oWhere.append(" (SELECT ITEM_KEY FROM YFS_ITEM_TAG WHERE ");

                oWhere
                        .appendOpenParenthesis()
                        .appendQueryBuilder(sWhere)
                        .appendCloseParenthesis();

                oWhere
                        .append(" AND YFS_ITEM_TAG.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");
            }

        }

        return oWhere;

    } // getInventoryTagAttributesWhereClause

    /**
     * When the dimensions of an item change, raise a event
     * @param oEnv Environment
     * @param inDoc input document
     */

    public int raiseAfterItemDimensionChangeEvent(YFSContext oEnv, YFCDocument inDoc) {

    	cat.beginTimer("raiseAfterItemDimensionChangeEvent");
    	
        // The timer is ended in finally here, so it also ends when YCM0023 is thrown.
        try {
        	
        	if (YFCLogManager.verboseEnabled) {
        		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
        	}

            YFSEventManager oEventManager = new YFSEventManager();

            massageSafetyFactorXML(inDoc.getDocumentElement());

            Hashtable hTable = new Hashtable();

            if (oEventManager.isRaiseEventReqd(oEnv, "ITEM_DEFINITION", "AFTER_ITEM_DIMENSION_CHANGE")) {

                try {

                    oEventManager.raiseEvent(oEnv, hTable, inDoc, "ITEM_DEFINITION", "AFTER_ITEM_DIMENSION_CHANGE", "");

                } catch (Exception e) {

                	YFCException ex = new YFCException(e, "YCM0023");

                    ex.setAttribute("ErrorInfo",inDoc.getString());
                    throw ex;

                } // catch

            } // if

            return 0;
        }
    	finally {
            cat.endTimer("raiseAfterItemDimensionChangeEvent");
    	}

    } // raiseAfterItemDimensionChangeEvent

    
    /**
     * Calls the validateItemModification Java User Exit, if one is configured.
     * @param oEnv - YFSContext
     * @param itemElement - Pass the API input in item element node.
     * @param sOrgCode - Pass the organization code
     */
    private void callValidateItemModificationUE(YFSContext oEnv, YFCElement itemElement, String sOrgCode){
        // The user exit gets a document parsed from the element's text. Changes it makes to that
        // document do not reach itemElement.
        YFCDocument inDoc = YFCDocument.getDocumentFor(itemElement.getString());
        // EnterpriseCode is set as a user exit parameter before the exit is looked up and called.
        oEnv.setUEParam("EnterpriseCode", sOrgCode);
        
        Object oUE = oEnv.getUserExit("ycm.ue.validateItemModification.class");
        
        // With no exit configured, nothing is validated and the method returns quietly.
        if (oUE != null) {
            YCMValidateItemModificationUE oValidateItemModificationUE = (YCMValidateItemModificationUE) oUE;
            // Invoke the respective UE 
            try {
            	oValidateItemModificationUE.validateItemModification(oEnv.getEnvironment(), inDoc.getDocument());
            } catch (YFSUserExitException e) {
                // Only YFSUserExitException is wrapped as YCM0029; other exceptions from the exit
                // propagate unchanged.
                YFCException ex = new YFCException(e,"YCM0029");
                ex.setAttribute("ErrorInfo",YFSSystem.getString(oEnv.getYFCLocale(),"YCM_API_MODIFY_ITEM"));
                throw ex;
            }
        }
    }
    
    /**
     * Throw an error if supply statistics exists against the item being deleted.
     * @param oEnv YFSContext
     * @param itemElement item to be deleted
     */

    private void throwErrorIfInventorySupplyExists(YFSContext oEnv, YFCElement itemElement) {

        // When the check-inventory-before-delete flag is off, deletion is not blocked by supply.
        if(!getCheckInventoryBeforeDeleteFlag(itemElement)){
            return;
        }

        String sInvOrgCode = "";
        String sOrgCode = itemElement.getAttribute("OrganizationCode");
        // Inventory is kept under the inventory organization, not the catalog organization. The
        // code falls back to the given code when no organization row is found.
        sInvOrgCode = getInventoryOrganizationCode(oEnv, sOrgCode);
        PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
        oWhere.appendWHERE().appendString("YFS_INVENTORY_ITEM.ITEM_ID","=",itemElement.getAttribute("ItemID"));
        oWhere.appendAND().appendString("YFS_INVENTORY_ITEM.UOM","=", itemElement.getAttribute("UnitOfMeasure"));
        oWhere.appendAND().appendString("YFS_INVENTORY_ITEM.ORGANIZATION_CODE","=", sInvOrgCode);

        oWhere.appendAND().append(" EXISTS (SELECT '1' FROM YFS_INVENTORY_SUPPLY");
        oWhere.append(" WHERE YFS_INVENTORY_SUPPLY.INVENTORY_ITEM_KEY");
        oWhere.append(" = YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY)");

        cat.debug("Where Clause to fetch Inv Supply records\n" + oWhere.getReadableWhereClause());

        // This counts inventory items for this item ID and UOM that have at least one supply row.
        // Any count above zero blocks deletion with YCM0005.
        int iSupplyRecords = YFS_Inventory_ItemDBHome.getInstance().countWithWhere(oEnv,oWhere);

        cat.debug("---Number of Inventory Supply records found in database---["+iSupplyRecords+"]");

        if(iSupplyRecords > 0){

            // Throw the existing exception
            YFCException ex = new YFCException("YCM0005");
            ex.setAttribute("ErrorRelatedMoreInfo", YFSSystem.getString(
                    oEnv.getYFCLocale(), "YCM_ITEM_INVENTORY_EXISTS_ERROR_MSG"));
            ex.setAttribute("ItemID", itemElement.getAttribute("ItemID"));
            throw ex;
        }

    } // throwErrorIfInventorySupplyExists

    // Returns the inventory organization of the given organization, or the code itself if no organization is found
    private String getInventoryOrganizationCode(YFSContext oEnv,
			String sOrgCode) {
    	String sInvOrgCode = sOrgCode;
 		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrgCode);
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv,pltQryBuilder);
		if (oOrg != null) {
			sInvOrgCode = oOrg.getInventory_Organization_Code();
		}	
		return sInvOrgCode;
	}

	/**
	 * Returns a map from inventory organization code to the item visible to it. An empty list or
	 * an unknown item gives an empty map.
	 */
	public Map getItemsForInventoryOrganizations(YFSContext oEnv, String inventoryOrg,
			List inventoryOrgs, String itemId, String UOM) {
    	Map orgItemMap = new HashMap();
    	
    	if(!inventoryOrgs.isEmpty()){
    		Map<String, List> inventoryCatalogOrganizationMap = new HashMap<String, List>();
    		fillInventoryCatalogOrganizationMap(oEnv, inventoryCatalogOrganizationMap, inventoryOrgs);
    		YFS_Item oItem = getItemDetails(oEnv, inventoryOrg, itemId, "", UOM);
    		// When the item has a global item ID, every item sharing it is fetched, including
    		// items in other catalog organizations. Each is mapped to the inventory organizations
    		// whose catalog organization owns it.
    		if(!YFCObject.isNull(oItem) && !YFCObject.isVoid(oItem.getGlobal_Item_Id())){
       			HashMap queryMap = new HashMap();
       			List items = getItemListObjects(oEnv, getListInputDoc(oItem, inventoryCatalogOrganizationMap), null, queryMap);
       			// If several fetched items share one organization code, the last one put wins for
       			// its inventory organizations.
       			for (int i=0; i<items.size(); i++){
       				YFS_Item tempItem = (YFS_Item) items.get(i);
       				String itemOrganizationCode = tempItem.getOrganization_Code();
       				List invOrgList = (List) inventoryCatalogOrganizationMap.get(itemOrganizationCode);
       				if(!YFCObject.isNull(invOrgList) && invOrgList.size()>0){
       					for (int j=0; j<invOrgList.size(); j++){
       						String invOrgCode = (String) invOrgList.get(j);
       						orgItemMap.put(invOrgCode,tempItem);
       					}
				   	}
       			}
    		}else if(!YFCObject.isNull(oItem) && YFCObject.isVoid(oItem.getGlobal_Item_Id())){
   				String itemOrganizationCode = oItem.getOrganization_Code();
   				List invOrgList = (List) inventoryCatalogOrganizationMap.get(itemOrganizationCode);
   				if(!YFCObject.isNull(invOrgList) && invOrgList.size()>0){
   					for (int j=0; j<invOrgList.size(); j++){
   						String invOrgCode = (String) invOrgList.get(j);
   						orgItemMap.put(invOrgCode,oItem);
   					}
				}
    		}
    	}
		return orgItemMap;
	}
    
    /**
     * Groups inventory organizations by catalog organization. For example, A and B resolving to
     * catalog C give C -> [A, B]. A code listed twice in inventoryOrgs is added twice.
     */
    private void fillInventoryCatalogOrganizationMap(YFSContext oEnv, Map<String, List> inventoryCatalogOrganizationMap,
			List inventoryOrgs) {
		// One scratch element is reused for every lookup; OrganizationCode is read back from it
		// after each call.
		YFCDocument inDoc = YFCDocument.createDocument("Temp");
		YFCElement inElem = inDoc.getDocumentElement();
		for(int i=0;i<inventoryOrgs.size();i++){			
			String invOrgCode = (String) inventoryOrgs.get(i);
			inElem.setAttribute("UserOrganizationCode", invOrgCode);
			getCatalogOrgFromUserOrg(oEnv, "", inElem);
			String catalogOrg = inElem.getAttribute("OrganizationCode");
			if(!inventoryCatalogOrganizationMap.containsKey(catalogOrg)){
				List invOrgList = new ArrayList();
				invOrgList.add(invOrgCode);
				inventoryCatalogOrganizationMap.put(catalogOrg, invOrgList);
			}else{
			List invOrgList = (List) inventoryCatalogOrganizationMap.get(catalogOrg);
			invOrgList.add(invOrgCode);
			}
		}
	}

} // YCMItemManager
