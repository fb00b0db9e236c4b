/*
 * Builds XML answers about users and the data-security-group constraints on them: a filtered list
 * of users, and the details for one user. getUserConstraintList adjusts the request root and turns
 * it into a where clause. It then passes the root and where clause to a named extension point,
 * whose struct supplies two user lists. getUserListOutputXML renders those lists, writing each
 * user once, with its most recent task and data-security-group children. An API template decides
 * which elements and attributes appear, and a missing template raises a YFCException.
 */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPDataSecurityGrpBeforeGetUserConstraintStruct;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeCustomDBHome;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YCPUserConstraints {

	/**
	 * Logger; written to only by the debug line in formDetailsOutputXML.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPUserConstraints.class);
	
	/**
	 * Standalone driver: parses a request file, runs getUserConstraintList under a new context,
	 * commits that context's connection and prints the input and output roots.
	 */
	public static void main(String[] args) {
		try {
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YCPUserConstraints oImpl = new  YCPUserConstraints();
			
			File x = new File("C:/aquila/XMLs/getUserConstraintList.xml");
			FileReader xml = new FileReader(x);
			YFCDocument doc = YFCDocument.parse(xml);
			YFCDocument outDoc = oImpl.getUserConstraintList(oEnv, doc);
			oEnv.getDBConnection().commit();
			System.out.println("inXML========:"+doc.getDocumentElement());
			System.out.println("out:"+outDoc.getDocumentElement());
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * The output is built only from the two lists the extension point leaves in the struct, not
	 * from a query run here. The request root is modified in place before the where clause is
	 * derived from it.
	 */
	public YFCDocument getUserConstraintList(YFSContext oEnv, YFCDocument inDoc)
	{
		YFCElement eRoot = inDoc.getDocumentElement();
		// When OnlyLoggedInUsers is true, an empty UserActivityList/UserActivity pair is added to
		// the root before the where clause is built, so it becomes part of the query input.
		if(eRoot.getBooleanAttribute("OnlyLoggedInUsers")){ 
			YFCElement ele = eRoot.createChild("UserActivityList");
			ele.createChild("UserActivity");
		}
		// Copies UserId into Loginid, because the where clause below is generated from the root's
		// attributes.
		if(eRoot.hasAttribute("UserId"))
		{
			eRoot.setAttribute("Loginid", eRoot.getAttribute("UserId"));
		}
		String sOrgKey = eRoot.getAttribute("OrganizationKey");
		String sNode = eRoot.getAttribute("Node");
		
		// Node is used only when OrganizationKey is empty. For example, OrganizationKey="" with
		// Node="N1" becomes the organization that owns N1, while an explicit OrganizationKey
		// ignores Node.
		if (YFCCommon.isVoid(sOrgKey) && !YFCCommon.isVoid(sNode))
		{
			sOrgKey = YFS_Ship_NodeCustomDBHome.getOrganizationFromNode(oEnv, sNode);
			eRoot.setAttribute("OrganizationKey", sOrgKey);

		}
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		// Reads the root as changed above, so the attribute fixes must run before this call.
		YFCQueryBuilder.EntityNode taskQuery = YFS_UserDBHome.getInstance().getWhereClauseNodePS(oEnv, eRoot);

		sWhere = new YFCQueryBuilder().getWhereClausePS(taskQuery);
		
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPDataSecurityGrpBeforeGetUserConstraintStruct oStruct = new YCPDataSecurityGrpBeforeGetUserConstraintStruct();
			oStruct.setRoot(eRoot);
			oStruct.setWhere(sWhere);
			// Registered extensions get the root and where clause. Whatever lists they leave in
			// oStruct decide which users are returned.
			epr.invokeExtensions(oEnv, "com.pelmevel.ycp.ep.beforeGetUserConstraintGetDataSecurityGrpEP", oStruct);
		
		YFCDocument outDoc = getUserListOutputXML(oEnv, oStruct.getUserList(), oStruct.getUserNoConstrainsts());
		return outDoc;
	
	}//End getUserConstraintList
	
	/**
	 * Loads one user by UserId and/or UserKey, builds a User element from the
	 * getUserConstraintDetails template, then adds that user's data-security-group children
	 * directly beneath it.
	 */
	public YFCDocument getUserConstraintDetails(YFSContext oEnv, YFCDocument inDoc)
	{
		YFCElement root = inDoc.getDocumentElement();
		YFS_User oUser = null;
		String sUserId = root.getAttribute("UserId");
		String sUserKey = root.getAttribute("UserKey");
		// Throws YCP0156, carrying both values, only when neither identifier is given.
		if((YFCCommon.isVoid(sUserId)) && (YFCCommon.isVoid(sUserKey)))
		{
			YFCException ex = new YFCException("YCP0156");
			ex.setAttribute("UserId", sUserId);
			ex.setAttribute("UserKey", sUserKey);
			throw ex;
		}
		
		oUser = YCPFactory.getInstance().getUser(oEnv, sUserId, root.getAttribute("UserKey"));
		YFS_Data_Security_Group oDataSecurityGroup = YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, oUser);
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getUserConstraintDetails", null,null);
		if(sInTemplateXML == null) {
			YFCException ex = new YFCException("YCP0048");
			ex.setAttribute("Template", "getUserConstraintDetails");
			throw ex;
		}
		YFCElement tRoot = sInTemplateXML.getDocumentElement();
		// The template root shapes the User element. UserId is filled from the login id only when
		// the template asks for it.
		YFCElement eUser = oUser.getXML(outDoc, tRoot, "User");
		if(tRoot.hasAttribute("UserId"))
			eUser.setAttribute("UserId",oUser.getLoginid());
		outDoc.appendChild(eUser);
		
		formDetailsOutputXML(oEnv,oUser, oDataSecurityGroup,tRoot, eUser);
		return outDoc;
	}
	
	/**
	 * Does nothing when the user has no group. Otherwise it renders the group through the same
	 * template and moves its child elements under eRoot, so they sit directly inside the User
	 * element.
	 */
	private void formDetailsOutputXML(YFSContext oEnv, YFS_User oUser, YFS_Data_Security_Group oDataSecurityGroup, YFCElement tRoot, YFCElement eRoot)
	{
		if(oDataSecurityGroup != null)
		{
			YFCElement eDataSecurityGroup = oDataSecurityGroup.getXML(eRoot.getOwnerDocument(), tRoot, "DataSecurityGroup");
			//To remove the nested DataSecurityGroup element that is generated by the above statement
			Iterator i = eDataSecurityGroup.getChildren();
			while(i.hasNext())
			{
				YFCElement e = (YFCElement) i.next();
				eRoot.appendChild(e);
			}
			cat.debug("DataSecurityGroup:"+eDataSecurityGroup.getString());
		}
	}
	
	/**
	 * Requires a getUserConstraintList template with a User child, raising YCP0048 or YCP0052
	 * otherwise. Users without constraints are written first with HasSpecificConstraints=N, then
	 * every userList user with Y, each getting a most recent task and group children.
	 */
	private YFCDocument getUserListOutputXML(YFSContext oEnv, List userList, List userNoConstraints) 
	{
		YFCDocument outDoc = YFCDocument.createDocument("UserList");
		YFCElement eRoot = outDoc.getDocumentElement();
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getUserConstraintList", null,null);
		if(sInTemplateXML == null) {
		    YFCException e = new YFCException("YCP0048");
		    e.setAttribute("Template", "getUserConstraintList");
		    throw e;
		  }
		YFCElement tRoot = sInTemplateXML.getDocumentElement();
		YFCElement tUser = tRoot.getChildElement("User");
		if(tUser == null) {
		    YFCException e = new YFCException("YCP0052");
		    e.setAttribute("Template", "getUserConstraintList");
		    throw e;
		 }
		
		List oCommonUsers = new ArrayList();
		// A user in both lists is skipped here and written once, with Y, in the next loop. For
		// example, no-constraint {A,B} and userList {B,C} give A(N), B(Y), C(Y).
		for(Iterator i = userNoConstraints.iterator(); i.hasNext();)
		{
			YFS_User o = (YFS_User) i.next();
			if(userList.contains(o))
			{
				oCommonUsers.add(o);
				continue;
			}
			YFCElement eUser = o.getXML(outDoc, tUser, "User");
			appendMostRecentTaskNode(oEnv, outDoc, eUser, o, tUser);
			if(tUser.hasAttribute("UserId"))
				eUser.setAttribute("UserId",o.getLoginid());
			
			//If HasSpecificConstraints attribute is specified, set it to N
			if(tUser.hasAttribute("HasSpecificConstraints"))
				eUser.setAttribute("HasSpecificConstraints","N");

			YFS_Data_Security_Group oDataSecurityGroup = YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, o);
			eRoot.appendChild(eUser);
			formDetailsOutputXML(oEnv,o, oDataSecurityGroup,tUser, eUser);
		}
		//if there are common users between userNoConstraints and userList, remove them from userNoConstraints
		userNoConstraints.removeAll(oCommonUsers);
		// removeAll above has already taken the shared users out of the caller's userNoConstraints
		// list.
		for(Iterator i = userList.iterator(); i.hasNext();)
		{
			YFS_User o = (YFS_User) i.next();
			YFCElement eUser = o.getXML(outDoc, tUser, "User");
			appendMostRecentTaskNode(oEnv, outDoc, eUser, o, tUser);
			
			if(tUser.hasAttribute("UserId"))
				eUser.setAttribute("UserId",o.getLoginid());
			//If HasSpecificConstraints attribute is specified, set it to Y
			if(tUser.hasAttribute("HasSpecificConstraints"))
				eUser.setAttribute("HasSpecificConstraints","Y");

			YFS_Data_Security_Group oDataSecurityGroup = YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, o);
			eRoot.appendChild(eUser);
			formDetailsOutputXML(oEnv,o,oDataSecurityGroup, tUser, eUser);	
		}
		if(sInTemplateXML.getDocumentElement().hasAttribute("TotalNumberOfRecords"))
		{
			// Counts after de-duplication. With the example above this is 1 + 2 = 3.
			int iUsers = userNoConstraints.size() + userList.size();
			eRoot.setIntAttribute("TotalNumberOfRecords",iUsers );
		}
		return outDoc;
	}
	private String getUserTranNotExistWhereClause()
	{
		String sTaskTypeWhere = " AND not exists (select 'CONST' from YFS_User_Tran_Constraints B " +
		"where YFS_USER.LOGINID=B.ASSIGNED_TO_USER_ID)";

		return sTaskTypeWhere;
	}
	
	/**
	 * Acts only when the User template has a MostRecentTask child. It looks up the tasks matching
	 * the user's organization key and login id, newest MODIFYTS first, and copies the first one.
	 * With no match it adds an empty MostRecentTask element, so every user keeps the same shape.
	 */
	private void appendMostRecentTaskNode(YFSContext oEnv, YFCDocument outDoc, YFCElement eUser, YFS_User oUser, YFCElement tUser)
	{
		YFCElement tMostRecentTask = tUser.getChildElement("MostRecentTask");
		// Get most recently assigned task for the user
		if(tMostRecentTask != null){
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", oUser.getOrganization_Key());
			oPLT.appendAND().appendString("ASSIGNED_TO_USER_ID", "=", oUser.getLoginid());
			oPLT.appendOrderBy(" ORDER BY MODIFYTS DESC ");
			
			List taskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, oPLT, 1);
			
			if(taskList != null && taskList.size() > 0) {
				// Only the first element is used, which the descending MODIFYTS order makes the
				// most recently modified task.
				YFS_Task oTask = (YFS_Task)taskList.get(0);
				YFCElement eMostRecentTask = oTask.getXML(outDoc, tMostRecentTask, "MostRecentTask");
				eUser.appendChild(eMostRecentTask);
			}
			else
				eUser.createChild("MostRecentTask");
		}
	}
}
