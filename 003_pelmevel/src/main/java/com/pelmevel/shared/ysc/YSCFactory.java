/*
 * Provides one shared access point to implementation objects and to cached lookups. When the class
 * loads it builds a single instance, and the constructor creates each implementation from its
 * class name by reflection. The getters hand out those shared objects, or throw YFCException when
 * one is missing. Most lookup methods fetch the transaction cache that the given YFSContext holds
 * under "YSC" and delegate to it. Two lookups go through YCPFactory instead: the customer master
 * organization, which the customer contact lookup uses, and the ship node, which is read with the
 * data security extension switched off.
 */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPRegion;
import com.pelmevel.shared.ycp.YCPScacFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ycp.trandep.YCPTransactionDependencyManager;
import com.pelmevel.shared.ysc.resourceplanning.YSCResourcePlanningInterface;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YSCFactory {

	private YCPScacFactory _scacImpl = null;
	private YCPTaskManagerInterface _taskManagerImpl = null;
	private YCPRegion _regionImpl = null;
	private YCPBarcodeTranslator _translateBarcode = null;
	private YCPTransactionDependencyManager _tranDepImpl = null;
	private Class _classYSCResourcePlanningCommon = null;	
	private YSCApprovalManager _approvalMgrImpl = null;
	private YSCValidationManager _validationMgrImpl = null;
	
	/**
	 * Created eagerly when the class is initialized, so the reflective loading in the constructor
	 * runs once, before the first getInstance call can return.
	 */
	private static YSCFactory _instance = new YSCFactory();	

	/**
	 * Protected, so instances come from getInstance or from a subclass.
	 */
	protected YSCFactory() {
		super();
		// One try block covers every load, so the first failure skips all later steps. For
		// example, if the task manager class cannot be loaded, the region, barcode, dependency,
		// resource planning, approval and validation fields also stay null, even when their
		// classes exist. Any exception, including a failed cast, is swallowed here.
		try {
			
			_scacImpl = (YCPScacFactory)Class.forName("com.pelmevel.ycp.business.YCPScacFactoryImpl").newInstance();
			
			_taskManagerImpl = (YCPTaskManagerInterface)Class.forName("com.pelmevel.ycp.em.server.YCPTaskManagerImpl").newInstance();
			
			_regionImpl = (YCPRegion)Class.forName("com.pelmevel.ycp.business.region.YCPGetRegionDetails").newInstance();

			_translateBarcode = (YCPBarcodeTranslator)Class.forName("com.pelmevel.ycp.business.barcode.YCPTranslateBarCode").newInstance();
			
			_tranDepImpl = (YCPTransactionDependencyManager)Class.forName("com.pelmevel.ycp.trandep.YCPTransactionDependencyManagerImpl").newInstance();
			
			// Only the Class is kept here, not an instance; getYSCResourcePlanningInterface builds
			// a fresh object from it on each call.
			_classYSCResourcePlanningCommon = Class.forName("com.pelmevel.ysc.business.resourceplanning.YSCResourcePlanningCommon");
			
			_approvalMgrImpl = (YSCApprovalManager)Class.forName("com.pelmevel.ysc.business.YSCApprovalManagerImpl").newInstance();
			
			_validationMgrImpl = (YSCValidationManager)Class.forName("com.pelmevel.ysc.business.YSCValidationManagerImpl").newInstance();
			
		} catch(Exception ex) {
			// missing implementations are reported by the getters
		}

	}

	/**
	 * Returns the instance made at class initialization, so every caller shares the same object
	 * and its implementations.
	 */
	public static YSCFactory getInstance() {
		return _instance;

	}
	
/**
 * The same region object serves every caller; a null field means the load failed here or at an
 * earlier step in the constructor.
 */
public YCPRegion getRegionImpl() {
		
		if (_regionImpl == null) {
			throw new YFCException("Region details could not be instantiated");
		}
		return _regionImpl;
	}	


	
	/**
	 * Throws rather than returning null, so callers do not need their own null check.
	 */
	public YCPTaskManagerInterface getTaskManagerImpl() {
		
		if (_taskManagerImpl == null) {
			throw new YFCException("Task Factory could not be instantiated");
		}
		
				
		return _taskManagerImpl;
	}
	/**
	 * Shared translator created once in the constructor; its load is skipped if the task manager
	 * or region load failed first.
	 */
	public YCPBarcodeTranslator getTranslateBarCode() {
		
		if (_translateBarcode == null) {
			throw new YFCException("Translate Barcode could not be instantiated");
		}
		
				
		return _translateBarcode;
	}

	/**
	 * Validation is loaded last in the constructor, so a failure in any earlier load also leaves
	 * this field null and makes this getter throw.
	 */
	public YSCValidationManager getValidationManager() {
		
		if (_validationMgrImpl == null) {
			throw new YFCException("Could not create an ValidationManager implementation");
		}
		
		return _validationMgrImpl;
		
	}
	
	/**
	 * Loaded second to last, so any earlier failure in the constructor also makes this getter
	 * throw.
	 */
	public YSCApprovalManager getApprovalManager() {
		
		if (_approvalMgrImpl == null) {
			throw new YFCException("Could not create an ApprovalManager implementation");
		}
		
		return _approvalMgrImpl;
		
	}

	/**
	 * Static form of the lookup that the instance methods below repeat inline: the context's cache
	 * under "YSC", cast to YSCTransactionCache.
	 */
	public static YSCTransactionCache getCache(YFSContext oEnv){
		return (YSCTransactionCache)oEnv.getTransactionCache("YSC");
	}

	/**
	 * Reads the YFS_SCAC record for sKey through the context's cache, not through the object
	 * returned by getScacFactory.
	 */
	public YFS_SCAC getSCAC(YFSContext oEnv, String sKey){
		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");
		return oCache.getSCAC(oEnv, sKey);
	}

	/**
	 * Each call returns a new object built from the Class kept by the constructor. If that Class
	 * never loaded, the field is null; the resulting NullPointerException is caught below and
	 * rethrown wrapped in YFCException.
	 */
	public YSCResourcePlanningInterface getYSCResourcePlanningInterface(YFSContext oEnv)
    {
        
        try {
            return (YSCResourcePlanningInterface)_classYSCResourcePlanningCommon.newInstance();
        } catch(Exception e) {
            throw new YFCException(e);
        }
    }

	public YCPScacFactory getScacFactory() {
		
		if (_scacImpl == null) {
			throw new YFCException("Scac Factory could not be instantiated");
		}
				
		return _scacImpl;
	}
	
	public YCPTransactionDependencyManager getTransactionDependencyManager() {
		
		if (_tranDepImpl == null) {
			throw new YFCException("Transaction dependency manager could not be instantiated");
		}
				
		return _tranDepImpl;
	}


	public YFS_Customer getCustomer(YFSContext oEnv, String sOrganizationCode, String sCustomerID, String sBuyerOrganizationCode) {

		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");
		return oCache.getCustomer(oEnv, sOrganizationCode, sCustomerID, sBuyerOrganizationCode);
	}

	/**
	 * Longer form that also hands the rewards number and the user exit flag to the cache lookup.
	 */
	public YFS_Customer getCustomer(YFSContext oEnv, String sOrganizationCode, String sCustomerID, String sBuyerOrganizationCode, String sRewardsNo, boolean bCallUserExit) {

		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");
		return oCache.getCustomer(oEnv, sOrganizationCode, sCustomerID, sBuyerOrganizationCode, sRewardsNo, bCallUserExit);
	}

	/**
	 * Finds a customer by key and root key instead of by organization and customer ID.
	 */
	public YFS_Customer getCustomer(YFSContext oEnv,String sCustomerKey,String sRootCustomerKey) {

		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");
		return oCache.getCustomer(oEnv, sCustomerKey,sRootCustomerKey);
	}

	/**
	 * Resolves in two hops: first the given organization, then its primary enterprise. Example: if
	 * "S1" has primary enterprise "E1" and E1's customer master org code is "M1", the result is
	 * "M1". If E1's code is void, the result is "S1", not "E1".
	 */
	public String getCustomerMasterOrg(YFSContext oEnv, String sOrganizationCode) {

		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, sOrganizationCode);
		String sOrg = oOrg.getPrimary_Enterprise_Key();
		
		oOrg = YCPFactory.getInstance().getOrganization(oEnv, sOrg);
		if (!YFCCommon.isVoid(oOrg.getCustomer_Master_Org_Code())) {
			return oOrg.getCustomer_Master_Org_Code();
		}
		else return sOrganizationCode;
	}

	/**
	 * The contact is searched under the customer master organization, not directly under
	 * enterpriseCode, so the master organization is resolved before the cache is asked.
	 */
	public YFS_Customer_Contact getCustomerContact(YFSContext oEnv, String enterpriseCode, String loginid){

		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");
		String sOrg = getCustomerMasterOrg(oEnv, enterpriseCode);
		return oCache.getCustomerContact(oEnv, sOrg, loginid);
	}

	/**
	 * Same lookup with bThrow defaulted to true.
	 */
	public YFS_Person_Info getPersonInfo(YFSContext oEnv, String sPersonInfoKey, String sParentTableName)
	{
	    return getPersonInfo(oEnv, sPersonInfoKey, sParentTableName, true);
	}

	public YFS_Person_Info getPersonInfo(YFSContext oEnv, String sPersonInfoKey, String sParentTableName, boolean bThrow) {

		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");
		return oCache.getPersonInfo(oEnv, sPersonInfoKey, sParentTableName, bThrow);
	}
	public YFS_Person_Info getUpdatedPersonInfo(YFSContext oEnv, YFS_Person_Info oPI, String sTableName){
		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");
		return oCache.getUpdatedPersonInfo(oEnv, oPI, sTableName);

	}

	public YFS_User getUser(YFSContext oEnv, String loginID, boolean bThrow) {

		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");
		return oCache.getUser(oEnv, loginID, bThrow);
	}

	public YFS_Organization getOrganization(YFSContext oEnv, String organizationCode, boolean bThrow) {

		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");
		return oCache.getOrganization(oEnv, organizationCode, bThrow);
	}

	/**
	 * Returns a raw List from the cache; this signature does not fix the element type.
	 */
	public List getChildCustomers(YFSContext oEnv, String sCustomerKey, String sRootCustomerKey) {
		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");
		return oCache.getChildCustomers(oEnv, sCustomerKey, sRootCustomerKey);
	}

	public List getCustomerContact(YFSContext oEnv, String loginid){

		YSCTransactionCache oCache = (YSCTransactionCache)oEnv.getTransactionCache("YSC");	
		return oCache.getCustomerContact(oEnv, loginid);
	}

        /**
         * Saves the current data security flag, turns the extension off for the lookup and
         * restores the saved value in finally, so the context keeps its earlier setting even when
         * the lookup throws. The ship node is read through YCPFactory, not the YSC cache.
         */
        public YFS_Ship_Node getShipNode(YFSContext oEnv, String sShipNode) {
		YFS_Ship_Node oShipNode = null ;
		boolean currentDataAccessFilter = oEnv.isDataSecurityExtensionDisabled();
                try{
			oEnv.setDataSecurityExtensionDisabled(true);
			oShipNode = YCPFactory.getInstance().getShipNode( oEnv,  sShipNode); 
                }finally{
			oEnv.setDataSecurityExtensionDisabled(currentDataAccessFilter);
                }
		return oShipNode;
	}

	/**
	 * Looks up a charge name in the context's cache, keyed by category, name, document type and
	 * enterprise.
	 */
	public com.pelmevel.shared.dbi.YFS_Charge_Name getChargeName(YFSContext oCtx,
                                 String sChargeCategory,
                                 String sChargeName,
                                 String sDocType,
                                 String sEnterprise) {

        YSCTransactionCache oCache = (YSCTransactionCache)oCtx.getTransactionCache("YSC");
        return oCache.getChargeName(oCtx, sChargeCategory, sChargeName, sDocType, sEnterprise);
    }
}
