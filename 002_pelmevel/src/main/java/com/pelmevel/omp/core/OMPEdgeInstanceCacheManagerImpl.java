/*
 * Keeps three least-recently-used caches of order headers, keyed by the criteria used to find
 * them. One is keyed by order header key and by document type, enterprise and order number. One is
 * keyed by the serialized OrderSearchConditions element, and one by the remaining criteria
 * attributes. addOrderToEDSCache fills all three from a criteria element and its result list, and
 * getOrderFromEDSCache tries the same keys in the same order, stopping at the first that yields
 * orders. Both methods strip the criteria element as they go, so callers must not reuse it
 * afterwards.
 */
package com.pelmevel.omp.core;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.util.YSCLeastRecentlyUsedMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches order headers found for getOrderList criteria in least recently used maps.
 * Orders are looked up by order header key, by document type, enterprise and order number,
 * by order search conditions, and by the remaining criteria attributes.
 */

public class OMPEdgeInstanceCacheManagerImpl {
	
	/**
	 * Declared before the maps, so it already holds 100 when their initializers run and each map
	 * is created with that size.
	 */
	private long lMaxSize = 100;
	static final String OMP_CACHE_AND = "->";
	static final String OMP_CACHE_DELIMITER = ":";
	static final String Order_Header = "Order";
	static final String Order_Search_Conditions = "OrderSearchConditions";
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPEdgeInstanceCacheManagerImpl.class);
	private static OMPEdgeInstanceCacheManagerImpl instance=null;
	
	/**
	 * The outer key is the concatenated name:value pairs of the criteria attributes; the inner key
	 * is what is left of the criteria element once those are removed.
	 */
	private Map<String, Map<String, List<YFS_Order_Header>>>  orderAttributeCache = new YSCLeastRecentlyUsedMap(lMaxSize);
	private Map<String, YFS_Order_Header> orderHeaderCache = new YSCLeastRecentlyUsedMap(lMaxSize);   
	private Map<String, List<YFS_Order_Header>> orderSearchConditionCache = new YSCLeastRecentlyUsedMap(lMaxSize);
	
	/**
	 * Creates the shared instance on the first call and runs identifyAttributesToCache only then;
	 * later calls return that instance.
	 */
	public OMPEdgeInstanceCacheManagerImpl getInstance(){
		if ( instance == null ) {
			instance = new OMPEdgeInstanceCacheManagerImpl();
			identifyAttributesToCache();
		}
		return instance;
	}
	
	private static void identifyAttributesToCache(){
	}
	
	public void addOrderToEDSCache( YFCElement criteria, List<YFS_Order_Header> oOrders ){
		cat.beginTimer("addOrderToEDSCache");
		// Order matters: addOrderAttributesToCache removes the key attributes and the
		// OrderSearchConditions child from criteria, so the search-condition entry must be stored
		// before it runs.
		addOrderHeaderToCache( oOrders );
		addOrderSearchConditionToCache( criteria, oOrders );
		addOrderAttributesToCache(criteria, oOrders);
		cat.endTimer("addOrderToEDSCache");
	}
	
	private void addOrderHeaderToCache( List<YFS_Order_Header> oOrders ){
		StringBuilder sKey;
		for ( YFS_Order_Header oOrder : oOrders ) {
			sKey = new StringBuilder( );
			// Each order is stored twice, e.g. under
			// DocumentType:0001->EnterpriseCode:E1->OrderNo:100 and under its header key; the
			// enterprise part uses the order's enterprise key value.
			sKey.append("DocumentType").append(OMP_CACHE_DELIMITER).append(oOrder.getDocument_Type()).append(OMP_CACHE_AND);
			sKey.append("EnterpriseCode").append(OMP_CACHE_DELIMITER).append(oOrder.getEnterprise_Key()).append(OMP_CACHE_AND);
			sKey.append("OrderNo").append(OMP_CACHE_DELIMITER).append(oOrder.getOrder_No());
			orderHeaderCache.put(sKey.toString(), oOrder);
			orderHeaderCache.put(oOrder.getOrder_Header_Key(), oOrder);
		}
    }
	
	private void addOrderSearchConditionToCache(YFCElement elem, List<YFS_Order_Header> oOrders ){
			// Only non-empty search conditions are cached, keyed by the element's string form, so
			// a later lookup must present an identical serialization to hit.
			if ( !YFCCommon.isVoid(elem.getChildElement(Order_Search_Conditions)) && elem.getChildElement(Order_Search_Conditions).hasChildNodes() ) {
				String key = elem.getChildElement(Order_Search_Conditions).toString();
				orderSearchConditionCache.put(key, oOrders);
			}
	}
	
	//Add the remaining non-empty criteria attributes as key; the rest of the element is the inner map key.
	private void addOrderAttributesToCache( YFCElement elem, List<YFS_Order_Header> oOrders  ){
		StringBuilder key = new StringBuilder();
		removeAttributes(elem);
		Map<String, List<YFS_Order_Header>> mOrdersByAttributes = new HashMap<String, List<YFS_Order_Header>>();
		for ( String orderAttribute : elem.getAttributes().keySet() ){
			if ( !YFCCommon.isVoid(elem.getAttribute(orderAttribute)) ){
				// Pairs are appended with no separator between them, in the order the attribute
				// map yields them, e.g. A:1 then B:2 gives A:1B:2; void attributes stay on the
				// element and become part of the inner key.
				key.append(orderAttribute).append(OMP_CACHE_DELIMITER).append(elem.getAttribute(orderAttribute));
				elem.removeAttribute(orderAttribute);
			}
		} 	
		// A new inner map replaces any stored under the same key, so each attribute key keeps only
		// the latest remainder.
		if ( key.toString().length() > 0 && elem.toString().length() > 0 ){
			mOrdersByAttributes.put(elem.toString(), oOrders);
			orderAttributeCache.put(key.toString(), mOrdersByAttributes );
		}
		
	}
	
	private void removeAttributes(YFCElement elem){
		elem.removeAttribute("OrderHeaderKey");
		elem.removeAttribute("DocumentType");
		elem.removeAttribute("EnterpriseCode");
		elem.removeAttribute("OrderNo");
		YFCElement oscElem = elem.getChildElement(Order_Search_Conditions);
		if ( !YFCCommon.isVoid(oscElem) ) {
			elem.removeChild(oscElem);
		}
	}
	
	public List<YFS_Order_Header> getOrderFromEDSCache( YFCElement elem ){
		cat.beginTimer("getOrderFromEDSCache");
		try {
			List<YFS_Order_Header> orders = new ArrayList<YFS_Order_Header>();
			StringBuilder sKey=new StringBuilder();
			if ( !YFCCommon.isVoid(elem.getAttribute("OrderHeaderKey")) && 
					!YFCCommon.isVoid(orderHeaderCache.get(elem.getAttribute("OrderHeaderKey"))) ){
				orders.add(orderHeaderCache.get(elem.getAttribute("OrderHeaderKey")));
			}
			elem.removeAttribute("OrderHeaderKey");
			// The composite key is built exactly as in addOrderHeaderToCache and is tried only
			// when the header key found nothing.
			if ( orders.size() <= 0 && !YFCCommon.isVoid(elem.getAttribute("DocumentType")) && 
							!YFCCommon.isVoid(elem.getAttribute("EnterpriseCode")) &&
							!YFCCommon.isVoid(elem.getAttribute("OrderNo"))){
				sKey.append("DocumentType").append(OMP_CACHE_DELIMITER).append(elem.getAttribute("DocumentType")).append(OMP_CACHE_AND);
				sKey.append("EnterpriseCode").append(OMP_CACHE_DELIMITER).append(elem.getAttribute("EnterpriseCode")).append(OMP_CACHE_AND);
				sKey.append("OrderNo").append(OMP_CACHE_DELIMITER).append(elem.getAttribute("OrderNo"));
				if ( !YFCCommon.isVoid(orderHeaderCache.get(sKey.toString())) ){
					orders.add(orderHeaderCache.get(sKey.toString()));
				}
			}
			sKey=new StringBuilder();
			//Key attributes are not part of the search condition or attribute lookups
			elem.removeAttribute("DocumentType");
			elem.removeAttribute("EnterpriseCode");
			elem.removeAttribute("OrderNo");
			// Search conditions are tried only when both key lookups missed; the stored list is
			// added into orders, so the cached list object itself is not returned.
			if ( orders.size() <= 0 && !YFCCommon.isVoid(elem.getChildElement(Order_Search_Conditions)) && elem.getChildElement(Order_Search_Conditions).hasChildNodes() ) {
				sKey.append(elem.getChildElement(Order_Search_Conditions).toString());
				if ( !YFCCommon.isVoid(orderSearchConditionCache.get(sKey.toString())) ){
					orders.addAll(orderSearchConditionCache.get(sKey.toString()));
				}
			}
			YFCElement oscElem = elem.getChildElement(Order_Search_Conditions);
			if ( !YFCCommon.isVoid(oscElem) ) {
				elem.removeChild(oscElem);
			}
			sKey=new StringBuilder();
			if ( orders.size() <= 0 ){
				// Rebuilds the attribute key the same way addOrderAttributesToCache does, then
				// uses the stripped element as the inner key; a miss yields an empty list, never
				// null.
				for ( String orderAttribute : elem.getAttributes().keySet() ){
					if ( !YFCCommon.isVoid(elem.getAttribute(orderAttribute)) ){
						sKey.append(orderAttribute).append(OMP_CACHE_DELIMITER).append(elem.getAttribute(orderAttribute));
						elem.removeAttribute(orderAttribute);
					}
				} 
				if ( sKey.length() > 0  && !YFCCommon.isVoid(orderAttributeCache.get(sKey.toString())) ){
					List<YFS_Order_Header> list = orderAttributeCache.get(sKey.toString()).get(elem.toString());
					if ( !YFCCommon.isVoid(list) ) {
						if ( list.size() > 0 ) {
							orders.addAll(list);
						} 
					}
				}
			}
			return orders;
		} finally {
			cat.endTimer("getOrderFromEDSCache");
		}
			
	}
	
	public YFS_Order_Header getExternalSalesOrderFromEDSCache( String orderHeaderKey ){
		cat.beginTimer("getExternalSalesOrderFromEDSCache");
		try {
			// Returns null both when the key is absent and when the cached value is void.
			if ( YFCCommon.isVoid(orderHeaderCache.get(orderHeaderKey))) {
				return null;
			} else {
				return orderHeaderCache.get(orderHeaderKey);
			}
		} finally {
			cat.endTimer("getExternalSalesOrderFromEDSCache");
		}
			
	}

}
