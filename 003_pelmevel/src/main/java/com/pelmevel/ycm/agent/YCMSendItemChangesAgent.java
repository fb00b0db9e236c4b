/*
 * Publishes SEND_ITEM_CHANGES ON_SUCCESS events for product items that were never synced or were
 * modified after their last sync. getJobs selects a key-ordered page of such items and emits one
 * Item message per item holding only ItemKey. executeJob rereads the item from that message,
 * shapes it with the event template, sets Action and IsSyncRequired, and raises the event.
 * getPendingJobCount applies the same filter without paging to report how much work remains.
 */
package com.pelmevel.ycm.agent;

import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YCMSendItemChangesAgent extends YCPAbstractAgent {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMSendItemChangesAgent.class);

	/**
	 * Nothing happens unless an ON_SUCCESS SEND_ITEM_CHANGES event is configured as required. The
	 * EnterpriseCode map picks the event template and is passed again when the event is raised.
	 */
	public void executeJob(YFSEnvironment env, Document documentExecute)
			throws Exception {
		YFSEventManager mngr = new YFSEventManager();
		if (mngr.isRaiseEventReqd((YFSContext) env, "SEND_ITEM_CHANGES",
				"ON_SUCCESS")) {
			YFCElement elemExec = YFCDocument.getDocumentFor(documentExecute)
					.getDocumentElement();
			YFS_Item oItem = YCMItemManager.readItemFromDB((YFSContext) env,
					elemExec);
			Map oMap = new HashMap();
			oMap.put("EnterpriseCode", oItem.getOrganization_Code());
			YFCDocument docEventTemplate = YCPTemplateManager.getInstance()
					.getEventTemplate((YFSContext) env, "SEND_ITEM_CHANGES",
							"ON_SUCCESS", oMap);
			YFCElement elemEventTemplate = docEventTemplate
					.getDocumentElement();
			YFCDocument docEvent = YFCDocument.createDocument();
			YFCElement elemItem = oItem.getXML(docEvent, elemEventTemplate);
			// Action and IsSyncRequired are added when the template has no attributes at all or
			// names them. Action is Create when the item has no SyncTS, Modify when Max_ModifyTS
			// is later than SyncTS, and otherwise left unset.
			if (elemEventTemplate.getAttributes().size() == 0
					|| elemEventTemplate.hasAttribute("Action")) {
				if (YFCCommon.isVoid(oItem.getSyncTS())) {
					elemItem.setAttribute("Action", "Create");
				} else if (YFCDateUtils.GT(oItem.getMax_ModifyTS(), oItem
						.getSyncTS(), true)) {
					elemItem.setAttribute("Action", "Modify");
				}
			}
			if (elemEventTemplate.getAttributes().size() == 0
					|| elemEventTemplate.hasAttribute("IsSyncRequired"))
				elemItem.setAttribute("IsSyncRequired", "Y");
			docEvent.appendChild(elemItem);
			mngr.raiseEvent((YFSContext) env, oMap, docEvent,
					"SEND_ITEM_CHANGES", "ON_SUCCESS", null);
		}
	}

	public List getJobs(YFSEnvironment oEnv, Document documentCriteria,
			Document documentLastMessage) throws Exception {
		YFCDocument docCriteria = YFCDocument.getDocumentFor(documentCriteria);
		YFCElement rootCriteria = docCriteria.getDocumentElement();
		// With no previous message there is no key bound, so the page starts from the lowest
		// qualifying ITEM_KEY.
		String sLastItemKey = null;
		if (documentLastMessage != null) {
			YFCElement rootLastMessageElement = YFCDocument.getDocumentFor(
					documentLastMessage).getDocumentElement();
			sLastItemKey = rootLastMessageElement.getAttribute("ItemKey");
		}
		cat.debug("LastItemKey=" + sLastItemKey);
		// An empty page yields an empty list, not null.
		List listItems = getListOfValidItems(oEnv, rootCriteria, sLastItemKey);
		List listMessages = new ArrayList();
		YFS_Item oItem = null;
		for (Iterator iter = listItems.iterator(); iter.hasNext();) {
			oItem = (YFS_Item) iter.next();
			YFCDocument docMessage = createMessageForItem(oItem);
			listMessages.add(docMessage.getDocument());
		}
		return listMessages;
	}

	private List getListOfValidItems(YFSEnvironment oEnv,
			YFCElement rootCriteria, String sLastItemKey) {
		PLTQueryBuilder pltQryBuilder = getItemWhereClause(sLastItemKey,
				rootCriteria);
		// Ordering by ITEM_KEY pairs with the ITEM_KEY > last-key condition, so each page
		// continues where the previous one stopped without repeats.
		pltQryBuilder.appendOrderBy("ITEM_KEY");
		int iNumTasksToBuffer = rootCriteria.getIntAttribute(
				"NumRecordsToBuffer", 5000);
		cat.debug("Number of Tasks to buffer =" + iNumTasksToBuffer);
		return YFS_ItemDBHome.getInstance().listWithWhere((YFCDBContext) oEnv,
				pltQryBuilder, iNumTasksToBuffer);
	}

	private PLTQueryBuilder getItemWhereClause(String sLastItemKey,
			YFCElement rootCriteria) {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		// The parentheses keep the two sync tests as one OR group; without them AND would bind
		// only to MAX_MODIFYTS > SYNCTS, and every never-synced item would bypass the key,
		// organization, group and kit filters.
		pltQryBuilder.appendWHERE().appendOpenParenthesis().append(
				"SYNCTS IS NULL");
		pltQryBuilder.appendOR().append("MAX_MODIFYTS > SYNCTS")
				.appendCloseParenthesis();
		if (!YFCCommon.isVoid(sLastItemKey)) {
			pltQryBuilder.appendAND().appendString("ITEM_KEY", ">",
					sLastItemKey);
		}
		// A blank OrganizationCode keeps items of every organization in scope.
		String sOrgCode = rootCriteria.getAttribute("OrganizationCode");
		if (!YFCCommon.isVoid(sOrgCode)) {
			pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=",
					sOrgCode);
		}
		// Only the PROD item group qualifies, with kit code a single space, PK or BUNDLE.
		pltQryBuilder.appendAND().appendString("ITEM_GROUP_CODE", "=", "PROD");
		String[] arrKitCodes = { " ", "PK", "BUNDLE" };
		pltQryBuilder.appendAND().appendStringForIN("KIT_CODE", arrKitCodes);
		return pltQryBuilder;
	}

	private YFCDocument createMessageForItem(YFS_Item oItem) {
		YFCDocument docMessage = YFCDocument.createDocument("Item");
		YFCElement elemMessage = docMessage.getDocumentElement();
		elemMessage.setAttribute("ItemKey", oItem.getItem_Key());
		return docMessage;
	}

    /**
     * A null last key counts every matching item, not just those after the current page.
     */
    public long getPendingJobCount(YFSContext ctx,YFCElement elemCriteria) {
        PLTQueryBuilder oWhere =getItemWhereClause(null,elemCriteria); 
        long lCount =YFS_ItemDBHome.getInstance().countWithWhere(ctx,oWhere);
        return lCount;
    }

}
