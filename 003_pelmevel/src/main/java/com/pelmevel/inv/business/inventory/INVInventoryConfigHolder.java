/*
 * Keeps one holder per transaction cache. It is created on the first request and registered in
 * that cache, so every caller in the transaction shares the same organization and ship node maps.
 * Each lookup reads through on a miss and stores the result under the code it was given.
 */
package com.pelmevel.inv.business.inventory;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.inv.INVTransactionSingleton;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The organization and ship node definitions that the inventory updates of a transaction read,
 * each read once for the transaction.
 */
public class INVInventoryConfigHolder implements INVTransactionSingleton {

	private final Map<String, YFS_Organization> organizations = new HashMap<String, YFS_Organization>();
	private final Map<String, YFS_Ship_Node> shipNodes = new HashMap<String, YFS_Ship_Node>();

	public static INVInventoryConfigHolder getInstance(YFSContext oEnv) {
		INVTransactionCache oCache = INVFactory.getCache(oEnv);
		INVInventoryConfigHolder holder = oCache.getTransactionSingleton(INVInventoryConfigHolder.class);
		if (holder == null) {
			holder = new INVInventoryConfigHolder();
			oCache.registerTransactionSingleton(INVInventoryConfigHolder.class, holder);
		}
		return holder;
	}

	/**
	 * Codes are used as given, without trimming, so "ABC" and "ABC " are cached as separate
	 * entries.
	 */
	public YFS_Organization getOrganizationDefinition(YFSContext oEnv, String sOrganizationCode) {
		YFS_Organization oOrg = organizations.get(sOrganizationCode);
		// A null result is stored as well, but the check is on the value, so a code with no
		// definition is looked up again on every call.
		if (oOrg == null) {
			oOrg = YCPFactory.getInstance().getOrganization(oEnv, sOrganizationCode);
			organizations.put(sOrganizationCode, oOrg);
		}
		return oOrg;
	}

	public YFS_Ship_Node getShipNodeDefinition(YFSContext oEnv, String sShipNode) {
		YFS_Ship_Node oShipNode = shipNodes.get(sShipNode);
		// As with organizations, a ship node with no row is stored as null and read again on the
		// next call.
		if (oShipNode == null) {
			oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sShipNode);
			shipNodes.put(sShipNode, oShipNode);
		}
		return oShipNode;
	}
}
