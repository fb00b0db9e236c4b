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
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.business.payment.YSCPaymentCommon;
import com.pelmevel.omp.business.order.get.YFSItemListForOrdering;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.yfc.dom.YFCDocument;
import java.util.Collection;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.omp.business.OMPAnswerSetUtil;
import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import java.util.ArrayList;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraphNode;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.holdtype.YFSOrderTagManager;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.ysc.util.YSCDoubleUtils;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.invoice.YFSAdjustmentInvoice;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.invoice.OMPBundleInvoice;
import com.pelmevel.omp.business.order.invoice.OMPBundleInvoiceQtyCalculator;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyUtils;
import com.pelmevel.omp.customdbhelper.YFSOrderLineGetXMLHelper;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import java.util.Map;
import com.ibm.icu.text.DecimalFormat;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideUtils;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds no per-order fields beyond the logger and its own instance. One shared object can
 * therefore serve every order, because everything a hook learns is written onto the header or line
 * it was given.
 */
public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts,YFSAPILiterals, OMPErrorCodes, OMPConstants 
{
	/**
	 * Also drives the timers: most hooks call beginTimer and endTimer with the same label, and
	 * several wrap the body in try/finally so the timer closes on an early return or an exception.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class); 
	
	/**
	 * Created eagerly when the class loads; getInstance always returns this object.
	 */
	private static YFSOrderValidationIterator _instance = new YFSOrderValidationIterator();
	
	/**
	 * Protected rather than private, so a subclass can still be created and can override hooks
	 * such as getValidationTemplate.
	 */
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
		// Returns no template, so startValidation passes null down the walk and iteratorOrderLines
		// then uses a null line template as well. A subclass can override this to limit which
		// levels are visited.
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
		// Starts the walk with no pass-through object and false as the last flag. Every hook below
		// receives the same header and the same environment from here.
		iteratorOrderHeader(oEnv, null, oOrderHeader,
										getValidationTemplate(oOrderHeader) , false);
		cat.endTimer("startValidation");

	}
	@Override
	protected Object doOrderHeaderActions(YFSContext oEnv, Object oPassThrough, 
										  YFS_Order_Header oOrderHeader, YFCElement template) 
	{
		// The timer is ended only on the normal path at the bottom; no try/finally surrounds this
		// body.
		cat.beginTimer("doOrderHeaderActions");
		if (cat.isDebugEnabled())
		{
			cat.debug("oOrderHeader.hasAttributeSinceCheckPoint : " + oOrderHeader.hasAttributeSinceCheckPoint(""));
			cat.debug("oOrderHeader.isNewRecord() : " + oOrderHeader.isNewRecord());
		}
		// A new header gets its key before any other step, because later steps copy it.
		// doOrderLineActions stamps it onto lines that lack one, and updateOpportunityFromOrder
		// uses it as the primary quote key.
		if (oOrderHeader.isNewRecord() && YFS_Order_Header.isVoid(oOrderHeader.getOrder_Header_Key()))
		{
			String str = YFS_Order_HeaderDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Header.getTableCode());
			oOrderHeader.setOrder_Header_Key(str);
		}
		// Runs only for a new header on which attributes have been set since its checkpoint. A new
		// header with nothing set skips the enterprise, seller/buyer, order number, flag and
		// document type defaults.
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
			// The default currency is filled when none is present or when the caller changed
			// Currency; a value that is already present and unchanged is left as it is.
			YFSOrderValidator.getInstance().fillDefaultCurrency(oEnv, oOrderHeader);
		}

		if (YFCUtils.isVoid(oOrderHeader.getCurrency()) ||
			YFCUtils.isVoid(oOrderHeader.getEnterprise_Currency()) ||
			oOrderHeader.hasAttributeChanged("", "Currency") ||
			oOrderHeader.hasAttributeChanged("", "EnterpriseCurrency"))
		{
			// Runs when either currency is missing or changed. Setting the price-attribute flag
			// makes finishOrderLineActions treat every line as needing a new price, because that
			// method checks oOrderHeader.priceAttrChanged() before it reprices.
			YFSOrderValidator.getInstance().fillCurrency(oEnv, oOrderHeader);
			oOrderHeader.setPriceAttrChanged(true);
		}
		// An order with no order date takes the database date of this transaction.
		if (YFCCommon.isVoid(oOrderHeader.getOrder_Date()))
			oOrderHeader.setOrder_Date(oEnv.getDBDate());
					
		// Fill address, payment method and tax defaults
		YFSOrderValidator.getInstance().fillBillToAddressDefaults(oEnv,oOrderHeader) ;
		YFSOrderValidator.getInstance().fillShipToAddressDefaults(oEnv,oOrderHeader) ;
		YFSOrderValidator.getInstance().fillSoldToAddressDefaults(oEnv,oOrderHeader) ;
		YFSOrderValidator.getInstance().fillPaymentMethodDefaults(oEnv,oOrderHeader) ;
		YFSOrderValidator.getInstance().fillTaxDefaults(oEnv,oOrderHeader) ;
		// Only a changed, non-void mark-for key triggers a lookup. A key that is not found leaves
		// the header untouched, and MARKFOR is recorded only for an existing order, since a new
		// order has no earlier state to compare with.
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
		
			
		// Same pattern as mark-for: a changed, non-void contact key is resolved to its person
		// info, and CONTACT_INFO is recorded only when the order already exists.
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
		// The return value of getOrderLineList is ignored; the call is made so that the line list
		// is loaded. iteratorOrderLines returns without visiting any line when the list is not
		// loaded, so without this call the new price program would never reach the lines.
		if (oOrderHeader.hasAttributeChanged("", "PriceProgramName") ||
			oOrderHeader.hasAttributeChanged("", "SellerOrganizationCode")) {
			YFSOrderValidator.getInstance().fillPriceProgramKey(oEnv, oOrderHeader);
			oOrderHeader.setPriceAttrChanged(true);
			oOrderHeader.getOrderLineList();
		}
		// A seller change satisfies both this block and the one above, so fillPriceProgramKey runs
		// first and validatePriceProgramKey then checks the key it produced.
		if (oOrderHeader.hasAttributeChanged("", "PriceProgramKey") ||
			oOrderHeader.hasAttributeChanged("", "SellerOrganizationCode"))
		{		
			YFSOrderValidator.getInstance().validatePriceProgramKey(oEnv, oOrderHeader);
			oOrderHeader.setPriceAttrChanged(true);
			oOrderHeader.getOrderLineList();
		}
		// Level of service is checked again on a seller change, since the same value may not be
		// valid for another seller.
		if (oOrderHeader.hasAttributeChanged("", "LevelOfService") ||
			oOrderHeader.hasAttributeChanged("", "SellerOrganizationCode"))
		{
			YFSOrderValidator.getInstance().validateLevelOfService(oEnv, oOrderHeader);				
			if (!oOrderHeader.isNewRecord())
				oOrderHeader.addModType("LEVEL_OF_SERVICE");
		}
		// Falls back to the seller's default price program only when no key is set at this point.
		// Because the explicit name and key handling above runs first, a key supplied or derived
		// there is kept. The condition applies either to a new order that needs price calculation
		// or to a draft whose confirmation needs a reprice.
		if (((OMPPricingUtil.isPriceCalculationRequired(oEnv,(YFS_Order_Header)oOrderHeader,null) && oOrderHeader.isNewRecord()) || draftConfirmationNeedsReprice(oEnv, oOrderHeader)) && YFCUtils.isVoid(oOrderHeader.getPrice_Program_Key())) 
		{
			//Figure out price program key
			oOrderHeader.setPrice_Program_Key( 
					oOrderHeader.getSellerOrganization().getDefault_Price_Program_Key());
		}
		// Loads the lines so that date synchronisation and new-order defaults can reach each line
		// during the line walk.
		if (oOrderHeader.datesRequireSynch() || oOrderHeader.isNewRecord())
		{	
			oOrderHeader.getOrderLineList();		
		}

		if (oOrderHeader.hasAttributeChanged("","NotifyAfterShipmentFlag") ||
			oOrderHeader.hasAttributeChanged("","NotificationType") )
		{
			// Validated only when one of the two notification attributes changed, so an order
			// whose notification values are unchanged is not checked again.
			YFSOrderValidator.getInstance().validateNotification(oEnv, oOrderHeader);
		}
		// A new order always has its payment rule validated, even if no rule was supplied, so any
		// defaulting inside the validator applies from the first save.
		if (oOrderHeader.hasAttributeChanged("", "PaymentRuleId") ||
											oOrderHeader.isNewRecord())
			YFSOrderValidator.getInstance().validatePaymentRule(oEnv, oOrderHeader);
		if (oOrderHeader.hasAttributeChanged("", "PaymentStatus"))
			YFSOrderValidator.getInstance().validatePaymentStatus(oEnv, oOrderHeader);
		
		// Loading the lines lets doOrderLineActions move every line that still carries the old
		// header ship node onto the new one.
		if (oOrderHeader.hasAttributeChanged("","ShipNode"))
		{			
			YFSOrderValidator.getInstance().validateShipNode(oEnv, oOrderHeader);	
			oOrderHeader.getOrderLineList();
		}		 	
		if (oOrderHeader.hasAttributeChanged("", "AllocationRuleID"))
			YFSOrderValidator.getInstance().validateAllocationRule(oEnv, oOrderHeader);
	
		// Every hold flag or reason change records a mod type. A flag of "Y" in any letter case
		// counts as a hold; any other value, including void, is recorded as RELEASE.
		if (oOrderHeader.hasAttributeChanged("", "HoldFlag") ||
			oOrderHeader.hasAttributeChanged("", "HoldReasonCode"))
		{
			YFSOrderValidator.getInstance().validateHold(oEnv, oOrderHeader);
			if ("Y".equalsIgnoreCase(oOrderHeader.getHold_Flag()))
				oOrderHeader.addModType("HOLD");
			else oOrderHeader.addModType("RELEASE");
		}

		if (oOrderHeader.isNewRecord() && YFCCommon.equals("Y",oOrderHeader.getReturn_By_Gift_Recipient())  && oOrderHeader.getPersonInfoBillTo() == null)
		{
			// Applies only to a new return-by-gift order that arrived without a bill-to person;
			// BILLTO is recorded because the validator supplies that address.
			YFSOrderValidator.getInstance().setBillToForReturnByGiftRecipient(oEnv,oOrderHeader);
			oOrderHeader.addModType("BILLTO");
		}

		// Shopping cart validation
		if ("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()) == false
			&& ( oOrderHeader.isNewRecord() ||
				 oOrderHeader.draftBeingConfirmed() ) ) 
		{
			// A non-draft order must have lines when it is first created or when a draft becomes a
			// real order; drafts may be saved without lines.
			YFSOrderValidator.getInstance().validateIfLineExist(oEnv,oOrderHeader);
		}
		if ( ("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()) == false
				&& ( oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed() ) )
			 || ("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag())
				    && oOrderHeader.validateAddressOnCrossChannelDraftLines() == true ) )
		{				
			// Bill-to is required in the same cases as the line check above. It is also required
			// for a draft whose cross-channel lines ask for address validation.
			YFSOrderValidator.getInstance().validateIfBillToAddressExist(oEnv,oOrderHeader);	
		}
		// Exchange order
		if (oOrderHeader.isNewRecord() && YFCCommon.isVoid(oOrderHeader.getOrder_Purpose()) == false)
		{
			// On a new order an order purpose means an exchange, so both the purpose and the
			// exchange relationship are checked before any later exchange-type logic reads them.
			YFSOrderValidator.getInstance().validateOrderPurpose(oEnv,oOrderHeader);
			YFSOrderValidator.getInstance().validateExchangeOrder(oEnv,oOrderHeader);
		} 
		if(oOrderHeader.isExchangeOrder() 
				&& oOrderHeader.hasAttributeChanged("","OrderPurpose"))
		{
				// An existing exchange order whose purpose changes is checked again, because the
				// new purpose may no longer fit the exchange.
				YFSOrderValidator.getInstance().validateOrderPurpose(oEnv,oOrderHeader);
				YFSOrderValidator.getInstance().validateExchangeOrder(oEnv,oOrderHeader);
		}
		if(oOrderHeader.isExchangeOrder() || 
		   oOrderHeader.hasAttributeChanged("","ExchangeType"))
		{
			// Runs for any exchange order and for any order whose exchange type changed.
			// EXCHANGE_TYPE is recorded only when an earlier non-void type existed, so setting the
			// type for the first time adds no mod type.
			YFSOrderValidator.getInstance().validateExchangeType(oEnv,oOrderHeader);
			if (oOrderHeader.isNewRecord() == false
					&& oOrderHeader.hasAttributeChanged("","ExchangeType"))
			{
				YFSOrderValidator.getInstance().validateExchangeOrder(oEnv,oOrderHeader);
				
				if (YFCCommon.isVoid((Object)oOrderHeader.getOldValue("ExchangeType")) == false)
					oOrderHeader.addModType("EXCHANGE_TYPE");
				
			}
		}

		// Validate if ReturnByGiftFlag is provided
		if(oOrderHeader.hasAttributeChanged("","ReturnByGiftRecipient"))
		{
			// The flag is validated on every change. Unlike most header mod types, this one is
			// added even for a new order, though finishOrderHeaderActions later clears all mod
			// types of a new header.
			YFSOrderValidator.getInstance().validateReturnByGiftFlag(oEnv,oOrderHeader);		
			oOrderHeader.addModType("RETURN_BY_GIFT_RECIPIENT");
		}
		
		if (oOrderHeader.hasAnyHangoffChanged())
		{
			// Hangoff changes that have no dedicated mod type are grouped under OTHERS.
			oOrderHeader.addModType("OTHERS");
		}

		// Check the payment method list of a new order for duplicate payments
		if(oOrderHeader.isNewRecord() && (oOrderHeader.getPaymentMethodList() != null))
		{
			List paymentList = oOrderHeader.getPaymentMethodList();
			// Duplicates are possible only with two or more payment methods, so a single method
			// skips the check.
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
			// The customer aggregate check runs for every new order and confirming draft. On an
			// existing order it runs only when one of the customer identifiers was changed to a
			// non-void value.
			YFSOrderValidator.getInstance().validateCustomerAggregateStatus(oEnv,oOrderHeader);		
		}

		if(oOrderHeader.isPendingChangeOnOrder()){
			// Pending changes are validated here, and later finishOrderRepricingActions also
			// branches on isPendingChangeOnOrder to pick the hold handling.
			YFSOrderValidator.getInstance().validatePendingChanges(oEnv,oOrderHeader);
		}

		// Runs after all the header defaults above; it returns at once for a new header or a
		// confirming draft, so only changes to an existing order become mod types.
		setHeaderModTypes(oEnv, oOrderHeader);
		// The two filter keys built here are "InPersonY" and "InPersonN". Both start each pass at
		// zero; finishOrderRepricingActions later reads getChangeInSettledAmt(null) and logs a
		// payment request when the total is not zero.
		String sFilter = "InPerson";
		oOrderHeader.setChangeInSettledAmt(0.0, sFilter + "Y");
		oOrderHeader.setChangeInSettledAmt(0.0, sFilter + "N");

		cat.endTimer("doOrderHeaderActions");
		// No value is handed to the child hooks; they all receive a null parentRetVal from this
		// level.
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
			// An unloaded ship-to was not touched by the caller and is skipped. The work-order
			// check further down still runs either way.
			if (oOrderHeader.isPersonInfoShipToLoaded())
			{
				YFS_Person_Info oPI = oOrderHeader.getPersonInfoShipTo();
				if (oPI == null)
					return null;
				if (cat.isDebugEnabled())
				{
					cat.debug("oPI.getPerson_Info_Key()"+oPI.getPerson_Info_Key());
					cat.debug("oPI.hasChanged()"+oPI.hasChanged());
				}
				// The blank check runs before the save, so an empty ship-to is rejected before it
				// can be stored.
				YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null,
														oPI, "PersonInfoShipTo");
				if (oPI.hasChanged())
				{
					oOrderHeader.addModType("SHIPTO");
					// The address is saved and the header key is then refreshed from the saved
					// record, so the header points at the stored person info.
					YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);				
					oOrderHeader.setShip_To_Key(oPI.getPerson_Info_Key());
				}
			}
			// Non address fields: all lines of a work order must carry the same ship-to
			String nonAddressFields = YFSSystem.getProperty("NonAddressFields");
			// The system property NonAddressFields switches on the rule that the lines of one work
			// order must share the same ship-to; when the property is void the rule is skipped.
			if(!YFCCommon.isVoid(nonAddressFields)){ 

				List colWO = oOrderHeader.getColWorkOrder(oEnv);

				if (colWO.size() > 0){
					Iterator iter = colWO.iterator();
					while (iter.hasNext()) {
						YFS_Work_Order workOrder = (YFS_Work_Order)iter.next();
						// Lines are taken per work order and for this order only, so lines of
						// other orders in the same work order are not compared.
						List lineList = workOrder.getWorkOrderLineList(oOrderHeader.getOrder_Header_Key());

						// A work order with a single line has nothing to compare and is skipped.
						if(lineList.size()>1){
							YFS_Person_Info shipTo = null;

							for (Iterator k=lineList.iterator(); k.hasNext();) {
								YFS_Order_Line oOrderLine = (YFS_Order_Line)k.next();
								if(oOrderLine.getPersonInfoShipTo()!=null)
								{
									// The first line found with a ship-to becomes the reference.
									// Later lines are compared against it, and lines with no
									// ship-to are ignored.
									if(shipTo==null)
										shipTo = oOrderLine.getPersonInfoShipTo();
									
									YFS_Person_Info temp = oOrderLine.getPersonInfoShipTo();
									// Each line's person info is reset and then overwritten from
									// the reference. Any attribute reported as changed afterwards
									// is treated as a difference from the reference address.
									temp.reset();
									//setting the fields with shipTo fields.
									temp.copyFrom(shipTo);
									String[] changedAttrs = temp.getChangedAttributes();
									if(!YFCCommon.isVoid(changedAttrs) && changedAttrs.length > 0){
										for(int i=0; i<changedAttrs.length; i++){
											// Audit columns, the lock id and the record key are
											// excluded from the comparison, since two separate
											// records always differ there. Any other difference,
											// for example a city that is not the reference city,
											// raises OMP11085 naming the second line and its
											// ship-to key.
											if(!YFCCommon.equals(changedAttrs[i], "Createts")
													&& !YFCCommon.equals(changedAttrs[i], "Createprogid")
													&& !YFCCommon.equals(changedAttrs[i], "Createuserid")
													&& !YFCCommon.equals(changedAttrs[i], "Modifyprogid")
													&& !YFCCommon.equals(changedAttrs[i], "Modifyts")
													&& !YFCCommon.equals(changedAttrs[i], "Modifyuserid")
													&& !YFCCommon.equals(changedAttrs[i], "Lockid")
													&& !YFCCommon.equals(changedAttrs[i], "PersonInfoKey"))
											{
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
	 * Copies order values onto the opportunity only where the opportunity has none, so values
	 * already on the opportunity win. The document type falls back to the fixed code "0020", and
	 * the primary quote becomes this order, which needs the header key to be set already.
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
		// The opportunity is validated before processing, so an invalid opportunity never reaches
		// processOpportunity.
		YFSOrderValidator.getInstance().validateOpportunity(oEnv, oOrderHeader, oOpportunity);
		// A new manager per call keeps nothing between orders.
		OMPOpportunityManager oppMgr = new OMPOpportunityManager();

		processOpportunity(oEnv, oOrderHeader, oOpportunity, oppMgr);
		
		cat.endTimer("doOpportunityActions");
		return null;
	}
	
	/**
	 * A void status always allows creation. A non-void status is compared as a string with
	 * "1000.010", and a result of zero or more blocks creation.
	 */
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
		// An opportunity without a primary quote is processed even when creation is blocked, so
		// that this order can still be filled in as its quote.
		boolean updatePrimaryQuoteOnOpportunity = YFCObject.isVoid(oOpportunity.getPrimary_Quote_Key());
		if (opportunityCreationAllowed || updatePrimaryQuoteOnOpportunity) {
			OMPOpportunityStatusManager oppStatusMgr = new OMPOpportunityStatusManager();

				updateOpportunityFromOrder(oOrderHeader, oOpportunity);
				
				// The opportunity is processed only after the order values are copied onto it, so
				// the manager sees the enterprise, buyer, team and primary quote taken from this
				// order.
				oppMgr.processOpportunity(oEnv, oOpportunity);
				
				// Only when creation is allowed does the order take the opportunity key and the
				// status move to "1000.010". Since that status compares equal to the limit,
				// opportunityCreationAllowed returns false on later passes, and only a void
				// primary quote brings the opportunity back here.
				if (opportunityCreationAllowed) {
					oOrderHeader.setOpportunity_Key(oOpportunity.getOpportunity_Key());
					oppStatusMgr.changeOpportunityStatus(oEnv, "PROCESS_OPPORTUNITY", "1000.010", oOpportunity);
				}
		}
	}
	


  @Override
  protected Object doPersonInfoSoldToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)  {
    cat.beginTimer("doPersonInfoSoldToActions-Header");
    try {
      // An unloaded sold-to was not part of the input and is left alone; the finally block still
      // ends the timer.
      if (!oOrderHeader.isPersonInfoSoldToLoaded()) return null;

      YFS_Person_Info oPI = oOrderHeader.getPersonInfoSoldTo();
      if (oPI == null) return null;

      if (cat.isDebugEnabled()) {
        cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
        cat.debug("oPI.hasChanged()" + oPI.hasChanged());
      }

      // A blank sold-to is rejected before any save.
      YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoSoldTo");

      if (oPI.hasChanged()) {
        oOrderHeader.addModType("SOLDTO");
        // The changed address is saved, and the header's sold-to key is refreshed from the stored
        // record.
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);

        oOrderHeader.setSold_To_Key(oPI.getPerson_Info_Key());
      }
      return null;
    } finally {
      cat.endTimer("doPersonInfoSoldToActions-Header");
    }

  }

  @Override
  protected Object doPersonInfoBillToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template) {
    cat.beginTimer("doPersonInfoBillToActions");
    try {
      cat.debug(">>>>>>oOrderHeader.isPersonInfoBillToLoaded(): %s", oOrderHeader.isPersonInfoBillToLoaded());
      // Same flow as sold-to: unloaded or null bill-to returns at once.
      if (!oOrderHeader.isPersonInfoBillToLoaded()) return null;

      YFS_Person_Info oPI = oOrderHeader.getPersonInfoBillTo();
      if (oPI == null) return null;

      if (cat.isDebugEnabled()) {
        cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
        cat.debug("oPI.hasChanged()" + oPI.hasChanged());
      }

      // The blank check runs on every loaded bill-to, changed or not.
      YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoBillTo");

      if (oPI.hasChanged()) {

        boolean bChanged = true;
        if (bChanged) {
          oOrderHeader.addModType("BILLTO");
          // Saves the changed bill-to and points the header at the stored person info key.
          YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);

          oOrderHeader.setBill_To_Key(oPI.getPerson_Info_Key());
        }
      }
      return null;
    } finally {
      cat.endTimer("doPersonInfoBillToActions");
    }

  }

  @Override
  protected Object doPersonInfoMarkForActions(YFSContext oEnv,
                                              Object oPassThrough,
                                              YFS_Order_Header oOrderHeader,
                                              Object parentRetVal,
                                              YFCElement template) {
    // Mark-for runs without a timer but follows the same load, blank-check, save and rekey steps
    // as the other header addresses.
    if (oOrderHeader.isPersonInfoMarkForLoaded()) {
      YFS_Person_Info oPI = oOrderHeader.getPersonInfoMarkFor();
      if (oPI == null) return null;

      YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoMarkFor");

      if (oPI.hasChanged()) {

        boolean bModified = true;
        oOrderHeader.addModType("MARKFOR");

        // The key is read back after update, so the header points at the saved person info.
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oOrderHeader.setMark_For_Key(oPI.getPerson_Info_Key());
      }
    }
    return null;
  }

  @Override
  protected Object doPersonInfoContactActions(YFSContext oEnv,
                                              Object oPassThrough,
                                              YFS_Order_Header oOrderHeader,
                                              Object parentRetVal,
                                              YFCElement template) {
    // Contact info follows the same steps as mark-for, recording CONTACT_INFO when the person info
    // changed.
    if (oOrderHeader.isPersonInfoContactLoaded()) {
      YFS_Person_Info oPI = oOrderHeader.getPersonInfoContact();
      if (oPI == null) return null;

      YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoContact");

      if (oPI.hasChanged()) {
        oOrderHeader.addModType("CONTACT_INFO");
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oOrderHeader.setContact_Key(oPI.getPerson_Info_Key());
      }
    }
    return null;
  }

  @Override
  protected Object doPaymentMethodActions(YFSContext oEnv,
                                          Object oPassThrough,
                                          YFS_Order_Header oOrderHeader,
                                          YFS_Payment oInstance,
                                          Object parentRetVal,
                                          Object startRetVal,
                                          YFCElement template) {

    // Runs for each payment method of the order. endPaymentMethods runs after the last one and
    // recomputes the charge summary once.
    cat.beginTimer("doPaymentMethodActions");

    if (cat.isDebugEnabled()) {
      cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());
      cat.debug("oInstance.getPayment_Key(): " + oInstance.getPayment_Key());
    }

    String sPaymentType = oInstance.getPaymentType();
    // Each display value is cleared when the value it shows is void, so a removed card, account,
    // stored-value or debit number leaves no visible display text behind.
    if (YFCUtils.isVoid(oInstance.getCredit_Card_No())) {
      oInstance.setDisplay_Credit_Card_No("");
    }
    if (YFCUtils.isVoid(oInstance.getCustomer_Account_No())) {
      oInstance.setDisplay_Customer_Account_No("");
    }
    if (YFCUtils.isVoid(oInstance.getSvc_No())) {
      oInstance.setDisplay_Svc_No("");
    }
    if (YFCUtils.isVoid(oInstance.getPayment_Reference1())) {
      oInstance.setDisplay_Payment_Reference1("");
    }
    if (YFCUtils.isVoid(oInstance.getDebit_Card_No())) {
      oInstance.setDisplay_Debit_Card_No("");
    }

    // A new payment gets its key here. The header's authorization expiration is set to the high
    // timestamp when no payment update is required; otherwise it is set to the current database
    // date.
    if (oInstance.isNewRecord() && YFS_Payment.isVoid(oInstance.getPayment_Key())) {
      String sKey = YFS_PaymentDBHome.getInstance().getKey(oEnv, YFS_Payment.getTableCode());
      oInstance.setPayment_Key(sKey);
      if(!oOrderHeader.paymentUpdateRequired(oEnv))
      {
    	  oOrderHeader.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
      }
      else
    	  oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
    }

    // Change permission is checked for any changed payment and for one being removed, even though
    // a removal may not change any attribute.
    if (oInstance.hasChanged() ||  YFCUtils.equals(oInstance.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
      YFSOrderValidator.getInstance().checkIfPaymentChangeAllowed(oEnv, oOrderHeader, oInstance);
    }

    // Status checks and one-time attributes are applied to every payment method on each pass,
    // changed or not.
    YFSPaymentCommon.doPaymentStatusCheck(oEnv, oOrderHeader, oInstance);
    YFSOrderValidator.getInstance().setOneTimePaymentAttributes(oEnv, oOrderHeader, oInstance);

    // Card type is validated only when the payment is not being removed, the order needs a payment
    // update, the payment is new or its card or payment type changed, and the order's
    // USE_PMNT_CARD_TYPE_CONF_LEVEL payment rule is "Y".
    if(!YFCCommon.equals(oInstance.getAction(),"REMOVE")){
	    if(oOrderHeader.paymentUpdateRequired(oEnv)){
	    	if(oInstance.isNewRecord() || oInstance.hasAttributeChanged("", "CreditCardType") || oInstance.hasAttributeChanged("", "PaymentType")){
	    		String strUseCardType = YFSPaymentUtils.getPaymentRuleValueForOrder(oEnv, oOrderHeader, "USE_PMNT_CARD_TYPE_CONF_LEVEL");
	    		if(YFCCommon.equals(strUseCardType, "Y")){
	    			YSCPaymentCommon.validatePaymentCardType(oEnv, oInstance.getCredit_Card_Type(), oInstance.getPayment_Type(), oOrderHeader.getPaymentConfigOrg(oEnv).getOrganization_Code());
	    		}
	    	}
	    }
    }
    // A list of collection details takes precedence: when present, each PaymentDetails child is
    // recorded as an external charge, and the single CollectionDetails element is then ignored.
    if (oInstance.getCollectionDetailsListElement() != null ) {
      YFCNodeList eDetailList = oInstance.getCollectionDetailsListElement().getElementsByTagName("PaymentDetails");
      if ( eDetailList == null ) {
        cat.debug("PaymentDetailsList has no child element");
      } else if ( eDetailList.getLength() <= 0) {
        ; // Do nothing
      } else {
        cat.debug("Iterating through PaymentDetails elements");
        for (int i = 0;i < eDetailList.getLength(); i++) {
          YFCElement eDetail = (YFCElement)eDetailList.item(i);
          // The final false stops recordExternalCharges from setting a category; the transaction
          // id comes from the header's audit transaction.
          YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oInstance, eDetail, oEnv.getProgID(),
                                                 oOrderHeader.getAuditTxnId(), oInstance.getReducePendingAsyncronousAmounts(),
                                                 false); // don't need to set category
        }
      }
    } else if (oInstance.getCollectionDetailsElement() != null ) {
      // Used only when no details list is present, so one element is recorded once.
      YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oInstance, oInstance.getCollectionDetailsElement(),
                                             oEnv.getProgID(), oOrderHeader.getAuditTxnId(),
                                             oInstance.getReducePendingAsyncronousAmounts(),
                                             false); // don't need to set category
    }

    // Fill the bill to address defaults for each payment method
    YFSOrderValidator.getInstance().fillBillToAddressDefaultsForPayment(oEnv, oOrderHeader, oInstance);
    cat.endTimer("doPaymentMethodActions");
    return null;
  }

  @Override
  protected Object endPaymentMethods(YFSContext oEnv,
                                     Object oPassThrough,
                                     YFS_Order_Header oOrderHeader,
                                     Object parentRetVal,
                                     YFCElement template) {
    try {
      cat.beginTimer("endPaymentMethods");
      // Recompute the cached charge summary if payment update is required.
      if (oOrderHeader.paymentUpdateRequired(oEnv)) {
        YFSPaymentCommon.getCachedChargeSummary(oEnv, oOrderHeader, true, true);
      }
      return null;
    } finally {
      cat.endTimer("endPaymentMethods");
    }
  }

  @Override
  protected Object doAnswerSetActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFSAnswerSet oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

    // Only a real change to the answer set records ANSWER_SET; reading an unchanged set adds
    // nothing.
    if (YCPAnswerSetUtil.hasAnswerSetChanged(oInstance)) {
      oOrderHeader.addModType("ANSWER_SET");
    }
    return null;
  }

  @Override
  protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

    //Add the modtype if we are adding or modifying references
    if (oInstance.isNewRecord() || oInstance.hasChanged()) {
      // New and changed references both map to the same REFERENCES mod type.
      oOrderHeader.addModType("REFERENCES");
    }
    return null;
  }

  @Override
  protected Object doHeaderChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Header_Charges oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

    cat.beginTimer("doHeaderChargeActions");

    if (cat.isDebugEnabled()) {
      cat.debug("<----------------- begin oInstance.hasAttributeSinceCheckPoint(): " + oInstance.hasAttributeSinceCheckPoint(""));
    }

    // Charges that are neither new nor changed since the checkpoint are skipped entirely,
    // including their adjustment-invoice checks.
    if (oInstance.hasAttributeSinceCheckPoint("") || oInstance.isNewRecord()) {

    // PRICE is recorded only on an existing order. It applies to a new order-record charge, or to
    // an existing charge changed without its InvoicedChargeAmount changing, so updates made by
    // invoicing do not count as price changes.
    if(!oOrderHeader.isNewRecord() && ((oInstance.isNewRecord() && YFCCommon.equals(oInstance.getRecord_Type(), "ORD"))
    			|| (!oInstance.isNewRecord() && !oInstance.hasAttributeChanged("", "InvoicedChargeAmount")))){

      oOrderHeader.addModType("PRICE");

    }

      // Marks the header charges as changed for every new or changed charge, whether or not PRICE
      // was recorded.
      oOrderHeader.setChargeAttrChanged(true);

      if (oInstance.isNewRecord()) {
        if (YFS_Header_Charges.isVoid(oInstance.getHeader_Charges_Key())) {

          // A new charge without a key gets a unique key before validation, so the duplicate check
          // below compares keyed records.
          String sKey = YFS_Header_ChargesDBHome.getInstance().getUniqueKey(oEnv, YFS_Header_Charges.getTableCode());
          oInstance.setHeader_Charges_Key(sKey);
        }

        // The category/name pair is checked against the header rule map; null is passed for the
        // line because this is a header charge.
        YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv,
                                                              oInstance.getCharge_Category(),
                                                              oInstance.getCharge_Name(),
                                                              oOrderHeader.getRuleMap(),oOrderHeader,
                                                              null);

        YFSOrderValidator.getInstance().checkVoidChargeCategory(oInstance.getCharge_Category());
        // Duplicates are checked against the header's whole charge list, which also contains this
        // new charge.
        YFSOrderValidator.getInstance().checkDuplicateHeaderCharge(oInstance, oOrderHeader.getHeaderChargeList());

        //Any new header charges added should be considered for an AdjustInvoice call
        if (YFCDoubleUtils.greaterThan(oInstance.getCharge(), 0.0)) {
          // A new positive charge always asks for an adjustment invoice. The second flag is read
          // by doHeaderTaxActions, which then also asks for one for changed taxes.
          oOrderHeader.setConsiderAdjustInvoice(true);
        oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
        }
      } else {
        // An existing charge needs an invoice adjustment when the invoiced amount
        // exceeds the new charge (or falls below it for a discount).
        YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv, oInstance.getCharge_Category(),oInstance.getCharge_Name(),oOrderHeader.getDocument_Type(),oOrderHeader.getEnterprise_Key());

        // If the charge name cannot be found, neither direction is tested. For a discount, an
        // invoiced 5 against a new 8 asks for an adjustment. For a normal charge, invoiced 10
        // against a new 7 asks for one, while 10 raised to 12 does not.
        if (oChargeName != null)
        {
        if (YFCCommon.equals(oChargeName.getIs_Discount(),"Y"))
        {
          if (YFCDoubleUtils.lessThan(oInstance.getInvoiced_Charge(), oInstance.getCharge()))
          {
        	  oOrderHeader.setConsiderAdjustInvoice(true);
        	  oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
          }
        }
        else
        {
          if (YFCDoubleUtils.greaterThan(oInstance.getInvoiced_Charge(), oInstance.getCharge()))
          {
        	  oOrderHeader.setConsiderAdjustInvoice(true);
        	  oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
          }
        }
      }

        //Once the invoice is complete, any change to the charge amount needs an invoice adjustment
  			if(YFCCommon.equals(oOrderHeader.getInvoice_Complete(), "Y") && oInstance.hasAttributeChanged("", "ChargeAmount") )
  			{
  				// Once the order is fully invoiced, any change to the charge amount asks for an
  				// adjustment, in either direction.
  				oOrderHeader.setConsiderAdjustInvoice(true);
  				oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
  			}
      }

    }

    cat.endTimer("doHeaderChargeActions");

    return null;
  }

  @Override
  protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Tax_Breakup oTax, Object parentRetVal, Object startRetVal, YFCElement template) {

    cat.beginTimer("doHeaderTaxActions");

    // Taxes untouched since the checkpoint are skipped, as with header charges.
    if (oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord()) {

    	// TAX is recorded on an existing order for a new order-record tax, or for an existing tax
    	// changed without InvoicedTax changing.
    	if(!oOrderHeader.isNewRecord() && ((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(),"ORD"))
        			|| (!oTax.isNewRecord() && !oTax.hasAttributeChanged("", "InvoicedTax"))))
      {
        oOrderHeader.addModType("TAX");
      }

      oOrderHeader.setTaxAttrChanged(true);
      // checkZeroTax runs on every new or changed tax before the new-record and change branches.
      YFSOrderValidator.getInstance().checkZeroTax(oTax);

      if (oTax.isNewRecord()) {
        // A new tax with a positive amount or percentage is considered for an invoice adjustment.
        // Category/name pairs are checked unless it is a price class.
          if(YFCDoubleUtils.greaterThan(oTax.getTax(),0) || YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(),0))
          {
              // Any positive tax amount or percentage on a new tax asks for an adjustment invoice.
              oOrderHeader.setConsiderAdjustInvoice(true);
              oOrderHeader.setTaxAttrChangedForAdjInv(true);
          }
        // The pair check runs when either the category or the name is given, but never for the
        // category "Price".
        if ((!YFCCommon.isVoid(oTax.getCharge_Category()) || (!YFCCommon.isVoid(oTax.getCharge_Name())))  && !(YFCUtils.equals(oTax.getCharge_Category(), "Price")))
        {
            YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(),
                                                                  oOrderHeader.getRuleMap(),oOrderHeader,null);

        }

        YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, true,oOrderHeader);
        YFSOrderValidator.getInstance().checkTaxName(oTax,oOrderHeader,null);
        // Duplicates are checked against the header tax breakup list.
        YFSOrderValidator.getInstance().checkDuplicateTax(oTax,oOrderHeader.getHeaderTaxBreakupList());

      } else if (oTax.hasChanged()) {

        // On a fully invoiced order any tax change asks for an adjustment invoice.
        if (YFCCommon.equals(oOrderHeader.getInvoice_Complete(), "Y"))
        {
        	oOrderHeader.setConsiderAdjustInvoice(true);
            oOrderHeader.setTaxAttrChangedForAdjInv(true);
        }
        else
        {
            // Compare the invoiced tax with the tax on the invoiced header charge
        	double dInvoicedTax = oTax.getInvoiced_Tax();
            if(cat.isDebugEnabled()) cat.debug("======== dInvoicedTAx : " + dInvoicedTax);
            // Expected tax on the already invoiced header charge, rounded by roundOff. For
            // example, an invoiced charge of 50 at 8 percent gives 4.0; an invoiced tax of 5
            // exceeds that and asks for an adjustment.
            double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedHeaderChargeForTax(oEnv,oTax,oOrderHeader)*oTax.getTax_Percentage()/100);
            if(cat.isDebugEnabled()) cat.debug("======== dNewTax : " + dNewTax);
            // The header-charge flag is set by doHeaderChargeActions. In
            // finishOrderRepricingActions the charge walk runs before the tax walk, so the flag is
            // already in place when taxes are checked there.
            if((dInvoicedTax > dNewTax) || oOrderHeader.getHeaderChargeConsideredForAdjInv())
            {
            	oOrderHeader.setConsiderAdjustInvoice(true);
                oOrderHeader.setTaxAttrChangedForAdjInv(true);
            }
        }
      }
    }

    cat.endTimer("doHeaderTaxActions");

    return null;
  }

  @Override
  protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Instruction_Detail oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

    //New instructions add an ADD_INSTRUCTION modtype, changed ones a CHANGE_INSTRUCTION modtype
    if (oInstance.isNewRecord()) {
      // A new instruction records ADD_INSTRUCTION, a changed one CHANGE_INSTRUCTION; both are
      // validated with the "Order" context, and untouched ones are left alone.
      oOrderHeader.addModType("ADD_INSTRUCTION");
      YFSOrderValidator.getInstance().validateInstruction(oEnv,
                                                          oInstance,
                                                          "Order");
    } else if (oInstance.hasChanged()) {
      oOrderHeader.addModType("CHANGE_INSTRUCTION");
      YFSOrderValidator.getInstance().validateInstruction(oEnv,
                                                          oInstance,
                                                          "Order");
    }

    return null;
  }


  @Override
  protected Object doPromotionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Promotion oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

     //validate the promotion
     YFSOrderValidator.getInstance().validatePromotion(oEnv,oOrderHeader,null,oInstance);


      // validatePromotion has already run for every promotion, changed or not; only new or changed
      // ones record CHANGE_PROMOTION.
      if (oInstance.isNewRecord() || (oInstance.hasChanged())) {
            oOrderHeader.addModType("CHANGE_PROMOTION");
      }
      if(YFCUtils.equals(oInstance.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE))
      	{
      	 // A removal records REMOVE_PROMOTION. It can be added together with CHANGE_PROMOTION when
      	 // the removed record is also marked changed.
      	 oOrderHeader.addModType("REMOVE_PROMOTION");
        }

      // References are checked after the promotion itself; either list may be null.
      doPromotionReferenceAction(oOrderHeader, oInstance.getPromotionReferenceList(), oInstance.getDeletedPromotionReferenceList());

      return null;
  }

  protected void doPromotionReferenceAction(YFS_Order_Header oOrderHeader, List list, List deletedList) {

    // Any reference that is new or changed marks CHANGE_PROMOTION, and a null list is skipped.
    if (list != null) {
      Iterator iter = list.iterator();
      while (iter.hasNext()) {
        YFS_Promotion_Reference oRef = (YFS_Promotion_Reference)iter.next();
        if (oRef.isNewRecord() || oRef.hasChanged()) {
          oOrderHeader.addModType("CHANGE_PROMOTION");
        }
      }
    }

    // Any deleted reference also counts as a promotion change, even if all live references are
    // unchanged.
    if (deletedList != null && deletedList.size() > 0) {
      oOrderHeader.addModType("CHANGE_PROMOTION");
    }

  }

	/**
	 * do Promotion Award Reference Mapping Action
	 * 
	 * @param oOrderHeader
	 * @param colPromotionAwardReferenceMappingList
	 * @param colDeletedPromotionAwardReferenceMappingList
	 */
	protected void doPromotionAwardReferenceMappingAction(
			YFS_Order_Header oOrderHeader,
			List colPromotionAwardReferenceMappingList,
			List colDeletedPromotionAwardReferenceMappingList) {
		// set the mod types if the mapping or its Promotion Reference is new or changed
		if (colPromotionAwardReferenceMappingList != null) {
			for (Object element : colPromotionAwardReferenceMappingList) {
				YFS_Promotion_Award_Reference_Mapping oPromotionAwardRefMap = (YFS_Promotion_Award_Reference_Mapping) element;
				YFS_Promotion_Reference oRef = oPromotionAwardRefMap
						.getPromotion_Reference();
				// A mapping counts as changed when the mapping itself is new or its promotion
				// reference is new or changed.
				if (oPromotionAwardRefMap.isNewRecord()
						|| oRef.isNewRecord() || oRef.hasChanged()) {
					oOrderHeader.addModType("CHANGE_PROMOTION");
				}
			}
		}
		// A non-empty deleted mapping list alone is enough to record CHANGE_PROMOTION.
		if (colDeletedPromotionAwardReferenceMappingList != null
				&& colDeletedPromotionAwardReferenceMappingList.size() > 0) {
			oOrderHeader.addModType("CHANGE_PROMOTION");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doOrderLinePromotionActions(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.Object, com.pelmevel.shared.dbi.YFS_Order_Header,
	 *      com.pelmevel.shared.dbi.YFS_Order_Line,
	 *      com.pelmevel.shared.dbi.YFS_Promotion,
	 *      java.lang.Object, java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doOrderLinePromotionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrder, YFS_Order_Line oLine,
			YFS_Promotion oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		// The header is passed along with the line so validatePromotion can check the promotion at
		// line level.
		YFSOrderValidator.getInstance().validatePromotion(oEnv, oOrder, oLine, oInstance);
		if (oInstance.isNewRecord() || oInstance.hasChanged()) {
			// Mod types go on the line, not the header, so only this line is reported as changed.
			oLine.addModType("CHANGE_PROMOTION");
		}
		if (YFCUtils.equals(oInstance.getAction(), 
				YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			oLine.addModType("REMOVE_PROMOTION");
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doPromotionAwardActions(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.Object, com.pelmevel.shared.dbi.YFS_Order_Header,
	 *      com.pelmevel.shared.dbi.YFS_Promotion_Award,
	 *      java.lang.Object, java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doPromotionAwardActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Promotion_Award oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		// Awards of external promotions record CHANGE_PROMOTION when new or changed. For other
		// awards, only a free gift removed by hand through a REMOVE action records it.
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrderHeader, oInstance);
		if (oInstance.getPromotion()!=null && 
				YFCCommon.equals(oInstance.getPromotion().getIs_External(),
						"Y")) {
			if (oInstance.isNewRecord() || oInstance.hasChanged()) {
				oOrderHeader.addModType("CHANGE_PROMOTION");
			}
		} else if (YFCCommon.equals(oInstance.getDenial_Reason(), 
				"YPM_RULE_FREE_GIFT_REMOVED_MANUALLY") &&
				YFCCommon.equals(oInstance.getAction(), 
						YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			oOrderHeader.addModType("CHANGE_PROMOTION");
		}
		return null;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doLineAwardActions(
	 * com.pelmevel.shared.ycp.YFSContext, java.lang.Object, 
	 * com.pelmevel.shared.dbi.YFS_Order_Header, com.pelmevel.shared.dbi.YFS_Order_Line, 
	 * com.pelmevel.shared.dbi.YFS_Promotion_Award, java.lang.Object, 
	 * java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doLineAwardActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Promotion_Award oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		// The line award follows the header award rules for external promotions, and its reference
		// mappings are then checked whatever the promotion type.
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrderHeader, oInstance);
		if (oInstance.getPromotion()!=null && 
				YFCCommon.equals(oInstance.getPromotion().getIs_External(),
						"Y")) {
			if (oInstance.isNewRecord() || oInstance.hasChanged()) {
				oOrderHeader.addModType("CHANGE_PROMOTION");
			}
		} 
		doPromotionAwardReferenceMappingAction(oOrderHeader,
				oInstance.getPromotionAwardReferenceMappingList(),
				oInstance.getDeletedPromotionAwardReferenceMappingList());
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator
	 * #doOrderDateActions(com.pelmevel.shared.ycp.YFSContext, java.lang.Object, 
	 * com.pelmevel.shared.dbi.YFS_Order_Header, com.pelmevel.shared.dbi.YFS_Order_Date, 
	 * java.lang.Object, java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doOrderDateActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Date oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		// New and changed order dates both record CHANGE_ORDER_DATE.
		if (oInstance.isNewRecord() || oInstance.hasChanged()) {
			oOrderHeader.addModType("CHANGE_ORDER_DATE");
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doNoteActions(
	 * com.pelmevel.shared.ycp.YFSContext, java.lang.Object, 
	 * com.pelmevel.shared.dbi.YFS_Order_Header, com.pelmevel.shared.dbi.YFS_Notes, 
	 * java.lang.Object, java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Notes oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		// The branches are exclusive in this order, so a new note is never recorded as a removal.
		// The transaction id is stamped before the note is validated.
		if (oInstance.isNewRecord()) {
			oOrderHeader.addModType("ADD_NOTE");
			oInstance.setTranid(YFSManageOrderUtils.getTransactionId(oEnv, oOrderHeader));
			YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "Order");
		} else if (oInstance.hasChanged()) {
			oOrderHeader.addModType("CHANGE_NOTE");
			YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "Order");
		} else if (YFCUtils.equals(oInstance.getDBAction(),
				YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			// Reached only for a note neither new nor changed whose database action is REMOVE.
			oOrderHeader.addModType("REMOVE_NOTE");
		}
		return null;
	}
	
	/**
	 * Do Order Search Conditions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 * @return
	 */
	@Override
	protected Object doOrderSearchConditions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader,
			YFS_Order_Search_Condition oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		// The two checks are independent, so a changed condition that is also being deleted
		// records both CHANGE_OSC and DELETE_OSC.
		if (oInstance.isNewRecord() || oInstance.hasChanged()) {
			oOrderHeader.addModType("CHANGE_OSC");			
			YFSOrderValidator.getInstance().validateOrderSearchCondition(oEnv, oInstance, "Order");
		}
		if (YFCUtils.equals(oInstance.getDBAction(), "Delete")) {
			oOrderHeader.addModType("DELETE_OSC");
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator
	 * #doAdditionalAddressActions(com.pelmevel.shared.ycp.YFSContext, java.lang.Object, 
	 * com.pelmevel.shared.dbi.YFS_Order_Header, com.pelmevel.shared.dbi.YFS_Entity_Address, 
	 * java.lang.Object, java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doAdditionalAddressActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Entity_Address oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		// Only new or changed addresses are recorded and validated.
		if (oInstance.isNewRecord() || oInstance.hasChanged()) {
			oOrderHeader.addModType("ADDITIONADDR");			
			YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance, "Order");
		}
		
		return null;
	}

	/**
	 * Do custom attribute actions.
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 * @return
	 */
	@Override
	protected Object doCustomAttributesActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		cat.beginTimer("doCustomAttributesActions-Header");
		cat.debug("doCustomAttributesActions");
		try {
			// Unloaded custom attributes were not part of the input and are skipped; the finally
			// block still ends the timer.
			if (!oOrderHeader.isCustomAttributesLoaded()) {
				return null;
			}
			YFS_Order_Header_Extension oCustomAttributes = 
					oOrderHeader.getCustomAttributes();
			if (oCustomAttributes!=null) { 
				if (cat.isDebugEnabled()) {
					cat.debug("oCustomAttributes.hasChanged()"+ oCustomAttributes.hasChanged());
				}
				// New and changed extensions are recorded and validated; null is passed for both
				// line arguments at header level.
				if (oCustomAttributes.isNewRecord() || oCustomAttributes.hasChanged()) {
					oOrderHeader.addModType("CHANGE_CUSTOM_ATTRIBUTES");
					YFSOrderValidator.getInstance().validateCustomAttributes(
							oEnv, oCustomAttributes, oOrderHeader, null, null);
				} 
			}
		} finally {
			cat.endTimer("doCustomAttributesActions-Header");
		}
		return null;
	}

	/**
	 * start Order Lines
	 * 
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#startOrderLines
	 *      (com.pelmevel.shared.ycp.YFSContext, java.lang.Object,
	 *      com.pelmevel.shared.dbi.YFS_Order_Header, java.lang.Object,
	 *      com.pelmevel.yfc.dom.YFCElement, boolean)
	 */
	@Override
	protected Object startOrderLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		// The base class is called first, so its start-of-lines work is done before the item
		// prefetch below.
		Object oResult = super.startOrderLines(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);
		cat.beginTimer("startOrderLines");
		
		// Items are prefetched only when extended validation is enabled for this order, with the
		// IgnoreExtItemValidation attribute taken into account, and when override validations
		// apply or a draft is being confirmed.
		if (YFSOrderLineValidator.isExtendedValidationEnabled(oEnv, 
				oOrderHeader, 
				YFCCommon.equals("Y", oOrderHeader.getAttribute("IgnoreExtItemValidation")))
				&& (oOrderHeader.performOverrideValidations()|| 
				oOrderHeader.draftBeingConfirmed()) ) {
			// The request asks for unpublished items, ignores whether an item is sold separately,
			// and does not ignore invalid items.
			YFCDocument inpDoc = YFCDocument.createDocument("Item");
	    	YFCElement elm = inpDoc.getDocumentElement();
	    	elm.setAttribute("GetUnpublishedItems", "Y");
	    	elm.setAttribute("IgnoreIsSoldSeparately", "Y");
	    	elm.setAttribute("IgnoreInvalidItems", "N");
	    	
			// Only the potentially modified lines are prefetched, the same set the line walk
			// visits.
			YFSItemListForOrdering.prefetchItemWithEntitlement(oEnv, oOrderHeader, 
					oOrderHeader.getPotentiallyModifiedLines(), inpDoc);
	    }
		cat.endTimer("startOrderLines");
		return oResult;
	}

	/*
	 * non-Javadoc
	 * Iterates the order lines grouped by item group code: product lines
	 * first, followed by product services, followed by delivery services.
	 * Within a group the lines are visited through the line tree, with
	 * parents always before their children, so a child is touched after its
	 * parent has received its values.
	 * 
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#iteratorOrderLines
	 *      (com.pelmevel.shared.ycp.YFSContext, java.lang.Object,
	 *      com.pelmevel.shared.dbi.YFS_Order_Header, java.lang.Object,
	 *      com.pelmevel.yfc.dom.YFCElement, boolean)
	 */
	@Override
	public void iteratorOrderLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		// Without a loaded line list neither startOrderLines, any line hook nor endOrderLines
		// runs. This is why the header hook calls getOrderLineList whenever it wants line work
		// done.
		if (!oOrderHeader.isOrderLineListLoaded()) {
			return;
		}
		startOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template, bStartListReads);
		cat.beginTimer("iteratorOrderLines");
		YFCElement orderLineTemplate = template != null ? template
				.getChildElement("OrderLine", true) : null;
		// The root node carries no line, and the tree is built only from the potentially modified
		// lines.
		YFSOrderLineTreeNode oRoot = new YFSOrderLineTreeNode();
		Collection<YFS_Order_Line> colLines = oOrderHeader
				.getPotentiallyModifiedLines();
		YFSManageOrderUtils.makeOrderLineNodeTree(oEnv, oOrderHeader, oRoot,
				colLines);
		
		//first set the recommended item attributes on the lines
		recursiveIterateBundleLines(oEnv, oOrderHeader);
		
		// The same tree is walked three times, each pass visiting only one item group. With a
		// product P holding a service child S and a delivery child D, the PROD pass handles P, the
		// PS pass handles S and the DS pass handles D, so service hooks always see product lines
		// already processed.
		recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot,
				parentRetVal, null, orderLineTemplate, bStartListReads,
				"PROD");
		recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot,
				parentRetVal, null, orderLineTemplate, bStartListReads,
				"PS");
		recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot,
				parentRetVal, null, orderLineTemplate, bStartListReads,
				"DS");
		// Runs once after all three passes, with the header-level template rather than the line
		// template.
		endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
		cat.endTimer("iteratorOrderLines");
	}

	/**
	 * Sets the recommended item attributes on all order lines when the order
	 * has a line type for recommended lines.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 */
	private void recursiveIterateBundleLines(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// Skipped when the order has no line type for recommended lines.
		if (YFCCommon.isVoid(oOrderHeader.getLineTypeForRecommendedLines())) {
			return;
		}
		cat.beginTimer("recursiveIterateBundleLines");
		// Runs over the full order line list, not only the potentially modified lines, before any
		// line hook.
		for (Iterator i = oOrderHeader.getOrderLineList().iterator(); i
				.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
			YFSOrderLineValidator.getInstance().setRecommendedItemsAttributes(oEnv, oOrderHeader, oOrderLine);
		}
		cat.endTimer("recursiveIterateBundleLines");
	}

	private void recursiveIterateOrderLine(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFSOrderLineTreeNode oNode, Object parentRetVal,
			Object startRetVal, YFCElement template, boolean bStartListReads,
			String sItemGroupCode) {
		// The root has no line and is never processed. A node is processed only when its item
		// group matches the current pass, and its children list is passed on to the line walk.
		if (!oNode.isRoot()
				&& YFCCommon.equals(oNode.getOrderLine().getItem_Group_Code(),
						sItemGroupCode)) {
			iteratorOrderLine(oEnv, oPassThrough, oOrderHeader, oNode
					.getOrderLine(), parentRetVal, oNode.getChildrenList(),
					template, bStartListReads);
		}
		// Children are visited even when the parent did not match, so a PS child under a PROD
		// parent is still reached in the PS pass. The walk is depth first with parents before
		// children.
		List col = oNode.getChildrenList();
		for (int i = 0; i < col.size(); i++) {
			YFSOrderLineTreeNode oChildNode = (YFSOrderLineTreeNode) col.get(i);
			recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader,
					oChildNode, parentRetVal, null, template, bStartListReads,
					sItemGroupCode);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doMinimalOrderLineActions(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.Object, com.pelmevel.shared.dbi.YFS_Order_Header,
	 *      com.pelmevel.shared.dbi.YFS_Order_Line, java.lang.Object,
	 *      java.lang.Object, com.pelmevel.yfc.dom.YFCElement, boolean)
	 */
	@Override
	protected void doMinimalOrderLineActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal,
			Object startRetVal, YFCElement template,
			boolean setLineModTypes) {
		// doOrderLineActions calls this with setLineModTypes false, so mod types are added later,
		// after all defaults; with true it adds them here and also validates reservations.
		cat.beginTimer("doMinimalOrderLineActions");

		//validate and set pipeline
		if (oOrderLine.isNewRecord() ||
		!YFCCommon.isVoid((Object) oOrderLine.getAttribute("PipelineId"))) {
			// Pipeline is set and validated for new lines, and for existing lines whose input
			// carries a PipelineId.
			YFSOrderLineValidator.getInstance().setAndValidatePipeline(oEnv, oOrderHeader, oOrderLine);
		}
		
		//set / reset the value of IsStandalone Service on the line
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"PS")
				|| YFCCommon.equals(oOrderLine.getItem_Group_Code(),
						"DS")) {
			//only for new lines or when the product service associations are loaded
			if(oOrderLine.isNewRecord() || oOrderHeader.isProductServiceAssocListLoaded()){
				// Recomputed only for new lines or when product/service associations are loaded,
				// since the flag depends on those associations.
				YFSOrderLineValidator.getInstance().setIsStandaloneServiceFlag(oEnv, oOrderLine);
			}
		}
		
		//This is the sequence in which actions must be execution to facilitate the correct processing of fields dependent on other fields
		//1. set promised appt dates
		//2. check for single delivery defaulting
		//3. do service line actions
		 
		//set the promised appt dates for delivery service lines, new lines or changed appt dates
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"DS")
				|| oOrderLine.isNewRecord() 
				|| oOrderLine.hasAttributeChanged("", "PromisedApptStartDate")
				|| oOrderLine.hasAttributeChanged("", "PromisedApptEndDate")) {
			// Delivery service lines always recompute promised appointment dates; other lines do
			// so only when new or when a promised appointment date changed.
			YFSOrderLineValidator.getInstance().setPromisedApptDates(oEnv, oOrderHeader, oOrderLine);
		}

		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"PROD")
			&& oOrderLine.getDeliveryLineAssociationList()!=null
			&& oOrderLine.getDeliveryLineAssociationList().size()>0) {
			// Runs only for product lines that have at least one delivery association.
			YFSOrderLineValidator.getInstance().checkIfProdLineHasMultipleDeliveryAssocs(oEnv, oOrderHeader, oOrderLine);
		}
		
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"PS")
				|| YFCCommon.equals(oOrderLine.getItem_Group_Code(),
						"DS")) {
			// Service line work runs after the appointment dates above, as the ordering comment
			// requires.
			doServiceLineActions(oEnv, oOrderHeader, oOrderLine);
		}

		//determine whether the order line is the parent of a dependent group and
		//set the attribute accordingly
		if (startRetVal != null && ((List) startRetVal).size() != 0) {
			// The line is a dependent-group parent when at least one child is not being removed.
			// Children [A with REMOVE, B with no action] give "Y"; children all marked REMOVE, or
			// no children, give "N".
			boolean bFlag = false;
			List col = (List) startRetVal;
			for (int i = 0; i < col.size(); i++) {
				YFSOrderLineTreeNode oChildNode = (YFSOrderLineTreeNode) col
						.get(i);
				YFS_Order_Line oLine = oChildNode.getOrderLine();
				cat.debug("oLine.getAction()=%s", oLine.getAction());
				if (!YFCCommon.equals(oLine.getAction(),
						YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					oOrderLine.setParent_Of_Dependent_Group(
							"Y");
					bFlag = true;
					break;
				}
			}
			if (!bFlag) {
				oOrderLine.setParent_Of_Dependent_Group(
						"N");
			}
		} else {
			oOrderLine
					.setParent_Of_Dependent_Group("N");
		}
		
		//validate dependency parameters
		YFSOrderLineValidator.getInstance().validateAndDefaultDependency(oEnv, oOrderHeader, oOrderLine);
		
		//bundles stuff
		if (oOrderLine.isBundleParent()) {
			// Any bundle parent is validated. Only a top-level parent, one that is not itself a
			// component, pushes its parameters down to the components.
			YFSOrderLineValidator.getInstance().validateBundleParent(oEnv, oOrderLine);
			
			//If this line is NOT a bundle component and it is the bundle parent
			//Ensure that the bundle components have the same parameters.
			if (!oOrderLine.isBundleComponent()) {
				YFSOrderLineValidator.getInstance().validateAndSynchBundleComponentParameters(oEnv, oOrderHeader, oOrderLine);
			}
		}

		if (setLineModTypes) {
			// Mod types and reservation checks happen only when the caller asks for mod types.
			setLineModTypes(oEnv, oOrderHeader, oOrderLine);
			//validate order line reservations
			if (oOrderLine.isOrderLineReservationListLoaded()) {
				YFSOrderLineValidator.getInstance().validateOrderLineReservations(oEnv, oOrderHeader, oOrderLine);
			}
		}
		cat.endTimer("doMinimalOrderLineActions");
	}

	private void doManagerOverridesLineActions(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		//managerial override validations
		if (oOrderHeader.performOverrideValidations()) {
			// Decides, for each of four manager-override validations, whether to check every order
			// line or only the changed ones. headerHasChanged is the fallback answer; the template
			// check is used only when the header changed and modified lines are tracked.
			boolean headerHasChanged = oOrderHeader.hasChanged();
			boolean checkHeaderWithTemplate = headerHasChanged && 
			oOrderHeader.isTrackingPotentiallyModifiedLines();
			boolean bValidateDraftOrder = 
				"Y".equals(oOrderHeader.getOrderRule(oEnv, "VALIDATE_DRAFT_ORDER"));
			// Non-draft orders always qualify. A draft being saved qualifies when
			// VALIDATE_DRAFT_ORDER is "Y", and a draft being confirmed qualifies when the rule is
			// not "Y". A draft being confirmed under the rule passes only through the
			// isDraftOrder() clause; otherwise the method returns.
			boolean draftConditionsMet = (oOrderHeader.isDraftOrder() && bValidateDraftOrder
					&& !oOrderHeader.draftBeingConfirmed())
					|| (!bValidateDraftOrder && oOrderHeader.draftBeingConfirmed())
					|| !oOrderHeader.isDraftOrder();
			if (!draftConditionsMet && oOrderHeader.draftBeingConfirmed()) {
				return;
			}
			
			//true means validate all lines, false means validate only the changed lines
			boolean validateAllLinesAgeVer = true;
			// Each flag means all lines when true and only changed lines when false. A draft saved
			// without the rule keeps ItemNotOnFile true, but the loops below ignore it because
			// draftConditionsMet is false.
			boolean validateAllLinesItemNotOnFile = true;
			boolean validateAllLinesNegLineTot = true;
			boolean validateAllLinesMaxDiscPerc = true;

			// With template checking, the flag is true only if the header changed in the
			// attributes named by that validation's input template. For example, an unrelated
			// header change leaves it false, so only changed lines are checked.
			if (draftConditionsMet) {
				validateAllLinesItemNotOnFile = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getItemNotOnFileValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null)
					: headerHasChanged;
			}
			// The three remaining overrides do not apply to a draft being confirmed, so their
			// flags are set only otherwise.
			if (!oOrderHeader.draftBeingConfirmed()) {
				validateAllLinesAgeVer = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getAgeVerValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null) 
					: headerHasChanged;

				validateAllLinesNegLineTot = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getNegLineTotValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null)
					: headerHasChanged;
							
				validateAllLinesMaxDiscPerc = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getManPrcOverValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null)
					: headerHasChanged;
			}

			// First pass: every order line, for each validation whose flag is true. && binds
			// tighter than ||, so the right side applies only when no draft is being confirmed.
			if ((draftConditionsMet&& validateAllLinesItemNotOnFile) || !oOrderHeader.draftBeingConfirmed()&& 
			(validateAllLinesAgeVer || validateAllLinesNegLineTot || validateAllLinesMaxDiscPerc) ){
				for (YFS_Order_Line oOrderLine: 
							oOrderHeader.getOrderLineList()) {
					if (draftConditionsMet&&  validateAllLinesItemNotOnFile){
						YFSOrderLineValidator.validateItemNotOnFile(oEnv, oOrderHeader, oOrderLine);
					}
					if (!oOrderHeader.draftBeingConfirmed()){//these overrides are not applicable if draft order is being confirmed
						if (validateAllLinesAgeVer) {
							YFSOrderLineValidator.validateItemForAgeVerification(oEnv, oOrderHeader, oOrderLine);
						}					
						if (validateAllLinesNegLineTot) {
							YFSOrderLineValidator.validateNegativeLineTotal(oEnv, oOrderHeader, oOrderLine);
						}
						if (validateAllLinesMaxDiscPerc) {
							YFSOrderLineValidator.validateMaxDiscountPercentage(oEnv, oOrderHeader, oOrderLine);
						}
					}
				}
			}
			
			//now we check the potentially modified lines
			if ((draftConditionsMet&& !validateAllLinesItemNotOnFile)
					|| !oOrderHeader.draftBeingConfirmed()&& 
			(!validateAllLinesAgeVer || !validateAllLinesNegLineTot || !validateAllLinesMaxDiscPerc) ){
				// Second pass: only changed lines among the potentially modified set, for each
				// validation whose flag is false. An existing order with an unchanged header
				// therefore checks only its changed lines.
				for (YFS_Order_Line oOrderLine: 
							oOrderHeader.getPotentiallyModifiedLines()) {
					if (oOrderLine.hasOrderLineChanged()) {
						if (draftConditionsMet && !validateAllLinesItemNotOnFile){
							YFSOrderLineValidator.validateItemNotOnFile(oEnv, oOrderHeader, oOrderLine);
						}
						if (!oOrderHeader.draftBeingConfirmed()){//these overrides are not applicable if draft order is being confirmed
							if (!validateAllLinesAgeVer) {
								YFSOrderLineValidator.validateItemForAgeVerification(oEnv, oOrderHeader, oOrderLine);
							}					
							if (!validateAllLinesNegLineTot) {
								YFSOrderLineValidator.validateNegativeLineTotal(oEnv, oOrderHeader, oOrderLine);
							}
							if (!validateAllLinesMaxDiscPerc) {
								YFSOrderLineValidator.validateMaxDiscountPercentage(oEnv, oOrderHeader, oOrderLine);
							}
						}
					}
				}
			}
		}		
	}

    @Override
    protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, Object startRetVal,
            YFCElement template) {
        cat.beginTimer("doOrderLineActions");
        
        // A line without a header key takes it from the header, which doOrderHeaderActions has
        // already filled in for a new order.
        if (YFCCommon.isVoid(oOrderLine.getOrder_Header_Key())){
        	oOrderLine.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
        }
        // New lines get their key, one-time attributes and flags first. The header is also marked
        // incomplete, because adding a line may need further processing.
        if (oOrderLine.isNewRecord()) {
            if(YFCCommon.isVoid(oOrderLine.getOrder_Line_Key())){ // generate the line key if it is not set yet
        		oOrderLine.getOrderLineKeyGenerateIfReq();
        	}
            YFSOrderLineValidator.getInstance().setOneTimeLineAttributes(oEnv, oOrderHeader, oOrderLine);
            YFSOrderLineValidator.getInstance().fillLineFlags(oEnv, oOrderLine);
            YFSOrderValidator.getInstance().setOrderIncompleteFlag(oEnv, oOrderHeader);
        }

        // The line action is validated on every pass, changed or not.
        YFSOrderLineValidator.getInstance().validateAction(oOrderHeader, oOrderLine );
        
        if (oOrderLine.getShipToAddress() != null
                && oOrderLine.getShipToAddress().hasChanged()) {
            // A changed ship-to address object is saved and the line's ship-to key follows it. If
            // that moves ShipToKey, the lookup just below picks up the saved address as well.
            YFS_Person_InfoDBHome.getInstance().update(oEnv,
                    oOrderLine.getShipToAddress());
            
            // Keep the ship-to key in step with the saved address.
            oOrderLine.setShip_To_Key(oOrderLine.getShipToAddress()
                    .getPerson_Info_Key());
        }

        //get the PersonInfo details for the changed ship-to key
        if(oOrderLine.hasAttributeChanged("", "ShipToKey") && !YFCUtils.isVoid(oOrderLine.getShip_To_Key())){
        	// A changed, non-void ship-to key is resolved to its person info. SHIPTO is recorded
        	// only for existing lines, and a key with no record leaves the line unchanged.
        	YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv,oOrderLine.getShip_To_Key(),YFS_Order_Line.getTableCode());
        	if (oPI != null){
            	oOrderLine.setPersonInfoShipTo(oPI);
            	if (!oOrderLine.isNewRecord()){
            		oOrderLine.addModType("SHIPTO");
            	}
            }
        } 
        //setting personinfo as null if shipToKey is set as null
        if (oOrderLine.hasAttributeChanged("", "ShipToKey") && YFCUtils.isVoid(oOrderLine.getShip_To_Key())){
        	// A key cleared to void also clears the cached person info, so the line does not keep
        	// showing the old address.
        	oOrderLine.setPersonInfoShipTo(null);
        }
        if ((oOrderLine.isNewRecord() || oOrderHeader.draftBeingConfirmed() 
            || oOrderLine.hasAttributeChanged("", "ReceivingNode") 
            || (oOrderLine.hasAttributeChanged("", "ShipToKey") && YFCCommon.equals("Y", oOrderLine.getRetain_Answer_Sets()))) 
            || oOrderLine.hasAttributeChanged("", "ShipToID")) {
            // Ship-to is refilled for new lines and confirming drafts, for receiving node or
            // ShipToID changes, and for ship-to key changes on lines that retain answer sets.
            YFSOrderLineValidator.getInstance().fillLineShipTo(oEnv, oOrderHeader, oOrderLine);
        }
        
        if (oOrderHeader.performOverrideValidations()
                && (oOrderLine.hasAttributeChanged("", "ItemID")
                        || oOrderLine.hasAttributeChanged("", "UnitOfMeasure") || oOrderLine
                        .isNewRecord())) {
            // With override validations, an item or UOM change, or a new line, reloads the item
            // attributes, validates the item and copies the matching item instructions.
            YFSOrderLineValidator.getInstance().setItemAttributes(oEnv, oOrderHeader, oOrderLine);
			YFSOrderLineValidator.getInstance().validateItemId(oEnv, oOrderHeader, oOrderLine);
			YFSOrderLineValidator.getInstance().copyItemInstructionsWithMatchingTypeToLine(oEnv, oOrderHeader, oOrderLine);
        } else if (oOrderHeader.draftBeingConfirmed() &&
        		!YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(),0.0)) {
            // For a draft being confirmed get and validate item details;
        	// for an empty line there is nothing to validate.

            YFSOrderLineValidator.getInstance().getAndValidateItemDetails(
                    oEnv, oOrderHeader, oOrderLine, false);
        }
        if (oOrderLine.hasAttributeChanged("", "ItemGroupCode")) {
            YFSOrderLineValidator.getInstance().validateItemGroupCode(oEnv, oOrderHeader, oOrderLine);
        }
        // Delivery method applies only to product lines; CHANGE_DELIVERY_METHOD is added even for
        // new lines.
        if ((oOrderLine.hasAttributeChanged("", "DeliveryMethod") || oOrderLine.isNewRecord())
            && YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
        	oOrderLine.addModType("CHANGE_DELIVERY_METHOD");
            YFSOrderLineValidator.getInstance()
                    .validateAndSetDeliveryMethod(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "FulfillmentType")) {
            YFSOrderLineValidator.getInstance().validateFulfillmentType(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "LevelOfService")) {
            YFSOrderLineValidator.getInstance().validateLevelOfService(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.isNewRecord()) {
            YFSOrderLineValidator.getInstance().setCanAddServiceLinesFlag(
                    oEnv, oOrderHeader, oOrderLine);
        }

        // Product item lists are validated whenever loaded, changed or not.
        if (oOrderLine.isProductItemsListLoaded()) {
            YFSOrderLineValidator.getInstance()
                    .validateProdItemList(oEnv, oOrderHeader, oOrderLine);
        }

        // Every product line has its current work order validated; lines already in a work order
        // first have their attributes checked against it.
        if (YFCCommon.equals(oOrderLine.getItem_Group_Code() , "PROD" )) {
            if (!YFCCommon.isVoid(oOrderLine
                    .getCurrent_Work_Order_Key())) {
                YFSOrderLineValidator.getInstance()
                        .validateProductLineInWorkOrderAttributes(oEnv,
                                oOrderHeader, oOrderLine);
            }
            YFSOrderLineValidator.getInstance()
                    .validateCurrentWorkOrder(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "OrderedQty")
                && oOrderLine.getOrdered_Qty() == 0
                && oOrderLine.isBundleParent()) {
            // A bundle parent whose quantity changed to 0 requires its components to be cancelled
            // as well.
            YFSOrderLineValidator.getInstance().ensureBundleComponentsAreCancelled(
                    oEnv, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "DependencyShippingRule")) {
            YFSOrderLineValidator.getInstance().validateDependencyShippingRule(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "KitQty")) {
            YFSOrderLineValidator.getInstance().validateKitQty(oEnv, oOrderHeader, oOrderLine);
        }
        // When markFor is changed on the line, load the PersonInfo for the new key
        if (oOrderLine.hasAttributeChanged("", "MarkForKey") && !(YFCUtils.isVoid(oOrderLine.getMark_For_Key()))){
        	// Same as ship-to: a changed, non-void mark-for key is resolved, and MARKFOR is
        	// recorded only for existing lines.
        	YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv,oOrderLine.getMark_For_Key(),YFS_Order_Line.getTableCode());
        	if (oPI != null){
        	oOrderLine.setPersonInfoMarkFor(oPI);
        	if (!oOrderLine.isNewRecord()){
        		oOrderLine.addModType("MARKFOR");
        		}
        	}
        }
        
       if (YFCCommon.equals(oOrderLine.getItem_Group_Code() , "PROD" )) {
            if (oOrderLine.hasAttributeChanged("", "KitCode") || oOrderLine.isNewRecord()) {
                // New product lines or a changed kit code go through full kit defaulting. An
                // unchanged non-void kit code is validated again with false as the last flag.
                YFSOrderLineValidator.getInstance().validateAndDefaultLineKits(oEnv, oOrderHeader,
                        oOrderLine);
            } else if (!YFCCommon.isVoid(oOrderLine.getKit_Code())) {
                YFSOrderLineValidator.validateKitCode(oEnv, oOrderLine, false);
            }
        }

        // Ordered quantity is validated on every pass.
        YFSOrderLineValidator.getInstance().validateOrderedQty(oEnv, oOrderHeader, oOrderLine);

        if (YFCCommon.equals(oOrderLine.getItem_Group_Code() , "PROD" ) &&
           (oOrderLine.hasAttributeChanged("", "OrderedQty") || oOrderLine.isNewRecord())) {
            // Only a positive changed quantity counts here. A change from 3 to 5 gives
            // ADD_QUANTITY and marks the header incomplete, while a reduction adds nothing.
            double dChangedQty = oOrderLine.getChangedQty("");
            if (YFCDoubleUtils.greaterThan(dChangedQty, 0.0)) {
                oOrderLine.addModType("ADD_QUANTITY");
                YFSOrderValidator.getInstance().setOrderIncompleteFlag(oEnv, oOrderHeader);
                // A new line derived from another order line sets Has_Derived_Parent on the
                // header. An existing derived line whose quantity rises sets
                // SuppressDerivedFromOrderUpdate to "N".
                if (oOrderLine.isNewRecord() && !YFCUtils.isVoid(oOrderLine.getDerived_From_Order_Line_Key())) {
                	oOrderHeader.setHas_Derived_Parent("Y");
                }
                if (!oOrderLine.isNewRecord() && !YFCUtils.isVoid(oOrderLine.getDerived_From_Order_Line_Key())) {
                	oOrderHeader.setAttribute("SuppressDerivedFromOrderUpdate", "N");
                }
            }
        }

        if (oOrderLine.hasAttributeChanged("", "SettledQuantity")) {
            // Settled quantity follows separate rules for draft orders, using the same
            // case-insensitive "Y" test as elsewhere.
            if("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()))
            	YFSOrderLineValidator.getInstance().validateSettledQtyForDraftOrder(oEnv, oOrderHeader, oOrderLine);
            else
            	YFSOrderLineValidator.getInstance().validateSettledQty(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "DistributionRuleId")) {
            YFSOrderLineValidator.getInstance().validateDistributionRuleId(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "FillQuantity")) {
            YFSOrderLineValidator.getInstance().validateFillQuantity(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "HoldFlag") || oOrderLine.hasAttributeChanged("", "HoldReasonCode")) {
            YFSOrderLineValidator.getInstance().validateHold(oEnv, oOrderHeader, oOrderLine);
            // As at header level, a flag of "Y" records HOLD and anything else records RELEASE.
            if ("Y".equalsIgnoreCase(oOrderLine.getHold_Flag())) {
                oOrderLine.addModType("HOLD");
            }else {
                oOrderLine.addModType("RELEASE");
            }    

        }

        // Schedule validation runs for every line on every pass.
        YFSOrderLineValidator.validateSchedule(oEnv, oOrderHeader, oOrderLine);

        // FromStatus and ToStatus are transient input attributes and are validated independently,
        // so either or both may be given.
        if (!YFCUtils.isVoid((String) oOrderLine.getAttribute("FromStatus"))) {
            YFSOrderLineValidator.getInstance().validateStatus(oEnv, (String) oOrderLine
                    .getAttribute("FromStatus"), oOrderHeader, oOrderLine);

        }

        if (!YFCUtils.isVoid((String) oOrderLine.getAttribute("ToStatus"))) {
            YFSOrderLineValidator.getInstance().validateStatus(oEnv, (String) oOrderLine
                    .getAttribute("ToStatus"), oOrderHeader, oOrderLine);
            
        }

        // && binds tighter than ||: pricing attributes are set for a new line whose PricingUOM was
        // not given, or for a draft line whose UOM or item changed.
        if ((!oOrderLine.hasAttributeChanged("", "PricingUOM") && oOrderLine.isNewRecord()) ||
            YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(), "Y") &&
            (oOrderLine.hasAttributeChanged("","UnitOfMeasure") ||
             oOrderLine.hasAttributeChanged("","ItemID"))) {
            YFSOrderLineValidator.getInstance().setPricingAttribs(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "ShipNode")
                || oOrderLine.hasAttributeChanged("", "SerialNo")
                || YFCCommon.equals(oOrderLine.getDelivery_Method(), "CARRY")) {
                    
            // Runs on ship node or serial changes and always for carry-out lines; SHIP_NODE is
            // recorded only when the node itself changed.
            YFSOrderLineValidator.getInstance().validateShipNode(oEnv, oOrderHeader, oOrderLine);
            if (oOrderLine.hasAttributeChanged("", "ShipNode")){
            oOrderLine.addModType("SHIP_NODE");
            }
            
        }

        if (oOrderLine.hasAttributeChanged("", "ReceivingNode")) {
            YFSOrderLineValidator.getInstance().validateLineReceivingNode(oEnv, oOrderHeader, oOrderLine);
        }

        // Unit cost is recalculated on every pass.
        YFSOrderLineValidator.getInstance().setOrderLineUnitCost(oEnv, oOrderHeader, oOrderLine);

        if (oOrderLine.hasAttributeChanged("", "MergeNode")
                || oOrderLine.hasAttributeChanged("", "DependencyShippingRule")) {
            // The merge node is checked again when the dependency shipping rule changes, since
            // that rule affects merging.
            YFSOrderLineValidator.getInstance().validateMergeNode(oEnv, oOrderHeader, oOrderLine);
        }
        
        if (oOrderLine.hasAttributeChanged("", "ProcureFromNode")
            || oOrderLine.hasAttributeChanged("", "ShipNode")) {
            YFSOrderLineValidator.getInstance().validateProcureFromNode(oEnv, oOrderHeader, oOrderLine);
        }
                
        if (oOrderLine.isNewRecord()
            || oOrderLine.hasAttributeChanged("", "IsFirmPredefinedNode")
            || oOrderLine.hasAttributeChanged("", "ProcureFromNode")) {
            // Firm-node status is refreshed when new or when either of the two node attributes it
            // depends on changed.
            YFSOrderLineValidator.getInstance().setIsFirmNode(oEnv, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
            YFSOrderLineValidator.getInstance().validateIsPriceInfoFlag(oEnv, oOrderHeader, oOrderLine);
        }

        if (!YFCCommon.equals("Y", oOrderHeader.getAttribute("IgnoreExtItemValidation"))) {
            // Read as: BOM required, and either a non-draft line in a container or with a changed
            // configuration, or a confirming draft; and either no header line-adjustment flag or a
            // line flag of "Y". A header flag set with a line flag of "N" skips the check.
            if (oOrderLine.isBOMValidationRequired() &&
                (!oOrderHeader.isDraftOrder() && (oOrderLine.getLineItemContainer()!=null ||
                                                  oOrderLine.hasAttributeChanged("", "ConfigurationKey")) ||
                 oOrderHeader.draftBeingConfirmed()) &&
            (YFCCommon.isVoid(oOrderHeader.getIsOrderProcessingRequiredForLineAdjustment())
              || YFCCommon.equals(oOrderLine.getIsOrderProcessingRequiredForLineAdjustment(), "Y"))) {
                // BOM validation is done if the following conditions are both satisfied.
                // 1. If the line is part of configuration or if the configuration is being modified for the line.
                // 2. For draft orders, only if the draft is being confirmed.
                YFSOrderLineValidator.getInstance().validateBOMData(oOrderLine, false);
            }
        }

        // If this is a order line addition to a quote, do the required validations to make sure this line
        // is allowed to be added.
        if (oOrderHeader.isQuote() && oOrderLine.isNewRecord()) {
            // Quotes accept new lines only when validateAddLineForQuote allows it.
            YFSOrderLineValidator.getInstance().validateAddLineForQuote(oEnv, oOrderHeader, oOrderLine);
        }

        // If the header shipnode has changed and the line has the same shipnode set it
        // or
        // If line does not have shipnode specify but header has specify

        if (oOrderHeader.hasAttributeChanged("", "ShipNode") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "ShipNode"), oOrderLine.getShipnode_Key()) ||
                YFCUtils.isVoid(oOrderLine.getShipnode_Key()) && !YFCUtils.isVoid(oOrderHeader.getShip_Node())) {
            // A line that held the header's old ship node follows the header to the new one, and a
            // line without a node takes the header's. For example, header A to B moves a line on A
            // to B, leaves a line on C alone and fills an empty line with B.
            oOrderLine.setShipnode_Key(oOrderHeader.getShip_Node());
        }

        // If the header receiving node has changed and the line has the same receiving node set it
        // or
        // If line does not have receiving node specify but header has specify

        if (oOrderHeader.hasAttributeChanged("", "ReceivingNode") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "ReceivingNode"), oOrderLine.getReceiving_Node()) ||
                YFCUtils.isVoid(oOrderLine.getReceiving_Node()) && !YFCUtils.isVoid(oOrderHeader.getReceiving_Node())) {
            // Same rule for the receiving node.
            oOrderLine.setReceiving_Node(oOrderHeader.getReceiving_Node());
        }

        // If the header buyer receiving node has changed and the line has the same buyer rcv node set it
        // or
        // If line does not have buyer receiving node specify but header has specify

        if (oOrderHeader.hasAttributeChanged("", "BuyerReceivingNodeId") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "BuyerReceivingNodeId"), oOrderLine.getBuyer_Receiving_Node_Id()) ||
                YFCUtils.isVoid(oOrderLine.getBuyer_Receiving_Node_Id()) && !YFCUtils.isVoid(oOrderHeader.getBuyer_Receiving_Node_Id())) {
            // Same rule for the buyer receiving node id.
            oOrderLine.setBuyer_Receiving_Node_Id(oOrderHeader.getBuyer_Receiving_Node_Id());
        }
        
		// If the header shipToID has changed and the line has the same shipToID
		// set it
		// or
		// If line does not have shipToID specify but header has specified
		if (oOrderHeader.hasAttributeChanged("", "ShipToID")
				&& YFCUtils.equals(
						(String) oOrderHeader.getOldValue("", "ShipToID"),
						oOrderLine.getShip_To_Id())
				|| YFCUtils.isVoid(oOrderLine.getShip_To_Id())) {
			// A line that held the header's old ShipToID takes the new header value, and a void
			// line value is filled from the header. It is reached when the header ShipToID changed
			// and matched the line's old value, or when the line has none.
			if (!YFCUtils.isVoid(oOrderLine.getShip_To_Id())) {
				// Both branches take the header value. A line value that did not match the
				// header's old value never enters this block; when both line and header are void
				// nothing is set.
				oOrderLine.setShip_To_Id(oOrderHeader.getShip_To_Id());
			} else if (!YFCUtils.isVoid(oOrderHeader.getShip_To_Id())) {
				oOrderLine.setShip_To_Id(oOrderHeader.getShip_To_Id());
			}
		}

        if (( YFCCommon.equals(oOrderLine.getItem_Group_Code() , "PROD" ) &&
              !oOrderLine.isNewRecord() &&
              oOrderLine.getDeliveryLineAssociationList() != null &&
                 oOrderLine.getDeliveryLineAssociationList().size() > 0)||
                 
             !YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {

            // Runs for existing product lines with delivery associations, and for any line in a
            // work order.
            YFSOrderLineValidator.getInstance().validateProductLineAttributesIfNeeded(oEnv, oOrderHeader, oOrderLine);
        }

        // Recompute the earliest dates when the requested ship / delivery dates change.
        if (oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "ReqShipDate")
                || (YFCCommon.isVoid(oOrderLine.getReq_Ship_Date()) 
                        && oOrderLine.getOrder().hasAttributeChanged("", "ReqShipDate"))) {
            // A line without its own requested ship date follows a change of the header's, so its
            // earliest ship date is recomputed too.
            oOrderLine.setEarliestShipDate();
        }

        if (oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "ReqDeliveryDate")
                || (YFCCommon.isVoid(oOrderLine.getReq_Delivery_Date()) 
                        && oOrderLine.getOrder().hasAttributeChanged("", "ReqDeliveryDate"))) {
            // Same rule for requested delivery dates.
            oOrderLine.setEarliestDeliveryDate();
        }

        if(oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "EarliestDeliveryDate")
                || oOrderLine.hasAttributeChanged("", "EarliestShipDate")){
            // Synchronisation runs after both setters above, so it sees the recomputed earliest
            // dates.
            YFSOrderLineValidator.getInstance().synchEarliestShipAndDeliveryDates(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderHeader.isOrderLineRelationshipListLoaded()){
            // Relationship mod types are needed only when the header loaded its relationship list.
            doOrderLineRelationshipActions(oEnv, oOrderHeader, oOrderLine);
        }

        YFSOrderLineValidator.getInstance().validateAndDefaultBundleParent(oEnv, oOrderHeader, oOrderLine);

        // false keeps mod types out of this call; they are added at setLineModTypes below, after
        // the product class and other defaults.
        doMinimalOrderLineActions(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal, startRetVal, template, false);

        // Set the original ordered qty for a new line with changes since the checkpoint, or for any draft order line.

        if ((oOrderLine.isNewRecord() && oOrderLine.hasAttributeSinceCheckPoint("")) || oOrderHeader.isDraftOrder()) {
            // For a draft order this runs on every line on every pass, not only on new ones.
            YFSOrderLineValidator.getInstance().setOriginalOrderedQty(oEnv, oOrderHeader, oOrderLine);
        }

        //Set the pricingQty of the line if needed
        YFSOrderLineValidator.getInstance().setPricingQuantity(oEnv, oOrderHeader, oOrderLine);

        if(oOrderLine.isNewRecord() && YFCCommon.isVoid(oOrderLine.getProduct_Class())){
            // The default product class is used only for new lines without one, when the
            // USE_DEFAULT_PRODUCT_CLASS rule is "Y" and the item has a non-void default.
            String sRuleID = oOrderHeader.getOrderRule(oEnv, "USE_DEFAULT_PRODUCT_CLASS");
            if(YFCUtils.equals("Y", sRuleID)){
                YFS_Item oItem = oOrderLine.getItemDetails(false);
                if(!YFCCommon.isVoid(oItem.getDefault_Product_Class())){
                    if (cat.isDebugEnabled()){
                        cat.debug("UseDefaultProductClass rule is on - setting default prod class from item");
                        cat.debug(oItem.getItem_Id() + " " + oItem.getDefault_Product_Class());
                    }
                    oOrderLine.setProduct_Class(oItem.getDefault_Product_Class());
                }
            }
        }
        
        // Mod types are computed here, after all the defaults above, so attributes set by those
        // defaults are included.
        setLineModTypes(oEnv,oOrderHeader,oOrderLine);

        //set the DS Product line's modType
        if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS")
                    && oOrderLine.getProductLineAssociationList() != null) {

                // A delivery line recomputes the mod types of its existing product lines. The DS
                // pass runs after the PROD pass, so changes the service pass made on those product
                // lines are still recorded.
                for(Iterator i = oOrderLine.getProductLineAssociationList().iterator(); i.hasNext();) {
                    YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
                    YFS_Order_Line oProductLine = oProductServiceAssoc.getProductLine();
                    if(!oProductLine.isNewRecord()) {

                        setLineModTypes(oEnv,oOrderHeader,oProductLine);
                        
                    }
                }
        }

        if (oOrderLine.isNewRecord() && YFCCommon.isVoid(oOrderLine.getOrdering_UOM())){
            // A new line without an ordering UOM takes its stock UOM.
            oOrderLine.setOrdering_UOM(oOrderLine.getUom());
        }

        if (oOrderLine.hasAttributeChanged("", "MinShipByDate")
                && !oOrderLine.isNewRecord()) {
            // Minimum ship-by dates are checked only when changed on existing lines.
            YFSOrderLineValidator.getInstance().validateMinShipByDate(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.isOrderLineReservationListLoaded()){
            YFSOrderLineValidator.getInstance().validateOrderLineReservations(oEnv, oOrderHeader, oOrderLine);
        }
        
        if (oOrderLine.hasAttributeChanged("", "FirstIterationSeqNo")
                || oOrderLine.hasAttributeChanged("", "LastIterationSeqNo")) {
            // Either iteration sequence number changing triggers one check of both.
            YFSOrderLineValidator.getInstance().validateIterationSequenceChanges(oEnv, oOrderLine);
        }
        
        // If hangoffs changed - at this change level.
        if (oOrderLine.hasAnyHangoffChanged()) { 
        	// Hangoff changes without a dedicated mod type are grouped as OTHERS.
        	oOrderLine.addModType("OTHERS");
        }
        
        //Process any line charges, price awards, or price get based on the lines in the additional line price list hangoff 
        if (oOrderLine.isAdditional_Line_PriceListLoaded()) {
            YFSOrderLineValidator.getInstance().processAdditionalLinePriceAwardsForLineCharges(oEnv, oOrderLine);
        }
        
        if(YFCCommon.isVoid(oOrderLine.getIs_Eligible_For_Shipping_Discount())){
            // A void eligibility flag is copied from the item details.
            oOrderLine.setIs_Eligible_For_Shipping_Discount(oOrderLine.getItemDetails(false).getIs_Eligible_For_Shipping_Discount());
        }
        
        cat.endTimer("doOrderLineActions");
        return null;
    }

   /**********************************************************************
    * Method:   doOrderLineRelationshipActions
    * Summary:  This method is used to help determine if the ModType array
    *           should be set to ADD_LINE_RELATIONSHIP or DELETE_LINE_RELATIONSHIP
    *           Note that it cannot be determined whether a <OrderLineRelationship>
    *           is a Bundle or a Container, so to err on the safe side, those
    *           relationships are handled here as well
    *
    *********************************************************************/
   private void doOrderLineRelationshipActions(YFSContext oEnv,
                                               YFS_Order_Header oOrderHeader,
                                               YFS_Order_Line oOrderLine)
   {
      cat.debug("------------  entered doOrderLineRelationshipActions --------------------");

      // Live and deleted relationships are combined so a line can pick up both ADD and DELETE mod
      // types in one scan. The whole list is scanned for each line visited.
      List oTempList = new ArrayList();
      if (oOrderHeader.getOrderLineRelationshipList() != null
            && oOrderHeader.getOrderLineRelationshipList().size() > 0)
      {
         oTempList.addAll(oOrderHeader.getOrderLineRelationshipList());
      }
      if (oOrderHeader.getDeletedOrderLineRelationshipList() != null
            && oOrderHeader.getDeletedOrderLineRelationshipList().size() > 0)
      {
         oTempList.addAll(oOrderHeader.getDeletedOrderLineRelationshipList());
      }

      Iterator i = oTempList.iterator();

      while (i.hasNext())
      {
         YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship)i.next();
         // A relationship counts for this line whether the line is its parent or its child, so
         // both ends of a new relationship record ADD_LINE_RELATIONSHIP.
         if (YFCCommon.equals(oOrderLine.getOrder_Line_Key(), oOrderLineRel.getParent_Order_Line_Key())
               || YFCCommon.equals(oOrderLine.getOrder_Line_Key(), oOrderLineRel.getChild_Order_Line_Key()))
         {
            if (oOrderLineRel.isNewRecord())
            {
               oOrderLine.addModType("ADD_LINE_RELATIONSHIP");
            }

            if (YFCCommon.equals(oOrderLineRel.getDBAction(), "Delete"))
            {
               oOrderLine.addModType("DELETE_LINE_RELATIONSHIP");
            }
         }
      }
   }

   private boolean hasOptionPriceChanged(YFS_Order_Line oOrderLine)
   {
      boolean bOptionPriceChanged = false;
      // Unloaded options count as unchanged.
      if(!oOrderLine.isOrderLineOptionListLoaded()){
    	  return bOptionPriceChanged;
      }
      List colOrderLineOption = oOrderLine.getOrderLineOptionList();
      if (colOrderLineOption != null)
      {
         for (int i1 = 0; i1 < colOrderLineOption.size(); i1++)
         {
            YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option)colOrderLineOption.get(i1);
            // Stops at the first option being removed or with a changed option price.
            if (YFCCommon.equals(oLineOption.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
                  || oLineOption.hasAttributeChanged("", "OptionPrice"))
            {
               bOptionPriceChanged = true;
               break;
            }
         }
      }
      return bOptionPriceChanged;
   }

   /**
    *  Evaluate operations after a line has been processed.
    */
   @Override
   protected Object finishOrderLineActions(YFSContext oEnv,
                                           Object oPassThrough,
                                           YFS_Order_Header oOrderHeader,
                                           YFS_Order_Line oOrderLine,
                                           Object parentRetVal,
                                           Object startRetVal,
                                           YFCElement template)
   {
      cat.beginTimer("finishOrderLineActions");

      /*
      * if a line's price is not locked and one of the Price attributes for a line has
      * changed,
      * call the pricing engine if the new pricing engine is not used.
      */
      if(OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrderHeader, oOrderLine)){
         // Repricing through the older engine happens only when price calculation is required,
         // some price input changed, and the line price is not locked. Lines received as
         // components are excluded as well, and the deprecated engine must be in use; otherwise
         // nothing here reprices.
         if(  (oOrderHeader.priceAttrChanged()
               || oOrderLine.priceAttrChanged()
               || oOrderLine.isQuantityCanceled()
               || oOrderLine.isQuantityAdded("")
               || draftConfirmationNeedsReprice(oEnv, oOrderHeader)
               ||
               //if ItemID or UOM changes, the line prices are recomputed
               oOrderLine.hasAttributeChanged("", "ItemID")
               || oOrderLine.hasAttributeChanged("", "UnitOfMeasure")
               )
              && !YFCCommon.equals(oOrderLine.getIs_Price_Locked(), "Y"))
          {
            cat.debug("before calling YFSPrice.determinePriceForLine");
            if(!YFCCommon.equals(oOrderLine.getReceived_As_Components(), "Y"))
            {
               if(OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)){
            	   YFSPrice.determinePriceForLine(oEnv, oOrderHeader, oOrderLine);
               }
            }
         }
      }
      if (cat.isDebugEnabled())
      {
         cat.debug("oOrderLine.getAction() : " + oOrderLine.getAction());
         cat.debug("oOrderHeader.getAction() : " + oOrderHeader.getAction());
      }
      // Segment and segment type are set only for new lines on orders without a chain type.
      if (oOrderLine.isNewRecord() && YFCCommon.isVoid(oOrderHeader.getChain_Type()))
      {
         YFSOrderLineValidator.getInstance().validateAndSetSegmentAndSegmentType(oEnv, oOrderLine, oOrderHeader);

      }

      cat.endTimer("finishOrderLineActions");

      return null;
   }

   /**
    *  Reprices a line and applies its changed charges and taxes.
    */
   public void finishOrderLineRepricingActions(YFSContext oEnv,
         YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, boolean bRevalidateCharges)
   {
      // Called for each potentially modified line by finishOrderRepricingActions.
      // bRevalidateCharges decides whether the line award, charge and tax walks are repeated.
      cat.beginTimer("finishOrderLineRepricingActions");
      boolean lineTaxRecomputaionRequiredFlag = false;

      // The tax flag is set only when the ship-to key changed. Both person infos missing gives
      // false, only the old one missing gives true, only the new one missing gives false, and both
      // present are compared field by field.
      if(oOrderLine.hasShipToKeyChanged())
      {
         if(!oOrderLine.isNewRecord() && oOrderLine
               .hasAttributeChanged("", "ShipToKey"))
         {
            oOrderLine.addModType("SHIPTO");
         }

         // compare the old ship to info with the new ship to info and set
         // lineTaxRecomputaionRequiredFlag to true only if a few fields have changed..
         String sOldShipToKey = (String)oOrderLine.getOldValue("ShipToKey");

         YFS_Person_Info oldPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv, sOldShipToKey, YFS_Order_Line.getTableCode());
         YFS_Person_Info currentPersonInfo = oOrderLine.getShipTo(oEnv, false); // i.e. even if it is locked,
                                                                                // retrieve a READ only copy
         if (YFCCommon.isVoid(oldPersonInfo)
         || YFCCommon.isVoid(currentPersonInfo))
         {
             lineTaxRecomputaionRequiredFlag = YFCCommon.isVoid(oldPersonInfo) && !YFCCommon.isVoid(currentPersonInfo);
         }
         else
         {
            lineTaxRecomputaionRequiredFlag = shouldTaxbeRecalculated(oldPersonInfo,currentPersonInfo);
         }
      }

      // Pricing entitlements are checked for new lines or item/UOM changes, so fees and charges
      // come from the pricing rules for the new item.
      if(oOrderLine.hasAttributeChanged("", "ItemID")
         || oOrderLine.hasAttributeChanged("", "UnitOfMeasure")
         //detect new order lines also here
         || oOrderLine.isNewRecord()
         )
      {
         //when ItemID/UOM changes, we need to use pricing rules to get fees/charges
         YFSOrderLineValidator.getInstance()
            .validatePricingEntitlementDetails(oEnv, oOrderHeader, oOrderLine, false);
      }

      // re-validate the award, charge and tax operations for the line
      if (bRevalidateCharges)
      {
         // Repeats the line award, charge and tax walks, so their hooks see the changes made by
         // repricing.
         iteratorLineAwardActions(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
         iteratorLineCharges(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
         iteratorLineTaxes(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
      }

      // Blocks price changes on a fully invoiced line. For example, a line of 5 with all 5
      // invoiced, whose unit price changed without a quantity change, throws OMP79_0020. This
      // applies unless the internal app flag is set, price changes after invoicing are allowed, or
      // every status quantity is cancelled.
      if((oOrderLine.priceAttrChanged()
      ||  oOrderLine.chargesChanged()
      ||  hasOptionPriceChanged(oOrderLine)
      || oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly")
      )
      && !oOrderHeader.getBooleanInternalAppFlag()
      && !oOrderHeader.isPriceChangePostInvoiceAllowed()
      && oOrderLine.getRemainingQty() <= 0.0
      && !oOrderLine.hasAttributeChanged("", "OrderedQty")
      && !oOrderLine.isNewRecord()
      && !isOrderLineCancelled(oOrderLine))
      {
         YFCException ex = new YFCException("OMP79_0020");
         ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
         ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
         ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
         throw ex;
      }
      // The named checkpoint makes this run once per change: after the flag is handled, the
      // checkpoint is created on both line and header, so the next check of that checkpoint sees
      // nothing changed.
      if (oOrderLine.hasAttributeChanged("Y.IsForInformationOnlyChangeCheckpoint", "IsLinePriceForInformationOnly"))
      {
         oOrderLine.fixPriceInfoFlagChange(oOrderHeader);
         oOrderLine.createCheckPoint("Y.IsForInformationOnlyChangeCheckpoint");
         oOrderHeader.createCheckPoint("Y.IsForInformationOnlyChangeCheckpoint");
      }

      /********************************************************************************
       * Line Charges
       *******************************************************************************/
      if((oOrderLine.chargesChanged()
      || (!YFCDoubleUtils.equals(oOrderLine.getChangedQty(""),0.0))
      || oOrderLine.hasAttributeChanged("","ActualPricingQty")
      || hasOptionPriceChanged(oOrderLine)
      || (lineTaxRecomputaionRequiredFlag)
      || (oOrderHeader.hasAttributeChanged("", "TaxExemptFlag"))
      || oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly")
      || oOrderLine.getHaveAdditionalLinePricesChanged()
      || oOrderLine.hasAttributeChanged("", "DeliveryMethod"))
      )
      {
         // Taxes are recomputed unless the caller changed them. Both ActualPricingQty and
         // InvoicedQuantity changing forces recomputation, while an InvoicedQuantity change alone
         // suppresses it.
         boolean bRecomputeTax = !oOrderLine.taxesChanged();
         if(oOrderLine.hasAttributeChanged("", "ActualPricingQty")
         && oOrderLine.hasAttributeChanged("","InvoicedQuantity"))
         {
            bRecomputeTax = true;
         }
         else if (oOrderLine.hasAttributeChanged("", "InvoicedQuantity"))
         {
            bRecomputeTax = false;
         }

         oOrderLine.applyNewCharges(oEnv, bRecomputeTax);
      }

      /********************************************************************************
       * Line Taxes
       *******************************************************************************/
      if(oOrderLine.taxesChanged())
      {
         // Explicitly changed taxes are applied after the charges, so they are applied on top of
         // the new charges.
         oOrderLine.applyNewTaxes(oEnv);
      }

      if (oOrderLine.taxesChanged()
       || oOrderLine.chargesChanged()
       || oOrderLine.priceAttrChanged()
       || oOrderLine.isQuantityCanceled()
       || oOrderLine.isQuantityAdded("")
       || oOrderLine.hasAttributeChanged("","InvoicedQuantity")
       || oOrderLine.hasAttributeChanged("","SettledQuantity"))
      {
         // Any money or quantity change that may affect settlement is handed to the pre-settlement
         // handler.
         YFSPreSettlementHandler.processLinePreSettlement(oEnv,oOrderHeader,oOrderLine);
      }

      // validate order line changes based on status
      if (!oOrderLine.isNewRecord() &&
          YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(),
                                     0.0))
      {
         // Status-based change rules apply only to existing lines with a positive quantity.
         YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus(oEnv, oOrderHeader, oOrderLine);
      }

      /******************************************
       *  handle the max mod TS for pricing rule.
       * ****************************************/
      if (YFSManageOrderUtils.shouldHandlePricingMaxModTS(oOrderHeader))
      {
         // Called only when YFSManageOrderUtils says the max mod timestamps should be handled for
         // this header.
         handlePricingMaxModTS(oEnv, oOrderHeader, oOrderLine);
      }

      cat.endTimer("finishOrderLineRepricingActions");
   }

   private void handlePricingMaxModTS(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine)
   {
      // A new line, or an order becoming large, refreshes both timestamps. Repricing triggers add
      // the input timestamp, and a pending post-pricing step adds the output one. For example, an
      // existing line needing only post-pricing refreshes only the output timestamp.
      boolean basicRefreshCond = oOrderLine.isNewRecord() || YFSManageOrderUtils.isBecomingLargeOrder(oOrderHeader);
      /** refresh the max mod TS of pricing rule input attributes.*/
      boolean refreshInputMaxModTS = basicRefreshCond || oOrderHeader.triggeredRepricing()
            || oOrderLine.triggeredRepricing() || oOrderLine.postPricingAffectedPricingInput();
      /** refresh the max mod TS of pricing rule output attributes.*/
      boolean refreshOutputMaxModTS = basicRefreshCond || oOrderLine.requiredPostPricing();

      /** fetched the internal data.*/
      if (refreshInputMaxModTS || refreshOutputMaxModTS)
      {
         OMP_Internal_Order_Data internalData = oOrderLine.getInternal_Order_Data();
         // Internal data is created on first use and linked to both header and line, so later
         // calls reuse the same record.
         if (null == internalData)
         {
            internalData = OMP_Internal_Order_Data.newInstance(oEnv);
            internalData.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
            internalData.setOrder_Header(oOrderHeader);
            internalData.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
            internalData.setOrder_Line(oOrderLine);
            oOrderLine.setInternal_Order_Data(internalData);
         }

         // Both timestamps take the same database time when both are refreshed.
         YTimestamp currentTS = oEnv.getDBDate();
         if (refreshInputMaxModTS)
         {
            internalData.setPricing_Input_Max_Modify_TS(currentTS);
         }
         if (refreshOutputMaxModTS)
         {
            internalData.setPricing_Output_Max_Modify_TS(currentTS);
         }

         /** always reset the flag triggeredRepricing*/
         oOrderLine.setTriggeredRepricing(null);
         /** always set the requiredPostPricing flag to true, and reset the
          *  pricingInputChanged.*/
         oOrderLine.setRequiredPostPricing(true);
         // After a refresh the line always needs post pricing, and its repricing trigger and
         // post-pricing input flags start clean.
         oOrderLine.setPostPricingAffectedPricingInput(false);
      }
   }

   private boolean isOrderLineCancelled(YFS_Order_Line oOrderLine)
   {
        List colStatus = oOrderLine.getStatusCollection();
        // Starts as cancelled and turns false at the first counted status with positive quantity,
        // so an empty status list counts as cancelled.
        boolean isCancelled = true;
        Iterator it = colStatus.iterator();
        while(it.hasNext())
        {
            YFS_Order_Release_Status oSt = (YFS_Order_Release_Status) it.next();
            // Qty in 9000/1400 status makes no sense
            if(!oSt.getStatus().startsWith("9000") && !oSt.getStatus().startsWith("1400"))
            {
                if(YFCDoubleUtils.greaterThan(oSt.getQuantity(), 0.0))
                    isCancelled = false;
            }
        }
        return isCancelled;
   }




   protected boolean shouldTaxbeRecalculated (YFS_Person_Info old, YFS_Person_Info current)
   {
      // Only the six address lines, country, zip code, state, city and preferred ship address are
      // compared. A ship-to that differs only in name or phone returns false and does not trigger
      // tax recomputation.
      if (YFCCommon.equals(old.getAddress_Line1(), current.getAddress_Line1()) &&
          YFCCommon.equals(old.getAddress_Line2(), current.getAddress_Line2()) &&
          YFCCommon.equals(old.getAddress_Line3(), current.getAddress_Line3()) &&
          YFCCommon.equals(old.getAddress_Line4(), current.getAddress_Line4()) &&
          YFCCommon.equals(old.getAddress_Line5(), current.getAddress_Line5()) &&
          YFCCommon.equals(old.getAddress_Line6(), current.getAddress_Line6()) &&
          YFCCommon.equals(old.getCountry(), current.getCountry()) &&
          YFCCommon.equals(old.getZip_Code(), current.getZip_Code()) &&
          YFCCommon.equals(old.getState(), current.getState()) &&
          YFCCommon.equals(old.getCity(), current.getCity()) &&
          YFCCommon.equals(old.getPreferred_Ship_Address(), current.getPreferred_Ship_Address()))
          return false;
      else
          return true;
   }

   /**
    *  Evaluate operations after the lines have been processed.
    */
   @Override
   protected Object endOrderLines(YFSContext oEnv,
                                  Object oPassThrough,
                                  YFS_Order_Header oOrderHeader,
                                  Object parentRetVal,
                                  YFCElement template)
   {
      cat.beginTimer("endOrderLines");
      // The graph pass runs first because it can change ordered quantities through bundle
      // propagation, which the status checks below then see.
      AnalyzeGraphAndSetLineAttributes(oEnv, oOrderHeader);

       // Collects transactional line ids from new or changed lines only. Two new lines both given
       // id T1 fail on the second with OMP10077.
       List colTransactionalLineId = new ArrayList();

      for (Iterator i = oOrderHeader.getPotentiallyModifiedLines().iterator();
            i.hasNext(); )
      {
         YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
         if (oOrderLine.isNewRecord() || oOrderLine.hasObjectChanged())
         {
            // Status rules apply to existing lines with a positive quantity, and to lines whose
            // pipeline changed even at zero quantity.
            if (!oOrderLine.isNewRecord()
             && (YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(),
                                            0.0)
              || oOrderLine.getModTypeSet().contains("CHANGE_PIPELINE")))
            {
               YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus(oEnv, oOrderHeader, oOrderLine);
            }
            // a transactional line id may appear on only one line of the order
            if(!YFCCommon.isVoid(oOrderLine.getTransactional_Line_Id()))
            {
                if(colTransactionalLineId.contains(oOrderLine.getTransactional_Line_Id()))
                {
                    YFCException ex = new YFCException("OMP10077");
                    ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
                    ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                    throw ex;
                }
                else
                {
                    colTransactionalLineId.add(oOrderLine.getTransactional_Line_Id());
                }
            }
            // Answer sets are handled only for new or changed lines.
            handleAnswerSets(oEnv, oOrderHeader, oOrderLine);
         }
      }

      // Runs after the line loop so work orders are flagged from the final line state.
      synchFlaggedWorkOrders(oOrderHeader);

      checkIfNodeChangedForScheduledLines(oEnv, oOrderHeader);

      // Maximum quantity structures are checked last, after any quantity change made above.
      doMaxQuantityStructActions(oEnv, oOrderHeader);

      cat.endTimer("endOrderLines");
      return null;
   }

   protected void doMaxQuantityStructActions(YFSContext oEnv, YFS_Order_Header oOrderHeader)
   {
      if(oOrderHeader.performOverrideValidations())
      {
         // Uses the same three draft cases as doManagerOverridesLineActions: saving a draft under
         // the rule, confirming a draft without it, or any non-draft order.
         boolean bValidateDraftOrder = "Y".equals(oOrderHeader.getOrderRule(oEnv, "VALIDATE_DRAFT_ORDER"));
         /**
          * Max qty validations are allowed on Draft order if the rule is used.
          */
         boolean bExecuteNormalValidations = (oOrderHeader.isDraftOrder() && bValidateDraftOrder && !oOrderHeader.draftBeingConfirmed() //While saving a draft order, normal behaviour must be retained
                                             || (!bValidateDraftOrder && oOrderHeader.draftBeingConfirmed())//Normal Confirmation flow
                                             || (!oOrderHeader.isDraftOrder()) //Normal manage flow
               );

         if(bExecuteNormalValidations)
         {
            for(YFS_Order_Line oOrderLine : oOrderHeader.getOrderLineList())
            {
               // Runs on every order line, not only changed ones; false is passed as the third
               // argument.
               YFSOrderLineValidator.getInstance().doMgrOverMaxQtyStructActions(oEnv, oOrderHeader, false, oOrderLine, bValidateDraftOrder);
            }
         }
      }
   }

   private void handleAnswerSets(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
   {
       // The old key comes from the line's recorded old ship-to and the new key from the current
       // ship-to address, which may be null.
       String sOldShipTo = oLine.getOldShipToKey();
       String sShipTo =
           oLine.getShipToAddress() == null ? null : oLine.getShipToAddress()
               .getPerson_Info_Key();
       if (cat.isDebugEnabled())
       {
           cat.debug("%%%%%%%%%% OLD PERSON INFO SHIP TO KEY: " + sOldShipTo);
           cat.debug("%%%%%%%%%% NEW PERSON INFO SHIP TO KEY: " + sShipTo);
       }
       // Answer sets move to the new address only when the ship-to key changed and the line
       // retains answer sets.
       if (oLine.hasAttributeChanged("", "ShipToKey")
           && YFCCommon.equals("Y", oLine.getRetain_Answer_Sets()))
       {
           cat.debug("RETAIN ANSWER SET for orderLine is on && SHIPTO has changed");
           OMPAnswerSetUtil.retainAnswerSets(oEnv, oOrder, sOldShipTo, sShipTo);
       }

       YFS_Customer oCustomer = oLine.getCustomer();
       if (oLine.hasAttributeChanged("", "ShipToID"))
       {
           // A changed ShipToID copies the customer's answer-set address onto the new ship-to key.
           OMPAnswerSetUtil.copyAnswerSetAddressFromCustomer(
             oEnv,
             oOrder,
             oCustomer,
             sShipTo);
       }
   }

   private void synchFlaggedWorkOrders(YFS_Order_Header oOrderHeader)
   {
      for (Iterator i = oOrderHeader.getOrderLineList().iterator();
            i.hasNext(); )
      {
         YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
         // Only lines in a work order are looked at.
         if (YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()))
         {
            continue;
         }
         YFS_Work_Order oWorkOrder = oOrderLine.getCurrentWorkOrder();

         // Marks the work order as modified by the order when changed answers require a capacity
         // update.
         if (oOrderLine.isUpdateRequiredForCapacityCalculationDueToAnswersChange())
         {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
         }
      }
   }

   // a scheduled line may not change its ship node when lines ship from a single node
   private void checkIfNodeChangedForScheduledLines(YFSContext oEnv, YFS_Order_Header oOrderHeader)
   {
      // Applies only to orders whose lines ship from a single node.
      boolean bSingleNode = oOrderHeader.isLineShipFromSingleNode(oEnv);
      if(!bSingleNode)
         return;

      for (Iterator i = oOrderHeader.getPotentiallyModifiedLines().iterator();
            i.hasNext(); )
      {
         YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
         // An existing scheduled line whose ship node changed is rejected, unless scheduling
         // itself marked the change with NodeChangedBySchedule.
         if (!oOrderLine.isNewRecord()
               && oOrderLine.hasAttributeChanged("", "ShipNode")
               && oOrderLine.isScheduled(oEnv)
               && YFCCommon.isVoid(oOrderLine.getAttribute("NodeChangedBySchedule")))
         {
            YFCException ex = new YFCException("OMP11039_55SP1");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("ShipLineFromSingleNode", String.valueOf(bSingleNode));
            ex.setAttribute("ShipNode", oOrderLine.getShipnode_Key());
            ex.setAttribute("OldShipNode", (String)oOrderLine.getOldValue("", "ShipNode"));
            throw ex;
         }
      }
   }
	private void AnalyzeGraphAndSetLineAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader){
		cat.beginTimer("AnalyzeGraphAndSetLineAttributes");
		// The relationship graph is built only when line relationships changed, and is used only
		// to reject circular relationships.
		if (oOrderHeader.isOrderLineRelationshipChanged()) {
			YFSOrderRelGraph oGraph = YFSOrderGraphUtil.getOrderRelGraph(oEnv, oOrderHeader.getOrderLineList(),oOrderHeader, new YFSOrderRelGraph());
			Collection oRelNodeList = oGraph.getNodes();
			Iterator i = oRelNodeList.iterator();
			while (i.hasNext()) {
				YFSOrderRelGraphNode oNode = (YFSOrderRelGraphNode) i.next();
				YFS_Order_Line oLine = oNode.getOrderLine();
		        YFSOrderLineValidator.getInstance().checkOrderRelCircularDependency(oEnv, oLine, oGraph);
			}
		}
		// The dependency graph covers every order line, not only the changed ones, since dates and
		// sequencing depend on related lines too.
		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrderHeader.getOrderLineList(),oOrderHeader, new YFSOrderGraph(),null,true);
		List nullList = null;
		Collection oNodeList = graph.getNodes();
		Iterator i = oNodeList.iterator();
		while (i.hasNext()) {
			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
			YFS_Order_Line oLine = oNode.getOrderLine();
			YFSOrderLineValidator.getInstance().setCannotCompleteBeforeAndAfterDates(oEnv, oLine, oNode);
			YFSOrderLineValidator.getInstance().setWaitForSeqLineFlag(oEnv, oLine, oNode);
			YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv, oLine, graph);
		}
		// Reuses this graph for bundle quantity propagation.
		setBundleQuantities(oEnv, oOrderHeader, graph);
		cat.endTimer("AnalyzeGraphAndSetLineAttributes");
	}
	@Override
	protected Object finishOrderHeaderActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,YFCElement template)  {
		cat.debug("<----------------- begin finishOrderHeaderActions -------------------------->");
		// Runs with false as the API-mode flag; the returned result is not used here.
		validateOrderQuantityLimit(oEnv,oOrderHeader,false);
		// If the order is new or if the order is being confirmed, we have to
		// set the currency conversion factor
		if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed()) {
			// Conversion rates are fixed when an order is created or a draft is confirmed.
			YFSOrderValidator.getInstance().setConversionRate(oEnv, oOrderHeader);
		}
		cat.debug("Doing checks for ReturnByGiftRecipient");
		if (oOrderHeader.isReturn()
				&& YFCCommon.equals("Y", oOrderHeader.getReturn_By_Gift_Recipient())) {
			cat.debug("Doing ship to check");
			// Return orders made by a gift recipient must also pass the ship-to rule.
			YFSOrderValidator.getInstance().validateShipToForReturnByGiftRecipient(oEnv, oOrderHeader);
		}
		// Header has changed, so check for validation.
		if (!oOrderHeader.isNewRecord()) {
			// Header changes on an existing order must be allowed by its status.
			YFSManageOrderUtils.validateOrderHeaderChangesBasedOnStatus(oEnv, oOrderHeader);
		}
		if (oOrderHeader.isNewRecord()) {
			// Mod types added to a new header during the walk are cleared here, since a new order
			// reports none; its adjustment invoice is marked not pending.
			oOrderHeader.setModTypeSet(null);
			oOrderHeader.setAdjustment_Invoice_Pending("N");
		}
		// Runs last, so it sees every date change made during the walk.
		analyzeDependencyOnDateChange(oEnv, oOrderHeader);
		cat.debug("<----------------- end finishOrderHeaderActions -------------------------->");
		return null;
	}
	public void finishOrderRepricingActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean bRevalidateCharges,boolean bIsOrderRepricingReqd, boolean bInquiryMode) {
		cat.beginTimer("finishOrderRepricingActions");		
		// For a new order, isHeaderTaxesElemPassed set to Boolean.FALSE means the caller sent no
		// HeaderTaxes element, so taxes are recalculated.
		boolean headerTaxRecomputaionRequiredFlag=false;
		Object attrHeaderTaxesPassed=oOrderHeader.getAttribute("isHeaderTaxesElemPassed");
		//If its a new order and "HeaderTaxes" elems is not passed, taxes shud be re-calculated.
		if((oOrderHeader.isNewRecord())&& attrHeaderTaxesPassed!=null && Boolean.FALSE==attrHeaderTaxesPassed){
			headerTaxRecomputaionRequiredFlag=true;
		}
		//Check if ShipToKey is changed and if ShipTo is changed, check if taxes should be recalculated. 
		if((!headerTaxRecomputaionRequiredFlag) && oOrderHeader.hasAttributeChanged("","ShipToKey")){
			// Only reached when the flag is still false. Unlike the line version, a missing old or
			// new address here leaves the flag false.
			String sOldShipToKey=(String)oOrderHeader.getOldValue("ShipToKey");
			YFS_Person_Info oldPersonInfo=YSCFactory.getInstance().getPersonInfo(oEnv, sOldShipToKey,YFS_Order_Header.getTableCode());
			YFS_Person_Info currentPersonInfo=oOrderHeader.getShipTo(oEnv, false);
			if(!(YFCCommon.isVoid(oldPersonInfo)||YFCCommon.isVoid(currentPersonInfo))){				
				headerTaxRecomputaionRequiredFlag=shouldTaxbeRecalculated(oldPersonInfo,currentPersonInfo);
			}
		}
		boolean recalculateTax = false;
		// An unloaded header tax list means the caller sent no taxes, so they are recomputed by
		// default.
		if (!oOrderHeader.isHeaderTaxBreakupListLoaded()) {
		    recalculateTax = true;
		}
		// Lines are repriced first, so header charges and taxes are computed from the updated
		// lines.
		Collection<YFS_Order_Line> col = oOrderHeader.getPotentiallyModifiedLines();
		for (YFS_Order_Line oOrderLine : col) {
			finishOrderLineRepricingActions(oEnv, oOrderHeader, oOrderLine, bRevalidateCharges);
		}
		// The repricing trigger is reset once every line has been handled.
		oOrderHeader.setTriggeredRepricing(false);
		if (bRevalidateCharges) {
			// Repeats the header award, charge and tax walks, with charges before taxes so
			// doHeaderTaxActions can read the header-charge flag.
			iteratorPromotionAwards(oEnv, null, oOrderHeader, null, null, false);
			iteratorHeaderCharges(oEnv, null, oOrderHeader, null, null, false);
			iteratorHeaderTaxes(oEnv, null, oOrderHeader, null, null, false);
		}
		// When charges are revalidated, tax recomputation is switched off if the caller changed
		// taxes directly. For example, with bRevalidateCharges false and taxes loaded, charges
		// apply without recomputing tax.
		if (oOrderHeader.chargesChanged() || headerTaxRecomputaionRequiredFlag || (!oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeChanged("","TaxExemptFlag"))) {
			if (bRevalidateCharges) {
				recalculateTax = !oOrderHeader.taxesChanged();
			}
			oOrderHeader.applyNewCharges(oEnv, recalculateTax);
		}
		if (oOrderHeader.taxesChanged()) {
			oOrderHeader.applyNewTaxes(oEnv);
		}
		// The settled amount was reset to zero per filter in doOrderHeaderActions, so any non-zero
		// total here was built up during this pass.
		if (oOrderHeader.getChangeInSettledAmt(null) != 0) {
			YFSPreSettlementHandler.logPaymentRequest(oEnv, oOrderHeader, oOrderHeader.getChangeInSettledAmt(null));
		}
		if (!oOrderHeader.isPaymentStatusSet()) {
			// Payment status is derived only when no step has set it already.
			YFSManageOrderUtils.setPaymentStatusOfOrder(oEnv, oOrderHeader,bIsOrderRepricingReqd);
		}
		// Pending-transfer and exchange handling are skipped in inquiry mode and while changes are
		// pending.
		if (!bInquiryMode && !oOrderHeader.isPendingChangeOnOrder()) {
			YFSManageOrderUtils.resolvePaymentExceptionIfReqd(oEnv, oOrderHeader);
            cat.debug("oOrderHeader.getPayment_Status(): %s", oOrderHeader.getPayment_Status());
            if (oOrderHeader.isExchangeOrder()) {
				String sDisassociateReturnAndExchange = YFSPaymentCommon.shouldDisassociatePaymentOfReturnAndExchange(oEnv, oOrderHeader);
				// Pending transfer in is set from the not yet invoiced amount of the return order.
				if (oOrderHeader.isNewRecord()) {
					// A new exchange takes the return's uninvoiced total as pending transfer in.
					// For example, a return total of 100 with 30 invoiced gives 70; an advanced
					// exchange whose payment is disassociated is skipped.
					if ( !oOrderHeader.isExchangeOrderAdvancedPP() || (!YFCCommon.equals(sDisassociateReturnAndExchange, "Y"))) {
						oOrderHeader.setPending_Transfer_In((oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount()));
					}
				} else if (YFCCommon.equals(sDisassociateReturnAndExchange, "Y") && oOrderHeader.hasAttributeChanged("", "ExchangeType")) {
						// With disassociated payment, switching to ADVANCED_PP clears the pending
						// transfer, and switching away from it restores the uninvoiced return
						// total.
						if (YFCCommon.equals(oOrderHeader.getExchange_Type(), "ADVANCED_PP")) {
							oOrderHeader.setPending_Transfer_In(0d);
						} else if (YFCCommon.equals(oOrderHeader.getOldValue("ExchangeType"), "ADVANCED_PP")) {
					        oOrderHeader.setPending_Transfer_In((oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount()));
					         }
				}                  
				 else if(oOrderHeader.hasAttributeChanged("", "ExchangeType") && YFCCommon.equals("ADVANCED_PP", oOrderHeader.getOldValue("", "ExchangeType"))){
				    // Without disassociation, leaving ADVANCED_PP also restores the uninvoiced
				    // return total.
				    oOrderHeader.setPending_Transfer_In((oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount()));
				}                          
			}
			// The named checkpoint makes each total change apply once: after
			// changePendingTransferIn it is created again, so a later pass does not add the same
			// difference twice.
			if (oOrderHeader.isReturn() && oOrderHeader.hasAttributeChanged("Y.OrderHeaderTotalMountCheckpoint", "TotalAmount")) {
					// change in pending transfer in based on TotalAmount
					changePendingTransferIn(oEnv, oOrderHeader);
					oOrderHeader.createCheckPoint("Y.OrderHeaderTotalMountCheckpoint");
			}
		}
		// System hold types are applied only on a committed, non-inquiry pass; with pending
		// changes the pending-change holds are used instead.
		if (!oOrderHeader.isPendingChangeOnOrder() && !bInquiryMode) {
			YFSOrderHoldTypeManager.setSystemHoldTypeListOnOrder(oEnv, oOrderHeader);
		}else{
			YFSOrderHoldTypeUtils.setHoldTypeForPendingChanges(oEnv, oOrderHeader);
		}
		YFSOrderTagManager.setTagsOnOrder(oEnv, oOrderHeader);
		// The header hold flag is updated after both hold types and tags are set.
		YFSOrderHoldTypeUtils.updateOrderHoldFlag(oEnv, oOrderHeader);
		if (!oOrderHeader.isPendingChangeOnOrder() && !bInquiryMode) {
			// Adjustment invoices are considered only for existing non-draft orders that some
			// charge or tax hook flagged.
			if (!YFCCommon.equals(oOrderHeader.getDraft_Order_Flag(), "Y") && !oOrderHeader.isNewRecord() && oOrderHeader.getConsiderAdjustInvoice()) {
				createAdjustmentInvoiceIfRequired(oEnv, oOrderHeader);
			}
			// Bundle parent invoices are checked on every committed, non-inquiry pass.
			createInvoiceForBundleParentIfRequired(oEnv, oOrderHeader);
		}
		// Header has changed, so check for validation.
		if (!oOrderHeader.isNewRecord()) {
			YFSManageOrderUtils.validateOrderHeaderChangesBasedOnStatus(oEnv,oOrderHeader);
		}
		// If the order is new or if the order is being confirmed, we have to
		// set the currency conversion factor
		if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed()) {
			YFSOrderValidator.getInstance().setConversionRate(oEnv,oOrderHeader);
		}

		// Process the override at order header level.
		Double dOldManualPercentage =(Double) oOrderHeader.getOldValue("ManualDiscountPercentage");
		if (cat.isDebugEnabled()) {
			cat.debug("Old ManualDiscountPercentage = " + dOldManualPercentage);
		}
		if (oOrderHeader.isQuote()
				&& YFSManageOrderUtils.requiresRecommendedLineSpecialProcessing(oOrderHeader)
				&& dOldManualPercentage != null) {
			oOrderHeader.getPriceDataForOrderAndLines(oEnv, true, null);
			if (YFCDoubleUtils.greaterThan(oOrderHeader.getManual_Discount_Percentage(), dOldManualPercentage)) {
				YFCException ex = new YFCException("OMP90_0013");
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Code());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("Attribute", "ManualDiscountPercentage");
				ex.setAttribute("OldValue", dOldManualPercentage.toString());
				ex.setAttribute("NewValue", String.valueOf(oOrderHeader.getManual_Discount_Percentage()));
				throw ex;
			}
		}
		// Check for discount percentage, tax exempt at order level
		doManagerOverridesLineActions(oEnv, oOrderHeader);
		// Checked only when override validations apply, the header changed and no draft is being
		// confirmed.
		if (oOrderHeader.performOverrideValidations() && oOrderHeader.hasChanged() && !oOrderHeader.draftBeingConfirmed()) {
			YFSOrderValidator.validateNegativeOrderTotal(oEnv, oOrderHeader);
		}
		// check order total
		if (oOrderHeader.performOverrideValidations() && oOrderHeader.hasChanged() && !oOrderHeader.draftBeingConfirmed()) {
			YFSOrderValidator.validateNegativeOrderTotal(oEnv, oOrderHeader);
		}
		
		// Resolve payment methods waiting on a call for authorization
		YFSPaymentCommon.processCallForAuthToResolve(oEnv, oOrderHeader);
		
		// Validate payment limits when required or when the order is repriced
		if (YFSPaymentCommon.isPaymentValidationRequired(oEnv, oOrderHeader, oOrderHeader.getPaymentMethodList()) || bIsOrderRepricingReqd)
		{
			// Payment limits are rechecked whenever validation is required or a reprice was
			// requested.
			YFSPaymentCommon.processPaymentValidations(oEnv, oOrderHeader);
		}
		
		// Validates Planned Refund amount
		YFSPaymentUtils.validatePlannedRefundAmount(oEnv, oOrderHeader);
		
		cat.endTimer("finishOrderRepricingActions");
	}
	
	private void setKitLineModTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader,YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKit) {
		// New lines and internal app calls are not restricted here; this method records no mod
		// types and only rejects.
		if (oOrderLine.isNewRecord() || oOrderHeader.getBooleanInternalAppFlag()) {
			return;
		} else {
			if (oKit.isNewRecord()) {
				// An existing line may not receive new kit lines; YFS10436 names the line.
				YFCException ex = new YFCException("YFS10436");
				ex.setAttribute("OrderLineKey", oKit.getOrder_Line_Key());
				throw ex;
			}
			if (oKit.getChangedAttributes().length > 0) {
				String[] changedAttrs =oKit.getChangedAttributes();
				for (int j = 0; j < changedAttrs.length; j++) {
					String name = changedAttrs[j];
					// A change to any prevented kit line field is rejected with YFS10415 at the
					// ORDER_LINE level.
					if (oKit.isPreventedField(name)) {
						YFCException ex = new YFCException("YFS10415");
						ex.setAttribute("Name", name);
						ex.setAttribute("ModificationLevel", "ORDER_LINE");
						throw ex;
					}
				}
			}
		}
	}
	protected void setLineModTypes(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		cat.beginTimer("setLineModTypes");

		if (!oOrderLine.isNewRecord()) {
			// Each changed attribute of an existing line is mapped to a mod type.
			// TranDiscrepancyQty, SplitQty and ActualPricingQty never count, nor does PricingUOM
			// on draft orders.
			String[] changedAttrs = oOrderLine.getChangedAttributes();
			String modTypeName = "";
			for (int i = 0; i < changedAttrs.length; i++) {
				String name = changedAttrs[i];
				if (cat.isDebugEnabled()) {
					cat.debug("changed Attributes:" + name+ ":LineKey:"+ oOrderLine.getOrder_Line_Key());
				}
				if ( 
						oOrderLine.hasAttributeChanged("",name)
					&& !YFCUtils.equals(name,"TranDiscrepancyQty")
					&& !YFCUtils.equals(name,"SplitQty")
					&& !YFCUtils.equals(name,"ActualPricingQty")&& 
					(!YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(),"Y")|| 
						!YFCUtils.equals(name,"PricingUOM")
					))  {
					// An attribute set again to its old value is skipped. For example, an
					// OrderedQty of 5 set to 5 adds no mod type.
					if (oOrderLine.getOldValue(name) != null) {
						if (YFCCommon.equals(oOrderLine.getOldValue(name),oOrderLine.getValue(name))) {
							if (cat.isDebugEnabled()) {
								cat.debug("%%%% PROPERTY:" + name+ ":OLD:" + oOrderLine.getOldValue(name)+ ":new:"+ oOrderLine.getValue(name));
							}
							continue;
						}
					}
					if (YFS_Order_LineImpl.isVirtual(name)) {
						continue;
					}
					// Attributes whose mod type cannot be determined, and six system-maintained
					// attributes, are skipped; a void mod type name adds nothing.
					if (YFSOrderLineValidator.getInstance().canModificationTypeBeDetermined(oEnv,oOrderHeader, oOrderLine,name)
							&& !YFCUtils.equals(name,"ApptStatus")
							&& !YFCUtils.equals(name,"WaitForSeqLine")
							&& !YFCUtils.equals(name,"ReservationID")
							&& !YFCUtils.equals(name,"IsStandaloneService")
							&& !YFCUtils.equals(name,"CannotCompleteBeforeDate")
							&& !YFCUtils.equals(name,"CannotCompleteAfterDate")) {
						modTypeName = oOrderLine.getModTypeName(name);
						if (cat.isDebugEnabled()) {
							cat.debug("<--&&&&&--------- CALLING ADDMOD TYPE*********** ------------->:" + modTypeName + ":ATTR:"+ name);
						}
						if (!YFCCommon.isVoid(modTypeName)) {
							oOrderLine.addModType(modTypeName);
						}
					}
				}
			}
		} else {
			// A new line is recorded on the header as ADD_LINE, and its own mod type set is
			// cleared.
			oOrderHeader.addModType("ADD_LINE");
			oOrderLine.setModTypeSet(null);
		}

		// If the action of the order header is CANCEL
		if (YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)) {
			// A CANCEL action on the header is copied to each line this method processes.
			oOrderLine.setAction("CANCEL");
		}
		cat.endTimer("setLineModTypes");

	}
	
	/**
	 * Adds header modification types for the changed attributes of an existing,
	 * non-draft-confirming order and checks changes of the buyer and seller
	 * organizations.
	 */
	private void setHeaderModTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		if ( oOrderHeader.isNewRecord() ) {
			return;
		}
		if ( oOrderHeader.draftBeingConfirmed()) {
			return;
		}
		String[] changedAttrs = oOrderHeader.getChangedAttributes();
		String name;
		String modTypeName = "";
		for ( int i=0; i < changedAttrs.length; i++ ) {
			name = changedAttrs[i];
			//Buyer and seller organization changes are checked only for non-draft orders.
			if (!YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(), "Y")) {
				if ( YFCUtils.equals(name, "SellerOrganizationCode")) {
					// The seller checks apply only when the document type requires seller
					// inventory updates.
					boolean bSellerInventoryUpdateRequired = oOrderHeader.getDocument().sellerInventoryUpdateRequried();
					if (cat.isDebugEnabled()) {
						cat.debug("DocumentType : " + oOrderHeader.getDocument_Type() + " bSellerInventoryUpdateRequired : " + bSellerInventoryUpdateRequired);
					}
					if(bSellerInventoryUpdateRequired) {
						// An old seller that requires inventory updates cannot be replaced. A void
						// old seller returns false from inventoryUpdatesRequired and so passes.
						boolean bUpdatesRequiredForOldSeller = inventoryUpdatesRequired(oEnv, (String)oOrderHeader.getOldValue(name));
						if (bUpdatesRequiredForOldSeller) {
							YFCException ex= new YFCException(
									"YFS10369");
							ex.setAttribute("More Info", "Seller organization should not require inventory updates.");
							ex.setAttribute("Name", name);  
							ex.setAttribute("ModificationLevel", "ORDER");
							ex.setAttribute(name, (String)oOrderHeader.getOldValue(name));
							throw ex;
						}
						
						// both new and old seller org should not require inventory updates
						String sNewSellerOrg = (String)oOrderHeader.getValue(name);
						boolean bUpdatesRequiredForNewSeller = inventoryUpdatesRequired(oEnv, sNewSellerOrg);
						
						// new seller org must also be given
						if ( bUpdatesRequiredForNewSeller || YFCUtils.isVoid(sNewSellerOrg)) {
							YFCException ex= new YFCException(
									"YFS10369");
							ex.setAttribute("More Info", "Seller organization should not require inventory updates.");
							ex.setAttribute("Name", name); 
							ex.setAttribute("ModificationLevel", "ORDER");
							ex.setAttribute(name, sNewSellerOrg);
							throw ex;
						}
					}
					// Any seller change turns off the default template.
					oOrderHeader.setDefault_Template("N");
				}
				
				// check Buyer Organization
				if ( YFCUtils.equals(name, "BuyerOrganizationCode")) {
					// Buyer changes follow the seller rules, but without the document-type
					// condition.
					boolean bUpdatesRequiredForOldBuyer = inventoryUpdatesRequired(oEnv, (String)oOrderHeader.getOldValue(name));
					if (bUpdatesRequiredForOldBuyer) {
						YFCException ex= new YFCException(
								"YFS10368");
						ex.setAttribute("More Info", "Buyer organization should not require inventory updates."); 
						ex.setAttribute("Name", name); 
						ex.setAttribute("ModificationLevel", "ORDER");
						ex.setAttribute(name, (String)oOrderHeader.getOldValue(name));
						throw ex;
					}
					
					// both new and old buyer org should not require inventory updates
					String sNewBuyerOrg = (String)oOrderHeader.getValue(name);
					boolean bUpdatesRequiredForNewBuyer = inventoryUpdatesRequired(oEnv, sNewBuyerOrg);
					
					// new buyer org must also be given
					if ( bUpdatesRequiredForNewBuyer || YFCUtils.isVoid(sNewBuyerOrg)) {
						YFCException ex= new YFCException(
								"YFS10368");
						ex.setAttribute("More Info", "Buyer organization should not require inventory updates."); 
						ex.setAttribute("Name", name); 
						ex.setAttribute("ModificationLevel", "ORDER");
						ex.setAttribute(name, sNewBuyerOrg);
						throw ex;
					}
					oOrderHeader.setDefault_Template("N");
				}
			}
			
			// Skip virtual attributes and those whose modification type
			// the validator cannot determine.
			if ( !YFS_Order_HeaderImpl.isVirtual(name) &&
					YFSOrderValidator.getInstance().
						canModificationTypeBeDetermined(oEnv, 
							oOrderHeader, name)) {
			
				// Virtual attributes and those the validator cannot map are skipped; a void mod
				// type name adds nothing.
				modTypeName = oOrderHeader.getModTypeName(name);
				if ( !YFCCommon.isVoid(modTypeName) ) {
					oOrderHeader.addModType(modTypeName);
				}			
			}
		
		}//iterator
		// For removal, cancellation or shorting, load the order lines.
		if ( YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) )
		{
			// Removing, cancelling or shorting an order needs every line, so the list is loaded
			// and the line walk then visits each line.
			oOrderHeader.getOrderLineList();
		}
		else if ( YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL) )
		{
			oOrderHeader.getOrderLineList();
		}			
		else if ( YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT) )
		{
			
			oOrderHeader.getOrderLineList();			

		}			
	}

	protected Object doKitLineActions(YFSContext oEnv,
		Object oPassThrough, YFS_Order_Header oOrderHeader, 
		YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKit,
		Object parentRetVal, Object startRetVal, YFCElement template) {

		// A new kit line without a key gets one, together with its line and header keys, before
		// validation.
		if ( oKit.isNewRecord() && YFCUtils.isVoid(oKit.getOrder_Kit_Line_Key())){
			String sKey = YFS_Order_Kit_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Kit_Line.getTableCode());
        	oKit.setOrder_Kit_Line_Key(sKey);
        	oKit.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
        	oKit.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
		}
		//Validate kit line
        YFSOrderLineValidator.getInstance().validateKitLine(oEnv, oOrderHeader, oOrderLine, oKit);
        //fill attributes
        YFSOrderLineValidator.getInstance().fillKitLineAttr(oEnv, oOrderLine, oKit);
		
		//see what modifications were done
		setKitLineModTypes(oEnv, oOrderHeader, oOrderLine, oKit);

		// setKitLineModTypes runs last, after validation and filling, so its prevented-field check
		// sees the filled attributes.
		return null; 
	}
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
            YFS_Instruction_Detail oInstance, Object parentRetVal,
            Object startRetVal, YFCElement template) {
        // Line instructions record mod types only on existing lines; new and changed instructions
        // are validated either way.
        if ( oInstance.isNewRecord() )
        {
            if ( !oOrderLine.isNewRecord() )
            {
                oOrderLine.addModType("ADD_INSTRUCTION");
            }
            
            YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
        } else if ( oInstance.hasChanged() )
        {
            if ( !oOrderLine.isNewRecord() )
            {
                oOrderLine.addModType("CHANGE_INSTRUCTION");
            }
            
            YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
        }
        return null;
    }
	
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
            YFS_Notes oInstance, Object parentRetVal, Object startRetVal,
            YFCElement template) {
        // New notes record ADD_NOTE only on existing lines, but CHANGE_NOTE is recorded even on a
        // new line.
        if ( oInstance.isNewRecord() )
        {
            if ( !oOrderLine.isNewRecord() )
            {
                oOrderLine.addModType("ADD_NOTE");
            }
            
            oInstance.setTranid(YFSManageOrderUtils.getTransactionId(oEnv, oOrderHeader));
            
            YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderLine");
        } else if ( oInstance.hasChanged() )
        {
            oOrderLine.addModType("CHANGE_NOTE");
            YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderLine");
        }
        else if(YFCUtils.equals(oInstance.getDBAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
        	oOrderLine.addModType("REMOVE_NOTE");
        }
        return null;
    }
	protected Object doOrderSearchConditions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Search_Condition oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		// Line search condition changes are recorded on the header, not on the line.
		if ( oInstance.isNewRecord() ) {
			oOrderHeader.addModType("CHANGE_OSC");
			YFSOrderValidator.getInstance().validateOrderSearchCondition(oEnv, oInstance, "OrderLine");
		}  
		else if (oInstance.hasChanged()) {
			oOrderHeader.addModType("CHANGE_OSC");
			YFSOrderValidator.getInstance().validateOrderSearchCondition(oEnv, oInstance, "OrderLine");
		}
		 
		// A delete records DELETE_OSC independently of the checks above.
		if ( YFCUtils.equals(oInstance.getDBAction(), "Delete")) {
			oOrderHeader.addModType("DELETE_OSC");
		} 
		
		return null;
	}
	 
	 /**
     * Fills the sequence numbers on the loaded line instruction list.
     */
    protected Object startInstructions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
            Object parentRetVal, YFCElement template, boolean bStartListReads) {
        // Sequence numbers are filled on the whole loaded list at once.
        if ( oOrderLine.isOrderLineInstructionListLoaded() )
        { 
            List colInstr = oOrderLine.getOrderLineInstructionList();
            YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv, colInstr);
        }
        return null;
    }

	protected Object startInstructions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		// Header instructions get their sequence numbers the same way.
		if ( oOrderHeader.isOrderInstructionListLoaded() )
		{ 
			List colInstr = oOrderHeader.getOrderInstructionList();
			YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv, colInstr);
		}
		return null;
	}
	
    /**
     * Fills the sequence numbers on the loaded line note list.
     */
    protected Object startNoteList(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
            Object parentRetVal, YFCElement template, boolean bStartListReads) {
        // Line notes get sequence numbers only when the list is loaded.
        if ( oOrderLine.isNoteListLoaded() )
        { 
            List colInstr = oOrderLine.getNoteList();
            YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, colInstr);
        }
        return null;
    }
    protected Object startNoteList(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		// Header notes get sequence numbers only when the list is loaded.
		if ( oOrderHeader.isNoteListLoaded() )
		{
			List colInstr = oOrderHeader.getNoteList();
			YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, colInstr);
		}
		return null;
	}
	
protected Object doSpecialServiceActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Special_Service_Ref oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		//check the action attribute on the input document
		if ( oInstance.isNewRecord() ) {
			
			// New special services are recorded only on an existing order but validated on both.
			if ( !oOrderHeader.isNewRecord() ) 
				oOrderHeader.addModType("SPECIAL_SERVICE");
			YFSOrderValidator.getInstance().
					validateSpecialService(oEnv, oOrderHeader, oInstance);	
		}
		else if ( YFCCommon.equals(
				oInstance.getAttribute("Action"),
				YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			// A removal is recorded without validation.
			oOrderHeader.addModType("SPECIAL_SERVICE");
		}		
		return null;
	}
	
	protected Object doOrderDateActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Order_Date oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {

		// New and changed line dates record CHANGE_ORDER_DATE on the line.
		if ( oInstance.isNewRecord() ||
				oInstance.hasChanged() ) {
			oOrderLine.addModType("CHANGE_ORDER_DATE");
		}
		return null;		
	}
	
	protected Object doAdditionalAddressActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		if ( oInstance.isNewRecord() ||
				oInstance.hasChanged() ) {
			
			// Line addresses record ADDITIONADDR only on existing lines, but are validated either
			// way.
			if ( !oOrderLine.isNewRecord() )
				oOrderLine.addModType("ADDITIONADDR");
			YFSOrderValidator.getInstance().
					validateAdditionalAddress(oEnv, oInstance, "OrderLine");
		}

		return null;		
	}
	
	/**
	 * Marks an existing line as modified when a reference is added or changed.
	 */
	protected Object doReferenceActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Reference_Table oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		if ( 
			(oInstance.isNewRecord() ||
				oInstance.hasChanged() ) &&
			!oOrderLine.isNewRecord()
		   ){
			// References record REFERENCES only on existing lines.
			oOrderLine.addModType("REFERENCES");
		}
		return null;		
	}
	
	protected Object doCustomAttributesActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal,
			YFCElement template) {
		cat.beginTimer("doCustomAttributesActions-Line");
		try{
			// Unloaded line custom attributes are skipped; the finally block still ends the timer.
			if(!oOrderLine.isCustomAttributesLoaded()){
				return null;
			}
			
			YFS_Order_Line_Extension oCustomAttributes = oOrderLine.getCustomAttributes();
			if (oCustomAttributes != null) {
				if(cat.isDebugEnabled()){
					cat.debug("oCustomAttributes.hasChanged()" + oCustomAttributes.hasChanged());
				}
				// Unlike the header version, this uses changes since the checkpoint, not
				// isNewRecord or hasChanged.
				if ( oCustomAttributes.hasAttributeSinceCheckPoint("") ) {
					oOrderLine.addModType("CHANGE_CUSTOM_ATTRIBUTES");
					YFSOrderValidator.getInstance().
					validateCustomAttributes(oEnv, null, oOrderHeader, oCustomAttributes, oOrderLine);
				} 
			}
			return (null);
		}finally{
			cat.endTimer("doCustomAttributesActions-Line");
		}
	}
	/**
	 * Validates the ship-to address of a non-draft order line and, when the
	 * ship-to person info has changed, saves it and updates the line.
	 */
	protected Object doPersonInfoShipToActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal,
			YFCElement template) {	
		//if its a draft order, no validation required
		if("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag())) {
			// Draft orders skip line ship-to validation entirely.
			return null;
		}
		// The line ship-to is validated even when its person info is not loaded.
		YFSOrderLineValidator.getInstance().validateLineShipToAddress(oEnv, oOrderHeader, oOrderLine);
		if  ( oOrderLine.isPersonInfoShipToLoaded() ) {
			YFS_Person_Info oPI = oOrderLine.getPersonInfoShipTo();
			if ( oPI == null ) {
				//no ship-to person info on the line; nothing to check
				return null;
			}
			YFSOrderValidator.getInstance().
				validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI, "PersonInfoShipTo");
			// A changed ship-to is saved and the line rekeyed to the stored record.
			if (oPI.hasAttributeSinceCheckPoint("")) {
				oOrderLine.addModType("SHIPTO");
				//save the changed address and force the ship to id update
				YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
				oOrderLine.setShip_To_Key(oPI.getPerson_Info_Key());
				if( !oOrderLine.isNewRecord() &&
					(YFCCommon.isVoid(oOrderLine.getReceiving_Node()) || YFCCommon.isVoid(oOrderLine.getShip_To_Id()) )) {
					// On an existing line, a void receiving node or ShipToID is derived again from
					// the new address.
					oOrderLine.setShip_To_Id();
				}
			}
		}
		return null;	
	}
	
	/**
	 * Only existing lines record and save a changed mark-for; a new line's changed person info is
	 * not saved here.
	 */
	protected Object doPersonInfoMarkForActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal,
			YFCElement template) {
		if  ( oOrderLine.isPersonInfoMarkForLoaded() ) {
			YFS_Person_Info oPI = oOrderLine.getPersonInfoMarkFor();
			if ( oPI == null ) {
				//no mark-for person info on the line; nothing to check
				return null;
			}
			YFSOrderValidator.getInstance().
				validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI, "PersonInfoMarkFor");
			if ( oPI.hasAttributeSinceCheckPoint("") 
					&& !oOrderLine.isNewRecord()
			   ) {
				oOrderLine.addModType("MARKFOR");
				//save the changed address and force the mark for key update
				YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
				oOrderLine.setMark_For_Key(oPI.getPerson_Info_Key());
			}
		}	
		return null;	
	}
	
	/**
	 * Loads the line charges and taxes if the ordered quantity is zero.
	 */
	 protected Object startLineCharges(
			YFSContext oEnv,
			Object oPassThrough,
			YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine,
			Object parentRetVal,
			YFCElement template,
			boolean bStartListReads) {
		// A zero-quantity line loads both lists so the charge and tax hooks have records to zero
		// when the quantity has dropped to zero.
		if ( YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(), 0d) ) {
			oOrderLine.getLineChargeList();
			oOrderLine.getOrderLineTaxBreakupList();
		}
		return (null);	
	}

	@Override
	protected Object doLineChargeActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Line_Charges oInstance,
			Object parentRetVal, Object startRetVal,
			YFCElement template) {
		cat.debug("<----------------- begin doLineChargeActions -------------------------->");
		
		// If line charge has changed or is a new record
		if (oInstance.hasAttributeSinceCheckPoint("") || oInstance.isNewRecord()){

			// Add the price mod type to an existing line for a new order charge,
			// or for a changed charge whose invoiced values did not change
			if (!oOrderLine.isNewRecord()) {
				// PRICE is recorded on an existing line for a new order-record charge, or for a
				// changed charge whose invoiced amounts did not change.
				if (oInstance.isNewRecord() && YFCCommon.equals(oInstance.getRecord_Type(), "ORD") ||
					!oInstance.isNewRecord() &&
					!oInstance.hasAttributeChanged("", "InvoicedExtendedCharge") &&
					!oInstance.hasAttributeChanged("", "InvoicedChargePerLine")) {
					
						oOrderLine.addModType("PRICE");
					
				}
			}

			// Marks line charges changed for every new or changed charge.
			oOrderLine.setChargeAttrChanged(true);

			// Negative line charges are rejected before any other check.
			YFSOrderLineValidator.getInstance().checkNegativeLineCharges(oInstance);
			// Adjustment-invoice checks apply only to product, delivery service and product
			// service lines.
			boolean bAllowedItemGroup = YFCCommon.equals(
					oOrderLine.getItem_Group_Code(),
					"PROD") || YFCCommon.equals(oOrderLine.getItem_Group_Code(),
							"DS") ||
							YFCCommon.equals(oOrderLine.getItem_Group_Code(),
									"PS");

			// Perform validation for new records
			if (oInstance.isNewRecord()) {

				// Check category/name pair
				YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oInstance
								.getCharge_Category(), oInstance
								.getCharge_Name(), oOrderHeader.getRuleMap(),
						oOrderHeader, oOrderLine);
				
				// Void charges
				YFSOrderValidator.getInstance().checkVoidChargeCategory(oInstance
						.getCharge_Category());

				// Prevent duplicate line charges
				YFSOrderLineValidator.getInstance().checkDuplicateLineCharge(oInstance, oOrderLine
						.getLineChargeList());

				// A new charge asks for an adjustment invoice only when the line already has
				// invoiced quantity and the charge is positive.
				if (bAllowedItemGroup
						&& YFCDoubleUtils.greaterThan(oOrderLine
								.getInvoiced_Qty(), 0) &&
								(YFCDoubleUtils.greaterThan(oInstance.getChargeperunit(),0) ||
										YFCDoubleUtils.greaterThan(oInstance.getChargeperline(),0))
								) {

					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setLineChargeConsideredForAdjInv(true);

				}				

				
				
			} else {
				// For a discount, adjust the invoice when the invoiced charge is
				// below the new charge; otherwise when it is above the new charge
				YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv, oInstance
						.getCharge_Category(), oInstance.getCharge_Name(),
						oOrderHeader.getDocument_Type(), oOrderHeader.getEnterprise_Key());
				
				// For a discount, invoiced 5 against a new 8 per line asks for an adjustment; for
				// a normal charge, invoiced 10 against a new 7 does. An unknown charge name skips
				// both.
				if(oChargeName != null){
					if(YFCCommon.equals(oChargeName.getIs_Discount(), "Y")){
						if ( YFCDoubleUtils.lessThan(oInstance.getInvoiced_Charge_Per_Line(),oInstance.getChargeperline()))
						{
							oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setLineChargeConsideredForAdjInv(true);
						}	
					}
					else{
						if (YFCDoubleUtils.greaterThan(oInstance
								.getInvoiced_Charge_Per_Line(), oInstance
								.getChargeperline())) {
							oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setLineChargeConsideredForAdjInv(true);
						}	
					}
				}
				
				// A fully invoiced line, with invoiced quantity equal to ordered, asks for an
				// adjustment on any ChargePerLine change.
				if (bAllowedItemGroup
						&& YFCDoubleUtils.equals(oOrderLine
								.getInvoiced_Qty(), oOrderLine
								.getOrdered_Qty()) && oInstance
								.hasAttributeChanged("", "ChargePerLine")) {

					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setLineChargeConsideredForAdjInv(true);

				}
				
				// Any ChargePerUnit change asks for an adjustment, invoiced or not.
				if (oInstance.hasAttributeChanged("", "ChargePerUnit")) {
					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setLineChargeConsideredForAdjInv(true);
				}				
			}
		}


		// If the ordered quantity was changed to zero, reset the charge here
		if (YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(), 0)) {

			// A line whose quantity dropped to zero has both per-line and per-unit charges zeroed.
			// For example, an order change from 3 to 0 clears them.
			if (oOrderLine.hasAttributeChanged("", "OrderedQty")) {
				oInstance.setChargeperline(0);
				oInstance.setChargeperunit(0);
				
			   	oOrderLine.setChargeAttrChanged(true);
			}
			
		}

		cat.debug("<----------------- end doLineChargeActions -------------------------->");
		return null;
	}

	@Override
	protected Object doLineTaxActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Tax_Breakup oTax, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		cat.beginTimer("doLineTaxActions");
		if (cat.isDebugEnabled()) {
			cat.debug("oTax.hasAttributeSinceCheckPoint(): "
					+ oTax.hasAttributeSinceCheckPoint(""));
		}

		// If the tax has changed or is a new record
		if (oTax.hasAttributeSinceCheckPoint("")
				|| oTax.isNewRecord()) {

			// Add the tax mod type to an existing line for a new order tax,
			// or for a changed tax whose invoiced tax did not change
			if (!oOrderLine.isNewRecord() && (
				oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD") ||
				!oTax.isNewRecord() && !oTax.hasAttributeChanged("", "InvoicedTax"))) {
			
				// TAX is recorded on an existing line for a new order-record tax, or for a changed
				// tax whose invoiced tax did not change.
				oOrderLine.addModType("TAX");
			}
			oOrderLine.setTaxAttrChanged(true);
			
			// checkZeroTax runs on every new or changed line tax.
			YFSOrderValidator.getInstance().checkZeroTax(oTax);
				
			// Perform validation for new records
			if (oTax.isNewRecord()) {

				// A new positive tax asks for an adjustment only when the line already has
				// invoiced quantity.
				if ((YFCDoubleUtils.greaterThan(oTax.getTax(), 0) || YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(),0)) &&
						YFCDoubleUtils.greaterThan(oOrderLine.getInvoiced_Qty(),0)) {

					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setTaxAttrChangedForAdjInv(true);
				}
	
				// Check category/name pair when either is given, except for the price category
				if ((!YFCCommon.isVoid(oTax.getCharge_Category()) || !YFCCommon.isVoid(oTax.getCharge_Name()))
						&& !YFCUtils.equals(oTax.getCharge_Category(), "Price"))
				{	
					YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax
							.getCharge_Category(), oTax.getCharge_Name(),
							oOrderHeader.getRuleMap(), oOrderHeader, oOrderLine);
				}
				
				// Void charges
				YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, false, oOrderHeader);

				// Tax name validation
				YFSOrderValidator.getInstance().checkTaxName(oTax, oOrderHeader, oOrderLine);
				
				// Prevent duplicate taxes
				YFSOrderValidator.getInstance().checkDuplicateTax(oTax, oOrderLine
						.getOrderLineTaxBreakupList());

			} else {
				if(oTax.hasChanged())
				{
					// A fully invoiced line asks for an adjustment on any tax change. Otherwise
					// the expected tax is recomputed: an invoiced charge of 20 at 10 percent gives
					// 2.0, and an invoiced tax of 3 asks for one.
					if( YFCDoubleUtils.equals(
								oOrderLine.getInvoiced_Qty(), oOrderLine.getOrdered_Qty()) &&
								YFCDoubleUtils.greaterThan(oOrderLine.getInvoiced_Qty(), 0.0)) {

						oOrderHeader.setConsiderAdjustInvoice(true);
						oOrderHeader.setTaxAttrChangedForAdjInv(true);
					}
					else
					{
						double dInvoicedTax = oTax.getInvoiced_Tax();

						if(cat.isDebugEnabled()) {
							cat.debug("======== dInvoicedTAx : "+dInvoicedTax);
						}


						double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedLineChargeForTax(oEnv, oTax, oOrderLine)*oTax.getTax_Percentage()/100);
						if(cat.isDebugEnabled()){
							cat.debug("======== dNewTax : "+dNewTax);
						}
						// A line charge flagged earlier in the walk also forces an adjustment.
						if(dInvoicedTax > dNewTax || 
								oOrderHeader.getLineChargeConsideredForAdjInv()){
							oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setTaxAttrChangedForAdjInv(true);
						}																		
					}
				}
			}

		}

		// If the quantity was changed to zero, reset the tax here
		if (YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(), 0)) {

			// Unlike charges, line taxes are zeroed when ActualPricingQty changed on a
			// zero-quantity line.
			if (oOrderLine.hasAttributeChanged("", "ActualPricingQty")) {

				cat.debug("setting tax to ZERO");
				oTax.setTax(0);
				oTax.setTax_Percentage(0);

			   	oOrderLine.setTaxAttrChanged(true);
			}

		}

		cat.endTimer("doLineTaxActions");
		return null;

	}

	

	protected boolean draftConfirmationNeedsReprice(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// Return true if a draft is being confirmed and the document type
		// needs pricing for actual orders but not for draft orders

		if ((oOrder.draftBeingConfirmed() == false)){
			// Only a confirmation can need this reprice.
			return false;
		}

		YFS_Document_Params oDocParms = oOrder.getDocument(oEnv, false);

		// True only when draft pricing is not required but actual order pricing is. Every other
		// pair of document settings returns false.
		if (oOrder.draftBeingConfirmed() && !oDocParms.draftOrderPricingRequired()
				&& oDocParms.actualOrderPricingRequired()) {
			// If we are actually confirming a draft order
			// that DOES NOT need pricing and an actual order DOES
			// then actual pricing is needed
			return true;
		}

		return false;

	}

	private void doProductServiceAssocActions(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFS_Order_Prod_Ser_Assoc oProdServAssoc

	)

	{
		cat.debug("------------  entered doProductServiceAssocActions --------------------");
		YFS_Order_Line oProductLine = oProdServAssoc.getProductLine();
		YFS_Order_Line oServiceLine = oProdServAssoc.getServiceLine();

		// If this is a new prodServiceAssoc add mod types
		// Set the correct Service_Time_Offset for this prodservassoc.
		// Set the correct Hold_Sched_Till_Completion for this prodservassoc.

		if (oProdServAssoc.isNewRecord ()) {
			// Association attributes are set only for new associations, which may throw when no
			// association is defined.
			setAssociationAttributes(oEnv, oProdServAssoc, oProductLine, oServiceLine);
			// Delivery associations and other associations record different check mod types; each
			// is recorded only on lines that already existed.
			if ( YFCCommon.equals(oServiceLine.getItem_Group_Code(), "DS")) {
				if(!oProductLine.isNewRecord()){
					oProductLine.addModType("PROD_CHECK_FOR_DS_PROD_ASSC");
				}

				if(!oServiceLine.isNewRecord()){
					oServiceLine.addModType("DS_CHECK_FOR_DS_PROD_ASSC");
				}
			}
			else   // service line is not DS
			{
				if(!oProductLine.isNewRecord()){
					oProductLine.addModType("PROD_CHECK_FOR_PS_PROD_ASSC");
				}

				if(!oServiceLine.isNewRecord()){
					oServiceLine.addModType("PS_CHECK_FOR_PS_PROD_ASSC");
				}
			}

		}
	}


	private void doProductItemActions(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFS_Order_Line oServiceLine,
			YFS_Order_Ser_Prod_Item oProdItem) {

		String sModType = "";
		// CREATE and REMOVE record their own mod types, and any change since the checkpoint also
		// records OTHERS, so a created item can record both.
		if(YFCCommon.equals(oProdItem.getAction(), "CREATE")){
			oServiceLine.addModType("ADD_SER_PROD_ITEM");
			cat.debug("sModType [%s]","ADD_SER_PROD_ITEM");
		}

		if(YFCCommon.equals(oProdItem.getAction(), "REMOVE")){
			oServiceLine.addModType("REMOVE_SER_PROD_ITEM");
			cat.debug("sModType [%s]","REMOVE_SER_PROD_ITEM");
		}
		if(oProdItem.hasAttributeSinceCheckPoint("")){
			oServiceLine.addModType("OTHERS");
			cat.debug("sModType [%s]","OTHERS");
		}

	}


	public void setAssociationAttributes(YFSContext oEnv, YFS_Order_Prod_Ser_Assoc oProdServAssoc,
			YFS_Order_Line oProductLine, YFS_Order_Line oServiceLine){
		cat.debug("---------- entered setAssociationAttributes  ----------------");
		YFS_Item oProductItem = oProductLine.getItemDetails(false);
		YFS_Item oServiceItem = oServiceLine.getItemDetails(false);
		boolean isAssociationValid = false;
		
		 // A product item without an organization code skips the search and always throws
		 // OMP10028.
		 if( !YFCCommon.isVoid(oProductItem.getOrganization_Code() )) {

			// Delivery and product service associations are searched together.
			List oItemServiceAssocList = oProductItem.getPossibleServiceAssociations(oEnv, "DS");
			oItemServiceAssocList.addAll(oProductItem.getPossibleServiceAssociations(oEnv, "PS"));
			Iterator i = oItemServiceAssocList.iterator();
			while( i.hasNext()) {
				YFS_Item_Service_Assoc oItemServiceAssoc = (YFS_Item_Service_Assoc)  i.next();

				// The first association matching both the service item id and its UOM sets the
				// offset and hold flag.
				if ((YFCUtils.equals(oItemServiceAssoc.getService_Item_Id(), oServiceItem.getItem_Id() )
							&& YFCUtils.equals(oItemServiceAssoc.getService_UOM(), oServiceItem.getUom() )) ) {
							oProdServAssoc.setService_Time_Offset(oItemServiceAssoc.getService_Time_Offset());
							oProdServAssoc.setHold_Sched_Till_Completion(oItemServiceAssoc.getHold_Sched_Till_Completion());
							isAssociationValid = true;
							break;
						}
			   }
		}

		// A missing match throws OMP10028 with both items and UOMs.
		if(!isAssociationValid){
			YFCException ex = new YFCException("OMP10028");
			ex.setAttribute("ItemID", oProductItem.getItem_Id());
			ex.setAttribute("UnitOfMeasure", oProductItem.getUom());
			ex.setAttribute("ServiceItemId", oServiceItem.getItem_Id());
			ex.setAttribute("ServiceUOM", oServiceItem.getUom());
			throw ex;
		}
		
		 cat.debug("------ end setAssociationAttributes ----------- ");
	}

	@Override
	protected void doOrderLineOptionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Line oOrderLine, YFS_Order_Line_Option oOrderLineOption, Object parentRetVal, Object startRetVal, YFCElement eOrderLineOptionTemplate) {
    	YFS_Order_Header oOrderHeader = oOrderLine.getOrder();

         cat.debug(" &&&&&&&&&&&&&&&&  entered doOrderLineOptionActions &&&&&&&&&&&&&&&&&&&&& ");

         YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);

         // Custom attributes are allowed only on SS option items.
         if(oOrderLineOption.getCustomAttributes() != null && !YFCCommon.equals(oItem.getItem_Group_Code(),"SS")){
        	 YFCException ex = new YFCException("OMP922_001");
        	 ex.setAttribute("ItemID", oOrderLineOption.getItem_Id());
        	 ex.setAttribute("OrganizationCode",oItem.getOrganization_Code());
        	 throw ex;
         }
         else  if(YFCCommon.equals(oItem.getItem_Group_Code(),"SS") &&
        		 ! YFCCommon.equals(oOrderLineOption.getOrderLine().getItem_Group_Code(),"PROD")){


        		 YFCException ex = new YFCException("OMP921_015");
            	 ex.setAttribute("ItemGroupCode", String.valueOf(oOrderLine.getItem_Group_Code()));
            	 ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            	 ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            	 ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            	 throw ex;
         }
         else if(!YFCCommon.equals(oItem.getItem_Group_Code(),"SS") &&
        		YFCCommon.equals(oOrderLineOption.getOrderLine()
 								.getItem_Group_Code(),"PROD")){


        		YFCException ex = new YFCException("OMP10029");
        		ex.setAttribute("ItemGroupCode", String.valueOf(oOrderLine.getItem_Group_Code()));
           	 	ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
           	 	ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
           	 ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
           	throw ex;
         }



          // A new option is validated, given a UOM and recorded as ADD_OPTION on its line; a
          // changed one as CHANGE_OPTION.
          if(oOrderLineOption.isNewRecord()){

 			YFSOrderLineValidator.getInstance().validateLineOptionItem(oEnv, oOrderHeader,oOrderLineOption);
 			YFSOrderLineValidator.getInstance().validateAndSetLineOptionUOM(oEnv, oOrderHeader, oOrderLineOption);
 			oOrderLineOption.getOrderLine().addModType("ADD_OPTION");
         }
         else if(oOrderLineOption.hasChanged()) {
        	 cat.debug("Adding CHANGE_OPTION modification type ");
        	 oOrderLineOption.getOrderLine().addModType("CHANGE_OPTION");
         }

        // The option action is validated on every pass.
        YFSOrderLineValidator.getInstance().validateandSetLineOptionAction(oEnv, oOrderHeader,oOrderLineOption);

        // A removed option has its quantity set to 0.
        if(YFCCommon.equals(oOrderLineOption.getAction(),"REMOVE")){
 			   oOrderLineOption.setQuantity(0);
 			}
         if(oOrderLineOption.isNewRecord() ||
        		 (oOrderLineOption.getOrderLine().hasAttributeChanged("", "OrderedQty"))){
 			// Option quantity is recalculated for new options or when the line quantity changed.
 			YFSOrderLineValidator.getInstance().validateAndSetLineOptionQuantity( oEnv, oOrderHeader, oOrderLineOption);
         }
         if(oOrderLineOption.isNewRecord() || oOrderLineOption.hasAttributeChanged("","OptionDescription")){
 			YFSOrderLineValidator.getInstance().validateAndSetOptionDescription( oEnv, oOrderHeader, oOrderLineOption);
         }

         if(oOrderLineOption.isNewRecord()){
 			// The pricing UOM is set only for new options.
 			YFSOrderLineValidator.getInstance().setOptionPricingUOM( oEnv, oOrderHeader, oOrderLineOption);
         }

 		if(oOrderLineOption.isNewRecord() || oOrderLineOption.hasAttributeChanged("","Quantity" ))
 			{
 				YFSOrderLineValidator.getInstance().setOptionPricingQuantity(oEnv, oOrderHeader, oOrderLineOption);
 			}

        //If pricing complies to old pricing engine
 		if(OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)){

 			// A zero unit price is looked up only when actual price calculation applies, and only
 			// under the deprecated engine.
 			if( YFCDoubleUtils.equals( oOrderLineOption.getUnit_Price(),0)   ) {
 				boolean bActualPriceOrder = OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrderHeader, null);

 				if(bActualPriceOrder) {

 					YFSPrice.determinePriceForLineOption(oEnv,
 												           oOrderHeader,
 												           oOrderLineOption
 												           );
 				}
 			}

 			// Option price is unit price times pricing quantity, rounded for the enterprise and
 			// seller. For example, 2.50 times 4 gives 10.00.
 			if(oOrderLineOption.isNewRecord() || oOrderLineOption.hasAttributeChanged("","Quantity" ) ||
 					YFCCommon.equals(oOrderLineOption.getAction(),"CREATE") ||
 					oOrderLineOption.hasAttributeChanged("","UnitPrice"))
 				{

 				double dUnitPrice = oOrderLineOption.getUnit_Price();
 				double dNewPrice = dUnitPrice*oOrderLineOption.getPricing_Quantity();
 				oOrderLineOption.setOption_Price(YSCDoubleUtils.roundOffPrice(oEnv,oOrderHeader.getEnterprise_Code(),
 						oOrderHeader.getSeller_Organization_Code(),dNewPrice));
 			}

 		}


        cat.debug(" &&&&&&&&&&&&& end doOrderLineOptionActions  &&&&&&&&&&&&&&&&&&&&&&&&&&&");
	}
	
	@Override
	protected void doAdditionalLinePriceActions(
			YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Line oOrderLine, 
			YFS_Additional_Line_Price oALP, 
			Object parentRetVal, 
			Object startRetVal, 
			YFCElement eALPTemplate) {
		
		cat.beginTimer("doAdditionalLinePriceActions");
		// New and changed prices record the same mod type, and it may be added twice.
		if ( oALP.isNewRecord() ) {
			cat.debug("*** AdditionalLinePrice - New Record = %s", 
					Boolean.valueOf(oALP.isNewRecord()));
			oOrderLine.addModType("ADDNL_LINE_PRICE_CHANGE");			
		}
		
		if ( oALP.hasChanged() ) {			
			cat.debug("*** AdditionalLinePrice - Has Changed = %s", 
					Boolean.valueOf(oALP.hasChanged()));
			oOrderLine.addModType("ADDNL_LINE_PRICE_CHANGE");			
		}
		
		// Also recorded when an old IsPriceLocked value exists and the != test against the current
		// value holds.
		if ( ( oALP.getOldValue("IsPriceLocked") != null ) && 
		     ( oALP.getIs_Price_Locked() != oALP.getOldValue("IsPriceLocked") ) ) {
			cat.debug("*** AdditionalLinePrice - IsPriceLocked = %s", 
					oALP.getIs_Price_Locked());
			oOrderLine.addModType("ADDNL_LINE_PRICE_CHANGE");			
		}
		
		cat.endTimer("doAdditionalLinePriceActions");
	}
	
	@Override
	protected void doOrderLineSrcCntrlActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Line oOrderLine, YFS_Order_Line_Src_Cntrl oOrderLineSrcCntrl, 
			Object parentRetVal, Object startRetVal, YFCElement eOrderLineSrcCntrlTemplate) {
		cat.beginTimer("doOrderLineSrcCntrlActions");
		
		YFS_Order_Header oOrderHeader = oOrderLine.getOrder();
		
		//call order line validator for validation and for setting action for changeforodercall
		YFSOrderLineValidator.getInstance().validateandSetLineSrcCntrlAction(oEnv, oOrderHeader, oOrderLineSrcCntrl);
		// Any change records SRC_CNTRL, so the line is considered for the change order call.
		if (oOrderLineSrcCntrl.hasChanged()) {
			if (cat.isDebugEnabled()) {
				cat.debug("*** oOrderLineSrcCntrl Action ***" + oOrderLineSrcCntrl.getAction());
				cat.debug("*** oOrderLineSrcCntrl hasChanged ***" + oOrderLineSrcCntrl.hasChanged());
			}
			
			//If the orders' line's Src control record has changed, then
			//that will trigger the order line to be considered for the change order call. 
			//Hence the reason for setting the mod type here.
			oOrderLine.addModType("SRC_CNTRL");
		}
		cat.endTimer("doOrderLineSrcCntrlActions");
	}

	private void doServiceLineActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		cat.debug("entered doServiceLineActions");
			
		// Loop thru association list		
		List oAssociationList = oOrderLine.getProductLineAssociationList();
		// Each association of the service line is processed. A new one is validated against its
		// product line first, then the action side effects and mod types are applied.
		for (Iterator i = oAssociationList.iterator(); i.hasNext();) 
		{
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
			YFS_Order_Line oProductLine = oAssoc.getProductLine();
									
			//If the Association record is new, then call the validation
			if (oAssoc.isNewRecord()) {
				YFSOrderLineValidator.getInstance().validateProductServiceAssocLines(oEnv, oOrderHeader, oProductLine, oOrderLine);
			}
				
			//make YFSOrderValidator do the rest, which are the side-effects 
			YFSOrderValidator.getInstance().validateProductServiceAssocAction(oEnv, oOrderHeader, oAssoc);						
			doProductServiceAssocActions(oEnv, oOrderHeader, oAssoc);										
		}

		// Loop thru ProdItem List		
		List oProdItemList = oOrderLine.getProductItemsList();
		// Each product item is processed the same way: new ones are validated, then actions and
		// mod types applied.
		for (Iterator i = oProdItemList.iterator(); i.hasNext();) 
		{
			YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item)i.next();
			
			//If the Product Item record is new, then call the validation
			if (oProdItem.isNewRecord()) {
				YFSOrderLineValidator.getInstance().validateProductItems(oEnv, oOrderHeader, oOrderLine);
			}
				
			// given action execute the action again and apply side-effects
			YFSOrderValidator.getInstance().validateServiceProductItemsAction(oEnv, oOrderHeader, oProdItem);
			doProductItemActions(oEnv, oOrderHeader, oOrderLine, oProdItem);
		}

		// Procurement and return-order checks run after the association and item loops.
		YFSOrderValidator.getInstance().checkIfOrderIsAProcurementOrder(oEnv, oOrderHeader);
			
		//validate service line if there is a return order present
		YFSOrderValidator.getInstance().checkForReturnOrder(oEnv, oOrderHeader, oOrderLine);
		
		// Delivery lines have their parameters validated and synchronized, except during
		// reservation updates flagged by IBAReservationUpdate.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") && !YFCCommon.equals(oOrderHeader.getAttribute("IBAReservationUpdate"), "Y")) {
			// Delivery service lines get their line parameters validated and synchronized,
			// except during a reservation update.
			YFSOrderLineValidator.getInstance().validateAndSynchDeliveryLineParameters(oEnv, oOrderHeader, oOrderLine);
		}

		//Flag whether the service line's associations have changed
		YFSOrderLineValidator.getInstance().setServiceLineAssociationChangedFlag(oEnv, oOrderHeader, oOrderLine);

		//check if the quantity is changed	
		boolean bCalculateQuantity = YFSOrderLineValidator.getInstance().checkIfServiceLineQuantityCalculationIsNeeded(oEnv, oOrderHeader, oOrderLine);

		// When the service quantity is derived from its products, it is recalculated here.
		// Otherwise a manual change records the direction: 2 to 4 gives ADD_QUANTITY, 4 to 2 gives
		// CANCEL and asks the header for a capacity check.
		if(bCalculateQuantity) {
			YFSOrderLineValidator.getInstance().setOrderedQtyForServiceLine(oEnv, oOrderHeader, oOrderLine);		
		}
		else if(!oOrderLine.isNewRecord() && oOrderLine.hasAttributeChanged("", "OrderedQty")) {
			Double temp = (Double) oOrderLine.getOldValue("OrderedQty");
			double oldValue = temp.doubleValue();
			if(oldValue < oOrderLine.getOrdered_Qty())
				oOrderLine.addModType("ADD_QUANTITY");
			else if(oldValue > oOrderLine.getOrdered_Qty()) {
				oOrderLine.addModType("CANCEL");
				oOrderLine.getOrder().setAttribute("RequiresCapacityCheck", "Y");
			}
		}
		
		//Delivery and pick service lines that are not standalone and have a positive quantity
		//must have their product associations in place
		if((YFCUtils.equals(oOrderLine.getItem_Group_Code(), "DS") ||YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PS")) && !"Y".equals(oOrderLine.getIs_Standalone_Service()) && YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(), 0.0)) {
			// Non-standalone service lines with positive quantity must keep product associations.
			YFSOrderLineValidator.getInstance().validateServiceLineHasProdAssocs(oEnv, oOrderHeader, oOrderLine);
		}
		// if the line belongs to a work order, check that the line attributes
		// match those of the work order
		if(!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
			// Lines in a work order must match its attributes.
			YFSOrderLineValidator.getInstance().validateServiceLineInWorkOrderAttributes(oEnv, oOrderHeader, oOrderLine);
		}	
	}

	
	private static void createAdjustmentInvoiceIfRequired(YFSContext oEnv, YFS_Order_Header oOrderHeader) {

		// Decides whether existing invoices must be adjusted. The walk stops early when this
		// change came from invoicing itself.
		boolean bCalledFromInvoice = false;
		boolean bIsOrderInvoiced = YFCCommon.equals(oOrderHeader.getInvoice_Complete(), "Y");
		double invoicableQty = 0.0; 
		boolean bHasOrderQtyChanged = false;
		
		Iterator itr = oOrderHeader.getOrderLineList().iterator();
		while(itr.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			// Remaining quantity is summed across lines to tell whether anything is left to
			// invoice.
			invoicableQty += oLine.getRemainingQty();
			if(!oLine.isNewRecord()) {
				if(oLine.hasAttributeChanged("", "InvoicedQuantity")) {
					// A changed invoiced quantity on an existing line means the change came from
					// invoicing, so no adjustment is created.
					bCalledFromInvoice = true;
					break;
				}
				// Any existing line with invoiced quantity counts as invoiced, even when the order
				// is not marked invoice complete.
				if(YFCDoubleUtils.greaterThan(oLine.getInvoiced_Qty(), 0.0))
					bIsOrderInvoiced = true;					
			}
		}
		
		if(bCalledFromInvoice)
			return;

		Iterator itr1 = oOrderHeader.getOrderLineList().iterator();
		while(itr1.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr1.next();
			// Stops at the first line whose quantity was cancelled or added.
			bHasOrderQtyChanged = oLine.isQuantityCanceled() || oLine.isQuantityAdded(""); 
			if(bHasOrderQtyChanged)
				break;
		}
		
		if(oOrderHeader.getConsiderAdjustInvoice() && bIsOrderInvoiced) {
				// Price changes after invoicing create an adjustment invoice and push the change
				// to return orders.
				if(oOrderHeader.isPriceChangePostInvoiceAllowed()) {
					YFSAdjustmentInvoice.createAdjustmentInvoice(oEnv, oOrderHeader, false);
					handleReturnOrders(oEnv, oOrderHeader);
				}
				else if(invoicableQty <= 0.0 && !bHasOrderQtyChanged) {
					YFCException ex =  new YFCException("OMP79_0020");
					ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());						
					throw ex;
				}				
		}
	}

	private static void handleReturnOrders(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		cat.debug("Inside handleReturnOrders");
		// Only runs when lines are loaded and derived lines exist.
		if(!oOrderHeader.isOrderLineListLoaded())
			return;
		
		List derivedOrderLineList = oOrderHeader.getDerivedOrderLineList();
		if(derivedOrderLineList.size() <= 0)
			return;
		
		List lineList = oOrderHeader.getOrderLineList();
		
		Iterator itr = lineList.iterator();
		while(itr.hasNext()) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) itr.next();
			// Only invoiced product lines with changed charges are pushed to returns.
			if(oOrderLine.chargesChanged()) {
				if(YFCDoubleUtils.lessThanEqualTo(oOrderLine.getInvoiced_Qty(), 0.0))
					continue;
				if(!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
					continue;
				callChangeOrderForReturnOrder(oEnv, oOrderLine, derivedOrderLineList);
			}
		}		
	}

	private static void callChangeOrderForReturnOrder(YFSContext oEnv, YFS_Order_Line oOrderLine, List derivedOrderLineList) {
		
		Iterator itr = derivedOrderLineList.iterator();
		while(itr.hasNext()) {
			YFS_Order_Line tempLine = (YFS_Order_Line) itr.next();
			// Each derived line is reloaded by key with NO_WAIT before its order is examined.
			YFS_Order_Line derivedLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, tempLine.getOrder_Line_Key(), "NO_WAIT");
			// Only return lines derived from this line and not fully invoiced are changed.
			if(derivedLine.getOrder().isReturn() && 
					YFCCommon.equals(derivedLine.getDerived_From_Order_Line_Key(), oOrderLine.getOrder_Line_Key()) &&
					!YFCDoubleUtils.equals(derivedLine.getOrdered_Qty(), derivedLine.getInvoiced_Qty())) {
				YFCDocument doc = getXMLForChangeOrder(oEnv, derivedLine, oOrderLine);
				if(doc != null) {
					cat.debug("Calling changeOrder");
					// changeOrder is called only when the built document is not null.
					YFSManageOrder.changeOrder(oEnv, doc, YFCDocument.createDocument());				
				}
			}
		}
	}

	
	private static YFCDocument getXMLForChangeOrder(YFSContext oEnv, YFS_Order_Line derivedLine, YFS_Order_Line oOrderLine) {
		
		YFCDocument outDoc = YFCDocument.createDocument("Order");
		YFCElement root = outDoc.getDocumentElement();
		root.setAttribute("OrderHeaderKey", derivedLine.getOrder_Header_Key());
		
		boolean bHasAnythingChanged = false;
		YFCElement lines = root.createChild("OrderLines");
		YFCElement eLine = lines.createChild("OrderLine");
		eLine.setAttribute("OrderLineKey", derivedLine.getOrder_Line_Key());
		// The unit price is copied only when the return line still carries the sales line's old
		// price. A sales price moving from 10 to 8 is sent if the return shows 10, not if it shows
		// 9.
		if(oOrderLine.hasAttributeChanged("", "UnitPrice")) {
			Double temp = (Double) oOrderLine.getOldValue("", "UnitPrice");
			if(temp != null) {
				double dOldValue = temp.doubleValue();
				if(YFCDoubleUtils.equals(dOldValue, derivedLine.getUnit_Price())) {
					bHasAnythingChanged = true;
					YFCElement ePrice = eLine.createChild("LinePriceInfo");
					ePrice.setAttribute("UnitPrice", oOrderLine.getUnit_Price());
				}
			}
		}
		
		// Only existing charges are matched, by category and name.
		if(oOrderLine.isLineChargeListLoaded()) {
			boolean chargesAdded = false;
			YFCElement eCharges = null;
			Iterator itr = oOrderLine.getCharges(oEnv, false).iterator();
			while(itr.hasNext()) {
				YFS_Line_Charges lineCharge = (YFS_Line_Charges) itr.next();
				if(lineCharge.isNewRecord())
					continue;
				YFS_Line_Charges returnLineCharge = getReturnLineCharge(oEnv, lineCharge, derivedLine);
				if(returnLineCharge != null) {
					if(!chargesAdded) {
						eCharges = eLine.createChild("LineCharges");
						chargesAdded = true;
					}
					YFCElement eCharge = eCharges.createChild("LineCharge");
					eCharge.setAttribute("ChargeCategory", returnLineCharge.getCharge_Category());
					eCharge.setAttribute("ChargeName", returnLineCharge.getCharge_Name());
					// Each amount is copied only when the return charge still equals the sales
					// line's old amount. A LineCharge element is written for every match even when
					// no amount is copied.
					if(lineCharge.hasAttributeChanged("", "ChargePerLine")) {
						Double temp = (Double) lineCharge.getOldValue("", "ChargePerLine");
						if(temp != null) {
							double dOldValue = temp.doubleValue();
							if(YFCDoubleUtils.equals(dOldValue, returnLineCharge.getChargeperline())) {
								bHasAnythingChanged = true;
								eCharge.setAttribute("ChargePerLine", lineCharge.getChargeperline());
							}
						}
					}
					if(lineCharge.hasAttributeChanged("", "ChargePerUnit")) {
						Double temp = (Double) lineCharge.getOldValue("", "ChargePerUnit");
						if(temp != null) {
							double dOldValue = temp.doubleValue();
							if(YFCDoubleUtils.equals(dOldValue, returnLineCharge.getChargeperunit())) {
								bHasAnythingChanged = true;
								eCharge.setAttribute("ChargePerUnit", lineCharge.getChargeperunit());
							}
						}
					}
				}
			}
		}

		// Null means nothing is worth sending, so no changeOrder call is made.
		if(!bHasAnythingChanged)
			return null;			
		return outDoc;	
	}

	private static YFS_Line_Charges getReturnLineCharge(YFSContext oEnv, YFS_Line_Charges lineCharge, YFS_Order_Line derivedLine) {
		
		Iterator itr = derivedLine.getCharges(oEnv, false).iterator();
		while(itr.hasNext()) {
			YFS_Line_Charges returnCharge = (YFS_Line_Charges) itr.next();
			// The first return charge with the same category and name is used; null when none
			// matches.
			if(YFCCommon.equals(returnCharge.getCharge_Category(), lineCharge.getCharge_Category()) &&
					YFCCommon.equals(returnCharge.getCharge_Name(), lineCharge.getCharge_Name()))
				return returnCharge;
		}
		return null;
	}


	public static void flagWorkOrderIfNeeded(YFSContext oEnv, YFS_Order_Line oOrderLine) {
		
		// Lines outside a work order are ignored.
		if(YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()))
			return;
		
		//if the order is propagated from work order, no update is needed
		//to the work orders.
		if(YFCCommon.equals(oOrderLine.getOrder().getPropagatingFromWorkOrderKey(), oOrderLine.getCurrent_Work_Order_Key()))
			return;
		
		YFS_Work_Order oWorkOrder =  oOrderLine.getCurrentWorkOrder();
		// Each trigger below marks the work order as modified by the order.
		if(oOrderLine.hasAttributeChanged("", "LineTotal")) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		double changedQty = oOrderLine.getChangedQty("");
		if(!YFCDoubleUtils.equals(changedQty, 0.0)) {
			// A quantity change is applied to the matching work order line before the flag is set.
			adjustQuantityInWorkOrderLine(oEnv, oWorkOrder, oOrderLine);			
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		if(YFCCommon.equals(oOrderLine.getAttribute("LineAssociationChanged"), "Y")) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		if(oOrderLine.hasOptionsChanged()) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		if(oOrderLine.isUpdateRequiredForCapacityCalculationDueToAnswersChange()) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		if(oOrderLine.isUpdateRequiredDueToAssociatedProdQtyChange()) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
		
		if(oOrderLine.hasAttributeChanged("", "PromisedApptStartDate") || 
				oOrderLine.hasAttributeChanged("", "PromisedApptEndDate")) {
			// Only the first appointment is updated: new promised dates are copied, or the
			// appointment is cancelled when the start date was cleared.
			List apptList = oWorkOrder.getWorkOrderAppointmentList();
			if(apptList.size() > 0) {
				YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt)apptList.get(0);
				if(oOrderLine.getPromised_Appt_Start_Date() != null) {
					oAppt.setPromised_Appt_Start_Date(oOrderLine.getPromised_Appt_Start_Date());
					oAppt.setPromised_Appt_End_Date(oOrderLine.getPromised_Appt_End_Date());
				}
				else {
					oAppt.setAction("Cancel");
				}
				oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
			}
		}
		// A line ship-to change moves the service location to the line key, or to the order key
		// when the line key is void.
		if(oOrderLine.hasAttributeChanged("", "ShipToKey")) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
			if(YFCCommon.isVoid(oOrderLine.getShip_To_Key()))
				oWorkOrder.setService_Location_Address_Key(oOrderLine.getOrder().getShip_To_Key());
			else
				oWorkOrder.setService_Location_Address_Key(oOrderLine.getShip_To_Key());
		} else if(oOrderLine.getOrder().hasAttributeChanged("", "ShipToKey")) {
			//a line without its own ship to follows the ship to of the order,
			//so the work order takes the order's new ship to
			if(YFCCommon.isVoid(oOrderLine.getShip_To_Key())) {
				oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
				oWorkOrder.setService_Location_Address_Key(oOrderLine.getOrder().getShip_To_Key());
			}
		}
		if(oOrderLine.hasAttributeChanged("", "FulfillmentType")) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}

		if(oOrderLine.hasAttributeChanged("", "LevelOfService")) {
			oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
		}
	}

	private static void adjustQuantityInWorkOrderLine(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {
		// Product lines adjust product delivery records; other lines adjust service line records.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
			List prodLineList = oWorkOrder.getWorkOrderProdDelList();
			YFS_Work_Order_Prod_Del oProdDel = null;
			Iterator itr = prodLineList.iterator();
			while(itr.hasNext()) {
				oProdDel = (YFS_Work_Order_Prod_Del) itr.next();
				if(YFCCommon.equals(oProdDel.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key())) {
					// A removed or deleted line moves its record to the deleted list; otherwise
					// the change is added. For example, 3 required plus a change of 2 gives 5.
					if(YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) || YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
						oProdDel.getOrderLine();
						oWorkOrder.getDeletedWorkOrderProdDelList().add(oProdDel);
						itr.remove();
					}
					else {
						oProdDel.setQuantity_Required(oProdDel.getQuantity_Required() + oOrderLine.getChangedQty(""));			
					}
					// Stops at the first record matching this line.
					return;
				}
			}
			return;
		}
		
		List serviceLineList = oWorkOrder.getWorkOrderServiceLineList();
		YFS_Work_Order_Service_Line oServiceDel = null;
		Iterator itr = serviceLineList.iterator();
		while(itr.hasNext()) {
			oServiceDel = (YFS_Work_Order_Service_Line) itr.next();
			if(YFCCommon.equals(oServiceDel.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key())) {
				//a removed or deleted line takes its work order service line with it
				if(YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) || YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE) || YFCUtils.equals((String)oOrderLine.getAttribute("IsDelete"), "Y")) {
					// Service records are also removed when IsDelete is "Y", and the removed
					// record is marked as modified by the order.
					oServiceDel.getOrderLine();
					oWorkOrder.getDeletedWorkOrderServiceLineList().add(oServiceDel);
					oServiceDel.setAttribute("ModInitiatedByOrder", "Y");
					itr.remove();
				} else {
					// Otherwise the quantity change is added to the required quantity.
					oServiceDel.setQuantity_Required(oServiceDel.getQuantity_Required() + oOrderLine.getChangedQty(""));			
				}
				break;
			}
		}
	}

	private boolean inventoryUpdatesRequired(YFSContext oEnv, String sOrgCode) {

		boolean bInventoryUpdatesRequired = false;

		// A void organization code returns false without a lookup.
		if (YFCCommon.isVoid(sOrgCode))
			return bInventoryUpdatesRequired;

		YFS_Organization oObj = YFS_OrganizationDBHome.getInstance()
				.selectWithPK(oEnv, sOrgCode);

		// An unknown organization code throws YCP0040.
		if (oObj == null) {
			YFCException oEx = new YFCException("YCP0040");
			oEx.setAttribute("OrganizationCode", sOrgCode);
			throw oEx;
		}

		// Published inventory or inventory kept externally both require inventory updates.
		if (YFCCommon.equals(oObj.getInventory_Published(), "Y")
				|| YFCCommon.equals(oObj.getInventory_Kept_Externally(),
						"Y")) {
			bInventoryUpdatesRequired = true;
		}

		if (cat.isDebugEnabled())
			cat.debug("Organization : " + sOrgCode
					+ " InventoryUpdatesRequired : "
					+ bInventoryUpdatesRequired);

		return bInventoryUpdatesRequired;

	}

	private void analyzeDependencyOnDateChange(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// Skipped when no transaction dependency processing applies to this order.
		if (!YFSOrderTransactionDependencyUtils
				.needToProcessOrderForTranCompletion(oEnv, oOrder)) {

			return;

		}

		// New orders are skipped; only changes to existing orders matter here.
		if (oOrder.isNewRecord())
			return;

		boolean bTaskQDateToBePushed = false;

		// An order date change registers immediately, so the line scan below is skipped.
		if (oOrder.hasAttributeChanged("", "OrderDate"))
			bTaskQDateToBePushed = true;

		if (!bTaskQDateToBePushed && oOrder.isOrderLineListLoaded()) {

			Iterator itr = oOrder.getOrderLineList().iterator();

			while (itr.hasNext() && !bTaskQDateToBePushed) {

				YFS_Order_Line oLine = (YFS_Order_Line) itr.next();

				// The scan stops at the first line with a requested date change.
				if (oLine.hasAttributeChanged("", "ReqShipDate")
						|| oLine.hasAttributeChanged("", "ReqDeliveryDate")) {

					bTaskQDateToBePushed = true;
					break;

				}

				// Line date records changed since the checkpoint also count.
				if (!bTaskQDateToBePushed && oLine.isOrderDateListLoaded()) {

					Iterator itr1 = oLine.getOrderDateList().iterator();

					while (itr1.hasNext()) {

						YFS_Order_Date oDate = (YFS_Order_Date) itr1.next();

						if (oDate.hasAttributeSinceCheckPoint("")) {
							bTaskQDateToBePushed = true;
							break;
						}

					}

				}

			}

		}

		if (bTaskQDateToBePushed) {

			// Registration happens once, however many dates changed.
			YFSOrderTransactionDependencyEvaluator
					.registerDateChangesForOrder(oEnv, oOrder);
		}

	}

	public static void setBundleQuantities(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSOrderGraph graph) {

		// Runs at most once per header object; the attribute set below makes later calls return at
		// once.
		if (YFCCommon.equals(
				oOrderHeader
						.getAttribute("BundleQuantityComputed"),
				"Y")) {
			return;
		}

		// Nothing is computed unless some bundle line's quantity changed.
		if (!quantityComputationNeeded(oEnv, oOrderHeader)) {
			return;
		}

		oOrderHeader.setAttribute("BundleQuantityComputed", "Y");

		Collection oNodeList = graph.getNodes();

		Iterator i = oNodeList.iterator();
		while (i.hasNext()) {
			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
			YFS_Order_Line oLine = oNode.getOrderLine();
			// Only top-level bundle parents push quantities down; nested ones are reached by
			// recursion.
			if (YFCCommon.equals(oLine.getKit_Code(), "BUNDLE")
					&& YFCCommon.isVoid(oLine
							.getBundle_Parent_Order_Line_Key())) {

				if (oLine.isNewRecord()) {
					propagateBundleParentQtyDownForNewLine(oEnv, oLine);
				} else {
					propagateBundleParentQtyDown(oEnv, oLine);
				}

			}
		}

		// After pushing quantities down, component quantities are rolled back up.
		propagateComponentQtyToBundleParent(oEnv, oOrderHeader, graph);

	}

	public static void propagateComponentQtyToBundleParent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSOrderGraph graph) {
		Collection oNodeList = graph.getNodes();

		Iterator i = oNodeList.iterator();
		while (i.hasNext()) {

			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();

			YFS_Order_Line oLine = oNode.getOrderLine();

			// Existing top-level bundles roll their quantity up from components.
			if (YFCCommon.equals(oLine.getKit_Code(), "BUNDLE")
					&& YFCCommon.isVoid(oLine
							.getBundle_Parent_Order_Line_Key())) {

				if (!oLine.isNewRecord()) {
					propagateComponentQtyUp(oEnv, oNode);
				}

				// for a new drop-ship bundle, derive the parent qty from its
				// components as well
				if (oLine.isNewRecord()
						&& YFCCommon.equals(oLine.getOrder().getChain_Type(),
								"DROP_SHIP")) {
					// New drop-ship bundles also roll up, since their components are not set from
					// the parent.
					propagateComponentQtyUp(oEnv, oNode);

				}

			}

		}
	}

	private static void propagateBundleParentQtyDownForNewLine(YFSContext oEnv,
			YFS_Order_Line oLine) {

		// Do not change component qty in dropship scenario
		if (oLine.isNewRecord()
				&& YFCCommon.equals(oLine.getOrder().getChain_Type(),
						"DROP_SHIP")) {
			// A new drop-ship bundle keeps the component quantities it was given.
			return;
		}

		List componentList = oLine.getBundleComponentLineList();

		Iterator itr = componentList.iterator();

		while (itr.hasNext()) {

			YFS_Order_Line oCompLine = (YFS_Order_Line) itr.next();

			if (YFCCommon.equals(oCompLine.getItem_Group_Code(),
					"PROD")) {

				// In-ratio product components take parent times kit quantity. For example, parent
				// 3 and kit 2 give 6, and a negative result is floored at 0.
				if (oCompLine.getKit_Qty() != null) {
					if (!oCompLine.isBundleComponentOutOfRatio()) {
						oCompLine.setOrdered_Qty(oLine.getOrdered_Qty()
								* oCompLine.getKit_Qty());
						if (oCompLine.getOrdered_Qty() <= 0.0) {
                        	oCompLine.setOrdered_Qty(0.0);
                        }
					} else {
						
						// if parent qty is zero, then make component qty also
						// as zero
						if (oLine.getOrdered_Qty() <= 0.0) {
							// An out-of-ratio component is zeroed with its parent.
							oCompLine.setOrdered_Qty(0.0);
						}
						// if this computed qty is less than already set qty
						// then that is invalid condition
						else if (oLine.getOrdered_Qty()
								* oCompLine.getKit_Qty() < oCompLine
								.getOrdered_Qty()) {

							// An out-of-ratio component may be above the ratio but not below it.
							// Parent 3 at kit 2 gives 6, so a component at 8 throws OMP79_0024
							// while one at 5 is left alone.
							YFCException oEx = new YFCException(
									"OMP79_0024");
							oEx.setAttribute("TransactionalLineId",
									oLine.getTransactional_Line_Id());
							oEx.setAttribute("OrderLineKey",
									oLine.getOrder_Line_Key());
							oEx.setAttribute("PrimeLineNo",
									String.valueOf(oLine.getPrime_Line_No()));
							oEx.setAttribute("SubLineNo",
									String.valueOf(oLine.getSub_Line_No()));
							oEx.setAttribute("OrderedQty",
									String.valueOf(oLine.getOrdered_Qty()));
							throw oEx;

						}
					}
				}

			}

			// Nested bundles are handled with the same rules.
			if (YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {
				propagateBundleParentQtyDownForNewLine(oEnv, oCompLine);
			}
		}

	}

	public static void propagateBundleParentQtyDown(YFSContext oEnv,
			YFS_Order_Line oLine) {

		// The change is new minus old, or 0 when there is no old value, in which case components
		// are untouched apart from recursion.
		double dChangeInQty = 0.0;
		double dOldQty = 0.0;
		Double oldValue = (Double) oLine.getOldValue("", "OrderedQty");
		if (oldValue != null) {
			dOldQty = oldValue.doubleValue();
			dChangeInQty = oLine.getOrdered_Qty() - dOldQty;
		}

		// Do not change component qty in dropship scenario
		if (oLine.isNewRecord()
				&& YFCCommon.equals(oLine.getOrder().getChain_Type(),
						"DROP_SHIP")) {
			return;
		}

		List componentList = oLine.getBundleComponentLineList();

		Iterator itr = componentList.iterator();

		while (itr.hasNext()) {

			YFS_Order_Line oCompLine = (YFS_Order_Line) itr.next();

			if (dChangeInQty != 0.0) {

				// A parent changed to 0 zeroes every component, whatever its group.
				if (YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0.0)) {

					oCompLine.setOrdered_Qty(0.0);

				} else if (YFCCommon.equals(oCompLine.getItem_Group_Code(),
						"PROD")) {

					if (oCompLine.getKit_Qty() != null) {
						// Components whose own quantity changed keep the caller's value.
						if (!oCompLine
								.hasAttributeChanged("", "OrderedQty")) {

							// Split lines are skipped here, including the recursion below.
							if (!YFCCommon.isVoid(oCompLine
									.getOrig_Order_Line_Key()))
								continue; // split line qty is not modified here

							// An increase adds change times kit. For example, a parent rising from
							// 2 to 5 at kit 3 adds 9.
							if (dChangeInQty > 0.0) {
								// increase ordered qty
								oCompLine
										.setOrdered_Qty(oCompLine
												.getOrdered_Qty()
												+ dChangeInQty
												* oCompLine.getKit_Qty());

							} else {
								// decrease ordered qty
								double dRemaining = setReducedQty(oEnv,
										oLine, oCompLine, dChangeInQty
												* oCompLine.getKit_Qty());

								// A decrease that cannot be fully cancelled throws YFS10131,
								// unless the parent and all its splits are at 0.
								if (dRemaining > 0.0
										&& !isEverythingCancelled(oEnv, oLine)) {
									YFCException oEx = new YFCException(
											"YFS10131");
									oEx.setAttribute("OrderHeaderKey",
											oCompLine.getOrder()
													.getOrder_Header_Key());
									oEx.setAttribute("OrderLineKey",
											oCompLine.getOrder_Line_Key());
									oEx.setAttribute("ItemID", oCompLine
											.getItem_Id());
									oEx.setAttribute("QtyToBeChanged", String
											.valueOf(-1.0
													* dChangeInQty
													* oCompLine.getKit_Qty()
															.doubleValue()));
									oEx.setAttribute("QtyNotAvailable", String
											.valueOf(dRemaining));
									throw oEx;
								}
							}
						}
					}
				}
			}

			// go for recursion to look for any nested bundle product
			if (YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {

				// Nested bundles take the new-line or existing-line path.
				if (oCompLine.isNewRecord()) {
					propagateBundleParentQtyDownForNewLine(oEnv, oCompLine);
				} else {
					propagateBundleParentQtyDown(oEnv, oCompLine);
				}

			}

		}
	}

	private static void propagateComponentQtyUp(YFSContext oEnv,
			YFSOrderGraphNode oNode) {

		YFS_Order_Line oLine = oNode.getOrderLine();

		// skip a line whose own qty was changed, except in case of dropship
		if (oLine.hasAttributeChanged("", "OrderedQty")
				&& !YFCCommon.equals(oLine.getOrder().getChain_Type(),
						"DROP_SHIP")) {
			// A parent whose quantity was changed directly keeps it, except for drop ship.
			return;
		}

		Collection edges = oNode.getChildEdges();

		// qty tracks the largest edge quantity and minQty the smallest; -1 means no component edge
		// was found.
		double qty = -1;
		double minQty = Integer.MAX_VALUE;
		Double oEdgeQty = null;

		boolean bAllComponentMaintainsKitQty = true;

		Iterator itr = edges.iterator();
		while (itr.hasNext()) {
			YFSOrderGraphEdge graphEdge = (YFSOrderGraphEdge) itr.next();
			// Only edges of type 5 are counted.
			if (YFCCommon.equals(graphEdge.getEdgeType(), 5L)) {
				YFSOrderGraphNode childNode = (YFSOrderGraphNode) graphEdge
						.getChildNode();
				YFS_Order_Line childLine = childNode
						.getOrderLine();

				if (cat.isDebugEnabled())
					cat.debug("+++++++++++++++++++"
							+ childLine.getItem_Id()
							+ ":"
							+ oLine.getItem_Id()
							+ ":"
							+ ((YFSOrderGraphNode) graphEdge.getParentNode())
									.getOrderLine().getItem_Id());

				// do not consider split lines
				if (!YFCCommon.isVoid(childLine.getOrig_Order_Line_Key()))
					continue;

				// A null edge quantity means that component does not keep a ratio.
				oEdgeQty = getQtyFromEdge(oEnv, graphEdge);

				if (cat.isDebugEnabled())
					cat.debug("+++++++++++++++++++" + oLine.getItem_Id()
							+ ":" + oEdgeQty);

				if (oEdgeQty != null) {
					if (oEdgeQty.doubleValue() > qty)
						qty = oEdgeQty.doubleValue();
					if (oEdgeQty.doubleValue() < minQty)
						minQty = oEdgeQty.doubleValue();
				} else {
					bAllComponentMaintainsKitQty = false;
				}
			}

		}
		// When components need different parent quantities above the current one, the mix is
		// rejected. For example, with parent 3 and edges giving 4 and 3, OMP79_0019 is thrown.
		if (qty != -1) {

			// do not allow if one component is allowed in multiple and
			// other component is with exact qty
			if (qty > oLine.getOrdered_Qty() && minQty < qty
					&& !YFCCommon.equals(oLine.getOrder().getChain_Type(),
							"DROP_SHIP")) {

				YFCException oEx = new YFCException(
						"OMP79_0019");
				oEx.setAttribute("TransactionalLineId", oLine
						.getTransactional_Line_Id());
				oEx.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				oEx
						.setAttribute("PrimeLineNo", String.valueOf(oLine
								.getPrime_Line_No()));
				oEx
						.setAttribute("SubLineNo", String.valueOf(oLine
								.getSub_Line_No()));
				oEx.setAttribute("OrderedQty", String.valueOf(oLine
						.getOrdered_Qty()));
				throw oEx;

			}
			// there are components and among all maximum qty = 0 and all
			// components are bundle components OR
			// qty is greater than 0
			if ((qty == 0.0 && bAllComponentMaintainsKitQty) || qty != 0.0) {

				// The parent takes the largest edge quantity. Zero is taken only when every
				// component keeps a ratio.
				oLine.setOrdered_Qty(qty);

			}
		}

		if (cat.isDebugEnabled())
			cat.debug("************************" + oLine.getItem_Id()
					+ ":" + oLine.getOrdered_Qty());
	}

	private static Double getQtyFromEdge(YFSContext oEnv,
			YFSOrderGraphEdge graphEdge) {
		double qty = -1;
		double minQty = Integer.MAX_VALUE;

		Double oEdgeQty = null;

		YFSOrderGraphNode childNode = (YFSOrderGraphNode) graphEdge
				.getChildNode();
		YFS_Order_Line childLine = childNode.getOrderLine();

		// A nested bundle's own quantity is first rolled up from its components with the same
		// rules.
		if (YFCCommon.equals(childLine.getKit_Code(), "BUNDLE")) {
			Collection edges = childNode.getChildEdges();
			cat.debug("ChildLine.ItemID=%s", childLine.getItem_Id());
			boolean bAllComponentMaintainsKitQty = true;
			Iterator itr = edges.iterator();
			while (itr.hasNext()) {
				YFSOrderGraphEdge childEdge = (YFSOrderGraphEdge) itr.next();
				if (YFCCommon.equals(childEdge.getEdgeType(),
						5L)) {
					oEdgeQty = getQtyFromEdge(oEnv, childEdge);
					if (oEdgeQty != null) {
						if (oEdgeQty.doubleValue() > qty)
							qty = oEdgeQty.doubleValue();
						if (oEdgeQty.doubleValue() < minQty)
							minQty = oEdgeQty.doubleValue();
					} else {
						bAllComponentMaintainsKitQty = false;
					}
				}
			}
			if (cat.isDebugEnabled())
				cat.debug("XXXXXX" + childLine.getItem_Id() + ":"
						+ childLine.getOrdered_Qty() + ":"
						+ childLine.getAction());

			if (qty != -1) {

				// do not allow if one component is allowed in multiple and
				// other component is with exact qty
				if (qty > childLine.getOrdered_Qty()
						&& minQty < qty
						&& !YFCCommon.equals(childLine.getOrder()
								.getChain_Type(), "DROP_SHIP")) {
					YFCException oEx = new YFCException(
							"OMP79_0019");
					oEx.setAttribute("TransactionalLineId", childLine
							.getTransactional_Line_Id());
					oEx.setAttribute("OrderLineKey", childLine
							.getOrder_Line_Key());
					oEx.setAttribute("PrimeLineNo", String
							.valueOf(childLine.getPrime_Line_No()));
					oEx
							.setAttribute("SubLineNo", String
									.valueOf(childLine.getSub_Line_No()));
					oEx.setAttribute("OrderedQty", String
							.valueOf(childLine.getOrdered_Qty()));
					throw oEx;
				}

				// there are components and among all maximum qty = 0 and all
				// components are bundle components OR
				// qty is greater than 0
				if ((qty == 0.0 && bAllComponentMaintainsKitQty)
						|| qty != 0.0) {

					childLine.setOrdered_Qty(qty);

				}
			}
		}

		oEdgeQty = null;

		// A component with a kit quantity needs ceil(quantity ÷ kit) parents. For example, 5 at
		// kit 2 needs 3.
		if (childLine.getKit_Qty() != null) {

			if (childLine.getSplit_Qty() > 0.0) {

				// kit qty is there it is component,
				// if split then fetch and consider all split lines
				double dChildQty = 0.0;
				// Split lines add their share. For example, 2 at kit 2 plus a split of 3 at kit 2
				// gives ceil(1 + 1.5) = 3.
				List splitLines = getSplitLinesNLevel(oEnv, childLine, false);
				Iterator itr = splitLines.iterator();
				while (itr.hasNext()) {
					// the split lines' qty also counts towards the parent qty
					YFS_Order_Line splitLine = (YFS_Order_Line) itr.next();
					if (splitLine.getKit_Qty() == null) // split lines without a kit qty are skipped
						continue;
					dChildQty = dChildQty + splitLine.getOrdered_Qty()
							/ splitLine.getKit_Qty();
				}

				double dParentQty = Math.ceil((double) childLine
						.getOrdered_Qty()
						/ (double) childLine.getKit_Qty() + dChildQty);
				oEdgeQty = new Double(dParentQty);

			} else {

				oEdgeQty = new Double(Math.ceil((double) childLine
						.getOrdered_Qty() / (double) childLine.getKit_Qty()));
			}

		} else if (childLine.getOrdered_Qty() == 0.0) {

			// A component without a kit quantity counts only at 0; otherwise its edge is null.
			oEdgeQty = new Double(0.0);

		}

		return oEdgeQty;
	}

	// checks whether the ordered qty of any bundle parent or component line
	// has changed since the checkpoint
	private static boolean quantityComputationNeeded(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {

		// False when the lines are not loaded.
		if (!oOrderHeader.isOrderLineListLoaded()) {
			return false;
		}

		Iterator itr = oOrderHeader.getOrderLineList().iterator();

		while (itr.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			if (oLine.isBundleComponent() || oLine.isBundleParent()) {
				if (oLine.hasAttributeSinceCheckPoint("OrderedQty")) {
					return true;
				}
			}
		}

		return false;

	}

	public static void createInvoiceForBundleParentIfRequired(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {

		if (!oOrderHeader.isOrderLineListLoaded()) {

			return;
		}

		// Nothing happens unless the calculator says invoice quantities must be computed.
		boolean bCreateInvoice = OMPBundleInvoiceQtyCalculator
				.shouldInvoiceQtyBeComputed(oEnv, oOrderHeader);

		if (!bCreateInvoice) {

			return;
		}

		Map lineQtyMap = OMPBundleInvoiceQtyCalculator
				.getAddnlInvoicedQtyForBundleLines(oEnv, oOrderHeader);

		// An invoice is created only when some bundle line gained invoiced quantity.
		if (lineQtyMap != null && lineQtyMap.size() > 0) {

			OMPBundleInvoice.createInvoiceForBundleLine(oEnv, oOrderHeader,
					lineQtyMap);
		}

	}

	private static boolean isEverythingCancelled(YFSContext oEnv,
			YFS_Order_Line oLine) {

		// A parent with positive quantity is not fully cancelled.
		if (oLine.getOrdered_Qty() > 0.0)
			return false;

		// Split lines with the same kit quantity must all be at 0 too.
		List splitLines = getSplitLines(oEnv, oLine, true);

		Iterator itr2 = splitLines.iterator();

		while (itr2.hasNext()) {

			YFS_Order_Line splitLine = (YFS_Order_Line) itr2.next();
			if (splitLine.getOrdered_Qty() > 0.0)
				return false;

		}

		return true;

	}

	private static double setReducedQty(YFSContext oEnv,
			YFS_Order_Line bundleParent, YFS_Order_Line oCompLine,
			double dChangeInQty) {

		// The cancellable quantity is capped at what is requested. For example, with 6 requested
		// and 4 cancellable, 4 is cancelled and 2 remains.
		double dCancellableQty = howMuchCanBeCancelled(oEnv, oCompLine);

		double dQtyToBeCancelled = -1.0 * dChangeInQty;

		if (dCancellableQty > dQtyToBeCancelled)
			dCancellableQty = dQtyToBeCancelled;

		// We can reduce that much qty from the orig line
		oCompLine.setOrdered_Qty(oCompLine.getOrdered_Qty() - dCancellableQty);

		double dRemainingQty = dQtyToBeCancelled - dCancellableQty;

		if (dRemainingQty <= 0.0)
			return 0.0;

		// The remainder is spread over split lines with the same kit quantity, recursively, until
		// none remains.
		if (oCompLine.getSplit_Qty() > 0.0) {

			List splitLines = getSplitLines(oEnv, oCompLine, true);

			Iterator itr2 = splitLines.iterator();

			while (itr2.hasNext() && dRemainingQty > 0.0) {

				YFS_Order_Line splitLine = (YFS_Order_Line) itr2.next();

				dRemainingQty = setReducedQty(oEnv, bundleParent, splitLine,
						-1.0 * dRemainingQty);

			}
		}

		return dRemainingQty;

	}

	private static double howMuchCanBeCancelled(YFSContext oEnv,
			YFS_Order_Line oCompLine) {
		// The open quantity is what the line's statuses allow to be cancelled.
		double dOpenQty = YFSOrderLineGetXMLHelper.getModificationQuantity(
				oEnv, oCompLine, "CANCEL", "ORDER_LINE",
				oCompLine.getStatusCollection(), true);

		return dOpenQty;
	}

	private static List getSplitLines(YFSContext oEnv, YFS_Order_Line oCompLine, boolean bCompareKitQty) {

		List splitLineList = new ArrayList();

		List lineList = oCompLine.getOrder().getOrderLineList();

		Iterator itr = lineList.iterator();

		YFS_Order_Line oLine;

		while (itr.hasNext()) {

			oLine = (YFS_Order_Line) itr.next();

			// A split line names this line as its source.
			if (YFCCommon.equals(oLine.getOrig_Order_Line_Key(), oCompLine.getOrder_Line_Key())) {

				// splits with same kit qty
				if (bCompareKitQty) {

					// When kit quantities are compared, lines without a kit quantity are excluded.
					if (oCompLine.getKit_Qty() != null && oLine.getKit_Qty() != null
							&& oCompLine.getKit_Qty().doubleValue() == oLine.getKit_Qty().doubleValue()) {
						splitLineList.add(oLine);
					}
				}

				// regardless of the kit qty, include the line
				else {

					splitLineList.add(oLine);

				}

			}

		}

		return splitLineList;

	}

    public static List getSplitLinesNLevel(YFSContext oEnv, YFS_Order_Line oCompLine, boolean bCompareKitQty) {

        // Direct splits come first, followed by the splits of any split that was itself split.
        List splitLineList = getSplitLines(oEnv, oCompLine, bCompareKitQty);
        List splitNLevelList = new ArrayList();
        splitNLevelList.addAll(splitLineList);

        Iterator itr = splitLineList.iterator();
        while (itr.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
            if (oLine.getSplit_Qty() > 0) {
                List temp = getSplitLinesNLevel(oEnv, oLine, bCompareKitQty);
                splitNLevelList.addAll(temp);
            }
        }
        return splitNLevelList;
    }


    @Override
    protected Object doHoldTypeActions(
        YFSContext oEnv,
        Object oPassThrough,
        YFS_Order_Header oOrderHeader,
        YFS_Order_Line oOrderLine,
        YFS_Order_Hold_Type oInstance,
        Object parentRetVal,
        Object startRetVal,
        YFCElement template) {

        cat.beginTimer("doHoldTypeActions");

        if (cat.isDebugEnabled()) {
            cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());
        }

        // A hold type without a definition throws OMP11035.
        YFS_Hold_Type oHT = oInstance.getHoldType();
        if (oHT == null) {
            YFCException ex = new YFCException("OMP11035");
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
            ex.setAttribute("HoldType", oInstance.getHold_Type());
            throw ex;
        }

        // A new, changed or removed hold records HOLD_TYPE on its line, or on the header when
        // there is no line.
        if (oInstance.isNewRecord()
            || oInstance.hasChanged()
            || YFCCommon.equals(oInstance.getAction(), "REMOVE")) {

            if (oOrderLine != null) {
                oOrderLine.addModType("HOLD_TYPE");
            } else {
                oOrderHeader.addModType("HOLD_TYPE");
            }
        }

        // Prevented fields may not change on existing holds; the error always reports the
        // ORDER_LINE level.
        if (!oInstance.isNewRecord()
            && oInstance.hasChanged()
            && oInstance.getChangedAttributes().length > 0) {
            String[] changedAttrs = oInstance.getChangedAttributes();
            for (int j = 0; j < changedAttrs.length; j++) {
                String name = changedAttrs[j];
                if (oInstance.isPreventedField(name)) {
                    YFCException ex = new YFCException("YFS10415");
                    ex.setAttribute("Name", name);
                    ex.setAttribute("ModificationLevel", "ORDER_LINE");
                    throw ex;
                }
            }
        }

        // Any change stamps the current transaction id.
        if (oInstance.hasAttributeSinceCheckPoint("")) {
            oInstance.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oEnv, oOrderHeader));
        }

        // A void status is defaulted from the action. For a new record with action REMOVE, the
        // second check runs last and wins.
        if (YFCCommon.isVoid(oInstance.getStatus())) {
            if (oInstance.isNewRecord() || YFCCommon.equals(oInstance.getAction(), "CREATE")) {
                oInstance.setStatus("1100");

            }

            if (YFCCommon.equals(oInstance.getAction(), "REMOVE")) {
                oInstance.setStatus("1300");

            }
        }

        // Validate Hold type within order against hold type's hold_level definition
        if ((YFCCommon.equals(oInstance.getHoldType().getHold_Level(), "ORDER") && oOrderLine != null)
                || (YFCCommon.equals(oInstance.getHoldType().getHold_Level(), "ORDER_LINE") && oOrderLine == null)) {
            // Order-level holds may not sit on a line, and line-level holds may not sit on the
            // header.
            YFCException ex = new YFCException("OMP80_0020");
            ex.setAttribute("HoldType", oInstance.getHoldType().getHold_Type());
            ex.setAttribute("HoldLevel", oInstance.getHoldType().getHold_Level());
            if (oOrderLine != null) {
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            }
            throw ex;
            
        }
        cat.endTimer("doHoldTypeActions");
        return null;
    }

    public static boolean validateOrderQuantityLimit(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean validateAPIMode) {
        cat.beginTimer("validateOrderQuantityLimit");
        try {
            
            // Nothing to validate without min/max quantity structures.
            if (YFCCommon.isVoid(oOrderHeader.getOrderQtyMinMaxStructMap()) || oOrderHeader.getOrderQtyMinMaxStructMap().isEmpty()) {
                // Returns true when there are no min/max quantity structures.
                return true;
            }
            
            boolean isSuccessful = true;
            
            // By default only the potentially modified lines are checked.
            Collection<YFS_Order_Line> colOrderLines = oOrderHeader.getPotentiallyModifiedLines();
            
            // If the enabled validation's input attributes changed, validate all lines of the order.
            if (OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderHeader)) {
                // When the enabled validation's template attributes changed on the header, every
                // line is checked and its items prefetched.
                YFS_Validation_Domain oValidationDomain = oOrderHeader.getOrderMgrOverridesData().getOrderValidationDomain();
                if (oValidationDomain != null && !YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N")) {
                    YFS_Validation oValidation = oOrderHeader.getOrderMgrOverridesData().getMaxQtyValidation();
                    YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument(oOrderHeader.getEnterprise_Code());
                    if (oOrderHeader.hasChanged(oTemplateDoc.getDocumentElement(), null)) {
                        colOrderLines = oOrderHeader.getOrderLineList();
                        YFSManageOrderUtils.prefetchItemsForLines(oOrderHeader, colOrderLines);
                    }
                }
            }
            
            // Each structure is checked once. If L1 and L2 share one, L1 checks it and both keys
            // are marked done.
            Set<String> setLinesProcessed = new HashSet<String>(colOrderLines.size());
            
            for (YFS_Order_Line oLine : colOrderLines) {
                if (!setLinesProcessed.contains(oLine.getOrder_Line_Key())) {
                    YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct = (YFSOrderUtil.YFSOrderQtyMinMaxStruct) oOrderHeader.getOrderQtyMinMaxStructForOrderLine(oLine);
                    if (oStruct != null) {
                        // Limits are checked only when the structure asks for an item check; a
                        // minimum override skips only the minimum check.
                        if(oStruct.checkItem() == true) {
                            oStruct.setItem(oLine.getItemDetails(false));
                            if (!isItemQtyLimitOverridden(oStruct.getOrderLineList())) {
                                if(!performMinOrdQtyValidation(oStruct, validateAPIMode)){
                                    isSuccessful =false;
                                }
                            }
                            if(!performMaxOrdQtyValidation(oEnv, oOrderHeader, oStruct, validateAPIMode)){
                                isSuccessful =false;
                            }
                        }
                        for(YFS_Order_Line oRelatedLine :oStruct.getOrderLineList()){
                            setLinesProcessed.add(oRelatedLine.getOrder_Line_Key());
                        }
                    }
                }
            }
            
            // The structures are reset after a completed check.
            oOrderHeader.resetOrderQtyMinMaxStructMap();
            return isSuccessful;
        } finally {
            cat.endTimer("validateOrderQuantityLimit");
        }
    }

    private static boolean performMinOrdQtyValidation(YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct, boolean validateAPIMode) {
        YFS_Item oItem = oStruct.getItem();
        // A minimum of zero or less means no minimum.
        if (YFCDoubleUtils.lessThanEqualTo(oItem.getMin_Order_Quantity(), 0.0d)) {
            return true;
        }
        // A total below the minimum fails, for example 3 against a minimum of 5, but only for
        // structures added by the older function.
        if (oStruct.addedByOldFunc() && YFCDoubleUtils.lessThan(oStruct.getTotalOrderedQty(), oItem.getMin_Order_Quantity())) {
            handleQtyLimitException(oStruct.getOrderLineList(), "OMP85_0056", "MinOrderQuantity", oItem.getMin_Order_Quantity(),
                    oStruct.getTotalOrderedQty(), validateAPIMode);
            return false;
        }
        return true;
    }

    private static boolean performMaxOrdQtyValidation(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct,
            boolean validateAPIMode) {
        YFS_Item oItem = oStruct.getItem();
        boolean bQtyLimitOverridden = isItemQtyLimitOverridden(oStruct.getOrderLineList());
        // The transaction is allowed with no maximum, a total within it, or an override, and that
        // result is handed to the rules check.
        boolean fAllowTransaction = oItem.getMax_Order_Quantity() <= 0
            || oStruct.getTotalOrderedQty() <= oItem.getMax_Order_Quantity() || bQtyLimitOverridden;
        boolean bUsingMO = YFSOrderValidator.validateRulesForMaxOrdQty(oEnv, oOrderHeader, fAllowTransaction, oStruct);
        // When the rules do not apply, a total above the maximum fails unless overridden.
        if (!bUsingMO && oStruct.addedByOldFunc() && oItem.getMax_Order_Quantity() > 0
                && oStruct.getTotalOrderedQty() > oItem.getMax_Order_Quantity()) {
            if (!bQtyLimitOverridden) {
                handleQtyLimitException(oStruct.getOrderLineList(), "OMP85_0057", "MaxOrderQuantity", oItem.getMax_Order_Quantity(),
                        oStruct.getTotalOrderedQty(), validateAPIMode);
                return false;
            }
        }
        return true;
    }

    private static void handleQtyLimitException(List<YFS_Order_Line> orderLineList, String errorCode, String allowedLimit,
            double orderQtyLimit, double totalQty, boolean validateAPIMode) {

        YFCException ex = null;
        Iterator<YFS_Order_Line> i = orderLineList.iterator();

        while (i.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            // One error per line is attached, not thrown, with amounts formatted to four decimals;
            // 5 becomes "5.0000".
            DecimalFormat oDF = new DecimalFormat("0.0000");
            ex = new YFCException(errorCode);
            ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ItemID", oLine.getItem_Id());
            ex.setAttribute("UOM", oLine.getUom());
            ex.setAttribute("ItemGroupCode", oLine.getItem_Group_Code());
            ex.setAttribute(allowedLimit, oDF.format(orderQtyLimit));
            ex.setAttribute("TotalOrderedQty", oDF.format(totalQty));
            YFSOrderLineValidator.addValidationToOLMap(ex, oLine,validateAPIMode);
        }

    }

    private static boolean isItemQtyLimitOverridden(List<YFS_Order_Line> oLineList) {
        Iterator<YFS_Order_Line> i = oLineList.iterator();
        while (i.hasNext()) {
            YFS_Order_Line oLine = i.next();
            // Any one overridden line overrides the whole structure.
            if (null != oLine.getOrderOverride() && YFCCommon.equals(oLine.getOrderOverride().getQuantity_Limit_Overridden(), "Y")) {
                return true;
            }
        }
        return false;
    }

    public void changePendingTransferIn(YFSContext oEnv, YFS_Order_Header oOrderHeader) {

        double newValue = oOrderHeader.getTotal_Amount();
        // A missing old total counts as 0.
        Double temp = (Double)oOrderHeader.getOldValue("", "TotalAmount");
        double oldValue = 0.0d;
        if (temp != null) {
            oldValue = temp.doubleValue();
        }
        
        // Only applies when the return has an exchange order.
        YFS_Order_Header exchangeOrder = oOrderHeader.getExchangeOrder();
        if(!YFCCommon.isVoid(exchangeOrder)){
			String sDisassociateReturnAndExchange = YFSPaymentCommon.shouldDisassociatePaymentOfReturnAndExchange(oEnv, exchangeOrder);  
	     	  
	    	if(!exchangeOrder.isExchangeOrderAdvancedPP() || !YFCCommon.equals(sDisassociateReturnAndExchange, "Y")){
		        if(exchangeOrder.paymentUpdateRequired(oEnv)){
		        	exchangeOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
		        }
		        // The exchange's pending transfer in moves by the change in return total, floored
		        // at 0. Pending 40 with total 100 to 70 gives 10; 100 to 50 gives 0.
		        exchangeOrder.setPending_Transfer_In ( YFCDoubleUtils.max(0.0d, exchangeOrder.getPending_Transfer_In() + (newValue - oldValue)));
		        exchangeOrder.update();
	    	}
		}
    }
}
