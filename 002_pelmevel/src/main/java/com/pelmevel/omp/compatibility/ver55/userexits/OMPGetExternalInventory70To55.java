/*
 * Bridges the get-external-inventory user exit to a handler written for the older interface.
 * getExternalInventory copies the ItemID attribute of the input root into ItemId, then hands the
 * input to the delegate set by setDelegate and returns its answer untouched, timing the call.
 * convertTemplate maps the other way, copying ItemId into ItemID when only ItemId is present, and
 * builds a default template when none is given. main runs the input conversion on a sample item
 * and prints it.
 */
package com.pelmevel.omp.compatibility.ver55.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE;

import org.w3c.dom.Document;

public class OMPGetExternalInventory70To55 implements YCPDelegate,
		YCPBCUETemplateWrapper, YFSGetExternalInventoryUE {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPGetExternalInventory70To55.class.getName());

	Object oChildDelegate;

	public void setDelegate(Object delegate) {
		oChildDelegate = delegate;
	}

	@Override
	public Document getExternalInventory(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
		cat.beginTimer("getExternalInventory");
		YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
		
		convert70To55(inDoc);

		if (cat.isVerboseEnabled()) {
		if (cat.isVerboseEnabled())
			cat.verbose("Calling childDelegate of getExternalInventory UE with XML : " + inDoc.getDocumentElement());
		}
		// Requires setDelegate to have supplied a YFSGetExternalInventoryUE; the delegate receives
		// the original inXML rather than inDoc.
		Document oDoc = ((YFSGetExternalInventoryUE) oChildDelegate
				).getExternalInventory(env, inXML);
		cat.endTimer("getExternalInventory");
		return oDoc;
	}

	/**
	 * Default template used by convertTemplate when it gets no document: an Item root with its
	 * query attributes empty, plus one sample ShipNode, Tag and Segment child.
	 */
	YFCDocument get70Template() {
		StringBuffer tpl = new StringBuffer();
		tpl.append("<Item TransactionId='' OrganizationCode='' EnterpriseCode='' ItemID='' ");
		tpl.append("ProductClass='' UnitOfMeasure='' TotalRequiredQty='' FirstShipDate='' ");
		tpl.append("LastShipDate='' IgnoreUnpromised='' IgnorePromised='' DemandType=''>");

		tpl.append("<ShipNodes>");
		tpl.append("<ShipNode ShipNode='' /> ");
		tpl.append("</ShipNodes>");

		tpl.append("<Tags>");
		tpl.append("<Tag LotAttribute1='' LotAttribute2='' LotAttribute3='' ");
		tpl.append("LotKeyReference='' LotNumber='' BatchNo='' RevisionNo='' TagNumber='' ");
		tpl.append("ManufacturingDate='' /> ");
		tpl.append("</Tags>");

		tpl.append("<Segments>");
		tpl.append("<Segment Segment='' SegmentType='' /> ");
		tpl.append("</Segments>");

		tpl.append("</Item>");
		YFCDocument doc = YFCDocument.getDocumentFor(tpl.toString());
		return doc;
	}

	void convert70To55(YFCDocument doc) {
		if (doc != null) {
			YFCElement root = doc.getDocumentElement();
			if (root != null) {

				// ItemID is kept and ItemId is added with the same value, so the root carries both
				// spellings; a root without ItemID is left alone.
				if (root.hasAttribute("ItemID")) {
					root.setAttribute("ItemId", root.getAttribute("ItemID"));					
				}
			}
		}
	}

	public static void main(String []args) throws Exception {
		YFCDocument doc = YFCDocument.parse("<Item ItemID='item001'/>");
		OMPGetExternalInventory70To55 converter = new OMPGetExternalInventory70To55();
		converter.convert70To55(doc);
		System.out.println(doc.getString());
	}
	
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		if (inDoc != null) {
			YFCElement root = inDoc.getDocumentElement();
			if (root != null) {
				// ItemID is filled only when it is missing, so a template that already uses ItemID
				// keeps its value.
				if (root.hasAttribute("ItemId") && !root.hasAttribute("ItemID")) {
					root.setAttribute("ItemID", root.getAttribute("ItemId"));
				}
			}
		} else {

			inDoc = get70Template();
		}
		return inDoc;
	}

}
