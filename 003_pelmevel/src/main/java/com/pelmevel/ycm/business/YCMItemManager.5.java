package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Instruction_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocaleDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Instruction_Code;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Locale;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.Collection;
import java.util.Iterator;

@SuppressWarnings("unused")
public class YCMItemManager extends YFCObject implements YCMAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMItemManager.class);

	
	/**
	 * Returns 0.0 when the primary supplier is not an organization. Otherwise the cost is the unit
	 * price, plus a LANDED factor, plus a STANDARD factor on that subtotal.
	 */
	private double getRegularItemUnitCost(YFSContext oEnv, YFS_Item oItem) {
		double dComputedUnitCost = 0.0;
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE",
				"=", oItem.getPrimary_Supplier());
		YFS_Organization oSupplier = YFS_OrganizationDBHome.getInstance()
				.selectWithWhere(oEnv, pltQryBuilder);
		if (oSupplier != null) { // if supplier found
			double dUnitPrice = 0.0;
			// The supplier's primary enterprise, not the item's organization, drives pricing and
			// both cost factors.
			String sEnterpriseCode = oSupplier.getPrimary_Enterprise_Key();
			YFCDataBuf oBuf = new YFCDataBuf();
			// The pricing rule is always read for enterprise "DEFAULT", whatever the supplier's
			// enterprise.
			oBuf.append("EnterpriseCode", "DEFAULT");
			String sPricingRule = YSCRuleCacheManager.getInstance()
					.getRuleValue(oEnv, oBuf, "",
							"USE_DEPRECATED_PRICING_ENGINE");
			// A price is looked up only when the rule is "N" or the supplier has a default price
			// program. Otherwise the unit price stays 0.0 and cost factors are still applied to
			// that zero.
			if ((YFCCommon.equals(sPricingRule, "N"))
					|| !(YFCCommon
							.isVoid(oSupplier.getDefault_Price_Program_Key()))) {
				String sPriceProgramKey = oSupplier
						.getDefault_Price_Program_Key();
				pltQryBuilder = new PLTQueryBuilder();
				pltQryBuilder.appendWHERE().appendString("LOCALECODE",
						"=", oSupplier.getLocale_Code());
				YFS_Locale oLocale = YFS_LocaleDBHome.getInstance()
						.selectWithWhere(oEnv, pltQryBuilder);
				String sCurrency = oLocale.getCurrency();
				YFCDate dtToday = oEnv.getDBDate().getYDate();
				YFS_Person_Info oPersonInfo = null;
				// Priced for a quantity of 1 at today's database date, in the currency of the
				// supplier's locale.
				dUnitPrice = OMPFactory
						.getInstance()
						.getPricingManager(oEnv, sPricingRule)
						.determinePriceForItem(oEnv, sEnterpriseCode,
								sPriceProgramKey, sCurrency, dtToday,
								oItem.getItem_Group_Code(),
								oItem.getItem_Id(), oItem.getUom(),
								oItem.getDefault_Product_Class(),
								(double) 1, oPersonInfo, null);
			}
			cat.debug("UnitPrice [" + dUnitPrice + "]");
			String sSupplier = oItem.getPrimary_Supplier();
			double dComputedLandedCost = INVFactory
					.getInstance()
					.getCostManager()
					.applyCostFactorsOnPrice(oEnv, oItem, sEnterpriseCode,
							dUnitPrice, "LANDED", sSupplier, 1.0);
			cat.debug("Landed CFG [" + dComputedLandedCost);
			// The landed factor's result is added to the price, not used in place of it. For
			// example, price 10.0 and a landed result of 2.0 give 12.0.
			dComputedUnitCost = dUnitPrice + dComputedLandedCost; // computing
																	// unit cost
																	// of item
			cat.debug("ComputedUnitCost after adding Landed CFG["
					+ dComputedUnitCost);
			// The standard factor is computed on price plus landed cost, so the landed step must
			// come first. For example, a standard result of 1.2 on 12.0 gives 13.2.
			double dComputedStandardCost = INVFactory
					.getInstance()
					.getCostManager()
					.applyCostFactorsOnPrice(oEnv, oItem, sEnterpriseCode,
							dComputedUnitCost, "STANDARD", sSupplier, 1.0);
			cat.debug("Standard CFG [" + dComputedStandardCost);
			dComputedUnitCost = dComputedUnitCost + dComputedStandardCost; // computing
																			// unit
																			// cost
			cat.debug("Computed UnitCost after adding Standard CFG["
					+ dComputedUnitCost);
		}

		return dComputedUnitCost;
	}

	/**
	 * Sums each component's stored computed unit cost times its kit quantity, then adds one WIP
	 * factor on that sum when the primary supplier exists.
	 */
	private double getPhysicalKitItemUnitCost(YFSContext oEnv, YFS_Item oItem) {
		double dComputedUnitCost = 0.0;
		// Finding computed unit cost of component items
		YFS_Organization oCatalogOrg = YFS_OrganizationDBHome.getInstance()
				.selectWithPK(oEnv, oItem.getOrganization_Code());
		// The enterprise comes from the kit's own catalog organization, unlike regular items,
		// which use the supplier's.
		String sEnterpriseCode = oCatalogOrg.getPrimary_Enterprise_Key();
		Collection col = oItem.getKit_ItemList();
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Kit_Item oKitItem = (YFS_Kit_Item) i.next();
			YFS_Item oComponentItem = YCMFactory
					.getInstance()
					.getItemFactory()
					.getItemDetails(oEnv, sEnterpriseCode,
							oKitItem.getItemID(), null, oKitItem.getUom());
			// Components that cannot be found add nothing; no error is raised.
			if (oComponentItem != null) {
				cat.debug("Component Computed Unit Cost ["
						+ oComponentItem.getComputed_Unit_Cost());
				cat.debug("Kit Quantity [" + oKitItem.getKit_Quantity());
				cat
						.debug("Component Computed Unit Cost to be added["
								+ (oComponentItem.getComputed_Unit_Cost() * oKitItem
										.getKit_Quantity()));
				// Component costs are read as already stored, not recomputed here. For example,
				// 3.5 x 2 plus 1.0 x 4 gives 11.0.
				dComputedUnitCost = dComputedUnitCost
						+ (oComponentItem.getComputed_Unit_Cost() * (double) oKitItem
								.getKit_Quantity()); // computing unit cost of
														// item
			}
		}
		cat.debug("Final Parent Computed Unit Cost [" + dComputedUnitCost);
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE",
				"=", oItem.getPrimary_Supplier());
		YFS_Organization oSupplier = YFS_OrganizationDBHome.getInstance()
				.selectWithWhere(oEnv, pltQryBuilder);
		// Without a supplier the kit cost is the bare component sum, with no WIP factor.
		if (oSupplier != null) { // if supplier found
			double dUnitPrice = 0.0;
			String sSupplier = oItem.getPrimary_Supplier();
			cat.debug("Applying Cost Factors ");
			double dComputedCost = INVFactory
					.getInstance()
					.getCostManager()
					.applyCostFactorsOnPrice(oEnv, oItem, sEnterpriseCode,
							dComputedUnitCost, "WIP", sSupplier, 1.0);
			cat.debug("Computed Cost Factors [" + dComputedCost);
			dComputedUnitCost = dComputedUnitCost + dComputedCost; // computing
																	// unit cost
																	// of item
			cat.debug("Computed Unit Cost After Applying Cost Factors["
					+ dComputedUnitCost);
		}
		cat.debug("Returning Parent Computed Unit Cost [" + dComputedUnitCost);
		return dComputedUnitCost;
	}

	/**
	 * Kit code "PK" takes the kit path; any other value, including empty, is priced as a regular
	 * item. The result overwrites the item's computed unit cost, and is 0.0 when no primary
	 * supplier is found.
	 */
	private void computeUnitCost(YFSContext oEnv, YFS_Item oItem) {
		double dComputedUnitCost = 0.0;
		if (YFCCommon.equals(oItem.getKit_Code(), "PK")) {
			cat.debug("Calculating Unit Cost of Physical Kit Item");
			dComputedUnitCost = getPhysicalKitItemUnitCost(oEnv, oItem);
		} else {
			cat.debug("Calculating Unit Cost of Regular Item");
			dComputedUnitCost = getRegularItemUnitCost(oEnv, oItem);
		}
		oItem.setComputed_Unit_Cost(dComputedUnitCost);
	}

	
	/**
	 * Checks the item's child lists in input order and stops at the first failure by throwing.
	 */
	private void validateChildNodes(YFSContext oEnv, YFCElement itemNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(itemNode));
		}

		YFCElement itemAliasListNode;
		YFCElement itemExclListNode;
		YFCElement itemSkillListNode;

		YFCElement itemAliasNode;
		YFCElement itemExclNode;
		YFCElement itemSkillNode;
		String sMissingParams;
		YFCException ex;
		// Validating ItemAlias and Removing it if needed
		YFCNodeList itemAliasListNodeList = itemNode
				.getElementsByTagName("ItemAliasList");
		// Only the first ItemAliasList is checked; getElementsByTagName also matches nested
		// elements.
		if (itemAliasListNodeList.getLength() > 0) {
			itemAliasListNode = (YFCElement) itemAliasListNodeList.item(0);
			YFCNodeList itemAliasNodeList = itemAliasListNode
					.getElementsByTagName("ItemAlias");
			for (int i = 0; i < itemAliasNodeList.getLength(); i++) {
				itemAliasNode = (YFCElement) itemAliasNodeList.item(i);
				// An alias needs a name. With neither name nor value, both are reported as
				// missing. With only the value missing, the alias is dropped from the input
				// instead of rejected.
				if (isVoid(itemAliasNode.getAttribute("AliasName"))
						&& isVoid(itemAliasNode.getAttribute("AliasValue"))) { // validating
																					// itemAliasName
																					// and
																					// itemAliasValue
																					// properties
					ex = new YFCException("YCM0002");
					// The missing field names are localized through the context locale.
					sMissingParams = YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_ALIAS_NAME")
							+ ", "
							+ YFSSystem.getString(oEnv.getYFCLocale(),
									"YCM_ALIAS_VALUE");
					ex.setAttribute("ErrorInfo", sMissingParams);
					throw ex;
				} else if (isVoid(itemAliasNode.getAttribute("AliasName"))
						&& !isVoid(itemAliasNode.getAttribute("AliasValue"))) {
					ex = new YFCException("YCM0002");
					sMissingParams = YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_ALIAS_NAME");
					ex.setAttribute("ErrorInfo", sMissingParams);
					throw ex;
				} else if (!isVoid(itemAliasNode.getAttribute("AliasName"))
						&& isVoid(itemAliasNode.getAttribute("AliasValue"))) {
					itemAliasListNode.removeChild(itemAliasNode);
				}
			}
		}

		// Validating ItemExclusion
		YFCNodeList itemExclListNodeList = itemNode
				.getElementsByTagName("ItemExclusionList");
		if (itemExclListNodeList.getLength() > 0) {
			itemExclListNode = (YFCElement) itemExclListNodeList.item(0);
			YFCNodeList itemExclNodeList = itemExclListNode
					.getElementsByTagName("ItemExclusion");
			for (int i = 0; i < itemExclNodeList.getLength(); i++) {
				itemExclNode = (YFCElement) itemExclNodeList.item(i);
				if (isVoid(itemExclNode.getAttribute("ExclusionCode"))) { // validating
																			// exclusionCode
					ex = new YFCException("YCM0002");
					sMissingParams = YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_EXCLUSION_CODE");
					ex.setAttribute("ErrorInfo", sMissingParams);
					throw ex;
				}
			}
		}

		// Validating ItemSkill
		YFCNodeList itemSkillListNodeList = itemNode
				.getElementsByTagName("ItemServiceSkillList");
		if (itemSkillListNodeList.getLength() > 0) {
			itemSkillListNode = (YFCElement) itemSkillListNodeList.item(0);
			YFCNodeList itemSkillNodeList = itemSkillListNode
					.getElementsByTagName("ItemServiceSkill");
			for (int i = 0; i < itemSkillNodeList.getLength(); i++) {
				itemSkillNode = (YFCElement) itemSkillNodeList.item(i);
				if (isVoid(itemSkillNode.getAttribute("ServiceSkillId"))) { // validating
																				// serviceSkillID
					ex = new YFCException("YCM0002");
					// Unlike the other checks, this reports a fixed, unlocalized field name.
					ex.setAttribute("ErrorInfo", "ServiceSkillId");
					throw ex;
				}
			}
		}
		// These run after the alias, exclusion and skill checks. A new item's instructions are
		// checked with no stored item.
		validateAlternateUOM(oEnv, itemNode);
		validateItemInstructionList(oEnv, itemNode, null, true);
		validateItemOption(oEnv, itemNode);
		validateItemServiceAssoc(oEnv, itemNode);
		validateTagControlFlag(oEnv, itemNode);
		validateServiceActivityList(oEnv, itemNode);
	
	}

	
	/**
	 * New records need InstructionType, SeqNo and the item's OrganizationCode, plus either an
	 * InstructionCode or InstructionText. Existing records skip those presence checks and take the
	 * organization from the stored item, so oItem must be non-null when isNewRecord is false.
	 */
	private void validateItemInstructionList(YFSContext oEnv,
			YFCElement itemNode, YFS_Item oItem, boolean isNewRecord) {
		YFCException ex;
		String sOrgCode = null;

		YFCElement instItemList;

		instItemList = itemNode.getChildElement("ItemInstructionList");

		if (instItemList != null) {
			YFCNodeList instList = instItemList
					.getElementsByTagName("ItemInstruction");

			for (int i = 0; i < instList.getLength(); i++) {
				YFCElement inst = (YFCElement) instList.item(i);
				if (isNewRecord) {
					sOrgCode = itemNode.getAttribute("OrganizationCode");
					if (isVoid(inst.getAttribute("InstructionType"))
							|| isVoid(inst.getAttribute("SeqNo"))
							|| isVoid(sOrgCode)) {
						ex = new YFCException("YCM0002");
						ex.setAttribute("InstructionType", inst
								.getAttribute("InstructionType"));
						ex.setAttribute("SeqNo", inst.getAttribute("SeqNo"));
						ex.setAttribute("ItemID", itemNode
								.getAttribute("ItemID"));
						ex.setAttribute("OrganizationCode", itemNode
								.getAttribute("OrganizationCode"));
						ex.setAttribute("UnitOfMeasure", itemNode
								.getAttribute("UnitOfMeasure"));

						throw ex;
					}

					if (isVoid(inst.getAttribute("InstructionCode"))
							&& isVoid(inst.getAttribute("InstructionText"))) {
						ex = new YFCException("YCM0002");
						ex.setAttribute("InstructionCode", inst
								.getAttribute("InstructionCode"));
						ex.setAttribute("InstructionText", inst
								.getAttribute("InstructionText"));
						ex.setAttribute("ItemID", itemNode
								.getAttribute("ItemID"));
						ex.setAttribute("OrganizationCode", itemNode
								.getAttribute("OrganizationCode"));
						ex.setAttribute("UnitOfMeasure", itemNode
								.getAttribute("UnitOfMeasure"));

						throw ex;
					}
				} else {
					sOrgCode = oItem.getOrganization_Code();
				}
				// A given InstructionCode must exist for the same organization, or YCM81_001 is
				// thrown.
				if (!isVoid(inst.getAttribute("InstructionCode"))) {

					String sInstructionCode = inst
							.getAttribute("InstructionCode");

					PLTQueryBuilder qry = new PLTQueryBuilder();
					qry.appendString("INSTRUCTION_CODE", "=",
							sInstructionCode);
					qry.appendAND().appendString("ORGANIZATION_CODE",
							"=", sOrgCode);
					YFS_Item_Instruction_Code oCode = YFS_Item_Instruction_CodeDBHome
							.getInstance().selectWithWhere(oEnv, qry);

					if (YFCCommon.isVoid(oCode)) {
						ex = new YFCException("YCM81_001");
						ex.setAttribute("InstructionCode", inst
								.getAttribute("InstructionCode"));
						ex.setAttribute("InstructionText", inst
								.getAttribute("InstructionText"));
						ex.setAttribute("ItemID", itemNode
								.getAttribute("ItemID"));
						ex.setAttribute("OrganizationCode", itemNode
								.getAttribute("OrganizationCode"));
						ex.setAttribute("UnitOfMeasure", itemNode
								.getAttribute("UnitOfMeasure"));
						throw ex;
					}

				}
			}
		}
	}




	/**
	 * Every ServiceActivity needs both ActivityCode and ActivitySeqNo, or YCM0002 is thrown. The
	 * code must match an existing activity, or YCM0064 is thrown.
	 */
	private void validateServiceActivityList(YFSContext oEnv,
			YFCElement itemNode) {
		YFCElement eServiceActivities = itemNode
				.getChildElement("ServiceActivities");
		if (eServiceActivities != null) {
			YFCNodeList activityList = eServiceActivities
					.getElementsByTagName("ServiceActivity");
			for (int i = 0; i < activityList.getLength(); i++) {
				YFCElement eServiceActivity = (YFCElement) activityList.item(i);

				if (!(isVoid(eServiceActivity.getAttribute("ActivityCode"))
						|| isVoid(eServiceActivity
								.getAttribute("ActivitySeqNo")))) {
					PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
					// The activity is matched on code alone, not restricted to the item's
					// organization.
					pltQryBuilder.appendWHERE().appendString(
							"ACTIVITY_CODE", "=",
							eServiceActivity.getAttribute("ActivityCode"));
					YFS_Activity oActivity = YFS_ActivityDBHome.getInstance()
							.selectWithWhere(oEnv, pltQryBuilder);
					if (oActivity == null) {
						YFCException ex = new YFCException("YCM0064");
						ex.setAttribute("ActivityCode",
								eServiceActivity.getAttribute("ActivityCode"));
						ex.setAttribute("ItemID", itemNode
								.getAttribute("ItemID"));
						ex.setAttribute("OrganizationCode", itemNode
								.getAttribute("OrganizationCode"));
						ex.setAttribute("UnitOfMeasure", itemNode
								.getAttribute("UnitOfMeasure"));

						throw ex;
					}
					
					// Instructions are checked only for activities that passed both checks above.
					YFCElement eServiceInstructionsElement=eServiceActivity.getChildElement("ServiceActivityInstructions");
					
					if(eServiceInstructionsElement !=null)
					{
						validateServiceActivityInstructions(oEnv,eServiceInstructionsElement,eServiceActivity);
					}
				} else {
					YFCException ex = new YFCException("YCM0002");
					ex.setAttribute("ActivityCode", eServiceActivity
							.getAttribute("ActivityCode"));
					ex.setAttribute("SeqNo", eServiceActivity
							.getAttribute("ActivitySeqNo"));
					ex.setAttribute("ItemID", itemNode
							.getAttribute("ItemID"));
					ex.setAttribute("OrganizationCode", itemNode
							.getAttribute("OrganizationCode"));
					ex.setAttribute("UnitOfMeasure", itemNode
							.getAttribute("UnitOfMeasure"));

					throw ex;
				}
			}

		}
	}
	/**
	 * Each instruction needs a SequenceNo, and at least one of InstructionURL or InstructionText.
	 */
	private void validateServiceActivityInstructions(YFSContext oEnv, YFCElement eServiceInstructionsElement, YFCElement eServiceActivity) {
		

		YFCNodeList instrList = eServiceInstructionsElement.getElementsByTagName("ServiceActivityInstruction"); 

		for ( int i = 0; i < instrList.getLength(); i++) {
			YFCElement inst = (YFCElement)instrList.item(i);
				if(YFCCommon.isVoid(inst.getAttribute("SequenceNo")))
				{
					YFCException ex = new YFCException("YCM0002");
					ex.setAttribute("SequenceNo",inst .getAttribute("SequenceNo")  );
					ex.setAttribute("InstructionText",eServiceActivity	.getAttribute("InstructionText"));
					ex.setAttribute("InstructionURL", eServiceActivity .getAttribute("InstructionURL"));
		
					throw ex;
				}
			
				if (isVoid(inst.getAttribute("InstructionURL"))
						&& isVoid(inst.getAttribute("InstructionText")) ) {
					YFCException ex = new YFCException("YCM0002");
					ex.setAttribute("InstructionText", inst
							.getAttribute("InstructionText"));
					ex.setAttribute("InstructionURL", eServiceActivity .getAttribute("InstructionURL"));
		
					throw ex;
				}
					
		}
		
	}		

	
	/**
	 * Each option needs both OptionItemId and OptionUOM. The option must exist as an item with
	 * that ID and UOM in the parent item's organization.
	 */
	private void validateItemOption(YFSContext ctx, YFCElement itemNode) {
		YFCElement itemOptionList = itemNode
				.getChildElement("ItemOptionList");
		if (itemOptionList != null) {

			YFCNodeList optList = itemOptionList
					.getElementsByTagName("ItemOption");

			for (int i = 0; i < optList.getLength(); i++) {
				YFCElement optElem = (YFCElement) optList.item(i);

				String optItemId = optElem.getAttribute("OptionItemId");
				String optUOM = optElem.getAttribute("OptionUOM");

				if (!isVoid(optItemId) && !isVoid(optUOM)) {
					String orgCode = itemNode
							.getAttribute("OrganizationCode");
					PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
					pltQryBuilder.appendWHERE().appendString("ITEM_ID",
							"=", optItemId);
					pltQryBuilder.appendAND().appendString("UOM",
							"=", optUOM);
					pltQryBuilder.appendAND().appendString(
							"ORGANIZATION_CODE", "=", orgCode);
					// A missing option item raises YCM0033, distinct from the YCM0002 raised for
					// empty fields.
					YFS_Item oItem = YFS_ItemDBHome.getInstance()
							.selectWithWhere(ctx, pltQryBuilder);
					if (oItem == null) {
						YFCException ex = new YFCException("YCM0033");
						ex.setAttribute("ItemID", optItemId);
						ex.setAttribute("UnitOfMeasure", optUOM);
						ex.setAttribute("OrganizationCode", itemNode
								.getAttribute("OrganizationCode"));
						throw ex;
					}
				} else {
					YFCException ex = new YFCException("YCM0002");
					ex.setAttribute("OptionItemId", optItemId);
					ex.setAttribute("OptionUOM", optUOM);
					ex.setAttribute("ItemID", itemNode
							.getAttribute("ItemID"));
					ex.setAttribute("OrganizationCode", itemNode
							.getAttribute("OrganizationCode"));
					ex.setAttribute("UnitOfMeasure", itemNode
							.getAttribute("UnitOfMeasure"));
					throw ex;
				}
			}
		}
	}

	
};
