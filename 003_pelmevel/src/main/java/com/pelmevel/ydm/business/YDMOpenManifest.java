package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ydm.integration.ycs.business.YCSOpenManifest;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

/**
 * This open manifest API creates a
 * new manifest in the system. Manifest is used in shipping 
 * documents handling for documenting the packages and their 
 * associated document structure.
 */
public class YDMOpenManifest {

  private YFSContext _oEnv = null;
  private YFCElement _inpElement = null;
  private long _lNextSeq;
  private static YFCLogCategory cat =
    YFCLogCategory.instance(YDMOpenManifest.class.getName());

  /**
  * @param oEnv input YFSContext object.
  * @param inDoc input document having Manifest information(attributes).
  * @return the manifest output document.
   */
  public YFCDocument openManifest(YFSContext oEnv, YFCDocument inDoc) {
    YFS_Manifest oManifest = getOpenManifest(oEnv, inDoc);
    return YDMWorkflowBridge.getManifestOutDoc(
      oEnv,
      "openManifest",
      oManifest,
      inDoc);
  }

  public YFS_Manifest getOpenManifest(YFSContext oEnv, YFCDocument inDoc) {
    if (YFCLogUtil.isTimerEnabled()) {
      cat.beginTimer("openManifest");
    }

    try {
		// Boolean, flag for invoking carrier class to open manifest at Carrier Site.
		boolean bIsCarrierIntegrationRequired=false;
			
		// The transaction_id is used to raise an event containing the manifest number. 
		// The event will be used for carrier specific elaborations.
		String sTransactionId="OPEN_MANIFEST";
	
      // Input Arguments logging
      if(YFCLogManager.verboseEnabled)cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
		
		
	  // init stores the context and root element in fields, so this instance keeps state per call
	  // and is not meant to be shared across concurrent calls.
	  init(oEnv, inDoc);

     // Validates the inparameters. Throws exception if error.
      YFS_Manifest oManifest = validateInDoc(oEnv, _inpElement);
     
      // readXML runs after validation, so a rejected input never reaches the manifest object;
      // attributes set in setAttributes below override any same-named values read here.
      oManifest.readXML(_inpElement); // fill in XML attributes

	  // Sets other manifest attributes.
      setAttributes(oEnv, _inpElement, oManifest);
			
	  // Before going into updating the back end system or other YFS entities, it checks if working with the carrier is required/enabled.
	  // It checks either if from_location(ship_node)/to_location(ship_node) is participating in International trade/Domestic trade.
	  bIsCarrierIntegrationRequired = YDMSCACUtils.isCarrierIntegrationRequired(oEnv, oManifest.getScac(),oManifest.getShipnode_Key(),oManifest.getShip_Node().getTableName(),oManifest.getShip_Node().getShip_Node_Address_Key()," ",oManifest.getShipper_Account_No());
	  // The international check runs only when the domestic check returns false; either one being
	  // true is enough to call the carrier integration.
	  if(!bIsCarrierIntegrationRequired)
		  bIsCarrierIntegrationRequired = YDMSCACUtils.isInternationalCarrierIntegrationRequired(oEnv, oManifest.getScac(),oManifest.getShipnode_Key()," ",oManifest.getShipper_Account_No());
			
			
	  if (cat.isDebugEnabled())cat.debug("bIsCarrierIntegrationRequired:--" + bIsCarrierIntegrationRequired);
			
	  // Invoking out of box integration class if working with carrier is required.
	  if (bIsCarrierIntegrationRequired) {
		  // Carrier integration class to open the manifest (specific to out of box carrier used). 
		  // Setting their ID's in oManifest, if anything has to be persisted.
		  new YCSOpenManifest().openManifest(oEnv, oManifest);
					
	  }
		
	  // If insert new manifest. (else) update manifest, if new_record is there already.
      if (oManifest.isNewRecord()) {
        // The carrier call above runs before the insert or update, so any IDs it sets on oManifest
        // are persisted in the same write.
        oManifest.insert();
      } else {
        oManifest.update();
      }
		
	  // Fires an event after manifest insertion. Raises on_success event for the new manifest.
	  // raiseOnSuccessEventForManifest raises the event/transaction to trigger the flow. While raising an event, it checks whether the 
	  // /event is registered for the given transaction, if so does required inserts and allows persistence of event to HUB database.
	  if (cat.isDebugEnabled())cat.debug("Event Transaction Id:--" + sTransactionId);
	  // The event is raised only after the insert or update succeeds; an exception anywhere above
	  // skips it.
	  YDMWorkflowBridge.raiseOnSuccessEventForManifest(
          oEnv,
          sTransactionId,
          oManifest);
			
      // Return the manifest object
      return oManifest;
    } finally {
      // The timer ends in finally so a validation or database exception still closes the timer
      // started above.
      if (YFCLogUtil.isTimerEnabled()) {
        cat.endTimer("openManifest");
      }
    }
  }

  /**
   * Initialize the environment, input document and element.
   * @param oEnv input YFSContext object.
   * @param oDoc input document having Manifest information(attributes).
   */
  private void init(YFSContext oEnv, YFCDocument oDoc) {
    _oEnv = oEnv;

    if (oDoc == null)
      _inpElement = null;
      else
      _inpElement = oDoc.getDocumentElement();
   }

  /**
  * Validates input document and throws exception if validation fails.
  * @param oEnv input YFSContext object.
  * @param eManifestElem input document having Manifest information(attributes).
  * @return a new YFS_Manifest instance.
  */
  public YFS_Manifest validateInDoc(
    YFSContext oEnv,
    YFCElement eManifestElem) {

    String sManifestDate = eManifestElem.getAttribute("ManifestDate");
    String sShipNode = eManifestElem.getAttribute("ShipNode");
    String sSCAC = eManifestElem.getAttribute("Scac");
    String sShipperAccountNo =
      eManifestElem.getAttribute("ShipperAccountNo");

    YFS_Manifest oManifest = YFS_Manifest.newInstance(oEnv);

    // Throw exception if ShipNode, Scac or ManifestDate is empty.
    // ShipperAccountNo can be null(optional).
    YFCException e = new YFCException("YDM00163"); // generic error.
    // The same exception object, carrying all four input values, is thrown both for missing
    // required fields and for a missing account number on a SCAC with parcel services.
    e.setAttribute("ShipnodeKey", sShipNode);
    e.setAttribute("Scac", sSCAC);
    e.setAttribute("ManifestDate", sManifestDate);
    e.setAttribute("ShipperAccountNo", sShipperAccountNo);
    if (YFCObject.isVoid(sShipNode)
        || YFCObject.isVoid(sSCAC)
        || YFCObject.isVoid(sManifestDate)) {
           throw e;
     }
     
      // Without a shipper account number the SCAC must not have parcel services.
      // An unknown SCAC is reported by the check below.

      if (YFCObject.isVoid(sShipperAccountNo)) {

        YFS_SCAC oSCAC =
          YFS_SCACDBHome.getInstance().selectWithSCAC(oEnv, sSCAC);
        // An unknown SCAC skips the parcel check here and is rejected later with YDM00087.
        if (oSCAC != null) {
          String sSCAC_KEY = oSCAC.getScac_Key();

          // Count the parcel services of this SCAC.
          PLTQueryBuilder builder = getScacAndServiceWhereClause(sSCAC_KEY);
            
          int countParcel =
            YFS_SCAC_And_ServiceDBHome
              .getInstance()
              .countWithWhere(oEnv, builder);

          // Any parcel service at all, even one, makes the shipper account number mandatory.
          if (countParcel > 0) {
            throw e;
          }
        }
      }
        // Check if correct ShipNode has been passed.
        YFS_Ship_Node oShip =
          YFS_Ship_NodeDBHome.getInstance().selectWithShipNode(
            oEnv,
            sShipNode);

        // Throw exception if the ship node does not exist.
        if (oShip == null) {
          YFCException ex =
            new YFCException("YDM00085");
          ex.setAttribute("ShipNode", sShipNode);
          throw ex;
        }

        // Verfiy if the SCAC is a valid and fetch the entry
        YFS_SCAC oSCAC =
          YFS_SCACDBHome.getInstance().selectWithSCAC(oEnv, sSCAC);

        if (oSCAC == null) {
          YFCException ex =
            new YFCException("YDM00087");
          ex.setAttribute("Scac", sSCAC);
          throw ex;
        }

        // Reject a manifest date earlier than the current time at the ship node
        YFCDate dDate = eManifestElem.getDateAttribute("ManifestDate");

        // The manifest date must not be earlier than the node's current timestamp; a date equal to
        // the node time passes.
        if (YFCDateUtils.GT(
          YDMSCACUtils.getNodeTimeStamp(oEnv, sShipNode),
          dDate,
          false)) {
            YFCException ex = new YFCException("YDM00164");
            ex.setAttribute("ManifestDate", sManifestDate);
            throw ex;
        }
        

    // The returned instance is new and empty apart from defaults; callers fill it from the XML
    // afterwards.
    return oManifest;
  }

  /**
   * Builds the filter SCAC_KEY = key AND CARRIER_TYPE = 'PARCEL' used to count parcel services for
   * one SCAC.
   */
  PLTQueryBuilder getScacAndServiceWhereClause(String sSCAC_KEY) {
   
    PLTQueryBuilder builder = new PLTQueryBuilder();
    
    builder.appendString("SCAC_KEY", "=", sSCAC_KEY);
    builder.appendAND().appendString("CARRIER_TYPE", "=", "PARCEL");
    
    return builder;
    
  }

  /**
  * Populates required attribute values to be inserted.
  * @param oEnv input YFSContext object.
  * @param eManifestElem input document having Manifest information(attributes).
  * @param oManifest YFS_Manifest object.
  * @return oManifest input document having Manifest information(attributes).
  */
  public YFS_Manifest setAttributes(
    YFSContext oEnv,
    YFCElement eManifestElem,
    YFS_Manifest oManifest) {

    // Every opened manifest starts unprinted, not hazmat, open, and with status 1100, whatever the
    // input said.
    oManifest.setPrint_Count(0L);

    oManifest.setIs_Hazmat("N");
    oManifest.setManifest_Closed_Flag("N");
    oManifest.setManifest_Status("1100");
   
    if (YFCObject.isVoid(eManifestElem.getAttribute("ManifestNo"))) 
     {
      // A manifest number is generated only when the input omits ManifestNo; a supplied number is
      // kept as given.
      _lNextSeq = oEnv.getNextDBSeqNo("SEQ_YFS_MANIFEST_NO",40);
      oManifest.setManifest_No(Long.toString(_lNextSeq));
     }
     
    return oManifest;
  }
}
