/*
 * Abstract price-program definition record that extends its base class and adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Price_Program_Defn extends com.pelmevel.shared.dbclasses.YFS_Price_Program_DefnBase
{
}
