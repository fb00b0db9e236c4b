/*
 * Manages pricing rule records through hooks overridden from a shared entity-management base
 * class. It looks up an existing rule or creates a new one, checks the price types and pricelist
 * exclusions in the input before insert or modify, then reads the input XML into the rule,
 * optionally copies trigger price types to targets, regenerates coupon codes when requested, and
 * saves the rule with its children. After each operation it raises a manage event when one is
 * configured, then defers to the base class for the result. One shared instance is handed out
 * through a static accessor, and the class keeps no per-call state in fields.
 */
package com.pelmevel.ypm.business.pricingRule;

import com.pelmevel.shared.dbclasses.YPM_Coupon_Code_BatchDBHome;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Coupon_Policy;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ypm.bridge.YPMPricingBrigeUtil;
import com.pelmevel.ypm.business.coupon.gen.YPMCouponCodeGeneratorManager;
import com.pelmevel.ypm.business.coupon.gen.YPMCouponCodeGeneratorManagerImpl;
import com.pelmevel.ypm.business.coupon.gen.YPMCouponCodeManager;
import com.pelmevel.ypm.business.pricelist.YPMManageEntityApi;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeManager;
import com.pelmevel.ypm.business.pricingRule.customdb.YPM_Pricing_RuleCustomDBHomeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("PMD.AccessorMethodGeneration")
public class YPMManagePricingRule extends YPMManageEntityApi<YPM_Pricing_Rule>
{
	private final static YFCLogCategory _cat = YFCLogCategory
			.instance(YPMManagePricingRule.class);

	/**
	 * Single shared instance returned by getInstance; the class has no mutable fields, so all
	 * callers can share it.
	 */
	private static YPMManagePricingRule _instance = new YPMManagePricingRule();

	public static YPMManagePricingRule getInstance()
	{
		return _instance;
	}

	@Override
	protected void deleteEntity(YPM_Pricing_Rule entity)
	{
		entity.deleteRecursive();
	}

	@Override
	protected YPM_Pricing_Rule getEntity(YFSContext ctx, YFCElement inDocElem)
	{
		// Looks up a rule from the key attributes in the input; when nothing matches, a new
		// unsaved record is returned instead of null, so isNewRecord tells insert from modify.
		YPM_Pricing_Rule aRule = YPM_Pricing_RuleCustomDBHomeImpl.getInstance()
				.selectWithKey(ctx, inDocElem);
		if (aRule == null)
		{
			aRule = YPM_Pricing_Rule.newInstance(ctx);
		}

		return aRule;

	}

	@Override
	protected void loadAndUpdateEntity(YFSContext oCtx,
			YPM_Pricing_Rule entity, YFCElement inDocElem)
	{
		// Set default for Is_Custom_Rule as "N"
		if (!inDocElem.hasAttribute("IsCustomRule")
				|| YFCObject.isVoid(inDocElem.getAttribute("IsCustomRule")))
		{
			// Runs only when the input omits IsCustomRule or leaves it blank. New records and
			// records with no stored value get "N", while existing records have their stored value
			// written back into the input, so the value read into the entity is the stored one
			// rather than blank.
			if (entity.isNewRecord()
					|| YFCObject.isVoid(entity.getIs_Custom_Rule()))
			{
				inDocElem.setAttribute("IsCustomRule", "N");
			} else
			{
				if (!YFCObject.isVoid(entity.getIs_Custom_Rule()))
				{
					inDocElem.setAttribute("IsCustomRule",
							entity.getIs_Custom_Rule());
				}

			}
		}

		// Must run after the IsCustomRule default above so that the default is part of what is
		// read.
		entity.readXML(inDocElem);

		// The flag defaults to false when the attribute is absent, so copying happens only on
		// explicit request.
		if (inDocElem.getBooleanAttribute("CopyPriceTypeTriggersToTargets",
				false))
		{
			entity.copyPriceTypeTriggersToTargets();
		}

		// Coupon generation runs before the save so the status it sets on the coupon, COMPLETED or
		// FAILED, is part of the saved state; if generation throws, the save is not reached.
		generateCoupons(oCtx, entity);
		entity.updateRecursive();
	}

	@Override
	protected void beforeModify(YFSContext oCtx, YPM_Pricing_Rule oEntity,
			YFCElement inDocElem)
	{
		// Exclusion validation also writes the resolved PricelistHeaderKey onto each exclusion
		// element, so it must precede reading the input into the entity.
		validatePricelistExclusions(oCtx, oEntity, inDocElem);
		validatePriceTypes(oCtx, inDocElem);
	}

	@Override
	protected void beforeInsert(YFSContext oCtx, YPM_Pricing_Rule oEntity,
			YFCElement inDocElem)
	{
		// Inserts get the same checks as modifies, in the same order.
		validatePricelistExclusions(oCtx, oEntity, inDocElem);
		validatePriceTypes(oCtx, inDocElem);
	}

	/**
	 * Gathers the PriceTypeName values from both trigger and target lists, skipping null or empty
	 * ones, and checks them in one call; duplicates are kept, so triggers A and "" with target A
	 * give the list [A, A].
	 */
	private void validatePriceTypes(YFSContext oCtx, YFCElement inDocElem)
	{
		YFCElement ePriceTypeTriggers = inDocElem
				.getChildElement("PricingRulePriceTypeTriggerList");
		YFCElement ePriceTypeTargets = inDocElem
				.getChildElement("PricingRulePriceTypeTargetList");

		YFCIterable<YFCElement> triggers = null;
		YFCIterable<YFCElement> targets = null;

		if (ePriceTypeTriggers != null)
		{
			triggers = ePriceTypeTriggers
					.getChildren("PricingRulePriceTypeTrigger");
		}

		if (ePriceTypeTargets != null)
		{
			targets = ePriceTypeTargets
					.getChildren("PricingRulePriceTypeTarget");
		}

		// When both lists are missing or have no children, no price type check is made.
		if ((triggers != null && triggers.hasNext())
				|| (targets != null && targets.hasNext()))
		{
			List<String> priceTypeNames = new ArrayList<String>();

			if (triggers != null && triggers.hasNext())
			{
				while (triggers.hasNext())
				{
					YFCElement eTrigger = (YFCElement) triggers.next();
					String sPriceTypeName = eTrigger.getAttribute("PriceTypeName");

					if (sPriceTypeName != null && !"".equals(sPriceTypeName))
					{
						priceTypeNames.add(sPriceTypeName);
					}
				}
			}

			if (targets != null && targets.hasNext())
			{
				while (targets.hasNext())
				{
					YFCElement eTarget = (YFCElement) targets.next();
					String sPriceTypeName = eTarget.getAttribute("PriceTypeName");

					if (sPriceTypeName != null && !"".equals(sPriceTypeName))
					{
						priceTypeNames.add(sPriceTypeName);
					}
				}
			}
			
            // The organization comes only from the input here, unlike the exclusion check, which
            // falls back to the entity's organization.
            YPMPriceTypeManager.validatePriceTypes(oCtx, null,
                    inDocElem.getAttribute("OrganizationCode"), priceTypeNames);

		}

	}

	@Override
	protected YFCDocument afterManage(YFSContext ctx, String operation,
			YPM_Pricing_Rule entity, YFCElement inDocElem)
	{
		// raise the event
		raiseManageEvent(ctx, operation, entity);
		// The event is raised before the base class builds the returned document.
		return super.afterManage(ctx, operation, entity, inDocElem);
	}

	/**
	 * Raises the MANAGE_PRICING_RULE ON_SUCCESS event if it is configured.
	 */
	private void raiseManageEvent(YFSContext oCtx, String sOperation,
			YPM_Pricing_Rule aRule)
	{

		YFSEventManager oEventMgr = new YFSEventManager();

		if (oEventMgr.isRaiseEventReqd(oCtx, "MANAGE_PRICING_RULE",
				"ON_SUCCESS"))
		{

			YFCDocument templateDoc = YPMPricingBrigeUtil.getEventTemplate(oCtx,
					"MANAGE_PRICING_RULE",
					"ON_SUCCESS");

			YFCDocument eventDoc = YFCDocument.createDocument();

			YFCElement eventElem = aRule.getXML(eventDoc,
					templateDoc.getDocumentElement());
			eventDoc.appendChild(eventElem);

			// Operation is added when the template root names it explicitly or when the root has
			// no attributes.
			if (templateDoc.getDocumentElement().hasAttribute("Operation")
					|| templateDoc.getDocumentElement().getAttributes()
							.size() <= 0)
			{
				eventElem.setAttribute("Operation", sOperation);
			}

			oEventMgr.raiseEvent(oCtx, new HashMap<>(),
					eventDoc, "MANAGE_PRICING_RULE",
					"ON_SUCCESS", null);
		}

	}

	/*
	 * If PricingRulePricelistExclusionList has been passed in, then validate
	 * and load missing values
	 */
	private void validatePricelistExclusions(YFSContext oCtx,
			YPM_Pricing_Rule oEntity, YFCElement inDocElem)
	{
		String pricelistName;
		String priceListHeaderKey;
		String sellerOrgCode;
		String orgCode;
		YPM_Pricelist_Header oPLH = null;
		orgCode = inDocElem.getAttribute("OrganizationCode");
		// A blank input organization falls back to the entity's stored one, which may still be
		// void for a new rule.
		if (YFCObject.isVoid(orgCode))
		{
			orgCode = oEntity.getOrganization_Code();
		}

		YFCElement priceListExclusion = inDocElem
				.getChildElement("PricingRulePricelistExclusionList");

		if (!YFCObject.isVoid(priceListExclusion)
				&& priceListExclusion.hasChildNodes())
		{
			for (YFCElement exclusion : priceListExclusion.getChildren())
			{

				pricelistName = exclusion
						.getAttribute("PricelistName");
				priceListHeaderKey = exclusion
						.getAttribute("PricelistHeaderKey");
				sellerOrgCode = exclusion
						.getAttribute("SellerOrganizationCode");
				// A blank seller organization defaults to the rule's organization.
				if (YFCCommon.isVoid(sellerOrgCode))
				{
					sellerOrgCode = orgCode;
				}

				// Need not validate if operation is "Delete"
				if (YFCObject.equals(exclusion.getAttribute("Operation"),
						"Delete"))
				{
					continue;
				}

				/*
				 * If Pricelist Header key is null, then pricelist name and org
				 * code have to not null
				 */
				if (YFCObject.isVoid(priceListHeaderKey))
				{
					// Without a header key, the pricelist is found by name and organization, so
					// both are required; the error reports an empty key.
					if (YFCObject.isVoid(pricelistName)
							|| YFCObject.isVoid(orgCode))
					{

						YFCException yex = new YFCException("YPM10001");
						yex.setAttribute("PricelistHeaderKey",
								"");
						yex.setAttribute("PricelistName",
								pricelistName);
						yex.setAttribute("OrganizationCode",
								orgCode);
						throw yex;
					}
				}
				// Looks the pricelist up in the cache by header key, or by name, organization and
				// seller when the key is blank.
				oPLH = YPMFactory.getInstance().getCache(oCtx)
						.getPricelistHeader(oCtx, priceListHeaderKey,
								pricelistName, orgCode, sellerOrgCode);

				// No matching pricelist fails with YPM10016, naming the key, name and organization
				// given.
				if (oPLH == null)
				{
					YFCException yex = new YFCException("YPM10016");
					yex.setAttribute("PricelistHeaderKey",
							priceListHeaderKey);
					yex.setAttribute("PricelistName",
							pricelistName);
					yex.setAttribute("OrganizationCode", orgCode);
					throw yex;
				}

				// Load above validated pricelist header key to answer set for
				// persistence
				exclusion.setAttribute("PricelistHeaderKey",
						oPLH.getPricelist_Header_Key());
			}
		}
	}

	private void generateCoupons(YFSContext oCtx, YPM_Pricing_Rule entity)
	{
		// Only coupon rules whose coupon status is REQUESTED generate codes; any other status
		// leaves existing codes untouched.
		if (entity.isCouponRule())
		{
			YPM_Coupon coupon = entity.getCoupon();

			if ("REQUESTED"
					.equals(coupon.getGeneration_Status()))
			{
				// The status is set whether generation succeeds or fails, and exceptions other
				// than YFCException are wrapped, so callers only see YFCException.
				try
				{
					createNewCoupons(oCtx, entity);
					coupon.setGeneration_Status(
							"COMPLETED");
				} catch (YFCException ye)
				{

					coupon.setGeneration_Status(
							"FAILED");

					throw ye;
				} catch (Exception e)
				{

					coupon.setGeneration_Status(
							"FAILED");

					throw new YFCException(e);
				}

			}
		}

	}

	/**
	 * Replaces any existing coupon code batches of the rule's coupon with
	 * newly generated codes.
	 */
	private void createNewCoupons(YFSContext oCtx, YPM_Pricing_Rule entity)
	{
		YPM_Coupon coupon = entity.getCoupon();
		YPM_Coupon_Policy policy = YPMCouponCodeManager.getCouponPolicy(oCtx, entity,
				true);
		Map<Character, String> charSetMap = YPMCouponCodeManager.getCharSetMap(oCtx,
				entity);

		// Existing batches are deleted before generating, so a new run replaces earlier codes
		// instead of adding to them.
		deleteExistingBatches(oCtx, entity);
		YPMCouponCodeGeneratorManager couponCodeManager = new YPMCouponCodeGeneratorManagerImpl(
				oCtx, coupon, policy, charSetMap);
		couponCodeManager.generateCodes();
	}

	private void deleteExistingBatches(YFSContext oCtx, YPM_Pricing_Rule entity)
	{
		YPM_Coupon_Code_BatchDBHome batchHome = YPM_Coupon_Code_BatchDBHome
				.getInstance();
		// Matches batches by organization code AND coupon ID, so batches with the same coupon ID
		// under another organization are not deleted.
		PLTQueryBuilder batchQuery = new PLTQueryBuilder(batchHome, true);
		batchQuery.appendString(
				batchHome.getColumnName("OrganizationCode"), "=",
				entity.getOrganization_Code());
		batchQuery.appendAND();
		batchQuery.appendString(
				batchHome.getColumnName("CouponID"), "=",
				entity.getCoupon().getCoupon_ID());

		batchHome.deleteWithWhere(oCtx, batchQuery);

	}

}
