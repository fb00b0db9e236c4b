/*
 * Provides item-catalog lookups by handing most requests to a manager object or static manager
 * method for items, classifications, associations, attribute groups, queries, categories and
 * entitlements, while assembling node-level item details itself. The node flow starts from
 * getNodeItemDetails(YFCDocument). It resolves the organization and loads the item through
 * getItemDetails, then overlays any item-node definition for the ship node. When no item is found,
 * it tries the consumable organizations of the caller's inventory organization. It renders the
 * item through the API template, then adds tag and serial capture flags and display attributes
 * from a user exit. Shared state is limited to the static logger and the transaction and
 * item-properties caches taken from their singletons. getItemDefinitionList fills the properties
 * cache on misses, and createMasterCatalog creates or links master and selling catalog domains.
 */
package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_DefnBase;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Language_Description;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sku_Safety_Factor_Defn;
import com.pelmevel.shared.ycm.YCMAttributeValueInputStruct;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycm.YCMItemInputStruct;
import com.pelmevel.shared.ycm.YCMItemPropertiesCache;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.shared.ypm.struct.ItemDefinitionStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.ycm.business.entitlement.YFSEntitlementManager;
import com.pelmevel.ycm.japi.ue.YCMGetDisplayItemAttributesUE;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no instance fields, so one instance can serve any number of calls; each delegating method
 * builds its own manager object per call.
 */
public class YCMItemFactoryImpl implements YCMItemFactory {
	/**
	 * Shared logger for debug and verbose tracing in every method of the class.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMItemFactoryImpl.class);

	/**
	 * Passes straight through to the static classification lookup with the catalog organization,
	 * category domain key and classification value.
	 */
	public YFS_Category getCategoryObject(YFSContext oEnv, String sCatalogOrg,
			String sCategoryDomainKey, String sClassificationValue) {
		return YCMItemClassificationManager.getCategoryObject(oEnv,
				sCatalogOrg, sCategoryDomainKey, sClassificationValue);
	}

	/**
	 * Convenience form with no template, which makes the four-argument form write every language
	 * description attribute.
	 */
	public void addLanguageDescNodes(YFSContext oEnv, YFCElement aItem,
			YFS_Item itemObj) {
		addLanguageDescNodes(oEnv, aItem, itemObj, null);
	}

	/**
	 * Appends one LanguageDescriptionList under aItem and one LanguageDescription child per
	 * language description of the item. The list element is appended even when the item has no
	 * descriptions, so callers get an empty list rather than none. A template narrows the output:
	 * if its LanguageDescription child carries attributes, only those names are written. For
	 * example, a template child with just LocaleCode yields elements carrying only LocaleCode.
	 */
	public void addLanguageDescNodes(YFSContext oEnv, YFCElement aItem,
			YFS_Item itemObj, YFCElement template) {
		// When either the item or the target element is null, nothing is appended, not even the
		// empty list element.
		if ((itemObj != null) && (aItem != null)) {
			YFCDocument outDoc = aItem.getOwnerDocument();

			YFCElement eLangDescList = outDoc
					.createElement("LanguageDescriptionList");
			aItem.appendChild(eLangDescList);
			YFCElement langDescTemplate = template != null ? template
					.getChildElement("LanguageDescription", true) : null;
			boolean includeAll = false;
			// A missing template, a missing LanguageDescription child or one with no attributes
			// all mean include everything.
			Map amap = langDescTemplate == null ? null : langDescTemplate
					.getAttributes();
			if (amap == null || amap.size() == 0) {
				includeAll = true;
			}
			List oLangDescList = itemObj.getLanguage_DescriptionList();
			if (oLangDescList != null) {
				Iterator langDescIt = oLangDescList.iterator();
				while (langDescIt.hasNext()) {
					YFS_Language_Description oLangDesc = (YFS_Language_Description) langDescIt
							.next();
					YFCElement eLangDesc = outDoc
							.createElement("LanguageDescription");
					// langDescTemplate is non-null whenever includeAll is false, because
					// includeAll stays false only when the template's attribute map was non-empty.
					if (includeAll
							|| langDescTemplate.hasAttribute("LocaleCode")) {
						eLangDesc.setAttribute("LocaleCode",
								oLangDesc.getLocale_Code());
					}
					if (includeAll
							|| langDescTemplate.hasAttribute("ShortDescription")) {
						eLangDesc.setAttribute("ShortDescription",
								oLangDesc.getShort_Description());
					}
					if (includeAll
							|| langDescTemplate.hasAttribute("Description")) {
						eLangDesc.setAttribute("Description",
								oLangDesc.getDescription());
					}
					if (includeAll
							|| langDescTemplate
									.hasAttribute("ExtendedDescription")) {
						eLangDesc.setAttribute("ExtendedDescription",
								oLangDesc.getExtended_Description());
					}
					eLangDescList.appendChild(eLangDesc);
				}
			}
		}
	}

	/**
	 * Five-key lookup by enterprise, item id, product class and unit of measure, done by a fresh
	 * item manager.
	 */
	public com.pelmevel.shared.dbi.YFS_Item getItemDetails(YFSContext oEnv,
			String sEnterpriseCode, String sItemId, String sProductClass,
			String sUOM) {
		YFS_Item oItem = null;
		YCMItemManager oItemMgr = new YCMItemManager();

		oItem = oItemMgr
				.getItemDetails(oEnv, sEnterpriseCode, sItemId, sProductClass,
						sUOM);

		return oItem;
	}

	/**
	 * Fills the gaps of the full form with an empty item key and "Y" for inheriting attributes
	 * from the classification.
	 */
	public com.pelmevel.shared.dbi.YFS_Item getItemDetails(YFSContext oEnv,
			String enterpriseCode, String itemId, String productClass,
			String uom, String globalItemId, String transactionalUOM) {
		return getItemDetails(oEnv, enterpriseCode, "", itemId, productClass,
				uom, globalItemId, transactionalUOM, "Y");
	}

	/**
	 * Full lookup; item key, global item id, transactional UOM and the inherit flag are all passed
	 * unchanged to the item manager.
	 */
	public YFS_Item getItemDetails(YFSContext oEnv, String enterpriseCode,
			String itemKey, String itemId, String productClass, String uom,
			String globalItemId, String transactionalUOM, String sInheritAttrs) {
		YFS_Item oItem = null;
		YCMItemManager oItemMgr = new YCMItemManager();

		oItem = oItemMgr.getItemDetails(oEnv, enterpriseCode, itemKey, itemId,
				productClass, uom, globalItemId, transactionalUOM,
				sInheritAttrs);

		return oItem;

	}

	/**
	 * Returns the classification configured for a purpose code in an organization, through a fresh
	 * classification manager.
	 */
	public YCMClassificationPurposeStruct getClassificationForPurpose(
			YFSContext oEnv, String sOrganizationCode,
			String sClassificationPurposeCode) {
		YCMClassificationPurposeStruct oYFSClassPurposeStruct = null;
		YCMItemClassificationManager oItemClassificationMgr = new YCMItemClassificationManager();

		oYFSClassPurposeStruct = oItemClassificationMgr
				.getClassificationForPurpose(oEnv, sOrganizationCode,
						sClassificationPurposeCode);

		return oYFSClassPurposeStruct;
	}

	/**
	 * Document-in, document-out item list, produced entirely by the item manager.
	 */
	public YFCDocument getItemList(YFSContext oEnv, YFCDocument inDoc) {
		YCMItemManager oItemMgr = new YCMItemManager();

		return oItemMgr.getItemList(oEnv, inDoc);
	}

	/**
	 * Returns item objects instead of XML; addtlData is handed through to the manager unchanged.
	 */
	public List getItemListObjects(YFSContext oEnv, YFCElement input, Map addtlData) {
		YCMItemManager oItemMgr = new YCMItemManager();
		return oItemMgr.getItemListObjects(oEnv, input, addtlData);

	}
	
	/**
	 * Same as the three-argument form but also hands the caller's query map to the manager.
	 */
	public List getItemListObjects(YFSContext oEnv, YFCElement input, Map addtlData, HashMap queryMap) {
		YCMItemManager oItemMgr = new YCMItemManager();
		return oItemMgr.getItemListObjects(oEnv, input, addtlData, queryMap);

	}

	/**
	 * Document form of item details; the manager's third argument is always null here.
	 */
	public YFCDocument getItemDetails(YFSContext oEnv, YFCDocument inDoc) {
		YCMItemManager oItemMgr = new YCMItemManager();

		return oItemMgr.getItemDetails(oEnv, inDoc, null);
	}

	/**
	 * Reads the classification values an item holds for the given purpose code.
	 */
	public YCMClassificationPurposeStruct getItemClassificationValues(
			YFSContext oEnv, String sPurposeCode, YFS_Item itemObj)

	{
		YCMItemClassificationManager oItemClassificationMgr = new YCMItemClassificationManager();

		return oItemClassificationMgr.getItemClassificationValues(oEnv,
				sPurposeCode, itemObj);
	}

	/**
	 * Resolves the organization from the input Item element, loads the item for the node and falls
	 * back to consumable organizations when it is not found. It then renders the result through
	 * the getNodeItemDetails API template and adds tag, serial and display attributes. An input
	 * without a root element, or whose root is not named Item, raises the same error code.
	 */
	public YFCDocument getNodeItemDetails(YFSContext oEnv, YFCDocument oInDoc) {
		YFCElement root = oInDoc.getDocumentElement();
		if (root != null) {

			if (!YFCCommon.equals(root.getNodeName(), "Item")) {
				throw new YFCException("YCM0039");
			}

			String sNode = root.getAttribute("Node");
			String sItemKey = root.getAttribute("ItemKey");
			String sItemID = root.getAttribute("ItemID");
			String sUOM = root.getAttribute("UnitOfMeasure");
			String sGID = root.getAttribute("GlobalItemID");
			String sTransactionalUOM = root.getAttribute("AlternateUOM");
			// InheritAttributesFromClassification defaults to "Y" when absent or empty, matching
			// the other overloads.
			String sInheriteAttrs = root
					.getAttribute("InheritAttributesFromClassification");
			if (YFCCommon.isVoid(sInheriteAttrs))
				sInheriteAttrs = "Y";

			String sOrgCode = root.getAttribute("OrganizationCode");
			// Stays empty when OrganizationCode is supplied; the consumable fallback below only
			// switches organizations when this holds a value.
			String sCallingOrgCode = "";
			if (YFCCommon.isVoid(sOrgCode)) {
				sCallingOrgCode = root.getAttribute("CallingOrganizationCode");
				if (YFCCommon.isVoid(sOrgCode)) {
					// The calling organization is turned into the organization that owns item
					// records through the configuration manager, with the item entity's DB home as
					// the entity.
					YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
					sOrgCode = oConfigManager
							.getCallingOrgCodeWithEntity(oEnv,
									sCallingOrgCode, null, YFS_ItemDBHome
											.getInstance());
				}
			}

			// Runs the node-level lookup, which also throws when Node is empty and returns null
			// when the item does not exist.
			YFS_Item oRetItem = getNodeItemDetails(oEnv, sNode, sOrgCode,
					sItemKey, sItemID, sUOM, sGID, sTransactionalUOM,
					sInheriteAttrs);

			// If item is null check if it is an inventory org, if so then we
			// need to get the item of
			// one of its consumable orgs.

			if (oRetItem == null) {
				// For the fallback, the raw calling organization replaces the resolved owner
				// organization whenever it was read from the input.
				if (!YFCObject.isVoid(sCallingOrgCode)) {
					sOrgCode = sCallingOrgCode;
				}
				cat
						.debug(" Item is null...trying consumables ");
				// The fallback applies only to an organization that has an inventory organization
				// code. Consumable organizations come from that inventory organization's direct
				// relationships.
				YFS_Organization oOrganization = YCPFactory.getInstance()
						.getOrganization(oEnv, sOrgCode);
				if (!YFCCommon.isVoid(oOrganization)) {
					String sInventoryOrg = oOrganization
							.getInventory_Organization_Code();
					cat
							.debug(" Item is null...trying consumables 1 :"
									+ sInventoryOrg);
					if (!YFCCommon.isVoid(sInventoryOrg)) {
						YFS_Inventory_Org_Relationship inventoryOrgRelationship = YFS_Inventory_Org_Relationship
								.newInstance();
						YSCInventoryOrgRelationshipStruct orgRelStruct = inventoryOrgRelationship
								.getDirectInventoryOrganizationRelationShips(
										oEnv, sInventoryOrg);
						if (!YFCObject.isVoid(orgRelStruct)) {
							List participatingOrgs = orgRelStruct.consumableOrgList;
							cat
									.debug(" Item is null...trying consumables 2 :"
											+ participatingOrgs);
							// Tries consumable organizations in list order and keeps the first one
							// that has the item. If none does, oRetItem stays null and the
							// response carries no Item element.
							for (int i = 0; i < participatingOrgs.size(); i++) {
								String participatingOrg = (String) participatingOrgs
										.get(i);
								cat
										.debug(" Item is null...trying consumables 3 :"
												+ participatingOrg);
								// The consumable lookup passes an empty product class and uses
								// only the item id and UOM from the input, not the item key or
								// global item id.
								YFS_Item oItemOfParticipatingOrg = getItemForConsumableInventoryOrganization(
										oEnv, participatingOrg, sInventoryOrg,
										sItemID, "", sUOM);
								if (oItemOfParticipatingOrg != null) {
									cat
											.debug(" Item is null...trying consumables 4 :"
													+ oItemOfParticipatingOrg
															.getItem_Id());
									oRetItem = oItemOfParticipatingOrg;
									break;
								}
							}
						}
					}
				}
			}

			// The template is required even when no item was found, so a missing template fails
			// the call in every case.
			YFCDocument oTemplate = YCPTemplateManager.getInstance()
					.getAPITemplate(oEnv, "getNodeItemDetails", oInDoc, null);
			if (oTemplate == null) {
				throw new YFCException("YCP0048");
			}
			YFCDocument oOutDoc = YFCDocument.createDocument();
			if (oRetItem != null) {
				// The item is rendered under the template root as an Item element, filtered by the
				// ItemAttributeGroupTypeList child of the input. That element becomes the document
				// root.
				YFCElement itemNode = oRetItem.getXML(oOutDoc, oTemplate
						.getDocumentElement(), "Item", root
						.getChildElement("ItemAttributeGroupTypeList"));
				if (itemNode != null) {
					oOutDoc.appendChild(itemNode);
				}
			}

			// Both handlers run even without an item. When nothing was rendered, the output has no
			// root element and each handler returns at once. Tag handling runs before serial
			// handling, and each writes buyer-item attributes through the same helper.
			handleNodeTagCapturingInfo(oRetItem, root, oOutDoc
					.getDocumentElement(), oTemplate.getDocumentElement());
			handleNodeSerialCapturingInfo(oRetItem, root, oOutDoc
					.getDocumentElement(), oTemplate.getDocumentElement());

			// The user exit and display attributes are only applied when an item exists, because
			// the exit input is built from the item.
			if (oRetItem != null) {
				YFCDocument ueOut = getDisplayItemAttributesUE(oEnv, oInDoc,
						oRetItem, oOutDoc);
				// Copies DisplayItemId and DisplayItemDescription from the user-exit result onto
				// the rendered output.
				oOutDoc = setDisplayItemAttributes(oEnv, ueOut, oOutDoc);
			}

			return oOutDoc;
		} else {
			throw new YFCException("YCM0039");
		}

	}

	/**
	 * Writes SerialCapturedIn flags for receiving, inventory, returns and shipping on the output's
	 * PrimaryInformation element. It acts only when the template has a PrimaryInformation child.
	 * An attribute-less template child means all flags are written; otherwise only the named flags
	 * are.
	 */
	private void handleNodeSerialCapturingInfo(YFS_Item oItem,
			YFCElement inElem, YFCElement outElem, YFCElement templateElem) {
		if (YFCObject.isVoid(outElem))
			return;
		String sBuyerOrg = inElem.getAttribute("BuyerOrganization");
		String sShipNode = inElem.getAttribute("Node");
		// A missing item counts as not serial-tracked, which sends the logic to the per-operation
		// branch.
		String sSerialTrackedFlag = YFCObject.isVoid(oItem) ? "N" : oItem
				.getIs_Serial_Tracked();

		YFCElement outPrimaryInfoElem = outElem
				.getChildElement("PrimaryInformation");
		YFCElement pimaryInformationElem = null;
		if (templateElem.getChildElement("PrimaryInformation") != null)
			pimaryInformationElem = templateElem
					.getChildElement("PrimaryInformation");

		if (pimaryInformationElem != null) {
			// A serial-tracked item gets "Y" for all four operations regardless of node or buyer,
			// without consulting per-operation capture rules.
			if (YFCObject.equals(sSerialTrackedFlag, "Y")) {
				cat
						.debug(" Item is serial tracked, so serial will be captured in all operations. ");
				if (pimaryInformationElem.getAttributes().size() == 0
						|| pimaryInformationElem
								.hasAttribute("SerialCapturedInReceiving"))
					outPrimaryInfoElem.setAttribute(
							"SerialCapturedInReceiving", "Y");
				if (pimaryInformationElem.getAttributes().size() == 0
						|| pimaryInformationElem
								.hasAttribute("SerialCapturedInInventory"))
					outPrimaryInfoElem.setAttribute(
							"SerialCapturedInInventory", "Y");
				if (pimaryInformationElem.getAttributes().size() == 0
						|| pimaryInformationElem
								.hasAttribute("SerialCapturedInReturns"))
					outPrimaryInfoElem.setAttribute(
							"SerialCapturedInReturns", "Y");
				if (pimaryInformationElem.getAttributes().size() == 0
						|| pimaryInformationElem
								.hasAttribute("SerialCapturedInShipping"))
					outPrimaryInfoElem.setAttribute(
							"SerialCapturedInShipping", "Y");
			} else {
				// The item's serialized flag is the value written for an operation whose capture
				// is required. A missing item yields "N".
				String sSerializedFlag = YFCObject.isVoid(oItem) ? "N" : oItem
						.getSerialized_Flag();
				String sSerialCapturedInInv = "N";

				// Looks up the buyer item and, as a side effect, writes its tag attributes and
				// SerializedFlag into the output.
				YFS_Item buyerItem = getAndPopulateBuyerItemAttributes(oItem,
						sBuyerOrg, outElem, templateElem);

				// BuyerItemSerialized is gated by the Item template's root attributes, not
				// PrimaryInformation's, yet it is written on PrimaryInformation.
				if (!YFCObject.isVoid(buyerItem)
						&& (templateElem.getAttributes().size() == 0 || templateElem
								.hasAttribute("BuyerItemSerialized")))
					outPrimaryInfoElem.setAttribute("BuyerItemSerialized",
							buyerItem.getSerialized_Flag());

				if ((!YFCObject.isVoid(oItem))
						&& (oItem.isSerialCaptureRequired(
								"INVENTORY",
								sShipNode, sBuyerOrg))) {
					sSerialCapturedInInv = sSerializedFlag;
				}
				if (pimaryInformationElem.getAttributes().size() == 0
						|| pimaryInformationElem
								.hasAttribute("SerialCapturedInInventory"))
					outPrimaryInfoElem.setAttribute(
							"SerialCapturedInInventory", sSerialCapturedInInv);

				if (pimaryInformationElem.getAttributes().size() == 0
						|| pimaryInformationElem
								.hasAttribute("SerialCapturedInReceiving")) {
					if ((!YFCObject.isVoid(oItem))
							&& (oItem
									.isSerialCaptureRequired(
											"RECEIVING",
											sShipNode, sBuyerOrg))) {
						// Returns mirrors receiving here. For example, a serialized "Y" item that
						// needs capture at receiving gets "Y" for both. Returns can still be
						// overwritten by the block that follows when the template asks for it.
						outPrimaryInfoElem.setAttribute(
								"SerialCapturedInReceiving", sSerializedFlag);
						// serial captured in returns follows receiving
						outPrimaryInfoElem.setAttribute(
								"SerialCapturedInReturns", sSerializedFlag);
					} else
						outPrimaryInfoElem.setAttribute(
								"SerialCapturedInReceiving", "N");
				}
				if (pimaryInformationElem.getAttributes().size() == 0
						|| pimaryInformationElem
								.hasAttribute("SerialCapturedInReturns")) {
					// Returns capture is "Y" when either returns or receiving capture is required.
					// For example, a non-serialized item needing receiving capture gets Receiving
					// "N" from the previous block but Returns "Y" from this one.
					if ((!YFCObject.isVoid(oItem))
							&& ((oItem
									.isSerialCaptureRequired(
											"RETURNS",
											sShipNode, sBuyerOrg)) || (oItem
									.isSerialCaptureRequired(
											"RECEIVING",
											sShipNode, sBuyerOrg))))
						outPrimaryInfoElem.setAttribute(
								"SerialCapturedInReturns", "Y");
					else
						outPrimaryInfoElem.setAttribute(
								"SerialCapturedInReturns", "N");
				}

				// Repeats the inventory rule computed earlier, so the same value is written again.
				if (pimaryInformationElem.getAttributes().size() == 0
						|| pimaryInformationElem
								.hasAttribute("SerialCapturedInInventory"))
					if ((!YFCObject.isVoid(oItem))
							&& oItem
									.isSerialCaptureRequired(
											"INVENTORY",
											sShipNode, sBuyerOrg))
						outPrimaryInfoElem.setAttribute(
								"SerialCapturedInInventory", sSerializedFlag);
					else
						outPrimaryInfoElem.setAttribute(
								"SerialCapturedInInventory", "N");

				if (pimaryInformationElem.getAttributes().size() == 0
						|| pimaryInformationElem
								.hasAttribute("SerialCapturedInShipping")) {
					// Shipping is "N" when the item is neither serial-tracked nor serialized, or
					// when shipping capture is not required at this node for this buyer; otherwise
					// it is "Y".
					if ((!YFCObject.equals("Y", oItem.getIs_Serial_Tracked()) && !YFCObject
							.equals("Y", oItem.getSerialized_Flag()))
							|| (!oItem
									.isSerialCaptureRequired(
											"SHIPPING",
											sShipNode, sBuyerOrg))) {
						outPrimaryInfoElem.setAttribute(
								"SerialCapturedInShipping", "N");
					} else {
						outPrimaryInfoElem.setAttribute(
								"SerialCapturedInShipping", "Y");
					}

					// with a buyer org, the buyer item's serialized flag is
					// used when the item itself is not serialized
					if (!YFCObject.isVoid(sBuyerOrg)) {

						// With a buyer organization, the shipping flag is recomputed and replaces
						// the value written just above.
						if ((!YFCObject.isVoid(oItem))
								&& oItem
										.isSerialCaptureRequired(
												"SHIPPING",
												sShipNode, sBuyerOrg)) {
							// Example: the item's serialized flag is "N", the buyer item's is "Y"
							// and shipping capture is required, so SerialCapturedInShipping
							// becomes "Y".
							if (YFCObject.equals("N", sSerializedFlag)
									&& !YFCObject.isVoid(buyerItem)) {
								sSerializedFlag = buyerItem.getSerialized_Flag();
							}

							outPrimaryInfoElem.setAttribute(
									"SerialCapturedInShipping", sSerializedFlag);
						} else
							outPrimaryInfoElem.setAttribute(
									"SerialCapturedInShipping", "N");
					}
				}
			}
		}
	}

	/**
	 * Short form with an empty item key and attribute inheritance set to "Y".
	 */
	public YFS_Item getNodeItemDetails(YFSContext ctx, String node,
			String orgCode, String itemId, String uom, String globalItemId,
			String transactionalUOM) {
		return getNodeItemDetails(ctx, node, orgCode, "", itemId, uom,
				globalItemId, transactionalUOM, "Y");
	}

	public YFS_Item getNodeItemDetails(YFSContext ctx, String node,
			String orgCode, String itemKey, String itemId, String uom,
			String globalItemId, String transactionalUOM, String sInheritAttrs) {
		// Node is mandatory; the raised error carries the offending Node value as an attribute.
		if (YFCCommon.isVoid(node)) {
			YFCException ex = new YFCException("YCM0002");
			ex.setAttribute("Node", node);
			throw ex;
		}

		// The literal "ProductClassNotUsed" is passed as the product class. A null item makes this
		// method return null before any node processing.
		YFS_Item oItem = getItemDetails(ctx, orgCode, itemKey, itemId,
				"ProductClassNotUsed", uom, globalItemId, transactionalUOM,
				sInheritAttrs);

		if (oItem == null) {
			return null;
		}

		return getNodeItemDetails(ctx, node, oItem);

	}

	/**
	 * Returns item details at the given ship node. It always checks the
	 * definition at the yfs_item_node_defn table for the given ship node. If
	 * not found then returns the default definition of the item (as inherited
	 * by the item view.)
	 */
	private YFS_Item getNodeItemDetails(YFSContext oEnv, String node,
			YFS_Item oItem) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + node);

		// Applies node-level settings to the passed item object itself and returns that same
		// object. An unknown ship node skips the serial adjustment but not the node-definition
		// overlay.
		YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance()
				.selectWithPK(oEnv, node);
		if (oShipNode != null) {
			// Node settings can only turn serial tracking off. A serial-tracked item at a node
			// without serial tracking becomes "N", and an item that was not tracked is never
			// turned on.
			if ("Y".equals(oItem.getIs_Serial_Tracked())) {
				if ("Y".equals(oShipNode
						.getSerial_Tracking())) {
					oItem.setIs_Serial_Tracked("Y");
				} else {
					oItem.setIs_Serial_Tracked("N");
				}
			}
		}

		String orgCode = oItem.getOrganization_Code();
		String itemId = oItem.getItem_Id();
		String uom = oItem.getUom();

		// Organization and item id are taken from the loaded item, and both are required for the
		// node-definition lookup.
		if (YFCCommon.isVoid(orgCode)) {
			YFCException ex = new YFCException("YCM0002");
			ex.setAttribute("OrganizationCode", orgCode);
			throw ex;
		}

		if (YFCCommon.isVoid(itemId)) {
			YFCException ex = new YFCException("YCM0002");
			ex.setAttribute("ItemID", itemId);
			throw ex;
		}

		YFS_Item_Node_Defn itemNodeDefn = null;
		// Node definitions come from the per-context transaction cache, keyed by organization,
		// node, item id and UOM.
		YCMTransactionCache oTranCache = YCMFactory.getInstance().getCache(
				oEnv);
		itemNodeDefn = oTranCache.getItemNodeDefn(oEnv, orgCode, node, itemId,
				uom);

		if (itemNodeDefn == null) {
			// Without a node definition, the item keeps its own attributes and safety factors,
			// changed only by the serial adjustment above.
			return oItem;
		}

		// Key, node, lock and audit columns are skipped so the item keeps its own identity and
		// audit values.
		List excludeList = new ArrayList();
		excludeList.add("ItemNodeDefnKey");
		excludeList.add("Node");
		excludeList.add("Lockid");
		excludeList.add("Createts");
		excludeList.add("Modifyts");
		excludeList.add("Createuserid");
		excludeList.add("Modifyuserid");
		excludeList.add("Createprogid");
		excludeList.add("Modifyprogid");

		// Every other node-definition attribute with a non-void value overwrites the item's
		// attribute of the same XML name. Void values leave the item's value in place, so a blank
		// node setting inherits the item default.
		Set attribSet = YFS_Item_Node_DefnBase.getXMLAttributeNames();
		attribSet.removeAll(excludeList);
		Iterator attribIt = attribSet.iterator();
		while (attribIt.hasNext()) {
			String colName = (String) attribIt.next();

			Object colValue = itemNodeDefn.getAttrForXMLName(colName);
			if (!YFCCommon.isVoid(colValue)) {
				oItem.setAttrForXMLName(colName, colValue);
			}
		}

		// Extension attributes are overlaid the same way, with no exclusion list.
		Set s = YFS_Item_Node_DefnBase.getXMLExtendedAttributeNames();
		if (!YFCCommon.isVoid(s)) {
			Iterator it = s.iterator();
			while (it.hasNext()) {
				String colName = (String) it.next();

				Object colValue = itemNodeDefn.getAttrForXMLName(colName);
				if (!YFCCommon.isVoid(colValue)) {
					oItem.setAttrForXMLName(colName, colValue);
				}
			}

		}

		// Always set up the associated safety factor once node definition is
		// called

		// Hence first clear the already existing ones.
		oItem.setSafetyFactorDefinitionList(new ArrayList());
		// The safety factor list is replaced rather than merged. A node definition with no safety
		// factors leaves the item with an empty list.
		if (itemNodeDefn.getSafetyFactorDefinitionList() != null) {
			Iterator safetyIt = itemNodeDefn.getSafetyFactorDefinitionList()
					.iterator();
			while (safetyIt.hasNext()) {
				YFS_Sku_Safety_Factor_Defn temp = (YFS_Sku_Safety_Factor_Defn) safetyIt
						.next();
				oItem.addSafetyFactorDefinition(temp);
			}
		}

		return oItem;
	}

	/**
	 * Association lookup by item key or organization, item id and UOM, filtered by association
	 * type and effective date.
	 */
	public List getItemAssociations(YFSContext oEnv, String sItemKey,
			String sOrgCode, String sItemID, String sUOM,
			String sAssociationType, YDate oEffectiveDate) {

		YCMAssociationManager oAssocMrg = new YCMAssociationManager();

		return oAssocMrg.getItemAssociations(oEnv, sItemKey, sOrgCode, sItemID,
				sUOM, sAssociationType, oEffectiveDate);
	}

	/**
	 * Adds an execute-queries flag and an order-by clause, both handed to the association manager
	 * unchanged.
	 */
	public List getItemAssociations(YFSContext oEnv, String sItemKey,
			String sOrgCode, String sItemID, String sUOM,
			String sAssociationType, YDate oEffectiveDate,
			String sExecuteQueries, String sOrderBy) {
		YCMAssociationManager oAssocMrg = new YCMAssociationManager();
		return oAssocMrg.getItemAssociations(oEnv, sItemKey, sOrgCode, sItemID,
				sUOM, sAssociationType, oEffectiveDate, sExecuteQueries,
				sOrderBy);
	}

	/**
	 * Adds a record limit to the previous form.
	 */
	public List getItemAssociations(YFSContext oEnv, String sItemKey,
			String sOrgCode, String sItemID, String sUOM,
			String sAssociationType, YDate oEffectiveDate,
			String sExecuteQueries, String sOrderBy, int iMaxRecords) {
		YCMAssociationManager oAssocMrg = new YCMAssociationManager();
		return oAssocMrg.getItemAssociations(oEnv, sItemKey, sOrgCode, sItemID,
				sUOM, sAssociationType, oEffectiveDate, sExecuteQueries,
				sOrderBy, iMaxRecords);
	}

	/**
	 * Like getItemAssociations, but asks the manager for the valid associations only.
	 */
	public List getValidItemAssociations(YFSContext oEnv, String sItemKey,
			String sOrgCode, String sItemID, String sUOM,
			String sAssociationType, YDate oEffectiveDate) {

		YCMAssociationManager oAssocMrg = new YCMAssociationManager();

		return oAssocMrg.getValidItemAssociations(oEnv, sItemKey, sOrgCode,
				sItemID, sUOM, sAssociationType, oEffectiveDate);
	}

	/**
	 * Valid-association form with execute-queries flag and ordering.
	 */
	public List getValidItemAssociations(YFSContext oEnv, String sItemKey,
			String sOrgCode, String sItemID, String sUOM,
			String sAssociationType, YDate oEffectiveDate,
			String sExecuteQueries, String sOrderBy) {
		YCMAssociationManager oAssocMrg = new YCMAssociationManager();
		return oAssocMrg.getValidItemAssociations(oEnv, sItemKey, sOrgCode,
				sItemID, sUOM, sAssociationType, oEffectiveDate,
				sExecuteQueries, sOrderBy);
	}

	/**
	 * Valid-association form with execute-queries flag, ordering and a record limit.
	 */
	public List getValidItemAssociations(YFSContext oEnv, String sItemKey,
			String sOrgCode, String sItemID, String sUOM,
			String sAssociationType, YDate oEffectiveDate,
			String sExecuteQueries, String sOrderBy, int iMaxRecords) {
		YCMAssociationManager oAssocMrg = new YCMAssociationManager();
		return oAssocMrg.getValidItemAssociations(oEnv, sItemKey, sOrgCode,
				sItemID, sUOM, sAssociationType, oEffectiveDate,
				sExecuteQueries, sOrderBy, iMaxRecords);
	}

	/**
	 * True only when the name is one of the item tag's extended XML attribute names; a void name
	 * set gives false.
	 */
	public boolean IsAttrbuteAnExtendedTag(String sAttributeName) {
		Set attrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
		if (YFCObject.isVoid(attrNames))
			return false;
		return attrNames.contains(sAttributeName);
	}

	/**
	 * Writes TagCapturedIn flags and BuyerItemTagControlled directly on the output Item element,
	 * gated by the template root's attributes, where an attribute-less template root means all
	 * flags. A captured flag takes the item's tag-control flag when capture is required for that
	 * operation, otherwise "N".
	 */
	private void handleNodeTagCapturingInfo(YFS_Item oItem, YFCElement inElem,
			YFCElement outElem, YFCElement templateElem) {
		if (YFCObject.isVoid(outElem))
			return;
		String sBuyerOrg = inElem.getAttribute("BuyerOrganization");
		String sShipNode = inElem.getAttribute("Node");
		String sTagControlledFlag = YFCObject.isVoid(oItem) ? "N" : oItem
				.getTag_Control_Flag();
		String sTagCapturedInInv = "N";

		YFS_Item buyerItem = getAndPopulateBuyerItemAttributes(oItem,
				sBuyerOrg, outElem, templateElem);
		// BuyerItemTagControlled carries the buyer item's isItemAlwaysTagControlled result, and is
		// only written when a buyer item exists.
		if (!YFCObject.isVoid(buyerItem)
				&& (templateElem.getAttributes().size() == 0 || templateElem
						.hasAttribute("BuyerItemTagControlled")))
			outElem.setAttribute("BuyerItemTagControlled", buyerItem
					.isItemAlwaysTagControlled());
		// operation types: 7 inventory, 1 receiving, 2 shipping
		if ((!YFCObject.isVoid(oItem))
				&& oItem
						.isTagCaptureRequired(
								7,
								sShipNode, sBuyerOrg)) {
			// The inventory value is kept in a variable because shipping reuses it when no buyer
			// organization is given.
			sTagCapturedInInv = sTagControlledFlag;
		}
		if (templateElem.getAttributes().size() == 0
				|| templateElem.hasAttribute("TagCapturedInInventory"))
			outElem.setAttribute("TagCapturedInInventory", sTagCapturedInInv);

		if (templateElem.getAttributes().size() == 0
				|| templateElem.hasAttribute("TagCapturedInReceiving")) {
			if ((!YFCObject.isVoid(oItem))
					&& oItem
							.isTagCaptureRequired(
									1,
									sShipNode, sBuyerOrg))
				outElem.setAttribute("TagCapturedInReceiving",
						sTagControlledFlag);
			else
				outElem.setAttribute("TagCapturedInReceiving", "N");
		}

		if (templateElem.getAttributes().size() == 0
				|| templateElem.hasAttribute("TagCapturedInShipping")) {
			if (!YFCObject.isVoid(sBuyerOrg)) {
				if ((!YFCObject.isVoid(oItem))
						&& oItem
								.isTagCaptureRequired(
										2,
										sShipNode, sBuyerOrg)) {
					// Example: item tag-control flag "N", buyer item flag "Y" and shipping capture
					// required, so TagCapturedInShipping becomes "Y".
					if (YFCObject.equals("N", sTagControlledFlag)
							&& !YFCObject.isVoid(buyerItem))
						sTagControlledFlag = buyerItem.getTag_Control_Flag();
					outElem.setAttribute("TagCapturedInShipping",
							sTagControlledFlag);
				} else
					outElem.setAttribute("TagCapturedInShipping", "N");

			} else
				outElem.setAttribute("TagCapturedInShipping", sTagCapturedInInv);
		}
	}

	/**
	 * Returns the buyer's version of the item, or null when there is no buyer organization, no
	 * item or no buyer item. For an always tag-controlled buyer item, it marks each tag identifier
	 * and tag attribute name in the output's InventoryTagAttributes. When the buyer item is
	 * serialized, it also writes SerializedFlag "Y" on PrimaryInformation.
	 */
	private YFS_Item getAndPopulateBuyerItemAttributes(YFS_Item oItem,
			String sBuyerOrg, YFCElement outElem, YFCElement templateElem) {
		YFS_Item buyerItem = null;
		if (!YFCObject.isVoid(sBuyerOrg) && !YFCObject.isVoid(oItem))
			buyerItem = oItem.getBuyerItem(sBuyerOrg);

		// identifiers are marked "02", attributes "01"
		if (!YFCObject.isVoid(buyerItem)
				&& buyerItem.isItemAlwaysTagControlled()) {
			// InventoryTagAttributes is the element the markers go on. Names without the Extn
			// prefix are written directly on it; the others go on its Extn child.
			YFCElement tagAttrElem = outElem.getChildElement(
					"InventoryTagAttributes", true);
			if (!YFCObject.isVoid(tagAttrElem)
					|| !YFCObject.isVoid(templateElem
							.getChildElement("InventoryTagAttributes"))) {
				Iterator tagIdIt = buyerItem.getInventoryTagAttributes()
						.getTagIdentifiers().iterator();
				while (tagIdIt.hasNext()) {
					String sTagAttr = (String) tagIdIt.next();
					// Names starting with Extn are cut to the part after their leading characters
					// and written on the Extn child, not on InventoryTagAttributes itself.
					if (sTagAttr.startsWith("Extn")) {
						sTagAttr = sTagAttr.substring(5, sTagAttr.length());
						tagAttrElem.getChildElement("Extn", true)
								.setAttribute(
										sTagAttr,
										"02");
					} else {
						tagAttrElem
								.setAttribute(
										sTagAttr,
										"02");
					}
				}

				Iterator tagAttrIt = buyerItem.getInventoryTagAttributes()
						.getTagAttributes().iterator();
				while (tagAttrIt.hasNext()) {
					String sTagAttr = (String) tagAttrIt.next();
					if (sTagAttr.startsWith("Extn")) {
						sTagAttr = sTagAttr.substring(5, sTagAttr.length());
						tagAttrElem
								.getChildElement("Extn", true)
								.setAttribute(
										sTagAttr,
										"01");
					} else {
						tagAttrElem
								.setAttribute(
										sTagAttr,
										"01");
					}
				}

				// Extended identifiers and attributes are always written on the Extn child, under
				// their names as returned.
				Iterator extTagIdIt = buyerItem.getInventoryTagAttributes()
						.getExtendedTagIdentifiers().iterator();
				while (extTagIdIt.hasNext()) {
					tagAttrElem
							.getChildElement("Extn", true)
							.setAttribute(
									(String) extTagIdIt.next(),
									"02");
				}
				Iterator extTagAttrIt = buyerItem.getInventoryTagAttributes()
						.getExtendedTagAttributes().iterator();
				while (extTagAttrIt.hasNext())
					tagAttrElem
							.getChildElement("Extn", true)
							.setAttribute(
									(String) extTagAttrIt.next(),
									"01");
			}
		}

		/** sets the serialized flag from the buyer's item */
		if ((!YFCObject.isVoid(buyerItem))
				&& YFCObject.equals("Y", buyerItem.getSerialized_Flag())) {
			// The serialized marker is only ever set to "Y" here, so a non-serialized buyer item
			// leaves any existing SerializedFlag untouched.
			YFCElement primaryInfoElem = outElem.getChildElement(
					"PrimaryInformation", true);
			if (!YFCObject.isVoid(primaryInfoElem)
					|| !YFCObject.isVoid(templateElem
							.getChildElement("PrimaryInformation"))) {
				if (YFCObject.equals("Y", buyerItem.getSerialized_Flag())) {
					primaryInfoElem.setAttribute("SerializedFlag", "Y");
				}
			}
		}
		return buyerItem;
	}

	/**
	 * Returns the item's attribute group types, narrowed by the given filter element.
	 */
	public List getItemAttributeGroupTypesForItem(YFSContext oEnv,
			com.pelmevel.shared.dbi.YFS_Item oItem,
			com.pelmevel.yfc.dom.YFCElement eItemGroupTypeListFilter) {
		return YCMItemAttrGroupManager.getItemAttributeGroupTypesForItem(oEnv,
				oItem, eItemGroupTypeListFilter);
	}

	/**
	 * Delegates to the specification group type method of the attribute group manager with the
	 * result element, template and filter.
	 */
	public List getItemAttributeGroupTypeListXMLForItem(YFSContext oEnv,
			com.pelmevel.shared.dbi.YFS_Item oItem,
			com.pelmevel.yfc.dom.YFCElement retVal,
			com.pelmevel.yfc.dom.YFCElement eTmplItemAttrGroupTypeList,
			com.pelmevel.yfc.dom.YFCElement eItemGroupTypeListFilter) {
		return YCMItemAttrGroupManager.getSpecificationGroupTypeListXMLForItem(
				oEnv, oItem, retVal, eTmplItemAttrGroupTypeList,
				eItemGroupTypeListFilter);
	}

	/**
	 * Returns the specification groups of the given group type that the category inherits.
	 */
	public List getInheritedSpecificationListForCategory(YFSContext oEnv,
			YFS_Category oCat, String sGroupType) {
		return YCMItemAttrGroupManager.getInheritedSpecificationGroupList(oEnv,
				oCat, sGroupType);
	}

	/**
	 * Writes the specification group XML for the item into retVal, shaped by the template and the
	 * given group list.
	 */
	public void getSpecificationListXMLForItem(YFSContext oEnv,
			com.pelmevel.shared.dbi.YFS_Item oItem,
			com.pelmevel.yfc.dom.YFCElement retVal,
			com.pelmevel.yfc.dom.YFCElement template,
			List colSpecificationGroups) {
		YCMItemAttrGroupManager.getItemSpecificationGroupListXML(oEnv, oItem,
				retVal, template, colSpecificationGroups);
	}

	/**
	 * Runs a stored item query identified by its key for the organization.
	 */
	public List getItemListForQuery(YFSContext oEnv, String sQueryKey,
			String sOrganizationCode) {
		YCMQueryExecutionManager oQueryExeMgr = new YCMQueryExecutionManager();
		return oQueryExeMgr.getItemListForQuery(oEnv, sQueryKey,
				sOrganizationCode);

	}

	/**
	 * Gets the Display ItemId from User Exit
	 * 
	 * @param oRetItem
	 *            - YFS_Item object
	 * @param retDoc
	 *            - YFCDocument object
	 */
	private YFCDocument getDisplayItemAttributesUE(YFSContext oEnv,
			YFCDocument inDoc, YFS_Item oRetItem, YFCDocument retDoc) {
		// Starts from a copy of the rendered output, which is returned as-is when no exit runs.
		// The call is skipped only when the API template root lacks DisplayItemId and has a
		// PrimaryInformation child that lacks DisplayItemDescription. A template with no
		// PrimaryInformation child, or no template at all, still calls the exit.
		YFCElement ueInputElement;
		YFCDocument clonedoutput = YCPUtils.getNewDocumentFor(retDoc
				.getDocumentElement());

		YFCDocument apiTemplate = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "getNodeItemDetails", inDoc, null);

		if (apiTemplate != null) {
			YFCElement templateRoot = apiTemplate.getDocumentElement();
			if (templateRoot == null) {
				// do nothing
			} else if (!templateRoot.hasAttribute("DisplayItemId")) {
				YFCElement primaryInfoNode = templateRoot
						.getChildElement("PrimaryInformation");
				if (primaryInfoNode != null) {
					if (!primaryInfoNode
							.hasAttribute("DisplayItemDescription")) {
						return clonedoutput;
					}
				}
			}
		}

		// The item's organization is published as EnterpriseCode on the context before the exit
		// template is fetched and the exit is called.
		oEnv.setUEParam("EnterpriseCode", oRetItem.getOrganization_Code());

		YFCDocument ueTemplate = YCPTemplateManager.getInstance()
				.getUserExitTemplate(
						oEnv,
						"ycm.ue.getDisplayItemAttributes.class");

		// Without a user-exit template, the API template shapes the exit input instead.
		if (ueTemplate == null)
			ueTemplate = apiTemplate;

		YFCDocument ueOutput = clonedoutput;

		YFCElement ueTemplateRoot = ueTemplate.getDocumentElement();

		YFCDocument ueInput = YFCDocument.createDocument();

		ueInputElement = oRetItem.getXML(ueInput, ueTemplateRoot);
		Map attrMap = ueTemplateRoot.getAttributes();
		Iterator attrKeyIt = attrMap.keySet().iterator();
		// Only root attributes named in the exit template and non-void in the request are copied
		// onto the exit input. For example, a request Node value is carried across only if the
		// template root lists Node.
		while (attrKeyIt.hasNext()) {
			String key = (String) attrKeyIt.next();
			if (!YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(key))) {
				ueInputElement.setAttribute(key, inDoc.getDocumentElement()
						.getAttribute(key));
			}
		}
		ueInput.appendChild(ueInputElement);

		// if there is a UE, call it.
		YCMGetDisplayItemAttributesUE oUe = null;
		try {
			oUe = (YCMGetDisplayItemAttributesUE) oEnv
					.getUserExit("ycm.ue.getDisplayItemAttributes.class");
			// With no exit configured, ueOutput stays the copy of the output, so
			// setDisplayItemAttributes copies back the output's own values.
			if (oUe != null) {
				ueOutput = YFCDocument.getDocumentFor(oUe
						.getDisplayItemAttributes(oEnv.getEnvironment(),
								ueInput.getDocument()));
			}

		} catch (YFSUserExitException e) {
			// Exit failures are rethrown as YFCException, keeping the cause and message and naming
			// the exit under the UserExit attribute.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit",
					"ycm.ue.getDisplayItemAttributes.class");
			throw ex;

		}

		return ueOutput;

	}

	/**
	 * Form the response with new elements DisplayItemId and
	 * PrimaryInformation. DisplayItemId will be stored as attribute of Item and
	 * DisplayItemDescription is stored as attribute of PrimaryInformation.
	 * 
	 * @param inXML
	 *            - Input document object
	 */
	private YFCDocument setDisplayItemAttributes(YFSContext oEnv,
			YFCDocument inXML, YFCDocument oOutDoc) {

		// DisplayItemId is copied whenever the source has the attribute, even if its value is
		// empty. DisplayItemDescription is copied only when both documents have a
		// PrimaryInformation element.
		YFCElement eElemINXML = inXML.getDocumentElement();
		YFCElement eElemOUTDOC = oOutDoc.getDocumentElement();

		if (eElemINXML.hasAttribute("DisplayItemId")) {
			eElemOUTDOC.setAttribute("DisplayItemId", eElemINXML
					.getAttribute("DisplayItemId"));
		}

		if ((!YFCObject.isVoid(eElemINXML
				.getChildElement("PrimaryInformation")))
				&& eElemINXML.getChildElement("PrimaryInformation").hasAttribute(
						"DisplayItemDescription")) {
			if (!YFCObject.isVoid(eElemOUTDOC
					.getChildElement("PrimaryInformation")))
				eElemOUTDOC.getChildElement("PrimaryInformation").setAttribute(
						"DisplayItemDescription",
						eElemINXML.getChildElement("PrimaryInformation")
								.getAttribute("DisplayItemDescription"));

		}

		// Note, the outdoc should still be the modified doc.
		oOutDoc = eElemOUTDOC.getOwnerDocument();
		return oOutDoc;

	}

	public List getAllClassificationAttributesForOrg(YFSContext oEnv,
			String sOrgCode) {
		// Collects distinct attribute names over all classification purposes of the organization's
		// catalog organization, kept in first-seen order.
		List attrList = new ArrayList();
		String sCatalogOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv,
				sOrgCode);
		YCMItemClassificationManager oItemClassificationMgr = new YCMItemClassificationManager();
		List classPurposeList = oItemClassificationMgr
				.getAllClassificationAttributesForOrg(oEnv, sCatalogOrgCode);
		Iterator classPurposeIt = classPurposeList.iterator();
		while (classPurposeIt.hasNext()) {
			YFS_Classification_Purpose oClassPurpose = (YFS_Classification_Purpose) classPurposeIt
					.next();
			if (!attrList.contains(oClassPurpose.getAttribute_Name())) {
				attrList.add(oClassPurpose.getAttribute_Name());
			}
		}
		return attrList;
	}

	public Map getAllClassificationAttributes(YFSContext oEnv,
			String sEnterpriseCode, String sItemId, String sProductClass,
			String sUOM) {
		// Maps each classification attribute name to the item's value for it. An item that is not
		// found yields an empty map.
		Map attrMap = new HashMap();
		YCMItemManager oItemMgr = new YCMItemManager();
		YFS_Item oItem = oItemMgr.getItemDetails(oEnv, sEnterpriseCode, sItemId,
				sProductClass, sUOM);
		if (!YFCObject.isVoid(oItem)) {
			// Attribute names come from the item's own organization, not from the enterprise code
			// passed in.
			List classAttrs = getAllClassificationAttributesForOrg(oEnv, oItem
					.getOrganization_Code());
			Iterator classAttrIt = classAttrs.iterator();
			while (classAttrIt.hasNext()) {
				String attr = (String) classAttrIt.next();
				attrMap.put(attr, oItem.getAttrForXMLName(attr));
			}
		}

		return attrMap;
	}

	public List getCategoryList(YFSContext oEnv, String sOrgCode) {
		String sCatalogOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv,
				sOrgCode);
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		// Lists every category owned by the catalog organization, qualified by the category table
		// code and with no practical row limit.
		pltQryBuilder.appendWHERE().appendString(
				YFS_Category.getTableCode() + "."
						+ YFS_CategoryDBHome.getInstance().getColumnName(
								"OrganizationCode"), "=", sCatalogOrgCode);
		return YFS_CategoryDBHome.getInstance().listWithWhere(oEnv,
				pltQryBuilder, Integer.MAX_VALUE);

	}

	/**
	 * Item lookup across the listed inventory organizations, done by the item manager.
	 */
	public Map getItemsForInventoryOrganizations(YFSContext oEnv,
			String inventoryOrg, List inventoryOrgs, String itemId, String UOM) {
		YCMItemManager oItemMgr = new YCMItemManager();
		return oItemMgr.getItemsForInventoryOrganizations(oEnv, inventoryOrg,
				inventoryOrgs, itemId, UOM);
	}

	/**
	 * Same lookup driven by the single inventory organization.
	 */
	public Map getItemsForInventoryOrganizations(YFSContext oEnv,
			String inventoryOrg, String itemId, String UOM) {
		YCMItemManager oItemMgr = new YCMItemManager();
		return oItemMgr.getItemsForInventoryOrganizations(oEnv, inventoryOrg,
				itemId, UOM);
	}

	/**
	 * Returns the item-to-organization relationships used for multi-enterprise demand, as built by
	 * the item manager.
	 */
	public Map getItemOrgRelationToCalculateMultiEnterpriseDemand(
			YFSContext oEnv, String inventoryOrg, String itemId, String UOM) {
		YCMItemManager oItemMgr = new YCMItemManager();
		return oItemMgr.getItemOrgRelationToCalculateMultiEnterpriseDemand(
				oEnv, inventoryOrg, itemId, UOM);

	}

	/**
	 * Loads the item as seen by a consumable organization of an inventory organization; used by
	 * the node fallback with an empty product class.
	 */
	public YFS_Item getItemForConsumableInventoryOrganization(YFSContext oEnv,
			String consumableInvOrg, String inventoryOrg, String itemId,
			String productClass, String UOM) {
		YCMItemManager oItemMgr = new YCMItemManager();
		return oItemMgr.getItemForConsumableInventoryOrganization(oEnv,
				consumableInvOrg, inventoryOrg, itemId, productClass, UOM);
	}

	public Map<YFS_Item, List<YFS_Additional_Attribute>> getItemWithAttributeValueMap(
			YFSContext oEnv, List<YFS_Item> colItems,
			Set<YCMAttributeValueInputStruct> colAttributeValues) {
		YCMItemManager oItemMgr = new YCMItemManager();
		return oItemMgr.getItemWithAttributeValueMap(oEnv, colItems,
				colAttributeValues);
	}

	/**
	 * With caching on, each input is looked up in the item-properties cache and only misses go to
	 * the item manager, whose results are stored back. For example, with three inputs of which two
	 * are cached, one is fetched and appended after the two cached results, so output order can
	 * differ from input order. With caching off, all inputs go to the manager in one call.
	 */
	public Collection<ItemDefinitionStruct> getItemDefinitionList(
			YFSContext oEnv, List<YCMItemInputStruct> colItems,
			Set<YCMAttributeValueInputStruct> colAttributeValues) {
		YCMItemPropertiesCache cache = YCMItemPropertiesCache.getInstance();
		YCMItemManager oItemMgr = new YCMItemManager();
		if (cache.isCachingEnabled()) {

			List<ItemDefinitionStruct> itemProperties = new ArrayList<ItemDefinitionStruct>();
			List<YCMItemInputStruct> inputItems = new ArrayList<YCMItemInputStruct>();
			ItemDefinitionStruct inputStruct = null;
			String catalogOrg = "";
			cat.verbose("total number of input items" + colItems.size());
			for (YCMItemInputStruct itemInputStruct : colItems) {
				// In this method the cache is called with false and a null definition to look up,
				// and with true and a definition to store.
				ItemDefinitionStruct itemdef = cache.action(itemInputStruct,
						inputStruct, false);
				// An entry without a UOM struct counts as a miss, just like no entry.
				if (YFCObject.isVoid(itemdef)
						|| YFCObject.isVoid(itemdef.getItemUOMStruct())) {
					// catalogOrg ends up as the organization code of the last missed input, and
					// every newly stored entry is keyed with it.
					catalogOrg = itemInputStruct.sOrgCode;
					inputItems.add(itemInputStruct);
				} else {
					itemProperties.add(itemdef);
				}
			}

			cat.verbose("No of items found in cache"
					+ itemProperties.size());
			if (inputItems.size() > 0) {
				cat.verbose("No of items not found in cache"
						+ inputItems.size());
				Collection<ItemDefinitionStruct> newItemProperties = oItemMgr
						.getItemDefinitionList(oEnv, inputItems,
								colAttributeValues);
				if (!YFCObject.isVoid(newItemProperties))
				{
					for (ItemDefinitionStruct itemDefinitionStruct : newItemProperties) {
						ItemUOMStruct temp = itemDefinitionStruct
								.getItemUOMStruct();
						// The cache key is rebuilt from the returned definition's item id and UOM,
						// not from the original input struct.
						YCMItemInputStruct item = new YCMItemInputStruct(temp
								.getItemID(), temp.getUOM(), catalogOrg);
						cache.action(item, itemDefinitionStruct, true);
						itemProperties.add(itemDefinitionStruct);
					}
				}
			}
			return itemProperties;
		} else {
			return oItemMgr.getItemDefinitionList(oEnv, colItems,
					colAttributeValues);
		}
	}

	public List<YFS_Item> getItemsForValueMap(YFSContext oEnv,
			List<YCMItemInputStruct> colItemStruct) {
		YCMItemManager oItemMgr = new YCMItemManager();
		return oItemMgr.getItemsForValueMap(oEnv, colItemStruct);

	}

	/**
	 * Builds the domain id from the organization code plus "MasterCatalog", for example
	 * "ORG1MasterCatalog". If no such domain exists for the organization, it creates one and
	 * registers it as both master and selling catalog for the organization, and also for the
	 * sub-catalog organization when given. If the domain exists, only a given sub-catalog
	 * organization is linked, and otherwise nothing changes.
	 */
	public void createMasterCatalog(YFS_Organization oOrg,
			YFS_Organization oSubCatOrg) {
		cat.debug("Organization is a Catalog Org.");
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
		String sCategoryDomainID = oOrg.getOrganization_Code()
				+ "MasterCatalog";
		pltQueryBuilder.appendString("CATEGORY_DOMAIN", "=",
				sCategoryDomainID);
		pltQueryBuilder.appendAND();
		pltQueryBuilder.appendString("ORGANIZATION_CODE", "=", oOrg
				.getOrganization_Code());
		if (cat.isDebugEnabled())
			cat.debug("sWhereClause = "
					+ pltQueryBuilder.getReadableWhereClause());

		// The count uses the organization's DB context, which the later calls cast to YFSContext.
		int count = YFS_Category_DomainDBHome.getInstance().countWithWhere(
				oOrg.getDBContext(), pltQueryBuilder);

		// This instance is replaced by the created domain in the create branch and is not used
		// when the domain already exists.
		YFS_Category_Domain oCategoryDomain = YFS_Category_Domain.newInstance();
		YCMCategoryManager oCategoryManager = new YCMCategoryManager();
		if (count <= 0) {
			cat
					.debug("category domain does not exist, create new master catalog.");
			oCategoryDomain = oCategoryManager.processCreateCategoryDomain(
					(YFSContext) oOrg.getDBContext(), oOrg
							.getOrganization_Code(), sCategoryDomainID);
			// set the category domain key for master catalog
			// and selling catalog
			oCategoryManager.setOrganizationCatalogs((YFSContext) oOrg
					.getDBContext(), oCategoryDomain
					.getCategory_Domain_Key(), oOrg.getOrganization_Code(),
					null, "MasterCatalog");
			oCategoryManager.setOrganizationCatalogs((YFSContext) oOrg
					.getDBContext(), oCategoryDomain
					.getCategory_Domain_Key(), oOrg.getOrganization_Code(),
					null, "SellingCatalog");

			if (!YFCCommon.isVoid(oSubCatOrg)) {
				oCategoryManager.setOrganizationCatalogs((YFSContext) oOrg
						.getDBContext(), oCategoryDomain
						.getCategory_Domain_Key(), oOrg
						.getOrganization_Code(), oSubCatOrg
						.getOrganization_Code(),
						"MasterCatalog");
				oCategoryManager.setOrganizationCatalogs((YFSContext) oOrg
						.getDBContext(), oCategoryDomain
						.getCategory_Domain_Key(), oOrg
						.getOrganization_Code(), oSubCatOrg
						.getOrganization_Code(),
						"SellingCatalog");
			}
		} else {
			if (!YFCCommon.isVoid(oSubCatOrg)) {
				PLTQueryBuilder oWhereClause = new PLTQueryBuilder();
				oWhereClause.appendString("ORGANIZATION_CODE", "=", oOrg
						.getOrganization_Code());
				oWhereClause
						.appendAND()
						.appendString(
								"CLASSIFICATION_PURPOSE_CODE",
								"=",
								"MasterCatalog");
				oWhereClause.appendAND().append(
						"SUB_CAT_ORG_CODE is null");

				// Finds the organization's own master-catalog purpose, the one with no sub-catalog
				// organization, and reuses its domain key for the sub-catalog organization.
				YFS_Classification_Purpose oClassifPurpose = YFS_Classification_PurposeDBHome
						.getInstance().selectWithWhere(
								(YFSContext) oOrg.getDBContext(), oWhereClause);
				oCategoryManager.setOrganizationCatalogs((YFSContext) oOrg
						.getDBContext(), oClassifPurpose
						.getCategory_Domain_Key(), oOrg.getOrganization_Code(),
						oSubCatOrg.getOrganization_Code(),
						"MasterCatalog");
				// A fresh builder is needed because the previous one already holds the
				// master-catalog conditions.
				oWhereClause = new PLTQueryBuilder();
				oWhereClause.appendString("ORGANIZATION_CODE", "=", oOrg
						.getOrganization_Code());
				oWhereClause
						.appendAND()
						.appendString(
								"CLASSIFICATION_PURPOSE_CODE",
								"=",
								"SellingCatalog");
				oWhereClause.appendAND().append(
						"SUB_CAT_ORG_CODE is null");

				oClassifPurpose = YFS_Classification_PurposeDBHome
						.getInstance().selectWithWhere(
								(YFSContext) oOrg.getDBContext(), oWhereClause);
				oCategoryManager.setOrganizationCatalogs((YFSContext) oOrg
						.getDBContext(), oClassifPurpose
						.getCategory_Domain_Key(), oOrg.getOrganization_Code(),
						oSubCatOrg.getOrganization_Code(),
						"SellingCatalog");
			}
		}
	}

	/**
	 * Category details, answered by a fresh category manager.
	 */
	public YFCDocument getCategoryDetails(YFSContext oEnv, YFCDocument inXMLDoc) {
		YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
		return oCategoryMgr.getCategoryDetails(oEnv, inXMLDoc);
	}

	/**
	 * Category details shaped by a caller-supplied template.
	 */
	public YFCDocument getCategoryDetails(YFSContext oEnv, YFCDocument inXMLDoc, YFCDocument templateXMLDoc) {
		YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
		return oCategoryMgr.getCategoryDetails(oEnv, inXMLDoc, templateXMLDoc);

	}

	/**
	 * Category list from the input document.
	 */
	public YFCDocument getCategoryList(YFSContext oEnv, YFCDocument inXMLDoc) {
		YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
		return oCategoryMgr.getCategoryList(oEnv, inXMLDoc);

	}
	
	/**
	 * Category list shaped by a caller-supplied template.
	 */
	public YFCDocument getCategoryList(YFSContext oEnv, YFCDocument inXMLDoc, YFCDocument templateXMLDoc) {
		YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
		return oCategoryMgr.getCategoryList(oEnv, inXMLDoc,templateXMLDoc);

	}

	/**
	 * Builds the entitlement WHERE clause for the calling organization, purpose and table;
	 * bForPricing is passed through unchanged.
	 */
	public PLTQueryBuilder getEntitlementWhereClause(YFSContext oEnv,
			YFCElement inElem, String sCallingOrgCode, String sPurpose,
			String sTableName, boolean bForPricing) {
		return YFSEntitlementManager.getEntitlementWhereClause(oEnv, inElem,
				sCallingOrgCode, sPurpose, sTableName, bForPricing);

	}

	/**
	 * Returns the buying entitlement strategy for the organization, as decided by the entitlement
	 * manager.
	 */
	public String getBuyingEntitlementStrategy(YFSContext ctx,
			YFS_Organization oOrg) {
		return YFSEntitlementManager.getBuyingEntitlementStrategy(ctx, oOrg);
	}
}
