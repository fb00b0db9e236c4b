package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;
import java.util.Map;

/**
 * Factory for creating the different OMP business
 * objects, such as OrderManager etc.
 */

public class OMPFactory
{
	/**
	 * Static reference to self
	 */
	private static OMPFactory _instance = new OMPFactory();

	/**
	 * Reference to the OrderManager implementation that has been loaded
	 */
	private OMPOrderManager _orderMgrImpl 				= null;
	/**
	 * Each field stays null when its class could not be loaded or cast; the matching getter turns
	 * that null into a YFCException.
	 */
	private OMPInvoiceManager _invoiceMgrImpl			= null;
	private OMPPricingManager _pricingMgrImpl			= null;
	/**
	 * Kept apart from the plain pricing manager; the two-argument getPricingManager chooses
	 * between them.
	 */
	private OMPPricingManager _pricingMgrEnhancedImpl	= null;
	private OMPStatusManager _stsMgrImpl				= null;
	private OMPSyncShipmentAttrWithOrder _syncShipmentWithOrderImpl = null;	
	private OMPTransitTimeAndDateCalculator _transitTimeAndDate 	= null;	
	private OMPWorkOrderManager _workOrderMgrImpl	= null;	
	/**
	 * Never assigned in the constructor, so it stays null and getBCSupport always throws.
	 */
	private OMPBCSupport _bcSupport					= null;
	private OMPOrderHoldType _holdTypeImpl			= null;
	private OMPPromisingManager _promisMgrImpl		= null;
	private OMPIBATriggerManager _IBATriggerMgrImpl	= null;
	private YFSInventoryManagerInterface _inventoryMgrImpl = null;
	private YFSMoveStatusManagerInterface _moveStatusMgrImpl = null;
	private YFSItemListForOrderingInterface _itemListForOrderingImpl = null;
	private OMPOrderDetailOptimizer _orderDetailOptimizer = null;	
	private OMPOrderShardEP _OrderShardImpl = null;
	private OMPViolationManager _violationMgrImpl = null;
	private OMPCassandraManager _cassandraMgrImpl = null;
	
	/**
	 * Default constructor
	 */
	protected OMPFactory()
	{
		// Every implementation is loaded reflectively in this one try block, so the first failing
		// lookup stops the rest: every field after it stays null and its getter throws later.
		try
		{
			/**
			 * Load the implementations by their class names
			 */
			_orderMgrImpl = (OMPOrderManager) 
			Class.forName("com.pelmevel.omp.business.OMPOrderManagerImpl").newInstance();
			
			_invoiceMgrImpl = (OMPInvoiceManager)
			Class.forName("com.pelmevel.omp.business.order.invoice.OMPInvoiceManagerImpl").newInstance();
			
			_pricingMgrImpl = (OMPPricingManager)
			Class.forName("com.pelmevel.omp.business.pricing.OMPPricingManagerImpl").newInstance();

			_pricingMgrEnhancedImpl = (OMPPricingManager)
			Class.forName("com.pelmevel.omp.business.pricing.OMPEnhancedPricingManagerImpl").newInstance();

			_stsMgrImpl = (OMPStatusManager)
			Class.forName("com.pelmevel.omp.business.order.status.OMPStatusManagerImpl").newInstance();
			
			_syncShipmentWithOrderImpl = (OMPSyncShipmentAttrWithOrder)
			Class.forName("com.pelmevel.omp.business.order.OMPSyncShipmentAttrWithOrderImpl").newInstance();		
						
			_transitTimeAndDate = (OMPTransitTimeAndDateCalculator)
			Class.forName("com.pelmevel.omp.business.order.OMPTransitTimeAndDateCalculatorImpl").newInstance();

			_workOrderMgrImpl = (OMPWorkOrderManager)
			Class.forName("com.pelmevel.omp.business.OMPWorkOrderManagerImpl").newInstance();				
			
			_holdTypeImpl = (OMPOrderHoldType) 
			Class.forName("com.pelmevel.omp.business.order.holdtype.OMPOrderHoldTypeImpl").newInstance();
			
			_promisMgrImpl = (OMPPromisingManager) 
			Class.forName("com.pelmevel.omp.business.promising.YFSPromisingManagerImpl").newInstance();

			_IBATriggerMgrImpl = (OMPIBATriggerManager) 
			Class.forName("com.pelmevel.omp.business.order.iba.OMPIBATriggerManagerImpl").newInstance();
			
			_inventoryMgrImpl = (YFSInventoryManagerInterface)
			Class.forName("com.pelmevel.omp.business.YFSInventoryManager").newInstance();		
			
			_moveStatusMgrImpl = (YFSMoveStatusManagerInterface)
			Class.forName("com.pelmevel.omp.business.order.status.YFSMoveStatusManager").newInstance();

			_itemListForOrderingImpl = (YFSItemListForOrderingInterface)
			Class.forName("com.pelmevel.omp.business.order.get.YFSItemListForOrderingImpl").newInstance();
	
			_orderDetailOptimizer = (OMPOrderDetailOptimizer)
			Class.forName("com.pelmevel.omp.business.order.get.OMPOrderDetailOptimizerImpl").newInstance();			
			
			_OrderShardImpl = (OMPOrderShardEP)
			Class.forName("com.pelmevel.omp.core.OMPOrderShardEPImpl").newInstance();			

            _violationMgrImpl = (OMPViolationManager)
            Class.forName("com.pelmevel.omp.business.overrides.OMPViolationManagerImpl").newInstance();    
            
           _cassandraMgrImpl = (OMPCassandraManager)
            Class.forName("com.pelmevel.omp.business.OMPCassandraManagerImpl").newInstance();    
			
        
		}
		catch(Exception ex)
		{
			// The failure is only printed, not rethrown, so the singleton is still built and the
			// problem surfaces when a getter finds its field null.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns a singleton instance of this Factory
	 */
	public static OMPFactory getInstance()
	{
		return _instance;
	}


	/**
	 * Returns an instance of the OMP SyncShipmentAttrWithOrder
	 * 
	 * @return OMPSyncShipmentAttrWithOrder object
	 */
	public OMPSyncShipmentAttrWithOrder getSyncShipmentAttrWithOrder()
	{
		// Unlike the other getters, this one wraps a ClassNotFoundException and records the class
		// name as an attribute, so the error names the class that failed to load.
		if(_syncShipmentWithOrderImpl == null)
		{
			Exception ex = new ClassNotFoundException("com.pelmevel.omp.business.order.OMPSyncShipmentAttrWithOrderImpl");
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ClassName","com.pelmevel.omp.business.order.OMPSyncShipmentAttrWithOrderImpl");
			throw yex;
		}
		return _syncShipmentWithOrderImpl;
	}

	/**
	 * Returns an instance of the OMP OrderManager
	 * 
	 * @return OMPOrderManager object
	 * @see com.pelmevel.shared.omp.OMPOrderManager
	 */
	public OMPOrderManager getOrderManager()
	{
		if(_orderMgrImpl == null)
			throw new YFCException("Could not create a OrderManager implementation");
		
		return _orderMgrImpl;
	}

	/**
	 * Returns an instance of the OMP InvoiceManager
	 * 
	 * @return OMPInvoiceManager object
	 * @see com.pelmevel.shared.omp.OMPInvoiceManager
	 */
	public OMPInvoiceManager getInvoiceManager()
	{
		if(_invoiceMgrImpl == null)
			throw new YFCException("Could not create a Invoice Manager implementation");
		
		return _invoiceMgrImpl;
	}
	
	public OMPViolationManager getViolationManager() {
	  if(_violationMgrImpl == null)
        throw new YFCException("Could not create ViolationManager implementation");
      
      return _violationMgrImpl;
	}
	
	
	/**
	 * Returns an instance of the OMP PricingManager
	 * 
	 * @return OMPPricingManager object
	 * @see com.pelmevel.shared.omp.OMPPricingManager
	 */
	@Deprecated
	public OMPPricingManager getPricingManager()
	{
		if(_pricingMgrImpl == null)
			throw new YFCException("Could not create a Pricing Manager implementation");
		
		return _pricingMgrImpl;
	}
	
	/**
	 * Returns an instance of the OMP Pricing Manager
	 * 
	 * @return OMPPricingManager object
	 * @see com.pelmevel.shared.omp.OMPPricingManager
	 */
	public OMPPricingManager getPricingManager(YFSContext oEnv, String sUseDeprecatedPricingRuleValue){
		// Only the exact value "Y" picks the deprecated manager; null, empty or any other value
		// gets the enhanced one. The context argument is not used.
		if(YFCCommon.equals(sUseDeprecatedPricingRuleValue, "Y")){
			if(_pricingMgrImpl == null){
				throw new YFCException("Could not create a Pricing Manager implementation");
			}
			return _pricingMgrImpl;
		}else{
			if(_pricingMgrEnhancedImpl == null){
				throw new YFCException("Could not create a Enhanced Pricing Manager implementation");
			}
			return _pricingMgrEnhancedImpl;
		}
	}
	
	
	/**
	 * Returns an instance of the OMPPromisingManager
	 * 
	 * @return OMPPromisingManager object
	 * @see com.pelmevel.shared.omp.OMPPromisingManager
	 */
	public OMPPromisingManager getPromisingManager()
	{
		if(_promisMgrImpl == null)
			throw new YFCException("Could not create a Promising Manager implementation");
		
		return _promisMgrImpl;
	}
	/**
	 * Returns an instance of the OMP StatusManager
	 * 
	 * @return OMPStatusManager object
	 * @see com.pelmevel.shared.omp.OMPStatusManager
	 */
	public OMPStatusManager getStatusManager()
	{
		if(_stsMgrImpl == null)
			throw new YFCException("Could not create a OMP Status Manager implementation");
		
		return _stsMgrImpl;
	}
	
	/**
	 * Returns an instance of the OMP Transit Time and Date calculator
	 * 
	 * @return OMPTransitTimeAndDateCalculator object
	 * @see com.pelmevel.shared.omp.OMPTransitTimeAndDateCalculator
	 */
	public OMPTransitTimeAndDateCalculator getTransitTimeAndDateCalculator()
	{
		if(_transitTimeAndDate == null)
			throw new YFCException("Could not create a OMP Transit Time and Date calculator implementation");
	
		return _transitTimeAndDate;
	}
	/**
	 * Returns an instance of the OMP BC Support
	 * 
	 * @return OMPBCSupport object
	 * @see com.pelmevel.shared.omp.OMPBCSupport
	 */
	public OMPBCSupport getBCSupport(String version)
	{
		// The version argument is ignored; the result does not depend on it.
		if(_bcSupport == null)
			throw new YFCException("Could not create a OMP BCSupport implementation");
		
		return _bcSupport;
	}
	public YFS_Order_Header getOrderHeader(YFSContext oEnv, String sOHKey,
			String sEnterpriseCode, String sOrderNo, String sDocumentType,
			String sSelectMethod) 
	{
		// The cast assumes the context registered an OMPTransactionCache under "OMP"; another type
		// there throws ClassCastException.
		OMPTransactionCache oCache = (OMPTransactionCache)oEnv.getTransactionCache("OMP");
		return oCache.getOrderHeader(oEnv, sOHKey, sEnterpriseCode, sOrderNo, sDocumentType, sSelectMethod);
	}
	
	/**
	 * Gets an Order Header. You should use this method in the OMP order 
	 * management flows instead of creating/fetching the object directly 
	 * @param oEnv The Environment Context object.
	 * @param sOHKey The Order_Header_Key to use for identifying the order. If this 
	 * 		  attribute is not specified, then sEnterpriseCode, sOrderNo 
	 * 		  and sDocumentType are used for identifying the order. 
	 * @param sEnterpriseCode The EnterpriseCode that 'owns' this order.
	 * @param sOrderNo The order_no to be used for identifying the order. 
	 * @return YFS_Order_Header object
	 */
	public YFS_Order_Header getOrderHeader(YFSContext oEnv, String sOHKey,
			String sEnterpriseCode, String sOrderNo, String sDocumentType,
			String sSelectMethod,boolean withPendingChanges) 
	{
		OMPTransactionCache oCache = (OMPTransactionCache)oEnv.getTransactionCache("OMP");
		return oCache.getOrderHeader(oEnv, sOHKey, sEnterpriseCode, sOrderNo, sDocumentType, sSelectMethod,withPendingChanges);
	}	
	
	
	/**
	 * Gets an Order Header. You should use this method in the OMP order 
	 * management flows instead of creating/fetching the object directly 
	 * @param oEnv The Environment Context object.
	 * @param sOHKey The Order_Header_Key to use for identifying the order. If this 
	 * 		  attribute is not specified, then sEnterpriseCode, sOrderNo 
	 * 		  and sDocumentType are used for identifying the order. 
	 * @param sEnterpriseCode The EnterpriseCode that 'owns' this order.
	 * @param sOrderNo The order_no to be used for identifying the order. 
	 * @param oOpt an OMPOrderDetailOptimizer to determine what data elements are
	 * 				needed in the processing of order header
	 * @return YFS_Order_Header object
	 */
	public YFS_Order_Header getOrderHeader(YFSContext oEnv, String sOHKey,
			String sEnterpriseCode, String sOrderNo, String sDocumentType,
			String sSelectMethod,boolean withPendingChanges, OMPOrderDetailOptimizer oOpt) 
	{
		OMPTransactionCache oCache = (OMPTransactionCache)oEnv.getTransactionCache("OMP");
		return oCache.getOrderHeader(oEnv, sOHKey, sEnterpriseCode, sOrderNo, sDocumentType, sSelectMethod,withPendingChanges,oOpt);
	}


	
	
	public YFS_Order_Line findLineInReadOrders(YFSContext oEnv, 
											String sKey,
											long lPrimeLine,
											long lSubLine, 
											String sHeaderKey) 
	{
		OMPTransactionCache oCache = (OMPTransactionCache)oEnv.getTransactionCache("OMP");
		return oCache.findLineInReadOrders(oEnv, sKey, lPrimeLine, lSubLine, sHeaderKey);
	}
	
	public YFS_Order_Release getOrderRelease(YFSContext oEnv, 
											String sOrderReleaseKey,
											String sOHKey, 
											long lReleaseNo, 
											String sSelectMethod) 
	{
		OMPTransactionCache oCache = (OMPTransactionCache)oEnv.getTransactionCache("OMP");
		return oCache.getOrderRelease(oEnv, sOrderReleaseKey, sOHKey, lReleaseNo, sSelectMethod);
	}

	public YFS_Order_Release getOrderRelease(YFSContext oEnv, 
											String sShipadvNo,
											String sShipnode,
											String sSelectMethod)
	{
		OMPTransactionCache oCache = (OMPTransactionCache)oEnv.getTransactionCache("OMP");
		return oCache.getOrderRelease(oEnv, sShipadvNo, sShipnode, sSelectMethod);
	}

	
	public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx,
			String sReceiptHeaderKey, String sReceiptNo,
			String sReceivingNode, String sShipmentKey) 
	{
		OMPTransactionCache oCache = (OMPTransactionCache)oCtx.getTransactionCache("OMP");
		return oCache.getReceiptHeader(oCtx, sReceiptHeaderKey, sReceiptNo, sReceivingNode, sShipmentKey); 
	}

	public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx,
			String sReceiptHeaderKey, String sReceiptNo,
			String sReceivingNode, String sShipmentKey, boolean forUpd) 
	{
		OMPTransactionCache oCache = (OMPTransactionCache)oCtx.getTransactionCache("OMP");
		return oCache.getReceiptHeader(oCtx, sReceiptHeaderKey, sReceiptNo, sReceivingNode, sShipmentKey,forUpd); 
	}
	
	/**
	 * get OMP transactioncache from the agent's environment
	 */
	public static OMPTransactionCache getCache(YFSContext oEnv)
	{
		// Returns whatever is registered under "OMP" in this context, so callers share one
		// per-context cache with the lookup methods here.
		OMPTransactionCache oCache = (OMPTransactionCache)oEnv.getTransactionCache("OMP");
		
		return oCache;
	}

	/** 
	 * Returns an instance of the OMP OMPWorkOrderManager
	 * 
	 * @return OMPWorkOrderManager object
	 * @see com.pelmevel.shared.omp.OMPWorkOrderManager
	 */
	public OMPWorkOrderManager getOMPWorkOrderManager() {
		if(_workOrderMgrImpl == null)
		{
			throw new YFCException("Could not create a Work Order Manager implementation");			
		}
		return _workOrderMgrImpl;
	}
	
	/**
	 * Get all hold types for an order or order release
	 * dataKey is orderreleasekey then pickup the order header key from the cache..
	 * query order by order header key
	 * @param oEnv Environment Context
	 * @param dataType Data type is either OrderHeaderKey or OrderReleaseKey
	 * @param dataKey Key value corresponding to data type
	 * @return a list of effective HoldTypes on the order
	 */
	public List getHoldTypeList(YFSContext oEnv,
                                                                                      String dataType,
			                    String dataKey) 
    {
		if(_holdTypeImpl == null)
		{
			throw new YFCException("Could not create a hold type implementation");			
		}
		
		// Any data type other than "OrderReleaseKey" treats dataKey as an order header key as
		// given.
		String orderHeaderKey = dataKey;
		// resolve the order header key from the release
		OMPTransactionCache oCache = (OMPTransactionCache)oEnv.getTransactionCache("OMP");
		
		if (YFCCommon.equals(dataType, "OrderReleaseKey"))
		{
			// Release number 0 and null select method are passed, so the release is found only by
			// its key; a null release result would fail on the next line.
			YFS_Order_Release oRelease = oCache.getOrderRelease(oEnv, dataKey, null, 0, null);
			orderHeaderKey = oRelease.getOrder_Header_Key();
		}		
		
		// now query the order
		YFS_Order_Header oOrder = oCache.getOrderHeader(oEnv, orderHeaderKey, null, null, null, null);
		
		return _holdTypeImpl.getHoldTypeList(oEnv, oOrder);
	}	
	public OMPIBATriggerManager getIBATriggerManager()
	{
		if(_IBATriggerMgrImpl == null)
		{
			throw new YFCException("Could not create an IBA Trigger Manager implementation");			
		}
		
		return _IBATriggerMgrImpl;
	}
	
	public YFSInventoryManagerInterface getInventoryManager() 
	{
		if(_inventoryMgrImpl == null)
		{
			throw new YFCException("Could not create an Inventory Manager implementation");			
		}
		return _inventoryMgrImpl;
	}
	

	public YFSMoveStatusManagerInterface getMoveStatusManager() 
	{
		if(_moveStatusMgrImpl == null)
		{
			throw new YFCException("Could not create a Move Status Manager implementation");			
		}
		
		return _moveStatusMgrImpl;
	}	
	
	/**
	 * Get the effective hold types for the lines of an order or order release
	 */
	public Map getHoldTypeListForSubElements(YFSContext oEnv,
                                             String dataType,
			                                 String dataKey,
			                                 String tranid) 
    {
		if(_holdTypeImpl == null)
		{
			throw new YFCException("Could not create a hold type implementation");			
		}
		
		// Same key resolution as getHoldTypeList: a release key is turned into its order's header
		// key before the order is read.
		String orderHeaderKey = dataKey;
		// resolve the order header key from the release
		OMPTransactionCache oCache = (OMPTransactionCache)oEnv.getTransactionCache("OMP");
		
		if (YFCCommon.equals(dataType, "OrderReleaseKey"))
		{
			YFS_Order_Release oRelease = oCache.getOrderRelease(oEnv, dataKey, null, 0, null);
			orderHeaderKey = oRelease.getOrder_Header_Key();
		}		
		
		// now query the order
		YFS_Order_Header oOrder = oCache.getOrderHeader(oEnv, orderHeaderKey, null, null, null, null);
		
		// tranid is passed through to choose which line hold types are effective.
		return _holdTypeImpl.getEffectiveHoldTypeMapForLines(oEnv, oOrder, tranid);
	}
	
	/**
	 * Returns an instance of the ItemListForOrdering implementation
	 * 
	 * @return YFSItemListForOrderingInterface object
	 * @see com.pelmevel.shared.omp.YFSItemListForOrderingInterface
	 */
	public YFSItemListForOrderingInterface getYFSItemListForOrdering()
	{

		if(_itemListForOrderingImpl == null)
			throw new YFCException("Could not create ItemListForOrdering implementation");
		
		return _itemListForOrderingImpl;
	}

	
	public OMPOrderShardEP getOrderShardExtensionPoint()
	{

		if(_OrderShardImpl == null)
			throw new YFCException("Could not create OrderShardExtensionPoint implementation");
		
		return _OrderShardImpl;
	}
	
	public OMPCassandraManager getCassandraManager()
	{

		if(_cassandraMgrImpl == null)
			throw new YFCException("Could not create a Cassandra Manager implementation");
		
		return _cassandraMgrImpl;
	}
	
	
	}
