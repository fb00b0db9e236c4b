/*
 * Extends the cached customer contact home so that a where clause can filter contacts by fields of
 * their linked user. Loading the class registers its single instance as both the base home and the
 * active home for the customer contact table. getWhereClauseNode then builds the contact clause
 * and adds a joined user clause under it.
 */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Customer_ContactDBCacheHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_ContactDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YFS_Customer_ContactDBHomeExtn extends YFS_Customer_ContactDBCacheHome {
	static {
		YFS_Customer_ContactDBHomeExtn.setInstance(new YFS_Customer_ContactDBHomeExtn());
		YFS_Customer_ContactDBHomeExtn.setBaseDBHomeInstance(YFS_Customer_ContactDBHome.getInstance().getTableName(), YFS_Customer_ContactDBHomeExtn.getInstance());
		YFS_Customer_ContactDBHomeExtn.setDBHomeInstance(YFS_Customer_ContactDBHome.getInstance().getTableName(), YFS_Customer_ContactDBHomeExtn.getInstance());
	}

	/* Initialize logger */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Customer_ContactDBHomeExtn.class);

	@Override
	public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr){
		cat.beginTimer("YFS_Customer_ContactDBHomeExtn: getWhereClauseNode");
		//Start of Custom Code
		YFCElement UserElement = element.getChildElement("User");
		// The User child is detached before the super call so that it is not read as a contact
		// field.
		if(UserElement!=null)
		{
			cat.debug("User element provided in input");
			//Removed so that the call to the super class getWhereClauseNode can happen
			element.removeChild(UserElement);
		}
		
		YFCQueryBuilder.EntityNode retVal = super.getWhereClauseNode(ctx, element, useQryBldr);
		
		if(UserElement!=null)
		{
			// The user clause joins USER_ID to the right-trimmed login ID, so trailing blanks in
			// LOGINID do not block a match.
			YFCQueryBuilder.EntityNode UserNode = YFS_UserDBHome.getInstance().getWhereClauseNode(ctx, UserElement, useQryBldr);
			UserNode.setRelationShip("YFS_CUSTOMER_CONTACT.USER_ID=rtrim(YFS_USER.LOGINID)");
			UserNode.setParentColumns("USER_ID");
			UserNode.setChildXMLAttrs("Loginid");
			UserNode.setDBHome(YFS_UserDBHome.getInstance());
			// After the child node is added, the User element is appended back, so the caller's
			// input still holds it, now as the last child.
			retVal.addChild(UserNode); 
			
			//Restore the removed node
			element.appendChild(UserElement);
		}
		cat.endTimer("YFS_Customer_ContactDBHomeExtn: getWhereClauseNode");
		//End of Custom Code
		return retVal;
	}
}
