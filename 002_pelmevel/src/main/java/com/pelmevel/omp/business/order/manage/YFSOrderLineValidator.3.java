package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

public class YFSOrderLineValidator extends YFCObject
		implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, 
		YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

	/**
	 * Runs its checks in a fixed order and throws on the first one that fails. Nothing is changed
	 * on the line, so a call that returns means every check passed.
	 */
	public void validateOrderedQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// The serial check fires only when OrderedQty or SerialNo changed in this call, so an
		// unchanged line keeps its quantity. With a serial number set, quantity 2 fails, while 0
		// and 1 pass.
		if (!YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0D)
				&& (oLine.hasAttributeChanged("", "OrderedQty") || oLine.hasAttributeChanged("", "SerialNo"))
				&& !YFCCommon.isVoid(oLine.getSerial_No()) && !YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 1D)) {
			// a line with a serial number may only have a quantity of 0 or 1
			YFCException ex = new YFCException("OMP11024");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			ex.setAttribute("SerialNo", oLine.getSerial_No());
			throw ex;
		}

		if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), 0d)) {
			// negative quantity on order line not allowed
			YFCException ex = new YFCException("YFS10276");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			throw ex;
		}
		// This is the change in ordered quantity in this call. Positive means an increase and
		// negative a decrease, and the checks below depend on that sign.
		double dChangedQty = oLine.getChangedQty("");

		// A split must lower this line's quantity. A change of zero is rejected as well as an
		// increase, and the change is reported as SplitQty.
		if (YFCDoubleUtils.greaterThanEqualTo(dChangedQty, 0d)
				&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)) {
			YFCException ex = new YFCException("YFS10396");
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("SplitQty", String.valueOf(dChangedQty));
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			throw ex;
		}

		// Either the line action or the order action being CANCEL is enough. A decrease or no
		// change is allowed.
		if (YFCDoubleUtils.greaterThan(dChangedQty, 0d)
				&& (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
						|| YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))) {
			// When the order attribute YFS_PEND_CHANGE_CANCELLATION is "Y", in any case, the
			// pending-change error code is used instead. A missing attribute keeps the default
			// code. The same switch is repeated for SHORT and for the action combinations below.
			String sErrorCode = "YFS10423";
			if ("Y".equalsIgnoreCase((String) oOrder.getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
				sErrorCode = "YFS85_0020";
			}
			// CANCEL not allowed when the ordered quantity is increased
			YFCException ex = new YFCException(sErrorCode);
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("ChangeInOrderedQty", String.valueOf(dChangedQty));
			ex.setAttribute("OrderAction", oOrder.getAction());
			ex.setAttribute("LineAction", oLine.getAction());
			throw ex;
		}
		if (YFCDoubleUtils.greaterThan(dChangedQty, 0d)
				&& (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)
						|| YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))) {
			String sErrorCode = "YFS10423";
			if ("Y".equalsIgnoreCase((String) oOrder.getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
				sErrorCode = "YFS85_0020";
			}
			// SHORT not allowed when the ordered quantity is increased
			YFCException ex = new YFCException(sErrorCode);
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("ChangeInOrderedQty", String.valueOf(dChangedQty));
			ex.setAttribute("OrderAction", oOrder.getAction());
			ex.setAttribute("LineAction", oLine.getAction());
			throw ex;
		}
		// Ordered quantity plus discrepancy may not fall below what was already invoiced. For
		// example, ordered 5, discrepancy 0 and invoiced 7 fails, while ordered 5, discrepancy 2
		// and invoiced 7 passes.
		if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty() + oLine.getTran_Discrepancy_Quantity(),
				oLine.getInvoiced_Qty())) {
			// The error code tells the two cases apart. A reduction made in this call gets one
			// code. A line already short without any reduction gets the other.
			if (YFCDoubleUtils.lessThan(dChangedQty, 0D)) {
				// ordered quantity plus discrepancy reduced below the invoiced quantity
				YFCException ex = new YFCException("YFS10492");
				ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
				ex.setAttribute("TranDiscrepancyQty", String.valueOf(oLine.getTran_Discrepancy_Quantity()));
				ex.setAttribute("InvoicedQuantity", String.valueOf(oLine.getInvoiced_Qty()));
				throw ex;
			} else {
				// ordered quantity plus discrepancy is below the invoiced quantity
				YFCException ex = new YFCException("YFS10493");
				ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
				ex.setAttribute("TranDiscrepancyQty", String.valueOf(oLine.getTran_Discrepancy_Quantity()));
				ex.setAttribute("InvoicedQuantity", String.valueOf(oLine.getInvoiced_Qty()));
				throw ex;

			}
		}

		// for LK and DPK kits the ordered quantity has to be a whole number
		if ((YFCUtils.equals("LK", oLine.getKit_Code()) || YFCUtils.equals("DPK", oLine.getKit_Code()))
				&& (oLine.getOrdered_Qty() - (int) (oLine.getOrdered_Qty()) > 0d)) {
			// This is reached when the quantity has a fractional part, e.g. 2.5 - (int) 2.5 = 0.5.
			// The cast truncates, which acts as floor here because negative quantities were
			// already rejected above.
			YFCException ex = new YFCException("YFS10447");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			ex.setAttribute("KitCode", oLine.getKit_Code());
			throw ex;
		}
	}

	/**
	 * Equality is allowed. For example, ordered 10 with discrepancy 0, invoiced 6 and settled 4
	 * passes, but settled 5 gives 11 > 10 and fails.
	 */
	public void validateSettledQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		if (YFCDoubleUtils.greaterThan(oLine.getSettled_Qty() + oLine.getInvoiced_Qty(),
				oLine.getOrdered_Qty() + oLine.getTran_Discrepancy_Quantity())) {
			// settled and invoiced quantity together exceed the ordered quantity plus discrepancy
			YFCException ex = new YFCException("YFS10494");
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			ex.setAttribute("TranDiscrepancyQty", String.valueOf(oLine.getTran_Discrepancy_Quantity()));
			ex.setAttribute("SettledQuantity", String.valueOf(oLine.getSettled_Qty()));
			throw ex;
		}
	}

	/**
	 * A settled quantity of zero skips the draft payment check entirely.
	 */
	public void validateSettledQtyForDraftOrder(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		if (!YFCDoubleUtils.equals(oLine.getSettled_Qty(), 0d)) {
			// a non zero settled quantity needs a draft order whose payment can be processed
			if (!oOrder.isDraftOrderPaymentProcessible(oEnv)) {
				YFCException ex = new YFCException("YFS10508");
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("SettledQuantity", String.valueOf(oLine.getSettled_Qty()));
				throw ex;
			}

		}
	}

	/**
	 * Only the first matching branch throws, so the order of the branches decides which error is
	 * reported when several apply.
	 */
	public void validateAction(YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		if (oLine.isNewRecord() && !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
				&& !YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
				&& !(YFCCommon.equals(oLine.getAction(), "REPLACE_BUNDLE")
						&& YFCCommon.equals(oOrder.getAttribute("ChangeOrderForAggregateXML"), "Y"))) {
					// new lines need the CREATE action, unless a bundle is replaced through an aggregate change
					YFCException ex = new YFCException("YFS10009");
					ex.setAttribute("OrderAction", oOrder.getAction());
					ex.setAttribute("LineAction", oLine.getAction());
					ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
					throw ex;
				}

			else if (!oLine.isNewRecord() && (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
					|| YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE))) {
				// The action cannot be CREATE for existing lines

				YFCException ex = new YFCException("YFS10009");
				ex.setAttribute("OrderAction", oOrder.getAction());
				ex.setAttribute("LineAction", oLine.getAction());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				throw ex;
			} else if ((YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
					&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))
					|| (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
							&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE))
					|| (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
							&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
					|| (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
							&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE))
					|| (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
							&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE))) {
				// order and line actions that cannot be combined
				String sErrorCode = "YFS10423";
				// The pending-change error code is also used for invalid action combinations.
				if ("Y".equalsIgnoreCase((String) oOrder.getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
					sErrorCode = "YFS85_0020";
				}
				YFCException ex = new YFCException(sErrorCode);

				ex.setAttribute("OrderAction", oOrder.getAction());
				ex.setAttribute("LineAction", oLine.getAction());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			} else if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
					&& YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)) {
				// only product lines may be split
				String sErrorCode = "YFS10423";
				if ("Y".equalsIgnoreCase((String) oOrder.getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
					sErrorCode = "YFS85_0020";
				}
				YFCException ex = new YFCException(sErrorCode);

				ex.setAttribute("OrderAction", oOrder.getAction());
				ex.setAttribute("LineAction", oLine.getAction());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			}

	}

	public void validateHold(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// a line on hold needs a hold reason code
		if (YFCUtils.equals(oLine.getHold_Flag(), "Y") && YFCUtils.isVoid(oLine.getHold_Reason_Code())) {
			YFCException ex = new YFCException("YFS10038");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			throw ex;
		}
	}

	/**
	 * Each normal return path ends the timer that is started here, so any new return needs the
	 * same call.
	 */
	public void validateAndDefaultDependency(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		cat.beginTimer("validateAndDefaultDependency");

		if (cat.isDebugEnabled()) {
			cat.debug("oLine.getDependent_On_Prime_Line_No(): " + oLine.getDependent_On_Prime_Line_No());
			cat.debug("oLine.getDependent_On_Sub_Line_No(): " + oLine.getDependent_On_Sub_Line_No());
			cat.debug("oLine.getDependent_On_Transactional_Line_Id(): " + oLine.getDependent_On_Transactional_Line_Id());
			cat.debug("oLine.isNewRecord(): " + oLine.isNewRecord());
		}

		// This runs before the no-dependency return below. A line that only carries a dependency
		// shipping rule is therefore still checked for being a product line without associations.
		validateIfDependencyAllowed(oEnv, oLine);

		// A line counts as having no dependency only when both line numbers are 0 and both the key
		// and the transactional id are void. Such a line always gets a dependency ratio of 0.
		if (oLine.getDependent_On_Prime_Line_No() == 0 && oLine.getDependent_On_Sub_Line_No() == 0
				&& YFCUtils.isVoid(oLine.getDependent_On_Line_Key())
				&& YFCUtils.isVoid(oLine.getDependent_On_Transactional_Line_Id())) {
			oLine.setDependency_Ratio(0d);
			cat.endTimer("validateAndDefaultDependency");
			return;
		}
		// The parent is looked up by key or prime/sub line number first. The transactional line id
		// among the order's lines is used only when that lookup returns null.
		YFS_Order_Line oParentLine = oOrder.getOrderLine(oEnv, oLine.getDependent_On_Line_Key(),
				oLine.getDependent_On_Prime_Line_No(), oLine.getDependent_On_Sub_Line_No());

		if (oParentLine == null) {
			oParentLine = oOrder.getOrderLineFromTransactionId(oLine.getDependent_On_Transactional_Line_Id(),
					oOrder.getOrderLineList());
		}

		if (oParentLine == null) {
			// the line this line depends on does not exist

			YFCException ex = new YFCException("YFS10444");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());

			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));

			ex.setAttribute("DependentOnPrimeLineNo", String.valueOf(oLine.getDependent_On_Prime_Line_No()));
			ex.setAttribute("DependentOnSubLineNo", String.valueOf(oLine.getDependent_On_Sub_Line_No()));

			ex.setAttribute("DependentOnTransactionalLineId",
					oLine.getDependent_On_Transactional_Line_Id());

			throw ex;
		}

		// Whichever way the parent was found, the dependency is stored as the parent's line key.
		oLine.setDependent_On_Line_Key(oParentLine.getOrderLineKeyGenerateIfReq());

		// This defaults a field on the parent line, not on this line.
		if (YFCUtils.isVoid(oParentLine.getMaintain_Ratio())) {
			oParentLine.setMaintain_Ratio("N");
		}

		// Attributes are copied only after the parent is resolved and its key is recorded on this
		// line.
		defaultAttribFromParentLine(oEnv, oOrder, oParentLine, oLine);
		cat.endTimer("validateAndDefaultDependency");
	}

	/**
	 * A line counts as dependent here if it has any dependency marker. Prime and sub line numbers
	 * count only when both are non-zero.
	 */
	private void validateIfDependencyAllowed(YFSContext oEnv, YFS_Order_Line oLine) {
		if ((oLine.getDependent_On_Prime_Line_No() != 0 && oLine.getDependent_On_Sub_Line_No() != 0)
				|| !YFCCommon.isVoid(oLine.getDependent_On_Line_Key())
				|| !YFCCommon.isVoid(oLine.getDependency_Shipping_Rule())
				|| !YFCCommon.isVoid(oLine.getDependent_On_Transactional_Line_Id())) {
			// Non-product lines are rejected first. Product lines are then rejected for delivery
			// associations before service associations, and null or empty association lists pass.
			if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
				// Service line cannot be marked as dependent on any other line
				YFCException ex = new YFCException("OMP10058");
				ex.setAttribute("ServiceLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
				ex.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
				throw ex;
			} else if (oLine.getDeliveryLineAssociationList() != null
					&& oLine.getDeliveryLineAssociationList().size() > 0) {
				// a product line with delivery line associations cannot be dependent
				YFCException ex = new YFCException("OMP10041");
				ex.setAttribute("ProductLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
				ex.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
				throw ex;
			} else if (oLine.getServiceLineAssociationList() != null
					&& oLine.getServiceLineAssociationList().size() > 0) {
				// a product line with service line associations cannot be dependent
				YFCException ex = new YFCException("OMP10057");
				ex.setAttribute("ProductLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
				ex.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
				throw ex;
			}
		}
	}

}
