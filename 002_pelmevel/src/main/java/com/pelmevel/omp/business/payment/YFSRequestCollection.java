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


}
