/*
 * Adds no behaviour to the base entity class; everything is inherited.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Cat_Domain_Locale;

public class YFS_Cat_Domain_LocaleImpl extends YFS_Cat_Domain_Locale 
{
}
