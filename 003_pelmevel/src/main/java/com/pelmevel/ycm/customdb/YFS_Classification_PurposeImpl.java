/*
 * Before a classification purpose row is inserted or updated, checks that its sub-catalog
 * organization is assigned to its organization. If it is not, the write is rejected with error
 * YCM83_007 and nothing is written.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Sub_Cat_Org_AssignDBHome;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Sub_Cat_Org_Assign;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Classification_PurposeImpl extends
        YFS_Classification_Purpose {

	@Override
	public void insertNoKeyGen() {
		validateSubCatOrgAssignment();
		super.insertNoKeyGen();
	}

	@Override
	public void update() {
		validateSubCatOrgAssignment();
		super.update();
	}

	/**
	 * When the sub-catalog code is empty, the check is skipped. Otherwise the
	 * organization/sub-catalog pair is queried, and an empty result counts as not assigned.
	 */
	private void validateSubCatOrgAssignment() {
		String sSubCatOrgCode = getSub_Cat_Org_Code();
		String sOrgCode = getOrganization_Code();

		YFS_Sub_Cat_Org_Assign oSubCatOrgAssign = null;
		if (!YFCCommon.isVoid(sSubCatOrgCode)) {
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=",
			        getOrganization_Code());
			pltQryBuilder.appendAND().appendString("SUB_CAT_ORG_CODE", "=",
			        sSubCatOrgCode);
			oSubCatOrgAssign = YFS_Sub_Cat_Org_AssignDBHome.getInstance()
			        .selectWithWhere((YFSContext) getDBContext(), pltQryBuilder);

			if (YFCCommon.isVoid(oSubCatOrgAssign)) {
				YFCException ex = new YFCException("YCM83_007");
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("SubCatalogOrganizationCode", sSubCatOrgCode);
				// The error names both the organization code and the sub-catalog organization
				// code.
				throw ex;
			}
		}
	}
}
