/*
 * Models one candidate supply assignment for a promise line inside a solver problem. It holds
 * solver variables for the ship, final ship and delivery timestamps, the quantity to pick from the
 * node, and the shipment the line rides on. getKey builds a cached key from the node, the
 * receiving node, the organization and the first ship date. Shipment keys and output keys build on
 * that key. Supporting choices widen this choice's quantity range and feed its landed cost.
 * getTotalEffectiveCost sums unit, handling, multi-hop, transfer, priority and supporting costs,
 * recursing into summary-line children and supporting choices. The class also writes the choice as
 * XML and computes an hours-of-supply cost.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvDoubleVariable;
import com.pelmevel.ycp.solver.YCPSlvObject;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvString;
import com.pelmevel.ycp.solver.YCPSlvTimestampVar;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.ArrayList;
import com.pelmevel.ycp.solver.YCPSlvDouble;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Field initializers below run after the super constructor returns, so the solver variables they
 * create through getProblem() see a problem that is already set.
 */
public class YFSPromiseProdLineChoice extends YFSPromiseLineChoice {
	/**
	 * Last segment of the key built by getKey, which calls toString on it. It must be set before
	 * the first getKey call whenever a node or organization is present.
	 */
	private YDate _oFirstShipDate;

	public YFSPromiseProdLineChoice(YCPSlvProblem problem) {
		super(problem);
	}

	private YDate productAvailabilityDate = null;
	private YDate lastAvailabilityDate = null;
	private YCPSlvTimestampVar deliveryTS = new YCPSlvTimestampVar(getProblem());
	private YCPSlvTimestampVar finalShipTS = new YCPSlvTimestampVar(getProblem());
	private YCPSlvTimestampVar shipTS = new YCPSlvTimestampVar(getProblem());
	private YCPSlvDoubleVariable invQtyVar = new YCPSlvDoubleVariable(getProblem());
	private YCPSlvObject oShipment = new YCPSlvObject(getProblem());
	/**
	 * Holds "Y" or "N" through setAvailableOnhand. isAvailableOnhand treats any value other than
	 * "N", including an unset one, as available.
	 */
	private YCPSlvString availableOnhand = new YCPSlvString(getProblem());// indicates whether onhand choices were
																			// available to tighten the DTS/STSch in
																			// reachability logic
	private YCPSlvString availableTransferOnhand = new YCPSlvString(getProblem());// indicates whether transfer onhand
																					// choices were available to
																					// tighten the DTS/STSch in
																					// reachability logic

	private Set supportingChoices = null;
	private Collection componentChoices = null;
	private String supportedLineChoiceKey = null;
	private YCPAddressData addressData = null;
	private double maxNodeQty = 0;// refers to the maximum possible quantity of the item that this node/branch has in
									// its supply.
	private YFSPromiseItemNode itemNode = null;// refers the item node that this choice was commited on.
	private double unitCost = 0;

	private boolean availableFromUnplannedInventory = false;// indicates whether this choice's onhand qty is unplanned
															// or planned..

	private double _dQtyFromUnplannedInventory = 0;

	/**
	 * Changed only by addOnhandQty, which adds to it. Nothing in this class resets it.
	 */
	private double _dOnhandQty = 0;

	private YFSPromiseInvConsumption oInventoryConsumption = null;

	private boolean isRejected = false;// rejected by DTS/STSch check in reachability

	/**
	 * 
	 * getKey: Returns the key of the choice NodeKey:first shipdate
	 * 
	 */
	public String getKey() {
		// The key is built once and stored with super.setKey. Later calls return the stored value
		// even if the node, organization or first ship date change afterwards.
		String sKey = super.getKey();
		if (sKey != null)
			return sKey;
		if (YFCUtils.isVoid(getNodeKey()) && YFCUtils.isVoid(getOrganization_Code())) {
			// With neither node nor organization, the key is the empty string. It is still passed
			// to super.setKey and so stays the stored value.
			sKey = "";
		} else {
			if (!YFCUtils.isVoid(getNodeKey())) {
				sKey = getNodeKey().trim() + "::";
			} else {
				sKey = "::";
			}
			if (!YFCCommon.isVoid(getPromiseLine().getSupportType())
					&& YFCCommon.equals(getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
				// trim() is called on the receiving node, so a replenishment line must carry one.
				// Example: node "N1", receiving "R1" gives "N1::R1::" before the remaining
				// segments.
				sKey += getPromiseLine().getReceiving_Node().trim() + "::"; // supporting nodes set the receiving
																			// node. countering replenishment of
																			// different receiving nodes
			}
			// The organization code enters the key only when there is no node. Otherwise an empty
			// "::" segment keeps the segment count the same. Examples: node "N1" gives
			// "N1::::<date>", and no node with organization "ORG" gives "::ORG::<date>".
			if (YFCUtils.isVoid(getNodeKey()) && !YFCUtils.isVoid(getOrganization_Code())) {
				sKey += getOrganization_Code().trim() + "::";
			} else {
				sKey += "::";
			}
			sKey += _oFirstShipDate.toString();
		}
		super.setKey(sKey);
		return sKey;
	}

	/**
	 * Returns the same cached string as getKey, so object identity and key identity coincide for
	 * this choice.
	 */
	public Object getObjectKey() {
		return getKey();
	}

	public YDate getFirstShipDate() {
		return _oFirstShipDate;
	}

	public void setFirstShipDate(YDate o) {
		_oFirstShipDate = o;
	}

	public String toString() {
		String x = "";
		x += super.toString();
		x += "\n  Date " + _oFirstShipDate + " Distance to destination : " + getDistance() + " Transit time :"
				+ getTransitTime();
		x += "\n  Ship Date Range " + getMinShipTS() + ":::" + getMaxShipTS() + " ; Delivery TS Range :"
				+ getMinDeliveryTS() + ":::" + getMaxDeliveryTS();
		// Each supporting choice prints itself through its own toString, so nested supports appear
		// recursively inside the begin/end markers.
		Collection colSupport = getSupportingChoices();
		if (colSupport != null && colSupport.size() > 0) {
			x += "\n Supporting Assignments Begin:";
			Iterator itr = colSupport.iterator();
			while (itr.hasNext()) {
				YFSPromiseLineChoice oSupChoice = (YFSPromiseLineChoice) itr.next();
				x += oSupChoice.toString();
			}
			x += "\n Supporting Assignments End";
		}
		return x;
	}

	public double getDistance() {
		// Both distance and transit time come from the address data and fall back to 0.0 when none
		// has been set.
		if (addressData != null) {
			return addressData.getDistance();
		}
		return 0.0;
	}

	public double getTransitTime() {
		if (addressData != null) {
			return addressData.getTransitTime();
		}
		return 0.0;
	}

	public YDate getProductAvailabilityDate() {
		return productAvailabilityDate;
	}

	public void setProductAvailabilityDate(YDate date) {
		// The date only moves later. It is stored when unset or when the current value is lt the
		// new one, and the change event carrying the old value fires before the field is written.
		if (productAvailabilityDate == null || productAvailabilityDate.lt(date, true)) {
			firePropertyChangeEvent("ProductAvailabilityDate", productAvailabilityDate, date);
			this.productAvailabilityDate = date;
		}
	}

	/**
	 * Writes the fields directly, without the ordering checks or events of the setters, so a date
	 * can move in either direction here. Other property names go to the superclass.
	 */
	public void resetProperty(String sPropertyName, Object Value) {
		if (YFCUtils.equals(sPropertyName, "ProductAvailabilityDate")) {
			productAvailabilityDate = (YDate) Value;
		} else if (YFCUtils.equals(sPropertyName, "LastAvailabilityDate")) {
			lastAvailabilityDate = (YDate) Value;
		} else
			super.resetProperty(sPropertyName, Value);

	}

	/**
	 * getSupportingChoices : Returns the collection of all suport lines
	 * 
	 * 
	 */
	public Collection getSupportingChoices() {
		return supportingChoices;
	}

	/**
	 * addToSupportingChoices : adds the given choice to the list of supporting
	 * choices
	 * 
	 */
	public void addToSupportingChoices(YFSPromiseLineChoice o) {
		// The set is created on first use. Being a HashSet, adding an equal choice again leaves a
		// single entry.
		if (supportingChoices == null) {
			supportingChoices = new HashSet();
		}
		supportingChoices.add(o);
		// Widens this choice's maximum quantity by the support's maximum, capped at the line's
		// total required quantity, and keeps the minimum. Example: own max 4, support max 5,
		// required 6 gives 9, which is capped to 6, so the range becomes [min, 6].
		double dQty = getQuantityVar().getMaxValue();
		dQty += o.getQuantityVar().getMaxValue();
		dQty = dQty > getPromiseLine().getTotalRequiredQty() ? getPromiseLine().getTotalRequiredQty() : dQty;
		double dMinQty = getQuantityVar().getMinValue();
		getQuantityVar().setInitialRange(dMinQty, dQty);
		// For a replenishment support, the transfer-onhand flag can only be cleared here, never
		// set. It goes to false when it currently reads available and the support reports no
		// onhand. The cast requires replenishment supports to be of this class.
		if (YFCCommon.equals(o.getPromiseLine().getSupportType(),
				YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
			if (isAvailableTransferOnhand() && ((YFSPromiseProdLineChoice) o).isAvailableOnhand() == false)
				setAvailableTransferOnhand(false);
		}

	}

	/**
	 * 
	 * getInvQtyVar: Returns the qty that needs to be picked up from the node
	 * 
	 */
	public YCPSlvDoubleVariable getInvQtyVar() {
		// The field is initialized at construction, so this branch creates a fresh variable only
		// after setInvQtyVar(null). The same lazy pattern guards the delivery, ship and final ship
		// timestamp getters.
		if (invQtyVar == null) {
			invQtyVar = new YCPSlvDoubleVariable(getProblem());
		}
		return invQtyVar;
	}

	/**
	 * 
	 * setInvQtyVar: set the qty that needs to be picked up from the node
	 * 
	 */
	public void setInvQtyVar(YCPSlvDoubleVariable variable) {
		invQtyVar = variable;
	}

	/*
	 * ============================================================================
	 * getDeliveryTSVar: Returns the delivery time stamp variable
	 * ============================================================
	 * =================
	 */
	public YCPSlvTimestampVar getDeliveryTSVar() {
		if (deliveryTS == null) {
			deliveryTS = new YCPSlvTimestampVar(getProblem());
		}
		return deliveryTS;
	}

	/*
	 * ============================================================================
	 * getShipTSVar : Returns the ship timestamp variable
	 * ============================================================
	 * =================
	 */
	public YCPSlvTimestampVar getShipTSVar() {
		if (shipTS == null) {
			shipTS = new YCPSlvTimestampVar(getProblem());
		}
		return shipTS;
	}

	/*
	 * ============================================================================
	 * getFinalShipTSVar : Returns the final ship timestamp variable
	 * ======================================================
	 * ======================
	 */
	public YCPSlvTimestampVar getFinalShipTSVar() {
		if (finalShipTS == null) {
			finalShipTS = new YCPSlvTimestampVar(getProblem());
		}
		return finalShipTS;
	}

	/**
	 * 
	 * getMaxDeliveryTS: Returns the maximum delivery time stamp
	 * 
	 */
	public YTimestamp getMaxDeliveryTS() {
		return getDeliveryTSVar().getMaxValue();
	}

	/**
	 * 
	 * getMaxShipTS: Returns the maximum ship time stamp
	 * 
	 */
	public YTimestamp getMaxShipTS() {
		return getShipTSVar().getMaxValue();
	}

	/*
	 * ============================================================================
	 * getMinFinalShipTS : Returns the minimum final ship timestamp
	 * ============================================================
	 * =================
	 */
	public YTimestamp getMinFinalShipTS() {
		return finalShipTS.getMinValue();
	}

	/**
	 * 
	 * getMinDeliveryTS: Returns the minimum delivery time stamp
	 * 
	 */
	public YTimestamp getMinDeliveryTS() {
		return getDeliveryTSVar().getMinValue();
	}

	/**
	 * 
	 * getMinShipTS: Returns the minimum ship time stamp
	 * 
	 */
	public YTimestamp getMinShipTS() {
		return getShipTSVar().getMinValue();
	}

	/**
	 * 
	 * setMaxDeliveryTS: set the max delivery time stamp
	 * 
	 */
	public void setMaxDeliveryTS(YTimestamp timestamp) {
		getDeliveryTSVar().setMaxValue(timestamp);
	}

	/**
	 * 
	 * setMaxShipTS: set the max ship time stamp
	 * 
	 */
	public void setMaxShipTS(YTimestamp timestamp) {
		getShipTSVar().setMaxValue(timestamp);

	}

	/**
	 * 
	 * setMinDeliveryTS: set the min delivery time stamp
	 * 
	 */
	public void setMinDeliveryTS(YTimestamp timestamp) {
		getDeliveryTSVar().setMinValue(timestamp);
	}

	/*
	 * ============================================================================
	 * setMinFinalShipTS : Sets the minimum final ship timestamp
	 * ============================================================
	 * =================
	 */
	public void setMinFinalShipTS(YTimestamp timestamp) {
		finalShipTS.setMinValue(timestamp);
	}

	/**
	 * 
	 * setMinShipTS: set the min ship time stamp
	 * 
	 */
	public void setMinShipTS(YTimestamp timestamp) {
		getShipTSVar().setMinValue(timestamp);

	}

	/**
	 * 
	 * getAddressData: Returns the address data for the line choice
	 * 
	 */
	public YCPAddressData getAddressData() {
		return addressData;
	}

	/**
	 * 
	 * setAddressData: Sets the address data for the line choice
	 * 
	 */
	public void setAddressData(YCPAddressData data) {
		this.addressData = data;
	}

	/**
	 * 
	 * getMaxNodeQty: Returns the max qty of the item in the node
	 * 
	 */
	public double getMaxNodeQty() {
		return maxNodeQty;
	}

	/**
	 * 
	 * setMaxNodeQty: sets the max qty of the item in the node
	 * 
	 */
	public void setMaxNodeQty(double maxNodeQty) {
		this.maxNodeQty = maxNodeQty;
	}

	public YDate getLastAvailabilityDate() {
		return lastAvailabilityDate;
	}

	public void setLastAvailabilityDate(YDate date) {
		// The date only moves earlier. A later or equal date is ignored, and a change event
		// carrying the old value is fired before it is stored.
		if (lastAvailabilityDate == null || lastAvailabilityDate.gt(date, true)) {
			firePropertyChangeEvent("LastAvailabilityDate", lastAvailabilityDate, date);
			lastAvailabilityDate = date;
		}
	}

	/**
	 * 
	 * getUnitCost: Returns the unit cost of the item in the node
	 * 
	 */
	public double getUnitCost() {
		return unitCost;
	}

	/**
	 * 
	 * setUnitCost: sets the unit cost of the item in the node
	 * 
	 */
	public void setUnitCost(double unitCost) {
		this.unitCost = unitCost;
	}

	/**
	 * 
	 * getCurrentItemCost: Returns the item cost of the inventory quantity at this
	 * node. If the quantity is not fully covered by this node, the item cost of
	 * the required supporting choices is added.
	 */
	public double getCurrentItemCost() {
		// Own cost is the current inventory quantity times the item node's unit cost for that
		// quantity. It is 0 when no item node is set.
		double dCost = 0.0;
		if (getItemNode() != null) {
			dCost = getInvQtyVar().getValue()
					* getItemNode().getItemNodeUnitCost(getInvQtyVar().getValue(), true);
		}
		// Support costs are added only when the inventory quantity differs from the shipped
		// quantity, that is when this node does not cover the whole amount. Only supports marked
		// required count, each adding its own recursive getCurrentItemCost. Example: inventory 3,
		// quantity 5, unit cost 2 gives 6 plus the required supports' costs.
		if (getSupportingChoices() != null && getSupportingChoices().size() > 0
				&& !YFCDoubleUtils.equals(getInvQtyVar().getValue(), getQuantityVar().getValue())) {
			Iterator itr = getSupportingChoices().iterator();
			while (itr.hasNext()) {
				YFSPromiseProdLineChoice oSupport = (YFSPromiseProdLineChoice) itr.next();
				if (!oSupport.isRequired())
					continue;
				dCost += oSupport.getCurrentItemCost();
			}
		}
		return dCost;
	}

	public YFSPromiseShipment getPromiseShipment() {
		// The shipment lives in a solver object rather than a plain field. The cast expects
		// whatever was stored through setPromiseShipment.
		return (YFSPromiseShipment) oShipment.getValue();
	}

	public void setPromiseShipment(YFSPromiseShipment shipment) {
		oShipment.setValue(shipment);
	}

	/**
	 * 
	 * getItemNode: Returns the item node for which the assignment was commited
	 * 
	 */
	public YFSPromiseItemNode getItemNode() {
		return itemNode;
	}

	/**
	 * 
	 * setItemNode: sets the item node for which the assignment was commited
	 * 
	 */
	public void setItemNode(YFSPromiseItemNode node) {
		this.itemNode = node;
	}

	/**
	 * 
	 * getTotalEffectiveCost : landed cost based on current quantity
	 * 
	 */
	private double getTotalEffectiveCost() {
		// Returns 0 when landed cost is off, unlike the public overload, which returns -1. A
		// choice without a node returns Double.MAX_VALUE. The remaining locals are not read in
		// this method.
		YFSPromiseHeader header = getPromiseLine().getPromiseHeader();
		double dShippingQty = 0;
		double dInvQty = 0;
		double dUnitWeight = 0;
		double dCost = 0;
		double unitCost = 0;
		double handlingCost = 0;
		double transferCost = 0;
		if (!header.isLandedCostUsed()) {
			return 0;
		}
		if (YFCCommon.isVoid(getNodeKey())) {
			return Double.MAX_VALUE;
		}
		// Required choices are priced on their current values. Other choices are priced on the
		// potential maximum, with both shipping and inventory quantity set to the quantity
		// maximum.
		if (isRequired()) {// Setup the quantities for calculating the cost
			dShippingQty = getQuantityVar().getValue();
			dInvQty = getInvQtyVar().getValue();
		} else {
			dShippingQty = getQuantityVar().getMaxValue();
			dInvQty = getQuantityVar().getMaxValue();
		}

		// A summary line sums the costs of its child lines' choices that share this choice's key,
		// each scaled by the child's ratio to the parent. Example: ratio 2 and shipping quantity 3
		// price the child at 6. Every child line is expected to hold a choice under this key.
		if (getPromiseLine().isSummaryLine()) {
			YCPSlvConstraintImpl oConstr = getPromiseLine().getPromiseLineExtension().getSummaryLineConstraint();
			if (oConstr != null && oConstr.getVariables() != null && oConstr.getVariables().size() > 0) {
				Iterator itr = oConstr.getVariables().iterator();
				while (itr.hasNext()) {
					YFSPromiseProdLine oLine = (YFSPromiseProdLine) itr.next();
					YFSPromiseProdLineChoice oChildChoice = (YFSPromiseProdLineChoice) oLine
							.getChoiceForKey(this.getKey());
					dCost += oChildChoice.getTotalEffectiveCost(oLine.getRatioToParent() * dShippingQty,
							oLine.getRatioToParent() * dInvQty);
				}
				return dCost;
			} else {
				return 0;
			}
		}
		return getTotalEffectiveCost(dShippingQty, dInvQty);
	}

	/**
	 * 
	 * getTotalEffectiveCost : landed cost based on the given quantities
	 * 
	 */
	public double getTotalEffectiveCost(double dShippingQty, double dInvQty) {
		// Returns -1 when landed cost is off, and Double.MAX_VALUE for a choice without a node, so
		// unassigned choices rank as most expensive.
		YFSPromiseHeader header = getPromiseLine().getPromiseHeader();
		double dUnitWeight = 0;
		double dCost = 0;
		double unitCost = 0;
		double handlingCost = 0;
		double transferCost = 0;
		if (!header.isLandedCostUsed()) {
			return -1;
		}
		if (YFCCommon.isVoid(getNodeKey())) {
			return Double.MAX_VALUE;
		}

		// The node type of this choice's own node selects the outbound handling rates used below.
		String shipNodeNT = header.getPromiseNode(getNodeKey()).getNodeObject().getNode_Type();

		// Weight in new UOM
		if (getPromiseLine().getItemObject() != null && getPromiseShipment() != null) {
			dUnitWeight = YFSPromiseUtil.getQuantityInNewUOM(header,
					getPromiseLine().getItemObject().getUnit_Weight(),
					getPromiseLine().getItemObject().getUnit_Weight_Uom(),
					getPromiseShipment().getTotal_Weight_Uom());
		}

		// The ratio is one unit's share of the shipment weight. Required choices divide by the
		// shipment's current total, others by its maximum weight. Example: unit weight 2 over
		// total 50 gives 0.04, and each unit then takes 4% of the per-shipment cost.
		double dWeightRatio = 0;
		if (isRequired()) {
			if (getPromiseShipment() != null
					&& YFCDoubleUtils.greaterThan(getPromiseShipment().getTotal_Weight(), 0.0)) {
				dWeightRatio = (dUnitWeight / getPromiseShipment().getTotal_Weight());
			}
		} else {
			if (getPromiseShipment() != null
					&& YFCDoubleUtils.greaterThan(getPromiseShipment().getMaxWeight(), 0.0)) {
				dWeightRatio = (dUnitWeight / getPromiseShipment().getMaxWeight());
			}
		}
		// ========================Computing intermediate summary line
		// cost==============================================
		if (getPromiseLine().isSummaryLine()) {
			// Here child summary lines are skipped, and an empty or missing constraint yields -1
			// rather than the 0 of the private variant.
			YCPSlvConstraintImpl oConstr = getPromiseLine().getPromiseLineExtension().getSummaryLineConstraint();
			if (oConstr != null && oConstr.getVariables() != null && oConstr.getVariables().size() > 0) {
				Iterator itr = oConstr.getVariables().iterator();
				while (itr.hasNext()) {
					YFSPromiseProdLine oLine = (YFSPromiseProdLine) itr.next();
					if (oLine.isSummaryLine()) {
						continue;
					}
					YFSPromiseProdLineChoice oChildChoice = (YFSPromiseProdLineChoice) oLine
							.getChoiceForKey(this.getKey());

					dCost += oChildChoice.getTotalEffectiveCost(oLine.getRatioToParent() * dShippingQty,
							oLine.getRatioToParent() * dInvQty);

				}
				return dCost;
			} else {
				return -1;
			}
		}
		// ================================================================================================

		// =================UNIT COST ==============================================
		if (header.isItemCostUsed() && YFCDoubleUtils.greaterThan(getUnitCost(), 0.0)) {// Just add the unit cost to the
																						// total
			dCost = dInvQty * getUnitCost();
		}
		// Supporting lines other than replenishment only carry the unit cost
		if (!YFCCommon.isVoid(getPromiseLine().getSupportType())
				&& !YFCCommon.equals(getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
			return dCost;
		}
		// ==========OUTBOUND HANDLING/SHIPPING COST OF THE SOURCE ALLOCATION
		// STARTS==============
		if (header.isHandlingCostUsed()) {

			// Handling cost for the source node is added whether it is a transfer or not
			dCost += header.getOutboundHandlingShipmentLineCost(shipNodeNT)// per line costs
					// Per unit Shipping/handling costs of this source node
					+ dShippingQty * header.getOutboundHandlingShipmentUnitCost(shipNodeNT)
					// Per unit weight costs of the source node
					+ (dShippingQty * YFSPromiseUtil.getQuantityInNewUOM(header, dUnitWeight,
							getPromiseShipment().getTotal_Weight_Uom(),
							header.getOutboundHandlingWeightUOM(shipNodeNT))
							* header.getOutboundHandlingShipmentUnitWeightCost(shipNodeNT))
					// Per shipment cost allocated to this unit by weight
					+ (dWeightRatio * dShippingQty * (header.getOutboundHandlingShipmentCost(shipNodeNT)));
		}
		// ======================Multihop intermedaite node handling/shipping
		// cost=============
		if (header.isMultiHopAllowed() && getPromiseShipment().getAddressData().getBestPath().size() > 2) {
			double dMultiHopHandlingCost = 0;
			double dMultiHopTransportationCost = 0;
			Iterator<String> iterHops = getPromiseShipment().getAddressData().getBestPath().listIterator();
			String sReceivingNode = null;
			String sShipNode = iterHops.next();
			while (iterHops.hasNext()) {
				if (header.isHandlingCostUsed()) {
					dMultiHopHandlingCost += (header.getInboundHandlingShipmentLineCost(sShipNode)
							+ (dShippingQty * header.getInboundHandlingShipmentUnitCost(sShipNode))
							+ (dShippingQty * YFSPromiseUtil.getQuantityInNewUOM(header, dUnitWeight,
									getPromiseShipment().getTotal_Weight_Uom(),
									header.getInboundHandlingWeightUOM(sShipNode))
									* header.getInboundHandlingShipmentUnitWeightCost(sShipNode))
							+ (dShippingQty * dWeightRatio * (header.getInboundHandlingShipmentCost(sShipNode))));
				}
				sReceivingNode = (String) sShipNode;
				sShipNode = (String) iterHops.next();
				if (iterHops.hasNext()) {// only for intermediate nodes
					if (header.isHandlingCostUsed()) {
						dMultiHopHandlingCost += (header.getOutboundHandlingShipmentLineCost(sShipNode)
								+ (dShippingQty * header.getOutboundHandlingShipmentUnitCost(sShipNode))
								+ (dShippingQty * YFSPromiseUtil.getQuantityInNewUOM(header, dUnitWeight,
										getPromiseShipment().getTotal_Weight_Uom(),
										header.getOutboundHandlingWeightUOM(sShipNode))
										* header.getOutboundHandlingShipmentUnitWeightCost(sShipNode))
								+ (dShippingQty * dWeightRatio * (header.getOutboundHandlingShipmentCost(sShipNode))));
					}
				}
				YCPAddressData inBetween;
				if (header.isTransportationCostUsed()) {
					// Each leg's address data comes from a cache keyed by the two nodes. Its
					// distance is passed in "MILE" with the weight taken as unit weight times
					// shipping quantity.
					inBetween = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(header.getContext(),
							getPromiseLine(), getAddressData().getEnterpriseKey(), sShipNode, sReceivingNode);
					dMultiHopTransportationCost += YFSPromiseLandedCost.computeTransferCostInternally(
							header.getContext(), header,
							YFSTransitTimeAndDateCalculator.getDistance(header.getContext(), inBetween), "MILE",
							dUnitWeight * dShippingQty, getPromiseShipment().getTotal_Weight_Uom(), inBetween,
							getPromiseShipment(), this);

				}
			}
			dCost += dMultiHopHandlingCost + dMultiHopTransportationCost;
		}
		// ==========SHIPPING/HANDLING COST OF THE SOURCE ALLOCATION ENDS==============

		// ======== REPLENISHMENT TRANSPORTATION/INBOUND HANDLING COST STARTS=========
		if (YFCCommon.equals(getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {// need to add
																											// destination
																											// node cost
			String recNodeNT = header.getPromiseNode(getPromiseLine().getReceiving_Node()).getNodeObject()
					.getNode_Type();
			if (header.isHandlingCostUsed()) {
				dCost += header.getInboundHandlingShipmentLineCost(recNodeNT)
						+ (dShippingQty * header.getInboundHandlingShipmentUnitCost(recNodeNT))
						+ (dShippingQty * YFSPromiseUtil.getQuantityInNewUOM(header, dUnitWeight,
								getPromiseShipment().getTotal_Weight_Uom(),
								header.getInboundHandlingWeightUOM(recNodeNT))
								* header.getInboundHandlingShipmentUnitWeightCost(recNodeNT))
						// The per weight cost for the destination allocated to each unit
						+ (dShippingQty * dWeightRatio * (header.getInboundHandlingShipmentCost(recNodeNT)));
			}
			// The direct transfer cost is charged when multi-hop is off or the path is
			// direct. Otherwise the legs were already priced in the multi-hop block above.
			if (header.isTransportationCostUsed() && (!header.isMultiHopAllowed()
					|| getAddressData().getBestPath().size() <= 2)) {
				// Transfer cost between the shipping and the receiving node
				dCost += YFSPromiseLandedCost.computeTransferCostInternally(header.getContext(), header,
						getAddressData().getDistance(), "MILE", dUnitWeight * dShippingQty,
						getPromiseShipment().getTotal_Weight_Uom(), getAddressData(), getPromiseShipment(), this);
			}
		}
		// ======= REPLENISHMENT TRANSPORTATION COST/RECEIVING NODE HANDLING COST ENDS
		// ===========
		dCost += getNodePriorityCost();

		// ================== TRANSFER AND UNIT COST FOR THE SUPPORTING ALLOC LINES
		// START===========================
		// Quantity beyond what this node supplies itself has to come from the supporting choices
		double dQtyForSupport = getInvQtyVar().getMaxValue() > dInvQty ? 0 : (dInvQty - getInvQtyVar().getMaxValue());
		// The quantity beyond this node's own inventory maximum must come from supports. Example:
		// inventory max 4 and needed quantity 7 give 3, while max 8 gives 0 and skips this block.
		if (getSupportingChoices() != null && getSupportingChoices().size() > 0
				&& YFCDoubleUtils.greaterThan(dQtyForSupport, 0)) {
			double dReqCost = 0;
			double dNonReqCost = 0;
			// Required supports always add their per-unit cost. Non-required ones are taken in the
			// sorted order while quantity remains, each reducing it by its maximum. Example: 3
			// needed and supports of max 2 and 2 take both (3, then 1, then -1), and a third is
			// skipped.
			List sortedList = YFSPromiseUtil.getSortedListForSupportingChoice(this);
			Iterator itr = sortedList.iterator();
			while (itr.hasNext()) {
				YFSPromiseProdLineChoice oSupportChoice = (YFSPromiseProdLineChoice) itr.next();
				if (oSupportChoice.isRequired()) {
					dReqCost += oSupportChoice.getApproxLandedCostPerUnit();// Its allocated one
				} else if (YFCDoubleUtils.greaterThan(dQtyForSupport, 0)) {// Add the supporting nodes alone
					dNonReqCost += oSupportChoice.getApproxLandedCostPerUnit();
					dQtyForSupport -= oSupportChoice.getQuantityVar().getMaxValue();
				}
			}
			// A required choice counts only its required supports, and any other choice only the
			// non-required ones picked above.
			if (isRequired()) {
				dCost += dReqCost;
			} else {
				dCost += dNonReqCost;
			}
		}

		return dCost;
	}

	public double getNodePriorityCost() {
		// The node priority is multiplied by the header's priority cost factor converted to the
		// enterprise currency. Example: priority 2 and factor 1.5 add 3.0, independent of
		// quantity.
		return getPriority() * YFSPromiseUtil.getCostInEnterpriseCurrency(getPromiseLine().getPromiseHeader(),
				getPromiseLine().getPromiseHeader().getNodePriorityCostFactor(),
				getPromiseLine().getPromiseHeader().getNodePriorityCostFactorCurrency());
	}

	/**
	 * Divides the private total cost by the quantity used for pricing. Zero quantity returns 0
	 * instead of dividing. Example: cost 30 over 6 units gives 5.
	 */
	public double getApproxLandedCostPerUnit() {
		double dShippingQty;
		if (isRequired()) {// Setup the quantities for calculating the cost
			dShippingQty = getQuantityVar().getValue();
		} else {
			dShippingQty = getQuantityVar().getMaxValue();
		}
		if (YFCDoubleUtils.equals(dShippingQty, 0.0))
			return 0;
		return getTotalEffectiveCost() / dShippingQty;
	}

	/**
	 * 
	 * getKeyForShipment : Returns the key for the shipment on which this line needs
	 * to placed.
	 * 
	 */
	public String getKeyForShipment() {
		// Choices with equal key, line group and support type share a shipment key. String.concat
		// requires non-null arguments, so both the line group id and the support type must be set.
		return getKey().concat(getPromiseLine().getLineGroupId()).concat(getPromiseLine().getSupportType());
	}

	public boolean isAvailableFromUnplannedInventory() {
		return availableFromUnplannedInventory;
	}

	public Collection getComponentChoices() {
		return componentChoices;
	}

	public void setAvailableFromUnplannedInventory(boolean availableFromUnplannedInventory) {
		this.availableFromUnplannedInventory = availableFromUnplannedInventory;
	}

	public void setComponentChoices(Collection componentChoices) {
		this.componentChoices = componentChoices;
	}

	/**
	 * 
	 * setParent : Sets the parent for this child
	 * 
	 */
	YFSPromiseProdLineChoice oParent = null;
	/**
	 * The parent link is only stored here and read back through getParentChoice.
	 */
	public void setParent(YFSPromiseProdLineChoice assignment) {
		oParent = assignment;

	}
	
	/**
	 * 
	 * isAvailableOnhand : checks whether any other onhand form the same net was onhand available
	 * 
	 */
	public boolean isAvailableOnhand() {
			// "N" is compared ignoring case. A null or any other value reads as available.
			return !"N".equalsIgnoreCase(availableOnhand.getValue());
	}
	
	/**
	 * 
	 * getParentChoice : gets the parent for this child
	 * 
	 */
	public YFSPromiseProdLineChoice getParentChoice() {
		return oParent;

	}
	
	/**
	 * 
	 * setAvailableOnhand : Sets whether any other onhand form the same net was onhand available
	 * 
	 */
	public void setAvailableOnhand(boolean b) {
		// Writes only "Y" or "N", the values the reader tests for.
		if( b )
			 availableOnhand.setValue( "Y");
		else
			 availableOnhand.setValue( "N");

		
	}
	
	public boolean isAvailableTransferOnhand() {
		// Without supporting choices this reports false whatever the stored flag says. With
		// supports, it reads available unless "N" was stored.
		if (getSupportingChoices() != null && getSupportingChoices().size() != 0)
			return !"N".equalsIgnoreCase(availableTransferOnhand.getValue());
		else
			return false;
			
	}

	public void setAvailableTransferOnhand(boolean b) {
		if( b )
			 availableTransferOnhand.setValue( "Y");
		else
			 availableTransferOnhand.setValue( "N");
		
	}

	public double getQtyFromUnplannedInventory() {
		return _dQtyFromUnplannedInventory;
	}

	public void addQtyFromUnplannedInventory(double qtyFromUnplannedInventory) {
		// Adds to the running total rather than replacing it. Nothing in this class resets it.
		_dQtyFromUnplannedInventory += qtyFromUnplannedInventory;
	}

	public void getChoiceXML(YFCElement retVal, YFCElement template) {

		// Fills the element with the line's details before any choice-specific attribute is
		// written.
		YFCElement promiseShipmentLineElem = retVal.createChild("PromiseShipmentLine");
		getPromiseLine().getDetailsXML(promiseShipmentLineElem, template);

		// The output key extends the choice key with the item node's item, unit and product class,
		// then appends the same three values from each supporting choice's line.
		String key = this.getKey();
		if (!YFCCommon.isVoid(getItemNode())) {
			key += getItemNode().getItem_Id() + getItemNode().getUom() + getItemNode().getProduct_Class();
		}
		Set<YFSPromiseProdLineChoice> supportingChoicesTmp = (Set) this.getSupportingChoices();
		if (!YFCCommon.isVoid(supportingChoicesTmp)) {
			Iterator<YFSPromiseProdLineChoice> supportingChoicesIter = supportingChoicesTmp.iterator();
			while (supportingChoicesIter.hasNext()) {
				YFSPromiseProdLineChoice supportingChoice = supportingChoicesIter.next();
				key += supportingChoice.getPromiseLine().getItem_Id() + supportingChoice.getPromiseLine().getUom()
						+ supportingChoice.getPromiseLine().getProduct_Class();
			}
		}
		promiseShipmentLineElem.setAttribute("PromiseShipmentLineKey", key);

		// A null template means full output. Otherwise an attribute is written only when the
		// template carries it.
		if (template == null || template.hasAttribute("AvailableQuantity")) {
			promiseShipmentLineElem.setAttribute("AvailableQuantity", this.getQuantityVar().getValue());
		}

		// Without a template, both containers are always created, even when empty. Substitution
		// supports are written under Substitutions and replenishment supports under Procurements,
		// while other support types are left out.
		if (template == null) {
			YFCElement substitutionsElem = promiseShipmentLineElem.createChild("Substitutions");

			YFCElement procurementsElem = promiseShipmentLineElem.createChild("Procurements");

			Set<YFSPromiseProdLineChoice> supportingChoices = (Set) this.getSupportingChoices();
			if (!YFCCommon.isVoid(supportingChoices)) {
				Iterator<YFSPromiseProdLineChoice> supportingChoicesIter = supportingChoices.iterator();
				while (supportingChoicesIter.hasNext()) {
					YFSPromiseProdLineChoice supportingChoice = supportingChoicesIter.next();

					if (supportingChoice.getPromiseLine()
							.getSupportType() == YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) {
						getSubSupportChoiceXML(supportingChoice, substitutionsElem, null);
					}
					if (supportingChoice.getPromiseLine()
							.getSupportType() == YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) {
						getReplenSupportChoiceXML(supportingChoice, procurementsElem, null);
					}
				}
			}
		} else {
			YFCElement eSubstitutions = template.getChildElement("Substitutions");
			YFCElement eProcurements = template.getChildElement("Procurements");
			// With a template, both containers are created when either template child exists. Each
			// is filled only when its own template child is present.
			if (eSubstitutions != null || eProcurements != null) {
				YFCElement substitutionsElem = promiseShipmentLineElem.createChild("Substitutions");
				YFCElement procurementsElem = promiseShipmentLineElem.createChild("Procurements");
				Set<YFSPromiseProdLineChoice> supportingChoices = (Set) this.getSupportingChoices();
				if (!YFCCommon.isVoid(supportingChoices)) {
					Iterator<YFSPromiseProdLineChoice> supportingChoicesIter = supportingChoices.iterator();
					while (supportingChoicesIter.hasNext()) {
						YFSPromiseProdLineChoice supportingChoice = supportingChoicesIter.next();

						if( eSubstitutions != null && supportingChoice.getPromiseLine()
							.getSupportType() == YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) {
							getSubSupportChoiceXML(supportingChoice, substitutionsElem, eSubstitutions);
						}
						if( eProcurements != null && supportingChoice.getPromiseLine()
							.getSupportType() == YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) {
							getReplenSupportChoiceXML(supportingChoice, procurementsElem, eProcurements);
						}
					}
				}
				
			}
		}
	}

	private void getSubSupportChoiceXML(YFSPromiseProdLineChoice supportingChoice, YFCElement retVal,
			YFCElement template) {

		// When a template is given, it must contain a Substitution child, since templateElm is
		// read without a null check.
		YFCElement templateElm = template == null ? null : template.getChildElement("Substitution");
		YFCElement substitutionElem = retVal.createChild("Substitution");

		if (template == null || templateElm.hasAttribute("ItemID")) {
			substitutionElem.setAttribute("ItemID", supportingChoice.getPromiseLine().getItem_Id());
		}

		if (template == null || templateElm.hasAttribute("ProductClass")) {
			substitutionElem.setAttribute("ProductClass", supportingChoice.getPromiseLine().getProduct_Class());
		}

		if (template == null || templateElm.hasAttribute("UnitOfMeasure")) {
			substitutionElem.setAttribute("UnitOfMeasure", supportingChoice.getPromiseLine().getUom());
		}

		if (template == null || templateElm.hasAttribute("AvailableQuantity")) {
			substitutionElem.setAttribute("AvailableQuantity", supportingChoice.getQuantityVar().getValue());
		}
		
		// Without a template, one Procurements element is added when the substitute has supports.
		// Each replenishment sub-support adds a Procurement with its node and quantity.
		if( template == null ) {
			Set<YFSPromiseProdLineChoice> subSupportingChoices = (Set) supportingChoice.getSupportingChoices();
			if (!YFCCommon.isVoid(subSupportingChoices)) {
					YFCElement procurementsElem = substitutionElem.createChild("Procurements");
					Iterator<YFSPromiseProdLineChoice> subSupportChoicesIter = subSupportingChoices.iterator();
					while (subSupportChoicesIter.hasNext()) {
						YFSPromiseProdLineChoice subSupportingLine = subSupportChoicesIter.next();
						
						if (subSupportingLine.getPromiseLine()
								.getSupportType() == YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) {
							YFCElement procurementElem = procurementsElem.createChild("Procurement");
							procurementElem.setAttribute("ProcureFromNode", subSupportingLine.getNodeKey());
							procurementElem.setAttribute("AvailableQuantity", subSupportingLine.getQuantityVar().getValue());
						}
					}
				}
		}
		else {
			// With a template, a separate Procurements child is created for each replenishment
			// sub-support. A Procurement goes inside it only when the template asks for
			// ProcureFromNode or AvailableQuantity.
			YFCElement eProcurements = templateElm == null ? null : templateElm.getChildElement("Procurements");
			if( eProcurements != null ) {
				YFCElement eProcurement = eProcurements.getChildElement("Procurement");
				if( eProcurement != null ) {
					Set<YFSPromiseProdLineChoice> subSupportingChoices = (Set) supportingChoice.getSupportingChoices();
					if (!YFCCommon.isVoid(subSupportingChoices)) {
						Iterator<YFSPromiseProdLineChoice> subSupportChoicesIter = subSupportingChoices.iterator();
						while (subSupportChoicesIter.hasNext()) {
							YFSPromiseProdLineChoice subSupportingLine = subSupportChoicesIter.next();
							if (subSupportingLine.getPromiseLine()
									.getSupportType() == YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) {
								YFCElement procurementsElem = substitutionElem.createChild("Procurements");

								YFCElement procurementElem = null;
								if(eProcurement.hasAttribute("ProcureFromNode") || eProcurement.hasAttribute("AvailableQuantity")) {
									procurementElem = procurementsElem.createChild("Procurement");
								}
								if( procurementElem != null ) {
									if( eProcurement.hasAttribute("ProcureFromNode")) {
										procurementElem.setAttribute("ProcureFromNode", subSupportingLine.getNodeKey());
									}
									if( eProcurement.hasAttribute("AvailableQuantity")) {
										procurementElem.setAttribute("AvailableQuantity", subSupportingLine.getQuantityVar().getValue());
									}									
								}
							}
						}
					}
				} 
			}
		}
	}

	private void getReplenSupportChoiceXML(YFSPromiseProdLineChoice supportingChoice, YFCElement retVal, YFCElement template) {

		// Same template rule as for substitutions. A non-null template must contain a Procurement
		// child.
		YFCElement templateElm = (template == null) ? null : template.getChildElement("Procurement");
		
		YFCElement procurementElem = retVal.createChild("Procurement");

		if (template == null || templateElm.hasAttribute("ItemID")) {
			procurementElem.setAttribute("ItemID", supportingChoice.getPromiseLine().getItem_Id());
		}

		if (template == null || templateElm.hasAttribute("UnitOfMeasure")) {
			procurementElem.setAttribute("UnitOfMeasure", supportingChoice.getPromiseLine().getUom());
		}
		
		if (template == null || templateElm.hasAttribute("AvailableQuantity")) {
			procurementElem.setAttribute("AvailableQuantity", supportingChoice.getQuantityVar().getValue());
		}

		if (template == null || templateElm.hasAttribute("ProcureFromNode")) {
			procurementElem.setAttribute("ProcureFromNode", supportingChoice.getNodeKey());
		}
	}
	
	public void setIsRejected( boolean b ) {
		isRejected = b;
	}
	
	public boolean isRejected() {
		return isRejected;
	}

	public double getOnhandQty() {
		return _dOnhandQty;
	}

	public void addOnhandQty(double dOnhandQty) {
		_dOnhandQty += dOnhandQty;
	}

	public void setInventoryConsumption( YFSPromiseInvConsumption invConsumption ) {
		oInventoryConsumption = invConsumption;
	}
	
	public YFSPromiseInvConsumption getInventoryConsumption() {
		return oInventoryConsumption;
	}

	public List<OMPPromiseInventoryCapacityConsumption> getInvCapacityConsumption(){
		return colInvCapacityConsumption;
	}

	public void addInvCapacityConsumption(
		List<OMPPromiseInventoryCapacityConsumption> colInvCapacityConsumption){
		// The list is created on first use and then appended to.
		if (this.colInvCapacityConsumption == null){
			this.colInvCapacityConsumption = new 
							ArrayList<OMPPromiseInventoryCapacityConsumption>();
			this.colInvCapacityConsumption.addAll(colInvCapacityConsumption);
		}
		else
			this.colInvCapacityConsumption.addAll(colInvCapacityConsumption);
		
		//register all consumptions of this choice with the header
		Iterator<OMPPromiseInventoryCapacityConsumption> j 
			= this.colInvCapacityConsumption.iterator();
		// Each call registers the whole accumulated list with the header, not only the entries
		// passed in this call.
		while(j.hasNext()){
			OMPPromiseInventoryCapacityConsumption oConsumption = j.next();
			getPromiseLine().getPromiseHeader()
				.registerConsumption((OMPPromiseInventoryCapacityConsumption)oConsumption);
		}
	}

	public YDate getNodeProcessingDate()
	{
		return nodeProcessingDate;
	}

	public double getChoiceQty(){
		// Required choices report their current inventory quantity. Others report what is still
		// unassigned on the line, capped by their inventory maximum. Example: 10 required, 6
		// assigned, max 5 gives min(4, 5) = 4.
		if(isRequired()) return getInvQtyVar().getValue();
		
		double dRemainingQty = getPromiseLine().getTotalRequiredQty()
				- YFSPromiseUtil.getMaxAssignedQty(getPromiseLine());
		
		return YFCDoubleUtils.min(dRemainingQty, getInvQtyVar().getMaxValue());
	}

	public void computeHoursOfSupplyCost(){
		// Choices without a node or with no positive quantity return early. The previously stored
		// cost is then left unchanged.
		if (YFCCommon.isVoid(getNodeKey())) return;
		
		double dQty = getChoiceQty();
		if (!YFCDoubleUtils.greaterThan(dQty, 0.0d)) return;
		
		// When per-unit costs came from the user exit flag, the cost is simply that rate times the
		// quantity.
		if(isUnitCostSetFromUE()){
			hoursOfSupplyCost.setValue(getUnitHrsOfSupplyCost() * dQty);
		}
		else
		{
			YFSPromiseHeader oHeader = getPromiseLine().getPromiseHeader();
			// A non-positive factor leaves before the timer starts, so every beginTimer below is
			// matched by the endTimer at the end.
			if (YFCDoubleUtils.lessThanEqualTo(oHeader.getHoursOfSupplyCostFactor(),0.0))
			{	
				return;
			}
			cat.beginTimer("computeHoursOfSupplyCost");
			// When costs are not per unit, the quantity is forced to 1, so the cost becomes a flat
			// charge per choice.
			if (!oHeader.isCostPerUnit())
				dQty = 1.0;
			double dAvailQty = 0.0;
			if (!YFCCommon.isVoid(getItemNode()))
			{
				dAvailQty = getItemNode().getAvailableCurrentQty();
				if(isRequired()){
					// For a required choice, its own onhand consumption is added back, so the
					// quantity it already took does not lower the availability.
					// getInventoryConsumption must be set in that case.
					dAvailQty += getInventoryConsumption().getOnhandQty(); //This is to neutralize OH adj						
				}
			}
			
			if (YFCDoubleUtils.greaterThan(dAvailQty, 0.0))
			{
				double dVelocity = getItemNode().getItemNodeVelocity();
				if (YFCDoubleUtils.lessThanEqualTo(dVelocity, 0.0)){
					hoursOfSupplyCost.setValue(0.0);
				}
				else{
					// Cost is velocity over available quantity, times the converted factor and
					// quantity. Example: velocity 2, available 10, factor 5 and quantity 3 give
					// 0.2 × 5 × 3 = 3.0. A non-positive velocity sets the cost to 0.
					hoursOfSupplyCost.setValue(
							(dVelocity/dAvailQty)*
							YFSPromiseUtil.getCostInEnterpriseCurrency(oHeader, 
									oHeader.getHoursOfSupplyCostFactor(),
									oHeader.getNodePriorityCostFactorCurrency()
									) * dQty);
				}
			}
			else 
			{
				// With no current supply, the factor times quantity is divided by the fixed
				// hours-of-supply figure that landed cost reports for zero supply.
				double dHrsOfSupplyForZeroCurrentQty = YFSPromiseLandedCost.getHoursOfSupplyForZeroCurrentSupply();
				hoursOfSupplyCost.setValue((dQty * YFSPromiseUtil.getCostInEnterpriseCurrency(oHeader, 
						oHeader.getHoursOfSupplyCostFactor(),
						oHeader.getNodePriorityCostFactorCurrency()
						))/dHrsOfSupplyForZeroCurrentQty);
				
				if (cat.isDebugEnabled()){
					cat.debug("No current supply available");
					cat.debug("Hrs of supply:"+ dHrsOfSupplyForZeroCurrentQty);
				}
			}
							
			if (cat.isDebugEnabled()){
				cat.debug("HoursOfSupplyCost of " + getKey() + "=" + hoursOfSupplyCost.getValue() );
				// The consumption may be null for non-required choices, so 0.0 is logged instead.
				cat.debug("Current Qty Consumption of " + getKey() + "=" + 
						((getInventoryConsumption() != null)?(getInventoryConsumption().getOnhandQty()):(0.0))); 
			}
			
			cat.endTimer("computeHoursOfSupplyCost");
		}
	}

	public String getAuditId() {
		return sAuditId;
	}

	public void setAuditId(String sAuditId) {
		this.sAuditId = sAuditId;
	}

	/**
	 * One logger shared by every instance of this class.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseProdLineChoice.class);

	private List<OMPPromiseInventoryCapacityConsumption> colInvCapacityConsumption = null;

	private YDate nodeProcessingDate = null;

	public YTimestamp getInitialShipEndTS(){
		return initialShipEndTS;
	}

	public boolean isUnitCostSetFromUE()
	{
		return bPerUnitCostsSetFromUE;
	}

	public double getUnitHrsOfSupplyCost(){
		return dUnitHrsOfSupplyCostFromUE ;
	}

	/**
	 * Written only by computeHoursOfSupplyCost, and held in a solver double rather than a plain
	 * field.
	 */
	private YCPSlvDouble hoursOfSupplyCost = new YCPSlvDouble(getProblem());

	private String sAuditId;

	private YTimestamp initialShipEndTS = null;

	/**
	 * Selects the branch in computeHoursOfSupplyCost that uses dUnitHrsOfSupplyCostFromUE
	 * directly.
	 */
	boolean bPerUnitCostsSetFromUE = false;

	double dUnitHrsOfSupplyCostFromUE = 0.0;

	public YTimestamp getSplServiceAvailableDate(){
		return splServiceAvailabilityDate;
	}

	public void addPossibleCarrierSrvc(String sCarrierSrvcCode){
		
		// Codes go into a HashSet, so adding the same code twice keeps one entry.
		colPossibleCarrierSrvc.add(sCarrierSrvcCode);		
	}

	public boolean isPossibleCarrierSrvcChecked(){
		return bPossibleCarrierSrvcAdded;
	}

	/**
	 * This flag is only stored and read back. Adding carrier service codes does not change it.
	 */
	public void setPossibleCarrerSrvcChecked(boolean b){
		bPossibleCarrierSrvcAdded = b;
	}

	private YTimestamp splServiceAvailabilityDate = null;

	private Set colPossibleCarrierSrvc = new HashSet();

	private boolean bPossibleCarrierSrvcAdded = false;
}
