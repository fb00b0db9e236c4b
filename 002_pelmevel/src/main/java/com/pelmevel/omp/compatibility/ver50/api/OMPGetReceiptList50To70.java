/*
 * Adapts getReceiptList between the 5.0 and 7.0 forms. convertInput copies shipment attributes
 * onto the Receipt query and lifts the order header and release keys out of the order elements
 * onto both the Receipt and its Shipment child. callApi delegates to OMPGetReceiptList55To70.
 * convertOutput walks each child of the returned list, copies shipment attributes using that
 * child's ShipmentKey and the template's Receipt element, then trims the list to the template.
 * convertTemplate adds a ShipmentKey attribute to the Receipt template when it has no Shipment
 * child, so the template names the key that convertOutput reads.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPGetReceiptList55To70;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * Backward compatibility from version 5.0 <-> 7.0 for API getReceiptList
 */
public class OMPGetReceiptList50To70 extends YCPBCApiSupport {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPGetReceiptList50To70.class.getName());
	
	/**
	 * Default constructor for OMPGetReceiptList50To70
	 */
	public OMPGetReceiptList50To70() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#callApi(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		// A new wrapper is made per call; its null result is returned as null.
		OMPGetReceiptList55To70 wrapper = new OMPGetReceiptList55To70();
		Document oDoc = wrapper.execute(oCtx, inXML.getDocument());
		if(oDoc != null)
			return YFCDocument.getDocumentFor(oDoc);
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertInput(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		if(prevInXML != null) {
			YFCElement oReceiptElement = prevInXML.getDocumentElement();
			OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
			oUtil.copyShipmentAttributesFromReceipt(oReceiptElement);
			
			// This element receives the same keys as the Receipt below, so the query carries them
			// at both levels.
			YFCElement oShipmentElement = 
				oReceiptElement.getChildElement("Shipment");

			//	retrieve the order header key and order release key from the order elements
			String sOrderHeaderKey = oUtil.getOrderHeaderKeyFromOrderElement(oReceiptElement);
			// A key is written only when the util finds one; otherwise any value the caller
			// already put on either element stays as it was.
			if(sOrderHeaderKey != null) {
				oReceiptElement.setAttribute(
						"OrderHeaderKey",
						sOrderHeaderKey);
				oShipmentElement.setAttribute(
						"OrderHeaderKey", 
						sOrderHeaderKey);
			}
			
			String sOrderReleaseKey = oUtil.getOrderReleaseKeyFromOrderReleaseElement(oReceiptElement);
			if(sOrderReleaseKey != null) {
				oReceiptElement.setAttribute(
						"OrderReleaseKey", 
						sOrderReleaseKey);
				oShipmentElement.setAttribute(
						"OrderReleaseKey",
						sOrderReleaseKey);
			}			
			
		}
		return prevInXML;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertOutput(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML,
			YFCDocument modTemplateXML) {
		if(apiOutXML != null) {
			YFCElement oReceiptListElement = apiOutXML.getDocumentElement();
			// The output is serialised with getString only at verbose level, so large lists are
			// not turned into text otherwise.
			if(cat.isVerboseEnabled()){
				if (cat.isVerboseEnabled()) {
					cat.verbose(" Before conversion api output is --"+oReceiptListElement.getString());
				}
			}
			
			// Stays null without a modified template, and that null is passed to the util for
			// every receipt.
			YFCElement oTemplateReceiptElement = null;
			if(modTemplateXML != null) {
					YFCElement oTemplateReceiptListElement = modTemplateXML.getDocumentElement();
					// A single Receipt template element taken from the template's list root is
					// shared by all receipts in the output.
					oTemplateReceiptElement = oTemplateReceiptListElement.getChildElement("Receipt");
			}
			
			OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
			// Every child of the list root is cast to YFCElement and treated as a Receipt; a list
			// of three receipts gives three util calls, each with its own ShipmentKey.
			Iterator oIter = oReceiptListElement.getChildren();
			while(oIter.hasNext()) {
				YFCElement oReceiptElement = (YFCElement) oIter.next();
				oUtil.copyShipmentAttributesFromReceipt(oReceiptElement.getAttribute("ShipmentKey"), oReceiptElement,oTemplateReceiptElement);
			}
			
			// Trimming follows the per-receipt copy so that copied attributes are also cut back to
			// the template.
			if( modTemplateXML != null) {
				trimOutputForTemplate(apiOutXML, modTemplateXML);
			}
			if(cat.isVerboseEnabled()){
				if (cat.isVerboseEnabled()) {
					cat.verbose(" After conversion api output is --"+oReceiptListElement.getString());
				}
			}
			
		}
		
		return apiOutXML;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertTemplate(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		if (prevTemplate != null) {
			// The template root is the list; its Receipt child is found by the receipt header
			// table's XML name, and without it the template is left unchanged.
			YFCElement oReceiptListTemplate = prevTemplate.getDocumentElement();
			YFCElement oReceiptTemplate = oReceiptListTemplate
					.getChildElement(YFS_Receipt_HeaderDBHome.getInstance()
							.getXMLName());

			if (oReceiptTemplate != null) {
				if (oReceiptTemplate.getChildElement(YFS_ShipmentDBHome
						.getInstance().getXMLName()) == null) {
					// An empty ShipmentKey is added only when no Shipment child is present; a
					// template that already has one is not touched.
					oReceiptTemplate.setAttribute("ShipmentKey", "");
				}
			}

		}
		
		return prevTemplate;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#getApiName()
	 */
	public String getApiName() {		
		return "getReceiptList";
	}

}
