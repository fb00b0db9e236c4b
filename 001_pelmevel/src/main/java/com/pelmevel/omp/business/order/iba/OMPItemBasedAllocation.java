/*
 * Runs item-based allocation for a set of item and node pairs owned by one organization: it
 * gathers the demands that may consume those items' supply at those nodes, reads availability,
 * ranks the demands and hands them to OMPItemBasedAllocationFIFOAlgo. Every static method works on
 * the one OMPIBAStruct passed down the call chain, which carries the item-node entries, the
 * seller-organization clause, the rule values, the demand-group lists, the supply list and caches
 * of items and ATP rules. populateIBAStruct must run before any demand query, because each
 * order-line query appends the seller clause and every demand needs the availability demand type
 * it sets. The demand lists are then filled, availability is read for the tags those demands
 * added, and preProcessDemands merges and sequences the lists just before the FIFO pass.
 */
package com.pelmevel.omp.business.order.iba;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.shared.dbclasses.YFS_IBA_Ord_Demand_VwDBHome;
import com.pelmevel.shared.dbclasses.YFS_IBA_Resv_Demand_VwDBHome;
import com.pelmevel.shared.dbclasses.YFS_IBA_Sequence_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ConsiderationsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ReservationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_Inventory_TypesDBHome;
import com.pelmevel.shared.dbi.YFS_Atp_Rules;
import com.pelmevel.shared.dbi.YFS_IBA_Ord_Demand_Vw;
import com.pelmevel.shared.dbi.YFS_IBA_Resv_Demand_Vw;
import com.pelmevel.shared.dbi.YFS_IBA_Sequence_Detail;
import com.pelmevel.shared.dbi.YFS_IBA_Sequence_Header;
import com.pelmevel.shared.dbi.YFS_Inventory_Considerations;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Status_Inventory_Types;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPIBADemand;
import com.pelmevel.shared.omp.OMPIBAItemNodeStruct;
import com.pelmevel.shared.omp.OMPIBAStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSCondition;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods and constants. Apart from the shared logger, all per-run data lives in
 * the OMPIBAStruct each call receives, so two runs on different structs share nothing but the
 * logger.
 */
public class OMPItemBasedAllocation {
	/**
	 * Shared logger; each method opens a named timer and closes it under the same name, mostly in
	 * a finally block.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPItemBasedAllocation.class);

	// Demand grouping.
	private static final int GROUP_DEMAND_FOR_CHAINED_ORDER = 1;
	/**
	 * Group numbers are written onto each demand with setDemandGroup by the populate methods, and
	 * the number stays on the demand object after preProcessDemands moves it into a merged list.
	 */
	private static final int GROUP_DEMAND_WITH_CHAINED_ORDER_ALREADY_CREATED = 2;
	private static final int GROUP_DEMAND_WITH_PROCNODE_CHAINED_ORDER_CREATION_IS_IMMINENT = 3;
	private static final int GROUP_DEMAND_WITHOUT_PROCNODE_WITHIN_RELEASEWINDOW = 4;
	private static final int GROUP_DEMAND_W_WO_PROCNODE_NOT_WITHIN_RELEASEWINDOW = 5;
	/**
	 * Has the same value 5 as GROUP_DEMAND_W_WO_PROCNODE_NOT_WITHIN_RELEASEWINDOW.
	 * getInvDemandsFromResvDemands tags reservation demands with that other constant, and
	 * processDemandsForOrdersOlrNotWithinNotificationWindow later merges both kinds into one list.
	 */
	private static final int GROUP_DEMAND_FOR_ORDER_LINE_RESERVATIONS = 5;
	private static final int GROUP_DEMAND_FOR_INVENTORY_RESERVATIONS = 6;

	/**
	 * Convenience entry for one item at one node: it wraps the five key values in a new
	 * OMPIBAStruct and delegates to the struct overload, which returns that same struct filled
	 * with demands, supply and allocation results. The timer is closed in finally, so it ends even
	 * if allocation throws.
	 */
	public static OMPIBAStruct performItemBasedAllocation(YFSContext oEnv, String sOrganization, String sItemID,
			String sUOM, String sProductClass, String sNode) {
		cat.beginTimer("performItemBasedAllocationForAnItem");
		try {
			OMPIBAStruct oStruct = new OMPIBAStruct(sOrganization, sItemID, sUOM, sProductClass, sNode);
			return performItemBasedAllocation(oEnv, oStruct);
		} finally {
			cat.endTimer("performItemBasedAllocationForAnItem");
		}
	}

	/**
	 * Main pipeline, and it returns the struct it was given. When no demand type qualifies for IBA
	 * it returns right after populateIBAStruct, with no demand lists filled, no availability read
	 * and no allocation done.
	 */
	public static OMPIBAStruct performItemBasedAllocation(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("performItemBasedAllocation");
		try {
			populateIBAStruct(oEnv, oStruct);
			// The two checks together stop processing both when populateIBAStruct assigned no list
			// and when the assigned list matched no types.
			if (YFCCommon.isVoid(oStruct.colDemandTypeList) || oStruct.colDemandTypeList.isEmpty()) {
				cat.debug("No demand types to considered for IBA.  Stop processing IBA.");
				return oStruct;
			}
			// Availability is read after the demands are collected, because the populate methods
			// add the tags it reads. sDemandTypeToLookForAvail is already set by populateIBAStruct,
			// so each demand copies it. The FIFO allocation runs last, on the prioritized lists.
			populateDemandsToProcess(oEnv, oStruct);
			readAvailability(oEnv, oStruct);
			preProcessDemands(oEnv, oStruct);
			OMPItemBasedAllocationFIFOAlgo.performItemBasedAllocation(oEnv, oStruct);
			return oStruct;
		} finally {
			cat.endTimer("performItemBasedAllocation");
		}
	}

	@SuppressWarnings("unchecked")
	private static void populateIBAStruct(YFSContext oEnv, OMPIBAStruct oStruct) {
		// Must run first: every order-line demand query below appends
		// oStruct.sSellerOrganizationCaluse, which this call builds.
		populateSellerOrganizationList(oEnv, oStruct);
		List colInvNodeControlNodes = new ArrayList();
		Iterator<OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
		while (i.hasNext()) {
			OMPIBAItemNodeStruct structItemNode = i.next();
			// Get Inventory Item Object
			structItemNode.oInventoryItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, structItemNode.sItemID,
					structItemNode.sUOM, structItemNode.sProductClass, oStruct.sOrganization);
			// Get YFS item Object
			structItemNode.oItem = getItemObject(oEnv, oStruct,
					YCPFactory.getInstance().getOrganization(oEnv, oStruct.sOrganization).getPrimary_Enterprise_Key(),
					structItemNode);
			// Seeds each item-node's tag attribute list with a new, unfilled tag record; the
			// demand populate methods later append the real tags their demands carry, and
			// readAvailability passes the whole list to the promise engine.
			structItemNode.colTagAttributeList.add(YFS_Inventory_Tag.newInstance(oEnv));
			// The ship node object is read later by withinAdvancedNotificationWindow to compute
			// the notification date.
			structItemNode.oNode = YCPFactory.getInstance().getShipNode(oEnv, structItemNode.sNode);
			// Reassigned on each pass, so after the loop the variable holds the control-node list
			// of the last item-node iterated, and that list alone decides the check further down.
			colInvNodeControlNodes = INVFactory.getCache(oEnv).getInventoryNodeControlNodesForItem(oEnv,
					oStruct.sOrganization, structItemNode.oItem.getItem_Id(), structItemNode.oItem.getUom(),
					structItemNode.oItem.getDefault_Product_Class());

		}
		// Called only after the loop has set oInventoryItem on every item-node, so the map is
		// built from fully filled entries.
		oStruct.generateMapOfInventoryItemsToStructs();

		YFCDataBuf Inbuf = new YFCDataBuf();

		// One rule context keyed by the organization serves all three system-rule reads in this
		// method.
		Inbuf.append("EnterpriseCode", oStruct.sOrganization);

		String sUseFutureSupplyOfInvControlNode = (String) YFSRuleManager.getSystemRules(oEnv, Inbuf,
				"INVENTORY", "USE_FUTURE_SUPPLY_OF_INVENTORY_CONTROL_NODE");
		// Demand types are only considered when there are no inventory control nodes
		// or the future supply of the control node is to be used.
		if (colInvNodeControlNodes.size() <= 0 || YFCCommon.equals(sUseFutureSupplyOfInvControlNode, "Y")) {
			oStruct.colDemandTypeList = getDemandTypesForIBA(oEnv);
		}
		// Database date, not the server clock. fillDemandDate uses it as the floor for demand
		// dates, and withinAdvancedNotificationWindow uses it as the start of the notification
		// window.
		oStruct.tToday = oEnv.getDBDate().getYDate();
		oStruct.sDemandTypeToLookForAvail = YFSRuleManager.getSystemRules(oEnv, Inbuf,
				"INVENTORY", "DEMAND_TYPE_TO_LOOK_FOR_AVAIL_FOR_IBA");
		String sCreateDemandDtls = (String) YFSRuleManager.getSystemRules(oEnv, Inbuf, "INVENTORY",
				"CREATE_DEMAND_DETAILS");
		// Any other value, including a missing rule, leaves the flag as the struct already holds
		// it.
		if (YFCCommon.equals(sCreateDemandDtls, "Y")) {
			oStruct.bCreateDemandDtls = true;
		}

	}

	/**
	 * Lists organizations under this inventory organization that are sellers or enterprises, then
	 * turns their codes into a SQL fragment of literal values kept on the struct for the
	 * order-line and reservation view queries.
	 */
	private static void populateSellerOrganizationList(YFSContext oEnv, OMPIBAStruct oStruct) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("INVENTORY_ORGANIZATION_CODE", "=", oStruct.sOrganization);
		qry.appendAND().appendOpenParenthesis().appendString("IS_SELLER", "=", "Y");
		qry.appendOR().appendString("IS_ENTERPRISE", "=", "Y").appendCloseParenthesis();
		// Integer.MAX_VALUE removes the row cap, so every matching organization is read.
		oStruct.colSellerOrgCodeList = YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv, qry,
				Integer.MAX_VALUE);

		// Builds "( SELLER_ORGANIZATION_CODE IN ( 'A', 'B' ))" and splits long lists into several
		// IN groups joined by OR, so no single IN list holds more than 1000 codes.
		PLTQueryBuilder sbClause = new PLTQueryBuilder(false);
		sbClause.append(" ( SELLER_ORGANIZATION_CODE IN (");
		// With no seller found, a single-space literal keeps the IN list syntactically complete
		// while matching no real code.
		if (oStruct.colSellerOrgCodeList.isEmpty()) {
			sbClause.append("' '");
		} else {
			int counter = 0;
			for (Iterator i = oStruct.colSellerOrgCodeList.iterator(); i.hasNext();) {
				counter++;
				// counter is raised before each code is added, so the split happens just before
				// the 1000th, 2000th and later codes: the first IN holds codes 1 to 999, and each
				// later IN holds up to 1000.
				if (counter % 1000 == 0)
					sbClause.append(" ) OR SELLER_ORGANIZATION_CODE IN (");
				YFS_Organization oSellerOrg = (YFS_Organization) i.next();
				sbClause.append(" '").append(oSellerOrg.getOrganization_Code()).append("'");
				if (i.hasNext()) {
					// Skips the comma after the code whose counter modulo 1000 is 999. Example:
					// codes 999 and 1000 become "'c999' ) OR SELLER_ORGANIZATION_CODE IN (
					// 'c1000'", with no dangling comma before the split.
					if (1000 - (counter % 1000) != 1)
						sbClause.append(",");
				}
			}
		}
		sbClause.append(" ))");
		// The readable form has the values inlined, so the text can be appended into other query
		// builders as plain SQL.
		oStruct.sSellerOrganizationCaluse = sbClause.getReadableWhereClause();
	}

	@SuppressWarnings("unchecked")
	private static List getDemandTypesForIBA(YFSContext oEnv) {
		List colRetDemandType = new ArrayList();
		List colSupplyTypeList = YFS_Inventory_Supply_TypeDBHome.getInstance().listWithWhere(oEnv,
				new PLTQueryBuilder().appendString("USE_DEMAND_TYPE_FOR_IBA", "=", "Y"), Integer.MAX_VALUE);
		// Without a flagged supply type there is nothing to match, so the considerations table is
		// not read.
		if (colSupplyTypeList.size() == 0)
			return colRetDemandType;
		// The whole considerations table is read once and filtered in memory by the nested loop,
		// rather than queried once per supply type.
		List colInventoryConsiderations = YFS_Inventory_ConsiderationsDBHome.getInstance()
				.listWithWhere(oEnv, new PLTQueryBuilder(false), Integer.MAX_VALUE);
		YFS_Inventory_Considerations oInvtConsdr = null;
		YFS_Inventory_Supply_Type oType = null;
		for (Iterator j = colSupplyTypeList.iterator(); j.hasNext();) {
			oType = (YFS_Inventory_Supply_Type) j.next();
			for (Iterator i = colInventoryConsiderations.iterator(); i.hasNext();) {
				oInvtConsdr = (YFS_Inventory_Considerations) i.next();
				// The same demand type can be added once per flagged supply type that maps to it,
				// so the list may hold duplicates. They are harmless in the IN clause and in the
				// contains checks that read this list.
				if (YFCCommon.equals(oType.getSupply_Type(), oInvtConsdr.getSupply_Type())
						&& !YFCCommon.equals("Y", oInvtConsdr.getDemandType().getAllocated_Demand())) {
					colRetDemandType.add(oInvtConsdr.getDemand_Type());
				}
			}
		}
		return colRetDemandType;
	}

	/**
	 * Fixed order: removeOrderDemandsForNegativeOrderLineReservation must come last, because it
	 * reads the reservation list and edits the three lists filled by the third call.
	 */
	private static void populateDemandsToProcess(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("populateDemandsToProcess");
		try {
			populateDemandsForChainedOrders(oEnv, oStruct);
			populateDemandsWithChainedOrderAlreadyCreated(oEnv, oStruct);
			populateDemandsWithOutProcurementNodeOrWithProcumentNodeButNoChainedOrder(oEnv, oStruct);
			populateDemandsForOrderLineReservations(oEnv, oStruct);
			populateDemandsForInventoryReservations(oEnv, oStruct);
			removeOrderDemandsForNegativeOrderLineReservation(oEnv, oStruct);
		} finally {
			cat.endTimer("populateDemandsToProcess");
		}
	}

	@SuppressWarnings("unchecked")
	private static void populateDemandsForChainedOrders(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("populateDemandsForChainedOrders");
		try {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendQueryBuilder(getItemClause(oEnv, oStruct));
			qry.appendAND().appendSpace().append(oStruct.sSellerOrganizationCaluse).appendSpace();
			qry.appendAND().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_FROM_ORDER_LINE_KEY", null,
					false));
			qry.appendAND().appendStringForIN("SHIP_NODE", getShipNodeArray(oStruct));
			// Builds the per-document-type status filter; when no status qualifies, the clause is
			// " 1 = 0 " and the query returns nothing.
			PLTQueryBuilder sDocTypeStatusClause = getDocTypeStatusClause(getDocTypeStatusesMapForDemandType(oEnv,
					oStruct, "N", "PROCURE"));
			if (sDocTypeStatusClause.hasQueryAdded())
				qry.appendAND().appendQueryBuilder(sDocTypeStatusClause);
			qry.appendOrderBy(" ORDER BY REQ_SHIP_DATE, ORDER_DATE");
			List colOrdDemands = YFS_IBA_Ord_Demand_VwDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			removeIBAOrderDemands(colOrdDemands, oStruct);
			if (colOrdDemands.isEmpty()) {
				cat.debug(" No populateDemandsForChainedOrders");
				return;
			}
			// Replaces the SQL order with the comparator's order. Collections.sort is stable, so
			// rows the comparator ranks equal keep the REQ_SHIP_DATE, ORDER_DATE order from the
			// query.
			Collections.sort(colOrdDemands, new OMPIBAOrdDemandComparator());
			// Every demand in this list gets group 1.
			oStruct.colDemandsForChainedOrders = getInvDemandsFromOrdDemands(oEnv, colOrdDemands, oStruct,
					GROUP_DEMAND_FOR_CHAINED_ORDER);
			if (cat.isDebugEnabled()) {
				cat.debug("** DemandsForChainedOrders **");
				printDemands(oStruct.colDemandsForChainedOrders);
				cat.debug("*****************************");
			}
		} finally {
			cat.endTimer("populateDemandsForChainedOrders");
		}
	}

	private static void removeIBAOrderDemands(List colOrdDemands, OMPIBAStruct oStruct) {
	}

	/**
	 * A HashSet removes nodes shared by several item-nodes, so each node appears once in the IN
	 * lists. Its iteration order is unspecified, so the node order inside the IN list may vary.
	 */
	private static String[] getShipNodeArray(OMPIBAStruct oStruct) {
		Set<String> listNodes = new HashSet<String>();

		Iterator<OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
		while (i.hasNext()) {
			OMPIBAItemNodeStruct structItemNode = i.next();
			listNodes.add(structItemNode.sNode);
		}
		String[] array = new String[listNodes.size()];
		return listNodes.toArray(array);
	}

	/**
	 * For each item-node, matches rows that name the item directly with no override item, or rows
	 * whose override item, UOM and product class name it. Example for items A and B:
	 * "((ITEM_ID='A' AND UOM AND PRODUCT_CLASS AND OVERRIDE_ITEM_ID IS NULL) OR
	 * (OVERRIDE_ITEM_ID='A' AND ...) OR (ITEM_ID='B' ...) OR (OVERRIDE_ITEM_ID='B' ...))".
	 */
	private static PLTQueryBuilder getItemClause(YFSContext oEnv, OMPIBAStruct oStruct) {
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		Iterator<OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
		while (i.hasNext()) {
			OMPIBAItemNodeStruct structItemNode = i.next();
			// The first item-node opens the outer parenthesis and later ones join with OR; the
			// matching close is appended after the loop.
			if (qry.hasQueryAdded())
				qry.appendOR();
			else
				qry.appendOpenParenthesis();
			qry.appendOpenParenthesis().appendString("ITEM_ID", "=",
					YFCEntityDBHome.fixDBString(structItemNode.sItemID));
			qry.appendAND().appendString("UOM", "=", YFCEntityDBHome.fixDBString(structItemNode.sUOM));
			qry.appendAND().appendString("PRODUCT_CLASS", "=",
					YFCEntityDBHome.fixDBString(structItemNode.sProductClass));
			// An override item on a row takes over from its item columns, so a row only matches
			// through its item columns when no override is set.
			qry.appendAND().append(" OVERRIDE_ITEM_ID IS NULL ").appendCloseParenthesis();
			qry.appendOR().appendOpenParenthesis()
					.appendString("OVERRIDE_ITEM_ID", "=", YFCEntityDBHome.fixDBString(structItemNode.sItemID));
			qry.appendAND().appendString("OVERRIDE_UOM", "=",
					YFCEntityDBHome.fixDBString(structItemNode.sUOM));
			qry.appendAND().appendString("OVERRIDE_PRODUCT_CLASS", "=",
					YFCEntityDBHome.fixDBString(structItemNode.sProductClass)).appendCloseParenthesis();
		}
		// Closes the outer parenthesis opened for the first item-node.
		qry.appendCloseParenthesis();
		return qry;
	}

	@SuppressWarnings("unchecked")
	private static Map getDocTypeStatusesMapForDemandType(YFSContext oEnv, OMPIBAStruct oStruct,
			String sHasChainedChild, String sStatusInventoryID) {
		cat.beginTimer("getDocTypeStatusesMapForDemandType");
		Map mDocTypeStatusesMap = new HashMap();
		try {
			// The status inventory types are read once per struct and reused by the three order
			// demand queries, each of which calls this method with different flags.
			if (oStruct.colStatusInventoryTypes == null)
				oStruct.colStatusInventoryTypes = YFS_Status_Inventory_TypesDBHome.getInstance()
						.listWithWhere(oEnv, new PLTQueryBuilder(false), Integer.MAX_VALUE);
			for (Iterator i = oStruct.colStatusInventoryTypes.iterator(); i.hasNext();) {
				YFS_Status_Inventory_Types oStatusInv = (YFS_Status_Inventory_Types) i.next();
				// contains compares against the demand type list that performItemBasedAllocation
				// has already checked is non-empty.
				if (oStruct.colDemandTypeList.contains(oStatusInv.getSeller_Demand_Type())
						&& YFCCommon.equals(oStatusInv.getHas_Chained_Child(), sHasChainedChild)
						&& YFCCommon.equals(oStatusInv.getStatus_Inventory_ID(), sStatusInventoryID)) {
					// A document type gets a list only when a status qualifies, so no key ever
					// maps to an empty list.
					List colStatuses = (List) mDocTypeStatusesMap.get(oStatusInv.getDocument_Type());
					if (colStatuses == null) {
						colStatuses = new ArrayList();
						mDocTypeStatusesMap.put(oStatusInv.getDocument_Type(), colStatuses);
					}
					colStatuses.add(oStatusInv.getStatus());
				}
			}
			// Second pass: the lists are extended while the keys are iterated, which changes map
			// values but never adds or removes keys.
			Set colDocTypes = mDocTypeStatusesMap.keySet();
			if (colDocTypes != null && !colDocTypes.isEmpty())
				for (Iterator i = colDocTypes.iterator(); i.hasNext();) {
					String sDocType = (String) i.next();
					List colExtendedStatuses = getExtendedStatuses(oEnv, sDocType,
							(List) mDocTypeStatusesMap.get(sDocType));
					for (Iterator j = colExtendedStatuses.iterator(); j.hasNext();) {
						YFS_Status oExtStatus = (YFS_Status) j.next();
						for (Iterator k = oStruct.colStatusInventoryTypes.iterator(); k.hasNext();) {
							YFS_Status_Inventory_Types oStatusInv = (YFS_Status_Inventory_Types) k.next();
							// Unlike the first pass, this match does not check the seller demand
							// type; it only needs a row with the same document type, chained flag,
							// inventory ID and exact sub-status.
							if (YFCCommon.equals(oStatusInv.getDocument_Type(), sDocType)
									&& YFCCommon.equals(oStatusInv.getHas_Chained_Child(), sHasChainedChild)
									&& YFCCommon.equals(oStatusInv.getStatus_Inventory_ID(), sStatusInventoryID)
									&& YFCCommon.equals(oStatusInv.getStatus(), oExtStatus.getStatus())) {
								List colStatuses = (List) mDocTypeStatusesMap.get(sDocType);
								colStatuses.add(oExtStatus.getStatus());
							}
						}
					}
				}
		} finally {
			cat.endTimer("getDocTypeStatusesMapForDemandType");
		}
		return mDocTypeStatusesMap;
	}

	/**
	 * Reads status records that are children of the given statuses within the process types of the
	 * document type. Example: statuses 1100 and 1500 for type D give "PROCESS_TYPE_KEY IN (SELECT
	 * ... WHERE DOCUMENT_TYPE='D') AND ( STATUS LIKE '1100.%' OR STATUS LIKE '1500.%')".
	 */
	private static List getExtendedStatuses(YFSContext oEnv, String sDocType, List colStatuses) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// The parenthesis opened in this literal is closed by the appendCloseParenthesis call on
		// the next line.
		qry.append(" PROCESS_TYPE_KEY IN (SELECT PROCESS_TYPE_KEY FROM YFS_PROCESS_TYPE WHERE ");
		qry.appendString("DOCUMENT_TYPE", "=", sDocType).appendCloseParenthesis();
		qry.appendAND().appendOpenParenthesis();
		for (Iterator j = colStatuses.iterator(); j.hasNext();) {
			String sStatus = (String) j.next();
			// The ".%" pattern matches only children such as 1100.10, never the parent status 1100
			// itself, which the caller already holds.
			qry.append(" STATUS LIKE '").append(sStatus).append(".%'");
			if (j.hasNext())
				qry.appendOR();
		}
		qry.appendCloseParenthesis();
		return YFS_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	}

	/**
	 * Turns the document-type map into "((DOCUMENT_TYPE='D' AND ( STATUS IN ( '1100', '1100.10'
	 * ))) OR (DOCUMENT_TYPE='E' ...))".
	 */
	private static PLTQueryBuilder getDocTypeStatusClause(Map mDocTypeStatusesMap) {
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		qry.appendOpenParenthesis();
		Set colDocTypeList = mDocTypeStatusesMap.keySet();
		if (colDocTypeList == null || colDocTypeList.size() == 0) {
			// When no document type qualifies, no status counts as demand, so the clause matches
			// no row.
			return new PLTQueryBuilder(false).append(" 1 = 0 ");
		}
		// The open parenthesis added above the empty check stays in qry only on this path; on the
		// empty path that builder is discarded.
		if (colDocTypeList != null) {
			for (Iterator i = colDocTypeList.iterator(); i.hasNext();) {
				String sDocType = (String) i.next();
				qry.appendOpenParenthesis().appendString("DOCUMENT_TYPE", "=", sDocType);
				List colStatuses = (List) mDocTypeStatusesMap.get(sDocType);
				if (colStatuses != null && colStatuses.size() > 0) {
					qry.appendAND().appendOpenParenthesis().append(" STATUS IN (");
					int counter = 0;
					for (Iterator j = colStatuses.iterator(); j.hasNext();) {
						counter++;
						// Same 1000-entry split as the seller clause: the first IN holds statuses
						// 1 to 999, and later IN groups hold up to 1000 each.
						if (counter % 1000 == 0)
							qry.append(" ) OR STATUS IN (");
						String sStatus = (String) j.next();
						qry.append(" '").append(sStatus).append("'");
						if (j.hasNext()) {
							if (1000 - (counter % 1000) != 1)
								qry.append(",");
						}
					}
					// Closes the IN list and the AND group opened for the status filter; the next
					// close ends this document type's group.
					qry.appendCloseParenthesis().appendCloseParenthesis();
				}
				qry.appendCloseParenthesis();
				if (i.hasNext())
					qry.appendOR();
			}
		}
		qry.appendCloseParenthesis();
		return qry;
	}

	/**
	 * The loop's update clause logs the demand assigned in the body, so each demand is printed
	 * once, in list order.
	 */
	private static void printDemands(List colDemands) {
		YFS_Inventory_Demand oDemand = null;
		for (Iterator<?> i = colDemands.iterator(); i.hasNext(); cat.debug(oDemand))
			oDemand = (YFS_Inventory_Demand) i.next();

	}

	/**
	 * Converts each order demand view row into its inventory demand, tags it with the given group
	 * and fills its item, node, tag and dates. The output keeps the order of the input list.
	 */
	private static List getInvDemandsFromOrdDemands(YFSContext oEnv, List colOrdDemands, OMPIBAStruct oStruct,
			int iDemandGroup) {
		List colRetDemands = new ArrayList();
		for (Iterator i = colOrdDemands.iterator(); i.hasNext();) {
			YFS_IBA_Ord_Demand_Vw oOrdDemand = (YFS_IBA_Ord_Demand_Vw) i.next();
			// The inventory demand comes from the view row and is changed in place by the steps
			// below.
			YFS_Inventory_Demand oInvDemand = oOrdDemand.getInvDemand();
			oInvDemand.setDemandGroup(iDemandGroup);
			OMPIBAItemNodeStruct structItemNode = oStruct.getItemNodeStruct(oOrdDemand, false);
			populateInvDemandFromOrderDemand(oEnv, oInvDemand, oStruct, oOrdDemand, structItemNode);
			colRetDemands.add(oInvDemand);
		}
		return colRetDemands;
	}

	/**
	 * Fills an order-based inventory demand from its item-node and view row. It also registers any
	 * tag the demand carries on the item-node, so readAvailability later reads supply for that
	 * tag.
	 */
	private static void populateInvDemandFromOrderDemand(YFSContext oEnv, YFS_Inventory_Demand oInvDemand,
			OMPIBAStruct oStruct, YFS_IBA_Ord_Demand_Vw oOrdDemand, OMPIBAItemNodeStruct structItemNode) {
		oInvDemand.setInventory_Item_Key(structItemNode.oInventoryItem.getInventory_Item_Key());
		// The view's own demand type is overwritten, so every order demand is compared against
		// supply read under the one availability demand type.
		oInvDemand.setDemand_Type(oStruct.sDemandTypeToLookForAvail);
		// Uses the item-node's node, not the view's ship node. In the procure-from case these
		// differ, and populateDemandsWithOutProcurementNodeOrWithProcumentNodeButNoChainedOrder
		// compares this key with the procure-from node.
		oInvDemand.setShipnode_Key(structItemNode.sNode);
		// A tag number that finds no tag record leaves the demand untagged.
		if (!YFCCommon.isVoid(oOrdDemand.getTag_Number())) {
			YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getInventoryUpdate().getTagRecordFromTagNo(oEnv,
					oOrdDemand.getTag_Number(), structItemNode.oInventoryItem.getInventory_Item_Key());

			if (oInvTag != null) {
				oInvDemand.setTag(oInvTag);
				oInvDemand.setInventory_Tag_Key(oInvTag.getInventory_Tag_Key());

				// colUniqueTagNo ensures each tag record is added to the attribute list once,
				// however many demands carry that tag.
				if (!structItemNode.colUniqueTagNo.contains(oOrdDemand.getTag_Number())) {
					structItemNode.colUniqueTagNo.add(oOrdDemand.getTag_Number());
					structItemNode.colTagAttributeList.add(oInvTag);
				}
			}
		}
		// The item is fetched under the demand's enterprise, which can differ from the inventory
		// organization, and it is cached per enterprise and item.
		if (!YFCCommon.isVoid(oOrdDemand.getMin_Ship_By_Date())) {
			YFS_Item oItem = getItemObject(oEnv, oStruct, oOrdDemand.getEnterprise_Key(), structItemNode);
			if (oItem != null && YFCCommon.equals(oItem.getTime_Sensitive(), "Y"))
				oInvDemand.setMin_Ship_By_Date(oOrdDemand.getMin_Ship_By_Date());
		}
		// Must come after the item key and node are set, since fillDemandDate finds the item-node
		// through those two values.
		fillDemandDate(oEnv, oStruct, oInvDemand, oOrdDemand.getEnterprise_Key());
	}

	/**
	 * Derives the consumption window from the demand ship date and the ATP rule. Example: ship
	 * date day 5, today day 8, backward 3 days, forward 2 days: backward day 2 is raised to day 8,
	 * the adjusted date is day 8, and the forward date is day 10.
	 */
	private static void fillDemandDate(YFSContext oEnv, OMPIBAStruct oStruct, YFS_Inventory_Demand oInvDemand,
			String sEnterpriseCode) {
		OMPIBAItemNodeStruct structItemNode = oStruct.getItemNodeStructForInventoryItem(
				oInvDemand.getInventory_Item_Key(), oInvDemand.getShipnode_Key());
		YFS_Atp_Rules oAtpRule = getATPRule(oEnv, oStruct, sEnterpriseCode, structItemNode);
		// Backward days are negated to move the date back from the ship date.
		oInvDemand.setBackwardConsumptionDate(
				YDate.newDate(oInvDemand.getDemand_Ship_Date(), (int) (-1L * oAtpRule.getBackward_Consumption_Days())));
		// No window date may fall before today, so past-dated demands start consuming from today.
		if (oInvDemand.getBackwardConsumptionDate().before(oStruct.tToday))
			oInvDemand.setBackwardConsumptionDate(oStruct.tToday);
		if (oInvDemand.getDemand_Ship_Date().before(oStruct.tToday))
			oInvDemand.setAdjustedDemandDate(oStruct.tToday);
		else
			oInvDemand.setAdjustedDemandDate(oInvDemand.getDemand_Ship_Date());
		// The forward date is counted from the adjusted date, not the raw ship date, so overdue
		// demands still get a full forward window.
		oInvDemand.setForwardConsumptionDate(
				YDate.newDate(oInvDemand.getAdjustedDemandDate(), (int) oAtpRule.getForward_Consumption_Days()));
	}

	@SuppressWarnings("unchecked")
	private static void populateDemandsWithChainedOrderAlreadyCreated(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("populateDemandsWithChainedOrderAlreadyCreated");
		try {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendQueryBuilder(getItemClause(oEnv, oStruct));
			qry.appendAND().appendSpace().append(oStruct.sSellerOrganizationCaluse).appendSpace();
			qry.appendAND().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_FROM_ORDER_LINE_KEY"));
			qry.appendAND().append(
					YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_TO_ORDER_LINE_KEY", null, false));
			qry.appendAND().appendStringForIN("SHIP_NODE", getShipNodeArray(oStruct));
			PLTQueryBuilder sDocTypeStatusClause = getDocTypeStatusClause(getDocTypeStatusesMapForDemandType(oEnv,
					oStruct, "Y", "DEFAULT"));
			if (sDocTypeStatusClause.hasQueryAdded())
				qry.appendAND().appendQueryBuilder(sDocTypeStatusClause);
			// Unlike the other order groups, the SQL order is kept: there is no comparator sort
			// and no early return, so an empty result stores an empty list.
			qry.appendOrderBy(" ORDER BY PRODUCT_AVAILABILITY_DATE, ORDER_DATE");
			List colOrdDemands = YFS_IBA_Ord_Demand_VwDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			removeIBAOrderDemands(colOrdDemands, oStruct);
			oStruct.colDemandsWithChainedOrderAlreadyCreated = getInvDemandsFromOrdDemands(oEnv, colOrdDemands, oStruct,
					GROUP_DEMAND_WITH_CHAINED_ORDER_ALREADY_CREATED);
			if (cat.isDebugEnabled()) {
				cat.debug("** DemandsWithChainedOrderAlreadyCreated **");
				printDemands(oStruct.colDemandsWithChainedOrderAlreadyCreated);
				cat.debug("*******************************************");
			}
		} finally {
			cat.endTimer("populateDemandsWithChainedOrderAlreadyCreated");
		}
	}

	@SuppressWarnings("unchecked")
	private static void populateDemandsWithOutProcurementNodeOrWithProcumentNodeButNoChainedOrder(YFSContext oEnv,
			OMPIBAStruct oStruct) {
		cat.beginTimer("populateDemandsWithOutProcurementNodeOrWithProcumentNodeButNoChainedOrder");
		try {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendQueryBuilder(getItemClause(oEnv, oStruct));
			qry.appendAND().appendSpace().append(oStruct.sSellerOrganizationCaluse).appendSpace();
			qry.appendAND().append(
					YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_FROM_ORDER_LINE_KEY"));
			// Three branches joined by OR: ship node in the set with one form of the procure-from
			// check; ship node in the set with the other form of the procure-from check plus the
			// chained-to check; or procure-from node in the set with the chained-to check.
			qry.appendAND().appendOpenParenthesis().appendOpenParenthesis().appendSpace().appendStringForIN(
					"SHIP_NODE", getShipNodeArray(oStruct));
			qry.appendAND().appendSpace().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("PROCURE_FROM_NODE"))
					.appendCloseParenthesis();
			qry.appendOR().appendOpenParenthesis().appendSpace().appendStringForIN("SHIP_NODE",
					getShipNodeArray(oStruct));
			qry.appendAND().appendSpace()
					.append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("PROCURE_FROM_NODE", null, false))
					.appendSpace();
			qry.appendAND().appendSpace()
					.append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_TO_ORDER_LINE_KEY")).appendSpace()
					.appendCloseParenthesis();
			qry.appendOR().appendOpenParenthesis().appendSpace()
					.appendStringForIN("PROCURE_FROM_NODE", getShipNodeArray(oStruct)).appendSpace();
			qry.appendAND().appendSpace()
					.append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_TO_ORDER_LINE_KEY"))
					.appendCloseParenthesis().appendCloseParenthesis();
			PLTQueryBuilder sDocTypeStatusClause = getDocTypeStatusClause(getDocTypeStatusesMapForDemandType(oEnv,
					oStruct, "N", "DEFAULT"));
			if (sDocTypeStatusClause.hasQueryAdded())
				qry.appendAND().appendQueryBuilder(sDocTypeStatusClause);
			qry.appendOrderBy(
					" ORDER BY REQ_SHIP_DATE ASC, ORDER_DATE ASC, TAG_NUMBER DESC");
			List colOrdDemands = YFS_IBA_Ord_Demand_VwDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			removeIBAOrderDemandsForChainedOrders(colOrdDemands, oStruct);
			if (colOrdDemands.isEmpty()) {
				cat.debug(" No DemandsWithOutProcurementNodeOrWithProcumentNodeButNoChainedOrder");
				return;
			}
			Collections.sort(colOrdDemands, new OMPIBAOrdDemandComparator());
			for (Iterator i = colOrdDemands.iterator(); i.hasNext();) {
				YFS_IBA_Ord_Demand_Vw oOrdDemand = (YFS_IBA_Ord_Demand_Vw) i.next();
				YFS_Inventory_Demand oInvDemand = oOrdDemand.getInvDemand();
				// Tries the lookup with true first and falls back to false when that finds no
				// item-node.
				OMPIBAItemNodeStruct structItemNode = oStruct.getItemNodeStruct(oOrdDemand, true);
				if (structItemNode == null)
					structItemNode = oStruct.getItemNodeStruct(oOrdDemand, false);
				YTimestamp sDemandShipDate = null;
				// For a line procured from another node, computes the latest ship time at the
				// procure-from node that still meets the demand's ship date at the final node.
				if (!YFCObject.isVoid(oOrdDemand.getShip_Node())
						&& !YFCObject.isVoid(oOrdDemand.getProcure_From_Node())) {

					YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oOrdDemand.getShip_Node());
					String endOfShiftStr = oShipNode.getUse_End_Of_Shift_Time();
					boolean endOfShift = YFCCommon.equals("Y", endOfShiftStr) ? true : false;
					String sOrganizationCode = oShipNode.getOrganization().getParent_Organization_Code();
					YFS_Node_Transfer_Schedule oTransferSchedule = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv,
							oOrdDemand.getProcure_From_Node(), oOrdDemand.getShip_Node());
					// The default transfer carrier service is used only when no transfer schedule
					// links the two nodes; with a schedule the service stays empty and
					// getAddressData is told a schedule exists.
					String sCarrierService = "";
					if (oTransferSchedule == null) {
						YFCDataBuf oDataBuf = new YFCDataBuf();
						oDataBuf.append("EnterpriseCode", sOrganizationCode);
						// A failing rule read is absorbed, leaving an empty service, so one
						// missing rule does not stop the whole run.
						try {
							sCarrierService = (String) YFSRuleManager.getSystemRules(oEnv, oDataBuf,
									"ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
						} catch (YFCException ex) {
							sCarrierService = "";
						}
					}
					YCPAddressData oAddressData = YSCFactory.getCache(oEnv).getAddressData(oEnv, sOrganizationCode,
							oOrdDemand.getProcure_From_Node(), oOrdDemand.getShip_Node(), "", sCarrierService,
							(oTransferSchedule != null));
					// Without a parent organization code no transit date is computed, and the
					// demand keeps its own ship date.
					if (!YFCObject.isVoid(sOrganizationCode))
						sDemandShipDate = YFSTransitTimeAndDateCalculator
								.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv, oAddressData,
										oInvDemand.getDemand_Ship_Date().getYTimestamp(), endOfShift);
				}
				populateInvDemandFromOrderDemand(oEnv, oInvDemand, oStruct, oOrdDemand, structItemNode);
				// The earlier date applies only when the demand is being allocated at the
				// procure-from node. The dates are then filled again from the new ship date,
				// replacing those set by populateInvDemandFromOrderDemand.
				if (!YFCObject.isVoid(oInvDemand.getShipnode_Key())
						&& !YFCObject.isVoid(oOrdDemand.getProcure_From_Node()) && !YFCObject.isVoid(sDemandShipDate)
						&& YFCObject.equals(oInvDemand.getShipnode_Key(), oOrdDemand.getProcure_From_Node())) {
					oInvDemand.setDemand_Ship_Date(sDemandShipDate);
					fillDemandDate(oEnv, oStruct, oInvDemand, oOrdDemand.getEnterprise_Key());
				}
				// Within the window, a procure-from node selects group 3 and no procure-from node
				// selects group 4; outside the window both go to group 5.
				if (withinAdvancedNotificationWindow(oEnv, oStruct, oInvDemand, oOrdDemand, structItemNode)) {
					if (!YFCCommon.isVoid(oOrdDemand.getProcure_From_Node())) {
						oInvDemand.setDemandGroup(GROUP_DEMAND_WITH_PROCNODE_CHAINED_ORDER_CREATION_IS_IMMINENT);
						oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent.add(oInvDemand);
					} else {
						oInvDemand.setDemandGroup(GROUP_DEMAND_WITHOUT_PROCNODE_WITHIN_RELEASEWINDOW);
						oStruct.colDemandsWithoutProcNodeWithinReleaseWindow.add(oInvDemand);
					}
				} else {
					oInvDemand.setDemandGroup(GROUP_DEMAND_W_WO_PROCNODE_NOT_WITHIN_RELEASEWINDOW);
					oStruct.colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow.add(oInvDemand);
				}
			}
			if (cat.isDebugEnabled()) {
				cat.debug("** DemandsWithProcNodeChainedOrderCreationIsImminent **");
				printDemands(oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent);
				cat.debug("********************************************************");
				cat.debug("** DemandsWithoutProcNodeWithinReleaseWindow **");
				printDemands(oStruct.colDemandsWithoutProcNodeWithinReleaseWindow);
				cat.debug("********************************************************");
				cat.debug("** DemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow **");
				printDemands(oStruct.colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow);
				cat.debug("********************************************************");
			}
		} finally {
			cat.endTimer("populateDemandsWithOutProcurementNodeOrWithProcumentNodeButNoChainedOrder");
		}

	}

	private static void removeIBAOrderDemandsForChainedOrders(List colOrdDemands, OMPIBAStruct oStruct) {
	}

	/**
	 * True when the line's status is in the range checked below and its adjusted demand date falls
	 * on or before the notification date the node computes from today.
	 */
	private static boolean withinAdvancedNotificationWindow(YFSContext oEnv, OMPIBAStruct oStruct,
			YFS_Inventory_Demand oInvDemand, YFS_IBA_Ord_Demand_Vw oOrdDemand, OMPIBAItemNodeStruct structItemNode) {
		// String comparison: "1500.10" and "3100" fall inside the range, while "3200" and anything
		// after it do not.
		if (oOrdDemand.getStatus().compareTo("1500") >= 0 && oOrdDemand.getStatus().compareTo("3200") < 0) {
			YFS_Item oItem = getItemObject(oEnv, oStruct, oOrdDemand.getEnterprise_Key(), structItemNode);
			YFS_Atp_Rules oATPRule = getATPRule(oEnv, oStruct, oOrdDemand.getEnterprise_Key(), structItemNode);
			// Both times start at zero. The advance time takes the largest of zero, the ATP rule
			// value and the item value; the max time takes the item value when set.
			double dMaxAdvanceNotificationTime = 0.0D;
			double dMaxMaxNotificationTime = 0.0D;
			dMaxAdvanceNotificationTime = Math.max(oATPRule.getAdvance_Notification_Time(),
					dMaxAdvanceNotificationTime);
			if (oItem != null) {
				if (oItem.getAdvance_Notification_Time() != null)
					dMaxAdvanceNotificationTime = Math.max(oItem.getAdvance_Notification_Time().doubleValue(),
							dMaxAdvanceNotificationTime);
				if (oItem.getMax_Notification_Time() != null)
					dMaxMaxNotificationTime = oItem.getMax_Notification_Time().doubleValue();
			}
			// The node turns today, the level of service and both times into a date. Example: if
			// it returns day 6, a demand adjusted to day 4 is inside the window and one at day 7
			// is not.
			YTimestamp tsNotificationTime = structItemNode.oNode.getAdvancedNotificationDate(oEnv,
					oStruct.tToday.getYTimestamp(), oOrdDemand.getLevel_Of_Service(), dMaxAdvanceNotificationTime,
					dMaxMaxNotificationTime);
			cat.debug("DemandDate: " + oInvDemand.getAdjustedDemandDate() + ",   NotificationDate: "
					+ tsNotificationTime);
			if (oInvDemand.getAdjustedDemandDate().lte(tsNotificationTime.getYDate()))
				return true;
			return false;
		} else {
			cat.debug("Not within release window: " + oOrdDemand.getStatus());
			return false;
		}
	}

	/**
	 * Reads order-line reservation rows for each item-node at its own node, with the seller clause
	 * repeated inside each group, and newest tags first by the descending TAG_NUMBER order.
	 */
	private static void populateDemandsForOrderLineReservations(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("populateDemandsForOrderLineReservations");
		try {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			Iterator<OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
			while (i.hasNext()) {
				OMPIBAItemNodeStruct structItemNode = i.next();
				if (qry.hasQueryAdded())
					qry.appendOR();
				qry.appendOpenParenthesis();
				qry.appendString("ITEM_ID", "=", YFCEntityDBHome.fixDBString(structItemNode.sItemID));
				qry.appendAND().appendString("UOM", "=", YFCEntityDBHome.fixDBString(structItemNode.sUOM));
				qry.appendAND().appendString("PRODUCT_CLASS", "=",
						YFCEntityDBHome.fixDBString(structItemNode.sProductClass));
				qry.appendAND().appendSpace().append(oStruct.sSellerOrganizationCaluse).appendSpace();
				qry.appendAND().appendString("NODE_KEY", "=",
						YFCEntityDBHome.fixDBString(structItemNode.sNode));
				qry.appendCloseParenthesis();
			}
			qry.appendOrderBy(" ORDER BY TAG_NUMBER DESC");
			List colResvDemands = YFS_IBA_Resv_Demand_VwDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			// Reservation rows become inventory demands in group 5; the list is later merged with
			// out-of-window order demands.
			oStruct.colDemandsForOrderLineReservations = getInvDemandsFromResvDemands(oEnv, colResvDemands, oStruct);
			if (cat.isDebugEnabled()) {
				cat.debug("** DemandsForOrderLineReservations **");
				printDemands(oStruct.colDemandsForOrderLineReservations);
				cat.debug("**************************************");
			}
		} finally {
			cat.endTimer("populateDemandsForOrderLineReservations");
		}
	}

	/**
	 * Mirrors getInvDemandsFromOrdDemands for reservation view rows, keeping the input order, with
	 * each demand tagged group 5.
	 */
	private static List getInvDemandsFromResvDemands(YFSContext oEnv, List colResDemands, OMPIBAStruct oStruct) {
		List colRetDemands = new ArrayList();
		for (Iterator i = colResDemands.iterator(); i.hasNext();) {
			YFS_IBA_Resv_Demand_Vw oResvDemand = (YFS_IBA_Resv_Demand_Vw) i.next();
			YFS_Inventory_Demand oInvDemand = oResvDemand.getInvDemand();
			oInvDemand.setDemandGroup(GROUP_DEMAND_W_WO_PROCNODE_NOT_WITHIN_RELEASEWINDOW);
			// Uses the one-argument lookup for reservation rows, without the true and false
			// variants used for order rows.
			OMPIBAItemNodeStruct structItemNode = oStruct.getItemNodeStruct(oResvDemand);
			populateInvDemandFromResvDemand(oEnv, oInvDemand, oStruct, oResvDemand, structItemNode);
			colRetDemands.add(oInvDemand);
		}

		return colRetDemands;
	}

	/**
	 * Same steps as populateInvDemandFromOrderDemand, read from a reservation view row: the item
	 * key, availability demand type and node come from the item-node, then the tag, then the
	 * dates.
	 */
	private static void populateInvDemandFromResvDemand(YFSContext oEnv, YFS_Inventory_Demand oInvDemand,
			OMPIBAStruct oStruct, YFS_IBA_Resv_Demand_Vw oResvDemand, OMPIBAItemNodeStruct structItemNode) {
		oInvDemand.setInventory_Item_Key(structItemNode.oInventoryItem.getInventory_Item_Key());
		oInvDemand.setDemand_Type(oStruct.sDemandTypeToLookForAvail);
		oInvDemand.setShipnode_Key(structItemNode.sNode);
		if (!YFCCommon.isVoid(oResvDemand.getTag_Number())) {
			YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getInventoryUpdate().getTagRecordFromTagNo(oEnv,
					oResvDemand.getTag_Number(), structItemNode.oInventoryItem.getInventory_Item_Key());
			if (oInvTag != null) {
				oInvDemand.setTag(oInvTag);
				oInvDemand.setInventory_Tag_Key(oInvTag.getInventory_Tag_Key());
				if (!structItemNode.colUniqueTagNo.contains(oResvDemand.getTag_Number())) {
					structItemNode.colUniqueTagNo.add(oResvDemand.getTag_Number());
					structItemNode.colTagAttributeList.add(oInvTag);
				}
			}
		}
		// The min ship by date is only set when the item is time sensitive.
		if (!YFCCommon.isVoid(oResvDemand.getMin_Ship_By_Date())) {
			YFS_Item oItem = getItemObject(oEnv, oStruct, oResvDemand.getEnterprise_Key(), structItemNode);
			if (oItem != null && YFCCommon.equals(oItem.getTime_Sensitive(), "Y"))
				oInvDemand.setMin_Ship_By_Date(oResvDemand.getMin_Ship_By_Date());
		}
		fillDemandDate(oEnv, oStruct, oInvDemand, oResvDemand.getEnterprise_Key());
	}

	@SuppressWarnings("unchecked")
	private static void populateDemandsForInventoryReservations(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("populateDemandsForInventoryReservations");
		try {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			Iterator<OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
			while (i.hasNext()) {
				OMPIBAItemNodeStruct structItemNode = i.next();
				YFS_Inventory_Item oInvItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, structItemNode.sItemID,
						structItemNode.sUOM, structItemNode.sProductClass, oStruct.sOrganization);
				// Item-nodes with no inventory item add no branch to the query.
				if (oInvItem == null)
					continue;
				if (qry.hasQueryAdded())
					qry.appendOR();
				qry.appendOpenParenthesis();
				qry.appendString("INVENTORY_ITEM_KEY", "=", oInvItem.getInventory_Item_Key());
				qry.appendAND().appendString("SHIPNODE_KEY", "=",
						YFCEntityDBHome.fixDBString(structItemNode.sNode));
				// colDemandTypeList is non-empty here, because performItemBasedAllocation returns
				// before this point when it is empty.
				qry.appendAND().appendQueryBuilder(getDemandTypeClause(oStruct.colDemandTypeList));
				qry.appendCloseParenthesis();
			}
			// When no item-node has an inventory item no query runs, and the reservation list
			// keeps whatever the struct already held.
			if (!qry.hasQueryAdded())
				return;
			qry.appendOrderBy(" ORDER BY SHIP_DATE");
			List colInvResv = YFS_Inventory_ReservationDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			oStruct.colDemandsForInventoryReservations = getInvDemandsFromInvReservations(oEnv, colInvResv, oStruct);
			if (cat.isDebugEnabled()) {
				cat.debug("** DemandsForInventoryReservations **");
				printDemands(oStruct.colDemandsForInventoryReservations);
				cat.debug("**************************************");
			}
		} finally {
			cat.endTimer("populateDemandsForInventoryReservations");
		}
	}

	/**
	 * Cancels negative order-line reservations against matching order demands. The negative
	 * quantity is taken off the first order demand that matches it, and the reservation is then
	 * dropped from its own list.
	 */
	private static void removeOrderDemandsForNegativeOrderLineReservation(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("removeOrderDemandsForNegativeOrderLineReservation");
		try {
			YFS_Inventory_Demand oDemand = null;
			for (Iterator i = oStruct.colDemandsForOrderLineReservations.iterator(); i.hasNext();) {
				oDemand = (YFS_Inventory_Demand) i.next();
				// Only strictly negative quantities are handled; zero and positive reservations
				// stay as they are.
				if (!YFCDoubleUtils.greaterThanEqualTo(oDemand.getQuantity(), 0D)) {
					boolean bFound = false;
					// Lists are searched in this order, and the first list with a match wins; the
					// chained-order lists are not searched.
					if (removeDemandFromListIfExist(oStruct.colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow, oDemand))
						bFound = true;
					else if (removeDemandFromListIfExist(oStruct.colDemandsWithoutProcNodeWithinReleaseWindow, oDemand))
						bFound = true;
					else if (removeDemandFromListIfExist(oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent,
							oDemand))
						bFound = true;
					else
						cat.debug("*** Cannot find order demands for negative reservation ***");
					// A reservation with no matching order demand stays in the reservation list
					// and is merged with the out-of-window demands later.
					if (bFound) {
						if (cat.isDebugEnabled())
							cat.debug((new StringBuilder()).append("** Remove demand for negative order line reservation : ").append(oDemand).toString());
						// Removal goes through the iterator, so the loop continues over the same
						// list without a concurrent modification error.
						i.remove();
					}
				}
			}
		} finally {
			cat.endTimer("removeOrderDemandsForNegativeOrderLineReservation");
		}
	}

	@SuppressWarnings("unchecked")
	private static boolean removeDemandFromListIfExist(List l, YFS_Inventory_Demand oDemand) {
		int index = getExistingDemand(l, oDemand);
		if (index >= 0) {
			YFS_Inventory_Demand oFoundDemand = (YFS_Inventory_Demand) l.get(index);
			cat.debug("** Found order demand for negative order line reservation. **");
			// Compares with YFCDoubleUtils rather than ==, so tiny floating-point differences
			// still count as equal.
			if (YFCDoubleUtils.equals(oFoundDemand.getQuantity(), oDemand.getQuantity() * -1D)) {
				if (cat.isDebugEnabled())
					cat.debug((new StringBuilder()).append("** Removing order demand : ").append(oFoundDemand).toString());
				l.remove(index);
			} else {
				oFoundDemand.setQuantity(oFoundDemand.getQuantity() + oDemand.getQuantity());
				if(cat.isDebugEnabled())
					cat.debug((new StringBuilder()).append("** Reduced quantity of order demand by : ").append(oDemand.getQuantity()).append(". Order Demand: ").append(oFoundDemand).toString());
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Linear scan that returns the index of the first demand that compareTo ranks equal under both
	 * true flags, or -1 when there is none.
	 */
	private static int getExistingDemand(List l, YFS_Inventory_Demand oDemand) {
		if (l.isEmpty())
			return -1;
		for (int i = 0; i < l.size(); i++) {
			YFS_Inventory_Demand oTempDemand = (YFS_Inventory_Demand) l.get(i);
			if (oDemand.compareTo(oTempDemand, true, true) == 0)
				return i;
		}

		return -1;
	}

	/**
	 * Builds an IN filter on DEMAND_TYPE; an empty list gives a single-space literal that matches
	 * no real type.
	 */
	private static PLTQueryBuilder getDemandTypeClause(List colDemandTypeList) {
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		if (colDemandTypeList.isEmpty())
			qry.append(" DEMAND_TYPE IN ( ' ' )");
		else
			qry.appendStringForIN("DEMAND_TYPE", (String[]) (String[]) colDemandTypeList
					.toArray(new String[colDemandTypeList.size()]));
		return qry;
	}

	/**
	 * Builds one new inventory demand per reservation record, each in group 6, keeping the
	 * reservation order from the query.
	 */
	private static List getInvDemandsFromInvReservations(YFSContext oEnv, List coloInvResvs, OMPIBAStruct oStruct) {
		List colRetDemands = new ArrayList();
		for (Iterator i = coloInvResvs.iterator(); i.hasNext();) {
			YFS_Inventory_Reservation oInvResv = (YFS_Inventory_Reservation) i.next();
			YFS_Inventory_Demand oInvDemand = YFS_Inventory_Demand.newInstance(oEnv);
			oInvDemand.setDemandGroup(GROUP_DEMAND_FOR_INVENTORY_RESERVATIONS);
			getInvDemandsFromInvReservations(oEnv, oStruct, oInvDemand, oInvResv);
			colRetDemands.add(oInvDemand);
		}

		return colRetDemands;
	}

	/**
	 * Copies the reservation's key fields into the demand and keeps a link to the reservation
	 * record. It registers any tag on the item-node, then fills the dates.
	 */
	private static void getInvDemandsFromInvReservations(YFSContext oEnv, OMPIBAStruct oStruct,
			YFS_Inventory_Demand oInvDemand, YFS_Inventory_Reservation oInvResv) {
		OMPIBAItemNodeStruct structInvItem = oStruct.getItemNodeStructForInventoryItem(
				oInvResv.getInventory_Item_Key(), oInvResv.getShipnode_Key());
		oInvDemand.setInventory_Item_Key(oInvResv.getInventory_Item_Key());
		oInvDemand.setShipnode_Key(oInvResv.getShipnode_Key());
		oInvDemand.setOwner_Key(oInvResv.getOwner_Key());
		oInvDemand.setDemand_Ship_Date(oInvResv.getShip_Date());
		oInvDemand.setQuantity(oInvResv.getQuantity());
		// Unlike order demands, the reservation's own demand type is kept rather than the
		// availability demand type.
		oInvDemand.setDemand_Type(oInvResv.getDemand_Type());
		oInvDemand.setInventory_Tag_Key(oInvResv.getInventory_Tag_Key());
		oInvDemand.setMin_Ship_By_Date(oInvResv.getMin_Ship_By_Date());
		oInvDemand.setInventoryReservation(oInvResv);
		// Here the tag is read by tag key through the availability manager, while order demands
		// look it up by tag number.
		if (!YFCCommon.isVoid(oInvResv.getInventory_Tag_Key())) {
			YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(oEnv,
					oInvResv.getInventory_Tag_Key());
			if (oInvTag != null) {
				oInvDemand.setTag(oInvTag);
				oInvDemand.setInventory_Tag_Key(oInvTag.getInventory_Tag_Key());
				if (!structInvItem.colUniqueTagNo.contains(oInvTag.getTag_Number())) {
					structInvItem.colUniqueTagNo.add(oInvTag.getTag_Number());
					structInvItem.colTagAttributeList.add(oInvTag);
				}
			}
		}
		// The inventory organization stands in for the enterprise when choosing the ATP rule for
		// reservation demands.
		fillDemandDate(oEnv, oStruct, oInvDemand, oStruct.sOrganization);
	}

	@SuppressWarnings("unchecked")
	private static void readAvailability(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("readAvailability");
		try {
			cat.debug((new StringBuilder()).append("Reading availability for demand type: ").append(oStruct.sDemandTypeToLookForAvail).toString());
			YFSPromiseHeaderFI oPromiseHeader = new YFSPromiseHeaderFI();
			oPromiseHeader.setContext(oEnv);
			// Read-only mode with promised and unpromised quantities ignored, so this read does
			// not change inventory.
			oPromiseHeader.setReadOnlyMode(true);
			oPromiseHeader.setCheckInventory(true);
			oPromiseHeader.setIgnorePromised(true);
			oPromiseHeader.setIgnoreUnpromised(true);
			oPromiseHeader.setOrganizationCode(oStruct.sOrganization);
			oPromiseHeader.setDemandType(oStruct.sDemandTypeToLookForAvail);
			oPromiseHeader.setReadAvailForIBA(true);
			Collection colPromiseItems = new ArrayList();
			Iterator<OMPIBAItemNodeStruct> itemNodes = oStruct.getItemNodeStructIterator();
			while (itemNodes.hasNext()) {
				OMPIBAItemNodeStruct structItemNode = itemNodes.next();
				// Each item-node gets its own line and product item, and the product item is
				// limited to that item-node's node.
				YFSPromiseLineImpl oPromiseLine = new YFSPromiseLineImpl(oPromiseHeader);
				oPromiseLine.setItem_Id(structItemNode.sItemID);
				oPromiseLine.setUom(structItemNode.sUOM);
				oPromiseLine.setProduct_Class(structItemNode.sProductClass);
				oPromiseLine.setItemGroupCode("PROD");
				YFSPromiseProdItem oPromiseItem = new YFSPromiseProdItem();
				oPromiseItem.setItem_Id(structItemNode.sItemID);
				oPromiseItem.setUom(structItemNode.sUOM);
				oPromiseItem.setProduct_Class(structItemNode.sProductClass);
				oPromiseItem.setItemGroupCode("PROD");
				oPromiseItem.addShipnode_Key(structItemNode.sNode);
				oPromiseItem.updatePromiseLineInfo(oPromiseLine);
				// Passes the seeded blank tag and every tag the demands registered, so supply is
				// read for those tags.
				oPromiseItem.addTagAttributesToList(structItemNode.colTagAttributeList);
				colPromiseItems.add(oPromiseItem);
			}

			YFSPromiseEngine.readInventory(oEnv, oPromiseHeader, colPromiseItems);
			oStruct.colPromiseSupply = new ArrayList();
			for (Iterator i = colPromiseItems.iterator(); i.hasNext();) {
				YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) i.next();
				// Supply from all item-nodes is combined into one list; each supply record keeps
				// its own item and node data.
				oStruct.colPromiseSupply.addAll(oPromiseItem.getColPromiseSupply());
			}

			// Must follow the read, so the FIFO pass starts with every supply record free of
			// matched demands.
			convertAvailabilityToSupply(oStruct.colPromiseSupply);
		} finally {
			cat.endTimer("readAvailability");
		}
	}

	@SuppressWarnings("unchecked")
	private static void convertAvailabilityToSupply(List colPromiseSupply) {
		for (Iterator i = colPromiseSupply.iterator(); i.hasNext();) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) i.next();
			oSupply.getColMatchedDemand().clear();
		}

	}

	// Items and ATP rules are cached per enterprise and item, so each item-node gets its own.
	private static String getItemCacheKey(String sEnterpriseCode, OMPIBAItemNodeStruct structItemNode) {
		// Example: "E1|ITEM1|EA|PC1". The node is not part of the key, so item-nodes for the same
		// item at different nodes share one cached item and one ATP rule.
		return sEnterpriseCode + "|" + structItemNode.sItemID + "|" + structItemNode.sUOM + "|"
				+ structItemNode.sProductClass;
	}

	/**
	 * Returns the item for this enterprise and item, reading item details only when the struct's
	 * map has no entry for the key.
	 */
	private static YFS_Item getItemObject(YFSContext oEnv, OMPIBAStruct oStruct, String sEnterpriseCode,
			OMPIBAItemNodeStruct structItemNode) {
		String sItemCacheKey = getItemCacheKey(sEnterpriseCode, structItemNode);
		YFS_Item oRetItem = (YFS_Item) oStruct.mEnterpriseItemMap.get(sItemCacheKey);
		if (oRetItem == null) {
			oRetItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sEnterpriseCode,
					structItemNode.sItemID, structItemNode.sProductClass, structItemNode.sUOM);
			oStruct.mEnterpriseItemMap.put(sItemCacheKey, oRetItem);
		}
		return oRetItem;
	}

	private static YFS_Atp_Rules getATPRule(YFSContext oEnv, OMPIBAStruct oStruct, String sEnterpriseCode,
			OMPIBAItemNodeStruct structItemNode) {
		// ATP rules are cached per enterprise and item in the same way. The item ATP rule is used first,
		// then the system rule. With neither, an empty rule is used, which presumably gives
		// zero-day windows.
		String sRuleCacheKey = getItemCacheKey(sEnterpriseCode, structItemNode);
		YFS_Atp_Rules oAtpRule = (YFS_Atp_Rules) oStruct.mEnterpriseATPRuleMap.get(sRuleCacheKey);
		if (oAtpRule == null) {
			YFCDataBuf ruleBuf = new YFCDataBuf();
			ruleBuf.append("EnterpriseCode", sEnterpriseCode);
			YFS_Item oItem = getItemObject(oEnv, oStruct, sEnterpriseCode, structItemNode);
			String sATPRuleID = oItem != null ? oItem.getAtp_Rule() : null;
			if (YFCCommon.isVoid(sATPRuleID))
				sATPRuleID = (String) YFSRuleManager.getSystemRules(oEnv, ruleBuf, "INVENTORY",
						"ATP_RULE");
			// A new rule object is created even when no rule ID is found, so this method never
			// returns null and fillDemandDate can dereference the result directly.
			oAtpRule = YFS_Atp_Rules.newInstance(oEnv);
			if (!YFCCommon.isVoid(sATPRuleID))
				YFSRuleManager.getATPRules(oEnv, ruleBuf, sATPRuleID, oAtpRule);
			// Cached under the same key as the item, so each enterprise and item pair resolves its
			// rule once per run.
			oStruct.mEnterpriseATPRuleMap.put(sRuleCacheKey, oAtpRule);
		}
		return oAtpRule;
	}

	/**
	 * Merges the out-of-window and reservation lists, then assigns each demand a priority sequence
	 * from the organization's IBA sequence configuration and sorts the lists by it.
	 */
	private static void preProcessDemands(YFSContext oCtx, OMPIBAStruct oStruct) {
		cat.beginTimer("preProcessDemands");
		try {
			// The configuration manager picks the sequence-header rows that apply to this
			// organization, and SEQUENCE_NO ascending makes the earliest sequence the first one
			// tried.
			PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance()
					.getWhereClauseForConfigTablesPS(oCtx, oStruct.sOrganization, null, null, null,
							YFS_IBA_Sequence_HeaderDBHome.getInstance());
			PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
			sWhereClause.appendQueryBuilder(sConfigMrgWhereClause).appendOrderBy(" ORDER BY SEQUENCE_NO ASC");
			List colSequenceHdr = YFS_IBA_Sequence_HeaderDBHome.getInstance().listWithWhere(oCtx, sWhereClause,
					Integer.MAX_VALUE);
			// The merge runs before the empty check, so the combined list is built and sorted even
			// when no sequence is configured.
			processDemandsForOrdersOlrNotWithinNotificationWindow(oStruct, colSequenceHdr);
			if (colSequenceHdr.isEmpty()) {
				cat.debug("No IBA priority configuration found.");
				return;
			}
			// Inventory reservation demands are not passed here, so they keep their query order.
			sortDemandListBasedOnSequence(oCtx, oStruct, colSequenceHdr);
			if (cat.isDebugEnabled()) {
				cat.debug("** Demands after IBA Prioritization Sort                           **");
				cat.debug("** DemandsForChainedOrders                                         **");
				printDemands(oStruct.colDemandsForChainedOrders);
				cat.debug("** DemandsWithChainedOrderAlreadyCreated                           **");
				printDemands(oStruct.colDemandsWithChainedOrderAlreadyCreated);
				cat.debug("** DemandsWithProcNodeChainedOrderCreationIsImminent               **");
				printDemands(oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent);
				cat.debug("** DemandsWithoutProcNodeWithinReleaseWindow                       **");
				printDemands(oStruct.colDemandsWithoutProcNodeWithinReleaseWindow);
				cat.debug("** DemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow **");
				cat.debug("**                            &                                    **");
				cat.debug("** DemandsForOrderLineReservation                                  **");
				printDemands(oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow);
				cat.debug("** DemandsForInventoryReservations                                 **");
				printDemands(oStruct.colDemandsForInventoryReservations);
				cat.debug("*********************************************************************");
			}
		} finally {
			cat.endTimer("preProcessDemands");
		}
	}

	/**
	 * Moves the out-of-window order demands and the order-line reservation demands into one list,
	 * empties the source lists, and sorts the result with OMPIBAOrdDemandComparator.
	 */
	private static void processDemandsForOrdersOlrNotWithinNotificationWindow(OMPIBAStruct oStruct, List colSequenceHdr) {
		if (!oStruct.colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow.isEmpty()) {
			oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow
					.addAll(oStruct.colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow);
			oStruct.colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow.clear();
		}
		if (!oStruct.colDemandsForOrderLineReservations.isEmpty()) {
			oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow
					.addAll(oStruct.colDemandsForOrderLineReservations);
			oStruct.colDemandsForOrderLineReservations.clear();
		}
		Collections.sort(oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow, new OMPIBAOrdDemandComparator());
	}

	@SuppressWarnings("unchecked")
	private static void sortDemandListBasedOnSequence(YFSContext oEnv, OMPIBAStruct oStruct, List colSequenceHdr) {
		doMatchDemandConditions(oEnv, colSequenceHdr, oStruct.colDemandsForChainedOrders);
		doMatchDemandConditions(oEnv, colSequenceHdr, oStruct.colDemandsWithChainedOrderAlreadyCreated);
		doMatchDemandConditions(oEnv, colSequenceHdr, oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent);
		doMatchDemandConditions(oEnv, colSequenceHdr, oStruct.colDemandsWithoutProcNodeWithinReleaseWindow);
		doMatchDemandConditions(oEnv, colSequenceHdr, oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow);
		Collections.sort(oStruct.colDemandsForChainedOrders, new OMPIBASequenceComparator());
		Collections.sort(oStruct.colDemandsWithChainedOrderAlreadyCreated, new OMPIBASequenceComparator());
		Collections.sort(oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent, new OMPIBASequenceComparator());
		Collections.sort(oStruct.colDemandsWithoutProcNodeWithinReleaseWindow, new OMPIBASequenceComparator());
		Collections.sort(oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow, new OMPIBASequenceComparator());
	}

	/**
	 * For each demand that has an IBA demand object, renders it as XML through the template and
	 * gives it the sequence number of the first header whose conditions all match.
	 */
	private static void doMatchDemandConditions(YFSContext oCtx, List colSequenceHdr, List col) {
		cat.beginTimer("doMatchDemandConditions");
		boolean matched = true;
		YFSEnvironment oEnv = oCtx.getEnvironment();
		String XMLFileName = "IBA_DEMAND_CONDITION";
        YFSCondition oCondition = new YFSCondition();
        YFCDocument doc  = YFCDocument.createDocument();
        YFCElement template = null;
        // The template is loaded once per call and reused for every demand in the list.
        template = YCPTemplateManager.getInstance().getMonitorTemplate(oCtx, null, XMLFileName, null).getDocumentElement();
        
        
		for (Iterator i = col.iterator(); i.hasNext();) {
			YFS_Inventory_Demand oInvDemand = (YFS_Inventory_Demand) i.next();
			OMPIBADemand oDemand = (OMPIBADemand)oInvDemand.getIBADemand();
			// Demands without an IBA demand object get no sequence number here.
			if (oDemand == null)
				continue;
			// A fresh document per demand keeps one demand's XML from being checked by another
			// demand's conditions.
			doc  = YFCDocument.createDocument();
			doc.appendChild(oDemand.getXML(doc, template, "IBADemand"));
			
			// The first sequence whose conditions all match decides the demand's sequence number.
			for (Iterator j = colSequenceHdr.iterator(); j.hasNext();) {
				matched = true;
				YFS_IBA_Sequence_Header oSeqHdr = (YFS_IBA_Sequence_Header) j.next();
				List colSeqDtl = oSeqHdr.getIBA_Sequence_DetailList();
				// A header with no details never matches, because the loop moves on instead of
				// treating it as an empty AND.
				if (colSeqDtl.isEmpty())
					continue;
				// All details of a header must match; the first failing condition ends the check
				// for that header.
				for (Iterator k = colSeqDtl.iterator(); k.hasNext();) {
					YFS_IBA_Sequence_Detail oSeqDtl = (YFS_IBA_Sequence_Detail) k.next();
					if (!oCondition.checkMatch(oEnv, doc, oSeqDtl.getCondition_Key())) {
						matched = false;
						break;
					}
				}
				// Stops at the first matching header. Example: header 10 needs conditions A and B
				// and header 20 needs only A; a demand meeting only A gets 20, and a demand
				// meeting neither keeps its previous sequence number.
				if (matched) {
					oDemand.setIBASequenceNo(oSeqHdr.getSequence_No());					
					if (cat.isDebugEnabled())
						cat.debug((new StringBuilder()).append("Set sequence no = ").append(oDemand.getIBASequenceNo()).append(" to Demand with Order line key ").append(oDemand.getOrder_Line_Key()).toString());
					break;
				}
			}
		}

		cat.endTimer("doMatchDemandConditions");
		return;
	}
}
