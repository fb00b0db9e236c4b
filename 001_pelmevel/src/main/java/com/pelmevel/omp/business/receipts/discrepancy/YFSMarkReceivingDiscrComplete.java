/*
 * Marks receiving discrepancies as having their reason entry complete or not. The API takes a
 * single ReceivingDiscrepancy element, pulls out its ReasonEntryComplete flag, and builds a where
 * clause from the root to load the matching discrepancies. Each match is checked by
 * processReasonComplete. Only those that pass get the flag set, are appended to the
 * ReceivingDiscrepancies output through the API's output template, and are saved together with
 * their order header. Matches that fail the check are skipped without an error.
 */
package com.pelmevel.omp.business.receipts.discrepancy;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_DiscrepancyDBHome;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy_Dtl;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class YFSMarkReceivingDiscrComplete 
	implements YFSErrors, OMPLiterals, OMPConstants, OMPErrorCodes 
{

	/**
	 * Logger; in this class only main writes to it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSMarkReceivingDiscrComplete.class);

	/**
	 * MAIN program for testing, debugging purposes
	**/
	public static void main(java.lang.String[] args) throws Exception 
	{
		// Reads a fixed local sample input and runs the API under a new context. It commits only
		// if the call returns, and the finally block closes the context either way.
		File x = new File("D:/orion/OMPlatform/XMLs/markReceivingDiscrComplete1.xml");
		FileReader xml = new FileReader(x);
		YFCDocument document = YFCDocument.parse(xml);

		YFSMarkReceivingDiscrComplete omp = new YFSMarkReceivingDiscrComplete();
		YFSContext ctx = null;
		try {
			ctx = new YCPContext("admin", "password");
			YFCDocument outDoc = omp.markReceivingDiscrComplete(ctx, document);
			cat.debug(outDoc.getString());
			ctx.commit();
		} finally {
			if (ctx != null) ctx.close();
		}
	}


	/**
	 * API Entry point
	**/
	public static YFCDocument markReceivingDiscrComplete(YFSContext oEnv, YFCDocument inXMLDoc) throws YFCException
	{
		YFCDocument outDoc = null;
		YFCElement rootNode = inXMLDoc.getDocumentElement();
		// A document without a root element yields null rather than an empty result.
		if (rootNode != null) 
			outDoc = processmarkReceivingDiscrComplete(oEnv, rootNode);

		return outDoc;
	}


	public static YFCDocument processmarkReceivingDiscrComplete(YFSContext oEnv, YFCElement rootNode) throws YFCException
	{
		YFCDocument outXMLDoc = YFCDocument.createDocument("ReceivingDiscrepancies");
		YFCElement outputNode = outXMLDoc.getDocumentElement();


		validateInput(rootNode);

		// removeAttribute returns the flag value and also strips it from the root, so the where
		// clause built next from the root does not filter on it.
		String sReasonComplete = rootNode.removeAttribute("ReasonEntryComplete");
		
		// Find all the Discrepancies
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendQueryBuilder(YFS_Receiving_DiscrepancyDBHome.getInstance().getWhereClausePS(rootNode));
		// Integer.MAX_VALUE lifts the row limit, so every matching discrepancy is loaded.
		List lDiscrs = YFS_Receiving_DiscrepancyDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);

		// In case there is no discrepancy , the lDiscrs will have size "0" and there wont 
		// be any excution done in the loop below, and output will again be having the empty 
		// Root
		for (int i=0; i < lDiscrs.size(); i++) {
			YFS_Receiving_Discrepancy oDiscr = (YFS_Receiving_Discrepancy) lDiscrs.get(i);
			boolean bProcessed = processOneDiscr(oEnv, oDiscr, sReasonComplete);
			// The output element is built from the in-memory object before the update, so it
			// already carries the new flag and reason flags.
			if (bProcessed) {
				setOutputDiscr(oEnv, outputNode, rootNode, oDiscr);
				YFS_Receiving_DiscrepancyDBHome.getInstance().update(oEnv, oDiscr);
				YFS_Order_HeaderDBHome.getInstance().update(oEnv, oDiscr.getOrder());
			}
		}
		
		return outXMLDoc;
	}


	/**
	 * Rejects any root other than a single ReceivingDiscrepancy element, reporting the expected
	 * and given node names.
	 */
	private static void validateInput(YFCElement rootNode) 
	{
		if (!YFCCommon.equals(rootNode.getNodeName(), "ReceivingDiscrepancy")) {
			YFCException ex = new YFCException("YCP0042");
			ex.setAttribute("Expected Node Name", "ReceivingDiscrepancy");
			ex.setAttribute("Given Node Name", rootNode.getNodeName());
			throw ex;
		}
	}

	/**
	 * Stores the requested flag only when the rule check passes; a false return tells the caller
	 * to neither output nor save this discrepancy.
	 */
	private static boolean processOneDiscr(YFSContext oEnv, YFS_Receiving_Discrepancy oDiscr, String sReasonComplete) 
	{
		boolean bProcessed = processReasonComplete(oEnv, oDiscr, sReasonComplete);
		if (bProcessed) {
			oDiscr.setReason_Entry_Complete(sReasonComplete);
		}
		return bProcessed;
	}


	/**
	 * Decides whether the requested flag value may be applied. Y needs the detail reason
	 * quantities to add up exactly to the discrepancy quantity: with a quantity of 10, details of
	 * 4 and 6 pass and set the reason flags, while 4 and 5 (sum 9) fail. N passes unless the flag
	 * is already Y and some detail carries an invoice detail key. Any other value, including an
	 * absent flag, passes.
	 */
	private static boolean processReasonComplete(YFSContext oEnv, YFS_Receiving_Discrepancy oDiscr, String sReasonComplete)
	{
		boolean bProcessed = true;
		if (YFCCommon.equals(sReasonComplete, "Y")) {
			// Check if all Qty is explained
			// isReasonInvoiced = true if any of the Reason Details is Invoiced
			boolean isReasonInvoiced = false;
			List l = oDiscr.getReceivingDiscrepancyDtlList();
			double dDescrQty = oDiscr.getDiscr_Quantity();
			double dReasonQty = 0.0;
			for (Iterator i = l.iterator(); i.hasNext();) {
				YFS_Receiving_Discrepancy_Dtl o = (YFS_Receiving_Discrepancy_Dtl) i.next();
				dReasonQty += o.getReason_Quantity();
				if (!YFCCommon.isVoid(o.getOrder_Invoice_Detail_Key())) 
					isReasonInvoiced = true;
			}
			// This is an exact double comparison, so any shortfall or excess rejects the
			// discrepancy.
			if (dDescrQty != dReasonQty) 
				bProcessed = false; // cannot assign more or less qty
			else {
				// Set discr reason flags.
				oDiscr.setDiscrReasonFlags();
			}
		}
		else if (YFCCommon.equals(sReasonComplete, "N")) {
			String sOldValue = oDiscr.getReason_Entry_Complete();
			// We can tag N if not already done, or if done but not invoiced yet
			if (!YFCCommon.equals(sOldValue, "Y")) bProcessed = true;
			else {
				boolean isReasonInvoiced = false;
				List l = oDiscr.getReceivingDiscrepancyDtlList();
				for (Iterator i = l.iterator(); i.hasNext();) {
					YFS_Receiving_Discrepancy_Dtl o = (YFS_Receiving_Discrepancy_Dtl) i.next();
					if (!YFCCommon.isVoid(o.getOrder_Invoice_Detail_Key())) 
						isReasonInvoiced = true;
				}
				if (isReasonInvoiced) bProcessed = false;
			}
		}
		return bProcessed;
	}

	
	// sets discrepancy to output
	private static void setOutputDiscr(YFSContext oEnv, YFCElement outputNode, YFCElement rootNode, YFS_Receiving_Discrepancy oDiscr)
	{
		YFCElement templateRootNode=getTemplateDocumentRootNode(oEnv,rootNode);
		if(templateRootNode!=null && templateRootNode.getChildElement("ReceivingDiscrepancy")!=null)
			outputNode.appendChild(oDiscr.getXML(outputNode.getOwnerDocument(), templateRootNode.getChildElement("ReceivingDiscrepancy")));
		else
			outputNode.appendChild(oDiscr.getXML(outputNode.getOwnerDocument(), null));
	}


    /**
     * Looks up the output template configured for markReceivingDiscrComplete and fails with
     * YFS10379 when none exists.
     */
    private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode) {
        String sAPIName = "markReceivingDiscrComplete";
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,
                rootNode.getOwnerDocument(), null);
        if (sInTemplateXML == null) {
            throw new YFCException("YFS10379", sAPIName);
        }

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        return templateRootNode;
    }

}
