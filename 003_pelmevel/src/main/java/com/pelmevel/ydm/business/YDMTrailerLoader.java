/*
 * Adds a shipment container to a load's trailer, or removes it from one, based on a Container
 * element that must carry a Node. Both public entry points validate the Node and resolve the
 * shipment container from the input. From that container and the Node they find its load, and from
 * there they split. Adding checks that the container can be loaded, records a loaded-container
 * row, and sets the load's trailer if it has none yet. It then runs an extension point, creates
 * and completes a task, and raises an event. Removing checks the load may be modified, deletes the
 * loaded-container row, moves the load status back to 1100 unless it already starts with 1100, and
 * raises a success event.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Loaded_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Loaded_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerElementStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerLoadStopStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.em.server.YCPCreateAndCompleteTask;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.ydm.business.pack.YDMRemoveFromContainer;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.HashMap;
import java.util.Map;

public class YDMTrailerLoader {

	/**
	 * Eagerly built single instance; the class keeps no per-call state in fields, so every call
	 * works only on its arguments.
	 */
	private static YDMTrailerLoader _instance = new YDMTrailerLoader();
	static private YFCLogCategory cat = YFCLogCategory
			.instance(YDMTrailerLoader.class.getName());

	/**
	 * Returns the singleton object for this class.
	 */
	public static YDMTrailerLoader getInstance() {
		return _instance;
	}

	private YDMTrailerLoader() {
	}

	/**
	 * <pre>
	 * Sample Input:
	 * 	<Container Node="NCSTR0000" ShipmentKey="20061013032152323859" ContainerScm="0000001"
	 * 		TrailerNo="Large">
	 * </pre>
	 */
	public YFCDocument addContainerToTrailer(YFSContext oCtx, YFCDocument oInXML) {
		// Validation runs before any lookup, so a missing Node fails before the database is
		// touched. The method always returns null; its result is the stored changes and raised
		// events.
		YFCElement oInContainer = oInXML.getDocumentElement();
		validateInputXML(oCtx, oInContainer);
		processAddingContainerToTrailer(oCtx, oInContainer);
		return null;
	}

	/**
	 * <pre>
	 * Sample Input:
	 * 	<Container Node="NCSTR0000" ShipmentKey="20061013039423923990" ContainerScm="0000001">
	 * </pre>
	 */
	public YFCDocument removeContainerFromTrailer(YFSContext oCtx,
			YFCDocument oInXML) {
		// Same flow as adding up to the load lookup; it also always returns null.
		YFCElement oInContainer = oInXML.getDocumentElement();
		validateInputXML(oCtx, oInContainer);
		processRemovingContainerFromTrailer(oCtx, oInContainer);
		return null;
	}

	private void processRemovingContainerFromTrailer(YFSContext oCtx,
			YFCElement oInContainer) {
		// The container and its load must both exist; each lookup throws rather than returning
		// void.
		YFS_Shipment_Container oShipmentContainer = getShipmentContainerFromInput(
				oCtx, oInContainer);
		YFS_Load oLoad = getLoadForShipmentContainer(oCtx, oInContainer,
				oShipmentContainer);
		removeContainerFromTrailer(oCtx, oInContainer, oShipmentContainer,
				oLoad);
	}

	private void removeContainerFromTrailer(YFSContext oCtx,
			YFCElement oInContainer, YFS_Shipment_Container oShipmentContainer,
			YFS_Load oLoad) {
		// Step-1: Validate load modification for remove container from
		// trailer
		YDMLoadStatusModify.validateModification(oCtx,
				"REMOVE_CONTAINER_FROM_TRAILER", oLoad,
				oInContainer.getAttribute("OverrideModificationRules"));
		// Step-2: Remove Entry from Loaded Container
		removeTrailerLoadedContainer(oCtx, oInContainer, oShipmentContainer,
				oLoad);

		// Step-3: Change Load Status; Note: If it is already 1100 don't change
		updateLoadStatus(oCtx, oLoad);
		// Raise event
		String sTransactionId = "REMOVE_CNTNR_FRM_TRAILER";
		// Uses the workflow bridge for the success event, unlike the add path, which uses this
		// class's own raiseEventForContainer with an event ID chosen by trailer correctness.
		YDMWorkflowBridge.raiseOnSuccessEventForContainer(oCtx, sTransactionId,
				oShipmentContainer);
	}

	private void updateLoadStatus(YFSContext oCtx, YFS_Load oLoad) {
		// Only the first four characters of the status are compared, so a status of 1100 followed
		// by any suffix counts as already 1100 and no status change is made.
		if (!YFCObject.equals(oLoad.getStatus().substring(0, 4),
				"1100")) {
			YDMLoadMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oCtx,
					oLoad);
			YDMLoadStatusManager oLoadStatusManager = new YDMLoadStatusManager();
			oLoadStatusManager.changeLoadStatus(oCtx, oMoveStatus, false);
		}
	}

	private YDMLoadMoveStatusStruct fillMoveStatusStruct(YFSContext oCtx,
			YFS_Load oLoad) {
		YDMLoadMoveStatusStruct oMoveStatus = new YDMLoadMoveStatusStruct();
		// The status manager is told to update the load row but raise no events and skip the
		// pickup-status check; the only event on this path is the one raised by the caller.
		oMoveStatus.bDontExecuteLoadDBUpdate = false;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.bDontValidatePickupStatus = true;
		oMoveStatus.oLoad = oLoad;
		oMoveStatus.sBaseDropStatus = "1100";
		// The transaction ID is resolved from the workflow setup for document type 1001, process
		// LOAD_DELIVERY and base transaction MARK_TRAILER_NOT_LOADED rather than being fixed here.
		String sTransactionId = YFSWorkFlowManager
				.getTransactionIdForDocumentType(oCtx,
						"1001",
						"LOAD_DELIVERY",
						"MARK_TRAILER_NOT_LOADED");
		oMoveStatus.sTransactionId = sTransactionId;
		return oMoveStatus;
	}

	private void removeTrailerLoadedContainer(YFSContext oCtx,
			YFCElement oInContainer, YFS_Shipment_Container oShipmentContainer,
			YFS_Load oLoad) {
		// Builds a key element naming both the container and the load, so only the row linking
		// this container to this particular load is found.
		YFCElement oLookUpLCKey = YFCDocument
				.createDocument(
						YFS_Loaded_ContainerDBHome.getInstance().getXMLName())
				.getDocumentElement();
		oLookUpLCKey.setAttribute("ContainerKey", oShipmentContainer
				.getShipment_Container_Key());
		oLookUpLCKey.setAttribute("LoadKey", oLoad.getLoad_Key());
		YFS_Loaded_Container oLoadedContainer = YFS_Loaded_ContainerDBHome
				.getInstance().selectWithKey(oCtx, oLookUpLCKey);
		// throwErrorForShipmentContainer always throws, so the delete below is reached only when
		// the row exists.
		if (YFCObject.isVoid(oLoadedContainer)) {
			Map oErrMap = new HashMap();
			oErrMap.put("LoadKey", oLoad.getLoad_Key());
			oErrMap.put("LoadNo", oLoad.getLoad_No());
			throwErrorForShipmentContainer(oCtx, oShipmentContainer,
					"YDM00189", oErrMap);
		}
		// Remove Loaded Container
		oLoadedContainer.delete();

		// Extension point after the container is removed from the trailer
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        // The extension receives both the container record and the caller's input element, after
        // the row has been deleted.
        YDMShipmentContainerElementStruct struct = new YDMShipmentContainerElementStruct();
        struct.setShipmentContainer(oShipmentContainer);
        struct.setShipmentContainerElement(oInContainer);
        epr.invokeExtensions(oCtx,"com.pelmevel.ydm.ep.afterRemoveContainerFromTrailer" ,struct);
	}

	private void processAddingContainerToTrailer(YFSContext oCtx,
			YFCElement oInContainer) {
		// The input element may be altered by the node adjustment inside this lookup before the
		// steps below read its Node.
		YFS_Shipment_Container oShipmentContainer = getShipmentContainerFromInput(
				oCtx, oInContainer);
		// Step-1: Validate Container for Adding
		validateContainerForAdding(oCtx, oInContainer, oShipmentContainer);
		// Step-2: Figure Out Load
		YFS_Load oLoad = getLoadForShipmentContainer(oCtx, oInContainer,
				oShipmentContainer);
		// Step-2-1: Validate Load for Trailer Loading
		oLoad.validateProcessLoad(oShipmentContainer.getShipnode_Key(),
				"TRAILER_LOADING");
		// Step-3: Add the container to the load's trailer
		addContainerToTrailer(oCtx, oInContainer, oShipmentContainer, oLoad);
	}

	private void addContainerToTrailer(YFSContext oCtx,
			YFCElement oInContainer, YFS_Shipment_Container oShipmentContainer,
			YFS_Load oLoad) {
		// Step-3.0: Make sure a load stop exists for the node
		YFS_Load_Stop oLoadStop = getLoadStopForNode(oCtx, oInContainer, oLoad);

		// Compare the input trailer against the load's trailer
		boolean bCorrectTrailerLoading = isContainerLoadedToCorrectTrailer(
				oCtx, oInContainer, oShipmentContainer, oLoad);

		// If the load has no trailer yet, mark the load trailer and
		// update
		updateLoadWithTrailerForFirstContainer(oCtx, oInContainer, oLoad);

		// Extension point; it may supply the dock location
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        YDMShipmentContainerLoadStopStruct struct = new YDMShipmentContainerLoadStopStruct();
        struct.setShipmentContainer(oShipmentContainer);
        struct.setShipmentContainerElement(oInContainer);
        struct.setLoad(oLoad);
        struct.setLoadStop(oLoadStop);
        epr.invokeExtensions(oCtx,"com.pelmevel.ydm.ep.afterAddContainerToTrailer" ,struct);

        // Whatever location the extension left in the struct is used as the dock location of the
        // task; it is null if no extension sets one.
        String sDockLocation = struct.getLocation();

		// Now mark the container as loaded
		markContainerAsLoaded(oCtx, oInContainer, oShipmentContainer, oLoad,
				bCorrectTrailerLoading);

		String sTransactionId = "ADD_CONTAINER_TO_TRAILER";
		YCPCreateAndCompleteTask oCACT = new YCPCreateAndCompleteTask(oCtx);
		oCACT.createAndCompleteTask(sTransactionId, oShipmentContainer, oLoad,
				sDockLocation);
		// An accepted mismatch still loads the container, but raises ON_INCORRECT_TRAILER_LOADING
		// instead of ON_SUCCESS.
		if (bCorrectTrailerLoading)
			raiseEventForContainer(oCtx, sTransactionId,
					"ON_SUCCESS", oShipmentContainer);
		else
			raiseEventForContainer(oCtx, sTransactionId,
					"ON_INCORRECT_TRAILER_LOADING",
					oShipmentContainer);
	}

	private void markContainerAsLoaded(YFSContext oCtx,
			YFCElement oInContainer, YFS_Shipment_Container oShipmentContainer,
			YFS_Load oLoad, boolean bCorrectTrailerLoading) {
		YFS_Loaded_Container oLoadedContainer = YFS_Loaded_Container
				.newInstance(oCtx);
		oLoadedContainer.setContainer_Key(oShipmentContainer
				.getShipment_Container_Key());
		oLoadedContainer.setLoad_Key(oLoad.getLoad_Key());
		// Store the trailer given in input (may be different from that of Load)
		oLoadedContainer.setTrailer_No(oInContainer.getAttribute("TrailerNo"));
		// With no TrailerNo in the input, the load's trailer is stored. Because the load was given
		// a trailer earlier or the call failed, the row always has a trailer.
		if (YFCObject.isVoid(oInContainer.getAttribute("TrailerNo"))) {
			oLoadedContainer.setTrailer_No(oLoad.getTrailer_No());
		}
		// Defaults to N and is set to Y only for a correct trailer, so the flag mirrors the result
		// of the trailer comparison.
		oLoadedContainer.setValid_Flag("N");
		if (bCorrectTrailerLoading) {
			oLoadedContainer.setValid_Flag("Y");
		}
		try {
			oLoadedContainer.insert();
		} catch (YFCException ex) {
			YFCDocument errorDoc = ex.getXML();
			YFCElement errorElem = errorDoc.getDocumentElement();
			String errorCode = "";
			// Assumes the exception XML has an Error child carrying the error code.
			errorCode = errorElem.getChildElement("Error").getAttribute(
					"ErrorCode");
			// Only YFC0001 is turned into YDM00299 with the load and input trailer attached; any
			// other insert failure is rethrown unchanged.
			if ("YFC0001".equals(errorCode)) {
				YFCException yex = new YFCException(
						"YDM00299");
				yex.setAttribute("LoadKey", oLoad.getLoad_Key());
				yex.setAttribute("LoadNo", oLoad.getLoad_No());
				yex.setAttribute("TrailerNo", oInContainer
						.getAttribute("TrailerNo"));
				throw yex;
			}
			throw ex;
		}
	}

	private void updateLoadWithTrailerForFirstContainer(YFSContext oCtx,
			YFCElement oInContainer, YFS_Load oLoad) {
		// Runs only while the load has no trailer, so later containers never overwrite the load's
		// trailer.
		if (YFCObject.isVoid(oLoad.getTrailer_No())) {
			// A trailer-less load can only get its trailer from the input, so its absence here is
			// an error.
			if (YFCObject.isVoid(oInContainer.getAttribute("TrailerNo"))) {
				YFCException yex = new YFCException(
						"YDM00190");
				yex.setAttribute("LoadKey", oLoad.getLoad_Key());
				yex.setAttribute("LoadNo", oLoad.getLoad_No());
				throw yex;
			}
			oLoad.setTrailer_No(oInContainer.getAttribute("TrailerNo"));
			// The update is written before the loaded-container row is inserted, so
			// markContainerAsLoaded can fall back to this trailer.
			oLoad.update();
		}
	}

	private boolean isContainerLoadedToCorrectTrailer(YFSContext oCtx,
			YFCElement oInContainer, YFS_Shipment_Container oShipmentContainer,
			YFS_Load oLoad) {
		boolean bCorrectTrailerLoading = true;
		// A mismatch is possible only when both sides name a trailer; if either is void the
		// loading counts as correct.
		if (!YFCObject.isVoid(oInContainer.getAttribute("TrailerNo"))
				&& !YFCObject.isVoid(oLoad.getTrailer_No())) {
			if (!YFCObject.equals(oInContainer.getAttribute("TrailerNo"), oLoad
					.getTrailer_No())) {
				// Without AcceptIncorrectContainers set to Y, a different trailer stops the call
				// with YDM00191. With it, the call continues and returns false.
				if (!YFCObject.equals(oInContainer
						.getAttribute("AcceptIncorrectContainers"), "Y")) {
					Map oErrMap = new HashMap();
					// The load's trailer is reported under a key made from the load's XML name
					// plus TrailerNo, so it does not clash with the input's TrailerNo entry.
					oErrMap.put(YFS_LoadDBHome.getInstance().getXMLName() + " "
							+ "TrailerNo", oLoad.getTrailer_No());
					oErrMap.put("TrailerNo", oInContainer
							.getAttribute("TrailerNo"));
					throwErrorForShipmentContainer(oCtx, oShipmentContainer,
							"YDM00191", oErrMap);
				} else {
					bCorrectTrailerLoading = false;
				}
			}
		}
		return bCorrectTrailerLoading;
	}

	private YFS_Load_Stop getLoadStopForNode(YFSContext oCtx,
			YFCElement oInContainer, YFS_Load oLoad) {
		YFS_Load_Stop oLoadStop = oLoad.getLoadStop(oInContainer
				.getAttribute("Node"));
		if (YFCObject.isVoid(oLoadStop)) {
			YFCException yex = new YFCException(
					"YDM00028");
			yex.setAttribute("LoadKey", oLoad.getLoad_Key());
			yex.setAttribute("LoadNo", oLoad.getLoad_No());
			yex.setAttribute("StopNode", oInContainer.getAttribute("Node"));
			throw yex;
		}
		return oLoadStop;
	}

	private YFS_Load getLoadForShipmentContainer(YFSContext oCtx,
			YFCElement oInContainer, YFS_Shipment_Container oShipmentContainer) {
		// The load is chosen by the container together with the input Node, so the same container
		// can resolve to different loads at different nodes.
		YFS_Load oLoad = oShipmentContainer.getLoad(oInContainer
				.getAttribute("Node"));
		if (YFCObject.isVoid(oLoad)) {
			throwErrorForShipmentContainer(oCtx, oShipmentContainer,
					"YDM00192", null);
		}

		return oLoad;
	}

	private void validateContainerForAdding(YFSContext oCtx,
			YFCElement oInContainer, YFS_Shipment_Container oShipmentContainer) {
		// A nested container may be loaded only when its parent group is INVENTORY; any other
		// parent group fails with YDM00194.
		if (!YFCObject.isVoid(oShipmentContainer.getParent_Container_Key())) {
			if (!YFCObject.equals(oShipmentContainer.getParent_Container_Group(),
					"INVENTORY")) {
				throwErrorForShipmentContainer(oCtx, oShipmentContainer,
						"YDM00194", null);
			}
		}

		// Reached with a parent key only for INVENTORY parents, which are detached first so the
		// container is loaded on its own.
		if (!YFCObject.isVoid(oShipmentContainer.getParent_Container_Key())) {
			handleRemoveFromContainer(oCtx, oInContainer, oShipmentContainer);
		}

		// Confirm that container is packed when loading at its ship node.
		if (!YFCObject.equals(oShipmentContainer.getIs_Pack_Process_Complete(),
				"Y")) {
			// The packing check applies only when loading at the container's own ship node; at
			// other nodes an unpacked container passes.
			if (YFCObject.equals(oShipmentContainer.getShipnode_Key(), oInContainer
					.getAttribute("Node"))) {
				throwErrorForShipmentContainer(oCtx, oShipmentContainer,
						"YDM00193", null);
			}
		}
	}

	private void handleRemoveFromContainer(YFSContext oCtx,
			YFCElement oInContainer, YFS_Shipment_Container oShipmentContainer) {
		YFCElement inContainerElem = YFCDocument
				.createDocument("Container").getDocumentElement();
		// Attribute names are built from container types: the parent is named by its
		// Container_Type followed by Id, the child the same way, each holding its Container_Scm.
		inContainerElem.setAttribute(oShipmentContainer
				.getParentContainer().getContainer_Type()
				+ "Id", oShipmentContainer
				.getParentContainer().getContainer_Scm());
		// The removal is placed at the input Node through the PackLocation child.
		YFCElement packLocnElem = inContainerElem
				.createChild("PackLocation");
		packLocnElem.setAttribute("Node", oInContainer
				.getAttribute("Node"));
		YFCElement sourceElem = inContainerElem
				.createChild("Source");
		sourceElem.setAttribute(oShipmentContainer.getContainer_Type()
				+ "Id", oShipmentContainer.getContainer_Scm());

		YDMRemoveFromContainer oCmd = new YDMRemoveFromContainer();
		oCmd.removeFromContainer(oCtx, inContainerElem.getOwnerDocument());
	}

	private YFS_Shipment_Container getShipmentContainerFromInput(YFSContext oCtx,
			YFCElement oInContainer) {
		YDMContainerCommon oCommon = YDMContainerCommon.getInstance();
		// This call may change the input element's node in place; later steps and error messages
		// read the adjusted element.
		oCommon.modifyContainerNodeForShipmentOrLoad(oCtx,
				oInContainer, "");

		// Extension point before the container is looked up
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        // Runs on both the add and remove paths before the container lookup, with the error flag
        // cleared first.
        YCPGenericInputStruct struct = new YCPGenericInputStruct();
        struct.setInputElement(oInContainer);
        struct.setError(false);
        epr.invokeExtensions(oCtx,"com.pelmevel.ydm.ep.beforeRemoveContainerFromTrailer" ,struct);

		YFS_Shipment_ContainerDBHome oContainerDBHome = YFS_Shipment_ContainerDBHome
				.getInstance();

		// The first lookup uses the input element as a key; the ContainerScm query is tried only
		// when that finds nothing.
		YFS_Shipment_Container oShipmentContainer = oContainerDBHome
				.selectWithKey(oCtx, oInContainer);
		String sContainerScm = oInContainer.getAttribute("ContainerScm");
		// The fallback query also filters on whichever of ShipmentKey, ContainerType and LoadKey
		// the input gives.
		if (YFCObject.isVoid(oShipmentContainer) && !YFCObject.isVoid(sContainerScm)) {
			String sShipmentKey = oInContainer.getAttribute("ShipmentKey");
			String sContainerType = oInContainer.getAttribute("ContainerType");
			String sLoadKey = oInContainer.getAttribute("LoadKey");
			PLTQueryBuilder builder = getShipmentContainerWhereClause(
					sContainerScm, sShipmentKey, sContainerType, sLoadKey);
			oShipmentContainer = oContainerDBHome.selectWithWhere(oCtx,
					builder);
		}
		if (YFCObject.isVoid(oShipmentContainer)) {
			// The error carries every input attribute so the caller can see what failed to match.
			YFCException yex = new YFCException("YDM000157");
			yex.setAttributes(oInContainer.getAttributes());
			throw yex;
		}
		return oShipmentContainer;
	}

	/**
	 * Package-private; builds a prepared where clause from a Container element holding the four
	 * values, then applies the default where conditions.
	 */
	PLTQueryBuilder getShipmentContainerWhereClause(String sContainerScm,
			String sShipmentKey, String sContainerType, String sLoadKey) {
		YFCElement queryElem = YFCDocument.createDocument(
				"Container").getDocumentElement();
		queryElem.setAttribute("ContainerScm", sContainerScm);
		queryElem.setAttribute("ShipmentKey", sShipmentKey);
		queryElem.setAttribute("ContainerType", sContainerType);
		queryElem.setAttribute("LoadKey", sLoadKey);
		PLTQueryBuilder builder = YFS_Shipment_ContainerDBHome.getInstance()
				.getWhereClausePS(queryElem);
		builder.appendWhereByDefault();
		return builder;
	}

	private void validateInputXML(YFSContext oCtx, YFCElement oInContainer) {
		// Node is the only attribute checked here; a container can still be identified either by
		// its key or by ContainerScm.
		if (YFCObject.isVoid(oInContainer.getAttribute("Node"))) {
			YFCException yex = new YFCException("YCP0046");
			yex.setAttribute("Node", "");
			throw yex;
		}
	}

	private void throwErrorForShipmentContainer(YFSContext oCtx,
			YFS_Shipment_Container oShipmentContainer, String sErrorCode,
			Map oErrorDetails) {
		// Always throws; callers rely on this when they continue after a void check. Container
		// identity is attached before the caller's details, so a detail with the same name
		// replaces it.
		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ShipmentKey", oShipmentContainer.getShipment_Key());
		oEx.setAttribute("ShipmentContainerKey", oShipmentContainer
				.getShipment_Container_Key());
		oEx.setAttribute("ContainerNo", oShipmentContainer.getContainer_No());
		oEx.setAttribute("ContainerScm", oShipmentContainer
				.getContainer_Scm());
		oEx.setAttribute("IsPackProcessComplete", oShipmentContainer
				.getIs_Pack_Process_Complete());
		// Adds the container's SCM under an attribute named after its type plus Id, the same
		// naming the remove-from-container input uses.
		if (!YFCObject.isVoid(oShipmentContainer.getContainer_Type())) {
			oEx.setAttribute(oShipmentContainer.getContainer_Type()
					+ "Id", oShipmentContainer
					.getContainer_Scm());
		}
		oEx.setAttributes(oErrorDetails);
		throw oEx;
	}
	
	/**
	 * Returns null when no event is required for the transaction and event. Otherwise it returns
	 * the document that was raised, built from the container's key data.
	 */
	public static YFCDocument raiseEventForContainer(YFSContext oCtx,
			String sTransactionId, String sEventId,
			YFS_Shipment_Container oContainer) {

		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager();
		if (oEventManager.isRaiseEventReqd(oCtx, sTransactionId, sEventId)) {
			// The same key data map is used both to find the event template and to raise the
			// event.
			Map sContainerKeyDataBuf = oContainer
					.getShipmentContainerKeyDataMap();
			outDoc = getContainerEventDoc(oCtx, sTransactionId, sEventId,
					oContainer, sContainerKeyDataBuf);
			oEventManager.raiseEvent(oCtx, sContainerKeyDataBuf, outDoc,
					sTransactionId, sEventId, oContainer.getShipnode_Key());
		}

		return outDoc;
	}

	
	private static YFCDocument getContainerEventDoc(YFSContext oCtx,
			String sTransactionId, String sEventId,
			YFS_Shipment_Container oContainer, Map sContainerKeyDataBuf) {

		// Created with the context locale; the container XML is appended below as its root.
		YFCDocument outDoc = YFCDocument.createDocument(oCtx.getYFCLocale());
		//get template parameters
		YFCDocument templateDoc = YCPTemplateManager.getInstance()
				.getEventTemplate(oCtx, sTransactionId, sEventId,
						sContainerKeyDataBuf);
		// A null template element is passed through to getXML when no event template is found.
		YFCElement templateElem = templateDoc == null ? null : templateDoc
				.getDocumentElement();
		// Create the whole structure
		YFCElement outDocElem = oContainer.getXML(outDoc, templateElem);
		// set it as document root
		outDoc.appendChild(outDocElem);
		return outDoc;
	}	
	
}
