/*
 * Empty abstract subclass; all members come from YPM_Pricing_Rule_LocaleBase.
 */
package com.pelmevel.shared.dbi;

public abstract class YPM_Pricing_Rule_Locale extends 
com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_LocaleBase {

}
