package com.pelmevel.yfs.core;

import com.pelmevel.yfc.dblayer.YFCDatabaseTypes;

/**
 * The database types, for the YFS classes that implement it.
 */
public interface YFSDatabaseTypes extends YFCDatabaseTypes
{
}
