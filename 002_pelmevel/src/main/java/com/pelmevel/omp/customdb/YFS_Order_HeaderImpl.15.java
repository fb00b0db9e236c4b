package com.pelmevel.omp.customdb;
import com.pelmevel.omp.customdbhelper.YFSOrderHeaderDBOptimizationHelper;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderBase;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Validation;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends com.pelmevel.shared.dbi.YFS_Order_Header implements com.pelmevel.yfs.util.YFSAPILiterals, YFSConsts, com.pelmevel.yfs.util.YFSErrors, com.pelmevel.yfs.util.YFSRulesDefn, com.pelmevel.yfs.util.YFSStatusDefns, com.pelmevel.yfs.util.YFSTransactionEvents, com.pelmevel.util.YFCProcessTypes, com.pelmevel.ycp.wf.server.YCPAttrModHelper, com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface, YCPWorkFlowConsts,  OMPLiterals, OMPConstants, OMPErrors {

	static Map preventedFieldsMap;
	
	static Map systemModificationFieldsMap;
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Order_Header.class);
	private Set colSynchShipmentLinesForOrderLines = null;
	private Map changeShipmentObjUsedInLineSyncMap = null;
	private Boolean triggeredRepricing = null;
	/**
	 * Keeps insertion order and drops duplicate lines. reset() clears it.
	 */
	private Collection<YFS_Order_Line> colPotentialModifiedLines = new LinkedHashSet<YFS_Order_Line>();

	private java.util.Set modTypeSet = null;
    private static Collection colCustomModificationAttrs;
	private String sOverallStatusTransaction = null;

	private boolean isPromisingCalled = false;

	private Set<YFS_Order_Line> modifiedLinesNotPassedToPricing = null;

	public boolean isPreventedField(String sXMLAttrName) {
		String val = (String) preventedFieldsMap.get(sXMLAttrName);
		// Both attributes stay editable while they have no old value, so they can be set once;
		// this check runs before the map lookup, so a "Y" entry for them is ignored until a value
		// exists.
		if (YFCUtils.equals(sXMLAttrName, "ReturnOrderHeaderKeyForExchange")
				&& YFCCommon.isVoid(getOldValue(sXMLAttrName))) {
			return false;
		} else if (YFCUtils.equals(sXMLAttrName, "OrderPurpose")
				&& YFCCommon.isVoid(getOldValue(sXMLAttrName))) {
			return false;
		} else if (YFCUtils.equals(val, "Y")) {
			return true;
		} else if (YFCCommon.equals(sXMLAttrName, "ChainType")) {
			if (YFCCommon.equals(getChain_Type(), "OTHER"))
				return false;

		}
		// Anything not flagged "Y" in preventedFieldsMap is modifiable, and that includes names
		// missing from the map.
		return false;
	}

	/**
	 * @return the set of modification types done on this order
	 */
	public java.util.Set getModTypeSet() {
		// Created lazily, so callers always get a non-null set they can add to.
		if (modTypeSet == null)
			modTypeSet = new java.util.HashSet();
		return modTypeSet;
	}

	/**
	 * @param x
	 *            java.util.Set
	 */
	public void setModTypeSet(java.util.Set x) {
		modTypeSet = x;
	}

	/**
	 * @param sModType
	 *            String
	 */
	public void addModType(String sModType) {
		if (modTypeSet == null)
			modTypeSet = new java.util.HashSet();
		// Void mod types are ignored, so the set never holds null or empty names.
		if (!YFCCommon.isVoid(sModType))
			modTypeSet.add(sModType);
	}

	/**
	 * @return String
	 * @param sName
	 *            Gets ModType for the Attribute whose name is passed
	 */

	public String getModTypeName(String sName) {
		String sModType = YCPStatusModification.getModTypeForAttrName(
				(com.pelmevel.shared.ycp.YFSContext) getDBContext(), sName,
				"ORDER", getDocument_Type(), "ORDER_FULFILLMENT");
		if (cat.isDebugEnabled())
			cat.debug("&&&&&&&&&&&&&&&&&Changed ATTR:" + sName + ">>>>>>>>ModType:" + sModType
					+ ":NEW:" + getValue(sName) + ":Old:" + getOldValue(sName));

		return sModType;
	}

	/**
	 * @return boolean
	 * @param sModificationType
	 *            (RELEASE , SCHEDULE etc.)
	 */
	public boolean isModificationDoneForModType(String sModificationType) {
		// A null or empty set means no modification was recorded, so the answer is false.
		if ((modTypeSet != null) && (modTypeSet.size() > 0)) {
			if (modTypeSet.contains(sModificationType)) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	public Collection getCustomModificationFieldSet() {
		return colCustomModificationAttrs;
	}

	public Map getSystemModTypeAttrMap() {
		return systemModificationFieldsMap;
	}

	public Collection getModifiableAttrSet() {
		return colModifiableAttrs;
	}

	private static Collection colModifiableAttrs;
	private static Map oAttrModTypeMap;
	public Map getAttrModTypeMap(com.pelmevel.shared.ycp.YFSContext oEnv,
			String sProcessTypeKey) {
		// The map is cached in a static field shared by every instance. It is built once, from the
		// first caller's environment and process type key, and later calls get that same map
		// whatever key they pass.
		if (oAttrModTypeMap == null) {
			oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv,
					"ORDER", this, sProcessTypeKey);
		}
		return oAttrModTypeMap;
	}

	public String getEnterpriseKey() {
		return getEnterprise_Key();
	}

	public String getScacCode() {
		String sScac = getScac();
		return sScac;
	}

	public String getCarrierServiceCode() {
		String sServiceName = getCarrier_Service_Code();
		return sServiceName;
	}
	
	/**
	 * Builds the input for the delivery lead time user exit. The ShipTo and ShipFrom elements are
	 * left out when no address exists.
	 */
	public com.pelmevel.yfc.dom.YFCDocument getDeliveryLeadTimeUserExitInXML() {
		com.pelmevel.shared.ycp.YFSContext oEnv = (com.pelmevel.shared.ycp.YFSContext) getDBContext();
		com.pelmevel.yfc.dom.YFCDocument inDoc = com.pelmevel.yfc.dom.YFCDocument
				.createDocument();
		inDoc.setLocale(oEnv.getYFCLocale());
		com.pelmevel.yfc.dom.YFCElement root = inDoc
				.createElement("GetDeliveryLeadTime");
		inDoc.appendChild(root);

		root.setAttribute("EnterpriseCode", getEnterpriseKey());
		root.setAttribute("SCAC", getScacCode());

		root.setAttribute("CarrierServiceCode", getCarrierServiceCode());

		root.setAttribute("SellerOrganizationCode"
				, getSeller_Organization_Code());

		root.setDateAttribute("ReqDeliveryDate",
				getReq_Delivery_Date());
		root.setDateAttribute("ReqShipDate", getReq_Ship_Date());

		com.pelmevel.yfc.dom.YFCElement eShipTo = getShipToNode(oEnv, inDoc);
		if (eShipTo != null) {
			root.appendChild(eShipTo);
		}

		com.pelmevel.yfc.dom.YFCElement eShipFrom = getShipFromNode(oEnv, inDoc);
		if (eShipFrom != null) {
			root.appendChild(eShipFrom);
		}
		return inDoc;
	}

	private com.pelmevel.yfc.dom.YFCElement getShipToNode(com.pelmevel.shared.ycp.YFSContext oEnv,
			com.pelmevel.yfc.dom.YFCDocument inDoc) {
		com.pelmevel.yfc.dom.YFCElement eShipTo = null;
		com.pelmevel.shared.dbi.YFS_Person_Info oShipTo = getShipToAddress();
		if (oShipTo != null) {
			eShipTo = oShipTo.getXML(inDoc, null,
					"PersonInfoShipTo");
		}
		return eShipTo;
	}

	public com.pelmevel.shared.dbi.YFS_Person_Info getShipToAddress() {

		com.pelmevel.shared.dbi.YFS_Person_Info oShipTo = getPersonInfoShipTo();
		return oShipTo;
	}
	public com.pelmevel.shared.dbi.YFS_Person_Info getSoldToAddress() {

		com.pelmevel.shared.dbi.YFS_Person_Info oSoldTo = getPersonInfoSoldTo();
		return oSoldTo;
	}

	private com.pelmevel.yfc.dom.YFCElement getShipFromNode(com.pelmevel.shared.ycp.YFSContext oEnv,
			com.pelmevel.yfc.dom.YFCDocument inDoc) {
		com.pelmevel.yfc.dom.YFCElement eShipFrom = null;
		com.pelmevel.shared.dbi.YFS_Person_Info oShipFrom = getShipFromAddress();
		if (oShipFrom != null) {
			eShipFrom = oShipFrom.getXML(inDoc, null,
					"PersonInfoShipFrom");
		}
		return eShipFrom;
	}

	/**
	 * The ship-from address is the seller organization's corporate address. It is null when there
	 * is no seller organization.
	 */
	public com.pelmevel.shared.dbi.YFS_Person_Info getShipFromAddress() {
		com.pelmevel.shared.dbi.YFS_Person_Info oShipFrom = null;

		com.pelmevel.shared.dbi.YFS_Organization sellerOrganization = getSellerOrganization();
		if (null != sellerOrganization) {
			oShipFrom = sellerOrganization.getCorporatePersonInfo();
		}
		return oShipFrom;
	}

	private boolean bTaskQAttrChanged = false;

	public void setTaskQUpdateRequired(boolean taskq) {
		bTaskQAttrChanged = taskq;
	}

	/**
	 * Returns if an attribute for this order affecting taskq has changed.
	 * The flag is set by callers through setTaskQUpdateRequired.
	 * 
	 * @return boolean
	 */
	public boolean getTaskQUpdateRequired() {
		return bTaskQAttrChanged;
	}
	
	private List colWorkFlowMessageLine = new java.util.ArrayList();

	/**
	 * Returns the live list, so changes made by the caller affect this order.
	 */
	public List getColWorkFlowMessageLine() {
		return colWorkFlowMessageLine;
	}

	/**
	 * Set the WorkFlowMessageLine
	 * 
	 * @param col
	 *            java.util.List
	 */
	public void setWorkFlowMessageLine(List col) {
		colWorkFlowMessageLine = col;
	}

	/**
	 * Adds the an workFlowMessageLine to collection
	 * 
	 * @param o
	 *            YFSWorkFlowMessageLine
	 */
	public void addWorkFlowMessageLine(YFSWorkFlowMessageLine o) {
		colWorkFlowMessageLine.add(o);
	}

	/**
	 * Clears up the WorkFlowMessageLine collection variable
	 */
	public void clearWorkFlowMessageLine() {
		// Empties the list object itself, so a list handed to setWorkFlowMessageLine is emptied
		// too.
		colWorkFlowMessageLine.clear();
	}

	
	public boolean getBooleanInternalAppFlag() {
		String value = getInternal_App();
		// Accepts "Y" or "true" in any case. Null or any other value gives false.
		return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
	}

	
	/**
	 * Copies the parent order's general attributes onto this order, including the audit
	 * transaction id and the reason code and text.
	 */
	public void copyGeneralPropagatingAttributes(
			com.pelmevel.shared.dbi.YFS_Order_Header parentOrder) {
		setOverride(parentOrder.getOverride());
		setAttribute("SelectMethod", (String) parentOrder
				.getAttribute("SelectMethod"));
		setReference1(parentOrder.getReference1());
		setReference2(parentOrder.getReference2());
		setReference3(parentOrder.getReference3());
		setReference4(parentOrder.getReference4());
		setAuditTxnId(parentOrder.getAuditTxnId());
		setReasonCode(parentOrder.getReasonCode());
		setReasonText(parentOrder.getReasonText());
		setInternal_App(parentOrder.getInternal_App());

	}

	boolean bPaymentStatusSet = false;

	public boolean isPaymentStatusSet() {
		return bPaymentStatusSet;
	}

	public void setIsPaymentStatusSet(boolean value) {
		bPaymentStatusSet = value;

	}

	public boolean hasPaymentStatusChanged() {
		return hasAttributeChanged("", "PaymentStatus");
	}

	private static final com.pelmevel.shared.dbi.YFS_Payment oDefaultPrimaryPayment;

/**
 * Only lines that are already loaded are checked. This method never loads the line list, so with
 * an unloaded list it returns false.
 */
public boolean isModificationDoneForModTypeAcrossLines(String sModificationType) {
	if (isOrderLineListLoaded()){
		java.util.Collection colOrderLine = getOrderLineList();
		java.util.Iterator i = colOrderLine.iterator();
		while (i.hasNext()){
			com.pelmevel.shared.dbi.YFS_Order_Line oOrderLine = (com.pelmevel.shared.dbi.YFS_Order_Line)i.next();
			if (oOrderLine.isModificationDoneForModType(sModificationType)){
				return true;
			}
		}

	}
	return false;
}

	/**
	 * Clears the per-transaction state so the object can be reused. Mod types are set to null and
	 * recreated lazily, and super.reset() runs last.
	 */
	public void reset() {
		colSynchShipmentLinesForOrderLines = null;
		changeShipmentObjUsedInLineSyncMap = null;
		setModTypeSet(null);
		setTaxAttrChangedForAdjInv(false);
		setHeaderChargeConsideredForAdjInv(false);
		// After a reset, getBooleanInternalAppFlag returns false until the flag is set again.
		setInternal_App("N");
		exchangeOrderLoaded = false;
		isPromisingCalled = false;
		resetOverallStatus();
		// The checkpoint is removed from the header and from every loaded line, and only when the
		// header carries it.
		if(hasCheckPoint("Y.IsForInformationOnlyChangeCheckpoint")){
			removeCheckPoint("Y.IsForInformationOnlyChangeCheckpoint");
			if(isOrderLineListLoaded()){
				for (YFS_Order_Line oLine : getOrderLineList()) {
					oLine.removeCheckPoint("Y.IsForInformationOnlyChangeCheckpoint");
				}
			}
		}
		this.colPotentialModifiedLines.clear();
		this.triggeredRepricing = null;
		this.modifiedLinesNotPassedToPricing = null;
		super.reset();
	}

/**
 * The cached overall status transaction is dropped only when the attribute holds Boolean.TRUE, and
 * the attribute is then cleared. The attribute must hold a Boolean or null, or the cast fails.
 */
private void resetOverallStatus() {
	Boolean bOrderStatusChanged = (Boolean)getAttribute("RecalculateOverallStatusAttribute");
	if(bOrderStatusChanged != null && bOrderStatusChanged) {
		sOverallStatusTransaction = null;
		setAttribute("RecalculateOverallStatusAttribute",null);
	}
}

	/**
	 * Rounds off the TotalAmount of the PriceInfo child element, if present.
	 * 
	 * @param root
	 */
	private void massagePriceInfoForFormatting(
			com.pelmevel.yfc.dom.YFCElement root) {
		com.pelmevel.yfc.dom.YFCElement ePriceInfo = root
				.getChildElement("PriceInfo");
		// Does nothing when there is no PriceInfo child or no TotalAmount attribute.
		if (ePriceInfo == null) {
			return;
		}
		if (ePriceInfo.hasAttribute("TotalAmount")) {
			ePriceInfo.setAttribute("TotalAmount", YFCDoubleUtils
					.roundOff(ePriceInfo.getDoubleAttribute("TotalAmount")));
		}
	}

	/**
	 * A payment counts as primary only when it allows unlimited charges and is not suspended. With
	 * exactly one match, that payment is returned. With none, the shared static default is
	 * returned after its DB context is set to this order's. With two or more, the result is null.
	 */
	public com.pelmevel.shared.dbi.YFS_Payment getPrimaryPaymentMethod() {
		java.util.List col = getPaymentMethodList();
		com.pelmevel.shared.dbi.YFS_Payment oPayment = null;
		com.pelmevel.shared.dbi.YFS_Payment oPrimaryPayment = null;
		int iTotal = 0;
		java.util.Iterator i = col.iterator();
		while (i.hasNext()) {
			oPayment = (com.pelmevel.shared.dbi.YFS_Payment) i.next();
			if (YFCUtils.equals(oPayment.getUnlimited_Charges(), "Y") && 
				YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(), "N") ) {
				oPrimaryPayment = oPayment;
				iTotal++;
			}
		}
		// For example, two unsuspended unlimited-charge payments give iTotal 2, so the primary is
		// ambiguous and null comes back.
		if (iTotal <= 1) {
			if (null == oPrimaryPayment) {
				oPrimaryPayment = oDefaultPrimaryPayment;
				// The default instance is static, so every order that falls back to it rebinds the
				// same object to its own context.
				oPrimaryPayment.setDBContext( getDBContext() );
			}
			return oPrimaryPayment;
		} // end of if (iTotal <= 1)
		return null;
	}
	
	/**
	 * Reading these child elements from XML does nothing in this class.
	 */
	protected void readProductServiceAssocsXML(YFCElement element,
			YFS_Order_HeaderBase retVal) {
		return;
		
	}

	protected void readOrderLineRelationshipsXML(YFCElement element,
			YFS_Order_HeaderBase retVal) {
		return;
		
	}

	private boolean bIncompletePaymentInfoRaiseEventFlag = false;

	public void setIncompletePaymentInfoRaiseEventFlag(boolean bValue) {
		bIncompletePaymentInfoRaiseEventFlag = bValue;
	}

	public boolean getIncompletePaymentInfoRaiseEventFlag() {
		return bIncompletePaymentInfoRaiseEventFlag;
	}

	private boolean bLogReleaseAudit = true;

	/**
	 * @return Returns the bLogReleaseAudit.
	 */
	public boolean getLogReleaseAudit() {
		return bLogReleaseAudit;
	}

	/**
	 * @param bLog
	 *            The bLogReleaseAudit to set.
	 */
	public void setLogReleaseAudit(boolean bLog) {
		bLogReleaseAudit = bLog;
	}

	private boolean bSplitLineCalledIn45Mode = false;

	/**
	 * @param b
	 *            the value of splitLineCalledIn45Mode
	 */
	public void setSplitLine45Mode(boolean b) {
		bSplitLineCalledIn45Mode = b;
	}

	/**
	 * @return the value of splitLineCalledIn45Mode
	 */
	public boolean getSplitLine45Mode() {
		return bSplitLineCalledIn45Mode;
	}

	boolean orderValidationLoaded = false;
	

	protected YFS_Order_Validation oOrdValidation;
	 
		
	 
		/**
		 * Returns the order validation, loading it on first access.
		 */
		public YFS_Order_Validation getOrderValidation() {
			// Loaded once. setOrderValidation marks it loaded even when the value is null, so a
			// null result is not fetched again.
			if(!orderValidationLoaded){
				loadOrderValidation();
			}
			return oOrdValidation;
		}
		
		
		public void setOrderValidation(YFS_Order_Validation aValue) {
			oOrdValidation = aValue;
			orderValidationLoaded = true;
		}
		protected void loadOrderValidation() {
			setOrderValidation( com.pelmevel.yfs.common.YFSRuleManager.getOrderValidation((com.pelmevel.shared.ycp.YFSContext)getDBContext(), this.getEnterprise_Key(),this.getDocument_Type()));
		}
		
		
	protected List colShipConstraintAttrList = null;

	/**
	 * @return Returns the colShipConstraintAttrList.
	 */
	public List getShipConstraintAttrList() {
		com.pelmevel.shared.ycp.YFSContext oEnv = (com.pelmevel.shared.ycp.YFSContext) getDBContext();
		// Built once per instance and kept across reset(), because reset() does not clear it.
		if (colShipConstraintAttrList == null) {
			colShipConstraintAttrList = new ArrayList();
			colShipConstraintAttrList = YFSOrderHeaderDBOptimizationHelper.
			loadShipConstraintAttrList(oEnv, this);
		}
		return colShipConstraintAttrList;
	}

	
	private List colLinesNotCreated = null;

	public void setLinesNotCreatedList(List colLines) {
		colLinesNotCreated = colLines;		
	}

	public List getLinesNotCreatedList() {
		return colLinesNotCreated;
	}
	

	
	public void setUnprocessedLinesElement(YFCElement eElement) {
		eUnprocessedLinesElement = eElement;		
	}
	
	private com.pelmevel.yfc.dom.YFCElement eUnprocessedLinesElement;
	
    public com.pelmevel.yfc.dom.YFCElement getUnprocessedLinesElement() {
        return eUnprocessedLinesElement;
    }

	

	/**
	 * Builds the event XML raised when the order cannot be cancelled.
	 * 
	 * @param oEnv
	 * @param sTranId
	 * @param sEventId
	 * @return the event document
	 */



	public com.pelmevel.yfc.dom.YFCDocument getUnableToCancelEventXML(
			com.pelmevel.shared.ycp.YFSContext oEnv, String sTranId, String sEventId) {

	
		com.pelmevel.yfc.dom.YFCDocument oEventXML = com.pelmevel.omp.customdbhelper.YFSOrderHeaderEventXMLHelper.

			getUnableToCancelEventXML(oEnv, this, sTranId, sEventId)
;
		return oEventXML;
	}

	/**
	 * Only the exact value "Y" counts. Null or anything else gives false.
	 */
	public boolean hasUncancellableQty()
	{
		if(YFCCommon.equals(getAttribute("HasUnCancellableQty"),"Y"))
		{
			return true;
		}
		else
			return false;
	}

	public boolean isLineShipFromSingleNode( com.pelmevel.shared.ycp.YFSContext oEnv ){
		String sLineShipFromSingleNode = "";
		try{
			sLineShipFromSingleNode = getOrderRule(oEnv, "USE_SINGLE_NODE_FOR_LINE_FULFILLMENT");
		}
		catch(com.pelmevel.yfc.util.YFCException ex){
			sLineShipFromSingleNode = "N";
		}
		return sLineShipFromSingleNode.equalsIgnoreCase("Y");
	}
	public boolean isScheduleWithoutAppt(com.pelmevel.shared.ycp.YFSContext oEnv ){
		String sScheduleWithoutAppt= "";
		try{
			sScheduleWithoutAppt = getOrderRule(oEnv, "SCHEDULE_WITHOUT_APPT");
		}
		catch(com.pelmevel.yfc.util.YFCException ex){
			sScheduleWithoutAppt = "N";
		}
	    if (sScheduleWithoutAppt.equalsIgnoreCase("Y")){
			return true;
		}
		return false;
	}
	// Builds the ZeroUnitCost event document holding the order lines with a zero unit cost
	public com.pelmevel.yfc.dom.YFCDocument getZeroUnitCostEventDocument(com.pelmevel.shared.ycp.YFSContext oEnv, com.pelmevel.yfc.dom.YFCElement templateRoot) {
		com.pelmevel.yfc.dom.YFCDocument outDoc = com.pelmevel.yfc.dom.YFCDocument.createDocument();
		com.pelmevel.yfc.dom.YFCDocument oTempDoc = com.pelmevel.yfc.dom.YFCDocument.createDocument("Temp");
		com.pelmevel.yfc.dom.YFCElement tempElement = oTempDoc.getDocumentElement();
		// This is a shallow import, so only the template root's own attributes drive the header
		// XML, and its children are not copied.
		tempElement = (com.pelmevel.yfc.dom.YFCElement)oTempDoc.importNode(templateRoot, false);
		com.pelmevel.yfc.dom.YFCElement root = super.getXML(outDoc, tempElement, "Order");
		com.pelmevel.yfc.dom.YFCElement temp1 = templateRoot.getChildElement("OrderLines");
		if(temp1 != null){
			com.pelmevel.yfc.dom.YFCElement temp2 = temp1.getChildElement("OrderLine");
			if(temp2 != null){
				com.pelmevel.yfc.dom.YFCElement orderlines = root.createChild("OrderLines");
				java.util.List colLine = getOrderLineList();
				java.util.Iterator i = colLine.iterator();
				while(i.hasNext()){
					YFS_Order_Line o = (YFS_Order_Line)i.next();
					// Only lines whose unit cost equals 0.0 under YFCDoubleUtils.equals are
					// included.
					if(YFCDoubleUtils.equals(o.getUnit_Cost(), 0.0)){
						com.pelmevel.yfc.dom.YFCElement t1 = o.getXML(outDoc,temp2,"OrderLine");
						orderlines.appendChild(t1);
					}
				}
			}
		}
		outDoc.appendChild(root);
		return outDoc;
	}

	private List addedOrderHoldTypeList = new ArrayList();

	public List getAddedOrderHoldTypeList() {
		return addedOrderHoldTypeList;
	}

	public void setAddedOrderHoldTypeList(List addedOrderHoldTypeList) {
		this.addedOrderHoldTypeList = addedOrderHoldTypeList;
	}

    /**
     * @return double The total TRANSFER_OUT charge amount for an order
     */
    public double getTransferOutAmount() {
        // A null key applies no filter, so this covers transfers to every order.
        return getTransferOutAmount(null);
    }

    /**
     * @return double The total TRANSFER_IN charge amount for an order
     */
    public double getTransferInAmount() {
        // Both filters are null, so every TRANSFER_IN charge is counted.
        return (getTransferInAmount((String) null, (String) null));
    }

    /**
     * @return double
     */
    public double getTransferInAmount(String sOrderHeaderKey) {
        return (getTransferInAmount(sOrderHeaderKey, (String) null));
    }

    /**
     * @param sOrderHeaderKey
     * @param sInPersonFilter
     * @return double
     */
    public double getTransferInAmount(String sOrderHeaderKey,
            String sInPersonFilter) {
        // Sums credit plus request amounts of TRANSFER_IN charges, and a void filter matches every
        // charge. For example, credit 10 and request 5 give 15.
        double dAmount = 0;
        int n = getChargeTransactionDetailList().size();
        for (int i = 0; i < n; i++) {
            YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) getChargeTransactionDetailList()
                    .get(i);
            if (YFCCommon.equals("TRANSFER_IN", oCharge.getCharge_Type())
                    && (YFCCommon.isVoid(sOrderHeaderKey) || YFCCommon.equals(
                            sOrderHeaderKey, oCharge.getTransfer_From_Oh_Key()))
                    && (YFCCommon.isVoid(sInPersonFilter) || YFCCommon.equals(
                            sInPersonFilter, oCharge.getIn_Person()))
                    ) {
                dAmount += oCharge.getCredit_Amount();
                dAmount += oCharge.getRequest_Amount();
            }
        }
        return dAmount;
    }

    /**
     * @param sOrderHeaderKey
     * @return double
     */
    public double getTransferOutAmount(String sOrderHeaderKey) {
    	// TRANSFER_OUT amounts are subtracted, so the result is zero or negative for non-negative
    	// amounts. For example, credit 10 and request 5 give -15.
    	double dAmount = 0;
        int n = getChargeTransactionDetailList().size();
        for (int i = 0; i < n; i++) {
            YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) getChargeTransactionDetailList()
                    .get(i);
            if (YFCCommon.equals("TRANSFER_OUT", oCharge.getCharge_Type())
                    && (YFCCommon.isVoid(sOrderHeaderKey) || YFCCommon.equals(
                            sOrderHeaderKey, oCharge.getTransfer_To_Oh_Key()))
                    ) {
                dAmount -= oCharge.getCredit_Amount();
                dAmount -= oCharge.getRequest_Amount();
            }
        }
        return dAmount;
    }

    private com.pelmevel.shared.dbi.YFS_Order_Header exchangeOrder = null;
    private boolean exchangeOrderLoaded = false;

    private com.pelmevel.shared.dbi.YFS_Order_Header returnOrderForExchange = null;
    private boolean returnOrderForExchangeLoaded = false;
    private static String CONSIDER_ADJUSTMENT_INVOICE;
	private static boolean bLineChargeConsideredForAdjInv;
	private static boolean bTaxAttrChangedForAdjInv;
	private void setReturnOrderForExchange(YFS_Order_Header oOrder) {
		returnOrderForExchange = oOrder;
		// Marks the order as loaded so it is not looked up again, even when the value is null.
		returnOrderForExchangeLoaded = true;
	}
}
