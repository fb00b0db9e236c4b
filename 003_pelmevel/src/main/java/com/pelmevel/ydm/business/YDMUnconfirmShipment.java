/*
 * Unconfirms one shipment described by an input Shipment element. unconfirmShipment first loads
 * and validates the shipment, then resolves the transaction id for the UNCONFIRM_SHIPMENT base
 * transaction on the shipment's pipeline. It hands the shipment, together with the input's
 * ShipmentStatusAudit element, to YDMChangeShipmentImpl to perform the update, and afterwards
 * raises the on-success event and builds the output document. The shipment is found through the
 * transaction cache either by ShipmentKey or by ShipmentNo, ShipNode and SellerOrganizationCode.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMUnconfirmShipment
{
  private static YFCLogCategory cat = YFCLogCategory.instance(YDMUnconfirmShipment.class.getName());

  public YDMUnconfirmShipment()
  {
  }

  /**
   * <Shipment ShipmentKey="" ShipmentNo="" ShipNode="" SellerOrganizationCode="">
   *    <ShipmentStatusAudit>
   *      <Extn/>
   *    </ShipmentStatusAudit>
   * </Shipment>
   * 
   */

  public static void main(String args[]) throws Exception
  {
    // Standalone driver that parses a Shipment document from a local file and runs
    // unconfirmShipment with a context built from two empty strings. It prints the result and
    // commits.
    YCPContext oEnv = new YCPContext("", "");
    YFCDocument doc = null;
    File x = new File("c:/DanubeSP2/XMLs/unconfirmShipment.xml");
    FileReader xml = new FileReader(x);
    doc = YFCDocument.parse(xml);
    YDMUnconfirmShipment cc = new YDMUnconfirmShipment();
    
    YFCDocument outDoc = cc.unconfirmShipment(oEnv, doc);
    System.out.println(outDoc.getString());
    oEnv.commit();
  }
  
  public YFCDocument unconfirmShipment(YFSContext oEnv, YFCDocument oShipmentDoc)
  {
    YFS_Shipment oShipment = getAndValidateShipment(oEnv, oShipmentDoc);
    // Needs the pipeline key of the loaded shipment, so it can only run after validation succeeds.
    String sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId
    (oEnv, oShipment.getPipeline_Key(), "", "UNCONFIRM_SHIPMENT");
    
    YDMChangeShipmentImpl oChangeShipmentImpl = new YDMChangeShipmentImpl();
    // The transaction id and the audit element must both be set on the change object before
    // processUnconfirmUpdate runs.
    oChangeShipmentImpl.setTransactionId(sTransactionId);
    oChangeShipmentImpl.setStatusAuditElem(oShipmentDoc.getDocumentElement().getChildElement("ShipmentStatusAudit"));
    
    oChangeShipmentImpl.processUnconfirmUpdate(oEnv, oShipment);
    
    YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, sTransactionId, oShipment);
    YFCDocument oOutDoc = YDMWorkflowBridge.getShipmentOutDoc(oEnv, "unconfirmShipment", oShipment);   
    
    return oOutDoc;
  }
  
  /**
   * Throws YDM00017 with the four identifying input attributes when no shipment is found. Throws
   * YDM77_00001 when any single blocking condition below holds.
   */
  private YFS_Shipment getAndValidateShipment(YFSContext oEnv, YFCDocument oShipmentDoc)
  {
    YFS_Shipment oShipment = getShipment(oEnv, oShipmentDoc.getDocumentElement());
    if(oShipment == null) {
      YFCException oEx = new YFCException("YDM00017");
      oEx.setAttribute("ShipmentKey", oShipmentDoc.getDocumentElement().getAttribute("ShipmentKey"));
      oEx.setAttribute("ShipmentNo", oShipmentDoc.getDocumentElement().getAttribute("ShipmentNo"));
      oEx.setAttribute("ShipNode", oShipmentDoc.getDocumentElement().getAttribute("ShipNode"));
      oEx.setAttribute("SellerOrganizationCode", oShipmentDoc.getDocumentElement().getAttribute("SellerOrganizationCode"));
      throw oEx;
    }
    
    YFS_Load_Shipment oLoadShipment = getLoadShipment(oShipment);
    
    // One true condition is enough to block. For example, Shipment_Confirm_Updates_Done equal to
    // "N" blocks by itself. The comparisons are exact, so a null flag does not block.
    if( (YFCCommon.equals("Y", oShipment.getShipment_Closed_Flag()))
      ||(YFCCommon.equals("N", oShipment.getShipment_Confirm_Updates_Done()))
      ||(YFCCommon.equals("Y", oShipment.getInvoice_Complete()))
      ||((oShipment.getManifest() != null) && (YFCCommon.equals(oShipment.getManifest().getManifest_Closed_Flag(), "Y")))
      ||((oShipment.getManifest() != null) && (YFCCommon.equals(oShipment.getManifest().getManifest_Status(), "1200")))
      ||((oLoadShipment != null) && (YFCCommon.equals("Y", oLoadShipment.getPickup_Update_Received())))  ) {
        Map oErrorDetails = new HashMap();
        oErrorDetails.put("ShipmentClosedFlag", oShipment.getShipment_Closed_Flag());
        oErrorDetails.put("ShipmentConfirmUpdatesDone", oShipment.getShipment_Confirm_Updates_Done());
        oErrorDetails.put("InvoiceComplete", oShipment.getInvoice_Complete());
        if(oShipment.getManifest() != null) {
          oErrorDetails.put("ManifestClosedFlag", oShipment.getManifest().getManifest_Closed_Flag());  
        }
        if(oLoadShipment != null) {
          oErrorDetails.put("PickupUpdateReceived", oLoadShipment.getPickup_Update_Received());  
        }
      
        throwErrorForShipment(oEnv, oShipment, "YDM77_00001", oErrorDetails);
    }      
    
    // Only outbound shipments get the extra UNCONFIRM process check; other shipments skip it.
    if(oShipment.isOutbound()) {
      oShipment.validateProcessShipment("UNCONFIRM");
    }
    
    return oShipment;
  }
  
  /**
   * A non-void ShipmentKey wins, and the other three attributes are then ignored. A shipment found
   * by unique keys is fetched again by its key with the same true flag, so both paths return the
   * object from getShipment. Returns null when nothing matches.
   */
  private YFS_Shipment getShipment(YFSContext oEnv, YFCElement oShipmentElem)
  {
    YFS_Shipment oShipment = null;

    YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv); 
    if (!YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentKey"))) 
    {
      oShipment = oTranCache.getShipment(oEnv, oShipmentElem.getAttribute("ShipmentKey"), true);
    } 
    else 
    {
      oShipment = oTranCache.getShipmentWithUniqueKeys(oEnv, oShipmentElem.getAttribute("ShipmentNo"), 
      oShipmentElem.getAttribute("ShipNode"), oShipmentElem.getAttribute("SellerOrganizationCode"));

      if (!YFCObject.isVoid(oShipment))
      {
        oShipment = oTranCache.getShipment(oEnv, oShipment.getShipment_Key(), true);
      }
    }
    return oShipment;
  }
  
  /**
   * Never returns normally. The error carries the key, number and document type plus every entry
   * of oErrorDetails.
   */
  private void throwErrorForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sErrorCode, Map oErrorDetails)
  {
    YFCException oEx = new YFCException(sErrorCode);
    oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
    oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
    oEx.setAttribute("DocumentType", oShipment.getDocument_Type());
    oEx.setAttributes(oErrorDetails);
    throw oEx;
  }
  
  /**
   * Returns the first load shipment whose pickup stop node equals the shipment's ship node, or
   * null when none does; any later match is ignored.
   */
  private YFS_Load_Shipment getLoadShipment(YFS_Shipment oShipment)
  {
    List loadShipmentList  = oShipment.getLoadShipmentList() ; 
    Iterator i = loadShipmentList.iterator();  
    while(i.hasNext()) {
      YFS_Load_Shipment oLoadShipment = (YFS_Load_Shipment) i.next();
      if(YFCObject.equals(oLoadShipment.getPickup_Stop().getStop_Node(), oShipment.getShipnode_Key())) {  
        return oLoadShipment;
      }
    }
    return null;
  }        
}
