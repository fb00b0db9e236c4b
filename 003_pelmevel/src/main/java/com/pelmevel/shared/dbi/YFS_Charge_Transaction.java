/*
 * Extends the generated charge transaction record with abstract operations for building display
 * XML, copying, loading related lists from the order header and working out mapped, unmapped and
 * group-scoped amounts. It also declares two accumulators, extra unusable authorization and
 * distribution total, each with an add method and a getter. It implements IOMPInPerson.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionBase;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPInPerson;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * YFS_Charge_Transaction(yfs_charge_transaction table) 
 * DB Class extends YFS_Charge_TransactionBase where base class is auto generated. 
 */
public abstract class YFS_Charge_Transaction extends YFS_Charge_TransactionBase implements IOMPInPerson{

    /*
     * Method used to massage field of YFS_CHARGE_TRANSACTION and 
     * YFS_CHARGE_TRANSACTION_ATTR for display.
     */
    public abstract YFCElement massageStandardGetXML(YFCDocument doc, YFCElement inputElem, YFCElement chargeNode);

    /**
     * Method used to copy YFS_CHARGE_TRANSACTION object.
     */    
    public abstract YFS_Charge_Transaction copyObject();
    /**
     * Each populate method fills the list passed in, and populateFully chooses between full and
     * partial loading.
     */
    public abstract void populateInvoiceCollectionListFromHeader(YFSContext ycfContext, List invoiceList, boolean populateFully);
    public abstract void populatePaymentMethodFromHeader(YFSContext ycfContext, List paymentMethodList, boolean populateFully);
    public abstract void populateRequestMapsFromOrderHeader(YFSContext ycfContext, List<YFS_Charge_Transaction_Request_Map> requestMapList, boolean populateFully);
    /**
     * The overload with ignoreSTATUS lets a caller test expiry without regard to the status field.
     */
    public abstract boolean isExpired();
    public abstract boolean isExpired(boolean ignoreSTATUS);
    public abstract boolean reverseExpiredAuthorizations();
    /**
     * Mapped and unmapped amounts have overloads that narrow the result to one request map,
     * optionally include that map, or count hidden maps.
     */
    public abstract double getMappedAmount();
    public abstract double getUnMappedAmount();
    public abstract double getUnMappedAmount(YFS_Charge_Transaction_Request_Map currentMap, boolean includeSpecificMap);
    public abstract double getProcessedBucketAmount();
    public abstract boolean isValidForMapping();
    /**
     * The success flag is a String, not a boolean, and is paired with the setter that follows.
     */
    public abstract String  isPaymentTransSuccessful();
    public abstract void setPaymentTransSuccessful(String paymentTransSuccessful);
    /**
     * These amounts are read for a given mappable grouping rather than for the whole transaction.
     */
    public abstract double getCredit_Amount(IOMPChargeTransactionMappableGrouping group);
    public abstract double getOpen_Authorized_Amount(IOMPChargeTransactionMappableGrouping group);
    public abstract double getRequest_Amount(IOMPChargeTransactionMappableGrouping group);
    public abstract double getMappedAmount(YFS_Charge_Transaction_Request_Map requestMap);
    /**
     * The hidden-map flag set here is the one the includeHiddenMap overloads can take into
     * account.
     */
    public abstract boolean isHiddenMap();
    public abstract void setHiddenMap(boolean hiddenMap);
    public abstract double getUnMappedAmount(boolean includeHiddenMap);
    public abstract double getUnMappedAmount(YFS_Charge_Transaction_Request_Map requestMap, boolean includeSpecificMap, boolean includeHiddenMap);
  
    
    public abstract double getBasicUnMappedAmount(YFS_Charge_Transaction_Request_Map requestMap);
    /**
     * Amounts are added here and read back through the getter, so totals grow across calls on the
     * same object.
     */
    public abstract void addExtraUnusableAuthForConsideration(double unUsedPreAuth);
    public abstract double getExtraUnusableAuthForConsideration();
    public abstract double getChargeTransactionDistributionTotal();
    public abstract void addChargeTransactionDistributionTotal(double chrgtxandistTotal);
}
