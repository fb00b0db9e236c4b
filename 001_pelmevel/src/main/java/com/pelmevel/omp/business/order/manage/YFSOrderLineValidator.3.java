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

/**
 * Order-line checks for order create and change. Each check reports a failure by throwing a
 * YFCException that carries an error code and the order and line fields needed to identify the
 * line. validateAndDefaultDependency and defaultActionFromBundleParent also write to the lines
 * they are given.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
        YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

    /**
     * The branches form one else-if chain, so only the first failing rule is reported. The
     * serial-number rule wins over the negative-quantity rule, and the kit rule is reached only
     * when no earlier branch matched.
     */
    public void validateOrderedQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

	// A line with a serial number may have an ordered quantity of only 0 or 1. This is enforced
	// only when OrderedQty or SerialNo changed in this call. A serialized line changed to quantity
	// 2 gets OMP11024.
	if (!YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0)
	        && (oLine.hasAttributeChanged("", "OrderedQty") || oLine.hasAttributeChanged("",
	                "SerialNo")) && !YFCCommon.isVoid(oLine.getSerial_No())
	        && !YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 1)) {
	    YFCException oYFCException = new YFCException("OMP11024");
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
	    oYFCException.setAttribute("SerialNo", oLine.getSerial_No());
	    throw oYFCException;
	} else if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), 0)) {
	    YFCException oYFCException = new YFCException("YFS10276");
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
	    throw oYFCException;
	} else {
	    // The split, cancel and short rules below read the size of this call's quantity change. A
	    // split is rejected unless the change is negative.
	    double dChangedQty = oLine.getChangedQty("");
	    if (YFCDoubleUtils.greaterThanEqualTo(dChangedQty, 0)
		    && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)) {
		YFCException oYFCException = new YFCException("YFS10396");
		oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
		oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
		oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
		oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		oYFCException.setAttribute("SplitQty", dChangedQty + "");
		oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
		throw oYFCException;

	    } else if (YFCDoubleUtils.greaterThan(dChangedQty, 0)
		    && (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL) || YFCUtils.equals(oOrder
		            .getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))) {

		// A cancel on the line or on the whole order may not raise the quantity. YFS85_0020
		// replaces YFS10423 only when the order's YFS_PEND_CHANGE_CANCELLATION is "Y" in any case.
		// A missing attribute keeps YFS10423.
		String sErrorCode = "YFS10423";
		if ("Y".equalsIgnoreCase((String) oOrder
		        .getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
		    sErrorCode = "YFS85_0020";
		}

		YFCException oYFCException = new YFCException(sErrorCode);
		oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
		oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
		oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
		oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		oYFCException.setAttribute("ChangeInOrderedQty", dChangedQty + "");
		oYFCException.setAttribute("OrderAction", oOrder.getAction());
		oYFCException.setAttribute("LineAction", oLine.getAction());
		throw oYFCException;

	    } else if (YFCDoubleUtils.greaterThan(dChangedQty, 0)
		    && (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT) || YFCUtils.equals(oOrder
		            .getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))) {
		// SHORT follows the same rule and error codes as CANCEL.
		String sErrorCode = "YFS10423";
		if ("Y".equalsIgnoreCase((String) oOrder
		        .getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
		    sErrorCode = "YFS85_0020";
		}
		YFCException oYFCException = new YFCException(sErrorCode);
		oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
		oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
		oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
		oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		oYFCException.setAttribute("ChangeInOrderedQty", dChangedQty + "");
		oYFCException.setAttribute("OrderAction", oOrder.getAction());
		oYFCException.setAttribute("LineAction", oLine.getAction());
		throw oYFCException;

	    } else if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty() + oLine.getTran_Discrepancy_Quantity(), oLine
	            .getInvoiced_Qty())) {
		// Here the ordered quantity plus the discrepancy is below what was already invoiced. For
		// example, ordered 3, discrepancy 0 and invoiced 5 gives 3 < 5. If the change lowered the
		// quantity the error is YFS10492; otherwise it is YFS10493.
		if (YFCDoubleUtils.lessThan(dChangedQty, 0)) {
		    YFCException oYFCException = new YFCException("YFS10492");
		    oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
		    oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
		    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
		    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		    oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
		    oYFCException.setAttribute("TranDiscrepancyQty", oLine.getTran_Discrepancy_Quantity() + "");
		    oYFCException.setAttribute("InvoicedQuantity", oLine.getInvoiced_Qty() + "");
		    throw oYFCException;
		}
		YFCException oYFCException = new YFCException("YFS10493");
		oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
		oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
		oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
		oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
		oYFCException.setAttribute("TranDiscrepancyQty", oLine.getTran_Discrepancy_Quantity() + "");
		oYFCException.setAttribute("InvoicedQuantity", oLine.getInvoiced_Qty() + "");
		throw oYFCException;
	    }
	    // Decimal quantities are not allowed for link kit and dynamic physical kit lines
	    else if (YFCUtils.equals("LK", oLine.getKit_Code())
	            || YFCUtils.equals("DPK", oLine.getKit_Code())) {

		// Casting to int drops the fraction, so 2.5 - 2 = 0.5 > 0 is rejected. Negative quantities
		// have already thrown above, so the truncation only ever sees values of zero or more.
		if (oLine.getOrdered_Qty() - (int) oLine.getOrdered_Qty() > 0) {
		    YFCException oException = new YFCException("YFS10447");
		    oException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		    oException.setAttribute("OrderNo", oOrder.getOrder_No());
		    oException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		    oException.setAttribute("ItemID", oLine.getItem_Id());
		    oException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
		    oException.setAttribute("KitCode", oLine.getKit_Code());
		    throw oException;
		}

	    }

	}

    }

    public void validateSettledQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
	// Settled plus invoiced may not exceed ordered plus discrepancy. For example, ordered 10 with
	// discrepancy -2 allows 8; invoiced 5 plus settled 4 is 9 > 8, which gives YFS10494.
	if (YFCDoubleUtils.greaterThan(oLine.getSettled_Qty() + oLine.getInvoiced_Qty(), oLine.getOrdered_Qty()
	        + oLine.getTran_Discrepancy_Quantity())) {
	    YFCException oYFCException = new YFCException("YFS10494");
	    oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
	    oYFCException.setAttribute("TranDiscrepancyQty", oLine.getTran_Discrepancy_Quantity() + "");
	    oYFCException.setAttribute("SettledQuantity", oLine.getSettled_Qty() + "");
	    throw oYFCException;
	}
    }

    public void validateSettledQtyForDraftOrder(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
	// A draft order line may carry no settled quantity at all.
	if (!YFCDoubleUtils.equals(oLine.getSettled_Qty(), 0)) {
	    YFCException oYFCException = new YFCException("YFS10508");
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("SettledQuantity", oLine.getSettled_Qty() + "");
	    throw oYFCException;
	}
    }

    public void validateAction(YFS_Order_Header oOrder, YFS_Order_Line oLine) {
	// A new line with action REPLACE_BUNDLE on an order flagged ChangeOrderForAggregateXML "Y" is
	// exempt from the CREATE requirement below.
	boolean bPendingChangeReplaceBundle = YFCCommon.equals(oLine.getAction(),
	        "REPLACE_BUNDLE")
	        && YFCCommon.equals(oOrder.getAttribute("ChangeOrderForAggregateXML"),
	                "Y");

	// A new line needs CREATE on either the order or the line.
	if (!bPendingChangeReplaceBundle && oLine.isNewRecord()
	        && !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
	        && !YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)) {
	    YFCException oYFCException = new YFCException("YFS10009");
	    oYFCException.setAttribute("OrderAction", oOrder.getAction());
	    oYFCException.setAttribute("LineAction", oLine.getAction());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    throw oYFCException;

	} else if (!oLine.isNewRecord()
	        && (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE) || YFCUtils.equals(oLine
	                .getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE))) {
	    // An existing line may not carry CREATE, whether set on the line or on the order.
	    YFCException oYFCException = new YFCException("YFS10009");
	    oYFCException.setAttribute("OrderAction", oOrder.getAction());
	    oYFCException.setAttribute("LineAction", oLine.getAction());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
	    oYFCException.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
	    throw oYFCException;

	} else if (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
	        && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
	        || YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
	        && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
	        || YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
	        && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
	        || YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
	        && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)
	        || YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
	        && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)) {

	    // && binds tighter than ||, so each pair is one banned combination. An order CREATE may
	    // not have a line CANCEL, REMOVE or SPLIT_LINE. An order CANCEL may not have a line CREATE
	    // or SPLIT_LINE.
	    String sErrorCode = "YFS10423";

	    if ("Y".equalsIgnoreCase((String) oOrder
	            .getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
		sErrorCode = "YFS85_0020";
	    }

	    YFCException oYFCException = new YFCException(sErrorCode);
	    oYFCException.setAttribute("OrderAction", oOrder.getAction());
	    oYFCException.setAttribute("LineAction", oLine.getAction());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    throw oYFCException;
	} else if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
	        && YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)) {
	    // SPLIT_LINE is allowed only on lines whose item group code is PROD.
	    String sErrorCode = "YFS10423";

	    if ("Y".equalsIgnoreCase((String) oOrder
	            .getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
		sErrorCode = "YFS85_0020";
	    }

	    YFCException oYFCException = new YFCException(sErrorCode);
	    oYFCException.setAttribute("OrderAction", oOrder.getAction());
	    oYFCException.setAttribute("LineAction", oLine.getAction());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    throw oYFCException;
	}

    }

    public void validateHold(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
	// A line put on hold must name a hold reason code.
	if (YFCUtils.equals(oLine.getHold_Flag(), "Y") && YFCUtils.isVoid(oLine.getHold_Reason_Code())) {
	    YFCException oYFCException = new YFCException("YFS10038");
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    throw oYFCException;
	}
    }

    /**
     * Checks that dependency details are allowed on this line, then resolves the parent line.
     * Lookup goes first by line key or prime/sub line numbers, then by transactional line id. The
     * parent's key is stored on the line, and the parent is defaulted before attributes are copied
     * from it.
     */
    public void validateAndDefaultDependency(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

	cat.debug("<----------------- BEGIN validateAndDefaultDependency -----------------> ");
	if (cat.isDebugEnabled()) {
	    cat.debug("oLine.getDependent_On_Prime_Line_No(): " + oLine.getDependent_On_Prime_Line_No());
	    cat.debug("oLine.getDependent_On_Sub_Line_No(): " + oLine.getDependent_On_Sub_Line_No());
	    cat.debug("oLine.getDependent_On_Transactional_Line_Id(): " + oLine.getDependent_On_Transactional_Line_Id());
	    cat.debug("oLine.isNewRecord(): " + oLine.isNewRecord());
	}

	// First check whether Dependency details are allowed
	validateIfDependencyAllowed(oEnv, oLine);

	// If no dependency details are set, then return
	if (oLine.getDependent_On_Prime_Line_No() == 0 && oLine.getDependent_On_Sub_Line_No() == 0
	        && YFCUtils.isVoid(oLine.getDependent_On_Line_Key())
	        && YFCUtils.isVoid(oLine.getDependent_On_Transactional_Line_Id())) {

	    // (Default dependency ratio = 0 for lines without any dependency set.)
	    oLine.setDependency_Ratio(0);
	    // With no dependency given, any ratio passed in is overwritten with 0.
	    return;
	}

	// Look up the parent line by Dependent_On_Line_Key or prime/sub line numbers
	YFS_Order_Line oParentLine = oOrder.getOrderLine(oEnv, oLine.getDependent_On_Line_Key(), oLine
	        .getDependent_On_Prime_Line_No(), oLine.getDependent_On_Sub_Line_No());

	// The transactional id lookup runs only when the key and line-number lookup found nothing.
	if (oParentLine == null) {
	    // Dependent_On_Line_Key was not valid, check Dependent_On_Transactional_Line_Id
	    oParentLine = oOrder.getOrderLineFromTransactionId(oLine
	            .getDependent_On_Transactional_Line_Id(), oOrder.getOrderLineList());
	}

	if (oParentLine == null) {
	    // Dependent_On_Transactional_Line_Id was also not valid, so throw exception
	    YFCException oYFCException = new YFCException("YFS10444");
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    oYFCException.setAttribute("DependentOnPrimeLineNo", oLine
		    .getDependent_On_Prime_Line_No()
		    + "");
	    oYFCException.setAttribute("DependentOnSubLineNo", oLine
		    .getDependent_On_Sub_Line_No()
		    + "");
	    oYFCException.setAttribute("DependentOnTransactionalLineId", oLine
		    .getDependent_On_Transactional_Line_Id());
	    throw oYFCException;
	}

	// Now that we find a valid parent Line, set the order_line_key for
	// future reference
	oLine.setDependent_On_Line_Key(oParentLine.getOrderLineKeyGenerateIfReq());

	// The parent's Maintain_Ratio is defaulted to "N" only when blank; an explicit value is kept.
	if (YFCUtils.isVoid(oParentLine.getMaintain_Ratio())) {
	    oParentLine.setMaintain_Ratio("N");
	}

	// Runs only after a parent was found and its key set on the line.
	defaultAttribFromParentLine(oEnv, oOrder, oParentLine, oLine);
    }

    /**
     * Any dependency detail makes the line subject to these rules. That means both line numbers
     * non-zero, or a line key, a shipping rule or a transactional id. Non-PROD lines are always
     * refused. PROD lines are refused when they have delivery or service line associations.
     * Delivery associations are checked first, so a line with both gets OMP10041.
     */
    private void validateIfDependencyAllowed(YFSContext oEnv, YFS_Order_Line oLine) {

	if ((oLine.getDependent_On_Prime_Line_No() != 0 && oLine.getDependent_On_Sub_Line_No() != 0)
	        || !YFCCommon.isVoid(oLine.getDependent_On_Line_Key())
	        || !YFCCommon.isVoid(oLine.getDependency_Shipping_Rule()) || !YFCCommon.isVoid(oLine
	        .getDependent_On_Transactional_Line_Id())) {

	    if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
		if (oLine.getDeliveryLineAssociationList() != null && oLine.getDeliveryLineAssociationList().size() > 0) {
		    {
			YFCException oException = new YFCException("OMP10041");
			oException.setAttribute("ProductLineKey", oLine.getOrder_Line_Key());
			oException.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
			oException.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
			throw oException;
		    }
		} else if (oLine.getServiceLineAssociationList() != null
		        && oLine.getServiceLineAssociationList().size() > 0) {
		    {
			YFCException oException = new YFCException("OMP10057");
			oException.setAttribute("ProductLineKey", oLine.getOrder_Line_Key());
			oException.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
			oException.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
			throw oException;
		    }
		}
	    } else {
		// Only product lines may carry dependency details
		YFCException oException = new YFCException("OMP10058");
		oException.setAttribute("ServiceLineKey", oLine.getOrder_Line_Key());
		oException.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
		oException.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
		throw oException;
	    }
	}
    }

    /**
     * Set action from Bundle parent, if parent action = CANCEL or REMOVE or OrderedQty = 0 (OrderedQty
     * changed from non-zero to zero)
     * 
     * @param oEnv
     * @param oLine
     */
    public void defaultActionFromBundleParent(YFSContext oEnv, YFS_Order_Line oLine) {
	// Lines without a bundle parent key are left unchanged.
	if (isVoid(oLine.getBundle_Parent_Order_Line_Key()))
	    return;
	YFS_Order_Line oParent = oLine.getBundleParentLine();
	// REMOVE is checked before CANCEL, so a parent REMOVE is never passed down as CANCEL.
	if (equals(oParent.getAction(), "REMOVE")) {
	    oLine.setAction("REMOVE");
	} else if (equals(oParent.getAction(), "CANCEL")) {
	    oLine.setAction("CANCEL");
	} else if (oParent.hasAttributeChanged("", "OrderedQty")
	        && equals(oParent.getOrdered_Qty(), 0.0)) {
	    // A parent whose quantity was set to zero in this call cascades as CANCEL. A parent
	    // already at zero and left unchanged does not.
	    oLine.setAction("CANCEL");
	}
    }

}
