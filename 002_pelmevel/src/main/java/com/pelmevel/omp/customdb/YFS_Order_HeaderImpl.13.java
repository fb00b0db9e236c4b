package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_CollectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_Collection_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Order header that loads child records once at header level and hands them down to lines,
 * payments, charge transactions, invoices and schedules; most push methods skip a child whose list
 * is already loaded.
 */
public class YFS_Order_HeaderImpl extends YFS_Order_Header implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
		YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
		YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals,
		OMPConstants, OMPErrors {

	private static YFCLogCategory cat = YFCLogCategory
	.instance(YFS_Order_Header.class);
	/**
	 * Cache for the line references, null until the first call to getLineReferences.
	 */
	private SCIndexedEntityList<YFS_Reference_Table> colLineReferences = null;

	
	
	/*****
	 * The payment method, charge transaction and charge transaction details are
	 * all loaded separately the charge transaction table has a reference to the
	 * payment method... the payment method table has no reference the charge
	 * transaction
	 */
	@Override
	public void pushChargeTransactionDetailsToPaymentMethod(YFSContext oEnv) {
		// Each payment receives the whole header-level charge transaction list; a null payment
		// list leaves nothing to do.
		List colPaymentMethod = getPaymentMethodList();

		if (colPaymentMethod != null) {
			for (int i = 0; i < colPaymentMethod.size(); i++) {
				YFS_Payment oPayment = (YFS_Payment) colPaymentMethod.get(i);
				if (!oPayment.isChargeTransactionDetailListLoaded()) {
					oPayment.populateChargeTransactionDetailsFromHeader(oEnv,
							getChargeTransactionDetailList(), false);
				}
			}
		}
	}

	/***
	 * Charge transaction and charge transaction requests and their mapings
	 * (these objects represents the mapping relationship in the database)
	 */
	@Override
	public void pushChargeTransactionRequestsToChargeTransactionDetails(
			YFSContext ctx) {
		List<YFS_Charge_Transaction> chargeTransactions = getChargeTransactionDetailList();
		if (chargeTransactions != null) {
			List<YFS_Charge_Transaction_Request> chargeTransactionRequests = getChargeTransactionRequestList();
			// Collect all the request mappings, for all the requests in a
			// single list
			List<YFS_Charge_Transaction_Request_Map> allMapsList = new ArrayList<YFS_Charge_Transaction_Request_Map>(
					chargeTransactionRequests.size() * 2);// allow for some
			// over/under
			for (YFS_Charge_Transaction_Request request : chargeTransactionRequests) {
				// Mappings from every request are pooled so each charge transaction can pick out
				// its own from one list.
				allMapsList.addAll(request
						.getChargeTransactionRequestMappingList());
			}
			for (YFS_Charge_Transaction charge_Tran : chargeTransactions) {
				if (!charge_Tran
						.isChargeTransactionRequestMappingListLoaded()) {
					charge_Tran.populateRequestMapsFromOrderHeader(ctx,
							allMapsList, false);
				}
			}
		}
	}

	@Override
	public void pushChargeTransactionDetailsToChargeTransactionRequests(
			YFSContext ctx) {
		List<YFS_Charge_Transaction_Request> chargeTransactionRequests = getChargeTransactionRequestList();
		if (chargeTransactionRequests != null) {
			for (YFS_Charge_Transaction_Request charge_Tran_Request : chargeTransactionRequests) {
				// Requests already holding their mapped charge transactions are not repopulated.
				if (charge_Tran_Request.isMappedChargeTransactionsListLoaded() == false) {
					charge_Tran_Request
							.populateChargeTransactionDetailsFromOrderHeader(
									ctx, getChargeTransactionDetailList(), false);
				}
			}
		}
	}

	@Override
	public void pushOrderLineReservationsToLines(YFSContext oEnv) {
		List colReservations = getOrderLineReservationList();
		Map rsvLineMap = new HashMap();
		// Groups reservations by order line key, one list per line, so each line is matched with a
		// single map lookup.
		for (Iterator i = colReservations.iterator(); i.hasNext();) {
			YFS_Order_Line_Reservation oReservation = (YFS_Order_Line_Reservation) i
			.next();
			List l = (List) rsvLineMap
					.get(oReservation.getOrder_Line_Key());
			if (l == null) {
				l = new ArrayList();
				rsvLineMap.put(oReservation.getOrder_Line_Key(), l);
			}
			// A reservation with no allocated quantity takes its requested quantity; this changes
			// the reservation object itself before it is attached to a line.
			if (oReservation.getAllocated_Quantity() == null) {
				oReservation.setAllocated_Quantity(oReservation.getQuantity());
			}
			l.add(oReservation);
		}
		for (Iterator i = getOrderLineList().iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			// Lines that already hold reservations keep them, and the grouped entries for those
			// lines are not attached.
			if (oLine.isOrderLineReservationListLoaded())
				continue;
			List l = (List) rsvLineMap.get(oLine.getOrder_Line_Key());
			if (l == null) {
				// A line with no reservations still gets an empty list rather than keeping none.
				oLine.setOrderLineReservationList(new ArrayList());
			} else {
				// Sorts in place by the reservations' natural order; elements that are not
				// mutually Comparable would throw ClassCastException here.
				Collections.sort(l);
				oLine.setOrderLineReservationList(l);
				for (Iterator j = l.iterator(); j.hasNext();) {
					YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) j
					.next();
					// Back-references point at this header and the owning line so each reservation
					// can reach both.
					oRsv.setOrder(this);
					oRsv.setOrderLine(oLine);
				}
			}
		}
	}

	/**
	 * Loads the StopDeliveryRequest list of the order
	 * 
	 * @param oCtx
	 */
	public void pushStopDeliveryRequestDetailsToLines(YFSContext oCtx) {
		// Called only for its loading side effect; the returned list is discarded.
		getStopDeliveryRequestList();
	}

	@Override
	public void pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(
			YFSContext oEnv) {
		// Invoice collections linked to the order's charge transactions
		List colInvoiceCollections = getInvoiceCollectionForOrderFromDBQuery(oEnv);

		// Invoice collections are queried once and the same list is handed to both the charge
		// transactions and the order invoices.
		setInvoiceCollectionsForChargeTransactions(oEnv,
				getChargeTransactionDetailList(), colInvoiceCollections);
		setInvoiceCollectionsForOrderInvoices(oEnv,
				getOrderInvoicesWithAChargeTransactionForOrderFromDBQuery(oEnv),
				colInvoiceCollections);
	}


	private void setInvoiceCollectionsForChargeTransactions(YFSContext oEnv,
			List colChargeTransactions, List colInvoiceCollections) {
		// With either list void there is nothing to match, and the charge transactions are left
		// not loaded.
		if (YFCCommon.isVoid(colChargeTransactions)
				|| YFCCommon.isVoid(colInvoiceCollections)) {
			return;
		}
		int n = colChargeTransactions.size();
		for (int i = 0; i < n; i++) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) colChargeTransactions
			.get(i);
			oCharge.populateInvoiceCollectionListFromHeader(oEnv,
					colInvoiceCollections, false);
		}
	}

	private void setInvoiceCollectionsForOrderInvoices(YFSContext oEnv,
			List colOrderInvoices, List colInvoiceCollections) {
		if (YFCCommon.isVoid(colOrderInvoices)
				|| YFCCommon.isVoid(colInvoiceCollections))
			return;
		int n = colOrderInvoices.size();
		for (int i = 0; i < n; i++) {
			YFS_Order_Invoice oOrderInvoice = (YFS_Order_Invoice) colOrderInvoices
			.get(i);
			oOrderInvoice.populateInvoiceCollectionListFromHeader(oEnv,
					colInvoiceCollections, false);
		}
	}

	/**
	 * Return the order invoices of the order that have a charge transaction key
	 * 
	 * @param oEnv
	 * @return the matching order invoices
	 */
	public List getOrderInvoicesWithAChargeTransactionForOrderFromDBQuery(
			YFSContext oEnv) {
		cat.beginTimer("getOrderInvoicesForOrder");
		List ret = null;
		String sOrderInvoiceTable = YFS_Order_Invoice.getTableCode();
		YFCEntityDBHome oOrderInvDBHome = null;
		if (isHistory()) {
			sOrderInvoiceTable += "_H";
			oOrderInvDBHome = YFS_Order_Invoice_HDBHome.getInstance();
		} else {
			oOrderInvDBHome = YFS_Order_InvoiceDBHome.getInstance();
		}

		// create query statement
		PLTQueryBuilder qry = new PLTQueryBuilder(true);
		qry.setCurrentDBHome(oOrderInvDBHome);
		qry.appendString(oOrderInvDBHome.getColumnName("OrderHeaderKey"), "=",
				getOrder_Header_Key());
		qry.appendAND();
		// Invoices whose charge transaction key is a single blank are excluded, so only invoices
		// tied to a charge transaction are returned.
		qry.appendString(oOrderInvDBHome
				.getColumnName("ChargeTransactionKey"), "<>", " ");
		if (isHistory()) {
			ret = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv,
					qry, 1000);
		} else {
			ret = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv,
					qry, 1000);
		}
		cat.debug("getOrderInvoicesForOrder found %s records", ret.size());
		cat.endTimer("getOrderInvoicesForOrder");
		return ret;
	}

	public List getInvoiceCollectionForOrderFromDBQuery(YFSContext oEnv) {
		cat.beginTimer("getInvoiceCollectionForOrder");
		List ret = null;
		String sInvoiceTable = YFS_Invoice_Collection.getTableCode();
		String sChargeTable = YFS_Charge_Transaction.getTableCode();
		YFCEntityDBHome oChargeTranDBHome = null;
		// History orders read every table from its "_H" counterpart; the suffixed names and the DB
		// homes must switch together.
		if (isHistory()) {
			sInvoiceTable += "_H";
			sChargeTable += "_H";
			oChargeTranDBHome = YFS_Charge_Transaction_HDBHome.getInstance();
		} else {
			oChargeTranDBHome = YFS_Charge_TransactionDBHome.getInstance();
		}

		// create query statement

		PLTQueryBuilder chargeTableQry = new PLTQueryBuilder(false);
		chargeTableQry.setCurrentDBHome(oChargeTranDBHome);
		chargeTableQry.appendString(oChargeTranDBHome
				.getColumnName("OrderHeaderKey"), "=", getOrder_Header_Key());
		chargeTableQry.appendAND();
		// Only charge transactions of type CHARGE, ADJUSTMENTS or SHIPMENT contribute invoice
		// collections; other charge types are left out of the join.
		chargeTableQry.append((oChargeTranDBHome.getColumnName("ChargeType"))
				+ " IN " + "(" + "'CHARGE'" + "," + "'ADJUSTMENTS'" + ","
				+ "'SHIPMENT'" + ")");
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		// The fragment starts with a comma, so it extends the FROM list of the invoice collection
		// query with the charge transaction table, aliased by its own name so the join below can
		// qualify its columns.
		qry.append(", " + sChargeTable + " " + sChargeTable);
		qry.append(" WHERE ").appendQueryBuilder(chargeTableQry);
		// The join names both tables directly, so each name must carry the same "_H" suffix as the
		// DB homes chosen above; mixing live and history names would join the wrong tables.
		qry.append(" AND " + sInvoiceTable + ".CHARGE_TRANSACTION_KEY = "
				+ sChargeTable + ".CHARGE_TRANSACTION_KEY ");

		if (isHistory()) {
			ret = YFS_Invoice_Collection_HDBHome.getInstance().listWithWhere(
					oEnv, qry, 1000);
		} else {
			ret = YFS_Invoice_CollectionDBHome.getInstance().listWithWhere(
					oEnv, qry, 1000);
		}
		cat.debug("getInvoiceCollectionForOrder found %s records", ret.size());
		cat.endTimer("getInvoiceCollectionForOrder");
		return ret;
	}

	/**
	 * Loads the status collection of each order line.
	 */
	@Override
	public void pushStatusRecordToOrderLine(YFSContext oEnv) {
		cat.beginTimer("pushStatusRecordToOrderLine");
		cat.beginTimer("getOrderLineList");
		List colOrderLine = getOrderLineList();
		cat.endTimer("getOrderLineList");
		cat.beginTimer("YFS_Order_Header.Loop");
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			// The result is discarded; the call is made so each line loads its status collection.
			oLine.getStatusCollection();
		}
		cat.endTimer("YFS_Order_Header.Loop");
		cat.endTimer("pushStatusRecordToOrderLine");
	}

	/**
	 * Loads the status collection of each order release.
	 */
	public void pushStatusRecordToOrderRelease(YFSContext oEnv) {
		List colOrderRelease = getOrderReleaseList();
		for (int i = 0; i < colOrderRelease.size(); i++) {
			YFS_Order_Release oRelease = (YFS_Order_Release) colOrderRelease
			.get(i);
			// The result is discarded; the call is made so each release loads its status
			// collection.
			oRelease.getStatusCollection();
		}
	}

	/**
	 * This method routes the header's line references to each order line that
	 * has not loaded its references yet.
	 */
	@Override
	public void pushReferencesToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderLineReferenceListLoaded()) {
				// Each line that still needs references receives the same cached header-level
				// list.
				oLine.populateReferencesFromHeader(oEnv,
						getLineReferences(oEnv), false);
			}
		}
	}

	@Override
	public void pushInstructionsToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderLineInstructionListLoaded()) {
				oLine.populateInstructionsFromHeader(oEnv,
						getLineInstructions(oEnv), false);
			}
		}
	}

	@Override
	public void pushNotesToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isNoteListLoaded()) {
				oLine.populateNotesFromHeader(oEnv, getLineNotes(oEnv), false);
			}
		}
	}

	/**
	 * The list of order lines need to be resynchronized with the list of PSA
	 * objects.
	 * 
	 * On refresh, the order_Line objects caching the collection of associated
	 * items are reset.
	 * 
	 * Then the list of PSAs is traversed and their keys used to find their
	 * corresponding line
	 **/
	@Override
	public void pushProdServAssocToOrderLine(YFSContext oEnv, boolean bRefresh) {
		// 1- reset the collections in lines, so they will reload
		if (bRefresh) {
			List colOrderLine = getOrderLineList();
			for (int i = 0; i < colOrderLine.size(); i++) {
				YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
				oLine.resetAssociationsList();
			}
		}
		// 2- Traverse the list of associations
		List colProductServiceAssoc = getProductServiceAssocList();
		for (int i = 0; i < colProductServiceAssoc.size(); i++) {
			YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) colProductServiceAssoc
			.get(i);
			// Ignore psa which must be removed
			if (!YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE")) {
				YFS_Order_Line oServLine = getOrderLine(oEnv, oProdSerAssoc
						.getService_Line_Key(), 0, 0);
				YFS_Order_Line oProdLine = getOrderLine(oEnv, oProdSerAssoc
						.getProduct_Line_Key(), 0, 0);
				// An association whose service or product line is not found on this order is
				// dropped for both sides.
				if (oServLine != null && oProdLine != null) {
					// Group code PS links as a service association and DS as a delivery
					// association; any other code reaches only the service line's list below.
					if (YFCCommon.equals(oServLine.getItem_Group_Code(),
							"PS")) {
						oProdLine.addServiceLineAssoc(oProdSerAssoc);
					} else if (YFCCommon.equals(oServLine
							.getItem_Group_Code(), "DS")) {
						oProdLine.addDeliveryLineAssoc(oProdSerAssoc);
					}
					oServLine.addProductLineAssoc(oProdSerAssoc);
				}
			}
		}
	}

	/**
	 * This is the mirror co PSA above, so see details.
	 */
	@Override
	public void pushOrderLineRelationshipToOrderLine(YFSContext oEnv,
			boolean bRefresh) {
		// 1- reset the collections in lines, so they will reload
		if (bRefresh) {
			List colOrderLine = getOrderLineList();
			for (int i = 0; i < colOrderLine.size(); i++) {
				YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
				oLine.resetRelationsList();
			}
		}
		// 2- Traverse the list of associations
		List colOrderLineRelationship = getOrderLineRelationshipList();
		for (int i = 0; i < colOrderLineRelationship.size(); i++) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) colOrderLineRelationship
			.get(i);
			// Ignore line relationships which must be removed
			if (!YFCCommon.equals(oOrderLineRel.getDBAction(), "Delete")) {
				YFS_Order_Line oParentLine = getOrderLine(oEnv, oOrderLineRel
						.getParent_Order_Line_Key(), 0, 0);
				YFS_Order_Line oChildLine = getOrderLine(oEnv, oOrderLineRel
						.getChild_Order_Line_Key(), 0, 0);
				if (oParentLine != null && oChildLine != null) {
					oParentLine.addChildOrderLineRelationship(oOrderLineRel);
					oChildLine.addParentOrderLineRelationship(oOrderLineRel);
				}
			}
		}
	}

	@Override
	public void pushOptionsToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderLineOptionListLoaded()) {
				oLine.populateOptionsFromHeader(oEnv, getLineOptions(oEnv),
						false);
			}
		}
	}

	/**
	 * Existing orders load their promotions through the DB optimization
	 * helper; new orders start with an empty list.
	 */
	protected void loadPromotionList() {
		// New orders have no stored promotions, so no load is attempted for them and they start
		// empty.
		if (!isNewRecord()) {
			YFSOrderLineDBOptimizationHelper.pushPromotionsToOrderLine(this);
		} else {
			setPromotionList(new ArrayList());
		}
	}

	/**
	 * Need to override to push order dates down to lines
	 */
	@Override
	public void pushOrderDatesToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderDateListLoaded()) {
				oLine.populateOrderDatesFromHeader(oEnv, getOrderDates(oEnv,
						false), false);
			}
		}
	}

	/**
	 * Need to override to push schedules down to lines
	 */
	@Override
	public void pushSchedulesToOrderLine(YFSContext oEnv) {
		cat.beginTimer("pushSchedulesToOrderLine");
		//load schedules for lines
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isScheduleListLoaded()) {
				oLine.populateScheduleFromHeader(oEnv, getSchedules(oEnv),
						false);
			}
		}

		// Kit schedules are pushed on every call, after the line loop, even when all lines already
		// had their schedules.
		pushKitLineSchedulesToOrderLineSchedule(oEnv);
		cat.endTimer("pushSchedulesToOrderLine");
	}

	/**
	 * Need to override to push kit Line Schedule down to OrderLineSchedule
	 * 
	 * @param oEnv
	 */
	public void pushKitLineSchedulesToOrderLineSchedule(YFSContext oEnv) {
		cat.beginTimer("pushKitLineSchedulesToOrderLineSchedule");
		List colTmpSch = getSchedules(oEnv);
		YFS_Order_Line_Schedule oSch = null;
		for (int i = 0; i < colTmpSch.size(); i++) {
			oSch = (YFS_Order_Line_Schedule) colTmpSch.get(i);
			// Schedules that already hold kit details are left unchanged.
			if ((!oSch.isKitDetailListLoaded())) {
				oSch.populateKitLineScheduleFromHeader(oEnv,
						getKitLineSchedules(oEnv), false);
			}
		}
		cat.endTimer("pushKitLineSchedulesToOrderLineSchedule");
	}

	/**
	 * Need to override to push LineAdditionalAddress down to OrderLine
	 */
	@Override
	public void pushAdditionalAddressToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderLineAdditionalAddressListLoaded()) {
				oLine.populateAdditionalAddressFromHeader(oEnv,
						getLineAdditionalAddress(oEnv), false);
			}
		}
	}

	@Override
	public void pushInvAttRequestedTagToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isOrderLineInvAttRequestLoaded()) {
				oLine.populateInvAttRequestedTagFromHeader(oEnv,
						getInvAttRequestedTags(oEnv), false);
			}
		}
	}

	@Override
	public void pushCustomAttributesToOrderLine(YFSContext oEnv) {
		cat.debug("pushCustomAttributesToOrderLine");
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!oLine.isCustomAttributesLoaded()) {
				oLine.populateCustomAttributesFromHeader(oEnv,
						getLineCustomAttributes(oEnv, false), false);
			}
		}
	}

	/**
	 * Returns the line references, loading them from the reference table on
	 * first use.
	 */
	@Override
	public List getLineReferences(YFSContext oEnv) {
		// Loads only while the cached list is null; once set, every later call returns the same
		// list without reloading.
		if (colLineReferences == null) {
			loadOrderLineReferenceTable(oEnv);
		}
		return colLineReferences;
	}

}
