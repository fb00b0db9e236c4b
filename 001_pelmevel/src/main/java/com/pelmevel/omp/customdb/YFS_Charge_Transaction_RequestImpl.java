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
		// One child is added per map, in map order, each rendered with the nested template.
		YFCElement chargeTranListElem=standardGetXml.createChild("ChargeTransactionDetails");
		for (YFS_Charge_Transaction_Request_Map map : mapList) {
			YFS_Charge_Transaction oChargeTran=map.getChargeTransactionDetail();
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
}
