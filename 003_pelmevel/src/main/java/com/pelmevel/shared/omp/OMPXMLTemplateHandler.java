/*
 * Caches API template holders for the span of one transaction. getInstance looks up the
 * transaction cache from OMPFactory, and the first call creates a handler and registers it there,
 * so later calls in the same transaction share one handler and its map. getApiTemplateHolder
 * builds a comma-joined key from API name, enterprise key and document type, and builds an
 * OMPApiTemplateHolder only on a cache miss. getApiTemplateDocument asks that holder for its
 * template document.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.HashMap;
import java.util.Map;

public class OMPXMLTemplateHandler
    implements OMPTransactionSingleton
{

    /**
     * Singleton method to provide instances of OMPXMLTemplateHandler
     * The first invocation of this method in a transaction will create the instance
     * @param oEnv
     * @return the transaction's OMPXMLTemplateHandler
     */
    public static OMPXMLTemplateHandler getInstance(YFSContext oEnv)
    {
        OMPTransactionCache oTxCache = OMPFactory.getCache(oEnv);
        OMPTransactionSingleton oSingleton = oTxCache.getTransactionSingleton(OMPXMLTemplateHandler.class);
        // On a miss the new handler is registered under its class, so the next getInstance call in
        // this transaction finds it instead of building another.
        if (oSingleton == null)
        {
            oSingleton = new OMPXMLTemplateHandler(oEnv);
            oTxCache.registerTransactionSingleton(OMPXMLTemplateHandler.class, oSingleton);
        }
        return (OMPXMLTemplateHandler) oSingleton;
    }

    /**
     * Private so handlers are only made through getInstance, which ties each one to a transaction
     * cache.
     */
    private OMPXMLTemplateHandler(YFSContext oEnv)
    {
        this.oEnv = oEnv;
        mOrderLineHandler = new HashMap<>();
    }

    public OMPApiTemplateHolder getApiTemplateHolder(String strApiName, String strEnterpriseKey, String strDocumentType)
    {

    	StringBuilder key = new StringBuilder();
    	// Example: API "getOrderList", enterprise "E1", type "0001" gives key
    	// "getOrderList,E1,0001"; StringBuilder writes a null part as "null", so null and the
    	// literal "null" share one key.
    	key.append(strApiName).append(",").append(strEnterpriseKey)
    	.append(",").append(strDocumentType);
    	String strKey = key.toString();
        OMPApiTemplateHolder oAPIHolder = mOrderLineHandler.get(strKey);
        if (oAPIHolder == null)
        {
            oAPIHolder = new OMPApiTemplateHolder(oEnv, strApiName, strEnterpriseKey, strDocumentType);
            mOrderLineHandler.put(strKey, oAPIHolder);
        }

        return oAPIHolder;
    }

    /**
     * Method getApiTemplateDocument
     *
     * @param strApiName       a String
     * @param strEnterpriseKey a String
     * @param strDocumentType  a String
     *
     * @return a YFCDocument
     */
    public YFCDocument getApiTemplateDocument(String strApiName, String strEnterpriseKey, String strDocumentType)
    {
        OMPApiTemplateHolder oAPIHolder = getApiTemplateHolder(strApiName, strEnterpriseKey, strDocumentType);
        if (oAPIHolder != null)
        {
            return oAPIHolder.getTemplateDocument();
        }

        return null;
    }

    /**
     * Keyed by the comma-joined API, enterprise and document type string; filled lazily and held
     * as long as this handler stays in the transaction cache.
     */
    private Map<String, OMPApiTemplateHolder> mOrderLineHandler;
    private YFSContext oEnv;
}
