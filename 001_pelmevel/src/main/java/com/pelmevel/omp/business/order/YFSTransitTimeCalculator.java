package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Zip_Code_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Zip_Code_Location;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetDeliveryLeadTimeUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.FileReader;

/**
 * Works out the delivery lead time in days from ship-from to ship-to. It uses the
 * getDeliveryLeadTime user exit when one is configured, otherwise carrier records and enterprise
 * rules.
 */
public class YFSTransitTimeCalculator
	implements 
		YFSAPILiterals,
		YFSConsts,
		YFSErrors,
		YFSTransactionEvents,
		YFSRulesDefn,
		YFSStatusDefns,
		YFSDatabaseTypes
		{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSTransitTimeCalculator.class); 

	/**
	 * Reads an order-identifying XML file named by the first argument, prints that order's lead
	 * time and commits. The context is closed even when a step fails.
	 */
	public static void main(String[] args) throws Exception
	{
		YFCDocument document = YFCDocument.parse(new FileReader(args[0]));
				
		YFSTransitTimeCalculator docDetail = new YFSTransitTimeCalculator();
		 YFCDocument.setDoubleQuantity(true);		
		YFSContext ctx=null;
		try {
			 ctx = new YCPContext("admin", "password");
			YFCElement rootNode = document.getDocumentElement();
			YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(ctx, rootNode.getAttribute("EnterpriseCode"), rootNode.getAttribute("OrderNo"), rootNode.getAttribute("OrderHeaderKey"),"WAIT",rootNode.getAttribute("DocumentType"));
			// The order header must implement YFSTransitTimeCalculationInterface, or this cast
			// throws ClassCastException.
			double rem = docDetail.getDeliveryLeadTime(ctx,(YFSTransitTimeCalculationInterface) oOrderHeader);
	System.out.println(rem);
			ctx.commit();
			
			
		} finally {
			if (ctx != null) {
				ctx.close();
			}
		}

	}

	/**
	 * Calculates the delivery lead time, through the user exit if one is configured
	 * @param oEnv
	 * @param oInterface
	 * @return
	 */
	public double getDeliveryLeadTime(YFSContext oEnv, YFSTransitTimeCalculationInterface oInterface) {

		try {
			// The enterprise code is set as a user exit parameter before the branch, so it is in
			// place on both paths.
			oEnv.setUEParam("EnterpriseCode", oInterface.getEnterpriseKey());
			YFS_Person_Info oShipTo = oInterface.getShipToAddress();
			YFS_Person_Info oShipFrom = oInterface.getShipFromAddress();
		
			YFCDocument outDoc = null;		
			
			double leadTime = 0;
			YFSGetDeliveryLeadTimeUE ue = (YFSGetDeliveryLeadTimeUE) oEnv.getUserExit("yfs.ue.getDeliveryLeadTime.class");
			
			//if no user exit is invoked, go for standard processing
			if (ue == null)
			{
				leadTime = doStandardProcessing(oEnv,oInterface,oShipTo,oShipFrom);
									
			}
			else
			{
				//form the in XML to be passed to the UE
				YFCDocument inDoc = formInXML(oEnv,oInterface,oShipTo,oShipFrom);

				// The user exit replaces all standard processing. Its DeliveryLeadTime attribute
				// is the whole answer before rounding.
				outDoc = YFCDocument.getDocumentFor(ue.getDeliveryLeadTime(oEnv.getEnvironment(),inDoc.getDocument()));
				
				YFCElement root = outDoc.getDocumentElement();
				
				leadTime = root.getDoubleAttribute("DeliveryLeadTime");
				
			}
			
			// round up to whole days
			leadTime = (int)(leadTime + .9999);

			cat.debug(">>>>>>>>>>>>>Lead TIME INSIDE >>>>>>>>>>>>:" + leadTime);
			// The value is already whole days here: 2.3 becomes 3 and 2.0 stays 2. A fraction of
			// 0.0001 or less is dropped, so 2.00005 becomes 2.
			return leadTime;
		}
		catch(YFSUserExitException e)
		{
			// Only user exit failures are wrapped here. The UserExit attribute names the exit key,
			// so the error shows where it came from.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.getDeliveryLeadTime.class");
			throw ex;
		}
		
	}
	
	
	/**
	 * calculates the LeadTime on standard processing
	 * 	
	 * @param oEnv
	 * @param oInterface
	 * @param oShipTo
	 * @param oShipFrom
	 * @return
	 */
	private double doStandardProcessing(YFSContext oEnv,YFSTransitTimeCalculationInterface oInterface,YFS_Person_Info oShipTo,YFS_Person_Info oShipFrom) {
		
		double transitTime = 0.0;
		YFCDataBuf oDataBuf = new YFCDataBuf(); 
		// Every rule and UOM conversion lookup below is keyed by this enterprise code.
		oDataBuf.append("EnterpriseCode", oInterface.getEnterpriseKey());

		String sUseAdvancedRule = getTransitTimeCalculationRule(oEnv,oDataBuf);
cat.debug("sUseAdvancedRule ["+ sUseAdvancedRule);
		
		// "01" selects the SCAC and service record and "02" the carrier service record. Any other
		// value, including null or the empty string from a failed rule lookup, uses the enterprise
		// defaults.
		if ("01".equalsIgnoreCase(sUseAdvancedRule))
		{
			transitTime = doAdvancedProcessing(oEnv,oInterface,oDataBuf,oShipTo,oShipFrom);
		}
		else if("02".equalsIgnoreCase(sUseAdvancedRule))
		{
			//use the carrier service record
			transitTime = doServiceProcessing(oEnv,oInterface,oDataBuf,oShipTo,oShipFrom);
		}
		else
		{
			transitTime = doDefaultProcessing(oEnv,oInterface,oDataBuf,oShipTo,oShipFrom);
		}		

		return transitTime;
	}

	/**
	 * Process the Advanced Transit Time Calculation
	 * 	
	 * @param oEnv
	 * @param oInterface
	 * @param oDataBuf
	 * @param oShipTo
	 * @param oShipFrom
	 * @return
	 */
	private double doAdvancedProcessing(YFSContext oEnv,YFSTransitTimeCalculationInterface oInterface,YFCDataBuf oDataBuf,YFS_Person_Info oShipTo,YFS_Person_Info oShipFrom)
	{
		
		double transitTime = 0.0;
		YFS_SCAC_And_Service obj = getScacAndServiceObj(oEnv,oInterface);

		// A missing record is not an error. The enterprise defaults are used instead, and only a
		// debug message records it.
		if (obj == null)
		{
			cat.debug(">>>>>>> YFS_SCAC_AND_SERVICE record not found. ");
			cat.debug(" SCAC = " + oInterface.getScacCode());
			cat.debug(" Carrier Service = " + oInterface.getCarrierServiceCode());
				cat.debug(" Default values specified for Enterprise used to calculate transit time. <<<<<<");

			//use the enterprise level default and calculate the transit time
			transitTime = doDefaultProcessing(oEnv,oInterface,oDataBuf,oShipTo,oShipFrom);
		}
		else
			transitTime = obj.getFixed_Transit_Days() + getVariableDaysFromScacAndService(oEnv,obj,oInterface,oDataBuf,oShipTo,oShipFrom);
		
		return transitTime;
	}
	
	/**
	 * Process the LeadTime with Service Processing
	 * 	
	 * @param oEnv
	 * @param oInterface
	 * @param oDataBuf
	 * @param oShipTo
	 * @param oShipFrom
	 * @return
	 */
	private double doServiceProcessing(YFSContext oEnv,YFSTransitTimeCalculationInterface oInterface,YFCDataBuf oDataBuf,YFS_Person_Info oShipTo,YFS_Person_Info oShipFrom)
	{
		
		double transitTime = 0.0;
		YFS_Carrier_Service obj = getCarrierServiceObj(oEnv,oInterface);

		if (obj == null)
		{
			cat.debug(">>>>>>> YFS_CARRIER_SERVICE record not found. ");
			cat.debug(" Carrier Service = " + oInterface.getCarrierServiceCode());
			cat.debug(" Default values specified for Enterprise used to calculate transit time. <<<<<<");

			//use the enterprise level default and calculate the transit time
			transitTime = doDefaultProcessing(oEnv,oInterface,oDataBuf,oShipTo,oShipFrom);
		}
		else
			transitTime = obj.getFixed_Transit_Days() + getVariableDaysFromCarrierService(oEnv,obj,oInterface,oDataBuf,oShipTo,oShipFrom);
		
		return transitTime;
	}
	
	/** 
	 * Get the additional time due to variable time
	 * 
	 * @param oEnv
	 * @param obj
	 * @param oInterface
	 * @param oDataBuf
	 * @param oShipTo
	 * @param oShipFrom
	 * @return
	 */
	private double getVariableDaysFromScacAndService(YFSContext oEnv,
			YFS_SCAC_And_Service obj,
			YFSTransitTimeCalculationInterface oInterface,YFCDataBuf oDataBuf,
			YFS_Person_Info oShipTo,
			YFS_Person_Info oShipFrom)
	{
		double variableDays = 0.0;

		double dDistancePerDay = obj.getDistance_Per_Day();
		// Variable days apply only with a positive distance per day and both addresses; otherwise
		// they are 0, which also avoids dividing by zero. Example with MILES as the record's UOM:
		// 1200 miles at 500 per day gives 2.4 days, and with 1 fixed day the total of 3.4 is
		// rounded up to 4.
		if (dDistancePerDay > 0 && oShipTo!= null && oShipFrom != null)
		{
			double distance = getDistance(oEnv, oShipTo, oShipFrom);
			variableDays = getConvertedDistance(oEnv, distance,obj.getDistance_Uom(),oDataBuf)/dDistancePerDay;
		}

		return variableDays;
	}
	
	/**
	 * Get the additional time due to variable time
	 * 
	 * @param oEnv
	 * @param obj
	 * @param oInterface
	 * @param oDataBuf
	 * @param oShipTo
	 * @param oShipFrom
	 * @return
	 */
	private double getVariableDaysFromCarrierService(YFSContext oEnv,
			YFS_Carrier_Service obj,
			YFSTransitTimeCalculationInterface oInterface,YFCDataBuf oDataBuf,
			YFS_Person_Info oShipTo,
			YFS_Person_Info oShipFrom)
	{
		double variableDays = 0.0;

		double dDistancePerDay = obj.getDistance_Per_Day();
		// Same guard as the SCAC and service path: no distance per day, or a missing address,
		// leaves only the fixed days.
		if (dDistancePerDay > 0 && oShipTo != null && oShipFrom != null)
		{
			double distance = getDistance(oEnv, oShipTo, oShipFrom);
			variableDays = getConvertedDistance(oEnv, distance, obj.getDistance_Uom(),oDataBuf)/dDistancePerDay;
		}

		return variableDays;
	}
	
	/**
	 * Convert computed distance to the units as configured
	 * 
	 * @param oEnv
	 * @param defaultDistance
	 * @param sUOMTo
	 * @param oDataBuf
	 * @return
	 */
	private double getConvertedDistance(YFSContext oEnv,double defaultDistance,String sUOMTo,YFCDataBuf oDataBuf)
	{
		double convertedDistance = 0.0;

		// As the distance returned is in Miles. Set this as from again.
		String sUOMFrom = "MILES";
		
		// getDistance always returns miles, so a MILES target needs no conversion rule lookup.
		if (YFCUtils.equals(sUOMFrom, sUOMTo))
		{
			convertedDistance = defaultDistance;
		}
		else
		{
			// convert the two uom
			double conversionRate = YFSRuleManager.getUOMConversionRate(oEnv,oDataBuf, sUOMFrom, sUOMTo);
			// A rate of 2 turns 100 miles into 200 units. A zero rate gives a zero distance and so
			// no variable days; it is only logged, not raised.
			convertedDistance = defaultDistance * conversionRate;
			
			if (YFCDoubleUtils.equals(conversionRate, 0.0))
			{
				cat.debug(">>>>> Warning: As UOM_CONVERSION_RATE is Zero, distance between ShipFrom and ShipTo addresses taken as Zero. ");
				cat.debug(" UOM_FROM = " + sUOMFrom + " , UOM_TO = " + sUOMTo);				
			}
		}

		return convertedDistance;
	}

	/**
	 * Get the object for SCAC and Service
	 * 
	 * @param oEnv
	 * @param oInterface
	 * @return
	 */
	private YFS_SCAC_And_Service getScacAndServiceObj(YFSContext oEnv,YFSTransitTimeCalculationInterface oInterface)
	{
		String sScac = oInterface.getScacCode();
		String sServiceName = oInterface.getCarrierServiceCode();
		
		YFS_SCAC_And_Service obj = YFSBusinessCommon.getScacAndServiceRecord(oEnv, sScac, sServiceName);

		return obj;
	}
	
	/**
	 * Get the object for Carrier Service
	 * 
	 * @param oEnv
	 * @param oInterface
	 * @return
	 */
	private YFS_Carrier_Service  getCarrierServiceObj(YFSContext oEnv,YFSTransitTimeCalculationInterface oInterface)
	{
		String sServiceName = oInterface.getCarrierServiceCode();
		
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Only the carrier service code filters this lookup; neither SCAC nor enterprise narrows
		// it.
		qry.appendString("CARRIER_SERVICE_CODE", "=", sServiceName);
		
		YFS_Carrier_Service obj = YFS_Carrier_ServiceDBHome.getInstance().selectWithWhere(oEnv, qry);

		return obj;
	}
	
	/**
	 * Do the default processing. Fetch default values from enterprise rules.
	 * @param oEnv
	 * @param oInterface
	 * @param oDataBuf
	 * @param oShipTo
	 * @param oShipFrom
	 * @return
	 */
	private double doDefaultProcessing(YFSContext oEnv,YFSTransitTimeCalculationInterface oInterface,YFCDataBuf oDataBuf,YFS_Person_Info oShipTo,YFS_Person_Info oShipFrom)
	{
		// Fixed days come from the DELIVERY_LEAD_TIME rule. Variable days come from
		// DEFAULT_DISTANCE_PER_DAY and DEFAULT_DISTANCE_UOM. A failed lookup of either numeric
		// rule counts as 0.
		double transitTime = getDefaultFixedTransitDays(oEnv,oDataBuf) + getDefaultVariableDays(oEnv,oDataBuf,oShipTo,oShipFrom);

		return transitTime;
	}
	
	
	/**
	 * Get the lead time because of the variable days at enterprise
	 * 
	 * @param oEnv
	 * @param oDataBuf
	 * @param oShipTo
	 * @param oShipFrom
	 * @return
	 */
	private double getDefaultVariableDays(YFSContext oEnv,YFCDataBuf oDataBuf,YFS_Person_Info oShipTo,YFS_Person_Info oShipFrom)
	{
		double dDistancePerDay = getDefaultDistancePerDay(oEnv,oDataBuf);
		double variableDays = 0.0;

		if (dDistancePerDay > 0 && oShipTo != null && oShipFrom != null)
		{
			double distance = getDistance(oEnv, oShipTo, oShipFrom);
cat.debug("distance ["+ distance);
			// The UOM rule is read only when distance per day is positive. If its lookup fails,
			// the empty UOM does not equal MILES, so a conversion rate is still looked up for it.
			String sDistanceToUOM = getDefaultDistanceUOM(oEnv,oDataBuf);

			//convert distance between the two addresses to the uom specified in the rule.
			variableDays = getConvertedDistance(oEnv, distance,sDistanceToUOM,oDataBuf)/dDistancePerDay;
		}

		return variableDays;
	}

	/**
	 * Get the default Distance UOM from the Configuration
	 * 
	 * @param oEnv
	 * @param oDataBuf
	 * @return
	 */
	private String getDefaultDistanceUOM(YFSContext oEnv,YFCDataBuf oDataBuf)
	{
		String distanceUOMRule = "";

		try
		{
			// A failed lookup yields an empty UOM rather than an exception.
			distanceUOMRule = YFSRuleManager.getSystemRules(oEnv,oDataBuf, "ORDER", "DEFAULT_DISTANCE_UOM");
		}
		catch(YFCException ex)
		{
			distanceUOMRule = "" ;
		}

		return distanceUOMRule;
	}
	
	/**
	 * Get the rule that selects how the transit time is calculated.
	 * 
	 * @param oEnv
	 * @param oDataBuf
	 * @return
	 */
	private String getTransitTimeCalculationRule(YFSContext oEnv,YFCDataBuf oDataBuf)
	{
		String sTransitTimeRule = "";
		try
		{
			// A failed lookup returns an empty rule, which sends the caller to default processing.
			sTransitTimeRule = YFSRuleManager.getSystemRules(oEnv,oDataBuf, "ORDER", "ADVANCED_TRANSITTIME_CALCULATION");
		}
		catch(YFCException ex)
		{
			sTransitTimeRule = "" ;
		}
		return sTransitTimeRule;
	}
	
	/**
	 * Get the default distance Per day from the rules
	 * 
	 * @param oEnv
	 * @param oDataBuf
	 * @return
	 */
	private double getDefaultDistancePerDay(YFSContext oEnv,YFCDataBuf oDataBuf)
	{
		String distancePerDayRule = "0";
		double dDistancePerDay = 0.0;

		try
		{
			// A failed lookup gives 0, which turns off the distance-based days in
			// getDefaultVariableDays.
			distancePerDayRule = YFSRuleManager.getSystemRules(oEnv,oDataBuf, "ORDER", "DEFAULT_DISTANCE_PER_DAY");
			dDistancePerDay = YFCUtils.doublefromString(distancePerDayRule);
		}
		catch(YFCException | NumberFormatException ex)
		{
			dDistancePerDay = 0.0;
		}
		return dDistancePerDay;
	}
	
	/**
	 * Get the Fixed Transit time from the rule specified.
	 * 
	 * @param oEnv
	 * @param oDataBuf
	 * @return
	 */
	private double getDefaultFixedTransitDays(YFSContext oEnv,YFCDataBuf oDataBuf)
	{
		String fixedTimeRule = "";
		double fixedTime = 0;

		try
		{
			// A failed lookup gives 0 fixed days, leaving only the distance-based part.
			fixedTimeRule = YFSRuleManager.getSystemRules(oEnv,oDataBuf, "ORDER", "DELIVERY_LEAD_TIME");
			fixedTime = YFCUtils.doublefromString(fixedTimeRule);
		}
		catch(YFCException | NumberFormatException ex)
		{
			fixedTime = 0 ;
		}
cat.debug("****************INSIDE TRANSIT ********:"+fixedTime);	

		return fixedTime;
	}

	
	/**
	 * Form the Input XML Document to be passed to the userexit, unless the interface already supplies one
	 * @param oEnv
	 * @param oInterface
	 * @param oShipTo
	 * @param oShipFrom
	 * @return
	 */
	private YFCDocument formInXML(YFSContext oEnv,YFSTransitTimeCalculationInterface oInterface,YFS_Person_Info oShipTo,YFS_Person_Info oShipFrom)
	{
		// An interface-supplied document is used as is: no locale is set and no attributes or
		// addresses are added.
		YFCDocument inDoc = oInterface.getDeliveryLeadTimeUserExitInXML();

		if (inDoc == null)
		{
			inDoc = YFCDocument.createDocument();
			inDoc.setLocale(oEnv.getYFCLocale());
			
			//get the input structure in the dynamic XML format ready.
			YFCElement root = inDoc.createElement("GetDeliveryLeadTime");		
			inDoc.appendChild(root);

			root.setAttribute("EnterpriseCode", oInterface.getEnterpriseKey());
			root.setAttribute("SCAC", oInterface.getScacCode());
			root.setAttribute("CarrierServiceCode", oInterface.getCarrierServiceCode());
			
			if (oShipTo != null)
			{
				// An address element is appended only when getXML returns one.
				YFCElement eShipTo = oShipTo.getXML(inDoc,null, "PersonInfoShipTo");
				if (eShipTo != null)
				{
					root.appendChild(eShipTo);
				}
			}

			if (oShipFrom != null)
			{
				YFCElement eShipFrom = oShipFrom.getXML(inDoc,null, "PersonInfoShipFrom");
				if (eShipFrom != null)
				{
					root.appendChild(eShipFrom);
				}
			}
		}

		return inDoc;
	}

	/**
	 * Get the distance between the two addresses.
	 * 
	 * @param oEnv
	 * @param oShipTo
	 * @param oShipFrom
	 * @return
	 */
	public double getDistance(YFSContext oEnv,YFS_Person_Info oShipTo,YFS_Person_Info oShipFrom)
	{
		double distance = 0.0;

		// A missing address on either side gives a distance of 0.
		if (oShipTo != null && oShipFrom != null)
		{
			double latShipTo = 0.0,longShipTo = 0.0,latShipNode = 0.0,longShipNode = 0.0;

			// Coordinates on the person info are used only when all four are set. If any is void,
			// both ends come from the zip code table, even a side that had its own coordinates.
			boolean allDataFound = false;

			// if both latitude and longitude are set up in the person info. no need to query the table
			
			if (!(YFCCommon.isVoid(oShipFrom.getLatitude()) || YFCCommon.isVoid(oShipFrom.getLongitude()) || YFCCommon.isVoid(oShipTo.getLatitude()) || YFCCommon.isVoid(oShipTo.getLongitude())))
			{
				latShipTo = oShipTo.getLatitude();
				longShipTo = oShipTo.getLongitude();
				latShipNode = oShipFrom.getLatitude();
				longShipNode = oShipFrom.getLongitude();

				allDataFound = true;
			}
			else
			{
				YFS_Zip_Code_Location oFromZipLocation = getZipCodeLocation(oEnv, oShipFrom);
				YFS_Zip_Code_Location oToZipLocation = getZipCodeLocation(oEnv,	oShipTo);

				if (oFromZipLocation == null)
					cat.debug("FromZipCode and County not found in YFS_ZIP_CODE_LOCATION Table)" + oShipFrom.getZip_Code() + "  " + oShipFrom.getCountry());

				if (oToZipLocation == null)
					cat.debug("ToZipCode and County not found in YFS_ZIP_CODE_LOCATION Table)" + oShipTo.getZip_Code() + "  " + oShipTo.getCountry());
				
				// If either zip code is not found, allDataFound stays false and the distance is 0,
				// so no variable days are added.
				if (oFromZipLocation != null && oToZipLocation != null)
				{
					latShipTo = oToZipLocation.getLatitude();
					longShipTo = oToZipLocation.getLongitude();
					latShipNode = oFromZipLocation.getLatitude();
					longShipNode = oFromZipLocation.getLongitude();
cat.debug(latShipTo+","+longShipTo+","+latShipNode+","+longShipNode+","); 

					allDataFound = true;
				}
			}
			

			if (allDataFound)
			{
				// earth radius in miles, haversine formula
				double EARTH_RADIUS = 3963.1676012089397;
				double dlon = 0.0, dlat = 0.0, a = 0.0, c = 0.0;					

				// 4 * atan2(1, 1) equals pi.
				double PI = 4.0 * Math.atan2(1.0, 1.0);

				// Degrees to radians, as Math.sin and Math.cos expect.
				longShipTo = PI * longShipTo / 180;
				latShipTo = PI * latShipTo / 180;
				longShipNode = PI * longShipNode / 180;
				latShipNode = PI * latShipNode / 180;

				dlon = (longShipNode) - (longShipTo);
				dlat = (latShipNode) - (latShipTo);

				a = (Math.sin(dlat / 2) * Math.sin(dlat / 2)) + Math.cos(latShipTo) * Math.cos(latShipNode) * Math.sin(dlon / 2) * Math.sin(dlon / 2);
				// c is the central angle in radians, so the distance is in miles like the radius.
				// Example: two points one degree of latitude apart on the same meridian give c ≈
				// 0.017453, about 69.17 miles.
				c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
				distance = EARTH_RADIUS * c;
			}
		}		

		return distance;
	}

	/**
	 * Get the Zip Code Location object based on the ZipCode and Country.
	 * 
	 * @param oEnv
	 * @param oPI
	 * @return
	 */
	private YFS_Zip_Code_Location getZipCodeLocation(YFSContext oEnv,YFS_Person_Info oPI)
	{
		YFS_Zip_Code_Location oZipLocation = null;

		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Both zip code and country must match.
		qry.appendString("ZIP_CODE", "=", oPI.getZip_Code());
		qry.appendAND().appendString("COUNTRY", "=", oPI.getCountry());

		oZipLocation = YFS_Zip_Code_LocationDBHome.getInstance().selectWithWhere(oEnv, qry);

		if (oZipLocation == null)
		{
			cat.debug("Warning : The ZipCode Location is not set up properly. ");
			cat.debug(" ZipCode = " + oPI.getZip_Code());
			cat.debug(" Country = " + oPI.getCountry());
		}

		return oZipLocation;
	}
}
