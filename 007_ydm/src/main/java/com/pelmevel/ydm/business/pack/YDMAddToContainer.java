/*
 * Packs inventory or a child container into a target container for a shipment or load, then
 * records the change in the database, moves container statuses and raises workflow events.
 * addToContainer reads the input element and resolves the pack node, the shipment or load and the
 * containers. It then runs the before user exit and the beforeAddToContainer extension point,
 * which may replace the containers and the hierarchy maps, and hands off to processContainerElem.
 * From there the work goes through changeContainer, or through iterateHierarchy, which calls
 * changeContainer for each level. changeContainer calls handleChanges, the detail, inner pack and
 * tag serial writers, and doStatusChanges. Most fields hold the state of a call and are read from
 * one another rather than passed, so the order of steps in addToContainer matters.
 */
package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMAfterAddToContainerStruct;
import com.pelmevel.shared.ydm.struct.YDMBeforeAddToContainerStruct;
import com.pelmevel.shared.ydm.struct.YDMContainerNodeStruct;
import com.pelmevel.shared.ydm.struct.YDMValidateContainerStruct;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.YDMLoadStatusModify;
import com.pelmevel.ydm.business.YDMShipmentAttributeChangePropogator;
import com.pelmevel.ydm.business.YDMShipmentStatusModify;
import com.pelmevel.ydm.business.YDMTagUtils;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.ydm.business.task.YDMTaskExecutionHelper;
import com.pelmevel.ydm.japi.ue.YDMBeforeAddToContainerUE;
import com.pelmevel.ydm.japi.ue.YDMCanAddToContainerUE;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMAddToContainer {
	// Constants

	private static final String sYFS_Container_Details = "YFS_Container_Details";

	/**
	 * Boolean input attribute read in setFlagsFromXML. When it is true, setWMSUpdatesOffline
	 * registers a set of delayed service calls, and the flag is passed to both extension point
	 * structs.
	 */
	private static final String YDM_DO_INVENTORY_UPDATES_OFFLINE = "DoInventoryUpdatesOffline";

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMAddToContainer.class.getName());

	/**
	 * Set only through setWMSUpdatesOffline from the input attribute. It is read by
	 * isWMSUpdatesOffline for the before and after extension structs.
	 */
	private boolean bDoOfflineWMSUpdates = false;
	
	/**
	 * Set at the end of processContainerElem to the source container, or to the target when there
	 * is no source. addToContainer then calls manifestContainerGoingToBBN on it. It keeps its
	 * previous value, null on a fresh instance, when the pick task was auto completed and
	 * processContainerElem was skipped.
	 */
	private YFS_Shipment_Container oBBNShipCont = null;

	/**
	 * Set to true by updateShipment when the shipment's IsProductPlacingComplete attribute has
	 * changed. raiseEvents raises the shipment pack complete event only when this is true and the
	 * value is now "Y". No method in this class sets it back to false.
	 */
	private boolean _bProdPlacFlagChanged = false;

	/**
	 * Same rule as the product placing flag, for IsPackProcessComplete: it gates the shipment pack
	 * process complete event and the ORDER_DELIVERY success event in raiseEvents.
	 */
	private boolean _bPackProcFlagChanged = false;

	private String _sNode = "";

	private String getNode() {
		return _sNode;
	}

	private void setNode(String sNode) {
		_sNode = sNode;
	}

	/**
	 * Read only through getLocation, which raiseEvents passes to cancelAllPickTasksForShipment
	 * when a shipment becomes packed.
	 */
	private String _sLocationId = "";
	private String _sTransactionId;

	/**
	 * Applied to target and source containers when they are inserted. handleChanges falls back to
	 * "5001" when this is void.
	 */
	private String _sDocumentType;

	/**
	 * Activity code passed to canAdd and to the after extension. When the input gives none,
	 * handleChanges copies the source container's activity code into it.
	 */
	private String _sActivityCode;

	private String getLocation() {
		return _sLocationId;
	}

	private String getTransactionId() {
		return _sTransactionId;
	}

	private void setTransactionId(String sTranId) {
		_sTransactionId = sTranId;
	}

	private String getDocumentType() {
		return _sDocumentType;
	}

	private void setDocumentType(String sDocumentType) {
		_sDocumentType = sDocumentType;
	}

	private String getActivityCode() {
		return _sActivityCode;
	}

	private void setActivityCode(String sActivityCode) {
		_sActivityCode = sActivityCode;
	}

	/**
	 * Resolved from the cache by ShipmentKey in setShipmentOrLoad. The beforeAddToContainer
	 * extension may supply one only when it is still void. Container details cannot be packed
	 * without it (error YDM00017).
	 */
	private YFS_Shipment _oShipment = null;

	private void setShipment(YFS_Shipment oShipment) {
		_oShipment = oShipment;
	}

	private YFS_Shipment getShipment() {
		return _oShipment;
	}

	/**
	 * Resolved from the cache by LoadKey. It is used to pick the user exit enterprise, for load
	 * hold type updates and for the ADD_CONTAINER_TO_LOAD modification check.
	 */
	private YFS_Load _oLoad = null;

	/**
	 * Only passed on to the afterAddToContainer extension struct; nothing in this class branches
	 * on it.
	 */
	private boolean _bUpdateOpenContainers;

	private void setLoad(YFS_Load oLoad) {
		_oLoad = oLoad;
	}

	private YFS_Load getLoad() {
		return _oLoad;
	}

	private boolean getUpdateOpenContainersFlag() {
		return _bUpdateOpenContainers;
	}

	private void setUpdateOpenContainersFlag(String sUpdateOpenContainers) {
		// Exact match on "Y"; null, "N" or "y" all give false.
		_bUpdateOpenContainers = YFCObject.equals("Y", sUpdateOpenContainers);
	}

	/**
	 * Set to true in processContainerElem when the converted inner pack document has children. It
	 * decides whether changeContainer receives the inner packs element and whether handleChanges
	 * calls updateContainerInnerPacks. It is never reset within the class.
	 */
	private boolean _bInnerPackDetailsPassed = false;

	private void setInnerPackDetailsPassed(boolean b) {
		_bInnerPackDetailsPassed = b;
	}

	private boolean getInnerPackDetailsPassed() {
		return _bInnerPackDetailsPassed;
	}

	/**
	 * Working value of the adding complete flag. It changes during a call: iterateHierarchy forces
	 * it to true for child levels and restores the input value, and fillMoveStatusStruct turns it
	 * on when the computed drop status is "1300". It selects the parent drop status "1300" or
	 * "1150" and whether weights and return labels are computed.
	 */
	private boolean _bAddingComplete = false;

	private boolean getAddingCompleteFlag() {
		return _bAddingComplete;
	}

	private void setAddingCompleteFlag(String sFlag) {
		// Exact match on "Y", as in setUpdateOpenContainersFlag.
		_bAddingComplete = YFCObject.equals(sFlag, "Y");
	}

	/**
	 * Reset to false at the start of every changeContainer call, and set to true only when a
	 * ContainerDetails element is passed. handleChanges reads it to decide on hold type updates,
	 * the SHIPMENT_PACK check and updateContainerDetails.
	 */
	private boolean _bContainerDetailsPassed = false;

	/**
	 * Container being added; handleChanges appends it to the target's child container list. It is
	 * null when only inventory is packed.
	 */
	private YFS_Shipment_Container sourceContainer;

	/**
	 * Container that receives the inventory or the source container. It is inserted by
	 * handleChanges when it is a new record.
	 */
	private YFS_Shipment_Container targetContainer;

	/**
	 * Root element of the input after the before user exit. callCanAddToContainerUE passes its
	 * owner document to the can-add user exit.
	 */
	private YFCElement _inputElem;

	private boolean getIsContainerDetailsPassed() {
		return _bContainerDetailsPassed;
	}

	private void setIsContainerDetailsPassed(boolean bContainerDetailsPassed) {
		_bContainerDetailsPassed = bContainerDetailsPassed;
	}

	private YFS_Shipment_Container getSourceContainer() {
		return this.sourceContainer;
	}

	private void setSourceContainer(YFS_Shipment_Container oSourceContainer) {
		this.sourceContainer = oSourceContainer;
	}

	private YFS_Shipment_Container getTargetContainer() {
		return this.targetContainer;
	}

	private void setTargetContainer(YFS_Shipment_Container oTargetContainer) {
		this.targetContainer = oTargetContainer;
	}

	private YFCElement getInputElem() {
		return this._inputElem;
	}

	private void setInputElem(YFCElement oInpElem) {
		this._inputElem = oInpElem;
	}

	/**
	 * Written by updateContainerDetails, and set to true by handleChanges for a new shipment
	 * container. When true, changeContainer calls validateProcessShipment("PACK") even if adding
	 * is not complete.
	 */
	private boolean _bValidateStopAlert = false;

	/**
	 * Copied from the beforeAddToContainer extension struct. True sends processContainerElem down
	 * the single changeContainer path; false walks the LPN hierarchy through iterateHierarchy.
	 */
	private boolean bIsNotLPN;

	/**
	 * SCM of the top container of an LPN hierarchy, copied from the extension struct.
	 * iterateHierarchy uses it as the first key into the container maps.
	 */
	private String sContainerScm;

	private boolean getValidateStopAlert() {
		return _bValidateStopAlert;
	}

	private void setValidateStopAlert(boolean bValidateStopAlert) {
		_bValidateStopAlert = bValidateStopAlert;
	}

	private boolean getIsNotLPN() {
		return bIsNotLPN;
	}

	/**
	 * Stores the given value unchanged as the not-LPN flag, whatever the parameter's name
	 * suggests.
	 */
	private void setIsNotLPN(boolean isLPN) {
		this.bIsNotLPN = isLPN;
	}

	public String getContainerScm() {
		return sContainerScm;
	}

	public void setContainerScm(String containerScm) {
		sContainerScm = containerScm;
	}

	/**
	 * Maps a container SCM to the List of child YFS_Shipment_Container objects packed under it.
	 * iterateHierarchy reads it; addToContainer replaces it with the extension struct's map.
	 */
	private Map oContainerMap = new HashMap();

	public Map getContainerMap() {
		return oContainerMap;
	}

	public void setContainerMap(Map containerMap) {
		oContainerMap = containerMap;
	}

	/**
	 * Maps a container SCM to the List of ContainerDetail elements for that container.
	 * iterateHierarchy imports them into a ContainerDetails document for changeContainer.
	 */
	private Map oContainerDetailListMap = new HashMap();

	public Map getContainerDetailListMap() {
		return oContainerDetailListMap;
	}

	public void setContainerDetailListMap(Map containerDetailListMap) {
		oContainerDetailListMap = containerDetailListMap;
	}

	/**
	 * When true, iterateHierarchy ignores the container nesting. Every level's details go straight
	 * into the top target container, which is marked as converted from an LPN.
	 */
	private boolean bDontConsiderHierarchy = false;

	public boolean getDontConsiderHierarchy() {
		return bDontConsiderHierarchy;
	}

	public void setDontConsiderHierarchy(boolean value) {
		bDontConsiderHierarchy = value;
	}

	/**
	 * Raw AddingComplete value from the input. iterateHierarchy uses it to restore the working
	 * flag after forcing it to "Y" for child levels.
	 */
	private String _sPassedAddingCompleteFlag = "N";

	private String getPassedAddingCompleteFlag() {
		return _sPassedAddingCompleteFlag;
	}

	private void setPassedAddingCompleteFlag(String sFlag) {
		// A void value becomes "N": null or "" gives "N", while "Y" is kept as given.
		_sPassedAddingCompleteFlag = (!YFCObject.isVoid(sFlag) ? sFlag : "N");
	}

	/**
	 * Read from the input's ContainerConvertedWhilePicking attribute and forwarded unchanged to
	 * the afterAddToContainer extension struct.
	 */
	private boolean _bContainerConvertedWhilePicking = false;

	public boolean getContainerConvertedWhilePicking() {
		return _bContainerConvertedWhilePicking;
	}

	public void setContainerConvertedWhilePicking(boolean value) {
		_bContainerConvertedWhilePicking = value;
	}

	/**
	 * Same as the three-argument overload with an output document generated.
	 */
	public YFCDocument addToContainer(YFSContext oEnv, YFCDocument oInDoc) {
		return addToContainer(oEnv, oInDoc, true);
	}

	/**
	 * Same as the full overload with task cancellation on a packed shipment and auto pick task
	 * completion both enabled.
	 */
	public YFCDocument addToContainer(YFSContext oEnv, YFCDocument oInDoc, boolean bGenerateOutDoc) {
		return addToContainer(oEnv, oInDoc, bGenerateOutDoc, true, true);
	}

	/**
	 * Entry point. It resolves the context, lets the before user exit and the extension point
	 * adjust the input and the containers, processes the pack unless the extension reports the
	 * pick task as auto completed, and returns the container output document or null when
	 * bGenerateOutDoc is false. Any validation failure surfaces as a YFCException thrown from here
	 * or from a called method.
	 */
	public YFCDocument addToContainer(YFSContext oEnv, YFCDocument oInDoc, boolean bGenerateOutDoc,
			boolean bCancelTasksOnShipmentPacked, boolean doAutoPickTaskCompletion) {
		YFCElement oContainerElem = oInDoc.getDocumentElement();
		setContainerConvertedWhilePicking(oContainerElem.getBooleanAttribute("ContainerConvertedWhilePicking"));
		// get source container if exists
		YFCElement oSourceElem = oContainerElem.getChildElement("Source");
		// get Node at which the container is being packed
		setNode(oEnv, oContainerElem);
		// Needs the pack node, which is why setNode runs first. The source element gets the same
		// treatment a few steps later, once the manifest check has passed.
		YDMContainerCommon.getInstance().modifyContainerNodeForShipmentOrLoad(oEnv, oContainerElem, getNode());
		// validate the source.. check if it has been manafested already.
		validateSourceContainerForManifest(oEnv, oContainerElem, oSourceElem);
		if (!YFCObject.isVoid(oSourceElem)) {
			YDMContainerCommon.getInstance().modifyContainerNodeForShipmentOrLoad(oEnv, oSourceElem, getNode());
		}
		// get Shipment or load details from the doc if exists
		setShipmentOrLoad(oEnv, oContainerElem);
		// Must run after setShipmentOrLoad and before the user exit, so that a Source without its
		// own keys inherits the root's ShipmentKey and LoadKey.
		setShipmentLoadFromTarget(oContainerElem, oSourceElem);
		// The user exit may return a different document, so the root element is read again. The
		// shipment and load were resolved before this call because the exit's enterprise code is
		// taken from them.
		oInDoc = callBeforeAddToContainerUE(oEnv, oInDoc);
		oContainerElem = oInDoc.getDocumentElement();
		// get Flags like Overridemodifications and add TO Source, doctype etc
		setFlagsFromXML(oEnv, oContainerElem);
		// Stored after the user exit so that callCanAddToContainerUE sees the document the exit
		// returned.
		setInputElem(oContainerElem);

		// remove void attributes
		removeVoidAttributes(oContainerElem);
		// setContainers
		setContainers(oEnv, oContainerElem);
		// The extension point receives the resolved containers and flags. It may replace the
		// containers, the hierarchy maps, the LPN flag and the element before processing starts.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMBeforeAddToContainerStruct struct = new YDMBeforeAddToContainerStruct();
		struct.setContainerElement(oContainerElem);
		struct.setShipment(getShipment());
		struct.setLoad(getLoad());
		struct.setSourceContainer(getSourceContainer());
		struct.setTargetContainer(getTargetContainer());
		struct.setCancelTasksOnShipmentPacked(bCancelTasksOnShipmentPacked);
		struct.setDoAutoPickTaskCompletion(doAutoPickTaskCompletion);
		struct.setDoWMSUpdatesOffline(isWMSUpdatesOffline());
		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeAddToContainer", struct);
		// end extension point

		if (!struct.isCanProceed()) {
			// Raised when an extension clears canProceed; the error carries the extension's
			// activity group id and enterprise code.
			YFCException e = new YFCException("YDM80_0019");
			e.setAttribute("ActivityGroupId", struct.getActivityGroupId());
			e.setAttribute("EnterpriseCode", struct.getEnterpriseCode());
			throw e;
		}
		// Values are read back from the struct, so whatever an extension put there wins over what
		// setContainers set. The shipment is taken only when none was resolved from the input.
		oContainerElem = struct.getContainerElement();
		setSourceContainer(struct.getSourceContainer());
		setTargetContainer(struct.getTargetContainer());
		setIsNotLPN(struct.getIsNotLPN());
		setContainerScm(struct.getContainerScm());
		setContainerMap(struct.getContainerMap());
		setContainerDetailListMap(struct.getContainerDetailListMap());
		setDontConsiderHierarchy(struct.getDontConsiderHierarchy());
		if (YFCObject.isVoid(getShipment())) {
			setShipment(struct.getShipment());
		}

		YFS_Shipment_Container oSourceContainer = getSourceContainer();
		YFS_Shipment_Container oTargetContainer = getTargetContainer();
		// The manifest check is done on the source container when one exists, otherwise on the
		// target, with error code YDM00291.
		if (!YFCObject.isVoid(getSourceContainer())) {
			YDMContainerCommon.getInstance().validateManifestStartedForContainer(oEnv, oSourceContainer,
					"YDM00291");
		} else {
			YDMContainerCommon.getInstance().validateManifestStartedForContainer(oEnv, oTargetContainer,
					"YDM00291");
		}

		// When the extension reports that it auto completed the pick task, no container is written
		// and no events are raised here; only the output document is built.
		boolean bIsAutoPickTaskComplete = struct.getIsAutoPickTaskComplete();
		// Process the doc only if the pick task was not auto completed
		if (!bIsAutoPickTaskComplete) {

			processContainerElem(oEnv, oContainerElem, oSourceContainer, oTargetContainer,
					bCancelTasksOnShipmentPacked, doAutoPickTaskCompletion);
		}
		
		// Holds the container chosen at the end of processContainerElem; it stays null when
		// processing was skipped on a fresh instance.
		if(!YFCObject.isVoid(oBBNShipCont)){
			oBBNShipCont.manifestContainerGoingToBBN();
		}

		YFCDocument outDoc = null;
		// The output is built from the target container and the document returned by the before
		// user exit.
		if (bGenerateOutDoc) {
			// generate logicalContainer output
			outDoc = YDMWorkflowBridge.getContainerOutDoc(oEnv, "addToContainer", oTargetContainer, oInDoc);
		}
		// throw away any Insert actions stored in the source container (so that
		// the object can be cached)
		if (!YFCObject.isVoid(oSourceContainer) && YFCObject.equals(oSourceContainer.getAction(), "Create")) {
			// Only a Create action is cleared; any other action on the source container is left as
			// it is.
			oSourceContainer.setAction("");
		}
		return outDoc;
	}

	/**
	 * Copies both keys from the root to Source only when Source has neither. For example, a Source
	 * with no keys under a root with ShipmentKey S1 and no LoadKey gets ShipmentKey S1 and LoadKey
	 * null. A Source with its own LoadKey is left unchanged.
	 */
	private void setShipmentLoadFromTarget(YFCElement oContainerElem, YFCElement oSourceElem) {
		if (oSourceElem == null) {
			return;
		}
		if (YFCObject.isVoid(oSourceElem.getAttribute("ShipmentKey"))
				&& YFCObject.isVoid(oSourceElem.getAttribute("LoadKey"))) {
			oSourceElem.setAttribute("ShipmentKey", oContainerElem.getAttribute("ShipmentKey"));
			oSourceElem.setAttribute("LoadKey", oContainerElem.getAttribute("LoadKey"));
		}
	}

	/**
	 * Reads the remaining input flags after the user exit. AddingComplete is stored twice: as the
	 * working boolean and as the raw string that iterateHierarchy later restores.
	 */
	private void setFlagsFromXML(YFSContext oEnv, YFCElement oContainerElem) {
		// Sets state on the YDMContainerCommon instance from getInstance, so later modification
		// checks made through it see the input's OverrideModificationRules value.
		YDMContainerCommon.getInstance()
				.setOverrideModificationRulesAttr(oContainerElem.getAttribute("OverrideModificationRules"));
		// get transaction id and inventory
		YFCElement oSourceElem = oContainerElem.getChildElement("Source");
		if (oSourceElem != null) {
			setTransactionId(oSourceElem.getAttribute("TransactionId"));
		}
		setDocumentType(oContainerElem.getAttribute("DocumentType"));
		setActivityCode(oContainerElem.getAttribute("ActivityCode"));
		setUpdateOpenContainersFlag(oContainerElem.getAttribute("UpdateOpenContainers"));
		setAddingCompleteFlag(oContainerElem.getAttribute("AddingComplete"));
		setPassedAddingCompleteFlag(oContainerElem.getAttribute("AddingComplete"));
		setWMSUpdatesOffline(oEnv, oContainerElem.getBooleanAttribute(YDM_DO_INVENTORY_UPDATES_OFFLINE));
	}

	/**
	 * Loads the shipment and the load independently, so both may be set. A ShipmentLineKey is
	 * cached on the shipment as the ShipmentLineFromTask attribute only when a shipment was found.
	 */
	private void setShipmentOrLoad(YFSContext oEnv, YFCElement oContainerElem) {
		String sShipmentKey = oContainerElem.getAttribute("ShipmentKey");
		String sLoadKey = oContainerElem.getAttribute("LoadKey");
		if (!YFCObject.isVoid(sShipmentKey)) {
			setShipment(YDMFactory.getCache(oEnv).getShipment(oEnv, sShipmentKey, true));
		}
		if (!YFCObject.isVoid(sLoadKey)) {
			setLoad(YDMFactory.getCache(oEnv).getLoad(oEnv, sLoadKey));
		}
		String sShipLineKey = oContainerElem.getAttribute("ShipmentLineKey");
		if (!YFCObject.isVoid(sShipLineKey) && (getShipment() != null)) {
			YFS_Shipment oShipment = getShipment();
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) oShipment
					.getAttribute("ShipmentLineFromTask");
			if (oLine != null) {
				// The cached line is reloaded only when its key differs from the input. If the
				// lookup finds no row, the previously cached line stays on the shipment.
				if (!YFCObject.equals(sShipLineKey, oLine.getShipment_Line_Key())) {
					oLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv, sShipLineKey);
					if (oLine != null) {
						oShipment.setAttribute("ShipmentLineFromTask", oLine);
					}
				}
			} else {
				oLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv, sShipLineKey);
				if (oLine != null) {
					oShipment.setAttribute("ShipmentLineFromTask", oLine);
				}
			}
		}
	}

	/**
	 * A PackLocation child is required: without it YCP0046 is thrown naming PackLocation, and a
	 * node that getShipNode cannot find raises YFS10048 with that node. On success the node is
	 * stored for the rest of the call.
	 */
	private void setNode(YFSContext oEnv, YFCElement oContainerElem) {
		YFCElement oPackLocationElem = oContainerElem.getChildElement("PackLocation");
		if (oPackLocationElem != null) {
			String sNode = oPackLocationElem.getAttribute("Node");
			YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
			if (oNode == null) {
				YFCException yex = new YFCException("YFS10048");
				yex.setAttribute("Node", sNode);
				throw yex;
			}
			setNode(sNode);
			return;
		}
		YFCException yex = new YFCException("YCP0046");
		yex.setAttribute("Node", "PackLocation");
		throw yex;
	}

	/**
	 * Drops a ContainerNo that is present but void, so readContainerXML in setContainers does not
	 * read it. It also always removes the Quantity attribute from Source/Inventory/TagDetail when
	 * present.
	 */
	private void removeVoidAttributes(YFCElement oContainerElem) {
		if (oContainerElem.hasAttribute("ContainerNo") && YFCObject.isVoid(oContainerElem.getAttribute("ContainerNo"))) {
			oContainerElem.removeAttribute("ContainerNo");
		}
		YFCElement sourceElem = oContainerElem.getChildElement("Source");
		if (!YFCObject.isVoid(sourceElem)) {
			YFCElement invElem = sourceElem.getChildElement("Inventory");
			if (!YFCObject.isVoid(invElem)) {
				YFCElement tagDetailElem = invElem.getChildElement("TagDetail");
				if (!YFCObject.isVoid(tagDetailElem) && tagDetailElem.hasAttribute("Quantity")) {
					tagDetailElem.removeAttribute("Quantity");
				}
			}
		}
	}

	/**
	 * Performs the pack: one changeContainer call for a non-LPN, or iterateHierarchy for an LPN
	 * tree. It then handles notes, updates the shipment, runs the afterAddToContainer extension,
	 * cancels open tasks, raises events and records the container for the break bulk manifest
	 * step.
	 */
	private void processContainerElem(YFSContext oEnv, YFCElement oContainerElem,
			YFS_Shipment_Container oSourceContainer, YFS_Shipment_Container oTargetContainer,
			boolean bCancelTasksOnShipmentPacked, boolean doAutoPickTaskCompletion) {
		if (getIsNotLPN()) {
			// the main container is not an LPN
			YFCElement oSourceElem = oContainerElem.getChildElement("Source");
			if (oSourceElem != null) {
				YFCDocument oTempDoc = null;
				YFCDocument oInnerDoc = null;

				// get inventory details for the source from the doc
				YFCElement oInventoryElem = oSourceElem.getChildElement("Inventory");
				// With an Inventory element, the SKU data is converted into ContainerDetails and
				// ContainerInnerPacks documents. A shipment is then required (error YDM00017 with
				// the target's shipment key), and serials are checked before the conversion.
				if (oInventoryElem != null) {
					// create a containerDetail XML document to record information
					oTempDoc = YFCDocument.createDocument("ContainerDetails");
					oInnerDoc = YFCDocument.createDocument("ContainerInnerPacks");

					// convert SKU information present in the xml to ContainerDetail
					if (YFCObject.isVoid(getShipment())) {
						YFCException ex = new YFCException("YDM00017");
						ex.setAttribute("ShipmentKey", oTargetContainer.getShipment_Key());
						throw ex;
					}
					validateSerialsFromTheInput(oEnv, oInventoryElem);
					YDMContainerCommon.getInstance().convertSKUToContainerDetail(oEnv, oSourceElem,
							oTempDoc.getDocumentElement(), oInnerDoc.getDocumentElement(), oTargetContainer.isNewRecord(),
							getShipment());
					if (oInnerDoc.getDocumentElement().hasChildNodes()) {
						cat.debug("<-------InnerPacks present------->" + oTempDoc.getDocumentElement());
						setInnerPackDetailsPassed(true);
					}
				}
				// Inner packs are passed only when the conversion produced at least one; otherwise
				// changeContainer receives null and checks instead that the details do not collide
				// with existing inner packs.
				changeContainer(oEnv, oSourceContainer, oTargetContainer,
						(oTempDoc != null) ? oTempDoc.getDocumentElement() : null,
						(getInnerPackDetailsPassed()) ? oInnerDoc.getDocumentElement() : null);
			} else {
				changeContainer(oEnv, oSourceContainer, oTargetContainer, null, null);
			}
			// changeContainer may have switched the working flag on through fillMoveStatusStruct.
			// A non-void input value is applied again here, so the after extension and raiseEvents
			// see the caller's choice; a void input leaves the changed value in place.
			if (!YFCObject.isVoid(oContainerElem.getAttribute("AddingComplete"))) {
				setAddingCompleteFlag(oContainerElem.getAttribute("AddingComplete"));
			}
		} else {

			// In this case the main container was a LPN. so iterate through any
			// child containers if present...
			// package all the Child Containers First.
			iterateHierarchy(oEnv, oSourceContainer, oTargetContainer, getContainerScm(), getContainerMap(),
					getContainerDetailListMap());
		}

		// set Notes on the container
		if (oTargetContainer.isNoteListLoaded()) {
			// add Notes passed in the XML
			handleNotes(oTargetContainer);
		}

		// update Shipment if packing information has been completed...
		if (!YFCObject.isVoid(oSourceContainer)) {
			// Shipment totals are updated through the source container when there is one,
			// otherwise through the target, and only for a shipment container; a load container
			// skips updateShipment.
			if (oSourceContainer.isShipmentContainer()) {
				updateShipment(oEnv, oSourceContainer);
			}
		} else {
			if (oTargetContainer.isShipmentContainer()) {
				updateShipment(oEnv, oTargetContainer);
			}
		}

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMAfterAddToContainerStruct struct = new YDMAfterAddToContainerStruct();
		struct.setContainerElement(oContainerElem);
		struct.setNode(getNode());
		struct.setActivityCode(getActivityCode());
		struct.setAddingCompleteFlag(getAddingCompleteFlag());
		struct.setOpenContainerFlag(getUpdateOpenContainersFlag());
		struct.setShipment(getShipment());
		struct.setSourceContainer(oSourceContainer);
		struct.setTargetContainer(oTargetContainer);
		struct.setTransactionId(getTransactionId());
		struct.setWMSUpdatesOffline(isWMSUpdatesOffline());
		struct.setContainerConvertedWhilePicking(getContainerConvertedWhilePicking());

		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.afterAddToContainer", struct);

		// cancel Open Tasks for the Container
		if (doAutoPickTaskCompletion && !YFCObject.isVoid(oTargetContainer.getStatus())
				&& oTargetContainer.getStatus().startsWith("1300")) {
			new YDMTaskExecutionHelper().cancelTasksOfContainer(oEnv, oTargetContainer, getNode());
		}

		// raise Events on the container
		raiseEvents(oEnv, oSourceContainer, oTargetContainer, bCancelTasksOnShipmentPacked);
		
		// The source container is preferred, so when a child container was added, the child rather
		// than the parent is later manifested for break bulk.
		if(!YFCObject.isVoid(oSourceContainer)){
			oBBNShipCont = oSourceContainer;
		} else {
			oBBNShipCont = oTargetContainer;
		}

		// Makes sure the target holds the current shipment instance after all updates.
		if (oTargetContainer.isShipmentContainer() && !YFCObject.isVoid(getShipment())) {
			oTargetContainer.setShipment(getShipment());
		}
	}

	// Ensures that the serials being packed are not requested by another open
	// shipment

	private void validateSerialsFromTheInput(YFSContext oEnv, YFCElement oInventoryElem) {
		cat.debug(" Inside validateSerialsFromTheInput");
		// Only the first InventoryItem child is checked; its item, unit of measure and product
		// class drive both the serial requirement and the conflict query.
		YFCElement oInvElem = oInventoryElem.getChildElement("InventoryItem");
		validateSerialIfRequested(oEnv, oInventoryElem, oInvElem);
	}

	/**
	 * Two checks. First, a serialized item that needs serial capture for SHIPPING at this node
	 * must come with at least one SerialDetail, otherwise INV80_034 is thrown. Second, when
	 * serials are given, any of them requested on another open shipment's line raises INV80_031.
	 */
	private void validateSerialIfRequested(YFSContext oEnv, YFCElement oInventoryElem, YFCElement oInvElem) {
		YFS_Shipment oShip = getShipment();
		boolean bThrowIfSerialsNotPassed = false;
		String sItemId = oInvElem.getAttribute("ItemID");
		String sUOM = oInvElem.getAttribute("UnitOfMeasure");
		// Called with bCreateNewInstance false, so an item that cannot be found in any related
		// inventory organization raises INV80_035 rather than returning null.
		YFS_Item item = getNodeItemDetails(oEnv, getNode(), oShip.getEnterprise_Code(), sItemId, sUOM, "", "");
		YFCElement oSerialListElem = oInventoryElem.getChildElement("SerialList");
		if (!YFCObject.isVoid(item)) {
			boolean isSerialized = (YFCObject.equals(item.getSerialized_Flag(), "Y"));
			if (isSerialized && item.isSerialCaptureRequired("SHIPPING", getNode(),
					oShip.getBuyer_Organization_Code(), oShip.isTransfer())) {
				if (oSerialListElem == null) {
					bThrowIfSerialsNotPassed = true;
				} else if (oSerialListElem != null) {
					YFCNodeList oSerialListDetails = oSerialListElem.getElementsByTagName("SerialDetail");
					if (oSerialListDetails == null
							|| ((oSerialListDetails != null) && oSerialListDetails.getLength() <= 0)) {
						bThrowIfSerialsNotPassed = true;
					}
				}
			}
		}

		if (bThrowIfSerialsNotPassed) {
			YFCException ex = new YFCException("INV80_034");
			ex.setAttribute("ItemID", sItemId);
			ex.setAttribute("UnitOfMeasure", sUOM);
			ex.setAttribute("OrganizationCode", oShip.getEnterprise_Code());
			throw ex;
		}

		// No serials passed means nothing to compare against other shipments, so the query is
		// skipped.
		if (oShip == null || oInvElem == null || oSerialListElem == null) {
			cat.debug("Returning from here...1");
			return;
		}

		if (oSerialListElem != null) {
			YFCNodeList oSerialList = oSerialListElem.getElementsByTagName("SerialDetail");
			// make sure we have a list of serials to loop through
			if (oSerialList == null || ((oSerialList != null) && oSerialList.getLength() <= 0)) {
				cat.debug("Returning from here...2");
				return;
			}
		}
		// get Shipment Line details for the passed serial and check with the
		// inventory elem..
		PLTQueryBuilder sQuery = getShipmentLineSql(oEnv, oShip, oInventoryElem, oInvElem);
		if (isSerialAlreadyRequested(oEnv, sQuery)) {
			YFCException ex = new YFCException("INV80_031");
			ex.setAttribute("More Info:", "Serial being packed is requested by another open shipment.");
			throw ex;
		}
	}

	/**
	 * Overload that treats an item that cannot be found as an error instead of building a
	 * placeholder.
	 */
	private YFS_Item getNodeItemDetails(YFSContext oEnv, String sNode, String sEnterpriseCode, String sItemId,
			String sUOM, String sGlobalItemId, String sTransactionalUOM) {
		return getNodeItemDetails(oEnv, sNode, sEnterpriseCode, sItemId, sUOM, sGlobalItemId, sTransactionalUOM, false);
	}

	/**
	 * Maps the enterprise to its inventory organization and asks the item factory for the node
	 * item. On no result it tries the consuming inventory organization and then each consumable
	 * organization in list order, keeping the first hit. Lookup exceptions are logged as warnings
	 * and lookup continues. A void velocity code is then defaulted.
	 */
	private YFS_Item getNodeItemDetails(YFSContext oEnv, String sNode, String sEnterpriseCode, String sItemId,
			String sUOM, String sGlobalItemId, String sTransactionalUOM, boolean bCreateNewInstance) {
		YFS_Item oItem = null;
		if (cat.isDebugEnabled()) {
			cat.debug("Parameters:" + sNode + ", " + sEnterpriseCode + ", " + sItemId + ", " + sUOM + ", "
					+ sGlobalItemId + ", " + sTransactionalUOM);
		}

		// dereference enterprise to catalog organization..
		if (cat.isDebugEnabled()) {
			cat.debug("dereferencing enterprise org code to catalog org code");
		}
		String sOrgCode = "";
		if (!YFCObject.isVoid(sEnterpriseCode)) {
			// With a void enterprise code the lookups use an empty organization code.
			sOrgCode = YDMContainerCommon.getInstance().getInventoryOrganizationCode(oEnv, sEnterpriseCode);
		}

		try {
			oItem = YCMFactory.getInstance().getItemFactory().getNodeItemDetails(oEnv, sNode, sOrgCode, sItemId, sUOM,
					sGlobalItemId, sTransactionalUOM);
		} catch (YFCException ex) {
			cat.debug("Get Item Details:");
			cat.warn(oEnv.getProgID(), ex);
		}

		// Check for given organization code in other related inventory
		// organisations
		if (oItem == null) {
			List inventoryOrgs = new ArrayList();
			YFS_Inventory_Org_Relationship invOrgRel = YFS_Inventory_Org_Relationship.newInstance();
			YSCInventoryOrgRelationshipStruct oStruct = invOrgRel.getDirectInventoryOrganizationRelationShips(oEnv,
					sOrgCode);
			if (oStruct != null) {
				// The consuming organization is tried before the consumable ones, so it wins when
				// several organizations carry the item.
				inventoryOrgs.add(oStruct.sConsumingInventoryOrg);
				List tempConsumableList = oStruct.consumableOrgList;
				for (int j = 0; j < tempConsumableList.size(); j++) {
					String cosumableOrg = (String) tempConsumableList.get(j);
					inventoryOrgs.add(cosumableOrg);
				}

			}
			for (int i = 0; i < inventoryOrgs.size(); i++) {
				String orgCode = (String) inventoryOrgs.get(i);
				try {
					cat.debug("Get Item Details for :" + orgCode);
					oItem = YCMFactory.getInstance().getItemFactory().getNodeItemDetails(oEnv, sNode, orgCode, sItemId,
							sUOM, sGlobalItemId, sTransactionalUOM);
					if (oItem != null) {
						break;
					}
				} catch (YFCException ex) {
					cat.debug("Get Item Details:");
					cat.warn(oEnv.getProgID(), ex);
				}
			}
		}
		if (oItem == null) {
			// With bCreateNewInstance true, an in-memory item is built whose descriptions are the
			// item id. It takes the enterprise code as its organization, not the resolved
			// inventory organization.
			if (!bCreateNewInstance) {
				YFCException ex = new YFCException("INV80_035");

				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("ItemID", sItemId);
				ex.setAttribute("UnitOfMeasure", sUOM);
				throw ex;
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug("Didn't get item. Instatiating new.");
				}
				oItem = YFS_Item.newInstance(oEnv);
				oItem.setItem_Id(sItemId);
				oItem.setUom(sUOM);
				oItem.setOrganization_Code(sEnterpriseCode);
				oItem.setGlobal_Item_Id(sGlobalItemId);
				oItem.setShort_Description(sItemId);
				oItem.setDescription(sItemId);
			}
		}

		// set velocity code to highest value
		if (YFCObject.isVoid(oItem.getVelocity_Code())) {
			List commonCodesList = YFSRuleManager.getCommonCodeList(oEnv, "VELOCITY_CODE", "DEFAULT");
			List velList = new ArrayList();
			Iterator i = commonCodesList.iterator();
			while (i.hasNext()) {
				YFS_Common_Code oCode = (YFS_Common_Code) i.next();
				velList.add(oCode.getCode_Value());
			}
			if (!velList.isEmpty()) {
				// Collections.max compares the code values as strings. For example, codes "A", "B"
				// and "C" give "C", but "9" and "10" give "9", because '9' sorts after '1'. An
				// empty common code list leaves the velocity code void.
				String sVelCode = (String) Collections.max(velList);
				oItem.setVelocity_Code(sVelCode);
			}
		}
		return oItem;
	}

	/**
	 * Assembles select, from and where parts separately and joins them in that order. The SELECT
	 * returns one REQUESTED_SERIAL_NO per matching shipment line; isSerialAlreadyRequested counts
	 * the rows.
	 */
	private PLTQueryBuilder getShipmentLineSql(YFSContext oEnv, YFS_Shipment oShip, YFCElement oInventoryElem,
			YFCElement oInvItemElem) {
		String sShipmentTable = YFS_Shipment.getTableCode();
		String sShipLineTable = YFS_Shipment_Line.getTableCode();

		PLTQueryBuilder builder = new PLTQueryBuilder(false);

		PLTQueryBuilder selectBuilder = new PLTQueryBuilder(false);
		selectBuilder.append(" SELECT ");
		prepareSelectStmt(selectBuilder, sShipLineTable);
		PLTQueryBuilder fromBuilder = new PLTQueryBuilder(false);
		fromBuilder.append(" FROM ");
		prepareFromStmt(fromBuilder, sShipmentTable, sShipLineTable);
		PLTQueryBuilder whereBuilder = new PLTQueryBuilder(false);
		whereBuilder.append(" WHERE ");
		prepareWhereStmtForRequestSerial(whereBuilder, sShipmentTable, sShipLineTable, oShip, oInventoryElem,
				oInvItemElem);

		builder.appendQueryBuilder(selectBuilder).appendQueryBuilder(fromBuilder).appendQueryBuilder(whereBuilder);

		if (cat.isDebugEnabled()) {
			cat.debug("SQL statement for shipment line Table: " + builder.getReadableWhereClause());
		}

		return builder;
	}

	private void prepareSelectStmt(PLTQueryBuilder sSelect, String sShipLineTable) {

		// The column is prefixed with YFSEntityDBHome.YANTRA_IDENTIFIER before the qualified
		// REQUESTED_SERIAL_NO column.
		sSelect.append(YFSEntityDBHome.YANTRA_IDENTIFIER);
		sSelect.append(sShipLineTable).append(".REQUESTED_SERIAL_NO");
	}

	private void prepareFromStmt(PLTQueryBuilder sFrom, String sShipmentTable, String sShipLineTable) {
		// Both tables are listed for an implicit join; the join condition on SHIPMENT_KEY is added
		// in the WHERE clause.
		sFrom.append(sShipmentTable);
		sFrom.append(", ").append(sShipLineTable);
	}

	/**
	 * Limits the search to shipments like the current one (same document type, ship node,
	 * enterprise and seller) that are still open for packing: pack and placing not complete, not
	 * closed, status not 9000. The optional item, UOM and product class filters, and the serial
	 * condition, are added only when the values are present.
	 */
	private void prepareWhereStmtForRequestSerial(PLTQueryBuilder sWhere, String sShipmentTable, String sShipLineTable,
			YFS_Shipment oShip, YFCElement oInventoryElem, YFCElement oInvItemElem) {

		String sItemId = null;
		String sUom = null;
		String sProductClass = null;

		sItemId = oInvItemElem.getAttribute("ItemID");
		sUom = oInvItemElem.getAttribute("UnitOfMeasure");
		sProductClass = oInvItemElem.getAttribute("ProductClass");

		sWhere.appendString(sShipmentTable + ".DOCUMENT_TYPE", "=", oShip.getDocument_Type());
		sWhere.appendAND().appendString(sShipmentTable + ".SHIPNODE_KEY", "=", oShip.getShipnode_Key());
		sWhere.appendAND().appendString(sShipmentTable + ".ENTERPRISE_CODE", "=", oShip.getEnterprise_Code());
		sWhere.appendAND().appendString(sShipmentTable + ".SELLER_ORGANIZATION_CODE", "=",
				oShip.getSeller_Organization_Code());
		sWhere.appendAND().appendString(sShipmentTable + ".IS_PACK_PROCESS_COMPLETE", "=", "N");
		sWhere.appendAND().appendString(sShipmentTable + ".IS_PRODUCT_PLACING_COMPLETE", "=", "N");
		sWhere.appendAND().appendString(sShipmentTable + ".SHIPMENT_CLOSED_FLAG", "=", "N");
		sWhere.appendAND().append(sShipmentTable).append(".STATUS NOT IN ('")
				.append("9000").append("')");
		sWhere.appendAND().append(sShipLineTable).append(".SHIPMENT_KEY = ").append(sShipmentTable)
				.append(".SHIPMENT_KEY ");

		// if provided then only check based on these attributes
		if (!YFCObject.isVoid(sItemId)) {
			sWhere.appendAND().appendString(sShipLineTable + ".ITEM_ID", "=", sItemId);
		}
		if (!YFCObject.isVoid(sUom)) {
			sWhere.appendAND().appendString(sShipLineTable + ".UOM", "=", sUom);
		}
		if (!YFCObject.isVoid(sProductClass)) {
			sWhere.appendAND().appendString(sShipLineTable + ".PRODUCT_CLASS", "=", sProductClass);
		}

		// Serials form one OR group: serials S1 and S2 give " AND ( L.REQUESTED_SERIAL_NO = S1 OR
		// L.REQUESTED_SERIAL_NO = S2) ". Every child of SerialList is read for its SerialNo
		// attribute.
		boolean firstIter = true;
		YFCElement oSerialListElem = oInventoryElem.getChildElement("SerialList");
		if (oSerialListElem != null) {
			YFCIterable children = oSerialListElem.getChildren();
			while (((Iterator) children).hasNext()) {
				YFCElement oSerialElement = (YFCElement) ((Iterator) children).next();
				String sSerialNo = oSerialElement.getAttribute("SerialNo");
				if (firstIter) {
					sWhere.append(" AND ( ");
					firstIter = false;
				} else {
					sWhere.append(" OR ");
				}
				sWhere.appendString(sShipLineTable + ".REQUESTED_SERIAL_NO", "=", sSerialNo);

			}
			if (!firstIter) {
				sWhere.append(") ");
			}
		}

		// Lines of the shipment being packed are excluded, so serials it requests itself never
		// count as a conflict; only lines with a non-empty WAVE_NO are considered.
		sWhere.appendAND().appendString(sShipLineTable + ".SHIPMENT_KEY", "<>", oShip.getShipment_Key());
		sWhere.append(" AND ").append(sShipLineTable).append(".WAVE_NO <> ''");
		sWhere.appendAND().appendString(sShipLineTable + ".WAVE_NO", "<>", "");
	}

	/**
	 * Runs the built SQL text on the shipment table's connection and counts the rows; one or more
	 * rows means another shipment requests a serial. A SQLException is rethrown wrapped in a
	 * YFCException, and the statement is closed in the finally block even on failure.
	 */
	private boolean isSerialAlreadyRequested(YFSContext oCtx, PLTQueryBuilder sQuery) {
		boolean bSerialIsRequested = false;
		int totalRecords = 0;
		Statement stmt = null;
		ResultSet oRs = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oCtx, YFS_ShipmentDBHome.getInstance())
					.createStatement();
			cat.sqldebug("Executing sql [" + sQuery + "]");
			cat.beginTimer("getShipmentLineSql() SQL");
			oRs = stmt.executeQuery(sQuery.getReadableWhereClause(true));
			cat.endTimer("getShipmentLineSql() SQL");

			while (oRs.next()) {
				totalRecords++;
			}
			if (oRs != null) {
				oRs.close();
			}
		} catch (SQLException ex) {
			YFCException e = new YFCException(ex);
			throw e;
		} finally {
			if (stmt != null) {
				YFSEntityDBHome.closeStatement(stmt);
			}
		}

		if (totalRecords > 0) {
			bSerialIsRequested = true;
		}

		cat.debug("Is Serial Already Requested by other shipment: " + bSerialIsRequested);
		return bSerialIsRequested;

	}

	/**
	 * Applies the note list to the database: notes marked Delete are deleted and removed from the
	 * list, new notes are bound to this container and inserted, and changed ones are updated. A
	 * container whose highest note sequence is 3 gives a single new note sequence number 4.
	 */
	private void handleNotes(YFS_Shipment_Container oContainer) {

		Iterator oIter = oContainer.getNoteList().iterator();
		while (oIter.hasNext()) {
			YFS_Notes oNote = (YFS_Notes) oIter.next();
			// if it is marked for deletion delete it
			if (YFCObject.equals(oNote.getDBAction(), "Delete")) {
				oNote.delete();
				oIter.remove();
			} else if (oNote.isNewRecord()) {
				// set other attributes
				oNote.setTable_Key(oContainer.getShipment_Container_Key());
				oNote.setTable_Name(YFS_Shipment_Container.getTableCode());
				oNote.setSequence_No(oContainer.getMaxNoteSequenceNo() + 1L);
				oNote.setTranid("ADD_TO_CONTAINER");
				oNote.insert();
			} else if (oNote.hasChanged()) {
				oNote.update();
			}
		}
	}

	/**
	 * Raises workflow events after the data changes. With a source container: creation events for
	 * new containers, the ADD_TO_CONTAINER success on the target, pack complete and pack process
	 * complete events for both containers. Without one, only the target's events are raised.
	 * Shipment level events follow only when updateShipment registered an event shipment.
	 */
	private void raiseEvents(YFSContext oEnv, YFS_Shipment_Container oSourceContainer,
			YFS_Shipment_Container oTargetContainer, boolean bCancelTasksOnShipmentPacked) {
		if (oSourceContainer != null) {
			if (cat.isDebugEnabled()) {
				cat.debug("inside raiseevents oSourceContainer.isNewRecord : " + oSourceContainer.isNewRecord()
						+ "oContainer: " + oSourceContainer.getContainer_Scm() + " : "
						+ oSourceContainer.getShipment_Container_Key());
				cat.debug("oSourceContainer.getAttribute(NewContainer): "
						+ oSourceContainer.getAttribute("NewContainer"));
				cat.debug("oTargetContainer: " + oTargetContainer.getContainer_Scm() + " : "
						+ oTargetContainer.getShipment_Container_Key());
			}
			// check if it is a new container
			if (YFCObject.equals("Y",oSourceContainer.getAttribute("NewContainer"))) {
				// raise OnSuccess Event
				YDMWorkflowBridge.raiseOnSuccessEventForContainer(oEnv, "CREATE_CONTAINER", oSourceContainer);
				YDMWorkflowBridge.raiseOnPackCompleteEventForContainer(oEnv, "ADD_TO_CONTAINER", oSourceContainer);
			}

			// check if parent container is new
			if (YFCObject.equals(oTargetContainer.getAction(), "Create")) {
				// raise OnSuccess Event
				YDMWorkflowBridge.raiseOnSuccessEventForContainer(oEnv, "CREATE_CONTAINER", oTargetContainer);
			}

			// raise OnSuccess Event
			YDMWorkflowBridge.raiseOnSuccessEventForContainer(oEnv, "ADD_TO_CONTAINER", oTargetContainer);
			// Raise Pack Complete Event if Product Placing Complete...
			// If Suggested container and system suggested
			// If not system suggested but adding complete flag is Yes
			if (oTargetContainer.isProductPlacingComplete()) {
				// Reduces to: system suggested is "Y", or adding complete is on. For example,
				// System_Suggested "N" with adding complete off raises no pack complete event even
				// when product placing is complete.
				if (YFCObject.equals(oTargetContainer.getSystem_Suggested(), "Y")
						|| (!YFCObject.equals(oTargetContainer.getSystem_Suggested(), "Y")
								&& getAddingCompleteFlag())) {
					YDMWorkflowBridge.raiseOnPackCompleteEventForContainer(oEnv, "ADD_TO_CONTAINER", oTargetContainer);
				}
			}

			if (cat.isDebugEnabled()) {
				cat.debug("going to raise pack process event for child");
			}
			if (YFCObject.equals(oSourceContainer.getIs_Pack_Process_Complete(), "Y")) {
				YDMWorkflowBridge.raiseOnPackProcessCompleteEventForContainer(oEnv, "ADD_TO_CONTAINER",
						oSourceContainer);
			}

			if (cat.isDebugEnabled()) {
				cat.debug("raised all events for child");
			}
			if (YFCObject.equals(oTargetContainer.getIs_Pack_Process_Complete(), "Y")) {
				YDMWorkflowBridge.raiseOnPackProcessCompleteEventForContainer(oEnv, "ADD_TO_CONTAINER",
						oTargetContainer);
			}
		} else {
			// check if parent container is new
			if (YFCObject.equals(oTargetContainer.getAction(), "Create")) {
				// raise OnSuccess Event
				YDMWorkflowBridge.raiseOnSuccessEventForContainer(oEnv, "CREATE_CONTAINER", oTargetContainer);
			}

			// raise OnSuccess Event
			YDMWorkflowBridge.raiseOnSuccessEventForContainer(oEnv, "ADD_TO_CONTAINER", oTargetContainer);
			// Raise Pack Complete Event if Product Placing Complete...
			// If Suggested container and system suggested
			// If not system suggested but adding complete flag is Yes
			boolean isPackProcessComplete = oTargetContainer.isProductPlacingComplete();
			if (cat.isDebugEnabled()) {
				cat.debug("Product Placing Complete :" + isPackProcessComplete);
				cat.debug("System Suggested :" + oTargetContainer.getSystem_Suggested());
				cat.debug("Adding Complete :" + getAddingCompleteFlag());
			}
			if (isPackProcessComplete) {
				if (YFCObject.equals(oTargetContainer.getSystem_Suggested(), "Y")
						|| (!YFCObject.equals(oTargetContainer.getSystem_Suggested(), "Y")
								&& getAddingCompleteFlag())) {
					YDMWorkflowBridge.raiseOnPackCompleteEventForContainer(oEnv, "ADD_TO_CONTAINER", oTargetContainer);
				}
			}
			if (YFCObject.equals(oTargetContainer.getIs_Pack_Process_Complete(), "Y")) {
				YDMWorkflowBridge.raiseOnPackProcessCompleteEventForContainer(oEnv, "ADD_TO_CONTAINER",
						oTargetContainer);
			}
		}

		// check if the shipment flag has changed
		YFS_Shipment oShip = getEventShipment();
		// Shipment events fire only on a change to "Y" during this call, which the flags from
		// updateShipment record. A shipment that was already complete raises nothing again.
		if (oShip != null) {
			if (YFCObject.equals(oShip.getIs_Product_Placing_Complete(), "Y")
					&& (_bProdPlacFlagChanged)) {
				YDMWorkflowBridge.raiseOnPackCompleteEventForShipment(oEnv, "ADD_TO_CONTAINER", oShip);
				// Pick tasks are cancelled only when the caller asked for it through
				// bCancelTasksOnShipmentPacked.
				if (bCancelTasksOnShipmentPacked) {
					YDMContainerCommon.getInstance().cancelAllPickTasksForShipment(oEnv, oShip, getLocation());
				}
			}

			if (YFCObject.equals(oShip.getIs_Pack_Process_Complete(), "Y")
					&& (_bPackProcFlagChanged)) {
				YDMWorkflowBridge.raiseOnPackProcessCompleteEventForShipment(oEnv, "ADD_TO_CONTAINER", oShip);
				// get a transaction id for OrderDelivery Transaction
				String sTranId = YDMWorkflowBridge.getTransactionIdForDocumentType(oEnv, oShip.getDocument_Type(),
						"ORDER_DELIVERY", "PACK_SHIPMENT_COMPLETE", false);
				// if no transaction Id exists, do nothing
				if (YFCObject.isVoid(sTranId)) {
					cat.debug("do nothing ");
					return;
				}
				YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, sTranId, oShip);

			}
		}
	}

	/**
	 * Writes one source and target pair. It creates details and inner packs from the elements,
	 * saves the containers through handleChanges, re-registers them on the shipment, runs shipment
	 * and status checks, moves statuses and updates the containers. It returns the target
	 * container.
	 */
	private YFS_Shipment_Container changeContainer(YFSContext oEnv, YFS_Shipment_Container oSourceContainer,
			YFS_Shipment_Container oTargetContainer, YFCElement oContainerDetailsElem, YFCElement oInnerPacksElem) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("<<--- changeContainer --->>");
		}

		try {
			// Reset at the start of every call so that a details element from an earlier call in
			// the same hierarchy walk does not trigger detail processing here.
			setIsContainerDetailsPassed(false);
			Map oShipmentLinesToUpdateMap = new HashMap();
			// One tag set is shared by every detail and inner pack created in this call.
			HashSet oTagSet = new HashSet();
			// used for comparing inner pack and non inner pack items
			HashMap oDetailsItemMap = new HashMap();
			HashMap oPackItemMap = new HashMap();
			
			if (oContainerDetailsElem != null) {
				setIsContainerDetailsPassed(true);
				// validate if container can be packed for the shipment passed.
				YDMContainerCommon.getInstance().validateContainerForShipment(oEnv, getShipment(), oTargetContainer);

				// A new target takes the shipment's key; an existing one keeps its key but
				// receives the shipment instance either way.
				if (oTargetContainer.isNewRecord()) {
					oTargetContainer.setShipment_Key(getShipment().getShipment_Key());
				}
				oTargetContainer.setShipment(getShipment());
				// get the containerDetails from the element
				if (oContainerDetailsElem != null) {
					YFCIterable children = oContainerDetailsElem.getChildren();
					while (((Iterator) children).hasNext()) {
						YFCElement oContainerDetailElem = (YFCElement) ((Iterator) children).next();

						// get shipment Lines for the given containerDetail
						List oShipmentLineList = YDMContainerCommon.getInstance()
								.getShipmentLinesForContainerDetail(oEnv, getShipment(), oContainerDetailElem, getNode(),
										true);
						// The maps returned for all detail elements are merged for the
						// over-ship update below.
						oShipmentLinesToUpdateMap.putAll(YDMContainerCommon.getInstance()
								.createContainerDetailsforShipmentLines(oEnv, oTargetContainer, oContainerDetailElem,
										oShipmentLineList, false, oTagSet));
					}
					YDMContainerCommon.getInstance().loadContainerDetailItems(oTargetContainer,
							oDetailsItemMap);
				}
			}
			// Inner packs and loose details of the same items may not be mixed. With inner packs,
			// loose inventory outside them raises YDM00274; without inner packs, details that
			// collide with existing inner packs on the target raise the same error.
			if (oInnerPacksElem != null) {
				cat.debug("<--------changeContainer1-------->" + oInnerPacksElem);
				YFCIterable children = oInnerPacksElem.getChildren();
				while (((Iterator) children).hasNext()) {
					YFCElement oInnerPackElem = (YFCElement) ((Iterator) children).next();

					YDMContainerCommon.getInstance().setInnerPackForContainer(oEnv, oTargetContainer, getShipment(),
							oInnerPackElem, oTagSet, false);
					cat.debug("<--------changeContainer2-------->" + oInnerPackElem);
				}
				YDMContainerCommon.getInstance().loadContainerInnerPackItems(oTargetContainer,
						oPackItemMap);
				
				// check if inventory outside of inner packs exists
				if(YDMContainerCommon.getInstance().checkIfNonInnerPackInventoryExists(oDetailsItemMap,
						oPackItemMap)){
					throw new YFCException("YDM00274");
				}
				
			} else {
				cat.debug("<--------changeContainer3-------->" + oContainerDetailsElem );
				if(null !=oContainerDetailsElem && YDMContainerCommon.getInstance().checkIfInnerPacksExists(
						oTargetContainer, oContainerDetailsElem)){
					throw new YFCException("YDM00274");
				}
			}

			/*
			 * If the Shipment container doesn't have an instance of Shipment (happens
			 * sometimes when parent cartons are created), set it to the target container.
			 */
			if (oTargetContainer.isShipmentContainer() && (getShipment() != null)) {
				oTargetContainer.setShipment(getShipment());
			}

			// Over-ship adjustments run only when at least one shipment line was collected above.
			if (!YFCObject.isVoid(oShipmentLinesToUpdateMap) && oShipmentLinesToUpdateMap.size() > 0) {
				YDMContainerCommon.getInstance().doUpdatesForOverShipQty(oEnv, getShipment(), oShipmentLinesToUpdateMap,
						false, false);
			}

			// process changes for attributes
			handleChanges(oEnv, oSourceContainer, oTargetContainer);

			YFS_Shipment oTempShipment = null;
			// For a shipment container the shipment's container list is refreshed first, so
			// recomputing product placing sees the updated target and source objects.
			if (oTargetContainer.isShipmentContainer()) {
				oTempShipment = updateShipmentsContainerList(oSourceContainer, oTargetContainer);

				if (!YFCObject.equals(oTempShipment.getIs_Product_Placing_Complete(), "Y")) {
					oTempShipment.setIs_Product_Placing_Complete();
				}
			}

			// The PACK process check runs for a shipment container when adding is complete, or
			// when updateContainerDetails or handleChanges set the stop alert flag.
			if (oTempShipment != null && (getAddingCompleteFlag() || getValidateStopAlert())) {
				oTempShipment.validateProcessShipment("PACK");
			}

			// Checked before doStatusChanges, so this compares the status the outermost target had
			// before this call's move; exactly "1300" raises YDM00296 with the container's SCM and
			// status.
			if (oTargetContainer.isOuterMostContainer() && YFCObject.equals(oTargetContainer.getStatus(), "1300")) {
				YFCException ex = new YFCException("YDM00296");
				ex.setAttribute("CartonScm", oTargetContainer.getContainer_Scm());
				ex.setAttribute("Container", oTargetContainer.getStatus());
				throw ex;
			}

			// raise events and status changes on containers
			doStatusChanges(oEnv, oSourceContainer, oTargetContainer, oTempShipment);

			// Read after doStatusChanges on purpose: fillMoveStatusStruct may have switched the
			// flag on when the computed drop status was "1300", and weights and return labels then
			// follow.
			if (getAddingCompleteFlag()) {
				// since it is complete lets compute the weights
				YDMContainerCommon.getInstance().computeWeights(oEnv, oTargetContainer, getNode());
				// set required number of return labels on target container
				oTargetContainer.setRequiredNumberOfReturnLabels(oEnv);
				if (oSourceContainer != null) {
					YDMContainerCommon.getInstance().computeWeights(oEnv, oSourceContainer, getNode());
					// set required number of return labels on source container
					oSourceContainer.setRequiredNumberOfReturnLabels(oEnv);
				}
			}

			if (oSourceContainer != null) {

				// Call Validate Modification for INCLUDE_IN_PARENT_CONTAINER
				// only if transaction Id is not provided

				if (YFCObject.isVoid(getTransactionId())) {
					YDMContainerCommon.validateModification(oEnv, "INCLUDE_IN_PARENT_CONTAINER", oSourceContainer,
							"N");
				}

				// Hazmat spreads upward only: a hazmat child marks the parent, but a non-hazmat
				// child never clears it.
				if (YFCObject.equals(oSourceContainer.getIs_Hazmat(), "Y")) {
					oTargetContainer.setIs_Hazmat("Y");
				}
			}
			oTargetContainer.update();
			// Children whose fields changed during the call, such as those given parent defaults
			// in handleChanges, are saved through the loaded child lists of both containers.
			if (oSourceContainer != null) {
				if (oTargetContainer.isChildContainerListLoaded()) {
					updateChildContainers(oTargetContainer, oSourceContainer);
				}
				if (oSourceContainer.isChildContainerListLoaded()) {
					updateChildContainers(oSourceContainer, null);
				}
			}

			return oTargetContainer;
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("<<--- changeContainer --->>");
			}
		}
	}

	/**
	 * Updates each child in the container's loaded child list that has unsaved changes; unchanged
	 * children are left alone.
	 */
	private void updateChildContainers(YFS_Shipment_Container oContainer, YFS_Shipment_Container oContainerBeingAdded) {
		Iterator oIter = oContainer.getChildContainerList().iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) oIter.next();
			if (oChildContainer.hasChanged()) {
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.debug("updating Child Container " + oChildContainer.getContainer_Scm() + " of Container "
							+ oContainer.getContainer_Scm());
				}
				oChildContainer.update();
			}
		}
	}

	/**
	 * Uses the stored shipment, or the target container's shipment when none is stored, and
	 * re-registers the target, and the source when it is a shipment container, in that shipment's
	 * container list. It returns that shipment.
	 */
	private YFS_Shipment updateShipmentsContainerList(YFS_Shipment_Container oSourceContainer,
			YFS_Shipment_Container oTargetContainer) {
		YFS_Shipment oShipment = null;
		if (getShipment() != null) {
			oShipment = getShipment();
		} else {
			oShipment = (YFS_Shipment) oTargetContainer.getShipment();
		}
		List oContainerListFromShipment = oShipment.getContainerList();

		// remove any older instances from shipmentcontainerlist
		updateShipmentContainer(oContainerListFromShipment, oTargetContainer);
		if ((oSourceContainer != null) && (oSourceContainer.isShipmentContainer())) {
			// remove older instances from shipmentcontainerlist
			updateShipmentContainer(oContainerListFromShipment, oSourceContainer);
		}
		return oShipment;
	}

	/**
	 * Removes the first entry equal to the container and appends the given instance, so the list
	 * holds the current object. For example, [A, B, C] with B becomes [A, C, B]; a container not
	 * in the list is simply appended.
	 */
	private void updateShipmentContainer(List containerList, YFS_Shipment_Container oContainer) {
		int iIndex = containerList.indexOf(oContainer);
		if (iIndex >= 0) {
			containerList.remove(iIndex);
		}
		if (YFCLogUtil.isDebugEnabled()) {
			cat.debug(" updating Container :" + oContainer.getContainer_Scm() + " PackProcessFlag :"
					+ oContainer.getIs_Pack_Process_Complete() + " to list ");
		}
		containerList.add(oContainer);
	}

	/**
	 * Set by updateShipment only when a pack completion flag changed to "Y"; raiseEvents raises
	 * shipment events for it and ignores the shipment otherwise.
	 */
	private YFS_Shipment _oEventShipment = null;

	private YFS_Shipment getEventShipment() {
		return _oEventShipment;
	}

	private void setEventShipment(YFS_Shipment oShipment) {
		_oEventShipment = oShipment;
	}

	/**
	 * Records whether the pack completion flags changed. When pack process is complete it
	 * recomputes weight and volume, completes planned tasks where resource planning is on, and
	 * removes transaction locks. It then saves the shipment with audit enabled only in that
	 * complete case, and propagates the changes.
	 */
	private void updateShipment(YFSContext oEnv, YFS_Shipment_Container oContainer) {
		YFS_Shipment oShipment = null;
		if (getShipment() != null) {
			oShipment = getShipment();
		} else {
			oShipment = oContainer.getShipment();
		}
		// to get the shipment pack flags changed
		if (YDMContainerCommon.getInstance().hasAttributeChanged(oShipment, "IsProductPlacingComplete")) {
			_bProdPlacFlagChanged = true;
		}
		if (YDMContainerCommon.getInstance().hasAttributeChanged(oShipment, "IsPackProcessComplete")) {
			_bPackProcFlagChanged = true;
		}

		if (YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) {
			YDMContainerCommon.getInstance().computeWeights(oEnv, oShipment);
			YDMContainerCommon.getInstance().recomputeShipmentVolume(oEnv, oShipment);
			if (oShipment.isOutbound() && !YFCObject.isVoid(oShipment.getShipNode())
					&& YFCObject.equals(oShipment.getShipNode().getResource_Planning_Enabled(), "Y")) {
				oShipment.completePlannedTasksForShipment();
			}

			// remove shipment transaction locks in it's entirety
			new YDMTaskExecutionHelper().removeShipmentTransactionLocks(oEnv, oShipment);
		}

		oShipment.setShipment_Containerized_Flag();

		boolean bAuditRequired = oEnv.isTranAuditRequired();
		// The caller's audit setting is saved and restored around the update. For example, a
		// context with audit on and a shipment not pack complete is updated with audit off, then
		// switched back on.
		oEnv.setTranAuditRequired(false);
		if (YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) {
			oEnv.setTranAuditRequired(true);
		}
		oShipment.setWaveCreationInProgress(true);
		oShipment.update();
		oEnv.setTranAuditRequired(bAuditRequired);

		new YDMShipmentAttributeChangePropogator().propogateShipmentAttributeChanges(oEnv, oShipment);

		// set event shipment to ensure that the events are raised...only if
		// complete chnage has occured.
		if (YFCObject.equals(oShipment.getIs_Product_Placing_Complete(), "Y")
				&& (_bProdPlacFlagChanged)) {
			// The same shipment is registered whichever flag qualified; raiseEvents checks each
			// flag again on its own.
			setEventShipment(oShipment);
		}
		if (YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")
				&& (_bPackProcFlagChanged)) {
			setEventShipment(oShipment);
		}
	}

	/**
	 * Moves newly created containers to their creation status without raising events.
	 * handleChanges passes a null source, so in this class only the target branch runs.
	 */
	private void doStatusChangesForCreate(YFSContext oEnv, YFS_Shipment_Container oSourceContainer,
			YFS_Shipment_Container oTargetContainer) {
		// status changes for newly created containers are handled here
		if ((oSourceContainer != null) && (YFCObject.equals(oSourceContainer.getAction(), "Create"))) {
			YDMContainerMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oSourceContainer, true);
			new YDMContainerStatusManager().changeContainerStatus(oEnv, oMoveStruct, false);
		}
		if ((oTargetContainer != null) && YFCObject.equals(oTargetContainer.getAction(), "Create")) {
			YDMContainerMoveStatusStruct oMoveStruct = fillMoveStatusStructForParent(oEnv, oTargetContainer, true);
			new YDMContainerStatusManager().changeContainerStatus(oEnv, oMoveStruct, false);
		}
	}

	/**
	 * Without a source container, the target is moved by the given transaction, or by
	 * ADD_TO_CONTAINER when none is given. With a source, the target is moved as a parent by
	 * ADD_TO_CONTAINER, and, when a transaction id is known, the source may be marked pack process
	 * complete.
	 */
	private void doStatusChanges(YFSContext oEnv, YFS_Shipment_Container oSourceContainer,
			YFS_Shipment_Container oTargetContainer, YFS_Shipment oShipment) {
		// status changes are handled here
		// if it was passed then, just move the status
		// by the amount provided
		if (!YFCObject.isVoid(getTransactionId()) || (oSourceContainer == null)) {
			if (YFCObject.isVoid(getTransactionId())) {
				setTransactionId("ADD_TO_CONTAINER");
			}
			if ((oSourceContainer == null)) {
				YDMContainerMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oTargetContainer, oShipment,
						false);
				new YDMContainerStatusManager().changeContainerStatus(oEnv, oMoveStruct, false);
			}
		}

		if (oSourceContainer != null) {
			// get the status for the parent container
			YDMContainerMoveStatusStruct oMoveStruct = fillMoveStatusStructForParent(oEnv, oTargetContainer, oShipment,
					false);
			new YDMContainerStatusManager().changeContainerStatus(oEnv, oMoveStruct, false);

			// check for returning a source container
			if (cat.isDebugEnabled()) {
				cat.debug("getTransactionId|hasAttributeChanged: " + getTransactionId() + "|"
						+ YDMContainerCommon.getInstance().hasAttributeChanged(oSourceContainer, "Status"));
				cat.debug("Old|New|IsConverted|IsStausGTPacked: " + oSourceContainer.getOldValue("Status") + "|"
						+ oSourceContainer.getStatus() + "|" + oSourceContainer.getIsConvertedFromLPN() + "|"
						+ ("1300".compareTo(oSourceContainer.getStatus()) <= 0));
			}
			if (!YFCObject.isVoid(getTransactionId())) {
				boolean bIsConverted = oSourceContainer.getIsConvertedFromLPN()
						&& ("1300".compareTo(oSourceContainer.getStatus()) <= 0);
				// The source is also marked complete when its status did not change during this
				// call.
				if (bIsConverted
						|| (!YDMContainerCommon.getInstance().hasAttributeChanged(oSourceContainer, "Status"))) {
					oSourceContainer.setIs_Pack_Process_Complete("Y");
				}
			}
		}
	}

	/**
	 * Overload that leaves the struct's shipment null.
	 */
	private YDMContainerMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Shipment_Container oContainer,
			boolean bCreate) {
		return fillMoveStatusStruct(oEnv, oContainer, null, bCreate);
	}

	/**
	 * Builds the move request for a container. Events are suppressed because raiseEvents raises
	 * them afterwards. Creation uses the pipeline's CREATE_CONTAINER transaction with drop status
	 * "1100" and skips the pickup status check; otherwise the drop status depends on the
	 * transaction id.
	 */
	private YDMContainerMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Shipment_Container oContainer,
			YFS_Shipment oShipment, boolean bCreate) {
		YDMContainerMoveStatusStruct oMoveStatusStruct = new YDMContainerMoveStatusStruct();

		oMoveStatusStruct.oContainer = oContainer;
		oMoveStatusStruct.bDontRaiseEvents = true;

		if (bCreate) {
			oMoveStatusStruct.bDontValidatePickupStatus = true;
			oMoveStatusStruct.sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv,
					oContainer.getPipeline_Key(), "PACK", "CREATE_CONTAINER");
			oMoveStatusStruct.sBaseDropStatus = "1100";
		} else {
			String sBaseTranId = getTransactionId();
			// For the ADD_TO_CONTAINER default the drop status is computed for the container. If
			// it comes out "1300" while adding is not complete, the working flag is switched on,
			// which later drives weight computation in changeContainer.
			if (YFCObject.equals(sBaseTranId, "ADD_TO_CONTAINER")) {
				oMoveStatusStruct.sBaseDropStatus = YDMContainerCommon.getInstance()
						.getBaseDropStatusForAddToContainer(oEnv, oContainer, getAddingCompleteFlag());
				if (YFCObject.equals(oMoveStatusStruct.sBaseDropStatus, "1300") && !getAddingCompleteFlag()) {
					setAddingCompleteFlag("Y");
				}
				oMoveStatusStruct.sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv,
						oContainer.getPipeline_Key(), "PACK", sBaseTranId);
			} else {
				// A caller-given transaction id is used as is, with no base drop status;
				// bAllowVoidDropStatus permits that.
				oMoveStatusStruct.sTransactionId = getTransactionId();
			}
			oMoveStatusStruct.bAllowVoidDropStatus = true;

		}

		// fill in the shipment instance
		oMoveStatusStruct.oShipment = oShipment;
		return oMoveStatusStruct;
	}

	private YDMContainerMoveStatusStruct fillMoveStatusStructForParent(YFSContext oEnv,
			YFS_Shipment_Container oContainer, boolean bCreate) {
		return fillMoveStatusStructForParent(oEnv, oContainer, null, bCreate);
	}

	/**
	 * Same as fillMoveStatusStruct for a parent container, except that a non-create move always
	 * uses the pipeline's ADD_TO_CONTAINER transaction, with drop status "1300" when adding is
	 * complete and "1150" otherwise.
	 */
	private YDMContainerMoveStatusStruct fillMoveStatusStructForParent(YFSContext oEnv,
			YFS_Shipment_Container oContainer, YFS_Shipment oShipment, boolean bCreate) {
		YDMContainerMoveStatusStruct oMoveStatusStruct = new YDMContainerMoveStatusStruct();

		oMoveStatusStruct.oContainer = oContainer;
		oMoveStatusStruct.bDontRaiseEvents = true;

		if (bCreate) {
			oMoveStatusStruct.bDontValidatePickupStatus = true;
			oMoveStatusStruct.sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv,
					oContainer.getPipeline_Key(), "PACK", "CREATE_CONTAINER");
			oMoveStatusStruct.sBaseDropStatus = "1100";
		} else {
			oMoveStatusStruct.sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv,
					oContainer.getPipeline_Key(), "PACK", "ADD_TO_CONTAINER");
			oMoveStatusStruct.sBaseDropStatus = (getAddingCompleteFlag() ? "1300" : "1150");
		}
		// fill in the shipment instance
		oMoveStatusStruct.oShipment = oShipment;
		return oMoveStatusStruct;
	}

	// for user exit
	private boolean callCanAddToContainerUE(YFSContext oEnv) {
		try {
			String eCode = "";
			YFCDocument inXMLDoc = YFCDocument.getDocumentFor(getInputElem().getOwnerDocument().getDocument());
			YFCElement docElem = inXMLDoc.getDocumentElement();
			cat.debug("YDMCanAddToContainerUE: Document Element" + docElem);
			if (docElem.hasAttribute("ShipmentKey") && !YFCObject.isNull(docElem.getAttribute("ShipmentKey"))) {
				YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv,
						docElem.getAttribute("ShipmentKey"));
				if (!YFCObject.isNull(oShipment)) {
					eCode = oShipment.getEnterprise_Code();
				}
			} else if (YFCObject.isVoid(eCode) && docElem.hasAttribute("LoadKey")
					&& !YFCObject.isNull(docElem.getAttribute("LoadKey"))) {
				YFS_Load oLoad = YFS_LoadDBHome.getInstance().selectWithPK(oEnv, docElem.getAttribute("LoadKey"));
				if (!YFCObject.isNull(oLoad)) {
					eCode = oLoad.getEnterprise_Code();
				}
			} else if (!YFCObject.isNull(docElem.getChildElement("PackLocation"))
					&& !YFCObject.isNull(docElem.getChildElement("Shipment"))) {
				YFCElement packLocElem = docElem.getChildElement("PackLocation");
				YFCElement shipmentElem = docElem.getChildElement("Shipment");
				// All three attributes must be present; otherwise the enterprise code stays empty
				// and the exit is looked up for an empty enterprise.
				if (packLocElem.hasAttribute("Node") && shipmentElem.hasAttribute("SellerOrganizationCode")
						&& shipmentElem.hasAttribute("ShipmentNo")) {

					PLTQueryBuilder builder = getShipmentWhereClause(packLocElem, shipmentElem);
					YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithWhere(oEnv, builder);
					if (!YFCObject.isNull(oShipment)) {
						eCode = oShipment.getEnterprise_Code();
					}
				}
			}
			cat.debug("Enterprise Code for YDMCanAddToContainerUE is : " + eCode);
			YDMCanAddToContainerUE oUe = (YDMCanAddToContainerUE) YFSUserExitHelper.getUserExit(oEnv, eCode,
					"ydm.ue.canAddToContainer.class");
			if (oUe == null) {
				return true;
			}

			// set default error code
			YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
			proxy.setDefaultErrorCode("YDM00196");

			// call UE

			YFCDocument oExtDoc = YFCDocument
					.getDocumentFor(oUe.canAddToContainer(oEnv.getEnvironment(), getInputElem().getOwnerDocument().getDocument()));

			if ((oExtDoc != null) && (oExtDoc.getDocumentElement() != null)
					&& YFCObject.equals(oExtDoc.getDocumentElement().getAttribute("CanAdd"),
							"N")) {
				return false;
			}

		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.canAddToContainer.class");
			throw ex;
		}
		return true;
	}

	/**
	 * Matches a shipment on the pack node as SHIPNODE_KEY, the seller organization and the
	 * shipment number.
	 */
	PLTQueryBuilder getShipmentWhereClause(YFCElement packLocElem, YFCElement shipmentElem) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIPNODE_KEY", "=", packLocElem.getAttribute("Node"));
		builder.appendAND();
		builder.appendString("SELLER_ORGANIZATION_CODE", "=", shipmentElem.getAttribute("SellerOrganizationCode"));
		builder.appendAND();
		builder.appendString("SHIPMENT_NO", "=", shipmentElem.getAttribute("ShipmentNo"));
		return builder;
	}

	// for user exit
	private YFCDocument callBeforeAddToContainerUE(YFSContext oEnv, YFCDocument inXMLDoc) {

		YDMBeforeAddToContainerUE oUe = null;

		try {
			String eCode = "";
			YFCElement docElem = inXMLDoc.getDocumentElement();
			cat.debug("YDMBeforeAddToContainerUE: Document Element" + docElem);
			if (!YFCObject.isNull(getShipment())) {
				eCode = getShipment().getEnterprise_Code();
			} else if (!YFCObject.isNull(getLoad())) {
				eCode = getLoad().getEnterprise_Code();
			}
			cat.debug("Enterprise Code for YDMBeforeAddToContainerUE is : " + eCode);
			oUe = (YDMBeforeAddToContainerUE) YFSUserExitHelper.getUserExit(oEnv, eCode,
					"ydm.ue.beforeAddToContainer.class");
			if (oUe != null) {

				// set default error code
				YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
				proxy.setDefaultErrorCode("YCP0053");

				// call UE
				inXMLDoc = YFCDocument.getDocumentFor(oUe.beforeAddToContainer(oEnv.getEnvironment(), inXMLDoc.getDocument()));
			}
			return inXMLDoc;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.beforeAddToContainer.class");
			throw ex;
		}

	}

	/**
	 * Saves each detail of the container. New ones with quantity of zero or less are dropped from
	 * the list without an insert, other new ones are inserted, and changed ones are updated. Tag
	 * serials are attached where loaded. The stop alert flag ends true only if no changed detail
	 * fails the first-placement test and no unchanged detail has a placed quantity.
	 */
	private void updateContainerDetails(YFSContext oEnv, YFS_Shipment_Container oContainer) {
		List oContainerDetailList = oContainer.getContainerDetailList();
		YFS_Shipment oShipment = oContainer.getShipment();
		boolean bValidateStopAlert = true;
		Iterator oIter = oContainerDetailList.iterator();
		while (oIter.hasNext()) {
			YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("updating container Detail " + oContainerDetail.getShipment_Line_Key() + " ShipmentLineKey");
			}
			oContainerDetail.setShipment(oShipment);
			if (oContainerDetail.isNewRecord()) {
				// remove if quantity is below 0.
				if (oContainerDetail.getQuantity() <= 0) {
					oIter.remove();
					continue;
				} else {
					oContainerDetail.setShipment_Container_Key(oContainer.getShipment_Container_Key());
					createContainerDetail(oEnv, oContainerDetail, oShipment);
				}
			} else if (oContainerDetail.hasChanged()) {
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("containerDetails is modified " + oContainerDetail.getContainer_Details_Key());
				}
				// A changed detail reports true only when this change is its first placement; see
				// updateContainerDetail for how that is worked out.
				if (!updateContainerDetail(oEnv, oContainerDetail, oShipment)) {
					bValidateStopAlert = false;
				}
			} else {
				if (oContainerDetail.getQuantity_Placed() > 0) {
					bValidateStopAlert = false;
				}
			}
			// if Tag and/or Serials are present attach them now...
			if (oContainerDetail.isShipmentTagSerialListLoaded()) {
				updateTagSerials(oEnv, oContainerDetail);
			}
		}
		setValidateStopAlert(bValidateStopAlert);
	}

	/*
	 * To store multiple inner packs
	 */

	private void updateContainerInnerPacks(YFSContext oEnv, YFS_Shipment_Container oContainer) {
		List oContainerInnerPackList = oContainer.getContainerInnerPackList();
		cat.debug("<-------updateContainerInnerPacks------->" + oContainerInnerPackList.size());
		YFS_Shipment oShipment = oContainer.getShipment();
		Iterator oIter = oContainerInnerPackList.iterator();
		while (oIter.hasNext()) {
			YFS_Container_Inner_Pack oContainerInnerPack = (YFS_Container_Inner_Pack) oIter.next();
			if (oContainerInnerPack.isNewRecord()) {
				oContainerInnerPack.setShipment(oShipment);
				oContainerInnerPack.setShipment_Key(oContainer.getShipment_Key());
				oContainerInnerPack.setShipment_Container_Key(oContainer.getShipment_Container_Key());
				cat.debug("<-------oContainerInnerPack inserted------->");
				oContainerInnerPack.insert();
			} else {
				cat.debug("<-------oContainerInnerPack not new------->" + oContainerInnerPack.getNo_Of_Inner_Packs());
				if (oContainerInnerPack.hasChanged()) {
					cat.debug("<-------oContainerInnerPack updated------->");
					oContainerInnerPack.update();
				}
			}
			// if Tag and/or Serials are present attach them now...
			if (oContainerInnerPack.isShipmentTagSerialListLoaded()) {
				updateTagSerialsForInnerPack(oEnv, oContainerInnerPack);
			}
		}
	}

	/**
	 * New entries without a serial number and with quantity below 1 are dropped: a tag-only entry
	 * of 0.5 is removed, while one with serial SN1 and quantity 0 is kept. Kept entries are
	 * validated, linked to the detail and its shipment line, and inserted; changed ones are
	 * validated and updated.
	 */
	private void updateTagSerials(YFSContext oEnv, YFS_Container_Details oContainerDetail) {
		List tagSerialList = oContainerDetail.getShipmentTagSerialList();
		Iterator oIter = tagSerialList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
			if (oTagSerial.isNewRecord()) {
				// remove if it is not a serial and quantity is below 1
				if (YFCObject.isVoid(oTagSerial.getSerial_No()) && oTagSerial.getQuantity() < 1) {
					oIter.remove();
				} else {
					// validate the values being passed
					YDMContainerCommon.getInstance().validateShipmentTagSerial(oEnv, oTagSerial);
					oTagSerial.setContainer_Detail_Key(oContainerDetail.getContainer_Details_Key());
					oTagSerial.setShipment_Line_Key(oContainerDetail.getShipment_Line_Key());
					createShipmentTagSerial(oEnv, oTagSerial);
				}
			} else if (oTagSerial.hasChanged()) {
				YDMContainerCommon.getInstance().validateShipmentTagSerial(oEnv, oTagSerial);
				oTagSerial.update();
			}
		}
	}

	/**
	 * Same pattern for an inner pack. New entries first get a tag number from YDMTagUtils and the
	 * inner pack key, then are validated and inserted. Returns the tag number of the last new or
	 * changed entry in list order, or null when none was.
	 */
	private String updateTagSerialsForInnerPack(YFSContext oEnv, YFS_Container_Inner_Pack oContainerInnerPack) {
		List tagSerialList = oContainerInnerPack.getShipmentTagSerialList();
		String sTagNo = null;
		Iterator oIter = tagSerialList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oIter.next();
			if (oTagSerial.isNewRecord()) {
				sTagNo = YDMTagUtils.getTagNo(oEnv, getShipment(), oContainerInnerPack, oTagSerial);
				oTagSerial.setContainer_Inner_Pack_Key(oContainerInnerPack.getContainer_Inner_Pack_Key());
				oTagSerial.setTag_Number(sTagNo);
				// validate the values being passed
				YDMContainerCommon.getInstance().validateShipmentTagSerial(oEnv, oTagSerial);
				cat.debug("<-------creating tag serial------->");
				oTagSerial.setContainerInnerPack(oContainerInnerPack);
				createShipmentTagSerial(oEnv, oTagSerial);
			} else if (oTagSerial.hasChanged()) {
				YDMContainerCommon.getInstance().validateShipmentTagSerial(oEnv, oTagSerial);
				sTagNo = oTagSerial.getTag_Number();
				cat.debug("<-------updating tag serial------->");
				oTagSerial.update();
			}
		}
		return sTagNo;
	}

	/**
	 * Defaults must be applied before the insert, since the insert writes whatever values the
	 * entry then holds.
	 */
	private void createShipmentTagSerial(YFSContext oEnv, YFS_Shipment_Tag_Serial oTagSerial) {
		// Check if shipment Tag exists if it exists..
		// Create a unique Tag Serial No if required!
		YDMContainerCommon.getInstance().setDefaultsForTagSerial(oEnv, oTagSerial);
		oTagSerial.insert();
		if (YFCLogUtil.isVerboseEnabled()) {
			cat.debug("after inserting shipment Tag serial in create Tag serial " + oTagSerial.getTag_Number()
					+ oTagSerial.getShipment_Line_Key());
		}
	}

	/**
	 * Applies a changed detail to the shipment's running totals and saves it. Returns true only
	 * when the placed quantity went from zero to its new value in this change.
	 */
	private boolean updateContainerDetail(YFSContext oEnv, YFS_Container_Details oContainerDetail,
			YFS_Shipment oShipment) {
		YDMContainerCommon.getInstance().validateContainerDetailQty(oEnv, oContainerDetail);
		boolean bInvPlacedForFirstTime = false;
		if (YDMContainerCommon.getInstance().hasAttributeChanged(oContainerDetail, "Quantity")) {
			if (cat.isDebugEnabled()) {
				cat.debug("  ContainerDetail qty" + oContainerDetail.getQuantity() + " oEnv.getTxnID() :" + oEnv.getTxnID());
				cat.debug("  ContainerDetail old qty"
						+ oContainerDetail.getOldValue(oEnv.getTxnID() + sYFS_Container_Details, "Quantity"));
				cat.debug("  shipment qty" + oShipment.getContainerized_Quantity());
			}
			// The shipment's containerized quantity grows by the difference: a detail changed from
			// 4 to 6 adds 2, and one changed from 6 to 0 subtracts 6. validateShipmentQty then
			// checks the new total.
			double dQtyToAdd = oContainerDetail.getQuantity()
					- ((Double) oContainerDetail.getOldValue(oEnv.getTxnID() + sYFS_Container_Details, "Quantity")).doubleValue();
			oShipment.setContainerized_Quantity(oShipment.getContainerized_Quantity() + dQtyToAdd);

			YDMContainerCommon.getInstance().validateShipmentQty(oEnv, oShipment,
					oContainerDetail.getShipmentContainer());

			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug(" updating Shipment ConatinerDetail qty :" + oShipment.getContainerized_Quantity());
			}

		}

		if (YDMContainerCommon.getInstance().hasAttributeChanged(oContainerDetail, "QuantityPlaced")) {
			YDMContainerCommon.getInstance().validatePackContainer(oEnv, oContainerDetail);
			cat.debug(" oContainerDetail.getQuantity_Placed : " + oContainerDetail.getQuantity_Placed());
			double dQtyPlacedOldValue = (Double) oContainerDetail
					.getOldValue(oEnv.getTxnID() + sYFS_Container_Details, "QuantityPlaced");
			cat.debug(" oContainerDetail.getOldValue : " + dQtyPlacedOldValue);
			double dQtyToAdd = oContainerDetail.getQuantity_Placed() - dQtyPlacedOldValue;
			cat.debug(" dQtyToAdd : " + dQtyToAdd);
			// Old placed 0 and new 5 gives a delta of 5, equal to the new value, so this is a
			// first placement (true). Old 2 and new 5 gives 3, so false.
			bInvPlacedForFirstTime = YFCDoubleUtils.equals(dQtyToAdd, oContainerDetail.getQuantity_Placed());
			oShipment.setPlaced_Quantity(oShipment.getPlaced_Quantity() + dQtyToAdd);
		}
		// When both the old and the new FifoNo are non-zero, FifoNo is set to 0; for example, old
		// 7 and new 7 are saved as 0.
		if (!YFCObject
				.isVoid(oContainerDetail.getOldValue(oEnv.getTxnID() + sYFS_Container_Details, "FifoNo"))
				&& !YFCObject.equals(
						((Long) oContainerDetail.getOldValue(oEnv.getTxnID() + sYFS_Container_Details, "FifoNo"))
								.longValue(),
						0L) && !YFCCommon.equals(oContainerDetail.getFifo_No(), 0L)) {
			oContainerDetail.setFifo_No(0L);
		}
		// Likewise, a CountryOfOrigin with both an old and a new value is cleared before saving.
		if (!YFCObject.isVoid(oContainerDetail.getOldValue(oEnv.getTxnID() + sYFS_Container_Details, "CountryOfOrigin"))
				&& !YFCCommon.isVoid(oContainerDetail.getCountry_Of_Origin())) {
			oContainerDetail.setCountry_Of_Origin("");
		}
		// A detail whose quantity is now zero or less is deleted rather than updated.
		if (oContainerDetail.getQuantity() <= 0) {
			oContainerDetail.delete();
		} else {
			oContainerDetail.update();
		}
		return bInvPlacedForFirstTime;
	}

	/**
	 * Adds a new detail's quantities to the shipment and inserts it. For example, a shipment at
	 * containerized quantity 10 with a new detail of 3 is checked by validateShipmentQty at 13. A
	 * placed quantity above zero is checked against the container and added to the shipment's
	 * placed quantity.
	 */
	private void createContainerDetail(YFSContext oEnv, YFS_Container_Details oContainerDetail, YFS_Shipment oShipment) {
		YDMContainerCommon.getInstance().validateContainerDetailQty(oEnv, oContainerDetail);

		if (YFCDoubleUtils.greaterThan(oContainerDetail.getQuantity_Placed(),0.0)) {
			// if the detail is being directly placed into a container, then it
			// should only be
			// considered as placed if the container is well a container and not
			// a LPN
			YDMContainerCommon.getInstance().validatePackContainer(oEnv, oContainerDetail);
			oShipment.setPlaced_Quantity(oShipment.getPlaced_Quantity() + oContainerDetail.getQuantity_Placed());
		}
		cat.debug("<---------inside createContainerDetail------------>" + oEnv.getTxnID());
		cat.debug("oShipment.getContainerized_Quantity()" + oShipment.getContainerized_Quantity());
		cat.debug("oContainerDetail.getQuantity()" + oContainerDetail.getQuantity());
		oShipment.setContainerized_Quantity(oShipment.getContainerized_Quantity() + oContainerDetail.getQuantity());

		YDMContainerCommon.getInstance().validateShipmentQty(oEnv, oShipment, oContainerDetail.getShipmentContainer());
		oContainerDetail.insert();
	}

	/**
	 * Throws YDM00025 when the shipment's status does not allow SHIPMENT_PACK. The error carries
	 * the container and the modification names, and the screen names when the modification type is
	 * found.
	 */
	private void validateShipmentForPacking(YFSContext oEnv, YFS_Shipment_Container oContainer) {
		if (!YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_PACK", getShipment(),
				"N")) {
			YFCException ex = new YFCException("YDM00025");
			ex.setAttribute("ContainerTypeId", oContainer.getContainer_Scm());
			ex.setAttribute("ContainerNo", oContainer.getContainer_No());
			ex.setAttribute("ShipmentKey", oContainer.getShipment_Key());
			ex.setAttribute("ModificationType", "SHIPMENT_PACK");
			ex.setAttribute("ModificationLevel", "SHIPMENT");
			YFS_Status_Modification_Type oStatusModType = YCPStatusModification.getStatusModificationType(oEnv,
					"SHIPMENT_PACK", "SHIPMENT", getShipment().getDocument_Type(), "ORDER_DELIVERY");
			if (!YFCObject.isVoid(oStatusModType)) {
				ex.setAttribute("ModificationTypeScreenName", oStatusModType.getModification_Type_Screen_Name());
				ex.setAttribute("ModificationLevelScreenName", oStatusModType.getModification_Level_Screen_Name());
			}
			throw ex;
		}

	}

	/**
	 * Rejects a source container, found by CaseId or else PalletId, that is already manifested.
	 * The one exception is a target on a break bulk load whose source shipment has a break bulk
	 * load key. With no such id, or no container found, nothing is checked; the source element's
	 * node is adjusted only when an id is given.
	 */
	private void validateSourceContainerForManifest(YFSContext oEnv, YFCElement oContainerElem, YFCElement oSourceElem) {
		boolean bIsTargetContainerPartOfBreakBulkLoad = isTargetContainerPartOfBreakBulkLoad(oEnv, oContainerElem);
		String sBreakBulkLoadKey = "";
		if (oSourceElem != null) {
			String sContainerScm = null;
			if (oSourceElem.hasAttribute("CaseId")) {
				sContainerScm = oSourceElem.getAttribute("CaseId");
			} else if (oSourceElem.hasAttribute("PalletId")) {
				sContainerScm = oSourceElem.getAttribute("PalletId");
			}

			if (!YFCObject.isVoid(sContainerScm)) {
				YFS_Shipment_Container oContainer = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, sContainerScm,
						"", "");
				if (!YFCObject.isVoid(oContainer)) {
					YFS_Shipment oShipment = oContainer.getShipment();
					if (!YFCObject.isVoid(oShipment)) {
						sBreakBulkLoadKey = oShipment.getBreakBulkLoadKey();
					}
					cat.debug("Container is manifested : " + oContainer.getIs_Manifested());
					// Case table: manifested "Y" with a target not on a break bulk load throws;
					// with a break bulk target but a void load key on the source shipment it
					// throws; with both present it passes.
					if (YFCObject.equals("Y", oContainer.getIs_Manifested())
							&& (!bIsTargetContainerPartOfBreakBulkLoad || YFCObject.isVoid(sBreakBulkLoadKey))) {
						YFCException e = new YFCException("YDM00292");
						e.setAttribute("ContainerNo", oContainer.getContainer_No());
						e.setAttribute("ContainerScm", oContainer.getContainer_Scm());
						e.setAttribute("IsManifested", oContainer.getIs_Manifested());
						e.setAttribute("ManifestNo", oContainer.getManifest_No());
						throw e;
					}
				}
				YDMContainerCommon.getInstance().modifyContainerNodeForShipmentOrLoad(oEnv, oSourceElem, getNode());
			}
		}
	}

	private boolean isTargetContainerPartOfBreakBulkLoad(YFSContext oEnv, YFCElement oContainerElem) {
		boolean bIsBreakBulkLoad = false;
		YFS_Load oLoad = null;
		YFCElement oLoadElem = oContainerElem.getChildElement("Load");
		String sLoadkey = oContainerElem.getAttribute("LoadKey");
		String sContainerScm = oContainerElem.getAttribute("PalletId");
		String sLoadNo = "";
		if (oLoadElem != null) {
			// LoadNo is read from the Load child element, when one is present.
			sLoadNo = oLoadElem.getAttribute("LoadNo");
		}
		if (!YFCObject.isVoid(sLoadkey)) {
			oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, sLoadkey);
		} else if (!YFCObject.isVoid(sLoadNo)) {
			oLoad = YDMFactory.getCache(oEnv).getLoadWithUniqueKeys(oEnv, sLoadNo);
		} else if (!YFCObject.isVoid(sContainerScm)) {
			YFS_Shipment_Container oContainer = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, sContainerScm, "",
					"");
			if (!YFCObject.isVoid(oContainer)) {
				oLoad = oContainer.getLoad();
			}
		}
		if (!YFCObject.isVoid(oLoad)) {
			if (YFCObject.equals(oLoad.getIs_Break_Bulk_Load(), "Y")) {
				bIsBreakBulkLoad = true;
			}
		}
		return bIsBreakBulkLoad;
	}

	/**
	 * Handles only the case with no source SCM. It finds the target by destination SCM, shipment
	 * key and load key, or creates one with a new unique key, and fills it from the input. With a
	 * source SCM nothing is set here, and the containers come from the beforeAddToContainer
	 * extension struct.
	 */
	private void setContainers(YFSContext oEnv, YFCElement oContainerElem) {
		String sSourceScm = YDMContainerCommon.getInstance().getSourceScm(oEnv, oContainerElem);
		String sDestinantionScm = YDMContainerCommon.getInstance().getDestinationScm(oEnv, oContainerElem);
		String sDestShipmentKey = oContainerElem.getAttribute("ShipmentKey");
		String sDestLoadKey = oContainerElem.getAttribute("LoadKey");

		if (YFCObject.isVoid(sSourceScm)) {
			YFS_Shipment_Container oContainer = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, sDestinantionScm,
					sDestShipmentKey, sDestLoadKey);
			if (oContainer == null) {
				if (YFCLogUtil.isDebugEnabled()) {
					cat.debug("creating Container without parentContainer using " + sDestinantionScm);
				}
				oContainer = YFS_Shipment_Container.newInstance(oEnv);
				oContainer.setShipment_Container_Key(YFS_Shipment_ContainerDBHome.getInstance().getUniqueKey(oEnv,
						YFS_Shipment_Container.getTableCode()));
			} else {
				if (YFCLogUtil.isDebugEnabled()) {
					cat.debug("using Container " + sDestinantionScm + " without parentContainer ");
				}
				// For an existing container these attributes are removed before readXML, so its
				// document type, number, shipment and load stay as stored.
				removeUnModifiableAttrs(oContainerElem);
			}
			readContainerXML(oContainer, oContainerElem);
			setSourceContainer(null);
			setTargetContainer(oContainer);
		}
	}

	/**
	 * Removes the attributes from the input element itself, so the extension struct and the output
	 * document built from the same document no longer carry them either.
	 */
	private void removeUnModifiableAttrs(YFCElement oContainerElem) {
		oContainerElem.removeAttribute("DocumentType");
		oContainerElem.removeAttribute("ContainerNo");
		oContainerElem.removeAttribute("ShipmentKey");
		oContainerElem.removeAttribute("LoadKey");
	}

	private void readContainerXML(YFS_Shipment_Container oContainer, YFCElement oContainerElem) {
		// call container read XML
		YFS_Shipment_Container oOldContainer = (YFS_Shipment_Container) oContainer.readXML(oContainerElem);
		if (oOldContainer != null) {
			// preserve the deleted notes
			addDeletedItemsToEntityLists(oOldContainer, oContainer);
		}
	}

	/**
	 * Notes present before the read but absent after it are marked Delete and added back to the
	 * container, so handleNotes deletes them in the database instead of losing track of them.
	 */
	private void addDeletedItemsToEntityLists(YFS_Shipment_Container oOldContainer, YFS_Shipment_Container oContainer) {
		// pick notes that were deleted
		if (oOldContainer.isNoteListLoaded()) {
			Iterator oIter = oOldContainer.getNoteList().iterator();
			while (oIter.hasNext()) {
				YFS_Notes oNote = (YFS_Notes) oIter.next();
				if (!oContainer.getNoteList().contains(oNote)) {
					oNote.setDBAction("Delete");
					oNote.setShipmentContainer(oContainer);
					oContainer.addNote(oNote);
				}
			}
		}
	}

	/**
	 * Saves the container changes. A new target is defaulted, validated and inserted. With
	 * details, holds are updated and the details saved. Inner packs follow, then pipeline
	 * assignment and the creation status for a new target. With a source, the source is inserted
	 * if new, validated for adding, and attached to the target.
	 */
	private void handleChanges(YFSContext oEnv, YFS_Shipment_Container oSourceContainer,
			YFS_Shipment_Container oTargetContainer) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("<<--- handleChanges --->>");
		}

		try {
			// if new, then fill in the containerScm, shipment_key , etc. Also
			// validate modification
			if (oTargetContainer.isNewRecord()) {
				YDMContainerCommon.getInstance().setDefaultsForCreateContainer(oEnv, oTargetContainer, getShipment(),
						getLoad());
				// set Document Type
				oTargetContainer.setDocument_Type(getDocumentType());
				// if still null assign default to 5001
				if (YFCObject.isVoid(oTargetContainer.getDocument_Type())) {
					oTargetContainer.setDocument_Type("5001");
				}
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				YDMContainerNodeStruct struct = new YDMContainerNodeStruct();
				struct.setContainer(oTargetContainer);
				struct.setNode(getNode());
				// The SCM validation extension runs before the insert, so it sees the defaulted
				// container and the node but no stored row.
				epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.validateContainerScmBeforeInsertParentContainer", struct);

				// Turning stop alert on makes changeContainer run the PACK process check for a new
				// shipment container even when adding is not complete.
				if (oTargetContainer.isShipmentContainer()) {
					setValidateStopAlert(true);
					if (!YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_MODIFY_CONTAINER", getShipment(),
							"N")) {

						YFCException ex = new YFCException("YDM00025");
						ex.setAttribute("ContainerTypeId", oTargetContainer.getContainer_Scm());
						ex.setAttribute("ContainerNo", oTargetContainer.getContainer_No());
						ex.setAttribute("ShipmentKey", oTargetContainer.getShipment_Key());
						ex.setAttribute("ModificationType", "SHIPMENT_MODIFY_CONTAINER");
						ex.setAttribute("ModificationLevel", "SHIPMENT");
						YFS_Status_Modification_Type oStatusModType = YCPStatusModification.getStatusModificationType(oEnv,
								"SHIPMENT_MODIFY_CONTAINER", "SHIPMENT", getShipment().getDocument_Type(), "ORDER_DELIVERY");
						if (!YFCObject.isVoid(oStatusModType)) {
							ex.setAttribute("ModificationTypeScreenName",
									oStatusModType.getModification_Type_Screen_Name());
							ex.setAttribute("ModificationLevelScreenName",
									oStatusModType.getModification_Level_Screen_Name());
						}
						throw ex;
					}
				}

				// do status modifications on inserting the record
				if (oTargetContainer.isLoadContainer()) {
					if (!YDMLoadStatusModify.validateModification(oEnv, "ADD_CONTAINER_TO_LOAD", getLoad(),
							"N")) {
						YFCException ex = new YFCException("YDM00027");
						ex.setAttribute("ContainerTypeId", oTargetContainer.getContainer_Scm());
						ex.setAttribute("ContainerNo", oTargetContainer.getContainer_No());
						ex.setAttribute("LoadKey", oTargetContainer.getLoad_Key());
						ex.setAttribute("ModificationType", "ADD_CONTAINER_TO_LOAD");
						ex.setAttribute("ModificationLevel", "LOAD");
						YFS_Status_Modification_Type oStatusModType = YCPStatusModification.getStatusModificationType(oEnv,
								"ADD_CONTAINER_TO_LOAD", "LOAD", getShipment().getDocument_Type(), "LOAD_DELIVERY");
						if (!YFCObject.isVoid(oStatusModType)) {
							ex.setAttribute("ModificationTypeScreenName",
									oStatusModType.getModification_Type_Screen_Name());
							ex.setAttribute("ModificationLevelScreenName",
									oStatusModType.getModification_Level_Screen_Name());
						}
						throw ex;
					}
				}
				if ((oSourceContainer != null) && (!YFCObject.isVoid(oSourceContainer.getContainer_Scm()))) {
					oTargetContainer.setHas_Other_Containers("Y");
				}
				oTargetContainer.insert();
				// The inserted container is cached under its key, so later cache lookups in the
				// same context return this object.
				YDMFactory.getCache(oEnv).addObjectToCache(YFS_Shipment_Container.getTableCode(),
						oTargetContainer.getShipment_Container_Key(), oTargetContainer);
			}

			if (getIsContainerDetailsPassed()) {
				cat.debug("inside if getIsContainerDetailsPassed");
				// modify oHold type...
				if (oTargetContainer.isLoadContainer()) {
					cat.debug("Inside load containr...");
					YFS_Load oLoad = getLoad();
					if (!YFCObject.isVoid(oLoad)) {
						// Hold type changes are recorded against the stored transaction id with a
						// new audit key, and the modification type set is then cleared.
						oLoad.performHoldTypeUpdates(oEnv, _sTransactionId);
						oLoad.registerHoldTypeChanges(oEnv);
						String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
						oLoad.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
						oLoad.setModTypeSet(null);
					}
				}
				if (oTargetContainer.isShipmentContainer()) {
					cat.debug("Inside shipment container...");
					validateShipmentForPacking(oEnv, oTargetContainer);
					YFS_Shipment oShipment = getShipment();
					if (!YFCObject.isVoid(oShipment)) {
						oShipment.performHoldTypeUpdates(oEnv, _sTransactionId);
						oShipment.registerHoldTypeChanges(oEnv);
						String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
						oShipment.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
						oShipment.setModTypeSet(null);
					}
				}
				if ((oSourceContainer != null) && (!YFCObject.isVoid(oSourceContainer.getContainer_Scm()))) {
					oTargetContainer.setHas_Other_Containers("Y");
				}
				// update details
				updateContainerDetails(oEnv, oTargetContainer);
			}

			// Set Hazmat Flag...
			YDMContainerCommon.getInstance().setHazmatFlag(oTargetContainer);

			if (getInnerPackDetailsPassed()) {
				cat.debug("<-------InnerPacks being processed------->");
				updateContainerInnerPacks(oEnv, oTargetContainer);
			}

			// if target was updated and check if any attribs need to be changed
			if( YDMContainerCommon.getInstance().hasAttributeChanged(oTargetContainer, "CorrugationItemKey")) {
				YDMContainerCommon.getInstance().defaultContainerAttrsFromItem(oEnv, oTargetContainer);
			}
			
			// set pipeline Key
			if (YFCObject.equals(oTargetContainer.getAction(), "Create")) {
				String sPipelineKey = YDMWorkflowBridge.determinePipeline(oEnv, oTargetContainer.getDocument_Type(),
						"PACK", oTargetContainer.getShipmentContainerKeyDataMap());
				oTargetContainer.setPipeline_Key(sPipelineKey);
				doStatusChangesForCreate(oEnv, null, oTargetContainer);
			}
			// if parent is not null
			if (oSourceContainer != null) {
				cat.debug("<-------Adding Source Container------->");

				if (oSourceContainer.isNewRecord()) {
					// set Document Type
					oSourceContainer.setDocument_Type(getDocumentType());
					// if still null assign default to 5001
					if (YFCObject.isVoid(oSourceContainer.getDocument_Type())) {
						oSourceContainer.setDocument_Type("5001");
					}

					// provide default values here for the container
					YDMContainerCommon.getInstance().setDefaultsForCreateContainer(oEnv, oSourceContainer, null, null);

					YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
					YDMValidateContainerStruct struct = new YDMValidateContainerStruct();
					struct.setContainer(oSourceContainer);
					epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.validateContainerScmBeforeInsertContainer", struct);
					// A new source is defaulted, passed to its SCM validation extension and
					// inserted before the adding checks, which need it stored.
					oSourceContainer.insert();
					YDMFactory.getCache(oEnv).addObjectToCache(YFS_Shipment_Container.getTableCode(),
							oSourceContainer.getShipment_Container_Key(), oSourceContainer);
				}

				if (YDMContainerCommon.getInstance().hasAttributeChanged(oSourceContainer, "CorrugationItemKey")) {
					YDMContainerCommon.getInstance().defaultContainerAttrsFromItem(oEnv, oSourceContainer);
				}
				// Returns the key of the container the source was in before, if any; that
				// container is examined after this move.
				String sPrevParentContainerKey = YDMContainerCommon.getInstance().validateAddingToContainer(oEnv,
						oSourceContainer, oTargetContainer, getNode());
				if (YFCObject.isVoid(getActivityCode())) {
					setActivityCode(oSourceContainer.getActivityCode());
				}
				oTargetContainer.canAdd(oSourceContainer, getActivityCode(), true);
				// Call User Exit...

				if (!callCanAddToContainerUE(oEnv)) {
					YDMContainerCommon.getInstance().throwErrorForContainer(oEnv, oSourceContainer,
							"YDM00197", null);
				}
				// whether the container has the ability to hold other types of
				// containers...
				oTargetContainer.setHas_Other_Containers("Y");

				// default the source container attributes from the parent
				YDMContainerCommon.getInstance().setDefaultsForContainerFromParent(oEnv, oSourceContainer, oTargetContainer);
				// check if previousparent container key is not void
				if (!YFCObject.isVoid(sPrevParentContainerKey)) {
					YFS_Shipment_Container oPrevParentContainer = YFS_Shipment_ContainerDBHome.getInstance()
							.selectWithPK(oEnv, sPrevParentContainerKey);
					// A former parent left with no child containers is handed to the
					// deletePreviousParentContainerBeforeAddToContainer extension point.
					if (oPrevParentContainer.getChildContainerCount() < 1) {
						YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
						YDMContainerNodeStruct struct = new YDMContainerNodeStruct();
						struct.setContainer(oPrevParentContainer);
						struct.setNode(getNode());
						epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.deletePreviousParentContainerBeforeAddToContainer",
								struct);
					}
				}

				// add the source container to the target container list
				oTargetContainer.getChildContainerList().add(oSourceContainer);

				// Defaults from children are taken only once adding is complete, after the source
				// has been appended to the child list.
				if (getAddingCompleteFlag()) {
					YDMContainerCommon.getInstance().setDefaultsFromChildren(oEnv, oTargetContainer, oSourceContainer);
				}
			}
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("<<--- handleChanges --->>");
			}
		}
	}

	/**
	 * Packs an LPN tree depth first. Children listed under sContainerScm are handled first, each
	 * with the current source as its target. The current level's details are then written, and the
	 * source is finally nested into the target. For example, with T above P above C1: C1's details
	 * go into C1, C1 joins P, then P joins T, provided each receiving container passes the isUCC
	 * check.
	 */
	private void iterateHierarchy(YFSContext oEnv, YFS_Shipment_Container oSourceContainer,
			YFS_Shipment_Container oTargetContainer, String sContainerScm, Map oContainerMap,
			Map oContainerDetailListMap) {
		cat.debug("inside iteratehierarchy");
		// start from the bottom of the hierarchy
		List oChildContainerList = (List) oContainerMap.get(sContainerScm);
		if (oChildContainerList != null) {
			Iterator oIter = oChildContainerList.iterator();

			while (oIter.hasNext()) {
				// for every container call again
				YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) oIter.next();

				if (YFCLogUtil.isVerboseEnabled()) {
				}

				// Forced on for every child level, so that children are packed as complete; the
				// input value is restored before the current level's own details are written.
				setAddingCompleteFlag("Y");
				iterateHierarchy(oEnv, oChildContainer, oSourceContainer, oChildContainer.getContainer_Scm(),
						oContainerMap, oContainerDetailListMap);
			}
		}

		// once all child containers have been done with, take care of the
		// current container
		YFCDocument oTempDoc = null;

		// A level with no detail elements gets no details document, and only its nesting is
		// processed.
		List oContainerDetailElemList = (List) oContainerDetailListMap.get(sContainerScm);
		if (oContainerDetailElemList != null) {
			oTempDoc = YFCDocument.createDocument("ContainerDetails");
			Iterator oIter = oContainerDetailElemList.iterator();
			while (oIter.hasNext()) {
				YFCElement oContainerDetailElem = (YFCElement) oIter.next();
				oTempDoc.getDocumentElement().importNode(oContainerDetailElem);
			}
		}

		// we have the parent and the containerDetail.
		// if the target container is not a UCC, then pack directly
		// in to it by removing all other references..
		if (oTargetContainer == null) {
			oTargetContainer = getTargetContainer();
		}
		// A receiving container that fails isUCC is not used as a parent. Details go straight into
		// the current container, or into the top target when the hierarchy is ignored, and no
		// nesting is done.
		if (!YDMContainerCommon.isUCC(oEnv, oTargetContainer.getContainer_Scm(), oTargetContainer.getContainer_Type(),
				getNode())) {
			if (oSourceContainer != null) {
				oTargetContainer = oSourceContainer;
			}
			if (getDontConsiderHierarchy()) {
				oTargetContainer = getTargetContainer();
			}
			oSourceContainer = null;

		}

		// New containers are tied to the shipment and added to its container list before
		// changeContainer, so later steps find them there.
		if (getShipment() != null) {
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Shipment not null");
			}
			if ((oSourceContainer != null)) {
				if (oSourceContainer.isNewRecord()) {
					oSourceContainer.setShipment_Key(getShipment().getShipment_Key());
					oSourceContainer.setShipment(getShipment());

					getShipment().getContainerList().add(oSourceContainer);
				}
			}
			if (oTargetContainer.isNewRecord()) {
				oTargetContainer.setShipment_Key(getShipment().getShipment_Key());
				oTargetContainer.setShipment(getShipment());
				getShipment().getContainerList().add(oTargetContainer);
			}
		}
		YFCElement oContainerDetailsElem = oTempDoc == null ? null : oTempDoc.getDocumentElement();

		if (getDontConsiderHierarchy()) {
			oTargetContainer.setIsConvertedFromLPN(true);
		}

		if (YFCLogUtil.isDebugEnabled()) {
			String sContainerDetailElem = ((oContainerDetailsElem != null) ? oContainerDetailsElem.toString() : null);
			cat.debug("Calling changeContainer with Container = "
					+ ((oSourceContainer != null) ? oSourceContainer.getContainer_Scm() : "null") + "Parent Container = "
					+ ((oTargetContainer != null) ? oTargetContainer.getContainer_Scm() : "null"));
			cat.debug("ContainerDetails element " + sContainerDetailElem);
		}
		if (oContainerDetailsElem != null) {
			setAddingCompleteFlag(getPassedAddingCompleteFlag());
			// Details go to one container only: the top target when the hierarchy is ignored,
			// otherwise the current source packed as complete, or the target when no source is
			// left.
			if (getDontConsiderHierarchy()) {// send child container as null
				changeContainer(oEnv, null, oTargetContainer, oContainerDetailsElem, null);
			} else {// send parent and child as passed
				if (oSourceContainer != null) {
					setAddingCompleteFlag("Y");
					changeContainer(oEnv, null, oSourceContainer, oContainerDetailsElem, null);
				} else if (oTargetContainer != null) {
					changeContainer(oEnv, null, oTargetContainer, oContainerDetailsElem, null);
				}
			}
		}

		// The nesting call runs with the input's adding complete value, after the details were
		// written in their own call.
		if ((!getDontConsiderHierarchy()) && (oSourceContainer != null) && (oTargetContainer != null)) {
			setAddingCompleteFlag(getPassedAddingCompleteFlag());

			changeContainer(oEnv, oSourceContainer, oTargetContainer, null, null);

		}
	}

	/**
	 * @return whether WMS updates are done offline
	 */
	private boolean isWMSUpdatesOffline() {
		// Value passed to both extension structs as the WMS updates offline flag.
		return bDoOfflineWMSUpdates;
	}

	/**
	 * @param doWMSUpdatesOffline
	 *            whether WMS updates are done offline
	 */
	private void setWMSUpdatesOffline(YFSContext oEnv, boolean doWMSUpdatesOffline) {
		// When the input asks for offline updates, six delayed service calls are registered. Each
		// is paired with the name of another call, empty for registerTaskCompletion: createLPN
		// with deleteLPN, and deleteLPN, adjustLocationInventory, modifyLPN and cancelTask with
		// registerTaskCompletion.
		this.bDoOfflineWMSUpdates = doWMSUpdatesOffline;
		if (this.bDoOfflineWMSUpdates) {
			YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oEnv);
			oServiceCaller.registerDelayedServiceCall("registerTaskCompletion", "");
			oServiceCaller.registerDelayedServiceCall("deleteLPN", "registerTaskCompletion");
			oServiceCaller.registerDelayedServiceCall("adjustLocationInventory", "registerTaskCompletion");
			oServiceCaller.registerDelayedServiceCall("createLPN", "deleteLPN");
			oServiceCaller.registerDelayedServiceCall("modifyLPN", "registerTaskCompletion");
			oServiceCaller.registerDelayedServiceCall("cancelTask", "registerTaskCompletion");
		}
	}
}
