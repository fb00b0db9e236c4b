/*
 * Deletes the entity records that match an input XML document, leaving entity-specific lookup and
 * deletion to subclasses through the abstract methods. execute first lets the seller-organisation
 * and beforeDelete hooks adjust the root element, then builds a where clause from that element and
 * lists up to MaximumRecords matches. It passes those matches to deleteList and writes their count
 * onto the document. If a named child element carries a true flag, the single matching parent's
 * additional assignments are then deleted for the enterprise, and afterDelete runs last.
 */
package com.pelmevel.ypm.business;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public abstract class YPMDeleteListEntity {
	
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMDeleteListEntity.class);

	protected abstract YFCEntityDBHome getDBHomeInstance();
	protected abstract YFCEntityDBHome getParentEntityDBHomeInstance();
	protected abstract String getParentXMLName();
	protected abstract String getAdditionalAttributeName();
	protected abstract void deleteList(List<YFCEntity> vOList);
	protected abstract void deleteAdditionalAssignmentList(YFCEntity oParentObj, String sEnterprise);
	protected abstract void setSellerOrganizationCode(YFCElement inDocElem);
	
	/**
	 * Returns the same inDoc it received, with NumberOfRecordsDeleted set on its root to the
	 * number of listed records.
	 */
	public YFCDocument execute(YFSContext oCtx, YFCDocument inDoc) {
		YFCEntityDBHome dbHomeObj = getDBHomeInstance();
		YFCElement inDocElem = inDoc.getDocumentElement();
		// save the data security flag from the context and enable the data security extension for the deletion
		boolean bOldVal = oCtx.isDataSecurityExtensionDisabled();
		oCtx.setDataSecurityExtensionDisabled(false);
		// The finally block restores the saved flag even when a hook, query or delete throws, so
		// the context leaves this method as it came in.
		try {
			setSellerOrganizationCode(inDocElem);
			// Both hooks run before the where clause is built, so any attribute changes they make
			// to the element shape the query.
			beforeDelete(inDocElem);
			PLTQueryBuilder pltQryBuilder = new YFCQueryBuilder().getWhereClausePS(
					dbHomeObj.getWhereClauseNodePS(oCtx, inDocElem));
			// A missing or blank MaximumRecords keeps the limit at Integer.MAX_VALUE; for example,
			// MaximumRecords="50" lists at most 50 matches.
			int maxRecords = Integer.MAX_VALUE;
			if (inDocElem.hasAttribute("MaximumRecords") && !"".equals(inDocElem.getAttribute("MaximumRecords").trim())) {
				maxRecords = inDocElem.getIntAttribute("MaximumRecords");
			}
			List<YFCEntity> oList = dbHomeObj.listWithWhere(oCtx, pltQryBuilder, maxRecords);
			deleteList(oList);
			inDoc.getDocumentElement().setAttribute("NumberOfRecordsDeleted", oList.size());
			_cat.verbose(" Number of assignments deleted are : " + oList.size());
			// If the child element named by getParentXMLName is absent, parentElem is null, the
			// flag check returns false and no parent lookup runs.
			YFCElement parentElem = inDocElem.getChildElement(getParentXMLName());
			String sEnterprise = inDocElem.getAttribute("EnterpriseCode");
			executeAdditionalAssignments(oCtx, parentElem, sEnterprise);
			afterDelete(inDoc);
		} finally {
			// set the saved value of the flag back in ctx
			oCtx.setDataSecurityExtensionDisabled(bOldVal);
		}
		return inDoc;
	}
	protected void executeAdditionalAssignments(YFSContext oCtx, YFCElement parentElem, String sEnterprise){
		boolean deleteAdditionalAssignments = isDeleteAdditionalAssignmentAttributeTrue(parentElem);
		if (deleteAdditionalAssignments) {
			YFCEntityDBHome parentDBHome = getParentEntityDBHomeInstance();
			PLTQueryBuilder pltQryBuilderForParent = new YFCQueryBuilder().getWhereClausePS(
					parentDBHome.getWhereClauseNodePS(oCtx, parentElem));
			List<YFCEntity> oPList = parentDBHome.listWithWhere(oCtx, pltQryBuilderForParent, Integer.MAX_VALUE);
			// Additional assignments are deleted only when exactly one parent matches; zero or
			// several matches skip the step.
			if (oPList.size()==1) {
				YFCEntity oParentObj = oPList.get(0);
				if (oParentObj != null) {
					deleteAdditionalAssignmentList(oParentObj, sEnterprise);
				}
			}
		}		
	}
	/**
	 * Returns false when the element or the attribute is absent.
	 */
	protected boolean isDeleteAdditionalAssignmentAttributeTrue(YFCElement parentElem){
		boolean deleteAdditionalAssignments = false;
		if (parentElem != null && parentElem.hasAttribute(getAdditionalAttributeName())){
			deleteAdditionalAssignments = parentElem.getBooleanAttribute(getAdditionalAttributeName());
		}
		return deleteAdditionalAssignments;
	}
	protected void beforeDelete(YFCElement inDocElem) {}

	protected void afterDelete(YFCDocument inDoc) {}

}
