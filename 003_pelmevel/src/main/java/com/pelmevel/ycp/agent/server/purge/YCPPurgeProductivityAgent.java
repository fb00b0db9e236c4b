/*
 * Purges productivity records through three levels of paging, chosen by which attributes the
 * criteria document carries. Without OrganizationCode, getPurgeJobs returns one copy of the
 * criteria per organization with OrganizationCode filled in. With OrganizationCode but no
 * EnterpriseCode, it returns one copy per enterprise row of that organization with EnterpriseCode
 * filled in. With both, it returns one ProductivityKey message per record that getWhereClause
 * selects, and purge deletes one such record. At every level the last message created supplies the
 * key after which the next page starts, and getPendingJobCount counts with the same filter.
 */
package com.pelmevel.ycp.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ProductivityDBHome;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YCPPurgeProductivityAgent extends YCPAbstractPurgeAgent {
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YCPPurgeProductivityAgent.class);



	/**
	 * Deletes the single record named by the message's ProductivityKey. A message without that
	 * attribute is ignored, and a key with no matching row is only logged at debug level.
	 */
	public void purge(YFSEnvironment env, Document executionMessage) {
        cat.beginTimer("purge");
        try {
            if (YFCLogManager.verboseEnabled)
                cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
                        + YFCLogUtil.toString(executionMessage));

            YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
                    executionMessage).getDocumentElement();
            if (!oExecMessageElem.hasAttribute("ProductivityKey"))
                return;
            String sTableKey = oExecMessageElem.getAttribute("ProductivityKey");

            YFS_Productivity pRecord = YFS_ProductivityDBHome
                    .getInstance().selectWithPK((YFSContext) env, sTableKey);
            if (pRecord != null) {
                // PrgCallUE runs with the table code and key before purge, so it runs while the
                // row still exists.
                PrgCallUE((YFSContext) env, YFS_Productivity.getTableCode(), sTableKey);

                purge(env, pRecord);
                // The counter grows by one only when a row was found and purged, not for ignored
                // or unknown keys.
                YFCStatisticsContextFactory.getContext().addToStatistic(
                        "NumProductivityRecordsPurged", 1.0);
            } else
                cat.debug("Invalid Productivity Key :" + sTableKey);
        } finally {
            // endTimer sits in finally, so the timer closes on the early return and on exceptions
            // as well.
            cat.endTimer("purge");
        }

    }

	

	
	 /**
	  * Picks the paging level from the criteria's attributes and returns message documents.
	  * iNumTasksToBuffer caps each page and defaults to 5000 when NumRecordsToBuffer is absent.
	  */
	 @Override
	 public List getPurgeJobs(YFSEnvironment env, Document criteria,
            Document lastMessageCreated) {
        cat.beginTimer("getPurgeJobs");
        try {
            if (YFCLogManager.verboseEnabled)
                cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
                        + YFCLogUtil.toString(criteria) + ":"
                        + YFCLogUtil.toString(lastMessageCreated));

            YFCDocument docLastMessageCreated = null;
            docLastMessageCreated = (lastMessageCreated == null ? null :
                    YFCDocument.getDocumentFor(lastMessageCreated));

            List colPurge = new ArrayList();

            List oDocList = null;
            YFCElement oCritElem = YFCDocument.getDocumentFor(criteria)
                    .getDocumentElement();
            int iNumTasksToBuffer = oCritElem.getIntAttribute(
                    "NumRecordsToBuffer", 5000);

            YFCElement oLastMessageElem = null;

            if (lastMessageCreated != null) {
                oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated)
                        .getDocumentElement();
            }

            YFSContext oCtx = (YFSContext) env;
            String sTableKey = null;
            String sOrganizationCode = null;
            // Only ProductivityKey from the last message drives the productivity-level page; the
            // organization and enterprise levels read the last message themselves through
            // docLastMessageCreated.
            if (oLastMessageElem != null) {
                sTableKey = oLastMessageElem.getAttribute("ProductivityKey");
                sOrganizationCode = oLastMessageElem.getAttribute("OrganizationCode");
            }

            if (!oCritElem.hasAttribute("OrganizationCode")) {
                //No organization code available then query creates separate sql to read Org
                return getOrganizationList(oCtx, docLastMessageCreated, oCritElem, iNumTasksToBuffer);
            }
            if (!oCritElem.hasAttribute("EnterpriseCode")) {
                //No enterprise code available. ie we are been called with only orgcode. so return only orgent list
                return getOrgEnterpriseList(oCtx, docLastMessageCreated, oCritElem, iNumTasksToBuffer);
            }
            // The resume key acts as a strict lower bound: with keys A, B and C and a last message
            // holding B, only C is returned.
            PLTQueryBuilder oPLT = getWhereClause(oCtx, oCritElem, (sTableKey));

            // Ordering by the key that the filter compares against keeps pages contiguous, so the
            // last message of one page is the resume point of the next.
            oPLT.appendOrderBy("PRODUCTIVITY_KEY");
            YFS_ProductivityDBHome.getInstance().listWithWhere(oCtx, oPLT, colPurge, iNumTasksToBuffer);
            // oDocList stays null when no row matched, so at this level callers get null rather
            // than an empty list.
            if (colPurge.size() > 0) {
                oDocList = new ArrayList(colPurge.size());
                Iterator i = colPurge.iterator();
                while (i.hasNext()) {
                    YFCDocument oDoc = YFCDocument.createDocument("Productivity");
                    YFCElement root = oDoc.getDocumentElement();
                    YFS_Productivity oObj = (YFS_Productivity) i.next();
                    root.setAttribute("ProductivityKey",
                            oObj.getProductivity_Key());
                    oDocList.add(oDoc.getDocument());
                }
            }

            return oDocList;
        } finally {
            cat.endTimer("getPurgeJobs");
        }
    }

    /**
     * Pages through organizations by ORGANIZATION_CODE. On a later call the last message's
     * OrganizationCode becomes a strict lower bound, so after ORG2 the next page starts at the
     * first code sorting after ORG2.
     */
    private List getOrganizationList(YFSContext oEnv,
                                     YFCDocument docLastMessageCreated,
                                     YFCElement elemCriteria, int iNumTasksToBuffer) {
        String sRefOrgCode;
        YFS_Organization oOrg;
        YFCDocument oDoc;
        YFCElement oElem;
        List lOrgList = new ArrayList();

        if (docLastMessageCreated != null) {
            YFCElement elemLastMessageCreated = docLastMessageCreated
                    .getDocumentElement();
            sRefOrgCode = elemLastMessageCreated.getAttribute("OrganizationCode");
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("ORGANIZATION_CODE", ">",sRefOrgCode);
            oPLT.appendOrderBy("ORGANIZATION_CODE");

            YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv, oPLT, lOrgList, iNumTasksToBuffer);
        } else {
            // The first page has no WHERE condition: the builder holds only a blank and the ORDER
            // BY, so organizations are listed from the first code.
            PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
            oPLT.append(" ");
            oPLT.appendOrderBy("ORGANIZATION_CODE");
            YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv, oPLT, lOrgList, iNumTasksToBuffer);
        }
        List oDocList = new ArrayList(lOrgList.size());
        Iterator i = lOrgList.iterator();
        while (i.hasNext()) {
            oOrg = (YFS_Organization) i.next();
            oDoc = YFCDocument.createDocument();
            // Each message is a deep copy of the criteria element plus OrganizationCode, so
            // NumRecordsToBuffer and the other criteria travel with it, in the shape the
            // enterprise branch of getPurgeJobs expects.
            oElem = oDoc.importNode(elemCriteria, true);
            oDoc.appendChild(oElem);
            oElem.setAttribute("OrganizationCode", oOrg
                    .getOrganization_Code());
            oDocList.add(oDoc.getDocument());
        }
        return oDocList;
    }
    /*
     * Returns the org ent for the corresponding input org code.
     */

    private List getOrgEnterpriseList(YFSContext oEnv,
                                      YFCDocument docLastMessageCreated,
                                      YFCElement elemCriteria, int iNumTasksToBuffer) {
        String sRefEntKey;
        YFS_Org_Enterprise oOrgEnt;
        YFCDocument oDoc;
        YFCElement oElem;
        List lEntList = new ArrayList();
        String sRefOrgCode;

        // Lists enterprise rows whose ORGANIZATION_KEY equals the criteria's OrganizationCode,
        // paged by ENTERPRISE_ORGANIZATION_KEY, and emits one criteria copy per row with
        // EnterpriseCode set.
        sRefOrgCode = elemCriteria.getAttribute("OrganizationCode");
        if (docLastMessageCreated != null) {
            YFCElement elemLastMessageCreated = docLastMessageCreated
                    .getDocumentElement();
            sRefEntKey = elemLastMessageCreated.getAttribute("EnterpriseCode");
            // An empty EnterpriseCode in the last message is the closing entry added below, so
            // this organization's enterprise list is finished and an empty list is returned.
            if (YFCObject.isVoid(sRefEntKey)) {
                List oDocList = new ArrayList(0);
                return oDocList;
            }
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendOpenParenthesis().appendString("ENTERPRISE_ORGANIZATION_KEY", ">",sRefEntKey).appendCloseParenthesis();
            oPLT.appendAND().appendOpenParenthesis().appendString("ORGANIZATION_KEY","=",sRefOrgCode).appendCloseParenthesis();
            oPLT.appendOrderBy("ENTERPRISE_ORGANIZATION_KEY");
            YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(oEnv, oPLT, lEntList, iNumTasksToBuffer);
        } else {
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("ORGANIZATION_KEY", "=", sRefOrgCode);
            oPLT.appendOrderBy("ENTERPRISE_ORGANIZATION_KEY");
            YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(oEnv, oPLT, lEntList, iNumTasksToBuffer);
        }
        List oDocList = new ArrayList(lEntList.size());
        Iterator i = lEntList.iterator();
        while (i.hasNext()) {
            oOrgEnt = (YFS_Org_Enterprise) i.next();
            oDoc = YFCDocument.createDocument();
            oElem = oDoc.importNode(elemCriteria, true);
            oDoc.appendChild(oElem);
            oElem.setAttribute("EnterpriseCode", oOrgEnt
                    .getEnterprise_Organization_Key());
            oDocList.add(oDoc.getDocument());
        }
        // A short page means the enterprise rows are exhausted, so one more copy with an empty
        // EnterpriseCode is appended. With a buffer of 5000 and 3 rows, 4 messages are returned. A
        // full page of 5000 gets no extra copy, and the next call resumes after the last key.
        if (lEntList.size() != iNumTasksToBuffer) {
            //When the number of records retrieves is less than which needs to be purged,then get the below orgs as well.
            oDoc = YFCDocument.createDocument();
            oElem = oDoc.importNode(elemCriteria, true);
            oDoc.appendChild(oElem);
            oElem.setAttribute("EnterpriseCode", "");
            oDocList.add(oDoc.getDocument());
        }
        return oDocList;
    }


    /**
     * Builds the productivity filter as a template element, which getWhereClausePS turns into
     * conditions wrapped in parentheses after WHERE. The template marks Modifyts with LT against
     * the purge-until date and, when a resume key is given, ProductivityKey with GT.
     */
    private PLTQueryBuilder getWhereClause(YFSContext oCtx, YFCElement oCritElem,
                                           String sTableKey) {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();


        YFCDate Tempdate = getPurgeUntilDate(oCtx);

        cat.debug("Date after computing:" + Tempdate);
        String sOrgCode = oCritElem.getAttribute("OrganizationCode");
        String sEnterpriseCode = oCritElem.getAttribute("EnterpriseCode");

        YFCDocument productivityDoc = YFCDocument
                .createDocument(YFS_ProductivityDBHome.getInstance()
                        .getXMLName());
        YFCElement productivityElem = productivityDoc.getDocumentElement();
        productivityElem.setAttribute("ModifytsQryType", "LT");
        productivityElem.setAttribute("Modifyts", Tempdate);

        if (!YFCObject.isVoid(sOrgCode))
            productivityElem.setAttribute("OrganizationCode", sOrgCode);

        // The criteria's EnterpriseCode is written as EnterpriseKey. A void value adds no
        // condition, so the closing message with an empty EnterpriseCode selects the
        // organization's records across every enterprise.
        if (!YFCObject.isVoid(sEnterpriseCode))
            productivityElem.setAttribute("EnterpriseKey", sEnterpriseCode);

        if (!YFCUtils.isVoid(sTableKey)) {
            productivityElem.setAttribute("ProductivityKeyQryType", "GT");
            productivityElem.setAttribute("ProductivityKey", (sTableKey));
        }

        oPLT.appendWHERE().appendOpenParenthesis().appendQueryBuilder(YFS_ProductivityDBHome.getInstance().getWhereClausePS(productivityDoc.getDocumentElement())).appendCloseParenthesis();
        return oPLT;
    }


	 /**
	  * Counts eligible records with the same filter that getPurgeJobs uses, but with no resume
	  * key, so all matching rows are counted rather than one page.
	  */
	 public long getPendingJobCount(YFSContext oCtx, YFCElement oCritElem) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT = getWhereClause(oCtx, oCritElem, null);
        lRetVal = lRetVal + YFS_ProductivityDBHome.getInstance()
                .countWithWhere(oCtx, oPLT);

        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }



	
}
