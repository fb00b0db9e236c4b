/*
 * Abstract subclass of YFS_Asset_LocaleBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Asset_Locale extends com.pelmevel.shared.dbclasses.YFS_Asset_LocaleBase {

}
