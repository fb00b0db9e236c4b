/*
 * Applies create, modify and delete requests for a shipment container, given as an XML element, to
 * the container's database object and to the shipment or load it belongs to. The XML path runs a
 * user exit and strips control attributes. It then finds or creates the container, binds it to a
 * shipment or else a load, and checks the ship node before reading the XML into the object. All
 * entry points then meet in defaultAndValidateChanges. That method validates details, instructions
 * and notes, adjusts the shipment's containerized and placed quantities, writes the object tree
 * and raises workflow events. Two maps flow through detail processing: one from shipment line to
 * quantity removed, one from shipment line to kit component count. They drive the over-ship,
 * shipment line and kit checks. The instance keeps a transaction id and three pack flag markers
 * across a call, and getInstance always returns a new instance.
 */
package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Container_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.shared.ydm.YDMChangeShipmentContainerIntrfc;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.shared.ydm.struct.YDMBeforeShipmentPackProcessCompleteStruct;
import com.pelmevel.shared.ydm.struct.YDMContainerStruct;
import com.pelmevel.shared.ydm.struct.YDMContainerTypeStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerElementStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerStruct;
import com.pelmevel.shared.ydm.struct.YDMValidateContainerStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.YDMCacheUtil;
import com.pelmevel.ydm.business.YDMChangeShipmentImpl;
import com.pelmevel.ydm.business.YDMChangeShipmentXML;
import com.pelmevel.ydm.business.YDMShipmentAttributeChangePropogator;
import com.pelmevel.ydm.business.YDMShipmentStatusModify;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.ydm.japi.ue.YDMBeforeChangeShipmentContainerUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YDMChangeShipmentContainer implements YDMChangeShipmentContainerIntrfc {

    private static YFCLogCategory 	_cat;
    /**
     * Shared helper used for weight computation, attribute change detection, hazmat flags and
     * adding containers to the shipment's container list.
     */
    private static YDMContainerCommon oContainerUtil;
    /**
     * Attribute names that may still change after the container is manifested;
     * isAttributeChangeAllowed accepts any name in this list.
     */
    private static List 			  oManifestAttrList;
    /**
     * Rewrites the incoming container XML before it is read: it resolves shipment and load nodes,
     * applies delete and replace handling, and normalises container detail nodes.
     */
    private YDMChangeShipmentXML      _oYDMChangeShipmentXML;
    /**
     * Set to true by derivePackAttributes when the container's IsPackProcessComplete changed;
     * raiseEventsOnPackedContainers raises the container pack process complete event only when
     * this is true. Like the two flags below, it is only reset by the constructor.
     */
    private boolean _bContPackProcFlagChanged;
    /**
     * Set when the shipment's IsProductPlacingComplete changed; gates the shipment pack complete
     * event and the extension point that precedes it.
     */
    private boolean _bShipProdPlacFlagChanged;
    /**
     * Set when the shipment's IsPackProcessComplete changed; gates the shipment pack process
     * complete event and the same extension point.
     */
    private boolean _bShipPackProcFlagChanged;
    /**
     * Taken from the input's TransactionId in readShipmentContainerXML.
     * raiseEventsOnPackedContainers may replace it with a default while it raises events, and it
     * restores this value afterwards.
     */
    private String _sTransactionId;

    static {
        _cat = YFCLogCategory.instance(YDMChangeShipmentContainer.class
                .getName());
        oContainerUtil = YDMContainerCommon.getInstance();
        // The list is sized for the eight manifest attribute names added below.
        oManifestAttrList = new ArrayList(8);
        oManifestAttrList.add("TrackingNo");
        oManifestAttrList.add("CODReturnTrackingNo");
        oManifestAttrList.add("AppliedWeight");
        oManifestAttrList.add("AppliedWeightUOM");
        oManifestAttrList.add("ActualWeight");
        oManifestAttrList.add("ActualWeightUOM");
        oManifestAttrList.add("ActualFreightCharge");
        oManifestAttrList.add("SpecialServicesSurcharge");
    }

    public YDMChangeShipmentContainer() {
        _oYDMChangeShipmentXML = new YDMChangeShipmentXML();
        _bContPackProcFlagChanged = false;
        _bShipProdPlacFlagChanged = false;
        _bShipPackProcFlagChanged = false;
    }

    private String getTransactionId() {
        return _sTransactionId;
    }

    private void setTransactionId(String sTranId) {
        _sTransactionId = sTranId;
    }

    /**
     * Returns a new object on every call rather than a shared one, because the fields hold
     * per-request state.
     */
    public static YDMChangeShipmentContainer getInstance() {
        return new YDMChangeShipmentContainer();
    }

/*
	Checks whether the recorded activity for the container is marked as an exception
*/

    public boolean isExceptionActivity(YFCElement containerElem)
    {
        // Only the first ContainerActivity child under the activity list element is examined. The
        // result is true only when its IsException equals Y; a missing list or a missing child
        // yields false.
        boolean bException=false;
        YFCElement containerActivitiesElem = containerElem.getChildElement(YFS_Container_ActivityDBHome.getInstance().getListXMLName());
        if(!YFCObject.isVoid(containerActivitiesElem))
        {
            YFCElement containerActivityElem = containerActivitiesElem.getChildElement(YFS_Container_ActivityDBHome.getInstance().getXMLName());
            if(!YFCObject.isVoid(containerActivityElem))
            {
                bException=YFCObject.equals("Y", containerActivityElem.getAttribute("IsException"));
            }
        }
        return bException;
    }

    /**
     * Forcing Action to Modify makes getShipmentContainer look up an existing container; when none
     * matches the key, number or SCM, the lookup throws YDM000157 instead of creating one.
     */
    public YFCDocument recordContainerActivity(YFSContext oCtx, YFCDocument inDoc) {
        YFCElement containerElem = inDoc.getDocumentElement();
        containerElem.setAttribute("Action", "Modify");
        YFS_Shipment_Container oShipmentContainer = getShipmentContainer(oCtx, containerElem);
        // Before readXML, every child element except the activity list and Extn is removed, so
        // only activity and extension data reach the object.
        loadContainerObject(oShipmentContainer, containerElem, "recordContainerActivity");
        oShipmentContainer.updateRecursive();
        // The success event is raised for every recorded activity; the exception event below is
        // raised in addition, not instead.
        YDMWorkflowBridge.raiseOnSuccessEventForContainer(oCtx, "RECORD_CNTR_ACTIVITY", oShipmentContainer);
        
		//Raise the exception event when the recorded activity is an exception
	    if(isExceptionActivity(containerElem))
	    {
        	YDMWorkflowBridge.raiseIsExceptionActivityForContainer(oCtx, "RECORD_CNTR_ACTIVITY", oShipmentContainer);
	    }
        
        // The output document is built from the container object after the update, so it reflects
        // the stored activity.
        YFCDocument oOutDoc = YDMWorkflowBridge.getContainerOutDoc(oCtx,
                "recordContainerActivity", oShipmentContainer);
        return oOutDoc;
    }

    /**
     * Prepares the element and reads it into the container. For recordContainerActivity it first
     * drops every child other than the activity list and Extn. For any caller it then drops
     * attributes that isAttributeChangeAllowed rejects; that removes nothing on a container that
     * is not manifested.
     */
    private void loadContainerObject(YFS_Shipment_Container oShipmentContainer,
                                     YFCElement containerElem, String sAPI) {
        YFCElement childNode;
        String nodeName;
        for (Iterator children = (Iterator) containerElem.getChildren(); children.hasNext(); ) {
            childNode = (YFCElement) children.next();
            nodeName = childNode.getNodeName();
            if ("recordContainerActivity".equals(sAPI)
                    && !YFS_Container_ActivityDBHome.getInstance()
                    .getListXMLName().equals(nodeName)
                    && !"Extn".equals(nodeName)) {
                containerElem.removeChild(childNode);
            }
        }

        String name;
        for (Iterator i = containerElem.getAttributes().keySet().iterator(); i
                .hasNext();) {
            name = (String) i.next();
            if (isAttributeChangeAllowed(oShipmentContainer, name)) {
                continue;
            }
            containerElem.removeAttribute(name);
		}

        // Identity and ownership attributes are removed last, whatever the check above allowed, so
        // readXML can never overwrite the key, shipment, container number, load or SCM of an
        // existing container.
        containerElem.removeAttribute("ShipmentContainerKey");
        containerElem.removeAttribute("ShipmentKey");
        containerElem.removeAttribute("ContainerNo");
        containerElem.removeAttribute("LoadKey");
        containerElem.removeAttribute("ContainerScm");
        
        _cat.debug("before readXML:"+containerElem);
        
        oShipmentContainer.readXML(containerElem);
    }
    /**
     * Sets Action to Create so getShipmentContainer always makes a new container, and asks for an
     * output document.
     */
    public YFCDocument createShipmentContainer(YFSContext oCtx,
                                               YFCDocument inDoc) {
        inDoc.getDocumentElement().setAttribute("Action", "Create");
        return changeShipmentContainer(oCtx, inDoc, "createShipmentContainer",
                true);
    }

    /**
     * Same as the single-argument create, except the caller decides whether the output document is
     * built.
     */
    public YFCDocument createShipmentContainer(YFSContext oCtx,
                                               YFCDocument inDoc, boolean generateOutput) {
        inDoc.getDocumentElement().setAttribute("Action", "Create");
        return changeShipmentContainer(oCtx, inDoc, "createShipmentContainer",
                generateOutput);
    }

    /**
     * Keeps whatever Action the caller put on the element (Create, Modify, Create-Modify, Delete
     * or none).
     */
    public YFCDocument changeShipmentContainer(YFSContext oCtx,
                                               YFCDocument inDoc, boolean generateOutput) {
        return changeShipmentContainer(oCtx, inDoc, "changeShipmentContainer",
                generateOutput);
    }

    public YFCDocument changeShipmentContainer(YFSContext oCtx,
                                               YFCDocument inDoc) {
        return changeShipmentContainer(oCtx, inDoc, "changeShipmentContainer",
                true);
    }

    /**
     * Shared XML path for create and change. The steps run in a fixed order: the user exit may
     * replace the document, the element is cleaned, the container is found or created, and a
     * checkpoint is taken. The container is then bound to a shipment or load, the node is checked,
     * and the XML is applied before defaultAndValidateChanges does the work.
     */
    private YFCDocument changeShipmentContainer(YFSContext oCtx,
                                                YFCDocument inDoc, String sAPIName, boolean bGenerateOutput) {
        inDoc = callBeforeChangeShipmentContainerUE(oCtx, inDoc);
        // The element is taken from the document the user exit returned, which may differ from the
        // caller's input.
        YFCElement containerElem = inDoc.getDocumentElement();
        // Removes internal switches such as DoNotRaiseEvents, so callers of this XML path cannot
        // set them; the object-based changeShipmentContainer overload passes its element through
        // untouched.
        massageContainerElement(containerElem);
        YFS_Shipment_Container oShipmentContainer = getShipmentContainer(oCtx,
                containerElem);

        // Deleting a load container is rejected before the checkpoint or any change is made.
        validateContainerForChange(oCtx, oShipmentContainer, containerElem);

        // The checkpoint key is the transaction id followed by this class name.
        // validateShipmentContainer reads changed attributes and old values under the same key, so
        // the checkpoint must be taken before the XML is read into the object.
        oShipmentContainer.createCheckPoint((new StringBuilder())
                .append(oCtx.getTxnID()).append("YDMChangeShipmentContainer")
                .toString());
        // The shipment or load must be attached before validateForNonWMSNode, which reads the node
        // from whichever of them is present.
        setShipmentOrLoadForContainer(oCtx, oShipmentContainer, containerElem);

        //only nodes integrated with WMS in real time are allowed
        validateForNonWMSNode(oCtx, oShipmentContainer, containerElem);

        // modifyShipmentContainerXML must run before readShipmentContainerXML because it removes
        // parent attributes and rewrites the element for delete or replace handling.
        modifyShipmentContainerXML(oCtx, containerElem);
        readShipmentContainerXML(oCtx, oShipmentContainer, containerElem);
        // Passing true marks this as the XML path; for new containers that makes
        // fillDefaultsForShipmentContainer set SystemSuggested to N unless the input asked for Y.
        defaultAndValidateChanges(oCtx, containerElem, oShipmentContainer, true);
        YFCDocument oOutDoc = null;
        // When output is not requested the method returns null after all updates are done.
        if (bGenerateOutput) {
            oOutDoc = YDMWorkflowBridge.getContainerOutDoc(oCtx, sAPIName,
                    oShipmentContainer);
        }
        return oOutDoc;
    }

    /**
     * Throws YDM00282 only when the container belongs to a load and the requested Action is
     * Delete; all other cases pass.
     */
    private void validateContainerForChange(YFSContext oCtx, YFS_Shipment_Container oShipmentContainer, YFCElement containerElem) {
    	_cat.verbose((new StringBuilder()).append("oShipmentContainer.isLoadContainer() : ").append(oShipmentContainer.isLoadContainer()).append(" Action: ").append(containerElem.getAttribute("Action")).toString());
    	if(oShipmentContainer.isLoadContainer() && YFCObject.equals(containerElem.getAttribute("Action"), "Delete"))
    		throwErrorForShipmentContainer(oCtx, oShipmentContainer, "YDM00282", new HashMap());
	}

	/**
	 * Strips the internal control attributes and the manifest identifiers. The control attributes
	 * are read later in defaultAndValidateChanges, and the manifest identifiers would otherwise be
	 * read into the container by readXML.
	 */
	private void massageContainerElement(YFCElement containerElem) {
        if (containerElem.hasAttribute("DoNotValidateShipmentLineQty")) {
            containerElem.removeAttribute("DoNotValidateShipmentLineQty");
        }
        if (containerElem.hasAttribute("DoNotUpdateShipmentInDB")) {
            containerElem.removeAttribute("DoNotUpdateShipmentInDB");
        }
        if (containerElem.hasAttribute("DoNotRaiseEvents")) {
            containerElem.removeAttribute("DoNotRaiseEvents");
        }
        if (containerElem.hasAttribute("ManifestKey")) {
			containerElem.removeAttribute("ManifestKey");
        }
        if (containerElem.hasAttribute("ManifestNo")) {
			containerElem.removeAttribute("ManifestNo");
        }
    }

    //validate non-WMS node
    private void validateForNonWMSNode(YFSContext oCtx, YFS_Shipment_Container oShipmentContainer, YFCElement containerElem)
    {
        // The node is the shipment's ship node when a shipment is attached, otherwise the load's
        // origin node. Unless that node has real-time DCM integration set to Y, YDM00249 is thrown
        // carrying the node key.
        String sShipNode="";

        if(!YFCObject.isVoid(oShipmentContainer.getShipment()))
        {
            sShipNode=oShipmentContainer.getShipment().getShipnode_Key();
        }
        else
        {
            sShipNode=oShipmentContainer.getLoad().getOrigin_Node();
        }
        YFS_Ship_Node oNode=YCPFactory.getInstance().getShipNode(oCtx,sShipNode);

        //is DCM integrated
        boolean isWMSIntegrated = YFCObject.equals(oNode.getDcm_Integration_Real_Time(),"Y");

        if(!isWMSIntegrated)
        {
            YFCException ex = new YFCException("YDM00249");
            ex.setAttribute("ShipNode", sShipNode);
            throw ex;
        }
    }

    /**
     * Runs the beforeChangeShipmentContainer user exit for the enterprise of the container's
     * shipment and returns the document the exit produced, or the input unchanged when no exit is
     * configured.
     */
    private YFCDocument callBeforeChangeShipmentContainerUE(YFSContext oEnv,
                                                            YFCDocument oInDoc) {
        String eCode;
        try {
            eCode = "";
            YFCDocument oExtDoc = oInDoc;
            YFS_Shipment oShipment = null;
            YFCElement containerElem = oInDoc.getDocumentElement();
            YFCElement shipElem = containerElem
                    .getChildElement("Shipment");
            _cat.debug((new StringBuilder())
                    .append("YDMBeforeChangeShipmentContainerUE: Container Element")
                    .append(containerElem).toString());
            // The enterprise code is resolved from the ShipmentKey attribute first and from a
            // nested Shipment element second. It stays empty when neither is given or no shipment
            // row is found, and the user exit is then looked up with an empty enterprise code.
            if (containerElem.hasAttribute("ShipmentKey")
                    && !YFCObject.isNull(containerElem
                    .getAttribute("ShipmentKey"))) {
                oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(
                        oEnv,
                        containerElem.getAttribute("ShipmentKey"));
                eCode = YFCObject.isNull(oShipment) ? ""
                        : oShipment.getEnterprise_Code();
            } else if (!YFCObject.isNull(shipElem)) {
                oShipment = YFS_ShipmentDBHome.getInstance()
                                .selectWithKey(oEnv, shipElem);
                eCode = YFCObject.isNull(oShipment) ? ""
                        : oShipment.getEnterprise_Code();
            }
            _cat
                    .debug((new StringBuilder())
                            .append("YDMBeforeChangeShipmentContainerUE: Enterprise Code")
                            .append(eCode).toString());
            YDMBeforeChangeShipmentContainerUE oUe = (YDMBeforeChangeShipmentContainerUE) YFSUserExitHelper
                    .getUserExit(oEnv, eCode,
                            "ydm.ue.beforeChangeShipmentContainer.class");
            if (oUe != null) {
                // The exit object is cast to the proxy type so a default error code can be
                // attached before the exit runs.
                YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
                proxy.setDefaultErrorCode("YDM00235");
                oExtDoc = YFCDocument.getDocumentFor(oUe
                        .beforeChangeShipmentContainer(oEnv.getEnvironment(),
                                oInDoc.getDocument()));
            }
            return oExtDoc;
        } catch (YFSUserExitException e) {

            // A user exit failure is rethrown as a YFCException that names the user exit, keeping
            // the original exception as its cause.
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit",
                    "ydm.ue.beforeChangeShipmentContainer.class");
            throw ex;
        }
    }

    /**
     * Parent container attributes are always removed, so this API never moves a container under
     * another one. For Delete the shipment and load nodes are resolved and the delete rewrite
     * applied; otherwise only the replace flag handling runs.
     */
    private void modifyShipmentContainerXML(YFSContext oCtx,
                                            YFCElement containerElem) {
        containerElem.removeAttribute("ParentContainerKey");
        containerElem.removeAttribute("ParentContainerNo");
        containerElem.removeAttribute("ParentContainerGroup");
        if (YFCObject.equals(containerElem.getAttribute("Action"),
                "Delete")) {
            _oYDMChangeShipmentXML.modifyContainerNodeForShipment(oCtx,
                    containerElem);
            _oYDMChangeShipmentXML.modifyContainerNodeForLoad(oCtx,
                    containerElem);
            _oYDMChangeShipmentXML.modifyXMLForDelete(oCtx, containerElem);
        } else {
            _oYDMChangeShipmentXML
                    .modifyXMLForReplaceFlag(oCtx, containerElem);
        }
    }
    /**
     * Binds the container to its shipment and returns false when no shipment is found, letting the
     * caller try a load. A new container must carry ShipmentKey in the input or YFS10533 is thrown
     * at once, before any load fallback. An existing container uses its stored shipment key.
     */
    private boolean setShipmentForContainer(YFSContext oCtx,
                                            YFS_Shipment_Container oShipmentContainer,
                                            YFCElement containerElem) {
        boolean bRetVal=true;
        String sShipmentKey = oShipmentContainer.getShipment_Key();
        YFS_Shipment oShipment = null;
        if (oShipmentContainer.isNewRecord()) {
            sShipmentKey = containerElem.getAttribute("ShipmentKey");
            if (YFCObject.isVoid(sShipmentKey)) {
                throwErrorForShipmentContainer(oCtx, oShipmentContainer,
                        "YFS10533", containerElem.getAttributes());
            }
            oShipmentContainer.setShipment_Key(sShipmentKey);
        }
        // The shipment comes from the transaction cache, so later code in the same context works
        // on the same shipment object.
        oShipment = YDMFactory.getCache(oCtx).getShipment(oCtx,
                sShipmentKey, true);
        if (!YFCObject.isVoid(oShipment)) {
            oShipmentContainer.setShipment(oShipment);
            // ShipmentKey is removed from the element once the shipment is attached, so readXML
            // does not set the key again.
            containerElem
                    .removeAttribute("ShipmentKey");
            // The returned list is not used; the call only has the shipment's lines loaded before
            // container details look them up by key.
            oShipment.getShipmentLineList();
        }else
        {
            bRetVal=false;
        }
        return bRetVal;
    }

    /**
     * Same pattern as setShipmentForContainer for loads: a new container needs LoadKey in the
     * input or YDM00267 is thrown, the load is taken from the transaction cache, and LoadKey is
     * removed from the element once the load is attached.
     */
    private boolean setLoadForContainer(YFSContext oCtx,
                                        YFS_Shipment_Container oShipmentContainer,
                                        YFCElement containerElem)
    {
        boolean bRetVal=true;
        String sLoadKey = oShipmentContainer.getLoad_Key();
        YFS_Load oLoad = null;
        if (oShipmentContainer.isNewRecord()) {
            sLoadKey = containerElem.getAttribute("LoadKey");
            if (YFCObject.isVoid(sLoadKey)) {
                throwErrorForShipmentContainer(oCtx, oShipmentContainer,
                        "YDM00267", containerElem.getAttributes());
            }
            oShipmentContainer.setLoad_Key(sLoadKey);
        }
        oLoad = YDMFactory.getCache(oCtx).getLoad(oCtx,sLoadKey, true);
        if (!YFCObject.isVoid(oLoad)) {
            oShipmentContainer.setLoad(oLoad);
            containerElem
                    .removeAttribute("LoadKey");
        } else {
            bRetVal=false;
        }
        return bRetVal;
    }

    /**
     * A shipment is tried first and a load only when no shipment was found; YDM00267 is thrown
     * when neither exists, so every container leaving here has a shipment or a load.
     */
    private void setShipmentOrLoadForContainer(YFSContext oCtx,
                                               YFS_Shipment_Container oShipmentContainer,
                                               YFCElement containerElem)
    {
        boolean isShipmentOrLoad;
        isShipmentOrLoad=setShipmentForContainer(oCtx,oShipmentContainer,containerElem);
        if (!isShipmentOrLoad) {
            isShipmentOrLoad=setLoadForContainer(oCtx,oShipmentContainer,containerElem);
            if(!isShipmentOrLoad)
            {
                throwErrorForShipmentContainer(oCtx, oShipmentContainer,
                        "YDM00267", containerElem.getAttributes());
            }
        }
    }

    /**
     * Core step shared by every entry point. Deletes cascade through the container tree; creates
     * and modifies are validated, weights and flags recomputed, the container written, and events
     * raised. Removed quantities can then be pushed to shipment lines, the container closed, and
     * the cached shipment refreshed. bXMLMethodCall is true only on the XML path.
     */
    private void defaultAndValidateChanges(YFSContext oCtx,
                                           YFCElement containerElem, YFS_Shipment_Container oShipmentContainer,
                                           boolean bXMLMethodCall) {

        // Maps each touched shipment line to the quantity removed from containers, or null when a
        // line was touched but nothing was removed. The companion map counts kit component details
        // per line, and both are filled by the detail methods and read by the over-ship, shipment
        // update and kit checks.
        Map oShipmentLineMap = new HashMap();
        Map oComponentCountMap = new HashMap();
        List oDeletedShipmentContainers = new ArrayList();
        String sNode="";

        // Delete branch: an unsaved container cannot be deleted, a container on a started manifest
        // is rejected, then the tree is deleted and over-ship quantities are settled.
        if (YFCObject.equals(oShipmentContainer.getAction(),
                "Delete")) {
            if (oShipmentContainer.isNewRecord()) {
                throwErrorForShipmentContainer(oCtx, oShipmentContainer,
                        "YDM000157", null);
            }

            YDMContainerCommon.getInstance().validateManifestStartedForContainer(oCtx, oShipmentContainer, "YDM00280");

            oDeletedShipmentContainers = deleteShipmentContainer(oCtx,
                    containerElem, oShipmentContainer, oShipmentLineMap,
                    oComponentCountMap);

            // deleteShipmentContainer has already run an over-ship pass and consumed or reduced
            // map entries, so this pass, which also updates the shipment, sees only what the
            // earlier pass left.
            if(!YFCObject.isVoid(oShipmentContainer.getShipment())){
                doUpdatesForOverShipQty(oCtx, oShipmentContainer.getShipment(),
                        oShipmentLineMap, false, false);
            }

        } else {
            boolean bNewRecord = false;
            // A new container is inserted before validation so its details and notes are processed
            // against a stored container row.
            if (oShipmentContainer.isNewRecord()) {
                createShipmentContainer(oCtx, oShipmentContainer, containerElem,
                        bXMLMethodCall);
                bNewRecord = true;
            }

            // Validates and applies container, detail, additional attribute, instruction and note
            // changes; this fills both maps and adjusts the shipment's containerized and placed
            // quantities.
            validateUpdateShipmentContainer(oCtx, containerElem,
                    oShipmentContainer, oShipmentLineMap, oComponentCountMap,
                    bNewRecord);

            //get the location of shipment.
            if(!YFCObject.isVoid(oShipmentContainer.getShipment()))
                sNode=oShipmentContainer.getShipment().getShipnode_Key();
            else
                sNode=oShipmentContainer.getLoad().getOrigin_Node();

            // A new container gets computed weights only when the input gave neither a net nor a
            // gross weight; explicit weights are kept.
            boolean bWeightsPassed=!YFCObject.isVoid(containerElem.getAttribute("ContainerNetWeight")) ||
                    !YFCObject.isVoid(containerElem.getAttribute("ContainerGrossWeight"));
            if(bNewRecord && !bWeightsPassed)
                oContainerUtil.computeWeights(oCtx, oShipmentContainer, sNode,false);

            // A changed corrugation item re-defaults container attributes from the item. The gross
            // weight is recomputed only for existing containers whose net weight is not zero.
            if (oContainerUtil.hasAttributeChanged(
                    oShipmentContainer, "CorrugationItemKey")) {
                oContainerUtil.defaultContainerAttrsFromItem(oCtx,
                        oShipmentContainer);
                if(!bNewRecord && !YFCDoubleUtils.equals(oShipmentContainer.getContainer_Net_Weight(), 0.0))
                    recomputeGrossWeight(oCtx, oShipmentContainer, sNode);
            }

            YFS_Shipment oShipment = oShipmentContainer.getShipment();

            // With DoNotUpdateShipmentInDB set to Y the shipment is detached before the write.
            // isShipmentUpdateRequired then sees no shipment and returns false, so the shipment
            // weight recomputation is skipped. The local reference is still used for propagation
            // and reattached afterwards.
            if(YFCObject.equals(containerElem.getAttribute("DoNotUpdateShipmentInDB"),"Y"))
            {
                oShipmentContainer.setShipment(null);
            }

            if (!YFCObject.isVoid(oShipment)) {
                // Totals are captured before any recomputation so the propagator can compare old
                // and new weight and volume.
                Double prevWeight = new Double(oShipment.getTotal_Weight());
                Double prevVolume = new Double(oShipment.getTotal_Volume());

                // Only a pack-process-complete container whose weight changed adds itself to the
                // shipment's list and triggers a recomputation of the shipment's weights.
                if (isShipmentUpdateRequired(oShipmentContainer)) {
                    oShipmentContainer.setShipment(oShipment);
                    oContainerUtil.addContainerToShipmentsList(oCtx,
                            oShipmentContainer, true, false);
                    oContainerUtil.computeWeights(oCtx, oShipment);
                }
                // The hazmat flag is set on the container before updateRecursive so it is written
                // in the same update.
                YDMContainerCommon.getInstance().setHazmatFlag(oShipmentContainer);
                oShipmentContainer.updateRecursive();
                (new YDMShipmentAttributeChangePropogator())
                        .propogateShipmentAttributeChanges(oCtx, oShipment,
                                prevWeight, prevVolume);
            } else {
                YDMContainerCommon.getInstance().setHazmatFlag(oShipmentContainer);
                oShipmentContainer.updateRecursive();
            }

            // Reattaches the shipment that may have been detached above, so the remaining steps
            // see it.
            oShipmentContainer.setShipment(oShipment);

            // Tagged quantity and kit component checks run only when the detail list was loaded in
            // this call and DoNotValidateShipmentLineQty is not Y.
            if (oShipmentContainer.isContainerDetailListLoaded()
                    && !YFCObject.equals(containerElem
                    .getAttribute("DoNotValidateShipmentLineQty"), "Y")) {
                validateTaggedQtyWithShipmentLine(oCtx, oShipmentContainer,
                        oShipmentLineMap);
                validateForComponentsProcessed(oCtx, oComponentCountMap);
            }

            if (!YFCObject.isVoid(oShipmentContainer.getShipment())) {
                doUpdatesForOverShipQty(oCtx, oShipmentContainer.getShipment(),
                        oShipmentLineMap, false, false);
            }

            // When a status change was requested, the status manager raises its own events; the
            // CHANGE_CONTAINER success event is raised only when no status change happened and
            // events are not suppressed.
            boolean bStatusChanged = isShipmentContainerStatusChanged(oCtx,
                    containerElem, oShipmentContainer);
            if (!bStatusChanged
                    && !YFCObject.equals(containerElem
                    .getAttribute("DoNotRaiseEvents"), "Y")) {

                String sTransactionId = YFSWorkFlowManager
                        .getTransactionIdForBaseTransactionId(oCtx,oShipmentContainer.getPipeline_Key(),
                                "PACK", "CHANGE_CONTAINER");
                YDMWorkflowBridge.raiseOnSuccessEventForContainer(oCtx,
                        sTransactionId, oShipmentContainer);
            }
            // Pack flags are compared after all changes of this call, so the event step sees
            // whether this call changed them.
            derivePackAttributes(oShipmentContainer);
        }

        // Any of the three removal options, with a shipment present, turns the removed quantities
        // in the map into shipment line quantity changes. This applies to deletes and modifies
        // alike.
        if ((YFCObject.equals(containerElem.getAttribute("BackOrderRemovedQuantity"),"Y")
                || YFCObject.equals(containerElem.getAttribute("CancelRemovedQuantity"),"Y")
                || YFCObject.equals(containerElem.getAttribute("RemoveFromShipmentLine"),"Y"))
                && !YFCObject.isVoid(oShipmentContainer.getShipment())) {
            doShipmentUpdate(oCtx, containerElem, oShipmentContainer,
                    oShipmentLineMap);
        }

        closeContainer(oCtx, oShipmentContainer, containerElem);

        // After a delete the container is dropped from the shipment's list, the shipment's pack
        // flags are recomputed and the shipment is written. Other actions raise the pack events
        // instead.
        if (YFCObject.equals(oShipmentContainer.getAction(),
                "Delete")) {
            if (!YFCObject.isVoid(oShipmentContainer.getShipment())) {
                oContainerUtil.addContainerToShipmentsList(oCtx,
                        oShipmentContainer, false, true);
                oShipmentContainer.getShipment().setAttribute(
                        "OverrideModificationRules",
                        containerElem.getAttribute("OverrideModificationRules"));
                oShipmentContainer.getShipment().setIs_Product_Placing_Complete();
                oShipmentContainer.getShipment().setIs_Pack_Process_Complete();
                oShipmentContainer.getShipment().update();
            }
        } else {
            raiseEventsOnPackedContainers(oCtx, oShipmentContainer,
                    containerElem);
        }

        // Runs last so the cached shipment's container list holds the object as changed by this
        // call.
        updateShipmentContainerToCache(oCtx, oShipmentContainer);

    }

    /**
     * Only ever sets the three fields to true, never back to false, based on whether the
     * container's or shipment's pack flags changed against their stored values.
     */
    private void derivePackAttributes(YFS_Shipment_Container oShipmentContainer) {

        if (YDMContainerCommon.getInstance().hasAttributeChanged(oShipmentContainer,"IsPackProcessComplete")) {
            _bContPackProcFlagChanged = true;
        }

        YFS_Shipment oShipment = oShipmentContainer.getShipment();
        if (!YFCObject.isVoid(oShipment)) {

            if (YDMContainerCommon.getInstance().hasAttributeChanged(oShipment,"IsProductPlacingComplete")) {
                _bShipProdPlacFlagChanged = true;
            }

            if (YDMContainerCommon.getInstance().hasAttributeChanged(oShipment,"IsPackProcessComplete")) {
                _bShipPackProcFlagChanged = true;
            }

        }

        _cat
                .debug((new StringBuilder())
                        .append("_bContPackProcFlagChanged: ")
                        .append(_bContPackProcFlagChanged).toString());
        _cat
                .debug((new StringBuilder())
                        .append("_bShipProdPlacFlagChanged: ")
                        .append(_bShipProdPlacFlagChanged).toString());
        _cat
                .debug((new StringBuilder())
                        .append("_bShipPackProcFlagChanged: ")
                        .append(_bShipPackProcFlagChanged).toString());

    }

    /**
     * Refreshes the cached shipment's container list without forcing it to load. When the list is
     * loaded and holds an entry equal to this container, that entry is removed and this object
     * appended. For example, a list A, B, C with this container equal to B becomes A, C, B.
     */
    private void updateShipmentContainerToCache(YFSContext oCtx,
                                                YFS_Shipment_Container oShipmentContainer) {
        YFS_Shipment oShipment = oShipmentContainer.getShipment();
        if (!YFCObject.isVoid(oShipment)) {
            oShipment = YDMFactory.getCache(oCtx).getShipment(oCtx,
                    oShipment.getShipment_Key(), false, false);
            if (!oShipment.isContainerListLoaded()) {
                return;
            }
            List containerList = oShipment.getContainerList();
            if (!YFCObject.isVoid(containerList) && containerList.size() > 0) {
                int iIndex = containerList.indexOf(oShipmentContainer);
                if (iIndex >= 0) {
                    _cat
                            .debug("Updating shipment container to cache..");
                    containerList.remove(iIndex);
                    containerList.add(oShipmentContainer);
                }
            }
        }
    }


    /**
     * Offsets removed quantities against over-shipped quantities. For each line with a non-null
     * reduction and positive over-ship, the smaller of the two is queued as a negative change.
     * With over-ship 3 and reduction 5, minus 3 is queued and the map keeps 2. With over-ship 4
     * and reduction 2, minus 2 is queued and the entry is removed. Lines without over-ship are
     * left in the map unchanged.
     */
    private void doUpdatesForOverShipQty(YFSContext oCtx,
                                         YFS_Shipment oShipment, Map oShipmentLineMap,
                                         boolean bDontUpdateShipment, boolean bDontDoOrderUpdates) {

        Map oShipmentLinesToUpdateMap = new HashMap();
        for (Iterator iter = oShipmentLineMap.entrySet().iterator(); iter
                .hasNext();) {

            Map.Entry oEntry = (Map.Entry) iter.next();
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oEntry.getKey();
            Object oValue = oEntry.getValue();
            if(YFCObject.isVoid(oValue))
                continue;
            double dQtyReduced = ((Double) oValue).doubleValue();
            if (oShipmentLine.getOver_Ship_Quantity() > 0.0D) {
                double dQtyToRemove = Math.min(oShipmentLine
                        .getOver_Ship_Quantity(), dQtyReduced);

                oShipmentLinesToUpdateMap.put(oShipmentLine, new Double(-1D * dQtyToRemove));
                if (dQtyReduced > oShipmentLine.getOver_Ship_Quantity()) {
                    // The map is updated while iterating its entry set; this replaces values for
                    // existing keys or removes the current entry through the iterator.
                    oShipmentLineMap.put(oShipmentLine, new Double(dQtyReduced
                            - oShipmentLine.getOver_Ship_Quantity()));
                } else {
                    iter.remove();
                }
            }
        }
        // The common helper is called only when at least one line had an over-ship quantity to
        // reduce.
        if (oShipmentLinesToUpdateMap.size() > 0) {
            YDMContainerCommon.getInstance()
                    .doUpdatesForOverShipQty(oCtx, oShipment,
                            oShipmentLinesToUpdateMap, bDontUpdateShipment,
                            bDontDoOrderUpdates);
        }
    }

    /**
     * Closes a system-suggested container whose adding is complete when no TransactionId was
     * given. It marks product placing complete on the shipment, adds the container to the
     * shipment's list and recomputes container then shipment weights. Return labels are set before
     * the status is moved under the ADD_TO_CONTAINER transaction. A shipment is assumed, since
     * getShipment is dereferenced without a check.
     */
    private void closeContainer(YFSContext oCtx,
                                YFS_Shipment_Container oShipmentContainer, YFCElement containerElem) {

        if (YFCObject.isVoid(containerElem.getAttribute("TransactionId")) &&
                YFCObject.equals(containerElem.getAttribute("AddingComplete"), "Y") &&
                YFCObject.equals(oShipmentContainer.getSystem_Suggested(), "Y"))
        {
            String sTransactionId = YDMWorkflowBridge
                    .getTransactionIdForDocumentType(oCtx, oShipmentContainer
                            .getDocument_Type(), "PACK", "ADD_TO_CONTAINER");
            String sBaseDropStatus = "1300";
            oShipmentContainer.getShipment().setIs_Product_Placing_Complete();
            oContainerUtil.addContainerToShipmentsList(oCtx,
                    oShipmentContainer, true, true);
            oContainerUtil.computeWeights(oCtx, oShipmentContainer,
                    oShipmentContainer.getShipment().getShipnode_Key());
            oContainerUtil.computeWeights(oCtx, oShipmentContainer.getShipment());
            oShipmentContainer.setRequiredNumberOfReturnLabels(oCtx);

            // Pickup status validation is not skipped here, unlike the default in
            // isShipmentContainerStatusChanged.
            YDMContainerMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(
                    oCtx, containerElem, oShipmentContainer, false,
                    sTransactionId, sBaseDropStatus);
            (new YDMContainerStatusManager()).changeContainerStatus(oCtx,
                    oMoveStatusStruct,false);

            // Planned tasks are completed only when the shipment is fully pack processed,
            // outbound, and its ship node has resource planning set to Y.
            if (!YFCObject.isVoid(oShipmentContainer.getShipment())
                    && YFCObject.equals(oShipmentContainer.getShipment().
                    getIs_Pack_Process_Complete(), "Y") //packing is complete
                    && oShipmentContainer.getShipment().isOutbound() //is an outbound shipment
                    && !YFCObject.isVoid(oShipmentContainer.getShipment().getShipNode())
                    && YFCObject.equals(oShipmentContainer.getShipment().getShipNode().
                    getResource_Planning_Enabled(), "Y")) //resource planning enabled on the node
            {
                oShipmentContainer.getShipment().completePlannedTasksForShipment();
            }

        }
    }

    /**
     * Raises pack events for a non-delete change. Without an input transaction id,
     * ADD_TO_CONTAINER is used when adding is complete on a system-suggested container, otherwise
     * CHANGE_CONTAINER_STATUS. The saved input value is restored at the end, so the default never
     * leaks into a later call.
     */
    private void raiseEventsOnPackedContainers(YFSContext oEnv,
                                               YFS_Shipment_Container oShipmentContainer, YFCElement containerElem) {

        String sAddingComplete = containerElem.getAttribute("AddingComplete");
        String sTransactionId = getTransactionId();
        String sSystemSuggested = oShipmentContainer.getSystem_Suggested();

        _cat.debug((new StringBuilder())
                .append("sAddingComplete :").append(sAddingComplete)
                .toString());
        _cat.debug((new StringBuilder())
                .append("sTransactionId :").append(sTransactionId).toString());
        _cat.debug((new StringBuilder())
                .append("sSystemSuggested :").append(sSystemSuggested)
                .toString());

        if (YFCObject.isVoid(sTransactionId)) {
            if (YFCObject.equals(sAddingComplete, "Y")
                    && YFCObject.equals(sSystemSuggested, "Y")) {
                setTransactionId("ADD_TO_CONTAINER");
            } else {
                setTransactionId("CHANGE_CONTAINER_STATUS");
            }
        }
        // The container pack complete event depends only on AddingComplete, not on any stored
        // flag.
        if (YFCObject.equals(sAddingComplete, "Y")) {
            YDMWorkflowBridge.raiseOnPackCompleteEventForContainer(oEnv,
                    getTransactionId(), oShipmentContainer);
        }

        String bIsContainerProcessed = oShipmentContainer.getIs_Pack_Process_Complete();

        _cat.debug((new StringBuilder())
                .append("bIsContainerProcessed :").append(
                        bIsContainerProcessed).toString());

        // The container pack process complete event needs both the flag at Y and a change to it
        // during this call, so repeating an update on an already processed container raises
        // nothing.
        if (YFCObject.equals(bIsContainerProcessed, "Y")
                && _bContPackProcFlagChanged) {
            YDMWorkflowBridge.raiseOnPackProcessCompleteEventForContainer(
                    oEnv, getTransactionId(), oShipmentContainer);
        }

        YFS_Shipment oShipment = oShipmentContainer.getShipment();
        // The extension point runs only when one of the shipment pack flags changed in this call,
        // and before the shipment events, so extensions run before those events are raised.
        if (!YFCObject.isVoid(oShipment)
                && (_bShipProdPlacFlagChanged || _bShipPackProcFlagChanged)) {
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
                    .getInstance();
            YDMBeforeShipmentPackProcessCompleteStruct struct = new YDMBeforeShipmentPackProcessCompleteStruct();
            struct.setContainerElem(containerElem);
            struct.setShipmentContainer(oShipmentContainer);
            epr.invokeExtensions(oEnv,
                    "com.pelmevel.ydm.ep.beforeShipmentPackProcessCompleteEvent",
                    struct);

            String bIsShipmentPacked = oShipment.getIs_Product_Placing_Complete();
            String bIsShipmentProcessed = oShipment.getIs_Pack_Process_Complete();
            _cat.debug((new StringBuilder())
                    .append("bIsShipmentPacked :").append(
                            bIsShipmentPacked).toString());
            _cat.debug((new StringBuilder())
                    .append("bIsShipmentProcessed :").append(
                            bIsShipmentProcessed).toString());

            if (YFCObject.equals(bIsShipmentPacked, "Y") && _bShipProdPlacFlagChanged) {
                YDMWorkflowBridge.raiseOnPackCompleteEventForShipment(oEnv,
                        getTransactionId(), oShipment);
            }
            if (YFCObject.equals(bIsShipmentProcessed, "Y") && _bShipPackProcFlagChanged)
            {
                YDMWorkflowBridge.raiseOnPackProcessCompleteEventForShipment(oEnv,
                        getTransactionId(), oShipment);
            }
        }

        setTransactionId(sTransactionId);
    }

    /**
     * Recomputes the gross weight using the locale of the given node.
     */
    private void recomputeGrossWeight(YFSContext oEnv,
                                      YFS_Shipment_Container oShipmentContainer, String sNode) {
        YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,
                sNode);
        YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oNode
                .getLocalecode());
        oContainerUtil.setContainerGrossWeight(oEnv, oShipmentContainer,
                sNode, oNodeLocale);
    }

    /**
     * Returns true only when a TransactionId was supplied and the container status was moved. A
     * CHANGE_CONTAINER base transaction returns false so the caller raises the change event
     * instead. Base transactions other than CREATE_CONTAINER and CHANGE_CONTAINER_STATUS throw
     * YCP0063. Pickup validation is skipped only when AcceptOutOfSequenceUpdates is Y.
     */
    private boolean isShipmentContainerStatusChanged(YFSContext oCtx,
                                                     YFCElement containerElem,
                                                     YFS_Shipment_Container oShipmentContainer) {
        String sTransactionId = "";
        String sBaseDropStatus = "";
        boolean bDontValidatePickup = true;
        if (!YFCObject.isVoid(containerElem.getAttribute("TransactionId"))) {
            sTransactionId = containerElem.getAttribute("TransactionId");
            sBaseDropStatus = containerElem.getAttribute("BaseDropStatus");
            if (!YFCObject.equals(containerElem
                    .getAttribute("AcceptOutOfSequenceUpdates"), "Y")) {
                bDontValidatePickup = false;
            }

            YFS_Transaction oTransaction = YFSWorkFlowManager
                    .getTransaction(oCtx, sTransactionId);

            if (YFCObject.equals(oTransaction.getBase_Transaction_Key(),
                    "CHANGE_CONTAINER")) {
                return false;
            }
            if (!YFCObject.equals(oTransaction.getBase_Transaction_Key(),
                    "CREATE_CONTAINER")
                    && !YFCObject.equals(oTransaction
                    .getBase_Transaction_Key(), "CHANGE_CONTAINER_STATUS")) {
                YFCException yex = new YFCException("YCP0063");
                yex.setAttribute("TransactionId", sTransactionId);
                yex.setAttribute("BaseTransactionKey", oTransaction
                        .getBase_Transaction_Key());
                throw yex;
            }
            // The container is added to the shipment's list before the status move, which then
            // runs with the pickup flag derived above.
            oContainerUtil.addContainerToShipmentsList(oCtx,
                    oShipmentContainer, true, true);
            YDMContainerMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(
                    oCtx, containerElem, oShipmentContainer,
                    bDontValidatePickup, sTransactionId, sBaseDropStatus);
            (new YDMContainerStatusManager()).changeContainerStatus(oCtx,
                    oMoveStatusStruct,false);
            // The validation extension point runs only for transactions with an activity code and
            // only when an outermost container exists.
            if (!YFCObject.isVoid(oTransaction.getActivity_Code())) {
                YFS_Shipment_Container oOutermostContainer = oShipmentContainer
                        .getOuterMostContainer();
                if (!YFCObject.isVoid(oOutermostContainer)) {
                    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
                            .getInstance();
                    YDMShipmentContainerStruct struct = new YDMShipmentContainerStruct();
                    struct.setOutermostContainer(oOutermostContainer);
                    struct.setShipmentContainer(oShipmentContainer);
                    struct.setTransactionId(sTransactionId);
                    epr.invokeExtensions(oCtx,
                            "com.pelmevel.ydm.ep.validateBeforeChangeShipmentContainer",
                            struct);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the input for the container status manager: the database update always runs, events
     * are suppressed only when the input has DoNotRaiseEvents Y, and any ContainerStatusAudit
     * child element is passed along.
     */
    private YDMContainerMoveStatusStruct fillMoveStatusStruct(YFSContext oCtx,
                                                              YFCElement containerElem, YFS_Shipment_Container oShipmentContainer,
                                                              boolean bDontValidatePickupStatus, String sTransactionId,
                                                              String sBaseDropStatus) {
        YDMContainerMoveStatusStruct oMoveStatus = new YDMContainerMoveStatusStruct();
        oMoveStatus.bDontExecuteContainerDBUpdate = false;
        oMoveStatus.bDontRaiseEvents = true;
        if(!YFCObject.equals(containerElem.getAttribute("DoNotRaiseEvents"),"Y")) {
            oMoveStatus.bDontRaiseEvents = false;
        }
        oMoveStatus.oContainer = oShipmentContainer;
        oMoveStatus.bDontValidatePickupStatus = bDontValidatePickupStatus;
        oMoveStatus.sBaseDropStatus = sBaseDropStatus;
        oMoveStatus.sTransactionId = sTransactionId;
        oMoveStatus.eContainerStatusAuditElem = containerElem
                .getChildElement(YFS_Container_Status_AuditDBHome.getInstance().getXMLName());
        return oMoveStatus;
    }

    /**
     * Pushes removed quantities to shipment lines through changeShipment. For each line with a
     * non-null reduction the new quantity is the actual quantity minus the reduction. With actual
     * 10 and a remaining reduction of 2 after over-ship offsetting, the line is modified to 8. No
     * call is made when every entry is null.
     */
    private void doShipmentUpdate(YFSContext oCtx, YFCElement containerElem,
                                  YFS_Shipment_Container oContainer, Map oShipmentLineMap)
    {
        YFS_Shipment oShipment = oContainer.getShipment();

        YFCElement shipmentElem = YFCDocument.createDocument("Shipment").getDocumentElement();
        // The container key is passed along with the shipment key and the reason and backorder or
        // cancel options from the container input.
        shipmentElem.setAttribute("ContainerBeingModified",
                oContainer.getShipment_Container_Key());
        shipmentElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
        shipmentElem.setAttribute("BackOrderRemovedQuantity", containerElem.
                getAttribute("BackOrderRemovedQuantity"));
        shipmentElem.setAttribute("CancelRemovedQuantity", containerElem
                .getAttribute("CancelRemovedQuantity"));
        shipmentElem.setAttribute("ReasonCode", containerElem
                .getAttribute("ReasonCode"));
        shipmentElem.setAttribute("ReasonText", containerElem
                .getAttribute("ReasonText"));

        YFCElement shipmentLinesElem = shipmentElem
                .createChild("ShipmentLines");
        boolean bDoUpdate = false;
        for (Iterator i = oShipmentLineMap.keySet().iterator(); i.hasNext();) {

            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();

            if (!YFCObject.isVoid(oShipmentLineMap.get(oShipmentLine))) {
                bDoUpdate = true;
                double dNewQty = oShipmentLine
                        .getShipmentLineActualQuantity()
                        - ((Double) oShipmentLineMap.get(oShipmentLine))
                        .doubleValue();

                YFCElement shipmentLineElem = shipmentLinesElem.createChild("ShipmentLine");
                shipmentLineElem.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
                shipmentLineElem.setAttribute("Quantity", dNewQty);
                shipmentLineElem.setAttribute("Action", "Modify");
            }
        }
        if (bDoUpdate) {
            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose((new StringBuilder())
                        .append("Shipment input Elem: ").append(shipmentElem)
                        .toString());
            }
            (new YDMChangeShipmentImpl()).changeShipment(oCtx,
                    shipmentElem.getOwnerDocument(), false);
        }
    }

    /**
     * Default delete: no events for deleted containers, over-ship updates on, order updates on.
     */
    public List deleteShipmentContainer(YFSContext oCtx,
                                        YFCElement containerElem, YFS_Shipment_Container oShipmentContainer,
                                        Map oShipmentLineMap, Map oComponentCountMap) {
        return deleteShipmentContainer(oCtx, containerElem, oShipmentContainer,
                oShipmentLineMap, oComponentCountMap, false, false,false);
    }

    /**
     * Deletes a container and all containers nested under it. Modification rules are validated
     * first. A nested container is detached from its outermost parent through removeFromContainer.
     * An extension point then decides whether detail and instruction deletes are validated. The
     * tree is deleted depth first and the shipment is settled and written once.
     */
    public List deleteShipmentContainer(YFSContext oCtx,
                                        YFCElement containerElem, YFS_Shipment_Container oShipmentContainer,
                                        Map oShipmentLineMap, Map oComponentCountMap,
                                        boolean bRaiseEventsForDeletedContainers, boolean bDontDoOverShipUpdates,
                                        boolean bDontDoOrderUpdates)
    {

        List oDeletedShipmentContainers = new ArrayList();
        validateDeleteShipmentContainer(oCtx, containerElem,
                oShipmentContainer);

        Map oParentContainerMap = new HashMap();
        // topmost parent
        YFS_Shipment_Container oOutermostShipmentContainer = getOutermostShipmentContainer(
                oShipmentContainer, oParentContainerMap);
        // Only a container that has a parent goes through the remove-from-container step; an
        // outermost container skips it.
        if (!YFCObject.equals(oShipmentContainer,
                oOutermostShipmentContainer)) {
            handleRemoveFromContainer(oCtx, containerElem,
                    oShipmentContainer);
        }
        oShipmentContainer.setParentContainer(null);

        // extension points
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
                .getInstance();
        YDMContainerStruct struct = new YDMContainerStruct();
        struct.setContainerElement(containerElem);
        struct.setShipmentContainer(oShipmentContainer);
        struct.setShipmentLineMap(oShipmentLineMap);
        struct.setComponentCountMap(oComponentCountMap);
        struct.setDeletedShipmentContainerList(oDeletedShipmentContainers);
        epr.invokeExtensions(
                oCtx,
                "com.pelmevel.ydm.afterRemoveFromContainerBeforeDeleteShipmentContainer",
                struct);

        // The extension point can switch modification validation for detail and instruction
        // deletion on or off through the struct.
        boolean bValidateModification = struct.isValidateModification();

        deleteAllShipmentContainers(oCtx, containerElem,
                oShipmentContainer, oShipmentLineMap, oComponentCountMap,
                bValidateModification);

        // OverrideModificationRules is reset to N and set to Y only when the input asks for it, so
        // a value left on the shipment from earlier work is not reused.
        if(!YFCObject.isVoid(oShipmentContainer.getShipment()))
        {
            oShipmentContainer.getShipment().setAttribute("OverrideModificationRules", "N");
            if(YFCObject.equals(containerElem.getAttribute("OverrideModificationRules"), "Y"))
                oShipmentContainer.getShipment().setAttribute("OverrideModificationRules", "Y");
            // The over-ship pass is told not to update the shipment because the shipment is
            // written once below.
            if (!bDontDoOverShipUpdates) {
                doUpdatesForOverShipQty(oCtx,
                        oShipmentContainer.getShipment(), oShipmentLineMap,
                        true, bDontDoOrderUpdates);
            }
            //Update the shipment's pack flags when requested
            if (YFCObject.equals(containerElem.getAttribute("DoShipmentStatusUpdate"), "Y"))
            {
                oContainerUtil.addContainerToShipmentsList(oCtx, oShipmentContainer, false, true);
                oShipmentContainer.getShipment().setIs_Product_Placing_Complete();
                oShipmentContainer.getShipment().setIs_Pack_Process_Complete();
            }

            // The containerized flag is recomputed after the details are gone, just before the
            // single shipment update.
            oShipmentContainer.getShipment().setShipment_Containerized_Flag();

            oShipmentContainer.getShipment().update();
        }
        return oDeletedShipmentContainers;
    }

    /**
     * Deletes one container's dependents and then the container itself. Inner packs with their tag
     * serials go first, then additional attributes, instructions, notes and status audits. Tasks
     * are then cancelled. The container is fetched again from the transaction cache by key, and
     * only if found are its details deleted, which adjusts the maps and shipment quantities,
     * before its row is deleted.
     */
    private void deleteEachShipmentContainer(YFSContext oCtx,
                                             YFCElement containerElem,
                                             YFS_Shipment_Container oShipmentContainer,
                                             Map oShipmentLineMap,
                                             Map oComponentCountMap,
                                             boolean bValidateModification) {
        deleteContainerInnerPacks(oCtx, containerElem, oShipmentContainer);
        deleteAdditionalAttributeList(oCtx, containerElem, oShipmentContainer);
        deleteContainerInstructionList(oCtx, containerElem,
                oShipmentContainer, bValidateModification);
        deleteNotes(oCtx, containerElem, oShipmentContainer);
        deleteContainerStatusAuditList(oCtx, containerElem,
                oShipmentContainer);
        cancelAllTasksForContainer(oCtx, oShipmentContainer);
        YDMTransactionCache oTranCache = YDMFactory.getCache(oCtx);
        oShipmentContainer = oTranCache.getShipmentContainer(oCtx,
                oShipmentContainer.getShipment_Container_Key(), "", "", "");
        if (!YFCObject.isVoid(oShipmentContainer)) {
            deleteContainerDetailList(oCtx, containerElem,
                    oShipmentContainer, oShipmentLineMap, oComponentCountMap,
                    bValidateModification);
            oShipmentContainer.delete();
        }
    }

    /**
     * Post-order recursion: children are deleted before their parent. With A holding B and B
     * holding C, the order is C, B, A. The parent's shipment is pushed to each child so its detail
     * deletion adjusts the same shipment.
     */
    private void deleteAllShipmentContainers(YFSContext oCtx,
                                             YFCElement containerElem,
                                             YFS_Shipment_Container oShipmentContainer,
                                             Map oShipmentLineMap,
                                             Map oComponentCountMap,
                                             boolean bValidateModification) {
        List oChildContainerList = oShipmentContainer
                .getChildContainerList();
        for (int i = 0; i < oChildContainerList.size(); i++) {
            YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) oChildContainerList
                    .get(i);
            if(!YFCObject.isVoid(oShipmentContainer.getShipment())){
                oChildContainer.setShipment(oShipmentContainer.getShipment());
            }
            deleteAllShipmentContainers(oCtx, containerElem,
                    oChildContainer, oShipmentLineMap, oComponentCountMap,
                    bValidateModification);
        }
        deleteEachShipmentContainer(oCtx, containerElem, oShipmentContainer,
                oShipmentLineMap, oComponentCountMap, bValidateModification);
    }

    private void cancelAllTasksForContainer(YFSContext oCtx,
                                            YFS_Shipment_Container oShipmentContainer)
    {
        // Builds a cancel-by-reference request keyed on this container's key, with EnterpriseKey
        // set to the container's enterprise code.
        YFCDocument apiInDoc = YFCDocument.createDocument(YFS_TaskDBHome.getInstance().getXMLName());
        YFCElement oTaskElem = apiInDoc.getDocumentElement();
        oTaskElem.setAttribute("EnterpriseKey",
                oShipmentContainer.getEnterprise_Code());
        YFCElement oTaskRefElem = oTaskElem.createChild("TaskReferences");
        oTaskRefElem.setAttribute("ShipmentContainerKey",
                oShipmentContainer.getShipment_Container_Key());
        if (YFCLogUtil.isVerboseEnabled()) {
            _cat.verbose((new StringBuilder())
                    .append("cancel Task for ref i/p: ").append(
                            apiInDoc.getDocumentElement()).toString());
        }
        YSCFactory.getInstance().getTaskManagerImpl()
                .cancelTaskForReferences(oCtx,
                        apiInDoc.getDocumentElement());

        // The tasks which are cancelled will not be removed
        // The below code will update the shipment container key and container no
        // to "".

        updateFinishedTasks(oCtx, oShipmentContainer);
    }

    /**
     * Lists every task row whose ShipmentContainerKey equals this container's key, ordered by task
     * key and with no practical row limit. It blanks each row's container key and container number
     * and writes each row separately.
     */
    private void updateFinishedTasks(YFSContext oCtx,
                                     YFS_Shipment_Container oShipmentContainer) {

        String sContainerKey = oShipmentContainer.getShipment_Container_Key();

        //build the where clause

        PLTQueryBuilder builder = getTaskWhereClause(sContainerKey);

        if (_cat.isDebugEnabled()) {
            _cat.debug((new StringBuilder()).append(
                    "inside updateFinishedTasks Whereclause to find tasks : ")
                    .append(builder.getReadableWhereClause()).toString());
        }

        List oTaskList = YFS_TaskDBHome.getInstance()
                .listWithWhere(oCtx, builder, Integer.MAX_VALUE);

        Iterator i = oTaskList.iterator();
        while (i.hasNext()) {
            YFS_Task oTask = (YFS_Task) i.next();
            if (_cat.isDebugEnabled()) {
                _cat.debug((new StringBuilder())
                        .append(
                                "inside updateFinishedTasks updating task : ")
                        .append(oTask.getTask_Id()).toString());
            }

            oTask.setShipment_Container_Key("");
            oTask.setContainer_No("");
            oTask.update();
        }
    }

    /**
     * Package-visible builder for an equality condition on the task's ShipmentContainerKey column,
     * ordered by TASK_KEY so rows are updated in a stable order.
     */
    PLTQueryBuilder getTaskWhereClause(String sContainerKey) {

        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder.appendString(YFS_TaskDBHome.getInstance().getColumnName("ShipmentContainerKey"),
                "=", sContainerKey);
        builder.appendOrderBy("TASK_KEY");

        return builder;
    }

    /**
     * Deletes every status audit row loaded for the container; an empty list deletes nothing.
     */
    private void deleteContainerStatusAuditList(YFSContext oCtx,
                                                YFCElement containerElem,
                                                YFS_Shipment_Container oShipmentContainer) {
        List oContainerStatusAuditList = oShipmentContainer
                .getContainerStatusAuditList();
        for (int i = 0; i < oContainerStatusAuditList.size(); i++) {
            YFS_Container_Status_Audit oContainerStsAudit = (YFS_Container_Status_Audit) oContainerStatusAuditList
                    .get(i);
            oContainerStsAudit.delete();
        }
    }

    /**
     * Tag serials of each inner pack are deleted before the inner pack row itself.
     */
    private void deleteContainerInnerPacks(YFSContext oCtx,
                                           YFCElement containerElem,
                                           YFS_Shipment_Container oShipmentContainer) {
        List oContainerInnerPackList = oShipmentContainer
                .getContainerInnerPackList();
        for (int i = 0; i < oContainerInnerPackList.size(); i++) {
            YFS_Container_Inner_Pack oContainerInnerPack = (YFS_Container_Inner_Pack) oContainerInnerPackList
                    .get(i);
            deleteInnerPackTagSerialList(oCtx, oContainerInnerPack);
            oContainerInnerPack.delete();
        }
    }

    /**
     * The modification rule is checked once, before the first detail, and only when validation was
     * requested and the list is not empty. Each detail then adjusts the maps and shipment
     * quantities, loses its tag serials and is deleted.
     */
    private void deleteContainerDetailList(YFSContext oCtx,
                                           YFCElement containerElem,
                                           YFS_Shipment_Container oShipmentContainer, Map oShipmentLineMap,
                                           Map oComponentCountMap, boolean bValidateModification) {
        List oContainerDtlList = oShipmentContainer.getContainerDetailList();
        for (int i = 0; i < oContainerDtlList.size(); i++) {
            if (i == 0 && bValidateModification) {
                validateDeleteContainerDetail(oCtx, containerElem,
                        oShipmentContainer);
            }
            YFS_Container_Details oContainerDtl = (YFS_Container_Details) oContainerDtlList
                    .get(i);
            deleteContainerDetail(oCtx, containerElem, oShipmentContainer,
                    oContainerDtl, oShipmentLineMap, oComponentCountMap);
            deleteTagSerialList(oCtx, oContainerDtl);
            oContainerDtl.delete();
        }
    }

    /**
     * Deletes every tag serial row loaded for the inner pack.
     */
    private void deleteInnerPackTagSerialList(YFSContext oCtx,
                                              YFS_Container_Inner_Pack oContainerInnerPack) {
        List oTagSerialList = oContainerInnerPack.getShipmentTagSerialList();
        for (int i = 0; i < oTagSerialList.size(); i++) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList
                    .get(i);
            oTagSerial.delete();
        }
    }

    /**
     * Deletes every tag serial row loaded for the container detail.
     */
    private void deleteTagSerialList(YFSContext oCtx,
                                     YFS_Container_Details oContainerDtl) {
        List oTagSerialList = oContainerDtl.getShipmentTagSerialList();
        for (int i = 0; i < oTagSerialList.size(); i++) {
            YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList
                    .get(i);
            oTagSerial.delete();
        }
    }

    /**
     * Deletes every additional attribute row loaded for the container.
     */
    private void deleteAdditionalAttributeList(YFSContext oCtx,
                                               YFCElement containerElem,
                                               YFS_Shipment_Container oShipmentContainer) {
        List oAdditionalAttributeList = oShipmentContainer
                .getAdditional_AttributeList();
        for (int i = 0; i < oAdditionalAttributeList.size(); i++) {
            YFS_Additional_Attribute oAddAttr = (YFS_Additional_Attribute) oAdditionalAttributeList
                    .get(i);
            oAddAttr.delete();
        }
    }

    /**
     * Like the detail list, the CHANGE_INSTRUCTION rule is checked once before the first
     * instruction, only when validation was requested.
     */
    private void deleteContainerInstructionList(YFSContext oCtx,
                                                YFCElement containerElem,
                                                YFS_Shipment_Container oShipmentContainer,
                                                boolean bValidateModification) {
        List oInstructionList = oShipmentContainer
                .getContainerInstructionList();
        for (int i = 0; i < oInstructionList.size(); i++) {
            if (i == 0 && bValidateModification) {
                validateChangeInstruction(oCtx, containerElem,
                        oShipmentContainer);
            }
            YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) oInstructionList
                    .get(i);
            oInstruction.delete();
        }
    }

    /**
     * Deletes every note loaded for the container.
     */
    private void deleteNotes(YFSContext oCtx, YFCElement containerElem,
                             YFS_Shipment_Container oShipmentContainer) {
        List oNoteList = oShipmentContainer.getNoteList();
        for (int i = 0; i < oNoteList.size(); i++) {
            YFS_Notes oNote = (YFS_Notes) oNoteList.get(i);
            oNote.delete();
        }
    }

    /**
     * Walks up the parent chain and records each child-to-parent link. For C inside B inside A the
     * map becomes C to B and B to A, and A is returned. A container without a parent returns
     * itself.
     */
    private YFS_Shipment_Container getOutermostShipmentContainer(
            YFS_Shipment_Container oShipmentContainer, Map oParentContainerMap) {
        YFS_Shipment_Container oParentContainer = oShipmentContainer
                .getParentContainer();
        if (YFCObject.isVoid(oParentContainer)) {
            return oShipmentContainer;
        } else {
            oParentContainerMap.put(oShipmentContainer, oParentContainer);
            return getOutermostShipmentContainer(oParentContainer,
                    oParentContainerMap);
        }
    }

    /**
     * The extension point may replace the container element in the struct, and the owner document
     * of the element it returns is what removeFromContainer receives.
     */
    private void handleRemoveFromContainer(YFSContext oCtx,
                                             YFCElement containerElem, YFS_Shipment_Container oShipmentContainer) {

        // Invoke the extension point and remove the container from its
        // parent container

        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
                .getInstance();
        YDMShipmentContainerElementStruct struct = new YDMShipmentContainerElementStruct();
        struct.setShipmentContainer(oShipmentContainer);
        struct.setShipmentContainerElement(containerElem);

        epr.invokeExtensions(oCtx,
                "com.pelmevel.ydm.ep.beforeDeleteShipmentContainer", struct);

        YFCElement inContainerElem = struct.getShipmentContainerElement();

        (new YDMRemoveFromContainer()).removeFromContainer(oCtx,
                inContainerElem.getOwnerDocument());
    }

    /**
     * Validation order is container attributes, details, additional attributes, instructions, then
     * notes; detail processing is what fills the two maps.
     */
    private void validateUpdateShipmentContainer(YFSContext oCtx,
                                                 YFCElement containerElem,
                                                 YFS_Shipment_Container oShipmentContainer, Map oShipmentLineMap,
                                                 Map oComponentCountMap, boolean bNewRecord) {
        validateShipmentContainer(oCtx, containerElem, oShipmentContainer);
        validateContainerDetailList(oCtx, containerElem,
                oShipmentContainer, oShipmentLineMap, oComponentCountMap,
                bNewRecord);
        validateAdditionalAttributeList(oCtx, containerElem,
                oShipmentContainer, bNewRecord);
        validateContainerInstructionList(oCtx, containerElem,
                oShipmentContainer, bNewRecord);
        validateNotes(oCtx, containerElem, oShipmentContainer, bNewRecord);

    }

    /**
     * Validates changed container attributes against the checkpoint. Changes need the
     * CONTAINER_MODIFY rule. On a manifested container only allowed attributes, plus
     * ActualNoOfReturnLabels, may change, else YDM00281. Actual weight changes need their own
     * rule, and prevented fields are rejected except for a first-time ContainerType and an SCM
     * change. Finally an SCM is generated if requested and still missing.
     */
    private void validateShipmentContainer(YFSContext oCtx,
                                           YFCElement containerElem, YFS_Shipment_Container oShipmentContainer) {


        boolean bCheckScmOnce=false;
        if (oShipmentContainer.hasChanged()) {
            validateChangeShipmentContainer(oCtx, containerElem,
                    oShipmentContainer);
            Set changedAttrs = oShipmentContainer
                    .getChangedAttributes((new StringBuilder())
                            .append(oCtx.getTxnID()).append("YDMChangeShipmentContainer")
                            .toString());
            boolean bCheckOnce = true;


            Iterator i = changedAttrs.iterator();
            do {
                if (!i.hasNext()) {
                    break;
                }
                String name = (String) i.next();
                if (!isAttributeChangeAllowed(oShipmentContainer, name))
                {
                    if(!YFCObject.equals(name, "ActualNoOfReturnLabels"))
                    {
                        throwErrorForShipmentContainer(oCtx, oShipmentContainer,
                                "YDM00281", containerElem.getAttributes());
                    }
                }
                // Only the first weight attribute seen runs the weight rule and skips the
                // prevented-field check; a second weight attribute in the same change falls
                // through to that check.
                if (bCheckOnce && (YFCObject.equals(name, "ActualWeight") ||
                        YFCObject.equals(name, "ActualWeightUOM"))) {
                    validateChangeActualWeight(oCtx, containerElem,
                            oShipmentContainer);

                    bCheckOnce = false;
                    continue;
                }
                if (oShipmentContainer.isPreventedField(name))
                {
                    // A prevented ContainerType may still be set when it had no previous value.
                    if (YFCObject.equals(name, "ContainerType") && YFCObject.isVoid((String)oShipmentContainer.getOldValue((new StringBuilder())
                            .append(oCtx.getTxnID())
                            .append("YDMChangeShipmentContainer").toString(), "ContainerType")))
                    {
                        continue;
                    } else if(YFCObject.equals(name, "ContainerScm"))
                    {
                        bCheckScmOnce = true;
                        getAndValidateScm(oCtx, containerElem,	oShipmentContainer);
                    }else
                    {

                        // The error details map uses the old value as its key and the new value as
                        // its value, for example old BOX and new PALLET give one entry BOX to
                        // PALLET. A non-string old value becomes an empty key.
                        Map oErrMap = new HashMap();
                        Object oldValue = oShipmentContainer.getOldValue((new StringBuilder())
                                .append(oCtx.getTxnID()).append("YDMChangeShipmentContainer")
                                .toString(), name);
                        oErrMap.put(oldValue != null && oldValue instanceof String?
                                (String)oldValue : "", (String)oShipmentContainer.getValue(name));
                        throwErrorForShipmentContainer(oCtx, oShipmentContainer,
                                "YFS10415", oErrMap);
                    }
                }
            } while (true);
        }

        // When an SCM change was already handled above, the generate request is not processed a
        // second time.
        if(!bCheckScmOnce)
        {	if(YFCObject.equals(containerElem.getAttribute("GenerateContainerScm"),	"Y")&& YFCObject.isVoid(oShipmentContainer.getContainer_Scm()))
            getAndValidateScm(oCtx, containerElem,	oShipmentContainer);
        }
    }

    /**
     * Processes the loaded detail list. Details marked for deletion must already exist and have
     * nothing placed, and are removed through deleteContainerDetail. Remaining details are then
     * created, updated or dropped, and their quantities checked. When an existing container ends
     * with every detail fully placed, AddingComplete is set on the element, which lets
     * closeContainer and the pack complete event act on it.
     */
    private void validateContainerDetailList(YFSContext oCtx,
                                             YFCElement containerElem,
                                             YFS_Shipment_Container oShipmentContainer, Map oShipmentLineMap,
                                             Map oComponentCountMap, boolean bNewRecord) {
        if (oShipmentContainer.isContainerDetailListLoaded()) {
            if (!YFCObject.isVoid(oShipmentContainer
                    .getDeletedContainerDetailList())
                    && oShipmentContainer.getDeletedContainerDetailList().size() > 0) {
                // The remove-detail rule is checked once for the whole deleted list.
                validateDeleteContainerDetail(oCtx, containerElem,
                        oShipmentContainer);
                for (Iterator i = oShipmentContainer
                        .getDeletedContainerDetailList().iterator(); i
                        .hasNext();) {
                    YFS_Container_Details oContainerDtl = (YFS_Container_Details) i
                            .next();
                    if (oContainerDtl.isNewRecord()
                            && YFCObject.equals(oContainerDtl.getAction(),
                            "Delete")) {
                        throwErrorForShipmentContainer(oCtx, oShipmentContainer,
                                "YDM00123", null);
                    }
                    // A detail with any placed quantity cannot be deleted;
                    // deleteShipmentContainers never puts such a detail in the deleted list
                    // because it never reduces a detail below its placed quantity.
                    if (oContainerDtl.getQuantity_Placed() > 0.0D) {
                        throwErrorForContainerDetail(oCtx, oContainerDtl,
                                "YDM00186", null);
                    }
                    deleteContainerDetail(oCtx, containerElem,
                            oShipmentContainer, oContainerDtl,
                            oShipmentLineMap, oComponentCountMap);
                }
            }
            boolean bFullyPlaced = true;
            List oContainerDetailList = oShipmentContainer.getContainerDetailList();
            for (Iterator i = oContainerDetailList.iterator(); i.hasNext();) {

                YFS_Container_Details oContainerDtl = (YFS_Container_Details) i.next();

                if (oContainerDtl.isNewRecord()
                        && YFCObject.equals(oContainerDtl.getAction(),
                        "Delete")) {
                    throwErrorForShipmentContainer(oCtx, oShipmentContainer,
                            "YDM00123", null);
                }

                // A new detail with zero or negative quantity is dropped from the list without
                // error instead of being created.
                if (oContainerDtl.isNewRecord()
                        && oContainerDtl.getQuantity() <= 0.0D) {
                    i.remove();
                    continue;
                }

                if (oContainerDtl.isNewRecord()) {
                    validateCreateContainerDetail(oCtx, containerElem,
                            oShipmentContainer, oContainerDtl, bNewRecord);
                    createContainerDetail(oCtx, containerElem,
                            oShipmentContainer, oContainerDtl, oShipmentLineMap);
                } else if (oContainerDtl.hasChanged()) {
                    updateContainerDetail(oCtx, containerElem,
                            oShipmentContainer, oContainerDtl, oShipmentLineMap,
                            oComponentCountMap);
                }
                validateQuantities(oCtx, oContainerDtl);
                // bFullyPlaced starts true and stays true for an empty list, so an existing
                // container with no details counts as fully placed.
                if (!YFCDoubleUtils.equals(oContainerDtl.getQuantity(),
                        oContainerDtl.getQuantity_Placed())) {
                    bFullyPlaced = false;
                }

            }
            _cat.debug((new StringBuilder())
                    .append("oShipmentContainer is ")
                    .append(oShipmentContainer).toString());
            _cat.debug((new StringBuilder())
                    .append("container shipment is ")
                    .append(oShipmentContainer.getShipment())
                    .toString());
            if(!YFCObject.isVoid(oShipmentContainer.getShipment())){
                oShipmentContainer.getShipment().setShipment_Containerized_Flag();
            }
            _cat.debug("after setting containerized flag");
            // Only the first four characters of the status are compared, and the element change is
            // seen by closeContainer and raiseEventsOnPackedContainers later in the same call.
            if (!bNewRecord
                    && bFullyPlaced
                    && !YFCObject.equals(oShipmentContainer.getStatus()
                    .substring(0, 4), "1300")) {

                containerElem.setAttribute("AddingComplete", "Y");
            }
        }

    }

    /**
     * Enforces quantity at least placed quantity at least tag serial quantity. Quantity 5 with 6
     * placed gives YDM00182; quantity 5 with 3 placed and 4 tagged gives YDM00183.
     */
    private void validateQuantities(YFSContext oCtx,
                                    YFS_Container_Details oContainerDtl) {
        if (oContainerDtl.getQuantity() < oContainerDtl.getQuantity_Placed()) {
            throwErrorForContainerDetail(oCtx, oContainerDtl, "YDM00182", null);
        }
        if (oContainerDtl.getQuantity_Placed() < oContainerDtl.getTagSerialQty()) {
            throwErrorForContainerDetail(oCtx, oContainerDtl, "YDM00183", null);
        }
    }

    /**
     * Every shipment line with counted kit components must have as many counted component details
     * as its order line has kit lines. For example, 2 counted against 3 kit lines throws YDM00184.
     * A null or empty map skips the check.
     */
    private void validateForComponentsProcessed(YFSContext oCtx,
                                                Map oComponentCountMap) {
        if (YFCObject.isVoid(oComponentCountMap)) {
            return;
        }
        for (Iterator i = oComponentCountMap.keySet().iterator(); i.hasNext();) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
            int nNoOfComponents = ((Integer) oComponentCountMap
                    .get(oShipmentLine)).intValue();
            if (!YFCObject.equals(nNoOfComponents,
                    oShipmentLine.getOrderLine().getKitLineList().size())) {
                YFCException yex = new YFCException("YDM00184");
                yex.setAttribute("ShipmentLineKey", oShipmentLine
                        .getShipment_Line_Key());
                yex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine
                        .getShipment_Line_No()));
                throw yex;
            }
        }
    }

    /**
     * Only a Quantity change matters. Zero or less needs the remove and delete rules and lowers
     * the shipment's containerized quantity by the old quantity. An increase needs the add rule
     * and raises it by new minus old; a decrease needs the remove rule and lowers it by old minus
     * new. With an old quantity of 5: 8 gives plus 3, 2 gives minus 3, 0 gives minus 5.
     */
    private void updateContainerDetail(YFSContext oCtx,
                                       YFCElement containerElem, YFS_Shipment_Container oShipmentContainer,
                                       YFS_Container_Details oContainerDetail, Map oShipmentLineMap,
                                       Map oComponentCountMap)
    {
        double dOldQty;
        String changedAttrs[] = oContainerDetail.getChangedAttributes();
        for (int i = 0; i < changedAttrs.length; i++)
        {
            String name = changedAttrs[i];
            if (YFCObject.equals(name, "Quantity"))
            {
                if (oContainerDetail.getQuantity() <= 0.0D)
                {
                    validateRemoveFromContainerDetail(oCtx, containerElem,
                            oShipmentContainer);
                    validateDeleteContainerDetail(oCtx, containerElem,
                            oShipmentContainer);

                    updateShipmentContainerizedQty(oCtx, oContainerDetail,
                            oShipmentContainer.getShipment(),
                            oShipmentContainer.getShipment()
                                    .getShipmentLine(
                                            oContainerDetail.getShipment_Line_Key()),
                            ((Double) oContainerDetail
                                    .getOldValue("Quantity")).doubleValue(),
                            false);
                }
                else
                {
                    dOldQty = ((Double) oContainerDetail
                            .getOldValue("Quantity")).doubleValue();
                    if (dOldQty < oContainerDetail.getQuantity())
                    {
                        validateAddToContainerDetail(oCtx, containerElem,
                                oShipmentContainer);
                        updateShipmentContainerizedQty(oCtx,
                                oContainerDetail, oShipmentContainer.getShipment(),
                                oShipmentContainer.getShipment().getShipmentLine(
                                        oContainerDetail.getShipment_Line_Key()),
                                oContainerDetail.getQuantity() - dOldQty, true);
                    }
                    else
                    {
                        validateRemoveFromContainerDetail(oCtx,
                                containerElem, oShipmentContainer);
                        updateShipmentContainerizedQty(oCtx, oContainerDetail,
                                oShipmentContainer.getShipment(),
                                oShipmentContainer.getShipment()
                                        .getShipmentLine(
                                                oContainerDetail.getShipment_Line_Key()),
                                dOldQty
                                        - oContainerDetail
                                        .getQuantity(), false);
                    }
                }

                // The line map is updated after the quantity change so the removed quantity is
                // recorded for over-ship and shipment line updates.
                updateShipmentLineMap(oCtx, containerElem,
                        oShipmentContainer.getShipment(),
                        oShipmentContainer.getShipment().getShipmentLine(
                                oContainerDetail.getShipment_Line_Key()),
                        oContainerDetail, oShipmentLineMap, oComponentCountMap);
            }
        }

    }

    /**
     * Records how much a deleted or reduced detail removes from its shipment line. The line is
     * registered with null first so later checks cover it even when nothing is removed. The
     * removal is the current quantity clamped at zero, or old minus that when an old quantity is
     * known. For example, an existing detail going from 6 to 2 removes 4.
     */
    private void updateShipmentLineMap(YFSContext oCtx, YFCElement containerElem,
                                       YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine,
                                       YFS_Container_Details oContainerDtl, Map oShipmentLineMap,
                                       Map oComponentCountMap)
    {
        if(!oShipmentLineMap.containsKey(oShipmentLine))
            oShipmentLineMap.put(oShipmentLine, null);

        double dOldQty = 0.0D;
        if (!YFCObject.isVoid(oContainerDtl.getOldValue("Quantity")))
            dOldQty = ((Double) oContainerDtl.getOldValue("Quantity")).doubleValue();

        if (YFCObject.equals(oContainerDtl.getAction(),
                "Delete")|| !oContainerDtl.isNewRecord() && dOldQty > oContainerDtl.getQuantity())
        {
            double dQtyToReduce = oContainerDtl.getQuantity() < 0.0D ? 0.0D : oContainerDtl
                    .getQuantity();
            if (dOldQty > 0.0D)
                dQtyToReduce = dOldQty - dQtyToReduce;

            // A detail for the line's own item adds its removal to any amount already recorded for
            // the line, so two details removing 4 and 3 record 7.
            if (YFCObject.equals(oContainerDtl.getItem_Id(), oShipmentLine.getItem_Id()))
            {
                if(!YFCObject.isVoid(oShipmentLineMap.get(oShipmentLine)))
                {
                    double dPrevQty = ((Double)(Double)oShipmentLineMap.get(oShipmentLine)).doubleValue();
                    dQtyToReduce += dPrevQty;
                }

                oShipmentLineMap.put(oShipmentLine, new Double(dQtyToReduce));
            }
            else
            {
                // For a component item, removing quantity with backorder or remove-from-line
                // requested is rejected with YFS10345 when the line's order is not available on
                // the system.
                if (!oShipmentLine.isOrderAvailableOnSystem()&& (
                        YFCObject.equals(containerElem.getAttribute("BackOrderRemovedQuantity"), "Y")
                                || YFCObject.equals(containerElem.getAttribute("RemoveFromShipmentLine"), "Y") ))
                {
                    Map oErrorDetails = new HashMap();
                    oErrorDetails.put("ContainerDetail ItemID",
                            oContainerDtl.getItem_Id());
                    oErrorDetails.put("ShipmentLine ItemID", oShipmentLine
                            .getItem_Id());
                    throwErrorForContainerDetail(oCtx, oContainerDtl,
                            "YFS10345", oErrorDetails);
                }

                if(!oComponentCountMap.containsKey(oShipmentLine))
                    oComponentCountMap.put(oShipmentLine, new Integer(0));

                int nNoOfComponents = ((Integer) oComponentCountMap.get(oShipmentLine)).intValue();
                nNoOfComponents++;
                oComponentCountMap.put(oShipmentLine, new Integer(nNoOfComponents));
                YFS_Order_Kit_Line oKitLine = YFS_Order_Kit_Line.newInstance(oCtx);
                OMPFactory.getInstance().getOrderManager().getKitLineForItemId(
                        oCtx, oContainerDtl.getOrder_Line_Key(),
                        oContainerDtl.getItem_Id(),
                        oContainerDtl.getProduct_Class(), oKitLine);

                // Component removals are converted to parent units by dividing by the kit
                // quantity, and every component of one line must convert to the same value. With
                // kit quantities 2 and 3, removals of 6 and 9 both give 3; a removal of 6 on the
                // second component gives 2 and throws YDM00185.
                double dKitQtyToReduce = dQtyToReduce / oKitLine.getKit_Qty();
                if (!YFCObject.isVoid(oShipmentLineMap.get(oShipmentLine)))
                {
                    double dPrevQty = ((Double)(Double)oShipmentLineMap.get(oShipmentLine)).doubleValue();
                    if (!YFCObject.equals(dPrevQty, dKitQtyToReduce))
                    {
                        throwErrorForContainerDetail(oCtx, oContainerDtl,
                                "YDM00185", null);
                    }
                }
                else
                    oShipmentLineMap.put(oShipmentLine, new Double(dKitQtyToReduce));
            }
        }
    }

    /**
     * For each touched line, containerized plus tagged quantity must not exceed the actual line
     * quantity. For example, actual 10 with 8 containerized and 3 tagged throws YDM00120. Every
     * container detail on the line must also hold at least its tag serial quantity, or YDM00121 is
     * thrown.
     */
    private void validateTaggedQtyWithShipmentLine(YFSContext oCtx,
                                                   YFS_Shipment_Container oShipmentContainer, Map oShipmentLineMap) {

        for (Iterator i = oShipmentLineMap.keySet().iterator(); i.hasNext();) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
            if (YFCDoubleUtils.lessThan(oShipmentLine
                            .getShipmentLineActualQuantity(),
                    oShipmentLine.getContainerizedQty()
                            + oShipmentLine.getShipmentLineTagQty())) {
                YFCException yex = new YFCException("YDM00120");
                yex.setAttribute("ContainerDetails Quantity",
                        Double.toString(oShipmentLine.getContainerizedQty()));
                yex.setAttribute("Tagged Quantity", Double
                        .toString(oShipmentLine.getShipmentLineTagQty()));
                yex.setAttribute("ShipmentLine Quantity", Double
                        .toString(oShipmentLine.getQuantity()));
                yex
                        .setAttribute("ShipmentLine OverShipQuantity", Double
                                .toString(oShipmentLine
                                        .getOver_Ship_Quantity()));
                throw yex;
            }
            for (Iterator j = oShipmentLine.getContainerDetailList().iterator(); j
                    .hasNext();) {
                YFS_Container_Details oContainerDetail = (YFS_Container_Details) j
                        .next();
                if (oContainerDetail.getQuantity() < oContainerDetail
                        .getTagSerialQty()) {
                    YFCException yex = new YFCException("YDM00121");
                    yex.setAttribute("ShipmentTagSerial Quantity", Double
                            .toString(oContainerDetail.getTagSerialQty()));
                    yex.setAttribute("ContainerDetail Quantity", Double
                            .toString(oContainerDetail.getQuantity()));
                    throw yex;
                }
            }

        }

    }

    /**
     * The Delete action is set first because updateShipmentLineMap treats a Delete detail as a
     * full removal. The shipment's containerized quantity then drops by the detail quantity and
     * its placed quantity by the placed amount.
     */
    private void deleteContainerDetail(YFSContext oCtx,
                                       YFCElement containerElem, YFS_Shipment_Container oShipmentContainer,
                                       YFS_Container_Details oContainerDetail, Map oShipmentLineMap,
                                       Map oComponentCountMap) {

        oContainerDetail.setAction("Delete");
        updateShipmentLineMap(oCtx, containerElem,
                oShipmentContainer.getShipment(), oShipmentContainer.getShipment()
                        .getShipmentLine(oContainerDetail.getShipment_Line_Key()),
                oContainerDetail, oShipmentLineMap, oComponentCountMap);
        updateShipmentContainerizedQty(oCtx, oContainerDetail,
                oShipmentContainer.getShipment(),
                oShipmentContainer.getShipment().getShipmentLine(
                        oContainerDetail.getShipment_Line_Key()),
                oContainerDetail.getQuantity(), false);
        updateShipmentPlacedQty(oCtx, oShipmentContainer.getShipment(),
                oContainerDetail.getQuantity_Placed(), false);

    }

    /**
     * Defaults and checks the new detail against its shipment line and passes it to the
     * container's canAdd. The shipment's containerized quantity is raised by the detail quantity,
     * and the line is registered with null so the tagged quantity check covers it.
     */
    private void createContainerDetail(YFSContext oCtx,
                                       YFCElement containerElem, YFS_Shipment_Container oShipmentContainer,
                                       YFS_Container_Details oContainerDetail, Map oShipmentLineMap) {
        YFS_Shipment_Line oShipmentLine = oShipmentContainer.getShipment().
                getShipmentLine(oContainerDetail.getShipment_Line_Key());

        if (YFCObject.isVoid(oContainerDetail.getShipment_Line_Key())
                || YFCObject.isVoid(oContainerDetail)) {
            throwErrorForContainerDetail(oCtx, oContainerDetail, "YDM00123",
                    null);
        }
        setDefaultsForContainerDetails(oCtx,
                oShipmentContainer.getShipment(), oContainerDetail,
                oShipmentLine);
        oShipmentContainer.canAdd(oContainerDetail, true);

        updateShipmentContainerizedQty(oCtx, oContainerDetail,
                oShipmentContainer.getShipment(), oShipmentContainer.getShipment()
                        .getShipmentLine(oContainerDetail.getShipment_Line_Key()),
                oContainerDetail.getQuantity(), true);

        if(!oShipmentLineMap.containsKey(oShipmentLine))
            oShipmentLineMap.put(oShipmentLine, null);
    }

    /**
     * Runs the SHIPMENT_UNPACK rule on the shipment, then hold type updates for the pack
     * CHANGE_CONTAINER transaction stamped with a new audit key. The shipment's modification type
     * set is cleared before the CONTAINER_DELETE rule is applied to the container. A shipment is
     * assumed from the hold type step on.
     */
    private void validateDeleteShipmentContainer(YFSContext oCtx,
                                                 YFCElement containerElem, YFS_Shipment_Container oShipmentContainer)
    {
        if(!YFCObject.isVoid(oShipmentContainer.getShipment()))
        {
            YDMShipmentStatusModify.validateModification(oCtx, "SHIPMENT_UNPACK",
                    oShipmentContainer.getShipment(), containerElem.getAttribute("OverrideModificationRules"));
        }
        String sTransactionId = YFSWorkFlowManager
                .getTransactionIdForBaseTransactionId(oCtx,oShipmentContainer.getPipeline_Key(),
                        "PACK", "CHANGE_CONTAINER");


        YFS_Shipment oShipment = oShipmentContainer.getShipment();
        oShipment.performHoldTypeUpdates(oCtx, sTransactionId);
        oShipment.registerHoldTypeChanges(oCtx);

        String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oCtx);
        oShipment.setAuditKeyOnHoldTypes(oCtx, sAuditKey);

        oShipment.setModTypeSet(null);

        YDMContainerCommon.validateModification(oCtx,
                "CONTAINER_DELETE", oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
    }

    /**
     * Each of the following wrappers passes one modification type and the input's
     * OverrideModificationRules to the common validator, which throws when the rule blocks the
     * change.
     */
    private void validateAddAdditionalAttribute(YFSContext oCtx,
                                                YFCElement containerElem, YFS_Shipment_Container oShipmentContainer)
    {
        YDMContainerCommon.validateModification(oCtx,"CONTAINER_ADD_ADDITIONAL_ATTRIBUTE",
                oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
    }

    private void validateChangeInstruction(YFSContext oCtx,
                                           YFCElement containerElem, YFS_Shipment_Container oShipmentContainer)
    {
        YDMContainerCommon.validateModification(oCtx, "CHANGE_INSTRUCTION",
                oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
    }

    private void validateAddInstruction(YFSContext oCtx,
                                        YFCElement containerElem, YFS_Shipment_Container oShipmentContainer)
    {
        YDMContainerCommon.validateModification(oCtx,"ADD_INSTRUCTION",
                oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
    }

    private void validateChangeActualWeight(YFSContext oCtx,
                                            YFCElement containerElem, YFS_Shipment_Container oShipmentContainer)
    {
        YDMContainerCommon.validateModification(oCtx, "CONTAINER_MODIFY_ACTUAL_WEIGHT",
                oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
    }

    private void validateChangeShipmentContainer(YFSContext oCtx,
                                                 YFCElement containerElem, YFS_Shipment_Container oShipmentContainer)
    {
        YDMContainerCommon.validateModification(oCtx, "CONTAINER_MODIFY",
                oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
    }

    private void validateAddNote(YFSContext oCtx, YFCElement containerElem,
                                 YFS_Shipment_Container oShipmentContainer)
    {
        YDMContainerCommon.validateModification(oCtx, "CONTAINER_ADD_NOTE",
                oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
    }

    /**
     * Details on parent shipment lines are always rejected. The CONTAINER_ADD_CONTAINER_DETAIL
     * rule applies only when adding to an existing container, not while creating one.
     */
    private void validateCreateContainerDetail(YFSContext oCtx,	YFCElement containerElem,
                                               YFS_Shipment_Container oShipmentContainer,
                                               YFS_Container_Details oContainerDetail,
                                               boolean bNewRecord)
    {
        YFS_Shipment_Line oShipmentLine = oShipmentContainer.getShipment().getShipmentLine(
                oContainerDetail.getShipment_Line_Key());

        if(!YFCObject.isVoid(oShipmentLine) && oShipmentLine.isParentLine())
        {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No()));
            oErrorDetails.put("ShipmentSubLineNo", Long.toString(oShipmentLine.getShipment_Sub_Line_No()));
            throwErrorForContainerDetail(oCtx, oContainerDetail, "Cannot containerize parent", oErrorDetails);
        }

        if (!bNewRecord)
        {
            YDMContainerCommon.validateModification(oCtx,
                    "CONTAINER_ADD_CONTAINER_DETAIL", oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
        }

    }

    private void validateDeleteContainerDetail(YFSContext oCtx,
                                               YFCElement containerElem, YFS_Shipment_Container oShipmentContainer)
    {
        YDMContainerCommon.validateModification(oCtx,"CONTAINER_REMOVE_CONTAINER_DETAIL",
                oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
    }

    private void validateAddToContainerDetail(YFSContext oCtx,
                                              YFCElement containerElem, YFS_Shipment_Container oShipmentContainer)
    {
        YDMContainerCommon.validateModification(oCtx,"CONTAINER_ADD_TO_CONTAINER_DETAIL",
                oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
    }

    private void validateRemoveFromContainerDetail(YFSContext oCtx,
                                                   YFCElement containerElem, YFS_Shipment_Container oShipmentContainer)
    {
        YDMContainerCommon.validateModification(oCtx,"CONTAINER_REMOVE_FROM_CONTAINER_DETAIL",
                oShipmentContainer, containerElem.getAttribute("OverrideModificationRules"));
    }

    /**
     * For order line, order release and item, a missing value is copied from the shipment line and
     * a different value is rejected. The order header key is copied only together with a missing
     * order line key. Product class and unit of measure are only defaulted, never compared, and
     * the shipment key is always set.
     */
    private void setDefaultsForContainerDetails(YFSContext oCtx,
                                                YFS_Shipment oShipment, YFS_Container_Details oContainerDetail,
                                                YFS_Shipment_Line oShipmentLine)
    {

        if (YFCObject.isVoid(oContainerDetail.getOrder_Line_Key())) {
            oContainerDetail.setOrder_Line_Key(oShipmentLine
                    .getOrder_Line_Key());
            oContainerDetail.setOrder_Header_Key(oShipmentLine
                    .getOrder_Header_Key());
        } else if (!YFCObject.equals(oContainerDetail.getOrder_Line_Key(),
                oShipmentLine.getOrder_Line_Key())) {
            throwErrorForContainerDetail(oCtx, oContainerDetail, "YFS10125",
                    null);
        }
        if (YFCObject.isVoid(oContainerDetail.getOrder_Release_Key())) {
            oContainerDetail.setOrder_Release_Key(oShipmentLine
                    .getOrder_Release_Key());
        } else if (!YFCObject.equals(oContainerDetail
                .getOrder_Release_Key(), oShipmentLine.getOrder_Release_Key())) {
            throwErrorForContainerDetail(oCtx, oContainerDetail, "YFS10127",
                    null);
        }
        oContainerDetail.setShipment_Key(oShipment.getShipment_Key());
        if (YFCObject.isVoid(oContainerDetail.getItem_Id())) {
            oContainerDetail.setItem_Id(oShipmentLine.getItem_Id());
        } else if (!YFCObject.equals(oContainerDetail.getItem_Id(),
                oShipmentLine.getItem_Id())) {
            Map oErrorDetails = new HashMap();

            oErrorDetails.put("ContainerDetail ItemID",
                    oContainerDetail.getItem_Id());
            oErrorDetails.put("ShipmentLine ItemID", oShipmentLine
                    .getItem_Id());
            throwErrorForContainerDetail(oCtx, oContainerDetail, "YFS10345",
                    oErrorDetails);
        }
        if (YFCObject.isVoid(oContainerDetail.getProduct_Class())) {
            oContainerDetail.setProduct_Class(oShipmentLine
                    .getProduct_Class());
        }

        if(YFCObject.isVoid(oContainerDetail.getUom())) {
            oContainerDetail.setUom(oShipmentLine.getUom());
        }
    }

    /**
     * Only the shipment-level containerized quantity changes. For example, 10 with a delta of 3
     * and bIncrease false becomes 7.
     */
    private void updateShipmentContainerizedQty(YFSContext oCtx,
                                                YFS_Container_Details oContainerDetail, YFS_Shipment oShipment,
                                                YFS_Shipment_Line oShipmentLine, double dDeltaQty,
                                                boolean bIncrease)
    {

        double dQtyToAdd = bIncrease ? dDeltaQty : -1D * dDeltaQty;
        oShipment.setContainerized_Quantity(oShipment
                .getContainerized_Quantity() + dQtyToAdd);
    }

    /**
     * A zero delta returns without touching the shipment; otherwise the placed quantity moves by
     * the signed delta.
     */
    private void updateShipmentPlacedQty(YFSContext oCtx,
                                         YFS_Shipment oShipment, double dDeltaQty,
                                         boolean bIncrease) {

        if (YFCDoubleUtils.equals(dDeltaQty, 0.0D)) {
            return;
        }
        double dQtyToAdd = bIncrease ? dDeltaQty : -1D * dDeltaQty;
        oShipment.setPlaced_Quantity(oShipment.getPlaced_Quantity()
                + dQtyToAdd);
    }

    /**
     * Sums the given quantity times each kit line's kit quantity for order lines with kit code LK
     * and returns 0 otherwise. For example, 2 with kit quantities 3 and 1 gives 8.
     */
    private double getTotKitComponentQty(YFSContext oCtx,
                                         YFS_Shipment_Line oShipmentLine, double dQtyToAdd) {

        double dKitComponentQtyToAdd = 0.0D;
        if (!YFCObject.isVoid(oShipmentLine.getOrder_Line_Key())) {
            YFS_Order_Line oOrderLine = YDMCacheUtil.getOrderLine(oCtx,
                    oShipmentLine.getOrder_Line_Key(), null);
            if (oOrderLine != null
                    && YFCObject.equals(oOrderLine.getKit_Code(), "LK")) {

                for (Iterator oIter = oOrderLine.getKitLines(oCtx, false)
                        .iterator(); oIter.hasNext();) {
                    YFS_Order_Kit_Line oOrderKitLine = (YFS_Order_Kit_Line) oIter
                            .next();
                    dKitComponentQtyToAdd += dQtyToAdd
                            * oOrderKitLine.getKit_Qty();
                }
            }
        }
        return dKitComponentQtyToAdd;
    }

    /**
     * Skipped for new containers. On an existing container the add-attribute rule runs once for
     * each loaded additional attribute, so the same rule repeats per entry.
     */
    private void validateAdditionalAttributeList(YFSContext oCtx,
                                                 YFCElement containerElem, YFS_Shipment_Container oShipmentContainer,
                                                 boolean bNewRecord)
    {
        if(bNewRecord)
            return;

        if (oShipmentContainer.isAdditional_AttributeListLoaded())
        {
            List oAdditionalAttributeList = oShipmentContainer
                    .getAdditional_AttributeList();
            for (Iterator i = oAdditionalAttributeList.iterator(); i.hasNext();)
            {
                YFS_Additional_Attribute oAddAttr = (YFS_Additional_Attribute) i
                        .next();
                validateAddAdditionalAttribute(oCtx, containerElem,
                        oShipmentContainer);
            }
        }

    }

    /**
     * Deleted instructions need the change rule once and must already exist, else YFS10007. In the
     * current list a new instruction marked Delete also throws YFS10007. A new one on an existing
     * container needs the add rule, and a changed existing one needs the change rule.
     */
    private void validateContainerInstructionList(YFSContext oCtx,
                                                  YFCElement containerElem,
                                                  YFS_Shipment_Container oShipmentContainer,
                                                  boolean bNewRecord)
    {
        if (oShipmentContainer.isContainerInstructionListLoaded())
        {
            if (!YFCObject.isVoid(oShipmentContainer
                    .getDeletedContainerInstructionList())
                    && oShipmentContainer
                    .getDeletedContainerInstructionList().size() > 0) {
                validateChangeInstruction(oCtx, containerElem,
                        oShipmentContainer);
                for (Iterator i = oShipmentContainer
                        .getDeletedContainerInstructionList().iterator(); i
                        .hasNext();)
                {
                    YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) i
                            .next();
                    if (oInstruction.isNewRecord()
                            && YFCObject.equals(oInstruction.getAction(),
                            "Delete"))
                    {

                        throwErrorForShipmentContainer(oCtx, oShipmentContainer,
                                "YFS10007", null);
                    }
                }
            }
            List oContainerInstructionList = oShipmentContainer
                    .getContainerInstructionList();
            for (Iterator i = oContainerInstructionList.iterator(); i
                    .hasNext();)
            {
                YFS_Instruction_Detail oInstruction = (YFS_Instruction_Detail) i
                        .next();
                if (oInstruction.isNewRecord()
                        && YFCObject.equals(oInstruction.getAction(),
                        "Delete"))
                {

                    throwErrorForShipmentContainer(oCtx, oShipmentContainer,
                            "YFS10007", null);
                }
                if (oInstruction.isNewRecord())
                {
                    if (!bNewRecord)
                    {
                        validateAddInstruction(oCtx, containerElem,
                                oShipmentContainer);
                    }
                    continue;
                }
                if (oInstruction.hasChanged()
                )
                    validateChangeInstruction(oCtx, containerElem,
                            oShipmentContainer);
            }

        }

    }

    /**
     * New notes get the input's TransactionId or the pack CHANGE_CONTAINER transaction, and
     * sequence numbers continue after the highest existing one. With existing numbers 1 and 3, two
     * new notes get 4 and 5. The add-note rule applies only to existing containers.
     */
    private void validateNotes(YFSContext oCtx, YFCElement containerElem,
                               YFS_Shipment_Container oShipmentContainer, boolean bNewRecord)
    {
        if (oShipmentContainer.isNoteListLoaded()) {
            String sTransactionId = "";
            if (!YFCObject.isVoid(containerElem
                    .getAttribute("TransactionId")))
            {
                sTransactionId = containerElem.getAttribute("TransactionId");
            }
            else
            {
                sTransactionId = YFSWorkFlowManager.getTransactionIdForBaseTransactionId(
                        oCtx, oShipmentContainer.getPipeline_Key(),
                        "PACK", "CHANGE_CONTAINER");
            }
            int seqNo = getLastNoteSequenceNo(oShipmentContainer.getNoteList());
            for (Iterator i = oShipmentContainer.getNoteList().iterator(); i
                    .hasNext();) {
                YFS_Notes oNote = (YFS_Notes) i.next();
                if (oNote.isNewRecord()) {
                    if (!bNewRecord) {
                        validateAddNote(oCtx, containerElem,
                                oShipmentContainer);
                    }
                    oNote.setTranid(sTransactionId);
                    oNote.setSequence_No(++seqNo);
                }
            }

        }
    }

    /**
     * Validates and defaults the new container and determines its pipeline. It then writes the
     * CREATE_CONTAINER transaction and a base drop status onto the element, so
     * isShipmentContainerStatusChanged later moves the new container's status. The row is inserted
     * and placed in the transaction cache so later lookups by key in this context find it.
     */
    private void createShipmentContainer(YFSContext oCtx,
                                         YFS_Shipment_Container oShipmentContainer,
                                         YFCElement containerElem, boolean bXMLMethodCall) {
        validateCreateShipmentContainer(oCtx, oShipmentContainer,
                containerElem);
        fillDefaultsForShipmentContainer(oCtx, oShipmentContainer,
                containerElem, bXMLMethodCall);

        YDMWorkflowBridge.determinePipelineForShipmentContainer(oCtx, oShipmentContainer);
        String sTransactionId = YFSWorkFlowManager
                .getTransactionIdForBaseTransactionId(oCtx, oShipmentContainer
                        .getPipeline_Key(), "PACK", "CREATE_CONTAINER");

        containerElem.setAttribute("TransactionId", sTransactionId);

        containerElem.setAttribute("BaseDropStatus", "1100");
        containerElem.getAttribute("AcceptOutOfSequenceUpdates", "Y");
        oShipmentContainer.insert();
        YDMFactory.getCache(oCtx).addObjectToCache(
                YFS_Shipment_Container.getTableCode(), oShipmentContainer
                        .getShipment_Container_Key(), oShipmentContainer);

    }

    /**
     * Object entry point for creation: only a new container not marked Delete and with a shipment
     * is processed, using an empty element named after the container XML, with bXMLMethodCall
     * false so an existing SystemSuggested value is kept. Otherwise null is returned.
     */
    public YFS_Shipment_Container createShipmentContainer(YFSContext oCtx,
                                                          YFS_Shipment_Container oShipmentContainer) {
        if (oShipmentContainer.isNewRecord()
                && !YFCObject.equals(oShipmentContainer.getAction(),
                "Delete")
                && !YFCObject.isVoid(oShipmentContainer.getShipment())) {
            YFCElement tempElem = YFCDocument.createDocument(
                    YFS_Shipment_ContainerDBHome.getInstance().getXMLName())
                    .getDocumentElement();
            defaultAndValidateChanges(oCtx, tempElem, oShipmentContainer,
                    false);
        } else {
            oShipmentContainer = null;
        }
        return oShipmentContainer;
    }

    /**
     * Object entry point for changes: the caller's element goes straight to
     * defaultAndValidateChanges, without the user exit, attribute stripping, container lookup or
     * node check of the XML path.
     */
    public YFS_Shipment_Container changeShipmentContainer(YFSContext oCtx,
                                                          YFS_Shipment_Container oShipmentContainer, YFCElement containerElem)
    {
        defaultAndValidateChanges(oCtx, containerElem, oShipmentContainer, false);
        return oShipmentContainer;
    }

    /**
     * Defaults a new container from its shipment. A missing container number comes from a database
     * sequence. Missing dimension and weight units come from the shipment's ship node item
     * settings. SystemSuggested becomes Y on request and N on the XML path. Container group,
     * enterprise, SCAC, carrier service and ship mode are always copied from the shipment.
     */
    private void fillDefaultsForShipmentContainer(YFSContext oCtx,
                                                  YFS_Shipment_Container oShipmentContainer, YFCElement containerElem,
                                                  boolean bXMLMethodCall) {
        oShipmentContainer.setDocument_Type("5001");

        if (YFCObject.isVoid(oShipmentContainer.getContainer_No())) {
            // Generate a value from a sequence
            oShipmentContainer.setContainer_No(String.valueOf(oCtx.getNextDBSeqNo("SEQ_YFS_CONTAINER_NO", 40)));
        }
        YFS_Shipment oShipment = oShipmentContainer.getShipment();

        if (YFCObject.isVoid(oShipmentContainer.getContainer_Length_Uom())) {
            oShipmentContainer.setContainer_Length_Uom(oShipment
                    .getShipNodeItemDimensionUom(oCtx));
        }
        _cat.debug((new StringBuilder())
                .append("################Set Length UOM:").append(
                        oShipmentContainer.getContainer_Length_Uom())
                .toString());
        if (YFCObject.isVoid(oShipmentContainer.getContainer_Width_Uom())) {
            oShipmentContainer.setContainer_Width_Uom(oShipment
                    .getShipNodeItemDimensionUom(oCtx));
        }
        if (YFCObject.isVoid(oShipmentContainer.getContainer_Height_Uom())) {
            oShipmentContainer.setContainer_Height_Uom(oShipment
                    .getShipNodeItemDimensionUom(oCtx));
        }
        if (YFCObject.isVoid(oShipmentContainer
                .getContainer_Gross_Weight_Uom())) {
            oShipmentContainer.setContainer_Gross_Weight_Uom(oShipment
                    .getShipNodeItemWeightUom(oCtx));
        }
        if (YFCObject.isVoid(oShipmentContainer.getContainer_Net_Weight_Uom())) {
            oShipmentContainer.setContainer_Net_Weight_Uom(oShipment
                    .getShipNodeItemWeightUom(oCtx));
        }
        if (YFCObject.equals(containerElem.getAttribute("SystemSuggested"), "Y")) {
            oShipmentContainer.setSystem_Suggested("Y");
        } else if (bXMLMethodCall) {
            oShipmentContainer.setSystem_Suggested("N");
        }
        oShipmentContainer.setContainer_Group("SHIPMENT");
        oShipmentContainer.setEnterprise_Code(oShipment
                .getEnterprise_Code());
        oShipmentContainer.setScac(oShipment.getScac());
        oShipmentContainer.setCarrier_Service_Code(oShipment
                .getCarrier_Service_Code());
        oShipmentContainer.setShip_Mode(oShipment.getShip_Mode());
    }

    /**
     * A new container needs a shipment (YDM00279), a shipment SCAC (YDM00086) and a carrier
     * service (YDM00026). The SCM step runs before the container type check because an extension
     * there may derive the type from the SCM; YCP0046 names ContainerType when it is still
     * missing.
     */
    private void validateCreateShipmentContainer(YFSContext oCtx,
                                                 YFS_Shipment_Container oShipmentContainer, YFCElement containerElem)
    {
        YFS_Shipment oShipment = oShipmentContainer.getShipment();
        if (YFCObject.isVoid(oShipment)) {
            throwErrorForShipmentContainer(oCtx, oShipmentContainer, "YDM00279",
                    containerElem.getAttributes());
        }
        if (YFCObject.isVoid(oShipment.getScac())) {
            throwErrorForShipmentContainer(oCtx, oShipmentContainer, "YDM00086",
                    null);
        } else if (YFCObject.isVoid(oShipment
                .getCarrier_Service_Code())) {
            throwErrorForShipmentContainer(oCtx, oShipmentContainer, "YDM00026",
                    null);
        }
        getAndValidateScm(oCtx, containerElem, oShipmentContainer);

        if (YFCObject.isVoid(oShipmentContainer.getContainer_Type()))
        {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Attribute", "ContainerType");
            throwErrorForShipmentContainer(oCtx, oShipmentContainer, "YCP0046",
                    oErrorDetails);
        }

    }

    /**
     * Generates an SCM when none is set and GenerateContainerScm is Y. When the type is missing
     * but an SCM exists, an extension may return a type, and a non-empty answer is applied. The
     * SCM validation extension point runs on every call.
     */
    private void getAndValidateScm(YFSContext oCtx, YFCElement containerElem,
                                   YFS_Shipment_Container oShipmentContainer) {
        if (YFCObject.isVoid(oShipmentContainer.getContainer_Scm())
                && YFCObject.equals(containerElem
                .getAttribute("GenerateContainerScm"), "Y")) {
            populateShipmentContainerWithScm(oCtx, containerElem,
                    oShipmentContainer);
        }

        if (YFCObject.isVoid(oShipmentContainer.getContainer_Type())
                && !YFCObject.isVoid(oShipmentContainer.getContainer_Scm())) {
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
                    .getInstance();
            YDMContainerTypeStruct struct = new YDMContainerTypeStruct();

            struct.setShipmentContainer(oShipmentContainer);
            epr
                    .invokeExtensions(
                            oCtx,
                            "com.pelmevel.ydm.ep.validateBeforeCreateShipmentContainer",
                            struct);
            String sContainerType = struct.getContainerType();
            if (!YFCObject.isVoid(sContainerType)) {
                oShipmentContainer.setContainer_Type(sContainerType);
            }
        }

        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
                .getInstance();
        YDMValidateContainerStruct struct = new YDMValidateContainerStruct();
        struct.setContainer(oShipmentContainer);
        epr
                .invokeExtensions(
                        oCtx,
                        "com.pelmevel.ydm.ep.validateScmbeforeCreateOrChangeShipmentContainer",
                        struct);
    }

    private void populateShipmentContainerWithScm(YFSContext oCtx,
                                                  YFCElement containerElem,
                                                  YFS_Shipment_Container oShipmentContainer) {
        // The enterprise code is set as a user exit parameter before the next SCM is generated for
        // the container's type and enterprise.
        oCtx.setUEParam("EnterpriseCode", oShipmentContainer
                .getEnterprise_Code());

        String sContainerScm = oContainerUtil.getNextSCM(oCtx,
                oShipmentContainer.getContainer_Type(), oShipmentContainer
                        .getEnterprise_Code());

        oShipmentContainer.setContainer_Scm(sContainerScm);
    }

    private YFS_Shipment_Container readShipmentContainerXML(YFSContext oCtx,
                                                            YFS_Shipment_Container oShipmentContainer,
                                                            YFCElement containerElem) {
        YFS_Shipment oShipment = oShipmentContainer.getShipment();
        // Detail nodes must be rewritten before readXML so the object receives the normalised
        // details.
        setContainerDetailsElem(oCtx, oShipmentContainer, oShipment,
                containerElem);
        // The transaction id is captured before readXML so raiseEventsOnPackedContainers can use
        // it later in the call.
        setTransactionId(containerElem.getAttribute("TransactionId"));
        YFS_Shipment_Container oOldShipmentContainer = oShipmentContainer
                .readXML(containerElem);

        return oOldShipmentContainer;
    }

    /**
     * Load containers drop the ContainerDetails element entirely. For shipment containers each
     * detail node is rewritten against the shipment with one schedule list shared across all nodes
     * of the call and fresh maps per node. Its QuantityPlaced and nested ShipmentLine are then
     * removed, so input cannot set the placed quantity.
     */
    private void setContainerDetailsElem(YFSContext oCtx,
                                         YFS_Shipment_Container oShipmentContainer,
                                         YFS_Shipment oShipment, YFCElement containerElem) {

        _cat.debug("inside setContainerDetailsElem");

        boolean isLoadContainer = !YFCObject.isVoid(oShipmentContainer.getLoad());
        if(isLoadContainer &&
                !YFCObject.isVoid(containerElem.getChildElement("ContainerDetails")))
            containerElem.removeChild(containerElem.getChildElement("ContainerDetails"));

        YFCElement containerDetailsElem = containerElem
                .getChildElement("ContainerDetails");
        if (!YFCObject.isVoid(containerDetailsElem)) {

            List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
            YFCElement containerDetailElem;
            for (Iterator children = (Iterator) containerDetailsElem.getChildren(); children.hasNext(); ) {
                containerDetailElem = (YFCElement) children.next();

                _oYDMChangeShipmentXML.modifyContainerDetailNodes(oCtx, containerDetailElem, oShipment, new HashMap(), new HashMap(), usedOlsList);
                containerDetailElem
                        .removeAttribute("QuantityPlaced");
                YFCElement shipmentLineElem = containerDetailElem
                        .getChildElement("ShipmentLine");
                if (!YFCObject.isVoid(shipmentLineElem)) {
                    containerDetailElem.removeChild(shipmentLineElem);
                }
            }

        }

    }

    /**
     * Returns the highest note sequence number as an int, or 0 for an empty list.
     */
    public static int getLastNoteSequenceNo(List colNote) {
        int iSeqNo = 0;
        for(Iterator i = colNote.iterator(); i.hasNext();) {
            YFS_Notes o = (YFS_Notes)i.next();
            if(o.getSequence_No() > iSeqNo)
                iSeqNo = (int)o.getSequence_No();
        }
        return iSeqNo;
    }

    /**
     * Finds or creates the container for the element. Shipment and load nodes are resolved first,
     * and an extension point may adjust the element before Action is read. Create always makes a
     * new instance. Otherwise the lookup goes by key or container number, then by SCM. With no
     * match, Create-Modify or an empty Action makes a new instance and any other Action throws
     * YDM000157.
     */
    private YFS_Shipment_Container getShipmentContainer(YFSContext oCtx,
                                                        YFCElement containerElem)
    {

        _oYDMChangeShipmentXML.modifyContainerNodeForShipment(oCtx,
                containerElem);

        _oYDMChangeShipmentXML.modifyContainerNodeForLoad(oCtx,
                containerElem);


        YFS_Shipment_Container oShipmentContainer = null;

        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
                .getInstance();
        YCPGenericInputStruct struct = new YCPGenericInputStruct();
        struct.setInputElement(containerElem);
        struct.setError(false);
        epr.invokeExtensions(oCtx,
                "com.pelmevel.ydm.ep.beforeChangeShipmentContainer", struct);
        String sAction = containerElem.getAttribute("Action");
        if (YFCObject.equals(sAction, "Create")) {
            oShipmentContainer = YFS_Shipment_Container.newInstance(oCtx);
        } else {

            if (!YFCObject.isVoid(containerElem.getAttribute("ShipmentContainerKey"))
                    || !YFCObject.isVoid(containerElem.getAttribute("ContainerNo"))) {

                oShipmentContainer = YDMFactory.getCache(oCtx)
                        .getShipmentContainer(oCtx,
                                containerElem.getAttribute("ShipmentContainerKey"),
                                containerElem.getAttribute("ContainerNo"),
                                containerElem.getAttribute("ShipmentKey"),
                                containerElem.getAttribute("LoadKey"));

            }


            String sContainerScm = containerElem.getAttribute("ContainerScm");

            if (YFCObject.isVoid(oShipmentContainer) && !YFCObject.isVoid(sContainerScm)) {
                oShipmentContainer = YDMFactory.getCache(oCtx)
                        .getShipmentContainer(oCtx,
                                containerElem.getAttribute("ContainerScm"),
                                containerElem.getAttribute("ShipmentKey"),
                                containerElem.getAttribute("LoadKey"));
            }

            if (oShipmentContainer == null) {
                if (YFCObject.equals(sAction, "Create-Modify")||
                        YFCObject.isVoid(sAction)) {
                    oShipmentContainer = YFS_Shipment_Container.newInstance(oCtx);
                } else
                {
                    throw new YFCException("YDM000157");
                }


            }
            // Create-Modify or an empty Action is rewritten to Create or Modify according to
            // whether the container is new, and later steps branch on that value.
            if (YFCObject.equals(sAction, "Create-Modify")||
                    YFCObject.isVoid(sAction)) {

                if (oShipmentContainer.isNewRecord()) {
                    containerElem.setAttribute("Action", "Create");
                } else {
                    containerElem.setAttribute("Action", "Modify");
                }
            }

        }

        return oShipmentContainer;
    }

    /**
     * Always throws. The exception carries the shipment key, the load key for load containers, and
     * the container key, number and SCM. When a type is set it also carries an attribute named
     * after the type plus Id holding the SCM, for example CaseId. The caller's details are added
     * last.
     */
    private void throwErrorForShipmentContainer(YFSContext oCtx,
                                                YFS_Shipment_Container oShipmentContainer, String sErrorCode,
                                                Map oErrorDetails)
    {
        YFCException oEx = new YFCException(sErrorCode);
        oEx.setAttribute("ShipmentKey", oShipmentContainer.getShipment_Key());
        if(oShipmentContainer.isLoadContainer()){
            oEx.setAttribute("LoadKey", oShipmentContainer.getLoad_Key());
        }
        oEx.setAttribute("ShipmentContainerKey", oShipmentContainer
                .getShipment_Container_Key());
        oEx.setAttribute("ContainerNo",
                oShipmentContainer.getContainer_No());
        oEx.setAttribute("ContainerScm", oShipmentContainer
                .getContainer_Scm());
        if(!YFCObject.isVoid(oShipmentContainer.getContainer_Type())){
            oEx.setAttribute(oShipmentContainer.getContainer_Type()
                            + "Id", oShipmentContainer.getContainer_Scm());
        }

        oEx.setAttributes(oErrorDetails);
        throw oEx;

    }

    /**
     * Always throws, carrying the detail's keys, order and item identifiers and its quantities,
     * plus the container number when the container is already loaded; the caller's details are
     * added last.
     */
    private void throwErrorForContainerDetail(YFSContext oCtx,
                                              YFS_Container_Details oContainerDetail, String sErrorCode,
                                              Map oErrorDetails)
    {
        YFCException oEx = new YFCException(sErrorCode);
        oEx.setAttribute("ContainerDetailsKey", oContainerDetail
                .getContainer_Details_Key());
        oEx
                .setAttribute("ShipmentLineKey", oContainerDetail
                        .getShipment_Line_Key());
        oEx.setAttribute("ShipmentContainerKey", oContainerDetail
                .getShipment_Container_Key());
        if (oContainerDetail.isShipmentContainerLoaded()) {
            YFS_Shipment_Container oShipmentContainer = oContainerDetail
                    .getShipmentContainer();
            oEx.setAttribute("ContainerNo",
                    oShipmentContainer.getContainer_No());
        }

        oEx.setAttribute("OrderHeaderKey", oContainerDetail
                .getOrder_Header_Key());
        oEx.setAttribute("OrderLineKey", oContainerDetail
                .getOrder_Line_Key());

        oEx.setAttribute("ItemID", oContainerDetail
                .getItem_Id());

        oEx.setAttribute("OrderReleaseKey", oContainerDetail
                .getOrder_Release_Key());
        oEx.setAttribute("Quantity", Double.toString(oContainerDetail
                .getQuantity()));
        oEx.setAttribute("QuantityPlaced", Double
                .toString(oContainerDetail.getQuantity_Placed()));

        oEx.setAttributes(oErrorDetails);
        throw oEx;

    }

    /**
     * Removes up to the given quantity of the shipment line from the
     * shipment's containers.
     *
     * @param oCtx
     *            context
     * @param oShipmentLine
     *            shipment line whose containerized quantity is reduced
     * @param dQty
     *            quantity to remove
     * @return the quantity that could not be removed
     */
    public double deleteShipmentContainers(YFSContext oCtx,
                                           YFS_Shipment_Line oShipmentLine, double dQty) {
        // Containers are visited in the shipment's list order until the requested quantity is used
        // up. Each matching detail gives up at most its unplaced quantity, so it never drops below
        // its placed quantity. For 5 to remove, a detail of 3 with 1 placed gives 2 and keeps 1,
        // then a detail of 4 with none placed gives 3 and keeps 1, returning 0.
        YFS_Shipment oShipment = oShipmentLine.getShipment();
        List oContainerListToBeChanged = new ArrayList();

        for (Iterator oIter = oShipment.getContainerList().iterator(); oIter
                .hasNext()
                && YFCDoubleUtils.greaterThan(dQty, 0.0D);) {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter
                    .next();
            boolean bAtleastOneContainerDtlChange = false;
            boolean bAtleastOneContainerDtlNotDeleted = false;
            for (Iterator oIter2 = oContainer.getContainerDetailList()
                    .iterator(); oIter2.hasNext();) {
                YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter2
                        .next();
                if (!YFCObject.equals(oContainerDetail
                        .getShipment_Line_Key(), oShipmentLine
                        .getShipment_Line_Key())) {
                    bAtleastOneContainerDtlNotDeleted = true;
                    continue;
                }
                double dQtyAvlblToRemove = oContainerDetail.getQuantity()
                        - oContainerDetail.getQuantity_Placed();
                double dQtyToRemove = YFCDoubleUtils.lessThan(
                        dQtyAvlblToRemove, dQty) ? dQtyAvlblToRemove : dQty;
                if (YFCDoubleUtils.greaterThan(dQtyToRemove, 0.0D)) {
                    double dNewContainerDtlQty = oContainerDetail
                            .getQuantity()
                            - dQtyToRemove;
                    // A detail reduced to zero is marked Delete and moved to the deleted list,
                    // where validateContainerDetailList later removes it through
                    // deleteContainerDetail.
                    if (YFCDoubleUtils.equals(dNewContainerDtlQty, 0.0D)) {
                        oContainerDetail.setAction("Delete");
                        if(oContainer.getDeletedContainerDetailList() == null) {
                            oContainer.setDeletedContainerDetailList(new ArrayList());
                        }

                        oContainer.getDeletedContainerDetailList()
                                .add(oContainerDetail);
                        oIter2.remove();
                    } else {
                        oContainerDetail.setQuantity(dNewContainerDtlQty);
                        bAtleastOneContainerDtlNotDeleted = true;
                    }
                    bAtleastOneContainerDtlChange = true;
                    dQty -= dQtyToRemove;

                } else {
                    bAtleastOneContainerDtlNotDeleted = true;
                }

            }
            // A container is marked Delete only when something changed and none of its details
            // remain; every changed container then goes through defaultAndValidateChanges with an
            // empty Container element.
            if (bAtleastOneContainerDtlChange) {
                if (!bAtleastOneContainerDtlNotDeleted) {
                    oContainer.setAction("Delete");
                }
                oContainerListToBeChanged.add(oContainer);
            }
        }
        for (Iterator oIter1 = oContainerListToBeChanged.iterator();
             oIter1.hasNext();) {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oIter1
                    .next();
            YFCElement oContainerElem = YFCDocument.createDocument(
                    "Container").getDocumentElement();
            defaultAndValidateChanges(oCtx, oContainerElem, oContainer,
                    false);
        }
        return dQty;
    }

    /**
     * True only when a shipment is attached, the container's pack process is complete, and its
     * actual, gross or net weight changed.
     */
    private boolean isShipmentUpdateRequired(YFS_Shipment_Container oContainer) {
        boolean retVal = true;
        retVal =
                retVal && !YFCObject.isVoid(oContainer.getShipment());
        retVal =
                retVal && YFCObject.equals(oContainer.getIs_Pack_Process_Complete(),"Y");
        retVal =
                retVal
                        && (oContainerUtil.hasAttributeChanged(oContainer,
                        "ActualWeight")
                        || oContainerUtil.hasAttributeChanged(oContainer,
                        "ContainerGrossWeight") || oContainerUtil
                        .hasAttributeChanged(oContainer,
                                "ContainerNetWeight"));
        return retVal;
    }

    /**
     * An Extn_ prefix is removed before the extended attribute lookup, so Extn_Foo is checked as
     * Foo. Any attribute is allowed on a container that is not manifested. On a manifested one
     * only extended attributes, the manifest list, Action and the audit columns are allowed.
     */
    private boolean isAttributeChangeAllowed(YFS_Shipment_Container oContainer,
                                             String sAttr) {
        boolean bRetVal = false;

        Set colExtnAttrs = YFS_Shipment_Container.getXMLExtendedAttributeNames();
        if(!YFCObject.isVoid(sAttr) && sAttr.startsWith("Extn_")) {
            sAttr = sAttr.substring(5);
        }
        bRetVal = bRetVal || !oContainer.isContainerManifested();
        bRetVal = bRetVal || (!YFCObject.isVoid(colExtnAttrs) && colExtnAttrs.contains(sAttr));
        bRetVal = bRetVal || oManifestAttrList.contains(sAttr);
        bRetVal = bRetVal || YFCObject.equals(sAttr, "Action");
        bRetVal = bRetVal || YFCObject.equals(sAttr, "Lockid");
        bRetVal = bRetVal || YFCObject.equals(sAttr, "Createts");
        bRetVal = bRetVal || YFCObject.equals(sAttr, "Modifyts");
        bRetVal = bRetVal || YFCObject.equals(sAttr, "Createuserid");
        bRetVal = bRetVal || YFCObject.equals(sAttr, "Modifyuserid");
        bRetVal = bRetVal || YFCObject.equals(sAttr, "Createprogid");
        bRetVal = bRetVal || YFCObject.equals(sAttr, "Modifyprogid");

        return bRetVal;
    }


}
