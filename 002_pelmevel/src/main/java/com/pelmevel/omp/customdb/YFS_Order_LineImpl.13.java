package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderLineDetail;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.pricing.impl.simple.OMPSimplePricingOrderLineImpl;
import com.pelmevel.omp.core.OMPEdgeInstanceCacheManagerImpl;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableBase;
import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.omp.pricing.simple.OMPSimplePricingOrderLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);
	
	private YFCDocument docHoldCondition = null;
	private double dReturnableQuantity = -1;
	
	public List<YFS_Order_Approval_Detail> getOrderApprovalDetailList() {
		if (!isOrderApprovalDetailListLoaded())
		{
			List<YFS_Order_Approval_Detail> orderApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
			
			for(Object o : getOrder().getOrderApprovalDetailList()) {
				YFS_Order_Approval_Detail ordApprDtl = (YFS_Order_Approval_Detail) o;
				// Only approval details whose line key matches this line are kept; the filtered
				// list is stored, so later calls skip the scan.
				if(YFCObject.equals(getOrder_Line_Key(), ordApprDtl.getOrder_Line_Key())) {
					orderApprDtlList.add(ordApprDtl);
				}
			}
			
			setOrderApprovalDetailList(orderApprDtlList);
		}
		
		return super.getOrderApprovalDetailList();
	}
	
	
	public YSCBestPathLine getBestPathLine() {
		// The line serves as its own best-path line.
		return this;
	}		
		
	public String getLineId() {
		return getPrimaryKey();
	}
	
	public boolean isNodeCapacityUpdateRequired(String sShipNodeKey) {
		// With no ship node there is nothing to update.
		if(YFCCommon.isVoid(sShipNodeKey) ) {
			return false;
		}
		
		Collection<YFS_Order_Line_Src_Cntrl> colSrcCntrls = this.getOrderLineSourcingCntrlList();
		if(colSrcCntrls!=null && colSrcCntrls.size()>0) {
			Iterator<YFS_Order_Line_Src_Cntrl> itr = colSrcCntrls.iterator();
			while(itr.hasNext()){
				YFS_Order_Line_Src_Cntrl oCntrl = itr.next();
				if(YFCCommon.equals("Y", oCntrl.getSuppress_Node_Capacity())){
					// A suppressing control with a blank node applies to every ship node.
					if(YFCCommon.equals(sShipNodeKey, oCntrl.getNode_Key()) || YFCCommon.isVoid(oCntrl.getNode_Key())) {
						return false;
					}
				}
			}
		}
		return true;
	} 

	public String getSellerOrganizationCode() {
		return getOrder() != null ? getOrder().getSeller_Organization_Code() : null;
	}

	private List addedAwardList = null;
	private List removedAwardList = null;

	public void setRemovedAwardList(List<YFS_Promotion_Award> aList) {
		removedAwardList = aList;
	}

	public List getRemovedAwardList() {
		// Getters create empty lists lazily, so callers never get null, even after a reset.
		if (removedAwardList == null) {
			removedAwardList = new ArrayList();
		}
		return removedAwardList;
	}

	public void setAddedAwardList(List<YFS_Promotion_Award> aList) {
		addedAwardList = aList;
	}

	public List getAddedAwardList() {
		if (addedAwardList == null) {
			addedAwardList = new ArrayList();
		}
		return addedAwardList;
	}
	
	public void resetAddedNRemovedAwards() {
		// Clearing to null lets each getter hand out a fresh empty list on its next call.
		setAddedAwardList(null);
		setRemovedAwardList(null);
		setRemovedPromotionList(null);
	}
	
	private String isOrderProcessingRequiredForAdjustment = null ; 
	public void setIsOrderProcessingRequiredForLineAdjustment(String s){
		this.isOrderProcessingRequiredForAdjustment = s ; 
	}
	public String getIsOrderProcessingRequiredForLineAdjustment(){
		// Defaults to "N" and keeps that value once read.
		if(isOrderProcessingRequiredForAdjustment == null ){
			isOrderProcessingRequiredForAdjustment = "N" ; 
		}
		return this.isOrderProcessingRequiredForAdjustment ; 
	}
	public double getReturnableQuantity() {
		return dReturnableQuantity;
	}

	public void setReturnableQuantity(double d) {
		dReturnableQuantity = d;
	}
	private Double dPriceableQuantity = -1.00;
	
	public void setPriceableQty(Double dQuantity) 
	{
		// Also overwrites the returnable quantity and marks the charge attributes as changed.
		dPriceableQuantity = dQuantity;
		setReturnableQuantity(dQuantity);
		setChargeAttrChanged(true);
	}
	public Double getPriceableQty()
	{
		return dPriceableQuantity;
	}
	@Override
	/**
	 * If Pricing quantity is set, we get the quantity. Otherwise the quantity is calculated
	 * based on line status.
	 */
	public double getActual_Pricing_Quantity() {
		Double dQuantity = getPriceableQty();
		// A negative priceable quantity means none has been set, since the field starts at -1.00;
		// any value of zero or more, including zero, is returned as is.
		if (dQuantity < 0) {
			dQuantity = super.getActual_Pricing_Quantity();

			// For a return that allows repricing, the stored quantity is replaced by the status
			// quantities plus the added quantity. Statuses are compared as strings, so "3700"
			// itself still counts. Example: 3200 qty 2, 3700.02 qty 1 and added qty 1 give 3.
			if (getOrder().isRepricingAllowedForReturn()
					&& getStatusCollection().size() > 0) {
				dQuantity = 0.0;
				YFS_Order_Release_Status oOrdStat = null;
				// Only quantity in statuses below 3700.01 is counted
				for (int i = 0; i < getStatusCollection().size(); i++) {
					oOrdStat = (YFS_Order_Release_Status) getStatusCollection().get(i);
					if (YFCCommon.compareStrings(oOrdStat.getStatus(), "3700.01") < 0) {
						dQuantity += oOrdStat.getStatus_Quantity();
					}
				}

				dQuantity += getAddedQty();
			}
		}
		return dQuantity;

	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("OrderLine[");
		sb.append("OrderLineKey").append('=').append(getOrder_Line_Key()).append(';')
				.append("PrimeLineNo").append('=').append(getPrime_Line_No()).append(';')
				.append("SubLineNo").append('=').append(getSub_Line_No()).append(';');
		if (isOrderLoaded()) {
			sb.append(getOrder().toString());
		} else {
			sb.append("OrderHeaderKey").append('=').append(getOrder_Header_Key());
		}
		sb.append(']');
		return sb.toString();
	}

	public boolean postponePaymentProcessingForLine()
	{
		return postponePaymentProcessingForLine(getIn_Store_Payment_Required(),
												getOrder().getIn_Store_Payment_Required(),
												getDelivery_Method(),
												getIs_Price_Info_Only());
	}

	/**
	 * Takes the inputs as parameters so isPostponeFlagFlipped can judge the old values with the
	 * same rules as the current ones.
	 */
	private boolean postponePaymentProcessingForLine(String lineRule,
													 String orderRule,
													 String sLineDeliveryMethod,
													 String sIsLinePriceInfoOnly)
	{
		// Checks run in priority order: a price-for-information-only line never postpones, a CARRY
		// line always does, then the line flag, then the order flag, and only when both are blank
		// the order rules.
		if (YFCObject.equals(sIsLinePriceInfoOnly, "Y")) {
			return false;
		}
		else if (YFCObject.equals(sLineDeliveryMethod, "CARRY")) {
			return true;
		}
		else if (YFCCommon.equals(lineRule, "Y")) {
			return true;
		}
		else if (YFCCommon.equals(lineRule, "N")) {
			return false;
		}
		else if (YFCCommon.equals(orderRule, "Y")) {
			return true;
		}
		else if (YFCCommon.equals(orderRule, "N")) {
			return false;
		}
		else {
			YFSContext oEnv = (YFSContext)getDBContext();
			// In-store payment requirement is set neither on the line nor on the order
			if (equals(sLineDeliveryMethod, "PICK") &&
				YFCCommon.equals("Y", getOrder().getOrderRule(oEnv, "POSTPONE_PMNT_PROSSESSING_TILL_PICKUP"))) {
				return true;
			}
			// Order rule to charge immediately for ship-to-home lines at store
			else if(YFSPaymentCommon.chargeImmediatelyForShipToHomeLinesAtStore(oEnv, getOrder(), sLineDeliveryMethod)) {
				return true;
			}
			else{
				return false;
			}
		}
	}

	public boolean isPostponeFlagFlipped(boolean postponeSet)
	{
		// A null old value with no recorded change means the attribute was not modified, so the
		// current value stands in as the old one. A null old value on a changed attribute stays
		// null.
		String oldValue = (String) getOldValue("", "InStorePaymentRequired");
		if (oldValue == null && !hasAttributeChanged("", "InStorePaymentRequired")) {
			oldValue = getIn_Store_Payment_Required();  // line old = line new
		}

		String oldValueHdr = (String) getOrder().getOldValue("", "InStorePaymentRequired");
		if (oldValueHdr == null && !getOrder().hasAttributeChanged("", "InStorePaymentRequired")) {
			oldValueHdr = getOrder().getIn_Store_Payment_Required();
		}

		String oldValueLineDeliveryMethod = (String)getOldValue("", "DeliveryMethod");
		if(oldValueLineDeliveryMethod == null && !hasAttributeChanged("", "DeliveryMethod")) {
			oldValueLineDeliveryMethod = getDelivery_Method();
		}

		String oldValueIsLinePriceInfoOnly = (String)getOldValue("", "IsLinePriceForInformationOnly");
		if(oldValueIsLinePriceInfoOnly == null && !hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
			oldValueIsLinePriceInfoOnly = getIs_Price_Info_Only();
		}

		boolean oldRule = postponePaymentProcessingForLine(oldValue, oldValueHdr, oldValueLineDeliveryMethod, oldValueIsLinePriceInfoOnly);
		boolean newRule = postponePaymentProcessingForLine();

		// True only when the rule moved in the direction asked for: into postponement when
		// postponeSet is true, out of it when false.
		if (postponeSet && newRule && ! oldRule) {
			return true;
		}
		else if (!postponeSet && !newRule && oldRule) {
			return true;
		}

		return false;
	}

	private boolean isDeliveryMethodFlipped(final String deliveryMethod, boolean methodSet)
	{
		if(!hasAttributeChanged("", "DeliveryMethod"))
			return false;
		String oldValueDeliveryMethod = (String)getOldValue("", "DeliveryMethod");
		String newValueDeliveryMethod = getDelivery_Method();

		if(equals(oldValueDeliveryMethod,newValueDeliveryMethod))
			return false;

		boolean isOldRule = equals(oldValueDeliveryMethod, deliveryMethod);
		boolean isNewRule = equals(newValueDeliveryMethod, deliveryMethod);

		if (methodSet && isNewRule && ! isOldRule) {
			return true;
		}
		else if (!methodSet && !isNewRule && isOldRule) {
			return true;
		}

		return false;
	}


	public boolean isOrderLineCompletelyReserved()
	{
		double qty = 0.0;
		// A new record has no statuses to sum, so any allocated reservation (or none) leaves the
		// quantity at or below zero and the line counts as completely reserved.
		if (!this.isNewRecord()) {

			String sStatusTarget = "1100";

			// Sum the quantity in statuses from 1100 up to (not including) 3200,
			// leaving out 1400, 9000 and 9020
			for (Iterator i = getValidStatusCollection(true).iterator(); i.hasNext();) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
				String sStatus = oStatus.getStatus();
				if (sStatus != null && (sStatus.compareTo(sStatusTarget) >= 0 && !sStatus.startsWith("1400") && !sStatus.startsWith("9000") && !sStatus.startsWith("9020") && sStatus.compareTo("3200") < 0)) {
					qty += oStatus.getStatus_Quantity();
				}

			}

		}
		// Only reservations with some allocated quantity reduce the reserved total. Example: 5 in
		// status 1100, with reservations of 3 and 2 both allocated, gives 0, so the line is
		// completely reserved.
		for (Iterator i = getOrderLineReservationList().iterator(); i.hasNext();) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i.next();
			if (YFCDoubleUtils.greaterThan(oRsv.getAllocated_Quantity(), 0))
				qty -= oRsv.getQuantity();
		}

		return !YFCDoubleUtils.greaterThan(qty, 0);
	}

	/*
	 * On a return order, a line without a derived-from order header key and
	 * derived-from order line key is a blind line.
	 */
	public String getIs_Blind_Line() {
		// On a return order, "Y" is also written back to the attribute, while "N" is returned
		// without being stored.
		if(getOrder().isReturn()) {
			if (YFCCommon.isVoid(getDerived_From_Order_Header_Key()) &&
					YFCCommon.isVoid(getDerived_From_Order_Line_Key())){
				setIs_Blind_Line("Y");
				return "Y";
			}else {
				return "N";
			}
		} else {
			return super.getIs_Blind_Line();
		}
	}
	
	protected void loadderivedFromOrder() {
		cat.beginTimer("loadderivedFromOrder");
		if (YFCCommon.isVoid(getDerived_From_Order_Header_Key())) {
			setDerivedFromOrder(null);
		} else if (!YFCCommon.isVoid(getDerived_From_External_Order()) && !YFCCommon.equals((getDerived_From_External_Order()), "N", true)){
			YFCDocument oDoc = YFCDocument.createDocument("Order");
			YFCElement oElem = oDoc.getDocumentElement();
			oElem.setAttribute("OrderHeaderKey",getDerived_From_Order_Header_Key());
			OMPEdgeInstanceCacheManagerImpl cache = new OMPEdgeInstanceCacheManagerImpl().getInstance();
			List<YFS_Order_Header> list = cache.getOrderFromEDSCache(oElem);
			if(!YFCCommon.isVoid(list) && list.size()>0) {
				setDerivedFromOrder(list.get(0));
			}else {
				setDerivedFromOrder(null);
			}
		} else {
			setDerivedFromOrder(YFSSuperOrderManager.getOrderHeader((YFSContext) getDBContext(), null, null, getDerived_From_Order_Header_Key(), null, null));
		}
		cat.endTimer("loadderivedFromOrder");
	}
	
	/**
	 * Pending removed order line options, kept for auditing.
	 */
	protected List pendingRemovedOptionsForAuditing = null;

	public void addPendingRemovedOptionForAuditing(YFS_Order_Line_Option anObj) {
		getPendingRemovedOptionsForAuditing().add(anObj);
	}

	public void removePendingRemovedOptionsForAuditing(YFS_Order_Line_Option anObj) {
		if (pendingRemovedOptionsForAuditing != null) {
			if(pendingRemovedOptionsForAuditing.contains(anObj)) {
				pendingRemovedOptionsForAuditing.remove(anObj);
			}
		} 
	}

	public List getPendingRemovedOptionsForAuditing() {
		if (pendingRemovedOptionsForAuditing == null) {
			pendingRemovedOptionsForAuditing = new ArrayList();
		}
		return pendingRemovedOptionsForAuditing;
	}
	
	private List<YFS_Association> colSpecialServicePRODAssociation = null;
	public List getSpecialServicePRODAssociationList()
	{
		if ((colSpecialServicePRODAssociation == null) )
		{
			colSpecialServicePRODAssociation = new ArrayList();
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			colSpecialServicePRODAssociation = oItemMgr.getValidItemAssociations((YFSContext) this.getDBContext(), "" , getOrder().getEnterprise_Key(), getItem_Id(), getUom(), "Service.Y", null);
		}
		return colSpecialServicePRODAssociation;
	}
	
	
	private boolean suppressDFLUpdate = false;
	//flag to suppress Derived from line from order line update in OMP
	public void setSuppressDerivedFromLineUpdate(boolean suppressDFLUpd)
	{
		suppressDFLUpdate = suppressDFLUpd;
	}
	
	//flag to suppress Derived from line from order line update in OMP
	public boolean getSuppressDerivedFromLineUpdate()
	{
		return suppressDFLUpdate;
	}
	
	private List removedPromotionList = null;

	public void setRemovedPromotionList(List<YFS_Promotion> aList) {
		removedPromotionList = aList;
	}

	public List getRemovedPromotionList() {
		if (removedPromotionList == null) {
			removedPromotionList = new ArrayList();
		}
		return removedPromotionList;
	}
	
	public YFS_Additional_Line_Price getAddnlLinePrice(String sALPKey, String sPriceTypeName) {
		
		YFS_Additional_Line_Price alp, alpRet = null;
		boolean useKey = (sALPKey != null);
		for (Object o : getAdditional_Line_PriceList()) {
			alp = (YFS_Additional_Line_Price) o;
			// Additional line price keys are unique, so if we search by key, we shouldn't match on name even if name specified.
			if (YFCCommon.equals((useKey ? sALPKey : sPriceTypeName), (useKey ? alp.getAdditional_Line_Price_Key() : alp.getPrice_Type_Name()))) {
				alpRet = alp;
				break;
			}
		}
		return alpRet;
	}

	/*
	 * This function will calculate and return the total Additional Line Price
	 * for this Order Line.
	 */
	public double getAddnlLinePriceTotal() {
		return YFCDoubleUtils.roundOff(getLinePriceData((YFSContext)getDBContext(), false).dAddnlLinePriceExtendedPrice);
	}	// END: getAddnlLinePriceTotal()

	/*
	 * This function will calculate and return the total Additional Line Price
	 * that needs to be invoiced for this Order Line.
	 */
	public double getInvoicedAddnlLinePriceTotal() {
		return YFCDoubleUtils.roundOff(getLinePriceData((YFSContext)getDBContext(), false).dInvoicedAddnlLinePriceLineTotal);
	}

	/*
	 * This function will calculate and return the total Additional Line Price
	 * that needs to be invoiced for this Order Line based on <b>what has already invoiced</b>.
	 */
	public double getRemainingAddnlLinePriceTotal() {
		double d = 0.0;
		d = getAddnlLinePriceTotal() - getInvoicedAddnlLinePriceTotal();
		// Over-invoicing is clamped to zero. Example: total 10.00 and invoiced 12.50 give 0, not
		// -2.50.
		if (YFCDoubleUtils.lessThan (d, 0))
			d = 0;
		
		return YFCDoubleUtils.roundOff(d);
	}	// END: getRemainingAddnlLinePriceTotal()

	/*
	 * Indicates that Additional Line Prices have been associated/removed to this
	 * Order Line in this transaction.
	 */
	private boolean bHaveALPsChanged = false;
	public boolean getHaveAdditionalLinePricesChanged () { return bHaveALPsChanged; }
	public void    setHaveAdditionalLinePricesChanged (boolean bValue) { bHaveALPsChanged = bValue; }
	/*
	 * Sets the attributes and then generates the order line key if required.
	 */
	public void setAttributes(YFCElement element){
		super.setAttributes(element);
		// Runs after the attributes are applied, so the key check sees the values from the
		// element.
		getOrderLineKeyGenerateIfReq ();  
	}
	protected void getReferencesXML(YFCElement retVal,YFCElement template) 
	{
		YFCElement listChild =  retVal.getOwnerDocument().createElement("References");
		retVal.appendChild(listChild);
		YFCElement Reference = template==null ? null :template.getChildElement("Reference", true);
		Collection col =getOrderLineReferenceList();
		if (col!=null) 
		{
			// With no template everything is written; the record count appears only when the
			// template asks for it or there is no template.
			if (template == null || template.hasAttribute("TotalNumberOfRecords") ) {
				listChild.setAttribute("TotalNumberOfRecords", col.size());
			}

			// A Reference template with no attributes is treated as asking for both name and
			// value.
			boolean includeName =	Reference== null ||  Reference.hasAttribute("Name") || !Reference.hasAttributes()  ;
			boolean includeValue =	Reference== null ||  Reference.hasAttribute("Value") || !Reference.hasAttributes() ;

			if (includeName|| includeValue) 
			{
				for (Iterator i=col.iterator(); i.hasNext();) 
				{
					YFS_Reference_TableBase anObj = (YFS_Reference_TableBase) i.next();
					YFS_Reference_Table.appendReferencesToXML(anObj, listChild, includeName, includeValue);
				}
			}
		}
	}
	public OMPSimplePricingOrderLine createPricingLineForCache() {
		return new OMPSimplePricingOrderLineImpl(this);
	}
	public String getHoldLevel()
	{
		return "ORDER_LINE";
	}
	public YFCDocument getHoldTypeConditionXML() 
	{
		// Built once and cached, so later changes to the line do not appear in the condition
		// document.
		if(docHoldCondition == null )
		{	
			YFCDataBuf oBuf= new YFCDataBuf();		
			oBuf.append( "EnterpriseCode" , getOrder().getEnterprise_Key());
			oBuf.append( "DocumentType" , getOrder().getDocument_Type());
			YFCDocument docTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(((YFSContext)getDBContext()), "ORDER_LINE_HOLD_CONDITION",null , oBuf);			
			docHoldCondition = YFCDocument.createDocument();

			YFCElement orderLineNode = YFSOrderLineDetail.getOrderLineDetailXML((YFSContext)getDBContext(), this, docHoldCondition, docTemplateXML.getDocumentElement(), "OrderLine");
			docHoldCondition.appendChild(orderLineNode);
		}
		return docHoldCondition;
	}

	public YTimestamp getPricing_Input_Max_Modify_TS()
	{
		// Without internal order data, the current database date is used as the timestamp.
		if(null == getInternal_Order_Data())
		{
			return getDBContext().getDBDate();
		}

		return getInternal_Order_Data().getPricing_Input_Max_Modify_TS();
	}

	public YTimestamp getPricing_Output_Max_Modify_TS()
	{
		if(null == getInternal_Order_Data())
		{
			return getDBContext().getDBDate();
		}

		return getInternal_Order_Data().getPricing_Output_Max_Modify_TS();
	}
	
	private Boolean triggeredRepricing = null;

	@Override
	public Boolean triggeredRepricing() {
		// Computed once on first use; setting null forces it to be computed again on the next
		// call.
		if (null == triggeredRepricing) {
			triggeredRepricing = YFSManageOrder.isOrderRepricingReqdDueToLine((YFSContext)getDBContext(), getOrder(), this);
		}
		return triggeredRepricing;
	}

	public void setTriggeredRepricing(Boolean triggeredRepricing) {
		this.triggeredRepricing = triggeredRepricing;
	}
	
	private boolean requiredPostPricing = true;

	public boolean requiredPostPricing() {
		return requiredPostPricing;
	}

	public void setRequiredPostPricing(boolean requiredPostPricing) {
		this.requiredPostPricing = requiredPostPricing;
	}

	@Override
	protected void loadInternal_Order_Data() {
		if(!isNewRecord() && !YFCCommon.isVoid(getOrder())) {
			SCIndexedEntityList<OMP_Internal_Order_Data> indexedList = (SCIndexedEntityList<OMP_Internal_Order_Data>)getOrder().getAll_Internal_Order_DataList();
			// Persisted lines take their data from the order's indexed list by line key and link
			// both sides to it. If no entry is found, nothing is set and there is no fallback to
			// the base loader.
			List<OMP_Internal_Order_Data> iods = indexedList.getList("OrderLineKey", getOrder_Line_Key());
			if (!iods.isEmpty()) {
				OMP_Internal_Order_Data iod = iods.get(0);
				setInternal_Order_Data(iod);
				iod.setOrder_Line(this);
				iod.setOrder_Header(getOrder());
			}
		} else {
			super.loadInternal_Order_Data();
		}
	}
}
