/*
 * Extends the charge transaction request entity so it can serve as a mappable grouping in payment
 * processing. It tracks which charge transactions are mapped to the request, how much of its
 * maximum request amount is still unmapped, and which invoice or pre-settled group it is linked
 * to. Mapped charge transactions are either matched by key from an order's charge transaction list
 * or built lazily from the request maps' own details. getXML adds a ChargeTransactionDetails child
 * listing pre-settled linked charges and then mapped charges, but only when the template asks for
 * it. Skipped amounts are kept in a fixed bucket and a mutable bucket, and both are subtracted
 * from the remaining amount.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.omp.business.payment.struct.OMPPreSettledMappingGroup;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YFS_Charge_Transaction_RequestImpl extends YFS_Charge_Transaction_Request {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YFS_Charge_Transaction_RequestImpl.class);
	/**
	 * Null means not loaded. isMappedChargeTransactionsListLoaded tests for null, and
	 * getMappedChargeTransactions builds the list when it is null.
	 */
	private List<YFS_Charge_Transaction> mappedChargeTransactions;
	/**
	 * Invoice set by linkToGrouping and returned by getLinkedGrouping. While it is set, the
	 * remaining required amount is reported as zero and getXML reads the invoice's maps.
	 */
	private YFS_Order_Invoice invAuthed = null;
	/**
	 * Pre-settled group set when linkToGrouping receives a non-invoice group. Its linked total is
	 * subtracted from the remaining amount, and its linked charges are written to the XML.
	 */
	private OMPPreSettledMappingGroup presettled = null;
	/**
	 * Filled only by addChargeTransactionRequestMapping, from maps whose detail is an
	 * authorization. It is created on first access.
	 */
	private List<YFS_Charge_Transaction> authList;
	/**
	 * Filled only by addChargeTransactionRequestMapping, from maps whose detail is a credit. It is
	 * created on first access.
	 */
	private List<YFS_Charge_Transaction> chargeList;
	/**
	 * Mutable part of the skipped amount. setSkippedAmount writes it for every kind except FIXED.
	 */
	private double skippedAmount = 0.0;
	private double fixedSkippedAmount = 0.0;

	/**
	 * prepares the charge transaction details list by combining the other
	 * charge transactions of the order with the details used in
	 * the request mapping.
	 * 
	 * Warning: if isMappedChargeTransactionsListLoaded, then it will not load
	 * anything unless the orderChargeTranList and refresh parameters are -
	 * non-null, and - true, respectively
	 * 
	 * @param oCtx
	 * @param orderChargeTranList
	 * @param refresh
	 */
	@Override
	public void populateChargeTransactionDetailsFromOrderHeader(YFSContext oCtx,
			List<YFS_Charge_Transaction> orderChargeTranList, boolean refresh) {

		// Loads only when a refresh is asked for or nothing is loaded yet, and only when an order
		// list is given. In every other case the cached list is kept as it is.
		if ((refresh || !isMappedChargeTransactionsListLoaded())
				&& orderChargeTranList != null) {
			List<YFS_Charge_Transaction_Request_Map> requestMapList = getChargeTransactionRequestMappingList();
			List<YFS_Charge_Transaction> mappedChargeTranList = new ArrayList<YFS_Charge_Transaction>();

			// Each map takes the first order charge transaction with an equal key. Maps with no
			// match are not added to the mapped list.
			for (YFS_Charge_Transaction_Request_Map request_Map : requestMapList) {
				for (YFS_Charge_Transaction charge_Transaction : orderChargeTranList) {
					if (equals(request_Map.getCharge_Transaction_Key(),
							charge_Transaction.getCharge_Transaction_Key())) {
						request_Map
								.setChargeTransactionDetail(charge_Transaction);
						mappedChargeTranList.add(request_Map
								.getChargeTransactionDetail());
						break;
					}
				}

				if (!request_Map.isChargeTransactionDetailLoaded()) {
					request_Map.setChargeTransactionDetail(null);
				}
			}

			// Replaces any earlier list. An empty result still counts as loaded, so a later lazy
			// build is not triggered.
			setMappedChargeTransactions(mappedChargeTranList);
		}
	}

	/**
	 * Returns charge transactions that have mapped to this payment request
	 * <b>IF</b> populateChargeTransactionDetailsFromOrderHeader has been called
	 * and is upto date.
	 * 
	 * @return
	 */
	@Override
	public List<YFS_Charge_Transaction> getMappedChargeTransactions() {
		// Lazy build reads each map's detail in map order. The list is then cached, so later map
		// changes are not seen until populateChargeTransactionDetailsFromOrderHeader refreshes or
		// setMappedChargeTransactions replaces it.
		if (!isMappedChargeTransactionsListLoaded()) {
			mappedChargeTransactions = new ArrayList<YFS_Charge_Transaction>();
			List<YFS_Charge_Transaction_Request_Map> chargeTransactionRequestMappingList = getChargeTransactionRequestMappingList();
			for (YFS_Charge_Transaction_Request_Map charge_Transaction_Request_Map : chargeTransactionRequestMappingList) {
				YFS_Charge_Transaction chargeTransactionDetail = charge_Transaction_Request_Map
						.getChargeTransactionDetail();
				// Each returned detail gets this request's order attached.
				chargeTransactionDetail.setOrder(getOrder());
				mappedChargeTransactions.add(chargeTransactionDetail);
			}
		}
		return mappedChargeTransactions;
	}

	public void setMappedChargeTransactions(
			List<YFS_Charge_Transaction> mappedChargeTransactions) {
		this.mappedChargeTransactions = mappedChargeTransactions;
	}

	/**
	 * returns true if mapped to linked charge transactions are loaded.
	 * 
	 * @return
	 */
	@Override
	public boolean isMappedChargeTransactionsListLoaded() {
		// Only null counts as not loaded; an empty list counts as loaded.
		return mappedChargeTransactions != null;
	}

	/**
	 * @param doc
	 * @param template
	 * @param elementName
	 * @return YFCElement
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement xml = super.getXML(doc, template, elementName);
		xml = massageStandardGetXml(doc, xml, template, elementName);
		return xml;
	}

	private YFCElement massageStandardGetXml(YFCDocument doc,
			YFCElement standardGetXml, YFCElement template, String elementName) {
		// Returns the standard XML unchanged unless the template has a ChargeTransactionDetails
		// child that in turn contains a ChargeTransactionDetail child.
		if (isVoid(template)) {
			return standardGetXml;
		}

		YFCElement templateChargeTransactionDetailElement = template
				.getChildElement("ChargeTransactionDetails");
		if (!isVoid(templateChargeTransactionDetailElement)) {
			templateChargeTransactionDetailElement = templateChargeTransactionDetailElement
					.getChildElement("ChargeTransactionDetail");
		}
		if (isVoid(templateChargeTransactionDetailElement)) {
			return standardGetXml;
		}

		// in case not loaded, refresh cache
		YFSPaymentCommon.getCachedChargeSummary((YFSContext) getDBContext(),
				getOrder(), true, true);

		// When the request is linked to an invoice, the invoice's map list is rendered instead of
		// this request's own maps.
		IOMPChargeTransactionMappableGrouping linkedGrouping = getLinkedGrouping();
		List<YFS_Charge_Transaction_Request_Map> mapList = (isVoid(linkedGrouping)) ? getChargeTransactionRequestMappingList()
				: linkedGrouping.getChargeTransactionRequestMapList();

		// With no maps and no pre-settled link, no ChargeTransactionDetails element is created at
		// all.
		if (mapList.size() <= 0 && isVoid(presettled)) {
			return standardGetXml;
		}

		YFCElement chargeTranListElem = standardGetXml
				.createChild("ChargeTransactionDetails");
		// Pre-settled charges come first, with their linked value as the request amount. For
		// example, a linked value of 25.0 on an open charge writes MappedRequestAmount 25.0 and
		// MappedProcessedAmount 0; on a charge that is not open, both are 25.0.
		if (!isVoid(presettled)) {
			Map<YFS_Charge_Transaction, Double> linkedCharges = presettled
					.getCtrLinkedValues(this);
			if (!isVoid(linkedCharges)) {
				for (Map.Entry<YFS_Charge_Transaction, Double> linkedCharge : linkedCharges
						.entrySet()) {
					YFCElement chargeTranElem = linkedCharge.getKey()
							.getXML(doc, templateChargeTransactionDetailElement);
					// Each mapped attribute is written only when the template names it.
					if (templateChargeTransactionDetailElement
							.hasAttribute("MappedRequestAmount")) {
						chargeTranElem.setAttribute("MappedRequestAmount",
								linkedCharge.getValue());
					}
					if (templateChargeTransactionDetailElement
							.hasAttribute("MappedProcessedAmount")) {
						chargeTranElem.setAttribute(
								"MappedProcessedAmount",
								OMPChargeTransactionHelper.isOpen(linkedCharge
										.getKey()) ? 0d : linkedCharge
										.getValue());
					}
					chargeTranListElem.appendChild(chargeTranElem);
				}
			}
		}

		// Mapped charges follow the pre-settled ones and use each map's own request and processed
		// amounts.
		for (YFS_Charge_Transaction_Request_Map map : mapList) {
			YFS_Charge_Transaction oChargeTran = map.getChargeTransactionDetail();
			//skip this mapping from XML if charge transaction is hidden
			//and mapped amount is 0
			if(oChargeTran.isHiddenMap() && YFSPaymentUtils.equals(map.getCurrentValue(),0d)){
				continue;
			}
			YFCElement chargeTranElem = oChargeTran.getXML(doc,
					templateChargeTransactionDetailElement);
			if (templateChargeTransactionDetailElement
					.hasAttribute("MappedRequestAmount")) {
				chargeTranElem.setAttribute("MappedRequestAmount",
						map.getRequest_Amount());
			}
			if (templateChargeTransactionDetailElement
					.hasAttribute("MappedProcessedAmount")) {
				chargeTranElem.setAttribute("MappedProcessedAmount",
						map.getProcessed_Amount());
			}
			chargeTranListElem.appendChild(chargeTranElem);
		}
		return standardGetXml;
	}

	/**
	 * @return YTimestamp
	 */
	public YTimestamp getAuthorization_Expiration_Date() {
		// The date is read from and written to the order, not stored on this request.
		return getOrder().getAuthorization_Expiration_Date();
	}

	/**
	 * @param newExiprationDate
	 */
	public void setAuthorization_Expiration_Date(YTimestamp newExiprationDate) {
		getOrder().setAuthorization_Expiration_Date(newExiprationDate);
	}

	/**
	 * Set true by setPayment_Status when the PaymentStatus attribute has changed. Only
	 * setIsPaymentStatusSet sets it back to false.
	 */
	boolean bPaymentStatusSet = false;

	/**
	 * @param value
	 */
	@Override
	public void setPayment_Status(String value) {
		// The superclass setter runs first so that the change check sees the new value.
		super.setPayment_Status(value);
		if (hasPaymentStatusChanged()) {
			setIsPaymentStatusSet(true);
		}
	}

	/**
	 * @return boolean
	 */
	public boolean isPaymentStatusSet() {
		return bPaymentStatusSet;
	}

	/**
	 * @param value
	 */
	@Override
	public void setIsPaymentStatusSet(boolean value) {
		bPaymentStatusSet = value;
	}

	/**
	 * @return boolean
	 */
	@Override
	public boolean hasPaymentStatusChanged() {
		return hasAttributeChanged(null, "PaymentStatus");
	}

	/**
	 * @return the amount mapped to this request
	 */
	@Override
	public double getUsedAmount() {
		// Sums over all maps, with no map passed as the one to skip.
		return YFSPaymentCommon.getMappedAmount(getChargeTransactionRequestMapList(),null);
	}

	// BEGIN -- IOMPChargeTransactionMappableGrouping Implementation
	@Override
	public IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence getGroupType() {
		return IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest;
	}

	@Override
	public boolean isGroupTypeInvoice() {
		// Never an invoice group.
		return false;
	}

	@Override
	public double getRemainingRequiredChargeTranMapAmount() {
		// All public overloads route to the private two-argument version. The defaults are no map
		// to skip and not for charging.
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

		// A linked invoice means nothing more is required from this request.
		if (!isVoid(getLinkedGrouping())) {
			return 0.0d;
		}

		List<YFS_Charge_Transaction_Request_Map> ctrMapList;

		// When charging, maps whose detail is an authorization are left out, so only
		// non-authorization amounts count as mapped.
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
		// No clamping is applied. For example, a max of 100, 60 mapped, 10 fixed plus 5 mutable
		// skipped and 20 pre-settled gives 5, and with 120 mapped instead the result is negative.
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
		// The required total is the maximum request amount.
		return getMax_Request_Amount();
	}

	@Override
	public final double getSkippedAmount(
			IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount skippedToReturn) {
		double result = 0.0;
		// BOTH adds both buckets, FIXED adds only the fixed bucket and MUTABLE only the mutable
		// one. Any other value, including null, returns 0.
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
		// Any kind other than FIXED, including BOTH and null, sets the mutable bucket only.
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
		// Authorization details go to the authorization list and credit details to the charge
		// list; other details go to neither. Every map is still passed on to the superclass.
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
		// Same list as getChargeTransactionRequestMappingList.
		return getChargeTransactionRequestMappingList();
	}

	/**
	 * to link a group to this CTR
	 * 
	 * @param group
	 */
	@Override
	public void linkToGrouping(IOMPChargeTransactionMappableGrouping group) {
		// Linking an invoice unlinks this request from any pre-settled group and clears it.
		// Linking a non-invoice group replaces the pre-settled group and leaves any invoice link
		// in place.
		if (group.isGroupTypeInvoice()) {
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
		// Unchecked cast that returns the invoice or null, never the pre-settled group. The
		// caller's type G must match an invoice.
		return (G) invAuthed;
	}

}
