/*
 * Implements the steps that an inherited manage flow runs to insert, modify or delete a pricelist
 * assignment. getEntity loads the assignment by key or builds a new one, and when no assignment
 * key is given it first resolves the pricelist header from the enterprise's pricing organization
 * and a nested header element. beforeInsert checks that the enterprise code names an enterprise
 * organization. loadAndUpdateEntity saves the entity and may then add a seller assignment for the
 * header. The input element is changed along the way: PricelistHeaderKey is written onto it and
 * the nested header child is removed.
 */
package com.pelmevel.ypm.business.pricelist;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.List;

/**
 *
 * This class is to  provide the implementation for managePricelistAssignment api  .
 *  
 */
public class YPMManagePricelistAssignment extends YPMManageEntityApi<YPM_Pricelist_Assignment> {
	/**
	 * One shared instance; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static final YPMManagePricelistAssignment _instance = new YPMManagePricelistAssignment();
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMManagePricelistAssignment.class);

	private YPMManagePricelistAssignment() {
        // hidden constructor
    }

	public static YPMManagePricelistAssignment getInstance() {
        return _instance;
    }
	
	
	@Override
	protected void beforeInsert(YFSContext ctx, YPM_Pricelist_Assignment entity, YFCElement inDocElem) {
        // The enterprise code is required before any lookup, because the organization check and
        // the pricing organization both derive from it.
        if (YFCObject.isVoid(inDocElem.getAttribute("EnterpriseCode"))) {
			YFCException yex = new YFCException("YPM10030");
			yex.setAttribute("EnterpriseCode", "");
			throw yex;
		}

		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(ctx, inDocElem.getAttribute("EnterpriseCode"));
		// The code must name an organization flagged as an enterprise; otherwise YFS10113 reports
		// the code that was given.
		if (! oOrg.isEnterprise()) {
			YFCException yex = new YFCException("YFS10113");
			yex.setAttribute("EnterpriseCode", inDocElem.getAttribute("EnterpriseCode"));
			throw yex;
		}

		// The header is looked up only when none is attached yet, which is the case when the input
		// carried an assignment key and getEntity skipped resolution.
		if (!entity.isPricelist_HeaderLoaded()) {
			YPM_Pricelist_Header oPLH = setPricelistHeaderKey(ctx, inDocElem);
			if (oPLH != null) {
				entity.setPricelist_Header(oPLH);
			}
		}
	}
	
	@Override
	protected void beforeModify(YFSContext ctx, YPM_Pricelist_Assignment entity, YFCElement inDocElem) {
		// On modify, any nested PricelistHeader child is removed so that it is no longer part of
		// the input passed on for an existing assignment.
		YFCElement pricelistElem = inDocElem.getChildElement("PricelistHeader");
		if(pricelistElem!=null){
			inDocElem.removeChild(pricelistElem);
		}
	}

	@Override
	protected YPM_Pricelist_Assignment getEntity(YFSContext ctx, YFCElement inDocElem) {
		YPM_Pricelist_Header oPLH = null;
		// Without an assignment key, the header is resolved first, so PricelistHeaderKey is
		// already on inDocElem when selectWithKey receives it.
		if (YFCObject.isVoid(inDocElem.getAttribute("PricelistAssignmentKey"))) {
			if (YFCObject.isVoid(inDocElem.getAttribute("EnterpriseCode"))) {
				YFCException yex = new YFCException("YPM10030");
				yex.setAttribute("EnterpriseCode", "");
				throw yex;
			}

			oPLH = setPricelistHeaderKey(ctx, inDocElem);
		}

		YPM_Pricelist_Assignment oPLA =  YPM_Pricelist_AssignmentDBHome.getInstance().selectWithKey(ctx, inDocElem);
		// A lookup that finds nothing yields a fresh instance instead of null.
		if (oPLA == null) {
			oPLA = YPM_Pricelist_Assignment.newInstance(ctx);
		}
		
		if (oPLH != null) {
			oPLA.setPricelist_Header(oPLH);
		}
		
		return oPLA;
	}
	
	/**
	 * The pricing organization derived from the enterprise code overwrites any OrganizationCode on
	 * the nested header element. When the input already has PricelistHeaderKey, no lookup happens
	 * and null is returned. For example, name P1, pricing org ORG and no seller leads to a lookup
	 * of name P1, org ORG and seller ORG.
	 */
	private YPM_Pricelist_Header setPricelistHeaderKey(YFSContext oCtx, YFCElement element) {
		YPM_Pricelist_Header oPLH = null;
		String sEntCode = element.getAttribute("EnterpriseCode");
		String sOrgCode = YPMUtils.getPricingOrganizationCode(oCtx, sEntCode);
		
		YFCElement pricelistHdrElem = element.getChildElement(YPM_Pricelist_HeaderDBHome.getInstance().getXMLName(), true);
		pricelistHdrElem.setAttribute("OrganizationCode", sOrgCode);
		if (YFCObject.isVoid(element.getAttribute("PricelistHeaderKey"))) {
			if (pricelistHdrElem == null || 
					YFCObject.isVoid(pricelistHdrElem.getAttribute("PricelistName")) ||
						YFCObject.isVoid(pricelistHdrElem.getAttribute("OrganizationCode"))) {
				YFCException yex = new YFCException("YPM10001");
				yex.setAttribute("PricelistHeaderKey", "");
				yex.setAttribute("PricelistName", pricelistHdrElem == null ? "" : pricelistHdrElem.getAttribute("PricelistName"));
				yex.setAttribute("OrganizationCode", pricelistHdrElem == null ? "" : pricelistHdrElem.getAttribute("OrganizationCode"));
				throw yex;
			}
			
			String sSellerOrg = pricelistHdrElem.getAttribute("SellerOrganizationCode");
			// A blank seller falls back to the pricing organization.
			if (YFCCommon.isVoid(sSellerOrg)) {
				sSellerOrg = sOrgCode;
			}
			
			// An empty key is passed, leaving name, organization and seller as the lookup values.
			oPLH = YPMFactory.getInstance().getCache(oCtx).getPricelistHeader(oCtx, "", pricelistHdrElem.getAttribute("PricelistName"), sOrgCode, sSellerOrg);
			if (oPLH == null) {
				// The not-found error carries every attribute of the header element, including the
				// overwritten OrganizationCode.
				YFCException yex = new YFCException("YPM10016");
				yex.setAttributes(pricelistHdrElem.getAttributes());
				throw yex;
			}
			element.setAttribute("PricelistHeaderKey", oPLH.getPricelist_Header_Key());
		}
		
		// The nested header element is removed in both branches, whether the key was given or
		// resolved.
		element.removeChild(pricelistHdrElem);
		return oPLH; 
	}
	

	@Override
	protected void deleteEntity(YPM_Pricelist_Assignment entity) {
		entity.deleteRecursive();
	}

	@Override
	protected void loadAndUpdateEntity(YFSContext ctx, YPM_Pricelist_Assignment entity, YFCElement inDocElem) {
		// The entity is saved before createGlobalAssignment runs, because that method reads the
		// header and the enterprise code from the entity.
		entity.readXML(inDocElem);
		entity.updateRecursive();
		this.createGlobalAssignment(ctx, entity, inDocElem);
	}

	/**
	 * Does nothing unless CreateGlobalSellerAssignment is present and true. When the header's
	 * owner and seller organizations differ, it adds a seller assignment for that seller if one is
	 * missing. Otherwise it adds a global assignment, one with no seller code.
	 */
	protected void createGlobalAssignment(YFSContext ctx, YPM_Pricelist_Assignment entity, YFCElement inDocElem) {
		boolean createGlobalAssnmnt = false;
		//below we will get the attribute value from the input and based on that we will decide if  
		//we need to create record or leave it.  
		if (inDocElem != null && inDocElem.hasAttribute("CreateGlobalSellerAssignment")) {
			createGlobalAssnmnt = inDocElem.getBooleanAttribute("CreateGlobalSellerAssignment");
		}
		
		if (createGlobalAssnmnt) {
			YPM_Pricelist_Header oPhObj = entity.getPricelist_Header();
			if (oPhObj != null) {
				// Example: owner ORG and seller S1. If the enterprise's list has no S1 row, a row
				// with the header key, the enterprise and S1 is created. The method then returns
				// either way.
				if (!YFCCommon.equals(oPhObj.getOrganization_Code(), oPhObj.getSeller_Organization_Code())) {
					List<YPM_Pricelist_Seller_Assignment> oPLSAList = oPhObj.getPricelistSellerAssignmentList(entity.getEnterprise_Code());
					boolean recordAlreadyExist = false;
					for (YPM_Pricelist_Seller_Assignment oPLSA : oPLSAList) {
						if (YFCCommon.equals(oPLSA.getSeller_Organization_Code(), oPhObj.getSeller_Organization_Code() )) {	
							recordAlreadyExist = true;
							break;
						}
					}
					if (!recordAlreadyExist) {
						YPM_Pricelist_Seller_Assignment newObj = YPM_Pricelist_Seller_Assignment.newInstance(ctx);
						newObj.setPricelist_Header_Key(oPhObj.getPricelist_Header_Key());
						newObj.setEnterprise_Code(entity.getEnterprise_Code());
						newObj.setSeller_Organization_Code(oPhObj.getSeller_Organization_Code());
						newObj.updateRecursive();
					}
					return;
				}
				// When the header is owned by its own seller, a global row is allowed only if the
				// enterprise has no seller-specific rows yet; otherwise YPM10107 is thrown.
				boolean alreadyGlobalAssignmentCreated = oPhObj.hasGlobalSellerAssignment(entity.getEnterprise_Code());
				if (!alreadyGlobalAssignmentCreated) {
					if (oPhObj.getPricelistSellerAssignmentList(entity.getEnterprise_Code()) != null && oPhObj.getPricelistSellerAssignmentList(entity.getEnterprise_Code()).size() != 0) {
						YFCException yex = new YFCException("YPM10107");
						yex.setAttribute("PricelistName", oPhObj.getPricelist_Name());
						yex.setAttribute("EnterpriseCode", entity.getEnterprise_Code());
						throw yex;
					}
					YPM_Pricelist_Seller_Assignment newObj = YPM_Pricelist_Seller_Assignment.newInstance(ctx);
					newObj.setPricelist_Header_Key(oPhObj.getPricelist_Header_Key());
					newObj.setEnterprise_Code(entity.getEnterprise_Code());
					newObj.updateRecursive();
				}
			}
		}
	}

}
