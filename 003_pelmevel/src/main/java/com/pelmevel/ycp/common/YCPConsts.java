/*
 * Re-exposes the shared YCPConstants under this package, declaring no constants of its own.
 */
package com.pelmevel.ycp.common;

import com.pelmevel.shared.ycp.YCPConstants;

public interface YCPConsts extends YCPConstants {

}
