package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.invoice.OMPBundleInvoice;
import com.pelmevel.omp.business.order.invoice.OMPBundleInvoiceQtyCalculator;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.customdbhelper.YFSOrderLineGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSOrderValidationIterator extends YFSOrderIterator
	implements
		YFSConsts,
		YFSAPILiterals,
		OMPErrorCodes,
		OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderValidationIterator.class);

	/**
	 * Works out how many units of the edge's parent this child line accounts for, recursing
	 * through nested bundles. Returns null when the child has no kit quantity and a nonzero
	 * ordered quantity.
	 */
	private static Double getQtyFromEdge(YFSContext oEnv,
			YFSOrderGraphEdge graphEdge) {
		YFSOrderGraphNode childNode = (YFSOrderGraphNode) graphEdge
				.getChildNode();
		YFS_Order_Line childLine = childNode.getOrderLine();
		if (YFCCommon.equals(childLine.getKit_Code(), "BUNDLE")) {
			Collection edges = childNode.getChildEdges();
			// -1 marks "no type 5 child edge gave a quantity"; minQty starts high so the first
			// real value replaces it.
			double qty = -1;
			double minQty = Integer.MAX_VALUE;
			cat.debug("XXXXXXXXXXXXXXXXX" + childLine.getItem_Id());
			boolean bAllComponentMaintainsKitQty = true;
			for (Iterator itr = edges.iterator(); itr.hasNext();) {
				YFSOrderGraphEdge childEdge = (YFSOrderGraphEdge) itr.next();
				// Only edges of type 5 count toward the bundle's derived quantity.
				if (YFCCommon.equals(childEdge.getEdgeType(), 5L)) {
					Double edgeQty = getQtyFromEdge(oEnv, childEdge);
					if (edgeQty != null) {
						if (edgeQty.doubleValue() > qty) {
							qty = edgeQty.doubleValue();
						}
						if (edgeQty.doubleValue() < minQty) {
							minQty = edgeQty.doubleValue();
						}
					} else {
						bAllComponentMaintainsKitQty = false;
					}
				}

			}

			cat.debug("XXXXXX" + childLine.getItem_Id() + ":"
					+ childLine.getOrdered_Qty() + ":" + childLine.getAction());

			// The largest component-derived quantity becomes this bundle's ordered quantity. It is
			// rejected when it exceeds the current quantity while other components imply less,
			// unless the order's chain type is DROP_SHIP.
			if (qty != -1) {
				if (qty > childLine.getOrdered_Qty()
						&& minQty < qty
						&& !YFCCommon.equals(childLine.getOrder()
								.getChain_Type(), "DROP_SHIP")) {
					YFCException ex = new YFCException("OMP79_0019");
					ex.setAttribute("TransactionalLineId", childLine
							.getTransactional_Line_Id());
					ex.setAttribute("OrderLineKey", childLine
							.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(childLine
							.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(childLine
							.getSub_Line_No()));
					ex.setAttribute("OrderedQty", String.valueOf(childLine
							.getOrdered_Qty()));
					throw ex;
				}
				// A derived zero is applied only when every component produced a quantity; any
				// nonzero value is always applied.
				if ((qty == 0) && bAllComponentMaintainsKitQty
						|| (qty != 0)) {
					childLine.setOrdered_Qty(qty);
				}

			}
		}

		// Parent units are rounded up per line: ordered 5 with kit quantity 2 gives ceil(2.5) = 3.
		if (childLine.getKit_Qty() != null) {
			if (childLine.getSplit_Qty() > 0) {
				double dParentQty = Math.ceil(childLine.getOrdered_Qty()
						/ childLine.getKit_Qty().doubleValue());
				// Splits at every depth are summed, each rounded separately. Splits without a kit
				// quantity add nothing.
				List splitLines = getSplitLinesNLevel(oEnv, childLine, false);
				for (Iterator itr2 = splitLines.iterator(); itr2.hasNext();) {
					YFS_Order_Line splitLine = (YFS_Order_Line) itr2.next();
					if (splitLine.getKit_Qty() == null) {
						continue;
					}
					dParentQty += Math.ceil(splitLine.getOrdered_Qty()
							/ splitLine.getKit_Qty().doubleValue());
				}
				return new Double(dParentQty);
			} else {
				return new Double(Math.ceil(childLine.getOrdered_Qty()
						/ childLine.getKit_Qty().doubleValue()));
			}
		} else if (childLine.getOrdered_Qty() == 0.0) {
			return new Double(0);
		}
		return null;
	}

	private static boolean quantityComputationNeeded(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// Without the loaded line list there is nothing to compare, so no recomputation is
		// reported.
		if (!oOrderHeader.isOrderLineListLoaded()) {
			return false;
		}
		for (Iterator itr = oOrderHeader.getOrderLineList().iterator(); itr
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			if ((oLine.isBundleComponent() || oLine.isBundleParent())) {
				// Recomputation is needed only if a bundle parent or component changed its ordered
				// quantity since the checkpoint.
				if (oLine.hasAttributeSinceCheckPoint("OrderedQty")) {
					return true;
				}
			}
		}
		return false;
	}

	public static void createInvoiceForBundleParentIfRequired(
			YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		if (!oOrderHeader.isOrderLineListLoaded()) {
			return;
		}
		final boolean bCreateInvoice = OMPBundleInvoiceQtyCalculator
				.shouldInvoiceQtyBeComputed(oEnv, oOrderHeader);

		if (!bCreateInvoice) {
			return;
		}
		final Map lineQtyMap = OMPBundleInvoiceQtyCalculator
				.getAddnlInvoicedQtyForBundleLines(oEnv, oOrderHeader);

		// Null or empty means there is no additional quantity to invoice.
		if (lineQtyMap == null || lineQtyMap.size() <= 0) {
			return;
		}

		OMPBundleInvoice.createInvoiceForBundleLine(oEnv, oOrderHeader,
				lineQtyMap);
	}

	private static boolean isEverythingCancelled(YFSContext oEnv,
			YFS_Order_Line oLine) {
		// Is parent line cancelled?
		if (oLine.getOrdered_Qty() > 0)
			return false;

		// Are all split lines, if any, cancelled?
		List splitLines = getSplitLines(oEnv, oLine, true);
		// Only direct splits with the same kit quantity are checked, not deeper splits.
		for (Iterator itr = splitLines.iterator(); itr.hasNext();) {
			YFS_Order_Line splitLine = (YFS_Order_Line) itr.next();
			if (splitLine.getOrdered_Qty() > 0)
				return false;
		}
		return true;
	}

	private static double setReducedQty(YFSContext oEnv,
			YFS_Order_Line bundleParent, YFS_Order_Line oCompLine,
			double dChangeInQty) {
		// Cancels as much as this line allows, capped at the requested amount. dChangeInQty is
		// expected to be negative.
		double dCancellableQty = howMuchCanBeCancelled(oEnv, oCompLine);
		double dQtyToBeCancelled = -1.0 * dChangeInQty;
		if (dCancellableQty > dQtyToBeCancelled) {
			dCancellableQty = dQtyToBeCancelled;
		}
		oCompLine.setOrdered_Qty(oCompLine.getOrdered_Qty()
				- dCancellableQty);
		// Example: change -5 with 3 cancellable reduces this line by 3, and the remaining 2 is
		// pushed down to its matching-kit-quantity splits in order.
		double dRemainingQty = dQtyToBeCancelled - dCancellableQty;
		if (dRemainingQty <= 0) {
			return 0;
		}
		if (oCompLine.getSplit_Qty() > 0) {
			List splitLines = getSplitLines(oEnv, oCompLine, true);
			for (Iterator itr2 = splitLines.iterator(); itr2.hasNext()
					&& dRemainingQty > 0;) {
				YFS_Order_Line splitLine = (YFS_Order_Line) itr2.next();
				dRemainingQty = setReducedQty(oEnv, bundleParent, splitLine,
						-dRemainingQty);
			}
		}
		return dRemainingQty;
	}

	private static double howMuchCanBeCancelled(YFSContext oEnv,
			YFS_Order_Line oCompLine) {

		final double dOpenQty = YFSOrderLineGetXMLHelper
				.getModificationQuantity(oEnv, oCompLine, "CANCEL",
						"ORDER_LINE", oCompLine.getStatusCollection());
		return dOpenQty;
	}

	private static List getSplitLines(YFSContext oEnv,
			YFS_Order_Line oCompLine, boolean bCompareKitQty) {

		List splitLineList = new ArrayList();
		final List lineList = oCompLine.getOrder().getOrderLineList();
		for (Iterator itr = lineList.iterator(); itr.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			// A split is any line on the same order whose original line key is this line's key.
			if (YFCCommon.equals(oLine.getOrig_Order_Line_Key(), oCompLine
					.getOrder_Line_Key())) {
				// With bCompareKitQty, both kit quantities must be non-null and equal.
				if (bCompareKitQty) {
					if (oCompLine.getKit_Qty() != null
							&& oLine.getKit_Qty() != null
							&& oCompLine.getKit_Qty().doubleValue() == oLine
									.getKit_Qty().doubleValue()) {
						splitLineList.add(oLine);
					}
				} else {
					splitLineList.add(oLine);
				}
			}
		}
		return splitLineList;
	}

	// This is a recursive function to get splits at N level
	public static List getSplitLinesNLevel(YFSContext oEnv,
			YFS_Order_Line oCompLine, boolean bCompareKitQty) {

		// Direct splits come first in the result, followed by each split's descendants. Recursion
		// happens only where split quantity is positive.
		List splitLineList = getSplitLines(oEnv, oCompLine, bCompareKitQty);
		List splitNLevelList = new ArrayList();
		splitNLevelList.addAll(splitLineList);
		for (Iterator itr = splitLineList.iterator(); itr.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			if (oLine.getSplit_Qty() > 0) {
				List temp = getSplitLinesNLevel(oEnv, oLine, bCompareKitQty);
				splitNLevelList.addAll(temp);
			}
		}

		return splitNLevelList;
	}

	@Override
	protected Object doHoldTypeActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Hold_Type oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		cat.beginTimer("doHoldTypeActions");
		cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());

		YFS_Hold_Type oHT = oInstance.getHoldType();
		if (oHT == null) {
			YFCException ex = new YFCException("OMP11035");
			ex.setAttribute("EnterpriseCode", oOrderHeader
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("DocumentType", oOrderHeader
					.getDocument_Type());
			ex.setAttribute("HoldType", oInstance.getHold_Type());
			throw ex;
		}

		// The modification type goes on the line when the hold is line-level, otherwise on the
		// header.
		if (oInstance.isNewRecord() || oInstance.hasChanged()
				|| YFCCommon.equals(oInstance.getAction(), "REMOVE")) {
			if (oOrderLine != null) {
				oOrderLine.addModType("HOLD_TYPE");
			} else {
				oOrderHeader.addModType("HOLD_TYPE");
			}
		}
		// Prevented fields are enforced only on existing records.
		if (!oInstance.isNewRecord() && oInstance.hasChanged()
				&& oInstance.getChangedAttributes().length > 0) {
			final String[] changedAttrs = oInstance.getChangedAttributes();
			for (int j = 0; j < changedAttrs.length; j++) {
				final String name = changedAttrs[j];
				if (oInstance.isPreventedField(name)) {
					YFCException ex = new YFCException("YFS10415");
					ex.setAttribute("Name", name);
					ex.setAttribute("ModificationLevel", "ORDER_LINE");
					throw ex;
				}
			}
		}

		// An empty name matches any attribute changed since the checkpoint.
		if (oInstance.hasAttributeSinceCheckPoint("")) {
			oInstance.setTransaction_Id(YFSManageOrderUtils
					.getTransactionId(oEnv, oOrderHeader));
		}
		// A REMOVE action is checked second, so it wins over the CREATE default when both apply.
		if (YFCCommon.isVoid(oInstance.getStatus())) {
			if (oInstance.isNewRecord()
					|| YFCCommon.equals(oInstance.getAction(), "CREATE")) {
				oInstance.setStatus("1100");
			}
			if (YFCCommon.equals(oInstance.getAction(), "REMOVE")) {
				oInstance.setStatus("1300");
			}

		}
		// The hold type's level must match where the hold is applied
		if (YFCCommon.equals(oInstance.getHoldType().getHold_Level(),
				"ORDER")
				&& oOrderLine != null
				|| YFCCommon.equals(oInstance.getHoldType().getHold_Level(),
						"ORDER_LINE")
				&& oOrderLine == null) {

			// The hold's level does not match where it was applied; line keys are added only for
			// line-level attempts.
			YFCException ex = new YFCException("OMP80_0020");
			ex.setAttribute("HoldType", oInstance.getHoldType().getHold_Type());
			ex.setAttribute("HoldLevel", oInstance.getHoldType().getHold_Level());
			if (oOrderLine != null) {
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(
						oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(
						oOrderLine.getSub_Line_No()));
			}
			throw ex;
		}
		cat.endTimer("doHoldTypeActions");
		return null;

	}

	public static boolean validateOrderQuantityLimit(
			YFS_Order_Header oOrderHeader, boolean validateAPIMode) {

		cat.beginTimer("validateOrderQuantityLimit");
		boolean isSuccessful = true;
		// Validate new non-draft orders, drafts being confirmed, or when
		// validation is requested explicitly
		if ((oOrderHeader.isNewRecord() && !YFCCommon.equals(oOrderHeader
				.getDraft_Order_Flag(), "Y"))
				|| oOrderHeader.draftBeingConfirmed()
				|| validateAPIMode) {

			if (YFCCommon.isVoid(oOrderHeader.getOrderQtyMinMaxStructMap())
					|| oOrderHeader.getOrderQtyMinMaxStructMap().isEmpty()) {
				// If min/max structure does not exist, return true
				return true;
			}

			// For each item within the structure map, perform minimum and
			// maximum order quantity validation
			final Map<String, YFSOrderUtil.YFSOrderQtyMinMaxStruct> mOrdQtyMinMaxStruct = oOrderHeader
					.getOrderQtyMinMaxStructMap();
			final Set<String> itemKeySet = mOrdQtyMinMaxStruct.keySet();
			// Min and max are both checked for every item, without stopping at the first failure,
			// so every breach is recorded.
			for (Iterator<String> i = itemKeySet.iterator(); i.hasNext();) {
				final String sKey = (String) i.next();
				final YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct = 
					(YFSOrderUtil.YFSOrderQtyMinMaxStruct) mOrdQtyMinMaxStruct
						.get(sKey);

				// If at least one order line has "Quantity Limit Overridden"
				// set to "Y", bypass validation. Allow the order to be placed.
				if (!isItemQtyLimitOverridden(oStruct.getOrderLineList())) {
					// Perform minimum order quantity validation
					if (!performMinOrdQtyValidation(oStruct, validateAPIMode)) {
						isSuccessful = false;
					}

					// Perform maximum order quantity validation
					if (!performMaxOrdQtyValidation(oStruct, validateAPIMode)) {
						isSuccessful = false;
					}
				}
			}
		}

		// Reset order quantity min/max structure map before proceeding
		oOrderHeader.resetOrderQtyMinMaxStructMap();

		cat.endTimer("validateOrderQuantityLimit");
		return isSuccessful;
	}

	private static boolean performMinOrdQtyValidation(
			YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct,
			boolean validateAPIMode) {

		// If the value of "Min Order Qty" of this item is zero, it is assumed
		// that the minimum order has not been set up. Therefore, do not perform
		// validation.
		final YFS_Item oItem = oStruct.getItem();
		// A limit of zero or less means none is configured.
		if (YFCDoubleUtils.lessThanEqualTo(oItem.getMin_Order_Quantity(), 0.00)) {
			return true;
		}

		if (YFCDoubleUtils.lessThan(oStruct.getTotalOrderedQty(), oItem
				.getMin_Order_Quantity())) {
			handleQtyLimitException(oStruct.getOrderLineList(),
					"OMP85_0056", "MinOrderQuantity",
					oItem.getMin_Order_Quantity(), oStruct.getTotalOrderedQty(),
					validateAPIMode);
			return false;
		} else {
			// Validation is successful
			return true;
		}
	}

	private static boolean performMaxOrdQtyValidation(
			YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct,
			boolean validateAPIMode) {

		// If the value of "Max Order Qty" of this item is zero, it is assumed
		// that the maximum order has not been set up. Therefore, do not perform
		// validation.
		final YFS_Item oItem = oStruct.getItem();
		// A limit of zero or less means none is configured.
		if (YFCDoubleUtils.lessThanEqualTo(oItem.getMax_Order_Quantity(), 0.00)) {
			return true;
		}

		if (YFCDoubleUtils.greaterThan(oStruct.getTotalOrderedQty(), oItem
				.getMax_Order_Quantity())) {
			handleQtyLimitException(oStruct.getOrderLineList(),
					"OMP85_0057", "MaxOrderQuantity",
					oItem.getMax_Order_Quantity(), oStruct.getTotalOrderedQty(),
					validateAPIMode);
			return false;
		} else {
			// Validation is successful
			return true;
		}
	}

	/**
	 * Nothing is thrown here. One exception per line in the group is attached to that line for the
	 * validator to report.
	 */
	private static void handleQtyLimitException(List<YFS_Order_Line> orderLineList,
			String errorCode, String allowedLimit, double orderQtyLimit,
			double totalQty, boolean validateAPIMode) {

		YFCException ex = null;
		Iterator<YFS_Order_Line> i = orderLineList.iterator();
		while (i.hasNext()) {
			YFS_Order_Line oLine = i.next();
			// Quantities are shown with four decimals: 12.5 becomes "12.5000".
			DecimalFormat oDF = new DecimalFormat("0.0000");

			ex = new YFCException(errorCode);
			ex.setAttribute("EnterpriseCode", oLine.getOrder()
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine
					.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("ItemGroupCode", oLine.getItem_Group_Code());
			ex.setAttribute(allowedLimit, oDF.format(orderQtyLimit));
			ex.setAttribute("TotalOrderedQty", oDF.format(totalQty));
			YFSOrderLineValidator.addValidationToOLMap(ex, oLine,
					validateAPIMode);
		}
	}

	/**
	 * A single overridden line exempts the whole item group.
	 */
	private static boolean isItemQtyLimitOverridden(List<YFS_Order_Line> oLineList) {
		Iterator<YFS_Order_Line> i = oLineList.iterator();

		while (i.hasNext()) {
			YFS_Order_Line oLine = i.next();
			if (!YFCCommon.isVoid(oLine.getOrderOverride())
					&& YFCCommon.equals(oLine.getOrderOverride()
							.getQuantity_Limit_Overridden(), "Y")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves the change in this order's total into the exchange order's pending transfer-in.
	 */
	public void changePendingTransferIn(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		double newValue = oOrderHeader.getTotal_Amount();
		Double temp = (Double) oOrderHeader.getOldValue("", "TotalAmount");
		double oldValue = 0;
		// With no recorded old total, the full new total counts as the change.
		if (temp != null)
			oldValue = temp.doubleValue();
		YFS_Order_Header exchangeOrder = oOrderHeader.getExchangeOrder();
		if (!YFCCommon.isVoid(exchangeOrder)) {
			String sDisassociateReturnAndExchange = YFSPaymentCommon
					.shouldDisassociatePaymentOfReturnAndExchange(oEnv,
							exchangeOrder);

			// Skipped only when the exchange order is advanced and payments are to be
			// disassociated.
			if (!exchangeOrder.isExchangeOrderAdvancedPP()
					|| !YFCCommon.equals(sDisassociateReturnAndExchange, "Y")) {

				if (exchangeOrder.paymentUpdateRequired(oEnv))
					exchangeOrder.setAuthorization_Expiration_Date(oEnv
							.getDBDate());

				// Floored at zero: old 100, new 80 and pending 15 gives max(0, 15 - 20) = 0.
				exchangeOrder.setPending_Transfer_In(YFCDoubleUtils.max(0.0,
						exchangeOrder.getPending_Transfer_In()
								+ (newValue - oldValue)));
				exchangeOrder.update();
			}
		}

	}

}
