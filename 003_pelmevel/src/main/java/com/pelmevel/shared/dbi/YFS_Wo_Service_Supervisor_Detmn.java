/*
 * Abstract subclass of YFS_Wo_Service_Supervisor_DetmnBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Wo_Service_Supervisor_Detmn extends com.pelmevel.shared.dbclasses.YFS_Wo_Service_Supervisor_DetmnBase{

}
