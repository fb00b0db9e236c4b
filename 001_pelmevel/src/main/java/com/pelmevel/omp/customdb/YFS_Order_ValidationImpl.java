/*
 * Decides and checks which seller, buyer and vendor an order carries under this record's
 * validation settings, and lists the organizations that may fill the seller or buyer role. Each
 * entry point reads the seller and buyer rule codes, then fills blank values from the enterprise
 * key, a vendor record or a customer record. On the order-header path, every organization that is
 * given or looked up then goes through validateOrgWithSellerOrBuyerRule, which throws a
 * YFCException when the organization is outside what the rule allows. The listing path turns an
 * input XML element into an organization query, ANDs it with a condition built from the same rule
 * codes, and renders the rows as an OrganizationList document. Each method ends the timer it began
 * in a finally block, so timings close even when a validation throws.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_VendorDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Validation;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Vendor;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Order_ValidationImpl extends YFS_Order_Validation {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_ValidationImpl.class);
	/**
	 * Returns the organization codes that rule 03 accepts. With getCustomer true, it returns the
	 * buyer organization code of each customer under the enterprise's customer master organization
	 * whose CUSTOMER_TYPE is "01". Otherwise it returns the seller organization code of each
	 * vendor whose ORGANIZATION_CODE is the enterprise code. No row limit is applied and codes are
	 * not de-duplicated; callers use the list only for IN lists and contains checks.
	 */
	private List getCustomerOrVendorOfEnterprise(YFSContext oEnv,String sEnterpriseCode, boolean getCustomer) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORGANIZATION_CODE", "=", sEnterpriseCode);
		List colTempList = null;
		List colRetList = new ArrayList();
		if (getCustomer) {
			// The customer query is rebuilt from scratch because customers are looked up under the
			// customer master organization returned for the enterprise, while the vendor branch
			// keeps the enterprise-code query built above.
			qry = new PLTQueryBuilder();
			qry.appendString("ORGANIZATION_CODE", "=", YSCFactory.getInstance()
					.getCustomerMasterOrg(oEnv, sEnterpriseCode));
			qry.appendAND().appendString("CUSTOMER_TYPE", "=",
					"01");
			colTempList = YFS_CustomerDBHome.getInstance().listWithWhere(oEnv,
					qry, Integer.MAX_VALUE);
			Iterator i = colTempList.iterator();
			while (i.hasNext()) {
				YFS_Customer oCustomer = (YFS_Customer) i.next();
				colRetList.add(oCustomer.getBuyer_Organization_Code());
			}
		} else {
			colTempList = YFS_VendorDBHome.getInstance().listWithWhere(oEnv,
					qry, Integer.MAX_VALUE);
			Iterator i = colTempList.iterator();
			while (i.hasNext()) {
				YFS_Vendor oVendor = (YFS_Vendor) i.next();
				colRetList.add(oVendor.getSeller_Organization_Code());
			}
		}
		return colRetList;
	}

	/**
	 * Turns the seller or buyer rule into a condition on ORGANIZATION_CODE for the listing query.
	 * Rule 01 gives equality with the enterprise code, 02 an IN list of the hierarchy
	 * organizations for the role, and 03 an IN list from getCustomerOrVendorOfEnterprise. It
	 * returns null for 00, for any other code, and when the 02 or 03 list is empty; the caller
	 * then adds no rule condition. Example: rule 02 with seller hierarchy codes A and B yields
	 * ORGANIZATION_CODE IN (A, B).
	 */
	private PLTQueryBuilder getValidationRuleWhereClause(YFSContext oEnv,YFS_Organization oEnterprise, boolean forSeller) {
		cat.beginTimer("getValidationRuleWhereClause");
		try {
			String sValidateRule = forSeller ? getSeller_Validation()
					: getBuyer_Validation();
			PLTQueryBuilder qry = null;
			if (YFCCommon.equals(sValidateRule, "01")) {
				qry = new PLTQueryBuilder(false);
				qry.appendString("ORGANIZATION_CODE", "=", oEnterprise
						.getOrganization_Code());
			} else if (YFCCommon.equals(sValidateRule, "02")) {
				List colOrgList = null;
				if (forSeller) {
					colOrgList = oEnterprise.getOrganizationsInHierarchy(
							colOrgList, "SELLER");
				} else {
					colOrgList = oEnterprise.getOrganizationsInHierarchy(
							colOrgList, "BUYER");
				}
				if (colOrgList != null && colOrgList.size() > 0) {
					qry = new PLTQueryBuilder(false);
					qry.appendStringForIN("ORGANIZATION_CODE",
							(String[]) colOrgList
									.toArray(new String[colOrgList.size()]));
				}
			} else if (YFCCommon.equals(sValidateRule, "03")) {
				List colOrgCodeList = null;
				if (forSeller) {
					colOrgCodeList = getCustomerOrVendorOfEnterprise(oEnv,
							oEnterprise.getOrganization_Code(), false);
				} else {
					colOrgCodeList = getCustomerOrVendorOfEnterprise(oEnv,
							oEnterprise.getOrganization_Code(), true);
				}
				if (colOrgCodeList != null && colOrgCodeList.size() > 0) {
					qry = new PLTQueryBuilder(false);
					qry.appendStringForIN("ORGANIZATION_CODE", (String[])
							colOrgCodeList.toArray(new String[colOrgCodeList
									.size()]));
				}
			}
			return qry;
		} finally {
			cat.endTimer("getValidationRuleWhereClause");
		}
	}

	/**
	 * Fills the seller from the vendor record keyed by the enterprise key and the order's vendor
	 * ID, then checks that seller. A missing vendor is an error (YCP0166) only when
	 * Validate_Vendor_ID is Y; otherwise the seller stays blank and the caller's later
	 * seller-required check decides. If the vendor's seller code names no organization, YFS10369
	 * is thrown before the seller rule is applied.
	 */
	private void getAndValidateSellerWithEnterpriseKeyAndVendorID(YFSContext oEnv,YFS_Order_Header oOrder) {
		cat.beginTimer("getAndValidateSellerWithEnterpriseKeyAndVendorID");
		try {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ORGANIZATION_CODE", "=", oOrder
					.getEnterprise_Key());
			qry.appendAND().appendString("VENDOR_ID", "=", oOrder.getVendor_ID());
			YFS_Vendor oVendor = YFS_VendorDBHome.getInstance().selectWithWhere(oEnv, qry);
			if (oVendor == null) {
				if (YFCCommon.equals(getValidate_Vendor_ID(), "Y")) {
					YFCException yex = new YFCException("YCP0166");
					yex.setAttribute("VendorID", oOrder.getVendor_ID());
					yex.setAttribute("BuyerOrganizationCode", oOrder
							.getBuyer_Organization_Code());
					throw yex;
				}
			} else {
				oOrder.setSeller_Organization_Code(oVendor
						.getSeller_Organization_Code());
				// The seller organization is fetched only after the code has been set from the
				// vendor record.
				YFS_Organization oOrg = oOrder.getSellerOrganization(oEnv,false);
				if (oOrg == null) {
					YFCException ex = new YFCException("YFS10369");
					ex.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
					throw ex;
				}
				validateOrgWithSellerOrBuyerRule(oEnv,oOrder.getEnterpriseOrganization(oEnv,false), oOrg,true);
			}
		} finally {
			cat.endTimer("getAndValidateSellerWithEnterpriseKeyAndVendorID");
		}
	}

	/**
	 * Resolves the buyer from the customer found for the enterprise key and the order's bill-to
	 * ID. Only business customers set or check the buyer; any other customer leaves the order
	 * untouched. If the order already names a buyer that differs from the customer's, YCP0165 is
	 * thrown when Validate_Customer_ID is Y, and the order's buyer is kept otherwise. A blank
	 * buyer takes the customer's code. Example: order buyer B1, customer buyer B2 and validation N
	 * keeps B1, which is then checked against the buyer rule.
	 */
	private void getAndValidateBuyerWithEnterpriseKeyAndCustomerID(YFSContext oEnv,YFS_Order_Header oOrder) {
		cat.beginTimer("getAndValidateBuyerWithEnterpriseKeyAndCustomerID");
		try {
			YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oEnv, oOrder.getEnterprise_Key(), oOrder.getBill_To_Id(), null);
			if (oCustomer == null) {
				if (YFCCommon.equals(getValidate_Customer_ID(), "Y")) {
					YFCException yex = new YFCException("YCP0165");
					yex.setAttribute("BillToID", oOrder.getBill_To_Id());
					yex.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
					throw yex;
				}
			} else {
				if (oCustomer.isBusiness()) {
					if (!YFCCommon.isVoid(oOrder
							.getBuyer_Organization_Code())) {
						if (!YFCCommon.equals(oOrder
										.getBuyer_Organization_Code(), oCustomer
										.getBuyer_Organization_Code())) {
							if (YFCCommon.equals(getValidate_Customer_ID(), "Y")) {
								YFCException yex = new YFCException(
										"YCP0165");
								yex.setAttribute("BillToID", oOrder
												.getBill_To_Id());
								yex.setAttribute("SellerOrganizationCode",
												oOrder
														.getSeller_Organization_Code());
								throw yex;
							}
						}
					} else {
						oOrder.setBuyer_Organization_Code(oCustomer
								.getBuyer_Organization_Code());
					}
					// Reached for both a kept and a copied buyer code, so the buyer rule applies
					// in either case; a code naming no organization throws YFS10368.
					YFS_Organization oOrg = oOrder
							.getBuyerOrganization(oEnv, false);
					if (oOrg == null) {
						YFCException ex = new YFCException("YFS10368");
						ex.setAttribute("BuyerOrganizationCode", oOrder
								.getBuyer_Organization_Code());
						throw ex;
					}
					validateOrgWithSellerOrBuyerRule(oEnv, oOrder
							.getEnterpriseOrganization(oEnv, false), oOrg,false);
				}
			}
		} finally {
			cat.endTimer("getAndValidateBuyerWithEnterpriseKeyAndCustomerID");
		}
	}

	/**
	 * Defaults and checks the vendor ID once the seller is settled. The vendor lookup, keyed by
	 * enterprise key and seller code, runs only with a non-blank seller, and its vendor ID fills a
	 * blank order vendor ID. With Validate_Vendor_ID Y, a vendor ID must be present by then
	 * (YFS10460), and if a vendor row was found the order's ID must equal it (YCP0166). Example:
	 * seller S has vendor V1 and the order gives V2; validation Y throws, while N keeps V2.
	 */
	private void validateAndDefaultVendorID(YFSContext oEnv,YFS_Order_Header oOrder) {
		cat.beginTimer("validateAndDefaultVendorID");
		try {
			YFS_Vendor oVendor = null;
			if (!YFCCommon.isVoid(oOrder.getSeller_Organization_Code())) {
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("ORGANIZATION_CODE", "=", oOrder
						.getEnterprise_Key());
				qry.appendAND().appendString("SELLER_ORGANIZATION_CODE", "=",
						oOrder.getSeller_Organization_Code());
				oVendor = YFS_VendorDBHome.getInstance().selectWithWhere(oEnv,
						qry);
			}
			if (YFCCommon.isVoid(oOrder.getVendor_ID())
					&& oVendor != null) {
				oOrder.setVendor_ID(oVendor.getVendor_ID());
			}
			if (YFCCommon.equals(getValidate_Vendor_ID(), "Y")) {
				if (YFCCommon.isVoid(oOrder.getVendor_ID())) {
					YFCException ex = new YFCException("YFS10460");
					ex.setAttribute("VendorID", null);
					throw ex;
				}
				if (oVendor != null
						&& !YFCCommon.equals(oVendor.getVendor_ID(), oOrder
								.getVendor_ID())) {
					YFCException ex = new YFCException(
							"YCP0166");
					ex.setAttribute("VendorID", oOrder.getVendor_ID());
					ex.setAttribute("EnterpriseCode", oOrder
							.getEnterprise_Key());
					ex.setAttribute("SellerOrganizationCode", oOrder
							.getSeller_Organization_Code());
					throw ex;
				}
			}
		} finally {
			cat.endTimer("validateAndDefaultVendorID");
		}
	}

/**
 * Runs the steps for an order header in a fixed order. Seller and then buyer are defaulted or
 * checked against their rules; blank parties are filled from vendor and customer records; the
 * seller is required; the vendor ID is settled last. The order matters: the vendor lookup needs a
 * buyer and may set the seller, the customer lookup needs a seller, and validateAndDefaultVendorID
 * looks up the vendor by the final seller.
 */
@Override
public void validateAndDefaultSellerBuyerCustomerVendorValuesForOrder(YFSContext oEnv,YFS_Order_Header oOrder) {
	cat.beginTimer("validateAndDefaultSellerBuyerCustomerVendorValuesForOrder");
	try {
		YFS_Organization oEnterprise = oOrder.getEnterpriseOrganization(oEnv,false);

		// Validating Seller
		if (YFCCommon.isVoid(oOrder.getSeller_Organization_Code())) {
			// A blank seller defaults to the enterprise key only for rules 00 and 01. Under 02 or
			// 03 it stays blank, so the vendor lookup below can supply it.
			if (YFCCommon.equals(getSeller_Validation(),"00") || YFCCommon.equals(getSeller_Validation(),"01")) {
				oOrder.setSeller_Organization_Code(oOrder.getEnterprise_Key());
			}
		} else {
			// An explicit seller must name an existing organization (YFS10369) and then satisfy
			// the seller rule.
			YFS_Organization oOrg = oOrder.getSellerOrganization(oEnv, false);
			if (oOrg == null) {
				YFCException ex = new YFCException("YFS10369");
				ex.setAttribute("SellerOrganizationCode",oOrder.getSeller_Organization_Code());
				throw ex;
			}
			validateOrgWithSellerOrBuyerRule(oEnv,oEnterprise, oOrg, true);
		}

		// Validating Buyer
		if (YFCCommon.isVoid(oOrder.getBuyer_Organization_Code())) {
			// Unlike the seller, a blank buyer defaults to the enterprise key only for rule 01.
			if (YFCCommon.equals(getBuyer_Validation(),"01")) {
				oOrder.setBuyer_Organization_Code(oOrder.getEnterprise_Key());
			}
		} else {
			YFS_Organization oOrg = oOrder.getBuyerOrganization(oEnv, false);
			if (oOrg == null) {
				YFCException ex = new YFCException("YFS10368");
				ex.setAttribute("BuyerOrganizationCode", oOrder.getBuyer_Organization_Code());
				throw ex;
			}
			validateOrgWithSellerOrBuyerRule(oEnv, oEnterprise, oOrg, false);
		}

		// The vendor route runs only when the seller is still blank and both a buyer and a vendor
		// ID are present.
		if (YFCCommon.isVoid(oOrder.getSeller_Organization_Code())) {
			if (!YFCCommon.isVoid(oOrder.getBuyer_Organization_Code())) {
				if (!YFCCommon.isVoid(oOrder.getVendor_ID())) {
					getAndValidateSellerWithEnterpriseKeyAndVendorID(oEnv,oOrder);
				}
			}
		}

		// Runs whenever a seller and a bill-to ID exist, including a seller just found through the
		// vendor.
		if (!YFCCommon.isVoid(oOrder.getSeller_Organization_Code())) {
			if (!YFCCommon.isVoid(oOrder.getBill_To_Id())) {
				getAndValidateBuyerWithEnterpriseKeyAndCustomerID(oEnv,oOrder);
			}
		}

		// A seller is mandatory: once the defaulting and the vendor route have run, a blank seller
		// throws YFS10460.
		if (YFCCommon.isVoid(oOrder.getSeller_Organization_Code())) {
			YFCException ex = new YFCException("YFS10460");
			ex.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
			throw ex;
		}

		validateAndDefaultVendorID(oEnv,oOrder);
	} finally {
		cat.endTimer("validateAndDefaultSellerBuyerCustomerVendorValuesForOrder");
	}
}

	// Rule "00" accepts any organization, "01" requires the enterprise itself,
	// "02" an organization in the enterprise's hierarchy, "03" one of the
	// enterprise's vendors (seller) or business customers (buyer).
	private void validateOrgWithSellerOrBuyerRule(YFSContext oEnv,YFS_Organization oEnterprise, YFS_Organization oOrg,boolean forSeller) {
		cat.beginTimer("validateOrgWithSellerOrBuyerRule");
		try {
			// A rule code other than 00 through 03 falls through every branch and accepts the
			// organization, as 00 does.
			String sValidateRule = forSeller ? getSeller_Validation() : getBuyer_Validation();
			if (YFCCommon.equals(sValidateRule, "00")) {
				;
			} else if (YFCCommon.equals(sValidateRule, "01")) {
				// Rule 01 compares the organization objects with equals, not their codes.
				if (!oEnterprise.equals(oOrg)) {
					YFCException yex = new YFCException("YCP0161");
					yex.setAttribute("EnterpriseCode", oEnterprise.getOrganization_Code());
					if (forSeller) {
						yex.setAttribute("SellerOrganizationCode", oOrg.getOrganization_Code());
					} else {
						yex.setAttribute("BuyerOrganizationCode", oOrg.getOrganization_Code());
					}
					throw yex;
				}
			} else if (YFCCommon.equals(sValidateRule, "02")) {
				List colOrgsInParticipantModel = null;
				if (forSeller) {
					colOrgsInParticipantModel = oEnterprise.getOrganizationsInHierarchy(colOrgsInParticipantModel, "SELLER");
				} else {
					colOrgsInParticipantModel = oEnterprise.getOrganizationsInHierarchy(colOrgsInParticipantModel, "BUYER");
				}
				// Rule 02 checks whether the organization object itself is in the hierarchy list
				// returned for the role.
				if (!colOrgsInParticipantModel.contains(oOrg)) {
					YFCException yex = new YFCException("YCP0163");
					yex.setAttribute("EnterpriseCode", oEnterprise.getOrganization_Code());
					if (forSeller) {
						yex.setAttribute("SellerOrganizationCode", oOrg.getOrganization_Code());
					} else {
						yex.setAttribute("BuyerOrganizationCode", oOrg.getOrganization_Code());
					}
					throw yex;
				}
			} else if (YFCCommon.equals(sValidateRule, "03")) {
				List colOrgCodeList = null;
				if (forSeller) {
					colOrgCodeList = getCustomerOrVendorOfEnterprise(oEnv, oEnterprise.getOrganization_Code(),false);
					// Rule 03 compares organization codes; seller and buyer failures use distinct
					// codes, YCP0169 and YCP0168.
					if (!colOrgCodeList.contains(oOrg.getOrganization_Code())) {
						YFCException yex = new YFCException("YCP0169");
						yex.setAttribute("EnterpriseCode", oEnterprise.getOrganization_Code());
						yex.setAttribute("SellerOrganizationCode", oOrg.getOrganization_Code());
						throw yex;
					}
				} else {
					colOrgCodeList = getCustomerOrVendorOfEnterprise(oEnv, oEnterprise.getOrganization_Code(), true);
					if (!colOrgCodeList.contains(oOrg.getOrganization_Code())) {
						YFCException yex = new YFCException("YCP0168");
						yex.setAttribute("EnterpriseCode", oEnterprise.getOrganization_Code());
						yex.setAttribute("BuyerOrganizationCode", oOrg.getOrganization_Code());
						throw yex;
					}
				}
			}
		} finally {
			cat.endTimer("validateOrgWithSellerOrBuyerRule");
		}

	}

	/**
	 * Takes an XML request and resolves the order validation record for the EnterpriseKey and
	 * DocumentType in OrderingInformation. It then calls that record's getSellerAndBuyerForOrder,
	 * so the rules applied are those of the resolved record. Role must be SELLER or BUYER, else
	 * OMP10078 is thrown. The output is an OrganizationList whose children are rendered with the
	 * Organization element of the optional output template.
	 */
	public static YFCDocument getSellerAndBuyerForOrder(YFSContext oEnv,
			YFCDocument oInDoc) {
		cat.beginTimer("getSellerAndBuyerForOrder");
		try {
			YFCElement rootNode = oInDoc.getDocumentElement();
			validateInputForGetSellerAndBuyer(rootNode);
			YFCElement oOrderingInfoElem = rootNode
					.getChildElement("OrderingInformation");
			YFS_Order_Validation oOrdValidation = YFSRuleManager
					.getOrderValidation(oEnv, oOrderingInfoElem
							.getAttribute("EnterpriseKey"),
							oOrderingInfoElem.getAttribute("DocumentType"));
			YFS_Organization oEnterprise = YCPFactory.getInstance()
					.getOrganization(oEnv,
							oOrderingInfoElem.getAttribute("EnterpriseKey"));
			boolean forSeller = true;
			if (YFCCommon
					.equals(oOrderingInfoElem.getAttribute("Role"), "SELLER")) {
				forSeller = true;
			} else if (YFCCommon.equals(oOrderingInfoElem
					.getAttribute("Role"), "BUYER")) {
				forSeller = false;
			} else {
				YFCException ex = new YFCException("OMP10078");
				ex.setAttribute("Role", oOrderingInfoElem
						.getAttribute("Role"));
				throw ex;
			}
			YFCDocument oTpl = YCPTemplateManager.getInstance()
					.getTemplateDocument(oEnv,
							"getSellerAndBuyerForOrder", oInDoc);
			YFCElement oOutTemplateRoot = null, oOutTemplateElem = null;
			if (oTpl != null) {
				oOutTemplateRoot = oTpl.getDocumentElement();
			}
			if (oOutTemplateRoot != null) {
				oOutTemplateElem = oOutTemplateRoot
						.getChildElement("Organization");
			}
			YFCDocument oDoc = YFCDocument.createDocument("OrganizationList");
			YFCElement oOutElem = oDoc.getDocumentElement();
			List colOrgList = oOrdValidation.getSellerAndBuyerForOrder(oEnv,
					rootNode, oEnterprise, forSeller);
			if (colOrgList != null) {
				// TotalNumberOfRecords is written when no template is configured or when the
				// template root asks for it; an empty list writes 0, and a null list writes
				// nothing.
				if (oOutTemplateRoot == null
						|| oOutTemplateRoot.hasAttribute("TotalNumberOfRecords")) {
					oOutElem.setAttribute("TotalNumberOfRecords", colOrgList
							.size());
				}
				for (Iterator i = colOrgList.iterator(); i.hasNext();) {
					YFS_Organization oOrg = (YFS_Organization) i.next();
					// When the template has no Organization child, a null element template is
					// passed for each organization.
					YFCElement oElem = oOrg.getXML(oDoc, oOutTemplateElem);
					oOutElem.appendChild(oElem);
				}
			}
			return oDoc;
		} finally {
			cat.endTimer("getSellerAndBuyerForOrder");
		}
	}

	/**
	 * Checks the request before any lookup. A null root throws YFS10363 and a missing
	 * OrderingInformation child throws YFS10507. A blank EnterpriseKey, DocumentType or Role
	 * throws YFS10364, carrying all three values.
	 */
	private static void validateInputForGetSellerAndBuyer(YFCElement rootElem) {
		if (rootElem == null) {
			throw new YFCException("YFS10363");
		}
		YFCElement oOrderingInfoElem = rootElem
				.getChildElement("OrderingInformation");
		if (oOrderingInfoElem == null) {
			throw new YFCException("YFS10507");
		}
		if (YFCCommon.isVoid(oOrderingInfoElem
				.getAttribute("EnterpriseKey"))
				|| YFCCommon.isVoid(oOrderingInfoElem
						.getAttribute("DocumentType"))
				|| YFCCommon.isVoid(oOrderingInfoElem
						.getAttribute("Role"))) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("Element", "OrderingInformation");
			ex.setAttribute("EnterpriseKey", oOrderingInfoElem
					.getAttribute("EnterpriseKey"));
			ex.setAttribute("DocumentType", oOrderingInfoElem
					.getAttribute("DocumentType"));
			ex.setAttribute("Role", oOrderingInfoElem.getAttribute("Role"));
			throw ex;
		}
	}

	/**
	 * Builds the listing query from filters taken from the input element, after role flags are
	 * copied onto it, ANDed with the rule condition. Rows are limited to MaximumRecords, or
	 * unlimited without it. A null input element leaves only the rule condition; when both are
	 * absent the query has no condition.
	 */
	@Override
	public List getSellerAndBuyerForOrder(YFSContext oEnv, YFCElement oInElem,
			YFS_Organization oEnterprise, boolean forSeller) {
		cat.beginTimer("getSellerAndBuyerForOrder");
		try {
			PLTQueryBuilder sOrgWhereClause = new PLTQueryBuilder(false);
			if (oInElem != null) {
				setOrgRoleToAttibute(oInElem);
				YFCQueryBuilder.EntityNode node = YFS_OrganizationDBHome.getInstance()
						.getWhereClauseNodePS(oEnv, oInElem);
				YFCQueryBuilder qb = new YFCQueryBuilder();
				sOrgWhereClause = qb.getWhereClausePS(node);
			}
			PLTQueryBuilder sValidationRuleWhereClause = getValidationRuleWhereClause(
					oEnv, oEnterprise, forSeller);
			PLTQueryBuilder qry = new PLTQueryBuilder(false);
			qry.appendQueryBuilder(sOrgWhereClause);
			if (sValidationRuleWhereClause != null) {
				// AND is added only when the input produced a condition, so the rule condition
				// never follows a dangling AND.
				if (sOrgWhereClause.hasQueryAdded()) {
					qry.appendAND();
				}
				qry.appendQueryBuilder(sValidationRuleWhereClause);
			}
			int iMaxRec = java.lang.Integer.MAX_VALUE;
			if (oInElem != null && oInElem.hasAttribute("MaximumRecords")) {
				iMaxRec = oInElem.getIntAttribute("MaximumRecords");
			}
			return YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv,
					qry, iMaxRec);
		} finally {
			cat.endTimer("getSellerAndBuyerForOrder");
		}
	}

	/**
	 * Copies each OrgRole RoleKey under OrgRoleList onto the element itself as a Y flag, for
	 * example HUB as IsHubOrganization and ENTERPRISE as IsEnterprise. The flags are therefore on
	 * the element when the where clause is built from it. Unknown keys are ignored, and flags are
	 * only set, never cleared.
	 */
	private static void setOrgRoleToAttibute(YFCElement element) {
		if (element != null) {
			YFCElement eOrgRoleListElem = element
					.getChildElement("OrgRoleList");
			if (eOrgRoleListElem != null) {
				YFCNodeList nlOrgRoles = eOrgRoleListElem
						.getElementsByTagName("OrgRole");
				if (nlOrgRoles != null) {
					for (int i = 0; i < nlOrgRoles.getLength(); i++) {
						YFCElement eOrgRoleElem = (YFCElement) nlOrgRoles
								.item(i);
						String sRole = eOrgRoleElem.getAttribute("RoleKey");
						if (YFCCommon.equals(sRole, "HUB")) {
							element.setAttribute("IsHubOrganization", "Y");
						} else if (YFCCommon.equals(sRole, "ENTERPRISE")) {
							element.setAttribute("IsEnterprise", "Y");
						} else if (YFCCommon.equals(sRole, "BUYER")) {
							element.setAttribute("IsBuyer", "Y");
						} else if (YFCCommon.equals(sRole, "SELLER")) {
							element.setAttribute("IsSeller", "Y");
						} else if (YFCCommon.equals(sRole, "NODE")) {
							element.setAttribute("IsNode", "Y");
						} else if (YFCCommon.equals(sRole, "CARRIER")) {
							element.setAttribute("IsCarrier", "Y");
						}
					}
				}
			}
		}
	}

	/**
	 * Works on root's attributes rather than an order header. It defaults seller and buyer by the
	 * same rules and can fill the seller from the vendor. It neither resolves organizations nor
	 * applies the seller and buyer rules, runs no customer lookup and leaves VendorID as given. It
	 * still throws YFS10460 when no seller results.
	 */
	@Override
	public void defaultSellerBuyerCustomerVendorValuesForOrder(YFSContext oEnv,YFCElement root) {
		cat.beginTimer("defaultSellerBuyerCustomerVendorValuesForOrder");
		try {
			String enterpriseCode = root.getAttribute("EnterpriseCode");
			String sellerOrg = root.getAttribute("SellerOrganizationCode");
			String buyerOrg = root.getAttribute("BuyerOrganizationCode");
			String vendorId = root.getAttribute("VendorID");
			// The sellerOrg and buyerOrg locals mirror each attribute write, so the later checks
			// see the defaulted values.
			if (YFCCommon.isVoid(sellerOrg)) {
				if (YFCCommon.equals(getSeller_Validation(),"00")
						|| YFCCommon.equals(getSeller_Validation(),"01")) {
					root.setAttribute("SellerOrganizationCode", enterpriseCode);
					sellerOrg = enterpriseCode;
				}
			}
			if (YFCCommon.isVoid(buyerOrg)) {
				if (YFCCommon.equals(getBuyer_Validation(),"01")) {
					root.setAttribute("BuyerOrganizationCode", enterpriseCode);
					buyerOrg = enterpriseCode;
				}
			}
			if (YFCCommon.isVoid(sellerOrg)) {
				if (!YFCCommon.isVoid(buyerOrg)) {
					if (!YFCCommon.isVoid(vendorId)) {
						// The seller code is read back here, after the vendor lookup runs, so
						// whatever that lookup writes to the element reaches this local variable.
						setSellerWithEnterpriseKeyAndVendorID(oEnv, root);
						sellerOrg = root.getAttribute("SellerOrganizationCode");
					}
				}
			}
			if (YFCCommon.isVoid(sellerOrg)) {
				YFCException ex = new YFCException("YFS10460");
				ex.setAttribute("SellerOrganizationCode", sellerOrg);
				throw ex;
			}
		} finally {
			cat.endTimer("defaultSellerBuyerCustomerVendorValuesForOrder");
		}

	}

	/**
	 * Looks up the vendor by EnterpriseCode and VendorID and writes its seller code to root. A
	 * missing vendor throws YCP0166 only when Validate_Vendor_ID is Y; otherwise root is left
	 * unchanged and the caller's seller-required check applies.
	 */
	private void setSellerWithEnterpriseKeyAndVendorID(YFSContext oEnv, YFCElement root) {
		cat.beginTimer("setSellerWithEnterpriseKeyAndVendorID");
		try {
			String enterpriseCode = root.getAttribute("EnterpriseCode");
			root.getAttribute("SellerOrganizationCode");
			String buyerOrg = root.getAttribute("BuyerOrganizationCode");
			String vendorId = root.getAttribute("VendorID");
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ORGANIZATION_CODE", "=", enterpriseCode);
			qry.appendAND().appendString("VENDOR_ID", "=", vendorId);
			YFS_Vendor oVendor = YFS_VendorDBHome.getInstance().selectWithWhere(oEnv, qry);
			if (oVendor == null) {
				if (YFCCommon.equals(getValidate_Vendor_ID(), "Y")) {
					YFCException yex = new YFCException("YCP0166");
					yex.setAttribute("VendorID", vendorId);
					yex.setAttribute("BuyerOrganizationCode", buyerOrg);
					throw yex;
				}
			} else {
				root.setAttribute("SellerOrganizationCode", oVendor
						.getSeller_Organization_Code());
			}
		} finally {
			cat.endTimer("setSellerWithEnterpriseKeyAndVendorID");
		}
	}

}
