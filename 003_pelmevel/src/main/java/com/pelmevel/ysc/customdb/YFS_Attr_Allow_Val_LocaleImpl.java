/*
 * Subclasses YFS_Attr_Allow_Val_Locale without adding members, so all behavior is inherited
 * unchanged.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Attr_Allow_Val_Locale;

public class YFS_Attr_Allow_Val_LocaleImpl extends YFS_Attr_Allow_Val_Locale {  
    
        
}
