/*
 * Creates a receipt header from an input Receipt XML element and ties it to exactly one shipment.
 * createReceipt resolves the include-in-receipt transaction, and handleCreateReceipt looks up
 * matching shipments. It either reuses the single shipment whose receiving node matches or
 * confirms a new manual shipment. The receipt then reads the input minus its Shipment child and
 * gets header defaults, a receipt number from a user exit and a uniqueness check done under a
 * lock. It also gets a pipeline key, is saved through updateReceipt, and finally triggers the
 * workflow transaction. The singleton keeps no per-call state, so everything passes between
 * methods as the context, the input element and the receipt object.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.struct.OMPReceiptListStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetReceiptNoUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.List;
import java.util.Map;

/**
 * Holds only a static logger and the shared instance, so one object can serve concurrent callers;
 * all working data is passed as parameters.
 */
public class YFSManageReceipt implements YFSAPILiterals, YFSConsts, YFSErrors {

    private static YFCLogCategory cat= YFCLogCategory.instance(YFSManageReceipt.class);

    /**
     * Created eagerly when the class loads, so getInstance needs no synchronization.
     */
    private static YFSManageReceipt _instance=new YFSManageReceipt();

    /**
     * Private so that callers must go through getInstance.
     */
    private YFSManageReceipt()
    {
    }

    public static YFSManageReceipt getInstance()
    {
        return _instance;
    }

    //===========================================================================================
    // Create Receipt
    //===========================================================================================

    public YFS_Receipt_Header createReceipt(YFSContext oCtx, YFCDocument inDoc)
    {
        // The transaction id comes from the input's DocumentType for the ORDER_DELIVERY process
        // and INCLUDE_IN_RECEIPT. The same id is used both to filter the shipment search and to
        // send the final workflow message.
        YFCElement inDocElem = inDoc.getDocumentElement();

        String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx,
                   inDocElem.getAttribute("DocumentType"), "ORDER_DELIVERY", "INCLUDE_IN_RECEIPT");

        return handleCreateReceipt(oCtx, inDocElem, sTransactionId);
    }

    /**
     * Flow: find shipments, choose or create one, copy the input into a new receipt, fill and save
     * it through createReceiptForShipment, then send the workflow message. Any YFCException thrown
     * along the way leaves the receipt unsaved.
     */
    private YFS_Receipt_Header handleCreateReceipt(YFSContext oCtx,
                                                   YFCElement inDocElem,
                                                   String sTransactionId)
    {
        List oShipmentList= null;
        // Passed unchanged to findShipment; it is never set to true here.
        boolean bThrowErrorIfNotInPickup= false;
        YFS_Shipment oShipment= null;

        //
        // Find the shipment object for creating the receipt
        //
        YFSFindShipment oFindShipment= YFSFindShipment.getInstance();
        // The search document is built by getShipmentInput from the Shipment child plus the root's
        // DocumentType and ShipmentKey.
        oShipmentList=  oFindShipment.findShipment(oCtx,
                                    getShipmentInput(oCtx, inDocElem), sTransactionId, bThrowErrorIfNotInPickup);

        // Built before the shipment is chosen but filled only later by readXML and the header
        // setters; it is persisted only by updateReceipt in createReceiptForShipment.
        YFS_Receipt_Header oReceipt = YFS_Receipt_Header.newInstance(oCtx);

        //
        // If the list size is zero, then we have to create a manual shipment for
        // this receipt else if the list size is greater than one, than we will
        // never be able to decide which shipment record we have to attach
        // this receipt to
        //
        if (oShipmentList.size()==0)
        {
            oShipment= createManualShipmentForReceipt(oCtx, inDocElem, oReceipt);
        }
        else if (oShipmentList.size()>1)
        {
            // Several candidates give no way to pick one, so YFS10531 is raised instead of
            // guessing.
            YFCException ex= new YFCException("YFS10531");

            throw ex;
        }
        else if (oShipmentList.size()==1)
        {
            // With one candidate, the receiving node still has to match. For example, a shipment
            // at node N1 against a receipt for N2 leaves oShipment null, so a manual shipment is
            // created below.
            YFS_Shipment tempShipment = (YFS_Shipment) oShipmentList.get(0);
            //
            // If the receiving node in shipment is not the same as the receiving node in
            // receipt doc, create a manual shipment
            //
 if (YFCUtils.equals(tempShipment.getReceiving_Node(), inDocElem.getAttribute("ReceivingNode")))
            {
                oShipment= tempShipment;
            }
        }

        // createManualShipmentForReceipt never returns null because it throws YFS10112 instead. So
        // this branch runs only when the single found shipment had a different receiving node.
        if (oShipment==null)
        {
            oShipment= createManualShipmentForReceipt(oCtx, inDocElem, oReceipt);
        }
    
                // Read the input into the receipt without its Shipment element

                YFCDocument tempInDoc   = YFCDocument.createDocument("Receipt");
                // Works on a deep import into a fresh Receipt document. Removing the Shipment
                // child then leaves inDocElem intact for createReceiptForShipment and
                // determinePipelineForReceipt, which read it again.
                YFCElement tempInDocElem = tempInDoc.importNode(inDocElem, true);
                YFCElement shipmentElem = tempInDocElem.getChildElement("Shipment");
                if(!YFCObject.isVoid(shipmentElem)){
                    if (cat.isVerboseEnabled()) {
                       cat.verbose("Removed Shipment elem is: "+shipmentElem );
                    }
                    tempInDocElem.removeChild(shipmentElem);
                }
                // Shipment data is kept out of readXML. The receipt is linked to the chosen
                // shipment explicitly in setReceiptHeaderAttributes instead.
                oReceipt.readXML(tempInDocElem);

                // Must run before the workflow call, because the message uses the
                // Receipt_Header_Key of the receipt that this step updates.
                createReceiptForShipment(oCtx,inDocElem,oReceipt,oShipment);

                //
                // Do include in receipt workflow
                //
                includeShipmentInReceipt(oCtx, oReceipt, sTransactionId);
            
            return oReceipt;
    }

    /**
     * Builds a shipment from the receipt input and confirms it through the shipment manager, then
     * reloads the stored shipment by the returned key. Order, release and return-address data fill
     * in what the input lacks.
     */
    private YFS_Shipment createManualShipmentForReceipt(YFSContext oCtx,YFCElement inDocElem,
                                                        YFS_Receipt_Header oReceipt)
    {
        // A fresh document from getShipmentInput, so the ReceivingNode added next never reaches
        // the earlier findShipment input.
        YFCDocument shipmentDoc= getShipmentInput(oCtx, inDocElem);
        shipmentDoc.getDocumentElement().setAttribute("ReceivingNode",inDocElem.getAttribute("ReceivingNode"));
        // If the inDocElement has the shipment Key then there is
        // no shipment in the system for this receipt

                if(!YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey"))){
                    YFCException ex = new YFCException("YFS10533");
                    cat.debug("Either shipment doesn't exist or the shipment is not in the pickable status of include_in_receipt transaction");
                    throw ex;
                }

        YFSSuperReceiptManager.populateOrderAttributes(oCtx,shipmentDoc.getDocumentElement(),false);
        // The OrderHeaderKey must come either from the input Shipment attributes or from
        // populateOrderAttributes on the line above.
        String sOrderHeaderKey = shipmentDoc.getDocumentElement().getAttribute("OrderHeaderKey");
        YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader
                       (oCtx,sOrderHeaderKey,null,null,null,"NONE");

        // YFS10126 carries the key that failed to load so the caller can report it.
        if (oOrder==null)
        {
                       YFCException oEx= new YFCException("YFS10126");
                       oEx.setAttribute("OrderHeaderKey", sOrderHeaderKey);

                       throw oEx;
        }

               YFS_Order_Release oRelease =null;
               
               // The release is loaded only when a key is present; otherwise oRelease stays null,
               // and the isVoid checks below skip it.
               if(!YFCObject.isVoid(shipmentDoc.getDocumentElement().getAttribute("OrderReleaseKey"))) {

                    oRelease = OMPFactory.getInstance().getOrderRelease
                              (oCtx,shipmentDoc.getDocumentElement().getAttribute("OrderReleaseKey"),
                              shipmentDoc.getDocumentElement().getAttribute("OrderHeaderKey"),0L,"NONE");
               }

           // For return orders the goods come from the customer, so FromAddressKey starts as the
           // order's ship-to and is replaced by the release's ship-to when that is set. For
           // example, order ship-to A and release ship-to B give FromAddressKey B. ShipNode takes
           // the release's receiving node when present.
           if (oOrder.isReturn())
           {
               shipmentDoc.getDocumentElement().setAttribute("FromAddressKey",oOrder.getShip_To_Key());

               if (!YFCObject.isVoid(oRelease) && !YFCObject.isVoid(oRelease.getShip_To_Key())) 
               {
                 shipmentDoc.getDocumentElement().setAttribute("FromAddressKey",oRelease.getShip_To_Key());
               }
            if (!YFCObject.isVoid(oRelease) && !YFCObject.isVoid(oRelease.getReceiving_Node())) 
            {
              shipmentDoc.getDocumentElement().setAttribute("ShipNode", oRelease.getReceiving_Node());
            }
           }

        cat.debug("For Debugging");

        YDMChangeShipment oShipmentManager= YDMFactory.getInstance().getShipmentManager();

        // These flags ask confirmShipment to create an already-shipped, single-order, manually
        // entered shipment for an order that exists on the system.
        shipmentDoc.getDocumentElement().setAttribute("ConfirmShip", "Y");
        shipmentDoc.getDocumentElement().setAttribute("IsSingleOrder","Y");
        shipmentDoc.getDocumentElement().setAttribute("OrderAvailableOnSystem","Y");
        shipmentDoc.getDocumentElement().setAttribute("ManuallyEntered","Y");

        shipmentDoc.getDocumentElement().createChild("Template").setAttribute("ShipmentKey","");

        if (cat.isDebugEnabled())
        {
            cat.debug("Shipment Input: "+shipmentDoc.getDocumentElement());
        }

        YFCDocument tempDoc= oShipmentManager.confirmShipment(oCtx, shipmentDoc, true);

        if (cat.isDebugEnabled())
        {
            cat.debug("Shipment Output: "+tempDoc.getDocumentElement());
        }

        // Reloads the shipment by the key from the confirm output. A void result becomes YFS10112,
        // so callers never get null.
        YFS_Shipment oShipment= YDMFactory.getInstance().getShipment(oCtx,
                               tempDoc.getDocumentElement().getAttribute("ShipmentKey"));
        
        if (YFCObject.isVoid(oShipment))
        {
            YFCException ex= new YFCException("YFS10112");

            throw ex;
        }

        return oShipment;
    }

    /**
     * Steps run in this order so that the receipt number, uniqueness check and pipeline key are
     * all settled before updateReceipt saves the record.
     */
    private void  createReceiptForShipment(YFSContext oCtx,
                          YFCElement inDocElem,
                          YFS_Receipt_Header oReceipt,
                                           YFS_Shipment oShipment)
    {
        setReceiptHeaderAttributes(oCtx,inDocElem,oReceipt,oShipment);

        determinePipelineForReceipt(oCtx, inDocElem, oReceipt);

        oReceipt.updateReceipt(oCtx);
    }

    private void setReceiptHeaderAttributes(YFSContext oCtx,
                          YFCElement inDocElem,
                          YFS_Receipt_Header oReceipt,
                          YFS_Shipment oShipment)
    {
        // Both the object and its key are set; the key is what the uniqueness error and the user
        // exit later read.
        oReceipt.setShipment(oShipment);
        oReceipt.setShipment_Key(oShipment.getShipment_Key());

        oReceipt.setInspection_Pending_Flag("N");

        if (cat.isDebugEnabled())
        {
            cat.debug("shipmentkey: "+oReceipt.getShipment_Key());
        }

        // Keeps an ArrivalDateTime supplied in the input; only an empty one defaults to the
        // database date.
        if (YFCObject.isVoid(oReceipt.getArrival_Date_Time()))
        {
            oReceipt.setArrival_Date_Time(oCtx.getDBDate());
        }

        // Enterprise and document type are always taken from the shipment, overriding the input.
        // getReceiptNo passes these values to the user exit, so they must be set first.
        oReceipt.setEnterprise_Code(oShipment.getEnterprise_Code());

        oReceipt.setDocument_Type(oShipment.getDocument_Type());

        // A receipt number given in the input is kept; only a missing one is requested from the
        // user exit.
        if (YFCObject.isVoid(oReceipt.getReceipt_No()))
        {
            String sReceiptNo = getReceiptNo(oCtx, oReceipt, oShipment);

            //
            // No receipt number could be obtained from the user exit,
            // so we will raise an error here.
            //
            if (YFCObject.isVoid(sReceiptNo))
            {
                YFCException yex = new YFCException("OMP10014");

                throw yex;
            }
            oReceipt.setReceipt_No(sReceiptNo);
        }

        //
        // Check that the receipt number is unique at the receiving node
        //
        validateReceiptNoForUniqueness(oCtx, oReceipt, oShipment);

    }

    /**
     * Returns null when no getReceiptNo user exit is configured, and the caller turns that into
     * OMP10014. Exit failures are rethrown as YFCException with diagnostic attributes.
     */
    private String getReceiptNo(YFSContext oCtx, YFS_Receipt_Header oReceipt,
                                YFS_Shipment oShipment)
    {
        try
        {
            cat.beginTimer("getReceiptNo");

            String sReceiptNo= null;

            // The UE params are placed on the context before the exit is fetched so the exit can
            // read them.
            oCtx.setUEParam("DocumentType", oReceipt.getDocument_Type());
            oCtx.setUEParam("EnterpriseCode", oReceipt.getEnterprise_Code());

            YFSGetReceiptNoUE oUserExit= (YFSGetReceiptNoUE) oCtx.getUserExit("yfs.ue.getReceiptNo.class");

            if (!YFCObject.isVoid(oUserExit))
            {
                // Setting the default fail code in case the user forgets to throw it
                OMPUserExitProxy proxy= (OMPUserExitProxy) oUserExit;

                proxy.setDefaultErrorCode("OMP10015");

                //
                // Get the user exit template
                //
                YCPTemplateManager oTplMgr= YCPTemplateManager.getInstance();
                YFCDocument oTplDoc= oTplMgr.getUserExitTemplate(oCtx,"yfs.ue.getReceiptNo.class");

                // A configured exit without a template cannot be given input, so YCP0048 is
                // raised. The YFCException handler below also adds the ShipmentNo.
                if (oTplDoc==null)
                {
                    YFCException oEx= new YFCException("YCP0048");
                    oEx.setAttribute("Template", "yfs.ue.getReceiptNo.class");

                    throw oEx;
                }

                YFCElement oTplRoot= oTplDoc.getDocumentElement();
                //
                // Get the input document for the user exit
                //
                YFCDocument userExitDoc= YFCDocument.createDocument();
                // The template root limits which receipt attributes are written into the exit's
                // input document.
                YFCElement userExitDocElem= oReceipt.getXML(userExitDoc, oTplRoot);
                userExitDoc.appendChild(userExitDocElem);

                if (cat.isDebugEnabled())
                {
                    cat.debug("<<<<<------ GetReceiptNoUE input : "+userExitDoc.getDocumentElement());
                }

                sReceiptNo= oUserExit.getReceiptNo(oCtx.getEnvironment(),userExitDoc.getDocument());
            }
            return sReceiptNo;
        }
        catch(YFSUserExitException ex)
        {
            // Exit exceptions are wrapped with the exit name. Java does not pass this new
            // exception to the sibling YFCException handler, so it leaves without a ShipmentNo.
            YFCException yex= new YFCException(ex, ex.getMessage());

            yex.setAttribute("UserExit", "yfs.ue.getReceiptNo.class");

            throw yex;
        }
        catch(YFCException yex)
        {
            // Adds ShipmentNo to framework errors such as YCP0048 before rethrowing.
            yex.setAttribute("ShipmentNo",oShipment.getShipment_No());

            throw yex;
        }
        finally
        {
            // Runs on every path, including errors, so each beginTimer is matched.
            cat.endTimer("getReceiptNo");
        }
    }

    /**
     * Checks only nodes whose DCM real-time integration flag is Y. It locks a related record,
     * searches for the same receipt number at the receiving node, and then calls the
     * onCreateReceipt extension point.
     */
    private void validateReceiptNoForUniqueness(YFSContext oCtx,
                                                YFS_Receipt_Header oReceipt,
                                                YFS_Shipment oShipment )
    {
        boolean isNodeIntegratedWithDCM = false;

        //
        // Check if the node is integrated with DCM
        //

        isNodeIntegratedWithDCM =
                YFCObject.equals(oReceipt.getReceivingNode().
                                          getDcm_Integration_Real_Time(), "Y");

        //
        // We will check for this receipt number only if
        // the node is integrated with dcm.
        //

        if (isNodeIntegratedWithDCM)
        {
                    //
                    // Lock the related record so that concurrent receipts
                    // are not checked for existence at the same time
                    //

                    lockObjectForReceipt(oCtx, oReceipt, oShipment);

                    // Query by receiving node key and receipt number; the new receipt is not yet
                    // saved, so it cannot match itself.
                    YFCElement queryElem =
                            YFCDocument.createDocument("Receipt").getDocumentElement();

                    queryElem.setAttribute("ReceivingNode",
                                           oReceipt.getReceivingNode_Key());

                    queryElem.setAttribute("ReceiptNo", oReceipt.getReceipt_No());

                    if (cat.isDebugEnabled())
                    {
                        cat.debug("<--queryElem--->" + queryElem);
                    }

                    //
                    // Try to see if there is a receipt with the same receipt no in
                    // the system if yes throw an exception
                    //

                    List  oReceiptList =
                            YFSFindReceipt.getInstance().
                                    findReceipt(oCtx,
                                                queryElem.getOwnerDocument(),
                                                true);

                    // Any existing receipt with this number at this node raises OMP10045 with the
                    // shipment, number and node attached.
                    if(oReceiptList.size() > 0)
                 {
                    YFCException yex =
                            new YFCException("OMP10045");

                    yex.setAttribute("ShipmentKey",oReceipt.getShipment_Key());
                    yex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
                    yex.setAttribute("ReceivingNode",
                                     oReceipt.getReceivingNode_Key() );

                    throw yex;
                 }

                    YCPExtensionPointRegistry epr =
                            YCPExtensionPointRegistry.getInstance();

                    //
                    // Create a struct and attach the receipt object so that the
                    // implementor can get this object and may be use this as input
                    //

                    OMPReceiptListStruct struct =
                            new OMPReceiptListStruct();

                    // Because a non-empty list throws above, the list set here is always empty.
                    struct.setReceiptList(oReceiptList);

                    struct.setReceiptHeader(oReceipt);

                    // Extensions run only after the uniqueness check passes, while the lock from
                    // lockObjectForReceipt is still held.
                    epr.invokeExtensions(oCtx,
                             "com.pelmevel.omp.ep.onCreateReceipt",
                             struct);
        }
    }

    /**
     * Picks one record to lock. The shipment is locked when its lines are entered. For a single
     * order available on the system, the release is locked if its key is set, else the header,
     * both with WAIT. Otherwise the receiving ship node row is locked. In the single-order branch
     * with neither key set, nothing is locked.
     */
    private void lockObjectForReceipt(YFSContext ctx,YFS_Receipt_Header receipt, YFS_Shipment shipment)
    {
                    if (YFCObject.equals("Y", shipment.getLines_Entered())) {

                        // The shipment is fetched through the context cache with the flag set to
                        // true.
                        YDMFactory.getCache(ctx).getShipment(ctx,
                                        shipment.getShipment_Key(),
                                                             true);
                    }
                    else if ((YFCObject.equals("Y",
                                              shipment.getIs_Single_Order())) &&
                             YFCObject.equals("Y",
                                              shipment.getOrder_Available_On_System())) {

                        if (!YFCObject.isVoid(
                                 shipment.getOrder_Release_Key())) {

                            OMPFactory.getCache(ctx).
                                    getOrderRelease(ctx,
                                                    shipment.
                                                            getOrder_Release_Key(),
                                                    "",
                                                    0L,
                                                    "WAIT");
                        }
                        else if (!YFCObject.isVoid(
                                  shipment.getOrder_Header_Key())) {

                            OMPFactory.getCache(ctx).
                                    getOrderHeader(ctx,
                                                   shipment.
                                                           getOrder_Header_Key(),
                                                   "",
                                                   "",
                                                   "",
                                                   "WAIT");
                        }

                    }
                    else {

                        // Falls back to selectWithPKForUpdWait on the receiving node row, so
                        // concurrent receipts for the same node queue behind each other.
                        YFS_Ship_NodeDBHome.getInstance().
                                selectWithPKForUpdWait(ctx,
                                                       receipt.
                                                               getReceivingNode_Key());

                    }

    }

    /**
     * The process type comes from the input's DocumentType, not the shipment-derived one stored on
     * the receipt. The receipt's key-data map feeds the pipeline rules.
     */
    private void determinePipelineForReceipt(YFSContext oCtx, YFCElement inDocElem,
                                             YFS_Receipt_Header oReceipt)
    {
        //
        // Calculate the pipeline for the document type of the input
        //
        String sDocumentType= inDocElem.getAttribute("DocumentType");

        Map oMap= oReceipt.getReceiptKeyDataMap();

        String sProcessTypeKey= YFSWorkFlowManager.getProcessTypeForDocumentType(oCtx, sDocumentType, "RECEIPT");

        YFCDataBuf oBuf= new YFCDataBuf(oMap);

        String sPipelineKey= YFSWorkFlowManager.determinePipeline(oCtx, sProcessTypeKey, oBuf);

        oReceipt.setPipeline_Key(sPipelineKey);
    }

    //=================================================================================================
    // Helper Methods
    //=================================================================================================

    private YFCDocument getShipmentInput(YFSContext oCtx, YFCElement inDocElem)
    {
        // Copies only the Shipment child's attributes and its Extn attributes; other nested
        // elements are dropped. A new document is built per call, so each caller can change its
        // own copy freely.
        YFCDocument oDoc= YFCDocument.createDocument("Shipment", oCtx.getYFCLocale());

        YFCElement oElem = oDoc.getDocumentElement();

        YFCElement inShipmentElem = inDocElem.getChildElement("Shipment");

        if(!YFCObject.isVoid(inShipmentElem)) {
            oElem.setAttributes(inShipmentElem.getAttributes());

            YFCElement shipmentExtnElem = inShipmentElem.getChildElement("Extn");

            if(!YFCObject.isVoid(shipmentExtnElem)){
                YFCElement shipmentExtnElement = oElem.createChild("Extn");
                shipmentExtnElement.setAttributes(shipmentExtnElem.getAttributes());
            }
        }
        
        // The root DocumentType overrides one from the Shipment child. For example, a Shipment
        // DocumentType 0001 under a Receipt with 0003 ends up as 0003.
        oElem.setAttribute("DocumentType", inDocElem.getAttribute("DocumentType"));

        // Set only when non-void, so a ShipmentKey from the Shipment child survives when the root
        // has none.
        if(!YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey"))) {
            oElem.setAttribute("ShipmentKey", inDocElem.getAttribute("ShipmentKey"));
        }

        if (cat.isDebugEnabled())
        {
            cat.debug("Shipment Input : "+oElem);
        }

        return oDoc;
    }

    //=================================================================================================
    // Implementation of Pipeline integration
    //=================================================================================================

    private void includeShipmentInReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sTransactionId)
    {
        YFSWorkFlowMessageData oMessageData= new YFSWorkFlowMessageData();
        // The workflow entity is the receipt header, identified by its key.
        oMessageData.setEntityKey(oReceipt.getReceipt_Header_Key());

        YFSMessageMediator oMediator= YFSMessageMediator.getMediator("05");
        // Sends to the include-in-receipt transaction resolved in createReceipt.
        oMediator.sendMessageToTransaction(oCtx, sTransactionId, oMessageData);
    }
}
