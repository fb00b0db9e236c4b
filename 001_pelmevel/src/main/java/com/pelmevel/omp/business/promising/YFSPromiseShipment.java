/*
 * Builds one promised shipment from the line choices grouped into it, and gives its totals to
 * routing and carrier selection through the YDMRoutable, YDMRoutableCarrier and YDMCarrierOption
 * interfaces. addOption is called for each candidate choice. The first call sets the shipment's
 * key, address, carrier and line attributes, and every call adds the choice's maximum weight and
 * volume. selectOption records a chosen choice: it adds the actual weight and volume, narrows the
 * ship and delivery date windows and tightens the feature flags. Most counters, dates and flags
 * are held in solver variable objects built against the promise header, and
 * getPromiseShipmentDetailXML writes this state out, filtered by an optional template.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMCarrierOption;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.shared.ydm.YDMRoutableCarrier;
import com.pelmevel.shared.ydm.YDMRoutableHelper;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.solver.YCPSlvDouble;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvSet;
import com.pelmevel.ycp.solver.YCPSlvString;
import com.pelmevel.ycp.solver.YCPSlvTimestamp;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A class that represents the promise shipment object. The shipment object
 * contains various aggregate variables that summarize details of shipment.
 * 
 */
public class YFSPromiseShipment implements YDMRoutable , YDMRoutableCarrier,
		YDMCarrierOption {

	// Instance variable representing the promise header
	private YFSPromiseHeader promiseHeader = null;
	// Instance variable representing the key for PromiseShipment
	private String sKey = "";
	/**
	 * Stays 0 until setShipmentID is called, and getRoutableReferenceId returns it as text.
	 */
	private int iShipmentID = 0;
	
	// YantraCP decision variables
	private YCPSlvInteger numOfOptions = null;
	/**
	 * Running sums for selected choices only, built from each choice's actual quantity and
	 * expressed in the shipment's weight and volume UOMs.
	 */
	private YCPSlvDouble currentWeight = null;
	private YCPSlvDouble currentVolume = null;
	
	// Aggregate variables
	private YCPSlvInteger maxNumOfOptions = null;
	/**
	 * Upper bounds built in addOption from each candidate choice's maximum quantity, so they cover
	 * every option even if it is never selected.
	 */
	private YCPSlvDouble maxWeight = null;
	private YCPSlvDouble maxVolume = null;
	/**
	 * Only meaningful when isLastLegTransportationCostSet is "Y"; setLastLegTransportationCost
	 * writes both together.
	 */
	private YCPSlvDouble lastLegTransportationCost = null;
	
	// Custom attributes for features
	private YCPSlvString isForwardingAllowed = null;
	private YCPSlvString isProcurementAllowed = null;
	private YCPSlvString isReplenished = null;
	private YCPSlvString isReplenishingShipment = null;
	private YCPSlvString isAirShippingAllowed = null;
	private YCPSlvString isParcelShippingAllowed = null;
	private YCPSlvString isHazmat = null;
	private YCPSlvString isFreezerRequired = null;
	private YCPSlvString isRouted = null;
	private YCPSlvString isLastLegTransportationCostSet = null;
	
	// Custom attributes for delivery dates
	private YCPSlvTimestamp latestDeliveryDate = null;
	private YCPSlvTimestamp earliestDeliveryDate = null;
	private YCPSlvTimestamp maxDeliveryDate = null;
	private YCPSlvTimestamp earliestShipDate = null;
	private YCPSlvTimestamp maxShipDate = null;
	
	// Various collections
	private YCPSlvSet colOptions = null;
	private YCPSlvSet colItems = null;
	/**
	 * Empty until the first choice whose item carries a UOM; after that, later choices with a
	 * different UOM are converted into this one.
	 */
	private String sWeightUom = "";
	private String sVolumeUom = "";
	/**
	 * setScacAndCarriers appends to this list rather than replacing it, so repeated calls build up
	 * entries.
	 */
	private List colScacAndCarriers = new ArrayList();
	private String deliveryMethod = "";
	
	// Various address data object
	private YCPAddressData oAddrData = null;

	private boolean isDelivery=false;
	// Group Id of the shipment
	private String groupID = "";
	// FreightTerms of the shipment
	private String freightTerms = "";
	// DepartmentCode of the shipment
	private String departmentCode = "";
	// Item Classification for routing
	private String itemClassForRouting = "";
	// Forward nodes
	private List colForwardNodes = new ArrayList();
	// Final Pack node
	private String finalPackNode = "";
	// Final Ship node
	private String finalShipNode = "";
	/**
	 * Plain timestamps set by callers after routing, separate from the solver-held date windows
	 * below.
	 */
	private YTimestamp finalShipTS = null;
	private YTimestamp finalDelTS = null;
	private YTimestamp shipTSFromPackNode = null;
	private YTimestamp deliverTSToShipNode = null;
	
	// Routing specific
	private YDMRoutableHelper oRtHelper = YDMFactory.getInstance()
			.getRoutingUtils().getRoutableHelperInstance(this);
	/**
	 * Set from the first option's line in addOption, and returned as the SCAC and carrier service
	 * of this shipment's single carrier option.
	 */
	String sOptimalCarrier = "";
	String sOptimalCarrierService = "";
	double dTransportationCost = 0.0;
	String sCurrency = "";
	/**
	 * Stays empty unless the first option's line has a merge node; when set, it replaces all
	 * forward nodes in getColForwardNodes.
	 */
	String sMergeNode = "";
	
	private boolean overrideDatesByUE = false;
	/**
	 * Returned by getHandling_Units instead of the volume-based carton count whenever the header
	 * reports the external routing UE as implemented.
	 */
	private double totalHandlingUnitsFromUE = 0.0D;
	
	private boolean bHasCarrierInProcessRoutingExternallyUE;
	
	/**
	 * Each solver variable is created against the same promise header, so they all share that
	 * header's context. The flag defaults follow one rule: permissive flags (forwarding,
	 * procurement, air, parcel) start at "Y" and special-handling flags start at "N". Later option
	 * selection only moves them away from these defaults.
	 */
	public YFSPromiseShipment(YFSPromiseHeader oPromiseHeader) {
		promiseHeader = oPromiseHeader;
					
		// Initialize Yantra CP variables
		numOfOptions = new YCPSlvInteger(promiseHeader);		
		colOptions = new YCPSlvSet(promiseHeader);
		colItems = new YCPSlvSet(promiseHeader);
	
		currentWeight = new YCPSlvDouble(promiseHeader);
		currentVolume = new YCPSlvDouble(promiseHeader);
		
		// Initialize YantraCP aggregates
		maxNumOfOptions = new YCPSlvInteger(promiseHeader);
		maxWeight = new YCPSlvDouble(promiseHeader);
		maxVolume = new YCPSlvDouble(promiseHeader);
		
		isForwardingAllowed = new YCPSlvString(promiseHeader);
		isProcurementAllowed = new YCPSlvString(promiseHeader);
		isReplenished = new YCPSlvString(promiseHeader);
		
		latestDeliveryDate = new YCPSlvTimestamp(promiseHeader);
		earliestDeliveryDate = new YCPSlvTimestamp(promiseHeader);
		maxDeliveryDate = new YCPSlvTimestamp(promiseHeader);
		earliestShipDate = new YCPSlvTimestamp(promiseHeader);
		maxShipDate = new YCPSlvTimestamp(promiseHeader);
		isReplenishingShipment = new YCPSlvString(promiseHeader);
		
		isAirShippingAllowed = new YCPSlvString(promiseHeader);
		isParcelShippingAllowed = new YCPSlvString(promiseHeader);
		isHazmat = new YCPSlvString(promiseHeader);
		isFreezerRequired = new YCPSlvString(promiseHeader);
		isRouted = new YCPSlvString(promiseHeader);
		isLastLegTransportationCostSet = new YCPSlvString(promiseHeader);
		
		lastLegTransportationCost = new YCPSlvDouble(promiseHeader);
		
		// setFlagsOnShipment only ever turns the "Y" flags to "N" and the "N" flags (other than
		// routed and cost-set) to "Y", so these values are the starting point for that one-way
		// narrowing.
		isForwardingAllowed.setValue("Y");
		isProcurementAllowed.setValue("Y");
		isReplenished.setValue("N");
		isReplenishingShipment.setValue("N");
		isAirShippingAllowed.setValue("Y");
		isParcelShippingAllowed.setValue("Y");
		isHazmat.setValue("N");
		isFreezerRequired.setValue("N");
		isRouted.setValue("N");
		isLastLegTransportationCostSet.setValue("N");
		
		// The helper was already obtained with this object during field initialization, before
		// this body runs; this call sets the fully constructed shipment on it again.
		oRtHelper.setRoutable(this);
	}
	
	/**
	 * Add an option to the possible set of options  that can be selected
	 * 
	 * @param oChoice
	 */
	public void addOption(YFSPromiseProdLineChoice oChoice) {
		// maxNumOfOptions is 0 only before the first call, so the key, address, group, delivery
		// method, carrier, freight terms, department and item class come from the first choice
		// alone. Choices added later never change them.
		if(getMaxNumOfOptions() ==0) {
			setKey(oChoice.getKeyForShipment());
			setAddressData(oChoice.getAddressData());
			setGroupID(oChoice.getPromiseLine().getLineGroupId());
			setDeliveryMethod(((YFSPromiseProdLine)oChoice.getPromiseLine()).getDeliveryMethod());
			setOptimalCarrierService(((YFSPromiseProdLine)oChoice.getPromiseLine()).getCarrier_Service_Code());
			setOptimalCarrier(((YFSPromiseProdLine)oChoice.getPromiseLine()).getScac());
			freightTerms = ((YFSPromiseProdLine)oChoice.getPromiseLine()).getFreightTerms();
			
			departmentCode = ((YFSPromiseProdLine)oChoice.getPromiseLine()).getDepartmentCode();
			itemClassForRouting = ((YFSPromiseProdLine)oChoice.getPromiseLine()).getItemClassificationForRouting();
			// A void merge node on the first line leaves sMergeNode at its empty default rather
			// than overwriting it.
			if(!YFCCommon.isVoid(((YFSPromiseProdLine)oChoice.getPromiseLine()).getMergeNode()))
				setMergeNode(((YFSPromiseProdLine)oChoice.getPromiseLine()).getMergeNode());
		}
		// Volume is accumulated before weight, but the two are independent. Each helper may set
		// the shipment UOM as a side effect on the first choice that has one, which also fixes the
		// UOM that later selectOption calls convert into.
		setMaxVolume(getMaxVolume() + getMaxVolume(oChoice));
		setMaxWeight(getMaxWeight() + getMaxWeight(oChoice));
		setMaxNumOfOptions(getMaxNumOfOptions() + 1);
		    
		// Set the shipment on the choice
		oChoice.setPromiseShipment(this);
	}
	
	/**
	 * Called once per selected choice; each check can only restrict the shipment further. For
	 * example, one selected line that disallows procurement, or that has a ship node key, turns
	 * procurement off for the whole shipment, and no later choice turns it back on here.
	 */
	private void setFlagsOnShipment(YFSPromiseProdLineChoice oChoice) {
		if (isProcurementAllowed()
				&& !((YFSPromiseProdLine)oChoice.getPromiseLine()).isProcurementAllowed()) {
			setProcurementAllowed("N");
		}
		// A line that already has a ship node key also blocks procurement, even if the line itself
		// allows it.
		if (isProcurementAllowed()
				&& !YFCCommon.isVoid(oChoice.getPromiseLine().getShipnode_Key())) {
			setProcurementAllowed("N");
		}
		if (isForwardingAllowed()
				&& !((YFSPromiseProdLine)oChoice.getPromiseLine()).isForwardingAllowed()) {
			setForwardingAllowed("N");
		}
		// The shipment counts as replenished if any supporting choice of any selected choice has
		// the replenishment support type. The loop is skipped entirely once the flag is already
		// "Y".
		if (!isReplenished() && oChoice.getSupportingChoices() != null
				&& oChoice.getSupportingChoices().size() > 0) {
			Iterator itr = oChoice.getSupportingChoices().iterator();
			while (itr.hasNext()) {
				YFSPromiseProdLineChoice oSupportChoice = (YFSPromiseProdLineChoice) itr
						.next();
				if (YFCCommon
						.equals(oSupportChoice.getPromiseLine().getSupportType(),
								YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
					setIsReplenished("Y");
				}
			}
		}
		// Unlike the check above, this looks at the selected choice's own line: a shipment whose
		// line is itself a replenishment line is a replenishing shipment.
		if(!isReplenishingShipment() && YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN.equalsIgnoreCase(oChoice.getPromiseLine().getSupportType())) {
			isReplenishingShipment.setValue("Y");
		}
		
		YFS_Item oItem = oChoice.getPromiseLine().getItemObject();
		if(oItem != null) {
			// Air and parcel shipping stay allowed only if every selected item says "Y"
			// explicitly; a blank or null attribute disallows them. A choice without an item
			// object leaves all four flags unchanged.
			if(!"Y".equalsIgnoreCase(oItem.getIs_Air_Shipping_Allowed())) {
				isAirShippingAllowed.setValue("N");
			}
			if(!"Y".equalsIgnoreCase(oItem.getIs_Parcel_Shipping_Allowed())) {
				isParcelShippingAllowed.setValue("N");
			}
			// Hazmat and freezer work the other way: a single item with "Y" marks the whole
			// shipment.
			if("Y".equalsIgnoreCase(oItem.getIs_Hazmat())) {
				isHazmat.setValue("Y");
			}
			if("Y".equalsIgnoreCase(oItem.getIs_Freezer_Required())) {
				isFreezerRequired.setValue("Y");
			}
		}
	}

	/**
	 * Deals with the selection of an option. It increments
	 * the current number of options. It also increments the
	 * current weight and volume for the shipment.
	 */
	public void selectOption(YFSPromiseProdLineChoice oChoice) {
		
		// Unlike addOption, this uses the choice's actual quantity value rather than its maximum.
		// The weight and volume conversions depend on the shipment UOMs that addOption has already
		// set, so options should be added before they are selected.
		setNumOfOptions(getNumOfOptions() + 1);
		colOptions.add(oChoice);
		addToItemCollection(oChoice);
		setCurrentVolume(getCurrentVolume() + getCurrentVolume(oChoice));
		setCurrentWeight(getCurrentWeight() + getCurrentWeight(oChoice));
		setDeliveryDates(oChoice);
		setFlagsOnShipment(oChoice);
	}
	
	/**
	 * Returns the number of unique lines in the shipment
	 */
	public long getTotalLines() {
		// Counts distinct promise lines among required choices only; choices in the option set
		// that are not required are ignored. Two required choices for the same line count once,
		// using the line objects' own equality.
		Set colLines = new HashSet();
		if( this.getOptions() != null && this.getOptions().size() > 0 ) {
			Iterator itr = this.getOptions().iterator();
			while( itr.hasNext() ) {
				YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice) itr.next();
				if( oChoice.isRequired() ) {
					colLines.add(oChoice.getPromiseLine());
				}
			}
		}
		return colLines.size();
	}

	/**
	 * Sums the current quantity value of each required choice; non-required choices in the set add
	 * nothing. Returns 0 when there are no options.
	 */
	public double getTotalUnits() {
		double dUnits = 0;
		if( this.getOptions() != null && this.getOptions().size() > 0 ) {
			Iterator itr = this.getOptions().iterator();
			while( itr.hasNext() ) {
				YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice) itr.next();
				if( oChoice.isRequired() ) {
					dUnits += oChoice.getQuantityVar().getValue();
				}
			}
		}
		return dUnits;
	}
	
	/**
	 * Sets the delivery dates on the promise shipment based on the delivery dates 
	 * on the promise choice. 
	 * @param oChoice
	 */
	public void setDeliveryDates(YFSPromiseProdLineChoice oChoice) {
		// The shipment windows become the intersection of all selected choices' windows: the
		// latest of the minimums and the earliest of the maximums. For example, ship windows of
		// Monday–Friday and Wednesday–Saturday give earliestShipDate Wednesday and maxShipDate
		// Friday. latestDeliveryDate keeps the earliest delivery end across lines.
		YTimestamp oLDD = oChoice.getPromiseLine().getDeliveryEndTS();
		YTimestamp oESD = oChoice.getShipTSVar().getMinValue();
		YTimestamp oESDMax = oChoice.getShipTSVar().getMaxValue();
		YTimestamp oEDD = oChoice.getDeliveryTSVar().getMinValue();
		YTimestamp oEDDMax = oChoice.getDeliveryTSVar().getMaxValue();
		
		// An unset shipment value is always replaced, even by a void choice value. A void choice
		// value never replaces one that is already set.
		if( YFCCommon.isVoid(latestDeliveryDate.getValue()) 
		    	|| ( !YFCCommon.isVoid(oLDD) && oLDD.before(latestDeliveryDate.getValue()) ) ) {
		    	latestDeliveryDate.setValue(oLDD);
		}
		if( YFCCommon.isVoid(earliestShipDate.getValue()) 
			   || ( !YFCCommon.isVoid(oESD) && oESD.after(earliestShipDate.getValue()) ) ) {
			earliestShipDate.setValue(oESD);
		}
		if( YFCCommon.isVoid(maxShipDate.getValue()) 
	    	   || ( !YFCCommon.isVoid(oESDMax) && oESDMax.before(maxShipDate.getValue()) ) ) {
			maxShipDate.setValue(oESDMax);
		}
		if( YFCCommon.isVoid(earliestDeliveryDate.getValue()) 
	    	   || ( !YFCCommon.isVoid(oEDD) && oEDD.after(earliestDeliveryDate.getValue()) ) ) {
			earliestDeliveryDate.setValue(oEDD);
		}
		if( YFCCommon.isVoid(maxDeliveryDate.getValue()) 
			   || ( !YFCCommon.isVoid(oEDDMax) && oEDDMax.before(maxDeliveryDate.getValue()) ) ) {
			maxDeliveryDate.setValue(oEDDMax);
		}
	}
	
	public void setEarliestShipDate(YTimestamp date) {
		earliestShipDate.setValue(date);
	}
	
	private void setAddressData(YCPAddressData oData) {
		oAddrData = oData;
	}
	
	public void setMaxShipDate(YTimestamp date) {
		maxShipDate.setValue(date);
	}
	
	public void setEarliestDeliveryDate(YTimestamp date) {
		earliestDeliveryDate.setValue(date);
	}
	
	public void setMaxDeliveryDate(YTimestamp date) {
		maxDeliveryDate.setValue(date);
	}
	
	public YCPAddressData getAddressData() {
		return oAddrData;
	}
	
	/**
	 * Returns the choice's largest possible weight, unit weight times the quantity variable's
	 * maximum, in the shipment weight UOM. If either UOM is void, no conversion is done, and the
	 * first item UOM seen becomes the shipment UOM. Example: unit weight 2 in the shipment's UOM
	 * with max quantity 5 gives 10. With a different UOM, the result is multiplied by the rate
	 * from the rule manager, looked up for the header's enterprise code.
	 */
	private double getMaxWeight(YFSPromiseProdLineChoice choice) {
		double dUnitWeight = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitWeight();
		String sUom = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitWeightUom();
		if (YFCCommon.isVoid(getTotal_Weight_Uom())
				|| YFCCommon.isVoid(sUom)) {
			// If the item weight UOM is present, it becomes the
			// shipment weight UOM
			if (!YFCCommon.isVoid(sUom)) {
				setWeightUom(sUom);
			}
			return dUnitWeight * choice.getQuantityVar().getMaxValue();
		}
		
		else if (YFCCommon.equals(sUom, getTotal_Weight_Uom())) {
			return dUnitWeight * choice.getQuantityVar().getMaxValue();
		}
		
		else if (!YFCCommon.equals(sUom, getTotal_Weight_Uom())) {
			// The enterprise code is passed in a data buffer so the conversion rate lookup uses
			// the header's enterprise.
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", promiseHeader
					.getEnterpriseCode());
			double dConvFactor = YFSRuleManager.getUOMConversionRate(
					promiseHeader.getContext(), oDataBuf, sUom, getTotal_Weight_Uom());
			return dConvFactor * dUnitWeight
					* choice.getQuantityVar().getMaxValue();
		}
		return dUnitWeight * choice.getQuantityVar().getMaxValue();
	}
	
	/**
	 * Same rules as getMaxWeight applied to unit volume and the volume UOM. This is the place that
	 * first fixes sVolumeUom, which getHandling_Units later converts the carton volume into.
	 */
	private double getMaxVolume(YFSPromiseProdLineChoice choice) {
		double dUnitVolume = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitVolume();
		String sUom = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitVolumeUom();
		if (YFCCommon.isVoid(getTotal_Volume_Uom())
				|| YFCCommon.isVoid(sUom)) {
			// If the item Volume UOM is present, it becomes the
			// shipment Volume UOM
			if (!YFCCommon.isVoid(sUom)) {
				setVolumeUom(sUom);
			}
			return dUnitVolume * choice.getQuantityVar().getMaxValue();
		} 
		
		else if (YFCCommon.equals(sUom, getTotal_Volume_Uom())) {
			return dUnitVolume * choice.getQuantityVar().getMaxValue();
		} 
			
		else if (!YFCCommon.equals(sUom, getTotal_Volume_Uom())) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", promiseHeader
					.getEnterpriseCode());
			double dConvFactor = YFSRuleManager.getUOMConversionRate(
					promiseHeader.getContext(), oDataBuf, sUom, getTotal_Volume_Uom());
			return dConvFactor * dUnitVolume
					* choice.getQuantityVar().getMaxValue();
		}
		return dUnitVolume * choice.getQuantityVar().getMaxValue();
	}
	
	/**
	 * Weight of the choice's actual quantity in the shipment weight UOM. Unlike getMaxWeight, it
	 * never sets the shipment UOM.
	 */
	private double getCurrentWeight(YFSPromiseProdLineChoice choice) {
		double dUnitWeight = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitWeight();
		String sUom = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitWeightUom();
		// The empty branch is deliberate: it falls through to the unconverted product at the end
		// of the method rather than returning here.
		if (YFCCommon.isVoid(getTotal_Weight_Uom())
				|| YFCCommon.isVoid(sUom)) {
			// Without both UOMs no conversion is applied
		}
		
		else if (YFCCommon.equals(sUom, getTotal_Weight_Uom())) {
			return dUnitWeight * choice.getQuantityVar().getValue();
		} 
			
		else if (!YFCCommon.equals(sUom, getTotal_Weight_Uom())) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", promiseHeader.getEnterpriseCode());
			double dConvFactor = YFSRuleManager.getUOMConversionRate(
					promiseHeader.getContext(), oDataBuf, sUom, getTotal_Weight_Uom());
			return dConvFactor * dUnitWeight
					* choice.getQuantityVar().getValue();
		}
		return dUnitWeight * choice.getQuantityVar().getValue();
	}
	
	/**
	 * Volume counterpart of getCurrentWeight, with the same fall-through when either UOM is void.
	 */
	private double getCurrentVolume(YFSPromiseProdLineChoice choice) {
		double dUnitVolume = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitVolume();
		String sUom = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitVolumeUom();
		if (YFCCommon.isVoid(getTotal_Volume_Uom())
				|| YFCCommon.isVoid(sUom)) {
			// Without both UOMs no conversion is applied
		}
		
		else if (YFCCommon.equals(sUom, getTotal_Volume_Uom())) {
			return (dUnitVolume) * choice.getQuantityVar().getValue();
		}
		
		else if (!YFCCommon.equals(sUom, getTotal_Volume_Uom())) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", promiseHeader
					.getEnterpriseCode());
			double dConvFactor = YFSRuleManager.getUOMConversionRate(
					promiseHeader.getContext(), oDataBuf, sUom, getTotal_Volume_Uom());
			return dConvFactor * (dUnitVolume)
					* choice.getQuantityVar().getValue();
		}
		return (dUnitVolume) * choice.getQuantityVar().getValue();
	}
	
	public double getCurrentVolume() {
		return currentVolume.getValue();
	}
	
	public void setCurrentVolume(double dVolume) {
		currentVolume.setValue(dVolume);
	}
	
	public double getCurrentWeight() {
		return currentWeight.getValue();
	}
	
	public void setCurrentWeight(double dWeight) {
		currentWeight.setValue(dWeight);
	}
	
	public int getMaxNumOfOptions() {
		return maxNumOfOptions.getValue();
	}
	
	public void setMaxNumOfOptions(int maxOptions) {
		maxNumOfOptions.setValue(maxOptions);
	}
	
	public double getMaxVolume() {
		return maxVolume.getValue();
	}

	public void setMaxVolume(double dVolume) {
		maxVolume.setValue(dVolume);
	}
	
	public double getMaxWeight() {
		return maxWeight.getValue();
	}
	
	public void setMaxWeight(double dWeight) {
		maxWeight.setValue(dWeight);
	}
	
	public int getNumOfOptions() {
		return numOfOptions.getValue();
	}
	
	public void setNumOfOptions(int num) {
		numOfOptions.setValue(num);
	}
	
	/**
	 * @return Returns the promiseHeader.
	 */
	public YFSPromiseHeader getPromiseHeader() {
		return promiseHeader;
	}

	public void setKey(String key) {
		sKey = key;
	}
	
	public String getKey() {
		return sKey;
	}

	public int getShipmentID() {
		return iShipmentID;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.ydm.YDMRoutable#getRoutableReferenceId()
	 */
	public String getRoutableReferenceId() {
		return String.valueOf(iShipmentID);
	}
	
	public void setShipmentID(int i) {
		iShipmentID = i;
	}
	
	public double getTotal_Weight() {
		return getCurrentWeight();
	}
	
	public String getTotal_Weight_Uom() {
		return sWeightUom;
	}
	
	public void setWeightUom(String uom) {
		sWeightUom = uom;
	}
	
	public double getTotal_Volume() {
		return getCurrentVolume();
	}
	
	public String getTotal_Volume_Uom() {
		return sVolumeUom;
	}
	
	public void setVolumeUom(String uom) {
		sVolumeUom = uom;
	}
	
	/**
	 * Delegates to the address data, which is only set by the first addOption call.
	 */
	public double getDistance() {
		return getAddressData().getDistance();
	}
	
	public String getDistanceUOM() {
		return "MILE";
	}
	
	/**
	 * Returns the total handling units (cartons). The current shipment's total
	 * volume is divided by the average volume per carton configured on agent
	 * criteria and rounded up to the next integer.
	 * 
	 * @return The total handling units.
	 */
	public double getHandling_Units() {
		
		// When the header reports the external routing UE as implemented, the UE-supplied count is
		// returned unchanged; otherwise the count is derived from volume.
		if(getPromiseHeader().isExternalRoutingUEImplemented()) {
			return getTotalHandlingUnitsFromUE();
		} else {
			double dAvCartVol = getPromiseHeader().getAverageVolumePerCarton();
			String sAvgVolumeUOM = getPromiseHeader().getAverageVolumeUOM();
			
			// The header's average carton volume is converted into the shipment's volume UOM so
			// that it can be divided into getTotal_Volume. The same conversion is computed again
			// for the division below.
			double dAvgCartonVolumeInCorrectUOM = YFSPromiseUtil.getQuantityInNewUOM(getPromiseHeader(), dAvCartVol,
					sAvgVolumeUOM, getTotal_Volume_Uom());
			
			// A zero carton volume or zero shipment volume returns 0 instead of dividing.
			// Otherwise the result is rounded up: volume 10 with an average carton of 3 gives
			// ceil(3.33), which is 4 cartons.
			if(YFCDoubleUtils.equals(dAvgCartonVolumeInCorrectUOM, 0.0D) || YFCDoubleUtils.equals(getTotal_Volume(), 0.0D) ){
				return 0.0D;
			} else
				return Math.ceil(getTotal_Volume()/YFSPromiseUtil.getQuantityInNewUOM(getPromiseHeader(), dAvCartVol,
						sAvgVolumeUOM, getTotal_Volume_Uom()));
		}
	}
	
	public String getEnterprise_Code() {
		return getPromiseHeader().getEnterpriseCode();
	}
	
	public String getBuyer_Organization_Code() {
		return getPromiseHeader().getBuyerOrganizationCode();
	}
		
	public String getSeller_Organization_Code() {
		return getPromiseHeader().getOrganizationCode();
	}
	
	public String getOrderReference() {
		return getPromiseHeader().getOrderReference();
	}
	
	public String getShip_From_Node() {
		return getAddressData().getShipNode();
	}
	
	public String getShip_To_Node() {
		return getAddressData().getRecvNode();
	}
	
	public List getSCACAndCarriers() {
		return colScacAndCarriers;
	}
	
	/**
	 * Adds all entries of the given list to the existing list rather than replacing it.
	 */
	public void setScacAndCarriers(List col) {
		colScacAndCarriers.addAll(col);
	}

	public YFS_Person_Info getShip_From_Address() {
		return getAddressData().getShipFromAddress();
	}
	
	public YFS_Person_Info getShip_To_Address() {
		return getAddressData().getShipToAddress();
	}
	
	public String getInput_Carrier_Service_Code() {
		return getAddressData().getCarrier_Service_Code();
	}
	
	/**
	 * These routing attributes have no backing state here and always return an empty string.
	 */
	public String getShip_To_Consol_Node() {
		return "";
	}
	
	public String getShip_To_Store() {
		return "";
	}
	
	public String getLoad_No() {
		return "";
	}
	
	public String getShipment_No() {
		return "";
	}
	
	public String getShipment_Type() {
		return "";
	}
	
	/**
	 * Reads the shipment's earliest ship date from the solver window and reduces it to a date.
	 */
	public YDate getExpected_Ship_Date() {
		return getEarliestShipDate().getYDate();
	}
	
	public YDate getExpected_Del_Date() {
		return earliestDeliveryDate.getValue().getYDate();
	}
	
	public String getDepartment_Code() {
		return departmentCode;
	}
	
	public String getItem_Classification() {
		return itemClassForRouting;
	}

	public String getFreight_Terms() {
		return freightTerms;
	}
	
	public String getShip_To_Region() {
		return null;
	}
	
	public void setOptimalCarrier(String sCarrier) {
		sOptimalCarrier = sCarrier;
	}
	
	public String getOptimalCarrier() {
		return sOptimalCarrier;
	}

	public void setOptimalCarrierService(String sCarrierService) {
		sOptimalCarrierService = sCarrierService;
	}
	
	public String getOptimalCarrierService() {
		return sOptimalCarrierService;
	}

	public void setMergeNode(String sNode) {
		sMergeNode = sNode;
	}
	
	public String getMergeNode() {
		return sMergeNode;
	}
	
	public boolean isForwardingAllowed() {
		return "Y".equalsIgnoreCase(isForwardingAllowed.getValue());
	}

	public void setForwardingAllowed(String isForwardingAllowed) {
		this.isForwardingAllowed.setValue(isForwardingAllowed);
	}
	
	public boolean isProcurementAllowed() {
		return "Y".equalsIgnoreCase(isProcurementAllowed.getValue());
	}

	public void setProcurementAllowed(String isProcurementAllowed) {
		this.isProcurementAllowed.setValue(isProcurementAllowed);
	}
	
	public boolean isRouted() {
		return "Y".equalsIgnoreCase(isRouted.getValue());
	}

	/**
	 * Maps the boolean onto the same "Y"/"N" encoding that isRouted reads back.
	 */
	public void setRouted(boolean routed) {
		if(routed)
			isRouted.setValue("Y");
		else 
			isRouted.setValue("N");	
	}
	
	/**
	 * Setting any cost, even 0, also marks the cost as set, so isLastLegTransportationCostSet
	 * tells a zero cost apart from one that was never assigned.
	 */
	public void setLastLegTransportationCost(double cost) {
		lastLegTransportationCost.setValue(cost);
		isLastLegTransportationCostSet.setValue("Y");
	}
	
	public double getLastLegTransportationCost() {
		return lastLegTransportationCost.getValue();
	}
	
	public boolean isLastLegTransportationCostSet() {
		return "Y".equalsIgnoreCase(isLastLegTransportationCostSet.getValue());
	}
	
	public boolean isReplenished() {
		return "Y".equalsIgnoreCase(isReplenished.getValue());
	}

	public void setIsReplenished(String replenished) {
		isReplenished.setValue(replenished);
	}
	
	public boolean isReplenishingShipment() {
		return "Y".equalsIgnoreCase(isReplenishingShipment.getValue());
	}
	

	/**
	 * The inventory location is the ship-from node of the address data, which
	 * existsTransferSchedule uses as the origin.
	 */
	public String getInventoryLocation() {
		return getShip_From_Node();
	}
	
	public String getPackNode() {
		return finalPackNode;
	}
	
	public void setPackNode(String packNode) {
		finalPackNode = packNode;
	}
	
	public String getFinalShipNode() {
		return finalShipNode;
	}
	
	public void setFinalShipNode(String shipNode) {
		finalShipNode = shipNode;
	}
	
	public YTimestamp getEarliestShipDate() {
		return earliestShipDate.getValue();
	}
	
	public YTimestamp getMaxShipDate() {
		return maxShipDate.getValue();
	}
	
	public YTimestamp getEarliestDeliveryDate() {
		return earliestDeliveryDate.getValue();
	}
	
	public YTimestamp getMaxDeliveryDate() {
		return maxDeliveryDate.getValue();
	}
	
	public YTimestamp getLatestDeliveryDate() {
		return latestDeliveryDate.getValue();
	}
	
	/**
	 * A non-void merge node permanently replaces every node added with addForwardNode, because the
	 * shared list is cleared before the check below. When forwarding is disallowed, a new empty
	 * list is returned. Otherwise the internal list itself is returned, so caller changes affect
	 * this shipment.
	 */
	public List getColForwardNodes() {
		if(!YFCCommon.isVoid(getMergeNode())) {
			colForwardNodes.clear();
			colForwardNodes.add(getMergeNode());
		}
		if(!isForwardingAllowed())  {
			return new ArrayList();
		}
		
		return colForwardNodes;
	}
	
	public void addForwardNode(String sNode) {
		colForwardNodes.add(sNode);
	}

	/**
	 * @return Returns the receivingNode.
	 */
	public String getReceivingNode() {
		return getAddressData().getRecvNode();
	}

	/**
	 * @return Returns the finalShipTS.
	 */
	public YTimestamp getFinalShipTS() {
		return finalShipTS;
	}

	/**
	 * @param finalShipTS The finalShipTS to set.
	 */
	public void setFinalShipTS(YTimestamp finalShipTS) {
		this.finalShipTS = finalShipTS;
	}

	/**
	 * @return Returns the finalDelTS.
	 */
	public YTimestamp getFinalDelTS() {
		return finalDelTS;
	}

	/**
	 * @param finalDelTS The finalDelTS to set.
	 */
	public void setFinalDelTS(YTimestamp finalDelTS) {
		this.finalDelTS = finalDelTS;
	}

	/**
	 * @param delivery The isDelivery to set.
	 */
	public void setIsDelivery(boolean delivery) {
		this.isDelivery = delivery;
	}

	/**
	 * Decided only by the delivery method being exactly "DEL", which addOption copies from the
	 * first option's line.
	 */
	public boolean isDelivery() {
		if(YFCCommon.equals(deliveryMethod, "DEL"))
			return true;
		return false;
	}
	public String getGroupID() {
		return groupID;
	}
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	
	/**
	 * @return Returns the colOptions.
	 */
	public Set getOptions() {
		return colOptions;
	}
	
	/**
	 * Without an explicit delivery time to the ship node, the final ship time is returned, which
	 * may itself be null.
	 */
	public YTimestamp getDeliverTSToShipNode() {
		if(deliverTSToShipNode==null)
			return getFinalShipTS(); // Ship and deliver TS will be same
		return deliverTSToShipNode;
	}
	
	public void setDeliverTSToShipNode(YTimestamp deliverTSToShipNode) {
		this.deliverTSToShipNode = deliverTSToShipNode;
	}
	public YTimestamp getShipTSFromPackNode() {
		return shipTSFromPackNode;
	}
	public void setShipTSFromPackNode(YTimestamp shipTSFromPackNode) {
		this.shipTSFromPackNode = shipTSFromPackNode;
	}

	/**
	 * @return Returns the isAirShippingAllowed.
	 */
	public boolean isAirShippingAllowed() {
		return "Y".equalsIgnoreCase(isAirShippingAllowed.getValue());
	}

	/**
	 * @return Returns the isParcelShippingAllowed.
	 */
	public boolean isParcelShippingAllowed() {
		return "Y".equalsIgnoreCase(isParcelShippingAllowed.getValue());
	}

	/**
	 * @return Returns the isHazmat.
	 */
	public boolean isHazmat() {
		return "Y".equalsIgnoreCase(isHazmat.getValue());
	}

	/**
	 * @return Returns the isFreezerRequired.
	 */
	public boolean isFreezerRequired() {
		return "Y".equalsIgnoreCase(isFreezerRequired.getValue());
	}
	
	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}
	
	public String getDefaultCarrierServiceForForwarding() {
		return getPromiseHeader().getDefaultForwardingCarrierSrvc();
	}
	
	/**
	 * Looks up, through the context's cache, a transfer schedule from this shipment's ship-from
	 * node to the given node; any record found means true.
	 */
	public boolean existsTransferSchedule(String sNode) {
		YFS_Node_Transfer_Schedule transfer =  YSCFactory.getCache(getPromiseHeader().getContext())
		.getTransferSchedule(getPromiseHeader().getContext(), getInventoryLocation(), sNode);
		if(transfer!=null) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * The shipment acts as its own single carrier option; a new one-element list is built on each
	 * call.
	 */
	public List getCarrierOptions() {
		List colCarrierOptions =new ArrayList();
		colCarrierOptions.add(this);
		return colCarrierOptions;
	}
	
	public void setCarrierOptions(List col) {
		
	}

	public YDMRoutable getRoutable() {
		return this;
	}
	
	public void setRoutable(YDMRoutable o) {
		
	}
	
	@Override
	public String getScacCode() {
		return getOptimalCarrier();
	}
	
	@Override
	public String getCarrierServiceCode() {
		return getOptimalCarrierService();
	}

	@Override
	public String getBreakBulkNodeId() {
		return getMergeNode();
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelmevel.shared.ydm.YDMCarrierOption#getCost()
	 */
	@Override
	public double getCost() {
		return getLastLegTransportationCost();
	}
	
	public void setCost(double cost) {
		setLastLegTransportationCost(cost);
	}

	@Override
	public String getCurrency() {
		return sCurrency;
	}
	
	public void setCurrency(String currency) {
		sCurrency = currency;
	}

	public String getShipmentType(YFSContext context, String scac, String carrierServiceCode) {
			return "";
	}

	public String getShipMode(YFSContext context, String scac, String carrierServiceCode) {
		 return "";

	}

	/**
	 * Returns the priority of the carrier option.
	 * Presently 0 is used as a constant for the priority of each option.
	 */
	public long getPriority() {
		return 0;
	}
	
	/**
	 * Looks up the combined SCAC-and-service record for the carrier and service taken from the
	 * first option; returns an empty string when no record is found.
	 */
	public String getScacServiceCode() {
		YFS_SCAC_And_Service o = YFSBusinessCommon.getScacAndServiceRecord(getPromiseHeader().getContext(),
				getOptimalCarrier(), getOptimalCarrierService());
		
		if(o!=null)
			return o.getScac_And_Service();
		else
			return "";
	}
	
	
	/**
	 * Keeps the set of items for routing. When a line has no item object, a placeholder item is
	 * built from the line's id, UOM and item group. For example, item id A1 with UOM EACH gets the
	 * key "A1|EACH|". The item is added only if the set does not already report containing it.
	 */
	private void addToItemCollection(YFSPromiseProdLineChoice oChoice) {

		YFS_Item oItem = oChoice.getPromiseLine().getItemObject();
		if(oItem == null) {
			oItem = YFS_Item.newInstance();
			String sItemKey = oChoice.getPromiseLine().getItem_Id()
			+ "|" + oChoice.getPromiseLine().getUom() + "|";
			oItem.setItem_Key(sItemKey);
			oItem.setItem_Id(oChoice.getPromiseLine().getItem_Id());
			oItem.setUom(oChoice.getPromiseLine().getUom());
			oItem.setItem_Group_Code(oChoice.getPromiseLine().getItemGroupCode());
		}
		if (!colItems.contains(oItem)) {
			colItems.add(oItem);
		}
	}

	/**
	 * Returns a new list filled from the item set.
	 */
	public List getRoutableItemList() {
		return new ArrayList(colItems);
	}
	
	public YDMRoutableHelper getRoutableHelper() {
		return oRtHelper;
	}

	/**
	 * Builds the carrier option XML through the routing helper that was bound to this shipment at
	 * construction.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		return getRoutableHelper().getXMLForCarrierOption(doc, template,
				elementName);
	}

	public double getBreakBulkNodeMinWeight() {
		return 0;
	}

	public double getBreakBulkNodeMinVolume() {
		return 0;
	}
	
	
	/**
	 * Writes a PromiseShipment child under retVal. With a null template, every attribute, the
	 * ship-to address, the carrier option and all required lines are written. With a template, an
	 * attribute is written only if the template has it, and a child element only if the template
	 * has a matching child. Non-required choices never appear as lines.
	 */
	public void getPromiseShipmentDetailXML(YFCElement retVal,
			YFCElement template) {
		YFCElement promiseShipmentElem = retVal
				.createChild("PromiseShipment");
		promiseShipmentElem.setAttribute("ShipmentId", getShipmentID());

		if (template == null
				|| template.hasAttribute("LastLegTransportationCost"))
			promiseShipmentElem.setAttribute("LastLegTransportationCost",
					getCost());
		if (template == null
				|| template.hasAttribute("Currency"))
			promiseShipmentElem.setAttribute("Currency",
					getCurrency());
		if (template == null || template.hasAttribute("TotalVolume"))
			promiseShipmentElem.setAttribute("TotalVolume", getTotal_Volume());
		if (template == null || template.hasAttribute("VolumeUOM"))
			promiseShipmentElem.setAttribute("VolumeUOM", getTotal_Volume_Uom());
		if (template == null || template.hasAttribute("TotalWeight"))
			promiseShipmentElem.setAttribute("TotalWeight", getTotal_Weight());
		if (template == null || template.hasAttribute("WeightUOM"))
			promiseShipmentElem.setAttribute("WeightUOM", getTotal_Weight_Uom());
		if (template == null || template.hasAttribute("HandlingUnits"))
			promiseShipmentElem.setAttribute("HandlingUnits", getHandling_Units());
		if (template == null || template.hasAttribute("ShipNode"))
			promiseShipmentElem.setAttribute("ShipNode", getShip_From_Node());
		if (template == null || template.hasAttribute("DeliveryMethod"))
			promiseShipmentElem.setAttribute("DeliveryMethod", getDeliveryMethod());
		if (template == null || template.hasAttribute("EarliestShipDate"))
			promiseShipmentElem.setAttribute("EarliestShipDate", getEarliestShipDate());
		if (template == null || template.hasAttribute("LatestShipDate"))
			promiseShipmentElem.setAttribute("LatestShipDate", getMaxShipDate());
		if (template == null || template.hasAttribute("EarliestDeliveryDate"))
			promiseShipmentElem.setAttribute("EarliestDeliveryDate", getEarliestDeliveryDate());
		if (template == null || template.hasAttribute("LatestDeliveryDate"))
			promiseShipmentElem.setAttribute("LatestDeliveryDate", getMaxDeliveryDate());
		// GroupID comes from the first required choice met in the option set's iteration order. If
		// no choice is required, the attribute is not written.
		if (template == null || template.hasAttribute("GroupID")){
			Set<YFSPromiseProdLineChoice> colOption = getOptions();
		    Iterator<YFSPromiseProdLineChoice> choiceIter = colOption.iterator();
		    while (choiceIter.hasNext()) {
			   	YFSPromiseProdLineChoice oChoice = choiceIter.next();
			   	if(oChoice.isRequired()){
			   		String groupId = oChoice.getPromiseLine().getLineGroupId();
		   			promiseShipmentElem.setAttribute("GroupID", groupId);
		   			break;
			   	}
		    }
		}
    	
        if(template == null)
        {
		    // Requires address data with a ship-to address, which exists only after addOption has
		    // run.
		    YFCElement shipToAddressElem = getShip_To_Address().getXML(promiseShipmentElem.getOwnerDocument(), null, "ShipToAddress");
        	promiseShipmentElem.appendChild(shipToAddressElem);

		    // The helper's carrier option XML is then given the SCAC and service taken from this
		    // shipment.
		    YFCElement carrierOption = getXML(promiseShipmentElem.getOwnerDocument(), null, "CarrierOption");
            carrierOption.setAttribute("CarrierServiceCode",getCarrierServiceCode());
		    carrierOption.setAttribute("SCAC",getScacCode());
		    promiseShipmentElem.appendChild(carrierOption);
		        
		    YFCElement promiseShipmentLinesElem = promiseShipmentElem.createChild("PromiseShipmentLines");
		    Set<YFSPromiseProdLineChoice> colOption = getOptions();
		    Iterator<YFSPromiseProdLineChoice> choiceIter = colOption.iterator();
		    while (choiceIter.hasNext()) {
			   	YFSPromiseProdLineChoice oChoice = choiceIter.next();
			   	if(!oChoice.isRequired())
			   		continue;
			   	oChoice.getChoiceXML(promiseShipmentLinesElem, null);
		    }
		
        } else {

	        // The template's child elements both decide whether each section is written and act as
	        // the template for that section's content.
	        YFCElement eTempShipToAddress = template.getChildElement("ShipToAddress");
	        if(eTempShipToAddress != null)
	        {
			    YFCElement shipToAddressElem = getShip_To_Address().getXML(promiseShipmentElem.getOwnerDocument(), eTempShipToAddress, "ShipToAddress");
	        	promiseShipmentElem.appendChild(shipToAddressElem);
	        }
	        
	        YFCElement eTempCarrierOption = template.getChildElement("CarrierOption");
	        if(eTempCarrierOption != null)
	        {
			    YFCElement carrierOption = getXML(promiseShipmentElem.getOwnerDocument(), eTempCarrierOption, "CarrierOption");

			    if(eTempCarrierOption.hasAttribute("CarrierServiceCode"))
		            carrierOption.setAttribute("CarrierServiceCode",getCarrierServiceCode());
			    if(eTempCarrierOption.hasAttribute("SCAC"))
			        carrierOption.setAttribute("SCAC",getScacCode());
			    promiseShipmentElem.appendChild(carrierOption);
	        }
	        
	        YFCElement eTempPromiseShipmentLines = template.getChildElement("PromiseShipmentLines");
	        if(eTempPromiseShipmentLines != null) 
	        {
			    YFCElement promiseShipmentLinesElem = promiseShipmentElem.createChild("PromiseShipmentLines");
			    YFCElement eTempPromiseShipmentLine = eTempPromiseShipmentLines.getChildElement("PromiseShipmentLine");

			    // A PromiseShipmentLines template without a PromiseShipmentLine child yields an
			    // empty lines element.
			    if(eTempPromiseShipmentLine != null) 
			    {
					Set<YFSPromiseProdLineChoice> colOption = getOptions();
					Iterator<YFSPromiseProdLineChoice> choiceIter = colOption.iterator();
					while (choiceIter.hasNext()) {
						YFSPromiseProdLineChoice oChoice = choiceIter.next();
						if(!oChoice.isRequired())
							continue;			   	
						oChoice.getChoiceXML(promiseShipmentLinesElem, eTempPromiseShipmentLine);
					}
			    }
	        }
        }
        
        retVal.appendChild(promiseShipmentElem);        
	}
			
	public boolean isOverrideDatesByUE() {
		return overrideDatesByUE;
	}

	public void setOverrideDatesByUE(boolean overrideDates) {
		this.overrideDatesByUE = overrideDates;
	}

	public double getTotalHandlingUnitsFromUE() {
		return totalHandlingUnitsFromUE;
	}

	public void setTotalHandlingUnitsFromUE(double totalHandlingUnits) {
		this.totalHandlingUnitsFromUE = totalHandlingUnits;
	}

	/**
	 * Only stored here and read back through hasCarrierInProcessRoutingExternallyUE; no other
	 * logic in this class reads it.
	 */
	public void setHasCarrierInProcessRoutingExternallyUE(boolean hasCarrier) {
		this.bHasCarrierInProcessRoutingExternallyUE = hasCarrier;
		
	}
	
	public boolean hasCarrierInProcessRoutingExternallyUE() {
		return this.bHasCarrierInProcessRoutingExternallyUE;
	}
	
}
