/*
 * Adapts startReceipt between the 5.0 and 7.0 forms. convertInput copies shipment attributes onto
 * the root Receipt element and fills its document type and receiving node, without the
 * unique-attribute step that closeReceipt and receiveOrder use. callApi delegates to
 * OMPStartReceipt55To70. convertOutput copies shipment attributes back onto the returned Receipt
 * and trims the result to the modified template. convertTemplate adds an empty Shipment child to a
 * template that lacks one.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPStartReceipt55To70;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import org.w3c.dom.Document;

/**
 * API support to convert StartReceipt between 5.0 and 7.0
 *
 */
public class OMPStartReceipt50To70 extends YCPBCApiSupport {


	private static YFCLogCategory cat = YFCLogCategory.instance(OMPStartReceipt50To70.class.getName());

	public OMPStartReceipt50To70() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#callApi(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument callApi(YFSContext oCtx,YFCDocument inXML, YFCDocument origInXML) {	
		// A fresh wrapper is made per call, and a null DOM from it is returned as null.
		OMPStartReceipt55To70 wrapper = new OMPStartReceipt55To70();
		Document oDoc = wrapper.execute(oCtx, inXML.getDocument());
		
		if(oDoc!=null)
			return YFCDocument.getDocumentFor(oDoc);
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertInput(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		if (prevInXML != null) {
			// The util is built only for non-null input, and the same Receipt element is changed
			// in place and returned.
			OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
			
			YFCElement oReceiptElement = prevInXML.getDocumentElement();
			print("Receipt Element before any convertion-->" + oReceiptElement);

			oUtil.copyShipmentAttributesFromReceipt(oReceiptElement);
			// Runs after the shipment copy, with the context passed in again.
			oUtil.fillDocumentTypeAndReceivingNode(oCtx, oReceiptElement);
			
			print("Receipt Element after convertion-->" + oReceiptElement);
		}

		return prevInXML;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertOutput(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		
		if (apiOutXML != null) {
			OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
			YFCElement oReceiptElement = apiOutXML.getDocumentElement();
			// The returned root is treated as the Receipt element that receives the shipment
			// attributes.
			oUtil.copyShipmentAttributesToReceipt(oReceiptElement);
			
			// Trimming happens only when a modified template exists, and only after the copy, so
			// copied attributes are trimmed too.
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
			// The Shipment child is found by the shipment table's XML name and is created only
			// when absent, so existing template content is kept.
			if (oReceiptTemplate.getChildElement(YFS_ShipmentDBHome
					.getInstance().getXMLName()) == null) {
				oReceiptTemplate.createChild(YFS_ShipmentDBHome.getInstance().getXMLName());
			}		
		}
		return prevTemplate;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#getApiName()
	 */
	public String getApiName() {		
		return "startReceipt";
	}

	/**
	 * Logs the given text when verbose logging is enabled.
	 *
	 * @param outString
	 */
	private void print(String outString) {
		// Messages are written only at verbose level.
		if (cat.isVerboseEnabled()) {
			cat.verbose(outString);
		}
	}
}
