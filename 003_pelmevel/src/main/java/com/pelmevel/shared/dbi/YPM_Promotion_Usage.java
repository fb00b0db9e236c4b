/*
 * Empty abstract subclass; all members come from YPM_Promotion_UsageBase.
 */
package com.pelmevel.shared.dbi;

public abstract class YPM_Promotion_Usage extends 
com.pelmevel.shared.dbclasses.YPM_Promotion_UsageBase {

}
