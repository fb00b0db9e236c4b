/*
 * Creates chained procurement orders while scheduling runs, from a list of schedule status
 * assignments. The entry point first groups the assignments by promise-choice node key and then by
 * base drop status. For each group it sets the inherited linked order type, clones each parent
 * line into a chained line, splitting it by inventory item where needed, and hands the lines to
 * the inherited consolidation that buildSynchronousOrders turns into orders. Extra assignments
 * made for split lines are appended to the caller's list, and every assignment's chained-to key is
 * finally resolved to an order line. The overridden hooks shape the header and line XML that the
 * inherited order building produces.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine;
import com.pelmevel.omp.business.order.schedule.YFSSchStatusAssignment;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSCreateChainedOrderSynchronously extends YFSCreateChainedOrder implements YFSAPILiterals, YFSConsts,YFSErrors,
																			YFSTransactionEvents, YFSRulesDefn, 
																			YFSStatusDefns, YFSDatabaseTypes, OMPConstants{

	/**
	 * Logger for the timers and the debug and verbose messages below.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCreateChainedOrderSynchronously.class);
		
	public YFSCreateChainedOrderSynchronously(){
		super();
	}
	/**
	 * Hands the inventory item inputs to setInvItemList before any chained order processing runs.
	 */
	public YFSCreateChainedOrderSynchronously(List<INVDetermineActualInventoryItemInputStruct> invItemStructList){
		this();
		setInvItemList(invItemStructList);
	}
	/**
	 * Does nothing for a null or empty list. A YFCException from processing gets this method's
	 * name under the attribute YFS10000 and is rethrown.
	 */
	public void createChainedOrderSynchronously(YFSContext oEnv, List colSchStatusAssignment) throws YFCException{
		try{
			cat.beginTimer(" ------------- createChainedOrderSynchronously ----------------- ");
			if((colSchStatusAssignment != null) && (colSchStatusAssignment.size() > 0 )){
				processChainedOrderSynchronously(oEnv, colSchStatusAssignment);
			}
		}
		catch(YFCException ex){
			ex.setAttribute("YFS10000", "createChainedOrderSynchronously");
			throw ex;
		}
		cat.endTimer(" ------------- createChainedOrderSynchronously ----------------- ");
	}
	private void processChainedOrderSynchronously(YFSContext oEnv, List colSchStatusAssignment){
		cat.debug(" -------------- Begin processChainedOrderSynchronously ----------------");
		// Order of the first assignment that has a promise line. If none has one this is null,
		// grouping is skipped, and only the chained-to resolution loop below runs.
		YFS_Order_Header oOrder = getOrder(oEnv, colSchStatusAssignment);	
		if(oOrder != null){
			List synchronousChainedOrderList = new ArrayList();
			// True only when the enterprise rule returns exactly "Y". It picks the
			// actual-inventory-item split path in prepareSynchronousChainedLineList instead of the
			// inventory-item path.
			boolean externalAvailability = YFCCommon.equals(YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, oOrder.getEnterprise_Code()), "Y");

			// Builds a two-level grouping: the first map is node key to assignments, the second is
			// node key to drop status to assignments.
			Map mStatusCollectionByNodeMap = getStatusCollectionByNodeMap(oEnv, colSchStatusAssignment);
			Map mStatusCollectionMap = getStatusCollectionByNodeAndDropStatusMap(oEnv, mStatusCollectionByNodeMap);
			if(mStatusCollectionMap.size() > 0){
				Set nodeKeySet = mStatusCollectionMap.keySet();
				Iterator i = nodeKeySet.iterator();
				while(i.hasNext()){
					String sNodekey = (String)i.next();
					Map mStatusMap = (Map) mStatusCollectionMap.get(sNodekey);
					Set dropStatusSet =  mStatusMap.keySet();
					Iterator j = dropStatusSet.iterator();
					while(j.hasNext()){
						String sDropStatus = (String)j.next();
						// The order type must be set before the lines are prepared, because
						// setLineAttributes and getChainedOrderDefaultingTemplate read it. For
						// example, "2160" gives PROCUREMENT_TRANSFER_ORDER and "2130" gives
						// PROCUREMENT_PURCHASE_ORDER.
						String sOrderType = getOrderType(oEnv, sDropStatus);
						this.setLinkedOrderType(sOrderType);
						
						// Passes the group's own list, whose assignments are changed in place:
						// chained-to key, item, UOM, product class and quantity.
						List<YFSSchStatusAssignment> newAssignments = prepareSynchronousChainedLineList(oEnv,(List)mStatusMap.get(sDropStatus), externalAvailability);
						if(!newAssignments.isEmpty() ) {
							cat.debug("adding split schedules for inventory Items");
							// The loops walk the maps, not this list, so appending here is
							// allowed. The resolution loop below then also covers the cloned
							// assignments.
							colSchStatusAssignment.addAll(newAssignments);
						}
						
						// Only drop statuses other than "2100" reach this point, so the group was
						// keyed by the supporting choice's node. getSellerOrg reads that same
						// node, which makes the first assignment representative of the whole
						// group.
						YFSSchStatusAssignment oAssignment = (YFSSchStatusAssignment) ((List)mStatusMap.get(sDropStatus)).get(0);
						// The buyer of the chained order is the seller of the inherited
						// originalOrder.
						String sBuyerOrg = originalOrder.getSeller_Organization_Code();
						String sSellerOrg= getSellerOrg(oEnv, oAssignment);
						// Fetched per group because the template depends on the linked order type
						// that was just set.
						YFCDocument defaultingTemplate = getChainedOrderDefaultingTemplate(oEnv);
					
						buildSynchronousOrders(oEnv, synchronousChainedOrderList, defaultingTemplate, sSellerOrg, sBuyerOrg);
					}
				}
			}
		}
		// Turns each non-blank chained-to line key into the order line object. Lines that have not
		// been created leave nothing to find here.
		Iterator j = colSchStatusAssignment.iterator();
		while(j.hasNext()){
			YFSSchStatusAssignment oAssignment = (YFSSchStatusAssignment)j.next();
			if (!YFCCommon.isVoid(oAssignment.getChainedToLineKey()))
			{
			YFS_Order_Line oOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "", oAssignment.getChainedToLineKey(), "");
			oAssignment.setChainedToLine(oOrderLine);
			}
		}
		cat.debug(" -------------- End processChainedOrderSynchronously ----------------");
	}
	/**
	 * Returns the parent order of the first assignment that has a promise line, and stops at that
	 * one. It returns null when no assignment has one. It throws YFS10242 with the OrderHeaderKey
	 * when the lookup finds no order.
	 */
	private YFS_Order_Header getOrder(YFSContext oEnv, List colSchStatusAssignment){
		YFS_Order_Header oParentOrder = null;
		Iterator i = colSchStatusAssignment.iterator();
		while(i.hasNext()){
			YFSSchStatusAssignment oSchAssignment = (YFSSchStatusAssignment) i.next();
			YFSSchPromiseLine oSchPromiseLine = oSchAssignment.getPromiseLine();
			if(oSchPromiseLine == null){
				continue;
			}
			YFS_Order_Line oParentOrderLine = oSchPromiseLine.getOrderLine();
			String sOrderHeaderKey = oParentOrderLine.getOrder_Header_Key();
			oParentOrder = super.getOrder(oEnv, sOrderHeaderKey, "", "", "", "");
			if(oParentOrder == null){
				YFCException ex = new YFCException("YFS10242");
				ex.setAttribute("OrderHeaderKey",sOrderHeaderKey);
				throw ex;
			}
			break;
		}
		return oParentOrder;		
	}
	/**
	 * Uses the drop-ship template only when the linked order type is DROP_SHIP; every other type
	 * gets the procurement template. OrderedQty, ReceivingNode and ShipNode are then added blank
	 * to the root when absent, so the returned root always carries these three attributes.
	 */
	public YFCDocument getChainedOrderDefaultingTemplate(YFSContext oEnv){
		YFCDocument templateDoc = null;
		if(YFCCommon.equals(linkedOrderType, "DROP_SHIP"))
			templateDoc = getDocTemplate(oEnv, "ChainedOrderDefaultTemplate", null);
		else{
			templateDoc = getDocTemplate(oEnv, "ProcurementOrderDefaultTemplate", null);
		}
		YFCElement eLine = templateDoc.getDocumentElement();
		if(!eLine.hasAttribute("OrderedQty"))
			eLine.setAttribute("OrderedQty", "");
		if(!eLine.hasAttribute("ReceivingNode"))
			eLine.setAttribute("ReceivingNode", "");
		if(!eLine.hasAttribute("ShipNode"))
			eLine.setAttribute("ShipNode", "");
		return templateDoc;
	}
	/**
	 * Groups assignments by node key. The node comes from the primary choice when the base drop
	 * status equals "2100" exactly, and from the supporting choice otherwise. An assignment whose
	 * chosen choice is null is left out of every group.
	 */
	private Map getStatusCollectionByNodeMap(YFSContext oEnv, List colSchStatusAssignment){
		Map statusCollectionMap = new HashMap();
		Iterator i = colSchStatusAssignment.iterator();
		while(i.hasNext()){
			YFSSchStatusAssignment oSchStatusAssignment = (YFSSchStatusAssignment) i.next();
			YFSPromiseSavedChoice oChoice = null;
			if(YFCCommon.equals(oSchStatusAssignment.getBaseDropStatus(), "2100")){
				oChoice = oSchStatusAssignment.getPrimaryChoice();
			}
			else
				oChoice = oSchStatusAssignment.getSupporingChoice();
			if(oChoice != null ){
				String sNodeKey = oChoice.getNodeKey();
				if(!statusCollectionMap.containsKey(sNodeKey)){
					List colSchStatusAssn = new ArrayList();
					colSchStatusAssn.add(oSchStatusAssignment);
					statusCollectionMap.put(sNodeKey, colSchStatusAssn);
				}
				else{
					List colSchStatusAssn = (List)statusCollectionMap.get(sNodeKey);
					colSchStatusAssn.add(oSchStatusAssignment);					
				}
			}
		}
		return statusCollectionMap;
	}
	/**
	 * Within each node, keeps only assignments whose base drop status starts with "2160" or
	 * "2130", keyed by the full status string. A node with no such assignment still gets an empty
	 * inner map, which the caller's inner loop simply does not enter.
	 */
	private Map getStatusCollectionByNodeAndDropStatusMap(YFSContext oEnv, Map mStatusCollectionByNodeMap){
		Map mStatusCollectionByNodeAndDropStatusMap = new HashMap();
		Set keySet = mStatusCollectionByNodeMap.keySet();
		Iterator i = keySet.iterator();
		while(i.hasNext()){
			String sNodeKey = (String)i.next();
			List colStatusAssignment = (List) mStatusCollectionByNodeMap.get(sNodeKey);
			Map dropStatusMap = new HashMap();
			Iterator j = colStatusAssignment.iterator();
			while(j.hasNext()){
				YFSSchStatusAssignment oAssignment = (YFSSchStatusAssignment)j.next();
				if(oAssignment.getBaseDropStatus().startsWith("2160") || oAssignment.getBaseDropStatus().startsWith("2130")){
					if(dropStatusMap.containsKey(oAssignment.getBaseDropStatus())){
						List colStatusByDropStatus = (List)dropStatusMap.get(oAssignment.getBaseDropStatus());
						colStatusByDropStatus.add(oAssignment);
					}
					else{
						List colStatusByDropStatus = new ArrayList();
						colStatusByDropStatus.add(oAssignment);
						dropStatusMap.put(oAssignment.getBaseDropStatus(), colStatusByDropStatus);
					}
				}
				
			}
			mStatusCollectionByNodeAndDropStatusMap.put(sNodeKey, dropStatusMap);
		}
		return mStatusCollectionByNodeAndDropStatusMap;
	}

	
	/**
	 * Each assignment's parent line is cloned and retargeted by setLineAttributes. Its chain
	 * quantity is then set, and it is split by inventory item through one of two paths. The
	 * resulting lines become the linkable line list for buildSynchronousOrders. The returned list
	 * holds only the assignments cloned for second and later split lines.
	 */
	private List<YFSSchStatusAssignment> prepareSynchronousChainedLineList(YFSContext oEnv, List<YFSSchStatusAssignment> schAssignmentList, boolean externalAvailability){

		List<YFSSchStatusAssignment> newAssignments = new ArrayList<YFSSchStatusAssignment>();
		List<YFS_Order_Line> synchronousChainedLineList = new ArrayList<YFS_Order_Line>();
		Map<String,YFS_Order_Line> mapExistingClonedLines = new HashMap<String,YFS_Order_Line>();
		Iterator i = schAssignmentList.iterator();

		while(i.hasNext()){
			YFSSchStatusAssignment oAssignment = (YFSSchStatusAssignment)i.next();
			YFS_Order_Line oLine = oAssignment.getPromiseLine().getOrderLine();
			
			//load the order line instructions and inventory attribute requests before cloning
			oLine.getOrderLineInstructionList();
			oLine.getOrderLineInvAttRequest();

			// The clone is the new chained line; the parent line itself is not retargeted.
			YFS_Order_Line cloneLine = (YFS_Order_Line) oLine.clone();
			
			cloneLine.getOrderLineInvAttRequest();
			
			setLineAttributes(oEnv, cloneLine, oAssignment);

			// split the line based on inventory items.

			Map mapSchORS = new HashMap();				
			List listArr = new ArrayList();
			YFS_Order_Release_Status orderRelStatus = oAssignment.getOrderRelStatus();
			// The chain quantity is the smaller of the status quantity and the assigned quantity.
			// With a status quantity of 10 and an assigned quantity of 6, 6 is chained.
			orderRelStatus.setToChainQty( YFCDoubleUtils.min(orderRelStatus.getStatus_Quantity(), oAssignment.getAssignedQty()) );//only need what original line needs
			listArr.add(orderRelStatus);
			// The split helpers take a map from schedule key to a list of release statuses; here
			// it always holds one entry with one status.
			mapSchORS.put(orderRelStatus.getOrder_Line_Schedule_Key(), listArr);
			List<YFS_Order_Line> splitClonedLines = null;


            
			// On the external path, a null result means no split, so the clone itself is added;
			// otherwise each split line is added. The other path passes the list to
			// updateChainedFromListWithInventoryItems and adds nothing here.
			if(externalAvailability){
				splitClonedLines = updateChainedFromListWithActualInventoryItems(oEnv, synchronousChainedLineList, oLine, cloneLine, mapSchORS, mapExistingClonedLines, oAssignment);
				
				if( splitClonedLines == null )
					updateChainedFromList(synchronousChainedLineList, oLine, cloneLine);
				else
				for( YFS_Order_Line cloneSplitLine : splitClonedLines )
					updateChainedFromList(synchronousChainedLineList, oLine, cloneSplitLine);
			}
			else//!externalAvailability
				splitClonedLines = updateChainedFromListWithInventoryItems(oEnv, synchronousChainedLineList, oLine, cloneLine, mapSchORS, mapExistingClonedLines);
			
			// The first split line reuses the original assignment, and each further line gets a
			// clone of it. With three split lines the original serves the first, and two clones
			// serve the others and are returned. Each assignment then takes its line's key, item,
			// UOM, product class and ordered quantity.
			if(splitClonedLines != null)
			{
				YFSSchStatusAssignment oFirstAssignment = null;
				for( YFS_Order_Line splitClonedLine : splitClonedLines )
				{
					YFSSchStatusAssignment tmpAssignment;
					if( oFirstAssignment == null){
						tmpAssignment = oAssignment;
						oFirstAssignment = tmpAssignment;
					}
					else{
						//clone the assignment for each additional split line
						tmpAssignment = (YFSSchStatusAssignment)oAssignment.clone();
						newAssignments.add(tmpAssignment);
					}
					reinitLineKeys(splitClonedLine,tmpAssignment, oLine);
					
					tmpAssignment.setItemId(splitClonedLine.getItem_Id());//might be the same item id
                    tmpAssignment.setUom(splitClonedLine.getUom());
                    tmpAssignment.setPc(splitClonedLine.getProduct_Class());
                    tmpAssignment.setAssignedQty(splitClonedLine.getOrdered_Qty());
                    
				
				}
			}


		}//end while(i.hasNext())
		// Consumed by consolidateLines in buildSynchronousOrders and emptied there by
		// clearLinkableLineList.
		setLinkableLineList(synchronousChainedLineList);
		return newAssignments;
	}


	/**
	 * Reads the actual inventory item map from the supporting choice, which must be a
	 * YFSPromiseSavedProdChoice or the cast throws. The first release status in mapSchORS is
	 * paired with that map for createSplitLines. A null or empty map falls back to useSellingItem.
	 */
	private List<YFS_Order_Line> updateChainedFromListWithActualInventoryItems(
			YFSContext oEnv, List<YFS_Order_Line> synchronousChainedLineList,
			YFS_Order_Line oLine, YFS_Order_Line cloneLine, Map mapSchORS,
			Map<String,YFS_Order_Line> mapExistingClonedLines, YFSSchStatusAssignment oAssignment) {
		
		Map<YFS_INVENTORY_MAIN_STRUCT,Double> invMap = ((YFSPromiseSavedProdChoice)oAssignment.getSupporingChoice()).getActualInventoryItemMap();
		Map<YFS_Order_Release_Status,Map<YFS_INVENTORY_MAIN_STRUCT,Double>> oResInvMap = new HashMap<YFS_Order_Release_Status,Map<YFS_INVENTORY_MAIN_STRUCT,Double>>();
		YFS_Order_Release_Status orderRelStatus = null;
		Iterator i = mapSchORS.keySet().iterator();
	    if(i.hasNext())
        {
            String sOLS = (String)i.next();
            List<YFS_Order_Release_Status> colORS = (List<YFS_Order_Release_Status>)mapSchORS.get(sOLS);
            orderRelStatus = (YFS_Order_Release_Status) colORS.get(0);
        }
        
        oResInvMap.put(orderRelStatus, invMap);
		if ( invMap != null && invMap.size() > 0 )
		{

			// Sized for one line per inventory item plus one.
			List<YFS_Order_Line> splitLineList = new ArrayList<YFS_Order_Line>(invMap.size()+1);
			//split the line to match each inventory item

			if ( cat.isVerboseEnabled() )
			{
            if ( cat.isVerboseEnabled() )
				cat.verbose("Starting ItemID: " + cloneLine.getItem_Id() + " * qty " + cloneLine.getOrdered_Qty() + "; num ORS: " + invMap.size() +";;");
			}
			
			
			createSplitLines(oEnv, cloneLine, mapSchORS, mapExistingClonedLines, splitLineList, oResInvMap,true,null);


			//default the ship node on each split line where required
			for (YFS_Order_Line splitLine : splitLineList)
			{
				// Each split line gets a ship node defaulted where required after splitting.
				defaultShipNodeOnLineIfReqd(oEnv, splitLine); 
			}
			return splitLineList;
		}

		return useSellingItem(oEnv, cloneLine, mapSchORS);
	}
	
	/**
	 * For DROP_SHIP the line ships from the primary choice's node. Otherwise it ships from the
	 * supporting node and is received at the primary node, whose address becomes the line's
	 * ship-to key. Dates come from the supporting choice. Keys are reset, and item fields are
	 * taken from the assignment.
	 */
	private void setLineAttributes(YFSContext oEnv, YFS_Order_Line oLine, YFSSchStatusAssignment oAssignment){

		YFS_Order_Line oParentLine = oAssignment.getPromiseLine().getOrderLine();
		YFSPromiseSavedChoice oSupportingChoice = oAssignment.getSupporingChoice();
		YFSPromiseSavedChoice oPrimaryChoice = oAssignment.getPrimaryChoice();
		if (YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP")) {
			oLine.setOrdered_Qty(oAssignment.getAssignedQty());
			oLine.setShipnode_Key(oPrimaryChoice.getNodeKey());
		}
		
		else{
			oLine.setShipnode_Key(oSupportingChoice.getNodeKey());
			oLine.setOrdered_Qty(oAssignment.getAssignedQty());
			oLine.setReceiving_Node(oPrimaryChoice.getNodeKey());
			YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oPrimaryChoice.getNodeKey());
            YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oShipNode.getShipNodePersonInfo(),oLine.getTableName());
            if (piForLine != null)
                oLine.setShip_To_Key(piForLine.getPerson_Info_Key());
            // Only the ship-to key set above stays on the line; the person info object is cleared.
            oLine.setPersonInfoShipTo(null);

		}

		// The delivery date is the supporting choice's deliver start, replaced by the route's
		// transfer delivery timestamp when a product choice has a route.
		oLine.setReq_Delivery_Date(oSupportingChoice.getDeliverStartTS());
        if( oSupportingChoice instanceof YFSPromiseSavedProdChoice ){
            if( ((YFSPromiseSavedProdChoice)oSupportingChoice).getRoute() != null )
                oLine.setReq_Delivery_Date( ((YFSPromiseSavedProdChoice)oSupportingChoice).getRoute().getTransferDeliverTS() );
        }
		oLine.setReq_Ship_Date(oSupportingChoice.getShipStartTS());

		// Runs before the item fields are set, so the assignment already carries the new line key.
		reinitLineKeys(oLine,oAssignment,oParentLine);

        oLine.setItem_Id(oAssignment.getItemId());
		oLine.setUom(oAssignment.getUom());
		oLine.setProduct_Class(oAssignment.getPc());
        

	}
	
	/**
	 * Links the line to its parent through the chained-from keys and blanks the line and header
	 * keys. It reuses the line key stored in the NewOrderLineKey attribute, so a repeated call on
	 * the same line keeps one key. It then points the assignment at that key.
	 */
	private void reinitLineKeys(YFS_Order_Line oLine, YFSSchStatusAssignment oAssignment, YFS_Order_Line oParentLine){
		oLine.setChained_From_Order_Line_Key(oParentLine.getOrder_Line_Key());
		oLine.setChained_From_Order_Header_Key(oParentLine.getOrder().getOrder_Header_Key());
		oLine.setOrder_Line_Key("");
		oLine.setOrder_Header_Key("");
		if(!YFCCommon.isVoid(oLine.getAttribute("NewOrderLineKey")))
			oLine.setOrder_Line_Key((String)oLine.getAttribute("NewOrderLineKey"));
		else{
			// Called for its effect after the key was blanked; the resulting key is read back and
			// saved as NewOrderLineKey.
			oLine.getOrderLineKeyGenerateIfReq();
			oLine.setAttribute("NewOrderLineKey",oLine.getOrder_Line_Key() ); 
		}
		
		// Set ChainedToLineKey to original Assignment
		oAssignment.setChainedToLineKey(oLine.getOrder_Line_Key());
	}
	
	/**
	 * Consolidates the current linkable lines with the ChainedOrderConsolidationTemplate. It
	 * builds one order per group, each in a new document with the context's locale, and collects
	 * the orders that are not null. Clearing the line list afterward keeps each drop-status
	 * group's lines out of the next group's orders.
	 */
	private void buildSynchronousOrders(YFSContext oEnv, List synchronousChainedOrderList, YFCDocument defaultingTemplate, String sSellerOrg, String sBuyerOrg )
	{
		Map groupedLineSets = consolidateLines(oEnv, "ChainedOrderConsolidationTemplate");
		Collection<List> lineCol = groupedLineSets.values();
		Iterator i = lineCol.iterator();
		while(i.hasNext()){
			YFCDocument orderDoc = YFCDocument.createDocument();
			orderDoc.setLocale(oEnv.getYFCLocale());
			List lineSet = (List)i.next();
			YFS_Order_Header synchronousOrder = buildChainedOrder(oEnv, lineSet,  defaultingTemplate,  orderDoc,  sSellerOrg);
			if(synchronousOrder != null)
				synchronousChainedOrderList.add(synchronousOrder);
		}
		clearLinkableLineList();
	}
/**
 * The seller is the owner key of the supporting choice's ship node.
 */
private String getSellerOrg(YFSContext oEnv,YFSSchStatusAssignment oAssignment){
		
		
		String sSeller = "";
		YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,oAssignment.getSupporingChoice().getNodeKey());
		sSeller = oShipNode.getOwner_Key();
		return sSeller;
		
	}
	
	/**
	 * Uses the owner key of the parent line's ship node. When that is blank or there is no node,
	 * it falls back to the source-from organization of the order line schedule read by its key.
	 */
	private String getBuyerOrg(YFSContext oEnv,YFSSchStatusAssignment oAssignment){
		YFS_Order_Line oOrderLine = oAssignment.getPromiseLine().getOrderLine();
		YFS_Ship_Node shipnode = oOrderLine.getShipnode();
		String sBuyerOrg = shipnode==null?null:shipnode.getOwner_Key();
		if( YFCCommon.isVoid( sBuyerOrg ) )
        {
			YFS_Order_Release_Status oStatus = oAssignment.getOrderRelStatus();
			YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_ScheduleDBHome.getInstance().selectWithPK(oEnv, oStatus.getOrder_Line_Schedule_Key());
			sBuyerOrg = oSchedule.getSource_From_Organization();
        }
		return sBuyerOrg;
	}
	/**
	 * Links the XML line to its parent, clears any hold and marks the reservation check as done.
	 * When the line's item differs from the parent line's item, the Item element receives the
	 * split line's item, UOM and product class.
	 */
	@Override
    public void modifyLineAttributes(YFSContext oEnv,YFCElement lineNode,YFS_Order_Line oLine ) 
    {
        lineNode.setAttribute("ChainedFromOrderLineKey",oLine.getChained_From_Order_Line_Key());
        lineNode.setAttribute("ChainedFromOrderHeaderKey",oLine.getChained_From_Order_Header_Key() );
        lineNode.setAttribute("HoldFlag","N");
        lineNode.setAttribute("HoldReasonCode","");
        lineNode.setAttribute("ReservationCheckPerformed", "Y");
        // The parent line is looked up by the chained-from header and line keys that
        // reinitLineKeys set.
        YFS_Order_Line oParentLine = YFSSuperOrderManager.getOrderLine(oEnv, oLine.getChained_From_Order_Header_Key(), "", "", oLine.getChained_From_Order_Line_Key(), "");
        if( !YFCCommon.equals( oParentLine.getItem_Id(), oLine.getItem_Id() ) )//Splitting for synchronous check
        {
            YFCElement eItem = lineNode.getChildElement("Item",true);
            eItem.setAttribute("ItemID", oLine.getItem_Id());
            eItem.setAttribute("UnitOfMeasure", oLine.getUom()); 
            eItem.setAttribute("ProductClass", oLine.getProduct_Class());
            //If element exists, should be removed so pricing redone.
            YFCElement eLinePrice = lineNode.getChildElement("LinePriceInfo");
            if(!YFCObject.isNull(eLinePrice))
                lineNode.removeChild(eLinePrice);
        }
	}
	/**
	 * Maps exact drop-status codes to linked order types: "2160", "2130" and "1600". Any other
	 * value, including null, gives an empty string.
	 */
	private String getOrderType(YFSContext oEnv, String sDropStatus){
		String retVal = "";
		if(YFCCommon.equals(sDropStatus, "2160")){
			retVal = "PROCUREMENT_TRANSFER_ORDER";
		}
		else if (YFCCommon.equals(sDropStatus, "2130")){
			retVal = "PROCUREMENT_PURCHASE_ORDER";
		}
		else if (YFCCommon.equals(sDropStatus, "1600")){
			retVal = "DROP_SHIP";
		}
		
		
		return retVal;
	}

    /**
     * Picks the chained document type from the given order's document according to the linked
     * order type. An empty result, including for an unknown type, throws YFS10464 with the order's
     * header key.
     */
    private String getChainedOrderDocumentType(YFSContext oEnv,YFS_Order_Header oOrder)    {
        String sDocType = "";
        String sOrderType = getLinkedOrderType();
        if(YFCCommon.equals(sOrderType, "DROP_SHIP")) {
            sDocType = oOrder.getDocument().getChainedDropShipOrderDocType();
        }
        else if(YFCCommon.equals(sOrderType, "PROCUREMENT_TRANSFER_ORDER")) {
            sDocType = oOrder.getDocument().getChainedProcurementTransferOrderDocType();
        }
        else if(YFCCommon.equals(sOrderType, "PROCUREMENT_PURCHASE_ORDER")) {
            sDocType = oOrder.getDocument().getChainedProcurementPurchaseOrderDocType();
        }

        if(YFCUtils.isVoid(sDocType)){
            YFCException ex = new YFCException("YFS10464");
            ex.setAttribute("OrderHeaderKey",oOrder.getOrder_Header_Key());
            throw ex;
        }

        return sDocType;

    }
    /**
     * PROCUREMENT_TRANSFER_ORDER gets the transfer document type; every other linked order type
     * gets the purchase document type. The header is also set to create with reservation, and the
     * original order's seller becomes its buyer.
     */
    @Override
    public void modifyHeadAttributes(YFSContext oEnv,YFCElement headNode,List lineSet){
        if(YFCCommon.equals(linkedOrderType, "PROCUREMENT_TRANSFER_ORDER")){
            headNode.setAttribute("DocumentType",originalOrder.getDocument().getChainedProcurementTransferOrderDocType());
        }
        else{
            headNode.setAttribute("DocumentType",originalOrder.getDocument().getChainedProcurementPurchaseOrderDocType());
        }

        /*
         * set the ShipToKey from the first line: the receiving node's address
         * if there is a receiving node, otherwise the line's ship-to key
         */
        if (lineSet.get(0) != null) {
        	YFS_Order_Line oLine = (YFS_Order_Line)lineSet.get(0);
            String sAddressKey = "";
            if (oLine.getReceiveShipnode() != null)
            {
                // The receiving node's address is copied as person info for the header table, and
                // its key becomes the order's ship-to key when one is returned.
                YFS_Person_Info piForOrder = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oLine.getReceiveShipnode().getShipNodePersonInfo(),YFS_Order_Header.getTableCode());
                if(piForOrder != null)
                    sAddressKey = piForOrder.getPerson_Info_Key();
            }
            else
                sAddressKey = oLine.getShip_To_Key();
        	headNode.setAttribute("ShipToKey", sAddressKey);
        }
        

        // EnterpriseCode is filled from the original order's enterprise key.
        headNode.setAttribute("EnterpriseCode",originalOrder.getEnterprise_Key());
                
        headNode.setAttribute("BuyerOrganizationCode",originalOrder.getSeller_Organization_Code());
        headNode.setAttribute("ApplyDefaultTemplate","Y");
        headNode.setAttribute("ReserveInventoryFlag","Y");

        setDate(headNode, lineSet, "ReqCancelDate", "ReqCancelDate");

        headNode.setAttribute("Action",YFSManageOrderUtils.YFS_ACTION_CREATE);
        
    }

	/**
	 * Builds a root Order element that copies the header key, order number and enterprise code
	 * from the header node and asks for inventory reservation.
	 */
	@Override
	protected void prepareChangeOrderHeaderElement(YFCElement headNode, YFCDocument inXML)
	{
        YFCElement orderHeader = inXML.createElement("Order");
        orderHeader.setAttribute("OrderHeaderKey",headNode.getAttribute("OrderHeaderKey"));
        orderHeader.setAttribute("OrderNo",headNode.getAttribute("OrderNo"));
        orderHeader.setAttribute("EnterpriseCode",headNode.getAttribute("EnterpriseCode"));
        orderHeader.setAttribute("ReserveInventoryFlag","Y");
        inXML.appendChild(orderHeader);
	}

	/**
	 * The date is the earliest release date computed from the line's requested ship date, its ship
	 * node key and the line itself.
	 */
	@Override
	protected YTimestamp getShipDateToDetermineActualInventoryItem(YFSContext ctx,
			YFS_Order_Line oLine, YFS_Order_Release_Status ors) {
		
		//use the requested ship date of the line rather than a schedule date
		return YFSScheduleUpdate.getEarliestReleaseDate(ctx, oLine.getReq_Ship_Date() ,oLine.getShipnode_Key(), oLine );
	}

	/**
	 * The demand type comes from the original order's document, as its demand type for schedule.
	 */
	@Override
	protected String getDemandTypeToDetermineActualInventoryItem() {
		return originalOrder.getDocument().getDemandTypeForSchedule();
	}

}
