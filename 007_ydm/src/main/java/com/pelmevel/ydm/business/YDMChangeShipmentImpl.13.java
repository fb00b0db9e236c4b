package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Esp_Terms;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.ydm.business.shipment.YDMEspEvaluatorUtils;
import com.pelmevel.ydm.business.shipment.graph.YDMShipmentGraph;
import com.pelmevel.ydm.business.shipment.graph.YDMShipmentGraphNode;
import com.pelmevel.ydm.business.shipment.graph.YDMShipmentGraphUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants {

	private static YFCLogCategory _cat = YFCLogCategory.instance(
			YDMChangeShipmentImpl.class.getName());
	
	private boolean bIsInventoryTagRequired = false;

	private SortedSet oReqTagLineSet = new TreeSet<>(lineTagComparator);

	
	private void updateShipmentLineRequestedTag(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
		YFS_Shipment_Line_Req_Tag oReqTag = oShipmentLine
				.getShipmentLineInvAttRequest();
		if (!YFCObject.isVoid(oReqTag)) {
			_cat.debug("oReqTag is not void");
			YFCDocument reqTagDoc = YFCDocument
					.createDocument("ShipmentLineInvAttRequest");
			reqTagDoc.getDocumentElement().createChild("Extn");
			YFCElement reqTagElem = oReqTag.getXML(reqTagDoc, reqTagDoc
					.getDocumentElement());
			// The stored tag number is dropped so that the tag number is derived from the
			// remaining request attributes.
			reqTagElem.removeAttribute("TagNumber");
			String sTagNo = YDMTagUtils.getTagNo(oEnv, oShipmentLine
					.getShipment(), oShipmentLine, reqTagElem);
			// Only when the order is not on the system is the request rewritten and saved.
			// Otherwise the derived tag must match the stored one, or YFS10415 is raised.
			if (!oShipmentLine.isOrderAvailableOnSystem()) {
				_cat.debug("updating req tag with new values");
				oReqTag.setTag_Number(sTagNo);
				oReqTag.setShipment_Line_Key(oShipmentLine
						.getShipment_Line_Key());
				oReqTag.setShipment_Key(oShipmentLine.getShipment_Key());
				// An empty tag is stored as null on the line.
				oShipmentLine.setRequested_Tag_No(YFCCommon.isVoid(sTagNo) ? null : sTagNo);
				oShipmentLine.setShipmentLineInvAttRequest(oReqTag);
				if (oReqTag.isNewRecord()) {
					oReqTag.insert();
				} else {
					oReqTag.update();
				}
				oShipmentLine.update();
				
				// The set is ordered by lineTagComparator, so lines that compare equal under it
				// are kept only once.
				if(bIsInventoryTagRequired)
					oReqTagLineSet.add(oShipmentLine);
			} else if (!YFCObject.equals(sTagNo, oReqTag.getTag_Number())) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("Name", "RequestedTagNo");
				throwErrorForShipmentLine(oEnv, oShipmentLine,
						"YFS10415", oErrorDetails);
			}
		}
	}
	
	
	private void setShippingDates(YFSContext oEnv, YFS_Shipment oShipment, List oCreatedLineList) {
		YTimestamp oExpectedShipmentDate = oShipment
				.getExpected_Shipment_Date();
		// Dates are evaluated only for orders on the system, and only if they have not already
		// been calculated.
		if (getOrderAvailableOnSystemFlag() && !getIsShippingDatesCalculated()) {
			List oOrderReleaseList = getDistinctOrderReleasesForLines(oEnv,
					oCreatedLineList);
			for (Iterator oIter = oOrderReleaseList.iterator(); oIter
					.hasNext();) {
				YFS_Order_Release oOrderRelease = (YFS_Order_Release) oIter
						.next();
				YFS_Esp_Terms oEspTerms = YDMEspEvaluatorUtils.fetchESPTerms(
						oEnv, oShipment.getEnterprise_Code(), oShipment
								.getBuyer_Organization_Code(), oShipment
								.getSeller_Organization_Code(), oShipment
								.getFreight_Terms());
				// Without ESP terms no shipment delay is applied.
				int iDelayDays = oEspTerms != null ? (int) oEspTerms
						.getShipment_Delay_Days() : 0;
				YFCDate oRequestedShipDate = oShipment
						.getRequested_Shipment_Date();
				YFCDate mustShipBeforeDate = oShipment
						.getMust_Ship_Before_Date();
				YFCDate oInputReqShipDate = oOrderRelease.getReq_Ship_Date();
				YFCDate oCustReqShipDate = oOrderRelease
						.getCust_Req_Ship_Date();
				YFCDate oInputReqCancelDate = oOrderRelease
						.getReq_Cancel_Date();
				YFCDate oInputReqDeliveryDate = oOrderRelease
						.getReq_Delivery_Date();
				YDMFindShipmentToConsolidateTo oFindShipToConsld = new YDMFindShipmentToConsolidateTo();
				YFCDate oMustShipBeforeDateForRelease = oFindShipToConsld
						.isReleaseWithinDateRange(oEnv,
								oRequestedShipDate, oCustReqShipDate,
								mustShipBeforeDate, oInputReqShipDate,
								oInputReqCancelDate, iDelayDays);
				// A null result means the release falls outside the shipment's date window. That
				// is an error unless the shipping window is overridden.
				if (oMustShipBeforeDateForRelease != null) {
					oFindShipToConsld.setShippingDates(oEnv, oShipment,
							mustShipBeforeDate,
							oMustShipBeforeDateForRelease,
							oRequestedShipDate, oInputReqShipDate);
					oFindShipToConsld.setDeliveryDates(oEnv, oShipment,
							oInputReqShipDate, oInputReqDeliveryDate);
				}

				else if (!getOverrideShippingWindow()) {
					Map oErrorDetails = new HashMap();
					oErrorDetails.put("MustShipBeforeDate", oShipment
							.getMust_Ship_Before_Date().toString());
					oErrorDetails.put("RequestedShipmentDate", oShipment
							.getRequested_Shipment_Date().toString());
					oErrorDetails.put("ExpectedShipmentDate", oShipment
							.getExpected_Shipment_Date().toString());
					oErrorDetails.put("OrderRelease ReqShipDate",
							oOrderRelease.getReq_Ship_Date().toString());
					oErrorDetails.put("OrderRelease ReqCancelDate",
							oOrderRelease.getReq_Cancel_Date().toString());
					throwErrorForShipment(oEnv, oShipment,
							"YDM00237",
							oErrorDetails);
				}
			} // end of order release loop
			YTimestamp oChangedExpectedShipmentDate = oShipment
					.getExpected_Shipment_Date();
			// The pick date follows the expected shipment date only when that date moved later and
			// the shipment is not pack-and-hold.
			if (oChangedExpectedShipmentDate.gt(oExpectedShipmentDate, true)
					&& YFCObject
							.equals(oShipment.getPack_And_Hold(), "N")) {
				oShipment
						.setExpected_Pick_Date(oChangedExpectedShipmentDate);
			}

		}
	}


	/**
	 * Returns each non-null release once, in the order its first line appears. Duplicates are
	 * detected with equals.
	 */
	private List getDistinctOrderReleasesForLines(YFSContext oEnv, List oCreatedLineList) {
		List retList = new ArrayList();
		for (Iterator oIter = oCreatedLineList.iterator(); oIter.hasNext();) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			YFS_Order_Release oOrderRelease = oShipmentLine.getOrderRelease();
			if (oOrderRelease != null && !retList.contains(oOrderRelease)) {
				retList.add(oOrderRelease);
			}
		}
		return retList;
	}

	/**
	 * Only level-0 roots start the recomputation. Deeper parents are reached through recursion.
	 */
	public static void afterHandleBundleLines(YFSContext oEnv, YFS_Shipment oShipment, boolean bUpdateDB) {

		// Load the bundle graph
		List oShipmentLineList = oShipment.getShipmentLineList();
		YDMShipmentGraph oGraph = YDMShipmentGraphUtil.getShipmentBundleGraph(oEnv, oShipmentLineList, oShipment, new YDMShipmentGraph());
		
		// Different flows to handle the lines for bundles
		for(Iterator oIter = oGraph.getNodes().iterator(); oIter.hasNext();) {
			YDMShipmentGraphNode oNode = (YDMShipmentGraphNode) oIter.next();
			if(oNode.isBundleParentNode() && !oNode.isBundleComponentNode()) { // Level 0 of bundle graph
				propagateAndSetQtyUpTheHierarchy(oNode, bUpdateDB);
			}
		}
	}


	private void beforeHandleBundleLines(YFSContext oEnv, YFS_Shipment oShipment) {
		try {
			_cat.beginTimer("****beforeHandleBundleLines****");
			// Load the bundle graph
			List oShipmentLineList = oShipment.getShipmentLineList();
			YDMShipmentGraph oGraph = YDMShipmentGraphUtil.getShipmentBundleGraph(oEnv, oShipmentLineList, oShipment, new YDMShipmentGraph());
			oGraph.setShipOrderTransaction(getCreateConfirmShipAttr());
			// This must run before any traversal below, because every walk of the graph recurses
			// through child nodes.
			checkCircularDependency(oGraph);
			List oBundleRoots = new ArrayList();
			Map oPullLineMap = new HashMap();
			// Different flows to handle the lines for bundles
			for(Iterator oIter = oGraph.getNodes().iterator(); oIter.hasNext();) {
				YDMShipmentGraphNode oNode = (YDMShipmentGraphNode) oIter.next();
				YFS_Shipment_Line oShipmentLine = oNode.getShipmentLine();
				_cat.verbose("Parent shipment line key is : " + oShipmentLine.getParent_Shipment_Line_Key());
				if(oShipmentLine.isBundleParentLine() && !oShipmentLine.isBundleComponentLine()) {
					// Level 0 of bundle graph
					_cat.verbose("Bundle Root item id is : " + oShipmentLine.getItem_Id());
					oBundleRoots.add(oNode);
					// A new root only needs its component lines validated and defaulted. An
					// existing root pushes its quantity or action change down.
					if(oShipmentLine.isNewRecord()) {
						validateAndDefaultBundleComponentLines(oEnv, oShipment, oShipmentLine);
					} else {
						propagateBundleQtyOrActionDownTheHierarchy(oEnv, oShipment, oShipmentLine, oNode);
					}
				} else if(oShipmentLine.isNewRecord()){
					// New component lines of orders on the system pull their missing parent chain
					// up to the root.
					if(oShipmentLine.isBundleComponentLine() && oShipmentLine.isOrderAvailableOnSystem()) {
						if(oShipmentLine.isBundleParentLine()){
							validateAndDefaultBundleComponentLines(oEnv, oShipment, oShipmentLine);
						}
						pullBundleParentLineUptoRoot(oEnv, oShipment, oShipmentLine, oGraph, oPullLineMap);
					}
				}
			}
			// This runs after every root is processed, so it sees the actions set by the downward
			// pass.
			propagateBundleActionUpTheHierarchy(oEnv, oGraph, oBundleRoots);
		} finally {
			_cat.endTimer("****beforeHandleBundleLines****");
		}
	}

	private void propagateBundleActionUpTheHierarchy(YFSContext oEnv, YDMShipmentGraph oGraph, List oBundleRoots) {
		try {
			_cat.beginTimer("****propagateBundleActionUpTheHierarchy****");
			for(Iterator oIter = oBundleRoots.iterator(); oIter.hasNext(); ) {
				YDMShipmentGraphNode oNode = (YDMShipmentGraphNode) oIter.next();
				setAndPropagateActionUpTheHierarchy(oNode);
			}
		} finally {
			_cat.endTimer("****propagateBundleActionUpTheHierarchy****");
		}
	}
	
	/**
	 * This works depth first, so a nested parent's action is settled before its own parent reads
	 * it. Lines already on Cancel or Delete are left untouched.
	 */
	private void setAndPropagateActionUpTheHierarchy(YDMShipmentGraphNode oNode) {
		try {
			_cat.beginTimer("****setAndPropagateActionUpTheHierarchy****");
			YFS_Shipment_Line oShipmentLine = oNode.getShipmentLine();
			if(!YFCObject.equals(oShipmentLine.getAction(), "Cancel") && !YFCObject.equals(oShipmentLine.getAction(), "Delete")) {
				// For a parent node
				for(Iterator oIter = oNode.getChildNodes().iterator(); oIter.hasNext();) {
					YDMShipmentGraphNode oChildNode = (YDMShipmentGraphNode) oIter.next();
					if(oChildNode.isBundleParentNode()) {
						setAndPropagateActionUpTheHierarchy(oChildNode);
					}
					String sGroupAction = oChildNode.getGroupedActionOfDeleteOrCancel();
					_cat.verbose("Getting grouped action as : " + sGroupAction + " From children with parent as : " + oShipmentLine.getItem_Id());
					oNode.setActionFromChildren(sGroupAction);
					// The loop stops at the first child without a grouped Delete/Cancel action.
					// The parent's action is overwritten only when a non-null action from children
					// remains afterwards.
					if(YFCObject.isVoid(sGroupAction)) { // No All children on cancel or delete hence break out!
						break;
					}
				}
				if(oNode.getActionFromChildren()!= null) {
					_cat.verbose("Setting bundle parent line with item : " + oShipmentLine.getItem_Id() + " action as : " + oNode.getActionFromChildren());
					oShipmentLine.setAction(oNode.getActionFromChildren());
				}
			}
		} finally {
			_cat.endTimer("****setAndPropagateActionUpTheHierarchy****");
		}
	}
	
	
	/**
	 * This API propagates qty backwards from the components to their bundle parents.
	 * Also this sets actually shipped qty of each node into its original quantity
	 * when that is lower.
	 * @param oNode
	 * @param bUpdateDB
	 */
	private static void propagateAndSetQtyUpTheHierarchy(YDMShipmentGraphNode oNode, boolean bUpdateDB) {
		try {
			_cat.beginTimer("****propagateAndSetQtyUpTheHierarchy****");
			double dQtyFromComp = 0;
			double dOverShipQtyFromComp = 0;
			YFS_Shipment_Line oShipmentLine = oNode.getShipmentLine();
			for(Iterator oIter = oNode.getChildNodes().iterator(); oIter.hasNext();) {
				YDMShipmentGraphNode oChildNode = (YDMShipmentGraphNode) oIter.next();
				if(oChildNode.isBundleParentNode()) {
					// Go to the next level
					propagateAndSetQtyUpTheHierarchy(oChildNode, bUpdateDB);
				}
				double dLineQty = oChildNode.getQuantity();
				_cat.verbose("oChildNode.getQuantity() is : " + dLineQty);
				double dLineOverShipQty = oChildNode.getOverShipQuantity();
				_cat.verbose("oChildNode.getOverShipQuantity() is : " + dLineOverShipQty);
				double dKitQty = oChildNode.getShipmentLine().getKit_Qty(); // kit qty at the child
				// Children with no positive kit qty are ignored. If no child contributes, the
				// parent quantity and over-ship quantity become 0.
				if(dKitQty > 0) {
					if(dLineQty > 0) {
						// The parent quantity is the largest number of kits any component needs.
						// For example, a child with 7 units and kit qty 3 needs ceil(2.33) = 3
						// kits.
						double dTempQty = Math.ceil(dLineQty/dKitQty);
						dQtyFromComp = Math.max(dTempQty, dQtyFromComp);
					}
					if(dLineOverShipQty > 0) {
						double dTempQty = Math.ceil(dLineOverShipQty/dKitQty);
						dOverShipQtyFromComp = Math.max(dTempQty, dOverShipQtyFromComp);
					}
				}
			}
			_cat.verbose("Quantity from components of item: " + oShipmentLine.getItem_Id() + " is " + dQtyFromComp);
			_cat.verbose("Over Ship Quantity from components of item: " + oShipmentLine.getItem_Id() + " is " + dOverShipQtyFromComp);
			boolean bUpdateRequired = false;
			if(!YFCObject.equals(dQtyFromComp, oShipmentLine.getQuantity())) {
				bUpdateRequired = true;
				oShipmentLine.setQuantity(dQtyFromComp);
			}
			if(!YFCObject.equals(dOverShipQtyFromComp, oShipmentLine.getOver_Ship_Quantity())) {
				bUpdateRequired = true;
				oShipmentLine.setOver_Ship_Quantity(dOverShipQtyFromComp);
			}
			// Original quantity is only ever raised, up to the actually shipped quantity.
			if(YFCDoubleUtils.lessThan(oShipmentLine.getOriginal_Quantity(), oShipmentLine.getShipmentLineActualQuantity())) {
				bUpdateRequired = true;
				oShipmentLine.setOriginal_Quantity(oShipmentLine.getShipmentLineActualQuantity());
			}
			// Changes are written only when the caller asks for it, so callers can recompute in
			// memory.
			if(bUpdateRequired && bUpdateDB){
				oShipmentLine.update();
			}
		} finally {
			_cat.endTimer("****propagateAndSetQtyUpTheHierarchy****");
		}
	}
	
	/**
	 * This API propagates qty changes and action from parent to children.
	 * @param oEnv
	 * @param oShipment
	 * @param oShipmentLine
	 * @param oNode
	 */
	private void propagateBundleQtyOrActionDownTheHierarchy(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine, YDMShipmentGraphNode oNode) {
		try {
			_cat.beginTimer("****propagateBundleQtyOrActionDownTheHierarchy****");
			String sAction = "";
			double dChangeInQty = 0.0;
			_cat.verbose("oShipmentLine's item id is : " + oShipmentLine.getItem_Id());
			if(!(YFCObject.equals(oShipmentLine.getAction(), "Delete") || YFCObject.equals(oShipmentLine.getAction(), "Cancel"))) {
				// With no old Quantity value the change stays 0 and no quantity is pushed to the
				// children.
				Double oldValue = (Double) oShipmentLine.getOldValue("", "Quantity");
				double dOldQty = 0;
				if(oldValue != null){
					dOldQty = (double) oldValue;
					dChangeInQty = (oShipmentLine.getQuantity() - dOldQty);
				}
				_cat.verbose("Propagating Bundle Parent Shipment line qty change (dChanegInQty is): " + dChangeInQty);
			} else {
				sAction = oShipmentLine.getAction();
				// Delete or Cancel on the parent takes precedence, so no quantity change is pushed
				// down in the same pass.
				_cat.verbose("Propagating Bundle Parent Shipment line action down the hierarchy (action is): " + sAction);
			}
			// Now that i have the qty & action, set it
			for(Iterator oIter = oNode.getChildNodes().iterator(); oIter.hasNext();) {
				YDMShipmentGraphNode oChildNode = (YDMShipmentGraphNode) oIter.next();
				_cat.verbose("Propagating down for line with item: " + oChildNode.getShipmentLine().getItem_Id());
				if(!YFCObject.isVoid(sAction)) {
					_cat.verbose("Setting action : " + sAction + " on component lines");
					oChildNode.setActionOnLinesTo(sAction);
				} else if(!YFCDoubleUtils.equals(dChangeInQty, 0.0)) {
					_cat.verbose("Propagating change in qty");
					// A parent at zero zeroes every child, even one without a kit qty.
					if(YFCDoubleUtils.equals(oShipmentLine.getQuantity(), 0.0)) {
						_cat.verbose("Setting component line qtys to zero");
						oChildNode.setLineQtysTo(0.0);
					} else if(oChildNode.getShipmentLine().getKit_Qty() > 0) {
						// Propagate qty changes only for components with a kit qty
						_cat.verbose("Propagating change in qty for kit_qty > 0");
						// The parent delta is scaled by the child's kit qty. For example, a parent
						// going from 4 to 6 with kit qty 3 distributes +6 across the child's
						// lines.
						oChildNode.distributeChangeInQty(dChangeInQty*oChildNode.getShipmentLine().getKit_Qty());
					}
				}
				if(oChildNode.isBundleParentNode()) {
					// A new nested parent line gets its components validated and defaulted instead
					// of receiving a delta. This only happens when no action is being pushed.
					if(YFCObject.isVoid(sAction) && oChildNode.getShipmentLine().isNewRecord()) { 
						validateAndDefaultBundleComponentLines(oEnv, oShipment, oChildNode.getShipmentLine());
					} else {
						propagateBundleQtyOrActionDownTheHierarchy(oEnv, oShipment, oChildNode.getShipmentLine(), oChildNode);
					}
				}
			}
		} finally {
			_cat.endTimer("****propagateBundleQtyOrActionDownTheHierarchy****");
		}
	}

	private void checkCircularDependency(YDMShipmentGraph oGraph) {
		if(oGraph.isCircularDependency()) {
			int j = 1;
			YFCException ex = new YFCException("YFS10446");
			for(Iterator i = oGraph.getNodes().iterator(); i.hasNext();) {
				YDMShipmentGraphNode oNode = (YDMShipmentGraphNode) i.next();
				if(oNode.isPartOfCircularDependency()) {
					// Attributes are numbered from 1 for each line in the cycle, such as
					// ShipmentLineKey1 and ShipmentLineNo1, then ShipmentLineKey2 and so on.
					ex.setAttribute("ShipmentLineKey" + j, oNode.getName());
					ex.setAttribute("ShipmentLineNo" + j, String.valueOf(oNode.getShipmentLine().getShipment_Line_No()));
					j++;
				}
			}
			throw ex;
		}
	}
	
	/**
	 * An Algorithm to pull upto the root of hierarchy, using recursion<br/>
	 * basic case: check if the parent node is the top of hierarchy if no(ie if
	 * its a bundle comp node) push the algo down one level<br/>
	 * basic case: qty needs to be calculated only when the parent line
	 * already exists and is not in the graph<br/>
	 * Note: This API is called only for newly created lines
	 * @param oEnv
	 * @param oShipment
	 * @param oBundleComponentLine - The bundle line any rung of the hierarchy
	 * @param oGraph
	 * @param oPullLineMap
	 */
	private void pullBundleParentLineUptoRoot(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oBundleComponentLine, YDMShipmentGraph oGraph, Map oPullLineMap) {
		try{
			_cat.beginTimer("****pullBundleParentLineUptoRoot****");
			YFS_Shipment_Line oBundleParentLine = oBundleComponentLine.getBundleParentLine();
			boolean bCreatedNow = false;
			// A missing parent is created, and if it is itself a component the walk continues
			// upward until a root is reached.
			if(oBundleParentLine == null) {
				bCreatedNow = true;
				oBundleParentLine = createBundleParentLine(oEnv, oShipment, oBundleComponentLine);
				if(oBundleParentLine.isBundleComponentLine())
				{
					pullBundleParentLineUptoRoot(oEnv, oShipment, oBundleParentLine, oGraph, oPullLineMap);
				}
			} 
			YDMShipmentGraphNode oNode = oGraph.getNode(oBundleParentLine);
			List oCompList=null;
			if(!oPullLineMap.containsKey(oBundleComponentLine.getOrder_Line_Key())) {
				oCompList = new ArrayList();
			} else {
				oCompList = (List) oPullLineMap.get(oBundleComponentLine.getOrder_Line_Key());
			}
			oCompList.add(oBundleComponentLine);
			// Quantity is derived only for a parent that already existed and is not in the graph.
			// The parent is only ever raised. For example, components totalling 5 with kit qty 2
			// need ceil(2.5) = 3.
			if(oNode == null && !bCreatedNow){
				double dParentQty = 0.0;
				double dLineQty = 0.0;
				for(Iterator oIter = oCompList.iterator(); oIter.hasNext();) {
					YFS_Shipment_Line oCompLine = (YFS_Shipment_Line) oIter.next();
					dLineQty += oCompLine.getQuantity();
				}
				if(YFCDoubleUtils.greaterThan(oBundleComponentLine.getKit_Qty(), 0)) {
					dParentQty = Math.ceil(dLineQty/oBundleComponentLine.getKit_Qty());
				} 
				if(YFCDoubleUtils.greaterThan(dParentQty, oBundleParentLine.getQuantity())){
					oBundleParentLine.setQuantity(dParentQty);
				}
			}
		} finally {
			_cat.endTimer("****pullBundleParentLineUptoRoot****");
		}
	}

}
