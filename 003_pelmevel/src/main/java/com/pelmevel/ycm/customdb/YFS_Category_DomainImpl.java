/*
 * Before a category domain row is inserted or updated, checks that its authorized sub-catalog
 * organization is assigned to its organization. If it is not, the write is rejected with error
 * YCM83_007 and nothing is written.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Sub_Cat_Org_AssignDBHome;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Sub_Cat_Org_Assign;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Category_DomainImpl extends YFS_Category_Domain {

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
	 * When the authorized sub-catalog code is empty, the check is skipped and the write goes
	 * ahead. Otherwise exactly one organization/sub-catalog pair is queried.
	 */
	private void validateSubCatOrgAssignment() {
		String sOrgCode = getOrganization_Code();
		String sAuthSubOrgCode = getAuth_Sub_Cat_Org_Code();

		YFS_Sub_Cat_Org_Assign oSubCatOrgAssign = null;
		if (!YFCCommon.isVoid(sAuthSubOrgCode)) {
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=",
			        getOrganization_Code());
			pltQryBuilder.appendAND().appendString("SUB_CAT_ORG_CODE", "=",
			        sAuthSubOrgCode);
			oSubCatOrgAssign = YFS_Sub_Cat_Org_AssignDBHome.getInstance()
			        .selectWithWhere((YFSContext) getDBContext(), pltQryBuilder);

			// If no assignment row exists for the pair, the pair is not assigned. The error
			// carries both codes so the caller can report them.
			if (YFCCommon.isVoid(oSubCatOrgAssign)) {
				YFCException ex = new YFCException("YCM83_007");
				ex.setAttribute("OrganizationCode", sOrgCode);
				ex.setAttribute("AuthorizedSubCatalogOrganizationCode",
				        sAuthSubOrgCode);
				throw ex;
			}
		}
	}
}
