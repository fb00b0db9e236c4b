/*
 * Unlike the abstract records around it, this class is concrete, so it can be instantiated
 * directly with only what it inherits.
 */
package com.pelmevel.shared.dbi;

public class YFS_Print_Adapter extends com.pelmevel.shared.dbclasses.YFS_Print_AdapterBase
{
}
