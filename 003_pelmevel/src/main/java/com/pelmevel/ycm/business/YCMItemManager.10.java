package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMAttributeValueInputStruct;
import com.pelmevel.shared.ycm.YCMItemInputStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemDefinitionStruct;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YCMItemManager extends YFCObject implements YCMAPILiterals {

	// static variables
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemManager.class);
	/**
	 * This is read once when the class loads, with a default of 100. A non-numeric property makes
	 * class initialization fail.
	 */
	private static int YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX = Integer.parseInt(YFCConfigurator.getInstance().getProperty("yfs.item.attrs.max.records.forquery","100"));
	
	private YFCElement getListInputDoc(YFS_Item oItem, Map<String, List> inventoryCatalogOrganizationMap) {
		YFCDocument inDoc = YFCDocument.createDocument("Item");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("GlobalItemID", oItem.getGlobal_Item_Id());
		YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(inElem);
		YFCElement parentOrElem = YCPComplexQuery.createORElement(complexQryElem);
		Iterator it = inventoryCatalogOrganizationMap.keySet().iterator();
		while(it.hasNext()) {
			String orgCode = (String)it.next();
			YCPComplexQuery.createExpElement(parentOrElem, "OrganizationCode", orgCode);
		}
		return inElem;
	}

	/**
	 * <pre>
	 *  Description:
	 *  Get all the items of this inventory organization and of the organizations it is
	 *  directly related to.
	 *  Algorithm:
	 * 		1. Pull the consuming org and the list of consumable orgs of this inv org
	 * 		2. Fetch the items for these orgs and return them
	 * </pre>
	 *
	 * @param oEnv
	 * @param inventoryOrg
	 * @param itemId
	 * @param UOM
	 * @return the items for the related inventory organizations
	 */
	public Map getItemsForInventoryOrganizations(YFSContext oEnv, String inventoryOrg, String itemId, String UOM) {
		Map m_otherOrgsItemList = new HashMap();
		List inventoryOrgs = new ArrayList();
		YFS_Inventory_Org_Relationship inventoryOrgRelationshiop= YFS_Inventory_Org_Relationship.newInstance();
		YSCInventoryOrgRelationshipStruct tempStruct = inventoryOrgRelationshiop.getDirectInventoryOrganizationRelationShips(oEnv, inventoryOrg);
		if ( tempStruct != null ) {
			// The consuming organization comes first, then each consumable organization. A null
			// relationship passes an empty list on.
			inventoryOrgs.add(tempStruct.sConsumingInventoryOrg);
			List tempConsumableList = tempStruct.consumableOrgList;
			for ( int j = 0; j < tempConsumableList.size(); j++ ) {
				String cosumableOrg = (String)tempConsumableList.get(j);
				inventoryOrgs.add(cosumableOrg);
			}				
		}
		return getItemsForInventoryOrganizations(oEnv, inventoryOrg, inventoryOrgs,  itemId,  UOM);
	}

	/**
	 * <pre>
	 * Description:
	 *    Gets the items of the inventory organizations whose demand is considered together
	 *    with the demand of the given inventory organization.
	 * 
	 * Algorithm:
	 * 		1. Pull the inventory org relationships
	 * 		2. If the org is a consuming org, use only it
	 * 		3. If the org is consumable, use it and each org consuming it
	 * 		4. If the org list is empty, use the org itself
	 * 		5. Fetch the items for these orgs
	 * </pre>
	 *
	 * @param oEnv
	 * @param inventoryOrg
	 * @param itemId
	 * @param UOM
	 * @return the items for the related inventory organizations
	 */
	public Map getItemOrgRelationToCalculateMultiEnterpriseDemand(YFSContext oEnv, String inventoryOrg, String itemId, String UOM) {
		Map m_otherOrgsItemList = new HashMap();
		List inventoryOrgs = new ArrayList();
		boolean isNotAddedOnce = true;
		YFS_Inventory_Org_Relationship inventoryOrgRelationshiop= YFS_Inventory_Org_Relationship.newInstance();
		List orgRelationshipList = inventoryOrgRelationshiop.getInventoryOrganizationRelationships(oEnv, inventoryOrg);
		for ( int i =0; i < orgRelationshipList.size(); i++ ) {
			YSCInventoryOrgRelationshipStruct tempStruct = (YSCInventoryOrgRelationshipStruct)orgRelationshipList.get(i);
			// Once the organization is found to be a consuming organization, scanning stops.
			// Organizations added by earlier entries stay in the list.
			if ( inventoryOrg.equals( tempStruct.sConsumingInventoryOrg ) ) {
				//this is primary consuming
				inventoryOrgs.add(tempStruct.sConsumingInventoryOrg);
				break;
			}
			if ( tempStruct.consumableOrgList.contains(inventoryOrg)) {
				// The organization itself is added once, ahead of its first consuming
				// organization. For example, B consumable under A and C gives [B, A, C].
				if ( isNotAddedOnce) {
					inventoryOrgs.add(inventoryOrg);
					isNotAddedOnce = false;
				}
				inventoryOrgs.add(tempStruct.sConsumingInventoryOrg);
			}
		}
		// An organization with no relationships is searched on its own.
		if ( inventoryOrgs.size() == 0 ) {
			inventoryOrgs.add(inventoryOrg);
		}
		
		return getItemsForInventoryOrganizations(oEnv, inventoryOrg, inventoryOrgs,  itemId,  UOM);
	}
	
	/**
	 * <pre>
	 * Description:
	 *     Returns the specified item for the consumable inventory organization
	 * Algorithm:
	 * 		1. Get the item of the inventory organization
	 * 		2. Without a global item id, use that item if both organizations share the catalog
	 * 		3. Otherwise, get the item with the global item id in the consumable org
	 * 		4. If the inventory organization has no such item, get it in the consumable org
	 * </pre>
	 *
	 * @param oEnv
	 * @param consumableInvOrg
	 * @param inventoryOrg
	 * @param itemId
	 * @param productClass
	 * @param UOM
	 * @return the item for the consumable inventory organization
	 */
	public YFS_Item getItemForConsumableInventoryOrganization(YFSContext oEnv, String consumableInvOrg, String inventoryOrg, String itemId, String productClass, String UOM ) {
		//get the inventory org's item
		YFS_Item oItem = getItemDetails(oEnv, inventoryOrg, itemId, productClass, UOM);
		// If the inventory organization has no such item, the consumable organization is searched
		// directly by item ID. If that also fails, YCM711_002 reports the inventory organization.
		if (YFCObject.isNull(oItem)) {
			oItem = getItemDetails(oEnv, consumableInvOrg, itemId, productClass, UOM);
			if (oItem != null) return oItem;
			YFCException ex = new YFCException("YCM711_002");
			ex.setAttribute("ItemID", itemId);
			ex.setAttribute("UnitOfMeasure", UOM);
			ex.setAttribute("OrganizationCode", inventoryOrg);
			throw ex;
		}
		//get global item id from the consuming item
		String globalItemId = oItem.getGlobal_Item_Id();
		cat.debug("globalItemId :" + globalItemId);
		YFS_Item oConsumableItem = null;
		// Without a global item ID, the item is reused only when its owning organization is the
		// consumable organization's catalog organization. Otherwise YCM0056 is thrown.
		if(YFCObject.isVoid(globalItemId)){
			// Item of the OrganizationCode is either not under global catalog item
			// or, it is same organization catalog. Check if the two organization share same catalog
			if(this.doesInventoryOrgsShareCatalog(oEnv, oItem.getOrganization_Code(), consumableInvOrg)){
				oConsumableItem = oItem;
			}else{
				YFCException ex = new YFCException("YCM0056");
				ex.setAttribute("GlobalItemID", globalItemId);
				ex.setAttribute("OrganizationCode", consumableInvOrg);
				throw ex;
			}
		}else{
			// get the consumable org's item
			oConsumableItem = getItemDetails(oEnv, consumableInvOrg, "", "", "", "", globalItemId, "","");
		}
		if (!YFCObject.isNull(oConsumableItem)) return oConsumableItem;

		YFCException ex = new YFCException("YCM711_002");
		ex.setAttribute("GlobalItemID", globalItemId);
		ex.setAttribute("OrganizationCode", consumableInvOrg);
		throw ex;
		
	}

	private boolean doesInventoryOrgsShareCatalog(YFSContext oEnv, String catalogOrg, String toInvOrgCode) {
		boolean rtnValue = false;
		// The consumable organization must exist, since its catalog organization is read without a
		// null check.
		YFS_Organization toOrg = YCPFactory.getInstance().getOrganization(oEnv, toInvOrgCode);
		String toCatOrgCode = toOrg.getCatalog_Organization_Code();
		if(YFCObject.equals(catalogOrg, toCatOrgCode))
			rtnValue = true;
		
		return rtnValue;
	}

	private PLTQueryBuilder getAdditionalAttributeWhereClause(YFSContext oEnv, List<YFS_Item> colItemObjects, Set<YCMAttributeValueInputStruct> colAttributeValues) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(colAttributeValues));
		
		// Create the where element
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);

		// if there are no attribute values filter, then return the empty where clause
		if (colAttributeValues == null) {
			return oWhere;
		}

		oWhere.appendWHERE().append("YFS_ADDITIONAL_ATTRIBUTE.PARENT_TABLE = 'YFS_ITEM'");
		oWhere.appendAND();

		List colItemKey = new ArrayList();
		for (Iterator it = colItemObjects.iterator() ; it.hasNext();) {
			YFS_Item oItem = (YFS_Item) it.next();
			colItemKey.add(oItem.getItem_Key());
		}
		// The item list must not be empty. Both public callers return early before reaching here
		// when there are no items.
		oWhere.appendStringForIN("YFS_ADDITIONAL_ATTRIBUTE.PARENT_KEY", (String[])colItemKey.toArray(new String[colItemKey.size()]));
		//add all values for OR exp and return
		if(cat.isVerboseEnabled()){ 
			cat.verbose("YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX = " + YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX);
		}
		// The attribute filters go into the SQL only when there are at most
		// YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX of them. With more, the query filters only by
		// parent table and item keys, and getAdditionalAttributeObjects drops the non-matching
		// rows in memory. That check uses the opposite test (>), so exactly one of the two filters
		// applies.
		if ( colAttributeValues.size() <=  YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX ) {
			oWhere.appendAND();
			oWhere.appendOpenParenthesis();
			int counter = 0;
			// loop through attribute domain ID and attribute group ID, attribute ID, value
			for (Iterator it = colAttributeValues.iterator(); it.hasNext();) {
				YCMAttributeValueInputStruct inputStruct = (YCMAttributeValueInputStruct) it.next();
				oWhere.appendOpenParenthesis();
				oWhere.appendString("YFS_ADDITIONAL_ATTRIBUTE.NAME", "=", inputStruct.sAttributeID);
				oWhere.appendAND().appendString("YFS_ADDITIONAL_ATTRIBUTE.ATTRIBUTE_GROUP_ID", "=", inputStruct.sGroupID);
				oWhere.appendAND().appendString("YFS_ADDITIONAL_ATTRIBUTE.ATTRIBUTE_DOMAIN_ID", "=", inputStruct.sDomainID);

				// Value columns are added only when set. A filter with no value matches any value
				// of that domain, group and attribute.
				if (!YFCCommon.isVoid(inputStruct.sValue)) {
					oWhere.appendAND().appendString(YFS_Additional_AttributeDBHome.getInstance().getColumnName("Value"), "=", inputStruct.sValue);
				}
				if (!YFCCommon.isVoid(inputStruct.doubleValue)) {
					oWhere.appendAND().appendDouble("YFS_ADDITIONAL_ATTRIBUTE.DOUBLE_VALUE", "=", inputStruct.doubleValue);
				}
				if (!YFCCommon.isVoid(inputStruct.integerValue)) {
					oWhere.appendAND().appendLong("YFS_ADDITIONAL_ATTRIBUTE.INTEGER_VALUE", "=", inputStruct.integerValue);
				}
				oWhere.appendCloseParenthesis();
				// The counter keeps an OR from following the last group. A Set has no index, so
				// position is tracked by hand. For example, three filters give (a) OR (b) OR (c).
				if ( counter != colAttributeValues.size() - 1  )
					oWhere.appendOR();
				counter++;
			}
			oWhere.appendCloseParenthesis();
		}
		return oWhere;
	}

	/* get user attribute objects after filtering for the value objects */
	private List getAdditionalAttributeObjects(YFSContext oEnv, List<YFS_Item> colItemObjects, Set<YCMAttributeValueInputStruct> colAttributeValues) {
		cat.beginTimer("getAdditionalAttributeListObjects");
		PLTQueryBuilder aWhereClause = this.getAdditionalAttributeWhereClause(oEnv, colItemObjects, colAttributeValues);
		// There is no row limit, so the in-memory filter below sees every candidate row.
		List colAddnlAttribs = YFS_Additional_AttributeDBHome.getInstance().listWithWhere(oEnv, aWhereClause, Integer.MAX_VALUE);
		// Get a map for the input values
		if ( colAttributeValues.size() > YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX ) {
			Map<String,YCMAttributeValueInputStruct> attrValInpMap = null;
			if (colAddnlAttribs.size() > 0) {
				attrValInpMap = this.getAttributeValueInputMap(colAttributeValues);
				// Loop thru the list from the searched objects, and remove only those which are not in the map
				for (Iterator i=colAddnlAttribs.iterator(); i.hasNext();) {
					YFS_Additional_Attribute oAddnlAttr = (YFS_Additional_Attribute) i.next();
					String sAddnlKey = this.getKeyForAddnlAttribObject(oAddnlAttr);
					if (!attrValInpMap.containsKey(sAddnlKey)) {
						i.remove();
					}
				}
			}
		}
		cat.endTimer("getAdditionalAttributeListObjects");
		return colAddnlAttribs;
	}
	
	private String getKeyForAddnlAttribObject(YFS_Additional_Attribute oAddnlAttr){
		String sKey = "";
		if(oAddnlAttr != null){	
			String sVal = "";
			if(!YFCCommon.isVoid(oAddnlAttr.getValue()))
				sVal = oAddnlAttr.getValue();
			// An integer value overrides a double, and a double overrides a string. The input key
			// builder applies the same precedence, so both sides pick the same value.
			if(!YFCCommon.isVoid(oAddnlAttr.getDoubleValue()))
				sVal = oAddnlAttr.getDoubleValue().toString();
			if(!YFCCommon.isVoid(oAddnlAttr.getIntegerValue()))
				sVal = oAddnlAttr.getIntegerValue().toString();
			// The key is domain:group:name:value with each part trimmed, for example
			// "D1:G1:Color:Red". It must be built exactly like getKeyForAttribValObject, because
			// rows are kept only when the two keys are equal.
			sKey = oAddnlAttr.getAttrDomainID().toString().trim() + ":"  
						+ oAddnlAttr.getAttrGroupID().toString().trim() + ":" 
							+ oAddnlAttr.getName().toString().trim() + ":"
								+ sVal.trim() ;
		}
		return sKey;
	}
	/* convert input to map*/
	private Map<String, YCMAttributeValueInputStruct> getAttributeValueInputMap(Set<YCMAttributeValueInputStruct> colAttributeValues){
		Map<String, YCMAttributeValueInputStruct> attrValInpMap = new HashMap();
		if(colAttributeValues != null){	
			for (Iterator<YCMAttributeValueInputStruct> attrValIter = colAttributeValues.iterator(); attrValIter.hasNext();) {
		        YCMAttributeValueInputStruct attrValInp = attrValIter.next();
		        String sAttrbVal = this.getKeyForAttribValObject(attrValInp);
		        // Duplicate keys keep the first struct. Only key membership is read later, so
		        // which struct is stored does not matter.
		        if(!attrValInpMap.containsKey(sAttrbVal)){
		        	attrValInpMap.put(sAttrbVal, attrValInp);
		        }
			}
		}
		return attrValInpMap;
	}
	private String getKeyForAttribValObject(YCMAttributeValueInputStruct attrValInp){
		String sKey = "";
		if(attrValInp != null){	
			String sVal = "";
			// This uses the same value precedence and format as getKeyForAddnlAttribObject.
			// Changing one without the other makes the in-memory filter drop every row.
			if(!YFCCommon.isVoid(attrValInp.sValue))
				sVal = attrValInp.sValue;
			if(!YFCCommon.isVoid(attrValInp.doubleValue))
				sVal = attrValInp.doubleValue.toString();
			if(!YFCCommon.isVoid(attrValInp.integerValue))
				sVal = attrValInp.integerValue.toString();
			sKey = attrValInp.sDomainID.trim() + ":"  
						+ attrValInp.sGroupID.trim() + ":" 
							+ attrValInp.sAttributeID.trim() + ":" 
								+ sVal.trim() ;
		}
		return sKey;
	}
	private PLTQueryBuilder getItemObjectsWhereClause(YFSContext oEnv, List<YCMItemInputStruct> colItemStruct) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(colItemStruct));
		// Create the where element
		PLTQueryBuilder oWhere = new PLTQueryBuilder();

		// if there are no item structs, then return the empty where clause
		if (colItemStruct == null) {
			return oWhere;
		}

		// loop through item struct and create filter
		for (int i = 0; i < colItemStruct.size(); i++) {
			YCMItemInputStruct inputStruct = (YCMItemInputStruct) colItemStruct.get(i);
			oWhere.appendOpenParenthesis();
			oWhere.appendString("YFS_ITEM.ITEM_ID", "=", inputStruct.sItemID);

			oWhere.appendAND().appendString("YFS_ITEM.UOM", "=", inputStruct.sUom);

			oWhere.appendAND().appendString("YFS_ITEM.ORGANIZATION_CODE", "=", inputStruct.sOrgCode);

			oWhere.appendCloseParenthesis();

			if (i != colItemStruct.size() - 1)
				oWhere.appendOR();

		}
		return oWhere;

	}
	
	private  YFCElement getItemsForValueMapInput( YFSContext env, List<YCMItemInputStruct> colItemStruct ) {
		cat.beginTimer("getItemsForValueMap");
		
		// Frame the complex query for the items
		YFCDocument oNewDoc = YFCDocument.createDocument("Item");
		YFCElement eNewRoot = oNewDoc.getDocumentElement();
		YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(eNewRoot);
		YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);
		String orgCode = "";
		for (Iterator itrItems = colItemStruct.iterator(); itrItems.hasNext();) {
			YCMItemInputStruct itemStruct = (YCMItemInputStruct) itrItems.next();
			YFCElement andElem = YCPComplexQuery.createAndElement(expParentElem);
			// The root OrganizationCode is taken from the first struct with a non-void code. Each
			// item still filters on its own organization inside its AND group.
			if (YFCObject.isVoid(orgCode)) orgCode = itemStruct.sOrgCode;
			YCPComplexQuery.createExpElement(andElem, "OrganizationCode",
					itemStruct.sOrgCode);
			YCPComplexQuery.createExpElement(andElem, "ItemID",
					itemStruct.sItemID);
			YCPComplexQuery.createExpElement(andElem,
					"UnitOfMeasure", itemStruct.sUom);
		}
		// Put the organization code of the first item at root level
		eNewRoot.setAttribute("OrganizationCode", orgCode);
		// Unpublished items are included in the result.
		eNewRoot.setAttribute("GetUnpublishedItems", "Y");
		cat.endTimer("getItemsForValueMap");
		return eNewRoot;
	}

	public List<YFS_Item> getItemsForValueMap(YFSContext oEnv, List<YCMItemInputStruct> colItemStruct) { 
		cat.beginTimer("getItemsForValueMap");
		try {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(colItemStruct));
			List colItemList = new ArrayList();
	
			// colItemStruct must not be null. An empty list returns an empty result without
			// querying.
			if (colItemStruct.size() < 1) return colItemList;
			YFCElement oNewDoc = getItemsForValueMapInput(oEnv, colItemStruct);
			colItemList = getItemListObjects(oEnv, oNewDoc, null);
			return colItemList;
		} finally {
			cat.endTimer("getItemsForValueMap");
		}
	}
	
	/**
	 * For items passed, get the attrbute values on the items filtered by the
	 * attribute map passed
	 */
	public Map<YFS_Item, List<YFS_Additional_Attribute>> getItemWithAttributeValueMap(YFSContext oEnv, List<YFS_Item> colItems,Set<YCMAttributeValueInputStruct> colAttributeValues) {
		Map<YFS_Item, List<YFS_Additional_Attribute>> outMap = new HashMap();

		// If no items passed, there is no need to do any further processing
		if (colItems == null || colItems.size() < 1 || colAttributeValues == null || colAttributeValues.size() < 1) {
			return outMap;
		}
		// get the list of user attribute objects
		List colAttributeValueObjects = this.getAdditionalAttributeObjects(oEnv,colItems, colAttributeValues);

		// When no attribute row matches, the map stays empty. Otherwise every input item gets an
		// entry, even one with no matches.
		if (colAttributeValueObjects.size() == 0) return outMap;
		
		// If we are here, then the values map has some values. Instantiate the
		// map with number of items
		// and a corresponding empty list
		HashMap<String, YFS_Item> keyItemMap = new HashMap<String, YFS_Item>();
		Object o;
		for (Iterator it = colItems.iterator(); it.hasNext();) {
			o = it.next();
			YFS_Item oItem = (YFS_Item) o;
			keyItemMap.put(oItem.getItem_Key(), oItem);
			outMap.put(oItem, new ArrayList());
		}

		// Iterate through the matching Additional attribute objects.For each
		// match,
		// add attribute object to the right item entry in the map
		for (Iterator it = colAttributeValueObjects.iterator(); it.hasNext();) {
			Object o1 = it.next();
			YFS_Additional_Attribute obj = (YFS_Additional_Attribute) o1;

			// Pick the right item, and add this additional object to the item
			// object's list
			YFS_Item oItem = keyItemMap.get(obj.getParent_Key());
			// Rows whose parent key belongs to none of the input items are skipped.
			if (!YFCObject.isVoid(oItem)) {
				List<YFS_Additional_Attribute> colAddnlAttribMatched = outMap.get(oItem);
				colAddnlAttribMatched.add(obj);
			}
		}
		return outMap;
	}
	
	public Collection<ItemDefinitionStruct> getItemDefinitionList(YFSContext oEnv, List<YCMItemInputStruct> colItemStruct, Set<YCMAttributeValueInputStruct> colAttributeValues) {
		cat.beginTimer("getItemDefinitionList");
		try {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(colItemStruct));
			List<YFS_Item> colItemList = null;
	
			// colItemStruct must not be null. An empty list returns an empty collection without
			// querying.
			if (colItemStruct.size() < 1) return new ArrayList();
			String sCatalogOrg = colItemStruct.get(0).sOrgCode;
			YFCElement oNewDoc = getItemsForValueMapInput(oEnv, colItemStruct);
			colItemList = getItemListObjects(oEnv, oNewDoc, null);
			
			if (colItemList == null || colItemList.size() < 1) return new ArrayList();
			Map<YFS_Item, ItemDefinitionStruct> oDefinitionMap = this.populateDefinitionMap(colItemList);
			
			// Populate Additional Attribute only when attribute values are specified
			if (colAttributeValues != null && colAttributeValues.size() >= 1) {
				// get the list of user attribute objects
				List colAttributeValueObjects = this.getAdditionalAttributeObjects(oEnv,colItemList, colAttributeValues);
				if (colAttributeValueObjects.size() > 0) {
					HashMap<String, YFS_Item> keyItemMap = new HashMap<String, YFS_Item>();
					for (Iterator it = colItemList.iterator(); it.hasNext();){
						YFS_Item oItem = (YFS_Item) it.next();
						keyItemMap.put(oItem.getItem_Key(), oItem);
					}
					// Iterate through the matching Additional attribute objects.For each
					// match,
					// add attribute object to the right item entry in the map
					for (Iterator it = colAttributeValueObjects.iterator(); it.hasNext();) {
						YFS_Additional_Attribute obj = (YFS_Additional_Attribute) it.next();
		
						// Pick the right item, and add this additional object to the item
						// object's list
						YFS_Item oItem = keyItemMap.get(obj.getParent_Key());
						if (!YFCObject.isVoid(oItem)) { 
							// Every fetched item is expected to have an entry in oDefinitionMap.
							List<ItemAttributeStruct> colAddnlAttribMatched = oDefinitionMap.get(oItem).getItemAttributeStructList();
							colAddnlAttribMatched.add(new ItemAttributeStruct(obj));
						}
					}
				}
			}
	
			// We have the user defined attributes added, now add the Item Categories
			HashMap<String, YFS_Item> keyItemMap = new HashMap<String, YFS_Item>();
			for (YFS_Item oItem : colItemList) {
				keyItemMap.put(oItem.getItem_Key(), oItem);
			}
			
			// Category rows are looked up by the keys of the fetched items, and each row is
			// attached to its item's definition.
			List<YFS_Category_Item> colCategoryItemList = this.getCategoryItemList(oEnv, keyItemMap.keySet());
	
			for (YFS_Category_Item obj : colCategoryItemList) {
				YFS_Item oItem = keyItemMap.get(obj.getItem_Key());
				if (!YFCObject.isVoid(oItem)) {
					List<ItemCategoryStruct> colCategoryMatched = oDefinitionMap.get(oItem).getItemCategoryStructList();
					colCategoryMatched.addAll(this.getMatchedCategoryStructList(obj));
				}
			}
			
			// Done, return the values map
			return oDefinitionMap.values();
		} finally {
			cat.endTimer("getItemDefinitionList");
		}
	}

}
