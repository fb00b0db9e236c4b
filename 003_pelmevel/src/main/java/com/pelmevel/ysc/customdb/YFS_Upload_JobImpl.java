/*
 * Checks upload job records before they are written. Insert and update both require a non-void
 * organization code and job type and an organization the lookup can find, then delegate to the
 * superclass. Every error carries the job key, organization code and job type.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Upload_Job;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Upload_JobImpl extends YFS_Upload_Job {
   
    /**
     * validates input values
     */
    private void validateInput() {
        if (YFCCommon.isVoid(getOrganization_Code()) || YFCCommon.isVoid(getJob_Type())) {
            throwException("YFS10364");
        }
        YFS_Organization oOrg = null;
        oOrg = YCPFactory.getInstance().getOrganization((YFSContext) getDBContext(), (String) getOrganization_Code());
        if (oOrg==null) {
            throwException("YCP0040");
        }
    }

    public void update() {
        validateInput();
        super.update();
    }
    
    public void insert() {
        // Status is set to 1000 on each insert before validation runs, replacing any value the
        // caller gave.
        setJob_Status(1000L);
        validateInput();
        super.insert();
    }

    private void throwException(String errorCode) {
        YFCException ex = new YFCException(errorCode);
        ex.setAttribute("JobKey", getJob_Key());
        ex.setAttribute("OrganizationCode", getOrganization_Code());
        ex.setAttribute("JobType", getJob_Type());
        throw ex;
    }
}
