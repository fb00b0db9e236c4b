package com.pelmevel.yfc.dblayer;

/**
 * The database types getDBType() returns.
 */
public interface YFCDatabaseTypes
{
}
