/*
 * Returns one order audit record as XML for an OrderAudit input naming its OrderAuditKey. The key
 * is validated first, then looked up in the live audit table and, when not found there, in the
 * history table; a record missing from both raises YFS10001. The record is rendered through the
 * getOrderAuditDetails API template, and the resulting element becomes the root of a new document.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YFSOrderAuditDetail implements OMPAPILiterals, YSharedAPILiterals, YFSConsts, YFSErrors {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderAuditDetail.class);
	public static YFCDocument getOrderAuditDetails(YFSContext oEnv, YFCDocument inDoc) {

		YFS_Order_Audit oAudit = null;
		// get the input document
		String sAuditDetailKey = validateInputDocAndGetKey(inDoc);

		// Select the order audit using the key, falling back to the history table
		oAudit = YFS_Order_AuditDBHome.getInstance().selectWithPK(oEnv,
				sAuditDetailKey);
		// The history table is queried only when the live table has no row with this key, so a key
		// present in both returns the live row.
		if(YFCCommon.isVoid(oAudit)){
			oAudit = YFS_Order_Audit_HDBHome.getInstance().selectWithPK(oEnv, sAuditDetailKey);
		}

		if (YFCCommon.isVoid(oAudit)) {
			YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("OrderAuditKey", sAuditDetailKey);
			throw ex;
		}

		YFCDocument outDoc = YFCDocument.createDocument();
		// The template element decides which attributes and child elements getXML writes into the
		// output.
		YFCElement orderAuditElement = oAudit.getXML(outDoc,
				getTemplate(oEnv, inDoc));
		outDoc.appendChild(orderAuditElement);

		return outDoc;
	}

	private static YFCElement getTemplate(YFSContext oEnv, YFCDocument inDoc) {

		String sApiName = "getOrderAuditDetails";
		YFCDocument templateDoc = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, sApiName, inDoc, null);

		YFCElement templateElem = templateDoc == null ? null : templateDoc.getDocumentElement();
		// This check covers both a missing template document and one without a root element, each
		// reported as YFS10379 with the API name.
		if (YFCCommon.isVoid(templateElem)) {
			throw new YFCException("YFS10379", sApiName);
		}

		return templateElem;
	}

	private static String validateInputDocAndGetKey(YFCDocument inDoc) {

		String sAuditKey = null;

		YFCElement elem = inDoc.getDocumentElement();
		// The root node must be named OrderAudit and carry a non-empty OrderAuditKey; otherwise
		// YFS10013 or YFS10364 is thrown.
		if (!YFCCommon.equals(elem.getNodeName(), "OrderAudit")) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root Node", "OrderAudit");
			ex.setAttribute("Input Root Node", elem.getNodeName());
			throw ex;

		} else {

			sAuditKey = elem.getAttribute("OrderAuditKey");
			if (YFCCommon.isVoid(sAuditKey)) {
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("Required Attribute", "OrderAuditKey");
				throw ex;
			}
		}

		return sAuditKey;
	}

}
