/*
 * Makes the shared YDMConstants members reachable from this package without adding any of its own.
 */
package com.pelmevel.ydm.common;

import com.pelmevel.shared.ydm.YDMConstants;

public interface YDMConsts extends YDMConstants
{
}
