package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.invoice.OMPBundleInvoice;
import com.pelmevel.omp.business.order.invoice.OMPBundleInvoiceQtyCalculator;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyUtils;
import com.pelmevel.omp.customdbhelper.YFSOrderLineGetXMLHelper;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSOrderValidationIterator extends YFSOrderIterator implements
		YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderValidationIterator.class);

	private boolean inventoryUpdatesRequired(YFSContext oEnv, String sOrgCode) {

		boolean bInventoryUpdatesRequired = false;

		if (YFCCommon.isVoid(sOrgCode))
			return bInventoryUpdatesRequired;

		YFS_Organization oObj = YFS_OrganizationDBHome.getInstance()
				.selectWithPK(oEnv, sOrgCode);

		// An unknown organization code raises YCP0040 instead of reporting false. A void code
		// returns false without a lookup.
		if (oObj == null) {
			YFCException oEx = new YFCException("YCP0040");
			oEx.setAttribute("OrganizationCode", sOrgCode);
			throw oEx;
		}

		// Either published inventory or externally kept inventory requires updates.
		if (YFCCommon.equals(oObj.getInventory_Published(), "Y")
				|| YFCCommon.equals(oObj.getInventory_Kept_Externally(),
						"Y")) {
			bInventoryUpdatesRequired = true;
		}

		if (cat.isDebugEnabled())
			cat.debug("Organization : " + sOrgCode
					+ " InventoryUpdatesRequired : "
					+ bInventoryUpdatesRequired);

		return bInventoryUpdatesRequired;

	}

	private void analyzeDependencyOnDateChange(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		if (!YFSOrderTransactionDependencyUtils
				.needToProcessOrderForTranCompletion(oEnv, oOrder)) {

			return;

		}

		// New orders have no earlier dates to compare, so nothing is registered for them.
		if (oOrder.isNewRecord())
			return;

		boolean bTaskQDateToBePushed = false;

		if (oOrder.hasAttributeChanged("", "OrderDate"))
			bTaskQDateToBePushed = true;

		// Scanning stops at the first changed line date or order date. The line list is only
		// consulted if it is already loaded.
		if (!bTaskQDateToBePushed && oOrder.isOrderLineListLoaded()) {

			Iterator itr = oOrder.getOrderLineList().iterator();

			while (itr.hasNext() && !bTaskQDateToBePushed) {

				YFS_Order_Line oLine = (YFS_Order_Line) itr.next();

				if (oLine.hasAttributeChanged("", "ReqShipDate")
						|| oLine.hasAttributeChanged("", "ReqDeliveryDate")) {

					bTaskQDateToBePushed = true;
					break;

				}

				if (!bTaskQDateToBePushed && oLine.isOrderDateListLoaded()) {

					Iterator itr1 = oLine.getOrderDateList().iterator();

					while (itr1.hasNext()) {

						YFS_Order_Date oDate = (YFS_Order_Date) itr1.next();

						if (oDate.hasAttributeSinceCheckPoint("")) {
							bTaskQDateToBePushed = true;
							break;
						}

					}

				}

			}

		}

		if (bTaskQDateToBePushed) {

			YFSOrderTransactionDependencyEvaluator
					.registerDateChangesForOrder(oEnv, oOrder);
		}

	}

	public static void setBundleQuantities(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSOrderGraph graph) {

		// The header flag makes this run at most once per header object. It is set before
		// propagation, so a failure part way through still leaves it set.
		if (YFCCommon.equals(
				oOrderHeader
						.getAttribute("BundleQuantityComputed"),
				"Y")) {
			return;
		}

		if (!quantityComputationNeeded(oEnv, oOrderHeader)) {
			return;
		}

		oOrderHeader.setAttribute("BundleQuantityComputed", "Y");

		Collection oNodeList = graph.getNodes();

		Iterator i = oNodeList.iterator();
		while (i.hasNext()) {
			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
			YFS_Order_Line oLine = oNode.getOrderLine();
			// Only top-level bundle parents start the walk. Nested bundles are reached through
			// recursion.
			if (YFCCommon.equals(oLine.getKit_Code(), "BUNDLE")
					&& YFCCommon.isVoid(oLine
							.getBundle_Parent_Order_Line_Key())) {

				if (oLine.isNewRecord()) {
					propagateBundleParentQtyDownForNewLine(oEnv, oLine);
				} else {
					propagateBundleParentQtyDown(oEnv, oLine);
				}

			}
		}

		// Quantities go down from the parents first, then back up from the components, so that
		// parent qtys reflect any component-driven rounding.
		propagateComponentQtyToBundleParent(oEnv, oOrderHeader, graph);

	}

	public static void propagateComponentQtyToBundleParent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSOrderGraph graph) {
		Collection oNodeList = graph.getNodes();

		Iterator i = oNodeList.iterator();
		while (i.hasNext()) {

			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();

			YFS_Order_Line oLine = oNode.getOrderLine();

			if (YFCCommon.equals(oLine.getKit_Code(), "BUNDLE")
					&& YFCCommon.isVoid(oLine
							.getBundle_Parent_Order_Line_Key())) {

				if (!oLine.isNewRecord()) {
					propagateComponentQtyUp(oEnv, oNode);
				}

				// for a new drop-ship bundle, derive the parent qty from its
				// components as well
				if (oLine.isNewRecord()
						&& YFCCommon.equals(oLine.getOrder().getChain_Type(),
								"DROP_SHIP")) {
					propagateComponentQtyUp(oEnv, oNode);

				}

			}

		}
	}

	private static void propagateBundleParentQtyDownForNewLine(YFSContext oEnv,
			YFS_Order_Line oLine) {

		// Do not change component qty in dropship scenario
		if (oLine.isNewRecord()
				&& YFCCommon.equals(oLine.getOrder().getChain_Type(),
						"DROP_SHIP")) {
			return;
		}

		List componentList = oLine.getBundleComponentLineList();

		Iterator itr = componentList.iterator();

		while (itr.hasNext()) {

			YFS_Order_Line oCompLine = (YFS_Order_Line) itr.next();

			if (YFCCommon.equals(oCompLine.getItem_Group_Code(),
					"PROD")) {

				// For a new bundle the component qty is set outright to parent times kit qty, with
				// negative results clamped to 0. Out-of-ratio components keep their own qty unless
				// it exceeds parent times kit qty, which is an error, or the parent is zero.
				if (oCompLine.getKit_Qty() != null) {
					if (!oCompLine.isBundleComponentOutOfRatio()) {
						oCompLine.setOrdered_Qty(oLine.getOrdered_Qty()
								* oCompLine.getKit_Qty());
						if (oCompLine.getOrdered_Qty() <= 0.0) {
                        	oCompLine.setOrdered_Qty(0.0);
                        }
					} else {
						
						// if parent qty is zero, then make component qty also
						// as zero
						if (oLine.getOrdered_Qty() <= 0.0) {
							oCompLine.setOrdered_Qty(0.0);
						}
						// if this computed qty is less than already set qty
						// then that is invalid condition
						else if (oLine.getOrdered_Qty()
								* oCompLine.getKit_Qty() < oCompLine
								.getOrdered_Qty()) {

							YFCException oEx = new YFCException(
									"OMP79_0024");
							oEx.setAttribute("TransactionalLineId",
									oLine.getTransactional_Line_Id());
							oEx.setAttribute("OrderLineKey",
									oLine.getOrder_Line_Key());
							oEx.setAttribute("PrimeLineNo",
									String.valueOf(oLine.getPrime_Line_No()));
							oEx.setAttribute("SubLineNo",
									String.valueOf(oLine.getSub_Line_No()));
							oEx.setAttribute("OrderedQty",
									String.valueOf(oLine.getOrdered_Qty()));
							throw oEx;

						}
					}
				}

			}

			// The recursion covers nested bundles at any depth. It stays on the new-line path even
			// if the nested line is not new.
			if (YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {
				propagateBundleParentQtyDownForNewLine(oEnv, oCompLine);
			}
		}

	}

	public static void propagateBundleParentQtyDown(YFSContext oEnv,
			YFS_Order_Line oLine) {

		double dChangeInQty = 0.0;
		double dOldQty = 0.0;
		Double oldValue = (Double) oLine.getOldValue("", "OrderedQty");
		if (oldValue != null) {
			dOldQty = oldValue.doubleValue();
			dChangeInQty = oLine.getOrdered_Qty() - dOldQty;
		}

		// Do not change component qty in dropship scenario
		if (oLine.isNewRecord()
				&& YFCCommon.equals(oLine.getOrder().getChain_Type(),
						"DROP_SHIP")) {
			return;
		}

		List componentList = oLine.getBundleComponentLineList();

		Iterator itr = componentList.iterator();

		while (itr.hasNext()) {

			YFS_Order_Line oCompLine = (YFS_Order_Line) itr.next();

			// Components are adjusted only by the delta from the old OrderedQty. When there is no
			// old value (delta 0), only the nested recursion below runs.
			if (dChangeInQty != 0.0) {

				// A parent reduced to zero zeroes each component regardless of kit qty or group
				// code.
				if (YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0.0)) {

					oCompLine.setOrdered_Qty(0.0);

				} else if (YFCCommon.equals(oCompLine.getItem_Group_Code(),
						"PROD")) {

					if (oCompLine.getKit_Qty() != null) {
						// A component whose qty was changed explicitly in this same call keeps the
						// caller's value.
						if (!oCompLine
								.hasAttributeChanged("", "OrderedQty")) {

							if (!YFCCommon.isVoid(oCompLine
									.getOrig_Order_Line_Key()))
								continue; // split line qty is not modified here

							// Growth is delta times kit qty. Example: parent 2→5 with kit qty 3
							// adds 9 to the component.
							if (dChangeInQty > 0.0) {
								// increase ordered qty
								oCompLine
										.setOrdered_Qty(oCompLine
												.getOrdered_Qty()
												+ dChangeInQty
												* oCompLine.getKit_Qty());

							} else {
								// decrease ordered qty
								double dRemaining = setReducedQty(oEnv,
										oLine, oCompLine, dChangeInQty
												* oCompLine.getKit_Qty());

								// Leftover is tolerated only when the parent and all its
								// same-kit-qty split lines are already at zero.
								if (dRemaining > 0.0
										&& !isEverythingCancelled(oEnv, oLine)) {
									YFCException oEx = new YFCException(
											"YFS10131");
									oEx.setAttribute("OrderHeaderKey",
											oCompLine.getOrder()
													.getOrder_Header_Key());
									oEx.setAttribute("OrderLineKey",
											oCompLine.getOrder_Line_Key());
									oEx.setAttribute("ItemID", oCompLine
											.getItem_Id());
									oEx.setAttribute("QtyToBeChanged", String
											.valueOf(-1.0
													* dChangeInQty
													* oCompLine.getKit_Qty()
															.doubleValue()));
									oEx.setAttribute("QtyNotAvailable", String
											.valueOf(dRemaining));
									throw oEx;
								}
							}
						}
					}
				}
			}

			// go for recursion to look for any nested bundle product
			if (YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {

				if (oCompLine.isNewRecord()) {
					propagateBundleParentQtyDownForNewLine(oEnv, oCompLine);
				} else {
					propagateBundleParentQtyDown(oEnv, oCompLine);
				}

			}

		}
	}

	private static void propagateComponentQtyUp(YFSContext oEnv,
			YFSOrderGraphNode oNode) {

		YFS_Order_Line oLine = oNode.getOrderLine();

		// skip a line whose own qty was changed, except in case of dropship
		if (oLine.hasAttributeChanged("", "OrderedQty")
				&& !YFCCommon.equals(oLine.getOrder().getChain_Type(),
						"DROP_SHIP")) {
			return;
		}

		Collection edges = oNode.getChildEdges();

		// -1 marks that no usable edge was seen. minQty starts high so the first edge qty always
		// replaces it.
		double qty = -1;
		double minQty = Integer.MAX_VALUE;
		Double oEdgeQty = null;

		boolean bAllComponentMaintainsKitQty = true;

		Iterator itr = edges.iterator();
		while (itr.hasNext()) {
			YFSOrderGraphEdge graphEdge = (YFSOrderGraphEdge) itr.next();
			// Only edges of type 5 are followed here. All other child edge types are ignored when
			// deriving the parent qty.
			if (YFCCommon.equals(graphEdge.getEdgeType(), 5L)) {
				YFSOrderGraphNode childNode = (YFSOrderGraphNode) graphEdge
						.getChildNode();
				YFS_Order_Line childLine = childNode
						.getOrderLine();

				if (cat.isDebugEnabled())
					cat.debug("+++++++++++++++++++"
							+ childLine.getItem_Id()
							+ ":"
							+ oLine.getItem_Id()
							+ ":"
							+ ((YFSOrderGraphNode) graphEdge.getParentNode())
									.getOrderLine().getItem_Id());

				// do not consider split lines
				if (!YFCCommon.isVoid(childLine.getOrig_Order_Line_Key()))
					continue;

				oEdgeQty = getQtyFromEdge(oEnv, graphEdge);

				if (cat.isDebugEnabled())
					cat.debug("+++++++++++++++++++" + oLine.getItem_Id()
							+ ":" + oEdgeQty);

				if (oEdgeQty != null) {
					if (oEdgeQty.doubleValue() > qty)
						qty = oEdgeQty.doubleValue();
					if (oEdgeQty.doubleValue() < minQty)
						minQty = oEdgeQty.doubleValue();
				} else {
					bAllComponentMaintainsKitQty = false;
				}
			}

		}
		// When component demands differ, one exceeds the parent's current qty and is above the
		// smallest, so the set is mixed. That is rejected outside drop-ship rather than raising
		// the parent to the maximum.
		if (qty != -1) {

			// do not allow if one component is allowed in multiple and
			// other component is with exact qty
			if (qty > oLine.getOrdered_Qty() && minQty < qty
					&& !YFCCommon.equals(oLine.getOrder().getChain_Type(),
							"DROP_SHIP")) {

				YFCException oEx = new YFCException(
						"OMP79_0019");
				oEx.setAttribute("TransactionalLineId", oLine
						.getTransactional_Line_Id());
				oEx.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				oEx
						.setAttribute("PrimeLineNo", String.valueOf(oLine
								.getPrime_Line_No()));
				oEx
						.setAttribute("SubLineNo", String.valueOf(oLine
								.getSub_Line_No()));
				oEx.setAttribute("OrderedQty", String.valueOf(oLine
						.getOrdered_Qty()));
				throw oEx;

			}
			// there are components and among all maximum qty = 0 and all
			// components are bundle components OR
			// qty is greater than 0
			if ((qty == 0.0 && bAllComponentMaintainsKitQty) || qty != 0.0) {

				oLine.setOrdered_Qty(qty);

			}
		}

		if (cat.isDebugEnabled())
			cat.debug("************************" + oLine.getItem_Id()
					+ ":" + oLine.getOrdered_Qty());
	}

	private static Double getQtyFromEdge(YFSContext oEnv,
			YFSOrderGraphEdge graphEdge) {
		double qty = -1;
		double minQty = Integer.MAX_VALUE;

		Double oEdgeQty = null;

		YFSOrderGraphNode childNode = (YFSOrderGraphNode) graphEdge
				.getChildNode();
		YFS_Order_Line childLine = childNode.getOrderLine();

		// A nested bundle child is first recomputed from its own components, by recursion. Its
		// ordered qty is then converted into units of the parent above it.
		if (YFCCommon.equals(childLine.getKit_Code(), "BUNDLE")) {
			Collection edges = childNode.getChildEdges();
			cat.debug("ChildLine.ItemID=%s", childLine.getItem_Id());
			boolean bAllComponentMaintainsKitQty = true;
			Iterator itr = edges.iterator();
			while (itr.hasNext()) {
				YFSOrderGraphEdge childEdge = (YFSOrderGraphEdge) itr.next();
				if (YFCCommon.equals(childEdge.getEdgeType(),
						5L)) {
					oEdgeQty = getQtyFromEdge(oEnv, childEdge);
					if (oEdgeQty != null) {
						if (oEdgeQty.doubleValue() > qty)
							qty = oEdgeQty.doubleValue();
						if (oEdgeQty.doubleValue() < minQty)
							minQty = oEdgeQty.doubleValue();
					} else {
						bAllComponentMaintainsKitQty = false;
					}
				}
			}
			if (cat.isDebugEnabled())
				cat.debug("XXXXXX" + childLine.getItem_Id() + ":"
						+ childLine.getOrdered_Qty() + ":"
						+ childLine.getAction());

			if (qty != -1) {

				// do not allow if one component is allowed in multiple and
				// other component is with exact qty
				if (qty > childLine.getOrdered_Qty()
						&& minQty < qty
						&& !YFCCommon.equals(childLine.getOrder()
								.getChain_Type(), "DROP_SHIP")) {
					YFCException oEx = new YFCException(
							"OMP79_0019");
					oEx.setAttribute("TransactionalLineId", childLine
							.getTransactional_Line_Id());
					oEx.setAttribute("OrderLineKey", childLine
							.getOrder_Line_Key());
					oEx.setAttribute("PrimeLineNo", String
							.valueOf(childLine.getPrime_Line_No()));
					oEx
							.setAttribute("SubLineNo", String
									.valueOf(childLine.getSub_Line_No()));
					oEx.setAttribute("OrderedQty", String
							.valueOf(childLine.getOrdered_Qty()));
					throw oEx;
				}

				// there are components and among all maximum qty = 0 and all
				// components are bundle components OR
				// qty is greater than 0
				if ((qty == 0.0 && bAllComponentMaintainsKitQty)
						|| qty != 0.0) {

					childLine.setOrdered_Qty(qty);

				}
			}
		}

		oEdgeQty = null;

		if (childLine.getKit_Qty() != null) {

			if (childLine.getSplit_Qty() > 0.0) {

				// kit qty is there it is component,
				// if split then fetch and consider all split lines
				double dChildQty = 0.0;
				List splitLines = getSplitLinesNLevel(oEnv, childLine, false);
				Iterator itr = splitLines.iterator();
				while (itr.hasNext()) {
					// the split lines' qty also counts towards the parent qty
					YFS_Order_Line splitLine = (YFS_Order_Line) itr.next();
					if (splitLine.getKit_Qty() == null) // split lines without a kit qty are skipped
						continue;
					dChildQty = dChildQty + splitLine.getOrdered_Qty()
							/ splitLine.getKit_Qty();
				}

				// Each split line contributes its ordered qty divided by its own kit qty, in
				// parent units. The ceiling is taken once over the whole sum. Example: kit qty 2,
				// this line 3, split lines 4/2 gives 3/2 + 2 = 3.5, so the edge reports 4 parent
				// units.
				double dParentQty = Math.ceil((double) childLine
						.getOrdered_Qty()
						/ (double) childLine.getKit_Qty() + dChildQty);
				oEdgeQty = new Double(dParentQty);

			} else {

				// Rounds up, so a partial kit still counts as a whole parent unit. Example:
				// ordered 5 with kit qty 2 gives 3.
				oEdgeQty = new Double(Math.ceil((double) childLine
						.getOrdered_Qty() / (double) childLine.getKit_Qty()));
			}

		} else if (childLine.getOrdered_Qty() == 0.0) {

			oEdgeQty = new Double(0.0);

		}

		return oEdgeQty;
	}

	// checks whether the ordered qty of any bundle parent or component line
	// has changed since the checkpoint
	private static boolean quantityComputationNeeded(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {

		if (!oOrderHeader.isOrderLineListLoaded()) {
			return false;
		}

		Iterator itr = oOrderHeader.getOrderLineList().iterator();

		while (itr.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			if (oLine.isBundleComponent() || oLine.isBundleParent()) {
				// Only bundle parent or component lines whose OrderedQty changed since the
				// checkpoint trigger recomputation. If the line list is not loaded, this returns
				// false.
				if (oLine.hasAttributeSinceCheckPoint("OrderedQty")) {
					return true;
				}
			}
		}

		return false;

	}

	public static void createInvoiceForBundleParentIfRequired(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {

		if (!oOrderHeader.isOrderLineListLoaded()) {

			return;
		}

		boolean bCreateInvoice = OMPBundleInvoiceQtyCalculator
				.shouldInvoiceQtyBeComputed(oEnv, oOrderHeader);

		if (!bCreateInvoice) {

			return;
		}

		Map lineQtyMap = OMPBundleInvoiceQtyCalculator
				.getAddnlInvoicedQtyForBundleLines(oEnv, oOrderHeader);

		// An invoice is created only when at least one bundle line has an additional invoiced qty.
		if (lineQtyMap != null && lineQtyMap.size() > 0) {

			OMPBundleInvoice.createInvoiceForBundleLine(oEnv, oOrderHeader,
					lineQtyMap);
		}

	}

	private static boolean isEverythingCancelled(YFSContext oEnv,
			YFS_Order_Line oLine) {

		// Only zero or negative qty counts as cancelled. The split check uses only same-kit-qty
		// splits.
		if (oLine.getOrdered_Qty() > 0.0)
			return false;

		List splitLines = getSplitLines(oEnv, oLine, true);

		Iterator itr2 = splitLines.iterator();

		while (itr2.hasNext()) {

			YFS_Order_Line splitLine = (YFS_Order_Line) itr2.next();
			if (splitLine.getOrdered_Qty() > 0.0)
				return false;

		}

		return true;

	}

	private static double setReducedQty(YFSContext oEnv,
			YFS_Order_Line bundleParent, YFS_Order_Line oCompLine,
			double dChangeInQty) {

		// Clamped to the requested amount. The remainder spills recursively onto split lines that
		// have the same kit qty, stopping once it reaches zero.
		double dCancellableQty = howMuchCanBeCancelled(oEnv, oCompLine);

		double dQtyToBeCancelled = -1.0 * dChangeInQty;

		// Example: requested 6, cancellable 4: the line drops by 4 and 2 goes to the split lines.
		if (dCancellableQty > dQtyToBeCancelled)
			dCancellableQty = dQtyToBeCancelled;

		// We can reduce that much qty from the orig line
		oCompLine.setOrdered_Qty(oCompLine.getOrdered_Qty() - dCancellableQty);

		double dRemainingQty = dQtyToBeCancelled - dCancellableQty;

		if (dRemainingQty <= 0.0)
			return 0.0;

		if (oCompLine.getSplit_Qty() > 0.0) {

			List splitLines = getSplitLines(oEnv, oCompLine, true);

			Iterator itr2 = splitLines.iterator();

			while (itr2.hasNext() && dRemainingQty > 0.0) {

				YFS_Order_Line splitLine = (YFS_Order_Line) itr2.next();

				dRemainingQty = setReducedQty(oEnv, bundleParent, splitLine,
						-1.0 * dRemainingQty);

			}
		}

		return dRemainingQty;

	}

	private static double howMuchCanBeCancelled(YFSContext oEnv,
			YFS_Order_Line oCompLine) {
		double dOpenQty = YFSOrderLineGetXMLHelper.getModificationQuantity(
				oEnv, oCompLine, "CANCEL", "ORDER_LINE",
				oCompLine.getStatusCollection(), true);

		return dOpenQty;
	}

	private static List getSplitLines(YFSContext oEnv, YFS_Order_Line oCompLine, boolean bCompareKitQty) {

		List splitLineList = new ArrayList();

		List lineList = oCompLine.getOrder().getOrderLineList();

		Iterator itr = lineList.iterator();

		YFS_Order_Line oLine;

		while (itr.hasNext()) {

			oLine = (YFS_Order_Line) itr.next();

			// Only direct splits are found here, matched on Orig_Order_Line_Key. With
			// bCompareKitQty, a line where either kit qty is null is excluded.
			if (YFCCommon.equals(oLine.getOrig_Order_Line_Key(), oCompLine.getOrder_Line_Key())) {

				// splits with same kit qty
				if (bCompareKitQty) {

					if (oCompLine.getKit_Qty() != null && oLine.getKit_Qty() != null
							&& oCompLine.getKit_Qty().doubleValue() == oLine.getKit_Qty().doubleValue()) {
						splitLineList.add(oLine);
					}
				}

				// regardless of the kit qty, include the line
				else {

					splitLineList.add(oLine);

				}

			}

		}

		return splitLineList;

	}

}
