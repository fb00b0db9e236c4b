/*
 * Carries the inputs and working state of an inventory monitoring pass as public fields and has no
 * methods, so all code using one instance reads and writes the same mutable state. It groups item
 * and monitor-rule records, maps of distribution group structs keyed by String, option flags and
 * strings, and collections such as the alerts to raise and the activity nodes. Every map, set and
 * list except indexListAlerts starts empty, so callers can add to them without null checks.
 * Documents, elements and most strings start null and must be set before use.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSMonitorCriteriaStruct {

	public String                       sInvItemKey;
	public String                       sInvOrgCode;
	public YFS_Item                     oItem;
	public YFS_Inventory_Item           oInvItem;
	public YFS_Inventory_Monitor_Rules  oInvMonitorRule;
	public YFS_Inventory_Monitor_Rules  oNodeLevelMonitorRule;

	/**
	 * Keyed by String and holding OMPMonitorDistributionGroupStruct values. The three maps are
	 * separate instances, so an entry put into one does not appear in the others.
	 */
	public Map<String, OMPMonitorDistributionGroupStruct> mGrpsInDistrLevelRule        = new HashMap<String, OMPMonitorDistributionGroupStruct>();
	public Map<String, OMPMonitorDistributionGroupStruct> mGrpsInNodeLevelDistrRule    = new HashMap<String, OMPMonitorDistributionGroupStruct>();
	public Map<String, OMPMonitorDistributionGroupStruct> mGrpsToConsiderForGTIN       = new HashMap<String, OMPMonitorDistributionGroupStruct>();

	/**
	 * These maps link each String key to a set of Strings. No set is created here for any key, so
	 * a caller must put a set under a key before adding to it.
	 */
	public Map<String, Set<String>>     distributionGroupForDGLevel       = new HashMap<String, Set<String>>();
	public Map<String, Set<String>>     distributionGroupsForNodeLevel    = new HashMap<String, Set<String>>();

	public String                       sMonitorOption;
	public String                       sDemandType;
	public String                       sAgentCriteriaId;
	public boolean                      useRealTimeATPMonitor            = false;
	public boolean                      bComputeAvailabilityForRTAM      = false;
	public String                       sMaxShipDateTime                 = null;
	/**
	 * Starts at 0 and sits beside sMaxShipDateTime, which starts null. Nothing in this class
	 * derives one value from the other.
	 */
	public int                          iMaxShipDateOffSetDays           = 0;
	public boolean                      useNodeLevelRealTimeATPMonitor   = false;
	public boolean                      bAlwaysRaiseEvent                = false;
	public String                       sProcessedFlag                   = null;
	public String                       sComponentInvItemKey             = null;
	public YFCDocument                  InventoryAlertsListDoc           = null;
	public YFCElement                   templateElem                     = null;
	public boolean                      bIsAPIMode                       = false;
	/**
	 * The only boolean field here that starts true, so a caller must clear it explicitly.
	 */
	public boolean                      bExpandAdditionalItems           = true;
	public String                       overriddenDistributionRuleId     = null;
	public String                       sOverriddenNodeLevelDistributionRuleId = null;
	public String                       sDefaultDistributionRule         = null;
	public String                       sPurpose                         = null;
	/**
	 * A raw Set and Map with no element types. colActivityNodes sits beside bActivityNodesRead,
	 * which starts false, and no code here ties the flag to the set's contents.
	 */
	public Set                          colActivityNodes                 = new HashSet();
	public boolean                      bActivityNodesRead               = false;
	public Map                          componentNodesMap                = new HashMap();
	public YFCDocument                  docConsolidatedAvailabilityChange = null;
	/**
	 * Unlike the maps, sets and lists around it, this indexed list starts null, so readers must
	 * check it or initialize it first.
	 */
	public SCIndexedEntityList<YFS_Inventory_Alerts>            indexListAlerts    = null;
	public boolean                      bProcessAllActivities            = false;
	public String                       sItemStatuses                    = null;
	public String                       sSourcingConfigOrgCode           = null;
	public boolean                      bEnterpriseDGOverridden          = false;
	public boolean                      bNodeLvlDGOverridden             = false;
	public String                       sDefaultDistributionRuleOrgn     = null;
	public String                       sItemIdentifier                  = null;
	public String                       sEventMode                       = null;

	public YFCElement                   elemEventTemplate                = null;

	/**
	 * Starts as an empty ArrayList, so alerts can be appended to it directly.
	 */
	public List<YFS_Inventory_Alerts>   colAlertsToRaiseEvent            = new ArrayList<YFS_Inventory_Alerts>();


}
