/*
 * Runs item-based allocation for one or more item-node combinations held in an OMPIBAStruct. It
 * first fills the struct with lookups and rule values, then loads demand from order,
 * order-line-reservation and inventory-reservation data into separate group lists, reads free
 * availability through the promise engine, and ranks demands by configured sequence conditions
 * before handing the struct to the FIFO allocation step. Every method is static and shares state
 * only through the struct passed in, and the call order matters because later steps read fields
 * set by earlier ones: the seller clause, the demand type list, today's date and the
 * per-enterprise item and ATP rule caches.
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
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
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
import com.pelmevel.yfs.core.YFSSystem;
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
 * Stateless entry point and helpers for item-based allocation; all data lives on the OMPIBAStruct,
 * and the only static state is the logger.
 */
public class OMPItemBasedAllocation {
  /**
   * Logger shared by all methods; each timed method pairs beginTimer with endTimer in a finally
   * block so the timer closes even when a query or lookup throws.
   */
  private static YFCLogCategory cat =
      YFCLogCategory.instance(com.pelmevel.omp.business.order.iba.OMPItemBasedAllocation.class);

	/**
	 * Demand group numbers stamped on each YFS_Inventory_Demand through setDemandGroup, one per
	 * list the demand is loaded into.
	 */
	private static final int GROUP_DEMAND_FOR_CHAINED_ORDER = 1; 
	private static final int GROUP_DEMAND_WITH_CHAINED_ORDER_ALREADY_CREATED = 2; 
	private static final int GROUP_DEMAND_WITH_PROCNODE_CHAINED_ORDER_CREATION_IS_IMMINENT = 3;
	private static final int GROUP_DEMAND_WITHOUT_PROCNODE_WITHIN_RELEASEWINDOW = 4; 
	/**
	 * Order demands outside the advance notification window and order line reservation demands
	 * both carry group 5, and preProcessDemands later merges those two lists into one.
	 */
	private static final int GROUP_DEMAND_W_WO_PROCNODE_NOT_WITHIN_RELEASEWINDOW = 5; 
	private static final int GROUP_DEMAND_FOR_ORDER_LINE_RESERVATIONS = 5; 
	/**
	 * Group for demands built from inventory reservation rows rather than from order or order line
	 * views.
	 */
	private static final int GROUP_DEMAND_FOR_INVENTORY_RESERVATIONS  = 6;  

	/* The main method that controls the IBA flow. */
	public static OMPIBAStruct performItemBasedAllocation (YFSContext oEnv, String sOrganization,
			String sItemID, String sUOM, String sProductClass, String sNode) {
      // Timer name differs from the struct overload so the time spent building the struct and the
      // full run can be told apart in the log.
      cat.beginTimer("performItemBasedAllocationForAnItem");
      try {
        // Wraps the single item, UOM, product class and node into a struct so this overload
        // follows the same path as the multi-item overload.
        OMPIBAStruct oStruct =
            new OMPIBAStruct(sOrganization, sItemID, sUOM, sProductClass, sNode);
        // The returned struct is the one just built, now carrying the demand lists, supply and
        // allocation results.
        return performItemBasedAllocation(oEnv,oStruct);
      } finally {
        cat.endTimer("performItemBasedAllocationForAnItem");
      }
	}

	/* The main method that controls the IBA flow. */
	public static OMPIBAStruct performItemBasedAllocation (YFSContext oEnv, OMPIBAStruct oStruct) {
	  // Steps below must run in this order: demand loading needs the seller clause and demand
	  // types, fillDemandDate needs today's date, readAvailability needs the tag numbers collected
	  // while loading demands, and sequencing needs the finished group lists.
	  cat.beginTimer("performItemBasedAllocation");
	  try {

		/* populate IBA Struct with rules and rule values */
		populateIBAStruct(oEnv, oStruct);
		
		/* Return if no demand types are to be allocated for the given item-node */ 
		if (YFCCommon.isVoid(oStruct.colDemandTypeList) || oStruct.colDemandTypeList.isEmpty()) {
			cat.debug("No demand types to considered for IBA.  Stop processing IBA.");
			// Returning here leaves every demand list and the supply list unloaded, so callers see
			// only the rule values set by populateIBAStruct.
			return oStruct;
		}
		
		/* Get demands to process */
		populateDemandsToProcess (oEnv, oStruct);

		/* Get availablity/supply */
		readAvailability (oEnv, oStruct);
		
		/* determine sequence */
		preProcessDemands (oEnv, oStruct);

		/* invoke the default algorithem : FIFO */
		OMPItemBasedAllocationFIFOAlgo.performItemBasedAllocation(oEnv, oStruct);
		// Results are carried on the struct's fields rather than in a separate return value.
		return oStruct;
        } finally {
          cat.endTimer("performItemBasedAllocation");
        }
	}
	
	/**
	 * Fills the struct before any demand query runs: seller list and clause first, then per
	 * item-node cached objects, then rule values read with the organization as enterprise code.
	 * The demand type list is set here only under the node control condition below; otherwise the
	 * caller's void-or-empty check decides whether allocation continues.
	 */
	private static void populateIBAStruct(YFSContext oEnv, OMPIBAStruct oStruct) {

		/* get associated sellers to the given organization */
		populateSellerOrganizationList(oEnv,oStruct);
		
		// Reassigned on each loop pass, so after the loop it holds the node control node list
		// returned for the last item-node the iterator produced.
		List colInvNodeControlNodes = new ArrayList();
		
		/* fill other dervied/lookup attributes in the OMPIBAItemNodeStruct */
		Iterator <OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
		while (i.hasNext()) {
			OMPIBAItemNodeStruct structItemNode = (OMPIBAItemNodeStruct) i.next();
		    // Inventory item is looked up by item ID, UOM, product class and organization; its key
		    // becomes the inventory item key stamped on every order and reservation demand for
		    // this item-node.
		    structItemNode.oInventoryItem = INVFactory.getCache(oEnv).getInventoryItem (oEnv, 
	    		structItemNode.sItemID, structItemNode.sUOM, structItemNode.sProductClass, 
			  	oStruct.sOrganization);
		    
		    // Item details are read under the primary enterprise of the organization and cached in
		    // the struct's per-enterprise item map through getItemObject, so later calls for that
		    // enterprise reuse this object.
		    structItemNode.oItem = getItemObject(oEnv, oStruct, YCPFactory.getInstance()
		    		.getOrganization(oEnv, oStruct.sOrganization).getPrimary_Enterprise_Key(), 
		    		structItemNode);
		    // Seeds the tag list with a fresh tag record; tag records found on demands are
		    // appended later, and the whole list is passed to the promise item in
		    // readAvailability.
		    structItemNode.colTagAttributeList.add(YFS_Inventory_Tag.newInstance(oEnv));
		    // Ship node object is what withinAdvancedNotificationWindow asks for the advanced
		    // notification date.
		    structItemNode.oNode = YCPFactory.getInstance().getShipNode(oEnv, structItemNode.sNode);
		    
		    // Lookup uses the item ID, UOM and default product class from the item record, not the
		    // struct's own product class.
		    colInvNodeControlNodes = INVFactory.getCache(oEnv).
		    getInventoryNodeControlNodesForItem(oEnv,oStruct.sOrganization, 
		    		structItemNode.oItem.getItem_Id(),structItemNode.oItem.getUom(), 
		    			structItemNode.oItem.getDefault_Product_Class());			
			 
		}
		
		/* generate a map of inventory items to structs */
		oStruct.generateMapOfInventoryItemsToStructs();
		
		/* based on node control node data and rule, populate the demand types to allocate */
		YFCDataBuf Inbuf = new YFCDataBuf();
	    // The same buffer, holding only the organization as enterprise code, drives the three rule
	    // lookups that follow.
	    Inbuf.append("EnterpriseCode", oStruct.sOrganization);
	    // This demand type is used for the availability read and is also written onto every order
	    // and order line reservation demand, replacing their own demand type.
	    oStruct.sDemandTypeToLookForAvail = YSCRuleCacheManager.getInstance().getRuleValue(oEnv,
	    		Inbuf, "INVENTORY", "DEMAND_TYPE_TO_LOOK_FOR_AVAIL_FOR_IBA");
	     
		 
	    
		// Only the exact value "Y" counts; any other value, including void, leaves the node
		// control node list to decide.
		String sUseFutureSupplyOfInvControlNode = YSCRuleCacheManager.getInstance().
			getRuleValue(oEnv, Inbuf, "INVENTORY",
				"USE_FUTURE_SUPPLY_OF_INVENTORY_CONTROL_NODE");
	    
		
		// Demand types are loaded when the item has no inventory node control nodes, or when the
		// rule allows future supply of a control node; for example, one control node with the rule
		// set to "N" leaves the list unset here.
		if ( ( colInvNodeControlNodes.size() <= 0) || YFCCommon.equals(sUseFutureSupplyOfInvControlNode,"Y")) {
			oStruct.colDemandTypeList = getDemandTypesForIBA (oEnv);
		}
			
		
		/* Date of today */
		oStruct.tToday = oEnv.getDBDate().getYDate();  

		/* should the demand details be created */
		String sCreateDemandDtls = YSCRuleCacheManager.getInstance().
		getRuleValue(oEnv, Inbuf, "INVENTORY",
			"CREATE_DEMAND_DETAILS");
		
		// Only the exact value "Y" turns on demand detail creation; anything else leaves the flag
		// as the struct holds it.
		if (YFCCommon.equals(sCreateDemandDtls, "Y")) {
			oStruct.bCreateDemandDtls = true;
		}
		
		/* Master switch for promised appointment dates related functionality */
		oStruct.bConsiderApptDateForSorting = isPromisedAppointmentDateSortingEnabled(oEnv ,oStruct.sOrganization);

	}
	
	/**
	 * The setting comes from the system property only, whatever organization is passed.
	 */
	private static boolean isPromisedAppointmentDateSortingEnabled(YFSContext oEnv, String sOrganizationCode) {
		String sValue = YFSSystem.getProperty("yfs.iba.SortOnApptDates");
		
		// Case-insensitive "Y" or "true" enables sorting, so "TRUE" gives true while "yes", "1" or
		// a void value give false.
		return !YFCCommon.isVoid(sValue) && ("Y".equalsIgnoreCase(sValue) || "true".equalsIgnoreCase(sValue));
	}
	
	/* Collects the orgs set up as sellers or enterprises for the given organization
	 * and builds the seller organization clause from them */
	private static void populateSellerOrganizationList (YFSContext oEnv, OMPIBAStruct oStruct) {
		// The parentheses keep the IS_SELLER or IS_ENTERPRISE choice inside the organization
		// filter; without them the OR would match enterprise rows of any inventory organization.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("INVENTORY_ORGANIZATION_CODE", "=", oStruct.sOrganization);
        qry.appendAND().appendOpenParenthesis().appendString("IS_SELLER", "=", "Y");
        qry.appendOR().appendString("IS_ENTERPRISE", "=", "Y").appendCloseParenthesis();
        // No row limit is applied, so every matching organization ends up in the IN clause built
        // below.
        oStruct.colSellerOrgCodeList =
            (List) YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

		// Built as raw SQL text because the result is stored as a string and spliced verbatim into
		// the order and reservation demand queries.
		PLTQueryBuilder sbClause = new PLTQueryBuilder(false);
		sbClause.append(" ( SELLER_ORGANIZATION_CODE IN ("); 

		// An empty seller list yields IN (' ') so the clause stays valid SQL and matches only a
		// seller code of a single space.
		if (oStruct.colSellerOrgCodeList.isEmpty()) {
			sbClause.append("' '");
		} else {
			// Codes are split into IN groups joined by OR. With 2500 sellers the first group holds
			// sellers 1 to 999, the second 1000 to 1999 and the third 2000 to 2500.
			int counter=0;
			Iterator i = oStruct.colSellerOrgCodeList.iterator();
			while (i.hasNext()) {
				counter++;
				// On every thousandth code the current IN list is closed and a new OR branch
				// opened before that code is written.
				if ((counter %1000) == 0) {
					sbClause.append(" ) OR SELLER_ORGANIZATION_CODE IN (");
				}
				YFS_Organization oSellerOrg = (YFS_Organization) i.next();
				sbClause.append(" '").append(oSellerOrg.getOrganization_Code()).append("'");
				// Skips the comma after the 999th, 1999th and similar codes, since the next code
				// starts a new IN list instead of continuing this one.
				if (i.hasNext() && ((1000 - (counter %1000)) != 1)) {
					sbClause.append(",");
				}
			}
		}
		sbClause.append(" ))");
		// Stored as a readable where clause string and appended as-is to the three order demand
		// queries and the order line reservation query.
		oStruct.sSellerOrganizationCaluse = sbClause.getReadableWhereClause();
	}

	/* Return demand types for which "USE_DEMAND_TYPE_FOR_IBA" 
	 * is enabled and "ALLOCATED_DEMAND" is not "Y" */
	private static List getDemandTypesForIBA (YFSContext oEnv) {
		// Empty result means no demand types and makes performItemBasedAllocation stop before any
		// demand query runs.
		List colRetDemandType = new ArrayList();
		
		// Supply types flagged for IBA decide which inventory consideration rows can contribute a
		// demand type.
		List colSupplyTypeList = (List)YFS_Inventory_Supply_TypeDBHome.getInstance().
			listWithWhere(oEnv, new PLTQueryBuilder().appendString("USE_DEMAND_TYPE_FOR_IBA", "=","Y")  , Integer.MAX_VALUE);
		
		// Returning early skips loading the consideration table when no supply type is flagged.
		if (colSupplyTypeList.size() == 0) {
			return colRetDemandType;
		}

		// Every consideration row is read once and then scanned once for each flagged supply type.
		List colInventoryConsiderations = (List)YFS_Inventory_ConsiderationsDBHome.getInstance().
			listWithWhere(oEnv, new PLTQueryBuilder(false) , Integer.MAX_VALUE);
		
		YFS_Inventory_Considerations oInvtConsdr = null;
		YFS_Inventory_Supply_Type oType = null;

		// A demand type is added for each consideration row whose supply type matches a flagged
		// type and whose demand type is not marked as allocated demand; no duplicate check is
		// made, so a demand type linked to two flagged supply types appears twice.
		Iterator j = colSupplyTypeList.iterator();
		while (j.hasNext()) {
			oType= (YFS_Inventory_Supply_Type)j.next();
		    
			Iterator i = colInventoryConsiderations.iterator();
			while (i.hasNext()) {
				oInvtConsdr = (YFS_Inventory_Considerations) i.next();
				
				if (YFCCommon.equals(oType.getSupply_Type(), oInvtConsdr.getSupply_Type())) {
					 
					if (!YFCCommon.equals("Y",oInvtConsdr.getDemandType().getAllocated_Demand())) {
						colRetDemandType.add(oInvtConsdr.getDemand_Type());
					}
				}
			}
		
		}
		
		return colRetDemandType;
	}
	
	/**
	 * Loads the demand lists in a fixed order; the last step needs both the order demand lists and
	 * the order line reservation list in place, because it offsets negative reservations against
	 * order demands.
	 */
	private static void populateDemandsToProcess (YFSContext oEnv, OMPIBAStruct oStruct) {
	  cat.beginTimer("populateDemandsToProcess");
	  try {
		/* get demands that are associated with orders that have chained demands */
		populateDemandsForChainedOrders(oEnv, oStruct);

		/* get demands that are associated with orders that have already been  
		 * created because of the inventory allocation routines */
		populateDemandsWithChainedOrderAlreadyCreated(oEnv, oStruct);
		
		/* get demands that are associated with order lines without procurement nodes, 
		 * or with procurement nodes, but without chaining order */
		populateDemandsWithOutProcurementNodeOrWithProcumentNodeButNoChainedOrder(oEnv, oStruct);
	
		/* load all demands that are associated with order line reservations */
	    populateDemandsForOrderLineReservations (oEnv, oStruct);
	    
		/* load all demands that are associated with inventory reservations */
		populateDemandsForInventoryReservations (oEnv, oStruct);
		
		/* Remove order demands for negative order line reservation */
		removeOrderDemandsForNegativeOrderLineReservation( oEnv, oStruct);
	  } finally {
	    cat.endTimer("populateDemandsToProcess");
	  }
	}
	
	/**
	 * Loads order demands whose line has a chained-from order line, using statuses of the PROCURE
	 * status inventory type whose chained-child flag is "N". Results are re-sorted with the order
	 * demand comparator and stored as group 1.
	 */
	private static void populateDemandsForChainedOrders (YFSContext oEnv, OMPIBAStruct oStruct) {
      cat.beginTimer("populateDemandsForChainedOrders");
      try {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        
        /* Item ID, UOM and Product Class */
        qry.appendQueryBuilder(getItemClause(oEnv, oStruct));

        /* seller organizations */
        qry.appendAND().appendSpace().append(oStruct.sSellerOrganizationCaluse).appendSpace();
        
        /* Chained from order line exists */
        qry.appendAND().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_FROM_ORDER_LINE_KEY",null,false));

        /* ship nodes */
        qry.appendAND().appendStringForIN("SHIP_NODE", getShipNodeArray(oStruct));
		
        /* Doc types and statuses */
        PLTQueryBuilder sDocTypeStatusClause = getDocTypeStatusClause(
        	getDocTypeStatusesMapForDemandType(oEnv, oStruct,"N",  "PROCURE"));
   		// With no matching document type the clause is " 1 = 0 ", so the query still runs but
   		// returns no rows.
   		if (sDocTypeStatusClause.hasQueryAdded()) {
   			qry.appendAND().appendQueryBuilder(sDocTypeStatusClause);
   		}

   		// Database order is only a first pass; the comparator sort below decides the final order.
   		qry.appendOrderBy(" ORDER BY REQ_SHIP_DATE, ORDER_DATE");
   		
        List colOrdDemands = (List)YFS_IBA_Ord_Demand_VwDBHome.getInstance().
        	listWithWhere(oEnv, qry, Integer.MAX_VALUE);

        removeIBAOrderDemands (colOrdDemands, oStruct);
        
        // Returning here leaves the chained order list as the struct already held it.
        if (colOrdDemands.isEmpty()) {
            cat.debug(" No populateDemandsForChainedOrders");
        	return;
        }
        
        /* sort demands again with the IBA order demand comparator */        
        Collections.sort(colOrdDemands, 
            new OMPIBAOrdDemandComparator (oStruct.bConsiderApptDateForSorting)); 
 
        // Each view row supplies its own inventory demand object, which is tagged with group 1 and
        // filled from the item-node struct.
        oStruct.colDemandsForChainedOrders = getInvDemandsFromOrdDemands (oEnv, 
        		colOrdDemands, oStruct, GROUP_DEMAND_FOR_CHAINED_ORDER);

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
	 * Collects the distinct nodes of all item-node structs; a set is used so two items on the same
	 * node produce one IN entry, and the array order follows the set's iteration order.
	 */
	private static String[] getShipNodeArray (OMPIBAStruct oStruct) {	
		Set<String> listNodes = new HashSet<String> ();
		
		
		Iterator <OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
		while (i.hasNext()) {
			OMPIBAItemNodeStruct structItemNode = (OMPIBAItemNodeStruct) i.next();
			listNodes.add(structItemNode.sNode);
		}
		
		String[] array = new String[listNodes.size()];
		/* Use the shortcut technique so that array returned is of the correct type, rather 
		 * than using toArray returning an array of type Object[] */
		return (String[])listNodes.toArray(array);
	}
	
	/**
	 * Builds one outer parenthesis holding, for each item-node, a match on the line's own item
	 * with no override OR a match on the override item. Two structs A and B give ( (A, no
	 * override) OR (override A) OR (B, no override) OR (override B) ).
	 */
	private static PLTQueryBuilder getItemClause(YFSContext oEnv, OMPIBAStruct oStruct) {
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		Iterator <OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
		while (i.hasNext()) {
			OMPIBAItemNodeStruct structItemNode = (OMPIBAItemNodeStruct)i.next();
			// The first struct opens the outer parenthesis; each later struct is joined with OR
			// inside it.
			if (qry.hasQueryAdded()) {
				qry.appendOR();
			} else {
				qry.appendOpenParenthesis();
			}
			qry.appendOpenParenthesis().appendString("ITEM_ID", "=", 
					YFCEntityDBHome.fixDBString(structItemNode.sItemID));
			qry.appendAND().appendString("UOM",        "=", 
					YFCEntityDBHome.fixDBString(structItemNode.sUOM));
			qry.appendAND().appendString("PRODUCT_CLASS",        "=", 
					YFCEntityDBHome.fixDBString(structItemNode.sProductClass));
			qry.appendAND().append(" OVERRIDE_ITEM_ID IS NULL ").appendCloseParenthesis();
			qry.appendOR().appendOpenParenthesis().appendString("OVERRIDE_ITEM_ID", "=", 
					YFCEntityDBHome.fixDBString(structItemNode.sItemID));
			qry.appendAND().appendString("OVERRIDE_UOM",        "=", 
					YFCEntityDBHome.fixDBString(structItemNode.sUOM));
			qry.appendAND().appendString("OVERRIDE_PRODUCT_CLASS",        "=", 
					YFCEntityDBHome.fixDBString(structItemNode.sProductClass)).appendCloseParenthesis();
		}
		qry.appendCloseParenthesis();
		return qry;
	}
	
	/**
	 * Returns a map from document type to the status codes that count for the given chained-child
	 * flag and status inventory ID, limited to rows whose seller demand type is in the struct's
	 * demand type list, then extends each list with the sub-statuses found for it.
	 */
	private static Map getDocTypeStatusesMapForDemandType(YFSContext oEnv, OMPIBAStruct oStruct, 
			String sHasChainedChild, String sStatusInventoryID) {
	  cat.beginTimer("getDocTypeStatusesMapForDemandType");
	  try {
		
		Map mDocTypeStatusesMap = new HashMap();
		
		// Status inventory types are read once per struct and reused by the three order demand
		// queries that call this method.
		if (oStruct.colStatusInventoryTypes == null) {
			oStruct.colStatusInventoryTypes = 
				(List)YFS_Status_Inventory_TypesDBHome.getInstance().listWithWhere(oEnv, 
						new PLTQueryBuilder(false) , Integer.MAX_VALUE);
		} 
		
		Iterator i = oStruct.colStatusInventoryTypes.iterator();
		while (i.hasNext()) {
			YFS_Status_Inventory_Types oStatusInv = (YFS_Status_Inventory_Types)i.next();
			// A row contributes only when all three filters hold; its document type becomes a key
			// and its status is appended to that key's list.
			if (oStruct.colDemandTypeList.contains(oStatusInv.getSeller_Demand_Type())
				&& YFCCommon.equals(oStatusInv.getHas_Chained_Child(), sHasChainedChild) 
				&& YFCCommon.equals(oStatusInv.getStatus_Inventory_ID(), sStatusInventoryID) ) {
				
					List colStatuses = (List) mDocTypeStatusesMap.get(
							oStatusInv.getDocument_Type());
					// Lists are created only when a first status is added, so every list in the
					// map is non-empty when getExtendedStatuses is called.
					if (colStatuses == null) {					
						colStatuses = new ArrayList();
						mDocTypeStatusesMap.put( 
							oStatusInv.getDocument_Type(), colStatuses);			
					} 
					colStatuses.add(oStatusInv.getStatus());
				}
		}
		
		// Sub-statuses are looked up per document type, since a status code is only meaningful
		// within that document type's process types.
		Set colDocTypes = mDocTypeStatusesMap.keySet();

	    if (colDocTypes != null && !colDocTypes.isEmpty()) {
	    	Iterator i1 = colDocTypes.iterator();
	    	while ( i1.hasNext()) {
	    		String sDocType = (String)i1.next();
	    		// Returns status rows whose code starts with one of this document type's status
	    		// codes followed by a dot.
	    		List colExtendedStatuses = getExtendedStatuses(oEnv, sDocType, 
							(List) mDocTypeStatusesMap.get(sDocType));
	    		
	    		Iterator j = colExtendedStatuses.iterator();
	    		while (j.hasNext()) {
	    			YFS_Status oExtStatus = (YFS_Status) j.next(); 
	    			Iterator k =oStruct.colStatusInventoryTypes.iterator();
	    			while (k.hasNext()) {
	    				YFS_Status_Inventory_Types oStatusInv = (YFS_Status_Inventory_Types) k.next();
	    				
	    				// A sub-status is added only when a status inventory type row exists for
	    				// it with the same chained-child flag and inventory ID. Rows matched here
	    				// are compared on their document type.
	    				if (YFCCommon.equals(oStatusInv.getDocument_Type(), sDocType)
	    					&& YFCCommon.equals(oStatusInv.getHas_Chained_Child(), sHasChainedChild) 
							&& YFCCommon.equals(oStatusInv.getStatus_Inventory_ID(), sStatusInventoryID) 
							&& YFCCommon.equals(oStatusInv.getStatus(), oExtStatus.getStatus()) ) {
	    					
	    					// Sub-statuses go into the same list that was passed to
	    					// getExtendedStatuses; that list is not being iterated here, as the
	    					// loop walks the separate query result.
	    					List colStatuses = (List) mDocTypeStatusesMap.get(sDocType);
	    					colStatuses.add(oExtStatus.getStatus());
	    				}
	    			}
	    		}
	      	}
	    }
		return mDocTypeStatusesMap;
	  } finally {
	    cat.endTimer("getDocTypeStatusesMapForDemandType");
	  }
	}
	
	/**
	 * Builds a query for status rows under any process type of the document type whose code
	 * extends a listed status. For statuses A and B it adds STATUS LIKE 'A.%' OR STATUS LIKE
	 * 'B.%'.
	 */
	private static List getExtendedStatuses (
		YFSContext oEnv, String sDocType, List colStatuses) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.append(" PROCESS_TYPE_KEY IN (SELECT PROCESS_TYPE_KEY ");
		qry.append("FROM YFS_PROCESS_TYPE WHERE ");
		qry.appendString("DOCUMENT_TYPE", "=", sDocType).appendCloseParenthesis();
		qry.appendAND().appendOpenParenthesis();
		
		Iterator j = colStatuses.iterator();
		while (j.hasNext()) {
			String sStatus = (String) j.next();
			// The dot before the wildcard means the listed status itself is not returned, only its
			// sub-statuses.
			qry.append(" STATUS LIKE '").append(sStatus).append(".%'");
			if (j.hasNext()) {
				qry.appendOR();
			}
		}
		qry.appendCloseParenthesis();

		return YFS_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	}

	/**
	 * Builds ( (DOCUMENT_TYPE = d1 AND (STATUS IN (...))) OR (DOCUMENT_TYPE = d2 ...) ) from the
	 * map; status lists longer than 999 are split into several IN lists joined by OR, as in the
	 * seller clause.
	 */
	private static PLTQueryBuilder getDocTypeStatusClause(Map mDocTypeStatusesMap) {
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		qry.appendOpenParenthesis();
		
		Set colDocTypeList = mDocTypeStatusesMap.keySet();

		// An empty map yields the always-false " 1 = 0 " so the caller's query returns no rows
		// rather than every document type.
		if (colDocTypeList == null || colDocTypeList.size() == 0) {
			return new PLTQueryBuilder(false).append(" 1 = 0 ");
		} 
		
		if (colDocTypeList != null) {
			Iterator i = colDocTypeList.iterator();
			
			while (i.hasNext()) {
				String sDocType = (String)i.next();
				qry.appendOpenParenthesis().appendString("DOCUMENT_TYPE", "=",sDocType);

				List colStatuses = (List) mDocTypeStatusesMap.get(sDocType);
				
				// A document type with no statuses matches on document type alone.
				if (colStatuses != null && colStatuses.size() > 0) {
					qry.appendAND().appendOpenParenthesis().append(" STATUS IN (");
					int counter=0;
					Iterator j = colStatuses.iterator();
					while (j.hasNext()) {
						counter++;
						// Same chunking as the seller clause: a new IN list starts at every
						// thousandth status and no comma is written after the 999th.
						if ((counter %1000) == 0) {
							qry.append(" ) OR STATUS IN (");
						}
						String sStatus = (String) j.next();
						qry.append(" '").append(sStatus).append("'");
						if (j.hasNext() && ((1000 - (counter %1000)) != 1)) {
							qry.append(",");
						}
					}
	                qry.appendCloseParenthesis().appendCloseParenthesis();
				}
				qry.appendCloseParenthesis();
				if (i.hasNext()) {
					qry.appendOR();
				}
			}
		}
        qry.appendCloseParenthesis();		
		return qry;
	}

	/**
	 * Used only under debug logging; every element must be a YFS_Inventory_Demand or the cast
	 * throws.
	 */
	private static void printDemands(List colDemands) {
		YFS_Inventory_Demand oDemand = null;
		
		Iterator i = colDemands.iterator();
		while (i.hasNext()) {
			oDemand = (YFS_Inventory_Demand)i.next();
			
			cat.debug(oDemand);
		}
	}
    
	/**
	 * Turns order demand view rows into inventory demands in the rows' current order, tagging each
	 * with the given group and filling item, node, tag and dates from the matching item-node
	 * struct.
	 */
	private static List getInvDemandsFromOrdDemands (YFSContext oEnv, 
		List colOrdDemands, OMPIBAStruct oStruct, int iDemandGroup) {
		
		List colRetDemands = new ArrayList();
		
		Iterator i = colOrdDemands.iterator();
		while (i.hasNext()) {
			YFS_IBA_Ord_Demand_Vw oOrdDemand = (YFS_IBA_Ord_Demand_Vw) i.next();
			YFS_Inventory_Demand oInvDemand = oOrdDemand.getInvDemand();
			oInvDemand.setDemandGroup(iDemandGroup);
            OMPIBAItemNodeStruct structItemNode = oStruct.getItemNodeStruct(
            		oOrdDemand, false);
            populateInvDemandFromOrderDemand (oEnv, oInvDemand,oStruct,oOrdDemand,structItemNode);
			colRetDemands.add(oInvDemand);
		}
		
		return colRetDemands;
	}
    
	/**
	 * Overwrites the demand's item key, demand type and node with the struct's values, so every
	 * order demand is counted against the struct's node and the availability demand type.
	 * fillDemandDate runs last because it looks the struct up again by that item key and node.
	 */
	private static void populateInvDemandFromOrderDemand (YFSContext oEnv, 
			YFS_Inventory_Demand oInvDemand, OMPIBAStruct oStruct, 
			YFS_IBA_Ord_Demand_Vw oOrdDemand, OMPIBAItemNodeStruct structItemNode) {
		
		oInvDemand.setInventory_Item_Key(
				structItemNode.oInventoryItem.getInventory_Item_Key());

		oInvDemand.setDemand_Type(oStruct.sDemandTypeToLookForAvail);
		
		oInvDemand.setShipnode_Key(structItemNode.sNode);
		
	    if (!YFCCommon.isVoid(oOrdDemand.getTag_Number())) {
			// Tag record is found by tag number within this inventory item; an unknown tag number
			// leaves the demand untagged.
			YFS_Inventory_Tag oInvTag = INVFactory.getInstance().
				getInventoryUpdate(oEnv, oStruct.sOrganization).    
					getTagRecordFromTagNo(oEnv, oOrdDemand.getTag_Number(), 
							structItemNode.oInventoryItem.getInventory_Item_Key());
		  	
			if (oInvTag != null) {
				oInvDemand.setTag(oInvTag);
				oInvDemand.setInventory_Tag_Key(oInvTag.getInventory_Tag_Key());
		      
				// Each distinct tag number is added once per struct, so readAvailability asks for
				// availability of each tag only once.
				if (structItemNode.colUniqueTagNo.contains(oOrdDemand.getTag_Number())==false) {
					structItemNode.colUniqueTagNo.add(oOrdDemand.getTag_Number());
					structItemNode.colTagAttributeList.add(oInvTag);
				}
			} 
		}

	    // Minimum ship-by date is kept only for items marked time-sensitive; for other items it is
	    // dropped even when the order line has one.
	    if (!YFCCommon.isVoid(oOrdDemand.getMin_Ship_By_Date())) {
	    	YFS_Item oItem = getItemObject (oEnv, oStruct,oOrdDemand.getEnterprise_Key(), 
	    			structItemNode);
	    	
	    	if (oItem != null && YFCCommon.equals(oItem.getTime_Sensitive(), "Y")) {
	    		oInvDemand.setMin_Ship_By_Date(oOrdDemand.getMin_Ship_By_Date());
	    	}
	    }
	    
	    // Dates use the order's enterprise so that enterprise's ATP rule sets the consumption
	    // days.
	    fillDemandDate (oEnv, oStruct, oInvDemand, oOrdDemand.getEnterprise_Key());
	}
	
	/**
	 * Sets backward consumption, adjusted demand and forward consumption dates. With today as day
	 * 10, backward days 5 and forward days 3, a demand on day 12 gets backward day 10, adjusted
	 * day 12 and forward day 15; a demand on day 8 gets backward day 10, adjusted day 10 and
	 * forward day 13. With no ATP rule both day counts are zero.
	 */
	private static void fillDemandDate (YFSContext oEnv, OMPIBAStruct oStruct,
		YFS_Inventory_Demand oInvDemand, String sEnterpriseCode) {
		OMPIBAItemNodeStruct structItemNode = oStruct.getItemNodeStructForInventoryItem(
				oInvDemand.getInventory_Item_Key(),oInvDemand.getShipnode_Key());
        // ATP rule is cached per enterprise in the struct, so demands of the same enterprise share
        // one rule lookup.
        YFS_Atp_Rules oAtpRule = getATPRule (oEnv, oStruct, sEnterpriseCode,structItemNode);
        
        YDate oDateToConsider = oInvDemand.getDemand_Ship_Date(); 
        
        // A promised appointment start date, when present, replaces the demand ship date as the
        // base for all three dates.
        if (oInvDemand.getIBADemand() != null && oInvDemand.getIBADemand().getPromised_Appt_Start_Date() != null) {
        	oDateToConsider = oInvDemand.getIBADemand().getPromised_Appt_Start_Date().getYDate();
        }

        // Set Backward consumption Date, adjusted Demand Date, Forward Consumption Date

        oInvDemand.setBackwardConsumptionDate(YDate.newDate(oDateToConsider, 
			  	(int) (-1L * (oAtpRule != null ? oAtpRule.getBackward_Consumption_Days() : 0))) );
		// Backward consumption never reaches into the past; it is clipped to today.
		if (oInvDemand.getBackwardConsumptionDate().before(oStruct.tToday)) {
			oInvDemand.setBackwardConsumptionDate(oStruct.tToday);
		}
        
		// Past-due demands are treated as due today, and the forward window is measured from that
		// adjusted date.
		if (oDateToConsider.before(oStruct.tToday)) {
			oInvDemand.setAdjustedDemandDate(oStruct.tToday);
		} else {
			oInvDemand.setAdjustedDemandDate(oDateToConsider);
		}
		oInvDemand.setForwardConsumptionDate(
				YDate.newDate(oInvDemand.getAdjustedDemandDate(), (int) (oAtpRule != null ? oAtpRule.getForward_Consumption_Days() : 0)));
	}
	
	/**
	 * Loads order demands with no chained-from line but with a chained-to line, using DEFAULT
	 * status inventory statuses whose chained-child flag is "Y". Rows keep the database order by
	 * product availability date and order date, and the result is stored as group 2 even when
	 * empty.
	 */
	private static void populateDemandsWithChainedOrderAlreadyCreated(
			YFSContext oEnv, OMPIBAStruct oStruct) {
	  cat.beginTimer("populateDemandsWithChainedOrderAlreadyCreated");
	  try {
	    PLTQueryBuilder qry = new PLTQueryBuilder();
	        
	    /* Item ID, UOM and Product Class */
	    qry.appendQueryBuilder(getItemClause(oEnv, oStruct));

	    /* seller organizations */
	    qry.appendAND().appendSpace().append(oStruct.sSellerOrganizationCaluse).appendSpace();
	        
	    /* No chained from order line */
	    qry.appendAND().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_FROM_ORDER_LINE_KEY"));

	    /* Chained to order line exists */
	    qry.appendAND().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_TO_ORDER_LINE_KEY",null,false));        

	    /* ship nodes */
	    qry.appendAND().appendStringForIN("SHIP_NODE", getShipNodeArray(oStruct));
		
	    /* Doc types and statuses */
	    PLTQueryBuilder sDocTypeStatusClause = getDocTypeStatusClause(
	    	getDocTypeStatusesMapForDemandType(oEnv, oStruct,"Y",  "DEFAULT")  );

	    // A map with no document types gives " 1 = 0 ", which empties this group.
	    if (sDocTypeStatusClause.hasQueryAdded()) {
	    	qry.appendAND().appendQueryBuilder(sDocTypeStatusClause);
	    }

	    /* Order by */
	    qry.appendOrderBy(" ORDER BY PRODUCT_AVAILABILITY_DATE, ORDER_DATE");
	        
	    List colOrdDemands = (List)YFS_IBA_Ord_Demand_VwDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	        
	    removeIBAOrderDemands (colOrdDemands, oStruct);
	    
	    oStruct.colDemandsWithChainedOrderAlreadyCreated = getInvDemandsFromOrdDemands
	    	(oEnv, colOrdDemands, oStruct, GROUP_DEMAND_WITH_CHAINED_ORDER_ALREADY_CREATED);
	    
	    if (cat.isDebugEnabled()) {
	      cat.debug("** DemandsWithChainedOrderAlreadyCreated **");
	      printDemands(oStruct.colDemandsWithChainedOrderAlreadyCreated);
	      cat.debug("*******************************************");
	    }
	  } finally {
	    cat.endTimer("populateDemandsWithChainedOrderAlreadyCreated");
	  }
	}

	/**
	 * Loads order demands with no chained-from line and splits them by whether they fall within
	 * the advance notification window and whether they have a procure-from node, into groups 3, 4
	 * and 5. Ship dates on the procure node are first moved back to the latest shipment that still
	 * reaches the ship node in time.
	 */
	private static void populateDemandsWithOutProcurementNodeOrWithProcumentNodeButNoChainedOrder (
			YFSContext oEnv, OMPIBAStruct oStruct) {
	  cat.beginTimer("populateDemandsWithOutProcurementNodeOrWithProcumentNodeButNoChainedOrder");
	  try {
	    /* POD ( Procure from node is null or procure from node exists but no chained to order line exists) */
	    PLTQueryBuilder qry = new PLTQueryBuilder();
	        
	    /* item ID, product class and UOM */
	    qry.appendQueryBuilder(getItemClause(oEnv, oStruct));

	    /* seller organization */
	    qry.appendAND().appendSpace().append(oStruct.sSellerOrganizationCaluse).appendSpace();
	        
	    /* No chained from order line */
	    qry.appendAND().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_FROM_ORDER_LINE_KEY"));
	       
	    // Outer parenthesis keeps three node branches under the AND: shipped from a struct node
	    // with no procure node, shipped from a struct node with a procure node but no chained-to
	    // line, or procured from a struct node with no chained-to line.
	    qry.appendAND().appendOpenParenthesis();
	    qry.appendOpenParenthesis().appendSpace().appendStringForIN("SHIP_NODE", getShipNodeArray(oStruct));
	    qry.appendAND().appendSpace().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("PROCURE_FROM_NODE")).appendCloseParenthesis();
	    qry.appendOR().appendOpenParenthesis().appendSpace().appendStringForIN("SHIP_NODE", getShipNodeArray(oStruct));
	    qry.appendAND().appendSpace().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("PROCURE_FROM_NODE",null,false)).appendSpace();
	    qry.appendAND().appendSpace().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_TO_ORDER_LINE_KEY")).appendSpace().appendCloseParenthesis();
	    // This branch brings in lines shipped from another node but procured from one of the
	    // struct nodes, which is the case the ship date adjustment below handles.
	    qry.appendOR().appendOpenParenthesis().appendSpace().appendStringForIN("PROCURE_FROM_NODE", getShipNodeArray(oStruct));
	    qry.appendAND().appendSpace().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("CHAINED_TO_ORDER_LINE_KEY")).appendCloseParenthesis().appendCloseParenthesis();
	               
	    /* doc type and status */
	    PLTQueryBuilder sDocTypeStatusClause = getDocTypeStatusClause(
	    	getDocTypeStatusesMapForDemandType(oEnv, oStruct, "N",  "DEFAULT"));
		
	    if (sDocTypeStatusClause.hasQueryAdded()) {
	      qry.appendAND().appendQueryBuilder(sDocTypeStatusClause);
	    }

	    // With appointment sorting on, the promised appointment start date leads the ordering,
	    // ahead of requested ship date, order date and tag number.
	    String sOrderByColumns  = "REQ_SHIP_DATE ASC, ORDER_DATE ASC, TAG_NUMBER DESC";
	    if (oStruct.bConsiderApptDateForSorting) {
	    	sOrderByColumns = "PROMISED_APPT_START_DATE ASC, " + sOrderByColumns;
	    }
	    /* Order by */
	    qry.appendOrderBy(" ORDER BY " + sOrderByColumns);
	        
	    List colOrdDemands = (List)YFS_IBA_Ord_Demand_VwDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	        
	    removeIBAOrderDemandsForChainedOrders (colOrdDemands, oStruct);

	    // Returning here leaves all three target lists as the struct already held them.
	    if (colOrdDemands.isEmpty()) {
            cat.debug(" No DemandsWithOutProcurementNodeOrWithProcumentNodeButNoChainedOrder");
	    	return;
	    }
	    Collections.sort(colOrdDemands, 
	    		new OMPIBAOrdDemandComparator (oStruct.bConsiderApptDateForSorting));
	    
	    // All Demands within advance notification window
	    // AND have a procurement node belong to 
	    // colDemandsWithProcNodeChainedOrderCreationIsImminent
	    
	    //Other demands belong to 
	    //colDemandsWithoutProcNodeWithinReleaseWindow or
	    //colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow
	    
	    Iterator i = colOrdDemands.iterator();
	    while (i.hasNext()) {
	    	
			YFS_IBA_Ord_Demand_Vw oOrdDemand = (YFS_IBA_Ord_Demand_Vw) i.next();
			YFS_Inventory_Demand oInvDemand = oOrdDemand.getInvDemand();

            OMPIBAItemNodeStruct structItemNode = oStruct.getItemNodeStruct(oOrdDemand, true);
            if (structItemNode == null) {
            	structItemNode = oStruct.getItemNodeStruct(oOrdDemand, false);
            }
            
            // Calculate latest possible shipment TS for the DemandShipDate at the
            // ShipNode pertaining to this Order Demand and use it as the demand
            // ship date when the demand is on the procurement node.
            YTimestamp sDemandShipDate = null;
            // Runs only when the line has both a ship node and a procure node; otherwise the ship
            // date stays null and the replacement below is skipped.
            if (!YFCObject.isVoid(oOrdDemand.getShip_Node())
            		&& !YFCObject.isVoid(oOrdDemand.getProcure_From_Node())) {
            	YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oOrdDemand.getShip_Node());
            	String endOfShiftStr = oShipNode.getUse_End_Of_Shift_Time();
            	boolean endOfShift = YFCCommon.equals("Y", endOfShiftStr);
            	String sOrganizationCode = oShipNode.getOrganization().getParent_Organization_Code();
                YFS_Node_Transfer_Schedule oTransferSchedule = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, 
                		oOrdDemand.getProcure_From_Node(), oOrdDemand.getShip_Node());
				String sCarrierService = "";
              
                // A carrier service is taken from the enterprise rule only when no transfer
                // schedule exists between the two nodes; with a schedule it stays empty.
                if (oTransferSchedule == null){
                	YFCDataBuf oDataBuf = new YFCDataBuf();
                    oDataBuf.append("EnterpriseCode", sOrganizationCode);
                    // A failing rule lookup is not passed on; an empty carrier service is used
                    // instead.
                    try {
                        sCarrierService = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
                    }catch(YFCException ex){
                    	sCarrierService = "";
                    }
                }
                
                // Address data is built for the procure node to ship node leg, and the flag tells
                // it whether a transfer schedule was found.
                YCPAddressData oAddressData = YSCFactory.getCache(oEnv).getAddressData(oEnv, sOrganizationCode, 
                		oOrdDemand.getProcure_From_Node(), oOrdDemand.getShip_Node(), "", 
                		sCarrierService, oTransferSchedule != null, "");
            	// With a void parent organization code no timestamp is computed, and the demand
            	// keeps its original ship date.
            	if (!YFCObject.isVoid(sOrganizationCode)) {
                    sDemandShipDate = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv, oAddressData, 
                    		oInvDemand.getDemand_Ship_Date().getYTimestamp(),
                            endOfShift);
				}
            }
	
            // Sets the demand's node to the node of the struct found above, which is what the
            // check below compares with the procure node.
            populateInvDemandFromOrderDemand (oEnv, oInvDemand,oStruct,oOrdDemand,structItemNode);

            // The computed timestamp replaces the ship date only when the demand is recorded
            // against the procure node and a timestamp was obtained.
            if (!YFCObject.isVoid(oInvDemand.getShipnode_Key())
            		&& !YFCObject.isVoid(oOrdDemand.getProcure_From_Node())
            		&& !YFCObject.isVoid(sDemandShipDate)
            		&& YFCObject.equals(oInvDemand.getShipnode_Key(), oOrdDemand.getProcure_From_Node())) {
            	
            	oInvDemand.setDemand_Ship_Date(sDemandShipDate);
            }
            
	    	// Window check uses the adjusted demand date set by populateInvDemandFromOrderDemand,
	    	// so it must come after that call. Inside the window, a procure node selects group 3
	    	// and no procure node selects group 4; outside it, both go to group 5.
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

	private static void removeIBAOrderDemandsForChainedOrders (List colOrdDemands, OMPIBAStruct oStruct) {
		
	}

	/**
	 * Returns true when the order status is in range and the adjusted demand date is on or before
	 * the node's advanced notification date. The advance time is the larger of the ATP rule's and
	 * the item's, never below zero; the maximum notification time comes from the item alone, or
	 * zero.
	 */
	private static boolean withinAdvancedNotificationWindow (YFSContext oEnv, OMPIBAStruct oStruct,
		YFS_Inventory_Demand oInvDemand, YFS_IBA_Ord_Demand_Vw oOrdDemand, OMPIBAItemNodeStruct structItemNode) {
		
		// Status is compared as a string, so "1500" and "3100.100" are in range while "1400" and
		// "3200" are out.
		if (oOrdDemand.getStatus().compareTo("1500") < 0 || oOrdDemand.getStatus().compareTo("3200") >= 0) {
			if (cat.isDebugEnabled()) {
                cat.debug("Not within release window: " + oOrdDemand.getStatus());				
			}
			return false;
		}

    	YFS_Item oItem = getItemObject (oEnv, oStruct,oOrdDemand.getEnterprise_Key(), 
    			structItemNode);

		YFS_Atp_Rules oATPRule = getATPRule (oEnv, oStruct, oOrdDemand.getEnterprise_Key(), 
				structItemNode);
		double dMaxAdvanceNotificationTime = 0.0;
		double dMaxMaxNotificationTime = 0.0;
			
		if (oATPRule != null) {
			dMaxAdvanceNotificationTime = Math.max(oATPRule.getAdvance_Notification_Time(), 
					dMaxAdvanceNotificationTime);
		}
			
		if (oItem != null) {
			if (oItem.getAdvance_Notification_Time() != null) {
				dMaxAdvanceNotificationTime = Math.max(oItem.getAdvance_Notification_Time(), 
						dMaxAdvanceNotificationTime);				
			}
			if (oItem.getMax_Notification_Time() != null) {
				dMaxMaxNotificationTime = oItem.getMax_Notification_Time();				
			}
		}
		
		// Notification date is measured from today at the struct's node and depends on the line's
		// level of service.
		YTimestamp tsNotificationTime = structItemNode.oNode.getAdvancedNotificationDate(
				oEnv, oStruct.tToday.getYTimestamp(), oOrdDemand.getLevel_Of_Service(), 
				dMaxAdvanceNotificationTime, dMaxMaxNotificationTime);
		
        if (cat.isDebugEnabled()) {
        	cat.debug("DemandDate: " + oInvDemand.getAdjustedDemandDate() + ",   NotificationDate: " + tsNotificationTime);
        }
        
		// Only the date parts are compared, so a demand on the notification day itself is within
		// the window.
		if (oInvDemand.getAdjustedDemandDate().lte(tsNotificationTime.getYDate())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Builds one parenthesized filter per item-node struct, on item, UOM, product class, seller
	 * organizations, node and any IBA demand type, and joins them with OR. Rows are ordered by tag
	 * number, descending, and become group 5 demands.
	 */
	private static void populateDemandsForOrderLineReservations  (YFSContext oEnv, 
		OMPIBAStruct oStruct ) {
	  cat.beginTimer("populateDemandsForOrderLineReservations");
	  try {
	    PLTQueryBuilder qry = new PLTQueryBuilder();
	        
	    Iterator <OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
	    while (i.hasNext()) {
		
	        OMPIBAItemNodeStruct structItemNode = (OMPIBAItemNodeStruct) i.next();
		
		    if (qry.hasQueryAdded()) {
		    	qry.appendOR();
		    }
		    qry.appendOpenParenthesis();

		    /* item ID, UOM and product class */
		    qry.appendString("ITEM_ID", "=",
		    		YFCEntityDBHome.fixDBString(structItemNode.sItemID));
		    qry.appendAND().appendString("UOM", "=", 
		    		YFCEntityDBHome.fixDBString(structItemNode.sUOM));
		    qry.appendAND().appendString("PRODUCT_CLASS", "=", 
		    		YFCEntityDBHome.fixDBString(structItemNode.sProductClass));
   
		    // Seller Organizations
		    qry.appendAND().appendSpace().append(oStruct.sSellerOrganizationCaluse).appendSpace();

		    qry.appendAND().appendString("NODE_KEY", "=",
		    	YFCEntityDBHome.fixDBString(structItemNode.sNode));

		    // The demand type list is non-empty by this point, since performItemBasedAllocation
		    // stops earlier when it is empty.
		    qry.appendAND().appendStringForIN("DEMAND_TYPE", (String[])
		    		(String[]) oStruct.colDemandTypeList.
		    		toArray(new String[oStruct.colDemandTypeList.size()]));
			
		    qry.appendCloseParenthesis();
	    }

	    qry.appendOrderBy(" ORDER BY TAG_NUMBER DESC");
	    List colResvDemands =
	    	(List)YFS_IBA_Resv_Demand_VwDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	       
	    oStruct.colDemandsForOrderLineReservations = 
	        	getInvDemandsFromResvDemands (oEnv, colResvDemands, oStruct);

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
	 * Turns reservation view rows into inventory demands tagged group 5, each filled from the
	 * struct matching the row.
	 */
	private static List getInvDemandsFromResvDemands (YFSContext oEnv,
		List colResDemands, OMPIBAStruct oStruct) {
		
		List colRetDemands = new ArrayList();
		
		Iterator i = colResDemands.iterator();
		while (i.hasNext()) {
			YFS_IBA_Resv_Demand_Vw oResvDemand= (YFS_IBA_Resv_Demand_Vw)i.next();
			YFS_Inventory_Demand oInvDemand = oResvDemand.getInvDemand();
			oInvDemand.setDemandGroup(GROUP_DEMAND_FOR_ORDER_LINE_RESERVATIONS);
            OMPIBAItemNodeStruct structItemNode = oStruct.getItemNodeStruct(oResvDemand);
            populateInvDemandFromResvDemand (oEnv, oInvDemand,oStruct,oResvDemand,structItemNode);
			colRetDemands.add(oInvDemand);
		}
		
		return colRetDemands;
	}
	
	/**
	 * Fills a reservation demand the same way populateInvDemandFromOrderDemand fills an order
	 * demand: struct item key, availability demand type and struct node first, then tag,
	 * time-sensitive minimum ship-by date, and dates last because fillDemandDate finds the struct
	 * by the item key and node set here.
	 */
	private static void populateInvDemandFromResvDemand (YFSContext oEnv, 
			YFS_Inventory_Demand oInvDemand, OMPIBAStruct oStruct, 
			YFS_IBA_Resv_Demand_Vw oResvDemand, OMPIBAItemNodeStruct structItemNode) {
		
		oInvDemand.setInventory_Item_Key(
				structItemNode.oInventoryItem.getInventory_Item_Key());

		oInvDemand.setDemand_Type(oStruct.sDemandTypeToLookForAvail);
		
		oInvDemand.setShipnode_Key(structItemNode.sNode);
		
	    // Tag numbers not found for this inventory item leave the demand untagged and are not
	    // added to the struct's tag list.
	    if (!YFCCommon.isVoid(oResvDemand.getTag_Number())) {
			YFS_Inventory_Tag oInvTag = INVFactory.getInstance().
				getInventoryUpdate(oEnv, oStruct.sOrganization).    
					getTagRecordFromTagNo(oEnv, oResvDemand.getTag_Number(), 
							structItemNode.oInventoryItem.getInventory_Item_Key());
		  	
			if (oInvTag != null) {
				oInvDemand.setTag(oInvTag);
				oInvDemand.setInventory_Tag_Key(oInvTag.getInventory_Tag_Key());
		      
				if (structItemNode.colUniqueTagNo.contains(oResvDemand.getTag_Number())==false) {
					structItemNode.colUniqueTagNo.add(oResvDemand.getTag_Number());
					structItemNode.colTagAttributeList.add(oInvTag);
				}
			} 
		}

	    if (!YFCCommon.isVoid(oResvDemand.getMin_Ship_By_Date())) {
	    	YFS_Item oItem = getItemObject (oEnv, oStruct,oResvDemand.getEnterprise_Key(), 
	    			structItemNode);
	    	
	    	if (oItem != null && YFCCommon.equals(oItem.getTime_Sensitive(), "Y")) {
	    		oInvDemand.setMin_Ship_By_Date(oResvDemand.getMin_Ship_By_Date());
	    	}
	    }
	    
	    fillDemandDate (oEnv, oStruct, oInvDemand, oResvDemand.getEnterprise_Key());
	}
	
	/**
	 * Loads inventory reservation rows for each struct whose inventory item exists, on that item
	 * key, the struct's node and any IBA demand type, ordered by ship date, and turns them into
	 * group 6 demands.
	 */
	private static void populateDemandsForInventoryReservations  (YFSContext oEnv, OMPIBAStruct oStruct ) {
      cat.beginTimer("populateDemandsForInventoryReservations");
      try {
	    PLTQueryBuilder qry = new PLTQueryBuilder();
	        
	    Iterator <OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
	    while (i.hasNext()) {
	        OMPIBAItemNodeStruct structItemNode = (OMPIBAItemNodeStruct) i.next();
            YFS_Inventory_Item oInvItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, 
		            structItemNode.sItemID, structItemNode.sUOM, 
		            structItemNode.sProductClass, oStruct.sOrganization);
            
            // Structs without an inventory item add no filter at all rather than a filter that
            // cannot match.
            if (oInvItem == null) {
            	continue;
            }
            
		    if (qry.hasQueryAdded()) {
		    	qry.appendOR();
		    }
		    qry.appendOpenParenthesis();

		    /* inventory item key */
		    qry.appendString("INVENTORY_ITEM_KEY", "=", oInvItem.getInventory_Item_Key());
		    
		    /* ship node */
		    qry.appendAND().appendString("SHIPNODE_KEY", "=",
		    	YFCEntityDBHome.fixDBString(structItemNode.sNode));
		   		   
		    qry.appendAND().appendQueryBuilder(getDemandTypeClause(oStruct.colDemandTypeList));

		    qry.appendCloseParenthesis();
	    }
	       
	    // With no filter added, no query runs and the inventory reservation list stays as the
	    // struct held it.
	    if (!qry.hasQueryAdded()) {
	    	return;
	    }
		   
	    qry.appendOrderBy(" ORDER BY SHIP_DATE");
		   
	    List colInvResv = (List)YFS_Inventory_ReservationDBHome.getInstance().
		   	listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	    	       
	    oStruct.colDemandsForInventoryReservations = 
	        	getInvDemandsFromInvReservations (oEnv, colInvResv, oStruct);
	    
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
	 * Offsets each negative order line reservation against a matching order demand, searching the
	 * outside-window group first, then the within-window group without a procure node, then the
	 * imminent chained order group. Reservations at zero or above are left alone.
	 */
	private static void removeOrderDemandsForNegativeOrderLineReservation(YFSContext oEnv,
		OMPIBAStruct oStruct) {
	  cat.beginTimer("removeOrderDemandsForNegativeOrderLineReservation");
	  try {
	    YFS_Inventory_Demand oDemand = null;
	    
	    Iterator i = oStruct.colDemandsForOrderLineReservations.iterator();
	    while (i.hasNext()) {
	    
	      oDemand = (YFS_Inventory_Demand)i.next();
	    
	      if (YFCDoubleUtils.greaterThanEqualTo(oDemand.getQuantity(), 0.0))  {
	    	  continue;
	      }
 
	      boolean bFound = false;
	    
	      // Only the first list with a match is changed; one negative reservation never reduces
	      // demands in two lists.
	      if (removeDemandFromListIfExist (
	    		oStruct.colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow, oDemand)) {
	    	  bFound = true;
	      } else if (removeDemandFromListIfExist (
	    		oStruct.colDemandsWithoutProcNodeWithinReleaseWindow, oDemand)) {
	    	  bFound = true;
	      } else if (removeDemandFromListIfExist (
	    		oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent, oDemand)) {
	    	  bFound = true;	  
	      } else {
	    	  cat.debug("*** Cannot find order demands for negative reservation ***");
	      }
	    
	      // A negative reservation is dropped from the reservation list only when an order demand
	      // absorbed it; unmatched ones stay and are merged with the other group 5 demands later.
	      if (bFound) {
	    	  if (cat.isDebugEnabled()) {
	    		  cat.debug("** Remove demand for negative order line reservation : " + oDemand);
	    	  }
	    	  // Removal goes through the iterator because removing from the list directly during
	    	  // this loop would make the next call to next throw ConcurrentModificationException.
	    	  i.remove();
	      }
	    }
	  } finally {
	    cat.endTimer("removeOrderDemandsForNegativeOrderLineReservation");
	  }
	}
	
	/**
	 * Applies a negative reservation to the first matching order demand in the list. An order
	 * demand of 5 with a reservation of -5 is removed; with -3 it is reduced to 2. Returns whether
	 * a match was found.
	 */
	private static boolean removeDemandFromListIfExist (List l, YFS_Inventory_Demand oDemand) {
		
		int index = getExistingDemand(l, oDemand);
		if (index >= 0) {
			YFS_Inventory_Demand oFoundDemand = (YFS_Inventory_Demand)l.get(index);
			cat.debug("** Found order demand for negative order line reservation. **");
			// Uses the double utility's equality rather than == on the quantities, so the
			// remove-or-reduce choice does not depend on exact floating point equality.
			if (YFCDoubleUtils.equals(oFoundDemand.getQuantity(), 
					oDemand.getQuantity() * - 1.0)) {
				// all the order demand is given up.
	    		if (cat.isDebugEnabled()) {
	    			cat.debug("** Removing order demand : " + oFoundDemand);
	    		}
				l.remove(index);
			} else {
				// only reduce the order demand by the reserved quantity.
				oFoundDemand.setQuantity(oFoundDemand.getQuantity() + oDemand.getQuantity());
				if (cat.isDebugEnabled()) {
					cat.debug("** Reduced quantity of order demand by : " + oDemand.getQuantity()+". Order Demand: "+ oFoundDemand);
				}
			}
			return true;
		} 
		return false;
	}
	
	/**
	 * Returns the index of the first matching order demand, or -1 when none matches.
	 */
	private static int getExistingDemand(List l, YFS_Inventory_Demand oDemand) {
		
		if (l.isEmpty()) {
			return -1;
		}
		
		for (int i=0; i<l.size(); i++) {
			YFS_Inventory_Demand oTempDemand = (YFS_Inventory_Demand)l.get(i);
			// A match needs the same demand identity and an order demand quantity no smaller than
			// the negated reservation. For example, a reservation of -3 matches an order demand of
			// 3 or 5, but not one of 2.
			if (oDemand.compareTo(oTempDemand, true, true) == 0) {
				if (YFCDoubleUtils.greaterThanEqualTo(oTempDemand.getQuantity(), 
						oDemand.getQuantity() * - 1.0)) {
					
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * An empty list yields DEMAND_TYPE IN ( ' ' ) so the surrounding query stays valid and matches
	 * nothing real.
	 */
	private static PLTQueryBuilder getDemandTypeClause(List colDemandTypeList) {
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
	    if (colDemandTypeList.isEmpty()) {
	    	qry.append(" DEMAND_TYPE IN ( ' ' )");
	    } else {
	    	qry.appendStringForIN("DEMAND_TYPE", (String[])
	        	(String[]) colDemandTypeList.toArray(
	        			new String[colDemandTypeList.size()]));
	    }
	    return qry;
	}

	/**
	 * Unlike the view-based loaders, each reservation row gets a newly created demand object,
	 * tagged group 6.
	 */
	private static List getInvDemandsFromInvReservations (YFSContext oEnv, 
		List coloInvResvs, OMPIBAStruct oStruct) {
		List colRetDemands = new ArrayList();
		
		Iterator i = coloInvResvs.iterator();
		while (i.hasNext()) {
			YFS_Inventory_Reservation oInvResv = (YFS_Inventory_Reservation) i.next();
			YFS_Inventory_Demand oInvDemand = YFS_Inventory_Demand.newInstance(oEnv);
			oInvDemand.setDemandGroup(GROUP_DEMAND_FOR_INVENTORY_RESERVATIONS);
			getInvDemandsFromInvReservations (oEnv, oStruct, oInvDemand, oInvResv);
			colRetDemands.add(oInvDemand);
		}
		
		return colRetDemands;
	}
	
	/**
	 * Copies key, node, owner, ship date, quantity, demand type, tag and minimum ship-by date from
	 * the reservation. The reservation keeps its own demand type, unlike order and order line
	 * reservation demands, which take the availability demand type.
	 */
	private static void getInvDemandsFromInvReservations (YFSContext oEnv, OMPIBAStruct oStruct,
		YFS_Inventory_Demand oInvDemand, YFS_Inventory_Reservation oInvResv) {
		
		// The struct is found by the reservation's own item key and node; it is only used here
		// when the reservation carries a tag.
		OMPIBAItemNodeStruct structInvItem = 
			oStruct.getItemNodeStructForInventoryItem(
					oInvResv.getInventory_Item_Key(),oInvResv.getShipnode_Key());
		
		oInvDemand.setInventory_Item_Key(oInvResv.getInventory_Item_Key());
        oInvDemand.setShipnode_Key(oInvResv.getShipnode_Key());
        oInvDemand.setOwner_Key(oInvResv.getOwner_Key());        
        oInvDemand.setDemand_Ship_Date(oInvResv.getShip_Date());
        oInvDemand.setQuantity(oInvResv.getQuantity()); 
        oInvDemand.setDemand_Type(oInvResv.getDemand_Type());        
        oInvDemand.setInventory_Tag_Key(oInvResv.getInventory_Tag_Key());
        oInvDemand.setMin_Ship_By_Date(oInvResv.getMin_Ship_By_Date());
        // The source reservation is kept on the demand so the row it came from stays reachable
        // from the demand.
        oInvDemand.setInventoryReservation(oInvResv);
		
        if (!YFCCommon.isVoid(oInvResv.getInventory_Tag_Key())) {
			// Tags are fetched by key through the owner's availability manager, whereas order
			// demands look tags up by tag number.
			YFS_Inventory_Tag oInvTag = INVFactory.getInstance().
				getAvailabilityManager(oEnv, oInvResv.getOwner_Key()).
					getInventoryTag(oEnv, oInvResv.getInventory_Tag_Key());
		  	
			if (oInvTag != null) {
				oInvDemand.setTag(oInvTag);
				oInvDemand.setInventory_Tag_Key(oInvTag.getInventory_Tag_Key());
		      
			    // Distinct tag numbers are recorded once per struct, so readAvailability requests
			    // each tag's availability only once.
			    if (structInvItem.colUniqueTagNo.contains(oInvTag.getTag_Number())==false) {
					structInvItem.colUniqueTagNo.add(oInvTag.getTag_Number());
					structInvItem.colTagAttributeList.add(oInvTag);
			    }
			} 
		}
        
        
        // ATP rule is taken from the organization being processed, since an inventory reservation
        // row carries no enterprise of its own here.
        fillDemandDate (oEnv, oStruct, oInvDemand, oStruct.sOrganization);
        
	}
	
	/**
	 * Reads free availability for every item-node in one promise engine call, then gathers all
	 * returned supply into one list on the struct. It runs after demand loading so the tag lists
	 * already hold every tag referenced by a demand.
	 */
	private static void readAvailability(YFSContext oEnv, OMPIBAStruct oStruct) {
	  cat.beginTimer("readAvailability");
	  try {

		if (cat.isDebugEnabled()) {
            cat.debug("Reading availability for demand type: " + oStruct.sDemandTypeToLookForAvail);				
		}
		
	    // One header serves all promise lines; its demand type is the same value written onto
	    // order and order line reservation demands.
	    YFSPromiseHeaderFI oPromiseHeader = new YFSPromiseHeaderFI();
	    
	    oPromiseHeader.setContext(oEnv);
	    oPromiseHeader.setReadOnlyMode(true);
	    oPromiseHeader.setCheckInventory(true);
	    oPromiseHeader.setIgnorePromised(true);
	    oPromiseHeader.setIgnoreUnpromised(true);
	    oPromiseHeader.setOrganizationCode(oStruct.sOrganization);
	    oPromiseHeader.setDemandType(oStruct.sDemandTypeToLookForAvail);
	    oPromiseHeader.setReadAvailForIBA(true);

	    oPromiseHeader.setConsiderProductResourcePools(false);

	    Collection colPromiseItems = new ArrayList();
	      
	    Iterator <OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
	    while (i.hasNext()) {
	    	OMPIBAItemNodeStruct structItemNode = (OMPIBAItemNodeStruct) i.next();
	        // Each struct gets its own promise line and promise item, limited to the struct's
	        // node.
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
		    // The tag list holds the seeded blank tag plus every distinct tag found on loaded
		    // demands.
		    oPromiseItem.addTagAttributesToList(structItemNode.colTagAttributeList);
		    colPromiseItems.add(oPromiseItem);
	    }
	      
	    // The engine fills supply on each promise item in the collection, and the items are read
	    // back below.
	    YFSPromiseEngine.readInventory(oEnv, oPromiseHeader, colPromiseItems);
	      
	    // A new list is assigned on every run, so supply from any earlier run on this struct is
	    // discarded.
	    oStruct.colPromiseSupply = new ArrayList();
	    
	    Iterator i1 = colPromiseItems.iterator();
	    while (i1.hasNext()) {
	    	YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) i1.next();
	    	oStruct.colPromiseSupply.addAll(oPromiseItem.getColPromiseSupply());
	    }
	      
	    convertAvailabilityToSupply (oStruct.colPromiseSupply);
	  } finally {
	    cat.endTimer("readAvailability");
	  }
	}
 
	/* Since free availability is read, there should be no matchd demands */
	private static void convertAvailabilityToSupply(List colPromiseSupply) { 
		// Leaves each supply with an empty matched-demand list before the allocation step runs.
		Iterator i = colPromiseSupply.iterator();
	    while (i.hasNext()) {
	    	YFSPromiseSupply oSupply = (YFSPromiseSupply) i.next();
	    	oSupply.getColMatchedDemand().clear();
	    }
	}
	 
	/**
	 * Returns item details for an enterprise, caching them in the struct. The map is keyed on
	 * enterprise code alone, so a later call for the same enterprise returns the cached item even
	 * when a different item-node struct is passed.
	 */
	private static YFS_Item getItemObject (YFSContext oEnv, OMPIBAStruct oStruct, 
			String sEnterpriseCode, OMPIBAItemNodeStruct structItemNode) {
		YFS_Item oRetItem = (YFS_Item) oStruct.mEnterpriseItemMap.get(sEnterpriseCode);

		if (oRetItem == null) {
	      oRetItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, 
	    		  sEnterpriseCode, structItemNode.sItemID, structItemNode.sProductClass, 
	    		  structItemNode.sUOM);
	      
	      oStruct.mEnterpriseItemMap.put (sEnterpriseCode, oRetItem);
		}
		
		return oRetItem;
	}

	/**
	 * Returns the ATP rule for an enterprise, cached in the struct by enterprise code. The item's
	 * own ATP rule ID is preferred and the enterprise's INVENTORY ATP_RULE value is the fallback;
	 * when neither gives an ID the result is null, which callers treat as zero consumption days
	 * and zero advance time.
	 */
	private static YFS_Atp_Rules getATPRule (YFSContext oEnv, OMPIBAStruct oStruct, 
			String sEnterpriseCode, OMPIBAItemNodeStruct structItemNode) {
		YFS_Atp_Rules oAtpRule = (YFS_Atp_Rules) oStruct.mEnterpriseATPRuleMap.get(
				sEnterpriseCode);

		if (oAtpRule == null) {
			YFCDataBuf ruleBuf = new YFCDataBuf();
			ruleBuf.append("EnterpriseCode", sEnterpriseCode);

			YFS_Item oItem = getItemObject (oEnv, oStruct, sEnterpriseCode, structItemNode);

			String sATPRuleID = (oItem != null) ? oItem.getAtp_Rule() : null;
			if (YFCCommon.isVoid(sATPRuleID)) {
				sATPRuleID = YSCRuleCacheManager.getInstance().getRuleValue(
					oEnv, ruleBuf, "INVENTORY", "ATP_RULE");
			}
			
			if (!YFCCommon.isVoid(sATPRuleID)) {
		      oAtpRule = YFSRuleManager.getATPRules(oEnv, ruleBuf, sATPRuleID);
			}
		      
		    oStruct.mEnterpriseATPRuleMap.put (sEnterpriseCode, oAtpRule);
		}
		
		return oAtpRule;
	}
	
	/**
	 * Loads the organization's sequence headers in ascending sequence number, merges the order
	 * demands outside the window with the order line reservation demands, and then assigns
	 * sequence numbers and re-sorts when any headers exist.
	 */
	private static void preProcessDemands(YFSContext oCtx, OMPIBAStruct oStruct) {
	  cat.beginTimer("preProcessDemands");
	  try {
	    PLTQueryBuilder sConfigMrgWhereClause = YCPConfigurationManager.getInstance().
	    		getWhereClauseForConfigTablesPS(oCtx, oStruct.sOrganization, null, null, null,
	    				YFS_IBA_Sequence_HeaderDBHome.getInstance());
	    PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
	    sWhereClause.appendQueryBuilder(sConfigMrgWhereClause).appendOrderBy(" ORDER BY SEQUENCE_NO ASC");
	    List colSequenceHdr = YFS_IBA_Sequence_HeaderDBHome.getInstance().listWithWhere(oCtx, 
	    		sWhereClause, Integer.MAX_VALUE);        

	    // Merging happens before the empty check, so the combined list exists and is date-sorted
	    // even when no sequence is configured.
	    processDemandsForOrdersOlrNotWithinNotificationWindow(oStruct, colSequenceHdr);

	    // Without sequence headers the lists keep the order from loading and merging.
	    if (colSequenceHdr.isEmpty()) {
	      cat.debug("No IBA priority configuration found.");
	      return;
	    }
	    sortDemandListBasedOnSequence (oCtx, oStruct, colSequenceHdr);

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
	 * Moves both source lists into the combined list and clears them, so each demand sits in
	 * exactly one list afterwards; the combined list is then sorted with the order demand
	 * comparator.
	 */
	private static void processDemandsForOrdersOlrNotWithinNotificationWindow(
			OMPIBAStruct oStruct, List colSequenceHdr) {
		
	    if (!oStruct.colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow.isEmpty()) {
	    	oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow.addAll(
	    			oStruct.colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow);
	    	oStruct.colDemandsWithAndWithoutProcNodeNotWithinAdvanceNotificationWindow.clear();
	    }
	    	    
	    if (!oStruct.colDemandsForOrderLineReservations.isEmpty()) {
	    	oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow.addAll(
	    			oStruct.colDemandsForOrderLineReservations);
	    	oStruct.colDemandsForOrderLineReservations.clear();
	    }

	    Collections.sort(oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow,  
	          new OMPIBAOrdDemandComparator(oStruct.bConsiderApptDateForSorting));
		
	}
	
	/**
	 * Assigns sequence numbers to demands in five lists and sorts each list with the sequence
	 * comparator. Inventory reservation demands get neither step. Collections.sort is stable, so
	 * demands the sequence comparator treats as equal keep the order they already had.
	 */
	private static void sortDemandListBasedOnSequence(YFSContext oEnv,
			OMPIBAStruct oStruct, List colSequenceHdr) {
		
		doMatchDemandConditions(oEnv, colSequenceHdr, 
				oStruct.colDemandsForChainedOrders);

		doMatchDemandConditions(oEnv, colSequenceHdr, 
				oStruct.colDemandsWithChainedOrderAlreadyCreated);

		doMatchDemandConditions(oEnv, colSequenceHdr, 
				oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent);
  
		doMatchDemandConditions(oEnv, colSequenceHdr, 
				oStruct.colDemandsWithoutProcNodeWithinReleaseWindow);

		doMatchDemandConditions(oEnv, colSequenceHdr, 
				oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow);

		Collections.sort(oStruct.colDemandsForChainedOrders, 
				new OMPIBASequenceComparator());
		Collections.sort(oStruct.colDemandsWithChainedOrderAlreadyCreated, 
				new OMPIBASequenceComparator());
		Collections.sort(oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent, 
				new OMPIBASequenceComparator());
		Collections.sort(oStruct.colDemandsWithoutProcNodeWithinReleaseWindow, 
				new OMPIBASequenceComparator());
		Collections.sort(oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow,
				new OMPIBASequenceComparator());
	}
	
	/**
	 * For each demand with IBA details, renders it to XML through the IBA_DEMAND_CONDITION
	 * template and gives it the sequence number of the first header whose every condition matches.
	 * Demands with no IBA details, or with no matching header, keep their current sequence number.
	 */
	private static void doMatchDemandConditions(YFSContext oCtx, List colSequenceHdr,
		    List col) {
	  cat.beginTimer("doMatchDemandConditions");
	  // Reset to true for each header below, because a header starts as a match until one of its
	  // conditions fails.
	  boolean matched=true;
	    
	  YFSEnvironment oEnv = oCtx.getEnvironment();
	  String XMLFileName = "IBA_DEMAND_CONDITION";
	    
	  YFSCondition oCondition = new YFSCondition();
	  YFCDocument doc = YFCDocument.createDocument();
	  YFCElement template = null;
	  template = (YFCElement) YCPTemplateManager.getInstance()
			.getMonitorTemplate(oCtx, null, XMLFileName,null).getDocumentElement();
	  
	  Iterator i = col.iterator();
	  while (i.hasNext()) {
	    YFS_Inventory_Demand oInvDemand = (YFS_Inventory_Demand)i.next();
	    OMPIBADemand oDemand = oInvDemand.getIBADemand();
	    
	    if (oDemand == null) {
	    	continue;
	    }
	    // A fresh document per demand keeps the previous demand's XML out of the condition check.
	    doc = YFCDocument.createDocument();
	    doc.appendChild(oDemand.getXML(doc,
	    		 template, "IBADemand")); 
	    Iterator j = colSequenceHdr.iterator();
		
	    while (j.hasNext()) {
	      matched=true;
	      YFS_IBA_Sequence_Header oSeqHdr = (YFS_IBA_Sequence_Header)j.next();
	      List colSeqDtl = oSeqHdr.getIBA_Sequence_DetailList();
	      
	      // Headers with no detail rows are skipped, so they never match any demand.
	      if (!colSeqDtl.isEmpty()) {
	        Iterator k = colSeqDtl.iterator();
		  
		    while (k.hasNext()) {
		      YFS_IBA_Sequence_Detail oSeqDtl = (YFS_IBA_Sequence_Detail)k.next();
		      // Checking stops at the first failing condition, since one failure rules the header
		      // out.
		      if (oCondition.checkMatch(oEnv, doc, oSeqDtl.getCondition_Key()) == false) {
		        matched=false;
		        break;
		      }
		    }

		    if (matched) {
		      oDemand.setIBASequenceNo(oSeqHdr.getSequence_No());
		      
			  if (cat.isDebugEnabled()) {
				cat.debug("Set sequence no = " + oDemand.getIBASequenceNo() + 
						" to Demand with Order line key " + oDemand.getOrder_Line_Key());
			  }
		      // Headers are walked in ascending sequence number, so stopping here gives the demand
		      // the lowest matching sequence number.
		      break;
		    }
	      }
	    }
	  }
	  cat.endTimer("doMatchDemandConditions");
	}
	
}
