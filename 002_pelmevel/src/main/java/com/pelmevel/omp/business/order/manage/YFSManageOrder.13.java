package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSOrderLineComparatorGroupSequenceNumber;
import com.pelmevel.omp.business.order.YFSOrderLineRelationshipComparatorPrimaryKey;
import com.pelmevel.omp.business.order.YFSOrderProdSerAssocComparatorPrimaryKey;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSManageOrder extends YFCObject implements YFSAPILiterals,  YFSConsts, YFSErrors, YFSTransactionEvents,  YFSRulesDefn, YFSStatusDefns, OMPConstants, YFCProcessTypes {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrder.class);

	 /**
	 * Syncs the department code of the shipment lines that refer to the order lines
	 * the order has marked for synching with shipment lines.
	 *
	 * Method issues a changeShipment API call for each shipment which needs to be
	 * changed.
	 * @param oEnv - Environment object containing information like transaction, transaction contexts etc.
	 * @param oOrder - Order whose line changes need to be synched with its shipment lines
	 */
	private static void syncShipmentLinesForOrderLineChanges(YFSContext oEnv, YFS_Order_Header oOrder) {

		java.util.Set oOrderLineKeySet = oOrder.getOrderLinesToBeSynchedWithShipmentLines();
		String sOverride = oOrder.getOverride();

		if((oOrderLineKeySet != null) && (oOrderLineKeySet.size() > 0)) {
			// Find shipment lines for the order lines
			PLTQueryBuilder qry = new PLTQueryBuilder();

			// All keys are ORed inside one outer parenthesis, so the group stays a single
			// condition if more clauses are joined to it.
			qry.appendOpenParenthesis();
			for(java.util.Iterator oIter = oOrderLineKeySet.iterator(); oIter.hasNext();) {
				qry.appendOpenParenthesis().appendString("ORDER_LINE_KEY", "=",(String) oIter.next()).appendCloseParenthesis();
				if(oIter.hasNext())
					qry.appendOR();
			}
			qry.appendCloseParenthesis();

			java.util.Set oColumns = new java.util.HashSet();
			oColumns.add("ShipmentKey");
			oColumns.add("ShipmentLineKey");
			oColumns.add("OrderLineKey");

			List oShipmentLineList = new java.util.ArrayList();

			// Ordering by shipment key keeps the lines of each shipment next to each other; the
			// loop below depends on this to send one changeShipment per shipment.
			YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, qry, " ORDER BY SHIPMENT_KEY ", oShipmentLineList, Integer.MAX_VALUE, oColumns);

			if(oShipmentLineList.size() > 0) {
				// Call changeShipment after creating input docs
				YFCDocument oDocShip = YFCDocument.createDocument("Shipment");
				YFCElement oRootEle = oDocShip.getDocumentElement();
				YFCElement oEleShipLines = oRootEle.createChild("ShipmentLines");

				for(int i=0; i<oShipmentLineList.size(); i++) {
					YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oShipmentLineList.get(i);

					oRootEle.setAttribute("ShipmentKey", oShipmentLine.getShipment_Key());
					if(!YFCObject.isVoid(sOverride))
						oRootEle.setAttribute("OverrideModificationRules", sOverride);

					YFCElement oEleShipLine = oEleShipLines.createChild("ShipmentLine");
					oEleShipLine.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());

					// Passing 0 for both trailing arguments looks the line up by key alone. The
					// department code comes from the order line's current value.
					oEleShipLine.setAttribute("DepartmentCode", oOrder.getOrderLine(oEnv, oShipmentLine.getOrder_Line_Key(), 0L, 0L).getDepartment_Code());

					// Lines are ordered by shipment key: call changeShipment once the last line of a shipment is added
					if( (i == oShipmentLineList.size()-1) ||
					     !YFCObject.equals(oShipmentLine.getShipment_Key(), ((YFS_Shipment_Line)oShipmentLineList.get(i+1)).getShipment_Key()) ) {
						YDMChangeShipment oChangeShipment = YDMFactory.getInstance().getShipmentManager();
						// The shipment manager is registered on the order before the call, keyed
						// by shipment.
						oOrder.addChangeShipmentObjUsedInLineSync(oShipmentLine.getShipment_Key(), oChangeShipment);

						// Order updates and events are turned off so the shipment change does not
						// feed back into the order that is driving it.
						oChangeShipment.setDontDoOrderUpdates(true);
						oChangeShipment.setDontRaiseEvents(true);

					    if (cat.isVerboseEnabled()) {
					    	cat.verbose("Calling changeShipment to synch department code with input XML " + oRootEle);
					    }

						oChangeShipment.changeShipment(oEnv, oRootEle.getOwnerDocument(), false);

						// After the last shipment no new document is built, because nothing more
						// will be sent.
						if(i != oShipmentLineList.size()-1) {
							// Re-create the input structures for changeShipment for new Shipment
							oDocShip = YFCDocument.createDocument("Shipment");
							oRootEle = oDocShip.getDocumentElement();
							oEleShipLines = oRootEle.createChild("ShipmentLines");
						}
					}
				}
			}
		}
	}

	/**
	 * When changes are pending, replays the aggregate XML through changeOrder with events
	 * suppressed and validations bypassed, then restores the flags. The flags are not restored if
	 * changeOrder throws.
	 */
	public static YFS_Order_Header changeOrderPending(YFSContext env, YFS_Order_Header orderHeader){
		if (orderHeader.isPendingChangeOnOrder()) {
			YFCDocument outDoc = YFCDocument.createDocument();
			orderHeader.setRaiseEventFlag(false);
			orderHeader.setAttribute("IgnoreExtItemValidation","Y");
			orderHeader.setAttribute("IgnorePendingChangesUserValidation", "Y");
			orderHeader.setAttribute("ChangeOrderForAggregateXML" , "Y");
			YFS_Order_Header newOrder = changeOrder(env,orderHeader.getAggregateXML(),outDoc);
			orderHeader.setRaiseEventFlag(true);
			orderHeader.setAttribute("IgnoreExtItemValidation","N");
			orderHeader.setAttribute("IgnorePendingChangesUserValidation", "N");
			orderHeader.setAttribute("ChangeOrderForAggregateXML" , "N");
			return newOrder;
		}
		return orderHeader;
	}

	private static boolean isReserveStatus(YFS_Order_Release_Status oFromSts) {
		String sFromSt = oFromSts.getStatus();
		// Status is compared by prefix, so sub-statuses of these codes also count.
		boolean bIsReserveStatus = (sFromSt.startsWith("1200") || sFromSt.startsWith("1050") || sFromSt.startsWith("1040") || sFromSt.startsWith("1140"));

		return bIsReserveStatus;
	}

	/**
	 * Picks one parent in a fixed priority: product association for non-PROD lines, then bundle
	 * parent, then order line relationship, then dependent-on line, then original line, then
	 * reship parent. Returns null if none resolves.
	 */
	private static YFS_Order_Line getParentLine(YFSContext oEnv, YFS_Order_Header oOrder,
		YFS_Order_Line oLine) {

		YFS_Order_Line parentLine = null;

		if (!YFCCommon.equals(oLine.getItem_Group_Code(),
				"PROD")) {
			List<YFS_Order_Prod_Ser_Assoc> oProdLineAssociations = oLine.getProductLineAssociationList();

			if (!YFCCommon.isVoid(oProdLineAssociations)
					&& oProdLineAssociations.size() > 0) {
				YFSOrderProdSerAssocComparatorPrimaryKey oProdSerAssocComparator = new YFSOrderProdSerAssocComparatorPrimaryKey();

				// Sorting by primary key makes the choice stable when a line has several
				// associations or relationships. The sort reorders the list returned by the line.
				Collections.sort(oProdLineAssociations,
						oProdSerAssocComparator);

				parentLine = oProdLineAssociations.get(0).getProductLine();

				if (!YFCCommon.isVoid(parentLine)) {
					return parentLine;
				}
			}
		}

		if (!YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
			parentLine = oLine.getBundleParentLine();

			if (!YFCCommon.isVoid(parentLine)) {
				return parentLine;
			}
		}

		List<YFS_Order_Line_Relationship> orderLineRelationships = oLine
				.getParentOrderLineRelationshipList();

		if (!YFCCommon.isVoid(orderLineRelationships)
				&& orderLineRelationships.size() > 0) {
			YFSOrderLineRelationshipComparatorPrimaryKey oLineRelationshipComparator = new YFSOrderLineRelationshipComparatorPrimaryKey();

			Collections.sort(orderLineRelationships,
					oLineRelationshipComparator);

			parentLine = orderLineRelationships.get(0).getParentLine();

			if (!YFCCommon.isVoid(parentLine)) {
				return parentLine;
			}
		}

		if (oLine.isDependent()) {
			parentLine = oOrder.getOrderLine(oEnv, oLine
					.getDependent_On_Line_Key(), 0, 0);

			if (!YFCCommon.isVoid(parentLine)) {
				return parentLine;
			}
		}

		if (!YFCCommon.isVoid(oLine.getOrig_Order_Line_Key())) {
			parentLine = oOrder.getOrderLine(oEnv, oLine
					.getOrig_Order_Line_Key(), 0, 0);

			if (!YFCCommon.isVoid(parentLine)) {
				return parentLine;
			}
		}

		if (!YFCCommon.isVoid(oLine.getReship_Parent_Line_Key())) {
			parentLine = oOrder.getOrderLine(oEnv, oLine
					.getReship_Parent_Line_Key(), 0, 0);

			if (!YFCCommon.isVoid(parentLine)) {
				return parentLine;
			}
		}

		return parentLine;
	}

	/**
	 * Maps each order line key to its resolved parent line and builds a parent-to-child graph, so
	 * a parent cycle fails with YFS10446 naming both lines. The extra key "largest" holds the line
	 * with the highest group sequence number.
	 */
	private static Map createNewParentLineMap(YFSContext oEnv, YFS_Order_Header oOrder, List orderLines) {
		Map<String, YFS_Order_Line> oMap = new HashMap<String, YFS_Order_Line>();

		YFSOrderGraph orderGraph = new YFSOrderGraph();

		double largestInSequence = 0;

		for (Iterator<YFS_Order_Line> iter = orderLines.iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = iter.next();

			YFSOrderGraphNode oNode = null;

			oNode = (YFSOrderGraphNode) orderGraph.getNode(oLine
					.getOrder_Line_Key());

			if (YFCCommon.isVoid(oNode)) {
				oNode = (YFSOrderGraphNode) orderGraph.newGraphNode();

				oNode.setName(oLine.getOrder_Line_Key());

				orderGraph.addNode(oNode);
			}

			YFS_Order_Line parentLine = getParentLine(oEnv, oOrder, oLine);

			if (!YFCCommon.isVoid(parentLine)) {
				oMap.put(oLine.getOrder_Line_Key(), parentLine);

				YFSOrderGraphNode parentNode = null;

				parentNode = (YFSOrderGraphNode) orderGraph
						.getNode(parentLine.getOrder_Line_Key());

				if (YFCCommon.isVoid(parentNode)) {
					parentNode = (YFSOrderGraphNode) orderGraph.newGraphNode();

					parentNode.setName(parentLine.getOrder_Line_Key());

					orderGraph.addNode(parentNode);
				}

				YFSOrderGraphEdge edge = (YFSOrderGraphEdge) orderGraph
						.createEdge(parentNode, oNode, 0, false, parentLine
								.getOrder_Line_Key()
								+ oLine.getOrder_Line_Key());

				edge.setEdgeType(1);

				// The check runs after each edge is added, so the error names the line whose edge
				// closed the cycle.
				if (orderGraph.isCircularDependency()) {
					YFCException ex = new YFCException("YFS10446");

					ex.setAttribute("OrderLineKey1", oLine
							.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo1", String.valueOf(oLine
							.getPrime_Line_No()));
					ex.setAttribute("SubLineNo1", String.valueOf(oLine
							.getSub_Line_No()));
					ex.setAttribute("OrderLineKey2", parentLine
							.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo2", String.valueOf(parentLine
							.getPrime_Line_No()));
					ex.setAttribute("SubLineNo2", String.valueOf(parentLine
							.getSub_Line_No()));

					throw ex;
				}
			}

			// The line with the highest group sequence number is kept under the key "largest"
			if (!YFCCommon.isVoid(oLine.getGroup_Sequence_Num())
					&& oLine.getGroup_Sequence_Num() > largestInSequence) {
				oMap.put("largest", oLine);
				largestInSequence = oLine.getGroup_Sequence_Num();
			}
		}

		return oMap;
	}

	/**
	 * Assigns group sequence numbers only when the order lines are loaded. Lines with no number, a
	 * zero number, a changed parent or a changed ancestor number get a new one, and children are
	 * placed after their parents.
	 */
	private static void populateGroupSequenceNum(YFSContext oEnv, YFS_Order_Header oOrder) {
		if (oOrder.isOrderLineListLoaded()) {
			cat.beginTimer("populateGroupSequenceNum");
			int nextInSequence = 1000;

			double retVal = 0.0;

			List colLines = oOrder.getOrderLineList();

			YFSOrderLineComparatorGroupSequenceNumber gsnComparator = new YFSOrderLineComparatorGroupSequenceNumber();

			// Lines are walked in group sequence order, so numbers are handed out in the order the
			// lines already appear.
			Collections.sort(colLines, gsnComparator);

			Map<String, String> oldParentLineKeyMap = (Map) oOrder.getAttribute("ParentOrderLineKeyMap");

			Map<String, YFS_Order_Line> newParentLineMap = createNewParentLineMap(
					oEnv, oOrder, colLines);

			Set<String> visitedLines = new HashSet<String>();

			YFS_Order_Line lastLine = newParentLineMap.get("largest");

			// New slots start 1000 above the largest existing number, for example 4000 gives 5000,
			// so existing numbers are not reused. With no numbered line the first slot is 1000.
			if (!YFCCommon.isVoid(lastLine)
					&& !YFCCommon.isVoid(lastLine.getGroup_Sequence_Num())
					&& lastLine.getGroup_Sequence_Num() != 0) {
				nextInSequence = (int) (lastLine.getGroup_Sequence_Num() + 1000);
			}

			for (Iterator<YFS_Order_Line> iter = colLines.iterator(); iter.hasNext();) {
				YFS_Order_Line oLine = iter.next();

				// The isVoid check on the line only guards the first test; the later tests still
				// call methods on the line.
				if ((!YFCCommon.isVoid(oLine) && YFCCommon.isVoid(oLine
						.getGroup_Sequence_Num()))
						|| oLine.getGroup_Sequence_Num() == 0
						|| hasParentChanged(oLine, oldParentLineKeyMap,
								newParentLineMap)
						|| hasParentSeqNoChanged(oLine, newParentLineMap)) {
					retVal = calculateGroupSequenceNum(oEnv, oLine,
							nextInSequence, colLines, visitedLines,
							newParentLineMap);

					// If the value landed on the free slot, the slot moves up by 1000. If it
					// landed past it, the slot jumps beyond it, for example 5500 gives 6500.
					// Midpoint values below the slot leave it unchanged.
					if (Math.floor(retVal) == nextInSequence) {
						nextInSequence += 1000;
					} else if (retVal > nextInSequence) {
						nextInSequence = (int) Math.ceil(retVal) + 1000;
					}
				}

				visitedLines.add(oLine.getOrder_Line_Key());
			}
			cat.endTimer("populateGroupSequenceNum");
		}
	}

	/**
	 * Returns true when the line sorts before its parent, when the parent differs from the one
	 * recorded in ParentOrderLineKeyMap, when a line missing from that map now has a parent, or
	 * when any parent-linking key changed.
	 */
	private static boolean hasParentChanged(YFS_Order_Line oLine,
		Map<String, String> oldParentLineKeyMap, Map<String, YFS_Order_Line> newParentLineMap) {

		double gsn = 0;

		double parentGSN = 0;

		if (!YFCCommon.isVoid(oLine.getGroup_Sequence_Num())) {
			gsn = oLine.getGroup_Sequence_Num();
		}

		YFS_Order_Line parentLine = newParentLineMap.get(oLine
				.getOrder_Line_Key());

		if (!YFCCommon.isVoid(parentLine)) {
			if (!YFCCommon.isVoid(parentLine.getGroup_Sequence_Num())) {
				parentGSN = parentLine.getGroup_Sequence_Num();
			}

			if (gsn < parentGSN) {
				return true;
			}

			if (!YFCCommon.isVoid(oldParentLineKeyMap)) {
				String oldParentKey = oldParentLineKeyMap.get(oLine
						.getOrder_Line_Key());

				if (YFCCommon.isVoid(oldParentKey)) {
					return true;
				} else if (!YFCCommon.isVoid(oldParentKey)
						&& !oldParentKey.equals(parentLine.getOrder_Line_Key())) {
					return true;
				}
			}

			if (oLine.hasAttributeChanged("", "DependentOnLineKey")
					|| oLine.hasAttributeChanged("",
							"BundleParentOrderLineKey")
					|| oLine.hasAttributeChanged("", "SplitFromLineKey")
					|| oLine.hasAttributeChanged("", "ReshipParentLineKey")) {
					return true;
			} else {
				List<YFS_Order_Line_Relationship> orderLineRelationships = oLine
						.getParentOrderLineRelationshipList();


				// With no old map, relationship-based children of a numbered parent are always
				// treated as changed.
				if (!YFCCommon.isVoid(orderLineRelationships)
						&& orderLineRelationships.size() > 0
						&& parentGSN > 0
						&& YFCCommon.isVoid(oldParentLineKeyMap)) {
					return true;
				}
			}
		}

		return false;

	}

	/**
	 * Walks up the parent chain, so a change to the number of any ancestor marks the line as
	 * changed. It ends only because createNewParentLineMap rejects parent cycles.
	 */
	private static boolean hasParentSeqNoChanged(YFS_Order_Line oLine, Map<String, YFS_Order_Line> newParentLineMap) {
		YFS_Order_Line parentLine = newParentLineMap.get(oLine.getOrder_Line_Key());

		if (!YFCCommon.isVoid(parentLine)) {
			if (parentLine.hasAttributeChanged("", "GroupSequenceNumber")) {
				return true;
			} else {
				return hasParentSeqNoChanged(parentLine, newParentLineMap);
			}
		}

		return false;
	}

	/**
	 * Recursive: a line's group sequence number is placed after its parent's, so the parent is
	 * computed first when it has not been visited yet. Returns the value assigned, or the parent's
	 * number when both lines were already visited.
	 */
	private static double calculateGroupSequenceNum(YFSContext oEnv, YFS_Order_Line oLine,
		int nextInSeq, List<YFS_Order_Line> colLines, Set<String> visitedLines,
		Map<String, YFS_Order_Line> newParentLineMap) {

		YFS_Order_Line parentLine = null;

		YFS_Order_Line nextInDB = null;

		double retVal = 0.0;

		parentLine = newParentLineMap.get(oLine.getOrder_Line_Key());

		if (!YFCCommon.isVoid(parentLine)) {
			double parentGSN = 0;

			// A visited parent already has its final number, so it is read rather than computed
			// again.
			if (visitedLines.contains(parentLine.getOrder_Line_Key())) {
				if (!YFCCommon.isVoid(parentLine.getGroup_Sequence_Num())) {
					parentGSN = parentLine.getGroup_Sequence_Num();
				}

				if (visitedLines.contains(oLine.getOrder_Line_Key())) {
					return parentGSN;
				}
			} else {
				parentGSN = calculateGroupSequenceNum(oEnv, parentLine,
						nextInSeq, colLines, visitedLines, newParentLineMap);
			}

			// The parent took the current free slot, so the child must move past it to avoid
			// sharing the same number.
			if (parentGSN == nextInSeq) {
				nextInSeq = nextInSeq + 1000;
			}

			// Find the first number above the parent's that does not belong to the parent or this line
			double largeGSN = 0.0;

			for (Iterator<YFS_Order_Line> iter = colLines.iterator(); iter.hasNext();) {
				YFS_Order_Line nextLine = iter.next();

				double nextLineGSN = 0;

				if (!YFCCommon.isVoid(nextLine.getGroup_Sequence_Num())) {
					nextLineGSN = nextLine.getGroup_Sequence_Num();
				}

				YFS_Order_Line nextLineParent = newParentLineMap.get(nextLine
						.getOrder_Line_Key());

				if (!YFCCommon.isVoid(nextLineParent)) {
					// Lines whose parent is this line's parent or this line itself sort between
					// them already and are skipped, so the midpoint lands before the next
					// unrelated group.
					if (nextLineGSN > parentGSN) {
						if (!YFCCommon.equals(parentLine.getOrder_Line_Key(),
								nextLineParent.getOrder_Line_Key())
								&& !YFCCommon.equals(oLine.getOrder_Line_Key(),
										nextLineParent.getOrder_Line_Key())) {
							largeGSN = nextLineGSN;

							break;
						}
					}
				} else if (nextLineGSN > parentGSN) {
					largeGSN = nextLineGSN;

					break;
				}
			}

			// No larger number exists above the parent, so the line takes the next free slot at
			// the end of the sequence.
			if (largeGSN == 0.0) {
				retVal = nextInSeq;

				if (!visitedLines.contains(oLine.getOrder_Line_Key())) {
					oLine.setGroup_Sequence_Num(retVal);
					visitedLines.add(oLine.getOrder_Line_Key());

				}
			} else {
				if (!visitedLines.contains(oLine.getOrder_Line_Key())) {
					// Midpoint between the parent and the next number above it, so the child sorts
					// right after its parent. Example: parent 2000 and next 3000 give 2500, and a
					// later child of 2000 then gets 2250.
					retVal = (parentGSN + largeGSN) / 2.0;
					oLine.setGroup_Sequence_Num(retVal);
					visitedLines.add(oLine.getOrder_Line_Key());
				}
			}
		} else {
			if (!YFCCommon.isVoid(oLine.getGroup_Sequence_Num())
					&& oLine.getGroup_Sequence_Num() != 0) {
				retVal = oLine.getGroup_Sequence_Num();
			} else {
				retVal = nextInSeq;
				oLine.setGroup_Sequence_Num(retVal);
			}

			visitedLines.add(oLine.getOrder_Line_Key());
		}

		return retVal;

	}

	/**
	 * @return list containing names of all "order" Attributes for the pricing
	 *         organization of the order's enterprise.
	 */
	public static ArrayList<String> getAttributeNames(YFSContext ctx, YFS_Order_Header order) {
		YFS_AttributeDBHome oAttributeDBHome = YFS_AttributeDBHome.getInstance();
		PLTQueryBuilder plt = new PLTQueryBuilder(oAttributeDBHome);
		plt.appendString(oAttributeDBHome.getColumnName("AttributeDomainID"), "=", "OrderAttribute");
		plt.appendAND();
		plt.appendString(oAttributeDBHome.getColumnName("OrganizationCode"), "=", order.getEnterpriseOrganization().getPricing_Organization_Code());
		// At most 1000 attributes are read; any beyond that are not returned.
		List<YFS_Attribute> attributeList = oAttributeDBHome.listWithWhere(ctx, plt, 1000);
		ArrayList<String> attributeNames = new ArrayList<String>();
		for(int i=0; i<attributeList.size(); i++) {
			attributeNames.add(attributeList.get(i).getAttribute_ID());
		}
		return attributeNames;
	}
}
