package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;
import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.struct.OMPPreSettledMappingGroup;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;

/**
 * Charge transaction request whose amounts are mapped to specific charge
 * transactions through charge transaction request maps.
 */
public class YFS_Charge_Transaction_RequestImpl extends YFS_Charge_Transaction_Request {

	private static YFCLogCategory _cat = YFCLogCategory.instance(YFS_Charge_Transaction_RequestImpl.class);
	
	private List<YFS_Charge_Transaction> mappedChargeTransactions;

	/**
	 * Links each request map to the matching charge transaction of the order
	 * and caches the mapped charge transactions.
	 */
	@Override
	public void populateChargeTransactionDetailsFromOrderHeader(YFSContext oCtx,
			List<YFS_Charge_Transaction> orderChargeTranList, boolean refresh) {
		// The mapping is rebuilt only when a refresh is asked for or nothing is cached yet. A null
		// order list leaves any cached list as it is.
		if ((refresh || !isMappedChargeTransactionsListLoaded()) && orderChargeTranList != null) {
			List<YFS_Charge_Transaction_Request_Map> requestMapList = getChargeTransactionRequestMappingList();
			List<YFS_Charge_Transaction> mappedChargeTranList = new ArrayList<YFS_Charge_Transaction>();
			// Each map takes the first order charge transaction with the same key. A map with no
			// match adds nothing, so the cached list can be shorter than the map list.
			for (YFS_Charge_Transaction_Request_Map request_Map : requestMapList) {
				for (YFS_Charge_Transaction charge_Transaction : orderChargeTranList) {
					if (equals(request_Map.getCharge_Transaction_Key(), charge_Transaction.getCharge_Transaction_Key())) {
						request_Map.setChargeTransactionDetail(charge_Transaction);
						mappedChargeTranList.add(request_Map.getChargeTransactionDetail());
						break;
					}
				}
				// A map that found no matching charge transaction has its detail set to null.
				if(!request_Map.isChargeTransactionDetailLoaded()){
					request_Map.setChargeTransactionDetail(null);
				}
			}
			// Caching the list, even an empty one, makes the loaded check true, so later calls
			// skip the rebuild unless refresh is passed.
			setMappedChargeTransactions(mappedChargeTranList);
		}
	}

	@Override
	public List<YFS_Charge_Transaction> getMappedChargeTransactions() {
		// This fallback runs when the order path has not filled the cache. It takes each map's own
		// detail and points it at this request's order.
		if (!isMappedChargeTransactionsListLoaded()) {
			mappedChargeTransactions = new ArrayList<YFS_Charge_Transaction>();
			List<YFS_Charge_Transaction_Request_Map> chargeTransactionRequestMappingList = getChargeTransactionRequestMappingList();
			for (YFS_Charge_Transaction_Request_Map charge_Transaction_Request_Map : chargeTransactionRequestMappingList) {
				YFS_Charge_Transaction chargeTransactionDetail = charge_Transaction_Request_Map
						.getChargeTransactionDetail();
				chargeTransactionDetail.setOrder(this.getOrder());
				mappedChargeTransactions.add(chargeTransactionDetail);
			}

		}
		return mappedChargeTransactions;
	}

	public void setMappedChargeTransactions(List<YFS_Charge_Transaction> mappedChargeTransactions) {
		this.mappedChargeTransactions = mappedChargeTransactions;
	}

	// METHOD DECISION BASED ON PRESENCE OF
	// MAPPED CHARGE TRANSACTIONS LIST
	@Override
	public boolean isMappedChargeTransactionsListLoaded() {
		// Loaded means only that a list is held. An empty list still counts as loaded.
		return mappedChargeTransactions != null;
	}

	
	/** 
	 * Standard XML output extended with the mapped charge transaction details.
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

		YFCElement xml = super.getXML(doc, template, elementName);
		return massageStandardGetXml(doc, xml, template, elementName);

	}
	
	/**
	 * Adds the mapped charge transaction details to the standard output when the
	 * template asks for them.
	 * @param doc
	 * @param standardGetXml
	 * @param template
	 * @param elementName
	 * @return
	 */
    	private YFCElement massageStandardGetXml(YFCDocument doc, YFCElement standardGetXml, YFCElement template, String elementName) {
		// The standard element is returned unchanged when there is no template or no maps, or when
		// the template lacks ChargeTransactionDetails/ChargeTransactionDetail.
		if (isVoid(template)) {
			return standardGetXml;
		}
		List<YFS_Charge_Transaction_Request_Map> mapList=getChargeTransactionRequestMappingList();
		if(mapList.size()<=0){
			return standardGetXml;
		}
		YFCElement templateChargeTransactionDetailElement=template.getChildElement("ChargeTransactionDetails");
		if(!isVoid(templateChargeTransactionDetailElement)){
			templateChargeTransactionDetailElement=templateChargeTransactionDetailElement.getChildElement("ChargeTransactionDetail");
		}
		if(isVoid(templateChargeTransactionDetailElement)){
			return standardGetXml;
		}
		// One child is added per map that has a charge transaction, in map order, each rendered
		// with the nested template.
		YFCElement chargeTranListElem=standardGetXml.createChild("ChargeTransactionDetails");
		for (YFS_Charge_Transaction_Request_Map map : mapList) {
			YFS_Charge_Transaction oChargeTran=map.getChargeTransactionDetail();
			if (oChargeTran == null) {
				continue;
			}
			YFCElement chargeTranElem=oChargeTran.getXML(doc,templateChargeTransactionDetailElement);
			// ADD MAPPED DATA TO ELEMENT - AND PLACE INTO PARENT CHARGE TRANSACTIONS
			// REQUEST
			if (templateChargeTransactionDetailElement.hasAttribute("MappedRequestAmount")) {
				chargeTranElem.setAttribute("MappedRequestAmount", map.getRequest_Amount());
			}
			if (templateChargeTransactionDetailElement.hasAttribute("MappedProcessedAmount")) {
				chargeTranElem.setAttribute("MappedProcessedAmount", map.getProcessed_Amount());
			}
			chargeTranListElem.appendChild(chargeTranElem);
		}
		return standardGetXml;
	}

	/** 
	 * PASS THROUGH TO ORDER HEADER METHOD
	 * 
	 * @return
	 */
	public YTimestamp getAuthorization_Expiration_Date() {

		// The expiration date is held on the order header, so reading it here reads the order's
		// value.
		return getOrder().getAuthorization_Expiration_Date();
	}

	/*
	 * PASS THROUGH TO ORDER HEADER METHOD
	 */
	public void setAuthorization_Expiration_Date(YTimestamp newExiprationDate) {

		// This writes to the order header, so every request on the same order sees the new date.
		getOrder().setAuthorization_Expiration_Date(newExiprationDate);
	}
	
	/*
	 * SET WHEN THE PAYMENT STATUS HAS CHANGED
	 */
	boolean bPaymentStatusSet = false;

	@Override
	public void setPayment_Status(String value) {

		super.setPayment_Status(value);
		// The flag is raised only when hasAttributeChanged reports a change. Setting the same
		// status again leaves the flag as it was.
		if (hasPaymentStatusChanged()) {
			setIsPaymentStatusSet(true);
		}
	}

	public boolean isPaymentStatusSet() {

		return bPaymentStatusSet;
	}

	@Override
	public void setIsPaymentStatusSet(boolean value) {

		bPaymentStatusSet = value;
	}

	@Override
	public boolean hasPaymentStatusChanged() {

		return hasAttributeChanged(null, "PaymentStatus");
	}

	/*
	 * OPEN CHARGES COUNT WITH THEIR FULL REQUEST AMOUNT,
	 * PROCESSED AMOUNTS COUNT UNLESS THE MAPPED REQUEST HAS EXPIRED
	 */	
	@Override
	public double getUsedAmount() {

		// For each map, an OPEN charge adds its full request amount and an unexpired map adds its
		// processed amount, so both can count. Example: an OPEN charge requesting 100 with 30
		// processed on an unexpired map gives 130.
		double total = 0.0;
		for (YFS_Charge_Transaction_Request_Map mappedRequest : getChargeTransactionRequestMappingList()) {
			if(YFCCommon.equals(mappedRequest.getChargeTransactionDetail().getStatus(), "OPEN")){
				total += mappedRequest.getChargeTransactionDetail().getRequest_Amount();
			}
			if(!mappedRequest.isExpired() && mappedRequest.getProcessed_Amount() !=null){
				total += mappedRequest.getProcessed_Amount();
			}
		}
		return total;
	}


	// BEGIN -- IOMPChargeTransactionMappableGrouping Implementation
	@Override
	public IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence getGroupType() {
		return IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest;
	}

	@Override
	public boolean isGroupTypeInvoice() {
		return false;
	}

	@Override
	public double getRemainingRequiredChargeTranMapAmount() {
		return getRemainingRequiredChargeTranMapAmount(null);
	}

	public double getRemainingRequiredChargeTranMapAmount(
			YFS_Charge_Transaction_Request_Map mapBeingProcessed) {
		return getRemainingRequiredChargeTranMapAmount(mapBeingProcessed,
				false);
	}

	@Override
	public double getRemainingRequiredChargeTranMapAmount(boolean forCharging) {
		return getRemainingRequiredChargeTranMapAmount(null, forCharging);
	}

	/**
	 * Amount still to be mapped to this request; when charging, authorizations
	 * are not counted as mapped. Returns 0 when linked to an invoice.
	 * 
	 * @param mapToSkip
	 * @param forCharging
	 * @return
	 */
	private double getRemainingRequiredChargeTranMapAmount(
			YFS_Charge_Transaction_Request_Map mapToSkip, boolean forCharging) {

		// A request linked to an invoice needs no further mapping here.
		if (!isVoid(getLinkedGrouping())) {
			return 0.0d;
		}

		List<YFS_Charge_Transaction_Request_Map> ctrMapList;

		if (forCharging) {
			ctrMapList = new ArrayList<YFS_Charge_Transaction_Request_Map>();
			for (YFS_Charge_Transaction_Request_Map map : getChargeTransactionRequestMapList()) {
				if (!OMPChargeTransactionHelper
						.isAuthorization(map.getChargeTransactionDetail())) {
					ctrMapList.add(map);
				}
			}

		} else {
			ctrMapList = getChargeTransactionRequestMapList();
		}
		double remainingAmount = getTotalRequiredChargeTranMapAmount()
				- YFSPaymentCommon.getMappedAmount(ctrMapList, mapToSkip)
				- getSkippedAmount();

		if (!isVoid(presettled)) {
			remainingAmount -= presettled.getCtrLinkedTotal(this);
		}

		return remainingAmount;
	}

	@Override
	public double getTotalRequiredChargeTranMapAmount() {
		return getMax_Request_Amount();
	}

	@Override
	public final double getSkippedAmount(
			IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount skippedToReturn) {
		double result = 0.0;
		// BOTH adds the fixed and the mutable amounts, FIXED or MUTABLE returns just that one, and
		// any other value, including null, returns 0.
		if (IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.BOTH.equals(skippedToReturn)
				|| IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.FIXED.equals(skippedToReturn)) {
			result += fixedSkippedAmount;
		}
		if (IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.BOTH.equals(skippedToReturn)
				|| IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.MUTABLE
						.equals(skippedToReturn)) {
			result += skippedAmount;
		}
		return result;
	}

	@Override
	public final double getSkippedAmount() {
		return getSkippedAmount(IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.BOTH);
	}

	@Override
	public final void setSkippedAmount(double skippedAmount,
			IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount skippedToSet) {
		// Any value other than FIXED, including BOTH or null, overwrites only the mutable amount.
		if (IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.FIXED.equals(skippedToSet)) {
			this.fixedSkippedAmount = skippedAmount;
		} else {
			this.skippedAmount = skippedAmount;
		}
	}

	@Override
	/**
	 * by default, function sets the mutable skipped amount
	 */
	public final void setSkippedAmount(double skippedAmount) {
		setSkippedAmount(skippedAmount, IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.MUTABLE);
	}

	// END -- IOMPChargeTransactionMappableGrouping Implementation

	/**
	 * @return List of Charge Transactions that are AUTHORIZATIONS mapped to
	 *         this transaction request.
	 */
	public List<YFS_Charge_Transaction> getMappedAuthorizationList() {
		if (isVoid(authList)) {
			authList = new ArrayList<YFS_Charge_Transaction>();
		}
		return authList;
	}

	/**
	 * @return List of Charge Transactions that are CHARGES mapped to this
	 *         transaction request.
	 */
	public List<YFS_Charge_Transaction> getMappedChargeList() {
		if (isVoid(chargeList)) {
			chargeList = new ArrayList<YFS_Charge_Transaction>();
		}
		return chargeList;
	}

	/**
	 * @param anObj
	 */
	@Override
	public void addChargeTransactionRequestMapping(
			YFS_Charge_Transaction_Request_Map anObj) {
		// Authorizations and credits are sorted into their own lists. Any other type goes only to
		// the superclass list. Both side lists just append, so adding the same mapping twice
		// records it twice.
		if (OMPChargeTransactionHelper.isAuthorization(anObj
				.getChargeTransactionDetail())) {
			getMappedAuthorizationList().add(
					anObj.getChargeTransactionDetail());
		} else if (OMPChargeTransactionHelper.isCredit(anObj
				.getChargeTransactionDetail())) {
			getMappedChargeList().add(anObj.getChargeTransactionDetail());
		}
		super.addChargeTransactionRequestMapping(anObj);
	}

	/**
	 * @return the ctr maplist
	 */
	@Override
	public List<YFS_Charge_Transaction_Request_Map> getChargeTransactionRequestMapList() {
		return getChargeTransactionRequestMappingList();
	}

	/**
	 * to link a group to this CTR
	 * 
	 * @param group
	 */
	@Override
	public void linkToGrouping(IOMPChargeTransactionMappableGrouping group) {
		if (group.isGroupTypeInvoice()) {
			// Linking an invoice also drops any presettled link, unlinking this request on the
			// group's side as well. Linking a presettled group leaves an existing invoice link in
			// place.
			invAuthed = (YFS_Order_Invoice) group;
			if (!isVoid(presettled)) {
				presettled.unlinkCtr(this);
				presettled = null;
			}
		} else {
			presettled = (OMPPreSettledMappingGroup) group;
		}
	}

	@Override
	public <G extends IOMPChargeTransactionMappableGrouping> G getLinkedGrouping() {
		return (G) invAuthed;
	}

	@Override
	public <G extends IOMPChargeTransactionMappableGrouping> G getPreSettledLinkedGrouping() {
		return (G) presettled;
	}

	/**
	 * A request linked to an invoice is in person when that invoice is.
	 */
	@Override
	public boolean isInPerson() {
		return !isVoid(invAuthed) && invAuthed.isInPerson();
	}

	private YFS_Order_Invoice invAuthed = null;
	private OMPPreSettledMappingGroup presettled = null;
	private List<YFS_Charge_Transaction> authList;
	private List<YFS_Charge_Transaction> chargeList;
	private double skippedAmount = 0.0;
	/**
	 * Fixed and mutable skipped amounts are kept apart. The no-argument setter writes only the
	 * mutable one, while getSkippedAmount() returns their sum.
	 */
	private double fixedSkippedAmount = 0.0;
}
