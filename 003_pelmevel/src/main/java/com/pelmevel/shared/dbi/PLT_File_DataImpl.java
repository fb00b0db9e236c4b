package com.pelmevel.shared.dbi;

/**
 * The concrete PLT_File_Data that PLT_File_DataBase makes for each row.
 */
public class PLT_File_DataImpl extends PLT_File_Data {
}
