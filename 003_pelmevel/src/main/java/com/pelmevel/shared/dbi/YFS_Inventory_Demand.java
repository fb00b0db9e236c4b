/*
 * Sets out the abstract contract for an inventory demand record, built on its generated base class
 * and made Comparable. Beyond the inherited columns it declares accessors for working values used
 * while demand is set against supply: allocated and unallocatable quantities, adjusted and
 * consumption dates, the matched supply list, ship node, item and reservation links, and
 * ship-node, tag-filter and segment collections. Members that need a lookup or an environment take
 * a YFSContext, while the plain getters and setters do not. Concrete subclasses provide every
 * body.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_DemandBase;
import com.pelmevel.shared.omp.OMPIBADemand;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCDataBuf;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Because the raw Comparable is implemented here, a concrete subclass must still supply
 * compareTo(Object). The three-argument compareTo near the end of the class is a separate overload
 * and does not meet that requirement.
 */
public abstract class YFS_Inventory_Demand extends YFS_Inventory_DemandBase
    implements Comparable {
	/**
	 * The allocated and cannot-allocate quantities are doubles, so fractional quantities can be
	 * stored.
	 */
	public abstract double getAllocatedQty();

	public abstract void setAllocatedQty(double allocatedQty);

	public abstract void setCannotAllocateQty(double cannotAllocateQty);

	public abstract double getCannotAllocateQty();

	/**
	 * The adjusted demand date and the backward and forward consumption dates each have a YDate
	 * getter and a setter. Nothing in this type fixes an order between them.
	 */
	public abstract void setAdjustedDemandDate(YDate adjustedDemandDate);

	public abstract YDate getAdjustedDemandDate();

	public abstract void setBackwardConsumptionDate(
			YDate backwardConsumptionDate);

	public abstract YDate getBackwardConsumptionDate();

	public abstract void setForwardConsumptionDate(YDate forwardConsumptionDate);

	public abstract YDate getForwardConsumptionDate();

	public abstract void setShipNode(YFS_Ship_Node shipNode);

	public abstract YFS_Ship_Node getShipNode();

	public abstract void setTestRun(boolean testRun);

	public abstract boolean isTestRun();

/**
 * Matched supplies go in and out as a raw List, so the compiler does not check the type of the
 * elements.
 */
public abstract void setColMatchedSupply(List colMatchedSupply);

	public abstract List getColMatchedSupply();

	public abstract void YFSInventory_Demand_Extended();

	public abstract YFCDataBuf getAttributeList();

	// Returns demand qty yet to match.

	public abstract double getRemainingQty();

	public abstract double getShortageQty();

    public abstract boolean PromisedDemand(YFSContext YFSContext);

    public abstract boolean Allocated(YFSContext YFSContext);

    public abstract void resetAllocated();

    public abstract boolean hardDemand();

    /**
     * Reading and getting the demand type definition both take a forceReload flag. The two
     * setDemandTypeDefn overloads let a caller supply a definition directly, either as a single
     * type or as a list.
     */
    public abstract void readDemandTypeDefn(YFSContext YFSContext,
                                                     boolean forceReload);

    public abstract YFS_Inventory_Demand_Type getDemandTypeDefn(
        YFSContext YFSContext,
        boolean forceReload);

    public abstract void setDemandTypeDefn(
        List colDemandTypeDefn);

    public abstract void setDemandTypeDefn(
        YFS_Inventory_Demand_Type demandTypeDefn);

    public abstract int getDemandPriority(YFSContext YFSContext);

	public abstract String getDistributionRuleId();

	public abstract void setDistributionRuleId(String distributionRuleId);

	/**
	 * Ship-node keys, tag filter criteria and segment details each have an add method, a getter
	 * and a boolean has method. Keys are read back as a Set, which by contract holds no
	 * duplicates.
	 */
	public abstract void addShipNodeKeys(Collection colShipNodeKeys);

	public abstract Set getShipNodeKeys();

	public abstract boolean hasShipNodeList();

	public abstract void addTagFilterCriteria(List colCriteria);

	public abstract List getTagFilterCriteria();

	public abstract boolean hasTagFilterCriteria();

	public abstract void addSegmentToMap(Map mapMessageDetails);

	public abstract Map getSegmentMap();

	public abstract boolean hasSegmentMap();


    public abstract boolean isConsiderAllSegments();

    public abstract void setConsiderAllSegments(boolean considerAllSegments);

    public abstract boolean isCommunicatedDemand(YFSContext YFSContext);

    public abstract boolean canOnlyAllocateAgainstOnhandSupply();

    public abstract void setCanOnlyAllocateAgainstOnhandSupply(boolean canOnlyAllocateAgainstOnhandSupply);


	public abstract void setInvItem(YFS_Inventory_Item invItem);

	public abstract YFS_Inventory_Item getInvItem();

	public abstract YDate getProductAvailabilityDate();

	public abstract OMPIBADemand getIBADemand();

	public abstract void setIBADemand(OMPIBADemand ibaDemand);

    public abstract YFS_Inventory_Reservation getInventoryReservation();

    public abstract void setInventoryReservation( YFS_Inventory_Reservation inventoryReservation);

    /**
     * The demand group is held as an int, separately from the priority that getDemandPriority
     * works out with a context.
     */
    public abstract int getDemandGroup();

    public abstract void setDemandGroup(int demandGroup);

    public abstract boolean isInvResPoolConsmptnRequired();

    public abstract void setInvResPoolConsmptnRequired(boolean invResPoolCnsmptnRequired);

    public abstract Set getDemandDtlsOrderLineKeySet();

    public abstract void addToDemandDtlsOrderLineKeySet(String orderLineKey);

    /**
     * Looks up the allocated quantity for one organisation, identified by its key string.
     */
    public abstract double getDemandQtyAllocatedToCallerOrg( String organizationKey);

	/**
	 * Takes flags for demand and supply reload on top of the demand to compare against, so it is
	 * an overload and not Comparable's compareTo.
	 */
	public abstract int compareTo(YFS_Inventory_Demand demand, boolean isDemand, boolean supReloadReqd);
	/**
	 * Returns a String, unlike Object.hashCode, which returns an int.
	 */
	public abstract String getUniqueHashCode();

}
