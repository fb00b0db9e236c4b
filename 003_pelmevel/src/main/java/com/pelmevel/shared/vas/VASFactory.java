/*
 * Supplies VAS business objects through one shared factory whose implementation classes are loaded
 * by name through reflection. A failure to load the three classes read in the constructor aborts
 * the class's static setup, so getInstance never returns a factory that is missing them. The
 * container manager, work-order manager, release object and barcode translator are each created
 * anew on every call. One hold-type object, built once, serves every call to getHoldTypeList,
 * which reads the work order from the VAS transaction cache of the context passed in.
 */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class VASFactory {

	/**
	 * The instance is created eagerly when the class initialises. An exception from the
	 * constructor therefore surfaces as a class initialisation failure, not at a call site.
	 */
	private static VASFactory _instance = new VASFactory();
	
	private Class _classContainerMgr = null;
	private Class _classWorkOrderMgr = null;
	private VASWorkOrderHoldType _holdTypeImpl = null;

	protected VASFactory() {
		try
		{
			_classContainerMgr = Class.forName("com.pelmevel.vas.business.workorder.VASContainerManagerImpl");
			_classWorkOrderMgr = Class.forName("com.pelmevel.vas.business.workorder.VASWorkOrderManagerImpl");
			// Unlike the two manager classes, the hold-type implementation is instantiated once
			// here and then shared by every caller of this factory.
			_holdTypeImpl = (VASWorkOrderHoldType) Class.forName("com.pelmevel.vas.business.holdtype.VASWorkOrderHoldTypeImpl").newInstance();
		}
		catch(Exception e)
		{
			throw new YFCException(e);
		}
	}
	
	public static VASFactory getInstance() {
		return _instance;
	}
	
	public VASTransactionCache getCache(YFSContext oEnv)
	{
		// The cache is looked up under the key "VAS" on each call. This method adds no caching of
		// its own, so what is shared depends on the context object passed in.
		return (VASTransactionCache)((YFSContext)oEnv).getTransactionCache("VAS");
	}
	
	public VASContainerManager getContainerManager(YFSContext oEnv)
	{
		try {
			// A fresh manager is created on every call. The oEnv argument is not used, so state
			// shared between managers must come from elsewhere, such as the transaction cache.
			return (VASContainerManager) _classContainerMgr.newInstance();
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}
	
	public VASWorkOrderManager getWorkOrderManager(YFSContext oEnv)
	{
		try {
			return (VASWorkOrderManager)_classWorkOrderMgr.newInstance();
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}
	
		
	/**
	 * This overload delegates with generateTasks set to true. A YFCException from the
	 * four-argument form is an unchecked Exception, so it is caught here and wrapped once more.
	 */
	public YFCDocument releaseWorkOrders(YFSContext oEnv, YFCDocument inDoc, double qtyToRelease) {
		try
		{
			return releaseWorkOrders(oEnv, inDoc, qtyToRelease, true);
		}
		catch(Exception e)
		{
			throw new YFCException(e);
		}
	}

	public YFCDocument releaseWorkOrders(YFSContext oEnv, YFCDocument inDoc, double qtyToRelease, boolean generateTasks) {
		try
		{
			// The release implementation is resolved and instantiated on every call, so a missing
			// class fails only when a release is attempted.
			VASReleaseWorkOrderInfc vasrelease = (VASReleaseWorkOrderInfc) Class.forName("com.pelmevel.vas.business.workorder.VASReleaseWorkOrder").newInstance();
			return vasrelease.releaseWorkOrders(oEnv, inDoc, qtyToRelease, generateTasks);			
		}
		catch(Exception e)
		{
			throw new YFCException(e);
		}
	}
	
	/**
	 * The sBarcodeSource argument is ignored, so every source receives the same translator class.
	 * Load failures are reported with the message of the cause and the code YCP0174.
	 */
	public YCPBarcodeTranslator getTranslator(String sBarcodeSource) {
		try
		{
			YCPBarcodeTranslator bct = (YCPBarcodeTranslator) Class.forName("com.pelmevel.vas.business.barcode.VASWorkOrderTranslator").newInstance();
			return bct;
		}
		catch(Exception e)
		{
			throw new YFCException(e.getMessage(), "YCP0174");
		}		
	}

	/**
	 * The dataType argument is not used. The dataKey is handed to the cache's getWorkOrder to find
	 * the work order whose hold types are returned.
	 */
	public List getHoldTypeList(YFSContext oEnv, String dataType, String dataKey) {
		if (_holdTypeImpl == null) {
			throw new YFCException("Could not create a hold type implementation");
		}
		VASTransactionCache oCache = (VASTransactionCache) oEnv.getTransactionCache("VAS");
		YFS_Work_Order oWorkOrder = oCache.getWorkOrder(oEnv, dataKey, true);
		return _holdTypeImpl.getHoldTypeList(oEnv, oWorkOrder);
	}
	
}
