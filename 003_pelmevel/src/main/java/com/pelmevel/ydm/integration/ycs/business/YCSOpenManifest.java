/*
 * Builds a Manifest XML request from a manifest record and passes it, together with the carrier
 * adaptor picked from the manifest's SCAC, ship node and shipper account, to the after-delivery
 * carrier adaptor extension point under the transaction name "openManifestAPI". openManifest first
 * builds the input through getOpenManifestDoc, then fills the extension struct, invokes the
 * extensions and wraps the carrier output they leave in the struct as its result. Timing is
 * recorded only while log timers are enabled.
 */
package com.pelmevel.ydm.integration.ycs.business;

import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.ParcelCarrierAdaptorInterface;
import com.pelmevel.shared.ydm.YDMCarrierAdaptorUtil;
import com.pelmevel.shared.ydm.struct.YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

/**
 * This class is built for integration with YCS. Class contains the method(s) that open a manifest and retrieve a new
 * or existing manifest.
 */

public class YCSOpenManifest {

	private static YFCLogCategory cat	= YFCLogCategory.instance(YCSOpenManifest.class.getName());

	public YFCDocument openManifest(YFSContext oEnv, YFS_Manifest oManifest) {

		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("YCSopenManifest");
		}
		
		try {
			YFCDocument oOutDoc = null;
			
			YFCDocument inXMLDoc = getOpenManifestDoc(oEnv, oManifest);
			
			// Get the adaptor for the SCAC
			YDMCarrierAdaptorUtil oUtil = new YDMCarrierAdaptorUtil();
			// Passes an empty string as the enterprise code, so adaptor lookup here rests only on
			// SCAC, ship node and shipper account number.
			ParcelCarrierAdaptorInterface oAdaptor = oUtil.getAdaptorClass(oEnv, oManifest.getScac(), oManifest.getShipnode_Key(), "", oManifest.getShipper_Account_No());
			
			YCPExtensionPointRegistry epr           = YCPExtensionPointRegistry.getInstance();
			YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI struct        = new YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI();
			
			struct.setAdaptorClass(oAdaptor);
			struct.setSterlingInDoc(inXMLDoc.getDocument());
			// The transaction name tells the extensions which carrier call to make, and must match
			// a name the carrier side recognises.
			struct.setTransaction("openManifestAPI");
			epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.invokeCarrierAdaptorTransactionAfterDeliveryAPI", struct);			
			// The struct is the only channel back from the extensions; whatever carrier output
			// document they set on it becomes the method's return value.
			oOutDoc = YFCDocument.getDocumentFor(struct.getCarrierOutDoc());
	
			return oOutDoc;
		} finally {
			// Runs in finally so that each begun timer is ended even when adaptor lookup or the
			// extension call throws.
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("YCSopenManifest");
			}
		}
	}
	
	private YFCDocument getOpenManifestDoc(YFSContext oEnv, YFS_Manifest oManifest) {

		YFCDocument oOutDoc = YFCDocument.createDocument("Manifest");
		
		YFCElement oOutDocElem = oOutDoc.getDocumentElement();
		oOutDocElem.setAttribute("Carrier", oManifest.getScac());
		oOutDocElem.setAttribute("ManifestNumber", oManifest.getManifest_No());
		oOutDocElem.setAttribute("ShipperAccountNumber", oManifest.getShipper_Account_No());
		// The manifest date must be set, and it is sent as eight digits: year, then month, then
		// day.
		String sManifestDate = oManifest.getManifest_Date().getString("yyyyMMdd");
		oOutDocElem.setAttribute("PickupDate", sManifestDate);
		oOutDocElem.setAttribute("ShipNode", oManifest.getShipnode_Key());
		return oOutDoc;
	}
}
