/*
 * Abstract subclass of YFS_Attribute_LocaleBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Attribute_Locale extends com.pelmevel.shared.dbclasses.YFS_Attribute_LocaleBase {

}
