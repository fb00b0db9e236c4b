/*
 * Adds no behaviour to the base entity class; everything is inherited.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Asset_Locale;

public class YFS_Asset_LocaleImpl extends YFS_Asset_Locale 
{
}
