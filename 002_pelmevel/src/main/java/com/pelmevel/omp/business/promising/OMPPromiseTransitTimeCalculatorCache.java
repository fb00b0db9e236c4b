/*
 * Memoizes three transit-time calculations for one context: the earliest ship time at a final node
 * after a transfer ship time, the next ship time a carrier service allows from a node, and the
 * earliest delivery time from a ship time. Each public method builds a string key from the input
 * timestamp and a description of the address data. It computes the value only when the key is
 * absent from its map, stores the value and returns the stored entry. The three maps are separate,
 * so equal keys never mix results across methods.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;
import com.pelmevel.ysc.util.YSCLeastRecentlyUsedMap;

import java.util.Map;

public class OMPPromiseTransitTimeCalculatorCache
{   
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPPromiseTransitTimeCalculatorCache.class);

	private OMPPromiseTransitTimeCalculatorCache()
	{
		//do not allow instantiation without context
	}

	public OMPPromiseTransitTimeCalculatorCache(YFSContext oEnv)
	{
		this();
		ctx = oEnv;
	}
	/**
	 * Set only by the public constructor; every lookup that misses its map passes this context to
	 * the calculator or the database.
	 */
	private YFSContext ctx = null;
	protected YFSContext getContext()
	{
		return ctx;
	}

	private Map<String,YTimestamp> mapEarliestShipTSForFinalNodeGivenTransferShipTS = new YSCLeastRecentlyUsedMap();
	private Map<String,YTimestamp> mapNextShipTS = new YSCLeastRecentlyUsedMap();
	private Map<String,YTimestamp> mapEarliestPossibleDeliveryTSFromShipTS = new YSCLeastRecentlyUsedMap();

	/**
	 * Describes address data as best-path line IDs, path hops, origin (ship node, else ship-from
	 * person info key, else a space), carrier service code, and destination (receiving node, else
	 * ship-to person info key, else zip and country), with colons between the parts. For example,
	 * line L1, hop N1, ship node N2, service GND and receiving node N3 give
	 * "Lines[L1;]:Hops[N1,]:N2:GND:N3: " ending in a space. Null data yields null, so callers
	 * append nothing.
	 */
	protected StringBuilder generateKeyForAddressData(YCPAddressData oAddressData)
	{
		if (oAddressData == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("Lines[");
		for (YSCBestPathLine oLine : oAddressData.getBestPathLines())
		{
			sb.append(oLine.getLineId()).append(';');
		}
		sb.append("]:");

		sb.append("Hops[");
		for (String sHop : oAddressData.getBestPath())
		{
			sb.append(sHop).append(',');
		}
		sb.append("]:");
		if (oAddressData != null)
		{
			if (!YFCCommon.isVoid(oAddressData.getShipNode()))
			{
				sb.append(oAddressData.getShipNode());
			}
			else if(oAddressData.getShipFromAddress() !=null
					&& oAddressData.getShipFromAddress().getPerson_Info_Key() != null)
			{
				sb.append(oAddressData.getShipFromAddress().getPerson_Info_Key());
			}
			else
			{
				sb.append(' ');
			}
			sb.append(':');
			if (!YFCCommon.isVoid(oAddressData.getCarrier_Service_Code()))
			{
				sb.append(oAddressData.getCarrier_Service_Code());
			}
			else
			{
				sb.append(' ');
			}
			sb.append(':');

			//get dest
			if(!YFCCommon.isVoid(oAddressData.getRecvNode()))
			{
				sb.append(oAddressData.getRecvNode());
				sb.append(':');
				sb.append(' ');
			}
			else if(oAddressData.getShipToAddress() != null)
			{
				if(!YFCCommon.isVoid(oAddressData.getShipToAddress().getPerson_Info_Key()))
				{
					sb.append(oAddressData.getShipToAddress().getPerson_Info_Key());
					sb.append(':');
					sb.append(' ');
				}
				else
				{
					if(!YFCCommon.isVoid(oAddressData.getShipToAddress().getZip_Code()))
					{
						sb.append(oAddressData.getShipToAddress().getZip_Code());
					}
					else
					{
						sb.append(' ');
					}
					sb.append(':');
					if(!YFCCommon.isVoid(oAddressData.getShipToAddress().getCountry()))
					{
						sb.append(oAddressData.getShipToAddress().getCountry());
					}
					else
					{
						sb.append(' ');
						sb.append(':');
						sb.append(' ');
					}
				}
			}
			else
			{
				sb.append(' ');
			}


		}
		return sb;
	}

	/**
	 * Adds to the address key the end-of-shift flag and, when a final-leg address is given, that
	 * leg's carrier service code and destination. The same transfer leg with a different final leg
	 * or shift rule therefore gets its own entry.
	 */
	private String generateKeyForEarliestShipTSForFinalNodeGivenTransferShipTS(YCPAddressData data, YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip, YCPAddressData finalLegAddressData)
	{
		StringBuilder sbKey = new StringBuilder();
		sbKey.append(initialShipTS.getString());
		StringBuilder sbData = generateKeyForAddressData(data);
		if (sbData != null)
		{
			sbKey.append(sbData);
			sbKey.append(':');
		}
		sbKey.append(useEndOfShiftForFinalShip).append(':');

		if (finalLegAddressData != null)
		{
			if (!YFCCommon.isVoid(finalLegAddressData.getCarrier_Service_Code()))
			{
				sbKey.append(finalLegAddressData.getCarrier_Service_Code());
			}
			else
			{
				sbKey.append(' ');
			}
			sbKey.append(':');
			if (!YFCCommon.isVoid(finalLegAddressData.getRecvNode()))
			{
				sbKey.append(finalLegAddressData.getRecvNode());
			}
			else if(finalLegAddressData.getShipToAddress()!=null)
			{
				if (!YFCCommon.isVoid(finalLegAddressData.getShipToAddress().getPerson_Info_Key()))
				{
					sbKey.append(finalLegAddressData.getShipToAddress().getPerson_Info_Key());
				}
				else
				{
					sbKey.append(finalLegAddressData.getShipToAddress().getZip_Code()).append(':');
					sbKey.append(finalLegAddressData.getShipToAddress().getCountry());
				}
			}   		
			else
			{
				sbKey.append(' ');
			}

		}
		return sbKey.toString();
	}

	public YTimestamp getEarliestShipTSForFinalNodeGivenTransferShipTS(YCPAddressData data, YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip, YCPAddressData finalLegAddressData)
	{
		String sKey = generateKeyForEarliestShipTSForFinalNodeGivenTransferShipTS(data, initialShipTS, useEndOfShiftForFinalShip, finalLegAddressData);
		// Uses containsKey rather than a null check on get, so a stored value is reused even when
		// it is null.
		if (!mapEarliestShipTSForFinalNodeGivenTransferShipTS.containsKey(sKey))
		{
			mapEarliestShipTSForFinalNodeGivenTransferShipTS.put(sKey, YFSTransitTimeAndDateCalculator.getEarliestShipTSForFinalNodeGivenTransferShipTS(getContext(), data, initialShipTS, useEndOfShiftForFinalShip, finalLegAddressData));
			if (cat.isDebugEnabled())
			{
				cat.debug("Inserted into cache: "+sKey+"="+mapEarliestShipTSForFinalNodeGivenTransferShipTS.get(sKey).getString());
			}
		}
		return mapEarliestShipTSForFinalNodeGivenTransferShipTS.get(sKey);
	}

	public YTimestamp getNextShipTS(YCPAddressData oCarrSrvcData, YTimestamp initialShipTS, YFS_Calendar oCalendar, boolean useEndOfShift, YFS_Ship_Node oNode)
	{
		// The key holds only the start timestamp and the address data. oCalendar, useEndOfShift
		// and oNode are not part of it, so a later call that differs only in those reuses the
		// first value computed.
		StringBuilder sbKey = new StringBuilder();
		sbKey.append(initialShipTS.getString());

		StringBuilder sbData = generateKeyForAddressData(oCarrSrvcData);
		if (sbData != null)
		{
			sbKey.append(sbData);
		}  		
		String sKey = sbKey.toString();
		if (!mapNextShipTS.containsKey(sKey))
		{
			YTimestamp startShipTS = initialShipTS;
			// When the node has a pickup schedule for this service on the start date, the start is
			// replaced by the time YSCEffectivePeriodHelper.getNextTS derives from it; otherwise
			// the start stays as given.
			YFS_Node_Service_Pickup_Dow oPickup = oNode.getPickupScheduleForCarrierService(oCarrSrvcData.getCarrier_Service_Code(), startShipTS.getYDate());
			if (oPickup != null)
			{
				startShipTS = YSCEffectivePeriodHelper.getNextTS(oPickup, "", startShipTS, true);
			}
			//leverage max_nontransit_days
			YFS_Carrier_Service oCS = YFS_Carrier_ServiceDBHome.getInstance().selectWithServiceCode(getContext(), oCarrSrvcData.getCarrier_Service_Code());
			if(oCS != null && oCS.getDynamicTransitCalendar() != null && oCS.getMax_Nontransit_Days() != null)
			{
				// Get start shipping date from nontransit days
				cat.debug("Applying Maximum Nontransit Days");

				YTimestamp tsStartDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(getContext(), oCarrSrvcData, oCalendar, null, startShipTS);
				// Nonworking days are the calendar days from start to earliest delivery minus the
				// working days the carrier's transit calendar counts between them. For example, a
				// start and delivery five days apart with three working days gives 2, which
				// exceeds a maximum of 1.
				int iDiffDays = YFCDateUtils.diffDays(startShipTS, tsStartDeliveryDate);
				int iNonworkingDays = iDiffDays - oCS.getDynamicTransitCalendar().getNoOfWorkingDaysElapsed(startShipTS, tsStartDeliveryDate);
				if(iNonworkingDays > oCS.getMax_Nontransit_Days())
				{
					// Computes the earliest ship time that still delivers on or after that
					// delivery time. This adjustment only ever moves the start later, never
					// earlier.
					YTimestamp shipTSFromDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(getContext(), oCarrSrvcData, oCalendar, null, tsStartDeliveryDate, useEndOfShift);
					if(startShipTS.before(shipTSFromDeliveryDate))
					{
						startShipTS = shipTSFromDeliveryDate;
					}
				}
			}

			mapNextShipTS.put(sKey, startShipTS);
			if (cat.isDebugEnabled())
			{
				cat.debug("Inserted into cache: "+sKey+"="+mapNextShipTS.get(sKey).getString());
			}
		}

		return mapNextShipTS.get(sKey);
	}

	public YTimestamp getEarliestPossibleDeliveryTSFromShipTS(YCPAddressData oCarrSrvcData, YFS_Calendar oCalendar, YFS_Calendar recvCal, YTimestamp expectedShipmentTs)
	{
		StringBuilder sbKey = new StringBuilder();
		sbKey.append(expectedShipmentTs.getString());
		StringBuilder sbData = generateKeyForAddressData(oCarrSrvcData);
		if (sbData != null)
		{
			sbKey.append(sbData);
		}
		String sKey = sbKey.toString();
		if (!mapEarliestPossibleDeliveryTSFromShipTS.containsKey(sKey))
		{
			// As with the next ship time, the key omits both calendars, so once the timestamp and
			// address data match, the cached result is returned whatever calendars are passed.
			mapEarliestPossibleDeliveryTSFromShipTS.put(sKey, YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(getContext(), oCarrSrvcData, oCalendar, recvCal, expectedShipmentTs));
			if (cat.isDebugEnabled()){
				cat.debug("Inserted into cache: "+sKey+"="+mapEarliestPossibleDeliveryTSFromShipTS.get(sKey).getString());
			}
		}
		return mapEarliestPossibleDeliveryTSFromShipTS.get(sKey);
	}
}
