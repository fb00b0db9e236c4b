/*
 * Makes the shared YDMErrorCodes members reachable from this package without adding any of its
 * own.
 */
package com.pelmevel.ydm.common;

import com.pelmevel.shared.ydm.YDMErrorCodes;

public interface YDMErrors extends YDMErrorCodes
{
}
