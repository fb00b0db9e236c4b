/*
 * Prepares and saves data for creating items. getCreateItemDetails builds the starting document in
 * one of two ways: when an ItemKey is given it loads that item's details as a copy with the key
 * removed, and otherwise it asks the inherited getModelDocument for an empty model.
 * setCreateItemDetails makes the pricing UOM flag and strategy agree, creates the item through
 * YCMItemManager, then reads it back so it can return the input with the new ItemKey.
 * getCreateItemMasterData and getItemOptionDetails build master-data documents, and the latter
 * merges that master data into loaded item details when an ItemID is given.
 */
package com.pelmevel.ycm.ui.backend;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;

public class YCMCreateItemAPI extends YCPGenericMasterData {
	/**
	 * Shared by every instance; each timed method calls beginTimer at entry and endTimer in a
	 * finally block, so the timer closes even when the body throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCreateItemAPI.class);

	public YCMCreateItemAPI() {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("YCMCreateItemAPI- No Parameters");

	}

	public YFCDocument getCreateItemDetails(YFCDocument inDoc) {
		cat.beginTimer("getCreateItemDetails");
		if (YFCLogManager.verboseEnabled)
			cat.verbose((new StringBuilder("Parameters:")).append(YFCLogUtil.toString(inDoc)).toString());
		try {
			YFSContext oCtx = getContext();
			oCtx.setProgID("YCMCreateItemAPI");
			// an existing item key means the item is cloned from that item
			boolean cloningNeeded = false;
			// Any value in ItemKey selects the copy path; with no ItemKey the new-item model path
			// below is used.
			if (!YFCObject.isVoid(inDoc.getDocumentElement().getAttribute("ItemKey")))
				cloningNeeded = true;
			YFCDocument.createDocument();
			YFCDocument outDoc = YFCDocument.createDocument();
			YCMItemManager oItemMgr = new YCMItemManager();
			if (cloningNeeded) {
				outDoc = oItemMgr.getItemDetails(oCtx, inDoc, null);
				// The copy takes the caller's OrganizationCode and loses ItemKey, so the returned
				// document no longer identifies the source item.
				outDoc.getDocumentElement().setAttribute("OrganizationCode",
						inDoc.getDocumentElement().getAttribute("OrganizationCode"));
				outDoc.getDocumentElement().removeAttribute("ItemKey");
				outDoc.getDocumentElement().setAttribute("ResourceIDForMasterData",
						inDoc.getDocumentElement().getAttribute("ResourceIDForMasterData"));
				String shippingCntr = inDoc.getDocumentElement().getAttribute("IsShippingCntr");
				// Only the exact value "Y" pulls in container capacity definitions, which are
				// listed by the source ItemKey and appended under the copy's root; a null list
				// leaves the copy unchanged.
				if ("Y".equals(shippingCntr)) {
					YFCDocument cntrDoc = YFCDocument.createDocument();
					YFCElement cntrRoot = cntrDoc.createElement("CntrCapacityDefn");
					cntrRoot.setAttribute("ItemKey", inDoc.getDocumentElement().getAttribute("ItemKey"));
					cntrDoc.appendChild(cntrRoot);
					YFCDocument cntrList = super.invokeAPI("listCntrCapacityDefn", cntrDoc);
					String message = "something in list";
					if (cntrList == null)
						message = "list is null";
					else
						outDoc.getDocumentElement().importNode(cntrList.getDocumentElement());
				}
				// Master data is refreshed only on the copy path; the new-item path gets its
				// document from getModelDocument instead.
				super.refreshMasterData(outDoc);
			} else {
				outDoc = super.getModelDocument(inDoc);
			}
			// Applies to both paths and tests only that the attribute is present, so even an empty
			// ResourceIDForMasterData is copied through; on the copy path this repeats the earlier
			// assignment.
			if (inDoc.getDocumentElement().hasAttribute("ResourceIDForMasterData"))
				outDoc.getDocumentElement().setAttribute("ResourceIDForMasterData",
						inDoc.getDocumentElement().getAttribute("ResourceIDForMasterData"));
			return outDoc;
		} finally {
			cat.endTimer("getCreateItemDetails");
		}
	}

	/**
	 * getElementsByTagName finds the first MasterData at any depth, and a deep copy of it becomes
	 * the root of the result. The Organizations list from the input root's direct MasterData child
	 * then replaces the list in that copy.
	 */
	public YFCDocument getCreateItemMasterData(YFCDocument inDoc) {
		cat.beginTimer("getCreateItemMasterData");
		if (YFCLogManager.verboseEnabled)
			cat.verbose((new StringBuilder("Parameters:")).append(YFCLogUtil.toString(inDoc)).toString());
		try {
			super.refreshMasterData(inDoc);
			YFCElement masterDataElem = (YFCElement) inDoc.getDocumentElement().getElementsByTagName("MasterData")
					.item(0);
			YFCDocument masterDataDoc = YFCDocument.createDocument();
			YFCElement root = masterDataDoc.importNode(masterDataElem, true);
			masterDataDoc.appendChild(root);
			YFCElement masterDataRoot = masterDataDoc.getDocumentElement();
			YFCElement inRoot = inDoc.getDocumentElement();
			YFCElement oldMasterData = inRoot.getChildElement("MasterData");
			if (!YFCObject.isNull(oldMasterData)) {
				YFCElement orgListElem = oldMasterData.getChildElement("Organizations");
				if (!YFCObject.isNull(orgListElem)) {
					// The existing list is removed first so that the result holds one
					// Organizations element rather than two.
					removeOrgListNodeFromMasterData(masterDataRoot);
					masterDataRoot.importNode(orgListElem);
				}
			}
			return masterDataDoc;
		} finally {
			cat.endTimer("getCreateItemMasterData");
		}
	}

	/**
	 * Removes only the first direct Organizations child and does nothing when there is none.
	 */
	private void removeOrgListNodeFromMasterData(YFCElement elem) {
		YFCElement orgListElem = elem.getChildElement("Organizations");
		if (!YFCObject.isNull(orgListElem))
			elem.removeChild(orgListElem);
	}

	public YFCDocument setCreateItemDetails(YFCDocument inDoc) {
		cat.beginTimer("setCreateItemDetails");
		if (YFCLogManager.verboseEnabled)
			cat.verbose((new StringBuilder("Parameters:")).append(YFCLogUtil.toString(inDoc)).toString());
		try {
			YFCElement primaryInfoElement = inDoc.getDocumentElement().getChildElement("PrimaryInformation");
			if (null != primaryInfoElement) {
				// A blank flag is derived from the strategy, and the strategy is then rewritten
				// from the flag. For example, with no flag, "ALT" gives flag Y and stays ALT,
				// while "XYZ" gives flag N and becomes INV. An explicit flag always wins: flag N
				// with strategy ALT ends as INV.
				if (YFCCommon.isVoid(primaryInfoElement.getAttribute("YCMIsPricingUOMInventoryUOMDifferent"))) {
					String pricingUOMStrategy = primaryInfoElement.getAttribute("PricingUOMStrategy");
					primaryInfoElement.getAttribute("PricingQuantityStrategy");
					if (!YFCCommon.isVoid(pricingUOMStrategy) && pricingUOMStrategy.equals("ALT"))
						primaryInfoElement.setAttribute("YCMIsPricingUOMInventoryUOMDifferent", "Y");
					else
						primaryInfoElement.setAttribute("YCMIsPricingUOMInventoryUOMDifferent", "N");
				}
				if (YFCObject.equals(primaryInfoElement.getAttribute("YCMIsPricingUOMInventoryUOMDifferent"), "Y"))
					primaryInfoElement.setAttribute("PricingUOMStrategy", "ALT");
				else
					primaryInfoElement.setAttribute("PricingUOMStrategy", "INV");
			}
			inDoc.getDocumentElement().setAttribute("GlobalItemID", " ");
			YCMItemManager oItemMgr = new YCMItemManager();
			// createItem receives an ItemList that wraps a copy of the input. The copy is looked
			// up by the name Item, so the input root must have that name.
			YFCDocument inputDoc = YFCDocument.createDocument("ItemList");
			YFCElement inputElem = inputDoc.getDocumentElement();
			inputElem.appendChild(inputElem.importNode(inDoc.getDocumentElement()));
			// MasterData is stripped only from the copy sent to createItem; inDoc keeps it for the
			// document this method returns.
			inputElem.getChildElement("Item").removeChild(inputElem.getChildElement("Item").getChildElement("MasterData"));
			oItemMgr.createItem(getContext(), inputDoc);
			// The item is read back through the same input to learn its generated ItemKey. The
			// method returns the enriched input and not the read-back document.
			YFCDocument outDoc = oItemMgr.getItemDetails(getContext(), inDoc, null);
			if (outDoc != null)
				inDoc.getDocumentElement().setAttribute("ItemKey", outDoc.getDocumentElement().getAttribute("ItemKey"));
			return inDoc;
		} finally {
			cat.endTimer("setCreateItemDetails");
		}

	}

	/**
	 * Asks the model lookup with four attributes copied from the request. When an ItemID is given,
	 * it returns that item's details with the model's MasterData attached; otherwise it returns
	 * the model document itself.
	 */
	public YFCDocument getItemOptionDetails(YFCDocument inDoc) {
		YFCElement inputElem = inDoc.getDocumentElement();
		YFCDocument masterDataInputDoc = YFCDocument.createDocument("Item");
		YFCElement masterDataInputElem = masterDataInputDoc.getDocumentElement();
		masterDataInputElem.setAttribute("UomItemGroupCode", inputElem.getAttribute("UomItemGroupCode"));
		masterDataInputElem.setAttribute("ResourceIDForMasterData", inputElem.getAttribute("ResourceIDForMasterData"));
		masterDataInputElem.setAttribute("CallingOrganizationCode", inputElem.getAttribute("CallingOrganizationCode"));
		masterDataInputElem.setAttribute("ItemGroupCode", inputElem.getAttribute("ItemGroupCode"));
		YFCDocument masterDataOutDoc = super.getModelDocument(masterDataInputDoc);
		YFCElement masterDataToImport = null;
		if (null != masterDataOutDoc) {
			YFCElement mstrDataOutElem = masterDataOutDoc.getDocumentElement();
			masterDataToImport = mstrDataOutElem.getChildElement("MasterData");
		}
		YFSContext oCtx;
		YCMItemManager oItemMgr;
		YFCDocument outDoc;
		String passedItemID = inputElem.getAttribute("ItemID");
		String passedItemKey = inputElem.getAttribute("ItemKey");
		if (!YFCObject.isVoid(passedItemID)) {
			oCtx = getContext();
			oItemMgr = new YCMItemManager();
			outDoc = YFCDocument.createDocument();
			outDoc = oItemMgr.getItemDetails(oCtx, inDoc, null);
			YFCElement outElem = outDoc.getDocumentElement();
			YFCElement primaryInfoElement = outElem.getChildElement("PrimaryInformation");
			if (null != primaryInfoElement) {
				String pricingUOMStrategy = primaryInfoElement.getAttribute("PricingUOMStrategy");
				primaryInfoElement.getAttribute("PricingQuantityStrategy");
				// Unlike setCreateItemDetails, the flag is always overwritten here: an ALT
				// strategy gives Y and anything else, including a blank strategy, gives N.
				if (!YFCObject.isVoid(pricingUOMStrategy) && pricingUOMStrategy.equals("ALT"))
					primaryInfoElement.setAttribute("YCMIsPricingUOMInventoryUOMDifferent", "Y");
				else
					primaryInfoElement.setAttribute("YCMIsPricingUOMInventoryUOMDifferent", "N");
			}
			if (masterDataToImport != null)
				outElem.importNode(masterDataToImport);
			// A request that carried only an ItemID gets a result without ItemKey, so the output
			// has a key only when the caller supplied one.
			if (YFCObject.isVoid(passedItemKey))
				outElem.removeAttribute("ItemKey");
		} else {
			masterDataInputElem.setAttribute("OrganizationCode", inputElem.getAttribute("CallingOrganizationCode"));
			return masterDataOutDoc;
		}
		return outDoc;
	}

}
