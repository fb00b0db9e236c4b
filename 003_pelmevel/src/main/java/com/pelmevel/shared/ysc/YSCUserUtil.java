/*
 * Builds filters with PLTQueryBuilder and runs them through DB home singletons to fetch a user's
 * active transaction constraints, active auto-user constraints and data security group. All
 * methods are static and keep no state.
 */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Tran_ConstraintsDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.List;

/**
 * Utility methods for looking up user constraints and teams.
 */
public class YSCUserUtil {

    public YSCUserUtil() {
    }
    
    // To get active constraint list
    public static List getActiveUserTranConstraintList(YFS_User oUser) {
        // Matches rows assigned to the user's login id whose ACTIVE_FLAG is 'Y'; Integer.MAX_VALUE
        // is passed as the row cap.
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("ASSIGNED_TO_USER_ID", "=", oUser.getLoginid());
        oPLT.appendAND().appendString("ACTIVE_FLAG", "=", "Y");
        // Runs on the user's own DB context, so no separate context is needed.
        return YFS_User_Tran_ConstraintsDBHome.getInstance().listWithWhere(oUser.getDBContext(), oPLT, Integer.MAX_VALUE);
    }
    
    
    /**
     * Uses the same active-assignment filter as the method above, against the auto-user
     * constraints table.
     */
    public static List getActiveAutoUserConstraintList(YFS_User oUser) {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("ASSIGNED_TO_USER_ID", "=", oUser.getLoginid());
        oPLT.appendAND().appendString("ACTIVE_FLAG", "=", "Y");
        return YFS_Auto_User_ConstraintsDBHome.getInstance().listWithWhere(oUser.getDBContext(), oPLT, Integer.MAX_VALUE);
    }
    
    /**
     * Uses the caller's context rather than the user's DB context, and selects one group by the
     * user's organization key and data security group id.
     */
    public static YFS_Data_Security_Group getTeam(YFSContext ctx, YFS_User oUser) {
        PLTQueryBuilder query = new PLTQueryBuilder();
        
        query.appendString("ORGANIZATION_CODE", "=", oUser.getOrganization_Key());
        query.appendAND();
        query.appendString("DATA_SECURITY_GROUP_ID", "=", oUser.getData_Security_Group_Id());
        
        return YFS_Data_Security_GroupDBHome.getInstance().selectWithWhere(ctx, query);
    }
}
