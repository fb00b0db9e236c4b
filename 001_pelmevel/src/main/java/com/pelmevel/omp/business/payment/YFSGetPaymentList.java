/*
 * Builds a PaymentList XML document of payment records that match a Payment input element, shaped
 * by the API template for getPaymentList. ReadFromHistory decides where rows come from: the
 * current table, the history table, or both. MaximumRecords caps how many rows are returned.
 * getRecords builds a where clause through YFSOrderUtil, lists matching rows, and may add a count
 * query. That count is accumulated in the instance field iNumRecordsMatchingInput. It is written
 * out only when the template root asks for TotalNumberOfRecords.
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

public class YFSGetPaymentList implements YFSAPILiterals , YFSConsts, YFSErrors{
	private YFCLogCategory cat;
	private YFSContext ctx = null;
	private String sApiName = "getPaymentList";
	/**
	 * Reset on each getPaymentList call from the template; while false, getRecords issues no count
	 * queries.
	 */
	private boolean bTotalNumberOfRecordsRequired = false;
	/**
	 * Set to zero only at construction and added to by every counting getRecords call, so "B" sums
	 * the current and history counts.
	 */
	private int iNumRecordsMatchingInput = 0;

	public YFSGetPaymentList() {
		cat = YFCLogCategory.instance(YFSGetPaymentList.class);
	}
	/**
	 * Runs the API once against an XML file at a fixed path and prints the result; rollback is
	 * called before commit.
	 */
	public static void main(String[] args) {
		try
		{
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFSInitializer.initialize();
			YFCDocument doc = null;
			YFCDocument.createDocument();
			final File x = new File("C:/TestData/getPaymentList.xml");
			FileReader xml = new FileReader(x);
			doc = YFCDocument.parse(xml);
			YFSGetPaymentList o = new YFSGetPaymentList();
			YFCDocument out= o.getPaymentList(oEnv, doc);
			System.out.println("output xml" + out.toString());
			oEnv.rollback();
			oEnv.commit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}	
	public YFCDocument getPaymentList(YFSContext oEnv, YFCDocument inDoc) {
		ctx = oEnv;
		String sReadFromHistory	= null;
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getTemplateDocument(ctx, sApiName, inDoc);
		
		if (templateDoc == null || templateDoc.getDocumentElement() == null) 
		{						
			throw new YFCException("YFS10379", sApiName);  
		}
		
		// Only the attribute's presence on the template root matters, not its value.
		bTotalNumberOfRecordsRequired = templateDoc.getDocumentElement().
											hasAttribute("TotalNumberOfRecords");
		
		YFCElement inElem = validateInput(inDoc);
		sReadFromHistory = inElem.getAttribute("ReadFromHistory");
		cat.debug("getPaymentList: readFromHistory flag: " + sReadFromHistory);

    	int iMaxRecords = getMaxRecords(inElem);
    	
    	List colRecords = null;
    	// "B" reads current then history, "Y" reads history only, and any other value, including
    	// an absent attribute, reads current only.
    	if (YFCCommon.equals(sReadFromHistory, "B")) 
		{
			colRecords = getRecordsAll(ctx, inElem, iMaxRecords);
		}
		else if (YFCCommon.equals(sReadFromHistory, "Y")) 
		{
			colRecords = getRecords(ctx, inElem, iMaxRecords, true);
		}
		else 
		{
			colRecords = getRecords(ctx, inElem, iMaxRecords, false);
		}		
    	return getOutputDocument(colRecords, templateDoc);
	}
	private YFCDocument getOutputDocument(List colRecords, YFCDocument templateDoc) {
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement outElem = outDoc.createElement("PaymentList");
		appendRecordsToOutElem(outElem, colRecords, templateDoc);
		
		if (bTotalNumberOfRecordsRequired) 
		{
			outElem.setAttribute("TotalNumberOfRecords",
								   iNumRecordsMatchingInput);
		}
		
		outDoc.appendChild(outElem);

		return outDoc;
	}
	private void appendRecordsToOutElem(YFCElement outElem,
			List colRecords, YFCDocument templateDoc) {
		
		YFCElement templateElem = templateDoc.getDocumentElement();
		if (templateElem == null) return;
		
		// Each record is rendered through the template's Payment child; if that child is missing,
		// the PaymentList stays empty but can still carry the total.
		templateElem = templateElem.getChildElement("Payment");
		if (templateElem == null) return;

		YFCDocument oDoc = outElem.getOwnerDocument();

		for (int i = 0; i < colRecords.size(); i++) 
		{
			YFS_Payment oPayment = (YFS_Payment) (YFS_Payment) colRecords.get(i);
			YFCElement thisElem = oPayment.getXML(oDoc, templateElem, "Payment");
			outElem.appendChild(thisElem);
		}
	}
	private YFCElement validateInput(YFCDocument oInDoc)
	{
		if (oInDoc == null || oInDoc.getDocumentElement() == null
				|| ! oInDoc.getDocumentElement().getTagName().equals("Payment")) 
		{						
			YFCException ex = new YFCException("YFS10363");
			ex.setAttribute("Expected Root Node", "Payment");
			ex.setAttribute("Given root Node", oInDoc.getDocumentElement().getTagName());
			throw ex;
		}	
		return oInDoc.getDocumentElement();
	}
	/**
	 * Returns 500 when the element is void, or when MaximumRecords is absent or zero; otherwise
	 * the value passes through unchanged, for example "20" gives 20. A negative value makes
	 * getRecords skip its list query but still count.
	 */
	private int getMaxRecords(YFCElement oElem) 
	{
		if (YFCCommon.isVoid(oElem)) 
		{
			return 500;
		}

		if (!oElem.hasAttribute("MaximumRecords") || YFCCommon.equals(oElem.getIntAttribute("MaximumRecords"), 0L)) 
		{
			return 500;
		}
		
		return oElem.getIntAttribute("MaximumRecords");		
	}

	/**
	 * History only gets the room left over. With a limit of 500 and 480 current rows, history is
	 * asked for 20. If the current rows fill all 500, history is asked for 0, so no history rows
	 * are listed, but the iMaxRecords <= 0 branch still counts history matches into the total.
	 */
	private List getRecordsAll(YFSContext ctx, 
								YFCElement inElem,
								int iMaxRecords) 
	{
		List ret = null;
		ret = getRecords(ctx, inElem, iMaxRecords, false);
		
		ret.addAll(getRecords(ctx, inElem, iMaxRecords - ret.size(), true));
		return ret;
	}
	private List getRecords(YFSContext ctx, 
							YFCElement inElem, 
							int iMaxRecords,
							boolean bReadFromHistory) 
	{
		cat.debug("getRecords: readFromHistory: " + bReadFromHistory);
		List ret = new ArrayList();
		
		PLTQueryBuilder sWhereClause = getWhereClause(ctx, inElem, bReadFromHistory);

		if (bReadFromHistory) 
		{
			// With no room left, the list query is skipped and ret stays an empty list.
			if (iMaxRecords > 0) 
			{			
				ret = YFS_Payment_HDBHome.getInstance().listWithWhere(ctx, sWhereClause, 
					iMaxRecords);
			}
			// Counting runs when rows came back or when none were requested; a positive limit that
			// found nothing contributes zero without a count query.
			if (ret.size() > 0 || iMaxRecords <= 0) 
			{
				if (bTotalNumberOfRecordsRequired) 
				{
					iNumRecordsMatchingInput += YFS_Payment_HDBHome.getInstance().countWithWhere(
	                           ctx, sWhereClause);
				}    	
			}
		} 
		else 
		{

			if (iMaxRecords > 0) 
			{
				ret = YFS_PaymentDBHome.getInstance().listWithWhere(ctx, sWhereClause,
					                iMaxRecords);
			}
			if (ret.size() > 0 || iMaxRecords <= 0) 
			{
				if (bTotalNumberOfRecordsRequired) 
				{
					iNumRecordsMatchingInput += YFS_PaymentDBHome.getInstance().countWithWhere(
											ctx, sWhereClause);
				}    	
			}
		}
		cat.debug("records found in getRecords: " + ret.size());	
		return ret;
	}
	
	private PLTQueryBuilder getWhereClause(YFSContext ctx, YFCElement inElem, 
			                                            boolean bReadFromHistory)
	{
		PLTQueryBuilder sWhereClause 	= YFSOrderUtil.getInstance().getPaymentNodeWhereClause(
						                                    ctx, inElem, bReadFromHistory);

		// appendWhereByDefault is applied only when the builder already holds conditions from the
		// input.
		if (sWhereClause.hasQueryAdded())
		{
			sWhereClause.appendWhereByDefault();
		}

		return sWhereClause;
	}
}
