package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Category_Locale;

/**
 * Extension point for YFS_Category_Locale; inherits all behavior from the base class.
 */
public class YFS_Category_LocaleImpl extends YFS_Category_Locale 
{
}
