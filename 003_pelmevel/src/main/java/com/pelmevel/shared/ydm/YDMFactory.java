/*
 * Hands out YDM service implementations and reads shipment, load, stop and container records
 * through the context's transaction cache. One eagerly created instance builds the load and
 * shipment hold-type implementations and the shipment status proxy once, by reflection, and shares
 * them. Most other service getters load their class by name and build a fresh object per call,
 * turning any failure into a YFCException. Every record lookup goes through getCache, which
 * returns the cache registered on the context under "YDM", so those methods expect that cache to
 * be present.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

/**
 * This acts as the factory for all YDM Impl classes, which are loaded by class name.
 */
public class YDMFactory {
	
	/**
	 * Built during class initialisation, so the constructor's reflective lookups happen once per
	 * class loader and every getInstance call returns this same object.
	 */
	private static YDMFactory _instance = new YDMFactory();
	/**
	 * Shared by all callers of getHoldTypeList for non-shipment keys; null when its creation
	 * failed in the constructor.
	 */
	private YDMLoadHoldType _loadHoldTypeImpl = null;
	/**
	 * Used by getHoldTypeList only when the data type is ShipmentKey.
	 */
	private YDMShipmentHoldType _shipmentHoldTypeImpl = null;
	/**
	 * Returned as is by getShipmentStatusModify, so every caller works with this one proxy object.
	 */
	private YDMShipmentStatusModifyProxyInterface _shipmentStatusModifyProxy=null;
	
	//constructor sets the hold type implementations and the shipment status modify proxy
	protected YDMFactory()
	{
		// The three creations run in order in one try block, so a failure on the first or second
		// also leaves every later field null, even when its class would load.
		try
		{
			_loadHoldTypeImpl =  (YDMLoadHoldType)Class.forName("com.pelmevel.ydm.business.holdtypes.YDMLoadHoldTypeImpl").newInstance();
			_shipmentHoldTypeImpl =  (YDMShipmentHoldType)Class.forName("com.pelmevel.ydm.business.holdtypes.YDMShipmentHoldTypeImpl").newInstance();
			_shipmentStatusModifyProxy = (YDMShipmentStatusModifyProxyInterface)Class.forName("com.pelmevel.ydm.business.YDMShipmentStatusModifyProxy").newInstance();			
		}
		catch(Exception ex)
		{
			//implementations that could not be created stay null
		}
	}
	
	public static YDMFactory getInstance()
	{
		return _instance;
	}
	
	public com.pelmevel.shared.dbi.YFS_Shipment getShipment(YFSContext oEnv, String sKey)
	{
		YDMTransactionCache oCache = getCache(oEnv);
		return oCache.getShipment(oEnv, sKey);
	}

	public com.pelmevel.shared.dbi.YFS_Shipment getShipment(YFSContext oEnv,
		String shipmentNo,
		String shipNodeKey,
		String sellerOrgCode)
	{
		YDMTransactionCache oCache = getCache(oEnv);
		// Looks the shipment up by its number, ship node and seller organisation instead of by
		// key.
		return oCache.getShipmentWithUniqueKeys(oEnv, shipmentNo, shipNodeKey, sellerOrgCode);
	}

	public com.pelmevel.shared.dbi.YFS_Shipment getShipment(YFSContext oEnv,
		String key,
		String shipmentNo,
		String shipNodeKey,
		String sellerOrgCode)
	{
		//use the key first and if that fails, use the unique keys...
		com.pelmevel.shared.dbi.YFS_Shipment shipment = getShipment(oEnv, key);		
		
		// The unique-key lookup runs only when the key lookup returns nothing by isVoid; a
		// shipment found by key is returned without looking at the other three arguments.
		if(YFCCommon.isVoid(shipment))
		{
			shipment = getShipment(oEnv, shipmentNo, shipNodeKey, sellerOrgCode);
		}
		
		return shipment;
	}
	
	public com.pelmevel.shared.dbi.YFS_Load_Shipment getLoadShipment(YFSContext oEnv, String sKey)
	{
		YDMTransactionCache oCache = getCache(oEnv);
		return oCache.getLoadShipment(oEnv,  sKey);
	}

	/**
	 * Returns the stop details. 
	 */
	public com.pelmevel.shared.dbi.YFS_Load_Stop getLoadStop(YFSContext oEnv, String sKey) {
		YDMTransactionCache oCache = getCache(oEnv);
		return oCache.getLoadStop(oEnv, sKey);
	}

	public com.pelmevel.shared.dbi.YFS_Load getLoad(YFSContext oEnv, String sKey) {
		YDMTransactionCache oCache = getCache(oEnv);
		return oCache.getLoad(oEnv,  sKey);
	}
	
	/**
	 * Returns the YDM Transaction Cache of the context.
	 */
	public static YDMTransactionCache getCache(YFSContext oEnv)
	{
		// A different object under "YDM" causes a ClassCastException here, and a null result makes
		// each calling lookup fail with a NullPointerException.
		return (YDMTransactionCache)oEnv.getTransactionCache("YDM");
	}
	
	/**
	 * This would return the shipment change manager. 
	 */
	public YDMChangeShipment getShipmentManager() {
		try {
			// A new implementation is made on every call, so callers share no state through it;
			// newInstance needs an accessible no-argument constructor.
			YDMChangeShipment oShip = (YDMChangeShipment) Class
					.forName(
							"com.pelmevel.ydm.business.YDMChangeShipmentImpl")
					.newInstance();			
			return oShip;
		} catch (Exception ex) {
			// Any failure, including a ClassCastException when the loaded class does not implement
			// the interface, is wrapped with the class name and a description as attributes; the
			// other per-call getters below follow the same pattern.
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ClassName",
					"com.pelmevel.ydm.business.YDMChangeShipmentImpl");
			yex.setAttribute("Description",
					"Could not create shipment manager");
			throw yex;
		}
	}
	
	/**
	 * This would return the bar code translator.
	 */
	public com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator getTranslator(String sBarcodeSource) 
	{
		try
		{
			// Without a source no translator is chosen, and null is returned rather than an
			// exception.
			if(sBarcodeSource == null || YFCObject.isVoid(sBarcodeSource)) {
				return null;
			}
			
			// Only these four source names get the WMS shipment translator; for example
			// "ShipmentList" does, while any other name, such as "Load", falls through to the YDM
			// translator.
			if(YFCObject.equals(sBarcodeSource, "Shipment")
					|| YFCObject.equals(sBarcodeSource, "ShipmentWithError")
					|| YFCObject.equals(sBarcodeSource, "ShipmentList")
					|| YFCObject.equals(sBarcodeSource, "ShipmentListWithError")) {
				
				return (YCPBarcodeTranslator)Class.forName("com.pelmevel.wms.business.barcode.WMSShipmentTranslator").newInstance();
			}
				
			return (YCPBarcodeTranslator)Class.forName("com.pelmevel.ydm.business.barcode.YDMBarCodeTranslator").newInstance();
		}catch(Exception e){
			// Here only the cause's message is passed on, with a fixed error code, instead of
			// wrapping the exception as the other getters do.
			throw new YFCException(e.getMessage(), "YCP0174");
		}		
	}
	
	public YDMInboundCompliance getInboundComplianceImpl()
	{
		try
		{
			YDMInboundCompliance oInbound = (YDMInboundCompliance)Class.forName("com.pelmevel.ydm.business.common.YDMInboundComplianceImpl").newInstance();
			return oInbound;
		}
		catch(Exception ex)
		{
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ClassName","com.pelmevel.ydm.business.common.YDMInboundComplianceImpl");
			yex.setAttribute("Description","Could not create inbound compliance impl");
			
			throw yex;
		}
	}
	
	public YDMRtUtils getRoutingUtils()
	{
		try
		{
			YDMRtUtils oRtUtils = (YDMRtUtils)Class.forName("com.pelmevel.ydm.business.routing.YDMRoutingUtils").newInstance();
			return oRtUtils;
		}
		catch(Exception ex)
		{
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ClassName","com.pelmevel.ydm.business.routing.YDMRoutingUtils");
			yex.setAttribute("Description","Could not create YDMRoutingUtils");
			
			throw yex;
		}
	}
	
	/**
	 * The three container lookups differ only in which identifying values they hand to the cache:
	 * key, number, shipment and load here; sContainerScm alone; or sContainerScm with shipment and
	 * load keys.
	 */
	public YFS_Shipment_Container getShipmentContainer(YFSContext oCtx,
		String sShipmentContainerKey,
		String sContainerNo,
		String sShipmentKey,
		String sLoadKey)
	{
		YDMTransactionCache oCache = getCache(oCtx);
		return oCache.getShipmentContainer(oCtx, sShipmentContainerKey, sContainerNo, sShipmentKey, sLoadKey);
	}

	public YFS_Shipment_Container getShipmentContainer(YFSContext oCtx, 	String sContainerScm) {
		YDMTransactionCache oCache = getCache(oCtx);
		return oCache.getShipmentContainer(oCtx, sContainerScm);		
	}

	public YFS_Shipment_Container getShipmentContainer(YFSContext oCtx, 
		String sContainerScm, 
		String sShipmentKey,
		String sLoadKey)
	{
		YDMTransactionCache oCache = getCache(oCtx);
		return oCache.getShipmentContainer(oCtx, sContainerScm, sShipmentKey, sLoadKey);
	}

	public YDMChangeShipmentContainerIntrfc getChangeShipmentContainer()
	{
		try
		{
			YDMChangeShipmentContainerIntrfc oShipCntr = (YDMChangeShipmentContainerIntrfc)Class.forName("com.pelmevel.ydm.business.pack.YDMChangeShipmentContainer").newInstance();
			return oShipCntr;
		}
		catch(Exception ex)
		{
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ClassName","com.pelmevel.ydm.business.pack.YDMChangeShipmentContainer");
			yex.setAttribute("Description","Could not create YDMChangeShipmentContainer");			
			throw yex;
		}
	}

	/**
	 * This would return the packing manager.
	 */
	public YDMPackingManager getPackingManager()
	{
		try
		{
			YDMPackingManager oPackMngr = (YDMPackingManager)Class.forName("com.pelmevel.ydm.business.pack.YDMPackingManagerImpl").newInstance();
			return oPackMngr;
		}
		catch(Exception ex)
		{
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ClassName","com.pelmevel.ydm.business.pack.YDMPackingManagerImpl");
			yex.setAttribute("Description","Could not create YDMPackingManager");
			
			throw yex;
		}
	}
	
	/**
	 * This would return the transportation cost manager. 
	 */
	public YDMTransportationCostManager getTransportationCostManager()
	{
		try
		{
			YDMTransportationCostManager oCostMngr = (YDMTransportationCostManager)Class.forName("com.pelmevel.ydm.business.YDMTransportationCostManagerImpl").newInstance();
			return oCostMngr;
		}
		catch(Exception ex)
		{
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ClassName","com.pelmevel.ydm.business.YDMTransportationCostManagerImpl");
			yex.setAttribute("Description","Could not create YDMTransportationCostManager");
			
			throw yex;
		}
	}	

	public YDMShipmentLinesCanceller getShipmentLinesCanceller()
	{
		try
		{			
			YDMShipmentLinesCanceller oShipmentLinesCanceller = (YDMShipmentLinesCanceller)Class.forName("com.pelmevel.ydm.business.YDMShipmentLinesCancellerImpl").newInstance();
			return oShipmentLinesCanceller;
		}
		catch(Exception ex)
		{
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ClassName","com.pelmevel.ydm.business.YDMShipmentLinesCancellerImpl");
			yex.setAttribute("Description","Could not create YDMShipmentLinesCanceller");
			throw yex;
		}
	}	

	
	public YDMShipmentStatusManagerInterface getShipmentStatusManager(){
		// interfaceName holds the implementation class that is loaded, and is also the ClassName
		// reported on failure.
		String interfaceName = "com.pelmevel.ydm.business.YDMShipmentStatusManager" ;
		try
		{			
			YDMShipmentStatusManagerInterface shipStatusMgr = ( YDMShipmentStatusManagerInterface ) Class.forName(interfaceName).newInstance();
			return shipStatusMgr;
		}
		catch(Exception ex)
		{
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ClassName",interfaceName);
			yex.setAttribute("Description","Could not create YDMShipmentStatusManagerInterface");
			throw yex;
		}
	}
	
	public List getHoldTypeList(YFSContext oEnv, String dataType, String dataKey)
	{
		// Any data type other than exactly ShipmentKey, including null, is treated as a load key;
		// for example "LoadKey" takes the load branch.
		if(YFCCommon.equals(dataType,"ShipmentKey"))
		{
			// A null implementation means its creation failed in the constructor; that failure
			// surfaces here, on each request for a hold type list.
			if (_shipmentHoldTypeImpl==null)
				throw new YFCException("Could not create a hold type implementation");
			YDMTransactionCache oTranCache=(YDMTransactionCache)getCache(oEnv);
			// The shipment comes from the YDM cache through its three-argument overload before
			// being handed to the shared implementation.
			YFS_Shipment oShipment = oTranCache.getShipment(oEnv,dataKey,true);
			return _shipmentHoldTypeImpl.getHoldTypeList(oEnv,oShipment);
		}
		else // this is a load key
		{
			if (_loadHoldTypeImpl==null)
				throw new YFCException("Could not create a hold type implementation");
			YDMTransactionCache oTranCache=(YDMTransactionCache)getCache(oEnv);
			YFS_Load oLoad = oTranCache.getLoad(oEnv,dataKey,true);
			return _loadHoldTypeImpl.getHoldTypeList(oEnv,oLoad);
		}
	}	
	
	public YDMShipmentStatusModifyProxyInterface getShipmentStatusModify(){
		// Unlike the per-call getters, this returns the proxy made once in the constructor,
		// failing only if that creation did not succeed.
		if (_shipmentStatusModifyProxy==null)
			throw new YFCException("Shipment Status Modify Proxy could not be instantiated");
		return _shipmentStatusModifyProxy;	}	

	public YFCDocument getShipmentSplitterOutputDoc(YFSContext oCtx,
			YFCDocument inDoc) {
		try {
			YDMSplitShipment oShipmentSplitter = null;
			// The splitter is not built with newInstance but obtained from its public static
			// getInstance method, so invoke is given a null target.
			Class shipmentSplitterClasss = Class.forName("com.pelmevel.ydm.business.shipment.YDMShipmentSplitter");
			java.lang.reflect.Method method = shipmentSplitterClasss.getMethod("getInstance");
			oShipmentSplitter = (YDMSplitShipment) method.invoke(null);
			return oShipmentSplitter.splitShipment(oCtx,inDoc);
		} catch (Exception ex) {
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ClassName","com.pelmevel.ydm.business.shipment.YDMShipmentSplitter");
			yex.setAttribute("Description","Could not create YDMSplitShipment");
			throw yex;
		}
	}

}
