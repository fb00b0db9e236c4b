/*
 * Adapts a closeReceipt request in the 5.0 format to OMPCloseReceipt55To70. convertInput enriches
 * the root Receipt element in place through OMPBCUtil50 by copying shipment attributes, filling
 * the document type and receiving node, and adding the 7.0 unique attributes. callApi sends the
 * result to the wrapper. Output and templates pass through unchanged.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPCloseReceipt55To70;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import org.w3c.dom.Document;

/**
 * CloseReceipt backward compatibility between 7.0 and 5.0
 *
 */
public class OMPCloseReceipt50To70 extends YCPBCApiSupport {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPCloseReceipt50To70.class.getName());
	
	public OMPCloseReceipt50To70() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#callApi(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		
		// A fresh wrapper is used on each call; a null DOM from it becomes a null return.
		OMPCloseReceipt55To70 wrapper = new OMPCloseReceipt55To70();
		Document oDoc = wrapper.execute(oCtx, inXML.getDocument());
		
		if(oDoc!=null)
			return YFCDocument.getDocumentFor(oDoc);
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertInput(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		// A null input is returned as is; otherwise the same document is modified in place and
		// returned.
		if (prevInXML != null) {

			YFCElement oReceiptElement = prevInXML.getDocumentElement();
			print("Rececipt Element before processing -->" + oReceiptElement);
			
			OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
			oUtil.copyShipmentAttributesFromReceipt(oReceiptElement);
			// The context is passed here again in addition to the util's constructor, so this step
			// can consult it.
			oUtil.fillDocumentTypeAndReceivingNode(oCtx, oReceiptElement);
			oUtil.putUniqueAttributesFor70(oReceiptElement,false);
			
			print("Rececipt Element after processing -->" + oReceiptElement);

		}

		return prevInXML;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertOutput(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML,
			YFCDocument modTemplateXML) {
		// Unlike changeReceipt, no shipment attributes are copied back and no template trimming is
		// done, so callers get the 7.0 output as produced.
		return apiOutXML;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#convertTemplate(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		// The template is returned untouched, so no Shipment child is added to it.
		return prevTemplate;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#getApiName()
	 */
	public String getApiName() {		
		return "closeReceipt";
	}
	
	/**
	 * Logs the given text when verbose logging is enabled.
	 *
	 * @param outString
	 */
	private void print(String outString) {
		if (cat.isVerboseEnabled()) {
			cat.verbose(outString);
		}

	}

}
