/*
 * Makes the shared YDMLiterals members reachable from this package without adding any of its own.
 */
package com.pelmevel.ydm.common;

import com.pelmevel.shared.ydm.YDMLiterals;

public interface YDMAPILiterals extends YDMLiterals
{
}
