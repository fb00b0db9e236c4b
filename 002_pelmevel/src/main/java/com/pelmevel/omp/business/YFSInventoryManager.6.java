package com.pelmevel.omp.business;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVInventoryEventDataManager;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.YFSInventoryManagerInterface;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that route order-line supply changes either to local inventory adjustments or to
 * publish data for the external supply change event.
 */
public class YFSInventoryManager implements YFSInventoryManagerInterface,
		YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents,
		YFSRulesDefn, YFSStatusDefns, INVRuleDefn {

	// The UpdateInventoryMode is used to control the flow of inventory updates.
	// Workflows may need to call just the rules, just the inventory or Both.
	// This decision is made by the mode set during the call to the APIs.
	public enum UpdateInventoryMode {
		NO_INVENTORY, ONLY_INVENTORY, BOTH
	}

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSInventoryManager.class);

	private static void callProcurementSupplyUpdates(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSInventoryStatusStruct oInventoryStatus, boolean bBuyerUpdates,
			Map mapItemPublishData, YFCElement eTemplate) {
		boolean doUpdates = shouldSupplyUpdatesBeDone(oEnv, stUpd, oInv);
		if (doUpdates == false)
			return;
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
				.getInventoryUpdate(oEnv, oInv.getInvItemOrg());
		if (bBuyerUpdates) {
			boolean bBuyerInvKeptExternally;
			// The from-node decides when set; the to-node is used only when it is void.
			if(!YFCCommon.isVoid(oInventoryStatus.sFromReceiveNode))
			{
				bBuyerInvKeptExternally= isInventoryExternallyMaintained(oEnv, oInventoryStatus.sFromReceiveNode);
			}
			else
			{
				bBuyerInvKeptExternally= isInventoryExternallyMaintained(oEnv, oInventoryStatus.sToReceiveNode);
			}
			if (bBuyerInvKeptExternally) {
				// put the supply publish data to the map.
				getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
						mapItemPublishData, eTemplate);
			} else {
				oInvUpd.adjustInventory(oEnv, stUpd);
			}
		} else { // seller side supply updates
			boolean bSellerInvKeptExternally;
			if(!YFCCommon.isVoid(oInventoryStatus.sFromShipNode))
			{
				bSellerInvKeptExternally= isInventoryExternallyMaintained(oEnv, oInventoryStatus.sFromShipNode);
			}
			else
			{
				bSellerInvKeptExternally = isInventoryExternallyMaintained(oEnv, oInventoryStatus.sToShipNode);
			}
			if (YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
					"LK") || YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
							"BUNDLE"))
			{
				// A kit line with a schedule carrying a key goes through adjustKitInventory; any
				// other kit line posts component supply.
				if(oInventoryStatus.getToSchedule()!=null && oInventoryStatus.bKitsPassed==true ){
					if(!YFCUtils.isVoid(oInventoryStatus.getToSchedule().orderLineScheduleKey))
					{
						adjustKitInventory(oEnv, stUpd, oInventoryStatus, bSellerInvKeptExternally, mapItemPublishData, eTemplate);
					}else{
					adjustKitSupply(oEnv, oInventoryStatus, oInventoryStatus.getKitLines(), stUpd, bSellerInvKeptExternally, mapItemPublishData, eTemplate);
					}
				}else{
			adjustKitSupply(oEnv, oInventoryStatus, oInventoryStatus
					.getKitLines(), stUpd, bSellerInvKeptExternally,
					mapItemPublishData, eTemplate);
			}
			}
			else { // this is the normal line.
				// Unlike the inventory path, external availability on the struct alone sends a
				// normal seller line to publish instead of adjust.
				if (bSellerInvKeptExternally
						|| oInv.bExternalAvailability) {
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				} else {
					oInvUpd.adjustInventory(oEnv, stUpd);
				}
			}
		}
		// Puts the parent struct back on stUpd, since the kit path leaves it pointing at the last
		// component struct.
		stUpd.oInv = oInv;
	}

	private static void callInventorySupplyUpdates(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSInventoryStatusStruct oInventoryStatus, boolean bBuyerUpdates,
			Map mapItemPublishData, YFCElement eTemplate) {
		boolean doUpdates = shouldSupplyUpdatesBeDone(oEnv, stUpd, oInv);
		if (doUpdates == false)
			return;

		YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
				.getInventoryUpdate(oEnv,
						oInventoryStatus.oOrderHeader.getEnterprise_Code());
		if (bBuyerUpdates) {
				// Availability counts as external if either the inventory struct says so or the
				// enterprise is flagged.
				boolean bBuyerAvailabilityExternal = oInv.bExternalAvailability
						|| isAvailabilityExternallyMaintained(oEnv,
								oInventoryStatus.oOrderHeader
										.getEnterprise_Code());
				boolean bBuyerInvKeptExternally;
				if(!YFCCommon.isVoid(oInventoryStatus.sFromReceiveNode))
				{
					bBuyerInvKeptExternally = isInventoryExternallyMaintained(oEnv, oInventoryStatus.sFromReceiveNode);
				}
				else
				{
					bBuyerInvKeptExternally = isInventoryExternallyMaintained(oEnv, oInventoryStatus.sToReceiveNode);
				}
				
				if (bBuyerInvKeptExternally) {
					// put the supply publish data to the map.
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				} else if (!bBuyerAvailabilityExternal) {
					oInvUpd.adjustInventory(oEnv, stUpd); // this will call the
					// inventory update
					// calls
				}
				// With buyer inventory kept locally but availability external, no adjustment is
				// made above and only publish data is collected.
				if (!bBuyerInvKeptExternally && bBuyerAvailabilityExternal) {
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				}
		} else {
			boolean bSellerAvailabilityExternal = oInv.bExternalAvailability
					|| isAvailabilityExternallyMaintained(oEnv,
							oInventoryStatus.oOrderHeader.getEnterprise_Code());
			boolean bSellerInvKeptExternally;
			if(!YFCCommon.isVoid(oInventoryStatus.sFromShipNode))
			{
				bSellerInvKeptExternally= isInventoryExternallyMaintained(oEnv, oInventoryStatus.sFromShipNode);
			}
			else
			{
				bSellerInvKeptExternally = isInventoryExternallyMaintained(oEnv, oInventoryStatus.sToShipNode);
			}
			if (YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
					"LK") || YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
							"BUNDLE")) {
				if(oInventoryStatus.getToSchedule()!=null && oInventoryStatus.bKitsPassed==true ){
					if(!YFCUtils.isVoid(oInventoryStatus.getToSchedule().orderLineScheduleKey))
					{ 
						adjustKitInventory(oEnv, stUpd, oInventoryStatus, bSellerInvKeptExternally, mapItemPublishData, eTemplate);
					}else{
					adjustKitSupply(oEnv, oInventoryStatus, oInventoryStatus
							.getKitLines(), stUpd, bSellerInvKeptExternally,
							mapItemPublishData, eTemplate);
					}
				}else{
				adjustKitSupply(oEnv, oInventoryStatus, oInventoryStatus
						.getKitLines(), stUpd, bSellerInvKeptExternally,
						mapItemPublishData, eTemplate);
				}
			} else { // this is the normal line.
				if (bSellerInvKeptExternally) {
					// we need to do supply updates here.
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				} else {
					oInvUpd.adjustInventory(oEnv, stUpd); // this will call the
					// inventory update calls
				}
				// A seller line kept locally is still adjusted above; it is also published when
				// availability is external, so both happen.
				if (!bSellerInvKeptExternally && bSellerAvailabilityExternal) {
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				}
			}
		}
		// adjustKitSupply leaves stUpd.oInv pointing at the last kit component, so the parent
		// struct is put back before the caller reads stUpd.
		stUpd.oInv = oInv;
		// Also restores the quantity, which adjustKitSupply leaves as the last component's kitQty
		// times the parent quantity.
		stUpd.dQuantity = oInventoryStatus.dQty;
	}

	/**
	 * This method gets the supply publish data and puts it inside the map.
	 */
	private static void getAndPutSupplyPublishDataToMap(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv,
			Map mapItemPublishData, YFCElement eTemplate) {
		INVInventoryEventDataManager oInvEventDataMrg = INVFactory
				.getInstance().getINVEventDataManager();
		// A null map means the event is not subscribed, so nothing is built or collected.
		if (mapItemPublishData != null) {
			if (stUpd.oPassedFromSupply != null) {
				// The from-side supply is published as a negative change and the to-side as a
				// positive one, so a move of 5 gives entries of -5.0 and +5.0.
				YFCElement ePublishData = oInvEventDataMrg
						.getSupplyChangePublishedData(oEnv, stUpd,
								stUpd.oPassedFromSupply, -1.0 * stUpd.dQuantity,
								"INVENTORY_CHANGE",
								"EXTERNAL_SUPPLY_CHANGE");
				addEventPublishDataToMap(oEnv, oInv.sOrganizationCode, 
						oInv.sItemId, oInv.sUOM, oInv.sProductClass,
						mapItemPublishData, ePublishData, eTemplate);
			}
			if (stUpd.oPassedToSupply != null) {
				YFCElement ePublishData = oInvEventDataMrg
						.getSupplyChangePublishedData(oEnv, stUpd,
								stUpd.oPassedToSupply, stUpd.dQuantity,
								"INVENTORY_CHANGE",
								"EXTERNAL_SUPPLY_CHANGE");
				addEventPublishDataToMap(oEnv, oInv.sOrganizationCode, 
						oInv.sItemId, oInv.sUOM, oInv.sProductClass,
						mapItemPublishData, ePublishData, eTemplate);
			}
		}
	}

	/**
	 * Posts supply once per kit component on the shared stUpd. On return stUpd.oInv, dQuantity and
	 * sOriginalProductClass hold the last component's values, and an empty kit list changes
	 * nothing.
	 */
	public static void adjustKitSupply(YFSContext oEnv,
			YFSInventoryStatusStruct oInventoryStatus,
			List<YFSInventoryStatusStruct.YFSInventoryKitLine> colKitItem,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, boolean bBuyerInvKeptExternally,
			Map mapItemPublishData, YFCElement eTemplate) {
		YFS_INVENTORY_MAIN_STRUCT oChildInv = new YFS_INVENTORY_MAIN_STRUCT();
		YFS_INVENTORY_MAIN_STRUCT oInv = stUpd.oInv;
		// Captured once before the loop because stUpd.dQuantity is overwritten per component;
		// re-reading it would compound the multiplier. A parent quantity of 3 with kitQty 2 and 4
		// posts 6 and 12, not 6 and 24.
		double dParentQty = stUpd.dQuantity;
		// Kept for the same reason as the parent quantity: stUpd.sOriginalProductClass is
		// rewritten on each pass.
		String sOriginalProductClass = stUpd.sOriginalProductClass;
		// Post supply for all kit components.
		for (int i = 0; i < colKitItem.size(); i++) {
			YFSInventoryStatusStruct.YFSInventoryKitLine oKitLine = colKitItem.get(i);
			String sProductClass = "";

			// populate availability
			YFSAvailabilityManager oAvl = INVFactory.getInstance()
					.getAvailabilityManager(oEnv, oInv.sOrganizationCode);

			// Get the inventory main struct for the KIT component
			if (stUpd.oPassedToSupply == null) {
				// A parent posted under the order line's own product class posts each component
				// under the kit line's product class; a parent already moved to another class
				// keeps that class for its components.
				if (YFCUtils.equals(oInv.sProductClass,
						oInventoryStatus.oOrderLine.getProduct_Class())) {
					sProductClass = oKitLine.productClass;
				} else
					sProductClass = oInv.sProductClass;

				oChildInv = oAvl.getInvMainStruct(
						oEnv, oKitLine.itemId, oKitLine.uom, sProductClass,
						oInv.sSegment, oInv.sSegmentType, oInv.sShipNode,
						oInv.tRequiredShipDate, oInv.sItemOrganizationCode,
						oInv.oItemOrganization, oInv.sOrganizationCode,
						oInv.oOrganization);

				oChildInv.sFromSource = oInv.sFromSource;

				stUpd.oInv = oChildInv;
			} else {
				oChildInv = oAvl.getInvMainStruct(
						oEnv, oKitLine.itemId, oKitLine.uom,
						oInv.sProductClass, oInv.sSegment, oInv.sSegmentType,
						oInv.sShipNode, oInv.tRequiredShipDate,
						oInv.sItemOrganizationCode, oInv.oItemOrganization,
						oInv.sOrganizationCode, oInv.oOrganization);

				oChildInv.sFromSource = oInv.sFromSource;

				stUpd.oInv = oChildInv;

				// Same rule for the original product class: it follows the kit line only when the
				// saved value matches the order line's class.
				if (YFCUtils.equals(sOriginalProductClass,
						oInventoryStatus.oOrderLine.getProduct_Class()))
					stUpd.sOriginalProductClass = oKitLine.productClass;
				else
					stUpd.sOriginalProductClass = sOriginalProductClass;
			}

			// Determine the quantity to post for relevant node
			stUpd.dQuantity = oKitLine.kitQty * dParentQty;

			// Attributes are valid for parent items and do not make sense for
			// children..

			// Clean-up
			// 1. TagInfo Struct-> clear out the inventory tag key.

			if (stUpd.oPassedFromTagInfo != null)
				stUpd.oPassedFromTagInfo.setInventory_Tag_Key("");
			if (stUpd.oPassedToTagInfo != null)
				stUpd.oPassedToTagInfo.setInventory_Tag_Key("");

			// 2. From API structure .. supply objects
			if (stUpd.oPassedFromSupply != null) {
				// These supply and tag objects belong to the caller's stUpd, so the values cleared
				// here stay cleared after the loop returns.
				stUpd.oPassedFromSupply.setTag(null);
				stUpd.oPassedFromSupply.setInventory_Tag_Key("");
				stUpd.oPassedFromSupply.setTag_Number("");
				stUpd.oPassedFromSupply.setAvailability_Type("");
			}

			// 3. To API structure .. supply objects
			if (stUpd.oPassedToSupply != null) {
				stUpd.oPassedToSupply.setShip_By_Date(null);
				stUpd.oPassedToSupply.setAvailability_Type("");
			}

			if (stUpd.oPassedFromSupply != null) {
				stUpd.oPassedFromSupply.setShip_By_Date(null);
			}

			// If the inventory is kept externally, only the publish data is
			// collected and no inventory update is done.
			if (bBuyerInvKeptExternally) {
				// The child struct is passed so the publish entry is keyed by the component item,
				// not the kit parent.
				getAndPutSupplyPublishDataToMap(oEnv, stUpd, oChildInv,
						mapItemPublishData, eTemplate);
			} else {
				YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
						.getInventoryUpdate(oEnv, stUpd.oInv.getInvItemOrg());
				oInvUpd.adjustInventory(oEnv, stUpd); // this will call the
				// inventory update
				// calls
			}
		}
	}

	private static boolean isAvailabilityExternallyMaintained(YFSContext oEnv,
			String EnterpriseCode) {
		// A void enterprise is never external and skips the organization lookup.
		if (YFCCommon.isVoid(EnterpriseCode))
			return false;
		
		// Either the organization's supply/demand flag or the system property
		// "<EnterpriseCode>.IsAvailabilityExternal" set to "Y" is enough.
		boolean bAvailExternal = YFCCommon.equals(YCPFactory.getInstance()
				.getOrganization(oEnv, EnterpriseCode)
				.getIs_Supply_Demand_Kept_Externally(), "Y")
				|| YFCCommon.equals(YFSSystem.getProperty(EnterpriseCode + "."
						+ "IsAvailabilityExternal"), "Y");
		if (bAvailExternal)
			return true;
		return false;
	}

	/**
	 * updateForBuyer is a simple/basic call that can be invoked from workflows
	 * or across APIs. It just takes in a list of order lines that need custom
	 * updates and will iterate thru them and check to see if the buyer
	 * inventory is required.
	 */
	public static void updateForBuyer(YFSContext oEnv, List colInventoryStatus,
			UpdateInventoryMode invMode) {
		try {
			cat.beginTimer("updateForBuyer");
			// NO_INVENTORY returns before any work; the finally block still ends the timer.
			if (invMode.equals(UpdateInventoryMode.NO_INVENTORY)) {
				return;
			}
			YCPFactory oFactory = YCPFactory.getInstance();

			// Collect publish data only if the event has to be raised.
			YFSEventManager oEventManager = new YFSEventManager();
			Map mapItemPublishData = null;
			YFCElement eTemplate = null;
			// The publish map and template exist only when the event will be raised; otherwise
			// they stay null and collection is skipped downstream.
			if (oEventManager.isRaiseEventReqd(oEnv,
					"INVENTORY_CHANGE", "EXTERNAL_SUPPLY_CHANGE")) {
				mapItemPublishData = new HashMap();

				eTemplate = getEventTemplate(oEnv, "INVENTORY_CHANGE",
						"EXTERNAL_SUPPLY_CHANGE");
			}
			String sEnterpriseCode = "";
			for (int i = 0; i < colInventoryStatus.size(); i++) {
				YFSInventoryStatusStruct oInventoryStatus = (YFSInventoryStatusStruct) colInventoryStatus
						.get(i);

				// The enterprise code comes from the first status that has one and keys the single
				// event raised for the whole list.
				if (YFCCommon.isVoid(sEnterpriseCode)) {
					sEnterpriseCode = oInventoryStatus.oOrderHeader
							.getEnterprise_Code();
				}

				// Override items
				populateFromAndToInventoryItem(oInventoryStatus);

				YFS_Organization oBuyer = oFactory.getOrganization(oEnv,
						oInventoryStatus.oOrderHeader
								.getBuyer_Organization_Code());

				// A status whose buyer organization is not found is skipped.
				if (oBuyer != null) {

					// The inventory organization code could be different
					// from the buyer org.
					String sInvOrgCode = oBuyer
							.getInventory_Organization_Code();
					if (cat.isDebugEnabled()) {
						
							cat.debug("Buyer Organization:%s",oBuyer.getOrganization_Code());
							cat.debug("Buyer Inventory Organization:%s",sInvOrgCode);
						}

					// Update supply if the buyer needs inventory updates or
					// availability is managed from another system.
					if ((buyerInventoryUpdateRequried(oEnv,
							oInventoryStatus.oOrderHeader
									.getBuyer_Organization_Code(),
							oInventoryStatus.oOrderHeader.getDocument_Type()) ||
							isAvailabilityExternallyMaintained(oEnv,
									sInvOrgCode))
							&& requiresBuyerUpdates(oEnv, oInventoryStatus)) {
						// The external-availability test uses the buyer's inventory organization,
						// which can differ from the buyer organization checked for published
						// inventory.
						updateSupplyForBuyer(oEnv, oInventoryStatus, 
                            mapItemPublishData, eTemplate);
					}
				}
			}

			// One event is raised for all lines, and only when at least one item was collected.
			if (mapItemPublishData != null && mapItemPublishData.size() > 0) {
				Map mapKeyData = new HashMap();
				if (YFCCommon.isVoid((String) mapKeyData
						.get("EnterpriseCode")))
					mapKeyData.put("EnterpriseCode", sEnterpriseCode);
				YFCDocument docPublishData = makeEventPublishData(oEnv,
						mapItemPublishData, mapKeyData);

				// Create and call the pub/sub event.
				oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
						"INVENTORY_CHANGE",
						"EXTERNAL_SUPPLY_CHANGE", null);
			}
		} finally {
			cat.endTimer("updateForBuyer");
		}
	}

	/**
	 * This method determines if the seller inventory update is required.
	 */
	public static boolean sellerInventoryUpdateRequried(YFSContext oEnv,
			String sSellerOrganization, String sDocumentType) {
		YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, 
        sSellerOrganization);
		// A missing organization, inventory not published, or a document type that needs no seller
		// update all give false.
		return (null != org 
				&& YFCUtils.equals(org.getInventory_Published(), "Y")
				&& YCPFactory.getInstance().getDocument(oEnv, 
				sDocumentType).sellerInventoryUpdateRequried());
	}

	/**
	 * This method determines if the buyer inventory update is required.
	 */
	public static boolean buyerInventoryUpdateRequried(YFSContext oEnv,
			String sBuyerOrg, String sDocumentType) {
        
		YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, sBuyerOrg);
		// Same rule as the seller check, using the document type's buyer flag.
		return (null != org 
				&& YFCCommon.equals("Y", org.getInventory_Published()) 
				&& YCPFactory.getInstance().getDocument(oEnv,
						sDocumentType).buyerInventoryUpdateRequried());
	}

	/**
	 * Collects one Item element per item key, merging later changes for the same item under it.
	 */
	private static void addEventPublishDataToMap(YFSContext oEnv,
			String sOrgCode, 
			String sItemID, String sUOM, String sPC, Map mapItemPublishData,
			YFCElement ePublishData, YFCElement templateRootNode) {
		// Items are merged on organization, item, unit and product class, e.g.
		// "ORG1:ITEM1:EACH:GOOD". Only the organization code is trimmed, and a null part throws.
		String sKey = sOrgCode.trim() + ":" + sItemID + ":"
				+ sUOM + ":" + sPC;
		if (mapItemPublishData.containsKey(sKey)) {
			// This is the same item we have processed before, so append its
			// supply to the item's supply list.
			YFCElement eTempItemElem = (YFCElement) mapItemPublishData.get(sKey);
			// A repeat item appends to its first child, the changes element made on first sight.
			// If that first sight had neither a Supply nor a Demand tag there is no child and the
			// data is dropped.
			YFCElement eChangesElem = eTempItemElem.getFirstChildElement();
			if(eChangesElem!=null)
				eChangesElem.importNode(ePublishData);
		} else {
			// This is the first time we are encountering this item.. so put it
			// into our map
			YFCElement eItemElem = YFCDocument
					.createDocument("Item").getDocumentElement();
			YFCElement eChangesElem = null;
			if (YFCCommon.equals(ePublishData.getTagName(), "Supply")) {
				eChangesElem = eItemElem
						.createChild("SupplyChanges");
			} else if (YFCCommon.equals(ePublishData.getTagName(),
					"Demand")) {
				eChangesElem = eItemElem
						.createChild("DemandChanges");
			}
			// First timer for the item..so set the values.
			boolean includeAll = false;
			YFCElement eTemplateItemElem = null;
			if (templateRootNode == null)
				includeAll = true;
			else {
				eTemplateItemElem = templateRootNode
						.getChildElement("Item");
			}
			// No template, a template without an Item child, or an Item with no attributes all
			// mean every item attribute is written. includeAll short-circuits the hasAttribute
			// calls below, so a null template Item is never dereferenced.
			Map amap = eTemplateItemElem == null ? null
					: eTemplateItemElem.getAttributes();
			if (amap == null || amap.size() == 0)
				includeAll = true;
			if (includeAll
					|| eTemplateItemElem
							.hasAttribute("OrganizationCode"))
				eItemElem.setAttribute("OrganizationCode",
						sOrgCode);
			if (includeAll
					|| eTemplateItemElem.hasAttribute("ItemID"))
				eItemElem.setAttribute("ItemID", sItemID);
			if (includeAll
					|| eTemplateItemElem.hasAttribute("UnitOfMeasure"))
				eItemElem.setAttribute("UnitOfMeasure", sUOM);
			if (includeAll
					|| eTemplateItemElem.hasAttribute("ProductClass"))
				eItemElem.setAttribute("ProductClass", sPC);
			if(eChangesElem!=null)
				eChangesElem.importNode(ePublishData);
			mapItemPublishData.put(sKey, eItemElem);
		}
	}

}
