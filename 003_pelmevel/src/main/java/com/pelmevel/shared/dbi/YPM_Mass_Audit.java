/*
 * Abstract subclass of YPM_Mass_AuditBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YPM_Mass_Audit extends com.pelmevel.shared.dbclasses.YPM_Mass_AuditBase
{
  
}
