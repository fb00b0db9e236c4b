package com.pelmevel.omp.business.promising.dynamicShipDates;

import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.HashSet;

/**
 * This class associates a max shipment date with the effective window
 * during which it applies, together with the node relationships for which
 * it is valid.<br>
 * The effective window can be narrowed by the min notification times of
 * the nodes involved and of the item.
 */
public class OMPDynamicShipDate implements Comparable<OMPDynamicShipDate> {

	/**
	 * A key built from the dates of this object, used for lookups into a
	 * collection of OMPDynamicShipDate objects.
	 */
	private String sKey = null;
	
	/**
	 * The max shipment date of this object.
	 */
	private YTimestamp	maxShipmentDate;
	
	/**
	 * The date from when this shipping date is effective.
	 * This is specified in order to discriminate between various
	 * shipping dates proposed by various ship nodes on the same
	 * day but might not be specifying the same effectivity dates.
	 * This is also useful in the case that the min notification
	 * was adjusted.
	 */
	private YTimestamp	effectiveStartDate;
	
	/**
	 * The date until which this shipping date is effective.
	 * This is specified in order to discriminate between various
	 * shipping dates proposed by various ship nodes on the same
	 * day but might not be specifying the same effectivity dates.
	 * This is also useful in the case the min notification time
	 * was adjusted.
	 */
	private YTimestamp	effectiveUntilDate;
	
	/**
     * The collection of node keys (or procurement node and ship node
     * pairs) for which this date is valid.
     */
	private Collection<String> colNodeRelationshipsKeys = new HashSet<String>();

	/**
	 * The nodes whose min notification times are checked for this date.
	 */
	private Collection<String> colMinNotificationTimeNodes = new HashSet<String>();

	/**
     * The dynamic ship date for the same node that is effective before
     * this one; its nodes' min notification times are used to adjust the
     * effective start date.
     */
    private final OMPDynamicShipDate oPreviousCachedDynamicShipDate;
    
    /**
     * The cached date this object was copied from, if any.
     */
    private final OMPDynamicShipDate oCachedDynamicShipDate;

	/**
	 * The alert detail for this date.
	 */
	private YFS_Inventory_Alert_Detail oAlertDetail = null;
	
	/**
	 * The inventory that qualifies for the ship dates for this dynamic date.
	 */
	private double dInventoryQty = 0.0D;
	
	/**
	 * The inventory that is procured on this date from this node.
	 */
	private double dProcuredQty = 0.0D;
	
	/**
	 * The capacity available on this date. When it is zero no quantity
	 * is available for this date.
	 */
	private Double dAvailableCapacity = null;
	
	/**
	 * Retrieve the max shipment date of this object.
	 * 
	 * @return
	 * 		The date corresponding to the max shipment date.
	 */
	public YTimestamp getMaxShipmentDate() {
		return maxShipmentDate;
	}

	/**
	 * Retrieve the date until when this date is effective for ships from this node. 
	 * 
	 * @return
	 * 		The date corresponding to the effective until date.
	 */
	public YTimestamp getEffectiveUntilDate() {
		return effectiveUntilDate;
	}

	/**
	 * Retrieve the date from when this date is effective for ships from this node.
	 * 
	 * @return
	 * 		The date corresponding to the effective start date.
	 */
	public YTimestamp getEffectiveStartDate() {
		return effectiveStartDate;
	}
	
	/**
	 * Retrieve the key of this object.
	 * 
	 * @return
	 * 		The key for this object, or <code>null</code> if none was generated.
	 */
	public String getKey() {
		return sKey;
	}
	
	/**
	 * Add the quantity specified in the amount to the inventory in this
	 * node.
	 * 
	 * @param qty
	 * 		The quantity to be added to the inventory of this node.
	 */
	public void addInventoryQuantity(double qty) {
		dInventoryQty += qty;
	}
	
	/**
	 * Retrieve the total amount that is available in the inventory of this
	 * node and can be assigned to order lines.
	 * 
	 * @return
	 * 		The amount available in the inventory of this node.
	 */
	public double getAvailableQuantitiy() {
		/* no capacity left means nothing is available */
		if(null != dAvailableCapacity &&
				YFCDoubleUtils.equal(dAvailableCapacity, 0.0D)) {
			return 0.0;
		}
		return dInventoryQty;
	}
	
	/**
	 * This will setup the shipping dates for a OMPDynamicShipDate object.
	 *  
	 * @param shipDate
	 * 		The items' shipping date at the procurement node.
	 * @param effStartDate
	 * 		The effective start date of the shipping dates at the procurement
	 * 		node.
	 * @param effEndDate
	 * 		The effective end date of the shipping dates at the procurement
	 * 		node.
	 * @param sShipNode
	 * 		The key of the ship node that this shipping time corresponds to.
	 * @param sProcurementNode
	 * 		The key of the procurement node that this shipping time corresponds to.
	 * @param previous
	 * 		The dynamic ship date that corresponds to the same procurement node 
	 * 		and is effective before this one in time.
	 */
	public OMPDynamicShipDate(YTimestamp shipDate, YTimestamp effStartDate,
			YTimestamp effEndDate, String sShipNode, String sProcurementNode,
			OMPDynamicShipDate previous) {
		super();
		// Fresh timestamps are built here rather than keeping the caller's. The key is not made in
		// this constructor, so sKey stays null until an adjustment or a copy creates it.
		this.maxShipmentDate = YTimestamp.newTimestamp(shipDate);
		this.effectiveStartDate = YTimestamp.newTimestamp(effStartDate);
		this.effectiveUntilDate = YTimestamp.newTimestamp(effEndDate);
		// Without a procurement node the ship node alone is both the notification node and the
		// relationship key; otherwise the procurement node sets the notification time and the key
		// takes the form "procurement::ship".
		if(YFCCommon.isVoid(sProcurementNode)) {
			colMinNotificationTimeNodes.add(sShipNode);
			colNodeRelationshipsKeys.add(sShipNode);
		} else {
			colMinNotificationTimeNodes.add(sProcurementNode);
			colNodeRelationshipsKeys.add(sProcurementNode + "::" + sShipNode);
		}
		oCachedDynamicShipDate = null;
		oPreviousCachedDynamicShipDate = previous;
	}

	public OMPDynamicShipDate(OMPDynamicShipDate oCachedShipDate) {
		// The timestamps are shared with the cached date. That is safe here only because the
		// adjust methods replace the fields instead of changing the objects they point to.
		this.maxShipmentDate = oCachedShipDate.getMaxShipmentDate();
		this.effectiveUntilDate = oCachedShipDate.getEffectiveUntilDate();
		this.effectiveStartDate = oCachedShipDate.getEffectiveStartDate();
		this.colNodeRelationshipsKeys.addAll(oCachedShipDate.colNodeRelationshipsKeys);
		this.colMinNotificationTimeNodes.addAll(oCachedShipDate.colMinNotificationTimeNodes);
		this.oCachedDynamicShipDate = oCachedShipDate;
		// The previous date comes from the cached original, so a copy adjusts its start date
		// against the same predecessor.
		this.oPreviousCachedDynamicShipDate = oCachedShipDate.getCachedPreviousDynamicShipDate();
		generateKey();
	}

	private void generateKey() {
		this.sKey = OMPDynamicShipDateCalculator.getRelationshipGraphNodeKey(maxShipmentDate, effectiveStartDate, effectiveUntilDate);
	}

	/**
	 * This will adjust the effective window of this object
	 * based on the min notification time offsets.<br>
	 * 
	 * @param ctx
	 * 		The context in which we're doing this operation.
	 * @param inventoryOrganizationCode
	 * 		The inventory organiaztion code relative to which to check this constraint.
	 * @param itemNotificationTime
	 * 		The minimum number of hours we need in advance to make this shipment.
	 */
	public void adjustDatesForMinNotificationTime(YFSContext ctx, String inventoryOrganizationCode, long itemNotificationTime) {

		/* adjust the end date of the effectivity window */
		long notificationTime = Math.min(0, -Math.max(itemNotificationTime,
				getNodeNotificationTime(ctx, inventoryOrganizationCode))*3600);
		// The shift is zero or negative; with an item time of 3 and a node time of 4 the until
		// date moves back 14400 seconds. Node times are read at the old until date, so this step
		// must come after that lookup.
		adjustEffectiveUntilDate(notificationTime);

		/* adjust the start date using the previous date's nodes */
		long previousNotificationTime = Math.min(0, -Math.max(itemNotificationTime,
				getPreviousNodeNotificationTime(ctx, inventoryOrganizationCode))*3600);
		// The start date is pulled back by the previous date's node times, not this one's, so the
		// window begins earlier by the lead time needed for the dates before it. It stays
		// unchanged when there is no previous date and the item time is zero or less.
		adjustEffectiveStartDate(previousNotificationTime);

	}

	/**
	 * Retrieve the largest min notification time among this date's nodes.
	 */
	protected long getNodeNotificationTime(YFSContext ctx, String inventoryOrganizationCode) {
		long nodeNotificationTime = 0;
		// An empty node set gives 0, and only the largest time across all nodes counts. The lookup
		// is made as of the current effective until date.
		for(String node : colMinNotificationTimeNodes) {
			nodeNotificationTime = Math.max(
					nodeNotificationTime,
					YCPFactory.getCache(ctx).getShipNode(ctx, node).getMinNotificationTime(ctx, 
							inventoryOrganizationCode, null, "",
							getEffectiveUntilDate().getYDate()));
		}
		return nodeNotificationTime;
	}

	/**
	 * Retrieve the largest min notification time among the previous date's
	 * nodes, or 0 if there is no previous date.
	 */
	protected long getPreviousNodeNotificationTime(YFSContext ctx,
			String inventoryOrganizationCode) {
		long previousNodeNotificationTime = 0;
		if(oPreviousCachedDynamicShipDate != null) {
			// Each previous node's time is read as of the previous date's own until date, not this
			// one's.
			for(String prevNode : oPreviousCachedDynamicShipDate.getNodesForNotificationTimes()) {
				previousNodeNotificationTime = Math.max(
						previousNodeNotificationTime,
						YCPFactory.getCache(ctx).getShipNode(ctx, prevNode).getMinNotificationTime(ctx, 
								inventoryOrganizationCode, null, "",
								oPreviousCachedDynamicShipDate.getEffectiveUntilDate().getYDate()));
			}
		}
		return previousNodeNotificationTime;
	}

	/**
	 * This will adjust the {@link #maxShipmentDate} by the amount of time specified.
	 * 
	 * @param seconds
	 * 		The seconds to add to the max date.
	 */
	protected void adjustMaxShipmentDate(long seconds) {
		// Every change of a date must rebuild the key, or lookups by key would find the old
		// window.
		maxShipmentDate = YTimestamp.newTimestamp(maxShipmentDate, seconds);
		generateKey();
	}

	/**
	 * This will adjust the {@link #effectiveUntilDate} by the amount of time specified.
	 * 
	 * @param seconds
	 * 		The amount of time to adjust the end date by.
	 */
	private void adjustEffectiveUntilDate(long seconds) {
		effectiveUntilDate = YTimestamp.newTimestamp(effectiveUntilDate, seconds);
		generateKey();
	}

	/**
	 * This will adjust the {@link #effectiveStartDate} by the amount 
	 * of time specified.
	 * 
	 * @param seconds
	 * 		The amount of time to adjust the start date by.
	 */
	private void adjustEffectiveStartDate(long seconds) {
		// A start equal in value to the low timestamp counts as unbounded and is left alone,
		// so it never moves to a date before the lowest one.
		if(!YTimestamp.getLowTimestamp().equals(effectiveStartDate)) {
			effectiveStartDate = YTimestamp.newTimestamp(effectiveStartDate, seconds);
			generateKey();
		}
	}
	
	/**
	 * This method will verify that the objects' relationship graph is valid
	 * for a given order line. A void sFromNode is considered to be a wildcard.
	 * <br><b>Note: where both paramters are void it will always return
	 * <code>true</code>.</b><br>
	 * 
	 * @param sFromNode
	 * 		The node that is shipping the items' key.
	 * @param sToNode
	 * 		The node that will receive the items' key.
	 * @return
	 * 		<code>true</code> if the proposed shipping from node and to node can
	 * 		be handled as a valid sub set of the ones represented by this date
	 * 		instance.
	 */
	public boolean isValidForNode(String sFromNode, String sToNode) {
		// A void from-node matches keys with no procurement node. A void to-node alone still
		// builds "from::" plus the text of the null, which matches no key added by the
		// constructor.
		if (YFCCommon.isVoid(sFromNode)
				&& YFCCommon.isVoid(sToNode)) {
			return true;
		} else if(YFCCommon.isVoid(sFromNode)) {
			return this.colNodeRelationshipsKeys.contains(sToNode);
		} else {
			return this.colNodeRelationshipsKeys.contains(sFromNode+"::"+sToNode);
		}
	}


	@Override
	public boolean equals(Object obj) {
		// Equality and the hash use only the three dates. Node sets, quantities and key are
		// ignored, so dates that share a window but differ in nodes are equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OMPDynamicShipDate other = (OMPDynamicShipDate) obj;
		if (effectiveStartDate == null) {
			if (other.effectiveStartDate != null)
				return false;
		} else if (!effectiveStartDate.equals(other.effectiveStartDate))
			return false;
		if (effectiveUntilDate == null) {
			if (other.effectiveUntilDate != null)
				return false;
		} else if (!effectiveUntilDate.equals(other.effectiveUntilDate))
			return false;
		if (maxShipmentDate == null) {
			if (other.maxShipmentDate != null)
				return false;
		} else if (!maxShipmentDate.equals(other.maxShipmentDate))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((effectiveStartDate == null) ? 0 : effectiveStartDate
						.hashCode());
		result = prime
				* result
				+ ((effectiveUntilDate == null) ? 0 : effectiveUntilDate
						.hashCode());
		result = prime
				* result
				+ ((maxShipmentDate == null) ? 0 : maxShipmentDate.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OMPDynamicShipDate [cached=");
		// A null key means no copy or adjustment has happened yet; such a date is reported as
		// cached and shows its dates instead of a key.
		if(sKey == null) {
			builder.append("true");
			builder.append(",maxShipmentDate=");
			builder.append(maxShipmentDate);
			builder.append(", effectiveStartDate=");
			builder.append(effectiveStartDate);
			builder.append(", effectiveUntilDate=");
			builder.append(effectiveUntilDate);
			builder.append("]");
		} else {
			builder.append("false,Key=");
			builder.append(sKey);
			builder.append("]");
		}
		return builder.toString();
	}

	@Override
	public int compareTo(OMPDynamicShipDate o) {
		// The order is max shipment date, then start, then until, which agrees with equals. All
		// three dates must be non-null here.
		int iResult = getMaxShipmentDate().compareTo(o.getMaxShipmentDate());
		if(iResult == 0) {
			iResult = getEffectiveStartDate().compareTo(o.getEffectiveStartDate());
		}
		if(iResult == 0) {
			iResult = getEffectiveUntilDate().compareTo(o.getEffectiveUntilDate());
		}
		return iResult;
	}

	/**
	 * Retrieve the cached object this one was copied from.
	 * 
	 * @return
	 * 		The cached OMPDynamicShipDate object that corresponds to this,
	 * 		or <code>null</code>.
	 */
	public OMPDynamicShipDate getCachedDyanmicShipDate() {
		return oCachedDynamicShipDate;
	}
	
	/**
	 * Retrieve the cached dynamic shipping date that corresponds to the
	 * same node as this one, that is effective before this one begins 
	 * in time.
	 * 
	 * @return
	 * 		The cached dynamic shipping date relationship that corresponds
	 * 		to the same node as this and is effective before this shipping
	 * 		date.
	 */
	public OMPDynamicShipDate getCachedPreviousDynamicShipDate() {
		return oPreviousCachedDynamicShipDate;
	}

	/**
	 * Update the amount of inventory procured at the given time.
	 * 
	 * @param dQty
	 * 		The quantity to add to the procured quantity.
	 */
	public void addProcuredQuantity(double dQty) {
		dProcuredQty += dQty;
	}
	public Double getProcuredQuantitiy() {
		return dProcuredQty;
	}

	/**
	 * Retrieve the collection of nodes for which min notification times
	 * will be checked.
	 * 
	 * @return
	 * 		The collection of nodes for which the min notification times
	 * 		will be checked.
	 */
	public Collection<String> getNodesForNotificationTimes() {
		return colMinNotificationTimeNodes;
	}

	/**
	 * Update this shipdates infor based on the information provided in
	 * the {@link OMPDynamicShipDate} object.
	 * 
	 * @param shipDate
	 * 		The ship date object to merge the values of to this one.
	 */
	public void merge(OMPDynamicShipDate shipDate) {
		// Merging takes the union of the node sets only, so dates and quantities stay those of
		// this object.
		colMinNotificationTimeNodes.addAll(shipDate.colMinNotificationTimeNodes);
		colNodeRelationshipsKeys.addAll(shipDate.colNodeRelationshipsKeys);
	}
	
	public void setAlertDetail(YFS_Inventory_Alert_Detail dtl) {
		oAlertDetail = dtl;
	}
	
	public YFS_Inventory_Alert_Detail getAlertDetail() {
		return oAlertDetail;
	}

	/**
	 * Retrieve the flag indicating whether this date was specifically computed
	 * for notificaiton schedule generation.
	 * 
	 * @return
	 * 		<code>true</code> if this date was computed specifically for notification 
	 * 		schedule generation.
	 */
	public boolean forNotificationSchedule() {
		return false;
	}

	public void setAvailableCapacity(Double dCapacityAvailable) {
		this.dAvailableCapacity = dCapacityAvailable;
	}

}
