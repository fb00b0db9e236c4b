package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Cpn_Code_Exp_Audit;

/**
 * Extends YPM_Cpn_Code_Exp_Audit unchanged; all behavior comes from the parent.
 */
public class YPM_Cpn_Code_Exp_AuditImpl extends YPM_Cpn_Code_Exp_Audit
{

}
