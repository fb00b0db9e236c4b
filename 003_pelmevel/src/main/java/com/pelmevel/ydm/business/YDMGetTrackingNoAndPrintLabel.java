/*
 * Gets carrier tracking numbers and prints labels for shipment containers that still lack a
 * tracking number or a manifest, and reports each container as succeeded or failed.
 * getTrackingNoAndPrintLabel queries the matching containers and reloads each one with its
 * shipment. It skips shipments that are not ready, resolves printers and a manifest, and calls
 * YCSShipCarton.printCarton. It then writes tracking, return label and manifest data back to the
 * container and shipment, and raises a success or failure event. Caches for manifests, printer
 * ids, printer types and skipped shipments are instance fields rebuilt at the start of each call.
 * The current ship node and manifest node are also fields, set for each container before any
 * printer or manifest lookup reads them.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.business.prints.YCPPrinterUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ydm.integration.ycs.business.YCSShipCarton;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMGetTrackingNoAndPrintLabel {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMGetTrackingNoAndPrintLabel.class);
	
	/**
	 * Manifest cache keyed by manifest node, trimmed SCAC and locale date string. It is created at
	 * the start of each call and set to null in the finally block.
	 */
	private Map _oManifestMap				= null;
	/**
	 * Printer alias cache keyed by ship node, "_" and print document id; for example, node N1 with
	 * SCAC ABC gives the key N1_ABC_CARRIER_LABEL. A value of "" records that no printer was
	 * found.
	 */
	private Map _oPrinterIdMap				= null;
	/**
	 * Printer type cache that uses the same node-and-document key scheme as the alias cache, with
	 * "" for a missing type.
	 */
	private Map _oPrinterTypeMap			= null;
	/**
	 * Cache for the PrinterId attribute of the getPrinter reply, keyed like the other printer
	 * caches. It is replaced with a new map on each call and is not set to null afterwards.
	 */
	private Map _oCarrierPrinterIdMap		= null;
	/**
	 * Shipments judged not ready, keyed by shipment key, so later containers of the same shipment
	 * are skipped without checking the shipment again.
	 */
	private Map _oNonProcessShipmentMap 	= null;
	/**
	 * Set from a system property at the start of each call. The setter can only turn it on, so
	 * once true it stays true for later calls on the same instance.
	 */
	private boolean bIsManifestAtContainerLevel = false;
	/**
	 * Ship node of the shipment being processed. Printer lookups use it as the organization code
	 * and as the cache-key prefix, and getManifestDate uses it for the node timestamp.
	 */
	private String sLocalNode 				= "";
	
	private String getNode()
	{
		return sLocalNode;
	}
	private void setNode(String sNode)
	{
		sLocalNode = sNode;
	}
	
	/**
	 * Break-bulk node when the shipment has a break-bulk load key, otherwise the ship node.
	 * Manifests are cached, queried and opened against this node.
	 */
	private String sLocalManifestNode		= "";
	private String getManifestNode()
	{
		return sLocalManifestNode;
	}
	private void setManifestNode(String sManifestNode)
	{
		sLocalManifestNode = sManifestNode;
	}
	
	/**
	 * Return tracking number to print buffer and to label URL; an entry is never overwritten once
	 * it holds a non-empty value, and the maps are cleared for each container, so they hold only
	 * the current container's entries.
	 */
	private Map<String, String> oYCSReturnTrackingNoToBufferMap = new HashMap<String, String>();
	private Map<String, String> oYCSReturnTrackingNoToURLMap = new HashMap<String, String>();
	

	/**
	 * Most logging in the class goes through this category; both categories are built for this
	 * class.
	 */
	private static YFCLogCategory _cat                   		= YFCLogCategory.instance(YDMGetTrackingNoAndPrintLabel.class.getName());
	
	/**
	 * Returns a document with SuccessfulContainers and FailedContainers children, each holding one
	 * Container element per processed container. Containers skipped because their shipment is not
	 * ready appear in neither list. An exception for one container is caught, its text is stored
	 * in StackTrace, and a failure event is raised, so one bad container does not stop the rest of
	 * the loop.
	 */
	public YFCDocument getTrackingNoAndPrintLabel(YFSContext oEnv, YFCDocument oInDoc){
		if (YFCLogUtil.isTimerEnabled()) {
			_cat.beginTimer("getTrackingNoAndPrintLabel");
		}
		YFCElement oOutElem = YFCDocument.createDocument("getTrackingNoAndPrintLabel")
				.getDocumentElement();

		try {
			YFCElement oOutSuccessElem = oOutElem
					.createChild("SuccessfulContainers");
			YFCElement oOutFailedElem = oOutElem
					.createChild("FailedContainers");
			// The caches are rebuilt here, so lookups cached by an earlier call on this instance
			// are not reused.
			_oManifestMap				= new HashMap();
			_oPrinterIdMap				= new HashMap();
			_oPrinterTypeMap			= new HashMap();
			_oNonProcessShipmentMap		= new HashMap();
			_oCarrierPrinterIdMap		= new HashMap();
			YFCElement oInDocElem = oInDoc.getDocumentElement();
			// Must run before any container is processed, because getManifest and updateContainer
			// read the flag it sets.
			setIsManifestAtContainerLevel();
			// Returns only containers with no parent container (or a parent group other than
			// SHIPMENT), no manifest key and no tracking number.
			List oContainerList = getContainersForInputXML(oEnv, oInDocElem);			
			Iterator i = oContainerList.iterator();
			while (i.hasNext()) {
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) i
						.next();			
				try{
					// The listed row is reloaded through the cache by its key and its shipment is
					// attached, so the later steps work on the cached objects.
					oContainer = YDMFactory.getCache(oEnv).getShipmentContainer(oEnv, oContainer.getShipment_Container_Key(), "", "", "", "");
					YFS_Shipment  oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, oContainer.getShipment_Key(), false);
					// Both nodes must be set here, before the printer and manifest lookups that
					// read them through getNode and getManifestNode.
					setNode(oShipment.getShipnode_Key());
					setManifestNode(YFCObject.isVoid(oShipment.getBreakBulkLoadKey())? oShipment.getShipnode_Key() : oShipment.getBreak_Bulk_Node());
					oContainer.setShipment(oShipment);					
					
					// A shipment already judged not ready is skipped for each of its remaining
					// containers.
					YFS_Shipment  oTempShipment = (YFS_Shipment)_oNonProcessShipmentMap.get(oShipment.getShipment_Key());
					if(!YFCObject.isVoid(oTempShipment)){
						if (_cat.isDebugEnabled()) {
							_cat.debug("Shipment is present in the Non Process Shipment Map : ShipmentKey:"+oTempShipment.getShipment_Key());
						}
						continue;
					}
					
					// A shipment is held back only when it uses shipment-level integration and its
					// containerized quantity is below its total; for example, 8 of 10 puts it in
					// the skip map.
					boolean bProcessShipment = getProcessShipment(oEnv, oShipment);
					if(!bProcessShipment){
						_oNonProcessShipmentMap.put(oShipment.getShipment_Key(), oShipment);
						continue;
					}
											
					// These lookups use the same carrier label document id but read different
					// parts of the getPrinter reply: the PrinterAlias parameter, the PrinterType
					// attribute and the PrinterId attribute.
					String sCarrierLabelPrinterId = getCarrierLabelPrinterId(oEnv, oShipment, oInDocElem);
					String sCarrierLabelPrinterType = getCarrierLabelPrinterType(oEnv, oShipment, oInDocElem);
					String sShipmentDocPrinterId = getShipmentDocumentPrinterId(oEnv, oShipment, oInDocElem);													
					String sCarrierPrinterId = getCarrierPrinterId(oEnv, oShipment, oInDocElem);
					
					// Throws when the chosen manifest is in closure requested status; the catch
					// below then records this container as failed.
					YFS_Manifest  oManifest = getManifest(oEnv, oShipment, oInDocElem);
					// Runs before printCarton, so any new open ship index is already on the
					// shipment object passed to the carrier call.
					setFedxOpenShipIndex(oEnv, oShipment);									
					YCSShipCarton oShipCarton = new YCSShipCarton();					
					YFCDocument oCarrierServerDoc = oShipCarton.printCarton(oEnv, oShipment, null, oContainer, oManifest, sCarrierLabelPrinterId, sCarrierLabelPrinterType,sShipmentDocPrinterId, oShipment.isShipmentLevelIntegration());
					YFCElement oCarrierServerElem = oCarrierServerDoc.getDocumentElement();
					_cat.debug(" oCarrierServerElem ===" +oCarrierServerElem);
					// Both maps are cleared before they are filled, so return tracking numbers
					// from the previous container do not reach this container's output or event.
					oYCSReturnTrackingNoToBufferMap.clear();
					oYCSReturnTrackingNoToURLMap.clear();
					updateReturnTrackingBufferAndURLMap(oCarrierServerElem);
					_cat.debug(" map -- " +oYCSReturnTrackingNoToBufferMap);
					// Charges and the tracking number are put on the container first;
					// updatePierbridgeURL later reads the tracking number from the container.
					oShipCarton.updateContainerForChargesAndTrackingNo(oEnv, oCarrierServerElem, oContainer);
					// updateContainer saves the container, including a container-level manifest
					// when that mode applies. setManifest then links the shipment to the manifest
					// only if the shipment had none.
					updateContainer(oEnv, oContainer, oCarrierServerElem, oShipment, oManifest);					
					setManifest(oEnv, oContainer, oShipment, oManifest);
					
					YFCElement oContainerElem = oOutSuccessElem
								.createChild("Container");
					oContainerElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
					oContainerElem.setAttribute("ContainerNo", oContainer.getContainer_No());												
					// Adds the label URL and the return tracking list, both taken from this
					// container's carrier reply.
					oContainerElem = updatePierbridgeURL(oContainerElem, oContainer, oCarrierServerElem);
					// This changes the input's own PrinterPreference element, so the carrier
					// PrinterId stays there for later containers. Printer lookups that copy its
					// attributes on a cache miss also send it.
					YFCElement printElem = oInDocElem.getChildElement("PrinterPreference");
					if(!YFCObject.isVoid(printElem) && !YFCObject.isVoid(sCarrierPrinterId)){
						printElem.setAttribute("PrinterId", sCarrierPrinterId);
					}
					// The success event carries the carrier reply's PrintBuffer attribute and the
					// printer preference element.
					raiseEventForContainer(oEnv, "GET_TRACKING_NO", "ON_PACKAGE_SUCCESS", oContainer, oCarrierServerElem.getAttribute("PrintBuffer"), printElem); 	
				}catch(Exception ex){
					// If the reload failed, oContainer is still the listed row here; otherwise it
					// is the reloaded object.
					YFCElement oContainerElem = oOutFailedElem
					.createChild("Container");
					oContainerElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
					oContainerElem.setAttribute("ContainerNo", oContainer.getContainer_No());
					oContainerElem.setAttribute("StackTrace", ex.toString());
					// Failure events carry an empty print buffer and no printer preference.
					raiseEventForContainer(oEnv, "GET_TRACKING_NO", "ON_PACKAGE_FAILURE", oContainer, "",null);
				}															
			}
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				_cat.endTimer("getTrackingNoAndPrintLabel");
			}
			// The caches are cleared after each call so printer and manifest lookups never carry
			// over between calls; the carrier printer cache is not cleared here, as each call starts
			// a new one.
			_oManifestMap = null;
			_oPrinterIdMap = null;
			_oPrinterTypeMap = null;
			_oNonProcessShipmentMap = null;
		}		
	    return oOutElem.getOwnerDocument();
	}
	
	/**
	 * Sets PierbridgeLabelURL only when the container has a tracking number and the reply has a
	 * non-empty URL. It then adds one ContainerReturnTracking for each map entry whose tracking
	 * number and URL are both non-empty. The same element is returned to the caller.
	 */
	private YFCElement updatePierbridgeURL(YFCElement outElem, YFS_Shipment_Container oShipCont, YFCElement oCarrierServerElem) {
		String sTrackingNo = oShipCont.getTracking_No();
		if (!YFCObject.isVoid(sTrackingNo)) {
			String sPBURL = "";
			if (!YFCObject.isVoid(oCarrierServerElem) && !YFCObject.isVoid(oCarrierServerElem.getAttribute("PierbridgeLabelURL"))) {
				sPBURL = oCarrierServerElem.getAttribute("PierbridgeLabelURL");
				outElem.setAttribute("PierbridgeLabelURL", sPBURL);		

			} 
		}
		// The return tracking list is built from the whole map, which holds only this
		// container's carrier reply.
		if(!YFCObject.isVoid(oYCSReturnTrackingNoToURLMap) && oYCSReturnTrackingNoToURLMap.size() > 0){
			// The list element is created whenever the map has any entry, so it stays empty when
			// no entry has both a tracking number and a URL.
			YFCElement cntrRetTrackListELem = outElem.createChild("ContainerReturnTrackingList");
			if(!YFCObject.isVoid(cntrRetTrackListELem)){
				Iterator<String> i = oYCSReturnTrackingNoToURLMap.keySet().iterator();
				while(i.hasNext()){
					String cntrRetTrackingNum = i.next();
					if(!YFCObject.isVoid(cntrRetTrackingNum)){
						String sRetURL = oYCSReturnTrackingNoToURLMap.get(cntrRetTrackingNum);
						if(!YFCObject.isVoid(sRetURL)){
							YFCElement cntrRetElem = cntrRetTrackListELem.createChild("ContainerReturnTracking");
							cntrRetElem.setAttribute("ReturnTrackingNumber", cntrRetTrackingNum);
							cntrRetElem.setAttribute("PierbridgeReturnLabelURL", sRetURL);
						}
					}					
				}
			}
		}		
		return outElem;
	}
	/**
	 * Only the exact value "Y" turns container-level manifesting on; any other value, or no
	 * property, leaves the flag as it was.
	 */
	private void setIsManifestAtContainerLevel() {
		String svalue = YFSSystem.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
		if(YFCObject.equals(svalue, "Y"))
		{
			bIsManifestAtContainerLevel = true;
			cat.debug(" bIsManifestAtContainerLevel == " +bIsManifestAtContainerLevel);
		}
	}
	/**
	 * Fills both maps from each ReturnTrackingDetail under ReturnTrackingDetails, with missing
	 * attributes read as "". For a repeated tracking number the first non-empty value is kept:
	 * (T1, bufA) then (T1, bufB) leaves bufA, but (T1, "") then (T1, bufB) leaves bufB. A detail
	 * with no tracking number is stored under the key "".
	 */
	private void updateReturnTrackingBufferAndURLMap(YFCElement oYCSOutElement) {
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
	}	
	private List getContainersForInputXML(YFSContext oEnv, YFCElement oInpElement) {
		PLTQueryBuilder builder = getContainersWhereClause(oEnv, oInpElement);
		// Integer.MAX_VALUE sets no practical row limit, so every matching container is read into
		// one list.
		List oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, builder,Integer.MAX_VALUE);
		return oContainerList;
			
	}
	
	/**
	 * Starts from the where clause built from the input element and ANDs three groups: no parent
	 * key or a parent group other than SHIPMENT, a blank or null manifest key, and a blank or null
	 * tracking number. A blank value is matched as a single space.
	 */
	PLTQueryBuilder getContainersWhereClause(YFSContext env, YFCElement oInpElement) {
		YFCQueryBuilder.EntityNode oNode = YFS_Shipment_ContainerDBHome.getInstance().getWhereClauseNodePS(env, oInpElement);		
		PLTQueryBuilder builder = new YFCQueryBuilder().getWhereClausePS(oNode);	
		
		builder.appendAND().appendOpenParenthesis().appendString(YFS_Shipment_Container.getTableCode()+".PARENT_CONTAINER_KEY","="," ");
		builder.appendOR().appendString(YFS_Shipment_Container.getTableCode()+".PARENT_CONTAINER_GROUP","<>","SHIPMENT").appendCloseParenthesis();
		builder.appendAND().appendOpenParenthesis().appendString(YFS_Shipment_Container.getTableCode()+".MANIFEST_KEY","=", " ");
		builder.appendOR().append(YFS_Shipment_Container.getTableCode()+".MANIFEST_KEY" + " IS NULL").appendCloseParenthesis();
		builder.appendAND().appendOpenParenthesis().appendString(YFS_Shipment_Container.getTableCode()+".TRACKING_NO","=", " ");
		builder.appendOR().append(YFS_Shipment_Container.getTableCode()+".TRACKING_NO" + " IS NULL").appendCloseParenthesis();				
		return builder;
	}
	
	/**
	 * SCACs starting with "UPS" share one document id; any other SCAC is trimmed, so "ABC " gives
	 * ABC_CARRIER_LABEL.
	 */
	private String getCarrierLabelPrinterId(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oInpElement)
	{
		String sDocId = null;
		if(oShipment.getScac().startsWith("UPS")){
			sDocId = "UPS_CARRIER_LABEL";
		}else{
			sDocId = oShipment.getScac().trim() + "_CARRIER_LABEL";
		}
		return getPrinterId(oEnv, oShipment, oInpElement, sDocId);
	}
	
	
	/**
	 * Shares the node-keyed alias cache with carrier labels, under the SHIPMENT_DOCUMENT id.
	 */
	private String getShipmentDocumentPrinterId(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oInpElement)
	{
		String sDocId = "SHIPMENT_DOCUMENT";
		return getPrinterId(oEnv, oShipment, oInpElement, sDocId);
	}
	/**
	 * Looks up the printer alias for a print document once per call and caches it by node and document id;
	 * a missing printer is cached as "" so it is not retried within the call.
	 */
	private String getPrinterId(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oInpElement, String sDocId)
	{		
		// A null from the cache means the lookup has not been tried yet; a cached "" is returned
		// as is.
		String sPrinterId = (String)_oPrinterIdMap.get(getNode() + "_" + sDocId); 
		if(sPrinterId != null)
		{
			return sPrinterId;
		}
		YFCDocument getPrintOutDoc = null;
		YFCDocument getPrintInDoc = YFCDocument.createDocument("GetPrinter");		
		YFCElement getPrinterElem = getPrintInDoc.getDocumentElement();	
		getPrinterElem.setAttribute("PrintDocumentId",sDocId);
		YFCElement printerPrefElem = getPrinterElem.createChild("PrinterPreference");
		YFCElement inputPrinterPreElem = oInpElement.getChildElement("PrinterPreference");
		if(!YFCObject.isVoid(inputPrinterPreElem))
		{
			// The caller's preference attributes are copied first, and OrganizationCode is then
			// overwritten with the current node, so an input organization code is never sent.
			printerPrefElem.setAttributes(inputPrinterPreElem.getAttributes()); 
			if(_cat.isDebugEnabled())
			{
				_cat.debug("Get printer inDoc:--" + getPrinterElem.toString());
			}
		}
		printerPrefElem.setAttribute("OrganizationCode", getNode());
		try
		{
			// A failed lookup is only logged and handled like a missing printer, so the cached id
			// becomes "".
			getPrintOutDoc = YCPPrinterUtil.getInstance().getPrinter(oEnv,getPrintInDoc);

		}catch (Exception e){
			_cat.warn("Printer not found for print document : "+ sDocId);
		}
		if(!YFCObject.isNull(getPrintOutDoc))
		{
			YFCElement getPrinterOutElem = getPrintOutDoc.getDocumentElement();
			if(_cat.isDebugEnabled())
			{
				_cat.debug("Get printer outDoc:--" + getPrinterOutElem.toString());
			}
			YFCElement paramsElem = getPrinterOutElem.getChildElement("PrinterParams").getChildElement("Attributes");
										
			// The printer alias is taken from the first "PrinterAlias" attribute
			for (YFCElement attrElem : paramsElem.getChildren()) {
				if (YFCObject.equals(attrElem.getAttribute("Name"),
						"PrinterAlias")) {
					sPrinterId = attrElem.getAttribute("Value");
					break;
				}
			}
		}
		if(_cat.isDebugEnabled())
		{
			_cat.debug("sPrinterId:--" + sPrinterId);
		}
		if (sPrinterId == null) {
			sPrinterId = "";
		}
		_oPrinterIdMap.put(getNode() + "_" + sDocId, sPrinterId);
		return sPrinterId;
	}
	
	/**
	 * True for a manifest that is not flagged closed and whose status is 1100 or 1300. Status
	 * 1200, which getManifest rejects as closure requested, is never accepted.
	 */
	private boolean isManifestGood(YFS_Manifest oManifest)
	{
		return (!YFCObject.equals(oManifest.getManifest_Closed_Flag(), "Y")) && 
			(YFCObject.equals(oManifest.getManifest_Status(), "1100") ||
			YFCObject.equals(oManifest.getManifest_Status(), "1300"));
	}	
	
	/**
	 * Order of choice: the shipment's own open manifest for the same day, then its good manifest
	 * when manifesting is not per container, then one cached per node, carrier and date in this call,
	 * then an open one found in the database for that node, carrier and day, and last a newly
	 * opened one.
	 */
	private YFS_Manifest getManifest(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oInpElement) {		
		String sScac				= oShipment.getScac().trim();
		YTimestamp oTimeStamp		= null;	
		
		YFS_Manifest  oManifestObj 	= null;
		String sManifestKey = oShipment.getManifest_Key();
		if(!YFCObject.isVoid(sManifestKey)){
			oManifestObj = YFS_ManifestDBHome.getInstance().selectWithPK(oEnv, sManifestKey);
			String sManifestStaus = oManifestObj.getManifest_Status();
			// A closure requested manifest on the shipment stops this container with an exception
			// that carries the node, carrier and shipper account.
			if(YFCObject.equals(sManifestStaus, "1200"))
			{
				YFCException yfce = new YFCException("Manifest is in Closure Requested Status");
				yfce.setAttribute("ShipNode", oManifestObj.getShipnode_Key());
				yfce.setAttribute("Scac", oManifestObj.getScac());
				yfce.setAttribute("ShipperAccountNo", oManifestObj.getShipper_Account_No());
				throw yfce;
			}
			if(!YFCObject.equals(oManifestObj.getManifest_Closed_Flag(), "Y"))
			{			
				// Both dates are moved to the start of their day, so only the calendar day is
				// compared; a manifest at 09:00 matches an input date of 17:30 on the same day.
				YTimestamp inputManifestDateStart = getManifestDate(oEnv, oShipment, oEnv.getDBDate(), oInpElement);
				inputManifestDateStart.setBeginOfDay();
	            YTimestamp manifestDateStart = oManifestObj.getManifest_Date();
	            manifestDateStart.setBeginOfDay();
	            if(manifestDateStart.equals(inputManifestDateStart))
	            	return oShipment.getManifest();
			}
		}
		
		// Reached when the shipment's manifest is for another day, is closed, or is absent. It is
		// still reused when manifesting is per shipment or the shipment uses shipment-level
		// integration, as long as it passes isManifestGood.
		if((!bIsManifestAtContainerLevel || YFCObject.equals("Y", oShipment.isShipmentLevelIntegration())) && !YFCObject.isVoid(oShipment.getManifest_Key()))
		{
			YFS_Manifest  oShipmentManifest = oShipment.getManifest();
			if(isManifestGood(oShipmentManifest))
			{				
				return oShipmentManifest;
			}			
		}
		oTimeStamp = getManifestDate(oEnv, oShipment, oEnv.getDBDate(), oInpElement);
		String sDate = oTimeStamp.getDateString(oEnv.getYFCLocale());
		if (_cat.isDebugEnabled()) {
			_cat.debug("Carrier : "		+ sScac);
			_cat.debug("ManifestDate : "		+ sDate);
		}
		// The cache key joins the manifest node, the trimmed SCAC and the locale date string, so
		// a cached manifest is reused only for the same node, carrier and day.
		String sKey = getManifestNode() + "_" + sScac + sDate;		
		YFS_Manifest oManifest = (YFS_Manifest)_oManifestMap.get(sKey);
		if (oManifest != null) {		
			return oManifest;
		}
		// Two separate timestamps are built because each is changed in place to mark one end of
		// the day.
		YTimestamp startOfDay = getManifestDate(oEnv, oShipment, oEnv.getDBDate(), oInpElement);
		YTimestamp endOfDay   = getManifestDate(oEnv, oShipment, oEnv.getDBDate(), oInpElement);
		startOfDay.removeTimeComponent();
		endOfDay.setEndOfDay();
		String sShipNode = getManifestNode(); 
		String sSCAC	 = oShipment.getScac();
		// The query uses the untrimmed SCAC, while the cache key above uses the trimmed one.
		PLTQueryBuilder builder = getManifestWhereClause(startOfDay, endOfDay, sShipNode, sSCAC);
		if (_cat.isDebugEnabled()) {
			_cat.debug("sNewManifestWhereClause:-" + builder.getReadableWhereClause());
		}
		List manifestList = YFS_ManifestDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		// One open manifest is checked for closure requested status. With several, the first is
		// taken without that check. With none, a new manifest is opened.
		if (manifestList.size() == 1) {
			oManifest = (YFS_Manifest)manifestList.get(0);
			String sManifestStaus = oManifest.getManifest_Status();
			if(YFCObject.equals(sManifestStaus, "1200"))
			{
				YFCException yfce = new YFCException("Manifest is in Closure Requested Status");
				yfce.setAttribute("ShipNode", oManifest.getShipnode_Key());
				yfce.setAttribute("Scac", oManifest.getScac());
				yfce.setAttribute("ShipperAccountNo", oManifest.getShipper_Account_No());
				throw yfce;
			}
		} else if (manifestList.size() > 1) {
			oManifest = (YFS_Manifest)manifestList.get(0);

		}else {
			YFS_SCAC_Ex  oSCACEx = getScacEx(oEnv, oShipment);
			oManifest = openManifest(oEnv, oSCACEx, oShipment, oInpElement);
		}
		// The found or new manifest is cached, so later containers with the same node, carrier and
		// day skip the query.
		_oManifestMap.put(sKey, oManifest);
		return oManifest;
		
	}
	/**
	 * Selects manifests for the node and carrier whose closed flag is N and whose date lies within
	 * the given bounds, both bounds inclusive.
	 */
	PLTQueryBuilder getManifestWhereClause(YTimestamp startOfDay, YTimestamp endOfDay, String sShipNode, String sSCAC)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIPNODE_KEY","=",sShipNode);
		builder.appendAND().appendString("SCAC","=",sSCAC);
		builder.appendAND().appendString("MANIFEST_CLOSED_FLAG","=","N");
		builder.appendAND().appendYTimestamp("MANIFEST_DATE",">=",startOfDay);
		builder.appendAND().appendYTimestamp("MANIFEST_DATE","<=",endOfDay);
		return builder;
	}
	private YFS_SCAC_Ex getScacEx(YFSContext oEnv, YFS_Shipment oShipment)
	{
		// Looks up the seller SCAC record for the manifest node and the shipment's enterprise;
		// openManifest uses its Account2 as the shipper account number.
		YFS_SCAC_Ex  oSCACEx = YDMSCACUtils.getScacExRecordForSeller(oEnv,  oShipment.getScac(), getManifestNode(), oShipment.getEnterprise_Code());
		return oSCACEx;		
	}	
	/**
	 * Builds a Manifest request with the manifest date, carrier, manifest node and shipper
	 * account, and passes it to YDMOpenManifest.
	 */
	private YFS_Manifest openManifest(YFSContext oEnv, YFS_SCAC_Ex  oSCACEx, YFS_Shipment oShipment, YFCElement oInpElement) {
		YFCDocument docManifest = YFCDocument.createDocument("Manifest");
		YFCElement elemManifest = docManifest.getDocumentElement();
		elemManifest.setAttribute("ManifestDate", getManifestDate(oEnv, oShipment, oEnv.getDBDate(), oInpElement));
		elemManifest.setAttribute("Scac", oShipment.getScac());
		elemManifest.setAttribute("ShipNode", getManifestNode());
		elemManifest.setAttribute("ShipperAccountNo", oSCACEx.getAccount2());
		
		return openManifestOnNewConnection(oEnv, docManifest);
	}
	
	private YFS_Manifest openManifestOnNewConnection(YFSContext oEnv,
			YFCDocument docManifest) {
		YFS_Manifest oNewManifest = new YDMOpenManifest().getOpenManifest(oEnv, docManifest);
		return oNewManifest;
	}	
	/**
	 * Changes only a shipment with no manifest key. The shipment is reloaded through the cache
	 * with the last argument true, given the manifest key and number, updated, and attached to the
	 * container again.
	 */
	private void setManifest(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment, YFS_Manifest oManifest)
	{
		if(YFCObject.isVoid(oShipment.getManifest_Key()))
		{
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, oShipment.getShipment_Key(), true);			
			oShipment.setManifest_Key(oManifest.getManifest_Key());
			oShipment.setManifest_No(oManifest.getManifest_No());
			oShipment.update();
			oContainer.setShipment(oShipment);
		}
		
	}
	
	/**
	 * Does nothing and returns null unless the event is configured as required. Otherwise it
	 * builds the container XML from the event template (or the full XML when there is no
	 * template). It adds the print buffer, return tracking data and printer preference, and raises
	 * the event for the container's ship node.
	 */
	private YFCDocument raiseEventForContainer(YFSContext oEnv, String sTransactionId,
			String sEventId, YFS_Shipment_Container oContainer, String sPrintBuff, YFCElement printElem) {		

		YFCDocument outDoc = null;
		YFSEventManager oEventManager = new YFSEventManager();
		if (oEventManager.isRaiseEventReqd(oEnv, sTransactionId, sEventId)) {
			Map sContainerKeyDataBuf = oContainer.getShipmentContainerKeyDataMap();
			outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());

			YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
					sTransactionId, sEventId, sContainerKeyDataBuf);
			YFCElement outDocElem = null;
			if (oTemplate != null) {
				outDocElem = oContainer.getXML(outDoc, oTemplate.getDocumentElement());				
				// With a template, PrintBuffer is set only if the template asks for it; without a
				// template it is always set.
				if (oTemplate.getDocumentElement().hasAttribute("PrintBuffer"))
					outDocElem.setAttribute("PrintBuffer", sPrintBuff);					
				setReturnPrintBufferAndURL(oTemplate.getDocumentElement(), outDocElem);
				setPrinterPreferenceInOutDoc(oContainer, outDocElem, oTemplate.getDocumentElement(), printElem);					
			} else {
				outDocElem = oContainer.getXML(outDoc, null);
				outDocElem.setAttribute("PrintBuffer", sPrintBuff);
				setReturnPrintBufferAndURL(null, outDocElem);
				setPrinterPreferenceInOutDoc(oContainer, outDocElem, null, printElem);
			}			
			outDoc.appendChild(outDocElem);	
			_cat.debug(" outDoc -- event doc -- "  + outDoc);
			oEventManager.raiseEvent(oEnv, sContainerKeyDataBuf, outDoc, sTransactionId,
					sEventId, oContainer.getShipnode_Key());
		}
		return outDoc;
	}
	
	/**
	 * Copies ReturnPrintBuffer and PierbridgeReturnLabelURL onto each ContainerReturnTracking
	 * already in the output, looked up by tracking number and skipped when empty. With a template
	 * this happens only if the template includes ContainerReturnTrackingList; with no template it
	 * happens whenever the output has that list.
	 */
	private void setReturnPrintBufferAndURL(YFCElement templateElement, YFCElement outDocElem) {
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
	/**
	 * With no template, the caller's preference is copied whole after its OrganizationCode is set
	 * to the container's ship node, which also changes the caller's element. With a template
	 * PrinterPreference, each of the five attributes is copied only if the template names it.
	 * OrganizationCode is always taken from the container's ship node.
	 */
	private void setPrinterPreferenceInOutDoc(YFS_Shipment_Container oContainer, YFCElement outDocElem, YFCElement tempElem, YFCElement printElem)
	{
		if(!YFCObject.isVoid(printElem)){
			if(YFCObject.isVoid(tempElem)){
				printElem.setAttribute("OrganizationCode", oContainer.getShipnode_Key());
				outDocElem.createChild("PrinterPreference").setAttributes(printElem.getAttributes());
			}else{
				YFCElement printTempElem = tempElem.getChildElement("PrinterPreference");
				if(!YFCObject.isVoid(printTempElem)){
					YFCElement outDocPrintElem = outDocElem.createChild("PrinterPreference");
					// An attribute-free template element means copy all five attributes; a
					// template naming only PrinterId copies just PrinterId.
					int size = printTempElem.getAttributes().size();
					if(printTempElem.hasAttribute("OrganizationCode") || YFCObject.equals(size,0L)){
						outDocPrintElem.setAttribute("OrganizationCode", oContainer.getShipnode_Key());
					}						
					if(printTempElem.hasAttribute("PrinterId") || YFCObject.equals(size,0L)){
						outDocPrintElem.setAttribute("PrinterId", printElem.getAttribute("PrinterId"));
					}						
					if(printTempElem.hasAttribute("UserId") || YFCObject.equals(size,0L)){
						outDocPrintElem.setAttribute("UserId", printElem.getAttribute("UserId"));
					}						
					if(printTempElem.hasAttribute("UsergroupId") || YFCObject.equals(size,0L)){		    				
						outDocPrintElem.setAttribute("UsergroupId", printElem.getAttribute("UsergroupId"));
					}						
					if(printTempElem.hasAttribute("WorkStationId") || YFCObject.equals(size,0L)){
						outDocPrintElem.setAttribute("WorkStationId", printElem.getAttribute("WorkStationId"));
					}						
				}
			}
		}
	}
	/**
	 * Returns true for any shipment without shipment-level integration. Otherwise it returns true
	 * only when the containerized quantity has reached the total, so 5 of 5 gives true and 4 of 5
	 * gives false.
	 */
	private boolean getProcessShipment(YFSContext oEnv, YFS_Shipment oShipment)
	{
		String sIsShipmentLevelIntg = oShipment.isShipmentLevelIntegration();
		if(!YFCObject.equals(sIsShipmentLevelIntg, "Y")){
			return true;
		}
		double dContainerizedQuantity = oShipment.getContainerized_Quantity();
		double dTotalQunatity		  = oShipment.getTotal_Quantity();
		if(dContainerizedQuantity < dTotalQunatity){
			return false;
		}
		return true;
	}
	
	/**
	 * The return label count is set to 0 when the reply has the flag with a value other than Y.
	 * Otherwise NumberOfReturnTrackingNumbers is copied when present. Return tracking numbers are
	 * inserted whenever ReturnTrackingDetails exists. The container-level manifest is set only in
	 * that mode and only for shipments without shipment-level integration. All of this is written
	 * by the single update at the end.
	 */
	private void updateContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, YFCElement oCarrierServerElem, YFS_Shipment oShipment, YFS_Manifest oManifest)
	{
		// Carrier returns the flag if Return label or return tracking needs to be put in db.
		if(oCarrierServerElem.hasAttribute("IsCarrierIntgForReturnLabelRequired") && !oCarrierServerElem.getAttribute("IsCarrierIntgForReturnLabelRequired").equals("Y")){
			oContainer.setActual_No_Of_Return_Labels((long)0);
		}else{
			if(!YFCObject.isVoid(oCarrierServerElem.getChildElement("ReturnTrackingDetails"))){
				if(oCarrierServerElem.getChildElement("ReturnTrackingDetails").hasAttribute("NumberOfReturnTrackingNumbers")){
					oContainer.setActual_No_Of_Return_Labels(oCarrierServerElem.getChildElement("ReturnTrackingDetails").getLongAttribute("NumberOfReturnTrackingNumbers"));
				}
			}			
		}
		if(!YFCObject.isVoid(oCarrierServerElem) && !YFCObject.isVoid(oCarrierServerElem.getChildElement("ReturnTrackingDetails"))){
			oContainer.insertReturnTrackingNumbersInDB(oCarrierServerElem);
		}
		if(bIsManifestAtContainerLevel && !YFCObject.equals(oShipment.isShipmentLevelIntegration(), "Y"))
		{
			oContainer.setManifest_Key(oManifest.getManifest_Key());
			oContainer.setManifest_No(oManifest.getManifest_No());
		}		
		oContainer.update();
		
	}
	
	/**
	 * Gives a shipment-level integrated shipment on a FEDX carrier an open ship index from the
	 * SEQ_FEDX_OPEN_SHIP_INDEX sequence, only when it has none, so an existing index is kept. The
	 * value is only set on the shipment object; nothing in this method saves it.
	 */
	private void setFedxOpenShipIndex(YFSContext oEnv, YFS_Shipment oShipment)
	{
		if(YFCObject.equals(oShipment.isShipmentLevelIntegration(),
				"Y")
					&& YDMSCACUtils.isCarrierFEDX(oEnv, oShipment.getScac())
						&& YFCObject.isVoid(oShipment.getFedx_Open_Ship_Index()))
		{
			long  _lNextSeq= oEnv.getNextDBSeqNo("SEQ_FEDX_OPEN_SHIP_INDEX", 40);
			String sFedxOpenShipIndex = new Long(_lNextSeq).toString();
			oShipment.setFedx_Open_Ship_Index(sFedxOpenShipIndex);
		}
	}
	
	/**
	 * A ManifestDate on the input's Manifest child wins. Otherwise the given date is used,
	 * replaced by the node timestamp for FEDX carriers, and then by the expected shipment date
	 * when the shipment is pack and hold and that date is set, not the high date, and greater. A
	 * new mutable copy is returned, so callers can change it in place.
	 */
	private YTimestamp getManifestDate(YFSContext oEnv, YFS_Shipment oShipment, YTimestamp manifestDate, YFCElement oInpElem) {
		boolean bManifestDatePassed = false;
		// If Manifest Date was passed in the Input XML, prefer it over the Expected shipment date.
		if(!YFCObject.isVoid(oInpElem.getChildElement("Manifest"))){
			bManifestDatePassed = !YFCObject.isVoid(oInpElem.getChildElement("Manifest").getAttribute("ManifestDate"));
		}else{
			bManifestDatePassed = false;
		}		
		if(bManifestDatePassed){
			YFCDate manifestDatePassed = oInpElem.getChildElement("Manifest").getDateAttribute("ManifestDate");
			return YTimestamp.newMutableTimestamp(manifestDatePassed.getYTimestamp(),0);
		}
		boolean bPackAndHoldFlag = YFCObject.equals(oShipment.getPack_And_Hold(), "Y");
		if(YDMSCACUtils.isCarrierFEDX(oEnv, oShipment.getScac())){
			// The node timestamp replaces the database date passed in, and is taken for the ship
			// node rather than the manifest node.
			manifestDate = YDMSCACUtils.getNodeTimeStamp(oEnv, getNode());
		}
		YTimestamp oExpectedShipmentDate = oShipment.getExpected_Shipment_Date();
		if(!YFCObject.isVoid(oExpectedShipmentDate) && !oExpectedShipmentDate.equals(YFCDate.HIGH_DATE) && bPackAndHoldFlag && oExpectedShipmentDate.gt(manifestDate, true))
		{
			manifestDate = oExpectedShipmentDate;
		}
		return YTimestamp.newMutableTimestamp(manifestDate,0);		
	}
	
	/**
	 * Uses the same document id rule as getCarrierLabelPrinterId, so the alias and the type refer
	 * to the same print document.
	 */
	private String getCarrierLabelPrinterType(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oInpElement)
	{
		String sDocId = null;
		if(oShipment.getScac().startsWith("UPS")){
			sDocId = "UPS_CARRIER_LABEL";
		}else{
			sDocId = oShipment.getScac().trim() + "_CARRIER_LABEL";
		}
		return getPrinterType(oEnv, oShipment, oInpElement, sDocId);
	}
	
	/**
	 * Works like getPrinterId but reads the PrinterType attribute on the reply root and caches it
	 * in its own map; a missing type is cached as "".
	 */
	private String getPrinterType(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oInpElement, String sDocId)
	{
		
		String sPrinterType = (String)_oPrinterTypeMap.get(getNode() + "_" + sDocId); 
		if(sPrinterType != null)
		{
			return sPrinterType;
		}
		YFCDocument getPrintOutDoc = null;
		YFCDocument getPrintInDoc = YFCDocument.createDocument("GetPrinter");		
		YFCElement getPrinterElem = getPrintInDoc.getDocumentElement();
		
		getPrinterElem.setAttribute("PrintDocumentId",sDocId);
		YFCElement printerPrefElem = getPrinterElem.createChild("PrinterPreference");
		YFCElement inputPrinterPreElem = oInpElement.getChildElement("PrinterPreference");
		if(!YFCObject.isVoid(inputPrinterPreElem))
		{
			printerPrefElem.setAttributes(inputPrinterPreElem.getAttributes()); 
			
			if(_cat.isDebugEnabled())
			{
				_cat.debug("Get printer inDoc:--" + getPrinterElem.toString());
			}
		}
		
		printerPrefElem.setAttribute("OrganizationCode", getNode());
		try
		{
			getPrintOutDoc = YCPPrinterUtil.getInstance().getPrinter(oEnv,getPrintInDoc);
		}catch (Exception e){
			_cat.warn("Printer not found for print document : "+ sDocId);
		}
		if(!YFCObject.isNull(getPrintOutDoc))
		{
			YFCElement getPrinterOutElem = getPrintOutDoc.getDocumentElement();
			if(_cat.isDebugEnabled())
			{
				_cat.debug("Get printer outDoc:--" + getPrinterOutElem.toString());
			}
			sPrinterType = getPrinterOutElem.getAttribute("PrinterType");
		}
		if(_cat.isDebugEnabled())
		{
			_cat.debug("sPrinterType:--" + sPrinterType);
		}
		if (sPrinterType == null) {
			sPrinterType = "";
		}
		_oPrinterTypeMap.put(getNode() + "_" + sDocId, sPrinterType);
		return sPrinterType;
	}
	
	private String getCarrierPrinterId(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oInDocElem)
	{
		String sDocId = null;
		if(oShipment.getScac().startsWith("UPS")){
			sDocId = "UPS_CARRIER_LABEL";
		}else{
			sDocId = oShipment.getScac().trim() + "_CARRIER_LABEL";
		}		
		return getPrinterIdFromOutput(oEnv, oShipment, oInDocElem, sDocId);
	}
	
	/**
	 * Works like getPrinterId but reads the PrinterId attribute on the reply root instead of the
	 * PrinterAlias parameter, and caches it in the carrier printer map. The main loop writes this
	 * result into the input's PrinterPreference, so later cache misses send that PrinterId with
	 * the other preference attributes.
	 */
	private String getPrinterIdFromOutput(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oInDocElem, String sDocId)
	{
		
		String sPrinterId = (String)_oCarrierPrinterIdMap.get(getNode() + "_" + sDocId); 
		if(sPrinterId != null)
		{
			return sPrinterId;
		}
		YFCDocument getPrintOutDoc = null;
		YFCDocument getPrintInDoc = YFCDocument.createDocument("GetPrinter");		
		YFCElement getPrinterElem = getPrintInDoc.getDocumentElement();
		getPrinterElem.setAttribute("PrintDocumentId",sDocId);
		YFCElement printerPrefElem = getPrinterElem.createChild("PrinterPreference");
		YFCElement inputPrinterPreElem = oInDocElem.getChildElement("PrinterPreference");
		if(!YFCObject.isVoid(inputPrinterPreElem))
		{
			printerPrefElem.setAttributes(inputPrinterPreElem.getAttributes()); 
			
			if(_cat.isDebugEnabled())
			{
				_cat.debug("Get printer inDoc:--" + getPrinterElem.toString());
			}
		}
		printerPrefElem.setAttribute("OrganizationCode", getNode());
		try
		{
			getPrintOutDoc = YCPPrinterUtil.getInstance().getPrinter(oEnv,getPrintInDoc);
		}catch (Exception e){
			_cat.warn("Printer not found for print document : "+ sDocId);
		}
		if(!YFCObject.isNull(getPrintOutDoc))
		{
			YFCElement getPrinterOutElem = getPrintOutDoc.getDocumentElement();
			if(_cat.isDebugEnabled())
			{
				_cat.debug("Get printer outDoc:--" + getPrinterOutElem.toString());
			}
			sPrinterId = getPrinterOutElem.getAttribute("PrinterId");
		}
		if(_cat.isDebugEnabled())
		{
			_cat.debug("sPrinterId:--" + sPrinterId);
		}
		if (sPrinterId == null) {
			sPrinterId = "";
		}
		_oCarrierPrinterIdMap.put(getNode() + "_" + sDocId, sPrinterId);
		return sPrinterId;
	}
}
