/*
 * Reads the supply that promising works from, for one item or for a batch of items, by splitting
 * candidate ship nodes into internally tracked nodes and nodes whose inventory an external
 * organization keeps. Both readInventoryForItem and loadInventoryDataForMultiRead first call
 * sortInternalAndExternalNodes and then eliminatePreFetched. These fill a set of internal node
 * keys and a map from organization code to a set of node keys, where an empty node key stands for
 * the whole organization. Internal nodes are read through the availability manager with an
 * inventory struct from getInvStruct; the multi-read load caches that struct on the item and the
 * per-item read clears it. External organizations are read through user exits whose XML replies
 * become promise supplies, after which optional user-exit corrections and zero-quantity
 * placeholder supplies are applied. Resource pool lookup and unplanned-supply construction are
 * separate public entry points.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.schedule.YFSSchHeader;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVResourcePoolQueryStruct;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE;
import com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryForItemListUE;
import com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static helpers and keeps no per-call state. The promise header and item objects
 * passed in carry all the data, and their supply collections are changed in place.
 */
public class YFSPromiseEngineInvReads implements YFSAPILiterals, YFSErrors {

	/**
	 * A shared logger; its timers bracket the main read methods so their duration can be logged.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseEngineInvReads.class);

	public static Collection<YFS_Res_Pool> findResourcePools(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseItem oPromiseItem,
			Collection<String> nodeList) {

		// Ignore resource pools if not needed
		if ((nodeList == null) || nodeList.isEmpty()) {
			// A new empty list is returned rather than null, so callers can iterate over the
			// result without a check.
			return new ArrayList<YFS_Res_Pool>();
		}

		cat.beginTimer("findResourcePool");

		// The threshold decides whether node keys go into the pool query itself or are filtered in
		// memory afterwards. It is looked up per enterprise under the key
		// "<enterprise>.yfs.shipnodeinclause.threshold".
		String inClauseThreshold = YFSSystem
				.getProperty(oPromiseHeader.getEnterpriseCode() + "."
						+ "yfs.shipnodeinclause.threshold");

		// When no property is set, 999 is used. A value that is set but not numeric makes
		// Integer.parseInt throw NumberFormatException.
		if (YFCCommon.isVoid(inClauseThreshold))
			inClauseThreshold = "999";

		int intInClauseThreshold = Integer.parseInt(inClauseThreshold);
		// Copying into a set removes duplicate node keys, so the size compared against the
		// threshold counts distinct nodes.
		Set<String> nodeSet = new HashSet<String>();

		nodeSet.addAll(nodeList);

		INVResourcePoolQueryStruct queryStruct = new INVResourcePoolQueryStruct();
		Collection<YFS_Res_Pool> resourcePool = null;

		// The capacity organization comes from the seller organization named on the header, not
		// from the enterprise.
		YFS_Organization oSellerOrganization = YCPFactory.getCache(oEnv)
				.getOrganization(oEnv, oPromiseHeader.getOrganizationCode());
		queryStruct.setCapacityOrgCode(oSellerOrganization
				.getCapacity_Organization_Code());

		queryStruct.setCallingOrgCode(oPromiseHeader.getEnterpriseCode());
		queryStruct.setShipToPersonInfo(null);
		queryStruct.setItemGroupCode(oPromiseItem.getItemGroupCode());
		queryStruct.setServiceItemId(oPromiseItem.getItem_Id());

		// With a threshold of 999 and 40 distinct nodes, the 40 keys go into the query. With 1200
		// nodes none are added, so the query is not restricted by node and the result is trimmed
		// further down.
		if (nodeSet.size() <= intInClauseThreshold)
			queryStruct.getNodeKeys().addAll(nodeSet);

		queryStruct.setSupervisorId(null);
		queryStruct.setConsiderNonSupervisedRes(false);

		queryStruct.setPrefetchDataDaysAllowed(90);
		queryStruct.setUpdateMode(oPromiseHeader.isIntendToUpdate());

		resourcePool = INVFactory.getInstance().getCapacityManager()
				.getResourcePoolList(oEnv, queryStruct);

		// This is the counterpart of the branch above, and it runs only when the node keys were
		// left out of the query.
		if (nodeSet.size() > intInClauseThreshold)
			filterRespoolForReqNodes(resourcePool, nodeSet);

		cat.endTimer("findResourcePool");

		return resourcePool;
	}

	// Removes resource pools whose node is not one of the requested nodes
	private static void filterRespoolForReqNodes(
			Collection<YFS_Res_Pool> resourcePool, Set<String> nodeSet) {
		// Pools to drop are first collected into a separate set and then removed in one call, so
		// the collection is not changed while it is being iterated. A pool with a void node key is
		// never dropped; only pools bound to a node outside nodeSet are removed.
		Collection<YFS_Res_Pool> filterResourcePool = new HashSet<YFS_Res_Pool>();
		YFS_Res_Pool res = null;

		Iterator<YFS_Res_Pool> itr = resourcePool.iterator();

		while (itr.hasNext()) {
			res = itr.next();

			if (!YFCCommon.isVoid(res.getNode_Key()))
				if (!nodeSet.contains(res.getNode_Key()))
					filterResourcePool.add(res);
		}

		resourcePool.removeAll(filterResourcePool);
	}

	public static void readInventoryForItem(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem) {

		// The order of steps matters. Nodes are classified, already-read nodes are dropped, supply
		// is read, the nodes just read are recorded on the item, corrections are applied, and only
		// then are placeholder supplies added for nodes that still lack a supply.
		cat.beginTimer("readInventoryForItem");

		// Raw collections are used here. internalShipNodeKeySet holds node-key strings, and
		// externalOrg maps each organization code to a HashSet of node-key strings.
		Collection internalShipNodeKeySet = new HashSet();
		Map externalOrg = new HashMap();

		sortInternalAndExternalNodes(oEnv, oPromiseHeader, oPromiseItem,
				internalShipNodeKeySet, externalOrg);

		eliminatePreFetched(oPromiseItem, internalShipNodeKeySet, externalOrg);
		// Real inventory is read only when the header asks for an inventory check and the item is
		// not set to assume infinite inventory. Otherwise every node gets an untracked supply.
		if (oPromiseHeader.isCheckInventory()
				&& !oPromiseItem.isAssumeInfiniteInventory()) {
			getPromiseSupplyWithChecks(oEnv, oPromiseHeader, oPromiseItem,
					internalShipNodeKeySet, externalOrg);
		} else {
			getPromiseSupplyWithoutChecks(oEnv, oPromiseHeader, oPromiseItem,
					internalShipNodeKeySet, externalOrg);
		}

		// Recording the nodes after the read lets eliminatePreFetched skip them on a later call
		// for the same item.
		oPromiseItem.addToFetchedInvForInternalNodes(internalShipNodeKeySet);
		oPromiseItem.addToFetchedInvForExternalOrg(externalOrg);

		getAvailabilityCorrectionsFromUE(oEnv, oPromiseHeader, oPromiseItem);

		// The nodes passed in are only the internal nodes read in this call. The returned set is
		// either that same collection, a set of replenishment receiving nodes, or an empty set.
		Collection<String> colNodesNeedingDummySupplies = getNodesNeedingDummySupplyAddition(oPromiseHeader, oPromiseItem, internalShipNodeKeySet);
		
		// The dummy-supply step receives only the returned subset of nodes, and runs only when
		// that subset is not empty.
		if (!colNodesNeedingDummySupplies.isEmpty() ) {
			setDummySupplyForShipNodes(oEnv, colNodesNeedingDummySupplies,
					externalOrg, oPromiseItem, oPromiseHeader);
		}
		cat.endTimer("readInventoryForItem");
	}
	

	/**
	 * Decides which nodes get zero-quantity placeholder supplies. Returns an empty set when the
	 * header was created from RTAM. Returns colNodes itself, the caller's own collection, as soon
	 * as any line has a pre-reserved quantity above zero. Otherwise returns the receiving nodes of
	 * supporting lines whose support type is replenishment.
	 */
	protected static Collection<String> getNodesNeedingDummySupplyAddition(YFSPromiseHeader oPromiseHeader,
			YFSPromiseItem oPromiseItem, Collection<String> colNodes) {

		Collection<String> colNodesNeedingDummySupplies = new HashSet<String>();
		
		
		if (oPromiseHeader.getCreatedFromRTAM()) {
			cat.debug("No  nodes applicable for dummy supplies due to RTAM ");
			return colNodesNeedingDummySupplies;
		}

		
		// A null line collection skips the scan and yields the empty set, apart from the debug
		// output.
		if (oPromiseItem.getColPromiseLines() != null) {
			Iterator<YFSPromiseProdLine> iterLines = oPromiseItem
					.getColPromiseLines().iterator();
			while (iterLines.hasNext()) {
				YFSPromiseProdLine oLine = iterLines.next();
				// The check runs before the supporting-line scan of the same line, so one
				// pre-reserved line anywhere in the collection overrides any receiving nodes
				// gathered from earlier lines.
				if (YFCDoubleUtils.greaterThan(oLine.getPrereservedQty(), 0.0)) {
					if (cat.isDebugEnabled()) {
						cat.debug("All nodes applicable for dummy supplies due to line("
								+ oLine.getLineId()
								+ ") has prereserved quantity of "
								+ oLine.getPrereservedQty());
					}

					return colNodes; // pre-reserved quantity on any line mean we can add dummy supplies for every node
				}

				// Lines without supporting lines add nothing and move on to the next line.
				if ( oLine.getPromiseLineExtension().getSupportingLines() == null) {
					continue;
				}
				for (YFSPromiseLine oSupportLine : (Collection<YFSPromiseLine>) oLine.getPromiseLineExtension().getSupportingLines() ) {
					if (YFCCommon.equals(oSupportLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {

						// A HashSet is used, so a receiving node named by several replenishment
						// lines appears once.
						colNodesNeedingDummySupplies.add((oSupportLine.getReceiving_Node())); // receiving node of replenish support line 
					}
				}
			}
		}


		if (cat.isDebugEnabled()) {
			cat.debug("Nodes applicable for dummy supplies due to procurement for item("
					+ oPromiseItem.getItem_Id()
					+ ") are "
					+ colNodesNeedingDummySupplies);

		}
		return colNodesNeedingDummySupplies;
	}

	/**
	 * Returns false when the header was created from RTAM or is determining a return method. When
	 * the item has lines, returns true only if at least one line allows procurement or has a
	 * pre-reserved quantity above zero; an empty line collection therefore gives false. A null
	 * line collection leaves the header-based result unchanged.
	 */
	protected static boolean isDummySupplyAdditionAllowed(YFSPromiseHeader oPromiseHeader, YFSPromiseItem oPromiseItem) {
		boolean bDummyAllowed = !oPromiseHeader.getCreatedFromRTAM() && !oPromiseHeader.isDetermineReturnMethod();
		if (cat.isDebugEnabled()) {
			cat.debug("getCreatedFromRTAM check bDummyAllowed" + bDummyAllowed);
		}
		if (bDummyAllowed && (oPromiseItem.getColPromiseLines() != null)) {											// false here keeps it false
			boolean bProcureAllowedOnAnyLine = false;


			// if procurement is allowed on any line we need to insert dummy supplies for ALL nodes
			Iterator<YFSPromiseProdLine> iterLines = oPromiseItem
					.getColPromiseLines().iterator();
			// The loop stops at the first line that qualifies, so later lines are not inspected.
			while (!bProcureAllowedOnAnyLine &&  iterLines.hasNext() ) {
				YFSPromiseProdLine oLine = iterLines.next();
				bProcureAllowedOnAnyLine = oLine.isProcurementAllowed() || YFCDoubleUtils.greaterThan(oLine.getPrereservedQty(), 0.0);

			}
			bDummyAllowed = bProcureAllowedOnAnyLine;
		}
		return bDummyAllowed;
	}


	/**
	 * Prepares and bulk-loads inventory for a sorted batch of items, so that later per-item reads
	 * can reuse the cached structs. A single externalOrg map is shared by every item in the batch
	 * and collects all external organizations and nodes, which is then passed whole to the
	 * item-list external read.
	 */
	public static void loadInventoryDataForMultiRead(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, Collection colSortedPromiseItems) {
		cat.beginTimer("loadInventoryDataForMultiRead");
		// Items whose nodes are all overridden or already read are skipped
		List colInvItems = new ArrayList();
		Map externalOrg = new HashMap();
		boolean useInternalInventory = false;
		Iterator i = colSortedPromiseItems.iterator();
		while (i.hasNext()) {
			YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) i.next();
			// A fresh internal set is created for each item, while externalOrg keeps growing
			// across items. Once any item adds an external organization, later items with no
			// internal nodes are no longer skipped.
			Collection internalShipNodeKeySet = new HashSet();
			// externalOrg collection will be populated with all external org
			// and nodes
			sortInternalAndExternalNodes(oEnv, oPromiseHeader, oPromiseItem,
					internalShipNodeKeySet, externalOrg);
			eliminatePreFetched(oPromiseItem, internalShipNodeKeySet,
					externalOrg);
			// The struct is built or reused before the node check. Items that end up skipped by
			// the continue below do not get it stored on them.
			YFS_INVENTORY_MAIN_STRUCT oInv = getInvStruct(oEnv, oPromiseHeader,
					oPromiseItem);
			if (internalShipNodeKeySet.size() == 0) {
				if (externalOrg.isEmpty()) {
					continue;
				}
			} else {
				// One node goes into sShipNode and several go into colShipNodeKeys, the same split
				// that getPromiseSupplyFromInternalInv applies.
				if (internalShipNodeKeySet.size() == 1) {
					oInv.sShipNode = (String) internalShipNodeKeySet.iterator()
							.next();
				} else if (internalShipNodeKeySet.size() > 1) {
					oInv.colShipNodeKeys = new ArrayList();
					oInv.colShipNodeKeys.addAll(internalShipNodeKeySet);
				}
			}
			oInv.colTagFilterCriteria = new ArrayList();
			if (oPromiseItem.getTagAttributeList() != null)
				oInv.colTagFilterCriteria.addAll(oPromiseItem
						.getTagAttributeList());
			// The inventory item is resolved now, so its key is on the struct for the bulk load.
			// When no inventory item exists the key stays unset.
			oInv.oInventoryItem = INVFactory.getInstance()
					.getAvailabilityManager(oEnv, oInv.sOrganizationCode)
					.getInventoryItem(oEnv, oInv);
			if (oInv.oInventoryItem != null) {
				if (cat.isDebugEnabled()) {
					cat.debug("Inventory Item found for"
							+ oInv.oInventoryItem.getItem_Id()
							+ " in loadInventoryDataForMultiRead.");
				}
				oInv.sInventoryItemKey = oInv.oInventoryItem
						.getInventory_Item_Key();
			}

			// Caching the struct on the item lets getInvStruct return this same instance later,
			// together with whatever the bulk load put into it.
			oPromiseItem.setInvStruct(oInv);
			colInvItems.add(oInv);

			// This flag records whether any item in the batch has internal nodes, so the internal
			// bulk load is skipped when every item is external-only.
			if (internalShipNodeKeySet.size() > 0)
				useInternalInventory = true;
		}
		if (colInvItems.size() > 0) {
			// Nothing is loaded unless the header asks for an inventory check, even though the
			// structs were already prepared and cached.
			if (oPromiseHeader.isCheckInventory()) {
				YFSAvailabilityManager oAvl = INVFactory.getInstance()
						.getAvailabilityManager(oEnv,
								oPromiseHeader.getOrganizationCode());
				if (useInternalInventory) {
					oAvl.loadSupplyAndDemandAcrossMultipleItems(oEnv,
							colInvItems, oPromiseHeader.isReadOnlyMode());
				}
				getExternalPromiseSupplyFromInvForItemList(oEnv, oPromiseHeader,
						colSortedPromiseItems, externalOrg);
			}
		}
		cat.endTimer("loadInventoryDataForMultiRead");
	}

	/**
	 * Orders inventory structs by inventory item key, placing structs with a null key after those
	 * that have one. Two null keys compare as -1.
	 */
	private static class YFSInvStructComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			YFS_INVENTORY_MAIN_STRUCT oInv1 = (YFS_INVENTORY_MAIN_STRUCT) (YFS_INVENTORY_MAIN_STRUCT) o1;
			YFS_INVENTORY_MAIN_STRUCT oInv2 = (YFS_INVENTORY_MAIN_STRUCT) (YFS_INVENTORY_MAIN_STRUCT) o2;

			if (oInv1.sInventoryItemKey == null
					&& oInv2.sInventoryItemKey == null) {
				return -1;
			} else if (oInv1.sInventoryItemKey == null
					&& oInv2.sInventoryItemKey != null) {
				return 1;
			} else if (oInv1.sInventoryItemKey != null
					&& oInv2.sInventoryItemKey == null) {
				return -1;
			}

			return oInv1.sInventoryItemKey.compareTo(oInv2.sInventoryItemKey);
		}

	}

	/**
	 * Adds zero-quantity supplies in three passes so that each node of interest has at least one
	 * supply record. The first pass covers the nodes passed in, with a null owner. The second
	 * covers every external node with the header organization code. The third covers every
	 * zero-inventory node named on any header line, owned by the header organization. Each pass
	 * checks colSupply, which includes the records added by earlier passes, so a node listed in
	 * several passes gets one placeholder.
	 */
	private static void setDummySupplyForShipNodes(YFSContext oEnv,
			Collection internalShipNodeKeySet, Map externalOrg,
			YFSPromiseProdItem oPromiseItem, YFSPromiseHeader oPromiseHeader ) {
		List colNodes = new ArrayList();
		colNodes.addAll(internalShipNodeKeySet);
		// colSupply is the item's own supply list, so the additions change the item directly
		// rather than a copy.
		List colSupply = oPromiseItem.getColPromiseSupply();
		Iterator j = colNodes.iterator();
		while (j.hasNext()) {
			String sNodeKey = (String) j.next();
			// A node that already has any supply, of any quantity or date, gets no placeholder.
			if (!supplyRecordExistsForNode(oEnv, sNodeKey, colSupply)) {
				// add a dummy supply with 0 quantity
				YFS_Inventory_Supply oSupply = YFS_Inventory_Supply
						.newInstance(oEnv);
				oSupply.setShipnode_Key(sNodeKey);
				oSupply.setOwner_Key(null);
				// The high date on last accumulate date and ship-by date, together with today's
				// database date as first ship date, keeps the zero record open for the whole
				// horizon.
				oSupply.setLastAccumulateDate(YDate.getHighDate());
				oSupply.setShip_By_Date(YDate.getHighDate());
				oSupply.setTracked(true);
				oSupply.setFirstShipDate(oEnv.getDBDate().getYDate());
				oSupply.setQuantity(0.0);
				colSupply.add(oSupply);
			}
		}
		// All node sets from all external organizations are flattened into one list. Duplicates
		// across organizations are handled by the existence check below.
		List colExternalNodes = new ArrayList();
		Set keySet = externalOrg.keySet();
		if (keySet != null && keySet.size() > 0) {
			Iterator i = keySet.iterator();
			while (i.hasNext()) {
				String sKey = (String) i.next();
				Collection externalNodes = (Collection) externalOrg.get(sKey);
				colExternalNodes.addAll(externalNodes);
			}

			Iterator k = colExternalNodes.iterator();
			while (k.hasNext()) {
				String sNodeKey = (String) k.next();
				// Void node keys are skipped because addExternalOrgMap records organization-level
				// sourcing under an empty node key, which has no real node to attach a supply to.
				if (!supplyRecordExistsForNode(oEnv, sNodeKey, colSupply) && !YFCCommon.isVoid(sNodeKey)) {
					YFSPromiseSupplyImpl oSupply = new YFSPromiseSupplyImpl();
					oSupply.setShipnode_Key(sNodeKey);
					oSupply
					.setOrganization_Code(oPromiseHeader.getOrganizationCode());
					oSupply.setLastShipDate(YDate.getHighDate());
					oSupply.setTrackedSupply(true);
					oSupply.setFirstShipDate(oEnv.getDBDate().getYDate());
					oSupply.setQuantity(0.0);
					colSupply.add(oSupply);
				}
			}
		}
		Set colZeroInvNodesSet = new HashSet();
		// Zero-inventory nodes are gathered from every line on the header, not only the lines of
		// this item.
		List colPrimiseLine = oPromiseHeader.getColPromiseLine();
		Iterator lineIter = colPrimiseLine.iterator();
		while (lineIter.hasNext()) {
			YFSPromiseLine oLine = (YFSPromiseLine) lineIter.next();
			if (oLine.getZeroInvNodeSet() != null) {
				colZeroInvNodesSet.addAll(oLine.getZeroInvNodeSet());
			}
		}

		Iterator zeroInvIter = colZeroInvNodesSet.iterator();
		while (zeroInvIter.hasNext()) {

			String sNodeKey = (String) zeroInvIter.next();

			if (!supplyRecordExistsForNode(oEnv, sNodeKey, colSupply)) {
				YFS_Inventory_Supply oSupply = YFS_Inventory_Supply
						.newInstance(oEnv);
				oSupply.setShipnode_Key(sNodeKey);
				oSupply.setOwner_Key(oPromiseHeader.getOrganizationCode());
				oSupply.setLastAccumulateDate(YDate.getHighDate());
				oSupply.setShip_By_Date(YDate.getHighDate());
				oSupply.setTracked(true);
				oSupply.setFirstShipDate(oEnv.getDBDate().getYDate());
				oSupply.setQuantity(0.0);
				colSupply.add(oSupply);
			}
		}

	}

	/**
	 * A linear scan comparing each supply's ship node key with YFCCommon.equals. It stops at the
	 * first match.
	 */
	private static boolean supplyRecordExistsForNode(YFSContext oEnv,
			String sNodeKey, List colSupply) {
		Iterator i = colSupply.iterator();
		while (i.hasNext()) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) i.next();
			if (YFCCommon.equals(oSupply.getShipnode_Key(), sNodeKey))
				return true;
		}
		return false;
	}

	/**
	 * Trims both node collections in place so that nodes already read for this item are not read
	 * again. Internal nodes are removed by key. An external organization that was read before with
	 * a null or empty node set counts as fully read and is removed entirely. Otherwise only its
	 * previously read nodes are removed, and the organization is dropped once no requested nodes
	 * remain. For example, with prior reads {N1, N2} and a request {N1, N3}, the request becomes
	 * {N3} and the organization stays.
	 */
	private static void eliminatePreFetched(YFSPromiseProdItem oPromiseItem,
			Collection internalShipNodeKeySet, Map externalOrg) {
		Set invReadNodes = oPromiseItem.getFinsihedInvReadsFromInternalNodes();
		Map extReadOrg = oPromiseItem.getFinsihedInvReadsFromExternalOrg();
		if (invReadNodes != null && invReadNodes.size() > 0) {
			internalShipNodeKeySet.removeAll(invReadNodes);
		}
		if (extReadOrg != null && !(extReadOrg.size() == 0)) {
			// Entries are removed through the iterator, which avoids a
			// ConcurrentModificationException while walking the map's key set.
			Iterator i = externalOrg.keySet().iterator();
			while (i.hasNext()) {
				String org = (String) i.next();
				if (extReadOrg.containsKey(org)) {
					Collection prevReadNodeCollection = null;
					Collection newReqNodeCollection = null;
					if (extReadOrg.get(org) != null) {
						prevReadNodeCollection = (Collection) extReadOrg
								.get(org);
					}
					if (externalOrg.get(org) != null) {
						newReqNodeCollection = (Collection) externalOrg
								.get(org);
					}
					if (newReqNodeCollection != null
							&& prevReadNodeCollection != null) {
						// This changes the HashSet held in externalOrg itself, so the caller sees
						// the reduced node set.
						newReqNodeCollection.removeAll(prevReadNodeCollection);
					}
					if (prevReadNodeCollection == null
							|| (prevReadNodeCollection.size() == 0)) {
						i.remove();
					} else {
						if ((newReqNodeCollection == null)
								|| (newReqNodeCollection.size() == 0)) {
							i.remove();
						}
					}
				}
			}
		}
	}

	/**
	 * Internal inventory is read only for a non-empty node set. External reads are always
	 * attempted, and the checks inside that call decide whether anything is read. The IBA trigger
	 * runs after both reads because it relies on the supplies they added.
	 */
	private static void getPromiseSupplyWithChecks(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			Collection internalShipNodeKeySet, Map externalOrg) {

		if (internalShipNodeKeySet.size() > 0) {
			getPromiseSupplyFromInternalInv(oEnv, oPromiseHeader, oPromiseItem,
					internalShipNodeKeySet);
		}
		getExternalPromiseSupplyFromInv(oEnv, oPromiseHeader, oPromiseItem,
				externalOrg);
		if (oPromiseHeader.isIntendToUpdate()) {
			triggerIBARequiredIfNeeded(oEnv, oPromiseHeader, oPromiseItem,
					internalShipNodeKeySet, externalOrg);
		}

	}

	/**
	 * Raises an IBA-required trigger for each qualifying node, but only when the installation rule
	 * USE_IBA for the enterprise equals "Y" and the item allows IBA.
	 */
	private static void triggerIBARequiredIfNeeded(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			Collection internalShipNodeKeySet, Map externalOrg) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", oPromiseHeader
				.getEnterpriseCode());
		String sUseIBA = YSCRuleCacheManager.getInstance().getRuleValue(oEnv,
				oDataBuf, "INSTALLATION", "USE_IBA");
		if (!YFCCommon.equals(sUseIBA, "Y")) {
			cat.debug("USE_IBA = 'N'");
			return;
		}

		YFS_Item oItem = YCMFactory.getInstance().getItemFactory()
				.getItemDetails(oEnv, oPromiseHeader.getEnterpriseCode(),
						oPromiseItem.getItem_Id(),
						oPromiseItem.getProduct_Class(), oPromiseItem.getUom());
		// When the item cannot be found, the method carries on to trigger nodes. Only an item
		// found with an IBA flag other than "Y" stops it.
		if (oItem != null
				&& !YFCCommon.equals(oItem.getIs_IBA_Allowed(), "Y")) {
			if (cat.isDebugEnabled()) {
				cat.debug("Item is not allowed for IBA. ItemID:"
						+ oItem.getItem_Id() + " UOM:" + oItem.getUom());
			}
			return;
		}

		Collection colNodesRequiredIBA = getNodesRequiredIBA(oEnv,
				oPromiseHeader, oPromiseItem, internalShipNodeKeySet,
				externalOrg);
		Iterator i = colNodesRequiredIBA.iterator();
		while (i.hasNext()) {
			String sNode = (String) i.next();
			// Triggers are keyed by the inventory organization of the header's organization,
			// together with item id, unit of measure, product class and node.
			OMPFactory.getInstance().getIBATriggerManager()
					.triggerIBARequired(
							oEnv,
							oPromiseHeader.getOrganization()
									.getInventory_Organization_Code(),
							oPromiseItem.getItem_Id(), oPromiseItem.getUom(),
							oPromiseItem.getProduct_Class(), sNode);
		}
	}

	/**
	 * Starts from the union of internal and external node keys, including any empty key recorded
	 * for organization-level sourcing. It then removes nodes under inventory node control for the
	 * item, nodes that already have on-hand supply with available quantity above zero, and nodes
	 * whose ship node record does not allow IBA.
	 */
	private static Collection getNodesRequiredIBA(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			Collection internalShipNodeKeySet, Map externalOrg) {
		Collection colAllNodes = new HashSet();
		colAllNodes.addAll(internalShipNodeKeySet);
		Set keySet = externalOrg.keySet();
		if (keySet != null && keySet.size() > 0) {
			Iterator i = keySet.iterator();
			while (i.hasNext()) {
				String sKey = (String) i.next();
				Collection externalNodes = (Collection) externalOrg.get(sKey);
				colAllNodes.addAll(externalNodes);
			}
		}
		// remove all nodes that are inventory node control nodes for this item
		List colInvNodeControlNodes = INVFactory
				.getCache(oEnv)
				.getInventoryNodeControlNodesForItem(
						oEnv,
						oPromiseHeader.getOrganization()
								.getInventory_Organization_Code(),
						oPromiseItem.getItem_Id(), oPromiseItem.getUom(),
						oPromiseItem.getProduct_Class());
		// remove all nodes that have current inventory
		Collection colNodeWithCurrentInvSet = getNodeWithCurrentInv(oEnv,
				oPromiseHeader, oPromiseItem);

		// Both removals must happen before the per-node IBA check, so ship node records are looked
		// up only for the nodes that remain.
		colAllNodes.removeAll(colInvNodeControlNodes);
		colAllNodes.removeAll(colNodeWithCurrentInvSet);

		// remove all nodes that are not allowed for IBA
		Iterator i = colAllNodes.iterator();
		// Nodes are removed through the iterator while iterating the HashSet.
		while (i.hasNext()) {
			String sNode = (String) i.next();
			YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,
					sNode);
			if (!YFCCommon.equals(oNode.getIs_IBA_Allowed(), "Y")) {
				if (cat.isDebugEnabled()) {
					cat.debug("Node " + sNode + " is not allowed for IBA.");
				}
				i.remove();
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("NodesRequiredIBA: " + colAllNodes.toString());
		}
		return colAllNodes;
	}

	/**
	 * Collects nodes of supplies that count as on-hand as of the header's current date and have an
	 * available quantity above zero. Supplies that are future-dated or have zero quantity do not
	 * put their node in the set.
	 */
	private static Collection getNodeWithCurrentInv(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem) {
		Collection colNodeWithCurrentInvSet = new HashSet();
		Iterator i = oPromiseItem.getColPromiseSupply().iterator();
		while (i.hasNext()) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) i.next();
			if (oSupply.isOnhandSupply(oPromiseHeader.getNow().getYDate())) {
				if (YFCDoubleUtils
						.greaterThan(oSupply.getAvailableQty(), 0.0)) {
					colNodeWithCurrentInvSet.add(oSupply.getShipnode_Key());
				}
			}
		}
		if (cat.isDebugEnabled()) {
			cat.debug("NodesWithCurrentInv: "
					+ colNodeWithCurrentInvSet.toString());
		}
		return colNodeWithCurrentInvSet;
	}

	private static void getPromiseSupplyWithoutChecks(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			Collection internalShipNodeKeySet, Map externalOrg) {

		// Internal nodes get an empty organization code, so their untracked supplies carry an
		// empty owner key.
		getPromiseSupplyFromDistribution(oEnv, oPromiseItem,
				internalShipNodeKeySet, "");

		// Each external organization's nodes get untracked supplies whose owner is that
		// organization. The empty node key recorded for organization-level sourcing also gets one.
		Iterator i = externalOrg.keySet().iterator();
		while (i.hasNext()) {
			String org = (String) i.next();

			getPromiseSupplyFromDistribution(oEnv, oPromiseItem,
					(Collection) externalOrg.get(org), org);

		}
	}

	/**
	 * Fills internalShipNodeKeySet and externalOrg from two sources. The first is the item's
	 * explicitly named ship nodes. The second is the nodes and organizations reachable through
	 * each of its distribution rules. A node is skipped whenever every line overrides it with zero
	 * or infinite inventory, and a node from a distribution rule is added only if some line
	 * accepts it for that rule.
	 */
	private static void sortInternalAndExternalNodes(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			Collection internalShipNodeKeySet, Map externalOrg) {

		Collection shipNodesCol = oPromiseItem.getShipNodeKeySet();
		Iterator i = shipNodesCol.iterator();
		while (i.hasNext()) {
			String shipNodeKey = (String) i.next();
			if (areAllLinesOverridden(oPromiseItem, shipNodeKey))
				continue;
			YFS_Ship_Node oNode = YCPFactory
					.getInstance().getShipNode(oEnv, shipNodeKey);
			YFS_Organization oOrg = YCPFactory.getInstance()
					.getOrganization(oEnv, oNode.getOwner_Key());
			// A node counts as external if either the owning organization or the node's own
			// organization keeps inventory externally. Such a node is filed under the owner key in
			// both cases.
			if (YFCUtils.equals(oOrg.getInventory_Kept_Externally(),
					"Y")
					|| YFCUtils.equals(oNode.getOrganization()
							.getInventory_Kept_Externally(),
							"Y")) {
				addExternalOrgMap(externalOrg, oNode.getOwner_Key(),
						shipNodeKey);
			} else {
				internalShipNodeKeySet.add(shipNodeKey);
			}
		}

		// Sourcing structs are looked up under the configuration organization for sourcing, which
		// may differ from the header enterprise.
		YFS_Organization configEnterprise = YFSPromiseUtil
				.getConfigOrganizationForSourcing(oEnv, oPromiseHeader
						.getEnterprise(), oPromiseHeader);

		Iterator j = oPromiseItem.getDistributionRuleIdSet().iterator();
		while (j.hasNext()) {
			String sDistributionRuleId = (String) j.next();
			YFSSourcingStruct oSourcingStruct = INVFactory.getInstance()
					.getSourcingStructCache()
					.getSourcingStructForOrganization(
							oEnv,
							configEnterprise.getOrganization_Code(),
							sDistributionRuleId,
							oPromiseItem.getItem_Id(),
							oPromiseItem.getUom(),
							oPromiseItem.getProduct_Class(),
							oPromiseHeader.getItemOrganizationCode());

			Iterator k = oSourcingStruct.getInternalSourcedShipNodeCollection()
					.iterator();
			while (k.hasNext()) {
				YFS_Item_Ship_Node oItemShipNode = (YFS_Item_Ship_Node) k
						.next();
				if (areAllLinesOverridden(oPromiseItem, oItemShipNode
						.getShipnode_Key())) {
					continue;
				}
				if (isNodeValidInDG(oPromiseItem, oItemShipNode
						.getShipnode_Key(), sDistributionRuleId))
					internalShipNodeKeySet.add(oItemShipNode.getShipnode_Key());

			}

			Iterator externalNodeIter = oSourcingStruct
					.getExternalSourcedShipNodeCollection().iterator();
			while (externalNodeIter.hasNext()) {
				YFS_Item_Ship_Node oItemShipNode = (YFS_Item_Ship_Node) externalNodeIter
						.next();
				if (areAllLinesOverridden(oPromiseItem, oItemShipNode
						.getShipnode_Key())) {
					continue;
				}
				// An explicit source-from organization takes precedence. Otherwise the node's
				// owner organization is used as the external organization.
				if (!YFCUtils.isVoid(oItemShipNode
						.getSource_From_Organization())) {
					if (isNodeValidInDG(oPromiseItem, oItemShipNode
							.getShipnode_Key(), sDistributionRuleId))
						addExternalOrgMap(externalOrg, oItemShipNode
								.getSource_From_Organization(), oItemShipNode
								.getShipnode_Key());
				} else {
					if (isNodeValidInDG(oPromiseItem, oItemShipNode
							.getShipnode_Key(), sDistributionRuleId)) {
						// get org code from the node
						YFS_Ship_Node oNode = YCPFactory
								.getInstance().getShipNode(oEnv,
										oItemShipNode.getShipnode_Key());
						addExternalOrgMap(externalOrg, oNode.getOwner_Key(),
								oItemShipNode.getShipnode_Key());
					}
				}
			}

			// Also add all the external organizations sourced at the
			// organization level
			Iterator externalOrgIter = oSourcingStruct
					.getExternalSourcedOrgCollection().iterator();
			while (externalOrgIter.hasNext()) {
				YFS_Item_Ship_Node oItemShipNode = (YFS_Item_Ship_Node) externalOrgIter
						.next();
				if (areAllLinesOverridden(oPromiseItem, oItemShipNode
						.getShipnode_Key())) {
					continue;
				}
				// Organization-level sourcing has no specific node, so it is recorded with an
				// empty node key. The dummy-supply and IBA steps treat that empty key specially.
				addExternalOrgMap(externalOrg, oItemShipNode
						.getSource_From_Organization(), "");
			}

		}
	}

	/**
	 * Returns true as soon as any line of the item accepts the node for the given distribution
	 * rule, and false when the item has no lines.
	 */
	private static boolean isNodeValidInDG(YFSPromiseProdItem promiseItem,
			String sNodeKey, String sDG) {
		Iterator iter = promiseItem.getColPromiseLines().iterator();
		while (iter.hasNext()) {
			YFSPromiseLine oPromiseLine = (YFSPromiseLine) iter.next();
			YFSPromiseLine oLine = oPromiseLine;
			if (YFSPromiseEngine
					.isNodeValidInDGForLine(oPromiseLine, sNodeKey, sDG))
				return true;
		}
		return false;
	}

	/**
	 * Returns true only when every line lists the node in its zero-inventory or infinite-inventory
	 * set. An item with no lines gives true, so such a node is skipped. For example, if line A has
	 * zero-inventory set {N1} and line B has no sets, N1 gives false because B does not override
	 * it.
	 */
	private static boolean areAllLinesOverridden(
			YFSPromiseProdItem promiseItem, String shipNodeKey) {
		Iterator iter = promiseItem.getColPromiseLines().iterator();
		while (iter.hasNext()) {
			YFSPromiseLine promiseLine = (YFSPromiseLine) iter.next();
			if ((promiseLine.getZeroInvNodeSet() != null && promiseLine
					.getZeroInvNodeSet().contains(shipNodeKey))
					|| (promiseLine.getInfInvNodeSet() != null && promiseLine
							.getInfInvNodeSet().contains(shipNodeKey))) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	private static void addExternalOrgMap(Map externalOrg,
			String sOrganizationCode, String sShipNode) {
		// The node set is created the first time an organization is seen. Because it is a HashSet,
		// adding the same node twice keeps a single entry.
		if (externalOrg.get(sOrganizationCode) == null) {
			externalOrg.put(sOrganizationCode, new HashSet());

		}
		Collection nodes = (Collection) externalOrg.get(sOrganizationCode);
		nodes.add(sShipNode);
	}

	/**
	 * Returns the inventory struct cached on the item, or builds a new one
	 * from the promise header and item.
	 * 
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oPromiseItem
	 * @return
	 */
	public static YFS_INVENTORY_MAIN_STRUCT getInvStruct(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem) {
		// A cached struct is returned as is, including changes made by the multi-read load. A
		// newly built struct is not cached here, so callers store it with setInvStruct when they
		// want to reuse it.
		if (oPromiseItem.getInvStruct() != null)
			return oPromiseItem.getInvStruct();

		YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
		oInv.sItemId = oPromiseItem.getItem_Id();
		oInv.sUOM = oPromiseItem.getUom();
		oInv.sProductClass = oPromiseItem.getProduct_Class();
		oInv.bIgnoreUnpromised = oPromiseHeader.isIgnoreUnpromised();
		oInv.bIgnorePromised = oPromiseHeader.isIgnorePromised();
		oInv.mSegmentMap = oPromiseItem.getSegmentMap();
		oInv.sDemandType = oPromiseHeader.getDemandType();
		oInv.sOrganizationCode = oPromiseHeader.getOrganizationCode();

		YFSAvailabilityManager oAvail = INVFactory.getInstance()
				.getAvailabilityManager(oEnv, oInv.sOrganizationCode);
		// When the order organization's availability is maintained externally, locking and
		// capacity checks are turned off and the read is marked as external.
		if (oAvail.isAvailabilityExternallyMaintained(oEnv,
				oInv.sOrganizationCode)) {
			// if Order organization is externally maintained
			oInv.bLock = false;
			oInv.bCheckCapacity = false;
			oInv.bExternalAvailability = true;
		}
		oInv.sItemOrganizationCode = oPromiseHeader.getItemOrganizationCode();
		oInv.sEnterpriseCode = oPromiseHeader.getEnterpriseCode();
		oInv.sOrderReference = oPromiseHeader.getOrderReference();
		if (!oPromiseHeader.isAggregateSupply()) {
			oInv.bDontAggregateSupply = true;
		}
		oInv.tRequiredShipDate = oPromiseItem.getWorkingStartDate()
				.getYTimestamp();
		// A required ship date earlier than today's date is replaced by the current database
		// timestamp, so the read never starts in the past.
		if (YFCDateUtils.LT(
				oInv.tRequiredShipDate,
				((YCPTransactionCache) oEnv.getTransactionCache("YCP"))
						.getTodayDateOnly(), true)) {
			oInv.tRequiredShipDate = oEnv.getDBDate();
		}

		oInv.tRequiredCancelDate = oPromiseItem.getWorkingEndDate();
		oInv.bConsiderInventoryNodeControl = true;
		oInv.dRequiredQty = oPromiseItem.getTotalRequiredQty();
		oInv.bApplyOnhandSafetyFactor = true;
		oInv.bApplyFutureSafetyFactor = true;
		oInv.colDeliveryMethod.addAll(oPromiseItem.getDeliveryMethods());
		if (YFCCommon.equals("N", oPromiseHeader.getApplyOnhandSafetyFactor())) {
			oInv.bApplyOnhandSafetyFactor = false;
		}
		if (YFCCommon.equals("N", oPromiseHeader.getApplyFutureSafetyFactor())) {
			oInv.bApplyFutureSafetyFactor = false;
		}
		if (oPromiseItem.getMinimumMinShipByDate() != null) {
			oInv.tMinShipByDate = oPromiseItem.getMinimumMinShipByDate()
					.getYDate();
		}
		oInv.bReadAvailForIBA = false;

		oInv.colKnownDemand = oPromiseHeader.getPreExistingDemands(oPromiseItem
				.getItem_Id(), oPromiseItem.getUom(), oPromiseItem
				.getProduct_Class());

		if (oPromiseHeader.isReadAvailForIBA()) {
			oInv.colAdditionalInvItems = new ArrayList();
		}

		// passing any filters defined at the promise item
		oInv.elemChildModelFilter = oPromiseItem.getItemFilter();

		// When the promising rule does not assume infinite inventory after lead time, demand end
		// dates are ignored and the cancel date is replaced by one offset by 365 with
		// YDate.newDate. The ATP demand end date is copied before that extension, so it keeps the
		// item's original working end date. Reordering these lines would change that value.
		if (YFCCommon.equals(oPromiseHeader.getPromisingRule()
				.getAssume_Inf_Inv_After_Lead_Time(), "N")) {
			if (oPromiseItem.getIsStampDemandDate()) {
				oInv.tATPDemandEndDate = oInv.tRequiredCancelDate;
			}
			oInv.bIgnoreDemandEndDate = true;
			YDate oEndDate = YDate.newDate(oInv.tRequiredCancelDate, 365);
			oInv.tRequiredCancelDate = oEndDate;
		}

		if (oPromiseHeader.getBalShortageAcrossNodes()) {
			cat.debug("Balance Shortage Across Nodes is set to true!");
			oInv.bBalShortageAcrossNodes = true;
		}
		if (oPromiseHeader.getConsiderUnassignedDmds()) {
			cat.debug("Consider Unassigned Demands is set to true!");
			oInv.bConsiderUnassignedDmds = true;
		}

		return oInv;
	}

	/**
	 * This method updates the promise supply collection for this item from
	 * inventory
	 * 
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oPromiseItem
	 * @param shipNodeCol
	 */
	private static void getPromiseSupplyFromInternalInv(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			Collection shipNodeCol) {
		// This reuses the struct cached by loadInventoryDataForMultiRead when one exists. That
		// struct is cleared at the end of the method, so a later call builds a fresh one.
		YFS_INVENTORY_MAIN_STRUCT oInv = getInvStruct(oEnv, oPromiseHeader,
				oPromiseItem);

		oInv.bRemoveOldHotSkuLock = false;

		// The first header line that belongs to this item decides the flag, and the loop breaks
		// there. The old hot-SKU lock may be removed only when that line is at node-selection
		// sequence 0 and the item has exactly one distribution rule.
		for (int i = 0; i < oPromiseHeader.getColPromiseLine().size(); i++) {
			YFSPromiseLine oPromiseLine = (YFSPromiseLine) oPromiseHeader
					.getColPromiseLine().get(i);
			// Lines are matched by object identity with this item instance, not by item
			// attributes.
			if (oPromiseLine.getPromiseLineExtension().getPromiseItem() == oPromiseItem) { // line
				// belongs
				// to
				// this
				// item
				if (oPromiseLine.getPromiseLineExtension()
						.getCurrentNodeSelectionSeqNo() != 0
						|| oPromiseItem.getDistributionRuleIdSet().size() != 1) {
					oInv.bRemoveOldHotSkuLock = false;
				} else {
					cat.debug(" OldHotSKULock can be removed ");
					oInv.bRemoveOldHotSkuLock = true;
				}
				break;
			}

		}

		// With no nodes the method returns before reading, though the lock flag has already been
		// set on the struct.
		if (shipNodeCol.size() == 0)
			return;
		if (shipNodeCol.size() == 1) {
			oInv.sShipNode = (String) shipNodeCol.iterator().next();
		} else if (shipNodeCol.size() > 1) {
			oInv.colShipNodeKeys = new ArrayList();
			oInv.colShipNodeKeys.addAll(shipNodeCol);
		}

		oInv.colTagFilterCriteria = new ArrayList();
		if (oPromiseItem.getTagAttributeList() != null)
			oInv.colTagFilterCriteria.addAll(oPromiseItem.getTagAttributeList());

		// The availability manager fills the struct while it reads. The lead time is copied from
		// the struct afterwards, so this line must run before setItemLeadTime.
		List colSupplyList = INVFactory.getInstance().getAvailabilityManager(
				oEnv, oInv.sOrganizationCode).getPromisableSupplyList(oEnv,
				oInv, oPromiseHeader.isReadOnlyMode());

		oPromiseItem.setItemLeadTime(oInv.iLeadTime);
		oPromiseItem.addPromiseSupplyList(colSupplyList);
		// clear the inventory struct cached on the item
		oPromiseItem.setInvStruct(null);
	}

	private static void getPromiseSupplyFromDistribution(YFSContext oEnv,
			YFSPromiseProdItem oPromiseItem, Collection shipNodeCol,
			String sOrgCode) {
		// Adds one untracked supply per node. An empty collection adds nothing.
		if (shipNodeCol.size() > 0) {
			Iterator i = shipNodeCol.iterator();
			while (i.hasNext()) {
				String sShipNode = (String) i.next();
				YFSPromiseSupply oSupply = getInfiniteSupply(oEnv, sShipNode,
						sOrgCode);
				oPromiseItem.addPromiseSupply(oSupply);
			}
		}
	}

	/**
	 * This method constructs an untracked YFS_Inventory_Supply at a node.
	 * 
	 * @param oEnv
	 * @param sShipNode
	 * @param sOrganizationCode
	 * @return
	 */
	private static YFSPromiseSupply getInfiniteSupply(YFSContext oEnv,
			String sShipNode, String sOrganizationCode) {
		// The returned supply is untracked and its quantity is left unset. The owner key that
		// remains is sOrganizationCode, which is empty for internal nodes.
		YFS_Inventory_Supply oSupply = YFS_Inventory_Supply.newInstance(oEnv);
		oSupply.setShipnode_Key(sShipNode);
		oSupply.setOwner_Key("aaa");
		oSupply.setOwner_Key(sOrganizationCode);
		oSupply.setLastAccumulateDate(YDate.getHighDate());
		oSupply.setShip_By_Date(YDate.getHighDate());
		oSupply.setTracked(false);
		oSupply.setFirstShipDate(oEnv.getDBDate().getYDate());
		return (YFSPromiseSupply) oSupply;
	}

	// This method will retrieve the external inventory from the UE
	private static void getExternalPromiseSupplyFromInv(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			Map externalOrg) {
		// The enterprise is set as a user-exit parameter before the exit is looked up. Callers of
		// the exits rely on this order throughout this class.
		oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode());

		YFSGetExternalInventoryForItemListUE ue = (YFSGetExternalInventoryForItemListUE) oEnv
				.getUserExit("yfs.ue.getExternalInventoryForItemList.class");

		// Reads are skipped here when the item-list user exit is configured. That exit is called
		// only from getExternalPromiseSupplyFromInvForItemList.
		if (ue != null) {
			return;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("externalOrg.keySet().size()"
					+ externalOrg.keySet().size());
		}

		// Locks are taken only when the header is not read-only, and before any organization is
		// queried.
		if (!oPromiseHeader.isReadOnlyMode()) {
			lockExternalInventoryItems(oEnv, oPromiseHeader, oPromiseItem,
					externalOrg);
		}

		// Each external organization is queried separately through the single-item user exit.
		Iterator i = externalOrg.keySet().iterator();
		while (i.hasNext()) {
			String sOrganizationCode = (String) i.next();
			getExternalPromiseSupplyFromInvForOrg(oEnv, oPromiseHeader,
					oPromiseItem, sOrganizationCode, externalOrg);
		}
	}

	// This method will retrieve the external inventory from the UE for multiple
	// items
	private static void getExternalPromiseSupplyFromInvForItemList(
			YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			Collection colPromiseItems, Map externalOrg) {

		// Builds one ItemList request covering every item crossed with every external
		// organization, calls the item-list user exit once, and routes each returned Item back to
		// its promise item. The key format is organization:item:productClass:uom, used both to
		// skip duplicate requests and to match replies. For example, "ORG1:ITEM9:GOOD:EACH" is
		// requested once even if two promise items share it, and only the first of them receives
		// the reply.
		oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode());

		YFSGetExternalInventoryForItemListUE ue = (YFSGetExternalInventoryForItemListUE) oEnv
				.getUserExit("yfs.ue.getExternalInventoryForItemList.class");

		if (ue == null) {
			return;
		}

		Map mapProdItems = new HashMap();

		YFCDocument inDoc = YFCDocument.createDocument("ItemList");
		YFCElement inRoot = inDoc.getDocumentElement();

		YFCElement tmpItem = null;
		YFCDocument oTemplate = YCPTemplateManager.getInstance()
				.getUserExitTemplate(oEnv, "yfs.ue.getExternalInventoryForItemList.class");
		// Only the template's Item element is kept, and it is later used as the template root for
		// each request Item. A missing template makes getExternalInventoryInputXML throw YFS10430,
		// unless every node of an organization is under inventory node control.
		if (oTemplate != null) {
			YFCElement eTemplateRoot = oTemplate.getDocumentElement();
			tmpItem = eTemplateRoot.getChildElement("Item");
		}

		Iterator iter = colPromiseItems.iterator();
		while (iter.hasNext()) {

			YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) iter.next();
			if (cat.isDebugEnabled()) {
				cat.debug("externalOrg.keySet().size()"
						+ externalOrg.keySet().size());
			}
			// Locking happens once per item, for every organization in the shared map.
			if (!oPromiseHeader.isReadOnlyMode()) {
				lockExternalInventoryItems(oEnv, oPromiseHeader, oPromiseItem,
						externalOrg);
			}

			Iterator iterExtOrgs = externalOrg.keySet().iterator();
			while (iterExtOrgs.hasNext()) {
				String sOrg = null;
				sOrg = (String) iterExtOrgs.next();

				// Each item and organization pair gets a scratch document. Its Item element is
				// copied into the request only when the builder says a call is needed, and
				// otherwise the scratch document is discarded.
				YFCDocument inItemDoc = YFCDocument.createDocument();

				String sKey = new String(sOrg + ':' + oPromiseItem.getItem_Id()
						+ ':' + oPromiseItem.getProduct_Class() + ':'
						+ oPromiseItem.getUom());

				if (!mapProdItems.containsKey(sKey)) {

					boolean bUECallNeeded = getExternalInventoryInputXML(oEnv,
							oPromiseHeader, oPromiseItem, sOrg, externalOrg,
							inItemDoc, tmpItem);

					if (bUECallNeeded) {
						inRoot.importNode(inItemDoc.getDocumentElement());
						mapProdItems.put(sKey, oPromiseItem);
					}
				} else {
					if (cat.isDebugEnabled()) {
						cat
								.debug("Key found so do not create input "
										+ "for YFSGetExternalInventoryForItemListUE: "
										+ sKey);
					}
				}
			}
		}
		YFCDocument outDoc = null;

		try {
			// The user exit is not called when no item needed it, and outDoc then stays null so no
			// replies are applied.
			if (mapProdItems.size() > 0)
				outDoc = YFCDocument.getDocumentFor(ue
						.getExternalInventoryForItemList(oEnv.getEnvironment(),
								inDoc.getDocument()));
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.getExternalInventoryForItemList.class");
			throw ex;
		}

		if (outDoc != null) {
			Iterator outItemIter = outDoc.getDocumentElement().getChildren();

			while (outItemIter.hasNext()) {
				YFCElement eItem = (YFCElement) outItemIter.next();
				String sOwnerKey = eItem.getAttribute("OwnerOrganizationCode");
				// The reply key uses OwnerOrganizationCode when it is present and falls back to
				// OrganizationCode. Requests set OwnerOrganizationCode to the external
				// organization, which is the organization part of the key.
				String sKey = (YFCCommon.isVoid(sOwnerKey) ? eItem
						.getAttribute("OrganizationCode") : sOwnerKey)
						+ ":"
						+ eItem.getAttribute("ItemID")
						+ ":"
						+ eItem.getAttribute("ProductClass")
						+ ":"
						+ eItem.getAttribute("UnitOfMeasure");
				YFSPromiseProdItem oProdItem = (YFSPromiseProdItem) mapProdItems
						.get(sKey);
				// Reply items with no matching request key are ignored.
				if (oProdItem != null)
					applyExternalSupplyToPromisItem(oEnv, eItem, oProdItem);
			}
		}
	}

	/**
	 * Each external organization is mapped to its inventory organization, duplicates are
	 * collapsed, and the codes are sorted before locking. Every caller therefore takes locks over
	 * overlapping organizations in the same sequence.
	 */
	private static void lockExternalInventoryItems(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			Map externalOrg) {
		List colInventoryOrg = new ArrayList();
		Set setInventoryOrg = new HashSet();
		Iterator j = externalOrg.keySet().iterator();
		while (j.hasNext()) {
			String sOrganizationCode = (String) j.next();
			YFS_Organization oOrg = YCPFactory.getInstance()
					.getOrganization(oEnv, sOrganizationCode);
			String sInventoryOrg = oOrg.getInventory_Organization_Code();
			setInventoryOrg.add(sInventoryOrg);
		}
		colInventoryOrg.addAll(setInventoryOrg);
		// Lock the inventory organizations in sorted order
		Collections.sort(colInventoryOrg);
		Iterator k = colInventoryOrg.iterator();
		while (k.hasNext()) {
			String sOrgCode = (String) k.next();
			YFS_Organization oInvOrg = YCPFactory
					.getInstance().getOrganization(oEnv, sOrgCode);
			YDate date = null;
			// The struct is built with empty strings and a null date for the remaining arguments.
			// Only item identity and the organizations drive the lock.
			YFS_INVENTORY_MAIN_STRUCT oInv = INVFactory.getInstance()
					.getAvailabilityManager(oEnv, sOrgCode).getInvMainStruct(
							oEnv, oPromiseItem.getItem_Id(),
							oPromiseItem.getUom(),
							oPromiseItem.getProduct_Class(), "", "", "", date,
							oPromiseHeader.getEnterpriseCode(),
							oPromiseHeader.getEnterprise(), sOrgCode, oInvOrg);
			oInv.oInventoryItem = INVFactory.getInstance()
					.getAvailabilityManager(oEnv, oInv.sOrganizationCode)
					.getInventoryItem(oEnv, oInv);
			INVFactory.getInstance().getAvailabilityManager(oEnv,
					oInv.sOrganizationCode).lockInventoryItemForAvailabilityCheck(oEnv,
							oInv);
		}

	}

	/**
	 * Calls the single-item external inventory user exit for one organization and adds the
	 * supplies it returns. Nothing happens when the exit is not configured or when every node of
	 * the organization is under inventory node control.
	 */
	private static void getExternalPromiseSupplyFromInvForOrg(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			String sOrganizationCode, Map externalOrg) {

		YFCDocument inDoc = YFCDocument.createDocument();

		oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode());

		YFSGetExternalInventoryUE ue = (YFSGetExternalInventoryUE) oEnv
				.getUserExit("yfs.ue.getExternalInventory.class");

		if (ue != null) {
			YFCElement eTemplateRoot = null;
			YFCDocument oTemplate = YCPTemplateManager.getInstance()
					.getUserExitTemplate(oEnv, "yfs.ue.getExternalInventory.class");
			// The template's document element is passed as the template root, while the item-list
			// path passes its Item child instead.
			if (oTemplate != null) {
				eTemplateRoot = oTemplate.getDocumentElement();
			}

			boolean bUECallNeeded = getExternalInventoryInputXML(oEnv,
					oPromiseHeader, oPromiseItem, sOrganizationCode,
					externalOrg, inDoc, eTemplateRoot);

			if (!bUECallNeeded) {
				return;
			}

			YFCDocument outDoc = null;

			try {
				outDoc = YFCDocument.getDocumentFor(ue.getExternalInventory(
						oEnv.getEnvironment(), inDoc.getDocument()));

			} catch (YFSUserExitException e) {
				// Use the error code of the user exit exception if it has one
				if (!YFCCommon.isVoid(e.getErrorCode())) {
					YFCException ex = new YFCException(e, e.getErrorCode(), e
							.getErrorDescription());
					ex.setAttribute("UserExit", "yfs.ue.getExternalInventory.class");
					throw ex;
				}
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.getExternalInventory.class");
				throw ex;

			}
			// The reply's document element is expected to carry an OrganizationCode attribute and
			// a Supplies child.
			applyExternalSupplyToPromisItem(oEnv, outDoc.getDocumentElement(),
					oPromiseItem);
		}

	}

	/**
	 * Fills outXMLDoc with one Item request for the organization's nodes and returns whether a
	 * user-exit call is needed. It returns false when every node is under inventory node control.
	 * Otherwise only uncontrolled nodes are listed: with nodes {N1, N2} and control set {N1}, only
	 * N2 appears.
	 */
	private static boolean getExternalInventoryInputXML(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
			String sOrganizationCode, Map externalOrg, YFCDocument outXMLDoc,
			YFCElement eTemplateRoot) {

		YFCElement itemElement = outXMLDoc.createElement("Item");
		outXMLDoc.appendChild(itemElement);

		// This is the description of what the user wants to know inventory for
		itemElement.setAttribute("OrganizationCode", oPromiseHeader
				.getOrganizationCode());
		itemElement.setAttribute("EnterpriseCode", oPromiseHeader
				.getItemOrganizationCode());
		itemElement.setAttribute("OwnerOrganizationCode", sOrganizationCode);
		itemElement.setAttribute("IgnoreUnpromised", oPromiseHeader
				.isIgnoreUnpromised());
		itemElement.setAttribute("IgnorePromised", oPromiseHeader
				.isIgnorePromised());
		itemElement.setAttribute("DemandType", oPromiseHeader.getDemandType());
		itemElement.setAttribute("ItemID", oPromiseItem.getItem_Id());
		itemElement.setAttribute("ProductClass", oPromiseItem
				.getProduct_Class());
		itemElement.setAttribute("UnitOfMeasure", oPromiseItem.getUom());
		itemElement.setAttribute("FirstShipDate", oPromiseItem
				.getWorkingStartDate());
		itemElement.setAttribute("LastShipDate", oPromiseItem
				.getWorkingEndDate());
		itemElement.setAttribute("TotalRequiredQty", oPromiseItem
				.getTotalRequiredQty());
		itemElement.setAttribute("OrderReference", oPromiseHeader
				.getOrderReference());
		// The header's aggregate-supply flag is sent as "Y" or "N" so the exit can decide whether
		// supply of tags that were not requested is summed.
		if (oPromiseHeader.isAggregateSupply()) {
			itemElement.setAttribute("AggregateSupplyOfNonRequestedTag", "Y");
		} else {
			itemElement.setAttribute("AggregateSupplyOfNonRequestedTag", "N");
		}

		if (oPromiseHeader instanceof YFSSchHeader) {
			String sTransactionId = ((YFSSchHeader) oPromiseHeader)
					.getBaseTransactionId();
			itemElement.setAttribute("TransactionId", sTransactionId);
		}

		itemElement.setAttribute("ApplyFutureSafetyFactor", oPromiseHeader
				.getApplyFutureSafetyFactor());
		itemElement.setAttribute("ApplyOnhandSafetyFactor", oPromiseHeader
				.getApplyOnhandSafetyFactor());
		if (oPromiseItem.getMinimumMinShipByDate() != null) {
			itemElement.setAttribute("MinShipByDate", oPromiseItem
					.getMinimumMinShipByDate());
		}
		YFCElement shipNodesElement = outXMLDoc.createElement("ShipNodes");
		itemElement.appendChild(shipNodesElement);

		// This takes the organization's node set from the shared map. An organization-level entry
		// contributes an empty node key.
		Collection nodes = (Collection) externalOrg.get(sOrganizationCode);
		List colInvNodeControlNodes = INVFactory
				.getCache(oEnv)
				.getInventoryNodeControlNodesForItem(
						oEnv,
						oPromiseHeader.getOrganization()
								.getInventory_Organization_Code(),
						oPromiseItem.getItem_Id(), oPromiseItem.getUom(),
						oPromiseItem.getProduct_Class());

		// no user exit call is needed when every node is an inventory node
		// control node
		if (colInvNodeControlNodes.containsAll(nodes))
			return false;

		Iterator j = nodes.iterator();
		while (j.hasNext()) {
			String sShipNode = (String) j.next();
			if (!colInvNodeControlNodes.contains(sShipNode)) {
				YFCElement shipNodeElement = outXMLDoc
						.createElement("ShipNode");
				shipNodeElement.setAttribute("ShipNode", sShipNode);
				shipNodesElement.appendChild(shipNodeElement);
			}
		}

		// The template check comes after the node-control shortcut, so a missing template raises
		// YFS10430 only when a call would otherwise be made.
		if (eTemplateRoot == null) {
			throw new YFCException("YFS10430", "yfs.ue.getExternalInventory.class");
		}

		YFCElement eTempTagElem = null;

		if (eTemplateRoot != null) {
			YFCElement eTempTagsElem = eTemplateRoot.getChildElement("Tags");
			YFCElement eTempInvTagElem = outXMLDoc
					.createElement("InventoryTag");
			if (eTempTagsElem != null) {
				eTempTagElem = eTempTagsElem.getChildElement("Tag");
			}
		}

		YFCElement tagsElement = outXMLDoc.createElement("Tags");
		itemElement.appendChild(tagsElement);
		// Each tag is rendered through the template's Tags/Tag element when the template has one.
		// Otherwise the template element passed is null.
		Iterator k = oPromiseItem.getTagAttributeList().iterator();
		while (k.hasNext()) {
			YFS_Inventory_Tag invTag = (YFS_Inventory_Tag) k.next();
			YFCElement tagElement = invTag.getXML(outXMLDoc, eTempTagElem,
					"Tag");
			tagsElement.appendChild(tagElement);
		}

		YFCElement segmentsElem = oPromiseItem.getSegmentsElement(outXMLDoc);
		itemElement.appendChild(segmentsElem);

		// Current order demands are sent only when the template declares a CurrentOrderDemands
		// element, and each demand is rendered through its CurrentOrderDemand child.
		if (!YFCCommon.isVoid(eTemplateRoot
				.getChildElement("CurrentOrderDemands"))) {
			YFCElement preExistingDemands = outXMLDoc
					.createElement("CurrentOrderDemands");
			List colDemands = oPromiseHeader.getPreExistingDemands(oPromiseItem
					.getItem_Id(), oPromiseItem.getUom(), oPromiseItem
					.getProduct_Class());
			if (colDemands != null && colDemands.size() > 0) {
				Iterator itr = colDemands.iterator();
				YFS_Inventory_Demand oDemand;
				while (itr.hasNext()) {
					oDemand = (YFS_Inventory_Demand) itr.next();
					YFCElement elemDemand = oDemand.getXML(outXMLDoc,
							eTemplateRoot
									.getChildElement(
											"CurrentOrderDemands")
									.getChildElement(
											"CurrentOrderDemand"));
					preExistingDemands.appendChild(elemDemand);
				}
			}
			itemElement.appendChild(preExistingDemands);
		}

		return true;
	}

	/**
	 * Turns each Supply under the reply's Supplies element into a promise supply. The organization
	 * code of the reply element is stamped onto every supply first. Node-controlled nodes are
	 * judged against that organization's inventory organization.
	 */
	private static void applyExternalSupplyToPromisItem(YFSContext oEnv,
			YFCElement rootNode, YFSPromiseProdItem oPromiseItem) {

		YFCElement supplyElement = null;
		YFSPromiseSupplyImpl o = null;
		List colInvNodeControlNodes = null;
		String sShipNode = null;

		String sOrgCode = rootNode.getAttribute("OrganizationCode");
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv,
				sOrgCode);

		colInvNodeControlNodes = INVFactory
				.getCache(oEnv)
				.getInventoryNodeControlNodesForItem(
						oEnv,
						oOrg.getInventory_Organization_Code(),
						oPromiseItem.getItem_Id(), oPromiseItem.getUom(),
						oPromiseItem.getProduct_Class());

		YFCElement supplies = rootNode.getChildElement("Supplies");
		YFCNodeList supplyList = supplies.getElementsByTagName("Supply");
		for (int i = 0; i < supplyList.getLength(); i++) {
			supplyElement = (YFCElement) supplyList.item(i);
			sShipNode = supplyElement.getAttribute("ShipNode");
			supplyElement.setAttribute("OrganizationCode", sOrgCode);

			YDate oFirstDate = supplyElement.getYDateAttribute("FirstShipDate");
			YDate oLastDate = supplyElement.getYDateAttribute("LastShipDate");

			String sFirstDate = YFCObject.isNull(oFirstDate) ? null : oFirstDate.toString();
			String sLastDate = YFCObject.isNull(oLastDate) ? null : oLastDate.toString();

			// Both ship dates must be present (error YFS80_10542), and the first must not be after
			// the last (error YFS10338). Validation runs before the node-control filter, so even
			// supplies that would be skipped can fail the call. Supplies added before a failure
			// stay on the item.
			if (YFCObject.isNull(oFirstDate) || YFCObject.isNull(oLastDate)) {
				YFCException ex = new YFCException("YFS80_10542");
				ex.setAttribute("FirstShipDate", sFirstDate);
				ex.setAttribute("LastShipDate", sLastDate);

				throw ex;

			}

			if (oFirstDate.after(oLastDate)) {
				YFCException ex = new YFCException("YFS10338");
				ex.setAttribute("FirstShipDate", sFirstDate);
				ex.setAttribute("LastShipDate", sLastDate);
				throw ex;
			}

			// Supplies at nodes under inventory node control for the item are dropped.
			if (!colInvNodeControlNodes.contains(sShipNode)) {
				o = new YFSPromiseSupplyImpl();
				o.readXML(supplyElement);
				oPromiseItem.addPromiseSupply(o);
			}
		}
	}

	/**
	 * When the corrections user exit is configured, it receives the item's non-reservation
	 * supplies and its reply replaces them. Reservation supplies are held back and added again
	 * afterwards.
	 */
	private static void getAvailabilityCorrectionsFromUE(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem) {

		oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode());

		YFSGetAvailabilityCorrectionsUE ue = (YFSGetAvailabilityCorrectionsUE) oEnv
				.getUserExit("yfs.ue.getAvailabilityCorrections.class");

		if (ue != null) {
			ArrayList rsrvSupplies = new ArrayList();
			YFCDocument inDoc = getAvailabilityCorrectionsXML(oEnv,
					oPromiseHeader, oPromiseItem, rsrvSupplies);
			YFCDocument outDoc = null;

			try {
				outDoc = YFCDocument
						.getDocumentFor(ue.getAvailabilityCorrections(oEnv
								.getEnvironment(), inDoc.getDocument()));
			} catch (YFSUserExitException e) {

				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.getAvailabilityCorrections.class");
				throw ex;

			}
			// If the exit call fails, the item's supplies have not been touched yet, because
			// clearing happens only in applySupplyCorrectionsToPromisItem.
			applySupplyCorrectionsToPromisItem(oEnv, outDoc, oPromiseItem, rsrvSupplies);
		}
	}

	private static YFCDocument getAvailabilityCorrectionsXML(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,  List rsrvSupplies) {
		YFCDocument outXMLDoc = YFCDocument.createDocument();
		YFCElement supplyElement = null;
		YFSPromiseSupply oSupply = null;

		YFCElement itemElement = outXMLDoc.createElement("Item");
		outXMLDoc.appendChild(itemElement);

		// This is the description of what the user wants to know inventory for
		itemElement.setAttribute("OrganizationCode", oPromiseHeader
				.getOrganizationCode());
		itemElement.setAttribute("EnterpriseCode", oPromiseHeader
				.getItemOrganizationCode());
		itemElement.setAttribute("IgnoreUnpromised", oPromiseHeader
				.isIgnoreUnpromised());
		itemElement.setAttribute("IgnorePromised", oPromiseHeader
				.isIgnorePromised());
		itemElement.setAttribute("DemandType", oPromiseHeader.getDemandType());
		itemElement.setAttribute("ItemID", oPromiseItem.getItem_Id());
		itemElement.setAttribute("ProductClass", oPromiseItem
				.getProduct_Class());
		itemElement.setAttribute("UnitOfMeasure", oPromiseItem.getUom());
		itemElement.setAttribute("FirstShipDate", oPromiseItem
				.getWorkingStartDate());
		itemElement.setAttribute("LastShipDate", oPromiseItem
				.getWorkingEndDate());

		if (oPromiseHeader instanceof YFSSchHeader) {
			String sTransactionId = ((YFSSchHeader) oPromiseHeader)
					.getBaseTransactionId();
			itemElement.setAttribute("TransactionId", sTransactionId);
		}

		YFCElement suppliesElement = outXMLDoc.createElement("Supplies");
		itemElement.appendChild(suppliesElement);

		List col = oPromiseItem.getColPromiseSupply();

		// Reservation supplies are collected into rsrvSupplies instead of being sent, so the exit
		// cannot alter them.
		for (int i = 0; i < col.size(); i++) {
			oSupply = (YFSPromiseSupply) col.get(i);

			if (!oSupply.isReservation()) {
				supplyElement = getSupplyXML(oEnv, outXMLDoc, oSupply);
				suppliesElement.appendChild(supplyElement);
			} else			
				rsrvSupplies.add(oSupply);
		}

		return outXMLDoc;
	}

	/**
	 * Replaces the item's whole supply list with the supplies in the reply and then appends the
	 * withheld reservations. A non-reservation supply the exit leaves out is therefore dropped.
	 * For example, with three supplies, one of them a reservation, the exit sees two; if it
	 * returns one, the item ends with two.
	 */
	private static void applySupplyCorrectionsToPromisItem(YFSContext oEnv,
			YFCDocument outDoc, YFSPromiseProdItem oPromiseItem, List rsrvSupplies) {

		YFCElement rootNode = outDoc.getDocumentElement();
		YFCElement supplyElement = null;
		YFSPromiseSupplyImpl o = null;

		// Clear all supplies
		oPromiseItem.getColPromiseSupply().clear();

		YFCElement supplies = rootNode.getChildElement("Supplies");
		YFCNodeList supplyList = supplies.getElementsByTagName("Supply");
		for (int i = 0; i < supplyList.getLength(); i++) {
			supplyElement = (YFCElement) supplyList.item(i);
			o = new YFSPromiseSupplyImpl();
			o.readXML(supplyElement);
			oPromiseItem.addPromiseSupply(o);
		}

		//Add back reservation supplies which were taken out
		oPromiseItem.addPromiseSupplyList(rsrvSupplies);
	}

	/**
	 * The listed names are audit attributes removed from each tag element before it is sent.
	 */
	private static YFCElement getSupplyXML(YFSContext oEnv, YFCDocument inDoc,
			YFSPromiseSupply oSupply) {

		List colJunk = new ArrayList();
		colJunk.add("Createprogid");
		colJunk.add("Createts");
		colJunk.add("Createuserid");
		colJunk.add("Lockid");
		colJunk.add("Modifyprogid");
		colJunk.add("Modifyts");
		colJunk.add("Modifyuserid");

		YFCElement element = inDoc.createElement("Supply");
		element.setAttribute("OrganizationCode", oSupply.getOrganization_Code());
		element.setAttribute("ShipNode", oSupply.getShipnode_Key());
		element.setAttribute("FirstShipDate", oSupply.getFirstShipDate());
		element.setAttribute("LastShipDate", oSupply.getLastShipDate());
		element.setAttribute("SegmentType", oSupply.getSegment_Type());
		element.setAttribute("Segment", oSupply.getSegment());
		element.setAttribute("TagNumber", oSupply.getTag_Number());

		if (oSupply.isUnplannedSupply()) {
			element.setAttribute("IsUnplannedSupply", "Y");
		} else {
			element.setAttribute("IsUnplannedSupply", "N");
		}

		if (oSupply.isTrackedSupply()) {
			element.setAttribute("Track", "Y");
		} else {
			element.setAttribute("Track", "N");
		}

		// Quantity is sent without soft assignments, and the soft-assigned part is sent separately
		// as the difference. An available-without-soft quantity of 10 and an available quantity of
		// 7 give Quantity 10 and SoftAssignedQty 3.
		element.setAttribute("Quantity", oSupply.getAvailableNoSoftQty());

		element.setAttribute("SoftAssignedQty", oSupply.getAvailableNoSoftQty() - oSupply.getAvailableQty());
		if (oSupply.getTag() != null) {
			// A fresh InventoryTag element serves as the template for the tag's XML. Audit
			// attributes and all child elements are then removed, so only the tag's own attributes
			// are sent.
			YFCElement template = YFCDocument.createDocument("InventoryTag")
					.getDocumentElement();
			YFCElement elementTag = oSupply.getTag().getXML(inDoc, template);

			if (elementTag != null) {

				Iterator itr = colJunk.iterator();
				String sElementName;

				while (itr.hasNext()) {
					sElementName = (String) itr.next();
					elementTag.removeAttribute(sElementName);
				}

			}
			if (elementTag != null && elementTag.getChildren() != null) {
				Iterator itr = elementTag.getChildren();

				while (itr.hasNext()) {
					YFCNode oNode = (YFCNode) itr.next();
					elementTag.removeChild(oNode);
				}
			}
			element.appendChild(elementTag);
		}

		return element;
	}

	// Unplanned Supply Stuff here
	public static List getUnplannedSupplyListForItem(
			YFSContext oEnv, YFSPromiseProdItem oPromiseItem, Collection colNodes, YFSPromiseLine oPromiseLine) {

		// Builds unplanned, untracked supplies for the given nodes. Each supply starts at today's
		// database date offset by the item lead time and runs to the high date. Nodes that already
		// hold an unplanned supply get nothing. Nodes under inventory node control are included
		// only when the USE_FUTURE_SUPPLY_OF_INVENTORY_CONTROL_NODE rule is "Y" and the lead time
		// is above zero.
		List colReturnedSupply = new ArrayList();

		String sShipNode = null;
		YFSPromiseSupply oSupply = null;
		// A negative lead time means it has not been determined yet, so it is resolved once and
		// stored on the item for later calls.
		if (oPromiseItem.getItemLeadTime() < 0) {
			getAndSetLeadTime(oEnv, oPromiseLine, oPromiseItem);
		}

		YDate tFirstAvailableDate = YDate.newDate(oEnv.getDBDate().getYDate(), oPromiseItem.getItemLeadTime());

		Set segmentTypeSet = oPromiseItem.getSegmentMap().keySet();
		// Node-control nodes and the future-supply rule are both looked up under the inventory
		// organization of the line's header organization.
		String sInvOrgCode = oPromiseLine.getPromiseHeader().getOrganization().getInventory_Organization_Code();
		List colInvNodeControlNodes = INVFactory
		.getCache(oEnv)
		.getInventoryNodeControlNodesForItem(
				oEnv, sInvOrgCode, oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class());

		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode", sInvOrgCode);
		String sUseFutureSupplyOfInvControlNode = YSCRuleCacheManager
		.getInstance()
		.getRuleValue(oEnv, ruleBuf, "INVENTORY",
		"USE_FUTURE_SUPPLY_OF_INVENTORY_CONTROL_NODE");

		boolean bUseFutureSupply = YFCCommon.equals(sUseFutureSupplyOfInvControlNode, "Y") && oPromiseItem.getItemLeadTime() > 0
		? true
				: false;

				// gross up node list to include only nodes on which there is no
				// unplanned supply

				Collection colNodesToAddSupply = new ArrayList(colNodes);
				// Existing supplies are scanned so that calling this again for the same nodes does
				// not add second unplanned supplies.
				Iterator supplyIter = oPromiseItem.getColPromiseSupply().iterator();
				while(supplyIter.hasNext()) {
					YFSPromiseSupply oCurSupply = (YFSPromiseSupply) supplyIter.next();
					if(oCurSupply.isUnplannedSupply() && colNodes.contains(oCurSupply.getShipnode_Key()))
						colNodesToAddSupply.remove(oCurSupply.getShipnode_Key());
				}

				Iterator nodeIter = colNodesToAddSupply.iterator();
				while (nodeIter.hasNext()) {
					sShipNode = (String) nodeIter.next();
					if (bUseFutureSupply ||
							!colInvNodeControlNodes.contains(sShipNode)) {
						// One supply is created per segment type and segment pair. A segment type
						// with no segments gets one supply with an empty segment, and an item with
						// no segment map gets one supply with both fields empty. For example,
						// {T1:[S1,S2], T2:[]} yields three supplies per node.
						if (segmentTypeSet.size() > 0) {
							Iterator i = segmentTypeSet.iterator();
							while (i.hasNext()) {
								String sSegmentType = (String) i.next();
								Collection colSegments = (Collection) oPromiseItem.getSegmentMap().get(sSegmentType);
								if ((colSegments).size() > 0) {
									Iterator iter = colSegments.iterator();
									while (iter.hasNext()) {
										String sSegment = (String) iter.next();
										oSupply = constructUnplannedSupplyForNodeAndDate(sShipNode, tFirstAvailableDate, sSegmentType, sSegment);
										colReturnedSupply.add(oSupply);
									}
								}
								else {
				// No segments
									oSupply = constructUnplannedSupplyForNodeAndDate(sShipNode, tFirstAvailableDate, sSegmentType, "");
									colReturnedSupply.add(oSupply);
								}
							}
						}
						else { // No segment filters
							oSupply = constructUnplannedSupplyForNodeAndDate(sShipNode, tFirstAvailableDate, "", "");
							colReturnedSupply.add(oSupply);
						}
					}
				}

				return colReturnedSupply;

			}

			/**
			 * Uses the line item's own lead time when it is present and not negative. Otherwise it
			 * falls back to the INVENTORY rule LEAD_TIME for the header organization. Either way,
			 * the result is stored on the item.
			 */
			private static void getAndSetLeadTime(YFSContext oEnv, YFSPromiseLine oPromiseLine, YFSPromiseProdItem oPromiseItem) {
				String sValue = null;
				int iLeadTime = -1;
				if(oPromiseLine.getItemObject() != null && oPromiseLine.getItemObject().getLead_Time() != null)
					iLeadTime = oPromiseLine.getItemObject().getLead_Time().intValue();

				if(iLeadTime < 0) {
					YFCDataBuf ruleBuf = new YFCDataBuf();
					ruleBuf.append("EnterpriseCode", oPromiseLine.getPromiseHeader().getOrganizationCode());

					sValue = YSCRuleCacheManager
					.getInstance()
					.getRuleValue(oEnv, ruleBuf, "INVENTORY",
					"LEAD_TIME");
					iLeadTime = YFCCommon.intfromString(sValue);
				}
				oPromiseItem.setItemLeadTime(iLeadTime);
			}

			/**
			 * The supply applies across all tags, is untracked, is flagged as unplanned, and has
			 * the user-defined infinite quantity. Its availability window runs from the given date
			 * to the high date.
			 */
			public static YFSPromiseSupply constructUnplannedSupplyForNodeAndDate(String sShipNode, YDate tFirstAvailableDate,
					String sSegmentType, String sSegment) {
				YFSPromiseSupplyImpl oSupply = new YFSPromiseSupplyImpl();
				oSupply.setShipnode_Key(sShipNode);
				oSupply.setFirstShipDate(tFirstAvailableDate);
				oSupply.setLastShipDate(YDate.getHighDate());
				oSupply.setTrackedSupply(false);
				oSupply.setAcrossAllTag(true);
				oSupply.setQuantity(YFSPromiseUtil.getUserDefinedInfiniteInventoryQty());
				oSupply.setSegment(sSegment);
				oSupply.setSegment_Type(sSegmentType);
				oSupply.setUnplannedSupply(true);
				return oSupply;
			}

		}
