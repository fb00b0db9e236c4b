package com.pelmevel.omp.business.rtam;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOverriddenDGForItemUE;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YFSRealTimeAvailabilityMonitor {
	public static YFCLogCategory cat = YFCLogCategory
	.instance(YFSRealTimeAvailabilityMonitor.class);

	/**
	 * This rebuilds the enterprise-level or node-level org-to-DG map from the user exit output,
	 * resolves each DG's nodes, and sets the enterprise override flag.
	 */
	private static void updateMonitoringDGListFromUE(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria, YFCElement eDGList,
			boolean isEntLevel) {

		cat.beginTimer("updateMonitoringDGListFromUE");

		if (!YFCCommon.isVoid(eDGList)) {
			boolean bEnterpriseDGOverriddenFlagDetermined = false;
			Iterator<YFCElement> iterDG = null;
			Map<String, Set<String>> monCriteriaDGMap = null;
			Map<String, OMPMonitorDistributionGroupStruct> monCriteriaGroupDGMap = null;
			if (isEntLevel) {
				// Only the org-to-rule map is cleared, so the UE list replaces it. Entries in the
				// group struct map survive and are overwritten per rule id.
				oMonCriteria.distributionGroupForDGLevel.clear();
				iterDG = eDGList.getChildren("EnterpriseLevelMonitoringDG");
				monCriteriaDGMap = oMonCriteria.distributionGroupForDGLevel;
				monCriteriaGroupDGMap = oMonCriteria.mGrpsInDistrLevelRule;
			} else {
				oMonCriteria.distributionGroupsForNodeLevel.clear();
				iterDG = eDGList.getChildren("NodeLevelMonitoringDG");
				monCriteriaDGMap = oMonCriteria.distributionGroupsForNodeLevel;
				monCriteriaGroupDGMap = oMonCriteria.mGrpsInNodeLevelDistrRule;
			}
			Iterator<YFCElement> iter = iterDG;
			while (iter.hasNext()) {
				YFCElement eDG = iter.next();
				String sOrgn = eDG.getAttribute("OrganizationCode");
				String sDG = eDG.getAttribute("DistributionRuleId");

				Set<String> distributionGroups = (Set<String>) monCriteriaDGMap
				.get(sOrgn);
				OMPMonitorDistributionGroupStruct mGrpsdgLevel = monCriteriaGroupDGMap
				.get(sOrgn);
				if (distributionGroups == null) {
					distributionGroups = new HashSet<String>();
				}

				if (mGrpsdgLevel == null) {
					mGrpsdgLevel = new OMPMonitorDistributionGroupStruct();
				}

				// The put registers a newly created set. For an existing set it has no effect.
				distributionGroups.add(sDG);
				monCriteriaDGMap.put(sOrgn, distributionGroups);
				// get all the nodes part of this
				// distribution
				Set<String> colNodeinDG = getNodesFromDG(oEnv,
						oMonCriteria, sDG, sOrgn);

				if (isEntLevel) {
					mGrpsdgLevel.mNodesInDistLevelDistrRule.put(sDG,
							colNodeinDG);
					monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
					// Enterprise-level additional nodes are read from the individual DG element.
					readAdditionalNodesToMonitor(oEnv, eDG,
							oMonCriteria, null, !isEntLevel);
				} else {
					mGrpsdgLevel.mActivityNodesInNodeLevelDistrRule.put(sDG,
							colNodeinDG);
					monCriteriaGroupDGMap.put(sOrgn, mGrpsdgLevel);
					// Node-level additional nodes come from the list's ShipNodesToMonitor child,
					// not from the DG element, so each DG reads the same element.
					readAdditionalNodesToMonitor(oEnv, eDGList
							.getChildElement("ShipNodesToMonitor"),
							oMonCriteria, null, !isEntLevel);
				}

				// We will access this only if a. it is enterprise level dg and b.
				// the overridden flag is not determined yet
				if (isEntLevel
						&& !YFCCommon.isVoid(oMonCriteria.sDefaultDistributionRuleOrgn)
						&& !bEnterpriseDGOverriddenFlagDetermined) {
					// When there is no over write from the UE and default rule orgn is not void
					// and only 1 distribution rule returned
					if (YFCCommon
							.equals(sOrgn,
									oMonCriteria.sDefaultDistributionRuleOrgn)
									&& !iter.hasNext()
									&& distributionGroups.size() == 1
									&& YFCCommon
									.equals(sDG,
											oMonCriteria.sDefaultDistributionRule)) {

						// The default rule counts as not overridden only when the UE returned
						// exactly one enterprise DG, for the default org, matching the default
						// rule. The first DG must also be the last element for this to hold.
						oMonCriteria.bEnterpriseDGOverridden = false;

					} else {
						// Any other result marks the default as overridden and replaces the
						// default rule with the first DG the UE listed.
						oMonCriteria.bEnterpriseDGOverridden = true;
						oMonCriteria.sDefaultDistributionRule = sDG;
						if (cat.isDebugEnabled()) {
							cat.debug("Enterprise level Overridden DG :" + sDG);
						}
					}
					// Only the first enterprise-level DG decides the override flag. Later
					// iterations skip the check.
					bEnterpriseDGOverriddenFlagDetermined = true;
				}
			}
		}

		cat.endTimer("updateMonitoringDGListFromUE");
	}

	/**
	 * This calls the getOverriddenDGForItem user exit with the item and its current DG lists, and
	 * returns the exit's document.
	 */
	private static YFCDocument getOverriddenDGForItem(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		cat.beginTimer("getOverriddenDGForItem");

		// UserExit for getting Distribution Group
		// Set Enterprise Code so that user may get them if needed
		oEnv.setUEParam("EnterpriseCode",
				oMonCriteria.oItem.getOrganization_Code());

		YFSGetOverriddenDGForItemUE ue = (YFSGetOverriddenDGForItemUE) oEnv
		.getUserExit("yfs.ue.getOverriddenDGForItem.class");

		// If no user exit is configured, this returns null and no input XML is built.
		if (YFCCommon.isVoid(ue)) {
			return null;
		}

		try {
			YFCDocument inDoc = YFCDocument.createDocument();
			getOverriddenDGForItemInputXml(oEnv, oMonCriteria, inDoc);
			YFCDocument extDoc = YFCDocument.getDocumentFor(ue
					.getOverriddenDGForItem(oEnv.getEnvironment(), inDoc
							.getDocument()), inDoc.getLocale());
			return extDoc;
		} catch (YFSUserExitException e) {
			// The user exit's exception is wrapped, and the exit name is attached so the failure
			// can be traced to it.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit",
					"yfs.ue.getOverriddenDGForItem.class");
			throw ex;
		} finally {
			cat.endTimer("getOverriddenDGForItem");

		}

	}

	/**
	 * This builds the UE input: the inventory item key, item details, and both DG lists.
	 */
	private static void getOverriddenDGForItemInputXml(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria, YFCDocument inDoc) {

		cat.beginTimer("getOverriddenDGForItemInputXml");

		YFCElement eInvItem = inDoc.createElement("InventoryItem");
		inDoc.appendChild(eInvItem);
		eInvItem.setAttribute("InventoryOrganizationCode",
				oMonCriteria.oInvItem.getOrganization_Code());
		eInvItem.setAttribute("ItemID", oMonCriteria.oInvItem.getItem_Id());
		eInvItem.setAttribute("UnitOfMeasure", oMonCriteria.oInvItem.getUom());
		eInvItem.setAttribute("ProductClass", oMonCriteria.oInvItem
				.getProduct_Class());
		YFCDocument templateDoc = YCPTemplateManager.getInstance()
		.getAPITemplate(oEnv, "getItemDetails",
				inDoc, null);
		YFCElement templateElem = null;
		// The template may be absent. Item XML is then built with a null template.
		if (!YFCCommon.isVoid(templateDoc)) {
			templateElem = templateDoc.getDocumentElement();
		}
		eInvItem.appendChild(oMonCriteria.oItem.getXML(inDoc, templateElem));

		// Adding Enterprise level monitoring DGs to inDoc
		YFCElement eEnterpriseLevelDGList = eInvItem
		.createChild("EnterpriseLevelMonitoringDGList");
		eInvItem.appendChild(eEnterpriseLevelDGList);
		getXmlForDGList(oMonCriteria, eEnterpriseLevelDGList,
				oMonCriteria.distributionGroupForDGLevel);

		// Adding Node level monitoring DGs to inDoc
		YFCElement eNodeLevelDGList = eInvItem
		.createChild("NodeLevelMonitoringDGList");
		eInvItem.appendChild(eNodeLevelDGList);
		getXmlForDGList(oMonCriteria, eNodeLevelDGList,
				oMonCriteria.distributionGroupsForNodeLevel);

		cat.endTimer("getOverriddenDGForItemInputXml");
	}

	/**
	 * This writes one DG child per org and rule id pair in the map.
	 */
	private static void getXmlForDGList(YFSMonitorCriteriaStruct oMonCriteria,
			YFCElement eDGList,
			Map<String, Set<String>> distributionGroupsMapForDGList) {

		// An empty map leaves the list element without children.
		if (distributionGroupsMapForDGList.size() > 0) {

			Set<String> colOrgKeySet = distributionGroupsMapForDGList.keySet();

			// The level is inferred from the list element's name prefix, so callers must pass an
			// element named EnterpriseLevel... for enterprise DGs.
			boolean isEntLevel = eDGList.getNodeName().startsWith("Enterprise");

			Iterator<String> iter = colOrgKeySet.iterator();
			while (iter.hasNext()) {
				String orgKey = iter.next();
				Set<String> colDistributionRuleSet = (Set<String>) distributionGroupsMapForDGList
				.get(orgKey);

				Iterator<String> i = colDistributionRuleSet.iterator();
				while (i.hasNext()) {

					String sDistributionRuleID = (String) i.next();

					YFCElement eDG = null;
					if (isEntLevel) {
						eDG = eDGList
						.createChild("EnterpriseLevelMonitoringDG");
					} else {
						// The element and attribute names written here are the ones
						// updateMonitoringDGListFromUE reads back from the UE output.
						eDG = eDGList.createChild("NodeLevelMonitoringDG");
					}
					eDGList.appendChild(eDG);
					eDG.setAttribute("OrganizationCode", orgKey);
					eDG.setAttribute("DistributionRuleId",
							sDistributionRuleID);
				}
			}
		}
	}

	/**
	 * This stores the enterprise-level and node-level EVENT monitor rules in the criteria, then
	 * computes the monitoring end date.
	 */
	private static void populateMonitorRules(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {

		cat.beginTimer("populateMonitorRules");

		String sOrgCode = null;
		String sRuleID = null;
		String sNodeLevelRuleID = null;
		// With an item, its own rule ids are used. Without one, the enterprise defaults are looked
		// up from the rule cache for the inventory org.
		if (oMonCriteria.oItem != null) {
			sOrgCode = oMonCriteria.oItem.getOrganization_Code();
			sRuleID = oMonCriteria.oItem.getInventory_Monitor_Rule();
			sNodeLevelRuleID = oMonCriteria.oItem
			.getNode_Level_Inv_Monitor_Rule();
		} else {
			YFCDataBuf oDataBuf = new YFCDataBuf();

			oDataBuf.append("OrganizationCode",
					oMonCriteria.sInvOrgCode);
			sOrgCode = oMonCriteria.sInvOrgCode;

			sRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv,
					oDataBuf, "ORDER",
					"DEFAULT_INV_MON_RULE");

			sNodeLevelRuleID = YSCRuleCacheManager.getInstance().getRuleValue(
					oEnv, oDataBuf, "ORDER",
					"DEFAULT_NODE_LEVEL_INV_MON_RULE");
			if (!YFCCommon.isVoid(sRuleID)) {
				if (cat.isDebugEnabled()) {
					cat.debug("Found Default Inventory Monitor Rule: "
							+ sRuleID);
				}
			}
			if (!YFCCommon.isVoid(sNodeLevelRuleID)) {
				if (cat.isDebugEnabled()) {
					cat
					.debug("Found Default Node Level Inventory Monitor Rule: "
							+ sNodeLevelRuleID);
				}
			}
		}
		YFS_Inventory_Monitor_Rules oInvMonitorRule = getMonitoringRule(oEnv,
				sOrgCode, sRuleID);
		// Verify rule is new Event monitoring format
		if (oInvMonitorRule != null) {
			// Only EVENT-type rules are kept. Any other type leaves the criteria field as it was.
			if (oInvMonitorRule.getInventory_Monitor_Rule_Type().trim().equals(
					"EVENT")) {

				oMonCriteria.oInvMonitorRule = oInvMonitorRule;
			}

		}

		YFS_Inventory_Monitor_Rules oNodeLevelMonitorRule = getMonitoringRule(
				oEnv, sOrgCode, sNodeLevelRuleID);
		if (oNodeLevelMonitorRule != null) {
			if (oNodeLevelMonitorRule.getInventory_Monitor_Rule_Type().trim()
					.equals(
							"EVENT")) {

				oMonCriteria.oNodeLevelMonitorRule = oNodeLevelMonitorRule;
			}

		}

		oMonCriteria.tsEndDate = calculateEndDate(oEnv, oMonCriteria);

		cat.endTimer("populateMonitorRules");
	}

	private static YTimestamp calculateEndDate(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		// Monitor days are the larger positive Max_Monitor_Days of the two stored EVENT rules. The
		// item lead time is used only when both rules give zero, and zero days still yields a
		// one-day window.
		long lLeadTimeDays = 0;
		YTimestamp tsEndDate = null;
		if (oMonCriteria.oInvMonitorRule != null
				&& oMonCriteria.oInvMonitorRule.getMax_Monitor_Days() > 0) {
			lLeadTimeDays = oMonCriteria.oInvMonitorRule.getMax_Monitor_Days();
		}
		if (oMonCriteria.oNodeLevelMonitorRule != null
				&& oMonCriteria.oNodeLevelMonitorRule.getMax_Monitor_Days() > lLeadTimeDays) {
			lLeadTimeDays = oMonCriteria.oNodeLevelMonitorRule
			.getMax_Monitor_Days();
		}

		if (lLeadTimeDays == 0 && oMonCriteria.oItem != null
				&& oMonCriteria.oItem.getLead_Time() != null) {
			lLeadTimeDays = oMonCriteria.oItem.getLead_Time();
		}

		// The offset is (days + 1) * 86400 - 1 seconds from the DB date, so the window ends on the
		// last second of the final day. For example, 2 days gives 3 * 86400 - 1 = 259199 seconds,
		// and 0 days gives 86399 seconds.
		tsEndDate = YTimestamp.newTimestamp(oEnv.getDBDate(),
				(lLeadTimeDays + 1) * 24 * 60 * 60 - 1);
		return tsEndDate;
	}

	/**
	 * This assigns monitored nodes to enterprise-level and node-level DGs. Activity nodes left
	 * uncovered go to procurement monitoring.
	 */
	private static void populateSetOfNodesToMonitor(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		cat.beginTimer("populateSetOfNodesToMonitor");
		// Start with all nodes having activity; nodes covered by a DG
		// are removed from this set below
		Collection<String> colNodesWithActivityButNoRelatedDG = getActivityNodes(
				oEnv, oMonCriteria, null);

		if (oMonCriteria.distributionGroupForDGLevel.size() > 0) {

			Set<String> colOrgKeySet = oMonCriteria.distributionGroupForDGLevel
			.keySet();

			Iterator<String> iter = colOrgKeySet.iterator();
			while (iter.hasNext()) {
				String orgKey = iter.next();
				Set<String> colDistributionRuleSet = (Set<String>) oMonCriteria.distributionGroupForDGLevel
				.get(orgKey);

				OMPMonitorDistributionGroupStruct distrGrpStruct = (OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsInDistrLevelRule
				.get(orgKey);
				if (distrGrpStruct == null) {
					distrGrpStruct = new OMPMonitorDistributionGroupStruct();
				}

				Iterator<String> i = colDistributionRuleSet.iterator();
				while (i.hasNext()) {

					String sDistributionRuleID = (String) i.next();

					Set<String> colNodesInDistrRule = (Set<String>) distrGrpStruct.mNodesInDistLevelDistrRule
					.get(sDistributionRuleID);

					// New nodes are added to any set already recorded for this rule, such as one
					// filled from the UE output.
					if (colNodesInDistrRule == null) {
						colNodesInDistrRule = new HashSet<String>();
					}

					// get all the nodes part of this
					// distribution
					Set<String> colNodeinDG = getNodesFromDG(oEnv,
							oMonCriteria, sDistributionRuleID, orgKey);

					// Keep on adding all of them to create a master set
					// of nodes
					if (colNodeinDG != null)
						colNodesInDistrRule.addAll(colNodeinDG);

					// Add all the nodes found at DGs to the set.
					if (colNodesInDistrRule.size() > 0) {
						// Nodes covered by an enterprise-level DG no longer count as activity
						// nodes without a related DG.
						colNodesWithActivityButNoRelatedDG
						.removeAll(colNodesInDistrRule);
						distrGrpStruct.mNodesInDistLevelDistrRule.put(
								sDistributionRuleID, colNodesInDistrRule);
					}
				}

				// The struct is stored only if at least one rule has nodes.
				if (distrGrpStruct.mNodesInDistLevelDistrRule.size() > 0) {
					oMonCriteria.mGrpsInDistrLevelRule.put(orgKey,
							distrGrpStruct);
				}
			}

		}

		// For Node Level Distribution groups
		if (oMonCriteria.distributionGroupsForNodeLevel.size() > 0) {
			// This holds nodes already claimed by earlier node-level DGs in this pass, so each
			// node is kept under at most one DG.
			Set<String> colAllNodesAcrossAllDGs = new HashSet<String>();

			Set<String> colOrgKeySet = oMonCriteria.distributionGroupsForNodeLevel
			.keySet();

			Iterator<String> iter = colOrgKeySet.iterator();
			while (iter.hasNext()) {
				String orgKey = iter.next();
				Set<String> colDistributionRuleSet = (Set<String>) oMonCriteria.distributionGroupsForNodeLevel
				.get(orgKey);

				OMPMonitorDistributionGroupStruct distrGrpStruct = (OMPMonitorDistributionGroupStruct) oMonCriteria.mGrpsInNodeLevelDistrRule
				.get(orgKey);
				if (distrGrpStruct == null) {
					distrGrpStruct = new OMPMonitorDistributionGroupStruct();
				}

				Iterator<String> i = colDistributionRuleSet.iterator();
				while (i.hasNext()) {

					String sDistributionRuleID = (String) i.next();

					YFSSourcingStruct oSourcingStruct = null;
					oSourcingStruct = INVFactory
					.getInstance()
					.getSourcingStructCache()
					.getSourcingStructForDistributionRuleForMonitoring(
							oEnv,
							orgKey,
							sDistributionRuleID,
							oMonCriteria.oInvItem.getItem_Id(),
							oMonCriteria.oInvItem.getUom(),
							oMonCriteria.oInvItem.getProduct_Class(),
							((oMonCriteria.oItem == null) ? null
									: oMonCriteria.oItem
									.getOrganization_Code()));

					// Initialize the Activity nodes for this dg
					// If there are already acivity nodes for this then us it
					Set<String> colActivityNodesInNodeLevelDistr = (Set<String>) distrGrpStruct.mActivityNodesInNodeLevelDistrRule
					.get(sDistributionRuleID);
					if (colActivityNodesInNodeLevelDistr == null) {
						colActivityNodesInNodeLevelDistr = new HashSet<String>();
					}

					// The candidate set unions any activity nodes already recorded for this rule
					// with the internal and external sourced ship nodes.
					Set<String> colNodesInNodeLevelDistr = new HashSet<String>();
					colNodesInNodeLevelDistr
					.addAll(colActivityNodesInNodeLevelDistr);

					colNodesInNodeLevelDistr.addAll(oSourcingStruct
							.getInternalSourcedShipNodeKeys());
					colNodesInNodeLevelDistr.addAll(oSourcingStruct
							.getExternalSourcedShipNodeKeys());

					cat.debug(" Active nodes for check "
							+ colNodesInNodeLevelDistr);

					if (colNodesInNodeLevelDistr.size() > 0) {
						// add all the nodes to the set of nodes of all
						// node level dgs
						oMonCriteria.allNodesOfNodeLevelDGs
						.addAll(colNodesInNodeLevelDistr);

						// If we only need to look at activity then we
						// need to get the list of all activity nodes
						// Else we will monitor all active nodes
						if (YFCCommon.equals(
								oMonCriteria.sMonitorOption,
								"1")) {

							// With monitor option "1", this replaces the set with only the nodes
							// that have activity. Nodes listed earlier for this DG but without
							// activity are dropped.
							colActivityNodesInNodeLevelDistr = getActivityNodes(
									oEnv, oMonCriteria,
									colNodesInNodeLevelDistr);
							cat.debug(" Active nodes with activity "
									+ colActivityNodesInNodeLevelDistr);
							distrGrpStruct.mActivityNodesInNodeLevelDistrRule
							.put(sDistributionRuleID,
									colActivityNodesInNodeLevelDistr);
						} else {
							// Otherwise set activity node list to all the
							// nodes identified for monitoring thru
							// the group
							if (colNodesInNodeLevelDistr != null) {
								// Without option "1", every node of the DG is treated as an
								// activity node.
								colActivityNodesInNodeLevelDistr
								.addAll(colNodesInNodeLevelDistr);
							}
						}

					}

					// Explicit gtin check to get the nodes of other DG, merge with this list 
					if(oMonCriteria.mGrpsToConsiderForGTIN != null 
							&& oMonCriteria.mGrpsToConsiderForGTIN.get(orgKey) != null 
							&& oMonCriteria.mGrpsToConsiderForGTIN.get(orgKey).mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID) != null){
						// For GTIN handling, nodes recorded for the same org and rule in
						// mGrpsToConsiderForGTIN are merged in before overlaps are removed.
						colActivityNodesInNodeLevelDistr.addAll(oMonCriteria.mGrpsToConsiderForGTIN.get(orgKey).mActivityNodesInNodeLevelDistrRule.get(sDistributionRuleID));										
					}

					// Before adding this set of nodes, remove all the
					// nodes already part of other DGs.
					colActivityNodesInNodeLevelDistr
					.removeAll(colAllNodesAcrossAllDGs);

					// Add all the nodes found at DGs to the set.
					if (colActivityNodesInNodeLevelDistr.size() > 0) {
						distrGrpStruct.mActivityNodesInNodeLevelDistrRule
						.put(sDistributionRuleID,
								colActivityNodesInNodeLevelDistr);
						// Remove all the nodes found here from the
						// nodes with activity but no related DG
						colNodesWithActivityButNoRelatedDG
						.removeAll(colActivityNodesInNodeLevelDistr);
					}

					// Nodes are added even when nothing was stored for this DG, so later DGs in
					// this pass cannot claim them.
					colAllNodesAcrossAllDGs
					.addAll(colActivityNodesInNodeLevelDistr);
				}

				if (distrGrpStruct.mActivityNodesInNodeLevelDistrRule.size() > 0) {
					oMonCriteria.mGrpsInNodeLevelDistrRule.put(orgKey,
							distrGrpStruct);
				}
			}
		}

		// For procurement monitoring
		OMPProcurementMonitorUtil.getInstance().populateProcurementNodesToMonitor(
				oEnv, oMonCriteria, colNodesWithActivityButNoRelatedDG);
		cat.endTimer("populateSetOfNodesToMonitor");
	}

	/**
	 * This sets bComputeDynamicShipmentDates from the enterprise's
	 * CALCULATE_MAX_SHIP_DATE_DYNAMICALLY rule.
	 */
	private static void setComputeDynamicShipmentDates(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		YFCDataBuf oInbuf = new YFCDataBuf();

		oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem
				.getOrganization_Code());

		String sValue = YFSRuleManager.getSystemRules(oEnv, oInbuf,
				"INVENTORY",
				"CALCULATE_MAX_SHIP_DATE_DYNAMICALLY");

		// Only an exact "Y" sets the flag. Any other value, including null, leaves it as it was.
		if (YFCCommon.equals(sValue, "Y")) {
			oMonCriteria.bComputeDynamicShipmentDates = true;
		}

		if (cat.isDebugEnabled())
			cat
			.debug("CALCULATE_MAX_SHIP_DATE_DYNAMICALLY : "
					+ oMonCriteria.bComputeDynamicShipmentDates);
	}

	private static void setComputeAvailablityForRTAMEnabled(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria) {
		YFCDataBuf oInbuf = new YFCDataBuf();

		oInbuf.append("EnterpriseCode", oMonCriteria.oInvItem
				.getOrganization_Code());

		String sValue = YFSRuleManager.getSystemRules(oEnv, oInbuf,
				"INVENTORY",
				"COMPUTE_AVAILABILITY_FOR_RTAM");

		// Only an exact "Y" sets the flag. Any other value, including null, leaves it as it was.
		if (YFCCommon.equals(sValue, "Y")) {
			oMonCriteria.bComputeAvailabilityForRTAM = true;
		}

		if (cat.isDebugEnabled())
			cat
			.debug("COMPUTE_AVAILABILITY_FOR_RTAM : "
					+ oMonCriteria.bComputeAvailabilityForRTAM);
	}
}
