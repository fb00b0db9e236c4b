/*
 * Updates an existing order invoice from an OrderInvoice XML document and returns it rendered
 * through the changeOrderInvoice API template. changeOrderInvoice checks the root element and
 * validates the input attributes against a whitelist. It then loads the invoice by key or number,
 * rejects an invoice whose stored status is outside VALID_STATUSES, and copies the input onto it
 * with readXML. The line details are written first and the header second, and only then is the
 * output built. The input can change only Status, and each LineDetail element may carry only its
 * key.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSManageInvoice implements OMPAPILiterals, YFSErrors, OMPErrorCodes, OMPConstants {
	
	/**
	 * Allowed invoice statuses; they are copied into VALID_STATUS_SET for lookup and checked
	 * against both the input Status and the stored invoice status.
	 */
	public static final String[] VALID_STATUSES = {"00","01"};
	
	private static final Set VALID_STATUS_SET = new HashSet(VALID_STATUSES.length);
	
	static{
		for(int i = 0; i < VALID_STATUSES.length; i++){
			VALID_STATUS_SET.add(VALID_STATUSES[i]);
		}
	}
	
	/**
	 * Assigned in the later static block; class initialisation runs both static blocks in order
	 * before any constructor can log.
	 */
	private static YFCLogCategory cat;

	public YFSManageInvoice() {
		cat.debug("YFSManageInvoice");
	}

	/**
	 * Runs changeOrderInvoice on a document read from a local file with a test context and prints
	 * the result; the finally block rolls back and closes the context whether or not the call
	 * succeeds.
	 */
	public static void main(String[] args) throws Exception {
		YFSContext env = new YCPContext("Test", "Test");
		try{
			File x = new File("D:/orion/OMPlatform/XMLs/changeOrderInvoice.xml");
			FileReader xml = new FileReader(x);
			YFCDocument doc = YFCDocument.parse(xml);
			YFSManageInvoice manager = new YFSManageInvoice();
			YFCDocument outDoc = manager.changeOrderInvoice(env,doc);
			System.out.println(outDoc.getString());
			env.commit();
		}finally{
			env.rollback();
			env.close();
		}
	}

	static {
		cat = YFCLogCategory.instance(YFSManageInvoice.class);
	}

	/**
	 * This function updates an existing invoice and its line details from
	 * the input document
	 * 
	 * @param oEnv
	 *            the database environment
	 * @param inDoc
	 *            the input document
	 * @return outDoc the output document
	 */
	public YFCDocument changeOrderInvoice(YFSContext oEnv, YFCDocument inDoc) {

		// Get the root element of the document
		YFCElement root = inDoc.getDocumentElement();
		// A document with no root element returns null instead of throwing.
		if (root == null) {
			return null;
		}

		// node type 1 is an element node
		if ((root.getNodeType() != 1)
				|| !YFCCommon.equals(root.getNodeName(), "OrderInvoice")) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root", "OrderInvoice");
			ex.setAttribute("Received Root", root.getNodeName());
			throw ex;
		}
		
		//Do input validations. If input is not correct throw an exception.
		validateInput(root);

		// use the keys in input XML to get the invoice
		YFS_Order_Invoice oOrderInvoice = getOrderInvoice(oEnv, root);
		
		// This checks the status stored in the database, not the input; for example, an input
		// Status of "01" cannot change an invoice that is stored in any other status.
		if(!VALID_STATUS_SET.contains(oOrderInvoice.getStatus())){
			YFCException ex = new YFCException("YFS10235");
			ex.setAttribute("Status",oOrderInvoice.getStatus());
			throw ex;
		}

		// read attributes from XML into the object
		oOrderInvoice.readXML(root);

		// update the invoice in DB
		updateInvoice(oEnv, oOrderInvoice);

		// Construct Output Document and return it
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		YFCElement templateOrderInvoiceNode = null;

        Map bufParams = new HashMap();
        // The output template is looked up by API name; if none is found, YFS10379 is thrown after
        // the database updates have already been issued.
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "changeOrderInvoice", null, bufParams);
        if (sInTemplateXML == null)
        	throw new YFCException("YFS10379","changeOrderInvoice");
        templateOrderInvoiceNode = sInTemplateXML.getDocumentElement();


		// write only the attributes from the template
		YFCElement oElem = oOrderInvoice.getXML(outDoc, templateOrderInvoiceNode);

		outDoc.appendChild(oElem);
		return outDoc;

	}

	/**
	 * This function returns the invoice from DB based on the search criteria
	 * 
	 * @param oEnv -
	 *            environment object
	 * @param root -
	 *            element holding input
	 * @return oOrderInvoice - invoice object
	 * 
	 */
	public static YFS_Order_Invoice getOrderInvoice(YFSContext oEnv, YFCElement root) {
		// The key takes priority over the invoice number, and a key that is not found throws
		// YFS10001 without trying the number. If both are void, null is returned, but in
		// changeOrderInvoice validation has already required the key.
		YFS_Order_Invoice oOrderInvoice = null;
		String sInvoiceKey = root.getAttribute("OrderInvoiceKey");
		String sInvoiceNo = root.getAttribute("InvoiceNo");
		if (!YFCCommon.isVoid(sInvoiceKey)) {
			oOrderInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithPK(oEnv, sInvoiceKey);
			if (oOrderInvoice == null)
				throw new YFCException("YFS10001");
		} else if (!YFCCommon.isVoid(sInvoiceNo)) {
			oOrderInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithInvoice_No(oEnv, sInvoiceNo);
			if (oOrderInvoice == null)
				throw new YFCException("YFS10001");
		}

		return oOrderInvoice;
	}
	
	/**
	 * Line details are checked only when at least one LineDetails element exists, and then every
	 * LineDetail found under the root is validated.
	 */
	private void validateInput(YFCElement root){
		validateInvoiceInput(root);
		 
		YFCNodeList lstInvDetails = root.getElementsByTagName("LineDetails");
		if(lstInvDetails!=null && lstInvDetails.getLength()>0){
			YFCElement eInvDetails = (YFCElement)lstInvDetails.item(0);
			YFCNodeList lstInvDetail = root.getElementsByTagName("LineDetail");
			for (int i = 0; i < lstInvDetail.getLength(); i++) {
				YFCElement eInvDetail = (YFCElement) lstInvDetail.item(i);
				validateInvoiceDetailsInput(eInvDetail);
				
			}
		}
	}
	
	/**
	 * A detail must have a non-void OrderInvoiceDetailKey, and the first attribute with any other
	 * name raises OMP10061.
	 */
	private void validateInvoiceDetailsInput(YFCElement eInvDetail){
		if(YFCCommon.isVoid(eInvDetail.getAttribute("OrderInvoiceDetailKey"))){
			YFCException ex = new YFCException("OMP10060");
			throw ex;
		}
		Set attributeKeys = eInvDetail.getAttributes().keySet();
		
		Iterator iter = attributeKeys.iterator();
		while(iter.hasNext()){
			String s = (String) iter.next();
			if(YFCCommon.equals(s, "OrderInvoiceDetailKey")){
				continue;	
			}
			
			YFCException ex = new YFCException("OMP10061");
			throw ex;
		}
	}
	
	/**
	 * The root needs a non-void OrderInvoiceKey, and a Status, if present, must be in
	 * VALID_STATUSES. Attributes other than OrderInvoiceKey, InvoiceNo, QATestCaseDate and Status
	 * raise OMP10061 with all root attributes attached.
	 */
	private void validateInvoiceInput(YFCElement root){
		if(YFCCommon.isVoid(root.getAttribute("OrderInvoiceKey"))){
			YFCException ex = new YFCException("OMP10090");
			throw ex;
		}
		String status = root.getAttribute("Status");
		if(status != null && !VALID_STATUS_SET.contains(status)){
			YFCException ex = new YFCException("YFS10235");
			ex.setAttribute("Status",status);
			throw ex;
		}
		Set attributeKeys = root.getAttributes().keySet();
		
		Iterator iter = attributeKeys.iterator();
		while(iter.hasNext()){
			String s = (String) iter.next();
			if(YFCCommon.equals(s, "OrderInvoiceKey") ||
					YFCCommon.equals(s, "InvoiceNo") ||
					YFCCommon.equals(s, "QATestCaseDate") ||
					YFCCommon.equals(s, "Status")){
				continue;	
			}
			
			YFCException ex = new YFCException("OMP10061");
			ex.setAttributes(root.getAttributes());
			throw ex;
		}
	}
	
	

	/*
	 * Update the invoice object to the db.
	 * 1. Update the invoice line detail objects
	 * 2. Update the invoice object
	 */
	private void updateInvoice(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice) {

		// Writes each line detail from the invoice's detail list before the header, so all detail
		// updates are issued before the invoice row is updated.
		List lstLineDetails = oOrderInvoice.getLineDetailList();
		for (int i = 0; i < lstLineDetails.size(); i++) {
			YFS_Order_Invoice_Detail oInvoiceDetail = (YFS_Order_Invoice_Detail) lstLineDetails.get(i);
			YFS_Order_Invoice_DetailDBHome.getInstance().update(oEnv, oInvoiceDetail);
		}

		YFS_Order_InvoiceDBHome.getInstance().update(oEnv, oOrderInvoice);
	}

	
}
