/*
 * Returns the inventory tags for one organization so they can be used in ordering. The input Tag
 * document is checked first, and the organization's inventory organization code is stamped onto
 * its InventoryItem. Matching tag records are then read, with an optional row limit. The output
 * depends on whether a getTagListForOrdering user exit is configured and whether availability is
 * kept externally. Both the user-exit input and the direct output render each tag through a
 * template whose InventoryItem child is split off, and the item record, fetched through the INV
 * transaction cache, is appended as a separate child.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetTagListForOrderingUE;

import java.util.Iterator;
import java.util.List;

public class YFSGetTagListForOrdering {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetTagListForOrdering.class);
	/**
	 * The input needs a Tag root with an InventoryItem child that carries a non-void
	 * OrganizationCode of an existing organization. Each failure throws a YFCException (YFS10013,
	 * YFS10364 or YFS10395) with the expected and received values attached.
	 */
	public static YFCDocument getTagListForOrdering(YFSContext env, YFCDocument inDoc) {
		cat.beginTimer("YFSGetTagListForOrdering:getTagListForOrdering");
		YFCDocument outDoc = null;
		if(inDoc == null || inDoc.getDocumentElement() == null)
		{
			throw new YFCException("YFS10013");
		}
		YFCElement root = inDoc.getDocumentElement();
		if(!YFCCommon.equals(root.getTagName(), "Tag"))
		{
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "Tag");
			ex.setAttribute("Actually received YFCNode ", root.getTagName());
			throw ex;
		}
		//get Organization code
		YFCElement invItemTag = (YFCElement) root.getChildElement("InventoryItem");
		if(invItemTag == null)
		{
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "InventoryItem");
			ex.setAttribute("Actually received YFCNode ", "");
			throw ex;
		}
		String org = invItemTag.getAttribute("OrganizationCode");
		if(YFCCommon.isVoid(org)) 
		{
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("Expected Root YFCNode ", "OrganizationCode");
			ex.setAttribute("Actually received YFCNode ", org);
			throw ex;
		}
		// Retrieve inventory org code from the organization
		YFS_Organization yfsOrg = YCPFactory.getInstance().getOrganization(env, org);
		if(yfsOrg == null)
		{
			YFCException ex = new YFCException("YFS10395");
			ex.setAttribute("Expected Root YFCNode ", "OrganizationCode");
			ex.setAttribute("Actually received YFCNode ", org);
			throw ex;
		}
		// This is written into the input document itself, so both the where clause built from root
		// and the InventoryItem copied into the user-exit input carry it.
		invItemTag.setAttribute("InventoryOrganizationCode", yfsOrg.getInventory_Organization_Code());
		
		// The tag query runs before the branch below, so it also runs when the empty Tags result
		// is returned.
		List tagList = findTagList(env, root, invItemTag);
		env.setUEParam("EnterpriseCode", org);
		YFSGetTagListForOrderingUE _ueGetTagListForOrdering = (YFSGetTagListForOrderingUE)env.getUserExit("yfs.ue.getTagListForOrdering.class");
		String sExternal = YFSRuleManager.isAvailabilityMaintainedExternally(env, org);
		// With no user exit and the external flag Y, an empty Tags root is returned. With no user
		// exit and flag N, the tags are rendered directly. All remaining cases go through
		// callUserExit, and its output is returned.
		if(_ueGetTagListForOrdering == null &&YFCCommon.equals(sExternal, "Y"))
		{
			outDoc = YFCDocument.createDocument("Tags");
			cat.debug("Returning the output document without calling the UE since UE is not implemented");
		}else if(_ueGetTagListForOrdering == null &&YFCCommon.equals(sExternal, "N"))
		{
			outDoc = createOutDoc(env, tagList,inDoc);
			cat.debug("Returning the output document without calling the UE since UE is not implemented");
		}else {
			outDoc = callUserExit(env, tagList, inDoc, _ueGetTagListForOrdering);
			cat.debug("Returning the output document after calling the UE's getTagListForOrdering method");
		}
		cat.endTimer("YFSGetTagListForOrdering:getTagListForOrdering");
		return outDoc;
	}
	/**
	 * Builds a RequestedTagInfo document from the input root's attributes and its InventoryItem.
	 * FoundTags is added only when the user-exit template has one, and the document is then handed
	 * to the user exit.
	 */
	private static YFCDocument callUserExit(YFSContext env, List tagList, YFCDocument inDoc,
			YFSGetTagListForOrderingUE _ueGetTagListForOrdering) {
		cat.beginTimer("YFSGetTagListForOrdering:callUserExit");
		YFCDocument outDoc = null;
		YFCDocument newUEInDoc = YFCDocument.createDocument("RequestedTagInfo");
		YFCElement eReqestedTagInfo = newUEInDoc.getDocumentElement();
		YFCElement inDocRoot = inDoc.getDocumentElement();
		eReqestedTagInfo.setAttributes(inDocRoot.getAttributes());
		eReqestedTagInfo.importNode(inDocRoot.getChildElement("InventoryItem"));
		//Prepare FoundTags according to the user exit template  
		String userExitPropertyLiteral = "yfs.ue.getTagListForOrdering.class";
		YFCDocument tmplDoc = YCPTemplateManager.getInstance().getUserExitTemplate(env, userExitPropertyLiteral);
		if ( tmplDoc == null ) 
		{
			throw new YFCException("YFS10379", userExitPropertyLiteral);
		}		
		YFCElement tmplDocRoot = tmplDoc.getDocumentElement();
		YFCElement foundTagsfromTempl = (YFCElement)tmplDocRoot.getChildElement("FoundTags");
		if(foundTagsfromTempl != null){
			YFCElement foundTags = eReqestedTagInfo.createChild("FoundTags");
			// The count is written only if the template asks for TotalNumberOfRecords. It is the
			// size of the list read, so when MaximumRecords is set it is at most that limit.
			if(foundTagsfromTempl.hasAttribute("TotalNumberOfRecords"))
				foundTags.setAttribute("TotalNumberOfRecords", tagList.size());
			YFCElement tmplTag = (YFCElement) foundTagsfromTempl.getChildElement("Tag");
			if(tmplTag != null){
				YFCElement tmplInvItem = (YFCElement) tmplTag.getChildElement("InventoryItem");
				// With InventoryItem removed from the template, getXML renders only the tag's own
				// fields. The item is then looked up by the tag's Inventory_Item_Key and appended
				// as a child, but only when the template asked for it.
				if(tmplInvItem != null)
					tmplTag.removeChild(tmplInvItem);				
				Iterator iter = tagList.iterator();
				while(iter.hasNext()){				
					YFS_Inventory_Item invItem;
					YFS_Inventory_Tag oTag = (YFS_Inventory_Tag)iter.next();
					YFCElement eTag = oTag.getXML(newUEInDoc, tmplTag, "Tag");				 
					if(tmplInvItem != null){
						invItem = ((INVTransactionCache)env.getTransactionCache("INV")).getInventoryItem(env, oTag.getInventory_Item_Key());
						if(cat.isDebugEnabled())	
								cat.debug("Found the YFS_Inventory_Item record in the DB with Inventory_Item_Key = "+invItem.getInventory_Item_Key());
						YFCElement eInvItem = invItem.getXML(newUEInDoc, tmplInvItem, "InventoryItem");
						eTag.appendChild(eInvItem);
					}
					foundTags.appendChild(eTag);
				}
			}
		}
		try{
			if(cat.isDebugEnabled())
				cat.debug("Prepared input XML for the User Exit...  " + newUEInDoc.toString());
			outDoc = YFCDocument.getDocumentFor(_ueGetTagListForOrdering.getTagListForOrdering(env.getEnvironment(), newUEInDoc.getDocument()));
		}catch(YFSUserExitException e)
		{
			// A user-exit error that has an error code is rethrown with that code, its description
			// and a UserExit attribute. One without a code is wrapped with its message and a
			// YFS10310 error detail naming the user exit.
			if(!YFCCommon.isVoid(e.getErrorCode()))
		{
			YFCException ex = new YFCException(e, e.getErrorCode(), e.getErrorDescription());
			//pass the UE as argument in the exception object
			ex.setAttribute("UserExit", "yfs.ue.getTagListForOrdering.class");
			throw ex;
		}else{
			YFCException ex = new YFCException(e, e.getMessage());
			YFCErrorDetails oError = new YFCErrorDetails("YFS10310", "yfs.ue.getTagListForOrdering.class");
			throw ex.addError(oError);
			}
		}
		cat.endTimer("YFSGetTagListForOrdering:callUserExit");
		return outDoc;
	}
	/**
	 * Renders the tags directly against the getTagListForOrdering API template. The try/finally
	 * ends the timer on every return, including the early one when the template has no Tag
	 * element, where only the Tags root with the optional count comes back.
	 */
	private static YFCDocument createOutDoc(YFSContext env, List tagList, YFCDocument inDoc) {
		cat.beginTimer("YFSGetTagListForOrdering:createOutDoc");
		try
		{
		String TAG_LIST_FOR_ORDER_API_NAME = "getTagListForOrdering";
		YFCDocument outDoc = YFCDocument.createDocument("Tags");
		YFCDataBuf tmplBuf = new YFCDataBuf();
		YFCDocument tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(env, TAG_LIST_FOR_ORDER_API_NAME, inDoc, tmplBuf);
		if ( tmplDoc == null ) 
		{
			throw new YFCException("YFS10379", TAG_LIST_FOR_ORDER_API_NAME);
		}		
		YFCElement tmplRoot = tmplDoc.getDocumentElement();
		long size = tagList.size();
		if(tmplRoot.hasAttribute("TotalNumberOfRecords"))
			outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", size);
		YFCElement tmplTag = (YFCElement) tmplRoot.getChildElement("Tag");
		if(tmplTag == null)
			return outDoc;
		YFCElement tmplInvItem = (YFCElement) tmplTag.getChildElement("InventoryItem");
		if(tmplInvItem != null)
			tmplTag.removeChild(tmplInvItem);
		Iterator iter = tagList.iterator();
		while(iter.hasNext())
		{
			YFS_Inventory_Item invItem;
			YFS_Inventory_Tag oTag = (YFS_Inventory_Tag)iter.next();
			YFCElement eTag = oTag.getXML(outDoc, tmplTag, "Tag");
			if(tmplInvItem != null){
				invItem = ((INVTransactionCache)env.getTransactionCache("INV")).getInventoryItem(env, oTag.getInventory_Item_Key());
				if(cat.isDebugEnabled())
					cat.debug("Found the YFS_Inventory_Item record in the DB with Inventory_Item_Key = "+invItem.getInventory_Item_Key());
				YFCElement eInvItem = invItem.getXML(outDoc, tmplInvItem, "InventoryItem");
				eTag.appendChild(eInvItem);
			}
			outDoc.getDocumentElement().appendChild(eTag);
		}
		return outDoc;
		}
		finally
		{
			cat.endTimer("YFSGetTagListForOrdering:createOutDoc");
		}
	}
	/**
	 * Reads the tag records that match the input root. When the root yields no conditions, the
	 * query falls back to an empty builder.
	 */
	private static List findTagList(YFSContext env, YFCElement root, YFCElement invItemTag) {
		cat.beginTimer("YFSGetTagListForOrdering:findTagList");
		YFCQueryBuilder.EntityNode node = YFS_Inventory_TagDBHome.getInstance().getWhereClauseNodePS(env, root);
		PLTQueryBuilder sWhereClause = new YFCQueryBuilder().getWhereClausePS(node);
		if(YFCCommon.isVoid(sWhereClause) || !sWhereClause.hasQueryAdded())
			sWhereClause = new PLTQueryBuilder(false);
		// An absent MaximumRecords, or a value of 0, means no limit (Integer.MAX_VALUE). For
		// example, MaximumRecords="50" passes 50 to listWithWhere.
		int INTEGER_MAX = 0;
		if(root.hasAttribute("MaximumRecords"))
		{
			INTEGER_MAX = root.getIntAttribute("MaximumRecords");
			if(INTEGER_MAX == 0)
				INTEGER_MAX = Integer.MAX_VALUE;
		}else{
			INTEGER_MAX = Integer.MAX_VALUE;
		}
		List tagList = YFS_Inventory_TagDBHome.getInstance().listWithWhere(env, sWhereClause, INTEGER_MAX);
		if(cat.isDebugEnabled())
			cat.debug("Found "+ tagList.size()+" YFS_Inventory_Tag records from the DB, matching for the input passed");
		cat.endTimer("YFSGetTagListForOrdering:findTagList");
		return tagList;
	}
}
