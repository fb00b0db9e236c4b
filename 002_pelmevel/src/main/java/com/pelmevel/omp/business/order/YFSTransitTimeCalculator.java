/*
 * Computes a delivery lead time in hours for a shipment described by a
 * YFSTransitTimeCalculationInterface. getDeliveryLeadTime first looks up the getDeliveryLeadTime
 * user exit; when one is configured it builds or reuses an input XML document and reads the lead
 * time and unit back from the exit's output, otherwise it picks one of three rule-driven paths
 * from the ADVANCED_TRANSITTIME_CALCULATION rule. Each path adds fixed transit days to variable
 * days, where variable days are the great-circle distance between ship-from and ship-to, converted
 * from miles to a configured unit, divided by a distance-per-day figure. The day count is then
 * rounded up and turned into hours. A YFCDataBuf holding the enterprise code is created once per
 * standard calculation and passed to every rule and conversion lookup.
 */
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
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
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
import java.util.List;

/**
* This Business Object is used to calculate transit time.
*
*/


public class YFSTransitTimeCalculator implements
    YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes
{


	/**
	 * Shared logger for all instances; most diagnostics are guarded by isDebugEnabled so their
	 * strings are built only when debugging is on.
	 */
	private static YFCLogCategory cat  = YFCLogCategory.instance(YFSTransitTimeCalculator.class);
	/**
	 * Command-line driver: args[0] is the path of an XML file whose root carries EnterpriseCode,
	 * OrderNo, OrderHeaderKey and DocumentType. The loaded order header is cast to the calculation
	 * interface, so the order header type must implement it, and the lead time in hours is
	 * printed.
	 */
	public static void main(String args[]) throws Exception {
		YFCDocument document = YFCDocument.parse(new FileReader(args[0]));
		YFSTransitTimeCalculator docDetail = new YFSTransitTimeCalculator();
		YFCDocument.setDoubleQuantity(true);
		YFSContext ctx = null;
		try
		{
			ctx = new YCPContext("admin","password");
			YFCElement rootNode = document.getDocumentElement();
			YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(
				ctx, rootNode.getAttribute("EnterpriseCode"),
				rootNode.getAttribute("OrderNo"),rootNode.getAttribute("OrderHeaderKey"),
				"WAIT",rootNode.getAttribute("DocumentType") );
			double dd = docDetail.getDeliveryLeadTime(ctx,(YFSTransitTimeCalculationInterface) oOrderHeader);
			System.out.println(dd);
			// Commit happens only after a successful calculation; the finally block closes the
			// context whether or not it succeeds.
			ctx.commit();
		}
		finally
		{
			if (ctx != null) ctx.close();
		}
	}


	/**
	* This function calulates the transit time given the
	* fromAddr, toAddr, scac code and carrier service code.
	*
	* @param oEnv Context used to obtain the user exit and rules.
	* @param oInterface YFSTransitTimeCalculationInterface object that
	*        contains data to calculate transit time. The Interface methods
	*        are called to obtain the needed information.
	*        The caller should make sure that they
	*        return the correct values for enterprise code, from address, to
	*        address, scac and carrier service Code.
	* @return Transit time calculated, in hours.
	*/


	public double getDeliveryLeadTime(YFSContext oEnv,
						YFSTransitTimeCalculationInterface oInterface )
	{
		try
		{
			// Exposes the enterprise key to the user exit under the parameter name EnterpriseCode
			// before the exit is looked up or called.
			oEnv.setUEParam("EnterpriseCode",oInterface.getEnterpriseKey());
			YFS_Person_Info oShipTo = oInterface.getShipToAddress();
			YFS_Person_Info oShipFrom = oInterface.getShipFromAddress();
			
			YFCDocument outDoc = null;
			double leadTime = 0.0;
			String TransitUOM = "";
		

			// A null exit means none is configured, which selects the rule-driven standard
			// processing instead.
			YFSGetDeliveryLeadTimeUE ue =(YFSGetDeliveryLeadTimeUE) oEnv.getUserExit(
																	"yfs.ue.getDeliveryLeadTime.class"); 
			if(ue == null){
				leadTime = doStandardProcessing(	oEnv,oInterface,oShipTo,oShipFrom);
			}else{
				YFCDocument inDoc = formInXML(oEnv,oInterface,oShipTo,oShipFrom);
				// The exit receives the platform environment and a plain DOM document; its result
				// is wrapped back into a YFCDocument so attributes can be read from its root.
				outDoc = YFCDocument.getDocumentFor(ue.getDeliveryLeadTime( oEnv.getEnvironment(),inDoc.getDocument()));
				
	
				
				YFCElement root = outDoc.getDocumentElement();
				leadTime = root.getDoubleAttribute("DeliveryLeadTime");
				// Only this branch can set the unit; on the standard path TransitUOM stays empty,
				// so that result is always treated as days.
				TransitUOM = root.getAttribute("TransitUnitOfMeasure");

			}
			
				// Round up to whole units; convert days to hours unless already in hours
				leadTime = (int)(leadTime + 0.9999);
				// Worked example: 1.2 days becomes (int)2.1999 = 2, then 2 * 24 = 48 hours; an
				// exit returning 30 with unit HR stays 30 hours. Any unit other than exactly HR,
				// including an absent one, is multiplied by 24.
				if(!YFCCommon.equals(TransitUOM,"HR"))
				   leadTime = leadTime * 24;

			if(cat.isDebugEnabled()) cat.debug(">>>>>>>>>>>>>Lead TIME INSIDE >>>>>>>>>>>> (Hours) :" + leadTime);
			return leadTime;
			
		}catch( YFSUserExitException e )
		{
		  // A user exit failure is rethrown as a YFCException that keeps the original as its cause
		  // and records which exit failed in the UserExit attribute.
		  YFCException ex = new YFCException(	e,
				  e.getMessage());
		  ex.setAttribute("UserExit","yfs.ue.getDeliveryLeadTime.class");
		  throw ex;
		}
	}


	/**
	 * Dispatches on the rule value and returns days: 01 uses the SCAC-and-service record, 02 uses
	 * the carrier service record, and any other value, including the empty string returned when
	 * the rule lookup fails, uses the enterprise defaults.
	 */
	private double doStandardProcessing(
						YFSContext oEnv,
						YFSTransitTimeCalculationInterface oInterface,
						YFS_Person_Info oShipTo,
						YFS_Person_Info oShipFrom)	
	{
		double transitTime = 0.0;
		YFCDataBuf oDataBuf = new YFCDataBuf();
		// The data buffer keyed by EnterpriseCode scopes every later rule and UOM conversion
		// lookup to this enterprise.
		oDataBuf.append("EnterpriseCode",oInterface.getEnterpriseKey());
		String sUseAdvancedRule =	getTransitTimeCalculationRule(oEnv,oDataBuf);
		if( cat.isDebugEnabled() )
			cat.debug("sUseAdvancedRule [" + sUseAdvancedRule );
		if( "01".equalsIgnoreCase( sUseAdvancedRule ) )
		{
			//advanced rule


			transitTime = doAdvancedProcessing(oEnv,
									oInterface,
									oDataBuf,
									oShipTo,
									oShipFrom);
		}
		else if( "02".equalsIgnoreCase(sUseAdvancedRule) )
		{
			//Rule to use carrier service processing

			transitTime = doServiceProcessing(oEnv,
									oInterface,
									oDataBuf,
									oShipTo,
									oShipFrom);
		}
		else
		{
			//Rule to use default processing

			transitTime = doDefaultProcessing(oEnv,
									oInterface,
									oDataBuf,
									oShipTo,
									oShipFrom);
		}
		return transitTime;
	}

	/**
	 * Looks up the record for the interface's SCAC and carrier service pair; without one it falls
	 * back to the enterprise default computation, otherwise it returns that record's fixed days
	 * plus its distance-based variable days.
	 */
	private double doAdvancedProcessing(
						YFSContext oEnv,
						YFSTransitTimeCalculationInterface oInterface,
						YFCDataBuf oDataBuf,
						YFS_Person_Info oShipTo,
						YFS_Person_Info oShipFrom)	
	{
		double transitTime = 0.0;
		YFS_SCAC_And_Service obj =
												  getScacAndServiceObj(
													oEnv,
													oInterface);
		if( obj == null ){
			//The SCAC and service record does not exist
			cat.debug(">>>>>>> YFS_SCAC_AND_SERVICE record not found. ");
			if( cat.isDebugEnabled() ) {
				cat.debug(" SCAC = " + oInterface.getScacCode() );
				cat.debug(" Carrier Service = " + oInterface.getCarrierServiceCode() );
			}
			cat.debug(" Default values specified for Enterprise used to calculate transit time. <<<<<<");
			transitTime = doDefaultProcessing(oEnv,
					oInterface,
					oDataBuf,
					oShipTo,
					oShipFrom);
		}
		else
		{
			//SCAC and service record exists. Obtain the fixed days.


			transitTime = obj.getFixed_Transit_Days();
			//Also the variable days are added to the fixed days.
			transitTime += getVariableDaysFromScacAndService(oEnv,obj,oInterface,oDataBuf,oShipTo,oShipFrom);
		}
		return transitTime;
	}
	
	/**
	 * Same shape as the advanced path but keyed only by carrier service code; a missing record
	 * again falls back to the enterprise defaults.
	 */
	private double doServiceProcessing(
					YFSContext oEnv,
					YFSTransitTimeCalculationInterface oInterface,
					YFCDataBuf oDataBuf,
					YFS_Person_Info oShipTo,
					YFS_Person_Info oShipFrom)	
	{
		double transitTime = 0.0;
		YFS_Carrier_Service obj =	getCarrierServiceObj(
											oEnv,
											oInterface);
		if( obj == null ){
			//The carrier service record does not exist
			cat.debug(">>>>>>> YFS_CARRIER_SERVICE record not found. ");
			if( cat.isDebugEnabled() ) {
				cat.debug(" Carrier Service = " + oInterface.getCarrierServiceCode() );
			}
			cat.debug(" Default values specified for Enterprise used to calculate transit time. <<<<<<");
			transitTime = doDefaultProcessing(oEnv,
					oInterface,
					oDataBuf,
					oShipTo,
					oShipFrom);
		}
		else
		{
			//Carrier service record exists. Obtain the fixed days.
			transitTime = obj.getFixed_Transit_Days();
			//Also the variable days are added to the fixed days.
			transitTime += getVariableDaysFromCarrierService(oEnv,obj,oInterface,oDataBuf,oShipTo,oShipFrom);
		}
		return transitTime;
	}

	/**
	 * Variable days stay zero unless the record's distance per day is positive and both addresses
	 * exist, which also keeps the division away from zero. Example: 500 miles, record unit MILES,
	 * 250 per day gives 2 days.
	 */
	private double getVariableDaysFromScacAndService(
								 YFSContext oEnv,
								 YFS_SCAC_And_Service obj,
								 YFSTransitTimeCalculationInterface oInterface,
								 YFCDataBuf oDataBuf,
								 YFS_Person_Info oShipTo,
								 YFS_Person_Info oShipFrom)
	{
		double variableDays = 0.0;
		double dDistancePerDay = obj.getDistance_Per_Day();
		if(( dDistancePerDay > 0.0 ) && ( oShipTo != null ) && ( oShipFrom != null ))
		{
			double distance =	getDistance(oEnv,oShipTo,oShipFrom);
			variableDays = getConvertedDistance(oEnv,distance,obj.getDistance_Uom(),oDataBuf) / dDistancePerDay ;
		}
		return variableDays;
	}

	/**
	 * Mirrors the SCAC-and-service variant, reading distance per day and distance unit from the
	 * carrier service record instead.
	 */
	private double getVariableDaysFromCarrierService(
								 YFSContext oEnv,
								 YFS_Carrier_Service obj,
								 YFSTransitTimeCalculationInterface oInterface,
								 YFCDataBuf oDataBuf,
								 YFS_Person_Info oShipTo,
								 YFS_Person_Info oShipFrom)
	{
		double variableDays = 0.0;
		double dDistancePerDay = obj.getDistance_Per_Day();
		if(( dDistancePerDay > 0.0 ) && ( oShipTo != null ) && ( oShipFrom != null ))
		{
			double distance =	getDistance(oEnv,oShipTo,oShipFrom);
			variableDays = getConvertedDistance(oEnv,distance,obj.getDistance_Uom(),oDataBuf) / dDistancePerDay ;
		}
		return variableDays;
	}

	/**
	 * getDistance returns miles, so the source unit is fixed at MILES; when the target differs,
	 * the rate comes from the rule manager for this enterprise. Example: 100 miles at a rate of
	 * 1.609 gives 160.9. A zero rate yields zero distance, so variable days become zero.
	 */
	private double getConvertedDistance(
							 YFSContext oEnv,
							 double defaultDistance,
							 String sUOMTo,
							 YFCDataBuf oDataBuf)
	{
		double convertedDistance = 0.0;
		String sUOMFrom = "";
	
		//Distances are computed in miles.
		sUOMFrom = "MILES";
		if( YFCUtils.equals(sUOMFrom,sUOMTo) )
		{
			//Uom to and uom from are the same. Return the defaultDistance
			convertedDistance = defaultDistance;
		}
		else
		{
			//UOMs are not the same. obtain conversion rate and use it to
			//get the distance to be used
			double conversionRate =YFSRuleManager.getUOMConversionRate(oEnv,oDataBuf,sUOMFrom,sUOMTo);
			convertedDistance = defaultDistance * conversionRate;
			
			if( YFCDoubleUtils.equals(conversionRate,0.0))
			{
				//The rate is zero, so the distance used is zero.
				cat.debug(">>>>> Warning: As UOM_CONVERSION_RATE is Zero, distance between ShipFrom and ShipTo addresses taken as Zero. ");
				if( cat.isDebugEnabled() ) {
					cat.debug(" UOM_FROM = " + sUOMFrom + " , UOM_TO = " + sUOMTo );
				}
			}
		}
		return convertedDistance;
	}

	private YFS_SCAC_And_Service getScacAndServiceObj(
												YFSContext oEnv,
												YFSTransitTimeCalculationInterface oInterface
												)	{
		String sScac =	oInterface.getScacCode();
		String sServiceName = oInterface.getCarrierServiceCode();
		// Delegates the pair lookup; a null result is handled by doAdvancedProcessing as a missing
		// record.
		YFS_SCAC_And_Service obj = YFSBusinessCommon.getScacAndServiceRecord(oEnv,sScac,sServiceName);
		return obj;
	}

	private YFS_Carrier_Service getCarrierServiceObj(
											YFSContext oEnv,
											YFSTransitTimeCalculationInterface oInterface
											)
	{
		String sServiceName = oInterface.getCarrierServiceCode();
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Matches on carrier service code alone; the SCAC is not part of this query.
		qry.appendString("CARRIER_SERVICE_CODE","=",sServiceName);
		YFS_Carrier_Service obj = YFS_Carrier_ServiceDBHome.getInstance().selectWithWhere(
			oEnv,qry);
		return obj;
	}

	/**
	 * Fixed days come from the DELIVERY_LEAD_TIME rule and variable days from the default distance
	 * rules, both read for the enterprise in oDataBuf.
	 */
	private double doDefaultProcessing(
									YFSContext oEnv,
									YFSTransitTimeCalculationInterface oInterface,
									YFCDataBuf oDataBuf,
									YFS_Person_Info oShipTo,
									YFS_Person_Info oShipFrom
									)
	{
		//Transit time = Fixed time + Time from distance


		double transitTime = getDefaultFixedTransitDays(oEnv,oDataBuf) +
										getDefaultVariableDays(oEnv,
																oDataBuf,
																oShipTo,
																oShipFrom);
		return transitTime;
	}

	private double getDefaultVariableDays(
									YFSContext oEnv,
									YFCDataBuf oDataBuf,
									YFS_Person_Info oShipTo,
									YFS_Person_Info oShipFrom)
	{
		// Distance per day is read first so that no distance or UOM lookup happens when it is zero
		// or an address is missing.
		double dDistancePerDay = getDefaultDistancePerDay(oEnv,oDataBuf);
		double variableDays = 0.0;
		if(( dDistancePerDay > 0.0 ) && ( oShipTo != null ) && ( oShipFrom != null ))
		{
			//Distance per day is greater than zero.
			//To get the variable days, first the distance has to be found.
			double distance =	getDistance(oEnv,oShipTo,oShipFrom);

			if( cat.isDebugEnabled() ) cat.debug("distance [" + distance );
			
			// An empty unit from a failed lookup does not equal MILES, so getConvertedDistance
			// will request a conversion rate for it.
			String sDistanceToUOM = getDefaultDistanceUOM(oEnv,oDataBuf);

			//Get the distance after UOM conversion.
			variableDays = getConvertedDistance(oEnv,distance,sDistanceToUOM,oDataBuf) /
										dDistancePerDay ;
		}
		return variableDays;
	}

	/**
	 * Reads DEFAULT_DISTANCE_UOM from the ORDER rules; a YFCException yields the empty string.
	 */
	private String getDefaultDistanceUOM(
											YFSContext oEnv,
											YFCDataBuf oDataBuf)
	{
		String distanceUOMRule = "";
		try
		{
			distanceUOMRule = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER","DEFAULT_DISTANCE_UOM");
		}
		catch(YFCException ex)
		{
			distanceUOMRule = "";
		}
		return distanceUOMRule;
	}

	/**
	 * Reads ADVANCED_TRANSITTIME_CALCULATION from the ORDER rules; a YFCException yields the empty
	 * string, which doStandardProcessing treats as the default path.
	 */
	private String getTransitTimeCalculationRule(
									YFSContext oEnv,
									YFCDataBuf oDataBuf)
	{
		String sTransitTimeRule = "";
		try
		{
			sTransitTimeRule = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER","ADVANCED_TRANSITTIME_CALCULATION");
		}
		catch(YFCException ex)
		{
			sTransitTimeRule = "";
		}
		return sTransitTimeRule;
	}

	/**
	 * Reads DEFAULT_DISTANCE_PER_DAY and parses it as a double; a YFCException from the lookup
	 * gives 0, which turns off distance-based days.
	 */
	private double getDefaultDistancePerDay(
										YFSContext oEnv,
										YFCDataBuf oDataBuf)
	{
		String  distancePerDayRule = "0";
		double dDistancePerDay = 0.0;
		try
		{
			distancePerDayRule = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER","DEFAULT_DISTANCE_PER_DAY");
			dDistancePerDay = Double.parseDouble(distancePerDayRule);
		}
		catch(YFCException ex)
		{
			dDistancePerDay = 0.0;
		}
		return dDistancePerDay;
	}

	/**
	 * Reads the DELIVERY_LEAD_TIME rule as the fixed number of days; a YFCException from the
	 * lookup gives 0.
	 */
	private double getDefaultFixedTransitDays(
										YFSContext oEnv,
										YFCDataBuf oDataBuf)	
	{
		String fixedTimeRule = "";
		double FixedTime = 0.0;
		try
		{
			fixedTimeRule = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER","DELIVERY_LEAD_TIME");
			FixedTime = Double.parseDouble(fixedTimeRule);
		}
		catch(YFCException ex)
		{
			FixedTime = 0.0;
		}
		
		if(cat.isDebugEnabled()) cat.debug("****************INSIDE TRANSIT ********:" + FixedTime);
		
		
		return FixedTime;
	}


	/**
	 * Builds the user exit input. A document supplied by the interface is returned unchanged;
	 * otherwise a GetDeliveryLeadTime root is created in the context locale with enterprise, SCAC,
	 * carrier service and seller organization attributes.
	 */
	private YFCDocument formInXML(
				YFSContext oEnv,
				YFSTransitTimeCalculationInterface oInterface,
				YFS_Person_Info oShipTo,
				YFS_Person_Info oShipFrom )
	{
		//Check if the inputXMl is provided by the transtionInterface.
		//If yes, just return it.
		YFCDocument inDoc = oInterface.getDeliveryLeadTimeUserExitInXML();
		if( inDoc == null )
		{
			inDoc =YFCDocument.createDocument();
			inDoc.setLocale(oEnv.getYFCLocale());
			YFCElement root = inDoc.createElement("GetDeliveryLeadTime");
			inDoc.appendChild(root);
			root.setAttribute("EnterpriseCode",oInterface.getEnterpriseKey());
			root.setAttribute("SCAC",oInterface.getScacCode());
			root.setAttribute("CarrierServiceCode",oInterface.getCarrierServiceCode());
			root.setAttribute("SellerOrganizationCode",oInterface.getSeller_Organization_Code());
			// Address elements are appended only when the address exists and produces an element,
			// so the exit input may lack either one.
			if( oShipTo != null ){
				YFCElement eShipTo = oShipTo.getXML(inDoc,null,"PersonInfoShipTo");
				if( eShipTo != null ){
					root.appendChild(eShipTo);
				}
			}
			if( oShipFrom != null ){
				YFCElement eShipFrom = oShipFrom.getXML(inDoc,null,"PersonInfoShipFrom");
				if( eShipFrom != null ){
					root.appendChild(eShipFrom);
				}
			}
		}
		return inDoc;
	}
	

	
	
	/**
	 * Returns the great-circle distance in miles, or 0 when either address is null or coordinates
	 * cannot be found for both. Coordinates stored on both addresses are used directly; otherwise
	 * both are looked up by zip code and country, and both lookups must succeed.
	 */
	public double getDistance(YFSContext oEnv,
			YFS_Person_Info oShipTo,
			YFS_Person_Info oShipFrom
			)
			{
			double distance = 0.0;
			if( ( oShipTo != null ) && ( oShipFrom != null ) )
					{
					double latShipTo=0.0, longShipTo=0.0;
					double latShipNode=0.0, longShipNode=0.0;
					boolean allDataFound = false;
					if( ( YFCCommon.isVoid(oShipFrom.getLatitude()) == false) &&
					(YFCCommon.isVoid(oShipFrom.getLongitude()) == false) &&
					(YFCCommon.isVoid(oShipTo.getLatitude())== false) &&
					(YFCCommon.isVoid(oShipTo.getLongitude())== false ) )
					{
					latShipTo = oShipTo.getLatitude() ;
					longShipTo = oShipTo.getLongitude() ;
					latShipNode =oShipFrom.getLatitude() ;
					longShipNode = oShipFrom.getLongitude() ;
					allDataFound = true;
					}
					else
					{
					//Get from FromZipCode & ToZipCode.
					YFS_Zip_Code_Location oFromZipLocation = getZipCodeLocation(oEnv, oShipFrom);
					YFS_Zip_Code_Location oToZipLocation = getZipCodeLocation(oEnv,oShipTo);
					// Each failed lookup is only logged; the later check on both results keeps the
					// distance at 0 in that case.
					if (oFromZipLocation == null)
					if(cat.isDebugEnabled()) cat.debug("FromZipCode and County not found in YFS_ZIP_CODE_LOCATION Table)" +
					oShipFrom.getZip_Code() + " " + " " + oShipFrom.getCountry());
					if (oToZipLocation == null )
					if(cat.isDebugEnabled()) cat.debug("ToZipCode and County not found in YFS_ZIP_CODE_LOCATION Table)" +
					oShipTo.getZip_Code()
					+ " " +
					" " +
					oShipTo.getCountry());									
					if( (oFromZipLocation!=null) && (oToZipLocation!=null) )
					{
					latShipTo =oToZipLocation.getLatitude();
					longShipTo = oToZipLocation.getLongitude();
					latShipNode =oFromZipLocation.getLatitude();
					longShipNode = oFromZipLocation.getLongitude();
					if(cat.isDebugEnabled()) cat.debug( (latShipTo + "," + longShipTo + "," + latShipNode + "," + 
									longShipNode + "," ));
					allDataFound = true;


					}
					}
					if( allDataFound == true )
							{
							//Calculate the distance from fromLat,fromLong and toLat and toLong
			//using the haversine formula, earth radius in miles
			 double r = 3963.1676012089397;
								
			 double lat1 = latShipTo ;
			 double lon1 = longShipTo ;
								
			 double lat2 = latShipNode ;
			 double lon2 = longShipNode ;
								
			double dlat = 0, dlon = 0;
			double a = 0;
			double d = 0;
			// 4 * atan2(1, 1) equals pi, used below to turn degrees into radians.
			double pi = 4 * Math.atan2(1.0, 1.0);
								
			lon1 = (lon1 * pi)/180;
			lat1 = (lat1 * pi)/180;
			lon2 = (lon2 * pi)/180;
			lat2 = (lat2 * pi)/180;
								
			dlon = lon2 - lon1;
			dlat = lat2 - lat1;
								
			double xx = Math.sin(dlat/2);
			double yy = Math.sin(dlon/2);
								
			// a is the haversine of the central angle, and d = 2 * atan2(sqrt(a), sqrt(1 - a)) is
			// that angle in radians. Example: two points one degree of latitude apart on the same
			// meridian give d of about 0.017453 and a distance of about 69.17 miles.
			a = xx*xx + Math.cos(lat1)*Math.cos(lat2)*yy*yy;
								
			double arg1 = Math.sqrt(a);
			double arg2 = Math.sqrt(1-a);
							
			d = 2 * Math.atan2(arg1,arg2);
								
			distance	= r * d;
			}
					}
					return distance;


					}
					/**
					 * Finds the zip code location row for an address within its country. The short
					 * zip code is also tried, but only when it is present and differs from the
					 * full zip code.
					 */
					private YFS_Zip_Code_Location getZipCodeLocation(YFSContext oEnv,YFS_Person_Info oPI)
					{
					YFS_Zip_Code_Location oZipLocation = null;
					//Evaluate if short zipcode is to be used
					boolean queryShortZipCode = false;
					if( YFCCommon.isVoid(oPI.getShort_Zip_Code())== false )
					{
					if( YFCCommon.equals(oPI.getShort_Zip_Code(),oPI.getZip_Code()) == false )
					{
					queryShortZipCode = true;
					}
					}
					//Match the zip code (or the short zip code) within the country
					PLTQueryBuilder qry = new PLTQueryBuilder();
					qry.appendOpenParenthesis();
					if (queryShortZipCode)
					{
					qry.appendString("ZIP_CODE","=",oPI.getShort_Zip_Code()).appendOR();
					}
					qry.appendString("ZIP_CODE","=",oPI.getZip_Code()).appendCloseParenthesis();
					qry.appendAND().appendString("COUNTRY","=",oPI.getCountry());
					if (queryShortZipCode)
					{
					// With both codes in the OR, at most two entries of the list are read: the
					// first is kept if its zip matches the full zip code, otherwise the second is
					// used when there is one. Example: address zip 12345-6789 and first row 12345
					// means the second row is taken if present.
					List<YFS_Zip_Code_Location> tmpList =
					YFS_Zip_Code_LocationDBHome.getInstance().listWithWhere(
					oEnv,qry,2);
					if (tmpList.isEmpty())
					{
					oZipLocation = null;
					}
					else
					{
					oZipLocation = tmpList.get(0);
					if (!YFCCommon.equals(oZipLocation.getZip_Code(),oPI.getZip_Code()))
					{
					if (tmpList.size() > 1)
					{
					oZipLocation = tmpList.get(1);
					}
					}
					}
					}
					else
					{
					// Without a distinct short code, a single row matching the full zip code and
					// country is selected.
					oZipLocation = YFS_Zip_Code_LocationDBHome.getInstance().selectWithWhere(
					oEnv,qry);
					}
					// A null result goes back to getDistance, which then leaves the distance at 0.
					if( oZipLocation == null )
					{
					cat.debug("Warning : The ZipCode Location is not set up properly. ");
					if( cat.isDebugEnabled() )
					{
					cat.debug(" ZipCode = " + oPI.getZip_Code());
					cat.debug(" Country = " + oPI.getCountry());
					}
					}
					return oZipLocation;
					}

	
}
