/*
 * Computes transit times (in hours) and distances between a ship-from and a ship-to, and converts
 * between ship and delivery timestamps using node calendars, transfer schedules, carrier-service
 * data, pickup schedules and receipt processing times. Transit time is resolved through
 * getTransitTime, which caches on the YCPAddressData and either calls the delivery-lead-time user
 * exit or calculateTransitTime. calculateTransitTime picks a rule-driven strategy that works in
 * days and may pull a distance through getDistance. The public date methods check whether
 * multi-stop transfers are configured, walk the best path hop by hop when it has more than two
 * nodes, and otherwise delegate to a matching "Directly" method. Each YCPAddressData also carries
 * a list of possible carrier-service entries, and this class fills their transit times and
 * distances alongside the main entry.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.transferschedule.OMPTransferScheduleDateCalculatorImpl;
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
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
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
 * This class is responsible for calculating the transit time between two ship nodes This also provides methods for
 * retrieving the next available ship date, delivery date based on transit time for a given carrier service
 */

public class YFSTransitTimeAndDateCalculator {

  public static String SHIP_DATE = "SD";
  public static String DELIVERY_DATE = "DD";
  /**
   * π computed as 4·atan2(1,1), that is 4·(π/4); the degree/radian helpers below use it.
   */
  private static double pi = 4 * Math.atan2(1, 1);
  /**
   * Class logger; besides debug output, its beginTimer/endTimer pairs are kept balanced with
   * try/finally blocks.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSTransitTimeAndDateCalculator.class);

  /**
   * Resolves the cached YCPAddressData for the interface first, so repeated calls for the same
   * lane share one cached transit time, and passes along any caller-built user-exit input
   * document.
   */
  public static double getTransitTime(YFSContext oEnv, YCPTransitCalculationInterface oInterface) {
    YCPAddressData data = YSCFactory.getCache(oEnv).getAddressData(oInterface);
    return getTransitTime(oEnv, data, oInterface.getDeliveryLeadTimeUserExitInXML());
  }

  /**
   * Returns transit time in hours and stores it on oData (and on its possible carrier-service
   * entries). A non-null deliveryLeadTimeXML is sent to the user exit as is; otherwise an input
   * document is built from oData.
   */
  public static double getTransitTime(YFSContext oEnv, YCPAddressData oData, YFCDocument deliveryLeadTimeXML) {
    // The cached value is reused only when the main entry and every possible carrier-service entry
    // already have a transit time; a missing list counts as complete.
    if (oData.isTransitTimeCalculated() && isTransitTimeCalculatedForCarrSrvcData(oData)) {
      return oData.getTransitTime();
    }
    YFCDocument outDoc = null;
    double leadTime = 0.0;
    String TransitUOM = "";
    YFSGetDeliveryLeadTimeUE ue = null;
    try {
      // The enterprise code is set as a user-exit parameter before the exit is resolved, so the
      // lookup happens in the context of this enterprise; a failure to resolve is rethrown as
      // YFS10310.
      oEnv.setUEParam("EnterpriseCode", oData.getEnterpriseKey());
      ue = (YFSGetDeliveryLeadTimeUE) oEnv.getUserExit("yfs.ue.getDeliveryLeadTime.class");
    } catch (Exception e) {
      YFCException ex = new YFCException(e, "YFS10310");
      ex.setAttribute("YFSUserExit", "getDeliveryLeadTime");
      throw ex;
    }
    // The round-up rule is read once here and applied both to the user-exit results and to the
    // internally calculated value below.
    boolean bRoundOffTransitTime = roundOffTransitTime(oEnv, oData);
    if (ue == null) {
      // Without a user exit the internal calculation is used; its result is in days and TransitUOM
      // stays empty, so the conversion to hours below always applies to it.
      leadTime = calculateTransitTime(oEnv, oData);
    } else {
      try {
        // A built document lists only the possible carrier services that still need a time (see
        // formInXML), so the exit's reply is matched against that subset.
        YFCDocument inDoc = deliveryLeadTimeXML == null ? formInXML(oEnv, oData, "GetDeliveryLeadTime", true)
            : deliveryLeadTimeXML;
        // If the document has no SellerOrganizationCode (for example when oData has none), the
        // enterprise key is filled in.
        if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute("SellerOrganizationCode"))) {
          inDoc.getDocumentElement().setAttribute("SellerOrganizationCode", oData.getEnterpriseKey());
        }
        outDoc = YFCDocument.getDocumentFor(ue.getDeliveryLeadTime(oEnv.getEnvironment(), inDoc.getDocument()));
        YFCElement root = outDoc.getDocumentElement();
        // The exit reports one DeliveryLeadTime for the main lane and a TransitUnitOfMeasure; any
        // value other than "HR", including an absent one, is treated as days.
        leadTime = root.getDoubleAttribute("DeliveryLeadTime");
        TransitUOM = root.getAttribute("TransitUnitOfMeasure");

        /* Populate the non rejected possible carrier services lead times */
        List colPossibleCarrierSrvc = oData.getPossibleCarrSrvcData();
        // Each CarrierService element in the exit reply is matched by code to the first possible
        // carrier-service entry with the same code; unmatched reply elements are ignored.
        if (!YFCCommon.isVoid(colPossibleCarrierSrvc)) {
          YFCElement ePossibleCarrierSrvcs = root.getChildElement("PossibleCarrierServices");
          if (!YFCCommon.isVoid(ePossibleCarrierSrvcs)) {
            Iterator i = ePossibleCarrierSrvcs.getChildren();
            while (i.hasNext()) {
              YFCElement eCarrierSrvc = (YFCElement) i.next();
              String sCarrSrvc = eCarrierSrvc.getAttribute("CarrierServiceCode");
              Iterator j = colPossibleCarrierSrvc.iterator();
              while (j.hasNext()) {
                YCPAddressData oCarrSrvcData = (YCPAddressData) j.next();
                if (YFCCommon.equals(sCarrSrvc, oCarrSrvcData.getCarrier_Service_Code())) {

                  /*
                   * Remove the carrier service data if the rejection attribute is set as Y.
                   */
                  if (YFCCommon.equals("Y", eCarrierSrvc.getAttribute("RejectCarrierService"))) {
                    // A service the exit rejects is removed from oData's own list, so later
                    // calculations and date methods no longer consider it.
                    j.remove();
                    break;
                  }

                  double dLeadTimeForPossibleCarrierSrvc = eCarrierSrvc.getDoubleAttribute("DeliveryLeadTime");

                  if (bRoundOffTransitTime) {
                    // Adding .9999 and truncating rounds up to a whole day: 1.2 becomes 2.1999 and
                    // then 2, while 2.0 becomes 2.9999 and stays 2.
                    dLeadTimeForPossibleCarrierSrvc = (int) (dLeadTimeForPossibleCarrierSrvc + .9999);
                  }

                  // The per-service value uses the same unit as the main reply; days become whole
                  // hours, e.g. 1.5 days gives 36.
                  if (!YFCCommon.equals(TransitUOM, "HR")) {
                    double days = dLeadTimeForPossibleCarrierSrvc;
                    dLeadTimeForPossibleCarrierSrvc = (int) (days * 24);
                  }

                  oCarrSrvcData.setTransitTime(dLeadTimeForPossibleCarrierSrvc);
                  // Only the first matching entry is updated, then the search moves to the next
                  // reply element.
                  break;
                }
              }
            }
          }
        }
      } catch (YFSUserExitException e) {
        YFCException ex = new YFCException(e, e.getMessage());
        ex.setAttribute("UserExit", "yfs.ue.getDeliveryLeadTime.class");
        throw ex;
      }
    }

    // Same round-up as for the per-service values, applied to the main lead time before the unit
    // conversion.
    if (bRoundOffTransitTime) {
      leadTime = (int) (leadTime + .9999);
    }

    // Days are converted to hours and truncated: 2 days gives 48, 1.26 days gives 30.24 and then
    // 30.
    if (!YFCCommon.equals(TransitUOM, "HR")) {
      double days = leadTime;
      leadTime = (int) (days * 24);
    }

    // The stored hours are what later calls return through the cache check at the start of this
    // method.
    oData.setTransitTime(leadTime);
    if (cat.isDebugEnabled()) {
      cat.debug(">>>>>>>>>>>>>Lead TIME INSIDE >>>>>>>>>>>>:" + leadTime + " ; Hours" + leadTime);
    }
    return oData.getTransitTime();
  }

  /**
   * Returns false as soon as one possible carrier-service entry lacks a transit time; a null or
   * empty list returns true.
   */
  private static boolean isTransitTimeCalculatedForCarrSrvcData(YCPAddressData oData) {
    if (!YFCCommon.isVoid(oData.getPossibleCarrSrvcData()) && oData.getPossibleCarrSrvcData().size() > 0) {
      for (Iterator i = oData.getPossibleCarrSrvcData().iterator(); i.hasNext();) {
        YCPAddressData oCarrData = (YCPAddressData) i.next();
        if (!oCarrData.isTransitTimeCalculated()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Resolves the cached address data for the interface and returns its distance, computing it once
   * if needed.
   */
  public static double getDistance(YFSContext oEnv, YCPTransitCalculationInterface oInterface) {
    YCPAddressData data = YSCFactory.getCache(oEnv).getAddressData(oInterface);
    return getDistance(oEnv, data);

  }

  /**
   * Multi-stop handling is switched on per enterprise by the presence of a multi-hop relationship
   * type in the graph manager.
   */
  private static boolean isMultiStopTransferUsed(YFSContext env, String sEnterpriseCode) {
    /* Find if multi hop is used for the enterprise */
    return !(YFCCommon.isVoid(YSCMultiStopGraphManager.getInstance().getRelationshipTypeForMultiHop(env, sEnterpriseCode)));
  }

  /**
   * Loads the best node path for data once. Each best path line is mapped to a one-element list
   * holding data, so populateBestPath can write the resulting path back onto this same object.
   */
  private static void loadMultiHopDataIfNecessary(YFSContext env, YCPAddressData data) {
    if (data.isMultiHopLoaded() == false) {
      if (data.getBestPathLines().size() > 0) {
        // Some service needs to have loaded up the multi stop path
        // lines. Let's find the best path
        Map oMap = new HashMap();
        List listAddresses = new ArrayList();
        listAddresses.add(data);
        for (Iterator i = data.getBestPathLines().iterator(); i.hasNext();) {
          oMap.put(i.next(), listAddresses);
        }
        // The fulfillment network graph for the enterprise is passed along so the best path is
        // resolved over that graph.
        YFSPromiseMultiStopTransferManager.getInstance().populateBestPath(env,
            YSCMultiStopGraphManager.getInstance().getFulfillmentNetworkGraph(env,
                data.getEnterpriseKey()), data.getEnterpriseKey(), oMap);
      } else {
        // OK, there is really no path line for this. We should not lead it any further
        data.setBestPath(null);
      }
    }
  }

  /**
   * Returns the distance between the ship-from and ship-to addresses and caches it on oData; its
   * possible carrier-service entries that lack a distance inherit the same value and
   * address-correct flag.
   */
  public static double getDistance(YFSContext oEnv, YCPAddressData oData) {

    // Cached case: still pushes the value to possible carrier-service entries added after the
    // distance was first computed.
    if (oData.isDistanceCalculated()) {
      if (!YFCCommon.isVoid(oData.getPossibleCarrSrvcData())) {
        Iterator i = oData.getPossibleCarrSrvcData().iterator();
        while (i.hasNext()) {
          YCPAddressData oCarrSrvcData = (YCPAddressData) i.next();
          if (!oCarrSrvcData.isDistanceCalculated()) {
            oCarrSrvcData.setDistance(oData.getDistance());
            oCarrSrvcData.setIsAddressCorrect(oData.getIsAddressCorrect());
          }
        }
      }
      return oData.getDistance();
    }
    try {
      oEnv.setUEParam("EnterpriseCode", oData.getEnterpriseKey());
      YFCDocument inDoc, outDoc = null;

      double distance = 0.0;
      // A getDistance user exit, when configured, replaces the internal latitude/longitude
      // calculation entirely.
      YFSGetDistanceUE ue = (YFSGetDistanceUE) oEnv.getUserExit("yfs.ue.getDistance.class");
      if (ue == null) {
        // Internal distance uses the addresses meant for internal distance calculation and is in
        // miles, as produced by calculateDistance.
        distance = calculateDistance(oEnv, oData.getShipToAddressForInternalDistanceCalculation(), oData
            .getShipFromAddressForInternalDistanceCalculation());
      } else {
        inDoc = formInXML(oEnv, oData, "GetDistance", false);
        outDoc = YFCDocument.getDocumentFor(ue.getDistance(oEnv.getEnvironment(), inDoc.getDocument()));
        YFCElement root = outDoc.getDocumentElement();
        distance = root.getDoubleAttribute("Distance");
      }
      // -1 means a location could not be resolved: the distance is stored as 0 and the address is
      // flagged as incorrect, so variable transit days become 0.
      if (YFCDoubleUtils.equals(distance, -1)) {
        oData.setDistance(0);
        oData.setIsAddressCorrect(false);
      } else {
        oData.setDistance(distance);
      }
      // Propagation happens after storing, so every possible carrier-service entry sees the same
      // corrected value, e.g. 0 and "incorrect" after a -1.
      if (!YFCCommon.isVoid(oData.getPossibleCarrSrvcData())) {
        Iterator i = oData.getPossibleCarrSrvcData().iterator();
        while (i.hasNext()) {
          YCPAddressData oCarrSrvcData = (YCPAddressData) i.next();
          if (!oCarrSrvcData.isDistanceCalculated()) {
            oCarrSrvcData.setDistance(oData.getDistance());
            oCarrSrvcData.setIsAddressCorrect(oData.getIsAddressCorrect());
          }
        }
      }
    } catch (YFSUserExitException e) {
      YFCException ex = new YFCException(e, e.getMessage());
      ex.setAttribute("UserExit", "GetDistance");
      throw ex;
    }
    return oData.getDistance();
  }

  /**
   * Returns transit time in days (getTransitTime turns it into hours). Early exits cover same
   * node, standard transfer schedule and identical addresses; otherwise a rule selects how the
   * days are computed.
   */
  private static double calculateTransitTime(YFSContext oEnv, YCPAddressData oData) {

    cat.beginTimer("calculateTransitTime");
    try {

      double transitTime = 0.0;

      // Same node means no transit; a standard transfer schedule gives the transit time directly
      if (!YFCUtils.isVoid(oData.getShipNode()) && !YFCUtils.isVoid(oData.getRecvNode())) {
        // Shipping to the same node takes no time, and the possible carrier-service entries still
        // lacking a value also get 0.
        if (YFCUtils.equals(oData.getShipNode(), oData.getRecvNode())) {

          if (!YFCCommon.isVoid(oData.getPossibleCarrSrvcData())) {
            Iterator i = oData.getPossibleCarrSrvcData().iterator();
            while (i.hasNext()) {
              YCPAddressData oCarrSrvcData = (YCPAddressData) i.next();
              if (!oCarrSrvcData.isTransitTimeCalculated()) {
                oCarrSrvcData.setTransitTime(0.0);
              }
            }
          }
          return 0.0;
        }
        // A transfer schedule's default is in hours and is turned into days here; e.g. 30 hours
        // gives 1.25 days, which getTransitTime turns back into 30 hours, or into 48 when round-up
        // is on.
        if (oData.isUseStdTransferSch()) {
          YFS_Node_Transfer_Schedule transfer = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv,
              oData.getShipNode(), oData.getRecvNode());

          if (transfer != null) {
            double rt = transfer.getDefaultTransitTimeInHours() / 24.0;

            return rt;
          }
        }
      }

      // Identical addresses, compared field by field in isSameAddress, also mean zero transit time
      // for the main and the pending possible entries.
      if (!YFCObject.isNull(oData.getShipToAddressForInternalDistanceCalculation())
          && !YFCObject.isNull(oData.getShipFromAddressForInternalDistanceCalculation())
          && isSameAddress(oData.getShipToAddressForInternalDistanceCalculation(),
              oData.getShipFromAddressForInternalDistanceCalculation())) {

        if (!YFCCommon.isVoid(oData.getPossibleCarrSrvcData())) {
          Iterator i = oData.getPossibleCarrSrvcData().iterator();
          while (i.hasNext()) {
            YCPAddressData oCarrSrvcData = (YCPAddressData) i.next();
            if (!oCarrSrvcData.isTransitTimeCalculated()) {
              oCarrSrvcData.setTransitTime(0.0);
            }
          }
        }
        return 0.0;
      }

      // The enterprise code keys every rule lookup made during this calculation.
      YFCDataBuf oDataBuf = new YFCDataBuf();
      oDataBuf.append("EnterpriseCode", oData.getEnterpriseKey());

      // An address data flag can force the carrier-service-based calculation regardless of the
      // enterprise rule.
      if (oData.isUseOnlyServiceBasedTransitTime()) {
        transitTime = doServiceBasedTransitTimeCalc(oEnv, oData, oDataBuf);
      } else {
        String sUseAdvancedRule = getTransitTimeCalculationRule(oEnv, oDataBuf);

        if (cat.isDebugEnabled()) {
          cat.debug("sUseAdvancedRule [" + sUseAdvancedRule);
        }

        // Rule value "01" selects the SCAC-and-service calculation, "02" the carrier-service one,
        // and anything else (including empty when the lookup fails) the enterprise defaults.
        if ("01".equalsIgnoreCase(sUseAdvancedRule)) {
          transitTime = doAdvancedTransitTimeCalculation(oEnv, oData, oDataBuf);
        } else if ("02".equalsIgnoreCase(sUseAdvancedRule)) {
          transitTime = doServiceBasedTransitTimeCalc(oEnv, oData, oDataBuf);
        } else {
          transitTime = doDefaultTransitTimeCalculation(oEnv, oData, oDataBuf);
          /*
           * Set transit time for each possible carrier service as well when transit calculation flag is not set.
           */
          List colPossibleCarrierSrvc = oData.getPossibleCarrSrvcData();
          if (!YFCCommon.isVoid(colPossibleCarrierSrvc)) {
            Iterator i = colPossibleCarrierSrvc.iterator();
            while (i.hasNext()) {
              YCPAddressData oCarrSrvcData = (YCPAddressData) i.next();
              if (!oCarrSrvcData.isTransitTimeCalculated()) {
                // Each pending possible carrier service gets its own default calculation, since
                // its addresses and therefore its distance may differ from the main entry.
                double transitTimePossibleCarrierSrvc = doDefaultTransitTimeCalculation(oEnv, oCarrSrvcData, oDataBuf);

                // The round-up rule is read with the main entry's enterprise, then days are stored
                // as whole hours: 1.3 days gives 2 days and 48 hours when rounding is on, or 31
                // hours when it is off.
                if (roundOffTransitTime(oEnv, oData)) {
                  transitTimePossibleCarrierSrvc = (int) (transitTimePossibleCarrierSrvc + .9999);
                }
                /*
                 * Convert to hrs
                 */
                 oCarrSrvcData.setTransitTime((int)(transitTimePossibleCarrierSrvc * 24));
              }
            }
          }
        }
      }
      if (cat.isDebugEnabled()) {
        cat.debug(" Total Transit time " + transitTime);
      }

      return transitTime;

    } finally {
      cat.endTimer("calculateTransitTime");
    }
  }

  /**
   * This method compares two addresses and returns true if both are the same else false.
   */
  private static boolean isSameAddress(YFS_Person_Info oShipTo, YFS_Person_Info oShipFrom) {
    // Starts as equal and clears the flag on any differing field; YFCCommon.equals is used for
    // each pair, and every field is compared even after a mismatch.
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

    // Records with a DB context may carry Latitude/Longitude attributes that calculateDistance
    // caches from the zip table, so those are compared as well.
    if (!YFCCommon.isVoid(oShipTo.getDBContext()) && !YFCCommon.isVoid(oShipFrom.getDBContext())) {
      if (!YFCCommon.equals(oShipTo.getAttribute("Latitude"), oShipFrom.getAttribute("Latitude")))
        isSame = false;

      if (!YFCCommon.equals(oShipTo.getAttribute("Longitude"), oShipFrom.getAttribute("Longitude")))
        isSame = false;
    }

    return isSame;
  }

  /**
   * Computes days as fixed transit days plus distance-based variable days from the
   * SCAC-and-service record, first filling in the pending possible carrier services.
   */
  private static double doAdvancedTransitTimeCalculation(YFSContext oEnv, YCPAddressData oData, YFCDataBuf oDataBuf) {
    if (cat.isDebugEnabled()) {
      cat.debug(" ----- Entered doAdvancedTransitTimeCalculation ------------------");
    }

    /* Populate the transit times of each possible carrier services */
    List colPossibleCarrierSrvc = oData.getPossibleCarrSrvcData();
    if (!YFCCommon.isVoid(colPossibleCarrierSrvc) && colPossibleCarrierSrvc.size() > 0) {
      Iterator i = colPossibleCarrierSrvc.iterator();
      while (i.hasNext()) {
        YCPAddressData oCarrData = (YCPAddressData) i.next();
        String sCarrierSrvc = oCarrData.getCarrier_Service_Code();

        // Entries without a carrier service code, or already calculated, are skipped.
        if (!YFCCommon.isVoid(sCarrierSrvc) && !oCarrData.isTransitTimeCalculated()) {
          YFS_SCAC_And_Service oPossibleCarrierSrvc = YFSBusinessCommon.getScacAndServiceRecord(oEnv, oCarrData
              .getScacCode(), sCarrierSrvc);

          double dTransitTimeForPossibleCarrierSrvc;
          // Without a SCAC-and-service record for the entry, the enterprise default calculation is
          // used instead.
          if (oPossibleCarrierSrvc == null) {
            dTransitTimeForPossibleCarrierSrvc = doDefaultTransitTimeCalculation(oEnv, oCarrData, oDataBuf);
          } else {
            dTransitTimeForPossibleCarrierSrvc = oPossibleCarrierSrvc.getFixed_Transit_Days()
                + getVariableDaysFromScacAndService(oEnv, oPossibleCarrierSrvc, oCarrData, oDataBuf);
          }

          // When the round-up rule is on, the per-service days are rounded up and stored as hours;
          // e.g. 1.1 days gives 2 days and 48 hours.
          if (roundOffTransitTime(oEnv, oData)) {
            dTransitTimeForPossibleCarrierSrvc = (int) (dTransitTimeForPossibleCarrierSrvc + .9999);
            /*
             * Convert to hrs
             */
            oCarrData.setTransitTime((int) (dTransitTimeForPossibleCarrierSrvc * 24));
          }
        }
      }
    }

    double transitTime = 0;
    // The main entry is looked up by its SCAC and carrier service code, falling back to enterprise
    // defaults when no record exists.
    YFS_SCAC_And_Service obj = getScacAndServiceObj(oEnv, oData);

    if (obj == null) {
      if (cat.isDebugEnabled()) {
        cat.debug(">>>>>>> YFS_SCAC_AND_SERVICE record not found. ");
        cat.debug(" SCAC = " + oData.getScacCode());
        cat.debug(" Carrier Service = " + oData.getCarrierServiceCode());
        cat.debug(" Default values specified for Enterprise used to calculate transit time. <<<<<<");
      }

      transitTime = doDefaultTransitTimeCalculation(oEnv, oData, oDataBuf);
    } else {
      transitTime = obj.getFixed_Transit_Days() + getVariableDaysFromScacAndService(oEnv, obj, oData, oDataBuf);
    }

    return transitTime;
  }

  /**
   * Same shape as the advanced calculation, but reads fixed days and distance per day from the
   * carrier service record, looked up by carrier service code alone.
   */
  private static double doServiceBasedTransitTimeCalc(YFSContext oEnv, YCPAddressData oData, YFCDataBuf oDataBuf) {
    /* Populate the transit times of each possible carrier services */
    List colPossibleCarrierSrvc = oData.getPossibleCarrSrvcData();
    if (!YFCCommon.isVoid(colPossibleCarrierSrvc) && colPossibleCarrierSrvc.size() > 0) {
      Iterator i = colPossibleCarrierSrvc.iterator();
      while (i.hasNext()) {
        YCPAddressData oCarrData = (YCPAddressData) i.next();
        String sCarrierSrvc = oCarrData.getCarrier_Service_Code();

        if (!YFCCommon.isVoid(sCarrierSrvc) && !oCarrData.isTransitTimeCalculated()) {
          // Looked up through the factory cache, so repeated entries with the same code share one
          // record.
          YFS_Carrier_Service oPossibleCarrierSrvc = YSCFactory.getCache(oEnv).getCarrierService(oEnv, sCarrierSrvc);

          double dTransitTimeForPossibleCarrierSrvc;
          if (oPossibleCarrierSrvc == null) {
            dTransitTimeForPossibleCarrierSrvc = doDefaultTransitTimeCalculation(oEnv, oCarrData, oDataBuf);
          } else {
            dTransitTimeForPossibleCarrierSrvc = oPossibleCarrierSrvc.getFixed_Transit_Days()
                + getVariableDaysFromCarrierService(oEnv, oPossibleCarrierSrvc, oCarrData, oDataBuf);
          }

          if (roundOffTransitTime(oEnv, oData)) {
            dTransitTimeForPossibleCarrierSrvc = (int) (dTransitTimeForPossibleCarrierSrvc + .9999);
            /*
             * Convert to hrs
             */
            oCarrData.setTransitTime((int) (dTransitTimeForPossibleCarrierSrvc * 24));
          }
        }
      }
    }

    double transitTime = 0;
    YFS_Carrier_Service obj = getCarrierServiceObj(oEnv, oData);

    if (obj == null) {
      if (cat.isDebugEnabled()) {
        cat.debug(">>>>>>> YFS_CARRIER_SERVICE record not found. ");
        cat.debug(" Carrier Service = " + oData.getCarrierServiceCode());
        cat.debug(" Default values specified for Enterprise used to calculate transit time. <<<<<<");
      }

      transitTime = doDefaultTransitTimeCalculation(oEnv, oData, oDataBuf);
    } else {
      transitTime = obj.getFixed_Transit_Days() + getVariableDaysFromCarrierService(oEnv, obj, oData, oDataBuf);
    }

    return transitTime;
  }

  /**
   * Variable days are distance divided by the record's distance per day, after converting the
   * distance into the record's unit; e.g. 800 miles at 400 miles per day gives 2 days.
   */
  private static double getVariableDaysFromScacAndService(YFSContext oEnv, YFS_SCAC_And_Service obj,
      YCPAddressData oData, YFCDataBuf oDataBuf) {
    if (cat.isDebugEnabled()) {
      cat.debug("--------  Entered getVariableDaysFromScacAndService --------------------");
    }

    double variableDays = 0.0;
    double dDistancePerDay = obj.getDistance_Per_Day();

    // A non-positive distance per day or a missing address leaves variable days at 0, which also
    // prevents a division by zero.
    if (dDistancePerDay > 0.0 && oData.getShipFromAddressForInternalDistanceCalculation() != null
        && oData.getShipToAddressForInternalDistanceCalculation() != null) {
      double distance = getDistance(oEnv, oData);

      distance = getConvertedDistance(oEnv, distance, obj.getDistance_Uom(), oDataBuf);
      variableDays = distance / dDistancePerDay;
    }

    if (cat.isDebugEnabled()) {
      cat.debug("Variable Days From Scac And Service = " + variableDays);
    }

    return variableDays;
  }

  /**
   * Carrier service counterpart of getVariableDaysFromScacAndService, with the same guard and the
   * same unit conversion.
   */
  private static double getVariableDaysFromCarrierService(YFSContext oEnv, YFS_Carrier_Service obj,
      YCPAddressData oData, YFCDataBuf oDataBuf) {
    if (cat.isDebugEnabled()) {
      cat.debug("--------  Entered getVariableDaysFromCarrierService --------------------");
    }

    double variableDays = 0.0;
    double dDistancePerDay = obj.getDistance_Per_Day();

    if (dDistancePerDay > 0.0 && oData.getShipFromAddressForInternalDistanceCalculation() != null
        && oData.getShipToAddressForInternalDistanceCalculation() != null) {
      double distance = getDistance(oEnv, oData);

      distance = getConvertedDistance(oEnv, distance, obj.getDistance_Uom(), oDataBuf);
      variableDays = distance / dDistancePerDay;
    }

    if (cat.isDebugEnabled()) {
      cat.debug("Variable Days From Carrier Service = " + variableDays);
    }

    return variableDays;
  }

  /**
   * Distances from getDistance are taken to be in MILE; a different target unit is reached by
   * multiplying with the configured conversion rate.
   */
  private static double getConvertedDistance(YFSContext oEnv, double defaultDistance, String sUOMTo,
      YFCDataBuf oDataBuf) {
    double convertedDistance = 0.0;
    String sUOMFrom = "MILE"; // Default UOM_FROM

    if (YFCUtils.equals(sUOMFrom, sUOMTo)) {
      convertedDistance = defaultDistance;
    } else {
      // Example: 500 miles with a rate of 1.6 gives 800 in the target unit. A zero rate yields a
      // distance of 0 and is only logged.
      double conversionRate = YFSRuleManager.getUOMConversionRate(oEnv, oDataBuf, sUOMFrom, sUOMTo);
      convertedDistance = defaultDistance * conversionRate;
      if (YFCDoubleUtils.equals(conversionRate, 0.0)) {
        if (cat.isDebugEnabled()) {
          cat.debug(">>>>> Warning: As UOM_CONVERSION_RATE is Zero, distance between ShipFrom and ShipTo addresses taken as Zero. ");
          cat.debug(" UOM_FROM = " + sUOMFrom + " , UOM_TO = " + sUOMTo);
        }
      }
    }
    return convertedDistance;
  }

  /**
   * Looks up the SCAC-and-service record by the data's SCAC code and carrier service code.
   */
  private static YFS_SCAC_And_Service getScacAndServiceObj(YFSContext oEnv, YCPAddressData oData) {
    String sScac = oData.getScacCode();
    String sServiceName = oData.getCarrierServiceCode();
    YFS_SCAC_And_Service obj = null;

    obj = YFSBusinessCommon.getScacAndServiceRecord(oEnv, sScac, sServiceName);
    return obj;
  }

  /**
   * Fetches the carrier service record from the factory cache by the data's carrier service code.
   */
  private static YFS_Carrier_Service getCarrierServiceObj(YFSContext oEnv, YCPAddressData oData) {
    YFS_Carrier_Service obj = YSCFactory.getCache(oEnv).getCarrierService(oEnv, oData.getCarrier_Service_Code());
    return obj;
  }

  /**
   * Enterprise default days: the fixed DELIVERY_LEAD_TIME rule plus distance over
   * DEFAULT_DISTANCE_PER_DAY; e.g. 1 + 600/300 gives 3 days.
   */
  private static double doDefaultTransitTimeCalculation(YFSContext oEnv, YCPAddressData oData, YFCDataBuf oDataBuf) {
    double transitTime = getDefaultFixedTransitDays(oEnv, oDataBuf)
        + getDefaultVariableDays(oEnv, oData, oDataBuf);
    return transitTime;
  }

  /**
   * Uses the same guard as the record-based variants: no positive distance per day or no addresses
   * means 0 variable days.
   */
  private static double getDefaultVariableDays(YFSContext oEnv, YCPAddressData oData, YFCDataBuf oDataBuf) {
    double dDistancePerDay = getDefaultDistancePerDay(oEnv, oDataBuf);
    double variableDays = 0.0;

    if (dDistancePerDay > 0.0 && oData.getShipFromAddressForInternalDistanceCalculation() != null
        && oData.getShipToAddressForInternalDistanceCalculation() != null) {
      double distance = getDistance(oEnv, oData);
      String sDistanceToUOM = getDefaultDistanceUOM(oEnv, oDataBuf);

      distance = getConvertedDistance(oEnv, distance, sDistanceToUOM, oDataBuf);
      variableDays = distance / dDistancePerDay;
    }
    return variableDays;
  }

  /**
   * Returns the ORDER rule DEFAULT_DISTANCE_UOM, or an empty string when the lookup throws
   * YFCException.
   */
  private static String getDefaultDistanceUOM(YFSContext oEnv, YFCDataBuf oDataBuf) {
    String distanceUOMRule = "";
    try {
      distanceUOMRule = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf,
          "ORDER", "DEFAULT_DISTANCE_UOM");
    } catch (YFCException ex) {
      distanceUOMRule = "";
    }

    return distanceUOMRule;
  }

  /**
   * Builds its own data buffer from the enterprise key, so it can be called without the caller's
   * buffer.
   */
  private static boolean roundOffTransitTime(YFSContext oEnv, YCPAddressData oData) {
    String sRoundOffRule = "";
    YFCDataBuf oDataBuf = new YFCDataBuf();
    oDataBuf.append("EnterpriseCode", oData.getEnterpriseKey());

    try {
      sRoundOffRule = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf,
          "ORDER", "ROUND_UP_TRANSIT_TIME_TO_NEAREST_DAY");
    } catch (YFCException ex) {
      // A failed lookup defaults to rounding up.
      sRoundOffRule = "Y";
    }

    return YFCUtils.equals("Y", sRoundOffRule);
  }

  /**
   * Returns the ORDER rule ADVANCED_TRANSITTIME_CALCULATION, or an empty string on YFCException,
   * which routes calculateTransitTime to the defaults.
   */
  private static String getTransitTimeCalculationRule(YFSContext oEnv, YFCDataBuf oDataBuf) {
    String sTransitTimeRule = "";

    try {
      sTransitTimeRule = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf,
          "ORDER", "ADVANCED_TRANSITTIME_CALCULATION");
    } catch (YFCException ex) {
      sTransitTimeRule = "";
    }
    return sTransitTimeRule;
  }

  /**
   * Returns the default distance per day from the ORDER rules, or 0 when the lookup throws
   * YFCException, which switches off the variable part.
   */
  private static double getDefaultDistancePerDay(YFSContext oEnv, YFCDataBuf oDataBuf) {
    String distancePerDayRule = "0";
    double dDistancePerDay = 0.0;

    try {
      distancePerDayRule = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf,
          "ORDER", "DEFAULT_DISTANCE_PER_DAY");
      // The rule value is parsed as a plain decimal number.
      dDistancePerDay = Double.parseDouble(distancePerDayRule);
    } catch (YFCException ex) {
      dDistancePerDay = 0.0;
    }

    return dDistancePerDay;
  }

  /**
   * Fixed default days from the DELIVERY_LEAD_TIME rule; 0 when the lookup throws YFCException.
   */
  private static double getDefaultFixedTransitDays(YFSContext oEnv, YFCDataBuf oDataBuf) {
    String fixedTimeRule = "";
    double FixedTime = 0.0;

    try {
      fixedTimeRule = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf,
          "ORDER", "DELIVERY_LEAD_TIME");
      // value is in days
      FixedTime = Double.parseDouble(fixedTimeRule);
    } catch (YFCException ex) {
      FixedTime = 0.0;
    }
    if (cat.isDebugEnabled()) {
      cat.debug("****************Default Fixed Transit Days ********:" + FixedTime);
    }
    return FixedTime;
  }

  /**
   * Builds the user-exit input document: enterprise, SCAC, seller, carrier service, ship node,
   * both addresses without housekeeping attributes and, for transit time, the pending possible
   * carrier services.
   */
  private static YFCDocument formInXML(YFSContext oEnv, YCPAddressData oData, String rootElementName,
      boolean forTransitTime) {
    YFCDocument inDoc = YFCDocument.createDocument();
    inDoc.setLocale(oEnv.getYFCLocale());
    YFCElement root = inDoc.createElement(rootElementName);
    inDoc.appendChild(root);

    root.setAttribute("EnterpriseCode", oData.getEnterpriseKey());
    root.setAttribute("SCAC", oData.getScacCode());

    // may or may not be present
    root.setAttribute("SellerOrganizationCode", oData.getSeller_Organization_Code());
    root.setAttribute("CarrierServiceCode", oData.getCarrierServiceCode());
    root.setAttribute("ShipNode", oData.getShipNode());

    // Pass an already calculated transit time, in days
    if (forTransitTime && oData.isTransitTimeCalculated())
    {
      // Stored transit time is in hours, so it is divided by 24; e.g. 36 hours is sent as 1.5.
      root.setAttribute("DeliveryLeadTime", oData.getTransitTime() / 24.0);
    }

    if (oData.getShipToAddress() != null) {
      YFCElement eShipTo = oData.getShipToAddress().getXML(inDoc, null, "PersonInfoShipTo");
      // Runs before the null check on purpose; removeHouseKeepingFields itself tolerates a null
      // element.
      removeHouseKeepingFields(oEnv, eShipTo);

      if (eShipTo != null) {
        root.appendChild(eShipTo);
      }
    }

    if (oData.getShipFromAddress() != null) {
      YFCElement eShipFrom = oData.getShipFromAddress().getXML(inDoc, null, "PersonInfoShipFrom");
      removeHouseKeepingFields(oEnv, eShipFrom);

      if (eShipFrom != null) {
        root.appendChild(eShipFrom);
      }
    }
    // Only entries still lacking a transit time and having a carrier service code are listed; the
    // container element is added even when none qualify.
    if (forTransitTime) {
      /* List the possible carrier services whose transit time is still to be calculated */
      List colPossibleCarrierSrvc = oData.getPossibleCarrSrvcData();
      if (!YFCCommon.isVoid(colPossibleCarrierSrvc)) {
        YFCElement ePossibleCarrSrvcs = root.createChild("PossibleCarrierServices");
        root.appendChild(ePossibleCarrSrvcs);
        Iterator i = colPossibleCarrierSrvc.iterator();
        while (i.hasNext()) {
          YCPAddressData oCarrSrvcData = (YCPAddressData) i.next();
          if (!oCarrSrvcData.isTransitTimeCalculated()) {
            String sCarrierService = oCarrSrvcData.getCarrier_Service_Code();
            if (!YFCCommon.isVoid(sCarrierService)) {
              YFCElement eCarrierSrvc = ePossibleCarrSrvcs.createChild("CarrierService");
              ePossibleCarrSrvcs.appendChild(eCarrierSrvc);
              eCarrierSrvc.setAttribute("CarrierServiceCode", sCarrierService);
            }
          }
        }
      }
    }

    return inDoc;
  }

  /**
   * Returns miles between two addresses, 0 when either is null, or -1 when a needed zip-code
   * location is missing.
   */
  private static double calculateDistance(YFSContext oEnv, YFS_Person_Info oShipTo, YFS_Person_Info oShipFrom) {
    double distance = 0.0;
    if (oShipTo != null && oShipFrom != null) {
      double latShipTo = 0.0, longShipTo = 0.0, latShipNode = 0.0, longShipNode = 0.0;
      boolean fromFound = false, toFound = false;

      // Coordinates are taken from the person info fields first, then from Latitude/Longitude
      // attributes cached earlier, and finally from the zip-code location table.
      if (!YFCCommon.isVoid(oShipFrom.getLatitude()) && !YFCCommon.isVoid(oShipFrom.getLongitude())) {
        latShipNode = oShipFrom.getLatitude();
        longShipNode = oShipFrom.getLongitude();
        fromFound = true;
      } else if (!YFCCommon.isVoid((Object) oShipFrom.getAttribute("Latitude")) && !YFCCommon.isVoid((Object) oShipFrom.getAttribute("Longitude"))) {
          latShipNode = (Double) oShipFrom.getAttribute("Latitude");
          longShipNode = (Double) oShipFrom.getAttribute("Longitude");
          fromFound = true;
      } else {
        YFS_Zip_Code_Location oFromZipLocation = getZipCodeLocation(oEnv, oShipFrom);
        if (oFromZipLocation == null) {
          if (cat.isDebugEnabled()) {
            cat.debug("FromZipCode and Country not found in YFS_ZIP_CODE_LOCATION Table)"
                + oShipFrom.getZip_Code() + "  " + oShipFrom.getCountry());
          }
          // -1 is the marker that getDistance turns into a zero distance and an incorrect address.
          return -1;
        }
        if (oFromZipLocation != null) {
          latShipNode = oFromZipLocation.getLatitude();
          longShipNode = oFromZipLocation.getLongitude();
          if(!YFCCommon.isVoid(oShipFrom.getDBContext())) {
              // Caches the looked-up coordinates as attributes on records with a DB context, so
              // the next call skips the table query.
              oShipFrom.setAttribute("Latitude", latShipNode);
              oShipFrom.setAttribute("Longitude", longShipNode);
          }
          fromFound = true;
        }
      }

      if (!YFCCommon.isVoid(oShipTo.getLatitude()) && !YFCCommon.isVoid(oShipTo.getLongitude())) {
        latShipTo = oShipTo.getLatitude();
        longShipTo = oShipTo.getLongitude();
        toFound = true;
      } else if (!YFCCommon.isVoid((Object) oShipTo.getAttribute("Latitude")) && !YFCCommon.isVoid((Object) oShipTo.getAttribute("Longitude"))) {
        latShipTo = (Double) oShipTo.getAttribute("Latitude");
        longShipTo = (Double) oShipTo.getAttribute("Longitude");
        toFound = true;
      } else {
        YFS_Zip_Code_Location oToZipLocation = getZipCodeLocation(oEnv, oShipTo);
        if (oToZipLocation == null) {
          if (cat.isDebugEnabled()) {
            cat.debug("ToZipCode and County not found in YFS_ZIP_CODE_LOCATION Table)"
                + oShipTo.getZip_Code() + "  " + oShipTo.getCountry());
          }
          return -1;
        }
        if (oToZipLocation != null) {
          latShipTo = oToZipLocation.getLatitude();
          longShipTo = oToZipLocation.getLongitude();
          if(!YFCCommon.isVoid(oShipTo.getDBContext())){
           oShipTo.setAttribute("Latitude", latShipTo);
           oShipTo.setAttribute("Longitude", longShipTo);
          }
          toFound = true;
        }
      }
      // Both ends are resolved whenever this point is reached, because every branch either sets
      // its flag or returns early.
      if (toFound && fromFound) {
        distance = calculateDistance(latShipTo, longShipTo, latShipNode, longShipNode);
      }
    }
    return distance;
  }

  /**
   * Calculates the difference in latitude and longitude, in degrees, that corresponds to the given distance in miles
   * from a point at the given latitude.
   * 
   * @param dMiles
   * @param dLatitude
   * @return
   */
  public static double[] calculateLatitudeLongitudeDifference(double dMiles, double dLatitude) {
    // Converts a distance into latitude and longitude offsets in degrees. Example: 69.1 miles
    // gives 0.01744 rad, about 1.0° of latitude; at 60° latitude, cos is 0.5, so longitude is
    // about 2.0°.
    double Rmiles = 3963.1676012089397;
    double[] dResult = new double[2];

    double dDiffInLatitudeByRadians = dMiles / Rmiles;

    //Convert Latitude to radians
    double dLatitudeInRadians = convertGeoToRadian(dLatitude);

    // The sine ratio grows as latitude nears the poles; when it exceeds 1, Math.asin returns NaN.
    double dDiffInLongitudeByRadians = Math.asin((Math.sin(dDiffInLatitudeByRadians) / Math
        .cos(dLatitudeInRadians)));

    //Convert LatDiff and LongDiff as degrees
    dResult[0] = convertRadianToGeo(dDiffInLatitudeByRadians);
    dResult[1] = convertRadianToGeo(dDiffInLongitudeByRadians);

    return dResult;
  }

  /**
   * Degrees to radians: 180 gives π.
   */
  private static double convertGeoToRadian(double dGeo) {
    return (pi * dGeo) / 180.0;
  }

  /**
   * Radians to degrees: π/2 gives 90.
   */
  private static double convertRadianToGeo(double dRadian) {
    return dRadian * 180.0 / pi;
  }

  /**
   * Public alias that keeps the ship-to then ship-from argument order of calculateDistance.
   */
  public static double getDistance(double shipToLat, double shipToLong, double shipFromLat, double shipFromLong) {
    return calculateDistance(shipToLat, shipToLong, shipFromLat, shipFromLong);
  }

  /**
   * Great-circle (haversine) distance in miles from degree coordinates. Example: points 1° apart
   * on one meridian give dlat 0.017453, a about 7.615e-5, d about 0.017453 and roughly 69.17
   * miles.
   */
  public static double calculateDistance(double latShipTo, double longShipTo, double latShipNode, double longShipNode) {
    double r = 3963.1676012089397; //Will hold miles
    double dlat = 0;
    double dlon = 0;
    double a = 0;
    double d = 0;
    double pi = 4 * Math.atan2(1, 1); //4 multiplied by arctangent

    longShipTo = pi * longShipTo / 180;
    latShipTo = pi * latShipTo / 180;
    longShipNode = pi * longShipNode / 180;
    latShipNode = pi * latShipNode / 180;

    dlon = longShipNode - longShipTo;
    dlat = latShipNode - latShipTo;
    double xx = Math.sin(dlat / 2);
    double yy = Math.sin(dlon / 2);
    a = xx * xx
        + Math.cos(latShipTo) * Math.cos(latShipNode) * yy * yy;
    double arg1 = Math.sqrt(a);
    double arg2 = Math.sqrt(1 - a);
    d = 2 * Math.atan2(arg1, arg2);
    return r * d;
  }

  /**
   * Finds a zip-code location for an address: by zip (and short zip) plus country when a zip
   * exists, otherwise by city, state and country; returns null when nothing matches.
   */
  public static YFS_Zip_Code_Location getZipCodeLocation(YFSContext oEnv, YFS_Person_Info oPI) {
    YFS_Zip_Code_Location oZipLocation = null;

    PLTQueryBuilder qry = new PLTQueryBuilder(false);
    qry.appendWhereByDefault();

    // The short zip is queried too only when it is set and differs from the full zip, e.g. "12345"
    // alongside "12345-6789".
    boolean queryShortZipCode = !YFCObject.isVoid(oPI.getZip_Code())
        && !YFCCommon.isVoid(oPI.getShort_Zip_Code())
        && !YFCCommon.equals(oPI.getShort_Zip_Code(), oPI.getZip_Code());

    if (!YFCObject.isVoid(oPI.getZip_Code())) {
      qry.appendOpenParenthesis();

      if (queryShortZipCode) {
        qry.appendString("ZIP_CODE", "=", oPI.getShort_Zip_Code()).appendOR();
      }

      qry.appendString("ZIP_CODE", "=", oPI.getZip_Code()).appendCloseParenthesis();
      if (!YFCCommon.isVoid(oPI.getCountry())) {
        qry.appendAND().appendString("COUNTRY", "=", oPI.getCountry());
      }
    } else {
      // Without a zip the match is on city, state and country together.
      qry.appendString("CITY", "=", oPI.getCity());
      qry.appendAND().appendString("STATE", "=", oPI.getState());
      qry.appendAND().appendString("COUNTRY", "=", oPI.getCountry());
    }

    oZipLocation = YFS_Zip_Code_LocationDBHome.getInstance().selectWithWhere(oEnv, qry);

    // Query may match both the short and the full zip code
    if (queryShortZipCode) {
      // At most two rows are read, enough to hold both the short-zip and the full-zip match.
      List<YFS_Zip_Code_Location> tmpList = YFS_Zip_Code_LocationDBHome.getInstance().listWithWhere(oEnv, qry, 2);

      if (tmpList.isEmpty()) {
        oZipLocation = null;
      } else {
        oZipLocation = (YFS_Zip_Code_Location) tmpList.get(0);

        // Prefer to pick the exact zipCode if there are multiple locations
        if (!YFCCommon.equals(oZipLocation.getZip_Code(), oPI.getZip_Code())) {
          // When the first row is not the exact zip, a second row (the exact one, if present) is
          // preferred; with one row the short-zip match is kept.
          if (tmpList.size() > 1) {
            oZipLocation = (YFS_Zip_Code_Location) tmpList.get(1);
          }
        }
      }
    } else {
      oZipLocation = YFS_Zip_Code_LocationDBHome.getInstance().selectWithWhere(oEnv, qry);
    }

    if (YFCObject.isVoid(oZipLocation)) {
      if (cat.isDebugEnabled()) {
        cat.debug("Warning : ZipCodeLocation not found. Setup improper.");
        if (cat.isDebugEnabled()) {
          cat.debug("City|State|Country|ZipCode:: " + oPI.getCity() + "|" + oPI.getState() + "|"
              + oPI.getCountry() + "|" + oPI.getZip_Code());
        }
      }
    }

    return oZipLocation;
  }

  /**
   * Returns the earliest ship timestamp for a delivery on or after the given delivery timestamp.
   * 
   * @param oEnv
   * @param oData
   * @param shipCal
   * @param recvCal
   * @param deliveryTS
   * @param endOfShiftBased
   * @return
   */
  public static YTimestamp getEarliestShipTSForOnOrAfterDeliveryTS(YFSContext oEnv, YCPAddressData oData,
      YFS_Calendar shipCal, YFS_Calendar recvCal, YTimestamp deliveryTS, boolean endOfShiftBased) {
    // Walks a multi-stop best path backwards from the requested delivery, turning each middle
    // hop's ship time into a delivery time at that hop, and finishes with the hop from the
    // original ship node.
    cat.beginTimer("getEarliestShipTSForOnOrAfterDeliveryTS");
    try {
      if (isMultiStopTransferUsed(oEnv, oData.getEnterpriseKey())) {
        loadMultiHopDataIfNecessary(oEnv, oData);
        LinkedList<String> colNodes = oData.getBestPath();
        // Path order runs from the receiving end: for [R, A, S], the first pass handles A→R, and
        // after the loop the last hop runs from the original ship node to A.
        if (colNodes.size() > 2) {
          // We need to start from the first hop, and then go back
          ListIterator<String> iter = colNodes.listIterator();
          String sReceivingNode = null;
          String sShipNode = iter.next();

          YTimestamp tsDelivery = deliveryTS;
          YCPAddressData inBetween = null;
          while (iter.hasNext()) {
            sReceivingNode = sShipNode;
            sShipNode = iter.next();
            if (iter.hasNext()) {
              // This is for the middle hops
              // Only two nodes are involved here, hence no best path line is passed
              inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, oData.getEnterpriseKey(),
                  sShipNode, sReceivingNode);

              YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, sShipNode);

              boolean bUseEndOfShiftForNode = YFCCommon.equals(oShipNode.getUse_End_Of_Shift_Time(), "Y") ? true
                  : false;

              YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode(oEnv, sReceivingNode);
              YTimestamp tsShip = getEarliestShipTSForOnOrAfterDeliveryTSDirectly(oEnv, inBetween, oShipNode
                  .getShippingCalendar(), oReceivingNode.getReceivingCalendar(), tsDelivery,
                  bUseEndOfShiftForNode);

              // The ship time at the intermediate node becomes the latest delivery there by
              // backing off that node's calendars and procurement receipt processing time.
              tsDelivery = getLatestDeliveryTSGivenShipTSSameNode(oEnv, sShipNode, tsShip,
                  bUseEndOfShiftForNode,
                  YFSPromiseConsts.PURPOSE_PROCURE);
            }
          }

          // For the last hop, ship from the original ship node.
          // The tsDelivery already includes the RecvNode processing time.
          inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, oData.getEnterpriseKey(),
              oData.getShipNode(), sReceivingNode);

          // tsDelivery now targets the first intermediate node, so the last hop uses the caller's
          // calendars and end-of-shift flag.
          return getEarliestShipTSForOnOrAfterDeliveryTSDirectly(oEnv, inBetween, shipCal, recvCal, tsDelivery,
              endOfShiftBased);
        } else {
          return getEarliestShipTSForOnOrAfterDeliveryTSDirectly(oEnv, oData, shipCal, recvCal, deliveryTS,
              endOfShiftBased);
        }
      } else {
        return getEarliestShipTSForOnOrAfterDeliveryTSDirectly(oEnv, oData, shipCal, recvCal, deliveryTS,
            endOfShiftBased);
      }
    } finally {
      cat.endTimer("getEarliestShipTSForOnOrAfterDeliveryTS");
    }
  }

  /**
   * Finds the earliest ship time whose delivery lands on or after deliveryTS. A transfer schedule
   * answers directly; otherwise transit hours are backed off through the carrier service, aligned
   * to pickup and calendar, and checked with a trial delivery.
   */
  private static YTimestamp getEarliestShipTSForOnOrAfterDeliveryTSDirectly(YFSContext oEnv, YCPAddressData oData,
      YFS_Calendar shipCal, YFS_Calendar recvCal, YTimestamp deliveryTS, boolean endOfShiftBased) {
    YTimestamp shipTS = null;
    if (oData.isUseStdTransferSch()
        && OMPTransferScheduleDateCalculatorImpl.getInstance().hasTransferSchedule(oEnv, oData)) {
      // Without a delivery target, the result is the next schedule ship time from the current DB
      // time.
      if (deliveryTS == null) {
        shipTS = oEnv.getDBDate().getYTimestamp();

        return OMPTransferScheduleDateCalculatorImpl.getInstance().getNextShipTS(oEnv, oData, shipTS, shipCal,
            endOfShiftBased);
      }

      shipTS = OMPTransferScheduleDateCalculatorImpl.getInstance().getEarliestShipTSOnOrAfterDeliveryTS(oEnv,
          oData, deliveryTS);

      shipTS = OMPTransferScheduleDateCalculatorImpl.getInstance().getNextShipTS(oEnv, oData, shipTS, shipCal,
          endOfShiftBased);
      cat.debug("getEarliestShipTSForOnOrAfterDeliveryTSDirectly(%s) = %s", deliveryTS, shipTS);
      return shipTS;
    }

    // Without a transfer schedule and without a delivery target, the current DB time is moved to
    // the next working time of the shipping calendar.
    if (deliveryTS == null) {
      shipTS = oEnv.getDBDate().getYTimestamp();

      // We still need to make sure the shipTS we return is one when
      // shipping is done
      if (shipCal != null) {
        shipTS = shipCal.getNextWorkingTS(shipTS, endOfShiftBased);
      }
      cat.debug("getEarliestShipTSForOnOrAfterDeliveryTSDirectly(%s) = %s", deliveryTS, shipTS);
      return shipTS;
    }

    YTimestamp earliestShipTs = YTimestamp.getHighTimestamp();
    //If there is No Scac and Service specified for PossibleCarrier Services then get the earlist date from those

    if (YFCCommon.isVoid(oData.getCarrier_Service_Code())) {
      // With no carrier service on the main entry, each possible carrier service is solved
      // separately and the earliest result is kept for the comparison at the end.
      if (!YFCCommon.isVoid(oData.getPossibleCarrSrvcData()) && oData.getPossibleCarrSrvcData().size() > 0) {
        for (Iterator i = oData.getPossibleCarrSrvcData().iterator(); i.hasNext();) {
          YCPAddressData oCarrSrvcData = (YCPAddressData) i.next();
          YTimestamp earliestTs = getEarliestShipTSForOnOrAfterDeliveryTSDirectly(oEnv, oCarrSrvcData,
              shipCal, recvCal, deliveryTS, endOfShiftBased);
          if (earliestTs.before(earliestShipTs)) {
            earliestShipTs = earliestTs;
          }
        }
      }
    }

    // Transit hours come from the cached value when present, to avoid a second user-exit round
    // trip.
    double transitTimeHours = oData.isTransitTimeCalculated() ? oData.getTransitTime() : getTransitTime(oEnv,
        oData, null);

    // Delivery minus transit hours, honoring the carrier service's non-working days when a carrier
    // service record exists.
    shipTS = getPrevAvailableTSFromCarrierService(oEnv, oData, deliveryTS, transitTimeHours);

    if (!YFCCommon.isVoid(oData.getShipNode())) {
      YFS_Ship_Node oNode = (YFS_Ship_Node) YCPFactory.getInstance().getShipNode(oEnv, oData.getShipNode());

      // Align the shipTS with the pickup schedule of the carrier service
      YFS_Node_Service_Pickup_Dow oPickup = oNode.getPickupScheduleForCarrierService(oData
          .getCarrier_Service_Code(), shipTS.getYDate());
      if (oPickup != null) {
        // A pickup schedule for this carrier service and ship date moves the ship time to the next
        // pickup period.
        shipTS = YSCEffectivePeriodHelper.getNextTS(oPickup, "", shipTS, true);
      }
    }

    //Save the Original ShipTS, it is used if the trial delivery below falls before the requested delivery
    YTimestamp shipTSFirst = shipTS;
    if (shipCal != null) {
      // The shipping calendar moves the candidate back to a working time; shipTSFirst keeps the
      // value before this step for the retry below.
      shipTS = shipCal.getPrevWorkingTS(shipTS, endOfShiftBased);
    }

    //Detach the possible carrier services while computing the trial delivery for this carrier service
    List colPossibleCarrSrvcData = new ArrayList();
    boolean existsCarrSrvcData = !YFCCommon.isVoid(oData.getPossibleCarrSrvcData())
        && oData.getPossibleCarrSrvcData().size() > 0;

    if (existsCarrSrvcData) {
      colPossibleCarrSrvcData.addAll(oData.getPossibleCarrSrvcData());
      // The list is detached so the trial delivery is computed for this entry alone and not as a
      // minimum over the possible services; it is restored right after.
      oData.setPossibleCarrSrvcData(null);
    }

    YTimestamp trialDeliveryTS = getEarliestPossibleDeliveryTSFromShipTS(oEnv, oData, shipCal, recvCal, shipTS);

    /* Re-populate the possible carrier services data back */
    if (existsCarrSrvcData) {
      oData.setPossibleCarrSrvcData(colPossibleCarrSrvcData);
    }
    // If the earlier working time would deliver too early, the next working time after the
    // original candidate is used instead.
    if (trialDeliveryTS.before(deliveryTS)) {
      if (shipCal != null) {
        shipTS = shipCal.getNextWorkingTS(shipTSFirst, endOfShiftBased);
      }
    }
    // The earliest ship time among possible carrier services wins over the main entry's result.
    if (earliestShipTs.before(shipTS)) {
      shipTS = earliestShipTs;
    }

    cat.debug("getEarliestShipTSForOnOrAfterDeliveryTSDirectly(%s) = %s", deliveryTS, shipTS);

    return shipTS;
  }

  /**
   * Latest ship time at the origin such that the receiving node can still ship onward by
   * requiredShipTS, walking the multi-stop path from the receiving end.
   */
  public static YTimestamp getLatestShipTSForOnOrBeforeShipTSOfFinalNode(YFSContext oEnv, YCPAddressData data,
      YTimestamp requiredShipTS, boolean useEndOfShiftForFinalShip) {
    cat.debug("getLatestShipTSForOnOrBeforeShipTSOfFinalNode(%s, %s, %s)", data, requiredShipTS,
        Boolean.valueOf(useEndOfShiftForFinalShip));
    YTimestamp tsResult = null;

    if (isMultiStopTransferUsed(oEnv, data.getEnterpriseKey())) {
      loadMultiHopDataIfNecessary(oEnv, data);
      LinkedList<String> colNodes = data.getBestPath();
      if (colNodes.size() > 2) {
        // We need to start from the first hop, and then go back
        ListIterator<String> iter = colNodes.listIterator();
        String sReceivingNode = null;
        String sShipNode = iter.next();

        YTimestamp tsShip = requiredShipTS;
        YCPAddressData inBetween = null;
        // The last path element is left for the final hop below; for [R, A, S] only A→R runs in
        // the loop, then the ship node → A.
        while (iter.hasNext() && iter.nextIndex() < (colNodes.size() - 1)) {
          sReceivingNode = sShipNode;
          sShipNode = iter.next();
          // This is for the middle hops
          // Only two nodes are involved here, hence no best path line is passed
          inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, data.getEnterpriseKey(), sShipNode,
              sReceivingNode);

          YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode(oEnv, sReceivingNode);

          boolean bUseEndOfShiftForNode = YFCCommon.equals(oReceivingNode.getUse_End_Of_Shift_Time(), "Y") ? true
              : false;

          tsShip = getLatestShipTSForOnOrBeforeShipTSOfFinalNodeDirectly(oEnv, inBetween, tsShip,
              bUseEndOfShiftForNode);
        }

        // For the last hop, ship from the original ship node
        inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, data.getEnterpriseKey(), data.getShipNode(),
            sShipNode);

        YFS_Ship_Node oReceivingNode = (YFS_Ship_Node) YSCFactory.getInstance().getShipNode(oEnv,
            data.getRecvNode());

        // The final hop uses the end-of-shift setting of data's receiving node instead of the
        // caller's flag.
        tsResult = getLatestShipTSForOnOrBeforeShipTSOfFinalNodeDirectly(oEnv, inBetween, tsShip,
            YFCCommon.equals("Y", oReceivingNode.getUse_End_Of_Shift_Time()) ? true : false);
      } else {
        tsResult = getLatestShipTSForOnOrBeforeShipTSOfFinalNodeDirectly(oEnv, data, requiredShipTS,
            useEndOfShiftForFinalShip);
      }
    } else {
      tsResult = getLatestShipTSForOnOrBeforeShipTSOfFinalNodeDirectly(oEnv, data, requiredShipTS,
          useEndOfShiftForFinalShip);
    }

    cat.debug("getLatestShipTSForOnOrBeforeShipTSOfFinalNode=%s", tsResult, null);
    return tsResult;
  }

  /**
   * Backs requiredShipTS off the receiving node's shipping and receiving calendars and receipt
   * processing time, then finds the latest ship at the ship node for that delivery.
   */
  private static YTimestamp getLatestShipTSForOnOrBeforeShipTSOfFinalNodeDirectly(YFSContext oEnv,
      YCPAddressData data, YTimestamp requiredShipTS, boolean useEndOfShiftForFinalShip) {
    YTimestamp shipTS = requiredShipTS;
    YFS_Ship_Node shipNode = (YFS_Ship_Node) YCPFactory.getCache(oEnv).getShipNode(oEnv, data.getShipNode());
    YFS_Ship_Node recvNode = (YFS_Ship_Node) YCPFactory.getCache(oEnv).getShipNode(oEnv, data.getRecvNode());

    // The receiving node's own shipping calendar fixes the onward ship time first.
    if (recvNode.getShippingCalendar() != null) {
      // We find the valid ship date just before or on the reqd ship date
      shipTS = recvNode.getShippingCalendar().getPrevWorkingTS(shipTS, useEndOfShiftForFinalShip);
    }

    if (recvNode.getReceivingCalendar() != null) {
      // We now find ship/deliver TS on or before this period
      shipTS = recvNode.getReceivingCalendar().getPrevWorkingTS(shipTS, false);

      // Process the receipt processing time, subtracting time
      // (unlike else condition for the non calendar, here we need to subtract from ship date
      shipTS = recvNode.getReceivingCalendar().getTSSubtractingBusinessHours(shipTS,
          (long) (recvNode.getReceipt_Processing_Time()));

    } else {
      // Without a receiving calendar, processing hours are subtracted as plain time: 4.5 hours is
      // 16200 seconds, so 10:00 becomes 05:30.
      shipTS = YTimestamp.newTimestamp(shipTS, (long) (-1.0 * (recvNode.getReceipt_Processing_Time()) * 3600));
    }

    // Now we need to find out the corresponding ship date
    shipTS = getLatestShipTSForOnOrBeforeDeliveryTS(oEnv, data, shipNode.getShippingCalendar(), recvNode
        .getReceivingCalendar(), shipTS, "Y".equalsIgnoreCase(shipNode.getUse_End_Of_Shift_Time()) ? true
        : false);

    return shipTS;
  }

  /**
   * Latest delivery at a node that still allows shipping by requiredShipTS from the same node,
   * subtracting receipt processing time; the purpose picks which processing time applies.
   */
  public static YTimestamp getLatestDeliveryTSGivenShipTSSameNode(YFSContext oEnv, String sNode,
      YTimestamp requiredShipTS, boolean useEndOfShift, String sPurpose) {
    cat.beginTimer("getLatestDeliveryTSGivenShipTSSameNode");
    YTimestamp shipTS = requiredShipTS;
    YFS_Ship_Node oNode = (YFS_Ship_Node) YCPFactory.getCache(oEnv).getShipNode(oEnv, sNode);

    if (oNode.getShippingCalendar() != null) {
      // We find the valid ship date just before or on the reqd ship date
      // Process end of shift based on the flag that the caller had sent us
      shipTS = oNode.getShippingCalendar().getPrevWorkingTS(shipTS, useEndOfShift);
    }

    // Forwarding processing time is the default; only the procurement purpose uses the plain
    // receipt processing time.
    String sAttrXMLName = "ReceiptProcessingTimeForForwarding";
    if(YFCCommon.equals(sPurpose, YFSPromiseConsts.PURPOSE_PROCURE)) {
      sAttrXMLName = "ReceiptProcessingTime";
    }

    if (oNode.getReceivingCalendar() != null) {
      // We now find ship/deliver TS on or before this period
      shipTS = oNode.getReceivingCalendar().getPrevWorkingTS(shipTS, false);

      // Process the receipt processing time, subtracting time
      // (unlike else condition for the non calendar, here we need to subtract from ship date
      shipTS = oNode.getReceivingCalendar().getTSSubtractingBusinessHours(shipTS,
          (long) (((Double)oNode.getAttrForXMLName(sAttrXMLName)).longValue()));

    } else {
      // With a calendar, processing hours are truncated to whole business hours; here 2.5 hours
      // stays 9000 seconds.
      shipTS = YTimestamp.newTimestamp(shipTS, (long) (-1.0 * (((Double)oNode.getAttrForXMLName(sAttrXMLName)).doubleValue()) * 3600));
    }

    cat.debug("getLatestDeliveryTSGivenShipTSSameNode(%s) = %s", requiredShipTS, shipTS);
    cat.endTimer("getLatestDeliveryTSGivenShipTSSameNode");
    return shipTS;
  }

  /**
   * Forward counterpart: adds the node's receipt processing time to a delivery time, then moves to
   * the node's next working shipping time.
   */
  public static YTimestamp getEarliestShipTSGivenLatestDeliveryTSSameNode(YFSContext oEnv, String sNode,
      YTimestamp requiredDelTS, boolean useEndOfShift, String sPurpose) {
    YTimestamp shipTS = requiredDelTS;
    YFS_Ship_Node oNode = (YFS_Ship_Node) YCPFactory.getCache(oEnv).getShipNode(oEnv, sNode);

    String sAttrXMLName = "ReceiptProcessingTimeForForwarding";
    if(YFCCommon.equals(sPurpose, YFSPromiseConsts.PURPOSE_PROCURE)) {
      sAttrXMLName = "ReceiptProcessingTime";
    }

    if (oNode.getReceivingCalendar() != null) {
      shipTS = oNode.getReceivingCalendar().getTSAddingBusinessHours(shipTS,
          ((Double)oNode.getAttrForXMLName(sAttrXMLName)).longValue(), false);
    } else {
      shipTS = YTimestamp.newTimestamp(shipTS, (long) (((Double)oNode.getAttrForXMLName(sAttrXMLName)).doubleValue() * 3600));
    }

    if (oNode.getShippingCalendar() != null) {
      shipTS = oNode.getShippingCalendar().getNextWorkingTS(shipTS, useEndOfShift);
    }
    return shipTS;
  }

  /**
   * Earliest onward ship time at data's receiving node after a transfer arrives at initialShipTS:
   * receipt processing is added, then the shipping calendar applies.
   */
  public static YTimestamp getEarliestShipTSForFinalNodeGivenTransferDeliveryTS(YFSContext oEnv,
      YCPAddressData data, YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip) {
    YTimestamp shipTS = initialShipTS;
    YFS_Ship_Node recvNode = (YFS_Ship_Node) YCPFactory.getCache(oEnv).getShipNode(oEnv, data.getRecvNode());

    // We now find ship/deliver TS on or after this period
    if (recvNode.getReceivingCalendar() != null) {
      // Process the receipt processing time
      shipTS = recvNode.getReceivingCalendar().getTSAddingBusinessHours(shipTS,
          (long) recvNode.getReceipt_Processing_Time(), false);
    } else {
      shipTS = YTimestamp.newTimestamp(shipTS, (long) (recvNode.getReceipt_Processing_Time() * 3600));
    }
    if (recvNode.getShippingCalendar() != null) {
      // We find the valid operational ShipRecv date on or just after the reqd ship date
      shipTS = recvNode.getShippingCalendar().getNextWorkingTS(shipTS, useEndOfShiftForFinalShip);
    }
    return shipTS;
  }

  /**
   * Delivery time at the final receiving node for a transfer shipped at initialShipTS, chaining
   * the middle hops from the origin end of the best path.
   */
  public static YTimestamp getDeliveryTSGivenTransferShipTS(YFSContext oEnv, YCPAddressData data,
      YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip) {
    if (isMultiStopTransferUsed(oEnv, data.getEnterpriseKey())) {
      loadMultiHopDataIfNecessary(oEnv, data);
      LinkedList<String> colNodes = data.getBestPath();
      if (colNodes.size() > 2) {
        // Walk the path backwards, starting from its last node
        ListIterator<String> iter = colNodes.listIterator(colNodes.size());

        String sShipNode = null;
        String sReceivingNode = iter.previous();

        YTimestamp tsShip = initialShipTS;
        YCPAddressData inBetween = null;
        // Iterating from the end, [R, A, S] runs S→A inside the loop and stops before R; the last
        // hop A→R follows.
        while (iter.hasPrevious() && iter.previousIndex() > 0) {
          sShipNode = sReceivingNode;
          sReceivingNode = iter.previous();
          // This is for the middle hops
          // Only two nodes are involved here, hence no best path line is passed
          inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, data.getEnterpriseKey(), sShipNode,
              sReceivingNode);

          YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode(oEnv, sReceivingNode);
          tsShip = getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly(oEnv, inBetween, tsShip,
              YFCCommon.equals(oReceivingNode.getUse_End_Of_Shift_Time(), "Y") ? true : false, null);
        }

        // The remaining hop ends at the final receiving node
        inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, data.getEnterpriseKey(), sReceivingNode,
            data.getRecvNode());

        // The last hop ends at data's receiving node and returns a delivery time without that
        // node's processing time.
        return getDeliveryTSGivenTransferShipTSDirectly(oEnv, inBetween, tsShip, useEndOfShiftForFinalShip);
      } else {
        return getDeliveryTSGivenTransferShipTSDirectly(oEnv, data, initialShipTS, useEndOfShiftForFinalShip);
      }
    } else {
      return getDeliveryTSGivenTransferShipTSDirectly(oEnv, data, initialShipTS, useEndOfShiftForFinalShip);
    }
  }

  private static YTimestamp getDeliveryTSGivenTransferShipTSDirectly(YFSContext oEnv, YCPAddressData data,
      YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip) {
    YTimestamp shipTS = null;
    YFS_Ship_Node shipNode = (YFS_Ship_Node) YCPFactory.getCache(oEnv).getShipNode(oEnv, data.getShipNode());
    YFS_Ship_Node recvNode = (YFS_Ship_Node) YCPFactory.getCache(oEnv).getShipNode(oEnv, data.getRecvNode());

    if (initialShipTS == null) {
      initialShipTS = oEnv.getDBDate().getYTimestamp();
    }

    if (OMPTransferScheduleDateCalculatorImpl.getInstance().hasTransferSchedule(oEnv, data)) {
      shipTS = OMPTransferScheduleDateCalculatorImpl.getInstance().getNextShipTS(oEnv, data, initialShipTS,
          shipNode.getShippingCalendar(), "Y".equals(shipNode.getUse_End_Of_Shift_Time()));
    } else {
      if (shipNode.getShippingCalendar() != null) {
        // We initially find the valid ShipRecv date on or just after the reqd ship date
        shipTS = shipNode.getShippingCalendar().getNextWorkingTS(initialShipTS,
            "Y".equals(shipNode.getUse_End_Of_Shift_Time()));
      } else {
        // We try out with the given shipTS
        shipTS = initialShipTS;
      }
    }

    // Now we find the transit hours from this shipTS to derive a delivery TS
    shipTS = getEarliestPossibleDeliveryTSFromShipTS(oEnv, data, shipNode.getShippingCalendar(), recvNode
        .getReceivingCalendar(), shipTS);
    return shipTS;
  }

  /**
   * Earliest ship time from the final receiving node after a transfer shipped at initialShipTS,
   * walking hops from the origin end; the final leg data, if given, aligns the result with its
   * carrier service.
   */
  public static YTimestamp getEarliestShipTSForFinalNodeGivenTransferShipTS(YFSContext oEnv,
      YCPAddressData data, YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip,
      YCPAddressData finalLegAddressData) {
    if (isMultiStopTransferUsed(oEnv, data.getEnterpriseKey())) {
      loadMultiHopDataIfNecessary(oEnv, data);
      LinkedList<String> colNodes = data.getBestPath();
      if (colNodes.size() > 2) {
        // Walk the path backwards, starting from its last node
        int i = colNodes.size() - 1;

        String sShipNode = null;
        String sReceivingNode = (String) colNodes.get(i--);

        YTimestamp tsShip = initialShipTS;
        YCPAddressData inBetween = null;
        // For [R, A, S] the loop handles S→A and then A→R; only the hop into a node other than
        // data's receiving node updates tsShip.
        while (i >= 0) {
          sShipNode = sReceivingNode;
          sReceivingNode = (String) colNodes.get(i--);
          // Only two nodes are involved here, hence no best path line is passed
          inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, data.getEnterpriseKey(), sShipNode,
              sReceivingNode);

          // Skipping the final node leaves inBetween set to the last hop, which the return below
          // processes with the final leg data.
          if (!YFCCommon.equals(sReceivingNode, data.getRecvNode())) {
            // The final receiving node does not go through the following processing
            YFS_Ship_Node oReceivingNode = (YFS_Ship_Node) YSCFactory.getInstance().getShipNode(oEnv,
                sReceivingNode);
            tsShip = getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly(oEnv, inBetween, tsShip, YFCCommon
                .equals(oReceivingNode.getUse_End_Of_Shift_Time(), "Y") ? true : false, null);
          }
        }

        // We should not hit the final lap here. For the final lap we need
        // to pass the final leg address data so that we take into account
        // the carrier service
        return getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly(oEnv, inBetween, tsShip,
            useEndOfShiftForFinalShip, finalLegAddressData);
      } else {
        return getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly(oEnv, data, initialShipTS,
            useEndOfShiftForFinalShip, finalLegAddressData);
      }
    } else {
      return getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly(oEnv, data, initialShipTS,
          useEndOfShiftForFinalShip, finalLegAddressData);
    }
  }

  /**
   * Ships at the next schedule or calendar time, adds transit to get a delivery, adds receipt
   * processing, moves to the receiving node's next working shipping time and optionally aligns
   * with the final carrier service.
   */
  private static YTimestamp getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly(YFSContext oEnv,
      YCPAddressData data, YTimestamp initialShipTS, boolean useEndOfShiftForFinalShip,
      YCPAddressData finalLegAddressData) {
    YTimestamp shipTS = null;
    YFS_Ship_Node shipNode = (YFS_Ship_Node) YCPFactory.getCache(oEnv).getShipNode(oEnv, data.getShipNode());
    YFS_Ship_Node recvNode = (YFS_Ship_Node) YCPFactory.getCache(oEnv).getShipNode(oEnv, data.getRecvNode());

    if (initialShipTS == null) {
      initialShipTS = oEnv.getDBDate().getYTimestamp();
    }

    // Always try to use the transfer schedule, if we have to
    if (OMPTransferScheduleDateCalculatorImpl.getInstance().hasTransferSchedule(oEnv, data)) {
      shipTS = OMPTransferScheduleDateCalculatorImpl.getInstance().getNextShipTS(oEnv, data, initialShipTS,
          shipNode.getShippingCalendar(), "Y".equals(shipNode.getUse_End_Of_Shift_Time()));
    } else {
      if (shipNode.getShippingCalendar() != null) {
        // We initially find the valid ShipRecv date on or just after the reqd ship date
        shipTS = shipNode.getShippingCalendar().getNextWorkingTS(initialShipTS,
            "Y".equals(shipNode.getUse_End_Of_Shift_Time()));
      } else {
        // We try out with the given shipTS
        shipTS = initialShipTS;
      }
    }

    // Now we find the transit hours from this shipTS to derive a delivery TS
    shipTS = getEarliestPossibleDeliveryTSFromShipTS(oEnv, data, shipNode.getShippingCalendar(), recvNode
        .getReceivingCalendar(), shipTS);

    // Receipt processing is added in business hours when a receiving calendar exists, otherwise as
    // plain hours times 3600 seconds.
    if (recvNode.getReceivingCalendar() != null) {
      shipTS = recvNode.getReceivingCalendar().getTSAddingBusinessHours(shipTS,
          (long) recvNode.getReceipt_Processing_Time(), false);
    } else {
      shipTS = YTimestamp.newTimestamp(shipTS, (long) (recvNode.getReceipt_Processing_Time() * 3600));
    }

    if (recvNode.getShippingCalendar() != null) {
      // We find the valid operational ShipRecv date on or just after the reqd ship date
      shipTS = recvNode.getShippingCalendar().getNextWorkingTS(shipTS, useEndOfShiftForFinalShip);
    }

    // Zero transit hours means only the carrier service's availability rules move the timestamp.
    if (finalLegAddressData != null) {
      shipTS = getNextAvailableTSFromCarrierService(oEnv, finalLegAddressData, shipTS, 0);
    }

    return shipTS;
  }

  /**
   * Latest ship time at the origin for delivery by deliveryTS, walking a multi-stop path from the
   * receiving end.
   */
  public static YTimestamp getLatestShipTSForOnOrBeforeDeliveryTS(YFSContext oEnv, YCPAddressData oData,
      YFS_Calendar shipCal, YFS_Calendar recvCal, YTimestamp deliveryTS, boolean endOfShiftBased) {
    if (isMultiStopTransferUsed(oEnv, oData.getEnterpriseKey())) {
      loadMultiHopDataIfNecessary(oEnv, oData);
      LinkedList<String> colNodes = oData.getBestPath();
      if (colNodes.size() > 2) {
        // We need to start from the first hop, and then go back
        int i = 0;

        String sReceivingNode = null;
        String sShipNode = (String) colNodes.get(i++);

        YTimestamp tsDelivery = deliveryTS;
        YCPAddressData inBetween = null;
        // For [R, A, S] the loop covers A→R only; the final hop from the original ship node to A
        // follows after it.
        while (i < (colNodes.size() - 1)) {
          sReceivingNode = sShipNode;
          sShipNode = (String) colNodes.get(i++);
          // This is for the middle hops
          // Only two nodes are involved here, hence no best path line is passed
          inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, oData.getEnterpriseKey(), sShipNode,
              sReceivingNode);

          YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, sShipNode);

          boolean bUseEndOfShiftForNode = YFCCommon.equals(oShipNode.getUse_End_Of_Shift_Time(), "Y") ? true
              : false;

          YFS_Ship_Node oReceivingNode = YSCFactory.getInstance().getShipNode(oEnv, sReceivingNode);

          YTimestamp tsShip = getLatestShipTSForOnOrBeforeDeliveryTSDirectly(oEnv, inBetween, oShipNode
              .getShippingCalendar(), oReceivingNode.getReceivingCalendar(), tsDelivery,
              bUseEndOfShiftForNode);

          tsDelivery = getLatestDeliveryTSGivenShipTSSameNode(oEnv, sShipNode, tsShip,
              bUseEndOfShiftForNode, YFSPromiseConsts.PURPOSE_PROCURE);
        }

        // For the last hop, ship from the original ship node.
        // The tsDelivery already includes the node processing time.
        inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, oData.getEnterpriseKey(), oData
            .getShipNode(), sShipNode);

        return getLatestShipTSForOnOrBeforeDeliveryTSDirectly(oEnv, inBetween, shipCal, recvCal, tsDelivery,
            endOfShiftBased);
      } else {
        return getLatestShipTSForOnOrBeforeDeliveryTSDirectly(oEnv, oData, shipCal, recvCal, deliveryTS,
            endOfShiftBased);
      }
    } else {
      return getLatestShipTSForOnOrBeforeDeliveryTSDirectly(oEnv, oData, shipCal, recvCal, deliveryTS,
          endOfShiftBased);
    }
  }

  private static YTimestamp getLatestShipTSForOnOrBeforeDeliveryTSDirectly(YFSContext oEnv, YCPAddressData oData,
      YFS_Calendar shipCal, YFS_Calendar recvCal, YTimestamp deliveryTS, boolean endOfShiftBased) {
    // Transfer-schedule lanes answer from the schedule; other lanes subtract transit hours, align
    // to pickup and calendar, and cap by the earliest latest-ship time among possible carrier
    // services.
    YTimestamp shipTS = null;
    if (oData.isUseStdTransferSch()
        && OMPTransferScheduleDateCalculatorImpl.getInstance().hasTransferSchedule(oEnv, oData)) {
      if (deliveryTS == null) {
        return null;
      }

      shipTS = OMPTransferScheduleDateCalculatorImpl.getInstance().getLatestShipTSOnOrBeforeDeliveryTS(oEnv,
          oData, deliveryTS);

      shipTS = OMPTransferScheduleDateCalculatorImpl.getInstance().getPrevShipTS(oEnv, oData, shipTS, shipCal,
          endOfShiftBased);

      return shipTS;
    }

    if (deliveryTS == null) {
      return null;
    }

    // The high timestamp stands for no cap when there are no possible carrier services.
    YTimestamp latestShipTs = YTimestamp.getHighTimestamp();
    //If no carrierservice is specified and there are possible carrier services available
    //Then check the latest ship TS for each of these carrier services and use the earliest of them.
    if (YFCCommon.isVoid(oData.getCarrier_Service_Code())) {
      if (!YFCCommon.isVoid(oData.getPossibleCarrSrvcData()) && oData.getPossibleCarrSrvcData().size() > 0) {
        for (Iterator i = oData.getPossibleCarrSrvcData().iterator(); i.hasNext();) {
          YCPAddressData oCarrSrvcData = (YCPAddressData) i.next();
          YTimestamp latestTs = getLatestShipTSForOnOrBeforeDeliveryTSDirectly(oEnv, oCarrSrvcData, shipCal,
              recvCal, deliveryTS, endOfShiftBased);
          if (latestTs.before(latestShipTs)) {
            latestShipTs = latestTs;
          }
        }
      }
    }

    // Unlike the earliest-ship variant, this always goes through getTransitTime, which still
    // returns the cached hours when every entry is calculated.
    double transitTimeHours = getTransitTime(oEnv, oData, null);

    shipTS = getPrevAvailableTSFromCarrierService(oEnv, oData, deliveryTS, transitTimeHours);

    if (!YFCCommon.isVoid(oData.getShipNode())) {
      YFS_Ship_Node oNode = (YFS_Ship_Node) YCPFactory.getInstance().getShipNode(oEnv, oData.getShipNode());

      // Align the shipTS with the pickup schedule of the carrier service
      YFS_Node_Service_Pickup_Dow oPickup = oNode.getPickupScheduleForCarrierService(oData
          .getCarrier_Service_Code(), shipTS.getYDate());
      if (oPickup != null) {
        shipTS = YSCEffectivePeriodHelper.getNextTS(oPickup, "", shipTS, true);
      }
    }

    if (shipCal != null) {
      // We still need to make sure the shipTS we return is one on which shipping is done
      shipTS = shipCal.getPrevWorkingTS(shipTS, endOfShiftBased);
    }

    // The earliest among the possible services' latest ship times caps the result.
    if (latestShipTs.before(shipTS)) {
      shipTS = latestShipTs;
    }

    return shipTS;
  }

  /**
   * Earliest delivery at the final node for a ship at shipTS, processing intermediate nodes from
   * the origin end of the best path.
   */
  public static YTimestamp getEarliestPossibleDeliveryTSFromShipTS(YFSContext oEnv, YCPAddressData oData,
      YFS_Calendar shipCal, YFS_Calendar recvCal, YTimestamp shipTS) {
    if (isMultiStopTransferUsed(oEnv, oData.getEnterpriseKey())) {
      loadMultiHopDataIfNecessary(oEnv, oData);
      LinkedList<String> colNodes = oData.getBestPath();
      if (colNodes.size() > 2) {
        // Walk the path backwards, starting from its last node
        int i = colNodes.size() - 1;

        String sShipNode = null;
        String sReceivingNode = (String) colNodes.get(i--);

        YTimestamp tsShip = shipTS;
        YCPAddressData inBetween = null;
        while (i >= 0) {
          sShipNode = sReceivingNode;
          sReceivingNode = (String) colNodes.get(i--);
          // Only two nodes are involved here, hence no best path line is passed
          inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, oData.getEnterpriseKey(), sShipNode,
              sReceivingNode);

          if (!YFCCommon.equals(sReceivingNode, oData.getRecvNode())) {
            // The final receiving node does not go through the following processing
            YFS_Ship_Node oReceivingNode = (YFS_Ship_Node) YSCFactory.getInstance().getShipNode(oEnv,
                sReceivingNode);
            tsShip = getEarliestShipTSForFinalNodeGivenTransferShipTSDirectly(oEnv, inBetween, tsShip, YFCCommon
                .equals(oReceivingNode.getUse_End_Of_Shift_Time(), "Y") ? true : false, null);
          }
        }

        // The final hop uses both calendars of that hop's ship node instead of the caller's
        // calendars.
        YFS_Ship_Node oShipNode = (YFS_Ship_Node) YSCFactory.getInstance().getShipNode(oEnv, sShipNode);
        return getEarliestPossibleDeliveryTSFromShipTSDirectly(oEnv, inBetween, oShipNode.getShippingCalendar(),
            oShipNode.getReceivingCalendar(), tsShip);
      } else {
        return getEarliestPossibleDeliveryTSFromShipTSDirectly(oEnv, oData, shipCal, recvCal, shipTS);
      }
    } else {
      return getEarliestPossibleDeliveryTSFromShipTSDirectly(oEnv, oData, shipCal, recvCal, shipTS);
    }
  }

  /**
   * Schedule lanes move shipTS to the next schedule ship time and ask the schedule for the
   * delivery; other lanes add transit hours through the carrier service and take the earliest
   * among possible services.
   */
  private static YTimestamp getEarliestPossibleDeliveryTSFromShipTSDirectly(YFSContext oEnv,
      YCPAddressData oData, YFS_Calendar shipCal, YFS_Calendar recvCal, YTimestamp shipTS) {
    if (oData.isUseStdTransferSch()
        && OMPTransferScheduleDateCalculatorImpl.getInstance().hasTransferSchedule(oEnv, oData)) {
      YFS_Ship_Node shipNode = (YFS_Ship_Node) YCPFactory.getCache(oEnv).getShipNode(oEnv, oData
          .getShipNode());

      if (shipTS == null) {
        shipTS = oEnv.getDBDate().getYTimestamp();
      }
      shipTS = OMPTransferScheduleDateCalculatorImpl.getInstance().getNextShipTS(oEnv, oData, shipTS,
          shipCal, "Y".equals(shipNode.getUse_End_Of_Shift_Time()));

      // shipTS defaults to the current DB time when null, so the schedule always receives a start
      // time.
      return OMPTransferScheduleDateCalculatorImpl.getInstance().getEarliestPossibleDeliveryTSFromShipTS(
          oEnv, oData, shipTS);
    }

    YTimestamp earliestDeliveryTs = YTimestamp.getHighTimestamp();
    //If there is No Scac and Service specified for PossibleCarrier Services then get the earlist date from those

    if (YFCCommon.isVoid(oData.getCarrier_Service_Code())) {
      if (!YFCCommon.isVoid(oData.getPossibleCarrSrvcData()) && oData.getPossibleCarrSrvcData().size() > 0) {
        for (Iterator i = oData.getPossibleCarrSrvcData().iterator(); i.hasNext();) {
          YCPAddressData oCarrSrvcData = (YCPAddressData) i.next();
          YTimestamp earliestTs = getEarliestPossibleDeliveryTSFromShipTSDirectly(oEnv, oCarrSrvcData,
              shipCal, recvCal, shipTS);
          if (earliestTs.before(earliestDeliveryTs)) {
            earliestDeliveryTs = earliestTs;
          }
        }
      }
    }

    double transitTimeHours = getTransitTime(oEnv, oData, null);

    // Compared with the earliest delivery over possible carrier services; the earlier of the two
    // is returned.
    YTimestamp returnTS = getNextAvailableTSFromCarrierService(oEnv, oData, shipTS, transitTimeHours);
    if (earliestDeliveryTs.before(returnTS)) {
      return earliestDeliveryTs;
    }
    return returnTS;
  }

  /**
   * Adds transit hours to shipTS, truncated to whole hours; e.g. 30.7 hours adds 108000 seconds
   * when no carrier service record applies.
   */
  public static YTimestamp getNextAvailableTSFromCarrierService(YFSContext oEnv, YCPAddressData oData,
      YTimestamp shipTS, double dTransitTimeHours) {
    if (YFCUtils.isVoid(oData.getCarrierServiceCode())) {
      // No checks for non-working days
      return YTimestamp.newTimestamp(shipTS, ((int) dTransitTimeHours) * 3600);
    }

    YFS_Carrier_Service serviceObj = getCarrierServiceObj(oEnv, oData);

    // An unknown carrier service code also falls back to plain addition.
    if (serviceObj == null) {
      return YTimestamp.newTimestamp(shipTS, ((int) dTransitTimeHours) * 3600);
    }

    return serviceObj.getNextAvailableTSFromCarrierService(oEnv, oData, shipTS, dTransitTimeHours);
  }

  /**
   * Mirror of getNextAvailableTSFromCarrierService, subtracting whole transit hours from
   * deliveryTS.
   */
  private static YTimestamp getPrevAvailableTSFromCarrierService(YFSContext oEnv, YCPAddressData oData,
      YTimestamp deliveryTS, double dTransitTimeHours) {
    if (YFCUtils.isVoid(oData.getCarrierServiceCode())) {
      // No checks for non-working days
      return YTimestamp.newTimestamp(deliveryTS, (-1 * (int) dTransitTimeHours) * 3600);
    }

    YFS_Carrier_Service serviceObj = getCarrierServiceObj(oEnv, oData);

    if (serviceObj == null) {
      return YTimestamp.newTimestamp(deliveryTS, (-1 * (int) dTransitTimeHours) * 3600);
    }

    return serviceObj.getPrevAvailableTSFromCarrierService(oEnv, oData, deliveryTS, dTransitTimeHours);
  }

  /**
   * Uses the current DB time as the starting ship time.
   */
  public static YTimestamp getNextPossibleShipTS(YFSContext oEnv, YCPAddressData oData,
      YFS_Calendar shipCal, boolean endOfShiftBased) {
    return getNextPossibleShipTS(oEnv, oData, shipCal, endOfShiftBased, oEnv.getDBDate().getYTimestamp());
  }

  public static YTimestamp getNextPossibleShipTS(YFSContext oEnv, YCPAddressData oData,
      YFS_Calendar shipCal, boolean endOfShiftBased, YTimestamp shipTS) {
    if (oData.isUseStdTransferSch()
        && OMPTransferScheduleDateCalculatorImpl.getInstance().hasTransferSchedule(oEnv, oData)) {
      return OMPTransferScheduleDateCalculatorImpl.getInstance().getNextShipTS(oEnv, oData, shipTS, shipCal,
          endOfShiftBased);
    } else {
     // A new timestamp is made from shipTS before the calendar moves it forward.
     YTimestamp newShipTimeStamp =    YTimestamp.newTimestamp(shipTS);

      if (shipCal != null) {
        newShipTimeStamp = shipCal.getNextWorkingTS(newShipTimeStamp, endOfShiftBased);
      }

      return newShipTimeStamp;
    }
  }

  /**
   * Strips lock and audit attributes from an address element before it is sent to a user exit; a
   * null element is ignored.
   */
  private static void removeHouseKeepingFields(YFSContext oEnv, YFCElement eShipAddress) {

    if (eShipAddress != null) {
      eShipAddress.removeAttribute("Lockid");
      eShipAddress.removeAttribute("Modifyts");
      eShipAddress.removeAttribute("Modifyprogid");
      eShipAddress.removeAttribute("Modifyuserid");
      eShipAddress.removeAttribute("Createuserid");
      eShipAddress.removeAttribute("Createts");
      eShipAddress.removeAttribute("Createprogid");
    }
  }

  /**
   * Builds or fetches cached address data for one hop between two nodes, carrying whether a
   * transfer schedule exists.
   */
  public static YCPAddressData getAddressDataFromCacheForTwoNodes(YFSContext oEnv, YSCBestPathLine oLine,
      String sEnterpriseCode, String sShipNode, String sReceivingNode) {
    YFS_Node_Transfer_Schedule oTransferSchedule = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv,
        sShipNode, sReceivingNode);
    String sCarrierService = "";

    // Without a transfer schedule, fall back to the enterprise's default carrier service for transfers
    if (oTransferSchedule == null) {
      YFCDataBuf oDataBuf = new YFCDataBuf();
      oDataBuf.append("EnterpriseCode", sEnterpriseCode);
      try {
        sCarrierService = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf,
            "ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
      } catch (YFCException ex) {
        sCarrierService = "";
      }
    }

    // With a schedule the carrier service stays empty; otherwise it comes from
    // DEFAULT_CARRIER_SERVICE_FOR_TRANSFER, empty if that lookup throws YFCException.
    return YSCFactory.getCache(oEnv).getAddressData(oEnv, oLine, sEnterpriseCode, sShipNode, sReceivingNode,
        "", sCarrierService, (oTransferSchedule != null), "");
  }

  /**
   * Returns {latitude, longitude} for a ship node from, in order, cached attributes, the node's
   * fields, its person info or its zip-code location; an unresolved value stays 0.
   */
  public static double[] getShipNodeLatitudeAndLongitude(YFSContext ctx, String sShipNode) {
    double[] arrLatLon = { 0, 0 };
    YFS_Ship_Node oNode = YSCFactory.getInstance().getShipNode(ctx, sShipNode);

    YFS_Zip_Code_Location oZipCodeLocation = null;
    boolean bZipCodeLocationRead = false;

    // Get the latitude
    if (oNode.getAttribute("Latitude") != null) {
      arrLatLon[0] = (Double) oNode.getAttribute("Latitude");
    } else if (oNode.getLatitude() != null) {
      // See if ship node has it
      arrLatLon[0] = oNode.getLatitude();
    } else if (oNode.getShipNodePersonInfo() != null && oNode.getShipNodePersonInfo().getLatitude() != null) {
      // See if person info has it
      arrLatLon[0] = oNode.getShipNodePersonInfo().getLatitude();
    } else if (oNode.getShipNodePersonInfo() != null) {
      // The zip-code lookup result is kept so the longitude branch can reuse it without a second
      // query.
      oZipCodeLocation = YFSTransitTimeAndDateCalculator
          .getZipCodeLocation(ctx, oNode.getShipNodePersonInfo());

      bZipCodeLocationRead = true;
      if (oZipCodeLocation != null) {
        arrLatLon[0] = oZipCodeLocation.getLatitude();
      }
    }

    // Get the longitude
    if (oNode.getAttribute("Longitude") != null) {
      arrLatLon[1] = (Double) oNode.getAttribute("Longitude");
    } else if (oNode.getLongitude() != null) {
      // See if ship node has it
      arrLatLon[1] = oNode.getLongitude();
    } else if (oNode.getShipNodePersonInfo() != null && oNode.getShipNodePersonInfo().getLongitude() != null) {
      // See if person info has it
      arrLatLon[1] = oNode.getShipNodePersonInfo().getLongitude();
    } else if (oNode.getShipNodePersonInfo() != null) {
      // A second query is made only if the latitude branch did not already read the table.
      if (!bZipCodeLocationRead) {
        oZipCodeLocation = YFSTransitTimeAndDateCalculator.getZipCodeLocation(ctx,
            oNode.getShipNodePersonInfo());
        bZipCodeLocationRead = true;
      }
      if (oZipCodeLocation != null) {
        arrLatLon[1] = oZipCodeLocation.getLongitude();
      }
    }

    return arrLatLon;
  }

  /**
   * Get the maximum lead time a transfer shipment may take given the ship, receiving node and time period
   * 
   * @param oEnv
   * @param sEnterpriseCode
   * @param sShipNode
   * @param sReceivingNode
   * @param sStartTs
   * @param sEndTs
   * @return
   */
  public static double getMaxLeadTimeWithinRange(YFSContext oEnv, String sEnterpriseCode, String sShipNode,
      String sReceivingNode, YTimestamp sStartTs, YTimestamp sEndTs) {
    // Maximum lead time in hours for a transfer between two nodes within a time window; on
    // multi-stop paths the per-hop values are summed.
    cat.beginTimer("getMaxLeadTimeWithinRange");
    try {
      // Only two nodes are involved here, hence no best path line is passed
      YCPAddressData oData = getAddressDataFromCacheForTwoNodes(oEnv, null, sEnterpriseCode, sShipNode,
          sReceivingNode);

      if (isMultiStopTransferUsed(oEnv, sEnterpriseCode)) {
        double dMaxLeadTime = 0.0;

        loadMultiHopDataIfNecessary(oEnv, oData);
        LinkedList<String> colNodes = oData.getBestPath();

        // Every hop contributes, including its own receipt processing; e.g. hops of 20 h and 30 h
        // with 4 h processing each give 58.
        if (colNodes.size() > 2) {
          // Sum the lead times of every hop, walking the path backwards
          int i = colNodes.size() - 1;

          String sFromNode = null;
          String sToNode = (String) colNodes.get(i--);

          YCPAddressData inBetween = null;
          while (i >= 0) {
            sFromNode = sToNode;
            sToNode = (String) colNodes.get(i--);
            inBetween = getAddressDataFromCacheForTwoNodes(oEnv, null, oData.getEnterpriseKey(), sFromNode,
                sToNode);
            // Each hop builds its own address data so its own schedule or carrier service applies.
            dMaxLeadTime += getMaxLeadTimeWithInRangeDirectly(oEnv, sEnterpriseCode, inBetween, sStartTs,
                sEndTs);
          }
          return dMaxLeadTime;
        } else {
          return getMaxLeadTimeWithInRangeDirectly(oEnv, sEnterpriseCode, oData, sStartTs, sEndTs);
        }
      } else {
        return getMaxLeadTimeWithInRangeDirectly(oEnv, sEnterpriseCode, oData, sStartTs, sEndTs);
      }
    } finally {
      cat.endTimer("getMaxLeadTimeWithinRange");
    }
  }

  /**
   * Adds the receiving node's receipt processing hours to the lane's lead time.
   */
  private static double getMaxLeadTimeWithInRangeDirectly(YFSContext oEnv, String sEnterpriseCode,
      YCPAddressData oData, YTimestamp sStartTs, YTimestamp sEndTs) {

    /*
     * Get the receiving node receipt processing time
     */
    double dReceiptProcessingHrs = YCPFactory.getCache(oEnv).getShipNode(oEnv, oData.getRecvNode())
        .getReceipt_Processing_Time();

    // With a transfer schedule, the schedule's maximum lead time within the window is used.
    if (oData.isUseStdTransferSch()
        && OMPTransferScheduleDateCalculatorImpl.getInstance().hasTransferSchedule(oEnv, oData)) {

      return OMPTransferScheduleDateCalculatorImpl.getInstance().getMaxLeadTime(oEnv, oData, sStartTs, sEndTs)
          + dReceiptProcessingHrs;
    } else {
      // Otherwise the plain transit hours are used, the same for any window.
      return getTransitTime(oEnv, oData, null) + dReceiptProcessingHrs;
    }
  }
}
