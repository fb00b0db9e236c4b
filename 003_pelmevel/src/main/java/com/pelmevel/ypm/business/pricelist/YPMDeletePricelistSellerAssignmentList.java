/*
 * Deletes price list seller assignments as a singleton subclass of YPMDeleteListEntity, mirroring
 * the customer assignment deleter with the two roles swapped. It supplies the seller assignment
 * and header DB homes, the header element name and an extra attribute name. deleteList removes
 * each given seller assignment recursively. deleteAdditionalAssignmentList removes the header's
 * customer assignments for one enterprise.
 */
package com.pelmevel.ypm.business.pricelist;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ypm.business.YPMDeleteListEntity;

import java.util.Iterator;
import java.util.List;

public class YPMDeletePricelistSellerAssignmentList extends YPMDeleteListEntity {


	public static YPMDeletePricelistSellerAssignmentList _instance = new YPMDeletePricelistSellerAssignmentList();

	private YPMDeletePricelistSellerAssignmentList() {

	}

	public static YPMDeletePricelistSellerAssignmentList getInstance() {
		return _instance;
	}

	@Override
	protected YFCEntityDBHome getDBHomeInstance() {
		return YPM_Pricelist_Seller_AssignmentDBHome.getInstance();
	}

	@Override
	protected YFCEntityDBHome getParentEntityDBHomeInstance() {
		 return YPM_Pricelist_HeaderDBHome.getInstance();
	}

	@Override
	protected String getParentXMLName() {
		return "PricelistHeader";
	}

	@Override
	protected String getAdditionalAttributeName() {
		// This name pairs with deleteAdditionalAssignmentList below, which removes customer
		// assignments rather than seller ones.
		return "DeleteAllCustomerAssignments";
	}

	@Override
	protected void deleteList(List<YFCEntity> oList) {

		Iterator<YFCEntity> iter = oList.iterator();
		while(iter.hasNext()) {
			// The cast holds only if every entity in the list is a
			// YPM_Pricelist_Seller_Assignment; any other type throws ClassCastException.
			YPM_Pricelist_Seller_Assignment oObj = (YPM_Pricelist_Seller_Assignment) iter.next();
			oObj.deleteRecursive();
		}
	}

	@Override
	protected void deleteAdditionalAssignmentList(YFCEntity oParentObj, String sEnterprise) {

		// At run time the parent must be a YPM_Pricelist_Header, or the cast throws. Only customer
		// assignments for sEnterprise are fetched and deleted.
		List<YPM_Pricelist_Assignment> assignmentList = ((YPM_Pricelist_Header) (Object) oParentObj).getPricelistAssignmentList(sEnterprise);
		Iterator<YPM_Pricelist_Assignment> iter = assignmentList.iterator();
		while(iter.hasNext()) {
			YPM_Pricelist_Assignment oPLA = iter.next();
			oPLA.deleteRecursive();
		}
	}

	/**
	 * Defaults the seller organization code of the header to its organization code when missing.
	 */
	@Override
	protected void setSellerOrganizationCode(YFCElement inDocElem) {
		YFCElement header = inDocElem.getChildElement(getParentXMLName());
		// Skipped when the header element is missing, already names a seller, or has no
		// organization code, so an existing seller code is never overwritten.
		if(header != null
			&& YFCObject.isVoid(header.getAttribute("SellerOrganizationCode"))
			&& !YFCObject.isVoid(header.getAttribute("OrganizationCode"))) {
			header.setAttribute("SellerOrganizationCode", header.getAttribute("OrganizationCode"));
		}
	}
}
