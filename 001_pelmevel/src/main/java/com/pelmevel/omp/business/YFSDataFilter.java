/*
 * Adds data-security restrictions to an API's input XML, changing the element in place, and then
 * returns that same element. addFilter is the entry point: it acts only when the context needs
 * filtering and either the old data-access behaviour is in use or the API is overridden. It then
 * chooses a private builder by the exact API name. Most builders branch on the user type: hub and
 * enterprise users go through addNewOrderHeaderFilter, node users get a DataSecurity Or of
 * organization expressions, and other users get an Intersect element. Release filtering combines
 * the header filter on the Order child with a ShipNode or ReceivingNode filter.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_InboxBase;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.core.YSCDataFilter;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.List;

public class YFSDataFilter  {
	
	private static YFCLogCategory cat =
		YFCLogCategory.instance(YFSDataFilter.class);
		
	
	/**
	 * Adds the data security filter for the given API to the input element
	 * and returns the input.
	 */
	public static YFCElement addFilter(
		YFSContext ctx,
		YFCElement input,
        String apiName){
		// Every branch returns the same input reference; the builders only add child elements to
		// it.
		if (YCPDataFilter.filterRequired(ctx)){
			// some api has been overriden or the old functionality is being used
			if ((YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx))||(YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx))){
				cat.debug("Adding filter for "+apiName);
			    // Names are matched exactly and case-sensitively; an unlisted API gets no filter
			    // but is still returned.
			    if ("getOrderList".equals(apiName)){
			        addGetOrderListFilter(ctx, input);
			    }
				else if ("getOrderLineList".equals(apiName)){
				     // The line list is filtered on its Order child, so the order filter lands one
				     // level below the list input.
				     addGetOrderLineListFilter(ctx, input.getChildElement("Order",true));
				}
				else if ("getOrderReleaseList".equals(apiName)){
				     addGetOrderReleaseListFilter(ctx, input);
				}
				else if ("getExceptionListForOrder".equals(apiName)){
			         addGetExceptionListForOrderFilter(ctx, input);
			    }
				return input;
			}
			else {
				return input;
			}
		}
		else {
		    return input;
		}
	}//end addFilter
	
	
	/**
	 * Returns true only when a data security group exists for the user and its customer access
	 * mode is anything other than "01", compared without regard to case.
	 */
	public static boolean customerAccessRequired(YFSContext ctx) {
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		YFS_Data_Security_Group oDSG = 
			YCPDataSecurityManager.getInstance().getDataSecurityGroup(ctx,oUser);
			if((!YFCCommon.isVoid(oDSG)) &&(!oDSG.getCustomer_Access_Mode().equalsIgnoreCase("01"))){
				return true;
			}
		return false;
	}
	/**
	 * Method to add filter for getOrderLineList
	  */
	 private static void addGetOrderLineListFilter(
	 	YFSContext	ctx, 
	 	YFCElement	retVal) {
	 	// Line lists reuse the order-list rules unchanged, applied to whatever element is passed
	 	// in.
	 	addGetOrderListFilter(ctx,retVal);
	     }
	

	/**
	 * Method to add the filter for getOrderList
	 */
	private static void addGetOrderListFilter ( YFSContext	ctx, YFCElement retVal) {
		
		// get logged in organization
		String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);
		
		// check user permissions
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		
		// Checks are ordered, so a user who is both hub and node is treated as hub.
		if(oUser.isHubUser()||oUser.isEnterpriseUser()){
			// add organization filter
			cat.debug("Hub/Enterprise user found... Adding orgList filter...");
			addNewOrderHeaderFilter(ctx,retVal, sOrganization,false);
		} else if (oUser.isNodeUser()) {
			// add organization filter
			cat.debug("Node user...");
			
			// A node user is filtered by the node's owner organization when one is found,
			// otherwise by the login organization.
			String nodeOrg = YCPDataFilter.getNodeOwnerOrg(ctx, sOrganization);
			if (!(YFCCommon.isVoid(nodeOrg))) {
				sOrganization = nodeOrg;
			}
			List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
			YFCElement oEle = retVal.getChildElement("DataSecurity", true);
			// Builds DataSecurity(AND) > And > Or, so a record passes if any expression in the Or
			// matches. For example, a node whose owner is ENT gives BuyerOrganizationCode=ENT,
			// SellerOrganizationCode=ENT and EnterpriseCode=ENT, plus one entry for each listed
			// enterprise.
			oEle.setAttribute("Operator", "AND");
			
			YFCElement andElem = oEle.getChildElement("And", true);
			YFCElement oOrElem = andElem.getChildElement("Or", true);
							
			// With no enterprise list, only the three organization expressions go into the Or.
			if (oList != null)
				YCPDataFilter.addEnterpriseElements("EnterpriseCode", oOrElem, oList);
			
			YCPDataFilter.createExpressionNode(oOrElem, "BuyerOrganizationCode", sOrganization);
			YCPDataFilter.createExpressionNode(oOrElem, "SellerOrganizationCode", sOrganization);
			YCPDataFilter.createExpressionNode(oOrElem, "EnterpriseCode", sOrganization);
			
		} else {
			// add organization filter
			cat.debug("Non hub/enterprise user, default filtering being applied...");
			// Fallback: all three organization codes are set to the login organization on an
			// Intersect element.
			YFCElement oEle = retVal.getChildElement("Intersect", true);
			oEle.setAttribute("BuyerOrganizationCode", sOrganization);
			oEle.setAttribute("SellerOrganizationCode", sOrganization);
			oEle.setAttribute("EnterpriseCode", sOrganization);
		}
		
		return;
	}

	/**
	 * Method to add the filter for getOrderInvoiceList
	 */	 

	 private static void addGetOrderInvoiceListFilter(
	    YFSContext	ctx, 
	 	YFCElement	retVal) {
	 		 	
	 	// The filter is built only when this check returns false; otherwise the element is left as
	 	// it is.
	 	if(!YSCDataFilter.validateIfFilterNeeded("getOrderInvoiceList")) {
			String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);
			YFS_User oUser = YCPDataFilter.getUser(ctx);	
		    
		    if(oUser.isHubUser()||oUser.isEnterpriseUser()){
				// add organization filter
				cat.debug("Hub/Enterprise user found... Adding orgList filter...");
				addNewOrderHeaderFilter(ctx,retVal, sOrganization,false);
			} else if (oUser.isNodeUser()) {
				// add organization filter
				cat.debug("Node user...");
				
				String nodeOrg = YCPDataFilter.getNodeOwnerOrg(ctx, sOrganization);
				if (!(YFCCommon.isVoid(nodeOrg))) {
					sOrganization = nodeOrg;
				}
				List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
				
				YFCElement oEle = retVal.getChildElement("DataSecurity", true);
				
				oEle.setAttribute("Operator", "AND");
				
				// Unlike the order-list node path, this Or sits directly under DataSecurity, with
				// no And between them.
				YFCElement oOrElem = oEle.getChildElement("Or", true);
				if (oList != null)
					YCPDataFilter.addEnterpriseElements("EnterpriseCode", oOrElem, oList);
			   	
				YCPDataFilter.createExpressionNode(oOrElem, "BuyerOrganizationCode", sOrganization);
				YCPDataFilter.createExpressionNode(oOrElem, "SellerOrganizationCode", sOrganization);
				YCPDataFilter.createExpressionNode(oOrElem, "EnterpriseCode", sOrganization);
			} else {
				// add organization filter
				cat.debug("Non hub/enterprise user, default filtering being applied...");
				YFCElement oEle = retVal.getChildElement("Intersect", true);
				oEle.setAttribute("BuyerOrganizationCode", sOrganization);
				oEle.setAttribute("SellerOrganizationCode", sOrganization);
				oEle.setAttribute("EnterpriseCode", sOrganization);
			}
		   
	 	}
		
	 }
	

	private static void addGetExceptionListForOrderFilter(
	    YFSContext	ctx, 
	 	YFCElement	inXML) {
	 	
		cat.debug("Calling addGetExceptionListForOrderFilter");
		// Enterprise restrictions go on the Order child of the input.
		YFCElement retVal = inXML.getChildElement("Order",true);
		
		List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
		// When there is no enterprise list, no DataSecurity element is added here.
		if (oList != null){
			YFCElement oEle = retVal.getChildElement("DataSecurity", true);
			oEle.setAttribute("Operator", "AND");
			YFCElement oOrElem = oEle.getChildElement("Or", true);
			YCPDataFilter.addEnterpriseElements("EnterpriseCode", oOrElem, oList);
		 }

		cat.debug("getting filter for acct mgmnt");
		YFS_User oUser = YCPDataFilter.getUser(ctx);	
	    // The inner condition reduces to "old functionality or API overridden", which is the same
	    // test addFilter uses, combined here with the customer-access check.
	    if (customerAccessRequired(ctx) && YCPDataFilter.filterRequired(ctx)){
		  // some api has been overriden or the old functionality is being used
		  if ((YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx))||
		  		((!YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx))&&(YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx)))){
		   	   // Unlike the enterprise filter, this one is applied to the whole input element, not
		   	   // to its Order child.
		   	   YSCDataFilter.addAccountManagementOrderHeaderFilter(ctx, inXML, oUser, false,
			   		YFS_InboxBase.getTableCode());		   
		     }  
		 }
	     return;
	}

	/**
	 * This method is responsible for adding filters for getOrderReleaseList API
	 */
		 
	 private static void addGetOrderReleaseListFilter(
	    		YFSContext	ctx, 
	     	YFCElement	retVal) {
	     
		// get logged in organization
		String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);
		
		// check user permissions
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		
		if(oUser.isHubUser()||oUser.isEnterpriseUser()){
			// add organization filter
			cat.debug("Hub/Enterprise user found... Adding orgList filter...");
			addNewOrderHeaderFilter(ctx,retVal.getChildElement("Order", true), sOrganization,true);
		} else if (oUser.isNodeUser()) {
			cat.debug("Node user found...");
				// For a node user with forRelease set, addNewOrderHeaderFilter returns before
				// adding anything, so the node restriction comes only from
				// addNewOrderReleaseFilter on the release element.
				addNewOrderHeaderFilter(ctx, retVal.getChildElement("Order", true), sOrganization,
					true);
				addNewOrderReleaseFilter(ctx,retVal, sOrganization);
		} else {
			// add organization filter
			cat.debug("Non hub/enterprise user, default filtering being applied...");
			// Fallback Intersect goes on the Order child, not on the release element itself.
			YFCElement oEle = retVal.getChildElement("Order", true).getChildElement("Intersect", true);
			oEle.setAttribute("BuyerOrganizationCode", sOrganization);
			oEle.setAttribute("SellerOrganizationCode", sOrganization);
			oEle.setAttribute("EnterpriseCode", sOrganization);
		}
		
		return;
	    	
	  }

	/**
	 * Matches releases whose ShipNode or ReceivingNode equals the login organization code, which
	 * is read again from the context.
	 */
	private static void addNewOrderReleaseFilter(
		YFSContext ctx, 
		YFCElement retVal, 
		String sOrganization) {
		
		String sLoginNode = YCPDataFilter.getFilterOrganizationCode(ctx);
		
		YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
		YFCElement andElem = dataSecElm.getChildElement("And", true); 
	    // createChild adds a new Or each time, so this Or sits beside any others under the shared
	    // And, and all of them must hold.
	    YFCElement orNode = andElem.createChild("Or");
	    YCPDataFilter.createExpressionNode(orNode, "ShipNode", sLoginNode);
	    YCPDataFilter.createExpressionNode(orNode, "ReceivingNode", sLoginNode);
	    
	    if (YFCLogUtil.isVerboseEnabled()) {
	        cat.verbose("Order Release Data Security element is " + dataSecElm.getString());
	    }
		return;
	}


	private static void addNewOrderHeaderFilter(
		YFSContext ctx, 
		YFCElement retVal, 
		String sOrganization,
		boolean forRelease) {
			
		String enterprise = retVal.getAttribute("EnterpriseCode");
		
		List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
		
		// if enterprise is in input and exists then no more filters required	
		if ((!YFCCommon.isVoid(enterprise)) && (YCPDataFilter.exists(oList, enterprise))) {
			cat.debug("Input has enterprise which exists in enterprise list, no additional filtering reqd...");
			return;
		}
		
        YFS_User oUser = YCPDataFilter.getUser(ctx);
        
        
	    // A hub user with no enterprise list is left unfiltered.
	    if ((oList == null) && oUser.isHubUser()) {		
			return;
	    }
	    // Node users' releases are restricted by addNewOrderReleaseFilter, so the header filter is
	    // skipped here.
	    if (forRelease && oUser.isNodeUser()) {
	    	return;
	    }
    	
		cat.debug("Enterprise level filter being applied...");
		YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
		YFCElement andElem = dataSecElm.getChildElement("And", true); 
	    YFCElement orNode = andElem.createChild("Or");
	    
	    
        // always add enterprises list 
		YCPDataFilter.addEnterpriseElements("EnterpriseCode", orNode, oList);
	    
	    // add enterprise code of logged in user 
	    if (YFCCommon.isVoid(enterprise))
	   		YCPDataFilter.createExpressionNode(orNode, "EnterpriseCode", sOrganization);
	   		
		YCPDataFilter.createExpressionNode(orNode, "BuyerOrganizationCode", sOrganization);
		YCPDataFilter.createExpressionNode(orNode, "SellerOrganizationCode", sOrganization);

	    if (YFCLogUtil.isVerboseEnabled()) {
	        cat.verbose("Order Header Data Security element is " + dataSecElm.getString());
	    }   		
		return;
	}

}//end YFSDataFilter
