/*
 * Splits each product line's ship window into consecutive date ranges and records which node
 * choices are available at the start of each range, then writes those ranges into the promise XML.
 * The constructor calls loadAvailabilityStructs once, which fills mapLinesToDates keyed by line
 * id, cutting ranges at each choice's first ship date and just past its last. addChoicesToDate and
 * isChoiceValid pick the choices for each range. getXML later reads the map for each line whose
 * template holds an Availability child, so the map must be complete before any output is built.
 */
package com.pelmevel.omp.business.promising.availability;

import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPPromiseAvailableHeader
{
	private YFSPromiseHeader oPromiseHeader = null;
	private static YFCLogCategory LOG = YFCLogCategory.instance(OMPPromiseAvailableHeader.class);
	/**
	 * Maps a line id to its ranges in date order; a line without choices maps to an empty list
	 * rather than being absent.
	 */
	private Map<String, List<OMPPromiseAvailableDate>> mapLinesToDates = new HashMap<String, List<OMPPromiseAvailableDate>>();
	
	private OMPPromiseAvailableHeader()
	{
		// no access to empty constructor ...
	}
	
	public OMPPromiseAvailableHeader(YFSPromiseHeader promiseHeader)
	{
		oPromiseHeader = promiseHeader;
		loadAvailabilityStructs();
	}
	
	/**
	 * Every boundary passes through this before it is put in the set or compared, so all dates
	 * share one form and equal days collapse in the set.
	 */
	public static YFCDate convertDateToUse(YFCDate date)
	{
		return date.getYDate();
	}
	
	private void loadAvailabilityStructs()
	{
		LOG.beginTimer("loadAvailabilityStructs");
		for(Iterator iterLine=oPromiseHeader.getColPromiseProdLine().iterator(); iterLine.hasNext(); )
		{
			YFSPromiseProdLine line = (YFSPromiseProdLine)iterLine.next();
			
			// Using a set drops repeated boundaries, so two choices sharing a first ship date add
			// one boundary, not two.
			Set<YFCDate> setDates = new HashSet<YFCDate>();
			setDates.add(convertDateToUse(line.getShipStartTS()));
			if(line.getAllChoices().size()>0)
			{
				for(Iterator iterPossible=line.getAllChoices().iterator(); iterPossible.hasNext(); )
				{
					YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice)iterPossible.next();
					if(YFCCommon.isVoid(oChoice.getNodeKey()))
						continue;
						
					// When partial substitution is not allowed, each choice's quantity variable is
					// set to its maximum while the structures load, changing the line's state as a
					// side effect.
					if(oPromiseHeader.isPartialSubstitutionAllowed() == false)
						YFSPromiseUtil.setQtyVariable(line, oChoice, oChoice.getQuantityVar().getMaxValue());
						
					YFCDate tsStart = convertDateToUse(oChoice.getMinShipTS());
					// The end boundary is one step past the last ship date, so the range ending
					// one step before it still includes that date. For example, a choice from Jan
					// 5 to Jan 15 adds Jan 5 and Jan 16, giving the range Jan 5 to Jan 15.
					YFCDate tsEnd = convertDateToUse(YTimestamp.newTimestamp(oChoice.getMaxShipTS(), 1));
	
					setDates.add(tsStart);
					setDates.add(tsEnd);
				}
		
				// The ship end is the line's closing boundary; like the largest boundary, it only
				// closes the range before it and never starts one.
				YFCDate tsFinal = convertDateToUse(line.getShipEndTS());
				setDates.add(tsFinal);
					
				List<YFCDate> listDates = new ArrayList<YFCDate>();
				listDates.addAll(setDates);
				Collections.sort(listDates);
				if(LOG.isDebugEnabled())
					LOG.debug("List of sorted dates: " + listDates);
					
				/*
					Each pair of consecutive sorted dates forms one range;
					a range ends just before the next date starts.
				*/
				List<OMPPromiseAvailableDate> listAvailDates = new ArrayList<OMPPromiseAvailableDate>();
				Iterator<YFCDate> iterDates = listDates.iterator();
				// With n distinct boundaries this builds n-1 ranges, each running from one
				// boundary to one step before the next.
				if(iterDates.hasNext())
				{
					YFCDate dateCurrent = iterDates.next();
					while(iterDates.hasNext())
					{
						YFCDate dateNext = iterDates.next();
						OMPPromiseAvailableDate oAvailDate = new OMPPromiseAvailableDate(line, dateCurrent, convertDateToUse(YTimestamp.newTimestamp(dateNext.getYTimestamp(), -1)));
						addChoicesToDate(oAvailDate);
						listAvailDates.add(oAvailDate);
						dateCurrent = dateNext;
					}
				}

				// Entries are keyed by line id, so a later product line with the same id replaces
				// the earlier list.
				mapLinesToDates.put(line.getLineId(), listAvailDates);
			}
			else
				mapLinesToDates.put(line.getLineId(), new ArrayList<OMPPromiseAvailableDate>());
		}
		LOG.endTimer("loadAvailabilityStructs");
	}
	
	/*
		This function will take a date range and will add all the choices that should be used
		For example, with possible nodes A & B:
			Node A is available Feb 1 to Apr 30
			Node B is available Jan 5 to Jan 15
			So iteration data should include:
			Jan 1 to Jan 4
			Jan 5 to Jan 15 [add Node B]
			Jan 16 to Jan 31
			Feb 1 to Apr 30 [add Node A]
			May 1 to Dec 31
					
		Each choice with a node is added to the range if it is available at the start of the range.
	*/
	private void addChoicesToDate(OMPPromiseAvailableDate oAvailDate)
	{
		for(Iterator iterPossible=oAvailDate.getPromiseLine().getAllChoices().iterator(); iterPossible.hasNext(); )
		{
			YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice)iterPossible.next();
			if(YFCCommon.isVoid(oChoice.getNodeKey()))
				continue;
			
			if(isChoiceValid(oAvailDate.getStartDate(), oAvailDate.getEndDate(), oChoice))
				oAvailDate.addChoice(oChoice);
		}
	}

	private static boolean isChoiceValid(YFCDate tsStart, YFCDate tsEnd, YFSPromiseProdLineChoice oChoice)
	{
		// Only the range start is tested, inclusive at both ends. Because ranges are cut at each
		// choice's first ship date and just past its last, a choice covering the start of a range
		// covers the whole range.
		return YFCDateUtils.GTE( tsStart, convertDateToUse(oChoice.getMinShipTS()), true) &&
							YFCDateUtils.LTE( tsStart, convertDateToUse(oChoice.getMaxShipTS()), true);
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template)
	{
		LOG.beginTimer("getXML");
		// The header element is built from the template first; the lines are then appended under
		// it.
		YFCElement elemPromise = oPromiseHeader.getXML(doc, template);
		YFCElement tmplPromiseLines = template.getChildElement("PromiseLines");
		if(tmplPromiseLines!=null)
		{
			YFCElement elemPromiseLines = elemPromise.createChild("PromiseLines");
			if(tmplPromiseLines.hasAttribute("TotalNumberOfRecords"))
				elemPromiseLines.setAttribute("TotalNumberOfRecords", oPromiseHeader.getColPromiseLine().size());
		
			YFCElement tmplPromiseLine = tmplPromiseLines.getChildElement("PromiseLine");
			if(tmplPromiseLine!=null)
			{
				for(Iterator iterLines=oPromiseHeader.getColPromiseLine().iterator(); iterLines.hasNext(); ) 
				{
					YFSPromiseLine oLine = (YFSPromiseLine)iterLines.next();
					YFCElement elemLine = oLine.getXML(doc, tmplPromiseLine, "PromiseLine");
					for(Iterator iterChildPromiseLines=tmplPromiseLine.getChildren(); iterChildPromiseLines.hasNext();) 
					{
						YFCElement tmplNode = (YFCElement)iterChildPromiseLines.next();
						// Each Availability child in the line template adds its own Availability
						// element to that line.
						if(YFCCommon.equals(tmplNode.getTagName(), "Availability"))
							appendAvailableDates(doc, oLine, elemLine, tmplNode);
					}
					elemPromiseLines.appendChild(elemLine);
				}
			}
		}
		LOG.endTimer("getXML");
		return elemPromise;
	}
	
	private void appendAvailableDates(YFCDocument doc, YFSPromiseLine line, YFCElement elemLine, YFCElement template)
	{
		YFCElement elemDateList = elemLine.createChild("Availability");
		// A line with no map entry still gets an Availability element, just an empty one.
		Collection colValues = mapLinesToDates.get(line.getLineId());
		if(colValues==null)
			colValues = new ArrayList();
		
		// Without an AvailableInventory template the Availability element is still created but
		// left empty.
		YFCElement tmplAvailDate = template.getChildElement("AvailableInventory");
		if(tmplAvailDate!=null)
		{
			for(Iterator iterDates=colValues.iterator(); iterDates.hasNext(); )
			{
				OMPPromiseAvailableDate oAvailDate = (OMPPromiseAvailableDate)iterDates.next();
				YFCElement elemDate = oAvailDate.getXML(doc, tmplAvailDate, "AvailableInventory");
				elemDateList.appendChild(elemDate);
			}
		}
	}
}
