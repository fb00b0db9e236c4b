package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Sub_Cat_Org_Assign;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.YCMItemFactoryImpl;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

/** 
 * This is a DB class to manage YFS_SUB_CAT_ORG_ASSIGN table data, which
 * maintains the data related to Sub Catalog organizations assigned to Catalog
 * organization. Sub-catalog organization is identified to be used for
 * displaying any content.
 * 
 */
public class YFS_Sub_Cat_Org_AssignImpl extends YFS_Sub_Cat_Org_Assign {

	/**
	 * Override parent update to perform additional functionality to process Sub Catalog
	 * assignment Mashups.
	 */
	@Override
	public void update() {

		// validate the input
		validateInput();

		// Updates are validated but, unlike inserts, create no master catalog.
		super.update();
	}

	/**
	 * Override parent insertNoKeyGen to perform additional functionality to
	 * process Sub Catalog assignment Mashups.
	 */
	@Override
	public void insertNoKeyGen() {

		// validate the inputs
		validateInput();

		// Validation comes before the insert, and the master catalog is built only after the row
		// is inserted.
		super.insertNoKeyGen();

		// create a Master Catalog
		createMasterCatalog();
	}

	/**
	 * Validate the input for CREATION and UPDATE Mashups.
	 */
	private void validateInput() {

		// check the mandatory parameters
		validateMandatoryParameters();

		// validate the assignment
		validateSubCatOrgAssignment();

	}

	/**
	 * Validate Sub Catalog organization assignment rule, valid sub catalog
	 * Organization is only allowed as defined in pre-requisite.
	 */
	private void validateSubCatOrgAssignment() {
		// validate Sub Cat Organization Code
		YFS_Organization oSubCatOrg = YCPFactory.getInstance().getOrganization(
				(YFSContext) getDBContext(), getSub_Cat_Org_Code());
		// validate Catalog Organization Code
		YCPFactory.getInstance().getOrganization((YFSContext) getDBContext(),
				getOrganization_Code());

		// The sub-catalog organization must name this row's organization as its catalog
		// organization; otherwise the save fails with YCM83_013.
		if (!YFCCommon.equals(oSubCatOrg.getCatalog_Organization_Code(),
				getOrganization_Code())) {
			YFCException oYFCE = new YFCException("YCM83_013");
			oYFCE.setAttribute("OrganizationCode", getOrganization_Code());
			oYFCE
					.setAttribute("SubCatalogOrganizationCode", oSubCatOrg
							.getOrganization_Code());
			oYFCE.setAttribute("Catalog Organization", oSubCatOrg
					.getCatalog_Organization_Code());
			throw oYFCE;
		}
	}

	/**
	 * Validate the mandatory parameters for CREATION and UPDATE Mashups.
	 */
	private void validateMandatoryParameters() {

		// check the mandatory parameters
		if (YFCCommon.isVoid(getOrganization_Code())
				|| YFCCommon.isVoid(getSub_Cat_Org_Code())) {
			// Both codes are checked here, before the assignment check looks up either
			// organization.
			YFCException oYFCE = new YFCException("YCM0002");
			oYFCE.setAttribute("OrganizationCode", getOrganization_Code());
			oYFCE.setAttribute("SubCatalogOrganizationCode",
					getSub_Cat_Org_Code());
			throw oYFCE;
		}

	}

	/**
	 * creates the master catalog for each catalog organization and sub catalog
	 * organization combination.
	 */
	private void createMasterCatalog() {
		// This runs once per inserted assignment, for the catalog and sub-catalog organization
		// pair.
		YCMItemFactoryImpl oItemFactoryImpl = new YCMItemFactoryImpl();
		oItemFactoryImpl.createMasterCatalog(getOrganization(),
				getSubCatalogOrganization());
	}
}
