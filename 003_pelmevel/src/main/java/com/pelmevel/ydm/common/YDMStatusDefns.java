/*
 * Makes the shared YDMStatusDefinitions members reachable from this package without adding any of
 * its own.
 */
package com.pelmevel.ydm.common;

import com.pelmevel.shared.ydm.YDMStatusDefinitions;

public interface YDMStatusDefns extends YDMStatusDefinitions
{
}
