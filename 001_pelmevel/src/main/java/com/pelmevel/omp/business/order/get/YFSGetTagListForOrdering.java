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
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetTagListForOrderingUE;

import java.util.Iterator;
import java.util.List;

/**
 * This class has a static method getTagListForOrdering which takes YFSContext and YFCDocument as input and returns a YFCDocument
 * After validating input document it performs the following steps:
 * 1.Find records from YFS_INVENTORY_TAG table.
 * 2.If there is a User Exit class, prepare the input XML for it
 * 3.Call the User Exit to get the output XML
 * 4.If there is no User Exit, create the output XML from the API template and return it
 **/
public class YFSGetTagListForOrdering {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetTagListForOrdering.class);

	/**
	 * Validates a Tag input with an InventoryItem child and OrganizationCode, fills in
	 * InventoryOrganizationCode, queries tags, then returns either the user exit's output or a
	 * document built from the API template. The end timer is skipped when validation throws.
	 */
	public static YFCDocument getTagListForOrdering(YFSContext env, YFCDocument inDoc)	{
		   
		cat.beginTimer("YFSGetTagListForOrdering:getTagListForOrdering");
		// check if the input document is not null and that it has a valid root node..
		if (inDoc == null || inDoc.getDocumentElement() == null) {
			throw new YFCException("YFS10013");
		}
		YFCElement root = inDoc.getDocumentElement();
		// check if the root node has a valid node name
		if (!YFCCommon.equals(root.getTagName(), "Tag")) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "Tag");
			ex.setAttribute("Actually received YFCNode ", root.getTagName());
			throw ex;
		}
		// check if there is an Inventory Item element being passed
		YFCElement invItemTag = root.getChildElement("InventoryItem");
		if (invItemTag == null) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "InventoryItem");
			ex.setAttribute("Actually received YFCNode ", "");
			throw ex;			
		}
		// check for OrganizationCode being passed and retrieve YFS_Organization bean
		String org = invItemTag.getAttribute("OrganizationCode");
		if (YFCCommon.isVoid(org)) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("Expected Root YFCNode ", "OrganizationCode");
			ex.setAttribute("Actually received YFCNode ", org);
			throw ex;
		}
		YFS_Organization yfsOrg = YCPFactory.getInstance().getOrganization(env, org);
		if (yfsOrg == null) {
			YFCException ex = new YFCException("YFS10395");
			ex.setAttribute("Expected Root YFCNode ", "OrganizationCode");
			ex.setAttribute("Actually received YFCNode ", org);
			throw ex;
		}
		// Written onto the caller's input element before the query, so the where clause and the
		// user exit input both see the inventory organization resolved from the enterprise.
		invItemTag.setAttribute("InventoryOrganizationCode", yfsOrg.getInventory_Organization_Code());
		YFCDocument outDoc = null;
		List tagList = findTagList(env, root, invItemTag);
		// Set before the user exit lookup so the exit implementation can read the enterprise code
		// from the environment.
		env.setUEParam("EnterpriseCode", org);
		// look up the user exit implementation
		YFSGetTagListForOrderingUE ueGetTagListForOrdering = (YFSGetTagListForOrderingUE) env
				.getUserExit("yfs.ue.getTagListForOrdering.class");
		if (ueGetTagListForOrdering == null) {
			outDoc = createOutDoc(env, tagList, inDoc);
			cat.debug("Returning the output document without calling the UE since UE is not implemented");
		} else {
			outDoc = callUserExit(env, tagList, inDoc, ueGetTagListForOrdering);
			cat.debug("Returning the output document after calling the UE's getTagListForOrdering method");
		}
		cat.endTimer("YFSGetTagListForOrdering:getTagListForOrdering");
		return outDoc;
	}
	
	/**
	 * Builds a RequestedTagInfo document from the input's root attributes and InventoryItem, adds
	 * FoundTags only as far as the user exit template asks for it, and returns whatever the exit
	 * produces.
	 */
	private static YFCDocument callUserExit(YFSContext env, List tagList, YFCDocument inDoc, YFSGetTagListForOrderingUE ueGetTagListForOrdering) {
		cat.beginTimer("YFSGetTagListForOrdering:callUserExit");
		YFCDocument outDoc = null;
		YFCDocument newUEInDoc = YFCDocument.createDocument("RequestedTagInfo");
		YFCElement eReqestedTagInfo = newUEInDoc.getDocumentElement();
		YFCElement inDocRoot = inDoc.getDocumentElement();
		// Input is an extension of the input document, so just set the attributes of the input onto the extension
		eReqestedTagInfo.setAttributes(inDocRoot.getAttributes());
		eReqestedTagInfo.importNode(inDocRoot.getChildElement("InventoryItem"));
		
		// Refer to the XML template for the UE
		String userExitPropertyLiteral = "yfs.ue.getTagListForOrdering.class";
		YFCDocument tmplDoc = YCPTemplateManager.getInstance().getUserExitTemplate(env, userExitPropertyLiteral);
		// A configured user exit with no template is an error rather than an empty input.
		if (tmplDoc == null) {
			// no template defined for user exit
			// throw an exception
			throw new YFCException("YFS10379", userExitPropertyLiteral);
		}
		YFCElement tmplDocRoot = tmplDoc.getDocumentElement();
		// check if FoundTags is defined on the template
		YFCElement foundTagsfromTempl = tmplDocRoot.getChildElement("FoundTags");
		if (foundTagsfromTempl != null) {
			// yes... add the FoundTags element to the outgoing document, with attributes set
			YFCElement foundTags = eReqestedTagInfo.createChild("FoundTags");
			// TotalNumberOfRecords is the size of the fetched list, so it is capped by
			// MaximumRecords and is not a full count of matches.
			if (foundTagsfromTempl.hasAttribute("TotalNumberOfRecords")) {
				foundTags.setAttribute("TotalNumberOfRecords", tagList.size());
			}
			YFCElement tmplTag = foundTagsfromTempl.getChildElement("Tag");
			if (tmplTag != null) {
				// check if it has the InventoryItem node...
				YFCElement tmplInvItem = tmplTag.getChildElement("InventoryItem");
				// now iterate through the found tags and add to the new doc.
				Iterator iter = tagList.iterator();
				while (iter.hasNext()) {
					YFS_Inventory_Tag oTag = (YFS_Inventory_Tag) iter.next();
					YFCElement eTag = oTag.getXML(newUEInDoc, tmplTag, "Tag");
					// The item is fetched per tag through the INV transaction cache only when the
					// template asks for InventoryItem, so tags sharing an item key need not each
					// hit the database.
					if (tmplInvItem != null) {
						YFS_Inventory_Item invItem = ((INVTransactionCache) env.getTransactionCache("INV")).getInventoryItem(env, oTag.getInventory_Item_Key());
						cat.debug("Found the YFS_Inventory_Item record in the DB with Inventory_Item_Key = " + invItem.getInventory_Item_Key());
						YFCElement eInvItem = invItem.getXML(newUEInDoc, tmplInvItem, "InventoryItem");
						eTag.appendChild(eInvItem);
					}
					foundTags.appendChild(eTag);
				}
			}
		}		
		// call the UE
		try {
			cat.debug("Prepared input XML for the User Exit...  " + newUEInDoc.toString());
			outDoc =  YFCDocument.getDocumentFor(ueGetTagListForOrdering.getTagListForOrdering(env.getEnvironment(),  newUEInDoc.getDocument()));
		} catch (YFSUserExitException e) {
			// An exit error carrying its own code is passed through with that code; otherwise it
			// is wrapped under YFS10310 with the exit property name.
			if (! YFCCommon.isVoid(e.getErrorCode())) {
				YFCException ex = new YFCException(e, e.getErrorCode(), e.getErrorDescription());
				ex.setAttribute("UserExit", "yfs.ue.getTagListForOrdering.class");
				throw ex;	
			} else {				
				YFCException ex = new YFCException(e, e.getMessage());
				YFCErrorDetails oError = new YFCErrorDetails("YFS10310", "yfs.ue.getTagListForOrdering.class");
				throw ex.addError(oError);
			}
		}
		cat.endTimer("YFSGetTagListForOrdering:callUserExit");
		return outDoc;
	}
	
	/**
	 * Builds a Tags document shaped by the getTagListForOrdering API template; the finally block
	 * ends the timer on every return and throw.
	 */
	private static YFCDocument createOutDoc(YFSContext env, List tagList, YFCDocument inDoc) {
		try {
			cat.beginTimer("YFSGetTagListForOrdering:createOutDoc");

			String TAG_LIST_FOR_ORDER_API_NAME = "getTagListForOrdering";
			YFCDocument outDoc = YFCDocument.createDocument("Tags");

			YFCDataBuf tmplBuf = new YFCDataBuf();
			// refer to the API template
			YFCDocument tmplDoc = YCPTemplateManager.getInstance().getAPITemplate(env, TAG_LIST_FOR_ORDER_API_NAME, inDoc, tmplBuf);
			if (tmplDoc == null) {
				// no template defined for this API
				// throw an exception
				throw new YFCException("YFS10379", TAG_LIST_FOR_ORDER_API_NAME);
			}
		
			YFCElement tmplRoot = tmplDoc.getDocumentElement();
		
			long size = (long) tagList.size();
			if (tmplRoot.hasAttribute("TotalNumberOfRecords")) {
				outDoc.getDocumentElement().setAttribute("TotalNumberOfRecords", size);
			}
			// get the tag definition
			YFCElement tmplTag = tmplRoot.getChildElement("Tag");
			// nothing more to show if the template has no Tag element
			if (tmplTag == null) {
				// Even with no Tag element in the template, the TotalNumberOfRecords count is
				// still returned.
				return outDoc;
			}
			// check if it has the InventoryItem node...
			YFCElement tmplInvItem = tmplTag.getChildElement("InventoryItem");
			// now iterate through the found tags and add to the new doc.
			Iterator iter = tagList.iterator();
			while (iter.hasNext()) {
				YFS_Inventory_Tag oTag = (YFS_Inventory_Tag) iter.next();
				YFCElement eTag = oTag.getXML(outDoc, tmplTag, "Tag");
				if (tmplInvItem != null) {
					YFS_Inventory_Item invItem = ((INVTransactionCache) env.getTransactionCache("INV")).getInventoryItem(env, oTag.getInventory_Item_Key());
					cat.debug("Found the YFS_Inventory_Item record in the DB with Inventory_Item_Key = " + invItem.getInventory_Item_Key());
					YFCElement eInvItem = invItem.getXML(outDoc, tmplInvItem, "InventoryItem");
					eTag.appendChild(eInvItem);				
				}
				outDoc.getDocumentElement().appendChild(eTag);
			}
			return outDoc;
		} finally {
			cat.endTimer("YFSGetTagListForOrdering:createOutDoc");			
		}
	}
		
	/** 
	 * This method builds the where clause for querying the YFS_INVENTORY_TAG table
	 * It builds the where clause of the select statement by calling getWhereClauseNodePS of YFS_Inventory_TagDBHome class
	 */
	private static List findTagList(YFSContext env, YFCElement root, YFCElement invItemTag) 
	{
		cat.beginTimer("YFSGetTagListForOrdering:findTagList");
		YFCQueryBuilder.EntityNode node = YFS_Inventory_TagDBHome.getInstance().getWhereClauseNodePS(env, root);
		
		PLTQueryBuilder sWhereClause = new YFCQueryBuilder().getWhereClausePS(node);
	
		if (YFCCommon.isVoid(sWhereClause) || !sWhereClause.hasQueryAdded() ) {
			sWhereClause = new PLTQueryBuilder(false);									
		}
		// a missing or zero MaximumRecords means no limit
		int INTEGER_MAX = 0;
		// For example, MaximumRecords="5" lists at most 5 rows, while "0" or no attribute lists up
		// to Integer.MAX_VALUE rows.
		if (root.hasAttribute("MaximumRecords")) {
			INTEGER_MAX = root.getIntAttribute("MaximumRecords");
			if (INTEGER_MAX == 0) {
				INTEGER_MAX = Integer.MAX_VALUE;
			}
		} else {
			INTEGER_MAX = Integer.MAX_VALUE;
		}
		List tagList = YFS_Inventory_TagDBHome.getInstance().listWithWhere(env,sWhereClause, INTEGER_MAX);
		cat.debug("Found " + tagList.size() + " YFS_Inventory_Tag records from the DB, matching for the input passed");
		cat.endTimer("YFSGetTagListForOrdering:findTagList");
		return tagList;
	}
}
