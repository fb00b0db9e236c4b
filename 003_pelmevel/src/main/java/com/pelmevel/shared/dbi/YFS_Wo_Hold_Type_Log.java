/*
 * Abstract subclass of YFS_Wo_Hold_Type_LogBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Wo_Hold_Type_Log extends com.pelmevel.shared.dbclasses.YFS_Wo_Hold_Type_LogBase{

}
