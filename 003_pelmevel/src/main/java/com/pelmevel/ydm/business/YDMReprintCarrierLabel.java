/*
 * Reprints carrier labels either for one shipment container or for the pickup summary of a closed
 * manifest, then returns a small result document and raises the REPRINT_CARRIER ON_SUCCESS event.
 * reprintCarrierLabel drives the flow: it resolves the container (and, through it, the shipment or
 * load), or the manifest. It then decides whether forward and return carrier integration apply and
 * builds a map of tracking numbers keyed FORWARD, RETURN or PICKUP_SUMMARY. YCSShipCarton is
 * called once per copy. The last carrier reply and the per-return-number buffer and URL maps are
 * kept in instance fields, and the output and event builders read them. Those fields hold state
 * across the call, so getContainerFromInput must run before getManifest, getPrintDocumentId and
 * the integration checks.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbi.YFS_Cntr_Ret_Track;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.business.prints.YCPPrinterUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.ydm.integration.ycs.business.YCSShipCarton;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unchecked", "unused" })
public class YDMReprintCarrierLabel {
  // Set only by getContainerFromInput when the container has a shipment; getManifest prefers it
  // over the load, and the non-load forward integration check reads its stored flag.
  YFS_Shipment oLocalShipment = null;
  
  private void setShipment(YFS_Shipment oShipment) {
    this.oLocalShipment = oShipment;
  }
  
  private YFS_Shipment getShipment() {
    return this.oLocalShipment;
  }

  // Set when the container has a load; getManifest falls back to it when no shipment was stored.
  YFS_Load oLocalLoad = null;

  private void setLoad(YFS_Load oLoad) {
    this.oLocalLoad = oLoad;
  }

  private YFS_Load getLoad() {
    return this.oLocalLoad;
  }

  // True when the container has a load, which makes forward integration be decided from the
  // manifest's carrier data instead of the shipment's stored flag.
  boolean bIsLoadContainer = false;
  
  private void setIsLoadContainer(boolean b) {
    this.bIsLoadContainer = b;
  }
  
  private boolean isLoadContainer() {
    return this.bIsLoadContainer;
  }

  // Forward integration flag; code in this class only ever sets it to true. It gates the carrier
  // call and the FORWARD and PICKUP_SUMMARY map entries.
  private boolean bLocalIsScacIntegrationRequiredFlag = false;

  private boolean isScacIntegrationRequiredFlag() {
    return bLocalIsScacIntegrationRequiredFlag;
  }

  private void setIsScacIntegrationRequiredFlag(boolean b) {
    this.bLocalIsScacIntegrationRequiredFlag = b;
  }
  
  // Return label integration flag, taken from YDMSCACUtils.isIntegrationRequiredForReturnLabel; it
  // gates every RETURN map entry.
  private boolean bLocalIsRetScacIntegrationRequiredFlag = false;

  private boolean isRetScacIntegrationRequiredFlag() {
    return bLocalIsRetScacIntegrationRequiredFlag;
  }

  private void setIsRetScacIntegrationRequiredFlag(boolean b) {
    this.bLocalIsRetScacIntegrationRequiredFlag = b;
  }
  
  // Enterprise, SCAC and node are copied from the shipment and then overwritten from the load when
  // both exist; for a pickup summary reprint they keep their initial values.
  private String sLocalEnterpriseCode = "";

  private String getEnterpriseCode() {
    return sLocalEnterpriseCode;
  }

  private void setEnterpriseCode(String sCode) {
    this.sLocalEnterpriseCode = sCode;
  }

  private String sLocalScac = "";

  private String getScac() {
    return sLocalScac;
  }

  private void setScac(String scac) {
    this.sLocalScac = scac;
  }

  private String sLocalNode = "";

  private String getNode() {
    return sLocalNode;
  }

  private void setNode(String sNode) {
    this.sLocalNode = sNode;
  }

  // Defaults to one copy; setNoOfCopiesToBePrinted overrides it only when the input carries
  // NoOfCopies.
  private int iNoOfCopies = 1;

  private int getNoOfCopies() {
    return iNoOfCopies;
  }

  private void setNoOfCopies(int noOfCopies) {
    this.iNoOfCopies = noOfCopies;
  }

  // Root of the most recent carrier reply; each copy overwrites it, so only the last copy's
  // PrintBuffer and label URL reach the output and the event. It stays null when neither
  // integration flag is set.
  private YFCElement oYCSOutElement = null;

  // PrinterId found by getPrinterId; reprintCarrierLabel copies it into the input
  // PrinterPreference before the event is built.
  private String sLocalCarrierPrinterId = "";

  // Keyed by return tracking number; updateReturnTrackingBufferAndURLMap keeps the first non-void
  // value seen across all copies.
  private Map<String, String> oYCSReturnTrackingNoToBufferMap = new HashMap<String, String>();
  private Map<String, String> oYCSReturnTrackingNoToURLMap = new HashMap<String, String>();

  private static YFCLogCategory _cat = YFCLogCategory.instance(YDMReprintCarrierLabel.class.getName());

  // The input root supplies ReprintLabelLevel, NoOfCopies, optional PrinterPreference, Manifest
  // and ContainerReturnTrackingList children, and the container identifiers; the result root holds
  // a Container child with a nested Manifest child.
  public YFCDocument reprintCarrierLabel(YFSContext oEnv, YFCDocument oInDoc) {
    String sCarrierPrinterId = "";
    YFS_Manifest oManifest = null;

    if (YFCLogUtil.isTimerEnabled()) {
      _cat.beginTimer("reprintCarrierLabel");
    }

    YFCElement oOutElem = YFCDocument.createDocument("reprintCarrierLabel").getDocumentElement();
    YFCElement inDocElem = oInDoc.getDocumentElement();
    // A PICKUP_SUMMARY level switches the whole call to the manifest: no container is looked up,
    // and the Manifest child is read without a presence check.
    boolean isPickupSummaryLabelPrint = YFCObject.equals("PICKUP_SUMMARY",inDocElem.getAttribute("ReprintLabelLevel"));

    YFCElement printElem = inDocElem.getChildElement("PrinterPreference");
    YFCElement manifestElem = inDocElem.getChildElement("Manifest");
    
    
    // For a pickup summary, the manifest must exist (else YDM00097) and have closed flag "Y" (else
    // YCP0044); both errors carry the input key and number.
    if(isPickupSummaryLabelPrint){
      String manifestKeyFromInput=manifestElem.getAttribute("ManifestKey");
      oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, manifestKeyFromInput);
      if(YFCObject.isVoid(oManifest)){
        YFCException ex = new YFCException("YDM00097");
        ex.setAttribute("ManifestKey", manifestKeyFromInput);
        ex.setAttribute("ManifestNo", manifestElem.getAttribute("ManifestNo"));
        throw ex;
      }else if(!YFCObject.equals("Y", oManifest.getManifest_Closed_Flag())){
        YFCException ex = new YFCException("YCP0044");
        ex.setAttribute("ManifestKey", manifestKeyFromInput);
        ex.setAttribute("ManifestNo", manifestElem.getAttribute("ManifestNo"));
        ex.setAttribute("ManifestClosedFlag", oManifest.getManifest_Closed_Flag());
        throw ex;
      }
    }

    if (YFCLogManager.verboseEnabled) {
      _cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + oInDoc.getString());
      _cat.verbose("isPickupSummaryLabelPrint : "+isPickupSummaryLabelPrint);
    }

    // Returns null for a pickup summary; otherwise it also fills the shipment, load, node, SCAC
    // and enterprise fields that later steps read.
    YFS_Shipment_Container oContainer = getContainerFromInput(oEnv, inDocElem, isPickupSummaryLabelPrint);
    
    setNoOfCopiesToBePrinted(inDocElem);

    // Container reprints check the forward tracking number and take the manifest from the shipment
    // or load; a pickup summary keeps the manifest read above.
    if(!isPickupSummaryLabelPrint){
      validateContainerForTrackingNo(oEnv, oContainer, inDocElem);
      oManifest = getManifest();
    }

    // Pickup summaries and load containers ask YDMSCACUtils using the manifest's SCAC, node, node
    // address and shipper account; a shipment container relies on the shipment's stored "Y" flag.
    if(isPickupSummaryLabelPrint){
      if (YDMSCACUtils.isCarrierIntegrationRequired(oEnv, oManifest.getScac(), oManifest.getShipnode_Key(), oManifest.getShip_Node().getTableName(), oManifest.getShip_Node().getShip_Node_Address_Key(), getEnterpriseCode(), oManifest.getShipper_Account_No())) {
        setIsScacIntegrationRequiredFlag(true);
      }
    } else if(isLoadContainer()){
      if (YDMSCACUtils.isCarrierIntegrationRequired(oEnv, oManifest.getScac(), oManifest.getShipnode_Key(), oManifest.getShip_Node().getTableName(), oManifest.getShip_Node().getShip_Node_Address_Key(), getEnterpriseCode(), oManifest.getShipper_Account_No())) {
        setIsScacIntegrationRequiredFlag(true);
      }
    } else if (YFCObject.equals(getShipment().getScac_Integration_Required(), "Y")) {
      setIsScacIntegrationRequiredFlag(true);
    }
    
    // Also runs for a pickup summary, where oContainer is null.
    setIsRetScacIntegrationRequiredFlag(YDMSCACUtils.isIntegrationRequiredForReturnLabel(oEnv, oContainer));

    // Built after both flags are known, because each list is added only when its integration flag
    // holds.
    Map<String, List<String>> trackingNumMap = getMapOfTrackingNumbersToBeReprinted(inDocElem, oContainer, isPickupSummaryLabelPrint, oManifest);

    // Without either integration flag, no carrier call happens, and the output and event carry no
    // label URL or print buffer from a carrier reply.
    if (isScacIntegrationRequiredFlag() || isRetScacIntegrationRequiredFlag()) {
      String sPrinterId = "";
      String printDocumentId = getPrintDocumentId();
      if (!YFCObject.isVoid(printDocumentId)) {
        // May return an empty id when the input has no PrinterPreference or the lookup fails; the
        // carrier printer id is captured as a side effect.
        sPrinterId = getPrinterId(oEnv, inDocElem, printDocumentId);
        sCarrierPrinterId = sLocalCarrierPrinterId;
      }

      // Pickup summary fallback: the input PrinterId is used directly when the lookup produced
      // nothing.
      if (YFCObject.isVoid(sPrinterId) && !YFCObject.isVoid(printElem) && isPickupSummaryLabelPrint) {
        sPrinterId = printElem.getAttribute("PrinterId");
      }

      int iNoOfCopies = this.getNoOfCopies();
      // Every copy repeats the carrier call with the same arguments. Example: NoOfCopies 3 gives
      // three calls, oYCSOutElement holds the third reply, and the maps keep the first non-void
      // buffer and URL per return number.
      for (int i = 0; i < iNoOfCopies; i++) {
        YCSShipCarton oShipCarton = new YCSShipCarton();
        YFCDocument oDoc = oShipCarton.reprintCartonLabel(oEnv, oContainer, oManifest, sPrinterId, trackingNumMap);
        oYCSOutElement = oDoc.getDocumentElement();
        updateReturnTrackingBufferAndURLMap();
      }
    }

    YFCElement oContainerElem = oOutElem.createChild("Container");
    YFCElement oManifestElem = oContainerElem.createChild("Manifest");

    // A container reprint writes its key and number plus URLs; a pickup summary writes the
    // manifest key and number on the nested Manifest and the URLs on Container.
    if (!YFCObject.isVoid(oContainer)) {
      oContainerElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
      oContainerElem.setAttribute("ContainerNo", oContainer.getContainer_No());

      // Update Pierbridge URL and possibly Return Tracking URLs.
      oContainerElem = updatePierbridgeURL(oContainerElem, oContainer.getTracking_No(), trackingNumMap);
    } else if(!YFCObject.isVoid(oManifest) &&  isPickupSummaryLabelPrint){
      oManifestElem.setAttribute("ManifestKey", oManifest.getManifest_Key());
      oManifestElem.setAttribute("ManifestNo", oManifest.getManifest_No());
      oContainerElem = updatePierbridgeURL(oContainerElem, trackingNumMap);
    }

    // Writing the carrier printer id back into the input preference lets the event's
    // PrinterPreference, copied from printElem later, carry it.
    if (!YFCObject.isVoid(printElem) && !YFCObject.isVoid(sCarrierPrinterId)) {
      printElem.setAttribute("PrinterId", sCarrierPrinterId);
    }

    String sTransactionId = "REPRINT_CARRIER";
    String sEventId = "ON_SUCCESS";

    // Raised after the output is built; the event document returned here is not used.
    raiseEventForContainer(oEnv, oContainer, sTransactionId, sEventId, printElem, oManifest, isPickupSummaryLabelPrint);

    if (YFCLogUtil.isTimerEnabled()) {
      _cat.endTimer("reprintCarrierLabel");
    }

    return oOutElem.getOwnerDocument();
  }

  

  // Skips URL work only when the container has no forward tracking number and no non-empty RETURN
  // list; otherwise it delegates to the map-only overload.
  private YFCElement updatePierbridgeURL(YFCElement containerElem, String sTrackingNo, Map<String, List<String>> trackingNumMap) {
    if (YFCObject.isVoid(sTrackingNo) && (YFCObject.isVoid(trackingNumMap) || trackingNumMap.get("RETURN").size() <= 0)) {
      return containerElem;
    }

    return updatePierbridgeURL(containerElem, trackingNumMap);
  }


  // Copies the label URL from the last carrier reply, then adds one ContainerReturnTracking per
  // requested return number that has a URL in the URL map. Example: RETURN [R1, R2] with only R1
  // mapped yields one child for R1; the list element is created even when nothing matches.
  private YFCElement updatePierbridgeURL(YFCElement containerElem, Map<String, List<String>> trackingNumMap) {
    String sPBURL = "";
    if (!YFCObject.isVoid(oYCSOutElement) && !YFCObject.isVoid(oYCSOutElement.getAttribute("PierbridgeLabelURL"))) {
      sPBURL = oYCSOutElement.getAttribute("PierbridgeLabelURL");
      containerElem.setAttribute("PierbridgeLabelURL", sPBURL);
    }
    
    
    // Update any return tracking numbers that may have been obtained
    if (!YFCObject.isVoid(trackingNumMap) && !YFCObject.isVoid(trackingNumMap.get("RETURN")) && (trackingNumMap.get("RETURN").size() > 0)) {
      List<String> retTrackingNums = trackingNumMap.get("RETURN");
      YFCElement cntrRetTrackListELem = containerElem.createChild("ContainerReturnTrackingList");
      Iterator<String> i = retTrackingNums.iterator();
      while (i.hasNext()) {
        String retTrackNo = i.next();
        if (!YFCObject.isVoid(retTrackNo)) {
          String sRetURL = oYCSReturnTrackingNoToURLMap.get(retTrackNo);
          if (!YFCObject.isVoid(sRetURL)) {
            YFCElement cntrRetTrack = cntrRetTrackListELem.createChild("ContainerReturnTracking");
            cntrRetTrack.setAttribute("ReturnTrackingNumber", retTrackNo);
            cntrRetTrack.setAttribute("PierbridgeReturnLabelURL", sRetURL);
          }
        }
      }
    }

    return containerElem;
  }


  // Fills ReturnPrintBuffer and the return label URL on the event's ContainerReturnTracking
  // elements by matching ReturnTrackingNumber against the two maps; numbers absent from a map are
  // left without that attribute.
  private void setReturnPrintBufferAndURL(YFCElement templateElement, YFCElement outDocElem) {
    // With a template, the fill happens only when the template root declares
    // ContainerReturnTrackingList; without one, it always happens.
    if (!YFCObject.isVoid(templateElement)) {
      if (!YFCObject.isVoid(templateElement.getChildElement("ContainerReturnTrackingList"))) {
        YFCElement cntrRetTrackListELem = outDocElem.getChildElement("ContainerReturnTrackingList");
        if (!YFCObject.isVoid(cntrRetTrackListELem)) {
          YFCNodeList<YFCElement> cntrRetTrackListElems = cntrRetTrackListELem.getElementsByTagName("ContainerReturnTracking");
          Iterator<YFCElement> i = cntrRetTrackListElems.iterator();
          while (i.hasNext()) {
            YFCElement cntrRetElem = i.next();
            String cntrRetTrackingNum = cntrRetElem.getAttribute("ReturnTrackingNumber");
            String sRetBuff = oYCSReturnTrackingNoToBufferMap.get(cntrRetTrackingNum);
            if (!YFCObject.isVoid(sRetBuff)) {
              cntrRetElem.setAttribute("ReturnPrintBuffer", sRetBuff);
            }
            String sRetURL = oYCSReturnTrackingNoToURLMap.get(cntrRetTrackingNum);
            if (!YFCObject.isVoid(sRetURL)) {
              cntrRetElem.setAttribute("PierbridgeReturnLabelURL", sRetURL);
            }
          }
        }
      }
    } else {
      // No template: fill in the return print buffers and URLs
      // for every return tracking element of the output.
      YFCElement cntrRetTrackListELem = outDocElem.getChildElement("ContainerReturnTrackingList");
      if (!YFCObject.isVoid(cntrRetTrackListELem)) {
        YFCNodeList<YFCElement> cntrRetTrackListElems = cntrRetTrackListELem.getElementsByTagName("ContainerReturnTracking");
        Iterator<YFCElement> i = cntrRetTrackListElems.iterator();
        while (i.hasNext()) {
          YFCElement cntrRetElem = i.next();
          String cntrRetTrackingNum = cntrRetElem.getAttribute("ReturnTrackingNumber");
          String sRetBuff = oYCSReturnTrackingNoToBufferMap.get(cntrRetTrackingNum);
          if (!YFCObject.isVoid(sRetBuff)) {
            cntrRetElem.setAttribute("ReturnPrintBuffer", sRetBuff);
          }
          String sRetURL = oYCSReturnTrackingNoToURLMap.get(cntrRetTrackingNum);
          if (!YFCObject.isVoid(sRetURL)) {
            cntrRetElem.setAttribute("PierbridgeReturnLabelURL", sRetURL);
          }
        }
      }
    }
  }


  // Harvests each ContainerReturnTracking of the latest carrier reply into the two maps. An entry
  // is replaced only while its stored value is void, so a later copy can fill a number that an
  // earlier reply left blank but cannot change a filled one.
  private void updateReturnTrackingBufferAndURLMap() {
    if (!YFCObject.isVoid(oYCSOutElement)) {
      if (!YFCObject.isVoid(oYCSOutElement.getChildElement("ContainerReturnTrackingList"))) {
        YFCElement cntrReturnTrackingListElem = oYCSOutElement.getChildElement("ContainerReturnTrackingList");
        YFCNodeList<YFCElement> cntrReturnTrackingElems = cntrReturnTrackingListElem.getElementsByTagName("ContainerReturnTracking");
        Iterator<YFCElement> i = cntrReturnTrackingElems.iterator();
        while (i.hasNext()) {
          YFCElement returnTrackingDetail = i.next();

          String sRetTrackingNum = "";
          String sRetBuf = "";
          String sRetURL = "";
          
          if (returnTrackingDetail.hasAttribute("ReturnTrackingNumber")) {
            sRetTrackingNum = returnTrackingDetail.getAttribute("ReturnTrackingNumber");
          }

          if (returnTrackingDetail.hasAttribute("ReturnPrintBuffer")) {
            sRetBuf = returnTrackingDetail.getAttribute("ReturnPrintBuffer");
          }

          String sRetBufFromMap = oYCSReturnTrackingNoToBufferMap.get(sRetTrackingNum);
          if (YFCObject.isVoid(sRetBufFromMap)) {
            oYCSReturnTrackingNoToBufferMap.put(sRetTrackingNum, sRetBuf);
          }
          
          if (returnTrackingDetail.hasAttribute("PierbridgeReturnLabelURL")) {
            sRetURL = returnTrackingDetail.getAttribute("PierbridgeReturnLabelURL");
          }
          
          String sRetURLFromMap = oYCSReturnTrackingNoToURLMap.get(sRetTrackingNum);
          if (YFCObject.isVoid(sRetURLFromMap)) {
            oYCSReturnTrackingNoToURLMap.put(sRetTrackingNum, sRetURL);
          }
        }
      }
      _cat.debug("oYCSReturnTrackingNoToBufferMap == " + oYCSReturnTrackingNoToBufferMap);
      _cat.debug("oYCSReturnTrackingNoToURLMap == " + oYCSReturnTrackingNoToURLMap);
    }
  }


  // An explicit non-void return number in the input suppresses every level-based entry. Otherwise
  // the level decides: void or FORWARD adds FORWARD, RETURN adds all container return numbers,
  // BOTH and BOTH_FWD_AND_RET add both, and any other level on a pickup summary adds the external
  // manifest number; each entry needs its own flag. Example: BOTH with only the return flag and
  // container returns [A, B] gives {RETURN: [A, B]}.
  private Map<String, List<String>> getMapOfTrackingNumbersToBeReprinted(YFCElement inDocElem, 
      YFS_Shipment_Container oContainer, boolean isPickupSummaryLabelPrint, YFS_Manifest oManifest) {
    Map<String, List<String>> trackingNumMap = new HashMap<String, List<String>>();
    boolean bSpecificReturnTrackingNumsGiven = false;

    YFCElement cntrRetTrackListElem = inDocElem.getChildElement("ContainerReturnTrackingList");
    if (!YFCObject.isVoid(cntrRetTrackListElem)) {
      List<String> trackingNumList = new ArrayList<String>();
      YFCNodeList<YFCElement> cntRetTrackNumList = cntrRetTrackListElem.getElementsByTagName("ContainerReturnTracking");
      Iterator<YFCElement> i = cntRetTrackNumList.iterator();
      while (i.hasNext()) {
        YFCElement cntRetTrackNumElem = i.next();
        String sRetTrackNum = cntRetTrackNumElem.getAttribute("ReturnTrackingNumber");
        if (!YFCObject.isVoid(sRetTrackNum)) {
          bSpecificReturnTrackingNumsGiven = true;
        }
        // Only SCAC-integrated return tracking numbers matter
        if (isRetScacIntegrationRequiredFlag()) {
        	trackingNumList.add(sRetTrackNum);
        	trackingNumMap.put("RETURN", trackingNumList);
        }
      }
    }

    if (!bSpecificReturnTrackingNumsGiven) {
      String sReprintLabelLevel = inDocElem.getAttribute("ReprintLabelLevel");
      if ((YFCObject.isVoid(sReprintLabelLevel) || YFCObject.equals("FORWARD", sReprintLabelLevel)) && isScacIntegrationRequiredFlag()) {
        List<String> trackingNumList = new ArrayList<String>();
        // Void only for levels that validateContainerForTrackingNo lets through, such as RETURN;
        // forward levels on container reprints were already checked.
        trackingNumList.add(oContainer.getTracking_No());
        trackingNumMap.put("FORWARD", trackingNumList);
      } else if (YFCObject.equals("RETURN", sReprintLabelLevel) && isRetScacIntegrationRequiredFlag()) {
        List<String> trackingNumList = new ArrayList<String>();
        List<YFS_Cntr_Ret_Track> retTrackList = oContainer.getContainerReturnTrackingList();
        // Add all return tracking numbers of the container to the map.
        for (Iterator<YFS_Cntr_Ret_Track> i = retTrackList.iterator(); i.hasNext();) {
          YFS_Cntr_Ret_Track oCntrRetTrack = i.next();
          trackingNumList.add(oCntrRetTrack.getReturn_Tracking_Number());
        }
        trackingNumMap.put("RETURN", trackingNumList);
      } else if (YFCObject.equals("BOTH", sReprintLabelLevel)
          || YFCObject.equals("BOTH_FWD_AND_RET", sReprintLabelLevel)) {

        // Add the tracking numbers to be generated. Return and forward tracking
        // numbers are only added when their carrier integration is required.
        
        //1;Return Tracking Numbers
        if (isRetScacIntegrationRequiredFlag()) {
        	List<String> trackingNumList = new ArrayList<String>();
        	List<YFS_Cntr_Ret_Track> retTrackList = oContainer.getContainerReturnTrackingList();
        	for (Iterator<YFS_Cntr_Ret_Track> i = retTrackList.iterator(); i.hasNext();) {
        	  YFS_Cntr_Ret_Track oCntrRetTrack = i.next();
        	  trackingNumList.add(oCntrRetTrack.getReturn_Tracking_Number());
        	}
        	trackingNumMap.put("RETURN", trackingNumList);
        }
        //2;Forward Tracking Number
        if (isScacIntegrationRequiredFlag()) {
        	List<String> forwTrackingNumList = new ArrayList<String>();
        	forwTrackingNumList.add(oContainer.getTracking_No());
        	trackingNumMap.put("FORWARD", forwTrackingNumList);
        }

      } else if(isPickupSummaryLabelPrint && isScacIntegrationRequiredFlag()){
        List<String> extManifestNumList = new ArrayList<String>();
        extManifestNumList.add(oManifest.getExternal_Manifest_No());
        trackingNumMap.put("PICKUP_SUMMARY", extManifestNumList);
      }
    }

    return trackingNumMap;
  }


  // Builds the event document from the container, or from a new container instance plus a Manifest
  // child for a pickup summary. It adds the print buffer, copy count, return details and printer
  // preference, then raises REPRINT_CARRIER ON_SUCCESS against the relevant ship node.
  private YFCDocument raiseEventForContainer(YFSContext oEnv, YFS_Shipment_Container oContainer,
      String sTransactionId, String sEventId, YFCElement printElem, 
  		YFS_Manifest oManifest, boolean isPickupSummaryLabelPrint) {

    String sPrintBuffer = "";
    
    if (!YFCObject.isVoid(oYCSOutElement)) {
      sPrintBuffer = oYCSOutElement.getAttribute("PrintBuffer");
    }
    YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
    YFCElement outDocElem = null;

    YFSEventManager oEventManager = new YFSEventManager();
    // The manifest branch raises the event only for a pickup summary reprint.
    if (oEventManager.isRaiseEventReqd(oEnv, sTransactionId, sEventId) && !isPickupSummaryLabelPrint) {
      // The event template is looked up with the container's key data map, and the same map is
      // passed to raiseEvent.
      Map sContainerKeyDataBuf = oContainer.getShipmentContainerKeyDataMap();
      YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTransactionId, sEventId, sContainerKeyDataBuf);
      // A template controls output: PrintBuffer and NoOfCopies are added only when its root
      // declares them. Without a template, both are always added.
      if (oTemplate != null) {
        outDocElem = oContainer.getXML(outDoc, oTemplate.getDocumentElement());
        if (oTemplate.getDocumentElement().hasAttribute("PrintBuffer")) {
          outDocElem.setAttribute("PrintBuffer", sPrintBuffer);
        }
        if (oTemplate.getDocumentElement().hasAttribute("NoOfCopies")) {
          outDocElem.setAttribute("NoOfCopies", this.getNoOfCopies());
        }
        setReturnPrintBufferAndURL(oTemplate.getDocumentElement(), outDocElem);
        setPrinterPreferenceInOutDoc(oContainer.getShipnode_Key(), outDocElem, oTemplate.getDocumentElement(), printElem);
      } else {
        outDocElem = oContainer.getXML(outDoc, null);
        outDocElem.setAttribute("PrintBuffer", sPrintBuffer);
        outDocElem.setAttribute("NoOfCopies", this.getNoOfCopies());
        setReturnPrintBufferAndURL(null, outDocElem);
        setPrinterPreferenceInOutDoc(oContainer.getShipnode_Key(), outDocElem, null, printElem);
      }

      outDoc.appendChild(outDocElem);
      System.out.println(" outDoc -- event doc -- " + outDoc);

      oEventManager.raiseEvent(oEnv, sContainerKeyDataBuf, outDoc, sTransactionId, sEventId, oContainer.getShipnode_Key());
    } else if (!YFCObject.isVoid(oManifest) && isPickupSummaryLabelPrint) {
      // No container exists for a pickup summary, so a new instance supplies the key data map and
      // the XML root.
      oContainer = YFS_Shipment_Container.newInstance(oEnv);

      Map sContainerKeyDataBuf = oContainer.getShipmentContainerKeyDataMap();
      YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTransactionId, sEventId, sContainerKeyDataBuf);
      if (oTemplate != null) {
        outDocElem = oContainer.getXML(outDoc, oTemplate.getDocumentElement());
        if (oTemplate.getDocumentElement().hasAttribute("PrintBuffer")) {
          outDocElem.setAttribute("PrintBuffer", sPrintBuffer);
        }
        if (oTemplate.getDocumentElement().hasAttribute("NoOfCopies")) {
          outDocElem.setAttribute("NoOfCopies", this.getNoOfCopies());
        }
        // The pickup summary event gets no return tracking details; the printer preference uses
        // the manifest's ship node.
        setPrinterPreferenceInOutDoc(oManifest.getShipnode_Key(), outDocElem, oTemplate.getDocumentElement(), printElem);
      } else {
        outDocElem = oContainer.getXML(outDoc, null);
        outDocElem.setAttribute("PrintBuffer", sPrintBuffer);
        outDocElem.setAttribute("NoOfCopies", this.getNoOfCopies());
        setPrinterPreferenceInOutDoc(oManifest.getShipnode_Key(), outDocElem, null, printElem);
      }

      YFCElement manifestElem = outDocElem.createChild("Manifest");
      manifestElem.setAttribute("ManifestKey", oManifest.getManifest_Key());
      manifestElem.setAttribute("ManifestNo", oManifest.getManifest_No());

      outDoc.appendChild(outDocElem);
      _cat.debug(" outDoc -- event doc -- " + outDoc.getDocumentElement());
      oEventManager.raiseEvent( oEnv,  sContainerKeyDataBuf, outDoc,
          sTransactionId,  sEventId, oManifest.getShipnode_Key());
    }
    
    return outDoc;
  }

  /*
   * Sets the print preference to outputdoc based on template and input doc.
   */
  private void setPrinterPreferenceInOutDoc(String sShipNodeKey, YFCElement outDocElem, YFCElement tempElem, YFCElement printElem) {
    YFCElement outDocPrintElem ;
    if (!YFCObject.isVoid(printElem)) {
      if (!YFCObject.isVoid(tempElem)) {
        YFCElement printTempElem = tempElem.getChildElement("PrinterPreference");
        if (!YFCObject.isVoid(printTempElem)) {
          outDocPrintElem = outDocElem.createChild("PrinterPreference");
          int size = printTempElem.getAttributes().size();
          if (printTempElem.hasAttribute("OrganizationCode") || YFCObject.equals(size, 0L)) {
            outDocPrintElem.setAttribute("OrganizationCode", sShipNodeKey);
          }
          if (printTempElem.hasAttribute("PrinterId") || YFCObject.equals(size, 0L)) {
            outDocPrintElem.setAttribute("PrinterId", printElem.getAttribute("PrinterId"));
          }
          if (printTempElem.hasAttribute("UserId") || YFCObject.equals(size, 0L)) {
            outDocPrintElem.setAttribute("UserId", printElem.getAttribute("UserId"));
          }
          if (printTempElem.hasAttribute("UsergroupId") || YFCObject.equals(size, 0L)) {
            outDocPrintElem.setAttribute("UsergroupId", printElem.getAttribute("UsergroupId"));
          }
          if (printTempElem.hasAttribute("WorkStationId") || YFCObject.equals(size, 0L)) {
            outDocPrintElem.setAttribute("WorkStationId", printElem.getAttribute("WorkStationId"));
          }
        }
      } else {
        // Sets OrganizationCode on the caller's input element itself, so the input document keeps
        // the ship node key afterwards, then copies every input attribute.
        printElem.setAttribute("OrganizationCode", sShipNodeKey);
        outDocPrintElem = outDocElem.createChild("PrinterPreference");
        outDocPrintElem.setAttributes(printElem.getAttributes());
      }
    }
  }

  // Looks up by ShipmentContainerKey first. Otherwise it uses ContainerNo or ContainerScm together
  // with ShipmentKey and LoadKey, after YDMContainerCommon adjusts the element. With none of these
  // present it throws YDM00066.
  private YFS_Shipment_Container getContainerFromInput(YFSContext oEnv, YFCElement eContainerElem, boolean isPickupSummaryLabelPrint) {
    if(isPickupSummaryLabelPrint){//for pickup summary,shipment container will be null
      return null;
    }
    
    YFS_Shipment_Container oShipCont = null;
    YFS_Shipment oShipment = null;
    YFS_Load oLoad = null; 

    if (!YFCObject.isVoid(eContainerElem.getAttribute("ShipmentContainerKey"))) {
      // Fetch local shipment container object
      oShipCont = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, eContainerElem
        .getAttribute("ShipmentContainerKey"), "", "", "", "");
    } else if (!YFCObject.isVoid(eContainerElem.getAttribute("ContainerNo")) || !YFCObject.isVoid(eContainerElem.getAttribute("ContainerScm"))) {
      YDMContainerCommon.getInstance().modifyContainerNodeForShipmentOrLoad(oEnv, eContainerElem, "");

      oShipCont = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv,  "", eContainerElem
        .getAttribute("ContainerScm"), eContainerElem.getAttribute("ContainerNo"), eContainerElem.getAttribute("ShipmentKey"), eContainerElem.getAttribute("LoadKey"));
    } else {
      throw new YFCException("YDM00066");
    }

    // A lookup that finds nothing fails with YDM000157, carrying all input attributes.
    if (oShipCont == null) {
      YFCException yex = new YFCException("YDM000157");
      yex.setAttributes(eContainerElem.getAttributes(true));
      throw yex;
    }
    oShipment = oShipCont.getShipment();
    oLoad = oShipCont.getLoad();
    
    if (!YFCObject.isVoid(oShipment)) {
      setShipment(oShipment);

      setNode(oShipment.getShipnode_Key());
      setScac(oShipment.getScac());
      setEnterpriseCode(oShipment.getEnterprise_Code());
    }
    
    // Running after the shipment block means a container with both a shipment and a load takes
    // node, SCAC and enterprise from the load and is treated as a load container.
    if (!YFCObject.isVoid(oLoad)) {
      setLoad(oLoad);

      setNode(oLoad.getOrigin_Node());
      setScac(oLoad.getScac());
      setEnterpriseCode(oLoad.getEnterprise_Code());
    
      setIsLoadContainer(true);
    }
    
    
    // A container tied to neither a shipment nor a load fails with YDM00267.
    if ((oShipment == null) && (oLoad == null)) {
      YFCException yex = new YFCException("YDM00267");
      yex.setAttributes(eContainerElem.getAttributes(true));
      throw yex;
    }

    return oShipCont;
  }

  // Requires a forward tracking number on the container unless the input names a non-void return
  // number or the level is RETURN; otherwise it throws YDM00244. Example: level BOTH, no return
  // list and a void tracking number throws.
  private void validateContainerForTrackingNo(YFSContext oEnv, YFS_Shipment_Container oContainer, YFCElement inDocElem) {
    boolean bSpecificReturnTrackingNumsGiven = false;

    YFCElement cntrRetTrackListElem = inDocElem.getChildElement("ContainerReturnTrackingList");
    if (!YFCObject.isVoid(cntrRetTrackListElem)) {
      YFCNodeList<YFCElement> cntRetTrackNumList = cntrRetTrackListElem.getElementsByTagName("ContainerReturnTracking");
      Iterator<YFCElement> i = cntRetTrackNumList.iterator();
      while (i.hasNext()) {
        YFCElement cntRetTrackNumElem = i.next();
        String sRetTrackNum = cntRetTrackNumElem.getAttribute("ReturnTrackingNumber");
        if (!YFCObject.isVoid(sRetTrackNum)) {
          bSpecificReturnTrackingNumsGiven = true;
          // One non-void return number is enough to skip the forward check.
          break;
        }
      }
    }

    if ((!bSpecificReturnTrackingNumsGiven) && (!YFCObject.equals("RETURN", inDocElem.getAttribute("ReprintLabelLevel"))) && (YFCObject.isVoid(oContainer.getTracking_No()))) {
      YFCException ex = new YFCException("YDM00244");
      ex.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
      ex.setAttribute("ContainerNo", oContainer.getContainer_No());
      throw ex;
    }
  }
  
  
  // Prefers the shipment's manifest and falls back to the load's; it relies on
  // getContainerFromInput having stored at least one of them.
  private YFS_Manifest getManifest(){
    if(!YFCObject.isVoid(getShipment())) {
      return getShipment().getManifest();
    } else {
      return getLoad().getManifest();
    }
  }
  
  // Builds the print document id as the trimmed SCAC plus _CARRIER_LABEL, except that every SCAC
  // starting with the tested prefix shares one id. Example: SCAC "ABCD " gives ABCD_CARRIER_LABEL.
  private String getPrintDocumentId() {
    String sDocumentId = "";
    if (getScac().startsWith("UPS")) {
      sDocumentId = "UPS_CARRIER_LABEL";
    } else {
      sDocumentId = getScac().trim() + "_CARRIER_LABEL";
    }
    return sDocumentId;
  }

  // Runs only when the input has PrinterPreference: sends a GetPrinter request with the document
  // id and the input preference attributes. The returned id is the Value of the last Attribute
  // named PrinterAlias under PrinterParams/Attributes, or empty when there is none.
  private String getPrinterId(YFSContext oEnv, YFCElement inDocElem, String sPrintDocumentId) {
    
    YFCElement inputPrinterPreElem = inDocElem.getChildElement("PrinterPreference");
    String sPrinterId = "";

    if (inputPrinterPreElem != null) {
      YFCDocument getPrintInDoc = YFCDocument.createDocument("GetPrinter");
      YFCElement getPrinterElem = getPrintInDoc.getDocumentElement();
      YFCDocument getPrintOutDoc = null;

      getPrinterElem.setAttribute("PrintDocumentId",sPrintDocumentId);

      YFCElement printerPrefElem = getPrinterElem.createChild("PrinterPreference");
      printerPrefElem.setAttributes(inputPrinterPreElem.getAttributes());
      // Replaces any input OrganizationCode with the container's node, so the printer is resolved
      // for that node.
      printerPrefElem.setAttribute("OrganizationCode", getNode());
      
      if(_cat.isDebugEnabled()){
        _cat.debug("Get printer inDoc:--"+getPrinterElem.toString());
      }
      // A failed lookup is only logged; the result then stays empty and the caller may fall back
      // to the input PrinterId.
      try {
        getPrintOutDoc = YCPPrinterUtil.getInstance().getPrinter(oEnv,getPrintInDoc);
      } catch (Exception e){
        _cat.warn("Printer not found for print document : "+ sPrintDocumentId);
      }
      
      if(!YFCObject.isNull(getPrintOutDoc)){
        YFCElement getPrinterOutElem = getPrintOutDoc.getDocumentElement();
        if(_cat.isDebugEnabled()){
          _cat.debug("Get printer outDoc:--"+getPrinterOutElem.toString());
        }
        // The printer id found here is kept for the caller; the label itself goes to
        // the value of the PrinterAlias attribute, which is what this method returns.
        sLocalCarrierPrinterId = getPrinterOutElem.getAttribute("PrinterId");
    
        YFCElement paramsElem = getPrinterOutElem.getChildElement("PrinterParams").getChildElement("Attributes");   
        for (Iterator iParam = (Iterator) paramsElem.getChildren(); iParam.hasNext();) {
          YFCElement attrElem = (YFCElement) iParam.next();
          if (YFCObject.equals(attrElem.getAttribute("Name"), "PrinterAlias")) {
            sPrinterId = attrElem.getAttribute("Value");
          }
        }
      }
    }
    
    if(_cat.isDebugEnabled()){
      _cat.debug("sPrinterId:--"+sPrinterId);
    }
    
    return sPrinterId;
  }

  // Applies NoOfCopies only when it is present and non-void, and maps 0 to 1. Example: "3" gives
  // three carrier calls, "0" gives one, and an absent attribute keeps the default of 1.
  private void setNoOfCopiesToBePrinted(YFCElement inDocElem) {

    if (inDocElem.hasAttribute("NoOfCopies") && !YFCObject.isVoid(inDocElem.getIntAttribute("NoOfCopies"))) {
      int iNoOfCopies = inDocElem.getIntAttribute("NoOfCopies");
      if (iNoOfCopies == 0) {
        iNoOfCopies = 1;
      }
      setNoOfCopies(iNoOfCopies);
    }
  }
}
