/*
 * Answers a payment listing request by checking that the input document has a Payment root and
 * loading the output template for the API name. Depending on ReadFromHistory it queries live
 * payment records, history records or both, then renders each record through the template's
 * Payment child into a PaymentList document. getPaymentList drives the flow, and getRecords builds
 * its query through getWhereClause and fetches up to the cap from getMaxRecords. The fields ctx,
 * bTotalNumberOfRecordsRequired and iNumRecordsMatchingInput are set at the start of a call and
 * read by later helpers, so one instance carries state across the steps of a call.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class YFSGetPaymentList implements YFSAPILiterals, YFSConsts, YFSErrors {

	
	
	private YFCLogCategory cat = YFCLogCategory.instance(YFSGetPaymentList.class);
	
	private YFSContext ctx = null;
	
	private String sApiName = "getPaymentList";
	
	/**
	 * Taken from whether the template root declares TotalNumberOfRecords; when false, getRecords
	 * runs no count queries at all.
	 */
	private boolean bTotalNumberOfRecordsRequired = false;
	
	/**
	 * Running total of matching rows for one call, summed by every getRecords run, so in "B" mode
	 * it covers both the live and history tables.
	 */
	private int iNumRecordsMatchingInput = 0;
	
	/**
	 * Manual harness: parses a request from a local file, runs the API under a fresh context,
	 * prints the result, and prints the stack trace of any failure.
	 */
	public static void main(String[] args) {
		try {
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFSInitializer.initialize();
			YFCDocument doc=null;
			YFCDocument.createDocument();
			File x = new File("C:/TestData/getPaymentList.xml");
			java.io.FileReader xml = new FileReader (x);
			doc=YFCDocument.parse(xml);
			
			YFSGetPaymentList o = new YFSGetPaymentList();
			YFCDocument out = o.getPaymentList(oEnv, doc);
			System.out.println("output xml"+out.toString());
 			oEnv.rollback();
			oEnv.commit();
			
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public YFCDocument getPaymentList(YFSContext oEnv, YFCDocument inDoc) {
		// Both fields are reset per call because the helpers read them rather than taking them as
		// parameters.
		ctx = oEnv;
		iNumRecordsMatchingInput = 0;
		
		YFCDocument templateDoc = YCPTemplateManager.getInstance()
.getTemplateDocument(ctx, sApiName, inDoc);
		// A missing template or template root aborts before the input is even validated.
		if(templateDoc == null || templateDoc.getDocumentElement() == null) {
			throw new YFCException("YFS10379", sApiName);
		}	
		
		bTotalNumberOfRecordsRequired = templateDoc.getDocumentElement()
																								.hasAttribute("TotalNumberOfRecords");
		
		YFCElement inElem = validateInput(inDoc);
		
		String sReadFromHistory = inElem.getAttribute("ReadFromHistory");
		
		if(cat.isDebugEnabled()) {
			cat.debug("getPaymentList: readFromHistory flag: " + sReadFromHistory);
		}
		
		int iMaxRecords = getMaxRecords(inElem);
		
		List colRecords = null;		
 
		// "B" reads both tables, "Y" reads history only, and any other value, including an absent
		// attribute, reads live records only.
		if(YFCCommon.equals(sReadFromHistory, "B")) {
			colRecords = getRecordsAll(ctx, inElem, iMaxRecords);
		} else if(YFCCommon.equals(sReadFromHistory, "Y")) {
			colRecords = getRecords(ctx, inElem, iMaxRecords, true);
		} else {
			colRecords = getRecords(ctx, inElem, iMaxRecords, false);
		}
						
		return getOutputDocument(colRecords, templateDoc);
	}
	
	private YFCDocument getOutputDocument(List colRecords, YFCDocument templateDoc) {
		YFCDocument outDoc = YFCDocument.createDocument();
		
		YFCElement outElem = outDoc.createElement("PaymentList");
		
		// Records are appended before the count attribute is set and the root is attached last, so
		// the count reflects every query already run.
		appendRecordsToOutElem(outElem, colRecords, templateDoc);

		if(bTotalNumberOfRecordsRequired)
			outElem.setAttribute("TotalNumberOfRecords", iNumRecordsMatchingInput);
		
		outDoc.appendChild(outElem);

		return outDoc;
	}
	
	private void appendRecordsToOutElem(YFCElement outElem, 
																				List colRecords,
																				YFCDocument templateDoc) {
		YFCElement templateElem = templateDoc.getDocumentElement();
		// Without a template root or a Payment child, the list is returned with no children even
		// when records were fetched.
		if(templateElem == null) {
			return;
		}
		
		templateElem = templateElem.getChildElement("Payment");
		if(templateElem == null) {
			return;
		}
		
		YFCDocument oDoc = outElem.getOwnerDocument();
		
		for(int i = 0; i < colRecords.size(); i++) {
			YFS_Payment oPayment = (YFS_Payment)colRecords.get(i);
			// Each record serializes itself, with the template element limiting which attributes
			// appear.
			YFCElement thisElem = oPayment.getXML(oDoc, templateElem, "Payment");
			outElem.appendChild(thisElem);
		}
	}
	
	
	/**
	 * Rejects a null document, a missing root or a root other than Payment; the error carries the
	 * expected name and the given name, which is empty when there is no root.
	 */
	private YFCElement validateInput(YFCDocument oInDoc) {
		if(oInDoc == null || oInDoc.getDocumentElement() == null 
				|| !oInDoc.getDocumentElement().getTagName().equals("Payment")) 
		{
			YFCException ex = new YFCException("YFS10363");
			ex.setAttribute("Expected Root Node", "Payment");
			ex.setAttribute("Given root Node", (oInDoc == null || oInDoc.getDocumentElement() == null)
					? "" : oInDoc.getDocumentElement().getTagName());
			throw ex;
		}

		return oInDoc.getDocumentElement();
	}
	
	/**
	 * Falls back to 500 when the element is void, the attribute is absent or its value is 0;
	 * MaximumRecords="25" gives 25, "0" gives 500, and other values pass through as given.
	 */
	private int getMaxRecords(YFCElement oElem) {
		if(YFCCommon.isVoid(oElem)) {
			return 500;
		}
		
		if(oElem.hasAttribute("MaximumRecords")) {
			if(!YFCCommon.equals(oElem.getIntAttribute("MaximumRecords"), 0L)){
				return oElem.getIntAttribute("MaximumRecords");
			}
		}
		
		return 500;
	}
	
	/**
	 * Live records are read first, and history gets only what remains of the cap: with a cap of
	 * 500 and 480 live rows, history is asked for 20.
	 */
	private List getRecordsAll(YFSContext ctx, YFCElement inElem, int iMaxRecords) {
		List ret = null;
		
		ret = getRecords(ctx, inElem, iMaxRecords, false);
		ret.addAll(getRecords(ctx, inElem, (iMaxRecords - ret.size()), true));
		
		return ret;
	}
	
	private List getRecords(YFSContext ctx, YFCElement inElem, 
			int iMaxRecords, boolean bReadFromHistory) 
	{
		if(cat.isDebugEnabled()) {
			cat.debug("getRecords: readFromHistory: " + bReadFromHistory);
		}
		
		List ret = new ArrayList();
		
		PLTQueryBuilder sWhereClause = 
			getWhereClause(ctx, inElem, bReadFromHistory);
		
		// With a cap of 0 or less no list query runs and ret stays an empty list.
		if(bReadFromHistory) {
			if(iMaxRecords > 0) {
				ret = YFS_Payment_HDBHome.getInstance()
										.listWithWhere(ctx, sWhereClause, iMaxRecords);
			}

			// The count runs when rows came back or no listing was attempted, so a positive cap
			// that returned no rows skips the count query.
			if(ret.size() > 0 || iMaxRecords <= 0) {
				if(bTotalNumberOfRecordsRequired)
					iNumRecordsMatchingInput += YFS_Payment_HDBHome.getInstance()
												.countWithWhere(ctx, sWhereClause);
			}
		} else {
			if(iMaxRecords > 0) {
				ret = YFS_PaymentDBHome.getInstance()
				.listWithWhere(ctx, sWhereClause, iMaxRecords);
			}

			if(ret.size() > 0 || iMaxRecords <= 0) {
				if(bTotalNumberOfRecordsRequired)
					iNumRecordsMatchingInput += YFS_PaymentDBHome.getInstance()
														.countWithWhere(ctx, sWhereClause);
			}
		}
		
		if(cat.isDebugEnabled()) {
			cat.debug("records found in getRecords: " + ret.size());
		}
		
		return ret;
	}
	
	private PLTQueryBuilder getWhereClause(YFSContext ctx, YFCElement inElem, 
			boolean bReadFromHistory) 
	{
		// The order utility builds the conditions from the input element and chooses live or
		// history columns by the flag.
		PLTQueryBuilder sWhereClause = YFSOrderUtil.getInstance().
							getPaymentNodeWhereClause(ctx, inElem, bReadFromHistory);
		
		// Default where handling is appended only when at least one condition was added.
		if(sWhereClause.hasQueryAdded()) {
			sWhereClause.appendWhereByDefault();
		}
		
		return sWhereClause;
	}
}
