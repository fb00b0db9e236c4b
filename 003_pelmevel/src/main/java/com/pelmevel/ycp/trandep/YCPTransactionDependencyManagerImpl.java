package com.pelmevel.ycp.trandep;

import com.pelmevel.shared.dbclasses.YFS_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_DependencyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_Dependency_GrpDBHome;
import com.pelmevel.shared.dbi.YFS_Transaction_Dependency;
import com.pelmevel.shared.dbi.YFS_Transaction_Dependency_Grp;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.trandep.YCPTransactionDependencyManager;
import com.pelmevel.shared.ycp.trandep.YCPTransactionDependencyStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSBaseRuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YCPTransactionDependencyManagerImpl implements CacheChangeListener, YCPTransactionDependencyManager
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPTransactionDependencyManagerImpl.class);
	
	
	// Manager class to store dependency details
	private static class TDDependenciesMgr
	{
		public Map					DependenciesByItem = new HashMap();
		public Map					DependenciesByClassification = new HashMap();
		public Map					DependenciesByServiceType = new HashMap();
		public List					colAnyDependencies = new ArrayList();
	}

	// Manager class to store dependencies for each enterprise
	private static class TDDependenciesForEnt
	{
		public Map					DependenciesByTransaction = new HashMap();
		public Map					DependenciesByDateType = new HashMap();
		public Map					DependenciesByDependentOnTransaction = new HashMap();
		public String				sOwner = null;
	}


	// Ivars
	private boolean					bInitialized = false;
	private Map						DependenciesByEnterprise = new HashMap(); // { key=entcode|doctype, val=MgrClass }

	// Static constants
	private static final int		TDLOOKUP_TYPE_TXN = 0;
	private static final int		TDLOOKUP_TYPE_DATE_TYPE = 1;
	private static final int		TDLOOKUP_TYPE_DEP_ON_TXN = 2;


	/**
	 * Returns true or false if there are filters defined for this enterprise 
	 * @param ctx
	 * @param sEnterpriseCode
	 * @return
	 */
	public synchronized boolean doesEnterpriseHaveFilters(YFSContext ctx, String sEnterpriseCode, String sDocType)
	{
		boolean bReturn = false;
		if (!bInitialized)
			initialize(ctx);
		TDDependenciesForEnt oManager = getEntMgr(ctx, sEnterpriseCode, sDocType);
		if (oManager != null)
			bReturn = true;
		return bReturn;
	}

	/**
	 * Returns true or false if there are filters defined for this enterprise for a specific txn
	 * @param ctx
	 * @param sEnterpriseCode
	 * @param sDocType
	 * @param sTransactionKey
	 * @return
	 */
	public synchronized boolean doesEnterpriseHaveFiltersForTxn(YFSContext ctx, String sEnterpriseCode, String sDocType, String sTransactionKey)
	{
		boolean bReturn = false;
		if (!bInitialized)
			initialize(ctx);
		TDDependenciesForEnt oManager = getEntMgr(ctx, sEnterpriseCode, sDocType);
		if (oManager != null &&
			oManager.DependenciesByTransaction.get(sTransactionKey) != null)
			bReturn = true;
		return bReturn;
	}


	/**
	 * Returns a list of all dependencies for the given item id
	 * @param ctx
	 * @param sEnterpriseCode
	 * @param sItemId
	 * @param colClassifications
	 * @param sServiceType
	 * @return
	 */
	public synchronized List getDependenciesForItem(YFSContext ctx, String sEnterpriseCode, String sDocType,
		String sTransactionKey, String sItemId, List colClassifications, String sServiceType)
	{
		return getDependenciesForData(ctx, sEnterpriseCode, sDocType, sTransactionKey, TDLOOKUP_TYPE_TXN,
			sItemId, colClassifications, sServiceType);	
	}

	/**
	 * Returns a list of all dependencies for the given date type
	 * @param ctx
	 * @param sEnterpriseCode
	 * @param sItemId
	 * @param colClassifications
	 * @param sServiceType
	 * @return
	 */
	public synchronized List getDependenciesForDateType(YFSContext ctx, String sEnterpriseCode, String sDocType,
		String sDateTypeID, String sItemId, List colClassifications, String sServiceType)
	{
		return getDependenciesForData(ctx, sEnterpriseCode, sDocType, sDateTypeID,
			TDLOOKUP_TYPE_DATE_TYPE, sItemId, colClassifications, sServiceType);	
	}

	/**
	 * Returns a list of all dependencies for the given transaction that a specific transaction is depends on.
	 * @param ctx
	 * @param sEnterpriseCode
	 * @param sItemId
	 * @param colClassifications
	 * @param sServiceType
	 * @return
	 */
	public synchronized List getDependenciesForDependentOnTransaction(YFSContext ctx, String sEnterpriseCode, String sDocType,
		String sTransactionKey, String sItemId, List colClassifications, String sServiceType)
	{
		return getDependenciesForData(ctx, sEnterpriseCode, sDocType, sTransactionKey,
			TDLOOKUP_TYPE_DEP_ON_TXN, sItemId, colClassifications, sServiceType);	
	}

	/**
	 * Returns an empty list, never null, when the enterprise has no group or no entry matches
	 * sData.
	 */
	private List getDependenciesForData(YFSContext ctx, String sEnterpriseCode, String sDocType,
		String sData, int iDataType, String sItemId, List colClassifications, String sServiceType)
	{
		if (!bInitialized)
			initialize(ctx);
		List colOutput = new LinkedList();
		TDDependenciesMgr oMgr = null;
		TDDependenciesForEnt oEntMgr = getEntMgr(ctx, sEnterpriseCode, sDocType);
		if (oEntMgr != null)
		{
			// sData is a transaction key for types 0 and 2 and a date type ID for type 1.
			if (iDataType == TDLOOKUP_TYPE_TXN)
				oMgr = (TDDependenciesMgr)oEntMgr.DependenciesByTransaction.get(sData); // Note this is the transaction key
			else if (iDataType == TDLOOKUP_TYPE_DATE_TYPE)
				oMgr = (TDDependenciesMgr)oEntMgr.DependenciesByDateType.get(sData);
			else if (iDataType == TDLOOKUP_TYPE_DEP_ON_TXN)
				oMgr = (TDDependenciesMgr)oEntMgr.DependenciesByDependentOnTransaction.get(sData); // Note this is the transaction key

			if (oMgr != null)
				getDependenciesFromMgr(oMgr, sItemId, colClassifications, sServiceType, colOutput);
			if (cat.isDebugEnabled()) cat.debug("getDependenciesForData, using enterprise " + oEntMgr.sOwner + 
				" dependencies, found "+ colOutput.size() + " dependencies.");
		}
		return colOutput;
	}

	/**
	 * Callback when the YFS_Transaction_Dependency or YFS_Rules table changes.  The cache is reset if anything
	 * changes there.
	 */
	public synchronized void cacheChanged(CacheChangeEvent oEvent)
	{
		reset();
	}

	/**
	 * Private Functions
	 */

	private TDDependenciesForEnt getEntMgr(YFSContext ctx, String sEnterpriseCode, String sDocType)
	{
		// Note for performance reasons, we will not check the timestamp;
		// the entry will be flushed if Transaction Dependency changes.
		if (!DependenciesByEnterprise.containsKey(sEnterpriseCode + "|" + sDocType))
			loadDependenciesForEnterprise(ctx, sEnterpriseCode, sDocType);
		return (TDDependenciesForEnt)DependenciesByEnterprise.get(sEnterpriseCode + "|" + sDocType);
	}

	/**
	 * Results are appended in a fixed order: item matches, then each classification in the given
	 * order, then service type, then the catch-all list. A struct listed under several matching
	 * keys appears more than once, as no duplicates are removed.
	 */
	private List getDependenciesFromMgr(TDDependenciesMgr oMgr, String sItemId, List colClassifications,
		String sServiceType, List colOutput)
	{
		List colDeps = null;			
		// A blank item ID or service type, or a null classification list, skips that lookup; the
		// catch-all list is always added.
		if (!YFCUtils.isVoid(sItemId))
		{
			colDeps = (List)oMgr.DependenciesByItem.get(sItemId);
			if (colDeps != null)
				colOutput.addAll(colDeps);
		}
		if (colClassifications != null)
		{
			String sClassification = null;
			for (Iterator i = colClassifications.iterator(); i.hasNext(); )
			{
				sClassification = (String)i.next();
				colDeps = (List)oMgr.DependenciesByClassification.get(sClassification);
				if (colDeps != null)
					colOutput.addAll(colDeps);			
			}
		}
		if (!YFCUtils.isVoid(sServiceType))
		{
			colDeps = (List)oMgr.DependenciesByServiceType.get(sServiceType);
			if (colDeps != null)
				colOutput.addAll(colDeps);
		}
		if (oMgr.colAnyDependencies != null)
			colOutput.addAll(oMgr.colAnyDependencies);
		return colOutput;
	}

	private void initialize(YFSContext ctx)
	{
		if (!bInitialized)
		{
			// check that we can actually cache this data; if not we'll just always reset it
			if (YFS_Transaction_DependencyDBHome.getInstance().isBeingCached() && 
				YFS_RulesDBHome.getInstance().isBeingCached())
			{
				YFS_Transaction_DependencyDBHome.getInstance().registerCacheChangeListener(this);
				YFS_RulesDBHome.getInstance().registerCacheChangeListener(this);
				bInitialized = true;
			}
			else
				// flush out old data if we're not going to be doing any caching
				reset();
		}
	}

	private void reset()
	{
		cat.debug("Resetting transaction dependency cache");
		// A new map is assigned instead of clearing the old one; callers must not hold on to the
		// previous map reference.
		DependenciesByEnterprise = new HashMap();
	}

	private void loadDependenciesForEnterprise(YFSContext ctx, String sEnterpriseCode, String sDocType)
	{
		if (cat.isDebugEnabled()) cat.debug("Loading transaction dependencies for enterprise " + sEnterpriseCode);
		YFS_Transaction_Dependency_Grp oGrp = null;
		YFCDataBuf oKeyBuf = new YFCDataBuf();
		oKeyBuf.put("CallingOrganizationCode", sEnterpriseCode);
		oKeyBuf.put("DocumentType", sDocType);

		// get default group rule 
		String sGroupKey = YFSBaseRuleManager.getSystemRules(ctx, oKeyBuf, "ORDER", "TRAN_DEPENDENCY_DEFAULT_GROUP");
		if (YFCUtils.isVoid(sGroupKey))
			// no default group, probably won't need to be using this at all			
			oGrp = null;
		else
			oGrp = (YFS_Transaction_Dependency_Grp)YFS_Transaction_Dependency_GrpDBHome.getInstance().
				selectWithPK(ctx, sGroupKey);

		if (oGrp == null)
			DependenciesByEnterprise.put(sEnterpriseCode + "|" + sDocType, null); // nothing to do here
		else
		{
			// see if this transaction dependency group has already been loaded by another enterprise.
			TDDependenciesForEnt oNewMgr = (TDDependenciesForEnt)DependenciesByEnterprise.get(oGrp.getEnterprise_Key() + "|" + sDocType);
			if (oNewMgr == null)
			{
				oNewMgr = initializeDependenciesForEnterprise(ctx, oGrp);
				DependenciesByEnterprise.put(oGrp.getEnterprise_Key() + "|" + sDocType, oNewMgr);				
			}

 			// The group's owning enterprise differs from the caller, so the caller's key is
 			// aliased to the same shared TDDependenciesForEnt object; a later reset drops both
 			// keys together.
 			if (!sEnterpriseCode.equals(oGrp.getEnterprise_Key()))
 			{
				if (cat.isDebugEnabled()) cat.debug("Pointing enterprise " + sEnterpriseCode + " to dependencies for " +
					oGrp.getEnterprise_Key());
				DependenciesByEnterprise.put(sEnterpriseCode + "|" + sDocType, oNewMgr);
			}
		}
	}
	
	private TDDependenciesForEnt initializeDependenciesForEnterprise(YFSContext ctx, YFS_Transaction_Dependency_Grp oGrp)
	{
		cat.verbose("Initializing transaction dependencies for enterprise " + oGrp.getEnterprise_Key());
		TDDependenciesForEnt oMgr = new TDDependenciesForEnt();
		oMgr.sOwner = oGrp.getEnterprise_Key(); 

		YFS_Transaction_Dependency oDep = null;
		YCPTransactionDependencyStruct oDepStruct = null;
		List colDeps = oGrp.getTransactionDependencyList();
		List colDepStructs = null;
		for (Iterator i = colDeps.iterator(); i.hasNext(); )
		{
			oDep = (YFS_Transaction_Dependency)i.next();
			colDepStructs = getStructFromDBO(oDep);
			// skip records whose template could not be read
			if (colDepStructs == null)
				continue;
			for (Iterator j = colDepStructs.iterator(); j.hasNext(); )
			{
				oDepStruct = (YCPTransactionDependencyStruct)j.next();
				addDependencyToEnterpriseMaps(oMgr, oDepStruct);
			}
		}

		// shrink the lists to the size they are now
		trimDependenciesForEnterprise(oMgr);

		return oMgr;
	}

	private void addDependencyToEnterpriseMaps(TDDependenciesForEnt oMgr, YCPTransactionDependencyStruct oStruct)
	{
		// add this structure to the transaction maps in the enterprise manager
		addDependencyToEnterpriseMap(oMgr.DependenciesByTransaction, oStruct.getTransactionKey(),
			oStruct, oStruct.getEnableForItemType(), oStruct.getEnabledForData());

		// add this structure to any date maps, or dependency maps
		if (oStruct.isDependentOnDate())
			addDependencyToEnterpriseMap(oMgr.DependenciesByDateType, oStruct.getDateType(),
				oStruct, oStruct.getDependencyItemType(), oStruct.getDependentOnData());
		else if (oStruct.isDependentOnTransaction())
			addDependencyToEnterpriseMap(oMgr.DependenciesByDependentOnTransaction,
				oStruct.getDependentOnTransactionKey(), oStruct, oStruct.getDependencyItemType(),
				oStruct.getDependentOnData());
	}
	
	private void addDependencyToEnterpriseMap(Map map, String sKey,
		YCPTransactionDependencyStruct oStruct, int iType, List colData)
	{
		TDDependenciesMgr oMgr = (TDDependenciesMgr)map.get(sKey);
		if (oMgr == null)
		{
			oMgr = new TDDependenciesMgr();
			map.put(sKey, oMgr);
		}

		// item types: 0 = all, 1 = item id, 2 = classification, 3 = service type
		if (iType == 0)
			oMgr.colAnyDependencies.add(oStruct);
		else
		{
			String sID = null;
			// colData is only set when the type is not 0, matching the check in the load methods;
			// a nonzero type relies on it being present.
			for (Iterator i = colData.iterator(); i.hasNext(); )
			{
				sID = (String)i.next();
				if (iType == 1)
					addToMappedList(oMgr.DependenciesByItem, sID, oStruct);
				else if (iType == 2)
					addToMappedList(oMgr.DependenciesByClassification, sID, oStruct);
				else if (iType == 3)
					addToMappedList(oMgr.DependenciesByServiceType, sID, oStruct);
			}
		}
	}

	private void trimDependenciesForEnterprise(TDDependenciesForEnt oMgr)
	{
		for (Iterator i = oMgr.DependenciesByTransaction.entrySet().iterator(); i.hasNext(); )
			trimDependenciesForEntTxnMgr((TDDependenciesMgr)((Map.Entry)i.next()).getValue());
		for (Iterator i = oMgr.DependenciesByDateType.entrySet().iterator(); i.hasNext(); )
			trimDependenciesForEntTxnMgr((TDDependenciesMgr)((Map.Entry)i.next()).getValue());
	}

	private void trimDependenciesForEntTxnMgr(TDDependenciesMgr oMgr)
	{
		// trim removes any spare capacity
		trimList(oMgr.colAnyDependencies);
		for (Iterator i = oMgr.DependenciesByClassification.entrySet().iterator(); i.hasNext(); )
			trimList((List)((Map.Entry)i.next()).getValue());
		for (Iterator i = oMgr.DependenciesByItem.entrySet().iterator(); i.hasNext(); )
			trimList((List)((Map.Entry)i.next()).getValue());
		for (Iterator i = oMgr.DependenciesByServiceType.entrySet().iterator(); i.hasNext(); )
			trimList((List)((Map.Entry)i.next()).getValue());
	}
	
	private void trimList(List l)
	{
		// Lists built by addToMappedList are ArrayLists; any other List type is left as is.
		if (l instanceof ArrayList)
			((ArrayList)l).trimToSize();
	}

	/**
	 * returns a list of YCPTransactionDependencyStruct objects representing
	 * the passed in transaction dependency record, or null if its template
	 * cannot be read or lacks the DependentLine or DependencyList element.
	 * 
	 * @param oDep
	 * @return
	 */
	private List getStructFromDBO(YFS_Transaction_Dependency oDep)
	{
		YCPTransactionDependencyStruct oDepStruct = null;
		YCPTransactionDependencyStruct oModelStruct = null;
		// Returns null when the template cannot be parsed, and the caller then skips the whole
		// record.
		YFCDocument docXML = YFCDocument.getDocumentFor(oDep.getTemplate_Xml());
		if (docXML == null)
			return null;
		YFCElement elemRoot = docXML.getDocumentElement();
		YFCElement elemEnable = elemRoot.getChildElement("DependentLine");
		YFCElement elemDependencies = elemRoot.getChildElement("DependencyList");
		if (elemEnable == null || elemDependencies == null)
			return null;
        
		List colDeps = new ArrayList();
		
        YFCElement elemDependency = null;
        int count = 0;
        // An empty DependencyList yields an empty list, so the record adds nothing to any map.
        for (Iterator i = elemDependencies.getChildren(); i.hasNext(); )
        {
        	elemDependency = (YFCElement)i.next();
        	oDepStruct = null;
	
        	if (oModelStruct == null)
        	{
        		oDepStruct = new YCPTransactionDependencyStruct();
        		// The DependentLine element is parsed once into the first struct; later entries
        		// are created from it through the copy constructor, so all structs from one record
        		// share the same enable-for settings and condition key.
        		oModelStruct = oDepStruct; // assuming that all entries are the same;
        		loadStructDependentLine(elemEnable, oDepStruct);
        		oDepStruct.setEnabledForConditionKey(oDep.getCondition_Key());
        	}
        	else
        		oDepStruct = new YCPTransactionDependencyStruct(oModelStruct);
	
        	// setup special fields
        	oDepStruct.setTransactionId(oDep.getTransaction().getTranid());
        	oDepStruct.setTransactionKey(oDep.getTransaction_Key());
        	oDepStruct.setEnterpriseCode(oDep.getTransactionDependencyGroup().getEnterprise_Key());
        	// The ID is group key, transaction key, dependency name and a running index, e.g.
        	// "G1|T1|DEP|0", "G1|T1|DEP|1", so entries from one record stay distinct.
        	oDepStruct.setID(oDep.getTransaction_Dependency_Grp_Key() +
                    "|" + oDep.getTransaction_Key() +
                    "|" + oDep.getTransaction_Dependency_Name() +
                    "|" + count++);

        	// load up the custom dependent 
        	loadStructDependencyList(elemDependency, oDepStruct);

        	colDeps.add(oDepStruct);
        }

        return colDeps;
	}

	private void loadStructDependentLine(YFCElement elemEnable, YCPTransactionDependencyStruct oDepStruct)
    {
        YFCElement elemItemDefs = elemEnable.getChildElement("ItemDefinitionList");
        oDepStruct.setEnableForItemType(getDefTypeFromString(elemItemDefs.getAttribute(
			"DefinitionType")));
        oDepStruct.setEnableForItemGroupCode(elemItemDefs.getAttribute(
			"ItemGroupCode"));
        if (oDepStruct.getEnableForItemType() != 0)
			oDepStruct.setEnabledForData(getItemDefs(elemItemDefs, oDepStruct.getEnableForItemType()));
    }
	
	private void loadStructDependencyList(YFCElement elemDependency, YCPTransactionDependencyStruct oDepStruct)
    {
		// LineType must be present in each dependency element; values other than the three listed
		// leave the line flags unset.
		String sLinetype = elemDependency.getChildElement("LineType").getAttribute(
			"LineType");

		if("SAME_LINE".equals(sLinetype))
			// Same Line
			oDepStruct.setDependentOnSelf(true);
		else if("BUNDLE_PARENT".equals(sLinetype))
			// Bundle Parent
			oDepStruct.setBundleParent(true);
		else if("BUNDLE_COMPONENT".equals(sLinetype))
			// Bundle Component
		    oDepStruct.setBundleComponent(true);

		YFCElement elemItemDefs = elemDependency.getChildElement("ItemDefinitionList");
		oDepStruct.setDependencyItemType(getDefTypeFromString(elemItemDefs.getAttribute(
			"DefinitionType")));
		oDepStruct.setDependencyItemGroupCode(elemItemDefs.getAttribute(
			"ItemGroupCode"));
		if (oDepStruct.getDependencyItemType() != 0)
			oDepStruct.setDependentOnData(getItemDefs(elemItemDefs, oDepStruct.getDependencyItemType()));

		// Any DependencyType other than TRANSACTION or DATE sets no dependency type, so the struct
		// is indexed only in the transaction map.
		String sDependencyType = elemDependency.getAttribute("DependencyType");
		if("TRANSACTION".equals(sDependencyType))
		{
			// dependent on a transaction
			oDepStruct.setDependencyType(0);
			oDepStruct.setDependentOnTransactionKey(elemDependency.getAttribute("TransactionKey"));
		}
		else if("DATE".equals(sDependencyType))
		{
			// dependent on a date
			oDepStruct.setDependencyType(1);
			oDepStruct.setDateType(elemDependency.getAttribute("DateTypeID"));
			oDepStruct.setDateSubType(elemDependency.getAttribute("DateSubType"));
		}
	
		// load up offset information
		oDepStruct.setOffset(elemDependency.getDoubleAttribute("Offset"));
		oDepStruct.setOffsetUOM(elemDependency.getAttribute("OffsetUOM"));
    }

    /**
     * Unknown or missing definition types fall back to 0, which makes the dependency apply to all
     * items.
     */
    private int getDefTypeFromString(String sDefnType)
    {
        if ("ALL".equals(sDefnType))
        	// All
            return 0;
		if ("ITEMID".equals(sDefnType))
        	// Item ID
            return 1;
		if ("CLASSIFICATION".equals(sDefnType))
        	// Classification
            return 2;
		if ("SERVICETYPE".equals(sDefnType))
        	// Service Type
            return 3;
		return 0;
    }

	/**
	 * Returns a list of all item ids, classifications or service types contained in the element,
	 * depending on the definition type
	 * @param elemItemDefs
	 * @return
	 */
	private List getItemDefs(YFCElement elemItemDefs, int iDefType)
	{
		YFCElement elemItemDef = null;
		String sID = null;
		ArrayList colData = new ArrayList();
		for (Iterator i = elemItemDefs.getChildren(); i.hasNext(); )
		{
			elemItemDef = (YFCElement)i.next();
			sID = null;
			if (iDefType == 1)
				sID = elemItemDef.getAttribute("ItemID");
			else if (iDefType == 2)
				sID = elemItemDef.getAttribute("ItemClassification");
			else if (iDefType == 3)
				sID = elemItemDef.getAttribute("ServiceType");
			// Blank IDs are dropped, so a definition whose entries are all blank indexes the
			// struct under no key at all.
			if (!YFCUtils.isVoid(sID))
				colData.add(sID);
		}
		colData.trimToSize();
		return colData;
	}


	private void addToMappedList(Map map, String sKey, Object oData)
	{
		List l = (List)map.get(sKey);
		if (l == null)
		{
			l = new ArrayList();
			map.put(sKey, l);
		}
		l.add(oData);
	}

}
