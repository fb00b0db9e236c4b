/*
 * Abstract subclass of YPM_Cpn_Code_Exp_AuditBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YPM_Cpn_Code_Exp_Audit extends com.pelmevel.shared.dbclasses.YPM_Cpn_Code_Exp_AuditBase{

}
