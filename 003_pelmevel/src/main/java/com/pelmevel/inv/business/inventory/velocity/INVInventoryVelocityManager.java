/*
 * Backs two item-node velocity APIs: a filtered list read and a batched create/update/delete.
 * getItemNodeVelocityList resolves an inventory item key if needed, builds a where clause from the
 * input and renders the rows through the list template. manageItemNodeVelocities turns each
 * ItemNodeVelocity input element into a new or existing record and hands them to
 * processVelocities, which batches the inserts and updates and queues the deletes.
 * postProcessVelocities then issues the queued deletes and runs the batch, and getOutputXML
 * renders the surviving records. The delete-key set is an instance field, so the queued keys build
 * up across calls on the same manager.
 */
package com.pelmevel.inv.business.inventory.velocity;

import com.pelmevel.shared.dbclasses.YFS_Item_Node_VelocityDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item_Node_Velocity;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class INVInventoryVelocityManager {
	private static YFCLogCategory cat = YFCLogCategory.instance(INVInventoryVelocityManager.class);

	public Document getItemNodeVelocityList(YFSEnvironment oEnv, Document inDoc) {
		// Each public and helper method opens a named timer and closes it in finally, so the timer
		// ends even when validation throws.
		cat.beginTimer("getItemNodeVelocityList");
		try {
			if (inDoc == null) {
				throw new YFCException("YFS10363");
			}

			YFCElement eRoot = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFSContext oCtx = (YFSContext) oEnv;
			if (cat.isDebugEnabled()) {
				cat.debug("API input is: " + eRoot.toString());
			}
			List<YFS_Item_Node_Velocity> colVelocities = new ArrayList<YFS_Item_Node_Velocity>();

			// The key is derived only when the attribute is absent. An empty-string
			// InventoryItemKey is passed on as given.
			String sInvItemKey = eRoot.getAttribute("InventoryItemKey");
			if (sInvItemKey == null) {
				YFCElement eInvItem = eRoot.getChildElement("InventoryItem");
				if (eInvItem != null) {
					// Both ItemID and InventoryOrganizationCode are needed to look up the item. If
					// either is void, error YFS10364 is raised with both values attached.
					if (YFCCommon.isVoid(eInvItem.getAttribute("ItemID"))
							|| YFCCommon.isVoid(eInvItem.getAttribute("InventoryOrganizationCode"))) {
						YFCException oEx = new YFCException("YFS10364");
						oEx.setAttribute("ItemID", eInvItem.getAttribute("ItemID"));
						oEx.setAttribute("InventoryOrganizationCode", eInvItem.getAttribute("InventoryOrganizationCode"));
						throw oEx;
					}

					YFS_Inventory_Item oInvItem = INVFactory.getCache(oCtx).getInventoryItem(oCtx,
							eInvItem.getAttribute("ItemID"), eInvItem.getAttribute("UnitOfMeasure"),
							eInvItem.getAttribute("ProductClass"), eInvItem.getAttribute("InventoryOrganizationCode"));

					if (oInvItem == null) {
						// An unknown item still gets an InventoryItemKey, the literal
						// InvalidKeyValue, written into the input root rather than leaving the
						// attribute unset.
						eRoot.setAttribute("InventoryItemKey", "InvalidKeyValue");
					} else {
						eRoot.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());
					}
				}
			}

			// The input DOM is wrapped again, so this element carries the InventoryItemKey that
			// may have been written above.
			YFCElement inpDoc = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			PLTQueryBuilder queryWhere = new PLTQueryBuilder(false);
			queryWhere = YFS_Item_Node_VelocityDBHome.getInstance().getWhereClausePS(inpDoc);
			PLTQueryBuilder query = new PLTQueryBuilder(YFS_Item_Node_VelocityDBHome.getInstance(), false);
			// Without any where conditions, the query has no WHERE clause at all.
			if (queryWhere.hasQueryAdded()) {
				query.appendWHERE().appendQueryBuilder(queryWhere);
			}
			if (cat.isSqldebugEnabled()) {
				cat.sqldebug(query.getReadableWhereClause());
			}

			YFS_Item_Node_VelocityDBHome.getInstance().listWithWhere(oCtx, query, colVelocities, 1000);

			// The rows are rendered through the getItemNodeVelocityList template.
			return getVelocitiesOutputXML(oCtx, colVelocities).getDocument();
		} finally {
			cat.endTimer("getItemNodeVelocityList");
		}
	}

	public Document manageItemNodeVelocities(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("manageItemNodeVelocities");
		try {
			if (inDoc == null) {
				throw new YFCException("YFS10363");
			}

			YFCElement eRoot = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFSContext oCtx = (YFSContext) oEnv;
			if (cat.isDebugEnabled()) {
				cat.debug("API input is: " + eRoot.toString());
			}
			// The order matters. Input is parsed into records, then processVelocities batches them
			// and collects delete keys, and only then does postProcessVelocities run the deletes
			// and the batch.
			List<YFS_Item_Node_Velocity> colVelocities = getListOfVelocitiesFromInput(oCtx, eRoot);

			processVelocities(oCtx, colVelocities);
			postProcessVelocities(oCtx);

			// The output lists only the records that are not deleted, because processVelocities
			// removes deletes from the list.
			return getOutputXML(oCtx, colVelocities, inDoc).getDocument();
		} finally {
			cat.endTimer("manageItemNodeVelocities");
		}
	}

	/**
	 * Children whose tag is not the velocity XML name are skipped. Each matching element becomes a
	 * record: the stored one if found by key, otherwise a new instance. The element's attributes
	 * are then read onto that record. Asking to delete a record that does not exist fails with
	 * YFS10001, which includes the element text.
	 */
	private List<YFS_Item_Node_Velocity> getListOfVelocitiesFromInput(YFSContext oCtx, YFCElement eRootElem) {
		cat.beginTimer("getListOfVelocitiesFromInput");
		try {
			List<YFS_Item_Node_Velocity> colItemNodeVelocityList = new ArrayList<YFS_Item_Node_Velocity>();

			YFS_Item_Node_Velocity oItemNodeVelocity;
			for (Iterator<?> i = (Iterator<?>) eRootElem.getChildren(); i.hasNext();) {
				YFCElement eItemNodeVelocity = (YFCElement) i.next();

				if (cat.isVerboseEnabled()) {
					cat.verbose("eItemNodeVelocity is:" + eItemNodeVelocity.toString());
				}

				if (!YFCCommon.equals(eItemNodeVelocity.getTagName(),
						YFS_Item_Node_VelocityDBHome.getInstance().getXMLName())) {
					continue;
				}

				oItemNodeVelocity = getExistingItemNodeVelocity(oCtx, eItemNodeVelocity);
				if (YFCObject.isVoid(oItemNodeVelocity)) {
					if (YFCCommon.equals(eItemNodeVelocity.getAttribute("Operation"), "Delete")) {
						YFCException oEx = new YFCException("YFS10001");
						oEx.setAttribute("Operation", eItemNodeVelocity.getAttribute("Operation"));
						oEx.setAttribute(YFS_Item_Node_VelocityDBHome.getInstance().getXMLName(),
								eItemNodeVelocity.toString());
						throw oEx;
					}

					if (YFCLogUtil.isVerboseEnabled()) {
						cat.verbose("Creating a new item node velocity.");
					}

					oItemNodeVelocity = YFS_Item_Node_Velocity.newInstance(oCtx);

				}

				// For an existing record marked Delete, getExistingItemNodeVelocity has already
				// stripped the key and quantity attributes, so they are absent when this reads the
				// element.
				oItemNodeVelocity.readXML(eItemNodeVelocity);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("Adding to list. Key|InvItemKey|ShipNodeKey|Date|MinDemand|MaxDemand::"
							+ oItemNodeVelocity.getItem_Node_Velocity_Key() + "|"
							+ oItemNodeVelocity.getInventory_Item_Key() + "|" + oItemNodeVelocity.getShip_Node() + "|"
							+ oItemNodeVelocity.getVelocity_Date() + "|"
							+ oItemNodeVelocity.getQuantity_In_Min_Window() + "|"
							+ oItemNodeVelocity.getQuantity_In_Max_Window());
				}
				colItemNodeVelocityList.add(oItemNodeVelocity);

			}

			return colItemNodeVelocityList;
		} finally {
			cat.endTimer("getListOfVelocitiesFromInput");
		}

	} // end getListOfVelocitiesFromInput

	/**
	 * Returns null when there is no InventoryItem child or when the cache finds no item for
	 * ItemID, UnitOfMeasure, ProductClass and InventoryOrganizationCode.
	 */
	private String getItemInventoryKey(YFSContext oCtx, YFCElement invVelocityElem) {
		YFCElement invItemElem = invVelocityElem.getChildElement("InventoryItem");
		if (invItemElem == null) {
			return null;
		}

		INVTransactionCache cache = INVFactory.getCache(oCtx);
		String sOrganizationCode = invItemElem.getAttribute("InventoryOrganizationCode");
		String sItemId = invItemElem.getAttribute("ItemID");
		String sUOM = invItemElem.getAttribute("UnitOfMeasure");
		String sProductClass = invItemElem.getAttribute("ProductClass");

		YFS_Inventory_Item oInvItem = cache.getInventoryItem(oCtx, sItemId, sUOM, sProductClass, sOrganizationCode);

		if (oInvItem == null) {
			return null;
		}

		cat.debug("retrieved inventory item: " + oInvItem.getInventory_Item_Key());

		return oInvItem.getInventory_Item_Key();
	}

	private YFS_Item_Node_Velocity getExistingItemNodeVelocity(YFSContext oCtx, YFCElement eItemNodeVelocity) {
		cat.beginTimer("getExistingItemNodeVelocity");
		try {
			// When InventoryItemKey is void, it is filled from the InventoryItem child. A null
			// result sets the attribute to null before the key select.
			if (YFSObject.isVoid(eItemNodeVelocity.getAttribute("InventoryItemKey"))) {
				eItemNodeVelocity.setAttribute("InventoryItemKey", getItemInventoryKey(oCtx, eItemNodeVelocity));
			}

			YFS_Item_Node_Velocity oItemNodeVelocity = YFS_Item_Node_VelocityDBHome.getInstance().selectWithKey(oCtx,
					eItemNodeVelocity);

			if (oItemNodeVelocity != null) {
				// For an existing record being deleted, these attributes are removed so that the
				// later readXML call does not read them from the element.
				if (YFCObject.equals(eItemNodeVelocity.getAttribute("Operation"), "Delete")) {
					eItemNodeVelocity.removeAttribute("InventoryItemKey");
					eItemNodeVelocity.removeAttribute("ShipNode");
					eItemNodeVelocity.removeAttribute("VelocityDate");
					eItemNodeVelocity.removeAttribute("QuantityInMaxWindow");
					eItemNodeVelocity.removeAttribute("QuantityInMinWindow");
				}
				return oItemNodeVelocity;
			} else {
				cat.verbose("Cannot find exising velocity. Returning null.");
				return null;
			}
		} finally {
			cat.endTimer("getExistingItemNodeVelocity");
		}
	}

	/**
	 * Runs one DELETE with an IN list of every key queued so far, and skips it when the set is
	 * empty. Then it executes the pending insert/update batch.
	 */
	public void postProcessVelocities(YFSContext ctx) {
		cat.beginTimer("postProcessVelocities");
		try {
			if (!setToDeleteVelocityKeys.isEmpty()) {
				PLTQueryBuilder deleteVelocityQuery = new PLTQueryBuilder(YFS_Item_Node_VelocityDBHome.getInstance());
				deleteVelocityQuery.appendStringForIN("ITEM_NODE_VELOCITY_KEY",
						setToDeleteVelocityKeys.toArray(new String[0]));
				YFS_Item_Node_VelocityDBHome.getInstance().deleteWithWhere(ctx, deleteVelocityQuery);
			}

			// Execute the batch
			YFS_Item_Node_VelocityDBHome.getInstance().executeBatch(ctx, YFS_Item_Node_Velocity.newInstance(ctx));
		} finally {
			cat.endTimer("postProcessVelocities");
		}
	}

	private java.util.List<YFS_Item_Node_Velocity> processVelocities(YFSContext oCtx,
			java.util.List<YFS_Item_Node_Velocity> colVelocityList) {
		cat.beginTimer("processVelocities");

		try {
			if (cat.isVerboseEnabled()) {
				cat.verbose("colVelocityList.size(): " + colVelocityList.size());
			}

			YFS_Item_Node_Velocity oItemNodeVel = null;

			Iterator<YFS_Item_Node_Velocity> oItemVelIter = colVelocityList.iterator();

			while (oItemVelIter.hasNext()) {
				oItemNodeVel = oItemVelIter.next();
				// A record whose DB action is Delete is only queued here. It is dropped from the
				// list so it is neither batched nor returned in the output.
				if (YFCObject.equals(oItemNodeVel.getDBAction(), "Delete")) {
					if (cat.isSqldebugEnabled()) {
						cat.sqldebug("Delete Item_Node_Velocity " + oItemNodeVel.getItem_Node_Velocity_Key());
					}

					deleteItemNodeVelocity(oCtx, oItemNodeVel);
					oItemVelIter.remove();
					continue;
				}

				if (cat.isDebugEnabled()) {
					cat.debug("Manage Item_Node_Velocity " + oItemNodeVel.getInventory_Item_Key() + "/"
							+ oItemNodeVel.getShip_Node() + " " + oItemNodeVel.getVelocity_Date());
				}

				// New records go to the insert batch and existing ones to the update batch. Both
				// first run performPreInsertOrUpdateRoutine.
				if (oItemNodeVel.isNewRecord()) {
					if (cat.isDebugEnabled()) {
						cat.debug("New record: " + oItemNodeVel.getInventory_Item_Key() + "/"
								+ oItemNodeVel.getShip_Node());
					}
					oItemNodeVel.performPreInsertOrUpdateRoutine();
					YFS_Item_Node_VelocityDBHome.getInstance().addToBatchForInsert(oCtx, oItemNodeVel);
				} else {
					if (cat.isDebugEnabled()) {
						cat.debug("Existing record: " + oItemNodeVel.getInventory_Item_Key() + "/"
								+ oItemNodeVel.getShip_Node());
					}

					oItemNodeVel.performPreInsertOrUpdateRoutine();

					// Add to batch
					YFS_Item_Node_VelocityDBHome.getInstance().addToBatch(oCtx, oItemNodeVel);
				}
			}

			return colVelocityList;
		} finally {
			cat.endTimer("processVelocities");
		}
	}

	public void deleteItemNodeVelocity(YFSContext ctx, YFS_Item_Node_Velocity oItemVel) {
		cat.debug("mass process: deleteItemNodeVelocity");
		// Keys are collected in a set, so deleting the same velocity twice produces a single entry
		// in the IN list.
		setToDeleteVelocityKeys.add(oItemVel.getItem_Node_Velocity_Key());
		oItemVel.clearCache();
		// The map is keyed by Item_Node_Velocity_Key.
		mapItemNodeVelocities.remove(oItemVel.getItem_Node_Velocity_Key());
	}

	private YFCDocument getOutputXML(YFSContext oEnv, List<YFS_Item_Node_Velocity> colVelocityList, Document inDoc) {
		cat.beginTimer("getOutputXML");
		try {
			YFCDocument iDoc = YFCDocument.getDocumentFor(inDoc);

			YFCDocument outDoc = YFCDocument.createDocument("ItemNodeVelocities");
			YFCElement eOutElem = outDoc.getDocumentElement();

			YFCElement eItemNodeVel;

			YFCDocument oTemplate = null;

			// get the template for this API
			oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "manageItemNodeVelocity", iDoc, null);

			// A missing manageItemNodeVelocity template raises error YFS10379.
			if (oTemplate == null) {
				throw new YFCException("YFS10379", "manageItemNodeVelocity");
			}

			// Each record is rendered through the template's ItemNodeVelocity child, which limits
			// the attributes written.
			YFCElement eItemVel = oTemplate.getDocumentElement().getChildElement("ItemNodeVelocity");

			Iterator<YFS_Item_Node_Velocity> i = colVelocityList.iterator();
			YFS_Item_Node_Velocity oItemNodeVel;

			while (i.hasNext()) {
				oItemNodeVel = i.next();
				eItemNodeVel = oItemNodeVel.getXML(outDoc, eItemVel, "ItemNodeVelocity");
				eOutElem.appendChild(eItemNodeVel);
			}

			return outDoc;
		} finally {
			cat.endTimer("getOutputXML");
		}
	}

	private YFCDocument getVelocitiesOutputXML(YFSContext oEnv, List<YFS_Item_Node_Velocity> colVelocityList) {
		cat.beginTimer("getVelocitiesOutputXML");
		try {
			// This template is fetched without an input document, unlike in getOutputXML.
			YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getItemNodeVelocityList", null, null);
			if (oTemplate == null) {
				throw new YFCException("YFS10379", "getItemNodeVelocityList");
			}
			YFCElement templateRootNode = oTemplate.getDocumentElement();
			YFCElement templateVelocity = null;
			if (templateRootNode != null) {
				templateVelocity = templateRootNode.getChildElement("ItemNodeVelocity");
			}
			YFCDocument outDoc = YFCDocument.createDocument("ItemNodeVelocities");
			YFCElement eOutElem = outDoc.getDocumentElement();
			YFCElement eItemNodeVel;
			Iterator<YFS_Item_Node_Velocity> i = colVelocityList.iterator();
			YFS_Item_Node_Velocity oItemNodeVel;
			while (i.hasNext()) {
				oItemNodeVel = i.next();
				eItemNodeVel = oItemNodeVel.getXML(outDoc, templateVelocity, "ItemNodeVelocity");
				eOutElem.importNode(eItemNodeVel);
			}
			// The count is taken only when the template root asks for TotalNumberOfRecords. It is
			// the number of child nodes appended, so three rows give "3".
			if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
				eOutElem.setAttribute("TotalNumberOfRecords", eOutElem.getChildNodes().getLength());
			}
			return outDoc;
		} finally {
			cat.endTimer("getVelocitiesOutputXML");
		}
	}

	// set to contain keys of velocities to be deleted in the whole session
	private Set<String> setToDeleteVelocityKeys = new HashSet<String>();
	/**
	 * Entries are removed by velocity key when a record is queued for deletion.
	 */
	private HashMap<String, List<YFS_Item_Node_Velocity>> mapItemNodeVelocities = new HashMap<String, List<YFS_Item_Node_Velocity>>();
}
