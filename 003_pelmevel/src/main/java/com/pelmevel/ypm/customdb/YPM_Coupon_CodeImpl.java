package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Coupon_Code;

/**
 * Extends YPM_Coupon_Code unchanged; all behavior comes from the parent.
 */
public class YPM_Coupon_CodeImpl extends YPM_Coupon_Code {

}
