/*
 * Adapts a changeReceipt request in the 5.0 format to the OMPChangeReceipt55To70 implementation
 * and adapts its answer back. convertInput rewrites the root Receipt element in place, using
 * OMPBCUtil50 together with local pruning of the Shipment child. callApi passes the W3C form of
 * that document to the wrapper. convertOutput copies shipment attributes back onto the returned
 * Receipt and then trims the result to the modified template. convertTemplate adds an empty
 * Shipment child to a template that lacks one. Each convert method returns the same document
 * object it was given, or null when given null.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPChangeReceipt55To70;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * ChangeReceipt backward compatibility from 5.0 to 7.0.
 *
 */
public class OMPChangeReceipt50To70 extends YCPBCApiSupport {
	
	/**
	 * Class-wide logger; within this class only print writes to it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPChangeReceipt50To70.class.getName());
	
	public OMPChangeReceipt50To70() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#callApi(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument callApi(YFSContext oCtx,YFCDocument inXML,YFCDocument origInXML) {
		// A new wrapper is built on every call and is handed the underlying DOM; origInXML is
		// ignored here.
		OMPChangeReceipt55To70 wrapper = new OMPChangeReceipt55To70();
		Document oDoc = wrapper.execute(oCtx, inXML.getDocument());
		
		// A null result from the wrapper is passed on as null instead of being wrapped in a
		// YFCDocument.
		if(oDoc!=null)
			return YFCDocument.getDocumentFor(oDoc);
		
		return null;
	
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertInput(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {

		if (prevInXML != null) {
			YFCElement oReceiptElement = prevInXML.getDocumentElement();
			print("Receipt Element before conversion-->" + oReceiptElement);

			// Step order matters: shipment attributes are first copied from the Receipt, and only
			// then is the Shipment child pruned down to its three kept keys, before the util
			// removes prevented attributes and adds the 7.0 unique attributes.
			OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
			oUtil.copyShipmentAttributesFromReceipt(oReceiptElement);
			
			removeUnmodifiableShipmentAttributes(oReceiptElement);
			oUtil.removePreventedAttributes(oReceiptElement);
			oUtil.putUniqueAttributesFor70(oReceiptElement, false);
			
			// The flag is forced to Y on every non-null request, replacing any value the caller
			// sent.
			oReceiptElement.setAttribute(
					"OverrideModificationRules", "Y");
			print("Receipt Element after conversion-->" + oReceiptElement);
		}
		return prevInXML;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertOutput(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		if (apiOutXML != null) {
			YFCElement oReceiptElement = apiOutXML.getDocumentElement();
			OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
			oUtil.copyShipmentAttributesToReceipt(oReceiptElement);
			
			// Trimming runs only when a modified template exists, and it runs after the copy, so
			// the copied shipment values are trimmed as well.
			if( modTemplateXML != null) {
				trimOutputForTemplate(apiOutXML, modTemplateXML);
			}
		}

		return apiOutXML;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertTemplate(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {	
		if (prevTemplate != null) {
			YFCElement oReceiptTemplate = prevTemplate.getDocumentElement();
			// The Shipment child is looked up by the shipment table's XML name and is created only
			// when missing, so existing template content under it is kept.
			if (oReceiptTemplate.getChildElement(YFS_ShipmentDBHome
					.getInstance().getXMLName()) == null) {
				oReceiptTemplate.createChild(YFS_ShipmentDBHome.getInstance()
						.getXMLName());
			}
		}
		return prevTemplate;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#getApiName()
	 */
	public String getApiName() {
		return "changeReceipt";
	}

	/**
	 * Removes all shipment attributes except OrderHeaderKey, OrderReleaseKey and ReleaseNo.
	 *
	 * @param oReceiptElement
	 */
	private void removeUnmodifiableShipmentAttributes(YFCElement oReceiptElement) {
		// With no Shipment child nothing is removed; with attributes OrderHeaderKey, ShipmentNo
		// and ReleaseNo, only ShipmentNo is dropped, because names are matched exactly.
		YFCElement oShipmentElement = oReceiptElement
				.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName());

		if (oShipmentElement != null) {
			Iterator oItr = oShipmentElement.getAttributes().keySet().iterator();
			while (oItr.hasNext()) {
				String sAttr = (String) oItr.next();
				if (!YFCObject.equals(sAttr, "OrderHeaderKey") &&
					!YFCObject.equals(sAttr, "OrderReleaseKey") &&
					!YFCObject.equals(sAttr, "ReleaseNo")) {
				
					oShipmentElement.removeAttribute(sAttr);
				}
			}
		}

	}

	/**
	 * Logs the given text when verbose logging is enabled.
	 *
	 * @param outString
	 */
	private void print(String outString) {
		// Text is written only at verbose level; callers still build the string before this check.
		if (cat.isVerboseEnabled()) {
			cat.verbose(outString);
		}

	}
}
