/*
 * Decides which charge transactions, groupings, invoice collections and payments may take part in
 * dynamic charge transaction mapping. Each isValid method runs an ordered chain of checks and
 * stops at the first one that decides. It reports the outcome through the private handle helpers,
 * which log the reason at verbose level and return the verdict. Transaction checks share state:
 * the per-payment list of used-up authorization ids grows as transactions are examined, so a
 * verdict can depend on earlier calls on the same instance. The in-person answer, the collection
 * hook and the filter string are neutral here and are overridden by subclasses.
 */
package com.pelmevel.omp.business.payment.validation;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappablePayment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappingValidator;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.OperationNotSupportedException;

public class OMPChargeTransactionDynamicMappingValidator implements IOMPChargeTransactionMappingValidator
{
    private static final YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionDynamicMappingValidator.class);
    
    /**
     * Supplies the database date for the consolidation window and is passed to payment type
     * validation.
     */
    private YFSContext oCtx;
    private YFS_Order_Header oOrder;
    private YFSChargeSummary chrgSummary;
    private boolean createOnline;
    /**
     * Authorization ids treated as used up, kept per payment. It is filled lazily by
     * isValidTransactionForMapping and never cleared, so it lasts as long as this validator.
     * Transactions with no payment get a throwaway list instead.
     */
    private Map<YFS_Payment, List<String>> ignoreAuthIdMap;

    /**
     * Necessary to stop other's from calling
     * 
     * @throws OperationNotSupportedException
     */
    @SuppressWarnings("unused")
    private OMPChargeTransactionDynamicMappingValidator() throws OperationNotSupportedException
    {
        throw new OperationNotSupportedException("Don't Call This Constructor");
    }
    
    /**
     * Default Constructor
     * 
     * @param oCtx
     * @param oOrder
     * @param chrgSummary
     * @param createOnline
     */
    public OMPChargeTransactionDynamicMappingValidator (YFSContext oCtx, YFS_Order_Header oOrder, YFSChargeSummary chrgSummary, boolean createOnline)
    {
        this.oCtx = oCtx;
        this.oOrder = oOrder;
        this.chrgSummary = chrgSummary;
        this.createOnline = createOnline;
        // Each new validator starts with an empty map and remembers no auth ids marked by earlier
        // instances.
        this.ignoreAuthIdMap = new HashMap<YFS_Payment, List<String>>();
    }
    
    /**
     * Used to reject blind charges and credits that the helper reports as completely distributed.
     */
    public boolean isCompleteMapping(YFS_Charge_Transaction oCharge)
    {
        return OMPChargeTransactionHelper.isCompletelyDistributed(oCharge);
    }
    
    /**
     * Only invoices can be complete. For example, an invoice with total 100.0 and 100.0 collected
     * is complete, while 99.5 collected, or any grouping that is not a YFS_Order_Invoice, gives
     * false. The amounts are compared with YFCDoubleUtils.equals rather than with ==.
     */
    public boolean isCompleteMapping(IOMPChargeTransactionMappableGrouping oGrouping)
    {
        if (oGrouping instanceof YFS_Order_Invoice)
        {
            YFS_Order_Invoice oInv = (YFS_Order_Invoice)oGrouping;
            
            if (YFCDoubleUtils.equals(oInv.getAmount_Collected(), oInv.getTotal_Amount()))
                return true;
        }
        
        return false;
    }

    @Override
    public List<YFS_Invoice_Collection> getValidInvoiceCollections(IOMPChargeTransactionMappableGrouping oGrouping)
    {
        // Groupings that are not invoices get null rather than an empty list, so callers must
        // check for null.
        if (oGrouping instanceof YFS_Order_Invoice)
        {
            YFS_Order_Invoice inv = (YFS_Order_Invoice)oGrouping;
            List<YFS_Invoice_Collection> invoiceCollectionList = inv.getInvoiceCollectionList();
            List<YFS_Invoice_Collection> validCollectionList = new ArrayList<YFS_Invoice_Collection>();
            
            for (YFS_Invoice_Collection invCol: invoiceCollectionList)
            {
                // A negative collection is kept only if its charge transaction is an authorization
                // or a credit. For example, a -20.0 collection tied to a charge is skipped, while
                // a 20.0 collection goes to the hook whatever its transaction type.
                if (YFCDoubleUtils.lessThan(invCol.getAmount_Collected(), 0.0D))
                {
                    YFS_Charge_Transaction collectedChargeTran = invCol.getChargeTransaction();
                    if (!isAuthOrCredit(collectedChargeTran))
                        continue;
                }
                
                if (isValidInvoiceCollection(oGrouping, invCol))
                    validCollectionList.add(invCol);
            }
            
            return validCollectionList;
        }
        
        return null;
    }

    /**
     * The default keeps every collection. Subclasses override it to keep or drop all of a
     * grouping's collections by its in-person flag.
     */
    protected boolean isValidInvoiceCollection(IOMPChargeTransactionMappableGrouping oGrouping, YFS_Invoice_Collection invCol)
    {
        return true;
    }

    public boolean isTypeAuthOrCharge(YFS_Charge_Transaction oCharge)
    {
        return OMPChargeTransactionHelper.isAuthorization(oCharge) || OMPChargeTransactionHelper.isCharge(oCharge);
    }
    
    /**
     * Used both to screen transactions for mapping and to screen negative invoice collections.
     */
    public boolean isAuthOrCredit(YFS_Charge_Transaction oCharge)
    {
        return OMPChargeTransactionHelper.isAuthorization(oCharge) || OMPChargeTransactionHelper.isCredit(oCharge);
    }
    
    @Override
    public boolean isValidTransactionForMapping(YFS_Charge_Transaction oCharge)
    {
        // Never return an invalid transaction to the query if it has been voided
        //
        if (OMPChargeTransactionHelper.isVoided(oCharge))
        {
            return handleInvalidTransaction(oCharge, "Voided");
        }
        
        // Check for stuff that is not an auth or a credit
        //
        else if (!isAuthOrCredit(oCharge))
        {
            return handleInvalidTransaction(oCharge, "Not an auth or a credit.  (Charge, Transfer, etc.)");
        }
        
        // Credits without an authorization are mappable unless fully distributed
        //
        else if (OMPChargeTransactionHelper.isBlindCharge(oCharge))
        {
            // Blind charges reach this branch only if they passed the auth-or-credit check above.
            // A completely distributed one is rejected; any other is accepted at once, skipping
            // the authorization id and expiry checks below.
            if (isCompleteMapping(oCharge))
                return handleInvalidTransaction(oCharge, "Completely Distributed Credit");
            else
                return handleValidTransaction(oCharge, "Credits without an authorization are always mappable.");
        }
        
        // Again, we do not care about complete credits
        //
        else if (OMPChargeTransactionHelper.isCredit(oCharge) && isCompleteMapping(oCharge))
        {
            return handleInvalidTransaction(oCharge, "Completely Distributed Credit");
        }
        
        else 
        {
            // What remains here is authorizations and credits that are not completely distributed.
            // They fall through to the default accept unless an auth id or expiry rule below
            // rejects them.
            String authId = oCharge.getAuthorization_Id();
            // Holds the count and total of transactions related to this one. When it is void, the
            // used-up rule below is skipped.
            OMPChargeTransactionAuthIdStruct authIdCollection = OMPChargeTransactionHelper.getRelatedChargeTransactionRequests(oCharge);
            
            // Start an empty list of used-up auth ids for this payment
            //
            if (!YFCCommon.isVoid(oCharge.getPayment()))
            {
                if (!ignoreAuthIdMap.containsKey(oCharge.getPayment()))
                {
                    ignoreAuthIdMap.put(oCharge.getPayment(), new ArrayList<String>());
                }
            }
            // Transactions without a payment get a new list on each call, so nothing is remembered
            // for them between calls.
            List<String> ignoredAuthIds = YFCCommon.isVoid(oCharge.getPayment()) ? new ArrayList<String>() : ignoreAuthIdMap.get(oCharge.getPayment());
            
            // Change the logic if we are consolidating our charges on auths that are within the configurable time window
            //
            boolean chargeConsolidationWithinWindow = false;
            IOMPPaymentConfiguration pConf = OMPChargeTransactionHelper.getPaymentConfiguration(oCharge);
            if (!YFCCommon.isVoid(pConf) && YFCCommon.equals(pConf.getCharge_Consol_Allowed(), "Y"))
            {
                // The window is open only for an authorization whose collection date is after the
                // context's database date. The payment configuration must also exist and allow
                // charge consolidation with Y.
                if (YFCDateUtils.GT(oCharge.getCollection_Date(), oCtx.getDBDate(), true) && OMPChargeTransactionHelper.isAuthorization(oCharge))
                    chargeConsolidationWithinWindow = true;
            }
            
            
            // We have an authorization ID that is more than one charge transaction with a 
            // total of 0, so the auth id is used up.
            //
            if (!YFCCommon.isVoid(authIdCollection) && !ignoredAuthIds.contains(authId) && YFCDoubleUtils.greaterThan(authIdCollection.numChargeTrans(), 1.0) 
            		&& YFCDoubleUtils.equals(authIdCollection.getTotal(), 0.0D) && !chargeConsolidationWithinWindow)  
            {
                // Example: an auth id with two related transactions totalling 0.0 is recorded once
                // for this payment. A total of 10.0, a single transaction, or an open
                // consolidation window leaves it unrecorded. Once recorded, the id stays ignored
                // for later transactions of the same payment.
                ignoredAuthIds.add(authId); // Only change once!
            }
            
            // Authorizations on a used-up auth id are not mappable
            //
            if (ignoredAuthIds.contains(authId) && OMPChargeTransactionHelper.isAuthorization(oCharge)) 
            {
                // Only authorizations are rejected for a used-up id. A credit carrying the same id
                // falls through to the default accept.
                return handleInvalidTransaction(oCharge, "Authorization Id is completely used up already.");
            }
            
            // If the auth is expired and it is not open, it should not be in our mix
            // of auths that can be mapped, unless charge consolidation is within its window.
            //
            else if (OMPChargeTransactionHelper.isAuthorization(oCharge) && (!OMPChargeTransactionHelper.isOpen(oCharge)) && oCharge.isExpired() && !chargeConsolidationWithinWindow) 
            {
                // An expired authorization is still kept if the helper reports it open, or if the
                // consolidation window is open.
                return handleInvalidTransaction(oCharge, "Not Mapping expired authorization");
            }
        }
        
        // We can't find a better reason to exclude the charge
        //
        return handleValidTransaction(oCharge, "Can't find a reason to exclude - Default logic.");
    }

    @Override
    public boolean isValidGroupingForMapping(IOMPChargeTransactionMappableGrouping oGrouping)
    {
        // The checks run in order: complete collection, zero required amount, then, for invoices
        // only, pro forma type and a voided charge transaction for the invoice. Other grouping
        // types pass once the first two checks are cleared. Rejections go through the transaction
        // helper, so their log lines start with CT even though the key is a grouping's.
        if (isCompleteMapping(oGrouping))
        {
            return handleInvalidTransaction(oGrouping.getPrimaryKey(), "Completely Collected");
        }
        
        else if (YFCDoubleUtils.equals(oGrouping.getTotalRequiredChargeTranMapAmount(), 0.0D))
        {
            return handleInvalidTransaction(oGrouping.getPrimaryKey(), "0 grouping value");
        }
        
        else if (oGrouping instanceof YFS_Order_Invoice)
        {
            YFS_Order_Invoice inv = (YFS_Order_Invoice)oGrouping;
            
            if (YFCCommon.equals(inv.getInvoice_Type(), "PRO_FORMA"))
            {
                return handleInvalidTransaction(inv.getPrimaryKey(), "Pro Forma Invoice");
            }
            
            else if (OMPChargeTransactionHelper.isVoided(OMPChargeTransactionHelper.getChargeTransactionForInvoice(inv)))
            {
                return handleInvalidTransaction(inv.getPrimaryKey(), "Voided Invoice");
            }
        }
        
        return true;
    }
    
    private boolean handleValidTransaction (YFS_Charge_Transaction oCharge, String reason)
    {
        return handleValidTransaction(oCharge.getPrimaryKey(), reason);
    }
    
    private boolean handleValidTransaction (String primaryKey, String reason)
    {
        // Verbose is checked before the message is built, so the string is not concatenated when
        // verbose logging is off. Always returns true, so callers can return its result directly.
        if (logger.isVerboseEnabled() && logger.isVerboseEnabled())
            logger.verbose("CT " + primaryKey + ":       Valid transaction for mapping: " + reason);
        
        return true;
    }
    
    private boolean handleInvalidTransaction (YFS_Charge_Transaction oCharge, String reason)
    {
        return handleInvalidTransaction(oCharge.getPrimaryKey(), reason);
    }
    
    private boolean handleInvalidTransaction (String primaryKey, String reason)
    {
        // The counterpart that always returns false. It is used for rejected transactions and
        // rejected groupings alike.
        if (logger.isVerboseEnabled() && logger.isVerboseEnabled())
            logger.verbose("CT " + primaryKey + ": Not a valid transaction for mapping: " + reason);
        
        return false;
    }
    
    @Override
    public boolean isValidPaymentForMapping(IOMPChargeTransactionMappablePayment oPayment)
    {
        // The payment must be a YFS_Payment; any other implementation of the interface makes this
        // cast throw ClassCastException.
        return YFSPaymentCommon.isValidPaymentTypeDetails(oCtx, (YFS_Payment)oPayment);
    }

    @Override
    public boolean isInPerson()
    {
        // Neutral default; the in-person subclass is the one that returns true.
        return false;
    }

    @Override
    public String getFilterString()
    {
        // Null means no filter key. Subclasses return the InPerson filter with Y or N.
        return null;
    }
}
