/*
 * Builds one saved multi-stop transfer from address data whose best path lists intermediate nodes,
 * and renders it as XML. The constructor gets a key from YFSPromiseMultiStopTransferManager and
 * then walks the path. For each leg it computes the arrival time and the next ship time, keeps one
 * stop per intermediate node, and stores the arrival time of the final leg as the delivery time.
 * getXML writes the transfer attributes and then a Stops list, and both levels include only what
 * the template asks for.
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

public class YFSPromiseSavedMultiStopTransfer {
	/**
	 * One intermediate node of the route, holding its leg number, the time it ships onward and the
	 * time goods arrive there.
	 */
	private class YFSPromiseSavedMultiStopTransferStop {
		private YCPAddressData _Addr;
		private String _sNode;
		private long _StopNo;
		private YTimestamp _ShipDate;
		private YTimestamp _ArrivalDate;
		
		public YFSPromiseSavedMultiStopTransferStop(YCPAddressData data, long lStop, YTimestamp tsShip, YTimestamp tsArrival) {
			_Addr = data;
			_StopNo = lStop;
			// The stop's node is the receiving node of the leg's address data, i.e. the node
			// reached on this leg.
			_sNode = data.getRecvNode();
			_ShipDate = tsShip;
			_ArrivalDate = tsArrival;
		}
	  public YFCElement getXML(YFCDocument doc, YFCElement template, String sElemName) {
	    YFCElement retVal = doc.createElement(sElemName);
	    getMyXML(retVal, template);
	    return retVal;
	  }
	  private void getMyXML(YFCElement elem, YFCElement template) {
	      // A null template or one without attributes includes every attribute. Otherwise only the
	      // named attributes are written; for example, a template with just StopNo yields only
	      // StopNo.
	      boolean bIncludeAll = (template == null) || (template.getAttributes().size() == 0);
	      boolean em = bIncludeAll || template.hasAttribute("Node");
	      if (em) {
	        elem.setAttribute("Node", _sNode);
	      }
	      em = bIncludeAll || template.hasAttribute("StopNo");
	      if (em) {
	        elem.setAttribute("StopNo", _StopNo);
	      }
	      em = bIncludeAll || template.hasAttribute("ShipDate");
	      if (em) {
	        elem.setAttribute("ShipDate", _ShipDate);
	      }
	      em = bIncludeAll || template.hasAttribute("ArrivalDate");
	      if (em) {
	        elem.setAttribute("ArrivalDate", _ArrivalDate);
	      }
	  }
	}
	
	private YCPAddressData _Addr = null;
	private long _lTransferNo = 0;
	String _sKey = null;
	/**
	 * Stops in the order generateStops creates them, with leg numbers counting up from 1.
	 */
	private List listStops = new ArrayList();
	private YTimestamp _ShipTS = null;
	private YTimestamp _DeliveryTS = null;
	
	/**
	 * The only constructor for the class. Creates the stops on the route.
	 * @param addr
	 */
	public YFSPromiseSavedMultiStopTransfer(YFSContext oEnv, long lTransferNo, YCPAddressData addr, YTimestamp tsFirstShipDate) {
		_Addr = addr;
		_lTransferNo = lTransferNo;
		// The key depends on the address and the first ship date. hashCode uses it, so it is set
		// here before any caller can hash the object.
		_sKey = YFSPromiseMultiStopTransferManager.generateMultiStopTransferKey(oEnv, _Addr, tsFirstShipDate);
		_ShipTS = tsFirstShipDate;
    	// Fills listStops and _DeliveryTS. It runs last because it needs the address and first
    	// ship date already in hand.
    	generateStops(oEnv, _Addr, tsFirstShipDate);    	
	}

	/**
	 * Private method to generate the stops of the transfer given the AddressData
	 * @param addr
	 */
	private void generateStops(YFSContext oEnv, YCPAddressData addr, YTimestamp tsFirstShipDate) {
		// The walk starts at the overall origin, which becomes the ship node of the first leg.
		String sReceivingNode = addr.getShipNode();
		String sShipNode = null;
		YTimestamp tsShip = tsFirstShipDate;
		long lLegNo = 1;
		// Visits path entries from size-2 down to 1, skipping the first and last. For example,
		// with path [D, B, A] and origin A, only B (index 1) becomes a stop, and the final leg
		// then runs B to the destination. A path of two entries produces no stops.
		for (int i=addr.getBestPath().size()-2;i>0;i--) {
			sShipNode = sReceivingNode;
			sReceivingNode = (String) addr.getBestPath().get(i);
			// Transit data for just this leg, taken from the cache for the pair of nodes.
			YCPAddressData inBetween = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(oEnv, null, addr.getEnterpriseKey(), sShipNode, sReceivingNode);
			YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, sShipNode);
			// Arrival is the earliest delivery from tsShip, using the shipping node's shipping and
			// receiving calendars.
			YTimestamp tsArrival = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, inBetween, oShipNode.getShippingCalendar(), oShipNode.getReceivingCalendar(), tsShip);
			YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode(oEnv, sReceivingNode);
			// The arrival becomes the latest delivery for a procure-purpose ship time at the same
			// node, honouring the node's end-of-shift setting when it is "Y". The result is reused
			// as tsShip, which chains the legs in time.
			tsShip = YFSTransitTimeAndDateCalculator.getEarliestShipTSGivenLatestDeliveryTSSameNode(oEnv, sReceivingNode, tsArrival, 
							YFCCommon.equals(oReceivingNode.getUse_End_Of_Shift_Time(), "Y"), YFSPromiseConsts.PURPOSE_PROCURE);

			// The stop stores its onward ship time and its arrival time; lLegNo is incremented
			// after use, so the first stop is number 1.
			listStops.add(new YFSPromiseSavedMultiStopTransferStop(inBetween, lLegNo++, tsShip, tsArrival));
		}
		// Final leg from the last intermediate node (or from the origin when the loop did not run)
		// to the destination. No stop is created for it; its arrival becomes the delivery time.
		sShipNode = sReceivingNode;
		sReceivingNode = addr.getRecvNode();
		YCPAddressData inBetween = YFSTransitTimeAndDateCalculator.getAddressDataFromCacheForTwoNodes(oEnv, null, addr.getEnterpriseKey(), sShipNode, sReceivingNode);
		YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, sShipNode);
		YTimestamp tsDelivery = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, inBetween, oShipNode.getShippingCalendar(), oShipNode.getReceivingCalendar(), tsShip);
		_DeliveryTS = tsDelivery;
	}

	/**
	 * With a null template, all attributes and all stops are written. With a template, a Stops
	 * element is produced once for each Stops child it has, and with no such child no stops are
	 * written.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String sElemName) {
	    YFCElement retVal = doc.createElement(sElemName);
	    getMyXML(retVal, template);
	    if (template == null) {
	      getStopsXML(retVal, null, "Stops");
	    } else {      
	      for (Iterator i = template.getChildren(); i.hasNext();) {
	        YFCElement tmplHangoff = (YFCElement) i.next();
	        if (YFCCommon.equals("Stops", tmplHangoff.getTagName())) {
	          getStopsXML(retVal, tmplHangoff, "Stops");
	        }
	      }
	    }
	    return retVal;
	}	
	private void getMyXML(YFCElement elem, YFCElement template) {
	      boolean bIncludeAll = (template == null) || (template.getAttributes().size() == 0);
	      boolean em = bIncludeAll || template.hasAttribute("TransferNo");
	      if (em) {
	        elem.setAttribute("TransferNo", getRouteNo());
	      }
	      em = bIncludeAll || template.hasAttribute("DestinationNode");
	      if (em) {
	        elem.setAttribute("DestinationNode", _Addr.getRecvNode());
	      }
	      em = bIncludeAll || template.hasAttribute("OriginNode");
	      if (em) {
	        elem.setAttribute("OriginNode", _Addr.getShipNode());
	      }
	      em = bIncludeAll || template.hasAttribute("ShipDate");
	      if (em) {
	        elem.setAttribute("ShipDate", _ShipTS);
	      }
	      em = bIncludeAll || template.hasAttribute("DeliveryDate");
	      if (em) {
	        elem.setAttribute("DeliveryDate", _DeliveryTS);
	      }
	      
	  }

	private void getStopsXML(YFCElement elem, YFCElement template, String sElemName) {
	    YFCElement listChild = elem.createChild(sElemName);
	    // The first Stop child of the template filters the stop attributes; without one, each stop
	    // gets all of its attributes.
	    YFCElement tmplChild = (template == null) ? null : template.getChildElement("Stop");
	    // The record count is added only when a template asks for it, never for a null template.
	    if ((template != null) && template.hasAttribute("TotalNumberOfRecords")) {
	    	listChild.setAttribute("TotalNumberOfRecords", listStops.size());
	    }
	    for (Iterator i = listStops.iterator(); i.hasNext();) {
	    	YFSPromiseSavedMultiStopTransferStop leg = (YFSPromiseSavedMultiStopTransferStop) i.next();
	    	YFCElement elemLeg = leg.getXML(listChild.getOwnerDocument(), tmplChild, "Stop");
	    	listChild.appendChild(elemLeg);
	    }
	  }

	public long getRouteNo() {
		return _lTransferNo;
	} 

	public String getKey() {
	    return _sKey;
	}

	public String toString() {
	    return "ProcurementRoute:" + _lTransferNo + ":" + _sKey;
	}
	/**
	 * The hash depends only on the key, not on the transfer number or the stops.
	 */
	public int hashCode() {
		return _sKey.hashCode();
	}

}
