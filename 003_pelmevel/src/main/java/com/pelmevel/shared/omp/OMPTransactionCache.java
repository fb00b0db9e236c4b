package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCTransactionCache;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Cache of objects read within a transaction.
 */
public interface OMPTransactionCache extends YFCTransactionCache {

    /**
     * The key and the order number are alternative identifiers; repeat reads within a transaction
     * can come from this cache.
     */
    public YFS_Order_Header getOrderHeader(YFSContext context, String orderHeaderKey, String enterpriseCode,
             String documentType, String orderNo, String attributePreferenceKey
);
    
    /**
     * Parameter order differs from the form above (orderNo comes before enterpriseCode), so check
     * positions when switching overloads.
     */
    public YFS_Order_Header getOrderHeader(YFSContext context, String orderHeaderKey, String orderNo,
            String enterpriseCode, String documentType, String attributePreferenceKey, boolean readFromOSH
);
    
    /**
     * The optimizer can limit which columns are read.
     */
    public YFS_Order_Header getOrderHeader(YFSContext context, String orderHeaderKey, String orderNo, String enterpriseCode,
            String documentType, String attributePreferenceKey, boolean readFromOSH, OMPOrderDetailOptimizer orderDetailOptimizer
);

    /** @return first matching line discovered within a transaction. */
    public YFS_Order_Line findLineInReadOrders(YFSContext context, String orderHeaderKey, long primeLineNo, long subLineNo,
          String orderLineKey
);

    /**
     *
     * @param orderNo
     * @param orderHeaderKey
     * @param releaseNo
     * @param orderReleaseKey
     * @return the order release.
     */
    public YFS_Order_Release getOrderRelease(YFSContext context, String orderNo, String orderHeaderKey, 
          long releaseNo, String orderReleaseKey
);

    /**
     *
     * @param orderNo
     * @param orderHeaderKey
     * @param orderReleaseKey
     * @return the order release.
     */
    public YFS_Order_Release getOrderRelease(YFSContext context, String orderNo, String orderHeaderKey,
            String orderReleaseKey
);

    /**
     *
     * @param enterpriseCode
     * @param receiptNo
     * @param receiptHdrKey
     * @return the receipt header
     */
    public YFS_Receipt_Header getReceiptHeader(YFSContext context, String enterpriseCode, String receiptNo,
            String receiptHdrKey, String tmpl
);

    /**
     *
     * @param enterpriseCode
     * @param receiptNo
     * @param receiptHdrKey
     * @return the receipt header
     */
    public YFS_Receipt_Header getReceiptHeader(YFSContext context, String enterpriseCode, String buyerOrgCode,
            String receiptNo, String receiptHdrKey, boolean ignoreCache
);

    /**
     *
     * @param collectionCriteria
     * @return the receiving preference object
     */
    public YFS_Receiving_Preference getReceivingPreference(YFSContext context, Map collectionCriteria
);

    /** Finds the nodes surrounding the given address. */
    @Deprecated
    public abstract void getSurroundingNodes(YFSContext context, Collection foundNodeList, Collection parentWarehouses,
            YFS_Person_Info personInfo, double maxAddiDistance, String enterpriseKey);

    /**
     * @param foundNodeList0
     * @param foundNodeList1
     * @param personInfo
     * @param maxAddiDistance
     * @param enterpriseKey
     * @param skills
     */
    public abstract void getSurroundingNodes(YFSContext context, Collection foundNodeList0,
            Collection foundNodeList1, YFS_Person_Info personInfo, double maxAddiDistance, String enterpriseKey,
            String skills
);

    /** Get a transaction singleton.
     *
     * @param singletonClass The class of the transaction singleton.
     *
     * @return The transaction singleton.
     */
    public <T extends OMPTransactionSingleton> T getTransactionSingleton(Class<T> singletonClass);

    /** Register a transaction singleton.
    *
    * @param singletonClass The transaction singleton class to register.
    * @param singleton The transaction singleton object to register.
    */
    public void registerTransactionSingleton(Class<? extends OMPTransactionSingleton> singletonClass, OMPTransactionSingleton singleton
);

    /** Remove a registered transaction singleton.
    *
    * @param singletonClass The transaction singleton class to unregister.
    */
    public void removeTransactionSingleton(Class<? extends OMPTransactionSingleton> singletonClass);
 
    /** remove all registered transaction singletons */
    public void removeTransactionSingletons();  

    /**
     * @param orderHeader
     * @return the validation address for the order header
     */
    public YFS_Person_Info getValidationAddress(
            YFS_Order_Header orderHeader
);

    public List getChargeNameList(YFSContext oEnv, String sDocumentType, String sEnterpriseCode);

    public List getChargeCategoryList(YFSContext oEnv, String sDocumentType, String sEnterpriseCode);

    /**
     * Drops the object cached under the table code and key.
     */
    public void clear(String sTableCode, String sKey);
}
