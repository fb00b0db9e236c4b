/*
 * Looks up the transportation preference for a freight terms code within an enterprise's
 * configuration scope. The query joins an equality on the code with a where clause from the
 * configuration manager, and the matching record's preference is returned, or an empty string when
 * no record is found.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Freight_TermsDBHome;
import com.pelmevel.shared.dbi.YFS_Freight_Terms;
import com.pelmevel.shared.dbi.YFS_Freight_TermsCustomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

public class YFS_Freight_TermsCustomDBHomeImpl implements YFS_Freight_TermsCustomDBHome {
    public String readTransportationPreference(YFSContext oEnv, String sEnterpriseCode, String sFreight) {
        // A void freight code is searched as a single space rather than skipped.
        String sFreightTerms = " ";
        String sTranportPreference = "";
        if (!YFCUtils.isVoid(sFreight)) {
            sFreightTerms = sFreight;
        }
        String sConfigMrgWhereClause = YCPConfigurationManager.getInstance().getWhereClauseForConfigTables(oEnv,
                sEnterpriseCode, null, null, null, YFS_Freight_TermsDBHome.getInstance());

        PLTQueryBuilder builder;
        builder = new PLTQueryBuilder();
        builder = getWhereForFreightTerm(builder, sFreightTerms, sConfigMrgWhereClause);

        YFS_Freight_Terms oFreightTerms = YFS_Freight_TermsDBHome.getInstance().selectWithWhere(oEnv, builder);
        if (oFreightTerms != null) {
            sTranportPreference = oFreightTerms.getTransportation_Preference();
        }
        return sTranportPreference;
    }

    PLTQueryBuilder getWhereForFreightTerm(PLTQueryBuilder builder, String sFreightTerms, String sConfigMrgWhereClause) {
        builder.appendString("FREIGHT_TERMS", "=", sFreightTerms);
        builder.appendAND();
        // The configuration clause is appended as raw text after AND, so it must form a complete
        // condition on its own.
        builder.append(sConfigMrgWhereClause);
        return builder;
    }

}
