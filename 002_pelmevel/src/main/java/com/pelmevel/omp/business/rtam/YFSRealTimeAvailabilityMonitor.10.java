package com.pelmevel.omp.business.rtam;

import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;

public class YFSRealTimeAvailabilityMonitor {
	public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);





	/**
	 * Merges one node's onhand or future dates into the group's map for a delivery method. The
	 * merge uses the change from the node's old date elements, and the matched old elements are
	 * removed from nodeOldDateElems as it goes.
	 */
	private static void calculateAndLoadAvailableInfoDateChangesOnAvailabilityStruct(
      YFSMonitorNodeAvailStruct distGroupAvailStruct,
      YFSMonitorNodeAvailStruct nodeAvailStruct, YFCElement nodeOldDateElems,
      String deliveryMethod, boolean onhand) {

    Map<YTimestamp, YFSMonitorQuantityStruct> nodeDateQuantityMap = (onhand) ? nodeAvailStruct
        .getOnhandDateQuantity(deliveryMethod)
        : nodeAvailStruct.getFutureDateQuantity(deliveryMethod);
    Map<YTimestamp, YFSMonitorQuantityStruct> distGroupDateQuantityMap = (onhand) ? distGroupAvailStruct
        .getOnhandDateQuantity(deliveryMethod)
        : distGroupAvailStruct.getFutureDateQuantity(deliveryMethod);

    // handle the change in available quantities for available dates.
    // update the quantity of each available date, according to the change delta.
    for (YFSMonitorQuantityStruct nodeDateQtyStruct : nodeDateQuantityMap
        .values()) {
      YTimestamp shipDate = nodeDateQtyStruct.tsMaxShipDate;
      YFCElement matchingNodeOldDateElem = getMatchingDateElement(
          nodeOldDateElems, shipDate, true);

      // Dates that are still present are taken out of the old list, so after this loop the list
      // holds only the dates that were deleted.
      if (nodeOldDateElems != null && matchingNodeOldDateElem != null) {
        // remove this element from the nodeOldDateElements list. This is because such elements are "changed", and not deleted. We will handle deleted elements later.
        nodeOldDateElems.removeChild(matchingNodeOldDateElem);
      }

      // Only the change is applied to the group. If the node now has 7 and the old element had 5,
      // the group gains 2. A date with no old element adds its full 7.
      double qtyDelta = nodeDateQtyStruct.dQty
          - ((matchingNodeOldDateElem != null) ? matchingNodeOldDateElem
              .getDoubleAttribute("AvailableQuantity") : 0.0D);
      YFSMonitorQuantityStruct distGroupDateQtyStruct = distGroupDateQuantityMap
          .get(shipDate);
      if (distGroupDateQtyStruct == null) {
        distGroupDateQtyStruct = new YFSMonitorQuantityStruct(0.0D, 0.0D,
            shipDate, null);
      }
      distGroupDateQtyStruct.dQty += qtyDelta;
      // The group date keeps the later effective-until date of itself and the node. A null or the
      // high timestamp on the group side counts as unset, so the node's value replaces it.
      if (distGroupDateQtyStruct.tsEffectiveUntilDate == null
          || distGroupDateQtyStruct.tsEffectiveUntilDate
              .equals(YTimestamp.getHighTimestamp())
          || distGroupDateQtyStruct.tsEffectiveUntilDate
              .before(nodeDateQtyStruct.tsEffectiveUntilDate)) {
        distGroupDateQtyStruct.tsEffectiveUntilDate = nodeDateQtyStruct.tsEffectiveUntilDate;
      }
      distGroupDateQuantityMap.put(shipDate, distGroupDateQtyStruct);

      // A date whose group quantity falls to zero or below is dropped, so the map keeps only
      // positive dates.
      if (distGroupDateQtyStruct.dQty <= 0.0D) {
        distGroupDateQuantityMap.remove(shipDate);
      }
    }

    // Any remaining elements in the nodeOldDateElems list are those available dates that were deleted.
    if (nodeOldDateElems != null) {
      for (YFCElement deletedDateElem : nodeOldDateElems.getChildren()) {
        String onhandStr = (onhand) ? "Y" : "N";
        // Only old elements with the same onhand flag as this pass count as deleted; the others
        // belong to the other pass.
        if (!YFCObject.equals(onhandStr,
            deletedDateElem.getAttribute("IsOnhand")))
          continue;
        YTimestamp deletedShipDate = YTimestamp.newTimestamp(
            deletedDateElem.getAttribute("MaxShipDate"));
        YFSMonitorQuantityStruct distGroupMatchingDateQtyStruct = distGroupDateQuantityMap
            .get(deletedShipDate);
        // A deleted date that the group no longer holds is skipped.
        if (!YFCCommon.isVoid(distGroupMatchingDateQtyStruct)) {
          distGroupMatchingDateQtyStruct.dQty -= 
          deletedDateElem.getDoubleAttribute("AvailableQuantity");

          if (distGroupMatchingDateQtyStruct.dQty <= 0.0D) {
            distGroupDateQuantityMap.remove(deletedShipDate);
          }
        }
      }
    }

    // Update the cumulative future quantity of the last element in the DG.
    if (!(onhand)) {
      // The latest future date of the group carries the sum of all its future quantities as its
      // cumulative quantity. An empty map leaves nothing to set.
      YFSMonitorQuantityStruct distGroupMaxFutureDateQtyStruct = null;
      double distGroupFutureQuantity = 0.0D;
      for (YFSMonitorQuantityStruct dateQtyStruct : distGroupAvailStruct
          .getFutureDateQuantity(deliveryMethod).values()) {
        if ((distGroupMaxFutureDateQtyStruct == null)
            || (distGroupMaxFutureDateQtyStruct.tsMaxShipDate
                .before(dateQtyStruct.tsMaxShipDate))) {
          distGroupMaxFutureDateQtyStruct = dateQtyStruct;
        }
        distGroupFutureQuantity += dateQtyStruct.dQty;
      }

      if (distGroupMaxFutureDateQtyStruct != null)
        distGroupMaxFutureDateQtyStruct.dCummulativeQty = distGroupFutureQuantity;
    }
  }

	/**
	 * Returns the first child whose MaxShipDate equals maxShipDate and whose IsOnhand matches the
	 * flag. Returns null for a null container or when no child matches.
	 */
	private static YFCElement getMatchingDateElement(
      YFCElement dateElements, YTimestamp maxShipDate, boolean onhand) {
    if (dateElements == null) {
      return null;
    }
    String onhandStr = (onhand) ? "Y" : "N";
    for (YFCElement dateAvlElem : dateElements.getChildren()) {
      if ((maxShipDate.equals(dateAvlElem.convertToYTimestamp(
          "MaxShipDate", dateAvlElem.getAttribute("MaxShipDate"))))
          && (YFCObject.equals(Boolean.valueOf(onhand), dateAvlElem.getAttribute("IsOnhand"))))

        return dateAvlElem;
    }
    return null;
  }

	/**
	 * Replaces the group's onhand dates with a single date that carries the group's onhand
	 * quantity.
	 */
	private static void calculateAndCreateOnhandQuantityDateOnAvailabilityStruct(
      YFSContext ctx, YFSMonitorCriteriaStruct monCriteria,
      YFSMonitorNodeAvailStruct distGroupAvailStruct,
      YFSMonitorNodeAvailStruct nodeAvailStruct,
      YFS_Inventory_Alerts nodeInvAlert, String deliveryMethod,
      String distributionGroup) {
    // A new alert row has nothing stored yet, so it has no old date.
    YTimestamp nodeOnhandAvailableDateOldValue = nodeInvAlert.isNewRecord() ? 
    		null : nodeInvAlert.getOnhand_Available_Date().getYTimestamp();
    YTimestamp nodeOnhandAvailableDateNewValue = null;
    //  find the earliest onhand date for this DS(node):
    for (YFSMonitorQuantityStruct nodeDateQtyStruct : nodeAvailStruct
        .getOnhandDateQuantity(deliveryMethod).values()) {
      // Keeps the earliest onhand date. On a tie the date already found is kept.
      if ((nodeOnhandAvailableDateNewValue != null)
          && (!nodeOnhandAvailableDateNewValue
              .after(nodeDateQtyStruct.tsMaxShipDate))) {
        continue;
      }
      nodeOnhandAvailableDateNewValue = nodeDateQtyStruct.tsMaxShipDate;
    }
    
    YTimestamp distGroupOnhandAvailableDateOldValue = null;
    // The onhand map is cleared and refilled with at most one entry below, so its first value is
    // taken as the group's current onhand date.
    if (distGroupAvailStruct.getOnhandDateQuantity(deliveryMethod).size() > 0) {
      YFSMonitorQuantityStruct distGroupOnhandQtyStruct = (YFSMonitorQuantityStruct) distGroupAvailStruct
          .getOnhandDateQuantity(deliveryMethod).values().toArray()[0];
      distGroupOnhandAvailableDateOldValue = distGroupOnhandQtyStruct.tsMaxShipDate;
    }

    // true is passed here and for the first future date; false is passed for the max future date.
    YTimestamp distGroupOnhandAvailableDateNewValue = getNewDate(
        nodeOnhandAvailableDateOldValue,
        nodeOnhandAvailableDateNewValue,
        distGroupOnhandAvailableDateOldValue, true, monCriteria,
        distGroupAvailStruct.sOrgKey, distributionGroup, deliveryMethod);

    double distOnhandQty = distGroupAvailStruct
        .getOnhandQuantity(deliveryMethod);

    // remove all the existing dates for the distributiongroup
    distGroupAvailStruct.getOnhandDateQuantity(deliveryMethod).clear();

    // With no onhand quantity left, the group keeps no onhand date at all.
    if (distOnhandQty <= 0.0D) {
      return;
    }
    cat.debug(
        "DG (%s-%s) will have onhand date (%s) with onhand quantity as %s",
        distGroupAvailStruct.sOrgKey,
        distGroupAvailStruct.sDistributionRuleId,
        distGroupOnhandAvailableDateNewValue, Double.valueOf(distOnhandQty));

    // add one onhand date for the distributiongroup
    distGroupAvailStruct
        .getOnhandDateQuantity(deliveryMethod)
        .put(
            distGroupOnhandAvailableDateNewValue,
            new YFSMonitorQuantityStruct(distOnhandQty, distOnhandQty,
                distGroupOnhandAvailableDateNewValue, null));
  }

	/**
	 * Replaces the group's future dates with one date, or with a first and a last date, that carry
	 * the group's updated future total.
	 */
	private static void calculateAndCreateFutureQuantityDatesOnAvailabilityStruct(
      YFSContext ctx, YFSMonitorCriteriaStruct monCriteria,
      YFSMonitorNodeAvailStruct distGroupAvailStruct,
      YFSMonitorNodeAvailStruct nodeAvailStruct,
      YFS_Inventory_Alerts nodeInvAlert, String deliveryMethod,
      String distributionGroup) {
    YTimestamp nodeFirstFutureDateOldValue = (nodeInvAlert.isNewRecord()) ?
    		null : nodeInvAlert.getFirst_Future_Available_Date().getYTimestamp();
    YTimestamp nodeMaxFutureDateOldValue = (nodeInvAlert.isNewRecord()) ? null 
    		: nodeInvAlert.getFuture_Available_Date().getYTimestamp();
    double nodeFutureQtyOldValue = nodeInvAlert
        .getFuture_Available_Quantity();
    YTimestamp nodeFirstFutureDateNewValue = null;
    YTimestamp nodeMaxFutureDateNewValue = null;
    double nodeFutureQtyNewValue = 0.0D;
    // find the first/last future date for this DS(node):
    for (YFSMonitorQuantityStruct nodeDateQtyStruct : nodeAvailStruct
        .getFutureDateQuantity(deliveryMethod).values()) {
      if ((nodeFirstFutureDateNewValue == null)
          || (nodeFirstFutureDateNewValue
              .after(nodeDateQtyStruct.tsMaxShipDate))) {
        nodeFirstFutureDateNewValue = nodeDateQtyStruct.tsMaxShipDate;
      }
      if ((nodeMaxFutureDateNewValue == null)
          || (nodeMaxFutureDateNewValue
              .before(nodeDateQtyStruct.tsMaxShipDate))) {
        nodeMaxFutureDateNewValue = nodeDateQtyStruct.tsMaxShipDate;
      }
      nodeFutureQtyNewValue += nodeDateQtyStruct.dQty;
    }

    YTimestamp distGroupFirstFutureDateOldValue = null;
    YTimestamp distGroupMaxFutureDateOldValue = null;
    double distGroupFutureQuantityOldValue = 0.0D;
    // find the first/last future date for this DG:
    for (YFSMonitorQuantityStruct dateQtyStruct : distGroupAvailStruct
        .getFutureDateQuantity(deliveryMethod).values()) {
      if ((distGroupFirstFutureDateOldValue == null)
          || (distGroupFirstFutureDateOldValue
              .after(dateQtyStruct.tsMaxShipDate))) {
        distGroupFirstFutureDateOldValue = dateQtyStruct.tsMaxShipDate;
      }
      if ((distGroupMaxFutureDateOldValue == null)
          || (distGroupMaxFutureDateOldValue
              .before(dateQtyStruct.tsMaxShipDate))) {
        distGroupMaxFutureDateOldValue = dateQtyStruct.tsMaxShipDate;
      }
      distGroupFutureQuantityOldValue += dateQtyStruct.dQty;
    }

    // rule:
    // for distributionGroup, we should see if first future date/max future date are the same, if they are the same,  we have a single future date else two future dates.

    // now figure out the first/last future dates for DG.
    YTimestamp distGroupFirstFutureDateNewValue = getNewDate(
        nodeFirstFutureDateOldValue, nodeFirstFutureDateNewValue,
        distGroupFirstFutureDateOldValue, true, monCriteria,
        distGroupAvailStruct.sOrgKey, distributionGroup, deliveryMethod);
    YTimestamp distGroupMaxFutureDateNewValue = getNewDate(
        nodeMaxFutureDateOldValue, nodeMaxFutureDateNewValue,
        distGroupMaxFutureDateOldValue, false, monCriteria,
        distGroupAvailStruct.sOrgKey, distributionGroup, deliveryMethod);

    // now figure out the new future qty for DG:
    double distGroupFutureQtyNewValue = distGroupFutureQuantityOldValue
        + (nodeFutureQtyNewValue - nodeFutureQtyOldValue);

    // now remove all the existing dates for the distributiongroup
    distGroupAvailStruct.getFutureDateQuantity(deliveryMethod).clear();

    // if there is no future qty for dg, just get out of here:
    if (distGroupFutureQtyNewValue <= 0.0D) {
      return;
    }

    // if the first/last future date for dg are the same (distGroupFirstFutureDateNewValue == distGroupMaxFutureDateNewValue),
    // add a single struct, else add both for the distributiongroup.

    if (distGroupFirstFutureDateNewValue
        .equals(distGroupMaxFutureDateNewValue)) {
      // single struct.
      YFSMonitorQuantityStruct futureQtyStruct = new YFSMonitorQuantityStruct(
          distGroupFutureQtyNewValue, distGroupFutureQtyNewValue,
          distGroupFirstFutureDateNewValue, null);
      cat.debug(
          "DG (%s-%s) will have future dates (%s) with future quantity as %s",
          distGroupAvailStruct.sOrgKey,
          distGroupAvailStruct.sDistributionRuleId,
          distGroupFirstFutureDateNewValue,
          Double.valueOf(distGroupFutureQtyNewValue));

      // add a single future date for the distributiongroup
      distGroupAvailStruct.getFutureDateQuantity(deliveryMethod).put(
          distGroupFirstFutureDateNewValue, futureQtyStruct);
    } else {
      // two structs.
      cat.debug(
          "DG (%s-%s) will have first future date (%s) with first future quantity as %s",
          distGroupAvailStruct.sOrgKey,
          distGroupAvailStruct.sDistributionRuleId,
          distGroupFirstFutureDateNewValue,
          distGroupFirstFutureDateNewValue);
      cat.debug(
          "DG (%s-%s) will have last future dates (%s) with last future quantity as %s",
          distGroupAvailStruct.sOrgKey,
          distGroupAvailStruct.sDistributionRuleId,
          distGroupMaxFutureDateNewValue,
          Double.valueOf(distGroupFutureQtyNewValue));

      //add first date with a qty of 1:
      YFSMonitorQuantityStruct firstFutureQtyStruct = new YFSMonitorQuantityStruct(
          1.0D, 1.0D, distGroupFirstFutureDateNewValue, null);
      // The two-date form puts 1 on the first future date and the whole total on the last date,
      // with total minus 1 as its other figure. For a total of 10, the first date gets 1 and 1 and
      // the last date gets 10 and 9. loadQuantityDatesOnAvailabilityStruct rebuilds the same shape
      // from the alert columns, so change both together.
      distGroupAvailStruct.getFutureDateQuantity(deliveryMethod).put(
          distGroupFirstFutureDateNewValue, firstFutureQtyStruct);
      //add max dates with the remaining qty:
      YFSMonitorQuantityStruct lastFutureQtyStruct = new YFSMonitorQuantityStruct(
          distGroupFutureQtyNewValue, distGroupFutureQtyNewValue - 1.0D,
          distGroupMaxFutureDateNewValue, null);
      distGroupAvailStruct.getFutureDateQuantity(deliveryMethod).put(
          distGroupMaxFutureDateNewValue, lastFutureQtyStruct);
    }
  }

	private static void loadDynamicShipmentDatesOnAvailabilityStruct(
		      YFSContext ctx, YFSMonitorCriteriaStruct monCriteria,
			  YFSMonitorNodeAvailStruct availabilityStruct,
			  YFS_Inventory_Alerts inventoryAlert, String deliveryMethod) {
    try {
      cat.beginTimer("loadDynamicShipmentDatesOnAvailabilityStruct");
      // A new alert row has no detail rows to load.
      if (inventoryAlert.isNewRecord()) {
        return;
      }
      // Detail rows are loaded only when the criteria ask for dynamic shipment dates.
      if ((monCriteria.bComputeDynamicShipmentDates) && (inventoryAlert.getInventory_Alert_DetailList() != null)) {
    	  for(YFS_Inventory_Alert_Detail alertDetail : inventoryAlert.getInventory_Alert_DetailList()) {
        		availabilityStruct.addQtyForExactMatchingDynamicShipmentDate(deliveryMethod, alertDetail.getAvailable_Quantity(), 
        				alertDetail.getMax_Ship_Date(), alertDetail.getEffective_Start_Date(), alertDetail.getEffective_Until_Date());
    	  }
      }

    } finally {
      cat.endTimer("loadDynamicShipmentDatesOnAvailabilityStruct");
    }
  }

/**
 * Fills the onhand and future maps from the alert, using its availability XML when present and its
 * summary columns otherwise.
 */
private static void loadQuantityDatesOnAvailabilityStruct(YFSContext ctx, YFSMonitorNodeAvailStruct availabilityStruct, YFS_Inventory_Alerts invAlert, String deliveryMethod) {
  try {
    cat.beginTimer("loadQuantityDatesOnAvailabilityStruct");
    // A new alert row has no stored availability to load, so the maps are left as they are.
    if (invAlert.isNewRecord()) {
      return;
    }
    String availInfoString = invAlert.getAvailability_Info();
    double onhandQty = invAlert.getOnhand_Available_Quantity();
    double futureQty = invAlert.getFuture_Available_Quantity();

    if (!YFCObject.isVoid(availInfoString)) {
      cat.debug("Processing availability via the Availability_Info");
      YFCDocument availInfoDoc = YFCDocument.parse(availInfoString);
      if (cat.isVerboseEnabled()) {
        cat.verbose(availInfoDoc.toString());
      }
      YFSMonitorQuantityStruct maxFutureQtyStruct = null;
      for (YFCElement invDateElem : availInfoDoc.getDocumentElement().getChildren()) {
        double dateQty = invDateElem.getDoubleAttribute("AvailableQuantity");
        // Any IsOnhand value other than "Y" is loaded as future supply.
        boolean onhand = YFCObject.equals(invDateElem.getAttribute("IsOnhand"), "Y");
        YTimestamp shipDate = YTimestamp.newTimestamp(invDateElem.getAttribute("MaxShipDate"));
        YTimestamp effecUntilDate = YTimestamp.newTimestamp(invDateElem.getAttribute("EffectiveUntilDate"));
        YFSMonitorQuantityStruct qtyStruct = new YFSMonitorQuantityStruct(dateQty, dateQty, shipDate, effecUntilDate);
        if (onhand) {
          availabilityStruct.getOnhandDateQuantity(deliveryMethod).put(shipDate, qtyStruct);
        } else {
          availabilityStruct.getFutureDateQuantity(deliveryMethod).put(shipDate, qtyStruct);
          if ((maxFutureQtyStruct == null) || (maxFutureQtyStruct.tsMaxShipDate.before(qtyStruct.tsMaxShipDate))) {
            maxFutureQtyStruct = qtyStruct;
          }
        }
      }
      // The cumulative quantity on the latest future date is the alert's stored future total, not
      // the sum of the parsed elements.
      if (maxFutureQtyStruct != null)
        maxFutureQtyStruct.dCummulativeQty = futureQty;
    }
    else {
      cat.debug("Processing Availability based on the alert data: %s", invAlert, null);

      // With no availability XML, the maps are rebuilt from the alert's summary columns: one
      // onhand date and one or two future dates.
      YFSMonitorQuantityStruct onhandQtyStruct = new YFSMonitorQuantityStruct(onhandQty, onhandQty, invAlert.getOnhand_Available_Date().getYTimestamp(), null);
      availabilityStruct.getOnhandDateQuantity(deliveryMethod).put(invAlert.getOnhand_Available_Date().getYTimestamp(), onhandQtyStruct);

      YDate firstFutureAvailDate = invAlert.getFirst_Future_Available_Date();
      YDate lastFutureAvailDate = invAlert.getFuture_Available_Date();
      if (firstFutureAvailDate.equals(lastFutureAvailDate)) {
        YFSMonitorQuantityStruct futureQtyStruct = new YFSMonitorQuantityStruct(futureQty, futureQty, firstFutureAvailDate.getYTimestamp(), null);
        availabilityStruct.getFutureDateQuantity(deliveryMethod).put(firstFutureAvailDate.getYTimestamp(), futureQtyStruct);
      }
      else {
        YFSMonitorQuantityStruct firstFutureQtyStruct = new YFSMonitorQuantityStruct(1.0D, 1.0D, firstFutureAvailDate.getYTimestamp(), null);
        availabilityStruct.getFutureDateQuantity(deliveryMethod).put(firstFutureAvailDate.getYTimestamp(), firstFutureQtyStruct);
        // Mirrors the two-date shape built for the distribution group: with futureQty 10, the
        // first date holds 1 and the last date holds 10 and 9.
        YFSMonitorQuantityStruct lastFutureQtyStruct = new YFSMonitorQuantityStruct(futureQty, futureQty - 1.0D, lastFutureAvailDate.getYTimestamp(), null);
        availabilityStruct.getFutureDateQuantity(deliveryMethod).put(lastFutureAvailDate.getYTimestamp(), lastFutureQtyStruct);
      }
    }
  } catch (SAXException ex) {
    // Parse failures are rethrown wrapped, since this method declares no checked exceptions.
    YFCException newEx = new YFCException(ex);
    throw newEx;
  } catch (IOException ex) {
    YFCException newEx = new YFCException(ex);
    throw newEx;
  } finally {
    // Runs on every exit, including the early return, so the timer started above is always closed.
    cat.endTimer("loadQuantityDatesOnAvailabilityStruct");
  }
}
}
