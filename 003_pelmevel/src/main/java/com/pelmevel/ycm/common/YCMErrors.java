/*
 * Re-exposes the shared YCM error codes in this package through inheritance, adding none.
 */
package com.pelmevel.ycm.common;

import com.pelmevel.shared.ycm.YCMErrorCodes;

public interface YCMErrors extends YCMErrorCodes {



}
