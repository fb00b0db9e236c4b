/*
 * Holds the inputs, options and working state for one inventory monitoring run: the item and
 * inventory item, the enterprise and node-level monitor rules, the distribution groups each rule
 * covers, the delivery methods to watch, and caches of inventory alerts. There are no methods, so
 * all fields are public or package-private and any code holding the instance reads and writes them
 * directly. Most collection fields start as empty HashMap or HashSet instances, so callers can add
 * to them without a null check. mapDistGrpPriority, mapPostponedAlertsToUpdate,
 * docConsolidatedAvailabilityChange, tsEndDate and elemEventTemplate start null and must be
 * assigned before use.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSMonitorCriteriaStruct {
	
	public String sInvItemKey, sInvOrgCode;
	
	public YFS_Item oItem;	
	public YFS_Inventory_Item	oInvItem;
	public YFS_Inventory_Monitor_Rules oInvMonitorRule;
	public YFS_Inventory_Monitor_Rules oNodeLevelMonitorRule;
	public String sSourcingConfigOrgCode;
	
	/**
	 * Distribution groups keyed by a String id. This map holds groups of the distribution-level
	 * rule, and the next one holds groups of the node-level rule, so a group in both rules appears
	 * in each map.
	 */
	public Map<String, OMPMonitorDistributionGroupStruct> mGrpsInDistrLevelRule = new HashMap<String, OMPMonitorDistributionGroupStruct> ();
	public Map<String, OMPMonitorDistributionGroupStruct> mGrpsInNodeLevelDistrRule = new HashMap<String, OMPMonitorDistributionGroupStruct> ();
	
	// For GTIN level availability monitoring
	public Map<String, OMPMonitorDistributionGroupStruct> mGrpsToConsiderForGTIN = new HashMap<String, OMPMonitorDistributionGroupStruct> ();
	
	/**
	 * String keys mapped to sets of Strings, kept apart for the distribution-group level and the
	 * node level like the maps above.
	 */
	public Map<String, Set<String>> distributionGroupForDGLevel = new HashMap<String, Set<String>>();
	public Map<String, Set<String>> distributionGroupsForNodeLevel = new HashMap<String, Set<String>>();
	
	public YTimestamp tsEndDate = null;
	
	public String sMonitorOption;
	public String sDemandType;
	public String sAgentCriteriaId;	
		
	public boolean useRealTimeATPMonitor =  false;
	public boolean bComputeAvailabilityForRTAM   = false;
	public boolean bComputeDynamicShipmentDates = false;
	public String  sMaxShipDateTime   = null;
	/**
	 * Defaults to zero days, so no offset applies unless a caller sets one.
	 */
	public int     iMaxShipDateOffSetDays = 0;
	
	public boolean useNodeLevelRealTimeATPMonitor = false; 
	
	public boolean bAlwaysRaiseEvent = false;
	
	public String  sProcessedFlag = null;
	public String  sComponentInvItemKey = null;
	
	// Indicates whether the call is invoked from API or from SERVICE
	public boolean bIsAPIMode  = false;
	
	/**
	 * Unlike the other boolean options, this one defaults to true.
	 */
	public boolean bExpandAdditionalItems = true;
	
	public String overriddenDistributionRuleId = null;
	public String sOverriddenNodeLevelDistributionRuleId = null;
	
	public String sDefaultDistributionRule = null;
	public String sPurpose = null;
	
	/**
	 * A raw Set, so its element type is not checked. bActivityNodesRead below is a separate flag
	 * that callers set themselves; filling this set does not change it.
	 */
	public Set colActivityNodes = new HashSet();
	public boolean bActivityNodesRead = false;
	public Map componentNodesMap = new HashMap();
	
	// Structure to hold all the availabilities for nodes
	public YFCDocument docConsolidatedAvailabilityChange = null;
	
	public boolean bProcessAllActivities = false;
	public String sItemStatuses = null;
	
	public boolean bEnterpriseDGOverridden = false;
	public boolean bNodeLvlDGOverridden = false;
	
	public String sDefaultDistributionRuleOrgn = null;
	
	public String sItemIdentifier = null;
	public String sEventMode = null;
	
	public YFCElement elemEventTemplate = null;

	/**
	 * Keyed by monitor-rule objects, so lookups depend on how YFS_Inventory_Monitor_Rules defines
	 * equals and hashCode. Each rule maps to its own set of delivery-method strings.
	 */
	public Map<YFS_Inventory_Monitor_Rules, HashSet<String>> deliveryMethodsForInvMonitorRule = new HashMap<YFS_Inventory_Monitor_Rules, HashSet<String>>();

	public Set<String> allDeliveryMethodsToMonitor = new HashSet<String>();
	
	/**
	 * Values are raw Sets, so the element type is not fixed.
	 */
	public Map<String, Set> orgDGsBelowLvlMap = new HashMap<String, Set>();

	public Set colProcureToNodesOfNodeLevel = new HashSet();

	public Map<YFS_Inventory_Monitor_Rules, HashSet<String>> deliveryMethodsMonitoredBeforeProcurement = new HashMap<YFS_Inventory_Monitor_Rules, HashSet<String>>();

	public Set<String> allDeliveryMethodsMonitoredBeforeProcurement = new HashSet<String>();

	public Set allNodesOfNodeLevelDGs = new HashSet();

	public boolean bPrioritizeOpenQtyForDG = false;	
	public Map<String, List<YFS_Distribution_Rule>> mapDistGrpPriority = null; 
	public Map<YFS_Inventory_Alerts,Boolean> mapPostponedAlertsToUpdate = null;
	/**
	 * Three nested String-keyed levels with a Double leaf. Inner maps are not created ahead of
	 * time, so callers must add each level before writing to it.
	 */
	public Map<String, Map<String, Map<String,Double>>> remainingOnhandSafetyFactorQuantityForNodeDeliveryMethod = new HashMap<String, Map<String, Map<String,Double>>>();
	
	public boolean readInventoryForOnlyActivityNodes = false;

	/**
	 * A two-level String-keyed cache of alerts that starts empty and is filled by callers.
	 */
	public Map<String, Map<String,YFS_Inventory_Alerts>> nodeInventoryAlertCache = new HashMap<String, Map<String,YFS_Inventory_Alerts>>();
	/**
	 * Both alert collections are HashSets, so adding an alert equal to one already present leaves
	 * the collection unchanged.
	 */
	public Collection<YFS_Inventory_Alerts> colAlertsToRaiseEvent = new HashSet<YFS_Inventory_Alerts>();
	public Collection<YFS_Inventory_Alerts> colAlertsProcessed = new HashSet<YFS_Inventory_Alerts>();

	/**
	 * Package-private with no initializer, so it is null until code in this package assigns it.
	 */
	OMPMonitorDistributionGroupStruct dgStructForProcurementNodesNotMonitored;
	
	public Map<String, Map<String,List<String>>> distGroupInventoryAlertsWhoseDatesNeedToBeQueried = new HashMap<String,Map<String,List<String>>>();
	
}
