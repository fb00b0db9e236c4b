/*
 * Validates index status requests and hands them to the generic entity API. The status lookup only
 * checks for an IndexName and forwards the document unchanged. Marking availability first updates
 * index sync rows through DbIndexSyncManager. It then renames the input and its output template to
 * the index status table's XML element, runs manageIndexStatus, and renames the result root to
 * Index.
 */
package com.pelmevel.ssi.business.manage;

import com.pelmevel.shared.dbclasses.YFS_Index_StatusDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.core.DbIndexSyncManager;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class IndexApiManager {

	private static final YFCLogCategory logger = YFCLogCategory.instance(IndexApiManager.class);

	public YFCDocument getIndexStatus(YFSContext ctx, YFCDocument doc) {

		String indexName = doc.getDocumentElement().getAttribute("IndexName");

		// An absent or empty IndexName raises YFS10364 with an empty IndexName attribute instead
		// of querying.
		if (YFCCommon.isVoid(indexName)) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("IndexName", "");
			throw ex;
		}

		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getIndexStatus", doc, (YFCElement) null);

		return outDoc;

	}
	
	public YFCDocument markIndexAvailability(YFSContext ctx, YFCDocument doc) {

		YFCDocument outDoc=null;
		YFCDocument templateDoc = null;
		YFCDocument edoc = null;
		YFCDocument eOutDoc = null;
		// A void input skips every step and returns null.
		if (!YFCCommon.isVoid(doc)) {
			YFCElement inElem = doc.getDocumentElement();
			
			String indexName = inElem.getAttribute("IndexName");

			if (YFCCommon.isVoid(indexName)) {
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("IndexName", "");
				throw ex;
			}

			String markInSyncForEnterprise = inElem.getAttribute("MarkInSyncForEnterprise");
			String markNotInSyncForEnterprise = inElem.getAttribute("MarkNotInSyncForEnterprise");

			boolean markInSyncForAllEnterprises = inElem.getBooleanAttribute("MarkInSyncForAllEnterprises",false);
			boolean markNotInSyncForAllEnterprises = inElem.getBooleanAttribute("MarkNotInSyncForAllEnterprises",false);

			// Naming the same non-empty enterprise both to mark in sync and to mark not in sync is
			// rejected with YCP0073.
			if (!YFCCommon.isStringVoid(markInSyncForEnterprise)&&YFCCommon.equals(markInSyncForEnterprise, markNotInSyncForEnterprise, false)) {
				YFCException ex = new YFCException("YCP0073");
				ex.setAttribute("MarkInSyncForEnterprise", markInSyncForEnterprise);
				ex.setAttribute("MarkNotInSyncForEnterprise", markNotInSyncForEnterprise);
				throw ex;
			}
			
			// Setting both all-enterprise flags at once is also rejected with YCP0073; either flag
			// alone, or neither, passes.
			if (markInSyncForAllEnterprises && markNotInSyncForAllEnterprises) {
				YFCException ex = new YFCException("YCP0073");
				ex.setAttribute("MarkInSyncForAllEnterprises", inElem.getAttribute("MarkInSyncForAllEnterprises"));
				ex.setAttribute("MarkNotInSyncForAllEnterprises", inElem.getAttribute("MarkNotInSyncForAllEnterprises"));
				throw ex;
			}
			
			if (markInSyncForAllEnterprises) {
				DbIndexSyncManager.markInSync(ctx, indexName);
			} else if (!YFCCommon.isVoid(markInSyncForEnterprise)) {
				DbIndexSyncManager.markInSync(ctx, indexName, markInSyncForEnterprise);
			}

			// Not-in-sync marking runs after in-sync marking, so it wins where they overlap. For
			// example, with MarkInSyncForAllEnterprises true and MarkNotInSyncForEnterprise X,
			// every enterprise is first set in sync, then X is set back to not in sync.
			if (markNotInSyncForAllEnterprises) {
				DbIndexSyncManager.markInSync(ctx, indexName, false);
			} else if (!YFCCommon.isVoid(markNotInSyncForEnterprise)) {
				DbIndexSyncManager.markInSync(ctx, indexName, markNotInSyncForEnterprise, false);
			}
			
			YFCElement template = YCPTemplateManager.getInstance().setEntityTemplate(ctx, "markIndexAvailability", doc, "manageIndexStatus");
			// The template and the input both get their root renamed to the status table's XML
			// name, so manageIndexStatus treats them as that entity.
			templateDoc = Utils.replaceDocumentRoot(template, YFS_Index_StatusDBHome.getInstance().getXMLName());

			edoc = Utils.replaceDocumentRoot(inElem, YFS_Index_StatusDBHome.getInstance().getXMLName());

			eOutDoc = YCPEntityApi.getInstance().invoke(ctx, "manageIndexStatus", edoc,
					templateDoc == null ? null : templateDoc.getDocumentElement());
			outDoc = Utils.replaceDocumentRoot(eOutDoc.getDocumentElement(), "Index");
		}
		return outDoc;
	}
	

}
