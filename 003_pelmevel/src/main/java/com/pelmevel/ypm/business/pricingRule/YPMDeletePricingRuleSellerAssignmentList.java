/*
 * Singleton delete handler for pricing rule seller assignments, built on YPMDeleteListEntity. It
 * names the seller assignment and parent pricing rule DB homes, the PricingRule parent element and
 * the DeleteAllCustomerAssignments attribute. It also supplies routines that remove a given list
 * of seller assignments and, for a parent rule and enterprise, all of that rule's rule
 * assignments.
 */
package com.pelmevel.ypm.business.pricingRule;

import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ypm.business.YPMDeleteListEntity;

import java.util.Iterator;
import java.util.List;

public class YPMDeletePricingRuleSellerAssignmentList extends YPMDeleteListEntity {

	public static YPMDeletePricingRuleSellerAssignmentList _instance = new YPMDeletePricingRuleSellerAssignmentList();
	
	private YPMDeletePricingRuleSellerAssignmentList() {
		
	}

	public static YPMDeletePricingRuleSellerAssignmentList getInstance() {
		return _instance;
	}

	@Override
	protected YFCEntityDBHome getDBHomeInstance() {
		return YPM_Pricing_Rule_Seller_AssignmentDBHome.getInstance();
	}

	@Override
	protected YFCEntityDBHome getParentEntityDBHomeInstance() {
		return YPM_Pricing_RuleDBHome.getInstance();
	}

	@Override
	protected String getParentXMLName() {
		return "PricingRule";
	}

	@Override
	protected String getAdditionalAttributeName() {
		return "DeleteAllCustomerAssignments";
	}

	@Override
	protected void deleteList(List<YFCEntity> oList) {
		Iterator<YFCEntity> iter = oList.iterator();
		while ( iter.hasNext() ) {
			// Each entity must be a YPM_Pricing_Rule_Seller_Assignment or the cast throws
			// ClassCastException.
			YPM_Pricing_Rule_Seller_Assignment oPLA = (YPM_Pricing_Rule_Seller_Assignment)iter.next();
			oPLA.deleteRecursive();
		}
	}

	@Override
	protected void deleteAdditionalAssignmentList(
			YFCEntity oParentObj, String sEnterprise) {
		
		// The parent must be a YPM_Pricing_Rule; each of its rule assignments for the given
		// enterprise is deleted recursively.
		List<YPM_Pricing_Rule_Assignment> assignmentList = ((YPM_Pricing_Rule) oParentObj).getPricingRuleAssignmentList(sEnterprise);
		Iterator<YPM_Pricing_Rule_Assignment> iter = assignmentList.iterator();
		while ( iter.hasNext() ) {
			YPM_Pricing_Rule_Assignment oPRSA = iter.next();
			oPRSA.deleteRecursive();
		}
	}

	/**
	 * Left empty, so the input element is not changed.
	 */
	@Override
	protected void setSellerOrganizationCode(YFCElement inDocElem) {
		
	}
}
