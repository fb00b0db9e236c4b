/*
 * Reads an item's inventory for promising: it finds the inventory item, loads the supply and
 * demand rows of the nodes asked for, and matches demand against supply. Every method works on a
 * YFS_INVENTORY_MAIN_STRUCT, which doubles as a cache: oInventoryItem, sInventoryItemKey,
 * colSupply and colDemand are read when present and filled when absent. The supply and demand
 * readers return nothing until sInventoryItemKey is set, so the item must be resolved first, by
 * lockInventoryItem, getPromisableSupplyList or determineActualInventoryItemToUse.
 * getPromisableSupplyList loads whatever is still missing, then applies each demand to the sorted
 * supply of the same node.
 */
package com.pelmevel.inv.business.inventory;

import com.pelmevel.shared.dbclasses.YFS_Inventory_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads an item's inventory (YFS_INVENTORY_ITEM, YFS_INVENTORY_SUPPLY, YFS_INVENTORY_DEMAND) for
 * the promising engine: the inventory item of an item in its inventory organization, the supply
 * and demand of the nodes asked for, and the supply left to promise once the demand is matched
 * against it.
 */
public class YFSAvailabilityManagerImpl implements YFSAvailabilityManager
{
	/**
	 * The inventory item of the struct's item, unit and product class in the inventory
	 * organization of the item's organization; null when the item has no inventory.
	 */
	public YFS_Inventory_Item getInventoryItem(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct) {
		// Lookups run from cheapest to dearest: the cached row, then a primary-key read, then a
		// query. For example, a struct with only sInventoryItemKey "K1" gets a selectWithPK on
		// "K1" and no query. This method never writes its result back to the struct; callers that
		// want it cached must store it themselves.
		if (oInvStruct.oInventoryItem != null) {
			return oInvStruct.oInventoryItem;
		}
		if (!YFCObject.isVoid(oInvStruct.sInventoryItemKey)) {
			return getInventoryItem(oContext, oInvStruct.sInventoryItemKey);
		}
		// The query searches the inventory organization of the item's organization, not that
		// organization itself; getInventoryOrganizationCode falls back to the given code when
		// there is none.
		return readInventoryItem(oContext, oInvStruct.sItemId, oInvStruct.sProductClass, oInvStruct.sUOM,
				getInventoryOrganizationCode(oContext, oInvStruct.getInvItemOrg()));
	}

	public YFS_Inventory_Item getInventoryItem(YFSContext oContext, String sInventoryItemKey) {
		return YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oContext, sInventoryItemKey);
	}

	/**
	 * Matches on item, unit and organization code, all compared for equality. Product class is a
	 * condition only when it is not void, so a void product class leaves any product class open to
	 * the query.
	 */
	public YFS_Inventory_Item readInventoryItem(YFSContext oContext, String sItemID, String sProductClass, String sUOM,
			String sOrganizationCode) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ITEM_ID", "=", sItemID);
		qry.appendAND().appendString("UOM", "=", sUOM);
		qry.appendAND().appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
		if (!YFCObject.isVoid(sProductClass)) {
			qry.appendAND().appendString("PRODUCT_CLASS", "=", sProductClass);
		}
		return YFS_Inventory_ItemDBHome.getInstance().selectWithWhere(oContext, qry);
	}

	/**
	 * Locks the struct's inventory item row for the rest of the transaction.
	 */
	public void lockInventoryItem(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct) {
		// The item is resolved through the normal lookup first, so a struct that already caches
		// the row still gets the row re-read below rather than used as is.
		YFS_Inventory_Item oItem = getInventoryItem(oContext, oInvStruct);
		if (oItem == null) {
			return;
		}
		// The row is read again by its key through the locking select. The result replaces the
		// cached object, so later readers of the struct use the row as read under the lock.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("INVENTORY_ITEM_KEY", "=", oItem.getInventory_Item_Key());
		oInvStruct.oInventoryItem = YFS_Inventory_ItemDBHome.getInstance().selectWithWhere(oContext, qry, true, true);
		// Setting the key here is what lets readCurrentSupply and readCurrentDemand return rows
		// for this struct afterwards.
		oInvStruct.sInventoryItemKey = oItem.getInventory_Item_Key();
	}

	/**
	 * Loads each struct's supply and demand at the nodes it names (all nodes when it names none).
	 */
	public void loadSupplyAndDemandAcrossMultipleItems(YFSContext oContext, List colInvs, boolean bUseCachedSupplyTypes) {
		for (Iterator i = colInvs.iterator(); i.hasNext();) {
			YFS_INVENTORY_MAIN_STRUCT oInv = (YFS_INVENTORY_MAIN_STRUCT) i.next();
			// Both lists are replaced for every struct, so this also discards any supply or demand
			// the struct already held.
			readCurrentSupply(oContext, oInv);
			readCurrentDemand(oContext, oInv);
		}
	}

	public void readCurrentSupply(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv) {
		// The list is set to empty before the key check, so a struct without a key ends with an
		// empty list rather than null. getPromisableSupplyList then treats its supply as already
		// loaded and does not read it again.
		oInv.colSupply = new ArrayList();
		if (YFCObject.isVoid(oInv.sInventoryItemKey)) {
			return;
		}
		// Rows are limited to the struct's inventory item and, when given, its node or nodes; see
		// getItemNodeQuery.
		List colSupply = YFS_Inventory_SupplyDBHome.getInstance().listWithWhere(oContext,
				getItemNodeQuery(oInv), Integer.MAX_VALUE);
		for (Iterator i = colSupply.iterator(); i.hasNext();) {
			YFS_Inventory_Supply oSupply = (YFS_Inventory_Supply) i.next();
			// The supply is given the struct's cached item row, which is null when only the key
			// was set beforehand.
			oSupply.setInvItem(oInv.oInventoryItem);
			// Supply without an ETA counts as shippable from the current database date. Supply
			// without a ship-by date accumulates up to the high date, so it has no end.
			oSupply.setFirstShipDate(oSupply.getEta() == null ? oContext.getDBDate().getYDate() : oSupply.getEta());
			oSupply.setLastAccumulateDate(oSupply.getShip_By_Date() == null ? YDate.getHighDate() : oSupply
					.getShip_By_Date());
			oSupply.setTracked(true);
			oInv.colSupply.add(oSupply);
		}
	}

	public void readCurrentDemand(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv) {
		oInv.colDemand = new ArrayList();
		if (YFCObject.isVoid(oInv.sInventoryItemKey)) {
			return;
		}
		// Demand is read with the same item and node filter as supply, so both lists cover the
		// same nodes.
		List colDemand = YFS_Inventory_DemandDBHome.getInstance().listWithWhere(oContext,
				getItemNodeQuery(oInv), Integer.MAX_VALUE);
		for (Iterator i = colDemand.iterator(); i.hasNext();) {
			YFS_Inventory_Demand oDemand = (YFS_Inventory_Demand) i.next();
			oDemand.setInvItem(oInv.oInventoryItem);
			oInv.colDemand.add(oDemand);
		}
	}

	/**
	 * The struct's supply with its demand matched against it, node by node: what each supply has
	 * left is what can still be promised from it.
	 */
	public List getPromisableSupplyList(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv,
			boolean bApplySafetyFactorAndClearance) {
		// The item, supply and demand are each loaded only when still missing. Lists loaded
		// earlier are used as they are, even when empty.
		if (oInv.oInventoryItem == null) {
			oInv.oInventoryItem = getInventoryItem(oContext, oInv);
			if (oInv.oInventoryItem != null) {
				oInv.sInventoryItemKey = oInv.oInventoryItem.getInventory_Item_Key();
			}
		}
		if (oInv.colSupply == null) {
			readCurrentSupply(oContext, oInv);
		}
		if (oInv.colDemand == null) {
			readCurrentDemand(oContext, oInv);
		}
		// Sorting a copy leaves the order of oInv.colSupply as it was. Demand is applied to supply
		// in the natural order of YFS_Inventory_Supply.
		List colSupply = new ArrayList(oInv.colSupply);
		java.util.Collections.sort(colSupply);
		for (Iterator d = oInv.colDemand.iterator(); d.hasNext();) {
			YFS_Inventory_Demand oDemand = (YFS_Inventory_Demand) d.next();
			// A demand is applied only while getRemainingQty is above zero. A demand whose
			// remaining quantity is zero or less is matched against no supply, and the scan for a
			// demand stops once that value is no longer positive.
			for (Iterator s = colSupply.iterator(); s.hasNext() && oDemand.getRemainingQty() > 0;) {
				YFS_Inventory_Supply oSupply = (YFS_Inventory_Supply) s.next();
				// Demand only ever meets supply of its own ship node. For example, demand at node
				// N1 never reduces supply at node N2.
				if (YFCObject.equals(oSupply.getShipnode_Key(), oDemand.getShipnode_Key())) {
					oSupply.addDemand(oContext, oDemand);
				}
			}
		}
		return colSupply;
	}

	/**
	 * The item key is always a condition. A single node in sShipNode takes precedence over
	 * colShipNodeKeys. For example, sShipNode "N1" with colShipNodeKeys [N2, N3] reads only N1.
	 * With neither set, or with an empty list, the rows of every node of the item are read.
	 */
	private static PLTQueryBuilder getItemNodeQuery(YFS_INVENTORY_MAIN_STRUCT oInv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("INVENTORY_ITEM_KEY", "=", oInv.sInventoryItemKey);
		if (!YFCObject.isVoid(oInv.sShipNode)) {
			qry.appendAND().appendString("SHIPNODE_KEY", "=", oInv.sShipNode);
		} else if (oInv.colShipNodeKeys != null && !oInv.colShipNodeKeys.isEmpty()) {
			qry.appendAND().appendStringForIN("SHIPNODE_KEY",
					(String[]) oInv.colShipNodeKeys.toArray(new String[oInv.colShipNodeKeys.size()]));
		}
		return qry;
	}

	/**
	 * The inventory organization code is used when the organization exists and has one. Otherwise
	 * the given code is returned. For example, organization A with inventory organization B gives
	 * B, and an unknown organization C gives C.
	 */
	private static String getInventoryOrganizationCode(YFSContext oContext, String sOrganizationCode) {
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oContext, sOrganizationCode);
		if (oOrg == null || YFCObject.isVoid(oOrg.getInventory_Organization_Code())) {
			return sOrganizationCode;
		}
		return oOrg.getInventory_Organization_Code();
	}

	public YFS_Ship_Node getShipNode(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct, String sShipNodeKey) {
		return YCPFactory.getInstance().getShipNode(oContext, sShipNodeKey);
	}

	public YFS_Organization getOrganization(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct,
			String sOrganizationCode) {
		return YCPFactory.getInstance().getOrganization(oContext, sOrganizationCode);
	}

	public YFS_INVENTORY_MAIN_STRUCT getInvMainStruct(YFSContext oContext, String sItemId, String sProductClass,
			String sUom, String sOwnerKey, String sSegment, String sSegmentType, YDate tShipByDate, String sShipNode,
			YFS_Organization oShipOrg, String sSupplyType, YFS_Organization oItemOrg) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getInvMainStruct");
	}

	public void getATP(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvMainStruct) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getATP");
	}

	public void checkAvailability(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.checkAvailability");
	}

	public void getSupplyDetails(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getSupplyDetails");
	}

	public void reserveItemInventoryForOrderCreate(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oReservationDetails) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.reserveItemInventoryForOrderCreate");
	}

	public void getAllocatableInventory(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getAllocatableInventory");
	}

	public void getAllocatableNodesFromDistribution(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getAllocatableNodesFromDistribution");
	}

	public void getKitAllocatableNodesFromDistribution(YFSContext oContext, List colKitLines,
			YFS_INVENTORY_MAIN_STRUCT oInv) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getKitAllocatableNodesFromDistribution");
	}

	public void lockInventoryItemForAvailabilityCheck(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.lockInventoryItemForAvailabilityCheck");
	}

	public void lockInventoryItemForSupplyDemandUpdate(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct,
			YFS_INVENTORY_UPDATE_STRUCT oUpdateStruct) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.lockInventoryItemForSupplyDemandUpdate");
	}

	public List getOnHandSupplyTypeList(YFSContext oContext) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getOnHandSupplyTypeList");
	}

	public YFSSourcingStruct getSourcingStructForOrganization(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct,
			String sOrganizationCode, String sShipNode) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getSourcingStructForOrganization");
	}

	public void reserveItemInventory(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oResvStruct, Map oInvSourceStructMap) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.reserveItemInventory");
	}

	public void cancelReservation(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInventory) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.cancelReservation");
	}

	public YFS_Inventory_Demand constructDemandFromInput(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInventory,
			String sDemandType) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.constructDemandFromInput");
	}

	public void setItemDetails(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.setItemDetails");
	}

	public void reserveKitItemInventoryForOrderCreate(YFSContext oContext, List listAllocatingNodesFromDistribution,
			YFS_INVENTORY_MAIN_STRUCT oReservationDetails) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.reserveKitItemInventoryForOrderCreate");
	}

	public void getKitAllocatableInventory(YFSContext oContext, List listAllocatableNodesFromDistribution,
			YFS_INVENTORY_MAIN_STRUCT oInv) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getKitAllocatableInventory");
	}

	public void getReservation(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv, List colSourceResvStructs) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getReservation");
	}

	public List getShipNodesInventory(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInventory) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getShipNodesInventory");
	}

	public List getCurrentInventory(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getCurrentInventory");
	}

	public List getFutureAvailability(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getFutureAvailability");
	}

	public List getShipNodeSupplyCol(YFSContext oContext, List colShipNodes) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getShipNodeSupplyCol");
	}

	public void getShipNodeDemandCol(YFSContext oContext, List colShipNodes, List colDemand) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getShipNodeDemandCol");
	}

	public void setItemDetailsForOrderCreate(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInv) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.setItemDetailsForOrderCreate");
	}

	public void fillParentInv(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct, List oInvStructList,
			boolean bLockItem) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.fillParentInv");
	}

	public YFS_Inventory_Tag getInventoryTag(YFSContext oContext, String sInventoryTagKey) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getInventoryTag");
	}

	public YFS_INVENTORY_MAIN_STRUCT getInventoryReservation(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInventory) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getInventoryReservation");
	}

	public YFS_INVENTORY_MAIN_STRUCT getInventoryReservation(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInventory,
			boolean bLockItem) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getInventoryReservation");
	}

	public void updateReservation(YFSContext oContext, YFS_Inventory_Reservation oReservation, double dQtyToPick,
			boolean bUpdateQtyResvwithResvdOnly, boolean bAttrChanged, YFS_INVENTORY_MAIN_STRUCT oInvStruct,
			Map oInvSourceStructMap) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.updateReservation");
	}

	/**
	 * The inventory the quantity of the input's item is taken from: the item's own inventory
	 * item, for the whole quantity.
	 */
	public Map<YFS_INVENTORY_MAIN_STRUCT, Double> determineActualInventoryItemToUse(YFSContext oContext,
			INVDetermineActualInventoryItemInputStruct oInventoryInputStruct, double dQty) {
		// A struct carried by the input is used as it stands, with no lookup. Only when it is null
		// is a struct built from the input fields and its inventory item resolved.
		YFS_INVENTORY_MAIN_STRUCT oInv = oInventoryInputStruct.oInv;
		if (oInv == null) {
			oInv = new YFS_INVENTORY_MAIN_STRUCT();
			oInv.sOrganizationCode = oInventoryInputStruct.sInvOrgCode;
			oInv.sItemId = oInventoryInputStruct.sItemId;
			oInv.sUOM = oInventoryInputStruct.sUnitOfMeasure;
			oInv.sProductClass = oInventoryInputStruct.sProductClass;
			oInv.sDemandType = oInventoryInputStruct.sDemandType;
			oInv.sShipNode = oInventoryInputStruct.sShipNode;
			oInv.tRequiredShipDate = oInventoryInputStruct.dateStart;
			oInv.tRequiredCancelDate = oInventoryInputStruct.dateEnd;
			// The resolved row and its key are stored on the new struct, so the supply and demand
			// readers can use it.
			oInv.oInventoryItem = getInventoryItem(oContext, oInv);
			if (oInv.oInventoryItem != null) {
				oInv.sInventoryItemKey = oInv.oInventoryItem.getInventory_Item_Key();
			}
		}
		// The result always has exactly one entry: the struct mapped to the whole quantity. For
		// example, dQty 5 gives {struct: 5.0}.
		Map<YFS_INVENTORY_MAIN_STRUCT, Double> mapInv = new HashMap<YFS_INVENTORY_MAIN_STRUCT, Double>();
		mapInv.put(oInv, Double.valueOf(dQty));
		return mapInv;
	}

	public Map<INVDetermineActualInventoryItemInputStruct, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> determineActualInventoryItemToUse(
			YFSContext oContext, List<INVDetermineActualInventoryItemInputStruct> listInventoryInputStruct) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.determineActualInventoryItemToUse");
	}

	public List<YFS_Item> getAdditionalItemsForModel(YFSContext oContext, YFS_Item oItem, YFCElement oInputElement) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getAdditionalItemsForModel");
	}

	public List<YFS_Item> getAdditionalItemsForXMLAttribute(YFSContext oContext, String xmlAttribute, YFS_Item oItem,
			String sAttributeValue) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getAdditionalItemsForXMLAttribute");
	}

	public boolean isAvailabilityExternallyMaintained(YFSContext oContext, String sShipNodeKey) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.isAvailabilityExternallyMaintained");
	}

	public boolean isItemVelocityTracked(YFSContext oContext, String sShipNodeKey) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.isItemVelocityTracked");
	}

	public Double getItemNodeVelocity(YFSContext oContext, String sItemID, String sShipNodeKey) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getItemNodeVelocity");
	}

	public double getOpenQuantityForInventoryStruct(YFSContext oContext, YFS_INVENTORY_MAIN_STRUCT oInvStruct) {
		throw new UnsupportedOperationException("YFSAvailabilityManagerImpl.getOpenQuantityForInventoryStruct");
	}
}
