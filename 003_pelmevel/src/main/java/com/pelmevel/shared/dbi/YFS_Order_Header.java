/*
 * Declares the method surface that a concrete order header class must supply, on top of
 * YFS_Order_HeaderBase and three interfaces. The declarations fall into a few kinds: boolean flags
 * with matching writers, double totals given in plain, invoiced and remaining forms, lookups that
 * take a YFSContext and a boolean, transaction-id getters, and push methods that take only a
 * context. The two getXMLAttributes overloads are the only members with a body, and both forward
 * to getXMLAttributeNames. The class declares no fields, so any state that a getter and its setter
 * share lives in a subclass or in the base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.omp.OMPOrderLineMatch;
import com.pelmevel.shared.omp.OMPRefundAmountStruct;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.omp.payment.IOMPPaymentStatusManager;
import com.pelmevel.shared.omp.struct.OMPOrderInventoryDemandStruct;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Being abstract, this class is never instantiated directly. The first concrete subclass must
 * implement each abstract method below, plus any method of the three interfaces that is left
 * unimplemented along the chain through YFS_Order_HeaderBase.
 */
public abstract class YFS_Order_Header extends YFS_Order_HeaderBase 
implements YCPAttributeModificationSupport, 
	YSCRPRequest ,
	IOMPPaymentStatusManager {

	/**
	 * The map is raw in both the getter and the setter, so the compiler checks neither key nor
	 * value types, and callers must cast what they read back.
	 */
	public abstract Map getChangedStatuses();
	public abstract void setChangedStatuses(Map changedStatuses);
	/**
	 * The setter takes the amount first and a String second; the getter takes only a String. The
	 * parameter names differ (billToAddress and billToAddressKey), but both are plain strings.
	 */
	public abstract void setChangeInSettledAmt(double amt, String billToAddress);
	public abstract double getChangeInSettledAmt(String billToAddressKey);
	public abstract boolean overRefundsAllowed();
	/**
	 * Takes no context and returns an int, so an implementation can only derive it from state
	 * already held on the object or reachable from it.
	 */
	public abstract int getSafetyMarginForExpiry();
	public abstract boolean isReturn();
	public abstract boolean sendMessageToDerivedParent();
	public abstract void setRaiseEventFlag(boolean raiseEventFlag);
	public abstract boolean getRaiseEventFlag();
	public abstract boolean isCalculateDeliveryDate();
	public abstract boolean isCalculateShipDate();
	/**
	 * Both getters return YFCDate, while getDriverDateFromDocParams returns a String, so callers
	 * comparing the two must convert one side.
	 */
	public abstract YFCDate getDriverDate();
	public abstract YFCDate getDependentDate();
	/**
	 * Takes no argument, so the driver date it sets has to be computed from the object's own state
	 * rather than passed in. setDependentDate has the same no-argument shape.
	 */
	public abstract void setDriverDate();
	public abstract String getDriverDateFromDocParams();
	/**
	 * The Old getters sit beside the current-date getters with the same return type, so comparing
	 * the two pairs needs no conversion.
	 */
	public abstract YFCDate getOldDriverDate();
	public abstract YFCDate getOldDependentDate();
	public abstract boolean isCalculateDependentDate();
	public abstract boolean isCalculateDriverDate();
	public abstract void setDependentDate();
	public abstract boolean datesRequireSynch();
	
	/**
	 * draftBeingConfirmed() and setDraftBeingConfirmed(boolean) form a reader/writer pair whose
	 * reader carries no is or get prefix.
	 */
	public abstract boolean draftBeingConfirmed();
	public abstract void setDraftBeingConfirmed(boolean draftBeingConfirmed);
	/**
	 * The writers further down pair by signature with these readers: setChargeAttrChanged with
	 * chargesChanged and setTaxAttrChanged with taxesChanged. Their names differ, and nothing in
	 * the declarations binds them together.
	 */
	public abstract boolean chargesChanged();
	public abstract boolean taxesChanged();
	/**
	 * Unlike the charge and tax flags, this writer and its reader priceAttrChanged() share one
	 * stem.
	 */
	public abstract void setPriceAttrChanged(boolean priceAttrChanged);
	public abstract boolean priceAttrChanged();	
	public abstract void setChargeAttrChanged(boolean chargeAttrChanged);
	public abstract void setTaxAttrChanged(boolean taxAttrChanged);
	public abstract boolean isInventoryRespoolConsumptnRequried();
	/**
	 * promisingCalled(boolean) is the boolean-taking counterpart of isPromisingCalled(); the
	 * writer has no set prefix.
	 */
	public abstract boolean isPromisingCalled();
	public abstract void promisingCalled(boolean b);
	/**
	 * getRuleMap returns a YFCDataBuf, while getMapParams returns a typed Map<String, String>, so
	 * only the latter is type-checked by the compiler.
	 */
	public abstract YFCDataBuf getRuleMap();
	public abstract Map<String, String> getMapParams();
	/**
	 * The totals from here down are no-argument double getters. With no context to load data, an
	 * implementation must compute them from state already on the object. Several come as triples
	 * named plain, Invoiced and Remaining.
	 */
	public abstract double getHeaderOnlyTotal();
	
	public abstract double getInvoicedHeaderOnlyTotal();
	public abstract double getRemainingHeaderOnlyTotal();

	public abstract double getDiscount();
	public abstract double getInvoicedDiscount();
	public abstract double getRemainingDiscount();

	public abstract double getGrandDiscount();
	public abstract double getInvoicedGrandDiscount();
	public abstract double getRemainingGrandDiscount();

	public abstract double getGrandTax();	
	public abstract double getInvoicedGrandTax();
	public abstract double getRemainingGrandTax();
	
	/**
	 * This class declares only the Invoiced and Remaining forms for tax. The same holds for other
	 * charges and, further down, for the grand amount.
	 */
	public abstract double getInvoicedTax();
	public abstract double getRemainingTax();
	
	public abstract double getInvoicedOtherCharges();
	public abstract double getRemainingOtherCharges();		

	/**
	 * The NoDiscount group repeats the plain, invoiced and remaining triple beside the discounted
	 * other-charges getters.
	 */
	public abstract double getOtherChargesNoDiscount();
	public abstract double getInvoicedOtherChargesNoDiscount();
	public abstract double getRemainingOtherChargesNoDiscount();

	public abstract double getGrandOtherCharges();
	public abstract double getInvoicedGrandOtherCharges();
	public abstract double getRemainingGrandOtherCharges();	
	
	public abstract double getGrandOtherChargesNoDiscount();
	public abstract double getInvoicedGrandOtherChargesNoDiscount();
	public abstract double getRemainingGrandOtherChargesNoDiscount();

	/**
	 * The grand line subtotal keeps the same triple pattern as the grand discount, tax and charge
	 * groups above it.
	 */
	public abstract double getGrandLineSubTotal();	
	public abstract double getInvoicedGrandLineSubTotal();
	public abstract double getRemainingGrandLineSubTotal();	

	public abstract double getInvoicedGrandAmount();
	public abstract double getRemainingGrandAmount();
	
	/**
	 * Both buffer getters are overloaded: one returns a YFCDataBuf and the other takes a
	 * caller-supplied buffer and returns void. Callers that already hold a buffer use the void
	 * form.
	 */
	public abstract YFCDataBuf getOrderHeaderBufNoReferences(YFSContext yfsenv);
	public abstract void getOrderHeaderBufNoReferences(YFSContext yfsenv, YFCDataBuf buf);
	public abstract void getOrderHeaderBuf(YFSContext yfsenv, YFCDataBuf buf);
	public abstract YFCDataBuf getOrderHeaderBuf(YFSContext yfsenv);
	/**
	 * The (YFSContext, boolean) parameter shape recurs across the address, organization, list and
	 * charge lookups below. What the boolean controls is left to each implementation.
	 */
	public abstract YFS_Person_Info getBillTo(YFSContext yfsenv, boolean syncFlag);
	public abstract YFS_Person_Info getShipTo(YFSContext yfsenv, boolean syncFlag);
	/**
	 * Declared with a raw List return, so callers cast each element; the same holds for the other
	 * List-returning lookups in this class.
	 */
	public abstract List getKitLines(YFSContext context, boolean flag);
	
	public abstract YFS_Organization getSellerOrganization(YFSContext yfsenv,
			boolean syncFlag);
	public abstract YFS_Organization getBuyerOrganization(YFSContext yfsenv,
			boolean syncFlag);
	public abstract YFS_Organization getEnterpriseOrganization(YFSContext yfsenv,
			boolean syncFlag);
	/**
	 * References and releases are returned as raw lists by the shared context-and-flag lookup
	 * shape.
	 */
	public abstract List getReferences(YFSContext yfsenv, boolean syncFlag);
	public abstract List getReleases(YFSContext yfsenv, boolean syncFlag);

	/**
	 * Unlike the lookups around it, this status list and the zero-quantity one take no context, so
	 * they can only return what is already on the object.
	 */
	public abstract List getStatusCollection();
	public abstract List getZeroQtyStatusCollection();
	public abstract boolean isHistory();
	public abstract List getInvoices(YFSContext yfsenv, boolean syncFlag);
	public abstract List getLines(YFSContext yfsenv, boolean syncFlag);
	/**
	 * setLines takes only the list and no context, unlike getLines, which needs both a YFSContext
	 * and a flag.
	 */
	public abstract void setLines(List newLineList);
	public abstract List getLineCharges(YFSContext yfsenv, boolean syncFlag);
	public abstract List getInstructions(YFSContext yfsenv, boolean syncFlag);
	public abstract List getCharges(YFSContext yfsenv, boolean syncFlag);	
	public abstract List getTaxes(YFSContext yfsenv, boolean syncFlag);
	/**
	 * The charge and tax appliers return a double rather than void. setNewCharges also takes the
	 * charge list and an apply flag, while setNewTaxes takes only the list.
	 */
	public abstract double applyNewCharges(YFSContext yfsenv, boolean syncFlag);
	public abstract double applyNewTaxes(YFSContext yfsenv);
	public abstract double setNewCharges(YFSContext yfsenv, List chargeList, boolean applyflag);
	public abstract double setNewTaxes(YFSContext yfsenv, List taxList);
	/**
	 * Returns a double and takes a boolean alongside the context. processNewTaxes below instead
	 * takes an already invoiced tax figure and a tax list.
	 */
	public abstract double fixHeaderChargeTotal(YFSContext yfsenv, boolean isTotalFixed);
	public abstract double processNewTaxes(YFSContext yfsenv, double invoicedTaxes, List taxes);
	public abstract void updateAllObjects(YFSContext yfsenv, boolean syncFlag);
	/**
	 * getPriceDataForOrderAndLines adds a repricing input element to the usual context-and-flag
	 * pair, and both return YFSHeaderPriceSummary.
	 */
	public abstract YFSHeaderPriceSummary getHeaderPriceData(YFSContext yfsenv, boolean syncFlag);
	public abstract YFSHeaderPriceSummary getPriceDataForOrderAndLines(YFSContext yfsenv, boolean syncFlag,
			YFCElement repricingInputXML);
	public abstract List getEntityAddr(YFSContext yfsenv, boolean syncFlag);	
	public abstract List getAdditionalAddr(YFSContext yfsenv, boolean syncFlag);
	/**
	 * Some of these boolean checks take a YFSContext and some do not. Only the context-taking ones
	 * can consult anything beyond the object's own state.
	 */
	public abstract boolean sellerInventoryUpdateRequried(YFSContext yfsenv);	
	public abstract boolean itemValidationRequired();
	public abstract boolean invoiceCreationRequired();
	public abstract boolean invoiceCreationRequiredForProForma();
	public abstract boolean buyerInventoryUpdateRequried(YFSContext yfsenv);
	public abstract boolean paymentUpdateRequired(YFSContext yfsenv);
	public abstract boolean buyerPaymentUpdateRequried(YFSContext yfsenv);
	public abstract boolean reservationRequried(YFSContext yfsenv);	
	public abstract List getStatusInventoryTypes(YFSContext yfsenv, boolean syncFlag);
	/**
	 * The order and release negotiation rules both take a context and return a String.
	 */
	public abstract String getOrderNegotiationRule(YFSContext yfsenv);
	public abstract String getReleaseNegotiationRule(YFSContext yfsenv);
	/**
	 * Set the actual date of processing.
	 */
	public abstract void syncActualDatesforExistingRecords(YTimestamp currentTime, YTimestamp oldLastDateProcessed);
	
	/**
	 * Determine the process type to be used.
	 */
	public abstract String getFulfillmentProcessType(YFSContext yfsenv);
	/**
	 * Takes an element name and answers with a boolean.
	 */
	public abstract boolean isKeyField(String elementName);
	
	/** Get the transaction ids **/
	public abstract String getCreateTransactionId(YFSContext yfsenv);
	/**
	 * These three transaction-id getters take no YFSContext, unlike the ones that follow. The
	 * chained one is instead given a parentOrderNo and a docType string.
	 */
	public abstract String getCreateDerivedOrderTranId();
	public abstract String getSendOrderTransactionId();
	public abstract String getCreateChainedOrderTranId(String parentOrderNo, String docType);
	/**
	 * Every getter from here to getPugeOrderTransactionId takes a YFSContext and returns a String,
	 * so the id may depend on the context as well as on the object.
	 */
	public abstract String getAllocateTransactionId(YFSContext yfsenv);
	public abstract String getScheduleTransactionId(YFSContext yfsenv);
	public abstract String getReleaseTransactionId(YFSContext yfsenv);
	public abstract String getUnScheduleTransactionId(YFSContext yfsenv);
	public abstract String getShipAdviceTransactionId(YFSContext yfsenv);
	public abstract String getShipConfirmTransactionId(YFSContext yfsenv);
	public abstract String getStartOrderNegTransactionId(YFSContext yfsenv);
	public abstract String getReceiveOrderNegTransactionId(YFSContext yfsenv);
	public abstract String getStartReleaseNegTransactionId(YFSContext yfsenv);
	public abstract String getReceiveReleaseNegTransactionId(YFSContext yfsenv);
	public abstract String getQuickShipmentTransactionId(YFSContext yfsenv);
	public abstract String getYFXShipTransactionId(YFSContext yfsenv);
	public abstract String getCompletedTransactionId(YFSContext yfsenv);
	public abstract String getOrderModifyTransactionId(YFSContext yfsenv);
	public abstract String getOrderChangeTransactionId(YFSContext yfsenv);
	public abstract String getReceiveOrderTransactionId(YFSContext yfsenv);
	public abstract String getConfirmDraftOrderTranId(YFSContext yfsenv);
	public abstract String getCloseOrderTransactionId(YFSContext yfsenv);
	public abstract String getPugeOrderTransactionId(YFSContext yfsenv);
	/**
	 * Returns a boolean and takes a context, like the requirement checks above.
	 */
	public abstract boolean POCreateRequried(YFSContext yfsenv);
	/**
	 * setLogAuditRequired(boolean) is the writer for the reader LogAuditRequired(), which starts
	 * with a capital letter.
	 */
	public abstract void setLogAuditRequired(boolean bLog);
	public abstract boolean LogAuditRequired();	
	/**
	 * A release is looked up by a String key and a long number together.
	 */
	public abstract YFS_Order_Release getOrderRelease(YFSContext yfsenv, String releaseKey, long releaseNo);
	/**
	 * One of two getOrderLine overloads. This one takes a context, a String primeLineNo and two
	 * longs; the other takes an OMPOrderLineMatch alone.
	 */
	public abstract YFS_Order_Line getOrderLine(YFSContext yfsenv, String primeLineNo, long primeSubLineNo, long subPrimeLineNo);
	/**
	 * The instruction, notes and line-count setters take a YFCElement rather than typed values, so
	 * parsing the element is left to the implementation.
	 */
	public abstract void setInstruction(YFCElement eleInst);
	public abstract void setNotes(YFCElement eleNotes);
	public abstract void setNoOfLines(YFCElement eleNoOfLines);
	/**
	 * Takes the document together with an input root and an output root, and returns a YFCElement.
	 */
	public abstract YFCElement massageStandardGetXML(YFCDocument yfcDoc, YFCElement eleRootIn,
			YFCElement eleRootOut);

	/**
	 * Needs the target YFCDocument so that the returned element can be created in it.
	 */
	public abstract YFCElement getModificationsElement(YFCDocument doc);
	/**
	 * The action is a plain String pair with no validation at this level.
	 */
	public abstract String getAction();
	public abstract void setAction(String action);

	/*
	 * API arguments
	 */
	public abstract String getReference1();
	/**
	 * Each of the four reference slots is a plain String getter/setter pair.
	 */
	public abstract void setReference1(String reference1);

	public abstract String getReference2();
	public abstract void setReference2(String reference2);

	public abstract String getReference3();
	public abstract void setReference3(String reference3);

	public abstract String getReference4();
	public abstract void setReference4(String reference4);

	/*
	 * Audit arguments
	 */
	public abstract String getAuditTxnId();
	/**
	 * The audit transaction id, reason code and reason text are independent String pairs.
	 */
	public abstract void setAuditTxnId(String auditTxnId);
	public abstract String getReasonCode();
	public abstract void setReasonCode(String reasonCode);
	public abstract String getReasonText();
	public abstract void setReasonText(String reasonText);

	/**
	 * logAudit receives its details in a YFSOrderAuditStruct, while getAuditXML takes an explicit
	 * orderHeaderKey together with the document.
	 */
	public abstract void logAudit(YFSContext yfsenv, YFSOrderAuditStruct auditStruct);
	public abstract YFCElement getAuditXML(YFSContext yfsenv, YFCDocument doc,
										String orderHeaderKey);
	/**
	 * Takes no context, which sets it apart from the per-step transaction-id getters above that
	 * all need a YFSContext.
	 */
	public abstract String getTransactionId();
	public abstract void setTransactionId(String transactionId);

	// Derived order related functionality
	/**
	 * This method copies derived lines to OrderLine collection of
	 * YFS_Order_Header
	 * @param derivedLines
	 */

	public abstract void pushDerivedLinesToOrderLines(List derivedLines);
	/**
	 * The push methods from here to pushCustomAttributesToOrderLine each take only a YFSContext
	 * and return void, so any effect they have is a side effect on this object or the objects it
	 * holds. The signatures impose no order among them.
	 */
	public abstract void pushChargesToOrderLine(YFSContext yfsenv);
	public abstract void pushTaxesToOrderLine(YFSContext yfsenv);
	public abstract void pushInvoiceDtlToOrderLine(YFSContext yfsenv);
	public abstract void pushKitLinesToOrderLine(YFSContext yfsenv);
	public abstract void pushPaymentMethodsToPaymentCollectionDetails(YFSContext yfsenv);
	public abstract void pushChargeTransactionDetailsToPaymentMethod(YFSContext yfsenv);
	public abstract void pushChargeTransactionRequestsToChargeTransactionDetails(YFSContext yfsenv);
	public abstract void pushChargeTransactionDetailsToChargeTransactionRequests(YFSContext yfsenv);
	public abstract void pushOrderLineReservationsToLines(YFSContext yfsenv);
	public abstract void pushStopDeliveryRequestDetailsToLines(YFSContext yfsenv);
	public abstract void pushStatusRecordToOrderLine(YFSContext yfsenv);
	public abstract void pushStatusRecordToOrderRelease(YFSContext yfsenv);
	public abstract void pushReferencesToOrderLine(YFSContext yfsenv);
	public abstract void pushInstructionsToOrderLine(YFSContext yfsenv);
	public abstract void pushNotesToOrderLine(YFSContext yfsenv);
	public abstract void pushOrderDatesToOrderLine(YFSContext yfsenv);
	public abstract void pushSchedulesToOrderLine(YFSContext yfsenv);
	public abstract void pushAdditionalAddressToOrderLine(YFSContext yfsenv);
	public abstract void pushInvAttRequestedTagToOrderLine(YFSContext yfsenv);
	public abstract void pushInvoiceCollectionToChargeTransactionDetailAndOrderInvoice(YFSContext yfsenv);
	public abstract void pushCustomAttributesToOrderLine(YFSContext yfsenv);
	
	/**
	 * Get the List of OrderDate objects
	 * @param yfsenv
	 * @param derivedFlag
	 * @return List
	 */ 
	public abstract List getOrderDates(YFSContext yfsenv, boolean derivedFlag);

	/**
	 * Adds one YFS_Order_Date at a time; getOrderDates above returns the list form.
	 */
	public abstract void addToOrderDatesList(YFS_Order_Date oOrderDate);
	
	/**
	 * Returns a primitive boolean, so an implementation must supply a default when no override
	 * value is present.
	 */
	public abstract boolean getBooleanOverrideFlag();
	/**
	 * Copies the object to a new instance ( without a BufName).
	 * @return YFS_Order_Header
	 */
	public abstract YFS_Order_Header copyObject();
	
	/**
	 * helper method to get a document template
	 * eg, ScreenType.GET_ORDERV1, TranType.COMMIT_DOC 
	 */
	public abstract YFCDocument getDocumentTemplate(String templateName);
	/**
	 * Returns a long and takes no arguments.
	 */
	public abstract long getNextPrimeLineNo ();
	/**
	 * Takes a context and reports with a boolean.
	 */
	public abstract boolean requiresReleasePropogation ( YFSContext context);
	/** 
	 * This API would be invoked to check if the payment status of order is incomplete.
	 * 
	 * @param yfsenv
	 * @return true or false
	 */
	public abstract boolean isIncompletePaymentStatus(YFSContext yfsenv);
	
	/**
	 * Takes a field name as a String and answers with a boolean.
	 */
	public abstract boolean isPreventedField(String fieldName);
	
	/**
	 * getModTypeSet returns Set<String> but setModTypeSet accepts a raw Set, so the compiler does
	 * not check what goes in. Passing only strings keeps the set consistent with the getter's
	 * declared type.
	 */
	public abstract Set<String> getModTypeSet();
	public abstract void setModTypeSet(Set modTypeSet);
	public abstract void addModType(String modType);
	public abstract String getModTypeName(String modType);
	public abstract boolean isModificationDoneForModType(String modType);	
	/**
	 * These modification lookups return raw Collection and Map types. Only getAttrModTypeMap takes
	 * a context and a modType.
	 */
	public abstract Collection getCustomModificationFieldSet();
	public abstract Map getSystemModTypeAttrMap();
	public abstract Collection getModifiableAttrSet();
	public abstract Map getAttrModTypeMap(YFSContext yfsEnv, String modType );
	/**
	 * The enterprise key, SCAC code and carrier service code are no-argument String getters.
	 */
	public abstract String getEnterpriseKey();
	public abstract String getScacCode();
	public abstract String getCarrierServiceCode();
	
	/**
	 * Returns a YFCDocument; the three address getters below take no context and return
	 * YFS_Person_Info.
	 */
	public abstract YFCDocument getDeliveryLeadTimeUserExitInXML();
	public abstract YFS_Person_Info getShipToAddress();
	public abstract YFS_Person_Info getSoldToAddress();
	public abstract YFS_Person_Info getShipFromAddress();
	
	//A flag to indicate whether taskQ updation is required for this header.
	public abstract void setTaskQUpdateRequired(boolean updateRequired);
	/**
	 * Reader for the flag set by setTaskQUpdateRequired.
	 */
	public abstract boolean getTaskQUpdateRequired();
	
	/**
	 * Returning the work flow message line collection.
	 */
	public abstract List getColWorkFlowMessageLine ();
	/**
	 * Setting the work flow message line collection.
	 */
	public abstract void setWorkFlowMessageLine (List m);
	
	/**
	 * Adding the work flow message line.
	 * @param yfsWorkFlowMessageLine
	 */
	public abstract void addWorkFlowMessageLine (YFSWorkFlowMessageLine yfsWorkFlowMessageLine); 
	
	/**
	 * Clear all records from the work flow message line.
	 */
	public abstract void clearWorkFlowMessageLine ();
	
	/**
	 * Returns a primitive boolean with no argument.
	 */
	public abstract boolean getBooleanInternalAppFlag ();

	/**
	 * Takes another YFS_Order_Header as the source.
	 */
	public abstract void copyGeneralPropagatingAttributes(YFS_Order_Header propagatingOrderHeader);
	
	/**
	 * This method will determine whether payment_status has been set or not.
	 */
	public abstract boolean isPaymentStatusSet();
	/**
	 * The across-lines check takes the same modType string as isModificationDoneForModType.
	 */
	public abstract boolean isModificationDoneForModTypeAcrossLines(String modType);
	public abstract YFS_Payment getPrimaryPaymentMethod();
	/**
	 * Takes no value, so the id it sets must be derived from state already on the object;
	 * setBill_To_Id has the same shape.
	 */
	public abstract void setShip_To_Id();
	public abstract void setBill_To_Id();
	/**
	 * The enterprise and document-params lookups use the same context-and-flag pair as the earlier
	 * loaders.
	 */
	public abstract YFS_Enterprise getEnterprise(YFSContext yfsenv,
			boolean syncFlag);
	public abstract YFS_Document_Params getDocument(YFSContext yfsenv,
			boolean flag);
	/**
	 * Unlike the single-context push methods above, this one and the relationship push take an
	 * extra boolean.
	 */
	public abstract void pushProdServAssocToOrderLine(YFSContext yfsenv, boolean isLogicalSet);
	public abstract void pushOrderLineRelationshipToOrderLine(YFSContext yfsenv,
			boolean copyXML);
	public abstract void pushOptionsToOrderLine(YFSContext yfsenv);

	/*
	 * Product Association related methods
	 */
	public abstract List getLineProdServAssocList(YFSContext yfsenv);
	/**
	 * Both lists are raw and take a context.
	 */
	public abstract List getOrderLineRelationshipList(YFSContext yfsenv);
	/**
	 * Uses a derivedFlag, as getOrderDates does.
	 */
	public abstract List getLineCustomAttributes(YFSContext yfsenv,
			boolean derivedFlag);

	/**
	 * Both line lookups receive a YFS_Order_Header argument in addition to this object, along with
	 * an input element.
	 */
	public abstract YFS_Order_Line getLineFromAssocAttributes(YFSContext yfsenv,
			YFCElement eleInput, YFS_Order_Header oOrderHeader);

	public abstract YFS_Order_Line getLineFromRelationAttributes(YFSContext context,
			YFCElement eleRelatedOrderLine, YFS_Order_Header orderHeader);

	/*
	 * I_YFS_Order_Line relationship operation methods
	 */
	public abstract boolean isOrderLineRelationshipChanged();

	/**
	 * A second event flag pair, separate from setRaiseEventFlag and getRaiseEventFlag.
	 */
	public abstract void setIncompletePaymentInfoRaiseEventFlag(
			boolean raiseEventFlag);
	public abstract boolean getIncompletePaymentInfoRaiseEventFlag();
	/**
	 * Release-audit logging is a boolean pair of its own, distinct from setLogAuditRequired.
	 */
	public abstract boolean getLogReleaseAudit();
	public abstract void setLogReleaseAudit(boolean logReleaseAudit);
	/**
	 * A boolean getter/setter pair.
	 */
	public abstract void setSplitLine45Mode(boolean splitLine45Mode);
	public abstract boolean getSplitLine45Mode();
	/**
	 * Takes an attribute name and answers with a boolean.
	 */
	public abstract boolean isVirtualAttribute(String attributeName);
	/**
	 * Holds a YFS_Order_Validation through a getter/setter pair.
	 */
	public abstract YFS_Order_Validation getOrderValidation();
	public abstract void setOrderValidation(YFS_Order_Validation validation);
	
	/**
	 * The buyer and seller inventory checks take a context; the constraint list does not.
	 */
	public abstract List getShipConstraintAttrList();
	public abstract boolean buyerInventoryKeptExternally(YFSContext env);
	public abstract boolean sellerInventoryKeptExternally(YFSContext env);
	
	/**
	 * This method is used to set the list of lines that have not been created because quantity that could be  
	 * adjusted was lower than available inventory. 
	 * @param linesNotCreatedList : List of MapItemQuantityStruct for lines that could not be created
	 */
	public abstract void setLinesNotCreatedList(List linesNotCreatedList);
	/**
	 * This method is used to retrieve the list of lines that have not been created because quantity that could be 
	 * adjusted was lower than available inventory. 
	 * @return : List of MapItemQuantityStruct for lines that could not be created
	 */
	public abstract List getLinesNotCreatedList();
	/**
	 * This method is used to retrieve the XML element of list of UnprocessedLines(used in unschedule to send exception for
	 * lines that could not be unscheduled)
	 */
	public abstract YFCElement getUnprocessedLinesElement();
	/**
	 * This method is used to set the XML element of list of UnprocessedLines (used in unschedule to send exception for
	 * lines that could not be unscheduled)
	 * @param eleUnprocessedLines
	 */
	public abstract void setUnprocessedLinesElement(YFCElement eleUnprocessedLines);
	/**
	 * Builds a document from a context plus a reason code and reason text.
	 */
	public abstract YFCDocument getUnableToCancelEventXML(YFSContext env, String reasonCode,String reasonText);
	public abstract boolean hasUncancellableQty();
	public abstract boolean isLineShipFromSingleNode(YFSContext env);
	/**
	 * Takes the context and an element that the resulting document is built around.
	 */
	public abstract YFCDocument getZeroUnitCostEventDocument(YFSContext env, YFCElement eleZeroUnitCostOrders);
	
	/**
	 * A boolean writer with a reader that has no get or is prefix.
	 */
	public abstract void setCanInvokeGetFundsAvailableUE(boolean canInvoke);
	public abstract boolean canInvokeGetFundsAvailableUE();
	
	/**
	 * getTransferInAmount has three overloads (none, category, category and name) and
	 * getTransferOutAmount has two. Calling either with a single null needs no cast, because only
	 * one single-argument overload exists for each.
	 */
	public abstract double getTransferInAmount();
	public abstract double getTransferInAmount(String chargeCategory);
	public abstract double getTransferInAmount(String chargeCategory,
			String chargeName);
	public abstract double getTransferOutAmount();
	public abstract double getTransferOutAmount(String chargeCategory);
	
	/**
	 * The exchange-order checks are separate booleans with no arguments.
	 */
	public abstract boolean isExchangeOrder();
	public abstract boolean isExchangeOrderRegular();
	public abstract boolean isExchangeOrderAdvanced();
	public abstract boolean isExchangeOrderAdvancedPP();
	public abstract boolean isExchangeOrderLoaded();
	
	/**
	 * Both return another YFS_Order_Header object rather than this one.
	 */
	public abstract YFS_Order_Header getExchangeOrder();
	public abstract YFS_Order_Header getReturnOrderForExchange();
	/**
	 * Returns a raw Set of keys and needs a context.
	 */
	public abstract Set getTransferInOrderHeaderKeys(YFSContext env);
	public abstract List getTransferOutChargesReceivedInDB(YFSContext env);
	public abstract boolean hasChildOrders(YFSContext env);
	
	/**
	 * The adjustment-invoice flags are independent boolean pairs.
	 */
	public abstract boolean getConsiderAdjustInvoice();
	public abstract void setConsiderAdjustInvoice(boolean val);
	public abstract void setTaxAttrChangedForAdjInv(boolean val);
	public abstract boolean getTaxAttrChangedForAdjInv();
	public abstract void setLineChargeConsideredForAdjInv(boolean val);
	public abstract boolean getLineChargeConsideredForAdjInv();
	public abstract void setHeaderChargeConsideredForAdjInv(boolean val);
	public abstract boolean getHeaderChargeConsideredForAdjInv();
	public abstract boolean isPriceChangePostInvoiceAllowed();
	public abstract boolean isInbound();
	
	/**
	 * The adjustment invoice amount is a double pair.
	 */
	public abstract void setAdjustmentInvoiceAmount(double adjInvAmt);
	public abstract double getAdjustmentInvoiceAmount();
	/**
	 * getCustomer returns an object, while getCustomer_Id returns a String.
	 */
	public abstract YFS_Customer getCustomer();
	public abstract String getCustomer_Id();
	/**
	 * Answer sets are looked up by a record key and a record type.
	 */
	public abstract List getAnswerSetList(String recordKey, String recordType);
	/**
	 * Holds a work order key as a plain String pair.
	 */
	public abstract void setPropagatingFromWorkOrderKey(String propagatingFromWorkOrderKey);
	public abstract String getPropagatingFromWorkOrderKey();
	/**
	 * Reports as a boolean whether any answer set changed; setRetain_Answer_Sets and
	 * getRetain_Answer_Sets hold a String.
	 */
	public abstract boolean hasAnyAnswerSetChanged();
	public abstract void setRetain_Answer_Sets(String str);
	public abstract String getRetain_Answer_Sets();
	/**
	 * Takes a context and reports with a boolean.
	 */
	public abstract boolean isScheduleWithoutAppt(YFSContext env);
	public abstract List getReturnOrders(YFSContext env);
	
	/**
	 * callGetOverallStatusUEIfReq takes a boolean and returns nothing. The overall status itself
	 * is a String pair.
	 */
	public abstract List getEvaluateOptions();
	public abstract void callGetOverallStatusUEIfReq(boolean callUEIfRequired);
	public abstract void setOverall_Status(String overAll_Status);
	public abstract String getOverall_Status();
	
	/**
	 * Pushes the given flag value rather than reading it from state.
	 */
	public abstract void pushBundleParentFlagToLines(boolean isBundleParent);
	/**
	 * Deleted and removed lines each have a getter and a single-line adder. Only the removed list
	 * has a reset here; resetDeletedOrderLines appears further down.
	 */
	public abstract List getDeletedOrderLines();
	public abstract void addToDeletedOrderLines(YFS_Order_Line orderLine);
	public abstract List getRemovedOrderLines();
	public abstract void addToRemovedOrderLines(YFS_Order_Line orderLine);
	public abstract void resetRemovedOrderLinesList();
	/**
	 * Takes the order element to read from.
	 */
	public abstract void readRepricingXML(YFCElement eleOrder);
	public abstract void setLineKeysForBundleParents(YFSContext env);
	public abstract void orderdateChangedandRaiseEvent();
	
	public abstract void quoteSyncRaiseEvent();
	public abstract List getSchedules(YFSContext env);
	
	/**
	 * Returns whatever Set getXMLAttributeNames() gives back, without copying or filtering it.
	 * Because that call is virtual, a subclass that overrides getXMLAttributeNames changes this
	 * result too.
	 */
	public  Set getXMLAttributes(){
	 	return getXMLAttributeNames();
	}
	
	/**
	 * Passes elementName through unchanged, including null, to the one-argument
	 * getXMLAttributeNames, and returns its Set as is.
	 */
	public Set getXMLAttributes(String elementName){
		 return getXMLAttributeNames(elementName);
	}
	/**
	 * Returns a raw Map.
	 */
	public abstract Map getOrderDateEvent();
	public abstract YFS_Allocation_Rule getAllocationRule();
	/**
	 * Lines are added one at a time and read back as a raw Set.
	 */
	public abstract void addOrderLinesToBeSynchedWithShipmentLines(YFS_Order_Line orderLine);
	public abstract Set getOrderLinesToBeSynchedWithShipmentLines();
	
	/**
	 * Each change-shipment struct is registered under an orderLineKey string and read back through
	 * the map getter.
	 */
	public abstract void addChangeShipmentObjUsedInLineSync(String orderLineKey, YDMChangeShipment changeShipmentStruct);
	public abstract Map getChangeShipmentObjUsedInLineSyncMap();
	
	/**
	 * Takes a context and returns a raw List.
	 */
	public abstract List getLineOptions(YFSContext env);
	public abstract void pushOrderHolds(YFSContext env);
	public abstract void resetStatusCollection();
	
	/**
	 * Searches a caller-supplied list rather than a context.
	 */
	public abstract YFS_Order_Line getOrderLineFromTransactionId(String transactionId, List lineList);
	/**
	 * An add flag with a setter, a getter and a separate reset.
	 */
	public abstract void setIsAnyLineAdded(boolean isAnyLineAdded);
	public abstract boolean getIsAnyLineAdded(); 
	public abstract void resetIsAnyLineAdded();  
	
	/**
	 * Holds a YFS_Customer_Contact through a getter/setter pair.
	 */
	public abstract void setBuyerContact(YFS_Customer_Contact buyerContact);
	public abstract YFS_Customer_Contact getBuyerContact();
	
	/**
	 * This method sets whether the payment status has been set.
	 */
	public abstract void setIsPaymentStatusSet(boolean value);
	
	/**
	 * This method checks if all lines in the order have been cancelled.
	 * @return
	 */
	public abstract boolean AreAllLinesCancelled();
	/**
	 * A write-only boolean here; no reader with a matching name is declared in this class.
	 */
	public abstract void setDisplayFutureAuths(boolean value);
	/**
	 * Returns true if any change requiring the authorizations to be recreated was detected.
	 */
	public abstract boolean isRecreateAuthorizationsSet();
	/**
	 * This method sets the boolean flag to be notify whether there are any service Lines
	 * associated order lines.
	 * @param HasServiceLine
	 * 
	 */
	public abstract void setHasServiceLine(boolean HasServiceLine);
	/**
	 * This method returns whether the order has any service lines.
	 * @return boolean
	 */
	public abstract boolean getHasServiceLine();
	
	/**
	 * Takes no arguments and returns a boolean.
	 */
	public abstract boolean hasAnyInventoryUpdateAttributeChanged();
	/**
	 * This method is used to identify order as Purchase Order or not.
	 * @return
	 */
	public abstract boolean isPurchaseOrder();
	
	/**
	 * This method is used to identify order as Quote or not.
	 * @return
	 */
	public abstract boolean isQuote();
	/**
	 * Returns a boolean and takes no arguments.
	 */
	public abstract boolean defaultCustomerInformation();
	/**
	 * Looks up a line option by orderLineKey and needs a context.
	 */
	public abstract YFS_Order_Line_Option getOrderLineOption(YFSContext env,
			String orderLineKey);
	/**
	 * Takes a context and reports with a boolean.
	 */
	public abstract boolean canPurgeOrderBasedOnPaymentProcessing(YFSContext env);

	/**
	 * Takes the line, its item and two independent booleans for the minimum and maximum checks;
	 * the resulting map is read and reset by the two methods below.
	 */
	public abstract void appendOrderLineToMinMaxStructMap(YFS_Order_Line orderLineObj, 
			YFS_Item item, 
			boolean checkMinimumOrderQuantity,
			boolean checkMaximumOrderQuantity);
	public abstract Map getOrderQtyMinMaxStructMap();
	public abstract void resetOrderQtyMinMaxStructMap();
	/**
	 * Takes no arguments and returns void.
	 */
	public abstract void pushOrderOverrideToLines();
	
	/**
	 * Return whether a draft order must process payment on confirmation.
	 * @param env
	 * @return
	 */
	public abstract boolean isDraftOrderPaymentProcessible(YFSContext env);
	/**
	 * Both checks take a context.
	 */
	public abstract boolean isDraftPaymentProcessingEnabled(YFSContext env);
	/**
	 * A promotion is looked up by an applied-promotion key and an orderLineKey together.
	 */
	public abstract YFS_Promotion getPromotion(YFSContext env, String appliedPromotionKey,
			String orderLineKey);
	/**
	 * The change and aggregate XML are each held as a YFCDocument with their own setter.
	 */
	public abstract YFCDocument getChangeXML();
	public abstract YFCDocument getAggregateXML();
	public abstract void setChangeXML(YFCDocument changeDoc);
	/**
	 * Reports with a boolean; the pending-change user id is a separate String pair.
	 */
	public abstract boolean isPendingChangeOnOrder();
	public abstract String getPendingChangeUserID();
	public abstract boolean isCapacityReservationRequried();
	public abstract void setAggregateXML(YFCDocument aggregateXMLDoc);
	/**
	 * hasPendingChanges() returns a boolean, but setHasPendingChanges takes a String, so turning
	 * the string into the boolean is left to the implementation.
	 */
	public abstract boolean hasPendingChanges();
	public abstract void setHasPendingChanges(String strHasPendingChanges);
	/**
	 * These setters each take a single value.
	 */
	public abstract void setOldOrderXML(YFCDocument oldOrderDoc);
	public abstract void setIsAggrXMLComputed(boolean isAggrXMLComputed);
	public abstract boolean isAggrXMLComputed();
	public abstract void setPendingChangeUserID(String strPendingChangeUserID);
	public abstract void setFutureAuthList(List futureAuthList);
	/**
	 * The hold-condition XML is a YFCDocument pair.
	 */
	public abstract void setHoldConditionXML(YFCDocument yfcDoc);
	public abstract YFCDocument getHoldConditionXML();
	/**
	 * Takes no arguments and returns a boolean.
	 */
	public abstract boolean isDraftOrder();
	public abstract boolean autoResolveOrderApprovalHolds();
	public abstract boolean bypassPricing();
	/**
	 * The same String-in, boolean-out split as the pending-changes pair.
	 */
	public abstract boolean applyOnlyItemLevelPricingRules();
	public abstract void setApplyOnlyItemLevelPricingRules(String strApplyOnlyItemLevelPricingRules);
	/**
	 * Takes a context and returns an organization.
	 */
	public abstract YFS_Organization  getPaymentConfigOrg(YFSContext env);
	/**
	 * Takes no arguments and returns a boolean.
	 */
	public abstract boolean isBOMValidationRequired();
	public abstract String getRole();
	public abstract String getEnteredByUsersTeam();
	public abstract List getOrderLineOptionListAcrossOrder();
	/**
	 * Returns a double with no context; calculateOldManualDiscountPercentage below takes no
	 * arguments and returns void.
	 */
	public abstract double getManual_Discount_Percentage();
	public abstract String getLineTypeForRecommendedLines();
	/**
	 * The only date getter here that takes a context, and it returns a YTimestamp.
	 */
	public abstract YTimestamp getExpirationDate(YFSContext theYFSEnv);
	public abstract void calculateOldManualDiscountPercentage();
	public abstract void handleAwardActions();
	/**
	 * Details are added one at a time or replaced as a whole typed list through the setter.
	 */
	public abstract void addLatestOrderApprovalDetail(YFS_Order_Approval_Detail orderApprovalDetail);
	public abstract List<YFS_Order_Approval_Detail> getLatestOrderApprovalDetailList();
	public abstract void setLatestOrderApprovalDetailList(
			List<YFS_Order_Approval_Detail> latestOrderApprovalDetailList);
	/**
	 * Takes a context and returns a raw List.
	 */
	public abstract List getColWorkOrder(YFSContext env);
	public abstract void resetOrderLineKeyMap();
	/**
	 * The setter takes no context, but the getter needs one.
	 */
	public abstract void setStatusModificationConditionXML(YFCDocument oModifyConditionXML);
	public abstract YFCDocument getStatusModificationConditionXML(YFSContext theYFSEnv);
	/**
	 * Both the setter and the getter use a raw Map.
	 */
	public abstract void setEligibleGroupMapByEnterprise(
			Map mapEligibilityGroupByEnterprise);
	public abstract Map getEligibleGroupMapByEnterprise();
	/**
	 * Two reads (a boolean and the raw String) sit beside one String-taking setter.
	 */
	public abstract boolean isOrderProcessingRequiredForLineAdjustment();
	public abstract void setIsOrderProcessingRequiredForLineAdjustment(
			String strIsOrderProcessingRequiredForLineAdjustment);
	public abstract String getIsOrderProcessingRequiredForLineAdjustment();
	/**
	 * The removed and added award lists are typed List<YFS_Promotion_Award> pairs with one
	 * combined reset.
	 */
	public abstract void setRemovedAwardList(List<YFS_Promotion_Award> removedAwardList);
	public abstract List<YFS_Promotion_Award> getRemovedAwardList();
	public abstract void setAddedAwardList(List<YFS_Promotion_Award> addedAwardList);
	public abstract List<YFS_Promotion_Award> getAddedAwardList();
	public abstract void resetAddedNRemovedAwards();
	/**
	 * Replaces the status collection with a raw List.
	 */
	public abstract void setStatusCollection(List colStatus);
	public abstract boolean hasChangeThatAffectOrderLines();
	/**
	 * The OMPOrderLineMatch methods offer a boolean test, a single-line getter and a typed list
	 * form.
	 */
	public abstract boolean contains(OMPOrderLineMatch orderLineMatch);
	public abstract YFS_Order_Line getOrderLine(OMPOrderLineMatch orderLineMatch);
	public abstract List<YFS_Order_Line> getOrderLines(OMPOrderLineMatch orderLineMatch);
	public abstract boolean isRepricingAllowedForReturn();
	/**
	 * Takes a boxed Boolean, so null can be passed, while the reader returns a primitive boolean.
	 * How null is turned into that primitive is left to the implementation.
	 */
	public abstract void setRepricingAllowedForReturn(Boolean value);
	/**
	 * Typed map from String to OMPRefundAmountStruct.
	 */
	public abstract Map<String, OMPRefundAmountStruct> getRefundAmountForDerivedOrders();
	/**
	 * Takes a context and returns void.
	 */
	public abstract void handleOrderLineReservations(YFSContext yfsenv);
	public abstract boolean isAvailabilityExternal(YFSContext yfsenv);
	public abstract boolean allowCashAndCarryLines();
	public abstract boolean validateAddressOnCrossChannelDraftLines();
	/**
	 * Returns a YFCDocument; demand structs are added one at a time through
	 * addToDeleteInventoryReservationList.
	 */
	public abstract YFCDocument getInventoryDemandXML();
	public abstract void setDoPaymentCaptureValidations(boolean value);
	public abstract boolean isDoPaymentCaptureValidations();
	public abstract void addToDeleteInventoryReservationList(
			OMPOrderInventoryDemandStruct demandStruct);
	/**
	 * A rule is looked up by ruleType string with a context.
	 */
	public abstract String getOrderRule(YFSContext yfsenv, String ruleType);
	public abstract boolean validateExternalCoupon();
	public abstract boolean isExternalOrder();
	/**
	 * Typed as Object, so callers must cast the cached summary back to whatever type the
	 * implementation stored.
	 */
	public abstract Object getCachedChargeSummary();
	public abstract void setCachedChargeSummary(Object object);
	/**
	 * setCustomer_DOB is overloaded for YDate and YFCDate. A call such as setCustomer_DOB(null)
	 * does not compile without a cast, because both overloads accept null.
	 */
	public abstract YDate getCustomer_DOB();
	public abstract void setCustomer_DOB(YDate val);
	public abstract void setCustomer_DOB(YFCDate val);
	/**
	 * Typed maps keyed by String.
	 */
	public abstract Map<String, String> getProperTransInfoMap();
	public abstract Map<String, YFCElement> getValItemForOrdMaxQtyErrorXML();
	/**
	 * Validation XML is kept per orderHeaderKey. The setter returns a YFCElement and also takes
	 * the get-order-list output document.
	 */
	public abstract boolean hasValidationOrderXML(String orderHeaderKey);
	public abstract YFCElement getValidationOrderXML(String orderHeaderKey);
	public abstract YFCElement setValidationOrderXML(String orderHeaderKey,
			YFCElement eleValidationOrder, YFCDocument getOrderListOutputDoc);
	/**
	 * Same name for writer and reader: the boolean-taking overload returns void, and the
	 * no-argument one returns the boolean.
	 */
	public abstract void performOverrideValidations(boolean overrideValidations);
	public abstract boolean performOverrideValidations();
	/**
	 * Takes six inputs, including the result document, two output elements, a typed list of
	 * YFS_Order_Transaction_Info and a String-to-String quantity map, and returns void.
	 */
	public abstract void appendViolationsFromTranInfo(YFSContext context,
			YFCDocument resultViolationsDoc, 
			YFCElement resultValidateOrderElem,
			YFCElement orderHeaderOutElem,
			List<YFS_Order_Transaction_Info> tranInfoList, 
			Map<String, String> qtyEntries);
	/**
	 * Takes no arguments and returns void.
	 */
	public abstract void loadChargeTransactionDetailsListUncommitted();
	public abstract boolean isInPersonOrder();
	/**
	 * A boolean pair.
	 */
	public abstract boolean isExternalObject();
	public abstract void setExternalObject(
			boolean externalObject);
	/**
	 * The repriced flag is a boolean pair.
	 */
	public abstract boolean isOrderRepriced();
	public abstract void setOrderRepriced(boolean orderRepriced);
	/**
	 * The setter takes a typed List<YFS_Promotion> while the getter returns a raw List.
	 */
	public abstract void setRemovedPromotionList(List<YFS_Promotion> removedPromotionList);
	public abstract List getRemovedPromotionList();
	public abstract void setBypassPricing(boolean bypassPricing);
	/**
	 * The additional line price totals come in plain, recurring, invoiced and remaining forms,
	 * each with a double setter below.
	 */
	public abstract double getAddnlLinePriceTotal();
	public abstract double getRecurringAddnlLinePriceTotal();
	public abstract double getInvoicedAddnlLinePriceTotal();
	public abstract double getInvoicedRecurringAddnlLinePriceTotal();
	public abstract double getRemainingAddnlLinePriceTotal();
	public abstract double getRemainingRecurringAddnlLinePriceTotal();
	public abstract void setAddnlLinePriceTotal(double newAdditionalLinePricetotal);
	public abstract void setRecurringAddnlLinePriceTotal(double recAdditionalLinePricetotal);
	public abstract void setInvoicedAddnlLinePriceTotal(double invoicedAddnlLinePriceTotal);
	public abstract void setInvoicedRecurringAddnlLinePriceTotal(
			double invoicedRecurringAddnlLinePriceTotal);
	public abstract void setRemainingAddnlLinePriceTotal(double remainingAddnlLinePriceTotal);
	public abstract void setRemainingRecurringAddnlLinePriceTotal(
			double remainingRecurringAddnlLinePriceTotal);
	/**
	 * Takes no arguments; the space before the parentheses does not change the declaration.
	 */
	public abstract void resetDeletedOrderLines ();
	/**
	 * Returns another YFS_Order_Header and takes no context.
	 */
	public abstract YFS_Order_Header getAlreadyLoadedExchangeOrder();
	
	/**
	 * Adds a deleted line to the lines collected for output.
	 * @param oOrderLine
	 */
	public abstract boolean addDeletedLineForOutput(YFS_Order_Line oOrderLine);
	
	/**
	 * Adds a new line to the lines collected for output.
	 * @param oOrderLine
	 */
	public abstract boolean addNewLineForOutput(YFS_Order_Line oOrderLine);
	
	/**
	 * Adds a modified line to the lines collected for output.
	 * @param oOrderLine
	 */
	public abstract boolean addModifiedLineForOutput(YFS_Order_Line oOrderLine);
	/**
	 * The three output adders above return a boolean; this method takes no arguments and returns
	 * void.
	 */
	public abstract void resetOutputLines();
}
