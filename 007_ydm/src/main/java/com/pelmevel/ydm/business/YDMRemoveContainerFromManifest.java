/*
 * Removes one shipment container from its carrier manifest and, when the container reports that
 * its whole shipment must be unmanifested, also clears the other outermost containers of that
 * shipment or its load. The public entry point resolves the container from the input element,
 * loads and checks the manifest, runs location extensions, calls the carrier integration for each
 * affected container when required, then clears manifest fields, adjusts freight charges and the
 * manifest hazmat flag, and raises a success event. Shipment, load, node, enterprise code and the
 * flags live in instance fields that getContainerFromInput and getManifest fill and the later
 * steps read. Those two lookups must therefore run before the other steps.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMContainerSCMStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerManifestElementStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.ydm.integration.ycs.business.YCSRemoveContainerFromManifest;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YDMRemoveContainerFromManifest {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMRemoveContainerFromManifest.class.getName());

	/**
	 * Indicates whether the container is linked to a load.
	 * true->Container linked to a load.
	 * false->Container linked to a shipment.
	 */
	private boolean bIsLoadContainer = false;

	private boolean isLoadContainer() {
		return bIsLoadContainer;
	}

	private void setLoadContainer(boolean b) {
		bIsLoadContainer = b;
	}

	/**
	 * Local reference of Shipment
	 */
	private YFS_Shipment oLocalShipment = null;

	private void setShipment(YFS_Shipment oShipment) {
		oLocalShipment = oShipment;
	}

	private YFS_Shipment getShipment() {
		return oLocalShipment;
	}

	/**
	 * Local reference of Load
	 */
	private YFS_Load oLocalLoad = null;

	private void setLoad(YFS_Load oLoad) {
		oLocalLoad = oLoad;
	}

	private YFS_Load getLoad() {
		return oLocalLoad;
	}

	/**
	 * Ship node used by later queries and extensions. getContainerFromInput sets it from the
	 * shipment's ship node or the load's origin node, and getManifest then overwrites it with the
	 * manifest's ship node.
	 */
	private String sLocalNode = "";


	private String getNode(){
		return sLocalNode;
	}
	
	private void setNode(String sNode){
		sLocalNode = sNode;
	}
	
	/**
	 * Enterprise of the load or shipment. processCarrierIntegration passes it to the integration
	 * check for load containers.
	 */
	private String sLocalEnterpriseCode = "";


	private String getEnterpriseCode(){
		return sLocalEnterpriseCode;
	}
	
	private void setEnterpriseCode(String sCode){
		sLocalEnterpriseCode = sCode;
	}
	
	/**
	 * Carrier code taken from the load when the container has one, otherwise from the shipment.
	 */
	private String sLocalScac = "";

	private String getScac() {
		return sLocalScac;
	}

	private void setScac(String scac) {
		sLocalScac = scac;
	}

	/**
	 * Set only by processCarrierIntegration and read right after it to decide whether the carrier
	 * is called.
	 */
	private boolean bLocalIsScacIntegrationRequiredFlag = false;

	private boolean isScacIntegrationRequiredFlag() {
		return bLocalIsScacIntegrationRequiredFlag;
	}

	private void setIsScacIntegrationRequiredFlag(boolean b) {
		bLocalIsScacIntegrationRequiredFlag = b;

	}

	/**
	 * Comes from the input attribute IsContainerBeingUnPacked. When true, getManifest skips the
	 * break-bulk node check.
	 */
	private boolean bIsContainerBeingUnPacked = false;

	/**
	 * Removes the container given in the input from its manifest.
	 * @param oEnv
	 * @param inDoc
	 * @return the container output document
	 */
	public YFCDocument removeContainerFromManifest(YFSContext oEnv, YFCDocument inDoc) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("removeContainerFromManifest");
		}
		try {			
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
			}
			
			YFCElement inDocElem = inDoc.getDocumentElement();

			// Method wide variables
			boolean bIgnoreCarrierLevelError = inDocElem.getBooleanAttribute("IgnoreCarrierServerError");
			
			// Must run before getManifest, which reads the unpack flag.
			setContainerUnPackFlag(inDocElem); 

			// Fills the shipment, load, node and enterprise fields that every later step reads,
			// and throws when the container or its owner cannot be found.
			YFS_Shipment_Container oShipCont = getContainerFromInput(oEnv, inDocElem);
		
			// Throws for a missing, closed or blocked-status manifest before anything is written.
			YFS_Manifest oManifest = getManifest(oEnv, oShipCont);
		
			doContainerLocationUpdates(oEnv, inDocElem, oShipCont);
		
			// True means the whole shipment or load leaves the manifest, so every other outermost
			// container is collected too. False means only the given container is handled.
			boolean	bRemoveAll = oShipCont.getUnManifestShipmentIfRequired(oEnv);
		
			List oRemainingContainers = getRemainingContainersToRemove(oEnv, oShipCont, bRemoveAll);
		
			// Carrier calls run before the database updates, so if the call for the requested
			// container throws, no manifest field has been cleared yet.
			processCarrierIntegration(oEnv, oManifest, oShipCont, oRemainingContainers, bIgnoreCarrierLevelError);
		
			doUpdatesAndRaiseEvents(oEnv, oManifest, oShipCont, oRemainingContainers);
			
			YFCDocument outDoc = YDMWorkflowBridge.getContainerOutDoc(oEnv, "removeContainerFromManifest", oShipCont, inDoc);
			
			return outDoc;
		}
		finally {
			// Runs on both normal return and exception, so the timer is always closed.
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("removeContainerFromManifest");
			}

		}
	}

	/**
	 * Passes the input element, the container and the current node to the extensions at the
	 * move-location point. Because getManifest has already run, the node is the manifest's ship
	 * node.
	 */
	private void doContainerLocationUpdates(YFSContext oEnv, YFCElement inDocElem, YFS_Shipment_Container oShipCont) {
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMShipmentContainerManifestElementStruct struct = new YDMShipmentContainerManifestElementStruct();
		struct.setManifestElement(inDocElem);
		struct.setContainer(oShipCont);
		struct.setNode(getNode());
		epr.invokeExtensions(oEnv,"com.pelmevel.ydm.ep.moveLocationInventoryBeforeRemoveContainerFromManifest",struct);
	}

	/**
	 * Returns an empty list unless bRemoveAll is true. A load container takes all outermost
	 * containers of its load at origin. A shipment container uses its load only when that load is
	 * not break bulk, and otherwise falls back to the shipment's outermost containers.
	 */
	private List getRemainingContainersToRemove(YFSContext oEnv, YFS_Shipment_Container oShipCont, boolean bRemoveAll) {

		List oContainerList = new ArrayList();

		if (!bRemoveAll)
			return oContainerList;

		YFS_Load oLoad = null;
		YFS_Load oTempLoad = null;


		if (isLoadContainer()) {
				oLoad = getLoad();
			}
			else {
				oTempLoad = getShipment().getLoadFromLoadShipment();
				// A break-bulk load (flag Y) is ignored, so the list falls back to the shipment's
				// own containers.
				if(!YFCObject.isVoid(oTempLoad) && !YFCObject.equals(oTempLoad.getIs_Break_Bulk_Load(),"Y"))
					oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oTempLoad.getLoad_Key(), true);
			}

		
		if(oLoad != null)
			oContainerList = oLoad.getAllOutermostContainersInLoadOrigin();
		else if(getShipment() !=null)
			oContainerList = getShipment().getOuterMostShipmentContainers();
		// Takes the requested container out of the list so it is not processed twice. If neither
		// owner supplied a list, this acts on an empty list and changes nothing.
		oContainerList.remove(oShipCont);
		return oContainerList;
	}

	private void processCarrierIntegration(YFSContext oEnv, YFS_Manifest oManifest, YFS_Shipment_Container oShipCont, List oRemainingContainersToRemove, boolean bIgnoreCarrierLevelError) {

		// set the scac integration required flag
		if (isLoadContainer()) {
			// For load containers the need for integration is worked out from the manifest's
			// carrier, ship node and shipper account plus the load's destination and the
			// enterprise. For shipments the stored flag on the shipment decides.
			if (YDMSCACUtils.isCarrierIntegrationRequired(oEnv, oManifest.getScac(), oManifest.getShipnode_Key(), oShipCont.getLoad().getTableName(), oShipCont.getLoad().getDestination_Address_Key(), getEnterpriseCode(), oManifest.getShipper_Account_No()))
				setIsScacIntegrationRequiredFlag(true);
		}
		else {
			if (YFCObject.equals(getShipment().getScac_Integration_Required(), "Y"))
				setIsScacIntegrationRequiredFlag(true);

		}

		if (isScacIntegrationRequiredFlag()) {

			int iNumContainers = 0;
			int iNumContainersManifested = 0;
			String sShipmentNumber = "";
			// Only shipment-level integration sends counts and a reference number to the carrier.
			// Otherwise the counts stay 0 and the number stays empty.
			boolean bIsShipmentLevelIntg = oShipCont.getIsShipmentLevelIntgFlag(oEnv);
			if(bIsShipmentLevelIntg){  
				YFS_Shipment oShipment = oShipCont.getShipment();
				YFS_Load oLoad = oShipCont.getLoad();
				YFS_Load oTempShipmentLoad = null;
				if(!YFCObject.isVoid(oShipment))
					oTempShipmentLoad = oShipment.getLoadFromLoadShipment();
				
				// Applies the same break-bulk rule as getRemainingContainersToRemove, so a
				// shipment's load is used only when it is not break bulk.
				if(oLoad == null && !YFCObject.isVoid(oTempShipmentLoad) && !YFCObject.equals(oTempShipmentLoad.getIs_Break_Bulk_Load(),"Y")){
					oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oTempShipmentLoad.getLoad_Key(), true);
				}
				if(oLoad != null){
					// Counts are taken before any container is cleared, so they still include the
					// requested one. For example, 4 outermost containers with 4 manifested gives 4
					// and 4.
					iNumContainers = oLoad.getAllOutermostContainersInLoadOrigin().size();
					iNumContainersManifested = oLoad.getAllManifestedContainersInLoadOrigin().size();
					sShipmentNumber = oLoad.getLoad_No();
				}else{ 
					// Without a usable load, the counts and the reference number come from the
					// shipment itself.
					iNumContainers = oShipment.getOuterMostShipmentContainers().size();
					iNumContainersManifested = oShipment.getManifestedContainerList().size();
					sShipmentNumber = oShipment.getShipment_No();
				}
			}

			//call on the requested container
			new YCSRemoveContainerFromManifest().YCSRemoveContainerFromManifest(oEnv, oShipCont, oManifest, bIsShipmentLevelIntg, sShipmentNumber, iNumContainers,iNumContainersManifested, bIgnoreCarrierLevelError);

			//call on the rest of the containers in the shipment or shipments if its a load
			Iterator oIter = oRemainingContainersToRemove.iterator();
			while (oIter.hasNext()) {
				YFS_Shipment_Container oTempContainer = (YFS_Shipment_Container) oIter.next();
				// Unlike the call for the requested container, failures here are caught per
				// container, so one carrier error does not stop the remaining removals.
				try {
					new YCSRemoveContainerFromManifest().YCSRemoveContainerFromManifest(oEnv, oTempContainer, oManifest, bIsShipmentLevelIntg, sShipmentNumber, iNumContainers,iNumContainersManifested, bIgnoreCarrierLevelError);

				}
				catch (YFCException oEx) {

					// ignore. Best effort removal.

				}
			}
		}		
	}

	/**
	 * Looks up the container given in the input and keeps its shipment, load,
	 * node, scac and enterprise in this object for use across the class.
	 * @param oEnv
	 * @param eManifestElem
	 * @return the container
	 */

	public YFS_Shipment_Container  getContainerFromInput(YFSContext oEnv, YFCElement eManifestElem) {

		YFS_Shipment_Container oShipCont = null;

		YFS_Shipment oShipment = null;

		YFS_Load oLoad = null;

		// Lookup order is the key first, then container number or SCM narrowed by ShipmentKey and
		// LoadKey. With none of the three attributes present, the call fails with YDM00066.
		if (!YFCObject.isVoid(eManifestElem.getAttribute("ShipmentContainerKey"))) {
			oShipCont = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, eManifestElem.getAttribute("ShipmentContainerKey"), "", "", "", "");
		}
		else if (!YFCObject.isVoid(eManifestElem.getAttribute("ContainerNo")) || !YFCObject.isVoid(eManifestElem.getAttribute("ContainerScm"))) {
			// Gets the input element before the lookup by number or SCM, so any change it makes to
			// that element affects the search.
			YDMContainerCommon.getInstance().modifyContainerNodeForShipmentOrLoad(oEnv, eManifestElem, "");
			oShipCont = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, "", eManifestElem.getAttribute("ContainerScm"), 
					eManifestElem.getAttribute("ContainerNo"),
					eManifestElem.getAttribute("ShipmentKey"),eManifestElem.getAttribute("LoadKey"));
		}
		else {
			// removeContainerFromManifest API requires key, container no or container scm as mandatory attribute.
			throw new YFCException("YDM00066");
		}

		// A lookup that finds no container fails here.
		if (oShipCont == null) {
			throw new YFCException("YDM000157");
		}
		
		YFCElement packLocationElem = eManifestElem.getChildElement("PackLocation");
		if(!YFCObject.isVoid(packLocationElem)) {
			// The pack values are set on the in-memory container and written by the update call in
			// updateContainer.
			oShipCont.setPackLocation(packLocationElem.getAttribute("LocationId"));
			oShipCont.setPackStation(packLocationElem.getAttribute("StationId"));
			oShipCont.setPackStationType(packLocationElem.getAttribute("StationType"));
		}

		oShipment = oShipCont.getShipment();

		oLoad = oShipCont.getLoad();

		if (oShipment != null) {
			cat.debug("<<<<<<<<setting shipment attributes>>>>>>");
			setShipment(oShipment);
			setNode(oShipment.getShipnode_Key());
			setScac(oShipment.getScac());
			setEnterpriseCode(oShipment.getEnterprise_Code());
			oShipment.hasShipmentConfirmed(true);
		}

		// Runs after the shipment block, so when a container has both owners the load's carrier,
		// node and enterprise win and the container is treated as a load container.
		if (oLoad != null) {
			cat.debug("<<<<<<<<setting load attributes>>>>>>");
			setLoad(oLoad);
			setScac(oLoad.getScac());
			setNode(oLoad.getOrigin_Node());
			setLoadContainer(true);
			setEnterpriseCode(oLoad.getEnterprise_Code());
			oLoad.hasLoadLeftOrigin(true);
		}

		// A container with neither a shipment nor a load cannot be processed.
		if (oShipment == null && oLoad == null) {
			throw new YFCException("YDM00267");
		}
		
		// The extension receives the SCM of the outermost ancestor, not of the container itself.
		String scm = this.getParentContainer(oEnv, oShipCont);
		
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMContainerSCMStruct struct = new YDMContainerSCMStruct();
		struct.setContainerScm(scm);
		
		epr.invokeExtensions(oEnv,"com.pelmevel.ydm.ep.beforeRemoveContainerFromManifest",struct);
		
		return oShipCont;
	}
	
	/**
	 * Follows parent keys upward and returns the top container's SCM. If a parent key finds no
	 * container, it returns the SCM of the last container found. For example, C1 with parent C2,
	 * where C2 has no parent, returns C2's SCM.
	 */
	public String getParentContainer(YFSContext oEnv, YFS_Shipment_Container oShipCont){
		if(YFCObject.isVoid(oShipCont.getParent_Container_Key()))
			return oShipCont.getContainer_Scm();
		else{
			YFS_Shipment_Container oParentCont = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, oShipCont.getParent_Container_Key(), "","","","");
			if(!YFCObject.isVoid(oParentCont)){
			 return getParentContainer(oEnv, oParentCont);
			}else 
				return oShipCont.getContainer_Scm();
		}
	}

	/**
	 * This method returns the manifest for this container. If the manifest is not found,
	 * is closed or is in confirmed-close status then an exception is thrown.
	 * @param oEnv
	 * @param oShipCont
	 * @return the manifest
	 */
	public YFS_Manifest getManifest(YFSContext oEnv, YFS_Shipment_Container oShipCont) {

		YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, oShipCont.getManifest_Key());

		if (YFCObject.isNull(oManifest)) {
			YFCException oEx = new YFCException("YDM00034");
			oEx.setAttribute("ManifestKey", oShipCont.getManifest_Key());
			oEx.setAttribute("ShipmentContainerKey", oShipCont.getShipment_Container_Key());
			throw oEx;
		}

		if (YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")) {
			YFCException e = new YFCException("YDM00096");
			e.setAttribute("ManifestKey", oShipCont.getManifest_Key());
			e.setAttribute("ShipmentContainerKey", oShipCont.getShipment_Container_Key());
			throw e;
		}

		// Checked after the closed flag. Like the other errors, it carries the manifest and
		// container keys, and here also the status.
		if(YFCObject.equals("1200",oManifest.getManifest_Status())){
			YFCException e = new YFCException("YDM00258");
			e.setAttribute("ManifestKey", oShipCont.getManifest_Key());
			e.setAttribute("ManifestStatus", oManifest.getManifest_Status());
			e.setAttribute("ShipmentContainerKey", oShipCont.getShipment_Container_Key());
			throw e;
		} 
		// Skipped while a container is being unpacked.
		if (!bIsContainerBeingUnPacked)
			validateForBBNManifest(oShipCont, oManifest);
		// Replaces the node from getContainerFromInput with the manifest's ship node.
		// hasManifestedContainer and the location extension then use this value.
		setNode(oManifest.getShipnode_Key()); 

		return oManifest;
	}

	/**
	 * Blocks removal when the container's shipment belongs to a break-bulk load and the manifest
	 * belongs to that shipment's break-bulk node. It raises YDM711_0001 with both nodes.
	 */
	private void validateForBBNManifest(YFS_Shipment_Container oShipCont, YFS_Manifest oManifest) {

		YFS_Shipment oShipment = oShipCont.getShipment();

		if (!YFCObject.isVoid(oShipment)
				&& !YFCObject.isVoid(oShipment.getBreakBulkLoadKey())
				&& YFCObject.equals(oShipment.getBreak_Bulk_Node(), oManifest.getShipnode_Key())) {
			YFCException oEx = new YFCException("YDM711_0001");
			oEx.setAttribute("ShipmentContainerKey", oShipCont.getShipment_Container_Key());
			oEx.setAttribute("BreakBulkNode", oShipment.getBreak_Bulk_Node());
			oEx.setAttribute("ShipNode", oManifest.getShipnode_Key());
			throw oEx;
		}

	}

	/**
	 * This function clears the manifest details of the container.
	 * @param oEnv
	 * @param oShipCont
	 */
	private void updateContainer(YFSContext oEnv, YFS_Shipment_Container oShipCont) {

		oShipCont.setManifest_Key(null);
		oShipCont.setManifest_No(null);
		// Clearing the tracking number matters because hasManifestedContainer still counts a
		// container with any non-blank tracking number as manifested.
		oShipCont.setTracking_No(null);
		oShipCont.setExternal_Reference_1(null);
		oShipCont.setIs_Manifested("N");
		oShipCont.setCOD_Return_Tracking_No(" ");
		oShipCont.setRouting_Code(" ");
		oShipCont.setActual_Freight_Charge(0);
		oShipCont.setApplied_Weight(0);
		oShipCont.setDelivery_Day(" ");
		oShipCont.setScac(" ");
		oShipCont.setSpecial_Services_Surcharge(0);
		oShipCont.setActual_No_Of_Return_Labels(null);
		// Persists the cleared fields together with any pack location set in
		// getContainerFromInput.
		oShipCont.update();
	}

	/**
	 * Checks whether the shipment or load still has a container on the manifest
	 * or with a tracking number.
	 * @param oEnv
	 * @param oManifest
	 * @param oShipmentLoad
	 * @return
	 */
	private boolean hasManifestedContainer(YFSContext oEnv, YFS_Manifest oManifest,YFS_Load oShipmentLoad) {

		String sLoadKey = "";
		// A load container uses its own load key. A shipment uses the key of its non-break-bulk
		// load when doUpdatesAndRaiseEvents passed one.
		if (isLoadContainer()) {
			sLoadKey = getLoad().getLoad_Key();
		}
		else {
			if(!YFCObject.isVoid(oShipmentLoad))
				sLoadKey = oShipmentLoad.getLoad_Key();
		}
		if(cat.isDebugEnabled())cat.debug("*****Load Key:--"+sLoadKey);
		String sShipNode = getNode();
		String sShipmentKey = "";

		// The search is narrowed to the single shipment only when there is no load.
		if (YFCObject.isVoid(sLoadKey)) {
			sShipmentKey = getShipment().getShipment_Key();
		}

		String sManifestKey = oManifest.getManifest_Key();

		PLTQueryBuilder builder = getContainersWhereClause(sLoadKey, sShipNode, sShipmentKey, sManifestKey);

		// Fetches at most one row, since only whether any row exists matters.
		List containerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, builder, 1);

		return containerList.size() > 0;
	}

	/**
	 * @param sLoadKey
	 * @param sShipNode
	 * @param sShipmentKey
	 * @param sManifestKey
	 * @return
	 */
	PLTQueryBuilder getContainersWhereClause(String sLoadKey, String sShipNode, String sShipmentKey, String sManifestKey) {

		PLTQueryBuilder builder = new PLTQueryBuilder();

		// With a load key the filter is: container on the load, OR container's shipment is on the
		// load and ships from sShipNode.
		if (!YFCObject.isVoid(sLoadKey)) {

			builder.appendOpenParenthesis().appendString("YFS_SHIPMENT_CONTAINER.LOAD_KEY", "=", sLoadKey);
			builder.appendOR().append("YFS_SHIPMENT_CONTAINER.SHIPMENT_KEY IN ( SELECT YFS_SHIPMENT.SHIPMENT_KEY FROM ");
			builder.append(" YFS_LOAD_SHIPMENT, YFS_SHIPMENT WHERE ");
			builder.appendString("YFS_LOAD_SHIPMENT.LOAD_KEY","=",sLoadKey);
			builder.appendAND().append("YFS_SHIPMENT.SHIPMENT_KEY = YFS_LOAD_SHIPMENT.SHIPMENT_KEY ");
			builder.appendAND().appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", sShipNode);
			builder.appendCloseParenthesis().appendCloseParenthesis();
		}
		else {
			builder.appendString("YFS_SHIPMENT_CONTAINER.SHIPMENT_KEY", "=", sShipmentKey);
		}

		// Appends AND (MANIFEST_KEY = manifest OR (TRACKING_NO <> ' ' AND TRACKING_NO IS NOT
		// NULL)). So a container with no manifest key but tracking number T1 still matches.
		builder.appendAND().appendOpenParenthesis();
		builder.appendString("MANIFEST_KEY","=",sManifestKey);
		builder.appendOR().appendOpenParenthesis();
		builder.appendString("TRACKING_NO","<>"," ");
		builder.appendAND().append("TRACKING_NO IS NOT NULL");
		builder.appendCloseParenthesis().appendCloseParenthesis();
		return builder;
	}

	/**
	 * @param oEnv
	 * @param oShipment
	 * @param oLoad
	 * @param dFreightCharge
	 */
	private void updateFreightCharge(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad, double dFreightCharge) {

		// Zero or negative charges change nothing. The charge comes off the load when one is
		// given, otherwise off the shipment. For example, a load charge of 50 and a container
		// charge of 12 leaves 38.
		if (dFreightCharge  > 0) {
			if (!YFCObject.isVoid(oLoad)) {
				oLoad.setActual_Freight_Charge(oLoad.getActual_Freight_Charge() - dFreightCharge);
				oLoad.update();
			}
			else {
				oShipment.setActual_Freight_Charge(oShipment.getActual_Freight_Charge() - dFreightCharge);
				oShipment.update();
			}
		}
	}

	/**
	 * @param oManifest
	 */

	private void updateHazmatFlag(YFS_Manifest oManifest) {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("updateHazmatFlag");
		}
		try {
			// Resets the flag to N, then sets Y at the first hazardous shipment on the manifest
			// and stops looking. The manifest is updated either way.
			oManifest.setIs_Hazmat("N");
			Iterator oIter = oManifest.getShipmentList().iterator();
			while (oIter.hasNext()) {
				YFS_Shipment oShipment = (YFS_Shipment)oIter.next();

				if (oShipment != null && YFCObject.equals(oShipment.getHazardous_Material_Flag(),"Y")) {
					oManifest.setIs_Hazmat("Y");
					break;
				}
			}
			oManifest.update();
		}
		finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("updateHazmatFlag");
			}
		}
	}

	/**
	 * @param oEnv
	 * @param oManifest
	 * @param oShipCont
	 * @param oRemainingContainersToRemove
	 */
	private void doUpdatesAndRaiseEvents(YFSContext oEnv, YFS_Manifest oManifest, YFS_Shipment_Container oShipCont,List oRemainingContainersToRemove) {

		String sTransactionId = "REMOVE_FROM_MANIFEST";
		// Read before updateContainer sets the container's freight charge to zero.
		double dContainerFreightChg = oShipCont.getActual_Freight_Charge();
		updateContainer(oEnv, oShipCont);
		Iterator oIter = oRemainingContainersToRemove.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Container oTempContainer = (YFS_Shipment_Container) oIter.next();
			// Each extra container's charge comes off its own load or shipment before the
			// container is cleared.
			updateFreightCharge(oEnv, oTempContainer.getShipment(), oTempContainer.getLoad(), oTempContainer.getActual_Freight_Charge());
			updateContainer(oEnv, oTempContainer);
			// delete return tracking nos if any
			oTempContainer.deleteReturnTrackingNumbersFromDB();
		}

		oShipCont.deleteReturnTrackingNumbersFromDB();

		YFS_Load oLoad = null;
		YFS_Shipment oShipment = null;
		YFS_Load oShipmentLoad = null;
		YFS_Load oTempShipmentLoad = null;


		if (isLoadContainer()) {
			// Re-fetched from the cache and attached to the container, so the objects updated
			// below and passed to the event are these fetched ones.
			oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, getLoad().getLoad_Key(), true);
			oShipCont.setLoad(oLoad);
		}
		else {
			oTempShipmentLoad = getShipment().getLoadFromLoadShipment();
			if(!YFCObject.isVoid(oTempShipmentLoad) && !YFCObject.equals(oTempShipmentLoad.getIs_Break_Bulk_Load(),"Y"))
				oShipmentLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oTempShipmentLoad.getLoad_Key(), true);
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, getShipment().getShipment_Key(), true);
			oShipCont.setShipment(oShipment);
		}

		// If no container of the shipment or load is still on this manifest or carries a tracking
		// number, the owner itself leaves the manifest. Otherwise a shipment may only lose its
		// trailer number.
		if (!hasManifestedContainer(oEnv, oManifest, oShipmentLoad)) {

			if(cat.isDebugEnabled())	cat.debug("*****Manifest_Key:--"+oManifest.getManifest_Key());
			if(cat.isDebugEnabled())	cat.debug("*****Manifest_No:--"+oManifest.getManifest_No());

			if (isLoadContainer()) {
				removeLoadFromManifest(oEnv, oLoad);
			}
			else {
				removeShipmentFromManifest(oEnv, oShipment, oShipmentLoad,oManifest);
			}

		}
		else {
			if(cat.isDebugEnabled())cat.debug("*****Containers present :--");
			if (!isLoadContainer()) {
				resetTrailerNo(oEnv, oShipment, oShipmentLoad, oManifest);
				oShipment.update();
			}
		}

		// A load container's charge comes off the load, and a shipment's charge comes off its
		// non-break-bulk load if it has one, otherwise off the shipment.
		updateFreightCharge(oEnv, oShipment, isLoadContainer() ? oLoad : oShipmentLoad, dContainerFreightChg);

		updateHazmatFlag(oManifest);
	
		// Raised last, after all container, owner and manifest updates above.
		YDMWorkflowBridge.raiseOnSuccessEventForContainer(oEnv, sTransactionId, oShipCont);
	}

	/**
	 * Clears the load's manifest fields, and those of every shipment loaded at origin that still
	 * has a manifest key. Each such shipment is re-fetched before its update.
	 */
	private void removeLoadFromManifest(YFSContext oEnv, YFS_Load oLoad) {
		oLoad.setIs_Exp_Incl_In_Manifest(" ");
		oLoad.setManifest_Key(null);
		oLoad.setAirway_Bill_No(null);
		oLoad.setFedx_Open_Ship_Index(null);
		List oShipmentList = oLoad.getShipmentsLoadedAtOrigin();
		Iterator iter = oShipmentList.iterator();
		while (iter.hasNext()) {
			YFS_Shipment oShipment = (YFS_Shipment) iter.next();
			if (!YFCObject.isVoid(oShipment.getManifest_Key())) {
				oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, oShipment.getShipment_Key(), true);
				oShipment.setManifest_Key(null);
				oShipment.setManifest_No(null);
				oShipment.setAirway_Bill_No(null);
				oShipment.setFedx_Open_Ship_Index(null);
				oShipment.update();
			}
		}
		oLoad.update();
	}

	/**
	 * @param oEnv
	 * @param oShipment
	 * @param oLoad
	 * @param oManifest
	 */
	private void removeShipmentFromManifest(YFSContext oEnv, YFS_Shipment oShipment,YFS_Load oLoad,YFS_Manifest oManifest) {
		// A shipment on a non-break-bulk load takes the whole load and its shipments off the
		// manifest. Otherwise only the shipment's own fields are cleared.
		if(!YFCObject.isVoid(oLoad)){
			removeLoadFromManifest(oEnv, oLoad);
		}else{
			resetTrailerNo(oEnv,oShipment, oLoad, oManifest);
			oShipment.setManifest_Key(null);
			oShipment.setManifest_No(null);
			oShipment.setAirway_Bill_No(null);
			oShipment.setFedx_Open_Ship_Index(null);
			oShipment.update();
		}
	}
	/**
	 * Clears the shipment's trailer number only when there is no load and both the manifest and
	 * the shipment have a trailer number.
	 */
	private void resetTrailerNo(YFSContext oEnv,YFS_Shipment oShipment,YFS_Load oLoad,YFS_Manifest oManifest){
		if(YFCObject.isVoid(oLoad)){
			if(!YFCObject.isVoid(oManifest.getTrailer_No()))
				if(!YFCObject.isVoid(oShipment.getTrailer_No()))
				oShipment.setTrailer_No(null);
		}
	}

	/**
	 * Only an explicit Y sets the flag, and nothing here sets it back to false.
	 */
	private void setContainerUnPackFlag(YFCElement inDocElem){

		if (!YFCObject.isVoid(inDocElem) && inDocElem.hasAttribute("IsContainerBeingUnPacked")) {
			if(YFCObject.equals(inDocElem.getAttribute("IsContainerBeingUnPacked"),"Y"))
				bIsContainerBeingUnPacked = true;			
		}
	}

}
