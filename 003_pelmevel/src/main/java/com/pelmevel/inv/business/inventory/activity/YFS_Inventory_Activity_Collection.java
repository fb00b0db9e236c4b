/*
 * Creates inventory activity records from the InventoryActivity elements of an input element and
 * renders the created records as XML. readXML validates each element, turns it into an input bean
 * and preloads the matching inventory items into the transaction cache with one ORed query.
 * performDBOperations then resolves or inserts each item, expands a distribution rule into its
 * ship nodes when no node is given, queues one insert per new record and runs the batch. getXML
 * lists the records collected in the output map. Calls must follow that order, since each step
 * reads the state the previous one fills.
 */
package com.pelmevel.inv.business.inventory.activity;

import com.pelmevel.inv.business.inventory.INVInventoryConfigHolder;
import com.pelmevel.inv.business.inventory.YFSInventoryUpdateImpl;
import com.pelmevel.inv.business.inventory.load.YFCEntityCollection;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Activity;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Inventory_Activity_Collection implements
		YFCEntityCollection<YFS_Inventory_Activity> {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Inventory_Activity_Collection.class);

	public static YFS_Inventory_Activity_Collection newInstance(YFSContext ctx) {
		return new YFS_Inventory_Activity_Collection(ctx);
	}

	private YFSContext ctx;

	public YFSContext getContext()
	{
		return ctx;
	}
	
	@Override
	public void setThreshold(int size) {
		// Threshold is ignored
	}

	/**
	 * Input beans in document order; readXML fills this list and performDBOperations consumes it.
	 */
	private ArrayList<YFS_Inventory_Activity> inputInvActivityBeanList = new ArrayList<YFS_Inventory_Activity>();
	/**
	 * Records queued for insert, keyed by generateInventoryActivityMapKey, so a later record with
	 * the same key replaces the earlier entry here and in getXML's output; it is also consulted to
	 * find records already created in this call.
	 */
	private Map<String, YFS_Inventory_Activity> mapOutputInvActivityBean = new HashMap<String, YFS_Inventory_Activity>();
	
	private YFS_Inventory_Activity_Collection(YFSContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Set from the AlwaysCreateActivity input attribute, which defaults to true when absent; when
	 * false, activities already pending or in the database are not created again.
	 */
	private boolean bAlwaysCreateActivity = false;
	@Override
	public YFS_Inventory_Activity_Collection readXML(YFCElement inputDoc) {
		cat.beginTimer("readXML");
		try {
			
			// Detaching the Template child keeps any InventoryActivity elements inside it from
			// being picked up by the descendant search below.
			YFCElement oEleTemplate = inputDoc.getChildElement("Template");
			if(oEleTemplate!=null)
			{
				inputDoc.removeChild(oEleTemplate);
			}
			
			setAlwaysCreateActivity(inputDoc.getBooleanAttribute("AlwaysCreateActivity", true));

			YFCNodeList<YFCElement> inventoryActivities = inputDoc
			.getElementsByTagName("InventoryActivity");

			PLTQueryBuilder inventoryItemQuery = new PLTQueryBuilder(
					YFS_Inventory_ItemDBHome.getInstance());

			// Loop over all inventory Items and build a PLT query to "OR" them
			// for finding
			INVInventoryConfigHolder config = INVInventoryConfigHolder.getInstance(getContext());
			for (Iterator<YFCElement> iterator = inventoryActivities
					.iterator(); iterator.hasNext();) {
				YFCElement inventoryActivityElem = (YFCElement) iterator.next();

				validateInput(getContext(), inventoryActivityElem);

				YFS_Inventory_Activity inputInvActivityBean = YFS_Inventory_Activity.newInstance(getContext());
				
				// Get the Organization.
				YFS_Organization org = config.getOrganizationDefinition(getContext(), inventoryActivityElem.getAttribute("OrganizationCode"));
				// The bean stores the organization's inventory organization code, not the code
				// given, so items are looked up and created under the inventory organization.
				inputInvActivityBean.setAttribute("InventoryOrganizationCode", org.getInventory_Organization_Code());
				inputInvActivityBean.setAttribute("ItemID", inventoryActivityElem.getAttribute("ItemID"));
				inputInvActivityBean.setAttribute("UnitOfMeasure", inventoryActivityElem.getAttribute("UnitOfMeasure"));
				inputInvActivityBean.setAttribute("ProductClass", inventoryActivityElem.getAttribute("ProductClass"));
				inputInvActivityBean.setProcessed_Flag(inventoryActivityElem.getAttribute("ProcessedFlag"));
				inputInvActivityBean.setNode_Key(inventoryActivityElem.getAttribute("Node"));
				// NextProcessingTs is set only when present, which lets newInventoryActivityRecord
				// use hasAttributeChanged to decide whether to take it or compute one.
				if(inventoryActivityElem.hasAttribute("NextProcessingTs")) {
					inputInvActivityBean.setNext_Processing_Ts(inventoryActivityElem.getYTimestampAttribute("NextProcessingTs"));
				}
				inputInvActivityBean.setAttribute("DistributionRuleId",inventoryActivityElem.getAttribute("DistributionRuleId"));
				
					

				inputInvActivityBeanList.add(inputInvActivityBean);

				appendInventoryItemQuery(inventoryItemQuery, inputInvActivityBean);

				
				// OR goes only between clauses; for example, two activities give (ITEM_ID = A AND
				// ORGANIZATION_CODE = O1) OR (ITEM_ID = B AND ORGANIZATION_CODE = O2).
				if (iterator.hasNext())
					inventoryItemQuery.appendOR();

			}

			// Fire query to lookup cache
			cacheInventoryItems(getContext(), inventoryItemQuery);
		} finally {
			cat.endTimer("readXML");
		}

		return this;
	}

	private void setAlwaysCreateActivity(boolean bValue)
	{
		bAlwaysCreateActivity = bValue;
	}
	
	public boolean isAlwaysCreateActivity()
	{
		return bAlwaysCreateActivity;
	}
	private void appendInventoryItemQuery(PLTQueryBuilder inventoryItemQuery,
			YFS_Inventory_Activity inputInvActivityBean) {

		inventoryItemQuery.appendOpenParenthesis();
		inventoryItemQuery.appendString("ITEM_ID", "=", (String)inputInvActivityBean.getAttribute("ItemID"));
		inventoryItemQuery.appendAND();
		inventoryItemQuery.appendString("ORGANIZATION_CODE", "=",  (String)inputInvActivityBean.getAttribute("InventoryOrganizationCode"));
		inventoryItemQuery.appendCloseParenthesis();
	}

	/**
	 * Loads every inventory item matching the built query in one read with no row limit and adds
	 * each to the transaction cache, so performDBOperations finds them there without a query per
	 * activity.
	 */
	private void cacheInventoryItems(YFSContext ctx,
			PLTQueryBuilder inventoryItemQuery)  {
		cat.beginTimer("cacheInventoryItems");

		try {
			INVTransactionCache cache = INVFactory
					.getCache(ctx);

			List<YFS_Inventory_Item> unlockedInventoryItems = YFS_Inventory_ItemDBHome
					.getInstance().listWithWhere(ctx,
							inventoryItemQuery, Integer.MAX_VALUE);

			for (Iterator<YFS_Inventory_Item> iterator = unlockedInventoryItems
					.iterator(); iterator.hasNext();) {
				YFS_Inventory_Item dbInvItem = (YFS_Inventory_Item) iterator.next();

				cache.addInventoryItem(ctx, dbInvItem, false);

			}
		} finally {
			cat.endTimer("cacheInventoryItems");
		}
	}

	/**
	 * Throws YFS10364 carrying both values when OrganizationCode or ItemID is void; a non-void
	 * Node is passed to getShipNodeDefinition, whose result is discarded, so the check depends on
	 * how that call handles an unknown node.
	 */
	private static void validateInput(YFSContext oEnv,
			YFCElement inventoryActivity) {

		// OrganizationCode and ItemID are mandatory.
		if (YFCCommon.isVoid(inventoryActivity.getAttribute("OrganizationCode"))
				|| YFCCommon.isVoid(inventoryActivity.getAttribute("ItemID"))) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", inventoryActivity.getAttribute("OrganizationCode"));
			ex.setAttribute("ItemID", inventoryActivity.getAttribute("ItemID"));
			throw ex;
		}

		if(!YFCCommon.isVoid(inventoryActivity.getAttribute("Node")))
		{
			// Ensure that this is a valid Shipnode
			INVInventoryConfigHolder config = INVInventoryConfigHolder.getInstance(oEnv);

			config.getShipNodeDefinition(oEnv, inventoryActivity.getAttribute("Node"));
		}


	}

	/**
	 * Builds a new InventoryActivityList document from the output map, shaping each record with
	 * the createInventoryActivityList API template; throws YCP0048 when no template is found.
	 */
	@Override
	public YFCDocument getXML(YFCDocument doc) {

		YFCDocument outDoc = YFCDocument
				.createDocument("InventoryActivityList");

		YFCDocument templateDoc = YCPTemplateManager.getInstance()
				.getAPITemplate(getContext(), "createInventoryActivityList", outDoc, null);

		if (templateDoc == null) {
			throw new YFCException("YCP0048");
		}

		YFCElement templateElem = templateDoc.getDocumentElement();

		// A null child template makes getInvActXML include all item attributes.
		YFCElement templateInvActElem= templateElem!=null?templateElem
				.getChildElement("InventoryActivity"):null;

		YFCElement retVal = outDoc.getDocumentElement();

		//Get iterator and build XML.
		for (Iterator<YFS_Inventory_Activity> iterator = mapOutputInvActivityBean.values().iterator(); iterator
				.hasNext();) 
		{
			YFS_Inventory_Activity oInvAct = iterator.next();
			// newInventoryActivityRecord attaches the item object because the activity record
			// itself holds only the item key.
			YFS_Inventory_Item invItem = (YFS_Inventory_Item)oInvAct.getAttribute("YFS_Inventory_Item_Object");
			retVal.appendChild(getInvActXML(getContext(), outDoc,
					templateInvActElem, oInvAct, invItem));

		}

		// The count is the number of map entries, so records that collapsed onto one key count
		// once.
		if (templateElem!=null && templateElem.hasAttribute("TotalNumberOfRecords"))
			retVal.setAttribute("TotalNumberOfRecords",
					mapOutputInvActivityBean.size());

		return outDoc;

	}

	/**
	 * Adds the item's organization code, item ID, unit of measure and product class, which the
	 * activity record lacks; each is written when the template lists it, or always when the
	 * template is null or has no attributes.
	 */
	private static YFCElement getInvActXML(YFSContext oEnv, YFCDocument outDoc,
			YFCElement templateElem, YFS_Inventory_Activity oInvAct,
			YFS_Inventory_Item invItem)
	{
		YFCElement outElem = oInvAct.getXML(outDoc, templateElem);

		boolean includeAll = false; 
		Map amap = templateElem==null?null:templateElem.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}

		if (includeAll || templateElem.hasAttribute("OrganizationCode")) 
			outElem.setAttribute("OrganizationCode", invItem.getOrganization_Code());
		
		if (includeAll || templateElem.hasAttribute("ItemID")) 
			outElem.setAttribute("ItemID", invItem.getItem_Id());

		if (includeAll || templateElem.hasAttribute("UnitOfMeasure")) 
			outElem.setAttribute("UnitOfMeasure", invItem.getUom());

		if (includeAll || templateElem.hasAttribute("ProductClass")) 
			outElem.setAttribute("ProductClass", invItem.getProduct_Class());

		return outElem;
	}


	/**
	 * All input is handled in a single readXML and performDBOperations pass, so there is never a
	 * further page.
	 */
	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public void clear() {

	}

	/**
	 * For each input bean, takes the item from the transaction cache or inserts it, then builds
	 * and queues the new records; the single executeBatch at the end writes all queued inserts.
	 */
	@Override
	public void performDBOperations() {
		cat.beginTimer("performDBOperations");
		try {
			INVTransactionCache cache = INVFactory
					.getCache(getContext());
			YFSInventoryUpdate invMgr = YFSInventoryUpdateImpl.getInstance();

			for (Iterator<YFS_Inventory_Activity> iterator = inputInvActivityBeanList.iterator(); iterator.hasNext();) 
			{
				YFS_Inventory_Activity inputInvActivityBean = iterator.next();

				String sOrganizationCode = (String)inputInvActivityBean.getAttribute("InventoryOrganizationCode");
				String sItemId = (String)inputInvActivityBean.getAttribute("ItemID");
				String sUOM = (String)inputInvActivityBean.getAttribute("UnitOfMeasure");
				String sProductClass = (String)inputInvActivityBean.getAttribute("ProductClass");

				YFS_Inventory_Item oInvItem = cache.getInventoryItem(getContext(), sItemId, sUOM, sProductClass, sOrganizationCode);
				if(oInvItem == null) {
					oInvItem = invMgr.insertInventoryItem(getContext(), sOrganizationCode, sItemId, sUOM, sProductClass);
				}
				
				String sNode = inputInvActivityBean.getNode_Key();
				String sDistributionRuleID = (String)inputInvActivityBean.getAttribute("DistributionRuleId");
				
				// A distribution rule without a node fans out to one record per ship node sourced
				// by that rule; otherwise one record is made for the given node, which may be
				// void.
				if(!YFCCommon.isVoid(sDistributionRuleID) && YFCCommon.isVoid(sNode)) {
					YFSSourcingStruct oSourcingStruct = cache.getSourcingStructForDistributionRuleForMonitoring(getContext(), oInvItem.getOrganization_Code(), sDistributionRuleID, oInvItem.getItem_Id(), oInvItem.getUom(), oInvItem.getProduct_Class(), oInvItem.getOrganization_Code());
					@SuppressWarnings("unchecked")
					Set colNodesInNodeLevelDistr = new HashSet<String>();
					colNodesInNodeLevelDistr.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
					colNodesInNodeLevelDistr.addAll(oSourcingStruct.getExternalSourcedShipNodeKeys());
					
					for (Iterator i = colNodesInNodeLevelDistr.iterator(); i.hasNext();) {
						String sTmpNode = (String)i.next();
						
						YFS_Inventory_Activity oInvAct = newInventoryActivityRecord(oInvItem, sTmpNode, inputInvActivityBean);
						// Null means newInventoryActivityRecord found an existing activity and
						// skipped this node.
						if(oInvAct != null) 
							addInventoryActivity(oInvAct);
					}
					
				} else {
					YFS_Inventory_Activity oInvAct = newInventoryActivityRecord(oInvItem, sNode, inputInvActivityBean);
					if(oInvAct != null) 
						addInventoryActivity(oInvAct);
				}
			}
			
			YFS_Inventory_ActivityDBHome.getInstance().executeBatch(getContext(), YFS_Inventory_Activity.newInstance(getContext()));
		} finally {
			cat.endTimer("performDBOperations");
		}	
	}

	/**
	 * @param oInvAct
	 */
	protected void addInventoryActivity(YFS_Inventory_Activity oInvAct) {
		// Queues the insert and records it in the output map; the map entry also lets
		// doesActivityAlreadyExist see records created earlier in this call.
		YFS_Inventory_ActivityDBHome.getInstance().addToBatchForInsert(getContext(), oInvAct);
		mapOutputInvActivityBean.put(generateInventoryActivityMapKey(oInvAct.getInventory_Activity_Key(), oInvAct.getInventory_Item_Key(), oInvAct.getNode_Key(), oInvAct.getProcessed_Flag()), oInvAct);
	}
	
	private String generateInventoryActivityMapKey(String sInvActivityKey,
			String sInventoryItemKey, String sNode, String sProcessedFlag) {

		// With always-create on and an activity key present, each record gets its own entry;
		// otherwise the key is item::node::flag, so item K1, node N1 and a void flag give
		// K1::N1::N, and a null node is appended as null.
		if(isAlwaysCreateActivity() && !YFCCommon.isVoid(sInvActivityKey)) {
			return sInvActivityKey;
		}
		else {
			StringBuilder sb = new StringBuilder(sInventoryItemKey);
			sb.append("::").append(sNode).append("::");
			if(YFCCommon.isVoid(sProcessedFlag)) {
				sb.append("N");
			}
			else {
				sb.append(sProcessedFlag);
			}
			return sb.toString();
		}
	}

	/**
	 * Always builds the composite key with flag N, so only unprocessed records pending in this
	 * call match in memory; after that it asks the database through getExistingActivity.
	 */
	private boolean doesActivityAlreadyExist(String sInventoryItemKey, String sNode) {
		// check for Activity in temporary map and then in DB.
		return mapOutputInvActivityBean.containsKey(generateInventoryActivityMapKey(null, sInventoryItemKey, sNode, "N"))
				|| YFSInventoryUpdateImpl.getInstance().getExistingActivity(getContext(), sInventoryItemKey, sNode) != null;
	}

	private YFS_Inventory_Activity newInventoryActivityRecord(
			YFS_Inventory_Item oInvItem, String node, YFS_Inventory_Activity inputInvActivityBean) {

		// Creation is skipped only when always-create is off, the input flag is not F, and an
		// activity for the item and node already exists; a flag of F always creates a record.
		if(!isAlwaysCreateActivity() && !YFCCommon.equals(inputInvActivityBean.getProcessed_Flag(), "F") && doesActivityAlreadyExist(oInvItem.getInventory_Item_Key(), node)) {
			cat.debug("InventoryActivity already exists");
			return null;
		}
				
		
		YFS_Inventory_Activity oInvAct = YFS_Inventory_Activity
				.newInstance(getContext());
		
		oInvAct.setInventory_Item_Key(oInvItem.getInventory_Item_Key());
		oInvAct.setNode_Key(node);
		
		// Only F is carried over; any other value, including a void one, becomes N, so an input of
		// Y is stored as N.
		if(YFCCommon.equals(inputInvActivityBean.getProcessed_Flag(), "F"))
			oInvAct.setProcessed_Flag(inputInvActivityBean.getProcessed_Flag());
		else
			oInvAct.setProcessed_Flag("N");
		
		oInvAct.setAttribute("YFS_Inventory_Item_Object", oInvItem);

		// Uses the input timestamp only when readXML set it; otherwise the next processing time is
		// calculated for this item and node.
		if(inputInvActivityBean.hasAttributeChanged(null, "NextProcessingTs")) {
			oInvAct.setNext_Processing_Ts(inputInvActivityBean.getNext_Processing_Ts());
		}
		else {
			oInvAct.setNext_Processing_Ts(YFSInventoryUpdateImpl.getInstance().calculateNextProcessingTimeForActivity(ctx, oInvItem.getInventory_Item_Key(), node, null, null));
		}

		return oInvAct;
	}

}
