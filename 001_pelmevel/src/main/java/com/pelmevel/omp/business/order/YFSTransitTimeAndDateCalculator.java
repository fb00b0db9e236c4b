package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseMultiStopTransferManager;
import com.pelmevel.shared.dbclasses.YFS_Zip_Code_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Zip_Code_Location;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetDeliveryLeadTimeUE;
import com.pelmevel.yfs.japi.ue.YFSGetDistanceUE;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;
import com.pelmevel.ysc.business.path.YSCMultiStopGraphManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * The Class YFSTransitTimeAndDateCalculator
 */
public class YFSTransitTimeAndDateCalculator
{
	 /** The Constant SHIP_DATE. */
 	public static String SHIP_DATE = "SD";
	 
	 /** The Constant DELIVERY_DATE. */
 	public static String DELIVERY_DATE = "DD";
	 
	 /** The cat. */
 	private static YFCLogCategory cat = YFCLogCategory.instance( YFSTransitTimeAndDateCalculator.class );
	 
   
	/**
	 * The main method.
	 *
	 * @param args the args
	 * @throws Exception the exception
	 */
	public static void main( String[] args) throws Exception
	{
		YFSContext ctx = null;
		try {
			ctx = new YCPContext("admin", "password");
		} finally {
			if (null != ctx) {
				ctx.close() ;
			}
		}
	}

	/**
 * Gets the transit time.
 *
 * @param oEnv the o env
 * @param oInterface the o interface
 * @return the transit time
 */
public static double getTransitTime( YFSContext oEnv ,YCPTransitCalculationInterface oInterface){
	 // Load Address Data if not already loaded
		 YCPAddressData data = YSCFactory.getCache(oEnv).getAddressData(oInterface);
		
		return getTransitTime( oEnv, data,oInterface.getDeliveryLeadTimeUserExitInXML());
	}
	/**
	 * Gets the transit time int.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @param deliveryLeadTimeXML the delivery lead time xml
	 * @param date the date
	 * @param dateType the date type
	 * @return the transit time int
	 */
	@Deprecated
	private static double getTransitTimeXX( YFSContext oEnv, YCPAddressData oData ,YFCDocument deliveryLeadTimeXML ,YTimestamp date ,String dateType)  
	{
		 // Adds whole days to the transit time so the computed delivery or ship date lands on a
		 // working day of the carrier service.
		 double FinalTransitTime = 0;
		 double transitTime = getTransitTime(oEnv, oData, deliveryLeadTimeXML);
		 
		 YFS_Carrier_Service carrService =getCarrierServiceObj(oEnv,oData);
		 FinalTransitTime = transitTime;
		 if(carrService!=null)
		 {
			 int diffDays = 0;
			 // The date type is compared by reference, so only the SHIP_DATE constant itself
			 // selects this branch, not an equal string built elsewhere.
			 if(dateType==SHIP_DATE)
			 {
				 // The cast applies to transitTime before the multiply, so fractional hours are
				 // dropped.
				 YTimestamp deliveryDate = YTimestamp.newTimestamp(date, (int)transitTime * 3600 );
				 diffDays = diffDaysToANextDeliveryDay(deliveryDate,carrService);
				 // Each day found to the next delivery day adds 24 hours to the transit time.
				 FinalTransitTime = transitTime + diffDays*24 ;
			 }
			 else /* Delivery date */
			 {
				 // The delivery date minus the transit hours gives the ship date that is checked
				 // against shipping days.
				 YTimestamp shipDate = YTimestamp.newTimestamp( date, (int)(-1.0 * transitTime * 3600) );
				 diffDays = diffDaysToAPrevShippingDay(shipDate,carrService);
				 FinalTransitTime = transitTime + diffDays*24 ;
			 }
			 if(cat.isDebugEnabled() && FinalTransitTime!=transitTime)
			 {
				 cat.debug( "Transit time is being returned as "+ FinalTransitTime +"instead of original"+transitTime);
			 }
		 }	 
		 return FinalTransitTime;
	 }
	 
 	/*
 	 * @param oData Takes YCPAddressData (with oData.getShipToAddress(), oData.getShipFromAddress() and EnterpriseCode set)  and returns Transit Time in hours from ShipFrom to ShipTo
 	 */
 	/**
 	 * Gets the transit time.
 	 *
 	 * @param oEnv the o env
 	 * @param oData the o data
 	 * @param deliveryLeadTimeXML the delivery lead time xml
 	 * @return the transit time
 	 */
 	public static double getTransitTime( YFSContext oEnv, YCPAddressData oData ,YFCDocument deliveryLeadTimeXML ) 
	 {
		 // The result is cached on oData, so the user exit and rules run at most once per address
		 // data object until it is reset.
		 if(oData.isTransitTimeCalculated()) return oData.getTransitTime();
		 
		 YFCDocument outDoc = null;
		 double leadTime = 0;
		 YFSGetDeliveryLeadTimeUE ue = null;
		 try
		 {
			 // The enterprise code is set as a user exit parameter before looking the exit up, so
			 // the lookup can choose an enterprise-specific implementation.
			 oEnv.setUEParam("EnterpriseCode", oData.getEnterpriseKey());
		     ue = (YFSGetDeliveryLeadTimeUE)oEnv.getUserExit("yfs.ue.getDeliveryLeadTime.class");

		 } catch(Exception e) {
			 YFCException ex = new YFCException(e,"YFS10310");
			 ex.setAttribute("YFSUserExit","getDeliveryLeadTime");
			 throw ex;
		 }
		 
		 // With no user exit, the built-in calculation is used; the built-in result and the user
		 // exit value are both in days.
		 if (ue == null) {
			 leadTime =calculateTransitTime( oEnv,  oData);			 
		 } else {
			 try {
				 YFCDocument inDoc = null;
				 // A caller-supplied input document is passed to the user exit as is; otherwise
				 // one is built from oData.
				 if ( deliveryLeadTimeXML == null )
					 inDoc = formInXML(oEnv, oData, "GetDeliveryLeadTime");
				 else
					 inDoc= deliveryLeadTimeXML;
				 outDoc = YFCDocument.getDocumentFor( ue.getDeliveryLeadTime(oEnv.getEnvironment(), inDoc.getDocument()) );
				 YFCElement root = outDoc.getDocumentElement();
				 leadTime = root.getDoubleAttribute( "DeliveryLeadTime" );
			 } catch(YFSUserExitException e) {
				  YFCException ex = new YFCException(e,e.getMessage());
				  ex.setAttribute("UserExit","yfs.ue.getDeliveryLeadTime.class");
				  throw ex;
			 }
		 }
	 
		 // Rounding up uses ceiling for positive values: 1.2 days becomes 2, and an exact 2.0
		 // stays 2 because 2.9999 truncates to 2.
		 if ( roundOffTransitTime(oEnv, oData) )
		 {
			 leadTime = (int)(leadTime + .9999) ;		// Let us not round-off, only ceiling should be ok.
		 }
		 // The debug line shows both the day value and the hours that will be stored.
		 cat.debug(">>>>>>>>>>>>>Lead TIME INSIDE >>>>>>>>>>>>:"+ leadTime  +" ; Hours"+(int)(leadTime*24));
		 // Lead time is in days but stored in whole hours: 1.5 days becomes 36 hours, and any
		 // fraction of an hour is dropped by the int cast.
		 oData.setTransitTime((int)(leadTime*24)); // Set the value in the data object.
		 return oData.getTransitTime();		
	 }
	 
	 /**
 * Gets the distance.
 *
 * @param oEnv the o env
 * @param oInterface the o interface
 * @return the distance
 */
public static double getDistance( YFSContext oEnv ,YCPTransitCalculationInterface oInterface){
		 
		 YCPAddressData data = YSCFactory.getCache(oEnv).getAddressData(oInterface);
		 return getDistance(oEnv, data);
	 }
	 
	private static  boolean isMultiStopTransferUsed(YFSContext env, String sEnterpriseCode) {
		return !YFCCommon.isVoid(YSCMultiStopGraphManager.getInstance().getRelationshipTypeForMultiHop(env, sEnterpriseCode));
	}
	
	@SuppressWarnings("unchecked")
	private static void loadMultiHopDataIfNecessary(YFSContext env, YCPAddressData data) {
		if (!data.isMultiHopLoaded()) {
			// With no best path lines there is nothing to load, so the best path is cleared and
			// callers see only the direct route.
			if (data.getBestPathLines().size() > 0) {
				// Load best path for calendar now ! We have the lines !
				Map oMap = new HashMap();
				// In the context, there should be only one line that we need
				// to
				// load for.
				List listAddresses = new ArrayList();
				// Every best path line maps to the same one-element list holding this address
				// data, so populateBestPath fills in this object.
				listAddresses.add(data);
				for (Iterator i = data.getBestPathLines().iterator(); i
						.hasNext();)
					oMap.put(i.next(), listAddresses);

				YFSPromiseMultiStopTransferManager.getInstance()
						.populateBestPath(
								env,
								YSCMultiStopGraphManager.getInstance()
										.getFulfillmentNetworkGraph(env,
												data.getEnterpriseKey()),
								data.getEnterpriseKey(), oMap);
			} else {
				data.setBestPath(null);
			}
		}
	}
	
	 /**
 * Gets the distance.
 *
 * @param oEnv the o env
 * @param oData the o data
 * @return the distance
 */
public static double getDistance( YFSContext oEnv, YCPAddressData oData ) 
	 {
		 // Distance is cached on oData; a second call returns the stored value without calling the
		 // user exit or the database.
		 if(oData.isDistanceCalculated()) return oData.getDistance();

		 try
		 {
			 oEnv.setUEParam("EnterpriseCode", oData.getEnterpriseKey());
			 YFCDocument outDoc = null;
			 double distance = 0;
			 // With no distance user exit, the great-circle distance is computed from latitude and
			 // longitude or from zip code locations.
			 YFSGetDistanceUE ue = (YFSGetDistanceUE)oEnv.getUserExit("yfs.ue.getDistance.class");
			 if (ue == null) {
				 distance = calculateDistance( oEnv ,oData.getShipToAddress(), oData.getShipFromAddress() );
			 } else {
				 YFCDocument inDoc = formInXML(oEnv, oData, "GetDistance");
				 outDoc = YFCDocument.getDocumentFor( ue.getDistance( oEnv.getEnvironment(), inDoc.getDocument() )  );
			 	 YFCElement root = outDoc.getDocumentElement();
			 	 distance = root.getDoubleAttribute( "Distance" );
		 	}

			 // -1 marks an address whose location could not be found; the distance is then stored
			 // as 0 and the address flagged as incorrect.
			 if(YFCDoubleUtils.equals(distance, -1))
			 {
				 oData.setDistance(0);
			 	 oData.setIsAddressCorrect(false);
			 }
			else
				oData.setDistance(distance);
			
			return oData.getDistance();
		 }
		 catch(YFSUserExitException e) {
			 YFCException ex = new YFCException(e,e.getMessage());
			 ex.setAttribute("UserExit","GetDistance");
			 throw ex;
		 }
	 }

	 /**
	 * Gets the transfer schedule.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @return the transfer schedule
	 */
	private static YFS_Node_Transfer_Schedule getTransferSchedule(YFSContext oEnv, YCPAddressData oData) {
		 YFS_Node_Transfer_Schedule transfer = null;
		 // A transfer schedule exists only between two nodes, so both ship and receiving node must
		 // be set; otherwise null is returned.
		 if(!YFCUtils.isVoid( oData.getShipNode() ) && !YFCUtils.isVoid( oData.getRecvNode() ) ) {
			 transfer = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, oData.getShipNode(), oData.getRecvNode() );
		 }
		 return transfer;
	 }
	 
     /**
      * Calculate transit time.
      *
      * @param oEnv the o env
      * @param oData the o data
      * @return the double
      */
     private static double calculateTransitTime( YFSContext oEnv, YCPAddressData oData ) 
     {
    	cat.debug(" ------------ Entered calculateTransitTime ================");
    	double transitTime = 0;

    	// Transfer between two nodes.
    	if(!YFCUtils.isVoid( oData.getShipNode() ) && !YFCUtils.isVoid( oData.getRecvNode())) {
        	// For the same shipping node, lead time is zero
        	if ( YFCUtils.equals( oData.getShipNode(), oData.getRecvNode()))
          	 return 0.0; // Transfer from the same node to self
        	// A standard transfer schedule, when used and found, gives the transit days directly
        	// and skips the address and carrier rules.
        	if(  oData.isUseStdTransferSch() ) {	
        		YFS_Node_Transfer_Schedule transfer = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, oData.getShipNode(), oData.getRecvNode() );
        		  if(transfer!=null)
        			  return transfer.getTransit_Days();	
        	}
    	}
    	
    	// Identical ship-from and ship-to addresses give zero transit time without consulting any
    	// rule.
    	if ( !YFCObject.isNull(oData.getShipToPersonInfo()) && !YFCObject.isNull(oData.getShipFromPersonInfo()) && isSameAddress(oData.getShipToPersonInfo(), oData.getShipFromPersonInfo() ))
    		return 0.0;
       
    	// Then calculate using the algorithm here.
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", oData.getEnterpriseKey());
    	// A flag on oData forces the carrier service calculation regardless of the enterprise
    	// rule.
    	if(oData.isUseOnlyServiceBasedTransitTime())
    		transitTime = doServiceBasedTransitTimeCalc(oEnv, oData, oDataBuf);
    	else {
	        String sUseAdvancedRule = getTransitTimeCalculationRule(oEnv, oDataBuf);
	        cat.debug("sUseAdvancedRule ["+ sUseAdvancedRule);
	        
	        // Rule value 01 selects the SCAC and service table, 02 the carrier service table; any
	        // other value, including an empty one when the rule lookup fails, falls back to the
	        // default rules.
	        if ("01".equalsIgnoreCase(sUseAdvancedRule) ) {
	        	transitTime = doAdvancedTransitTimeCalculation(oEnv, oData, oDataBuf);
	        } else if ("02".equalsIgnoreCase(sUseAdvancedRule) ) {
	        	transitTime = doServiceBasedTransitTimeCalc(oEnv, oData, oDataBuf);
	        } else {
	        	transitTime = doDefaultTransitTimeCalculation(oEnv, oData, oDataBuf);
	        }
    	}

        cat.debug(" Total Transit time "+ transitTime);
        return transitTime ;
     }
    
     /**
     * Checks if is same address.
     *
     * @param oShipTo the o ship to
     * @param oShipFrom the o ship from
     * @return true, if is same address
     */
    private static boolean isSameAddress(YFS_Person_Info oShipTo,
			YFS_Person_Info oShipFrom) {
    	// Every field must match, including lines 1 to 6, city, state, country, zip and
    	// coordinates; a single difference makes the addresses differ.
    	boolean isSame = true;
		if (!YFCCommon.equals(oShipTo.getAddress_Line1(), oShipFrom.getAddress_Line1()))
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getAddress_Line2(), oShipFrom.getAddress_Line2()))
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getAddress_Line3(), oShipFrom.getAddress_Line3()))
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getAddress_Line4(), oShipFrom.getAddress_Line4()))
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getAddress_Line5(), oShipFrom.getAddress_Line5()))
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getAddress_Line6(), oShipFrom.getAddress_Line6()))
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getCity(), oShipFrom.getCity()))
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getState(), oShipFrom.getState()))
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getCountry(), oShipFrom.getCountry()))
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getZip_Code(), oShipFrom.getZip_Code())) 
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getLatitude(), oShipFrom.getLatitude())) 
			isSame = false;
		if (!YFCCommon.equals(oShipTo.getLongitude(), oShipFrom.getLongitude())) 
			isSame = false;
		return isSame;
	}

	/**
      * Do advanced transit time calculation.
      *
      * @param oEnv the o env
      * @param oData the o data
      * @param oDataBuf the o data buf
      * @return the double
      */
     private static double doAdvancedTransitTimeCalculation(YFSContext oEnv, YCPAddressData oData, YFCDataBuf oDataBuf) {
    	 cat.debug(" ----- Entered doAdvancedTransitTimeCalculation ------------------");
    	 double transitTime = 0;
      	 YFS_SCAC_And_Service obj = getScacAndServiceObj(oEnv, oData);
      	 // A missing SCAC and service record falls back to the enterprise default rules rather
      	 // than failing.
      	 if(obj== null) {
      		 	// Use default values to calcuate the transit time.
      		    // This is fall-back mechanism (fault tolerance).
       		    cat.debug(">>>>>>> YFS_SCAC_AND_SERVICE record not found. ");
       		 cat.debug(" SCAC = "+oData.getScacCode());
       		 cat.debug(" Carrier Service = "+ oData.getCarrierServiceCode());
        	 cat.debug(" Default values specified for Enterprise used to calculate transit time. <<<<<<");
        	 transitTime = doDefaultTransitTimeCalculation(oEnv, oData, oDataBuf);
      	 } else {
           	 // Transit days are the fixed days plus distance divided by distance per day: 2 fixed
           	 // days and 500 miles at 250 per day gives 4 days.
           	 transitTime = obj.getFixed_Transit_Days() + getVariableDaysFromScacAndService(oEnv,obj,oData, oDataBuf); //It is the caller's responsibility to set additional days
      	}
          return transitTime;
      }
           
     /**
      * Do service based transit time calc.
      *
      * @param oEnv the o env
      * @param oData the o data
      * @param oDataBuf the o data buf
      * @return the double
      */
     private static double doServiceBasedTransitTimeCalc(YFSContext oEnv,
			YCPAddressData oData, YFCDataBuf oDataBuf) {
    	 double transitTime = 0;
       	 YFS_Carrier_Service obj = getCarrierServiceObj(oEnv, oData);
       	 // A missing carrier service record falls back to the enterprise default rules.
       	 if(obj== null) {
       		 	// Use default values to calcuate the transit time.
       		    // This is fall-back mechanism (fault tolerance).
        		    cat.debug(">>>>>>> YFS_CARRIER_SERVICE record not found. ");
        		 cat.debug(" Carrier Service = "+ oData.getCarrierServiceCode());
         	 cat.debug(" Default values specified for Enterprise used to calculate transit time. <<<<<<");
         	 transitTime = doDefaultTransitTimeCalculation(oEnv, oData, oDataBuf);
       	 } else {
            	 transitTime = obj.getFixed_Transit_Days() + getVariableDaysFromCarrierService(oEnv,obj,oData, oDataBuf); //It is the caller's responsibility to set additional days
       	}
		return transitTime;
	}
     
     
      
    /**
     * Gets the variable days from scac and service.
     *
     * @param oEnv the o env
     * @param obj the obj
     * @param oData the o data
     * @param oDataBuf the o data buf
     * @return the variable days from scac and service
     */
    private static double getVariableDaysFromScacAndService(YFSContext oEnv, YFS_SCAC_And_Service obj, YCPAddressData oData, YFCDataBuf oDataBuf) {
    	 cat.debug("--------  Entered getVariableDaysFromScacAndService --------------------");
    	 double variableDays = 0;
    	 double dDistancePerDay = obj.getDistance_Per_Day();
      	 // Distance is only used when a positive distance per day is set and both addresses exist;
      	 // a zero rate would otherwise divide by zero, so such services contribute no variable
      	 // days.
      	 if(dDistancePerDay > 0 && oData.getShipFromAddress() != null && oData.getShipToAddress() != null) {
      		 double distance = getDistance(oEnv, oData ); 		// in Miles
      		 // Now we need to convert the distance to days
      		 variableDays =  ( getConvertedDistance(oEnv, distance, obj.getDistance_Uom(), oDataBuf) / dDistancePerDay );
      	 }
      	 cat.debug("Variable Days From Scac And Service = "+variableDays);
          return variableDays;
      }
     
      
    /**
     * Gets the variable days from carrier service.
     *
     * @param oEnv the o env
     * @param obj the obj
     * @param oData the o data
     * @param oDataBuf the o data buf
     * @return the variable days from carrier service
     */
    private static double getVariableDaysFromCarrierService(YFSContext oEnv, YFS_Carrier_Service obj, YCPAddressData oData, YFCDataBuf oDataBuf) {
    	 cat.debug("--------  Entered getVariableDaysFromCarrierService --------------------");
    	 double variableDays = 0;
    	 double dDistancePerDay = obj.getDistance_Per_Day();
      	 // The same guard as for SCAC and service: no distance per day or no address means zero
      	 // variable days.
      	 if(dDistancePerDay > 0 && oData.getShipFromAddress() != null && oData.getShipToAddress() != null) {
      		 double distance = getDistance(oEnv, oData ); 		// in Miles
      		 // Now we need to convert the distance to days
    		 variableDays = ( getConvertedDistance(oEnv, distance, obj.getDistance_Uom(), oDataBuf) / dDistancePerDay );
      	 }
      	 cat.debug("Variable Days From Carrier Service = "+variableDays);
          return variableDays;
      }
 
    /**
     * Gets the converted distance.
     *
     * @param oEnv the o env
     * @param defaultDistance the default distance
     * @param sUOMTo the s uom to
     * @param oDataBuf the o data buf
     * @return the converted distance
     */
    private static double getConvertedDistance(YFSContext oEnv,
			double defaultDistance, String sUOMTo, YFCDataBuf oDataBuf) {
		double convertedDistance = 0.0;
    	// Distance from getDistance is taken to be in miles, so conversion is always from MILE.
    	String sUOMFrom = "MILE";		// This is always MILE for the distance between two Node.
		if (YFCUtils.equals(sUOMFrom, sUOMTo)) {
			convertedDistance = defaultDistance;
		} else {
			double conversionRate = YFSRuleManager.getUOMConversionRate(oEnv, oDataBuf, sUOMFrom, sUOMTo);
			convertedDistance = (defaultDistance * conversionRate);				
			// A zero conversion rate has already made the distance zero; this only logs it.
			if(YFCDoubleUtils.equals(conversionRate, 0)) {   
	       		cat.debug( ">>>>> Warning: As UOM_CONVERSION_RATE is Zero, distance between ShipFrom and ShipTo addresses taken as Zero. ");
	       		cat.debug(" UOM_FROM = " +sUOMFrom +" , UOM_TO = "+ sUOMTo);
			}	
		}
		return convertedDistance;
    }
    
	/**
     * Gets the scac and service obj.
     *
     * @param oEnv the o env
     * @param oData the o data
     * @return the scac and service obj
     */
    private static YFS_SCAC_And_Service getScacAndServiceObj(YFSContext oEnv, YCPAddressData oData) {
    	 String sScac = oData.getScacCode();
    	 String sServiceName = oData.getCarrierServiceCode();
    	 YFS_SCAC_And_Service obj = null;
    	 obj = YFSBusinessCommon.getScacAndServiceRecord(oEnv, sScac, sServiceName);
    	 return obj;
    }
    
    /**
     * Gets the carrier service obj.
     *
     * @param oEnv the o env
     * @param oData the o data
     * @return the carrier service obj
     */
    private static YFS_Carrier_Service getCarrierServiceObj(YFSContext oEnv, YCPAddressData oData) {
    	YFS_Carrier_Service obj = YSCFactory.getCache(oEnv).getCarrierService(oEnv, oData.getCarrier_Service_Code());
   	 	return obj;
   }

    /**
     * Do default transit time calculation.
     *
     * @param oEnv the o env
     * @param oData the o data
     * @param oDataBuf the o data buf
     * @return the double
     */
    private static double doDefaultTransitTimeCalculation(YFSContext oEnv, YCPAddressData oData, YFCDataBuf oDataBuf) {
    	 double transitTime = getDefaultFixedTransitDays(oEnv, oDataBuf) + getDefaultVariableDays(oEnv, oData, oDataBuf); //It is the caller's responsibility to set additional days
    	 return transitTime;
    }
     
     /**
      * Gets the default variable days.
      *
      * @param oEnv the o env
      * @param oData the o data
      * @param oDataBuf the o data buf
      * @return the default variable days
      */
     private static double getDefaultVariableDays(YFSContext oEnv, YCPAddressData oData, YFCDataBuf oDataBuf) {
    	 double dDistancePerDay = getDefaultDistancePerDay(oEnv, oDataBuf);
    	 double variableDays = 0;
      	 // Variable days need a positive default distance per day and both addresses; otherwise
      	 // only the fixed default days apply.
      	 if(dDistancePerDay > 0 && oData.getShipFromAddress() != null && oData.getShipToAddress() != null) {
      		 double distance = getDistance(oEnv, oData ); 		// in Miles
      		 cat.debug("distance ["+ distance);
      		 String sDistanceToUOM = getDefaultDistanceUOM(oEnv, oDataBuf);
      		 // Now we need to convert to correct UOM and then divide by distance per day to get days.
  			 variableDays =  ( getConvertedDistance(oEnv, distance, sDistanceToUOM, oDataBuf) / dDistancePerDay );
      	 }
         return variableDays;
      }
     
     /**
      * Gets the default distance uom.
      *
      * @param oEnv the o env
      * @param oDataBuf the o data buf
      * @return the default distance uom
      */
     private static String getDefaultDistanceUOM(YFSContext oEnv, YFCDataBuf oDataBuf) {
     	// For Distance
      	String distanceUOMRule = "";
      	try {
      		distanceUOMRule = YFSRuleManager.getSystemRules( oEnv, oDataBuf, "ORDER", "DEFAULT_DISTANCE_UOM" );
      	} catch (YFCException ex) {
      		distanceUOMRule = "";
      	 }
          return distanceUOMRule;
      }
     	
    /**
     * Round off transit time.
     *
     * @param oEnv the o env
     * @param oData the o data
     * @return true, if successful
     */
    private static boolean roundOffTransitTime(YFSContext oEnv, YCPAddressData oData) {
	   	String sRoundOffRule = "";
	   	YFCDataBuf oDataBuf = new YFCDataBuf();
	   	oDataBuf.append("EnterpriseCode", oData.getEnterpriseKey());
	   	try {
	   		sRoundOffRule = YFSRuleManager.getSystemRules( oEnv, oDataBuf, "ORDER", "ROUND_UP_TRANSIT_TIME_TO_NEAREST_DAY" );
	   	} catch (YFCException ex) {
	   		// When the rule cannot be read, transit time is rounded up by default.
	   		sRoundOffRule="Y";
	   	}
   		return YFCUtils.equals("Y", sRoundOffRule);
   }

 
    /**
     * Gets the transit time calculation rule.
     *
     * @param oEnv the o env
     * @param oDataBuf the o data buf
     * @return the transit time calculation rule
     */
    private static String getTransitTimeCalculationRule(YFSContext oEnv, YFCDataBuf oDataBuf) {
    	   String sTransitTimeRule = "";
	   	try {
	   		sTransitTimeRule =  YFSRuleManager.getSystemRules( oEnv, oDataBuf, "ORDER", "ADVANCED_TRANSITTIME_CALCULATION" );
	   	} catch (YFCException ex) {
	   		// When the rule cannot be read, the default calculation is used.
	   		sTransitTimeRule ="";
	   	}
   		return sTransitTimeRule;
   }
     
     
    /**
     * Gets the default distance per day.
     *
     * @param oEnv the o env
     * @param oDataBuf the o data buf
     * @return the default distance per day
     */
    private static double getDefaultDistancePerDay(YFSContext oEnv, YFCDataBuf oDataBuf) {
     	String distancePerDayRule = "0";
     	double dDistancePerDay=0;
      	try {
      		distancePerDayRule = YFSRuleManager.getSystemRules( oEnv, oDataBuf, "ORDER", "DEFAULT_DISTANCE_PER_DAY" );
      	 	// A blank rule or one that is not a number gives 0, like a failed lookup.
      	 	dDistancePerDay = YFCUtils.doublefromString(distancePerDayRule);
      	} catch (YFCException | NumberFormatException ex) {
      		dDistancePerDay=0.0;
      	 }
          return dDistancePerDay;
      }
     
     /**
      * Gets the default fixed transit days.
      *
      * @param oEnv the o env
      * @param oDataBuf the o data buf
      * @return the default fixed transit days
      */
     private static double getDefaultFixedTransitDays(YFSContext oEnv, YFCDataBuf oDataBuf) {
	   	String fixedTimeRule = "";
	   	double FixedTime=0;
	   	try {
	   		fixedTimeRule = YFSRuleManager.getSystemRules( oEnv, oDataBuf, "ORDER", "DELIVERY_LEAD_TIME" );
	   		// A blank or non-numeric lead time rule gives 0, like a failed lookup.
	   		FixedTime = YFCUtils.doublefromString(fixedTimeRule);
	   	} catch (YFCException | NumberFormatException ex) {
	   		FixedTime=0.0;
	   	}
	   	cat.debug("****************Default Fixed Transit Days ********:" + FixedTime);
   		return FixedTime;
     }
     
	 /**
 * Form in xml.
 *
 * @param oEnv the o env
 * @param oData the o data
 * @param rootElementName the root element name
 * @return the YFC document
 */
private static YFCDocument formInXML(YFSContext oEnv, YCPAddressData oData, String rootElementName )
		{
		 	YFCDocument inDoc = YFCDocument.createDocument();
            inDoc.setLocale(oEnv.getYFCLocale());
             //creation of elements
             YFCElement root = inDoc.createElement(rootElementName);
             inDoc.appendChild(root);
             
             // don't add other elements if not needed
             root.setAttribute("EnterpriseCode", oData.getEnterpriseKey());
             root.setAttribute("SCAC", oData.getScacCode());
             root.setAttribute("CarrierServiceCode", oData.getCarrierServiceCode());
             root.setAttribute("ShipNode", oData.getShipNode());

             if ( oData.getShipToAddress() != null) {
            	 YFCElement eShipTo = oData.getShipToAddress().getXML(inDoc, null, "PersonInfoShipTo");
            	 // Audit attributes such as create and modify stamps and lock id are removed
            	 // before the addresses go to the user exit.
            	 removeHouseKeepingFields(oEnv, eShipTo);
            	 if ( eShipTo != null )
            		 root.appendChild(eShipTo);
             }
             if ( oData.getShipFromAddress() != null ) {
            	 YFCElement eShipFrom = oData.getShipFromAddress().getXML(inDoc, null, "PersonInfoShipFrom");
            	 removeHouseKeepingFields(oEnv, eShipFrom);
            	 if ( eShipFrom != null )
            		 root.appendChild(eShipFrom);
             }
             return inDoc;
	}
	
	 
	 /**
	 * Calculate distance.
	 *
	 * @param oEnv the o env
	 * @param oShipTo the o ship to
	 * @param oShipFrom the o ship from
	 * @return the double
	 */
	private static double calculateDistance(YFSContext oEnv,YFS_Person_Info oShipTo, YFS_Person_Info oShipFrom )
	 {
		 double distance = 0.0;
		 if ( oShipTo != null && oShipFrom != null) {
			 // Use the given latitude and longitude, else look them up by zip code.
			 double latShipTo = 0.0, longShipTo = 0.0;
			 double latShipNode = 0.0, longShipNode = 0.0;
			
			 boolean fromFound=false, toFound=false;
			 // Stored coordinates are used when both are present; otherwise the location is looked
			 // up by zip code, or by city, state and country.
			 if ( YFCCommon.isVoid(oShipFrom.getLatitude()) || YFCCommon.isVoid(oShipFrom.getLongitude()) ) {
				 // if not then get the value from YFS_ZIP_CODE_LOCATION table
				 YFS_Zip_Code_Location oFromZipLocation = getZipCodeLocation(oEnv,oShipFrom);
				 if ( oFromZipLocation == null ) {
					 cat.debug( "FromZipCode and Country not found in YFS_ZIP_CODE_LOCATION Table)"+oShipFrom.getZip_Code()+"  "+oShipFrom.getCountry());
            		  // -1 tells getDistance that an address could not be located.
            		  distance = -1;
            		  return distance;
			 	  }
				  if ( oFromZipLocation != null ) {
        			  latShipNode = oFromZipLocation.getLatitude();
        			  longShipNode = oFromZipLocation.getLongitude();
            		  fromFound= true;
			 	  }
			 } else {
				 latShipNode = oShipFrom.getLatitude();
				 longShipNode = oShipFrom.getLongitude();
        		 fromFound= true;
			 }
			 if ( YFCCommon.isVoid(oShipTo.getLatitude()) || YFCCommon.isVoid(oShipTo.getLongitude()) ) {
				 // if not then get the value from YFS_ZIP_CODE_LOCATION table
				 YFS_Zip_Code_Location oToZipLocation = getZipCodeLocation(oEnv,oShipTo);
				 if ( oToZipLocation == null ) {
					 cat.debug( "ToZipCode and County not found in YFS_ZIP_CODE_LOCATION Table)"+oShipTo.getZip_Code()+"  "+oShipTo.getCountry());
            		  distance = -1;
            		  return distance;
			 	  }
				  if ( oToZipLocation != null ) {
        			  latShipTo= oToZipLocation.getLatitude();
        			  longShipTo= oToZipLocation.getLongitude();
            		  toFound= true;
			 	  }
			 } else {
				 latShipTo = oShipTo.getLatitude();
				 longShipTo = oShipTo.getLongitude();
        		 toFound= true;
			 }
			 if ( toFound && fromFound ) {
       			distance = getDistance(latShipTo, longShipTo, latShipNode, longShipNode);
			 }
		 }
		 return distance;
	 }

	/**
	 * Latitude and longitude of the ship node's address, from its own coordinates or its zip code
	 * location; {0, 0} when neither is known.
	 */
	public static double[] getShipNodeLatitudeAndLongitude(YFSContext oEnv, String sShipNode)
	 {
		 double[] arrLatLong = new double[] {0.0, 0.0};
		 YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, sShipNode);
		 YFS_Person_Info oAddress = (oShipNode == null) ? null : oShipNode.getShipNodePersonInfo();
		 if (oAddress == null) {
			 return arrLatLong;
		 }
		 if (!YFCCommon.isVoid(oAddress.getLatitude()) && !YFCCommon.isVoid(oAddress.getLongitude())) {
			 arrLatLong[0] = oAddress.getLatitude();
			 arrLatLong[1] = oAddress.getLongitude();
		 } else {
			 YFS_Zip_Code_Location oZipLocation = getZipCodeLocation(oEnv, oAddress);
			 if (oZipLocation != null) {
				 arrLatLong[0] = oZipLocation.getLatitude();
				 arrLatLong[1] = oZipLocation.getLongitude();
			 }
		 }
		 return arrLatLong;
	 }

	/**
	 * Largest transit time of the transfer schedule from one node to another over the ship days
	 * from tsStart to tsEnd (tsStart alone when tsEnd is null); 0 without a schedule.
	 */
	public static double getMaxLeadTimeWithinRange(YFSContext oEnv, String sOrganizationCode, String sFromNode, String sToNode,
			YTimestamp tsStart, YTimestamp tsEnd)
	 {
		 double dMaxLeadTime = 0.0;
		 if (YFCUtils.isVoid(sFromNode) || YFCUtils.isVoid(sToNode) || tsStart == null) {
			 return dMaxLeadTime;
		 }
		 YFS_Node_Transfer_Schedule oSchedule = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, sFromNode, sToNode);
		 if (oSchedule == null) {
			 return dMaxLeadTime;
		 }
		 // The schedule repeats weekly, so at most seven days need to be looked at.
		 YDate oDay = YDate.newDate(tsStart, 0);
		 for (int i = 0; i < 7 && (i == 0 || (tsEnd != null && !oDay.after(tsEnd))); i++) {
			 double dTransit = getTransitDaysForDay(oSchedule, oDay.getDayOfWeek());
			 if (dTransit > dMaxLeadTime) {
				 dMaxLeadTime = dTransit;
			 }
			 oDay = YDate.newDate(oDay, 1);
		 }
		 return dMaxLeadTime;
	 }

	/**
	 * Transit days of the schedule for a ship on the given Calendar day of week; the schedule's
	 * general transit days when that day has none, 0 when it does not ship that day.
	 */
	private static double getTransitDaysForDay(YFS_Node_Transfer_Schedule oSchedule, int iDayOfWeek)
	 {
		 String sShip;
		 double dDays;
		 switch (iDayOfWeek) {
			 case java.util.Calendar.SUNDAY: sShip = oSchedule.getSunday_Ship(); dDays = oSchedule.getSunday_Transit_Days(); break;
			 case java.util.Calendar.MONDAY: sShip = oSchedule.getMonday_Ship(); dDays = oSchedule.getMonday_Transit_Days(); break;
			 case java.util.Calendar.TUESDAY: sShip = oSchedule.getTuesday_Ship(); dDays = oSchedule.getTuesday_Transit_Days(); break;
			 case java.util.Calendar.WEDNESDAY: sShip = oSchedule.getWednesday_Ship(); dDays = oSchedule.getWednesday_Transit_Days(); break;
			 case java.util.Calendar.THURSDAY: sShip = oSchedule.getThursday_Ship(); dDays = oSchedule.getThursday_Transit_Days(); break;
			 case java.util.Calendar.FRIDAY: sShip = oSchedule.getFriday_Ship(); dDays = oSchedule.getFriday_Transit_Days(); break;
			 default: sShip = oSchedule.getSaturday_Ship(); dDays = oSchedule.getSaturday_Transit_Days(); break;
		 }
		 if (YFCCommon.equals(sShip, "N")) {
			 return 0.0;
		 }
		 return YFCDoubleUtils.equals(dDays, 0.0) ? oSchedule.getTransit_Days() : dDays;
	 }

	/**
	 * Great-circle distance in miles between two points given in degrees.
	 */
	public static double getDistance(double latShipTo, double longShipTo, double latShipNode, double longShipNode)
	 {
			 	//  Formula to calculate Distance
				//  Assign 3963.1676012089397 to R (Radius of Earth in miles).
	   			// a=sin(df/2)*sin(df/2)+cos(f1)*cos(f2)*sin(dg/2)*sin(dg/2)
				//   c=2*atan2(sqrt(a),sqrt(1-a))
       			//   d=R*c
				double r = 3963.1676012089397;   // 6373.0 for km
       			double dlat = 0.0;
       			double dlon = 0.0;
       			double a= 0.0;
       			double c = 0.0;
       			double d = 0.0;

			 	// 4 * atan2(1, 1) is pi.
			 	double pi = 4 * Math.atan2(1,1);

       			// Degrees are converted to radians before the haversine formula.
       			longShipTo  = pi * longShipTo / 180;
       			latShipTo  = pi * latShipTo / 180;
       			longShipNode  = pi * longShipNode / 180;
       			latShipNode  = pi * latShipNode / 180;

       			dlon = longShipNode - longShipTo ;
       			dlat = latShipNode - latShipTo ;

       			double xx = Math.sin(dlat/2);
       			double yy = Math.sin(dlon/2);
       			// The haversine term; c = 2 * atan2(sqrt(a), sqrt(1 - a)) is the central angle in
       			// radians and d = r * c is the distance in miles.
       			a = (xx)*(xx) + Math.cos(latShipTo)*Math.cos(latShipNode)*(yy)*(yy);
       			double arg1 = Math.sqrt(a);
       			double arg2 =  Math.sqrt((1-a));
       			c= 2 * Math.atan2(arg1,arg2);
				d = r*c;
	
       			return d;
	 }

	 /**
	 * Gets the zip code location.
	 *
	 * @param oEnv the o env
	 * @param oPI the o pi
	 * @return the zip code location
	 */
	public static YFS_Zip_Code_Location getZipCodeLocation(YFSContext oEnv, YFS_Person_Info oPI) {
		 // Get the latitude and longitude from the YFS_ZIP_CODE_LOCATION
		 YFS_Zip_Code_Location oZipLocation = null;
		 PLTQueryBuilder qry = new PLTQueryBuilder(false);
		 // Zip code and country are used when a zip code exists; otherwise city, state and
		 // country.
		 if ( ! YFCObject.isVoid(oPI.getZip_Code()) ) {
			 qry.appendWhereByDefault();
			 qry.appendString( "ZIP_CODE","=",oPI.getZip_Code() );
			 qry.appendAND().appendString( "COUNTRY","=",oPI.getCountry() );
		 }
		 else
		 {
			 qry.appendWhereByDefault();
			 qry.appendString( "CITY" ,"=",oPI.getCity());
			 qry.appendAND().appendString( "STATE" ,"=",oPI.getState());
			 qry.appendAND().appendString( "COUNTRY" ,"=",oPI.getCountry());
			 
		 }
		 
		 oZipLocation = YFS_Zip_Code_LocationDBHome.getInstance().selectWithWhere(oEnv, qry);
		 if ( YFCObject.isVoid(oZipLocation) && cat.isDebugEnabled() )
		 {
				cat.debug("Warning : ZipCodeLocation not found. Setup improper.");
				cat.debug("City|State|Country|ZipCode:: "+oPI.getCity()+"|"+oPI.getState()+"|"+oPI.getCountry()+"|"+ oPI.getZip_Code()  );
		 }
	
		 return oZipLocation;		 
	 }
  
	
	
	
	/**
	 * Gets the earliest ship ts for on or after delivery ts.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @param shipCal the ship cal
	 * @param recvCal the recv cal
	 * @param deliveryTS the delivery ts
	 * @param endOfShiftBased the end of shift based
	 * @return the earliest ship ts for on or after delivery ts
	 */
	public static YTimestamp getEarliestShipTSForOnOrAfterDeliveryTS(YFSContext oEnv, YCPAddressData oData, YFS_Calendar shipCal, YFS_Calendar recvCal,  YTimestamp deliveryTS, boolean endOfShiftBased) {
		// With multi-stop transfer, the best path is walked from the final receiving end back
		// toward the source, computing each leg's ship time from the delivery needed at the next
		// node.
		if (isMultiStopTransferUsed(oEnv,oData.getEnterpriseKey())) {
			loadMultiHopDataIfNecessary(oEnv, oData);
	
			// Load best path from the YCPAddressData.
			LinkedList<String> colNodes = oData.getBestPath();
			// A path of two nodes or fewer is a single leg and needs no walk.
			if (colNodes.size() > 2) {
				// OK we need to walk this damn path.
				ListIterator<String> iter = colNodes.listIterator();
	
				// not for ship from node.
				String sReceivingNode = null;
				String sShipNode = iter.next();
				YTimestamp tsDelivery = deliveryTS;
				YCPAddressData inBetween = null;
				while (iter.hasNext() && iter.nextIndex() < (colNodes.size() - 1)) {
					// The node shipped from in the previous step becomes the receiver of this leg.
					sReceivingNode = sShipNode;
					sShipNode = iter.next();
					inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null,
							oData.getEnterpriseKey(), sShipNode, sReceivingNode);
					
					
					
					YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(
							oEnv, sShipNode);
					boolean bUseEndOfShiftForNode = YFCCommon.equals(oShipNode.getUse_End_Of_Shift_Time(), "Y");
					YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode(
							oEnv, sReceivingNode);
					
					YTimestamp tsShip = getEarliestShipTSForOnOrAfterDeliveryTSDirectly(oEnv, inBetween, oShipNode.getShippingCalendar(), oReceivingNode.getReceivingCalendar(),
							tsDelivery, bUseEndOfShiftForNode);
	
					// Now get the latest delivery date given a latest ship date for a node
					tsDelivery = 
						getLatestDeliveryTSGivenShipTSSameNode(oEnv, sShipNode, tsShip, bUseEndOfShiftForNode, YFSPromiseConsts.PURPOSE_PROCURE);
				}
				// The final leg for ship to deliver
				inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null,
						oData.getEnterpriseKey(), oData.getShipNode(), sShipNode);
				
				// The return value is not used here.
				YSCFactory.getInstance().getShipNode(oEnv, oData.getShipNode() );
				return getEarliestShipTSForOnOrAfterDeliveryTSDirectly(oEnv,
						inBetween, shipCal, recvCal,
						tsDelivery, endOfShiftBased);
			} else {
				return getEarliestShipTSForOnOrAfterDeliveryTSDirectly(oEnv,
						oData, shipCal, recvCal, deliveryTS, endOfShiftBased);
			}
		} else {
			return getEarliestShipTSForOnOrAfterDeliveryTSDirectly(oEnv, oData,
					shipCal, recvCal, deliveryTS, endOfShiftBased);
		}
	}
	 
	/**
	 * Gets the earliest ship ts for on or after delivery ts directly.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @param shipCal the ship cal
	 * @param recvCal the recv cal
	 * @param deliveryTS the delivery ts
	 * @param endOfShiftBased the end of shift based
	 * @return the earliest ship ts for on or after delivery ts directly
	 */
	private static YTimestamp getEarliestShipTSForOnOrAfterDeliveryTSDirectly(YFSContext oEnv, YCPAddressData oData,  YFS_Calendar shipCal, YFS_Calendar recvCal,  YTimestamp deliveryTS, boolean endOfShiftBased) {
		
		YTimestamp shipTS = null;
		
		YFS_Node_Transfer_Schedule  transfer = getTransferSchedule(oEnv, oData );
		
		// Standard transfer schedules take priority over carrier service rules when enabled.
		if(transfer!=null && oData.isUseStdTransferSch() )
		{
			// With no delivery target, the next ship time from now is returned.
			if(deliveryTS==null)
			{
				shipTS = oEnv.getDBDate().getYTimestamp();
				shipTS = transfer.getNextShipTS(shipTS, shipCal, endOfShiftBased);		
				return shipTS;
			}
			shipTS = transfer.getEarliestShipTSForDeliveryOnOrAfterDate(deliveryTS);
			
			shipTS = transfer.getNextShipTS(shipTS, shipCal, endOfShiftBased);		
			return shipTS;
			
		}
		else
		{
			if(deliveryTS==null)
			{
				shipTS = oEnv.getDBDate().getYTimestamp();
				if(shipCal!=null)
					shipTS = shipCal.getNextWorkingTS(shipTS, endOfShiftBased);
				return shipTS;
			}
			// Transit time is taken from the cache when already calculated on oData.
			double transitTimeHours = oData.isTransitTimeCalculated() ? oData.getTransitTime() : getTransitTime(oEnv, oData, null);
			shipTS = getPrevAvailableTSFromCarrierService(oEnv, oData, deliveryTS, transitTimeHours);
			if ( !YFCCommon.isVoid( oData.getShipNode()))
			{
				YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode( oEnv, oData.getShipNode() );
				YFS_Node_Service_Pickup_Dow oPickup = oNode.getPickupScheduleForCarrierService( oData.getCarrier_Service_Code(), shipTS.getYDate() );
				if ( oPickup != null ) {
					shipTS = YSCEffectivePeriodHelper.getPrevTS( oPickup, "",shipTS, true );
				}
			}
			// The ship time before the shipping calendar moves it back is kept so it can be moved
			// forward instead if moving back makes delivery too early.
			YTimestamp shipTSFirst = shipTS;
			if(shipCal!=null)
				shipTS = shipCal.getPrevWorkingTS(shipTS, endOfShiftBased);
			YTimestamp trialDeliveryTS = getEarliestPossibleDeliveryTSFromShipTS(oEnv, oData, shipCal , recvCal , shipTS );
			// If shipping on the previous working time would deliver before the target, the next
			// working time after the unadjusted ship time is used instead, so delivery is on or
			// after the target.
			if ( trialDeliveryTS.before(deliveryTS) )
			{
				if ( shipCal != null )
					shipTS = shipCal.getNextWorkingTS(shipTSFirst, endOfShiftBased);
			}
			
			return shipTS;
		}
		
	}
	
	
	/**
	 * Gets the latest ship ts for on or before shipts of final node.
	 *
	 * @param oEnv the o env
	 * @param data the data
	 * @param requiredShipTS the required ship ts
	 * @param useEndOfShiftForFinalShip the use end of shift for final ship
	 * @return the latest ship ts for on or before shipts of final node
	 */
	public static YTimestamp getLatestShipTSForOnOrBeforeShipTSOfFinalNode( YFSContext oEnv, YCPAddressData data , YTimestamp requiredShipTS, boolean useEndOfShiftForFinalShip) {
		if ( isMultiStopTransferUsed( oEnv, data.getEnterpriseKey())) {
			loadMultiHopDataIfNecessary( oEnv, data);

			// Load best path from the YCPAddressData.
			LinkedList<String> colNodes = data.getBestPath();
			if ( colNodes.size() > 2 ) {
				// OK we need to walk this damn path.
				ListIterator<String> iter = colNodes.listIterator();

				// not for ship from node.
				String sReceivingNode = null;
				String sShipNode = iter.next();
				YTimestamp tsShip = requiredShipTS;
				YCPAddressData inBetween = null;
				// Stops one node before the end of the path; the last leg is handled after the
				// loop with the order's ship node.
				while ( iter.hasNext() && iter.nextIndex() < ( colNodes.size() - 1 ) ) {
					sReceivingNode = sShipNode;
					sShipNode = iter.next();
					inBetween = getAddressDataFromCacheForTwoNodes( oEnv, null, data.getEnterpriseKey(), sShipNode, sReceivingNode);
					YSCFactory.getInstance().getShipNode( oEnv, sShipNode );
					YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode( oEnv, sReceivingNode );
					boolean bUseEndOfShiftForNode = YFCCommon.equals( oReceivingNode.getUse_End_Of_Shift_Time(),"Y");
					tsShip =  getLatestShipTSForOnOrBeforeShipTSOfFinalNodeDirectly( oEnv, inBetween, tsShip, bUseEndOfShiftForNode);
				}
				// The final leg for ship to deliver
				inBetween = getAddressDataFromCacheForTwoNodes( oEnv, null, data.getEnterpriseKey(), data.getShipNode(), sShipNode);
				YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode( oEnv, data.getRecvNode() );
				return getLatestShipTSForOnOrBeforeShipTSOfFinalNodeDirectly( oEnv, inBetween, tsShip, YFCCommon.equals("Y", oReceivingNode.getUse_End_Of_Shift_Time()));				
			} else {
				return getLatestShipTSForOnOrBeforeShipTSOfFinalNodeDirectly( oEnv, data, requiredShipTS, useEndOfShiftForFinalShip);	
			}
		} else {
			return getLatestShipTSForOnOrBeforeShipTSOfFinalNodeDirectly( oEnv, data,requiredShipTS, useEndOfShiftForFinalShip);	
		}
	}
	 
	/**
	 * Gets the latest ship ts for on or before shipts of final node directly.
	 *
	 * @param oEnv the o env
	 * @param data the data
	 * @param requiredShipTS the required ship ts
	 * @param useEndOfShiftForFinalShip the use end of shift for final ship
	 * @return the latest ship ts for on or before shipts of final node directly
	 */
	private static YTimestamp getLatestShipTSForOnOrBeforeShipTSOfFinalNodeDirectly(YFSContext oEnv, YCPAddressData data , YTimestamp requiredShipTS, boolean useEndOfShiftForFinalShip) {
		YTimestamp shipTS = requiredShipTS;
		
		YFS_Ship_Node shipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,data.getShipNode());
		YFS_Ship_Node recvNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,data.getRecvNode());
		
		//Next do get the prev receiving calendar time
		if ( recvNode.getShippingCalendar() != null ) {
			shipTS = recvNode.getShippingCalendar().getPrevWorkingTS(shipTS, useEndOfShiftForFinalShip);
		}
		if( recvNode.getReceivingCalendar() != null )
		{
			shipTS = recvNode.getReceivingCalendar().getPrevWorkingTS(shipTS, false);
			shipTS = recvNode.getReceivingCalendar().getTSSubtractingBusinessHours(shipTS, (long)recvNode.getReceipt_Processing_Time());
		}
		else
		{
			// Without a receiving calendar, receipt processing hours are subtracted as clock time.
			shipTS = YTimestamp.newTimestamp( shipTS, (long)(-1.0 * recvNode.getReceipt_Processing_Time() * 3600.0) );
		}
		
		shipTS = getLatestShipTSForOnOrBeforeDeliveryTS(oEnv, data, shipNode.getShippingCalendar(), recvNode.getReceivingCalendar() ,shipTS,"Y".equalsIgnoreCase(shipNode.getUse_End_Of_Shift_Time()) );
		
		return shipTS;
	}
	 
	/**
	 * Gets the latest delivery ts given ship ts same node.
	 *
	 * @param oEnv the o env
	 * @param sNode the s node
	 * @param requiredShipTS the required ship ts
	 * @param useEndOfShift the use end of shift
	 * @param sPurpose the purpose
	 * @return the latest delivery ts given ship ts same node
	 */
	public static YTimestamp getLatestDeliveryTSGivenShipTSSameNode(YFSContext oEnv, String sNode, YTimestamp requiredShipTS, boolean useEndOfShift, String sPurpose) {
		YTimestamp shipTS = requiredShipTS;
		
		// First get the prev shipping calendar time
		YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,sNode);
		if ( oNode.getShippingCalendar() != null ) {
			shipTS = oNode.getShippingCalendar().getPrevWorkingTS( shipTS, useEndOfShift );
		}
		
		// Forwarding uses a separate receipt processing time from procurement.
		String sAttrXMLName = "ReceiptProcessingTimeForForwarding";
		if ( YFCCommon.equals(sPurpose, YFSPromiseConsts.PURPOSE_PROCURE ) ) {
			sAttrXMLName = "ReceiptProcessingTime";
		}
		if( oNode.getReceivingCalendar() != null )
		{
			shipTS = oNode.getReceivingCalendar().getPrevWorkingTS(shipTS, false);
			// Business hours on the receiving calendar are truncated to whole hours by longValue.
			shipTS = oNode.getReceivingCalendar().getTSSubtractingBusinessHours(shipTS, ((Double) oNode.getAttrForXMLName(sAttrXMLName)).longValue());

		}
		else
		{
			shipTS = YTimestamp.newTimestamp( shipTS, (long)(-1.0 * (((Double) oNode.getAttrForXMLName(sAttrXMLName)).doubleValue() * 3600.0)) );
		}
		
		return shipTS;	
	}
	
	/**
	 * Gets the earliest ship ts given latest delivery ts same node.
	 *
	 * @param oEnv the o env
	 * @param sNode the s node
	 * @param requiredDelTS the required del ts
	 * @param useEndOfShift the use end of shift
	 * @param sPurpose the purpose
	 * @return the earliest ship ts given latest delivery ts same node
	 */
	public static YTimestamp getEarliestShipTSGivenLatestDeliveryTSSameNode(YFSContext oEnv, String sNode, YTimestamp requiredDelTS, boolean useEndOfShift, String sPurpose) {
		YTimestamp shipTS = requiredDelTS;
		String sAttrXMLName = "ReceiptProcessingTimeForForwarding";
		YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,sNode);
		if ( YFCCommon.equals(sPurpose, YFSPromiseConsts.PURPOSE_PROCURE ) ) {
			sAttrXMLName = "ReceiptProcessingTime";
		}
		// The inverse of the previous method: receipt processing time is added first, then the
		// next working ship time is found.
		if ( oNode.getReceivingCalendar() != null ) {
			shipTS = oNode.getReceivingCalendar().getTSAddingBusinessHours(shipTS, 
					((Double) oNode.getAttrForXMLName(sAttrXMLName)).longValue(),false);
		} else {
			shipTS=  YTimestamp.newTimestamp(shipTS,(long)(((Double) oNode.getAttrForXMLName(sAttrXMLName)).doubleValue()*3600));
		}
		// Then get the next shipping calendar time
		
		if ( oNode.getShippingCalendar() != null ) {
			shipTS = oNode.getShippingCalendar().getNextWorkingTS( shipTS, useEndOfShift );
		}
		return shipTS;	
	}
	
	/**
	 * Gets the earliest ship ts for final node given transfer delivery ts.
	 *
	 * @param oEnv the o env
	 * @param data the data
	 * @param initialShipTS the initial ship ts
	 * @param useEndOfShiftForFinalShip the use end of shift for final ship
	 * @return the earliest ship ts for final node given transfer delivery ts
	 */
	public static YTimestamp getEarliestShipTSForFinalNodeGivenTransferDeliveryTS(YFSContext oEnv, YCPAddressData data,YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip) {
		YTimestamp shipTS = initialShipTS;
		YFS_Ship_Node recvNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,data.getRecvNode());
		
		// Add the receipt processing time on the receiving calendar
		if( recvNode.getReceivingCalendar() != null ) {
			shipTS = recvNode.getReceivingCalendar().getTSAddingBusinessHours(shipTS, (long)recvNode.getReceipt_Processing_Time(),false);
		}
		
		if ( recvNode.getShippingCalendar() != null ) {
			shipTS = recvNode.getShippingCalendar().getNextWorkingTS(shipTS, useEndOfShiftForFinalShip);
		}
		
		return shipTS;	
	}
	
	/**
	 * Gets the delivery ts given transfer ship ts.
	 *
	 * @param oEnv the o env
	 * @param data the data
	 * @param initialShipTS the initial ship ts
	 * @param useEndOfShiftForFinalShip the use end of shift for final ship
	 * @return the delivery ts given transfer ship ts
	 */
	public static YTimestamp getDeliveryTSGivenTransferShipTS(YFSContext oEnv, YCPAddressData data , YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip ) {
		if ( isMultiStopTransferUsed( oEnv, data.getEnterpriseKey()) ) {
			loadMultiHopDataIfNecessary( oEnv, data );
			// Load best path from the YCPAddressData.
			LinkedList<String> colNodes = data.getBestPath();
			if ( colNodes.size() > 2 ) {
				// OK we need to walk this damn path.
				ListIterator<String> iter = colNodes.listIterator(colNodes.size() );

				// not for ship from node.
				
				String sShipNode = null;
				String sReceivingNode = iter.previous();
				
				YTimestamp tsShip = initialShipTS;
				YCPAddressData inBetween = null;
				// Walks backward from the end of the path, stopping before index 0, which is
				// handled as the final leg.
				while (iter.hasPrevious() && iter.previousIndex() > 0 ) {
					sShipNode = sReceivingNode;
					sReceivingNode = iter.previous();
					inBetween = getAddressDataFromCacheForTwoNodes( oEnv, null, data.getEnterpriseKey(), sShipNode, sReceivingNode);
					YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode( oEnv, sReceivingNode );
					tsShip =  getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly( oEnv, inBetween, tsShip, 
							YFCCommon.equals(oReceivingNode.getUse_End_Of_Shift_Time(), "Y"),null);
					
				}
				// The final leg for ship to deliver
				inBetween = getAddressDataFromCacheForTwoNodes( oEnv, null, data.getEnterpriseKey(), sReceivingNode, data.getRecvNode());
				return getDeliveryTSGivenTransferShipTSDirectly( oEnv, inBetween,tsShip, useEndOfShiftForFinalShip);				
			} else {
				return getDeliveryTSGivenTransferShipTSDirectly( oEnv, data,initialShipTS, useEndOfShiftForFinalShip);				
			}
		} else {
			return getDeliveryTSGivenTransferShipTSDirectly( oEnv, data,initialShipTS, useEndOfShiftForFinalShip);
		}
	}
	 
	/**
	 * Gets the delivery ts given transfer ship ts directly.
	 *
	 * @param oEnv the o env
	 * @param data the data
	 * @param initialShipTS the initial ship ts
	 * @param useEndOfShiftForFinalShip the use end of shift for final ship
	 * @return the delivery ts given transfer ship ts directly
	 */
	private static YTimestamp getDeliveryTSGivenTransferShipTSDirectly( YFSContext oEnv,YCPAddressData data,YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip ) {
		YTimestamp shipTS = null;
		
		YFS_Ship_Node shipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,data.getShipNode());		
		YFS_Ship_Node recvNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,data.getRecvNode());
		
		YFS_Node_Transfer_Schedule  transfer = getTransferSchedule(oEnv, data );
		// A null start time means now, taken from the database clock.
		if(initialShipTS == null )
			initialShipTS = oEnv.getDBDate().getYTimestamp();
		
		if(transfer!=null )
		{
			shipTS = transfer.getNextShipTS(initialShipTS, shipNode.getShippingCalendar(),"Y".equals(shipNode.getUse_End_Of_Shift_Time() ) );		
		}
		else
		{
			if(shipNode.getShippingCalendar()!=null )
				shipTS = shipNode.getShippingCalendar().getNextWorkingTS(initialShipTS,"Y".equals(shipNode.getUse_End_Of_Shift_Time() ));
			else
				shipTS = initialShipTS;
		}
		
		shipTS = getEarliestPossibleDeliveryTSFromShipTS(oEnv, data, shipNode.getShippingCalendar() , recvNode.getReceivingCalendar() , shipTS );
		
		return shipTS;
	}
	
	/**
	 * Gets the earliest ship ts for final node given transfer ship ts.
	 *
	 * @param oEnv the o env
	 * @param data the data
	 * @param initialShipTS the initial ship ts
	 * @param useEndOfShiftForFinalShip the use end of shift for final ship
	 * @param finalLegAddressData the final leg address data
	 * @return the earliest ship ts for final node given transfer ship ts
	 */
	public static YTimestamp getEarliestShipTSForFinalNodeGivenTransferShipTS(YFSContext oEnv, YCPAddressData data, YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip, YCPAddressData finalLegAddressData) {
		if ( isMultiStopTransferUsed( oEnv, data.getEnterpriseKey()) ) {
			loadMultiHopDataIfNecessary( oEnv, data );
			// Load best path from the YCPAddressData.
			LinkedList<String> colNodes = data.getBestPath();
			if ( colNodes.size() > 2 ) {
				// OK we need to walk this damn path.
				int i = colNodes.size() - 1;
				// not for ship from node.
				String sShipNode = null;
				String sReceivingNode = colNodes.get(i);
				i -- ;
				YTimestamp tsShip = initialShipTS;
				YCPAddressData inBetween = null;
				// Walks the path backward to index 0, skipping the leg into the order's receiving
				// node, which the final call handles with finalLegAddressData.
				while (i >= 0 ) {
					sShipNode = sReceivingNode;
					sReceivingNode = colNodes.get(i);
					i--;
					
					inBetween = getAddressDataFromCacheForTwoNodes( oEnv, null, data.getEnterpriseKey(), sShipNode, sReceivingNode );
					if ( ! YFCCommon.equals( sReceivingNode, data.getRecvNode() ) ) {
						YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode( oEnv, sReceivingNode );
						tsShip =  getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly( oEnv, inBetween, tsShip, 
							YFCCommon.equals(oReceivingNode.getUse_End_Of_Shift_Time(), "Y"),null);
					}
				}
				// The final leg for ship to deliver. Fetch the earliest ship date.
				return getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly( oEnv, inBetween, tsShip, useEndOfShiftForFinalShip, finalLegAddressData);				
			} else {
				return getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly( oEnv, data, initialShipTS, useEndOfShiftForFinalShip, finalLegAddressData);				
			}
		} else {
			return getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly( oEnv, data,initialShipTS, useEndOfShiftForFinalShip, finalLegAddressData);
		}
	}
	 
	/**
	 * Gets the earliest ship ts for final node given transfer ship ts directly.
	 *
	 * @param oEnv the o env
	 * @param data the data
	 * @param initialShipTS the initial ship ts
	 * @param useEndOfShiftForFinalShip the use end of shift for final ship
	 * @param finalLegAddressData the final leg address data
	 * @return the earliest ship ts for final node given transfer ship ts directly
	 */
	private static YTimestamp getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly( YFSContext oEnv,YCPAddressData data,YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip,
			YCPAddressData finalLegAddressData) 
	{
		YTimestamp shipTS = null;
		
		YFS_Ship_Node shipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,data.getShipNode());		
		YFS_Ship_Node recvNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,data.getRecvNode());
		
		YFS_Node_Transfer_Schedule  transfer = getTransferSchedule(oEnv, data );
		if(initialShipTS == null )
			initialShipTS = oEnv.getDBDate().getYTimestamp();
		
		if(transfer!=null )
		{
			shipTS = transfer.getNextShipTS(initialShipTS, shipNode.getShippingCalendar(),"Y".equals(shipNode.getUse_End_Of_Shift_Time() ) );		
		}
		else
		{
			if(shipNode.getShippingCalendar()!=null )
				shipTS = shipNode.getShippingCalendar().getNextWorkingTS(initialShipTS,"Y".equals(shipNode.getUse_End_Of_Shift_Time() ));
			else
				shipTS = initialShipTS;
		}
		
		// The arrival time at the receiving node; the steps below turn it into that node's next
		// ship time.
		shipTS = getEarliestPossibleDeliveryTSFromShipTS(oEnv, data, shipNode.getShippingCalendar() , recvNode.getReceivingCalendar() , shipTS );
		
		// Add the receipt processing time at the receiving node
		if( recvNode.getReceivingCalendar() != null )
			shipTS = recvNode.getReceivingCalendar().getTSAddingBusinessHours(shipTS, (long)recvNode.getReceipt_Processing_Time(),false);
		else
			shipTS = YTimestamp.newTimestamp( shipTS,(long)(recvNode.getReceipt_Processing_Time()*3600)  );
		
		if ( recvNode.getShippingCalendar() != null ) {
			shipTS = recvNode.getShippingCalendar().getNextWorkingTS(shipTS, useEndOfShiftForFinalShip);
		}
		
		// Final leg carrier schedules and calendars are applied with zero transit hours, only to
		// align to pickup and delivery days.
		if (finalLegAddressData != null) {
			shipTS = getNextAvailableTSFromCarrierService(oEnv,
					finalLegAddressData, shipTS, 0);
		}
		
		return shipTS;
	}
	
	/**
	 * Gets the latest ship ts for on or before delivery ts.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @param shipCal the ship cal
	 * @param recvCal the recv cal
	 * @param deliveryTS the delivery ts
	 * @param endOfShiftBased the end of shift based
	 * @return the latest ship ts for on or before delivery ts
	 */
	public static YTimestamp getLatestShipTSForOnOrBeforeDeliveryTS(YFSContext oEnv, YCPAddressData oData,  YFS_Calendar shipCal, YFS_Calendar recvCal,  YTimestamp deliveryTS, boolean endOfShiftBased)
	{

		if ( isMultiStopTransferUsed( oEnv, oData.getEnterpriseKey())) {
			loadMultiHopDataIfNecessary( oEnv, oData );

			// Load best path from the YCPAddressData.
			LinkedList<String> colNodes = oData.getBestPath();
			if ( colNodes.size() > 2 ) {
				// OK we need to walk this damn path.
				int i = 0;
				
				// not for ship from node.
				String sReceivingNode = null;
				String sShipNode = colNodes.get(i++);
				YTimestamp tsDelivery = deliveryTS;
				YCPAddressData inBetween = null;
				// Like the earliest-ship walk, each middle node's latest ship time becomes the
				// delivery deadline for the leg before it.
				while ( i < (colNodes.size() - 1 )) {
					sReceivingNode = sShipNode;
					sShipNode = colNodes.get(i++);
					inBetween = getAddressDataFromCacheForTwoNodes( oEnv, null, oData.getEnterpriseKey(), sShipNode, sReceivingNode);
					
					YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode( oEnv, sShipNode );
					
					boolean bUseEndOfShiftForNode = YFCCommon.equals( oShipNode.getUse_End_Of_Shift_Time(),"Y");
					YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode( oEnv, sReceivingNode );
					YTimestamp tsShip= getLatestShipTSForOnOrBeforeDeliveryTSDirectly( oEnv, inBetween, oShipNode.getShippingCalendar(), 
							oReceivingNode.getReceivingCalendar(), tsDelivery, bUseEndOfShiftForNode);	
					
					// Now get the latest delivery date given a latest ship date for a node
					tsDelivery = 
						getLatestDeliveryTSGivenShipTSSameNode(oEnv, sShipNode, tsShip, bUseEndOfShiftForNode, YFSPromiseConsts.PURPOSE_PROCURE);
				}
				// The final leg for ship to deliver
				inBetween = getAddressDataFromCacheForTwoNodes( oEnv, null, oData.getEnterpriseKey(), oData.getShipNode(), sShipNode);
				return getLatestShipTSForOnOrBeforeDeliveryTSDirectly( oEnv, inBetween, shipCal, recvCal, tsDelivery, endOfShiftBased);				
			} else {
				return getLatestShipTSForOnOrBeforeDeliveryTSDirectly( oEnv, oData, shipCal, recvCal, deliveryTS, endOfShiftBased);
			}
		} else {
			return getLatestShipTSForOnOrBeforeDeliveryTSDirectly( oEnv, oData, shipCal, recvCal, deliveryTS, endOfShiftBased);
		}
		
		
	}
	 
	/**
	 * Gets the latest ship ts for on or before delivery ts directly.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @param shipCal the ship cal
	 * @param recvCal the recv cal
	 * @param deliveryTS the delivery ts
	 * @param endOfShiftBased the end of shift based
	 * @return the latest ship ts for on or before delivery ts directly
	 */
	private static YTimestamp getLatestShipTSForOnOrBeforeDeliveryTSDirectly(YFSContext oEnv,YCPAddressData oData,  YFS_Calendar shipCal, YFS_Calendar recvCal,  YTimestamp deliveryTS, boolean endOfShiftBased)
	{
		YTimestamp shipTS = null;
		
		YFS_Node_Transfer_Schedule  transfer = getTransferSchedule(oEnv, oData );
		if(transfer!=null && oData.isUseStdTransferSch() )
		{
			// With no delivery target there is no latest ship time, so null is returned.
			if(deliveryTS==null)
				return null;
			shipTS = transfer.getLatestShipTSForDeliveryOnOrBeforeDate(deliveryTS);
			shipTS = transfer.getPrevShipTS(shipTS, shipCal, endOfShiftBased);
			return shipTS;
		}
		else
		{
			if(deliveryTS==null)
				return null;
			double transitTimeHours = getTransitTime(oEnv, oData, null);
			shipTS = getPrevAvailableTSFromCarrierService(oEnv, oData, deliveryTS, transitTimeHours);
			if ( !YFCCommon.isVoid( oData.getShipNode()))
			{
				YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode( oEnv, oData.getShipNode() );
				YFS_Node_Service_Pickup_Dow oPickup = oNode.getPickupScheduleForCarrierService( oData.getCarrier_Service_Code(), shipTS.getYDate() );
				if ( oPickup != null ) {
					shipTS = YSCEffectivePeriodHelper.getPrevTS( oPickup, "",shipTS, true );
				}
			}
			
			if(shipCal!=null)
				shipTS = shipCal.getPrevWorkingTS(shipTS, endOfShiftBased);
			
		}
		
		return shipTS;
	}
	 
	/**
	 * Gets the earliest possible delivery ts from ship ts.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @param shipCal the ship cal
	 * @param recvCal the recv cal
	 * @param shipTS the ship ts
	 * @return the earliest possible delivery ts from ship ts
	 */
	public static YTimestamp getEarliestPossibleDeliveryTSFromShipTS(YFSContext oEnv, YCPAddressData oData,  YFS_Calendar shipCal, YFS_Calendar recvCal, YTimestamp shipTS) {
		if ( isMultiStopTransferUsed( oEnv, oData.getEnterpriseKey())) {
			loadMultiHopDataIfNecessary( oEnv, oData );

			// Load best path from the YCPAddressData.
			LinkedList<String> colNodes = oData.getBestPath();
			if ( colNodes.size() > 2 ) {
				// OK we need to walk this damn path.
				int i = colNodes.size() - 1;
				String sShipNode = null;
				String sReceivingNode = colNodes.get(i--);
				
				YTimestamp tsShip = shipTS;
				YCPAddressData inBetween = null;
				// Each leg's earliest arrival plus processing at the middle node gives the ship
				// time for the next leg.
				while ( i >= 0  ) {
					sShipNode = sReceivingNode;
					sReceivingNode = colNodes.get(i--);
					
					inBetween = getAddressDataFromCacheForTwoNodes( oEnv, null, oData.getEnterpriseKey(), sShipNode, sReceivingNode);
					if ( ! YFCCommon.equals( sReceivingNode, oData.getRecvNode() ) ) {
						YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode( oEnv, sReceivingNode );
						// The return value is not used here.
						YFCCommon.equals(oReceivingNode.getUse_End_Of_Shift_Time(), "Y");
						tsShip =  getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly( oEnv, inBetween, tsShip, 
							YFCCommon.equals(oReceivingNode.getUse_End_Of_Shift_Time(), "Y"),null);
					}
					
				}
				// The final leg for ship to deliver
				YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode( oEnv, sShipNode );
				return getEarliestPossibleDeliveryTSFromShipTSDirectly( oEnv, inBetween, oShipNode.getShippingCalendar(), 
						oShipNode.getReceivingCalendar() , tsShip );				
			} else {
				return getEarliestPossibleDeliveryTSFromShipTSDirectly( oEnv, oData, shipCal, recvCal, shipTS );				
			}
		} else {
			return getEarliestPossibleDeliveryTSFromShipTSDirectly( oEnv, oData, shipCal, recvCal, shipTS );
		}
		
	}
	
	 
	/**
	 * Gets the earliest possible delivery ts from ship ts directly.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @param shipCal the ship cal
	 * @param recvCal the recv cal
	 * @param shipTS the ship ts
	 * @return the earliest possible delivery ts from ship ts directly
	 */
	private static YTimestamp getEarliestPossibleDeliveryTSFromShipTSDirectly(YFSContext oEnv,YCPAddressData oData,  YFS_Calendar shipCal, YFS_Calendar recvCal, YTimestamp shipTS) {
		YFS_Node_Transfer_Schedule  transfer = getTransferSchedule(oEnv, oData );
		if(transfer!=null && oData.isUseStdTransferSch() )
		{
			if(shipTS == null )
				shipTS = oEnv.getDBDate().getYTimestamp();
			double transitDays = transfer.getTransitDaysGivenShipDate(shipTS);
			
			// Transit days from the transfer schedule become seconds: 1.5 days gives 1.5 * 3600 *
			// 24 = 129600 seconds, truncated to int.
			return YTimestamp.newTimestamp(shipTS, (int)( transitDays * 3600 * 24 ));
		}
		else
		{
			double transitTimeHours = getTransitTime(oEnv, oData, null);
			YTimestamp returnTS = getNextAvailableTSFromCarrierService(oEnv, oData, shipTS, transitTimeHours);
			return returnTS;
		}
	}
		 
	/**
	 * Gets the next available ts from carrier service.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @param shipTS the ship ts
	 * @param dTransitTimeHours the d transit time hours
	 * @return the next available ts from carrier service
	 */
	public static  YTimestamp getNextAvailableTSFromCarrierService(YFSContext oEnv, YCPAddressData oData, YTimestamp shipTS, double dTransitTimeHours)
	 {		
		// simply add
		if ( YFCUtils.isVoid( oData.getCarrierServiceCode() ) )
		{
			// The cast binds to dTransitTimeHours before the multiply, so fractional hours are
			// dropped: 30.7 hours adds 30 * 3600 = 108000 seconds.
			return YTimestamp.newTimestamp( shipTS, (int) dTransitTimeHours * 3600 );	
		}
		// simply add
		YFS_Carrier_Service serviceObj = getCarrierServiceObj( oEnv, oData );
		if ( serviceObj == null ) {
			return YTimestamp.newTimestamp( shipTS, (int) dTransitTimeHours * 3600 );	
		} 
		
		cat.beginTimer("getNextAvailableTSFromCarrierService");
		YTimestamp returnTS = shipTS;		
		
		// Get the carrier service 
		serviceObj.getCarrierServiceScheduleForDate( shipTS.getYDate() );
		if ( ! YFCCommon.isVoid( oData.getShipNode()))
		{
			YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode( oEnv, oData.getShipNode() );
			YFS_Node_Service_Pickup_Dow oPickup = oNode.getPickupScheduleForCarrierService( oData.getCarrier_Service_Code(), returnTS.getYDate() );
			if ( oPickup != null ) {
				returnTS = YSCEffectivePeriodHelper.getNextTS( oPickup, "",returnTS, true );
			}
		}
		// The delivery calendar is read before the transit arithmetic but applied only at the end,
		// so the result is pushed to the next delivery working day after transit hours are added.
		YFS_Calendar oDeliveryCalendar = serviceObj.getDynamicDeliveryCalendar();
		YFS_Calendar oTransitCalendar = serviceObj.getDynamicTransitCalendar();
		if  ( oTransitCalendar != null ) {
			YTimestamp tsInitial = returnTS;
			
			returnTS = oTransitCalendar.getTSAddingBusinessHours( tsInitial, dTransitTimeHours, false );
			
			if ( serviceObj.getMax_Nontransit_Days() != null ) {
				int iNoOfWorkingDays = oTransitCalendar.getNoOfWorkingDaysElapsed(tsInitial,returnTS);
				// Non-working days are the calendar days between start and end less the working
				// days the transit calendar counts; for example 5 elapsed days with 3 working days
				// gives 2.
				int iNoOfNonworkingDays = (YFCDateUtils.diffDays(tsInitial, returnTS) - iNoOfWorkingDays);
				
				if ( cat.isDebugEnabled()) {
					cat.debug("MaxNonTransitNext: Initial|return = "+ tsInitial +"|"+returnTS);
					cat.debug("MaxNonTransitNext: DiffDays|NoNonworkingDays|MaxNontransitDays = "+ YFCDateUtils.diffDays(tsInitial, returnTS)+"|"+iNoOfNonworkingDays+"|"+ serviceObj.getMax_Nontransit_Days()  );
				}
				
				// Too many non-working days in transit: move the start to the next working day and add again.
				if ( iNoOfNonworkingDays > serviceObj.getMax_Nontransit_Days() ) {
					cat.debug("MaxNonTransitNext: Nonworking Days exceeds MaxNontransitDays.");
					// Starting one day before tsInitial lets the first pass of the loop test
					// tsInitial itself, so a working start day is kept rather than skipped.
					returnTS = YTimestamp.newTimestamp( tsInitial, -24 * 3600);
					do {
						tsInitial = YTimestamp.newTimestamp( returnTS, 24 * 3600);
						returnTS = oTransitCalendar.getNextWorkingTS( tsInitial, false);
					} while ( YFCDateUtils.diffDays( tsInitial , returnTS) == 0);
					tsInitial = returnTS;
					// The transit hours are added again from the new start; the non-transit day
					// count is not rechecked after this second addition.
					returnTS = oTransitCalendar.getTSAddingBusinessHours( returnTS, dTransitTimeHours, false);
					cat.debug("MaxNonTransitNext: New Dates Initial|return = "+ tsInitial +"|"+returnTS);
				}
			}
		} else {
			returnTS = YTimestamp.newTimestamp( returnTS, (int) dTransitTimeHours * 3600 );	
		}
		if ( oDeliveryCalendar != null ) {
			returnTS = oDeliveryCalendar.getNextWorkingTS( returnTS, false );
		}
		
		cat.endTimer("getNextAvailableTSFromCarrierService");
		return returnTS;
	 }
  
	/**
	 * Gets the prev available ts from carrier service.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @param deliveryTS the delivery ts
	 * @param dTransitTimeHours the d transit time hours
	 * @return the prev available ts from carrier service
	 */
	private static  YTimestamp getPrevAvailableTSFromCarrierService(YFSContext oEnv, YCPAddressData oData, YTimestamp deliveryTS, double dTransitTimeHours)
	 {
		// simply subtract
		if ( YFCUtils.isVoid( oData.getCarrierServiceCode() ) )
		{
			// The cast applies before the multiply, so fractional hours are truncated; the result
			// is then negated to move back in time.
			return YTimestamp.newTimestamp( deliveryTS, (-1) * (int) dTransitTimeHours * 3600 );
		}
		
		// simply subtract
		YFS_Carrier_Service serviceObj = getCarrierServiceObj( oEnv, oData );
		if ( serviceObj == null ) {
			return YTimestamp.newTimestamp( deliveryTS, (-1) * (int) dTransitTimeHours * 3600 );
		} 
		
		cat.beginTimer("getPrevAvailableTSFromCarrierService");
		
		YTimestamp returnTS = deliveryTS;		
		YFS_Calendar oDeliveryCalendar = serviceObj.getDynamicDeliveryCalendar();
		YFS_Calendar oTransitCalendar = serviceObj.getDynamicTransitCalendar();
		if ( oDeliveryCalendar != null ) {
			returnTS = oDeliveryCalendar.getPrevWorkingTS( returnTS, false );
		}
		
		// If moved back to an earlier working day, use the end of that day.
		if ( YFCDateUtils.LT(returnTS, deliveryTS, false) ) {
			// Moving to the start of the next day and back one second gives the last second of the
			// earlier working day, so transit is subtracted from the end of that day rather than
			// from the time of day the delivery calendar returned.
			returnTS = YDate.newDate(returnTS.getYDate(),1).getYTimestamp();
			returnTS =  YTimestamp.newTimestamp( returnTS, -1);
		} else {
			// When the delivery calendar did not move the time back, the original delivery
			// timestamp is used unchanged.
			returnTS = deliveryTS;
		}
		
		if  ( oTransitCalendar != null ) {
			YTimestamp tsInitial = returnTS;
			
			returnTS = oTransitCalendar.getTSSubtractingBusinessHours( returnTS, dTransitTimeHours );
			if ( serviceObj.getMax_Nontransit_Days() != null ) {
				int iNoOfWorkingDays = oTransitCalendar.getNoOfWorkingDaysElapsed(returnTS,tsInitial);
				int iNoOfNonworkingDays = (YFCDateUtils.diffDays(returnTS,tsInitial) - iNoOfWorkingDays);
				
				if ( cat.isDebugEnabled()) {
					cat.debug("MaxNonTransitPrev: Initial|return = "+ tsInitial +"|"+returnTS);
					cat.debug("MaxNonTransitPrev: DiffDays|NoNonworkingDays|MaxNontransitDays = "+ YFCDateUtils.diffDays(returnTS, tsInitial)+"|"+iNoOfNonworkingDays+"|"+ serviceObj.getMax_Nontransit_Days()  );
				}
				
				// Too many non-working days in transit: move the end to the previous working day and subtract again.
				if ( iNoOfNonworkingDays > serviceObj.getMax_Nontransit_Days() ) {
					cat.debug("MaxNonTransitPrev: Nonworking Days exceeds MaxNontransitDays.");
					// Mirrors the forward case: starting one day after tsInitial makes the first
					// step test tsInitial itself, and the loop walks back a day at a time until
					// getPrevWorkingTS lands on an earlier day.
					returnTS = YTimestamp.newTimestamp( tsInitial, 24 * 3600);
					do {
						tsInitial = YTimestamp.newTimestamp( returnTS, -24 * 3600);
						returnTS = oTransitCalendar.getPrevWorkingTS( tsInitial, false);
					} while ( YFCDateUtils.diffDays( tsInitial , returnTS) == 0);
					tsInitial = returnTS;
					returnTS = oTransitCalendar.getTSSubtractingBusinessHours( returnTS, dTransitTimeHours);
					cat.debug("MaxNonTransitPrev: New Dates Initial|return = "+ tsInitial +"|"+returnTS);
				}
			}
		} else {
			returnTS =  YTimestamp.newTimestamp( returnTS, (-1) * (int) dTransitTimeHours * 3600 );	
		}
		
		cat.endTimer("getPrevAvailableTSFromCarrierService");
		return returnTS;
	}
	
	/**
	 * Diff days to a next delivery day.
	 *
	 * @param date the date
	 * @param serviceObj the service obj
	 * @return the int
	 */
	  private static int diffDaysToANextDeliveryDay(YTimestamp date , YFS_Carrier_Service serviceObj )
	  {
		  int toCheck = 0;
		  int iDayOfWeek = date.getDayOfWeek();
		  // Day of week values run from 1 to 7, so adding an offset wraps past 7 back to 1.
		  for ( int i = 0 ; i < 7 ; i++ )
		  {
		      toCheck = iDayOfWeek + i ;
		      if ( toCheck > 7 )
		        toCheck -= 7;
		      
		      if ( isWorkingDay(toCheck, serviceObj) ) {
		        return toCheck >= iDayOfWeek ? toCheck - iDayOfWeek :  ( ( toCheck - iDayOfWeek )+7);
		      }
		  }
		  return 0;
	  }
	  
	  /**
	   * Diff days to a prev shipping day.
	   *
	   * @param date the date
	   * @param serviceObj the service obj
	   * @return the int
	   */
	  private static int diffDaysToAPrevShippingDay(YTimestamp date , YFS_Carrier_Service serviceObj )
	  {
	      int toCheck = 0;
	      int iDayOfWeek = date.getDayOfWeek();
		  // Counts back up to six days, wrapping below 1 to 7.
		  for ( int i = 0 ; i > -7 ; i-- )
		  {
		      toCheck = iDayOfWeek + i ;
		      if ( toCheck < 1 )
		        toCheck += 7;
		      
		      if ( isWorkingDay(toCheck, serviceObj ) ) {
		        return (-i);
		      }
		  }
		  return 0;
	  }
	  
	  /**
	   * Checks if is working day.
	   *
	   * @param toCheck the to check
	   * @param serviceObj the service obj
	   * @return true, if is working day
	   */
	  @Deprecated
	  private static boolean isWorkingDay(int toCheck, YFS_Carrier_Service serviceObj ) {
		   // Every day counts as working, so both day difference helpers always return 0.
		   return true;
	  }
	  
		 /**
	 * Gets the next possible ship ts.
	 *
	 * @param oEnv the o env
	 * @param oData the o data
	 * @param shipCal the ship cal
	 * @param endOfShiftBased the end of shift based
	 * @return the next possible ship ts
	 */
	public static YTimestamp getNextPossibleShipTS(YFSContext oEnv, YCPAddressData oData,  YFS_Calendar shipCal, boolean endOfShiftBased) {
		return getNextPossibleShipTS( oEnv, oData, shipCal, endOfShiftBased, oEnv.getDBDate().getYTimestamp());
	}
	
	 
	 /**
 * Gets the next possible ship ts.
 *
 * @param oEnv the o env
 * @param oData the o data
 * @param shipCal the ship cal
 * @param endOfShiftBased the end of shift based
 * @param shipTS the ship ts
 * @return the next possible ship ts
 */
public static YTimestamp getNextPossibleShipTS(YFSContext oEnv, YCPAddressData oData,  YFS_Calendar shipCal, boolean endOfShiftBased,YTimestamp  shipTS) {
		 YFS_Node_Transfer_Schedule  transfer = getTransferSchedule(oEnv, oData );
			if(transfer!=null && oData.isUseStdTransferSch() )
			{
				return transfer.getNextShipTS(shipTS, shipCal,endOfShiftBased);				
			}
			else
			{
				// A new timestamp is made so the caller's shipTS is not changed by the calendar
				// adjustment.
				YTimestamp newShipTimeStamp = YTimestamp.newTimestamp(shipTS);
				if(shipCal!=null)
					newShipTimeStamp = shipCal.getNextWorkingTS(newShipTimeStamp, endOfShiftBased);
				return newShipTimeStamp;
			}
				
	}
	 
	 /**
 * Removes the house keeping fields.
 *
 * @param oEnv the o env
 * @param eShipAddress the e ship address
 */
private static void removeHouseKeepingFields(YFSContext oEnv, YFCElement eShipAddress)
	 {
		 if ( eShipAddress != null ) {
			eShipAddress.removeAttribute( "Lockid" );
			eShipAddress.removeAttribute( "Modifyts" );
			eShipAddress.removeAttribute( "Modifyprogid" );
			eShipAddress.removeAttribute( "Modifyuserid" );
			eShipAddress.removeAttribute( "Createuserid" );
			eShipAddress.removeAttribute( "Createts" );
			eShipAddress.removeAttribute( "Createprogid" );
		 }
	}
	
	/**
	 * Gets the address data from cache for two nodes.
	 *
	 * @param oEnv the o env
	 * @param oLine the o line
	 * @param sEnterpriseCode the s enterprise code
	 * @param sShipNode the s ship node
	 * @param sReceivingNode the s receiving node
	 * @return the address data from cache for two nodes
	 */
	public static YCPAddressData getAddressDataFromCacheForTwoNodes(YFSContext oEnv, YSCBestPathLine oLine, String sEnterpriseCode, String sShipNode, String sReceivingNode ) 
		{
			YFS_Node_Transfer_Schedule oTransferSchedule = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, sShipNode, sReceivingNode );	
		    String sCarrierService = "";
		    
		    // Without a transfer schedule, the enterprise's default transfer carrier service is
		    // used to compute transit time; an unreadable rule leaves it empty.
		    if ( oTransferSchedule == null) {
		    	// Try to find the carrier service for the transfer. We use this info to calculate the transit time.
		    	YFCDataBuf oDataBuf = new YFCDataBuf();
		    	oDataBuf.append("EnterpriseCode", sEnterpriseCode);
				try {
					sCarrierService = YFSRuleManager.getSystemRules(
							oEnv, oDataBuf, "ORDER",
							"DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
				} catch (YFCException ex) {
					sCarrierService = "";
				}
		    }
			
		    // The last argument tells the cache whether the standard transfer schedule applies to
		    // this pair of nodes.
		    return YSCFactory.getCache(oEnv).getAddressData(oEnv, oLine, sEnterpriseCode, sShipNode,
					sReceivingNode, "", sCarrierService, (oTransferSchedule!=null)); 
	}
}
