/*
 * Builds a TrackingNumbers document with one TrackingNumber per child of the input root, carrying
 * that child's RequestNo and a tracking URL made from four of its attributes.
 */
package com.pelmevel.pca.ycd.demo;

import com.pelmevel.pca.ycd.japi.ue.YCDGetTrackingNumberURLUE;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YCDGetTrackingNumberURLUEImpl implements YCDGetTrackingNumberURLUE {

	@Override
	public Document getTrackingNumberURL(YFSEnvironment env, Document xslInput) throws YFSUserExitException {
		String strURL = "tracking.example";
		YFCDocument outDoc, inDoc;
		
		inDoc = YFCDocument.getDocumentFor(xslInput);
		// With no YFC wrapper for the input, null is returned before any output is created.
		if( inDoc == null )
			return null;
		outDoc = YFCDocument.createDocument("TrackingNumbers");
		YFCElement inElement, outElement;
		inElement = inDoc.getDocumentElement();
		outElement = outDoc.getDocumentElement();
		Iterator inIter = inElement.getChildren();

		while( inIter.hasNext() ) {
			YFCElement tmpInElement = (YFCElement)inIter.next();
			YFCElement tmpOutElement = outElement.createChild("TrackingNumber");
			
			// Copying RequestNo lets the caller pair each output entry with its request; output
			// order follows input order.
			tmpOutElement.setAttribute("RequestNo",tmpInElement.getAttribute("RequestNo") );
			
			tmpOutElement.setAttribute("URL",
			"http://" + strURL + "/track?" +
			"SCAC=" + tmpInElement.getAttribute("SCAC") + 
			"&CarrierServiceCode=" + tmpInElement.getAttribute("CarrierServiceCode") +
			"&ScacAndService=" + tmpInElement.getAttribute("ScacAndService") +
			"&TrackingNo=" + tmpInElement.getAttribute("TrackingNo") );
		}
		return outDoc.getDocument();
	}
}
