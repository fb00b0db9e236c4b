/*
 * Re-exposes the shared YCPErrorCodes under this package, declaring no error codes of its own.
 */
package com.pelmevel.ycp.common;

import com.pelmevel.shared.ycp.YCPErrorCodes;

public interface YCPErrors extends YCPErrorCodes {

}
