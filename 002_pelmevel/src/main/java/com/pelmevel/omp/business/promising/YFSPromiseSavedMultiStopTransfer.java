/*
 * Builds a saved multi-stop transfer between two nodes. The constructor stores the route's address
 * data, gets a key from the transfer manager and at once computes one stop for each intermediate
 * node on the address's best path, plus the final delivery timestamp. The inner stop class holds
 * each stop's node, number and ship and arrival timestamps. Both classes write themselves to XML
 * through a template filter, where a null or attribute-less template means every attribute. getXML
 * writes the transfer's own attributes and then, depending on the template, a Stops list in the
 * order the stops were generated.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSPromiseSavedMultiStopTransfer
{
	private YCPAddressData _Addr=null;
	private long _lTransferNo = 0;
	/**
	 * Key built by the transfer manager from the context, address and first ship date; hashCode
	 * and toString depend on it.
	 */
	String _sKey = null;
	/**
	 * Stops in generation order, numbered from 1 and filled once by generateStops during
	 * construction.
	 */
	private List listStops = new ArrayList();
	/**
	 * _ShipTS is the first ship date passed to the constructor; _DeliveryTS is set at the end of
	 * generateStops as the arrival at the final receiving node.
	 */
	private YTimestamp _ShipTS = null, _DeliveryTS = null;
	
	public YTimestamp getTransferDeliverTS() { return _DeliveryTS; }
	
	private class YFSPromiseSavedMultiStopTransferStop
	{
		private YCPAddressData _Addr;
		private String _sNode;
		private long _StopNo;
		private YTimestamp _ShipDate, _ArrivalDate;
		
		public YFSPromiseSavedMultiStopTransferStop(YCPAddressData data, long lStop, YTimestamp tsShip, YTimestamp tsArrival)
		{
			_Addr = data;
			_StopNo = lStop;
			// The stop's node is taken from the receiving node recorded in the leg's address data,
			// not from the path list.
			_sNode = data.getRecvNode();
			_ShipDate = tsShip;
			_ArrivalDate = tsArrival;
		}

		public YFCElement getXML(YFCDocument doc, YFCElement template, String sElemName)
		{
			YFCElement retVal = doc.createElement(sElemName);
			getMyXML(retVal, template);
			return retVal;
		}
		
		private void getMyXML(YFCElement elem, YFCElement template)
		{
			// A null template or one with no attributes writes all four attributes; otherwise only
			// the attributes named on the template are written.
			boolean bIncludeAll = ((template == null) || (template.getAttributes().size() == 0));
			if( bIncludeAll || template.hasAttribute("Node") )
				elem.setAttribute("Node", _sNode);
			if( bIncludeAll || template.hasAttribute("StopNo") )
				elem.setAttribute("StopNo", _StopNo);
			if( bIncludeAll || template.hasAttribute("ShipDate") )
				elem.setAttribute("ShipDate", _ShipDate);
			if( bIncludeAll || template.hasAttribute("ArrivalDate") )
				elem.setAttribute("ArrivalDate", _ArrivalDate);
		}
	}
	
	public YFSPromiseSavedMultiStopTransfer(YFSContext oEnv, long lTransferNo, YCPAddressData addr, YTimestamp tsFirstShipDate)
	{
		_Addr = addr;
		_lTransferNo = lTransferNo;
		_sKey = YFSPromiseMultiStopTransferManager.generateMultiStopTransferKey(oEnv, _Addr, tsFirstShipDate);
		_ShipTS = tsFirstShipDate;
		
		// Runs last, after the key and first ship date are set; stops and delivery date are fixed
		// at construction and not recomputed by any method here.
		generateStops(oEnv, _Addr, tsFirstShipDate);
	}
	
	
	// Walks the best path backwards from the origin, computing arrival and next ship dates for each intermediate stop,
	// then the final delivery date at the receiving node.
	private void generateStops(YFSContext oEnv, YCPAddressData addr, YTimestamp tsFirstShipDate)
	{	
		String sReceivingNode = addr.getShipNode(), sShipNode = null;
		YTimestamp tsShip = tsFirstShipDate;
		long lLegNo = 1;
		// Intermediate nodes are read from index size-2 down to 1, so both ends of the path are
		// left out. For a path of four nodes, i takes 2 then 1, giving stops 1 and 2; for a path
		// of two or fewer entries the loop is skipped and only the final leg below is computed.
		for(int i= addr.getBestPath().size()-2; i > 0; i--)
		{
			sShipNode = sReceivingNode;
			sReceivingNode = (String) addr.getBestPath().get(i);
			YCPAddressData inBetween = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(oEnv, null, addr.getEnterpriseKey(), sShipNode, sReceivingNode);
			YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, sShipNode);
			// Arrival at this stop applies the sending node's shipping and receiving calendars to
			// the ship timestamp carried over from the previous leg.
			YTimestamp tsArrival = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, inBetween, oShipNode.getShippingCalendar(), oShipNode.getReceivingCalendar(), tsShip);
			YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode(oEnv, sReceivingNode);
			// Departure from the stop takes two steps: first the earliest procurement ship time
			// after arrival, honouring the stop's end-of-shift flag, then the next ship slot on
			// the stop's shipping calendar for the leg toward path entry i-1.
			tsShip = YFSTransitTimeAndDateCalculator.getEarliestShipTSGivenLatestDeliveryTSSameNode(oEnv, sReceivingNode, tsArrival, YFCCommon.equals(oReceivingNode.getUse_End_Of_Shift_Time(), "Y"), YFSPromiseConsts.PURPOSE_PROCURE);
			YCPAddressData inBetweenStop = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(oEnv, null, addr.getEnterpriseKey(), oReceivingNode.getShip_Node(), (String) addr.getBestPath().get(i-1));
			tsShip = YFSTransitTimeAndDateCalculator.getNextPossibleShipTS(oEnv, inBetweenStop,oReceivingNode.getShippingCalendar(), false, tsShip);
			
			listStops.add(new YFSPromiseSavedMultiStopTransferStop(inBetween, lLegNo++, tsShip, tsArrival));
		}	
		// After the loop sShipNode is the last intermediate node, or the origin when no stops were
		// generated, and the last leg runs to the address's receiving node.
		sShipNode = sReceivingNode;
		sReceivingNode=addr.getRecvNode();
		YCPAddressData inBetween = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(oEnv, null, addr.getEnterpriseKey(), sShipNode, sReceivingNode);		
		YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, sShipNode);
		YTimestamp tsDelivery = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, inBetween, oShipNode.getShippingCalendar(), oShipNode.getReceivingCalendar(), tsShip);
		_DeliveryTS = tsDelivery;
	}

	
	
	
	public YFCElement getXML(YFCDocument doc, YFCElement template, String sElemName)
	{
		YFCElement retVal = doc.createElement(sElemName);
		getMyXML(retVal, template);
		// Without a template, all attributes and every stop are written. With a template, a Stops
		// list is written once for each child named Stops, so a template without that child yields
		// no stops at all.
		if(template == null)
			getStopsXML(retVal, null, "Stops");
		else
		{
			Iterator i = template.getChildren();
			while(i.hasNext())
			{
				YFCElement tmplHangoff = (YFCElement) i.next();
				if(YFCCommon.equals("Stops", tmplHangoff.getTagName()))
					getStopsXML(retVal, tmplHangoff, "Stops");
			}
		}
		return retVal;
	}
	private void getMyXML(YFCElement elem, YFCElement template)
	{
		boolean bIncludeAll = ((template == null) || (template.getAttributes().size() == 0));
		if(bIncludeAll || template.hasAttribute("TransferNo"))
			elem.setAttribute("TransferNo", getRouteNo());
		if(bIncludeAll || template.hasAttribute("DestinationNode"))
			elem.setAttribute("DestinationNode", _Addr.getRecvNode());
		if(bIncludeAll || template.hasAttribute("OriginNode"))
			elem.setAttribute("OriginNode", _Addr.getShipNode());
		if( bIncludeAll || template.hasAttribute("ShipDate") )
			elem.setAttribute("ShipDate", _ShipTS);
		if( bIncludeAll || template.hasAttribute("DeliveryDate") )
			elem.setAttribute("DeliveryDate", _DeliveryTS);
	}
	private void getStopsXML(YFCElement elem, YFCElement template, String sElemName)
	{
		YFCElement listChild = elem.createChild(sElemName);
		// The template's Stop child filters each stop's attributes; when it is null, every stop
		// attribute is written.
		YFCElement tmplChild = (template == null) ? null : template.getChildElement("Stop");
		// The record count is written only when a template asks for it, so untemplated output
		// never carries it.
		if(template != null && template.hasAttribute("TotalNumberOfRecords"))
			listChild.setAttribute("TotalNumberOfRecords", listStops.size());
		Iterator i = listStops.iterator();
		while(i.hasNext())
		{
			YFSPromiseSavedMultiStopTransferStop leg = (YFSPromiseSavedMultiStopTransferStop) i.next();
			YFCElement elemLeg = leg.getXML(listChild.getOwnerDocument(), tmplChild, "Stop");
			listChild.appendChild(elemLeg);
		}
	}
	
	public long getRouteNo() {
		return _lTransferNo;
	}
	public String getKey()
	{
		return _sKey;
	}
	
	public String toString()
	{
		return "ProcurementRoute:"+_lTransferNo+":"+_sKey;
	}
	
	/**
	 * The hash depends on the key alone, so two transfers built from the same inputs hash alike
	 * whatever their transfer numbers.
	 */
	public int hashCode()
	{
		return _sKey.hashCode();
	}
}
