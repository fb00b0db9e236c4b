package com.pelmevel.ypm.business.pricingRule;

import com.pelmevel.shared.dbclasses.YPM_CouponDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_AssignmentDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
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

import java.util.List;

public class YPMManagePricingRuleAssignment extends YPMManageEntityApi<YPM_Pricing_Rule_Assignment> {

	private final static YPMManagePricingRuleAssignment _instance = new YPMManagePricingRuleAssignment();
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMManagePricingRuleAssignment.class);

	private YPMManagePricingRuleAssignment() {
		// do nothing
	}

	public static YPMManagePricingRuleAssignment getInstance() {
		return _instance;
	}

	@Override
	protected void beforeInsert(YFSContext ctx, YPM_Pricing_Rule_Assignment entity, YFCElement inDocElem) {
		if (YFCObject.isVoid(inDocElem.getAttribute("EnterpriseCode"))) {
			YFCException yex = new YFCException("YPM10030");
			yex.setAttribute("EnterpriseCode", "");
			throw yex;
		}
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(ctx, inDocElem.getAttribute("EnterpriseCode"));
		if (!oOrg.isEnterprise()) {
			YFCException yex = new YFCException("YFS10113");
			yex.setAttribute("EnterpriseCode", inDocElem.getAttribute("EnterpriseCode"));
			throw yex;
		}
		
		// The rule is resolved only when the entity has none loaded; setPricingRuleKey throws when
		// the input cannot identify an existing rule.
		if (!entity.isPricing_RuleLoaded()) {
			YPM_Pricing_Rule oPR = setPricingRuleKey(ctx, inDocElem);
			if (oPR != null) {
				// This is optional
				entity.setPricing_Rule(oPR);
			}
		}
	}
	
	@Override
	protected void beforeModify(YFSContext ctx, YPM_Pricing_Rule_Assignment entity, YFCElement inDocElem) {
		/**
		 * pricing rule key can't be updated
		 */
		YFCElement pricingRuleElem = inDocElem.getChildElement("PricingRule");
		// Rule and coupon children are dropped so readXML cannot move an existing assignment to
		// another rule or coupon.
		YFCElement couponElem = inDocElem.getChildElement("Coupon");
		
		if (pricingRuleElem != null) {
			inDocElem.removeChild(pricingRuleElem);
		}
		if (couponElem != null) {
			inDocElem.removeChild(couponElem);
		}
	}

	@Override
	protected YPM_Pricing_Rule_Assignment getEntity(YFSContext ctx, YFCElement inDocElem) {
		YPM_Pricing_Rule oPR = null;
		YPM_Pricing_Rule_Assignment oPRA = null;
		String assignmentID = inDocElem.getAttribute("AssignmentID");
		if (!YFCObject.isVoid(assignmentID)) {
			oPRA = getAssignmentByID(ctx, assignmentID);
		}
		
		// An AssignmentID that matches no record falls through to the key lookup, so an unknown ID
		// never raises an error here.
		if (YFCObject.isVoid(oPRA)) {
			/**
			 * this block is only entered when there is no assignment key in inDocElem;
			 * the pricing rule key is then derived from the input
			 */
			if (YFCObject.isVoid(inDocElem.getAttribute("PricingRuleAssignmentKey"))) {
				if (YFCObject.isVoid(inDocElem.getAttribute("EnterpriseCode"))) {
					YFCException yex = new YFCException("YPM10030");
					yex.setAttribute("EnterpriseCode", "");
					throw yex;
				}
				
				oPR = setPricingRuleKey(ctx, inDocElem);
			}
			// This runs even when PricingRuleAssignmentKey is given; setPricingRuleKey may have
			// added PricingRuleKey to the element just before.
			oPRA = getAssignmentByKey(ctx, inDocElem);
		}
		
		// When no match is found, a new instance is returned, so the caller treats the request as
		// an insert.
		if (oPRA == null) {
			oPRA = YPM_Pricing_Rule_Assignment.newInstance(ctx);
		}
	
		if (oPR != null) {
			// this is optional
			oPRA.setPricing_Rule(oPR);
			// For a coupon rule the assignment takes the rule's coupon, keeping the two
			// consistent.
			if (oPR.isCouponRule()) {
				oPRA.setCoupon(oPR.getCoupon());
			}
		}
		
		return oPRA;
	}
	
	/**
	 * Looks up the pricing rule of the assignment from the PricingRule / Coupon child
	 * elements when no PricingRuleKey is given, sets the key on the element and
	 * removes the child elements.
	 */
	private YPM_Pricing_Rule setPricingRuleKey(YFSContext oCtx, YFCElement element) {
		YPM_Pricing_Rule oPR = null;
		String sEntCode = element.getAttribute("EnterpriseCode");
		String sOrgCode = YPMUtils.getPricingOrganizationCode(oCtx, sEntCode);		
		// The child elements are created when absent, so the code below can read and write them
		// without null checks.
		YFCElement pricingRuleElem = element.getChildElement(YPM_Pricing_RuleDBHome.getInstance().getXMLName(), true);
		YFCElement couponElem = element.getChildElement(YPM_CouponDBHome.getInstance().getXMLName(), true);
		pricingRuleElem.setAttribute("OrganizationCode",sOrgCode);
		
		if (YFCObject.isVoid(element.getAttribute("PricingRuleKey"))) {
			
			/*
			 * This block determines the pricing rule for the assignment.
			 */
			
			if (YFCObject.isVoid(couponElem.getAttribute("CouponKey"))) {
				// OrganizationCode was just set from the pricing organization, so this fails
				// mainly when both PricingRuleName and CouponID are blank and no CouponKey is
				// given.
				if (YFCObject.isVoid(pricingRuleElem.getAttribute("OrganizationCode")) 
						|| (YFCObject.isVoid(pricingRuleElem.getAttribute("PricingRuleName"))
						&& YFCObject.isVoid(couponElem.getAttribute("CouponID")))) {
					
					YFCException yex = new YFCException("YPM10052");
					yex.setAttribute("PricingRuleKey", "");
					yex.setAttribute("PricingRuleName", pricingRuleElem.getAttribute("PricingRuleName"));
					yex.setAttribute("OrganizationCode", pricingRuleElem.getAttribute("OrganizationCode"));
					yex.setAttribute("CouponID", couponElem.getAttribute("CouponID"));
					yex.setAttribute("CouponKey", couponElem.getAttribute("CouponKey"));
					throw yex;
					
					
				}
			}
			
			// The coupon element is moved under the pricing rule element so the rule lookup can
			// match by coupon as well as by rule name; its attributes are still read below for the
			// error text.
			pricingRuleElem.appendChild(element.removeChild(couponElem));
			
			oPR = YPM_Pricing_RuleCustomDBHomeImpl.getInstance().selectWithKey(oCtx, pricingRuleElem);
			if (oPR == null) {
				YFCException yex = new YFCException("YPM10063");
				yex.setAttribute("PricingRuleKey", "");
				yex.setAttribute("PricingRuleName", pricingRuleElem.getAttribute("PricingRuleName"));
				yex.setAttribute("OrganizationCode", pricingRuleElem.getAttribute("OrganizationCode"));
				yex.setAttribute("CouponID", couponElem.getAttribute("CouponID"));
				yex.setAttribute("CouponKey", couponElem.getAttribute("CouponKey"));
				throw yex;
			}
			element.setAttribute("PricingRuleKey", oPR.getPricing_Rule_Key());
		}

		// The coupon child is removed only if it is still there, because the lookup branch above
		// has already moved it under the pricing rule element.
		if (element.getChildElement("Coupon") != null) {
			element.removeChild(element.getChildElement("Coupon"));
		}
		// Both lookup children are stripped so the rest of the input maps onto the assignment
		// alone; the only thing passed on is the PricingRuleKey attribute.
		element.removeChild(pricingRuleElem);
		
		return oPR;
	}
	
	@Override
	protected void deleteEntity(YPM_Pricing_Rule_Assignment entity) {
		// Deleting is recursive, so dependent records of the assignment are removed along with it.
		entity.deleteRecursive();
	}
	
	private YPM_Pricing_Rule_Assignment getAssignmentByID(YFSContext ctx,
			String assignmentID) {
		
		//if assignment ID is not present, don't waste any execution
		if(YFCCommon.isVoid(assignmentID)){
			return null;
		}
			
		PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		pltQryBuilder.appendString(YPM_Pricing_Rule_AssignmentDBHome.getInstance().getColumnName("AssignmentID"),"=", assignmentID);

		return YPM_Pricing_Rule_AssignmentDBHome.getInstance().selectWithWhere(ctx, pltQryBuilder);
	}

	private YPM_Pricing_Rule_Assignment getAssignmentByKey(YFSContext ctx,
			YFCElement inDocElem) {
		return YPM_Pricing_Rule_AssignmentDBHome.getInstance()
				.selectWithKey(ctx, inDocElem);
	}

	@Override
	protected void loadAndUpdateEntity(YFSContext ctx, YPM_Pricing_Rule_Assignment entity,
			YFCElement inDocElem) {
			
		// Order matters: the ID is filled in after readXML so an input ID is kept, and seller
		// assignments are made only after the assignment is saved.
		entity.readXML(inDocElem);
		
		populateAssignmentID(entity);
		entity.updateRecursive();
		
		createGlobalAssignment(ctx,entity,inDocElem);
		
		validateCustomerRedemption(ctx, entity);
	}
	
	
	private String getAssignmentID(YFSContext oEnv, String enterpriseCode) {
        // The sequence is taken per enterprise code, and the ID is that number with a "Y" prefix,
        // e.g. 1234 becomes "Y1234".
        long lAssignmentID = YSCMultiColonyHelper.getNextDBSeqNo(oEnv, "SEQ_YPM_ASSIGNMENTID", enterpriseCode);
        return "Y" + String.valueOf(lAssignmentID);
	}
	
	private void populateAssignmentID(YPM_Pricing_Rule_Assignment entity) {
		//if delete, don't populate
		if(YFCObject.equals(entity.getDBAction(), "Delete")){
			return;
		}
		
		//only if not yet assigned
		if(YFCCommon.isVoid(entity.getAssignment_ID())){
			entity.setAssignment_ID(getAssignmentID((YFSContext)entity.getDBContext(), entity.getEnterprise_Code()));
		}
	}
	
	/**
	 * When CreateGlobalSellerAssignment is set, creates a Pricing Rule Seller Assignment for the
	 * given enterprise. For a rule whose Seller Organization Code differs from its Organization Code,
	 * the assignment is made for that seller; otherwise a global one (blank Seller_Organization_Code)
	 * is created.
	 */
	
	protected void createGlobalAssignment(YFSContext ctx, YPM_Pricing_Rule_Assignment entity, YFCElement inDocElem){
		

		boolean createGlobalAssnmnt = false;
		

		// The flag defaults to false, so seller assignments are made only when the caller asks for
		// them.
		if((inDocElem!= null) && inDocElem.hasAttribute("CreateGlobalSellerAssignment")){
			createGlobalAssnmnt = inDocElem.getBooleanAttribute("CreateGlobalSellerAssignment");
		}
		
		if(createGlobalAssnmnt == true){
		
		//Set the pricing_rule object for the further functionality
		YPM_Pricing_Rule oPRObj = entity.getPricing_Rule();
		
		//Check whether the pricingRuleObject has been able to derive or not
		if(oPRObj != null){
			
			//Check whether the Rule is created at Seller level
			if(!YFCCommon.equals(oPRObj.getOrganization_Code(), oPRObj.getSeller_Organization_Code())){
					List<YPM_Pricing_Rule_Seller_Assignment> oPRSAList = oPRObj.getPricingRuleSellerAssignmentList(entity.getEnterprise_Code());
					boolean recordAlreadyExist =false; 
					for(YPM_Pricing_Rule_Seller_Assignment oPRSA : oPRSAList){
						//Check whether record already exists in seller assignment list or not
						if(YFCCommon.equals(oPRSA.getSeller_Organization_Code(), oPRObj.getSeller_Organization_Code())){
							recordAlreadyExist = true;
							break;
						}
					}
					
					if(!recordAlreadyExist){
						//Create new record in Pricing Rule Seller assignment list  
						//Set Seller Organization Code with Seller Rules's Organization Code
						YPM_Pricing_Rule_Seller_Assignment newObj = YPM_Pricing_Rule_Seller_Assignment.newInstance(ctx);
						newObj.setPricing_Rule_Key(oPRObj.getPricing_Rule_Key());
						newObj.setEnterprise_Code(entity.getEnterprise_Code());
						newObj.setSeller_Organization_Code(oPRObj.getSeller_Organization_Code());
						newObj.updateRecursive();
					}
					//Seller level rule: nothing more to do
					return;
			}
			
			//Global rule: create a global seller assignment unless one exists
			boolean alreadyGlobalAssignmentCreated  = oPRObj.hasGlobalSellerAssignment(entity.getEnterprise_Code());
			if(!alreadyGlobalAssignmentCreated ) {
				// Fail if seller assignments already exist for some sellers
				if(oPRObj.getPricingRuleSellerAssignmentList(entity.getEnterprise_Code()) != null && oPRObj.getPricingRuleSellerAssignmentList(entity.getEnterprise_Code()).size() != 0){
					YFCException yex = new YFCException("YPM10108");
					yex.setAttribute("PricingRuleName",oPRObj.getPricing_Rule_Name());
					yex.setAttribute("EnterpriseCode", entity.getEnterprise_Code());
					throw yex;	
				}
				
				//Create new Pricing Rule Seller Assignment, where "Seller Organization Code" is blank
				YPM_Pricing_Rule_Seller_Assignment newObj = YPM_Pricing_Rule_Seller_Assignment.newInstance(ctx);
				newObj.setPricing_Rule_Key(oPRObj.getPricing_Rule_Key());
				newObj.setEnterprise_Code(entity.getEnterprise_Code());
				newObj.updateRecursive();

				
			}
		}
		}
	}

	private void validateCustomerRedemption(YFSContext ctx, YPM_Pricing_Rule_Assignment entity) {

		YPM_Pricing_Rule oPR = entity.getPricing_Rule();

		if (oPR != null) {
			if (!YFCObject.isVoid(oPR.getCustomer_Redemtpion_Limit())) {

				String custType = entity.getCustomer_Type();

				// A rule with a customer redemption limit cannot be assigned to customer types
				// "03" or "04"; other types and a blank type pass.
				if (!YFCObject.isVoid(custType) && ("04".equals(custType) || "03".equals(custType))) {

					YFCException yex = new YFCException("YPM10174");
					yex.setAttribute("PricingRuleKey", oPR.getPricing_Rule_Key());
					yex.setAttribute("PricingRuleName", oPR.getPricing_Rule_Name());
					yex.setAttribute("OrganizationCode", oPR.getOrganization_Code());
					yex.setAttribute("CustomerRedemptionLimit", oPR.getCustomer_Redemtpion_Limit().toString());
					yex.setAttribute("CustomerType", entity.getCustomer_Type());
					throw yex;

				}

			}
		}
	}
	
}
