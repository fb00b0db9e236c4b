package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Module_Document_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentBase;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements
		YFSAPILiterals,  YFSConsts, YFSErrors, YFSRulesDefn,
		YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
		YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals,
		OMPConstants, OMPErrors
{
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Order_Header.class);

    protected void getOrderHoldTypeAuditXML(YFCElement auditDetails){
        Collection colHold = getOrderHoldTypeList();
        Iterator i = colHold.iterator();
        while (i.hasNext()){
            YFS_Order_Hold_Type obj =
                (YFS_Order_Hold_Type) i.next();
            // A hold type that returns no audit element is skipped.
            YFCElement orderAuditDetail = obj.getAuditXML(auditDetails
					.getOwnerDocument(), "OrderHoldType");
			if (orderAuditDetail != null)
				auditDetails.appendChild(orderAuditDetail);
        }
	}

	public double getTransferOutAmount() {
		return getTransferOutAmount(null);
	}

	@Override
	public double getTransferInAmount() {
		return getTransferInAmount(null);
	}

	/*
	 * This is an exact method and it DOES NOT go to DB to include other
	 * transfer-in charges that may be pending.
	 */
	@Override
	public double getTransferInAmount(String sOrderHeaderKey) {
		double dAmount = 0;
		// A void key sums every TRANSFER_IN charge on this order. Otherwise only charges whose
		// from-order key matches are counted.
		for (int i = 0, n = (getChargeTransactionDetailList()).size(); i < n; i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) (getChargeTransactionDetailList())
					.get(i);
			if ((YFCCommon.equals("TRANSFER_IN", oCharge
							.getCharge_Type()))
							&& (YFCCommon.isVoid(sOrderHeaderKey) || YFCCommon
									.equals(sOrderHeaderKey, oCharge
											.getTransfer_From_Oh_Key())))

			{
				dAmount += oCharge.getCredit_Amount();
			}
		}
		return dAmount;
	}

	/* This is an exact method and it DOES NOT go to DB to include other
	 * transfer-out charges that may be pending.
	 */
	@Override
	public double getTransferOutAmount(String sOrderHeaderKey) {
		double dAmount = 0;
		for (int i = 0,
				n = (getChargeTransactionDetailList()).size(); i < n; i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) getChargeTransactionDetailList()
					.get(i);
			if ((YFCCommon.equals("TRANSFER_OUT", oCharge
							.getCharge_Type()))
							&& (YFCCommon.isVoid(sOrderHeaderKey) || YFCCommon
									.equals(sOrderHeaderKey, oCharge
											.getTransfer_To_Oh_Key())))

			{
				dAmount -= oCharge.getCredit_Amount();
			}
		}
		return dAmount;
	}

	private YFS_Order_Header exchangeOrder = null;

	private boolean exchangeOrderLoaded = false;

	private YFS_Order_Header returnOrderForExchange = null;

	private boolean returnOrderForExchangeLoaded = false;

	private void setReturnOrderForExchange(YFS_Order_Header oOrder) {
		returnOrderForExchange = oOrder;
		returnOrderForExchangeLoaded = true;
	}

	/**
	 * The query loads only the key column, so the full order is read again by its key through the
	 * factory.
	 */
	private void setExchangeOrderWithKey(YFS_Order_Header oOrder) {
		if (oOrder == null) {
			setExchangeOrder(null);
		} else {
			setExchangeOrder(OMPFactory.getInstance().getOrderHeader(
					(YFSContext)getDBContext(), oOrder.getOrder_Header_Key(), null,
					null, null, null));
		}
	}

	private void setExchangeOrder(YFS_Order_Header oOrder) {
		exchangeOrder = oOrder;
		exchangeOrderLoaded = true;
	}

	/*
	 * Returns the return order this exchange order was created for. Returns
	 * null when this is not an exchange order or no return order key is set.
	 */
	@Override
	public YFS_Order_Header getReturnOrderForExchange() {
		// The result, null included, is cached through the loaded flag, so the database is read at
		// most once per instance.
		if (returnOrderForExchangeLoaded) {
			return returnOrderForExchange;
		} else {
			if (isExchangeOrder()
					&& !YFCCommon.isVoid(getReturn_Oh_Key_For_Exchange())) {
				setReturnOrderForExchange(OMPFactory.getInstance()
						.getOrderHeader((YFSContext)getDBContext(),
								getReturn_Oh_Key_For_Exchange(), null, null, null, null));
			} else {
				// Only this order's own charge list is summed, so the total covers just the
				// charges already loaded on it. A void key sums every TRANSFER_OUT charge. Each
				// credit amount is subtracted, so credits of -30 and -20 give 50.
				setReturnOrderForExchange(null);
			}
		}
		return returnOrderForExchange;
	}

	/*
	 * Returns the exchange order created for this return order, looking in
	 * the live and history tables. Returns null when this is not a return.
	 */
	@Override
	public YFS_Order_Header getExchangeOrder() {
		// The loaded flag caches a null result too, so a non-return order or a missing exchange is
		// looked up only once.
		if (exchangeOrderLoaded) {
			return exchangeOrder;
		}
		PLTQueryBuilder sWhereClause = getExchangeOrderWhereClause();
		Set cols = new HashSet(2);
		cols.add("OrderHeaderKey");
		if (!isReturn()) {
			setExchangeOrder(null);
		} else {
			if (isHistory()) {
				setExchangeOrderWithKey(YFS_Order_Header_HDBHome.getInstance().selectWithWhere(getDBContext(),
								sWhereClause, cols));
			} else {
				// The live table is searched first and the history table only when nothing is
				// found. A history return looks only in history.
				setExchangeOrderWithKey(YFS_Order_HeaderDBHome.getInstance().selectWithWhere(getDBContext(),
								sWhereClause, cols));
				if (exchangeOrder == null) {
					setExchangeOrderWithKey(YFS_Order_Header_HDBHome.getInstance().selectWithWhere(getDBContext(),
									sWhereClause, cols));
				}
			}
		}
		return exchangeOrder;
	}

	private PLTQueryBuilder getExchangeOrderWhereClause() {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Matches orders whose exchange key points back to this order.
		qry.appendString("RETURN_OH_KEY_FOR_EXCHANGE", "=", getOrder_Header_Key());
		return qry;
	}

	@Override
	public boolean isExchangeOrder() {
		return (YFCCommon.equals("EXCHANGE",
				getOrder_Purpose()));
	}

	@Override
	public boolean isExchangeOrderRegular() {
		return isExchangeOrder()
				&& YFCCommon.equals("REGULAR",
						getExchange_Type());
	}

	@Override
	public boolean isExchangeOrderAdvanced() {
		return isExchangeOrder()
				&& YFCCommon.equals("ADVANCED",
						getExchange_Type());
	}

	@Override
	public boolean isExchangeOrderAdvancedPP() {
		return isExchangeOrder()
				&& YFCCommon.equals("ADVANCED_PP",
						getExchange_Type());
	}

	@Override
	public Set getTransferInOrderHeaderKeys(YFSContext oEnv) {
		Set colOrders = new HashSet();
		List colCharges = getChargeTransactionDetailList();
		for (int i = 0, n = colCharges.size(); i < n; i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colCharges
					.get(i);
			if ((YFCCommon.equals("TRANSFER_IN", oCharge
							.getCharge_Type()))) {
				colOrders.add(oCharge.getTransfer_From_Oh_Key());
			}
		}
		return colOrders;
	}

	public List getTransferOutChargesReceivedInDB(YFSContext oEnv) {
		PLTQueryBuilder qWhere = new PLTQueryBuilder();
		qWhere.appendString("TRANSFER_FROM_OH_KEY", "=", getOrder_Header_Key());
		List colTransferOuts = new ArrayList();
		// At most 1000 charge rows are read. A null result from the query gives an empty list.
		List temp = YFS_Charge_TransactionDBHome.getInstance()
			.listWithWhere(oEnv, qWhere, 1000);
		if(temp != null){
			colTransferOuts.addAll(temp);
		}
		return colTransferOuts;
	}

	/*
	 * Checks whether other orders depend on this order: an exchange order,
	 * derived or chained order lines, or a positive net transfer-out amount.
	 */
	@Override
	public boolean hasChildOrders(YFSContext oEnv) {
		String sKey = getOrder_Header_Key();
		cat.debug("hasChildOrders?: OH key = " + sKey);

		/*
		 * checking for exchange order
		 */
		if (isReturn()) {
			YFS_Order_Header oExchange = getExchangeOrder();
			// An exchange order that has already moved to history does not hold this order back.
			if ((!YFCCommon.isVoid(oExchange))
					&& (!oExchange.isHistory())) {
				cat.debug("has exchange "
								+ oExchange.getOrder_Header_Key());
				return true;
			}
		}

		/*
		 * checking in orderline DB
		 */
		if ((getDerivedOrderLineList().size() > 0)) {
			cat.debug("has derived orderlines");
			return true;
		}
		if ((getChainedOrderLineList().size() > 0)) {
			cat.debug("has chained orderlines");
		
			return true;
		}

		/*
		 * checking for any orders that have any positive transfer out amount
		 * against them.
		 */
		double dNetTransferOutAmountAgainstOrder;
		List colTransferOuts = getTransferOutChargesReceivedInDB(oEnv);
		// Every charge row found in the database for this order is checked. The first one whose
		// order has a positive net amount ends the search. For example, 100 transferred out and 40
		// transferred back in leaves 60, which counts as a child order.
		for (int i = 0, n = colTransferOuts.size(); i < n; i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colTransferOuts
					.get(i);
			dNetTransferOutAmountAgainstOrder = getTransferOutAmount(oCharge
					.getOrder_Header_Key())
					- getTransferInAmount(oCharge.getOrder_Header_Key());
			if (YFCDoubleUtils.greaterThan(
					dNetTransferOutAmountAgainstOrder, 0)) {
				cat.debug("has positive TRANSFER_OUT amount to order in Database: order header key: "
						+ oCharge.getOrder_Header_Key());
				return true;
			}
		}

		cat.debug("has no child orders");
		return false;
	} /* end of hasChildOrders(YFSContext) */

	/**
	 * These flags are static, so a value set through one order instance is seen by every instance.
	 */
	private static String CONSIDER_ADJUSTMENT_INVOICE;
	private static boolean bLineChargeConsideredForAdjInv;
	private static boolean bHeaderChargeConsideredForAdjInv;
	private static boolean bTaxAttrChangedForAdjInv;

	@Override
	public void setConsiderAdjustInvoice(boolean b) {
		if (b) {
			setAttribute(CONSIDER_ADJUSTMENT_INVOICE, "Y");
		} else {
			setAttribute(CONSIDER_ADJUSTMENT_INVOICE, "N");

		}
	}

	@Override
	public boolean getConsiderAdjustInvoice() {
		return YFCCommon.equals(
				(String) getAttribute(CONSIDER_ADJUSTMENT_INVOICE), "Y");

	}

	@Override
	public void setLineChargeConsideredForAdjInv(boolean b) {
		bLineChargeConsideredForAdjInv = b;
	}

	@Override
	public boolean getLineChargeConsideredForAdjInv() {
		return bLineChargeConsideredForAdjInv;
	}

	@Override
	public void setHeaderChargeConsideredForAdjInv(boolean b) {
		bHeaderChargeConsideredForAdjInv = b;
	}

	@Override
	public boolean getHeaderChargeConsideredForAdjInv() {
		return bHeaderChargeConsideredForAdjInv;
	}

	@Override
	public void setTaxAttrChangedForAdjInv(boolean b) {
		bTaxAttrChangedForAdjInv = b;
	}

	@Override
	public boolean getTaxAttrChangedForAdjInv() {
		return bTaxAttrChangedForAdjInv;
	}

	private String priceChangePostInvoicingAllowed = null;

	@Override
	public boolean isPriceChangePostInvoiceAllowed() {
		// The rule value is read once per instance. Only "Y" allows the change. A null rule value
		// is looked up again on every call.
		if (priceChangePostInvoicingAllowed == null) {
			YFSContext oEnv = (YFSContext)getDBContext();
			priceChangePostInvoicingAllowed = YSCFactory.getCache(oEnv)
					.getSystemRules(oEnv, getRuleMap(), "ORDER",
							"APPLY_PRICE_CHANGE_TO_INVOICED_QTY");
		}
		if (YFCCommon.equals(priceChangePostInvoicingAllowed, "Y")) {
			return true;
		}
		return false;
	}

	private String sInbound = null;

	/* Checks whether the document type is inbound, i.e. not also registered
	 * for an application other than oms.
	 */

	@Override
	public boolean isInbound() {
		// Only whether a row exists matters, so one row is enough. Any registration under another
		// application code makes the type not inbound. The answer is cached per instance.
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

	protected void getPaymentMethodsXML(
			YFCElement retVal, YFCElement template)
	{
		YFCElement listChild = retVal.getOwnerDocument()
				.createElement("PaymentMethods");
		retVal.appendChild(listChild);

		// With no template, every payment method is written in full and all three totals are set.
		YFCElement PaymentMethod = template != null ? template
				.getChildElement("PaymentMethod", true) : null;

		double dTotalAuthorized = 0.00;
		double dTotalCharged = 0.00;

		Collection col = getPaymentMethodList();

		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_PaymentBase anObj = (YFS_PaymentBase) i.next();

			// The totals add up every payment method, whatever the template keeps of each one.
			dTotalAuthorized += anObj.getTotal_Authorized();
			dTotalCharged += anObj.getTotal_Charged();

			YFCElement child = anObj.getXML(
					listChild.getOwnerDocument(), PaymentMethod,
					"PaymentMethod");
			listChild.appendChild(child);
		}

		if (template == null
				|| template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}

		if (template == null || template.hasAttribute("TotalAuthorized")) {
			listChild.setAttribute("TotalAuthorized", dTotalAuthorized);
		}

		if (template == null || template.hasAttribute("TotalCharged")) {
			listChild.setAttribute("TotalCharged", dTotalCharged);
		}
	}

	private double adjustmentInvoiceAmount = 0.0;
	@Override
	public void setAdjustmentInvoiceAmount(double d) {
		adjustmentInvoiceAmount = d;
	}

	@Override
	public double getAdjustmentInvoiceAmount() {
		return adjustmentInvoiceAmount;
	}

	
	/**
	 * Gets the customer object given Customer Id
	 * 
	 * @return YFS_Customer
	 */
	@Override
	public YFS_Customer getCustomer() {
		YFS_Customer oCustomer = null;
		String sCustomerId = getCustomer_Id();
		// A void customer id returns null without a lookup.
		if (!YFCObject.isVoid(sCustomerId)) {
			oCustomer = YSCFactory.getInstance().getCustomer(
				(YFSContext)getDBContext(), getEnterprise_Key(), sCustomerId,
					null);
		}
		return oCustomer;
	}

	
	/**
	 * Gets the list of AnswerSet objects given values for Secondary_Table_Name
	 * & Secondary_Table_Ref_Key
	 * 
	 * @param String
	 *            Secondary_Table_Name
	 * @param String
	 *            Secondary_Table_Ref_Key
	 * 
	 * @return List of matching YFS_Answer_Set_Tran objects
	 */
	@Override
	public List getAnswerSetList(String sSecondaryTableName,
			String sSecondaryTableKey) {
		List col = new ArrayList();
		YFS_Answer_Set_Tran aAnswerSet = null;

		Iterator itr = this.getAnswerSetList().iterator();

		while (itr.hasNext()) {
			aAnswerSet = (YFS_Answer_Set_Tran) itr.next();

			// Answer sets marked REMOVE are left out, even when their table name and key match.
			if (YFCCommon.equals(sSecondaryTableName, aAnswerSet
					.getSecondary_Table_Name())
					&& YFCCommon.equals(sSecondaryTableKey, aAnswerSet
							.getSecondary_Table_Ref_Key())
					&& !YFCCommon.equals("REMOVE", aAnswerSet
							.getAction())) {
				col.add(aAnswerSet);
			}
		}
		return col;
	}

	@Override
	public void setPropagatingFromWorkOrderKey(String sKey) {
		setAttribute("ModInitiatedByWorkOrder", sKey);
	}

	@Override
	public String getPropagatingFromWorkOrderKey() {
		return (String) getAttribute("ModInitiatedByWorkOrder");
	}

	@Override
	public boolean hasAnyAnswerSetChanged() {
		Iterator itr = this.getAnswerSetList().iterator();
		while (itr.hasNext()) {
			YFS_Answer_Set_Tran aAnswerSet = (YFS_Answer_Set_Tran) itr.next();
			if (YCPAnswerSetUtil.hasAnswerSetChanged(aAnswerSet) == true) {
				return true;
			}
		}
		// A deleted answer set counts as a change even when no remaining answer set has changed.
		if ( (getDeletedAnswerSetList() != null)
				&& ( getDeletedAnswerSetList().size() > 0
		) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Setter/Getter for the RetainAnswerSets attribute.
	 */
	public void setRetain_Answer_Sets(String aValue) {
		setAttribute("RetainAnswerSets", aValue);
	}
	
	@Override
	public String getRetain_Answer_Sets() {
		return (String)getAttribute("RetainAnswerSets");
	}
	
	/**
	 * @see YFS_Order_Header#setPending_Transfer_In(double)
	 */
	@Override
	public void setPending_Transfer_In(double aValue) {
		// The delta is taken against the current value before the superclass setter stores the new
		// one. Calling the setter first would make the delta zero.
		double dDelta = aValue - getPending_Transfer_In();
		if ( isExchangeOrderAdvanced() &&
			 !YFCDoubleUtils.equals( 0, dDelta ) &&
			 YFSChargeUtils.useDeferredCredit() )
		{
			YFSRequestCollection oRC = new YFSRequestCollection();
			
			YFSChargeSummary chargeSummary =
				oRC.getDataForRequestCollection( (YFSContext)getDBContext(), this );
			
			// a decrease cannot exceed the deferred credit already recorded
			if ( YFCDoubleUtils.lessThan( dDelta, 0 ) && chargeSummary != null ) {
				dDelta = YFCDoubleUtils.max( dDelta, -1 * chargeSummary.getDeferredCreditAmount() );
			}

			// Clamping can bring the delta back to zero, and then no charge is written.
			if ( !YFCDoubleUtils.equals( dDelta, 0 ) ) {
				YFS_Charge_Transaction aCharge =
					YFSPaymentCommon.getNewChargeTran( (YFSContext)getDBContext(), this, null, chargeSummary,
						"DEFERRED_CREDIT", "CHECKED", "N"
					);
				// The deferred credit charge gets the highest date as its expiry and is inserted
				// straight away, not when the order is saved.
				aCharge.setAuthorization_Expiration_Date( YTimestamp.HIGH_DATE );
				
				aCharge.setCredit_Amount( dDelta );
				YFS_Charge_TransactionDBHome.getInstance().insert( (YFSContext)getDBContext(), aCharge );
			}
		}
		
		super.setPending_Transfer_In(aValue);
	}
	
	private Map colChangedStatus = null;

	@Override
	public Map getChangedStatuses() {
		return colChangedStatus;
	}

	@Override
	public void setChangedStatuses(Map o) {
		colChangedStatus = o;
	}

	/**
	 * @return			List of return orders derived from this OrderHeader.
	 * @param oEnv		The DB Context
	 *
	 * Based on DerivedFromOrderHeaderKey, this method queries the DB for the
	 * order lines derived from this order and collects their orders that are
	 * returns. An order is added once per derived line, so the list may hold
	 * the same order more than once.
	 */
	@Override
	public List getReturnOrders(YFSContext oEnv) {

		// Select out any orderlines that are derived from this header
		// Then return the orders of those lines that are returns
		Set cols = new HashSet(4);
		cols.add("OrderLineKey");
		cols.add("OrderHeaderKey");
		cols.add("DerivedFromOrderLineKey");
		PLTQueryBuilder qWhereClause = new PLTQueryBuilder();
		qWhereClause.appendString(
			"DERIVED_FROM_ORDER_HEADER_KEY", "=", getOrder_Header_Key() );

		// load the derived order lines
		List colLines;
		// History orders read derived lines from the history table. No row limit applies, and only
		// the key columns are loaded.
		if (! (isHistory())) {
			colLines =
				YFS_Order_LineDBHome.getInstance().listWithWhere(
					oEnv, qWhereClause, Integer.MAX_VALUE, cols);
		} else {
			colLines =
				YFS_Order_Line_HDBHome.getInstance().listWithWhere(
					oEnv, qWhereClause, Integer.MAX_VALUE, cols);
		}

		List output;
		if (colLines.size() > 0) {
			output = new ArrayList(colLines.size());
		} else {
			output = new ArrayList(0);
		}

		Iterator itrLines = colLines.iterator();
		while (itrLines.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
			// Only orders that are returns are kept. An order appears once for each derived line,
			// so it can repeat.
			YFS_Order_Header oDerviedOrder =oLine.getOrder();
			if ( oDerviedOrder.isReturn()) {
				output.add( oDerviedOrder );
			}
		}

		return output;
	}//end of getReturnOrders(YFSContext)
}
