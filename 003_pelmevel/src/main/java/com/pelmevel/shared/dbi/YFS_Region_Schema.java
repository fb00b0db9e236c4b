/*
 * Extends YFS_Region_SchemaBase with one abstract isMatchingByZipCode query.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Region_Schema extends com.pelmevel.shared.dbclasses.YFS_Region_SchemaBase
{

    public abstract boolean isMatchingByZipCode();

}
