package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Invoice_CollectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_Collection_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Order header implementation that hands header-level child lists to the lines, payments, charge
 * transactions and releases that own them, and builds audit XML.
 */
public class YFS_Order_HeaderImpl extends YFS_Order_Header
	implements YFSAPILiterals,
			   YFSConsts,
			   YFSErrors,
			   YFSRulesDefn,
			   YFSStatusDefns,
			   YFSTransactionEvents,
			   YFCProcessTypes,
			   YCPAttrModHelper,
			   YFSTransitTimeCalculationInterface,
			   YCPWorkFlowConsts,
			   OMPLiterals,
			   OMPConstants,
			   OMPErrors
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	/**
	 * Appends each award's audit XML under the tag "Award". An empty collection adds nothing.
	 */
	protected void getAwardAuditXML(YFCElement auditDetails, Collection colAwards){
		Iterator i = colAwards.iterator() ;
		while (i.hasNext()) {
			YFS_Promotion_Award oAward = (YFS_Promotion_Award)i.next();
			oAward.getAuditXML(auditDetails,"Award");
		}
	}

	protected void getOrderDateAuditXML(YFCElement auditDetails){
		Collection colOrderDate = getOrderDateList();
		Iterator i = colOrderDate.iterator() ;
		while (i.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date)i.next();
			oOrderDate.getAuditXML(auditDetails,"OrderDates");
		}
	}

	/**
	 * True when at least one OrderAuditDetail element exists anywhere under the given element.
	 */
	private boolean doesAuditDetailExist(YFCElement auditDetails) {

		YFCNodeList orderAuditList = auditDetails.getElementsByTagName("OrderAuditDetail");
		if (orderAuditList.getLength()> 0)
			return true;
		return false;
	}

    /*
		Checks whether any of the passed attributes has changed from its old value
		and needs to be audited.
         */
    	private boolean isThereAnyChangedAttributeForAuditTypePassed(String[] changedAttrs, String sAuditType) {
    		// Returns true at the first attribute that changed and needs auditing. Housekeeping
    		// fields and virtual attributes are never considered, whatever their values.
    		for (int i = 0; i < changedAttrs.length; i++) {
    			String propName = changedAttrs[i];
    			if (YFSOrderAudit.getHouseKeepingFieldsNotToAudit().contains(propName))
				{
					continue;
				}
					if (isVirtual(propName))
				{
					continue;
				}
				// An attribute counts as changed when its old value is null or differs from the
				// new one. It is skipped only when a non-null old value equals the current value.
				if ((getOldValue(propName)!=null)&&YFCCommon.equals(getOldValue(propName), getValue(propName)))
				{
					continue;
				}
				if (isPropertyNameAuditRequired(propName))
    			{
						return true;
    			}
    			}
    		return false;
    	}

	private String sTransactionId = null;

	@Override
	public String getTransactionId(){
		return sTransactionId;
	}

	@Override
	public void setTransactionId(String s){
		sTransactionId = s;
	}

	/**
	 * Joins the modification types that need auditing with " || ", for example "A || B". Returns
	 * an empty string when none qualify.
	 */
	private String getModificationTypes(YFSContext oEnv) {
		StringBuffer sModificationTypes = new StringBuffer();
			String sSeparator = " || ";
			boolean bFirst = true;


			Iterator oIter = getModTypeSet().iterator();
			while(oIter.hasNext()){
				String sModType = (String)oIter.next();
				if(!isModTypeAuditRequired(sModType)) {
					continue;
				}
				if(bFirst){
					sModificationTypes.append(sModType);
					bFirst = false;
				}else{
					sModificationTypes.append(sSeparator + sModType);
				}
			}
			return sModificationTypes.toString();
	}

	static Map virtualFieldsMap;

	static Map preventedFieldsMap;

	static Map systemModificationFieldsMap;

	static Set miscAttributesMap;

	private List getChainedLinesForHeader() {
		List headerChainedLines = getChainedOrderLineList();
		// Chained lines are pushed only when the order lines are already loaded and there is
		// something to push. The line list is never loaded just for this.
		if(isOrderLineListLoaded() && headerChainedLines.size()>0){
			pushChainedLinesToOrderLines(headerChainedLines);
	}
		return headerChainedLines;
	}

	private void pushChainedLinesToOrderLines(List headerChainedLines) {

		List colOrderLine = getOrderLineList();

		Iterator i = colOrderLine.iterator();

		while(i.hasNext()){
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();
			oLine.populateChainedLinesFromHeader(headerChainedLines,
												 false);//dont want to fire event
		}
	}

	private List getDerivedLinesForHeader() {
		List headerDerivedLines = getDerivedOrderLineList();
		if(isOrderLineListLoaded() && headerDerivedLines.size()>0){
			pushDerivedLinesToOrderLines(headerDerivedLines);
		}
		return headerDerivedLines;
	}

	/**
	* Push header derived lines to detail
	*/
	public void pushDerivedLinesToOrderLines(	List headerDerivedLines){
		// Unlike the chained-line push, this public method checks nothing first. It pushes to
		// every line in the order line list.
		List colOrderLine = getOrderLineList();

		Iterator i = colOrderLine.iterator();

		while(i.hasNext()){
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();
			oLine.populateDerivedLinesFromHeader(headerDerivedLines,
												 false);//dont want to fire event
		}
	}

	/**
	* Push charges to order lines.
	*/
	@Override
	public void pushChargesToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0 ; i < colOrderLine.size() ; i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			// Only lines whose charge list is not yet loaded are filled. A loaded list is never
			// replaced from the header.
			if (oLine.isLineChargeListLoaded()== false){
				oLine.populateChargesFromHeader(oEnv,
					getOrderLinesChargeList(), false);//dont want to fire event
			}

		}

	}
	/**
	* Push taxes to order lines.
	*/
	@Override
	public void pushTaxesToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0 ; i < colOrderLine.size() ; i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			if (oLine.isOrderLineTaxBreakupListLoaded() == false){
				oLine.populateTaxesFromHeader(oEnv,
					getHeaderLineTaxBreakupList(), false);//dont want to fire event
			}

		}

	}

	@Override
	public void pushInvoiceDtlToOrderLine(YFSContext oEnv) {
		List colTmpInvoice = getInvoices(oEnv, false);
		YFS_Order_Invoice oInvoice = null;
		if(colTmpInvoice.size()>0){
			for (int i = 0 ; i < colTmpInvoice.size() ; i++) {
				oInvoice = (YFS_Order_Invoice)colTmpInvoice.get(i);
				processInvoiceLines(oEnv, oInvoice);
			}
			}else{
				List colOrderLine = getOrderLineList();
				for (int i = 0 ; i < colOrderLine.size() ; i++) {
					YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
					oLine.setLineInvoiceDetailList(new ArrayList());
	}

			}
		}

	private void processInvoiceLines(YFSContext oEnv,
		YFS_Order_Invoice oInvoice) {
		List colTmpInvoiceLines = oInvoice.getLines(oEnv, false);
		List colOrderLine = getOrderLineList();
		for (int i = 0 ; i < colOrderLine.size() ; i++) {
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			// Every line is given the full invoice line list of each invoice. Picking out its own
			// entries is left to the line.
			oLine.addInvoiceDtlList(colTmpInvoiceLines);
		}
	}
	/**
	* Push Order Lines in a Kit to order lines.
	*/
	@Override
	public void pushKitLinesToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0; i < colOrderLine.size(); i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			if (oLine.isKitLineListLoaded() == false)
				oLine.populateKitLinesFromHeader(oEnv,
					getOrderKitLineList(), false);//dont want to fire event
		}
	}

	/**
	 * Push payment methods to charge transaction details.
	 * @param oEnv
	 */
	@Override
	public void pushPaymentMethodsToPaymentCollectionDetails(YFSContext oEnv) {
		List colPaymentCollection = getChargeTransactionDetailList();
		// A null charge transaction list is skipped. Payments are filled only on transactions that
		// have none loaded.
		if (colPaymentCollection != null) {
			for (int i = 0; i < colPaymentCollection.size(); i++) {
				YFS_Charge_Transaction oPaymentCollection = (YFS_Charge_Transaction)colPaymentCollection.get(i);
				if (oPaymentCollection.isPaymentLoaded() == false) {
					oPaymentCollection.populatePaymentMethodFromHeader(oEnv,
						getPaymentMethodList(),false);//dont want to fire event
				}
			}
		}
	}
	/**
	 * Push charge transaction details to payment methods.
	 * @param oEnv
	 */
	@Override
	public void pushChargeTransactionDetailsToPaymentMethod(YFSContext oEnv) {
		List colPaymentMethod = getPaymentMethodList();
		if (colPaymentMethod != null) {
			for (int i = 0; i < colPaymentMethod.size(); i++) {
				YFS_Payment oPayment = (YFS_Payment)colPaymentMethod.get(i);
				if (oPayment.isChargeTransactionDetailListLoaded() == false) {
					oPayment.populateChargeTransactionDetailsFromHeader(oEnv,
						getChargeTransactionDetailList(),false);//dont want to fire event
				}
			}
		}
	}

	@Override
	public void pushChargeTransactionRequestsToChargeTransactionDetails(YFSContext ctx) {

		List<YFS_Charge_Transaction> chargeTransactions = getChargeTransactionDetailList();

		if ( chargeTransactions != null ){

			List<YFS_Charge_Transaction_Request> chargeTransactionRequests = getChargeTransactionRequestList();

			List<YFS_Charge_Transaction_Request_Map> allMapsList =
				new ArrayList<YFS_Charge_Transaction_Request_Map>(chargeTransactionRequests.size()*2);

			for (YFS_Charge_Transaction_Request request : chargeTransactionRequests) {
				allMapsList.addAll(request.getChargeTransactionRequestMappingList());
			}
			for (YFS_Charge_Transaction charge_Tran : chargeTransactions) {
				// A charge transaction that already has its request mappings keeps them. The rest
				// get the mappings gathered from all requests.
				if ( charge_Tran.isChargeTransactionRequestMappingListLoaded() ){
					continue;//We are in right Hierarchy
				}
				charge_Tran.populateRequestMapsFromOrderHeader(ctx,allMapsList, false);
			}
		}
	}
	@Override
	public void pushChargeTransactionDetailsToChargeTransactionRequests(YFSContext ctx) {

		List<YFS_Charge_Transaction_Request> chargeTransactionRequests = getChargeTransactionRequestList();

		// Requests whose mapped charge transactions are already loaded are left alone.
		if ( chargeTransactionRequests != null ){

			for (YFS_Charge_Transaction_Request charge_Tran_Request : chargeTransactionRequests) {
				if ( charge_Tran_Request.isMappedChargeTransactionsListLoaded() ){
					continue;//We are in right Hierarchy
				}
				charge_Tran_Request.
				populateChargeTransactionDetailsFromOrderHeader(ctx,
					getChargeTransactionDetailList(),
					false);//dont want to fire event
			}
		}
	}
	/**
	* Push Order Line Reservation objects to order lines
	*/
	@Override
	public void pushOrderLineReservationsToLines(YFSContext oEnv){

		//push lines
		List colReservations = getOrderLineReservationList();
		Map rsvLineMap = new HashMap();
		Iterator i = colReservations.iterator();

		//first make sure all reservations objects belong in a list for every line
		while(i.hasNext()){
			YFS_Order_Line_Reservation oReservation = (YFS_Order_Line_Reservation)i.next();

			// Reservations are grouped by order line key. Several reservations with the same key
			// share one list.
			List l = (List)rsvLineMap.get(oReservation.getOrder_Line_Key());
			if(l == null){
				l = new ArrayList();
				rsvLineMap.put(oReservation.getOrder_Line_Key(), l);
			}
			// A missing allocated quantity is filled from the reserved quantity before grouping.
			// Every reservation handed to a line therefore has one.
			if(oReservation.getAllocated_Quantity() == null){ //default allocated quantity to the reserved quantity
				oReservation.setAllocated_Quantity(oReservation.getQuantity());
			}
			l.add(oReservation);
		}

		i = getOrderLineList().iterator();
		//iterate over every line and push list of reservations to it
		while(i.hasNext()){
			//load the reservation objects to the list...
			YFS_Order_Line oLine = (YFS_Order_Line)i.next();
			// Lines whose reservation list is already loaded keep it. Those lines also get no
			// order or line back-pointers set here.
			if(oLine.isOrderLineReservationListLoaded())
				continue;

			List l = (List)rsvLineMap.get(oLine.getOrder_Line_Key());
			// A line with no reservations still gets an empty list, so it reads as loaded and is
			// not filled again.
			if(l == null){
				oLine.setOrderLineReservationList(new ArrayList());
			}else{
				// Reservations are sorted by their own natural ordering, so they must implement
				// Comparable. Each line gets its list in that order.
				Collections.sort(l);
				oLine.setOrderLineReservationList(l);
				//set the backward pointer also...
				Iterator j = l.iterator();
				while(j.hasNext()){
					YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)j.next();
					oRsv.setOrder(this);
					oRsv.setOrderLine(oLine);
				}
			}
		}

	}


	/**
	 * Only loads the stop delivery request list. The result is not passed to any line.
	 */
	public void pushStopDeliveryRequestDetailsToLines(YFSContext oCtx){
		getStopDeliveryRequestList();
				
	}

	/**
	 * Method pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice.
	 * Reads the InvoiceCollections of the order from the DB and sets them
	 * on the ChargeTransactionDetails and the OrderInvoices of the order.
	 * @param oEnv The YFSContext object
	 */
	@Override
	public void pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(YFSContext oEnv){

		List colInvoiceCollections = getInvoiceCollectionForOrderFromDBQuery(oEnv);

		// The invoice collections are read once and the same list is given to both charge
		// transactions and order invoices.
		setInvoiceCollectionsForChargeTransactions(oEnv,
			getChargeTransactionDetailList(),
			colInvoiceCollections
		);

		setInvoiceCollectionsForOrderInvoices(oEnv,
			getOrderInvoicesWithAChargeTransactionForOrderFromDBQuery(oEnv),
			colInvoiceCollections
		);

	}

	private void setInvoiceCollectionsForChargeTransactions(
		YFSContext oEnv,
		List colChargeTransactions,
		List colInvoiceCollections)	{

		// Nothing is set when either list is null or empty, so existing invoice collection lists
		// stay as they are.
		if ( (YFCCommon.isVoid(colChargeTransactions)) || (YFCCommon.isVoid(colInvoiceCollections)) ){
			return;
		}

		int n = colChargeTransactions.size();

		for (int i = 0 ; i < n; i++){

			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction)colChargeTransactions.get(i);

			oCharge.populateInvoiceCollectionListFromHeader(oEnv,
				colInvoiceCollections,
				false//no fire event
			);

		}

		return;
	}

	private void setInvoiceCollectionsForOrderInvoices(
		YFSContext oEnv,
		List colOrderInvoices,
		List colInvoiceCollections)	{

		if ( (YFCCommon.isVoid(colOrderInvoices)) || (YFCCommon.isVoid(colInvoiceCollections)) ){
			return;
		}

		int n = colOrderInvoices.size();

		for (int i = 0 ; i < n; i++){

			YFS_Order_Invoice oOrderInvoice = (YFS_Order_Invoice)colOrderInvoices.get(i);

			oOrderInvoice.populateInvoiceCollectionListFromHeader(oEnv,
				colInvoiceCollections,
				false//no fire event
			);
		}

		return;
	}

	/**
	 * Queries DB and returns All Order Invoices for the Order that have a ChargeTransactionKey.
	 *
	 * @param oEnv The YFSContext object
	 * @return List A List of YFS_Order_Invoice objects
	 */
	public List getOrderInvoicesWithAChargeTransactionForOrderFromDBQuery(YFSContext oEnv)	{

		cat.beginTimer("getOrderInvoicesForOrder");

		List ret = null;

		String sOrderInvoiceTable = YFS_Order_Invoice.getTableCode();
		// History orders read the history table, named as the table code plus "_H". The WHERE
		// clause and the DB home chosen below must follow the same flag.
		if (isHistory())	{
			sOrderInvoiceTable += "_H";
		}

		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.append(" WHERE " + sOrderInvoiceTable + ".ORDER_HEADER_KEY = '")
		.append(getOrder_Header_Key()).append("' ");
		// Only invoices whose charge transaction key is not a single blank are returned.
		qry.append(" AND " + sOrderInvoiceTable + ".CHARGE_TRANSACTION_KEY <> ' ' ");

		if ( isHistory() )	{
			ret = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv, qry, 1000);
		}
		else{
			ret = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv, qry, 1000);
		}
		cat.debug("getOrderInvoicesForOrder found " + ret.size() + " records");

		cat.endTimer("getOrderInvoicesForOrder");
		return ret;
	}

	/**
	 * Queries DB and returns All Invoice Collections for the Order that belong to CHARGE type charge transactions.
	 *
	 * @param oEnv The YFSContext object
	 * @return List A List of YFS_Invoice_Collection objects
	 */
	public List getInvoiceCollectionForOrderFromDBQuery(YFSContext oEnv) {

		cat.beginTimer("getInvoiceCollectionForOrder");
		List ret = null;

		String sInvoiceTable = YFS_Invoice_Collection.getTableCode();
		String sChargeTable = YFS_Charge_Transaction.getTableCode();

		// Both tables switch to history together. Otherwise the join would mix live and history
		// rows.
		if ( isHistory() )	{
			sInvoiceTable += "_H";
			sChargeTable += "_H";
		}

		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		// Adds the charge transaction table to the query under its own name, so its columns can be
		// referenced by table code in the conditions below.
		qry.append(", " + sChargeTable + " " + sChargeTable);
		qry.append(" WHERE " + sChargeTable + ".ORDER_HEADER_KEY = '").
		append(getOrder_Header_Key()).append("' ");
		qry.append(" AND " + sInvoiceTable + ".CHARGE_TRANSACTION_KEY = " + sChargeTable + ".CHARGE_TRANSACTION_KEY ");
		// Only collections tied to charge transactions of type CHARGE are returned.
		qry.append(" AND " + sChargeTable + ".CHARGE_TYPE = 'CHARGE' ");


		if ( isHistory() )	{
			ret = YFS_Invoice_Collection_HDBHome.getInstance().listWithWhere(oEnv, qry, 1000);
		}
		else{
			ret = YFS_Invoice_CollectionDBHome.getInstance().listWithWhere(oEnv, qry, 1000);
		}

		cat.debug("getInvoiceCollectionForOrder found " + ret.size() + " records");

		cat.endTimer("getInvoiceCollectionForOrder");
		return ret;
	}

	/**
	 * Loads the status records of every order line.
	 * @param oEnv
	 */
	@Override
	public void pushStatusRecordToOrderLine(YFSContext oEnv) {

		cat.beginTimer("pushStatusRecordToOrderLine");
		cat.beginTimer("getOrderLineList");

		List colOrderLine = getOrderLineList();

		cat.endTimer("getOrderLineList");

		cat.beginTimer("YFS_Order_Header.Loop");

		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
			// Called only so that each line loads its status records. The returned collection is
			// not used here.
			oLine.getStatusCollection();
		}

		cat.endTimer("YFS_Order_Header.Loop");

		cat.endTimer("pushStatusRecordToOrderLine");

	}
	/**
	 * Loads the status records of every order release.
	 * @param oEnv
	 */
	public void pushStatusRecordToOrderRelease(YFSContext oEnv) {

		List colOrderRelease = getOrderReleaseList();

		for (int i = 0; i < colOrderRelease.size(); i++) {

			YFS_Order_Release oRelease = (YFS_Order_Release)colOrderRelease.get(i);
			oRelease.getStatusCollection();

		}
	}

	/**
	 * Push references to order lines.
	 */
	@Override
	public void pushReferencesToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0 ; i < colOrderLine.size(); i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			if (oLine.isOrderLineReferenceListLoaded() == false)
				oLine.populateReferencesFromHeader(oEnv,
					getLineReferences(oEnv), false);//dont want to fire event
		}
	}

	/**
	 * Push instructions to order lines.
	 */
	@Override
	public void pushInstructionsToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0 ; i < colOrderLine.size(); i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			if (oLine.isOrderLineInstructionListLoaded() == false)
				oLine.populateInstructionsFromHeader(oEnv,
					getLineInstructions(oEnv),false);//dont want to fire event
		}
	}

	/**
	* Push notes to order lines.
	*/
	@Override
	public void pushNotesToOrderLine(YFSContext oEnv) {

		List colOrderLine = getOrderLineList();

		for (int i = 0; i < colOrderLine.size(); i++) {

			YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);

			if (oLine.isNoteListLoaded() == false)
				oLine.populateNotesFromHeader(oEnv, getLineNotes(oEnv), false);//dont want to fire event

		}

	}

	/**
	 * Push product/service associations to order lines.
	 * @param oEnv
	 * @param bRefresh
	 */
	@Override
	public void pushProdServAssocToOrderLine(YFSContext oEnv, boolean bRefresh) {

		// On refresh, every line drops its associations before they are added again. Otherwise new
		// ones are added to what the lines already hold.
		if (bRefresh) {

			List colOrderLine = getOrderLineList();
			for (int i = 0; i < colOrderLine.size(); i++)
			{
				YFS_Order_Line oLine = (YFS_Order_Line)colOrderLine.get(i);
				oLine.resetAssociationsList();
			}
		}

		List colProductServiceAssoc = getProductServiceAssocList();
		for (int i = 0; i < colProductServiceAssoc.size(); i++)
		{
			YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)colProductServiceAssoc.get(i);

			// Associations marked REMOVE are not attached to any line.
			if (YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE")){
				continue;
			}

			YFS_Order_Line oServLine = getOrderLine(oEnv, oProdSerAssoc.getService_Line_Key(), 0L, 0L);
			YFS_Order_Line oProdLine = getOrderLine(oEnv, oProdSerAssoc.getProduct_Line_Key(), 0L, 0L);

			// An association is attached only when both its service line and its product line are
			// found on this order.
			if (oServLine != null && oProdLine != null)
			{
				// Group code PS adds a service association to the product line and DS adds a
				// delivery association. Any other code leaves the product line untouched, but the
				// service line still gets the association.
				if (YFCCommon.equals(oServLine.getItem_Group_Code(), "PS"))
					oProdLine.addServiceLineAssoc(oProdSerAssoc);
				else if (YFCCommon.equals(oServLine.getItem_Group_Code(), "DS"))
					oProdLine.addDeliveryLineAssoc(oProdSerAssoc);

				oServLine.addProductLineAssoc(oProdSerAssoc);
			}
		}
	}

}
