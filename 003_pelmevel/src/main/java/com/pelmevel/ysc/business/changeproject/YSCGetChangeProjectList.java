/*
 * Lists change projects either through the generic entity API or through a hand-built query that
 * restricts results to the calling user. The public method asks shouldCallEntityAPI which path to
 * take. The custom path is chosen only when the input names neither a user group nor a team, the
 * user has a team and at least one user group, and the first ChangeProjectApprover names the
 * context user. That path removes the approver list from the input and ANDs the remaining project
 * criteria with an approver EXISTS check OR a team and user-group match. It then adds an optional
 * calling-organisation filter, orders the rows, caps them at MaximumRecords and builds the output
 * from the API template.
 */
package com.pelmevel.ysc.business.changeproject;

import com.pelmevel.shared.dbclasses.YFS_Change_ProjectDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_Project_ApproverDBHome;
import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCUserUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.api.YSCEntityApiImpl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class YSCGetChangeProjectList {

    private static YFCLogCategory cat = YFCLogCategory.instance(YSCGetChangeProjectList.class);

    public Document getChangeProjectList(YFSContext ctx, YFCDocument inDoc) {

        YFCElement inElem = inDoc.getDocumentElement();
        // The custom query below depends on the user, team and group list that this check has
        // already confirmed to exist.
        boolean callEntityAPI = shouldCallEntityAPI(ctx, inElem);

        if (callEntityAPI) {
            return YSCEntityApiImpl.callEntityAPI(ctx, inDoc.getDocument(), "getChangeProjectList", "listChangeProject");
        } else {
            YFCDocument outDoc = getChangeProjectList(ctx, inDoc.getDocumentElement());
            return outDoc.getDocument();
        }

    }

    private boolean shouldCallEntityAPI(YFSContext ctx, YFCElement inElem) {

        // The default is true, so any missing user, team, group or approver element falls back to
        // the entity API.
        boolean callEntityAPI = true;

        if (YFCObject.isVoid(inElem.getAttribute("UserGroupID"))
                && YFCObject.isVoid(inElem.getAttribute("TeamCode"))) {

            YFS_User oUser = YSCFactory.getInstance().getUser(ctx, ctx.getUserID(), false);

            if (oUser == null) {
                if (cat.isDebugEnabled()) {
                    cat.debug("User not for UserID: " + ctx.getUserID());
                }
            } else {
                List<YFS_User_Group_List> oUGLList = oUser.getUser_Group_ListList();
                YFS_Data_Security_Group oTeam = YSCUserUtil.getTeam(ctx, oUser);
                // Validating if there are either UserGroup or Team for User
                if (oTeam == null || oUGLList == null || oUGLList.size() == 0) {
                    if (cat.isDebugEnabled()) {
                        cat.debug("Team or UserGroup not found for User: " + ctx.getUserID());
                    }
                } else {
                    // Only the first ChangeProjectApprover under the list is compared with the
                    // context user.
                    YFCElement oCPALElem = inElem.getChildElement("ChangeProjectApproverList");
                    if (oCPALElem != null) {
                        YFCElement oCPAElem = oCPALElem.getChildElement("ChangeProjectApprover");
                        if (oCPAElem != null
                                && YFCObject.equals(ctx.getUserID(), oCPAElem.getAttribute("UserID"))) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("ChangeProjectApprover Element passed with Context User: " + oCPAElem);
                            }
                            callEntityAPI = false;
                        }
                    } else {
                        if (cat.isDebugEnabled()) {
                            cat.debug("ChangeProjectApproverList Element not passed.");
                        }
                    }
                }
            }
        }
        return callEntityAPI;
    }

    private YFCDocument getChangeProjectList(YFSContext ctx, YFCElement inElem) {
        cat.beginTimer("getChangeProjectList");
        try {
            YFCDataBuf dataBuf = new YFCDataBuf();
            YFCDocument template
                    = YCPTemplateManager.getInstance()
                            .getAPITemplate(ctx, "getChangeProjectList", inElem.getOwnerDocument(), dataBuf);
            if (template == null) {
                throw new YFCException("YCP0048", "getChangeProjectList");
            }
            // This detaches the approver list from inElem before the project where clause is
            // derived from it, and it changes the caller's input document.
            YFCElement oCPAElem = getAndRemoveChangeProjectAssignmentElement(ctx, inElem);

            YFCQueryBuilder.EntityNode whereClause
                    = YFS_Change_ProjectDBHome.getInstance().getWhereClauseNodePS(ctx, inElem);

            // To build WHERE for Change_Project Table
            PLTQueryBuilder query = new PLTQueryBuilder();
            // The resulting SQL has the shape: project criteria AND ((EXISTS (approver match
            // joined on CHANGE_PROJECT_KEY)) OR (TEAM_CODE = team AND USER_GROUP_ID match)).
            query.appendQueryBuilder(new YFCQueryBuilder().getWhereClausePS(whereClause));
            /*
             * Appending an EXISTS check so that a YFS_CHANGE_PROJECT is picked up when
             * YFS_CHANGE_PROJECT_APPROVER contains at least one record which matches the
             * ChangeProjectApprover criteria passed in the input.
             */
            YFCQueryBuilder.EntityNode oCPANode
                    = YFS_Change_Project_ApproverDBHome.getInstance().getWhereClauseNodePS(ctx, oCPAElem);

            // Appending exist condition and check for YFS_CHANGE_PROJECT_APPROVER and
            // YFS_CHANGE_PROJECT join
            query
                    .append(
                            " AND (( EXISTS (SELECT 'CONST' FROM YFS_CHANGE_PROJECT_APPROVER ");
            // The approver criteria include the UserID that was forced to the context user, so the
            // EXISTS branch matches only projects this user approves.
            query.appendQueryBuilder(new YFCQueryBuilder().getWhereClausePS(oCPANode));
            // This closes the subselect's own parenthesis and the inner one of the two opened
            // above, which leaves the outer group open for the OR branch.
            query
                    .append(" AND YFS_CHANGE_PROJECT_APPROVER.CHANGE_PROJECT_KEY = YFS_CHANGE_PROJECT.CHANGE_PROJECT_KEY))");
            query.appendOR();

            /*
             * To build OR Query which fetches all Change Projects for the current logged in user UserGroup/Team
             */
            YFS_User oUser = YSCFactory.getInstance().getUser(ctx, ctx.getUserID(), false);
            // oUser, the group list and oTeam are used without null checks; that is only valid
            // because shouldCallEntityAPI returned false for this same user.
            List<YFS_User_Group_List> oUGLList = oUser.getUser_Group_ListList();
            YFS_Data_Security_Group oTeam = YSCUserUtil.getTeam(ctx, oUser);

            query.appendOpenParenthesis().
                    appendString("TEAM_CODE", "=", oTeam.getData_Security_Group_Id());
            query.appendAND();
            // YFS_CHANGE_PROJECT.USER_GROUP_ID in(:UserGroupList)
            List<String> oUGList = new ArrayList<String>();
            // A single group gives an equality test, and two or more groups give an IN list; for
            // example, groups A and B produce USER_GROUP_ID IN (A, B).
            if (oUGLList.size() == 1) {
                YFS_User_Group_List oUGL = oUGLList.get(0);
                query.appendString("USER_GROUP_ID", "=",
                        oUGL.getUserGroup().getUsergroup_Id());
            } else {

                for (YFS_User_Group_List oUGL : oUGLList) {
                    oUGList.add(oUGL.getUserGroup().getUsergroup_Id());
                }

                String[] sUGList = new String[oUGList.size()];
                sUGList = oUGList.toArray(sUGList);
                query.appendStringForIN("USER_GROUP_ID", sUGList);
            }
            // The first close ends the team and group group, and the second ends the outer
            // parenthesis opened with the EXISTS clause.
            query.appendCloseParenthesis().appendCloseParenthesis();

            if (cat.isDebugEnabled()) {
                cat.debug("Firing Query to get Change Projects: " + query.getReadableWhereClause());
            }

         // Without MaximumRecords the fetch is effectively unbounded.
         int maxRecords=Integer.MAX_VALUE;
         if(!YFCObject.isVoid(inElem.getAttribute("MaximumRecords"))){
            maxRecords = inElem.getIntAttribute("MaximumRecords");
         }
         // If Org Code/Node passed in and it is OA enable, use passed Org code/Node and restrict the user to see the
            // records that belongs to that org code/Node
            if (inElem.hasAttribute("CallingOrganizationCode") || inElem.hasAttribute("CallingNodeKey")) {
                YFCEntityDBHome dbHome = YFS_Change_ProjectDBHome.getInstance();
                YFCElement element = YFCDocument.createDocument().getDocumentElement();
                element.setAttribute("CallingOrganizationCode",inElem.getAttribute("CallingOrganizationCode"));
                element.setAttribute("CallingNodeKey",inElem.getAttribute("CallingNodeKey"));
                element.setAttribute("TableName",dbHome.getTableName());
                element.setAttribute("OrgColumnName",dbHome.getOrgColumnName());
                element.setAttribute("NodeColumnName",dbHome.getNodeColumnName());
                PLTQueryBuilder callingOrgQryBlrd =
                        YFCEntityDBHome.getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);

                // The organisation clause is added only when the builder produced something; AND
                // is prefixed only when the query already holds text, so no dangling operator
                // appears.
                if(callingOrgQryBlrd!=null && callingOrgQryBlrd.hasQueryAdded()){
                    if(query.hasQueryAdded()){
                        query.appendAND();
                    }
                    query.appendOpenParenthesis().appendQueryBuilder(callingOrgQryBlrd).appendCloseParenthesis();
                }
            }
            String sOrderByClause
                    = YFS_Change_ProjectDBHome.getInstance().getOrderByClause(inElem);

            // The ORDER BY comes after every WHERE fragment, because nothing can be appended to
            // the predicate once it is in place.
            query.appendOrderBy(sOrderByClause);

            List<YFS_Change_Project> oCPList
                    = YFS_Change_ProjectDBHome.getInstance().listWithWhere(ctx, query,maxRecords);

            return getOutput(ctx, template.getDocumentElement(), oCPList);
        } finally {
            cat.endTimer("getChangeProjectList");
        }

    }

    /**
     * This method converts the output List into a YFCDocument based on the provided template
     *
     * @param ctx
     *            environment variable
     * @param template
     *            template element
     * @param oCPList
     *            change project list
     * @return output document
     */
    private YFCDocument getOutput(final YFSContext ctx, final YFCElement template,
            final List<YFS_Change_Project> oCPList) {

        YFCDocument outDoc = YFCDocument.createDocument("ChangeProjectList");
        YFCElement outElem = outDoc.getDocumentElement();

        if (template.hasAttribute("TotalNumberOfRecords")) {
            // The total is the size of the fetched list, so it is already capped by
            // MaximumRecords; with a limit of 10 and 25 matching rows, it reports 10.
            outElem.setAttribute("TotalNumberOfRecords", oCPList.size());
        }

        YFCElement template_ChangeProject = template.getChildElement("ChangeProject");
        // If the template has no ChangeProject child, the output holds only the root element and
        // the optional total.
        if (template_ChangeProject != null) {
            for (YFS_Change_Project oCP : oCPList) {
                outElem.appendChild(oCP.getXML(outDoc, template_ChangeProject));
            }
        }
        return outDoc;
    }

    /**
     * This method retrieves a YFCElement of ChangeProjectApprover from the input so that it can be used as a where
     * clause to fetch the records from the YFS_CHANGE_PROJECT_APPROVER table.
     *
     * @param ctx
     *            environment variable
     * @param inElem
     *            INPUT Element
     * @return ChangeProjectApprover element
     */
    private YFCElement getAndRemoveChangeProjectAssignmentElement(final YFSContext ctx, final YFCElement inElem) {

        YFCElement oCPALElem = inElem.getChildElement("ChangeProjectApproverList", true);
        YFCElement oCPAElem = oCPALElem.getChildElement("ChangeProjectApprover", true);

        // UserID is always overwritten with the context user, so any UserID given in the input
        // approver element is ignored.
        oCPAElem.setAttribute("UserID", ctx.getUserID());
        inElem.removeChild(oCPALElem);

        return oCPAElem;
    }

}
