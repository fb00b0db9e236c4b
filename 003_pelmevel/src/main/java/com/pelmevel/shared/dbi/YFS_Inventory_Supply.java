/*
 * Sets out the abstract contract for an inventory supply record that demand is matched against. It
 * declares settable quantities and dates, read-only derived quantities, and operations that add or
 * remove demand and move hard, soft and pre-allocated amounts. Ship node and supply type
 * definitions are read through context-taking read and get pairs, each with a forceReload flag,
 * and can also be set directly. String comparison keys and a unique hash string support ordering
 * and identity, and concrete subclasses provide every body.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyBase;
import com.pelmevel.shared.inv.YFSInventoryMatchStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;

import java.util.List;

public abstract class YFS_Inventory_Supply extends
		YFS_Inventory_SupplyBase {
	public abstract void setInvItem(YFS_Inventory_Item invItem);

	public abstract YFS_Inventory_Item getInvItem();

	public abstract void setFirstShipDate(YDate d);

	public abstract YDate getFirstShipDate();

	public abstract void setLastAccumulateDate(YDate d);

	public abstract YDate getLastAccumulateDate();

	public abstract void setAdjustedETADate(YDate d);

	public abstract YDate getAdjustedETADate();

	public abstract void setTracked(boolean b);

	public abstract boolean isTracked();

	public abstract void setPriority(double d);

	public abstract double getPriority();

	/**
	 * Adjusted, difference, actual and expected quantities each have a plain double getter and
	 * setter.
	 */
	public abstract void setAdjustedQty(double d);

	public abstract double getAdjustedQty();

	public abstract void setDiffQty(double d);

	public abstract double getDiffQty();

	public abstract void setActualQty(double d);

	public abstract double getActualQty();

	public abstract void setExpectedQty(double d);

	public abstract double getExpectedQty();

	public abstract void setColMatchedDemand(List colMatchedDemand);

	public abstract List getColMatchedDemand();

	/**
	 * Takes Object, so any argument type compiles. Implementations must handle arguments of other
	 * types themselves.
	 */
	public abstract int compareTo(Object oSupply);

	public abstract void YFSInventory_Supply_Extended();

	public abstract YFCDataBuf getAttributeList(
			YFSContext YFSContext);

	public abstract YFCDataBuf getAttributeListForTemplate(
			YFSContext YFSContext, YFCElement template);

	/**
	 * Hard allocated and hard reserved quantities can be set directly, but hard unpromised below
	 * has only a getter.
	 */
	public abstract double getHardAllocatedQty();

	public abstract void setHardAllocatedQty(double d);

	public abstract double getHardReservedQty();

	public abstract void setHardReservedQty(double d);

	public abstract double getHardUnpromisedQty();

	/**
	 * Available, allocatable and soft-assigned quantities have only getters in this type, so
	 * callers change them through the add, assign and move methods instead.
	 */
	public abstract double getAvailableQty();

	public abstract double getAllocatableQty();

	public abstract double getSoftAssignedQty();

	public abstract void resetTestQty();

	/**
	 * Adding demand returns a double quantity. removeDemandQty takes a YFSInventoryMatchStruct and
	 * a quantity, and also returns a double.
	 */
	public abstract double addDemand(YFSContext YFSContext,
			YFS_Inventory_Demand demand);

	public abstract boolean exactMatch(YFS_Inventory_Demand demand);

	public abstract double removeDemandQty(YFSContext YFSContext,
			YFSInventoryMatchStruct matchStruct, double qty);

	/**
	 * Each of these WithCheck adders returns a double rather than void, so callers get a quantity
	 * back from every add.
	 */
	public abstract double addHardPreAllocatedQtyWithCheck(double qty);

	public abstract double addHardPreReservedQtyWithCheck(double qty);

	public abstract double addHardAssignQtyWithCheck(double qty);

	public abstract void changeSoftReservedQty(double qty);

	public abstract void changeSoftUnpromisedQty(double qty);

	/**
	 * The ship node can be read, fetched with an optional forced reload, or set directly. The
	 * supply type definition below follows the same pattern.
	 */
	public abstract void readShipNode(YFSContext YFSContext,
			boolean forceReload);

	public abstract YFS_Ship_Node getShipNode(
			YFSContext YFSContext, boolean forceReload);

	public abstract void setShipNode(YFS_Ship_Node shipNode);

	public abstract void readSupplyTypeDefn(YFSContext YFSContext,
			boolean forceReload);

	public abstract YFS_Inventory_Supply_Type getSupplyTypeDefn(
			YFSContext YFSContext, boolean forceReload);

	public abstract void setSupplyTypeDefn(YFS_Inventory_Supply_Type supplyTypeDefn);

	public abstract String getOrganization_Code();

	public abstract YDate getLastShipDate();

	public abstract boolean isTrackedSupply();

	/**
	 * Hard and soft assignment, and moving soft quantity to hard, take only a quantity and no
	 * context.
	 */
	public abstract void assignHardQty(double qty);

	public abstract void assignSoftQty(double qty);

	public abstract boolean isAcrossAllTag();

	public abstract double getAvailableNoSoftQty();

	public abstract void moveSoftQtyToHardQty(double qty);

	public abstract void resetProperty(String oBeanProperty, Object oValue);

	public abstract boolean isAcrossAllSegments();

	public abstract void reloadTag();

	/**
	 * Works out availability against a given end date instead of as a single figure.
	 */
	public abstract double getAvailableQtyBasedOnEndDate(YDate endDate);

	public abstract void setNoOfRelationShips(int iNoOfRelationShips);

	public abstract int getNoOfRelationShips();

	/**
	 * Works out the allocated supply quantity for one organisation, identified by its key string.
	 */
	public abstract double getSupplyQtyAllocatedToCallerOrg(String orgKey);

	public abstract void setSavedOrganizationCode(String organizationCode);

	public abstract String getSavedOrganizationCode();

	public abstract String getUniqueHashCode();

	/**
	 * Ordering keys are returned as Strings. There is a general key and a separate FEFO key for
	 * first-expiry ordering.
	 */
	public abstract String getCompareToKey();
	public abstract String getFEFOCompareToKey();

	/**
	 *
	 * @param isTrackedAgainstVelocity
	 *            the isTrackedAgainstVelocity to set
	 */
	public abstract void setIsTrackedAgainstVelocity(
			boolean isTrackedAgainstVelocity);

	/**
	 * @return the isTrackedAgainstVelocity
	 */
	public abstract boolean isTrackedAgainstVelocity();

	/**
	 * The safety quantity is a plain double with a getter and a setter, next to the other quantity
	 * fields.
	 */
	public abstract void setSafetyQty(double d);

	public abstract double getSafetyQty();

}
