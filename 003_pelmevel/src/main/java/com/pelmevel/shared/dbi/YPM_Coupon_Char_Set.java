/*
 * Abstract subclass of YPM_Coupon_Char_SetBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YPM_Coupon_Char_Set extends com.pelmevel.shared.dbclasses.YPM_Coupon_Char_SetBase{

}
