/*
 * Drives the routing guide list screen. init copies the search input into listInputDoc, taking it
 * either from an element passed in or from the "Document" entry of a map, and keeps that input's
 * RoutingGuideDetailCarrierList element in listElem. After each fetch,
 * massageDataFetchedFromGetData reads the searched ScacAndServiceKey from listElem. It then
 * rewrites the result so that each multi-carrier RoutingGuideDetail becomes one row per carrier,
 * each tagged with ActualNoOfCarriers. On Delete, performActionFromTemplate uses that count to
 * decide whether to delete only one carrier or to let the parent delete the whole row.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMRoutingGuideListBehavior extends YCPGenericListBehavior {

	/**
	 * Adjusted only in massageDataFetchedFromGetData: it grows by each detail's
	 * TotalNumberOfRecords and drops by one for each carrier the search key filters out, across
	 * every fetch.
	 */
	private int totalRecords = 0;
	
	protected YCPGenericList myForm = null;

	//stores the input specified in the tool bar search
	private YFCDocument listInputDoc;

	//Stores the RoutingGuideDetailCarrierList element of the input document
	private YFCElement listElem;
	
	/**
	 * Holds the map given to init when obj is not an element; its "Document" entry, if present, is
	 * the search input.
	 */
	private Map inMap = new HashMap();

	/**
	 * Starts as an empty string, which means no carrier filter; it is overwritten during a fetch
	 * only when listElem is present.
	 */
	String sScacKey = new String();

	public void init(Object obj) throws YFCException {
		myForm = (YCPGenericList) getForm();
		scrnMgr = new YCPUIScreenManager(getForm());

		if (obj instanceof YFCElement)
		{
			YFCElement inElem = (YFCElement) obj;
			// The element and its subtree are imported as the root of a new document, so
			// listInputDoc has a document of its own.
			listInputDoc = YFCDocument.createDocument();
			YFCElement rootElement = (YFCElement) listInputDoc.importNode(
					(YFCElement) inElem, true);
			listInputDoc.appendChild(rootElement);
		} else {
			inMap = (HashMap)obj;
			// A null map, or a map without a Document entry, yields a document holding only a root
			// named after the screen's entity, so listElem is then not found.
			if (inMap == null) {
				listInputDoc = YFCDocument.createDocument(scrnMgr
						.getEntityName());
			} else if(YFCObject.isNull(inMap.get("Document"))){
				listInputDoc = YFCDocument.createDocument(scrnMgr
						.getEntityName());
			}else {
				YFCDocument inDoc = (YFCDocument) inMap
						.get("Document");
						listInputDoc = YFCDocument.createDocument();
						YFCElement rootElement = (YFCElement) listInputDoc
						.importNode((YFCElement) inDoc.getDocumentElement(), true);
						listInputDoc.appendChild(rootElement);
			}
		}
		// Can be null when the input has no such child; massageDataFetchedFromGetData checks it
		// before reading the key.
		listElem = listInputDoc.getDocumentElement().getChildElement("RoutingGuideDetailCarrierList");	
		super.init(obj);
	}

	// Splits routing guide details having several carriers into one row per carrier,
	// keeping only the carrier matching the searched ScacAndServiceKey when one is given.
	protected void massageDataFetchedFromGetData(YFCDocument listData) {

		YFCElement rootElem = listData.getDocumentElement();
		// Get the searched ScacAndServiceKey from the input
		if(!YFCObject.isVoid(listElem)){			
			sScacKey = listElem.getChildElement("RoutingGuideDetailCarrier").getChildElement("ScacAndService").getAttribute("ScacAndServiceKey");
		}
		YFCNodeList rgDetailList = rootElem
				.getElementsByTagName("RoutingGuideDetail");
		List newNodesList = new ArrayList();
		for (int j = 0; j < rgDetailList.getLength(); j++) {
			YFCElement rgDetailElem = (YFCElement) rgDetailList.item(j);
			YFCElement rgDetailCarrierList = rgDetailElem
					.getChildElement("RoutingGuideDetailCarrierList");
			// Example: a detail with 3 carriers adds 3 here; if a key is searched and one carrier
			// matches, each of the other two subtracts one below, for a net gain of 1.
			int iNumberOfCarriers = rgDetailCarrierList.getIntAttribute("TotalNumberOfRecords");
			totalRecords += iNumberOfCarriers;
			// Details with one carrier or none keep their list in place and get no
			// ActualNoOfCarriers attribute; only multi-carrier details are split.
			if (iNumberOfCarriers > 1) {
				// Detaching the list before cloning means each clone starts with no carriers and
				// receives exactly one below.
				YFCElement removedCarrierList = (YFCElement) rgDetailElem.removeChild(rgDetailCarrierList);
				Iterator carrierIter = removedCarrierList.getChildren();
				while (carrierIter.hasNext()) {
					YFCElement carrierElem = (YFCElement) carrierIter.next();
					YFCElement clonedNodeForExtraCarrier = null;
					if (!YFCElement.isVoid(carrierElem)) {
						clonedNodeForExtraCarrier = (YFCElement) rgDetailElem
								.cloneNode(true);
						YFCElement carrierListElem = clonedNodeForExtraCarrier
								.getChildElement(
										"RoutingGuideDetailCarrierList",
										true);
						// With a search key, only the carrier whose ScacAndService key equals it
						// gets a cloned row; every other carrier is dropped and the running count
						// is lowered.
						if(!YFCObject.isVoid(sScacKey) && !YFCObject.isVoid(carrierElem.getChildElement("ScacAndService")) &&	YFCObject.equals(sScacKey,carrierElem.getChildElement("ScacAndService").getAttribute("ScacAndServiceKey"))){
								 carrierListElem.appendChild(carrierElem);
							     newNodesList.add(clonedNodeForExtraCarrier);
								 clonedNodeForExtraCarrier.setAttribute("ActualNoOfCarriers",iNumberOfCarriers);
								 continue;
						}
						else if(YFCObject.isVoid(sScacKey)){
								clonedNodeForExtraCarrier.setAttribute("ActualNoOfCarriers",iNumberOfCarriers);
								carrierListElem.appendChild(carrierElem);
								newNodesList.add(clonedNodeForExtraCarrier);
								continue;
						}else{
							totalRecords -= 1;							
						}
					}					
				}
				// The original has lost its carrier list, so the sweep below removes it; the
				// clones were copied before this attribute was set.
				rgDetailElem
						.setAttribute("ActualNoOfCarriers", iNumberOfCarriers);
			}
		}
		// Removes each top-level child that has no carrier list, which includes the multi-carrier
		// originals detached above.
		Iterator i = rootElem.getChildren();
		while (i.hasNext()) {
			YFCElement newElem = (YFCElement) i.next();
			if (YFCElement.isNull(newElem
					.getChildElement("RoutingGuideDetailCarrierList"))) {
				rootElem.removeChild(newElem);
			}
		}

		// Clones are appended after the remaining single-carrier rows, and only those holding a
		// carrier are added.
		Iterator i1 = newNodesList.iterator();
		while (i1.hasNext()) {
			YFCElement newRGDetail = (YFCElement) i1.next();
			if (!YFCObject.isVoid(newRGDetail.getChildElement(
					"RoutingGuideDetailCarrierList").getChildElement("RoutingGuideDetailCarrier"))) {
				rootElem.appendChild(newRGDetail);
			}
		}
		// Example: 2 single-carrier rows plus 3 clones gives TotalNumberOfRecords 5.
		rootElem.setAttribute("TotalNumberOfRecords",rootElem.getElementsByTagName("RoutingGuideDetail").getLength());
		
	}


	/**
	 * A missing ActualNoOfCarriers reads as 1, so rows that were never split take the parent
	 * delete.
	 */
	public void performActionFromTemplate(String action) {
		if (YFCObject.equals("Delete", action)) {
			if (!YFCObject.isVoid(getTableSelectedElement())) {
				String sRGDtlKey = getTableSelectedElement().getAttribute(
						"RoutingGuideDetailKey");
				int iActualNoOfCarriersRemaining = getTableSelectedElement()
						.getIntAttribute("ActualNoOfCarriers", 1);
				if (iActualNoOfCarriersRemaining > 1) {
					YFCElement carrierList = getTableSelectedElement()
							.getChildElement(
									"RoutingGuideDetailCarrierList");
					YFCElement carrierDetail = carrierList.getChildElement("RoutingGuideDetailCarrier");
					YFCDocument inDoc = YFCDocument.createDocument();
					YFCNode aNode = inDoc.importNode(carrierDetail, true);
					inDoc.appendChild(aNode);
					// Posts only this row's carrier to the carrier delete entity, leaving the
					// detail and its other carriers in place.
					getForm().getFrame().post(
							"/yantra/entities/RoutingGuideDetailCarrier/delete", "",inDoc);
					// Every model row with the same detail key has its count lowered. For example,
					// with 3 carriers the remaining rows show 2 after one delete, so deleting the
					// last remaining carrier falls through to the parent delete.
					YFCElement modelElem = (YFCElement) getForm().getModel();
					Iterator i = modelElem.getChildren();
					while (i.hasNext()) {
						YFCElement rgDtlElem = (YFCElement) i.next();
						if (YFCObject.equals(sRGDtlKey, rgDtlElem
								.getAttribute("RoutingGuideDetailKey"))) {
							rgDtlElem
									.setAttribute(
											"ActualNoOfCarriers",
											iActualNoOfCarriersRemaining - 1);
						}
					}					
				} else {
					super.performActionFromTemplate(action);
				}
			}
		} else {
			super.performActionFromTemplate(action);
		}
	}
}
