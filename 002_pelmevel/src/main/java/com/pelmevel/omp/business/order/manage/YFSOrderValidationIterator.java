package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.opportunity.OMPOpportunityManager;
import com.pelmevel.omp.business.opportunity.OMPOpportunityStatusManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.Iterator;
import java.util.List;

public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts,YFSAPILiterals, OMPErrorCodes, OMPConstants 
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class); 
	
	/**
	 * One shared instance is created eagerly; callers get it through getInstance() and subclasses
	 * reach the protected constructor.
	 */
	private static YFSOrderValidationIterator _instance = new YFSOrderValidationIterator();
	
	protected YFSOrderValidationIterator(){
		
	}
	
	public static YFSOrderValidationIterator getInstance() {
			return _instance;	
	}
	/**
	 * Use this method and xml file to decide which levels you want populated beyond "Header"
	 * @param oOrderHeader
	 * @return
	 */
	protected YFCElement getValidationTemplate (YFS_Order_Header oOrderHeader)
	{
		// A null template is passed on to iteratorOrderHeader, so only the header-level actions
		// are driven unless a subclass overrides this method.
		return null;
	}
	/**
	 * Iterates over the order header using the validation template.
	 * @param oEnv
	 * @param oOrderHeader
	 * @throws YFCException
	 */
	public void startValidation(YFSContext oEnv, YFS_Order_Header oOrderHeader) throws YFCException
	{

		cat.beginTimer("startValidation");
		// The null pass-through and false flag are handed straight to the base iterator; the
		// callbacks below ignore the pass-through and return null.
		iteratorOrderHeader(oEnv, null, oOrderHeader,
										getValidationTemplate(oOrderHeader) , false);
		cat.endTimer("startValidation");

	}
	@Override
	protected Object doOrderHeaderActions(YFSContext oEnv, Object oPassThrough, 
										  YFS_Order_Header oOrderHeader, YFCElement template) 
	{
		cat.beginTimer("doOrderHeaderActions");
		if (cat.isDebugEnabled())
		{
			cat.debug("oOrderHeader.hasAttributeSinceCheckPoint : " + oOrderHeader.hasAttributeSinceCheckPoint(""));
			cat.debug("oOrderHeader.isNewRecord() : " + oOrderHeader.isNewRecord());
		}
		// The key is generated before any validator runs, so every later step and child record can
		// rely on a non-void Order_Header_Key for a new order.
		if (oOrderHeader.isNewRecord() && YFS_Order_Header.isVoid(oOrderHeader.getOrder_Header_Key()))
		{
			String str = YFS_Order_HeaderDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Header.getTableCode());
			oOrderHeader.setOrder_Header_Key(str);
		}
		// A new header with no attributes set since the checkpoint skips enterprise, party, order
		// number, flags and document type validation.
		if (oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeSinceCheckPoint(""))//for new order we always want to validate
		{
			YFSOrderValidator.getInstance().validateAndDefaultEnterprise(oEnv, oOrderHeader);
			YFSOrderValidator.getInstance().validateAndDefaultSellerBuyerCustomerVendorValues(oEnv, oOrderHeader);
			YFSOrderValidator.getInstance().fillOrderNo(oEnv, oOrderHeader);
			YFSOrderValidator.getInstance().fillOrderFlags(oEnv, oOrderHeader);
			YFSOrderValidator.getInstance().validateDocumentType(oEnv, oOrderHeader);

		} // if (isNewRecord())
		// initialize currency always for first validation
		if (YFCUtils.isVoid(oOrderHeader.getCurrency()) || 
			oOrderHeader.hasAttributeChanged("", "Currency"))
		{
			YFSOrderValidator.getInstance().fillDefaultCurrency(oEnv, oOrderHeader);
		}

		if (YFCUtils.isVoid(oOrderHeader.getCurrency()) ||
			YFCUtils.isVoid(oOrderHeader.getEnterprise_Currency()) ||
			oOrderHeader.hasAttributeChanged("", "Currency") ||
			oOrderHeader.hasAttributeChanged("", "EnterpriseCurrency"))
		{
			YFSOrderValidator.getInstance().fillCurrency(oEnv, oOrderHeader);
			// A currency change marks price attributes as changed so pricing is redone.
			oOrderHeader.setPriceAttrChanged(true);
		}
		if (YFCCommon.isVoid(oOrderHeader.getOrder_Date()))
			oOrderHeader.setOrder_Date(oEnv.getDBDate());
					
		// Fill address, payment method and tax defaults
		YFSOrderValidator.getInstance().fillBillToAddressDefaults(oEnv,oOrderHeader) ;
		YFSOrderValidator.getInstance().fillShipToAddressDefaults(oEnv,oOrderHeader) ;
		YFSOrderValidator.getInstance().fillSoldToAddressDefaults(oEnv,oOrderHeader) ;
		YFSOrderValidator.getInstance().fillPaymentMethodDefaults(oEnv,oOrderHeader) ;
		YFSOrderValidator.getInstance().fillTaxDefaults(oEnv,oOrderHeader) ;
		if (oOrderHeader.hasAttributeChanged("", "MarkForKey")&&
			!YFCUtils.isVoid(oOrderHeader.getMark_For_Key()))
		{
			YFS_Person_Info oPI;
			oPI = YSCFactory.getInstance().getPersonInfo(oEnv, oOrderHeader.getMark_For_Key(), YFS_Order_Header.getTableCode() );
			if (oPI != null)
			{
				oOrderHeader.setPersonInfoMarkFor(oPI);					
				if (!oOrderHeader.isNewRecord())
					oOrderHeader.addModType("MARKFOR");
			}				
		}
		
			
		if (oOrderHeader.hasAttributeChanged("", "ContactKey") && !YFCUtils.isVoid(oOrderHeader.getContact_Key()))
		{
			YFS_Person_Info oPI;
			oPI = YSCFactory.getInstance().getPersonInfo(oEnv,oOrderHeader.getContact_Key(), YFS_Order_Header.getTableCode() );
			if (oPI!=null)
			{
				oOrderHeader.setPersonInfoContact(oPI);
				if (!oOrderHeader.isNewRecord())
					oOrderHeader.addModType("CONTACT_INFO");
			}
		}
		if (oOrderHeader.hasAttributeChanged("", "PriceProgramName") ||
			oOrderHeader.hasAttributeChanged("", "SellerOrganizationCode")) {
			YFSOrderValidator.getInstance().fillPriceProgramKey(oEnv, oOrderHeader);
			oOrderHeader.setPriceAttrChanged(true);
			// The returned list is discarded; the call is made only for its side effect on the
			// header's line list. The same holds wherever getOrderLineList() is called without
			// using the result.
			oOrderHeader.getOrderLineList();
		}
		// A seller change triggers both filling and validating the price program key, so
		// fillPriceProgramKey always runs before validatePriceProgramKey in that case.
		if (oOrderHeader.hasAttributeChanged("", "PriceProgramKey") ||
			oOrderHeader.hasAttributeChanged("", "SellerOrganizationCode"))
		{		
			YFSOrderValidator.getInstance().validatePriceProgramKey(oEnv, oOrderHeader);
			oOrderHeader.setPriceAttrChanged(true);
			oOrderHeader.getOrderLineList();
		}
		if (oOrderHeader.hasAttributeChanged("", "LevelOfService") ||
			oOrderHeader.hasAttributeChanged("", "SellerOrganizationCode"))
		{
			YFSOrderValidator.getInstance().validateLevelOfService(oEnv, oOrderHeader);				
			if (!oOrderHeader.isNewRecord())
				oOrderHeader.addModType("LEVEL_OF_SERVICE");
		}
		// The seller's default price program is used only when no key is set by this point. That
		// happens for a new order that needs price calculation, or for a draft being confirmed
		// that needs repricing.
		if (((OMPPricingUtil.isPriceCalculationRequired(oEnv,(YFS_Order_Header)oOrderHeader,null) && oOrderHeader.isNewRecord()) || draftConfirmationNeedsReprice(oEnv, oOrderHeader)) && YFCUtils.isVoid(oOrderHeader.getPrice_Program_Key())) 
		{
			//Figure out price program key
			oOrderHeader.setPrice_Program_Key( 
					oOrderHeader.getSellerOrganization().getDefault_Price_Program_Key());
		}
		if (oOrderHeader.datesRequireSynch() || oOrderHeader.isNewRecord())
		{	
			oOrderHeader.getOrderLineList();		
		}

		if (oOrderHeader.hasAttributeChanged("","NotifyAfterShipmentFlag") ||
			oOrderHeader.hasAttributeChanged("","NotificationType") )
		{
			YFSOrderValidator.getInstance().validateNotification(oEnv, oOrderHeader);
		}
		if (oOrderHeader.hasAttributeChanged("", "PaymentRuleId") ||
											oOrderHeader.isNewRecord())
			YFSOrderValidator.getInstance().validatePaymentRule(oEnv, oOrderHeader);
		if (oOrderHeader.hasAttributeChanged("", "PaymentStatus"))
			YFSOrderValidator.getInstance().validatePaymentStatus(oEnv, oOrderHeader);
		
		if (oOrderHeader.hasAttributeChanged("","ShipNode"))
		{			
			YFSOrderValidator.getInstance().validateShipNode(oEnv, oOrderHeader);	
			oOrderHeader.getOrderLineList();
		}		 	
		if (oOrderHeader.hasAttributeChanged("", "AllocationRuleID"))
			YFSOrderValidator.getInstance().validateAllocationRule(oEnv, oOrderHeader);
	
		if (oOrderHeader.hasAttributeChanged("", "HoldFlag") ||
			oOrderHeader.hasAttributeChanged("", "HoldReasonCode"))
		{
			YFSOrderValidator.getInstance().validateHold(oEnv, oOrderHeader);
			// Any change to the hold flag or reason adds HOLD when the flag is "Y", in any case,
			// and RELEASE otherwise, including when the flag is void.
			if ("Y".equalsIgnoreCase(oOrderHeader.getHold_Flag()))
				oOrderHeader.addModType("HOLD");
			else oOrderHeader.addModType("RELEASE");
		}

		// The bill-to is derived only for a new order with no bill-to person info, so one supplied
		// by the caller is never overwritten.
		if (oOrderHeader.isNewRecord() && YFCCommon.equals("Y",oOrderHeader.getReturn_By_Gift_Recipient())  && oOrderHeader.getPersonInfoBillTo() == null)
		{
			YFSOrderValidator.getInstance().setBillToForReturnByGiftRecipient(oEnv,oOrderHeader);
			oOrderHeader.addModType("BILLTO");
		}

		// Shopping cart validation
		if ("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()) == false
			&& ( oOrderHeader.isNewRecord() ||
				 oOrderHeader.draftBeingConfirmed() ) ) 
		{
			YFSOrderValidator.getInstance().validateIfLineExist(oEnv,oOrderHeader);
		}
		// Bill-to is required for non-draft orders being created or confirmed. On drafts it is
		// checked only when cross-channel draft lines ask for address validation.
		if ( ("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()) == false
				&& ( oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed() ) )
			 || ("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag())
				    && oOrderHeader.validateAddressOnCrossChannelDraftLines() == true ) )
		{				
			YFSOrderValidator.getInstance().validateIfBillToAddressExist(oEnv,oOrderHeader);	
		}
		// Exchange order
		if (oOrderHeader.isNewRecord() && YFCCommon.isVoid(oOrderHeader.getOrder_Purpose()) == false)
		{
			YFSOrderValidator.getInstance().validateOrderPurpose(oEnv,oOrderHeader);
			YFSOrderValidator.getInstance().validateExchangeOrder(oEnv,oOrderHeader);
		} 
		// The purpose and exchange validation can run twice for a new exchange order whose purpose
		// is set, once here and once above.
		if(oOrderHeader.isExchangeOrder() 
				&& oOrderHeader.hasAttributeChanged("","OrderPurpose"))
		{
				YFSOrderValidator.getInstance().validateOrderPurpose(oEnv,oOrderHeader);
				YFSOrderValidator.getInstance().validateExchangeOrder(oEnv,oOrderHeader);
		}
		if(oOrderHeader.isExchangeOrder() || 
		   oOrderHeader.hasAttributeChanged("","ExchangeType"))
		{
			YFSOrderValidator.getInstance().validateExchangeType(oEnv,oOrderHeader);
			if (oOrderHeader.isNewRecord() == false
					&& oOrderHeader.hasAttributeChanged("","ExchangeType"))
			{
				YFSOrderValidator.getInstance().validateExchangeOrder(oEnv,oOrderHeader);
				
				// EXCHANGE_TYPE is recorded only when an earlier non-void exchange type is
				// replaced, not when one is first set.
				if (YFCCommon.isVoid((Object)oOrderHeader.getOldValue("ExchangeType")) == false)
					oOrderHeader.addModType("EXCHANGE_TYPE");
				
			}
		}

		// Validate if ReturnByGiftFlag is provided
		if(oOrderHeader.hasAttributeChanged("","ReturnByGiftRecipient"))
		{
			YFSOrderValidator.getInstance().validateReturnByGiftFlag(oEnv,oOrderHeader);		
			oOrderHeader.addModType("RETURN_BY_GIFT_RECIPIENT");
		}
		
		if (oOrderHeader.hasAnyHangoffChanged())
		{
			oOrderHeader.addModType("OTHERS");
		}

		// Check the payment method list of a new order for duplicate payments
		if(oOrderHeader.isNewRecord() && (oOrderHeader.getPaymentMethodList() != null))
		{
			List paymentList = oOrderHeader.getPaymentMethodList();
			// A duplicate needs at least two payment methods, so a single entry is not checked.
			if (paymentList.size() > 1)
			{
				YFSOrderValidator.getInstance().checkPaymentMethodsForDuplicate(oEnv, paymentList);
			}
		}

		// Validate if CustomerContactID/BuyerUserId/BillToId exist for Registered Customer    
		if (oOrderHeader.isNewRecord()
				||( !YFCCommon.isVoid(oOrderHeader.getCustomer_Contact_ID()) && oOrderHeader.hasAttributeChanged("","CustomerContactID"))
				|| ( !YFCCommon.isVoid(oOrderHeader.getBuyer_User_Id()) && oOrderHeader.hasAttributeChanged("","BuyerUserId"))
				|| ( !YFCCommon.isVoid(oOrderHeader.getBill_To_Id()) && oOrderHeader.hasAttributeChanged("","BillToID"))
				|| oOrderHeader.draftBeingConfirmed()
		   )
		{			
			YFSOrderValidator.getInstance().validateCustomerAggregateStatus(oEnv,oOrderHeader);		
		}

		if(oOrderHeader.isPendingChangeOnOrder()){
			YFSOrderValidator.getInstance().validatePendingChanges(oEnv,oOrderHeader);
		}

		// Mod types are applied after every step above has added its own.
		setHeaderModTypes(oEnv, oOrderHeader);
		String sFilter = "InPerson";
		// Both in-person settlement buckets, keyed "InPersonY" and "InPersonN", are reset to zero
		// on each header pass.
		oOrderHeader.setChangeInSettledAmt(0.0, sFilter + "Y");
		oOrderHeader.setChangeInSettledAmt(0.0, sFilter + "N");

		cat.endTimer("doOrderHeaderActions");
		return null;		
	}

	@Override
	protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough,
												 YFS_Order_Header oOrderHeader, 
												 Object parentRetVal,
							  					 YFCElement template)
	{
		cat.beginTimer("doPersonInfoShipToActions-Header");
		try {
			cat.debug(">>>>>>oOrderHeader.isPersonInfoShipToLoaded(): %s", oOrderHeader.isPersonInfoShipToLoaded());
			if (oOrderHeader.isPersonInfoShipToLoaded())
			{
				YFS_Person_Info oPI = oOrderHeader.getPersonInfoShipTo();
				// Returning here still stops the timer through the finally block, but it also
				// skips the work-order ship-to check below.
				if (oPI == null)
					return null;
				if (cat.isDebugEnabled())
				{
					cat.debug("oPI.getPerson_Info_Key()"+oPI.getPerson_Info_Key());
					cat.debug("oPI.hasChanged()"+oPI.hasChanged());
				}
				YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null,
														oPI, "PersonInfoShipTo");
				if (oPI.hasChanged())
				{
					oOrderHeader.addModType("SHIPTO");
					// The person info is saved first so its key is final before it is copied onto
					// the header.
					YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);				
					oOrderHeader.setShip_To_Key(oPI.getPerson_Info_Key());
				}
			}
			// Non address fields: all lines of a work order must carry the same ship-to
			String nonAddressFields = YFSSystem.getProperty("NonAddressFields");
			// The consistency check is skipped entirely when the NonAddressFields property is
			// void.
			if(!YFCCommon.isVoid(nonAddressFields)){ 

				List colWO = oOrderHeader.getColWorkOrder(oEnv);

				if (colWO.size() > 0){
					Iterator iter = colWO.iterator();
					while (iter.hasNext()) {
						YFS_Work_Order workOrder = (YFS_Work_Order)iter.next();
						List lineList = workOrder.getWorkOrderLineList(oOrderHeader.getOrder_Header_Key());

						// A work order with fewer than two lines has nothing to compare.
						if(lineList.size()>1){
							YFS_Person_Info shipTo = null;

							for (Iterator k=lineList.iterator(); k.hasNext();) {
								YFS_Order_Line oOrderLine = (YFS_Order_Line)k.next();
								if(oOrderLine.getPersonInfoShipTo()!=null)
								{
									// The first line with a ship-to becomes the reference, and
									// each later line's ship-to is reset and overwritten from it.
									// Any changed attribute means that line differed from the
									// reference.
									if(shipTo==null)
										shipTo = oOrderLine.getPersonInfoShipTo();
									
									YFS_Person_Info temp = oOrderLine.getPersonInfoShipTo();
									temp.reset();
									//setting the fields with shipTo fields.
									temp.copyFrom(shipTo);
									String[] changedAttrs = temp.getChangedAttributes();
									if(!YFCCommon.isVoid(changedAttrs) && changedAttrs.length > 0){
										for(int i=0; i<changedAttrs.length; i++){
											// Audit columns, the lock id and the key are expected
											// to differ between records, so only other fields
											// raise OMP11085.
											if(!YFCCommon.equals(changedAttrs[i], "Createts")
													&& !YFCCommon.equals(changedAttrs[i], "Createprogid")
													&& !YFCCommon.equals(changedAttrs[i], "Createuserid")
													&& !YFCCommon.equals(changedAttrs[i], "Modifyprogid")
													&& !YFCCommon.equals(changedAttrs[i], "Modifyts")
													&& !YFCCommon.equals(changedAttrs[i], "Modifyuserid")
													&& !YFCCommon.equals(changedAttrs[i], "Lockid")
													&& !YFCCommon.equals(changedAttrs[i], "PersonInfoKey"))
											{
												// The error carries the offending line and its
												// ship-to key. The first mismatch aborts the whole
												// validation.
												YFCException ex = new YFCException("OMP11085");
												ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
												ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
												throw ex;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} finally {
			cat.endTimer("doPersonInfoShipToActions-Header");
		}

		return null;
	}

	/**
	 * Only void opportunity fields are filled, so values already on the opportunity always win
	 * over the order's. The primary quote becomes this order when none is set.
	 */
	private void updateOpportunityFromOrder(YFS_Order_Header oOrderHeader, YFS_Opportunity oOpportunity) {
		if (YFCObject.isVoid(oOpportunity.getEnterprise_Code())) {
			oOpportunity.setEnterprise_Code(oOrderHeader.getEnterprise_Key());
		}
		if (YFCObject.isVoid(oOpportunity.getBuyer_Organization_Code())) {
			oOpportunity.setBuyer_Organization_Code(oOrderHeader.getBuyer_Organization_Code());
		}
		if (YFCObject.isVoid(oOpportunity.getBill_To_ID())) {
			oOpportunity.setBill_To_ID(oOrderHeader.getBill_To_Id());
		}
		if (YFCObject.isVoid(oOpportunity.getCustomer_Contact_ID())) {
			oOpportunity.setCustomer_Contact_ID(oOrderHeader.getCustomer_Contact_ID());
		}
		if (YFCObject.isVoid(oOpportunity.getTeam_Code())) {
			oOpportunity.setTeam_Code(oOrderHeader.getTeam_Code());
		}
		if (YFCObject.isVoid(oOpportunity.getDocument_Type())) {
			oOpportunity.setDocument_Type("0020");
		}
		if (YFCObject.isVoid(oOpportunity.getPrimary_Quote_Key())) {
			oOpportunity.setPrimary_Quote_Key(oOrderHeader.getOrder_Header_Key());
		}
	}
	
	@Override
	protected Object doOpportunityActions(YFSContext oEnv, Object oPassThrough, 
			  YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template) 
	{
		cat.beginTimer("doOpportunityActions");
		YFS_Opportunity oOpportunity = oOrderHeader.getOpportunity();
		// Validation runs before processing, so a failure stops the opportunity from being created
		// or updated.
		YFSOrderValidator.getInstance().validateOpportunity(oEnv, oOrderHeader, oOpportunity);
		OMPOpportunityManager oppMgr = new OMPOpportunityManager();

		processOpportunity(oEnv, oOrderHeader, oOpportunity, oppMgr);
		
		cat.endTimer("doOpportunityActions");
		return null;
	}
	
	private boolean opportunityCreationAllowed(YFS_Opportunity oOpportunity) {
		// compare string of the status
		if (!YFCObject.isVoid(oOpportunity.getStatus()) 
				&& YFCCommon.compareStrings(oOpportunity.getStatus(), "1000.010") >= 0) {
			return false;
		}
		return true;
	}

	private void processOpportunity(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Opportunity oOpportunity, OMPOpportunityManager oppMgr) {
		// only if creation is allowed or the primary_quote_key is null on the opportunity would we want to process it.
		boolean opportunityCreationAllowed = opportunityCreationAllowed(oOpportunity);
		boolean updatePrimaryQuoteOnOpportunity = YFCObject.isVoid(oOpportunity.getPrimary_Quote_Key());
		// An opportunity whose status already blocks creation is still processed when it lacks a
		// primary quote, so that the quote gets linked.
		if (opportunityCreationAllowed || updatePrimaryQuoteOnOpportunity) {
			OMPOpportunityStatusManager oppStatusMgr = new OMPOpportunityStatusManager();

				updateOpportunityFromOrder(oOrderHeader, oOpportunity);
				
				oppMgr.processOpportunity(oEnv, oOpportunity);
				
				// The order is linked to the opportunity and the status is moved to "1000.010"
				// only on creation. After that, opportunityCreationAllowed returns false for this
				// opportunity.
				if (opportunityCreationAllowed) {
					oOrderHeader.setOpportunity_Key(oOpportunity.getOpportunity_Key());
					oppStatusMgr.changeOpportunityStatus(oEnv, "PROCESS_OPPORTUNITY", "1000.010", oOpportunity);
				}
		}
	}
	
}
