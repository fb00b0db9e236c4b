/*
 * Supports the promising engine by reading and changing the lines and choices of a
 * YFSPromiseHeader. It groups choices by node-date key or by delivery date, narrows ship and
 * delivery windows, and spreads quantity over supporting choices. It also keeps ship-together
 * choices in step, builds solver constraints from the line graph, ranks nodes by sourcing
 * priority, expands bundles into component lines and passes supplies through the availability
 * corrections user exit. Date work runs adjustShipDatesInChoices, then
 * setDatesAndCheckIfItMeetsCriteria, then calculateDatesForAssignment. Ship-together work runs
 * fixChoicesForShipTogetherLines, then shipTogetherSynch, which eliminates, synchronizes or
 * selects for each key. Only bundle expansion needs the shared object from getInstance; the rest
 * is static.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.omp.business.YFSGetSourcingRule;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.schedule.YFSSchHeader;
import com.pelmevel.omp.business.order.transferschedule.OMPTransferScheduleDateCalculatorImpl;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseAtleastOneORNoneConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseDateSeqConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseDeliverTogetherConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseRelaxedDelSrvcConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseShipTogetherConstraint;
import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Node_Can_Ship_To_NT;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSSourcingRuleCriteriaStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.omp.promising.YFSPromiseSrcNodeDistance;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsForItemListUE;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseUtil {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseUtil.class);

	/**
	 * Holds the shared object handed out by getInstance; it stays null until the first call.
	 */
	private static YFSPromiseUtil instance = null;

	/**
	 * Protected rather than private, so subclasses can extend this class and override instance
	 * hooks such as createPromiseLineObjectForComponent; other callers go through getInstance.
	 */
	protected YFSPromiseUtil() {
	}

	/**
	 * The method returns singleton instance of class YFSPromiseUtil
	 * @return YFSPromiseUtil
	 */
	public static YFSPromiseUtil getInstance() {
		// The first call creates the object; each later call returns that same object.
		if (instance == null) {
			instance = new YFSPromiseUtil();
		}
		return instance;
	}

	/**
	 *
	 * The method returns the collection representing node-date combination.
	 * The collection will have reference to the date-node object present in the YFSPromiseLineChoice	objects.
	 *
	 * @param colPromiseLines
	 * @param lineGroupId
	 * @return
	 *
	 */
	public static Set getMerNodeDateSet(Collection colPromiseLines, String lineGroupId) {

		// Only merchandise lines contribute, and when lineGroupId is non-null only lines of that
		// group; a null lineGroupId accepts every group. The object keys land in a set, so a
		// node-date offered by two lines appears once.
		Set nodeDateSet = new HashSet();
		YFSPromiseLine oPromiseLine = null;

		Iterator i = colPromiseLines.iterator();
		while (i.hasNext()) {
			oPromiseLine = (YFSPromiseLine) i.next();
			if (!oPromiseLine.isMerchandiseLine())
				continue;
			if (lineGroupId != null
				&& !YFCUtils.equals(
					lineGroupId,
					oPromiseLine.getLineGroupId()))
				continue;

			// Lines whose domain is empty are skipped rather than iterated.
			if (oPromiseLine.domainSize() > 0)
				makeUniqueKeySet(nodeDateSet, oPromiseLine.possibleIterator());

		}
		return nodeDateSet;
	}

	/**
	 * Adds the object key of each choice the iterator yields; the Set drops keys that are already
	 * present.
	 */
	private static void makeUniqueKeySet(Set nodeDateSet, Iterator i) {
		YFSPromiseLineChoice oPromiseLineChoice;
		while (i.hasNext()) {
			oPromiseLineChoice = (YFSPromiseLineChoice) i.next();
			nodeDateSet.add(oPromiseLineChoice.getObjectKey());
		}

	}

	/**
	 *
	 *
	 * @param colPromiseLines
	 * @param requiredMap
	 * @param remainingPossibleMap
	 *
	 */
	public static void getProdDeliveryDateSummary(Collection colPromiseLines, Map requiredMap, Map remainingPossibleMap) {
		// Two passes over the lines are needed. The first stores every delivery date as a key with
		// an empty list, and the second files choices under those keys. The second pass sorts the
		// full key set, so it must not start until every line has added its dates. Required and
		// remaining-possible choices go into separate maps, and non-merchandise lines are ignored.
		cat.beginTimer("getProdDeliveryDateSummary");
		YFSPromiseLine oPromiseLine = null;

		//First make a map of all the delivery dates
		Iterator iter = colPromiseLines.iterator();
		while (iter.hasNext()) {
			oPromiseLine = (YFSPromiseLine) iter.next();
			if (!oPromiseLine.isMerchandiseLine())
				continue;

			if (oPromiseLine.countOfRequired() > 0)
				addDatesToChoiceDeliveryDateMap(requiredMap, oPromiseLine.requiredIterator());
			if (oPromiseLine.countOfRemainingPossible() > 0)
				addDatesToChoiceDeliveryDateMap(remainingPossibleMap, oPromiseLine.remainingPossibleIterator());

		}

		// Second pass: each choice is now placed in the list of every key that falls inside its
		// delivery range.
		iter = colPromiseLines.iterator();
		while (iter.hasNext()) {
			oPromiseLine = (YFSPromiseLine) iter.next();
			if (!oPromiseLine.isMerchandiseLine())
				continue;

			if (oPromiseLine.countOfRequired() > 0)
				addChoicesToChoiceDeliveryDateMap(requiredMap, oPromiseLine.requiredIterator());
			if (oPromiseLine.countOfRemainingPossible() > 0)
				addChoicesToChoiceDeliveryDateMap(remainingPossibleMap, oPromiseLine.remainingPossibleIterator());

		}
		cat.endTimer("getProdDeliveryDateSummary");
	}

	/**
	 *
	 *
	 * @param colPromiseLines
	 * @param requiredMap
	 * @param remainingPossibleMap
	 *
	 */
	public static void getProdNodeDateSummary(Collection colPromiseLines, Map requiredMap, Map remainingPossibleMap) {

		YFSPromiseLine oPromiseLine = null;

		// Groups each choice under its getKey value in a list per key, so one node-date key can
		// collect choices from many lines. Non-merchandise lines are skipped; getServiceSummary
		// does the same for the other lines.
		Iterator i = colPromiseLines.iterator();
		while (i.hasNext()) {
			oPromiseLine = (YFSPromiseLine) i.next();
			if (!oPromiseLine.isMerchandiseLine())
				continue;

			if (oPromiseLine.countOfRequired() > 0)
				makeChoiceKeyMap(requiredMap, oPromiseLine.requiredIterator());
			if (oPromiseLine.countOfRemainingPossible() > 0)
				makeChoiceKeyMap(remainingPossibleMap, oPromiseLine.remainingPossibleIterator());

		}
	}

	/**
	 * Each choice contributes the date from getMinDeliveryDateForChoice as a key. An existing key
	 * keeps its list, so a list already stored for that date is not replaced.
	 */
	private static void addDatesToChoiceDeliveryDateMap(Map deliveryDateMap, Iterator i) {

		YFSPromiseProdLineChoice oPromiseLineAssignment = null;
		YFCDate oDate = null;
		while (i.hasNext()) {
			oPromiseLineAssignment = (YFSPromiseProdLineChoice) i.next();
			oDate = getMinDeliveryDateForChoice(oPromiseLineAssignment);

			if (!deliveryDateMap.containsKey(oDate)) {
				List colDeliveryDateList = new ArrayList();

				deliveryDateMap.put(oDate, colDeliveryDateList);
			}
		}

		// After the loop, the delivery end of the last choice's line is also made a key. put
		// installs a fresh empty list there; during the first pass of getProdDeliveryDateSummary
		// this loses nothing, because that pass only ever stores empty lists.
		if ((oPromiseLineAssignment != null)
			&& (oPromiseLineAssignment.getPromiseLine().getDeliveryEndTS() != null))
			deliveryDateMap.put(oPromiseLineAssignment.getPromiseLine().getDeliveryEndTS(), new ArrayList());
	}

	/**
	 * Returns the minimum delivery date for a given choice.
	 * @param oPromiseLineAssignment
	 * @return
	 */
	private static YFCDate getMinDeliveryDateForChoice(YFSPromiseProdLineChoice oPromiseLineAssignment) {
		// Starts from the minimum of the choice's delivery variable. Only supporting choices on
		// replenishment lines can push it later: their minimum final ship timestamp replaces the
		// date when it is greater. Example: delivery minimum day 3, a replenishment support with
		// final ship day 5 and a substitution support with day 7 give day 5.
		YFCDate oDate = oPromiseLineAssignment.getDeliveryTSVar().getMinValue();

		if ((oPromiseLineAssignment.getSupportingChoices() != null) && (oPromiseLineAssignment.getSupportingChoices().size() > 0)) {
			Iterator iterSupporting = oPromiseLineAssignment.getSupportingChoices().iterator();
			while (iterSupporting.hasNext()) {
				YFSPromiseProdLineChoice oSupportingChoice = (YFSPromiseProdLineChoice) iterSupporting.next();
				if (YFCCommon.equals(oSupportingChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
					if(oSupportingChoice.getMinFinalShipTS()!=null && YFCDateUtils.GT(oSupportingChoice.getMinFinalShipTS(), oDate, true))
						oDate = oSupportingChoice.getMinFinalShipTS();
				}
			}
		}
		return oDate;
	}

	/**
	 * @param deliveryDateMap
	 * @param i
	 */
	private static void addChoicesToChoiceDeliveryDateMap(
		Map deliveryDateMap,
		Iterator i) {

		// Sorting the keys lets the loop walk them pairwise in date order. Membership tests only
		// the earlier key of each pair against the choice's window, and the last key is tested
		// after the loop. Example: keys day 1, day 3 and day 5 with a choice spanning day 2 to day
		// 5 file the choice under day 3 and day 5 but not under day 1.
		List listSortedKeyset =
			new ArrayList(deliveryDateMap.keySet());
		java.util.Collections.sort(listSortedKeyset);

		YTimestamp tsMinDelivery;
		YTimestamp tsMaxDelivery;

		YFSPromiseProdLineChoice oPromiseLineAssignment;
		YFCDate tsFirst;
		Set objectsAlreadyAdded = new HashSet();

		YFCDate tsLast;
		List colDeliveryDateList;
		Iterator iterMap;
		while (i.hasNext()) {

			oPromiseLineAssignment = (YFSPromiseProdLineChoice) i.next();

			tsMinDelivery =
				getMinDeliveryDateForChoice(oPromiseLineAssignment).getYTimestamp();
			tsMaxDelivery = oPromiseLineAssignment.getDeliveryTSVar().getMaxValue();
			
			//A choice without a node only claims its minimum delivery date.
			if(YFCCommon.isVoid(oPromiseLineAssignment.getNodeKey()))
				tsMaxDelivery = tsMinDelivery;

			iterMap = listSortedKeyset.iterator();
			tsFirst = null;
			// When called from getProdDeliveryDateSummary the map is not empty here, because the
			// first pass added a key for every choice; this first next() depends on that.
			tsLast = (YFCDate) iterMap.next();
			while (iterMap.hasNext()) {
				tsFirst = tsLast;
				tsLast = (YFCDate) iterMap.next();
				colDeliveryDateList =
					(List) deliveryDateMap.get(tsFirst);
				// A key stored without a list gets a new list, so the choice can be appended.
				if (colDeliveryDateList == null) {
					colDeliveryDateList = new ArrayList();
					deliveryDateMap.put(tsFirst, colDeliveryDateList);
				}

				//If any choice already added for same assignment, then dont add again.
				if (doesChoiceMatchDeliveryDateRange(oPromiseLineAssignment, colDeliveryDateList,
				     tsMinDelivery, tsMaxDelivery, tsFirst, tsLast)) 
					colDeliveryDateList.add(oPromiseLineAssignment);
					

			}

			//Now handle for the last key to add 'after that key' assignments

			tsFirst = tsLast;
			tsLast = null;

			colDeliveryDateList =
				(List) deliveryDateMap.get(tsFirst);
			if (colDeliveryDateList == null) {
				colDeliveryDateList = new ArrayList();
				deliveryDateMap.put(tsLast, colDeliveryDateList);
			}
			       //Take a decision on whether assignment needs to be added to this delivery date - similar to testing for last

			if (doesChoiceMatchDeliveryDateRange(oPromiseLineAssignment, colDeliveryDateList,
							     tsMinDelivery, tsMaxDelivery, tsFirst, tsLast))
				colDeliveryDateList.add(oPromiseLineAssignment);

		}

	}

	/**
	 * @param oPromiseLineAssignment
	 * @param colDeliveryDateList
	 * @param tsMinDelivery
	 * @param tsMaxDelivery
	 * @param tsFirst
	 * @param tsLast
	 * @return
	 */
	private static boolean doesChoiceMatchDeliveryDateRange(YFSPromiseProdLineChoice oPromiseLineAssignment,
								List colDeliveryDateList,
								YTimestamp tsMinDelivery,
								YTimestamp tsMaxDelivery,
								YFCDate tsFirst,
								YFCDate tsLast) {
		// Returns true only when the choice is not yet in the list and tsFirst lies inclusively
		// between the choice's minimum and maximum delivery; the containment test keeps a choice
		// from being filed twice under one key. Keys that are YTimestamp instances are compared
		// with the third argument true, plain YFCDate keys with false.
		if (!colDeliveryDateList.contains(oPromiseLineAssignment)) {
			if (tsFirst instanceof YTimestamp) {
			 if(YFCDateUtils.GTE(tsFirst, tsMinDelivery, true)&& YFCDateUtils.LTE(tsFirst, tsMaxDelivery, true))
			 	return true;
			}
			else {
			if(YFCDateUtils.GTE(tsFirst ,tsMinDelivery, false)&&
				YFCDateUtils.LTE(tsFirst , tsMaxDelivery, false))
			return true;
			}
		}
		return false;
	}

	/**
	 *
	 * @param colPromiseLines
	 * @param requiredMap
	 * @param remainingPossibleMap
	 */
	public static void getServiceSummary(Collection colPromiseLines, Map requiredMap, Map remainingPossibleMap) {
		// Mirror of getProdNodeDateSummary for non-merchandise lines: their choices are grouped by
		// key into the required and remaining-possible maps.
		Iterator i = colPromiseLines.iterator();
		while (i.hasNext()) {
			YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
			if (oPromiseLine.isMerchandiseLine())
				continue;

			if (oPromiseLine.countOfRequired() > 0)
				makeChoiceKeyMap(requiredMap, oPromiseLine.requiredIterator());
			if (oPromiseLine.countOfRemainingPossible() > 0)
				makeChoiceKeyMap(remainingPossibleMap, oPromiseLine.remainingPossibleIterator());

		}
	}

	/**
	 * @param nodeDateMap
	 * @param i
	 */
	private static void makeChoiceKeyMap(Map nodeDateMap, Iterator i) {
		// A key seen for the first time gets a new list; later choices with the same key are
		// appended, so choices from different lines accumulate rather than overwrite each other.
		YFSPromiseLineChoice oPromiseLineAssignment;
		List colNodeDateList;
		while (i.hasNext()) {
			oPromiseLineAssignment = (YFSPromiseLineChoice) i.next();
			colNodeDateList = (List) nodeDateMap.get(oPromiseLineAssignment.getKey());
			if (colNodeDateList == null) {
				colNodeDateList = new ArrayList();
				nodeDateMap.put(oPromiseLineAssignment.getKey(), colNodeDateList);
			}
			colNodeDateList.add(oPromiseLineAssignment);
		}

	}

	/**
	 *
	 * @param solution
	 * @param oPromiseLine
	 * @return
	 */
	public static double getAssignedQty(YFSPromiseSolution solution, YFSPromiseLine oPromiseLine) {
		// A null line or solution, or a line with no saved choices in the solution, counts as
		// nothing assigned.
		if (oPromiseLine == null || solution == null)
			return 0.0;

		YFSPromiseSavedProdChoice choice;

		Collection savedChoices = solution.getSavedChoicesForLine(oPromiseLine);
		if (savedChoices == null || savedChoices.size() == 0)
			return 0.0;

		double dAssignedQty = 0;

		if (oPromiseLine.isMerchandiseLine()) {

			if (savedChoices != null && savedChoices.size() > 0) {
				Iterator j = savedChoices.iterator();

				while (j.hasNext()) {
					choice = (YFSPromiseSavedProdChoice) j.next();

					// Merchandise lines sum the assigned quantity of saved choices that carry a
					// node key; choices without a node add nothing. Example: 3 at one node plus 2
					// without a node returns 3.
					if (!YFCCommon.isVoid(choice.getNodeKey()))
						dAssignedQty = dAssignedQty + choice.getQtyAssigned();
				}
			}

		} else {
			// A non-merchandise line is all or nothing. Only its first saved choice is looked at;
			// if that choice has an assignment key, the line's whole required quantity counts as
			// assigned, otherwise 0.
			YFSPromiseSavedSrvcChoice srvcChoice = null;

			if (savedChoices.size() > 0)
				srvcChoice = (YFSPromiseSavedSrvcChoice) savedChoices.iterator().next();

			if (srvcChoice != null && !YFCUtils.isVoid(srvcChoice.getAssignmentKey()))
				dAssignedQty = oPromiseLine.getTotalRequiredQty();
			else
				dAssignedQty = 0.0;
		}

		return dAssignedQty;
	}

	/**
	 *
	 * @param oPromiseLine
	 * @return
	 */

	public static double getAssignedQty(YFSPromiseProdLine oPromiseLine) {
		// Sums the minimum of each required choice's quantity variable; a line with no required
		// choices returns 0.
		double iQty = 0;

		YFSPromiseProdLineChoice oAssignment;

		if (oPromiseLine.countOfRequired() == 0)
			return 0.0;

		Iterator i = oPromiseLine.requiredIterator();
		while (i.hasNext()) {
			oAssignment = (YFSPromiseProdLineChoice) i.next();
			iQty = iQty + oAssignment.getQuantityVar().getMinValue();
		}

		return iQty;
	}

	/**
	 * Same sum of quantity minimums as getAssignedQty(YFSPromiseProdLine), but it accepts any line
	 * and casts its required choices to YFSPromiseProdLineChoice. Example: required choices with
	 * ranges 2 to 5 and 1 to 1 give 3 here and 6 from getMaxAssignedQty.
	 */
	public static double getMinAssignedQty(YFSPromiseLine oPromiseLine) {
		double iQty = 0;
		YFSPromiseProdLineChoice oAssignment;
		if (oPromiseLine.countOfRequired() == 0)
			return 0.0;

		Iterator i = oPromiseLine.requiredIterator();
		while (i.hasNext()) {
			oAssignment = (YFSPromiseProdLineChoice) i.next();
			iQty = iQty + oAssignment.getQuantityVar().getMinValue();
		}

		return iQty;
	}

	/**
	 * Upper counterpart of getMinAssignedQty: sums the maximum of each required choice's quantity
	 * variable.
	 */
	public static double getMaxAssignedQty(YFSPromiseLine oPromiseLine) {
		double iQty = 0;
		YFSPromiseProdLineChoice oAssignment;

		if (oPromiseLine.countOfRequired() == 0)
			return 0.0;

		Iterator i = oPromiseLine.requiredIterator();
		while (i.hasNext()) {
			oAssignment = (YFSPromiseProdLineChoice) i.next();
			iQty = iQty + oAssignment.getQuantityVar().getMaxValue();
		}
		return iQty;
	}

	/**
	 *
	 * @param sKey
	 * @param col
	 */
	public static void selectChoiceForAllLines(String sKey, Collection col) {
		YFSPromiseLine oPromiseLine;

		// Calls selectKey with the same key on every line in the collection, so all of them pick
		// the same node-date.
		Iterator i = col.iterator();
		while (i.hasNext()) {
			oPromiseLine = (YFSPromiseLine) i.next();
			oPromiseLine.selectKey(sKey);

		}
	}

	/**
	 * Builds the inventory struct for a reservation using promise-specific parameters.
	 *
	 * @param reservation
	 * @param promiseHeader
	 * @return
	**/
	public static YFS_INVENTORY_MAIN_STRUCT getInventoryStructForReservation(
		YFCElement reservation,
		YFSPromiseHeader promiseHeader) {
		// Item, unit, product class, ship node and date come from the reservation element;
		// enterprise and organization come from the header. Flags on the returned struct are then
		// set from the reservation and from the promising rule.
		YFS_INVENTORY_MAIN_STRUCT oInv = null;
		YFSContext oEnv = promiseHeader.getContext();

		YDate oResDate = promiseHeader.getNow().getYDate();

		// Reservation date precedence: RequestedReservationDate, then FirstShipDate, then the
		// header's current date when both are void.
		if (!YFCCommon.isVoid(reservation.getAttribute("RequestedReservationDate")))
			oResDate = reservation.getYDateAttribute("RequestedReservationDate");
		else if (!YFCCommon.isVoid(reservation.getAttribute("FirstShipDate"))) {
			oResDate = reservation.getYDateAttribute("FirstShipDate");
		}

		oInv =
			INVFactory.getInstance().getAvailabilityManager(
					oEnv, promiseHeader.getOrganizationCode()
				).getInvMainStruct(
					oEnv,
					reservation.getAttribute("ItemID"),
					reservation.getAttribute("UOM"),
					reservation.getAttribute("ProductClass"),
					null,
					null,
					reservation.getAttribute("ShipNode"),
					oResDate,
					promiseHeader.getEnterpriseCode(),
					promiseHeader.getEnterprise(),
					promiseHeader.getOrganizationCode(),
					promiseHeader.getOrganization());

		// Only a rule value of exactly "N" sets bIgnoreDemandEndDate; any other value leaves the
		// flag as the availability manager returned it.
		if ("N".equals(promiseHeader.getPromisingRule().getAssume_Inf_Inv_After_Lead_Time()))
			oInv.bIgnoreDemandEndDate = true;

			oInv.bIgnoreUnpromised = true;
			
		oInv.sReservationId = reservation.getAttribute("ReservationID");
		oInv.dRequiredQty = reservation.getDoubleAttribute("Quantity");
		oInv.bConsiderInventoryNodeControl = true;
		// Both safety factors start enabled and are switched off below only when the promising
		// rule holds "N" for them.
		oInv.bApplyOnhandSafetyFactor = true;
		oInv.bApplyFutureSafetyFactor = true;

		oInv.sUOM=reservation.getAttribute("UOM");
		oInv.sProductClass = reservation.getAttribute("ProductClass");
		
		if(YFCCommon.equals("N",promiseHeader.getPromisingRule().getApply_Onhand_Safety_Factor()))
			oInv.bApplyOnhandSafetyFactor =false;
		
		if(YFCCommon.equals("N",promiseHeader.getPromisingRule().getApply_Future_Safety_Factor()) )
			oInv.bApplyFutureSafetyFactor =false;
		
		
			
	// The USE_IBA installation rule is looked up with the struct's own organization code as
	// EnterpriseCode; only "Y" turns bUseIBARule on.
	YFCDataBuf oDataBuf = new YFCDataBuf();
	
	oDataBuf.append(
			"EnterpriseCode",
			oInv.sOrganizationCode);
		String sUseIBA =
			YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "INSTALLATION", "USE_IBA");
		if (YFCCommon.equals(sUseIBA, "Y"))
		oInv.bUseIBARule = true;

		// Reservations without a DemandType attribute are booked as RESERVED.
		if (!YFCCommon.isVoid(reservation.getAttribute("DemandType")))
			oInv.sDemandType = reservation.getAttribute("DemandType");
		else
			oInv.sDemandType = "RESERVED";

		oInv.sTagNumber = reservation.getAttribute("TagNumber");
		oInv.colDeliveryMethod.add(reservation.getAttribute("DeliveryMethod"));

		return oInv;
	}

	/**
	 * The method makes all possible/remaining possible assignments for specified node and date unpossible,
	 * except for the one specified
	 * @param sKey
	 * @param col
	 * @param reason
	 * @param leaveEmptyNodes
	 */
	public static void removeAllNodeDatesExceptPassed(
		String sKey,
		Collection col,
		String reason,
		 boolean leaveEmptyNodes) {
		// For each line, the passed key survives and every other possible choice is eliminated
		// with the given reason.
		YFSPromiseLine oPromiseLine;
		Iterator itr;
		YFSPromiseProdLineChoice oPromiseLineChoice;

		Iterator i = col.iterator();
		while (i.hasNext()) {
			oPromiseLine = (YFSPromiseLine) i.next();
			// When the key is already the line's single required choice there is nothing else to
			// remove, so the line is only marked selection-complete. This shortcut is not taken
			// when leaveEmptyNodes is true.
			if (oPromiseLine.isKeyRequired(sKey) && !leaveEmptyNodes && oPromiseLine.countOfRequired() == 1) {
				oPromiseLine.markSetSelectionComplete();
				continue;
			}

			itr = oPromiseLine.possibleIterator();
			while (itr.hasNext()) {
				oPromiseLineChoice = (YFSPromiseProdLineChoice) itr.next();
				// With leaveEmptyNodes, choices whose key is void are kept alongside sKey;
				// otherwise only sKey survives.
				if ((leaveEmptyNodes && YFCUtils.isVoid(oPromiseLineChoice.getKey())) || oPromiseLineChoice.getKey().equals(sKey))
					continue;

				oPromiseLine.eliminateKey(
					oPromiseLineChoice.getObjectKey(),
					reason);
			}

		}
	}

	/**
	 * The method makes all possible/remaining possible assignments for specified node and date unpossible,
	 * @param sKey
	 * @param col
	 * @param reason
	 */
	public static void removeNodeDate(String sKey, Collection col, String reason) {
		// Unlike removeAllNodeDatesExceptPassed, only the choice for sKey is eliminated; lines
		// without that key are left unchanged.
		YFSPromiseLine oPromiseLine;
		YFSPromiseProdLineChoice oPromiseLineChoice;

		Iterator i = col.iterator();
		while (i.hasNext()) {
			oPromiseLine = (YFSPromiseLine) i.next();
			oPromiseLineChoice = (YFSPromiseProdLineChoice) oPromiseLine.getChoiceForKey(sKey);
			if (oPromiseLineChoice != null)
				oPromiseLine.eliminateKey(oPromiseLineChoice.getObjectKey(), reason);
		}
	}

    /**
     * Builds an item:uom:class key such as I1:EACH:NEW. setQtyVariable records it as the
     * substitute item used on a line and compares it against the one already recorded.
     */
    private static String getPromiseLineUniqueKeyForItem(YFSPromiseLine oPromiseLine)   {
        return oPromiseLine.getItem_Id() + ":" + oPromiseLine.getUom() + ":" + oPromiseLine.getProduct_Class();
    }
	
	/**
	 * Sets the choice's inventory and total quantity for a request of up to dMaxQty. Own inventory
	 * is taken first, then the rest is drawn from supporting choices in comparator order, and the
	 * choice's earliest ship and delivery dates are pushed later when a support arrives later.
	 * Example: dMaxQty 10, quantity maximum 12 and inventory maximum 4 give 10 to place, 4 from
	 * inventory and 6 from supports. A replenishment support whose quantity maximum is then 5
	 * leaves 1 unplaced, so the choice is set to inventory 4 and quantity 9.
	 */
	public static void setQtyVariable(
			YFSPromiseLine promiseLine,
		YFSPromiseProdLineChoice oCurrentAssignment,
		double dMaxQty) {

		if (cat.isDebugEnabled()) {
			cat.debug("Max Node Qty for Current Assignment=" + oCurrentAssignment.getMaxNodeQty());
			cat.debug("Node Key for Current Assignment=" + oCurrentAssignment.getNodeKey());
			cat.debug("Requested Max Quantity=" + dMaxQty);
			cat.debug("Quantity Max for Qty Current Assignment=" + oCurrentAssignment.getQuantityVar().getMaxValue());
			cat.debug("Quantity Max for Inv Current Assignment=" + oCurrentAssignment.getInvQtyVar().getMaxValue());
		}
			
		// The amount to place is the smaller of the choice's quantity maximum and dMaxQty; own
		// inventory is capped at that amount.
		double dInitialQtyToAssign = oCurrentAssignment.getQuantityVar().getMaxValue()>dMaxQty ?dMaxQty: oCurrentAssignment.getQuantityVar().getMaxValue();
		double dQtyToAssign = dInitialQtyToAssign;
		double invQty = oCurrentAssignment.getInvQtyVar().getMaxValue()>dQtyToAssign ?dQtyToAssign:oCurrentAssignment.getInvQtyVar().getMaxValue();

		// Once the primary line has committed to a substitute item, a non-substitute choice with a
		// node may not use its own inventory, so the whole amount must come from supports.
		if ( !YFCCommon.isVoid(oCurrentAssignment.getNodeKey()) &&
		     isPartialSubAlreadyUsedOnPrimaryLine(oCurrentAssignment.getPromiseLine()) &&
		     !isSubstituteAssignment(oCurrentAssignment) ) {
			invQty = 0.0;
		}

		// dQtyToAssign now holds the shortfall that supporting choices must cover.
		dQtyToAssign = dQtyToAssign - invQty;
		
		if (oCurrentAssignment.getSupportingChoices() != null && dQtyToAssign > 0) {
			
			// Supports are tried in SupportingChoiceComparator order on a sorted copy, and the
			// loop stops once the shortfall is no longer above zero.
			List sortedList = getSortedListForSupportingChoice(oCurrentAssignment);
				
			Iterator i = sortedList.iterator();
			while (i.hasNext() && YFCDoubleUtils.greaterThan(dQtyToAssign, 0)) {
				YFSPromiseProdLineChoice supportingChoice = (YFSPromiseProdLineChoice) i.next();
	
				// Only supports whose key is still remaining-possible on their own line are drawn
				// on.
				if (supportingChoice.getPromiseLine().isKeyRemainingPossible(supportingChoice.getObjectKey())) {
					// Without partial substitution, a line may use a single substitute item for
					// the whole amount. A substitute is taken only if it is the item already in
					// use, or if none is in use yet and own inventory is below that substitute's
					// quantity maximum.
					if(!promiseLine.getPromiseHeader().isPartialSubstitutionAllowed() && 
					   YFCCommon.equals(supportingChoice.getPromiseLine().getSupportType(),
							   			YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)){
						String sItemSubKey = getPromiseLineUniqueKeyForItem(supportingChoice.getPromiseLine());
						if (YFCCommon.equals(sItemSubKey,oCurrentAssignment.getPromiseLine().getPromiseLineExtension().getSubItemUsed())||
							( invQty < supportingChoice.getQuantityVar().getMaxValue() && YFCCommon.isVoid(oCurrentAssignment.getPromiseLine().getPromiseLineExtension().getSubItemUsed()))) {
							oCurrentAssignment.getPromiseLine().getPromiseLineExtension().setSubItemUsed(sItemSubKey);
							
							//We first add the invQty to the dQtyToAssign and reset the invQty = 0 as
							// we have found the sub. So we reset the qty back. If the invQty found 
							// enough for some kitType lines, comparing the subQtyMax will also be same
							// and we will again remove the invQty.
							supportingChoice.getPromiseLine().selectKeyWithSpecifiedQty(
									supportingChoice.getObjectKey(),
									(dQtyToAssign + invQty));
							dQtyToAssign = dQtyToAssign + invQty; // Resetting to full qty
							dQtyToAssign = dQtyToAssign - supportingChoice.getQuantityVar().getMaxValue();
							invQty = 0.0; // Resetting to use only sub-inventory.
						}
					}else{
						// Other supports, or any support when partial substitution is allowed, are
						// asked for just the shortfall. A substitute item recorded on the
						// support's line is copied to the current line.
						supportingChoice.getPromiseLine().selectKeyWithSpecifiedQty(
							supportingChoice.getObjectKey(),
							dQtyToAssign);
						dQtyToAssign = dQtyToAssign - supportingChoice.getQuantityVar().getMaxValue();
						if(!YFCCommon.isVoid(supportingChoice.getPromiseLine().getPromiseLineExtension().getSubItemUsed()))
							oCurrentAssignment.getPromiseLine().getPromiseLineExtension().setSubItemUsed(supportingChoice.getPromiseLine().getPromiseLineExtension().getSubItemUsed());
					}
					// Date effects apply only when the support actually contributes quantity.
					if (supportingChoice.getQuantityVar().getMaxValue() > 0) {
						if (YFCUtils.equals(
							supportingChoice.getPromiseLine().getSupportType(),
							YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
							// A replenishment that finishes shipping no later than the current
							// earliest ship date changes nothing. Otherwise the choice cannot ship
							// before the replenishment's final ship date, and neither can the
							// parent choice when this line substitutes for another.
							if (oCurrentAssignment.getMinShipTS()
								!= null
								&& !(supportingChoice
									.getMinFinalShipTS()
									.after(oCurrentAssignment.getMinShipTS()))) {
							} else {
								cat.debug("CurrentAssignment in PromiseUtils:");
								cat.debug(oCurrentAssignment);
								if (supportingChoice.getMinFinalShipTS() != null
										&& supportingChoice.getMinFinalShipTS().after(oCurrentAssignment.getMaxShipTS())) {

									if (cat.isDebugEnabled()) {
										cat.debug("SupportFinalShipTS: "+supportingChoice.getMinFinalShipTS());
										cat.debug("CurrentMaxShipTS: "+oCurrentAssignment.getMaxShipTS());								
									}
									cat.debug("Min is after Max - it may be a potential point of some problem...");
								}

								oCurrentAssignment.setMinShipTS(supportingChoice.getMinFinalShipTS());
								YFSPromiseProdLineChoice parentchoice=null;
								if(YFCCommon.equals(oCurrentAssignment.getPromiseLine().getSupportType(), 
										YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) 
										&& oCurrentAssignment.getPromiseLine().getPromiseLineExtension().getSupportedLine() != null){
									cat.debug("Get parent choice to set correct ship date/delivery date.");
									parentchoice = YFSPromiseAssignmentGeneratorStd.getParentChoiceFromSupportingChoice(oCurrentAssignment.getPromiseLine().getPromiseLineExtension().getSupportedLine(),
																														oCurrentAssignment);
									if(parentchoice != null)
										parentchoice.setMinShipTS(supportingChoice.getMinFinalShipTS());
								}
								
								// Lines that need delivery take the replenishment's final ship
								// date directly as a floor on delivery. Other lines derive the
								// earliest delivery from the new ship date, using the node's
								// shipping calendar and the choice's address.
								if (((YFSPromiseProdLine) oCurrentAssignment.getPromiseLine())
									.requiresDelivery()) {
									if (supportingChoice.getMinFinalShipTS().after(
										oCurrentAssignment.getMinDeliveryTS())) {
										oCurrentAssignment.setMinDeliveryTS(supportingChoice.getMinFinalShipTS());
										if(parentchoice != null)
											parentchoice.setMinDeliveryTS(supportingChoice.getMinFinalShipTS());
									}
								} else {
									YFS_Calendar calendar =
										(
											(YFSPromiseHeader) (oCurrentAssignment.getProblem())).getPromiseNode(
												oCurrentAssignment.getNodeKey()).getNodeObject().getShippingCalendar();

									YFSContext oEnv =
										((YFSPromiseHeader) (oCurrentAssignment
											.getProblem()))
											.getContext();
									YTimestamp minDeliveryTS = YFSTransitTimeAndDateCalculator
										.getEarliestPossibleDeliveryTSFromShipTS(
											oEnv,
											oCurrentAssignment.getAddressData(),
											calendar,
											null,
											oCurrentAssignment.getMinShipTS());

									if (minDeliveryTS!=null && minDeliveryTS.after(oCurrentAssignment.getMaxShipTS())) {
									if( cat.isDebugEnabled() ) {
									cat.debug("minDeliveryTS: "+minDeliveryTS);
									cat.debug("CurrentMaxDelTS: "+oCurrentAssignment.getMaxDeliveryTS());		
									}								
										cat.debug("Min is after Max - it may be a potential point of some problem...");
									}

									if (minDeliveryTS.after(
										oCurrentAssignment.getMinDeliveryTS())) {
										oCurrentAssignment.setMinDeliveryTS(minDeliveryTS);
										if(parentchoice != null)
											parentchoice.setMinDeliveryTS(minDeliveryTS);
									}
								}
							}
						} else
     						if (YFCCommon.equals(supportingChoice.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)){
     							// A substitution support raises the earliest ship or delivery date
     							// only when its own date falls strictly inside the current
     							// choice's window; a date outside the window is ignored rather
     							// than widening it.
     							if(YFCDateUtils.GT(supportingChoice.getMinShipTS(),oCurrentAssignment.getMinShipTS(), true)&&
     									YFCDateUtils.LT(supportingChoice.getMinShipTS(),oCurrentAssignment.getMaxShipTS(), true))     							
     							oCurrentAssignment.setMinShipTS(supportingChoice.getMinShipTS());
     							
     							if(YFCDateUtils.GT(supportingChoice.getMinDeliveryTS(),oCurrentAssignment.getMinDeliveryTS(), true)&&
     									YFCDateUtils.LT(supportingChoice.getMinDeliveryTS(),oCurrentAssignment.getMaxDeliveryTS(), true))
     							oCurrentAssignment.setMinDeliveryTS(supportingChoice.getMinDeliveryTS());
     							
     					}		
					}
				}
			}
		}
		
		// Without partial substitution, using own inventory while no substitute is recorded stores
		// NonUsed. That value is not void, so the substitute check above will not start a
		// substitute for this line later, and isPartialSubAlreadyUsedOnPrimaryLine still treats it
		// as no substitute.
		if(!promiseLine.getPromiseHeader().isPartialSubstitutionAllowed() && 
				YFCDoubleUtils.greaterThan(invQty,0) && 
				YFCCommon.isVoid(oCurrentAssignment.getPromiseLine().getPromiseLineExtension().getSubItemUsed()))
				oCurrentAssignment.getPromiseLine().getPromiseLineExtension().setSubItemUsed("NonUsed");
		
		// The quantity actually placed is the requested amount minus the shortfall left after the
		// supports.
		double dAssignedQty = dInitialQtyToAssign - dQtyToAssign;

		oCurrentAssignment.getInvQtyVar().setCurrentValue(invQty);
		oCurrentAssignment.getQuantityVar().setCurrentValue(dAssignedQty);
	}

	/**
	 * True for choices on a substitution support line, and for choices on any other support line
	 * whose supported line is a substitution. Choices on primary lines, whose support type is
	 * void, are false.
	 */
	private static boolean isSubstituteAssignment(YFSPromiseProdLineChoice currentAssignment){
		if(YFCCommon.equals(currentAssignment.getPromiseLine().getSupportType(),
				YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
			return true;
		else if(!YFCCommon.isVoid(currentAssignment.getPromiseLine().getSupportType())&&
				YFCCommon.equals(currentAssignment.getPromiseLine().getPromiseLineExtension().getSupportedLine().getSupportType(),
								 YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
			return true;
		else
			return false;
	}
	/**
	 * Climbs from support lines to the primary line, the one with a void support type, and reports
	 * whether a real substitute item is recorded there; void and NonUsed both count as not used.
	 */
	private static boolean isPartialSubAlreadyUsedOnPrimaryLine(YFSPromiseLine oPromiseLine){
		if(YFCCommon.isVoid(oPromiseLine.getSupportType())){
			if(!YFCCommon.isVoid(oPromiseLine.getPromiseLineExtension().getSubItemUsed()) 
					&& !YFCCommon.equals(oPromiseLine.getPromiseLineExtension().getSubItemUsed(),"NonUsed"))
				return true;
			else
				return false;
		}else
			return isPartialSubAlreadyUsedOnPrimaryLine(oPromiseLine.getPromiseLineExtension().getSupportedLine());
			
	}

	/**
	 * The ArrayList copy is what gets sorted, so the choice's own collection keeps its order.
	 */
	public static List getSortedListForSupportingChoice(YFSPromiseProdLineChoice oCurrentAssignment ){
		List sortedList = new ArrayList(oCurrentAssignment.getSupportingChoices());
		Collections.sort(sortedList, new SupportingChoiceComparator());
		return sortedList;
	}
		
	/**
	 * Returns false when no valid window exists; by then only the special-service date may have
	 * changed. Otherwise it writes the ship window and a delivery window onto the choice and
	 * returns true.
	 */
	public static boolean setDatesAndCheckIfItMeetsCriteria(
		YFSContext oEnv,
		YFSPromiseProdLineChoice oAssignment,
		YTimestamp passedStartShipTS,
		YTimestamp passedEndShipTS,
		YFSPromiseNode promiseNode,
		YFSPromiseProdLine promiseLine) {

		boolean isRelease = false;
		// Release mode of a schedule header skips the special-service adjustment and clears the
		// date.
		if (promiseLine.getPromiseHeader() instanceof YFSSchHeader)
			isRelease = ((YFSSchHeader) promiseLine.getPromiseHeader()).isReleaseMode();

		//Calculating the date from which service availability will happen.
		if (!isRelease
			&& !oAssignment.isChoiceForReplnChild()
			&& promiseLine.getColPromiseLineOption().size() > 0
			&& YFCDoubleUtils.greaterThan(promiseLine.getTotalSplSrvcProcessingTime(), 0)) {
			// With special services of positive processing time, the trial date starts from the
			// current time for on-hand supply, or from the choice's special-service available date
			// otherwise. The total processing time times 3600 is added as the offset, so a time of
			// 2 adds 7200.
			YTimestamp trialDate = null;
			if (oAssignment.isAvailableOnhand()) {
				trialDate =
					YTimestamp.newTimestamp(
						promiseLine.getPromiseHeader().getNow(),
						promiseLine.getTotalSplSrvcProcessingTime() * 3600);
			} else /*Assuming that a choice is always available for special service */
				{
				if (oAssignment.getSplServiceAvailableDate() != null)
					trialDate =
						YTimestamp.newTimestamp(
							oAssignment.getSplServiceAvailableDate().getYTimestamp(),
							promiseLine.getTotalSplSrvcProcessingTime() * 3600);
			}

			if (cat.isDebugEnabled())
				cat.debug(" Trial Date for special service " + trialDate);

			// The trial date becomes the choice's special-service date and, if later, the start of
			// the ship window. Clearing the date in the other cases matters:
			// calculateDatesForAssignment adds the processing time itself only when this date is
			// null.
			if (trialDate != null) {
				oAssignment.setSplServiceAvailableDate(trialDate);

				if (YFCDateUtils.GT(trialDate, passedStartShipTS, true))
					passedStartShipTS = trialDate;
			} else {
				oAssignment.setSplServiceAvailableDate(null);
			}
		} else {
			oAssignment.setSplServiceAvailableDate(null);
		}

		// Dates are computed with the line's requested dates honored; null means no feasible
		// window or no usable carrier service.
		YTimestamp[] arrDates =
			calculateDatesForAssignment(
				oEnv,
				oAssignment,
				passedStartShipTS,
				passedEndShipTS,
				promiseNode,
				promiseLine,
				true);
		if (arrDates == null) {
			return false;
		}

		// For lines without delivery, an inverted ship window rejects the choice and records a
		// troubleshooting message; otherwise the computed delivery dates replace the choice's.
		if (!promiseLine.requiresDelivery()) {
			if (arrDates[1].before(arrDates[0])) {
				String s =
					"Eliminated option to ship on :"
						+ arrDates[0]
						+ " from node "
						+ oAssignment.getNodeKey()
						+ " as end shipment cannot exceed "
						+ arrDates[1]
						+ ". Line had end delivery date of "
						+ promiseLine.getDeliveryEndTS();
				cat.debug(s);
				promiseLine.getPromiseHeader().addTroubleShootMessgae(promiseLine, s);

				return false;
			} 
			else{
				if (cat.isDebugEnabled())
				  cat.debug("Computed startShipTS="+arrDates[0]+" endShipTS="+arrDates[1]);
				oAssignment.setMinDeliveryTS(arrDates[2]);
				oAssignment.setMaxDeliveryTS(arrDates[3]);	
			}	
		} else {
			// Delivery lines keep their own delivery window, only clamped into the line's delivery
			// start and end.
			if (oAssignment.getMinDeliveryTS().before(promiseLine.getDeliveryStartTS())) {
				oAssignment.setMinDeliveryTS(promiseLine.getDeliveryStartTS());
			}
			if (oAssignment.getMaxDeliveryTS().after(promiseLine.getDeliveryEndTS())) {
				oAssignment.setMaxDeliveryTS(promiseLine.getDeliveryEndTS());
			}
		}

		// The ship window is stored for both kinds of line.
		oAssignment.setMinShipTS(arrDates[0]);
		oAssignment.setMaxShipTS(arrDates[1]);
		return true;
	}

	/**
	 *
	 * @param oEnv
	 * @param oAssignment
	 * @param passedStartShipTS
	 * @param passedEndShipTS
	 * @param promiseNode
	 * @param promiseLine
	 * @param bConsiderRequestedDates
	 * @return
	 */
	public static YTimestamp[] calculateDatesForAssignment(
		YFSContext oEnv,
		YFSPromiseProdLineChoice oAssignment,
		YTimestamp passedStartShipTS,
		YTimestamp passedEndShipTS,
		YFSPromiseNode promiseNode,
		YFSPromiseProdLine promiseLine,
		boolean bConsiderRequestedDates) {
		 // Returns four timestamps: start ship, end ship, start delivery and end delivery. It
		 // returns null when the ship window becomes empty, or when a carrier service must be
		 // chosen and none has a pickup inside the window. The window starts from the passed dates
		 // or the line's, is clipped to the line, and is shifted to working or transfer times. It
		 // is then narrowed by the requested delivery window and by carrier pickups, and finally
		 // mapped to delivery dates.
		 cat.beginTimer("calculateDatesForAssignment");
		
		YTimestamp startShipTS = passedStartShipTS;
		YTimestamp endShipTS = passedEndShipTS;

		YTimestamp startDeliveryTS = null;
		YTimestamp endDeliveryTS = null;

		// Null bounds fall back to the line's ship start and end.
		if (startShipTS == null) {
			startShipTS = promiseLine.getShipStartTS();
		}
		if (endShipTS == null) {
			endShipTS = promiseLine.getShipEndTS();
		}

		if( cat.isDebugEnabled() )
		cat.debug("startShipTS,endShipTS=%s,%s", startShipTS, endShipTS);
		
		// Raising the start to the line's ship start depends on bConsiderRequestedDates, while the
		// end is always capped by the line's ship end.
		if( promiseLine.getShipStartTS() != null && 	startShipTS.before( promiseLine.getShipStartTS() ) && bConsiderRequestedDates ) {
			startShipTS = promiseLine.getShipStartTS();
		}
		if(promiseLine.getShipEndTS() != null && endShipTS.after(promiseLine.getShipEndTS()) ) {
			endShipTS = promiseLine.getShipEndTS();
		}
		
		// An inverted window, such as start day 5 and end day 3, yields null.
		if (startShipTS != null && endShipTS != null && startShipTS.after(endShipTS)) 
		{
			if( cat.isDebugEnabled() ) {
					cat.debug("ship dates mismatching startShipTS:endShipTS  "+startShipTS.getString()+":  "+endShipTS.getString() );				
				}
			return null;
		}

		boolean isRelease = false;
		if (promiseLine.getPromiseHeader() instanceof YFSSchHeader)
			isRelease = ((YFSSchHeader) promiseLine.getPromiseHeader()).isReleaseMode();

		//Push the start ship date by the special service processing time.
		if (!isRelease
			&& oAssignment != null
			&& oAssignment.getSplServiceAvailableDate() == null
			&& YFCDoubleUtils.greaterThan(promiseLine.getTotalSplSrvcProcessingTime(), 0)) {

			// Adds the processing time only when setDatesAndCheckIfItMeetsCriteria has not set a
			// special-service date; that method's trial date already includes the processing time.
			startShipTS = YTimestamp.newTimestamp(
						startShipTS,
						promiseLine.getTotalSplSrvcProcessingTime() * 3600);


		}

		// End-of-shift timing follows the node setting but is turned off for lines that require
		// delivery.
		boolean endOfShiftBased = YFCUtils.equals("Y", promiseNode.getNodeObject().getUse_End_Of_Shift_Time());
		if (promiseLine.requiresDelivery())
			endOfShiftBased = false;
		
			
		// Only lines without delivery get the calendar, carrier and transit treatment; delivery
		// lines use the line's delivery window as is.
		if(!promiseLine.requiresDelivery()){		
			
			// The calendar stays null when the header ignores calendars for monitoring. Otherwise
			// it is the node's shipping calendar, or the special-service resource pool's calendar
			// when the line has options and the node has such a pool.
			YFS_Calendar calendar = null;
			if (!promiseLine.getPromiseHeader().isIgnoreCalendarForMonitoring()) {
				calendar = promiseNode.getNodeObject().getShippingCalendar();
				if(promiseLine.getColPromiseLineOption().size() > 0 && promiseNode.getSplServiceResourcePool() != null
						&& promiseNode.getSplServiceResourcePool().getResourcePool() != null)
					calendar = promiseNode.getSplServiceResourcePool().getResourcePool().getResourceCalendar();
			}

			promiseNode.getTransferSchedule(oEnv, promiseLine.getReceiving_Node());
			// A transfer schedule from this node to the line's receiving node takes precedence
			// over the calendar when moving the start to the next shipping time; with neither, the
			// start is kept.
			boolean bHasTransferSchedule = 
				OMPTransferScheduleDateCalculatorImpl.getInstance().hasTransferSchedule(oEnv, promiseNode.getNode(), promiseLine.getReceiving_Node());
			
			YTimestamp shipTSFromDeliveryDate = null;
			if( bHasTransferSchedule ) {
						startShipTS = 
						OMPTransferScheduleDateCalculatorImpl.getInstance().
							getNextShipTS(oEnv, promiseNode.getNode(), promiseLine.getReceiving_Node(), startShipTS, 
										calendar, endOfShiftBased);
					}
				else if( calendar != null ) {
						startShipTS = calendar.getNextWorkingTS(startShipTS, endOfShiftBased );
					}

			// Carrier service discovery runs only when the line names no carrier service, the
			// header determines carrier services and the line is not a replenishment support.
			// setPossibleCarrerSrvcChecked below keeps later calls from repeating it once it
			// succeeds.
			if (YFCCommon.isVoid(promiseLine.getCarrier_Service_Code())
					&& promiseLine.getPromiseHeader().determineCarrierService()
					&& !YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
					&& !oAssignment.isPossibleCarrierSrvcChecked()) {
				
				YCPAddressData oData= null; // This is the address data that will be put on the choice.
				Set colCarrierServiceAtNode =oAssignment.getAddressData().getPossibleCarrSrvc() ;

				
				// A choice whose address data lists no possible carrier service cannot ship, so no
				// dates are returned.
				if( (YFCCommon.isVoid(colCarrierServiceAtNode) || colCarrierServiceAtNode.size() == 0 )) {
					if( cat.isDebugEnabled() ) {
					  cat.debug("No carrier service at node, skipping creation of choice: " + oAssignment.getKey() );
					  cat.debug("startShipTS:endShipTs:node:colCarrierServiceAtNode "+startShipTS.getString()+":" + endShipTS.getString() +":"+promiseNode.getNode()+":"+colCarrierServiceAtNode );						
					}
					return null;
				}
				Set colCarrSrvc = new HashSet();
				String sCarrierSrvc;
				Iterator i = colCarrierServiceAtNode.iterator();
				YTimestamp pickupTS;
				boolean existsCarrierSrvcPickUp = false;
				
				// A carrier service qualifies when its next pickup from the start lies inclusively
				// within the ship window. Its stored address data is attached to the choice;
				// services without stored data are gathered in colCarrSrvc and resolved by the
				// node after the loop.
				while (i.hasNext()) {
					YFS_Node_Service_Pickup_Dow oPickup = null;
					sCarrierSrvc = (String) i.next();
					oPickup =
						promiseNode.getNodeObject().getPickupScheduleForCarrierService(
						sCarrierSrvc,
						startShipTS.getYDate());
					if (oPickup != null) {
						pickupTS = YSCEffectivePeriodHelper.getNextTS(oPickup, "", startShipTS, true);
						//We found the pickup pattern.
						if (YFCDateUtils.GTE(pickupTS, startShipTS, true) &&
							 YFCDateUtils.LTE(pickupTS, endShipTS, true)){
							existsCarrierSrvcPickUp = true;
							// The address data is replaced by a copy before the first carrier
							// service data is added to it.
							if(YFCCommon.isVoid(oAssignment.getAddressData().getPossibleCarrSrvcData()) || oAssignment.getAddressData().getPossibleCarrSrvcData().size() == 0 ) {
								oAssignment.setAddressData(oAssignment.getAddressData().getCopy(false));
							}
							// Get the address data for the given carrier service.
							oData = promiseNode.getFromStoredAddressForPossibleCarrierSrvc(promiseLine, sCarrierSrvc);
							if( YFCCommon.isVoid(oData) ) {
								colCarrSrvc.add(sCarrierSrvc);
								continue;
							}
							oAssignment.getAddressData().addPossibleCarrSrvcData(oData);
							oAssignment.addPossibleCarrierSrvc(oData.getCarrier_Service_Code());
						} 			
					}

				}
				
				// No carrier service has a pickup within the ship window.
				if( !existsCarrierSrvcPickUp ) {
					if( cat.isDebugEnabled() ) {
						cat.debug("ERROR:430256 due to no CarrierService pickup schedule startShipTS:endShipTs:node:colCarrierServiceAtNode "+startShipTS.getString()+":" + endShipTS.getString() +":"+promiseNode.getNode()+":"+colCarrierServiceAtNode );	
						cat.debug( "Carrier service pickup doesn't exist, skipping creation of choice: " + oAssignment.getKey() );
					}
					return null;
				}
					
				// For the carrier services without stored address data,
				// use the address data the node provides for them.
				if( colCarrSrvc.size()>0 ) {
					promiseNode.getAddressDataForPossibleCarrSrvc(oEnv, oAssignment.getAddressData(), promiseLine,colCarrSrvc);
				}
				
				// Marks the choice so later date calculations skip the discovery.
				oAssignment.setPossibleCarrerSrvcChecked(true);
			}
			YCPAddressData oAddressData = oAssignment.getAddressData();
			
			// The start is raised to the ship time that matches the line's delivery start. With
			// system property yfs.transfer.shipTsAtCutOffTime set to Y, that is the latest ship
			// time delivering on or before it; otherwise, the earliest ship time delivering on or
			// after it.
			if (bConsiderRequestedDates) {
				if(YFCCommon.equalsIgnoreCase(YFSSystem.getProperty("yfs.transfer.shipTsAtCutOffTime"), "Y"))
					shipTSFromDeliveryDate =
						YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(
							oEnv,
							oAddressData,
							calendar,
							null,
							promiseLine.getDeliveryStartTS(),
							endOfShiftBased);
				else
					shipTSFromDeliveryDate =
							YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(
							oEnv,
							oAddressData,
							calendar,
							null,
							promiseLine.getDeliveryStartTS(),
							endOfShiftBased);
	
				if (startShipTS.before(shipTSFromDeliveryDate)) {
					startShipTS = shipTSFromDeliveryDate;
				}
			}

			// The end is moved back to the previous transfer shipping time or calendar working
			// time, mirroring the start adjustment.
			if( bHasTransferSchedule ) {
							endShipTS = 
							OMPTransferScheduleDateCalculatorImpl.getInstance().
									getPrevShipTS(oEnv, promiseNode.getNode(), promiseLine.getReceiving_Node(), endShipTS, 
											calendar, endOfShiftBased);
						}
					else if( calendar != null ) {
							endShipTS = calendar.getPrevWorkingTS(endShipTS, endOfShiftBased);
						}

			// The end is capped at the latest ship time that still delivers by the line's delivery
			// end.
			if (bConsiderRequestedDates) {
				shipTSFromDeliveryDate =
					YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(
						oEnv,
						oAddressData,
						calendar,
						null,
						promiseLine.getDeliveryEndTS(),
						endOfShiftBased);

				if (shipTSFromDeliveryDate != null && endShipTS.after(shipTSFromDeliveryDate)) {
					endShipTS = shipTSFromDeliveryDate;
				}
			}
			// The node's carrier service pickup applies only when no standard transfer schedule is used.
			if (!oAddressData.isUseStdTransferSch() && !YFCCommon.isVoid(promiseLine.getCarrier_Service_Code()) ) {
				cat.debug("Applying Node Carrier Service Pickup");

				YFS_Node_Service_Pickup_Dow oPickup;

				YTimestamp beforeCarrSerStartShipTS = startShipTS ; // Kept to detect a pushed start date.
				oPickup = promiseNode.getNodeObject().getPickupScheduleForCarrierService(promiseLine.getCarrier_Service_Code(), startShipTS.getYDate());

				// The start moves forward to the next pickup of the line's carrier service and the
				// end moves back to the previous pickup, each using the pickup schedule for that
				// date.
				if (oPickup != null) {
					startShipTS = 
						YSCEffectivePeriodHelper.getNextTS(oPickup, "", startShipTS, true);

				}

				oPickup =promiseNode.getNodeObject().getPickupScheduleForCarrierService(
								promiseLine.getCarrier_Service_Code(),
								endShipTS.getYDate() );
				if (oPickup != null) {
					endShipTS = YSCEffectivePeriodHelper.getPrevTS(oPickup, "",endShipTS, true);
				}
				//Check for capacity availability in case bump in the carrier pull Start ShipTS
				if ( beforeCarrSerStartShipTS.getYDate().before(startShipTS.getYDate()) && promiseLine.getPromiseHeader().isCheckCapacity() 
						&& promiseNode.getInventoryResourcePools() != null) {
					if ( cat.isDebugEnabled() )
						cat.debug("Shipment Start TS pushed by Carrier PU Service from " 
							+beforeCarrSerStartShipTS+" to "+startShipTS+" Required Capacity Check");
					// When the pickup pushed the start onto a later day and capacity is checked at
					// a node with inventory resource pools, the start moves to the first day
					// before the end that has capacity and a same-day pickup, if there is one.
					startShipTS = checkCarrierPUStartwithCapacityAvailability(oAssignment,startShipTS,endShipTS,promiseNode,promiseLine);
				}

				// The maximum non-transit days check needs the carrier service to have both a
				// dynamic transit calendar and a maximum set.
				YFS_Carrier_Service oCS =
					YFS_Carrier_ServiceDBHome.getInstance().selectWithServiceCode(oEnv, promiseLine.getCarrier_Service_Code());
				if( oCS != null &&
						oCS.getDynamicTransitCalendar() != null
						&& oCS.getMax_Nontransit_Days() != null) {

						YTimestamp tsStartDeliveryDate;
						YTimestamp tsEndDeliveryDate;
						int iDiffDays, iNonworkingDays;

						cat.debug("Applying Maximum Nontransit Days");
						tsStartDeliveryDate =
								YFSTransitTimeAndDateCalculator.
								getEarliestPossibleDeliveryTSFromShipTS(
									oEnv, oAddressData, calendar, null, startShipTS);

						// Non-transit days are calendar days from ship to delivery minus the
						// working days of the transit calendar. Example: ship day 0, delivery day
						// 4 and 2 working days give 2; with a maximum of 1, the start moves to the
						// earliest ship time that still delivers on or after day 4.
						iDiffDays = YFCDateUtils.diffDays(startShipTS,tsStartDeliveryDate);

							iNonworkingDays =
								iDiffDays - oCS.getDynamicTransitCalendar().getNoOfWorkingDaysElapsed(startShipTS, tsStartDeliveryDate);

							if (iNonworkingDays > oCS.getMax_Nontransit_Days().intValue()) {

								shipTSFromDeliveryDate =
									YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(
										oEnv,
										oAddressData,
										calendar,
										null,
										tsStartDeliveryDate,
										endOfShiftBased);
								if (startShipTS.before(shipTSFromDeliveryDate))
									startShipTS = shipTSFromDeliveryDate;
							}

							// Same check for the end of the window, which may only move earlier,
							// to the latest ship time that delivers by its computed delivery date.
							tsEndDeliveryDate =
								YFSTransitTimeAndDateCalculator.
									getEarliestPossibleDeliveryTSFromShipTS(
										oEnv,
										oAddressData,
										calendar,
										null,
										endShipTS);

							iDiffDays = YFCDateUtils.diffDays(endShipTS,tsEndDeliveryDate);
							iNonworkingDays =
								iDiffDays - oCS.getDynamicTransitCalendar().getNoOfWorkingDaysElapsed(endShipTS, tsEndDeliveryDate);

							if (iNonworkingDays > oCS.getMax_Nontransit_Days().intValue()) {
								shipTSFromDeliveryDate =
									YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(
										oEnv,
										oAddressData,
										calendar,
										null,
										tsEndDeliveryDate,
										endOfShiftBased);
								if (endShipTS.after(shipTSFromDeliveryDate))
									endShipTS = shipTSFromDeliveryDate;
							}
					}			
			}
			else if (promiseLine.getPromiseHeader().determineCarrierService()
					&& !YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
					&& YFCCommon.isVoid(oAddressData.getCarrier_Service_Code())
					&& !YFCCommon.isVoid(oAddressData.getPossibleCarrSrvcData())
					&& oAddressData.getPossibleCarrSrvcData().size() > 0) {
				// For discovered carrier services, each service's window is computed with its own
				// pickups and non-transit limits, and the service with the strictly earliest start
				// wins. The comparison starts from the unadjusted window, so if no service starts
				// strictly earlier, the window stays as it was.
				YTimestamp earliestStartShipTs = startShipTS;
				YTimestamp earliestEndShipTs = endShipTS;
				for (Iterator itr = oAddressData.getPossibleCarrSrvcData().iterator(); itr.hasNext();) {
					YTimestamp tmpStartShipTS = startShipTS ;
					YTimestamp tmpEndShipTS = endShipTS;
					YTimestamp tmpShipTSFromDeliveryDate = shipTSFromDeliveryDate;
					YCPAddressData oCSData = (YCPAddressData) itr.next();
					YFS_Node_Service_Pickup_Dow oPickup=promiseNode.getNodeObject().getPickupScheduleForCarrierService(
							oCSData.getCarrier_Service_Code(),
							tmpStartShipTS.getYDate());
					if(oPickup != null) 
						tmpStartShipTS= 
							YSCEffectivePeriodHelper.getNextTS(oPickup, "", tmpStartShipTS, true);							
					oPickup = promiseNode.getNodeObject().getPickupScheduleForCarrierService(
							oCSData.getCarrier_Service_Code(),
							tmpEndShipTS.getYDate() );
					if(oPickup != null) 
						tmpEndShipTS= YSCEffectivePeriodHelper.getPrevTS(oPickup, "",tmpEndShipTS, true);								
					
					// The carrier service row is looked up with the code of the service being
					// tried in this loop pass.
					YFS_Carrier_Service oCS =
						YFS_Carrier_ServiceDBHome.getInstance().selectWithServiceCode(oEnv, oCSData.getCarrier_Service_Code());
					if( oCS != null &&
						oCS.getDynamicTransitCalendar() != null
						&& oCS.getMax_Nontransit_Days() != null) {

						YTimestamp tsStartDeliveryDate;
						YTimestamp tsEndDeliveryDate;
						int iDiffDays, iNonworkingDays;

						cat.debug("Applying Maximum Nontransit Days");
						tsStartDeliveryDate =
								YFSTransitTimeAndDateCalculator.
								getEarliestPossibleDeliveryTSFromShipTS(
									oEnv, oCSData, calendar, null, tmpStartShipTS );


						iDiffDays = YFCDateUtils.diffDays(tmpStartShipTS,tsStartDeliveryDate);

						iNonworkingDays =
							iDiffDays - oCS.getDynamicTransitCalendar().getNoOfWorkingDaysElapsed(tmpStartShipTS, tsStartDeliveryDate);

						if (iNonworkingDays > oCS.getMax_Nontransit_Days().intValue()) {

							tmpShipTSFromDeliveryDate =
								YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(
									oEnv,
									oCSData,
									calendar,
									null,
									tsStartDeliveryDate,
									endOfShiftBased);
							if (tmpStartShipTS.before(tmpShipTSFromDeliveryDate))
								tmpStartShipTS = tmpShipTSFromDeliveryDate;
						}

						tsEndDeliveryDate =
							YFSTransitTimeAndDateCalculator.
								getEarliestPossibleDeliveryTSFromShipTS(
									oEnv,
									oCSData,
									calendar,
									null,
									tmpEndShipTS);

						iDiffDays = YFCDateUtils.diffDays(tmpEndShipTS,tsEndDeliveryDate);
						iNonworkingDays =
							iDiffDays - oCS.getDynamicTransitCalendar().getNoOfWorkingDaysElapsed(tmpEndShipTS, tsEndDeliveryDate);

						if (iNonworkingDays > oCS.getMax_Nontransit_Days().intValue()) {
							tmpShipTSFromDeliveryDate =
								YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(
									oEnv,
									oCSData,
									calendar,
									null,
									tsEndDeliveryDate,
									endOfShiftBased);
							if (tmpEndShipTS.after(tmpShipTSFromDeliveryDate))
								tmpEndShipTS = tmpShipTSFromDeliveryDate;
						}
					}
					if(tmpStartShipTS.before(earliestStartShipTs)){
						earliestStartShipTs = tmpStartShipTS;
						earliestEndShipTs = tmpEndShipTS;
					}
				}
				startShipTS = earliestStartShipTs;
				endShipTS = earliestEndShipTs;
			}

			// Both delivery bounds are the earliest delivery from the respective ship time, using
			// the choice's address data.
			startDeliveryTS =
				YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(
					oEnv,
					oAddressData,
					calendar,
					null,
					startShipTS);

			endDeliveryTS =
				YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(
					oEnv,
					oAddressData,
					calendar,
					null,
					endShipTS);
		} else {
			// Lines that require delivery pass the line's delivery window through unchanged.
			startDeliveryTS = promiseLine.getDeliveryStartTS();
			endDeliveryTS = promiseLine.getDeliveryEndTS();
		}

		YTimestamp[] tsResults = new YTimestamp[4];
		tsResults[0] = startShipTS;
		tsResults[1] = endShipTS;
		tsResults[2] = startDeliveryTS;
		tsResults[3] = endDeliveryTS;
		 cat.endTimer("calculateDatesForAssignment");
		return tsResults;
	}

	/**
	 * Re-validates each possible choice of a line against its current ship window. It eliminates
	 * choices that fall fully outside the line's ship window or for which no dates can be
	 * computed.
	 */
	public static void adjustShipDatesInChoices(
		YFSPromiseHeader promiseHeader,
		YFSPromiseProdLine promiseLine) {
		Iterator i;
		YFSPromiseNode node;
		YFSPromiseProdLineChoice choice;
		Map msgMap = new HashMap();

		i = promiseLine.possibleIterator();
		while (i.hasNext()) {

			choice = (YFSPromiseProdLineChoice) i.next();
			// A choice whose object key equals the empty string is neither re-validated nor
			// eliminated here.
			if (YFCUtils.equals((String) choice.getObjectKey(), ""))
				continue;

			// A choice is outside when its earliest ship is after the line's ship end, or its
			// latest ship is before the line's ship start.
			if ((promiseLine.getShipEndTS() != null
				&& (choice.getMinShipTS().after(promiseLine.getShipEndTS())))
				|| (promiseLine.getShipStartTS() != null
					&& (choice.getMaxShipTS().before(promiseLine.getShipStartTS())))) {
				promiseLine.eliminateKey(
					choice.getObjectKey(),
					YFSPromiseConsts.DATE_DOES_NOT_MEET_CONSTRAINT);

				continue;
			}

			node = promiseHeader.getPromiseNode(choice.getNodeKey());

			// Recomputes dates from the choice's own window; on success this also rewrites the
			// choice's dates.
			if (!setDatesAndCheckIfItMeetsCriteria(
				promiseHeader.getContext(),
				choice,
				choice.getMinShipTS(),
				choice.getMaxShipTS(),
				node,
				promiseLine)) {
				promiseLine.eliminateKey(
					choice.getObjectKey(),
					YFSPromiseConsts.DATE_DOES_NOT_MEET_CONSTRAINT);

			}

		}

	}

	/**
	 * Synchronizes the choices of ship together lines for every node-date key.
	 */
	public static Set fixChoicesForShipTogetherLines(
		YFSPromiseHeader promiseHeader,
		Collection prodPromiseLines,
		boolean inRatio,
		boolean singleNodeDate,
		boolean relaxedBundle) {
		// Returns the set of node-date keys found, or an empty set when there are no lines.
		if (prodPromiseLines == null || prodPromiseLines.size() < 1)
			return new HashSet();

		Set nodeDateSet = getMerNodeDateSet(prodPromiseLines, null);

		List ndSet = new ArrayList(nodeDateSet);

		// Keys are processed in descending natural order of their strings.
		Collections.sort(ndSet, Collections.reverseOrder());

		Iterator i = ndSet.iterator();
		String nodeDate = null;
		while (i.hasNext()) {
			nodeDate = (String) i.next();
			shipTogetherSynch(
				promiseHeader,
				nodeDate,
				prodPromiseLines,
				inRatio,
				singleNodeDate,
				relaxedBundle);
		}

		return nodeDateSet;
	}

	/**
	 * Makes the choice for nodeDate consistent across ship-together lines. If any line lacks the
	 * choice or has eliminated it, it is eliminated on every line. Otherwise all choices get the
	 * common window and, in ratio mode, the smallest parent quantity; if any line already requires
	 * the key, every line selects it.
	 */
	private static void shipTogetherSynch(
		YFSPromiseHeader promiseHeader,
		String nodeDate,
		Collection prodPromiseLines,
		boolean inRatio,
		boolean singleNodeDate,
		boolean relaxedBundle) {
		//prodPromiseLines just have to be SHIP_TOGETHER related lines.

		boolean bAnyRequired = false;
		boolean bAnyEliminated = false;
		YTimestamp minShipTS = null;
		YTimestamp maxShipTS = null;

		YTimestamp minDeliveryTS = null;
		YTimestamp maxDeliveryTS = null;

		boolean dataNotInSynch = false;

		// -1 marks that no parent quantity has been seen yet.
		double dMaxParentQty = -1;

		cat.debug("Entering shipTogetherSynch");
		Iterator i = prodPromiseLines.iterator();
		YFSPromiseLine oLine;
		YFSPromiseProdLineChoice oPromiseLineChoice;
		while (i.hasNext()) {
			oLine = (YFSPromiseLine) i.next();

			oPromiseLineChoice = (YFSPromiseProdLineChoice) oLine.getChoiceForKey(nodeDate);
			if( cat.isDebugEnabled() ) {
				if( oPromiseLineChoice == null ) {
					cat.debug("Choice not found for line "+oLine.getLineId() );
				}
				else
				if( cat.isDebugEnabled() ) {
					cat.debug("Going over choice: LineID"+oLine.getLineId()+" key:" +oPromiseLineChoice.getKey()+"::qty "+oPromiseLineChoice.getMaxParentValue());
					cat.debug("IsRequired: "+oPromiseLineChoice.isRequired());
				}
			}
			// In relaxed bundle mode, a line with a single choice left and no choice for this key
			// is ignored, so it neither blocks nor receives the key.
			if (	relaxedBundle &&
					oLine.countOfRemainingPossible() + oLine.countOfRequired() == 1 && oPromiseLineChoice == null/*Ignoring selection of Delivery Service in Relaxed Bundle Mode*/)
				continue;

			// The first missing or impossible choice stops the loop, so bAnyRequired reflects only
			// the lines visited before it.
			if (oPromiseLineChoice == null || !oPromiseLineChoice.isPossible()) {
				bAnyEliminated = true;
			} else if (oPromiseLineChoice.isRequired())
				bAnyRequired = true;

			if (inRatio && oPromiseLineChoice != null) {
				double dParentValue = oPromiseLineChoice.getMaxParentValue();
				oPromiseLineChoice.setMaxParentValue(dParentValue);
			}

			if (bAnyEliminated) {
				cat.debug("Choice Eliminated");
				break;
			}

			// The common window is the intersection: the latest of the earliest ship dates, the
			// earliest of the latest ship dates, and likewise for delivery. Example: ship windows
			// day 2 to 6 and day 3 to 5 give day 3 to 5 and set dataNotInSynch.
			if (minShipTS == null || minShipTS.before(oPromiseLineChoice.getMinShipTS())) {
				if (minShipTS != null)
					dataNotInSynch = true;

				minShipTS = oPromiseLineChoice.getMinShipTS();
			} else {
				if (!YFCCommon.equals(minShipTS, oPromiseLineChoice.getMinShipTS()))
					dataNotInSynch = true;
			}

			if (minDeliveryTS == null
				|| minDeliveryTS.before(oPromiseLineChoice.getMinDeliveryTS())) {
				if (minDeliveryTS != null)
					dataNotInSynch = true;

				minDeliveryTS = oPromiseLineChoice.getMinDeliveryTS();
			} else {
				if (!YFCCommon.equals(minDeliveryTS, oPromiseLineChoice.getMinDeliveryTS()))
					dataNotInSynch = true;
			}

			if (maxShipTS == null || maxShipTS.after(oPromiseLineChoice.getMaxShipTS())) {
				if (maxShipTS != null)
					dataNotInSynch = true;

				maxShipTS = oPromiseLineChoice.getMaxShipTS();
			} else {
				if (!YFCCommon.equals(maxShipTS, oPromiseLineChoice.getMaxShipTS()))
					dataNotInSynch = true;
			}

			if (maxDeliveryTS == null
				|| maxDeliveryTS.after(oPromiseLineChoice.getMaxDeliveryTS())) {
				if (maxDeliveryTS != null)
					dataNotInSynch = true;
				maxDeliveryTS = oPromiseLineChoice.getMaxDeliveryTS();
			} else {
				if (!YFCCommon.equals(maxDeliveryTS, oPromiseLineChoice.getMaxDeliveryTS()))
					dataNotInSynch = true;
			}

			if (inRatio) {
				// In ratio mode the smallest maximum parent value wins, and any difference marks
				// the data out of sync; for example, 4 then 2 gives 2.
				if (dMaxParentQty == -1 || oPromiseLineChoice.getMaxParentValue() != dMaxParentQty) {
					if (dMaxParentQty != -1)
						dataNotInSynch = true;

					if (oPromiseLineChoice.getMaxParentValue() < dMaxParentQty
						|| dMaxParentQty == -1)
						dMaxParentQty = oPromiseLineChoice.getMaxParentValue();
				}
			}
 

		}
		// A key that one line requires while another line has eliminated cannot satisfy
		// ship-together, so the solver manager, when present, is told to fail.
		if (bAnyRequired && bAnyEliminated && promiseHeader.getManager() != null) {
			promiseHeader.getManager().fail("Conflicting selections in ship together constraint");
		}

		if( cat.isDebugEnabled() ) {
			cat.debug("MaxParentValue after loop: "+dMaxParentQty);
			cat.debug("bAnyEliminated: "+bAnyEliminated+" dataNotInSynch: "+dataNotInSynch+"bAnyRequired:"+bAnyRequired);
		}
		if (bAnyEliminated) {
			eliminateAll(nodeDate, prodPromiseLines, YFSPromiseConsts.SHIP_TOGETHER_CONSTRAINT);
		} 
		else {
			// Synchronizing runs before selection, so the selected choices already carry the
			// common window.
			if (dataNotInSynch)
				synchChoiceData(
					promiseHeader,
					nodeDate,
					prodPromiseLines,
					minShipTS,
					maxShipTS,
					minDeliveryTS,
					maxDeliveryTS,
					inRatio,
					dMaxParentQty,
					relaxedBundle);
			if (bAnyRequired)
				markAllAsRequired(
					promiseHeader,
					nodeDate,
					prodPromiseLines,
					inRatio,
					dMaxParentQty,
					singleNodeDate,
					relaxedBundle);
		}

		cat.debug("Exiting shipTogetherSynch");

	}

	/**
	 * Writes the common window, and in ratio mode the parent quantity, onto each line's choice for
	 * the key. A missing or impossible choice reports a conflict to the manager when one is
	 * present.
	 */
	private static void synchChoiceData(
		YFSPromiseHeader promiseHeader,
		String nodeDate,
		Collection prodPromiseLines,
		YTimestamp minShipTS,
		YTimestamp maxShipTS,
		YTimestamp minDeliveryTS,
		YTimestamp maxDeliveryTS,
		boolean inRatio,
		double dMaxParentQty,
		boolean relaxedBundle) {
		Iterator i = prodPromiseLines.iterator();
		YFSPromiseLine oLine;
		YFSPromiseProdLineChoice oPromiseLineChoice;
		while (i.hasNext()) {
			oLine = (YFSPromiseLine) i.next();
			oPromiseLineChoice = (YFSPromiseProdLineChoice) oLine.getChoiceForKey(nodeDate);
			
			if (	relaxedBundle &&
					oLine.countOfRemainingPossible() + oLine.countOfRequired() == 1 && oPromiseLineChoice == null/*Ignoring selection of Delivery Service in Relaxed Bundle Mode*/)
				continue;

			if (oPromiseLineChoice == null || !oPromiseLineChoice.isPossible()) {
				if (promiseHeader.getManager() != null)
					promiseHeader.getManager().fail(
							"Conflicting selection in ship together constraint");
			}

			if (inRatio)
				oPromiseLineChoice.setMaxParentValue(dMaxParentQty);

			oPromiseLineChoice.setMinDeliveryTS(minDeliveryTS);
			oPromiseLineChoice.setMaxDeliveryTS(maxDeliveryTS);

			oPromiseLineChoice.setMinShipTS(minShipTS);
			oPromiseLineChoice.setMaxShipTS(maxShipTS);
		}
	}

	/**
	 * Selects the key's choice on every line, first writing the common parent quantity in ratio
	 * mode; with singleNodeDate, each line is also marked selection-complete.
	 */
	private static void markAllAsRequired(
		YFSPromiseHeader promiseHeader,
		String nodeDate,
		Collection prodPromiseLines,
		boolean inRatio,
		double dMaxParentQty,
		boolean singleNodeDate,
		boolean relaxedBundle) {
		Iterator i = prodPromiseLines.iterator();
		YFSPromiseLine promiseLine;
		YFSPromiseProdLineChoice oPromiseLineChoice;
		while (i.hasNext()) {
			promiseLine = (YFSPromiseLine) i.next();

			// For a void key, lines already holding more than one required choice are left alone.
			if(promiseLine.countOfRequired()>1 && YFCCommon.isVoid(nodeDate))
				continue;
			
			oPromiseLineChoice = (YFSPromiseProdLineChoice) promiseLine.getChoiceForKey(nodeDate);
			if (	relaxedBundle &&
					promiseLine.countOfRemainingPossible() + promiseLine.countOfRequired() == 1 && oPromiseLineChoice == null/*Ignoring selection of Delivery Service in Relaxed Bundle Mode*/)
				continue;


			if (oPromiseLineChoice == null || !oPromiseLineChoice.isPossible()) {
				if (promiseHeader.getManager() != null)
					promiseHeader.getManager().fail(
						"Conflicting selection in ship together constraint");

			}

			if (inRatio)
				oPromiseLineChoice.setMaxParentValue(dMaxParentQty);

			oPromiseLineChoice.select();

			if (singleNodeDate)
				promiseLine.markSetSelectionComplete();
		}
	}

	/**
	 * Eliminates the key's choice on each line that still has it as possible. A void key returns
	 * at once, so the choice without a node is not eliminated here.
	 */
	public static void eliminateAll(String nodeDate, Collection prodPromiseLines, String reason) {
		if (YFCCommon.isVoid(nodeDate))
			return;

		YFSPromiseLine promiseLine;
		YFSPromiseProdLineChoice oPromiseLineChoice;
		Iterator i = prodPromiseLines.iterator();
		while (i.hasNext()) {
			promiseLine = (YFSPromiseLine) i.next();
			oPromiseLineChoice = (YFSPromiseProdLineChoice) promiseLine.getChoiceForKey(nodeDate);
			if (oPromiseLineChoice == null || !oPromiseLineChoice.isPossible())
				continue;

			oPromiseLineChoice.eliminate(reason);
		}
	}

	/**
	 * For any edge which is a delivery edge, this sets a variable on the
	 * child node indicating what node is being used as the delivery node.
	 *
	 * @param oEnv
	 * @param promiseHeader
	 * @param graph
	 */
	public static void setDataForLinesBeingDelivered(
		YFSContext oEnv,
		YFSPromiseHeader promiseHeader,
		YCPGraph graph) {
		// Only delivery edges whose child generates choices are handled; the parent's line becomes
		// the child's delivery service line.
		YFSPromiseGraphNode parentNode;
		YFSPromiseGraphNode childNode;

		Iterator i = graph.getEdges().iterator();
		while (i.hasNext()) {
			YCPGraphEdge edge = (YCPGraphEdge) i.next();
			parentNode = (YFSPromiseGraphNode) edge.getParentNode();
			childNode = (YFSPromiseGraphNode) edge.getChildNode();

			if (edge.getEdgeType() == 2 && childNode.isGenerate()) {
				// Handle delivery constraint
				childNode.setSrvcLineUsedForDelivery((YFSPromiseSrvcLine) parentNode.getPromiseLine());

				// The parent's own line sources the child when the parent generates and either the
				// header uses the installer's node or the parent is a delivery service line.
				// Otherwise a fake delivery service line from the parent does, and the header
				// registers it as used only for finding a node.
				if (parentNode.isGenerate()
					&& (promiseHeader.isUseInstallersNode() || parentNode.isDeliveryServiceLine())) {
					if(!YFCCommon.isVoid(parentNode.getPromiseLine()))
						parentNode.getPromiseLine().getLinesAssociatedToSrvc().add(childNode.getPromiseLine());
					childNode.setProxySourcingLine(parentNode.getPromiseLine());
				} else {
					YFSPromiseLine deliveryServiceLine = parentNode.getFakeDeliveryServiceLine(promiseHeader);
					if (deliveryServiceLine != null) {
						childNode.setProxySourcingLine(deliveryServiceLine);
						promiseHeader.addToPromiseLinesUsedOnlyForFindingNode(deliveryServiceLine);
						deliveryServiceLine.getLinesAssociatedToSrvc().add(childNode.getPromiseLine());
					}
				}

				continue;
			}

		} 
	}

	public static void createConstraintsFromGraphEdge(
		YFSContext oEnv,
		YFSPromiseHeader promiseHeader,
		YCPGraph graph) {

		// Each edge contributes at most one constraint kind, chosen by edge type and the parent's
		// dependency shipping rule. The shared constraints are created once, stored on the parent
		// and added to each generating child.
		Iterator i = graph.getEdges().iterator();
		while (i.hasNext()) {
			YCPGraphEdge edge = (YCPGraphEdge) i.next();
			YFSPromiseGraphNode parentNode = (YFSPromiseGraphNode) edge.getParentNode();
			YFSPromiseGraphNode childNode = (YFSPromiseGraphNode) edge.getChildNode();
			// Delivery Node Constraint - 1 parent to multiple children (edge type 2)
			if (edge.getEdgeType() == 2
				&& childNode.isGenerate()) {
				// One relaxed delivery service constraint per parent, bound to the parent's
				// service line only when the parent generates choices.
				if (parentNode.getStoredDeliveryConstraint() == null) {
					YCPSlvConstraint constraint = new YFSPromiseRelaxedDelSrvcConstraint();
					if (parentNode.isGenerate()) {
							((YFSPromiseRelaxedDelSrvcConstraint) constraint).setPromiseSrvcLine(
									(YFSPromiseSrvcLine) parentNode.getPromiseLine());
							
							((YFSPromiseRelaxedDelSrvcConstraint) constraint).setUseInstallersNodeAsDeliveryNode(promiseHeader.isUseInstallersNode());	
					}
					parentNode.setStoredDeliveryConstraint(constraint);

					promiseHeader.addConstraint(constraint);
				}
				if (childNode.isGenerate())
					childNode.addConstraint(parentNode.getStoredDeliveryConstraint());
	
			} else if (
				edge.getEdgeType() == 1
					&& YFCCommon.equals(parentNode.getDependencyShippingRule(), "01")) {
				// Edge type 1 with dependency rule "01" gets one ship-together constraint per
				// parent, stored under the empty key. The parent's summary line is added as a
				// variable when the parent generates.
				if(parentNode.getStoredShipDependencyConstraint("") == null) {
					YFSPromiseShipTogetherConstraint constraint = new YFSPromiseShipTogetherConstraint();
					if (edge.getEdgeType()== 5) {
						constraint.setInRatio(true);
					}

					parentNode.setStoredShipDependencyConstraint(constraint,"");
					if(parentNode.isGenerate())
						constraint.addVariable((YCPSlvVariable)parentNode.getSummaryLineCreatingIfRequired(oEnv, promiseHeader));
					promiseHeader.addConstraint(constraint);
				}

				if (childNode.isGenerate()) {
					childNode.addConstraint(parentNode.getStoredShipDependencyConstraint(""));
				}
			} else if (
				edge.getEdgeType() == 5
					&& YFCCommon.equals(parentNode.getDependencyShippingRule(), "01")){
				
				// Edge type 5 with rule "01" gets an in-ratio ship-together constraint per child
				// line group. The parent's summary line joins only when the parent generates and
				// has at most one line group; a child's summary line joins only when the child is
				// a bundle parent or in ratio.
				if (parentNode.isProductLine() && childNode.isProductLine()) {
					//One constraint per child line group.
					if(parentNode.getStoredShipDependencyConstraint(childNode.getLineGroupID()) == null) {
						YFSPromiseShipTogetherConstraint constraint = new YFSPromiseShipTogetherConstraint();
						constraint.setInRatio(true);
						YCPSlvVariable oParentSummaryLine = (YCPSlvVariable)parentNode.getSummaryLineCreatingIfRequired(oEnv, promiseHeader);

						parentNode.setStoredShipDependencyConstraint(constraint, childNode.getLineGroupID());
						if( oParentSummaryLine != null ){
							if (parentNode.isGenerate() && (parentNode.getColLineGroupID()== null || parentNode.getColLineGroupID().size() <= 1))
								constraint.addVariable(oParentSummaryLine);
						}
						promiseHeader.addConstraint(constraint);
					}
					if (childNode.isGenerate() && (childNode.isBundleParent() || childNode.isInRatio())){//Constraint to be added only if child is parent-like line requiring ratio.
						YCPSlvVariable oChildSummaryLine = (YCPSlvVariable)childNode.getSummaryLineCreatingIfRequired(oEnv, promiseHeader);
						if(oChildSummaryLine != null){
							parentNode.getStoredShipDependencyConstraint(childNode.getLineGroupID()).addVariable(oChildSummaryLine);
						}
					}
				}
			} else if (edge.getEdgeType() == 5
					&& YFCCommon.equals(parentNode.getDependencyShippingRule(), "02")) {
				// Edge type 5 with rule "02" gets an in-ratio deliver-together constraint keyed by
				// the parent's own line group.
				if (parentNode.isProductLine() && childNode.isProductLine()) {
					if(parentNode.getStoredShipDependencyConstraint(parentNode.getLineGroupID()) == null) {
						YFSPromiseDeliverTogetherConstraint constraint = new YFSPromiseDeliverTogetherConstraint();
						constraint.setInRatio(true);
						YCPSlvVariable oParentSummaryLine = (YCPSlvVariable)parentNode.getSummaryLineCreatingIfRequired(oEnv, promiseHeader);
						parentNode.setStoredShipDependencyConstraint(constraint, parentNode.getLineGroupID());
						if (oParentSummaryLine != null && parentNode.isGenerate())
							constraint.addVariable(oParentSummaryLine);
						promiseHeader.addConstraint(constraint);
					}
					if (childNode.isGenerate() && (childNode.isBundleParent() || childNode.isInRatio())){//Constraint to be added only if child is parent-like line requiring ratio.
						YCPSlvVariable oChildSummaryLine = (YCPSlvVariable)childNode.getSummaryLineCreatingIfRequired(oEnv, promiseHeader);
						if(oChildSummaryLine != null)
							parentNode.getStoredShipDependencyConstraint(parentNode.getLineGroupID()).addVariable(oChildSummaryLine);
					}
				}
			} else if (edge.getEdgeType() == 1
					&& YFCCommon.equals(parentNode.getDependencyShippingRule() , "02") ) {
				
				// Edge type 1 with rule "02" gets one at-least-one-or-none constraint per parent,
				// stored under the empty key.
				if (parentNode.getStoredShipDependencyConstraint("") == null) {
					YFSPromiseAtleastOneORNoneConstraint constraint = new YFSPromiseAtleastOneORNoneConstraint();
					if (edge.getEdgeType()== 5) {
					}

					parentNode.setStoredShipDependencyConstraint(constraint,"");
					if(parentNode.isGenerate())
						constraint.addVariable((YCPSlvVariable)parentNode.getSummaryLineCreatingIfRequired(oEnv, promiseHeader));
					promiseHeader.addConstraint(constraint);
				}

				if (childNode.isGenerate()) {
					childNode.addConstraint(parentNode.getStoredShipDependencyConstraint(""));
				}
			} else if (edge.getEdgeType() != 5 && parentNode.isGenerate() && childNode.isGenerate()) {
				// Any other edge except type 5, when both ends generate, gets its own date
				// sequence constraint with the edge distance as time offset; it is dropped if
				// either line cannot be resolved. This includes type 1 edges whose rule is neither
				// "01" nor "02".
				YFSPromiseDateSeqConstraint constraint = new YFSPromiseDateSeqConstraint();
				constraint.setPromiseLine1(
					getPromiseLineForDateSeqConstraint(oEnv, promiseHeader, parentNode));
				constraint.setPromiseLine2(
					getPromiseLineForDateSeqConstraint(oEnv, promiseHeader, childNode));
				if( constraint.getPromiseLine1() != null &&
					constraint.getPromiseLine2() != null ){
					constraint.setTimeOffset(edge.getDistance());
					constraint.setName(edge.getName());

					constraint.setProblem(promiseHeader);
					promiseHeader.addConstraint(constraint);
				}
			}
		}

	}
	
	private static YFSPromiseLine getPromiseLineForDateSeqConstraint(
		YFSContext oEnv,
		YFSPromiseHeader oPromiseHeader,
		YFSPromiseGraphNode node) {
		// Non-product nodes, and product nodes with no parent edges, use their own summary line.
		if( !node.isProductLine() )
			return (YFSPromiseLine)node.getSummaryLineCreatingIfRequired(oEnv, oPromiseHeader);	
		Collection edges = node.getParentEdges();
		if( edges == null )
			return (YFSPromiseLine)node.getSummaryLineCreatingIfRequired(oEnv, oPromiseHeader);
			
		YCPGraphEdge edge;
		YFSPromiseGraphNode parentNode;
		YFSPromiseGraphNode childNode;
		Iterator i = edges.iterator();
		// The first parent edge of type 2 redirects to that parent's summary line.
		while( i.hasNext() ) {
			edge = (YCPGraphEdge)i.next();
			parentNode = (YFSPromiseGraphNode)edge.getParentNode();
			childNode = (YFSPromiseGraphNode)edge.getChildNode(); 
			// If this node is delivered through a parent line, the parent's
			// summary line carries the date sequence constraint.
			if( edge.getEdgeType() == 2 ) {
				return (YFSPromiseLine)parentNode.getSummaryLineCreatingIfRequired(oEnv, oPromiseHeader);
			}
		}
		return (YFSPromiseLine)node.getSummaryLineCreatingIfRequired(oEnv, oPromiseHeader);
	}

	/**
	 *
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oPromiseLine
	 * @param node
	 * @return
	 */
	public static double getSourcingPriority(
		YFSContext oEnv,
		YFSPromiseHeader oPromiseHeader,
		YFSPromiseLine oPromiseLine,
		String node) {
		// Returns a priority where lower is better and 0 is best; Integer.MAX_VALUE means no rule
		// gave this node a priority. Lines with a fixed ship node get 0.
		YFS_Ship_Node nodeObj = YCPFactory.getCache(oEnv).getShipNode(oEnv, node);
		YFS_Organization oOrg =
			YCPFactory.getCache(oEnv).getOrganization(
				oEnv,
				oPromiseHeader.getOrganizationCode());
		double returnPriority = Integer.MAX_VALUE;
		double dPriority = 0;
		if (!YFCUtils.isVoid(oPromiseLine.getShipnode_Key())) {
			return 0;
		}

		// With optimization type "03" and a sourcing rule, details are scanned from the current
		// node selection sequence number down to index 0, or from the last detail when none is
		// current. The first matching detail decides.
		if (YFCCommon.equals(oPromiseHeader.getOptimizationType(), "03")
			&& oPromiseLine.getPromiseLineExtension().getSourcingRule() != null) {
			// Take into consideration sourcing rule selection sequence
			int counter = 0;
			List details = new ArrayList();
			YFS_Sourcing_Rule_Detail sourcingDetail =
				oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
			if (sourcingDetail != null) {
				counter = oPromiseLine.getPromiseLineExtension().getCurrentNodeSelectionSeqNo();
			}
			if (oPromiseLine.getPromiseLineExtension().getSourcingRule() == null) {
				return 0;
			}
			details =
				oPromiseLine.getPromiseLineExtension().getSourcingRule().getSortedSourcingRuleDetailList();
			if(sourcingDetail == null && details!=null && details.size() > 0){
				//If counter is not set and if sourcing detail list has values
				counter = details.size()-1;
			}
			// Example: a current sequence number of 2 checks details 2, 1 and 0. A distribution
			// group detail matches when its struct can source from the node and the node is valid
			// in that group, and its priority is returned. A specific node detail matches when its
			// from node is this node, and it returns 0.
			do {
				if (details.size() > 0) {
					sourcingDetail = ((YFS_Sourcing_Rule_Detail) details.get(counter));
				}
				if (sourcingDetail != null) {
					if (!YFCUtils.isVoid(sourcingDetail.getDistribution_Rule_Id())
						&& YFCCommon.equals(sourcingDetail.getTemplate_Type(), "Distribution_Group")) {
						String rule = sourcingDetail.getDistribution_Rule_Id();
						YFSSourcingStruct oSourcingStruct =
							YFSPromiseEngine.getSourcingStruct(oEnv, oPromiseHeader, oPromiseLine, rule);
						if (oSourcingStruct
								.canSourceFromNode(
									node,
									oPromiseHeader
										.getEnterprise()
										.getOrganization_Code())
							&& YFSPromiseEngine.isNodeValidInDGForLine(
								oPromiseLine,
								node,
								rule)) {
							dPriority = oSourcingStruct.getPriority(node, nodeObj.getOwner_Key());
							return dPriority;
						}
					} else if (
						YFCCommon.equals(sourcingDetail.getTemplate_Type(), "Specific_Node")
							&& ((sourcingDetail.getFROM_Node_Key()).equals(node))) {
						dPriority = 0;
						return dPriority;
					}
				}
			} while (--counter >= 0);
		} else {
			// Otherwise, the smallest priority over all active distribution rules where the node
			// is valid is kept; for example, rules giving 3 and 1 yield 1.
			Iterator i =
				oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet().iterator();
			while (i.hasNext()) {
				String rule = (String) i.next();
	
				// A void rule is skipped when the organization's Is_Sourcing_Kept is Y.
				if (YFCObject.isVoid(rule)
					&& YFCCommon.equals(oOrg.getIs_Sourcing_Kept(), "Y")) {
					continue;
				}
	
				YFSSourcingStruct oSourcingStruct =
					YFSPromiseEngine.getSourcingStruct(oEnv, oPromiseHeader, oPromiseLine, rule);
	
				if (YFSPromiseEngine.isNodeValidInDGForLine(oPromiseLine, node, rule)) {
					dPriority = oSourcingStruct.getPriority(node, nodeObj.getOwner_Key());
	
					if (dPriority < returnPriority) {
						returnPriority = dPriority;
					}
				}
			}
		}
		//if no priority from sourcing rule...
		if ( YFCDoubleUtils.equals(returnPriority,Integer.MAX_VALUE) && oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().contains(node)) {
			// A node that no rule ranked but that is among the line's active ship nodes gets
			// priority 0; otherwise returnPriority is returned as it stands.
			return 0;
		}
		return returnPriority;
	}
    
	
	/**
	 * Returns true when a separate purchase order document is needed for
	 * the inventory sourced from sourceFromNode.
	 */
    public static boolean requiresSeparatePurchasingDocument(
		YFSContext oEnv,
		String sourceFromNode,
		String sourceFromOrganization,
		String sourcingOrganization,
		String enterpriseCode) {

		// An unknown source node raises YFS10048 with the node as an attribute.
		String sOrgCode = sourceFromOrganization;
		YFS_Ship_Node oNode = null;
		if (!YFCUtils.isVoid(sourceFromNode)) {
			oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, sourceFromNode);
			if (oNode == null) {
				YFCException ex = new YFCException("YFS10048");
				ex.setAttribute("ShipNode", sourceFromNode);
				throw ex;
			}
		}

		// A source node whose code equals the sourcing organization's code does not need a
		// separate document.
		if (YFCUtils.equals(sourceFromNode, sourcingOrganization)) {
			return false;
		}

		// Without a source organization, the node's owner stands in.
		if (YFCUtils.isVoid(sOrgCode) && (oNode != null)) {
			sOrgCode = oNode.getOwner_Key();
		}

		// The check continues only for a different organization whose node is not marked
		// Three_Pl_Node Y, and only when the two belong to different legal entities.
		if (!YFCUtils.equals(sOrgCode, sourcingOrganization)
			&& (oNode == null || !YFCUtils.equals(oNode.getThree_Pl_Node(), "Y"))) {

			String orderLegalEntity = getLegalEntityForOrg(oEnv, sourcingOrganization);
			String sourcedFromLegalEntity = getLegalEntityForOrg(oEnv, sOrgCode);

			if (!YFCUtils.equals(orderLegalEntity, sourcedFromLegalEntity)) {
				YFS_Organization oOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv, sOrgCode);
				// The source organization must require chained orders with Y or A, and the
				// enterprise must have a void, Y or N setting. A missing enterprise raises
				// YFS10395.
				if (oOrg.getRequires_Chained_Order().equalsIgnoreCase("Y") || oOrg.getRequires_Chained_Order().equalsIgnoreCase("A")) {

					cat.debug("FIRST CONDITION FOUND CORRECT ");
					YFS_Organization oEnterprise =
						YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, enterpriseCode);

					if (oEnterprise == null) {
						YFCException ex = new YFCException("YFS10395");
						ex.setAttribute("ENTERPRISE", enterpriseCode);
						throw ex;
					}
					if (YFCUtils.isVoid(oEnterprise.getRequires_Chained_Order())
						|| oEnterprise.getRequires_Chained_Order().equalsIgnoreCase("Y") || oEnterprise.getRequires_Chained_Order().equalsIgnoreCase("N")) {
						cat.debug("SECOND CONDITION ALSO FOUND CORRECT ");
						return true;
					}
				}
			}
		}

		return false;
	}


	/**
	 * Returns the legal entity that organizationCode is part of.
	 */
	private static String getLegalEntityForOrg(YFSContext oEnv, String organizationCode) {
		// Walks up parent organizations until one is flagged as a legal entity; the loop ends when
		// the cache returns null for a parent. If none is flagged, the starting organization's
		// code is returned. Example: an organization whose parent is a legal entity returns the
		// parent's code.
		YFS_Organization oOrganization =
			YCPFactory.getCache(oEnv).getOrganization(oEnv, organizationCode);

		YFS_Organization checkOrganization = oOrganization;

		do {
			if (YFCUtils.equals(checkOrganization.getIs_Legal_Entity(), "Y"))
				return checkOrganization.getOrganization_Code();

			checkOrganization =
				YCPFactory.getCache(oEnv).getOrganization(
					oEnv,
					checkOrganization.getParent_Organization_Code());

		} while (checkOrganization != null);

		return oOrganization.getOrganization_Code();
	}

	public static void moveAttributeFromOneDBToAnother(YFCEntity source, YFCEntity target) {
		// The target must be a YFS_Inventory_Tag, since the cast and the attribute name list both
		// come from that class. Each tag attribute that is non-null and non-void on the source is
		// copied onto the target.
		YFS_Inventory_Tag tag = (YFS_Inventory_Tag)target;
		Set targetAttrNames = YFS_Inventory_Tag.getXMLAttributeNames();
		Iterator j = targetAttrNames.iterator();
		while (j.hasNext()) {
			String sName = (String) j.next();
			Object x = source.getAttrForXMLName(sName);
			
			if (x != null  && !YFCCommon.isVoid(x)){
				// Void dates are not copied.
				if( x instanceof YDate )
				{
					if( !YFCCommon.isVoid((YDate) x ) )
				target.setAttrForXMLName(sName, x);
				}
				else if(x instanceof YTimestamp)
				{
					if( !YFCCommon.isVoid((YTimestamp) x ) )
				target.setAttrForXMLName(sName, x);
				}
				else
					target.setAttrForXMLName(sName, x);
			}
		}
	}

	/**
	 * Sets constraints between kit and lines
	 * @param oEnv
	 * @param promiseHeader
	 *
	 */
	public static void setKitLineConstraints(
		YFSContext oEnv,
		YFSPromiseHeaderFI promiseHeader) {

		YFSPromiseLineImpl promiseLine;
		Iterator i;

		List colPromiseLines = promiseHeader.getColPromiseLine();
		if (colPromiseLines == null || colPromiseLines.size() <= 0)
			return;


		i = colPromiseLines.iterator();
		while (i.hasNext()) {
			promiseLine = (YFSPromiseLineImpl) i.next();
			// Each summary line gets the summary assignment generator and an in-ratio
			// ship-together constraint covering its children and the line itself.
			if (!promiseLine.isSummaryLine())
				continue;

			promiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorSummary.getInstance());
			// The constraint receives a copy of the children list.
			List colCompLines = new ArrayList(promiseLine.getSummaryLineChildren());

			YFSPromiseShipTogetherConstraint oConstraint = new YFSPromiseShipTogetherConstraint();
			oConstraint.setInRatio(true);
			oConstraint.addVariable(colCompLines);
			oConstraint.addVariable(promiseLine);
			promiseHeader.addConstraint(oConstraint);
		}

	}

	/** An item which ships to other addresses cannot ship from a node which
	 * itself does not ship to other addresses
	 * , we cannot create assignments from that node for this line.
	 */
	public static boolean canNodeBeUSedForFulfillmentOfLine(
		YFSContext oEnv,
		YFSPromiseLine promiseLine,
		String nodeKey,
		 String organization) {

		// Returns false when the node cannot serve the line. The header flags act as shortcuts, so
		// the ship-to settings of the node are read only when some node is configured
		// restrictively.
		if (!YFCCommon.isVoid(promiseLine.getReceiving_Node())
			&& promiseLine.getPromiseHeader().areAnyNodesConfiguredToNotShipToAllNodes()) {

			YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv, nodeKey);

			// Unless the node ships to all nodes, it must be able to ship to the receiving node's type.
			if(!"Y".equalsIgnoreCase(node.getCan_Ship_To_All_Nodes())) {

				YFS_Ship_Node receivingNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, promiseLine.getReceiving_Node());
				List colNT = node.getCanShipToNodeTypeList();
				Set colNTId = new HashSet();
				if( colNT != null && colNT.size() > 0 ) {
					YFS_Node_Can_Ship_To_NT oNT;
					Iterator itr = colNT.iterator();
					while( itr.hasNext() ) {
						oNT = (YFS_Node_Can_Ship_To_NT) itr.next();
						colNTId.add(oNT.getNode_Type_ID());
					}
				}

				// A node with an empty can-ship-to list matches no receiving node type, so it is
				// rejected here.
				if (!colNTId.contains(receivingNode.getNode_Type())) {
					cat.debug("Cannot ship from node %s as it cannot ship to %s as it's of type %s.",nodeKey, receivingNode.getShip_Node(), receivingNode.getNode_Type());
					return false;
				}
			}
		} else if (YFCCommon.isVoid(promiseLine.getReceiving_Node())
			&& promiseLine.getPromiseHeader().areAnyNodesConfiguredToNotShipToAnyAddress()
			&& !YFCCommon.equals(
				YCPFactory.getCache(oEnv).getShipNode(oEnv, nodeKey).getCan_Ship_To_Other_Addresses(),
				"Y")) {
			if (cat.isDebugEnabled())
				cat.debug("Node, " + nodeKey + ", cannot ship to other addresses.");

			return false;
		}

		// The work order and gift wrap checks apply in every case; gift wrap needs an item object
		// that allows it and a node that allows it.
		if (promiseLine.requiresDynamicWorkOrder()
			&& !YFCCommon.equals(
				YCPFactory.getCache(oEnv).getShipNode(oEnv, nodeKey).getWork_Order_Creation_Allowed(),
				"Y")) {
			if (cat.isDebugEnabled())
				cat.debug(
					"Node, "
						+ nodeKey
						+ ", cannot do work orders and this line requires work order creation.");
			return false;
		}

		if (promiseLine.isGiftWrapRequired()
			&& (YFCCommon.isVoid(promiseLine.getItemObject())
				|| !YFCCommon.equals(
					promiseLine.getItemObject().getAllow_Gift_Wrap(),
					"Y")
				|| !YFCCommon.equals(
					"Y",
					YCPFactory.getCache(oEnv).getShipNode(oEnv, nodeKey).getAllow_Gift_Wrap()))) {
			if (cat.isDebugEnabled()) {
				cat.debug("Line requires gift wrap and node, " + nodeKey + ", cannot do gift wrapping.");
			}
			return false;
		}

		return true;
	}

	/**
	 *  Generate sourcing rules of promiseLine
	 *
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oPromiseLine
	 * @param purpose
	 */
    public static void setSourcingRuleHdr(
		YFSContext oEnv,
		YFSPromiseHeader oPromiseHeader,
		YFSPromiseLine oPromiseLine,
		String purpose) {
		 
		// A found rule is stored on the line extension, with a troubleshooting message. Without a
		// rule, a message is logged when rules exist for the enterprise and item group, and
		// merchandise non-replenishment lines fall back to the enterprise's default distribution
		// rule.
		YFS_Sourcing_Rule_Header sourcingHdr = getSourcingRuleForLine(oEnv, oPromiseLine, purpose);
		YFS_Organization oOrganization =YCPFactory.getCache(oEnv).getOrganization(oEnv,oPromiseHeader.getEnterpriseCode());

		// Print Troubleshooting messages to check if the expected sourcing rule is used.
		if(sourcingHdr == null){
			if( YFSPromiseEngine.areSourcingRulesDefined(oEnv, oOrganization,oPromiseLine.getItemGroupCode(),oPromiseHeader) ){
				oPromiseHeader.addTroubleShootMessgae(oPromiseLine,
						"No sourcing rule record found. Used Enterprise as : " + oPromiseHeader.getEnterpriseCode());
				if( oPromiseLine.getGraphNode() != null ) {
					oPromiseLine.getGraphNode().addValidationFailures(YFSPromiseConsts.NO_SOURCING_RULE_DEFINED);
				}	
			}				
			if(oPromiseLine.isMerchandiseLine()) {
				if(!YFCUtils.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
					boolean bConsiderDefaultDG = true;
					
					// The fallback is skipped only for PROCUREMENT, when the system property named
					// by the enterprise code plus .ConsiderDefaultDGForProcurement is N, ignoring
					// case.
					String sConsiderDefaultDGForProcurement = YFSSystem.getProperty(oPromiseHeader.getEnterpriseCode() + ".ConsiderDefaultDGForProcurement");					
					if (YFCCommon.equals(purpose, "PROCUREMENT"))
					{
						if ("N".equalsIgnoreCase(sConsiderDefaultDGForProcurement))
						{
							bConsiderDefaultDG = false;
							
						}
					}
					if(bConsiderDefaultDG)
					{
					// Fall back to the enterprise's default distribution rule.
					oPromiseLine.getPromiseLineExtension().addDistrRuleToActiveSet(
							oOrganization.getDefault_Distribution_Rule_Id());
					}
				}
			}
		} else{
			if( cat.isDebugEnabled() ) {
				cat.debug("Sourcing rule found for line - sourcing rule key being used is : "+sourcingHdr.getSourcing_Rule_Header_Key()+"line item id/key is : "+oPromiseLine.getItem_Id()+"/"+oPromiseLine.getTroubleShootingKeyIdentifier());
			}
			// Troubleshooting message for sourcing rule
			oPromiseHeader.addTroubleShootMessgae(oPromiseLine,
					"Sourcing rule found - sourcing rule key being used is : "+
						sourcingHdr.getSourcing_Rule_Header_Key());
			oPromiseLine.getPromiseLineExtension().setSourcingRule(sourcingHdr);
		}
	}

	/**
	 * If purpose is SOURCING, all the sourcing classification purposes are considered.
	 * For PROCUREMENT, the procurement classification purpose is considered.
	 *
	 * @param oEnv
	 * @param oPromiseLine
	 * @param purpose
	 * @return
	 */
	private static YFS_Sourcing_Rule_Header getSourcingRuleForLine(
		YFSContext oEnv,
		YFSPromiseLine oPromiseLine,
		String purpose) {

		// Builds criteria from the line and header and asks YFSGetSourcingRule for the header.
		// Lines without ship-to person info are not searched and return null.
		String classificationPurpose1 = null;
		
		YFSSourcingRuleCriteriaStruct oSRCriteriaStruct = new YFSSourcingRuleCriteriaStruct();
		oSRCriteriaStruct.sOrganizationCode = oPromiseLine.getPromiseHeader().getEnterpriseCode();
		
		// SOURCING searches seven classification purposes and PROCUREMENT one; any other purpose
		// adds none.
		if (YFCCommon.equals(purpose, "SOURCING"))
		{
			classificationPurpose1 = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING;
			oSRCriteriaStruct.listClassificationPurposeCode.add(classificationPurpose1);
			String[] classificationPurposes = {
							YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING2,
							YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING3,
							YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING4,
							YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING5,
							YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING6,
							YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING7};
			
			for (String classificationPurpose : classificationPurposes) {
				oSRCriteriaStruct.listClassificationPurposeCode.add(classificationPurpose);
			}		
		}
		else if (YFCCommon.equals(purpose, "PROCUREMENT"))
		{
			classificationPurpose1 = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_PROCURE;
			oSRCriteriaStruct.listClassificationPurposeCode.add(classificationPurpose1);
			
		}
		oSRCriteriaStruct.sSellerOrgCode =  oPromiseLine.getPromiseHeader().getOrganizationCode();
		oSRCriteriaStruct.sItemId = oPromiseLine.getItem_Id();
		oSRCriteriaStruct.sUOM = oPromiseLine.getUom();
		oSRCriteriaStruct.sProductClass = oPromiseLine.getProduct_Class();
		oSRCriteriaStruct.sItemGroupCode = oPromiseLine.getItemGroupCode();
		oSRCriteriaStruct.sPurpose = purpose;
		oSRCriteriaStruct.sToNodeKey = oPromiseLine.getReceiving_Node();
		
		String sToNodeTypeID = "";
		
		//Only a receiving node has a node type
		if(!YFCCommon.isVoid(oPromiseLine.getReceiving_Node()))
			sToNodeTypeID= oPromiseLine.getPromiseHeader().getWithCreatingPromiseNode(oPromiseLine.getReceiving_Node()).getNodeObject().getNode_Type();
		
		oSRCriteriaStruct.sNodeTypeID = sToNodeTypeID;
		oSRCriteriaStruct.sOrderSourcingClassification = oPromiseLine.getPromiseHeader().getSourcingClassification();
		oSRCriteriaStruct.sFulfillmentType = getFulfillmentType(oEnv, oPromiseLine, "");
		if(oPromiseLine.getShipToPersonInfo()!=null){
			oSRCriteriaStruct.oShipToPersonInfo=oPromiseLine.getShipToPersonInfo();
			return YFSGetSourcingRule.getSourcingRuleHeader(oEnv, oSRCriteriaStruct);
		}
		else{
			if( cat.isDebugEnabled() ) {
				cat.debug("Not looking for sourcing rule for line id :"+oPromiseLine.getLineId() + " with recv node as: "+oPromiseLine.getReceiving_Node()+ " as no address specified on the node");
			}
			// The troubleshooting message is added only for primary lines, whose support type is
			// void.
			if( YFCUtils.isVoid(oPromiseLine.getSupportType()) )
				oPromiseLine.getPromiseHeader().addTroubleShootMessgae(oPromiseLine,
					"Skipped sourcing rule search as no address specified on line");
			return null;
		}
	}
	
	/**
	 * Returns the line's fulfillment type, else the default fulfillment type
	 * of the sourcing configuration organization.
	 *
	 * @param oEnv
	 * @param oPromiseLine
	 * @param purpose
	 * @return
	 */
	protected static String getFulfillmentType(
		YFSContext oEnv,
		YFSPromiseLine oPromiseLine,
		String purpose) {

		// The line's own fulfillment type wins; otherwise the default comes from the organization
		// that holds the sourcing rule configuration for the enterprise.
		if (!YFCUtils.isVoid(oPromiseLine.getFulfillmentType()))
		return oPromiseLine.getFulfillmentType();

		YFS_Organization oRuleOrg =
			getConfigOrganizationForSourcing(oEnv, oPromiseLine.getPromiseHeader().getEnterprise());
		
		return oRuleOrg.getDefault_Fulfillment_Type();
	}

    
    /**
    * To get the org sourcing
    */
    protected static YFS_Organization getConfigOrganizationForSourcing(
		YFSContext oEnv,
		YFS_Organization oOrganization) {

		// Uses the first organization listed for entity YFS_SOURCING_RULE_HDR, falling back to the
		// given organization when the list is empty.
		YCPOrgConfiguration orgConfig =
			YCPConfigurationManager.getInstance().getOrganizationListWithEntity(
				oEnv,
				oOrganization.getOrganization_Code(),
				"",
				"",
				"",
				"YFS_SOURCING_RULE_HDR",
				"",
				"");

		YFS_Organization configOrg = oOrganization;
		if (orgConfig.getOrgList().size() > 0)
			configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);

		return configOrg;
	}

	/**
	 * Converts a unit cost from the given currency to the enterprise currency.
	 */
	public static double getCostInEnterpriseCurrency(
		YFSPromiseHeader promiseHeader,
		double dUnitCost,
		String sFromCurrency) {
		// A void source currency, or the enterprise currency itself, returns the cost unchanged;
		// otherwise the cost is converted at the header's current time for the enterprise.
		if (YFCCommon.isVoid(sFromCurrency))
			return dUnitCost;

		YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
		String sEntCurrency = getEnterpriseCurrency(promiseHeader);
		if (YFCCommon.equals(sFromCurrency, sEntCurrency))
			return dUnitCost;

		double dCost = oCurrencyConverter.convertCurrency(
			promiseHeader.getContext(),
			sFromCurrency,
			sEntCurrency,
			promiseHeader.getNow(),
			dUnitCost,
			promiseHeader.getEnterpriseCode());
		return dCost;
	}

	/**
	 * Returns the currency of the enterprise's locale.
	 */
	public static String getEnterpriseCurrency(YFSPromiseHeader promiseHeader) {
		// The enterprise currency is the currency of the enterprise's locale code.
		String sLocale = promiseHeader.getEnterprise().getLocale_Code();
		YFCLocale oEntLocale = YFCLocale.getYFCLocale(sLocale);
		return oEntLocale.getCurrency();
	}

	/**
	 * Converts a quantity from one unit of measure to another.
	 */
	public static double getQuantityInNewUOM(
		YFSPromiseHeader promiseHeader,
		double dUnitWeight,
		String sUom,
		String sNewUom) {
		// Missing or equal units return the value unchanged; otherwise the value is multiplied by
		// the conversion rate, so a rate of 12 turns 2 into 24.
		if (!YFCCommon.isVoid(sUom) && !YFCCommon.isVoid(sNewUom) && !YFCCommon.equals(sUom, sNewUom)) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", promiseHeader.getEnterpriseCode());
			double dConvFactor = YFSRuleManager.getUOMConversionRate(promiseHeader.getContext(), oDataBuf, sUom, sNewUom);
			return dConvFactor * dUnitWeight;
		}
		return dUnitWeight;
	}


	/**
	 * Orders supporting choices so that setQtyVariable draws on the preferred ones first. Segment
	 * changes come first, then replenishments, then, without landed cost, the organization's own
	 * node and larger node stock when stock is low. After that come lower landed cost,
	 * substitution lines by line id, and larger quantity.
	 */
	static class SupportingChoiceComparator implements java.util.Comparator {
		@Override
		public int compare(Object o1, Object o2) {

			YFSPromiseProdLineChoice oChoice1 = (YFSPromiseProdLineChoice)(YFSPromiseProdLineChoice) o1;
			YFSPromiseProdLineChoice oChoice2 = (YFSPromiseProdLineChoice)(YFSPromiseProdLineChoice) o2;

			YFSPromiseLine supportLine1 = oChoice1.getPromiseLine();
			YFSPromiseLine supportLine2 = oChoice2.getPromiseLine();
			// The header of the first choice's line supplies the organization code and the
			// landed-cost setting for both choices.
			YFSPromiseHeader promiseHeader = supportLine1.getPromiseHeader();

			// Segment Chnages takes preference over all
			if( YFCUtils.equals(supportLine1.getSupportType(),
					YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE )
					&& !YFCUtils.equals(supportLine2.getSupportType(),
							YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE )){
				return -1;
			}
			if( YFCUtils.equals(supportLine2.getSupportType(),
					YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE )
					&& !YFCUtils.equals(supportLine1.getSupportType(),
							YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE )){
				return 1;
			}
			
			// Replenishments take preference
			if( YFCUtils.equals(supportLine1.getSupportType(),
					YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN )
					&& !YFCUtils.equals(supportLine2.getSupportType(),
							YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN )){
				return -1;
			}
			if( YFCUtils.equals(supportLine2.getSupportType(),
					YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN )
					&& !YFCUtils.equals(supportLine1.getSupportType(),
							YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN )){
				return 1;
			}

			//Without landed cost, the host node (the organization itself) comes first.
			if( !promiseHeader.isLandedCostUsed() ){
			// When landed cost is not used, the node whose key equals the header's organization
			// code comes first.
			if( YFCUtils.equals(oChoice1.getNodeKey(),promiseHeader.getOrganizationCode() ) &&
			    !YFCUtils.equals( oChoice2.getNodeKey(),promiseHeader.getOrganizationCode() ))
				return -1;

			if( YFCUtils.equals(oChoice2.getNodeKey(),promiseHeader.getOrganizationCode() ) &&
				    !YFCUtils.equals( oChoice1.getNodeKey(),promiseHeader.getOrganizationCode() ))
					return 1;
			}
			/*
			* Without landed cost, favor nodes with more quantity when quantities are low.
			*/
			if( !promiseHeader.isLandedCostUsed() && ( oChoice1.getMaxNodeQty() < 5
			|| oChoice2.getMaxNodeQty() < 5
			|| YFCDoubleUtils.lessThan(oChoice1.getMaxNodeQty() , oChoice1.getQuantityVar().getMaxValue() * 2 ) 
			|| YFCDoubleUtils.lessThan(oChoice2.getMaxNodeQty() , oChoice2.getQuantityVar().getMaxValue() * 2 ) )){
				// Stock is low when either side has a node quantity under 5 or under twice its
				// quantity maximum. The larger node quantity then wins: a choice with 8 comes
				// before a choice with 3.
				if( oChoice1.getMaxNodeQty() > oChoice2.getMaxNodeQty() )
 					return -1;
				if( oChoice2.getMaxNodeQty() > oChoice1.getMaxNodeQty() )
 					return 1;
			}

			// The cheaper approximate landed cost per unit comes first.
			if(YFCDoubleUtils.lessThan(oChoice1.getApproxLandedCostPerUnit() , oChoice2.getApproxLandedCostPerUnit())){
			   return -1;
			}
			if(YFCDoubleUtils.lessThan(oChoice2.getApproxLandedCostPerUnit() , oChoice1.getApproxLandedCostPerUnit())){
			  return 1;
			}

			//Substitution choices are sorted by line id
			if( YFCCommon.equals(oChoice1.getPromiseLine().getSupportType(),
								 YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) &&
				YFCCommon.equals(oChoice2.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)){
				// Between two substitution choices, the smaller line id comes first.
				if( oChoice1.getPromiseLine().getLineId().compareTo(oChoice2.getPromiseLine().getLineId())>0 )
					return 1;
				else
					return  -1;
			}
			
			// Otherwise, the choice with the larger quantity maximum comes first.
			if( YFCDoubleUtils.greaterThan( oChoice1.getQuantityVar().getMaxValue() , oChoice2.getQuantityVar().getMaxValue() ))
				return -1;
			if( YFCDoubleUtils.greaterThan( oChoice2.getQuantityVar().getMaxValue() , oChoice1.getQuantityVar().getMaxValue() ))
				return 1;

			return -1;
		}
	}

    public static void callGetAvailabilityCorrections2UE(
    		YFSContext oEnv,
    		YFSPromiseHeader oPromiseHeader,
    		List colPromiseItems) {
    			// The enterprise code is set as a user exit parameter before the exit is looked
    			// up; with no exit configured, nothing else happens.
    			oEnv.setUEParam("EnterpriseCode",oPromiseHeader.getEnterpriseCode());
    			YFSGetAvailabilityCorrectionsForItemListUE ue = 
    				(YFSGetAvailabilityCorrectionsForItemListUE)oEnv.getUserExit(
    						"yfs.ue.getAvailabilityCorrectionsForItemList.class");

    			if( ue !=null ) {
    				List rsrvSupplies = new ArrayList();
    				YFCDocument inDoc = getAvailabilityCorrections2XML(oEnv,oPromiseHeader,colPromiseItems,rsrvSupplies);

    				YFCDocument outDoc = null;
    				// A YFSUserExitException is rethrown as a YFCException that carries the exit
    				// class name in the UserExit attribute.
    				try {
    					((OMPUserExitProxy) ue).setDefaultErrorCode("yfs.ue.getAvailabilityCorrectionsForItemList.class");
    					outDoc =YFCDocument.getDocumentFor(
    							ue.getAvailabilityCorrectionsForItemList(
    									oEnv.getEnvironment(),inDoc.getDocument()));
    				}
    				catch(YFSUserExitException e )
    				{
    					YFCException ex = new YFCException(e,e.getMessage());
    					ex.setAttribute("UserExit", "yfs.ue.getAvailabilityCorrectionsForItemList.class");
    					throw ex;
    				}

    				// The exit's output replaces the non-reservation supplies of each item.
    				applySupplyCorrectionsToPromisItem(oEnv,outDoc,colPromiseItems,rsrvSupplies);
    			}
    		}
    	
    	private static YFCDocument getAvailabilityCorrections2XML(
    		YFSContext oEnv,
    		YFSPromiseHeader oPromiseHeader,
    		List colPromiseItems,
    		List rsrvSupplies) {

    		// Builds an Items document with one Item per promise item. Each Item holds header
    		// context, item identity, required quantity, working ship dates and a Supplies list of
    		// its non-reservation supplies.
    		YFCDocument outXMLDoc = YFCDocument.createDocument("Items");
    		YFCElement outElement = outXMLDoc.getDocumentElement();

    		outElement.setAttribute("OrderReference",oPromiseHeader.getOrderReference());
    		outElement.setAttribute("TransactionId",oPromiseHeader.getBaseTransactionId());
    		YFSPromiseProdItem oPromiseItem;
    		YFCElement itemElement,suppliesElement;
    		YFCElement supplyElement=null;
    		YFSPromiseSupply oSupply=null;
    		List col;
    		for(int j =0; j < colPromiseItems.size(); j++ )
    		{
    			oPromiseItem = (YFSPromiseProdItem)colPromiseItems.get(j);
    			itemElement = outElement.createChild("Item");
    			outElement.appendChild(itemElement);
    			itemElement.setAttribute("OrganizationCode",oPromiseHeader.getOrganizationCode());
    			itemElement.setAttribute("EnterpriseCode",oPromiseHeader.getItemOrganizationCode());
    			// Without an item organization code, the enterprise's catalog organization is used.
    			if(!YFCCommon.isVoid(oPromiseHeader.getItemOrganizationCode())) 
    				itemElement.setAttribute("EnterpriseCode",oPromiseHeader.getItemOrganizationCode());
    			else if(!YFCCommon.isVoid(oPromiseHeader.getEnterpriseCode())){
    				YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, oPromiseHeader.getEnterpriseCode());
    				if(oOrganization!= null )
    					itemElement.setAttribute("EnterpriseCode", oOrganization.getCatalog_Organization_Code());
    			}
    			
    			itemElement.setAttribute("IgnoreUnpromised", oPromiseHeader.isIgnoreUnpromised());
    			itemElement.setAttribute("IgnorePromised", oPromiseHeader.isIgnorePromised());
    			itemElement.setAttribute("DemandType", oPromiseHeader.getDemandType());

    			itemElement.setAttribute("ItemID", oPromiseItem.getItem_Id());
    			itemElement.setAttribute("ProductClass", oPromiseItem.getProduct_Class());
    			itemElement.setAttribute("UnitOfMeasure", oPromiseItem.getUom());
    			itemElement.setAttribute("TotalRequiredQty", oPromiseItem.getTotalRequiredQty());
    			itemElement.setAttribute("FirstShipDate",oPromiseItem.getWorkingStartDate());
    			itemElement.setAttribute("LastShipDate",oPromiseItem.getWorkingEndDate());
    			if (oPromiseHeader instanceof YFSSchHeader) {
    				String sTransactionId = ((YFSSchHeader) oPromiseHeader).getBaseTransactionId();
    				itemElement.setAttribute("TransactionId", sTransactionId);
    			}

    			suppliesElement = itemElement.createChild("Supplies");
    			itemElement.appendChild(suppliesElement);
    			col = oPromiseItem.getColPromiseSupply();

    			for(int i=0;i< col.size();i++)
    			{
    				oSupply = (YFSPromiseSupply)col.get(i);
    				// Reservations are left out; applySupplyCorrectionsToPromisItem keeps them on
    				// the item and does not replace them.
    				if( !oSupply.isReservation() )
    				{
    					supplyElement = getSupplyXML(oEnv,outXMLDoc,oSupply);
    					suppliesElement.appendChild(supplyElement);
    				}

    			}
    		}

    		return outXMLDoc;
    	}

    	/**
    	 * Replaces the non-reservation supplies of each promise item with
    	 * the supplies returned by the user exit.
    	 */
    	private static void applySupplyCorrectionsToPromisItem(
    		YFSContext oEnv,
    		YFCDocument outDoc,
    		List colPromiseItems,
    		List rsrvSupplies) {
    		// For each promise item, its non-reservation supplies are dropped. In their place it
    		// adds the supplies listed under every output Item with the same item id, unit of
    		// measure and product class.
    		cat.beginTimer("applySupplyCorrectionsToPromisItem");
    		YFSPromiseProdItem oPromiseItem;
    		YFSPromiseSupplyImpl oSupplyImpl;
    		YFCNodeList itemList, supplyList;
    		YFCElement rootNode = outDoc.getDocumentElement();
    		YFCElement itemElement,supplyElement, supplies;
    		YDate oFirstDate, oLastDate;
    		String sFirstDate, sLastDate;

    		YFSPromiseSupply oSupply;
    		String elementComparator = "";
    		String itemComparator = "";
    		for(int j =0; j < colPromiseItems.size(); j++ ) {
    			oPromiseItem = (YFSPromiseProdItem)colPromiseItems.get(j);
    			
    			long lBeforeReservationCount = 0 ; 
    			long lBeforeCount = oPromiseItem.getColPromiseSupply().size();
    			
    			// Keep only reservations; the other supplies come from the user exit output.
    			Iterator itr = oPromiseItem.getColPromiseSupply().iterator();
    			while (itr.hasNext())
    			{
    				oSupply = (YFSPromiseSupply)itr.next();
    				if(oSupply.isReservation()){
    					lBeforeReservationCount++;
    				} else
    					itr.remove();
    			}
    				
    			itemComparator = oPromiseItem.getItem_Id()+"::"+oPromiseItem.getUom()+"::"+
    			oPromiseItem.getProduct_Class();
    			// This branch only logs, when more reservation supplies were collected than the
    			// item had; nothing is changed.
    			if( rsrvSupplies.size() > lBeforeReservationCount ) {
    				if(cat.isDebugEnabled())
       				 cat.debug("rsrvSupplies ("+rsrvSupplies.size()+") > before ("+lBeforeReservationCount+") for item "+itemComparator);
    			}
    			itemList = rootNode.getElementsByTagName("Item");
    			for(int i = 0; i < itemList.getLength(); i++)
    			{
    				itemElement = (YFCElement)itemList.item(i);					
    				elementComparator=itemElement.getAttribute("ItemID")+"::"+
    									itemElement.getAttribute("UnitOfMeasure","")+"::"+
    									itemElement.getAttribute("ProductClass" ,"");
    				// Items are matched on ItemID::UnitOfMeasure::ProductClass, with a missing
    				// unit or class on the element read as empty.
    				if( YFCCommon.equals(elementComparator,itemComparator) )
    				{
    					supplies = itemElement.getChildElement("Supplies");
    					supplyList = supplies.getElementsByTagName("Supply");
    					for(int k = 0; k < supplyList.getLength() ; k++ ) {
    						supplyElement = (YFCElement)supplyList.item(k);
    						oFirstDate = supplyElement.getYDateAttribute("FirstShipDate");
    						oLastDate = supplyElement.getYDateAttribute("LastShipDate");

    						sFirstDate = (YFCObject.isNull(oFirstDate) ? null : oFirstDate.toString());
    						sLastDate = (YFCObject.isNull(oLastDate) ? null : oLastDate.toString());

    						// Every returned supply needs both ship dates, with the first not
    						// after the last. Otherwise YFS80_10542 or YFS10338 is raised with the
    						// dates.
    						if( YFCObject.isNull(oFirstDate) || YFCObject.isNull(oLastDate) ) {
    							YFCException ex = new YFCException("YFS80_10542");
    							ex.setAttribute("FirstShipDate",sFirstDate);
    							ex.setAttribute("LastShipDate",sLastDate);
    							throw ex;
    						}			
    						
    						if(oFirstDate.after(oLastDate)) {
    							YFCException ex = new YFCException("YFS10338");
    							ex.setAttribute("FirstShipDate", sFirstDate);
    							ex.setAttribute("LastShipDate", sLastDate);
    							throw ex;
    						}

    						// The element's organization code is kept as the saved organization
    						// code, then blanked on the element before readXML builds the supply.
    						oSupplyImpl = new YFSPromiseSupplyImpl();
    						oSupplyImpl.setSavedOrganizationCode(
    						supplyElement.getAttribute("OrganizationCode"));
    						supplyElement.setAttribute("OrganizationCode","");
    						oSupplyImpl.readXML(supplyElement);
    						oPromiseItem.addPromiseSupply(oSupplyImpl);

    					}
    					// With debug on and 1000 or more supplies, the item's output element and
    					// per-key counts are dumped.
    					if(cat.isDebugEnabled() && 
    					   oPromiseItem.getColPromiseSupply() != null && 
    					   oPromiseItem.getColPromiseSupply().size()>= 1000){
    						if( cat.isDebugEnabled() ) {
    							cat.debug("Potential problem for item "+itemComparator);
    							cat.debug("Count supplies before: "+lBeforeCount);
    							cat.debug("Count rsrvSupplies: "+rsrvSupplies.size());
    							cat.debug("Count reservations before: "+lBeforeReservationCount);
    						}
    						dumpSupplyList(oPromiseItem.getColPromiseSupply(),itemElement);
    					}
    				}
    			}
    		}
    		cat.endTimer("applySupplyCorrectionsToPromisItem");

    	}
        
    	/**
    	 * Debug aid: counts supplies per item::node::first-ship-date key and logs each count. Any
    	 * exception is caught and logged, so the dump does not interrupt the caller.
    	 */
    	private static void dumpSupplyList(List colExternalSupply, YFCElement eItemElem)	{
    		try	{
    			if( cat.isDebugEnabled() )
    			cat.debug("There are more that 1000 supplies in collection. Dumping the details for size =" + colExternalSupply.size());

    			cat.debug("Output of Availability Correction Item List UE is::");
    			if( eItemElem != null )
    			cat.debug(eItemElem.getString());
    			else
    			cat.debug("Null Output by Availability Correction Item List UE");

    			Map<String, Long> mapSupplyCount = new HashMap<String, Long>();
    			YFSPromiseSupplyImpl oSupply;
    			String sKey = "";
    			Long iCount = null;
    			Long lPreviousCount = null;

    			Iterator iterator = colExternalSupply.iterator();
    			while (iterator.hasNext()) {
    				oSupply = (YFSPromiseSupplyImpl) iterator.next();
    				sKey = oSupply.getItemID() + "::" + oSupply.getShipnode_Key() + "::" + oSupply.getFirstShipDate();
    				iCount = mapSupplyCount.get(sKey);
    				if (iCount == null)
    					iCount = 0L;

    				lPreviousCount = iCount;
    				iCount++;
    				mapSupplyCount.put(sKey, iCount);
    			}

    			for (Map.Entry<String, Long> entry : mapSupplyCount.entrySet()) {
    				if( cat.isDebugEnabled() )
    					cat.debug(entry.getKey() + " size=" + entry.getValue());
    			}
    		}
    		catch (Exception e)
    		{
    			cat.debug("Exception while dumping the supply list");
    			cat.error(e);
    		}
    	}
    	
    	private static YFCElement getSupplyXML(
    		YFSContext oEnv,
    		YFCDocument inDoc,
    		YFSPromiseSupply oSupply) {

    		// Audit attributes that are stripped from the tag XML before it is sent.
    		List colJunk = new ArrayList();
    		colJunk.add("Createprogid");
    		colJunk.add("Createts");
    		colJunk.add("Createuserid");
    		colJunk.add("Lockid");
    		colJunk.add("Modifyprogid");
    		colJunk.add("Modifyts");
    		colJunk.add("Modifyuserid");

    		YFCElement element  = inDoc.createElement("Supply");

    		// OrganizationCode precedence: the saved organization code, then the supply's
    		// organization code, then the inventory item's organization for a
    		// YFS_Inventory_Supply, else empty.
    		if( !YFCCommon.isVoid(oSupply.getSavedOrganizationCode()))
    		element.setAttribute("OrganizationCode",oSupply.getSavedOrganizationCode());
    		else
    		if( !YFCCommon.isVoid(oSupply.getOrganization_Code()))
    		element.setAttribute("OrganizationCode",oSupply.getOrganization_Code());
    		else
    		if( oSupply instanceof YFS_Inventory_Supply )
    		{
    			if( !YFCCommon.isVoid( ((YFS_Inventory_Supply)oSupply).getInvItem() ) )
    			element.setAttribute("OrganizationCode",
    			((YFS_Inventory_Supply)oSupply).getInvItem().getOrganization_Code() );
    			else
    			element.setAttribute("OrganizationCode","");
    		}
    		else
    		element.setAttribute("OrganizationCode","");

    		element.setAttribute("ShipNode",oSupply.getShipnode_Key());
    		element.setAttribute("FirstShipDate", oSupply.getFirstShipDate());
    		element.setAttribute("LastShipDate", oSupply.getLastShipDate());
    		element.setAttribute("SegmentType", oSupply.getSegment_Type());
    		element.setAttribute("Segment", oSupply.getSegment());
    		element.setAttribute("TagNumber", oSupply.getTag_Number());

    		if( oSupply.isTrackedSupply() )
    			element.setAttribute("Track","Y");
    		else
    		element.setAttribute("Track","N");

    		if (oSupply.isUnplannedSupply())
    			element.setAttribute("IsUnplannedSupply", "Y");
    		else
    		element.setAttribute("IsUnplannedSupply", "N");
    		
    		// Quantity excludes soft assignments, and SoftAssignedQty is the difference: 10
    		// without soft assignments and 7 available give Quantity 10 and SoftAssignedQty 3.
    		element.setAttribute("Quantity", oSupply.getAvailableNoSoftQty());
    		element.setAttribute("SoftAssignedQty", oSupply.getAvailableNoSoftQty()-oSupply.getAvailableQty());

    		// The tag element is sent without its audit attributes and without child elements.
    		if( oSupply.getTag()!=null )
    		{
    			YFCElement elementTag = oSupply.getTag().getXML(inDoc,null);
    				
    				if( elementTag != null )
    				{
    					Iterator itr = colJunk.iterator();
    					while(itr.hasNext() )
    					{
    						String sElementName = (String)itr.next();
    						elementTag.removeAttribute(sElementName);
    					}
    				}				
    		if( elementTag != null && elementTag.getChildren()!= null )
    		{
    		Iterator itr = elementTag.getChildren();
    		while( itr.hasNext() )
    		{
    		YFCNode oNode = (YFCNode)itr.next();
    		elementTag.removeChild(oNode);
    		}
    		}

    		element.appendChild(elementTag);
    		}
    		
    		return element;

        }
    	
    	/**
    	 * Adds the component lines of a bundle without ignoring service items.
    	 */
        @Deprecated
        public void addBundleComponentRecursively(YFSContext oEnv, YFSPromiseHeader header, YFSPromiseLineImpl parentLine, YFS_Item bundleItem, List newList){
        	// Delegates with ignoreServiceItem false.
        	addBundleComponentRecursively(oEnv, header, parentLine, bundleItem, newList, false);
        }
		
        public void addBundleComponentRecursively(YFSContext oEnv,
		                                          YFSPromiseHeader header,
		                                          YFSPromiseLineImpl parentLine,
		                                          YFS_Item bundleItem,
		                                          List newList,
		                                          boolean ignoreServiceItem) {

			// Bundle fulfillment mode "02" keeps the parent off the selection stack.
			List colComponents = bundleItem.getKit_ItemList();
			if ((bundleItem != null) && (YFCCommon.equals(bundleItem.getBundle_Fulfillment_Mode(), "02"))) {
				parentLine.setRequiresAdditionToSelectionStack(false);
			}
			if (colComponents != null && colComponents.size() > 0) {
				YFS_Kit_Item oKitItem;
				YFS_Item oComponentItem;
				YFSPromiseLineImpl oNewLine;

				Iterator itr = colComponents.iterator();

				while (itr.hasNext()) {
					oKitItem = (YFS_Kit_Item) itr.next();
					// Each component is looked up for the enterprise by item id and unit of
					// measure. Missing components are skipped; with ignoreServiceItem, so are "PS"
					// components and, for headers created from RTAM, "DS" components.
					oComponentItem =
						YCMFactory.getInstance().getItemFactory().getItemDetails(
							oEnv,
							header.getEnterpriseCode(),
							oKitItem.getItemID(),
							null,
							oKitItem.getUom());
					// The component can be of service type as well - so we need
					// to ignore that while determining the component item list.
					if( oComponentItem == null ||
						(ignoreServiceItem &&
						 YFCCommon.equals(oComponentItem.getItem_Group_Code(),
										  "PS")) ||
						(ignoreServiceItem &&
						 header.getCreatedFromRTAM() && YFCCommon.equals(oComponentItem.getItem_Group_Code(),
												  "DS"))) {
						continue;
					}
					
					// Model items cannot be bundle components; OMP80_0040 carries the parent and
					// component identity.
					if( YFCCommon.equals(oComponentItem.getIs_Model_Item(), "Y") ) {
						YFCException e = new YFCException("OMP80_0040");
						e.setAttribute("LineId",parentLine.getLineId()+"");
						e.setAttribute("ItemID",bundleItem.getItem_Id());
						e.setAttribute("OrganizationCode",bundleItem.getOrganization_Code());
						e.setAttribute("UnitOfMeasure",bundleItem.getUom());
						e.setAttribute("ComponentItemID",oComponentItem.getItem_Id());
						e.setAttribute("ComponentOrganizationCode",oComponentItem.getOrganization_Code());
						e.setAttribute("ComponentUnitOfMeasure",oComponentItem.getUom());
						e.setAttribute("ComponentModel",oComponentItem.getModel());
						throw e;
					}

					
					// Now create Promise Line
					oNewLine = createPromiseLineForComponent(header,parentLine,bundleItem,oComponentItem,oKitItem);
					if (parentLine.getSummaryLineChildren() == null)
						parentLine.setSummaryLineChildren(new ArrayList());
					// "DS" and "PS" component lines are not summary children and get max
					// cardinality 1; all other components join the parent's summary children.
					// Every component that is not skipped goes into newList.
					if (!YFCCommon.equals(oNewLine.getItemGroupCode(), "DS")&& !YFCCommon.equals(oNewLine.getItemGroupCode(), "PS"))
							parentLine.getSummaryLineChildren().add(oNewLine);
					else
						oNewLine.setMaxCardinality(1);

					newList.add(oNewLine);
					cat.debug("**********New Component Line Generated For Parent Line ID: "+parentLine.getLineId()+"\n"+oNewLine);

					// Recursively rebuild for further bundles...for components.
					if (YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE")) {
						// Nested bundles are expanded depth-first with the new component line as
						// parent, so newList holds each component before that component's own
						// components.
						addBundleComponentRecursively(oEnv, header, oNewLine, oComponentItem, newList, ignoreServiceItem);
						
						oNewLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
						oNewLine.setIsBundleParent(true);
					}
				}
			}
		}
		
		/**
		 * Hook that subclasses can override to supply a different line type; the default wraps the
		 * parent in a YFSPromiseBundleLine.
		 */
		protected YFSPromiseLineImpl createPromiseLineObjectForComponent(YFSPromiseHeader header, YFSPromiseLineImpl parentLine){
			return new YFSPromiseBundleLine(parentLine);
		}

		public YFSPromiseLineImpl createPromiseLineForComponent(YFSPromiseHeader header,
		                                                        YFSPromiseLineImpl parentLine,
		                                                        YFS_Item bundleItem,
		                                                        YFS_Item componentItem,
		                                                        YFS_Kit_Item oKitItem){
			// Component lines whose item is itself a bundle become summary lines with the bundle
			// parent generator and stay off the selection stack.
			YFSPromiseLineImpl promiseLine = createPromiseLineObjectForComponent(header, parentLine);

			if (YFCCommon.equals(componentItem.getKit_Code(), "BUNDLE")) {
				promiseLine.setSummaryLine(true);
				promiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
				promiseLine.setRequiresAdditionToSelectionStack(false);
			}

			promiseLine.setPromiseHeader(header);
			promiseLine.setItemGroupCode(componentItem.getItem_Group_Code());

			YFCElement eNewLine = null;
			// The component starts as a deep clone of the parent's line XML, inheriting its
			// attributes and children, or as a new PromiseLine element when the parent has none.
			if (parentLine.getElementLine() != null) {
				eNewLine = (YFCElement) parentLine.getElementLine().cloneNode(true);
			} else {
				eNewLine = YFCDocument.createDocument("PromiseLine").getDocumentElement();
			}
			
			eNewLine.setAttribute("ItemID", componentItem.getItem_Id());
			eNewLine.setAttribute("UnitOfMeasure", componentItem.getUom());
			eNewLine.setAttribute("KitQty", oKitItem.getKit_Quantity());
			eNewLine.setAttribute("RequiredQty", "");
			// LineId is the parent's line id plus "::" plus the kit item key, for example 3::K1;
			// RequiredQty is blanked and KitQty is set from the kit item.
			eNewLine.setAttribute("LineId", parentLine.getLineId() + "::" + oKitItem.getKit_Item_Key());
			eNewLine.setAttribute("BundleParentLineId", parentLine.getLineId() );
			// If Bundle Parent had ship To Address - set bundle parent with shipTo info
			if(eNewLine.getChildElement("ShipToAddress") != null )
				eNewLine.setAttribute("BundleParentHasShipToAddress", "Y" );

            promiseLine.readXML(eNewLine);
			return promiseLine;
		}
		
		/**
		 * Prefers the header's own lookup when a header is given; otherwise it runs the same
		 * configuration search as the two-argument version.
		 */
		public static YFS_Organization getConfigOrganizationForSourcing(
				YFSContext oEnv,
				YFS_Organization oOrganization,
				YFSPromiseHeader oPromiseHeader) {
				if(oPromiseHeader != null) {
					return oPromiseHeader.getOrgForSourcing(oOrganization);
				}
				YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(
							oEnv,
							oOrganization.getOrganization_Code(),
							"",
							"",
							"",
							"YFS_SOURCING_RULE_HDR",
							"",
							"");

					YFS_Organization configOrg = oOrganization;
					if (orgConfig.getOrgList().size() > 0)
						configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);

					return configOrg;
				}
		
		// Updates the bundle parent lines once all component lines exist:
		// the parent becomes a summary line and each component's open qty
		// is derived from the parent's open qty.
        @SuppressWarnings("unchecked")
        public static void updateBundleParentsWithChildren(YFSPromiseHeaderFI promiseHeader, Collection<YFSPromiseLineImpl> colLines) {
        	Collection<String> oLineIdsAlreadyAnalyzed = new ArrayList<String>();
        	if (colLines != null && colLines.size() > 0) {
        		YFSPromiseLineImpl oLine = null;
				Iterator itr = colLines.iterator();
				while (itr.hasNext()) {
					oLine = (YFSPromiseLineImpl) itr.next();
					updateBundleParentForSingleComponentLine(promiseHeader, oLine, oLineIdsAlreadyAnalyzed);
				}
			}
		}
        
		// This will be called recursively even for deep bundles, but will know when to bail if the line was already analyzed in the past.
		private static void updateBundleParentForSingleComponentLine(YFSPromiseHeaderFI promiseHeader, YFSPromiseLineImpl oLine, Collection<String> colLineIdsAnalyzed) {
			// Handles only non-static bundle components that have a parent line id and are not yet
			// processed. The shared list makes sure each line is processed once, even when it is
			// reached again through another line.
			if (!oLine.isStaticBundleComponent() && !YFCCommon.isVoid(oLine.getBundleParentLineId()) && !colLineIdsAnalyzed.contains(oLine.getLineId())) {
				YFSPromiseLineImpl oParentLine = (YFSPromiseLineImpl) promiseHeader.getPromiseLineWithLineId(oLine.getBundleParentLineId());
				
				// A parent that is itself a component is processed first, so its open quantity is
				// already multiplied out when the child's is computed. The child's open quantity
				// is its kit quantity times the parent's open quantity: a top line open 2, middle
				// kit 3 gives 6, and a bottom kit 2 gives 12.
				if( oParentLine.isBundleComponent() ){
					updateBundleParentForSingleComponentLine(promiseHeader, oParentLine, colLineIdsAnalyzed);
				}

				// Even the Parent is treated as a Summary Line
				oParentLine.setIsBundleParent(true);
				oParentLine.setSummaryLine(true);
				oParentLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
				if( oParentLine.isDeliverTogetherBundle() ) {
					oParentLine.setRequiresAdditionToSelectionStack(false);
				}

				// Add the Line to Summary Line Children
				if (oParentLine.getSummaryLineChildren() == null)
					oParentLine.setSummaryLineChildren(new ArrayList());

				// The contains check keeps a child from being listed twice.
				if (!oParentLine.getSummaryLineChildren().contains(oLine))
					oParentLine.getSummaryLineChildren().add(oLine);

				// Update the openQty of the children..may need to use Parent's open qty.
				oLine.setLineOpenQty(oLine.getKitQty() * oParentLine.getLineOpenQty());
				
				colLineIdsAnalyzed.add(oLine.getLineId()); // Just making a note of all lines for which we have set the Parent Attribute. No need to visit them again in case the same bundle component makes up the subsequent components for even another bundle.
			}
		}

		/**
		 *
		 * @param oEnv
		 * @param oPromiseHeader
		 * @param oPromiseLine
		 * @param oNode
		 */
		public static void setPromiseNodePriority(
			YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine,
			YFSPromiseNode oNode) {

			if (!oPromiseLine.isMerchandiseLine())
				return;

			//A line with a ship node keeps its priority.
			if(YFCUtils.isVoid(oPromiseLine.getShipnode_Key())){
				// Only merchandise lines without a fixed ship node reach this point.
				double dBasicPriority =
					getSourcingPriority(oEnv, oPromiseHeader, oPromiseLine, oNode.getNode());
				double dWeightedPriority = dBasicPriority;
				// Geography-based headers blend priorities: distribution weight times sourcing
				// priority, plus geography weight times the node's distance. The distance term is
				// 0 when the node has no address data. Example: weights 0.5 and 0.01, priority 2
				// and distance 100 give 2.
				if (oPromiseHeader.isGeographyBased()) {
					double dDistributionPriorityWeight =
						oPromiseHeader.getPromisingRule().getWeight_By_Distribution();
					double dGeographicalPriorityWeight =
						oPromiseHeader.getPromisingRule().getWeight_By_Geography();
					double dGeographicalPriority = 0;
					if( oNode.getAddressData(oEnv, oPromiseHeader,oPromiseLine) != null )
							dGeographicalPriority = dGeographicalPriorityWeight * oNode.getAddressData(oEnv, oPromiseHeader,oPromiseLine).getDistance();
		
					double dDistributionPriority = dDistributionPriorityWeight * dBasicPriority;
					dWeightedPriority = dGeographicalPriority + dDistributionPriority;
		
				}
				// The line receives a new map holding only this node's priority.
				Map<String,Double> oNodePriority = new HashMap<String,Double>();
				oNodePriority.put(oNode.getNode(), new Double(dWeightedPriority));
				oPromiseLine.setHighestPriorityNode(oNodePriority);
			}
		}

	/**
	 * Orders node keys by ascending priority from the given map, with ties broken by key.
	 */
	public static class SortNodeByPriorityComparer implements Comparator {
		private Map _NodePriority = null;

		/**
		 * higher priorities are lower values
		 */
		public SortNodeByPriorityComparer(Map nodePriority) {
			_NodePriority = nodePriority;
		}

		@Override
		public int compare(Object o1, Object o2) {
			
			String sNodeKey1=(String)o1;
			String sNodeKey2=(String)o2;
			
			// Both keys must be in the map; a missing key gives a null Double, and compareTo then
			// throws NullPointerException.
			Double priority1 = (Double) _NodePriority.get(sNodeKey1);
			Double priority2 = (Double) _NodePriority.get(sNodeKey2);

			int compValue = priority1.compareTo(priority2);
			if (compValue != 0)
				return compValue;

			return (sNodeKey1.compareTo(sNodeKey2));
		}
	}

	/**
	 * Returns a comparator that sorts nodes by priority, then by node key.
	 * @return
	 */
	public static SortNodeByPriorityComparer getSortNodeByPriorityComparer(Map<String,Double> map) {
		return new SortNodeByPriorityComparer(map);
	}

	/**
	 * Flags every saved choice in the collection as reservation only.
	 */
	private static void markAllAsReserved(Collection choices){
		if( choices != null && choices.size() > 0 ) {
			Iterator itr = choices.iterator();
			YFSPromiseSavedProdChoice oChoice;
			while( itr.hasNext() ) {
				oChoice = (YFSPromiseSavedProdChoice)itr.next();
				oChoice.setReservationOnly(true);
			}
		}
	}
	/**
	 *
	 * @param scheduleHeader
	 * @param schBestSolution
	 * @param rsrvBestSolution
	 */
	public static void processSchAndRsrvSolutions(
	    		YFSPromiseHeader scheduleHeader,
				YFSPromiseSolution schBestSolution,
				YFSPromiseSolution rsrvBestSolution
				) {
		// Compares each line's saved choices in the reservation solution with those in the
		// schedule solution. Reservation choices that the schedule does not fully cover are marked
		// reservation only. Summary and bundle parent lines are skipped.
		YFSPromiseLine oPromiseLine;
		List savedSchChoices = null;
		List savedRsrvChoices = null;

		if( cat.isDebugEnabled() ) {
			cat.debug("*******************SCH BEST SOLUTION:");
			cat.debug(schBestSolution);

			cat.debug("*******************RSRV BEST SOLUTION:");
			cat.debug(rsrvBestSolution);
		}
		Iterator itr = scheduleHeader.getColPromiseProdLine().iterator();

		while( itr.hasNext() )
		{
			oPromiseLine = (YFSPromiseLine)itr.next();
			
			if( oPromiseLine.isSummaryLine() || oPromiseLine.isBundleParent() )
				continue;
			
			if( rsrvBestSolution == null ||
				rsrvBestSolution.getSavedChoicesForLine(oPromiseLine) == null ||
				rsrvBestSolution.getSavedChoicesForLine(oPromiseLine).size() == 0 )
				continue;

			// Without schedule choices for the line, every reservation choice becomes reservation
			// only.
			if( schBestSolution == null ||
				schBestSolution.getSavedChoicesForLine(oPromiseLine) == null ||
				schBestSolution.getSavedChoicesForLine(oPromiseLine).size() == 0 ) {
				markAllAsReserved(rsrvBestSolution.getSavedChoicesForLine(oPromiseLine));
				continue;
			}
			
			// Working copies, so removing matches does not change the solutions' own collections.
			savedSchChoices =
				new ArrayList(schBestSolution.getSavedChoicesForLine(oPromiseLine));
			savedRsrvChoices =
				new ArrayList(rsrvBestSolution.getSavedChoicesForLine(oPromiseLine));

			YFSPromiseSavedProdChoice rsrvChoice = null;
			YFSPromiseSavedProdChoice schChoice = null;
			boolean matched = false;
			int j=0;
			// Choices match on assignment key. A reservation larger than its schedule match is
			// marked reservation only, receives the schedule choice in its line's saved choices
			// and records the used quantities; a match no larger than the schedule is left as is.
			// Example: reservation 10 and schedule 6 on one key give a reservation-only choice
			// with used quantity 6.
			for( int i=0; i < savedRsrvChoices.size(); i++ ) {
				rsrvChoice = (YFSPromiseSavedProdChoice)savedRsrvChoices.get(i);
				matched = false;
				j=0;
				//If we don't find a match, then we simply set the reservation flag to true
				while( j < savedSchChoices.size() && !matched ) {
					schChoice = (YFSPromiseSavedProdChoice)savedSchChoices.get(j);
					if( YFCCommon.equals(rsrvChoice.getAssignmentKey(),schChoice.getAssignmentKey())){
						// The reservation only covers the quantity beyond the schedule choice.
						if( YFCDoubleUtils.greaterThan(rsrvChoice.getQtyAssigned() , schChoice.getQtyAssigned() )){
							rsrvChoice.setReservationOnly(true);
							rsrvBestSolution.getSavedChoicesForLine(oPromiseLine).add(schChoice);
							adjustReservationChoice( rsrvChoice,schChoice);
						}
						// Removing index i and then decrementing it keeps the loop from skipping
						// the next reservation choice; matched ends the inner loop.
						savedSchChoices.remove(j);
						savedRsrvChoices.remove(i);
						i--;
						j--;
						matched = true;
						continue;
					}
					j++;
				}
				// A reservation choice with no schedule counterpart becomes reservation only.
				if( !matched ) {
					rsrvChoice.setReservationOnly(true);
				}
			}
		}
	}
	
	private static void adjustReservationChoice(
		YFSPromiseSavedProdChoice rsrvChoice,
		YFSPromiseSavedProdChoice schChoice) {
		// Records what the schedule choice consumes, then walks the support tree.
		rsrvChoice.setTotalUsedInvQty(schChoice.getInvQty());
		rsrvChoice.setTotalUsedQty(schChoice.getQtyAssigned());

		// When the reservation is covered by inventory alone, its supports need no adjustment.
		if( YFCDoubleUtils.equals(rsrvChoice.getQtyAssigned(),rsrvChoice.getInvQty()) ) {
			return;
		}

		YFSPromiseSavedProdChoice oSupportChoice;
		String sChoiceKey;
		// Iterate over all supporting choices
		Iterator itr = rsrvChoice.getSupportingChoices().keySet().iterator();
		while( itr.hasNext() ) {
			sChoiceKey = (String)itr.next();
			oSupportChoice = (YFSPromiseSavedProdChoice)(rsrvChoice.getSupportingChoices().get(sChoiceKey));
			// With no schedule supports, each reservation support becomes reservation only. A
			// support that the schedule also has is adjusted recursively; other supports are left
			// unchanged.
			if( schChoice.getSupportingChoices() == null || schChoice.getSupportingChoices().size() == 0  ) {
				oSupportChoice.setReservationOnly(true);
				continue;
			}
			// Recursively call this adjustment method
			if( schChoice.getSupportingChoices().containsKey(sChoiceKey) ) {
				adjustReservationChoice(
					oSupportChoice,
					(YFSPromiseSavedProdChoice)schChoice.getSupportingChoices().get(sChoiceKey)
				);
			}
		}
	}
		
	/**
	 * 
	 * Get the realistic Infinite Inventory quantity from the Install property yfs.RealisticQuantityForInfiniteInventory.
	 * This method should be called whenever we refer to infinite inventory.
	 * 
	 * @return
	 */
	public static double getUserDefinedInfiniteInventoryQty() {
		// Defaults to Integer.MAX_VALUE. A non-numeric property value is logged and the default
		// kept, so "100000" gives 100000.0 and "abc" gives the default.
		double infiniteInventoryQty = Integer.MAX_VALUE;
		
		String sInfiniteInventoryQty = YFSSystem.getProperty("yfs.RealisticQuantityForInfiniteInventory");		
		try {
		if(!YFCCommon.isVoid(sInfiniteInventoryQty))
			infiniteInventoryQty = Double.parseDouble(sInfiniteInventoryQty);
		} catch(Exception e){
			if(!YFCCommon.isVoid(cat)){
				cat.info("Realistic Quantity For Infinite Inventory not set as a number:"+sInfiniteInventoryQty);
			}
		}
		return infiniteInventoryQty;
	}
	/**
	 * Gets the sum of the required quantities without a node over all product lines of the same order
	 * @param oPromiseLine
	 * @return
	 */
	public static double getAllBackorderedAssignedQty(YFSPromiseLine oPromiseLine) {
		
		// Sums the quantity maximums of required choices without a node across every product line
		// of the header, not just the given line.
		YFSPromiseProdLineChoice oAssignment;
		double iQty = 0;
		
		Collection<YFSPromiseProdLine> colPromiseProdLine = oPromiseLine.getPromiseHeader().getColPromiseProdLine();
		for (YFSPromiseProdLine pline : colPromiseProdLine) {
			Iterator i = pline.requiredIterator();
			while (i != null && i.hasNext()) {
				oAssignment = (YFSPromiseProdLineChoice) i.next();
				if(YFCCommon.isVoid(oAssignment.getKey())){
					iQty = iQty + oAssignment.getQuantityVar().getMaxValue();
				}
			}
		}
		
		return iQty;
	}
	/**
	 * Gets the total quantity of the unbound product lines that can only be backordered
	 * @param oPromiseLine
	 * @return
	 */
	public static double getTotalPossibleThroughBackorder(YFSPromiseLine oPromiseLine) {
		// For each unbound product line, adds the part of its required quantity that exceeds the
		// most its node choices can supply. Example: required 10 with node choices of maximum 4
		// and 3 adds 3; a fully covered line adds nothing.
		double AllTotalPossibleThroughBackorder = 0;
		
		double maxQty = 0;
		YFSPromiseProdLine pline;
		YFSPromiseProdLineChoice oAssignment;
		
		Collection<YFSPromiseProdLine> colPromiseProdLine = oPromiseLine.getPromiseHeader().getColPromiseProdLine();
			
		for (Iterator iter = colPromiseProdLine.iterator(); iter.hasNext();) {
			pline = (YFSPromiseProdLine) iter.next();
			
			if(!pline.isBound()) {
				maxQty = 0;
	
				Iterator i = pline.possibleIterator();
				while (i != null && i.hasNext()) {
					oAssignment = (YFSPromiseProdLineChoice) i.next();
					if(!YFCCommon.isVoid(oAssignment.getKey())){
						maxQty = maxQty + oAssignment.getQuantityVar().getMaxValue();
					}
				}
				
				if (YFCDoubleUtils.greaterThan(pline.getTotalRequiredQty(), maxQty)) {
					AllTotalPossibleThroughBackorder += (pline.getTotalRequiredQty() - maxQty);
				}
			}
		}
		
		return AllTotalPossibleThroughBackorder;
	}
	
	/**
	 * Returns true if there are no lines which would require the capacity check at node.
	 * 
	 * @param oPromiseItem
	 * @return
	 */
	public static boolean isSuppressNodeCapacityForPromiseItem(YFSPromiseItem oPromiseItem) {

		// Non-merchandise items are not suppressed; a merchandise item is suppressed only when
		// none of its lines checks node capacity.
		if (!oPromiseItem.isMerchandiseItem())
			return false;

		Iterator k = oPromiseItem.getColPromiseLines().iterator();
		while (k.hasNext()) {
			YFSPromiseProdLine oPromiseLine = (YFSPromiseProdLine) k.next();
			if(oPromiseLine.isCheckNodeCapacity())
				return false;
		}	
		if (cat.isDebugEnabled())
			cat.debug("NodeCapacity check is suppressed for PromiseItem : " + oPromiseItem.toString());

		return true;
	}	

	/**
	 *  Returns false if any line of the item allows a capacity check at the node.
	 *  
	 */
	public static boolean isSuppressNodeCapacityForPromiseItemNode(YFSPromiseItem oPromiseItem,String node) {
		// An item with no lines, or with no line allowing a capacity check at the node, is
		// suppressed.
		Iterator k = oPromiseItem.getColPromiseLines().iterator();
		while (k.hasNext()) {
			YFSPromiseProdLine oPromiseLine = (YFSPromiseProdLine) k.next();
			if(oPromiseLine.getPromiseLineExtension().isCapacityCheckAllowed(node))
				return false;
		}
		return true;
	}	

	/**
	 * This method returns 0.0 when no quantity can be used on shipDate, or -1 when the shipDate
	 * is after the line's end ship date
	 *
	 * @param oPromiseHeader
	 * @param oPromiseLine
	 * @param oItemNode
	 * @param shipDate
	 * @param oInvCons
	 * @param bLogTroubleShootMessage
	 * @return
	 */
	public static double getQtyForNodeDate(YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, YFSPromiseItemNode oItemNode, YDate shipDate, YFSPromiseInvConsumption oInvCons,boolean bLogTroubleShootMessage) {

		// Each rejection is recorded in the sourcing audit cache with a reason code before
		// returning. The high and low dates yield 0.
		if (shipDate.equals(YDate.getHighDate()) || shipDate.equals(YDate.getLowDate())) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentsFromAssignmentCreation(oPromiseLine, oItemNode.getPromiseNode().getNode(), shipDate, "ASSIGNMENT_INVENTORY_CONSTRAINT_1");
			if (cat.isDebugEnabled()) {
				cat.debug("shipDate  matched high or low date value.");
			}
			return 0;
		}
		
		// Dates before the item-node's earliest possible ship date for the line's level of
		// service, or before the line's ship start, yield 0.
		if(oItemNode.getMinPossibleShipDate(oPromiseLine.getLevel_Of_Service()) != null && 
				shipDate.before(oItemNode.getMinPossibleShipDate(oPromiseLine.getLevel_Of_Service()).getYDate())) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentsFromAssignmentCreation
			(oPromiseLine, oItemNode.getPromiseNode().getNode(), shipDate, "ASSIGNMENT_INVENTORY_CONSTRAINT_2");
			if (cat.isDebugEnabled()) 
				cat.debug("shipDate  before Item-Node minimum posible date "+oItemNode.getMinPossibleShipDate(oPromiseLine.getLevel_Of_Service()).getYDate());
			return 0;
		}
		
		if(oPromiseLine.getShipStartTS()!=null && shipDate.before(oPromiseLine.getShipStartTS().getYDate())) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentsFromAssignmentCreation
			(oPromiseLine, oItemNode.getPromiseNode().getNode(), shipDate, "ASSIGNMENT_INVENTORY_CONSTRAINT_3");
			if (cat.isDebugEnabled()) 
				cat.debug(" shipDate "+shipDate+" before Line Ship Start TS "+oPromiseLine.getShipStartTS());
			return 0;
		}
		
		double dMaxQty = oItemNode.getAvailableQuantityForDate(shipDate, oPromiseLine, oInvCons);

		// Dates past the line's ship end return -1. When stock existed on that date, the rejection
		// is audited and, if requested, a troubleshooting hint about widening the window is added.
		if (oPromiseLine.getShipEndTS() != null && YFCDateUtils.GT(shipDate, oPromiseLine.getShipEndTS(), true))

		{
			if (dMaxQty > 0) {
				YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentsFromAssignmentCreation
				(oPromiseLine, oItemNode.getPromiseNode().getNode(), shipDate, "ASSIGNMENT_INVENTORY_CONSTRAINT_4");
				if (bLogTroubleShootMessage) {
					oPromiseHeader.addTroubleShootMessgae(oPromiseLine, "Product may be available by increasing the shipping/delivery window");
				}
			}
			cat.debug("ShipDate (%s) is beyond the line's end ship date (%s).", shipDate, oPromiseLine.getShipEndTS());
			return -1;
		}

		// Stock counts only when it is positive and at least the line's minimum per assignment.
		// Capacity is checked only if the header checks capacity, considers product resource
		// pools, and the node has pools for the line's delivery method.
		if (dMaxQty >= oPromiseLine.getMinimumQuantityPerAssignment() && dMaxQty > 0) {
			if (oPromiseHeader.isCheckCapacity() && oPromiseHeader.isConsiderProductResourcePools() && oItemNode.getPromiseNode().getInventoryResourcePools (oPromiseLine.getDeliveryMethod()).size() > 0) {
				YFSPromiseNode promiseNode = oItemNode.getPromiseNode();

				Double dMinNodeCapacityAvailability;

				dMinNodeCapacityAvailability = oPromiseHeader.getAvailNodeCapacityFactor(
					promiseNode.getNode(),
					shipDate,
					true,
					oPromiseLine.getDeliveryMethod());

				YFSPromiseSourcingCriteria oCriteria =
					oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(
						promiseNode.getNode());
				
				if (oCriteria != null 
						&& !YFCCommon.equals(oCriteria.getAvailableCapacityPercentage(),
								YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET)) {

					// With an available capacity percentage in the node's sourcing criteria, a
					// cutoff date lies that many days after now. Before the cutoff, a date is
					// refused when the capacity factor times 100 is below the percentage and
					// nothing is prereserved, as with 0.3 against 50; on or after the cutoff, the
					// date is refused.
					YDate dateNoLongerValid =
						oPromiseHeader
							.getDateCache()
							.getDate(
								oPromiseHeader.getNow().getYDate(),
								oCriteria.getDaysForAvailableCapacityPercentage().intValue());
					
					if (YFCDateUtils.LT(shipDate, dateNoLongerValid, false) 
							&&  YFCDoubleUtils.lessThan(
								dMinNodeCapacityAvailability * 100.0,
								oCriteria.getAvailableCapacityPercentage())
							&& YFCDoubleUtils.lessThanEqualTo(promiseNode.getPrereservedCapacityFromReservations(oPromiseLine, shipDate),0)) {
						if (bLogTroubleShootMessage && cat.isDebugEnabled()) {
							cat.debug("Skipping choice creation on date " 
								+ shipDate 
								+ " on node "
								+ promiseNode.getNode()
								+ " for line "
								+ oPromiseLine.getLineId()
								+ " due to not enough capacity based on sourcing rule.");
						}
						YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentsFromAssignmentCreation
						(oPromiseLine, promiseNode.getNode(), shipDate, "ASSIGNMENT_CAPACITY_CONSTRAINT_1");
						return 0;
					} else if (YFCDateUtils.GTE(shipDate, dateNoLongerValid, false)) {
						if (bLogTroubleShootMessage && cat.isDebugEnabled()) {
							cat.debug("Skipping choice creation on date "
								+ shipDate
								+ " on node "
								+ promiseNode.getNode()
								+ " for line "
								+ oPromiseLine.getLineId()
								+ " due to not enough node capacity based on sourcing rule.");
						}
						YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentsFromAssignmentCreation
						(oPromiseLine, promiseNode.getNode(), shipDate, "ASSIGNMENT_CAPACITY_CONSTRAINT_1");
						return 0;
					}
				} else if (oPromiseLine.getPromiseLineExtension().isCapacityCheckAllowed(promiseNode.getNode())
											&& YFCDoubleUtils.lessThanEqualTo(
												dMinNodeCapacityAvailability,
												0) 
											&& YFCDoubleUtils.lessThanEqualTo(promiseNode.getPrereservedCapacityFromReservations(oPromiseLine, shipDate),0)) {
					
					// Without such criteria, the date is refused when capacity checks are allowed
					// at the node, the capacity factor is 0 or less and nothing is prereserved.
					if (bLogTroubleShootMessage && cat.isDebugEnabled()) {
						cat.debug("Skipping choice creation on date " + shipDate + " on node " + promiseNode.getNode()
								+ " for line " + oPromiseLine.getLineId() + " as capacity not available at node.");

					}
					YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentsFromAssignmentCreation
					(oPromiseLine, promiseNode.getNode(), shipDate, "ASSIGNMENT_CAPACITY_CONSTRAINT_2");
					return 0;
				}
			}
			return dMaxQty;
		}
		YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentsFromAssignmentCreation(oPromiseLine, oItemNode.getPromiseNode().getNode(), shipDate, "ASSIGNMENT_INVENTORY_CONSTRAINT_5");
		return 0;
	}
	
	/**
	 * Returns true if the resource pool does not serve the line's delivery method
	 * (SHP when the line has none).
	 *
	 * @param oResourcePool
	 * @param oPromiseLine
	 * @return
	 */
	public static boolean skipResourcePoolForDeliveryMethod(YFS_Res_Pool oResourcePool, YFSPromiseProdLine oPromiseLine){

        String deliveryMethod = oPromiseLine.getDeliveryMethod();
        if (YFCCommon.isVoid(deliveryMethod))
        	deliveryMethod = "SHP";
        
        // True when the pool's DeliveryMethod attribute values do not contain the line's method.
        return !oResourcePool.getResourcePoolAttributeValuesList("DeliveryMethod").contains(deliveryMethod);
	}


	/**
	 * Check for Capacity Availablilty again in case Carrier Service Pickup bumped up the ship start date
	 *
	 * @param oAssignment
	 * @param startShipTS
	 * @param endShipTS
	 * @param promiseNode
	 * @param promiseLine
	 */
	public static YTimestamp checkCarrierPUStartwithCapacityAvailability (YFSPromiseProdLineChoice oAssignment, 
																		  YTimestamp startShipTS,	
																		  YTimestamp endShipTS,
																		  YFSPromiseNode promiseNode,
																		  YFSPromiseProdLine promiseLine) {

		// Scans days from the start date up to, but not including, the end date. It looks for the
		// first day with enough capacity in any inventory resource pool and a carrier pickup on
		// that same day, and returns that pickup time; if no day qualifies, it returns the passed
		// start.
		YTimestamp tmpCarrierEndShipTS = endShipTS;
		YTimestamp tmpCarrierStartShipTS = startShipTS;

		for(YDate i = tmpCarrierStartShipTS.getYDate(); i.before(tmpCarrierEndShipTS.getYDate()); 
		    i = promiseLine.getPromiseHeader().getDateCache().getDate(i, 1)) {

			boolean capacityFound = false;

			for(YFSPromiseResourcePool oResPool : promiseNode.getInventoryResourcePools()) {

				Collection colRpDates = new ArrayList();
				
				// Capacity is requested from the current date, taken in the pool's time zone when
				// the header uses node locale time, through day i.
				YDate rpstartDate = !promiseLine.getPromiseHeader().bUseNodeLocaleTimeForCapacity
				? promiseLine.getPromiseHeader().getNow().getYDate() :
				YFCTimeZone.getTimeZoneTimestamp(promiseLine.getPromiseHeader().getNow(), oResPool.getResourcePool().getTimezone()).getYDate();
				YFSPromiseEngineSrvcReads.readCapacityAvailability(promiseLine.getPromiseHeader().getContext(),
						promiseLine.getPromiseHeader(), oResPool, colRpDates, rpstartDate, i);

				String dateKey;
				// Only the map entry whose key equals day i's string form is checked.
				Map dateMap = oResPool.getResourcePoolAvailMap();

				if(dateMap.size() > 0) {
					Iterator itr1 = dateMap.keySet().iterator();

					while(itr1.hasNext()) {
						dateKey = (String)itr1.next();

						if(!YFCCommon.equals(dateKey, i.toString()))
							continue;

						Collection colAvail = ((Map)dateMap.get(dateKey)).values();
						Iterator<YFSPromiseResourcePoolAvail> itr2 = colAvail.iterator();

						while(itr2.hasNext()) {
							YFSPromiseResourcePoolAvail RPAvailability = itr2.next();
							double reqCapacity = 0.0;					

							// A pool whose capacity unit is RELEASE needs 1 unit; other pools need
							// the choice's inventory quantity maximum.
							if(YFCCommon.equals(oResPool.getResourcePool().getCapacity_Uom(), "RELEASE"))
								reqCapacity = 1.0;
							else
								reqCapacity = oAssignment.getInvQtyVar().getMaxValue();

							if(RPAvailability.getAvailableQty() >= reqCapacity){
								capacityFound = true;
								break;
							}					
						}
						if(capacityFound)
							break;
					}
				}
			}

			if (capacityFound) { 
				YFS_Node_Service_Pickup_Dow oPickup;
				oPickup = promiseNode.getNodeObject().getPickupScheduleForCarrierService(promiseLine.getCarrier_Service_Code(), 
																						 i.getYDate());

				tmpCarrierStartShipTS = YSCEffectivePeriodHelper.getNextTS(oPickup,"", i.getYTimestamp(), true);

				// The pickup counts only if it falls on that same day; otherwise the scan moves on
				// to the next day.
				if (tmpCarrierStartShipTS.getYDate().equals(i.getYDate())) {
					startShipTS = tmpCarrierStartShipTS;
					if (cat.isDebugEnabled())
						cat.debug("Pushed startShipTS to next capacity availability date " + startShipTS);
					return startShipTS;
				}
			}
		}
		return startShipTS;
	}	
	
	/**
	 * This method takes a collection of Collections and returns only the number that are lower in the iteration than the iMaxNodes parameter.
	 * @param iMaxNodes
	 * @param colData
	 * @return
	 */
	public static Collection<String> getTopNodesFromSortedMap(int iMaxNodes, Collection<Collection<String>> colData) {
		
		// Example: a limit of 3 with groups [A, B], [C, D] and [E] returns A, B, C and D. A group
		// is added whenever fewer than 3 nodes are collected, so the result can exceed the limit.
		Collection<String> colResults = new ArrayList<String>(iMaxNodes);
		
		Iterator<Collection<String>> i = colData.iterator();
		
		// Takes whole collections in iteration order until iMaxNodes is reached.
		while(i.hasNext() && colResults.size() < iMaxNodes) {
			Collection<String> colCurrent = i.next();
			colResults.addAll(colCurrent);
		}
		
		return colResults;
	}

	/**
	 * Gets the weight priority of the node
	 * 
	 * @param oPromiseLine
	 * @param obj
	 * @return
	 */
	public static double getWeightedPriority(YFSPromiseLine oPromiseLine,YFSPromiseSrcNodeDistance obj,Double dShipToLatitude,Double dShipToLongitude){
		
		// Same blend as setPromiseNodePriority, but the distance is measured from the given
		// ship-to latitude and longitude; headers that are not geography-based return the sourcing
		// priority as is.
		YFSPromiseHeader oPromiseHeader = oPromiseLine.getPromiseHeader();
		double dBasicPriority = getSourcingPriority(
				oPromiseHeader.getContext(),
				oPromiseHeader,
				oPromiseLine,
				obj.getShipNode());
		
		double dWeightedPriority = dBasicPriority;
				
		if (oPromiseHeader.isGeographyBased()) {
			double dDistributionPriorityWeight =
				oPromiseHeader.getPromisingRule().getWeight_By_Distribution();
			double dGeographicalPriorityWeight =
				oPromiseHeader.getPromisingRule().getWeight_By_Geography();
			double dGeographicalPriority = dGeographicalPriorityWeight*obj.getDistance(dShipToLatitude,dShipToLongitude);

			double dDistributionPriority = dDistributionPriorityWeight * dBasicPriority;

			dWeightedPriority = dGeographicalPriority + dDistributionPriority;
		}
		
		return dWeightedPriority;
	}
}
