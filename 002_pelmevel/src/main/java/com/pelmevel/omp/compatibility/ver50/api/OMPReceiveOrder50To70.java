/*
 * Adapts a receiveOrder request in the 5.0 format to OMPReceiveOrder55To70. convertInput edits the
 * root Receipt element in place through OMPBCUtil50 in four ordered steps: copying shipment
 * attributes, filling the document type and receiving node, adding the 7.0 unique attributes, and
 * resolving the break-into-component attribute. callApi then delegates to the wrapper. The output
 * and template hooks return their input unchanged.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPReceiveOrder55To70;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import org.w3c.dom.Document;

/**
 * Backward compatibility support for the ReceiveOrder API between 5.0 and 7.0.
 *
 */
public class OMPReceiveOrder50To70 extends YCPBCApiSupport {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPReceiveOrder50To70.class.getName());
	
	public OMPReceiveOrder50To70() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#callApi(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {		
		// A new wrapper is made per call; when it returns null, this method returns null.
		OMPReceiveOrder55To70 wrapper = new OMPReceiveOrder55To70();
		Document oDoc = wrapper.execute(oCtx, inXML.getDocument());
		
		if(oDoc!=null)
			return YFCDocument.getDocumentFor(oDoc);
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertInput(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		// A null input skips all steps and is returned as null.
		if(prevInXML != null) {
			YFCElement oReceiptElement = prevInXML.getDocumentElement();
			
			print("Receipt Element before conversion -->" + oReceiptElement);
			
			OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
			oUtil.copyShipmentAttributesFromReceipt(oReceiptElement);
			oUtil.fillDocumentTypeAndReceivingNode(oCtx, oReceiptElement);
			oUtil.putUniqueAttributesFor70(oReceiptElement, false);
			
			// Runs last, after the unique attributes are in place, so it sees the fully converted
			// Receipt element.
			oUtil.resolveBreakIntoComponentAttribute(oReceiptElement);
			
			print("Receipt Element after conversion -->" + oReceiptElement);
		}
		
		return prevInXML;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertOutput(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
																	 YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		// The 7.0 output is returned as is, without shipment mapping or template trimming.
		return apiOutXML;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertTemplate(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		// The template is not altered, so no Shipment child is added to it.
		return prevTemplate;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#getApiName()
	 */
	public String getApiName() {	
		return "receiveOrder";
	}

	/**
	 * Logs the given text when verbose logging is enabled.
	 *
	 * @param outString
	 */
	private void print(String outString) {
		// Writes only at verbose level; the message text is already built by the caller.
		if (cat.isVerboseEnabled()) {
			cat.verbose(outString);
		}

	}
}
