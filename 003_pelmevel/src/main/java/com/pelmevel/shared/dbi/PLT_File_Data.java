package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from PLT_File_DataBase.
 */
public abstract class PLT_File_Data extends com.pelmevel.shared.dbclasses.PLT_File_DataBase {
}
