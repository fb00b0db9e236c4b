/*
 * Keeps one node's availability for one item, split by delivery method, in a private map of inner
 * per-method records. Each per-method accessor first calls
 * createDeliveryMethodEntryIfDoesNotExist, so reading a method's value also registers that method
 * with zeroed or null defaults. Quantities are added to dynamic ship dates when a ship date's max
 * shipment date falls inside a given start and end window. Procured quantity, lead time and the
 * threshold-changed flag use null to mean "not set yet", which differs from zero or false.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDate;
import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class YFSMonitorNodeAvailStruct  {
	
	public String sNodeKey       = null;
	public String sDistributionRuleId = null;
	public String sOrgKey = null;

	private Map<String,YFSMonitorNodeAvailStructForDeliveryMethod> availStructsForDeliveryMethods = new HashMap<String, YFSMonitorNodeAvailStructForDeliveryMethod>();
	
	public  Collection<String> colProcureFromNodes = null;
	public Map<String,HashSet<String>> procurementNodeDGShipNodesMap = null;
	
	public String sPurpose = null;	

	// This variable indicates if procurement availability has changed for any node/item combination. 	
	public boolean bAnyProcurementAvailThresholdChanged = false;
	
	/**
	 * Returns the live key set of the map, not a copy. Because every per-method getter creates an
	 * entry, this set also includes methods that were only read.
	 */
	public Collection<String> getDeliveryMethodsWithAvailabilityRegistered() {
		return availStructsForDeliveryMethods.keySet();
	}
	
	/**
	 * Entries are created lazily so callers never see a missing method. HashMap accepts a null
	 * key, so a null delivery method gets its own entry.
	 */
	public void createDeliveryMethodEntryIfDoesNotExist(String deliveryMethod) {
		if ( ! availStructsForDeliveryMethods.containsKey(deliveryMethod)) {
			availStructsForDeliveryMethods.put(deliveryMethod, new YFSMonitorNodeAvailStructForDeliveryMethod(deliveryMethod));
		}
	}
	
	/**
	 * For a method seen for the first time, this returns 0.
	 */
	public double getOnhandQuantity(String deliveryMethod) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		return delMethodAvail.onHandQty;
	}
	
	/**
	 * Adds to the running total, so a negative qty lowers it.
	 */
	public void addOnhandQuantity(String deliveryMethod, double qty) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		delMethodAvail.onHandQty = delMethodAvail.onHandQty + qty;
	}
	
	/**
	 * Returns the stored map itself, so entries the caller puts into it stay in this record.
	 */
	public Map<YTimestamp, YFSMonitorQuantityStruct> getOnhandDateQuantity(String deliveryMethod) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		return delMethodAvail.onhandDateQty;
	}
	
	public Map<YTimestamp, YFSMonitorQuantityStruct> getFutureDateQuantity(String deliveryMethod) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		return delMethodAvail.futureDateQty;
	}
	
	/**
	 * Null until setCompleteDateQuantityDocument stores a document for this method.
	 */
	public YFCDocument getCompleteDateQuantityDocument(String deliveryMethod) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		return delMethodAvail.completeDateQtyDoc;
	}
	
	public void setCompleteDateQuantityDocument(String deliveryMethod, YFCDocument compDateDoc) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		delMethodAvail.completeDateQtyDoc = compDateDoc;
	}
	
	/**
	 * Returns the stored list, which starts empty. setDynamicShipDates can replace it with any
	 * list, including null.
	 */
	public List<OMPDynamicShipDate> getDynamicShipDates(String deliveryMethod) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		return delMethodAvail.dynamicShipDates;
	}
	
	public void setDynamicShipDates(String deliveryMethod, List<OMPDynamicShipDate> dynamicShipDates) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		delMethodAvail.dynamicShipDates = dynamicShipDates;
	}
	
	/**
	 * The null check recreates the list when setDynamicShipDates stored null, and then the given
	 * dates are appended.
	 */
	public void addDynamicShipDate(String sDeliveryMethod, Collection<OMPDynamicShipDate> colDates) {
		createDeliveryMethodEntryIfDoesNotExist(sDeliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(sDeliveryMethod);
		if(null == delMethodAvail.dynamicShipDates) {
			delMethodAvail.dynamicShipDates = new ArrayList<OMPDynamicShipDate>();
		}

		delMethodAvail.dynamicShipDates.addAll(colDates);
	}
	
	/**
	 * Adds qty to every ship date that is valid for the node and whose max shipment date lies in
	 * the start-to-end window, not just the first. For example, with a window from day 1 to day 5,
	 * a ship date with a max of day 3 gets the qty and one with a max of day 6 does not. Capacity
	 * is set only when dCapacityAvailable is non-null, and each public caller passes null.
	 */
	private void addQtyForDynamicShipmentDate(String deliveryMethod, double qty, String nodeKey, YTimestamp startDate, YTimestamp endDate, Double dCapacityAvailable) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		for(OMPDynamicShipDate shipDate: delMethodAvail.dynamicShipDates) {
			if(shipDate.isValidForNode(null, nodeKey)){
				if(YFCDateUtils.LTE(startDate, shipDate.getMaxShipmentDate(), false)) { 
					if(YFCDateUtils.GTE(endDate, shipDate.getMaxShipmentDate(), false)) {
						shipDate.addInventoryQuantity(qty);
						if(null != dCapacityAvailable) {
							shipDate.setAvailableCapacity(dCapacityAvailable);
						}
					}
				} 				
			}
		}		
	}
	
	/**
	 * Uses the alert detail's available quantity and its effective start and until dates as the
	 * window. No node key is passed.
	 */
	public void addQtyForDynamicShipmentDate(String deliveryMethod, YFS_Inventory_Alert_Detail alertDetail) {	
		addQtyForDynamicShipmentDate(deliveryMethod, alertDetail.getAvailable_Quantity(), null, alertDetail.getEffective_Start_Date(), alertDetail.getEffective_Until_Date(), null);
	}
	
	/**
	 * Adds the negated quantity over the same window, so it reverses an earlier add of this
	 * detail. A detail of 10 first adds 10, and removing it adds -10.
	 */
	public void removeAlertDetailQtyForDynamicShipmentDate(String sDeliveryMethod, YFS_Inventory_Alert_Detail deletedAlertDetail) {          
		addQtyForDynamicShipmentDate(sDeliveryMethod, -deletedAlertDetail.getAvailable_Quantity(), null, deletedAlertDetail.getEffective_Start_Date(), deletedAlertDetail.getEffective_Until_Date(), null);           
	}
	
	/**
	 * The window is the given ship date's own effective start and until dates.
	 */
	public void addDeltaQtyForNetworkLevelDynamicShipmentDate(String sDeliveryMethod, double dDeltaQty, OMPDynamicShipDate oDynamicShipDate) {
		addQtyForDynamicShipmentDate(sDeliveryMethod, dDeltaQty, null, oDynamicShipDate.getEffectiveStartDate(), oDynamicShipDate.getEffectiveUntilDate(), null);
	}
	
	/**
	 * The choice supplies the node key and the window: its ship date for this delivery method as
	 * the start and its last ship date as the end.
	 */
	public void addQtyForDynamicShipmentDate(String sDeliveryMethod, double dInvQty, OMPRealTimeChoice choice, boolean bIncludeCapacity) {	
		addQtyForDynamicShipmentDate(sDeliveryMethod, dInvQty, choice.getNodeKey(), choice.getShipDate(sDeliveryMethod),
				choice.getLastShipDate(), null);
		
		// Capacity is a second pass. It sets capacity on each ship date valid for the choice's
		// node, whatever the date window, and skips dates for which the choice reports null
		// capacity.
		if(bIncludeCapacity) {
			createDeliveryMethodEntryIfDoesNotExist(sDeliveryMethod);
			YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(sDeliveryMethod);
			for(OMPDynamicShipDate shipDate: delMethodAvail.dynamicShipDates) {
				if(shipDate.isValidForNode(null,choice.getNodeKey())){ 
					
					Double dCapacityAvailable = choice.getAvailableCapacity(sDeliveryMethod, shipDate.getMaxShipmentDate());
					
					if(null != dCapacityAvailable) {
						shipDate.setAvailableCapacity(dCapacityAvailable);
					}					
				}
			}
		}
	}
	
	/**
	 * This API can be used for daywise shipment dates. In this case, the 
	 * MaxShipDate, Start and End datetime with timestamps 00:00:000 will exactly
	 * match.
	 * 
	 * Else, it is recommended not to use this API. Use "addQtyForDynamicShipmentDate"
	 * @param deliveryMethod
	 * @param qty
	 * @param maxShipDate
	 * @param startDate
	 * @param endDate
	 */
	public void addQtyForExactMatchingDynamicShipmentDate(String deliveryMethod, double qty, YTimestamp maxShipDate, YTimestamp startDate, YTimestamp endDate) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		// All three timestamps must be equal. Only the first matching ship date gets qty, and if
		// none match, nothing is added.
		for(OMPDynamicShipDate shipDate: delMethodAvail.dynamicShipDates){
			if(maxShipDate.equals(shipDate.getMaxShipmentDate())
					&& startDate.equals(shipDate.getEffectiveStartDate())
					&& endDate.equals(shipDate.getEffectiveUntilDate())){
				shipDate.addInventoryQuantity(qty);
				return;
			}
		}
	}
	
	/**
	 * Null means no procured quantity has been recorded for this method, which differs from a
	 * recorded 0.
	 */
	public Double getProcuredQuantity(String deliveryMethod) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		return delMethodAvail.dProcuredQty;
	}
	
	public void addProcuredQuantity(String deliveryMethod, double dProcQty) {		
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		// The first add replaces null. Adding 4 and then 3 gives 4 and then 7.
		if(delMethodAvail.dProcuredQty == null) {
			delMethodAvail.dProcuredQty = dProcQty;
		} else {
			delMethodAvail.dProcuredQty = delMethodAvail.dProcuredQty + dProcQty;	
		}		
	}
	
	/**
	 * Unlike addProcuredQuantity, this overwrites the value and can reset it to null.
	 */
	public void setProcuredQuantity(String deliveryMethod, Double dProcQty) {	
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		delMethodAvail.dProcuredQty = dProcQty;		
	}
	
	public Double getProcurementLeadTime(String deliveryMethod) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		return delMethodAvail.dProcurementLeadTime;
	}
	
	public void setProcurementLeadTime(String deliveryMethod, Double dProcLeadHrs) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		YFSMonitorNodeAvailStructForDeliveryMethod delMethodAvail = availStructsForDeliveryMethods.get(deliveryMethod);
		delMethodAvail.dProcurementLeadTime = dProcLeadHrs;
	}
	
	public boolean requiresProcurement(String deliveryMethod) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		return availStructsForDeliveryMethods.get(deliveryMethod).bProcurementRequired;
	}
	
	public void setProcurementRequired(String deliveryMethod, boolean bFlag) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		availStructsForDeliveryMethods.get(deliveryMethod).bProcurementRequired=bFlag;
	}
	
	/**
	 * Returns a Boolean that is null until setAvailThesholdChanged is called for this method, so
	 * callers must handle null before unboxing.
	 */
	public Boolean hasAvailThresholdChanged(String deliveryMethod) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		return availStructsForDeliveryMethods.get(deliveryMethod).bAvailThresholdChanged;		
	}
	
	public void setAvailThesholdChanged(String deliveryMethod, boolean bFlag) {
		createDeliveryMethodEntryIfDoesNotExist(deliveryMethod);
		availStructsForDeliveryMethods.get(deliveryMethod).bAvailThresholdChanged=bFlag;
	}

	/**
	 * One record per delivery method. It is created only through
	 * createDeliveryMethodEntryIfDoesNotExist, and the outer class exposes its fields only through
	 * its own accessors.
	 */
	private class YFSMonitorNodeAvailStructForDeliveryMethod {
		private YFSMonitorNodeAvailStructForDeliveryMethod (String deliveryMethod) {
			this.deliveryMethod = deliveryMethod;
		}
		
		private String deliveryMethod;
		
		private double onHandQty = 0;
		/**
		 * Keyed by timestamp, so a single timestamp holds one quantity struct per map.
		 */
		private Map<YTimestamp, YFSMonitorQuantityStruct> onhandDateQty = new HashMap<YTimestamp, YFSMonitorQuantityStruct>();
		private Map<YTimestamp, YFSMonitorQuantityStruct> futureDateQty = new HashMap<YTimestamp, YFSMonitorQuantityStruct>();
		private YFCDocument completeDateQtyDoc = null;
		
		private List<OMPDynamicShipDate> dynamicShipDates = new ArrayList<OMPDynamicShipDate>();
		
		private Double dProcuredQty = null;
		private Double dProcurementLeadTime = null;
		private boolean bProcurementRequired = false;
		private Boolean bAvailThresholdChanged =  null;		
	}
	
}
