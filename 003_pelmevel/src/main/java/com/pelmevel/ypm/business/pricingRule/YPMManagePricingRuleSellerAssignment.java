/*
 * Creates, modifies and deletes pricing rule seller assignments through the hooks it overrides
 * from its parent API class. An input element is matched to a stored assignment by assignment ID,
 * then by key, or else to a new instance. When a pricing rule must be found, it is looked up from
 * the enterprise's pricing organization plus a rule name, coupon ID or coupon key, and attached to
 * the assignment. On save, the XML is read into the entity and checked against the rule's seller
 * rules. The entity is then given a sequence-based assignment ID, stored, and optionally paired
 * with a global customer assignment.
 */
package com.pelmevel.ypm.business.pricingRule;

import com.pelmevel.shared.dbclasses.YPM_CouponDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.pricelist.YPMManageEntityApi;
import com.pelmevel.ypm.business.pricingRule.customdb.YPM_Pricing_RuleCustomDBHomeImpl;
import com.pelmevel.ypm.util.YPMUtils;

public class YPMManagePricingRuleSellerAssignment extends
		YPMManageEntityApi<YPM_Pricing_Rule_Seller_Assignment> {

	/**
	 * Created eagerly and shared by every caller through getInstance, so the class keeps no
	 * per-call state in fields.
	 */
	private static final YPMManagePricingRuleSellerAssignment _instance = new YPMManagePricingRuleSellerAssignment();
	private static final YFCLogCategory _cat = YFCLogCategory
			.instance(YPMManagePricingRuleSellerAssignment.class);

	/**
	 * This constructor is declared private as it's intended to be used as a
	 * singleton
	 */
	private YPMManagePricingRuleSellerAssignment() {

	}

	/**
	 * Returns the singleton instance for this class.
	 * 
	 * @return YPMManagePricingRuleSellerAssignment
	 */
	public static YPMManagePricingRuleSellerAssignment getInstance() {
		return _instance;
	}

	@Override
	protected void beforeInsert(YFSContext ctx,
			YPM_Pricing_Rule_Seller_Assignment entity, YFCElement inDocElem) {
		// Checks run in a fixed order: enterprise code present, organization is an enterprise,
		// then an optional seller organization. Each failure throws before the pricing rule is
		// resolved.
		if (YFCObject.isVoid(inDocElem.getAttribute("EnterpriseCode"))) {
			YFCException yex = new YFCException("YPM10030");
			yex.setAttribute("EnterpriseCode", "");
			throw yex;
		}

		// Check for valid enterprise code
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(ctx,
				inDocElem.getAttribute("EnterpriseCode"));
		if (!oOrg.isEnterprise()) {
			YFCException yex = new YFCException("YFS10113");
			yex.setAttribute("EnterpriseCode",
					inDocElem.getAttribute("EnterpriseCode"));
			throw yex;
		}

		// if seller organization code flow is used then validate organization
		if (!YFCCommon.isVoid(inDocElem
				.getAttribute("SellerOrganizationCode"))) {
			YFS_Organization oSLROrg = YCPFactory.getInstance()
					.getOrganization(
							ctx,
							inDocElem
									.getAttribute("SellerOrganizationCode"));
			// A seller organization code is accepted only if that organization's Is_Seller flag is
			// exactly "Y".
			if (!YFCCommon.equals(oSLROrg.getIs_Seller(), "Y")) {
				YFCException yex = new YFCException("YFS10369");
				yex.setAttribute(
						"SellerOrganizationCode",
						inDocElem
								.getAttribute("SellerOrganizationCode"));
				throw yex;
			}
		}

		// Resolve the pricing rule from the input when it is not loaded yet
		if (!entity.isPricing_RuleLoaded()) {

			// Besides returning the rule, this strips the PricingRule and Coupon children from
			// inDocElem and may add PricingRuleKey to it. It returns null when the input already
			// carries PricingRuleKey, and in that case no rule is set here.
			YPM_Pricing_Rule oPR = setPricingRuleKey(ctx, inDocElem);

			if (oPR != null)
				entity.setPricing_Rule(oPR);
		}
	}

	@Override
	protected void beforeModify(YFSContext ctx,
			YPM_Pricing_Rule_Seller_Assignment entity, YFCElement inDocElem) {

		// Pricing rule and coupon children are dropped so that the element passed on for the
		// modify carries only the assignment's own attributes.
		YFCElement pricingRuleElem = inDocElem.getChildElement("PricingRule");
		YFCElement couponElem = inDocElem.getChildElement("Coupon");
		if (pricingRuleElem != null)
			inDocElem.removeChild(pricingRuleElem);

		if (couponElem != null)
			inDocElem.removeChild(couponElem);
	}

	@Override
	protected YPM_Pricing_Rule_Seller_Assignment getEntity(YFSContext ctx,
			YFCElement inDocElem) {
		YPM_Pricing_Rule oPR = null;
		YPM_Pricing_Rule_Seller_Assignment oPRSA = null;
		String assignmentID = inDocElem
				.getAttribute("AssignmentID");
		// Lookup order is AssignmentID first, then the assignment key. An ID that matches no row
		// falls through to the key path.
		if (!YFCObject.isVoid(assignmentID))
			oPRSA = getAssignmentByID(ctx, assignmentID);
		if (YFCObject.isVoid(oPRSA)) {
			if (YFCObject
					.isVoid(inDocElem
							.getAttribute("PricingRuleSellerAssignmentKey"))) {
				// The enterprise code is needed because setPricingRuleKey derives the pricing
				// organization from it.
				if (YFCObject.isVoid(inDocElem.getAttribute("EnterpriseCode"))) {
					YFCException yex = new YFCException("YPM10030");
					yex.setAttribute("EnterpriseCode", "");
					throw yex;
				}
				oPR = setPricingRuleKey(ctx, inDocElem);
			}
			// When no key was given, this match relies on the PricingRuleKey that
			// setPricingRuleKey just wrote onto inDocElem.
			oPRSA = getAssignmentByKey(ctx, inDocElem);
		}
		// With no match, a new unsaved instance is returned, so the caller always gets an entity.
		if (oPRSA == null)
			oPRSA = YPM_Pricing_Rule_Seller_Assignment.newInstance(ctx);
		// Attach the resolved pricing rule and, for coupon rules, its coupon
		if (oPR != null) {
			oPRSA.setPricing_Rule(oPR);
			// For coupon rules the assignment also takes the rule's coupon, keeping both
			// references consistent.
			if (oPR.isCouponRule()) {
				oPRSA.setCoupon(oPR.getCoupon());
			}
		}
		return oPRSA;
	}

	private YPM_Pricing_Rule setPricingRuleKey(YFSContext oCtx,
			YFCElement element) {

		YPM_Pricing_Rule oPR = null;

		String sEntCode = element.getAttribute("EnterpriseCode");
		// The rule is searched under the enterprise's pricing organization, not under the
		// enterprise code itself.
		String sOrgCode = YPMUtils.getPricingOrganizationCode(oCtx, sEntCode);

		YFCElement pricingRuleElem = element.getChildElement(
				YPM_Pricing_RuleDBHome.getInstance().getXMLName(), true);
		YFCElement couponElem = element.getChildElement(
				YPM_CouponDBHome.getInstance().getXMLName(), true);

		// Any OrganizationCode given in the input is overwritten, so the first test below fails
		// only if the pricing organization came back void.
		pricingRuleElem.setAttribute("OrganizationCode", sOrgCode);
		if (YFCObject.isVoid(element.getAttribute("PricingRuleKey"))) {
			// Without a coupon key, the organization code and either the
			// pricing rule name or the coupon ID are required.
			if (YFCObject.isVoid(couponElem.getAttribute("CouponKey"))) {
				// Example: no CouponKey, PricingRuleName "R1" and no CouponID passes. With both
				// name and CouponID empty, YPM10052 is thrown.
				if (YFCObject.isVoid(pricingRuleElem
						.getAttribute("OrganizationCode"))
						|| (YFCObject.isVoid(pricingRuleElem
								.getAttribute("PricingRuleName")) && YFCObject
								.isVoid(couponElem.getAttribute("CouponID")))) {
					YFCException yex = new YFCException("YPM10052");
					yex.setAttribute("PricingRuleKey", "");
					yex.setAttribute("PricingRuleName",
							pricingRuleElem.getAttribute("PricingRuleName"));
					yex.setAttribute("OrganizationCode",
							pricingRuleElem.getAttribute("OrganizationCode"));
					yex.setAttribute("CouponID",
							couponElem.getAttribute("CouponID"));
					yex.setAttribute("CouponKey",
							couponElem.getAttribute("CouponKey"));
					throw yex;
				}
			}

			// Look up the pricing rule, including the coupon criteria
			pricingRuleElem.appendChild(element.removeChild(couponElem));
			oPR = YPM_Pricing_RuleCustomDBHomeImpl
					.getInstance().selectWithKey(oCtx, pricingRuleElem);
			if (oPR == null) {
				YFCException yex = new YFCException("YPM10063");
				yex.setAttribute("PricingRuleKey", "");
				yex.setAttribute("PricingRuleName",
						pricingRuleElem.getAttribute("PricingRuleName"));
				yex.setAttribute("OrganizationCode",
						pricingRuleElem.getAttribute("OrganizationCode"));
				yex.setAttribute("CouponID",
						couponElem.getAttribute("CouponID"));
				yex.setAttribute("CouponKey",
						couponElem.getAttribute("CouponKey"));
				throw yex;
			}
			// The found key is written back onto the input so the key lookup and readXML see it
			// later.
			element.setAttribute("PricingRuleKey", oPR.getPricing_Rule_Key());
		}

		// Cleanup
		if (element.getChildElement("Coupon") != null) {
			element.removeChild(element.getChildElement("Coupon"));
		}
		// The pricing rule element is removed on every path, leaving a flat assignment element.
		element.removeChild(pricingRuleElem);

		return oPR;
	}

	@Override
	protected void deleteEntity(YPM_Pricing_Rule_Seller_Assignment entity) {
		entity.deleteRecursive();
	}

	@Override
	protected void loadAndUpdateEntity(YFSContext ctx,
			YPM_Pricing_Rule_Seller_Assignment entity, YFCElement inDocElem) {

		// Steps run in this order on purpose. Validation needs the XML values and the loaded
		// pricing rule, the ID must exist before saving, and the global assignment is only
		// attempted after the assignment is stored without error.
		entity.readXML(inDocElem);

		validateInput(entity);
		populateAssignmentID(entity);

		entity.updateRecursive();
		createGlobalAssignment(ctx, entity, inDocElem);
	}

	private String getAssignmentID(YFSContext oEnv, String enterpriseCode) {
		long lAssignmentID = YSCMultiColonyHelper.getNextDBSeqNo(oEnv,
				"SEQ_YPM_ASSIGNMENTID", enterpriseCode);
		// The sequence number is taken per enterprise and prefixed with "Y". For example, 1045
		// becomes "Y1045".
		return "Y" + String.valueOf(lAssignmentID);
	}

	private void populateAssignmentID(YPM_Pricing_Rule_Seller_Assignment entity) {
		// Rows being deleted get no ID, and an existing ID is never replaced.
		if (YFCObject.equals(entity.getDBAction(), "Delete"))
			return;
		if (YFCCommon.isVoid(entity.getAssignment_ID())) {
			entity.setAssignment_ID(getAssignmentID(
					(YFSContext) entity.getDBContext(),
					entity.getEnterprise_Code()));
		}
	}

	private YPM_Pricing_Rule_Seller_Assignment getAssignmentByID(
			YFSContext ctx, String assignmentID) {
		if (YFCCommon.isVoid(assignmentID)) {
			return null;
		}
		PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper
				.createPLTQueryBuilder();
		// Matches on the single column mapped from AssignmentID, compared for equality.
		pltQryBuilder.appendString(
				YPM_Pricing_Rule_Seller_AssignmentDBHome.getInstance()
						.getColumnName("AssignmentID"), "=", assignmentID);
		return YPM_Pricing_Rule_Seller_AssignmentDBHome
				.getInstance().selectWithWhere(ctx, pltQryBuilder);
	}

	private YPM_Pricing_Rule_Seller_Assignment getAssignmentByKey(
			YFSContext ctx, YFCElement inDocElem) {
		return YPM_Pricing_Rule_Seller_AssignmentDBHome
				.getInstance().selectWithKey(ctx, inDocElem);
	}

	private void validateInput(YPM_Pricing_Rule_Seller_Assignment entity) {
		YPM_Pricing_Rule oPromotion = entity.getPricing_Rule();
		// only one of the seller organization or the Region is allowed to be
		// set.
		if (!YFCCommon.isVoid(entity.getRegion_Key())
				&& !YFCCommon.isVoid(entity.getSeller_Organization_Code())) {
			YFCException yex = new YFCException("YPM10104");
			yex.setAttribute("PricingRuleName",
					oPromotion.getPricing_Rule_Name());
			yex.setAttribute(
					"SellerOrganizationCode",
					entity.getSeller_Organization_Code());
			yex.setAttribute("RegionKey", entity.getRegion_Key());
			throw yex;

		}
		// The promotion's organization is also its seller organization
		if (YFCCommon.equals(oPromotion.getOrganization_Code(),
				oPromotion.getSeller_Organization_Code())) {

			boolean alreadyGlobalSellerAssignmentCreated = oPromotion
					.hasGlobalSellerAssignment(entity.getEnterprise_Code());
			// Once a global seller assignment exists, another is accepted only with neither a
			// seller nor a region.
			if (alreadyGlobalSellerAssignmentCreated) {
				// As global Seller assignment is already created, neither a
				// seller nor a region may be given.
				if (!YFCCommon.isVoid(entity
						.getSeller_Organization_Code())
						|| !YFCCommon.isVoid(entity.getRegion_Key())) {
					YFCException yex = new YFCException("YPM10108");
					yex.setAttribute("PricingRuleName",
							oPromotion.getPricing_Rule_Name());
					yex.setAttribute("EnterpriseCode",
							entity.getEnterprise_Code());
					throw yex;
				}
			} else {

				int count = oPromotion
						.getPricingRuleSellerAssignmentList(
								entity.getEnterprise_Code()).size();
				// With other seller assignments present, the new one must set at least one dynamic
				// assignment attribute, otherwise YPM10108 is thrown.
				if (count > 0) {

					// Existing seller assignments are only allowed alongside
					// a populated dynamic attribute
					boolean dynamicAttributePopulated = false;
					for (String attr : YPMDynamicAttributeUtils
							.getDynamicPricingRuleSellerAssgnAttrs()) {
						if (!YFCCommon.isVoid(entity.getAttrForXMLName(attr))) {
							dynamicAttributePopulated = true;
							break;
						}
					}
					if (!dynamicAttributePopulated) {
						YFCException yex = new YFCException("YPM10108");
						yex.setAttribute("PricingRuleName",
								oPromotion.getPricing_Rule_Name());
						yex.setAttribute("EnterpriseCode",
								entity.getEnterprise_Code());
						throw yex;
					}
					return;

				}
			}
		} else {
			// The assignment must use the promotion's seller organization
			// code and no region.
			if (!YFCCommon.equals(
					entity.getSeller_Organization_Code(),
					oPromotion.getSeller_Organization_Code())
					|| !YFCCommon.isVoid(entity.getRegion_Key())) {

				YFCException yex = new YFCException("YPM10106");
				yex.setAttribute("PricingRuleName",
						oPromotion.getPricing_Rule_Name());
				yex.setAttribute(
						"SellerOrganizationCode",
						entity.getSeller_Organization_Code());
				yex.setAttribute(
						"SellerOrganizationCode",
						oPromotion.getSeller_Organization_Code());
				throw yex;
			}

		}

	}

	/*
	 * Creates a global customer assignment for the pricing rule when the
	 * input requests it and the rule has none for the enterprise yet.
	 */
	protected void createGlobalAssignment(YFSContext ctx,
			YPM_Pricing_Rule_Seller_Assignment entity, YFCElement inDocElem) {
		boolean createGlobalAssnmnt = false;
		// The flag stays false when inDocElem is null or the attribute is absent.
		if (inDocElem != null
				&& inDocElem
						.hasAttribute("CreateGlobalCustomerAssignment")) {
			createGlobalAssnmnt = inDocElem
					.getBooleanAttribute("CreateGlobalCustomerAssignment");
		}

		if (createGlobalAssnmnt) {

			YPM_Pricing_Rule_Assignment newObj = null;
			boolean alreadyGlobalAssignmentCreated = false;

			YPM_Pricing_Rule oPRObj = entity.getPricing_Rule();
			if (oPRObj != null) {
				// The check per enterprise means a repeated request does not add a second global
				// customer assignment once one is reported.
				alreadyGlobalAssignmentCreated = oPRObj
						.hasGlobalCustomerAssignment(entity.getEnterprise_Code());
				if (!alreadyGlobalAssignmentCreated) {
					newObj = YPM_Pricing_Rule_Assignment.newInstance(ctx);
					newObj.setPricing_Rule_Key(oPRObj.getPricing_Rule_Key());

					newObj.setEnterprise_Code(entity.getEnterprise_Code());
					// The new assignment copies the rule key and enterprise code from the seller
					// assignment and uses customer type "04".
					newObj.setCustomer_Type("04");
					newObj.updateRecursive();
				}
			}

		}

	}

}
