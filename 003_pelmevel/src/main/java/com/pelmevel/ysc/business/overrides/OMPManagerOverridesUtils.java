package com.pelmevel.ysc.business.overrides;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Helper for custom validations that check a value against the domain
 * values configured as Common_Code records with CodeType VALIDATION_DOMAIN.
 */
public class OMPManagerOverridesUtils {

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPManagerOverridesUtils.class);
 
    /**
     * The supplied value is considered valid domain common code if it
     * matches a CodeValue of a Common_Code record with VALIDATION_DOMAIN CodeType.
     * 
     * @param oCtx
     * @param name
     * @return true if the value is not null and a matching record exists
     */
    public static boolean isValidDomainCommonCode(
            YFSContext oCtx,
            String name)
    {
        // A null value short-circuits here, so no query is ever built for it.
        return (null != name) && (null != getDomainCommonCode(oCtx, name));
    }

    /**
     * Looks up the Common_Code record of CodeType VALIDATION_DOMAIN whose
     * CodeValue equals the supplied value.
     * 
     * @param oCtx
     * @param name
     */
    public static Object getDomainCommonCode(
            YFSContext oCtx,
            String name)
    {
        // Both conditions are ANDed, so only records whose CodeType is VALIDATION_DOMAIN and whose
        // CodeValue equals the value can match.
        YFS_Common_CodeDBHome oCCDBH = YFS_Common_CodeDBHome.getInstance();
        PLTQueryBuilder oQBuilder = new PLTQueryBuilder(oCCDBH);
        
        oQBuilder.appendString(
                oCCDBH.getColumnName("CodeType"), 
                "=", 
                "VALIDATION_DOMAIN");
        
        oQBuilder.appendAND();
        
        oQBuilder.appendString(
                oCCDBH.getColumnName("CodeValue"), 
                "=",
                name);
        
        // The result is returned as a plain Object; callers test it only against null.
        return (Object) oCCDBH.selectWithWhere(oCtx, oQBuilder);
    }
}
