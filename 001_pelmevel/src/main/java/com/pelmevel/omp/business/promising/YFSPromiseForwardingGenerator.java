/*
 * Decides whether each promise shipment can go through an intermediate forward node and still
 * arrive by its latest delivery date. getForwardingOptions checks header permission and that there
 * are shipments, then forwardShipments filters shipments and tries each forward node. A node must
 * pass the node-type rule in canNodeForwardToNode and the timing rule in canMeetDates.
 * canMeetDates chains three legs: arrival at the merge node, ship date out of it, and final
 * delivery to the receiving node. Each leg first reads a timestamp cache on the promise header,
 * and on a miss computes the value with YFSTransitTimeAndDateCalculator and stores it back.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Node_Can_Ship_To_NT;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSPromiseForwardingGenerator {

	/**
	 * The log category is registered under YFSPromiseEngine, so these debug messages appear under
	 * that class's category.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseEngine.class);

	/**
	 * Changes shipments in place by setting merge nodes and final delivery timestamps; it returns
	 * without changes if the header disallows forwarding or has no shipments.
	 */
	public static void getForwardingOptions(YFSPromiseHeader promiseHeader) {
		if (!promiseHeader.isForwardingAllowed()) {
			cat.debug("Forwarding is not allowed");
			return;
		}

		// A null map and an empty map are both treated as nothing to do.
		if ((promiseHeader.getColPromiseShipments() != null)
				&& (promiseHeader.getColPromiseShipments().size() != 0)) {
			// proceed
		} else {
			cat.debug("No shipments to consolidate");
			return;
		}

		forwardShipments(promiseHeader);

	}

	/**
	 * For every shipment valid for forwarding, tries each of its forward nodes
	 * and sets as merge node every node that can be forwarded to and meets the
	 * shipment's dates.
	 */
	private static void forwardShipments(YFSPromiseHeader promiseHeader) {
		Set validForwardingShipments = new HashSet();
		Iterator<YFSPromiseShipment> itr = (Iterator<YFSPromiseShipment>)promiseHeader
				.getColPromiseShipments().values().iterator();

		while (itr.hasNext()) {
			YFSPromiseShipment oShipment = itr.next();
			// do any checks. Like if any line on the shipment doesn't allow
			// forwarding, we can skip over this shipment!

			if(!isShipmentValidForForwarding(oShipment)) {
				continue;
			}

			// A shipment that already has a final delivery timestamp was set by an earlier
			// successful canMeetDates, so it is not evaluated again.
			if(oShipment.getFinalDelTS() != null) {
				continue;
			}

			if(oShipment.getColForwardNodes() == null || oShipment.getColForwardNodes().size() <= 0) {
				continue;
			}

			// do exploratory functions!!
			Iterator itrNodes = oShipment.getColForwardNodes().iterator();
			while(itrNodes.hasNext()) {
				String sNode = (String) itrNodes.next();

				// The node-type check runs before the date check, so the date work, which can fill
				// the header caches, runs only for permitted nodes.
				if(!canNodeForwardToNode(oShipment.getPromiseHeader().getContext(), oShipment.getInventoryLocation(), sNode)) { // based on can ship to node type settings
					continue;
				}

				if(!canMeetDates(oShipment.getPromiseHeader().getContext(), oShipment, sNode)) { // based on the shipment's dates
					continue;
				}

				// everything is OK, set this node as the merge node!
				oShipment.setMergeNode(sNode);
			}
		}

		return;
	}

	/**
	 * Returns false for a shipment with zero options, no ship-from node, a direct transfer
	 * schedule to its receiving node, a replenishing or delivery shipment, or shipment-level
	 * forwarding turned off; otherwise true.
	 */
	private static boolean isShipmentValidForForwarding(YFSPromiseShipment shipment) {
		if (shipment.getNumOfOptions() == 0) {
			return false;
		}

		if (YFCCommon.isVoid(shipment.getShip_From_Node())) {
			// once forwarded, shipments don't have a ship-from-node, so
			// no point in re-processing
			// hence we just move to the next shipment and skip the rest
			return false;
		}

		// A transfer schedule from the inventory location straight to the receiving node excludes
		// the shipment.
		if(YSCFactory.getCache(shipment.getPromiseHeader().getContext()).getTransferSchedule(shipment.getPromiseHeader().getContext(), shipment.getInventoryLocation(), shipment.getReceivingNode()) != null) {
			cat.debug("Can't merge/forward with Receiving Node Antd Tran Sch on the line.");
			return false;
		}

		if (YFCCommon.isVoid(shipment.getOptimalCarrierService())
				&& YFCCommon.isVoid(shipment.getMergeNode())) {
			cat
					.debug("Can't route/forward lines without carrier service code.");
		}

		if (shipment.isReplenishingShipment()) {
			return false;
		}

		if (shipment.isDelivery()) {
			return false;
		}

		if (!shipment.isForwardingAllowed()) {
			return false;
		}

		return true;
	}

	/* Pass oShipment to know Carrier Service, Shipment Earliest and Latest Dates */
	/* Returns true if succeeds */
	private static boolean canMeetDates(YFSContext oEnv, YFSPromiseShipment oShipment, String sNode) {
		// The first leg uses the transfer schedule from the inventory location to the candidate
		// node when one exists, leaving the carrier service empty; otherwise it uses the header's
		// default forwarding carrier service.
		YFS_Node_Transfer_Schedule transfer = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, oShipment.getInventoryLocation(), sNode);
		boolean useTransferSch = false;
		
		String sCarrierService = "";
		if(transfer != null) {
			useTransferSch = true;
		} else {
			sCarrierService = oShipment.getPromiseHeader().getDefaultForwardingCarrierSrvc();
		}

		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
		YTimestamp tShipTSFromMergeNode = null;

		// When the candidate is the inventory location itself, the first two legs are skipped and
		// the outbound ship timestamp is the shipment's earliest ship date.
		if(YFCCommon.equals(sNode, oShipment.getInventoryLocation())) {
			// nothing to check in this case, because that means 'no forward'
			tShipTSFromMergeNode = oShipment.getEarliestShipDate();
		} else {
			/* STEP 1: WE CALCULATE SHIPMENT DELIVERY TS BASED ON sMergeNode */
			YTimestamp tDelTSToMergeNode = getDelTSToMergeNode(oEnv, oShipment, oNode, sCarrierService, useTransferSch, transfer);

			// Comparisons use after, so a timestamp equal to the latest delivery date passes; the
			// early return avoids computing later legs.
			if(tDelTSToMergeNode.after(oShipment.getLatestDeliveryDate())) {
				return false;
			}
			
			/* STEP 2: WE CALCULATE MERGE NODE SHIPMENT SHIP TS */
			tShipTSFromMergeNode = getShipTSFromMergeNode(oEnv, oShipment, oNode, tDelTSToMergeNode);
		}
			
		if(tShipTSFromMergeNode.after(oShipment.getLatestDeliveryDate())) {
			return false;
		}
			
		/* STEP 3: WE CALCULATE SHIPMENT DELIVERY FROM MERGE NODE */
		YTimestamp tFinalDeliveryTS = getFinalDeliveryTS(oEnv, oNode, oShipment, tShipTSFromMergeNode);

		if(tFinalDeliveryTS.after(oShipment.getLatestDeliveryDate())) {
			return false;
		}
		
		// The final delivery timestamp is recorded only when all three legs fit.
		oShipment.setFinalDelTS(tFinalDeliveryTS);
		
		return true;
	}

	/**
	 * Allowed when the inventory node's Can_Ship_To_All_Nodes is "Y" in any case; otherwise the
	 * forward node's node type must match an entry in the inventory node's can-ship-to node type
	 * list.
	 */
	private static boolean canNodeForwardToNode(YFSContext oEnv, String inventoryLocation, String breakBulkNode) {
		YFS_Ship_Node oForwNode = YCPFactory.getInstance().getShipNode(oEnv, breakBulkNode);
		YFS_Ship_Node oInvNode = YCPFactory.getInstance().getShipNode(oEnv, inventoryLocation);

		if ("Y".equalsIgnoreCase(oInvNode.getCan_Ship_To_All_Nodes())) {
			return true;
		} else {
			List colCanShipToNT = oInvNode.getCanShipToNodeTypeList();
			// A missing or empty node-type list rejects forwarding.
			if ((colCanShipToNT == null) || (colCanShipToNT.size() == 0)) {
				// You can't forward by default, if we are missing NT
				// settings!!
				return false;
			}

			// Following code makes sure that forwarding node's NT is equal to
			// the node type found in ShipToNodeType list!!
			boolean bFound = false;
			Iterator itr = colCanShipToNT.iterator();
			while (itr.hasNext()) {
				YFS_Node_Can_Ship_To_NT oNT = ((YFS_Node_Can_Ship_To_NT) itr
						.next());
				if (YFCCommon.equals(oNT.getNode_Type_ID(), oForwNode
						.getNode_Type())) {
					bFound = true;
					break;
				}
			}

			if (!bFound) {
				return false;
			} else {
				return true;
			}
		}
	}	
	
	/**
	 * The cache is keyed by earliest ship date, inventory location, merge node key, an empty
	 * person-info key, the carrier service and the transfer-schedule flag.
	 */
	public static YTimestamp getDelTSToMergeNode(YFSContext oEnv, YFSPromiseShipment oShipment, YFS_Ship_Node oNode, String sCarrierService, boolean useTransferSch, YFS_Node_Transfer_Schedule transfer) {
		String sNode = oNode.getShipnode_Key();
		YTimestamp tDelTSToMergeNode = oShipment.getPromiseHeader().getDelTSFromShipFromAndToNode(oShipment.getEarliestShipDate(),oShipment.getInventoryLocation(), sNode,"", sCarrierService, useTransferSch);

		YFS_Ship_Node oShipNode = null;
		// The ship-from address is filled only when the shipment has an inventory location.
		if(!YFCCommon.isVoid(oShipment.getInventoryLocation())) {
			oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oShipment.getInventoryLocation());
		}
		
		if(tDelTSToMergeNode == null) {
			// Calculate!
			YCPAddressData oTransferData = new YCPAddressData();
			
			oTransferData.setEnterpriseKey(oShipment.getPromiseHeader().getEnterpriseCode());
			oTransferData.setShipNode(oShipment.getInventoryLocation());
			oTransferData.setRecvNode(sNode);
			if(oShipNode != null) {
				oTransferData.setShipFromPersonInfo(oShipNode.getShipNodePersonInfo());
			}
			oTransferData.setShipToPersonInfo(oNode.getShipNodePersonInfo());
			
			// This is the same choice as in canMeetDates: the transfer schedule if one exists,
			// otherwise the default forwarding carrier service.
			if(transfer != null) {
				oTransferData.setUseStdTransferSch(true);
			} else {
				oTransferData.setCarrier_Service_Code(oShipment.getPromiseHeader().getDefaultForwardingCarrierSrvc());
			}

			// The merge node's Use_End_Of_Shift_Time setting ("Y") is passed to the transit
			// calculation.
			tDelTSToMergeNode = YFSTransitTimeAndDateCalculator.getDeliveryTSGivenTransferShipTS(oEnv, oTransferData, oShipment.getEarliestShipDate(), "Y".equalsIgnoreCase(oNode.getUse_End_Of_Shift_Time()));
			
			oShipment.getPromiseHeader().addShipFromAndToNodeDelDate(oShipment.getEarliestShipDate(), oShipment.getInventoryLocation(), sNode, "", oTransferData.getCarrierServiceCode(), useTransferSch, tDelTSToMergeNode);
		}

		return tDelTSToMergeNode;
	}
	
	/**
	 * Finds the earliest ship timestamp out of the merge node once goods arrive there, cached by
	 * arrival timestamp, node key and the forward purpose.
	 */
	public static YTimestamp getShipTSFromMergeNode(YFSContext oEnv, YFSPromiseShipment oShipment, YFS_Ship_Node oNode, YTimestamp tDelTSToMergeNode) {
		String sNode = oNode.getShipnode_Key();

		YTimestamp tShipTSFromMergeNode = oShipment.getPromiseHeader().getShipDateFromSameNodeGivenDelDate(tDelTSToMergeNode, sNode, YFSPromiseConsts.PURPOSE_FORWARD);
		
		if(tShipTSFromMergeNode == null) {
			tShipTSFromMergeNode = YFSTransitTimeAndDateCalculator.getEarliestShipTSGivenLatestDeliveryTSSameNode(oEnv, oNode.getShip_Node(), tDelTSToMergeNode, "Y".equalsIgnoreCase(oNode.getUse_End_Of_Shift_Time()), YFSPromiseConsts.PURPOSE_FORWARD);
			
			oShipment.getPromiseHeader().addShipDateForSameNodeGivenDelDate(tDelTSToMergeNode, sNode, YFSPromiseConsts.PURPOSE_FORWARD, tShipTSFromMergeNode);
		}
		
		return tShipTSFromMergeNode;
	}
	
	/**
	 * The carrier service for the last leg is the shipment's optimal one; the transfer schedule
	 * from the merge node to the receiving node is used only when that service is empty and such a
	 * schedule exists.
	 */
	public static YTimestamp getFinalDeliveryTS(YFSContext oEnv, YFS_Ship_Node oNode, YFSPromiseShipment oShipment, YTimestamp tShipTSFromMergeNode) {
		String sNode = oNode.getShipnode_Key();

		YFS_Node_Transfer_Schedule transfer = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, sNode, oShipment.getReceivingNode());
		boolean useTransferSch = false;

		String sCarrierService = oShipment.getOptimalCarrierService();
		if(YFCCommon.isVoid(sCarrierService)) {
			if(transfer != null) {
				useTransferSch = true;
			} 
		}
		
		// Unlike the first leg, this cache key includes the ship-to address's person-info key.
		YTimestamp tFinalDeliveryTS = oShipment.getPromiseHeader().getDelTSFromShipFromAndToNode(tShipTSFromMergeNode,sNode,oShipment.getReceivingNode(),oShipment.getShip_To_Address().getPerson_Info_Key(), sCarrierService, useTransferSch);

		if(tFinalDeliveryTS == null) {
			YCPAddressData oFinalLegData = new YCPAddressData();
			oFinalLegData.setEnterpriseKey(oShipment.getEnterprise_Code());
			oFinalLegData.setShipNode(sNode);
			oFinalLegData.setRecvNode(oShipment.getReceivingNode());
			oFinalLegData.setShipToPersonInfo(oShipment.getShip_To_Address());
			oFinalLegData.setCarrier_Service_Code(oShipment.getOptimalCarrierService());
			if(useTransferSch) {
				oFinalLegData.setUseStdTransferSch(true);
			}
			oFinalLegData.setShipFromPersonInfo(oNode.getShipNodePersonInfo());
			
			oNode.getShippingCalendar();
			
			tFinalDeliveryTS = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oFinalLegData, null, null, tShipTSFromMergeNode);
			
			// The cache entry is stored with the same transfer schedule flag as the lookup above.
			oShipment.getPromiseHeader().addShipFromAndToNodeDelDate(tShipTSFromMergeNode,sNode,oShipment.getReceivingNode(),oShipment.getShip_To_Address().getPerson_Info_Key(), oFinalLegData.getCarrierServiceCode(), useTransferSch,tFinalDeliveryTS);
		}

		return tFinalDeliveryTS;
	}

}
