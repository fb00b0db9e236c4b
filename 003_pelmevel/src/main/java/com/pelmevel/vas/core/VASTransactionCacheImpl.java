/*
 * Caches work-order records for the current transaction, so that repeated lookups by primary key,
 * or by work order number, node and enterprise, return the same object. Each lookup checks the
 * inherited cache first. On a miss it reads the live table and then falls back to the history
 * table. A hit is stored under both the primary key and a composite string key, so the other
 * lookup path also finds it. The element-based and shorter overloads only pick the path and set
 * the select method to WAIT, and every non-null object returned is flagged as loaded from cache.
 */
package com.pelmevel.vas.core;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_HDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.workorder.VASWorkOrderCommon;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;

public class VASTransactionCacheImpl extends YFCTransactionCacheImpl implements VASTransactionCache{

	/**
	 * Joins the non-void parts with "|" and skips any void part: ("WO1","N1","E1") gives
	 * "WO1|N1|E1", ("WO1",null,"E1") gives "WO1|E1", and all void gives an empty string. Both
	 * lookup paths must build the key the same way to share cache entries.
	 */
	private String prepWorkOrderKey(String sWorkOrderNo, String sShipNodeKey, String sEnterpriseCode){
		StringBuffer sKey = new StringBuffer();
		if(!YFCObject.isVoid(sWorkOrderNo)){
			sKey.append(sWorkOrderNo);
			sKey.append("|");
		}
		if(!YFCObject.isVoid(sShipNodeKey)){
			sKey.append(sShipNodeKey);
			sKey.append("|");
		}
		if(!YFCObject.isVoid(sEnterpriseCode)){
			sKey.append(sEnterpriseCode);
		}
		return sKey.toString();		
	}
	
	@Override
	public YFS_Work_Order getWorkOrder(YFSContext oCtx, YFCElement element,
			boolean bThrowExIfRecordNotFound) {
		String sWorkOrderKey = element.getAttribute("WorkOrderKey");
		
		
		// A non-void WorkOrderKey wins; the number, node and enterprise attributes are read only
		// when it is missing.
		if(!YFCObject.isVoid(sWorkOrderKey)){
			return getWorkOrder(oCtx, sWorkOrderKey,bThrowExIfRecordNotFound);
		}else{
			return getWorkOrder(oCtx, 
					element.getAttribute("WorkOrderNo"), 
					element.getAttribute("NodeKey"),
					element.getAttribute("EnterpriseCode"),
					bThrowExIfRecordNotFound);			

		}
	}

	@Override
	public YFS_Work_Order getWorkOrder(YFSContext oCtx, YFCElement element,
			String sSelectMethod, boolean bThrowExIfRecordNotFound) {
		String sWorkOrderKey = element.getAttribute("WorkOrderKey");
		
		
		if(!YFCObject.isVoid(sWorkOrderKey)){
			return getWorkOrder(oCtx, sWorkOrderKey, sSelectMethod, bThrowExIfRecordNotFound);
		}else{
			return getWorkOrder(oCtx, 
					element.getAttribute("WorkOrderNo"), 
					element.getAttribute("NodeKey"),
					element.getAttribute("EnterpriseCode"),
					sSelectMethod,
					bThrowExIfRecordNotFound);			
		}
	}

	
	@Override
	public YFS_Work_Order getWorkOrder(YFSContext oCtx, 
							String sWorkOrderKey,
							boolean bThrowExIfRecordNotFound){

		return getWorkOrder(oCtx, sWorkOrderKey, "WAIT", bThrowExIfRecordNotFound);
	}

	public YFS_Work_Order getWorkOrder(YFSContext oCtx, 
			String sWorkOrderKey,
			String sSelectMethod,
			boolean bThrowExIfRecordNotFound){
		// Remembers which table matched, so that the for-update re-read below goes to the same
		// table.
		boolean readFromHistory = false;
		
		YFS_Work_Order oWorkOrder = (YFS_Work_Order)
			getObjectFromCache(YFS_Work_Order.getTableCode(), sWorkOrderKey);
				
		if(oWorkOrder == null){
			oWorkOrder = YFS_Work_OrderDBHome.getInstance().
							selectWithPK(oCtx, sWorkOrderKey);
			if(oWorkOrder== null){
				oWorkOrder = YFS_Work_Order_HDBHome.getInstance().selectWithPK(oCtx, sWorkOrderKey);
				readFromHistory = true;
			}

			if(oWorkOrder != null){
				// Any select method other than NO_WAIT picks the waiting for-update read.
				boolean bWait = !YFCCommon.equals(sSelectMethod, "NO_WAIT");

				// The linked order header is fetched, always with WAIT, before the work-order row
				// is re-read for update; this step is skipped when the work order has no order
				// header key.
				if(!YFCObject.isVoid(oWorkOrder.getOrder_Header_Key())){
					OMPFactory.getInstance().getOrderHeader(oCtx, oWorkOrder.getOrder_Header_Key(), "", "", "","WAIT");
				}
				
				if (!readFromHistory) {
					if (bWait) {
						oWorkOrder = YFS_Work_OrderDBHome.getInstance().selectWithPKForUpdWait(oCtx, sWorkOrderKey);
					} else {
						oWorkOrder = YFS_Work_OrderDBHome.getInstance().selectWithPKForUpd(oCtx, sWorkOrderKey);
					}
				} else {
					if (bWait) {
						oWorkOrder = YFS_Work_Order_HDBHome.getInstance().selectWithPKForUpdWait(oCtx, sWorkOrderKey);
					} else {
						oWorkOrder = YFS_Work_Order_HDBHome.getInstance().selectWithPKForUpd(oCtx, sWorkOrderKey);
					}
				}				
						
				// The entry under the composite key is written only when the re-read returned a
				// row; the primary-key entry below is written either way.
				if(oWorkOrder != null){
					String key = prepWorkOrderKey(oWorkOrder.getWork_Order_No(), oWorkOrder.getNode_Key(), oWorkOrder.getEnterprise_Code());
					addObjectToCache(YFS_Work_Order.getTableCode(), 
									key, 
									oWorkOrder);				
					
				}

				addObjectToCache(YFS_Work_Order.getTableCode(), 
						 	 sWorkOrderKey, 
						 oWorkOrder);
			}
			
	        /*
	         * only if we are able to find the wo do we not throw an exception.
	         * These exceptions get translated to appropriate error messages 
	        */
			else if(bThrowExIfRecordNotFound){
				// Reached only after a miss in the cache, the live table and the history table;
				// the exception carries the searched key as WorkOrderKey.
				YFCException ex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "VAS00013");
				ex.setAttribute("WorkOrderKey", sWorkOrderKey);
				throw ex;
			}	
			
		}

		// The flags are set on every non-null object returned, whether it came from the cache or
		// was just read.
		if(oWorkOrder != null){
		/*
		 * To indicate to the TransactionCache that we load the same object from cache
		 */
			oWorkOrder.setAttribute("IsLoadedFromCache", "Y");
			oWorkOrder.setAttribute("LoadWoFromCache", "Y");
		}
			
		return oWorkOrder;
	}

	
	@Override
	public YFS_Work_Order getWorkOrder(YFSContext oCtx, 
			String sWorkOrderNo, 
			String sShipNodeKey,
			String sEnterpriseCode,
			boolean bThrowExIfRecordNotFound){
		
		return getWorkOrder(oCtx, sWorkOrderNo, sShipNodeKey, sEnterpriseCode, "WAIT", bThrowExIfRecordNotFound);
	}
	
		public YFS_Work_Order getWorkOrder(YFSContext oCtx, 
				String sWorkOrderNo, 
				String sShipNodeKey,
				String sEnterpriseCode,
				String sSelectMethod,
				boolean bThrowExIfRecordNotFound){
			
		// Same composite format as the entries written by the primary-key path, so a record loaded
		// there is found here without a query.
		String key = prepWorkOrderKey(sWorkOrderNo, sShipNodeKey, sEnterpriseCode);

		YFS_Work_Order oWorkOrder = (YFS_Work_Order)
			getObjectFromCache(YFS_Work_Order.getTableCode(), key);
		
		if(oWorkOrder == null){
			boolean bWait = !YFCCommon.equals(sSelectMethod, "NO_WAIT");

			// One query, built against the live table's home, serves both the live and the history
			// select.
			PLTQueryBuilder qBldr = getWhereClauseWorkOrder(sWorkOrderNo, sShipNodeKey, sEnterpriseCode);
			
			oWorkOrder = YFS_Work_OrderDBHome.getInstance().selectWithWhere(oCtx, qBldr, true, bWait);			
			if(oWorkOrder == null) {
				oWorkOrder = YFS_Work_Order_HDBHome.getInstance().selectWithWhere(oCtx, qBldr, true, bWait);
			}
			
			/*
             * only if we are able to find the wo do we not throw an exception.
             * These exceptions get translated to appropriate error messages 
            */
			if(oWorkOrder == null && bThrowExIfRecordNotFound){
				YFCException ex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "VAS00013");
				throw ex;
			}
						

			// Also cached under its primary key, so later key lookups skip the database.
			if(oWorkOrder != null){
				addObjectToCache(YFS_Work_Order.getTableCode(), 
									 oWorkOrder.getWork_Order_Key(), 
									 oWorkOrder);
			}
					
			addObjectToCache(YFS_Work_Order.getTableCode(), key, oWorkOrder);
		}

		if(oWorkOrder != null){
		/*
		 * To indicate to the TransactionCache that we load the same object from cache
		 */
			oWorkOrder.setAttribute("IsLoadedFromCache", "Y");
			oWorkOrder.setAttribute("LoadWoFromCache", "Y");
		}
		
		return oWorkOrder;
	}

	private PLTQueryBuilder getWhereClauseWorkOrder(String sWorkOrderNo, 
									String sShipNodeKey,
									String sEnterpriseCode){
		
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Work_OrderDBHome.getInstance());
		qBldr.appendString("WORK_ORDER_NO", "=", sWorkOrderNo);
		qBldr.appendAND().appendString("NODE_KEY", "=", sShipNodeKey);
		qBldr.appendAND().appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
		
		return qBldr;
	}
	
	
}
