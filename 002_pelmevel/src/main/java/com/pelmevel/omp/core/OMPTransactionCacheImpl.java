/*
 * Per-transaction cache for order headers, order releases, receipt headers, receiving preferences,
 * validation addresses and transaction singletons, built on the inherited entity maps that are
 * keyed first by table code and then by record key. Each getter searches its map first: by primary
 * key when one is given, otherwise by a linear scan on business fields. Only on a miss does it
 * read the database, trying the live table before the history table for order and receipt headers,
 * with locking chosen from a select method or a flag. Results are stored back under their real
 * primary key, so a later lookup by key hits even if the first one came by order number or ship
 * advice number. Order release lookups go through getOrderHeader, so each release is taken from,
 * and linked to, the cached header.
 */
package com.pelmevel.omp.core;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.participant.OMPGetSurroundingNodeList;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.rtam.OMPInventoryAlertTransactionCacheManagerImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_PreferenceDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.omp.OMPInventoryAlertTransactionCache;
import com.pelmevel.shared.omp.OMPOrderDetailOptimizer;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.omp.OMPTransactionSingleton;
import com.pelmevel.shared.omp.struct.OMPReceiptLockStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyCacheContainer;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;
import com.pelmevel.ysc.util.YSCQueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Inherits the keyed maps (getEntityMap, addObjectToCache, getObjectFromCache, clear). It adds
 * maps named by a table code plus the suffix LOCK, a map named ValidationAddress, and the map
 * named by OMP_TRANSACTION_SINGLETON next to the per-table maps.
 */
public class OMPTransactionCacheImpl extends YFCTransactionCacheImpl implements OMPTransactionCache {
    /**
     * Shared logger for all instances; verbose and debug output is mostly guarded by level checks
     * before strings are built.
     */
    private static YFCLogCategory cat =
        YFCLogCategory.instance(OMPTransactionCacheImpl.class);
    
    /**
     * Constant Map key for storing instance of class which implement OMPTransactionSingleton into
     * cache.
     */
    private static final String OMP_TRANSACTION_SINGLETON = "OMP_TRANSACTION_SINGLETON";
    
    /**
     * Interface entry point that never applies pending changes and passes no optimizer, so the
     * header is read by getDefaultOrderHeaderObject on a cache miss.
     */
    @Override
    public YFS_Order_Header getOrderHeader(YFSContext oEnv,
        String sKey,
        String sEnterpriseCode,
        String sOrderNo,
        String sDocumentType,
        String sSelectMethod) {
    	return getOrderHeader(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, sSelectMethod, false);
    }
    
    /**
     * Passes a null optimizer, which makes getOrderHeaderObject fall back to the default database
     * read.
     */
    public YFS_Order_Header getOrderHeader(YFSContext oEnv,
            String sKey,
            String sEnterpriseCode,
            String sOrderNo,
            String sDocumentType,
            String sSelectMethod, boolean withPendingChanges) {
    	return getOrderHeader(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, sSelectMethod, withPendingChanges, null);
    }

    /**
     * Returns a cached header at once when one matches, whatever withPendingChanges says. The lock
     * selection, the database read, caching and the pending-change handling below run only on a
     * miss.
     */
    public YFS_Order_Header getOrderHeader(YFSContext oEnv,
        String sKey,
        String sEnterpriseCode,
        String sOrderNo,
        String sDocumentType,
        String sSelectMethod, boolean withPendingChanges, OMPOrderDetailOptimizer oOpt) {
        YFS_Order_Header oOrderHeader = getOrderHeaderFromCache(sKey,
            sEnterpriseCode,
            sOrderNo,
            sDocumentType);

        if (oOrderHeader == null) {
            // A null select method takes the transaction-wide default from the YSCFactory cache,
            // so callers that pass null still follow the transaction's locking setting.
            if (sSelectMethod == null)
                sSelectMethod = YSCFactory.getCache(oEnv)
                    .getTransactionSelectMethod();
            
            // Each flag is tested separately. "NO_WAIT" gives lock=true, wait=false; "NO_LOCK"
            // gives lock=false, wait=true, and getDefaultOrderHeaderObject ignores wait when lock
            // is false; any other value, such as "WAIT", gives lock=true, wait=true.
            boolean lock = !YFCCommon.equals(sSelectMethod, "NO_LOCK");
            boolean bWait =
                !YFCCommon.equals(sSelectMethod, "NO_WAIT");

            if (cat.isVerboseEnabled())
                cat.verbose("order header will be selected with lock: " + lock +
                    " and wait: " + bWait);

            // The optimizer path is used only when oOpt is non-void and enabled; otherwise the
            // live table and then the history table are read with the chosen lock mode.
            oOrderHeader = getOrderHeaderObject(oEnv,
                    sKey,
                    sEnterpriseCode,
                    sOrderNo,
                    sDocumentType,
                    lock,
                    bWait,
                    oOpt);
            // A lookup by order number arrives with a void sKey, so the header is cached under its
            // real key; later calls by key then hit the map directly. A null result is still
            // passed to addObjectToCache under the given key.
            if(oOrderHeader != null){
            	sKey = oOrderHeader.getOrder_Header_Key();
            }
            addObjectToCache(YFS_Order_Header.getTableCode(), sKey, oOrderHeader);
    		cat.debug("*********** adding OH to TDC **************" );      
    		if (cat.isDebugEnabled()) {
    		cat.debug("sKey: "+sKey+" oOrderHeader: "+oOrderHeader );
    		}
    		cat.debug("*********** adding OH to TDC **************" );

            // Marks the header so that its pending changes are not ignored; this is set on every
            // header found when withPendingChanges is true, before checking whether any pending
            // change exists.
            if(oOrderHeader != null && withPendingChanges) {
            	oOrderHeader.setIgnore_Pending_Changse("N");
            }

            if(oOrderHeader != null && withPendingChanges && oOrderHeader.isPendingChangeOnOrder()) {
    		   //  Modify call in order provided that a Pending Change exists
    			String sAPIName = "getOrderDetails";
    			// The current API name is read only up to the first colon; for example
    			// "changeOrder:extra" yields "changeOrder". With no current API the template of
    			// getOrderDetails is used.
    			if(!YFCCommon.isVoid(YFCLogRegistry.getCurrentApi()))
    			{
    				StringTokenizer oTekenizer = new StringTokenizer(YFCLogRegistry.getCurrentApi(), ":");
    				sAPIName = oTekenizer.nextToken();
    			}

    			YFCElement eTemplate = YFSOrderDetail_New.getTemplateDocumentRootNode(oEnv,null,sAPIName,oOrderHeader);
    			// An OldOrder snapshot is built only when the API's template has an OldOrder
    			// child. It is built and stored on the header before changeOrderPending is called,
    			// so it reflects the order as read from the database.
    			if(eTemplate != null && eTemplate.getChildElement("OldOrder") != null)
    			{
    				YFCDocument eOldOrder = YFCDocument.createDocument();
    				YFCElement e = YFSOrderDetail_New.getOrderDetailElement(oEnv,oOrderHeader,eTemplate.getChildElement("OldOrder"),eOldOrder,"OldOrder");
    				eOldOrder.appendChild(e);
            		oOrderHeader.setOldOrderXML(eOldOrder);
            	}
    			// Runs only when the header reports a pending change, after the snapshot step
    			// above.
    			YFSManageOrder.changeOrderPending(oEnv, oOrderHeader);
    		}
        }

        return oOrderHeader;
    }

   /**
    * Retrieve Order Release from the cache, or from the database if it is not cached.
    *
    * @param  oEnv             the context
    * @param  sKey             the order release key
    * @param  sOrderHeaderKey  the order header key, used when no release key is given
    * @param  iReleaseNo       the release number, used when no release key is given
    * @param  sSelectMethod    the select method (WAIT, NO_WAIT or none)
    *
    * @return  the order release, or null if not found
    */
    @Override
    public YFS_Order_Release getOrderRelease(YFSContext oEnv,
        String sKey,
        String sOrderHeaderKey,
        long iReleaseNo,
        String sSelectMethod) {
        // With a key the map is looked up directly. Without one, cached releases are scanned for
        // the same header key and release number.
        YFS_Order_Release oOrderRelease = getOrderReleaseFromCache(sKey,
            sOrderHeaderKey,
            iReleaseNo);

        if (oOrderRelease == null) {
            // When no release key is given, a keyless query on ORDER_HEADER_KEY and RELEASE_NO
            // finds the key first, so the following select can use the primary key and take a row
            // lock.
            if (YFCCommon.isVoid(sKey)) {
                PLTQueryBuilder qry = new PLTQueryBuilder();
                qry.appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
                qry.appendAND().appendLong("RELEASE_NO", "=", iReleaseNo);
                YFS_Order_Release oTmpHdr = YFS_Order_ReleaseDBHome.getInstance().selectWithWhere(oEnv, qry);
                if (oTmpHdr != null)
                    sKey = oTmpHdr.getOrder_Release_Key();
            }
            // Unlike getOrderHeader, only the exact values "WAIT" and "NO_WAIT" lock here; null or
            // any other value reads without a lock.
            if (YFCCommon.equals("WAIT", sSelectMethod))
              oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
            else if (YFCCommon.equals("NO_WAIT", sSelectMethod))
              oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
            else
              oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPK(oEnv, sKey);
            // A release that cannot be found returns null and leaves the cache untouched.
            if (oOrderRelease == null)
              return oOrderRelease;

            // The owning header is fetched through the cache with the same select method, so it is
            // locked the same way and shared with other callers in this transaction.
            YFS_Order_Header oOrderHeader = getOrderHeader(oEnv,
                oOrderRelease.getOrder_Header_Key(),
                null,
                null,
                null,
                sSelectMethod);
            // The release returned is the one the header gives back for this key, not the row
            // selected above. The selected row supplies the header key and, when requested, the
            // lock.
            oOrderRelease = oOrderHeader.getOrderRelease(oEnv, sKey, 0L);
            oOrderRelease.setOrderHeader(oOrderHeader);

            // Cached under the release key only. A later lookup by header key and release number
            // finds it through the scan in getOrderReleaseFromCache.
            addObjectToCache(YFS_Order_Release.getTableCode(), sKey, oOrderRelease);
        }

        return oOrderRelease;
    }
    
    /**
     * Retrieve Order Release by ship advice number from the cache, or from the database if it is not cached.
     *
     * @param  oEnv           the context
     * @param  sShipAdviceNo  the ship advice number
     * @param  sShipNode      the ship node, optional
     * @param  sSelectMethod  the select method (WAIT, NO_WAIT or none)
     *
     * @return  the order release, or null if not found
    */
    public YFS_Order_Release getOrderRelease(YFSContext oEnv,
        	String sShipAdviceNo,
        	String sShipNode,
        	String sSelectMethod) {
    	// sKey stays null when the query finds no release, or when
    	// getReleaseForShipmentInFoundList picks none.
    	String sKey = null;
        YFS_Order_Release oOrderRelease = getOrderReleaseFromCache(sShipAdviceNo,
        		sShipNode);

        if (oOrderRelease == null) {
        	// The ship node filter is added only when a node is given; without it, every release
        	// carrying this ship advice number is listed.
        	PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("SHIP_ADVICE_NO", "=", sShipAdviceNo);

            if (!YFCCommon.isVoid(sShipNode)) {
            	qry.appendAND().appendString("SHIPNODE_KEY", "=", sShipNode);
            }
            YFS_Order_Release oTmp = null;
            // Every matching row is listed with no upper limit, because the same ship advice
            // number can appear on several releases.
            List colFoundRelease = YFS_Order_ReleaseDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
            // Two or more hits are narrowed to the single release still open for shipment; that
            // step throws if more than one qualifies and returns null if none does.
            if (colFoundRelease.size()>1){
                  oTmp = getReleaseForShipmentInFoundList(colFoundRelease);
            }
            else if (colFoundRelease.size()==1){
                  oTmp = (YFS_Order_Release)colFoundRelease.get(0);
                }	
            if (oTmp != null) {
                sKey = oTmp.getOrder_Release_Key();
            }
            // Same locking rule as the other getOrderRelease: "WAIT" locks and waits, "NO_WAIT"
            // locks without waiting, anything else reads plainly.
            if (YFCCommon.equals("WAIT", sSelectMethod)) {
                oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
            }
            else if (YFCCommon.equals("NO_WAIT", sSelectMethod)) {
                oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
            }
            else {
               oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPK(oEnv, sKey);
            }
            if (oOrderRelease == null) {
            	return oOrderRelease;
            }

            // Loads or reuses the cached owning header with the same select method, so release and
            // header share one transaction view.
            YFS_Order_Header oOrderHeader = getOrderHeader(oEnv,
            		oOrderRelease.getOrder_Header_Key(),
            		null,
            		null,
            		null,
            		sSelectMethod);
            // Replaces the selected row with the header's own release object and links it back to
            // the header before caching.
            oOrderRelease = oOrderHeader.getOrderRelease(oEnv, sKey, 0L);
            oOrderRelease.setOrderHeader(oOrderHeader);

            // Cached under the release key, so later calls by key or by ship advice number both
            // hit this entry.
            addObjectToCache(YFS_Order_Release.getTableCode(), sKey, oOrderRelease);
        }

        return oOrderRelease;
    }

    /**
     * Find Order Line from Orders Cached in Order Header Cache
     *
     * @param  oEnv         the context
     * @param  sKey         the order line key
     * @param  lPrimeLine   the prime line number
     * @param  lSubLine     the sub line number
     * @param  sHeaderKey   the order header key, optional
     *
     * @return  the order line, or null if not found
     */
    @Override
    public YFS_Order_Line findLineInReadOrders(YFSContext oEnv,
        String sKey,
        long lPrimeLine,
        long lSubLine,
        String sHeaderKey) {
        // Searches only headers already held in the order header map; with neither a header key
        // nor a line key given, nothing is searched and null is returned.
        YFS_Order_Header oOrderHeader = null;
        YFS_Order_Line oOrderLine = null;

        Map entityMap = getEntityMap(YFS_Order_Header.getTableCode());
        if (entityMap != null) {
            // With a header key, only that header is asked for the line, using key, prime line and
            // sub line as the header decides.
            if (!YFCCommon.isVoid(sHeaderKey)) {
                Iterator itr = entityMap.values().iterator();

                while (itr.hasNext()) {
                    oOrderHeader = (YFS_Order_Header) itr.next();
                    if ((oOrderHeader != null)
                        && YFCCommon.equals(oOrderHeader.getOrder_Header_Key(), sHeaderKey)) {
                        oOrderLine = oOrderHeader.getOrderLine(oEnv, sKey, lPrimeLine, lSubLine);
                        // Stops at the matching header even when it has no such line, so null is
                        // returned without checking other headers.
                        break;
                    }
                }
            } else if (!YFCCommon.isVoid(sKey)) {
                // Without a header key, each cached header is asked in map iteration order, and
                // the first non-null line is returned.
                Iterator itr = entityMap.values().iterator();

                while (itr.hasNext()) {
                	oOrderHeader = (YFS_Order_Header) itr.next();
                	if (oOrderHeader != null) {
   						oOrderLine = oOrderHeader.getOrderLine(oEnv, sKey, lPrimeLine, lSubLine);
                        if (oOrderLine != null) {
                            break;
                        }
                    }
                }
            }
        }

        return oOrderLine;
    }

    private YFS_Order_Header getOrderHeaderFromCache(String sIdentifier,
        String sEnterpriseCode,
        String sOrderNo,
        String sDocumentType) {
        YFS_Order_Header oOrderHeader = null;

        // Returns null when no order header has been cached yet in this transaction.
        Map entityMap = getEntityMap(YFS_Order_Header.getTableCode());
        if (entityMap == null) {
            return null;
        }
        // A key lookup is a plain map get. With no key, the first cached header whose order number
        // matches and whose enterprise key equals sEnterpriseCode is returned, in map iteration
        // order.
        if (!YFCCommon.isVoid(sIdentifier)) {
            oOrderHeader = (YFS_Order_Header) entityMap.get(sIdentifier);
        } else {
            Iterator itr = entityMap.values().iterator();

            while (itr.hasNext()) {
                oOrderHeader = (YFS_Order_Header) itr.next();
                if ((oOrderHeader != null)
                    && YFCCommon.equals(oOrderHeader.getOrder_No(), sOrderNo)
                    && YFCCommon.equals(oOrderHeader.getEnterprise_Key(),
                        sEnterpriseCode)) {
                    // The document type is checked only when given. For example, order "100" in
                    // one enterprise with both a sales and a purchase document returns whichever
                    // the iteration meets first when no type is passed.
                    if (!YFCCommon.isVoid(sDocumentType)) {
                        if (YFCCommon.equals(oOrderHeader.getDocument_Type(), sDocumentType)) {
                            return oOrderHeader;
                        }
                    } else {
                        return oOrderHeader;
                    }
                }
            }
            return null;
        }

        return oOrderHeader;
    }

    /**
     * Public so other code can check the cache without a database read. It matches by key, or else
     * by header key plus exact release number.
     */
    public YFS_Order_Release getOrderReleaseFromCache(String sIdentifier,
        String sOrderHeaderKey,
        long iReleaseNo) {
        YFS_Order_Release oOrderRelease = null;

        // Returns null when no order release has been cached yet.
        Map entityMap = getEntityMap(YFS_Order_Release.getTableCode());
        if (entityMap == null) {
            return null;
        }
        if (!YFCCommon.isVoid(sIdentifier)) {
            oOrderRelease = (YFS_Order_Release) entityMap.get(sIdentifier);
        } else {
            Iterator itr = entityMap.values().iterator();

            while (itr.hasNext()) {
                oOrderRelease = (YFS_Order_Release) itr.next();
                // The release number is compared as a long, so release 0 and release 1 are
                // distinct entries for the same header.
                if ((oOrderRelease != null)
                    && YFCCommon.equals(oOrderRelease.getOrder_Header_Key(), sOrderHeaderKey)
                    && (oOrderRelease.getRelease_No() == iReleaseNo)) {
                    return oOrderRelease;
                }
            }
            return null;
        }

        return oOrderRelease;
    }

    private YFS_Order_Release getOrderReleaseFromCache(String sShipAdviceNo,
            String sShipNode) {
        YFS_Order_Release oOrderRelease = null;

        Map entityMap = getEntityMap(YFS_Order_Release.getTableCode());
        // Matching releases are collected rather than returned at once, because one ship advice
        // number can sit on several cached releases.
        List colFoundRelease = new ArrayList();
        if (entityMap == null) {
            return null;
        }
        
        Iterator itr = entityMap.values().iterator();

        while (itr.hasNext()) {
            oOrderRelease = (YFS_Order_Release) itr.next();
            if ((oOrderRelease != null)
                    && YFCCommon.equals(oOrderRelease.getShip_Advice_No(), sShipAdviceNo)) {
                // With a ship node given, only releases at that node count; with none, any node
                // matches.
                if (!YFCCommon.isVoid(sShipNode)) {
                    if (YFCCommon.equals(oOrderRelease.getShipnode_Key(), sShipNode))
                    	colFoundRelease.add(oOrderRelease);    
                } else {
                	colFoundRelease.add(oOrderRelease);
                }
            }
        }
        // The same narrowing rule as the database path applies, so a cache hit and a database read
        // pick the same release for the same set.
        if (colFoundRelease.size()>1){
            return getReleaseForShipmentInFoundList(colFoundRelease);
        } else if (colFoundRelease.size()==1){
                return (YFS_Order_Release)colFoundRelease.get(0);
            }
   
        return null;
    }
    
  /* Ship advice no is not unique, so from the releases found for it, returns the one that has
   * a status not above 3350. Throws an exception if more than one release qualifies.
   */
  private YFS_Order_Release getReleaseForShipmentInFoundList(List colFoundRelease) {

                // A release qualifies as soon as any one of its status rows meets the test; the
                // inner break adds it at most once.
                List colReleaseOKForShipment=new ArrayList();
                Iterator i = colFoundRelease.iterator();
                while (i.hasNext())  {
                YFS_Order_Release oRel=(YFS_Order_Release)i.next();
                List colRelStatus = oRel.getStatusCollection();
                Iterator j=colRelStatus.iterator();
                while (j.hasNext()){
                	YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)j.next();
					// Statuses are compared as strings. "3200" and "3350" qualify and "3700" does
					// not; a status with characters after "3350", such as "3350.01", compares
					// greater and does not qualify.
					if (oStatus.getStatus().compareTo("3350")<=0) {
                                                colReleaseOKForShipment.add(oRel);
                                                break;
                    	            }
                				}
                			}
      // The error reports the ship advice number of the first qualifying release, which all of
      // them share.
      if (colReleaseOKForShipment.size()>1){
            YFCException oEx = new YFCException("OMP75_10000");
            oEx.setAttribute("ShipAdviceNo",((YFS_Order_Release)colReleaseOKForShipment.get(0)).getShip_Advice_No());
            throw oEx;
            }
      else if (colReleaseOKForShipment.size()==1){
                return (YFS_Order_Release)colReleaseOKForShipment.get(0);
            }
	return null;
    }

    /**
     * Joins four values with "||", turning void values into empty text. For example, ("DEF",
     * "0001", null, "") gives "DEF||0001||||".
     */
    private String prepareKey(Object o1,
        Object o2,
        Object o3,
        Object o4) {
        // The separators are always written, so each value keeps its position even when earlier
        // ones are empty.
        StringBuffer sKey = new StringBuffer();

        if (!YFCCommon.isVoid(o1))
            sKey.append(o1);

        sKey.append("||");
        if (!YFCCommon.isVoid(o2))
            sKey.append(o2);

        sKey.append("||");
        if (!YFCCommon.isVoid(o3))
            sKey.append(o3);

        sKey.append("||");
        if (!YFCCommon.isVoid(o4))
            sKey.append(o4);

        return sKey.toString();
    }
    /**
     * Convenience overload that reads for update, so a miss goes through the lock extension point
     * and a waiting lock.
     */
    public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, String sReceiptHeaderKey,
            String sReceiptNo, String sReceivingNode, String sShipmentKey){
        return getReceiptHeader(oCtx, sReceiptHeaderKey,
            sReceiptNo, sReceivingNode, sShipmentKey, true);
    }

    /**
     * The cache map searched depends on forUpd. A header read without a lock sits only in the
     * plain map, so a later locked request misses and reads the database with a lock; a locked
     * read is cached in both maps.
     */
    @Override
    public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, String sReceiptHeaderKey,
        String sReceiptNo, String sReceivingNode, String sShipmentKey, boolean forUpd) {
        YFS_Receipt_Header oReceipt =
            getReceiptHeaderFromCache(sReceiptHeaderKey, sReceiptNo, sReceivingNode, sShipmentKey, forUpd);
        // Waiting is tied to locking: a locked read always waits and an unlocked read never does.
        boolean bWait = forUpd;
        if (YFCCommon.isVoid(oReceipt)) {
    	  if(cat.isVerboseEnabled())
    		cat.verbose("getReceiptHeader: forUpd :" + forUpd);
          // Before any receipt row is locked, the validateBeforeReceiptLockEP extensions receive
          // the lookup values and lock settings.
          if(forUpd) {	
        	//Pass in a new Structure which will be set based on the values getting passed into this class
        	//The EPs requiring access to receipt locking will get this structure.
        	OMPReceiptLockStruct struct = new OMPReceiptLockStruct();
        	struct.setNode(sReceivingNode);
        	struct.setReceiptHdrKey(sReceiptHeaderKey);
        	struct.setReceiptNo(sReceiptNo);
        	struct.setShipmentKey(sShipmentKey);
        	struct.setWait(bWait);
        	struct.setWithLock(forUpd);
        	YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        	epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.validateBeforeReceiptLockEP", struct);
    		cat.verbose("getReceiptHeader: After YDMOMPValidateBeforeLockReceiptEP EP");
          }
          
    	  //Remove the receipt header read entries of the current API from DSGApiEntityMap
          YSCDataAccessPolicyCacheContainer dsContainer =
        	  YSCDataAccessPolicyCacheContainer.getInstance(oCtx);
          Map DSGApiEntityMap =
              (Map) dsContainer.get("DSGApiEntityMap");

          if (!YFCObject.isNull(DSGApiEntityMap)) {
              // Only the API at the top of the current API stack has its entries cleared, and only
              // when such a stack exists.
              Stack oApiStack = YFCLogRegistry.getCurrentApiStack();
              if (!YFCCommon.isVoid(oApiStack) && !oApiStack.isEmpty()) {
            	  String sApiName = (String) oApiStack.peek();
            	  StringBuilder sb = new StringBuilder(30);
            	  // Keys have the form API||TABLE||READ for the live table and API||TABLE_H||READ
            	  // for the history table, such as "receiveOrder||<table code>||READ". Removing
            	  // them makes the access policy be applied again for the read below.
            	  String sKey = sb.append(sApiName).append(
            			  "||").append(
            					  YFS_Receipt_Header.getTableCode()).append(
            					  "||").append(
            					  "READ").toString();
                  StringBuilder histSb = new StringBuilder(30);
          		  String sHistKey = histSb.append(sApiName).append(
          				"||").append(
          				YFS_Receipt_Header.getTableCode()).append("_H").append(
        				  "||").append(
        				  "READ").toString();
      		  if(cat.isVerboseEnabled())
        		cat.verbose("getReceiptHeader: Key removed from " +
        				"DSGApiEntityMap is " + sKey);
            	  DSGApiEntityMap.remove(sKey);
            	  DSGApiEntityMap.remove(sHistKey);
              }
          }
          
          
    	  // Without a key, the receipt is found by receipt number and receiving node, plus the
    	  // shipment key when one is given, on the live table and then the history table.
    	  if(YFCCommon.isVoid(sReceiptHeaderKey)){
    		    YFCElement queryElem = YFCDocument.createDocument("Receipt").getDocumentElement();
  		        queryElem.setAttribute("ReceiptNo",sReceiptNo);
  			    queryElem.setAttribute("ReceivingNode",sReceivingNode);
  			    if (!YFCCommon.isVoid(sShipmentKey))
  				    queryElem.setAttribute("ShipmentKey",sShipmentKey);
  			    PLTQueryBuilder qry = new PLTQueryBuilder();
  			    // The where clause is built from the Receipt element by the DB home; the query
  			    // builder is cleared and rebuilt for the history table, since its clause comes
  			    // from a different home.
  			    qry.appendQueryBuilder(YFS_Receipt_HeaderDBHome.getInstance().getWhereClausePS(queryElem));
  			    oReceipt = YFS_Receipt_HeaderDBHome.getInstance().selectWithWhere(oCtx, qry, forUpd, bWait);
                        
  			    if(YFCCommon.isVoid(oReceipt))
  			    {
  			    	qry.clear();
  			    	qry.appendQueryBuilder(YFS_Receipt_Header_HDBHome.getInstance().getWhereClausePS(queryElem));
  				oReceipt = YFS_Receipt_Header_HDBHome.getInstance().selectWithWhere(oCtx, qry, forUpd, bWait);
  			    }
                        
    	  }
    	  else {
    		  // With a key, a locked read waits on the live table and then on the history table;
    		  // the history table is read only when the live row is missing.
    		  if (forUpd)
    			oReceipt = YFS_Receipt_HeaderDBHome.getInstance().selectWithPKForUpdWait(oCtx, sReceiptHeaderKey);
    		  else
        		oReceipt = YFS_Receipt_HeaderDBHome.getInstance().selectWithPK(oCtx, sReceiptHeaderKey);
                  
    		  if (YFCCommon.isVoid(oReceipt)) 
    		  {
    				if (forUpd)
    					oReceipt = YFS_Receipt_Header_HDBHome.getInstance().selectWithPKForUpdWait(oCtx, sReceiptHeaderKey);
    				else
    					oReceipt = YFS_Receipt_Header_HDBHome.getInstance().selectWithPK(oCtx, sReceiptHeaderKey);
    		  } 
    	  }  
          // The found receipt is cached under its real key, so a later lookup by key hits even
          // when this call used a receipt number.
          if (!YFCCommon.isVoid(oReceipt)) {
            sReceiptHeaderKey = oReceipt.getReceipt_Header_Key();
        	// Only locked reads enter the LOCK map, which getReceiptHeaderFromCache searches when
        	// forUpd is true.
        	if (forUpd)
        	  addObjectToCache(YFS_Receipt_Header.getTableCode() + "LOCK", sReceiptHeaderKey, oReceipt);
            addObjectToCache(YFS_Receipt_Header.getTableCode(), sReceiptHeaderKey, oReceipt);
        	
    		cat.debug("*********** adding ReceiptHeader to TransactionDataCache **************" );      
    		if (cat.isDebugEnabled()) {
    		  cat.debug("sReceiptHeaderKey: "+sReceiptHeaderKey+" oReceipt: "+oReceipt );
    		}
    		cat.debug("*********** adding ReceiptHeader to TransactionDataCache **************" );
          } else {
        	  cat.verbose("getReceiptHeader: oReceipt is Void. So removing" +
        	  		" entity from DSGApiEntityMap");
        	  // When no receipt is found on either table, the READ access policy state for the
        	  // receipt header entity is reset, after the history flag is set for its table code.
        	  YSCDataAccessPolicyUtil oPolicyUtil = YSCDataAccessPolicyUtil.getInstance(oCtx);
        	  oPolicyUtil.setIsHistory(YFS_Receipt_Header.getTableCode());
        	  EntityRepository repository = 
        		  (EntityRepository) YFCEntityRepositoryImpl.getInstance();
        	  Entity _Entity = repository.getEntityFromTableName(YFS_Receipt_Header.getTableCode());
        	  oPolicyUtil.resetAccessPolicyAppliedForEntity(oCtx,_Entity,
        			  "READ");
          }
        }
        
        

        return oReceipt;
    }


    /**
     * forUpd selects the LOCK map; an unlocked cached copy never satisfies a locked request.
     */
    private YFS_Receipt_Header getReceiptHeaderFromCache(String sReceiptHeaderKey,
        String sReceiptNo, String sReceivingNode, String sShipmentKey, boolean forUpd) {
        YFS_Receipt_Header oReceipt = null;

        Map oEntityMap = null;
        if (forUpd) {
          oEntityMap = getEntityMap(YFS_Receipt_Header.getTableCode()+"LOCK");
        } else {
          oEntityMap = getEntityMap(YFS_Receipt_Header.getTableCode());
        }
        if (YFCCommon.isVoid(oEntityMap)) {
            return null;
        }
        // A key lookup is a map get. Without a key, receipt number and receiving node must both
        // match, and the shipment key is compared only when one is given, so a void shipment key
        // matches any shipment.
        if (!YFCCommon.isVoid(sReceiptHeaderKey)) {
            oReceipt = (YFS_Receipt_Header) oEntityMap.get(sReceiptHeaderKey);
        } else {
            Iterator iterator = oEntityMap.values().iterator();

            while (iterator.hasNext()) {
                oReceipt = (YFS_Receipt_Header) iterator.next();
                if (!YFCCommon.isVoid(oReceipt)
                    && YFCCommon.equals(oReceipt.getReceipt_No(), sReceiptNo)
                    && YFCCommon.equals(oReceipt.getReceivingNode_Key(), sReceivingNode)
                    && (YFCCommon.isVoid(sShipmentKey)
                        || YFCCommon.equals(oReceipt.getShipment_Key(),
                            sShipmentKey))) {
                    return oReceipt;
                }
            }
            return null;
        }

        return oReceipt;
    }

    @Override
    public YFS_Receiving_Preference getReceivingPreference(YFSContext oCtx,
        Map oInMap) {
        /* The cache key is built from all the input attributes. If the preference is not in the cache,
         * the matching preferences are read from the DB, where each optional attribute may also be blank,
         * and the best match is picked by sorting on the criteria.
         */
        
        String sKey1 =
            prepareKey(oInMap.get("EnterpriseCode"),
                oInMap.get("DocumentType"),
                oInMap.get("LineType"),
                oInMap.get("VendorClassification"));
        // sKey2 continues the key with seller, buyer, customer classification and item id, in that
        // order.
        String sKey2 =
            prepareKey(oInMap.get("SellerOrganizationCode"),
                oInMap.get("BuyerOrganizationCode"),
                oInMap.get("CustomerClassification"),
                oInMap.get("ItemID"));
        String sKey3 =
            prepareKey(oInMap.get("ItemClassification"),
			"",
			"",
			"");

        // The three parts are concatenated with no separator between them. For example, ("E", "D",
        // "L", "V"), ("S", "B", "C", "I") and ("K") give "E||D||L||VS||B||C||IK||||||".
        String sKey = sKey1 + sKey2 + sKey3;

        // A hit returns the preference picked earlier in this transaction for the same inputs,
        // including a default one built below.
        YFS_Receiving_Preference oRcvngPref =
            (YFS_Receiving_Preference) getObjectFromCache(YFS_Receiving_Preference.getTableCode(),
                sKey);

        if (!YFCCommon.isVoid(oRcvngPref)) {
        	return oRcvngPref;
        }

        // Enterprise and document type must match exactly; each other attribute matches either the
        // given value or a blank.
        PLTQueryBuilder qry =
            getReceivingPreferenceWhereClause(oInMap);
        List oPreferenceDBList =
            YFS_Receiving_PreferenceDBHome.getInstance().listWithWhere(oCtx, qry, Integer.MAX_VALUE);

        //if preference is not found, add default values to the cache.
        if(oPreferenceDBList.size()==0){
            // With no database match, an in-memory preference is built with QC and case content
            // entry set to "N" and over-receipt percentage 0.0, carrying the input attributes.
            cat.debug("################## Getting default Receiving Preference ##################### ");
        	oRcvngPref = YFS_Receiving_Preference.newInstance(oCtx);
        	oRcvngPref.setQC_Required("N");
        	oRcvngPref.setCase_Content_Entry_Required("N");
        	oRcvngPref.setOver_Receipt_Percentage(0.0);
        	oRcvngPref.setEnterprise_Org_Code((String)oInMap.get("EnterpriseCode"));
        	oRcvngPref.setDocument_Type((String)oInMap.get("DocumentType"));
        	oRcvngPref.setLine_Type((String)oInMap.get("LineType"));
        	oRcvngPref.setVendor_Classification((String)oInMap.get("VendorClassification"));
        	oRcvngPref.setSeller_Organization_Code((String)oInMap.get("SellerOrganizationCode"));
        	oRcvngPref.setBuyer_Organization_Code((String)oInMap.get("BuyerOrganizationCode"));
        	oRcvngPref.setCustomer_Classification((String)oInMap.get("CustomerClassification"));
        	oRcvngPref.setItem_Id((String)oInMap.get("ItemID"));
        	oRcvngPref.setItem_Classification((String)oInMap.get("ItemClassification"));
        	// The default is cached under the same key, so repeat calls in the transaction reuse
        	// it without querying again.
        	addObjectToCache(YFS_Receiving_Preference.getTableCode(), sKey,oRcvngPref);
            return oRcvngPref;
        }
        
        // A single match is used directly, without ranking.
        if(oPreferenceDBList.size()==1){
        	oRcvngPref=(YFS_Receiving_Preference)oPreferenceDBList.get(0);
        }
        else{
        	// With several matches the list is ranked on the seven criteria, and the first entry
        	// of the sorted list is taken as the best match.
        	List oCriteriaList = getReceivingPreferenceCriteriaList(oInMap);
        	YCPBestMatch oBestMatch = new YCPBestMatch();
        	List oSortedList = oBestMatch.getSortedListForBestMatchCriteria(oPreferenceDBList,oCriteriaList);
        	oRcvngPref=(YFS_Receiving_Preference)oSortedList.get(0);
        }
        if (cat.isDebugEnabled()) {
          cat.debug("#### BestMatched Line Key : "+ oRcvngPref.getReceiving_Preference_Key() );
        }

        //code to add to the cache only.. the bestMatched preference
        addObjectToCache(YFS_Receiving_Preference.getTableCode(), sKey,oRcvngPref);
        return oRcvngPref;
    }
    
    /**
     * Each optional attribute becomes "(COLUMN = value OR COLUMN = ' ')". A void input becomes a
     * blank on both sides, so only rows with a blank in that column match.
     */
    private PLTQueryBuilder getReceivingPreferenceWhereClause(Map oInMap){
    	PLTQueryBuilder qry = new PLTQueryBuilder();
        // Enterprise and document type are taken from the map as given, without the blank
        // alternative.
        qry.appendOpenParenthesis().appendString("ENTERPRISE_ORG_CODE",
            "=",
            (String)oInMap.get("EnterpriseCode")).appendCloseParenthesis();
        qry.appendAND().appendOpenParenthesis().appendString("DOCUMENT_TYPE",
            "=",
            (String)oInMap.get("DocumentType")).appendCloseParenthesis();
        String sValue=null;
        // sValue is reused: each assignment inside the ternary reads the next attribute from the
        // map before the void check.
        qry.appendAND().appendOpenParenthesis().appendString("LINE_TYPE",
            "=",
            YFCCommon.isVoid(sValue=(String)oInMap.get("LineType"))?" ":sValue);
        qry.appendOR().appendString("LINE_TYPE",
                "=",
                " ").appendCloseParenthesis();
        qry.appendAND().appendOpenParenthesis().appendString("VENDOR_CLASSIFICATION",
            "=",
            YFCCommon.isVoid(sValue=(String)oInMap.get("VendorClassification"))?" ":sValue);
        qry.appendOR().appendString("VENDOR_CLASSIFICATION",
            "=",
            " ").appendCloseParenthesis();
        qry.appendAND().appendOpenParenthesis().appendString("SELLER_ORGANIZATION_CODE",
            "=",
            YFCCommon.isVoid(sValue=(String)oInMap.get("SellerOrganizationCode"))?" ":sValue);
        qry.appendOR().appendString("SELLER_ORGANIZATION_CODE",
            "=",
            " ").appendCloseParenthesis();
        qry.appendAND().appendOpenParenthesis().appendString("CUSTOMER_CLASSIFICATION",
            "=",
            YFCCommon.isVoid(sValue=(String)oInMap.get("CustomerClassification"))?" ":sValue);
        qry.appendOR().appendString("CUSTOMER_CLASSIFICATION",
            "=",
            " ").appendCloseParenthesis();
        qry.appendAND().appendOpenParenthesis().appendString("BUYER_ORGANIZATION_CODE",
            "=",
            YFCCommon.isVoid(sValue=(String)oInMap.get("BuyerOrganizationCode"))?" ":sValue);
        // Buyer organization alone uses makeEqSpaceOrIsNullQB for its blank alternative instead of
        // a plain comparison with a blank.
        qry.appendOR().appendQueryBuilder(YSCExecuteSqlUtil.makeEqSpaceOrIsNullQB("BUYER_ORGANIZATION_CODE")).appendCloseParenthesis();        
        qry.appendAND().appendOpenParenthesis().appendString("ITEM_ID",
            "=",
            YFCCommon.isVoid(sValue=(String)oInMap.get("ItemID"))?" ":sValue);
        qry.appendOR().appendString("ITEM_ID",
            "=",
            " ").appendCloseParenthesis();
        qry.appendAND().appendOpenParenthesis().appendString("ITEM_CLASSIFICATION",
            "=",
            YFCCommon.isVoid(sValue=(String)oInMap.get("ItemClassification"))?" ":sValue);
        qry.appendOR().appendString("ITEM_CLASSIFICATION",
            "=",
            " ").appendCloseParenthesis();
    return qry;
    }
    
    /*Create the criteria for the sort operation. These are in order of priority.
     * The attributes are.
     * 	1.LineType
     * 	2.ItemID
     * 	3.ItemClassification
     *  4.Buyer Org Code
     * 	5.Customer Classification
     * 	6.Seller Org Code
     * 	7.Vendor Classification
     */
    private List getReceivingPreferenceCriteriaList(Map oInMap){
    	// Each criterion lists the given value, when not void, before the blank, mirroring the
    	// value-or-blank alternatives in the where clause.
    	List oCriteriaList = new ArrayList();
    	YCPBestMatchCriteria oLineTypeCriteria = new YCPBestMatchCriteria();
		oLineTypeCriteria.setAttributePriority(1);//Highest priority
		oLineTypeCriteria.setAttributeName("LineType");
		// A void input adds only the blank, so that criterion then lists one possible value.
		if (!YFCCommon.isVoid(oInMap.get("LineType")))		
			oLineTypeCriteria.appendPossibleValues((String)oInMap.get("LineType"));
		oLineTypeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oLineTypeCriteria);    	

		YCPBestMatchCriteria oItemIdCriteria = new YCPBestMatchCriteria();
		oItemIdCriteria.setAttributePriority(2);
		oItemIdCriteria.setAttributeName("ItemID");
		if (!YFCCommon.isVoid(oInMap.get("ItemID")))		
				oItemIdCriteria.appendPossibleValues((String)oInMap.get("ItemID"));
		oItemIdCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oItemIdCriteria);

		YCPBestMatchCriteria oItemClassificationCriteria = new YCPBestMatchCriteria();
		oItemClassificationCriteria.setAttributePriority(3);
		oItemClassificationCriteria.setAttributeName("ItemClassification");
		if (!YFCCommon.isVoid(oInMap.get("ItemClassification")))		
				oItemClassificationCriteria.appendPossibleValues((String)oInMap.get("ItemClassification"));
		oItemClassificationCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oItemClassificationCriteria);								

		YCPBestMatchCriteria oBuyerOrgCodeCriteria = new YCPBestMatchCriteria();
		oBuyerOrgCodeCriteria.setAttributePriority(4);
		oBuyerOrgCodeCriteria.setAttributeName("BuyerOrganizationCode");
		if (!YFCCommon.isVoid(oInMap.get("BuyerOrganizationCode")))		
				oBuyerOrgCodeCriteria.appendPossibleValues((String)oInMap.get("BuyerOrganizationCode"));
		oBuyerOrgCodeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oBuyerOrgCodeCriteria);	

		YCPBestMatchCriteria oCustomerClassificationCriteria = new YCPBestMatchCriteria();
		oCustomerClassificationCriteria.setAttributePriority(5);
		oCustomerClassificationCriteria.setAttributeName("CustomerClassification");
		if (!YFCCommon.isVoid(oInMap.get("CustomerClassification")))		
				oCustomerClassificationCriteria.appendPossibleValues((String)oInMap.get("CustomerClassification"));
		oCustomerClassificationCriteria.appendPossibleValues(" ");	//Lowest priority
		oCriteriaList.add(oCustomerClassificationCriteria);

		YCPBestMatchCriteria oSellerOrgCodeCriteria = new YCPBestMatchCriteria();
		oSellerOrgCodeCriteria.setAttributePriority(6);
		oSellerOrgCodeCriteria.setAttributeName("SellerOrganizationCode");
		if (!YFCCommon.isVoid(oInMap.get("SellerOrganizationCode")))		
				oSellerOrgCodeCriteria.appendPossibleValues((String)oInMap.get("SellerOrganizationCode"));
		oSellerOrgCodeCriteria.appendPossibleValues(" ");	//Lowest priority
		oCriteriaList.add(oSellerOrgCodeCriteria);

		YCPBestMatchCriteria oVendorClassificationCriteria = new YCPBestMatchCriteria();
		oVendorClassificationCriteria.setAttributePriority(7);
		oVendorClassificationCriteria.setAttributeName("VendorClassification");
		if (!YFCCommon.isVoid(oInMap.get("VendorClassification")))		
				oVendorClassificationCriteria.appendPossibleValues((String)oInMap.get("VendorClassification"));
		oVendorClassificationCriteria.appendPossibleValues(" ");	//Lowest priority
		oCriteriaList.add(oVendorClassificationCriteria);
		
		return oCriteriaList;
    }
    
	/**
	 * Shorthand that always requests a lock, leaving only the wait choice to the caller.
	 */
	private YFS_Order_Header getOrderHeaderObject(YFSContext oEnv, String sKey, String sEnterpriseCode, 
			String sOrderNo, String sDocumentType, boolean bWait, OMPOrderDetailOptimizer oOpt) {
		return getOrderHeaderObject(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, true, bWait, oOpt);
	}
	/**
	 * The lock flag reaches only the default path; the optimizer's own getOrderHeaderObject
	 * receives bWait but no lock flag.
	 */
	private YFS_Order_Header getOrderHeaderObject(YFSContext oEnv, String sKey, String sEnterpriseCode,
			String sOrderNo, String sDocumentType, boolean lock, boolean bWait, OMPOrderDetailOptimizer oOpt) {
		YFS_Order_Header oOrderHeader = null;
        // The optimizer is used only when it is non-void and reports optimization as enabled.
        if(!YFCCommon.isVoid(oOpt) && oOpt.isOrderOptimizationEnabled()) {
        	oOrderHeader = oOpt.getOrderHeaderObject(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, bWait);
        } else {
            oOrderHeader = getDefaultOrderHeaderObject(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, lock, bWait);
        }
        return oOrderHeader;
	}

	/**
	 * Passes a null enterprise code to the full overload.
	 */
	@Deprecated 
	public void getSurroundingNodes(YFSContext oEnv, Collection colNodeKeys, Collection colOutput, YFS_Person_Info oPI, double dMaxDistance, String sDistanceUOM) {
		getSurroundingNodes(oEnv, colNodeKeys, colOutput, oPI, dMaxDistance, sDistanceUOM, null);
	}

    /**
     * Get List of surrounding nodes based on the given Person Info details
     * 
     * @param oEnv
     * @param colNodeKeys
     * @param colOutput
     * @param oPI : Person from which the surrounding nodes should be figured.
     * @param dRadius : The maximum distance to search the nodes from oPI.
     * @param sDistanceUOM : UOM to specify dRadius
     * @param sEnterpriseCode : The Enterprise for which the nodes are required. 
     */
	@Override
	public void getSurroundingNodes(YFSContext oEnv, Collection colNodeKeys, Collection colOutput, YFS_Person_Info oPI, double dRadius, String sDistanceUOM, String sEnterpriseCode) {
		
		// Creates a new OMPGetSurroundingNodeList on each call; results go into colOutput, and
		// nothing is cached here.
		new OMPGetSurroundingNodeList().getSurroundingNodes(oEnv, colNodeKeys, colOutput, oPI, dRadius, sDistanceUOM, sEnterpriseCode);
	}
	
	/**
	 * Bypasses the cache and always locks, waiting or not per bWait, trying the live table and
	 * then the history table.
	 */
	public YFS_Order_Header getOrderHeaderWithKey(YFSContext oEnv, String sKey, boolean bWait) {
		YFS_Order_Header oOrderHeader = null;
		if(bWait)
			oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
		else
			oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);

		// The history table is tried only when the live table has no row for the key.
		if(oOrderHeader == null) {
			if(bWait)
				oOrderHeader = YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
			else
				oOrderHeader = YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
		}
		return oOrderHeader;
	}
	
	/**
	 * Static shorthand that always locks.
	 */
	public static YFS_Order_Header getDefaultOrderHeaderObject(YFSContext oEnv, String sKey, String sEnterpriseCode, String sOrderNo, String sDocumentType, boolean bWait) {
		return getDefaultOrderHeaderObject(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, true, bWait);
	}

	/**
	 * Static and cache-free: the caller decides whether to cache the result.
	 */
	public static YFS_Order_Header getDefaultOrderHeaderObject(YFSContext oEnv, String sKey, String sEnterpriseCode, String sOrderNo, String sDocumentType, boolean lock, boolean bWait) {
		YFS_Order_Header oOrderHeader = null;

		// Three read modes: locked with wait, locked without wait, or unlocked. bWait matters only
		// when lock is true.
		if (!YFCCommon.isVoid(sKey)) {
			if(lock)
				if (bWait)
					oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
				else
					oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
			else
				oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPK(oEnv, sKey);
			// The history table is read by key with the same lock mode, only when the live row is
			// missing.
			if(oOrderHeader == null) {
				if(lock)
					if(bWait)
						oOrderHeader  = YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
					else
						oOrderHeader  = YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
				else
					oOrderHeader  = YFS_Order_Header_HDBHome.getInstance().selectWithPK(oEnv, sKey);
			}
		} else {
			// Without a key, the order is found by enterprise key and order number, plus document
			// type when given.
			YFCEntityDBHome oOHDBHome = YFS_Order_HeaderDBHome.getInstance();
			YSCQueryBuilder qry = new YSCQueryBuilder(oEnv, oOHDBHome);
	
			qry.appendString(oOHDBHome, "ENTERPRISE_KEY", "=", sEnterpriseCode);
			qry.appendAND().appendString(oOHDBHome, "ORDER_NO", "=", sOrderNo);
	
			if (!YFCCommon.isVoid(sDocumentType)){
				qry.appendAND().appendString(oOHDBHome, "DOCUMENT_TYPE", "=", sDocumentType);
			}
			// Only the OrderHeaderKey column is fetched, with at most 1000 rows; the full row is
			// read again by key below so it can be locked.
			Set<String> columnNameSet = new HashSet();
			columnNameSet.add("OrderHeaderKey");
			List l = qry.listWithWhere(oEnv, oOHDBHome, 1000, columnNameSet);
			// More than one match fails with OMP11070. For example, the same order number under
			// two document types with no type given makes the query return two rows.
			if (l.size() > 1) {
				YFCException ex = new YFCException("OMP11070");
				ex.setAttribute("EnterpriseCode", sEnterpriseCode);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("DocumentType", sDocumentType);
				throw ex;
			}
	
			// The key-only row is replaced by a full read by key with the chosen lock mode.
			if (l.size() == 1) {
				oOrderHeader = (YFS_Order_Header) l.get(0);
				if(lock)
					if(bWait)
						oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(oEnv, oOrderHeader.getOrder_Header_Key());
					else
						oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, oOrderHeader.getOrder_Header_Key());
				else
					oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPK(oEnv, oOrderHeader.getOrder_Header_Key());
			}
			// The history table is searched the same way only when the live table gives no header,
			// with the same OMP11070 rule for duplicates.
			if(oOrderHeader == null) {
				YFCEntityDBHome oOHHistDBHome = YFS_Order_Header_HDBHome.getInstance();
				YSCQueryBuilder histQry = new YSCQueryBuilder(oEnv, oOHHistDBHome);
		
				histQry.appendString(oOHHistDBHome, "ENTERPRISE_KEY", "=", sEnterpriseCode);
				histQry.appendAND().appendString(oOHHistDBHome, "ORDER_NO", "=", sOrderNo);
		
				if (!YFCCommon.isVoid(sDocumentType)){
					histQry.appendAND().appendString(oOHHistDBHome, "DOCUMENT_TYPE", "=", sDocumentType);
				}
				l = histQry.listWithWhere(oEnv, oOHHistDBHome, 1000, columnNameSet);
				if (l.size() > 1) {
					YFCException ex = new YFCException("OMP11070");
					ex.setAttribute("EnterpriseCode", sEnterpriseCode);
					ex.setAttribute("OrderNo", sOrderNo);
					ex.setAttribute("DocumentType", sDocumentType);
					throw ex;
				}
		
				if (l.size() == 1) {
					oOrderHeader = (YFS_Order_Header) l.get(0);
					if(lock)
						if(bWait)
							oOrderHeader = YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpdWait(oEnv, oOrderHeader.getOrder_Header_Key());
						else
							oOrderHeader = YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpd(oEnv, oOrderHeader.getOrder_Header_Key());
					else
						oOrderHeader = YFS_Order_Header_HDBHome.getInstance().selectWithPK(oEnv, oOrderHeader.getOrder_Header_Key());
				}
			}
		}
		return oOrderHeader;
	}

	/**
	 * Looks up the instance stored under the class's name; the unchecked cast relies on
	 * registerTransactionSingleton storing an instance of that class.
	 */
	@Override
	public <T extends OMPTransactionSingleton> T getTransactionSingleton(Class<T> clazz) {
		return (T) super.getObjectFromCache(OMP_TRANSACTION_SINGLETON, clazz.getName());
	}

	/**
	 * One instance per class name; registering again for the same class replaces the earlier one.
	 */
	@Override
	public void registerTransactionSingleton(Class<? extends OMPTransactionSingleton> clazz, OMPTransactionSingleton instance) {
		super.addObjectToCache(OMP_TRANSACTION_SINGLETON, clazz.getName(), instance);
	}
	
	/**
	 * Clears only the entry for this class; other singletons stay cached.
	 */
	@Override
	public void removeTransactionSingleton(Class<? extends OMPTransactionSingleton> clazz) {
		super.clear(OMP_TRANSACTION_SINGLETON, clazz.getName());
	}

	/**
	 * Clear all Transaction Singletons
	 */
	public void removeTransactionSingletons() {
		// Clears the whole singleton map for the transaction.
		super.clear(OMP_TRANSACTION_SINGLETON);
	}

	/**
	 * The address is worked out once per order header key per transaction; later calls return the
	 * cached result, including a cached absence.
	 */
	@Override
	public YFS_Person_Info getValidationAddress(YFS_Order_Header oOrder) {
		cat.beginTimer("getValidationAddress");
		try {
			if (cat.isDebugEnabled())
				cat.debug("Trying to fetch ValidationAddress from cache."
						+ " OrderHeaderKey: " + oOrder.getOrder_Header_Key());
			// A String entry is the marker stored when no address could be found, so the lookup is
			// not repeated; it is returned as null.
			Object dbObject = getObjectFromCache("ValidationAddress", oOrder.getOrder_Header_Key());
			if (dbObject instanceof String) {
				if (cat.isDebugEnabled())
					cat.debug("ValidationAddress found in cache as null.");
				return null;
			}
			YFS_Person_Info oValidationAddress = (YFS_Person_Info) dbObject;

			if (null == oValidationAddress) {
				if (cat.isDebugEnabled())
					cat.debug("ValidationAddress NOT found in cache. Need to determine.");
				// The enhanced pricing address comes first; only when it is null is the seller
				// organization's contact person info used.
				oValidationAddress = OMPPricingUtil.getEnhancedPricingAddress(oOrder, null);
				if (null == oValidationAddress) {
					oValidationAddress = oOrder.getSellerOrganization()
						.getContactPersonInfo();
				}
				// A marker string replaces a null result because a missing entry means "not yet
				// determined", and only a non-null value can tell the two apart.
				addObjectToCache("ValidationAddress", oOrder
						.getOrder_Header_Key(),
						(null == oValidationAddress ? "" : oValidationAddress));
				
			} else {
				if (cat.isDebugEnabled())
					cat.debug("ValidationAddress found in cache.");
			}

			return oValidationAddress;
		} finally {
			// Ending the timer in finally closes it even when the lookup throws.
			cat.endTimer("getValidationAddress");
		}

	}

    /**
     * Delegates to the manager's getInstance for this context; nothing is stored in this cache.
     */
    public OMPInventoryAlertTransactionCache getInventoryAlertTransactionCache(YFSContext pCtx) {
        return OMPInventoryAlertTransactionCacheManagerImpl.getInstance(pCtx);
    }

}
