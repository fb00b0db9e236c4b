package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Item_Node_Cost;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Loads and looks up item node cost records and applies cost factors to prices.
 */
public interface INVCostManager {

	/**
	 * Loads cost records for the given items within one organization, to be read later through
	 * getInvItemNode.
	 */
	public void loadItemNodeCosts(YFSContext oCtx, Collection oColItems,
			String sOrganizationCode);

	/**
	 * Loads costs for every pair of item ID and ship node in the two sets; the flag decides
	 * whether a missing record raises an error.
	 */
	public void loadItemNodeCosts(YFSContext oContext,
			Set<String> oCollDistinctItemId, Set<String> oCollDistinctShipNode,
			Map mapItemUOMAndPC,
			boolean bRaiseExceptiogOnRecordNotFound, String sOrganizationCode);

	public YFS_Inventory_Item_Node_Cost getInvItemNode(YFSContext oCtx,
			String oItemId, String oUOM, String oProductClass,
			String oShipNode, String oOrganizationCode);

	/**
	 * Returns the unit price after the cost factor is applied by the named calculation and
	 * application methods.
	 */
	public double applyCostFactorsOnPrice(YFSContext oContext, YFS_Item oItem,
			String oUOM, double dUnitPrice, String sCostcalcMethod,
			String sCostAppMethod, double dCostFactor);

	/**
	 * Loads the node handling costs of the enterprise in effect on the date.
	 */
	public void loadNodeCosts(YFSContext oCtx, String sEnterpriseKey, YTimestamp tsDate);

	public boolean isEnterpriseNodeCostMapLoaded(String sEnterpriseKey, String sShipNode);

	/**
	 * The node's handling cost in effect on the date, or null when it has none.
	 */
	public YFS_NODE_COST_STRUCT getNodeCostStruct(YFSContext oCtx, String sEnterpriseKey, String sShipNode, YTimestamp tsDate);
}
