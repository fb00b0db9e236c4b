package com.pelmevel.ydm.integration.ycs.business;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.ParcelCarrierAdaptorInterface;
import com.pelmevel.shared.ydm.YDMCarrierAdaptorUtil;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeDeleteCartonUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.Iterator;

/**
 * This class is built for integration with YCS. Class contains the method(s) that are used to remove a container
 * shipment from a manifest.
 */

public class YCSRemoveContainerFromManifest {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YCSRemoveContainerFromManifest.class.getName());	

	/**
	 * This method is used to remove an existing container from a carrier manifest.
	 * 
	 * @param oEnv
	 *            Environment context
	 * @param oShipCont
	 *            Shipment Container object
	 * @param oManifest
	 *            Manifest from the load
	 * @param bIsShipmentLevelIntg
	 *            Boolean flag to specify whether the shipment is an container shipment or not
	 * @param sShipmentNumber
	 *            Shipment Number
	 * @param iNumContainers
	 *            No of Containers in the shipment
	 * @param iNumContainersManifested
	 *            No of Containers Manifested in the shipment
	 * @return YFCDocument
	 */
	public YFCDocument YCSRemoveContainerFromManifest(YFSContext oEnv,
			YFS_Shipment_Container oShipCont, YFS_Manifest oManifest,
			boolean bIsShipmentLevelIntg, String sShipmentNumber,
			int iNumContainers, int iNumContainersManifested) {
		return YCSRemoveContainerFromManifest(oEnv, oShipCont, oManifest,
				bIsShipmentLevelIntg, sShipmentNumber, iNumContainers,
				iNumContainersManifested, false);
	}

	/**
	 * This method is used to remove an existing container from a carrier manifest.
	 * 
	 * @param oEnv
	 *            Environment context
	 * @param oShipCont
	 *            Shipment Container object
	 * @param oManifest
	 *            Manifest from the load
	 * @param bIsShipmentLevelIntg
	 *            Boolean flag to specify whether the shipment is an container shipment or not
	 * @param sShipmentNumber
	 *            Shipment Number
	 * @param iNumContainers
	 *            No of Containers in the shipment
	 * @param iNumContainersManifested
	 *            No of Containers Manifested in the shipment
	 * @param bIgnoreCarrierLevelError
	 *            Whether carrier server errors are ignored
	 * @return YFCDocument
	 */
	public YFCDocument YCSRemoveContainerFromManifest(YFSContext oEnv,
			YFS_Shipment_Container oShipCont, YFS_Manifest oManifest,
			boolean bIsShipmentLevelIntg, String sShipmentNumber,
			int iNumContainers, int iNumContainersManifested,
			boolean bIgnoreCarrierLevelError) {
		
		YFCDocument oOutDoc = null;

		// The input is built before the user exit runs, so the user exit sees the full DelPackage
		// document and may replace it.
		YFCDocument inXMLDoc = getRemFromManifestDoc(oEnv, oShipCont,
				oManifest, bIsShipmentLevelIntg, sShipmentNumber,
				iNumContainers, iNumContainersManifested);
		
		YFCDocument oDeleteCartonDoc = beforeYCSdeleteCartonAPI(oEnv, inXMLDoc);
		
		// The flag is set after the user exit, so a user exit can't drop it from the document sent
		// to the carrier.
		if(bIgnoreCarrierLevelError) {
			oDeleteCartonDoc.getDocumentElement().setAttribute("IgnoreCarrierServerError", "Y");
		}
		try {
			// Get the adaptor for the SCAC
			YDMCarrierAdaptorUtil oUtil = new YDMCarrierAdaptorUtil();
			ParcelCarrierAdaptorInterface oAdaptor = oUtil.getAdaptorClass(
					oEnv, oManifest.getScac(), oManifest.getShipnode_Key(),
					oShipCont.getEnterprise_Code(), oManifest
							.getShipper_Account_No());

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
					.getInstance();
			YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI struct = new YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI();
			struct.setAdaptorClass(oAdaptor);
			struct.setSterlingInDoc(oDeleteCartonDoc.getDocument());
			struct.setTransaction("deleteCartonAPI");
			epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.invokeCarrierAdaptorTransactionAfterDeliveryAPI", struct);
			oOutDoc = YFCDocument.getDocumentFor(struct.getCarrierOutDoc());
		} catch (Exception e) {
			YFCException ex = new YFCException(e);
			String sErrors = ex.toString();
			YFCElement errorsElem = YFCDocument.getDocumentFor(sErrors).getDocumentElement();
			YFCElement errorElem = errorsElem.getFirstChildElement();
			boolean bIsCarrierServerError = false;
			YFCNodeList attrsElems = errorElem.getElementsByTagName("Attribute");
			if(!YFCObject.isVoid(attrsElems)) {
				for(Iterator i = attrsElems.iterator(); i.hasNext();) {
					YFCElement attrElem = (YFCElement)i.next();
					String attrName = attrElem.getAttribute("Name");
					if(YFCObject.equals(attrName, "IsCarrierServerError")) {
						String val = attrElem.getAttribute("Value");
						if(YFCObject.equals(val, "Y")) {
							bIsCarrierServerError = true;
							break;
						}
					}
				}
			}
			// The error is swallowed only when the caller asked to ignore carrier errors and the
			// failure is a carrier server error; in that case the method returns null.
			if(!bIgnoreCarrierLevelError || !bIsCarrierServerError)
				throw ex;
		}
		return oOutDoc;
	}
	
	/**
	 * This method calls the beforeYCSdeleteCartonAPI user exit. This user exit is called before YCS removes a
	 * container from manifest.
	 * 
	 * @param oEnv
	 *            Environment context
	 * 
	 * @param inXMLDoc
	 *            Input Document
	 * 
	 * @return YFCDocument
	 */
	private YFCDocument beforeYCSdeleteCartonAPI(YFSContext oEnv, YFCDocument inXMLDoc) {
		try {
			YFCDocument oExtDoc = inXMLDoc;

			// With no user exit configured, the input document goes on unchanged.
			YCSBeforeDeleteCartonUE oUe = (YCSBeforeDeleteCartonUE) oEnv.getUserExit("ycs.ue.beforeYCSdeleteCartonAPI.class");
			YDMUserExitProxy proxy = null;
			if (oUe != null) {
				proxy = (YDMUserExitProxy) oUe;
				proxy.setDefaultErrorCode("ycs.ue.beforeYCSdeleteCartonAPI.class");
				oExtDoc = YFCDocument.getDocumentFor(oUe.beforeYCSdeleteCartonAPI(oEnv.getEnvironment(), inXMLDoc.getDocument()));			
			}

			return oExtDoc;
		} catch (YFSUserExitException e) {
			// The user exit failure is rethrown with the user exit name attached, so the error
			// names where it came from.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ycs.ue.beforeYCSdeleteCartonAPI.class");
			throw ex;
		}
	}

	/**
	 * This method is built to create a YFCDocument.
	 * 
	 * @param oEnv
	 *            Environment context
	 * @param oShipCont
	 *            Shipment Container object
	 * @param oManifest
	 *            Manifest from the load
	 * @param bIsShipmentLevelIntg
	 *            Boolean flag to specify whether the shipment is an container shipment or not
	 * @param sShipmentNumber
	 *            Shipment Number
	 * @param iNumContainers
	 *            No of Containers in the shipment
	 * @param iNumContainersManifested
	 *            No of Containers Manifested in the shipment
	 * @return YFCDocument
	 */
	private YFCDocument getRemFromManifestDoc(YFSContext oEnv,
			YFS_Shipment_Container oShipCont, YFS_Manifest oManifest,
			boolean bIsShipmentLevelIntg, String sShipmentNumber,
			int iNumContainers, int iNumContainersManifested) {

		YFCDocument oOutDoc = YFCDocument.createDocument("DelPackage");
		YFCElement oOutDocElem = oOutDoc.getDocumentElement();

		oOutDocElem.setAttribute("Carrier", this.getScac(oShipCont));
		oOutDocElem.setAttribute("TrackingNumber", oShipCont.getTracking_No());
		oOutDocElem.setAttribute("ShipperAccountNumber", oManifest
				.getShipper_Account_No());

		// Shipment-level details such as the container number, counts and open-ship index go out
		// only for shipment-level integration.
		if (bIsShipmentLevelIntg) {
			oOutDocElem.setAttribute("ShipID", oShipCont.getContainer_No());
			oOutDocElem.setAttribute("ShipmentNumber", sShipmentNumber);
			oOutDocElem.setAttribute("IsShipmentLevelIntg", "Y");
			oOutDocElem.setAttribute("TotalNoOfContainers", iNumContainers);
			oOutDocElem.setAttribute("NoOfContainersManifested",
					iNumContainersManifested);
			
			oOutDocElem.setAttribute("FedxOpenShipIndex", this.getFedxOpenShipIndex(oEnv,oShipCont));
		}
		
		if (cat.isDebugEnabled()) cat.debug("YCSinput:--" + oOutDoc.getString());

		return oOutDoc;
	}
	
	/**
	 * Prefers the index on the container's load; if the container has no load, it falls back to
	 * the shipment's load unless that is a break-bulk load, then to the shipment itself.
	 */
	private String getFedxOpenShipIndex(YFSContext oEnv,
            YFS_Shipment_Container oShipCont) {

        String sFedxOpenShipIndex = "";
        YFS_Shipment oShipment = oShipCont.getShipment();

        YFS_Load oLoad = oShipCont.getLoad();
        YFS_Load oTempShipmentLoad = null;
        //get the info from the shipment stored at shipment level
        if (!YFCObject.isVoid(oShipment)) {
            oTempShipmentLoad = oShipment.getLoadFromLoadShipment();
        }

        //if no load info is stored at container
        //but there is load information at shipment is non break bulk 
        //fetch the load details
        if ( (oLoad == null) && (!YFCObject.isVoid(oTempShipmentLoad)) &&
             (!YFCObject.equals(oTempShipmentLoad.getIs_Break_Bulk_Load(), "Y")) ) {
            // The last argument to the cache call is passed as true.
            oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oTempShipmentLoad.getLoad_Key(), true);
        }
        if (oLoad != null) {
            sFedxOpenShipIndex = oLoad.getFedx_Open_Ship_Index();
        } else if (oShipment != null) {
            sFedxOpenShipIndex = oShipment.getFedx_Open_Ship_Index();
        }

        return sFedxOpenShipIndex;
    }

	/**
	 * The shipment's SCAC wins over the load's; with neither present, the result is an empty
	 * string.
	 */
	private String getScac(YFS_Shipment_Container oShipCont) {

		String sScac = "";
		
		YFS_Shipment oShipment = oShipCont.getShipment(); 
		if(oShipment != null)
			return oShipment.getScac();
		
		YFS_Load oLoad = oShipCont.getLoad();
		if(oLoad != null)
			return oLoad.getScac();

		return sScac;
	}
}
