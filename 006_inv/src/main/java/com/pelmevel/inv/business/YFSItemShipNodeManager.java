package com.pelmevel.inv.business;

import com.pelmevel.shared.dbclasses.YFS_Item_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the item ship node rows of a distribution rule into the sourcing struct of an item: the
 * rows for the item itself, else the rows that hold for all items.
 */
public class YFSItemShipNodeManager {

	private static final String ALL_ITEM_ID = "ALL";

	/**
	 * The item id of the rows that hold for every item of the rule.
	 */
	public static String getALLItemId() {
		return ALL_ITEM_ID;
	}

	/**
	 * Sourcing of an item for an organization: the distribution rule is the given one, else the
	 * default rule of the item organization, and its rows are read for the item organization.
	 */
	public static YFSSourcingStruct getSourcingStructForOrganization(YFSContext oEnv, String sOrganization,
			String sDistributionRuleId, String sItemId, String sUOM, String sProductClass, String sItemOrganization) {
		// A void item organization falls back to the requesting organization as owner; for
		// example, an empty item organization with organization A gives owner A.
		String sOwner = YFCCommon.isVoid(sItemOrganization) ? sOrganization : sItemOrganization;
		return getSourcingStruct(oEnv, sOrganization, sOwner, sDistributionRuleId, sItemId);
	}

	/**
	 * Sourcing of an item for a distribution rule of the organization: the rule is the given one,
	 * else the default rule of the organization, and its rows are read for the organization.
	 */
	public static YFSSourcingStruct getSourcingStructForDistributionRule(YFSContext oEnv, String sOrganization,
			String sDistributionRuleId, String sItemId, String sUOM, String sProductClass, String sItemOrganization) {
		// Here the owner is always the organization itself, so the item organization plays no
		// part.
		return getSourcingStruct(oEnv, sOrganization, sOrganization, sDistributionRuleId, sItemId);
	}

	private static YFSSourcingStruct getSourcingStruct(YFSContext oEnv, String sOrganization, String sOwner,
			String sDistributionRuleId, String sItemId) {
		// With no rule given, the owner's default rule is used; if the owner is not found, the
		// rule stays as passed.
		if (YFCCommon.isVoid(sDistributionRuleId)) {
			YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, sOwner);
			if (oOrganization != null) {
				sDistributionRuleId = oOrganization.getDefault_Distribution_Rule_Id();
			}
		}
		YFSSourcingStruct oStruct = new YFSSourcingStruct();
		// The struct keeps the requesting organization, not the owner the rows were read for.
		oStruct.sOrganizationCode = sOrganization;
		oStruct.sDistributionRuleId = sDistributionRuleId;

		// Rows for the item itself take the place of the rows that hold for all items.
		List colRows = listItemShipNodes(oEnv, sOwner, sDistributionRuleId, sItemId);
		// The fallback is skipped when the item already is ALL, since it would only repeat the
		// same query.
		if (colRows.isEmpty() && !YFCCommon.equals(ALL_ITEM_ID, sItemId)) {
			colRows = listItemShipNodes(oEnv, sOwner, sDistributionRuleId, ALL_ITEM_ID);
		}
		// Every row goes into the list, including a row with neither a node nor an organization,
		// which gets into neither map.
		oStruct.colItemShipNode.addAll(colRows);
		for (Iterator i = colRows.iterator(); i.hasNext();) {
			YFS_Item_Ship_Node oRow = (YFS_Item_Ship_Node) i.next();
			// A row with a ship node counts as a node row even if it also names a source
			// organization. Keys are trimmed, so padded column values still match. A later row
			// with the same key replaces the earlier one, but the key keeps its first position.
			if (!YFCCommon.isVoid(oRow.getShipnode_Key())) {
				// The maps are created only when needed, so a struct with no node rows leaves
				// mapShipNodeInternal null.
				if (oStruct.mapShipNodeInternal == null) {
					oStruct.mapShipNodeInternal = new LinkedHashMap();
				}
				oStruct.mapShipNodeInternal.put(oRow.getShipnode_Key().trim(), oRow);
			} else if (!YFCCommon.isVoid(oRow.getSource_From_Organization())) {
				if (oStruct.mapOrganization == null) {
					oStruct.mapOrganization = new LinkedHashMap();
				}
				oStruct.mapOrganization.put(oRow.getSource_From_Organization().trim(), oRow);
			}
		}
		return oStruct;
	}

	private static List listItemShipNodes(YFSContext oEnv, String sOwner, String sDistributionRuleId, String sItemId) {
		PLTQueryBuilder oQry = new PLTQueryBuilder();
		oQry.appendWHERE().appendString("DISTRIBUTION_RULE_ID", "=", sDistributionRuleId);
		oQry.appendAND().appendString("OWNER_KEY", "=", sOwner);
		oQry.appendAND().appendString("ITEM_ID", "=", sItemId);
		// Rows come back in PRIORITY order, which the LinkedHashMaps above keep as their iteration
		// order.
		oQry.appendOrderBy("PRIORITY");
		// Integer.MAX_VALUE as the limit reads every matching row.
		return YFS_Item_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, oQry, Integer.MAX_VALUE);
	}
}
