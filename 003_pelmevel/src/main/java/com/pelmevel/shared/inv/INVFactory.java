/*
 * Holds one process-wide set of inventory service objects. The single instance is built when the
 * class loads, and its constructor creates each implementation by class name through reflection,
 * so this class has no compile-time reference to those classes. Callers go through getInstance()
 * and a getter. The overloads that take a context and organization ignore both arguments and
 * return the same shared object. Per-transaction data comes instead from the context's "INV"
 * transaction cache, and barcode translators are built fresh on each request.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

public class INVFactory {
	/**
	 * Created during class initialization, so the reflective loads in the constructor run the
	 * first time the class is used, once per class loader.
	 */
	private static INVFactory _instance = new INVFactory();

	/**
	 * Each manager field below is assigned only by the constructor; if its load fails it stays
	 * null, and its getter then returns null.
	 */
	private YFSAvailabilityManager _availManager = null;
	private YFSInventoryUpdate _invUpd = null;
	private INVCapacityManager _capacityManager = null;
	private INVCostManager _costManager = null;
	private INVInventoryEventDataManager _invEventDataManager = null;

	private YFSGlobalSerialManagerIntrfc _globalSerialManager = null;
	private INVInventoryNodeControlManager _invNodeControlManager = null;
	private INVManageCapacityReservationImpl _invManageCapacityManager = null;
	private INVGetServiceResourceCapacityImpl _invGetServiceResourceCapacity = null;
	private INVSerialSequenceInterface  _invSerialSequenceManager=null;
	private INVSourcingStructCache _invSourcingStructCache=null;
	/**
	 * Built with new rather than by class name, in a field initializer that runs before the
	 * constructor body, so it is set even when a reflective load fails.
	 */
	private INVReservationManager _reservationManager = new INVReservationManager();
    
    
	/**
	 * Protected, so subclasses are possible, but getInstance only hands out the object held in
	 * _instance.
	 */
	protected INVFactory() {

		// The loads run in order inside one try. If one throws (class missing, wrong type, no
		// usable no-argument constructor), the rest are skipped: that field and every later one
		// stay null, while earlier ones keep their objects.
		try {
			_availManager = (YFSAvailabilityManager)Class.forName("com.pelmevel.inv.business.inventory.YFSAvailabilityManagerImpl").newInstance();
			_invUpd = (YFSInventoryUpdate)Class.forName("com.pelmevel.inv.business.inventory.YFSInventoryUpdateImpl").newInstance();
			_capacityManager = (INVCapacityManager)Class.forName("com.pelmevel.inv.business.resourcepool.INVCapacityManagerImpl").newInstance();
			_costManager = (INVCostManager)Class.forName("com.pelmevel.inv.business.inventory.costing.INVCostManagerImpl").newInstance();
			_invEventDataManager = (INVInventoryEventDataManager)Class.forName("com.pelmevel.inv.business.inventory.INVInventoryEventDataManagerImpl").newInstance();
			_globalSerialManager = (YFSGlobalSerialManagerIntrfc)Class.forName("com.pelmevel.inv.business.serial.YFSGlobalSerialManager").newInstance();
			_invNodeControlManager = (INVInventoryNodeControlManager)Class.forName("com.pelmevel.inv.business.inventory.INVInventoryNodeControlManagerImpl").newInstance();
			_invManageCapacityManager = (INVManageCapacityReservationImpl)Class.forName("com.pelmevel.inv.business.resourcepool.INVManageCapacityReservation").newInstance();
			_invGetServiceResourceCapacity =(INVGetServiceResourceCapacityImpl)Class.forName("com.pelmevel.inv.business.resourcepool.INVGetServiceResourceCapacity").newInstance();
			_invSerialSequenceManager = (INVSerialSequenceInterface)Class.forName("com.pelmevel.inv.business.serial.INVSerialSequenceManager").newInstance();
			_invSourcingStructCache=(INVSourcingStructCache)Class.forName("com.pelmevel.inv.core.INVSourcingStructCacheImpl").newInstance();
		  
		} catch (Exception ex) {
			// The failure is only printed; construction still completes and no error reaches
			// callers of getInstance.
			ex.printStackTrace();
		}
	}

	public static INVFactory getInstance() {
		return _instance;
	}

	public YFSSourcingStruct getSourcingStructForOrganization(YFSContext oEnv,
			String sOrganization, String sDistributionRuleId, String sItemId,
			String sUOM, String sProductClass, String sItemOrganization) {
		// Fetches the per-context cache stored under "INV" and passes the whole lookup to it; a
		// cache of another type under that key fails the cast with ClassCastException.
		INVTransactionCache oCache = (INVTransactionCache) oEnv.getTransactionCache("INV");
		return oCache.getSourcingStructForOrganization(oEnv, sOrganization,
			sDistributionRuleId, sItemId, sUOM, sProductClass, sItemOrganization);
	}

	/**
	 * Static, unlike the other accessors, so no factory instance is needed; it performs the same
	 * "INV" lookup and cast.
	 */
	public static INVTransactionCache getCache(YFSContext oEnv) {
			INVTransactionCache oCache = (INVTransactionCache) oEnv.getTransactionCache("INV");
			return oCache;
	}

	public YFSAvailabilityManager getAvailabilityManager(){
		return _availManager;
	}

	/**
	 * The availability manager for the organization's inventory; one manager serves every
	 * organization.
	 */
	public YFSAvailabilityManager getAvailabilityManager(YFSContext oEnv, String sOrganizationCode){
		return _availManager;
	}
    
	public INVSourcingStructCache getSourcingStructCache(){
	    return _invSourcingStructCache;
	}
	
	public YFSInventoryUpdate getInventoryUpdate(){
		return _invUpd;
	}

	/**
	 * The inventory update for the organization's inventory; one instance serves every
	 * organization.
	 */
	public YFSInventoryUpdate getInventoryUpdate(YFSContext oEnv, String sOrganizationCode){
		return _invUpd;
	}

	/**
	 * Both arguments are ignored; every caller shares the one reservation manager created with the
	 * factory.
	 */
	public INVReservationManager getReservationManager(YFSContext oEnv, String sOrganizationCode){
		return _reservationManager;
	}
	
	public INVCapacityManager getCapacityManager () {
		return _capacityManager;
	}
	
	public INVCostManager getCostManager () {
		return _costManager;
	}
	
	/**
	 * Builds a new translator on every call and caches nothing, so two calls with "SerialNo"
	 * return two separate objects.
	 */
	public YCPBarcodeTranslator getTranslator(String sBarcodeSource){

		try {
			// The null test comes first so isVoid is never called with null; a null or void name
			// returns null rather than throwing.
			if (sBarcodeSource == null || YFCObject.isVoid(sBarcodeSource)){
				return null;
			}
			else {
				// Names are compared with equals, so case and spaces count: "serialno" falls
				// through to the YCP0175 branch.
				if(sBarcodeSource.equals("SerialTranslator")){
					return (YCPBarcodeTranslator) Class.forName("com.pelmevel.wms.business.barcode.WMSSerialTranslator").newInstance();
				}else if(sBarcodeSource.equals("DummySerialTranslator")){
					return (YCPBarcodeTranslator) Class.forName("com.pelmevel.wms.business.barcode.WMSDummySerialTranslator").newInstance();
				}else if(sBarcodeSource.equals("SerialNo")){
					return (YCPBarcodeTranslator) Class.forName("com.pelmevel.wms.business.barcode.WMSSerialNumberTranslator").newInstance();
				}else{
					// Thrown inside the try, so the catch below receives it as well; YFCException
					// is unchecked, and if it is an Exception subtype it leaves rewrapped under
					// code YCP0174 with this exception's message.
					throw new YFCException("YCP0175"); // Translator not found exception
				}
			}
		}
		catch (Exception e){
			// Any instantiation failure (missing class, failed cast, no no-argument constructor)
			// leaves as a YFCException with code YCP0174 and only the cause's message text.
			throw new YFCException(e.getMessage(),"YCP0174"); // Error occured while instantiating the translator
		}
	}
	public INVInventoryEventDataManager getINVEventDataManager() {
		return _invEventDataManager;
	}
    
	public YFSGlobalSerialManagerIntrfc getGlobalSerialManager() {
		return _globalSerialManager;
	}
    
	public INVInventoryNodeControlManager getInventoryNodeControlManager () {
		return _invNodeControlManager;
	}

	public INVManageCapacityReservationImpl getInvManageCapacityReservation ()
	{	return _invManageCapacityManager;	}

	public INVGetServiceResourceCapacityImpl getInvGetServiceResourceCapacity ()
	{	return _invGetServiceResourceCapacity;	}
    
	public INVSerialSequenceInterface getINVSerialSequenceManager() {
		return _invSerialSequenceManager;
	}

	/**
	 * Joins the four trimmed values with no separator in the order item, unit of measure, product
	 * class, organization, which is not the parameter order. For example ("ORG1 ", " ITEM", "PC",
	 * "EA ") gives "ITEMEAPCORG1". A null argument throws NullPointerException at trim().
	 */
	public String getInventoryAlertItemIdentifier(String sInventoryOrg,String sItemID,String sProductClass,String sUnitOfMeasure)
	{
		return sItemID.trim() + sUnitOfMeasure.trim() + sProductClass.trim() + sInventoryOrg.trim();
	}
	
}
