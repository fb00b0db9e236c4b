/*
 * Static helpers that the promising engine calls while it builds and prunes choices for promise
 * lines. They group line choices by key or by delivery date, size quantities against inventory and
 * supporting lines, keep ship together and in-ratio lines on identical node-date choices, and turn
 * dependency graph edges into solver constraints. The date helpers narrow a choice's ship window
 * through calendars, transfer schedules, carrier pickups and non-transit limits, then derive the
 * delivery window from it. Other helpers build inventory and user exit inputs, expand bundle
 * components into lines, read sourcing rules and priorities, and reconcile a schedule solution
 * against a reservation solution. Apart from a lazily made instance the class keeps no state, and
 * each method works on the header, lines and choices passed to it.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.omp.business.YFSGetSourcingRule;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.schedule.YFSSchHeader;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Node_Can_Ship_To_NT;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSSourcingRuleCriteriaStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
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
import com.pelmevel.yfs.common.YFSRuleManager;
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
import com.pelmevel.shared.omp.promising.YFSPromiseSrcNodeDistance;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.omp.business.order.transferschedule.OMPTransferScheduleDateCalculatorImpl;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.yfc.util.YFCTimeZone;

/**
 * Holds static helpers plus a lazily created instance; callers pass in every header, line and
 * choice the helpers read or change.
 */
public class YFSPromiseUtil {
	
	/**
	 * Shared logger, used for debug traces and for named timers such as the ones around
	 * getProdDeliveryDateSummary and calculateDatesForAssignment.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseUtil.class);
	
	
	
	/**
	 * Collects the object key of every choice still in the domain of each merchandise line, so a
	 * node-date key offered by several lines appears once. A null lineGroupId takes lines of every
	 * group; otherwise only lines of that group count. Lines with an empty domain are skipped.
	 * fixChoicesForShipTogetherLines uses the result as the list of keys to synchronise.
	 */
	public static Set getMerNodeDateSet(Collection colPromiseLines, String lineGroupId){
		Set nodeDateSet = new HashSet();
		for (Iterator i = colPromiseLines.iterator();i.hasNext();)
		{
			YFSPromiseLine promiseLine = (YFSPromiseLine)i.next();
			if (!promiseLine.isMerchandiseLine() || !((lineGroupId == null) || YFCUtils.equals(lineGroupId,promiseLine.getLineGroupId())) || (promiseLine.domainSize() <= 0))
				continue;			
			makeUniqueKeySet(nodeDateSet, promiseLine.possibleIterator());
			
		}		
		return nodeDateSet;
	}
	
	
	/**
	 * Adds the object key of each choice the iterator yields; the Set drops repeats, so two lines
	 * offering the same key leave a single entry.
	 */
	private static void makeUniqueKeySet(Set nodeDateSet,Iterator i){
		while (i.hasNext())
		{
			YFSPromiseLineChoice oPromiseLineChoice = (YFSPromiseLineChoice)i.next();
			nodeDateSet.add(oPromiseLineChoice.getObjectKey());
		}
	}
	
	
	/**
	 * Fills requiredMap and remainingPossibleMap with delivery date buckets for merchandise line
	 * choices, kept apart by whether the choice is already required or only remaining possible.
	 * Each map ends up keyed by date, with the list of choices whose delivery window covers that
	 * date.
	 */
	public static void getProdDeliveryDateSummary(Collection colPromiseLines,Map requiredMap,Map remainingPossibleMap)
	{
		cat.beginTimer("getProdDeliveryDateSummary");
		
		// First Go Over the summary and build the list of delivery dates
		for (Iterator iter = colPromiseLines.iterator();iter.hasNext();)
		{
			YFSPromiseLine promiseLine = (YFSPromiseLine)iter.next();
			if (!promiseLine.isMerchandiseLine())				
				continue;
			if (promiseLine.countOfRequired() > 0 )
				addDatesToChoiceDeliveryDateMap(requiredMap,promiseLine.requiredIterator());
			if (promiseLine.countOfRemainingPossible() >0 )
				addDatesToChoiceDeliveryDateMap(remainingPossibleMap,promiseLine.remainingPossibleIterator());										
		}
		// The second pass starts only after every line has added its dates, because a choice is
		// filed under every key date from any line that lies in its window; bucketing inside the
		// first pass would miss dates contributed by later lines.
		for (Iterator iter = colPromiseLines.iterator();iter.hasNext();)
		{
			YFSPromiseLine promiseLine = (YFSPromiseLine)iter.next();
			if (!promiseLine.isMerchandiseLine())				
				continue;
			if (promiseLine.countOfRequired() >0 )
				addChoicesToChoiceDeliveryDateMap(requiredMap,promiseLine.requiredIterator());
			if (promiseLine.countOfRemainingPossible() > 0)
				addChoicesToChoiceDeliveryDateMap(remainingPossibleMap,promiseLine.remainingPossibleIterator());					
		}
		cat.endTimer("getProdDeliveryDateSummary");		
	}
	
	/**
	 * Groups required and remaining possible choices of merchandise lines by choice key, so each
	 * map entry lists the choices sharing one node-date key across all lines.
	 */
	public static void getProdNodeDateSummary(Collection colPromiseLines,Map requiredMap,Map remainingPossibleMap)
	{
		
		for(Iterator i = colPromiseLines.iterator();i.hasNext();)
		{
			YFSPromiseLine promiseLine = (YFSPromiseLine)i.next();
			if (!promiseLine.isMerchandiseLine())				
				continue;
			if (promiseLine.countOfRequired() > 0)
				makeChoiceKeyMap(requiredMap,promiseLine.requiredIterator());
			if (promiseLine.countOfRemainingPossible() >0)
				makeChoiceKeyMap(remainingPossibleMap,promiseLine.remainingPossibleIterator());
		}		
	}
	
	/**
	 * Adds an empty list for each distinct earliest delivery date among the iterated choices, plus
	 * one for the delivery end date of the last choice's line when it has one. A date already
	 * present keeps its list, but the end date key is always replaced by a fresh empty list.
	 * Example: choices with earliest dates D1, D1 and D2 on a line ending at E leave keys D1, D2
	 * and E.
	 */
	private static void addDatesToChoiceDeliveryDateMap(Map deliveryDateMap, Iterator i)
	{
		YFSPromiseProdLineChoice oPromiseLineAssignment = null;
		while (i.hasNext())
		{
			oPromiseLineAssignment = (YFSPromiseProdLineChoice)i.next();			
			YFCDate oDate = getMinDeliveryDateForChoice(oPromiseLineAssignment);			
			if (!deliveryDateMap.containsKey(oDate))
			{
				List colDeliveryDateList = new ArrayList();
				deliveryDateMap.put(oDate,colDeliveryDateList);
			}
		}
		if (oPromiseLineAssignment != null && oPromiseLineAssignment.getPromiseLine().getDeliveryEndTS() != null )
		{
			deliveryDateMap.put(oPromiseLineAssignment.getPromiseLine().getDeliveryEndTS(),new ArrayList());
		}
	}
	
	/**
	 * Starts from the minimum of the choice's delivery date variable and moves it later to the
	 * latest minimum final ship date among its replenishment supporting choices. Example: a
	 * delivery minimum of day 3 with replenishment supports finishing on day 5 and day 4 gives day
	 * 5; supports of any other type are ignored.
	 */
	private static YFCDate getMinDeliveryDateForChoice(YFSPromiseProdLineChoice oPromiseLineAssignment)
	{
		YFCDate oDate = oPromiseLineAssignment.getDeliveryTSVar().getMinValue();
		if ((oPromiseLineAssignment.getSupportingChoices() != null) && (oPromiseLineAssignment.getSupportingChoices().size() > 0))
		{
			for (Iterator iterSupporting = oPromiseLineAssignment.getSupportingChoices().iterator();iterSupporting.hasNext();)
			{
				YFSPromiseProdLineChoice oSupportingChoice = (YFSPromiseProdLineChoice)iterSupporting.next();
				if (YFCCommon.equals(oSupportingChoice.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
				{
					if ((oSupportingChoice.getMinFinalShipTS() != null) && (YFCDateUtils.GT(oSupportingChoice.getMinFinalShipTS(),oDate,true)))
					{
						oDate = oSupportingChoice.getMinFinalShipTS();
					}
				}
			}
		}
		return oDate;
	}
	
	/**
	 * Files each iterated choice under every key date that lies inside the choice's delivery
	 * window, walking the keys in ascending order. Choices without a node key get a one-point
	 * window, their earliest delivery date. Example: keys D1 < D2 < D3 and a window from D2 to D3
	 * put the choice under D2 and D3 but not under D1. The map must already hold at least one key,
	 * since the first key is read without a check.
	 */
	private static void addChoicesToChoiceDeliveryDateMap(Map deliveryDateMap, Iterator i)
	{
		List listSortedKeyset = new ArrayList(deliveryDateMap.keySet());
		Collections.sort(listSortedKeyset);
		
		Set setNotUsed = new HashSet();
		
		while (i.hasNext())
		{
			YFSPromiseProdLineChoice oPromiseLineAssignment = (YFSPromiseProdLineChoice)i.next();			
			YTimestamp tsMinDelivery = getMinDeliveryDateForChoice(oPromiseLineAssignment).getYTimestamp();
			YTimestamp tsMaxDelivery = oPromiseLineAssignment.getDeliveryTSVar().getMaxValue();
			// A choice with no node key has no delivery range of its own, so its latest date is
			// collapsed onto its earliest.
			if (YFCCommon.isVoid(oPromiseLineAssignment.getNodeKey()))
				tsMaxDelivery = tsMinDelivery;
				
			Iterator iterMap = listSortedKeyset.iterator();
			YFCDate tsFirst = null;
			YFCDate tsLast = (YFCDate)iterMap.next();
			// Each pass tests only the earlier key of the pair, tsFirst; the later key is tested
			// in the next pass.
			while (iterMap.hasNext())
			{
				tsFirst = tsLast;
				tsLast = (YFCDate)iterMap.next();
				List colDeliveryDateList = (List)deliveryDateMap.get(tsFirst);
				if (colDeliveryDateList == null)
				{
					colDeliveryDateList = new ArrayList();
					deliveryDateMap.put(tsFirst,colDeliveryDateList);
				}
				if (doesChoiceMatchDeliveryDateRange(oPromiseLineAssignment, colDeliveryDateList, tsMinDelivery, tsMaxDelivery, tsFirst, tsLast))
					colDeliveryDateList.add(oPromiseLineAssignment);
			}
			// After the loop only the last key is still untested, so it is checked on its own
			// here, with no later key to pair it with.
			tsFirst = tsLast;
			tsLast = null;
			List colDeliveryDateList = (List)deliveryDateMap.get(tsFirst);
			if (colDeliveryDateList == null)
			{
				colDeliveryDateList = new ArrayList();
				deliveryDateMap.put(tsLast,colDeliveryDateList);
			}
			if (doesChoiceMatchDeliveryDateRange(oPromiseLineAssignment, colDeliveryDateList, tsMinDelivery, tsMaxDelivery, tsFirst, tsLast))
				colDeliveryDateList.add(oPromiseLineAssignment);
		}
	}
	/**
	 * Matches when the choice is not already in the bucket and the bucket's key date lies between
	 * the choice's earliest and latest delivery dates, both ends included. The boolean passed to
	 * the date comparisons differs by whether the key is a full timestamp or a plain date; tsLast
	 * is not consulted.
	 */
	private static boolean doesChoiceMatchDeliveryDateRange(YFSPromiseProdLineChoice oPromiseLineAssignment, List colDeliveryDateList, YTimestamp tsChoiceMinDelivery, YTimestamp tsChoiceMaxDelivery, YFCDate tsFirst, YFCDate tsLast)
	{
		boolean match = false;
		if (!colDeliveryDateList.contains(oPromiseLineAssignment))
			if (tsFirst instanceof YTimestamp)
				match = YFCDateUtils.GTE(tsFirst,tsChoiceMinDelivery,true) && YFCDateUtils.LTE(tsFirst,tsChoiceMaxDelivery,true);
			else{
				match = YFCDateUtils.GTE(tsFirst,tsChoiceMinDelivery,false) && YFCDateUtils.LTE(tsFirst,tsChoiceMaxDelivery,false);
			}
		return match;
	}
	/**
	 * Same key grouping as getProdNodeDateSummary, but only for lines that are not merchandise
	 * lines.
	 */
	public static void getServiceSummary(Collection colPromiseLines, Map requiredMap, Map remainingPossibleMap)
	{
		for (Iterator i = colPromiseLines.iterator(); i.hasNext();)
		{
			YFSPromiseLine promiseLine = (YFSPromiseLine)i.next();
			if (promiseLine.isMerchandiseLine())
				continue;
			if(promiseLine.countOfRequired()>0)
				makeChoiceKeyMap(requiredMap, promiseLine.requiredIterator());
			if (promiseLine.countOfRemainingPossible() > 0)
				makeChoiceKeyMap(remainingPossibleMap, promiseLine.remainingPossibleIterator());			
		}
	}
	
	/**
	 * Appends each choice to the list stored under its getKey value, creating the list the first
	 * time a key appears; choices from several lines sharing a key end up in one list.
	 */
	private static void makeChoiceKeyMap(Map nodeDateMap, Iterator i){
		for(;i.hasNext();)
		{
			YFSPromiseLineChoice oPromiseLineAssignment = (YFSPromiseLineChoice)i.next();
			List colNodeDateList = (List)nodeDateMap.get(oPromiseLineAssignment.getKey());
			if (colNodeDateList == null)
			{
				colNodeDateList = new ArrayList();
				nodeDateMap.put(oPromiseLineAssignment.getKey(), colNodeDateList);
			}
			colNodeDateList.add(oPromiseLineAssignment);
		}
	}
	
	/**
	 * Reads the quantity a saved solution gives a line; a null line or solution, or a line with no
	 * saved choices, yields 0. For merchandise lines it sums the assigned quantity of saved
	 * choices that carry a node key. Example: saved choices of 4 at one node, 3 at another and 2
	 * with no node give 7.
	 */
	public static double getAssignedQty(YFSPromiseSolution solution, YFSPromiseLine oPromiseLine)
	{
		if (oPromiseLine == null || solution==null)
		{
			return 0;
		}
		Collection savedChoices = solution.getSavedChoicesForLine(oPromiseLine);
		if (savedChoices == null || savedChoices.size()==0)
			return 0;
		double dAssignedQty = 0;
		if (oPromiseLine.isMerchandiseLine())
		{
			if (savedChoices != null && savedChoices.size() > 0)
			{
				for(Iterator j = savedChoices.iterator();j.hasNext();)
				{
					YFSPromiseSavedProdChoice choice = (YFSPromiseSavedProdChoice)j.next();
					if (!YFCCommon.isVoid(choice.getNodeKey()))
					{
						dAssignedQty+=choice.getQtyAssigned();
					}
				}
			}
		} 
		else {
			// We will only take the first selected choice as every non merchandise
			// is an exclusive or anyway
			YFSPromiseSavedSrvcChoice choice = null;
			if (savedChoices.size()>0)
				choice = (YFSPromiseSavedSrvcChoice)savedChoices.iterator().next();
			// A non-merchandise line counts as fully assigned, at its total required quantity,
			// when its first saved choice has an assignment key; otherwise its assigned quantity
			// is 0.
			if (choice != null && !YFCUtils.isVoid(choice.getAssignmentKey())){
				dAssignedQty = oPromiseLine.getTotalRequiredQty();
			}
			else
				dAssignedQty=0;
			
		}	
		
		return dAssignedQty;
	}
	
	
	/**
	 * Sums the lower bound of the quantity variable over the line's required choices; a line with
	 * no required choice gives 0. Example: required choices with minimums 2 and 5 give 7.
	 */
	public static double getAssignedQty(YFSPromiseProdLine oPromiseLine)
	{
		double iQty = 0;
		if (oPromiseLine.countOfRequired()==0)
			return 0;
		
		for(Iterator i = oPromiseLine.requiredIterator();i.hasNext();)
		{
			YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice)i.next();
			iQty += oAssignment.getQuantityVar().getMinValue();
		}
		return iQty;
		
	}
	
	/**
	 * Same lower-bound sum as the YFSPromiseProdLine overload but typed on YFSPromiseLine; every
	 * required choice must be a YFSPromiseProdLineChoice or the cast fails.
	 */
	public static double getMinAssignedQty(YFSPromiseLine oPromiseLine)
	{
		double iQty = 0;
		if (oPromiseLine.countOfRequired() == 0)
			return 0;
		for (Iterator i = oPromiseLine.requiredIterator();i.hasNext();)
		{
			YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice)i.next();
			iQty += oAssignment.getQuantityVar().getMinValue();
		}
		return iQty;
	}
	/**
	 * Upper-bound counterpart of getMinAssignedQty: sums the maximum of each required choice's
	 * quantity variable, so maxima 4 and 6 give 10; together the two bound what the required
	 * choices can carry.
	 */
	public static double getMaxAssignedQty(YFSPromiseLine oPromiseLine)
	{
		double iQty=0;
		if (oPromiseLine.countOfRequired()==0)
			return 0;
		for (Iterator i = oPromiseLine.requiredIterator();i.hasNext();)
		{
			YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice)i.next();
			iQty += oAssignment.getQuantityVar().getMaxValue();
		}
		return iQty;
	}
	/**
	 * Asks each line to select the choice with the given key; how a line without that key reacts
	 * is decided inside selectKey.
	 */
	public static void selectChoiceForAllLines(String sKey, Collection col)
	{
		for (Iterator i = col.iterator();i.hasNext();)
		{
			YFSPromiseLine oPromiseLine = (YFSPromiseLine)i.next();
			oPromiseLine.selectKey(sKey);						
		}
	}
	
	
	/**
	 * Builds the inventory query for one reservation element. Item, UOM, product class and ship
	 * node come from the element, the date from RequestedReservationDate or else the header's
	 * current date, and enterprise and organization from the header. The requested quantity is the
	 * element's Quantity and the demand type is always RESERVED.
	 */
	public static YFS_INVENTORY_MAIN_STRUCT getInventoryStructForReservation(YFCElement reservation, YFSPromiseHeader promiseHeader)
	{
		YFS_INVENTORY_MAIN_STRUCT oInv = null;
		YFSContext oEnv = promiseHeader.getContext();
		YDate oResDate = promiseHeader.getNow().getYDate();
		if (!YFCCommon.isVoid(reservation.getAttribute("RequestedReservationDate")))
		{
			oResDate = reservation.getYDateAttribute("RequestedReservationDate");
		}
		oInv = INVFactory.getInstance().getAvailabilityManager().getInvMainStruct(oEnv, 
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
		// A promising rule that does not assume infinite inventory after lead time makes the
		// lookup ignore demand end dates.
		if ("N".equals(promiseHeader.getPromisingRule().getAssume_Inf_Inv_After_Lead_Time()))
		{
			oInv.bIgnoreDemandEndDate = true;
		}
		// Unpromised demand is ignored and inventory node control is always considered for
		// reservation lookups.
		oInv.bIgnoreUnpromised = true;
		oInv.sReservationId = reservation.getAttribute("ReservationID");
		oInv.dRequiredQty = reservation.getDoubleAttribute("Quantity");
		oInv.bConsiderInventoryNodeControl = true;
		// Both safety factors start on and are switched off below only by an explicit "N" on the
		// promising rule, so a blank rule value keeps them applied.
		oInv.bApplyOnhandSafetyFactor = true;
		oInv.bApplyFutureSafetyFactor = true;
		oInv.sUOM = reservation.getAttribute("UOM");
		oInv.sProductClass = reservation.getAttribute("ProductClass");
		if (YFCCommon.equals("N",promiseHeader.getPromisingRule().getApply_Onhand_Safety_Factor()))
		{
			oInv.bApplyOnhandSafetyFactor = false;
		}
		if (YFCCommon.equals("N",promiseHeader.getPromisingRule().getApply_Future_Safety_Factor()))
		{
			oInv.bApplyFutureSafetyFactor = false;
		}
		// The installation-level USE_IBA system rule is read for the struct's organization code as
		// enterprise, and only the exact value "Y" turns the IBA rule on.
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode",oInv.sOrganizationCode);
		String sUseIBA = YFSRuleManager.getSystemRules(oEnv,oDataBuf,"INSTALLATION","USE_IBA");
		if (YFCCommon.equals(sUseIBA,"Y"))
		{
			oInv.bUseIBARule = true;
		}		
		oInv.sDemandType = "RESERVED";		
		return oInv;
			
	}
	
	
	/**
	 * For every line, eliminates each possible choice whose key differs from sKey, recording the
	 * given reason. With leaveEmptyNodes set, choices with a void key survive, so a line can keep
	 * its option without a node.
	 */
	public static void removeAllNodeDatesExceptPassed(String sKey, Collection col,String reason,boolean leaveEmptyNodes)
	{
		for (Iterator i =col.iterator();i.hasNext();)
		{
			YFSPromiseLine oPromiseLine = (YFSPromiseLine)i.next();
			// A line whose only required choice is the passed key is complete unless empty nodes are kept
			if ((!oPromiseLine.isKeyRequired(sKey)) || leaveEmptyNodes || oPromiseLine.countOfRequired()!=1){
				for(Iterator itr = oPromiseLine.possibleIterator();itr.hasNext();)
				{
					YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice)itr.next();
					// Void-key choices are passed over only when empty nodes are kept; otherwise
					// they are compared with sKey like any other choice.
					if (leaveEmptyNodes && YFCUtils.isVoid(oPromiseLineChoice.getKey()))
						continue;					
					if (!oPromiseLineChoice.getKey().equals(sKey))
					{
						oPromiseLine.eliminateKey(oPromiseLineChoice.getObjectKey(),reason);
					}
				}
			} 
			else{
				oPromiseLine.markSetSelectionComplete();
			}
		}
	}
	
	/**
	 * Eliminates, on each line that offers it, the single choice whose key equals sKey; lines
	 * without that key are left alone.
	 */
	public static void removeNodeDate(String sKey, Collection col,String reason)
	{
		for (Iterator i =col.iterator();i.hasNext();)
		{
			YFSPromiseLine oPromiseLine = (YFSPromiseLine)i.next();
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice)oPromiseLine.getChoiceForKey(sKey);
			if (oPromiseLineChoice != null)
				oPromiseLine.eliminateKey(oPromiseLineChoice.getObjectKey(),reason);
		}
		
	}
	
	/**
	 * Builds the item identity as item, UOM and product class joined by ":", for example "A:EA:X";
	 * setQtyVariable stores it to record which substitute item a primary line has taken.
	 */
	private static String getPromiseLineUniqueKeyForItem(YFSPromiseLine oPromiseLine)
	{
		return oPromiseLine.getItem_Id() + ":" + oPromiseLine.getUom() + ":" +oPromiseLine.getProduct_Class();
	}
	
	
	
	
	/**
	 * Sets the current quantity and inventory quantity of one choice, covering what its own
	 * inventory cannot from its supporting choices in the order getSortedListForSupportingChoice
	 * gives. The target is the smaller of dMaxQty and the choice's quantity maximum; inventory
	 * takes up to its own maximum first and supports take the rest. Example: target 10, inventory
	 * maximum 6 and one support with maximum 3 leave 4 open after inventory and 1 after the
	 * support, so the assigned quantity is 9 with inventory 6.
	 */
	public static void setQtyVariable(YFSPromiseLine promiseLine, YFSPromiseProdLineChoice oCurrentAssignment, double dMaxQty)
	{
		
		double dInitialQtyToAssign = (oCurrentAssignment.getQuantityVar().getMaxValue() > dMaxQty) ? dMaxQty : oCurrentAssignment.getQuantityVar().getMaxValue(); 
		double dQtyToAssign = dInitialQtyToAssign;		
		
		double invQty = (oCurrentAssignment.getInvQtyVar().getMaxValue() > dQtyToAssign) ? dQtyToAssign : oCurrentAssignment.getInvQtyVar().getMaxValue();
			
		// A node choice on a line whose primary line already uses a substitute, and which is not
		// itself on a substitute line, takes no inventory, so the whole target must come from
		// supporting choices.
		if (!YFCCommon.isVoid(oCurrentAssignment.getNodeKey()) && isPartialSubAlreadyUsedOnPrimaryLine(oCurrentAssignment.getPromiseLine()) && !isSubstituteAssignment(oCurrentAssignment)){
			invQty = 0;
		}
		
		dQtyToAssign = dQtyToAssign - invQty;
		
		
		// Supporting choices are consulted only while some quantity is still open, and each is
		// skipped unless its own line still counts it as remaining possible.
		if ((oCurrentAssignment.getSupportingChoices() != null ) && (dQtyToAssign > 0.0))
		{
			List sortedList =  getSortedListForSupportingChoice(oCurrentAssignment);
			
			for (Iterator i = sortedList.iterator();i.hasNext() && (dQtyToAssign > 0.0) ;)
			{
				
				YFSPromiseProdLineChoice supportingChoice = (YFSPromiseProdLineChoice)i.next();
				if (supportingChoice.getPromiseLine().isKeyRemainingPossible(supportingChoice.getObjectKey()))
				{
					// Partial Substitution Start
					if (!promiseLine.getPromiseHeader().isPartialSubstitutionAllowed() && YFCCommon.equals(supportingChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
					{
						// Without partial substitution a primary line may use one substitute item,
						// recorded in its line extension as an item key. A support for the
						// recorded item is asked for the open quantity plus the inventory share,
						// and inventory then drops to 0, so the substitute covers the whole
						// target.
						String sItemSubKey = getPromiseLineUniqueKeyForItem(supportingChoice.getPromiseLine());
						if (YFCCommon.equals(sItemSubKey,oCurrentAssignment.getPromiseLine().getPromiseLineExtension().getSubItemUsed()))
						{
							
							supportingChoice.getPromiseLine().selectKeyWithSpecifiedQty(supportingChoice.getObjectKey(), dQtyToAssign + invQty);
							dQtyToAssign += invQty;
							dQtyToAssign -= supportingChoice.getQuantityVar().getMaxValue();
							// The substitute also covers the inventory quantity
							invQty = 0;
						}
						else if (invQty < supportingChoice.getQuantityVar().getMaxValue() && YFCCommon.isVoid(oCurrentAssignment.getPromiseLine().getPromiseLineExtension().getSubItemUsed()))
						{
							
							oCurrentAssignment.getPromiseLine().getPromiseLineExtension().setSubItemUsed(sItemSubKey);
							supportingChoice.getPromiseLine().selectKeyWithSpecifiedQty(supportingChoice.getObjectKey(), dQtyToAssign + invQty);
							dQtyToAssign += invQty;
							dQtyToAssign -= supportingChoice.getQuantityVar().getMaxValue();
							// The substitute also covers the inventory quantity
							invQty = 0;
						}

					}
					else 
					{
						// With partial substitution allowed, or for supports that are not
						// substitutes, the support is asked for the open quantity alone and its
						// maximum is then subtracted; a substitute already recorded on the
						// support's line is copied up to the current line.
						supportingChoice.getPromiseLine().selectKeyWithSpecifiedQty(supportingChoice.getObjectKey(),dQtyToAssign);
						dQtyToAssign -= supportingChoice.getQuantityVar().getMaxValue();
						if (!YFCCommon.isVoid(supportingChoice.getPromiseLine().getPromiseLineExtension().getSubItemUsed()))
						{
							oCurrentAssignment.getPromiseLine().getPromiseLineExtension().setSubItemUsed(supportingChoice.getPromiseLine().getPromiseLineExtension().getSubItemUsed());
						}
					}
					// Partial Substitution Change End
					
					if (supportingChoice.getQuantityVar().getMaxValue() >0){
						if (YFCUtils.equals(supportingChoice.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
						{
							
							// The earliest ship date takes the support's final ship date when none
							// is set yet or the support finishes later; the debug lines only
							// report when that date passes the latest ship date, and the change is
							// applied either way.
							if (oCurrentAssignment.getMinShipTS() == null || supportingChoice.getMinFinalShipTS().after(oCurrentAssignment.getMinShipTS()))
							{
								cat.debug("CurrentAssignment in PromiseUtils:");
								cat.debug(oCurrentAssignment);
								if (supportingChoice.getMinFinalShipTS() != null && supportingChoice.getMinFinalShipTS().after(oCurrentAssignment.getMaxShipTS()))
								{
									cat.debug("SupportFinalShipTS: "+supportingChoice.getMinFinalShipTS());
									cat.debug("CurrentMaxShipTS: "+oCurrentAssignment.getMaxShipTS());
									
									cat.debug("Min is after Max - it may be a potential point of some problem...");								
								}
								oCurrentAssignment.setMinShipTS(supportingChoice.getMinFinalShipTS());
								// The choice on the supported parent line needs the same update
								YFSPromiseProdLineChoice parentchoice = null;
								// When the current choice sits on a substitute line with a
								// supported line, the matching choice on that supported line
								// receives the same earliest ship and delivery dates.
								if (YFCCommon.equals(oCurrentAssignment.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) && oCurrentAssignment.getPromiseLine().getPromiseLineExtension().getSupportedLine() != null){
									cat.debug("Get parent choice to set correct ship date/delivery date.");
									parentchoice = YFSPromiseAssignmentGeneratorStd.getParentChoiceFromSupportingChoice(oCurrentAssignment.getPromiseLine().getPromiseLineExtension().getSupportedLine(),oCurrentAssignment);									
								}
								if (parentchoice != null)
									parentchoice.setMinShipTS(supportingChoice.getMinFinalShipTS());
								
								// Lines that require delivery take the support's final ship date
								// directly as the earliest delivery date, and only a later date
								// replaces the current one.
								if (((YFSPromiseProdLine)oCurrentAssignment.getPromiseLine()).requiresDelivery())
								{
									// When delivery is required, the final ship date of the supporting
									// choice is used as the earliest delivery date
									if (supportingChoice.getMinFinalShipTS().after(oCurrentAssignment.getMinDeliveryTS()))
									{
										oCurrentAssignment.setMinDeliveryTS(supportingChoice.getMinFinalShipTS());
										if (parentchoice != null)
											parentchoice.setMinDeliveryTS(supportingChoice.getMinFinalShipTS());
									}									
								}
								else{
									// Recompute the earliest delivery date from the new ship date using the node calendar
									YFS_Calendar calendar = ((YFSPromiseHeader)oCurrentAssignment.getProblem()).getPromiseNode(oCurrentAssignment.getNodeKey()).getNodeObject().getShippingCalendar();
									YFSContext oEnv = ((YFSPromiseHeader)oCurrentAssignment.getProblem()).getContext();
									YTimestamp minDeliveryTS = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oCurrentAssignment.getAddressData(), calendar, null, oCurrentAssignment.getMinShipTS());
									if (minDeliveryTS != null && minDeliveryTS.after(oCurrentAssignment.getMaxShipTS()))
									{
										cat.debug("minDeliveryTS: "+minDeliveryTS);
										cat.debug("CurrentMaxDelTS: "+oCurrentAssignment.getMaxDeliveryTS());
										
										cat.debug("Min is after Max - it may be a potential point of some problem...");
									}
									if (minDeliveryTS.after(oCurrentAssignment.getMinDeliveryTS()))
									{
										oCurrentAssignment.setMinDeliveryTS(minDeliveryTS);
										if (parentchoice != null)
											parentchoice.setMinDeliveryTS(minDeliveryTS);
									}
								}								
							}
						}
						else if (YFCCommon.equals(supportingChoice.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)){
							// We should update the current shipTS to min of the supporting Choice
							
							if (YFCDateUtils.GT(supportingChoice.getMinShipTS(),oCurrentAssignment.getMinShipTS(),true) && YFCDateUtils.LT(supportingChoice.getMinShipTS(),oCurrentAssignment.getMaxShipTS(),true))
								oCurrentAssignment.setMinShipTS(supportingChoice.getMinShipTS());
							if (YFCDateUtils.GT(supportingChoice.getMinDeliveryTS(),oCurrentAssignment.getMinDeliveryTS(),true) && YFCDateUtils.LT(supportingChoice.getMinDeliveryTS(),oCurrentAssignment.getMaxDeliveryTS(),true))
								oCurrentAssignment.setMinDeliveryTS(supportingChoice.getMinDeliveryTS());							
						}
					}	
				}
				
			}
		}
		// Without partial substitution, a choice that keeps some inventory while no substitute is
		// recorded marks its line "NonUsed", which isPartialSubAlreadyUsedOnPrimaryLine treats as
		// no substitute taken.
		if (!promiseLine.getPromiseHeader().isPartialSubstitutionAllowed() && YFCDoubleUtils.greaterThan(invQty,0) && YFCCommon.isVoid(oCurrentAssignment.getPromiseLine().getPromiseLineExtension().getSubItemUsed()))
			oCurrentAssignment.getPromiseLine().getPromiseLineExtension().setSubItemUsed("NonUsed");
		// The assigned quantity is the starting target minus what stayed open, so it includes the
		// inventory share, which is also stored separately as the inventory quantity.
		double dAssignedQty = dInitialQtyToAssign - dQtyToAssign;
		
		
		oCurrentAssignment.getInvQtyVar().setCurrentValue(invQty);
		
		oCurrentAssignment.getQuantityVar().setCurrentValue(dAssignedQty);
		
	}
	
	
	/**
	 * True for a choice on a substitute line, or on a supporting line whose supported line is a
	 * substitute line; a line with no support type is not a substitute. Only one level up is
	 * checked, unlike isPartialSubAlreadyUsedOnPrimaryLine.
	 */
	private static boolean isSubstituteAssignment(YFSPromiseProdLineChoice currentAssignment) {
		if (YFCCommon.equals(currentAssignment.getPromiseLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)){
			return true;
		}else if (!YFCCommon.isVoid(currentAssignment.getPromiseLine().getSupportType())){
			return YFCCommon.equals(currentAssignment.getPromiseLine().getPromiseLineExtension().getSupportedLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS);
		}else{
			return false;
		}
	}

	/**
	 * Climbs through supported lines to the first one with no support type, the primary line, and
	 * reports whether its recorded substitute is a real item key rather than empty or "NonUsed".
	 * Example: a replenishment line supporting a substitute line that supports the primary climbs
	 * two levels.
	 */
	private static boolean isPartialSubAlreadyUsedOnPrimaryLine( YFSPromiseLine oPromiseLine)
	{
		// Until we reach the original supported line, we
		// cannot determine if a substitute is already used
		// Suppose we have a replenishment lines, then we need to travel
		// higher till you reach the original supporting line
		if (YFCCommon.isVoid(oPromiseLine.getSupportType()))
		{
			return (!YFCCommon.isVoid(oPromiseLine.getPromiseLineExtension().getSubItemUsed()) && !YFCCommon.equals(oPromiseLine.getPromiseLineExtension().getSubItemUsed(),"NonUsed"));
		}
		else
		{
			return isPartialSubAlreadyUsedOnPrimaryLine(oPromiseLine.getPromiseLineExtension().getSupportedLine());
		}		
	}
	
	/**
	 * Returns a sorted copy of the choice's supporting choices, leaving the stored collection in
	 * its order, so setQtyVariable fills from the first-ranked support onward.
	 */
	public static List getSortedListForSupportingChoice(YFSPromiseProdLineChoice oCurrentAssignment)
	{
		List sortedList = new ArrayList(oCurrentAssignment.getSupportingChoices());
		Collections.sort(sortedList,new SupportingChoiceComparator());
		return sortedList;
	}
	
	
	/**
	 * Ranks supporting choices so that the one sorted first is used first by setQtyVariable.
	 */
	static class SupportingChoiceComparator implements Comparator
	{

		/**
		 * Ranking, first difference wins: segment-change supports, then replenishment supports,
		 * then a node equal to the header's organization code. Without landed cost, when either
		 * node holds under 5 units or under twice its choice's maximum, more node quantity comes
		 * first; nodes with 4 and 20 units put the 20-unit choice first. Next comes lower
		 * approximate landed cost per unit, then two substitute supports by ascending line id,
		 * then larger maximum quantity; choices equal on all of these report -1.
		 */
		public int compare(Object arg0, Object arg1) {
			YFSPromiseProdLineChoice oChoice1 = (YFSPromiseProdLineChoice)(YFSPromiseProdLineChoice)arg0;
			YFSPromiseProdLineChoice oChoice2 = (YFSPromiseProdLineChoice)(YFSPromiseProdLineChoice)arg1;
			
			YFSPromiseLine supportLine1 = oChoice1.getPromiseLine();
			YFSPromiseLine supportLine2 = oChoice2.getPromiseLine();
			YFSPromiseHeader promiseHeader = supportLine1.getPromiseHeader();
			
			if (YFCUtils.equals(supportLine1.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE) && !YFCUtils.equals(supportLine2.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE))
				return -1;
			else if (YFCUtils.equals(supportLine2.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE) && !YFCUtils.equals(supportLine1.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE))
				return 1;		
			
			if (YFCUtils.equals(supportLine1.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) && !YFCUtils.equals(supportLine2.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
				return -1;
			else if (YFCUtils.equals(supportLine2.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) && !YFCUtils.equals(supportLine1.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
				return 1;
			
			if (YFCUtils.equals(oChoice1.getNodeKey(),promiseHeader.getOrganizationCode()) && !YFCUtils.equals(oChoice2.getNodeKey(), promiseHeader.getOrganizationCode()))
			{
				return -1;
			}
			else if (YFCUtils.equals(oChoice2.getNodeKey(), promiseHeader.getOrganizationCode()) && !YFCUtils.equals(oChoice1.getNodeKey(), promiseHeader.getOrganizationCode()))
			{
				return 1;
			}			
			
			// Without landed cost, prefer the node with more quantity when node quantities are low
			if (!promiseHeader.isLandedCostUsed() && (oChoice1.getMaxNodeQty() < 5.0 || oChoice2.getMaxNodeQty() < 5.0 || YFCDoubleUtils.lessThan(oChoice1.getMaxNodeQty(),2.0 *  oChoice1.getQuantityVar().getMaxValue()) || YFCDoubleUtils.lessThan(oChoice2.getMaxNodeQty(), 2.0 * oChoice2.getQuantityVar().getMaxValue() )))
			{
				if (oChoice1.getMaxNodeQty() > oChoice2.getMaxNodeQty())
					return -1;
				if (oChoice2.getMaxNodeQty() > oChoice1.getMaxNodeQty())
					return 1;
			}
			if (YFCDoubleUtils.lessThan(oChoice1.getApproxLandedCostPerUnit(),oChoice2.getApproxLandedCostPerUnit()))
				return -1;
			if (YFCDoubleUtils.lessThan(oChoice2.getApproxLandedCostPerUnit(),oChoice1.getApproxLandedCostPerUnit()))
				return 1;
			// Two substitution choices are ordered by their line id
			
			if (YFCCommon.equals(oChoice1.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) && YFCCommon.equals(oChoice2.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
			{
				if (oChoice1.getPromiseLine().getLineId().compareTo(oChoice2.getPromiseLine().getLineId()) > 0)
					return 1;
				return -1;
			}
			if (YFCDoubleUtils.greaterThan(oChoice1.getQuantityVar().getMaxValue(),oChoice2.getQuantityVar().getMaxValue()))
				return -1;
			if (YFCDoubleUtils.greaterThan(oChoice2.getQuantityVar().getMaxValue(),oChoice1.getQuantityVar().getMaxValue()))
				return 1;
			
			return -1;
		}
		
	}
	
	

	
	/**
	 * Calls the availability corrections user exit when one is configured: the promise items and
	 * their supplies go out as XML, and the returned supplies replace each item's non-reservation
	 * supplies. The enterprise code is set as a user exit parameter first. A user exit failure is
	 * rethrown as a YFCException tagged with the exit name.
	 */
	public static void callGetAvailabilityCorrections2UE(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, List colPromiseItems) {

		oEnv.setUEParam("EnterpriseCode", oPromiseHeader .getEnterpriseCode());
		
		YFSGetAvailabilityCorrectionsForItemListUE ue = (YFSGetAvailabilityCorrectionsForItemListUE)oEnv.getUserExit("yfs.ue.getAvailabilityCorrectionsForItemList.class");

		if ( ue != null)
		{
			YFCDocument inDoc = getAvailabilityCorrections2XML(oEnv, oPromiseHeader, colPromiseItems);
			YFCDocument outDoc = null;
			try {
				((OMPUserExitProxy)ue).setDefaultErrorCode("yfs.ue.getAvailabilityCorrectionsForItemList.class");
				outDoc = YFCDocument.getDocumentFor(ue.getAvailabilityCorrectionsForItemList(oEnv.getEnvironment(), inDoc.getDocument()));
			} catch (YFSUserExitException e) {
				YFCException ex = new YFCException(e,e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.getAvailabilityCorrectionsForItemList.class");
				throw ex;
			}

			applySupplyCorrectionsToPromisItem(oEnv, outDoc, colPromiseItems);
		}
	}
	
	/**
	 * Builds an Items document carrying the order reference and transaction id, with one Item per
	 * promise item giving its identity, required quantity, ship window and the header's demand
	 * flags, and a Supplies child listing each non-reservation supply as rendered by getSupplyXML.
	 */
	private static YFCDocument getAvailabilityCorrections2XML(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, List colPromiseItems) {

		YFCDocument outXMLDoc = YFCDocument.createDocument("Items");
		YFCElement outElement = outXMLDoc.getDocumentElement();

		outElement.setAttribute("OrderReference",oPromiseHeader.getOrderReference());
		outElement.setAttribute("TransactionId",oPromiseHeader.getBaseTransactionId());
		
		YFCElement supplyElement = null;
		
		YFSPromiseProdItem oPromiseItem = null;
		YFSPromiseSupply oSupply = null;

		for (int j = 0; j < colPromiseItems.size(); j++) {
			oPromiseItem = (YFSPromiseProdItem)colPromiseItems.get(j);
			
			YFCElement itemElement = outElement.createChild("Item");
			outElement.appendChild(itemElement);

			itemElement.setAttribute("OrganizationCode", oPromiseHeader.getOrganizationCode());
			//if itemOrgCode is not empty pass that to API, else put Catalog org code of enterprise.
			itemElement.setAttribute("EnterpriseCode", oPromiseHeader.getItemOrganizationCode());
			if (!YFCCommon.isVoid(oPromiseHeader.getItemOrganizationCode()))
			{
				itemElement.setAttribute("EnterpriseCode", oPromiseHeader.getItemOrganizationCode());
			}
			else if (!YFCCommon.isVoid(oPromiseHeader.getEnterpriseCode()))
			{
				YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, oPromiseHeader.getEnterpriseCode());
				if (oOrganization != null)
				{
					itemElement.setAttribute("EnterpriseCode", oOrganization.getCatalog_Organization_Code());
				}				
			}
			itemElement.setAttribute("IgnoreUnpromised", oPromiseHeader.isIgnoreUnpromised());
			itemElement.setAttribute("IgnorePromised", oPromiseHeader.isIgnorePromised());
			itemElement.setAttribute("DemandType", oPromiseHeader.getDemandType());
			itemElement.setAttribute("ItemID", oPromiseItem.getItem_Id());
			itemElement.setAttribute("ProductClass", oPromiseItem.getProduct_Class());
			itemElement.setAttribute("UnitOfMeasure", oPromiseItem.getUom());
			itemElement.setAttribute("TotalRequiredQty", oPromiseItem.getTotalRequiredQty());
			itemElement.setAttribute("FirstShipDate", oPromiseItem.getWorkingStartDate());
			itemElement.setAttribute("LastShipDate", oPromiseItem.getWorkingEndDate());

			// Schedule headers also stamp their base transaction id on every Item element.
			if (oPromiseHeader instanceof YFSSchHeader) {
				String sTransactionId = ((YFSSchHeader)oPromiseHeader).getBaseTransactionId();
				itemElement.setAttribute("TransactionId", sTransactionId);
			}

			YFCElement suppliesElement = itemElement.createChild("Supplies");
			itemElement.appendChild(suppliesElement);

			List col = oPromiseItem.getColPromiseSupply();

			for (int i = 0; i < col.size(); i++) {
				oSupply = (YFSPromiseSupply)col.get(i);
//				If the supply is a reservation don't do anything. 
				if(oSupply.isReservation()) {
					continue;
				}
				supplyElement = getSupplyXML(oEnv,outXMLDoc, oSupply);
				suppliesElement.appendChild(supplyElement);
			}
		}

		return outXMLDoc;
	}
	
	/**
	 * Drops every non-reservation supply from each promise item, then rebuilds them from the user
	 * exit output: an Item element matches when ItemID, UnitOfMeasure and ProductClass joined by
	 * "::" equal the item's key, for example "A::EA::X", and each of its Supply children becomes a
	 * new supply. An item with no matching element keeps only its reservations.
	 */
	private static void applySupplyCorrectionsToPromisItem(YFSContext oEnv, YFCDocument outDoc, List colPromiseItems) {
	    
		YFCElement rootNode = outDoc.getDocumentElement();
		YFCElement supplyElement = null;
		String elementComparator = "";
		String itemComparator = "";
    
		for (int j = 0; j < colPromiseItems.size(); j++) {
			YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) colPromiseItems
			.get(j);

	     for (Iterator itr = oPromiseItem.getColPromiseSupply().iterator(); itr.hasNext();){
	      
	      YFSPromiseSupply oSupply = (YFSPromiseSupply) itr.next();
	      if(oSupply.isReservation()){
	    	  continue;
	      }
	     
	      itr.remove();
	     }

	     itemComparator = oPromiseItem.getItem_Id() + "::" + oPromiseItem
	        .getUom() + "::" + oPromiseItem.getProduct_Class();
	     
	     YFCNodeList itemList = rootNode.getElementsByTagName("Item");
	     for (int i=0; i<itemList.getLength(); i++)
	     {
	    	YFCElement itemElement = (YFCElement)itemList.item(i);
	      
	        elementComparator = itemElement.getAttribute("ItemID") + "::"
	          + itemElement.getAttribute("UnitOfMeasure", "") + "::"
	          + itemElement.getAttribute("ProductClass", "");

	        if (YFCCommon.equals(elementComparator, itemComparator)) {
	          YFCElement supplies = itemElement.getChildElement("Supplies");
	          YFCNodeList supplyList = supplies.getElementsByTagName("Supply");
	          for(int k = 0; k < supplyList.getLength(); k++) {
	           supplyElement = (YFCElement)supplyList.item(k);
	           
	           // Each returned supply must carry both ship dates and a first date not after the
	           // last; otherwise an error carrying both dates is thrown and no further supplies
	           // are read.
	           YDate oFirstDate = supplyElement.getYDateAttribute("FirstShipDate");
	           YDate oLastDate = supplyElement.getYDateAttribute("LastShipDate");
	           String sFirstDate = YFCObject.isNull(oFirstDate) ? null : oFirstDate.toString();
	           String sLastDate = YFCObject.isNull(oLastDate) ? null : oLastDate.toString();
	           if (YFCObject.isNull(oFirstDate) || YFCObject.isNull(oLastDate)){
	            YFCException ex = new YFCException("YFS80_10542");            
	            ex.setAttribute("FirstShipDate",sFirstDate);
	            ex.setAttribute("LastShipDate",sLastDate);
	            throw ex;
	           }
	           if (oFirstDate.after(oLastDate)){
	            YFCException ex = new YFCException("YFS10338");            
	            ex.setAttribute("FirstShipDate",sFirstDate);
	            ex.setAttribute("LastShipDate",sLastDate);
	            throw ex;
	           }
	           YFSPromiseSupplyImpl o = new YFSPromiseSupplyImpl();
	           // The returned organization code is kept as the saved code and blanked on the
	           // element before readXML, so the new supply holds it only as the saved value, which
	           // getSupplyXML sends first on a later call.
	           o.setSavedOrganizationCode(supplyElement.getAttribute("OrganizationCode"));
	           supplyElement.setAttribute("OrganizationCode","");
	           o.readXML(supplyElement);
	           oPromiseItem.addPromiseSupply(o);
	          }
	        }
	     }
		}

	}
	
	/**
	 * Renders one supply as a Supply element. OrganizationCode is the saved code, else the
	 * supply's own, else that of the owning inventory item for inventory supply rows, else blank.
	 * Quantity is the quantity available ignoring soft assignments and SoftAssignedQty the
	 * difference, so 10 available without soft demand and 7 with it give 3.
	 */
	private static YFCElement getSupplyXML(YFSContext oEnv, YFCDocument inDoc, YFSPromiseSupply oSupply) {

		List colJunk = new ArrayList();
		colJunk.add("Createprogid");
		colJunk.add("Createts");
		colJunk.add("Createuserid");
		colJunk.add("Lockid");
		colJunk.add("Modifyprogid");
		colJunk.add("Modifyts");
		colJunk.add("Modifyuserid");

		YFCElement element = inDoc.createElement("Supply");
		if (!YFCCommon.isVoid(oSupply.getSavedOrganizationCode()))
		{
			element.setAttribute("OrganizationCode", oSupply.getSavedOrganizationCode());
		}
		else if (!YFCCommon.isVoid((oSupply.getOrganization_Code()))){
			element.setAttribute("OrganizationCode", oSupply.getOrganization_Code());
		} else if ((oSupply instanceof YFS_Inventory_Supply) && !YFCCommon.isVoid(((YFS_Inventory_Supply)oSupply).getInvItem()))
		{
			element.setAttribute("OrganizationCode", ((YFS_Inventory_Supply)oSupply).getInvItem().getOrganization_Code());					
		}
		else
			element.setAttribute("OrganizationCode", "");
		
		element.setAttribute("ShipNode", oSupply.getShipnode_Key());
		element.setAttribute("FirstShipDate", oSupply.getFirstShipDate());
		element.setAttribute("LastShipDate", oSupply.getLastShipDate());
		element.setAttribute("SegmentType", oSupply.getSegment_Type());
		element.setAttribute("Segment", oSupply.getSegment());
		element.setAttribute("TagNumber", oSupply.getTag_Number());
		if (oSupply.isTrackedSupply()) {
			element.setAttribute("Track", "Y");
		} else {
			element.setAttribute("Track", "N");
		}
		if (oSupply.isUnplannedSupply()) {
			element.setAttribute("IsUnplannedSupply", "Y");
		} else {
			element.setAttribute("IsUnplannedSupply", "N");
		}
		element.setAttribute("Quantity", oSupply.getAvailableNoSoftQty());
		element.setAttribute("SoftAssignedQty", oSupply.getAvailableNoSoftQty() - oSupply.getAvailableQty());

		// The tag is copied without the listed audit attributes and without any child elements
		// before it is attached to the supply.
		if (oSupply.getTag() != null) {
			YFCElement elementTag = oSupply.getTag().getXML(inDoc,null);
			
			Iterator itr;	
			//This is to remove unnecessary elements
			if (elementTag != null){
	
				for (itr = colJunk.iterator(); itr.hasNext();) {
					
					String sElementName = (String) itr.next();
					elementTag.removeAttribute(sElementName);
				}
				
			}
			
			//This is to remove unnecessary child elements
			if (elementTag != null && elementTag.getChildren() != null)
			{	
				for (itr = elementTag.getChildren(); itr.hasNext();) {
					
					YFCNode oNode = (YFCNode) itr.next();
					elementTag.removeChild(oNode);
				}
			}
			element.appendChild(elementTag);
		}

		return element;
	}
		
	/**
	 * Expands bundle components without skipping service items.
	 */
	public static void addBundleComponentRecursively(YFSContext oEnv, YFSPromiseHeader header, YFSPromiseLineImpl parentLine, YFS_Item bundleItem, List newList){
		addBundleComponentRecursively(oEnv, header, parentLine, bundleItem, newList, false);
	}
	
	/**
	 * Turns each kit component of bundleItem into a new promise line under parentLine, appends it
	 * to newList and recurses into components that are bundles themselves, so a nested bundle's
	 * components follow its own line. Components whose item details are not found are skipped, as
	 * are items of group PS when ignoreServiceItem is set. A model item component stops the
	 * expansion with an error naming the line, bundle and component.
	 */
	public static void addBundleComponentRecursively(YFSContext oEnv, YFSPromiseHeader header, YFSPromiseLineImpl parentLine, YFS_Item bundleItem, List newList, boolean ignoreServiceItem){
		List colComponents = bundleItem.getKit_ItemList();
		
		// if bundle fulfillment mode is at bundle level, then the entire bundle should be fulfilled
		// from the same supply point, so do not bother adding any component line to selection stack
		if ( ( bundleItem != null ) && ( YFCCommon.equals( bundleItem.getBundle_Fulfillment_Mode(), "02" ) ) ) {			
			parentLine.setRequiresAdditionToSelectionStack(false);
		}
		
		if (colComponents != null && colComponents.size()>0)
		{
			Iterator itr = colComponents.iterator();
			
			while(itr.hasNext()){
				YFS_Kit_Item oKitItem = (YFS_Kit_Item)itr.next();
				YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, header.getEnterpriseCode() , oKitItem.getItemID() ,null, oKitItem.getUom());
				if (oComponentItem == null)
				{
					continue;
				}

				if (ignoreServiceItem && YFCCommon.equals(oComponentItem.getItem_Group_Code(), "PS")){
					continue;
				}
				
				if (YFCCommon.equals(oComponentItem.getIs_Model_Item(), "Y"))
				{
					YFCException e = new YFCException("OMP80_0040");
					e.setAttribute("LineId",String.valueOf(parentLine.getLineId()));
					e.setAttribute("ItemID", bundleItem.getItem_Id());
					e.setAttribute("OrganizationCode",bundleItem.getOrganization_Code());
					e.setAttribute("UnitOfMeasure", bundleItem.getUom());
					e.setAttribute("ComponentItemID",oComponentItem.getItem_Id());
					e.setAttribute("ComponentOrganizationCode",oComponentItem.getOrganization_Code());
					e.setAttribute("ComponentUnitOfMeasure",oComponentItem.getUom() );
					e.setAttribute("ComponentModel",oComponentItem.getModel());
					throw e;
				}
				YFSPromiseLineImpl oNewLine = createPromiseLineForComponent(header, parentLine, bundleItem, oComponentItem,oKitItem);
				if (parentLine.getSummaryLineChildren() == null){
					parentLine.setSummaryLineChildren(new ArrayList());
				}
				// Only components outside item groups DS and PS become summary children of the
				// parent, which setKitLineConstraints ties together in ratio; the others may take
				// at most one choice.
				if (!YFCCommon.equals(oNewLine.getItemGroupCode(), "DS") && ! YFCCommon.equals(oNewLine.getItemGroupCode(), "PS")){
					parentLine.getSummaryLineChildren().add(oNewLine);
				}else{
					oNewLine.setMaxCardinality(1);
				}
				newList.add(oNewLine);
				cat.debug("**********New Component Line Generated For Parent Line ID: " +parentLine.getLineId() + "\n" +oNewLine);
				// A nested bundle line becomes a bundle parent using the bundle parent generator,
				// after its own components have been added.
				if (YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE"))
				{
					addBundleComponentRecursively(oEnv, header, oNewLine, oComponentItem, newList, ignoreServiceItem);
					oNewLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
					oNewLine.setIsBundleParent(true);
				}
			}
		}
	}
	
	/**
	 * Creates a bundle line whose input element is a deep copy of the parent line's element, or a
	 * new empty PromiseLine element, carrying the component's item, UOM and kit quantity.
	 * RequiredQty is blanked and the line id becomes the parent id and kit item key joined by
	 * "::", so parent 5 and key K1 give "5::K1". A component that is itself a bundle becomes a
	 * summary line kept off the selection stack.
	 */
	private static YFSPromiseLineImpl createPromiseLineForComponent(YFSPromiseHeader header, YFSPromiseLineImpl parentLine, YFS_Item bundleItem, YFS_Item componentItem, YFS_Kit_Item oKitItem)
	{
		YFSPromiseLineImpl promiseLine = new YFSPromiseBundleLine(parentLine);
		if (YFCCommon.equals(componentItem.getKit_Code(), "BUNDLE"))
		{
			promiseLine.setSummaryLine(true);
			promiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
			promiseLine.setRequiresAdditionToSelectionStack(false);
		}
		promiseLine.setPromiseHeader(header);
		promiseLine.setItemGroupCode(componentItem.getItem_Group_Code());
		
		
		
		YFCElement eNewLine = null;
		
		if (parentLine.getElementLine() != null)
		{
			eNewLine = (YFCElement)parentLine.getElementLine().cloneNode(true);
		}
		else{
			eNewLine = YFCDocument.createDocument("PromiseLine").getDocumentElement();
		}
		eNewLine.setAttribute("ItemID", componentItem.getItem_Id());
		eNewLine.setAttribute("UnitOfMeasure", componentItem.getUom());
		eNewLine.setAttribute("KitQty", oKitItem.getKit_Quantity());
		eNewLine.setAttribute("RequiredQty", "");
		eNewLine.setAttribute("LineId", parentLine.getLineId() + "::"+ oKitItem.getKit_Item_Key());
		eNewLine.setAttribute("BundleParentLineId", parentLine.getLineId());
		// Records that the copied parent element already has a ship-to address.
		if (eNewLine.getChildElement("ShipToAddress") !=null) {
			eNewLine.setAttribute("BundleParentHasShipToAddress", "Y" );
		}
		
		promiseLine.readXML(eNewLine);
		return promiseLine;
	}
	

	
	/**
	 * For each edge of type 2 whose child node is generated, the child records the parent's
	 * service line as the one used for delivery and gets a proxy sourcing line. The proxy is the
	 * parent's line when the parent is generated and either the header uses installer nodes or the
	 * parent is a delivery service line; otherwise it is the parent's fake delivery service line,
	 * which the header also lists among lines used only for finding nodes.
	 */
	public static void setDataForLinesBeingDelivered(YFSContext oEnv, YFSPromiseHeader promiseHeader, com.pelmevel.ycp.solver.YCPGraph graph)
	{	
		Iterator i = graph.getEdges().iterator();
		while (i.hasNext())
		{
			com.pelmevel.ycp.solver.YCPGraphEdge edge = (com.pelmevel.ycp.solver.YCPGraphEdge)i.next();
			com.pelmevel.omp.business.promising.YFSPromiseGraphNode parentNode = (com.pelmevel.omp.business.promising.YFSPromiseGraphNode)edge.getParentNode();
			com.pelmevel.omp.business.promising.YFSPromiseGraphNode childNode = (com.pelmevel.omp.business.promising.YFSPromiseGraphNode)edge.getChildNode();
			if (edge.getEdgeType() == 2 && childNode.isGenerate())
			{
				childNode.setSrvcLineUsedForDelivery((YFSPromiseSrvcLine)parentNode.getPromiseLine());
				if ( parentNode.isGenerate() && (promiseHeader.isUseInstallersNode() || parentNode.isDeliveryServiceLine()))
				{
					childNode.setProxySourcingLine(parentNode.getPromiseLine());
				}
				else{
					YFSPromiseLine fakeDeliveryServiceLine = parentNode.getFakeDeliveryServiceLine(promiseHeader);
					if (fakeDeliveryServiceLine != null){
						childNode.setProxySourcingLine(fakeDeliveryServiceLine);
						promiseHeader.addToPromiseLinesUsedOnlyForFindingNode(fakeDeliveryServiceLine);
					}
				}				
			}
		}
	}
	
	/**
	 * Turns each dependency edge into solver constraints on the header. Constraints are stored on
	 * the parent node, so a parent gets one delivery constraint, one shared ship dependency
	 * constraint for type 1 edges and one per child line group for type 5 edges, however many
	 * children point at it. Children join a stored constraint through addConstraint, or for type 5
	 * edges through their summary line.
	 */
	public static void createConstraintsFromGraphEdge(YFSContext oEnv, YFSPromiseHeader promiseHeader, com.pelmevel.ycp.solver.YCPGraph graph)
	{
		Iterator i = graph.getEdges().iterator();
		while(i.hasNext())
		{
			com.pelmevel.ycp.solver.YCPGraphEdge edge = (com.pelmevel.ycp.solver.YCPGraphEdge)i.next();
			com.pelmevel.omp.business.promising.YFSPromiseGraphNode parentNode = (com.pelmevel.omp.business.promising.YFSPromiseGraphNode)edge.getParentNode();
			com.pelmevel.omp.business.promising.YFSPromiseGraphNode childNode = (com.pelmevel.omp.business.promising.YFSPromiseGraphNode)edge.getChildNode();
			if (edge.getEdgeType() == 2 && childNode.isGenerate())
			{
				// For a type 2 edge the relaxed delivery service constraint is bound to the
				// parent's service line only when the parent is generated; a generated child joins
				// it either way.
				if (parentNode.getStoredDeliveryConstraint() == null)
				{
					com.pelmevel.ycp.solver.YCPSlvConstraint constraint = new com.pelmevel.omp.business.promising.YFSPromiseRelaxedDelSrvcConstraint();
					if (parentNode.isGenerate())
					{
						((com.pelmevel.omp.business.promising.YFSPromiseRelaxedDelSrvcConstraint)constraint).setPromiseSrvcLine((com.pelmevel.omp.business.promising.YFSPromiseSrvcLine)parentNode.getPromiseLine());
						((com.pelmevel.omp.business.promising.YFSPromiseRelaxedDelSrvcConstraint)constraint).setUseInstallersNodeAsDeliveryNode(promiseHeader.isUseInstallersNode());
					}
					
					parentNode.setStoredDeliveryConstraint(constraint);					
					promiseHeader.addConstraint(constraint);					
				}
				if (childNode.isGenerate())
					childNode.addConstraint(parentNode.getStoredDeliveryConstraint());				
			}
			else if (edge.getEdgeType() == 1 && YFCCommon.equals(parentNode.getDependencyShippingRule(),"01") )
			{
				if (parentNode.getStoredShipDependencyConstraint("") == null)
				{
					YFSPromiseShipTogetherConstraint constraint = new YFSPromiseShipTogetherConstraint();
					if (edge.getEdgeType() == 5)
						constraint.setInRatio(true);
					parentNode.setStoredShipDependencyConstraint(constraint,"");
					if (parentNode.isGenerate())
					{
						constraint.addVariable((com.pelmevel.ycp.solver.YCPSlvVariable)parentNode.getSummaryLineCreatingIfRequired(oEnv,promiseHeader));
					}
					promiseHeader.addConstraint(constraint);
				}
				if (childNode.isGenerate()){
					childNode.addConstraint(parentNode.getStoredShipDependencyConstraint(""));					
				}				
			}
			else if (edge.getEdgeType() == 5 && YFCCommon.equals(parentNode.getDependencyShippingRule(),"01"))
			{
				if (parentNode.isProductLine() && childNode.isProductLine())
				{
					if (parentNode.getStoredShipDependencyConstraint(childNode.getLineGroupID()) == null)
					{
						YFSPromiseShipTogetherConstraint constraint = new YFSPromiseShipTogetherConstraint();
						constraint.setInRatio(true);
						YCPSlvVariable oParentSummaryLine = (YCPSlvVariable)parentNode.getSummaryLineCreatingIfRequired(oEnv,promiseHeader);
						parentNode.setStoredShipDependencyConstraint(constraint, childNode.getLineGroupID());
						if (oParentSummaryLine != null)
						{
							if (parentNode.isGenerate())
							{
								if (parentNode.getColLineGroupID() == null || (parentNode.getColLineGroupID().size() <=1))
									constraint.addVariable(oParentSummaryLine);
							}
						}
						promiseHeader.addConstraint(constraint);
					}
					// A child joins through its summary line only when it is a bundle parent or in
					// ratio itself; other children are not added to this constraint here.
					if (childNode.isGenerate() && (childNode.isBundleParent() || childNode.isInRatio()))// If I am a parent myself, my summary line goes in
					{
						YCPSlvVariable oChildSummaryLine = (YCPSlvVariable)childNode.getSummaryLineCreatingIfRequired(oEnv,promiseHeader);
						if (oChildSummaryLine != null)
						{
							parentNode.getStoredShipDependencyConstraint(childNode.getLineGroupID()).addVariable(oChildSummaryLine);
						}
					}
					
				}					
			}
			else if (edge.getEdgeType() == 5 && YFCCommon.equals(parentNode.getDependencyShippingRule(),"02"))
			{
				if (parentNode.isProductLine() && childNode.isProductLine()){
					if (parentNode.getStoredShipDependencyConstraint(childNode.getLineGroupID()) == null)
					{
						// Deliver together constraint is only applied when the entire dependent set for a given
						// parentline is delivered together
						YFSPromiseDeliverTogetherConstraint constraint = new YFSPromiseDeliverTogetherConstraint();	
						constraint.setInRatio(true);
						
						YCPSlvVariable oParentSummaryLine = (YCPSlvVariable)parentNode.getSummaryLineCreatingIfRequired(oEnv,promiseHeader);
						
						parentNode.setStoredShipDependencyConstraint(constraint, childNode.getLineGroupID());
						
						if (oParentSummaryLine != null)
						{
							if (parentNode.isGenerate())
							{
								constraint.addVariable(oParentSummaryLine);
							}
						}
						promiseHeader.addConstraint(constraint);
					}
					
					if (childNode.isGenerate() && (childNode.isBundleParent() || childNode.isInRatio()))// If I am a parent myself, my summary line goes in
					{
						YCPSlvVariable oChildSummaryLine = (YCPSlvVariable)childNode.getSummaryLineCreatingIfRequired(oEnv,promiseHeader);
						if (oChildSummaryLine != null)
						{
							parentNode.getStoredShipDependencyConstraint(childNode.getLineGroupID()).addVariable(oChildSummaryLine);
						}
					}										
				}										
			}
			else if (edge.getEdgeType() == 1 && YFCCommon.equals(parentNode.getDependencyShippingRule(),"02"))
			{
				if (parentNode.getStoredShipDependencyConstraint("") == null){
					YFSPromiseAtleastOneORNoneConstraint constraint = new YFSPromiseAtleastOneORNoneConstraint();	
					if (edge.getEdgeType() == 5)
					{
						// At Least One Or None Constraint Doesnot support In Ratio for now. 
					}
					parentNode.setStoredShipDependencyConstraint(constraint,"");
					if (parentNode.isGenerate()){
						constraint.addVariable((com.pelmevel.ycp.solver.YCPSlvVariable)parentNode.getSummaryLineCreatingIfRequired(oEnv,promiseHeader));
					}
					promiseHeader.addConstraint(constraint);
				}
				if (childNode.isGenerate()){					
					childNode.addConstraint(parentNode.getStoredShipDependencyConstraint(""));
				}				
			}
			else if (edge.getEdgeType() != 5 && parentNode.isGenerate() && childNode.isGenerate())
			{
				// Default For All Other Dependency's
				// Dependency is there and both parent and child are nodes that we should consider
				YFSPromiseDateSeqConstraint constraint = new YFSPromiseDateSeqConstraint();
				// In case of product line, the delivery service line is used if a delivery dependency is there
				constraint.setPromiseLine1(YFSPromiseUtil.getPromiseLineForDateSeqConstraint(oEnv, promiseHeader, parentNode));
				constraint.setPromiseLine2(YFSPromiseUtil.getPromiseLineForDateSeqConstraint(oEnv, promiseHeader, childNode));
				if (constraint.getPromiseLine1() != null && constraint.getPromiseLine2() != null){
					constraint.setTimeOffset(edge.getDistance());
					constraint.setName(edge.getName());
					constraint.setProblem(promiseHeader);
					promiseHeader.addConstraint(constraint);
				}				
			}
		}
	}
	
	/**
	 * Picks the line a date sequence constraint should watch: a non-product node uses its own
	 * summary line, and a product node with a parent edge of type 2 uses the first such parent's
	 * summary line instead. A product node with no parent edges, or none of type 2, uses its own
	 * summary line.
	 */
	private static YFSPromiseLine getPromiseLineForDateSeqConstraint(YFSContext oEnv,YFSPromiseHeader oPromiseHeader, YFSPromiseGraphNode node)
	{
		if (!node.isProductLine())
			return node.getSummaryLineCreatingIfRequired(oEnv, oPromiseHeader);
		Collection edges = node.getParentEdges();
		if (edges == null)
			return node.getSummaryLineCreatingIfRequired(oEnv,oPromiseHeader);
		for (Iterator i = edges.iterator();i.hasNext();)
		{
			com.pelmevel.ycp.solver.YCPGraphEdge edge = (com.pelmevel.ycp.solver.YCPGraphEdge)i.next();
			YFSPromiseGraphNode parentNode = (YFSPromiseGraphNode)edge.getParentNode();
			YFSPromiseGraphNode childNode = (YFSPromiseGraphNode)edge.getChildNode();
			
			if (edge.getEdgeType() == 2)
			{
				return parentNode.getSummaryLineCreatingIfRequired(oEnv,oPromiseHeader);
			}
		}
		return node.getSummaryLineCreatingIfRequired(oEnv,oPromiseHeader);		
	}
	
	/**
	 * Computes the choice's ship window with the address-data form of calculateDatesForAssignment,
	 * honouring requested dates, and stores it on the choice; false means the window is empty.
	 * Lines without delivery also take the computed delivery window and fail, with a
	 * troubleshooting message, when the end ship date falls before the start. Delivery lines keep
	 * the choice's delivery dates, clamped to the line's delivery window.
	 */
	public static boolean setDatesAndCheckIfItMeetsCriteria(YFSContext oEnv, YFSPromiseProdLineChoice oAssignment, YTimestamp passedStartShipTS, YTimestamp passedEndShipTS, YFSPromiseNode promiseNode, YFSPromiseProdLine promiseLine)
	{
		// Index 0/1 hold the start/end ship dates, 2/3 the start/end delivery dates
		YTimestamp[] arrDates = calculateDatesForAssignment(oEnv, oAssignment.getAddressData(), passedStartShipTS, passedEndShipTS, promiseNode, promiseLine, true);
		if (arrDates == null)
			return false;
		if (!promiseLine.requiresDelivery())
		{
			if (arrDates[1].before(arrDates[0]))
			{
				String s = "Eliminated option to ship on :" + arrDates[0] + " from node " + oAssignment.getNodeKey() + " as end shipment cannot exceed " + arrDates[1] + ". Line had end delivery date of " + promiseLine.getDeliveryEndTS();
				cat.debug(s);
				promiseLine.getPromiseHeader().addTroubleShootMessgae(promiseLine, s);
				return false;
			}
			cat.debug("Computed startShipTS=" + arrDates[0] + " endShipTS=" + arrDates[1]);
			oAssignment.setMinDeliveryTS(arrDates[2]);
			oAssignment.setMaxDeliveryTS(arrDates[3]);
		}
		else
		{
			if (oAssignment.getMinDeliveryTS().before(promiseLine.getDeliveryStartTS()))
				oAssignment.setMinDeliveryTS(promiseLine.getDeliveryStartTS());
			if (oAssignment.getMaxDeliveryTS().after(promiseLine.getDeliveryEndTS()))
				oAssignment.setMaxDeliveryTS(promiseLine.getDeliveryEndTS());
		}
		oAssignment.setMinShipTS(arrDates[0]);
		oAssignment.setMaxShipTS(arrDates[1]);
		return true;
	}
	
	/**
	 * Computes the ship window inline instead of through calculateDatesForAssignment: the passed
	 * window is clamped to the line's ship window, its ends moved onto transfer schedule or
	 * calendar working times and limited by the line's delivery window, then carrier pickups and
	 * non-transit limits apply. Unlike calculateDatesForAssignment it always honours the line's
	 * requested start date.
	 */
	@Deprecated
	public static boolean DEPRECATEDsetDatesAndCheckIfItMeetsCriteria(YFSContext oEnv, YFSPromiseProdLineChoice oAssignment, YTimestamp passedStartShipTS, YTimestamp passedEndShipTS, YFSPromiseNode promiseNode, YFSPromiseProdLine promiseLine)
	{
		YTimestamp startShipTS = passedStartShipTS;
		YTimestamp endShipTS = passedEndShipTS;
		if (startShipTS == null)
			startShipTS = promiseLine.getShipStartTS();
		if (endShipTS == null)
			endShipTS = promiseLine.getShipEndTS();
		// End-of-shift timing comes from the node's setting but is never used for lines that
		// require delivery.
		boolean endOfShiftBased = YFCUtils.equals("Y", promiseNode.getNodeObject().getUse_End_Of_Shift_Time());
		if (promiseLine.requiresDelivery())
			endOfShiftBased = false;
		if (promiseLine.getShipStartTS() != null && startShipTS.before(promiseLine.getShipStartTS()))
			startShipTS = promiseLine.getShipStartTS();
		if (promiseLine.getShipEndTS() != null && endShipTS.after(promiseLine.getShipEndTS()))
			endShipTS = promiseLine.getShipEndTS();
		if (startShipTS != null && endShipTS != null && startShipTS.after(endShipTS))
			return false;
		if (!promiseLine.requiresDelivery())
		{
			YFS_Calendar calendar = null;
			if (!promiseLine.getPromiseHeader().isIgnoreCalendarForMonitoring())
				calendar = promiseNode.getNodeObject().getShippingCalendar();
			YFS_Node_Transfer_Schedule transfer = promiseNode.getTransferSchedule(oEnv, promiseLine.getReceiving_Node());
			YTimestamp shipTSFromDeliveryDate = null;
			if (transfer != null)
			{
				startShipTS = transfer.getNextShipTS(startShipTS, calendar, endOfShiftBased);
				cat.debug("Transfer sch found with key:", transfer.getNode_Transfer_Schedule_Key());
			}
			else if (calendar != null)
			{
				startShipTS = calendar.getNextWorkingTS(startShipTS, endOfShiftBased);
			}
			// The start is raised to the earliest ship time that delivers on or after the line's
			// delivery start, so a choice never plans to arrive early.
			shipTSFromDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(oEnv, oAssignment.getAddressData(), calendar, null, promiseLine.getDeliveryStartTS(), endOfShiftBased);
			if (startShipTS.before(shipTSFromDeliveryDate))
				startShipTS = shipTSFromDeliveryDate;
			if (transfer != null)
			{
				cat.debug("EndShipTS before getting previous: " + endShipTS);
				endShipTS = transfer.getPrevShipTS(endShipTS, calendar, endOfShiftBased);
				cat.debug("EndShipTS after getting previous: " + endShipTS);
			}
			else if (calendar != null)
			{
				endShipTS = calendar.getPrevWorkingTS(endShipTS, endOfShiftBased);
			}
			// The end is lowered to the latest ship time that still delivers by the line's
			// delivery end, when such a time exists.
			shipTSFromDeliveryDate = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(oEnv, oAssignment.getAddressData(), calendar, null, promiseLine.getDeliveryEndTS(), endOfShiftBased);
			if (shipTSFromDeliveryDate != null && endShipTS.after(shipTSFromDeliveryDate))
			{
				cat.debug("Date has switched: " + endShipTS + " new: " + shipTSFromDeliveryDate);
				endShipTS = shipTSFromDeliveryDate;
			}
			if (!oAssignment.getAddressData().isUseStdTransferSch() && !YFCCommon.isVoid(promiseLine.getCarrier_Service_Code()))
			{
				cat.debug("Applying Node Carrier Service Pickup");
				YFS_Node_Service_Pickup_Dow oPickup = promiseNode.getNodeObject().getPickupScheduleForCarrierService(promiseLine.getCarrier_Service_Code(), startShipTS.getYDate());
				if (oPickup != null)
					startShipTS = YSCEffectivePeriodHelper.getNextTS(oPickup, "", startShipTS, true);
				oPickup = promiseNode.getNodeObject().getPickupScheduleForCarrierService(promiseLine.getCarrier_Service_Code(), endShipTS.getYDate());
				if (oPickup != null)
					endShipTS = YSCEffectivePeriodHelper.getPrevTS(oPickup, "", endShipTS, true);
				YFS_Carrier_Service oCS = YFS_Carrier_ServiceDBHome.getInstance().selectWithServiceCode(oEnv, promiseLine.getCarrier_Service_Code());
				if (oCS != null && oCS.getDynamicTransitCalendar() != null && oCS.getMax_Nontransit_Days() != null)
				{
					cat.debug("Applying Maximum Nontransit Days");
					YTimestamp tsStartDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAssignment.getAddressData(), calendar, null, startShipTS);
					// Non-transit days are the calendar days between ship and earliest delivery
					// minus the working days of the carrier's transit calendar. Above the
					// carrier's maximum, the ship date moves to the earliest one delivering on or
					// after that delivery date. Example: 5 days with 3 working give 2 non-transit
					// days, and a maximum of 1 triggers the move.
					int iDiffDays = YFCDateUtils.diffDays(startShipTS, tsStartDeliveryDate);
					int iNonworkingDays = iDiffDays - oCS.getDynamicTransitCalendar().getNoOfWorkingDaysElapsed(startShipTS, tsStartDeliveryDate);
					if (iNonworkingDays > oCS.getMax_Nontransit_Days().intValue())
					{
						shipTSFromDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(oEnv, oAssignment.getAddressData(), calendar, null, tsStartDeliveryDate, endOfShiftBased);
						if (startShipTS.before(shipTSFromDeliveryDate))
							startShipTS = shipTSFromDeliveryDate;
					}
					YTimestamp tsEndDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAssignment.getAddressData(), calendar, null, endShipTS);
					iDiffDays = YFCDateUtils.diffDays(endShipTS, tsEndDeliveryDate);
					iNonworkingDays = iDiffDays - oCS.getDynamicTransitCalendar().getNoOfWorkingDaysElapsed(endShipTS, tsEndDeliveryDate);
					if (iNonworkingDays > oCS.getMax_Nontransit_Days().intValue())
					{
						shipTSFromDeliveryDate = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(oEnv, oAssignment.getAddressData(), calendar, null, tsEndDeliveryDate, endOfShiftBased);
						if (endShipTS.after(shipTSFromDeliveryDate))
							endShipTS = shipTSFromDeliveryDate;
					}
				}
			}
			if (endShipTS.before(startShipTS))
			{
				String s = "Eliminated option to ship on :" + startShipTS + " from node " + oAssignment.getNodeKey() + " as end shipment cannot exceed " + endShipTS + ". Line had end delivery date of " + promiseLine.getDeliveryEndTS();
				cat.debug(s);
				promiseLine.getPromiseHeader().addTroubleShootMessgae(promiseLine, s);
				return false;
			}
			cat.debug("Computed startShipTS=" + startShipTS + " endShipTS=" + endShipTS);
			oAssignment.setMinDeliveryTS(YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAssignment.getAddressData(), calendar, null, startShipTS));
			oAssignment.setMaxDeliveryTS(YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAssignment.getAddressData(), calendar, null, endShipTS));
		}
		else
		{
			if (oAssignment.getMinDeliveryTS().before(promiseLine.getDeliveryStartTS()))
				oAssignment.setMinDeliveryTS(promiseLine.getDeliveryStartTS());
			if (oAssignment.getMaxDeliveryTS().after(promiseLine.getDeliveryEndTS()))
				oAssignment.setMaxDeliveryTS(promiseLine.getDeliveryEndTS());
		}
		oAssignment.setMinShipTS(startShipTS);
		oAssignment.setMaxShipTS(endShipTS);
		return true;
	}
	
	/**
	 * Returns four timestamps: start ship, end ship, start delivery and end delivery, or null when
	 * the clamped start is after the end. Missing passed dates default to the line's, the end is
	 * capped at the line's end, and the start is raised to the line's start only when
	 * bConsiderRequestedDates is set. For lines without delivery the ends move onto working times,
	 * the requested delivery window and carrier limits, and each delivery date is the earliest
	 * delivery from the matching ship date; delivery lines return the line's delivery window.
	 */
	public static YTimestamp[] calculateDatesForAssignment(YFSContext oEnv, YCPAddressData oAddressData, YTimestamp passedStartShipTS, YTimestamp passedEndShipTS, YFSPromiseNode promiseNode, YFSPromiseProdLine promiseLine, boolean bConsiderRequestedDates)
	{
		YTimestamp startShipTS = passedStartShipTS;
		YTimestamp endShipTS = passedEndShipTS;
		YTimestamp startDeliveryTS = null;
		YTimestamp endDeliveryTS = null;
		if (startShipTS == null)
			startShipTS = promiseLine.getShipStartTS();
		if (endShipTS == null)
			endShipTS = promiseLine.getShipEndTS();
		boolean endOfShiftBased = YFCUtils.equals("Y", promiseNode.getNodeObject().getUse_End_Of_Shift_Time());
		if (promiseLine.requiresDelivery())
			endOfShiftBased = false;
		if (promiseLine.getShipStartTS() != null && startShipTS.before(promiseLine.getShipStartTS()) && bConsiderRequestedDates)
			startShipTS = promiseLine.getShipStartTS();
		if (promiseLine.getShipEndTS() != null && endShipTS.after(promiseLine.getShipEndTS()))
			endShipTS = promiseLine.getShipEndTS();
		if (startShipTS != null && endShipTS != null && startShipTS.after(endShipTS))
			return null;
		if (!promiseLine.requiresDelivery())
		{
			YFS_Calendar calendar = null;
			if (!promiseLine.getPromiseHeader().isIgnoreCalendarForMonitoring())
				calendar = promiseNode.getNodeObject().getShippingCalendar();
			YFS_Node_Transfer_Schedule transfer = promiseNode.getTransferSchedule(oEnv, promiseLine.getReceiving_Node());
			YTimestamp shipTSFromDeliveryDate = null;
			// A transfer schedule to the receiving node takes precedence over the node calendar;
			// the calendar is null when the header ignores calendars for monitoring, and then
			// neither end moves here.
			if (transfer != null)
				startShipTS = transfer.getNextShipTS(startShipTS, calendar, endOfShiftBased);
			else if (calendar != null)
				startShipTS = calendar.getNextWorkingTS(startShipTS, endOfShiftBased);
			if (bConsiderRequestedDates)
			{
				shipTSFromDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(oEnv, oAddressData, calendar, null, promiseLine.getDeliveryStartTS(), endOfShiftBased);
				if (startShipTS.before(shipTSFromDeliveryDate))
					startShipTS = shipTSFromDeliveryDate;
			}
			if (transfer != null)
				endShipTS = transfer.getPrevShipTS(endShipTS, calendar, endOfShiftBased);
			else if (calendar != null)
				endShipTS = calendar.getPrevWorkingTS(endShipTS, endOfShiftBased);
			if (bConsiderRequestedDates)
			{
				shipTSFromDeliveryDate = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(oEnv, oAddressData, calendar, null, promiseLine.getDeliveryEndTS(), endOfShiftBased);
				if (shipTSFromDeliveryDate != null && endShipTS.after(shipTSFromDeliveryDate))
					endShipTS = shipTSFromDeliveryDate;
			}
			// Carrier pickup days and non-transit limits apply only when the address data does not
			// use the standard transfer schedule and the line names a carrier service.
			if (!oAddressData.isUseStdTransferSch() && !YFCCommon.isVoid(promiseLine.getCarrier_Service_Code()))
			{
				cat.debug("Applying Node Carrier Service Pickup");
				YFS_Node_Service_Pickup_Dow oPickup = promiseNode.getNodeObject().getPickupScheduleForCarrierService(promiseLine.getCarrier_Service_Code(), startShipTS.getYDate());
				if (oPickup != null)
					startShipTS = YSCEffectivePeriodHelper.getNextTS(oPickup, "", startShipTS, true);
				oPickup = promiseNode.getNodeObject().getPickupScheduleForCarrierService(promiseLine.getCarrier_Service_Code(), endShipTS.getYDate());
				if (oPickup != null)
					endShipTS = YSCEffectivePeriodHelper.getPrevTS(oPickup, "", endShipTS, true);
				YFS_Carrier_Service oCS = YFS_Carrier_ServiceDBHome.getInstance().selectWithServiceCode(oEnv, promiseLine.getCarrier_Service_Code());
				if (oCS != null && oCS.getDynamicTransitCalendar() != null && oCS.getMax_Nontransit_Days() != null)
				{
					cat.debug("Applying Maximum Nontransit Days");
					YTimestamp tsStartDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, calendar, null, startShipTS);
					int iDiffDays = YFCDateUtils.diffDays(startShipTS, tsStartDeliveryDate);
					int iNonworkingDays = iDiffDays - oCS.getDynamicTransitCalendar().getNoOfWorkingDaysElapsed(startShipTS, tsStartDeliveryDate);
					if (iNonworkingDays > oCS.getMax_Nontransit_Days().intValue())
					{
						shipTSFromDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(oEnv, oAddressData, calendar, null, tsStartDeliveryDate, endOfShiftBased);
						if (startShipTS.before(shipTSFromDeliveryDate))
							startShipTS = shipTSFromDeliveryDate;
					}
					YTimestamp tsEndDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, calendar, null, endShipTS);
					iDiffDays = YFCDateUtils.diffDays(endShipTS, tsEndDeliveryDate);
					iNonworkingDays = iDiffDays - oCS.getDynamicTransitCalendar().getNoOfWorkingDaysElapsed(endShipTS, tsEndDeliveryDate);
					if (iNonworkingDays > oCS.getMax_Nontransit_Days().intValue())
					{
						shipTSFromDeliveryDate = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(oEnv, oAddressData, calendar, null, tsEndDeliveryDate, endOfShiftBased);
						if (endShipTS.after(shipTSFromDeliveryDate))
							endShipTS = shipTSFromDeliveryDate;
					}
				}
			}
			startDeliveryTS = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, calendar, null, startShipTS);
			endDeliveryTS = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, calendar, null, endShipTS);
		}
		else
		{
			startDeliveryTS = promiseLine.getDeliveryStartTS();
			endDeliveryTS = promiseLine.getDeliveryEndTS();
		}
		YTimestamp[] tsResults = new YTimestamp[4];
		tsResults[0] = startShipTS;
		tsResults[1] = endShipTS;
		tsResults[2] = startDeliveryTS;
		tsResults[3] = endDeliveryTS;
		return tsResults;
	}
	
	/**
	 * Eliminates each keyed choice whose ship window lies wholly outside the line's ship window,
	 * then recomputes the rest with setDatesAndCheckIfItMeetsCriteria and eliminates those it
	 * rejects. The choice with the empty key is left as it is.
	 */
	public static void adjustShipDatesInChoices(YFSPromiseHeader promiseHeader, YFSPromiseProdLine promiseLine){
		Map areaMap = new HashMap();
		
		for (Iterator i = promiseLine.possibleIterator(); i.hasNext();)
		{
			YFSPromiseProdLineChoice choice = (YFSPromiseProdLineChoice)i.next();
			if (YFCUtils.equals((String)choice.getObjectKey(), ""))
				continue;
			if (( promiseLine.getShipEndTS() != null && choice.getMinShipTS().after(promiseLine.getShipEndTS())) || (promiseLine.getShipStartTS() != null && choice.getMaxShipTS().before(promiseLine.getShipStartTS()))){
				promiseLine.eliminateKey(choice.getObjectKey(), YFSPromiseConsts.DATE_DOES_NOT_MEET_CONSTRAINT);
				continue;
			}
			YFSPromiseNode node = promiseHeader.getPromiseNode(choice.getNodeKey());			
			
			if (!YFSPromiseUtil.setDatesAndCheckIfItMeetsCriteria(promiseHeader.getContext(),choice,choice.getMinShipTS(),choice.getMaxShipTS(), node,promiseLine))
			{
				promiseLine.eliminateKey(choice.getObjectKey(), YFSPromiseConsts.DATE_DOES_NOT_MEET_CONSTRAINT);
				continue;
			}
		}
		
	}
	
	
	/**
	 * Keeps lines tied by a ship together or in-ratio dependency on identical node-date choices:
	 * every key offered by any merchandise line is visited in descending order and
	 * shipTogetherSynch aligns all lines on it. Returns the set of keys visited, or an empty set
	 * when there are no lines.
	 */
	public static Set fixChoicesForShipTogetherLines(YFSPromiseHeader promiseHeader, Collection prodPromiseLines, boolean inRatio,boolean singleNodeDate, boolean relaxedBundle)
	{
		
		//This constraint is used for ship together and in_ratio too
		// In ratio lines are not required in all nodedate combinations, but the parent and child must get same node date combination
		// Lines with No dependency of any type are on different threads
		
		// Basically group the problem into units, where you chose between the nodedaate pairs. All lines in the units should
		// have same selections. If any one has exclusive option, everybody needs to follow. Also most appropriate date for all is
		// same. 
		// There could be some lines, that doesnt have even one such nodedate to match, removing that option for everybody else 
		// will be bad
		if (prodPromiseLines == null || prodPromiseLines.size() < 1)
			return new HashSet();
		Set nodeDateSet = null;
		
		nodeDateSet = getMerNodeDateSet(prodPromiseLines,null);
		List ndSet = new ArrayList(nodeDateSet);
		Collections.sort(ndSet,Collections.reverseOrder());
		for(Iterator i = ndSet.iterator();i.hasNext();)
		{
			String nodeDate = (String)i.next();
			shipTogetherSynch(promiseHeader,nodeDate,prodPromiseLines,inRatio,singleNodeDate,relaxedBundle);
		}
		return nodeDateSet;
	}
	
	
	
	
	/**
	 * For one node-date key, checks every line's choice. If any line lacks a possible choice the
	 * key is eliminated on all lines; otherwise the windows are narrowed to their common part and,
	 * if any line requires the key, all lines are made to require it. Required on one line and
	 * eliminated on another is reported to the manager as a conflict.
	 */
	private static void shipTogetherSynch(YFSPromiseHeader promiseHeader, String nodeDate, Collection prodPromiseLines, boolean inRatio,boolean singleNodeDate,boolean relaxedBundle)
	{
		boolean bAnyRequired = false;
		boolean bAnyEliminated = false;
		YTimestamp minShipTS = null,maxShipTS = null, minDeliveryTS = null, maxDeliveryTS = null;
		boolean dataNotInSynch = false;
		double dMaxParentQty = -1;
		
		cat.debug("Entering shipTogetherSynch");
		
		for (Iterator i = prodPromiseLines.iterator();i.hasNext();)
		{
			YFSPromiseLine oLine = (YFSPromiseLine)i.next();
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice)oLine.getChoiceForKey(nodeDate);
			if (cat.isDebugEnabled())
			{
				if(oPromiseLineChoice == null)					
					cat.debug("Choice not found for line "+oLine.getLineId());
				else{
					cat.debug("Going over choice: LineID"+oLine.getLineId()+ " key:"+oPromiseLineChoice.getKey()+"::"+"qty "+oPromiseLineChoice.getMaxParentValue());
					cat.debug("IsRequired: "+oPromiseLineChoice.isRequired());
				}
					
			}
			// In a relaxed bundle, a line with a single choice left and none for this key is
			// passed over instead of eliminating the key for everyone.
			if (relaxedBundle && oLine.countOfRemainingPossible() + oLine.countOfRequired() == 1 && oPromiseLineChoice == null)
			{
				continue;
			}
			if (oPromiseLineChoice == null || !oPromiseLineChoice.isPossible())
			{
				bAnyEliminated = true;
			}
			else if (oPromiseLineChoice.isRequired())
				bAnyRequired = true;
			
			if (inRatio && oPromiseLineChoice != null)
			{
				double maxParentValue = oPromiseLineChoice.getMaxParentValue();
				oPromiseLineChoice.setMaxParentValue(maxParentValue);				
			}
			// The scan stops at the first missing or impossible choice, so later lines are not
			// looked at and the dates gathered so far are not used.
			if (bAnyEliminated){
				cat.debug("Choice Eliminated");
				break;
			}
			
			// The common window is the latest earliest date and the earliest latest date over all
			// lines, and any difference between lines sets dataNotInSynch. Example: ship windows
			// day 1 to 5 and day 3 to 7 give day 3 to 5 and require synching.
			if (minShipTS == null || minShipTS.before(oPromiseLineChoice.getMinShipTS()))
			{
				if (minShipTS != null)
					dataNotInSynch = true;
				minShipTS = oPromiseLineChoice.getMinShipTS();
			}
			else if (!YFCCommon.equals(minShipTS, oPromiseLineChoice.getMinShipTS()))
				dataNotInSynch = true;
			
			if (minDeliveryTS == null || minDeliveryTS.before(oPromiseLineChoice.getMinDeliveryTS()))
			{
				if (minDeliveryTS != null)
					dataNotInSynch = true;
				minDeliveryTS = oPromiseLineChoice.getMinDeliveryTS();
			}
			else if (!YFCCommon.equals(minDeliveryTS, oPromiseLineChoice.getMinDeliveryTS()))
				dataNotInSynch = true;
			
			if (maxShipTS == null || maxShipTS.after(oPromiseLineChoice.getMaxShipTS()))
			{
				if (maxShipTS != null)
					dataNotInSynch = true;
				maxShipTS = oPromiseLineChoice.getMaxShipTS();
			}
			else if (!YFCCommon.equals(maxShipTS, oPromiseLineChoice.getMaxShipTS()))
				dataNotInSynch = true;
				
			
			if (maxDeliveryTS == null || maxDeliveryTS.after(oPromiseLineChoice.getMaxDeliveryTS()))
			{
				if (maxDeliveryTS != null)
					dataNotInSynch = true;
				maxDeliveryTS = oPromiseLineChoice.getMaxDeliveryTS();
			}
			else if (!YFCCommon.equals(maxDeliveryTS, oPromiseLineChoice.getMaxDeliveryTS()))
				dataNotInSynch = true;
			
			// In-ratio groups keep the smallest maximum parent value, with -1 meaning none seen
			// yet; values 4 then 6 keep 4 and mark the data as out of synch.
			if (inRatio && (dMaxParentQty == -1 || oPromiseLineChoice.getMaxParentValue()!=dMaxParentQty))
			{				
				if (dMaxParentQty!=-1)
					dataNotInSynch = true;
				if (oPromiseLineChoice.getMaxParentValue() < dMaxParentQty || dMaxParentQty == -1)
					dMaxParentQty = oPromiseLineChoice.getMaxParentValue();
				
			}
		}

		if (bAnyRequired && bAnyEliminated && promiseHeader.getManager() != null)	
			promiseHeader.getManager().fail("Conflicting selections in ship together constraint");
		cat.debug("MaxParentValue after loop: "+dMaxParentQty);
		cat.debug("bAnyEliminated: "+bAnyEliminated+" dataNotInSynch: "+dataNotInSynch+"bAnyRequired:"+bAnyRequired);
		// Elimination wins over synching, so a key missing on any line is removed everywhere even
		// when another line required it.
		if (bAnyEliminated)
		{
			// Eliminate any possible selection for the given key
			eliminateAll(nodeDate, prodPromiseLines,YFSPromiseConsts.SHIP_TOGETHER_CONSTRAINT);
		}
		else{
			if (dataNotInSynch)
			{
				synchChoiceData(promiseHeader,nodeDate, prodPromiseLines, minShipTS, maxShipTS, minDeliveryTS, maxDeliveryTS, inRatio, dMaxParentQty,relaxedBundle);
			}
			if (bAnyRequired)
			{
				markAllAsRequired(promiseHeader,nodeDate, prodPromiseLines, inRatio, dMaxParentQty,singleNodeDate,relaxedBundle);
			}
		}
		cat.debug("Exiting shipTogetherSynch");
	}
	
	/**
	 * Writes the common window, and for in-ratio groups the common parent value, onto each line's
	 * choice for the key; relaxed bundle lines with a single other choice are skipped. A missing
	 * or impossible choice is reported to the manager as a conflict.
	 */
	private static void synchChoiceData(YFSPromiseHeader promiseHeader, String nodeDate, Collection prodPromiseLines, YTimestamp minShipTS, YTimestamp maxShipTS, YTimestamp minDeliveryTS, YTimestamp maxDeliveryTS, boolean inRatio, double dMaxParentQty,boolean relaxedBundle)
	{
		for (Iterator i = prodPromiseLines.iterator(); i.hasNext();)
		{
			YFSPromiseLine oLine = (YFSPromiseLine)i.next();
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice)oLine.getChoiceForKey(nodeDate);
			if (relaxedBundle && oLine.countOfRemainingPossible() + oLine.countOfRequired() == 1 && oPromiseLineChoice == null)
			{
				continue;
			}
			if (oPromiseLineChoice == null || !oPromiseLineChoice.isPossible()){
				if (promiseHeader.getManager() != null)
					promiseHeader.getManager().fail("Conflicting selection in ship together constraint");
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
	 * Selects the key's choice on every line, setting the common parent value for in-ratio groups
	 * and marking the line's selection complete when only a single node-date is wanted. Lines with
	 * several required choices are skipped when the key is void, as are the same relaxed bundle
	 * lines synchChoiceData skips.
	 */
	private static void markAllAsRequired(YFSPromiseHeader promiseHeader,String nodeDate, Collection prodPromiseLines, boolean inRatio, double dMaxParentQty,boolean singleNodeDate,boolean relaxedBundle)
	{
		for (Iterator i = prodPromiseLines.iterator();i.hasNext();)
		{
			YFSPromiseLine promiseLine = (YFSPromiseLine)i.next();
			// if multiple required node possibles are in the same ship together group then we should not consider
			// it for marking requirement unless one of the possible is same as node date
			if (promiseLine.countOfRequired() > 1 && YFCCommon.isVoid(nodeDate)){
				continue;
			}
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice)promiseLine.getChoiceForKey(nodeDate);
			if (relaxedBundle && promiseLine.countOfRemainingPossible() + promiseLine.countOfRequired() == 1 && oPromiseLineChoice == null)
			{
				continue;
			}
			if (oPromiseLineChoice == null || !oPromiseLineChoice.isPossible()){
				if (promiseHeader.getManager() != null)
					promiseHeader.getManager().fail("Conflicting selection in ship together constraint");
			}
			if (inRatio){
				oPromiseLineChoice.setMaxParentValue(dMaxParentQty);
			}
			
			oPromiseLineChoice.select();
			if (singleNodeDate){
				promiseLine.markSetSelectionComplete();
			}
			
		}
	}

	/**
	 * Eliminates the key's choice on each line where it is still possible, with the given reason;
	 * a void key changes nothing.
	 */
	public static void eliminateAll(String nodeDate, Collection prodPromiseLines,String reason)
	{
		if (YFCCommon.isVoid(nodeDate))
			return;
		
		for(Iterator i = prodPromiseLines.iterator();i.hasNext();)
		{
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice)((YFSPromiseLine)i.next()).getChoiceForKey(nodeDate);
		
			if (oPromiseLineChoice == null || !oPromiseLineChoice.isPossible())
				continue;
			else {
				oPromiseLineChoice.eliminate(reason);
			}
		}
	}
	
	
	/**
	 * Returns a sourcing priority for shipping the line from node; a line with its own ship node
	 * gives 0. Under optimization type "03" with a sourcing rule, rule details are walked from the
	 * current node selection sequence, or from the last detail, down to the first; a distribution
	 * group that can source from the node returns its priority and a matching specific node
	 * returns 0. Otherwise the smallest priority over the line's active distribution rules is
	 * kept. A result still at Integer.MAX_VALUE becomes 0 when the node is in the active ship node
	 * set.
	 */
	public static double getSourcingPriority(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, String node) {
		
    	YFS_Ship_Node nodeObj = YCPFactory.getCache(oEnv).getShipNode(oEnv, node);
    	
    	double returnPriority = Integer.MAX_VALUE;
    	double dPriority = 0;
    	if ( ! YFCUtils.isVoid(oPromiseLine.getShipnode_Key())) { return 0;}
    	if ( YFCCommon.equals( oPromiseHeader.getOptimizationType(), "03") && oPromiseLine.getPromiseLineExtension().getSourcingRule()!= null ) {
    		
			int counter = 0;
			List<YFS_Sourcing_Rule_Detail> details = new ArrayList<YFS_Sourcing_Rule_Detail>();
			
			YFS_Sourcing_Rule_Detail sourcingDetail = oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
			if (sourcingDetail != null) {
				counter = oPromiseLine.getPromiseLineExtension().getCurrentNodeSelectionSeqNo();
			}
			if ( oPromiseLine.getPromiseLineExtension().getSourcingRule() == null) {
				return 0;
			}
			details = oPromiseLine.getPromiseLineExtension().getSourcingRule().getSortedSourcingRuleDetailList();
			// Example: three sorted details and no current detail make the walk visit indexes 2, 1
			// and 0.
			if(sourcingDetail == null && details != null && details.size() > 0) {
				counter = details.size() -1;
			}
			do {
				
				if (details.size() > 0 ){	
					sourcingDetail = (YFS_Sourcing_Rule_Detail)details.get(counter);
				}
				
				if ( sourcingDetail != null ) {
					
					if ( !YFCUtils.isVoid(sourcingDetail.getDistribution_Rule_Id()) && YFCCommon.equals(sourcingDetail.getTemplate_Type(), "Distribution_Group")) {

						String sDr = sourcingDetail.getDistribution_Rule_Id();
						YFSSourcingStruct oSrStruct = YFSPromiseEngine.getSourcingStruct(oEnv, oPromiseHeader, oPromiseLine, sDr);
						if ( oSrStruct.canSourceFromNode(node, oPromiseHeader.getEnterprise().getOrganization_Code())) {
							dPriority= oSrStruct.getPriority(node, nodeObj.getOwner_Key());
							return dPriority;
						}
					} 
					else if ( YFCCommon.equals(sourcingDetail.getTemplate_Type(), "Specific_Node") && sourcingDetail.getFROM_Node_Key().equals(node)) {
						dPriority = 0;
						return dPriority;
					}
				}
				
			} while( --counter >= 0 );
			
    	} else {
    		// Example: two active rules giving the node priorities 3 and 1 return 1.
    		for (Iterator i = oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet().iterator();i.hasNext();){
        		String sDr = (String)i.next();
        		YFSSourcingStruct oSrStruct = YFSPromiseEngine.getSourcingStruct(oEnv, oPromiseHeader, oPromiseLine, sDr);
        		dPriority= oSrStruct.getPriority(node, nodeObj.getOwner_Key());
        		if ( dPriority < returnPriority ) {
        			returnPriority = dPriority;
        		}
        	}
    	}
    	if ( YFCDoubleUtils.equals( returnPriority,Integer.MAX_VALUE) && oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().contains(node)) {
    		return 0;
    	}
    	
    	return returnPriority;
    }
	
	public static boolean requiresSeparatePurchasingDocument(YFSContext oEnv, String sourceFromNode, String sourceFromOrganization, String sourcingOrganization, String enterpriseCode)
    {
    	// Checks if a purchasing document is needed from the sourcing organization to the organization
    	// the line is sourced from. A separate document is not needed when:
    	// 1. The ship node is the sourcing organization itself.
    	// 2. The source from organization (or the owner of the ship node) is the sourcing organization.
    	// 3. The source from node is a 3PL node.
    	// 4. Both organizations belong to the same legal entity.
    	
    	String sOrgCode = sourceFromOrganization;
    	YFS_Ship_Node oNode = null;
    	// A named source node that cannot be found raises an error before any other check runs.
    	if ( !YFCUtils.isVoid(sourceFromNode) )
    	{
    		oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, sourceFromNode);
    		if ( oNode == null )
    		{
    			YFCException ex = new YFCException("YFS10048");
    			ex.setAttribute("ShipNode",sourceFromNode);
    			throw ex;
    		}
    	}
    	
    	if (YFCUtils.equals(sourceFromNode, sourcingOrganization)) {
    		return false;
    	}

    	if ( YFCUtils.isVoid(sOrgCode) && oNode != null)
    	{
    		sOrgCode = oNode.getOwner_Key();
    	}
    	if ( YFCUtils.equals(sOrgCode, sourcingOrganization) || (oNode != null && YFCUtils.equals( oNode.getThree_Pl_Node(),"Y")))
    	{
    		return false;
    	}
    	String orderLegalEntity = getLegalEntityForOrg(oEnv, sourcingOrganization);
    	String sourcedFromLegalEntity = getLegalEntityForOrg(oEnv, sOrgCode);

    	if ( YFCUtils.equals(orderLegalEntity, sourcedFromLegalEntity))
    	{
    		return false;
    	}
    	// Past the checks above, a separate document is needed only when the source organization
    	// requires chained orders ("Y" or "A") and the enterprise's own setting is blank, "Y" or
    	// "N"; an enterprise that cannot be read raises an error.
    	YFS_Organization oOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv,sOrgCode);
    	
    	
    	if (oOrg.getRequires_Chained_Order().equalsIgnoreCase("Y") || oOrg.getRequires_Chained_Order().equalsIgnoreCase("A"))
        {        	
        	cat.debug("FIRST CONDITION FOUND CORRECT ");
        	YFS_Organization oEnterprise = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, enterpriseCode);
        	if(oEnterprise == null)
        	{
        		YFCException ex = new YFCException("YFS10395");
                ex.setAttribute("ENTERPRISE",enterpriseCode);
                throw ex;
        	}
        	if(YFCUtils.isVoid(oEnterprise.getRequires_Chained_Order()) || oEnterprise.getRequires_Chained_Order().equalsIgnoreCase("Y") || oEnterprise.getRequires_Chained_Order().equalsIgnoreCase("N"))
        	{
        		cat.debug("SECOND CONDITION ALSO FOUND CORRECT ");
        		return true;
        	}        			            	        	
        }
    	
    	return false;
    }
	
	/**
	 * Walks up the parent chain from the organization to the first one flagged as a legal entity
	 * and returns its code; when none is flagged, the starting organization's own code is
	 * returned. Example: a store under a division flagged as legal entity returns the division's
	 * code.
	 */
	private static String getLegalEntityForOrg(YFSContext oEnv, String organizationCode) {
	    
		YFS_Organization oOrganization = YCPFactory.getCache(oEnv).getOrganization(oEnv,organizationCode);
		YFS_Organization checkOrganization = oOrganization;
	    do {
			if(YFCUtils.equals(checkOrganization.getIs_Legal_Entity(), "Y")) {
				return checkOrganization.getOrganization_Code();
			}
			checkOrganization = YCPFactory.getCache(oEnv).getOrganization(oEnv,checkOrganization.getParent_Organization_Code());
		} while(checkOrganization != null);
		
	    return oOrganization.getOrganization_Code();
	}
	
	/**
	 * Copies each attribute named among YFS_Inventory_Tag's XML attribute names from source to
	 * target, skipping values that are null or void, including void dates and timestamps, so
	 * blanks never overwrite target values. The target must be a YFS_Inventory_Tag or the cast
	 * fails.
	 */
	public static void moveAttributeFromOneDBToAnother(YFCEntity source, YFCEntity target){
		com.pelmevel.shared.dbi.YFS_Inventory_Tag tag = (com.pelmevel.shared.dbi.YFS_Inventory_Tag) target;
		Set targetAttrNames = com.pelmevel.shared.dbi.YFS_Inventory_Tag.getXMLAttributeNames();
		
		Iterator j=targetAttrNames.iterator();
		while(j.hasNext()){
			String sName=(String)j.next();
			Object x=source.getAttrForXMLName(sName);
			if(x==null )
				continue;
			if(YFCCommon.isVoid(x))
				continue;
			if(x instanceof YDate && YFCCommon.isVoid(((YDate)x)))
				continue;
			if(x instanceof YTimestamp && YFCCommon.isVoid(((YTimestamp)x)))
				continue;
			target.setAttrForXMLName(sName, x);
		}		
	}
	
	/**
	 * Sets the summary assignment generator on every summary line, including bundle parents,
	 * and adds an in-ratio ship together constraint over the summary line and its children.
	 * */
	public static void setKitLineConstraints(YFSContext oEnv, YFSPromiseHeaderFI promiseHeader){
		List colPromiseLines = promiseHeader.getColPromiseLine();
		if(colPromiseLines == null)
			return;
		if(colPromiseLines.size() > 0)
		{
			for (Iterator i = colPromiseLines.iterator(); i.hasNext();)
			{
				YFSPromiseLineImpl promiseLine=(YFSPromiseLineImpl) i.next();
				
				// Set the YFSPromiseAssignmentGeneratorSummary for all the summary parent lines including bundle parents.
				if ( promiseLine.isSummaryLine() ) {
					promiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorSummary.getInstance());
					// Create a list of summary line children.
					List colCompLines = new ArrayList(promiseLine.getSummaryLineChildren());
					// Each summary line gets its own in-ratio constraint over itself and a copy of
					// its children list.
					YFSPromiseShipTogetherConstraint oConstraint = new YFSPromiseShipTogetherConstraint();
					oConstraint.setInRatio(true);
					//Add the children and the parent to the constraint.
					oConstraint.addVariable(colCompLines);
					oConstraint.addVariable(promiseLine);
					promiseHeader.addConstraint(oConstraint);
				}
			}
		}
	}
	
	
	/**
	 * Decides whether a node may fulfil the line. With a receiving node, the node must ship to all
	 * nodes or list the receiving node's type among the types it can ship to; without one it must
	 * allow shipping to other addresses. Lines needing dynamic work orders need a node allowing
	 * work order creation, and gift-wrapped lines need gift wrap allowed on both node and item.
	 */
	public static boolean canNodeBeUSedForFulfillmentOfLine(YFSContext oEnv,YFSPromiseLine promiseLine,String nodeKey,String organization) {
		YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv, nodeKey);
		if ( !YFCCommon.isVoid(promiseLine.getReceiving_Node())) {
			 if ( !"Y".equalsIgnoreCase(node.getCan_Ship_To_All_Nodes()) ) {
				 YFS_Ship_Node receivingNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, promiseLine.getReceiving_Node());
				 
				 List colNT = node.getCanShipToNodeTypeList();
				 Set colNTId = new HashSet();
				 if ( colNT != null && colNT.size() > 0 ) {
					 Iterator itr = colNT.iterator();
					 while(itr.hasNext()) {
						 YFS_Node_Can_Ship_To_NT oNT  = (YFS_Node_Can_Ship_To_NT)itr.next();
						 colNTId.add(oNT.getNode_Type_ID());
					 }
				 }
				 if ( !(colNTId.contains( receivingNode.getNode_Type())) ) {
					 return false;
				 }
				 
			 }
		} else {
			if ( !YFCCommon.equals(node.getCan_Ship_To_Other_Addresses(),"Y")) {
				return false;
			}
		}
		if ( promiseLine.requiresDynamicWorkOrder() ) {
			 if ( !YFCCommon.equals(node.getWork_Order_Creation_Allowed(),"Y")) {
				 return false;
			 }
		}
		if ( promiseLine.isGiftWrapRequired()) {
			if ( !YFCCommon.equals("Y", node.getAllow_Gift_Wrap()) ||YFCCommon.isVoid(promiseLine.getItemObject()) || !YFCCommon.equals(promiseLine.getItemObject().getAllow_Gift_Wrap(),"Y")) {
				return false;
			}
		}

		return true;
	}

	 /**
     * This method computes and sets the sourcing rule (header) on the given
     * promise line based on sourcing context for item, current enterprise,
     * requesting organization, sourcing classification etc. 
     */
    public static void setSourcingRuleHdr(YFSContext oEnv,YFSPromiseHeader oPromiseHeader,YFSPromiseLine oPromiseLine,String purpose ) {
    	
    	YFS_Sourcing_Rule_Header sourcingHdr = getSourcingRuleForLine(oEnv, oPromiseLine, purpose);
    	YFS_Organization oOrganization = YCPFactory.getCache(oEnv).getOrganization(oEnv, oPromiseHeader.getEnterpriseCode());
    	// Without a rule, a troubleshooting message and a validation failure are recorded only
    	// when sourcing rules exist for the enterprise and item group; merchandise lines that are
    	// not replenishment lines then fall back to the enterprise's default distribution rule.
    	if(sourcingHdr == null) {
    		
    		if(YFSPromiseEngine.areSourcingRulesDefined(oEnv, oOrganization, oPromiseLine.getItemGroupCode(), oPromiseHeader)) {
    			oPromiseHeader.addTroubleShootMessgae(oPromiseLine, "No sourcing rule record found. Used Enterprise as : " +oPromiseHeader.getEnterpriseCode());
                    if(oPromiseLine.getGraphNode() != null) {
    					oPromiseLine.getGraphNode().addValidationFailures(
    							YFSPromiseConsts.NO_SOURCING_RULE_DEFINED);
                    }
            }
			if(oPromiseLine.isMerchandiseLine() && !YFCUtils.equals(oPromiseLine.getSupportType(),
						YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
				oPromiseLine.getPromiseLineExtension().addDistrRuleToActiveSet(oOrganization.getDefault_Distribution_Rule_Id());
			}
    	} else {
    		if( cat.isDebugEnabled() ) {
    			cat.debug("Sourcing rule found for line - sourcing rule key being used is : " + sourcingHdr.getSourcing_Rule_Header_Key() + "line item id/key is : " + oPromiseLine.getItem_Id()+"/"+oPromiseLine.getTroubleShootingKeyIdentifier());
    		}
            oPromiseHeader.addTroubleShootMessgae(oPromiseLine, "Sourcing rule found - sourcing rule key being used is : " + sourcingHdr.getSourcing_Rule_Header_Key());
            oPromiseLine.getPromiseLineExtension().setSourcingRule(sourcingHdr);
        }
    }
    
    /**
     * This method returns sourcing rule header for given promise line based on context
     * of this line based on some business rules.
     * 
     * @param oEnv
     * @param oPromiseLine
     * @param purpose
     * @return
     */
    private static YFS_Sourcing_Rule_Header getSourcingRuleForLine(YFSContext oEnv, YFSPromiseLine oPromiseLine,
            String purpose) {
		String classificationPurpose = null;
		String classificationPurpose2 = null;
		String classificationPurpose3 = null;
		YFSSourcingRuleCriteriaStruct oSRCriteriaStruct = new YFSSourcingRuleCriteriaStruct();
		//Looks for sourcing rule for our current enterprise irrespective of owner enterprise chain rules.
		oSRCriteriaStruct.sOrganizationCode = oPromiseLine.getPromiseHeader().getEnterpriseCode();

		// Purpose SOURCING fills three classification purposes and PROCUREMENT one; any other
		// purpose leaves them null.
		if(YFCCommon.equals(purpose, "SOURCING")){
			classificationPurpose = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING;
			classificationPurpose2 = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING2;
			classificationPurpose3 = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING3;
			oSRCriteriaStruct.sClassificationPurposeCode2 = classificationPurpose2;
			oSRCriteriaStruct.sClassificationPurposeCode3 = classificationPurpose3;
		}else if(YFCCommon.equals(purpose, "PROCUREMENT")){
			classificationPurpose = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_PROCURE;
		}
		oSRCriteriaStruct.sClassificationPurposeCode = classificationPurpose;
		oSRCriteriaStruct.sSellerOrgCode = oPromiseLine.getPromiseHeader().getOrganizationCode();
		oSRCriteriaStruct.sItemId = oPromiseLine.getItem_Id();
		oSRCriteriaStruct.sUOM = oPromiseLine.getUom();
		oSRCriteriaStruct.sProductClass = oPromiseLine.getProduct_Class();
		oSRCriteriaStruct.sItemGroupCode = oPromiseLine.getItemGroupCode();
		oSRCriteriaStruct.sPurpose = purpose;
		oSRCriteriaStruct.sToNodeKey = oPromiseLine.getReceiving_Node();
		
		String sToNodeTypeID = "";
		// The receiving node's type is read through the header, which creates the promise node
		// when needed; without a receiving node the type stays empty.
		if(!YFCCommon.isVoid(oPromiseLine.getReceiving_Node())) {
			sToNodeTypeID = oPromiseLine.getPromiseHeader().getWithCreatingPromiseNode(oPromiseLine.getReceiving_Node()).getNodeObject().getNode_Type();
		}
		oSRCriteriaStruct.sNodeTypeID = sToNodeTypeID;
		
		oSRCriteriaStruct.sOrderSourcingClassification = oPromiseLine.getPromiseHeader().getSourcingClassification();
		oSRCriteriaStruct.sFulfillmentType = YFSPromiseUtil.getFulfillmentType(oEnv,oPromiseLine,"");
		
		// The rule search runs only when the line has ship-to person info; otherwise null is
		// returned and lines with no support type get a troubleshooting note.
		if (oPromiseLine.getShipToPersonInfo()!=null) {
			oSRCriteriaStruct.oShipToPersonInfo = oPromiseLine.getShipToPersonInfo();
			return YFSGetSourcingRule.getSourcingRuleHeader(oEnv, oSRCriteriaStruct);
		} else {
			cat.debug("Not looking for sourcing rule for line id :" + oPromiseLine.getLineId() + " with recv node as: " + oPromiseLine.getReceiving_Node() +" as no address specified on the node");
			if ( YFCUtils.isVoid(oPromiseLine.getSupportType())) {
				oPromiseLine.getPromiseHeader().addTroubleShootMessgae(oPromiseLine, "Skipped sourcing rule search as no address specified on line");
			}
		}
		return null;
	}
    
    /**
     * Returns fulfillment type for given promise line, if it was present, else the
     * default fulfillment type of the sourcing configuration organization.
     * 
     * @param oEnv
     * @param oPromiseLine
     * @param purpose
     * @return
     */
    protected static String getFulfillmentType(YFSContext oEnv,
			YFSPromiseLine oPromiseLine, String purpose) {
    	// A line's own fulfillment type wins; otherwise the default fulfillment type of the
    	// organization getConfigOrganizationForSourcing picks for the header's enterprise is
    	// returned.
    	if(!YFCUtils.isVoid(oPromiseLine.getFulfillmentType()))
    		return oPromiseLine.getFulfillmentType();
		YFS_Organization oRuleOrg = getConfigOrganizationForSourcing(oEnv,oPromiseLine.getPromiseHeader().getEnterprise());
		return oRuleOrg.getDefault_Fulfillment_Type();
		
	}
	/*
     *  This method gets the organization list configuration for the sourcing rule entity
     *  of the given organization and returns the first organization of that list.
     *  If the list is empty, the input organization is returned.
     */
	protected static YFS_Organization getConfigOrganizationForSourcing(YFSContext oEnv, YFS_Organization oOrganization){
		// Asks the configuration manager which organizations hold the YFS_SOURCING_RULE_HDR
		// configuration for this organization, and the first one listed is used.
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
		if(orgConfig.getOrgList().size() >0 ) 
			configOrg = (YFS_Organization)orgConfig.getOrgList().get(0);
		return configOrg;
	}
	

	/**
	 * This static util method determines the value of cost in the given currency
	 * converted to enterprise currency.
	 * 
	 * @param promiseHeader
	 * @param dUnitCost
	 * @param sFromCurrency
	 * @return
	 */
	public static double getCostInEnterpriseCurrency(YFSPromiseHeader promiseHeader, double dUnitCost, String sFromCurrency) {
		// A blank source currency, or one equal to the enterprise currency, returns the cost
		// unchanged; otherwise it is converted at the header's current time for the enterprise.
		// Example: 10 in a currency converting at 1.5 to the enterprise's returns 15.
		if(YFCCommon.isVoid(sFromCurrency))
			return dUnitCost;
		YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
        String sEntCurrency = YFSPromiseUtil.getEnterpriseCurrency(promiseHeader);
		if(YFCCommon.equals(sFromCurrency, sEntCurrency))
			return dUnitCost;
		else {
			double dCost = oCurrencyConverter.convertCurrency(promiseHeader.getContext(), sFromCurrency, sEntCurrency, 
					promiseHeader.getNow(), dUnitCost, promiseHeader.getEnterpriseCode());
			return dCost;
	    }
	}
	
	/**
	 * Simple util method to get enterprise currency.
	 * 
	 * @param promiseHeader
	 * @return
	 */
	public static String getEnterpriseCurrency(YFSPromiseHeader promiseHeader) {
    	// The enterprise currency is the currency of the enterprise's locale.
    	String sLocale = promiseHeader.getEnterprise().getLocale_Code();
    	YFCLocale oEntLocale = YFCLocale.getYFCLocale(sLocale);
    	return oEntLocale.getCurrency();
    }
	
	/**
	 * Static util method to determine unit weight of the item as quantity in given UOM.
	 * 
	 * @param promiseHeader
	 * @param dUnitWeight
	 * @param sUom
	 * @param sNewUom
	 * @return
	 */
	public static double getQuantityInNewUOM(YFSPromiseHeader promiseHeader, double dUnitWeight, String sUom, String sNewUom) {
		
		// Converts only when both UOMs are given and differ; the enterprise's conversion rate
		// multiplies the value, so a rate of 2.2 on 5 gives 11.
		if ( !YFCCommon.isVoid(sUom) && !YFCCommon.isVoid(sNewUom) && !YFCCommon.equals(sUom,sNewUom) ) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", promiseHeader.getEnterpriseCode());
			double dConvFactor = YFSRuleManager.getUOMConversionRate(promiseHeader.getContext(), oDataBuf, sUom, sNewUom);
			return dConvFactor * dUnitWeight;
				
		}
		return dUnitWeight;
	}
	
	

	/**
	 * The method returns singleton instance of class YFSPromiseUtil
	 * @return YFSPromiseUtil
	 */
	public static YFSPromiseUtil getInstance() {
		// The instance is created on the first call and reused afterwards; its field is declared
		// further down.
		if (instance == null) {
			instance = new YFSPromiseUtil();
		}
		return instance;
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
		// For each product line other than summary and bundle parent lines that has reservation
		// choices, marks the reservation choices the schedule solution does not cover. With no
		// schedule choices all reservation choices become reservation only. Otherwise each
		// reservation choice is matched by assignment key; a match reserving more than scheduled
		// is marked reservation only, gets the schedule choice added beside it and has its
		// quantities adjusted, and an unmatched choice is marked reservation only.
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

			if( schBestSolution == null ||
				schBestSolution.getSavedChoicesForLine(oPromiseLine) == null ||
				schBestSolution.getSavedChoicesForLine(oPromiseLine).size() == 0 ) {
				markAllAsReserved(rsrvBestSolution.getSavedChoicesForLine(oPromiseLine));
				continue;
			}
			
			savedSchChoices =
				new ArrayList(schBestSolution.getSavedChoicesForLine(oPromiseLine));
			savedRsrvChoices =
				new ArrayList(rsrvBestSolution.getSavedChoicesForLine(oPromiseLine));

			YFSPromiseSavedProdChoice rsrvChoice = null;
			YFSPromiseSavedProdChoice schChoice = null;
			boolean matched = false;
			int j=0;
			// Working copies are used so matched pairs can be removed without changing the
			// solutions' own lists.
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
						// A matched pair is removed from both working lists and i is stepped back
						// so the next reservation choice, now at the same index, is not skipped;
						// setting matched ends the inner scan. Example: reserving 10 against a
						// scheduled 6 marks the reservation choice and records 6 as already used.
						savedSchChoices.remove(j);
						savedRsrvChoices.remove(i);
						i--;
						j--;
						matched = true;
						continue;
					}
					j++;
				}
				if( !matched ) {
					rsrvChoice.setReservationOnly(true);
				}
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
		// Falls back to Integer.MAX_VALUE when the property is unset or not a number; a parse
		// failure is logged at info level and not thrown.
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
	 * This method takes a collection of Collections and returns only the number that are lower in the iteration than the iMaxNodes parameter.
	 * @param iMaxNodes
	 * @param colData
	 * @return
	 */
	public static Collection<String> getTopNodesFromSortedMap(int iMaxNodes, Collection<Collection<String>> colData) {
		
		// Adds whole collections in iteration order until at least iMaxNodes strings are held, so
		// the result can exceed the limit: a limit of 3 over groups of 2 and 2 returns 4. A limit
		// of 0 or less returns an empty result.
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
		
		// Starts from getSourcingPriority; for geography-based headers the result is the distance
		// to the ship-to point times the geography weight plus the sourcing priority times the
		// distribution weight. Example: priority 2, distribution weight 0.5, geography weight 0.1
		// and distance 100 give 10 + 1 = 11.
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

	/**
	 * Set by getInstance on its first call.
	 */
	private static YFSPromiseUtil instance = null;

	/**
	 * Flags every choice as reservation only; a null or empty collection does nothing.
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
	 * Records the schedule choice's inventory and total quantities as already used by the
	 * reservation choice. When the reservation is met entirely from inventory nothing more is
	 * done; otherwise each supporting choice is marked reservation only if the schedule choice has
	 * no supports, or adjusted recursively against the schedule support with the same key.
	 * Supports without a matching key are left unchanged.
	 */
	private static void adjustReservationChoice(
		YFSPromiseSavedProdChoice rsrvChoice,
		YFSPromiseSavedProdChoice schChoice) {
		rsrvChoice.setTotalUsedInvQty(schChoice.getInvQty());
		rsrvChoice.setTotalUsedQty(schChoice.getQtyAssigned());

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
	 * Returns true if the resource pool does not serve the line's delivery method
	 * (SHP when the line has none).
	 *
	 * @param oResourcePool
	 * @param oPromiseLine
	 * @return
	 */
	public static boolean skipResourcePoolForDeliveryMethod(YFS_Res_Pool oResourcePool, YFSPromiseProdLine oPromiseLine){

        // A void delivery method counts as SHP; the pool is skipped when its DeliveryMethod values
        // do not list the method.
        String deliveryMethod = oPromiseLine.getDeliveryMethod();
        if (YFCCommon.isVoid(deliveryMethod))
        	deliveryMethod = "SHP";
        
        return !oResourcePool.getResourcePoolAttributeValuesList("DeliveryMethod").contains(deliveryMethod);
	}

		/**
		 * Lets a header decide the sourcing configuration organization; without a header it uses
		 * the same configuration lookup as the two-argument form.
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

		/**
		 * Instance hook that creates the bundle line object for a component of parentLine.
		 */
		protected YFSPromiseLineImpl createPromiseLineObjectForComponent(YFSPromiseHeader header, YFSPromiseLineImpl parentLine){
			return new YFSPromiseBundleLine(parentLine);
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
		 // Choice-aware form of the window calculation, with the same four-entry result and null
		 // for an empty window. Beyond the address-data form it delays the start by special
		 // service processing time, can switch to a resource pool calendar, uses the transfer
		 // schedule calculator, picks possible carrier services for the choice, can recheck
		 // capacity when a pickup pushes the start, and with several possible carriers keeps the
		 // one with the earliest start.
		 cat.beginTimer("calculateDatesForAssignment");
		
		YTimestamp startShipTS = passedStartShipTS;
		YTimestamp endShipTS = passedEndShipTS;

		YTimestamp startDeliveryTS = null;
		YTimestamp endDeliveryTS = null;

		if (startShipTS == null) {
			startShipTS = promiseLine.getShipStartTS();
		}
		if (endShipTS == null) {
			endShipTS = promiseLine.getShipEndTS();
		}

		if( cat.isDebugEnabled() )
		cat.debug("startShipTS,endShipTS=%s,%s", startShipTS, endShipTS);
		
		if( promiseLine.getShipStartTS() != null && 	startShipTS.before( promiseLine.getShipStartTS() ) && bConsiderRequestedDates ) {
			startShipTS = promiseLine.getShipStartTS();
		}
		if(promiseLine.getShipEndTS() != null && endShipTS.after(promiseLine.getShipEndTS()) ) {
			endShipTS = promiseLine.getShipEndTS();
		}
		
		if (startShipTS != null && endShipTS != null && startShipTS.after(endShipTS)) 
		{
			if( cat.isDebugEnabled() ) {
					cat.debug("ship dates mismatching startShipTS:endShipTS  "+startShipTS.getString()+":  "+endShipTS.getString() );				
				}
			return null;
		}

		// Release mode on a schedule header skips the special service delay, as does a choice that
		// already has a special service available date.
		boolean isRelease = false;
		if (promiseLine.getPromiseHeader() instanceof YFSSchHeader)
			isRelease = ((YFSSchHeader) promiseLine.getPromiseHeader()).isReleaseMode();

		//Push the start ship date by the special service processing time.
		if (!isRelease
			&& oAssignment != null
			&& oAssignment.getSplServiceAvailableDate() == null
			&& YFCDoubleUtils.greaterThan(promiseLine.getTotalSplSrvcProcessingTime(), 0)) {

			// The offset passed is the processing time multiplied by 3600, so a value of 2 adds
			// 7200.
			startShipTS = YTimestamp.newTimestamp(
						startShipTS,
						promiseLine.getTotalSplSrvcProcessingTime() * 3600);


		}

		boolean endOfShiftBased = YFCUtils.equals("Y", promiseNode.getNodeObject().getUse_End_Of_Shift_Time());
		if (promiseLine.requiresDelivery())
			endOfShiftBased = false;
		
			
		if(!promiseLine.requiresDelivery()){		
			
			YFS_Calendar calendar = null;
			if (!promiseLine.getPromiseHeader().isIgnoreCalendarForMonitoring()) {
				calendar = promiseNode.getNodeObject().getShippingCalendar();
				// Lines with options at a node that has a special service resource pool use that
				// pool's resource calendar instead of the node's shipping calendar.
				if(promiseLine.getColPromiseLineOption().size() > 0 && promiseNode.getSplServiceResourcePool() != null
						&& promiseNode.getSplServiceResourcePool().getResourcePool() != null)
					calendar = promiseNode.getSplServiceResourcePool().getResourcePool().getResourceCalendar();
			}

			promiseNode.getTransferSchedule(oEnv, promiseLine.getReceiving_Node());
			boolean bHasTransferSchedule = 
				OMPTransferScheduleDateCalculatorImpl.getInstance().hasTransferSchedule(oEnv, promiseNode.getNode(), promiseLine.getReceiving_Node());
			
			YTimestamp shipTSFromDeliveryDate = null;
			// A transfer schedule from this node to the receiving node takes precedence over the
			// calendar for both window ends.
			if( bHasTransferSchedule ) {
						startShipTS = 
						OMPTransferScheduleDateCalculatorImpl.getInstance().
							getNextShipTS(oEnv, promiseNode.getNode(), promiseLine.getReceiving_Node(), startShipTS, 
										calendar, endOfShiftBased);
					}
				else if( calendar != null ) {
						startShipTS = calendar.getNextWorkingTS(startShipTS, endOfShiftBased );
					}

			// When the line has no carrier service, the header determines one and the line is not
			// a replenishment line, the choice is checked once: each carrier service at the node
			// with a pickup inside the ship window joins the choice's possible carrier services,
			// and the choice is flagged so later calls skip this. No service at the node, or none
			// with a pickup in the window, returns null.
			if (YFCCommon.isVoid(promiseLine.getCarrier_Service_Code())
					&& promiseLine.getPromiseHeader().determineCarrierService()
					&& !YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
					&& !oAssignment.isPossibleCarrierSrvcChecked()) {
				
				YCPAddressData oData= null; // This is the address data that will be put on the choice.
				Set colCarrierServiceAtNode =oAssignment.getAddressData().getPossibleCarrSrvc() ;

				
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
							// The choice gets its own copy of the address data before the first
							// carrier service data is added to it.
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
				
				oAssignment.setPossibleCarrerSrvcChecked(true);
			}
			YCPAddressData oAddressData = oAssignment.getAddressData();
			
			// With the yfs.transfer.shipTsAtCutOffTime property set to "Y", the start is raised to
			// the latest ship time that delivers by the requested delivery start; otherwise to the
			// earliest ship time that delivers on or after it.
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

			if( bHasTransferSchedule ) {
							endShipTS = 
							OMPTransferScheduleDateCalculatorImpl.getInstance().
									getPrevShipTS(oEnv, promiseNode.getNode(), promiseLine.getReceiving_Node(), endShipTS, 
											calendar, endOfShiftBased);
						}
					else if( calendar != null ) {
							endShipTS = calendar.getPrevWorkingTS(endShipTS, endOfShiftBased);
						}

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
					startShipTS = checkCarrierPUStartwithCapacityAvailability(oAssignment,startShipTS,endShipTS,promiseNode,promiseLine);
				}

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

						iDiffDays = YFCDateUtils.diffDays(startShipTS,tsStartDeliveryDate);

							iNonworkingDays =
								iDiffDays - oCS.getDynamicTransitCalendar().getNoOfWorkingDaysElapsed(startShipTS, tsStartDeliveryDate);

							// Example: 5 days between ship and earliest delivery with 3 working
							// days on the transit calendar give 2 non-transit days; a carrier
							// maximum of 1 moves the start.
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
				YTimestamp earliestStartShipTs = null;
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
					
					// The carrier service row is looked up with the service being tried in this
					// loop pass.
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
					if(earliestStartShipTs == null || tmpStartShipTS.before(earliestStartShipTs)){
						earliestStartShipTs = tmpStartShipTS;
						earliestEndShipTs = tmpEndShipTS;
					}
				}
				startShipTS = earliestStartShipTs;
				endShipTS = earliestEndShipTs;
			}

			// Delivery dates are the earliest deliveries from each ship end, computed with the
			// choice's address data.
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

		// Scans days from the start day up to the day before the end day. For each day, capacity
		// is read for every inventory resource pool, and the day qualifies when some availability
		// recorded for it covers the need: one unit for pools measured in RELEASE, the choice's
		// maximum inventory quantity otherwise. On the first qualifying day whose next pickup
		// falls on that same day, the start becomes that pickup; if none is found the start is
		// returned unchanged.
		YTimestamp tmpCarrierEndShipTS = endShipTS;
		YTimestamp tmpCarrierStartShipTS = startShipTS;

		for(YDate i = tmpCarrierStartShipTS.getYDate(); i.before(tmpCarrierEndShipTS.getYDate()); 
		    i = promiseLine.getPromiseHeader().getDateCache().getDate(i, 1)) {

			boolean capacityFound = false;

			for(YFSPromiseResourcePool oResPool : promiseNode.getInventoryResourcePools()) {

				List colRpDates = new ArrayList();
				
				// Capacity is read from the header's current date, converted into the pool's time
				// zone when node locale time is used for capacity.
				YDate rpstartDate = !promiseLine.getPromiseHeader().bUseNodeLocaleTimeForCapacity
				? promiseLine.getPromiseHeader().getNow().getYDate() :
				YFCTimeZone.getTimeZoneTimestamp(promiseLine.getPromiseHeader().getNow(), oResPool.getResourcePool().getTimezone()).getYDate();
				YFSPromiseEngineSrvcReads.readCapacityAvailability(promiseLine.getPromiseHeader().getContext(),
						promiseLine.getPromiseHeader(), oResPool, colRpDates, rpstartDate, i);

				String dateKey;
				Map dateMap = oResPool.getResourcePoolAvailMap();

				if(dateMap.size() > 0) {
					Iterator itr1 = dateMap.keySet().iterator();

					while(itr1.hasNext()) {
						dateKey = (String)itr1.next();

						// Only availability keyed by the scanned day's string form counts toward
						// that day.
						if(!YFCCommon.equals(dateKey, i.toString()))
							continue;

						Collection colAvail = ((Map)dateMap.get(dateKey)).values();
						Iterator<YFSPromiseResourcePoolAvail> itr2 = colAvail.iterator();

						while(itr2.hasNext()) {
							YFSPromiseResourcePoolAvail RPAvailability = itr2.next();
							double reqCapacity = 0.0;					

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

				// A pickup that spills into a later day does not count, and the scan moves on to
				// the next day.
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
}
