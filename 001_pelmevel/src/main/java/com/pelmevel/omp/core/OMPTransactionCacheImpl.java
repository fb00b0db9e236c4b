/*
 * Cache of database records kept in the entity maps inherited from YFCTransactionCacheImpl,
 * covering order headers, order releases, receipt headers, charge names and categories, receiving
 * preferences, validation addresses and transaction singletons. Each getter first searches the map
 * for its table code, either directly by key or by scanning cached values. Only on a miss does it
 * query the database, usually the live table first and then the history table, and then it stores
 * the result with addObjectToCache. Record reads can take row locks, waiting or not, chosen from a
 * select method string or a boolean. Releases are resolved through their order header, which is
 * itself loaded through the cache. Later calls reuse what earlier calls loaded, so the order of
 * lookups decides which calls reach the database.
 */
package com.pelmevel.omp.core;

import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.participant.OMPGetSurroundingNodeList;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbclasses.YFS_Charge_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_PreferenceDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Category;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.omp.OMPOrderDetailOptimizer;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.omp.OMPTransactionSingleton;
import com.pelmevel.shared.omp.struct.OMPReceiptLockStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyCacheContainer;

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
 * Adds entity-specific lookups on top of the parent's maps, which are keyed by table code and then
 * by record key. Headers, releases, receipts, charge names, charge categories and receiving
 * preferences each use their table's code, and receipts read with a lock use that code plus LOCK.
 * Validation addresses and singletons use the fixed codes ValidationAddress and
 * OMP_TRANSACTION_SINGLETON.
 */
public class OMPTransactionCacheImpl extends YFCTransactionCacheImpl
		implements OMPTransactionCache {

	/**
	 * Shared by all instances; debug output traces cache inserts, and the logger times
	 * getValidationAddress.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPTransactionCacheImpl.class);

    /**
     * Constant Map key for storing instance of class which implement OMPTransactionSingleton into
     * cache.
     */
    private static final String OMP_TRANSACTION_SINGLETON = "OMP_TRANSACTION_SINGLETON";

	public OMPTransactionCacheImpl() {
		super();
	}

	/**
	 * Reads without pending-change handling and without an optimizer; the full overload holds the
	 * cache and lock rules.
	 */
	public YFS_Order_Header getOrderHeader(YFSContext oEnv, String sKey, String sEnterpriseCode, String sOrderNo, String sDocumentType, String sSelectMethod) {
		return getOrderHeader(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, sSelectMethod, false);
	}

	/**
	 * Passes a null optimizer, so on a cache miss getDefaultOrderHeaderObject does the database
	 * read.
	 */
	public YFS_Order_Header getOrderHeader(YFSContext oEnv, String sKey, String sEnterpriseCode, String sOrderNo, String sDocumentType, String sSelectMethod, boolean withPendingChanges) {
		return getOrderHeader(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, sSelectMethod, withPendingChanges, null);
	}

	/**
	 * Returns the cached header if there is one. Otherwise it loads the header and caches it under
	 * its own header key. When withPendingChanges is set and the order has pending changes, it
	 * also builds an OldOrder snapshot and calls changeOrderPending. Pending-change work runs only
	 * on a cache miss, so a header cached by an earlier call comes back untouched even when
	 * withPendingChanges is true. A header can be asked for by key, or by enterprise, order number
	 * and optional document type.
	 */
	public YFS_Order_Header getOrderHeader(YFSContext oEnv, String sKey, String sEnterpriseCode, String sOrderNo, String sDocumentType, String sSelectMethod, boolean withPendingChanges, OMPOrderDetailOptimizer oOpt) {
		YFS_Order_Header oOrderHeader = getOrderHeaderFromCache(sKey, sEnterpriseCode, sOrderNo, sDocumentType);
		if (oOrderHeader == null) {
			// bWait is true for every value except NO_WAIT, null included, so in the default
			// loader a plain call takes the waiting for-update select.
			boolean bWait = !YFCCommon.equals(sSelectMethod, "NO_WAIT");
			oOrderHeader= getOrderHeaderObject(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, bWait, oOpt);
			// Switching to the record's own key means a header first asked for by order number is
			// cached, and later found, by header key. When nothing is found, the caller's key is
			// kept and addObjectToCache still runs with a null value.
			if (oOrderHeader != null)
				sKey = oOrderHeader.getOrder_Header_Key();
			addObjectToCache(YFS_Order_Header.getTableCode(), sKey, oOrderHeader);
			cat.debug("*********** adding OH to TDC **************");
			cat.debug("sKey: " + sKey + " oOrderHeader: " + oOrderHeader);
			cat.debug("*********** adding OH to TDC **************");
			// Set only when the caller asked for pending changes; plain reads leave the flag as
			// loaded.
			if (oOrderHeader != null && withPendingChanges) 
				oOrderHeader.setIgnore_Pending_Changse("N");
			// Perform order change check here
			if (oOrderHeader != null && withPendingChanges && oOrderHeader.isPendingChangeOnOrder()) {
				// The template is chosen by API name, which is the first colon-separated token of
				// the current API: a current API of X:Y yields X. getOrderDetails is used when no
				// current API is registered.
				String sAPIName = (String)"getOrderDetails";
				if (!YFCCommon.isVoid(YFCLogRegistry.getCurrentApi())){
					StringTokenizer oTekenizer = new StringTokenizer(YFCLogRegistry.getCurrentApi(),":");
					 sAPIName = oTekenizer.nextToken();
				}
				YFCElement eTemplate = YFSOrderDetail_New.getTemplateDocumentRootNode(oEnv, (YFCElement) null, sAPIName, oOrderHeader);
				// The snapshot is built only if the template has an OldOrder child. It is attached
				// to the header before changeOrderPending is called, so it is built from the
				// header as it stood before that call.
				if (eTemplate != null && eTemplate.getChildElement("OldOrder") != null){
					YFCDocument eOldOrder = YFCDocument.createDocument();
					YFCElement e = YFSOrderDetail_New.getOrderDetailElement(oEnv, oOrderHeader, (YFCElement) eTemplate.getChildElement("OldOrder"), eOldOrder, "OldOrder");
					eOldOrder.appendChild(e);
					oOrderHeader.setOldOrderXML(eOldOrder);
				}
				YFSManageOrder.changeOrderPending(oEnv, oOrderHeader);
			}
		}
		return oOrderHeader;
	}

	/**
	 * Finds a release by its key or, when the key is void, by order header key and release number.
	 * A database hit is not cached as read. Instead the header is loaded through getOrderHeader,
	 * and the object the header's getOrderRelease returns for the key is the one cached and
	 * returned.
	 */
	public YFS_Order_Release getOrderRelease(YFSContext oEnv, String sKey, String sOrderHeaderKey, long iReleaseNo, String sSelectMethod) {
		YFS_Order_Release oOrderRelease = getOrderReleaseFromCache(sKey, sOrderHeaderKey, iReleaseNo);
		if (oOrderRelease == null) {
			// Resolve the key first, because every select below is by primary key; here
			// selectWithWhere serves only to learn it.
			if (YFCCommon.isVoid(sKey)) {
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
				qry.appendAND().appendLong("RELEASE_NO", "=", iReleaseNo);
				YFS_Order_Release oTmpHdr = YFS_Order_ReleaseDBHome.getInstance().selectWithWhere(oEnv, qry);
				if (oTmpHdr != null)
					sKey = oTmpHdr.getOrder_Release_Key();
			}
			// WAIT takes the waiting for-update select and NO_WAIT the non-waiting one. Anything
			// else, null included, gives a plain read.
			if (YFCCommon.equals("WAIT",sSelectMethod))	{
				oOrderRelease = (YFS_Order_Release) YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
			} else if (YFCCommon.equals("NO_WAIT",sSelectMethod)) {
				oOrderRelease = (YFS_Order_Release) YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
			} else {
				oOrderRelease = (YFS_Order_Release) YFS_Order_ReleaseDBHome.getInstance().selectWithPK(oEnv, sKey);
			}
			if (oOrderRelease == null)
				return oOrderRelease;
			// The same select method goes on to getOrderHeader, where only NO_WAIT avoids the
			// waiting header select. So a plain release read can still wait for a lock on its
			// header when that header is not yet cached.
			YFS_Order_Header oOrderHeader = getOrderHeader(oEnv, oOrderRelease.getOrder_Header_Key(), null, null, null, sSelectMethod);
			// Replace the directly selected row with the header's own release object for this key
			// before caching it.
			oOrderRelease = oOrderHeader.getOrderRelease(oEnv, sKey, 0);
			oOrderRelease.setOrderHeader(oOrderHeader);
			addObjectToCache(YFS_Order_Release.getTableCode(), sKey, oOrderRelease);
		}
		return oOrderRelease;
	}

	/**
	 * Finds the release for a ship advice number, optionally limited to one ship node, using the
	 * same select-method rules as the key-based overload. Several matches, whether in the cache or
	 * in the database, are narrowed by getReleaseForShipmentInFoundList, which throws when more
	 * than one is still eligible.
	 */
	public YFS_Order_Release getOrderRelease(YFSContext oEnv, String sShipAdviceNo, String sShipNode, String sSelectMethod) {
		String sKey = null;

		YFS_Order_Release oOrderRelease = getOrderReleaseFromCache(sShipAdviceNo, sShipNode);
		if (oOrderRelease == null) {

			// Only the release key is taken from this listing; the row is then read again by key
			// with the requested lock.
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("SHIP_ADVICE_NO", "=", sShipAdviceNo);
			if (!YFCCommon.isVoid(sShipNode))
				qry.appendAND().appendString("SHIPNODE_KEY", "=", sShipNode);
			YFS_Order_Release oTmp = null;
			List colFoundRelease = (List) YFS_Order_ReleaseDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			if (colFoundRelease.size() > 1) {
				oTmp = getReleaseForShipmentInFoundList(colFoundRelease);
			} else if (colFoundRelease.size() == 1) {
				oTmp = (YFS_Order_Release) colFoundRelease.get(0);
			}
			// With no match, sKey stays null and is still passed to the primary-key select below.
			if (oTmp != null)
				sKey = oTmp.getOrder_Release_Key();

			if (YFCCommon.equals("WAIT",sSelectMethod))	{
				oOrderRelease = (YFS_Order_Release) YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
			} else if (YFCCommon.equals("NO_WAIT",sSelectMethod)) {
				oOrderRelease = (YFS_Order_Release) YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
			} else {
				oOrderRelease = (YFS_Order_Release) YFS_Order_ReleaseDBHome.getInstance().selectWithPK(oEnv, sKey);
			}
			if (oOrderRelease == null)
				return oOrderRelease;
			// As in the key-based overload, the release object finally cached comes from the
			// header, which is loaded and cached through getOrderHeader.
			YFS_Order_Header oOrderHeader = getOrderHeader(oEnv, oOrderRelease.getOrder_Header_Key(), null, null, null, sSelectMethod);
			oOrderRelease = oOrderHeader.getOrderRelease(oEnv, sKey, 0);
			oOrderRelease.setOrderHeader(oOrderHeader);
			addObjectToCache(YFS_Order_Release.getTableCode(), sKey, oOrderRelease);
		}
		return oOrderRelease;
	}

	/**
	 * Searches only headers already in the cache and never reads the database. With a header key,
	 * only that header is asked, and the search stops there even if it has no such line.
	 * Otherwise, with a line key, each cached header is asked in map order until one returns a
	 * line. When both keys are void or no header map exists, the result is null.
	 */
	public YFS_Order_Line findLineInReadOrders(YFSContext oEnv, String sKey, long lPrimeLine, long lSubLine, String sHeaderKey) {
		YFS_Order_Header oOrderHeader = null;
		YFS_Order_Line oOrderLine = null;
		Map entityMap = getEntityMap(YFS_Order_Header.getTableCode());
		if (entityMap != null) {
			if (!YFCCommon.isVoid(sHeaderKey)) {
				Iterator itr = entityMap.values().iterator();
				while (itr.hasNext()) {
					oOrderHeader = (YFS_Order_Header) itr.next();
					if (oOrderHeader != null) {
						if (YFCCommon.equals(oOrderHeader.getOrder_Header_Key(), sHeaderKey)) {
							oOrderLine = oOrderHeader.getOrderLine(oEnv, sKey, lPrimeLine, lSubLine);
							break;
						}
					}
				}
			} else if (!YFCCommon.isVoid(sKey)){
				Iterator itr = entityMap.values().iterator();
				while (itr.hasNext()) {
					oOrderHeader = (YFS_Order_Header) itr.next();
					if (oOrderHeader != null) {
						oOrderLine = oOrderHeader.getOrderLine(oEnv, sKey, lPrimeLine, lSubLine);
						if (oOrderLine != null)
							break;
					}
				}
			}
		}
		return oOrderLine;
	}

	/**
	 * A non-void key is a direct map lookup with no fallback scan, so a header held under some
	 * other key is not found that way. Without a key, the scan matches order number and enterprise
	 * key, and document type only when one is given. It returns the first match in map iteration
	 * order. Null entries are skipped, which matters because getOrderHeader can store a null.
	 */
	private YFS_Order_Header getOrderHeaderFromCache(String sIdentifier, String sEnterpriseCode, String sOrderNo, String sDocumentType) {
		YFS_Order_Header oOrderHeader = null;
		Map entityMap = getEntityMap(YFS_Order_Header.getTableCode());
		if (entityMap == null)
			return null;
		if (!YFCCommon.isVoid(sIdentifier)) {
			oOrderHeader = (YFS_Order_Header) entityMap.get(sIdentifier);
			return oOrderHeader;
		}
		Iterator itr = entityMap.values().iterator();
		while (itr.hasNext()) {
			oOrderHeader = (YFS_Order_Header) itr.next();
			if (oOrderHeader != null) {
				if (YFCCommon.equals(oOrderHeader.getOrder_No(), sOrderNo) &&
						YFCCommon.equals(oOrderHeader.getEnterprise_Key(), sEnterpriseCode)) {
					if (!YFCCommon.isVoid(sDocumentType)) {
						if (YFCCommon.equals( oOrderHeader.getDocument_Type(), sDocumentType))
							return oOrderHeader;
					} else {
						return oOrderHeader;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same pattern as the header lookup: a key gives a direct lookup, otherwise the first cached
	 * release with the given header key and release number is returned.
	 */
	public YFS_Order_Release getOrderReleaseFromCache(String sIdentifier, String sOrderHeaderKey, long iReleaseNo) {
		YFS_Order_Release oOrderRelease = null;
		Map entityMap = getEntityMap(YFS_Order_Release.getTableCode());
		if (entityMap == null)
			return null;
		if (!YFCCommon.isVoid(sIdentifier)) {
			oOrderRelease = (YFS_Order_Release) entityMap.get(sIdentifier);
			return oOrderRelease;
		}
		Iterator itr = entityMap.values().iterator();
		while (itr.hasNext()) {
			oOrderRelease = (YFS_Order_Release) itr.next();
			if (oOrderRelease != null) {
				if (YFCCommon.equals(oOrderRelease.getOrder_Header_Key(), sOrderHeaderKey) &&
						(oOrderRelease.getRelease_No() == iReleaseNo))
					return oOrderRelease;
			}
		}
		return null;
	}

	/**
	 * Collects every cached release with the ship advice number, and with the ship node as well
	 * when one is given. One match is returned as is, several go through
	 * getReleaseForShipmentInFoundList, and none gives null.
	 */
	private YFS_Order_Release getOrderReleaseFromCache(String sShipAdviceNo, String sShipNode) {
		YFS_Order_Release oOrderRelease = null;
		Map entityMap = getEntityMap(YFS_Order_Release.getTableCode());
		List colFoundRelease = new ArrayList();
		if (entityMap == null)
			return null;
		Iterator itr = entityMap.values().iterator();
		while (itr.hasNext()) {
			oOrderRelease = (YFS_Order_Release) itr.next();
			if (oOrderRelease != null) {
				if (YFCCommon.equals(oOrderRelease.getShip_Advice_No(), sShipAdviceNo)) {

					if (!YFCCommon.isVoid(sShipNode)) {
						if (YFCCommon.equals(oOrderRelease.getShipnode_Key(), sShipNode))
							colFoundRelease.add(oOrderRelease);
					} else {
						colFoundRelease.add(oOrderRelease);
					}
				}
			}
		}
		if (colFoundRelease.size() > 1) {
			return getReleaseForShipmentInFoundList(colFoundRelease);
		} else if (colFoundRelease.size() == 1) {
			return (YFS_Order_Release) colFoundRelease.get(0);
		}
		return null;
	}

	/**
	 * Keeps each release that has at least one status ordering at or below 3350 under
	 * String.compareTo, which is lexical. So 3200 qualifies and 3700 does not, and neither does
	 * 3350.100, because a longer string with the same prefix sorts after it. A release with an
	 * empty status collection never qualifies. One survivor is returned and none gives null. More
	 * than one throws YFCException OMP75_10000 carrying the first survivor's ship advice number.
	 */
	private YFS_Order_Release getReleaseForShipmentInFoundList(List colFoundRelease) {
		List colReleaseOKForShipment = new ArrayList();
		Iterator i = colFoundRelease.iterator();
		while (i.hasNext()) {
			YFS_Order_Release oRel = (YFS_Order_Release) i.next();
			List colRelStatus = (List) oRel.getStatusCollection();
			Iterator j = colRelStatus.iterator();
			while (j.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) j.next();
				if (oStatus.getStatus().compareTo("3350") <= 0) {
					colReleaseOKForShipment.add(oRel);
					// One qualifying status is enough, and the break keeps a release from being
					// added twice.
					break;
				}
			}
		}

		if (colReleaseOKForShipment.size() > 1) {
			YFCException oEx = new YFCException("OMP75_10000");
			oEx.setAttribute("ShipAdviceNo", ((YFS_Order_Release) colReleaseOKForShipment.get(0)).getShip_Advice_No());
			throw oEx;
		} else if (colReleaseOKForShipment.size() == 1) {
			return (YFS_Order_Release) colReleaseOKForShipment.get(0);
		}

		return null;
	}

	/**
	 * Joins four values with || separators, skipping void values but always writing all three
	 * separators, so every value keeps its position. For example, DOC, ENT and two empty values
	 * give DOC||ENT||||. A void first value with ENT second gives ||ENT||||, which differs from
	 * ENT||||||, the result when ENT comes first.
	 */
	private String prepareKey(Object o1, Object o2, Object o3, Object o4) {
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
	 * Defaults to a read with a waiting lock.
	 */
	public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx,
			String sReceiptHeaderKey, String sReceiptNo, String sReceivingNode,
			String sShipmentKey) {
		return getReceiptHeader(oCtx, sReceiptHeaderKey, sReceiptNo,
				sReceivingNode, sShipmentKey, true);
	}

	/**
	 * Returns a receipt header from the cache, or else from the live table and then the history
	 * table. It is found by key, or by receipt number, receiving node and optional shipment key.
	 * With forUpd, the LOCK map is consulted, the extension point runs before any lock is taken,
	 * and the row is read with a waiting lock. The result then goes into both the LOCK map and the
	 * plain map. An unlocked read fills only the plain map, so a later forUpd call still reaches
	 * the database and locks the row.
	 */
	public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, String sReceiptHeaderKey, String sReceiptNo,
			String sReceivingNode, String sShipmentKey, boolean forUpd) {
		YFS_Receipt_Header oReceipt = getReceiptHeaderFromCache(sReceiptHeaderKey, sReceiptNo, sReceivingNode, sShipmentKey, forUpd);
		boolean bWait = forUpd;
		if (YFCCommon.isVoid(oReceipt)) {
			if(forUpd){
				// The struct hands the lookup values and lock flags to the
				// validateBeforeReceiptLockEP extensions. These run only on a cache miss with
				// forUpd.
				OMPReceiptLockStruct struct = new OMPReceiptLockStruct();
				struct.setNode(sReceivingNode);
				struct.setReceiptHdrKey(sReceiptHeaderKey);
				struct.setReceiptNo(sReceiptNo);
				struct.setShipmentKey(sShipmentKey);
				struct.setWait(bWait);
				struct.setWithLock(forUpd);
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				
				epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.validateBeforeReceiptLockEP", struct);
			}
			
			// Drop the cached read entries for receipt headers of the current API
			YSCDataAccessPolicyCacheContainer dsContainer = YSCDataAccessPolicyCacheContainer.getInstance(oCtx);
			Map DSGApiEntityMap = (Map) dsContainer.get("DSGApiEntityMap");		
			if(!YFCObject.isNull(DSGApiEntityMap)){
				// The removed keys have the form api||tablecode||READ and api||tablecode_H||READ,
				// where api is the top of the current API stack. Nothing is removed when the map
				// is absent or the stack is empty.
				Stack oApiStack = YFCLogRegistry.getCurrentApiStack();
				 if ((!YFCCommon.isVoid(oApiStack)) && (!oApiStack.isEmpty())) {
					    String sApiName = (String)oApiStack.peek();
					    String sKey = new StringBuilder().append(sApiName).append("||")
					      .append(YFS_Receipt_Header.getTableCode()).append("||")
					      .append("READ").toString();
					    String sHistKey =  new StringBuilder().append(sApiName).append("||")
							      .append(YFS_Receipt_Header.getTableCode()).append("_H").append("||")
							      .append("READ").toString();
					    DSGApiEntityMap.remove(sKey);
					    DSGApiEntityMap.remove(sHistKey);
					    
				  }
			}

			// With no key, the receipt is found through the clause getWhereClausePS builds from a
			// Receipt element holding receipt number, receiving node and, only when given,
			// shipment key. The history table is tried with the same element when the live table
			// has no row.
			if (YFCCommon.isVoid(sReceiptHeaderKey)) {
				YFCElement queryElem = YFCDocument.createDocument("Receipt").getDocumentElement(); 
				queryElem.setAttribute("ReceiptNo", sReceiptNo);
				queryElem.setAttribute("ReceivingNode", sReceivingNode);
				if (!YFCCommon.isVoid(sShipmentKey)) {
					queryElem.setAttribute("ShipmentKey", sShipmentKey);
				}
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendQueryBuilder(YFS_Receipt_HeaderDBHome.getInstance()
						.getWhereClausePS(queryElem));
				oReceipt = YFS_Receipt_HeaderDBHome.getInstance()
						.selectWithWhere(oCtx, qry, forUpd, bWait);
				if (YFCCommon.isVoid(oReceipt)) {
					// Clearing the builder makes the history-table clause replace the live-table
					// one rather than extend it.
					qry.clear();
					qry.appendQueryBuilder(YFS_Receipt_Header_HDBHome
							.getInstance().getWhereClausePS(queryElem));
					oReceipt = YFS_Receipt_Header_HDBHome.getInstance()
							.selectWithWhere(oCtx, qry, forUpd, bWait);
				}
			} else {
				// By key, forUpd chooses the waiting for-update select and otherwise a plain read,
				// first on the live table and then on the history table.
				if (forUpd) {
					oReceipt = (YFS_Receipt_Header) YFS_Receipt_HeaderDBHome
							.getInstance().selectWithPKForUpdWait(oCtx,
									sReceiptHeaderKey);
				} else {
					oReceipt = (YFS_Receipt_Header) YFS_Receipt_HeaderDBHome
							.getInstance().selectWithPK(oCtx, sReceiptHeaderKey);
				}

				if (YFCCommon.isVoid(oReceipt)) {
					if (forUpd) {
						oReceipt = (YFS_Receipt_Header) YFS_Receipt_Header_HDBHome
								.getInstance().selectWithPKForUpdWait(oCtx,
										sReceiptHeaderKey);
					} else {
						oReceipt = (YFS_Receipt_Header) YFS_Receipt_Header_HDBHome
								.getInstance().selectWithPK(oCtx,
										sReceiptHeaderKey);
					}
				}
			}

			if (!YFCCommon.isVoid(oReceipt)) {
				// Cache under the record's own key, so later lookups by key, even ones that
				// started from receipt number, hit the map directly.
				sReceiptHeaderKey = oReceipt.getReceipt_Header_Key();
				if (forUpd) {
					addObjectToCache(YFS_Receipt_Header.getTableCode()	+ "LOCK",
							sReceiptHeaderKey, oReceipt);
				}
				addObjectToCache(YFS_Receipt_Header.getTableCode(),
						sReceiptHeaderKey, oReceipt);
				cat.debug("*********** adding ReceiptHeader to TransactionDataCache **************");
				cat.debug("sReceiptHeaderKey: " + sReceiptHeaderKey
						+ " oReceipt: " + oReceipt);
				cat.debug("*********** adding ReceiptHeader to TransactionDataCache **************");
			}
		}

		return oReceipt;
	}

	/**
	 * forUpd selects the LOCK map, so a locked request is served only by a receipt that was itself
	 * cached with a lock. A key gives a direct lookup. Otherwise the first cached receipt with
	 * equal receipt number and receiving node is returned, and the shipment key is compared only
	 * when one is given.
	 */
	private YFS_Receipt_Header getReceiptHeaderFromCache(String sReceiptHeaderKey, String sReceiptNo, String sReceivingNode, String sShipmentKey, boolean forUpd) {
		YFS_Receipt_Header oReceipt = null;
		Map oEntityMap = null;
		if(forUpd){
			oEntityMap = getEntityMap(YFS_Receipt_Header.getTableCode() + "LOCK");
		}else{
			oEntityMap = getEntityMap(YFS_Receipt_Header.getTableCode());
		}	

		if (YFCCommon.isVoid(oEntityMap))
			return null;
		if (!YFCCommon.isVoid(sReceiptHeaderKey)) {
			oReceipt = (YFS_Receipt_Header) oEntityMap.get(sReceiptHeaderKey);
			return oReceipt;
		}
		Iterator iterator = oEntityMap.values().iterator();
		while (iterator.hasNext()) {
			oReceipt =(YFS_Receipt_Header) iterator.next();
			if (YFCCommon.isVoid(oReceipt))
				continue;
			if (YFCCommon.equals(oReceipt.getReceipt_No(), sReceiptNo) &&
					YFCCommon.equals(oReceipt.getReceivingNode_Key(), sReceivingNode) &&
					(YFCCommon.isVoid(sShipmentKey) || YFCCommon.equals(oReceipt.getShipment_Key(), sShipmentKey))) {
				return oReceipt;
			}
		}
		return null;
	}

	/**
	 * Cached per document type and enterprise under a prepareKey key such as DOC||ENT||||. The
	 * database is read only when the cache returns null for that key.
	 */
	public List getChargeNameList(YFSContext oEnv, String sDocumentType, String sEnterpriseCode) {
		String sKey = prepareKey(sDocumentType, sEnterpriseCode, "", "");
		List lstChargeNamesList = (List) getObjectFromCache(YFS_Charge_Name.getTableCode(), sKey);
		if (lstChargeNamesList != null)
			return lstChargeNamesList;
		lstChargeNamesList = getChargeNames(oEnv, sDocumentType, sEnterpriseCode);
		addObjectToCache(YFS_Charge_Name.getTableCode(), sKey, lstChargeNamesList);
		return lstChargeNamesList;
	}

	/**
	 * Lists the charge names for the document type and for the calling organization code resolved
	 * for the enterprise. Each name is then linked to the first category, from
	 * getChargeCategoryList, that has the same charge category value. Names with no matching
	 * category get no setChargeCategory call. Categories go through their own cache, so a category
	 * list already cached is reused.
	 */
	private List getChargeNames(YFSContext oEnv, String sDocumentType, String sEnterpriseCode) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		String sCallingOrgCode = YCPConfigurationManager.getInstance().getCallingOrgCodeWithEntity(oEnv, sEnterpriseCode, sDocumentType, YFS_Charge_NameDBHome.getInstance());
		qry.appendString("DOCUMENT_TYPE", "=", sDocumentType);
		qry.appendAND().appendString("ORGANIZATION_CODE", "=",  sCallingOrgCode);
		List lstChargeNames = YFS_Charge_NameDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		List lstChargeCategories = getChargeCategoryList(oEnv, sDocumentType, sEnterpriseCode);
		Iterator iter = lstChargeNames.listIterator();
		while (iter.hasNext())	{
			YFS_Charge_Name oChargeName = (YFS_Charge_Name) iter.next();
			Iterator categoryIter = lstChargeCategories.listIterator();
			while (categoryIter.hasNext()) {
				YFS_Charge_Category oChargeCategory = (YFS_Charge_Category) categoryIter.next();
				if (YFCCommon.equals(oChargeName.getCharge_Category(), oChargeCategory.getCharge_Category())) {
					oChargeName.setChargeCategory(oChargeCategory);
					break;
				}
			}
		}
		return lstChargeNames;
	}

	/**
	 * Uses the same prepareKey form as charge names but under the charge category table code, so
	 * the two lists never share an entry.
	 */
	public List getChargeCategoryList(YFSContext oEnv, String sDocumentType, String sEnterpriseCode) {
		String sKey = prepareKey(sDocumentType, sEnterpriseCode, "", "");
		List lstChargeCategoryList = (List) getObjectFromCache(YFS_Charge_Category.getTableCode(), sKey);
		if (lstChargeCategoryList != null)
			return lstChargeCategoryList;
		lstChargeCategoryList = getChargeCategories(oEnv, sDocumentType, sEnterpriseCode);
		addObjectToCache(YFS_Charge_Category.getTableCode(), sKey, lstChargeCategoryList);
		return lstChargeCategoryList;
	}

	/**
	 * Resolves the calling organization code the same way getChargeNames does, with the charge
	 * name DB home passed in, and reads at most 500 categories.
	 */
	private List getChargeCategories(YFSContext oEnv, String sDocumentType, String sEnterpriseCode)	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		String sCallingOrgCode = YCPConfigurationManager.getInstance()
				.getCallingOrgCodeWithEntity(oEnv, sEnterpriseCode, sDocumentType, YFS_Charge_NameDBHome.getInstance());
		qry.appendString("DOCUMENT_TYPE", "=", sDocumentType);
		qry.appendAND().appendString("ORGANIZATION_CODE","=", sCallingOrgCode); 
		List lstChargeCategories = YFS_Charge_CategoryDBHome.getInstance().listWithWhere(oEnv, qry, 500); 
		return lstChargeCategories;
	}

	/**
	 * Returns the receiving preference that best fits the nine attributes in oInMap. The cache key
	 * joins three prepareKey results, twelve positions with nine used. For example, enterprise E
	 * with everything else void gives E followed by eighteen bar characters. No matching row
	 * yields a default, one row is used as is, and several are ranked by YCPBestMatch. Every
	 * outcome is cached under the key.
	 */
	public YFS_Receiving_Preference getReceivingPreference(YFSContext oCtx, Map oInMap) {
		String sKey1 = prepareKey((String) oInMap.get("EnterpriseCode"), (String) oInMap.get("DocumentType"), (String) oInMap.get("LineType"), (String) oInMap.get("VendorClassification"));
		String sKey2 = prepareKey((String) oInMap.get("SellerOrganizationCode"), (String) oInMap.get("BuyerOrganizationCode"), (String) oInMap.get("CustomerClassification"), (String) oInMap.get("ItemID"));
		String sKey3 = prepareKey((String) oInMap.get("ItemClassification"), "","","");
		String sKey = sKey1+sKey2+sKey3;

		// A cached preference, including a cached default, is returned without a query.
		YFS_Receiving_Preference oRcvngPref = (YFS_Receiving_Preference) getObjectFromCache(YFS_Receiving_Preference.getTableCode(), sKey);
		if (!YFCCommon.isVoid(oRcvngPref)) { 
			return oRcvngPref;
		}        
		PLTQueryBuilder qry = getReceivingPreferenceWhereClause(oInMap);
		List oPreferenceDBList = YFS_Receiving_PreferenceDBHome.getInstance().listWithWhere(oCtx, qry, Integer.MAX_VALUE);
		if (oPreferenceDBList.size() == 0) {
			cat.debug("################## Getting default Receiving Preference ##################### ");
			// No row matched, so a new preference is built: QC and case content entry are N,
			// over-receipt percentage is 0.0, and the input attributes are copied in. It is cached
			// but not saved by this method.
			oRcvngPref = YFS_Receiving_Preference.newInstance(oCtx);
			oRcvngPref.setQC_Required("N");
			oRcvngPref.setCase_Content_Entry_Required("N");
			oRcvngPref.setOver_Receipt_Percentage(0.0);
			oRcvngPref.setEnterprise_Org_Code((String) oInMap.get("EnterpriseCode"));
			oRcvngPref.setDocument_Type((String) oInMap.get("DocumentType"));
			oRcvngPref.setLine_Type((String) oInMap.get("LineType"));
			oRcvngPref.setVendor_Classification((String) oInMap.get("VendorClassification"));
			oRcvngPref.setSeller_Organization_Code((String) oInMap.get("SellerOrganizationCode"));
			oRcvngPref.setBuyer_Organization_Code((String) oInMap.get("BuyerOrganizationCode"));
			oRcvngPref.setCustomer_Classification((String) oInMap.get("CustomerClassification"));
			oRcvngPref.setItem_Id((String) oInMap.get("ItemID"));
			oRcvngPref.setItem_Classification((String) oInMap.get("ItemClassification"));            
			addObjectToCache(YFS_Receiving_Preference.getTableCode(), sKey, oRcvngPref);
			return oRcvngPref;
		}else if (oPreferenceDBList.size() == 1) {
			oRcvngPref = (YFS_Receiving_Preference) oPreferenceDBList.get(0);
		} else {
			List oCriteriaList = getReceivingPreferenceCriteriaList(oInMap);
			YCPBestMatch oBestMatch = new YCPBestMatch();
			List oSortedList = oBestMatch.getSortedListForBestMatchCriteria(oPreferenceDBList, oCriteriaList);
			// The first entry of the sorted list is taken as the best match.
			oRcvngPref = (YFS_Receiving_Preference) oSortedList.get(0);
		}

		cat.debug("#### BestMatched Line Key : " + oRcvngPref.getReceiving_Preference_Key());
		addObjectToCache(YFS_Receiving_Preference.getTableCode(), sKey, oRcvngPref);
		return oRcvngPref;
	}

	/**
	 * Enterprise and document type must match exactly. Every other attribute matches the given
	 * value or a single space, and a void input is searched as a single space too, so rows holding
	 * a space in that column always qualify. For example, a void LineType gives LINE_TYPE equal to
	 * a space OR equal to a space. Buyer organization also accepts rows matched by
	 * makeEqSpaceOrIsNullQB.
	 */
	private PLTQueryBuilder getReceivingPreferenceWhereClause(Map oInMap){
		PLTQueryBuilder qry = new PLTQueryBuilder();        
		qry.appendOpenParenthesis().appendString("ENTERPRISE_ORG_CODE", "=", (String) oInMap.get("EnterpriseCode")).appendCloseParenthesis();
		qry.appendAND().appendOpenParenthesis().appendString("DOCUMENT_TYPE", "=", (String) oInMap.get("DocumentType")).appendCloseParenthesis();        
		String sValue = null;
		qry.appendAND().appendOpenParenthesis().appendString("LINE_TYPE", "=",YFCCommon.isVoid((sValue = (String) oInMap.get("LineType"))) ? " " : sValue);
		qry.appendOR().appendString("LINE_TYPE", "=", " ").appendCloseParenthesis();
		qry.appendAND().appendOpenParenthesis().appendString("VENDOR_CLASSIFICATION", "=", YFCCommon.isVoid((sValue = (String) oInMap.get("VendorClassification"))) ? " " : sValue);
		qry.appendOR().appendString("VENDOR_CLASSIFICATION", "=", " ").appendCloseParenthesis();
		qry.appendAND().appendOpenParenthesis().appendString("SELLER_ORGANIZATION_CODE", "=", YFCCommon.isVoid((sValue = (String) oInMap.get("SellerOrganizationCode"))) ? " " : sValue);
		qry.appendOR().appendString("SELLER_ORGANIZATION_CODE", "=", " ").appendCloseParenthesis();

		qry.appendAND().appendOpenParenthesis().appendString("CUSTOMER_CLASSIFICATION", "=", YFCCommon.isVoid((sValue = (String) oInMap.get("CustomerClassification"))) ? " " : sValue);
		qry.appendOR().appendString("CUSTOMER_CLASSIFICATION", "=", " ").appendCloseParenthesis();
		qry.appendAND().appendOpenParenthesis().appendString("BUYER_ORGANIZATION_CODE", "=", YFCCommon.isVoid((sValue = (String) oInMap.get("BuyerOrganizationCode"))) ? " " : sValue);
		qry.appendOR().appendQueryBuilder(YSCExecuteSqlUtil.makeEqSpaceOrIsNullQB("BUYER_ORGANIZATION_CODE")).appendCloseParenthesis();

		qry.appendAND().appendOpenParenthesis().appendString("ITEM_ID", "=", YFCCommon.isVoid((sValue = (String) oInMap.get("ItemID"))) ? " " : sValue);
		qry.appendOR().appendString("ITEM_ID", "=", " ").appendCloseParenthesis();
		qry.appendAND().appendOpenParenthesis().appendString("ITEM_CLASSIFICATION", "=", YFCCommon.isVoid((sValue = (String) oInMap.get("ItemClassification"))) ? " " : sValue);
		qry.appendOR().appendString("ITEM_CLASSIFICATION", "=", " ").appendCloseParenthesis();

		return qry;
	}

	/**
	 * Builds ranking criteria for the case of several rows, with priorities 1 to 7 in this order:
	 * line type, item ID, item classification, buyer organization, customer classification, seller
	 * organization and vendor classification. Each criterion lists the input value, when not void,
	 * ahead of a single space. Enterprise and document type have no criteria because the where
	 * clause already fixes them.
	 */
	private List getReceivingPreferenceCriteriaList(Map oInMap){
		List oCriteriaList = new ArrayList();
		YCPBestMatchCriteria oLineTypeCriteria = new YCPBestMatchCriteria();
		oLineTypeCriteria.setAttributePriority(1); 
		oLineTypeCriteria.setAttributeName("LineType"); 
		if (!YFCCommon.isVoid((String)oInMap.get("LineType"))){
			oLineTypeCriteria.appendPossibleValues((String)oInMap.get("LineType"));
		}
		oLineTypeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oLineTypeCriteria);

		YCPBestMatchCriteria oItemIdCriteria = new YCPBestMatchCriteria();
		oItemIdCriteria.setAttributePriority(2); 
		oItemIdCriteria.setAttributeName("ItemID"); 
		if (!YFCCommon.isVoid((String)oInMap.get("ItemID"))){
			oItemIdCriteria.appendPossibleValues((String)oInMap.get("ItemID"));
		}
		oItemIdCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oItemIdCriteria);

		YCPBestMatchCriteria oItemClassificationCriteria = new YCPBestMatchCriteria();
		oItemClassificationCriteria.setAttributePriority(3); 
		oItemClassificationCriteria.setAttributeName("ItemClassification"); 
		if (!YFCCommon.isVoid((String)oInMap.get("ItemClassification"))){
			oItemClassificationCriteria.appendPossibleValues((String)oInMap.get("ItemClassification"));
		}
		oItemClassificationCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oItemClassificationCriteria);

		YCPBestMatchCriteria oBuyerOrgCodeCriteria = new YCPBestMatchCriteria();
		oBuyerOrgCodeCriteria.setAttributePriority(4); 
		oBuyerOrgCodeCriteria.setAttributeName("BuyerOrganizationCode"); 
		if (!YFCCommon.isVoid((String)oInMap.get("BuyerOrganizationCode"))){
			oBuyerOrgCodeCriteria.appendPossibleValues((String)oInMap.get("BuyerOrganizationCode"));
		}
		oBuyerOrgCodeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oBuyerOrgCodeCriteria);

		YCPBestMatchCriteria oCustomerClassificationCriteria = new YCPBestMatchCriteria();
		oCustomerClassificationCriteria.setAttributePriority(5); 
		oCustomerClassificationCriteria.setAttributeName("CustomerClassification"); 
		if (!YFCCommon.isVoid((String)oInMap.get("CustomerClassification"))){
			oCustomerClassificationCriteria.appendPossibleValues((String)oInMap.get("CustomerClassification"));
		}
		oCustomerClassificationCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oCustomerClassificationCriteria);

		YCPBestMatchCriteria oSellerOrgCodeCriteria = new YCPBestMatchCriteria();
		oSellerOrgCodeCriteria.setAttributePriority(6); 
		oSellerOrgCodeCriteria.setAttributeName("SellerOrganizationCode"); 
		if (!YFCCommon.isVoid((String)oInMap.get("SellerOrganizationCode"))){
			oSellerOrgCodeCriteria.appendPossibleValues((String)oInMap.get("SellerOrganizationCode"));
		}
		oSellerOrgCodeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oSellerOrgCodeCriteria);

		YCPBestMatchCriteria oVendorClassificationCriteria = new YCPBestMatchCriteria();
		oVendorClassificationCriteria.setAttributePriority(7); 
		oVendorClassificationCriteria.setAttributeName("VendorClassification"); 
		if (!YFCCommon.isVoid((String)oInMap.get("VendorClassification"))){
			oVendorClassificationCriteria.appendPossibleValues((String)oInMap.get("VendorClassification"));
		}
		oVendorClassificationCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oVendorClassificationCriteria);
		return oCriteriaList;
	}


	/**
	 * The optimizer is used only when one is passed and reports optimization enabled; otherwise
	 * the static default loader runs.
	 */
	private YFS_Order_Header getOrderHeaderObject(YFSContext oEnv, String sKey, String sEnterpriseCode, String sOrderNo, String sDocumentType, boolean bWait, OMPOrderDetailOptimizer oOpt) {
		YFS_Order_Header oOrderHeader=null;
		if (!YFCCommon.isVoid(oOpt) && oOpt.isOrderOptimizationEnabled())
			oOrderHeader = oOpt.getOrderHeaderObject(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, bWait);
		else
			oOrderHeader = getDefaultOrderHeaderObject(oEnv, sKey, sEnterpriseCode, sOrderNo, sDocumentType, bWait);	

		return oOrderHeader;
	}

	/**
	 * Passes a null enterprise code to the full overload.
	 */
	public void getSurroundingNodes(YFSContext oEnv, Collection colNodeKeys, Collection colOutput, YFS_Person_Info oPI, double dMaxDistance, String sDistanceUOM) {
		getSurroundingNodes(oEnv, colNodeKeys, colOutput, oPI, dMaxDistance, sDistanceUOM, null);
	}

	/**
	 * Creates a new OMPGetSurroundingNodeList on each call. Results are written into colOutput
	 * rather than returned, and radius is the value the other overload names dMaxDistance.
	 */
	public void getSurroundingNodes(YFSContext oEnv, Collection colNodeKeys, Collection colOutput, YFS_Person_Info oPI, double radius, String sDistanceUOM, String sEnterpriseCode)	{
		new OMPGetSurroundingNodeList().getSurroundingNodes(oEnv, colNodeKeys, colOutput, oPI, radius, sDistanceUOM, sEnterpriseCode);
	}

	/**
	 * Always takes a row lock, waiting or not according to bWait, and neither reads nor fills the
	 * cache. The history table is tried only when the live table has no row for the key.
	 */
	public YFS_Order_Header getOrderHeaderWithKey(YFSContext oEnv, String sKey, boolean bWait){
		YFS_Order_Header oOrderHeader=null;
		if (bWait)
			oOrderHeader = (YFS_Order_Header) YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
		else
			oOrderHeader = (YFS_Order_Header) YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);

		if (oOrderHeader == null) {
			if (bWait)
				oOrderHeader = (YFS_Order_Header) YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
			else
				oOrderHeader = (YFS_Order_Header) YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
		}
		return oOrderHeader;
	}

	/**
	 * With a key, selects by primary key with a lock, live table first and history table second.
	 * Without a key, it lists up to 1000 rows matching enterprise key, order number and optional
	 * document type, then selects the single match again by key with the lock.
	 */
	public static YFS_Order_Header getDefaultOrderHeaderObject(YFSContext oEnv, String sKey, String sEnterpriseCode, String sOrderNo, String sDocumentType, boolean bWait) {
		YFS_Order_Header oOrderHeader = null;
		if (!YFCCommon.isVoid(sKey)) {
			if (bWait) {
				oOrderHeader = (YFS_Order_Header) YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
			} else {
				oOrderHeader = (YFS_Order_Header) YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
			}
			if (oOrderHeader == null) {
				if (bWait)
					oOrderHeader = (YFS_Order_Header) YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpdWait(oEnv, sKey);
				else
					oOrderHeader = (YFS_Order_Header) YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpd(oEnv, sKey);
			}
		} else {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
			qry.appendAND().appendString("ORDER_NO", "=", sOrderNo);
			if (!YFCCommon.isVoid(sDocumentType)) {
				qry.appendAND().appendString("DOCUMENT_TYPE", "=", sDocumentType);
			}
			// Only the key column is requested; the full row comes from the locked primary-key
			// select that follows.
			Set<String> columnNameSet = new HashSet<String>();
			columnNameSet.add("OrderHeaderKey");
			List l = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv, qry, 1000, columnNameSet);
			// More than one live row throws OMP11070 carrying enterprise, order number and
			// document type. With no document type given, two document types that share an order
			// number also throw.
			if (l.size() > 1) {
				YFCException ex = new YFCException("OMP11070");
				ex.setAttribute("EnterpriseCode", sEnterpriseCode);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("DocumentType", sDocumentType);
				throw ex;
			} else if (l.size() == 1) {
				oOrderHeader = (YFS_Order_Header) l.get(0);
				if (bWait)
					oOrderHeader = (YFS_Order_Header) YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(oEnv, oOrderHeader.getOrder_Header_Key());
				else
					oOrderHeader = (YFS_Order_Header) YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv, oOrderHeader.getOrder_Header_Key());
			}
			// The history table is searched only when the live table gave no header, using the
			// same clause, column set and duplicate check.
			if (oOrderHeader == null) {
				l = YFS_Order_Header_HDBHome.getInstance().listWithWhere(oEnv, qry, 1000, columnNameSet);
				if (l.size() > 1) {
					YFCException ex = new YFCException("OMP11070");
					ex.setAttribute("EnterpriseCode", sEnterpriseCode);
					ex.setAttribute("OrderNo", sOrderNo);
					ex.setAttribute("DocumentType", sDocumentType);
					throw ex;
				} else if (l.size() == 1) {
					oOrderHeader = (YFS_Order_Header) l.get(0);
					if (bWait)
						oOrderHeader = (YFS_Order_Header) YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpdWait(oEnv, oOrderHeader.getOrder_Header_Key());
					else
						oOrderHeader = (YFS_Order_Header) YFS_Order_Header_HDBHome.getInstance().selectWithPKForUpd(oEnv, oOrderHeader.getOrder_Header_Key());
				}
			}
		}
		return oOrderHeader;
	}

	/**
	 * Returns the address used for validation, cached per order header key. It comes from
	 * OMPPricingUtil.getEnhancedPricingAddress, or else from the seller organization's contact
	 * person info. A computed null is stored as an empty string, so the instanceof String check
	 * tells a known null apart from a cache miss, and the lookup is not repeated.
	 */
	@Override
	public YFS_Person_Info getValidationAddress(YFS_Order_Header oOrder) {
		// endTimer runs in finally, so the timer is closed on every return and on every exception.
		cat.beginTimer("getValidationAddress");
		try {
			if (cat.isDebugEnabled())
				cat.debug("Trying to fetch ValidationAddress from cache."
						+ " OrderHeaderKey: " + oOrder.getOrder_Header_Key());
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
				oValidationAddress = OMPPricingUtil.getEnhancedPricingAddress(oOrder, null);
				if (null == oValidationAddress) {
					oValidationAddress = oOrder.getSellerOrganization()
						.getContactPersonInfo();
				}
				addObjectToCache("ValidationAddress", oOrder
						.getOrder_Header_Key(),
						(null == oValidationAddress ? "" : oValidationAddress));
				
			} else {
				if (cat.isDebugEnabled())
					cat.debug("ValidationAddress found in cache.");
			}

			return oValidationAddress;
		} finally {
			cat.endTimer("getValidationAddress");
		}

	}

	/**
	 * The cast is unchecked. If the instance stored under this class name is of some other class,
	 * the failure shows up as a ClassCastException where the caller uses the result.
	 */
	@Override
	public <T extends OMPTransactionSingleton> T getTransactionSingleton(Class<T> clazz) {
		return (T) super.getObjectFromCache(OMP_TRANSACTION_SINGLETON, clazz.getName());
	}

	/**
	 * Keyed by clazz.getName() rather than by the instance's own class, so the instance is found
	 * under whichever class it was registered with.
	 */
	@Override
	public void registerTransactionSingleton(Class<? extends OMPTransactionSingleton> clazz, OMPTransactionSingleton instance) {
		super.addObjectToCache(OMP_TRANSACTION_SINGLETON, clazz.getName(), instance);
	}
	
	/**
	 * Removes only the entry for this class name and leaves other singletons in place.
	 */
	@Override
	public void removeTransactionSingleton(Class<? extends OMPTransactionSingleton> clazz) {
		super.clear(OMP_TRANSACTION_SINGLETON, clazz.getName());
	}

	/**
	 * Clear all Transaction Singletons
	 */
	public void removeTransactionSingletons() {
		super.clear(OMP_TRANSACTION_SINGLETON);
	}
}
