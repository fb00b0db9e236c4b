package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations validate a coupon.
 */
public interface YPMValidateCouponUE {
	/**
	 * Returns the coupon validation result; failures throw YFSUserExitException.
	 */
	public Document validateCoupon(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
