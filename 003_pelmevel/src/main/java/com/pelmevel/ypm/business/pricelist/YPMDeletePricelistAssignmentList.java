/*
 * Deletes price list customer assignments as a singleton subclass of YPMDeleteListEntity. It
 * supplies the assignment and header DB homes, the header element name and an extra attribute
 * name. deleteList removes each given assignment recursively. deleteAdditionalAssignmentList
 * removes the seller assignments that the parent header holds for one enterprise. Before lookup,
 * setSellerOrganizationCode can fill a missing seller code on the header element from its
 * organization code.
 */
package com.pelmevel.ypm.business.pricelist;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.YPMDeleteListEntity;

import java.util.Iterator;
import java.util.List;

public class YPMDeletePricelistAssignmentList extends YPMDeleteListEntity {

	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMDeletePricelistAssignmentList.class);


	public static YPMDeletePricelistAssignmentList _instance = new YPMDeletePricelistAssignmentList();

	private YPMDeletePricelistAssignmentList() {

	}

	public static YPMDeletePricelistAssignmentList getInstance() {

		return _instance;
	}

	@Override
	protected YFCEntityDBHome getDBHomeInstance() {
		return YPM_Pricelist_AssignmentDBHome.getInstance();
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
		// This name pairs with deleteAdditionalAssignmentList below, which removes seller
		// assignments rather than customer ones.
		return "DeleteAllSellerAssignments";
	}

	@Override
	protected void deleteList(List<YFCEntity> oList) {

		Iterator<YFCEntity> iter = oList.iterator();
		while(iter.hasNext()) {
			// The cast holds only if every entity in the list is a YPM_Pricelist_Assignment; any
			// other type throws ClassCastException.
			YPM_Pricelist_Assignment oPLA = (YPM_Pricelist_Assignment) iter.next();
			oPLA.deleteRecursive();
		}
	}

	@Override
	protected void deleteAdditionalAssignmentList(YFCEntity oParentObj, String sEnterprise) {

		// Casting through Object compiles whatever the declared type relation is; at run time the
		// parent must be a YPM_Pricelist_Header, or a ClassCastException is thrown. Only seller
		// assignments for sEnterprise are fetched, so those of other enterprises stay.
		List<YPM_Pricelist_Seller_Assignment> sellerAssignmentList = ((YPM_Pricelist_Header) (Object) oParentObj).getPricelistSellerAssignmentList(sEnterprise);
		Iterator<YPM_Pricelist_Seller_Assignment> iter = sellerAssignmentList.iterator();
		while(iter.hasNext()) {
			YPM_Pricelist_Seller_Assignment oPLSA = iter.next();
			oPLSA.deleteRecursive();
		}
	}

	/**
	 * Defaults the seller organization code of the header to its organization code when missing.
	 */
	@Override
	protected void setSellerOrganizationCode(YFCElement inDocElem) {
		YFCElement header = inDocElem.getChildElement(getParentXMLName());
		// Nothing changes when the header element is absent, already has a seller code, or has no
		// organization code to copy; for example, OrganizationCode ORG1 with no
		// SellerOrganizationCode becomes SellerOrganizationCode ORG1.
		if(header != null
			&& YFCObject.isVoid(header.getAttribute("SellerOrganizationCode"))
			&& !YFCObject.isVoid(header.getAttribute("OrganizationCode"))) {
			header.setAttribute("SellerOrganizationCode", header.getAttribute("OrganizationCode"));
		}
	}
}
