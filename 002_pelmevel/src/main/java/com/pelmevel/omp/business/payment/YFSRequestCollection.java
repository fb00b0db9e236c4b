package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.payment.comparator.ChargeTransactionDistSorter;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCConfigurator;
import java.util.Iterator;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.payment.comparator.ChargeTransactionChargeBeforeAuthSorter;
import com.pelmevel.omp.business.payment.struct.OMPFundsAvailableCache;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import java.util.Arrays;
import java.util.HashSet;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorChargeTranRequestSorter;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbclasses.YFS_Charge_Tran_DistDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import java.util.Comparator;

public class YFSRequestCollection implements IOMPRequestCollection, YFSAPILiterals, YFSConsts, YFSErrors, YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants
	, YSharedConsts,YSharedAPILiterals
{
	public static final String REMAINING_AMOUNT_TO_AUTH = "RemainingAmountToAuth";
	public static final String FUNDS_REQUIRED_ON_ORDER = "FundsRequiredOnOrder";

  private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollection.class );

  public static final int _YFSPAYMENTCOLLECTION_H = 0;

  private static final String INVOICE_COLLECTIONS="InvoiceCollections";
  
  private IOMPFundsAvailableCache oFundsAvailabality = null;
  private Set<YFS_Charge_Transaction> newMapsForExistingChargeTransactionsSet = null;
  
  List<YFS_Invoice_Collection> collections = new ArrayList<YFS_Invoice_Collection>();

  List<YFS_Order_Invoice> colInvoice = new ArrayList();

  private static final String sCheckPaymentStatusId = "orderPaymentStatusBeforeRC";

	public List<YFS_Order_Invoice> getColInvoice() {
		return colInvoice;
	}
  
  public boolean ranLogic = false;
  Map<String, ArrayList<String>> mInvoiceChargeTranList = new HashMap<String, ArrayList<String>>();

  public Map<String, ArrayList<String>> getInvoiceChargeTranListMap() {
	return mInvoiceChargeTranList;
  }

public YFSRequestCollection()
  {
    cat.debug("YFSRequestCollection");
  }
  

  YFSRequestCollection(IOMPFundsAvailableCache fundsCache)
  {
      cat.debug("YFSRequestCollection - with FundsCache");
      oFundsAvailabality = fundsCache;
  }
  
  /**
   * Loads the order by key, enterprise code, order number and document type, runs collection with
   * ProcessOrderPaymentMode as the online flag, and returns the API output for the order.
   */
  public YFCDocument requestCollection(YFSContext oEnv, YFCDocument inDoc)
  {
    YFCElement rootNode = null;
    YFS_Order_Header oOrderHeader = null;
    if (inDoc != null)
      rootNode = inDoc.getDocumentElement();
    
    if (rootNode != null) {
      String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
      String sEnterprisecode = rootNode.getAttribute("EnterpriseCode");
      String sOrderNo = rootNode.getAttribute("OrderNo");
      oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv,sEnterprisecode,sOrderNo,sOrderHeaderKey,"",rootNode.getAttribute("DocumentType"));
      
      // Set on the header only for this call and cleared once collection returns;
      // requestCollection reads it to skip the dependency check.
      if (rootNode.getBooleanAttribute("IgnoreTransactionDependencies")){
            oOrderHeader.setAttribute("IgnoreTransactionDependencies",Boolean.TRUE);
      }
      
      // Future auths are shown only when the attribute is exactly "Y".
      oOrderHeader.setDisplayFutureAuths(YFCCommon.equals(rootNode.getAttribute("YFS_DISPLAY_FUTURE_AUTHS"), "Y") ? true : false);
      
      // Entry types are updated before collection runs; both the mode flag and a PaymentMethods
      // element are required.
      if(rootNode.getBooleanAttribute("ProcessOrderPaymentMode") && !YFCCommon.isVoid(rootNode.getChildElement("PaymentMethods")))
      {
    	  YFSPaymentCommon.updateEntryTypeOnPayments(oEnv, oOrderHeader, oOrderHeader.getPaymentMethodList(), rootNode.getChildElement("PaymentMethods").getChildren("PaymentMethod"));    	  
      }
      
      // ProcessOrderPaymentMode decides whether requests are created online.
      requestCollection(oEnv,oOrderHeader,rootNode.getBooleanAttribute("ProcessOrderPaymentMode"));
      
      oOrderHeader.setAttribute("IgnoreTransactionDependencies",null);
    }
    
    oOrderHeader.setCanInvokeGetFundsAvailableUE(true);
    YFCDocument outDoc = formAPIOutput(oEnv,oOrderHeader);
    return outDoc;	  
  }
  
  /*
   * requestCollection(YFSContext oEnv, YFS_Order_Header oOrderHeader) Create
   * charge transaction requests and authorization requests for an order.
   * oEnv - context information oOrderHeader - entity we
   * are requesting collection against.
   */
  public void requestCollection(YFSContext oEnv, YFS_Order_Header oOrderHeader) throws YFCException
  {
    requestCollection(oEnv,oOrderHeader,false);
  }
  
  /**
   * Step order matters: processed amounts are corrected before mapping, not-in-person charges come
   * before in-person ones, auths follow charges, and remapping and synch run last with the
   * accumulated rerun flag.
   */
  public void requestCollection(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean bCreateOnline) throws YFCException
  {
    cat.beginTimer("requestCollection");
    try
    {
      /* Evaluate order level dependency and if there are any open transactions, return without processing. */
      if(!Boolean.TRUE.equals(oOrderHeader.getAttribute("IgnoreTransactionDependencies"))){
    	String transactionId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_COLLECTION");
    	if(!YFSOrderTransactionDependencyEvaluator.canOrderBeProcessedForOrderLevelTransaction(oEnv,transactionId,oOrderHeader,null)){
    		oOrderHeader.setAttribute("HasUnmetTransactionDependencies",Boolean.TRUE);
    		return;
    	}
      }
      
      initializeFundsAvailableMap();
      
      /*
       * Get details of the order for request collection
       */
      
      YFSChargeSummary chargeSummary = getDataForRequestCollection(oEnv, oOrderHeader);
      
      // Returning here also skips the in-progress flag and checkpoint below.
      if(chargeSummary == null) return;

  	  // This flag indicates that the request collection flow is in progress
  	  oOrderHeader.setAttribute("requestCollectionFlow", "Y");
      
  	  // create check point once new reqcoll logic has started
  	  oOrderHeader.createCheckPoint(sCheckPaymentStatusId);
      
      YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
      
      /* if auth on order date, then reverse all exp authorizations before creating
       * new requests
       */
      if(YFSPaymentCommon.requiresAuth(oPaymentRule)
          && YFSPaymentCommon.requiresCharge(oPaymentRule)){
        chargeSummary.getReverseAuthManager().createReverseAuthorizationsForExpiredAuthorizations(oEnv);
      }
      
      YFSRefundManager refunds = getRefundManager();
      // In-person refunds get their own manager; the later not-in-person rerun uses the shared
      // refunds manager.
      YFSRefundManager refundsInPerson = new YFSRefundManager();
       
      /************************************************************
       * Go to each charge transaction on order and make sure the
       * processed/error amounts on the respective requests are
       * actually accurate.  Do this before we distribute charges &
       * before we try to do adds/updates
       */
      updateMappedRequestsWithProcessedAmounts(oEnv, oOrderHeader, oPaymentRule);

      /***************************************************************
       *  Track charge transactions and shipment status
       *  for shipments. Create charge transaction 
       *  requests and map these requests to charge
       *  transactions.
       *  
       *  Level of logic separating the InPerson/NotInPerson chargeTrans will be one deeper than "regular" processing
       */
      
      IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState = mapChargeTransactions(oEnv,oOrderHeader,chargeSummary,oPaymentRule,bCreateOnline);

      if(!YFCCommon.isVoid(financialState)) {
			//To get updated data after distribution in each call, updating root summary
			chargeSummary =  (YFSChargeSummary)(financialState.getRootSummary());
	  }
      
      // This first pass only trims unusable amounts; the second pass, after auth requests, also
      // creates reverse authorizations for excess.
      handleExcessAuth(oEnv, oOrderHeader, chargeSummary, oPaymentRule, false);

      boolean rerunDistribution = false;
      // Only logged; the InPerson and NotInPerson amounts below drive the requests.
      double dCreateChargeRequestAmount = chargeSummary.getAmountToCharge();
      double dCreateChargeRequestAmountInPerson = chargeSummary.getAmountToCharge(YFSChargeSummary.getFilterKeyString( YFSChargeSummary.Filters.InPerson, "Y" ));
      double dCreateChargeRequestAmountNotInPerson = chargeSummary.getAmountToCharge(YFSChargeSummary.getFilterKeyString( YFSChargeSummary.Filters.InPerson, "N" ));
      
      // For advanced exchange orders without deferred credit, the pending transfer-in is taken off
      // the not-in-person charge. Example: 100 to charge with 30 pending transfer-in leaves 70 to
      // request.
      if(oOrderHeader.isExchangeOrderAdvanced() && !YFSChargeUtils.useDeferredCredit()) {
    	  dCreateChargeRequestAmountNotInPerson = dCreateChargeRequestAmountNotInPerson - oOrderHeader.getPending_Transfer_In();
      }
      if(cat.isDebugEnabled())
      {
    	  cat.debug("dCreateChargeRequestAmount:"+dCreateChargeRequestAmount);
    	  cat.debug("dCreateChargeRequestAmountInPerson:"+dCreateChargeRequestAmountInPerson);
    	  cat.debug("dCreateChargeRequestAmountNotInPerson:"+dCreateChargeRequestAmountNotInPerson);
      }
      
      /* Create charges or refunds for not InPerson charges/refunds first */
      rerunDistribution |= processChargesOrRefunds(oEnv, oOrderHeader, chargeSummary, financialState, refunds, dCreateChargeRequestAmountNotInPerson, bCreateOnline, false);
      
      /* Create charges or refunds for InPerson charges/refunds second */
      if(! YFCDoubleUtils.equal(dCreateChargeRequestAmountInPerson, 0.00) && bCreateOnline){
    	  
    	  IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> inPersonChrgTranMappStruct = null;

    	  if(financialState != null )
    	  {  
    		  List<IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>> childStructs = financialState.getChildStructs();

    		  if(childStructs != null) {  
    			  // The first child structure is taken as the in-person one; with no distributor
    			  // data or no child list, null is passed on.
    			  inPersonChrgTranMappStruct = childStructs.get(0);
    		  }
    	  }
		  
    	  rerunDistribution |= processChargesOrRefunds(oEnv, oOrderHeader, chargeSummary, inPersonChrgTranMappStruct, refundsInPerson, dCreateChargeRequestAmountInPerson, bCreateOnline, true);  
      }
      
      // In the past we might have released some things against MaxChargeLimits, so at this point we should
      // be able to charge more than maxLimit against these cards.  Note that we'll still be distributing amongst all the cards
      // evenly.  So we'll only take action against InPerson cards if they are involved in refunds
      if(YFCDoubleUtils.lessThan(dCreateChargeRequestAmountInPerson, 0.0))
      {
    	  cat.debug("special rerun of not in person - we refunded something in InPerson, and may have freed up " +
    	  		"something against MaxChargeLimits that should be charged");
    	  
    		// The credit-to-credit distribution runs only when there is no distributor data;
    		// otherwise processChargesOrRefunds works from financialState.
    		if (YFCCommon.isVoid(financialState)) {
				runSpecialCreditToCreditDist(oEnv, oOrderHeader, chargeSummary,
						bCreateOnline);
			}
    	  
          dCreateChargeRequestAmountNotInPerson = chargeSummary.getAmountToCharge(YFSChargeSummary.getFilterKeyString( YFSChargeSummary.Filters.InPerson, "N" ));
          
          // any leftover refunds from in person that were never allocated (i.e.: we might have
          // lowered max limit up on a refund).
          dCreateChargeRequestAmountNotInPerson += chargeSummary.getNewCashbackRefund();
          
          rerunDistribution |= processChargesOrRefunds(oEnv, oOrderHeader, chargeSummary, financialState, refunds, dCreateChargeRequestAmountNotInPerson, bCreateOnline, false);
      }
      
      // Log when auth amounts became negative
      if(YFCDoubleUtils.lessThan(chargeSummary.getPendingAuthAmount(), 0.0) || YFCDoubleUtils.lessThan(chargeSummary.getAuthAmount(),0.0)){
    	  cat.info("Negative authorization amounts for order #. May be benign" +oOrderHeader.getOrder_Header_Key() );
      }
      
      double dCreateAuthAmount = chargeSummary.getAmountToAuth();
      if (YFCDoubleUtils.lessThan(dCreateAuthAmount, 0.0)) {
        /* if we have negative auth amount, it's possible we've already skipped a few
         * auth requests, so they could be overwhelming the AmountToAuth.  We are just trying to get rid
         * of charges already being charged, so compare against the amount being skipped.
         * Note this will have the same behavior as just checking AuthAmount if no skips occurred.
         */
        double dSkippedAuthAmount = 0.0; 
        for (YFS_Charge_Transaction_Request ctr : oOrderHeader.getChargeTransactionRequestList()) {
            dSkippedAuthAmount += ctr.getSkippedAmount();
        }
        // When any request has skipped amounts, a negative AmountToAuth is replaced by their
        // positive total, so auth requests are created for that total instead of handling a
        // negative auth. Example: AmountToAuth -20 with 15 skipped gives 15; only with no skips
        // does the negative value reach handleNegativeAuth.
        if (YFCDoubleUtils.greaterThan(dSkippedAuthAmount, 0.0)) {
          dCreateAuthAmount = dSkippedAuthAmount;          
        }
      }
      double dResult = 0.0;
      boolean rerunMapping = false;
      if (YFSPaymentCommon.requiresAuth(oPaymentRule) && !YFCDoubleUtils.equal(dCreateAuthAmount, 0.0)) {
        if (YFCDoubleUtils.greaterThan(dCreateAuthAmount, 0.0)) {
          // pass in the requested amount, so that we'll only try to charge
          // currently unauthed amounts
          dResult = createAuthorizationRequests(oEnv, oOrderHeader, chargeSummary, oPaymentRule, dCreateAuthAmount, bCreateOnline);
        } else {
          // we need to handle negative authorizations.  Note that these should only happen when we're
          // skipping amounts as part of createAuthorizationRequests, so AmountToAuth should never be less than 0
        	rerunMapping |= handleNegativeAuth(oEnv, oOrderHeader, chargeSummary, refunds,dCreateAuthAmount,false);
        	// A rerun means the negative auth changed the summary, so AmountToAuth is read again
        	// and any positive remainder is authorized in the same run.
        	if(rerunMapping) {
              dCreateAuthAmount = chargeSummary.getAmountToAuth();
              if (YFCDoubleUtils.greaterThan(dCreateAuthAmount, 0.0)) {
                // pass in the requested amount, so that we'll only try to charge
                // currently unauthed amounts
                dResult = createAuthorizationRequests(oEnv, oOrderHeader, chargeSummary, oPaymentRule, dCreateAuthAmount, bCreateOnline);
              }
        	}
        }
      }

      // dummy auth might have been turned on and off.  Just run charge here without having executed auth.
      if (YFCDoubleUtils.greaterThanEqualTo(dCreateAuthAmount + chargeSummary.getDummyAuthAmount(), 0.0) && 
    		  YFCDoubleUtils.greaterThan(chargeSummary.getDummyAuthAmount(),0.0) && 
    		  YFCCommon.equals(oPaymentRule.getAuth_Required_Before_Schedule(), "N")) {
    	  cat.debug("creating ChargeInsteadOfAuth requests despite being Authorized with Dummy Auths");
    	  double dAttemptToCharge = dCreateAuthAmount + chargeSummary.getDummyAuthAmount(); 
    	  createAuthorizationRequestsPreparation(oEnv, oOrderHeader, chargeSummary, oPaymentRule, dAttemptToCharge, bCreateOnline, true);
      }

      // look for payments that can discharge missing charges, so long as they are
      // not currently holding excess auth for unoffsettable payments
      handleExcessAuth(oEnv, oOrderHeader, chargeSummary, oPaymentRule, true);      

      double dExtraAmountToReverse = chargeSummary.getAmountToReverseAuth();

      // Argument order makes this true only when dExtraAmountToReverse is negative.
      if (YFCDoubleUtils.greaterThan(0.0, dExtraAmountToReverse)){
    	  rerunMapping |= handleNegativeAuth(oEnv, oOrderHeader, chargeSummary, refunds,dExtraAmountToReverse,true);
      }
      
      
      // Remapping runs at most once, after both negative-auth paths, and passes the existing
      // financialState.
      if(rerunMapping){
    	  mapChargeTransactions(oEnv, oOrderHeader, chargeSummary, 
    			  oPaymentRule, bCreateOnline, financialState);
      }
      
      rerunDistribution |= handleDeferredCreditOnReturns(oEnv, oOrderHeader, chargeSummary);
      
      updateAndSynch(oEnv, oOrderHeader, chargeSummary, oPaymentRule, bCreateOnline, financialState, rerunDistribution, false);
      
      // Unset flag
  	  oOrderHeader.setAttribute("requestCollectionFlow", null);
    }
    finally
    {
      cat.endTimer("requestCollection");
    }
  }

	/**
	 * Trims open authorizations by their unusable amount when the rule needs both auth and charge;
	 * with useReverseAuthManager it first creates reverse authorizations for excess.
	 */
	private void handleExcessAuth(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
			YFS_Payment_Rule oPaymentRule, boolean useReverseAuthManager) {
		// release unusable amounts held on open authorizations
      if(YFSPaymentCommon.requiresAuth(oPaymentRule) && YFSPaymentCommon.requiresCharge(oPaymentRule)) {
    	  
    	  if(useReverseAuthManager){
    		  chargeSummary.getReverseAuthManager().createReverseAuthorizationsForExcessAuthorizations(oEnv);
    	  }
    	  
    	  for(YFS_Charge_Transaction cTran: oOrderHeader.getChargeTransactionDetailList()) {
    		  if(OMPChargeTransactionHelper.isAuthorization(cTran) && OMPChargeTransactionHelper.isOpen(cTran)) {
    			  if(YFCDoubleUtils.greaterThan(cTran.getUnusable_Amount(), 0.0)) {
    				  // Capped at the request amount so neither the request nor the unusable
    				  // amount drops below zero. Example: request 50 and unusable 80 release 50,
    				  // leaving request 0 and unusable 30.
    				  double unusable = YFCDoubleUtils.min(cTran.getUnusable_Amount(), cTran.getRequest_Amount());
    				  cTran.setRequest_Amount(cTran.getRequest_Amount() - unusable);
    				  cTran.setUnusable_Amount(cTran.getUnusable_Amount() - unusable);
    			  }
    		  }
    	  }
      }
	}

	/**
	 * Distributes open new negative charges against remaining credit, first on charge
	 * transactions with the same InPerson flag, then on those with the other one.
	 */
	private void runSpecialCreditToCreditDist(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
			boolean bCreateOnline) {
		
		List<YFS_Charge_Transaction> colChargeTransaction = oOrderHeader.getChargeTransactionDetailList();

		/* Sort the charge transaction on basis of CreatePaymentRequest */
        Collections.sort(colChargeTransaction, new ChargeTransactionDistSorter(null));
		
        YFS_Charge_Transaction oChgTran = null;
        YFS_Charge_Transaction oChgTran2 = null;

		for (int x = 0; x < colChargeTransaction.size(); x++) {
			oChgTran = (YFS_Charge_Transaction) colChargeTransaction.get(x);
			if (OMPChargeTransactionHelper.isCharge(oChgTran) && OMPChargeTransactionHelper.isOpen(oChgTran)) {
				if (YFCDoubleUtils.lessThan(oChgTran.getRequest_Amount(), 0.0) && oChgTran.isNewRecord()) { // <-- Check for negative request and only allow for creates
					double dToDistributeAmount = oChgTran.getRequest_Amount();
					List oTempChargeTranList;
					oTempChargeTranList = new ArrayList(colChargeTransaction);
					// remove the current charge tran
					oTempChargeTranList.remove(x);
					oTempChargeTranList = this.sortChargeTranListByPaymentKey(oChgTran, oTempChargeTranList);
					for (int i = 0; i < oTempChargeTranList.size()
							&& YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0); i++) {
						oChgTran2 = (YFS_Charge_Transaction) oTempChargeTranList.get(i);

						if(oChgTran.isInPerson() == oChgTran2.isInPerson()
									&& !YFCDoubleUtils.equal(oChgTran2.getCredit_Amount(), 0.0)
									&& !OMPChargeTransactionHelper.isVoided(oChgTran2)) {

								// Credit still free on the target, as a negative number; zero or
								// positive means its credit is fully distributed and it is
								// skipped.
								double dToBeDistributed = -(oChgTran2.getCredit_Amount() + oChgTran2.getDistributed_Amount());
	
								if (YFCDoubleUtils.greaterThanEqualTo(dToBeDistributed, 0.0))
									continue;
	
								double dApply;
								// Both values are negative here, so this picks the one nearer zero
								// and never applies more than the remaining credit or more than is
								// left to distribute. Example: -40 to distribute against -25
								// available applies -25 and leaves -15 for the next transaction.
								if (YFCDoubleUtils.lessThan(dToDistributeAmount , dToBeDistributed)) {
									dApply = dToBeDistributed;
								} else {
									dApply = dToDistributeAmount;
								}
	
								chargeSummary.addInPersonChargeDistributedToNotInPerson( YFSChargeSummary.BucketNames.CREDIT, -dApply );
								
								dToDistributeAmount = dToDistributeAmount - dApply;
							}

					}
				}
			}
		}

		// Second pass repeats the distribution against transactions with the opposite InPerson
		// flag, so credit with the same flag is always used first.
		for (int x = 0; x < colChargeTransaction.size(); x++) {
			oChgTran = (YFS_Charge_Transaction) colChargeTransaction.get(x);
			if (OMPChargeTransactionHelper.isCharge(oChgTran) && OMPChargeTransactionHelper.isOpen(oChgTran)) {
				if (YFCDoubleUtils.lessThan(oChgTran.getRequest_Amount(), 0.0) && oChgTran.isNewRecord()) { // <-- Check for negative request and only allow for creates
					double dToDistributeAmount = oChgTran.getRequest_Amount();
					List oTempChargeTranList;
					oTempChargeTranList = new ArrayList(colChargeTransaction);
					// remove the current charge tran
					oTempChargeTranList.remove(x);
					oTempChargeTranList = this.sortChargeTranListByPaymentKey(oChgTran, oTempChargeTranList);
					for (int i = 0; i < oTempChargeTranList.size()
							&& YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0); i++) {
						oChgTran2 = (YFS_Charge_Transaction) oTempChargeTranList.get(i);

						if(oChgTran.isInPerson() != oChgTran2.isInPerson()
								&& !YFCDoubleUtils.equal(oChgTran2.getCredit_Amount(), 0.0) // where there's Credit remaining
								&& !OMPChargeTransactionHelper.isVoided(oChgTran2) ) {

								double dToBeDistributed = -(oChgTran2.getCredit_Amount() + oChgTran2.getDistributed_Amount());
	
								if (YFCDoubleUtils.greaterThanEqualTo(dToBeDistributed, 0.0))
									continue;
	
								double dApply;
								if (YFCDoubleUtils.lessThan(dToDistributeAmount, dToBeDistributed)) {
									dApply = dToBeDistributed;
								} else {
									dApply = dToDistributeAmount;
								}
	
								chargeSummary.addInPersonChargeDistributedToNotInPerson( YFSChargeSummary.BucketNames.CREDIT, -dApply );
								
								dToDistributeAmount = dToDistributeAmount - dApply;
							}

					}
				}
			}
		}
	}



	private YFSRefundManager refundManager;


	/**
	 * Creates refunds and charge requests for the order.
	 * 
	 * @return true indicates that the amounts changed, and we should iterate
	 *         again
	 */
	private boolean processChargesOrRefunds(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			YFSRefundManager refunds, double dCreateChargeRequestAmount,
			boolean bCreateOnline, boolean bInPerson) {
		// True tells the caller that the transfer-out amount changed and distribution must run
		// again.
		boolean rerunDistribution = false;
		YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv,
				oOrderHeader);
		boolean preventDebitToDebitDist = YFSPaymentCommon
				.preventDebitToDebitDist(oEnv, oOrderHeader);
		boolean forceRefund = YFSPaymentCommon.forceRefund(oEnv, oOrderHeader);
		// Because && binds tighter than ||, the main block below runs when a refund is required,
		// or when the amount is non-zero and the order is not a regular exchange with a positive
		// pending transfer-in.
		boolean refundRequired = false;
		// When this setting is on, planned refund amounts are not scanned, so refundRequired
		// starts false here.
		if (!YFSRefundManager.isCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv()) {
			for (Iterator iter = oOrderHeader.getPaymentMethodList().iterator(); iter
					.hasNext();) {
				YFS_Payment payment = (YFS_Payment) iter.next();

				if (!YFCCommon.isVoid(payment.getPlanned_Refund_Amount())
						&& YFCDoubleUtils.greaterThan(payment
								.getPlanned_Refund_Amount(), 0)) {
					refundRequired = true;
					break;
				}
			}
		}
		// Refunds or a non-zero amount to charge are pending for the order
		if (refundRequired
				|| !YFCDoubleUtils.equal(dCreateChargeRequestAmount, 0.0)
				&& (!oOrderHeader.isExchangeOrderRegular() || !YFCDoubleUtils
						.greaterThan(oOrderHeader.getPending_Transfer_In(),
								0.0))) {
			// A negative pending debit/credit needs a refund unless the payment is in person.
			refundRequired |= YFCDoubleUtils.lessThan(chargeSummary
					.getNegativePendingDebitCredit(), 0.0)
					&& !bInPerson;
			// Advanced exchange order with a negative amount: offset it by the
			// deferred credit or the pending transfer-in
			if (oOrderHeader.isExchangeOrderAdvanced()
					&& YFCDoubleUtils.lessThan(dCreateChargeRequestAmount, 0.0)
					&& !bInPerson) {
				if (YFSChargeUtils.useDeferredCredit()) {
					// Example: -80 plus a deferred credit of 30 gives -50. Subtracting a negative
					// pending debit/credit of -20 gives -30, and min(0, -30) keeps -30. A result
					// of 10 would become 0.
					dCreateChargeRequestAmount += chargeSummary
							.getDeferredCreditAmount();
				} else {
					dCreateChargeRequestAmount += oOrderHeader
							.getPending_Transfer_In();
				}

				// reduce the total by any negative pending debit/credit on the
				// order
				dCreateChargeRequestAmount -= chargeSummary
						.getNegativePendingDebitCredit();

				// cap at zero so that only a refund remains
				dCreateChargeRequestAmount = YFCDoubleUtils.min(0,
						dCreateChargeRequestAmount);
			} else {
				refundRequired = refundRequired
						|| YFCDoubleUtils
								.lessThan(dCreateChargeRequestAmount, 0);
			}
			YFSRefunds oRefunds = null;

			boolean bRefundFromHeldAmount = YFSPaymentCommon
					.overrideDeferredCreditRefundWithAllowImmRefFromHold(oEnv,
							oOrderHeader);
			if (cat.isDebugEnabled()) {
				cat.debug("bRefundFromHeldAmount : " + bRefundFromHeldAmount);
			}

			// only inject the negative pending credit debit if force refund
			// or refund from held amount
			boolean reduceByNegativePendingDebitCredit = (forceRefund || bRefundFromHeldAmount)
					&& YFCDoubleUtils.lessThan(chargeSummary
							.getNegativePendingDebitCredit(), 0.0)
					&& !bInPerson;
			if (preventDebitToDebitDist && !YFCCommon.isVoid(financialState)) {
				/*
				 * Logic for prevent debit to debit distribution
				 */
				double toRefundAmount = 0;
				for (IOMPChargeTransactionMappableGrouping negInv : financialState
						.getAllNegativeInvoices()) {
					toRefundAmount += negInv
							.getRemainingRequiredChargeTranMapAmount();
				}
				/*
				 * When invoices are not consolidated, the open REFUND charges
				 * reduce the amount to refund
				 */

				boolean bPreventConsolidationOfInvoices = YFSPaymentCommon
						.preventConsolidationOfInvoices(oEnv, oOrderHeader);
				double dOpenRefundChargeAmount = getOpenRefundChargeAmount(
						oOrderHeader, true);
				// Open REFUND charges offset the refund only when invoices are not consolidated
				// and there is something to refund. For example, -100 minus -30 gives -70, while
				// -100 minus -120 gives 20, which is clamped to 0 so the offset never turns into a
				// charge.
				if (dOpenRefundChargeAmount != 0
						&& bPreventConsolidationOfInvoices
						&& toRefundAmount != 0) {
					// Reduce the negative
					toRefundAmount = toRefundAmount - dOpenRefundChargeAmount;
					if (toRefundAmount > 0) {
						toRefundAmount = 0;
					}
				}

				if (cat.isDebugEnabled()) {
					cat
							.debug("processChargesOrRefunds with preventDebitToDebitDist");
					cat.debug("dCreateChargeRequestAmount : "
							+ dCreateChargeRequestAmount);
					cat.debug("toRefundAmount : " + toRefundAmount);
				}

				// Subtracting the negative refund total adds it back, so charge requests cover the
				// whole amount and refunds are raised separately. For example, 50 - (-70) = 120.
				double toChargeAmount = dCreateChargeRequestAmount
						- toRefundAmount;

				toChargeAmount = createChargeRequests(oEnv, oOrderHeader,
						chargeSummary, financialState, toChargeAmount,
						bCreateOnline, refunds, bInPerson, true);
				if (!YFCDoubleUtils.equal(toRefundAmount, 0.0)
						|| YFCDoubleUtils.lessThan(toChargeAmount, 0)) {
					// there is something to refund
					double tmpTOAmount = chargeSummary.getTransferOutAmount();
					// The transfer-out amount is captured before refunds are raised, so that any
					// change they make can be detected below.
					if (bPreventConsolidationOfInvoices) {
						/*
						 * Here we will do each invoice one by one and then, if
						 * the create charge amount (toChargeAmount) is
						 * negative, we'll create a refund for that by calling
						 * handle refunds
						 */
						for (IOMPChargeTransactionMappableGrouping negInv : financialState
								.getAllNegativeInvoices()) {
							double thisInvoiceRefund = negInv
									.getRemainingRequiredChargeTranMapAmount();
							cat
									.debug("Invoice amount: "
											+ thisInvoiceRefund
											+ ", UnusedOpenAmount:"
											+ dOpenRefundChargeAmount);
							// With both amounts negative, an invoice larger than the open credit
							// is refunded net of it and the credit is used up; otherwise the
							// credit absorbs the invoice. For example, an invoice of -100 and an
							// open amount of -30 refund -70 and leave 0, while an invoice of -20
							// against -30 refunds nothing and leaves -10.
							if (thisInvoiceRefund < dOpenRefundChargeAmount) {
								thisInvoiceRefund -= dOpenRefundChargeAmount;
								dOpenRefundChargeAmount = 0;
								refunds.handleRefunds(oEnv, oOrderHeader,
										chargeSummary, thisInvoiceRefund,
										bRefundFromHeldAmount || forceRefund,
										null, bInPerson);
							} else {
								dOpenRefundChargeAmount -= thisInvoiceRefund;
							}
						}

						// Credit still left after every negative invoice is only logged; it is not
						// carried forward.
						if (dOpenRefundChargeAmount != 0) {
							cat.warn("Open refund charges worth "
									+ dOpenRefundChargeAmount
									+ " still remain unused. "
									+ "This may lead to over refunding.");
						}

						// anything left
						if (YFCDoubleUtils.lessThan(toChargeAmount, 0)) {
							refunds.handleRefunds(oEnv, oOrderHeader,
									chargeSummary, toChargeAmount,
									bRefundFromHeldAmount || forceRefund,
									null, bInPerson);
						}
					} else {
						tmpTOAmount = chargeSummary.getTransferOutAmount();
						if (refundRequired
								|| YFCDoubleUtils.lessThan(
										dCreateChargeRequestAmount, 0)) {
							if (reduceByNegativePendingDebitCredit) {
								dCreateChargeRequestAmount = dCreateChargeRequestAmount
										- chargeSummary
												.getNegativePendingDebitCredit();
							}
							oRefunds = refunds.prepareRefunds(oEnv,
									oOrderHeader, chargeSummary,
									dCreateChargeRequestAmount, bInPerson, null,
									oOrderHeader.getPaymentMethodList(),
									bInPerson);

							if (reduceByNegativePendingDebitCredit) {
								refunds.handleRefunds(oEnv, oOrderHeader,
										chargeSummary, chargeSummary
												.getNegativePendingDebitCredit(),
										true, oRefunds, bInPerson);
							} else if (oRefunds != null) {
								oRefunds.processRefundBuckets(oEnv);
							}
						}
					}
					// the transfer-out amount changed, so distribution has to
					// run again
					rerunDistribution |= !YFCDoubleUtils.equal(chargeSummary
							.getTransferOutAmount(), tmpTOAmount);
				}
			} else {

				if (refundRequired
						|| YFCDoubleUtils.lessThan(
								dCreateChargeRequestAmount, 0)) {
					// This defaults to true when the property is not set.
					boolean bConsiderNegativePendingDebitCredit = YFCConfigurator
							.getInstance().getBooleanProperty(
									"yfs.payment.ConsiderNegativePendingDebitCredit",
									true);
					if (cat.isDebugEnabled()) {
						cat
								.debug("bConsiderNegativePendingDebitCredit : "
										+ bConsiderNegativePendingDebitCredit);
					}
					double negativePendingDebitCredit = 0;
					if (reduceByNegativePendingDebitCredit) {
						negativePendingDebitCredit = chargeSummary
								.getNegativePendingDebitCredit();
						if (cat.isDebugEnabled()) {
							cat.debug("negativePendingDebitCredit : "
									+ negativePendingDebitCredit);
						}
						if (bConsiderNegativePendingDebitCredit) {
							// Get the open amount from all unused
							// REFUND charges
							double dOpenRefundChargeAmount = getOpenRefundChargeAmount(
									oOrderHeader, false);

							/*
							 * If we've found some unconsumed credits, consume
							 * the negativePendingDebitCredit by that much
							 */

							if (dOpenRefundChargeAmount != 0) {
								// reduce the negative
								negativePendingDebitCredit -= dOpenRefundChargeAmount;
								// The open credit may exceed the pending negative. Clamping to 0
								// keeps the adjustment from adding a positive amount.
								if (negativePendingDebitCredit > 0) {
									negativePendingDebitCredit = 0;
								}
							}
						}

						// Subtracting the negative pending amount moves the request toward zero:
						// -100 - (-30) = -70. The -30 is refunded on its own by handleRefunds
						// below.
						dCreateChargeRequestAmount = dCreateChargeRequestAmount
								- negativePendingDebitCredit;

					}

					if (cat.isDebugEnabled()) {
						cat
								.debug("Calculated dCreateChargeRequestAmount amount is : "
										+ dCreateChargeRequestAmount);
					}
					
					double tmpTOAmount = chargeSummary.getTransferOutAmount();
					/*
					 * For a return with pending charges, no debit and a
					 * transfer-out amount, add back the request amounts of the
					 * TRANSFER_OUT charges
					 */

					if ((oOrderHeader.isReturn())
							&& !YFCDoubleUtils.equal(chargeSummary
									.getPendingChargeAmount(), 0.0)
							&& YFCDoubleUtils.equal(chargeSummary
									.getDebitAmount(), 0.0)
							&& !YFCDoubleUtils.equal(tmpTOAmount, 0.0)) {
						double totalPendingChargeDueToTOWithReqAmt = getTotalPendingTODueToReqAmt(oOrderHeader
								.getChargeTransactionDetailList());
						if (!YFCDoubleUtils.equal(
								totalPendingChargeDueToTOWithReqAmt, 0.0)) {
							// The magnitude is added whatever the sign of the summed TRANSFER_OUT
							// request amounts.
							dCreateChargeRequestAmount += Math
									.abs(totalPendingChargeDueToTOWithReqAmt);
						}
					}

					if (cat.isDebugEnabled()) {
						cat.debug("Calculated refund amount is : "
								+ dCreateChargeRequestAmount);
					}

					if (bConsiderNegativePendingDebitCredit
							&& YFCDoubleUtils.lessThan(
									dCreateChargeRequestAmount, 0)) {
						oRefunds = refunds.prepareRefunds(oEnv, oOrderHeader,
								chargeSummary, dCreateChargeRequestAmount,
								bInPerson, null, oOrderHeader
										.getPaymentMethodList(), bInPerson);
					} else {
						oRefunds = refunds.prepareRefunds(oEnv, oOrderHeader,
								chargeSummary, dCreateChargeRequestAmount,
								bInPerson, null, oOrderHeader
										.getPaymentMethodList(), bInPerson);
					}

					if (reduceByNegativePendingDebitCredit) {
						refunds.handleRefunds(oEnv, oOrderHeader,
								chargeSummary, negativePendingDebitCredit,
								true, oRefunds, bInPerson);
					} else if (oRefunds != null) {
						oRefunds.processRefundBuckets(oEnv);
					}
					// the transfer-out amount changed, so distribution has to
					// run again
					rerunDistribution |= !YFCDoubleUtils.equal(chargeSummary
							.getTransferOutAmount(), tmpTOAmount);
				}
				// Charge requests are created only when the payment rule requires a charge and the
				// amount is still positive after the refund adjustments.
				if (YFSPaymentCommon.requiresCharge(oPaymentRule)
						&& YFCDoubleUtils.greaterThan(dCreateChargeRequestAmount,
								0.0)) {
					dCreateChargeRequestAmount = createChargeRequests(oEnv,
							oOrderHeader, chargeSummary, financialState,
							dCreateChargeRequestAmount, bCreateOnline, refunds,
							bInPerson, true);
				}
			}
			// oRefunds is set only where prepareRefunds was called. In the per-invoice path it
			// stays null, so no flag is set there.
			if (bInPerson) {
				setInPersonFlagForRefundsCreated(oRefunds);
			}
		}

		// Cash-back requests for in-person payments are created even when the pending-amount block
		// above was skipped.
		if (bInPerson) {
			// Generate cash back charge requests
			createChargeRequestsForCashBack(oEnv, oOrderHeader, chargeSummary,
					refunds, bCreateOnline);
		}

		return rerunDistribution;
	}


	private double getTotalPendingTODueToReqAmt(
			List<YFS_Charge_Transaction> chargeTransactionDetailList) {
		double totalPendingTODueToReqAmt = 0.0;
		for (YFS_Charge_Transaction oCt : chargeTransactionDetailList) {
			// Only TRANSFER_OUT charges count, and an empty list gives 0.
			if (YFCUtils.equals(oCt.getCharge_Type(), "TRANSFER_OUT")) {
				totalPendingTODueToReqAmt = totalPendingTODueToReqAmt
						+ oCt.getRequest_Amount();
			}
		}
		return totalPendingTODueToReqAmt;
	}


	private void setInPersonFlagForRefundsCreated(YFSRefunds oRefunds) {
		// No refunds were prepared, so there is nothing to flag.
		if (oRefunds == null) {
			return;
		}
		for (Iterator ite = oRefunds.getRefundChargeTransactionsCreated()
				.iterator(); ite.hasNext();) {
			YFS_Charge_Transaction oRefundCharge = (YFS_Charge_Transaction) ite
					.next();
			oRefundCharge.setIn_Person("Y");
		}
	}


	private boolean handleNegativeAuth(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
			YFSRefundManager refunds, double dCreateAuthAmount,
			boolean doNotReduceForCreatedAuth) {
		boolean rerunMapping = false;
		// apply negative authorization to existing authorizations
		double dResult = refunds.handleNegativeAuthAmount(oEnv, oOrderHeader,
				dCreateAuthAmount, chargeSummary, doNotReduceForCreatedAuth);
		// Mapping is rerun whenever the result is not exactly the negated request. For example, a
		// request of -40 with a result of 40 needs no rerun, while a result of 25 does.
		if (!YFCDoubleUtils.equal(-dResult, dCreateAuthAmount)) {
			rerunMapping = true;
		}
		return rerunMapping;
	}


	private IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> mapChargeTransactions(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary, YFS_Payment_Rule oPaymentRule,
			boolean createOnline) {
		// A null previous mapping means distribution starts without an earlier state.
		return mapChargeTransactions(oEnv, oOrderHeader, chargeSummary,
				oPaymentRule, createOnline, null);
	}


	private IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> mapChargeTransactions(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary, YFS_Payment_Rule oPaymentRule,
			boolean bCreateOnline,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
		// The timer is ended in finally, so it closes on every return and on exceptions.
		cat.beginTimer("mapChargeTransactions");
		try {
			if (YFSPaymentCommon.isBCModeForCtrs()) {
				mapUnmappedChargeTransactionsToRequests(oEnv, oOrderHeader,
						oPaymentRule, chargeSummary);
			}
			return distribute(oEnv, oOrderHeader, chargeSummary, oPaymentRule,
					bCreateOnline, financialState);
		} finally {
			cat.endTimer("mapChargeTransactions");
		}
	}


	private IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> distribute(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary, YFS_Payment_Rule oPaymentRule,
			boolean createOnline,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> previousMappingStruct) {
		return distribute(oEnv, oOrderHeader, chargeSummary, oPaymentRule,
				createOnline, previousMappingStruct, DistributionBranches.BOTH);
	}


	/**
	 * BOTH runs the non-cross-channel block and then the cross-channel block; each of the other
	 * values skips one of them.
	 */
	private enum DistributionBranches {
		NO_CROSS_CHANNEL, ONLY_CROSS_CHANNEL, BOTH;
	}


	private IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> distribute(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary, YFS_Payment_Rule oPaymentRule,
			boolean createOnline,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> previousMappingStruct,
			DistributionBranches distributionBranch) {

		// The timer is ended in finally, so it also closes on the early null return.
		cat.beginTimer("distribute");
		try {
			boolean bcMode = YFSPaymentCommon.runOldDistributionOnly(oEnv,
					oOrderHeader);
			// In this mode only closed charges are distributed and null is returned, so callers
			// must accept a null distributor state, as the isVoid check in processChargesOrRefunds
			// does.
			if (bcMode) {
				cat
						.debug("Running old distribution logic - closed Charges only.");
				distributeCredit(oEnv, oOrderHeader, chargeSummary, null,
						createOnline, true);
				return null;
			} else {
				cat
						.debug("Running old distribution logic - closed Charges followed by dynamic distribution.");

				// A caller may pass no rule, so it is looked up here. Distribution goes on even if
				// none is configured.
				if (YFCCommon.isVoid(oPaymentRule)) {
					oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv,
							oOrderHeader);
					// a missing payment rule is allowed
					if (YFCCommon.isVoid(oPaymentRule)) {
						cat
								.verbose("Note: no payment rule configured.  Should be from invoice creation");
					}
				}

				IOMPPaymentTransactionDistributor distributor = getDynamicDistributor(createOnline);

				IOMPChargeTransactionDistributorData financialState = ((IOMPPaymentTransactionDistributor) distributor)
						.initializeDistributor(oEnv, oOrderHeader,
								chargeSummary, createOnline, previousMappingStruct);
				if (cat.isVerboseEnabled()) {
					cat.verbose(financialState.toString());
				}
				List childStructs = financialState.getChildStructs();

				IOMPChargeTransactionDistributorData customDistributionState;

				// Child structures are used by position: 0 and 1 for the branches without
				// cross-channel, 2 for cross-channel. getChildStructs must therefore return at
				// least three entries when both branches run.
				if (!DistributionBranches.ONLY_CROSS_CHANNEL
						.equals(distributionBranch)) {
					// No cross-channel
					distributeCredit(oEnv, oOrderHeader, chargeSummary,
							financialState, createOnline, true,
							DistributionBranches.NO_CROSS_CHANNEL);
					distributor.distribute(oEnv, (IOMPChargeTransactionDistributorData) childStructs
							.get(0), createOnline, previousMappingStruct);
					distributor.distribute(oEnv, (IOMPChargeTransactionDistributorData) childStructs
							.get(1), createOnline, previousMappingStruct);
				}

				if (!DistributionBranches.NO_CROSS_CHANNEL
						.equals(distributionBranch)) {
					// Cross channel
					distributeCredit(oEnv, oOrderHeader, chargeSummary,
							financialState, createOnline, true,
							DistributionBranches.ONLY_CROSS_CHANNEL);
					distributor.distribute(oEnv, (IOMPChargeTransactionDistributorData) childStructs
							.get(2), createOnline, previousMappingStruct);
				}
				/*
				 * Map the positive invoices of child structure 0 that have no
				 * linked grouping to a charge transaction request and add them
				 * to child structure 1
				 */
				for (Iterator iter = ((IOMPChargeTransactionDistributorData) financialState
						.getChildStructs().get(0)).getAllPositiveInvoices()
						.iterator(); iter.hasNext();) {
					IOMPChargeTransactionMappableGrouping invoice = (IOMPChargeTransactionMappableGrouping) iter
							.next();
					if (YFCCommon.isObjectVoid(invoice.getLinkedGrouping())) {
						OMPChargeTransactionMappingCommon
								.mapInvoiceToChargeTransactionRequest(
										financialState, null, invoice);
						((IOMPChargeTransactionDistributorData) childStructs
								.get(1)).getAllPositiveInvoices().add(invoice);
					}
				}

				customDistributionState = ((IOMPPaymentTransactionDistributor) distributor)
						.getCustomDistribution(oEnv, financialState,
								createOnline, previousMappingStruct);

				return customDistributionState;
			}
		} finally {
			cat.endTimer("distribute");
		}

	}


	/**
	 * A new distributor is built on every call and bound to this collection and the online flag.
	 */
	IOMPPaymentTransactionDistributor<YFSChargeSummary<YFS_Order_Header>> getDynamicDistributor(
			boolean createOnline) {
		OMPPaymentTransactionDynamicDistributor dynamicDistributor = new OMPPaymentTransactionDynamicDistributor(
				this, createOnline);
		return dynamicDistributor;

	}


    /**
     * These are the charge types that can be mapped to requests.
     */
    private static final List<String> CHARGE_TRANS_STATUSES_TO_MAP = Arrays.asList(new String[]{
        "AUTHORIZATION",
        "CHARGE",
        "TRANSFER_IN",
        "TRANSFER_OUT"
    });

    
    
	void updateMappedRequestsWithProcessedAmounts(
		YFSContext oCtx,
		YFS_Order_Header orderHeader,
		YFS_Payment_Rule paymentRule) {
		cat.beginTimer("YFSRequestCollection.updateMappedRequestsWithProcessedAmounts()");
		try {
			// Nothing happens unless the payment rule enables charge transaction requests.
			if(!paymentRule.isChargeTransactionRequestsEnabled()) {
				return;
			}
			List<YFS_Charge_Transaction_Request> requestList =
				orderHeader.getChargeTransactionRequestList();
			// The returned list is sorted in place before it is walked.
			Collections.sort(requestList, new com.pelmevel.omp.business.payment.comparator.OMPChargeTransactionRequestSorter());
			for(YFS_Charge_Transaction_Request request : requestList) {
				List<YFS_Charge_Transaction_Request_Map> requestMapList =
					request.getChargeTransactionRequestMappingList();
				for(YFS_Charge_Transaction_Request_Map request_Map : requestMapList) {
					
					 // Update the map record when the processed amount is missing
					 // or still below the request amount.
					if(YFCCommon.isVoid(request_Map.getProcessed_Amount())
							|| YFCDoubleUtils.greaterThan(request_Map.getRequest_Amount() - request_Map.getProcessed_Amount(), 0)){
					
					if (cat.isVerboseEnabled()){
						if(cat.isVerboseEnabled()) {
							cat
								.verbose("updating map: "
									+ request_Map.getPrimaryKey()
									+ "::CrgTran:"
									+ request_Map.getCharge_Transaction_Key()
									+ "::Request:"
									+ request_Map.getCharge_Tran_Request_Key());
						}
					}

					 OMPChargeTransactionRequestManager.updateMapping(oCtx, request_Map, request, null, null);
				}
				}
			}
		} finally {
			cat.endTimer("YFSRequestCollection.updateMappedRequestsWithProcessedAmounts()");
		}
	}

	
    
    public void initializeFundsAvailableMap() {
        // The cache is created only once, and later calls keep the existing one.
        if(oFundsAvailabality == null) {
            oFundsAvailabality = new OMPFundsAvailableCache();
        }
    }

    

    private void mapUnmappedChargeTransactionsToRequests(
        YFSContext oCtx,
        YFS_Order_Header orderHeader,
        YFS_Payment_Rule paymentRule,
        YFSChargeSummary rqColData) {
        
        cat.beginTimer("YFSRequestCollection.mapUnmappedChargeTransactionsToRequests()");
        try{
            if(!paymentRule.isChargeTransactionRequestsEnabled()) {
                return;
            }
            List<YFS_Charge_Transaction> mappableChargeTransactions = new ArrayList<YFS_Charge_Transaction>();
            
            for(YFS_Charge_Transaction chargeTran : orderHeader.getChargeTransactionDetailList()) {
             if(!chargeTran.isValidForMapping()){
                 if(cat.isVerboseEnabled()){
                   cat.verbose("chargeTransaction : "+chargeTran+" : is not valid");
                 }
                 continue;
             }
             // Only authorization, charge and transfer types that still have an unmapped amount
             // qualify.
             if(!CHARGE_TRANS_STATUSES_TO_MAP.contains(chargeTran.getCharge_Type())
             || YFCDoubleUtils.lessThanEqualTo(chargeTran.getUnMappedAmount(), 0))
                continue;
             
             // Authorizations with a negative current value, or that have expired, are skipped.
             if(OMPChargeTransactionHelper.isAuthorization(chargeTran) 
                 && (YFCDoubleUtils.lessThan(OMPChargeTransactionHelper.getCurrentValue(chargeTran), 0)
                   || chargeTran.isExpired())){
               
                 if(cat.isVerboseEnabled()){
                   cat.verbose("chargeTransaction : "+chargeTran+" : has is not valid for mapping ");
                   cat.verbose("chargeTran.isExpired() : "+chargeTran.isExpired());
                 }
                 continue;
             }
                chargeTran.getChargeTransactionRequestMappingList();
                // A transaction is skipped when its open authorized, credit and request amounts
                // are all zero or less, or when its linked payment has used nothing.
                if((YFCDoubleUtils.lessThanEqualTo(chargeTran.getOpen_Authorized_Amount(), 0)
                && YFCDoubleUtils.lessThanEqualTo(chargeTran.getCredit_Amount(), 0)
                && YFCDoubleUtils.lessThanEqualTo(chargeTran.getRequest_Amount(), 0))
                || (!YFCCommon.isVoid(chargeTran.getPayment())
                    && YFCDoubleUtils.lessThanEqualTo(chargeTran.getPayment().getUsedAmount(), 0))
                )
                    continue;
                    
                mappableChargeTransactions.add(chargeTran);
            }
            // Charge records are mapped before authorization records.
            Collections.sort(mappableChargeTransactions,new ChargeTransactionChargeBeforeAuthSorter());
            
            // One iterator serves all requests, so a transaction left partly unmapped by one
            // request goes on to fund the next request, in the sorted order of both lists.
            Iterator<YFS_Charge_Transaction> itr = mappableChargeTransactions.iterator();
            YFS_Charge_Transaction mappingTransaction = itr.hasNext() ?  itr.next() : null;
            if(mappingTransaction == null) {
            	
                cat.verbose("No unmapped Charge Transactions found.");
                
                return;
            }
    
            // The set is created once and kept across calls. It gathers every transaction that
            // received a new map.
            if(newMapsForExistingChargeTransactionsSet == null){
                newMapsForExistingChargeTransactionsSet = new HashSet<YFS_Charge_Transaction>();
            }
            List<YFS_Charge_Transaction_Request> chargeTransactionRequestList = orderHeader.getChargeTransactionRequestList();
            Collections.sort(chargeTransactionRequestList, new com.pelmevel.omp.business.payment.comparator.OMPChargeTransactionRequestSorter());
                
            if(cat.isDebugEnabled()){
                cat.debug("Mappable Unmapped ChargeTransactions: "+mappableChargeTransactions.size());
            }
            
            
                boolean breakloop = false;
                for(YFS_Charge_Transaction_Request charge_Transaction_Request:chargeTransactionRequestList) {
                    if(cat.isVerboseEnabled()){
                      if(cat.isVerboseEnabled()){
                        cat.verbose("Request:"+charge_Transaction_Request.getPrimaryKey()
                            +"//usedAmount:"+charge_Transaction_Request.getUsedAmount()
                            +"\\\\Left on this ChargeTran: "+mappingTransaction.getUnMappedAmount()
                            );
                      }
                    }
                    // This is the room left on the request. For example, a maximum of 100 with 30
                    // used leaves 70 to map, and nothing is mapped when the room is zero or less.
                    double mapAmount = (charge_Transaction_Request.getMax_Request_Amount() - charge_Transaction_Request.getUsedAmount());
                    // Each pass either moves on to the next mappable transaction or maps the
                    // current one to this request. The loop ends only when the request has no room
                    // left or the transactions run out, so it depends on createMapping raising the
                    // request's used amount or lowering the transaction's unmapped amount.
                    while(true){
                        if(YFCDoubleUtils.lessThanEqualTo(mappingTransaction.getUnMappedAmount(),0)){
                            if(itr.hasNext()){
                                mappingTransaction = itr.next();
                                continue;
                            }
                            breakloop = true;
                        }else{
                            if(YFCDoubleUtils.greaterThan(mapAmount, 0)){
                                OMPChargeTransactionRequestManager.createMapping(oCtx, charge_Transaction_Request, 
                                    mappingTransaction, rqColData.getChargeSummaryForGrouping(charge_Transaction_Request));
                                newMapsForExistingChargeTransactionsSet.add(mappingTransaction);
                            }
                            // The room is recomputed after mapping. If some is still left, the
                            // same request is tried again against the next transaction.
                            mapAmount = (charge_Transaction_Request.getMax_Request_Amount() - charge_Transaction_Request.getUsedAmount());
                            if(YFCDoubleUtils.greaterThan(mapAmount, 0))
                                continue;
                        }
                        // Running out of transactions ends the whole method, and the later
                        // requests stay unmapped.
                        if(breakloop)
                            return;
                        break;
                    }
                }
            } finally {
                cat.endTimer("YFSRequestCollection.mapUnmappedChargeTransactionsToRequests()");
            }
    }

    

    public YFSChargeSummary getDataForRequestCollection(
        YFSContext oEnv,
        YFS_Order_Header oOrderHeader) {
        // When no payment update is needed, the authorization is set never to expire. Only records
        // already in the database are written, and null is returned instead of a summary.
        if(!oOrderHeader.paymentUpdateRequired(oEnv)) {
            oOrderHeader.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
            if(!oOrderHeader.isNewRecord()) {
                oOrderHeader.update();
                oOrderHeader.reset();
            }
            return null;
        }
        String transactionId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_COLLECTION");
        // The hold type check runs before any summary is built.
        YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv, oOrderHeader, transactionId);
        return new YFSChargeSummary<YFS_Order_Header>(oEnv, oOrderHeader, true);
    }



    public Double updateAndSynch(
        YFSContext oEnv,
        YFS_Order_Header oOrderHeader,
        YFSChargeSummary chargeSummary,
        YFS_Payment_Rule oPaymentRule) {
       // The defaults are: not online, no prior distributor state, rerun distribution, and process
       // the remaining amount.
       return updateAndSynch(oEnv, oOrderHeader, chargeSummary, oPaymentRule, false, null, true, true);
    }



    public Double updateAndSynch(
        YFSContext oEnv,
        YFS_Order_Header oOrderHeader,
        YFSChargeSummary chargeSummary,
        YFS_Payment_Rule oPaymentRule,
        boolean createOnline,
        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
        boolean rerunDistribution,
        boolean remainingAmountProcessingReq) {
        
            Double reducedRemainingAmount = null;


            ranLogic = true;
            
            closeRecsForOrder(oEnv, oOrderHeader);
            resetChargeCollectionDates(oEnv, oOrderHeader, chargeSummary);
            
            // When no distributor state is passed in, the cached summary is reused if one exists.
            // Either way, distribution then runs here.
            if(YFCCommon.isVoid( financialState )){
    
                // Add all the previously processed (credits) to credits already applied, 
                // so after calling distribute, they won't be reprocessed
                    if (YFSPaymentCommon.isChargeSummaryCached(oOrderHeader)) {
                Object obj = oOrderHeader.getCachedChargeSummary();
                if(obj instanceof IOMPChargeTransactionDistributorData){
                    financialState = (IOMPChargeTransactionDistributorData)obj;
                    chargeSummary = (YFSChargeSummary)financialState.getRootSummary();
                }  

                        
                    }
            
        
                List<YFS_Charge_Transaction> ctList = oOrderHeader.getChargeTransactionDetailList();
                // Only closed authorizations and charges flagged processOrderPaymentsCreated are
                // handled here.
                for(YFS_Charge_Transaction ct : ctList){
                    if( OMPChargeTransactionHelper.isAuthorization(ct)
                    || OMPChargeTransactionHelper.isCharge(ct)){
                        if(!OMPChargeTransactionHelper.isOpen(ct)){
                            if(YFCCommon.equals(ct.getAttribute("processOrderPaymentsCreated"),"Y")){
                                List<YFS_Charge_Transaction_Request_Map> ctrmList = ct.getChargeTransactionRequestMappingList();
                                double value = OMPChargeTransactionHelper.getCurrentValue(ct);
                                for(YFS_Charge_Transaction_Request_Map map : ctrmList){
                                    // The transaction's value is spread over its maps in order,
                                    // each taking at most its request amount. With a current value
                                    // of 80 and two maps of 50, the first gets 50 and the second
                                    // gets 30.
                                    double processedAmount = YFCDoubleUtils.min(value,map.getRequest_Amount());
                                    map.setProcessed_Amount(processedAmount);
                                    YFS_Order_Invoice orderInvoice = map.getOrderInvoice();
                                    if(!YFCCommon.isVoid(orderInvoice) && OMPChargeTransactionHelper.isCredit(ct)){
                                        YFS_Charge_Transaction debit = OMPChargeTransactionHelper.getChargeTransactionForInvoice(orderInvoice);
                                        if(!YFCCommon.isVoid(debit)){
                                            // A credit tied to an invoice that has a debit
                                            // transaction gets its distributed amount lowered by
                                            // what was processed. The pairing is recorded so
                                            // distribute does not apply it again.
                                            ct.setDistributed_Amount(-processedAmount+ct.getDistributed_Amount());
                                            addInvoiceCollectionToList(oEnv, chargeSummary, processedAmount , ct, debit);
                                        }
                                    }
                                    value=value-map.getRequest_Amount();
                                }
                            }
                        }
                    }
                }
                
                
                // Distribute may return null, and then the summary already held is kept.
                financialState = distribute(oEnv,oOrderHeader, chargeSummary, oPaymentRule, createOnline, financialState);
                
                if(!YFCCommon.isVoid(financialState)){
                    chargeSummary = (YFSChargeSummary)financialState.getRootSummary();
                }
                
                adjustForNegativeInvoices(oEnv,oOrderHeader, chargeSummary, createOnline, financialState, false);
                
            }else if(rerunDistribution){
                distributeCredit(oEnv, oOrderHeader, chargeSummary, financialState, createOnline, false);
            }else{
                
                adjustForNegativeInvoices(oEnv,oOrderHeader, chargeSummary, createOnline,financialState, false);
            }

            YFSPaymentCommon.setPaymentAttributesForOrder(chargeSummary, oPaymentRule);
            if(chargeSummary.isOrderReauthorized()) {
                // Future authorizations are recreated only when the flag was Y, and the flag is
                // reset to N on both branches.
                if(YFCCommon.equals(oOrderHeader.getRecreate_Authorizations(), "Y")) {
                    oOrderHeader.setRecreate_Authorizations("N");
                    cat.debug("Order needed Auth before Creating Future Auths.  Recreating FUTURE_AUTHs");
                    YFSDummyAuthorizationManager.createFutureAuths(oEnv, oOrderHeader, true);
                }else{
                    cat.debug("Order needed Auth before Creating Future Auths.  This is a new Order, there is no need to recreate FUTURE_AUTHs");
                    oOrderHeader.setRecreate_Authorizations("N");
                }
            }else{
                cat.debug("Deleting only expired FUTURE_AUTHs");
                chargeSummary.deleteFutureAuths();//only deletes expired FUTURE_AUTH
            }
            
            if (remainingAmountProcessingReq) {
                // ranLogic is false only while the remaining amount to authorize is calculated,
                // and it is set back to true afterwards.
                ranLogic = false;
                double remainingAmt = calculateRemainingAmountToAuth(oEnv, oOrderHeader, chargeSummary);
                if (YFCDoubleUtils.greaterThan(remainingAmt, 0)) {
                    reducedRemainingAmount = getReducedRemainingAuthAmountRequired(oEnv, oOrderHeader, remainingAmt);
                    // The result stays null when nothing was reduced, when nothing remains to
                    // authorize, or when remaining amount processing was not asked for.
                    if(YFCDoubleUtils.equals(reducedRemainingAmount.doubleValue(), remainingAmt)) {
						reducedRemainingAmount = null;
					}
                }
                ranLogic = true;
            }
            
            // Objects are saved before any event is raised.
            updateObjects(oEnv, oOrderHeader, financialState);
            if(chargeSummary.isInsufficientFunds()) {
                raiseInsufficientFundEvent(oEnv, oOrderHeader, chargeSummary.getRemainingAmount());
            }
            raiseCollectionsEvent(oEnv, oOrderHeader);
            
            return reducedRemainingAmount;
        }


	

    private double getReducedRemainingAuthAmountRequired(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            double remainingAmtToAuth) {
        return getReducedRemainingAuthAmountRequired(oEnv, oOrderHeader, remainingAmtToAuth, true);
    }



    private double getReducedRemainingAuthAmountRequired(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            double remainingAmtToAuth, boolean needsOrderUpdate) {
        //Look for unusable amounts on authorizations and recalculate the remaining auth amount
        cat.debug("RemainingAmountToAuth of "+ remainingAmtToAuth +" found. Processing ChargeTransactions to check for unusable amounts referring to pending auths or reversals that were not created");
        
        double reducedRemainingAmtToAuth = remainingAmtToAuth;
        List chargeList = oOrderHeader.getChargeTransactionDetailList();
        Iterator chargeIterator = chargeList.iterator();
        while(chargeIterator.hasNext()) {
            YFS_Charge_Transaction nextCharge = (YFS_Charge_Transaction) chargeIterator.next();
            if(OMPChargeTransactionHelper.isAuthorization(nextCharge) && YFCDoubleUtils.greaterThan(nextCharge.getUnusable_Amount(),0.00)) {
                // Every authorization's unusable amount lowers the total. With 100 remaining and
                // unusable amounts of 30 and 80, the result is -10, which is then clamped to 0.
                reducedRemainingAmtToAuth -= nextCharge.getUnusable_Amount();
                cat.debug("RemainingAmountToAuth reduced by unusable amount "+ nextCharge.getUnusable_Amount() + " on authorization "+ nextCharge.getCharge_Transaction_Key()+", ReqAmnt " + nextCharge.getRequest_Amount());
            }
        }
        //Need to update if the amounts are not equal
        if(!YFCDoubleUtils.equals(reducedRemainingAmtToAuth, 
                        remainingAmtToAuth)) {
            if(cat.isDebugEnabled())
				cat.debug("RemainingAmountToAuth initial value was "+remainingAmtToAuth+" but reduced to "+ reducedRemainingAmtToAuth);
            //never go below 0
            reducedRemainingAmtToAuth = YFCDoubleUtils.max(reducedRemainingAmtToAuth, 0.00);
            //update the header's expiration date only when requested
            if(needsOrderUpdate) {
                YTimestamp currDate = oEnv.getDBDate();
                oOrderHeader.setAuthorization_Expiration_Date(currDate);
            }
        }
        return reducedRemainingAmtToAuth;
    }


	private YFCDocument formAPIOutput(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        YFCDocument outDoc = null;
        // A null header gives a null document.
        if(oOrderHeader != null) {
            YFCDocument template = null;
            Map oBuf = new HashMap();
            oBuf.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            oBuf.put("DocumentType", oOrderHeader.getDocument_Type());
            template = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "requestCollection", null, oBuf);
            // A missing template for the enterprise and document type is an error.
            if(template == null) {
				throw new YFCException("YFS10379", "requestCollection");
			}
            outDoc = YFCDocument.createDocument();
            outDoc.setLocale(oEnv.getYFCLocale());
            YFCElement templateRootNode = template.getDocumentElement();
            
            YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode, outDoc);
            // The flag is written only when the template asks for it. Any value other than Boolean
            // TRUE gives N.
            if (templateRootNode.hasAttribute("HasUnmetTransactionDependencies")) {
            	if (Boolean.TRUE.equals(oOrderHeader.getAttribute("HasUnmetTransactionDependencies")))
            		outDoc.getDocumentElement().setAttribute("HasUnmetTransactionDependencies", "Y");
            	else
            		outDoc.getDocumentElement().setAttribute("HasUnmetTransactionDependencies", "N");
            }
        }
        return outDoc;
    }



    public void distributeExistingCharges(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        YFSChargeSummary chargeSummary = new YFSChargeSummary<YFS_Order_Header>(oEnv, oOrderHeader, true);
        // No payment rule is passed here, and negative invoices are adjusted with the flag set to
        // true, unlike in updateAndSynch.
        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState = distribute(oEnv,oOrderHeader,chargeSummary, null, false, null);
        if(!YFCCommon.isVoid( financialState ) ){
            chargeSummary = (YFSChargeSummary)financialState.getRootSummary();
        }
        adjustForNegativeInvoices(oEnv,oOrderHeader, chargeSummary, false, financialState, true);
        updateObjects(oEnv, oOrderHeader, financialState);
        raiseCollectionsEvent(oEnv, oOrderHeader);
    }


	/**
	 * Sets the charge summary totals (credits, debits, open authorizations,
	 * additional expected authorizations, open bookings, transfers in and
	 * out) on the charge transaction details element. RemainingAmountToAuth
	 * and FundsRequiredOnOrder are only added when the template asks for
	 * them; for returns they are zero.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param chargeTransactionsNode
	 * @param eleChargeTransTemplate
	 */
	public void modifyChargeTransactionDetailsElement(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement chargeTransactionsNode,
			YFCElement eleChargeTransTemplate) {
		initializeFundsAvailableMap();
		YFSChargeSummary<YFS_Order_Header> chargeSummary = YFSPaymentCommon
				.getCachedChargeSummary(oEnv, oOrderHeader, true, true);
		if (chargeSummary != null && chargeTransactionsNode != null) {
			chargeTransactionsNode.setAttribute("TotalCredits", YFCDoubleUtils
					.roundOff(chargeSummary.getBucketValue(
					YFSChargeSummary.BucketNames.CREDIT, true)));
			chargeTransactionsNode.setAttribute("TotalDebits", YFCDoubleUtils
					.roundOff(chargeSummary.getDebitAmount()));
			chargeTransactionsNode.setAttribute("TotalOpenAuthorizations",
					YFCDoubleUtils.roundOff(chargeSummary.getBucketValue(
							YFSChargeSummary.BucketNames.AUTHORIZATION, true)));
			chargeTransactionsNode.setAttribute(
					"AdditionalExpectedAuthorizations", YFCDoubleUtils
							.roundOff(chargeSummary.getDummyAuthAmount()));
			chargeTransactionsNode.setAttribute("TotalOpenBookings",
					YFCDoubleUtils.roundOff(chargeSummary.getBookAmount()));
			chargeTransactionsNode
					.setAttribute("TotalTransferredIn", YFCDoubleUtils
							.roundOff(chargeSummary.getTransferInAmount()));
			chargeTransactionsNode
					.setAttribute("TotalTransferredOut", YFCDoubleUtils
							.roundOff(chargeSummary.getTransferOutAmount()));

			if (eleChargeTransTemplate != null && eleChargeTransTemplate
					.hasAttribute("RemainingAmountToAuth")) {
				double toAuth = 0.0;
				// Both template-driven values stay 0.0 for return orders.
				if (!oOrderHeader.isReturn()) {
					toAuth = YFCDoubleUtils
							.roundOff(calculateRemainingAmountToAuth(oEnv,
									oOrderHeader, chargeSummary));
					toAuth = getReducedRemainingAuthAmountRequired(oEnv,
							oOrderHeader, toAuth, false);
				}
				chargeTransactionsNode.setAttribute(
						"RemainingAmountToAuth", toAuth);
			}
			if (eleChargeTransTemplate != null
					&& eleChargeTransTemplate.hasAttribute("FundsRequiredOnOrder")) {
				double toAuth = 0.0;
				if (!oOrderHeader.isReturn()) {
					toAuth = YFCDoubleUtils
							.roundOff(calculateRemainingAmountToAuth(oEnv,
									oOrderHeader, chargeSummary, true));
					// FundsRequiredOnOrder is floored at zero here. RemainingAmountToAuth gets no
					// such floor in this method.
					toAuth = YFCDoubleUtils.max(toAuth, 0.0);
				}
				chargeTransactionsNode.setAttribute("FundsRequiredOnOrder",
						toAuth);
			}
		}
	}


	/**
	 * Sets the remaining amounts to charge, refund and authorize on the given
	 * element.
	 * 
	 * @param chargeSummary
	 * @param remainingFinancialTotalsNode
	 */
	public void modifyRemainingFinancialTotalsElement(
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			YFCElement remainingFinancialTotalsNode) {
		modifyRemainingFinancialTotalsElement(chargeSummary,
				remainingFinancialTotalsNode, null, null);
	}


	/**
	 * Sets the remaining amounts to charge, refund and authorize on the given
	 * element; with a filter they go into a RemainingFinancialTotals element
	 * under a new Filter child.
	 * 
	 * @param chargeSummary
	 * @param remainingFinancialTotalsNode
	 * @param filter
	 * @param filterValue
	 */
	public void modifyRemainingFinancialTotalsElement(
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			YFCElement remainingFinancialTotalsNode,
			YFSChargeSummary.Filters filter, String filterValue) {
		if (chargeSummary != null && remainingFinancialTotalsNode != null) {
			YFCElement thisFinancialElement = null;
			if (filter == null) {
				thisFinancialElement = remainingFinancialTotalsNode;
			} else {
				YFCElement elemFilter = remainingFinancialTotalsNode
						.createChild("Filter");
				// A null or empty filter value is treated as "N". The same value is used for the
				// Filter attribute and the summary key.
				if (filterValue == null || YFCCommon.equals(filterValue, "")) {
					filterValue = "N";
				}
				elemFilter.setAttribute(filter.name(), filterValue);
				thisFinancialElement = elemFilter
						.createChild("RemainingFinancialTotals");
			}
			double amountToCharge = chargeSummary.getAmountToCharge(
					YFSChargeSummary.getFilterKeyString(filter, filterValue),
					true);
			// One signed amount yields both values. For example, -12.5 gives 0 to charge and 12.5
			// to refund, and 40 gives 40 to charge and 0 to refund.
			double dAmtToCharge = YFCDoubleUtils.max(0.0, YFCDoubleUtils
					.roundOff(amountToCharge));
			double dAmtToRefund = YFCDoubleUtils.max(0.0, YFCDoubleUtils
					.roundOff(-amountToCharge));
			// A negative amount to authorize is reported as zero.
			double dAmtToAuth = YFCDoubleUtils.max(0.0, YFCDoubleUtils
					.roundOff(chargeSummary.getAmountToAuth(YFSChargeSummary
							.getFilterKeyString(filter, filterValue))));
			thisFinancialElement.setAttribute("RemainingToCharge",
					dAmtToCharge);
			thisFinancialElement.setAttribute("RemainingToRefund",
					dAmtToRefund);
			thisFinancialElement.setAttribute("RemainingToAuthorize",
					dAmtToAuth);
		}
	}


	/**
	 * Same as the four-argument form, without the funds-required-on-order handling.
	 */
	double calculateRemainingAmountToAuth(YFSContext context,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary) {
		return calculateRemainingAmountToAuth(context, oOrderHeader,
				chargeSummary, false);
	}


	// The amount still to authorize is the summarized total less what the
	// payment methods that are not suspended can still authorize.
	double calculateRemainingAmountToAuth(YFSContext context,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary,
			boolean bFundsRequiredOnOrder) {
		cat.beginTimer("calculateRemainingAmountToAuth");
		try {
			if (oOrderHeader.isReturn()) {
				cat
						.verbose("RemainingAmountToAuth for a return doesn't make sense, returning zero.");
				return 0.0;
			}
			double amountAvailablePaymentMethods = 0.0;
			for (YFS_Payment oPayment : oOrderHeader.getPaymentMethodList()) {
				oPayment.summarizeAuthAndCharges();
				String sSuspendAnyMoreCharges = oPayment
						.getSuspend_Any_More_Charges();
				// Payments whose Suspend_Any_More_Charges is "Y" or "B" add nothing to the
				// available amount.
				if (!"Y".equals(sSuspendAnyMoreCharges)
						&& !"B".equals(sSuspendAnyMoreCharges)) {
					// Double.MAX_VALUE is passed so the call returns everything the payment can
					// still authorize, with no cap.
					amountAvailablePaymentMethods += getAvailableAmountForAuthorizing(
							context, oPayment, Double.MAX_VALUE, false, true,
							false);
				}
			}

			double amountToAuth = chargeSummary
					.getTotalForRemainingAmountToAuth();

			// When funds required on order is asked for, a total of zero or less returns 0 before
			// availability is subtracted. Otherwise the result can be negative. For example, a
			// total of 100 with 130 available gives -30.
			if (bFundsRequiredOnOrder
					&& YFCDoubleUtils.lessThanEqualTo(amountToAuth, 0.0)) {
				if (cat.isDebugEnabled())
					cat
							.debug("FundsRequiredOnOrder : returning 0 as amountToAuth = "
									+ amountToAuth);
				return 0.0;
			}
			double remainingAmountToAuth = amountToAuth
					- amountAvailablePaymentMethods;

			if (cat.isDebugEnabled()) {
				cat.verbose("For bFundsRequiredOnOrder : "
						+ bFundsRequiredOnOrder);
				cat.verbose("AmountToAuth = "
						+ amountToAuth
						+ ", minus total available for authorizing from payment methods ("
						+ amountAvailablePaymentMethods
						+ ") = RemainingAmountToAuth="
						+ remainingAmountToAuth);
			}
			return remainingAmountToAuth;
		} finally {
			cat.endTimer("calculateRemainingAmountToAuth");
		}
	}


	private double createChargeRequests(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			double dChargeAmount, boolean bCreateOnline,
			YFSRefundManager refunds, boolean bInPerson,
			boolean setRemainingAmount) {
		final String METHOD_NAME_DEBUG = "createChargeRequests";
		cat.beginTimer(METHOD_NAME_DEBUG);

		try {
			List<YFS_Payment> paymentList = oOrderHeader.getPaymentMethodList();
			// Payments are tried in charge sequence order, so earlier payments are charged first.
			Collections.sort(paymentList, new ChargeSequenceSorter());

			// Cash back applies only to in-person charging. Otherwise it is zero throughout the
			// distribution.
			double remainingCashBackAmount = bInPerson ? chargeSummary
					.getCashBackAmount() : 0;

			boolean preventConsolidationOfInvoices = YFSPaymentCommon
					.preventConsolidationOfInvoices(oEnv, oOrderHeader);

			// Dynamic distribution is used only when invoices must not be consolidated and the BC
			// mode for charge transactions is off.
			if (preventConsolidationOfInvoices && !YFSPaymentCommon.isBCModeForCtrs()) {
				dChargeAmount = createChargesForDynamicDistribution(oEnv,
						oOrderHeader, chargeSummary, financialState,
						dChargeAmount, bCreateOnline, paymentList,
						remainingCashBackAmount, bInPerson);
			} else {
				dChargeAmount = createChargesForNormalDistribution(oEnv,
						oOrderHeader, chargeSummary, financialState,
						dChargeAmount, bCreateOnline, paymentList,
						remainingCashBackAmount, bInPerson);
			}

			// Only update the remaining amount if there is an amount to be
			// set.
			if (YFCDoubleUtils.greaterThan(dChargeAmount, 0)
					&& setRemainingAmount) {
				// A positive leftover is an uncovered amount. It is added to the remaining amount,
				// and the summary is flagged as having insufficient funds.
				chargeSummary.setRemainingAmount(chargeSummary
						.getRemainingAmount()
						+ dChargeAmount);
				chargeSummary.setIsInsufficientFunds(true);
			}

			// In-person orders skip this reversal. The amount is passed as a negative
			// authorization.
			if (YFCDoubleUtils.greaterThan(chargeSummary
					.getPartialReversableAmount(), 0)
					&& !bInPerson) {
				handleNegativeAuth(oEnv, oOrderHeader, chargeSummary, refunds,
						-chargeSummary.getPartialReversableAmount(), true);
			}
			return dChargeAmount;
		} finally {
			cat.endTimer(METHOD_NAME_DEBUG);
		}

	}


	private void createChargeRequestsForCashBack(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			YFSRefundManager refunds, boolean bCreateOnline) {
		final String METHOD_NAME_DEBUG = "createChargeRequestsForCashBack";

		cat.beginTimer(METHOD_NAME_DEBUG);

		List<YFS_Payment> paymentList = oOrderHeader.getPaymentMethodList();
		Collections.sort(paymentList, new ChargeSequenceSorter());

		for (int i = 0; i < paymentList.size(); i++) {
			YFS_Payment oPayment = paymentList.get(i);
			double thisCashBackAmount = chargeSummary
					.getCashBackAmount(oPayment.getPayment_Key());

			if (cat.isDebugEnabled()) {
				cat.debug("CashBack:" + thisCashBackAmount);
			}

			if (YFCDoubleUtils.greaterThan(thisCashBackAmount, 0)) {

				String sSuspendAnyMoreCharges = oPayment
						.getSuspend_Any_More_Charges();

				if (YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, oPayment)
						&& !"Y"
								.equalsIgnoreCase(sSuspendAnyMoreCharges)
						&& !"B"
								.equalsIgnoreCase(sSuspendAnyMoreCharges)) {

					double thisChargeAmount = getAvailableAmountForCharging(
							oEnv, oPayment, thisCashBackAmount, bCreateOnline);

					// Cash back for a payment is all or nothing. It is charged only when the full
					// amount is available on that payment.
					if (!YFCDoubleUtils.equal(thisCashBackAmount,
							thisChargeAmount)) {
						if (cat.isVerboseEnabled()) {
							cat
									.verbose("Not enough available funds to provide requested cash back. Cash back can not be provided for payment "
											+ oPayment.getPayment_Key() + ".");
						}
					} else {

						// Any outstanding authorizations need to be made into
						// charges instead.
						cancelPendingAuthForCharging(oEnv, oOrderHeader,
								oPayment, thisChargeAmount, true);
						createCharge(oEnv, oOrderHeader, oPayment,
								chargeSummary, thisChargeAmount,
								thisCashBackAmount, bCreateOnline, true);
						chargeSummary.reduceCashBackMap(oPayment
								.getPayment_Key(), thisCashBackAmount);
					}
				}
			} else if (YFCDoubleUtils.lessThan(thisCashBackAmount, 0)) {
				List<YFS_Payment> list = new ArrayList<>();
				list.add(oPayment);
				YFSRefunds oRefunds = refunds.prepareRefunds(oEnv, oOrderHeader,
						chargeSummary, thisCashBackAmount, true, null, list);
				oRefunds.processRefundBuckets(oEnv);
				setInPersonFlagForRefundsCreated(oRefunds);
			}

		}

		cat.endTimer(METHOD_NAME_DEBUG);

	}


	private double createChargesForNormalDistribution(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			double dChargeAmount, boolean bCreateOnline,
			List<YFS_Payment> paymentList, double remainingCashBackAmount,
			boolean bInPerson) {

		double thisChargeAmount = 0.0;

		// -----------------------------------------------------
		// Create charges off of authorization.
		// -----------------------------------------------------
		dChargeAmount = dChargeAmount - remainingCashBackAmount;
		cat
				.verbose("Creating Charge Requests off of authorizations by charge sequence; creating blind charges for any remainder.");

		// Loop until charges and cash back are both covered. dChargeAmount already has the cash
		// back taken off, so the total is added back here. For example, a charge of 100 with 20
		// cash back leaves dChargeAmount at 80 and tests 80 + 20 > 0.
		for (int i = 0; i < paymentList.size()
				&& YFCDoubleUtils.greaterThan(dChargeAmount
						+ remainingCashBackAmount, 0); i++) {

			YFS_Payment oPayment = paymentList.get(i);
			String paymentKey = oPayment.getPayment_Key();

			double thisChargeByChargeTransactions = 0.0;
			double thisCashBackAmount = bInPerson ? chargeSummary
					.getCashBackAmount(oPayment.getPayment_Key()) : 0.0;
			String sSuspendAnyMoreCharges = oPayment
					.getSuspend_Any_More_Charges();

			if (YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, oPayment)
					&& !"Y"
							.equalsIgnoreCase(sSuspendAnyMoreCharges)
					&& !"B"
							.equalsIgnoreCase(sSuspendAnyMoreCharges)) {

				// Each payment is asked for the goods amount still due plus its own cash back, so
				// the cash back is charged to the same payment.
				thisChargeAmount = getAvailableAmountForCharging(oEnv, oPayment,
						dChargeAmount + thisCashBackAmount, bCreateOnline);

				if (cat.isDebugEnabled()) {
					cat.debug("createChargesForNormalDistribution:thisChargeAmount:"+ thisChargeAmount);
				}

				if (YFCDoubleUtils.greaterThan(thisCashBackAmount, 0)) {
					// If the payment cannot cover its cash back while goods are still due, that
					// cash back is dropped. The charge is then capped at the goods amount. For
					// example, with 30 due, 20 cash back and 40 available, this payment charges 30
					// with no cash back.
					if (!YFCDoubleUtils.lessThan(dChargeAmount, 0)
							&& YFCDoubleUtils.greaterThan(thisCashBackAmount,
									thisChargeAmount)) {
						if (cat.isVerboseEnabled()) {
							cat
									.verbose("Not enough available funds to provide requested cash back. Cash back can not be provided for payment "
											+ paymentKey + ".");
						}
						thisCashBackAmount = 0.0;
						thisChargeAmount = YFCDoubleUtils.min(dChargeAmount,
								thisChargeAmount);
					}
				}

				// Any outstanding authorizations need to be made into charges
				// instead.
				cancelPendingAuthForCharging(oEnv, oOrderHeader, oPayment,
						thisChargeAmount, bInPerson);

				// Create the charge now, unless the amount to charge is zero.
				if (!YFCDoubleUtils.equal(thisChargeAmount, 0.0)) {
					if (cat.isDebugEnabled()) {
						cat.debug("thisChargeAmount:" + thisChargeAmount);
						cat.debug("thisCashBackAmount:" + thisCashBackAmount);
					}
					createCharge(oEnv, oOrderHeader, oPayment, chargeSummary,
							thisChargeAmount, thisCashBackAmount, bCreateOnline,
							bInPerson);
					// Only the goods share reduces dChargeAmount, because the cash back is paid
					// out again. For example, a charge of 50 that includes 20 cash back lowers
					// dChargeAmount by 30.
					thisChargeByChargeTransactions = thisChargeAmount
							- thisCashBackAmount;
					dChargeAmount -= thisChargeByChargeTransactions;
				}
				// thisCashBackAmount is zero here if the cash back was dropped above, so that
				// amount stays in remainingCashBackAmount.
				remainingCashBackAmount -= thisCashBackAmount;
				if (bInPerson) {
					chargeSummary.reduceCashBackMap(paymentKey,
							thisCashBackAmount);
				}
			}
		}
		// Add back the cash back amount that was not applied, so it counts as
		// left over.
		dChargeAmount += remainingCashBackAmount;
		// A positive result is the amount no payment could cover. For example, 100 due with 20
		// cash back, where payments cover 70 of goods and the full cash back, returns 10.
		return dChargeAmount;
	}


	/**
	 * Charges the required amounts of positive invoices and presettlement requests. Each grouping
	 * is charged first against the auths already mapped to it, then blindly across paymentList.
	 * Cash back is kept out of dChargeAmount while charging and is added to a payment's charge
	 * only when enough funds cover it. The returned value is dChargeAmount less each charge's
	 * non-cash-back part, plus what the normal distribution returns for leftover cash back.
	 */
	private double createChargesForDynamicDistribution(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, double dChargeAmount,
			boolean bCreateOnline, List<YFS_Payment> paymentList, double dCashBackAmount, boolean bInPerson) {
		cat.verbose("Creating charge requests for each invoice");
		double thisChargeAmount = 0.0;
		// keep track of how much of what was passed in is for cash back
		// want to treat cash back as a special charge
		// we want to make sure the required charges are enough to provide the cash back
		// otherwise don't provide the cash back
		// so we back out the cash back amount
		// then when required charges are all fulfilled, then we add the cash back to decide if we should charge
		dChargeAmount = dChargeAmount - dCashBackAmount;
		// Tracks the cash back not yet attached to any charge; each payment's granted cash back is
		// subtracted from it.
		double remainingCashBackAmount = dCashBackAmount;

		// Following code picks Required Charges or PreSettlement request and checks the corresponding Charge
		// Transactions to see if a transaction (Auth Reversal or Auth) can be used to create a charge transaction.
		// Transaction Amount if more than required, the same would be adjusted as it proceeds

		List<YFS_Charge_Transaction_Request_Map> toRemoveMapList = new ArrayList<YFS_Charge_Transaction_Request_Map>();

		// get positive invoices (so credits are not stand alone grouped)
		// in addition, get presettlement requests
		// loop over all invoices & presettlement requests
		IOMPChargeTransactionDistributorData<?> financialStateInPersonSpecific = null;
		// if the passed in financial state has children,
		// grab out the in person or not specific
			if (!YFCCommon.isVoid(financialState.getChildStructs())) {
				// Index 0 is taken as the in-person child and index 1 as the other, so a financial
				// state with children must carry both.
				financialStateInPersonSpecific = ((bInPerson) ? financialState.getChildStructs().get(0) : financialState
				        .getChildStructs().get(1));
			}
			// if no children, then the financial state passed in should
			// only have positive invoices and presettlement requests
			else {
				financialStateInPersonSpecific = financialState;
			}
		List<IOMPChargeTransactionMappableGrouping> invList = financialStateInPersonSpecific
		        .getAllPositiveInvoicesAndPresettlementRequests();
		if (!invList.isEmpty()) {
			for (IOMPChargeTransactionMappableGrouping grouping : invList) {
				// copy of the mappings, as mappings get removed from the grouping while charging
				List<YFS_Charge_Transaction_Request_Map> initialMappingList = new ArrayList<YFS_Charge_Transaction_Request_Map>();
				initialMappingList.addAll(grouping.getChargeTransactionRequestMapList());
				// loop over each of it's already mapped charge transactions (auths or auth reversals)
				if (!initialMappingList.isEmpty()) {
					for (YFS_Charge_Transaction_Request_Map mapping : initialMappingList) {
						// skip if no charge amount required anymore
						if (YFCDoubleUtils.lessThanEqualTo(dChargeAmount, 0.0)) {
							break;
						}
						// skip if current grouping has been fully charged with previous mappings
						if (YFCDoubleUtils.lessThanEqualTo(grouping.getRemainingRequiredChargeTranMapAmount(true), 0.0)) {
							continue;
						}
						// skip for credit
						YFS_Charge_Transaction auth = mapping.getChargeTransactionDetail();
						if (OMPChargeTransactionHelper.isCredit(auth)) {
							continue;
						}
						// skip if nothing is left on the mapping
						if (YFCDoubleUtils.lessThanEqualTo(mapping.getCurrentValue(),0.0)) {
							continue;
						}
						YFS_Payment oPayment = auth.getPayment();
						// cash back claimed for this payment
						double thisCashBackAmount = ((bInPerson) ? chargeSummary.getCashBackAmount(oPayment
						        .getPayment_Key()) : 0.0);
						// The charge is bounded by what is still free on the auth and by what the
						// grouping still needs, then by the overall remainder. For example, an
						// auth of 100 with 30 reversed or used leaves 70; the grouping needs 50
						// and dChargeAmount is 40, so 40 is tried.
						thisChargeAmount = YFCDoubleUtils.min(
						        (OMPChargeTransactionHelper.getCurrentValue(auth)
						                - OMPChargeTransactionHelper.getReveresedOrUsedAuthorizationAmount(auth)),
						        grouping.getRemainingRequiredChargeTranMapAmount(true));
						thisChargeAmount = YFCDoubleUtils.min(dChargeAmount, thisChargeAmount);
						cat.debug("createChargesForDynamicDistribution : thisChargeAmount" + thisChargeAmount);
						// see if we can cancel anything
						cancelPendingAuthForCharging(oEnv, oOrderHeader, oPayment, thisChargeAmount, bInPerson);
						// Kept so that, if the cash back has to be dropped, the charge falls back
						// to the amount without cash back instead of the larger figure just
						// requested.
						double tmpThisChargeAmount = thisChargeAmount;
						// see what we can still actually try to charge
						thisChargeAmount = getAvailableAmountForCharging(oEnv, oPayment, thisChargeAmount
						        + thisCashBackAmount, bCreateOnline, mapping);
						// cancellation might make cashback not valid, so need to check
						if (YFCDoubleUtils.greaterThan(thisCashBackAmount, 0)
						        && !YFCDoubleUtils.lessThan(dChargeAmount, 0)
						        && YFCDoubleUtils.greaterThan(thisCashBackAmount, thisChargeAmount)) {
							if (cat.isVerboseEnabled()) {
								cat
								        .verbose("Not enough available funds to provide requested cash back. Cash back can not be provided for payment "
								                + oPayment.getPayment_Key() + ".");
							}
							// not enough has been found to charge required amounts plus cash back so make cash back 0 
							thisCashBackAmount = 0;
							// make the charge amount to what it was before adjusting to include the cash back	
							thisChargeAmount = YFCDoubleUtils.min(tmpThisChargeAmount, thisChargeAmount);
						}
						// try to charge the remaining amount left needed for charging an invoice
						if (!YFCDoubleUtils.equal(thisChargeAmount, 0.0)) {
							OMPChargeTransactionAuthIdStruct relatedChargeTransactionRequests = OMPChargeTransactionHelper
							        .getRelatedChargeTransactionRequests(auth);
							if (!YFCCommon.isVoid(relatedChargeTransactionRequests)) {
								YFS_Charge_Transaction oCharge = createChargeAgainstAuthForDynamicDistribution(oEnv,
								        oOrderHeader, chargeSummary, financialState, dChargeAmount, bCreateOnline, oPayment,
								        thisChargeAmount, grouping, relatedChargeTransactionRequests, bInPerson);
								if (bCreateOnline && (oCharge != null)) {
									oCharge.setAttribute("processOrderPaymentsCreated", "Y");
								}
								// This mapping is unlinked only after every grouping has been
								// processed, unlike the blind branch below, which unlinks at once.
								toRemoveMapList.add(mapping); // To be removed from Map
								// Only the non-cash-back part counts toward the required amount. A
								// charge of 60 that includes 20 cash back lowers dChargeAmount by
								// 40.
								dChargeAmount = dChargeAmount - (thisChargeAmount - thisCashBackAmount);
								// add the cash back to the charge
								if (!YFCCommon.isVoid(oCharge) && !YFCDoubleUtils.equal(thisCashBackAmount, 0.0))
                                    oCharge
                                            .setCash_Back_Amount(thisCashBackAmount
                                                    + ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge
                                                            .getCash_Back_Amount()));
							}
							// no auths to charge against so create a blind charge
							else {
								double tmpChargeAmount = dChargeAmount;
								YFS_Charge_Transaction oCharge = createBlindChargeForDynamicDistribution(oEnv,
								        oOrderHeader, chargeSummary, financialState, dChargeAmount, bCreateOnline,
								        thisChargeAmount, grouping, oPayment, bInPerson);
								if (bCreateOnline && (oCharge != null)) {
									oCharge.setAttribute("processOrderPaymentsCreated", "Y");
								}
								dChargeAmount = dChargeAmount - (thisChargeAmount - thisCashBackAmount);
								// add the cash back to the charge
								if (!YFCCommon.isVoid(oCharge) && !YFCDoubleUtils.equal(thisCashBackAmount, 0.0))
                                    oCharge
                                            .setCash_Back_Amount(thisCashBackAmount
                                                    + ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge
                                                            .getCash_Back_Amount()));
								// calculate how much was charged 
								double changeInChargeAmount = tmpChargeAmount - dChargeAmount;
								// check if charged more than the auth - then should make sure that the auth available
								// amount is 0 but don't want to make amount negative
								if (YFCDoubleUtils.greaterThan(OMPChargeTransactionHelper.getCurrentValue(auth), 0.0) &&
										YFCDoubleUtils.greaterThan(changeInChargeAmount, 0.0)) {
									// The net amount just charged comes off the auth's request
									// amount, never below 0. Request 50 less 30 leaves 20; request
									// 50 less 70 leaves 0. The unusable amount is likewise kept
									// from going negative.
									auth.setRequest_Amount(YFCDoubleUtils.max(0, auth.getRequest_Amount() - changeInChargeAmount));
									auth.setUnusable_Amount(YFCDoubleUtils.max(auth.getUnusable_Amount(), 0));
								}
								removeMapping(mapping);
							}
							// Cash back granted here is taken off the leftover that later goes to
							// the normal distribution. When the cash back was dropped above, this
							// subtracts 0.
							remainingCashBackAmount = remainingCashBackAmount - thisCashBackAmount;
							if (bInPerson) {
								// reduce the available cash back by how much was charged
	                            chargeSummary.reduceCashBackMap(oPayment.getPayment_Key(),
                                        Double.valueOf(thisCashBackAmount));
							}
						}
					}
				}
                // Checked again outside the mapping loop, because the break there only ends that
                // loop. This stops further groupings and their blind charges.
                if (YFCDoubleUtils.lessThanEqualTo(dChargeAmount, 0.0)) {
					break;
				}
				// When the grouping's remainder is met but its skipped amount is positive, the
				// block below only resets the skipped amount, since the payment loop stops on its
				// first pass.
				if (YFCDoubleUtils.lessThanEqualTo(grouping.getRemainingRequiredChargeTranMapAmount(true), 0.0) 
						&& YFCDoubleUtils.lessThanEqualTo(grouping.getSkippedAmount(), 0.0)) {
					continue;
				}
				cat.verbose("creating blind charges for the remainder (" 
				+ grouping.getRemainingRequiredChargeTranMapAmount(true)
				+ ") plus skipped amount (" + grouping.getSkippedAmount()
				+ ") plus any remaining cashback");
				// reset skipped amount
				grouping.setSkippedAmount(0.0);
					// loop over payment list adding in a blind charge
					for (YFS_Payment payment : paymentList) {
	                    // if we've fulfilled the remaining of this grouping
						if (YFCDoubleUtils.lessThanEqualTo(grouping.getRemainingRequiredChargeTranMapAmount(true), 0.0))
							break;
						// make sure we don't try to charge a payment type that uses a 3rd party if it should not have been associated with the order
						// make sure it doesn't want any more charges
						String sSuspendAnyMoreCharges = payment.getSuspend_Any_More_Charges();
						if (YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, payment)
						        && !"Y".equalsIgnoreCase(sSuspendAnyMoreCharges) 
						        && !"B".equalsIgnoreCase(sSuspendAnyMoreCharges)) {
							// calculate the amount of cash back claimed for the current payment
							double thisCashBackAmount = ((bInPerson) ? chargeSummary.getCashBackAmount(payment
							        .getPayment_Key()) : 0.0);
							// see what we can cancel - using the cash back
							// and the amount passed in not already dealt with
							cancelPendingAuthForCharging(oEnv, oOrderHeader, payment, dChargeAmount + thisCashBackAmount, bInPerson);							
							// see what we can get to charge based on remaining amount to charge for this invoice group and payment
							// and add in how much we can charge for cash back for this payment
							thisChargeAmount = getAvailableAmountForCharging(oEnv, payment, grouping.getRemainingRequiredChargeTranMapAmount(true)
							        + thisCashBackAmount, bCreateOnline);
							// make sure we don't go over how much we are trying to charge
							thisChargeAmount = YFCDoubleUtils.min(thisChargeAmount, dChargeAmount + thisCashBackAmount);
							// after adding the cash back amount,
							// check to see if cash back amount would be greater than how much can be charged
							if (YFCDoubleUtils.greaterThan(thisCashBackAmount, 0)
							        && !YFCDoubleUtils.lessThan(dChargeAmount, 0)
							        && YFCDoubleUtils.greaterThan(thisCashBackAmount, thisChargeAmount)) {
								if (cat.isVerboseEnabled()) {
									cat
									        .verbose("Not enough available funds to provide requested cash back. Cash back can not be provided for payment "
									                + payment.getPayment_Key() + ".");
								}
								// not enough has been found to charge required amounts plus cash back so make cash back 0
								thisCashBackAmount = 0;
								// make the charge amount to what it was before adjusting to include the cash back	
								thisChargeAmount = YFCDoubleUtils.min(dChargeAmount, thisChargeAmount);
							}
							// create the blind charge
							YFS_Charge_Transaction oCharge = createBlindChargeForDynamicDistribution(oEnv, oOrderHeader, chargeSummary,
									financialState, dChargeAmount, bCreateOnline, thisChargeAmount, grouping, payment, bInPerson);					
							if (bCreateOnline && (oCharge != null)) {
								oCharge.setAttribute("processOrderPaymentsCreated", "Y");
							}
							// take out the charge, less its cash back, from the remaining amount to charge overall
							dChargeAmount = dChargeAmount - (thisChargeAmount - thisCashBackAmount);
							// if cash back was included in what was charged
							// which might not have been the case if nothing was available
							// then
							if (!YFCCommon.isVoid(oCharge)) {
								// oCharge is null when the amount to charge was zero, so there is
								// nothing to attach cash back to.
								if (!YFCDoubleUtils.equal(thisCashBackAmount, 0.0)) {
									// make sure that the charge gets updated for the cash back
                                    oCharge
                                            .setCash_Back_Amount(thisCashBackAmount
                                                    + ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge
                                                            .getCash_Back_Amount()));
								}
							}
							// take away how much cash back was charged for this charge
							remainingCashBackAmount = remainingCashBackAmount - thisCashBackAmount;
							if (bInPerson) {
								// reduce the available cash back by how much was charged
								chargeSummary.reduceCashBackMap(payment.getPayment_Key(),
								        Double.valueOf(thisCashBackAmount));
							}
						}
					}
				// instead of checking for non-zero, check for greater than 0
				// to avoid any issues with rounding and thinking there is something to charge
	            if (YFCDoubleUtils.lessThanEqualTo(dChargeAmount, 0.0))
					 break;
			}
		}

		// These are the deferred unlinks from the auth branch. removeMapping acts only on
		// TRANSACTIONAL mappings, so others stay linked.
		for (YFS_Charge_Transaction_Request_Map map : toRemoveMapList) {
			// remove matched CAR's
				removeMapping(map);
		}
		// charge the cash back that has not been used up yet with the normal distribution
		if (!YFCDoubleUtils.equal(remainingCashBackAmount, 0)) {
			// Leftover cash back is passed as both the amount and the cash back. The returned
			// value replaces the leftover before it is added back into dChargeAmount.
			remainingCashBackAmount = createChargesForNormalDistribution(oEnv, oOrderHeader, chargeSummary, financialState,
					remainingCashBackAmount, bCreateOnline, paymentList, remainingCashBackAmount, bInPerson);
		}
		// add back in the cash back amount
        dChargeAmount = dChargeAmount + remainingCashBackAmount;

		return dChargeAmount;
	}


	/**
	 * Removes a transactional mapping from its grouping and its charge transaction, hiding the charge transaction
	 * when nothing is left on it.
	 */
	private void removeMapping(YFS_Charge_Transaction_Request_Map map) {
		// Only mappings whose primary key is TRANSACTIONAL are unlinked; any other mapping is left
		// in place.
		if ("TRANSACTIONAL".equals(map.getPrimaryKey())) {
			if (YFCDoubleUtils.equals(OMPChargeTransactionHelper.getCurrentValue(map.getChargeTransactionDetail()), 0.0)) {
				map.getChargeTransactionDetail().setHiddenMap(true);
			}
			// Removed from both the grouping and the charge transaction so that neither side keeps
			// a link to the other.
			map.getMappedGroup().getChargeTransactionRequestMapList().remove(map);
			map.getChargeTransactionDetail().getChargeTransactionRequestMappingList().remove(map);
		}
	}


	private YFS_Charge_Transaction createChargeAgainstAuthForDynamicDistribution(YFSContext oEnv,
	        YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
	        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, double dChargeAmount,
	        boolean bCreateOnline, YFS_Payment oPayment, double thisChargeAmount,
	        IOMPChargeTransactionMappableGrouping grouping,
	        OMPChargeTransactionAuthIdStruct relatedChargeTransactionRequests, boolean bInPerson) {
		// The charge is marked in person when either this call or the grouping is in person.
		YFS_Charge_Transaction oCharge = modifyChargeAndChargeSummary(oEnv, oOrderHeader, oPayment,
		        relatedChargeTransactionRequests.getChargeTranList(), chargeSummary, thisChargeAmount,
		        bCreateOnline, relatedChargeTransactionRequests, bInPerson || grouping.isInPerson());
		// create a mapping, then add the dbObject to the appropriate cTR and invoice mappable groupings
		mapAndLinkGrouping(chargeSummary, financialState, grouping, oCharge, true);
		return oCharge;
	}


	private YFS_Charge_Transaction createBlindChargeForDynamicDistribution(YFSContext oEnv,
	        YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
	        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, double dChargeAmount,
	        boolean bCreateOnline, double thisChargeAmount, IOMPChargeTransactionMappableGrouping grouping,
	        YFS_Payment payment, boolean bInPerson) {
		// A zero amount creates no charge and returns null; callers check for null before setting
		// attributes or cash back.
		if (!YFCDoubleUtils.equal(thisChargeAmount, 0.0)) {
			YFS_Charge_Transaction oCharge = createBlindChargeIfNoMoreAuthorization(oEnv, oOrderHeader, payment,
			        chargeSummary, thisChargeAmount, bCreateOnline, bInPerson || grouping.isInPerson());
			mapAndLinkGrouping(chargeSummary, financialState, grouping, oCharge, false);
			return oCharge;
		}
		return null;
	}


	private void mapAndLinkGrouping(YFSChargeSummary chargeSummary,
	        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
	        IOMPChargeTransactionMappableGrouping grouping, YFS_Charge_Transaction oCharge, boolean forCharging) {
		OMPChargeTransactionMappingCommon.mapAndLinkInvoiceAndCtr(financialState, grouping, oCharge, true);
	}


	/**
	 * Creates a charge for a positive amount without an authorization to charge against; returns null otherwise.
	 */
	private YFS_Charge_Transaction createBlindChargeIfNoMoreAuthorization(YFSContext oEnv,
	        YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFSChargeSummary chargeSummary, double amount,
	        boolean bCreateOnline, boolean bInPerson) {
		if (YFCDoubleUtils.greaterThan(amount, 0.0)) {
			YFS_Charge_Transaction oCharge = createOneCharge(oEnv, oOrderHeader, oPayment, chargeSummary, bCreateOnline);
			if (bInPerson) {
				oCharge.setIn_Person("Y");
			}
			// The amount is added rather than set, so any request amount already on the returned
			// charge is kept.
			oCharge.setRequest_Amount(oCharge.getRequest_Amount() + amount);
			return oCharge;
		}
		return null;
	}


	/**
	 * This method is to get authorization sum from the "open" authorizations.
	 * If charge consolidation is allowed for the payment, open charges that overdrew their authorization
	 * are counted as well.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param chargeTran
	 * @param bInPerson in person filter for the charge transactions
	 * @return estimated authorized amount
	 */
	private double getAuthIdUsableAmount(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
	        List<YFS_Charge_Transaction> chargeTran, boolean bInPerson) {
		double dTotalAuth = 0;
		for (int i = 0; i < chargeTran.size(); i++) {
			YFS_Charge_Transaction oCharge = chargeTran.get(i);
			if (doesChargeTransactionMatchInPersonFilterValue(bInPerson, oCharge, true, false)) {
				// An open reversed auth with a negative request amount, whose payment supports
				// partial reversal, adds that negative amount and so lowers the total.
				if ((OMPChargeTransactionHelper.isAuthorization(oCharge))
						&& (OMPChargeTransactionHelper.isOpen(oCharge))
						&& YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(), 0.0)
						&& YFSPaymentCommon.isPartialReversalSupported(oCharge)) {
					// If it's a reversed auth, get the request amount
					dTotalAuth += oCharge.getRequest_Amount();
				}
				else {
					// Otherwise, get the Open_Authorized_Amount
					dTotalAuth += oCharge.getOpen_Authorized_Amount();
				}

				if (YFCUtils.equals(oCharge.getStatus(), "OPEN")
						&& (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE"))
						&& "Y".equalsIgnoreCase(oPayment.getPaymentConfiguration().getCharge_Consol_Allowed())) {
					// For every charge that had to be 'split' between authorizations, it may have 'overwritten' the
					// request amount. Therefore, the open authorized amount may be a negative amount, while the request
					// amount is positive. The 'diff' between these, plus the requested amount counts against charge
					// capabilities; otherwise we'd just be double counting this diff in this function.
					double dExtra = 0.0;
					if (YFCDoubleUtils.lessThan(oCharge.getOpen_Authorized_Amount(), 0.0)
					        && YFCDoubleUtils.greaterThan(oCharge.getRequest_Amount(), 0.0)) {
						// This comes out above zero only when the open authorized amount is more
						// negative than the request amount is positive. With request 20 and open
						// authorized -50, dExtra is 30, so with the -50 added above, this charge
						// counts as -20 in the total. With request 100 and open authorized -30,
						// the sum is 70 and dExtra is floored to 0.
						dExtra = -1 * (oCharge.getRequest_Amount() + oCharge.getOpen_Authorized_Amount());
					}
					// Floored at 0 so that this adjustment never lowers the total.
					dExtra = YFCDoubleUtils.max(dExtra, 0.0);

					dTotalAuth += dExtra;
				}
			}
		}
		return dTotalAuth;
	}


	private YFS_Charge_Transaction getChargeTranWithAuthId(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, List<YFS_Charge_Transaction> chargeTran, YFSChargeSummary chargeSummary,
			double thisRequest, boolean bCreateOnline) {

		// Requires a non-empty list. The authorization id and expiration date are taken from the
		// first entry.
		String sAuthId = chargeTran.get(0).getAuthorization_Id();
		YFS_Charge_Transaction oReturnCharge = null;

		YFS_Charge_Transaction posAuth = null;
		double dTotalAuth = 0.0, dTotalNegativeAuth = 0.0;
		IOMPPaymentConfiguration pConf = oPayment.getPaymentConfiguration();

		for (int i = 0; i < chargeTran.size(); i++) {
			YFS_Charge_Transaction oCharge = chargeTran.get(i);
			if (YFCUtils.equals(oCharge.getStatus(), "OPEN") &&

					YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION") &&

					YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(), 0)) {
				dTotalNegativeAuth += oCharge.getRequest_Amount();
			}

			dTotalAuth += oCharge.getOpen_Authorized_Amount();

			if (YFCDoubleUtils.greaterThan(oCharge.getOpen_Authorized_Amount(), 0)) {

				// The last entry with a positive open authorized amount wins.
				posAuth = oCharge;

			}
			if (YFCUtils.equals(oCharge.getStatus(), "OPEN") &&

					YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE") &&

					"Y".equalsIgnoreCase(pConf.getCharge_Consol_Allowed())

			) {
				// Only with charge consolidation allowed is an existing open charge reused; the
				// last such charge wins. Otherwise a new charge is created below.
				oReturnCharge = oCharge;
			}

		}
		// A net negative total is treated as nothing left to consume.
		dTotalAuth = YFCDoubleUtils.max(dTotalAuth, 0);
		if (oReturnCharge == null) {
			oReturnCharge = createOneCharge(oEnv, oOrderHeader, oPayment, chargeSummary, bCreateOnline);
		}

		boolean bMultipleReq = YFCCommon.equals(pConf
				.getUse_Same_Authorization_Mutliple_Times(), "Y");
		// With the same authorization usable multiple times, only this request is taken off the
		// open amount. Otherwise the whole net open authorization is consumed.
		double reduceOpenAuth = bMultipleReq ? thisRequest
				: (dTotalAuth + dTotalNegativeAuth);
		// Partial reversal applies only when supported and neither multiple use nor charge
		// consolidation is configured.
		boolean isPartialReversal = YFSPaymentCommon.isPartialReversalSupported(pConf)
				&& !bMultipleReq
				&& !YFCCommon.equals(pConf.getCharge_Consol_Allowed(), "Y");
		double toReverse = 0.0;

		if (isPartialReversal) {
			// The net authorization above this request is marked for reversal. With 100
			// authorized, -20 in open negative auths and a request of 50, 30 is reversed and 50
			// consumed.
			toReverse = (dTotalAuth + dTotalNegativeAuth) - thisRequest;
			reduceOpenAuth = thisRequest;

		}
		// no authorization with a positive open amount may exist
		double unusable = posAuth == null ? 0.0 : YFCDoubleUtils.min(posAuth
				.getOpen_Authorized_Amount()
				- reduceOpenAuth, posAuth.getUnusable_Amount());

		if (!YFCCommon.isVoid(posAuth)) {

			if (YFCDoubleUtils.greaterThan(posAuth.getUnusable_Amount(), 0)) {

				posAuth.setUnusable_Amount(unusable);

			} else if (isPartialReversal) {

				posAuth.setUnusable_Amount(toReverse);
			}

		}
		// Never consume more than the total open authorization, which was floored at zero above.
		reduceOpenAuth = YFCDoubleUtils.min(reduceOpenAuth, dTotalAuth);

		oReturnCharge.setAuthorization_Id(sAuthId);
		oReturnCharge.setAuthorization_Expiration_Date(chargeTran.get(0)
				.getAuthorization_Expiration_Date());
		oReturnCharge.setOpen_Authorized_Amount(oReturnCharge
				.getOpen_Authorized_Amount()
				- reduceOpenAuth);

		if ("Y".equalsIgnoreCase(pConf.getCharge_Consol_Allowed())) {

			chargeSummary
					.setPendingAuthFromConsolChargeRequestAmount(chargeSummary
							.getPendingAuthFromConsolChargeRequestAmount()
							+ reduceOpenAuth, posAuth);

		}
		return oReturnCharge;
	}


	private void cancelPendingAuthForCharging(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			double dChargeAmount, boolean bInPerson) {
		if ("Y".equalsIgnoreCase(oPayment.getUnlimited_Charges())) {
			return;
		}

		double dUsedAmount = oPayment.getUsedAmount();
		// Limit still chargeable without touching authorizations. With limit 100, used 30 and
		// unusable 10, it is 60; a charge of 80 needs 20 from authorizations.
		double dAvailableLimit = oPayment.getMax_Charge_Limit() - dUsedAmount
				- oPayment.getUnusableAmount();
		dAvailableLimit = YFCDoubleUtils.max(dAvailableLimit, 0.0);

		double dTransferFromAuth = 0.0;

		List<YFS_Charge_Transaction> colCharges = oPayment.getChargeTransactionDetailList();

		if (YFCDoubleUtils.greaterThan(dChargeAmount - dAvailableLimit, 0)) {
			dTransferFromAuth = dChargeAmount - dAvailableLimit;
			double pendingAuth = 0;
			for (int i = 0; i < colCharges.size(); i++) {
				YFS_Charge_Transaction oCharge = colCharges
						.get(i);
				if (doesChargeTransactionMatchInPersonFilterValue(bInPerson,
						oCharge, true, false)) {
					if (OMPChargeTransactionHelper.isAuthorization(oCharge)
							&& OMPChargeTransactionHelper.isOpen(oCharge)) {
						pendingAuth += oCharge.getRequest_Amount();
					}
				}
			}
			if (YFCDoubleUtils.lessThan(pendingAuth, 0)) {
				pendingAuth = 0;
			}
			// The amount moved from authorizations is capped by the open authorization request
			// amounts matching the in-person filter, and never goes below zero.
			dTransferFromAuth = YFCDoubleUtils.min(pendingAuth,
					dTransferFromAuth);
			dTransferFromAuth = YFCDoubleUtils
					.max(dTransferFromAuth, 0.0);
		}

		// Cancel Unusable Auth Amount around with Open Charge Requests
		for (YFS_Charge_Transaction oCharge : colCharges) {
			if (!doesChargeTransactionMatchInPersonFilterValue(bInPerson,
					oCharge, true, false)) {
				continue;
			}
			if (YFCDoubleUtils.lessThan(dTransferFromAuth, 0)) {
				break;
			}
			if (YFCDoubleUtils.greaterThan(oCharge.getUnusable_Amount(), 0)) {
				dTransferFromAuth = reduceOpenAuth(oPayment, dTransferFromAuth,
						oCharge, true);
			}
		}

		// Cancel Pending Auth Amount with Open Charge Requests
		for (int i = 0; (i < colCharges.size())
				&& YFCDoubleUtils.greaterThan(dTransferFromAuth, 0.0); i++) {
			YFS_Charge_Transaction oCharge = colCharges
					.get(i);
			if (doesChargeTransactionMatchInPersonFilterValue(bInPerson,
					oCharge, true, false)) {
				if (OMPChargeTransactionHelper.isAuthorization(oCharge)
						&& OMPChargeTransactionHelper.isOpen(oCharge))

				{
					dTransferFromAuth = reduceOpenAuth(oPayment,
							dTransferFromAuth, oCharge, false);
				}
			}
		}
	}


	/**
	 * Takes up to the remaining transfer amount from one charge, never a negative amount, and
	 * returns what is still left to transfer.
	 */
	private double reduceOpenAuth(YFS_Payment oPayment,
			double dTransferFromAuth, YFS_Charge_Transaction oCharge,
			boolean forUnusable) {

		double target = forUnusable ? oCharge.getUnusable_Amount()
				: oCharge.getRequest_Amount();

		double thisAmount = YFCDoubleUtils.min(target,
				dTransferFromAuth);
		thisAmount = YFCDoubleUtils.max(thisAmount, 0.0);

		// Auth Amt also reduced
		oCharge.setRequest_Amount(oCharge.getRequest_Amount() - thisAmount);

		if (forUnusable) {
			oCharge.setUnusable_Amount(oCharge.getUnusable_Amount()
					- thisAmount);
		} else {
			// Keeps the unusable amount from exceeding the reduced request amount.
			oCharge.setUnusable_Amount(YFCDoubleUtils.min(oCharge
					.getUnusable_Amount(), oCharge.getRequest_Amount()));
		}
		// The payment's pending auth is adjusted here only when the payment is not a property
		// change listener of this charge.
		if (!oCharge.hasPropertyChangeListener(oPayment)) {
			oPayment.setPendingAuth(oPayment.getPendingAuth() - thisAmount);
		}
		dTransferFromAuth -= thisAmount;

		return dTransferFromAuth;
	}


	private double createAuthorizationRequests(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
			YFS_Payment_Rule oPaymentRule, double dAuthAmount,
			boolean bCreateOnline) {
		return createAuthorizationRequestsPreparation(oEnv, oOrderHeader, chargeSummary, oPaymentRule, dAuthAmount, bCreateOnline, false);
	}


	private double createAuthorizationRequestsPreparation(YFSContext oEnv, YFS_Order_Header oOrderHeader, 
			YFSChargeSummary chargeSummary, YFS_Payment_Rule oPaymentRule, double dAuthAmount, boolean bCreateOnline,
			boolean bCreateChargeAndEarlyExit) {
		cat.beginTimer("YFSRequestCollection.createAuthorizationRequestsPreparation()");
		try {
			List<YFS_Payment> listPayment = oOrderHeader.getPaymentMethodList();
			// Payment methods are sorted in place by charge sequence, which fixes the order in
			// which they are authorized.
			Collections.sort(listPayment, new ChargeSequenceSorter());
			double dAvailableAmountOnRequest = 0.0;
			String lastPaymentKey = null;
			List<YFS_Charge_Transaction_Request> listChargeTransactionRequests;
			if (chargeSummary.isChargeTransactionRequestMode()) {
				listChargeTransactionRequests = oOrderHeader
						.getChargeTransactionRequestList();
				Collections.sort(listChargeTransactionRequests,
						new OMPDynamicDistributorChargeTranRequestSorter());
			} else {
				listChargeTransactionRequests = null;
			}
			// With no charge transaction requests, the regular mode is used even when request mode
			// is on.
			if (YFCCommon.isVoid(listChargeTransactionRequests)) {
				// regular mode
				dAuthAmount = createAuthorizationRequests(oEnv, oOrderHeader, 
						chargeSummary, dAuthAmount, bCreateOnline, bCreateChargeAndEarlyExit, listPayment, lastPaymentKey, null);
			} else {
				// charge transaction request mode
				cat.debug("Creating Authorization Requests in Charge Transaction Request Mode");
				for (YFS_Charge_Transaction_Request charge_Transaction_Request : listChargeTransactionRequests) {
					// Requests with a linked grouping are not authorized here.
					if (!YFCCommon.isObjectVoid(charge_Transaction_Request.getLinkedGrouping())) {
						continue;
					}
					charge_Transaction_Request.setSkippedAmount(0.0);

					dAvailableAmountOnRequest = YFCDoubleUtils.min(dAuthAmount,
							charge_Transaction_Request.getRemainingRequiredChargeTranMapAmount());
					// Subtract only what this request actually authorized: the call returns the
					// part it could not place. With 100 left, a request needing 40 and 10
					// unplaced, 30 is subtracted and 70 remains.
					dAuthAmount -= dAvailableAmountOnRequest
							- createAuthorizationRequests(oEnv, oOrderHeader,
									chargeSummary, dAvailableAmountOnRequest,
									bCreateOnline, bCreateChargeAndEarlyExit, listPayment,
									lastPaymentKey, charge_Transaction_Request);
				}
				// Any remainder is authorized without a request only when the payment rule does
				// not require charge transaction requests.
				if (YFCDoubleUtils.greaterThan(dAuthAmount, 0)
						&& !oPaymentRule.isChargeTransactionRequestsRequired()) {
					// authorize the remainder without a charge transaction request
					dAuthAmount = createAuthorizationRequests(oEnv, oOrderHeader, chargeSummary, 
							dAuthAmount, bCreateOnline, bCreateChargeAndEarlyExit, listPayment, 
							lastPaymentKey, null);
				} 
			}
			// A remainder marks insufficient funds, except in the charge-and-early-exit path.
			if (!bCreateChargeAndEarlyExit) {
				if (YFCDoubleUtils.greaterThan(dAuthAmount, 0.0)) {
					chargeSummary.setRemainingAmount(dAuthAmount);
					chargeSummary.setIsInsufficientFunds(true);
				}
			}
			return dAuthAmount;
		} finally {
			cat.endTimer("YFSRequestCollection.createAuthorizationRequestsPreparation()");
		}
	}


	private double createAuthorizationRequests(YFSContext oEnv, YFS_Order_Header oOrderHeader, 
			YFSChargeSummary chargeSummary, double dAuthAmount, boolean bCreateOnline,
			boolean bCreateChargeAndEarlyExit, List<YFS_Payment> listPayment,
			String lastPaymentKey, YFS_Charge_Transaction_Request chargeTransactionRequest) {
		cat.beginTimer("YFSRequestCollection.createAuthorizationRequests()");
		YFS_Payment oPayment = null;
		double thisAmount = 0.0;
		int i = 0;
		try {
			for (; i < listPayment.size()
					&& YFCDoubleUtils.greaterThan(dAuthAmount, 0); i++) {
				oPayment = listPayment.get(i);
				if (YFCCommon.isVoid(lastPaymentKey)
						|| !YFCCommon.equals(oPayment.getPayment_Key(),
								lastPaymentKey)) {
					// Once a payment differs from lastPaymentKey the key is cleared, so later
					// payments are not skipped.
					lastPaymentKey = null;
					String sSuspendAnyMoreCharges = oPayment
							.getSuspend_Any_More_Charges();
					if (YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, oPayment) 
							&& !"Y".equalsIgnoreCase(sSuspendAnyMoreCharges) && !"B".equalsIgnoreCase(sSuspendAnyMoreCharges)) {

						// In the early-exit path, the first eligible payment whose type has
						// Charge_Instead_Of_Auth "N" ends the loop for all remaining payments.
						if (bCreateChargeAndEarlyExit && YFCCommon.equals(oPayment.getPaymentType().getCharge_Instead_Of_Auth(), "N")) {
							break;
						}

						// There are two cases here - Partial Reversals and Open
						// Unusable Auths
						thisAmount = getAvailableAmountForAuthorizing(oEnv, oPayment, dAuthAmount, bCreateOnline);

						// If Partial Reversal is supported, factor the partial
						// reversable amount into the available auth amount.
						if (YFSPaymentCommon.isPartialReversalSupported(oPayment
								.getPaymentConfiguration())
								&& YFCDoubleUtils.greaterThan(oPayment
										.getPartialReversableAmount(), 0)) {
							thisAmount += oPayment.getPartialReversableAmount();

						}

						if (YFCDoubleUtils.greaterThan(thisAmount, 0)) {

							// Unusable amounts on open authorizations cover the amount before any
							// new authorization. With 50 available and 30 unusable, 30 is taken
							// from the unusable amount and only 20 is authorized anew.
							for (YFS_Charge_Transaction oCTran : oPayment.getChargeTransactionDetailList()) {
								if (OMPChargeTransactionHelper.isAuthorization(oCTran)
										&& OMPChargeTransactionHelper.isOpen(oCTran)) {

									double dUnusable = oCTran
											.getUnusable_Amount();
									if (YFCDoubleUtils.equal(dUnusable, 0)) {
										continue;
									}
									if (YFCDoubleUtils.greaterThanEqualTo(dUnusable,
											thisAmount)) {
										dAuthAmount -= thisAmount;
										oCTran.setUnusable_Amount(dUnusable
												- thisAmount);
										thisAmount = 0;
										break;
									} else {
										dAuthAmount -= dUnusable;
										thisAmount -= dUnusable;
										oCTran.setUnusable_Amount(0);
									}
								}
							}
						}

						if (!YFCDoubleUtils.equal(thisAmount, 0)) {
							// createAuthorization's return value is subtracted from the amount
							// still to authorize.
							dAuthAmount -= createAuthorization(oEnv, oOrderHeader, 
									oPayment, chargeSummary, thisAmount, bCreateOnline, chargeTransactionRequest);
						}
					}
				}
			}
			// The payment key is kept only when the whole amount was covered.
			if (YFCDoubleUtils.equal(dAuthAmount, 0) && oPayment != null) {
				lastPaymentKey = oPayment.getPayment_Key();
			}
			return dAuthAmount;
		} finally {
			cat.endTimer("YFSRequestCollection.createAuthorizationRequests()");
		}
	}


	private void raiseInsufficientFundEvent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, double dRemainingAmount) {
		boolean bEventRequired = false;
		String transactionId = oOrderHeader.getDocument()
				.getFulfillmentTransactionId("PAYMENT_COLLECTION");
		YFSEventManager oEventManager = new YFSEventManager();
		bEventRequired = oEventManager.isRaiseEventReqd(oEnv, transactionId,
				"INCOMPLETE_PAYMENT_INFORMATION");

		if (bEventRequired) {
			YFCDocument outDoc = getInsufficientFundEventDocument(oEnv,
					oOrderHeader, dRemainingAmount, transactionId);

			oEventManager.raiseEvent(oEnv,
					oOrderHeader.getOrderHeaderBuf(oEnv), outDoc,
					transactionId, "INCOMPLETE_PAYMENT_INFORMATION", "");
		}
	}


	private void raiseOnLiabilityTransferEvent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, List colCharTranDistributionList) {
		boolean bEventRequired = false;
		String transactionId = oOrderHeader.getDocument()
				.getFulfillmentTransactionId("PAYMENT_COLLECTION");
		YFSEventManager oEventManager = new YFSEventManager();
		bEventRequired = oEventManager.isRaiseEventReqd(oEnv, transactionId,
				"ON_LIABILITY_TRANSFER");

		if (bEventRequired) {
			// Nothing is raised for a null or empty distribution list, even when the event is
			// configured.
			if (colCharTranDistributionList != null
					&& colCharTranDistributionList.size() > 0) {
				YFCDocument outDoc = getOnCollectionRefundEventDocument(oEnv,
						oOrderHeader, colCharTranDistributionList,
						transactionId);

				oEventManager.raiseEvent(oEnv,
						oOrderHeader.getOrderHeaderBuf(oEnv), outDoc,
						transactionId, "ON_LIABILITY_TRANSFER", "");
			}
		}
	}


	private void raiseCollectionsEvent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		boolean bEventRequired = false;

		// The event configuration lookup is skipped when there are no collections.
		bEventRequired = (collections.size() > 0);

		if (bEventRequired) {
			String transactionId = oOrderHeader.getDocument()
					.getFulfillmentTransactionId("PAYMENT_COLLECTION");
			YFSEventManager oEventManager = new YFSEventManager();
			bEventRequired &= oEventManager.isRaiseEventReqd(oEnv,
					transactionId, "ON_INVOICE_COLLECTION");

			if (bEventRequired) {
				YFCDocument outDoc = getCollectionsEventDocument(oEnv,
						oOrderHeader, transactionId);

				oEventManager.raiseEvent(oEnv,
						oOrderHeader.getOrderHeaderBuf(oEnv), outDoc,
						transactionId, "ON_INVOICE_COLLECTION", "");
			}
		}
	}


	private YFCDocument getInsufficientFundEventDocument(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, double dRemainingAmount,
			String transactionId) {

		YFCDocument sInTemplateXML = getEventTemplate(oEnv, oOrderHeader,
				transactionId, "INCOMPLETE_PAYMENT_INFORMATION");

		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

		YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv,
				oOrderHeader, templateRootNode);
		YFCElement eOrder = outDoc.getDocumentElement();

		// RemainingAmount is written only when the template asks for it. Any value from the order
		// detail is replaced by the rounded amount.
		if (templateRootNode.hasAttribute("RemainingAmount")) {
			if (eOrder.hasAttribute("RemainingAmount")) {
				eOrder.removeAttribute("RemainingAmount");
			}

			eOrder.setAttribute("RemainingAmount", YFCDoubleUtils
					.roundOff(dRemainingAmount));
		}

		return outDoc;
	}


	private YFCDocument getOnCollectionRefundEventDocument(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, List colCharTranDistributionList,
			String transactionId) {

		YFCDocument sInTemplateXML = getEventTemplate(oEnv, oOrderHeader,
				transactionId, "ON_LIABILITY_TRANSFER");

		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

		YFCElement templateChargeTranListNode = templateRootNode
				.getChildElement("ChargeTranDistributions");
		// The distributions node is taken off the template root, which changes the template in
		// place, so the order detail is built without it. It is then rebuilt below from the given
		// list.
		if (templateChargeTranListNode != null) {
			templateRootNode.removeChild(templateChargeTranListNode);
		}

		YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv,
				oOrderHeader, templateRootNode);

		YFCElement eOrder = outDoc.getDocumentElement();

		if (templateChargeTranListNode != null) {
			YFCElement eChargeTranDistList = outDoc
					.createElement("ChargeTranDistributions");

			YFCElement templateChargeTran = templateChargeTranListNode
					.getChildElement("ChargeTranDistribution");
			// With no ChargeTranDistribution child in the template, an empty
			// ChargeTranDistributions element is still appended.
			if (templateChargeTran != null) {
				Iterator itr = colCharTranDistributionList.iterator();
				while (itr.hasNext()) {
					YFS_Charge_Tran_Dist oNext = (YFS_Charge_Tran_Dist) itr
							.next();
					YFCElement eChargeTranDist = oNext.getXML(outDoc,
							templateChargeTran);
					eChargeTranDistList.appendChild(eChargeTranDist);
				}
			}

			eOrder.appendChild(eChargeTranDistList);
		}

		return outDoc;
	}


	/**
	 * This private class is used as a structure embodying the authID and other data
	 * from the OMPChargeTransactionAuthIdStruct class, used for sorting a
	 * collection of this class by those attributes.
	 *
	 */
	private class AuthIdExpiryDate {
		public String authId = "";
		public YTimestamp authExpiryDate = null;

		public AuthIdExpiryDate(String sAuthId, YTimestamp tAuthExpiryDate) {
			this.authId = sAuthId;
			this.authExpiryDate = tAuthExpiryDate;
		}
	}



	/**
	 * Use the event template and order detail API to construct the output document
	 * of the getOrderDetails API for a specified event/transaction, with the
	 * invoice collections of this instance appended.
	 *
	 * @param oEnv
	 * @param oOrderHeader
	 * @param transactionId
	 * @return
	 */
	private YFCDocument getCollectionsEventDocument(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			String transactionId) {
		String sEventName = "ON_INVOICE_COLLECTION";
		YFCDocument sInTemplateXML = getEventTemplate(oEnv, oOrderHeader, transactionId, sEventName);
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

		YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);

		// The next few lines of code append the collections
		// to the output document conforming to the template
		YFCElement rootNode = outDoc.getDocumentElement();
		YFCElement groupingTemplate = templateRootNode.getChildElement("InvoiceCollections");
		if (!YFCCommon.isVoid(groupingTemplate)) {
			// No InvoiceCollections element is created when there are no collections or the
			// template omits it.
			if (this.collections.size() > 0) {
				YFCElement groupingNode = rootNode.getChildElement("InvoiceCollections", true);
				YFCElement itemTemplate = groupingTemplate.getChildElement("InvoiceCollection");
				Iterator<YFS_Invoice_Collection> collections = this.collections.iterator();
				while (collections.hasNext()) {
					YFS_Invoice_Collection collection = collections.next();
					// Void entries in the collection list are skipped.
					if (!YFCCommon.isVoid(collection)) {
						// The element is built on the output document's owner, so it can be
						// appended there.
						YFCElement itemXML = collection.getXML(groupingNode.getOwnerDocument(), itemTemplate);
						groupingNode.appendChild(itemXML);
					}
				}
			}
		}
		return outDoc;
	}


	/**
	 * This private method obtains and returns the event template for the specified
	 * transaction and event, resolved by EnterpriseCode and DocumentType.
	 *
	 * @param oEnv
	 * @param oOrderHeader
	 * @param transactionId
	 * @param sEventName
	 * @return
	 */
	private YFCDocument getEventTemplate(YFSContext oEnv, YFS_Order_Header oOrderHeader, String transactionId,
			String sEventName) {
		Map bufParams = new HashMap();
		// The event template is looked up by enterprise key and document type of the order.
		bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		bufParams.put("DocumentType", oOrderHeader.getDocument_Type());

		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, transactionId, sEventName,
				bufParams);
		// A missing template fails with YFS10379, carrying the transaction and event ids.
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", transactionId);
			ex.setAttribute("EventId", sEventName);
			throw ex;
		}
		return sInTemplateXML;
	}


	/**
	 * Returns the amount available for charging this payment for the requested
	 * amount.
	 * 
	 * @param oEnv         - Environment context
	 * @param oPayment     - Payment line
	 * @param dAmount      - requested charging amount
	 * @param bCreateOnline- whether called from processOrderPayments
	 * @return
	 */
	private double getAvailableAmountForCharging(YFSContext oEnv, YFS_Payment oPayment, double dAmount,
			boolean bCreateOnline) {
		// No target map, so authorizations of every grouping are handled as in the full overload.
		return getAvailableAmountForCharging(oEnv, oPayment, dAmount, bCreateOnline, null);
	}


	/**
	 * Returns the amount available for charging this payment for the requested
	 * amount.
	 * 
	 * @param oEnv         - Environment context
	 * @param oPayment     - Payment line
	 * @param dAmount      - requested charging amount
	 * @param bCreateOnline- whether called from processOrderPayments
	 * @param targetMap - Used for Blind Charge Collection : target map. All required amount
	 *                       against this map will be allowed to charge.
	 * @return
	 */
	private double getAvailableAmountForCharging(YFSContext oEnv, YFS_Payment oPayment, double dAmount,
			boolean bCreateOnline, YFS_Charge_Transaction_Request_Map targetMap) {

		if ("Y".equalsIgnoreCase(oPayment.getUnlimited_Charges())) {
			return dAmount;
		}

		// Net used amount is charged plus requested charge, minus refunded plus requested refund,
		// plus pending charge. For example, 80 + 10 - (20 + 0) + 5 gives 75.
		double dUsedAmount = oPayment.getTotal_Charged() + oPayment.getRequested_Charge_Amount()
		- (oPayment.getTotal_Refunded_Amount() + oPayment.getRequested_Refund_Amount())
		+ oPayment.getPendingCharge();

		double authForOtherGroupings = 0;
		double dMappedAmount = 0; // Used for Blind Charge collections

		// Authorization mappings of other groupings count as used. Mappings equal to targetMap are
		// kept apart in dMappedAmount, so that amount stays chargeable for the target.
		if (!YFSPaymentCommon.isBCModeForCtrs()) {
			List<YFS_Charge_Transaction> chargeTrans = oPayment.getChargeTransactionDetailList();
			for (YFS_Charge_Transaction ct : chargeTrans) {
				List<YFS_Charge_Transaction_Request_Map> mapList = ct.getChargeTransactionRequestMappingList();
				if (OMPChargeTransactionHelper.isAuthorization(ct)) {
					for (YFS_Charge_Transaction_Request_Map map : mapList) {
						if (!YFCCommon.equals(targetMap, map)) {
							dUsedAmount += map.getCurrentValue();
							authForOtherGroupings += map.getCurrentValue();
						} else {
							dMappedAmount += map.getCurrentValue();
						}
					}
				}
			}
		}

		double dAvailableLimit = 0;

		// Logic to Check Payment Method Type's Charge Upto Available Flag
		// If the available limit is returned by UE then we need to set the
		// following
		if (YFCCommon.equals("Y", oPayment.getPaymentType().getCharge_Up_To_Available())) {
			// Set attribute on Payment to indicate which API has called getFundsAvailable
			// UE
			if (bCreateOnline) {
				// The calling API is recorded on the payment before getFundsAvailableFromUE runs,
				// so the UE call can tell which flow invoked it.
				oPayment.setGetFundsAvailableUECallingApi("processOrderPayments");
			} else {
				oPayment.setGetFundsAvailableUECallingApi("requestCollection");
			}

			YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oPayment.getOrder());

			// The limit is exhausted only when a positive max limit exists. When charge
			// transaction requests are required, the amount already mapped to the target can still
			// be charged.
			if (((oPayment.getMax_Charge_Limit() - dUsedAmount) <= 0) && YFCDoubleUtils.greaterThan(oPayment.getMax_Charge_Limit(), 0.0)) {
				if (oPaymentRule.isChargeTransactionRequestsRequired())
					dAvailableLimit = dMappedAmount; // Used for Blind Charge Collections
				else
					dAvailableLimit = 0;
			 }
			else {
				double dAmountAvailableFromUE = 0;
				// A negative funds-available result from the UE is treated as zero.
				dAmountAvailableFromUE = YFCDoubleUtils.max(0.0, getFundsAvailableFromUE(oEnv, oPayment));

				// Amounts already reserved as pending charges or pending auths on charges are
				// taken out of the UE figure.
				dAvailableLimit = dAmountAvailableFromUE
						- (oPayment.getPendingCharge() + oPayment.getPendingAuthOnCharge());
				// add notRecreated
				double unusableNotRecreated = getUnusuableNotYetRecreated(oPayment, true);
				dAvailableLimit += unusableNotRecreated;
				if (oPaymentRule.isChargeTransactionRequestsRequired()) {
					// Used for Blind Charge Collections
					if (targetMap != null) {
						if (OMPChargeTransactionHelper.isAuthorization(targetMap.getChargeTransactionDetail()))
							dAvailableLimit += dMappedAmount;
					}

				} else {
					// Without request mapping, total authorized funds count as available, less
					// those held for other groupings.
					dAvailableLimit += oPayment.getTotal_Authorized() - authForOtherGroupings;

				}
				// A zero max limit means no cap in this branch. The non-UE branch below gives zero
				// availability for it instead.
				if (YFCDoubleUtils.greaterThan(oPayment.getMax_Charge_Limit(), 0.0)) {
					dAvailableLimit = YFCDoubleUtils.min((oPayment.getMax_Charge_Limit() - dUsedAmount), dAvailableLimit);
				}
			}
			
		}
		else {
			dAvailableLimit = oPayment.getMax_Charge_Limit() - dUsedAmount;
		}
		
		// The result is always clamped to the range from zero to dAmount. For example, limit 100,
		// used 30 and request 90 gives 70, while request 50 gives 50.
		dAvailableLimit = YFCDoubleUtils.max(dAvailableLimit, 0);
		dAvailableLimit = YFCDoubleUtils.min(dAvailableLimit, dAmount);
		return dAvailableLimit;
	}


	public double getAvailableAmountForAuthorizing(YFSContext oEnv, YFS_Payment oPayment, double dAmount,
			boolean bCreateOnline) {
		// Both ignore flags default to false, so unlimited payments return dAmount and unusable
		// amounts are not deducted.
		return getAvailableAmountForAuthorizing(oEnv, oPayment, dAmount, bCreateOnline, false, false);
	}


	/**
	 * Returns the amount that can be used for authorizing this payment for the
	 * requested amount.
	 * 
	 * @param oEnv         - Environment context
	 * @param oPayment     - Payment line
	 * @param dAmount      - requested charging amount
	 * @param bCreateOnline- whether called from processOrderPayments
	 * @return
	 */
	@Override
	public double getAvailableAmountForAuthorizing(YFSContext oEnv, YFS_Payment oPayment, double dAmount,
			boolean bCreateOnline, boolean bIgnoreUnlimitedCharges, boolean bIgnoreUnusable) {
		return getAvailableAmountForAuthorizing(oEnv, oPayment, dAmount, bCreateOnline, bIgnoreUnlimitedCharges,
				bIgnoreUnusable, false);
	}


	/**
	 * This call checks 3 aspects, if the Charge_Up_To_Available flag is set to Y, max limit, and returns the least of the data
	 * @param oEnv
	 * @param oPayment
	 * @param dAmount
	 * @param bCreateOnline
	 * @param bIgnoreUnlimitedCharges
	 * @param bIgnoreUnusable
	 * @param bIgnoreZeroMaxChargeForFundsAvailable
	 * @return
	 */
	public double getAvailableAmountForAuthorizing(YFSContext oEnv, YFS_Payment oPayment, double dAmount,
			boolean bCreateOnline, boolean bIgnoreUnlimitedCharges, boolean bIgnoreUnusable,
			boolean bIgnoreZeroMaxChargeForFundsAvailable) {

		double dUsedAmount = oPayment.getUsedAmount();
		if (cat.isDebugEnabled()) {
			cat.debug(
					"getAvailableAmountForAuthorizing : Params : dAmount : bIgnoreZeroMaxChargeForFundsAvailable - " + dAmount + ": "+bIgnoreZeroMaxChargeForFundsAvailable);
		}

		// With bIgnoreUnlimitedCharges an unlimited payment returns the negated used amount, not a
		// clamped value. Callers must accept a result that is zero or negative.
		if ("Y".equalsIgnoreCase(oPayment.getUnlimited_Charges())) {
			if (bIgnoreUnlimitedCharges)
				return -dUsedAmount;
			else
				return dAmount;
		}

		// A positive over-authorization comes back as its negative, capped by dAmount. The clamps
		// below are skipped, so for example an over-authorization of 15 returns -15.
		if (bIgnoreUnlimitedCharges && YFCDoubleUtils.greaterThan(oPayment.getOverAuthorizationAmount(), 0.0)) {
			return YFCDoubleUtils.min(-oPayment.getOverAuthorizationAmount(), dAmount);
		}

		double dAvailableLimit = 0;

		// Unusable amount counts against the limit only when bIgnoreUnusable is set, or when
		// bIgnoreUnlimitedCharges is set and ranLogic is still false. For example, limit 100, used
		// 40, unusable 25 gives 35 in those cases and 60 otherwise.
		double remainingUseableAmount = oPayment.getMax_Charge_Limit() - dUsedAmount
				// Amount in unusable YFS_Charge_Transaction may not be reusable if they are
				// still OPEN, else they need to be recreated before being used
				- ((bIgnoreUnlimitedCharges && !ranLogic) || bIgnoreUnusable ? oPayment.getUnusableAmount()
						: 0);

		if (YFCCommon.equals("Y", oPayment.getPaymentType().getCharge_Up_To_Available())) {

			// Set attribute on Payment to indicate which API has called getFundsAvailable
			// UE
			if (bIgnoreUnlimitedCharges) {
				oPayment.setGetFundsAvailableUECallingApi("getOrderDetails");
			} else if (bCreateOnline) {
				oPayment.setGetFundsAvailableUECallingApi("processOrderPayments");
			} else {
				oPayment.setGetFundsAvailableUECallingApi("requestCollection");
			}

			if ((remainingUseableAmount <= 0) && YFCDoubleUtils.greaterThan(oPayment.getMax_Charge_Limit(), 0.0))
				dAvailableLimit = bIgnoreUnlimitedCharges ? remainingUseableAmount : 0.0;
			else {
				double dAmountAvailableFromUE = 0;

				// For getOrderDetails on an order that may not invoke the UE, funds are taken as
				// zero without calling it.
				if (oPayment.getOrder().canInvokeGetFundsAvailableUE() == false
						&& YFCCommon.equals(oPayment.getGetFundsAvailableUECallingApi(), "getOrderDetails")) {
					// safely assume we cant invoke UE.
					dAmountAvailableFromUE = 0;
				} else {
					dAmountAvailableFromUE = YFCDoubleUtils.max(0, getFundsAvailableFromUE(oEnv, oPayment));
				}

				double pendingOpenAuthUsed = 0;
				// Amount already authorized on OPEN Blind Charges should not be allowed to be
				// reused
				List<YFS_Charge_Transaction> chargeTransactionDetailList = oPayment.getChargeTransactionDetailList();
				// Open authorized amounts on OPEN charges are reserved. They are subtracted so
				// they are not offered twice.
				for (YFS_Charge_Transaction pct : chargeTransactionDetailList) {
					if (OMPChargeTransactionHelper.isOpen(pct) && OMPChargeTransactionHelper.isCharge(pct)) {
						pendingOpenAuthUsed += pct.getOpen_Authorized_Amount();
					}
				}

				// Amount in unusable YFS_Charge_Transaction may not be reusable if they are
				// NEW, else they need to be recreated before being used
				double unusableNotRecreated = getUnusuableNotYetRecreated(oPayment, false);
				// UE-Available Amt + (NEW OPEN or RECREATED)Amt - Amt already reserved for
				// charge - Amt already reserved for auth on open CBs
				dAvailableLimit = YFCDoubleUtils.max(0.0,
						dAmountAvailableFromUE + unusableNotRecreated - oPayment.getPendingCharge()
								- pendingOpenAuthUsed - oPayment.getPendingAuth());
				dAvailableLimit = YFCDoubleUtils.min(remainingUseableAmount, dAvailableLimit);
			}

		} else {
			dAvailableLimit = remainingUseableAmount;
		}

		// The final result is kept between zero and dAmount.
		dAvailableLimit = YFCDoubleUtils.max(dAvailableLimit, 0);
		dAvailableLimit = YFCDoubleUtils.min(dAvailableLimit, dAmount);
		if (cat.isDebugEnabled()) {
			cat.debug("dAvailableLimit :" + dAvailableLimit);
		}
		return dAvailableLimit;
	}


	/**
	 * Allocate the requested amount across the Authorizations associated with this
	 * payment, before creating blind charge.
	 * 
	 * @param oEnv                     - Environment context
	 * @param oOrderHeader             - Order authorization belongs to
	 * @param oPayment                 - Payment this reqeust belongs to
	 * @param chargeSummary            - the summary of the 'desired' authorize actions
	 * @param amount                   - resolved amount of charge to be collected
	 * @param cbAmount                 - amount that can be used as cash-back
	 * @param bCreateOnline            - whether called from processOrderPayments
	 * @param bInPerson                - online request for immediate response.
	 */
	private void createCharge(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFSChargeSummary chargeSummary, double amount, double cbAmount, boolean bCreateOnline, boolean bInPerson) {

		Map<String, OMPChargeTransactionAuthIdStruct> authIdMap = oPayment.getAuthorizationIdSummaryMap();

		// sort this list based on selective criteria to test, start with latest expiry
		// date first
		List<AuthIdExpiryDate> colAuthId = getAuthIdListSortedByAuthExpiryDate(authIdMap);

		Iterator<AuthIdExpiryDate> i = colAuthId.iterator();

		//First loop chorges exact match with authorizations and uses cash back amount, if applicable.
		while (i.hasNext() && YFCDoubleUtils.greaterThan(amount, 0.0)) {
			AuthIdExpiryDate obj = (AuthIdExpiryDate) i.next();

			List<YFS_Charge_Transaction> chargeTran = authIdMap.get(obj.authId).getChargeTranList();

			// The usable amount of an authorization is compared to the full remaining amount. Only
			// an exact match is charged in this pass.
			double dMaxUsableAmount = getAuthIdUsableAmount(oEnv, oOrderHeader, oPayment, chargeTran, bInPerson);

			if (YFCDoubleUtils.equal(dMaxUsableAmount, amount)) {
				YFS_Charge_Transaction oCharge = modifyChargeAndChargeSummary(oEnv, oOrderHeader, oPayment, chargeTran,
						chargeSummary, dMaxUsableAmount, bCreateOnline, bInPerson);

				amount -= dMaxUsableAmount;

				// set cash back for the exact match, if cashback applies
				if (!YFCCommon.isVoid(oCharge) && !YFCDoubleUtils.equal(cbAmount, 0.0)) {
					// An exact match takes all of the cash back, added to any already on the
					// charge. Later charges then get none.
					oCharge.setCash_Back_Amount(cbAmount
							+ ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge.getCash_Back_Amount()));
					cbAmount = 0.0; // no more cash back capacity
				}

			}

		}

		// Second loop, charge the remaining amount against the usable amount left
		// on each authorization
		Iterator<AuthIdExpiryDate> i1 = colAuthId.iterator();
		while (i1.hasNext() && YFCDoubleUtils.greaterThan(amount, 0.0)) {
			AuthIdExpiryDate obj = (AuthIdExpiryDate) i1.next();

			List<YFS_Charge_Transaction> chargeTran = authIdMap.get(obj.authId).getChargeTranList();
			// Usable amounts are read again because the first pass may have consumed some
			// authorizations.
			double dMaxUsableAmount = getAuthIdUsableAmount(oEnv, oOrderHeader, oPayment, chargeTran, bInPerson);			
			dMaxUsableAmount = YFCDoubleUtils.min(dMaxUsableAmount, amount);
			
			if (YFCDoubleUtils.greaterThan(dMaxUsableAmount, 0.0)) {
				YFS_Charge_Transaction oCharge = modifyChargeAndChargeSummary(oEnv, oOrderHeader, oPayment, chargeTran,
						chargeSummary, dMaxUsableAmount, bCreateOnline, bInPerson);

				amount -= dMaxUsableAmount;

				// apply cash back to this charge up to its amount, if cashback applies
				if (!YFCCommon.isVoid(oCharge) && !YFCDoubleUtils.equal(cbAmount, 0.0)) {
					// Cash back on a partial charge cannot exceed that charge. For example, charge
					// 20 with cash back 30 puts 20 here and carries 10 forward.
					double usedCashBackAmount = YFCDoubleUtils.min(dMaxUsableAmount, cbAmount);
					oCharge.setCash_Back_Amount(usedCashBackAmount
							+ ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge.getCash_Back_Amount()));
					cbAmount -= usedCashBackAmount; // update pending cashback capacity.
				}

			}

		}

		// Blind Charge for the remaining amount.
		YFS_Charge_Transaction oCharge = createBlindChargeIfNoMoreAuthorization(oEnv, oOrderHeader, oPayment,
				chargeSummary, amount, bCreateOnline, bInPerson);

		// set cash back on blind charge, if applies
		if (!YFCCommon.isVoid(oCharge) && !YFCDoubleUtils.equal(cbAmount, 0.0)) {
			// Leftover cash back is placed on the blind charge.
			oCharge.setCash_Back_Amount(
					cbAmount + ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge.getCash_Back_Amount()));
			cbAmount = 0.0; // no more capacity
		}

		// mark the blind charge as created by processOrderPayments
		if (bCreateOnline && (oCharge != null)) {
			// Only a blind charge made from processOrderPayments gets this marker.
			oCharge.setAttribute("processOrderPaymentsCreated", "Y");

		}
	}


	/**
	 * Amount in unusable YFS_Charge_Transaction may not be reusable if they are
	 * 'NEW', so they must belong to pendingCharge or pendingAuth. If it is not
	 * 'NEW', they may still be OPEN/'waiting to be updated so they must be
	 * recreated before being used
	 * 
	 * @param oPayment
	 * @param forCharging
	 * @return
	 */
	private double getUnusuableNotYetRecreated(YFS_Payment oPayment, boolean forCharging) {
		List<YFS_Charge_Transaction> chargeTransactionDetailList = oPayment.getChargeTransactionDetailList();
		double unusableNotRecreated = 0;
		double pending = oPayment.getPendingCharge();
		if (!forCharging)
			pending += oPayment.getPendingAuth();

		for (YFS_Charge_Transaction pct : chargeTransactionDetailList) {

			if (OMPChargeTransactionHelper.isOpen(pct)
					&& (!forCharging || OMPChargeTransactionHelper.isCharge(pct))) {

				// Transactions not yet saved are skipped for the unusable deduction.
				if (pct.isNewRecord()) {
					pending -= OMPChargeTransactionHelper.getCurrentValue(pct);
				} else {
					unusableNotRecreated += OMPChargeTransactionHelper.getCurrentValue(pct);
				}
			}
		}
		// Open transactions already persisted (and, when charging, only charges) are deducted from
		// the unusable amount. The result is floored at zero. For example, unusable 50 with 30
		// open persisted gives 20.
		unusableNotRecreated = YFCDoubleUtils.max(0, (oPayment.getUnusableAmount() - unusableNotRecreated));
		return unusableNotRecreated;
	}


	/**
	 * Create a charge transaction for the payment line
	 * 
	 * @param oEnv         - Environment context
	 * @param oOrderHeader - Order the payment line belongs to
	 * @param oPayment     - Payment this reqeust belongs to
	 * @param chargeSummary - the summary of the 'desired' actions
	 * @param bCreateOnline- if we need to create action independents
	 * @return - the new or old charge transaction belonging to this payment
	 */
	private YFS_Charge_Transaction createOneCharge(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, YFSChargeSummary chargeSummary, boolean bCreateOnline) {
		YFS_Charge_Transaction CreateOneCharge = YFSPaymentCommon.createOneCharge(oEnv, oOrderHeader, oPayment,
				chargeSummary, bCreateOnline);
		if (!YFCCommon.isVoid(oPayment)) {
			String chargeInsteadOfAuth = oPayment.getPaymentType().getCharge_Instead_Of_Auth();
			// When the payment type charges instead of authorizing, Hold_Against_Book on the
			// charge is set to "Y".
			if ("Y".equals(chargeInsteadOfAuth)) {
				CreateOneCharge.setHold_Against_Book(chargeInsteadOfAuth);
			}
		}
		return CreateOneCharge;
	}


	/**
	 * determines if a charge processor waits some time for
	 * consolidation. If so, set the collection date accordingly
	 * 
	 * @param oEnv                      - Environment context
	 * @param oOrderHeader              - Order header this payment belongs to
	 * @param oPayment                  - Payment this reqeust belongs to
	 * @param oCharge                   - the charge we are trying to process
	 * @param chargeSummary             the summary of the 'desired' authorize
	 *                                  actions
	 * @param colRequestsWithSameAuthId charge transactions with the same authId
	 */
	private void setChargeTranProcessingDate(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFS_Charge_Transaction oCharge, YFSChargeSummary chargeSummary, List colRequestsWithSameAuthId) {
		// Set the collection date if required.
		// Must be a new charge and the payment configuration must allow consolidation
		if (oCharge.isNewRecord()) {
			// the amount should be non-zero to save on the processing cost.
			if ("Y".equalsIgnoreCase(oPayment.getPaymentConfiguration().getCharge_Consol_Allowed())
					&& YFCDoubleUtils.greaterThan(chargeSummary.getBookAmount(), 0.0)) {
				YTimestamp collectionTime = getChargeConsolidationWindowEndTime(oEnv, oOrderHeader, oPayment,
						colRequestsWithSameAuthId);
				// only set this automatically for future collection time
				if (YFCDateUtils.GTE(collectionTime, oEnv.getDBDate().getYTimestamp(), true)) {
					oCharge.setCollection_Date(collectionTime);
				}
			}
		}
	}


	/**
	 * Compute the end time for the consolidation window based on the time the first
	 * authorization in the list was done and the configured minimum waiting time in hours.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param colRequestsWithSameAuthId
	 * @return
	 */
	private YTimestamp getChargeConsolidationWindowEndTime(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, List<YFS_Charge_Transaction> colRequestsWithSameAuthId) {

		if (colRequestsWithSameAuthId != null) {
			// the first requested authorization is keyed against the same authId (on same
			// payment line)
			YFS_Charge_Transaction oAuth = null;
			Iterator<YFS_Charge_Transaction> itr = (Iterator<YFS_Charge_Transaction>) colRequestsWithSameAuthId.iterator();
			while (itr.hasNext()) {
				YFS_Charge_Transaction oNext = (YFS_Charge_Transaction) itr.next();
				// The first AUTHORIZATION in list order defines the window start. Other charge
				// types are skipped.
				if (YFCCommon.equals(oNext.getCharge_Type(), "AUTHORIZATION")) {
					oAuth = oNext;
					break;
				}
			}

			// The start can be the 'ExecutionDate' or else the 'Modifyts' field of the
			// oAuth(Yfs_Charge_Transaction)

			if (oAuth != null) {
				// Execution date is preferred. Modifyts is the fallback when the authorization was
				// never executed.
				YTimestamp startTime = !YFCCommon.isVoid(oAuth.getExecution_Date())
						? oAuth.getExecution_Date()
						: oAuth.getModifyts();
				// window.. need to convert this from hours to seconds
				Double dminwaittime = oPayment.getPaymentConfiguration().getMin_Charge_Consol_Hours();
				double minwaittime = !YFCCommon.isVoid(dminwaittime) ? dminwaittime.doubleValue() : 0;
				// Hours are truncated to whole hours before converting to seconds. For example,
				// 1.5 becomes 3600 seconds, and a missing setting gives the start time itself.
				return YTimestamp.newTimestamp(startTime, ((long) minwaittime) * 60 * 60);
			}
		}
		// With no list or no authorization in it, the window ends at the current DB time.
		return oEnv.getDBDate().getYTimestamp(); // didn't find authorization to consolidate
	}


	/**
	 * resets the collection dates of each payment method on this order
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param chargeSummary
	 */
	void resetChargeCollectionDates(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary) {

		// A non-positive book amount makes every payment method reset all its dates.
		boolean bResetAll = YFCDoubleUtils.lessThanEqualTo(chargeSummary.getBookAmount(), 0.0);
		Iterator itr = oOrderHeader.getPaymentMethodList().iterator();
		while (itr.hasNext()) {
			YFS_Payment oPayment = (YFS_Payment) itr.next();
			resetChargeCollectionDates(oEnv, oOrderHeader, chargeSummary, oPayment, bResetAll);
		}
	}


	/* This method is used to reset the collection dates of the open charge transactions 
	 * linked to the payment.
	 * 
	 * When bResetAll parameter is set to true, all the open charges are considered for new collection.
	 * If it is set to false, then a particular open charge is considered for new collection in the following cases:
	 *  - when the charge request amount is equal to or greater than the open authorized amount of the auth
	 *    which has the same auth ID, or
	 *  - when there is no such auth, invoice consolidation is prevented and a mapped group of the charge
	 *    has no remaining required amount
	 */
	private void resetChargeCollectionDates(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary, YFS_Payment oPayment, boolean bResetAll) {
		// One DB timestamp for the whole loop, so every reset charge gets the same collection
		// date.
		YTimestamp newTime = oEnv.getDBDate().getYTimestamp();
		for (Iterator itr = oPayment.getChargeTransactionDetailList().iterator(); itr.hasNext();) {
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) itr.next();
			// Skipped when the date is already due, the charge is not an OPEN CHARGE, or the date
			// is marked firm.
			if(YFCDateUtils.LTE(oCharge.getCollection_Date(), newTime, true) ||
					!isOpenCharge(oCharge) ||
					YFCCommon.equals(oCharge.getIs_Collection_Date_Firm(), "Y")) {					
				continue; // We don't update the collection date of this open charge
			}
			boolean bResetCurrentCharge = false;
			// now check if it is when to reset the collection date of an open charge
			if(!bResetAll) {
				// Only consulted when bResetAll is false; with bResetAll every remaining charge is
				// reset.
				YFS_Charge_Transaction oAuthWithSameAuthID = getAuthWithMatchingAuthID(oPayment, oCharge);
				if(oAuthWithSameAuthID != null) {
					// if we found an auth transaction with the same auth ID
					if(YFCDoubleUtils.greaterThanEqualTo(oCharge.getRequest_Amount(),
							oAuthWithSameAuthID.getOpen_Authorized_Amount())) {
						// if charge request amount is >= the open authorization amount of the transaction,
						// we do need to reset the charge date
						bResetCurrentCharge = true;
					}
				} else if( YFSPaymentCommon.preventConsolidationOfInvoices(oEnv, oOrderHeader) ) {
					// When preventConsolidationOfInvoices is set we reset the collection date if
					// a mapped group of the charge has no remaining required amount.
					// Note that the condition about preventConsolidationOfInvoices is only applied when no
					// auth transaction with the same auth ID exists.
					List<YFS_Charge_Transaction_Request_Map> mapList = oCharge.getChargeTransactionRequestMappingList();
					for(Iterator iterator = mapList.iterator(); iterator.hasNext();) {
						YFS_Charge_Transaction_Request_Map map = (YFS_Charge_Transaction_Request_Map) iterator.next();
						IOMPChargeTransactionMappableGrouping group =  map.getMappedGroup();
						// The first mapped group with nothing left to require is enough to reset
						// the charge.
						if(YFCDoubleUtils.equal(group.getRemainingRequiredChargeTranMapAmount(),0)) {
							bResetCurrentCharge = true;
							break;
						}
					}					
				}				
			}
			if(!(bResetAll || bResetCurrentCharge)) {
				continue;
			}
			// reset the collection date to current time stamp
			oCharge.setCollection_Date(newTime);
		}
	}


	private boolean isOpenCharge(YFS_Charge_Transaction oCharge) {
		return YFCCommon.equals("CHARGE", oCharge.getCharge_Type()) &&
			YFCCommon.equals("OPEN", oCharge.getStatus());
	}


	// This method is used to  return an auth transaction in the given payment with the same auth ID.
	// The method returns null if not auth transaction with the same auth ID is found.
	private YFS_Charge_Transaction getAuthWithMatchingAuthID(YFS_Payment oPayment, YFS_Charge_Transaction oCharge) {
		// A charge without an auth ID is never paired with an auth, even one that also lacks an
		// ID.
		if(YFCCommon.isVoid(oCharge.getAuthorization_Id())) {
			return null;
		}
		// Returns the first matching AUTHORIZATION in list order.
		for (Iterator itr = oPayment.getChargeTransactionDetailList().iterator();itr.hasNext();) {
			YFS_Charge_Transaction oNext = (YFS_Charge_Transaction) itr.next();
			if(YFCCommon.equals(oNext.getCharge_Type(), "AUTHORIZATION") &&
					YFCCommon.equals(oNext.getAuthorization_Id(), oCharge.getAuthorization_Id())) {
				return oNext;
			}
		}
		return null;
	}


	/**
	 * Adds the requested amount to an open charge (when the payment type charges instead of
	 * authorizing) or to a new authorization. Returns the amount actually added, which for the
	 * charge path is what getAvailableAmountForCharging allows.
	 */
	private double createAuthorization(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFSChargeSummary chargeSummary, double amount, boolean bCreateOnline, YFS_Charge_Transaction_Request chargeTransactionRequest) {
		YFS_Charge_Transaction oCharge = null;
		// Now, create an authorization for this requested amount
		if(YFCCommon.equals("Y", oPayment.getPaymentType().getCharge_Instead_Of_Auth())) {
			// If the payment configuration allows charge consolidation or the existing open charge
			// is a cash back charge, this open charge is used to fulfill the request.
			// Else we will create a new open charge just for this request.

			YFS_Charge_Transaction thisCharge = YFSPaymentCommon.getExistingOpenChargeRecord (oEnv, oPayment, true, false, false, true);
			
			// The existing open charge is reused only if consolidation is "Y" (any case) or it is
			// a cash back charge.
			if(!YFCCommon.isVoid(thisCharge) && ("Y".equalsIgnoreCase(oPayment.getPaymentConfiguration().getCharge_Consol_Allowed()) || YFSPaymentCommon.isCashBackOpenCharge(thisCharge))) {
				oCharge = thisCharge;
			} 
			// Only a charge not yet saved is reused; an already saved open charge gets a new
			// CHARGE beside it.
			if(!YFCCommon.isVoid(oCharge) && oCharge.isNewRecord()){	
				if(!YFCCommon.isVoid(oCharge) && YFCCommon.equals(oCharge.getHold_Against_Book(), "N")) {
					// a new open charge that is reused here has to hold against book
					oCharge.setHold_Against_Book("Y");
				}
			} else {
				oCharge = YFSPaymentCommon.getNewChargeTran(oEnv, oOrderHeader, oPayment, chargeSummary, "CHARGE", "OPEN", "Y");
			}
			amount = getAvailableAmountForCharging(oEnv, oPayment, amount, bCreateOnline);
		} else {
			// lets get a new authorization here to post our request.
			oCharge = YFSPaymentCommon.getNewChargeTran(oEnv, oOrderHeader, oPayment, chargeSummary, "AUTHORIZATION");
		}
		if(bCreateOnline) {
			oCharge.setUser_Exit_Status("ONLINE");
		}
		// Accumulates rather than overwrites, so a reused charge holding 40 that receives 25 ends
		// at 65.
		oCharge.setRequest_Amount(amount + oCharge.getRequest_Amount());
		if(!YFCCommon.isVoid(chargeTransactionRequest)) {
			// Ties the request to this charge so its grouping can count the amount.
			OMPChargeTransactionRequestManager.createMapping(oEnv, chargeTransactionRequest, oCharge, chargeSummary.getChargeSummaryForGrouping(chargeTransactionRequest));
		}
		return amount;
	}


	private void raisePaymentStatusChangeEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction_Request oRequest) {
		boolean bEventRequired = false;
		String transactionId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_COLLECTION");
		YFSEventManager oEventManager = new YFSEventManager();
		// With no request the order-level PAYMENT_STATUS event is used; with a request,
		// REQUEST_PAYMENT_STATUS.
		String sEventName = YFCCommon.isVoid(oRequest)?"PAYMENT_STATUS":"REQUEST_PAYMENT_STATUS";
		bEventRequired = oEventManager.isRaiseEventReqd(oEnv, transactionId, sEventName);
		if(bEventRequired) {
			YFCDocument outDoc = YFCCommon.isVoid(oRequest)?getPaymentStatusChngEventDocument(oEnv, oOrderHeader, transactionId):getRequestPaymentStatusChngEventDocument(oEnv, oOrderHeader, oRequest, transactionId);

			oEventManager.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, transactionId, sEventName, "");
		}
	}

	private YFCDocument getRequestPaymentStatusChngEventDocument(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction_Request request, String transactionId) {
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, transactionId, "REQUEST_PAYMENT_STATUS", oOrderHeader.getRuleMap());

		// No event template configured for the transaction is an error, not a silent skip.
		if(sInTemplateXML==null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId",transactionId);
			ex.setAttribute("EventId","REQUEST_PAYMENT_STATUS");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.appendChild(request.getXML(outDoc, templateRootNode));
		return outDoc;
	}

	private YFCDocument getPaymentStatusChngEventDocument(YFSContext oEnv, YFS_Order_Header oOrderHeader, String transactionId) {
		Map bufParams = new HashMap ();
		bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		bufParams.put("DocumentType", oOrderHeader.getDocument_Type());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, transactionId, "PAYMENT_STATUS", bufParams);

		if(sInTemplateXML==null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId",transactionId);
			ex.setAttribute("EventId","PAYMENT_STATUS");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);
		return outDoc;
	}


	/**
	 * External orders are saved through the shard extension point, which is handed this
	 * collection.
	 */
	private void updateObjects(YFSContext oEnv, YFS_Order_Header oOrderHeader, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
		if(oOrderHeader.isExternalOrder()) {
			OMPFactory.getInstance().getOrderShardExtensionPoint().updateRequestCollectionObjects(oEnv, oOrderHeader, this);
		} else {
			internal_updateObjects(oEnv, oOrderHeader, financialState);
		}
	}


	/**
	 * Writes happen in a set sequence: invoices, collections, payments, header, requests, charges
	 * with their maps, then distributions.
	 */
	public void internal_updateObjects(YFSContext oEnv, YFS_Order_Header oOrderHeader, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();

		int k;
		int j;
		for(k = 0; k<colInvoice.size();k++) {
			YFS_Order_Invoice oInv = colInvoice.get(k);
			oInv.update();
		}
		for(j = 0; j<collections.size();j++) {
			YFS_Invoice_Collection c = collections.get(j);
			if(c != null){
				c.insert();
			}
		}
		for(int i=0;i<oOrderHeader.getPaymentMethodList().size();i++){
			YFS_Payment oPayment = (YFS_Payment)oOrderHeader.getPaymentMethodList().get(i);
			if(oPayment.isNewRecord()){
				YFS_PaymentDBHome.getInstance().insert(oEnv, oPayment);
			}else if(oPayment.hasChanged()){
				YFS_PaymentDBHome.getInstance().update(oEnv, oPayment);
			}
			// Linked sales payments are only updated, never inserted here.
			for(YFS_Payment salesPayment : oPayment.getLinkedPaymentMap().keySet()) {
				if(salesPayment.hasChanged()) {
					YFS_PaymentDBHome.getInstance().update(oEnv, salesPayment);
				}
			}
			oPayment.reset();
			oPayment.resetAuthIdMap();
		}

		if(oOrderHeader.hasChanged()){
			cat.debug("internal_updateObjects : Order changed is true.");
			//check if the payment status of the order has changed
			String paymentStatusOldValue = (String)oOrderHeader.getOldValue("orderPaymentStatusBeforeRC","PaymentStatus");
			boolean bPaymentChanged = oOrderHeader.hasPaymentStatusChanged() && !YFCCommon.equalsIgnoreCase(oOrderHeader.getPayment_Status(), paymentStatusOldValue);
			boolean bHoldTypeResolved = resolveCustomerAccountHold(oEnv, oOrderHeader);
			cat.debug("internal_updateObjects : bHoldTypeResolved is " + bHoldTypeResolved);
			// With no hold resolved the header is updated directly, and the UBX event follows only
			// on a payment status change.
			if(!bHoldTypeResolved) {
				cat.debug("internal_updateObjects : bHoldTypeResolved is false ->  Call oOrderHeader update");
				oOrderHeader.update();
				if(bPaymentChanged) {
					cat.debug("internal_updateObjects : PaymentChanged is true hence raise OrderModified UBX event.");
					raiseOrderModifiedUBXEvent(oEnv, oOrderHeader);
				}
			} else {
				cat.debug("internal_updateObjects : bHoldTypeResolved is true. Call processManageOrder");
				// When a hold was resolved the order is saved through processManageOrder as an
				// internal call with events suppressed; both flags are restored afterwards.
				oOrderHeader.setInternal_App("Y");
				oOrderHeader.setRaiseEventFlag(false);
				YFSManageOrder.processManageOrder(oEnv,oOrderHeader);
				oOrderHeader.setInternal_App("N");
				oOrderHeader.setRaiseEventFlag(true);
			}
			cat.debug("Calling reset$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
			oOrderHeader.reset();
			// Uses bPaymentChanged taken before the update, so the event still fires after the
			// header is reset.
			if(bPaymentChanged) {
				raisePaymentStatusChangeEvent(oEnv, oOrderHeader, null);
			}
		} else {
			cat.debug("internal_updateObjects : Order has NOT changed hence UBX event will not be raised.");
		}
		// The checkpoint is dropped whether or not the order changed.
		if(oOrderHeader.hasCheckPoint("orderPaymentStatusBeforeRC")){
			oOrderHeader.removeCheckPoint("orderPaymentStatusBeforeRC");
		}

		for(YFS_Charge_Transaction_Request request : oOrderHeader.getChargeTransactionRequestList()) {
			if(request.hasChanged()) {
				request.update();
				if(request.hasPaymentStatusChanged()) {
					raisePaymentStatusChangeEvent(oEnv, oOrderHeader, request);
				}
			}
		}
		// Empty checked authorizations are gathered here and detached after the loop, because
		// removing from the list being indexed would skip entries.
		List<YFS_Charge_Transaction> chargeTransactionDetailList = new ArrayList<YFS_Charge_Transaction>();
		for( int i=0; i < oOrderHeader.getChargeTransactionDetailList().size(); i++){
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction)oOrderHeader.getChargeTransactionDetailList().get(i);
			if(oCharge.isNewRecord()){

				// True only when all five amount buckets are zero.
				boolean allBucketsEmpty = YFCDoubleUtils.equal(oCharge.getRequest_Amount(),0.0) &&
					YFCDoubleUtils.equal(oCharge.getDebit_Amount(),0.0) &&
					YFCDoubleUtils.equal(oCharge.getBook_Amount(),0.0) &&
					YFCDoubleUtils.equal(oCharge.getSettled_Amount(),0.0)&&
					YFCDoubleUtils.equal(oCharge.getCredit_Amount(),0.0) ;
				if(OMPChargeTransactionHelper.isAuthorization(oCharge) && 
						YFCCommon.equals(oCharge.getStatus(), "CHECKED") && allBucketsEmpty) {
					// empty checked authorizations are not inserted; they are dropped below.
					chargeTransactionDetailList.add(oCharge);
					continue;
				}
				else if(YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")&&allBucketsEmpty){
					continue;
				}
				else {
					YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oCharge);
				}

				cat.verbose("Inserting RequestMaps for new Charge Transaction");
				// Runs after the charge insert; any map still without a charge key gets this
				// charge's key.
				updateChargeTransactionRequestMapObjects(oCharge);

				// ChargeTransaction Stats
				if(YFCCommon.equals(oCharge.getCharge_Type(), "AUTHORIZATION") ){
					if(oCtx != null) {
						oCtx.addToStatistic("NumAuthorizationReqsCreated", 1.0);
					}
				}else if(YFCCommon.equals(oCharge.getCharge_Type(), "CHARGE") ){
					if(oCtx != null) {
						oCtx.addToStatistic("NumChargeReqsCreated", 1.0);
					}
				}
			}else if(oCharge.hasChanged()){
				cat.verbose("Managing RequestMaps for changed Charge Transaction");
				// Request Maps
				updateChargeTransactionRequestMapObjects(oCharge);

				YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
			}
			oCharge.reset();
		}
		// Detaches each dropped auth from the order, its payment and every mapped group, so no
		// in-memory map still points at a row that was never inserted.
		for (Iterator i = chargeTransactionDetailList.iterator();i.hasNext();) {
			YFS_Charge_Transaction ignoredCt = (YFS_Charge_Transaction) i.next();
			oOrderHeader.getChargeTransactionDetailList().remove(ignoredCt);
			if(!YFCCommon.isVoid(ignoredCt.getPayment()) 
					&& !YFCCommon.isVoid(ignoredCt.getPayment().getChargeTransactionDetailList())) {
				ignoredCt.getPayment().getChargeTransactionDetailList().remove(ignoredCt);
			}
			List<YFS_Charge_Transaction_Request_Map> mappingList = ignoredCt.getChargeTransactionRequestMappingList();
			for(YFS_Charge_Transaction_Request_Map map : mappingList) {
				IOMPChargeTransactionMappableGrouping mappedGroup = map.getMappedGroup();
				if(!YFCCommon.isVoid(mappedGroup) && !YFCCommon.isVoid(mappedGroup.getMappedChargeTransactions())){
					mappedGroup.getMappedChargeTransactions().remove(map);
				}
			}
		}

		// Unmapped requests against existing charge transactions
		if(newMapsForExistingChargeTransactionsSet != null) {
			for(Iterator<YFS_Charge_Transaction> it = newMapsForExistingChargeTransactionsSet.iterator(); it.hasNext();) {
				YFS_Charge_Transaction oExistingChargeWithNewMaps = it.next();
				if (cat.isVerboseEnabled())
					cat.verbose("Existing unmappedChargeTransaction with new maps created: "
							+ oExistingChargeWithNewMaps.getCharge_Transaction_Key() + ":: total maps:" +
							oExistingChargeWithNewMaps.getChargeTransactionRequestMappingList().size());
				updateChargeTransactionRequestMapObjects(oExistingChargeWithNewMaps);
			}
		}

		// Only newly inserted distributions are collected; one liability transfer event carries
		// them all.
		List colChargeTranDistRaiseEventList = new ArrayList();
		for (Iterator itr = oOrderHeader.getChargeTranDistributionList().iterator(); itr.hasNext();) {
			YFS_Charge_Tran_Dist oDist = (YFS_Charge_Tran_Dist) itr.next();
			if(oDist.isNewRecord()){
				YFS_Charge_Tran_DistDBHome.getInstance().insert(oEnv, oDist);
				colChargeTranDistRaiseEventList.add(oDist);
			}else if(oDist.hasChanged()){
				YFS_Charge_Tran_DistDBHome.getInstance().update(oEnv, oDist);
			}
			oDist.reset();
		}
		if(colChargeTranDistRaiseEventList.size() > 0){
			raiseOnLiabilityTransferEvent(oEnv, oOrderHeader, colChargeTranDistRaiseEventList);
		}
	}


	private void raiseOrderModifiedUBXEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		cat.debug("raiseOrderModifiedUBXEvent : Begin ");		
		// The extension runs only for non-draft orders and only when an implementation is
		// registered.
		if(!oOrderHeader.isDraftOrder() && YFCExtensionPointRegistry.getInstance().isImplemented("com.pelmevel.omp.ChangeOrderOnSuccess")) {
			cat.debug("raiseOrderModifiedUBXEvent : Invoking change order extension point");
			YFCExtensionPointRegistry.getInstance().invokeExtensions(oEnv , "com.pelmevel.omp.ChangeOrderOnSuccess", oOrderHeader);
		}
		cat.debug("raiseOrderModifiedUBXEvent : End ");
	}


	private void updateChargeTransactionRequestMapObjects(YFS_Charge_Transaction oCharge) {
		for (YFS_Charge_Transaction_Request_Map map : oCharge.getChargeTransactionRequestMappingList()) {
			// A map key already set is kept; only a void key is filled from the charge.
			if(YFCCommon.isVoid(map.getCharge_Transaction_Key())){
				map.setCharge_Transaction_Key(oCharge.getCharge_Transaction_Key());
			}
			if(map.isNewRecord()){
				map.insert();
			}else if(map.hasChanged()){
				map.update();
			}
			map.reset();
		}
	}


	/**
	 * Public entry always distributes all branches.
	 */
	public void distributeCredit(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			boolean createOnline, boolean skipAdjustForNegativeInvoice) {
		distributeCredit(oEnv, oOrderHeader, chargeSummary, financialState, createOnline, skipAdjustForNegativeInvoice,
				DistributionBranches.BOTH);
	}


	private void distributeCredit(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			boolean createOnline, boolean skipAdjustForNegativeInvoice, DistributionBranches distributionBranch) {
		// Defaults every branch to the parent state. When child structs exist, the indexes are
		// fixed: 0 is in-person to in-person, 1 is not-in-person to not-in-person, and 2 is
		// in-person to not-in-person. The list must then hold at least three entries.
		IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> inPersonCreditsToInPersonDebitsFinancialState, notInPersonCreditsToNotInPersonDebitsFinancialState, inPersonCreditsToNotInPersonDebitsFinancialState;
		inPersonCreditsToInPersonDebitsFinancialState = notInPersonCreditsToNotInPersonDebitsFinancialState = inPersonCreditsToNotInPersonDebitsFinancialState = financialState;
		if (financialState != null) {
			List<IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>> childStructs = financialState
					.getChildStructs();
			if (childStructs != null) {
				inPersonCreditsToInPersonDebitsFinancialState = childStructs.get(0);
				notInPersonCreditsToNotInPersonDebitsFinancialState = childStructs.get(1);
				inPersonCreditsToNotInPersonDebitsFinancialState = childStructs.get(2);
			}
		}

		// Runs same-channel distribution first, not-in-person before in-person, so cross-channel
		// distribution only sees what both channels left open.
		if (!DistributionBranches.ONLY_CROSS_CHANNEL.equals(distributionBranch)) {
			distributeCredit(oEnv, oOrderHeader, chargeSummary, notInPersonCreditsToNotInPersonDebitsFinancialState,
					createOnline, skipAdjustForNegativeInvoice, Boolean.valueOf(false));

			distributeCredit(oEnv, oOrderHeader, chargeSummary, inPersonCreditsToInPersonDebitsFinancialState,
					createOnline, skipAdjustForNegativeInvoice, Boolean.valueOf(true));
		}

		if (!DistributionBranches.NO_CROSS_CHANNEL.equals(distributionBranch)) {
			// Cross-channel uses a null filter and only the non-cashback pass. It skips the
			// cashback pass and the negative-invoice credit adjustment that same-channel branches
			// get.
			distributeCredit(oEnv, oOrderHeader, chargeSummary, inPersonCreditsToNotInPersonDebitsFinancialState,
					createOnline, skipAdjustForNegativeInvoice, null, false);
		}
	}


	private void distributeCredit(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			boolean createOnline, boolean skipAdjustForNegativeInvoice, Boolean forInPerson) {
		// Cashback pass first, so cashback debits take credits on the same payment key before the
		// general pass can use those credits.
		distributeCredit(oEnv, oOrderHeader, chargeSummary, financialState, createOnline, skipAdjustForNegativeInvoice,
				forInPerson, true);

		adjustDistributedCreditForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState,
				false, forInPerson, true);

		distributeCredit(oEnv, oOrderHeader, chargeSummary, financialState, createOnline, skipAdjustForNegativeInvoice,
				forInPerson, false);
	}


	private void distributeCredit(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> chargeSummary,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			boolean createOnline, boolean skipAdjustForNegativeInvoice, Boolean forInPerson, boolean forCashback) {
		cat.beginTimer("distributeCredit");
		try {
			List<YFS_Charge_Transaction> colChargeTransaction = oOrderHeader.getChargeTransactionDetailList();

			// Sorts the order header's own list in place. The order decides which debits get
			// credit first in every pass below.
			Collections.sort(colChargeTransaction, new ChargeTransactionDistSorter(financialState));
			boolean bNegativeCredit = false;
			boolean bNegativeDebit = false;

			YFS_Charge_Transaction oChgTran = YFS_Charge_Transaction.newInstance(oEnv);
			YFS_Charge_Transaction oChgTran2 = YFS_Charge_Transaction.newInstance(oEnv);

			// First pass: apply each positive credit only to a debit with exactly the same open amount.
			for (int x = 0; x < colChargeTransaction.size(); x++) {
				oChgTran = colChargeTransaction.get(x);
				if (!doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, true, false)) {
					// With a null filter, a credit outside the filter still raises the
					// negative-credit flag, so the reversal passes run for it.
					if (YFCCommon.isVoid(forInPerson) && !YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D)
							&& !OMPChargeTransactionHelper.isVoided(oChgTran)) {
						double dToDistributeAmount = getToDistributeAmount(oChgTran, forCashback);
						if (YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D))
							bNegativeCredit = true;
					}
					continue;
				} else if (!YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D)
						&& !OMPChargeTransactionHelper.isVoided(oChgTran)) {
					double dToDistributeAmount = getToDistributeAmount(oChgTran, forCashback);
					if (YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D)) {
						bNegativeCredit = true;
					}
					if (!YFCDoubleUtils.lessThanEqualTo(dToDistributeAmount, 0.0D)) {
						double tmpdToDistributeAmount = dToDistributeAmount;
						for (int i = 0; i < colChargeTransaction.size()
								&& YFCDoubleUtils.greaterThan(dToDistributeAmount, 0.0D); i++) {
							oChgTran2 = colChargeTransaction.get(i);
							if (doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2, false, true)
									&& (!YFCCommon.isVoid(forInPerson)
											|| YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D)
											|| OMPChargeTransactionHelper.isVoided(oChgTran)
											|| !YFCDoubleUtils.lessThan(getToDistributeAmount(oChgTran, forCashback),
													0.0D))
									&& !YFCDoubleUtils.equal(oChgTran2.getDebit_Amount(), 0.0D)
									&& !OMPChargeTransactionHelper.isVoided(oChgTran2)) {
								double dToBeDistributed = getToBeDistributedAmount(oChgTran2);

								// Cashback pass pairs credits only with cashback debits on the
								// same payment key. The regular pass never touches cashback
								// debits.
								if ((!forCashback || (OMPChargeTransactionHelper.isCashBack(oChgTran2)
										&& YFCCommon.equals(oChgTran.getPayment_Key(), oChgTran2.getPayment_Key())))

										&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran2))) {
									if (YFCDoubleUtils.lessThan(dToBeDistributed, 0.0D)) {
										bNegativeDebit = true;
									}
									// Exact-match pass: a credit closes a debit only when the open
									// amounts are equal. One-to-one pairs are kept before partial
									// spreading.
									if (!YFCDoubleUtils.lessThanEqualTo(dToBeDistributed, 0.0D) && YFCDoubleUtils.equal(
											dToDistributeAmount, dToBeDistributed)) {
										double dApply = dToDistributeAmount;
										dToDistributeAmount -= dApply;
										addInvoiceCollection(oEnv, chargeSummary, financialState, dApply, oChgTran,
												oChgTran2, forInPerson);
									}
								}
							}
						}

						double dApply;
						if ((forCashback) && (OMPChargeTransactionHelper.isCharge(oChgTran))) {
							// For a cashback pass on a charge, this only moves the existing
							// distributed amount by what was applied here. Example: distributed
							// -20 and 5 applied gives -25.
							double deltaDistributed = tmpdToDistributeAmount - dToDistributeAmount;
							dApply = oChgTran.getDistributed_Amount() - deltaDistributed;
						} else {
							// Stores distribution as a negative so that credit plus distributed
							// equals the open rest. Example: credit 50, 10 left open gives -40.
							dApply = -(oChgTran.getCredit_Amount() - dToDistributeAmount);
						}
						oChgTran.setDistributed_Amount(dApply);
						// A fully distributed cashback-only charge is removed from the state so
						// later passes do not reconsider it.
						if ((forCashback) && (YFSPaymentCommon.isCashBackOnlyChargeFullyDistributed(oChgTran))
								&& (!YFCCommon.isVoid(financialState))) {
							financialState.deregisterChargeTransaction(oChgTran);
						}
					}
				}
			}
			// Second pass: spread the remaining positive credits over any open debits.
			for (int x = 0; x < colChargeTransaction.size(); x++) {
				oChgTran = colChargeTransaction.get(x);
				if (!doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, true, false)) {
					if ((YFCCommon.isVoid(forInPerson)) && (YFCDoubleUtils
							.lessThan(getToDistributeAmount(oChgTran, forCashback), 0.0D))) {
						bNegativeCredit = true;
					}

					continue;
				} else if (!YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D)
						&& !OMPChargeTransactionHelper.isVoided(oChgTran)) {
					double dToDistributeAmount = getToDistributeAmount(oChgTran, forCashback);
					if (YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D)) {
						bNegativeCredit = true;
					}
					if (!YFCDoubleUtils.lessThanEqualTo(dToDistributeAmount, 0.0D)) {
						double tmpdToDistributeAmount = dToDistributeAmount;
						for (int i = 0; i < colChargeTransaction.size()
								&& YFCDoubleUtils.greaterThan(dToDistributeAmount, 0.0D); i++) {
							oChgTran2 = colChargeTransaction.get(i);
							if (doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2, false, true)
									&& !YFCDoubleUtils.equal(oChgTran2.getDebit_Amount(), 0.0D)
									&& !OMPChargeTransactionHelper.isVoided(oChgTran2)) {
								double dToBeDistributed = getToBeDistributedAmount(oChgTran2);
								// For an advanced exchange order without deferred credit, the
								// pending transfer-in is held back from each debit's open amount.
								if ((oOrderHeader.isExchangeOrderAdvanced())
										&& (!YFSChargeUtils.useDeferredCredit())) {
									dToBeDistributed -= oOrderHeader.getPending_Transfer_In();
								}
								if ((!forCashback || (OMPChargeTransactionHelper.isCashBack(oChgTran2)
										&& YFCCommon.equals(oChgTran.getPayment_Key(), oChgTran2.getPayment_Key())))

										&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran2))) {
									if (YFCDoubleUtils.lessThan(dToBeDistributed, 0.0D)) {
										bNegativeDebit = true;
									}
									if (!YFCDoubleUtils.lessThanEqualTo(dToBeDistributed, 0.0D)) {
										// Partial apply: the smaller of open credit and open
										// debit.
										double dApply = YFCDoubleUtils.min(dToDistributeAmount, dToBeDistributed);
										dToDistributeAmount -= dApply;
										addInvoiceCollection(oEnv, chargeSummary, financialState, dApply, oChgTran,
												oChgTran2, forInPerson);
									}
								}
							}
						}
						double dApply;
						if ((forCashback) && (OMPChargeTransactionHelper.isCharge(oChgTran))) {
							double deltaDistributed = tmpdToDistributeAmount - dToDistributeAmount;
							dApply = oChgTran.getDistributed_Amount() - deltaDistributed;
						} else {
							dApply = -(oChgTran.getCredit_Amount() - dToDistributeAmount);
						}
						oChgTran.setDistributed_Amount(dApply);
						if ((forCashback) && (YFSPaymentCommon.isCashBackOnlyChargeFullyDistributed(oChgTran))
								&& (!YFCCommon.isVoid(financialState))) {
							financialState.deregisterChargeTransaction(oChgTran);
						}
					}
				}
			}
			// Reversal passes run only when some credit was found with a negative open amount.
			// Both paths end in the same negative-invoice adjustment unless skipped.
			if (bNegativeCredit) {
				// Negative credits: first reverse debits that are over-distributed by exactly the same amount.
				for (int x = 0; x < colChargeTransaction.size(); x++) {
					oChgTran = colChargeTransaction.get(x);
					if ((doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, true, false))
							&& (!YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D))
							&& (!OMPChargeTransactionHelper.isVoided(oChgTran))) {
						// Credit amounts carry a negative Distributed_Amount, so the sum is the
						// open credit. Example: credit 50, distributed -40 gives 10 open. A
						// negative result means the credit is over-distributed.
						double dToDistributeAmount = oChgTran.getCredit_Amount() + oChgTran.getDistributed_Amount();
						if (!YFCDoubleUtils.greaterThanEqualTo(dToDistributeAmount, 0.0D)) {
							for (int i = 0; i < colChargeTransaction.size()
									&& YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D); i++) {
								oChgTran2 = colChargeTransaction.get(i);
								double dApply;
								if ((doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2, false, true))
										&& (!YFCDoubleUtils.equal(oChgTran2.getDebit_Amount(), 0.0D))) {
									// Negative means the debit has received more than its amount
									// and needs a reversal.
									double dToBeDistributed = oChgTran2.getDebit_Amount()
											- oChgTran2.getDistributed_Amount();
									// Exact-match reversal first, mirroring the positive first
									// pass.
									if (!YFCDoubleUtils.greaterThanEqualTo(dToBeDistributed, 0.0D)
											&& (!forCashback || (OMPChargeTransactionHelper.isCashBack(oChgTran2)
													&& YFCCommon.equals(oChgTran.getPayment_Key(),
															oChgTran2.getPayment_Key())))

											&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran2))
											&& YFCDoubleUtils.equal(dToDistributeAmount, dToBeDistributed)) {
										dApply = dToDistributeAmount;
										dToDistributeAmount -= dApply;
										cat.beginTimer("distributeCredit:applyDistributionToDebits");
										addInvoiceCollection(oEnv, chargeSummary, financialState, dApply, oChgTran,
												oChgTran2, forInPerson);
										cat.endTimer("distributeCredit:applyDistributionToDebits");
									}
								}
							}
							double dApply = -(oChgTran.getCredit_Amount() - dToDistributeAmount);
							oChgTran.setDistributed_Amount(dApply);
						}
					}
				}
				// Then reverse any over-distributed debits, and move what is left onto other credits.
				for (int x = 0; x < colChargeTransaction.size(); x++) {
					oChgTran = colChargeTransaction.get(x);
					if ((!YFCDoubleUtils.equal(oChgTran.getCredit_Amount(), 0.0D))
							&& (!OMPChargeTransactionHelper.isVoided(oChgTran))) {
						double dToDistributeAmount = oChgTran.getCredit_Amount() + oChgTran.getDistributed_Amount();
						if (!YFCDoubleUtils.greaterThanEqualTo(dToDistributeAmount, 0.0D)) {
							// The filter is checked on the credit itself. A credit outside the
							// filter skips debit reversal but can still move its negative rest
							// onto matching credits below.
							for (int i = 0; (i < colChargeTransaction.size())
									&& (YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D))
									&& (doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, true,
											false)); i++) {
								oChgTran2 = colChargeTransaction.get(i);
								double dApply;
								if ((doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2, false,
										true)) && (!YFCDoubleUtils.equal(oChgTran2.getDebit_Amount(), 0.0D))) {
									double dToBeDistributed = oChgTran2.getDebit_Amount()
											- oChgTran2.getDistributed_Amount();
									if (!YFCDoubleUtils.greaterThanEqualTo(dToBeDistributed, 0.0D)
											&& (!forCashback
													|| (OMPChargeTransactionHelper.isCashBack(oChgTran2)
															&& YFCCommon.equals(oChgTran.getPayment_Key(),
																	oChgTran2.getPayment_Key())))

											&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran2))

									) {
										// Both values are negative, so this applies the one closer
										// to zero. Example: -30 to reverse against -20
										// over-distributed applies -20, leaving -10.
										if (YFCDoubleUtils.lessThan(dToDistributeAmount, dToBeDistributed)) {
											dApply = dToBeDistributed;
										} else {
											dApply = dToDistributeAmount;
										}
										dToDistributeAmount -= dApply;
										cat.beginTimer("distributeCredit:applyDistributionToDebits");
										addInvoiceCollection(oEnv, chargeSummary, financialState, dApply, oChgTran,
												oChgTran2, forInPerson);
										cat.endTimer("distributeCredit:applyDistributionToDebits");
									}
								}
							}
							// Copy without the current credit so it is never paired with itself.
							// remove(int) drops by index.
							List oTempChargeTranList = new ArrayList(colChargeTransaction);
							oTempChargeTranList.remove(x);
							List oSortedChargeTranList = sortChargeTranListByPaymentKey(oChgTran, oTempChargeTranList);
							// Credit-to-credit moves are skipped in the cashback pass.
							for (int i = 0; (!forCashback) && (i < oSortedChargeTranList.size())
									&& (YFCDoubleUtils.lessThan(dToDistributeAmount, 0.0D)); i++) {
								oChgTran2 = (YFS_Charge_Transaction) oSortedChargeTranList.get(i);
								if ((doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2, true,
										false))
										&& (!YFCDoubleUtils.equal(oChgTran2.getCredit_Amount(), 0.0D))
										&& (!OMPChargeTransactionHelper.isVoided(oChgTran2))) {
									// Negative here means the other credit still has open amount
									// to absorb this one. Example: credit 40, distributed -10
									// gives -30.
									double dToBeDistributed = -(oChgTran2.getCredit_Amount()
											+ oChgTran2.getDistributed_Amount());
									if (!YFCDoubleUtils.greaterThanEqualTo(dToBeDistributed, 0.0D)) {
										double dApply;
										if (YFCDoubleUtils.lessThan(dToDistributeAmount, dToBeDistributed)) {
											dApply = dToBeDistributed;
										} else {
											dApply = dToDistributeAmount;
										}
										// Records the move as a positive distribution from the
										// other credit to this one.
										createChargeTranDistribution(oEnv, oOrderHeader, oChgTran2, oChgTran, -dApply);
										// Tracks in-person credit that ended up on a not-in-person
										// charge in its own summary bucket.
										if (YFSPaymentCommon.inPersonChargesGotDistributedToNotInPerson(oEnv,
												chargeSummary._oOrder, oChgTran, oChgTran2)) {
											chargeSummary.addInPersonChargeDistributedToNotInPerson(
													YFSChargeSummary.BucketNames.CREDIT, -dApply);
										}
										oChgTran.addChargeTransactionDistributionTotal(-dApply);
										oChgTran2.addChargeTransactionDistributionTotal(-dApply);
										dToDistributeAmount -= dApply;
										// Moves the other credit's distributed amount further
										// negative. Example: -10 with dApply -20 becomes -30,
										// leaving 10 open.
										dApply += oChgTran2.getDistributed_Amount();
										oChgTran2.setDistributed_Amount(dApply);
									}
								}
							}
							// Rewrites this credit's distributed amount so credit plus distributed
							// equals what is still negative.
							double dApply = -(oChgTran.getCredit_Amount() - dToDistributeAmount);
							oChgTran.setDistributed_Amount(dApply);
						}
					}
				}
			} else {
				if (!skipAdjustForNegativeInvoice) {
					adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, false,
							forInPerson, forCashback);
				}
				return;
			}
			if (!skipAdjustForNegativeInvoice) {
				adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, false,
						forInPerson, forCashback);
			}
		} finally {
			cat.endTimer("distributeCredit");
		}
	}


	/**
	 * Runs cashback before regular, and not-in-person before in-person within each. A null
	 * cross-channel filter is never passed from here.
	 */
	private void adjustForNegativeInvoices(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary chargeSummary, boolean createOnline,
			IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
			boolean fromInvoiceCreation) {
		adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, fromInvoiceCreation,
				Boolean.valueOf(false), true);
		adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, fromInvoiceCreation,
				Boolean.valueOf(true), true);

		adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, fromInvoiceCreation,
				Boolean.valueOf(false), false);
		adjustForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, fromInvoiceCreation,
				Boolean.valueOf(true), false);
	}


	private void adjustForNegativeInvoices(YFSContext oEnv
			, YFS_Order_Header oOrderHeader
			, YFSChargeSummary chargeSummary
			, boolean createOnline
			, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState
			, boolean fromInvoiceCreation
			, Boolean forInPerson
			, boolean forCashback) {
		// Negative invoices are applied only when there is no open charge and no payment method
		// has a non-zero pending charge.
		if (!isThereAOpenCharge(oEnv, oOrderHeader, forInPerson)) {
			List colExisitingPayments = oOrderHeader.getPaymentMethodList();
			boolean bHasPendingChargeAmount = hasNonZeroChargePending(colExisitingPayments);
			if (!bHasPendingChargeAmount) {
				adjustDistributedCreditForNegativeInvoices(oEnv, oOrderHeader, chargeSummary, createOnline, financialState, fromInvoiceCreation, forInPerson, forCashback);
			}
		}
	}


	void addInvoiceCollection(YFSContext oEnv, YFSChargeSummary<YFS_Order_Header> chargeSummary
			, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState
			, double dApply, YFS_Charge_Transaction creditOrOtherDebit, YFS_Charge_Transaction debit
			, Boolean forInPerson) {
		// Invoice mapping happens only with a financial state and a source that has zero debit. A
		// negative debit is looked up among negative invoices, otherwise among positive ones, and
		// only the first invoice matching the debit's key is linked.
		if (!YFCCommon.isVoid(financialState) && YFCDoubleUtils.equal(creditOrOtherDebit.getDebit_Amount(), 0.0)) {
			List<IOMPChargeTransactionMappableGrouping> invoiceList;
			if (YFCDoubleUtils.lessThan(debit.getDebit_Amount(), 0.0)) {
				invoiceList = financialState.getAllNegativeInvoices();
			} else {
				invoiceList = financialState.getAllPositiveInvoices();
			}
			for (IOMPChargeTransactionMappableGrouping grouping : invoiceList) {
				YFS_Order_Invoice inv = (YFS_Order_Invoice) grouping;
				if (YFCCommon.equals(debit.getOrder_Invoice_Key(),inv.getPrimaryKey())) {
					OMPChargeTransactionMappingCommon.mapAndLinkInvoiceAndCtr(financialState, inv, creditOrOtherDebit, null);
					break;
				}
			}
		}
		addInvoiceCollectionToList(oEnv, chargeSummary, dApply, creditOrOtherDebit, debit);
	}


	private void addInvoiceCollectionToList(YFSContext oEnv
			, YFSChargeSummary<YFS_Order_Header> chargeSummary, double dApply
			, YFS_Charge_Transaction creditOrOtherDebit, YFS_Charge_Transaction debit) {
		// A cashback debit gets a distribution record instead of an invoice collection. The
		// debit's total rises by dApply, the source's falls by the same amount, and the debit's
		// distributed amount grows by dApply.
		if (OMPChargeTransactionHelper.isCashBack(debit)) {
			cat.debug("addInvoiceCollectionToList - debit is a cashback record, so creating a ChargeTranDist");
			createChargeTranDistribution(oEnv, chargeSummary._oOrder, creditOrOtherDebit, debit, dApply);
			debit.addChargeTransactionDistributionTotal(dApply);
			creditOrOtherDebit.addChargeTransactionDistributionTotal(-dApply);
			debit.setDistributed_Amount(dApply + debit.getDistributed_Amount());
		} else {
			cat.debug("addInvoiceCollectionToList - creating an invoice Collection and adding it to the newly created collections list - for event later");
			YFS_Invoice_Collection oInvoiceCollection = YFSPaymentCommon.applyDistributionToDebits(oEnv, creditOrOtherDebit, debit, dApply, this);
			// Collections kept here are the ones raised later as events.
			if (!YFCCommon.isVoid(oInvoiceCollection)) {
				collections.add(oInvoiceCollection);
			}

			// Tracks debit amounts that moved from in-person charges to not-in-person ones.
			if(YFSPaymentCommon.inPersonChargesGotDistributedToNotInPerson(oEnv, chargeSummary._oOrder, debit, creditOrOtherDebit)) {
				chargeSummary.addInPersonChargeDistributedToNotInPerson(YFSChargeSummary.BucketNames.DEBIT, dApply);
			}
		}
	}


	@Override
	public void addChargeTranToInvoiceChargeTranList(String sCharge_Transaction_Key,String sOrder_Invoice_Key) {
			cat.beginTimer("addChargeTranToInvoiceChargeTranList");

			// Creates the key list on first use. A charge key is listed at most once per invoice.
			if(!mInvoiceChargeTranList.keySet().contains(sOrder_Invoice_Key))
				mInvoiceChargeTranList.put(sOrder_Invoice_Key, new ArrayList<String>());

			List<String> colChargeKeys = mInvoiceChargeTranList.get(sOrder_Invoice_Key);
			if(!colChargeKeys.contains(sCharge_Transaction_Key))
				colChargeKeys.add(sCharge_Transaction_Key);

			cat.endTimer("addChargeTranToInvoiceChargeTranList");
	}



	@Override
	public YFS_Order_Invoice getInvoiceIfAddedAlready(String sInvoiceKey){
		cat.beginTimer("getInvoiceIfAddedAlready");
		// Linear search by invoice key. Returns null when no invoice matches.
		for(int i=0;i<colInvoice.size();i++){
			YFS_Order_Invoice oInv =  (YFS_Order_Invoice)colInvoice.get(i);
			if(YFCCommon.equals(sInvoiceKey, oInv.getOrder_Invoice_Key()) )
				return oInv;
		}
		cat.endTimer("getInvoiceIfAddedAlready");
		return null;
	}


	@Override
	public void addInvoiceIfNotAdded(YFS_Order_Invoice oInvoice){
			cat.beginTimer("addInvoiceIfNotAdded");
			// Duplicates are detected through the invoice's equals.
			if(colInvoice!=null && !colInvoice.contains(oInvoice))
				colInvoice.add(oInvoice);
			cat.endTimer("addInvoiceIfNotAdded");
	}


	/**
	 * 
	 * Returns the amount that still needs to be distributed: debit - distributed + credit,
	 * less the authorizations mapped to the invoice of the charge transaction.
	 * 
	 * @param oChgTran2
	 */
	private double getToBeDistributedAmount(YFS_Charge_Transaction oChgTran2) {
		// For example, debit 100, distributed 30 and credit 0 give 70, before authorizations
		// mapped to the charge's invoice are subtracted.
		double toBeDistributed = oChgTran2.getDebit_Amount() - oChgTran2.getDistributed_Amount() 
								+ oChgTran2.getCredit_Amount();

		oChgTran2.getOrder().getOrderInvoiceList();
		YFS_Order_Invoice invForCharge = OMPChargeTransactionHelper.getInvoiceForChargeTransaction(oChgTran2);

		// With no invoice, no authorization reduction applies.
		if (invForCharge == null) {
			return toBeDistributed;
		}

		List<YFS_Charge_Transaction_Request_Map> ctrMapList = invForCharge.getChargeTransactionRequestMapList();
		for (YFS_Charge_Transaction_Request_Map map : ctrMapList) {
			if (OMPChargeTransactionHelper.isAuthorization(map.getChargeTransactionDetail())) {
				toBeDistributed -= map.getCorrectBucketValue();
			}
		}

		return toBeDistributed;
	}


	private double getToDistributeAmount(YFS_Charge_Transaction oChgTran,boolean forCashback ){
		// For example, credit 80, distributed 0 and debit 0 give 80.
		double toDistributeAmount = oChgTran.getCredit_Amount() + oChgTran.getDistributed_Amount() - oChgTran.getDebit_Amount();
		//when distributing cashback, a charge can only distribute the cashback issued on it
		if(forCashback &&  OMPChargeTransactionHelper.isCharge(oChgTran)) {
			Double cashBackAmount = oChgTran.getCash_Back_Amount();
			if(YFCCommon.isVoid(cashBackAmount)) {
				return 0.0;//no cashback to distribute
			} else {
				//cashback is issued
				double cashBackDistributed = YFSPaymentCommon.getCashBackDistAmount(oChgTran);
				// Returns 0 once all the cashback on this charge is distributed.
				if(YFCDoubleUtils.equal(cashBackAmount, cashBackDistributed)) {
					return 0.0;
				} else {
					//we know this is the charge tied to a cashback (i.e. having a cashback on it)
					YFS_Payment oPayment = oChgTran.getPayment();
					
					//Cashback already distributed for this payment
					double totalCashBackDebitOnPayment = YFSPaymentCommon.getCashBackDebitAmount(oPayment);
					double totalCashBackDistOnPayment = YFSPaymentCommon.getCashBackDistAmount(oPayment);
					// Caps cashback by what the payment still has undistributed and by this
					// charge's own cashback. With payment cashback debits 20, 5 distributed and
					// cashback 10, min(15, 10) = 10, so 80 becomes 10.
					double tempToDistributeAmount = YFCDoubleUtils.min(totalCashBackDebitOnPayment - totalCashBackDistOnPayment, 
							cashBackAmount);
					
					toDistributeAmount = YFCDoubleUtils.min(toDistributeAmount,tempToDistributeAmount);
				}
			}
		}
		return toDistributeAmount;
	}


	/**
	 * If we have another open charge transaction for this order, don't apply negative invoices to the stored
	 * credits.
	 */
	private boolean isThereAOpenCharge(YFSContext oEnv
			, YFS_Order_Header oOrderHeader, Boolean forInPerson) {
		// True only for a CHARGE in OPEN status with a non-zero request amount that passes the
		// in-person filter.
		List<YFS_Charge_Transaction> colChargeTransaction = oOrderHeader.getChargeTransactionDetailList();

		YFS_Charge_Transaction oChgTran = null;
		for (int x = 0; x < colChargeTransaction.size(); x++) {
			oChgTran = (YFS_Charge_Transaction) colChargeTransaction.get(x);
			if (doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, true, false)) {
				if (YFCUtils.equals("CHARGE", oChgTran.getCharge_Type())
						&& (YFCUtils.equals("OPEN", oChgTran.getStatus())))  {
					if (!YFCDoubleUtils.equal(oChgTran.getRequest_Amount(),0.0)) {
						return true;
					}
				}
			}
		}
		return false;
	}


	/**
	 * Split out the charge transactions - putting the ones with the same Payment Key first in the returned
	 * list of charge transactions.
	 */
	private List sortChargeTranListByPaymentKey(YFS_Charge_Transaction oChgTran
			, List oChargeTranList) {
		// Stable split: transactions with the same payment key come first, each group keeping its
		// original order.
		List oSortedChargeTranList = new ArrayList();
		List oOtherPaymentChargeTranList = new ArrayList();
		for (int i = 0; i < oChargeTranList.size(); i++) {
			YFS_Charge_Transaction oChgTran2 = (YFS_Charge_Transaction) oChargeTranList.get(i);
			if (YFCObject.equals(oChgTran.getPayment_Key(), oChgTran2.getPayment_Key())) {
				oSortedChargeTranList.add(oChgTran2);
			} else {
				oOtherPaymentChargeTranList.add(oChgTran2);
			}
		}

		oSortedChargeTranList.addAll(oOtherPaymentChargeTranList);

		return oSortedChargeTranList;
	}


	/**
	 * Create the deferred credit if needed.
	 */
	private boolean handleDeferredCreditOnReturns(YFSContext oEnv
			, YFS_Order_Header oOrder, YFSChargeSummary chargeSummary) {
		YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrder);
		// Acts only when the rule requires deferred credit on return or allows refunds from the
		// held amount.
		if ((oPaymentRule != null)
			&&
				(YFCCommon.equals("Y", oPaymentRule.getDeferred_Credit_On_Return_Required())
				|| YFCCommon.equals("Y", oPaymentRule.getAllow_Refund_From_Hold_Amount()))
				){
			if(YFSPaymentCommon.requiresRefundFromHeldAmount(oEnv, oOrder)) {

				double dDeferredCreditForReturn = getDeferredCreditAmountForReturn(oEnv, oOrder, chargeSummary);
				if (YFCDoubleUtils.greaterThan(dDeferredCreditForReturn, 0.0)) {
					//call refundManager to remove auth from the pending charge.

					double initAmountToAuth = chargeSummary.getAmountToAuth();
					getRefundManager().handleRefunds(oEnv, oOrder, chargeSummary, -dDeferredCreditForReturn, true);
					// How much the refund raised the amount to authorize. Only that increase is
					// taken back off unusable amounts below.
					double deltaAmountToAuth = chargeSummary.getAmountToAuth() - initAmountToAuth;

					if(cat.isDebugEnabled()) {
						cat.debug("In Allow_Refund_From_Hold_Amount, fixing unusable auths because we refunded " + deltaAmountToAuth);
					}
					//we now need to manually go back and fix the unusable auth for each cTran from this order
					Iterator ctItr = oOrder.getChargeTransactionDetailList().iterator();
					// Walks charge transactions in list order and reduces each unusable amount
					// until the increase is used up. With an increase of 30 and a first
					// transaction having 20 extra, 20 comes off it and 10 moves on to the next.
					while(ctItr.hasNext() && YFCDoubleUtils.greaterThan(deltaAmountToAuth, 0.0)) {
						YFS_Charge_Transaction ct = (YFS_Charge_Transaction)ctItr.next();
						if(YFCDoubleUtils.greaterThan(ct.getExtraUnusableAuthForConsideration(), 0.0)) {
							double minUnusable = YFCDoubleUtils.min(deltaAmountToAuth, ct.getExtraUnusableAuthForConsideration());
							ct.addExtraUnusableAuthForConsideration(minUnusable);
							//subtracting minUnusable from unusable auth of the ct
							ct.setUnusable_Amount(ct.getUnusable_Amount() - minUnusable);
							deltaAmountToAuth -= minUnusable;//keep deducting this amount from the remaining unusable (amount we refunded)
						}
					}
				}
				//Nothing else.. specifically we are not deferring credit (only refunding)
				return false;
			}
			double dDeferredCreditForReturn = getDeferredCreditAmountForReturn(oEnv, oOrder, chargeSummary);
			if (YFCDoubleUtils.lessThanEqualTo(dDeferredCreditForReturn, 0.0))
				return false;

			// The two deferred credits carry opposite credit amounts and net to zero. The method
			// returns true only when they are created.
			YFS_Charge_Transaction oDeferredCreditNeg = YFSPaymentCommon.getNewChargeTran(oEnv, oOrder,null,chargeSummary, "DEFERRED_CREDIT");
			oDeferredCreditNeg.setCredit_Amount(-1.0*dDeferredCreditForReturn);
			
			YFS_Charge_Transaction oDeferredCreditPos = YFSPaymentCommon.getNewChargeTran(oEnv, oOrder,null,chargeSummary, "DEFERRED_CREDIT");
			oDeferredCreditPos.setCredit_Amount(dDeferredCreditForReturn);
			return true;
		}
		return false;
	}


	/**
	 * Created on first use and reused for the life of this object.
	 */
	private YFSRefundManager getRefundManager() {
		if (YFCCommon.isVoid(refundManager))
			refundManager = new YFSRefundManager();
		return refundManager;
	}


	private double getDeferredCreditAmountForReturn(YFSContext oEnv, YFS_Order_Header oOrder
			, YFSChargeSummary chargeSummary) {
		cat.debug("getDeferredCreditAmountForReturn");
		double dAmountToDefer = 0.0;	
		Iterator itr = oOrder.getChargeTransactionDetailList().iterator();
		while (itr.hasNext()) {
			YFS_Charge_Transaction aCharge = (YFS_Charge_Transaction) itr.next();
			if (YFCDoubleUtils.lessThan(aCharge.getDebit_Amount(), 0.0)) {
				// For a debit of -50 with -10 distributed and no credit, this adds 40.
				dAmountToDefer += aCharge.getCredit_Amount() + aCharge.getDistributed_Amount() - aCharge.getDebit_Amount();
			}
		}

		if(cat.isDebugEnabled()){cat.debug("dAmountToDefer: " + dAmountToDefer);}
		//held refund amount; nothing can be deferred when it is negative
		double dRefundHeld = -1.0 * chargeSummary.getAmountToCharge();
		if(cat.isDebugEnabled()){cat.debug("dRefundHeld " + dRefundHeld);}
		if (YFCDoubleUtils.lessThan(dRefundHeld, 0.0)) {
			return 0.0;
		}
		double dDeferrableAmount = YFCDoubleUtils.min(dAmountToDefer, dRefundHeld);
		if(cat.isDebugEnabled()){cat.debug("dDeferrableAmount " + dDeferrableAmount);}

		//the deferrable amount is reduced by pending refunds and by new transfers out
		double pendingRefund = -1.0 * YFCDoubleUtils.min(0.0, chargeSummary.getPendingChargeAmount());
		double transferOutAmount = YFCDoubleUtils.max(chargeSummary.getTransferOutAmount() - chargeSummary.getInitailTransferOutAmount(), 0.0);
		if(cat.isDebugEnabled()) {cat.debug("pendingRefund" + pendingRefund); cat.debug("transferOutAmount" + transferOutAmount);}
		// With deferrable 40, pending charge -15 (pending refund 15) and transfer-out growth 5,
		// the result is 20. It is never below 0.
		return YFCDoubleUtils.max(0.0, dDeferrableAmount - pendingRefund - transferOutAmount);
	}


	private YFS_Charge_Tran_Dist createChargeTranDistribution(YFSContext oEnv
			, YFS_Order_Header oOrder, YFS_Charge_Transaction from
			, YFS_Charge_Transaction to, double dAmount) {
		YFS_Charge_Tran_Dist oDistribution = null;

		// Both transactions get keys before the distribution records them, so neither side of the
		// distribution has an empty key.
		if (YFCCommon.isVoid(from.getCharge_Transaction_Key())) {
			from.setCharge_Transaction_Key(YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, "createChargeTranDistribution"));
		}
		if (YFCCommon.isVoid(to.getCharge_Transaction_Key())) {
			to.setCharge_Transaction_Key(YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, "createChargeTranDistribution"));
		}

		oDistribution = YFS_Charge_Tran_Dist.newInstance();
		oDistribution.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oOrder.addChargeTranDistribution(oDistribution);

		oDistribution.setDistributed_From_Ct_Key(from.getCharge_Transaction_Key());
		oDistribution.setDistributed_To_Ct_Key(to.getCharge_Transaction_Key());
		oDistribution.setDistributed_Amount(dAmount);
		return oDistribution;
	}


	private void adjustDistributedCreditForNegativeInvoices(YFSContext oEnv, YFS_Order_Header oOrderHeader
			, YFSChargeSummary chargeSummary, boolean bCreateOnline
			, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState
			, boolean fromInvoiceCreation, Boolean forInPerson, boolean forCashback) throws YFCException {
		cat.beginTimer("adjustDistributedCreditForNegativeInvoices");
		List colChargeTransaction = oOrderHeader.getChargeTransactionDetailList();
		// Stays null unless the order needs a payment update. The refund branch checks for null
		// before using it.
		YFS_Payment_Rule oPaymentRule = null;
		if (oOrderHeader.paymentUpdateRequired(oEnv))
			oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
		
		// Debit-to-debit prevention never applies when distributing cashback.
		boolean preventDebitToDebitDist = YFSPaymentCommon.preventDebitToDebitDist(oEnv, oOrderHeader) && !forCashback;
		double distributionLimit = preventDebitToDebitDist ? 
				getDebitToDebitCreationLimit(colChargeTransaction, forInPerson) : Double.NEGATIVE_INFINITY;

		for (int i = 0; i < colChargeTransaction.size(); i++) {
			YFS_Charge_Transaction oChgTran = (YFS_Charge_Transaction) colChargeTransaction.get(i);

			//Skip neg invoices for in person purchases when not applying to not-in-person charges and vice versa
			if (doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran, false, true)) {
				// Picks negative debits that still have an undistributed part, for example debit
				// -100 with -30 distributed. The two cashback clauses require isCashBack to match
				// forCashback, so cashback and non-cashback debits are never handled in the same
				// pass.
				if ((YFCDoubleUtils.lessThan(oChgTran.getDebit_Amount(), 0.0)) &&
						(YFCDoubleUtils.greaterThan((-1.0 * oChgTran.getDebit_Amount()), (-1.0 * oChgTran.getDistributed_Amount())))
						&& (!forCashback || OMPChargeTransactionHelper.isCashBack(oChgTran))
						&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran))) {
					// Still negative, for example -100 - (-30) = -70.
					double dNegativeAmount = oChgTran.getDebit_Amount() - oChgTran.getDistributed_Amount();
					if(!preventDebitToDebitDist  && (YFCCommon.isVoid(oPaymentRule) || !YFCCommon.equals(oPaymentRule.getCollect_External_Through_Ar(), "Y", true))){
						//debit to debit distribution is allowed
						findAndApplyDebitToDebit(oEnv, chargeSummary, colChargeTransaction
								, oChgTran, dNegativeAmount, financialState, forInPerson, forCashback);
					} else {
						//neg invoices are refunded, except Return type invoices
						if (!YFCCommon.equals(oChgTran.getCharge_Type(), "RETURN") && !YFCCommon.isVoid(oPaymentRule)) {
							/* convert neg invoice to neg charge amount */
							double unchargableAmount = dNegativeAmount;
							// dNegativeAmount is negative, so max with the limit caps how much of
							// it is converted. When debit-to-debit distribution is not prevented,
							// the limit is negative infinity and nothing changes; with a limit of
							// -40, -100 becomes -40. unchargableAmount was set before this cap and
							// keeps the uncapped value unless a charge is required.
							dNegativeAmount = YFCDoubleUtils.max(dNegativeAmount, distributionLimit);
							if(YFSPaymentCommon.requiresCharge(oPaymentRule)) {
								unchargableAmount = createChargeRequests(oEnv, oOrderHeader, chargeSummary
										, financialState
										, -dNegativeAmount
										, bCreateOnline, getRefundManager(), false, false);
							}
							
							// Authorization requests are made only for a positive unchargeable
							// remainder under an auth-requiring rule. They are skipped when
							// invoice consolidation is prevented and the call comes from invoice
							// creation.
							if(YFCDoubleUtils.greaterThan(unchargableAmount, 0.0) && YFSPaymentCommon.requiresAuth(oPaymentRule)
									&& (!YFSPaymentCommon.preventConsolidationOfInvoices(oEnv, oOrderHeader) || !fromInvoiceCreation)) {
								//dont create auth reqs if we have to prevent consolidation of invoices and we are called from invoice creation
								createAuthorizationRequests(oEnv, oOrderHeader, chargeSummary
										, oPaymentRule
										, unchargableAmount
										, bCreateOnline);
							}
							//Any negative invoice adjustment against credits/authorizations needs to be refunded
							//if we could not charge for it and also if the payment rule requires authorizations
							double amountToRefund = dNegativeAmount + unchargableAmount;
							if(YFSPaymentCommon.requiresCharge(oPaymentRule) || YFSPaymentCommon.requiresAuth(oPaymentRule))
								getRefundManager().handleRefunds(oEnv, oOrderHeader , chargeSummary, amountToRefund, false);							
						}
					}
				}
			}
		}
		cat.endTimer("adjustDistributedCreditForNegativeInvoices");
	}




	/**
	 * Computes the largest negative amount that can be distributed from debit to debit:
	 * the smaller in magnitude of the total undistributed negative debit and the total
	 * undistributed positive debit of the matching, non-voided charge transactions.
	 *  
	 * @param colChargeTransaction
	 */
	private double getDebitToDebitCreationLimit(List<YFS_Charge_Transaction> colChargeTransaction, Boolean forInPerson){
		double dTotalUndistributedPositiveAmount = 0.0;
		double dTotalUndistributedNegativeAmount = 0.0;
		for (YFS_Charge_Transaction oCharge : colChargeTransaction){
			// Passing bCredit=false and bDebit=true means a null filter keeps only charges that
			// are not in person.
			if (YFCCommon.equals(oCharge.getStatus(), "VOIDED") || doesChargeTransactionMatchInPersonFilterValue(forInPerson, oCharge,false,true) == false){
				continue;
			}
			//CASE 1 : +ve DEBIT; CASE 2 : -ve DEBIT
			double tmpAmount = oCharge.getDebit_Amount() - oCharge.getDistributed_Amount();
			if (YFCDoubleUtils.greaterThan(tmpAmount, 0.0))
			{
				//here tmpAmount > 0.0 -- CASE 1
				dTotalUndistributedPositiveAmount += tmpAmount;
			}
			else{
				//here tmpAmount <= 0.0  -- CASE 2
				dTotalUndistributedNegativeAmount += tmpAmount;
			}
		}		

		//Return max negative value possible for example -1.00 or -3.00
		return YFCDoubleUtils.max(dTotalUndistributedNegativeAmount, -dTotalUndistributedPositiveAmount);
	}


	private void findAndApplyDebitToDebit(YFSContext oEnv, YFSChargeSummary chargeSummary, List colChargeTransaction, YFS_Charge_Transaction oChgTran, double dNegativeAmount, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, 
			Boolean forInPerson, boolean forCashback)
	{
		for(int j = 0; j < colChargeTransaction.size(); j++){
			YFS_Charge_Transaction oChgTran2 = (YFS_Charge_Transaction) colChargeTransaction.get(j);

			if(	YFCDoubleUtils.greaterThan(oChgTran2.getDebit_Amount(),0.0)  /** i.e. oChgTran2 > 0*/
					&& YFCDoubleUtils.greaterThan(oChgTran2.getDebit_Amount(),oChgTran2.getDistributed_Amount()) 
					&& !YFCCommon.equals(oChgTran2.getStatus(), "VOIDED")
					&& (!forCashback || OMPChargeTransactionHelper.isCashBack(oChgTran2))
					&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran2))
					&& (!forCashback || YFCCommon.equals(oChgTran.getPayment_Key(), oChgTran2.getPayment_Key()))
					&& doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2,false,true))
			{
				double dApplyAmount = 0.0;
				double dPositiveAmount = oChgTran2.getDebit_Amount() - oChgTran2.getDistributed_Amount();                  
				// Applies whichever is smaller in magnitude. For example, a remaining negative of
				// -5.00 against 3.00 undistributed positive applies -3.00, leaving -2.00 for the
				// next positive debit.
				if(YFCDoubleUtils.greaterThanEqualTo(dPositiveAmount , -1* dNegativeAmount))
				{
					dApplyAmount = dNegativeAmount;
				}
				else
				{
					dApplyAmount = -1* dPositiveAmount;
				}

				// When both sides are cash-back, one distribution record of the positive amount is
				// written and no invoice collection is made. The source's distributed amount moves
				// down and the target's moves up by the same amount.
				if (OMPChargeTransactionHelper.isCashBack(oChgTran2) && OMPChargeTransactionHelper.isCashBack(oChgTran)){
					createChargeTranDistribution(oEnv, oChgTran.getOrder(), oChgTran, oChgTran2, (-1)* dApplyAmount);
					oChgTran.addChargeTransactionDistributionTotal(dApplyAmount);
					oChgTran2.addChargeTransactionDistributionTotal(dApplyAmount);
					oChgTran.setDistributed_Amount(oChgTran.getDistributed_Amount()+dApplyAmount);
					oChgTran2.setDistributed_Amount(oChgTran2.getDistributed_Amount()+(-1)*dApplyAmount);
				}
				else
				{
					// A cash-back side only has its distributed amount adjusted. A non-cash-back
					// side gets an invoice collection against the other transaction.
					if (OMPChargeTransactionHelper.isCashBack(oChgTran)){
						oChgTran.setDistributed_Amount(oChgTran.getDistributed_Amount()+dApplyAmount);
					}
					else{
						addInvoiceCollection(oEnv, chargeSummary, financialState, dApplyAmount, oChgTran2, oChgTran,forInPerson);
					}
					if (OMPChargeTransactionHelper.isCashBack(oChgTran2)){
						oChgTran2.setDistributed_Amount(oChgTran2.getDistributed_Amount()+(-1)*dApplyAmount);
					}
					else{
						addInvoiceCollection(oEnv, chargeSummary, financialState, (-1)*dApplyAmount, oChgTran, oChgTran2,forInPerson);
					}
				}
				dNegativeAmount += (-1)* dApplyAmount; //Note minus since dApplyAmount is a -ve number
			}               
		}
	}

	
	void closeRecsForOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	throws YFCException {

		cat.beginTimer("closeRecsForOrder");
		for (Iterator i = oOrderHeader.getChargeTransactionDetailList()
				.iterator(); i.hasNext();) {
			YFS_Charge_Transaction itrChgTran = (YFS_Charge_Transaction) i
					.next();

			// Charges and authorizations move to CHECKED when closed, or when open with a zero
			// request amount. Any other type moves to CHECKED unless it is voided.
			if (YFCUtils.equals("CHARGE", itrChgTran.getCharge_Type()) || YFCUtils.equals("AUTHORIZATION", itrChgTran.getCharge_Type())) {
				if (YFCUtils.equals("OPEN", itrChgTran.getStatus())
						&& YFCDoubleUtils.equal(itrChgTran
								.getRequest_Amount(), 0.00)) {
					itrChgTran.setStatus("CHECKED");
				}
				if (YFCUtils.equals("CHARGE", itrChgTran.getCharge_Type()) && YFCUtils.equals("OPEN", itrChgTran.getStatus())) {
					if (YFCDoubleUtils.equal(itrChgTran.getRequest_Amount(), 0.00)) {
						itrChgTran.setStatus("CHECKED");
					}
				}
				if (YFCUtils.equals("CLOSED", itrChgTran.getStatus())) {
					itrChgTran.setStatus("CHECKED");
				}
			} else {
				if (YFCUtils.equals(itrChgTran.getStatus(), "VOIDED")) {
					//DO NOTHING
				}
				else {
					itrChgTran.setStatus("CHECKED");
				}
			}
		}
		cat.endTimer("closeRecsForOrder");
	}


	public void closeOrder(YFSContext oEnv, 
			YFS_Order_Header oOrderHeader) throws YFCException {
		try{
			cat.beginTimer("closeOrder");
			//Ensure that there is no payment activity pending for this order
			if(!oOrderHeader.paymentUpdateRequired(oEnv)){
				// No payment update required. Return.
				return;
			}
			//Ensure that all the payment related properties are synced up
			YFSPaymentCommon.syncronizePaymentRelatedEntities(oEnv,oOrderHeader);

			YFSChargeSummary chargeSummary = new YFSChargeSummary(oEnv,oOrderHeader,false);
			// The whole book amount is logged negated. For example, 25.00 booked is logged as
			// -25.00 shipment adjustment.
			if (!YFCDoubleUtils.equal(chargeSummary.getBookAmount(), 0.00)) {
				//Record entire charges as shipment activity
				YFSPaymentCommon.logPaymentActivity(oEnv, oOrderHeader,
						"SHIPMENT_ADJUSTMENT", -chargeSummary.getBookAmount(),
						"", "");
			}
		}
		finally{
			cat.endTimer("closeOrder");
		}
	}


	/**
	 * This method will internally call the UE to get the value from there 
	 * @param oCtx
	 * @param oPayment
	 */
	private double getFundsAvailableFromUE(YFSContext oCtx, YFS_Payment oPayment){
		double dFundsAvailable =0.00D;
		// Yields 0.00 when the cache or the payment is void. The cache stays null until
		// resetRequestCollectionInstance creates one.
		if(!YFCCommon.isVoid(oFundsAvailabality) && !YFCCommon.isVoid(oPayment))
			dFundsAvailable = oFundsAvailabality.getFundsAvailable(oCtx, oPayment);

		return dFundsAvailable;		
	}


	/**
	 * Arrays.binarySearch is used on both status arrays, so each must stay in ascending
	 * alphabetical order; an entry added out of order may not be found.
	 */
	private static String[] Hold_Payment_Status = { "AWAIT_AUTH","FAILED_AUTH"};

	private static String[] Resolve_Hold_Payment_Status = { "AUTHORIZED", "INVOICED", "PAID" };


	private boolean resolveCustomerAccountHold(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		String oldStatus = (String) oOrderHeader.getOldValue("", "PaymentStatus");
		String newStatus = oOrderHeader.getPayment_Status();
		cat.debug("resolveCustomerAccountHold : old status is : "+oldStatus+": new status is : "+newStatus);
		// No old value recorded means there is no transition to examine.
		if(oldStatus == null) {
			return false;
		}
		// Only a move from a hold status to a resolving status lifts the hold. Just the first hold
		// whose type matches the rule is set to 1300.
		if(((Arrays.binarySearch(Hold_Payment_Status, oldStatus) >= 0) && (Arrays.binarySearch(Resolve_Hold_Payment_Status, newStatus) >= 0))) {
			// Resolve the customer account hold
			String holdType = oOrderHeader.getOrderRule(oEnv,"USE_HOLD_TYPE_CUSTOMER_ACCOUNT");
			cat.debug("resolveCustomerAccountHold : Hold type defined in rule USE_HOLD_TYPE_CUSTOMER_ACCOUNT  is : "+holdType);
			for (Iterator holdItr = oOrderHeader.getOrderHoldTypeList().iterator();holdItr.hasNext();) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type)holdItr.next();
				if(YFCCommon.equals(oHoldType.getHold_Type(),holdType)) {
					oHoldType.setStatus("1300");
					cat.debug("resolveCustomerAccountHold : Rule's holdtype and order's holdtype is equal.");
					return true;
				}				
			}
		}		
		return false;
	}


	private List<AuthIdExpiryDate> getAuthIdListSortedByAuthExpiryDate(Map<String, OMPChargeTransactionAuthIdStruct> oMap)
	{
		List<AuthIdExpiryDate> col = new ArrayList<AuthIdExpiryDate>();
		Set keySet = oMap.keySet();
		if(!YFCCommon.isVoid(keySet))
		{			
			for(Iterator itr=keySet.iterator();itr.hasNext();)
			{
				String key = (String)itr.next();				
				List<YFS_Charge_Transaction> chargeTran = oMap.get(key).getChargeTranList();
				// The expiry date of the first charge transaction stands for the whole
				// authorization id, so each id's list must be non-empty.
				AuthIdExpiryDate obj= new AuthIdExpiryDate(key,chargeTran.get(0).getAuthorization_Expiration_Date());
				col.add(obj);
			}
			
			//Sort the Auth Id List w.r.t their Auth Expiry date
			Collections.sort(col, new Comparator<AuthIdExpiryDate>() {
				@Override
				public int compare(AuthIdExpiryDate c1, AuthIdExpiryDate c2){	
					if(!YFCCommon.isVoid(c1.authExpiryDate) && !YFCCommon.isVoid(c2.authExpiryDate)
							&& !c1.authExpiryDate.gt(c2.authExpiryDate)){
						if(c1.authExpiryDate.lt(c2.authExpiryDate)){
							return -1;
						}
						return 0;
					}
					return 1;
				}
			});
		}  
		return col;
	}

	
	/**
	 * Determines an appropriate charge transaction, adds the given amount to its request amount
	 * and ALSO updates the charge summary (you may wish to make a copy before calling).
	 *
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param bCreateOnline => Must be TRUE to create a new transaction if required
	 */
	private YFS_Charge_Transaction modifyChargeAndChargeSummary(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, List<YFS_Charge_Transaction> chargeTranList, YFSChargeSummary chargeSummary, double dMaxUsableAmount, boolean bCreateOnline, boolean bInPerson)
	{
		return modifyChargeAndChargeSummary(oEnv, oOrderHeader, oPayment, chargeTranList, chargeSummary, dMaxUsableAmount, bCreateOnline, null, bInPerson);
	}


	private YFS_Charge_Transaction modifyChargeAndChargeSummary(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, List<YFS_Charge_Transaction> chargeTranList, YFSChargeSummary chargeSummary, double dMaxUsableAmount, boolean bCreateOnline, OMPChargeTransactionAuthIdStruct relatedChargeTransactionRequests, boolean bInPerson)
	{
		YFS_Charge_Transaction oCharge=getChargeTranWithAuthId(oEnv, oOrderHeader, oPayment,chargeTranList,chargeSummary, dMaxUsableAmount, bCreateOnline);
		// Related requests are looked up only when the charge has an authorization id and the
		// caller passed none.
		if (!YFCCommon.isVoid(oCharge.getAuthorization_Id()) && YFCCommon.isVoid(relatedChargeTransactionRequests)) {
			relatedChargeTransactionRequests = OMPChargeTransactionHelper.getRelatedChargeTransactionRequests(oCharge);
		}
		setChargeTranProcessingDate(oEnv,oOrderHeader,oPayment,oCharge,chargeSummary,chargeTranList);
		
		// The in-person flag is only ever set here, never cleared.
		if(bInPerson){
			oCharge.setIn_Person("Y");
		}
		oCharge.setRequest_Amount((oCharge.getRequest_Amount() + dMaxUsableAmount));
		
		//Reduce the pending consolidation amount only when charge consolidation is allowed
		if("Y".equalsIgnoreCase(oPayment.getPaymentConfiguration().getCharge_Consol_Allowed())) {
			// Keeps the summary in step with the request amount. For example, a pending 100.00
			// with 40.00 usable leaves 60.00.
			chargeSummary.setPendingAuthFromConsolChargeRequestAmount((chargeSummary.getPendingAuthFromConsolChargeRequestAmount() - dMaxUsableAmount),oCharge);
		}
		
		if (!YFCCommon.isVoid(relatedChargeTransactionRequests)) {
			relatedChargeTransactionRequests.registerChargeTransaction(oCharge);
		}
		return oCharge;
	}


	/**
	 * It simply iterates through the list of provided payments to see if any of them has non-zero charge pending
	 * @param colExisitingPayments
	 */
	private boolean hasNonZeroChargePending(List colExisitingPayments){
		if(!YFCCommon.isVoid(colExisitingPayments))
		{
			for(int i=0; i<colExisitingPayments.size();i++){
				YFS_Payment oPayment = (YFS_Payment)colExisitingPayments.get(i);
				// Exact comparison with zero, with no tolerance. A null or empty list gives false.
				if(oPayment.getRequested_Charge_Amount() != 0.00 || oPayment.getRequested_Refund_Amount() != 0.00){
					return true;
				}
			}
		}
		return false;
	}


	private boolean doesChargeTransactionMatchInPersonFilterValue(Boolean bInPersonFilterValue, YFS_Charge_Transaction oChrgTran, boolean bCredit, boolean bDebit)
	{
		// With no filter, in-person charges match when bCredit is set and others match when bDebit
		// is set, so setting both matches every charge. With a filter, the charge's in-person flag
		// must equal it.
		if(bInPersonFilterValue == null)
		{
			if(bCredit && OMPChargeTransactionHelper.isInPerson(oChrgTran))
			{
				return true;
			}
			if(bDebit && !OMPChargeTransactionHelper.isInPerson(oChrgTran))
			{
				return true;
			}
			return false;
		}
		return (bInPersonFilterValue && OMPChargeTransactionHelper.isInPerson(oChrgTran)) || (!bInPersonFilterValue && (!OMPChargeTransactionHelper.isInPerson(oChrgTran)));

	}

	
	
	  /**
	   * Resets the state of this request collection.
	   */
	  public void resetRequestCollectionInstance()
	  {
		cat.beginTimer("resetRequestCollectionInstance");
	    // New lists are assigned rather than cleared, so lists obtained before the reset keep
	    // their contents.
	    collections = new ArrayList<YFS_Invoice_Collection>();
	    colInvoice = new ArrayList<YFS_Order_Invoice>();
	    oFundsAvailabality = new OMPFundsAvailableCache();
	    newMapsForExistingChargeTransactionsSet = null;
		ranLogic = false;
		cat.endTimer("resetRequestCollectionInstance");	    
	  }

	  
	  /**
	   * Calculates the (negative) amount of open refund charges for given order
	   */
	  private double getOpenRefundChargeAmount(YFS_Order_Header oOrderHeader,
	      boolean addAsync)
	  {
	    double dAmount = 0.0;

	    for (YFS_Charge_Transaction oCharge : oOrderHeader.getChargeTransactionDetailList())
	    {
	      // Counts only persisted open negative charges; charges created in this run are left out.
	      if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")
	          && YFCUtils.equals(oCharge.getStatus(), "OPEN")
	          && YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(), 0.0)
	          && oCharge.isNewRecord() == false)
	      {
	        dAmount += oCharge.getRequest_Amount();
	        cat.debug("Adding unused open non-new negative charge: "
	            + oCharge.getRequest_Amount() + ", PaymentKey: "
	            + oCharge.getPayment_Key());
	      }
	    }
	    
	    // Requested refunds are positive on the payment and are subtracted here. For example, an
	    // open charge of -10.00 plus a 5.00 requested refund gives -15.00.
	    if (addAsync)
	    {
		    for (YFS_Payment oPayment : oOrderHeader.getPaymentMethodList())
		    {
				if (!YFCCommon.isVoid(oPayment.getRequested_Refund_Amount())
						&& YFCDoubleUtils.greaterThan(
								oPayment.getRequested_Refund_Amount(), 0.0))
				{
					dAmount += (-oPayment.getRequested_Refund_Amount());
					cat.debug("Adding async closed refund charges: " + oPayment.getRequested_Refund_Amount() 
							+ ", PaymentKey: " + oPayment.getPayment_Key());
				}
		    }
	    }
	
	    return dAmount;
	  }
}
