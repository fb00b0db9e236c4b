package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Price_Type_Locale;

/**
 * Extends YPM_Price_Type_Locale unchanged; all behavior comes from the parent.
 */
public class YPM_Price_Type_LocaleImpl extends YPM_Price_Type_Locale {

}
