/*
 * Keeps one index per transaction of order-date records, keyed by date type, header, line and
 * release keys. A second set holds the keys whose actual date differs from the low date.
 * Registered records are observed, and when a key column or the actual date changes, the entry is
 * moved to its current key. Any registration marks the index as loaded.
 */
package com.pelmevel.omp.customdbhelper;

import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.omp.OMPTransactionSingleton;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class YFSOrderDateOptimizationHelper implements PropertyChangeListener, OMPTransactionSingleton {

	private YFSContext ctx;
	private boolean isLoaded=false;

	/**
	 * The first call in a transaction creates the instance and fixes its context; later calls
	 * return that same instance.
	 */
	public static YFSOrderDateOptimizationHelper getInstance(YFSContext ctx) {
		OMPTransactionCache cache = OMPFactory.getCache(ctx);
		OMPTransactionSingleton instance = cache.getTransactionSingleton(YFSOrderDateOptimizationHelper.class);
		if (instance == null) {
			instance = new YFSOrderDateOptimizationHelper(ctx) ;
			cache.registerTransactionSingleton(YFSOrderDateOptimizationHelper.class, instance);
		}
		return (YFSOrderDateOptimizationHelper)instance;
	}
	
	private YFSOrderDateOptimizationHelper(YFSContext ctx) {
		this.ctx=ctx;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		String changedCol=evt.getPropertyName();
		YFS_Order_Date o = (YFS_Order_Date)evt.getSource();
		String key=null;
		
		// rebuild the key the date was registered under, using the old value of the changed column
		if(changedCol.equals("DateTypeId"))
			key = generateKey((String)evt.getOldValue(), o.getOrder_Header_Key(), o.getOrder_Line_Key(), o.getOrder_Release_Key());
		else if(changedCol.equals("OrderHeaderKey"))
			key = generateKey(o.getDate_Type_Id(), (String)evt.getOldValue(), o.getOrder_Line_Key(), o.getOrder_Release_Key());
		else if(changedCol.equals("OrderLineKey"))
			key = generateKey(o.getDate_Type_Id(), o.getOrder_Header_Key(), (String)evt.getOldValue(), o.getOrder_Release_Key());
		else if(changedCol.equals("OrderReleaseKey"))
			key = generateKey(o.getDate_Type_Id(), o.getOrder_Header_Key(), o.getOrder_Line_Key(),(String) evt.getOldValue());
		else if(changedCol.equals("ActualDate"))
			key = generateKey(o.getDate_Type_Id(), o.getOrder_Header_Key(), o.getOrder_Line_Key(), o.getOrder_Release_Key());
		
		if(key!=null)
		{
			// Removing first clears the old key. For example, a line key change from L1 to L2
			// removes "D|H|L1||" and adds "D|H|L2||".
			deregister(key);
			internal_register(o);
		}
	}

	private Map<String, YFS_Order_Date> completeOrderDateMap = new HashMap<String, YFS_Order_Date>();
	private Set<String> prunedOrderDateSet = new HashSet<String>();

	public void register(YFS_Order_Date oDate) {
		oDate.addPropertyChangeListener(this);
		internal_register(oDate);
	}

	private void internal_register(YFS_Order_Date oDate) {
		isLoaded=true;
		String sKey = generateKey(oDate.getDate_Type_Id(), oDate.getOrder_Header_Key(), oDate.getOrder_Line_Key(), oDate.getOrder_Release_Key());
		completeOrderDateMap.put(sKey, oDate);
		
		// Records at the low date stay only in the complete map.
		if(YFCDateUtils.EQ(oDate.getActual_Date(), YDate.LOW_DATE, true)) {
			return;
		} else {
			prunedOrderDateSet.add(sKey);
		}
	}
	
	private void deregister(String key) {
		completeOrderDateMap.remove(key);
		prunedOrderDateSet.remove(key);
	}

	public Set<String> getPrunedOrderDateSet() {
		// Returns a new set so callers cannot alter the index; the keys themselves are shared.
		return new HashSet<String>(prunedOrderDateSet);
	}

	public Map<String, YFS_Order_Date> getCompleteOrderDateMap() {
		// Copies the map, not the date records it holds.
		return new HashMap<String, YFS_Order_Date>(completeOrderDateMap);
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	/**
	 * A void part adds only its separator, so every key has four "|" characters; ("ORD", "H1",
	 * null, null) gives "ORD|H1|||".
	 */
	public static String generateKey(String sDateTypeId, String sOrderHeaderKey, String sOrderLineKey, String sOrderReleaseKey) {
		StringBuilder sKey=new StringBuilder();
	
		if(YFCCommon.isVoid(sDateTypeId))
			sKey.append("|");
		else
			sKey.append(sDateTypeId).append("|");
		
		if(YFCCommon.isVoid(sOrderHeaderKey))
			sKey.append("|");
		else
			sKey.append(sOrderHeaderKey).append("|");
		
		if(YFCCommon.isVoid(sOrderLineKey))
			sKey.append("|");
		else
			sKey.append(sOrderLineKey).append("|");
	
		if(YFCCommon.isVoid(sOrderReleaseKey))
			sKey.append("|");
		else
			sKey.append(sOrderReleaseKey).append("|");
		return sKey.toString();
	}
}
