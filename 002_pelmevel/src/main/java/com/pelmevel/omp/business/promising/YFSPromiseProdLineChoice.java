/*
 * Models one candidate sourcing assignment for a promise line inside a solver problem: a ship node
 * or organization plus a first ship date, with solver variables for the ship, final ship and
 * delivery timestamps, the inventory quantity and the shipment. Supporting choices for
 * substitutions and procurements hang off a main choice and feed its quantity range, costs, node
 * processing date and XML output. The cost methods combine item, hours-of-supply, shipment delay,
 * handling, multi-hop, transfer, priority and capacity costs into a landed cost. Per-unit costs
 * read by readUnitCostsCarrSrvcForChoice replace the header formulas once isUnitCostSetFromUE is
 * true. computeNodeProcessingDate resolves supporting choices first, then product availability and
 * resource-pool capacity.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_NODE_COST_STRUCT;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.omp.promising.YFSPromiseSrcNodeDistance;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvDouble;
import com.pelmevel.ycp.solver.YCPSlvDoubleVariable;
import com.pelmevel.ycp.solver.YCPSlvObject;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvString;
import com.pelmevel.ycp.solver.YCPSlvTimestampVar;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCTimeZone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * A choice pertaining to a line.
 */
public class YFSPromiseProdLineChoice extends YFSPromiseLineChoice implements YFSPromiseSrcNodeDistance {

	/**
	 * Shared logger; the cost and date methods write debug lines and begin/end timers through it,
	 * so each beginTimer here is paired with an endTimer on every return path.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseProdLineChoice.class);
	/**
	 * First ship date of the choice; getKey appends its toString as the last key segment, so it
	 * must be set before the key is first built whenever a node or organization is present.
	 */
	private YDate oFirstShipDate;
	/**
	 * The solver variable fields below are created with getProblem(), which works because Java
	 * runs field initializers after this super call has stored the problem.
	 */
	public YFSPromiseProdLineChoice(YCPSlvProblem prb){
		super(prb);
	}
	/**
	 * Product availability date; setProductAvailabilityDate only ever moves it later, while
	 * resetProperty writes it directly without that check and without firing an event.
	 */
	private YDate productAvailabilityDate = null;
	/**
	 * Last availability date; its setter only ever moves it earlier, the mirror of the product
	 * availability date rule.
	 */
	private YDate lastAvailabilityDate = null;
	/**
	 * Special-service availability timestamp, kept in step with resetProperty through the property
	 * name "splServiceAvailabilityDate".
	 */
	private YTimestamp splServiceAvailabilityDate = null;
	/**
	 * Solver timestamp variable whose min and max bound the delivery window; getMinDeliveryTS and
	 * getMaxDeliveryTS read it, and the cost, XML and carrier code use its min as the expected
	 * delivery.
	 */
	private YCPSlvTimestampVar deliveryTS = new YCPSlvTimestampVar(getProblem());
	private YCPSlvTimestampVar finalShipTS = new YCPSlvTimestampVar(getProblem());
	/**
	 * Solver timestamp variable for the ship window; its min is the ship time used for node cost
	 * lookups, supplies, capacity reads and the end of the capacity date search.
	 */
	private YCPSlvTimestampVar shipTS = new YCPSlvTimestampVar(getProblem());
	/**
	 * Quantity taken from this node's own inventory, as opposed to the quantity variable, which
	 * can also include supporting choices; getCurrentItemCost and getTotalEffectiveCost compare
	 * the two to decide whether supporting choices add cost.
	 */
	private YCPSlvDoubleVariable invQtyVar = new YCPSlvDoubleVariable(getProblem());
	/**
	 * Solver object whose value is the YFSPromiseShipment this choice belongs to;
	 * getPromiseShipment casts it back.
	 */
	private YCPSlvObject oShipment = new YCPSlvObject(getProblem());
	
	/**
	 * Stored as "Y"/"N" in a solver string so the solver tracks it; isAvailableOnhand treats only
	 * an explicit "N" (any case) as false, so an unset value reads as true.
	 */
	private YCPSlvString availableOnhand = new YCPSlvString(getProblem());
	/**
	 * Same "Y"/"N" encoding for transfer onhand; addToSupportingChoices clears it when a
	 * procurement supporting choice has no onhand.
	 */
	private YCPSlvString availableTransferOnhand = new YCPSlvString(getProblem());
	/**
	 * Created on the first addToSupportingChoices call; null means no supporting choices, and most
	 * readers here test for null before iterating.
	 */
	private Set supportingChoices = null;//choices of this choice from the support lines.
	private Collection componentChoices = null; //if this choice is for a kit, this points to the choices of the
												//comp lines.
	
	private String supportedLineChoiceKey = null;
	private YCPAddressData addressData = null;
	//this is the capacity of the node at this source.
	private double maxNodeQty = 0;
	/**
	 * Item-at-node data used for unit cost, minimum possible ship date, supplies, velocity and
	 * available quantity; the date methods call it without a null test, so it must be set before
	 * computeNodeProcessingDate runs.
	 */
	private YFSPromiseItemNode itemNode = null;
	/**
	 * Per-unit inventory cost; set directly or from ItemInventoryCostPerUnit in
	 * readUnitCostsCarrSrvcForChoice, and only a positive value is charged in
	 * getTotalEffectiveCost.
	 */
	private double unitCost = 0;

	private boolean availableFromUnplannedInventory = false;
	private boolean bChoiceForReplnChild = false;	

	/**
	 * Running total added to by addQtyFromUnplannedInventory; reset() puts it back to zero.
	 */
	private double _dQtyFromUnplannedInventory = 0;
	/**
	 * Running onhand total added to by addOnhandQty; reset() puts it back to zero.
	 */
	private double _dOnhandQty = 0;
	/**
	 * Inventory consumption of this choice; computeHoursOfSupplyCost adds its onhand quantity back
	 * for required choices, so a required choice needs it set before that call.
	 */
	private YFSPromiseInvConsumption oInventoryConsumption = null;
	/**
	 * Null until the first addInvCapacityConsumption; for a required choice
	 * computePADAndCapacityAvailDate skips the capacity search when it is null and ends with no
	 * node processing date.
	 */
	private List<OMPPromiseInventoryCapacityConsumption> colInvCapacityConsumption = null;
	private boolean isRejected = false;
	/**
	 * Carrier service codes collected for this choice; being a HashSet, adding the same code twice
	 * keeps one entry.
	 */
	private Set colPossibleCarrierSrvc = new HashSet();
	private boolean bPossibleCarrierSrvcAdded = false;
	
	//Initial ship/delivery ranges, used to recalculate the ship and delivery dates when needed.
	private YTimestamp initialShipStartTS = null;
	private YTimestamp initialShipEndTS = null;
	private YTimestamp initialDeliveryStartTS = null;
	private YTimestamp initialDeliveryEndTS = null;
	private double dItemCost = 0;
	/**
	 * Result of computeNodeProcessingDate; null means no date could be found, either for lack of
	 * availability or for lack of capacity.
	 */
	private YDate nodeProcessingDate = null;
	

	/**
	 * The key is built once and cached in the superclass, so later changes to node, organization
	 * or first ship date leave an existing key unchanged. Format is node::[receiving
	 * node::]organization-or-empty::first ship date. Example: node N1 on a main line with date D
	 * gives "N1::::D"; organization O with no node gives "::O::D"; a procurement line from N1 into
	 * R gives "N1::R::::D". With neither node nor organization the key is the empty string, which
	 * is cached as well.
	 */
	public String getKey() {
		String sKey = super.getKey();
		if(sKey == null)
		{
			if (YFCUtils.isVoid(getNodeKey()) && YFCUtils.isVoid(getOrganization_Code())){
				sKey = "";
			}
			else {
				if (!YFCUtils.isVoid(getNodeKey()))
					sKey = getNodeKey().trim() + "::";
				else
					sKey = "::";
				
				if (!YFCCommon.isVoid(getPromiseLine().getSupportType()) &&
						YFCCommon.equals(getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
					{
						sKey = sKey + getPromiseLine().getReceiving_Node().trim() + "::";
					}
				
				if (YFCUtils.isVoid(getNodeKey()) && !YFCUtils.isVoid(getOrganization_Code()))
					sKey = sKey + getOrganization_Code().trim() + "::";
				else
					sKey = sKey + "::";
						
				sKey = sKey + oFirstShipDate.toString();
			}			
			super.setKey(sKey);
		}
		return sKey;
	}

	/**
	 * The object key used with eliminateKey is the same string as getKey, so eliminating a choice
	 * and matching AssignmentKey in output use one identity.
	 */
	public Object getObjectKey() {
		return getKey();
	}
	
	public YDate getFirstShipDate(){
		return oFirstShipDate;
	}
	
	public void setFirstShipDate(YDate o){
		oFirstShipDate = o;
	}
	
	public YTimestamp getSplServiceAvailableDate(){
		return splServiceAvailabilityDate;
	}
	
	public void setSplServiceAvailableDate(YTimestamp o){
		// The event carries the old value before it is overwritten; resetProperty restores this
		// field without firing another event.
		firePropertyChangeEvent("splServiceAvailabilityDate", splServiceAvailabilityDate, o);
		splServiceAvailabilityDate = o;
	}
	
	/**
	 * Multi-line debug text; each supporting choice's toString is appended in turn, so supporting
	 * choices of supporting choices appear nested inside.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		if (getPromiseLine() != null) {
			sb.append("\n  SupportType : ").append(getPromiseLine().getSupportType())
				.append(" ItemID : ").append(getPromiseLine().getItem_Id()).
				append(" UnitOfMeasure : ").append(getPromiseLine().getUom());
		 }
		sb.append("\n  Date ").append(oFirstShipDate).append(" Distance to destination : ").
		 append(getDistance()).append(" Transit time : ").append(getTransitTime());
		sb.append("\n  Ship Date Range ").append(getMinShipTS()).append(":::").append(getMaxShipTS()).
		append(" ; Delivery TS Range :").append(getMinDeliveryTS()).append(":::").append(getMaxDeliveryTS());
		
		Collection colSupport = getSupportingChoices();
		if (colSupport != null && colSupport.size() > 0){
			sb.append("\n Supporting Assignments Begin:");
			Iterator itr = colSupport.iterator();
			while (itr.hasNext()){
				YFSPromiseLineChoice oSupChoice = (YFSPromiseLineChoice) itr.next();
				sb.append(oSupChoice.toString());				
			}
			sb.append("\n Supporting Assignments End");
		}
		
		return sb.toString();
	}

	/**
	 * @return distance between the source and the destination of this choice, 0 if unknown
	 */
	public double getDistance(){
		if (addressData != null) return addressData.getDistance();
		return 0.0;
	}

	/**
	 * @return the transit time associated with the shipment for this choice, 0 if unknown
	 */
	public double getTransitTime(){
		if (addressData != null) return addressData.getTransitTime();
		return 0.0;
	}
	
	public YDate getProductAvailabilityDate() {
		return productAvailabilityDate;
	}

	/**
	 * @param date
	 */
	public void setProductAvailabilityDate(YDate date) {
		// only moves the date forward
		if(productAvailabilityDate == null || productAvailabilityDate.lt(date, true)) {
			// The event fires only when the date moves later. Example: current day 5 and new day 3
			// leaves day 5 with no event; new day 7 fires an event from day 5 to day 7.
			firePropertyChangeEvent("ProductAvailabilityDate", productAvailabilityDate, date); 
			productAvailabilityDate = date;
		}
	}

	/**
	 * Restores a property by the same names the setters pass to firePropertyChangeEvent, including
	 * the lower-case "nodeProcessingDate" and "splServiceAvailabilityDate", and bypasses the
	 * forward-only and backward-only checks of the date setters. Any other name is handed to the
	 * superclass.
	 */
	public void resetProperty(String sPropertyName, Object Value) {
		if(YFCUtils.equals(sPropertyName,"ProductAvailabilityDate")) {
			productAvailabilityDate = (YDate) Value;
		}
		else if(YFCUtils.equals(sPropertyName,"LastAvailabilityDate")) {
			lastAvailabilityDate = (YDate) Value;			
		}
		else if (YFCUtils.equals(sPropertyName, "nodeProcessingDate")){
			nodeProcessingDate = (YDate)Value;
		}
		else if (YFCUtils.equals(sPropertyName, "splServiceAvailabilityDate")){
			splServiceAvailabilityDate = (YTimestamp)Value;
		} else super.resetProperty(sPropertyName, Value);
	}

	public Collection getSupportingChoices() {
		return supportingChoices;
	}

	/**
	 * The HashSet ignores a supporting choice added twice, but the quantity range is still widened
	 * on every call.
	 */
	public void addToSupportingChoices(YFSPromiseLineChoice o) {
		if (supportingChoices == null)
			supportingChoices = new HashSet();
		supportingChoices.add(o);
		
		//Widen the quantity range by the supporting choice's max quantity,
		//capped at the line's total required quantity.
		double dQty = getQuantityVar().getMaxValue();
		dQty += o.getQuantityVar().getMaxValue();
		// Worked example: current max 4, supporting max 5, line requires 6 gives 9, capped to 6,
		// so the range becomes [current min, 6].
		dQty = (dQty > getPromiseLine().getTotalRequiredQty())?getPromiseLine().getTotalRequiredQty():dQty;
		double dMinQty = getQuantityVar().getMinValue();
		getQuantityVar().setInitialRange(dMinQty, dQty);
		
		if (YFCCommon.equals(o.getPromiseLine().getSupportType(),
				YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)){
			// This method only ever clears the transfer-onhand flag; one procurement supporting
			// choice without onhand is enough to turn it to "N".
			if (isAvailableTransferOnhand() && !((YFSPromiseProdLineChoice)o).isAvailableOnhand()){
				setAvailableTransferOnhand(false);
			}
		}
	}

	/**
	 * The field starts initialized, so a new variable is created here only after
	 * setInvQtyVar(null).
	 */
	public YCPSlvDoubleVariable getInvQtyVar() {
		if (invQtyVar == null)
			invQtyVar = new YCPSlvDoubleVariable(getProblem());
		return invQtyVar;
	}
	
	public void setInvQtyVar(YCPSlvDoubleVariable variable){
		invQtyVar = variable;
	}

	public YCPSlvTimestampVar getDeliveryTSVar() {
		if (deliveryTS == null)
			deliveryTS = new YCPSlvTimestampVar(getProblem());
		return deliveryTS;
	}
	
	
	public YCPSlvTimestampVar getShipTSVar() {
		if (shipTS == null)
			shipTS = new YCPSlvTimestampVar(getProblem());
		return shipTS;
	}
	
	public YCPSlvTimestampVar getFinalShipTSVar() {
		if (finalShipTS == null)
			finalShipTS = new YCPSlvTimestampVar(getProblem());
		return finalShipTS;
	}
	
	public YTimestamp getInitialDeliveryStartTS(){
		return initialDeliveryStartTS; 
	}
	
	public YTimestamp getInitialDeliveryEndTS(){
		return initialDeliveryEndTS;
	}
	
	public YTimestamp getInitialShipStartTS(){
		return initialShipStartTS;
	}
	
	public YTimestamp getInitialShipEndTS(){
		return initialShipEndTS;
	}
	
	public void setInitialDeliveryStartTS(YTimestamp ts){
		initialDeliveryStartTS = ts;
	}
	
	public void setInitialDeliveryEndTS(YTimestamp ts){
		initialDeliveryEndTS = ts;
	}
	
	public void setInitialShipStartTS(YTimestamp ts){
		initialShipStartTS = ts;
	}
	
	public void setInitialShipEndTS(YTimestamp ts){
		initialShipEndTS = ts;
	}
	

	/**
	 * These accessors delegate to the bounds of the solver timestamp variables; every reader of
	 * the ship and delivery windows in this class goes through them rather than keeping its own
	 * copy.
	 */
	public YTimestamp getMaxDeliveryTS() {
		return getDeliveryTSVar().getMaxValue();
	}

	public YTimestamp getMaxShipTS() {
		return getShipTSVar().getMaxValue();
	}
	
	public YTimestamp getMinFinalShipTS(){
		return finalShipTS.getMinValue();
	}

	public YTimestamp getMinDeliveryTS() {
		return getDeliveryTSVar().getMinValue();
	}
	
	public YTimestamp getMinShipTS() {
		return getShipTSVar().getMinValue();
	}

	public void setMaxDeliveryTS(YTimestamp timestamp) {
		getDeliveryTSVar().setMaxValue(timestamp);
	}

	public void setMaxShipTS(YTimestamp timestamp) {
		getShipTSVar().setMaxValue(timestamp);
	}

	public void setMinDeliveryTS(YTimestamp timestamp) {
		getDeliveryTSVar().setMinValue(timestamp);
	}

	public void setMinFinalShipTS(YTimestamp timestamp) {
		finalShipTS.setMinValue(timestamp);
	}


	public void setMinShipTS(YTimestamp timestamp) {
		getShipTSVar().setMinValue(timestamp);
	}

	public YCPAddressData getAddressData() {
		return addressData;
	}

	/**
	 * @param data
	 */
	public void setAddressData(YCPAddressData data) {
		addressData = data;
	}

	public double getMaxNodeQty() {
		return maxNodeQty;
	}

	/**
	 * @param maxNodeQty
	 */
	public void setMaxNodeQty(double maxNodeQty) {
		this.maxNodeQty = maxNodeQty;
	}

	public YDate getLastAvailabilityDate() {
		return lastAvailabilityDate;
	}

	/**
	 * @param date
	 */
	public void setLastAvailabilityDate(YDate date) {
		// The mirror of setProductAvailabilityDate: a new date is taken only when earlier.
		// Example: current day 9 and new day 6 fires an event and stores day 6; new day 12 is
		// ignored.
		if(lastAvailabilityDate == null || lastAvailabilityDate.gt(date,true)) {
			firePropertyChangeEvent("LastAvailabilityDate", lastAvailabilityDate, date);
			lastAvailabilityDate = date;
		}
	}

	public double getUnitCost() {
		return unitCost;
	}

	/**
	 * @param unitCost
	 */
	public void setUnitCost(double unitCost) {
		this.unitCost = unitCost;
	}

	/**
	 * @return the current inventory cost for this choice
	 */
	public double getCurrentItemCost() {
		// Item cost is the inventory variable's current value times either the per-unit cost read
		// into this choice or the item node's cost for that quantity. Supporting choices count
		// only when the inventory value differs from the quantity value, meaning part of the
		// quantity comes from support, and then only required ones, each costed recursively.
		// Example: quantity 10, own inventory 6, unit cost 2 gives 12 plus the cost of each
		// required supporting choice.
		double dCost = 0.0;
		
		if (getItemNode() != null) {
			if(isUnitCostSetFromUE())
				dCost = getInvQtyVar().getValue() * getUnitCost();
			else
				dCost = getInvQtyVar().getValue()  * getItemNode().getItemNodeUnitCost(getInvQtyVar().getValue(), true);
		}

		//cost of the required supporting choices
		if (getSupportingChoices() != null && getSupportingChoices().size() > 0
				&& !YFCDoubleUtils.equals(getInvQtyVar().getValue(), getQuantityVar().getValue())){
			Iterator itr = getSupportingChoices().iterator();
			while(itr.hasNext()){
				YFSPromiseProdLineChoice oSupport = 
							(YFSPromiseProdLineChoice)itr.next();
				
				if (!oSupport.isRequired()) continue;
				
				dCost += oSupport.getCurrentItemCost();
			}
		}
		
		return dCost;
	}

	public YFSPromiseShipment getPromiseShipment() {
		// Returns null until setPromiseShipment is called; the handling, multi-hop and transfer
		// parts of getTotalEffectiveCost call into the shipment and need it set.
		return (YFSPromiseShipment) oShipment.getValue();
	}



	/**
	 * @param shipment
	 */
	public void setPromiseShipment(YFSPromiseShipment shipment) {
		oShipment.setValue(shipment);
	}

	public YFSPromiseItemNode getItemNode() {
		return itemNode;
	}

	/**
	 * @param itemNode
	 */
	public void setItemNode(YFSPromiseItemNode itemNode) {
		this.itemNode = itemNode;
	}
	
	/**
	 * Picks the quantities to cost before delegating: a required choice uses the current quantity
	 * and inventory values, a possible one uses the quantity variable's max for both. Returns 0
	 * when landed cost is off and Double.MAX_VALUE when there is no node. A summary line has no
	 * cost of its own; each child line's choice with this same key is costed with both quantities
	 * scaled by the child's ratio to parent, e.g. ratio 2 and shipping quantity 3 costs the child
	 * at 6.
	 */
	private double getTotalEffectiveCost() {
		YFSPromiseHeader header = getPromiseLine().getPromiseHeader();
		double dShippingQty = 0, dInvQty = 0;
		double dCost = 0;
		
		if (!header.isLandedCostUsed()) return 0.0;
		
		if (YFCCommon.isVoid(getNodeKey())) return Double.MAX_VALUE;
		
		if (isRequired()){
			dShippingQty = getQuantityVar().getValue();
			dInvQty = getInvQtyVar().getValue();
		}
		else {
			dShippingQty = getQuantityVar().getMaxValue();
			dInvQty = getQuantityVar().getMaxValue();
		}
			
		
		if (getPromiseLine().isSummaryLine()){
			YCPSlvConstraintImpl oConstr = getPromiseLine().getPromiseLineExtension()
									.getSummaryLineConstraint();
			if (oConstr != null && oConstr.getVariables() != null
					&& oConstr.getVariables().size() > 0){
				Iterator itr = oConstr.getVariables().iterator();
				while (itr.hasNext()){
					YFSPromiseProdLine oLine = (YFSPromiseProdLine)itr.next();
										
					YFSPromiseProdLineChoice oChildChoice = (YFSPromiseProdLineChoice)
								oLine.getChoiceForKey(getKey());
					//Scale the quantities by the child line's ratio to the parent line
					
					dCost += oChildChoice.getTotalEffectiveCost(
									oLine.getRatioToParent() * dShippingQty, 
									oLine.getRatioToParent() * dInvQty);
				}
				return dCost;
			}
			else
				return 0.0;
		}
		
		return getTotalEffectiveCost(dShippingQty, dInvQty);
	}
	
	/**
	 * Sums landed-cost parts for the given quantities: item inventory cost, hours of supply,
	 * shipment delay for main lines, then, for main and procurement lines only, outbound handling,
	 * multi-hop handling and transport, procurement receiving handling and transfer, and finally
	 * node priority, capacity and supporting-choice costs. Returns -1 when landed cost is off,
	 * unlike the private overload which returns 0, and Double.MAX_VALUE when the choice has no
	 * node.
	 */
	public double getTotalEffectiveCost(double dShippingQty, double dInvQty){
		
		if(cat.isDebugEnabled()){
			cat.debug("TotalEffectiveCost for line "+getPromiseLine().getLineId()
			+ " and choice " + getKey() );
						
		}
		YFSPromiseHeader header = getPromiseLine().getPromiseHeader();
		double dUnitWeight = 0.0;
		double dCost = 0;
		
		if (!header.isLandedCostUsed()) return -1.0;
		
		if (YFCCommon.isVoid(getNodeKey())) return Double.MAX_VALUE;
		// Node type of the ship node, used to look up the header's outbound handling rates; it
		// requires a promise node for this choice's node key.
		String shipNodeNT = header.getPromiseNode(getNodeKey()).getNodeObject().getNode_Type();
		// Unit weight converted into the shipment's weight unit; it stays 0 without an item or
		// shipment, which makes every weight-based term below zero.
		if (getPromiseLine().getItemObject() != null && getPromiseShipment() != null)
			dUnitWeight = YFSPromiseUtil.getQuantityInNewUOM(header, 
				getPromiseLine().getItemObject().getUnit_Weight(), 
				getPromiseLine().getItemObject().getUnit_Weight_Uom(),
				getPromiseShipment().getTotal_Weight_Uom());
		
		// For a required choice this is the share of shipment weight per unit, e.g. unit weight 2
		// in a shipment of 10 gives 0.2, which prorates the per-shipment charges below. For a
		// possible choice whose shipment already has options it is 0, so those per-shipment
		// charges drop out; otherwise it stays 1.
		double dWeightRatio = 1.0;
		if (isRequired()){
			if (getPromiseShipment() != null
					&& YFCDoubleUtils.greaterThan(getPromiseShipment().getTotal_Weight(), 0))
				dWeightRatio = dUnitWeight/getPromiseShipment().getTotal_Weight(); 
		}
		else {
			if (getPromiseShipment() != null
					&& getPromiseShipment().getOptions().size() > 0)
				dWeightRatio = 0.0;
		}
		
		// Summary-line handling matches the private overload except that nested summary lines are
		// skipped and an empty constraint yields -1 instead of 0.
		if (getPromiseLine().isSummaryLine()){
			YCPSlvConstraintImpl oConstr = getPromiseLine().getPromiseLineExtension()
									.getSummaryLineConstraint();
			if (oConstr != null && oConstr.getVariables() != null
					&& oConstr.getVariables().size() > 0){
				Iterator itr = oConstr.getVariables().iterator();
				while (itr.hasNext()){
					YFSPromiseProdLine oLine = (YFSPromiseProdLine)itr.next();
					//there shouldn't be any summary lines in here - just to be defensive
					if (oLine.isSummaryLine()) continue;
					
					YFSPromiseProdLineChoice oChildChoice = (YFSPromiseProdLineChoice)
								oLine.getChoiceForKey(getKey());
					
					//Scale the quantities by the child line's ratio to the parent line
					
					dCost += oChildChoice.getTotalEffectiveCost(
									oLine.getRatioToParent() * dShippingQty, 
									oLine.getRatioToParent() * dInvQty);
				}
				return dCost;
			}
			else
				return -1.0;//don't select the choice if no leaf lines.
		}
			
		//inventory cost - inventory qty * unit cost
		if(header.isItemCostUsed()){
			// Only a positive unit cost is charged; zero or negative leaves item inventory cost
			// out entirely.
			if(YFCDoubleUtils.greaterThan(getUnitCost(),0.0)){
				double dInventoryItemCost = dInvQty * getUnitCost();
				if (cat.isDebugEnabled())
					cat.debug("InventoryItemCost="+dInventoryItemCost);
				
				dCost = dInventoryItemCost;
			}
		}
		
		
		//hours of supply cost applies only when item velocity is tracked
		if(INVFactory.getInstance().getAvailabilityManager(header.getContext(),header.getOrganizationCode())
				.isItemVelocityTracked(header.getContext(), header.getOrganizationCode()))
			dCost += getHoursOfSupplyCost(); //hours of supply cost
		
	    //Ship by date (Shipment delay cost)
		if (YFCCommon.isVoid(getPromiseLine().getSupportType()))
			dCost += getShipmentDelayCost();
		//Node handling and interim shipping costs apply only to main lines and procurement lines
		if(!YFCCommon.isVoid(getPromiseLine().getSupportType()) &&
				!YFCCommon.equals(getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
			return dCost;

		// With the enterprise node-cost map loaded for the ship-from node, handling is the node
		// cost struct's calculated cost at the min ship time, converted to enterprise currency.
		// Otherwise it is built from node-type rates: a per-line cost, a per-unit cost times
		// quantity, a per-weight cost times converted weight times quantity, and the per-shipment
		// cost prorated by shipQtyRatio. Either way the result is scaled by the header's node
		// handling cost factor.
		if(header.isHandlingCostUsed()){
			double dNodeHandlingCostFactor = header.getNodeHandlingCostFactor();
			double dOutboundShipHandlingUnitCost = 0.0;
			// Per-unit outbound handling comes from this choice when its per-unit costs were read
			// in, otherwise from the header rate for the ship node type.
			if(isUnitCostSetFromUE()){
				dOutboundShipHandlingUnitCost = getOutboundShipmentHandlingUnitCost();
			}
			else
				dOutboundShipHandlingUnitCost = header.getOutboundHandlingShipmentUnitCost(shipNodeNT);
			double dHandling = 0.0;
			
			if(header.getPromiseEnterpriseNodeCost().isEnterpriseNodeCostMapLoaded(header.getEnterpriseCode(), 
					getPromiseShipment().getShip_From_Node())){
				YFS_NODE_COST_STRUCT struct = 
						header.getPromiseEnterpriseNodeCost().getNodeCostStruct(
								header.getContext(),header.getEnterpriseCode(),
								getPromiseShipment().getShip_From_Node(), getMinShipTS());
				if(!YFCCommon.isVoid(struct)){
					dHandling = struct.calculatedCost;
					dHandling = YFSPromiseUtil.getCostInEnterpriseCurrency(header, dHandling, struct.sCostCurrency);
				}
			}else{
				// Caps the prorated share at 1 so a choice never pays more than the whole
				// per-shipment charge. Example: quantity 3 with weight ratio 0.2 gives 0.6;
				// quantity 10 gives 2.0, capped to 1.0.
				double shipQtyRatio  = ((dShippingQty*dWeightRatio)<1.0)?(dShippingQty*dWeightRatio):(1.0);
				cat.debug("shipping Quantity ratio = "+shipQtyRatio);
				dHandling = 
					header.getOutboundHandlingShipmentLineCost(shipNodeNT) 
					+ (dShippingQty * dOutboundShipHandlingUnitCost)
					+ (dShippingQty * YFSPromiseUtil.getQuantityInNewUOM(header, dUnitWeight, getPromiseShipment().getTotal_Weight_Uom(),
						header.getOutboundHandlingWeightUOM(shipNodeNT)) 
						* header.getOutboundHandlingShipmentUnitWeightCost(shipNodeNT))
					+ (header.getOutboundHandlingShipmentCost(shipNodeNT) * shipQtyRatio);
			}
			
			if(cat.isDebugEnabled()){
				cat.debug("HandlingCost="+dHandling);
			}
					
			dCost += dNodeHandlingCostFactor * dHandling;
		}
		
		//Handling and line costs of interim nodes
		if (header.isMultiHopAllowed() && getPromiseShipment().getAddressData().getBestPath().size() > 2){
			double dMultiHopHandlingCost = 0, dMultiHopTransportationCost = 0;
			double dNodeHandlingCostFactor = header.getNodeHandlingCostFactor();
			Iterator<String> iterHops = getPromiseShipment().getAddressData().getBestPath().listIterator();
			String sReceivingNode = null;
			String sShipNode = iterHops.next();
			while(iterHops.hasNext()){
				if(header.isHandlingCostUsed())	 {
					if(header.getPromiseEnterpriseNodeCost().isEnterpriseNodeCostMapLoaded(header.getEnterpriseCode(), 
							sShipNode)){
						YFS_NODE_COST_STRUCT struct = 
								header.getPromiseEnterpriseNodeCost().getNodeCostStruct(
										header.getContext(),
										header.getEnterpriseCode(),
										sShipNode,
										getMinShipTS());
						if(!YFCCommon.isVoid(struct)){
							double dNodeCost = struct.calculatedCost;
							dNodeCost = YFSPromiseUtil.getCostInEnterpriseCurrency(header, dNodeCost, struct.sCostCurrency);
							dMultiHopHandlingCost += dNodeCost;
						}
					}
					else
						dMultiHopHandlingCost += 
									header.getInboundHandlingShipmentLineCost(sShipNode)
									+ (dShippingQty * header.getInboundHandlingShipmentUnitCost(sShipNode))
									+ (dShippingQty 
										* YFSPromiseUtil.getQuantityInNewUOM(header, dUnitWeight, 
												getPromiseShipment().getTotal_Weight_Uom(),
												header.getInboundHandlingWeightUOM(sShipNode)) 
										* header.getInboundHandlingShipmentUnitWeightCost(sShipNode))
									+ (header.getInboundHandlingShipmentCost(sShipNode) * dShippingQty * dWeightRatio);
				}		
				sReceivingNode = sShipNode;
				sShipNode = iterHops.next();
				if (iterHops.hasNext() && header.isHandlingCostUsed()){
					if(header.getPromiseEnterpriseNodeCost().isEnterpriseNodeCostMapLoaded(header.getEnterpriseCode(), 
							sShipNode)){
						YFS_NODE_COST_STRUCT struct = 
								header.getPromiseEnterpriseNodeCost().getNodeCostStruct(
										header.getContext(),
										header.getEnterpriseCode(),
										sShipNode,
										getPromiseShipment().getEarliestShipDate());
						if(!YFCCommon.isVoid(struct)){
							double dNodeCost = struct.calculatedCost;
							dNodeCost = YFSPromiseUtil.getCostInEnterpriseCurrency(header, dNodeCost, struct.sCostCurrency);
							dMultiHopHandlingCost += dNodeCost;
						}
					}
					else
						dMultiHopHandlingCost += 
									header.getOutboundHandlingShipmentLineCost(sShipNode)
										+ (dShippingQty * header.getOutboundHandlingShipmentUnitCost(sShipNode))
										+ (dShippingQty 
											* YFSPromiseUtil.getQuantityInNewUOM(header, dUnitWeight, getPromiseShipment().getTotal_Weight_Uom(),
												header.getOutboundHandlingWeightUOM(sShipNode)) 
											* header.getOutboundHandlingShipmentUnitWeightCost(sShipNode))
										+ (header.getOutboundHandlingShipmentCost(sShipNode) * dShippingQty * dWeightRatio);
				}
				// Transport for each leg is costed from the cached address data between the two
				// nodes, with distance passed in miles and weight as unit weight times shipping
				// quantity.
				if(header.isTransportationCostUsed()){
					YCPAddressData inBetween = 
						YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(
													header.getContext(),
													getPromiseLine(),
													getAddressData().getEnterpriseKey(),
													sShipNode, sReceivingNode);

					dMultiHopTransportationCost += 
											YFSPromiseLandedCost.computeTransferCostInternally(
													header.getContext(),
													header,
													YFSTransitTimeAndDateCalculator.getDistance(header.getContext(), inBetween), 
													"MILE", 
													dUnitWeight * dShippingQty, 
													getPromiseShipment().getTotal_Weight_Uom(), 
													inBetween,
													getPromiseShipment(), 
													this
													);

				}
			}
			// The node handling cost factor scales only the summed hop handling; hop transport is
			// added unscaled.
			dMultiHopHandlingCost =  dNodeHandlingCostFactor * dMultiHopHandlingCost; 
			dCost += dMultiHopHandlingCost + dMultiHopTransportationCost;
		}
		
		// For a procurement line the receiving node's inbound handling is charged, from its node
		// cost struct when loaded or from the receiving node type's rates. The direct transfer
		// cost is added only when multi-hop is off and the path has at most two nodes; with
		// multi-hop on, transport comes only from the hop loop above.
		if (YFCCommon.equals(getPromiseLine().getSupportType(),
				YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)){
			String recNodeNT = header.getPromiseNode(getPromiseLine().getReceiving_Node()).getNodeObject().getNode_Type();
			
			if(header.isHandlingCostUsed()){	
				if(header.getPromiseEnterpriseNodeCost().isEnterpriseNodeCostMapLoaded(header.getEnterpriseCode(), 
						getPromiseLine().getReceiving_Node())){
					YFS_NODE_COST_STRUCT struct = 
							header.getPromiseEnterpriseNodeCost().getNodeCostStruct(
									header.getContext(),
									header.getEnterpriseCode(),
									getPromiseLine().getReceiving_Node(),
									getPromiseShipment().getEarliestShipDate());
					if(!YFCCommon.isVoid(struct)){
						double dNodeCost = struct.calculatedCost;
						dNodeCost = YFSPromiseUtil.getCostInEnterpriseCurrency(header, dNodeCost, struct.sCostCurrency);
						dCost += dNodeCost;
					}
				}				
				else	
					dCost +=	header.getInboundHandlingShipmentLineCost(recNodeNT)
							+ (dShippingQty * header.getInboundHandlingShipmentUnitCost(recNodeNT))
							+ (dShippingQty 
								* YFSPromiseUtil.getQuantityInNewUOM(header, dUnitWeight, 
										getPromiseShipment().getTotal_Weight_Uom(), 
										header.getInboundHandlingWeightUOM(recNodeNT)) 
								* header.getInboundHandlingShipmentUnitWeightCost(recNodeNT))
							+ (header.getInboundHandlingShipmentCost(recNodeNT) * dShippingQty * dWeightRatio);
			}
			

			if(header.isTransportationCostUsed() && 
					!header.isMultiHopAllowed() && 
					getAddressData().getBestPath().size() <= 2){					
				dCost += YFSPromiseLandedCost.computeTransferCostInternally(
									header.getContext(),
									header,
									getAddressData().getDistance(), 
									"MILE", 	
									dUnitWeight * dShippingQty, 
									getPromiseShipment().getTotal_Weight_Uom(), 
									getAddressData(),
									getPromiseShipment(),
									this
									);
			}
		}

		// Priority cost is the per-unit priority cost read in times the choice quantity, or, when
		// the header's priority factor is non-zero, getNodePriorityCost multiplied by quantity
		// only when costs are per unit. Example: priority 3, factor 0.5, per-unit costs and
		// quantity 4 give 1.5 times 4, i.e. 6.
		double dQty = getChoiceQty();
		// Node Cost * no. of items to be shipped
		double dPriorityCost = 0;
        if(isUnitCostSetFromUE())
        	dPriorityCost = getUnitNodePriorityCost() * dQty;
		else if (!YFCDoubleUtils.equals(getPromiseLine().getPromiseHeader().getNodePriorityCostFactor(),0.0))
		{ 
			dPriorityCost = getNodePriorityCost();
			if (getPromiseLine().getPromiseHeader().isCostPerUnit())
				dPriorityCost *= dQty;
		}
		if(cat.isDebugEnabled())
			cat.debug("PriorityCost="+dPriorityCost);
		
		dCost += dPriorityCost;
		double dCapacityCost = 0;
		// Capacity cost follows the same pattern as priority cost but applies only when capacity
		// checking is allowed for this node.
		if(getPromiseLine().getPromiseLineExtension().isCapacityCheckAllowed(getNodeKey()))
		{
        	if(isUnitCostSetFromUE())
        		dCapacityCost = getUnitNodeCapacityCost() * dQty;
			else if (!YFCDoubleUtils.equals(getPromiseLine().getPromiseHeader().getNodeCapacityCostFactor(),0.0))
			{
				dCapacityCost = getNodeCapacityCost();
				if (getPromiseLine().getPromiseHeader().isCostPerUnit())
					dCapacityCost *=dQty;
			}
		dCost += dCapacityCost;
		}
		cat.debug("CapacityCost="+dCapacityCost);
		// is any inv in this choice procured or substituted?
		// if yes, it will come here
		
		double dQtyForSupport = 
			(getInvQtyVar().getMaxValue() > dInvQty) ? 0.0 : (dInvQty - getInvQtyVar().getMaxValue()); 
		if (getSupportingChoices() != null && 
				getSupportingChoices().size() > 0&& YFCDoubleUtils.greaterThan(dQtyForSupport, 0.0)){
			
					//A required choice includes the cost of its required supporting choices; otherwise
					//supporting choices are taken in sorted order until the remaining quantity is covered.
					
					double dReqCost = 0.0, dNonReqCost = 0.0;
					// Each supporting choice adds its approximate landed cost per unit. For
					// non-required ones, taken in sorted order, each lowers the remaining quantity
					// by its max. Example: 3 remaining and choices with max 2, 2 and 2 add the
					// first two (3 to 1, then 1 to -1) and skip the third.
					List sortedList = 
						YFSPromiseUtil.getSortedListForSupportingChoice(this);
					
					for (Iterator itr = sortedList.iterator();
							itr.hasNext();){
						YFSPromiseProdLineChoice oSupportChoice = (YFSPromiseProdLineChoice)itr.next();
					
						
						if (oSupportChoice.isRequired())
							dReqCost += oSupportChoice.getApproxLandedCostPerUnit();
						else if (YFCDoubleUtils.greaterThan(dQtyForSupport, 0.0)){
							dNonReqCost += oSupportChoice.getApproxLandedCostPerUnit() ;
							dQtyForSupport -= oSupportChoice.getQuantityVar().getMaxValue();
						}
					}	
					if (isRequired()) dCost += dReqCost;
					else dCost += dNonReqCost;
		}
		
		if(cat.isDebugEnabled())
			cat.debug("TotalCost="+dCost);

		return dCost;
	}
	
	public void setItemCost(double dItemCostValue)
	{
		dItemCost = dItemCostValue;
	}
	
	public double getItemCost()
	{
		return dItemCost;
	}

	/**
	 * Priority times the header's priority cost factor converted into enterprise currency; this is
	 * a per-choice figure that callers multiply by quantity when costs are per unit.
	 */
	public double getNodePriorityCost() {
		return getPriority() * YFSPromiseUtil.getCostInEnterpriseCurrency(getPromiseLine().getPromiseHeader(), getPromiseLine().getPromiseHeader().getNodePriorityCostFactor(), getPromiseLine().getPromiseHeader().getNodePriorityCostFactorCurrency());
	}
	
	/**
	 * For each valid resource pool at this node, reads availability from now, in the pool's time
	 * zone when the header asks for node local time, up to the min ship date, then inspects the
	 * slots on the min ship date. The busiest slot sets the capacity, consumed and UOM fields that
	 * getXML reports, and the cost adds the rounded busiest percentage times the capacity cost
	 * factor. Example: capacity 200 with 50 available is 75% consumed; factor 0.1 adds 7.5. With
	 * several matching pools the cost sums all of them, while the reported fields keep the last
	 * pool's values.
	 */
	public double getNodeCapacityCost() {
		try{
			double dCost = 0.0;
			if(!getPromiseLine().getPromiseLineExtension().isCapacityCheckAllowed(getNodeKey()))
				return dCost;
			
			cat.beginTimer("getNodeCapacityCost");
			if (!YFCCommon.isVoid(getNodeKey()) && !YFCDoubleUtils.equals(getPromiseLine().getPromiseHeader().getNodeCapacityCostFactor(),0.0)
					&& getPromiseLine().getPromiseLineExtension().getValidResourcePools() != null)
			{
				for(YFSPromiseResourcePool resPool : getPromiseLine().getPromiseLineExtension().getValidResourcePools())
				{
					if(YFCCommon.equals(resPool.getNode_Key(),getNodeKey()))
					{
						//check capacity of the resource pools at the node of this choice
						YDate rpstartDate ;
						if(!getPromiseLine().getPromiseHeader().bUseNodeLocaleTimeForCapacity)
						{
							rpstartDate = getPromiseLine().getPromiseHeader().getNow().getYDate();	
						}
						else
						{
							rpstartDate = YFCTimeZone.getTimeZoneTimestamp(getPromiseLine().getPromiseHeader().getNow(), resPool.getResourcePool().getTimezone()).getYDate();
						}
						YFSPromiseEngineSrvcReads.readCapacityAvailability(getPromiseLine().getPromiseHeader().getContext(),
								getPromiseLine().getPromiseHeader(), resPool, new ArrayList(), rpstartDate, getShipTSVar().getMinValue().getYDate());			
						// Set value for capacityUtilization and other fields for reporting
						Map<String,Map<String,YFSPromiseResourcePoolAvail>> mapAvail = resPool.getResourcePoolAvailMap();
						Map<String,YFSPromiseResourcePoolAvail> mapSlotToResPoolCap = mapAvail.get(getShipTSVar().getMinValue().getYDate().toString());
						// No availability entry for the min ship date: the reported fields are
						// zeroed and this pool adds no cost.
						if(mapSlotToResPoolCap == null)
						{
							if(cat.isDebugEnabled())
							{
								cat.debug("428460: ERROR foud mapSlotToResPoolCap is null for date " + 
										getShipTSVar().getMinValue().getYDate().toString());
								cat.debug("428460: ERROR readCapacityAvailability dates passed " + 
										getPromiseLine().getPromiseHeader().getNow().getYDate().toString() +
										"::" + getShipTSVar().getMinValue().getYDate().toString());
								cat.debug("mapAvail" + mapAvail);
							}
							//Set any default values anyway
							setCapacityUtilization(0);
							setCapacity(0);
							setConsumedCapacity(0);
							setCapacityUOM(resPool.getResourcePool().getCapacity_Uom());
							continue;
						}
						double dMaxConsumedPercentage = 0;
						boolean bCapacitySet = false; // check if its been set even once
						for(YFSPromiseResourcePoolAvail oResPoolAvail : mapSlotToResPoolCap.values()) {
							//calculate percentage 
							double dCapacity = oResPoolAvail.getCapacity(resPool.getResourcePool().getCapacity_Uom());
							if(YFCDoubleUtils.greaterThan(dCapacity, 0)) {
								// Consumed is capacity minus available; when available exceeds
								// capacity, Math.max clamps the percentage to 0.
								double dConsumed = dCapacity - oResPoolAvail.getAvailableQty();
								double dPercentage  = YFCDoubleUtils.roundOff(
										Math.max(0,(dConsumed/dCapacity * 100)) // % consumed @node
										);
								
								//Use this slot if dPercentage is > dMaxConsumedPercentage,
								//or if it is equal and nothing has been set yet
								if (YFCDoubleUtils.greaterThan(dPercentage, dMaxConsumedPercentage)
										||(!bCapacitySet && 
												YFCDoubleUtils.equals(dPercentage, dMaxConsumedPercentage)) ) {
									if(YFCDoubleUtils.greaterThan(dPercentage, dMaxConsumedPercentage))
										dMaxConsumedPercentage = dPercentage;
									setCapacity(dCapacity);
									setConsumedCapacity(dConsumed);
									setCapacityUOM(resPool.getResourcePool().getCapacity_Uom());
									bCapacitySet = true;
								}
							} else {
								//No capacity: directly set 100%
								dMaxConsumedPercentage = 100;
								setCapacity(0);
								setConsumedCapacity(0);
								setCapacityUOM(resPool.getResourcePool().getCapacity_Uom());
								bCapacitySet = true;
							}
						}
						setCapacityUtilization(dMaxConsumedPercentage);
						
						dCost += YFCDoubleUtils.roundOff(
								dMaxConsumedPercentage * YFSPromiseUtil.getCostInEnterpriseCurrency(
										getPromiseLine().getPromiseHeader(), 
										getPromiseLine().getPromiseHeader().getNodeCapacityCostFactor(), 
										getPromiseLine().getPromiseHeader().getNodeCapacityCostFactorCurrency())
								);
					}
				}
			}			
			if(cat.isDebugEnabled())
				cat.debug("Calculated NodeCapacityCost "+dCost);
			return dCost;
		}
		finally{
			cat.endTimer("getNodeCapacityCost");
		}
	}
	
	/**
	 * Divides the private total effective cost by the shipping quantity, e.g. cost 30 over
	 * quantity 6 gives 5; a zero quantity returns 0 instead of dividing.
	 */
	public double getApproxLandedCostPerUnit(){
		double dShippingQty = getShippingQtyForLandedCost();
		
		if (YFCDoubleUtils.equals(dShippingQty, 0.0)) return 0;
		
		return getTotalEffectiveCost()/dShippingQty;
	}
	
	/**
	 * A required choice uses the quantity variable's current value; a possible one uses the
	 * smaller of the line's unassigned quantity and its own max. Example: line requires 10, 6
	 * already assigned, max 8 gives 4.
	 */
	private double getShippingQtyForLandedCost(){
		double dShippingQty = 0.0;
		if (isRequired()){
			dShippingQty = getQuantityVar().getValue();
		}
		else {
			double dRemainingQty = getPromiseLine().getTotalRequiredQty() 
									- YFSPromiseUtil.getMaxAssignedQty(getPromiseLine());
			dShippingQty = YFCDoubleUtils.min(dRemainingQty, getQuantityVar().getMaxValue());
		}
		return dShippingQty;
	}

	/**
	 * Adding line group and support type to the key gives main, substitution and procurement
	 * choices at the same node and date separate shipment keys.
	 */
	public String getKeyForShipment() {

		return getKey().concat(
				getPromiseLine().getLineGroupId()).concat(
						getPromiseLine().getSupportType());
	}
	
	public boolean isChoiceForReplnChild() {
		return bChoiceForReplnChild;
	}

	public void setChoiceForReplnChild(boolean b) {
		bChoiceForReplnChild = b;
	}
	
	public boolean isAvailableFromUnplannedInventory() {
		return availableFromUnplannedInventory;
	}
	
	public Collection getComponentChoices() {
		return componentChoices;
	}

	public void setAvailableFromUnplannedInventory(
			boolean availableFromUnplannedInventory) {
		this.availableFromUnplannedInventory = availableFromUnplannedInventory;
	}
	
	public void setComponentChoices(Collection componentChoices) {
		this.componentChoices = componentChoices;
	}
	
	/**
	 * Parent choice recorded through setParent and returned by getParentChoice; nothing else in
	 * this class reads it.
	 */
	YFSPromiseProdLineChoice oParent = null;
	public void setParent(YFSPromiseProdLineChoice assignment) {
		oParent = assignment;
	}
	
	public boolean isAvailableOnhand(){
		return !("N".equalsIgnoreCase(availableOnhand.getValue()));
	}
	
	public YFSPromiseProdLineChoice getParentChoice() {
		return oParent;
	}
	
	public void setAvailableOnhand(boolean b){
		if (b) availableOnhand.setValue("Y");
		else availableOnhand.setValue("N");
	}
	
	/**
	 * Without supporting choices this is always false, whatever the stored flag says.
	 */
	public boolean isAvailableTransferOnhand(){
		if (getSupportingChoices() == null || getSupportingChoices().size() == 0) return false;
		return !("N".equalsIgnoreCase(availableTransferOnhand.getValue()));
	}
	
	public void setAvailableTransferOnhand(boolean b){
		if (b) availableTransferOnhand.setValue("Y");
		else availableTransferOnhand.setValue("N");
	}
	
	public double getQtyFromUnplannedInventory() {
		return _dQtyFromUnplannedInventory;
	}
	
	public void addQtyFromUnplannedInventory(double qtyFromUnplannedInventory) {
		//summation is needed as multiple supporting lines can get bit of qty from 
		//same (effective) onhand in the main line's node
		_dQtyFromUnplannedInventory += qtyFromUnplannedInventory;
	}
	
	/**
	 * Writes a PromiseShipmentLine with the line details. Its key is the choice key followed by
	 * the item node's item, UOM and product class and then each supporting line's item, UOM and
	 * product class, so choices that differ only in supporting items get different keys. Without a
	 * template all substitutions and procurements are written; with one, NodeProcessingDate is
	 * added when asked, and both containers are created together only if the template has either.
	 */
	public void getChoiceXML(YFCElement retVal, YFCElement template){
		YFCElement promiseShipmentLineElem    = retVal               .createChild("PromiseShipmentLine");
		getPromiseLine().getDetailsXML(promiseShipmentLineElem, template);
		String key = getKey();
		if (!YFCCommon.isVoid(getItemNode())){
			key = key + getItemNode().getItem_Id() + getItemNode().getUom()
				+  getItemNode().getProduct_Class();
		}
			
		Set<YFSPromiseProdLineChoice> supportingChoicesTmp = (Set<YFSPromiseProdLineChoice>)((Set)getSupportingChoices());	
		if (!YFCCommon.isVoid(supportingChoicesTmp)){
			Iterator<YFSPromiseProdLineChoice> supportingChoicesIter = supportingChoicesTmp.iterator();
			while (supportingChoicesIter.hasNext()) {
				YFSPromiseProdLineChoice supportingChoice = supportingChoicesIter.next();
				key = key + supportingChoice.getPromiseLine().getItem_Id() 
					+ supportingChoice.getPromiseLine().getUom() 
					+ supportingChoice.getPromiseLine().getProduct_Class();
			}
		}
		promiseShipmentLineElem.setAttribute("PromiseShipmentLineKey", key);
		
		if (template == null || template.hasAttribute("AvailableQuantity")){
			promiseShipmentLineElem.setAttribute("AvailableQuantity", getQuantityVar().getValue());
		}
		if (template == null){
			YFCElement substitutionsElem         = promiseShipmentLineElem.createChild("Substitutions");
			YFCElement procurementsElem          = promiseShipmentLineElem.createChild("Procurements");
		    Set<YFSPromiseProdLineChoice> supportingChoices = (Set<YFSPromiseProdLineChoice>)((Set)getSupportingChoices());

			if (!YFCCommon.isVoid(supportingChoices)){
				Iterator<YFSPromiseProdLineChoice> supportingChoicesIter = supportingChoices.iterator();
				while (supportingChoicesIter.hasNext()) {
					YFSPromiseProdLineChoice supportingChoice = supportingChoicesIter.next();
					if (supportingChoice.getPromiseLine().getSupportType()==YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS){
						getSubSupportChoiceXML(supportingChoice, substitutionsElem, null);
					}
					if (supportingChoice.getPromiseLine().getSupportType()==YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN){
						getReplenSupportChoiceXML(supportingChoice, procurementsElem, null);
					}	
				}
			}
		}
		else
		{
			if (template.hasAttribute("NodeProcessingDate")){
				promiseShipmentLineElem.setAttribute("NodeProcessingDate", getNodeProcessingDate());
			}
			YFCElement eSubstitutions    = template.getChildElement("Substitutions");
			YFCElement eProcurements     = template.getChildElement("Procurements");
			
			if (eSubstitutions != null || eProcurements != null){
				YFCElement substitutionsElem = promiseShipmentLineElem.createChild("Substitutions");
				YFCElement procurementsElem  = promiseShipmentLineElem.createChild("Procurements");
				
				Set<YFSPromiseProdLineChoice> supportingChoices = (Set<YFSPromiseProdLineChoice>)((Set)getSupportingChoices());
				
				if (!YFCCommon.isVoid(supportingChoices)){
					Iterator<YFSPromiseProdLineChoice> supportingChoicesIter = supportingChoices.iterator();
					while (supportingChoicesIter.hasNext()) {
						YFSPromiseProdLineChoice supportingChoice = (YFSPromiseProdLineChoice)supportingChoicesIter.next();

						if (eSubstitutions!=null && supportingChoice.getPromiseLine().getSupportType()==YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS){
							getSubSupportChoiceXML(supportingChoice, substitutionsElem, eSubstitutions);
						}
						if (eProcurements!=null && supportingChoice.getPromiseLine().getSupportType()==YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN){
							getReplenSupportChoiceXML(supportingChoice, procurementsElem, eProcurements);
						}
					}
				}
			}	
		}
	}
	
	/**
	 * Writes one Substitution element, filtering attributes by the template's Substitution child.
	 * Without a template, one Procurements container holds a Procurement for each procurement
	 * choice of the substitute. With a template, a new Procurements container is created for each
	 * procurement choice, and only the attributes the template's Procurement lists are filled.
	 */
	private void getSubSupportChoiceXML(YFSPromiseProdLineChoice supportingChoice, YFCElement retVal, YFCElement template){
		YFCElement templateElm = (template==null)?null:template.getChildElement("Substitution");
		YFCElement substitutionElem = retVal.createChild("Substitution");
		if (template==null || templateElm.hasAttribute("ItemID")){
			substitutionElem.setAttribute("ItemID",supportingChoice.getPromiseLine().getItem_Id());
		}
		if (template==null || templateElm.hasAttribute("ProductClass")){
			substitutionElem.setAttribute("ProductClass",supportingChoice.getPromiseLine().getProduct_Class());
		}
		if (template==null || templateElm.hasAttribute("UnitOfMeasure")){
			substitutionElem.setAttribute("UnitOfMeasure",supportingChoice.getPromiseLine().getUom());
		}
		if (template==null || templateElm.hasAttribute("AvailableQuantity")){
			substitutionElem.setAttribute("AvailableQuantity",supportingChoice.getQuantityVar().getValue());			
		}
		if (template==null){
			Set<YFSPromiseProdLineChoice> subSupportingChoices = (Set<YFSPromiseProdLineChoice>)((Set)supportingChoice.getSupportingChoices());
			if(!YFCCommon.isVoid(subSupportingChoices)){
				YFCElement procurementsElem    =  substitutionElem.createChild("Procurements");
				Iterator<YFSPromiseProdLineChoice> subSupportChoicesIter = subSupportingChoices.iterator();
				while (subSupportChoicesIter.hasNext()){
					YFSPromiseProdLineChoice subSupportingLine = subSupportChoicesIter.next();
					if (subSupportingLine.getPromiseLine().getSupportType()==YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN){
						YFCElement procurementElem     = procurementsElem.createChild("Procurement");
						procurementElem.setAttribute("ProcureFromNode", subSupportingLine.getNodeKey());
						procurementElem.setAttribute("AvailableQuantity",  subSupportingLine.getQuantityVar().getValue());
					}
				}
			}
		}
		else
		{
			if (template.hasAttribute("NodeProcessingDate")){
				substitutionElem.setAttribute("NodeProcessingDate", supportingChoice.getNodeProcessingDate());
			}
			YFCElement eProcurements     = (templateElm==null)?null:templateElm.getChildElement("Procurements");
			if (eProcurements!=null)
				{
					YFCElement eProcurement      = eProcurements.getChildElement("Procurement");
					if (eProcurement != null)
						{
						Set<YFSPromiseProdLineChoice> subSupportingChoices = (Set<YFSPromiseProdLineChoice>)((Set)supportingChoice.getSupportingChoices());
						if(!YFCCommon.isVoid(subSupportingChoices)){
							Iterator<YFSPromiseProdLineChoice> subSupportChoicesIter = subSupportingChoices.iterator();
							while (subSupportChoicesIter.hasNext()){
								YFSPromiseProdLineChoice subSupportingLine = subSupportChoicesIter.next();
								if (subSupportingLine.getPromiseLine().getSupportType()==YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN){
									YFCElement procurementsElem =  substitutionElem.createChild("Procurements");
									YFCElement procurementElem  = null;
									if ((eProcurement.hasAttribute("ProcureFromNode")) || (eProcurement.hasAttribute("AvailableQuantity")))
									{
										procurementElem     = procurementsElem.createChild("Procurement");
									}
									if (procurementElem != null)
									{
										if (eProcurement.hasAttribute("ProcureFromNode"))
											procurementElem.setAttribute("ProcureFromNode", subSupportingLine.getNodeKey());
										if (eProcurement.hasAttribute("AvailableQuantity"))
											procurementElem.setAttribute("AvailableQuantity",  subSupportingLine.getQuantityVar().getValue());
										if (eProcurement.hasAttribute("NodeProcessingDate"))
											procurementElem.setAttribute("NodeProcessingDate",  subSupportingLine.getNodeProcessingDate());
									}
								}
							}
						}
					}	
				}
		}
	}
	
	/**
	 * Writes one Procurement element with item, UOM, quantity and source node filtered by the
	 * template's Procurement child; NodeProcessingDate is written only when the Procurements
	 * template itself carries it, never without a template.
	 */
	private void getReplenSupportChoiceXML(YFSPromiseProdLineChoice supportingChoice, YFCElement retVal, YFCElement template){
		YFCElement templateElm = (template==null)?null:template.getChildElement("Procurement");
		YFCElement procurementElem =  retVal.createChild("Procurement");
		if (template==null || templateElm.hasAttribute("ItemID")){
			procurementElem.setAttribute("ItemID",supportingChoice.getPromiseLine().getItem_Id());
		}
		if (template==null || templateElm.hasAttribute("UnitOfMeasure")){
			procurementElem.setAttribute("UnitOfMeasure",supportingChoice.getPromiseLine().getUom());
		}
		if (template==null || templateElm.hasAttribute("AvailableQuantity")){
			procurementElem.setAttribute("AvailableQuantity",supportingChoice.getQuantityVar().getValue());			
		}
		if (template==null || templateElm.hasAttribute("ProcureFromNode")){
			procurementElem.setAttribute("ProcureFromNode",supportingChoice.getNodeKey());			
		}
		if (template !=null && template.hasAttribute("NodeProcessingDate")){
			procurementElem.setAttribute("NodeProcessingDate",supportingChoice.getNodeProcessingDate());			
		}
		
	}
	
	public void setIsRejected(boolean b){
		isRejected = b;
	}
	
	public boolean isRejected(){
		return isRejected;
	}
	
	public double getOnhandQty() {
		return _dOnhandQty;
	}
	
	public void addOnhandQty(double dOnhandQty) {
		_dOnhandQty += dOnhandQty;
	}
	
	public void setInventoryConsumption(
									YFSPromiseInvConsumption invConsumption){
		oInventoryConsumption = invConsumption;
	}
	
	public List<OMPPromiseInventoryCapacityConsumption> getInvCapacityConsumption(){
		return colInvCapacityConsumption;
	}
	
	/**
	 * Registration walks the whole accumulated list, not only the entries passed in this call.
	 */
	public void addInvCapacityConsumption(
		List<OMPPromiseInventoryCapacityConsumption> colInvCapacityConsumption){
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
		while(j.hasNext()){
			OMPPromiseInventoryCapacityConsumption oConsumption = j.next();
			getPromiseLine().getPromiseHeader()
				.registerConsumption((OMPPromiseInventoryCapacityConsumption)oConsumption);
		}
	}
	
	public YFSPromiseInvConsumption getInventoryConsumption(){
		return oInventoryConsumption;
	}
	public void addPossibleCarrierSrvc(String sCarrierSrvcCode){
		
		colPossibleCarrierSrvc.add(sCarrierSrvcCode);		
	}
	public Set getPossibleCarrierSrvc() {
		return colPossibleCarrierSrvc;
	}
	
	public boolean isPossibleCarrierSrvcChecked(){
		return bPossibleCarrierSrvcAdded;
	}
	
	public void setPossibleCarrerSrvcChecked(boolean b){
		bPossibleCarrierSrvcAdded = b;
	}
	
	/**
	 * Lists the item node's supplies as of now for this line up to the min ship date. With no
	 * template, or a template containing the named child, one Supply per entry is written with
	 * first and last ship date, available and safety quantity and the tracked flag; nothing is
	 * written without an item node.
	 */
	public void setSupplyDetailsInAssignment(YFSPromiseItemNode itemNode, 
			YFSPromiseProdLine promiseProdLine,
			YFCElement element, 
			YFCElement template, 
			String name)
	{
		Collection<YFSPromiseSupply> colPromiseSupply = null;
		YFCElement suppliesElem = null;
		YFCElement supplyElem = null;
		if(itemNode != null)
		{
			colPromiseSupply = itemNode.getSuppliesXML(getPromiseLine().getPromiseHeader().getNow(), 
					promiseProdLine, getMinShipTS().getYDate());
			if(template == null || template.getChildElement(name) != null)
			{
				suppliesElem = element.createChild(name);
				Iterator<YFSPromiseSupply> iter = colPromiseSupply.iterator(); 
				while(iter.hasNext())
				{
					YFSPromiseSupply oSupply = iter.next();
					supplyElem = suppliesElem.createChild("Supply");
					if (cat.isDebugEnabled())
					{
						cat.debug("    FirstDate   " + oSupply.getFirstShipDate() +
								"     LastDate   " + oSupply.getLastShipDate() +
								"     AvailableQuantity    " + oSupply.getAvailableQty() +
								"    IsSupplyTrackable     " + oSupply.isTrackedSupply() +
								"     SafetyQty      " + oSupply.getSafetyQty());
					}
					supplyElem.setAttribute("FirstShipDate", oSupply.getFirstShipDate());
					supplyElem.setAttribute("LastShipDate", oSupply.getLastShipDate());
					supplyElem.setAttribute("AvailableQuantity", oSupply.getAvailableQty());
					supplyElem.setAttribute("Track", oSupply.isTrackedSupply());
					supplyElem.setAttribute("SafetyQuantity", oSupply.getSafetyQty());
				}
			}
		}
	}
	
	/**
	 * includeAll is true when the template is null or has no attributes. Main lines add node,
	 * carrier, delivery, distance, availability date, possible carriers and supplies; substitution
	 * lines add item identity. Every element gets AssignmentKey whatever the template says, plus
	 * Quantity from the inventory max and ShipDate from the min ship time, and procurement lines
	 * add ProcureFromNode. Costs, supporting choices and capacity fields follow.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
	{
		boolean includeAll = false;
			
		Map amap = (template == null) ? null : template.getAttributes();
		
		if (amap == null || amap.size() == 0){
			includeAll = true;
		}
		
		YFCElement element    = doc.createElement(elementName);
	
		if (YFCCommon.isVoid(getPromiseLine().getSupportType())){
			if (includeAll || template.hasAttribute("ShipNode"))
				element.setAttribute("ShipNode", getNodeKey());
			if (includeAll || template.hasAttribute("SCAC"))
				element.setAttribute("SCAC", ((YFSPromiseProdLine)getPromiseLine()).getScac());
			if (includeAll || template.hasAttribute("CarrierServiceCode"))
				element.setAttribute("CarrierServiceCode", ((YFSPromiseProdLine)getPromiseLine()).getCarrier_Service_Code());
			if (includeAll || template.hasAttribute("DeliveryDate"))
				element.setAttribute("DeliveryDate", getMinDeliveryTS());
			if (includeAll || template.hasAttribute("Distance"))
			{
				element.setAttribute("Distance", getDistance());
			}
			if (includeAll || template.hasAttribute("ProductAvailDate"))
				element.setAttribute("ProductAvailDate", getProductAvailabilityDate());
			
			if (template == null || template.getChildElement("PossibleCarriers") != null) 
				getPossibleCarrierServicesXML(element,template, "PossibleCarriers");
			if (template == null || template.getChildElement("Supplies") != null)
				setSupplyDetailsInAssignment(itemNode, (YFSPromiseProdLine)getPromiseLine(),
						element, template, "Supplies");
		}
		else if (YFCCommon.equals(getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)){
			if (includeAll || template.hasAttribute("ItemID"))
				element.setAttribute("ItemID", getPromiseLine().getItem_Id());
			if ( includeAll || template.hasAttribute("ProductClass"))
				element.setAttribute("ProductClass", getPromiseLine().getProduct_Class());
			if ( includeAll || template.hasAttribute("UOM"))
				element.setAttribute("UOM", getPromiseLine().getUom());
		}
	
		element.setAttribute("AssignmentKey", getKey());
		if (includeAll || template.hasAttribute("Quantity"))
			element.setQtyAttribute("Quantity", getInvQtyVar().getMaxValue());
		if (includeAll || template.hasAttribute("ShipDate"))
			element.setAttribute("ShipDate", getMinShipTS());
		
		if (includeAll || template.hasAttribute("ProcureFromNode"))
			if (YFCCommon.equals(getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
				element.setAttribute("ProcureFromNode", getNodeKey());
		
		if (getPromiseLine().getPromiseHeader().isLandedCostUsed()
			&& (template == null || template.getChildElement("Costs") != null))
			getCostsXML(element, template, "Costs");
		
		getSupportingChoiceXML(element, template);

		// Without landed cost the capacity fields are not refreshed here, so they hold whatever an
		// earlier call set, or null.
		if (includeAll || hasCapacityAttributes(template)) {
			// Called for updating capacityUtilization value from getNodeCapacityCost
			if (getPromiseLine().getPromiseHeader().isLandedCostUsed()) getNodeCapacityCost();
			if (includeAll || template.hasAttribute("CapacityUtilization"))
				element.setAttribute("CapacityUtilization", getCapacityUtilization());
			if (includeAll || template.hasAttribute("Capacity"))
				element.setAttribute("Capacity", getCapacity());
			if (includeAll || template.hasAttribute("CapacityUnitOfMeasure"))
				element.setAttribute("CapacityUnitOfMeasure", getCapacityUOM());
			if (includeAll || template.hasAttribute("CapacityConsumed"))
				element.setAttribute("CapacityConsumed", getConsumedCapacity());
		}
		
		if (template != null && template.hasAttribute("NodeProcessingDate")){
			element.setAttribute("NodeProcessingDate", getNodeProcessingDate());	
		}
		
		if(cat.isDebugEnabled())
			cat.debug("element output  "+element.toString());
	
		return element;
	}

	/**
	 * Only reached with a non-null template, because includeAll short-circuits first whenever the
	 * template is null.
	 */
	private boolean hasCapacityAttributes(YFCElement template) {
		return (template.hasAttribute("CapacityUtilization") 
				|| template.hasAttribute("Capacity") 
				|| template.hasAttribute("CapacityConsumed") 
				|| template.hasAttribute("CapacityUnitOfMeasure") 
				);		
	}

	/**
	 * SubstituteItems is created only for main lines and Procurements for any line that is not
	 * itself a procurement, so procurement lines never nest procurements. With no supporting
	 * choices ProcuredQty is 0; if neither container is wanted only the ProcuredQty total is
	 * written. Otherwise each supporting choice is rendered through getXML with its supplies.
	 * Example: procurement choices with max 3 and 4 give ProcuredQty 7.
	 */
	private void getSupportingChoiceXML(YFCElement retVal, YFCElement template){		
		YFCElement eSubstituteItems = null;
		YFCElement eProcurements    = null;

		if ((template == null || template.getChildElement("SubstituteItems") != null)
				&& YFCCommon.isVoid(getPromiseLine().getSupportType()))
		{
			eSubstituteItems = retVal               .getOwnerDocument().createElement("SubstituteItems");
			retVal.appendChild(eSubstituteItems);
		}
		
		if ((template == null || template.getChildElement("Procurements") != null)
				&& !YFCCommon.equals(getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
		{
			eProcurements     = retVal               .getOwnerDocument().createElement("Procurements");
			retVal.appendChild(eProcurements);
		}

		if (getSupportingChoices() == null)
		{
			if (	!YFCCommon.equals(getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
					&& (template == null || template.hasAttribute("ProcuredQty")))
				retVal.setQtyAttribute("ProcuredQty", 0.0);
			return;
		}
				
		if (eSubstituteItems == null && eProcurements == null){
			if (	!YFCCommon.equals(getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
					&& (template == null || template.hasAttribute("ProcuredQty")))
			{
				double procQty = 0.0;
			    for (YFSPromiseProdLineChoice supportingChoice : (Collection<YFSPromiseProdLineChoice>)getSupportingChoices()){
					if (YFCCommon.equals(supportingChoice.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
						procQty += supportingChoice.getQuantityVar().getMaxValue();
				}
				retVal.setQtyAttribute("ProcuredQty", procQty);
			}
			return;
		}
		
	    YFCElement templateSubstituteItems = (template != null) ? template.getChildElement("SubstituteItems", true) : null;
	    YFCElement templateSubItem = (templateSubstituteItems != null) ? templateSubstituteItems.getChildElement("SubstituteItem", true) : null;
	    YFCElement templateProcurements = (template != null) ? template.getChildElement("Procurements") : null;
	    YFCElement templateProcurement = (templateProcurements != null) ? templateProcurements.getChildElement("Procurement") : null;

	    double procQty = 0.0;
		for (YFSPromiseProdLineChoice supportingChoice : (Collection<YFSPromiseProdLineChoice>)getSupportingChoices()){
			if (YFCCommon.equals(supportingChoice.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)){
				if (!YFCCommon.isVoid(eProcurements))
				{
					YFCElement eProcurement     = supportingChoice.getXML(eProcurements.getOwnerDocument(), templateProcurement, "Procurement");
					if (template == null || template.getChildElement("Supplies") != null)
						setSupplyDetailsInAssignment(supportingChoice.itemNode, (YFSPromiseProdLine)supportingChoice.getPromiseLine(),
								eProcurement, template, "Supplies");
					eProcurements.appendChild(eProcurement);
				}
				procQty += supportingChoice.getQuantityVar().getMaxValue();
			} else if (YFCCommon.equals(supportingChoice.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)
					&& !YFCCommon.isVoid(eSubstituteItems))
			{
				YFCElement eSubstituteItem  = supportingChoice.getXML(eSubstituteItems.getOwnerDocument(), templateSubItem, "SubstituteItem");
				if (template == null || template.getChildElement("Supplies") != null)
					setSupplyDetailsInAssignment(supportingChoice.itemNode, (YFSPromiseProdLine)supportingChoice.getPromiseLine(),
							eSubstituteItem, template, "Supplies");
				eSubstituteItems.appendChild(eSubstituteItem);
			}
		}

		if (	!YFCCommon.equals(getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
				&& (template == null || template.hasAttribute("ProcuredQty")))
			retVal.setQtyAttribute("ProcuredQty", procQty);
	}
	
	/**
	 * Appends a Costs element, left empty for summary lines. Each per-unit value comes from the
	 * values read in when isUnitCostSetFromUE is true, otherwise from the total divided by the
	 * choice quantity, rounded to two places. A zero quantity leaves 0. Example: capacity cost 15
	 * over choice quantity 6 gives 2.5.
	 */
	private void getCostsXML(YFCElement element, YFCElement template, String name)
	{
		boolean includeAll = false;
		
		Map amap = (template == null) ? null : template.getAttributes();
		
		if (amap == null || amap.size() == 0){
			includeAll = true;
		}
		
		YFCElement eCosts = element.getOwnerDocument().createElement(name);
		element.appendChild(eCosts);
		
		YFCElement childTemplate = (template != null) ? template.getChildElement("Costs", true) : null;

		YFSPromiseHeader oPromiseHeader = getPromiseLine().getPromiseHeader();
		
		if (getPromiseLine().isSummaryLine()) return;
		
		if (includeAll || childTemplate.hasAttribute("Currency"))
			eCosts.setAttribute("Currency", YFSPromiseUtil.getEnterpriseCurrency(oPromiseHeader));
		
		if (oPromiseHeader.isItemCostUsed() && (includeAll || childTemplate.hasAttribute("ItemInventoryCostPerUnit")))
		{
			eCosts.setPriceAttribute("ItemInventoryCostPerUnit", getUnitCost());
		}
		double dChoiceQty= getChoiceQty();
		boolean bCapacityCostComputed = false;
		if (includeAll || (childTemplate.hasAttribute("NodeShippingCapacityCostPerUnit") &&
				getPromiseLine().getPromiseLineExtension().isCapacityCheckAllowed(getNodeKey())))
				
		{
			double dNodeShippingCapacityCostPerUnit = 0.0;
			if (isUnitCostSetFromUE())
				dNodeShippingCapacityCostPerUnit = getUnitNodeCapacityCost();
			else{
				if(!YFCDoubleUtils.equals(dChoiceQty,0))			
				{
					dNodeShippingCapacityCostPerUnit = getNodeCapacityCost()/dChoiceQty;
					bCapacityCostComputed = true;
				}
			}
			eCosts.setPriceAttribute("NodeShippingCapacityCostPerUnit", YFCDoubleUtils.roundOff(dNodeShippingCapacityCostPerUnit,2));
		}
		
		if (		(includeAll || childTemplate.hasAttribute("HoursOfSupplyCostPerUnit")) 
				&& (INVFactory.getInstance().getAvailabilityManager(
					getPromiseLine().getPromiseHeader().getContext(),
					getPromiseLine().getPromiseHeader().getOrganizationCode())	
					.isItemVelocityTracked(
							getPromiseLine().getPromiseHeader().getContext(),
							getPromiseLine().getPromiseHeader().getOrganizationCode()))
							)
		{
			double dHrsOfSupplyCostPerUnit = 0.0;
			if (isUnitCostSetFromUE())
		          dHrsOfSupplyCostPerUnit = getUnitHrsOfSupplyCost();
		     else{
			      	if(!YFCDoubleUtils.equals(dChoiceQty,0))						
			    	dHrsOfSupplyCostPerUnit =(double) getHoursOfSupplyCost()/dChoiceQty ;	   
			 }
			eCosts.setPriceAttribute("HoursOfSupplyCostPerUnit", YFCDoubleUtils.roundOff(dHrsOfSupplyCostPerUnit,2));
		}
		
		if (includeAll || childTemplate.hasAttribute("NodePriorityCostPerUnit"))
		{
				double dNodePriorityCostPerUnit = 0.0;
			if (isUnitCostSetFromUE())
		          dNodePriorityCostPerUnit = getUnitNodePriorityCost();
		     else{
			      	// When costs are per unit, getNodePriorityCost is already a per-unit figure
			      	// and is not divided again.
			      	if(!YFCDoubleUtils.equals(dChoiceQty,0))						
			      		dNodePriorityCostPerUnit = getPromiseLine().getPromiseHeader().isCostPerUnit() ? 
			    		  getNodePriorityCost() : getNodePriorityCost() / dChoiceQty;
			 }
			eCosts.setPriceAttribute("NodePriorityCostPerUnit", YFCDoubleUtils.roundOff(dNodePriorityCostPerUnit,2));
		}
		
		if (includeAll || (childTemplate.hasAttribute("ShipmentDelayCostPerUnit") 
						&& YFCCommon.isVoid(getPromiseLine().getSupportType())))
		{	
			double dShpDelayCostPerUnit = 0.0;
			// Shipment delay is divided by the landed-cost shipping quantity, not the choice
			// quantity, to match how getShipmentDelayCost multiplies it.
			double dShippingQty = getShippingQtyForLandedCost();
			if (isUnitCostSetFromUE())
				dShpDelayCostPerUnit = getUnitSLACost();
		     else{
			      	if(!YFCDoubleUtils.equals(dShippingQty,0))						
			    	dShpDelayCostPerUnit = (double) getShipmentDelayCost() / dShippingQty;
			 }
			eCosts.setPriceAttribute("ShipmentDelayCostPerUnit", YFCDoubleUtils.roundOff(dShpDelayCostPerUnit,2));
		}
		
		if (includeAll || childTemplate.hasAttribute("OutboundShipmentHandlingCostPerUnit"))
		{
			// Outbound handling per unit always comes from the header rate for the ship node type
			// here, even when per-unit costs were read in.
			String shipNodeNT = getPromiseLine().getPromiseHeader().getPromiseNode(getNodeKey()).getNodeObject().getNode_Type();
			eCosts.setPriceAttribute("OutboundShipmentHandlingCostPerUnit", getPromiseLine().getPromiseHeader().getOutboundHandlingShipmentUnitCost(shipNodeNT));
		}
	}
	
	/**
	 * Writes one Carrier per possible carrier service in the address data. The expected ship time
	 * is the next ship time after the min ship time by the node's shipping calendar, unless the
	 * header ignores calendars, honouring end-of-shift. The expected delivery time follows from it
	 * through the receiving node's calendar. The container is appended before the early return, so
	 * an empty PossibleCarriers element appears when there are none.
	 */
	private void getPossibleCarrierServicesXML(YFCElement element, YFCElement template, String name)
	{
		boolean includeAll = false;
		
		Map amap = (template == null) ? null : template.getAttributes();
		
		if (amap == null || amap.size() == 0){
			includeAll = true;
		}
		
		YFCElement eCarrSrvcs = element.getOwnerDocument().createElement(name);
		element.appendChild(eCarrSrvcs);
		
		YFCElement childTemplate1 = (template != null) ? template.getChildElement("PossibleCarriers", true) : null;
		YFCElement childTemplate = (childTemplate1 != null) ? childTemplate1.getChildElement("Carrier", true) : null;
		if (includeAll || childTemplate.hasAttribute("CarrierServiceCode")
				|| childTemplate.hasAttribute("ExpectedShipmentDate")
				|| childTemplate.hasAttribute("ExpectedDeliveryDate"))
		{
			List colCarrSrvcData = getAddressData().getPossibleCarrSrvcData();
			if(YFCCommon.isVoid(colCarrSrvcData)) return;
			YFS_Calendar oCalendar = null,oReceivingCalendar = null;

			YFSPromiseHeader oPromiseHdr = getPromiseLine().getPromiseHeader();
			YFSPromiseNode oPromiseNode =
				getPromiseLine().getPromiseHeader().getPromiseNode(getNodeKey());
			boolean endOfShiftBased = YFCUtils.equals("Y",
					oPromiseNode.getNodeObject().getUse_End_Of_Shift_Time());
			
			if (!oPromiseHdr.isIgnoreCalendarForMonitoring()){
				oCalendar = 
					oPromiseNode.getNodeObject().getShippingCalendar();
			}
			for(Iterator i = colCarrSrvcData.iterator(); i.hasNext();)
			{
				YFCElement eCarrSrvc = element.getOwnerDocument().createElement("Carrier");
				eCarrSrvcs.appendChild(eCarrSrvc);
				YCPAddressData oData = (YCPAddressData)i.next();
				eCarrSrvc.setAttribute("CarrierServiceCode", oData.getCarrier_Service_Code());
				YTimestamp expectedShipmentTs = null;
				if (includeAll || childTemplate.hasAttribute("ExpectedShipmentDate"))
				{
					//take into account the shift hrs.
					expectedShipmentTs = oPromiseHdr.getTransitTimeCache()
						.getNextShipTS(oData, getMinShipTS(), oCalendar, endOfShiftBased,
								oPromiseNode.getNodeObject());
					eCarrSrvc.setAttribute("ExpectedShipmentDate", expectedShipmentTs);
				}
				if (includeAll || childTemplate.hasAttribute("ExpectedDeliveryDate")){
					if (expectedShipmentTs == null) {
						//take into account the shift hrs.
						expectedShipmentTs = oPromiseHdr.getTransitTimeCache()
								.getNextShipTS(oData, getMinShipTS(), oCalendar, endOfShiftBased,
										oPromiseNode.getNodeObject());
						} 
					
					if (!YFCCommon.isVoid(getAddressData().getRecvNode())){
						oReceivingCalendar = 
							YSCFactory.getInstance().getShipNode(
												oPromiseHdr.getContext(),
												getAddressData().getRecvNode())
								.getReceivingCalendar();
					}
					YTimestamp expectedDeliveryTs = oPromiseHdr.getTransitTimeCache().
								getEarliestPossibleDeliveryTSFromShipTS(oData, oCalendar, 
																oReceivingCalendar,
																expectedShipmentTs);
					
					eCarrSrvc.setAttribute("ExpectedDeliveryDate", expectedDeliveryTs);
					
				}
			}
		}
	}
	
	private void getProcurementsXML(YFCElement retVal, YFCElement template, String name)
	{
		boolean includeAll = false;
		
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0){
				includeAll = true;
		}
		YFCElement listChild    = retVal          .getOwnerDocument().createElement(name);
		retVal.appendChild(listChild);
	
		YFCElement childTemplate1 = (template != null) ? template.getChildElement("Procurements") : null;
		YFCElement childTemplate = (childTemplate1 != null) ? childTemplate1.getChildElement("Procurement") : null;
		
		if(getSupportingChoices() == null) return;
		
		double procQty = 0.0;
	    for (Iterator i = getSupportingChoices().iterator();
				i.hasNext();){
			YFSPromiseProdLineChoice supportingChoice = 
					(YFSPromiseProdLineChoice)i.next();
			if (!YFCCommon.equals(supportingChoice.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) continue;
			
			YFCElement child     = supportingChoice.getXML(listChild.getOwnerDocument(), childTemplate, "Procurement");
			listChild.appendChild(child);
			
			procQty += supportingChoice.getQuantityVar().getMaxValue();
		}

		if (template == null || template.hasAttribute("ProcuredQty"))
			retVal.setAttribute("ProcuredQty", procQty);
	}
	
	private void getSubstituteItemsXML(YFCElement retVal, YFCElement template, String name)
	{		
		YFCElement eSubstituteItems = retVal               .getOwnerDocument().createElement(name);
		retVal.appendChild(eSubstituteItems);

		if (getSupportingChoices() == null) return;
		
	    YFCElement templateSubstituteItems = (template != null) ? template.getChildElement("SubstituteItems", true) : null;
	    YFCElement templateSubItem = (templateSubstituteItems != null) ? templateSubstituteItems.getChildElement("SubstituteItem", true) : null;
		
		for (Iterator i = getSupportingChoices().iterator();
				i.hasNext();){
					YFSPromiseProdLineChoice supportingChoice = 
				(YFSPromiseProdLineChoice)i.next();
			if (!YFCCommon.equals(supportingChoice.getPromiseLine().getSupportType(),
					YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) continue;
			YFCElement eSubstituteItem  = supportingChoice.getXML(eSubstituteItems.getOwnerDocument(), templateSubItem, "SubstituteItem");
			eSubstituteItems.appendChild(eSubstituteItem);
		}		
	}
	
	
	/**
	 * Null until getNodeCapacityCost sets it, so XML output can carry no value when capacity was
	 * never computed.
	 */
	private Double capacityUtilization = null;
	public Double getCapacityUtilization(){
		return capacityUtilization;
	}
	public void setCapacityUtilization(double val){
		capacityUtilization = val;
	}
	
	/**
	 * Per-unit costs read by readUnitCostsCarrSrvcForChoice; each setter rounds to two decimal
	 * places, and the cost methods use them only when isUnitCostSetFromUE is true.
	 */
	double dUnitSLACost = 0.0;
	public double getUnitSLACost(){
		return dUnitSLACost ;
	}
	
	public void setUnitSLACost(double dUnitCost){
		dUnitSLACost = YFCDoubleUtils.roundOff(dUnitCost,2);
	}
	
	double dUnitNodeCapacityCost= 0.0;
	public double getUnitNodeCapacityCost(){
		return dUnitNodeCapacityCost ;
	}
	public void setUnitNodeCapacityCost(double dUnitCost){
		dUnitNodeCapacityCost = YFCDoubleUtils.roundOff(dUnitCost,2);
	}

	double dUnitNodePriorityCost= 0.0;
	public double getUnitNodePriorityCost(){
		return dUnitNodePriorityCost ;
	}
	
	public void setUnitNodePriorityCost(double dUnitCost){
		dUnitNodePriorityCost = YFCDoubleUtils.roundOff(dUnitCost,2);
	}
	
	double dOutboundShipmentHandlingUnitCost= 0.0;
	public double getOutboundShipmentHandlingUnitCost(){
		return dOutboundShipmentHandlingUnitCost ;
	}
	
	public void setOutboundShipmentHandlingUnitCost(double dUnitCost){
		dOutboundShipmentHandlingUnitCost = YFCDoubleUtils.roundOff(dUnitCost,2);
	}
	
	/**
	 * Set to true whenever a Costs element is read; from then on the cost methods use the per-unit
	 * fields instead of the header factors.
	 */
	boolean bPerUnitCostsSetFromUE = false;
	public void setUnitCostsReadFromUE(boolean b){
		bPerUnitCostsSetFromUE = b;
	}
	
	public boolean isUnitCostSetFromUE()
	{
		return bPerUnitCostsSetFromUE;
	}
	
	/**
	 * A main-line choice whose output carries RejectChoice="Y" is eliminated with the given reason
	 * and nothing else is read. Otherwise its own costs and carriers are read, then supporting
	 * choices are matched by AssignmentKey: substitutions against any SubstituteItem descendant,
	 * their own supporting choices against Procurement elements inside the matching
	 * SubstituteItem, and procurement choices against the top Procurements child. The first match
	 * wins in each search.
	 */
	public void rejectOrReadUnitCostCarrSrvcFromUE(
									YFSPromiseLine oPromiseLine,
									YFCElement choiceOutElm){
		cat.beginTimer("rejectOrReadUnitCostCarrSrvcFromUE");
		if (YFCCommon.equals("Y",choiceOutElm.getAttribute("RejectChoice")) 
				&& (YFCCommon.isVoid(oPromiseLine.getSupportType())))
		{
			if(cat.isDebugEnabled())
				cat.debug("Eliminating choice:" + getKey());
			oPromiseLine.eliminateKey(
						getKey(), choiceOutElm.getAttribute("RejectionReason"));
			cat.endTimer("rejectOrReadUnitCostCarrSrvcFromUE");
			return;
		}
		
		readUnitCostsCarrSrvcForChoice(choiceOutElm);

		if (YFCCommon.isVoid(getSupportingChoices())){
			cat.endTimer("rejectOrReadUnitCostCarrSrvcFromUE");
			return;
		}

		YFCNodeList<YFCElement> nSupportingChoiceList =
			choiceOutElm.getElementsByTagName("SubstituteItem");
		
		YFCElement eProcurements     = choiceOutElm.getChildElement("Procurements");
		YFCNodeList<YFCElement> nSupportingChoiceList1 = null;
	
		if(!YFCCommon.isVoid(eProcurements))
			nSupportingChoiceList1 = eProcurements. getElementsByTagName("Procurement");

		if ((nSupportingChoiceList.getLength() == 0)
				&& ((YFCCommon.isVoid(nSupportingChoiceList1)) || (nSupportingChoiceList1.getLength() == 0)))
		{
			cat.endTimer("rejectOrReadUnitCostCarrSrvcFromUE");
			return;
		}

		for(Iterator supportingChoiceIter = getSupportingChoices().iterator();supportingChoiceIter.hasNext();){
			YFSPromiseProdLineChoice oSupportingChoice =
				(YFSPromiseProdLineChoice)supportingChoiceIter.next();
			if (YFCCommon.equals(oSupportingChoice.getPromiseLine().
			     						getSupportType(),
					YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)){
				for(Iterator<YFCElement> nSupportingChoiceItr = nSupportingChoiceList.iterator();nSupportingChoiceItr.hasNext();){
				YFCElement supportingChoiceOutElm = nSupportingChoiceItr.next();
					if(YFCCommon.equals(
								oSupportingChoice.getKey(), 
								supportingChoiceOutElm.getAttribute(
											"AssignmentKey"))){
						oSupportingChoice.
								readUnitCostsCarrSrvcForChoice(
									supportingChoiceOutElm);
						//Supporting choices of the substitution (e.g. procurement of the
						//substitute item) are read from the nested Procurement elements.
						if (oSupportingChoice.getSupportingChoices() != null){
							for (Iterator i1 = 
									oSupportingChoice.getSupportingChoices()
										.iterator(); i1.hasNext();){
								YFSPromiseProdLineChoice supportChoice1 = 
									(YFSPromiseProdLineChoice) i1.next();
								
										@SuppressWarnings("unchecked")
										YFCNodeList<YFCElement> nProcurementList =
											supportingChoiceOutElm.getElementsByTagName("Procurement");
										@SuppressWarnings("unchecked")
										Iterator<YFCElement> nSupportingChoiceItr1 = nProcurementList.iterator();
										while(nSupportingChoiceItr1.hasNext())
										{
										YFCElement supportingChoiceOutElm1 = nSupportingChoiceItr1.next();
											if(YFCCommon.equals(
														supportChoice1.getKey(), 
														supportingChoiceOutElm1.getAttribute(
																	"AssignmentKey")))
											{
												supportChoice1
														.readUnitCostsCarrSrvcForChoice(
																supportingChoiceOutElm1);
												break;
											}
										}
							}
						}
							break;
					}
				}
			}
			else if (YFCCommon.equals(oSupportingChoice.getPromiseLine().
				getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)){
				
				if(!YFCCommon.isVoid(eProcurements))
				{
					for(Iterator<YFCElement> nSupportingChoiceItr1 = nSupportingChoiceList1.iterator();nSupportingChoiceItr1.hasNext();){
						YFCElement supportingChoiceOutElm = nSupportingChoiceItr1.next();
						if(YFCCommon.equals(
									oSupportingChoice.getKey(), 
									supportingChoiceOutElm.getAttribute(
												"AssignmentKey"))){
							oSupportingChoice.
								readUnitCostsCarrSrvcForChoice(
										supportingChoiceOutElm);
							break;
						}
					}
				}
			}
		}
		cat.endTimer("rejectOrReadUnitCostCarrSrvcFromUE");
	}
	
	/**
	 * Each cost attribute present overwrites its per-unit value and absent ones keep theirs, yet
	 * the flag turns true whenever a Costs element exists, so a missing attribute means its stored
	 * value, 0 by default, is used. The hours-of-supply cost is also stored at once as per-unit
	 * cost times choice quantity.
	 */
	public void readUnitCostsCarrSrvcForChoice(YFCElement choiceOutElm){
		cat.beginTimer("readUnitCostsForChoice");
		YFCElement eCosts = choiceOutElm      .getChildElement("Costs");
		if (!YFCCommon.isVoid(eCosts))
		{
			if (!YFCCommon.isVoid(eCosts.getAttribute("ItemInventoryCostPerUnit")))
			{
				setUnitCost(eCosts.getDoubleAttribute("ItemInventoryCostPerUnit"));
			}
			if (!YFCCommon.isVoid(eCosts.getAttribute("OutboundShipmentHandlingCostPerUnit")))
			{
				setOutboundShipmentHandlingUnitCost(eCosts.getDoubleAttribute("OutboundShipmentHandlingCostPerUnit"));
			}
			if (!YFCCommon.isVoid(eCosts.getAttribute("NodeShippingCapacityCostPerUnit")))
			{
				setUnitNodeCapacityCost(eCosts.getDoubleAttribute("NodeShippingCapacityCostPerUnit"));
			}	
			if (!YFCCommon.isVoid(eCosts.getAttribute("NodePriorityCostPerUnit")))
			{
				setUnitNodePriorityCost(eCosts.getDoubleAttribute("NodePriorityCostPerUnit"));
			}
			if (!YFCCommon.isVoid(eCosts.getAttribute("ShipmentDelayCostPerUnit")))
			{
				setUnitSLACost(eCosts.getDoubleAttribute("ShipmentDelayCostPerUnit"));
			}
			
			if (!YFCCommon.isVoid(eCosts.getAttribute("HoursOfSupplyCostPerUnit")))
			{
				setUnitHrsOfSupplyCost(eCosts.getDoubleAttribute("HoursOfSupplyCostPerUnit"));
				hoursOfSupplyCost.setValue(getUnitHrsOfSupplyCost() * getChoiceQty());
			}
			
			setUnitCostsReadFromUE(true);
		}
				
		// Applies only to main lines where the header determines the carrier service and the line
		// has none fixed. Possible carrier entries whose code is not among the output's Carrier
		// elements are removed, so an output with no Carrier elements removes them all.
		if (YFCCommon.isVoid(getPromiseLine().getSupportType())
			&& getPromiseLine().getPromiseHeader().determineCarrierService()
			&& YFCCommon.isVoid(((YFSPromiseProdLine)getPromiseLine()).getCarrier_Service_Code()))
        {
			Set colCarrSrvcFromOutput = new HashSet();
			YFCNodeList<YFCElement> nCarrSrvcList = choiceOutElm. getElementsByTagName("Carrier");
			if (!YFCCommon.isVoid(nCarrSrvcList))
			{
				for(Iterator carrSrvcIter = nCarrSrvcList.iterator();carrSrvcIter.hasNext();)
				{
					YFCElement eCarrSrvc = (YFCElement)carrSrvcIter.next();
					colCarrSrvcFromOutput.add(eCarrSrvc.getAttribute("CarrierServiceCode"));
				}
			}
			boolean bCarrSrvcFiltered = false;
			if (!YFCCommon.isVoid(getAddressData().getPossibleCarrSrvcData()))
			{
				YCPAddressData ocarrSrvcData;
				for(Iterator choiceCarrSrvcIter = getAddressData().getPossibleCarrSrvcData().iterator();choiceCarrSrvcIter.hasNext();)
				{
					ocarrSrvcData = (YCPAddressData)choiceCarrSrvcIter.next();
					if(!colCarrSrvcFromOutput.contains(ocarrSrvcData.getCarrier_Service_Code()))
					{
						if(cat.isDebugEnabled())
							cat.debug("Removing " + ocarrSrvcData.getCarrier_Service_Code() +
									" from choice " + getKey());
						choiceCarrSrvcIter.remove();
						bCarrSrvcFiltered =  true;
					}
				}
			}
			if(bCarrSrvcFiltered)
			{
				// Needs the initial ranges recorded earlier; the windows go back to them and are
				// recomputed against the remaining carriers, then copied to substitution
				// supporting choices along with the filtered carrier list.
				getShipTSVar().setInitialRange(getInitialShipStartTS(), getInitialShipEndTS());
				getDeliveryTSVar().setInitialRange(getInitialDeliveryStartTS(), getInitialDeliveryEndTS());
				// reset mindate and max date
				YFSPromiseUtil.setDatesAndCheckIfItMeetsCriteria(getPromiseLine().getPromiseHeader().getContext(),this,
						getMinShipTS(),getMaxShipTS(), getPromiseLine().getPromiseHeader().getPromiseNode(getNodeKey()),
						(YFSPromiseProdLine)getPromiseLine());
				//reset the dates for substitution lines as well
				if (!YFCCommon.isVoid(getSupportingChoices()))
				{
					for (Iterator i = getSupportingChoices().iterator();
					i.hasNext();){
						YFSPromiseProdLineChoice oSupportingChoice = 
							(YFSPromiseProdLineChoice)i.next();
						// only substitution lines get the min and max ship and delivery dates reset;
						// procurement lines are left unchanged
						if(YFCCommon.equals(oSupportingChoice.getPromiseLine().getSupportType(),
								YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
						{
							oSupportingChoice.setMinShipTS(getMinShipTS());
							oSupportingChoice.setMaxShipTS(getMaxShipTS());
							oSupportingChoice.setMinDeliveryTS(getMinDeliveryTS());
							oSupportingChoice.setMaxDeliveryTS(getMaxDeliveryTS());
							oSupportingChoice.getAddressData().setPossibleCarrSrvcData(getAddressData().getPossibleCarrSrvcData());
						}
				}
			}
			}
        }
		cat.endTimer("readUnitCostsForChoice");
	}

	/**
	 * Clears the date first. For a required choice only required supporting choices are visited; a
	 * possible choice visits all. Each computes its own date recursively, and a null result leaves
	 * this choice's date null. Procurement choices contribute the earliest ship time here given
	 * their minimum delivery, substitutions their own date, and the latest wins, e.g. procurement
	 * day 8 and substitution day 6 give day 8. With no quantity needed from this node that date is
	 * final.
	 */
	public void computeNodeProcessingDate(Map mCapacityCons){

			if (YFCCommon.isVoid(getNodeKey())) return;
			
			cat.beginTimer("computeNodeProcessingDate");
			YDate oPAD = null;
			YDate oNodeProcessingDate = null;
			setNodeProcessingDate(null);
			//if for required line, require all else require as much as the max pos criteria requires
			double dRequiredQty = (isRequired())?getInvQtyVar().getValue() : getInvQtyVar().getMaxValue();
			
			if(getSupportingChoices() != null && getSupportingChoices().size()>0){
				for (Iterator itr = getSupportingChoices().iterator();
						itr.hasNext();){
					YFSPromiseProdLineChoice oSupportChoice = 
						(YFSPromiseProdLineChoice)itr.next();
				
					if (isRequired() && !oSupportChoice.isRequired())
						continue;
					oSupportChoice.computeNodeProcessingDate(mCapacityCons);
					YDate oSupportChoiceNodeProcessingDate = oSupportChoice.getNodeProcessingDate();
					
					if (oSupportChoiceNodeProcessingDate == null){
						cat.endTimer("computeNodeProcessingDate");
						return;
					}
					
					if (YFCCommon.equals(oSupportChoice.getPromiseLine().getSupportType(),
							YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)){
							//get earliest ship date of the supporting node
						YDate oDate = 
							YFSTransitTimeAndDateCalculator.
								getEarliestShipTSForFinalNodeGivenTransferDeliveryTS(
										getPromiseLine().getPromiseHeader().getContext(), 
										oSupportChoice.getAddressData(), 
										oSupportChoice.getDeliveryTSVar().getMinValue(), true).getYDate();
						if (oDate != null && (oNodeProcessingDate == null ||
										YFCDateUtils.GT(oDate, oNodeProcessingDate, false)) )
						{
							oNodeProcessingDate = oDate;
						}			
					}
					else 	
						if (oNodeProcessingDate == null ||
							YFCDateUtils.GT(oSupportChoiceNodeProcessingDate, oNodeProcessingDate, false)){
							oNodeProcessingDate = oSupportChoiceNodeProcessingDate;						
						}	
				}
				if (YFCDoubleUtils.equal(dRequiredQty, 0)){
					//nothing required from this node itself; the supporting choices decide the date
					if (oNodeProcessingDate != null){
						setNodeProcessingDate(oNodeProcessingDate);
					}	
					cat.endTimer("computeNodeProcessingDate");
					return;
				}
			}
			computePADAndCapacityAvailDate(oNodeProcessingDate, dRequiredQty, mCapacityCons);	
			cat.endTimer("computeNodeProcessingDate");
	}
	
	/*
	 * Computes the node processing date from the product availability date, the node's
	 * shipping calendar and the available capacity of the node's inventory resource pools.
	 */
	
	public void computePADAndCapacityAvailDate(YDate oNodeProcessingDate, double dRequiredQty, Map mTmpCons)
	{
			// Called with the latest supporting date and the quantity needed from this node; the
			// map passed in collects capacity earmarked within one computation so repeated calls
			// for the same pool, date and line group see each other's use.
			cat.beginTimer("computePADAndCapacityAvailDate");

			YDate oPAD = null;
			if (isRequired())
				oPAD = getProductAvailabilityDate();
			else {
				// getPADForPossibleChoice passes this choice to the item node's quantity checks
				// and returns whatever node processing date is set on the choice afterwards.
				oPAD = getPADForPossibleChoice();
			}

		
		// With no availability date the method returns without touching the node processing date.
		if(YFCCommon.isVoid(oPAD)){
			cat.endTimer("computePADAndCapacityAvailDate");
			return ;
		}
		
			
		if(oPAD != null && (oNodeProcessingDate == null ||
			YFCDateUtils.GT(oPAD, oNodeProcessingDate, false)))
		{
			oNodeProcessingDate = oPAD;
		}
		
		YFSPromiseHeader oPromiseHeader = getPromiseLine().getPromiseHeader(); 
		YFSPromiseNode oPromiseNode = oPromiseHeader.getPromiseNode(getNodeKey());
		YFSPromiseProdLine oLine = (YFSPromiseProdLine)getPromiseLine();
		
		if (oPAD != null){
			// The node can only process on a working day, so move the date
			// to the next working time of the shipping calendar.
			boolean endOfShiftBased = false;
			YFS_Calendar calendar = null;
			if (!oPromiseHeader.isIgnoreCalendarForMonitoring()){
				calendar =  oPromiseNode.getNodeObject().getShippingCalendar();	
			}
			if (calendar != null){
				endOfShiftBased = YFCUtils.equals("Y", 
						oPromiseNode.getNodeObject().getUse_End_Of_Shift_Time());
			}
			
			// The availability date is raised to the item node's minimum possible ship time for
			// the line's level of service, moved to working time; if already later, it is itself
			// moved to the next working time. Example: availability day 3 and minimum ship day 5
			// give day 5, or the next working time after it.
			YTimestamp minPossibleShipTs = 
				getItemNode().getMinPossibleShipDate(oLine.getLevel_Of_Service());
			
			if (!YFCCommon.isVoid(minPossibleShipTs)){
				YTimestamp oWorkingTs = (calendar != null)?
										calendar.getNextWorkingTS(
										minPossibleShipTs, endOfShiftBased):
										minPossibleShipTs;
				if(YFCDateUtils.LT(oPAD, oWorkingTs.getYDate(), false)){
					oPAD = oWorkingTs.getYDate();
				}
				else if (calendar != null){
					//Go to the next working hours if necessary
					oPAD = calendar.getNextWorkingTS(YTimestamp.newTimestamp(oPAD),
								endOfShiftBased).getYDate();
				}
			}
			else
			{
				if (calendar != null){
					//Go to the next working hours if necessary
					oPAD = calendar.getNextWorkingTS(YTimestamp.newTimestamp(oPAD),
								endOfShiftBased).getYDate();
				}
			}
			
			if(oNodeProcessingDate == null ||
					YFCDateUtils.GT(oPAD, oNodeProcessingDate, false))
			{
				oNodeProcessingDate = oPAD;
			}
		}

		// Without inventory resource pools, capacity checking, or product resource pools in use,
		// the date found so far is final and nothing below runs.
		if(oPromiseNode.getInventoryResourcePools().size() == 0
				|| !getPromiseLine().getPromiseLineExtension().isCapacityCheckAllowed(getNodeKey())
				|| !oPromiseHeader.isCheckCapacity()
				|| !oPromiseHeader.isConsiderProductResourcePools()){
			if (oNodeProcessingDate != null){
				setNodeProcessingDate(oNodeProcessingDate);
			}
				
			cat.endTimer("computePADAndCapacityAvailDate");
			return ;
		}
		
		double dQty = 0;
		boolean bCapacityAvail = false;
		List<OMPPromiseInventoryCapacityConsumption> colInvCapConsumption = null;
		if (isRequired()){
			colInvCapConsumption  = getInvCapacityConsumption();
		}
		// A required choice with no recorded capacity consumptions skips the search, so
		// bCapacityAvail stays false and the date is cleared.
		if(!isRequired() || (colInvCapConsumption != null))
		{
			//Find the first date from the node processing date up to the min ship date on which
			//the available capacity covers the required quantity, honouring the sourcing
			//criteria's available capacity percentage if one is set.
			if(oPromiseNode.getInventoryResourcePools() != null)
			{
				YDate oDate = null;
				// Each pool is searched in turn; a later pool's success overwrites an earlier
				// date, while a failing pool does not clear a date already found.
				for(YFSPromiseResourcePool oResPool : oPromiseNode.getInventoryResourcePools())
				{
					if(YFCCommon.equals(oResPool.getResourcePool().getCapacity_Uom(),
							"RELEASE")){
						// RELEASE pools count releases, so one unit is required; the variable
						// stays 1 for any later pools too.
						dRequiredQty = 1.0;
					}
					YFSPromiseEngineSrvcReads.readCapacityAvailability(
							oPromiseHeader.getContext(),
							oPromiseHeader, oResPool,
							new ArrayList(), oNodeProcessingDate, getMinShipTS().getYDate());
					boolean bTryNextDate = true;
					// Walks day by day from the processing date to the min ship date, only while
					// the date is on or after the pool's start date, so a processing date before
					// that start means no date is tried for this pool.
					for(oDate = oNodeProcessingDate; 
						YFCDateUtils.LTE(oDate, getMinShipTS().getYDate(), false)
						&& YFCDateUtils.GTE(oDate, oResPool.getStartDate(), false) && bTryNextDate;
						oDate = oPromiseHeader.getDateCache().getDate(oDate, 1))
					{
						// dQty is quantity counted on top of the pool's availability: prereserved
						// capacity (1 or 0 for RELEASE) and, for a required choice, its own
						// recorded consumption minus what this computation already earmarked.
						// Example: prereserved 2, consumption 5, earmarked 3 gives 4.
						dQty  = 0;
						double dPrereserved = 
							oPromiseNode.getPrereservedCapacityFromReservations(oLine, oDate);
						
						if (YFCCommon.equals(oResPool.getResourcePool().getCapacity_Uom(), 
								"RELEASE")){
							dPrereserved = (dPrereserved > 0)?(1.0):(0.0);
						}
						
						dQty += dPrereserved;
						
						// Key of pool, date, capacity UOM and line group; it must match the key
						// used by the header's consumption registry and by the earmark map.
						String sKey = oResPool.getResource_Pool_Key()+"::"+oDate.toString()+"::"+
											oResPool.getResourcePool().getCapacity_Uom() + "::"+oLine.getLineGroupId();
						double dQtyInTmpMap = 0;
						if(isRequired())
						{
							OMPPromiseInventoryCapacityConsumption oConsumption =
											oPromiseHeader.getInventoryCapacityConsumption(sKey);
							if(oConsumption != null){
								dQty += oConsumption.getStandardQty();
							}
							
							if(mTmpCons.containsKey(sKey)
									&& !YFCCommon.equals(oResPool.getResourcePool().getCapacity_Uom(),
											"RELEASE"))
							{
								dQtyInTmpMap = (Double)mTmpCons.get(sKey);
								dQty -= dQtyInTmpMap;//get what we can do b4 adding other cons.
							}
						}					
						boolean bAvailableCapacity = true;
						Collection<YFSPromiseResourcePoolAvail> colAvail = oResPool.getResourcePoolAvailMap().get(oDate.toString()).values();
						for(YFSPromiseResourcePoolAvail avail: colAvail)
							{
								double dAvailable  = dQty + avail.getAvailableQty();
								
								//get sourcing criteria at this node
								YFSPromiseSourcingCriteria oCriteria = getPromiseLine()
											.getPromiseLineExtension().getPromiseSourcingCriteria(
															oPromiseNode.getNode());
								//Sourcing criteria exists and available capacity percentage is set.
								if(!(YFCCommon.isVoid(oCriteria) || YFCCommon.equals(oCriteria.getAvailableCapacityPercentage(), 
							  YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET)))
								{
									double dAvailFactor = 0;
									double dCapacity = avail.getCapacity(oResPool.getResourcePool().getCapacity_Uom());
									if(YFCDoubleUtils.greaterThan(dCapacity, 0))
									{
										dAvailFactor = (double)dAvailable/dCapacity;
									}
									bAvailableCapacity = !YFCDoubleUtils.lessThan(dAvailFactor*100, oCriteria.getAvailableCapacityPercentage());
								}
								
								// On success a required choice earmarks its quantity in the map
								// (RELEASE adds a single 1 once), the date is set and no more
								// dates are tried for this pool.
								if(bAvailableCapacity && YFCDoubleUtils.greaterThanEqualTo(dAvailable, dRequiredQty))
								{
									if(isRequired()){
										if (YFCCommon.equals(oResPool.getResourcePool().getCapacity_Uom(), 
												"RELEASE")){
											if (!mTmpCons.containsKey(sKey)){
												mTmpCons.put(sKey, 1);
												
											}
										}
										else
											mTmpCons.put(sKey, dQtyInTmpMap + dRequiredQty);
									}
									bCapacityAvail = true;
									setNodeProcessingDate(oDate);
									bTryNextDate = false;
									break;
								}
							}
						}
					}
				}
			}
		if(!bCapacityAvail){
			setNodeProcessingDate(null);	
		}
		 
		cat.endTimer("computePADAndCapacityAvailDate");
		return ;
	}

	
	/**
	 * Uses the inventory max rounded to four places. When positive, the item node reports how much
	 * of it is still uncovered at the minimum possible ship date, once with the flag true and then
	 * false when the line has reservations, otherwise once with false. Any leftover clears the
	 * node processing date.
	 */
	private YDate getPADForPossibleChoice(){
		double dQtyRequired = YFCDoubleUtils.roundOff(getInvQtyVar().getMaxValue(),4);
		if (YFCDoubleUtils.greaterThan(dQtyRequired, 0))
		{
			  	YFSPromiseProdLine oLine = (YFSPromiseProdLine)getPromiseLine();
			  	oLine.getPromiseHeader();
				YDate minPossibleShipDate =
					getItemNode().getMinPossibleShipDate(oLine.getLevel_Of_Service()).getYDate();
			

				if((oLine.getPromiseReservations() != null) 
						&& (oLine.getPromiseReservations().size() > 0))
				{		
					dQtyRequired = 
						getItemNode().getQtyRequired( 
							minPossibleShipDate,
							oLine,
							dQtyRequired,
							true, null ,this);
					if(YFCDoubleUtils.greaterThan(dQtyRequired, 0)){
						dQtyRequired = 
							getItemNode().getQtyRequired(minPossibleShipDate, oLine, 
							dQtyRequired, false, null, this);
					}
			
				}
				else
				{
					dQtyRequired = 
						getItemNode().getQtyRequired(minPossibleShipDate, oLine, dQtyRequired, false, null, this);
				}
	
		} 
    
		if(YFCDoubleUtils.greaterThan(dQtyRequired, 0))
		{
			//the quantity cannot be fully covered, so there is no node processing date
			setNodeProcessingDate(null);
		}
		return getNodeProcessingDate();
	}
	
	public YDate getNodeProcessingDate()
	{
		return nodeProcessingDate;
	}
	public void setNodeProcessingDate(YDate oDate)
	{
		firePropertyChangeEvent("nodeProcessingDate", nodeProcessingDate, oDate);
		nodeProcessingDate = oDate;
	}
	
	/**
	 * A required choice uses the inventory value; a possible one the smaller of the line's
	 * unassigned quantity and its inventory max. Example: total 10, 7 assigned at most, max 5
	 * gives 3.
	 */
	public double getChoiceQty(){
		if(isRequired()) return getInvQtyVar().getValue();
		
		double dRemainingQty = getPromiseLine().getTotalRequiredQty()
				- YFSPromiseUtil.getMaxAssignedQty(getPromiseLine());
		
		return YFCDoubleUtils.min(dRemainingQty, getInvQtyVar().getMaxValue());
	}
	
	/**
	 * With per-unit costs read in, the unit delay cost times shipping quantity. Otherwise the day
	 * difference diffDays returns between the line's delivery start and this choice's min delivery
	 * is charged only when positive, times the delay factor, and times quantity when costs are per
	 * unit. Example: 2 days, factor 5, per unit, quantity 3 gives 30.
	 */
	public double getShipmentDelayCost(){
		double dShippingQty = getShippingQtyForLandedCost();
		double dShipmntDelayCost = 0.0;
		if(isUnitCostSetFromUE())
			dShipmntDelayCost = getUnitSLACost() * dShippingQty;
		else{
				if (YFCDoubleUtils.greaterThan(
						getPromiseLine().getPromiseHeader().getShipmentDelayCostFactor(), 0) )
					{
						int diffDays = YFCDateUtils.diffDays(getPromiseLine().getDeliveryStartTS().getYDate(), 
										getMinDeliveryTS().getYDate());
						if (diffDays > 0){
							dShipmntDelayCost = diffDays * getPromiseLine().getPromiseHeader().getShipmentDelayCostFactor();
							if (getPromiseLine().getPromiseHeader().isCostPerUnit()){
								dShipmntDelayCost *= dShippingQty;
							}
						}
					}
		}
		if(cat.isDebugEnabled())
			cat.debug("ShipmentDelayCost of " + getKey() + " = " + dShipmntDelayCost);
		return dShipmntDelayCost;
	}
	
	double dUnitHrsOfSupplyCostFromUE = 0.0;
	public double getUnitHrsOfSupplyCost(){
		return dUnitHrsOfSupplyCostFromUE ;
	}
	
	public void setUnitHrsOfSupplyCost(double dUnitCost){
		dUnitHrsOfSupplyCostFromUE = YFCDoubleUtils.roundOff(dUnitCost,2);
	}
	
	/**
	 * Total hours-of-supply cost, stored by computeHoursOfSupplyCost or by
	 * readUnitCostsCarrSrvcForChoice, and read through getHoursOfSupplyCost.
	 */
	private YCPSlvDouble hoursOfSupplyCost = new YCPSlvDouble(getProblem());
	/**
	 * For a possible choice with per-unit costs not read in and a positive inventory max, the
	 * stored value is rescaled as stored divided by max times choice quantity, e.g. 20 stored, max
	 * 10 and choice quantity 4 give 8; otherwise the stored value is returned as is.
	 */
	public double getHoursOfSupplyCost(){
		
		if (!isUnitCostSetFromUE() && !isRequired() 
				&& getPromiseLine().getPromiseHeader()
					.isCostPerUnit() && YFCDoubleUtils
						.greaterThan(getInvQtyVar().getMaxValue(),0.0d))
		{
			double dChoiceQty = getChoiceQty();
			if (!YFCDoubleUtils.equal(getInvQtyVar().getMaxValue(), dChoiceQty)){
				double dCost = hoursOfSupplyCost.getValue()/getInvQtyVar().getMaxValue()*dChoiceQty;
				
				if (cat.isDebugEnabled())
					cat.debug("HoursOfSupplyCost of " + getKey() + " for qty "+ dChoiceQty + ":" + dCost);
				
				return  dCost;
			}
		}
		if (cat.isDebugEnabled())
			cat.debug("HoursOfSupplyCost of " + getKey() + "=" + hoursOfSupplyCost.getValue() );
			
		return hoursOfSupplyCost.getValue();
	}
	
	/**
	 * No node or no positive quantity stores nothing. Quantity counts as 1 when costs are per
	 * choice. With stock available, the cost is velocity over available quantity times the factor
	 * in enterprise currency times quantity, e.g. velocity 5, stock 50, factor 10, quantity 2 give
	 * 2; zero velocity gives 0. With no stock, the factor times quantity is divided by the
	 * configured hours of supply for zero supply.
	 */
	public void computeHoursOfSupplyCost(){
		if (YFCCommon.isVoid(getNodeKey())) return;
		
		double dQty = getChoiceQty();
		if (!YFCDoubleUtils.greaterThan(dQty, 0.0d)) return;
		
		if(isUnitCostSetFromUE()){
			hoursOfSupplyCost.setValue(getUnitHrsOfSupplyCost() * dQty);
		}
		else
		{
			YFSPromiseHeader oHeader = getPromiseLine().getPromiseHeader();
			if (YFCDoubleUtils.lessThanEqualTo(oHeader.getHoursOfSupplyCostFactor(),0.0))
			{	
				return;
			}
			cat.beginTimer("computeHoursOfSupplyCost");
			if (!oHeader.isCostPerUnit())
				dQty = 1.0;
			double dAvailQty = 0.0;
			if (!YFCCommon.isVoid(getItemNode()))
			{
				dAvailQty = getItemNode().getAvailableCurrentQty();
				if(isRequired()){
					// A required choice has already taken its onhand quantity, so it is added back
					// to measure supply as it stood before this choice.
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
				cat.debug("Current Qty Consumption of " + getKey() + "=" + 
						((getInventoryConsumption() != null)?(getInventoryConsumption().getOnhandQty()):(0.0))); 
			}
			
			cat.endTimer("computeHoursOfSupplyCost");
		}
	}

	public String getShipNode() {
		return getNodeKey();
	}

	/**
	 * The coordinates are ignored; the distance always comes from this choice's address data.
	 */
	public double getDistance(Double dShipToLatitude, Double dShipToLongitude) {
		return getDistance();
	}
	
	/**
	 * Reporting fields filled by getNodeCapacityCost; they stay null until it runs.
	 */
	private Double dConsumedCapacity = null;
	public Double getConsumedCapacity(){
		return dConsumedCapacity;
	}
	public void setConsumedCapacity(double val){
		dConsumedCapacity = val;
	}
	
	private Double dResourcePoolCapacity = null;
	public Double getCapacity(){
		return dResourcePoolCapacity;
	}
	public void setCapacity(double val){
		dResourcePoolCapacity = val;
	}
	private String sCapacityUOM = null;
	public String getCapacityUOM(){
		return sCapacityUOM;
	}
	public void setCapacityUOM(String sUOM){
		sCapacityUOM = sUOM;
	}
	private String sAuditId;
	
	/*
	 * Records the excluded assignment for the sourcing audit, then eliminates the key on the line.
	 */
	public boolean eliminate(String reason){
		
	
			// The excluded assignment is captured before the line is asked to eliminate the key,
			// so the capture happens whatever eliminateKey returns.
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromSolverElimination(this, reason);
		
		return getPromiseLine().eliminateKey(getObjectKey(), reason);
	}
	public String getAuditId() {
		return sAuditId;
	}

	public void setAuditId(String sAuditId) {
		this.sAuditId = sAuditId;
	}
	/**
	 * Clears the accumulated onhand and unplanned quantities and the consumption links so the add
	 * methods start from zero again; dates, costs, carriers and supporting choices are left
	 * untouched.
	 */
	public void reset() {
		_dOnhandQty = 0.0;
		_dQtyFromUnplannedInventory = 0.0;
		availableFromUnplannedInventory = false;
		oInventoryConsumption = null;
		colInvCapacityConsumption = null;
	}	
}
