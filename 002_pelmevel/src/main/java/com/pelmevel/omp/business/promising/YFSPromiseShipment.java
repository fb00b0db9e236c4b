/*
 * Models one candidate shipment that promising builds out of product line choices. Each choice is
 * first registered with addOption, which adds up the largest possible weight and volume and, on
 * the first call, copies the shipment-wide attributes from the choice's line. It is then committed
 * with selectOption, which adds up the actual weight and volume, narrows the ship and delivery
 * date windows and tightens the shipment flags. The class serves as its own routable, routable
 * carrier and carrier option: routing reads nodes, addresses and distance from the stored address
 * data and organization codes from the header. getPromiseShipmentDetailXML writes the result as a
 * PromiseShipment element, filtered by an optional template.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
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
import com.pelmevel.ycp.solver.YCPSlvObject;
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
 * Holds one shipment's aggregated state. Most of that state lives in solver variables built with
 * the owning promise header; the rest is plain fields set by callers.
 */
public class YFSPromiseShipment implements YDMRoutable, YDMRoutableCarrier,  YDMCarrierOption {

	/**
	 * Owning header; supplies the context, enterprise and organization codes and the settings that
	 * decide carrier copying and handling units, and every solver variable below is built with it.
	 */
	private YFSPromiseHeader				promiseHeader				= null;

	/**
	 * Copied from the first added choice's getKeyForShipment and never changed by this class
	 * afterwards.
	 */
	private String										sKey												= "";
	

	/**
	 * Also exposed as the routable reference id, in decimal string form.
	 */
	private int iShipmentID = 0;
	/**
	 * Counts selectOption calls; maxNumOfOptions counts addOption calls.
	 */
	private YCPSlvInteger numOfOptions = null;
	/**
	 * Sum of unit weight times the quantity's current value over selected choices; maxWeight uses
	 * the quantity's maximum value over added choices instead.
	 */
	private YCPSlvDouble currentWeight = null;
	private YCPSlvDouble currentVolume = null;
	/**
	 * Zero means no choice has been added yet, which is how addOption detects its first call.
	 */
	private YCPSlvInteger maxNumOfOptions = null;
	private YCPSlvDouble maxWeight = null;
	private YCPSlvDouble maxVolume = null;
	/**
	 * Read back as the carrier option cost; isLastLegTransportationCostSet tells a real zero apart
	 * from a cost never set.
	 */
	private YCPSlvDouble lastLegTransportationCost = null;
	/**
	 * The flag fields hold "Y" or "N" strings and are read through boolean accessors that compare
	 * without regard to case.
	 */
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
	/**
	 * Date window fields, each narrowed by setDeliveryDates as choices are selected.
	 */
	private YCPSlvTimestamp latestDeliveryDate = null;
	private YCPSlvTimestamp earliestDeliveryDate = null;
	private YCPSlvTimestamp maxDeliveryDate = null;
	private YCPSlvTimestamp earliestShipDate = null;
	private YCPSlvTimestamp maxShipDate = null;
	/**
	 * Choices passed to selectOption; the XML and total methods read only the required ones among
	 * them.
	 */
	private YCPSlvSet colOptions = null;
	/**
	 * Distinct item records of selected choices, returned as a list to routing.
	 */
	private YCPSlvSet colItems = null;
	/**
	 * Empty until the first added choice whose item has a unit weight UOM; from then on every
	 * weight is converted into this UOM.
	 */
	private String sWeightUom = "";
	private String sVolumeUom = "";
        
        /**
         * Appended to, never replaced, by setScacAndCarriers.
         */
        private List colScacAndCarriers = new ArrayList();
	private String deliveryMethod = "";
	/**
	 * Address and carrier data taken from the first added choice; most routing getters read
	 * through it, so they depend on addOption having run.
	 */
	private YCPSlvObject oAddrData = null;
	private boolean isDelivery = false;
	private String groupID = "";
	private String freightTerms = "";
	private String departmentCode = "";
	private String itemClassForRouting = "";
	/**
	 * Candidate forwarding nodes; a non-void merge node replaces the whole list when it is read.
	 */
	private List colForwardNodes = new ArrayList();
	/**
	 * Final pack and ship nodes and timestamps are only stored and returned here; callers set
	 * them.
	 */
	private String finalPackNode = "";
	private String finalShipNode = "";
	private YTimestamp finalShipTS = null;
	private YTimestamp finalDelTS = null;
	private YTimestamp shipTSFromPackNode = null;
	private YTimestamp deliverTSToShipNode = null;

	/**
	 * Routing helper bound to this shipment; getXML and getRoutableHelper hand work to it.
	 */
	private YDMRoutableHelper								oRtHelper										= YDMFactory.getInstance().getRoutingUtils().getRoutableHelperInstance(this);

	/**
	 * Start as the carrier and service of the first added choice's line and may be overwritten
	 * later by callers.
	 */
	String																	sOptimalCarrier							= "";
	String																	sOptimalCarrierService			= "";
	double																	dTransportationCost					= 0.0;
	String																	sCurrency												= "";
	
	/**
	 * Break bulk node reported to routing; set only from a line with a non-void merge node.
	 */
	String																	sMergeNode = "";
	
	// Values set from the external routing user exit
	private boolean overrideDatesByUE=false;
	/**
	 * Returned as the handling unit count when the header reports the external routing user exit
	 * is implemented.
	 */
	private double totalHandlingUnitsFromUE=0;

	private boolean bHasCarrierInProcessRoutingExternallyUE;

	/**
	 * Creates every solver variable with the header and sets the flag defaults. Permissive flags
	 * (forwarding, procurement, air, parcel) start at "Y" and restrictive ones (replenished,
	 * replenishing, hazmat, freezer) at "N", because setFlagsOnShipment only ever moves each flag
	 * away from its default.
	 */
	public YFSPromiseShipment(YFSPromiseHeader oPromiseHeader) {
		this.promiseHeader = oPromiseHeader;
		numOfOptions = new YCPSlvInteger(promiseHeader);
		colOptions = new YCPSlvSet(promiseHeader);
		colItems = new YCPSlvSet(promiseHeader);
		currentWeight = new YCPSlvDouble(promiseHeader);
		currentVolume = new YCPSlvDouble(promiseHeader);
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

		this.oRtHelper.setRoutable(this);
		oAddrData = new YCPSlvObject(promiseHeader);
	}


	/**
	 * Registers a choice as a candidate for this shipment. Only the first call, when the option
	 * count is still zero, copies key, address, group, delivery method, carrier, freight terms,
	 * department and item class from the choice's line; every call adds up the maximum volume and
	 * weight. Example: two choices of 5 units at 2 each leave maxWeight at 20 and the option count
	 * at 2. The line must be a YFSPromiseProdLine, since the code casts it without a check.
	 */
	public void addOption(YFSPromiseProdLineChoice oChoice) {
		if (this.getMaxNumOfOptions() == 0) { 
			this.setKey(oChoice.getKeyForShipment());
			// When the header determines the carrier service, the shipment stores the result of
			// getCopy(false) rather than the choice's own address object.
			if(this.getPromiseHeader().determineCarrierService())
				this.setAddressData(oChoice.getAddressData().getCopy(false));
			else
				this.setAddressData(oChoice.getAddressData());
			this.setGroupID(oChoice.getPromiseLine().getLineGroupId());
			this.setDeliveryMethod(((YFSPromiseProdLine)oChoice.getPromiseLine()).getDeliveryMethod());
			this.setOptimalCarrierService(((YFSPromiseProdLine)oChoice.getPromiseLine()).getCarrier_Service_Code());
			this.setOptimalCarrier(((YFSPromiseProdLine)oChoice.getPromiseLine()).getScac());
			this.freightTerms = ((YFSPromiseProdLine)oChoice.getPromiseLine()).getFreightTerms();

			this.departmentCode = ((YFSPromiseProdLine)oChoice.getPromiseLine()).getDepartmentCode();
			this.itemClassForRouting = ((YFSPromiseProdLine)oChoice.getPromiseLine()).getItemClassificationForRouting();
			// A void merge node on the line leaves any earlier merge node in place.
			if(!YFCCommon.isVoid(((YFSPromiseProdLine)oChoice.getPromiseLine()).getMergeNode()))
				this.setMergeNode(((YFSPromiseProdLine)oChoice.getPromiseLine()).getMergeNode());
		};
		// getMaxVolume(oChoice) runs before the sum is stored and may set the shipment volume UOM
		// first, so the stored total is in that UOM.
		this.setMaxVolume(this.getMaxVolume() + this.getMaxVolume(oChoice));
		this.setMaxWeight(this.getMaxWeight() + this.getMaxWeight(oChoice));
		this.setMaxNumOfOptions(this.getMaxNumOfOptions()+1);
		// Back-link so the choice knows which shipment it was grouped into.
		oChoice.setPromiseShipment(this);
	}

	/**
	 * Tightens the shipment flags from one selected choice. Each check can only move a flag away
	 * from its constructor default, so the outcome after several choices does not depend on their
	 * order. Procurement is cleared when the line forbids it or names a ship node; replenished is
	 * set when any supporting choice has the replenishment support type.
	 */
	private void setFlagsOnShipment(YFSPromiseProdLineChoice oChoice) {
		if (this.isProcurementAllowed() && !((YFSPromiseProdLine)oChoice.getPromiseLine()).isProcurementAllowed()) 
			this.setProcurementAllowed("N");
		if (this.isProcurementAllowed() && !YFCCommon.isVoid(oChoice.getPromiseLine().getShipnode_Key())) {
			this.setProcurementAllowed("N");
		}

		if (this.isForwardingAllowed() && !((YFSPromiseProdLine)oChoice.getPromiseLine()).isForwardingAllowed()) 
			this.setForwardingAllowed("N");
		if (!this.isReplenished() && oChoice.getSupportingChoices() != null && oChoice.getSupportingChoices().size() > 0) {
			Iterator itr = oChoice.getSupportingChoices().iterator();
			while (itr.hasNext()) {
				YFSPromiseProdLineChoice oSupportChoice = (YFSPromiseProdLineChoice)itr.next();
				if (YFCCommon.equals(oSupportChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
					this.setIsReplenished("Y");
				}
			}
		}

		// Marks the shipment as replenishing when the choice's own line, not a supporting one, has
		// the replenishment support type.
		if (!this.isReplenishingShipment() && YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN.equalsIgnoreCase(oChoice.getPromiseLine().getSupportType())) {
			this.isReplenishingShipment.setValue("Y");
		}

		// With no item object, none of the four item flags change.
		YFS_Item oItem = oChoice.getPromiseLine().getItemObject();
		if (oItem != null) {
			// Air shipping stays allowed only while every item says "Y"; an item with an empty
			// value clears it.
			if (!YFCCommon.equals(oItem.getIs_Air_Shipping_Allowed(), "Y", true))
				this.isAirShippingAllowed.setValue("N");
			// Parcel shipping is the reverse: it is cleared only by an explicit "N", so empty
			// values keep it allowed.
			if (YFCCommon.equals(oItem.getIs_Parcel_Shipping_Allowed(), "N", true))
				this.isParcelShippingAllowed.setValue("N");
			if (YFCCommon.equals(oItem.getIs_Hazmat(), "Y", true))
				this.isHazmat.setValue("Y");
			if (YFCCommon.equals(oItem.getIs_Freezer_Required(), "Y", true))
				this.isFreezerRequired.setValue("Y");
		}
	}

	/**
	 * Commits a choice: counts it, adds it and its item to the collections, adds up current volume
	 * and weight in the UOMs set by addOption, then narrows the date windows and tightens the
	 * flags.
	 */
	public void selectOption(YFSPromiseProdLineChoice oChoice) {
		this.setNumOfOptions(this.getNumOfOptions() + 1);
		this.colOptions.add(oChoice);
		addToItemCollection(oChoice);
		this.setCurrentVolume(this.getCurrentVolume() + this.getCurrentVolume(oChoice));
		this.setCurrentWeight(this.getCurrentWeight() + this.getCurrentWeight(oChoice));
		this.setDeliveryDates(oChoice);
		setFlagsOnShipment(oChoice);
	}

	/**
	 * Counts distinct lines among required options, so two required choices of the same line count
	 * as one.
	 */
	public long getTotalLines() {
		Set colLines = new HashSet();
		if (this.getOptions() != null && this.getOptions().size() > 0) {
			Iterator itr = this.getOptions().iterator();
			while (itr.hasNext()) {
				YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice)itr.next();
				if (oChoice.isRequired()) 
					colLines.add(oChoice.getPromiseLine());
			}
		}
		return colLines.size();
	}

	/**
	 * Unlike getTotalLines, sums quantity per required choice, so two choices of one line both add
	 * their units.
	 */
	public double getTotalUnits() {
		double dUnits = 0;
		if (this.getOptions() != null && this.getOptions().size() > 0) {
			Iterator itr = this.getOptions().iterator();
			while (itr.hasNext()) {
				YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice)itr.next();
				if (oChoice.isRequired()) 
					dUnits += oChoice.getQuantityVar().getValue();
			}
		}
		return dUnits;
	}

	/**
	 * Narrows the shipment windows to the overlap of all selected choices: the latest delivery
	 * date and both maximums take the earlier value, and the earliest ship and delivery dates take
	 * the later value. Example: earliest ship Monday and max ship Friday, then a choice with
	 * Wednesday to Thursday, leaves Wednesday to Thursday. An empty field takes the choice's value
	 * as is, and an empty choice value never replaces a set one.
	 */
	public void setDeliveryDates(YFSPromiseProdLineChoice oChoice) {
		YTimestamp oLDD = oChoice.getPromiseLine().getDeliveryEndTS();
		YTimestamp oESD = oChoice.getShipTSVar().getMinValue();
		YTimestamp oESDMax = oChoice.getShipTSVar().getMaxValue();
		YTimestamp oEDD = oChoice.getDeliveryTSVar().getMinValue();
		YTimestamp oEDDMax = oChoice.getDeliveryTSVar().getMaxValue();
		if (YFCCommon.isVoid(this.latestDeliveryDate.getValue()) || 
				(!YFCCommon.isVoid(oLDD) && oLDD.before(this.latestDeliveryDate.getValue())))
			this.latestDeliveryDate.setValue(oLDD);
		if (YFCCommon.isVoid(this.earliestShipDate.getValue()) || 
				(!YFCCommon.isVoid(oESD) && oESD.after(this.earliestShipDate.getValue())))
			this.earliestShipDate.setValue(oESD);
		if (YFCCommon.isVoid(this.maxShipDate.getValue()) || 
				(!YFCCommon.isVoid(oESDMax) && oESDMax.before(this.maxShipDate.getValue())))
			this.maxShipDate.setValue(oESDMax);
		if (YFCCommon.isVoid(this.earliestDeliveryDate.getValue()) || 
				(!YFCCommon.isVoid(oEDD) && oEDD.after(this.earliestDeliveryDate.getValue())))
			this.earliestDeliveryDate.setValue(oEDD);
		if (YFCCommon.isVoid(this.maxDeliveryDate.getValue()) || 
				(!YFCCommon.isVoid(oEDDMax) && oEDDMax.before(this.maxDeliveryDate.getValue())))
			this.maxDeliveryDate.setValue(oEDDMax);
	}

	public void setEarliestShipDate(YTimestamp ts) { this.earliestShipDate.setValue(ts); }

	/**
	 * Wraps the address object in the solver variable rather than copying it.
	 */
	public void setAddressData(YCPAddressData oData) {
		this.oAddrData.setValue(oData);
	}

	public void setMaxShipDate(YTimestamp ts) { this.maxShipDate.setValue(ts); }

	public void setEarliestDeliveryDate(YTimestamp ts) { this.earliestDeliveryDate.setValue(ts); }

	public void setMaxDeliveryDate(YTimestamp ts) { this.maxDeliveryDate.setValue(ts); }


	public YCPAddressData getAddressData() {
		return (YCPAddressData) this.oAddrData.getValue();
	}

	/**
	 * Returns unit weight times the quantity's maximum value, in the shipment weight UOM. If
	 * either UOM is empty no conversion is done, and the first non-empty item UOM becomes the
	 * shipment UOM. Example: shipment UOM already set, item in another UOM with unit weight 2 and
	 * max quantity 5, rate r from the rule manager: result r × 2 × 5.
	 */
	private double getMaxWeight(YFSPromiseProdLineChoice choice) {
		double dUnitWeight = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitWeight();
		String sUom = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitWeightUom();
		if (YFCCommon.isVoid(this.getTotal_Weight_Uom()) || YFCCommon.isVoid(sUom)) {
			if (!YFCCommon.isVoid(sUom)) this.setWeightUom(sUom);
			return dUnitWeight * choice.getQuantityVar().getMaxValue();
		}
		else {
			if (YFCCommon.equals(sUom, this.getTotal_Weight_Uom())) {
				return dUnitWeight * choice.getQuantityVar().getMaxValue();
			}
			else {
				// The conversion lookup is keyed by the header's enterprise code.
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("EnterpriseCode", this.promiseHeader.getEnterpriseCode());

				double dConvFactor = YFSRuleManager.getUOMConversionRate(this.promiseHeader.getContext(), oDataBuf, sUom, this.getTotal_Weight_Uom());
				return dConvFactor*dUnitWeight * choice.getQuantityVar().getMaxValue();
			}
		}
	}

	/**
	 * Volume counterpart of getMaxWeight, with the same rule that the first non-empty item UOM
	 * becomes the shipment volume UOM.
	 */
	private double getMaxVolume(YFSPromiseProdLineChoice choice) {
		double dUnitVolume = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitVolume();
		String sUom = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitVolumeUom();
		if (YFCCommon.isVoid(this.getTotal_Volume_Uom()) || YFCCommon.isVoid(sUom)) {
			if (!YFCCommon.isVoid(sUom)) this.setVolumeUom(sUom);
			return dUnitVolume * choice.getQuantityVar().getMaxValue();
		}
		else {
			if (YFCCommon.equals(sUom, this.getTotal_Volume_Uom())) {
				return dUnitVolume * choice.getQuantityVar().getMaxValue();
			}
			else {
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("EnterpriseCode", this.promiseHeader.getEnterpriseCode());

				double dConvFactor = YFSRuleManager.getUOMConversionRate(this.promiseHeader.getContext(), oDataBuf, sUom, this.getTotal_Volume_Uom());
				return dConvFactor *dUnitVolume * choice.getQuantityVar().getMaxValue();
			}
		}
	}

	/**
	 * Same conversion as getMaxWeight but uses the quantity's current value and never sets the
	 * UOM, so it relies on addOption having set it before selectOption runs.
	 */
	private double getCurrentWeight(YFSPromiseProdLineChoice choice) {
		double dUnitWeight = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitWeight();
		String sUom = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitWeightUom();
		if (YFCCommon.isVoid(this.getTotal_Weight_Uom()) || YFCCommon.isVoid(sUom)) {
			return dUnitWeight * choice.getQuantityVar().getValue();
		}
		else {
			if (YFCCommon.equals(sUom, this.getTotal_Weight_Uom())) {
				return dUnitWeight * choice.getQuantityVar().getValue();
			}
			else {
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("EnterpriseCode", this.promiseHeader.getEnterpriseCode());

				double dConvFactor = YFSRuleManager.getUOMConversionRate(this.promiseHeader.getContext(), oDataBuf, sUom, this.getTotal_Weight_Uom());
				return dConvFactor*dUnitWeight * choice.getQuantityVar().getValue();
			}
		}
	}

	/**
	 * Volume counterpart of getCurrentWeight; also leaves the shipment UOM unchanged.
	 */
	private double getCurrentVolume(YFSPromiseProdLineChoice choice) {
		double dUnitVolume = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitVolume();
		String sUom = ((YFSPromiseProdLine)choice.getPromiseLine()).getItemUnitVolumeUom();
		if (YFCCommon.isVoid(this.getTotal_Volume_Uom()) || YFCCommon.isVoid(sUom)) {
			return dUnitVolume * choice.getQuantityVar().getValue();
		}
		else {
			if (YFCCommon.equals(sUom, this.getTotal_Volume_Uom())) {
				return dUnitVolume * choice.getQuantityVar().getValue();
			}
			else {
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("EnterpriseCode", this.promiseHeader.getEnterpriseCode());

				double dConvFactor = YFSRuleManager.getUOMConversionRate(this.promiseHeader.getContext(), oDataBuf, sUom, this.getTotal_Volume_Uom());
				return dConvFactor*dUnitVolume * choice.getQuantityVar().getValue();
			}
		}	
	}

	public double getCurrentVolume() {
		return this.currentVolume.getValue();
	}

	public void setCurrentVolume(double dVolume) {
		this.currentVolume.setValue(dVolume);
	}

	public double getCurrentWeight() {
		return this.currentWeight.getValue();
	}

	public void setCurrentWeight(double dWeight) {
		this.currentWeight.setValue(dWeight);
	}

	public int getMaxNumOfOptions() {
		return this.maxNumOfOptions.getValue();
	}

	public void setMaxNumOfOptions(int maxOptions) {
		this.maxNumOfOptions.setValue(maxOptions);
	}

	public double getMaxVolume() {
		return this.maxVolume.getValue();
	}

	public void setMaxVolume(double dVolume) {
		this.maxVolume.setValue(dVolume);
	}

	public double getMaxWeight() {
		return this.maxWeight.getValue();
	}

	public void setMaxWeight(double dWeight) {
		this.maxWeight.setValue(dWeight);
	}

	public int getNumOfOptions() {
		return this.numOfOptions.getValue();
	}

	public void setNumOfOptions(int numOptions) {
		this.numOfOptions.setValue(numOptions);
	}

	public YFSPromiseHeader getPromiseHeader() {
		return this.promiseHeader;
	}

	public void setKey(String key) {
		this.sKey = key;
	}

	public String getKey() {
		return this.sKey;
	}

	public int getShipmentID() {
		return iShipmentID;
	}

	/**
	 * Routing reference id is the shipment id as text, for example 7 becomes "7".
	 */
	public String getRoutableReferenceId() {
		return String.valueOf(iShipmentID);
	}

	public void setShipmentID(int shipmentId) {
		this.iShipmentID = shipmentId;
	}

	/**
	 * Routing sees the selected (current) weight, not the maximum from addOption.
	 */
	public double getTotal_Weight() {
		return this.getCurrentWeight();
	}

	public String getTotal_Weight_Uom() {
		return this.sWeightUom;
	}

	public void setWeightUom(String uom) { this.sWeightUom = uom; }

	public double getTotal_Volume() {
		return this.getCurrentVolume();
	}

	public String getTotal_Volume_Uom() {
		return this.sVolumeUom;
	}

	public void setVolumeUom(String uom) { this.sVolumeUom = uom; }

	/**
	 * Distance comes from the stored address data; getDistanceUOM always reports it in miles.
	 */
	public double getDistance() {
		return this.getAddressData().getDistance();
	}

	public String getDistanceUOM() {
		return "MILE";
	}

	/**
	 * Without the external user exit, handling units are cartons: the total volume divided by the
	 * header's average carton volume converted into the shipment volume UOM, rounded up. Example:
	 * volume 25 and carton volume 10 give ceil(2.5) = 3. Either volume being zero returns 0, which
	 * also avoids dividing by zero.
	 */
	public double getHandling_Units() {
		if(promiseHeader.isExternalRoutingUEImplemented()==false){
			double dAvCartVol=getPromiseHeader().getAverageVolumePerCarton();
			String sAvgVolumeUOM=getPromiseHeader().getAverageVolumeUOM();

			double dAvgCartonVolumeInCorrectUOM = YFSPromiseUtil.getQuantityInNewUOM(
					getPromiseHeader(), dAvCartVol, sAvgVolumeUOM, getTotal_Volume_Uom());

			if(YFCDoubleUtils.equals(dAvgCartonVolumeInCorrectUOM,0.0) == true )
				return 0;
			if(YFCDoubleUtils.equals(getTotal_Volume(),0.0)==true )
				return 0;
			return Math.ceil(getTotal_Volume()/YFSPromiseUtil.getQuantityInNewUOM(getPromiseHeader(), dAvCartVol, sAvgVolumeUOM, getTotal_Volume_Uom()));
		}
		else
		{
			// With the user exit, whatever was stored by setTotalHandlingUnitsFromUE is returned
			// unchanged.
			return getTotalHandlingUnitsFromUE();
		}
	}

	public String getEnterprise_Code() {
		return this.getPromiseHeader().getEnterpriseCode();
	}

	public String getBuyer_Organization_Code() {
		return this.getPromiseHeader().getBuyerOrganizationCode();
	}

	public String getSeller_Organization_Code() {
		return this.getPromiseHeader().getOrganizationCode();
	}

	public String getOrderReference() {
		return this.getPromiseHeader().getOrderReference();
	}

	/**
	 * Ship-from and ship-to nodes are the ship and receiving nodes of the address data taken from
	 * the first choice.
	 */
	public String getShip_From_Node() {
		return this.getAddressData().getShipNode();
	}

	public String getShip_To_Node() {
		return this.getAddressData().getRecvNode();
	}

        public List getSCACAndCarriers(){
          return colScacAndCarriers;
        }

        /**
         * Appends the given carriers, so repeated calls add to the list and can repeat entries.
         */
        public void setScacAndCarriers(List col){
          colScacAndCarriers.addAll(col);
        }

	public YFS_Person_Info getShip_From_Address(){
		return this.getAddressData().getShipFromAddress();
	}

	public YFS_Person_Info getShip_To_Address() {
		return this.getAddressData().getShipToAddress();
	}

	public String getInput_Carrier_Service_Code() {
		return this.getAddressData().getCarrier_Service_Code();
	}

	/**
	 * The consolidation node, store, load, shipment number and type fields are always empty for
	 * this shipment.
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
	 * Both expected dates come from the earliest side of their windows, reduced to a date.
	 */
	public YDate getExpected_Ship_Date() {
		return this.getEarliestShipDate().getYDate();
	}

	public YDate getExpected_Del_Date() {
		return this.earliestDeliveryDate.getValue().getYDate();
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

	/**
	 * Ship-to region is always null here, unlike the empty strings returned above.
	 */
	public String getShip_To_Region() {
		return null;
	}

	public void setOptimalCarrier(String sCarrier) {
		this.sOptimalCarrier = sCarrier;
	}
	
	public String getOptimalCarrier() {
		return this.sOptimalCarrier;
	}
	

	public void setOptimalCarrierService(String sCarrierService) {
		this.sOptimalCarrierService = sCarrierService;
	}

	public String getOptimalCarrierService() {
		return this.sOptimalCarrierService;
	}

	public void setMergeNode(String sNode) {
		this.sMergeNode = sNode;
	}

	public String getMergeNode() {
		return sMergeNode;
	}
	
	
	/**
	 * Only a value of "Y", in any case, counts as allowed.
	 */
	public boolean isForwardingAllowed() {
		return "Y".equalsIgnoreCase(this.isForwardingAllowed.getValue());
	}
	public void setForwardingAllowed(String isForwardingAllowed) {
		this.isForwardingAllowed.setValue(isForwardingAllowed);
	}
	public boolean isProcurementAllowed() {
		return "Y".equalsIgnoreCase(this.isProcurementAllowed.getValue());
	}
	public void setProcurementAllowed(String isProcurementAllowed) {
		this.isProcurementAllowed.setValue(isProcurementAllowed);
	}

	public boolean isRouted() { 
		return "Y".equalsIgnoreCase(this.isRouted.getValue());
	}
	
	/**
	 * Stores the boolean as "Y" or "N" so it matches the other string flags.
	 */
	public void setRouted(boolean routed) {
		if(routed) {
			this.isRouted.setValue("Y");
		}
		else {
			this.isRouted.setValue("N");
		}
	}
	
	/**
	 * Setting any cost, including zero, marks the cost as set; nothing shown here clears that
	 * mark.
	 */
	public void setLastLegTransportationCost(double cost) {
		this.lastLegTransportationCost.setValue(cost);
		this.isLastLegTransportationCostSet.setValue("Y");
	}

	public double getLastLegTransportationCost() {
		return this.lastLegTransportationCost.getValue();
	}

	public boolean isLastLegTransportationCostSet() {
		return "Y".equalsIgnoreCase(this.isLastLegTransportationCostSet.getValue());
	}
	
	public boolean isReplenished() {
		return "Y".equalsIgnoreCase(this.isReplenished.getValue());
	}

	public void setIsReplenished(String value) {
		this.isReplenished.setValue(value);
	}

	public boolean isReplenishingShipment() {
		return "Y".equalsIgnoreCase(this.isReplenishingShipment.getValue());
	}

	/**
	 * The inventory location is the ship-from node, which existsTransferSchedule uses as the
	 * source of a transfer.
	 */
	public String getInventoryLocation() {
		return this.getShip_From_Node();
	}

	public String getPackNode() {
		return this.finalPackNode;
	}

	public void setPackNode(String packNode) {
		this.finalPackNode = packNode;
	}

	public String getFinalShipNode() {
		return this.finalShipNode;
	}

	public void setFinalShipNode(String shipNode) {
		this.finalShipNode = shipNode;
	}

	public YTimestamp getEarliestShipDate() {
		return this.earliestShipDate.getValue();
	}

	public YTimestamp getMaxShipDate() {
		return this.maxShipDate.getValue();
	}

	public YTimestamp getEarliestDeliveryDate() {
		return this.earliestDeliveryDate.getValue();
	}

	public YTimestamp getMaxDeliveryDate() {
		return this.maxDeliveryDate.getValue();
	}

	public YTimestamp getLatestDeliveryDate() {
		return this.latestDeliveryDate.getValue();
	}

	/**
	 * A non-void merge node first replaces the stored list with that one node, even when
	 * forwarding is not allowed. With forwarding disallowed a new empty list is returned;
	 * otherwise the stored list itself is returned, so changes to it by callers affect this
	 * shipment.
	 */
	public List getColForwardNodes() {
		if(!YFCCommon.isVoid(getMergeNode())){
			colForwardNodes.clear();
			colForwardNodes.add(getMergeNode());
		}
		if (!this.isForwardingAllowed()) 
			return new ArrayList();
		return this.colForwardNodes;
	}

	public void addForwardNode(String sNode) {
		this.colForwardNodes.add(sNode);
	}

	public String getReceivingNode() {
		return this.getAddressData().getRecvNode();
	}

	public YTimestamp getFinalShipTS() {
		return finalShipTS;
	}

	public void setFinalShipTS(YTimestamp finalShipTS) {
		this.finalShipTS = finalShipTS;
	}

	public YTimestamp getFinalDelTS() {
		return finalDelTS;
	}

	public void setFinalDelTS(YTimestamp finalDelTS) {
		this.finalDelTS = finalDelTS;
	}

	public void setIsDelivery(boolean delivery) {
		this.isDelivery = delivery;
	}

	/**
	 * Derived only from the delivery method: true exactly when it equals "DEL".
	 */
	public boolean isDelivery() {
		if (YFCCommon.equals(deliveryMethod, "DEL"))
			return true;
		return false;
	}

	public String getGroupID() {
		return this.groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	/**
	 * Returns the solver set itself, not a copy.
	 */
	public Set getOptions() {
		return this.colOptions;
	}


	/**
	 * Falls back to the final ship timestamp until a delivery timestamp to the ship node has been
	 * set.
	 */
	public YTimestamp getDeliverTSToShipNode() {
		if (deliverTSToShipNode == null)
			return this.getFinalShipTS();
		else 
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


	public boolean isAirShippingAllowed() {
		return "Y".equalsIgnoreCase(this.isAirShippingAllowed.getValue());
	}


	/**
	 * Unlike the other flags, any value other than "N" counts as allowed.
	 */
	public boolean isParcelShippingAllowed() {
		return !"N".equalsIgnoreCase(this.isParcelShippingAllowed.getValue());
	}

	public boolean isHazmat() {
		return "Y".equalsIgnoreCase(this.isHazmat.getValue());
	}

	public boolean isFreezerRequired() {
		return "Y".equalsIgnoreCase(this.isFreezerRequired.getValue());
	}

	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}


	public String getDefaultCarrierServiceForForwarding(){
		return getPromiseHeader().getDefaultForwardingCarrierSrvc();
	}
	

	/**
	 * True when the cache holds a transfer schedule from this shipment's inventory location to the
	 * given node.
	 */
	public boolean existsTransferSchedule(String sNode){
		YFS_Node_Transfer_Schedule transfer= YSCFactory.
				getCache(getPromiseHeader().getContext()).
				getTransferSchedule(getPromiseHeader().getContext(),
				getInventoryLocation(),sNode);
		if(transfer!=null)
			return true;
		return false;
	}
	
	/**
	 * The shipment acts as its only carrier option, so the list always holds just this object;
	 * setCarrierOptions and setRoutable ignore their arguments.
	 */
	public List getCarrierOptions() {
		List colCarrierOptions = new ArrayList();
		colCarrierOptions.add(this);
		return colCarrierOptions;
	}

	public void setCarrierOptions(List col) { }

	public YDMRoutable getRoutable() {
		return this;
	}

	public void setRoutable(YDMRoutable routable) { }

	/**
	 * Carrier option SCAC and service are the optimal carrier values, and the break bulk node is
	 * the merge node.
	 */
	@Override
	public String getScacCode() {
		return this.getOptimalCarrier();
	}

	@Override
	public String getCarrierServiceCode() {
		return this.getOptimalCarrierService();
	}

	@Override
	public String getBreakBulkNodeId() {
		return this.getMergeNode();
	}

	/**
	 * Carrier option cost is the last leg transportation cost; setCost also marks that cost as
	 * set.
	 */
	@Override
	public double getCost()
	{
		return this.getLastLegTransportationCost();
	}

	public void setCost(double cost)
	{
		this.setLastLegTransportationCost(cost);
	}

	@Override
	public String getCurrency()
	{
		return this.sCurrency;
	}

	public void setCurrency(String currency) {
		this.sCurrency=currency;
	}

	/**
	 * Shipment type, ship mode and priority are constants, whatever carrier is passed in.
	 */
	public String getShipmentType(YFSContext oEnv, String sScac, String sCarrSrvcCode) {
		return "";
	}

	public String getShipMode(YFSContext oEnv, String sScac, String sCarrSrvcCode) {
		return "";
	}

	public long getPriority() {
		return 0;
	}

	/**
	 * Looks up the record for the optimal carrier and service and returns its combined code, or
	 * empty when no record is found.
	 */
	public String getScacServiceCode()
	{
		YFS_SCAC_And_Service o = YFSBusinessCommon.getScacAndServiceRecord(
			getPromiseHeader().getContext(),
			this.getOptimalCarrier(), this.getOptimalCarrierService());
		if(o!=null)
			return o.getScac_And_Service();
		return "";
	}


	private void addToItemCollection(YFSPromiseProdLineChoice oChoice) {
		YFS_Item oItem = oChoice.getPromiseLine().getItemObject();
		if (oItem == null) {
			oItem = YFS_Item.newInstance();
			String sItemKey = oChoice.getPromiseLine().getItem_Id() + "|"
				 + oChoice.getPromiseLine().getUom() + "|";
			oItem.setItem_Key(sItemKey);
			oItem.setItem_Id(oChoice.getPromiseLine().getItem_Id());
			oItem.setUom(oChoice.getPromiseLine().getUom());
			oItem.setItem_Group_Code(oChoice.getPromiseLine().getItemGroupCode());
		}
		if (!colItems.contains(oItem))
			colItems.add(oItem);
	}

	/**
	 * Returns a new list built from the item set, so callers changing it leave the set untouched.
	 */
	public List getRoutableItemList() {
		return new ArrayList(colItems);
	}

	public YDMRoutableHelper getRoutableHelper() {
		return this.oRtHelper;
	}


	/**
	 * The carrier option XML is built by the routing helper; the caller below then sets carrier
	 * codes on it.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		return getRoutableHelper().getXMLForCarrierOption(doc, template, elementName);
	}

	/**
	 * No minimum weight or volume is required at the break bulk node.
	 */
	public double getBreakBulkNodeMinWeight() {
		return 0;
	}

	public double getBreakBulkNodeMinVolume() {
		return 0;
	}


	/**
	 * Adds a PromiseShipment element to retVal. ShipmentId is always written; every other
	 * attribute is written when there is no template or the template has it. With no template the
	 * full detail is written: ship-to address, carrier option and every required line. With a
	 * template, each child section is written only if the template has that child element.
	 */
	public void getPromiseShipmentDetailXML(YFCElement retVal,
			YFCElement template) {
		String groupId;
		YFCElement promiseShipmentElem = retVal.createChild("PromiseShipment");

		promiseShipmentElem.setAttribute("ShipmentId",this.getShipmentID());

		if(template==null || template.hasAttribute("LastLegTransportationCost"))
			promiseShipmentElem.setAttribute("LastLegTransportationCost",
			this.getCost());
		if(template==null || template.hasAttribute("Currency"))
			promiseShipmentElem.setAttribute("Currency",this.getCurrency());
		if(template==null || template.hasAttribute("TotalVolume"))
			promiseShipmentElem.setAttribute("TotalVolume",this.getTotal_Volume());
		if(template==null || template.hasAttribute("VolumeUOM"))
			promiseShipmentElem.setAttribute("VolumeUOM",
				this.getTotal_Volume_Uom());
		if(template==null || template.hasAttribute("TotalWeight"))
			promiseShipmentElem.setAttribute("TotalWeight",
				this.getTotal_Weight());
		if(template==null || template.hasAttribute("WeightUOM"))
			promiseShipmentElem.setAttribute("WeightUOM",
				this.getTotal_Weight_Uom());
		if(template==null || template.hasAttribute("HandlingUnits"))
			promiseShipmentElem.setAttribute("HandlingUnits",
				this.getHandling_Units());
		if(template==null || template.hasAttribute("ShipNode"))
			promiseShipmentElem.setAttribute("ShipNode",
				this.getShip_From_Node());
		if(template==null || template.hasAttribute("DeliveryMethod"))
			promiseShipmentElem.setAttribute("DeliveryMethod",
				this.getDeliveryMethod());
		if(template==null || template.hasAttribute("EarliestShipDate"))
			promiseShipmentElem.setAttribute("EarliestShipDate",
				this.getEarliestShipDate());
		if(template==null || template.hasAttribute("LatestShipDate"))
			promiseShipmentElem.setAttribute("LatestShipDate",
				this.getMaxShipDate());
		if(template==null || template.hasAttribute("EarliestDeliveryDate"))
			promiseShipmentElem.setAttribute("EarliestDeliveryDate",
				this.getEarliestDeliveryDate());
		if(template==null || template.hasAttribute("LatestDeliveryDate"))
			promiseShipmentElem.setAttribute("LatestDeliveryDate",
				this.getMaxDeliveryDate());
		// GroupID comes from the first required choice in set order; with no required choice the
		// attribute is left out.
		if(template==null || template.hasAttribute("GroupID")) {
			Set<YFSPromiseProdLineChoice> colOption =
					(Set<YFSPromiseProdLineChoice>)this.getOptions();
			Iterator<YFSPromiseProdLineChoice> choiceIter =
					colOption.iterator();
			while(choiceIter.hasNext())	{
				YFSPromiseProdLineChoice oChoice = choiceIter.next();
				if(oChoice.isRequired()) {
					groupId =
						oChoice.getPromiseLine().getLineGroupId();
					promiseShipmentElem.setAttribute("GroupID", groupId);
					break;
				}
			}
		}
		// Full output reads the ship-to address from this shipment's address data, unlike the
		// template branch below.
		if(template==null) {
			YFCElement shipToAddressElem =
				this.getShip_To_Address().getXML(promiseShipmentElem.getOwnerDocument(), null,
					"ShipToAddress");
			promiseShipmentElem.appendChild(shipToAddressElem);

                        YFCElement carrierOption = this.getXML(promiseShipmentElem.getOwnerDocument(),
         			null, "CarrierOption"	);
	                // Carrier codes are set after the helper builds the element, so the optimal
	                // carrier values are what appear.
	                carrierOption.setAttribute("CarrierServiceCode", this.getCarrierServiceCode());
	                carrierOption.setAttribute("SCAC", this.getScacCode());
	                promiseShipmentElem.appendChild(carrierOption);

			YFCElement promiseShipmentLinesElem =
				promiseShipmentElem.createChild("PromiseShipmentLines");
			Set<YFSPromiseProdLineChoice> colOption =
						(Set<YFSPromiseProdLineChoice>)this.getOptions();
			Iterator<YFSPromiseProdLineChoice> choiceIter =
						colOption.iterator();
			// Choices that are not required are left out of the lines.
			while(choiceIter.hasNext())	{
				YFSPromiseProdLineChoice oChoice = choiceIter.next();
				if(!oChoice.isRequired())
					continue;
				oChoice.getChoiceXML(promiseShipmentLinesElem,null);
			}
		}
		else{
			// Template output takes the ship-to address from the line of the first option in set
			// order, whether or not that option is required.
			YFCElement eTempShipToAddress = template.getChildElement("ShipToAddress");
			if(eTempShipToAddress!=null) {
				Set<YFSPromiseProdLineChoice> colOption =
					(Set<YFSPromiseProdLineChoice>)this.getOptions();
				Iterator<YFSPromiseProdLineChoice> choiceIter =
					colOption.iterator();
				if(choiceIter.hasNext()) {
					YFSPromiseProdLineChoice oChoice = choiceIter.next();
					YFCElement shipToAddressElem =
						oChoice.getPromiseLine().getShipToPersonInfo().getXML(
						promiseShipmentElem.getOwnerDocument(),
						eTempShipToAddress, "ShipToAddress");
					promiseShipmentElem.appendChild(shipToAddressElem);
				}
			}
			YFCElement eTempCarrierOption = template.getChildElement("CarrierOption");
			if (eTempCarrierOption != null) {
			
			        YFCElement carrierOption = this.getXML(promiseShipmentElem.getOwnerDocument(),
        			        eTempCarrierOption, "CarrierOption"	);
        			// Carrier codes are written only if the template's CarrierOption asks for
        			// them.
        			if(eTempCarrierOption.hasAttribute("CarrierServiceCode"))
		                	carrierOption.setAttribute("CarrierServiceCode", this.getCarrierServiceCode());
		                if(eTempCarrierOption.hasAttribute("SCAC"))
		                	carrierOption.setAttribute("SCAC", this.getScacCode());
		                	promiseShipmentElem.appendChild(carrierOption);			
			
			}
			
			// PossibleCarriers lists the carrier services shared by every required merchandise
			// line, filtered by the template's Carrier attributes.
			YFCElement templatePossibleCarrierList =
                                template.getChildElement("PossibleCarriers");
                        if(templatePossibleCarrierList != null) {
                                long lTotalNumberOfPossibleCarriers = 0;
                                YFCElement elemPossibleCarrierList =
                                        promiseShipmentElem.createChild("PossibleCarriers");
                                YFCElement templatePossibleCarrier =
                                        templatePossibleCarrierList.getChildElement("Carrier");
                                if(templatePossibleCarrier != null) {
                                        boolean bIncludeAll=false;
                                        // A Carrier template with no attributes means every
                                        // carrier attribute is written.
                                        if( (templatePossibleCarrier.getAttributes() == null) ||  (templatePossibleCarrier.getAttributes().size()==0) )
                                                bIncludeAll=true;

					// Carrier services common to all required merchandise lines
					List<YCPAddressData> listCommonChildrenAdddressData = null;	

					// Intersects the possible carrier lists of required merchandise choices in set
					// order; a null list sets the running result to null, and the next non-null
					// list starts it again. Example: {X, Y, Z} then {Y, Z} leaves {Y, Z}, matched
					// by the equals of the address data objects.
					for (YFSPromiseLineChoice oChoice : (Set<YFSPromiseLineChoice>)this.getOptions()) {
					      if (!oChoice.isRequired())
							continue;
					      if (oChoice.getPromiseLine().isMerchandiseLine()) {
						      List listPossibleAddress = ((YFSPromiseProdLineChoice)oChoice).getAddressData().getPossibleCarrSrvcData();
						      if (listPossibleAddress == null)  {
								listCommonChildrenAdddressData = null;
						      }
						      else if (listCommonChildrenAdddressData == null) {
								listCommonChildrenAdddressData = new ArrayList<YCPAddressData>(listPossibleAddress);
						      }
						      else {
								listCommonChildrenAdddressData.retainAll(listPossibleAddress);
						      }
					      }
					}

					// With no common list, no Carrier elements are written and the count stays 0.
					if (listCommonChildrenAdddressData != null) {
						for (YCPAddressData oAddressData : listCommonChildrenAdddressData) {
			                                        YFCElement elemPossibleCarrier =
                                        			        elemPossibleCarrierList.createChild("Carrier");
							if(bIncludeAll || templatePossibleCarrier.hasAttribute("CarrierServiceCode"))
								elemPossibleCarrier.setAttribute("CarrierServiceCode",
                                                			oAddressData.getCarrier_Service_Code());
                                        		if(bIncludeAll || templatePossibleCarrier.hasAttribute("SCAC"))
	                                                	elemPossibleCarrier.setAttribute("SCAC",oAddressData.getScacCode());
        	                                	// The ship date is worked out once per carrier from
        	                                	// the shipment's earliest ship date, the ship-from
        	                                	// node's shipping calendar and its end of shift
        	                                	// setting, and the delivery date is then based on
        	                                	// it.
        	                                	if(bIncludeAll || templatePossibleCarrier.hasAttribute("ExpectedShipmentDate") || templatePossibleCarrier.hasAttribute("ExpectedDeliveryDate")) {
				                                        YFS_Ship_Node oShipFromNode = YSCFactory.getInstance().getShipNode(getPromiseHeader().getContext(), getShip_From_Node());
					                                YTimestamp tsShipDate = getPromiseHeader().getTransitTimeCache().getNextShipTS(oAddressData,
                        	                                        	getEarliestShipDate(), oShipFromNode.getShippingCalendar(), YFCCommon.equals(oShipFromNode.getUse_End_Of_Shift_Time(), "Y"), oShipFromNode);
							                if(bIncludeAll || templatePossibleCarrier.hasAttribute("ExpectedShipmentDate")) {
	                                                                elemPossibleCarrier.setAttribute("ExpectedShipmentDate", tsShipDate);
								}
        	                                                if(bIncludeAll || templatePossibleCarrier.hasAttribute("ExpectedDeliveryDate")) {
							                // Stays null when the carrier data has no receiving
							                // node, so the delivery date is worked out without a
							                // receiving calendar.
							                YFS_Calendar oReceivingCalendar = null;
        		                                                if(!YFCCommon.isVoid(oAddressData.getRecvNode())) {
                			                                        oReceivingCalendar = YSCFactory.getInstance().getShipNode(getPromiseHeader().getContext(), oAddressData.getRecvNode()).getReceivingCalendar();
	        	                                        	}
		        	                                        elemPossibleCarrier.setAttribute("ExpectedDeliveryDate", getPromiseHeader().getTransitTimeCache().
                                       	                                             getEarliestPossibleDeliveryTSFromShipTS(oAddressData, oShipFromNode.getReceivingCalendar(),  oReceivingCalendar, tsShipDate));
	                                                        }
							}
						// Counts each Carrier element written, for TotalNumberOfRecords.
						++lTotalNumberOfPossibleCarriers;
						}
					}
                                }
				// Written only on request; it is 0 when the template has no Carrier child.
				if(templatePossibleCarrierList.hasAttribute("TotalNumberOfRecords"))
				       	elemPossibleCarrierList.setAttribute("TotalNumberOfRecords", lTotalNumberOfPossibleCarriers);
                        }

			// Lines are written only when the template has both PromiseShipmentLines and a
			// PromiseShipmentLine child, and each required choice is written through that line
			// template.
			YFCElement eTempPromiseShipmentLines = template.getChildElement("PromiseShipmentLines");
			if(eTempPromiseShipmentLines!=null){
				YFCElement promiseShipmentLinesElem = promiseShipmentElem.createChild("PromiseShipmentLines");
				YFCElement eTempPromiseShipmentLine = eTempPromiseShipmentLines.getChildElement("PromiseShipmentLine");
				if(eTempPromiseShipmentLine!=null){
					Set<YFSPromiseProdLineChoice> colOption =
							(Set<YFSPromiseProdLineChoice>)this.getOptions();
					Iterator<YFSPromiseProdLineChoice> choiceIter =
							colOption.iterator();
					while(choiceIter.hasNext())	{
						YFSPromiseProdLineChoice oChoice = choiceIter.next();
						if(!oChoice.isRequired())
							continue;
						oChoice.getChoiceXML(promiseShipmentLinesElem,eTempPromiseShipmentLine);
					}
				}
			}
		}
		// Attached to retVal only after all children have been filled in.
		retVal.appendChild(promiseShipmentElem);
	}


	/**
	 * Set from the external routing user exit; this class only stores the value.
	 */
	public boolean isOverrideDatesByUE() {
		return this.overrideDatesByUE;
	}

	public void setOverrideDatesByUE(boolean overrideDates) {
		this.overrideDatesByUE = overrideDates;
	}


	public double getTotalHandlingUnitsFromUE() {
		return this.totalHandlingUnitsFromUE;
	}

	public void setTotalHandlingUnitsFromUE(double totalHandlingUnits) {
		this.totalHandlingUnitsFromUE = totalHandlingUnits; 
	}
	
	/**
	 * Records whether the external routing user exit supplied a carrier; only stored and returned
	 * here.
	 */
	public void setHasCarrierInProcessRoutingExternallyUE(boolean hasCarrier) {
		this.bHasCarrierInProcessRoutingExternallyUE = hasCarrier; 
	}
	
	public boolean hasCarrierInProcessRoutingExternallyUE(){
		return  this.bHasCarrierInProcessRoutingExternallyUE;
	}

	
	/**
	 * Possible carrier service codes; a HashSet, so adding the same code twice keeps one entry.
	 */
	private Set colPossibleCarrierService=new HashSet();

	public Set getPossibleCarrierSrvcs(){
		return colPossibleCarrierService;
	}
	public void addPossibleCarrierSrvc(String sCarrSrvc){
		colPossibleCarrierService.add(sCarrSrvc);
	}
}
