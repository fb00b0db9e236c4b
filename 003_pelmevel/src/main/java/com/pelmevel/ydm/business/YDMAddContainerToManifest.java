/*
 * Adds one shipping container to a carrier manifest and returns the container's output document.
 * The container is resolved first, along with its shipment or load. A manifest is then found,
 * locked or opened, and the container, its owner and the SCAC setup are validated against it.
 * Depending on the SCAC setup, a carrier server call ships the carton or prints return labels.
 * Finally the container, shipment, load and manifest are written and events are raised. The
 * instance fields carry state between these steps: the owner, node, SCAC and flags are set while
 * the container is resolved, and the carrier outputs and return-tracking maps are filled during
 * integration and read by the update, event and output steps.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMContainerSCMStruct;
import com.pelmevel.shared.ydm.struct.YDMManifestStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerManifestElementStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.business.prints.YCPPrinterUtil;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.em.server.YCPCreateAndCompleteTask;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.ydm.business.pack.YDMRemoveFromContainer;
import com.pelmevel.ydm.integration.ycs.business.YCSRemoveContainerFromManifest;
import com.pelmevel.ydm.integration.ycs.business.YCSShipCarton;
import com.pelmevel.ydm.japi.ue.YDMBeforeAddContainerToManifestUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMAddContainerToManifest
{	
	/**
	 * Set only when the ship-carton call returns a document. It supplies the freight charge
	 * (NetCharge), the air waybill number (MasterTrackingNumber), the print buffer, the return
	 * label counts and the output container counts, so it must be filled before
	 * doUpdatesAndRaiseEvents and the output step run.
	 */
	private YFCElement oYCSOutElement=null;// carrier server output for the (master/return) label 
	/**
	 * Filled only on the non-integration path, when return labels still need the carrier. Its
	 * return tracking details are inserted for the container and its label count overrides the one
	 * taken from oYCSOutElement in updateTheDb.
	 */
	private YFCElement oYCSRetOutElement=null ; // carrier server output for return labels printed at add to manifest
	/**
	 * Maps each return tracking number to its print buffer. The first non-void value seen for a
	 * number is kept. setReturnPrintBufferAndURL reads it to fill ReturnPrintBuffer on the event's
	 * return tracking elements.
	 */
	private Map<String, String> oYCSReturnTrackingNoToBufferMap = new HashMap<String, String>();
	/**
	 * Maps each return tracking number to its return label URL, keeping the first non-void URL.
	 * Read both for the event document and for the output document's return tracking elements.
	 */
	private Map<String, String> oYCSReturnTrackingNoToURLMap = new HashMap<String, String>();
	
	/**
	 * Caches SCAC exception records under getKeyForScacExMap keys. A lookup result is stored even
	 * when it is null, because containsKey is checked rather than the value, so a missing record
	 * is looked up only once per instance.
	 */
	private Map oScacExMap = new HashMap();
	/**
	 * Holds the open ship index chosen by setFedxOpenShipIndex. It is written onto every shipment
	 * and load updated in doShipmentUpdates and doLoadUpdates. It stays null when that method
	 * chose nothing.
	 */
	private String sFedxOpenShipIndex = null;
	
	/**
	 * Set to true by getContainerFromInput when the container has a load. It switches nearly every
	 * later step to the load branch, so the shipment held in oLocalShipment may be null whenever
	 * this flag is true.
	 */
	private boolean bIsLoadContainer = false;
	private boolean isLoadContainer() {
		return bIsLoadContainer;
	}
	private void setLoadContainer(boolean b) {
		bIsLoadContainer = b;
	}
	
	/**
	 * Taken from the cache in getContainerFromInput. After the carrier step it is replaced by a
	 * fresh database read, so steps that run after processCarrierIntegration see a different
	 * object than the steps before it.
	 */
	private YFS_Shipment oLocalShipment = null;
	private void setShipment(YFS_Shipment oShipment) {
		oLocalShipment = oShipment;
	}	
	private YFS_Shipment getShipment() {
		return oLocalShipment;
	}
	
	private YFS_Load oLocalLoad = null;
	private void setLoad(YFS_Load oLoad) {
		oLocalLoad = oLoad;
	}	
	private YFS_Load getLoad() {
		return oLocalLoad;
	}
	
	/**
	 * The shipment's ship node, or the load's origin node when the container has a load; the load
	 * is set second, so its value wins. Used for the printer organization, the node timestamp of
	 * the manifest date, load validation and the SCAC exception cache key.
	 */
	private String sLocalNode = "";
	private String getNode() {
		return sLocalNode;
	}
	private void setNode(String sNode) {
		sLocalNode = sNode;
	}
	
	private String sLocalEnterpriseCode = "";
	private String getEnterpriseCode() {
		return sLocalEnterpriseCode;
	}
	private void setEnterpriseCode(String sCode) {
		sLocalEnterpriseCode = sCode;
	}
	
	/**
	 * The owner's SCAC, with the load's value winning when both are present.
	 * validateAndGetManifest requires the resolved manifest to carry this same SCAC.
	 */
	private String sLocalScac = "";
	protected String getScac() {
		return sLocalScac;
	}
	protected void setScac(String scac) {
		sLocalScac = scac;
	}
	
	/**
	 * Turned on only inside processCarrierIntegration. validateManifestOpenFlag later reads it to
	 * decide whether the container must also be taken off the carrier's manifest before an error
	 * is thrown.
	 */
	private boolean bLocalIsScacIntegrationRequiredFlag = false;
	private boolean isScacIntegrationRequiredFlag() {
		return bLocalIsScacIntegrationRequiredFlag;
	}
	private void setIsScacIntegrationRequiredFlag(boolean b) {
		bLocalIsScacIntegrationRequiredFlag = b;
	}
	
	/**
	 * Starts as the break bulk node when the shipment has a break bulk load key, otherwise the
	 * ship node, or the load's origin node for load containers. validateAndGetManifest then
	 * overwrites it with the resolved manifest's ship node. Manifest searches, opening a manifest
	 * and shipper-account lookups all use it.
	 */
	private String sLocalManifestNode = "";
	protected String getManifestNode() {
		return sLocalManifestNode;
	}
	protected void setManifestNode(String sManifestNode) {
		sLocalManifestNode = sManifestNode;
	}
	
	/**
	 * True when the shipment is pack-and-hold. Only getManifestDate reads it, to let a later
	 * expected shipment date replace the node's current time.
	 */
	private boolean bPackAndHoldFlag = false;
	private void setPackAndHoldFlag(boolean b){
		bPackAndHoldFlag = b;
	}
	
	private boolean bIsManifestAtContainerLevel = false;
	/**
	 * Only ever sets the flag to true, and only when the system property is exactly "Y". When it
	 * is true, and the shipment is not at shipment-level integration, manifests are chosen and
	 * checked per container instead of per shipment or load.
	 */
	private void setIsManifestAtContainerLevel() {
		String svalue = YFSSystem
				.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
		if(YFCObject.equals(svalue, "Y"))
			bIsManifestAtContainerLevel = true;
	}

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMAddContainerToManifest.class.getName());
	
	/********************************************************************************************************************
	 * Description -
	 *                 This is the entry point method of AddContainerToManifest framework. This method gets the Container 
	 *                 attributes out of the inDoc and creates or updates an existing Manifest. If it finds an existing
	 *                 manifest, it updates the same however if an entry for the manifest does not exists, this framework
	 *                 creates a new one.
	 * 
	 * 
	 * @param oEnv			YFSContext containing the environment information.
	 * @param inDoc	The input document, which contains various params, which are used to update the Containers
	 * 
	 * @return Document
	 *************************************************************************************************************************/

	public YFCDocument addContainerToManifest(YFSContext oEnv, YFCDocument inDoc) {
		
		// The timer started here is ended in the finally block, so it closes whether processing
		// returns or throws.
		if(YFCLogUtil.isTimerEnabled()){
			cat.beginTimer("addContainerToManifest");
		}
		
		try{

		/*
		 * Allowing user exits
		 */
		// The user exit may replace the input document. Only the returned document is used for
		// processing, logging and the output.
		inDoc = callBeforeAddContainerToManifestUE(oEnv, inDoc);
		YFCElement inDocElem = inDoc.getDocumentElement();

		// Read from the possibly replaced input. processCarrierIntegration may put the carrier
		// printer id on this element, and the event step copies it into the event's
		// PrinterPreference.
		YFCElement printElem = inDocElem.getChildElement("PrinterPreference");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());

		
		/*
		 * Get the container and if the given container is a load container
		 * set the appropriate flag
		 */
		setIsManifestAtContainerLevel();
		
		// Must run first. Besides returning the container, it fills the shipment, load, node,
		// manifest node, SCAC, enterprise code and the load and pack-and-hold flags that every
		// later step reads.
		YFS_Shipment_Container oShipCont = getContainerFromInput(oEnv, inDocElem);
		// Changes only the in-memory container. The values reach the database when updateTheDb
		// calls update on the container.
		setManifestStationAttributes(oShipCont, inDocElem);
		if (cat.isDebugEnabled())
			cat.debug("*****addContainerToManifest - Container Key:--" + oShipCont.getShipment_Container_Key());
		
		/*
		 * Get the underlying Shipment and validate the Container
		 */
		

		YFS_Shipment oShipment = getShipment();
		YFS_Load oLoad = getLoad();
		
		
		// When the load flag is set, the load is present, so only the load is validated. Otherwise
		// only the shipment is.
		if(isLoadContainer()) {
			getLoad().validateProcessLoad(getNode(), "MANIFEST");
		} else {
			getShipment().validateProcessShipment("MANIFEST");
		}
		
		
		
		/*
		 * If the container does not belong to a manifest create or update a manifest
		 */
		YFS_Manifest oManifest = validateForManifest(oEnv, inDocElem, oShipCont);
		/*
		 * Check that the container can be manifested
		 */ 
		validateContainer(oShipCont);

		
		// By this point the manifest has been resolved, and locked when the owner had none yet,
		// and the container has passed its manifest and pack-complete checks.
		if (cat.isDebugEnabled()) {
			cat.debug("*****addContainerToManifest - Shipment :--" + oShipment);
			cat.debug("*****addContainerToManifest - Manifest :--" + oManifest.getManifest_Key());
			cat.debug("*****addContainerToManifest - Manifest :--" + oManifest.getManifest_No());
			cat.debug("*****addContainerToManifest - Manifest date :--"
					+ oManifest.getManifest_Date());
		}

		// When a container has both a shipment and a load, the shipment's SCAC and carrier service
		// are used here, even though the load flag drives the other steps.
		YFS_SCAC_And_Service oScacAndService = null;
		if (oShipment != null) {
			oScacAndService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv,
					oShipment.getScac(), oShipment.getCarrier_Service_Code());
		} else {
			oScacAndService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv, oLoad.getScac(),
					oLoad.getCarrier_Service_Code());
		}
		// With no SCAC-and-service record the call stops, and the error carries the shipment or
		// load number together with the SCAC and service code that were searched.
		if (YFCObject.isVoid(oScacAndService)) {
			YFCException e = new YFCException("YDM00026");
			if (oShipment != null) {
				e.setAttribute("Shipment", oShipment.getShipment_No());
				e.setAttribute("SCAC", oShipment.getScac());
				e.setAttribute("CarrierServiceCode", oShipment.getCarrier_Service_Code());
				throw e;
			} else {
				e.setAttribute("Load", oLoad.getLoad_No());
				e.setAttribute("Scac", oLoad.getScac());
				e.setAttribute("CarrierServiceCode", oLoad.getCarrier_Service_Code());
				throw e;
			}
		}
		
		
		// The record's shipment-level integration flag decides three things: whether every
		// shipment of the load must be pack-complete, whether an open ship index is assigned, and
		// whether the carrier's container counts are copied to the output.
		String sIsShipmentLevelIntg = oScacAndService.getIs_Shipment_Level_Intg_Reqd();
		
		if(! YFCObject.isVoid(oShipment)) {
			validateShipment(oEnv, oShipment, oLoad, sIsShipmentLevelIntg);
		} else if(! YFCObject.isVoid(oLoad)) {
			
			/*
			 * Verify that all the shipments have completed pack process
			 */
			
			validateShipment(oEnv, null, oLoad, sIsShipmentLevelIntg);
		} 

		// Runs after the manifest is known, because it compares the manifest's shipper account
		// with the account configured for the owner's SCAC.
		validateShipperAccountDonotMix(oEnv, oManifest);

		// Detaches the container from a parent shipment or load container before it is marked as
		// manifested in the cached lists.
		processAddContainer(oEnv, inDocElem, oShipCont);
		updateContainerList(oEnv, getShipment(), getLoad(), oManifest, oShipCont);

		// Must run before doUpdatesAndRaiseEvents, which reads the carrier outputs and the
		// return-tracking maps filled here for charges, the air waybill, print buffers and label
		// counts.
		processCarrierIntegration(oEnv, inDocElem, oManifest, oShipCont, sIsShipmentLevelIntg, printElem);

		/*
		 * Do all the updates and raise relevant events
		 */
		doUpdatesAndRaiseEvents(oEnv, inDocElem, oManifest, oShipCont, printElem);
		YFCDocument outDoc = YDMWorkflowBridge.getContainerOutDoc(oEnv, "addContainerToManifest",
				oShipCont, inDoc);

		// The carrier's manifested and total container counts are passed back only at
		// shipment-level integration and only when a carrier output exists.
		if (YFCObject.equals(sIsShipmentLevelIntg, "Y") && oYCSOutElement != null) {
			outDoc.getDocumentElement().setAttribute("NoOfContainersManifested",
					oYCSOutElement.getAttribute("NoOfContainersManifested"));
			outDoc.getDocumentElement().setAttribute("TotalNoOfContainers",
					oYCSOutElement.getAttribute("TotalNoOfContainers"));
		}
		YFCElement outElem = outDoc.getDocumentElement();
		outElem = updatePierbridgeURL(outElem, oShipCont);
		// Runs after all updates: the manifest is re-read with a lock, and if it is no longer open
		// the call throws after the carrier side is undone.
		validateManifestOpenFlag(oEnv, oShipCont, oManifest);

		// outElem is still the root of outDoc, so this returns outDoc with the label URLs added.
		return outElem.getOwnerDocument();
		}finally{
			if(YFCLogUtil.isTimerEnabled()){
				cat.endTimer("addContainerToManifest");
			}
		}

	}

	/**
	 * Invoke the YDMBeforeAddContainerToManifestUE to allow the user to do any
	 * external customizations
	 * 
	 * 
	 * @param oEnv
	 * @param oInDoc
	 * @throws YFCException
	 * @return
	 */
	private YFCDocument callBeforeAddContainerToManifestUE(YFSContext oEnv,
			YFCDocument oInDoc) {
		try{
		      // Stays at its initial value when neither ShipmentKey nor a Shipment child locates a
		      // shipment, and the user exit is then looked up with that value.
		      String eCode = "" ;
		      YFCDocument oExtDoc = oInDoc;
		      YFS_Shipment oShipment = null;
		      YFCElement containerElem = oInDoc.getDocumentElement();
		      YFCElement shipElem = containerElem.getChildElement("Shipment");
		      cat.debug("YDMBeforeAddContainerToManifestUE: Container Element"+containerElem);
		      // A non-null ShipmentKey attribute takes precedence over a Shipment child element.
		      if(containerElem.hasAttribute("ShipmentKey") 
		    		  && ! YFCObject.isNull(containerElem.getAttribute("ShipmentKey"))) {
		          oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv,containerElem.getAttribute("ShipmentKey"));
		          eCode = YFCObject.isNull(oShipment)?"":oShipment.getEnterprise_Code();
		     	} else if(!YFCObject.isNull(shipElem)) 
		      {
		    	  // The Shipment child's own key attributes are used to read the shipment.
		    	  oShipment = YFS_ShipmentDBHome.getInstance().selectWithKey(oEnv,shipElem);
		          eCode = YFCObject.isNull(oShipment)?"":oShipment.getEnterprise_Code();
		      }
		      cat.debug("YDMBeforeAddContainerToManifestUE: Enterprise Code"+eCode);
		      YDMBeforeAddContainerToManifestUE oUe =(YDMBeforeAddContainerToManifestUE) YFSUserExitHelper.getUserExit(oEnv,eCode,
		            "ydm.ue.beforeAddContainerToManifest.class");
		      // With no user exit configured, oExtDoc is still the input document, so the input
		      // passes through unchanged.
		      if(oUe!=null){
		    	  // The default error code is set on the proxy before the call, so failures raised
		    	  // inside the user exit carry it.
		    	  YDMUserExitProxy proxy =(YDMUserExitProxy)oUe;
		    	  proxy.setDefaultErrorCode("YDM920_0001");
		    	  oExtDoc = YFCDocument.getDocumentFor(oUe.beforeAddContainerToManifest(oEnv.getEnvironment(),oInDoc.getDocument()));
		      }	      		
		return oExtDoc;
		}catch(YFSUserExitException e){
		    YFCException ex = new YFCException(e,e.getMessage());
		    ex.setAttribute("UserExit" ,"ydm.ue.beforeAddContainerToManifest.class");
		    throw(ex);
		}
	}
	
	/**
	 * The main label URL is copied only for a container that has a tracking number and only when
	 * the carrier output carries a URL. The return label URLs are matched through
	 * oYCSReturnTrackingNoToURLMap by each entry's ReturnTrackingNumber.
	 */
	private YFCElement updatePierbridgeURL(YFCElement outElem, YFS_Shipment_Container oShipCont){
		String sTrackingNo = oShipCont.getTracking_No();
		if(!YFCObject.isVoid(sTrackingNo)){
			String sPBURL = "";
			if(!YFCObject.isVoid(oYCSOutElement) && !YFCObject.isVoid(oYCSOutElement.getAttribute("PierbridgeLabelURL"))){
				sPBURL = oYCSOutElement.getAttribute("PierbridgeLabelURL");
				outElem.setAttribute("PierbridgeLabelURL", sPBURL);
			}
		}
		// Return label URLs for the container's return tracking numbers
		if(!YFCObject.isVoid(outElem.getChildElement("ContainerReturnTrackingList"))){
			YFCElement cntrRetTrackListELem = outElem.getChildElement("ContainerReturnTrackingList");
			if(!YFCObject.isVoid(cntrRetTrackListELem)){
				YFCNodeList<YFCElement> cntrRetTrackListElems = cntrRetTrackListELem.getElementsByTagName("ContainerReturnTracking");
				Iterator<YFCElement> i = cntrRetTrackListElems.iterator();
				while(i.hasNext()){
					YFCElement cntrRetElem = i.next();
					String cntrRetTrackingNum = cntrRetElem.getAttribute("ReturnTrackingNumber"); 
					if(!YFCObject.isVoid(cntrRetTrackingNum)){
						String sRetURL = oYCSReturnTrackingNoToURLMap.get(cntrRetTrackingNum);
						if(!YFCObject.isVoid(sRetURL)){
							cntrRetElem.setAttribute("PierbridgeReturnLabelURL", sRetURL);
						}
					}
				}
			}
		}
		return outElem;
	}

	/**
	 * Set the pack station, location and station type on the container from the PackLocation input element
	 * @param shipCont
	 * @param inDocElem
	 */
	       
	private void setManifestStationAttributes(YFS_Shipment_Container shipCont,YFCElement inDocElem)
	{
		// Each attribute replaces the container's value only when it is non-void. For example, a
		// PackLocation with only StationId changes the pack station and keeps the stored location
		// and station type.
		YFCElement packLocationElement = inDocElem.getChildElement("PackLocation");
		if(!YFCObject.isVoid(packLocationElement))
		{
			if(!YFCObject.isVoid(packLocationElement.getAttribute("StationId")))
			{
				shipCont.setPackStation(packLocationElement.getAttribute("StationId"));
			}
			if(!YFCObject.isVoid(packLocationElement.getAttribute("LocationId")))
			{
				shipCont.setPackLocation(packLocationElement.getAttribute("LocationId"));
			}
			if(!YFCObject.isVoid(packLocationElement.getAttribute("StationType")))
			{
				shipCont.setPackStationType(packLocationElement.getAttribute("StationType"));
			}
		}
	}
	
	/**
	 * Marks the container as manifested in memory and links its shipment or load to the manifest.
	 * It then swaps this container instance into the owner's container list, so later reads of
	 * that list see the updated object and not an older copy.
	 */
	private void updateContainerList(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad, YFS_Manifest oManifest, YFS_Shipment_Container oShipCont)
	{
		List oContainerList = null;
		oShipCont.setManifest_Key(oManifest.getManifest_Key());
		oShipCont.setManifest_No(oManifest.getManifest_No());
		oShipCont.setIs_Manifested("Y");
		// For load containers the load gets the manifest key. Otherwise the shipment gets both the
		// manifest key and the manifest number.
		if (isLoadContainer() && oLoad != null)
		{
			oContainerList = oLoad.getLoadContainerList();
			oLoad.setManifest_Key(oManifest.getManifest_Key());
			// The owner is written here, while the container itself is written later in
			// updateTheDb.
			oLoad.update();
		}
		else if (oShipment != null)
		{
			oContainerList = oShipment.getContainerList();
			oShipment.setManifest_Key(oManifest.getManifest_Key());
			oShipment.setManifest_No(oManifest.getManifest_No());
			oShipment.update();
		}
		//Find the container in the list and replace it with oShipCont instance
		int iChildIndex = oContainerList.indexOf(oShipCont);
		if (iChildIndex >= 0)
		{
			oContainerList.remove(iChildIndex);
			oContainerList.add(iChildIndex, oShipCont);
		}
	}
	
	private void doUpdatesAndRaiseEvents(YFSContext oEnv, YFCElement inDocElem, YFS_Manifest oManifest, YFS_Shipment_Container oShipCont, YFCElement printElem) {

		// One transaction id drives the hold-type updates, the task, the ON_SUCCESS event and the
		// manifest-complete events.
		String sTransactionId = "ADD_TO_MANIFEST";
		YFS_Shipment oShipment = null;
		YFS_Load oLoad = null;
		// Exactly one of oShipment and oLoad is fetched, from the cache by key, matching the load
		// flag.
		if(!isLoadContainer()) {
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, getShipment().getShipment_Key(), true);
		} else {
			oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, getLoad().getLoad_Key(), true);
		}
		
		// Prefers the carrier's NetCharge and falls back to the input's ActualFreightCharge when
		// there was no carrier call.
		double dFreightCharge = getFreightChargeForContainer(oYCSOutElement, inDocElem);
		if(!YFCObject.isVoid(oShipment)) {
			manageHoldTypeForShipment(oEnv, oShipment, sTransactionId);
		} else if(!YFCObject.isVoid(oLoad)) {
			manageHoldTypeForLoad(oEnv, oLoad, sTransactionId);
		}

		// The carrier's master tracking number becomes the air waybill for the shipment or load.
		// Without carrier output it is the empty string.
		String sAirWaybillNo = (oYCSOutElement != null) ? oYCSOutElement.getAttribute("MasterTrackingNumber")
				: "";
		
		updateTheDb(oEnv, oShipCont, oShipment, oLoad, oManifest, dFreightCharge, sAirWaybillNo);		
		
		String sPrintBuffer = "";
		// Return tracking numbers are inserted from both carrier outputs, the ship-carton one
		// first and then the return-label one.
		if(!YFCObject.isVoid(oYCSOutElement)){
			sPrintBuffer = oYCSOutElement.getAttribute("PrintBuffer");
			if(!YFCObject.isVoid(oYCSOutElement.getChildElement("ReturnTrackingDetails"))){
				oShipCont.insertReturnTrackingNumbersInDB(oYCSOutElement);
			}
		}
		
		if(!YFCObject.isVoid(oYCSRetOutElement) && !YFCObject.isVoid(oYCSRetOutElement.getChildElement("ReturnTrackingDetails"))){
			oShipCont.insertReturnTrackingNumbersInDB(oYCSRetOutElement);
		}
		
		// Create and complete a task if needed
		YCPCreateAndCompleteTask oCACT = new YCPCreateAndCompleteTask(oEnv);
		oCACT.createAndCompleteTask(sTransactionId, oManifest, oShipCont,oShipment);

		// Raise Event
		raiseEventForContainer(oEnv, sTransactionId, 
				"ON_SUCCESS", oShipCont,sPrintBuffer,printElem);

		// Applies only to shipment containers. The shipment-complete event is raised once the
		// shipment is pack-complete and all its containers are manifested. Its station id comes
		// from the printer preference's WorkStationId, falling back to the container's pack
		// station.
		if(!isLoadContainer() && isShipmentFullyManifested(oEnv, oShipment)) {
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Shipment fully manifested" + oShipment.getShipment_Key());
			}
			String sStationId = "";
			if(printElem != null)
			{	
				sStationId = printElem.getAttribute("WorkStationId");					
			}
			if(!YFCObject.isVoid(sStationId)){
				oShipment.setStationId(sStationId);
			}else{
				oShipment.setStationId(oShipCont.getPackStation());
			}
			oShipment.setStationType(oShipCont.getPackStationType());
			oShipment.setStationLocation(oShipCont.getPackLocation());
			YDMWorkflowBridge.raiseOnManifestCompleteEventOnShipment(oEnv, sTransactionId, oShipment);
			// Picks up the shipment's load so that the load-completion check below can also run
			// for a shipment container.
			oLoad = oShipment.getLoadFromLoadShipment();
		}
	
		// Reached with a load either for load containers or after a shipment completed. The
		// load-complete event uses the container's pack station, station type and location.
		if(!YFCObject.isVoid(oLoad) && isLoadManifestationComplete(oEnv, oLoad)) {
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Load fully manifested" + oLoad.getLoad_Key());
			}
			oLoad.setStationId(oShipCont.getPackStation());
			oLoad.setStationType(oShipCont.getPackStationType());
			oLoad.setManifestLocationId(oShipCont.getPackLocation());
			YDMWorkflowBridge.raiseOnManifestCompleteEventOnLoad(oEnv, sTransactionId,oLoad , getNode());
		}
	}

	private void processCarrierIntegration(YFSContext oEnv, YFCElement inDocElem, YFS_Manifest oManifest, YFS_Shipment_Container oShipCont, String sIsShipmentLevelIntg, YFCElement printElem) {
		
		
		// For load containers, whether integration is needed is computed from the manifest's SCAC,
		// node, node address, enterprise and shipper account. For shipments, the shipment's own
		// flag decides.
		if(isLoadContainer()) {
			/*
			 * Check if the Carrier Integration is necessary for the manifest's node
			 */
			if(YDMSCACUtils.isCarrierIntegrationRequired(oEnv, oManifest.getScac(), oManifest.getShipnode_Key(), oManifest.getShip_Node().getTableName(),oManifest.getShip_Node().getShip_Node_Address_Key(), getEnterpriseCode(), oManifest.getShipper_Account_No())) {
				setIsScacIntegrationRequiredFlag(true);
			}
		} else {
			/*
			 * Check if the carrier integration is required
			 */
			if(YFCObject.equals(getShipment().getScac_Integration_Required(), "Y")) {
				setIsScacIntegrationRequiredFlag(true);
			}
		}

		// Remains empty unless a carrier label printer is found; only then is PrinterId
		// overwritten on the printer preference.
		String sCarrierPrinterId = "";
		if(isScacIntegrationRequiredFlag()) {
		  YCSShipCarton oShipCarton = new YCSShipCarton();
				
		  String sPrinterId = "";
		  String sPrinterType = "";
		  String sShipmentDocPrinterId = "";
		  // The carrier label printer is looked up only when a print document id exists. The
		  // shipment document printer is looked up separately below.
		  String printDocumentId = getPrintDocumentId();
				
		  if (!YFCObject.isVoid(printDocumentId)) {
			YFCDocument getPrinterDocument = getPrinterForPrintDocument(oEnv,inDocElem,printDocumentId);
			if (!YFCObject.isNull(getPrinterDocument)){
				YFCElement getPrinterOutElem = getPrinterDocument.getDocumentElement();
				sPrinterId = getPrinterId(getPrinterOutElem);
				sPrinterType = getPrinterType(getPrinterOutElem);     
				// sCarrierPrinterId is the printer id put on the output for printing carrier labels.
				sCarrierPrinterId = getPrinterIdFromOutput(oEnv, getPrinterOutElem);
			}
		  }
		  YFCDocument getPrinterDocument = getPrinterForPrintDocument(oEnv,inDocElem,"SHIPMENT_DOCUMENT");
		  if (!YFCObject.isNull(getPrinterDocument)) {
			YFCElement getPrinterOutElem = getPrinterDocument.getDocumentElement();
			sShipmentDocPrinterId = getPrinterId(getPrinterOutElem);
		  }
		  // Runs before the ship-carton call, so the open ship index is already on the shipment or
		  // load object passed to it.
		  setFedxOpenShipIndex(oEnv, sIsShipmentLevelIntg);
		  
		  /*
		  * Carrier integration begins here
		  */
		  YFCDocument oCarrierServerDoc = oShipCarton.shipCarton(
				oEnv, getShipment(), getLoad(), oShipCont, oManifest, sPrinterId,
				sPrinterType, sShipmentDocPrinterId, sIsShipmentLevelIntg);
		
		// When the carrier returns no document, oYCSOutElement is left unchanged, and later steps
		// use the input's freight charge and an empty air waybill.
		if (!YFCObject.isNull(oCarrierServerDoc)) {
			oYCSOutElement = oCarrierServerDoc.getDocumentElement();
			// The return maps are built from the new output before the container's charges and
			// tracking number are updated from that same output.
			updateReturnTrackingBufferAndURLMap();
			oShipCarton.updateContainerForChargesAndTrackingNo(oEnv,
								oYCSOutElement, oShipCont);
		}
	} else {

			/*
			 * Update the container with the tracking no, weights and charges passed in the input
			 */
			if(!YFCObject.isVoid(inDocElem.getAttribute("TrackingNo"))) {
				oShipCont.setTracking_No(inDocElem.getAttribute("TrackingNo"));
			}
			
			if(!YFCObject.isVoid(inDocElem.getAttribute("CODReturnTrackingNo"))) {
				oShipCont.setCOD_Return_Tracking_No(inDocElem.getAttribute("CODReturnTrackingNo"));
			}
			if(!YFCObject.isVoid(inDocElem.getAttribute("AppliedWeight"))){
				oShipCont.setApplied_Weight(inDocElem.getDoubleAttribute("AppliedWeight"));
			}
			
			if(!YFCObject.isVoid(inDocElem.getAttribute("ActualWeight"))){
				oShipCont.setActual_Weight(inDocElem.getDoubleAttribute("ActualWeight"));
			}
			
			if(!YFCObject.isVoid(inDocElem.getAttribute("ActualWeightUOM"))){
				oShipCont.setActual_Weight_UOM(inDocElem.getAttribute("ActualWeightUOM"));
			}

			if(!YFCObject.isVoid(inDocElem.getAttribute("AppliedWeightUOM"))){
				oShipCont.setApplied_Weight_Uom(inDocElem.getAttribute("AppliedWeightUOM"));
			}
			
			if(!YFCObject.isVoid(inDocElem.getAttribute("ActualFreightCharge"))){
				oShipCont.setActual_Freight_Charge(inDocElem.getDoubleAttribute("ActualFreightCharge"));
			}
			
			if(!YFCObject.isVoid(inDocElem.getAttribute("SpecialServicesSurcharge"))){
				oShipCont.setSpecial_Services_Surcharge(inDocElem.getDoubleAttribute("SpecialServicesSurcharge"));
			}
			
			// Print return labels through the carrier when required
			if(YDMSCACUtils.isIntegrationRequiredForReturnLabel(oEnv, oShipCont)) {
				YCSShipCarton oShipCarton = new YCSShipCarton();
				String sPrinterId = "";
				String sPrinterType = "";
				String printDocumentId = getPrintDocumentId();
							
				if (!YFCObject.isVoid(printDocumentId)) 
				{
					YFCDocument getPrinterDocument = getPrinterForPrintDocument(oEnv,inDocElem,printDocumentId);
					if (!YFCObject.isNull(getPrinterDocument))
					{
						YFCElement getPrinterOutElem = getPrinterDocument.getDocumentElement();
						sPrinterId = getPrinterId(getPrinterOutElem);
						sPrinterType = getPrinterType(getPrinterOutElem);     
						sCarrierPrinterId = getPrinterIdFromOutput(oEnv, getPrinterOutElem);
					}
				}
				YFCDocument oCarrierServerDoc = oShipCarton.printReturnLabel(oEnv,
						getShipment(), oShipCont, sPrinterId, sPrinterType, oManifest);
				if (!YFCObject.isNull(oCarrierServerDoc)) {
					// Stored separately from the carton output, so
					// updateReturnTrackingBufferAndURLMap and updateTheDb handle both sources.
					oYCSRetOutElement = oCarrierServerDoc.getDocumentElement();
					updateReturnTrackingBufferAndURLMap();
				}
			}
		}
			
		// The carrier printer id replaces the one on the printer preference element, so the
		// event's PrinterPreference names the printer chosen for carrier labels.
		if (!YFCObject.isVoid(printElem) && !YFCObject.isVoid(sCarrierPrinterId))
			printElem.setAttribute("PrinterId", sCarrierPrinterId);

		/*
		 * Reload the shipment and put it back in the cache
		 */
		if (!YFCObject.isVoid(getShipment())) {
			// The shipment is re-read from the database and cached again, and later steps use this
			// copy. The open ship index set earlier is not lost: it is also held in its own field
			// and written back by doShipmentUpdates or doLoadUpdates.
			String sShipKey = getShipment().getShipment_Key();
			YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance()
					.selectWithPK(oEnv, sShipKey);
			setShipment(oShipment);
			YDMFactory.getCache(oEnv).addShipmentToCache(oShipment, true);
		}
	}
	
	/* Collect the return print buffers and label URLs by return tracking number */
	private void updateReturnTrackingBufferAndURLMap(){
		if(!YFCObject.isVoid(oYCSOutElement) && !YFCObject.isVoid(oYCSOutElement.getChildElement("ReturnTrackingDetails"))){
			YFCElement ReturnTrackingDetails = oYCSOutElement.getChildElement("ReturnTrackingDetails");
			YFCNodeList<YFCElement> returnTrackingElems = ReturnTrackingDetails.getElementsByTagName("ReturnTrackingDetail");
			Iterator<YFCElement> i = returnTrackingElems.iterator();
			while(i.hasNext()){
				YFCElement returnTrackingDetail = i.next();
				String sRetTrackingNum = "";
				String sRetBuf = "";
				String sRetURL = "";
				if(returnTrackingDetail.hasAttribute("ReturnTrackingNumber")){
					sRetTrackingNum = returnTrackingDetail.getAttribute("ReturnTrackingNumber");
				}
				if(returnTrackingDetail.hasAttribute("ReturnPrintBuffer")){
					sRetBuf = returnTrackingDetail.getAttribute("ReturnPrintBuffer");
				}
				if(returnTrackingDetail.hasAttribute("PierbridgeReturnLabelURL")){
					sRetURL = returnTrackingDetail.getAttribute("PierbridgeReturnLabelURL");
				}
				String sRetBufFromMap = oYCSReturnTrackingNoToBufferMap.get(sRetTrackingNum);
				if(YFCObject.isVoid(sRetBufFromMap)){
					oYCSReturnTrackingNoToBufferMap.put(sRetTrackingNum, sRetBuf);
				}
				String sRetURLFromMap = oYCSReturnTrackingNoToURLMap.get(sRetTrackingNum);
				if(YFCObject.isVoid(sRetURLFromMap)){
					oYCSReturnTrackingNoToURLMap.put(sRetTrackingNum, sRetURL);
				}
			}
		}
		
		// A number first filled from the carton output with an empty buffer can still get a buffer
		// here, because the map value is void.
		if(!YFCObject.isVoid(oYCSRetOutElement) && !YFCObject.isVoid(oYCSRetOutElement.getChildElement("ReturnTrackingDetails"))){
			YFCElement ReturnTrackingDetails = oYCSRetOutElement.getChildElement("ReturnTrackingDetails");
			YFCNodeList<YFCElement> returnTrackingElems = ReturnTrackingDetails.getElementsByTagName("ReturnTrackingDetail");
			Iterator<YFCElement> i = returnTrackingElems.iterator();
			while(i.hasNext()){
				YFCElement returnTrackingDetail = i.next();
				String sRetTrackingNum = "";
				String sRetBuf = "";
				String sRetURL = "";
				if(returnTrackingDetail.hasAttribute("ReturnTrackingNumber")){
					sRetTrackingNum = returnTrackingDetail.getAttribute("ReturnTrackingNumber");
				}
				if(returnTrackingDetail.hasAttribute("ReturnPrintBuffer")){
					sRetBuf = returnTrackingDetail.getAttribute("ReturnPrintBuffer");
				}
				if(returnTrackingDetail.hasAttribute("PierbridgeReturnLabelURL")){
					sRetURL = returnTrackingDetail.getAttribute("PierbridgeReturnLabelURL");
				}
				String sRetBufFromMap = oYCSReturnTrackingNoToBufferMap.get(sRetTrackingNum);
				if(YFCObject.isVoid(sRetBufFromMap) && !YFCObject.isVoid(sRetBuf)){
					oYCSReturnTrackingNoToBufferMap.put(sRetTrackingNum, sRetBuf);
				}
				String sRetURLFromMap = oYCSReturnTrackingNoToURLMap.get(sRetTrackingNum);
				if(YFCObject.isVoid(sRetURLFromMap)){
					oYCSReturnTrackingNoToURLMap.put(sRetTrackingNum, sRetURL);
				}
			}
		}
	}
	
	
	/**
	 * Returns the output's PrinterId attribute, unlike getPrinterId, which reads the PrinterAlias
	 * parameter. Returns the empty string when there is no output element.
	 */
	private String getPrinterIdFromOutput(YFSContext oEnv, YFCElement getPrinterOutElem) {
		String retVal = "";
		if (getPrinterOutElem != null) {
			retVal = getPrinterOutElem.getAttribute("PrinterId");
		}
		return retVal;
	}
	/**
	 * Verify whether the manifest is already consisting of containers linked to a different shipper account
	 * @param oEnv A YFS Context
	 * @param oManifest Manifest Object Instance
	 */
	private void validateShipperAccountDonotMix(YFSContext oEnv, YFS_Manifest oManifest) {
		// The check runs only while the shipment or load has no manifest yet, that is, for its
		// first manifested container. Later containers are covered by validateContainerAddition.
		if ((isLoadContainer() && YFCObject.isVoid(getLoad().getManifest_Key())) || (!isLoadContainer() && YFCObject.isVoid(getShipment().getManifest_Key()))) {
			// The shipper account check only applies when the SCAC has parcel carrier services.
			String sSCAC = oManifest.getScac();
			YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithSCAC(oEnv, sSCAC);
			String sSCAC_KEY = oSCAC.getScac_Key();
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getScacAndServiceWhereClauseForParcelCarrier(sSCAC_KEY, builder);
			// Counts the parcel-type services of the manifest's SCAC. When that count is zero,
			// accounts are not compared.
			int countParcel = YFS_SCAC_And_ServiceDBHome.getInstance().countWithWhere(oEnv, builder);
			if (countParcel > 0) {
				// The configured account is found for the owner's SCAC at the manifest node. Any
				// difference from the manifest's shipper account throws, with both accounts on the
				// error.
				String sShipperAccount = getShipperAccountFor(oEnv, getScac(), getEnterpriseCode());
				String sSecondShipperAccount = oManifest.getShipper_Account_No();
				if (!(YFCObject.equals(sSecondShipperAccount, sShipperAccount))) {
					YFCException ex = new YFCException("YDM00271");
					ex.setAttribute("EnterpriseKey", getEnterpriseCode());
					ex.setAttribute("Account2", sShipperAccount);
					ex.setAttribute("ManifestKey", oManifest.getManifest_Key());
					ex.setAttribute("ManifestNo", oManifest.getManifest_No());
					ex.setAttribute("Scac", oManifest.getScac());
					ex.setAttribute("ShipNode", oManifest.getShipnode_Key());
					ex.setAttribute("ShipperAccountNo", oManifest.getShipper_Account_No());
					throw ex;
				}
			}
		}
		return;
	}
	
	/**
	 * Build the where clause for the parcel carrier services of a SCAC.
	 * @param sSCAC_KEY The SCAC key
	 * @param builder The query builder to append to
	 * @return The query builder
	 */
	PLTQueryBuilder getScacAndServiceWhereClauseForParcelCarrier(String sSCAC_KEY, PLTQueryBuilder builder) {
		// Produces SCAC_KEY = key AND CARRIER_TYPE = 'PARCEL' on the builder passed in and returns
		// that same builder.
		builder.appendString("SCAC_KEY", "=", sSCAC_KEY);
		builder.appendAND();
		builder.appendString("CARRIER_TYPE", "=", "PARCEL");
		return builder;
	}
	
	/**
	 * Retrieve the Shipper Account for a particular Scac
	 * @param oEnv A YFS Context
	 * @param sScac The Carrier SCAC
	 * @param sEnterpriseCode The Enterprise Code for which the shipper account object will be validated
	 * @return The Shipper Account; an exception is thrown if no SCAC record is found
	 */
	private String getShipperAccountFor(YFSContext oEnv, String sScac, String sEnterpriseCode) {
		// Looks the record up at the current manifest node. A missing record throws with record
		// type SUPPLIER; otherwise Account2 is returned as the shipper account.
		YFS_SCAC_Ex oSCACEx = YDMSCACUtils.getSCACForShipNode(oEnv, sScac, getManifestNode(), sEnterpriseCode);	
		if(oSCACEx == null) {
			YFCException ex = new YFCException("YDM00171");
			ex.setAttribute("RecordKey", getManifestNode());
			ex.setAttribute("RecordType", "SUPPLIER");
			ex.setAttribute("EnterpriseKey", sEnterpriseCode);
			ex.setAttribute("ScacKey", sScac);
			throw ex;
		} else {
			return oSCACEx.getAccount2();
		}
	}
	private boolean isManifestGood(YFS_Manifest oManifest) {
		// A manifest counts as open only when its closed flag is not "Y" and its status is 1100 or
		// 1300. For example, status 1300 with closed flag "N" passes, while status 1200, or status
		// 1100 with closed flag "Y", fails.
		return !(YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")) && (YFCObject.equals(oManifest.getManifest_Status(), "1100") || YFCObject.equals(oManifest.getManifest_Status(), "1300"));
	}
	
	private void validateManifestOpenFlag(YFSContext oEnv, YFS_Shipment_Container oShipCont, YFS_Manifest oManifest) {
		// The reassignment is local: the caller's manifest reference is not changed. The fresh
		// locked read catches a manifest that was closed or changed status while this call was
		// running.
		oManifest = YFS_ManifestDBHome.getInstance().selectWithPKForUpdWait(oEnv, oManifest.getManifest_Key());
		if (!isManifestGood(oManifest)) {
			if (isScacIntegrationRequiredFlag()) {
				// When the carrier was called, the container is taken back off the carrier's
				// manifest before the error, so the carrier and the database do not disagree.
				new YCSRemoveContainerFromManifest().YCSRemoveContainerFromManifest(oEnv, oShipCont, oManifest, false, "", 0, 0);
			}
			YFCException yex = new YFCException("YDM00096");
			yex.setAttribute("ManifestKey", oManifest.getManifest_Key());
			yex.setAttribute("ManifestNo", oManifest.getManifest_No());
			throw yex;			
		}
	}
	
	/**
	 * Verify that all the containers of the given Shipment belong to a manifest
	 * @param oEnv A YFSContext
	 * @param oShipment The Shipment to validate
	 */
	private boolean isShipmentFullyManifested(YFSContext oEnv, YFS_Shipment oShipment) {
		// A shipment that is not pack-complete is never fully manifested, however many of its
		// containers are manifested.
		if(!YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) {
			return false;
		}

		return oShipment.isShipmentManifestationComplete();
	}
	
	/**
	 * Verify that all the containers of the given Load have been marked as manifested
	 * @param oEnv A YFSContext
	 * @param oLoad The Load to validate
	 */
	private boolean isLoadManifestationComplete(YFSContext oEnv, YFS_Load oLoad) {
		// Every shipment loaded at origin must be pack-complete with all containers manifested.
		// Then the outermost load-only containers must all be manifested; for example, 3 outermost
		// and 2 manifested returns false. An empty shipment list passes the first check.
		List oShipmentList = oLoad.getShipmentsLoadedAtOrigin();
		Iterator iter = oShipmentList.iterator();
		while(iter.hasNext()) {
			YFS_Shipment oShipment = (YFS_Shipment)iter.next();
			if(!YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y") || !oShipment.areAllContainersManifested(false)) {
				return false;
			}
		}
		
		if(!YFCObject.equals(oLoad.getOuterMostLoadOnlyContainers().size(), oLoad.getManifestedLoadOnlyContainers().size())) {
			return false;
		}
		return true;
	}


	private String getWhereClause(YFSContext oEnv, YFS_Shipment oShipment) {
		StringBuffer oStrBuf = new StringBuffer();
		oStrBuf.append(" WHERE ");
		oStrBuf.append(YFS_Shipment_Container.getTableCode()+".SHIPMENT_KEY");
		oStrBuf.append(" = '" + oShipment.getShipment_Key() + "' ");
		oStrBuf.append(" AND ("+YFS_Shipment_Container.getTableCode()+".PARENT_CONTAINER_KEY");
		oStrBuf.append(" = ' ' ");
		oStrBuf.append(" OR "+YFS_Shipment_Container.getTableCode()+".PARENT_CONTAINER_GROUP");
		oStrBuf.append(" <> 'SHIPMENT'"+")");
		oStrBuf.append(" AND (");
		oStrBuf.append(YFS_Shipment_Container.getTableCode()+".MANIFEST_KEY IS NULL OR");
		oStrBuf.append(YFS_Shipment_Container.getTableCode()+".MANIFEST_KEY");		
		oStrBuf.append(" = ' ')");
		return oStrBuf.toString();
	}
	/**
	 * Get Container from input
	 * 
	 * @param oEnv A YFSContext containing the environment information
	 * @param eManifestElem The input element
	 *  
	 * @return YFS_Shipment_Container
	 */
	public YFS_Shipment_Container getContainerFromInput(YFSContext oEnv, YFCElement eManifestElem) 
	{
		YFS_Shipment_Container oShipCont = null;

		YFS_Shipment oShipment = null;
		YFS_Load oLoad = null;
		// ShipmentContainerKey wins. Otherwise ContainerNo or ContainerScm is required, together
		// with the optional ShipmentKey and LoadKey that narrow the lookup.
		if(!YFCObject.isVoid(eManifestElem.getAttribute("ShipmentContainerKey"))) 
		{
			oShipCont = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, eManifestElem.getAttribute("ShipmentContainerKey"), "", "", "","");
			
		} 
		else 
		{
			if(YFCObject.isVoid(eManifestElem.getAttribute("ContainerNo")) 
				&& YFCObject.isVoid(eManifestElem.getAttribute("ContainerScm"))) 
				{
		    		throw new YFCException("YDM00066");
		    	}
			
			// The element is passed to this helper before the lookup, and the lookup then reads
			// ContainerScm, ContainerNo, ShipmentKey and LoadKey from it.
			YDMContainerCommon.getInstance().modifyContainerNodeForShipmentOrLoad(oEnv, eManifestElem,"");
			oShipCont = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, "", eManifestElem.getAttribute("ContainerScm")
					, eManifestElem.getAttribute("ContainerNo"),
					eManifestElem.getAttribute("ShipmentKey"), eManifestElem.getAttribute("LoadKey"));
		}
		
		// A container that cannot be found throws with every input attribute attached.
		if(oShipCont == null) {
			YFCException yex = new YFCException("YDM000157");
			yex.setAttributes(eManifestElem.getAttributes(true));
			throw yex;
		}
		oShipment = oShipCont.getShipment();
		oLoad = oShipCont.getLoad();
		
		// The shipment is re-fetched from the cache by key. The manifest node becomes the break
		// bulk node when the shipment has a break bulk load, otherwise its ship node.
		if (oShipment != null) {
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
					oShipment.getShipment_Key(), true);	
			cat.debug("<<<<<<<<setting shipment attributes>>>>>>");
			setShipment(oShipment);
			
			setNode(oShipment.getShipnode_Key());
			setManifestNode((YFCObject.isVoid(oShipment.getBreakBulkLoadKey()))?oShipment.getShipnode_Key():oShipment.getBreak_Bulk_Node());
			setScac(oShipment.getScac());
			setEnterpriseCode(oShipment.getEnterprise_Code());			
			oShipment.hasShipmentConfirmed(true);
			setPackAndHoldFlag(YFCObject.equals(oShipment.getPack_And_Hold(),"Y"));
			
		}
		
		// Runs after the shipment block, so for a container with both owners the load's SCAC,
		// node, manifest node and enterprise code win and the load flag is set.
		if (oLoad != null) {
			cat.debug("<<<<<<<<setting load attributes>>>>>>");
			setLoad(oLoad);
			setScac(oLoad.getScac());
			setNode(oLoad.getOrigin_Node());
			setManifestNode(oLoad.getOrigin_Node());
			setLoadContainer(true);	
			setEnterpriseCode(oLoad.getEnterprise_Code());
			oLoad.hasLoadLeftOrigin(true);
		}
		
		// A container with neither a shipment nor a load cannot be manifested.
		if(oShipment == null && oLoad == null) {
			YFCException yex = new YFCException("YDM00267");
			yex.setAttributes(eManifestElem.getAttributes(true));
			
			throw yex;
		}
		// Get the top level parent container scm and pass it to the extension point.
		String scm = getParentContainer(oEnv, oShipCont);
		
		// The extension point receives the outermost parent container's SCM, not necessarily the
		// SCM of the container being added.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMContainerSCMStruct struct = new YDMContainerSCMStruct();
		struct.setContainerScm(scm);
		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.beforeAddContainerToManifest", struct);
		
		return oShipCont;		
	}
	
	/**
	 * Get Manifest from Input
	 * 
	 * @param oEnv A YFSContext
	 * @param eManifestElem The Manifest Element, which is a part of input
	 * @param oShipContainer The Shipment Container for which the Manifest is retrieved
	 * 
	 * @return The Manifest, or null if none is found
	 * 
	 */
	private YFS_Manifest getManifestFromInput(YFSContext oEnv, YFCElement eManifestElem, YFS_Shipment_Container oShipContainer) {
		YFS_Manifest oManifest = null;
		// The manifest is chosen in one of three ways: by ManifestKey; by ManifestNo together with
		// SCAC and manifest node; or through the link already on the container, shipment or load.
		// It returns null when none applies.
		if(!YFCObject.isVoid(eManifestElem.getAttribute("ManifestKey"))) {
			if(cat.isDebugEnabled()) { 
				cat.debug("MANIFEST_KEY:--" + eManifestElem.getAttribute("ManifestKey"));
			}	
			oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, eManifestElem.getAttribute("ManifestKey"));
		} else if(!YFCObject.isVoid(eManifestElem.getAttribute("ManifestNo"))) {
			// Writes onto the input element itself: SCAC is copied to Scac, the owner's SCAC is
			// used when blank, and ShipNode is set to the manifest node. These are the attributes
			// that selectWithKey reads below.
			eManifestElem.setAttribute("Scac", eManifestElem.getAttribute("SCAC"));
			if(YFCObject.isVoid(eManifestElem.getAttribute("Scac"))) {
				eManifestElem.setAttribute("Scac", getScac());
			}
			eManifestElem.setAttribute("ShipNode", getManifestNode());
			
			if(cat.isDebugEnabled()) {
				cat.debug("MANIFEST_NO:--" + eManifestElem.getAttribute("ManifestNo"));
				cat.debug("SCAC:--"+eManifestElem.getAttribute("Scac"));	
				cat.debug("SHIPNODEKEY:--"+eManifestElem.getAttribute("ShipNode"));
			}
			oManifest = YFS_ManifestDBHome.getInstance().selectWithKey(oEnv, eManifestElem);
		} else {
			// Under container-level manifesting, unless the shipment is at shipment-level
			// integration, only the container's own manifest key is used. Otherwise the shipment's
			// or the load's manifest key is used.
			boolean isShipmentContnrAtShipmentLevelIntg = false; 
			if(!isLoadContainer() && YFCObject.equals("Y", getShipment().isShipmentLevelIntegration())){
				isShipmentContnrAtShipmentLevelIntg = true;
			}
			if(bIsManifestAtContainerLevel && !isShipmentContnrAtShipmentLevelIntg){
				String sManifestKey = oShipContainer.getManifest_Key();
				if(!YFCObject.isVoid(sManifestKey)) {
					oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, sManifestKey);
				}
				
			}else{
				String sManifestKey = (isLoadContainer()) ? getLoad().getManifest_Key() : getShipment().getManifest_Key();
	
				if(!YFCObject.isVoid(sManifestKey)) {
					oManifest = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, sManifestKey);
				}
			}
			
		}
		return oManifest;
	}
	
	private YFS_Manifest getAnyOpenManifestForNode(YFSContext oEnv, YFCElement oInpElem) 
	{
		YFS_Manifest oManifest = null; 
		cat.debug("ManifestKey blank");
		// A manifest node is required before searching, because the query filters on it.
		if (YFCObject.isVoid(getManifestNode()))
		{
			throw new YFCException("YDM00084");
		}

		// Both bounds start from the same manifest date and are widened to the whole day. For
		// example, a manifest date at 14:30 gives a search from the start of that day to its end.
		YTimestamp startOfCurrentDay = getManifestDate(oEnv, oEnv.getDBDate(),oInpElem);
		YTimestamp endOfCurrentDay = getManifestDate(oEnv, oEnv.getDBDate(),oInpElem);
		startOfCurrentDay.removeTimeComponent();
		endOfCurrentDay.setEndOfDay();
		YFS_SCAC_Ex oSCACEx = getScacEx(oEnv);
		// The shipper account comes from the cached SCAC exception record. A void account is
		// replaced by a single space before it goes into the query.
		String sShipperAcctNum = oSCACEx.getAccount2();	 
		sShipperAcctNum = (YFCObject.isVoid(sShipperAcctNum) ? " " : sShipperAcctNum);
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getManifestWhereClause(startOfCurrentDay, endOfCurrentDay, sShipperAcctNum, builder);
		if (cat.isDebugEnabled())
		{
			cat.debug("sNewManifestWhereClause:-" + builder.getReadableWhereClause());
		}
		List manifestList = YFS_ManifestDBHome.getInstance().listWithWhere(oEnv, builder, 2);
		int listCount = manifestList.size();
		// More than one open manifest for the same node, SCAC, account and day throws with all
		// their numbers joined, for example "M1, M2".
		if (listCount > 1) 
		{ // More than one open manifest found
			cat.debug("listCount: " + listCount);
			StringBuffer sbufManifestNo = new StringBuffer();
			YFS_Manifest openManifest = null;
			for (int i = 0; i < listCount; i++)
			{
				if(i > 0)
				{
					sbufManifestNo.append(", ");
				}
				openManifest = (YFS_Manifest)manifestList.get(i);
				sbufManifestNo.append(openManifest.getManifest_No());
			}
			YFCException yfce = new YFCException("YDM00220");
			yfce.setAttribute("ManifestNo", sbufManifestNo.toString());
			yfce.setAttribute("ShipNode", getManifestNode());
			yfce.setAttribute("Scac", getScac());
			yfce.setAttribute("ShipperAccountNo", sShipperAcctNum);
			throw yfce;
		}
		// The query also matches status 1200, so a single manifest in that status stops the call
		// here with an error instead of leading to a new manifest being opened.
		if (manifestList.size() == 1)
		{ 
			oManifest = (YFS_Manifest) manifestList.get(0);
			String sManifestStaus = oManifest.getManifest_Status();
			if (YFCObject.equals(sManifestStaus, "1200"))
			{
				YFCException yfce = new YFCException("Manifest is in Closure Requested Status");
				yfce.setAttribute("ShipNode", getManifestNode());
				yfce.setAttribute("Scac", getScac());
				yfce.setAttribute("ShipperAccountNo", sShipperAcctNum);
				throw yfce;
			}
		}
		else if (YFCObject.equals(oSCACEx.getAuto_Open_Manifest(), "Y"))
		{// Open manifest
			// With auto-open enabled, extensions are given the node, SCAC and account to provide a
			// manifest, and the same query is then run again.
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YDMManifestStruct struct = new YDMManifestStruct();
			struct.setNode(getManifestNode());
			struct.setScac(getScac());
			struct.setShipAccNo(sShipperAcctNum);
			epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.obtainManifestBeforeAddContainerToManifest", struct);
			manifestList = YFS_ManifestDBHome.getInstance().listWithWhere(oEnv, builder, 2);
			listCount = manifestList.size();
			if (listCount > 1)
			{ // More than one open manifest found
				cat.debug("listCount: " + listCount);
				StringBuffer sbufManifestNo = new StringBuffer();
				YFS_Manifest openManifest = null;
				for (int i = 0; i < listCount; i++)
				{
					if(i > 0)
					{
						sbufManifestNo.append(", ");
					}
					openManifest = (YFS_Manifest)manifestList.get(i);
					sbufManifestNo.append(openManifest.getManifest_No());
				}
				YFCException yfce = new YFCException("YDM00220");
				yfce.setAttribute("ManifestNo", sbufManifestNo.toString());
				yfce.setAttribute("ShipNode", getManifestNode());
				yfce.setAttribute("Scac", getScac());
				yfce.setAttribute("ShipperAccountNo", sShipperAcctNum);
				throw yfce;
			}
			if (manifestList.size() == 1)
			{ 
				oManifest = (YFS_Manifest) manifestList.get(0);
				String sManifestStaus = oManifest.getManifest_Status();
				if (YFCObject.equals(sManifestStaus, "1200"))
				{
					YFCException yfce = new YFCException("Manifest is in Closure Requested Status");
					yfce.setAttribute("ShipNode", getManifestNode());
					yfce.setAttribute("Scac", getScac());
					yfce.setAttribute("ShipperAccountNo", sShipperAcctNum);
					throw yfce;
				}
			}
			else // If still no manifest, open one.
			{
				// A new manifest is opened only when none exists. At container level it gets no
				// number; otherwise it reuses the shipment's manifest number, which is empty for
				// loads.
				boolean isShipmentContnrAtShipmentLevelIntg = false; 
				if(!isLoadContainer() && YFCObject.equals("Y", getShipment().isShipmentLevelIntegration())){
					isShipmentContnrAtShipmentLevelIntg = true;
				}
				if(bIsManifestAtContainerLevel && !isShipmentContnrAtShipmentLevelIntg){
					oManifest = openManifest(oEnv, oSCACEx, "", oInpElem);
					
				}else{
					String sManifestNo = isLoadContainer() ? "" : getShipment().getManifest_No();
					oManifest = openManifest(oEnv, oSCACEx, sManifestNo, oInpElem);
				}			
			}
		}
		else
		{ // AutoOpenManifest is not set.
			// Auto-open is off and no manifest exists, so this always throws.
			throwErrorForScacEx(oSCACEx);
		}
		return oManifest;
	}
	
        PLTQueryBuilder getManifestWhereClause(YTimestamp startOfCurrentDay, YTimestamp endOfCurrentDay, String sShipperAcctNum,PLTQueryBuilder builder)
	{
		// All conditions are ANDed: node, SCAC, shipper account, not closed, status in 1100, 1300
		// or 1200, and manifest date within the given bounds.
		builder.appendString("SHIPNODE_KEY","=",getManifestNode());
                builder.appendAND();
		builder.appendString("SCAC","=",getScac());
                builder.appendAND();
		builder.appendString("SHIPPER_ACCOUNT_NO","=",sShipperAcctNum);
                builder.appendAND();
		builder.appendString("MANIFEST_CLOSED_FLAG","=","N");
                builder.appendAND();
		String[] manifestStatuses = {"1100", "1300", "1200"};
                builder.appendStringForIN("MANIFEST_STATUS", manifestStatuses);
                builder.appendAND();
		builder.appendYTimestamp("MANIFEST_DATE", ">=", startOfCurrentDay);
                builder.appendAND();
                builder.appendYTimestamp("MANIFEST_DATE", "<=", endOfCurrentDay);
		return builder;
	}
	
	private YFS_Manifest validateAndGetManifest(YFSContext oEnv, YFCElement manifestElem, YFS_Shipment_Container oShipContainer) {
		// A null result when the caller named a manifest by key or number is an error. Only when
		// nothing was named does the search fall back to any open manifest for the node.
		YFS_Manifest oManifest = getManifestFromInput(oEnv, manifestElem, oShipContainer);
		if(oManifest == null) {
			if(!YFCObject.isVoid(manifestElem.getAttribute("ManifestKey")) || !YFCObject.isVoid(manifestElem.getAttribute("ManifestNo"))) {
				YFCException ex = new YFCException("YDM00097");
				ex.setAttribute("ManifestKey", manifestElem.getAttribute("ManifestKey"));
				ex.setAttribute("ManifestNo", manifestElem.getAttribute("ManifestNo"));
				ex.setAttribute("Scac", manifestElem.getAttribute("SCAC"));
				ex.setAttribute("ShipNode", getManifestNode());
				throw ex;
			} else {
				oManifest = getAnyOpenManifestForNode(oEnv, manifestElem);
			}
		}
		
		boolean isShipmentContnrAtShipmentLevelIntg = false; 
		if(!isLoadContainer() && YFCObject.equals("Y", getShipment().isShipmentLevelIntegration())){
			isShipmentContnrAtShipmentLevelIntg = true;
		}
		// The manifest is re-read with a waiting lock only when the container, or under
		// shipment-level manifesting its owner, is not yet linked to a manifest, that is, when
		// this container will link it.
		if(bIsManifestAtContainerLevel && !isShipmentContnrAtShipmentLevelIntg){
			String sManifestKey = oShipContainer.getManifest_Key();
			if(YFCObject.isVoid(sManifestKey)){
				oManifest = YFS_ManifestDBHome.getInstance().selectWithPKForUpdWait(oEnv, oManifest.getManifest_Key());
			}
			
		}else{
		String sManifestKey = isLoadContainer() ? getLoad().getManifest_Key() : getShipment().getManifest_Key();
		if(YFCObject.isVoid(sManifestKey)) {
			oManifest = YFS_ManifestDBHome.getInstance().selectWithPKForUpdWait(oEnv, oManifest.getManifest_Key());
		}
		}
		
		// A manifest in status 1200 is refused even when it was named explicitly.
		if(YFCObject.equals(oManifest.getManifest_Status(), "1200")) {
			YFCException ex = new YFCException("YDM00097");
			ex.setAttribute("ManifestKey", manifestElem.getAttribute("ManifestKey"));
			ex.setAttribute("ManifestNo", manifestElem.getAttribute("ManifestNo"));
			ex.setAttribute("Scac", manifestElem.getAttribute("SCAC"));
			ex.setAttribute("ShipNode", getManifestNode());
			ex.setAttribute("ManifestStatus", oManifest.getManifest_Status());
			throw ex;
		}
		
		// The manifest's SCAC must equal the owner's SCAC.
		if(!YFCObject.equals(getScac(), oManifest.getScac())) {
			YFCException ex = new YFCException("YDM00087");
			ex.setAttribute("SCAC", manifestElem.getAttribute("SCAC"));
			throw ex;
		}
		
		// Compare the manifest node and then set manifest node.
		if(!YFCObject.isVoid(getManifestNode()) && !(YFCObject.equals(getManifestNode(), oManifest.getShipnode_Key()))){
			// When the caller's manifest node differs from the manifest's own ship node, the
			// manifest is rejected. Otherwise the manifest node is set to the manifest's ship node
			// below, so later lookups (SCAC exception record, open-manifest search) run against the
			// manifest's node.
			YFCException ex = new YFCException("YDM00097");
                	ex.setAttribute("ManifestKey", manifestElem.getAttribute("ManifestKey"));
                	ex.setAttribute("ManifestNo", manifestElem.getAttribute("ManifestNo"));
                	ex.setAttribute("Scac", manifestElem.getAttribute("SCAC"));
                	ex.setAttribute("ShipNode", getManifestNode());
                	throw ex;
		}
        	setManifestNode(oManifest.getShipnode_Key()); 

		// Check if the Manifest is open.
		if (!isManifestGood(oManifest)) {
			// A manifest that is not open is replaced rather than rejected: at container level by
			// searching for an open manifest, otherwise by auto-opening a new one with no number,
			// or by throwing when auto-open is off.
			if ( bIsManifestAtContainerLevel && !isShipmentContnrAtShipmentLevelIntg ) {
				oManifest = getAnyOpenManifestForNode(oEnv, manifestElem);
			} else 	{
				YFS_SCAC_Ex oSCACEx = getScacEx(oEnv);
				if (YFCObject.equals(oSCACEx.getAuto_Open_Manifest(), "Y"))  {
					oManifest = openManifest(oEnv,oSCACEx,"", manifestElem);
				} else {
					throwErrorForScacEx(oSCACEx);
				}
			}
		}
		return oManifest;
	}
	private void validateContainerAddition(YFSContext oEnv, YFS_Manifest oManifest) {
		// Once a load or shipment is on a manifest, each of its later containers must go to that
		// same manifest. For example, a shipment on manifest K1 with a resolved manifest K2
		// throws.
		if(isLoadContainer() && !YFCObject.isVoid(getLoad().getManifest_Key()) && !(YFCObject.equals(oManifest.getManifest_Key(), getLoad().getManifest_Key()))) {
			YFCException ex = new YFCException("YDM00097");
			ex.setAttribute("ManifestKey", oManifest.getManifest_Key());
			ex.setAttribute("LoadKey", getLoad().getLoad_Key());
			throw ex;
		}

		if(!isLoadContainer() && !(YFCObject.isVoid(getShipment().getManifest_Key())) && !(YFCObject.equals(oManifest.getManifest_Key(), getShipment().getManifest_Key()))) {
			YFCException ex = new YFCException("YDM00097");
			ex.setAttribute("ManifestKey", oManifest.getManifest_Key());
			ex.setAttribute("ShipmentKey", getShipment().getShipment_Key());
			throw ex;
		}
	}
	/**
	 * For the given Container validate the Manifest if passed 
	 * if not get any open manifest if present.
	 * @param oEnv A YFSContext
	 * @param eManifestElem The Manifest Element, which is a part of input
	 * @param oShipContainer The Shipment Container for which the Manifest is retrieved
	 * @return The YFS Manifest Object Instance
	 */
	public YFS_Manifest validateForManifest(YFSContext oEnv, YFCElement eManifestElem, YFS_Shipment_Container oShipContainer) {
		// The same-manifest rule is skipped under container-level manifesting unless the shipment
		// is at shipment-level integration, so in that mode containers of one shipment may land on
		// different manifests.
		YFS_Manifest oManifest = validateAndGetManifest(oEnv, eManifestElem, oShipContainer);
		boolean isShipmentContnrAtShipmentLevelIntg = false;
		 if(!isLoadContainer() && YFCObject.equals("Y", getShipment().isShipmentLevelIntegration())){
		 isShipmentContnrAtShipmentLevelIntg = true;}
		 if(!bIsManifestAtContainerLevel || isShipmentContnrAtShipmentLevelIntg){
			 validateContainerAddition(oEnv, oManifest);
		 }
		return oManifest;
	}
	
	/**
	 * Get the SCAC Exception Record
	 * 
	 * @param oEnv A YFSContext
	 */
	public YFS_SCAC_Ex getScacEx(YFSContext oEnv) {
		YFS_SCAC_Ex oSCACEx = null;
		// Cache keys are built from the current node, the record type SUPPLIER, the SCAC and the
		// enterprise code, for example "N1|SUPPLIER|SC1|E1". The actual lookup uses the manifest
		// node.
		String sKey = getKeyForScacExMap(getNode(), "SUPPLIER", getScac(), getEnterpriseCode());
		if(oScacExMap.containsKey(sKey)) {
			oSCACEx = (YFS_SCAC_Ex)oScacExMap.get(sKey);
		} else {
			oSCACEx = YDMSCACUtils.getScacExRecordForSeller(oEnv, getScac(), getManifestNode(), getEnterpriseCode());
			oScacExMap.put(sKey, oSCACEx);
		}
		return oSCACEx;
	}
	
	public void throwErrorForScacEx(YFS_SCAC_Ex oSCACEx) {
		// Always throws. It reports the SCAC key and the auto-open setting of the record.
		YFCException ex = new YFCException("YDM00168");
		ex.setAttribute("Table", YFS_SCAC_Ex.getTableCode());
		ex.setAttribute("ScacKey", oSCACEx.getScac_Key());
		ex.setAttribute("AutoOpenManifest", oSCACEx.getAuto_Open_Manifest());
		throw ex;
	}
	/**
	 * For a given Shipment and SCAC open a manifest
	 * @param oEnv A YFSContext
	 * @return The Manifest object instance
	 */
	public YFS_Manifest openManifest(YFSContext oEnv, YFS_SCAC_Ex oSCACEx, String sManifestNo, YFCElement oInpElem) {
		// Builds a Manifest request with the manifest date, SCAC, manifest node, the record's
		// Account2 as shipper account and, when given, the manifest number. YDMOpenManifest
		// creates the manifest from it.
		YFCDocument docManifest = YFCDocument.createDocument("Manifest");
		YFCElement elemManifest = docManifest.getDocumentElement();
		elemManifest.setAttribute("ManifestDate", getManifestDate(oEnv,oEnv.getDBDate(),oInpElem));
		elemManifest.setAttribute("Scac", getScac());
		if(YFCObject.isVoid(getManifestNode())) {
			throw new YFCException("YDM00084");
		}
		elemManifest.setAttribute("ShipNode", getManifestNode());
		elemManifest.setAttribute("ShipperAccountNo", oSCACEx.getAccount2());
		if(!YFCObject.isVoid(sManifestNo)) {
			elemManifest.setAttribute("ManifestNo", sManifestNo);
		}
		YFS_Manifest oNewManifest = new YDMOpenManifest().getOpenManifest(oEnv, docManifest);
		return oNewManifest;
	}
	
	public void processAddContainer(YFSContext oEnv, YFCElement eManifestElem, YFS_Shipment_Container oShipCont) {
		// A shipment or load container that sits inside a parent container is allowed only when
		// the parent is an INVENTORY container or the shipment has a break bulk load. It is then
		// removed from its parent, except in the break bulk case.
		boolean bIsContainerGoingToBBN = isContainerGoingToBBN(oEnv, oShipCont);
		if((YFCObject.equals(oShipCont.getContainer_Group(), "SHIPMENT") || YFCObject.equals(oShipCont.getContainer_Group(), "LOAD")) && !YFCObject.isVoid(oShipCont.getParent_Container_Key())) {
			if(cat.isDebugEnabled()) {
				cat.debug("*******addContainerToManifest : Parent Container Key Not Void :--" + oShipCont.getParent_Container_Key());
			}
			
			if(!YFCObject.equals(oShipCont.getParent_Container_Group(), "INVENTORY") && !bIsContainerGoingToBBN) {
				throw new YFCException("YDM00201");
			}
			
			// The parent must still exist, even in the break bulk case where it is not detached.
			YFS_Shipment_Container oParentCont = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, oShipCont.getParent_Container_Key(), "",  "", "","");
			if (oParentCont == null) {
				throw new YFCException("YDM000157");
			}
			if(!bIsContainerGoingToBBN){
			new YDMRemoveFromContainer().removeFromContainer(oEnv, oShipCont, oParentCont, true, true);
			}
		}
		
		// The extension point receives the input element, the container and the current node
		// before any manifest fields are written.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
		.getInstance();
		YDMShipmentContainerManifestElementStruct struct = new YDMShipmentContainerManifestElementStruct();
		struct.setManifestElement(eManifestElem);
		struct.setContainer(oShipCont);
		struct.setNode(getNode());
		epr.invokeExtensions(oEnv,
		"com.pelmevel.ydm.ep.moveLocationInventoryBeforeAddContainerToManifest", struct);
	
	}
	
	// A container goes to a break bulk node when its shipment has a break bulk load
	private boolean isContainerGoingToBBN(YFSContext oEnv,YFS_Shipment_Container oContainer){
		
		YFS_Shipment oShipment = oContainer.getShipment();
		if(!YFCObject.isVoid(oShipment)){
			if(!YFCObject.isVoid(oShipment.getBreakBulkLoadKey())){
				return true;
			}
		}
		return false;
	}
	
	
	// Get the top level parent container scm.
	public String getParentContainer(YFSContext oEnv, YFS_Shipment_Container oShipCont){
		// Climbs parent links until a container has no parent or its parent is not found. For
		// example, C3 inside C2 inside C1 returns C1's SCM.
		if(YFCObject.isVoid(oShipCont.getParent_Container_Key())) return oShipCont.getContainer_Scm();
		
		YFS_Shipment_Container oParentCont = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, oShipCont.getParent_Container_Key(), "",  "", "","");
		if(!YFCObject.isVoid(oParentCont)) return getParentContainer(oEnv, oParentCont);
		else return oShipCont.getContainer_Scm();
	}


	/**
	 * Gets the print document id (****_CARRIER_LABEL) for the current SCAC
	 * 
	 * @return The print document id
	 */
	private String getPrintDocumentId() {
		String sDocumentId = "";
		// SCACs starting with the fixed prefix tested here share one label document id. Any other
		// SCAC is trimmed and suffixed; for example, "ABCD " gives "ABCD_CARRIER_LABEL".
		if (getScac().startsWith("UPS")) {
			sDocumentId = "UPS_CARRIER_LABEL";
		} else {
			sDocumentId = getScac().trim() + "_CARRIER_LABEL";
		}
		return sDocumentId;
	}

	/*******************************************************************************************************************************************
	 * gets the printerId from getPrinter Output
	 * 
	 * @param getPrinterOutElem
	 */
	private String getPrinterId(YFCElement getPrinterOutElem) {
		String sPrinterId = "";
		// Scans every Attributes child and keeps the Value of the last one named PrinterAlias. It
		// returns the empty string when none matches.
		YFCElement paramsElem = getPrinterOutElem.getChildElement("PrinterParams").getChildElement("Attributes");
		for(YFCElement attrElem : paramsElem.getChildren()){
			if(YFCObject.equals(attrElem.getAttribute("Name"), "PrinterAlias")) {
				sPrinterId = attrElem.getAttribute("Value");
			}
		}
		
		return sPrinterId;
	}
	/*******************************************************************************************************************************************
	 * Gets Printer type from getPrinter Output
	 * 
	 * @param getPrinterOutElem
	 */
	private String getPrinterType(YFCElement getPrinterOutElem) {
		String sPrinterType = getPrinterOutElem.getAttribute("PrinterType");
		return sPrinterType;
	}

	public void validateContainer(YFS_Shipment_Container oContainer) {
		// Under shipment-level manifesting, any manifest key or number already on the container
		// rejects it. At container level only Is_Manifested "Y" rejects it, because a container
		// may carry a manifest key that getManifestFromInput reuses.
		if(!bIsManifestAtContainerLevel ){
			if (!YFCObject.isVoid(oContainer.getManifest_Key()) || !YFCObject.isVoid(oContainer.getManifest_No()))
			{
				YFCException e = new YFCException("YDM00167");
				e.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
				e.setAttribute("ContainerNo", oContainer.getContainer_No());
				e.setAttribute("ManifestKey", oContainer.getManifest_Key());
				e.setAttribute("ManifestNo", oContainer.getManifest_No());
				throw e;
			}
		}else if(YFCObject.equals("Y", oContainer.getIs_Manifested())){
			YFCException e = new YFCException("YDM00167");
			e.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
			e.setAttribute("ContainerNo", oContainer.getContainer_No());
			e.setAttribute("ManifestKey", oContainer.getManifest_Key());
			e.setAttribute("ManifestNo", oContainer.getManifest_No());
			throw e;
		}
		
		// Containers without Pack Complete cannot be manifested.
		if(!YFCObject.equals(oContainer.getIs_Pack_Process_Complete(), "Y"))
		{
			// Only containers with Is_Pack_Process_Complete "Y" can be manifested.
			YFCException e = new YFCException("YDM00188");
			e.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
			e.setAttribute("ContainerNo", oContainer.getContainer_No());
			e.setAttribute("IsPackProcessComplete", oContainer.getIs_Pack_Process_Complete());
			throw e;
		}
	}

	public void updateTheDb(YFSContext oEnv, YFS_Shipment_Container oShipCarton, YFS_Shipment oShipment, YFS_Load oLoad, YFS_Manifest oManifest, double dFreightCharge, String sAirWaybillNo) {
		
		// Repeats the manifest link set in updateContainerList and also copies the manifest's SCAC
		// onto the container.
		oShipCarton.setManifest_Key(oManifest.getManifest_Key());
		oShipCarton.setManifest_No(oManifest.getManifest_No());
		oShipCarton.setScac(oManifest.getScac());
		oShipCarton.setIs_Manifested("Y");
		
		if(!YFCObject.isVoid(oYCSOutElement)) {
			
			// When the carrier says return labels are not required, the count is 0. Otherwise it
			// is NumberOfReturnTrackingNumbers, when present. The return-label output is applied
			// second, so its count overrides.
			if(oYCSOutElement.hasAttribute("IsCarrierIntgForReturnLabelRequired")
					&& !oYCSOutElement.getAttribute("IsCarrierIntgForReturnLabelRequired").equals("Y"))
			{oShipCarton.setActual_No_Of_Return_Labels(0L);}
			else if(!YFCObject.isVoid(oYCSOutElement.getChildElement("ReturnTrackingDetails")
					) && oYCSOutElement.getChildElement("ReturnTrackingDetails").hasAttribute("NumberOfReturnTrackingNumbers")){
				
				oShipCarton.setActual_No_Of_Return_Labels(oYCSOutElement.
				  getChildElement("ReturnTrackingDetails").getLongAttribute("NumberOfReturnTrackingNumbers"));
			}
		}
		
		if(!YFCObject.isVoid(oYCSRetOutElement)) {
			if(oYCSRetOutElement.hasAttribute("IsCarrierIntgForReturnLabelRequired")
					&& !oYCSRetOutElement.getAttribute("IsCarrierIntgForReturnLabelRequired").equals("Y")){
				oShipCarton.setActual_No_Of_Return_Labels(0L);
			} else if(!YFCObject.isVoid(oYCSRetOutElement.getChildElement("ReturnTrackingDetails") 
					) && oYCSRetOutElement.getChildElement("ReturnTrackingDetails").hasAttribute("NumberOfReturnTrackingNumbers")){
				oShipCarton.setActual_No_Of_Return_Labels(oYCSRetOutElement.getChildElement("ReturnTrackingDetails").getLongAttribute("NumberOfReturnTrackingNumbers"));
			}
		}
		
		
		String sManifestKeyFromEntity = isLoadContainer() ? oLoad.getManifest_Key() : oShipment.getManifest_Key();
		String sExplicitlyManifested = (isLoadContainer() ? oLoad.getIs_Exp_Incl_In_Manifest() : "N");
		YFS_Load oShipmentLoad = null;
		// A shipment without a break bulk load that belongs to a load has that load fetched from
		// the cache. doShipmentUpdates then updates through the load, and the freight charge goes
		// to the load.
		if(!isLoadContainer() && YFCObject.isVoid(oShipment.getBreakBulkLoadKey())) {
			oShipmentLoad = oShipment.getLoadFromLoadShipment();
			if(!YFCObject.isVoid(oShipmentLoad)){
				oShipmentLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oShipmentLoad.getLoad_Key(), true);
				sExplicitlyManifested = oShipmentLoad.getIs_Exp_Incl_In_Manifest();
			}
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("*****Manifest_Key:--" + oManifest.getManifest_Key());
			cat.debug("*****Manifest_No:--" + oManifest.getManifest_No());
		}

		// The container is re-linked to the same owner object that was just updated, so its
		// in-memory references match what was written.
		if (isLoadContainer()) {
			doLoadUpdates(oEnv, oShipCarton, oLoad, oManifest, sAirWaybillNo);
			oShipCarton.setLoad(oLoad);
		} else {
			doShipmentUpdates(oEnv, oShipCarton, oShipment, oShipmentLoad, oManifest,  sAirWaybillNo);
			oShipCarton.setShipment(oShipment);
		}
		updateFreightCharge(oEnv, oShipment, (isLoadContainer()? oLoad: oShipmentLoad), dFreightCharge);
		oManifest.updateHazmatFlag(oShipment,oLoad);
		// The single write of the container. It stores the manifest link, tracking number,
		// weights, charges, station values and return label count set earlier in the call.
		oShipCarton.update();
	}

	private void updateFreightCharge(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad, double dFreightCharge)
	{
		// Only a positive charge is added to the running total. For example, an existing total of
		// 10.50 plus 4.25 gives 14.75. A zero or negative charge leaves the total unchanged.
		if(dFreightCharge > 0){
			if (!YFCObject.isVoid(oLoad)) {
				oLoad.setActual_Freight_Charge(oLoad.getActual_Freight_Charge() + dFreightCharge);
				oLoad.update();
			} else {
				oShipment.setActual_Freight_Charge(oShipment.getActual_Freight_Charge()
						+ dFreightCharge);
				oShipment.update();
			}
		}
	}
	/**
	 * @param oEnv A YFSContext
	 * @param oShipment
	 * @param oManifest
	 * @param oLoad
	 * @param sAirWaybillNo
	 */
	private void doShipmentUpdates(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment, YFS_Load oLoad, YFS_Manifest oManifest, String sAirWaybillNo) {

		// A shipment on a load is handled through doLoadUpdates, which links every shipment of
		// that load. Otherwise only this shipment gets the air waybill, manifest link and open
		// ship index.
		if(!YFCObject.isVoid(oLoad)) {
			doLoadUpdates(oEnv, oContainer, oLoad, oManifest,  sAirWaybillNo);
		} else {
			oShipment.setAirway_Bill_No(sAirWaybillNo);
			oShipment.setManifest_Key(oManifest.getManifest_Key());
			oShipment.setManifest_No(oManifest.getManifest_No());
			oShipment.setFedx_Open_Ship_Index(sFedxOpenShipIndex);
			oShipment.update();
		}
		
	}
	private void doLoadUpdates(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Load oLoad, YFS_Manifest oManifest, String sAirWaybillNo) {

			// Each shipment loaded at origin gets the manifest link only if it has none, using a
			// fresh cached copy. Every shipment gets the open ship index and the air waybill and
			// is written.
			oLoad.setAirway_Bill_No(sAirWaybillNo);
			/*
			 * Link all the shipments that belong to the load
			 */
			List oShipmentList = oLoad.getShipmentsLoadedAtOrigin();
			Iterator oItr = oShipmentList.iterator();
			while(oItr.hasNext()) {
				YFS_Shipment oShipment = (YFS_Shipment)oItr.next();
				if(YFCObject.isVoid(oShipment.getManifest_Key())) {
					oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
							oShipment.getShipment_Key(), true);	
					oShipment.setManifest_Key(oManifest.getManifest_Key());
					oShipment.setManifest_No(oManifest.getManifest_No());
				}
			
				oShipment.setFedx_Open_Ship_Index(sFedxOpenShipIndex);
				
				oShipment.setAirway_Bill_No(sAirWaybillNo);
				oShipment.update();
			}
			oLoad.setManifest_Key(oManifest.getManifest_Key());
			// Besides the manifest key, the load's explicit-inclusion flag is reset to "N" before
			// the write.
			oLoad.setIs_Exp_Incl_In_Manifest("N");
			
			oLoad.setFedx_Open_Ship_Index(sFedxOpenShipIndex);

			oLoad.update();		
	}
	
	
	/**
	 * @param oCarrierServerElem
	 * @param inpElement
	 * @return
	 */
	private double getFreightChargeForContainer(
					YFCElement oCarrierServerElem, YFCElement inpElement) {
				// For example, a carrier output with NetCharge 12.00 returns 12.00 even when the
				// input says 9.00. Without a carrier output the input's 9.00 is returned.
				if (!YFCObject.isVoid(oCarrierServerElem)) {
					return oCarrierServerElem
					.getDoubleAttribute("NetCharge");
				}
				return inpElement
						.getDoubleAttribute("ActualFreightCharge");
			}
	
	
	private String getKeyForScacExMap(String sShipNodeKey, String sRecordType, String sScacKey, String sEnterpriseCode) {
		// Joins the four parts with "|" so that each combination gets its own cache entry.
		String retVal = sShipNodeKey + "|" + sRecordType + "|" + sScacKey + "|" + sEnterpriseCode;
		return retVal;
	}
	private YFCDocument raiseEventForContainer(YFSContext oEnv, String sTransactionId, String sEventId, YFS_Shipment_Container oContainer, String sPrintBuff, YFCElement printElem) {
		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager();
		// When no listener needs this event, nothing is built and null is returned.
		if (oEventManager.isRaiseEventReqd(oEnv, sTransactionId, sEventId)) {
			Map sContainerKeyDataBuf = oContainer.getShipmentContainerKeyDataMap();
			outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
			
			YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTransactionId, sEventId, sContainerKeyDataBuf);
			YFCElement outDocElem = null;
			if(oTemplate != null){			
				outDocElem = oContainer.getXML(outDoc, oTemplate.getDocumentElement());
				// With a template, the print buffer is added only if the template root asks for
				// PrintBuffer. Without a template the full container XML is used, and PrintBuffer
				// is always set.
				if (oTemplate.getDocumentElement().hasAttribute("PrintBuffer")) 
				{
					outDocElem.setAttribute("PrintBuffer", sPrintBuff);
				}
				setReturnPrintBufferAndURL(oTemplate.getDocumentElement(), outDocElem);
				setPrinterPreferenceInOutDoc(oContainer, outDocElem, oTemplate.getDocumentElement(), printElem);
			}
			else {
				outDocElem = oContainer.getXML(outDoc, null);
				outDocElem.setAttribute("PrintBuffer", sPrintBuff);
				setReturnPrintBufferAndURL(null, outDocElem);
				setPrinterPreferenceInOutDoc(oContainer, outDocElem, null, printElem);
			}

			outDoc.appendChild(outDocElem);
			oEventManager.raiseEvent(
				oEnv,
				sContainerKeyDataBuf,
				outDoc,
				sTransactionId,
				sEventId,
				oContainer.getShipnode_Key()); 
		}
		return outDoc;
	}
	// Set the return print buffers and label URLs on the container's return tracking elements
	private void setReturnPrintBufferAndURL(YFCElement templateElement, YFCElement outDocElem){
		// With a template, return buffers and URLs are filled only when the template includes
		// ContainerReturnTrackingList. Without a template they are filled whenever the output has
		// that list.
		if(!YFCObject.isVoid(templateElement)){
			if(!YFCObject.isVoid(templateElement.getChildElement("ContainerReturnTrackingList"))){
				YFCElement cntrRetTrackListELem = outDocElem.getChildElement("ContainerReturnTrackingList");
				if(!YFCObject.isVoid(cntrRetTrackListELem)){
					YFCNodeList<YFCElement> cntrRetTrackListElems = cntrRetTrackListELem.getElementsByTagName("ContainerReturnTracking");
					Iterator<YFCElement> i = cntrRetTrackListElems.iterator();
					while(i.hasNext()){
						YFCElement cntrRetElem = i.next();
						String cntrRetTrackingNum = cntrRetElem.getAttribute("ReturnTrackingNumber");
						String sRetBuff = oYCSReturnTrackingNoToBufferMap.get(cntrRetTrackingNum);
						if(!YFCObject.isVoid(sRetBuff)){
							cntrRetElem.setAttribute("ReturnPrintBuffer", sRetBuff);
						}
						String sURL = oYCSReturnTrackingNoToURLMap.get(cntrRetTrackingNum);
						if(!YFCObject.isVoid(sURL)){
							cntrRetElem.setAttribute("PierbridgeReturnLabelURL", sURL);
						}
					}
				}
			}
		}else{
			YFCElement cntrRetTrackListELem = outDocElem.getChildElement("ContainerReturnTrackingList");
			if(!YFCObject.isVoid(cntrRetTrackListELem)){
				YFCNodeList<YFCElement> cntrRetTrackListElems = cntrRetTrackListELem.getElementsByTagName("ContainerReturnTracking");
				Iterator<YFCElement> i = cntrRetTrackListElems.iterator();
				while(i.hasNext()){
					YFCElement cntrRetElem = i.next();
					String cntrRetTrackingNum = cntrRetElem.getAttribute("ReturnTrackingNumber");
					String sRetBuff = oYCSReturnTrackingNoToBufferMap.get(cntrRetTrackingNum);
					if(!YFCObject.isVoid(sRetBuff)){
						cntrRetElem.setAttribute("ReturnPrintBuffer", sRetBuff);
					}
					String sURL = oYCSReturnTrackingNoToURLMap.get(cntrRetTrackingNum);
					if(!YFCObject.isVoid(sURL)){
						cntrRetElem.setAttribute("PierbridgeReturnLabelURL", sURL);
					}
				}
			}
		}
	}
	
	private void setPrinterPreferenceInOutDoc(YFS_Shipment_Container oContainer, YFCElement outDocElem, YFCElement tempElem, YFCElement printElem) {
		// Nothing is added without a printer preference in the input. With no template,
		// OrganizationCode is set on the input element itself, and all of its attributes are then
		// copied.
		if(!YFCObject.isVoid(printElem)) {
			if(YFCObject.isVoid(tempElem)) {
				printElem.setAttribute("OrganizationCode", oContainer.getShipnode_Key());
				outDocElem.createChild("PrinterPreference").setAttributes(printElem.getAttributes());
				return;
			}
			
			YFCElement printTempElem = tempElem.getChildElement("PrinterPreference");
			if(!YFCObject.isVoid(printTempElem)) {
				YFCElement outDocPrintElem = outDocElem.createChild("PrinterPreference");
				int size = printTempElem.getAttributes().size();
				// A template PrinterPreference with no attributes means all five attributes are
				// copied. Otherwise only the named ones are; for example, a template with only
				// PrinterId yields only PrinterId.
				if(printTempElem.hasAttribute("OrganizationCode") || YFCObject.equals(size, 0L)) {
					outDocPrintElem.setAttribute("OrganizationCode", oContainer.getShipnode_Key());
				}
				if(printTempElem.hasAttribute("PrinterId") || YFCObject.equals(size, 0L)) {
					outDocPrintElem.setAttribute("PrinterId", printElem.getAttribute("PrinterId"));
				}
				if(printTempElem.hasAttribute("UserId") || YFCObject.equals(size, 0L)) {
					outDocPrintElem.setAttribute("UserId", printElem.getAttribute("UserId"));
				}
				if(printTempElem.hasAttribute("UsergroupId") || YFCObject.equals(size, 0L)) {
					outDocPrintElem.setAttribute("UsergroupId", printElem.getAttribute("UsergroupId"));
				}
				if(printTempElem.hasAttribute("WorkStationId") || YFCObject.equals(size, 0L)) {
					outDocPrintElem.setAttribute("WorkStationId", printElem.getAttribute("WorkStationId"));
				}
			}
		}
	}	

	private void validateShipment(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad, String sIsShipmentLevelIntg) {
		
		if (oShipment != null)
		{
			// At shipment-level integration, a shipment on a load that is not a break bulk load
			// needs every shipment on that load to be pack-complete. Otherwise only this shipment
			// is checked.
			if (YFCObject.equals(sIsShipmentLevelIntg, "Y")) {
				if(oShipment.doesShipmentBelongToLoad(oEnv)) {
					oLoad = oShipment.getOrigin_Load();
					if(!YFCObject.equals(oLoad.getIs_Break_Bulk_Load(), "Y")) {
						List listShipments = oLoad.getShipmentsLoadedAtOrigin();
						Iterator iter = listShipments.iterator();
						while(iter.hasNext()) {
							YFS_Shipment oTempShipment = (YFS_Shipment)iter.next();
							validateFlag(oTempShipment);
						}
					}
				} else {
					validateFlag(oShipment);
				}
			}
			// The status-modification rule for ADD_CONTAINER_TO_MANIFEST is checked for the
			// shipment whatever the integration level.
			YDMShipmentStatusModify.validateModification(oEnv,"ADD_CONTAINER_TO_MANIFEST", oShipment, "N");
		}
		else
		{
			if (YFCObject.equals(sIsShipmentLevelIntg, "Y"))
			{
				// For a load container at shipment-level integration, every shipment loaded at
				// origin must be pack-complete before the load's modification rule is checked.
				List listShipments = oLoad.getShipmentsLoadedAtOrigin();
				Iterator iter = listShipments.iterator();
				while(iter.hasNext())
				{
					YFS_Shipment oTempShipment = (YFS_Shipment)iter.next();
					validateFlag(oTempShipment);
				}
			}
			if (!YFCObject.isVoid(oLoad))
			{
				YDMLoadStatusModify.validateModification(oEnv,"ADD_CONTAINER_TO_MANIFEST", oLoad, "N");
			}
		}
	}

	private void validateFlag(YFS_Shipment oShipment)
	{
		// Whether the check applies is decided from the instance's own shipment and mode, not from
		// the shipment passed in. Under container-level manifesting without shipment-level
		// integration, shipments are not required to be pack-complete.
		boolean isShipmentContnrAtShipmentLevelIntg = false; 
		 if(!isLoadContainer() && YFCObject.equals("Y", getShipment().isShipmentLevelIntegration())){
			 isShipmentContnrAtShipmentLevelIntg = true;
		 }
		 if( !bIsManifestAtContainerLevel  || isShipmentContnrAtShipmentLevelIntg){
		if(!YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y"))
		{
			YFCException e = new YFCException("YDM00290");			
			e.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			e.setAttribute("IsPackProcessComplete", oShipment.getIs_Pack_Process_Complete());
			throw e;
		}
		 }
	}
	
	private static void manageHoldTypeForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sTransactionId)
	{
		// The status rule is checked again, then hold types are updated and registered. One audit
		// key is stamped on all the hold-type changes, and the modification type set is cleared
		// afterwards.
		YDMShipmentStatusModify.validateModification(oEnv,"ADD_CONTAINER_TO_MANIFEST", oShipment, "N");
		oShipment.performHoldTypeUpdates(oEnv, sTransactionId);
		oShipment.registerHoldTypeChanges(oEnv);
        String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
		oShipment.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
        oShipment.setModTypeSet(null);  
	}

	private static void manageHoldTypeForLoad(YFSContext oEnv, YFS_Load oLoad, String sTransactionId)
	{
		// Runs the same sequence as for shipments, applied to the load.
		YDMLoadStatusModify.validateModification(oEnv,"ADD_CONTAINER_TO_MANIFEST", oLoad, "N");
		oLoad.performHoldTypeUpdates(oEnv, sTransactionId);
		oLoad.registerHoldTypeChanges(oEnv);
        String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
		oLoad.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
        oLoad.setModTypeSet(null);      
        
	}

	/*
	 * FedEx Open Ship Index for Domestic Shipment. 
	 */
	
	private void setFedxOpenShipIndex(YFSContext oEnv,String sIsShipmentLevelIntg){

		// An index is chosen only at shipment-level integration and only when the SCAC passes the
		// carrier check. Otherwise the field stays as it was.
		if (YFCObject.equals(sIsShipmentLevelIntg, "Y") 
						&& YDMSCACUtils.isCarrierFEDX(oEnv, getScac())) {
				
		// The shipment is preferred over the load. An index already stored is reused; otherwise a
		// new database sequence value is taken and put on the object in memory only.
		if (!YFCObject.isVoid(getShipment())) {
			
			// set sFedxOpenShipId on Shipment object
			
			if(YFCObject.isVoid(getShipment().getFedx_Open_Ship_Index())){
				long _lNextSeq = oEnv.getNextDBSeqNo("SEQ_FEDX_OPEN_SHIP_INDEX", 40);
				sFedxOpenShipIndex = new Long(_lNextSeq).toString();
				// shipment.update() is not performed here, it is done after this method call
				getShipment().setFedx_Open_Ship_Index(sFedxOpenShipIndex);
			}
			else{
				sFedxOpenShipIndex = getShipment().getFedx_Open_Ship_Index();
			}
			
		} else {
			
		if (!YFCObject.isVoid(getLoad())) {
			
			// set sFedxOpenShipId on Load object
			
				if(YFCObject.isVoid(getLoad().getFedx_Open_Ship_Index())){
					long _lNextSeq = oEnv.getNextDBSeqNo("SEQ_FEDX_OPEN_SHIP_INDEX", 40);
					sFedxOpenShipIndex = new Long(_lNextSeq).toString();
					// load.update() is not performed here, it is done after this method call
					getLoad().setFedx_Open_Ship_Index(sFedxOpenShipIndex);
				}
				else{
					sFedxOpenShipIndex = getLoad().getFedx_Open_Ship_Index();
				}
			}
		}
	 }
	}

	/**
	 * Get the Manifest Date
	 * @param oEnv A YFS Context Object Instance
	 * @param manifestDate Manifest Date
	 * @return Manifest Date
	 */
	private YTimestamp getManifestDate(YFSContext oEnv, YTimestamp manifestDate,YFCElement oInpElem) {
		
		boolean bManifestDatePassed= false;
		// A ManifestDate on the input's Manifest child wins over everything else.
		if (!YFCObject.isVoid(oInpElem.getChildElement("Manifest")))
		{
			bManifestDatePassed = ! YFCObject.isVoid(oInpElem.getChildElement("Manifest").getAttribute("ManifestDate"));
			if(bManifestDatePassed){
				YTimestamp manifestDatePassed = oInpElem.getChildElement("Manifest").getYTimestampAttribute("ManifestDate");
				return YTimestamp.newMutableTimestamp(manifestDatePassed, 0);
			}
		}
		
		// Otherwise the node's current timestamp is used. A pack-and-hold shipment whose expected
		// shipment date is later, and not the high date, takes that date instead; for example, a
		// node time of today with an expected date two days later yields the later date.
		manifestDate = YDMSCACUtils.getNodeTimeStamp(oEnv, getNode());
		
		if (!YFCObject.isVoid(getShipment())) {
			YTimestamp oExpectedShipmentDate = getShipment().getExpected_Shipment_Date();
			if (!YFCObject.isVoid(oExpectedShipmentDate)
							&& !oExpectedShipmentDate.equals(YFCDate.HIGH_DATE) && bPackAndHoldFlag ) {
				if (oExpectedShipmentDate.gt(manifestDate, true)) {
						manifestDate = oExpectedShipmentDate;
				}
			}
		}
		// A new mutable copy is returned, so callers that trim it to the start or end of a day do
		// not change the source timestamp.
		return YTimestamp.newMutableTimestamp(manifestDate, 0);
	}
	
	/*******************************************************************************************************************************************
	 * Invoke the getPrinter Api to get the Printer id and printer type
	 * 
	 * @param oEnv
	 *            A YFSContext
	 * @param inDocElem
	 *            The input xml element
	 * @param sPrintDocumentId
	 *            The Document Id
	 * @return getPrintOutDoc
	 */
	private YFCDocument getPrinterForPrintDocument(YFSContext oEnv, YFCElement inDocElem, String sPrintDocumentId) {
		// Without a PrinterPreference in the input there is no lookup, and null is returned.
		YFCElement inputPrinterPreElem = inDocElem.getChildElement("PrinterPreference");
		YFCDocument getPrintOutDoc = null;
		if (inputPrinterPreElem != null) {
			YFCDocument getPrintInDoc = YFCDocument.createDocument("GetPrinter");
			YFCElement getPrinterElem = getPrintInDoc.getDocumentElement();
			getPrinterElem.setAttribute("PrintDocumentId", sPrintDocumentId);

			YFCElement printerPrefElem = getPrinterElem.createChild("PrinterPreference");
			// All input preference attributes are copied first, and OrganizationCode is then
			// overwritten with the current node.
			printerPrefElem.setAttributes(inputPrinterPreElem.getAttributes());
			printerPrefElem.setAttribute("OrganizationCode", getNode());
			
			if(cat.isDebugEnabled()) {cat.debug("Get printer inDoc:--" + getPrinterElem.toString());}
			// Any lookup failure is logged as a warning and yields null, so callers keep empty
			// printer values instead of failing the call.
			try {
				getPrintOutDoc = YCPPrinterUtil.getInstance().getPrinter(oEnv, getPrintInDoc);
			}catch(Exception e){
				cat.warn("Printer not found for print document : " + sPrintDocumentId);
			}
			if (!YFCObject.isNull(getPrintOutDoc)) {
				YFCElement getPrinterOutElem = getPrintOutDoc.getDocumentElement();
				if(cat.isDebugEnabled()) {cat.debug("Get printer outDoc:--" + getPrinterOutElem.toString());}
			}
		}
		return getPrintOutDoc;
	}
}
