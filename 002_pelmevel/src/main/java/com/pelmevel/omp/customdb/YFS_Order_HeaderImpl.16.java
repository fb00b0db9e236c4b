package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentBase;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.util.YSCQueryBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
		YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
		YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals,
		OMPConstants, OMPErrors {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Order_Header.class);

	private YFS_Order_Header exchangeOrder = null;

	private boolean exchangeOrderLoaded = false;

	private YFS_Order_Header returnOrderForExchange = null;

	private boolean returnOrderForExchangeLoaded = false;

	/**
	 * The query that finds the exchange order selects only OrderHeaderKey, so the order is fetched
	 * again in full by its key before it is cached.
	 */
	private void setExchangeOrderWithKey(YFS_Order_Header oOrder) {
		if (oOrder == null) {
			setExchangeOrder(null);
			return;
		}
		setExchangeOrder((YFS_Order_Header) OMPFactory.getInstance()
				.getOrderHeader((YFSContext) getDBContext(),
						oOrder.getOrder_Header_Key(), null, null, null, null));
	}

	/**
	 * Sets the loaded flag even for null, so an order with no exchange order is looked up only
	 * once.
	 */
	private void setExchangeOrder(YFS_Order_Header oOrder) {
		exchangeOrder = oOrder;
		exchangeOrderLoaded = true;
	}

	/**
	 * Cached like the exchange order: the first call settles the value, including null when this
	 * is not an exchange order or carries no return key.
	 */
	public YFS_Order_Header getReturnOrderForExchange() {
		if (returnOrderForExchangeLoaded) {
			return returnOrderForExchange;
		}
		if (isExchangeOrder()
				&& !YFCCommon.isVoid(getReturn_Oh_Key_For_Exchange())) {
			setReturnOrderForExchange((YFS_Order_Header) OMPFactory
					.getInstance().getOrderHeader((YFSContext) getDBContext(),
							getReturn_Oh_Key_For_Exchange(), null, null, null,
							null));
		} else {
			setReturnOrderForExchange(null);
		}
		return returnOrderForExchange;
	}

	public boolean isExchangeOrderLoaded() {
		return exchangeOrderLoaded;
	}

	public YFS_Order_Header getAlreadyLoadedExchangeOrder() {
		return exchangeOrder != null ? exchangeOrder : null;
	}

	/**
	 * Only return orders can have an exchange order. The live table is searched first; when this
	 * order is itself in history, only the history table is searched. Otherwise the history table
	 * is the fallback when nothing live matches.
	 */
	public YFS_Order_Header getExchangeOrder() {
		if (exchangeOrderLoaded) {
			return exchangeOrder;
		}
		if (!isReturn()) {
			setExchangeOrder(null);
		} else {
			YFSContext ctx = (YFSContext) getDBContext();
			YFCEntityDBHome dbHome = isHistory() ? YFS_Order_Header_HDBHome
					.getInstance() : YFS_Order_HeaderDBHome.getInstance();
			YSCQueryBuilder exchgQry = getExchangeOrderWhereClause(dbHome);
			Set cols = new HashSet(2);
			cols.add("OrderHeaderKey");
			YFS_Order_Header exchgOrder = (YFS_Order_Header) exchgQry
					.selectWithWhere(ctx, dbHome, cols);
			if ((!isHistory()) && (exchgOrder == null)) {
				dbHome = YFS_Order_Header_HDBHome.getInstance();
				exchgQry = getExchangeOrderWhereClause(dbHome);
				exchgOrder = (YFS_Order_Header) exchgQry.selectWithWhere(ctx,
						dbHome, cols);
			}
			setExchangeOrderWithKey(exchgOrder);
		}
		return exchangeOrder;
	}

	/**
	 * Same checks as hasChildOrders, but the exchange order is queried every time instead of going
	 * through the cached exchange order fields.
	 */
	private boolean hasChildOrdersForOrderDates(YFSContext oEnv) {
		String sKey = getOrder_Header_Key();
		cat.debug("hasChildOrders?: OH key = %s", sKey);

		// An exchange order that has moved to history does not count as a child.
		if (isReturn()) {
			YFS_Order_Header oExchange = getExchangeOrderForOrderDates();
			if ((!(YFCCommon.isVoid(oExchange)))
					&& (!oExchange.isHistory())) {
				cat.debug("has exchange %s", oExchange
						.getOrder_Header_Key());
				return true;
			}
		}
		if (getDerivedOrderLineList().size() > 0) {
			cat.debug("has derived orderlines");
			return true;
		}
		if (getChainedOrderLineList().size() > 0) {
			cat.debug("has chained orderlines");
			return true;
		}
		// Read from the database rather than from this order's loaded charges, so transfers saved
		// by other orders are seen.
		List colTransferOuts = getTransferOutChargesReceivedInDB(oEnv);
		int n = colTransferOuts.size();
		for (int i = 0; i < n; ++i) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colTransferOuts
					.get(i);

			// A receiving order counts as a child only while the net amount moved to it is
			// positive: 100 transferred out and 100 transferred back in gives 0, so it does not
			// count.
			double dNetTransferOutAmountAgainstOrder = getTransferOutAmount(oCharge
					.getOrder_Header_Key())
					- getTransferInAmount(oCharge.getOrder_Header_Key());
			if (YFCDoubleUtils.greaterThan(
					dNetTransferOutAmountAgainstOrder, 0.0)) {
				cat
						.debug("has positive TRANSFER_OUT amount to order in Database: order header key: %s",
								oCharge.getOrder_Header_Key());
				return true;
			}
		}
		cat.debug("has no child orders");
		return false;
	}

	/**
	 * Returns a partial record holding only OrderHeaderKey, or null when no order in either table
	 * names this order as its return for exchange.
	 */
	private YFS_Order_Header getExchangeOrderForOrderDates() {
		YFCEntityDBHome dbHome = isHistory() ? YFS_Order_Header_HDBHome
				.getInstance() : YFS_Order_HeaderDBHome.getInstance();
		YSCQueryBuilder sWhereClause = getExchangeOrderWhereClause(dbHome);
		Set cols = new HashSet(2);
		cols.add("OrderHeaderKey");
		YFSContext ctx = (YFSContext) getDBContext();
		YFS_Order_Header oExchangeOrder = (YFS_Order_Header) sWhereClause
				.selectWithWhere(ctx, dbHome, cols);
		if ((!isHistory()) && (oExchangeOrder == null)) {
			dbHome = YFS_Order_Header_HDBHome.getInstance();
			sWhereClause = getExchangeOrderWhereClause(dbHome);
			oExchangeOrder = (YFS_Order_Header) sWhereClause.selectWithWhere(
					ctx, dbHome, cols);
		}
		return oExchangeOrder;
	}

	/**
	 * Matches orders whose RETURN_OH_KEY_FOR_EXCHANGE is this order's key, in the table behind the
	 * given home.
	 */
	private YSCQueryBuilder getExchangeOrderWhereClause(YFCEntityDBHome dbHome) {
		YSCQueryBuilder qry = new YSCQueryBuilder((YFSContext) getDBContext(),
				dbHome);
		qry.appendString(dbHome, "RETURN_OH_KEY_FOR_EXCHANGE",
				"=", getOrder_Header_Key());
		return qry;
	}

	public boolean isExchangeOrder() {
		return YFCCommon.equals(
				"EXCHANGE",
				getOrder_Purpose());
	}

	public boolean isExchangeOrderRegular() {
		return (isExchangeOrder()) && (YFCCommon.equals(
				"REGULAR",
				getExchange_Type()));
	}

	public boolean isExchangeOrderAdvanced() {
		return (isExchangeOrder()) && (YFCCommon.equals(
				"ADVANCED",
				getExchange_Type()));
	}

	public boolean isExchangeOrderAdvancedPP() {
		return (isExchangeOrder()) && (YFCCommon.equals(
				"ADVANCED_PP",
				getExchange_Type()));
	}

	/**
	 * Works on the charges already loaded on this order. The set removes duplicates, so several
	 * TRANSFER_IN charges from one order give a single key.
	 */
	public Set getTransferInOrderHeaderKeys(YFSContext oEnv) {
		Set colOrders = new HashSet();
		List colCharges = getChargeTransactionDetailList();
		int n = colCharges.size();
		for (int i = 0; i < n; ++i) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colCharges
					.get(i);
			if (YFCCommon.equals(
					"TRANSFER_IN",
					oCharge.getCharge_Type())) {
				colOrders.add(oCharge.getTransfer_From_Oh_Key());
			}
		}
		return colOrders;
	}

	/**
	 * Returns at most 1000 charges. A null result from the query becomes an empty list, so callers
	 * can loop without checking.
	 */
	public List getTransferOutChargesReceivedInDB(YFSContext oEnv) {
		PLTQueryBuilder qWhere = new PLTQueryBuilder();
		qWhere.appendString("TRANSFER_FROM_OH_KEY", "=",
				getOrder_Header_Key());
		List colTransferOuts = new ArrayList();
		List temp = YFS_Charge_TransactionDBHome.getInstance().listWithWhere(
				oEnv, qWhere, 1000);
		if (temp != null) {
			colTransferOuts.addAll(temp);
		}
		return colTransferOuts;
	}

	/**
	 * Stops at the first child found, in this order: a live exchange order, derived lines, chained
	 * lines, then a positive net transfer out.
	 */
	public boolean hasChildOrders(YFSContext oEnv) {
		String sKey = getOrder_Header_Key();
		cat.debug("hasChildOrders?: OH key = %s", sKey);

		if (isReturn()) {
			YFS_Order_Header oExchange = getExchangeOrder();
			if ((!(YFCCommon.isVoid(oExchange)))
					&& (!oExchange.isHistory())) {
				cat.debug("has exchange %s", oExchange
						.getOrder_Header_Key());
				return true;
			}
		}
		if (getDerivedOrderLineList().size() > 0) {
			cat.debug("has derived orderlines");
			return true;
		}
		if (getChainedOrderLineList().size() > 0) {
			cat.debug("has chained orderlines");
			return true;
		}
		List colTransferOuts = getTransferOutChargesReceivedInDB(oEnv);
		int n = colTransferOuts.size();
		for (int i = 0; i < n; ++i) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colTransferOuts
					.get(i);

			double dNetTransferOutAmountAgainstOrder = getTransferOutAmount(oCharge
					.getOrder_Header_Key())
					- getTransferInAmount(oCharge.getOrder_Header_Key());
			if (YFCDoubleUtils.greaterThan(
					dNetTransferOutAmountAgainstOrder, 0.0)) {
				cat
						.debug("has positive TRANSFER_OUT amount to order in Database: order header key: %s",
								oCharge.getOrder_Header_Key());
				return true;
			}
		}
		cat.debug("has no child orders");
		return false;
	}

	public boolean hasParentOrders(YFSContext oEnv) {
		String sKey = getOrder_Header_Key();
		cat.debug("hasParentOrders?: OH key = %s", sKey);

		// Only the Has_Derived_Parent flag is checked, and "Y" is matched without regard to case.
		if(YFCCommon.equals(getHas_Derived_Parent(), "Y", true)){
			return true;
		}
		cat.debug("has no Parent orders");
		return false;
	}

	private static String CONSIDER_ADJUSTMENT_INVOICE;

	public void setConsiderAdjustInvoice(boolean b) {
		if (b)
			setAttribute(CONSIDER_ADJUSTMENT_INVOICE, "Y");
		else
			setAttribute(CONSIDER_ADJUSTMENT_INVOICE, "N");
	}

	public boolean getConsiderAdjustInvoice() {
		if (YFCCommon.equals(
				(String) getAttribute(CONSIDER_ADJUSTMENT_INVOICE),
				"Y"))
			return true;
		else
			return false;
	}

	public void setLineChargeConsideredForAdjInv(boolean b) {
		bLineChargeConsideredForAdjInv = b;

	}

	public boolean getLineChargeConsideredForAdjInv() {
		return bLineChargeConsideredForAdjInv;
	}

	public void setHeaderChargeConsideredForAdjInv(boolean b) {
		bLineChargeConsideredForAdjInv = b;

	}

	public boolean getHeaderChargeConsideredForAdjInv() {
		return bLineChargeConsideredForAdjInv;
	}

	private static boolean bLineChargeConsideredForAdjInv;

	private static boolean bTaxAttrChangedForAdjInv;

	public void setTaxAttrChangedForAdjInv(boolean b) {
		bTaxAttrChangedForAdjInv = b;
	}

	public boolean getTaxAttrChangedForAdjInv() {
		return bTaxAttrChangedForAdjInv;
	}

	private String priceChangePostInvoicingAllowed = null;

	public boolean isPriceChangePostInvoiceAllowed() {
		// The rule value is read once and then cached on this order object
		if (priceChangePostInvoicingAllowed == null) {
			YFSContext oEnv = (YFSContext) getDBContext();
			priceChangePostInvoicingAllowed = getOrderRule(oEnv,
					"APPLY_PRICE_CHANGE_TO_INVOICED_QTY");
		}
		if (YFCCommon.equals(priceChangePostInvoicingAllowed, "Y")) {
			return true;
		}

		return false;
	}

	private String sInbound = null;

	/**
	 * The answer is cached as "Y" or "N" for the life of this object. The document type is inbound
	 * when no module document type row links it to an application code other than "oms". One row
	 * is enough to decide.
	 */
	public boolean isInbound() {
		if (sInbound == null) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DOCUMENT_TYPE", "=", getDocument_Type());
			qry.appendAND().appendString("APPLICATION_CODE", "<>",
					"oms");
			List oModuleDocList = YFS_Module_Document_TypeDBHome.getInstance()
					.listWithWhere(getDBContext(), qry, 1);
			if (oModuleDocList.size() > 0) {
				sInbound = "N";
			} else {
				sInbound = "Y";
			}
		}
		if (sInbound.equals("Y")) {
			return true;
		}
		return false;
	}

	class ChargeStatusSorter extends ChargeSequenceSorter {

		/**
		 * A suspend flag that is anything but "N", null included, ranks the payment as suspended.
		 * The incomplete flag is checked only for payments that are not suspended. Equal ranks
		 * fall back to the sequence order of the parent sorter.
		 */
		public int compare(YFS_Payment oP1, YFS_Payment oP2) {
			// Active payments first, then suspended ones, then incomplete ones
			Integer sP1 = !"N".equalsIgnoreCase(oP1
					.getSuspend_Any_More_Charges()) ? 1
					: "Y".equalsIgnoreCase(oP1
							.getIncomplete_Payment_Type()) ? 2 : 0;
			Integer sP2 = !"N".equalsIgnoreCase(oP2
					.getSuspend_Any_More_Charges()) ? 1
					: "Y".equalsIgnoreCase(oP2
							.getIncomplete_Payment_Type()) ? 2 : 0;

			int i = sP1.compareTo(sP2);
			if (i != 0)
				return i;
			return super.compare(oP1, oP2);
		}
	}

	/**
	 * Writes the payment methods, sorted by their charge status, together
	 * with the authorized and charged totals.
	 */
	protected void getPaymentMethodsXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"PaymentMethods");
		retVal.appendChild(listChild);
		YFCElement PaymentMethod = template != null ? template
				.getChildElement("PaymentMethod", true) : null;
		// The sort runs on a copy of the list, so the order of the payment methods held by this
		// order is left as it was.
		ArrayList col = new ArrayList(getPaymentMethodList());
		Collections.sort(col, new ChargeStatusSorter());

		double dTotalAuthorized = 0;
		double dTotalCharged = 0;
		for (Iterator i = col.iterator(); i.hasNext();) {
			YFS_PaymentBase anObj = (YFS_PaymentBase) i.next();
			dTotalAuthorized += anObj.getTotal_Authorized();
			dTotalCharged += anObj.getTotal_Charged();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					PaymentMethod, "PaymentMethod");
			listChild.appendChild(child);
		}
		// With no template every total is written. With a template, a total is written only if the
		// template names that attribute.
		if (template == null || template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		if (template == null || template.hasAttribute("TotalAuthorized"))
			listChild.setAttribute("TotalAuthorized", dTotalAuthorized);
		if (template == null || template.hasAttribute("TotalCharged"))
			listChild.setAttribute("TotalCharged", dTotalCharged);
	}

	private double adjustmentInvoiceAmount = 0.0;

	public void setAdjustmentInvoiceAmount(double d) {
		adjustmentInvoiceAmount = d;
	}

	public double getAdjustmentInvoiceAmount() {
		return adjustmentInvoiceAmount;
	}

	/**
	 * Returns null when the order has no customer id. The customer is fetched again on every call.
	 */
	public YFS_Customer getCustomer() {
		YFS_Customer oCustomer = null;
		String sCustomerId = getCustomer_Id();
		if (!YFCObject.isVoid(sCustomerId))
			oCustomer = YSCFactory.getInstance().getCustomer(
					(YFSContext) getDBContext(), getEnterprise_Key(),
					sCustomerId, null);
		return oCustomer;
	}

	/**
	 * Answer sets whose action is REMOVE are left out, so pending removals are never returned.
	 */
	public List getAnswerSetList(String sSecondaryTableName,
			String sSecondaryTableKey) {
		List col = new ArrayList();
		Iterator itr = getAnswerSetList().iterator();

		while (itr.hasNext()) {
			YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr.next();
			if (YFCCommon.equals(
					sSecondaryTableName,
					aAnswerSet
							.getSecondary_Table_Name())
					&& YFCCommon.equals(
							sSecondaryTableKey,
							aAnswerSet
									.getSecondary_Table_Ref_Key())
					&& (!(YFCCommon.equals(
							"REMOVE",
							aAnswerSet.getAction()))))
				col.add(aAnswerSet);
		}
		return col;
	}

	public void setPropagatingFromWorkOrderKey(String sKey) {
		setAttribute("ModInitiatedByWorkOrder", sKey);
	}

	public String getPropagatingFromWorkOrderKey() {
		return (String) getAttribute("ModInitiatedByWorkOrder");
	}

	public boolean hasAnyAnswerSetChanged() {
		Iterator itr = getAnswerSetList().iterator();

		while (itr.hasNext()) {
			YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr.next();
			if (YCPAnswerSetUtil.hasAnswerSetChanged(aAnswerSet))
				return true;
		}

		if ((getDeletedAnswerSetList() != null)
				&& (getDeletedAnswerSetList().size() > 1)) {
			return true;
		}

		return false;
	}

	public void setRetain_Answer_Sets(String aValue) {
		setAttribute(
				"RetainAnswerSets",
				aValue);
	}

	public String getRetain_Answer_Sets() {
		return (String) getAttribute("RetainAnswerSets");
	}

	/**
	 * The delta must be taken before the super call, which overwrites the value it is measured
	 * against.
	 */
	public void setPending_Transfer_In(double aValue) {
		double dDelta = aValue - getPending_Transfer_In();
		// A deferred credit is recorded only for advanced exchange orders, only when the amount
		// changes and only when deferred credit is in use.
		if (isExchangeOrderAdvanced()
				&& (!(YFCDoubleUtils.equals(0.0, dDelta)))
				&& (YFSChargeUtils.useDeferredCredit())) {

			YFSRequestCollection oRC = new YFSRequestCollection();
			YFSChargeSummary chargeSummary = oRC
					.getDataForRequestCollection(
							(YFSContext) getDBContext(), this);
			// A decrease is limited to the deferred credit still outstanding. Going from 100 to 40
			// gives a delta of -60, but with 25 outstanding only -25 is recorded.
			if ((YFCDoubleUtils.lessThan(dDelta, 0.0))
					&& (chargeSummary != null))
				dDelta = YFCDoubleUtils.max(dDelta,
						-1.0 * chargeSummary
								.getDeferredCreditAmount());
			// The limit can bring the delta to zero, and then no charge is written.
			if (!(YFCDoubleUtils.equals(dDelta, 0.0))) {

				YFS_Charge_Transaction aCharge = YFSPaymentCommon
						.getNewChargeTran((YFSContext) getDBContext(),
								this, null, chargeSummary,
								"DEFERRED_CREDIT",
								"CHECKED", "N");
				// The high date keeps this credit from expiring.
				aCharge.setAuthorization_Expiration_Date(YTimestamp.HIGH_DATE);
				aCharge.setCredit_Amount(dDelta);

				YFS_Charge_TransactionDBHome.getInstance().insert(
						(YFSContext) getDBContext(), aCharge);
			}

		}

		super.setPending_Transfer_In(aValue);
	}

	private Map colChangedStatus = null;

	public Map getChangedStatuses() {
		return colChangedStatus;
	}

	public void setChangedStatuses(Map o) {
		colChangedStatus = o;
	}

	public List getReturnOrders(YFSContext oEnv) {
		List colLines = getDerivedOrderLineList();
		List output = new ArrayList(colLines.size());
		Iterator itrLines = colLines.iterator();
		while (itrLines.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
			YFS_Order_Header oDerviedOrder = oLine.getOrder();
			if (oDerviedOrder.isReturn()) {
				output.add(oDerviedOrder);
			}
		}
		return output;
	}
}
