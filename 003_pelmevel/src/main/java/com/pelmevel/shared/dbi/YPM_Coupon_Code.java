/*
 * Abstract subclass of YPM_Coupon_CodeBase that declares no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YPM_Coupon_Code extends com.pelmevel.shared.dbclasses.YPM_Coupon_CodeBase{

}
