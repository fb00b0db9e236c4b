/*
 * Reads inbound compliance settings for an organization from the database through query builders.
 * getDoNotMixConstraints filters ship-constraint rows of type INBOUND by organization and purpose
 * and returns their field names. isAppointmentRequired and getPackConstraintsForBuyerOrg share one
 * organization-code filter to select a single inbound compliance row. Each public method creates a
 * fresh PLTQueryBuilder, passes it to a package-private helper that appends conditions to it, then
 * hands it to the matching DBHome singleton.
 */
package com.pelmevel.ydm.business.common;

import com.pelmevel.shared.dbclasses.YFS_Inbound_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_ConstraintsDBHome;
import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.dbi.YFS_Ship_Constraints;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMInboundCompliance;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;

public class YDMInboundComplianceImpl
    implements YDMInboundCompliance
{

    public YDMInboundComplianceImpl()
    {
    }

    public List getDoNotMixConstraints(YFSContext oEnv, String sOrganizationCode, String sPurpose)
    {
        List oDoNotMixList = new ArrayList();
        YFS_Ship_Constraints oShipConstraints = YFS_Ship_Constraints.newInstance(oEnv);
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getDoNotMixConstraintsWhereClause(sOrganizationCode, sPurpose, builder);
        // The limit of 0x7fffffff, which is Integer.MAX_VALUE, asks for all matching rows rather
        // than a page.
        List col = YFS_Ship_ConstraintsDBHome.getInstance().listWithWhere(oEnv, builder, 0x7fffffff);
        for(int i = 0; i < col.size(); i++)
        {
            oShipConstraints = (YFS_Ship_Constraints)col.get(i);
            // The contains check removes duplicate field names while keeping first-seen order, so
            // rows naming fields A, B, A yield [A, B].
            if(!oDoNotMixList.contains(oShipConstraints.getField_Name()))
                oDoNotMixList.add(oShipConstraints.getField_Name());
        }

        return oDoNotMixList;
    }

    /**
     * Appends three equality conditions joined by AND, with TYPE fixed to INBOUND, and returns the
     * same builder it was given.
     */
    PLTQueryBuilder getDoNotMixConstraintsWhereClause(String sOrganizationCode, String sPurpose, PLTQueryBuilder builder)
    {
        builder.appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
        builder.appendAND();
        builder.appendString("TYPE", "=", "INBOUND");
        builder.appendAND();
        builder.appendString("PURPOSE", "=", sPurpose);
        return builder;
    }

    public boolean isAppointmentRequired(YFSContext oEnv, String sOrganizationCode)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getInbComplianceWhereClauseForOrganization(sOrganizationCode, builder);
        YFS_Inbound_Compliance oInbCompliance = YFS_Inbound_ComplianceDBHome.getInstance().selectWithWhere(oEnv, builder);
        // A missing row counts as no appointment required, and only the flag value Y returns true.
        if(oInbCompliance != null && YFCCommon.equals(oInbCompliance.getIs_Appointment_Reqd(), "Y"))
            return true;
        else
            return false;
    }

    PLTQueryBuilder getInbComplianceWhereClauseForOrganization(String sOrganizationCode, PLTQueryBuilder builder)
    {
        builder.appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
        return builder;
    }

    public YFS_Inbound_Compliance getPackConstraintsForBuyerOrg(YFSContext oEnv, String sOrganizationCode)
    {
        YFS_Inbound_Compliance oInbCompliance = null;
        // A void organization code skips the query and returns null, the same result as when no
        // row matches.
        if(!YFCObject.isVoid(sOrganizationCode))
        {
            PLTQueryBuilder builder = new PLTQueryBuilder();
            getInbComplianceWhereClauseForOrganization(sOrganizationCode, builder);
            oInbCompliance = YFS_Inbound_ComplianceDBHome.getInstance().selectWithWhere(oEnv, builder);
        }
        return oInbCompliance;
    }

    public static void main(String args[])
    {
    }

}
