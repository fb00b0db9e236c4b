package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.payment.OMPChargeTransactionRequestManager;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YCPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Adds XML output and the amount helpers used when mapping this charge transaction to requests.
 * paymentTransSuccessful is written to XML only when it is set.
 */
public class YFS_Charge_TransactionImpl extends YFS_Charge_Transaction implements OMPAPILiterals
{
	
	/** Explicitly for checking if a payment transaction is a success or not.
	 * This status is kept separate from the charge transaction's own status.
	 */
	
	public String paymentTransSuccessful = null;
	
	
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        YFCElement root = super.getXML(doc, template, elementName);
        return massageStandardGetXML(doc,root,template);
    }
	
	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template)
	{
		if(template==null || template.hasAttribute( "TransactionDate")){
            // TransactionDate is the record's modify timestamp.
            root.setAttribute( "TransactionDate", this.getModifyts() );
        }
		
		if( template != null )
		{
			YFCElement eTransferToOrderTemplate = template.getChildElement( "TransferToOrder" );
			if( eTransferToOrderTemplate != null )
			{
				// An empty TransferToOrder is appended when the charge type is not TRANSFER_OUT,
				// the key is void, or the order is found in neither table.
				YFCElement eTransferToOrder = doc.createElement( "TransferToOrder" );
				
				if( YFCCommon.equals( "TRANSFER_OUT", this.getCharge_Type() ) 
					&& !YFCCommon.isVoid(this.getTransfer_To_Oh_Key()) )
				{
					// The order is looked up in the live table first, then in the history table.
					YFS_Order_Header oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPK(this.getDBContext(), this.getTransfer_To_Oh_Key());
					
					if( oOrder == null ) 
					{
						// handle HDB
						oOrder = YFS_Order_Header_HDBHome.getInstance().selectWithPK(this.getDBContext(), this.getTransfer_To_Oh_Key());
					}
					
					if( oOrder != null )
					{
						eTransferToOrder = (YFCElement)oOrder.getXML(doc, eTransferToOrderTemplate, "TransferToOrder");
					}
				}
				// append if it is from TRANSFER_OUT charge type, else append empty element.
				root.appendChild(eTransferToOrder);
			}
			
			YFCElement eTransferFromOrderTemplate = template.getChildElement( "TransferFromOrder" );
			if( eTransferFromOrderTemplate != null )
			{
				YFCElement eTransferFromOrder = doc.createElement( "TransferFromOrder" );
				if( YFCCommon.equals( "TRANSFER_IN", this.getCharge_Type() ) 
						&& !YFCCommon.isVoid(this.getTransfer_From_Oh_Key()) )
				{
					YFS_Order_Header oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPK(this.getDBContext(), this.getTransfer_From_Oh_Key());
					
					if( oOrder == null ) 
					{
						// handle HDB
						oOrder = YFS_Order_Header_HDBHome.getInstance().selectWithPK(this.getDBContext(), this.getTransfer_From_Oh_Key());
					}
					
					if( oOrder != null )
					{
						eTransferFromOrder = (YFCElement)oOrder.getXML(doc, eTransferFromOrderTemplate, "TransferFromOrder");
					}
				}
				// append if it is from TRANSFER_IN charge type, else append empty element.
				root.appendChild(eTransferFromOrder);
			}
		}
		// Written only when a value was set, and the template asks for it or there is no template.
		if(!YFCCommon.isVoid(this.paymentTransSuccessful) && (template == null || template.hasAttribute("PaymentTransactionSuccessful"))){
			// Whether the payment transactions for this charge transaction were processed as a success or as an error.
			root.setAttribute("PaymentTransactionSuccessful",this.paymentTransSuccessful);
		}
		return root;
        
	}
	
	private void appendOrderDetails(YFS_Order_Header oOrder, YFCElement template, YFCElement appendNode, String sNodeName)
	{
		
	}
	
	/**
	 * The copy has its own key, order key and invoice key cleared, so it keeps no identity or
	 * ownership from the source.
	 */
	public YFS_Charge_Transaction copyObject() {
        YFS_Charge_Transaction obj = YFS_Charge_Transaction.newInstance((YFSContext) getDBContext());
        obj.copyFrom(this);        
        obj.setCharge_Transaction_Key(null);
        obj.setOrder_Header_Key(null);    
        obj.setOrder_Invoice_Key(null);// Resetting the invoice key. 
        return obj;
    }
	
	public void populateInvoiceCollectionListFromHeader(YFSContext oEnv,List colInvoiceCollections, boolean bRefresh) {

        // The header-wide list is filtered down to rows for this charge transaction, and each kept
        // row is linked back to it. This is skipped when already loaded unless bRefresh is set. A
        // null list leaves the current list untouched.
        if (bRefresh || !isInvoiceCollectionListLoaded()) {
            if (colInvoiceCollections != null) {
                List invoiceCollectionList = new ArrayList();
                int n = colInvoiceCollections.size();
                for(int i = 0; i < n; i++) {
                    YFS_Invoice_Collection oInvoice = (YFS_Invoice_Collection) colInvoiceCollections.get(i);
                    if (YFCCommon.equals(oInvoice.getCharge_Transaction_Key(), this.getCharge_Transaction_Key())) {
                    	invoiceCollectionList.add(oInvoice);
                    	oInvoice.setChargeTransaction( this );
                    }
                }
                setInvoiceCollectionList( invoiceCollectionList );
            }
        }
    }
	
	/*
	 * This method will set all mapped requests pertaining to this charge transaction from all mapped requests across all charge transactions.
	 * 
	 * */
	
	public void populateRequestMapsFromOrderHeader(YFSContext oCtx, 
            List<YFS_Charge_Transaction_Request_Map> allMapsAcrossRequestsList, 
            boolean bRefresh)
	{
		//For each charge transaction under the header...iterate over the requests across the header and map the appropriate requests
	    //with this charge transaction.
	    if (bRefresh || !isChargeTransactionRequestMappingListLoaded()) {
	        if (allMapsAcrossRequestsList != null) {
	        	List <YFS_Charge_Transaction_Request_Map>mapsForThisChargeTran = new ArrayList<YFS_Charge_Transaction_Request_Map>();
	            // Keeps only the mappings whose charge transaction key equals this one; a null
	            // list leaves the existing mapping list as is.
	            for(YFS_Charge_Transaction_Request_Map request_Map:allMapsAcrossRequestsList){
	                //If the request is mapped to this charge transaction...then we put it in the mapping list.
	                if(YFCCommon.equals(request_Map.getCharge_Transaction_Key(),this.getCharge_Transaction_Key())){
	                    mapsForThisChargeTran.add(request_Map);
	                }
	            }
	            setChargeTransactionRequestMappingList( mapsForThisChargeTran );
	        }
	    }
	}		
	   
	public void populatePaymentMethodFromHeader(YFSContext oEnv,List colHeaderRecord, boolean bRefresh)
	{
		 if (bRefresh || !isPaymentLoaded()) {
		        if (colHeaderRecord != null) {
		            for (int i = 0; i < colHeaderRecord.size(); i++) {
		                YFS_Payment oPayment = (YFS_Payment) colHeaderRecord.get(i);
		                // The first payment with a matching key wins.
		                if (YFCUtils.equals(oPayment.getPayment_Key(),this.getPayment_Key())) {
		                    setPayment( oPayment );
		                    break;
		                }
		            }
		            if(!isPaymentLoaded()){
		                setPayment(null);
		            }
		        }
		    }
		
	}
	
	public boolean isExpired() {
	    // Only AUTHORIZATION, CHARGE and FUTURE_AUTH can expire; every other type gives false.
	    // Expired means the expiration date is before today, or falls within the order's safety
	    // margin, or the payment is suspended.
	    if( YFCUtils.equals(this.getCharge_Type(),"AUTHORIZATION") || YFCUtils.equals(this.getCharge_Type(),"CHARGE") || YFCUtils.equals(this.getCharge_Type(),"FUTURE_AUTH"))
		{
			
			YFSContext oEnv = (YFSContext) getDBContext();
			
			//Authorization has expired
	        if(YFCDateUtils.LT(this.getAuthorization_Expiration_Date(), ((YCPTransactionCache)oEnv.getTransactionCache("YCP")).getToday(), true)) {
	            return true;
	        }
	        {
	            // Check if auth expires in next 'X' days.
	            int iSafteyDays = this.getOrder().getSafetyMarginForExpiry();
	            // Counts as expired when the day difference from today to the expiration date is
	            // below the margin. For example, with a margin of 3 and a difference of 2, the
	            // transaction is expired.
	            if(((YCPTransactionCache)oEnv.getTransactionCache("YCP")).getToday().diffDays(this.getAuthorization_Expiration_Date()) < iSafteyDays) {
	                return true;
	            }
	        }

	        if(!YFCCommon.isVoid(this.getPayment())) {
	            String sSuspendAnyMoreCharges = this.getPayment().getSuspend_Any_More_Charges();
	            // Either Y or B, in any case, suspends the payment.
	            if("Y".equalsIgnoreCase(sSuspendAnyMoreCharges) || "B".equalsIgnoreCase(sSuspendAnyMoreCharges)) {
	                return true;
	            }
	        }
		 }
		else
			return false;
	    return false;
	}
	
	
	/**
	 * With no payment this is false; otherwise it is true only when the payment type's strategy is
	 * exactly "EXPIRED".
	 */
	public boolean reverseExpiredAuthorizations() {
	    //Check the flag determining the expiry behavior for this charge transaction
	    return YFCCommon.isVoid(getPayment()) ? false : YFCCommon.equals( this.getPayment().getPaymentType().getAuth_Reversal_Strategy(), "EXPIRED");
	}
	
	/**
	 * An invalid transaction maps nothing. For example, an OPEN transaction with mappings of 40
	 * and 60 gives 100.
	 */
	public double getMappedAmount() {
	    if( !isValid() ){
	        return 0.00;
	    }
	    double d = 0.00;
	    Iterator mapItr = getChargeTransactionRequestMappingList().iterator();
	    while(mapItr.hasNext()) {
	    	
	        YFS_Charge_Transaction_Request_Map map = (YFS_Charge_Transaction_Request_Map)mapItr.next();
	        //The amount is in open status, we will return the request amount.
	        if(YFCUtils.equals(this.getStatus(), "OPEN")) {
	            // OPEN transactions count requested amounts; every other status counts processed
	            // amounts. Null amounts count as 0.
	            d += (map.getRequest_Amount() == null ? 0.00 : map.getRequest_Amount());
	        }else {
	            d += (map.getProcessed_Amount() == null ? 0.00 : map.getProcessed_Amount());
	        }
	    }
	    return d;
	}
	
	/**
	 * A failed AUTHORIZATION or CHARGE with nothing processed is left out of mapping math. An
	 * ERROR with some amount processed still counts.
	 */
	public boolean isValid(){
	    if(((YFCUtils.equals(this.getCharge_Type(), "AUTHORIZATION") || YFCUtils.equals(this.getCharge_Type(), "CHARGE"))
	            && YFCUtils.equals(this.getStatus(), "ERROR") 
	            && YFCDoubleUtils.equals(this.getProcessedBucketAmount(),0.00))){
	        return false;
	    }
	    else return true;
	}
	
	public double getUnMappedAmount( ){
	    if(!isValid()){
	        return 0.00;
	    }
	    // For example, OPEN with a request of 100, 30 mapped and 50 unmapped on the payment gives
	    // min(70, 50) = 50. A negative result is returned as 0.
	    double mappableAmount = YFCUtils.equals(this.getStatus(), "OPEN") ? 
	            getRequest_Amount(): getProcessedBucketAmount();
	    // When the mappable amount is zero or less, the result is the processed bucket minus the
	    // mapped amount, even when OPEN. That result can be negative and is not clamped.
	    if(mappableAmount > 0.00){
	        double unMappedAmount = 0.00;
	        
	        //Without a payment, or for a new record, the unmapped amount is the mappable amount less what is already mapped.
	        
	        //We allocate a min  between (mappableAmount - mappedamount) and (unmapped amount on payment).
	        if(YFCCommon.isVoid(this.getPayment()) || isNewRecord()){
	            unMappedAmount = (mappableAmount - getMappedAmount());
	        }else {
	            unMappedAmount = YFCDoubleUtils.min((mappableAmount - getMappedAmount()),this.getPayment().getUnMappedAmountForPayment());
	        }
	        
	        if(YFCDoubleUtils.greaterThan(unMappedAmount,0.00)){
	            return unMappedAmount;
	        }
	        else return 0.00;
	    }else
	        return (this.getProcessedBucketAmount() -getMappedAmount() );
	}
	
	
	public double getProcessedBucketAmount(){
	    return OMPChargeTransactionRequestManager.getProcessedBucketAmount( this );
	}
	
	public String isPaymentTransSuccessful(){
	    return this.paymentTransSuccessful;
	}
	
	public void setPaymentTransSuccessful(String val){
	    this.paymentTransSuccessful = val;
	}
		
	/**
	 * Returns the credit amount of this charge transaction less the amounts mapped
	 * to requests other than the target request.
	 * 
	 * @param targetRequest request for which the credit is asked for. 
	 * @return credit available for the targetRequest.
	 */
	public double getCredit_Amount(YFS_Charge_Transaction_Request targetRequest){
	    // For example, a credit of 100 with 30 mapped to another OPEN request leaves 70 for the
	    // target.
	    double availableAmount =  this.getCredit_Amount();
	    return getAmountAvailableForThisRequest(targetRequest, availableAmount);
	}

	public double getOpen_Authorized_Amount( YFS_Charge_Transaction_Request targetRequest ){
	    double availableAmount = this.getOpen_Authorized_Amount();
	    return getAmountAvailableForThisRequest(targetRequest, availableAmount);
	}

	/**
	 * Subtracts from the given amount what is mapped to requests other than the target request.
	 */
	private double getAmountAvailableForThisRequest(
	        IOMPChargeTransactionMappableGrouping targetRequest, double availableAmount) {
	    // With no target request or a zero amount, the amount is returned unchanged.
	    if(targetRequest == null) return availableAmount;
	    if (YFCDoubleUtils.equals(availableAmount, 0))
	        return availableAmount;
	            
	    for( YFS_Charge_Transaction_Request_Map map:this.getChargeTransactionRequestMappingList() ){
	        if(map.getChargeTransactionRequest().equals(targetRequest))
	            continue;//Ignore mappings that flow into this request
	        // The OPEN check uses the mapped detail's status, not this transaction's.
	        if(YFCCommon.equals(map.getChargeTransactionDetail().getStatus(), "OPEN")){
	            availableAmount -= map.getRequest_Amount();
	        }else availableAmount -= map.getProcessed_Amount();
	    }
	    return availableAmount;
	}


	@Override
	public boolean isExpired(boolean suppressOpenRecordLogic) {

		// Only authorizations, charges and future authorizations can expire. All other charge
		// types report false.
		if (!YFCUtils.equals(getCharge_Type(), "AUTHORIZATION")
				&& !YFCUtils.equals(getCharge_Type(), "CHARGE")
				&& !YFCUtils.equals(getCharge_Type(), "FUTURE_AUTH")) {
			return false;
		}

		// Open authorizations never expire unless the open-record logic is suppressed
		if (OMPChargeTransactionHelper.isOpen(this)
				&& !suppressOpenRecordLogic
				&& (OMPChargeTransactionHelper.isAuthorization(this) || YFCCommon
						.equals(getCharge_Type(), "FUTURE_AUTH"))) {
			return false;
		}

		YFSContext oEnv = (YFSContext) getDBContext();
		// This next validation is for authorization and charge
		if (YFCDateUtils.LT(
				getAuthorization_Expiration_Date(),
				((YCPTransactionCache) oEnv.getTransactionCache("YCP"))
						.getToday(), true)) {
			return true;
		}

		// Treat as expired when within the order's safety margin of the expiration date
		int iSafteyDays = getOrder().getSafetyMarginForExpiry();

		// For example, with a safety margin of 3 days and expiry 2 days away, the authorization is
		// already treated as expired.
		if (((YCPTransactionCache) oEnv.getTransactionCache("YCP")).getToday()
				.diffDays(getAuthorization_Expiration_Date()) < iSafteyDays) {
			return true;
		}

		if (!YFCCommon.isVoid(getPayment())) {
			String sSuspendAnyMoreCharges = getPayment()
					.getSuspend_Any_More_Charges();
			// A payment suspended with "Y" or "B" makes the transaction count as expired
			// regardless of dates.
			if ("Y".equalsIgnoreCase(sSuspendAnyMoreCharges)
					|| "B".equalsIgnoreCase(sSuspendAnyMoreCharges)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Return the mapped amount of this transaction's request maps, or zero
	 * when it is not valid for mapping.
	 */
	@Override
	public double getMappedAmount(YFS_Charge_Transaction_Request_Map targetMap) {

		// Transactions not valid for mapping report zero mapped amount.
		if (!isValidForMapping()) {
			return 0;
		}
		return YFSPaymentCommon.getMappedAmount(
				getChargeTransactionRequestMappingList(), targetMap);
	}

	/**
	 * ValidForMapping returns true for credits, and for authorizations and
	 * charges unless they are in error with nothing processed.
	 */
	@Override
	public boolean isValidForMapping() {
		// An authorization or charge in error with nothing processed cannot be mapped. Types other
		// than authorization, charge and credit are never mappable.
		if (OMPChargeTransactionHelper.isAuthorization(this)
				|| OMPChargeTransactionHelper.isCharge(this)) {
			if (OMPChargeTransactionHelper.isError(this)
					&& YFCDoubleUtils.equal(getProcessedBucketAmount(), 0)) {
				return false;
			}
		} else if (!OMPChargeTransactionHelper.isCredit(this)) {
			return false;
		}
		return true;
	}

	@Override
	public double getUnMappedAmount(boolean forReversal) {
		return getUnMappedAmount(null, false, forReversal);
	}

	@Override
	public double getUnMappedAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed, boolean ignoreRefunds) {
		return getUnMappedAmount(mapBeingProcessed, ignoreRefunds, false);
	}

	public double getUnMappedAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed, boolean ignoreRefunds,
			boolean forReversal) {
		
		return getUnMappedAmount(mapBeingProcessed, ignoreRefunds, forReversal, false);
	}
	
	public double getBasicUnMappedAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed) {
		
		return getUnMappedAmount(mapBeingProcessed ,false, false, true);
	}
	
	/**
	 * Computes how much of this transaction is still free to map. When the mappable amount is not
	 * positive, the processed amount less the mapped amount is returned as is and can be negative.
	 * Otherwise the result is floored at zero and, for saved records with a payment that are not
	 * refund mappings, capped by the payment's unmapped amount.
	 */
	private double getUnMappedAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed, boolean ignoreRefunds,
			boolean forReversal, boolean skipPaymentLimitations) {

		logger.beginTimer("getUnMappedAmount");
		double result = 0.00;
		try {
			if (isValidForMapping()) {
				double mappableAmount;
				// A charge with cash back measures against its full current value, without
				// deducting distributions or consumed authorization.
				if (OMPChargeTransactionHelper.isCharge(this)
						&& getRequest_Amount() > 0
						&& !isVoid(getCash_Back_Amount())
						&& !YFCDoubleUtils.equal(getCash_Back_Amount(), 0d)) {
					// For charges with cash back, check against the total
					// charge amount
					mappableAmount = Math
							.abs(OMPChargeTransactionHelper.getCurrentValue(this));
				} else {
					// Otherwise check against the current value less
					// distributions and the amount consumed
					mappableAmount = Math
							.abs(OMPChargeTransactionHelper.getCurrentValue(this))
							- getChargeTransactionDistributionTotal()
							- OMPChargeTransactionHelper
									.getConsumedAmountForAuth(this);
				}

				// Deduct authorization amounts already reversed or used
				mappableAmount -= OMPChargeTransactionHelper
						.getReveresedOrUsedAuthorizationAmount(this);

				// A transaction with nothing left to map falls through to the
				// processed-minus-mapped branch, so that branch can yield a negative figure.
				if (mappableAmount > 0) {
					double unMappedAmount = mappableAmount
							- getMappedAmount(mapBeingProcessed);

					// Cash back is deducted, but never more than the correct bucket value.
					if (OMPChargeTransactionHelper.isCharge(this)
							&& !isVoid(getCash_Back_Amount())
							&& !YFCDoubleUtils.equal(getCash_Back_Amount(), 0d)) {
						// Cash back is limited to the correct bucket value
						unMappedAmount -= YFCDoubleUtils.min(
								getCash_Back_Amount(),
								OMPChargeTransactionHelper
										.getCorrectBucketValue(this));
					}

					// Refund mappings are detected so that the payment cap is
					// not applied to them
					boolean mappingForRefunds = (mapBeingProcessed != null
							&& mapBeingProcessed.getMappedGroup() != null
							&& mapBeingProcessed.getMappedGroup().getGroupType() == IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.NegativeInvoice
							&& mapBeingProcessed
									.getChargeTransactionDetail() != null && (YFCDoubleUtils
							.lessThan(mapBeingProcessed
									.getChargeTransactionDetail()
									.getRequest_Amount(), 0)
							|| YFCDoubleUtils
									.lessThan(
											mapBeingProcessed
													.getChargeTransactionDetail()
													.getCredit_Amount(),
											0)));

					if (mapBeingProcessed != null) {
						logger.debug("Mapping present...mappingForRefunds:"
								+ mappingForRefunds);
						if (mapBeingProcessed.getMappedGroup() != null) {
							logger
									.debug("GroupType: "
											+ mapBeingProcessed.getMappedGroup()
													.getGroupType());
						}
						if (mapBeingProcessed.getChargeTransactionDetail() != null) {
							logger.debug("ChargeType: "
									+ mapBeingProcessed
											.getChargeTransactionDetail()
											.getCharge_Type()
									+ ", Charge_RequestAmt: "
									+ mapBeingProcessed
											.getChargeTransactionDetail()
											.getRequest_Amount()
									+ ", Charge_CreditAmt: "
									+ mapBeingProcessed
											.getChargeTransactionDetail()
											.getCredit_Amount());
						}
					}

					// New records and refund mappings (negative-invoice groups whose detail has a
					// negative request or credit amount) skip the payment cap. For example, 80
					// unmapped against a payment cap of 50 gives 50.
					if (!(isVoid(getPayment())) && !isNewRecord()
							&& !mappingForRefunds) {
						// We want to apply the cap except in case of refunds
						// for all charge types.
						double unMappedAmountForPayment = skipPaymentLimitations ? unMappedAmount 
								: getPayment().getUnMappedAmountForPayment(
								this, mapBeingProcessed, ignoreRefunds,
								forReversal);
						if (logger.isVerboseEnabled()) {
							logger.verbose("Unmapped amount for payment "
									+ unMappedAmountForPayment);
						}
						unMappedAmount = YFCDoubleUtils.min(unMappedAmount,
								unMappedAmountForPayment);
					}
					result = YFCDoubleUtils.max(unMappedAmount, 0.00);
				} else {
					result = getProcessedBucketAmount()
							- getMappedAmount(mapBeingProcessed);
				}
			}

		} finally {
			if (logger.isTimerEnabled()) {
				if (logger.isVerboseEnabled()) {
					logger.verbose(getPrimaryKey()
							+ " has an unmapped amount of " + result);
				}
				logger.endTimer("getUnMappedAmount");
			}
		}

		return result;
	}

	@Override
	public double getCredit_Amount(
			IOMPChargeTransactionMappableGrouping targetRequest) {
		double availableAmount = getCredit_Amount();
		return getAmountAvailableForThisRequest(targetRequest, availableAmount);
	}

	@Override
	public double getOpen_Authorized_Amount(
			IOMPChargeTransactionMappableGrouping targetRequest) {
		double availableAmount = getOpen_Authorized_Amount();
		return getAmountAvailableForThisRequest(targetRequest, availableAmount);
	}

	@Override
	public double getRequest_Amount(
			IOMPChargeTransactionMappableGrouping targetRequest) {
		double availableAmount = getRequest_Amount();
		return getAmountAvailableForThisRequest(targetRequest, availableAmount);
	}

	@Override
	final public boolean isHiddenMap() {
		return hiddenMap;
	}

	@Override
	final public void setHiddenMap(boolean hiddenMap) {
		this.hiddenMap = hiddenMap;
	}
	
	/**
	 * Return extra unusable auth amount that was not submitted to be reversed
	 */
	@Override
	public double getExtraUnusableAuthForConsideration() {
		return extraAuthUnusableButNotReversed;
	}
	
	/**
	 * Add some unusable auth for consideration
	 */
	@Override
	public void addExtraUnusableAuthForConsideration(double newUnusableAmount) {
		// Only the increase over the current unusable amount accumulates. For example, with 30
		// already unusable, passing 45 adds 15. Passing a smaller value lowers the running total.
		double delta = newUnusableAmount - getUnusable_Amount();
		extraAuthUnusableButNotReversed += delta;
	}

	/**
	 * @return true if this is an inPerson authorization or charge
	 */
	@Override
	public boolean isInPerson() {
		return YFCCommon.equals(this.getIn_Person(), "Y");
	}
	
	public double getChargeTransactionDistributionTotal()  {
		return chargeTransactionDistributionTotal;
	}
	
	/**
	 * Adds to the total distributed to other charge transactions.
	 */
	@Override
	public void addChargeTransactionDistributionTotal(double chargeTransactionDistributionTotal)  {
		// This accumulates; it does not replace the total. Negative values reduce it.
		this.chargeTransactionDistributionTotal +=  chargeTransactionDistributionTotal;
	}


	private static final YFCLogCategory logger = YFCLogCategory
			.instance(YFS_Charge_TransactionImpl.class);

	private boolean hiddenMap = false;
	
	/*
	 * Unusable authorization amount accumulated without having been reversed.
	 */
	private double extraAuthUnusableButNotReversed = 0.0;

	/**
	 * Running total of the amount this charge transaction has distributed to
	 * other charge transactions.
	 */
	private double chargeTransactionDistributionTotal = 0;
}
