/*
 * Abstract entity with a String flag setter and a matching boolean check.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_HdrBase;

public abstract class YFS_Stop_Del_Req_Hdr extends YFS_Stop_Del_Req_HdrBase {

    public abstract void setOverrideModRulesFlag(String overrideModRulesFlag);

    public abstract boolean isOverrideModRules();

}
